package com.mellania.ejianli.ui.jlhl.task;

import java.io.Serializable;

/**
 * Response envelope for one form instance, with msg.bjMime holding the record. It is Serializable
 * so it can travel in an Intent or Bundle.
 */
public class BjMimeInfo implements Serializable {

    public boolean success;
    public int errcode;
    public MsgBean msg;
    public int unixTimestamp;

    public static class MsgBean implements Serializable {

        public BjMimeBean bjMime;

        public static class BjMimeBean implements Serializable {

            public int bj_mime_id;
            public int bj_template_id;
            public String id_value;
            public int update_version;
            public String guid;
            public String special_add_url;
            public String special_modify_url;
            public String special_detail_url;
            public long create_time;
            public String mime_name;
            /**
             * Fields typed Object keep whatever JSON value arrives and need a cast before use.
             */
            public Object custom_id;
            public String ca_mime;//ca签名的 json串
            public String module_code;//模板类型
            public Object module_fk_id;
            public String head_data_sign_status;// Y,N
            public int head_data_sign_total;
            public int head_data_signed_count;

            public int project_id;//项目
            public int project_group_id;//标段
            public String ca_status;//签名状态  //Y 已签名；N 未签名
            public int report_status;
            public Object report_time;//填报时间
            public int report_unit;
            public int report_user;//填报人user
            public int insert_time;//创建时间
            public int insert_unit;//创建单位单位
            public int insert_user;//创建人
        }
    }
}
