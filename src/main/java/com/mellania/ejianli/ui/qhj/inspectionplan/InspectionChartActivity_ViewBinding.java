package com.mellania.ejianli.ui.qhj.inspectionplan;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;

/**
 * Binds the ButterKnife-annotated views of InspectionChartActivity.
 */
public class InspectionChartActivity_ViewBinding implements Unbinder {
  private InspectionChartActivity target;

  /**
   * Uses the window's decor view as the lookup root.
   */
  public InspectionChartActivity_ViewBinding(InspectionChartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InspectionChartActivity_ViewBinding(InspectionChartActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type.
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.ivSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.activityInspectionChart = Utils.findRequiredViewAsType(source, R.id.activity_inspection_chart, "field 'activityInspectionChart'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    InspectionChartActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the view references so the activity no longer holds them after unbinding.
    target.rlBack = null;
    target.ivSetting = null;
    target.tvTime = null;
    target.tvSearch = null;
    target.activityInspectionChart = null;
  }
}
