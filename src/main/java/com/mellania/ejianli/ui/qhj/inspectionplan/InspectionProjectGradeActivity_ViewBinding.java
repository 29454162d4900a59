package com.mellania.ejianli.ui.qhj.inspectionplan;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

public class InspectionProjectGradeActivity_ViewBinding implements Unbinder {
  private InspectionProjectGradeActivity target;

  public InspectionProjectGradeActivity_ViewBinding(InspectionProjectGradeActivity target) {
    // Uses the decor view, so any id in the window's hierarchy can be found.
    this(target, target.getWindow().getDecorView());
  }

  public InspectionProjectGradeActivity_ViewBinding(InspectionProjectGradeActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.tvSetting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'tvSetting'", TextView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.activityInspectionProjectGrade = Utils.findRequiredViewAsType(source, R.id.activity_inspection_project_grade, "field 'activityInspectionProjectGrade'", LinearLayout.class);
    target.superRecyclerView = Utils.findRequiredViewAsType(source, R.id.super_recycler_view, "field 'superRecyclerView'", SuperRecyclerView.class);
  }

  @Override
  public void unbind() {
    InspectionProjectGradeActivity target = this.target;
    // A second unbind throws. After unbind the fields are null, so code touching them afterwards
    // gets null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBack = null;
    target.tvSetting = null;
    target.llTop = null;
    target.tvTime = null;
    target.activityInspectionProjectGrade = null;
    target.superRecyclerView = null;
  }
}
