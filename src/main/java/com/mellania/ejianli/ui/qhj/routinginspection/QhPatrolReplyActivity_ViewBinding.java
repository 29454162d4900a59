package com.mellania.ejianli.ui.qhj.routinginspection;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;

/**
 * Binds the activity's view fields from its layout and clears them again on unbind.
 */
public class QhPatrolReplyActivity_ViewBinding implements Unbinder {
  private QhPatrolReplyActivity target;

  public QhPatrolReplyActivity_ViewBinding(QhPatrolReplyActivity target) {
    // The window's decor view is the root searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  public QhPatrolReplyActivity_ViewBinding(QhPatrolReplyActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The string
    // names the field in that message.
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.rl_top = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rl_top'", RelativeLayout.class);
    target.edtDesc = Utils.findRequiredViewAsType(source, R.id.edt_desc, "field 'edtDesc'", EditText.class);
    target.tvPhoto = Utils.findRequiredViewAsType(source, R.id.tv_photo, "field 'tvPhoto'", TextView.class);
    target.ivTakePhoto = Utils.findRequiredViewAsType(source, R.id.iv_take_photo, "field 'ivTakePhoto'", ImageView.class);
    target.llPhotoList = Utils.findRequiredViewAsType(source, R.id.ll_photo_list, "field 'llPhotoList'", LinearLayout.class);
    target.tvReply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tvReply'", TextView.class);
    target.rlAll = Utils.findRequiredViewAsType(source, R.id.rl_all, "field 'rlAll'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    QhPatrolReplyActivity target = this.target;
    // Unbinding twice is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the activity's references to the views.
    target.rlBack = null;
    target.rl_top = null;
    target.edtDesc = null;
    target.tvPhoto = null;
    target.ivTakePhoto = null;
    target.llPhotoList = null;
    target.tvReply = null;
    target.rlAll = null;
  }
}
