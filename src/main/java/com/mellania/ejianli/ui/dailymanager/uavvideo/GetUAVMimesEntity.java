/*
 * Serializable model of a paged reply that lists drone media files and folders. Its public fields
 * are named after the JSON keys, and most of them have getters.
 */
package com.mellania.ejianli.ui.dailymanager.uavvideo;

import java.io.Serializable;
import java.util.List;

/**
 * 无人机文件列表（分页），字段名与返回 JSON 的键一致。
 * mimes 中 type 为 1 的是图片、2 的是视频，其余为文件夹（title、image_count、title_id）。
 */
public class GetUAVMimesEntity implements Serializable {

    /**
     * Read as a double, so a numeric code of 200 arrives as 200.0.
     */
    public double errcode;
    public MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {
        /**
         * Paging counters as the server sends them; nothing here checks curPage against totalPage.
         */
        public int curPage;
        public int totalPage;
        public int totalRecorder;
        public List<MimesBean> mimes;

        public int getCurPage() {
            return curPage;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public int getTotalRecorder() {
            return totalRecorder;
        }

        public List<MimesBean> getMimes() {
            return mimes;
        }

        public static class MimesBean implements Serializable {
            public int type;
            public String name;
            public String mime;
            public String thumbnail;
            public String user_name;
            /**
             * Folder entries use title, title_id and image_count, which have no getters and are
             * read through the fields.
             */
            public String title;
            public String title_id;
            public int image_count;

            public int getType() {
                return type;
            }

            public String getName() {
                return name;
            }

            public String getMime() {
                return mime;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public String getUser_name() {
                return user_name;
            }
        }
    }
}
