/*
 * Reuses AddMeetPeopleAdapter for picking people grouped by unit, overriding only the group count.
 */
package com.mellania.ejianli.ui.contract.adapter;

import android.app.Activity;

import com.mellania.ejianli.adapter.AddMeetPeopleAdapter;
import com.mellania.ejianli.bean.UserOfProject;

import java.util.List;

/**
 * 分享合同时按公司选择人员：公司为分组、人员为子项，选中数量通过 setChosePeopleNumberListenter 回调。
 * 与 AddMeetPeopleAdapter 相同，只是还没有数据(units 为 null)时显示为空列表。
 */
public class ChoseManagerAdapter extends AddMeetPeopleAdapter {

    /**
     * The same list reference handed to the base class, kept here only for the null check.
     */
    private final List<UserOfProject.MsgEntity.UnitsEntity> units;

    public ChoseManagerAdapter(Activity activity, List<UserOfProject.MsgEntity.UnitsEntity> units, boolean isSingle) {
        super(activity, units, isSingle);
        this.units = units;
    }

    @Override
    public int getGroupCount() {
        // Only null is special-cased; an empty list still goes to the base class count.
        return units == null ? 0 : super.getGroupCount();
    }
}
