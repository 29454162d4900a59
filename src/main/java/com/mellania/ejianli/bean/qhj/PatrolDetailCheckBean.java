package com.mellania.ejianli.bean.qhj;

import java.io.Serializable;
import java.util.List;

public class PatrolDetailCheckBean implements Serializable {

    public PatrolCheckBean patrol;

    /**
     * Every scalar here is text, including ids and times, so compare with equals, not ==.
     */
    public static class PatrolCheckBean implements Serializable {

        public BimInfoBean bimInfo;
        /**
         * 还限制时间
         */
        public String deadline_time;
        public String insert_time;
        /**
         * 扣分项
         */
        public List<ProblemBean> problems;
        /**
         * 问题id
         */
        public String patrol_id;
        /**
         * 检查类型  --  0：日常检查，1：项目检查，3：系统检查
         */
        public String patrol_kind;
        /**
         * 检查编号
         */
        public String patrol_number;
        /**
         * 检查模板，null为日常检查
         */
        public String score;
        /**
         * 类型
         */
        public String type;
        public String uuid;

        public String arise_time;             //发现时间
        public String bim_component_ids;     //绑定构建的名称
        public String bim_model_id;           //绑定bim模型id
        public String bim_model_name;         //绑定bim的模型名称
        public String bim_pic;                //绑定bim模型图片
        public String create_user_id;         //创建人id
        public String create_user_name;       //创建人名称
        public String is_public;
        public String kind_name;
        /**
         * date, week, month and year are separate strings; nothing here keeps them consistent with
         * each other.
         */
        public String date;
        public String month;
        public String create_unit_name;     //创建单位
        public String week;
        public String year;


        /**
         * One deduction item. deduct_score and score are text, so parse them before totalling
         * deductions.
         */
        public static class ProblemBean implements Serializable {
            /**
             * 详细内容
             */
            public String content;
            /**
             * 此项扣分
             */
            public String deduct_score;
            /**
             * 选中的项
             */
            public List<PatrolItemBean> items;
            /**
             * 问题id
             */
            public String patrol_id;
            /**
             * 问题结果id
             */
            public String patrol_problem_id;
            public String patrol_type_name;
            public String score;
            public String theme_level;
            public String theme_name;
            public String theme_total_score;
            /**
             * Holds this item's attachments; MineBean keeps its spelling as declared.
             */
            public List<MineBean> mimes;

            /**
             * speciaty keeps its spelling as declared.
             */
            public  String speciaty;

            public static class MineBean implements Serializable {
                public String insert_time;
                public String mime;
                public String name;
                public String patrol_problem_id;
                public String patrol_problem_mime_id;
                public String type;
                public String user_id;
            }

            /**
             * Separate from the PatrolItemBean used in PatrolQuestionCheckBean, which comes from
             * PatrolCheckItemListBean.
             */
            public static class PatrolItemBean implements Serializable {

                /**
                 * 不同意
                 */
                public String item_comment;
                /**
                 * 名称
                 */
                public String item_name;
                /**
                 * 选中项id
                 */
                public String patrol_item_id;
                /**
                 * 扣分项id
                 */
                public String patrol_theme_id;
            }
        }

        /**
         * Same fields as PatrolCheckListBean.PatrolBean.BimInfoBean but a different type, so copy
         * field by field.
         */
        public static class BimInfoBean implements Serializable {
            public String bim_model_name;
            public String bim_type;
            public String uuid;
        }
    }

}
