package com.mellania.ejianli.ui.qhj.inspectioncheck;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;
import com.mellania.ejianli.view.MainViewPager;

public class InspectionCheckActivity_ViewBinding implements Unbinder {
  private InspectionCheckActivity target;

  public InspectionCheckActivity_ViewBinding(InspectionCheckActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InspectionCheckActivity_ViewBinding(InspectionCheckActivity target, View source) {
    this.target = target;

    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.btnAll = Utils.findRequiredViewAsType(source, R.id.btn_all, "field 'btnAll'", Button.class);
    target.btnLaunch = Utils.findRequiredViewAsType(source, R.id.btn_launch, "field 'btnLaunch'", Button.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", MainViewPager.class);
  }

  @Override
  public void unbind() {
    InspectionCheckActivity target = this.target;
    // A second unbind() throws rather than being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBack = null;
    target.btnAll = null;
    target.btnLaunch = null;
    target.ivAdd = null;
    target.viewPager = null;
  }
}
