package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class TaskChildCodeResult implements Serializable {

    public String code_name;// 该楼或section的名字，可能为空
    /**
     * stats has no default and may be null. When present, its confirmedTaskCount starts at 0.
     */
    public StatsBean stats; //该楼或section下已确认的任务统计
    public List<Code> codes;

    public static class StatsBean implements Serializable {
        public int confirmedTaskCount = 0;// 该楼或section下的已确认的任务数
    }

    /**
     * Non-static inner class, unlike StatsBean: each Code keeps a reference to its
     * TaskChildCodeResult, which is serialized with it.
     */
    public class Code implements Serializable {

        public String code_tree_id;// 树形结构主键id
        public String project_cur_code_id;
        public int floor_or_area;// 2,楼层  1,区域
        public String name;// 显示的名字
        public int init_task;
        public int init_floor;
        public int seq_num;
        public String start_time;
        public String end_time;
        public int status;// status=1, 无子节点也不显示, status允许值为1或2，2为禁用
        public int is_hide;// is_hide=2, 只是不显示在界面上，但是它的子节点都需要显示
        public int tree_level;// 树结构level值
        public int is_node;// is_node=0, 无子节点
        public int is_pseudo_node;// is_pseudo_node=1, 点击后显示子节点
        public int code_type;// 1：施工，2：节点
        public int main_code_type;// 0:跟任务无关(非code_type, is_node, is_pseudo_node), 1:area-code, 2:工序, 3:工序模板
        public String section_id;//代表标段id
        public String full_name;// 代表完整的名字
        public boolean isSelect;// 是否被点选了
        public int confirmedTaskCount = 0;// 该楼或section下的已确认的任务数
    }
}
