package com.mellania.ejianli.ui.zlaj.bean;

import java.util.List;

/**
 * Project groups for AssociatedItemsAdapter, which reads only project_group_name.
 */
public class AssociatedItemBean {

    public List<PgListBean> pgList;

    public static  class PgListBean {
        public int project_group_id;
        public String project_group_name;
        public int unit_id;
    }
}
