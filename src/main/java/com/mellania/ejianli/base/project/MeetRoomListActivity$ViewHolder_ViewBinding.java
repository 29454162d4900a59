package com.mellania.ejianli.base.project;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;

/**
 * Fills ViewHolder's fields from one row view. The constructor throws if any id is missing or has
 * another type.
 */
public class MeetRoomListActivity$ViewHolder_ViewBinding implements Unbinder {
  private MeetRoomListActivity.ViewHolder target;

  public MeetRoomListActivity$ViewHolder_ViewBinding(MeetRoomListActivity.ViewHolder target,
      View source) {
    this.target = target;

    // tvAddress must be present in the row layout too, even though getView never sets its text.
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvAddressMeetingroom = Utils.findRequiredViewAsType(source, R.id.tv_address_meetingroom, "field 'tvAddressMeetingroom'", TextView.class);
    target.tvOpenMeeting = Utils.findRequiredViewAsType(source, R.id.tv_open_meeting, "field 'tvOpenMeeting'", TextView.class);
    target.tvOpenTime = Utils.findRequiredViewAsType(source, R.id.tv_open_time, "field 'tvOpenTime'", TextView.class);
    target.tvTimeStart = Utils.findRequiredViewAsType(source, R.id.tv_time_start, "field 'tvTimeStart'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    target.tvTimeEnd = Utils.findRequiredViewAsType(source, R.id.tv_time_end, "field 'tvTimeEnd'", TextView.class);
    target.llTimeOpen = Utils.findRequiredViewAsType(source, R.id.ll_time_open, "field 'llTimeOpen'", LinearLayout.class);
    target.tvNameMeetroom = Utils.findRequiredViewAsType(source, R.id.tv_name_meetroom, "field 'tvNameMeetroom'", TextView.class);
    target.tvPeopleNum = Utils.findRequiredViewAsType(source, R.id.tv_people_num, "field 'tvPeopleNum'", TextView.class);
    target.tvDeviceMeetting = Utils.findRequiredViewAsType(source, R.id.tv_device_meetting, "field 'tvDeviceMeetting'", TextView.class);
  }

  @Override
  public void unbind() {
    MeetRoomListActivity.ViewHolder target = this.target;
    // A second unbind on the same binding throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // No listeners were attached here, so clearing the fields is all that unbinding does.
    target.tvAddress = null;
    target.tvAddressMeetingroom = null;
    target.tvOpenMeeting = null;
    target.tvOpenTime = null;
    target.tvTimeStart = null;
    target.tvTag = null;
    target.tvTimeEnd = null;
    target.llTimeOpen = null;
    target.tvNameMeetroom = null;
    target.tvPeopleNum = null;
    target.tvDeviceMeetting = null;
  }
}
