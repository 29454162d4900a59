package com.mellania.ejianli.ui.monthlypricing;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;

/**
 * Binds lvBaseListview for ChildrenTaskListActivity. The single-argument constructor looks it up
 * in the window's decor view.
 */
public class ChildrenTaskListActivity_ViewBinding implements Unbinder {
  private ChildrenTaskListActivity target;

  public ChildrenTaskListActivity_ViewBinding(ChildrenTaskListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChildrenTaskListActivity_ViewBinding(ChildrenTaskListActivity target, View source) {
    this.target = target;

    target.lvBaseListview = Utils.findRequiredViewAsType(source, R.id.lv_base_listview, "field 'lvBaseListview'", ListView.class);
  }

  @Override
  public void unbind() {
    ChildrenTaskListActivity target = this.target;
    // Only one unbind is allowed. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvBaseListview = null;
  }
}
