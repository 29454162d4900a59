package com.mellania.ejianli.ui.qhj.projectscore;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;
import com.mellania.ejianli.view.MainViewPager;

/**
 * Fills rlBack, btnQuality, btnSafe and viewPager of ProjectScoreActivity and nulls them in
 * unbind.
 */
public class ProjectScoreActivity_ViewBinding implements Unbinder {
  private ProjectScoreActivity target;

  public ProjectScoreActivity_ViewBinding(ProjectScoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProjectScoreActivity_ViewBinding(ProjectScoreActivity target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view has another type.
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.btnQuality = Utils.findRequiredViewAsType(source, R.id.btn_quality, "field 'btnQuality'", Button.class);
    target.btnSafe = Utils.findRequiredViewAsType(source, R.id.btn_safe, "field 'btnSafe'", Button.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", MainViewPager.class);
  }

  @Override
  public void unbind() {
    ProjectScoreActivity target = this.target;
    // Unbinding twice is an error. target is cleared first, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlBack = null;
    target.btnQuality = null;
    target.btnSafe = null;
    target.viewPager = null;
  }
}
