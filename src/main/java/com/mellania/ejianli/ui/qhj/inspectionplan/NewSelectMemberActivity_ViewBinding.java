package com.mellania.ejianli.ui.qhj.inspectionplan;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;

public class NewSelectMemberActivity_ViewBinding implements Unbinder {
  private NewSelectMemberActivity target;

  public NewSelectMemberActivity_ViewBinding(NewSelectMemberActivity target) {
    // Binds against the activity's decor view, so the views must already be in the content layout.
    this(target, target.getWindow().getDecorView());
  }

  public NewSelectMemberActivity_ViewBinding(NewSelectMemberActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or has a different type, so the layout
    // must contain all four views.
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    NewSelectMemberActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBack = null;
    target.tvFinish = null;
    target.rlTop = null;
    target.listView = null;
  }
}
