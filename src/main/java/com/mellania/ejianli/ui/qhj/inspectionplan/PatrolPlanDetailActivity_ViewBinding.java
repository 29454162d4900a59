package com.mellania.ejianli.ui.qhj.inspectionplan;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;

/**
 * Binds fourteen view fields of PatrolPlanDetailActivity. Every id must exist in the layout with
 * the stated type, or binding throws.
 */
public class PatrolPlanDetailActivity_ViewBinding implements Unbinder {
  private PatrolPlanDetailActivity target;

  public PatrolPlanDetailActivity_ViewBinding(PatrolPlanDetailActivity target) {
    // This form searches the whole decor view, so call it only after the activity has set its
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  public PatrolPlanDetailActivity_ViewBinding(PatrolPlanDetailActivity target, View source) {
    this.target = target;

    // The quoted field name appears only in the error message. The assignment itself needs a field
    // of that exact name and type in the activity.
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.edtContent = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", EditText.class);
    target.llPhotoList = Utils.findRequiredViewAsType(source, R.id.ll_photo_list, "field 'llPhotoList'", LinearLayout.class);
    target.edtTitle = Utils.findRequiredViewAsType(source, R.id.edt_title, "field 'edtTitle'", EditText.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.btnThrough = Utils.findRequiredViewAsType(source, R.id.btn_through, "field 'btnThrough'", Button.class);
    target.tvProject = Utils.findRequiredViewAsType(source, R.id.tv_project, "field 'tvProject'", TextView.class);
    target.tvGroup = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'tvGroup'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.ivAboutTask = Utils.findRequiredViewAsType(source, R.id.iv_about_task, "field 'ivAboutTask'", ImageView.class);
    target.ivTakePhoto = Utils.findRequiredViewAsType(source, R.id.iv_take_photo, "field 'ivTakePhoto'", ImageView.class);
    target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
    target.tvRevise = Utils.findRequiredViewAsType(source, R.id.tv_revise, "field 'tvRevise'", TextView.class);
    target.ivSpecial = Utils.findRequiredViewAsType(source, R.id.iv_special, "field 'ivSpecial'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is taken and cleared before the fields are nulled, so a second unbind throws
    // instead of running again.
    PatrolPlanDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field stops the activity from holding its views after unbind.
    target.rlBack = null;
    target.edtContent = null;
    target.llPhotoList = null;
    target.edtTitle = null;
    target.llContent = null;
    target.btnThrough = null;
    target.tvProject = null;
    target.tvGroup = null;
    target.tvStartTime = null;
    target.ivAboutTask = null;
    target.ivTakePhoto = null;
    target.llAll = null;
    target.tvRevise = null;
    target.ivSpecial = null;
  }
}
