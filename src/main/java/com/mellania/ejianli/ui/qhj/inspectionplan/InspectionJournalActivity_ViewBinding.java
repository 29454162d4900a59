package com.mellania.ejianli.ui.qhj.inspectionplan;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

/**
 * Binds the back button and the recycler view from the activity's decor view. Either missing view
 * fails at bind time.
 */
public class InspectionJournalActivity_ViewBinding implements Unbinder {
  private InspectionJournalActivity target;

  public InspectionJournalActivity_ViewBinding(InspectionJournalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InspectionJournalActivity_ViewBinding(InspectionJournalActivity target, View source) {
    this.target = target;

    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.superRecyclerView = Utils.findRequiredViewAsType(source, R.id.super_recycler_view, "field 'superRecyclerView'", SuperRecyclerView.class);
  }

  @Override
  public void unbind() {
    InspectionJournalActivity target = this.target;
    // Unbinding twice throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBack = null;
    target.superRecyclerView = null;
  }
}
