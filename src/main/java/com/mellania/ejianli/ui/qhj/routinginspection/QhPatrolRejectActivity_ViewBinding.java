package com.mellania.ejianli.ui.qhj.routinginspection;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;

public class QhPatrolRejectActivity_ViewBinding implements Unbinder {
  private QhPatrolRejectActivity target;

  public QhPatrolRejectActivity_ViewBinding(QhPatrolRejectActivity target) {
    // Looking views up from the decor view covers the whole window, including the layout set in
    // onCreate.
    this(target, target.getWindow().getDecorView());
  }

  public QhPatrolRejectActivity_ViewBinding(QhPatrolRejectActivity target, View source) {
    this.target = target;

    // Throws if a view is missing or has the wrong type, naming the field in the message.
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.tvReject = Utils.findRequiredViewAsType(source, R.id.tv_reject, "field 'tvReject'", TextView.class);
    target.edtReason = Utils.findRequiredViewAsType(source, R.id.edt_reason, "field 'edtReason'", EditText.class);
    target.edtScore = Utils.findRequiredViewAsType(source, R.id.edt_score, "field 'edtScore'", EditText.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
  }

  @Override
  public void unbind() {
    QhPatrolRejectActivity target = this.target;
    // Unbinding is allowed only once. A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBack = null;
    target.tvReject = null;
    target.edtReason = null;
    target.edtScore = null;
    target.tvScore = null;
  }
}
