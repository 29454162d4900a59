package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class SectionResult implements Serializable {
    public int is_section;// 代表是否是标段, 0:不是标段, 1:是标段
    public List<Section> sections;// 标段或楼层

    /**
     * One entry of sections. It carries both section and floor id and name fields because the list
     * may hold either kind.
     */
    public static class Section implements Serializable {
        public String section_id;
        public String section_name;
        public String start_time;
        public String end_time;
        public String floor_id;
        public String floor_name;
        public int status;// =2代表禁用, 0:不禁用
        public int can_delete;
        public int section_num;//隐藏使用：标记右上角的数字
        public int init_codes;//隐藏使用：记录当前section节点或楼节点下面的code个数
        public int confirmedTaskCount = 0;// 该楼或section下的已确认的任务数
        /**
         * Selection state is kept next to the data and starts false for every new Section.
         */
        public boolean isSelect = false;
    }
}
