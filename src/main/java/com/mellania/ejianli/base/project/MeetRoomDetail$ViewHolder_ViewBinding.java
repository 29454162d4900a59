package com.mellania.ejianli.base.project;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;

/**
 * Fills the ViewHolder fields from the row view by id. findRequiredViewAsType throws when an id is
 * missing or its view has another type.
 */
public class MeetRoomDetail$ViewHolder_ViewBinding implements Unbinder
{
  private MeetRoomDetail.ViewHolder target;

  public MeetRoomDetail$ViewHolder_ViewBinding(MeetRoomDetail.ViewHolder target, View source)
  {
    this.target = target;

    target.tvNameMeetroom = Utils.findRequiredViewAsType(source, R.id.tv_name_meetroom, "field 'tvNameMeetroom'", TextView.class);
    target.tvOpenTime = Utils.findRequiredViewAsType(source, R.id.tv_open_time, "field 'tvOpenTime'", TextView.class);
    target.tvTimeStart = Utils.findRequiredViewAsType(source, R.id.tv_time_start, "field 'tvTimeStart'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    target.tvTimeEnd = Utils.findRequiredViewAsType(source, R.id.tv_time_end, "field 'tvTimeEnd'", TextView.class);
    target.tvUseAllreadPeopleDes = Utils.findRequiredViewAsType(source, R.id.tv_use_allread_people_des, "field 'tvUseAllreadPeopleDes'", TextView.class);
    target.tvUseAllreadPeople = Utils.findRequiredViewAsType(source, R.id.tv_use_allread_people, "field 'tvUseAllreadPeople'", TextView.class);
    target.llTimeOpen = Utils.findRequiredViewAsType(source, R.id.ll_time_open, "field 'llTimeOpen'", RelativeLayout.class);
  }

  @Override
  public void unbind()
  {
    MeetRoomDetail.ViewHolder target = this.target;
    // target is cleared before the fields are nulled, so a second unbind throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNameMeetroom = null;
    target.tvOpenTime = null;
    target.tvTimeStart = null;
    target.tvTag = null;
    target.tvTimeEnd = null;
    target.tvUseAllreadPeopleDes = null;
    target.tvUseAllreadPeople = null;
    target.llTimeOpen = null;
  }
}
