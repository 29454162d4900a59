package com.mellania.ejianli.ui.qhj.inspectioncount;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;

import lecho.lib.hellocharts.view.ColumnChartView;

public class FindCompareActivity_ViewBinding implements Unbinder{
    private FindCompareActivity target;

    /**
     * Binds against the window's decor view, so every bound id must exist in the activity's
     * content.
     */
    public FindCompareActivity_ViewBinding(FindCompareActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FindCompareActivity_ViewBinding(FindCompareActivity target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType throws if an id is missing or its view is not of
        // the given type. The string names the field in that error.
        target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
        target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
        target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
        target.activityFindCompare = Utils.findRequiredViewAsType(source, R.id.activity_find_compare, "field 'activityFindCompare'", LinearLayout.class);
        target.column_chart_view = Utils.findRequiredViewAsType(source, R.id.column_chart_view, "field 'column_chart_view'", ColumnChartView.class);
        target.llInput = Utils.findRequiredViewAsType(source, R.id.ll_input, "field 'llInput'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        FindCompareActivity target = this.target;
        // A second unbind throws instead of passing silently, because target is cleared on the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views once it is unbound.
        target.rlBack = null;
        target.tvName = null;
        target.tvStartTime = null;
        target.tvEndTime = null;
        target.tvSearch = null;
        target.llTop = null;
        target.activityFindCompare = null;
        target.column_chart_view = null;
        target.llInput = null;
    }
}
