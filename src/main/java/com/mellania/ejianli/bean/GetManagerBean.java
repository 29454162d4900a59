package com.mellania.ejianli.bean;

import java.io.Serializable;

/**
 * Wraps the details of one manager. managerDetails is null until assigned.
 */
public class GetManagerBean implements Serializable {


    public ManagerDetailBean managerDetails;


    public class ManagerDetailBean implements Serializable {
        public String unit_id;
        public String unit_name;

        /**
         * Level is held as text, not as a number.
         */
        public String level;
        public String user_id;
        public String user_name;
        public String user_pic;
        public String user_type_id;
        public String user_type_name;
    }


}
