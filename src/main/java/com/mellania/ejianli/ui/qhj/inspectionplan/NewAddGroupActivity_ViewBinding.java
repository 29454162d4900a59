package com.mellania.ejianli.ui.qhj.inspectionplan;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

/**
 * Binds the four views of NewAddGroupActivity by id. Each is required, so a layout missing one
 * fails at bind time rather than leaving a null field.
 */
public class NewAddGroupActivity_ViewBinding implements Unbinder {
  private NewAddGroupActivity target;

  public NewAddGroupActivity_ViewBinding(NewAddGroupActivity target) {
    // The window's decor view is the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public NewAddGroupActivity_ViewBinding(NewAddGroupActivity target, View source) {
    this.target = target;

    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    target.superRecyclerView = Utils.findRequiredViewAsType(source, R.id.super_recycler_view, "field 'superRecyclerView'", SuperRecyclerView.class);
    target.activityNewAddGroup = Utils.findRequiredViewAsType(source, R.id.activity_new_add_group, "field 'activityNewAddGroup'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NewAddGroupActivity target = this.target;
    // Unbinding is allowed once, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so the binder holds no reference to the
    // activity afterwards.
    this.target = null;

    target.rlBack = null;
    target.tvFinish = null;
    target.superRecyclerView = null;
    target.activityNewAddGroup = null;
  }
}
