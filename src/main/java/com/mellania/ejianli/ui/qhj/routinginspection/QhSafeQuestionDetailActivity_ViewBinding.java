package com.mellania.ejianli.ui.qhj.routinginspection;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;

/**
 * Binds the views of QhSafeQuestionDetailActivity. Each id is required and type-checked, so a
 * missing or differently typed view makes construction throw with the quoted field name.
 */
public class QhSafeQuestionDetailActivity_ViewBinding implements Unbinder {
  private QhSafeQuestionDetailActivity target;

  /**
   * Uses the window's decor view as the search root, which only works after the content layout has
   * been set.
   */
  public QhSafeQuestionDetailActivity_ViewBinding(QhSafeQuestionDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QhSafeQuestionDetailActivity_ViewBinding(QhSafeQuestionDetailActivity target,
      View source) {
    this.target = target;

    // Each lookup is independent, so their order does not matter. Every field bound here needs a
    // matching reset in unbind.
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlHeadMonth = Utils.findRequiredViewAsType(source, R.id.rl_head_month, "field 'rlHeadMonth'", RelativeLayout.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.tvTujian = Utils.findRequiredViewAsType(source, R.id.tv_tujian, "field 'tvTujian'", TextView.class);
    target.tvJidian = Utils.findRequiredViewAsType(source, R.id.tv_jidian, "field 'tvJidian'", TextView.class);
    target.tvShuinuan = Utils.findRequiredViewAsType(source, R.id.tv_shuinuan, "field 'tvShuinuan'", TextView.class);
    target.tvOther = Utils.findRequiredViewAsType(source, R.id.tv_other, "field 'tvOther'", TextView.class);
    target.rlQuestionType = Utils.findRequiredViewAsType(source, R.id.rl_question_type, "field 'rlQuestionType'", RelativeLayout.class);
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
    target.ivTakePhoto = Utils.findRequiredViewAsType(source, R.id.iv_take_photo, "field 'ivTakePhoto'", ImageView.class);
    target.ivTakeMovie = Utils.findRequiredViewAsType(source, R.id.iv_take_movie, "field 'ivTakeMovie'", ImageView.class);
    target.tvRevise = Utils.findRequiredViewAsType(source, R.id.tv_revise, "field 'tvRevise'", TextView.class);
    target.tvQuestionType = Utils.findRequiredViewAsType(source, R.id.tv_question_type, "field 'tvQuestionType'", TextView.class);
  }

  @Override
  public void unbind() {
    // Taking target into a local and clearing the field first makes a repeated unbind fail with an
    // exception rather than silently succeed.
    QhSafeQuestionDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity holds no view references, and any later access to these fields sees
    // null.
    target.rlBack = null;
    target.tvTitle = null;
    target.rlHeadMonth = null;
    target.llTop = null;
    target.tvTujian = null;
    target.tvJidian = null;
    target.tvShuinuan = null;
    target.tvOther = null;
    target.rlQuestionType = null;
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
    target.ivTakePhoto = null;
    target.ivTakeMovie = null;
    target.tvRevise = null;
    target.tvQuestionType = null;
  }
}
