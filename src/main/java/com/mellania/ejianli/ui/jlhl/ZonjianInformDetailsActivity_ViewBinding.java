package com.mellania.ejianli.ui.jlhl;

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
 * Binds the views of the layout shown by ZonjianInformDetailsActivity to that activity's fields,
 * and releases them in unbind(). Every field set in the constructor must also be nulled in
 * unbind(), so a new binding needs a line in both places.
 */
public class ZonjianInformDetailsActivity_ViewBinding implements Unbinder {
  private ZonjianInformDetailsActivity target;

  /**
   * Looks the views up under the window's decor view. This only works once the activity's content
   * view is set; before that, none of the required ids are found and construction throws.
   */
  public ZonjianInformDetailsActivity_ViewBinding(ZonjianInformDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every id below must be present under source, and each view must be of the class given, or a
   * subclass of it. The first missing or mismatched view throws IllegalStateException, and any
   * fields assigned before it stay set on target.
   */
  public ZonjianInformDetailsActivity_ViewBinding(ZonjianInformDetailsActivity target, View source) {
    // Kept so unbind() can clear the fields later. A non-null value means the bindings are live.
    this.target = target;

    // The quoted text after each id is used only in the exception message. It names the field, not
    // the id, so it has to follow a field rename to stay accurate.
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
    // This field keeps its underscore name. The quoted text matches the field name, not the
    // camel-case style of its neighbours.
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
    // edtNoticeNum and edtNoticeNum1 are separate EditTexts with ids edt_notice_num and
    // edt_notice_num_1. Swapping the ids would silently exchange their contents.
    target.edtNoticeNum = Utils.findRequiredViewAsType(source, R.id.edt_notice_num, "field 'edtNoticeNum'", EditText.class);
    target.edtWorkContent = Utils.findRequiredViewAsType(source, R.id.edt_work_content, "field 'edtWorkContent'", EditText.class);
    target.llReplyWorkDes = Utils.findRequiredViewAsType(source, R.id.ll_reply_work_des, "field 'llReplyWorkDes'", LinearLayout.class);
    target.llOutputParentZongjianInformDetails = Utils.findRequiredViewAsType(source, R.id.ll_output_parent_zongjian_inform_details, "field 'llOutputParentZongjianInformDetails'", LinearLayout.class);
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
    target.edtNoticeNum1 = Utils.findRequiredViewAsType(source, R.id.edt_notice_num_1, "field 'edtNoticeNum1'", EditText.class);
    target.llReplyWork1 = Utils.findRequiredViewAsType(source, R.id.ll_reply_work_1, "field 'llReplyWork1'", LinearLayout.class);
    // The id is floatingActionButton, but the field and the required class are
    // FloatingDraftButton. The layout must declare that custom view under this id, or the type
    // check fails.
    target.floatingDraftButton = Utils.findRequiredViewAsType(source, R.id.floatingActionButton, "field 'floatingDraftButton'", FloatingDraftButton.class);
    // The field name liveness does not match its id, floatingActionButton_liveness. Only the id
    // ties it to the layout.
    target.liveness = Utils.findRequiredViewAsType(source, R.id.floatingActionButton_liveness, "field 'liveness'", FloatingActionButton.class);
    target.floatingActionButton2 = Utils.findRequiredViewAsType(source, R.id.floatingActionButton_2, "field 'floatingActionButton2'", FloatingActionButton.class);
    target.floatingActionButton3 = Utils.findRequiredViewAsType(source, R.id.floatingActionButton_3, "field 'floatingActionButton3'", FloatingActionButton.class);
    // The field is tv_right1, but the id is tv_base_right1. This view must therefore exist in the
    // layout that this activity inflates, even though the id carries a different prefix.
    target.tv_right1 = Utils.findRequiredViewAsType(source, R.id.tv_base_right1, "field 'tv_right1'", TextView.class);
  }

  /**
   * Drops the activity's references to its views so they can be collected. After this, every bound
   * field is null, and code that touches them throws NullPointerException.
   */
  @Override
  public void unbind() {
    // The activity is kept in a local so this.target can be cleared first while the fields are
    // still reachable.
    ZonjianInformDetailsActivity target = this.target;
    // A second call to unbind() fails here instead of quietly doing nothing. Callers must unbind
    // exactly once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this first marks the binding as spent before the fields are touched, so any later
    // call hits the check above.
    this.target = null;

    // The nulling order does not matter. The set of fields must match the constructor exactly, or
    // a view reference survives unbinding.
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
    target.tv_right1 = null;
  }
}
