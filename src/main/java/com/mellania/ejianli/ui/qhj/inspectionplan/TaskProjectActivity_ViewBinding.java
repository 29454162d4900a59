package com.mellania.ejianli.ui.qhj.inspectionplan;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;

/**
 * Same scheme as the other bindings: fields are set from the decor view and cleared by unbind().
 */
public class TaskProjectActivity_ViewBinding implements Unbinder {
  private TaskProjectActivity target;

  public TaskProjectActivity_ViewBinding(TaskProjectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TaskProjectActivity_ViewBinding(TaskProjectActivity target, View source) {
    this.target = target;

    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    TaskProjectActivity target = this.target;
    // Calling unbind() a second time throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBack = null;
    target.listView = null;
  }
}
