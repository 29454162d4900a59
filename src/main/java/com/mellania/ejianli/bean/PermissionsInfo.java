/*
 * Holds an all_view string and a list of viewer entries. The top level has getters only, but each
 * viewer has setters, so entries can be edited after the object is built while the list field
 * cannot be reassigned from outside.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class PermissionsInfo implements Serializable {
    /**
     * A String rather than a boolean, so callers must test it as text.
     */
    private String all_view;
    private List<ViewersEntity> viewers;

    public String getAll_view() {
        return all_view;
    }

    public List<ViewersEntity> getViewers() {
        return viewers;
    }

    public static class ViewersEntity implements Serializable {
        private String user_id;
        private String name;
        private String user_pic;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUser_pic() {
            return user_pic;
        }

        public void setUser_pic(String user_pic) {
            this.user_pic = user_pic;
        }
    }
}
