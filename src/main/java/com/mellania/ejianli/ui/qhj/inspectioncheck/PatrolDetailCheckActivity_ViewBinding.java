package com.mellania.ejianli.ui.qhj.inspectioncheck;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;

/**
 * Provides unbinding from views in {@link PatrolDetailCheckActivity}.
 */
public class PatrolDetailCheckActivity_ViewBinding implements Unbinder {
  private PatrolDetailCheckActivity target;

  public PatrolDetailCheckActivity_ViewBinding(PatrolDetailCheckActivity target) {
    // Uses the decor view as the source, so views are looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public PatrolDetailCheckActivity_ViewBinding(PatrolDetailCheckActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has a different type.
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.iv_location = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'iv_location'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPersonName = Utils.findRequiredViewAsType(source, R.id.tv_person_name, "field 'tvPersonName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.llQuestion = Utils.findRequiredViewAsType(source, R.id.ll_question, "field 'llQuestion'", LinearLayout.class);
    target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
  }

  @Override
  public void unbind() {
    PatrolDetailCheckActivity target = this.target;
    // unbind may only be called once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a later call fails fast even if the activity is
    // reused.
    this.target = null;

    // Dropping the view references keeps the activity from holding views after unbinding.
    target.rlBack = null;
    target.rlTop = null;
    target.ivIcon = null;
    target.iv_location = null;
    target.tvName = null;
    target.tvPersonName = null;
    target.tvTime = null;
    target.tvCode = null;
    target.llQuestion = null;
    target.llAll = null;
    target.scrollView = null;
    target.tvType = null;
  }
}
