package com.mellania.ejianli.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;
import com.mellania.ejianli.view.FloatingDraftButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Fills the view fields of an InformDetailsActivity from layout ids and clears them again in
 * unbind. Each instance serves one bind/unbind cycle: once unbind has run it cannot be reused, and
 * a fresh binding is needed for the next layout.
 */
public class InformDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Null means unbind has already run, and unbind uses that state to reject a repeat call.
   */
  private InformDetailsActivity target;

  public InformDetailsActivity_ViewBinding(InformDetailsActivity target) {
    // The whole window's decor view is searched, so this constructor must run only after the
    // activity's content view is set. Otherwise the first lookup finds nothing and throws.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup here is required. The first id that is missing, or that holds a view of another
   * class, throws IllegalStateException, and later fields stay unassigned. Because target is
   * stored before that point, a partly bound activity is possible if the exception is caught. A
   * view that is not always shown must stay in the layout and be hidden through visibility, not
   * removed.
   */
  public InformDetailsActivity_ViewBinding(InformDetailsActivity target, View source) {
    this.target = target;

    // The quoted field label is used only in the exception message. Keep it in step with the field
    // name so failures point to the right field.
    target.tvStateZongjianInformDetails = Utils.findRequiredViewAsType(source, R.id.tv_state_zongjian_inform_details, "field 'tvStateZongjianInformDetails'", TextView.class);
    target.etInformTitle = Utils.findRequiredViewAsType(source, R.id.et_inform_title, "field 'etInformTitle'", EditText.class);
    target.llInformZhuanyeZongjianInformDetails = Utils.findRequiredViewAsType(source, R.id.ll_inform_zhuanye_zongjian_inform_details, "field 'llInformZhuanyeZongjianInformDetails'", LinearLayout.class);
    target.tvInformContentTag = Utils.findRequiredViewAsType(source, R.id.tv_inform_content_tag, "field 'tvInformContentTag'", TextView.class);
    target.etInformContent = Utils.findRequiredViewAsType(source, R.id.et_inform_content, "field 'etInformContent'", EditText.class);
    target.llImportantLevelZongjianInformDetails = Utils.findRequiredViewAsType(source, R.id.ll_important_level_zongjian_inform_details, "field 'llImportantLevelZongjianInformDetails'", LinearLayout.class);
    target.tvSenderZongjianInformDetails = Utils.findRequiredViewAsType(source, R.id.tv_sender_zongjian_inform_details, "field 'tvSenderZongjianInformDetails'", TextView.class);
    target.tvCoperZongjianInformDetails = Utils.findRequiredViewAsType(source, R.id.tv_coper_zongjian_inform_details, "field 'tvCoperZongjianInformDetails'", TextView.class);
    target.llPdfZongjianInformDetails = Utils.findRequiredViewAsType(source, R.id.ll_pdf_zongjian_inform_details, "field 'llPdfZongjianInformDetails'", LinearLayout.class);
    target.hsvPdfZongjianInformDetails = Utils.findRequiredViewAsType(source, R.id.hsv_pdf_zongjian_inform_details, "field 'hsvPdfZongjianInformDetails'", HorizontalScrollView.class);
    target.llParentPdfZongjianInformDetails = Utils.findRequiredViewAsType(source, R.id.ll_parent_pdf_zongjian_inform_details, "field 'llParentPdfZongjianInformDetails'", LinearLayout.class);
    target.llFujianZongjianInformDetails = Utils.findRequiredViewAsType(source, R.id.ll_fujian_zongjian_inform_details, "field 'llFujianZongjianInformDetails'", LinearLayout.class);
    target.llFujianParentZongjianInformDetails = Utils.findRequiredViewAsType(source, R.id.ll_fujian_parent_zongjian_inform_details, "field 'llFujianParentZongjianInformDetails'", LinearLayout.class);
    target.llInformImgListZongjianInformDetails = Utils.findRequiredViewAsType(source, R.id.ll_inform_img_list_zongjian_inform_details, "field 'llInformImgListZongjianInformDetails'", LinearLayout.class);
    target.hsvImgListZongjianInformDetails = Utils.findRequiredViewAsType(source, R.id.hsv_img_list_zongjian_inform_details, "field 'hsvImgListZongjianInformDetails'", HorizontalScrollView.class);
    target.ivAddImgZongjianInformDetails = Utils.findRequiredViewAsType(source, R.id.iv_add_img_zongjian_inform_details, "field 'ivAddImgZongjianInformDetails'", ImageView.class);
    target.llImgParentZongjianInformDetails = Utils.findRequiredViewAsType(source, R.id.ll_img_parent_zongjian_inform_details, "field 'llImgParentZongjianInformDetails'", LinearLayout.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    target.tvUnitName = Utils.findRequiredViewAsType(source, R.id.tv_unit_name, "field 'tvUnitName'", TextView.class);
    target.tvManagement = Utils.findRequiredViewAsType(source, R.id.tv_management, "field 'tvManagement'", TextView.class);
    target.ivSignIcon = Utils.findRequiredViewAsType(source, R.id.iv_sign_icon, "field 'ivSignIcon'", ImageView.class);
    target.ivSign = Utils.findRequiredViewAsType(source, R.id.iv_sign, "field 'ivSign'", ImageView.class);
    target.tvUnit1 = Utils.findRequiredViewAsType(source, R.id.tv_unit1, "field 'tvUnit1'", TextView.class);
    target.tvUnitName1 = Utils.findRequiredViewAsType(source, R.id.tv_unit_name1, "field 'tvUnitName1'", TextView.class);
    target.tvManagement1 = Utils.findRequiredViewAsType(source, R.id.tv_management1, "field 'tvManagement1'", TextView.class);
    target.ivSignIcon1 = Utils.findRequiredViewAsType(source, R.id.iv_sign_icon1, "field 'ivSignIcon1'", ImageView.class);
    target.ivSign1 = Utils.findRequiredViewAsType(source, R.id.iv_sign1, "field 'ivSign1'", ImageView.class);
    target.tvReplyTime = Utils.findRequiredViewAsType(source, R.id.tv_reply_time, "field 'tvReplyTime'", TextView.class);
    // Unlike the other fields, this one keeps the id's underscore spelling, and its label matches
    // that spelling.
    target.ll_reply_work = Utils.findRequiredViewAsType(source, R.id.ll_reply_work, "field 'll_reply_work'", LinearLayout.class);
    target.etReplyContent = Utils.findRequiredViewAsType(source, R.id.et_reply_content, "field 'etReplyContent'", EditText.class);
    target.llReplyParent = Utils.findRequiredViewAsType(source, R.id.ll_reply_parent, "field 'llReplyParent'", LinearLayout.class);
    target.tvUnit2 = Utils.findRequiredViewAsType(source, R.id.tv_unit2, "field 'tvUnit2'", TextView.class);
    target.tvUnitName2 = Utils.findRequiredViewAsType(source, R.id.tv_unit_name2, "field 'tvUnitName2'", TextView.class);
    target.rlZhenggai = Utils.findRequiredViewAsType(source, R.id.rl_zhenggai, "field 'rlZhenggai'", RelativeLayout.class);
    target.tvManagement2 = Utils.findRequiredViewAsType(source, R.id.tv_management2, "field 'tvManagement2'", TextView.class);
    target.ivSignIcon2 = Utils.findRequiredViewAsType(source, R.id.iv_sign_icon2, "field 'ivSignIcon2'", ImageView.class);
    target.ivSign2 = Utils.findRequiredViewAsType(source, R.id.iv_sign2, "field 'ivSign2'", ImageView.class);
    target.rlZhenggaiQianzi = Utils.findRequiredViewAsType(source, R.id.rl_zhenggai_qianzi, "field 'rlZhenggaiQianzi'", RelativeLayout.class);
    target.etOutputContent = Utils.findRequiredViewAsType(source, R.id.et_output_content, "field 'etOutputContent'", EditText.class);
    target.llFuchaParent = Utils.findRequiredViewAsType(source, R.id.ll_fucha_parent, "field 'llFuchaParent'", LinearLayout.class);
    target.tvManagement4 = Utils.findRequiredViewAsType(source, R.id.tv_management4, "field 'tvManagement4'", TextView.class);
    target.ivSignIcon4 = Utils.findRequiredViewAsType(source, R.id.iv_sign_icon4, "field 'ivSignIcon4'", ImageView.class);
    target.ivSign4 = Utils.findRequiredViewAsType(source, R.id.iv_sign4, "field 'ivSign4'", ImageView.class);
    target.rlOutputQianzi = Utils.findRequiredViewAsType(source, R.id.rl_output_qianzi, "field 'rlOutputQianzi'", RelativeLayout.class);
    target.tvRejectZongjianInformDetails = Utils.findRequiredViewAsType(source, R.id.tv_reject_zongjian_inform_details, "field 'tvRejectZongjianInformDetails'", TextView.class);
    target.tvPassZongjianInformDetails = Utils.findRequiredViewAsType(source, R.id.tv_pass_zongjian_inform_details, "field 'tvPassZongjianInformDetails'", TextView.class);
    target.llOpetateZongjianInformDetails = Utils.findRequiredViewAsType(source, R.id.ll_opetate_zongjian_inform_details, "field 'llOpetateZongjianInformDetails'", LinearLayout.class);
    target.rlManager = Utils.findRequiredViewAsType(source, R.id.rl_manager, "field 'rlManager'", RelativeLayout.class);
    target.rlManagerQianzi = Utils.findRequiredViewAsType(source, R.id.rl_manager_qianzi, "field 'rlManagerQianzi'", RelativeLayout.class);
    target.rlZongjianDes = Utils.findRequiredViewAsType(source, R.id.rl_zongjian_des, "field 'rlZongjianDes'", RelativeLayout.class);
    target.rlZongjian = Utils.findRequiredViewAsType(source, R.id.rl_zongjian, "field 'rlZongjian'", RelativeLayout.class);
    target.tvOutputTime = Utils.findRequiredViewAsType(source, R.id.tv_output_time, "field 'tvOutputTime'", TextView.class);
    target.edtNoticeNum = Utils.findRequiredViewAsType(source, R.id.edt_notice_num, "field 'edtNoticeNum'", EditText.class);
    target.edtWorkContent = Utils.findRequiredViewAsType(source, R.id.edt_work_content, "field 'edtWorkContent'", EditText.class);
    target.llReplyWorkDes = Utils.findRequiredViewAsType(source, R.id.ll_reply_work_des, "field 'llReplyWorkDes'", LinearLayout.class);
    target.llOutputParentZongjianInformDetails = Utils.findRequiredViewAsType(source, R.id.ll_output_parent_zongjian_inform_details, "field 'llOutputParentZongjianInformDetails'", LinearLayout.class);
    // tv_1, tv_2 and textView4 are required like every other id. Dropping any of them from the
    // layout breaks binding for the whole screen.
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
    target.textView4 = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'textView4'", TextView.class);
    target.llFujianItemZongjianInformDetails = Utils.findRequiredViewAsType(source, R.id.ll_fujian_item_zongjian_inform_details, "field 'llFujianItemZongjianInformDetails'", LinearLayout.class);
    target.llReply = Utils.findRequiredViewAsType(source, R.id.ll_reply, "field 'llReply'", LinearLayout.class);
    target.llOutputItemZongjianInformDetails = Utils.findRequiredViewAsType(source, R.id.ll_output_item_zongjian_inform_details, "field 'llOutputItemZongjianInformDetails'", LinearLayout.class);
    target.llOutput = Utils.findRequiredViewAsType(source, R.id.ll_output, "field 'llOutput'", LinearLayout.class);
    target.ivNoticeReply = Utils.findRequiredViewAsType(source, R.id.iv_notice_reply, "field 'ivNoticeReply'", ImageView.class);
    target.tvManagement5 = Utils.findRequiredViewAsType(source, R.id.tv_management5, "field 'tvManagement5'", TextView.class);
    target.ivSignIcon5 = Utils.findRequiredViewAsType(source, R.id.iv_sign_icon5, "field 'ivSignIcon5'", ImageView.class);
    target.ivSign5 = Utils.findRequiredViewAsType(source, R.id.iv_sign5, "field 'ivSign5'", ImageView.class);
    target.rlFuchaQianzi = Utils.findRequiredViewAsType(source, R.id.rl_fucha_qianzi, "field 'rlFuchaQianzi'", RelativeLayout.class);
    target.edtWorkProject = Utils.findRequiredViewAsType(source, R.id.edt_work_project, "field 'edtWorkProject'", EditText.class);
    // The id ends in _1 while the field ends in 1. These are separate from edt_notice_num and
    // edtNoticeNum bound above, so both views must exist in the layout.
    target.edtNoticeNum1 = Utils.findRequiredViewAsType(source, R.id.edt_notice_num_1, "field 'edtNoticeNum1'", EditText.class);
    target.llReplyWork1 = Utils.findRequiredViewAsType(source, R.id.ll_reply_work_1, "field 'llReplyWork1'", LinearLayout.class);
    // The field name does not follow the id, and the layout must declare a FloatingDraftButton at
    // this id. A plain FloatingActionButton there fails the type check.
    target.floatingDraftButton = Utils.findRequiredViewAsType(source, R.id.floatingActionButton, "field 'floatingDraftButton'", FloatingDraftButton.class);
    // This field is named liveness but is bound to floatingActionButton_liveness. Renaming either
    // side means updating this line and its label.
    target.liveness = Utils.findRequiredViewAsType(source, R.id.floatingActionButton_liveness, "field 'liveness'", FloatingActionButton.class);
    target.floatingActionButton2 = Utils.findRequiredViewAsType(source, R.id.floatingActionButton_2, "field 'floatingActionButton2'", FloatingActionButton.class);
    target.floatingActionButton3 = Utils.findRequiredViewAsType(source, R.id.floatingActionButton_3, "field 'floatingActionButton3'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    InformDetailsActivity target = this.target;
    // A second unbind call fails here instead of quietly nulling fields again, so a double release
    // shows up at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This is cleared before the fields, so the binding stops holding the activity. The local copy
    // keeps the activity reachable for the rest of this method.
    this.target = null;

    // After this point any activity code that still touches these fields gets a
    // NullPointerException. Every field assigned in the constructor must also be cleared here, or
    // it keeps holding its view after unbind.
    target.tvStateZongjianInformDetails = null;
    target.etInformTitle = null;
    target.llInformZhuanyeZongjianInformDetails = null;
    target.tvInformContentTag = null;
    target.etInformContent = null;
    target.llImportantLevelZongjianInformDetails = null;
    target.tvSenderZongjianInformDetails = null;
    target.tvCoperZongjianInformDetails = null;
    target.llPdfZongjianInformDetails = null;
    target.hsvPdfZongjianInformDetails = null;
    target.llParentPdfZongjianInformDetails = null;
    target.llFujianZongjianInformDetails = null;
    target.llFujianParentZongjianInformDetails = null;
    target.llInformImgListZongjianInformDetails = null;
    target.hsvImgListZongjianInformDetails = null;
    target.ivAddImgZongjianInformDetails = null;
    target.llImgParentZongjianInformDetails = null;
    target.tvUnit = null;
    target.tvUnitName = null;
    target.tvManagement = null;
    target.ivSignIcon = null;
    target.ivSign = null;
    target.tvUnit1 = null;
    target.tvUnitName1 = null;
    target.tvManagement1 = null;
    target.ivSignIcon1 = null;
    target.ivSign1 = null;
    target.tvReplyTime = null;
    target.ll_reply_work = null;
    target.etReplyContent = null;
    target.llReplyParent = null;
    target.tvUnit2 = null;
    target.tvUnitName2 = null;
    target.rlZhenggai = null;
    target.tvManagement2 = null;
    target.ivSignIcon2 = null;
    target.ivSign2 = null;
    target.rlZhenggaiQianzi = null;
    target.etOutputContent = null;
    target.llFuchaParent = null;
    target.tvManagement4 = null;
    target.ivSignIcon4 = null;
    target.ivSign4 = null;
    target.rlOutputQianzi = null;
    target.tvRejectZongjianInformDetails = null;
    target.tvPassZongjianInformDetails = null;
    target.llOpetateZongjianInformDetails = null;
    target.rlManager = null;
    target.rlManagerQianzi = null;
    target.rlZongjianDes = null;
    target.rlZongjian = null;
    target.tvOutputTime = null;
    target.edtNoticeNum = null;
    target.edtWorkContent = null;
    target.llReplyWorkDes = null;
    target.llOutputParentZongjianInformDetails = null;
    target.tv1 = null;
    target.tv2 = null;
    target.textView4 = null;
    target.llFujianItemZongjianInformDetails = null;
    target.llReply = null;
    target.llOutputItemZongjianInformDetails = null;
    target.llOutput = null;
    target.ivNoticeReply = null;
    target.tvManagement5 = null;
    target.ivSignIcon5 = null;
    target.ivSign5 = null;
    target.rlFuchaQianzi = null;
    target.edtWorkProject = null;
    target.edtNoticeNum1 = null;
    target.llReplyWork1 = null;
    target.floatingDraftButton = null;
    target.liveness = null;
    target.floatingActionButton2 = null;
    target.floatingActionButton3 = null;
  }
}
