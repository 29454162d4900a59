/*
 * Wraps one details record for a person with certificate number, validity period, contact and
 * warning fields, plus a list of history entries.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetSpeWorkDetails implements Serializable {
    public Details details;

    public static class Details implements Serializable {
        public String certificate_number;
        public String name;
        public String titile;
        /**
         * Age and the warning flag are Strings, so numeric checks or boolean tests need the caller
         * to parse them.
         */
        public String age;
        public String phone;
        public String sex;
        public String certificate_validity_period;
        public String is_warning;
        public String insert_unit;
        public List<History> historyLists;

        /**
         * Each history entry keeps its own certificate_validity_period, separate from the one on
         * Details.
         */
        public static class History implements Serializable {
            public String insert_time;
            public String name;
            public String certificate_validity_period;
        }
    }
}
