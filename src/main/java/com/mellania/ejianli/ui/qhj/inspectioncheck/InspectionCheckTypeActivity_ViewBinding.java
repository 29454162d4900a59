package com.mellania.ejianli.ui.qhj.inspectioncheck;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;
import com.mellania.ejianli.view.NewJournalPickerView;
import com.mellania.ejianli.view.TimePickerView;

public class InspectionCheckTypeActivity_ViewBinding implements Unbinder {
  private InspectionCheckTypeActivity target;

  public InspectionCheckTypeActivity_ViewBinding(InspectionCheckTypeActivity target) {
    // The window's decor view is the search root, so this must run after the activity's layout is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public InspectionCheckTypeActivity_ViewBinding(InspectionCheckTypeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent from the layout or the view has another
    // type, so the layout and the field types must stay in step.
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.rlHeadMonth = Utils.findRequiredViewAsType(source, R.id.rl_head_month, "field 'rlHeadMonth'", RelativeLayout.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.ivInspectionDay = Utils.findRequiredViewAsType(source, R.id.iv_inspection_day, "field 'ivInspectionDay'", ImageView.class);
    target.ivInspectionWeek = Utils.findRequiredViewAsType(source, R.id.iv_inspection_week, "field 'ivInspectionWeek'", ImageView.class);
    target.ivInspectionMonth = Utils.findRequiredViewAsType(source, R.id.iv_inspection_month, "field 'ivInspectionMonth'", ImageView.class);
    target.ivInspectionNoTime = Utils.findRequiredViewAsType(source, R.id.iv_inspection_no_time, "field 'ivInspectionNoTime'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.timePicker = Utils.findRequiredViewAsType(source, R.id.time_picker, "field 'timePicker'", TimePickerView.class);
    target.llTimePicker = Utils.findRequiredViewAsType(source, R.id.ll_time_picker, "field 'llTimePicker'", LinearLayout.class);
    target.llTimeWeek = Utils.findRequiredViewAsType(source, R.id.ll_time_week, "field 'llTimeWeek'", LinearLayout.class);
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
    target.weekYear = Utils.findRequiredViewAsType(source, R.id.week_year, "field 'weekYear'", NewJournalPickerView.class);
    target.weekMonth = Utils.findRequiredViewAsType(source, R.id.week_month, "field 'weekMonth'", NewJournalPickerView.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
  }

  @Override
  public void unbind() {
    InspectionCheckTypeActivity target = this.target;
    // target is cleared before the fields, so a second unbind call always throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views.
    target.rlBack = null;
    target.rlHeadMonth = null;
    target.llTop = null;
    target.ivInspectionDay = null;
    target.ivInspectionWeek = null;
    target.ivInspectionMonth = null;
    target.ivInspectionNoTime = null;
    target.tvTime = null;
    target.timePicker = null;
    target.llTimePicker = null;
    target.llTimeWeek = null;
    target.tvYear = null;
    target.weekYear = null;
    target.weekMonth = null;
    target.tvFinish = null;
  }
}
