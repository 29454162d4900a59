package com.mellania.ejianli.ui.qhj.inspectioncheck;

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
 * Binds the views of AddCheckQuestionActivity's layout into the activity's fields, and clears them
 * again in unbind().
 */
public class AddCheckQuestionActivity_ViewBinding implements Unbinder {
  private AddCheckQuestionActivity target;

  /**
   * This form looks views up in the activity window's decor view, so the content view must already
   * be set when it runs.
   */
  public AddCheckQuestionActivity_ViewBinding(AddCheckQuestionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddCheckQuestionActivity_ViewBinding(AddCheckQuestionActivity target, View source) {
    this.target = target;

    // Every lookup is required. A missing id or a view of the wrong type throws, with the quoted
    // field name in the message, so each quoted name must match the activity field.
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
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
    target.ll_all = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'll_all'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AddCheckQuestionActivity target = this.target;
    // unbind() may run only once. A second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are nulled, so afterwards the binding holds no
    // reference to the activity.
    this.target = null;

    target.rlBack = null;
    target.tvTitle = null;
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
    target.ll_all = null;
  }
}
