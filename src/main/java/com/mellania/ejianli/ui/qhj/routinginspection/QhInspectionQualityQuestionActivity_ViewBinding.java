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
 * Looks up every view field of QhInspectionQualityQuestionActivity by id when binding, and nulls
 * them all again when unbinding. A field added to the activity needs a lookup here and a matching
 * clear in unbind.
 */
public class QhInspectionQualityQuestionActivity_ViewBinding implements Unbinder {
  private QhInspectionQualityQuestionActivity target;

  public QhInspectionQualityQuestionActivity_ViewBinding(QhInspectionQualityQuestionActivity target) {
    // The window's decor view is the search root, so the activity must set its content view before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public QhInspectionQualityQuestionActivity_ViewBinding(QhInspectionQualityQuestionActivity target,
      View source) {
    this.target = target;

    // Each lookup is required. A missing id or a view of another type throws at bind time, with a
    // message naming the quoted field.
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlHeadMonth = Utils.findRequiredViewAsType(source, R.id.rl_head_month, "field 'rlHeadMonth'", RelativeLayout.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.tvTujian = Utils.findRequiredViewAsType(source, R.id.tv_tujian, "field 'tvTujian'", TextView.class);
    target.tvJidian = Utils.findRequiredViewAsType(source, R.id.tv_jidian, "field 'tvJidian'", TextView.class);
    target.tvShuinuan = Utils.findRequiredViewAsType(source, R.id.tv_shuinuan, "field 'tvShuinuan'", TextView.class);
    target.tvOther = Utils.findRequiredViewAsType(source, R.id.tv_other, "field 'tvOther'", TextView.class);
    target.rlQuestionType = Utils.findRequiredViewAsType(source, R.id.rl_question_type, "field 'rlQuestionType'", RelativeLayout.class);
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
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'tvQuestion'", TextView.class);
    // These five image views are bound one by one. Each needs its own id in the layout, or binding
    // fails.
    target.ivA = Utils.findRequiredViewAsType(source, R.id.iv_a, "field 'ivA'", ImageView.class);
    target.ivB = Utils.findRequiredViewAsType(source, R.id.iv_b, "field 'ivB'", ImageView.class);
    target.ivC = Utils.findRequiredViewAsType(source, R.id.iv_c, "field 'ivC'", ImageView.class);
    target.ivD = Utils.findRequiredViewAsType(source, R.id.iv_d, "field 'ivD'", ImageView.class);
    target.ivE = Utils.findRequiredViewAsType(source, R.id.iv_e, "field 'ivE'", ImageView.class);
    target.llScore = Utils.findRequiredViewAsType(source, R.id.ll_score, "field 'llScore'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    QhInspectionQualityQuestionActivity target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the activity's references to its views once bindings are released.
    target.rlBack = null;
    target.tvTitle = null;
    target.rlHeadMonth = null;
    target.llTop = null;
    target.tvTujian = null;
    target.tvJidian = null;
    target.tvShuinuan = null;
    target.tvOther = null;
    target.rlQuestionType = null;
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
    target.tvQuestion = null;
    target.ivA = null;
    target.ivB = null;
    target.ivC = null;
    target.ivD = null;
    target.ivE = null;
    target.llScore = null;
  }
}
