package com.mellania.ejianli.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;

public class JointTaskDetailActivity_ViewBinding implements Unbinder {
  private JointTaskDetailActivity target;

  public JointTaskDetailActivity_ViewBinding(JointTaskDetailActivity target) {
    // Binds against the whole window, so the bound ids must exist in the activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public JointTaskDetailActivity_ViewBinding(JointTaskDetailActivity target, View source) {
    this.target = target;

    // Throws at bind time if the id is missing or is not of the given type.
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    JointTaskDetailActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Fields are nulled so views are not held after unbinding.
    this.target = null;

    target.tvDesc = null;
    target.listView = null;
    target.llContent = null;
  }
}
