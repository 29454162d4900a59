package com.mellania.ejianli.bean;

import java.io.Serializable;

/**
 * Tree node for the person picker. Fields from desc to unit_id follow the sample payload above.
 * The fields after the marker comment are also read from the platform response.
 */
public class ProjectTreePersonBean implements Serializable {

	/*"desc": "施工单位",
        "pic": "/pic/qyzr_dsgc.png",
        "id": "2d980ad0bf46442cb842af9d1368c35d",
        "unit_id": "70171315637c4fa698af3b45d688fd40",*/

    public int level;
    public boolean hasChildren;
    public boolean isExpanded;
    public boolean isSelectAll;
    public String contentText;
    public String desc;
    public String pic;
    public String id;

    public String unit_id;
    /*平台返回参数*/
    public String full_pdept_id;
    public int user_dept;
    public String full_dept_id;
    public String unit_name;

    /**
     * Lists every field except unit_name, so that value never appears in this text.
     */
    @Override
    public String toString() {
        return "ProjectTreePersonBean{" +
                "level=" + level +
                ", hasChildren=" + hasChildren +
                ", isExpanded=" + isExpanded +
                ", isSelectAll=" + isSelectAll +
                ", contentText='" + contentText + '\'' +
                ", desc='" + desc + '\'' +
                ", pic='" + pic + '\'' +
                ", id='" + id + '\'' +
                ", unit_id='" + unit_id + '\'' +
                ", full_pdept_id='" + full_pdept_id + '\'' +
                ", full_dept_id='" + full_dept_id + '\'' +
                ", user_dept=" + user_dept +
                '}';
    }
}
