/*
 * Lists danger types, each with a display name, an id and a selection flag that starts false.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetjtSafetyDangerTypes implements Serializable {
    public List<TypeInfo> types;

    public static class TypeInfo implements Serializable {
        public String type_name;
        public String safety_danger_type_id;
        public boolean is_selected;
    }
}
