package com.mellania.ejianli.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;

/**
 * Binds EngineerNodeSelectActivity's annotated fields, and is reached through
 * ButterKnife.bind(this).
 */
public class EngineerNodeSelectActivity_ViewBinding implements Unbinder {
  private EngineerNodeSelectActivity target;

  public EngineerNodeSelectActivity_ViewBinding(EngineerNodeSelectActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public EngineerNodeSelectActivity_ViewBinding(EngineerNodeSelectActivity target, View source) {
    this.target = target;

    // Throws if an id is missing or has another view type. The quoted field name appears in that
    // error.
    target.llBaseLeft = Utils.findRequiredViewAsType(source, R.id.ll_base_left, "field 'llBaseLeft'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    EngineerNodeSelectActivity target = this.target;
    // unbind may run only once; a second call throws. It also clears the target's fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBaseLeft = null;
    target.listView = null;
  }
}
