/*
 * Carries one record's process_result, its update time and updater details, and a list of
 * MimesBean attachments, each holding type, mime and mime_id strings.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class TowerAlertDetailBean implements Serializable {
    public String process_result;
    public List<MimesBean> mimes;
    public String update_time;
    public String update_user_name;
    public String update_user_type_name;
    public String update_unit_name;

    public static class MimesBean implements Serializable {
        public String type;
        public String mime;
        public String mime_id;
    }
}
