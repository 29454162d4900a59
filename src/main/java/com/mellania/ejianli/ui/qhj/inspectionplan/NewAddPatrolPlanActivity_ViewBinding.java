package com.mellania.ejianli.ui.qhj.inspectionplan;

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
 * Binds sixteen views of NewAddPatrolPlanActivity by id. Every one is required, so a layout
 * lacking any of them fails at bind time instead of leaving a null field behind.
 */
public class NewAddPatrolPlanActivity_ViewBinding implements Unbinder {
  private NewAddPatrolPlanActivity target;

  public NewAddPatrolPlanActivity_ViewBinding(NewAddPatrolPlanActivity target) {
    // The window's decor view is used as the root, so the activity's content view must be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public NewAddPatrolPlanActivity_ViewBinding(NewAddPatrolPlanActivity target, View source) {
    this.target = target;

    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.edtDesc = Utils.findRequiredViewAsType(source, R.id.edt_desc, "field 'edtDesc'", EditText.class);
    target.edtContent = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", EditText.class);
    target.ivTakePhoto = Utils.findRequiredViewAsType(source, R.id.iv_take_photo, "field 'ivTakePhoto'", ImageView.class);
    target.llPhotoList = Utils.findRequiredViewAsType(source, R.id.ll_photo_list, "field 'llPhotoList'", LinearLayout.class);
    target.tvAboutProject = Utils.findRequiredViewAsType(source, R.id.tv_about_project, "field 'tvAboutProject'", TextView.class);
    target.tvProject = Utils.findRequiredViewAsType(source, R.id.tv_project, "field 'tvProject'", TextView.class);
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tvSend'", TextView.class);
    target.rlAll = Utils.findRequiredViewAsType(source, R.id.rl_all, "field 'rlAll'", RelativeLayout.class);
    target.tvAddGroup = Utils.findRequiredViewAsType(source, R.id.tv_add_group, "field 'tvAddGroup'", TextView.class);
    target.tvGroup = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'tvGroup'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.ivSpecial = Utils.findRequiredViewAsType(source, R.id.iv_special, "field 'ivSpecial'", ImageView.class);
    target.ivIrregular = Utils.findRequiredViewAsType(source, R.id.iv_irregular, "field 'ivIrregular'", ImageView.class);
    target.ivRegular = Utils.findRequiredViewAsType(source, R.id.iv_regular, "field 'ivRegular'", ImageView.class);
    target.ivWeekend = Utils.findRequiredViewAsType(source, R.id.iv_weekend, "field 'ivWeekend'", ImageView.class);
  }

  @Override
  public void unbind() {
    NewAddPatrolPlanActivity target = this.target;
    // Unbinding is allowed once, and calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the binder keeps no reference to the activity after this
    // call.
    this.target = null;

    // Every bound field is set to null, so any code touching these views after unbind sees null.
    target.rlBack = null;
    target.edtDesc = null;
    target.edtContent = null;
    target.ivTakePhoto = null;
    target.llPhotoList = null;
    target.tvAboutProject = null;
    target.tvProject = null;
    target.tvSend = null;
    target.rlAll = null;
    target.tvAddGroup = null;
    target.tvGroup = null;
    target.tvStartTime = null;
    target.ivSpecial = null;
    target.ivIrregular = null;
    target.ivRegular = null;
    target.ivWeekend = null;
  }
}
