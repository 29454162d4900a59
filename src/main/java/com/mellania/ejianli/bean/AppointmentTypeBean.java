/*
 * Holds the appointment types, each one a name paired with its String id.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class AppointmentTypeBean implements Serializable {
    public List<TypeBean> types;

    public static class TypeBean implements Serializable {
        public String name;
        public String make_an_appointment_type_id;
    }
}
