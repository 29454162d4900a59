package com.mellania.ejianli.ui.qhj.routinginspection;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

public class QhAboutInspectionPlanActivity_ViewBinding implements Unbinder {
  private QhAboutInspectionPlanActivity target;

  /**
   * Binds against the window's decor view, so the content view must already be set. onCreate calls
   * setViewLoad before ButterKnife.bind.
   */
  public QhAboutInspectionPlanActivity_ViewBinding(QhAboutInspectionPlanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QhAboutInspectionPlanActivity_ViewBinding(QhAboutInspectionPlanActivity target,
      View source) {
    this.target = target;

    // Throws if the id is absent or has another type. The quoted field name appears in that error.
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    target.superRecyclerView = Utils.findRequiredViewAsType(source, R.id.super_recycler_view, "field 'superRecyclerView'", SuperRecyclerView.class);
  }

  @Override
  public void unbind() {
    QhAboutInspectionPlanActivity target = this.target;
    // Unbind works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBack = null;
    target.rlTop = null;
    target.superRecyclerView = null;
  }
}
