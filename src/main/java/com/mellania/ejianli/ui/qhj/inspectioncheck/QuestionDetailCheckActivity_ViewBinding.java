package com.mellania.ejianli.ui.qhj.inspectioncheck;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;

/**
 * Binds every view field of QuestionDetailCheckActivity, and unbind() clears those same fields. A
 * field added here needs a matching null assignment in unbind().
 */
public class QuestionDetailCheckActivity_ViewBinding implements Unbinder {
    private QuestionDetailCheckActivity target;

    public QuestionDetailCheckActivity_ViewBinding(QuestionDetailCheckActivity target) {
        // With no source view given, lookups search the whole window's decor view, so the
        // activity's layout must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public QuestionDetailCheckActivity_ViewBinding(QuestionDetailCheckActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is of another type. The
        // quoted field name only appears in that error message.
        target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvQuestionOne = Utils.findRequiredViewAsType(source, R.id.tv_question_one, "field 'tvQuestionOne'", TextView.class);
        target.tvQuestionTwo = Utils.findRequiredViewAsType(source, R.id.tv_question_two, "field 'tvQuestionTwo'", TextView.class);
        target.edtScore = Utils.findRequiredViewAsType(source, R.id.edt_score, "field 'edtScore'", EditText.class);
        target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
        target.llScore = Utils.findRequiredViewAsType(source, R.id.ll_score, "field 'llScore'", LinearLayout.class);
        target.edtDesc = Utils.findRequiredViewAsType(source, R.id.edt_desc, "field 'edtDesc'", EditText.class);
        target.tvPhoto = Utils.findRequiredViewAsType(source, R.id.tv_photo, "field 'tvPhoto'", TextView.class);
        target.llPhotoList = Utils.findRequiredViewAsType(source, R.id.ll_photo_list, "field 'llPhotoList'", LinearLayout.class);
        target.tvMovie = Utils.findRequiredViewAsType(source, R.id.tv_movie, "field 'tvMovie'", TextView.class);
        target.llMovieList = Utils.findRequiredViewAsType(source, R.id.ll_movie_list, "field 'llMovieList'", LinearLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
        target.rlAll = Utils.findRequiredViewAsType(source, R.id.rl_all, "field 'rlAll'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        QuestionDetailCheckActivity target = this.target;
        // A second unbind() fails loudly instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so even a later call after a partial unbind is
        // reported as already cleared.
        this.target = null;

        target.rlBack = null;
        target.tvTitle = null;
        target.tvQuestionOne = null;
        target.tvQuestionTwo = null;
        target.edtScore = null;
        target.tvScore = null;
        target.llScore = null;
        target.edtDesc = null;
        target.tvPhoto = null;
        target.llPhotoList = null;
        target.tvMovie = null;
        target.llMovieList = null;
        target.scrollView = null;
        target.rlAll = null;
    }
}
