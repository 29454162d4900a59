package com.mellania.ejianli.ui.monthlypricing;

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
 * ButterKnife binding. The constructor assigns each view field of the target by resource id, and
 * unbind sets the same fields back to null.
 */
public class MonthlyPricingChildrenTaskActivity_ViewBinding implements Unbinder {
  private MonthlyPricingChildrenTaskActivity target;

  public MonthlyPricingChildrenTaskActivity_ViewBinding(MonthlyPricingChildrenTaskActivity target) {
    // Uses the window's decor view as the root, so views anywhere in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public MonthlyPricingChildrenTaskActivity_ViewBinding(MonthlyPricingChildrenTaskActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type. The
    // quoted field name appears in that error message.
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
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    target.tvReject = Utils.findRequiredViewAsType(source, R.id.tv_reject, "field 'tvReject'", TextView.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    target.llPost3 = Utils.findRequiredViewAsType(source, R.id.ll_post3, "field 'llPost3'", LinearLayout.class);
    target.rlCaozuo = Utils.findRequiredViewAsType(source, R.id.rl_caozuo, "field 'rlCaozuo'", RelativeLayout.class);
    target.ivTakePhoto = Utils.findRequiredViewAsType(source, R.id.iv_take_photo, "field 'ivTakePhoto'", ImageView.class);
    target.llParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'llParent'", LinearLayout.class);
    target.ivCopy = Utils.findRequiredViewAsType(source, R.id.iv_copy, "field 'ivCopy'", ImageView.class);
    target.tv_describe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'tv_describe'", TextView.class);
  }

  @Override
  public void unbind() {
    MonthlyPricingChildrenTaskActivity target = this.target;
    // Calling unbind a second time throws. The target reference is cleared before the fields, so a
    // later call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
    target.tvSubmit = null;
    target.tvReject = null;
    target.tvFinish = null;
    target.llPost3 = null;
    target.rlCaozuo = null;
    target.ivTakePhoto = null;
    target.llParent = null;
    target.ivCopy = null;
    target.tv_describe = null;
  }
}
