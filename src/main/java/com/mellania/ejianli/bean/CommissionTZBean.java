package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class CommissionTZBean implements Serializable {

    public int curPage;
    public int totalPage;
    public int totalRecorder;


    public List<TaskBean> notices;

    /**
     * Uses the same TaskBean as notices, so code that reads either list must allow for fields the
     * other list leaves empty.
     */
    public List<TaskBean> correspondencesList;


    public class TaskBean implements Serializable {
        //correspondences （来往函件）中 title为null，num,type：通知 回涵，insert_time,project_name,recive_unit_name
        public String title, status, type, level, insert_time, end_time, num, project_name, notice_id, extra_notice_id;
        public String recive_unit_name, unit_id, notice_type;
        /**
         * Typed with the nested class from ExtraNoticeResut, not LinkDetailBean below, so it takes
         * the shape that class defines.
         */
        public ExtraNoticeResut.ExtraNoticesBean.LinkDetailBean linkDetails;

        public class LinkDetailBean implements Serializable {
            /**
             * linkTotalCount : 1
             * designModelCount : {"drawing":"0","bim":"0","total":"1"}
             */

            public String linkTotalCount;
            public ExtraNoticeResut.ExtraNoticesBean.LinkDetailBean.DesignModelCountBean designModelCount;

            public class DesignModelCountBean implements Serializable {
                /**
                 * drawing : 0
                 * bim : 0
                 * total : 1
                 */

                public String drawing;
                public String bim;
                public String total;
            }
        }
    }

}
