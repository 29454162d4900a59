package com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.entity;

import java.util.List;

/**
 * 安全交底详情
 */

public class GetDisclosureEntity {

    /**
     * Detail of one safety disclosure. The acceptors and attachments are nested under
     * msg.disclosure.
     */
    public int errcode;
    public MsgBean msg;

    public static class MsgBean {


        public DisclosureBean disclosure;

        public static class DisclosureBean {
            public int safety_disclosure_id;
            public int project_group_id;
            public int safety_disclosure_item_id;
            public String disclosure_content;
            /**
             * Time fields differ in type: some are int and others String. Read each one by its
             * declared type.
             */
            public int insert_time;
            public int disclosure_user;
            public int num;
            public int status;
            public String sn;
            public int disclosure_time;
            public String disclosure_user_name;
            public String disclosure_user_pic;
            public String disclosure_sign;
            public String disclosure_comment;
            public String item_name;
            /**
             * The audit result and any reject cause are returned alongside the officer and auditor
             * identities and their signatures.
             */
            public int audit_status;
            public String audit_time;
            public String audit_reject_cause;
            public int security_officer;
            public String security_officer_name;
            public String security_officer_pic;
            public String security_officer_sign;
            public String security_officer_time;
            public int auditor;
            public String auditor_name;
            public String auditor_pic;
            public String auditor_sign;
            public int disclosure_unit;
            public String preview;
            public List<MimesBean> mimes;
            /**
             * One entry per acceptor. sign_status holds that person's signing state.
             */
            public List<AcceptsBean> accepts;

            public static class MimesBean {
                public String safety_disclosure_mime_id;
                public int type;
                public String mime;
                public String name;
                public String file_size;
                public String user_name;
                public String user_id;
                public String insert_time;
            }

            public static class AcceptsBean {
                public int safety_disclosure_accept_id;
                public int safety_disclosure_id;
                public int accept_user;
                public int sign_status;
                /**
                 * Declared as Object, so code reading it must check the runtime type before use.
                 */
                public Object sign_time;
                public String sign;
                public String user_pic;
                public int insert_time;
                public String name;
            }
        }
    }
}
