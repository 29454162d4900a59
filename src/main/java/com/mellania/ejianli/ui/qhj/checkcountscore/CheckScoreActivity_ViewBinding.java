package com.mellania.ejianli.ui.qhj.checkcountscore;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import lecho.lib.hellocharts.view.LineChartView;

public class CheckScoreActivity_ViewBinding implements Unbinder {
	private CheckScoreActivity target;

	/**
	 * Views are found in the decor view, so the content layout must already be set when this runs.
	 */
	public CheckScoreActivity_ViewBinding(CheckScoreActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public CheckScoreActivity_ViewBinding(CheckScoreActivity target, View source) {
		this.target = target;

		// Each lookup is required: a missing id or a view of another type throws here, at bind
		// time.
		target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
		target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
		target.lineChartView = Utils.findRequiredViewAsType(source, R.id.line_chart_view, "field 'lineChartView'", LineChartView.class);
		target.superRecyclerView = Utils.findRequiredViewAsType(source, R.id.super_recycler_view, "field 'superRecyclerView'", SuperRecyclerView.class);
		target.activityCheckScore = Utils.findRequiredViewAsType(source, R.id.activity_check_score, "field 'activityCheckScore'", LinearLayout.class);
	}

	@Override
	public void unbind() {
		CheckScoreActivity target = this.target;
		// Unbinding works once only. A second call throws, because the target was already cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.rlBack = null;
		target.tvSign = null;
		target.lineChartView = null;
		target.superRecyclerView = null;
		target.activityCheckScore = null;
	}
}
