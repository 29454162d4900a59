package com.mellania.ejianli.ui.qhj.inspectionplan;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;

/**
 * Binds the four view fields of NewSelectThirdMemberActivity. Each lookup throws if the id is
 * missing or the view is of another type.
 */
public class NewSelectThirdMemberActivity_ViewBinding implements Unbinder {
  private NewSelectThirdMemberActivity target;

  public NewSelectThirdMemberActivity_ViewBinding(NewSelectThirdMemberActivity target) {
    // Searches the window's decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public NewSelectThirdMemberActivity_ViewBinding(NewSelectThirdMemberActivity target,
      View source) {
    this.target = target;

    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    NewSelectThirdMemberActivity target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBack = null;
    target.tvFinish = null;
    target.rlTop = null;
    target.listView = null;
  }
}
