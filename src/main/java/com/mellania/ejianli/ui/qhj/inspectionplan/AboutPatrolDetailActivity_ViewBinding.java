package com.mellania.ejianli.ui.qhj.inspectionplan;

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
 * Binds the detail screen's views to fields of AboutPatrolDetailActivity, and clears them again in
 * unbind.
 */
public class AboutPatrolDetailActivity_ViewBinding implements Unbinder {
  private AboutPatrolDetailActivity target;

  public AboutPatrolDetailActivity_ViewBinding(AboutPatrolDetailActivity target) {
    // The activity form searches the whole window through its decor view, so the content view must
    // be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public AboutPatrolDetailActivity_ViewBinding(AboutPatrolDetailActivity target, View source) {
    this.target = target;

    // Each lookup is required: if the id is absent from the layout, or the view has another type,
    // binding throws an IllegalStateException that names the field.
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.rl_type = Utils.findRequiredViewAsType(source, R.id.rl_type, "field 'rl_type'", RelativeLayout.class);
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
    target.llThirdSign = Utils.findRequiredViewAsType(source, R.id.ll_third_sign, "field 'llThirdSign'", LinearLayout.class);
    target.tvStop = Utils.findRequiredViewAsType(source, R.id.tv_stop, "field 'tvStop'", TextView.class);
    target.iv_more = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'iv_more'", ImageView.class);
    target.tvAboutPlan = Utils.findRequiredViewAsType(source, R.id.tv_about_plan, "field 'tvAboutPlan'", TextView.class);
    target.rlAboutPlan = Utils.findRequiredViewAsType(source, R.id.rl_about_plan, "field 'rlAboutPlan'", RelativeLayout.class);
    target.ivHtml = Utils.findRequiredViewAsType(source, R.id.iv_html, "field 'ivHtml'", ImageView.class);
    target.ivHtmlTwo = Utils.findRequiredViewAsType(source, R.id.iv_html_two, "field 'ivHtmlTwo'", ImageView.class);
    target.ivProjectMajor = Utils.findRequiredViewAsType(source, R.id.iv_project_major, "field 'ivProjectMajor'", ImageView.class);
    target.ivProjectDirector = Utils.findRequiredViewAsType(source, R.id.iv_project_director, "field 'ivProjectDirector'", ImageView.class);
    // view_top is looked up without a type, so any view class in the layout is accepted for it.
    target.view_top = Utils.findRequiredView(source, R.id.view_top, "field 'view_top'");
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_hint_num = Utils.findRequiredViewAsType(source, R.id.tv_hint_num, "field 'tv_hint_num'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutPatrolDetailActivity target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the binding itself no longer refers to the activity
    // even before the fields are nulled.
    this.target = null;

    // Every field bound in the constructor is nulled here, so the activity no longer holds its
    // views after unbinding. A field added to the constructor needs a matching line in this list.
    target.rlBack = null;
    target.ivIcon = null;
    target.tvName = null;
    target.rl_type = null;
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
    target.llThirdSign = null;
    target.tvStop = null;
    target.iv_more = null;
    target.tvAboutPlan = null;
    target.rlAboutPlan = null;
    target.ivHtml = null;
    target.ivHtmlTwo = null;
    target.ivProjectMajor = null;
    target.ivProjectDirector = null;
    target.view_top = null;
    target.tv_title = null;
    target.tv_hint_num = null;
  }
}
