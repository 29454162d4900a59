package com.mellania.ejianli.base.project;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mellania.R;

/**
 * Binds MeetRoomDetail's view fields and its four click handlers from one view tree. unbind()
 * reverses this exactly once.
 */
public class MeetRoomDetail_ViewBinding implements Unbinder {
  private MeetRoomDetail target;

  /**
   * The clicked views are also held here, not only in target fields, so unbind can still detach
   * their listeners after the target fields are nulled.
   */
  private View showCalendarClick;

  private View ivBackClick;

  private View tvRight1Click;

  private View llStartOrderClick;

  public MeetRoomDetail_ViewBinding(MeetRoomDetail activity) {
    // Binds against the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(activity, activity.getWindow().getDecorView());
  }

  public MeetRoomDetail_ViewBinding(final MeetRoomDetail target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the tree or the view has another
    // type. The quoted text names the field in that error.
    target.tvMeetTitleMeetdetail = Utils.findRequiredViewAsType(source, R.id.tv_meet_title_meetdetail, "field 'tvMeetTitleMeetdetail'", TextView.class);
    target.tvMeetStartPeopleDes = Utils.findRequiredViewAsType(source, R.id.tv_meet_start_people_des, "field 'tvMeetStartPeopleDes'", TextView.class);
    target.tvMeetStartPeople = Utils.findRequiredViewAsType(source, R.id.tv_meet_start_people, "field 'tvMeetStartPeople'", TextView.class);
    target.tvMeetTimeDesc = Utils.findRequiredViewAsType(source, R.id.tv_meet_time_desc, "field 'tvMeetTimeDesc'", TextView.class);
    target.tvMeetTime = Utils.findRequiredViewAsType(source, R.id.tv_meet_time, "field 'tvMeetTime'", TextView.class);
    target.tvTimeDesc = Utils.findRequiredViewAsType(source, R.id.tv_time_desc, "field 'tvTimeDesc'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.textView6 = Utils.findRequiredViewAsType(source, R.id.textView6, "field 'textView6'", TextView.class);
    target.tvMeetPeopleNum = Utils.findRequiredViewAsType(source, R.id.tv_meet_people_num, "field 'tvMeetPeopleNum'", TextView.class);
    target.tvDeviceDesc = Utils.findRequiredViewAsType(source, R.id.tv_device_desc, "field 'tvDeviceDesc'", TextView.class);
    target.tvDevice = Utils.findRequiredViewAsType(source, R.id.tv_device, "field 'tvDevice'", TextView.class);
    target.tvMeetAddress = Utils.findRequiredViewAsType(source, R.id.tv_meet_address, "field 'tvMeetAddress'", TextView.class);
    target.textView7 = Utils.findRequiredViewAsType(source, R.id.textView7, "field 'textView7'", TextView.class);
    target.edtRemarks = Utils.findRequiredViewAsType(source, R.id.edt_remarks, "field 'edtRemarks'", EditText.class);
    target.tvDayDetail = Utils.findRequiredViewAsType(source, R.id.tv_day_detail, "field 'tvDayDetail'", TextView.class);
    target.tvMeetNumDes = Utils.findRequiredViewAsType(source, R.id.tv_meet_num_des, "field 'tvMeetNumDes'", TextView.class);
    target.tvMeetNum = Utils.findRequiredViewAsType(source, R.id.tv_meet_num, "field 'tvMeetNum'", TextView.class);
    target.lvMeet = Utils.findRequiredViewAsType(source, R.id.lv_meet, "field 'lvMeet'", ListView.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noData'", RelativeLayout.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    // Looked up as a plain View first, because the same view is both cast into the field and kept
    // for listener removal.
    view = Utils.findRequiredView(source, R.id.show_calendar, "field 'showCalendar' and method 'onClick'");
    target.showCalendar = Utils.castView(view, R.id.show_calendar, "field 'showCalendar'", TextView.class);
    showCalendarClick = view;
    // All four clickable views route to the single target.onClick, which has to tell them apart by
    // view id. DebouncingOnClickListener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right1, "field 'tvRight1' and method 'onClick'");
    target.tvRight1 = Utils.castView(view, R.id.tv_right1, "field 'tvRight1'", TextView.class);
    tvRight1Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llBaseRight = Utils.findRequiredViewAsType(source, R.id.ll_base_right, "field 'llBaseRight'", LinearLayout.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_start_order, "field 'llStartOrder' and method 'onClick'");
    target.llStartOrder = Utils.castView(view, R.id.ll_start_order, "field 'llStartOrder'", LinearLayout.class);
    llStartOrderClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MeetRoomDetail target = this.target;
    // unbind is single-use; a second call fails here instead of touching an already released
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer keeps the
    // target reachable.
    this.target = null;

    // After this, none of the target's bound fields may be used; they are all null.
    target.tvMeetTitleMeetdetail = null;
    target.tvMeetStartPeopleDes = null;
    target.tvMeetStartPeople = null;
    target.tvMeetTimeDesc = null;
    target.tvMeetTime = null;
    target.tvTimeDesc = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.textView6 = null;
    target.tvMeetPeopleNum = null;
    target.tvDeviceDesc = null;
    target.tvDevice = null;
    target.tvMeetAddress = null;
    target.textView7 = null;
    target.edtRemarks = null;
    target.tvDayDetail = null;
    target.tvMeetNumDes = null;
    target.tvMeetNum = null;
    target.lvMeet = null;
    target.noData = null;
    target.pb = null;
    target.showCalendar = null;
    target.ivBack = null;
    target.llBack = null;
    target.tvTitle = null;
    target.tvRight1 = null;
    target.llBaseRight = null;
    target.llTitle = null;
    target.llContent = null;
    target.llStartOrder = null;

    // The anonymous listeners capture target, so they are removed from the views. Otherwise the
    // views would keep the target reachable.
    showCalendarClick.setOnClickListener(null);
    showCalendarClick = null;
    ivBackClick.setOnClickListener(null);
    ivBackClick = null;
    tvRight1Click.setOnClickListener(null);
    tvRight1Click = null;
    llStartOrderClick.setOnClickListener(null);
    llStartOrderClick = null;
  }
}
