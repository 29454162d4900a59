package com.mellania.ejianli.bean;

import java.io.Serializable;

public class DataHtmlUrlMoreBean implements Serializable {

    /**
     * navTitle : 月度安全活动记录
     * project_group_id :
     * year_month :
     */

    public String navTitle;
    /**
     * Both may arrive empty, as in the sample above.
     */
    public String project_group_id;
    public String year_month;

}
