package com.mellania.ejianli.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;

/**
 * Fills the view fields of CreateBigEventActivity by id and clears them again in unbind().
 */
public class CreateBigEventActivity_ViewBinding implements Unbinder {
  private CreateBigEventActivity target;

  public CreateBigEventActivity_ViewBinding(CreateBigEventActivity target) {
    // Uses the window's decor view as root, so the layout must already be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public CreateBigEventActivity_ViewBinding(CreateBigEventActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws instead of leaving
    // the field null.
    target.tvBigEvent = Utils.findRequiredViewAsType(source, R.id.tv_big_event, "field 'tvBigEvent'", TextView.class);
    target.tvProcess = Utils.findRequiredViewAsType(source, R.id.tv_process, "field 'tvProcess'", TextView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.activityCreateBigEvent = Utils.findRequiredViewAsType(source, R.id.activity_create_big_event, "field 'activityCreateBigEvent'", LinearLayout.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
    target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
    target.tvProjectFloor = Utils.findRequiredViewAsType(source, R.id.tv_project_floor, "field 'tvProjectFloor'", TextView.class);
  }

  @Override
  public void unbind() {
    CreateBigEventActivity target = this.target;
    // unbind() may run only once. A second call throws, because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.tvBigEvent = null;
    target.tvProcess = null;
    target.etTitle = null;
    target.tvTime = null;
    target.activityCreateBigEvent = null;
    target.etContent = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tvAdd = null;
    target.llAll = null;
    target.tvProjectFloor = null;
  }
}
