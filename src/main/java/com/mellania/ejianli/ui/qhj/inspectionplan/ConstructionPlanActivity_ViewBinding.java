package com.mellania.ejianli.ui.qhj.inspectionplan;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

public class ConstructionPlanActivity_ViewBinding implements Unbinder {
  private ConstructionPlanActivity target;

  public ConstructionPlanActivity_ViewBinding(ConstructionPlanActivity target) {
    // With no root given, lookups start from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ConstructionPlanActivity_ViewBinding(ConstructionPlanActivity target, View source) {
    this.target = target;

    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    target.activityPopMonthReport = Utils.findRequiredViewAsType(source, R.id.activity_pop_month_report, "field 'activityPopMonthReport'", LinearLayout.class);
    target.superRecyclerView = Utils.findRequiredViewAsType(source, R.id.super_recycler_view, "field 'superRecyclerView'", SuperRecyclerView.class);
    target.tvLast = Utils.findRequiredViewAsType(source, R.id.tv_last, "field 'tvLast'", TextView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ConstructionPlanActivity target = this.target;
    // unbind works only once. A second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are nulled, so any later unbind fails fast
    // instead of touching the activity.
    this.target = null;

    target.rlBack = null;
    target.rlTop = null;
    target.activityPopMonthReport = null;
    target.superRecyclerView = null;
    target.tvLast = null;
    target.tvNext = null;
    target.llContent = null;
    target.llTop = null;
  }
}
