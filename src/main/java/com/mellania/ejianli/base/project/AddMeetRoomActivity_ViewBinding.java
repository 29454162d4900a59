/*
 * Wires AddMeetRoomActivity's fields to the views in its layout and routes six clickable views to
 * the one onClick method on the activity. The constructor must run after the activity's content
 * view is set, because it looks up every id and fails at once if one is missing. The six clickable
 * views are also kept in fields of their own. unbind() can then clear their listeners after the
 * activity's fields are nulled. A binding can be unbound only once.
 */
package com.mellania.ejianli.base.project;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mellania.R;

/**
 * Binds AddMeetRoomActivity's annotated views and sends clicks on back, save, device name, start
 * time, end time and the in-use switch to its onClick.
 */
public class AddMeetRoomActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is how a second unbind() call is detected.
   */
  private AddMeetRoomActivity target;
  /**
   * The six view fields below exist only so unbind() can remove the click listeners it set; the
   * activity's own fields are nulled before that happens.
   */
  private View viewLlBack;
  private View viewTvSave;
  private View viewTvStartTime;
  private View viewTvEndTime;
  private View viewIvUsed;
  private View viewTvDeviceName;

  /**
   * Uses the window's decor view as the search root, so any id in the activity's whole window can
   * be found.
   */
  public AddMeetRoomActivity_ViewBinding(AddMeetRoomActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous click listeners below can capture it; each listener keeps a
   * reference to the activity until unbind() clears it.
   */
  public AddMeetRoomActivity_ViewBinding(final AddMeetRoomActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description when the id is absent, so a layout edit
    // that drops a view fails here rather than later with a null field.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
    // castView throws if the found view is not a LinearLayout, so a change of view type in the XML
    // must be matched by the field's type.
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    viewLlBack = view;
    // The debouncing listener ignores a repeat tap that arrives before the first one has been
    // handled, so a double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every click goes to the same onClick, which therefore has to tell the views apart by the
        // id of v.
        target.onClick(v);
      }
    });
    // Views with no click handler are found and cast in one step and need no extra field, because
    // nothing on them has to be undone.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llBaseRight = Utils.findRequiredViewAsType(source, R.id.ll_base_right, "field 'llBaseRight'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onClick'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    viewTvSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.edtMeetingroomName = Utils.findRequiredViewAsType(source, R.id.edt_meetingroom_name, "field 'edtMeetingroomName'", EditText.class);
    target.edtNumPeople = Utils.findRequiredViewAsType(source, R.id.edt_num_people, "field 'edtNumPeople'", EditText.class);
    target.gvShebei = Utils.findRequiredViewAsType(source, R.id.gv_shebei, "field 'gvShebei'", GridView.class);
    target.edtAddressMeetingroom = Utils.findRequiredViewAsType(source, R.id.edt_address_meetingroom, "field 'edtAddressMeetingroom'", EditText.class);
    target.edtRemarks = Utils.findRequiredViewAsType(source, R.id.edt_remarks, "field 'edtRemarks'", EditText.class);
    target.rlOpen = Utils.findRequiredViewAsType(source, R.id.rl_open, "field 'rlOpen'", RelativeLayout.class);
    // The start-time, end-time, in-use and device-name views are bound in the same way as back and
    // save, each with its own kept reference.
    view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime' and method 'onClick'");
    target.tvStartTime = Utils.castView(view, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    viewTvStartTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime' and method 'onClick'");
    target.tvEndTime = Utils.castView(view, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    viewTvEndTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    // The field is named iv_used, unlike the camelCase fields around it, and the description
    // string uses that same name.
    view = Utils.findRequiredView(source, R.id.iv_used, "field 'iv_used' and method 'onClick'");
    target.iv_used = Utils.castView(view, R.id.iv_used, "field 'iv_used'", ImageView.class);
    viewIvUsed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_device_name, "field 'tvDeviceName' and method 'onClick'");
    target.tvDeviceName = Utils.castView(view, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    viewTvDeviceName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // llParent is bound last; the order of lookups does not matter, as each one searches source
    // independently.
    target.llParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'llParent'", LinearLayout.class);
  }

  /**
   * Must be called at most once; a second call throws IllegalStateException because target is
   * already null.
   */
  @Override
  public void unbind() {
    AddMeetRoomActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a call that throws part-way through still counts as unbound.
    this.target = null;

    target.llBack = null;
    target.tvTitle = null;
    target.llBaseRight = null;
    target.tvSave = null;
    target.llContent = null;
    target.edtMeetingroomName = null;
    target.edtNumPeople = null;
    target.gvShebei = null;
    target.edtAddressMeetingroom = null;
    target.edtRemarks = null;
    target.rlOpen = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.llTitle = null;
    target.iv_used = null;
    target.tvDeviceName = null;
    target.llParent = null;

    // Removing the listeners drops the views' references to the anonymous listeners that captured
    // the activity; the kept view fields are then nulled as well.
    viewLlBack.setOnClickListener(null);
    viewLlBack = null;
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
    viewTvStartTime.setOnClickListener(null);
    viewTvStartTime = null;
    viewTvEndTime.setOnClickListener(null);
    viewTvEndTime = null;
    viewIvUsed.setOnClickListener(null);
    viewIvUsed = null;
    viewTvDeviceName.setOnClickListener(null);
    viewTvDeviceName = null;
  }
}
