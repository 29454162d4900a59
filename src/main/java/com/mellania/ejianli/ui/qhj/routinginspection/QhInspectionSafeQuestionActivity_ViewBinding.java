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
 * Copies views from the activity layout into the activity's fields by resource id, and clears them
 * again in unbind.
 */
public class QhInspectionSafeQuestionActivity_ViewBinding implements Unbinder {
  private QhInspectionSafeQuestionActivity target;

  public QhInspectionSafeQuestionActivity_ViewBinding(
      QhInspectionSafeQuestionActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set; otherwise every required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  public QhInspectionSafeQuestionActivity_ViewBinding(
      QhInspectionSafeQuestionActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the field, if the id is missing from the
    // layout or its view is not of the given class.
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
    target.ivTakePhoto = Utils.findRequiredViewAsType(source, R.id.iv_take_photo, "field 'ivTakePhoto'", ImageView.class);
    target.llPhotoList = Utils.findRequiredViewAsType(source, R.id.ll_photo_list, "field 'llPhotoList'", LinearLayout.class);
    target.tvMovie = Utils.findRequiredViewAsType(source, R.id.tv_movie, "field 'tvMovie'", TextView.class);
    target.ivTakeMovie = Utils.findRequiredViewAsType(source, R.id.iv_take_movie, "field 'ivTakeMovie'", ImageView.class);
    target.llMovieList = Utils.findRequiredViewAsType(source, R.id.ll_movie_list, "field 'llMovieList'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tvSend'", TextView.class);
    target.rlAll = Utils.findRequiredViewAsType(source, R.id.rl_all, "field 'rlAll'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    QhInspectionSafeQuestionActivity target = this.target;
    // A second unbind throws rather than doing nothing, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are nulled, so this binding no longer
    // holds the activity.
    this.target = null;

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
    target.ivTakePhoto = null;
    target.llPhotoList = null;
    target.tvMovie = null;
    target.ivTakeMovie = null;
    target.llMovieList = null;
    target.scrollView = null;
    target.tvSend = null;
    target.rlAll = null;
  }
}
