package com.mellania.ejianli.ui.jlhl;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;

/**
 * Binds three TextViews into target by id, and clears them again on unbind.
 */
public class ZongjianInformNewActivity_ViewBinding implements Unbinder {
  private ZongjianInformNewActivity target;

  public ZongjianInformNewActivity_ViewBinding(ZongjianInformNewActivity target) {
    // Uses the decor view as root, so the ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public ZongjianInformNewActivity_ViewBinding(ZongjianInformNewActivity target, View source) {
    this.target = target;

    // Throws if an id is missing or its view is not a TextView.
    target.tvImportantH = Utils.findRequiredViewAsType(source, R.id.tv_important_h, "field 'tvImportantH'", TextView.class);
    target.tvImportantM = Utils.findRequiredViewAsType(source, R.id.tv_important_m, "field 'tvImportantM'", TextView.class);
    target.tvImportantL = Utils.findRequiredViewAsType(source, R.id.tv_important_l, "field 'tvImportantL'", TextView.class);
  }

  @Override
  public void unbind() {
    ZongjianInformNewActivity target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind is caught by the check above.
    this.target = null;

    target.tvImportantH = null;
    target.tvImportantM = null;
    target.tvImportantL = null;
  }
}
