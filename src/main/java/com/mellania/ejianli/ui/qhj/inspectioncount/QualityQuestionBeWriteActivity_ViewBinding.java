package com.mellania.ejianli.ui.qhj.inspectioncount;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;

/**
 * Assigns the activity's annotated view fields from a view tree, and clears them again in unbind.
 */
public class QualityQuestionBeWriteActivity_ViewBinding implements Unbinder {
    private QualityQuestionBeWriteActivity target;

    public QualityQuestionBeWriteActivity_ViewBinding(QualityQuestionBeWriteActivity target) {
        // Searches the whole window, so the content layout must be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    public QualityQuestionBeWriteActivity_ViewBinding(QualityQuestionBeWriteActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type, naming the
        // field in the message.
        target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
        target.activityQualityQuestionBeWrite = Utils.findRequiredViewAsType(source, R.id.activity_quality_question_be_write, "field 'activityQualityQuestionBeWrite'", LinearLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvMonthTime = Utils.findRequiredViewAsType(source, R.id.tv_month_time, "field 'tvMonthTime'", TextView.class);
        target.tvSearchOne = Utils.findRequiredViewAsType(source, R.id.tv_search_one, "field 'tvSearchOne'", TextView.class);
    }

    @Override
    public void unbind() {
        QualityQuestionBeWriteActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so any later unbind call fails the check above.
        this.target = null;

        target.rlBack = null;
        target.activityQualityQuestionBeWrite = null;
        target.tvTitle = null;
        target.tvMonthTime = null;
        target.tvSearchOne = null;
    }
}
