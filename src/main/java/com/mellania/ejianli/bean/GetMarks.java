package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetMarks implements Serializable {

    public List<Mark> marks;

    public class Mark implements Serializable {

        /**
         * mime_mark_id : id
         * module_id : id
         * mime_type : 图片的文件类型
         * mime : 图片文件路径
         * mime_name : 图片文件原始名称
         * file_id : 上传图片时生成的任务id
         * module_type : 族谱树中功能父节点的mark标签(标记walkietalkie点主要是通过mime_type)
         * file_type : 图片type(mime_type)和音频，视频(walkietalkie)合并在一起的类型
         * mark_type : marktype
         * user_id : 上传人id
         * comment  : 阻止评论
         * inser_time : 上传时间
         * loc_x : x坐标
         * loc_y : y坐标
         * wide : 宽
         * length : 长
         * color : 颜色值
         * isLast : 是否是该图钉上最后一张图钉
         * page : 当前页数
         * taskCount : 该图钉上图钉的数量
         *
         */

        public String mime_mark_id;
        public String module_id;
        public String mime_type;
        public String mime;
        public String mime_name;
        public String file_id;
        public String module_type;
        public String file_type;
        public String mark_type;
        public String user_id;
        public String comment;
        public String inser_time;
        /**
         * These primitives default to 0, and isLast defaults to false, when never assigned. A mark
         * at position 0,0 therefore looks the same as one with no position.
         */
        public float loc_x;
        public float loc_y;
        public float wide;
        public float length;
        public int color;
        public boolean isLast;
        public int page;
        /**
         * The explicit 0 matches the int default, so a new mark starts with no tasks counted.
         */
        public int taskCount = 0;

    }
}
