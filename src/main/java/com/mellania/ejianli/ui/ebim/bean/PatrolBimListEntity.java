package com.mellania.ejianli.ui.ebim.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Response for one page of patrols; the field names mirror the keys in the sample above.
 */
public class PatrolBimListEntity {

    /**
     * msg : {"curPage":1,"patrols":[{"arise_time":"","bimInfo":null,"bim_component_ids":null,"bim_model_id":"","bim_model_name":"","bim_pic":"","create_user_id":195,"create_user_name":"与XXX","date":0,"deadline_time":"","insert_time":"2019-04-01 14:26:43","is_public":2,"kind_name":"","month":0,"patrol_id":3507,"patrol_kind":3,"patrol_number":"QH-QT20190401142643","score":"","type":1,"week":0,"year":0}],"totalPage":1,"totalRecorder":1}
     * errcode : 0
     */

    public MsgBean msg;
    public int errcode;

    public static class MsgBean {
        /**
         * curPage : 1
         * patrols : [{"arise_time":"","bimInfo":null,"bim_component_ids":null,"bim_model_id":"","bim_model_name":"","bim_pic":"","create_user_id":195,"create_user_name":"与XXX","date":0,"deadline_time":"","insert_time":"2019-04-01 14:26:43","is_public":2,"kind_name":"","month":0,"patrol_id":3507,"patrol_kind":3,"patrol_number":"QH-QT20190401142643","score":"","type":1,"week":0,"year":0}]
         * totalPage : 1
         * totalRecorder : 1
         */

        public int curPage;
        /**
         * curPage and totalPage drive paging: when they are equal, the list stops offering
         * load-more.
         */
        public int totalPage;
        public int totalRecorder;
        public List<PatrolsBean> patrols;

        public static class PatrolsBean {
            /**
             * arise_time :
             * bimInfo : null
             * bim_component_ids : null
             * bim_model_id :
             * bim_model_name :
             * bim_pic :
             * create_user_id : 195
             * create_user_name : 与XXX
             * date : 0
             * deadline_time :
             * insert_time : 2019-04-01 14:26:43
             * is_public : 2
             * kind_name :
             * month : 0
             * patrol_id : 3507
             * patrol_kind : 3
             * patrol_number : QH-QT20190401142643
             * score :
             * type : 1
             * week : 0
             * year : 0
             */

            public String arise_time;
            /**
             * bimInfo may be null, as in the sample; the list then hides the model icon and sends
             * no model extras.
             */
            public BimInfoBean bimInfo;
            public String bim_component_ids;
            public String bim_model_id;
            public String bim_model_name;
            public String bim_pic;
            public int create_user_id;
            public String create_user_name;
            /**
             * date, month, week and year are held as String, while the sample carries them as
             * numeric 0.
             */
            public String date;
            public String deadline_time;
            public String insert_time;
            public int is_public;
            public String kind_name;
            public String month;
            public int patrol_id;
            public int patrol_kind;
            public String patrol_number;
            public String score;
            public int type;
            public String week;
            public String year;
            /**
             * Not part of the response sample; defaults to "0" and is passed on as the "status"
             * extra when a patrol is opened.
             */
            public String status ="0";

            public static class BimInfoBean implements Serializable {
                /**
                 * bim_model_name : 测试(2)-拆分.3dbim
                 * bim_type : 1
                 * uuid : ed36a4b4-893d-4b8f-a2ab-b346df6329b7
                 */
                public String uuid;
                public String bim_type;
                public String bim_model_name;

            }

        }
    }

}
