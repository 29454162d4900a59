package com.mellania.ejianli.ui.qhj.routinginspection;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;

/**
 * Copies the detail screen's views into the activity's fields by resource id, and clears them
 * again in unbind.
 */
public class QhPatrolDetailActivity_ViewBinding implements Unbinder {
  private QhPatrolDetailActivity target;

  public QhPatrolDetailActivity_ViewBinding(QhPatrolDetailActivity target) {
    // Uses the window's decor view as the root, so the content view must be set before this runs.
    // The two-argument constructor can bind against any other root that contains the same ids.
    this(target, target.getWindow().getDecorView());
  }

  public QhPatrolDetailActivity_ViewBinding(QhPatrolDetailActivity target, View source) {
    this.target = target;

    // Every lookup here is required. A missing id, or a view whose class differs from the one
    // given, throws IllegalStateException naming the field, so the whole binding fails at
    // construction.
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPersonName = Utils.findRequiredViewAsType(source, R.id.tv_person_name, "field 'tvPersonName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvChargeName = Utils.findRequiredViewAsType(source, R.id.tv_charge_name, "field 'tvChargeName'", TextView.class);
    target.tvInName = Utils.findRequiredViewAsType(source, R.id.tv_in_name, "field 'tvInName'", TextView.class);
    target.tvRange = Utils.findRequiredViewAsType(source, R.id.tv_range, "field 'tvRange'", TextView.class);
    target.tvOccurTime = Utils.findRequiredViewAsType(source, R.id.tv_occur_time, "field 'tvOccurTime'", TextView.class);
    target.tvChangeTime = Utils.findRequiredViewAsType(source, R.id.tv_change_time, "field 'tvChangeTime'", TextView.class);
    target.llQuestion = Utils.findRequiredViewAsType(source, R.id.ll_question, "field 'llQuestion'", LinearLayout.class);
    target.rlAll = Utils.findRequiredViewAsType(source, R.id.rl_all, "field 'rlAll'", RelativeLayout.class);
    target.llPhotoList = Utils.findRequiredViewAsType(source, R.id.ll_photo_list, "field 'llPhotoList'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.tvCancelReply = Utils.findRequiredViewAsType(source, R.id.tv_cancel_reply, "field 'tvCancelReply'", TextView.class);
    target.tvReject = Utils.findRequiredViewAsType(source, R.id.tv_reject, "field 'tvReject'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.tvReplyContent = Utils.findRequiredViewAsType(source, R.id.tv_reply_content, "field 'tvReplyContent'", TextView.class);
    target.tvRejectContent = Utils.findRequiredViewAsType(source, R.id.tv_reject_content, "field 'tvRejectContent'", TextView.class);
    target.tvRejectTime = Utils.findRequiredViewAsType(source, R.id.tv_reject_time, "field 'tvRejectTime'", TextView.class);
    target.ivHistory = Utils.findRequiredViewAsType(source, R.id.iv_history, "field 'ivHistory'", ImageView.class);
    target.llReject = Utils.findRequiredViewAsType(source, R.id.ll_reject, "field 'llReject'", LinearLayout.class);
    target.tvReplyTime = Utils.findRequiredViewAsType(source, R.id.tv_reply_time, "field 'tvReplyTime'", TextView.class);
    target.llReply = Utils.findRequiredViewAsType(source, R.id.ll_reply, "field 'llReply'", LinearLayout.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvThirdName = Utils.findRequiredViewAsType(source, R.id.tv_third_name, "field 'tvThirdName'", TextView.class);
    target.tvDistribute = Utils.findRequiredViewAsType(source, R.id.tv_distribute, "field 'tvDistribute'", TextView.class);
    target.rlThirdInspection = Utils.findRequiredViewAsType(source, R.id.rl_third_inspection, "field 'rlThirdInspection'", RelativeLayout.class);
    target.tvPhoto = Utils.findRequiredViewAsType(source, R.id.tv_photo, "field 'tvPhoto'", TextView.class);
    target.llChargeSign = Utils.findRequiredViewAsType(source, R.id.ll_charge_sign, "field 'llChargeSign'", LinearLayout.class);
    target.llConfirmChargeSign = Utils.findRequiredViewAsType(source, R.id.ll_confirm_charge_sign, "field 'llConfirmChargeSign'", LinearLayout.class);
    target.llThirdSign = Utils.findRequiredViewAsType(source, R.id.ll_third_sign, "field 'llThirdSign'", LinearLayout.class);
    target.iv_more = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'iv_more'", ImageView.class);
    target.tvStop = Utils.findRequiredViewAsType(source, R.id.tv_stop, "field 'tvStop'", TextView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    target.llSelect = Utils.findRequiredViewAsType(source, R.id.ll_select, "field 'llSelect'", LinearLayout.class);
    // The field is bound with RelativeLayout, so the view with id ll_stop must be a RelativeLayout
    // in the layout. Changing it to another container type breaks binding at runtime, not at
    // compile time.
    target.llStop = Utils.findRequiredViewAsType(source, R.id.ll_stop, "field 'llStop'", RelativeLayout.class);
    target.tvAboutPlan = Utils.findRequiredViewAsType(source, R.id.tv_about_plan, "field 'tvAboutPlan'", TextView.class);
    target.rlAboutPlan = Utils.findRequiredViewAsType(source, R.id.rl_about_plan, "field 'rlAboutPlan'", RelativeLayout.class);
    target.tvRejectTitle = Utils.findRequiredViewAsType(source, R.id.tv_reject_title, "field 'tvRejectTitle'", TextView.class);
    target.ivHtml = Utils.findRequiredViewAsType(source, R.id.iv_html, "field 'ivHtml'", ImageView.class);
    target.ivHtmlTwo = Utils.findRequiredViewAsType(source, R.id.iv_html_two, "field 'ivHtmlTwo'", ImageView.class);
    target.ivProjectMajor = Utils.findRequiredViewAsType(source, R.id.iv_project_major, "field 'ivProjectMajor'", ImageView.class);
    target.ivProjectDirector = Utils.findRequiredViewAsType(source, R.id.iv_project_director, "field 'ivProjectDirector'", ImageView.class);
    // Bound without a type check, so view_top may be any kind of View in the layout.
    target.view_top = Utils.findRequiredView(source, R.id.view_top, "field 'view_top'");
    target.rl_type = Utils.findRequiredViewAsType(source, R.id.rl_type, "field 'rl_type'", RelativeLayout.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    // tv_title resolves through the same source root as the rest, so only the first view with that
    // id under the root is bound.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  public void unbind() {
    QhPatrolDetailActivity target = this.target;
    // A second unbind throws rather than doing nothing, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so this binding no longer holds the activity, and
    // then every bound field is nulled.
    this.target = null;

    target.rlBack = null;
    target.llTop = null;
    target.ivIcon = null;
    target.tvName = null;
    target.tvPersonName = null;
    target.tvTime = null;
    target.tvCode = null;
    target.tvStatus = null;
    target.tvChargeName = null;
    target.tvInName = null;
    target.tvRange = null;
    target.tvOccurTime = null;
    target.tvChangeTime = null;
    target.llQuestion = null;
    target.rlAll = null;
    target.llPhotoList = null;
    target.scrollView = null;
    target.tvCancelReply = null;
    target.tvReject = null;
    target.tvCancel = null;
    target.llBottom = null;
    target.tvReplyContent = null;
    target.tvRejectContent = null;
    target.tvRejectTime = null;
    target.ivHistory = null;
    target.llReject = null;
    target.tvReplyTime = null;
    target.llReply = null;
    target.tvType = null;
    target.tvThirdName = null;
    target.tvDistribute = null;
    target.rlThirdInspection = null;
    target.tvPhoto = null;
    target.llChargeSign = null;
    target.llConfirmChargeSign = null;
    target.llThirdSign = null;
    target.iv_more = null;
    target.tvStop = null;
    target.ivSelect = null;
    target.llSelect = null;
    target.llStop = null;
    target.tvAboutPlan = null;
    target.rlAboutPlan = null;
    target.tvRejectTitle = null;
    target.ivHtml = null;
    target.ivHtmlTwo = null;
    target.ivProjectMajor = null;
    target.ivProjectDirector = null;
    target.view_top = null;
    target.rl_type = null;
    target.tv_num = null;
    target.tv_title = null;
  }
}
