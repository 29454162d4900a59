package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class RecordSetDetailBean implements Serializable {


    /*"unit": {"status": "0",
                "unit_id": "6e72230c56ac43cbbac984e13c805966",
                "company_address": "",
                "contact_email": "",
                "establish_date": "1416931200",
                "legal_user": "",
                "org_code": "67787878",
                "contact_phone": "",
                "remark": "这是一个病单位，需要关注",
                "access_code": "345678654345",
                "copy_img": "/attachments/unit/6e72230c56ac43cbbac984e13c805966.jpg",
                "insert_time": "1499172608",
                "company": "",
                "admin_division_item_id": "340104",
                "type_remark": "",*/

    public UnitDetailBean unit;

    /**
     * Only part of the unit object appears in the sample above. Times such as establish_date come
     * as ten-digit text like "1416931200".
     */
    public static class UnitDetailBean implements Serializable {
        public String access_code;
        public String admin_division_item_id;
        /**
         * Approval history of the unit, one entry per step.
         */
        public List<ApprovalBean> approvals;
        public String chongqing_zysd_unit_id;
        public String company_address;
        public String company_id;
        public String company_name;
        public String contact_phone;
        public String create_time;
        public String email;
        public String establish_date;
        public String insert_time;
        public String legal_user;
        public String legal_user_id_number;
        public String org_code;
        public String remark;
        public String sign_secret;
        public String status;
        public String token;
        public String token_create_time;
        public String unit_id;
        public String province_and_city;
        public String type_name;
        /**
         * Attachment entries of the unit. mime holds a relative path.
         */
        public List<MimeBean> mimes;

        public static class MimeBean implements Serializable{
            public String chongqing_unit_mime_id;
            public String chongqing_zysd_unit_id;
            public String mime;
            public String insert_time;
            public String mime_type;
            public String name;

        }

        /**
         * One approval step. operation, status and approved_date_time are all kept as text.
         */
        public static class ApprovalBean implements Serializable{
            public String chongqing_unit_approval_id;
            public String chongqing_zysd_unit_id;
            public String operation;
            public String approved_person_id;
            public String approved_person_name;
            public String comments;
            public String approved_date_time;
            public String time;
            public String status;

        }
    }

}
