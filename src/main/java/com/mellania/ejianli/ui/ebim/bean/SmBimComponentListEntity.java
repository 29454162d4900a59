package com.mellania.ejianli.ui.ebim.bean;

import java.util.List;

public class SmBimComponentListEntity {

    /**
     * msg : {"components":[{"bim_component_id":"2bf7956f-9153-44dc-ac9a-ef9d7a8dd6c1","is_delay":1,"status":0}]}
     * errcode : 0
     */

    public MsgBean msg;
    /**
     * Declared double, so either 0 or 0.0 maps; compare it numerically.
     */
    public double errcode;

    public static class MsgBean {
        public List<ComponentsBean> components;

        public static class ComponentsBean {
            /**
             * bim_component_id : 2bf7956f-9153-44dc-ac9a-ef9d7a8dd6c1
             * is_delay : 1
             * status : 0
             */

            public String bim_component_id;
            /**
             * is_delay and status are int flags, e.g. 1 and 0 in the sample.
             */
            public int is_delay;
            public int status;
        }
    }
}
