package com.mellania.ejianli.ui.monthlypricing;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;

/**
 * findRequiredViewAsType throws if either id is missing from the layout or the view is not the
 * expected type.
 */
public class ReviewMonthlyStepActivity_ViewBinding implements Unbinder {
  private ReviewMonthlyStepActivity target;

  public ReviewMonthlyStepActivity_ViewBinding(ReviewMonthlyStepActivity target) {
    // This form binds against the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ReviewMonthlyStepActivity_ViewBinding(ReviewMonthlyStepActivity target, View source) {
    this.target = target;

    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.activityReject = Utils.findRequiredViewAsType(source, R.id.activity_reject, "field 'activityReject'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ReviewMonthlyStepActivity target = this.target;
    // unbind may run only once. A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContent = null;
    target.activityReject = null;
  }
}
