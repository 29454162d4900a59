package com.mellania.ejianli.ui.qhj.checkcountscore;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

/**
 * Looks up each bound view by id and assigns it to the activity's fields. A missing id or a wrong
 * view class fails at bind time.
 */
public class CheckCountActivity_ViewBinding implements Unbinder {
  private CheckCountActivity target;

  public CheckCountActivity_ViewBinding(CheckCountActivity target) {
    // Uses the whole window's decor view as the lookup root, so setContentView must have run
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  public CheckCountActivity_ViewBinding(CheckCountActivity target, View source) {
    this.target = target;

    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.superRecyclerView = Utils.findRequiredViewAsType(source, R.id.super_recycler_view, "field 'superRecyclerView'", SuperRecyclerView.class);
    target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
    target.tvProjectName = Utils.findRequiredViewAsType(source, R.id.tv_project_name, "field 'tvProjectName'", TextView.class);
  }

  @Override
  public void unbind() {
    CheckCountActivity target = this.target;
    // A second unbind throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Drops the activity reference first, then nulls each view field so the activity no longer
    // holds those views.
    this.target = null;

    target.rlBack = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvSearch = null;
    target.superRecyclerView = null;
    target.llAll = null;
    target.tvProjectName = null;
  }
}
