/*
 * Carries one environment inspection record with the same stage layout as the danger record:
 * originate, pin, change and check fields, each stage with its own attachment list. Each nested
 * file type has the same four fields, keyed by safety_environment_inspection_mime_id, yet they are
 * separate classes and not interchangeable with each other or with the danger record's file types.
 * The fields after internal_control add the check form, the type id, the unit id and the
 * originator's id.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetjtSafetyEnvironmentInspection implements Serializable {
    public String status;
    public String duty_user;
    public String duty_user_sign;
    public String change_user_sign;
    public String check_sign;
    public String duty_project_name;
    public String title;
    public String content;
    public String position;
    public String originate_unit_name;
    public String type_name;
    public String originate_user_sign;
    public String environment_inspection_type;
    /**
     * Attachment list for the originating report; it stays null until assigned.
     */
    public List<EnvironmentInspectionFilesBean> environment_inspection_files;
    public String pin_time;
    public String pin_opinion;
    public String duty_unit_name;
    public String pin_sign;
    public List<PinFilesBean> pin_files;
    public String change_user_name;
    public String change_user;
    public String change_unit_name;
    public String change_time;
    public String change_content;
    public List<ChangeFilesBean> change_files;
    public String check_time;
    public String check_opinion;
    public List<CheckFilesBean> check_files;
    public String project_group_id;
    /**
     * Primitive int defaulting to 0, while every other scalar here is a String defaulting to null.
     */
    public int internal_control;
    public String check_form;
    public String generate_data;
    public String safety_environment_inspection_type_id;
    public String duty_user_name;
    public String unit_id;
    public String originate_user;

    public static class ChangeFilesBean implements Serializable {
        public String mime_type;
        public String mime;
        public String name;
        public String safety_environment_inspection_mime_id;
    }

    public static class CheckFilesBean implements Serializable {
        public String mime_type;
        public String mime;
        public String name;
        public String safety_environment_inspection_mime_id;
    }

    public static class EnvironmentInspectionFilesBean implements Serializable {
        public String mime_type;
        public String mime;
        public String name;
        public String safety_environment_inspection_mime_id;
    }

    public static class PinFilesBean implements Serializable {
        public String mime_type;
        public String mime;
        public String name;
        public String safety_environment_inspection_mime_id;
    }
}
