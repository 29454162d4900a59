package com.mellania.ejianli.ui.qhj.inspectioncount;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;

/**
 * Binds each annotated field of InspectionCountListActivity to its view from the layout, and
 * clears the fields again on unbind.
 */
public class InspectionCountListActivity_ViewBinding implements Unbinder {
  private InspectionCountListActivity target;

  public InspectionCountListActivity_ViewBinding(InspectionCountListActivity target) {
    // Without an explicit source, views are looked up from the window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public InspectionCountListActivity_ViewBinding(InspectionCountListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so layout
    // and fields must match.
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    target.rlReplyCount = Utils.findRequiredViewAsType(source, R.id.rl_reply_count, "field 'rlReplyCount'", RelativeLayout.class);
    target.rlProblemChart = Utils.findRequiredViewAsType(source, R.id.rl_problem_chart, "field 'rlProblemChart'", RelativeLayout.class);
    target.rlMonthChange = Utils.findRequiredViewAsType(source, R.id.rl_month_change, "field 'rlMonthChange'", RelativeLayout.class);
    target.rlProjectSafe = Utils.findRequiredViewAsType(source, R.id.rl_project_safe, "field 'rlProjectSafe'", RelativeLayout.class);
    target.rlProjectProblem = Utils.findRequiredViewAsType(source, R.id.rl_project_problem, "field 'rlProjectProblem'", RelativeLayout.class);
    target.rlSafeCount = Utils.findRequiredViewAsType(source, R.id.rl_safe_count, "field 'rlSafeCount'", RelativeLayout.class);
    target.rlQualitySafeCount = Utils.findRequiredViewAsType(source, R.id.rl_quality_safe_count, "field 'rlQualitySafeCount'", RelativeLayout.class);
    target.rlCompare = Utils.findRequiredViewAsType(source, R.id.rl_compare, "field 'rlCompare'", RelativeLayout.class);
    target.rlAlertFile = Utils.findRequiredViewAsType(source, R.id.rl_alert_file, "field 'rlAlertFile'", RelativeLayout.class);
    target.activityInspectionCountList = Utils.findRequiredViewAsType(source, R.id.activity_inspection_count_list, "field 'activityInspectionCountList'", LinearLayout.class);
    target.rlInspectionTaskSearch = Utils.findRequiredViewAsType(source, R.id.rl_inspection_task_search, "field 'rlInspectionTaskSearch'", RelativeLayout.class);
    target.rlSafePdf = Utils.findRequiredViewAsType(source, R.id.rl_safe_pdf, "field 'rlSafePdf'", RelativeLayout.class);
    target.iv_data = Utils.findRequiredViewAsType(source, R.id.iv_data, "field 'iv_data'", ImageView.class);
  }

  @Override
  public void unbind() {
    InspectionCountListActivity target = this.target;
    // unbind may run only once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes any later unbind call fail fast.
    this.target = null;

    target.rlBack = null;
    target.tvSign = null;
    target.rlReplyCount = null;
    target.rlProblemChart = null;
    target.rlMonthChange = null;
    target.rlProjectSafe = null;
    target.rlProjectProblem = null;
    target.rlSafeCount = null;
    target.rlQualitySafeCount = null;
    target.rlCompare = null;
    target.rlAlertFile = null;
    target.activityInspectionCountList = null;
    target.rlInspectionTaskSearch = null;
    target.rlSafePdf = null;
    target.iv_data = null;
  }
}
