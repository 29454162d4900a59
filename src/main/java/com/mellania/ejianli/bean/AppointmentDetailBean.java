/*
 * Holds one appointment's status, group, type, time, contact details, remarks and attached files.
 * The group and type ids are kept as strings.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class AppointmentDetailBean implements Serializable {
    public String status;
    public String group_name;
    public String type_name;
    public String make_an_appointment_time;
    public String contact_user;
    public String contact_phone;
    public String contact_place;
    public String remarks;
    /**
     * Each entry pairs a mime with its own id; the list is null when not filled.
     */
    public List<MimesBean> mimes;
    public String project_group_id;
    public String make_an_appointment_type_id;

    public static class MimesBean implements Serializable {
        public String mime;
        public String make_an_appointment_mime_id;
    }
}
