/*
 * Holds a list of statistics, each a type name with a list of specialties.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetAcceptanceStatistics implements Serializable {
    public List<Statistic> statistics;

    public static class Statistic implements Serializable {
        public String type_name;
        public List<Specialty> specialtys;

        public static class Specialty implements Serializable {
            public String speciaty_desc;
            /**
             * The counts and the specialty id are Strings here, unlike the int id in
             * EnginStateSpecil.
             */
            public String doc_deficient_count;
            public String confirmed_count;
            public String speciaty_code_id;
        }
    }
}
