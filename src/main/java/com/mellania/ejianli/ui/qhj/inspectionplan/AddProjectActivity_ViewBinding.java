package com.mellania.ejianli.ui.qhj.inspectionplan;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;

public class AddProjectActivity_ViewBinding implements Unbinder {
  private AddProjectActivity target;

  public AddProjectActivity_ViewBinding(AddProjectActivity target) {
    // With no root given, lookups start from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AddProjectActivity_ViewBinding(AddProjectActivity target, View source) {
    this.target = target;

    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.activityChangeProject = Utils.findRequiredViewAsType(source, R.id.activity_change_project, "field 'activityChangeProject'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AddProjectActivity target = this.target;
    // unbind works only once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated call fails fast.
    this.target = null;

    target.rlBack = null;
    target.tvFinish = null;
    target.llTop = null;
    target.listView = null;
    target.activityChangeProject = null;
  }
}
