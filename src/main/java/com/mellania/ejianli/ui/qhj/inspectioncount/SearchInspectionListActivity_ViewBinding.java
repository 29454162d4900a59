package com.mellania.ejianli.ui.qhj.inspectioncount;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

public class SearchInspectionListActivity_ViewBinding implements Unbinder {
  private SearchInspectionListActivity target;

  /**
   * Looks views up under the window's decor view, so the bound views must belong to this
   * activity's content.
   */
  public SearchInspectionListActivity_ViewBinding(SearchInspectionListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchInspectionListActivity_ViewBinding(SearchInspectionListActivity target, View source
      ) {
    this.target = target;

    // Throws if a view id is missing or has a different type.
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.superRecyclerView = Utils.findRequiredViewAsType(source, R.id.super_recycler_view, "field 'superRecyclerView'", SuperRecyclerView.class);
    target.activitySearchInspectionList = Utils.findRequiredViewAsType(source, R.id.activity_search_inspection_list, "field 'activitySearchInspectionList'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchInspectionListActivity target = this.target;
    // Unbinding is allowed only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBack = null;
    target.superRecyclerView = null;
    target.activitySearchInspectionList = null;
  }
}
