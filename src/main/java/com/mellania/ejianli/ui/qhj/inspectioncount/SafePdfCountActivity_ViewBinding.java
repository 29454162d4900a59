package com.mellania.ejianli.ui.qhj.inspectioncount;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;

/**
 * Binds each annotated field to its view. Every lookup is required, so a missing view or one of a
 * different class fails at bind time rather than on first use.
 */
public class SafePdfCountActivity_ViewBinding implements Unbinder {
  private SafePdfCountActivity target;

  public SafePdfCountActivity_ViewBinding(SafePdfCountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SafePdfCountActivity_ViewBinding(SafePdfCountActivity target, View source) {
    this.target = target;

    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
    target.ivOne = Utils.findRequiredViewAsType(source, R.id.iv_one, "field 'ivOne'", ImageView.class);
    target.tvMonthTime = Utils.findRequiredViewAsType(source, R.id.tv_month_time, "field 'tvMonthTime'", TextView.class);
    target.tvSearchOne = Utils.findRequiredViewAsType(source, R.id.tv_search_one, "field 'tvSearchOne'", TextView.class);
    target.ivTwo = Utils.findRequiredViewAsType(source, R.id.iv_two, "field 'ivTwo'", ImageView.class);
    target.tvSearchTwo = Utils.findRequiredViewAsType(source, R.id.tv_search_two, "field 'tvSearchTwo'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlTwo = Utils.findRequiredViewAsType(source, R.id.rl_two, "field 'rlTwo'", RelativeLayout.class);
    target.tvProjectName = Utils.findRequiredViewAsType(source, R.id.tv_project_name, "field 'tvProjectName'", TextView.class);
  }

  @Override
  public void unbind() {
    SafePdfCountActivity target = this.target;
    // A second unbind throws, because the first one nulls the target before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every bound field so the activity holds no view references after unbinding.
    target.rlBack = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.llAll = null;
    target.ivOne = null;
    target.tvMonthTime = null;
    target.tvSearchOne = null;
    target.ivTwo = null;
    target.tvSearchTwo = null;
    target.tvTitle = null;
    target.rlTwo = null;
    target.tvProjectName = null;
  }
}
