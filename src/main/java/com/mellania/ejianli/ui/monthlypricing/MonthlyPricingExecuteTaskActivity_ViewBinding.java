package com.mellania.ejianli.ui.monthlypricing;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;

/**
 * Fills the activity's view fields by resource id and clears them again in unbind; each field here
 * needs a matching null in unbind.
 */
public class MonthlyPricingExecuteTaskActivity_ViewBinding implements Unbinder {
  private MonthlyPricingExecuteTaskActivity target;

  public MonthlyPricingExecuteTaskActivity_ViewBinding(MonthlyPricingExecuteTaskActivity target) {
    // The window's decor view is the search root, so every bound id must be somewhere in the
    // activity's content hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public MonthlyPricingExecuteTaskActivity_ViewBinding(MonthlyPricingExecuteTaskActivity target,
                                                       View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class throws at bind time, and
    // the message names the field.
    target.mEditMoney = Utils.findRequiredViewAsType(source, R.id.edt_declare_money, "field 'mEditMoney'", EditText.class);
    target.mLlInputMoney = Utils.findRequiredViewAsType(source, R.id.ll_input_money, "field 'mLlInputMoney'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvStepName = Utils.findRequiredViewAsType(source, R.id.tv_step_name, "field 'tvStepName'", TextView.class);
    target.tvExecutor = Utils.findRequiredViewAsType(source, R.id.tv_executor, "field 'tvExecutor'", TextView.class);
    target.tvTaskDescribe = Utils.findRequiredViewAsType(source, R.id.tv_task_describe, "field 'tvTaskDescribe'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.tvPhoto = Utils.findRequiredViewAsType(source, R.id.tv_photo, "field 'tvPhoto'", TextView.class);
    target.llPhotoList = Utils.findRequiredViewAsType(source, R.id.ll_photo_list, "field 'llPhotoList'", LinearLayout.class);
    target.tvFujianDesc = Utils.findRequiredViewAsType(source, R.id.tv_fujian_desc, "field 'tvFujianDesc'", TextView.class);
    target.llDoc = Utils.findRequiredViewAsType(source, R.id.ll_doc, "field 'llDoc'", LinearLayout.class);
    target.tvHistory = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'tvHistory'", TextView.class);
    target.tvReject = Utils.findRequiredViewAsType(source, R.id.tv_reject, "field 'tvReject'", TextView.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    target.llPost3 = Utils.findRequiredViewAsType(source, R.id.ll_post3, "field 'llPost3'", LinearLayout.class);
    target.ivTakePhoto = Utils.findRequiredViewAsType(source, R.id.iv_take_photo, "field 'ivTakePhoto'", ImageView.class);
    target.llParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'llParent'", LinearLayout.class);
    target.etFinalContent = Utils.findRequiredViewAsType(source, R.id.et_final_content, "field 'etFinalContent'", EditText.class);
    target.llFinal = Utils.findRequiredViewAsType(source, R.id.ll_final, "field 'llFinal'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MonthlyPricingExecuteTaskActivity target = this.target;
    // A second unbind throws instead of passing silently, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so the binder no longer holds the activity even while
    // the fields are being cleared.
    this.target = null;

    // After unbind these fields are null and the activity must not touch them again.
    target.mEditMoney = null;
    target.mLlInputMoney = null;
    target.tvTitle = null;
    target.tvStepName = null;
    target.tvExecutor = null;
    target.tvTaskDescribe = null;
    target.etContent = null;
    target.tvPhoto = null;
    target.llPhotoList = null;
    target.tvFujianDesc = null;
    target.llDoc = null;
    target.tvHistory = null;
    target.tvReject = null;
    target.tvFinish = null;
    target.llPost3 = null;
    target.ivTakePhoto = null;
    target.llParent = null;
    target.etFinalContent = null;
    target.llFinal = null;
  }
}
