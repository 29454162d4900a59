package com.mellania.ejianli.ui.qhj.routinginspection;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;

/**
 * Binds rlBack and tvContent. Both are required, so a layout lacking either id makes construction
 * throw.
 */
public class QhRectificationNoticeActivity_ViewBinding implements Unbinder {
  private QhRectificationNoticeActivity target;

  public QhRectificationNoticeActivity_ViewBinding(QhRectificationNoticeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QhRectificationNoticeActivity_ViewBinding(QhRectificationNoticeActivity target,
      View source) {
    this.target = target;

    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    QhRectificationNoticeActivity target = this.target;
    // A second unbind throws, because target is cleared before the fields are reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBack = null;
    target.tvContent = null;
  }
}
