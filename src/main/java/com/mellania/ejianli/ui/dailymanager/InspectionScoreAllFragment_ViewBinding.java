package com.mellania.ejianli.ui.dailymanager;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;

/**
 * Binds and clears the view fields of InspectionScoreAllFragment for ButterKnife.
 */
public class InspectionScoreAllFragment_ViewBinding implements Unbinder {
    private InspectionScoreAllFragment target;

    public InspectionScoreAllFragment_ViewBinding(InspectionScoreAllFragment target, View source) {
        this.target = target;

        // Throws if an id is missing or has another view type, so all six views, ll_all included,
        // must be in fragment_inspection_score_all.
        target.rlLookChart = Utils.findRequiredViewAsType(source, R.id.rl_look_chart, "field 'rlLookChart'", RelativeLayout.class);
        target.rlProjectScore = Utils.findRequiredViewAsType(source, R.id.rl_project_score, "field 'rlProjectScore'", RelativeLayout.class);
        target.rlGradeScore = Utils.findRequiredViewAsType(source, R.id.rl_grade_score, "field 'rlGradeScore'", RelativeLayout.class);
        target.rlGradeChart = Utils.findRequiredViewAsType(source, R.id.rl_grade_chart, "field 'rlGradeChart'", RelativeLayout.class);
        target.rlProjectSafe = Utils.findRequiredViewAsType(source, R.id.rl_project_safe, "field 'rlProjectSafe'", RelativeLayout.class);
        target.ll_all = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'll_all'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // A second unbind throws rather than silently doing nothing.
        InspectionScoreAllFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlLookChart = null;
        target.rlProjectScore = null;
        target.rlGradeScore = null;
        target.rlGradeChart = null;
        target.rlProjectSafe = null;
        target.ll_all = null;
    }
}
