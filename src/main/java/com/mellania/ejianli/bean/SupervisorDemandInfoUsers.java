/*
 * Represents one selectable user. name, title, user_pic and user_id are read-only, while
 * isChecked, classfy and level are public and writable. toString delegates to
 * JsonUtils.toJSonStr(this), so its text depends on this object's fields rather than a fixed
 * format.
 */
package com.mellania.ejianli.bean;

import com.mellania.ejianli.utils.JsonUtils;

import java.io.Serializable;

public class SupervisorDemandInfoUsers implements Serializable {
    public boolean isChecked;
    private String name;
    private String title;
    private String user_pic;
    public String classfy;
    public String level;
    private String user_id;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getUser_pic() {
        return user_pic;
    }

    public String getUser_id() {
        return user_id;
    }

    /**
     * 参与竞标(joinCompetitiveWithExcel)把选定人员列表按 toString 提交，每人是一段 json，和接受邀请时的列表一样
     */
    @Override
    public String toString() {
        return JsonUtils.toJSonStr(this);
    }
}
