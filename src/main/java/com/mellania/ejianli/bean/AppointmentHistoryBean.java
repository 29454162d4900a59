/*
 * Holds a list of past appointments, each with its type, place, time, status and id, plus a total
 * record count.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class AppointmentHistoryBean implements Serializable {
    /**
     * The count is an int and is kept apart from the list's size.
     */
    public int totalRecorder;
    public List<AppointmentBean> makeAnAppointments;

    public static class AppointmentBean implements Serializable {
        public String type_name;
        public String contact_place;
        public String make_an_appointment_time;
        public String status;
        public String make_an_appointment_id;
    }
}
