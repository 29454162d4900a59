package com.mellania.ejianli.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;

/**
 * Assigns the activity's three views and clears them again on unbind.
 */
public class DesignChangeDependDetailActivity_ViewBinding implements Unbinder {
  private DesignChangeDependDetailActivity target;

  public DesignChangeDependDetailActivity_ViewBinding(DesignChangeDependDetailActivity target) {
    // With no explicit root, views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DesignChangeDependDetailActivity_ViewBinding(DesignChangeDependDetailActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type.
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DesignChangeDependDetailActivity target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDesc = null;
    target.listView = null;
    target.llContent = null;
  }
}
