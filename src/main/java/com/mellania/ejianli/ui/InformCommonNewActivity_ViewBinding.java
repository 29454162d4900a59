package com.mellania.ejianli.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;

/**
 * Binds the three importance TextViews of InformCommonNewActivity, and unbind clears them again.
 */
public class InformCommonNewActivity_ViewBinding implements Unbinder {
  private InformCommonNewActivity target;

  public InformCommonNewActivity_ViewBinding(InformCommonNewActivity target) {
    // Uses the window's decor view as the root for finding the views.
    this(target, target.getWindow().getDecorView());
  }

  public InformCommonNewActivity_ViewBinding(InformCommonNewActivity target, View source) {
    this.target = target;

    target.tvImportantH = Utils.findRequiredViewAsType(source, R.id.tv_important_h, "field 'tvImportantH'", TextView.class);
    target.tvImportantM = Utils.findRequiredViewAsType(source, R.id.tv_important_m, "field 'tvImportantM'", TextView.class);
    target.tvImportantL = Utils.findRequiredViewAsType(source, R.id.tv_important_l, "field 'tvImportantL'", TextView.class);
  }

  @Override
  public void unbind() {
    InformCommonNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so a second unbind call throws.
    this.target = null;

    target.tvImportantH = null;
    target.tvImportantM = null;
    target.tvImportantL = null;
  }
}
