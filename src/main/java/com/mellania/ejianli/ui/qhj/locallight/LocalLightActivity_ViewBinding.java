package com.mellania.ejianli.ui.qhj.locallight;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;
import com.mellania.ejianli.view.MainViewPager;

public class LocalLightActivity_ViewBinding implements Unbinder {
  private LocalLightActivity target;

  public LocalLightActivity_ViewBinding(LocalLightActivity target) {
    // Without an explicit root, views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LocalLightActivity_ViewBinding(LocalLightActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so every bound field is
    // non-null after construction.
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.btnQuality = Utils.findRequiredViewAsType(source, R.id.btn_quality, "field 'btnQuality'", Button.class);
    target.btnSafe = Utils.findRequiredViewAsType(source, R.id.btn_safe, "field 'btnSafe'", Button.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.rlHeadMonth = Utils.findRequiredViewAsType(source, R.id.rl_head_month, "field 'rlHeadMonth'", RelativeLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", MainViewPager.class);
  }

  @Override
  public void unbind() {
    LocalLightActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBack = null;
    target.btnQuality = null;
    target.btnSafe = null;
    target.ivAdd = null;
    target.rlHeadMonth = null;
    target.viewPager = null;
  }
}
