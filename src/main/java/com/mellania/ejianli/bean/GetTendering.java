/*
 * Holds one tendering record: its text, status, times and ids, lists of units, situations, two
 * attachment lists and audit entries, plus a single bid unit.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetTendering implements Serializable {
    public List<Unit> units;
    public String status;
    public String unit_id;
    public String insert_user;
    public List<TenderCondition> situations;
    public String name;
    public String insert_time;
    public String tender_announcement_name;
    public String type;
    public String tender_announcement_id;
    public String pretrial_id;
    public String pretrial_name;
    public String title;
    public String content;
    /**
     * tendering_mime and mime use different element types: TenderingMine has only mime and name,
     * while Mime adds mime_type and tendering_mime_id.
     */
    public List<TenderingMine> tendering_mime;
    public List<Mime> mime;
    public String dytjjz_time;
    public String dyjz_time;
    public String zgtj_time;
    /**
     * A list of audit entries, while auditor_user is a single String; the two are independent
     * fields.
     */
    public List<Auditor> auditor;
    public String auditor_user;
    public String tendering_id;
    public String tender_situation;
    /**
     * A single object, not a list; it repeats bid_unit_price, bid_unit_name and bid_opinion, which
     * each Auditor entry also carries.
     */
    public BidUnit bid_unit;

    public static class Auditor implements Serializable {
        public String bid_unit_name;
        public String bid_unit_price;
        public String auditor_opinion;
        public String bid_opinion;
        public String auditor_user_name;
        public String bid_time;
        public String auditor_time;
        public String status;
    }

    public static class BidUnit implements Serializable {
        public String bid_unit_id;
        public String bid_unit_price;
        public String bid_unit_name;
        public String bid_opinion;
    }

    public static class Mime implements Serializable {
        public String mime_type;
        public String mime;
        public String tendering_mime_id;
        public String name;
    }

    public static class TenderingMine implements Serializable {
        public String mime;
        public String name;
    }

    /**
     * Not static, so each Unit keeps a hidden reference to its GetTendering and can only be
     * created through one, and serializing a Unit also serializes that outer record.
     */
    public class Unit implements Serializable {
        public String unit_id;
        public String name;
        /**
         * isexpand and is_selected are booleans that start false, while unit_price and number are
         * Strings.
         */
        public boolean isexpand;
        public String responsible_person;
        public String unit_telphone;
        public List<UnitMimesBean> unit_mimes;
        public String insert_user_id;
        public String unit_price;
        public boolean is_selected;
        public String number;

        /**
         * Also not static, so each attachment needs an enclosing Unit, which itself needs a
         * GetTendering.
         */
        public class UnitMimesBean implements Serializable {
            public String mime_type;
            public String mime;
            public String name;
        }
    }
}
