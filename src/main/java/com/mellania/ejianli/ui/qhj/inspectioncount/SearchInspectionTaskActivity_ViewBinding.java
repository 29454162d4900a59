package com.mellania.ejianli.ui.qhj.inspectioncount;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;

/**
 * Assigns each bound field of the activity from its view id, and clears them all again in unbind.
 */
public class SearchInspectionTaskActivity_ViewBinding implements Unbinder {
  private SearchInspectionTaskActivity target;

  public SearchInspectionTaskActivity_ViewBinding(SearchInspectionTaskActivity target) {
    // Looks up views from the window's decor view. The layout must be set before this binding is
    // made.
    this(target, target.getWindow().getDecorView());
  }

  public SearchInspectionTaskActivity_ViewBinding(SearchInspectionTaskActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type. The quoted field
    // name goes into that error.
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.ivCreate = Utils.findRequiredViewAsType(source, R.id.iv_create, "field 'ivCreate'", ImageView.class);
    target.ivReply = Utils.findRequiredViewAsType(source, R.id.iv_reply, "field 'ivReply'", ImageView.class);
    target.ivOutput = Utils.findRequiredViewAsType(source, R.id.iv_output, "field 'ivOutput'", ImageView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.tvProject = Utils.findRequiredViewAsType(source, R.id.tv_project, "field 'tvProject'", TextView.class);
    target.ivAll = Utils.findRequiredViewAsType(source, R.id.iv_all, "field 'ivAll'", ImageView.class);
    target.ivQuality = Utils.findRequiredViewAsType(source, R.id.iv_quality, "field 'ivQuality'", ImageView.class);
    target.ivSafe = Utils.findRequiredViewAsType(source, R.id.iv_safe, "field 'ivSafe'", ImageView.class);
    target.edNum = Utils.findRequiredViewAsType(source, R.id.ed_num, "field 'edNum'", EditText.class);
    target.tvReset = Utils.findRequiredViewAsType(source, R.id.tv_reset, "field 'tvReset'", TextView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.tvAboutProject = Utils.findRequiredViewAsType(source, R.id.tv_about_project, "field 'tvAboutProject'", TextView.class);
    target.tvMonthTime = Utils.findRequiredViewAsType(source, R.id.tv_month_time, "field 'tvMonthTime'", TextView.class);
    target.ivOne = Utils.findRequiredViewAsType(source, R.id.iv_one, "field 'ivOne'", ImageView.class);
    target.ivTwo = Utils.findRequiredViewAsType(source, R.id.iv_two, "field 'ivTwo'", ImageView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.rlAll = Utils.findRequiredViewAsType(source, R.id.rl_all, "field 'rlAll'", RelativeLayout.class);
    target.ivOccur = Utils.findRequiredViewAsType(source, R.id.iv_occur, "field 'ivOccur'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchInspectionTaskActivity target = this.target;
    // A second unbind throws. The target is cleared first, so the binding no longer holds the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the views be collected once the activity is done with them.
    target.rlBack = null;
    target.ivCreate = null;
    target.ivReply = null;
    target.ivOutput = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvProject = null;
    target.ivAll = null;
    target.ivQuality = null;
    target.ivSafe = null;
    target.edNum = null;
    target.tvReset = null;
    target.tvSearch = null;
    target.tvAboutProject = null;
    target.tvMonthTime = null;
    target.ivOne = null;
    target.ivTwo = null;
    target.llBottom = null;
    target.rlAll = null;
    target.ivOccur = null;
  }
}
