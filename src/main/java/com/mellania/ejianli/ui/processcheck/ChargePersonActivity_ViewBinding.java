package com.mellania.ejianli.ui.processcheck;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;

public class ChargePersonActivity_ViewBinding implements Unbinder {
  private ChargePersonActivity target;

  public ChargePersonActivity_ViewBinding(ChargePersonActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChargePersonActivity_ViewBinding(ChargePersonActivity target, View source) {
    this.target = target;

    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.elvCompany = Utils.findRequiredViewAsType(source, R.id.elv_company, "field 'elvCompany'", ExpandableListView.class);
  }

  @Override
  public void unbind() {
    ChargePersonActivity target = this.target;
    // A second unbind throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBack = null;
    target.tvFinish = null;
    target.llTop = null;
    target.elvCompany = null;
  }
}
