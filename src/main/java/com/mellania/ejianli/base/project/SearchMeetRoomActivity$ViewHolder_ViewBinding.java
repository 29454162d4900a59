package com.mellania.ejianli.base.project;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;

/**
 * Binds the ViewHolder fields to the views of one inflated row.
 */
public class SearchMeetRoomActivity$ViewHolder_ViewBinding implements Unbinder {

  private SearchMeetRoomActivity.ViewHolder target;

  public SearchMeetRoomActivity$ViewHolder_ViewBinding(SearchMeetRoomActivity.ViewHolder target,
      View view) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if an id is absent from the row layout or has a
    // different view type.
    target.tvNameMeetroom = Utils
        .findRequiredViewAsType(view, R.id.tv_name_meetroom, "field 'tvNameMeetroom'",
            TextView.class);
    target.tvPeopleNum = Utils
        .findRequiredViewAsType(view, R.id.tv_people_num, "field 'tvPeopleNum'", TextView.class);
    target.tvDeviceMeetting = Utils
        .findRequiredViewAsType(view, R.id.tv_device_meetting, "field 'tvDeviceMeetting'",
            TextView.class);
    target.tvAddress = Utils
        .findRequiredViewAsType(view, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvAddressMeetingroom = Utils
        .findRequiredViewAsType(view, R.id.tv_address_meetingroom, "field 'tvAddressMeetingroom'",
            TextView.class);
    target.llItem = Utils
        .findRequiredViewAsType(view, R.id.ll_item, "field 'llItem'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchMeetRoomActivity.ViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the check above.
    this.target = null;

    target.tvNameMeetroom = null;
    target.tvPeopleNum = null;
    target.tvDeviceMeetting = null;
    target.tvAddress = null;
    target.tvAddressMeetingroom = null;
    target.llItem = null;
  }
}
