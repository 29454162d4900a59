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
 * Binds the views of QhQualityQuestionDetailActivity to its fields and clears them in unbind.
 * Every lookup is required: if the layout lacks one of these ids, or holds a view of another type,
 * construction throws, and the error quotes the field name.
 */
public class QhQualityQuestionDetailActivity_ViewBinding implements Unbinder {
  private QhQualityQuestionDetailActivity target;

  /**
   * Views are looked up in the window's decor view, so the activity's content layout must already
   * be set when this runs.
   */
  public QhQualityQuestionDetailActivity_ViewBinding(QhQualityQuestionDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QhQualityQuestionDetailActivity_ViewBinding(QhQualityQuestionDetailActivity target,
      View source) {
    this.target = target;

    // The fields set here must match the fields nulled in unbind. A new binding needs its own
    // reset there, or the view stays referenced.
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlHeadMonth = Utils.findRequiredViewAsType(source, R.id.rl_head_month, "field 'rlHeadMonth'", RelativeLayout.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.tvTujian = Utils.findRequiredViewAsType(source, R.id.tv_tujian, "field 'tvTujian'", TextView.class);
    target.tvJidian = Utils.findRequiredViewAsType(source, R.id.tv_jidian, "field 'tvJidian'", TextView.class);
    target.tvShuinuan = Utils.findRequiredViewAsType(source, R.id.tv_shuinuan, "field 'tvShuinuan'", TextView.class);
    target.tvOther = Utils.findRequiredViewAsType(source, R.id.tv_other, "field 'tvOther'", TextView.class);
    target.rlQuestionType = Utils.findRequiredViewAsType(source, R.id.rl_question_type, "field 'rlQuestionType'", RelativeLayout.class);
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
    target.ivA = Utils.findRequiredViewAsType(source, R.id.iv_a, "field 'ivA'", ImageView.class);
    target.ivB = Utils.findRequiredViewAsType(source, R.id.iv_b, "field 'ivB'", ImageView.class);
    target.ivC = Utils.findRequiredViewAsType(source, R.id.iv_c, "field 'ivC'", ImageView.class);
    target.ivD = Utils.findRequiredViewAsType(source, R.id.iv_d, "field 'ivD'", ImageView.class);
    target.ivE = Utils.findRequiredViewAsType(source, R.id.iv_e, "field 'ivE'", ImageView.class);
    target.llScore = Utils.findRequiredViewAsType(source, R.id.ll_score, "field 'llScore'", LinearLayout.class);
    target.edtDesc = Utils.findRequiredViewAsType(source, R.id.edt_desc, "field 'edtDesc'", EditText.class);
    target.tvPhoto = Utils.findRequiredViewAsType(source, R.id.tv_photo, "field 'tvPhoto'", TextView.class);
    target.llPhotoList = Utils.findRequiredViewAsType(source, R.id.ll_photo_list, "field 'llPhotoList'", LinearLayout.class);
    target.tvMovie = Utils.findRequiredViewAsType(source, R.id.tv_movie, "field 'tvMovie'", TextView.class);
    target.llMovieList = Utils.findRequiredViewAsType(source, R.id.ll_movie_list, "field 'llMovieList'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.rlAll = Utils.findRequiredViewAsType(source, R.id.rl_all, "field 'rlAll'", RelativeLayout.class);
    target.tvQuestionType = Utils.findRequiredViewAsType(source, R.id.tv_question_type, "field 'tvQuestionType'", TextView.class);
    target.ivTakePhoto = Utils.findRequiredViewAsType(source, R.id.iv_take_photo, "field 'ivTakePhoto'", ImageView.class);
    target.ivTakeMovie = Utils.findRequiredViewAsType(source, R.id.iv_take_movie, "field 'ivTakeMovie'", ImageView.class);
    target.tvRevise = Utils.findRequiredViewAsType(source, R.id.tv_revise, "field 'tvRevise'", TextView.class);
  }

  @Override
  public void unbind() {
    // target is cleared before the fields are reset, so a second unbind finds null and throws
    // instead of running again.
    QhQualityQuestionDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the view tree be collected while the activity object may
    // still be held.
    target.rlBack = null;
    target.tvTitle = null;
    target.rlHeadMonth = null;
    target.llTop = null;
    target.tvTujian = null;
    target.tvJidian = null;
    target.tvShuinuan = null;
    target.tvOther = null;
    target.rlQuestionType = null;
    target.tvQuestion = null;
    target.ivA = null;
    target.ivB = null;
    target.ivC = null;
    target.ivD = null;
    target.ivE = null;
    target.llScore = null;
    target.edtDesc = null;
    target.tvPhoto = null;
    target.llPhotoList = null;
    target.tvMovie = null;
    target.llMovieList = null;
    target.scrollView = null;
    target.rlAll = null;
    target.tvQuestionType = null;
    target.ivTakePhoto = null;
    target.ivTakeMovie = null;
    target.tvRevise = null;
  }
}
