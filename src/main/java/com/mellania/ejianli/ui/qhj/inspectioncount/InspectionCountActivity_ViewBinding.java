package com.mellania.ejianli.ui.qhj.inspectioncount;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

public class InspectionCountActivity_ViewBinding implements Unbinder {
  private InspectionCountActivity target;

  public InspectionCountActivity_ViewBinding(InspectionCountActivity target) {
    // Lookups run against the window's decor view, so the layout must already be set on the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  public InspectionCountActivity_ViewBinding(InspectionCountActivity target, View source) {
    this.target = target;

    // Throws if the id is absent or the view has another type. The message names the field.
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.tvProjectName = Utils.findRequiredViewAsType(source, R.id.tv_project_name, "field 'tvProjectName'", TextView.class);
    target.tvQuality = Utils.findRequiredViewAsType(source, R.id.tv_quality, "field 'tvQuality'", TextView.class);
    target.tvSafe = Utils.findRequiredViewAsType(source, R.id.tv_safe, "field 'tvSafe'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.superRecyclerView = Utils.findRequiredViewAsType(source, R.id.super_recycler_view, "field 'superRecyclerView'", SuperRecyclerView.class);
    target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
    target.ivOne = Utils.findRequiredViewAsType(source, R.id.iv_one, "field 'ivOne'", ImageView.class);
    target.tvMonthTime = Utils.findRequiredViewAsType(source, R.id.tv_month_time, "field 'tvMonthTime'", TextView.class);
    target.tvSearchOne = Utils.findRequiredViewAsType(source, R.id.tv_search_one, "field 'tvSearchOne'", TextView.class);
    target.ivTwo = Utils.findRequiredViewAsType(source, R.id.iv_two, "field 'ivTwo'", ImageView.class);
    target.tvLine = Utils.findRequiredViewAsType(source, R.id.tv_line, "field 'tvLine'", TextView.class);
    target.tvSearchTwo = Utils.findRequiredViewAsType(source, R.id.tv_search_two, "field 'tvSearchTwo'", TextView.class);
  }

  @Override
  public void unbind() {
    InspectionCountActivity target = this.target;
    // A second unbind throws. Clearing target first makes that check hold.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind every bound field is null, so later view access in the activity fails.
    target.rlBack = null;
    target.tvProjectName = null;
    target.tvQuality = null;
    target.tvSafe = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.llTop = null;
    target.superRecyclerView = null;
    target.llAll = null;
    target.ivOne = null;
    target.tvMonthTime = null;
    target.tvSearchOne = null;
    target.ivTwo = null;
    target.tvLine = null;
    target.tvSearchTwo = null;
  }
}
