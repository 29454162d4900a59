package com.mellania.ejianli.base.project;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;

/**
 * Clears the bound views from the activity when unbind() is called.
 */
public class MeetRoomListActivity_ViewBinding implements Unbinder {
  private MeetRoomListActivity target;

  /**
   * Binds against the activity's own window, so every view below must be in its content layout.
   */
  public MeetRoomListActivity_ViewBinding(MeetRoomListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is missing or has another type. The quoted field name only goes
   * into that error message.
   */
  public MeetRoomListActivity_ViewBinding(MeetRoomListActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
    target.llBaseRight = Utils.findRequiredViewAsType(source, R.id.ll_base_right, "field 'llBaseRight'", LinearLayout.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.llContentMeet = Utils.findRequiredViewAsType(source, R.id.ll_content_meet, "field 'llContentMeet'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Unbinding is allowed once. target is cleared before the fields, so a second call always
    // throws instead of touching the activity again.
    MeetRoomListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.llBack = null;
    target.tvTitle = null;
    target.ivMore = null;
    target.llBaseRight = null;
    target.llTitle = null;
    target.tvSearch = null;
    target.llContent = null;
    target.llContentMeet = null;
  }
}
