package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqgk.bean;

import java.util.List;

/**
 *  获取安全管控附件列表
 *
 */
public class ManConTaskMimeListBean {

    /**
     * The file list sits at the top level, without the errcode/msg wrapper the other beans use.
     */
    public List<FileListBean> fileList;

    public static class FileListBean {
        /**
         * mime : image/0ffe0302-a3db-4198-b1d1-5f650c1cf6d1.png
         * mimeName : 82c9d1181adf529680f18c4706427dcc.png
         * thumbnail : thumbnail/0ffe0302-a3db-4198-b1d1-5f650c1cf6d1.png
         * mimeType : image/png
         * inserTime : 1553067571360
         * insertUserId : 57f0eed0-d928-4628-9793-07672a6d53ff
         */

        public String mime;
        public String mimeName;
        public String thumbnail;
        public String mimeType;
        /**
         * Keep the spelling inserTime; it matches the key shown in the sample above.
         */
        public String inserTime;
        public String insertUserId;
    }
}
