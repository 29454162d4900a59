package com.mellania.ejianli.ui.baoyan;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mellania.R;
import com.mellania.ejianli.view.SearchClearEditText;

/**
 * Binds the three views and the search click. Each required lookup throws if its id is absent from
 * the layout.
 */
public class BaoYanFragment_ViewBinding implements Unbinder {
  private BaoYanFragment target;

  private View tvSearchView;

  public BaoYanFragment_ViewBinding(final BaoYanFragment target, View source) {
    this.target = target;

    target.etClear = Utils.findRequiredViewAsType(source, R.id.et_clear, "field 'etClear'", SearchClearEditText.class);
    View view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    tvSearchView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap starts one search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.elvList = Utils.findRequiredViewAsType(source, R.id.elv_list, "field 'elvList'", ExpandableListView.class);
  }

  @Override
  public void unbind() {
    final BaoYanFragment target = this.target;
    // A second unbind is rejected, because the target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etClear = null;
    target.tvSearch = null;
    target.elvList = null;

    // Removing the listener drops the view's reference to the fragment.
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
  }
}
