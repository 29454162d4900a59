/*
 * Lists education sessions, each with a room address, a time, a three_level_education_id and a
 * level, all as strings.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class ThirdEducationListBean implements Serializable {
    public List<EducationBean> educations;

    public static class EducationBean implements Serializable {
        public String room_address;
        public String education_time;
        public String three_level_education_id;
        public String level;
    }
}
