package com.mellania.ejianli.ui.qhj;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;

import lecho.lib.hellocharts.view.LineChartView;

public class QualitySafeScoreActivity_ViewBinding implements Unbinder {
  private QualitySafeScoreActivity target;

  public QualitySafeScoreActivity_ViewBinding(QualitySafeScoreActivity target) {
    // Binds against the window's decor view, so the activity's content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public QualitySafeScoreActivity_ViewBinding(QualitySafeScoreActivity target, View source) {
    this.target = target;

    // A required view missing from the layout throws, with the field name in the message.
    target.viewTop = Utils.findRequiredView(source, R.id.view_top, "field 'viewTop'");
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.lineChartView = Utils.findRequiredViewAsType(source, R.id.line_chart_view, "field 'lineChartView'", LineChartView.class);
    target.activityQualitySafeScore = Utils.findRequiredViewAsType(source, R.id.activity_quality_safe_score, "field 'activityQualitySafeScore'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    QualitySafeScoreActivity target = this.target;
    // unbind may run only once; a second call throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewTop = null;
    target.rlBack = null;
    target.tvTitle = null;
    target.llTop = null;
    target.lineChartView = null;
    target.activityQualitySafeScore = null;
  }
}
