/*
 * Describes one announcement in full: title, content, type, money and period fields, inserter
 * details and status, all as Strings, plus a list of attached mimes and a list of units. Each unit
 * carries contact details, its own inserter data, a send_pay_status and two ids.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class EngineeringAnnounceDetailBean implements Serializable {
    public List<UnitBean> units;
    /**
     * Money-related values such as file_cost, drowing_diposit and register_money are Strings, not
     * numbers.
     */
    public String file_cost;
    public String drowing_diposit;
    public String number;
    public String type;
    public String title;
    public String content;
    public String use_agent;
    public String requirement;
    public String register_money;
    public String insert_unit_id;
    /**
     * A String rather than a boolean, so any flag check compares text.
     */
    public String is_regist;
    public List<MimeBean> mimes;
    public String insert_unit_name;
    public String user_type_name;
    public String insert_user_name;
    public String insert_time;
    public String repeal_time;
    public String announcement_period;
    public String register_period;
    public String status;
    public String insert_user_id;
    public String need_unit_type;

    public static class MimeBean implements Serializable {
        public String type;
        public String name;
        public String mime;
        public String tender_announcement_mime_id;
    }

    public static class UnitBean implements Serializable {
        public String unit_name;
        public String contacts;
        public String phone;
        public String insert_user_name;
        public String insert_time;
        public String send_pay_status;
        public String unit_id;
        public String tender_announcement_unit_id;
    }
}
