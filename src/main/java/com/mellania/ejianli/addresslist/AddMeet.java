/*
 * Builds a new meeting from the form and posts it as JSON. onCreate reads the extras, binds the
 * views, wires the clicks, then sets the default type and applies a room booked beforehand. The
 * two place modes share meeting_room_id, start_time and end_time, and whichever mode was chosen
 * last overwrites them: setBookedRoom clears everything that was typed in, and tapping
 * ll_write_meetroom clears the room id and the times. Typed-in times need a day first:
 * showDatePicker sets date, showTimeLoop builds timestamps on that day through onDate, and
 * changing the day moves the times already picked. onRight1Click checks the fields in order, asks
 * for a location, and only then calls submit.
 */
package com.mellania.ejianli.addresslist;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mellania.R;
import com.mellania.ejianli.base.project.SearchMeetRoomActivity;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.TimePickerView;
import com.mellania.ejianli.view.wheelView.LoopView;
import com.mellania.ejianli.view.wheelView.OnItemSelectedListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建会议
 * <p>
 * Opened from Meeting (extras projectid, meeting_belong, has_jianli, noJL, project_group_name,
 * zjz_js_two, from "Meeting"), from ContentValidationAboutActivity (projectid, meeting_belong "0",
 * from "design" and the ticked content-validation "ids") and from MeetChooseFreetimeActivity (a
 * booked room: start_time, end_time, date, meeting_room_id, meetroom_name, from
 * "MeetChooseFreetimeActivity"). All times are timestamps in seconds, as elsewhere in the meeting
 * screens.
 * <p>
 * The place is either a booked room (chosen here through SearchMeetRoomActivity, or handed in by
 * MeetChooseFreetimeActivity), shown in ll_set_write_meet, or a place and times typed in by the
 * user after tapping ll_write_meetroom, in ll_add_write_meet. Invitees are picked with
 * ProjectUnitPersonActivity as in MeetDetail. The meeting is sent to ConstantUtils.addMeeting; on
 * success the screen returns RESULT_OK with its launching intent and closes.
 */
public class AddMeet extends BaseActivity {

