package com.mellania.ejianli.ui.contract.entity;

public class ShowSetPeopleBean {

    public String user_pic; //头像
    public String user_type_name;// 用户类型名称  1发起人      抄送人
    public int user_id; // user_id
    public String name; // 姓名

    public String show_note; // 是否显示批注
    public String state_name; // 审核状态
    public int state = -1; // 0 审核不通过  1 审核通过  2 转审  3 未审核
    public boolean show_state = false; // 是否显示通过状态

    /**
     * Returns false for -1 (unset) and 1. Returns true for every other state.
     */
    public boolean isShow_state() {
        if (state == -1) {
            return false;
        }
        if (state == 1) {
            return false;
        }

        return true;
    }
}
