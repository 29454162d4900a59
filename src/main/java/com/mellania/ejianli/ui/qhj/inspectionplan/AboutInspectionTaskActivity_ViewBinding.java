package com.mellania.ejianli.ui.qhj.inspectionplan;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

/**
 * Binds rlBack and superRecyclerView for AboutInspectionTaskActivity. Both views are required, so
 * a missing id fails at bind time.
 */
public class AboutInspectionTaskActivity_ViewBinding implements Unbinder {
  private AboutInspectionTaskActivity target;

  public AboutInspectionTaskActivity_ViewBinding(AboutInspectionTaskActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AboutInspectionTaskActivity_ViewBinding(AboutInspectionTaskActivity target, View source) {
    this.target = target;

    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.superRecyclerView = Utils.findRequiredViewAsType(source, R.id.super_recycler_view, "field 'superRecyclerView'", SuperRecyclerView.class);
  }

  @Override
  public void unbind() {
    AboutInspectionTaskActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBack = null;
    target.superRecyclerView = null;
  }
}
