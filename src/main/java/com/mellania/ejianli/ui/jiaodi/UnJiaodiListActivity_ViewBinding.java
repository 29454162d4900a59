package com.mellania.ejianli.ui.jiaodi;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mellania.R;
import com.mellania.ejianli.view.XListView;

/**
 * Binds the list, the no-data text and rl_content with its click handler. unbind() clears all
 * three and detaches the listener.
 */
public class UnJiaodiListActivity_ViewBinding implements Unbinder {
  private UnJiaodiListActivity target;

  private View rlContentView;

  public UnJiaodiListActivity_ViewBinding(UnJiaodiListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UnJiaodiListActivity_ViewBinding(final UnJiaodiListActivity target, View source) {
    this.target = target;

    View view;
    // Each required view throws at bind time if the layout lacks its id or it is of another type.
    target.xlvBase = Utils.findRequiredViewAsType(source, R.id.xlv_base, "field 'xlvBase'", XListView.class);
    target.tvNoDataBaseXlistview = Utils.findRequiredViewAsType(source, R.id.tv_no_data_base_xlistview, "field 'tvNoDataBaseXlistview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_content, "field 'rlContent' and method 'onViewClicked'");
    target.rlContent = Utils.castView(view, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    rlContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    UnJiaodiListActivity target = this.target;
    // Unbinding twice throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xlvBase = null;
    target.tvNoDataBaseXlistview = null;
    target.rlContent = null;

    rlContentView.setOnClickListener(null);
    rlContentView = null;
  }
}
