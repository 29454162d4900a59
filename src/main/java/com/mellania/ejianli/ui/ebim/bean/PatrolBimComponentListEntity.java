package com.mellania.ejianli.ui.ebim.bean;

import java.util.List;

public class PatrolBimComponentListEntity {

    /**
     * msg : {"componentList":[{"bim_component_id":"7fed3f46-6bbf-4cdd-8864-a9eb57895f57"}]}
     * errcode : 0.0
     */

    public MsgBean msg;
    /**
     * Declared double so an errcode of 0.0, as in the sample, still maps; compare it numerically.
     */
    public double errcode;

    public static class MsgBean {
        public List<ComponentListBean> componentList;

        public static class ComponentListBean {
            /**
             * bim_component_id : 7fed3f46-6bbf-4cdd-8864-a9eb57895f57
             */

            public String bim_component_id;
        }
    }
}
