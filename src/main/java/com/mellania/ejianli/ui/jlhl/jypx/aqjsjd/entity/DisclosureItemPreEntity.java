package com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.entity;

import java.util.List;

/**
 * 安全交底预览
 */

public class DisclosureItemPreEntity {
    /**
     * errcode and msg form the response envelope. The item and its attached files are under msg.
     */
    public int errcode;
    public MsgBean msg;

    public static class MsgBean {
        public ItemBean item;
        public List<MimesBean> mimes;

        public static class ItemBean {

            public int project_group_id;
            public int safety_disclosure_item_pre_id;
            public int safety_disclosure_item_id;
            /**
             * The preview text is stored in two parts, before and after, as separate fields.
             */
            public String disclosure_content_pre;
            public String disclosure_content_last;
        }

        public static class MimesBean {
            public String safety_disclosure_item_pre_mime_id;
            public String name;
            public String mime;
            public String type;
        }
    }
}
