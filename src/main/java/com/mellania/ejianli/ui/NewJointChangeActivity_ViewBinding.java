package com.mellania.ejianli.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;
import com.mellania.ejianli.view.wheelView.LoopView;

public class NewJointChangeActivity_ViewBinding implements Unbinder {
  private NewJointChangeActivity target;

  public NewJointChangeActivity_ViewBinding(NewJointChangeActivity target) {
    // Searches the activity's whole decor view, so setContentView must run before this binding is
    // created.
    this(target, target.getWindow().getDecorView());
  }

  public NewJointChangeActivity_ViewBinding(NewJointChangeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not the
    // requested type, so a layout mismatch fails during binding rather than later.
    target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", RelativeLayout.class);
    target.tvChange = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'tvChange'", TextView.class);
    target.tvJoint = Utils.findRequiredViewAsType(source, R.id.tv_joint, "field 'tvJoint'", TextView.class);
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", EditText.class);
    target.tvList = Utils.findRequiredViewAsType(source, R.id.tv_list, "field 'tvList'", TextView.class);
    target.ivAddHouse = Utils.findRequiredViewAsType(source, R.id.iv_add_house, "field 'ivAddHouse'", ImageView.class);
    target.llAddHouse = Utils.findRequiredViewAsType(source, R.id.ll_add_house, "field 'llAddHouse'", LinearLayout.class);
    target.edtDesc = Utils.findRequiredViewAsType(source, R.id.edt_desc, "field 'edtDesc'", EditText.class);
    target.llDesc = Utils.findRequiredViewAsType(source, R.id.ll_desc, "field 'llDesc'", LinearLayout.class);
    target.tvProfess = Utils.findRequiredViewAsType(source, R.id.tv_profess, "field 'tvProfess'", TextView.class);
    target.llProfess = Utils.findRequiredViewAsType(source, R.id.ll_profess, "field 'llProfess'", LinearLayout.class);
    target.loopView = Utils.findRequiredViewAsType(source, R.id.loop_view, "field 'loopView'", LoopView.class);
    target.rlSubmit = Utils.findRequiredViewAsType(source, R.id.rl_submit, "field 'rlSubmit'", RelativeLayout.class);
    target.activityNewJointChange = Utils.findRequiredViewAsType(source, R.id.activity_new_joint_change, "field 'activityNewJointChange'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    NewJointChangeActivity target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every bound field so the activity no longer holds references to its views after
    // unbinding.
    target.llBack = null;
    target.llTitle = null;
    target.tvChange = null;
    target.tvJoint = null;
    target.edtName = null;
    target.tvList = null;
    target.ivAddHouse = null;
    target.llAddHouse = null;
    target.edtDesc = null;
    target.llDesc = null;
    target.tvProfess = null;
    target.llProfess = null;
    target.loopView = null;
    target.rlSubmit = null;
    target.activityNewJointChange = null;
    target.tvTitle = null;
  }
}
