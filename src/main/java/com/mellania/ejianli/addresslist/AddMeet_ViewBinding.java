package com.mellania.ejianli.addresslist;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mellania.R;

/**
 * Binds AddMeet's views by id. A required view missing from the layout makes binding fail instead
 * of leaving the field null.
 */
public class AddMeet_ViewBinding implements Unbinder {
	private AddMeet target;

	public AddMeet_ViewBinding(AddMeet target) {
		// The window decor view is the root, so any view in the activity's layout can be found.
		this(target, target.getWindow().getDecorView());
	}

	public AddMeet_ViewBinding(AddMeet target, View source) {
		this.target = target;

		target.tvMeetRoomName = Utils.findRequiredViewAsType(source, R.id.tv_meet_room_name, "field 'tvMeetRoomName'", TextView.class);
		target.ivMeetaddress = Utils.findRequiredViewAsType(source, R.id.iv_meetaddress, "field 'ivMeetaddress'", ImageView.class);
		target.ivAddMeetingRoom = Utils.findRequiredViewAsType(source, R.id.iv_add_meeting_room, "field 'ivAddMeetingRoom'", ImageView.class);
		target.llSetMeetroom = Utils.findRequiredViewAsType(source, R.id.ll_set_meetroom, "field 'llSetMeetroom'", LinearLayout.class);
		target.tvMeetingroom = Utils.findRequiredViewAsType(source, R.id.tv_meetingroom, "field 'tvMeetingroom'", TextView.class);
		target.textViewDate = Utils.findRequiredViewAsType(source, R.id.textView_date, "field 'textViewDate'", TextView.class);
		target.tvMeetDate1 = Utils.findRequiredViewAsType(source, R.id.tv_meet_date_1, "field 'tvMeetDate1'", TextView.class);
		target.tvStartTime1 = Utils.findRequiredViewAsType(source, R.id.tv_start_time_1, "field 'tvStartTime1'", TextView.class);
		target.tvEndTime1 = Utils.findRequiredViewAsType(source, R.id.tv_end_time_1, "field 'tvEndTime1'", TextView.class);
		target.llAddWriteMeet = Utils.findRequiredViewAsType(source, R.id.ll_add_write_meet, "field 'llAddWriteMeet'", LinearLayout.class);
		target.tvMeetDate = Utils.findRequiredViewAsType(source, R.id.tv_meet_date, "field 'tvMeetDate'", TextView.class);
		target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
		target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
		target.llSetWriteMeet = Utils.findRequiredViewAsType(source, R.id.ll_set_write_meet, "field 'llSetWriteMeet'", LinearLayout.class);
		target.llWriteMeetroom = Utils.findRequiredViewAsType(source, R.id.ll_write_meetroom, "field 'llWriteMeetroom'", LinearLayout.class);
		target.edtMeetingroomName = Utils.findRequiredViewAsType(source, R.id.edt_meetingroom_name, "field 'edtMeetingroomName'", EditText.class);
	}

	@Override
	public void unbind() {
		AddMeet target = this.target;
		// unbind works once. A second call throws because target was already cleared.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		// Cleared before the fields so that any later unbind call fails the check above.
		this.target = null;

		// Dropping the view references means the target no longer holds its views after unbinding.
		target.tvMeetRoomName = null;
		target.ivMeetaddress = null;
		target.ivAddMeetingRoom = null;
		target.llSetMeetroom = null;
		target.tvMeetingroom = null;
		target.textViewDate = null;
		target.tvMeetDate1 = null;
		target.tvStartTime1 = null;
		target.tvEndTime1 = null;
		target.llAddWriteMeet = null;
		target.tvMeetDate = null;
		target.tvStartTime = null;
		target.tvEndTime = null;
		target.llSetWriteMeet = null;
		target.llWriteMeetroom = null;
		target.edtMeetingroomName = null;
	}
}
