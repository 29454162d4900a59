package com.mellania.ejianli.ui.jlhl.myiterface;

/**
 * 参会人员选中数量变化的回调
 */
public interface AddMeetPeopleNumberListener {
    /**
     * 选中了一个人
     */
    void add();

    /**
     * 取消选中一个人
     */
    void del();
}
