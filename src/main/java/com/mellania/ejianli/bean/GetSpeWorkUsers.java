/*
 * Holds one page of user records with the total and current page as ints; each record has an id,
 * certificate number and period, name, titile and warning flag.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetSpeWorkUsers implements Serializable {
    public int totalRecorder;
    public int curPage;
    public List<User> users;

    public static class User implements Serializable {
        public String special_work_user_id;
        public String certificate_number;
        public String is_warning;
        public String name;
        public String titile;
        public String certificate_validity_period;
    }
}
