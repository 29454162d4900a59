package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Paging values are strings. Parse them before comparing, because as text "10" sorts before "9".
 */
public class IndependentInfo implements Serializable {
    /**
     * A non-static inner class, so each instance holds its enclosing IndependentInfo, and Java
     * serialization writes that object too. Inside IndependentInfo, File means this type, not
     * java.io.File.
     */
    public class File implements Serializable{

        /**
         * 附件id
         */
        public String document_mime_id;

        /**
         * 模板id
         */
        public String template_type_id;

        /**
         * 附件类型
         */
        public String type;

        /**
         * 文件序号
         */
        public String num;

        /**
         * 附件地址
         */
        public String mime;

        /**
         * 关联id
         */
        public String link_task_id;

        /**
         * 用户id
         */
        public String user_id;
        /**
         * 用户名
         */
        public String user_name;
        /**
         * 编码名
         */
        public String code_name;
        /**
         * 自定义id
         */
        public int custom_id;
        /**
         * 自定义名
         */
        public String custom_name;

        /**
         * 添加时间
         */
        public String insert_time;

        /**
         * 显示标题
         */
        public String name;
        /**
         * 是否选中
         */
        public boolean checked = false;
        /**
         * 项目ID
         */
        public String project_group_id;
    }

    /**
     * 当前页
     */
    public String curPage;

    /**
     * 最大页
     */
    public String totalPage;
    /**
     * 数量
     */
    public String totalRecorder;


    /**
     * 文件列表
     */
    public List<File> files;

}