    @BindView(R.id.tv_meet_room_name)
    TextView tvMeetRoomName;
    @BindView(R.id.iv_meetaddress)
    ImageView ivMeetaddress;
    @BindView(R.id.iv_add_meeting_room)
    ImageView ivAddMeetingRoom;
    @BindView(R.id.ll_set_meetroom)
    LinearLayout llSetMeetroom;
    @BindView(R.id.tv_meetingroom)
    TextView tvMeetingroom;
    @BindView(R.id.textView_date)
    TextView textViewDate;
    @BindView(R.id.tv_meet_date_1)
    TextView tvMeetDate1;
    @BindView(R.id.tv_start_time_1)
    TextView tvStartTime1;
    @BindView(R.id.tv_end_time_1)
    TextView tvEndTime1;
    @BindView(R.id.ll_add_write_meet)
    LinearLayout llAddWriteMeet;
    @BindView(R.id.tv_meet_date)
    TextView tvMeetDate;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.ll_set_write_meet)
    LinearLayout llSetWriteMeet;
    @BindView(R.id.ll_write_meetroom)
    LinearLayout llWriteMeetroom;
    @BindView(R.id.edt_meetingroom_name)
    EditText edtMeetingroomName;

    private LinearLayout ll_all;
    private EditText edt_meet_title;
    private TextView tv_meet_type;
    private TextView tv_meet_property;
    private EditText edt_meet_content;
    private ImageView iv_add_people;
    private TextView tv_meet_people;

    /**
     * Request codes for startActivityForResult; onActivityResult dispatches on them.
     */
    private static final int SET_MEETROOM = 4;
    private static final int MEETPEOPLE = 5;

    // 会议类型，与 Meeting 列表相同：1 例会 2 专题会 3 项目例会 4 讨论会 5 其他
    private static final String[] TYPE_NAMES = {"例会", "专题会", "项目例会", "讨论会", "其他"};
    // 性质：0 无性质 1 质量 2 安全 3 进度 4 投资，与 MeetDetail 的显示相同
    private static final String[] PROPERTY_NAMES = {"无", "质量", "安全", "进度", "投资"};

    /**
     * Taken from the "projectid" extra, or from the saved project_group_id when that extra is null
     * or empty.
     */
    private String project_group_id;
    private String token;
    /**
     * Chooses which unit kinds the invitee picker offers, and is sent to the server unchanged.
     */
    private int meeting_belong;
    private boolean noJL;
    private boolean zjz_js_two;
    private String from;
    /**
     * Raw list from the "ids" extra; it is sent only when from is "design".
     */
    private List ids;

    /**
     * A 1-based index into TYPE_NAMES, set in initData and changed only through showTypeDialog.
     */
    private int type;
    /**
     * A 0-based index into PROPERTY_NAMES; 0 (无) until the user picks another.
     */
    private int property = 0;
    /**
     * A booked room's id; empty while the place is typed in by the user.
     */
    private String meeting_room_id = "";
    /**
     * Set only from a SearchMeetRoomActivity result. It is null for a room handed in through the
     * launching intent, so no address is sent for that room.
     */
    private String room_address;
    private String meetroom_name;
    /**
     * Day of a typed-in meeting, start of day in seconds.
     */
    private String date;
    /**
     * Timestamps in seconds, kept as text; null or empty means not yet chosen, which onRight1Click
     * rejects.
     */
    private String start_time;
    private String end_time;
    /**
     * True once the user switched to typing the place and times in.
     */
    private boolean userDefined = false;
    /**
     * Ids of the invitees with no duplicates, in the same order as userNames. Both lists are
     * replaced whenever the picker returns.
     */
    private ArrayList<Integer> userIds = new ArrayList<>();
    private List<String> userNames = new ArrayList<>();
    /**
     * Kept in a field so the anonymous item listeners can dismiss it; the type and property
     * dialogs share it.
     */
    private Dialog selectDialog;

    /**
     * Scratch values of the open picker. showTimeLoop resets gethour and getminute to 08 and 00,
     * and showDatePicker resets newTime to null.
     */
    private String getminute;
    private String gethour;
    private String newTime;

    /**
     * fetchIntent must run before initData, because initData reads zjz_js_two and noJL.
     * ButterKnife.bind must run before setListener, because the bound views are null until then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_add_meet);
        ButterKnife.bind(this);
        fetchIntent();
        bindViews();
        setListener();
        initData();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        // Sent as the Authorization header by submit; null when no token is saved.
        token = SpUtils.getInstance(context).get("token", null);
        project_group_id = intent.getStringExtra("projectid");
        if (StringUtil.isNullOrEmpty(project_group_id)) {
            project_group_id = SpUtils.getInstance(context).get("project_group_id", "");
        }
        // A String extra takes precedence; otherwise the int extra, defaulting to 0, is turned
        // into text and parsed back. For example, an int extra of 2 gives "2" and then 2.
        meeting_belong = Util.parseInt(intent.getStringExtra("meeting_belong") != null
                ? intent.getStringExtra("meeting_belong") : intent.getIntExtra("meeting_belong", 0) + "");
        noJL = intent.getBooleanExtra("noJL", false);
        zjz_js_two = intent.getBooleanExtra("zjz_js_two", false);
        from = intent.getStringExtra("from");
        ids = (List) intent.getSerializableExtra("ids");
    }

    private void bindViews() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        edt_meet_title = (EditText) findViewById(R.id.edt_meet_title);
        tv_meet_type = (TextView) findViewById(R.id.tv_meet_type);
        tv_meet_property = (TextView) findViewById(R.id.tv_meet_property);
        edt_meet_content = (EditText) findViewById(R.id.edt_meet_content);
        iv_add_people = (ImageView) findViewById(R.id.iv_add_people);
        tv_meet_people = (TextView) findViewById(R.id.tv_meet_people);
    }

    private void setListener() {
        llSetMeetroom.setOnClickListener(this);
        ivAddMeetingRoom.setOnClickListener(this);
        llWriteMeetroom.setOnClickListener(this);
        tvMeetDate.setOnClickListener(this);
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        tv_meet_type.setOnClickListener(this);
        tv_meet_property.setOnClickListener(this);
        iv_add_people.setOnClickListener(this);
    }

    private void initData() {
        setBaseTitle("新建会议");
        setRight1Text("提交");
        // The default type follows the unit kind, as the type tabs of Meeting do: a supervision
        // unit (4) holds 例会, construction and design units (2, 3) 专题会, others 项目例会.
        String station_type = SpUtils.getInstance(context).getString("unit_type", "");
        // Example: unit_type "4" with noJL false gives type 1 (例会). Unit_type "4" with noJL true
        // matches neither 2 nor 3, so it gives type 3 (项目例会). zjz_js_two always forces 例会.
        if (zjz_js_two || (Util.parseInt(station_type) == 4 && !noJL)) {
            type = 1;
        } else if (Util.parseInt(station_type) == 3 || Util.parseInt(station_type) == 2) {
            type = 2;
        } else {
            type = 3;
        }
        // type is 1-based, so the name sits at type - 1.
        tv_meet_type.setText(TYPE_NAMES[type - 1]);
        tv_meet_property.setText(PROPERTY_NAMES[property]);

        // Both place panels stay hidden until a room is booked or the user chooses to type the
        // place in.
        llSetWriteMeet.setVisibility(View.GONE);
        llAddWriteMeet.setVisibility(View.GONE);
        tvMeetRoomName.setText("设置会议时间、地点、会议室");

        // A room booked in MeetChooseFreetimeActivity comes in with its times.
        Intent intent = getIntent();
        // Only the room id decides whether a booked room is applied. A missing name is shown as
        // empty, and the address stays null.
        if (!StringUtil.isNullOrEmpty(intent.getStringExtra("meeting_room_id"))) {
            setBookedRoom(intent.getStringExtra("meeting_room_id"), intent.getStringExtra("meetroom_name"),
                    null, intent.getStringExtra("start_time"), intent.getStringExtra("end_time"));
        }
    }

    /**
     * Shows a booked room and keeps its times. Times are timestamps in seconds.
     */
    private void setBookedRoom(String roomId, String roomName, String address, String start, String end) {
        // Switching to a booked room clears the typed place, the typed times and date. A later
        // switch back to typing therefore starts empty and needs the day picked again before times
        // can be chosen.
        userDefined = false;
        meeting_room_id = roomId;
        meetroom_name = roomName;
        room_address = address;
        start_time = start;
        end_time = end;
        llSetWriteMeet.setVisibility(View.VISIBLE);
        llAddWriteMeet.setVisibility(View.GONE);
        tvMeetRoomName.setText("会议室名称：" + (roomName == null ? "" : roomName));
        tvMeetDate1.setText(TimeTools.parseTime(start, TimeTools.ZI_YMD));
        tvStartTime1.setText(TimeTools.parseTime(start, "HH:mm"));
        tvEndTime1.setText(TimeTools.parseTime(end, "HH:mm"));
        edtMeetingroomName.setText("");
        tvMeetDate.setText("");
        tvStartTime.setText("");
        tvEndTime.setText("");
        date = null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The room row and the plus icon both open the same room search.
            case R.id.ll_set_meetroom://设置会议室
            case R.id.iv_add_meeting_room:
                Intent meetIntent = new Intent(this, SearchMeetRoomActivity.class);
                meetIntent.putExtra("project_group_id", project_group_id);
                meetIntent.putExtra("from", 1);
                startActivityForResult(meetIntent, SET_MEETROOM);
                break;
            case R.id.ll_write_meetroom://自行填写会议时间、地点
                // Entering typed mode drops the booked room's id and times, so submit sends the
                // typed address and validation asks for new times.
                userDefined = true;
                llSetWriteMeet.setVisibility(View.GONE);
                llAddWriteMeet.setVisibility(View.VISIBLE);
                tvStartTime1.setText("");
                tvEndTime1.setText("");
                tvMeetDate1.setText("");
                // Clearing the id makes submit send the typed place instead of a room.
                meeting_room_id = "";
                start_time = null;
                end_time = null;
                tvMeetRoomName.setText("设置会议时间、地点、会议室");
                break;
            case R.id.tv_meet_date:
                showDatePicker();
                break;
            case R.id.tv_start_time:
                showTimeLoop(1);
                break;
            case R.id.tv_end_time:
                showTimeLoop(2);
                break;
            case R.id.tv_meet_type:
                showTypeDialog();
                break;
            case R.id.tv_meet_property:
                // The list is copied from PROPERTY_NAMES in order, so the tapped position equals
                // the property value.
                final List<String> properties = new ArrayList<>();
                for (String name : PROPERTY_NAMES) {
                    properties.add(name);
                }
                selectDialog = Util.createSelectDialog(context, "会议性质", properties, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        selectDialog.dismiss();
                        property = position;
                        tv_meet_property.setText(PROPERTY_NAMES[property]);
                    }
                });
                selectDialog.show();
                break;
            case R.id.iv_add_people:
                Intent in = new Intent(context, ProjectUnitPersonActivity.class);
                in.putExtra("project_group_id", project_group_id);
                in.putExtra("single_select", false);
                in.putExtra("title_name", "选择参加方及人员");
                // The ids chosen earlier are passed back as strings so the picker can show them as
                // ticked.
                ArrayList<String> checked = new ArrayList<>();
                for (Integer userId : userIds) {
                    checked.add(userId + "");
                }
                in.putStringArrayListExtra("userListChecked", checked);
                // Same unit kinds per meeting_belong as MeetDetail's invite picker.
                if (meeting_belong == 0) {
                    in.putExtra("unitKinds", "1,7,8,2,4,6,3,15,16,5,17,18,19");
                    in.putExtra("levels", "1,2,3,4");
                } else if (meeting_belong == 1) {
                    in.putExtra("unitKinds", "2,3");
                    in.putExtra("levels", "1,2,3,4");
                } else {
                    in.putExtra("unitKinds", "1,7,8");
                    in.putExtra("levels", "1,2,3,4");
                }
                startActivityForResult(in, MEETPEOPLE);
                break;
        }
    }

    /**
     * Types offered: all five, without 例会 when the project has no supervision (noJL), and only
     * 例会 for the zjz_js_two case, as on the Meeting tabs.
     */
    private void showTypeDialog() {
        // values runs parallel to names, so a position in the filtered list maps back to the real
        // type. Example: with noJL the list is 专题会 to 其他 with values 2 to 5, so position 0 gives
        // type 2. When zjz_js_two and noJL are both set, no type is listed.
        final List<String> names = new ArrayList<>();
        final List<Integer> values = new ArrayList<>();
        for (int i = 0; i < TYPE_NAMES.length; i++) {
            int value = i + 1;
            if (zjz_js_two && value != 1) {
                continue;
            }
            if (noJL && value == 1) {
                continue;
            }
            names.add(TYPE_NAMES[i]);
            values.add(value);
        }
        selectDialog = Util.createSelectDialog(context, "会议类型", names, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectDialog.dismiss();
                type = values.get(position);
                tv_meet_type.setText(TYPE_NAMES[type - 1]);
            }
        });
        selectDialog.show();
    }

    /**
     * Picks the day of a typed-in meeting. Start and end times already picked are moved onto the
     * new day.
     */
    private void showDatePicker() {
        // Cleared so an earlier pick is not reused. Confirming without moving the picker uses the
        // current time.
        newTime = null;
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        View contentView = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) contentView.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) contentView.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) contentView.findViewById(R.id.tv_submit);
        tpv_base.setPickerType(2);
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                newTime = TimeTools.createTime(time);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newTime == null) {
                    newTime = TimeTools.createTime(TimeTools.getCurTime());
                }
                // Formatting to ZI_YMD and parsing back drops the time of day, so date is the
                // start of the picked day. A pick at 14:30 becomes 00:00 of that day.
                date = TimeTools.date2TimeStamp(TimeTools.parseTime(newTime, TimeTools.ZI_YMD), TimeTools.ZI_YMD) + "";
                tvMeetDate.setText(TimeTools.parseTime(date, TimeTools.ZI_YMD));
                // Times already chosen keep their HH:mm and move onto the new day: 09:15 on the
                // old day becomes 09:15 on the new one.
                if (!StringUtil.isNullOrEmpty(start_time)) {
                    start_time = onDate(TimeTools.parseTime(start_time, "HH:mm"));
                }
                if (!StringUtil.isNullOrEmpty(end_time)) {
                    end_time = onDate(TimeTools.parseTime(end_time, "HH:mm"));
                }
                pw_timepicker.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });
        showPopup(pw_timepicker, contentView);
    }

    /**
     * Timestamp in seconds of the given "HH:mm" on the picked day.
     */
    private String onDate(String hourMinute) {
        // Builds "day HH:mm:00" text and parses it back to seconds. The ZI_YMD output must match
        // the date part of this pattern, and date must be set; showTimeLoop checks that it is.
        return TimeTools.date2TimeStamp(TimeTools.parseTime(date, TimeTools.ZI_YMD) + " " + hourMinute + ":00",
                "yyyy\u5e74MM\u6708dd\u65e5 HH:mm:ss") + "";
    }

    /**
     * Hour and quarter-hour wheels, as in MeetChooseFreetimeActivity.
     *
     * @param which 1 开始时间, 2 结束时间
     */
    private void showTimeLoop(final int which) {
        // A day is required because onDate builds the timestamp on it.
        if (StringUtil.isNullOrEmpty(date)) {
            ToastUtils.shortgmsg(context, "请先选择会议日期");
            return;
        }
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_show_time_loop, null);
        LoopView loopLeftView = (LoopView) view.findViewById(R.id.loop_leftview);
        LoopView loopRightView = (LoopView) view.findViewById(R.id.loop_rightview);
        TextView cancelView = (TextView) view.findViewById(R.id.tv_cancle);
        TextView submitView = (TextView) view.findViewById(R.id.tv_submit);
        // Minutes come in quarter-hour steps; hours run 00 to 23, zero-padded.
        final ArrayList<String> minute = new ArrayList<>();
        minute.add("00");
        minute.add("15");
        minute.add("30");
        minute.add("45");
        final ArrayList<String> hour = new ArrayList<>();
        for (int i = 0; i <= 23; i++) {
            hour.add(i < 10 ? "0" + i : i + "");
        }
        loopRightView.setItems(minute);
        loopRightView.setTextSize(18);
        loopRightView.setInitPosition(0);
        loopRightView.setViewPadding(20, 5, 20, 5);
        loopLeftView.setItems(hour);
        loopLeftView.setTextSize(18);
        // Position 8 is "08", matching the gethour default, so confirming without scrolling gives
        // 08:00.
        loopLeftView.setInitPosition(8);
        loopLeftView.setViewPadding(20, 5, 20, 5);
        gethour = "08";
        getminute = "00";
        loopLeftView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                gethour = hour.get(index);
            }
        });
        loopRightView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                getminute = minute.get(index);
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: hour index 14 and minute index 2 give "14:30", stored as 14:30 on the
                // picked day.
                String gettime = gethour + ":" + getminute;
                if (which == 1) {
                    tvStartTime.setText(gettime);
                    start_time = onDate(gettime);
                } else {
                    tvEndTime.setText(gettime);
                    end_time = onDate(gettime);
                }
                pw_timepicker.dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });
        showPopup(pw_timepicker, view);
    }

    /**
     * Dims the screen to 0.7 while a picker is open and restores it on any dismissal. The
     * background drawable together with outside-touchable lets a tap outside close the popup. The
     * popup is anchored to the bottom of ll_all.
     */
    private void showPopup(PopupWindow pw, View contentView) {
        Util.setScreenAlpha(this, 0.7f);
        pw.setContentView(contentView);
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
        pw.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(AddMeet.this, 1f);
            }
        });
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // The checks run in order, and the first failure shows a toast and stops. In typed mode
        // only the place text is required; in booked mode the room id is required.
        if (StringUtil.isNullOrEmpty(edt_meet_title.getText().toString().trim())) {
            ToastUtils.shortgmsg(context, "请输入会议主题！");
            return;
        }
        if (userDefined) {
            if (StringUtil.isNullOrEmpty(edtMeetingroomName.getText().toString().trim())) {
                ToastUtils.shortgmsg(context, "请输入会议地点！");
                return;
            }
        } else if (StringUtil.isNullOrEmpty(meeting_room_id)) {
            ToastUtils.shortgmsg(context, "请选择会议室！");
            return;
        }
        if (StringUtil.isNullOrEmpty(start_time)) {
            ToastUtils.shortgmsg(context, "请选择会议开始时间！");
            return;
        }
        if (StringUtil.isNullOrEmpty(end_time)) {
            ToastUtils.shortgmsg(context, "请选择会议结束时间！");
            return;
        }
        // Both values are seconds. Equal times are rejected too, so the end must be strictly later
        // than the start.
        if (Long.parseLong(end_time) <= Long.parseLong(start_time)) {
            ToastUtils.shortgmsg(context, "开始时间不能大于结束时间！");
            return;
        }
        if (userIds.size() == 0) {
            ToastUtils.shortgmsg(context, "请选择参会人员！");
            return;
        }
        // The callback ignores the coordinates it receives; submit reads getLocLat and getLocLon
        // itself.
        openLocation(new OnReturnLocation() {
            @Override
            public void returnLocation(double longitude, double latitude) {
                submit();
            }
        });
    }

    /**
     * Posts a JSON body to ConstantUtils.addMeeting. userIds goes out as a list of numbers, and
     * the times go out as the text timestamps.
     */
    private void submit() {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, Object> map = new HashMap<>();
        map.put("project_group_id", project_group_id);
        map.put("meeting_belong", meeting_belong);
        map.put("title", edt_meet_title.getText().toString().trim());
        map.put("content", edt_meet_content.getText().toString().trim());
        map.put("type", type);
        map.put("property", property);
        map.put("start_time", start_time);
        map.put("end_time", end_time);
        // A booked room sends its id and its address; otherwise only the typed place is sent.
        if (!StringUtil.isNullOrEmpty(meeting_room_id)) {
            map.put("meeting_room_id", meeting_room_id);
            if (!StringUtil.isNullOrEmpty(room_address)) {
                map.put("address", room_address);
            }
        } else {
            map.put("address", edtMeetingroomName.getText().toString().trim());
        }
        map.put("userIds", userIds);
        // A meeting started from design content validation is linked to the ticked items.
        if ("design".equals(from) && ids != null) {
            map.put("plan_design_content_validation_ids", ids);
        }
        // Sent as "latitude,longitude".
        map.put("location", getLocLat() + "," + getLocLon());
        try {
            StringEntity body = new StringEntity(JsonUtils.toJSonStr(map), "UTF-8");
            params.setBodyEntity(body);
            params.setHeader("Accept", "application/json");
            params.setHeader("Content-Type", "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        // The progress dialog is dismissed first on both the failure and the success path.
        addXUtilThread(utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.addMeeting, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                UtilLog.e("addMeeting", responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // errcode is compared as the text "200". A body that cannot be parsed is only
                    // printed, and the screen stays open.
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(errcode)) {
                        ToastUtils.imgmsg(context, "添加成功", true);
                        // The launching intent is returned as the result, so the caller gets back
                        // the extras it sent.
                        setResult(RESULT_OK, getIntent());
                        finish();
                    } else {
                        ToastUtils.imgmsg(context, "" + msg, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or one that returns no data leaves the form as it was.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == SET_MEETROOM) {
            // SearchMeetRoomActivity returns the searched day and times with the chosen room. As in
            // NewThirdEducationActivity, the start and end keep their HH:mm and are set on the
            // returned day.
            String start = data.getStringExtra("start_time");
            String end = data.getStringExtra("end_time");
            String day = data.getStringExtra("date");
            // The times are rebuilt only when day, start and end are all present; otherwise they
            // are used as returned. Example: a returned start whose HH:mm is 09:00 becomes 09:00
            // on the returned day.
            if (!StringUtil.isNullOrEmpty(day) && !StringUtil.isNullOrEmpty(start) && !StringUtil.isNullOrEmpty(end)) {
                String day1 = TimeTools.parseTime(day, TimeTools.ZI_YMD);
                start = TimeTools.date2TimeStamp(day1 + " " + TimeTools.parseTime(start, "HH:mm") + ":00",
                        "yyyy\u5e74MM\u6708dd\u65e5 HH:mm:ss") + "";
                end = TimeTools.date2TimeStamp(day1 + " " + TimeTools.parseTime(end, "HH:mm") + ":00",
                        "yyyy\u5e74MM\u6708dd\u65e5 HH:mm:ss") + "";
            }
            // Unlike the intent path in initData, this path also carries the room's address, which
            // submit then sends.
            setBookedRoom(data.getStringExtra("meeting_room_id"), data.getStringExtra("meetroom_name"),
                    data.getStringExtra("room_address"), start, end);
        } else if (requestCode == MEETPEOPLE) {
            // The returned list replaces the whole selection. Ids already seen are skipped, which
            // keeps userNames in step with userIds.
            List<ReturnUser> userList = (List<ReturnUser>) data.getSerializableExtra("userList");
            userIds.clear();
            userNames.clear();
            if (userList != null) {
                for (int i = 0; i < userList.size(); i++) {
                    // String.valueOf accepts the id whether the bean holds it as text or number.
                    int uid = Util.parseInt(String.valueOf(userList.get(i).user_id));
                    if (!userIds.contains(uid)) {
                        userIds.add(uid);
                        userNames.add(userList.get(i).user_name);
                    }
                }
            }
            // Names are joined with "、"; an empty selection clears the text.
            tv_meet_people.setText(TextUtils.join("、", userNames));
        }
    }
}
