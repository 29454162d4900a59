package com.mellania.ejianli.ui.qhj.inspectioncount;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;

import lecho.lib.hellocharts.view.PieChartView;

/**
 * Binds the view fields of InspectionCircleActivity and releases them on unbind.
 */
public class InspectionCircleActivity_ViewBinding implements Unbinder {
  private InspectionCircleActivity target;

  public InspectionCircleActivity_ViewBinding(InspectionCircleActivity target) {
    // Uses the window's decor view as the root, so every id in the content layout is reachable.
    this(target, target.getWindow().getDecorView());
  }

  public InspectionCircleActivity_ViewBinding(InspectionCircleActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type. A layout change
    // therefore fails at bind time.
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.chart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chart'", PieChartView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.tvMonthTime = Utils.findRequiredViewAsType(source, R.id.tv_month_time, "field 'tvMonthTime'", TextView.class);
    target.tvSearchOne = Utils.findRequiredViewAsType(source, R.id.tv_search_one, "field 'tvSearchOne'", TextView.class);
    target.activityInspectionCircle = Utils.findRequiredViewAsType(source, R.id.activity_inspection_circle, "field 'activityInspectionCircle'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llData = Utils.findRequiredViewAsType(source, R.id.ll_data, "field 'llData'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    InspectionCircleActivity target = this.target;
    // A second unbind throws. target is cleared before the fields so this check holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.rlBack = null;
    target.chart = null;
    target.llContent = null;
    target.tvMonthTime = null;
    target.tvSearchOne = null;
    target.activityInspectionCircle = null;
    target.tvTitle = null;
    target.llData = null;
  }
}
