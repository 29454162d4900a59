package com.mellania.ejianli.ui.signaturechongqing.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Request body that lists users for a seal. Each entry writes itself as a JSON object in toString.
 */
public class AddSealRightBean implements Serializable {
    public List<UserBean> users = new ArrayList<>();
    public static class UserBean implements Serializable {
        public String level = "0";
        public String user_id ;

        public UserBean(String s) {
            user_id = s;
        }

        @Override
        public String toString() {
            // Writes user_id and level as JSON strings. level is "0" unless the caller sets it.
            return "{" +
                    "\"user_id\":\"" + user_id + "\"" +
                    ", \"level\":\"" + level + "\"" +
                    '}';
        }
    }
}
