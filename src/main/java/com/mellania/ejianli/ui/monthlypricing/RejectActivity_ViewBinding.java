package com.mellania.ejianli.ui.monthlypricing;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;

/**
 * Binds etContent and activityReject from the decor view. Both ids are required, and a missing one
 * throws at bind time.
 */
public class RejectActivity_ViewBinding implements Unbinder {
  private RejectActivity target;

  public RejectActivity_ViewBinding(RejectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RejectActivity_ViewBinding(RejectActivity target, View source) {
    this.target = target;

    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.activityReject = Utils.findRequiredViewAsType(source, R.id.activity_reject, "field 'activityReject'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RejectActivity target = this.target;
    // Unbinding twice throws. After unbind both fields are null and must not be used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContent = null;
    target.activityReject = null;
  }
}
