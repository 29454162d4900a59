package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetPhoneMeetings implements Serializable {

    /**
     * Paging counters. All three are 0 until assigned.
     */
    public int curPage;
    public int totalPage;
    public int totalRecorder;
    public List<Meet> meetings;

    public class Meet implements Serializable {
        /**
         * meeting_id : ID
         * meeting_room_id : 会议室ID
         * organizer : 组织者
         * room_name : 会议室名称
         * summary : 会议纪要
         * start_time : 开始时间
         * title : 会议标题
         * confirmed : true 通过 false 未通过
         * address : 地址
         */

        public String meeting_id;
        public String meeting_room_id;
        public String organizer;
        public String room_name;
        public String summary;
        public String start_time;
        public String title;
        /**
         * Holds "true" or "false" as text, so compare strings, not booleans.
         */
        public String confirmed;
        public String address;
        public String create_user;
        public String type;
    }
}
