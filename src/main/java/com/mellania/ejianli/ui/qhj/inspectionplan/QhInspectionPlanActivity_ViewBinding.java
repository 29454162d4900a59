package com.mellania.ejianli.ui.qhj.inspectionplan;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;
import com.mellania.ejianli.view.MainViewPager;

/**
 * Fills the activity's annotated view fields by resource id, and unbind() clears them again.
 */
public class QhInspectionPlanActivity_ViewBinding implements Unbinder {
  private QhInspectionPlanActivity target;

  public QhInspectionPlanActivity_ViewBinding(QhInspectionPlanActivity target) {
    // This form looks views up in the window's decor view, so the content view must already be set
    // when it runs.
    this(target, target.getWindow().getDecorView());
  }

  public QhInspectionPlanActivity_ViewBinding(QhInspectionPlanActivity target, View source) {
    this.target = target;

    // Each lookup is required. A missing id or a view of another type throws at bind time, so
    // these fields are never left null after binding.
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.btnAll = Utils.findRequiredViewAsType(source, R.id.btn_all, "field 'btnAll'", Button.class);
    target.btnWaitHandle = Utils.findRequiredViewAsType(source, R.id.btn_wait_handle, "field 'btnWaitHandle'", Button.class);
    target.btnApprove = Utils.findRequiredViewAsType(source, R.id.btn_approve, "field 'btnApprove'", Button.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", MainViewPager.class);
    target.ivJournal = Utils.findRequiredViewAsType(source, R.id.iv_journal, "field 'ivJournal'", ImageView.class);
    target.ivChart = Utils.findRequiredViewAsType(source, R.id.iv_chart, "field 'ivChart'", ImageView.class);
  }

  @Override
  public void unbind() {
    QhInspectionPlanActivity target = this.target;
    // unbind() may run only once. A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBack = null;
    target.btnAll = null;
    target.btnWaitHandle = null;
    target.btnApprove = null;
    target.ivAdd = null;
    target.viewPager = null;
    target.ivJournal = null;
    target.ivChart = null;
  }
}
