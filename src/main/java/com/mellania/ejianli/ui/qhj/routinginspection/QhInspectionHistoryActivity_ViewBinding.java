package com.mellania.ejianli.ui.qhj.routinginspection;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

/**
 * Binds four views of the activity by id. Each lookup is required, so a layout without one of
 * these ids throws when bind runs.
 */
public class QhInspectionHistoryActivity_ViewBinding implements Unbinder {
  private QhInspectionHistoryActivity target;

  public QhInspectionHistoryActivity_ViewBinding(QhInspectionHistoryActivity target) {
    // The decor view is the search root, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public QhInspectionHistoryActivity_ViewBinding(QhInspectionHistoryActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.rl_top = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rl_top'", RelativeLayout.class);
    target.superRecyclerView = Utils.findRequiredViewAsType(source, R.id.super_recycler_view, "field 'superRecyclerView'", SuperRecyclerView.class);
    target.activityInspectionHistory = Utils.findRequiredViewAsType(source, R.id.activity_inspection_history, "field 'activityInspectionHistory'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    QhInspectionHistoryActivity target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.rl_top = null;
    target.superRecyclerView = null;
    target.activityInspectionHistory = null;
  }
}
