package com.mellania.ejianli.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;
import com.mellania.ejianli.view.TimePickerView;

/**
 * Fills the activity's view fields by id. Each lookup throws if the view is missing or has a
 * different type.
 */
public class EngineerSearchActivity_ViewBinding implements Unbinder {
  private EngineerSearchActivity target;

  public EngineerSearchActivity_ViewBinding(EngineerSearchActivity target) {
    // With no explicit root, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public EngineerSearchActivity_ViewBinding(EngineerSearchActivity target, View source) {
    this.target = target;

    target.llBaseLeft = Utils.findRequiredViewAsType(source, R.id.ll_base_left, "field 'llBaseLeft'", LinearLayout.class);
    target.tvBaseTitle = Utils.findRequiredViewAsType(source, R.id.tv_base_title, "field 'tvBaseTitle'", TextView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", RelativeLayout.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.tpvExpandtimeSetup = Utils.findRequiredViewAsType(source, R.id.tpv_expandtime_setup, "field 'tpvExpandtimeSetup'", TimePickerView.class);
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", EditText.class);
    target.edtTaskName = Utils.findRequiredViewAsType(source, R.id.edt_task_name, "field 'edtTaskName'", EditText.class);
    target.btnSubmitSetupChange = Utils.findRequiredViewAsType(source, R.id.btn_submit_setup_change, "field 'btnSubmitSetupChange'", Button.class);
    target.activityEngineerSearch = Utils.findRequiredViewAsType(source, R.id.activity_engineer_search, "field 'activityEngineerSearch'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    EngineerSearchActivity target = this.target;
    // unbind works only once. A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes any later unbind call fail fast.
    this.target = null;

    // Clearing every view field releases the references into the activity's view tree.
    target.llBaseLeft = null;
    target.tvBaseTitle = null;
    target.llTop = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tpvExpandtimeSetup = null;
    target.edtName = null;
    target.edtTaskName = null;
    target.btnSubmitSetupChange = null;
    target.activityEngineerSearch = null;
  }
}
