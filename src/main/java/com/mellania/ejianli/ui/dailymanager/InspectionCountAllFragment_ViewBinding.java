package com.mellania.ejianli.ui.dailymanager;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;

/**
 * Binds and clears the view fields of InspectionCountAllFragment. ButterKnife.bind creates it and
 * returns it as the Unbinder.
 */
public class InspectionCountAllFragment_ViewBinding implements Unbinder {
    private InspectionCountAllFragment target;

    public InspectionCountAllFragment_ViewBinding(InspectionCountAllFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the inflated layout or has another view
        // type. Every field listed here, rlProjectSafe included, must therefore exist in
        // fragment_inspection_count_all.
        target.rlReplyCount = Utils.findRequiredViewAsType(source, R.id.rl_reply_count, "field 'rlReplyCount'", RelativeLayout.class);
        target.rlProblemChart = Utils.findRequiredViewAsType(source, R.id.rl_problem_chart, "field 'rlProblemChart'", RelativeLayout.class);
        target.rlMonthChange = Utils.findRequiredViewAsType(source, R.id.rl_month_change, "field 'rlMonthChange'", RelativeLayout.class);
        target.rlProjectSafe = Utils.findRequiredViewAsType(source, R.id.rl_project_safe, "field 'rlProjectSafe'", RelativeLayout.class);
        target.rlProjectProblem = Utils.findRequiredViewAsType(source, R.id.rl_project_problem, "field 'rlProjectProblem'", RelativeLayout.class);
        target.rlSafeCount = Utils.findRequiredViewAsType(source, R.id.rl_safe_count, "field 'rlSafeCount'", RelativeLayout.class);
        target.rlQualitySafeCount = Utils.findRequiredViewAsType(source, R.id.rl_quality_safe_count, "field 'rlQualitySafeCount'", RelativeLayout.class);
        target.rlCompare = Utils.findRequiredViewAsType(source, R.id.rl_compare, "field 'rlCompare'", RelativeLayout.class);
        target.rlAlertFile = Utils.findRequiredViewAsType(source, R.id.rl_alert_file, "field 'rlAlertFile'", RelativeLayout.class);
        target.ll_all = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'll_all'", LinearLayout.class);
        target.rlInspectionTaskSearch = Utils.findRequiredViewAsType(source, R.id.rl_inspection_task_search, "field 'rlInspectionTaskSearch'", RelativeLayout.class);
        target.rlSafePdf = Utils.findRequiredViewAsType(source, R.id.rl_safe_pdf, "field 'rlSafePdf'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // target is cleared before the fields, so a second unbind fails fast instead of silently
        // doing nothing.
        InspectionCountAllFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the views so the fragment stops holding the destroyed view tree.
        target.rlReplyCount = null;
        target.rlProblemChart = null;
        target.rlMonthChange = null;
        target.rlProjectSafe = null;
        target.rlProjectProblem = null;
        target.rlSafeCount = null;
        target.rlQualitySafeCount = null;
        target.rlCompare = null;
        target.rlAlertFile = null;
        target.ll_all = null;
        target.rlInspectionTaskSearch = null;
        target.rlSafePdf = null;
    }
}
