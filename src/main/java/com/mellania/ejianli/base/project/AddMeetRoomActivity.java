package com.mellania.ejianli.base.project;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mellania.R;
import com.mellania.ejianli.bean.MeetRoomDetailInfo;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.TimePickerView;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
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

public class AddMeetRoomActivity extends com.mellania.ejianli.ui.BaseActivity implements View.OnClickListener {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_base_right)
    LinearLayout llBaseRight;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.edt_meetingroom_name)
    EditText edtMeetingroomName;
    @BindView(R.id.edt_num_people)
    EditText edtNumPeople;
    @BindView(R.id.gv_shebei)
    GridView gvShebei;
    @BindView(R.id.edt_address_meetingroom)
    EditText edtAddressMeetingroom;
    @BindView(R.id.edt_remarks)
    EditText edtRemarks;
    @BindView(R.id.rl_open)
    RelativeLayout rlOpen;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.iv_used)
    ImageView iv_used;


    DeviceAdapter deviceAdapter;
    private String people_num;
    private String room_name;
    private String room_number;
    private String comment;
    private String room_address;
    private String equipments;
    private String meeting_room_id;
    private MeetRoomDetailInfo meetDetailInfo = new MeetRoomDetailInfo();
    private String token;
    private String from;
    private String project_group_id;

    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    private String createTime;
    private String gethour;
    private String getminute;
    private String gettime;
    private Long open_start;
    private Long open_end;
    private String endTime;
    private String startTime;
    private String change_start_time;
    private String change_end_time;
    private boolean is_change = false;
    List<MeetingRoomDevice> devices = new ArrayList<>();
    List<String> selectdevices = new ArrayList<>();
    String deviceName;
    @BindView(R.id.ll_parent)
    LinearLayout llParent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_add_meetroom, R.id.ll_title, R.id.ll_content);
        ButterKnife.bind(this);
        // fetchIntent must run after ButterKnife.bind, because parseData writes into the bound
        // views. It must also run before bindview, which reads is_change for the title.
        fetchIntent();
        bindview();
    }

    /**
     * "0" means the room is enabled and shows the open1 icon. "1" shows close1. The value is sent
     * as-is in both requests.
     */
    private String off = "0";

    private void bindview() {

        if (is_change) {
            tvTitle.setText("修改会议室");
        } else {
            tvTitle.setText("添加会议室");
        }
        tvSave.setText("完成");
        setDevices();
    }

    // 初始化数据
    private void fetchIntent() {
        // The stored token, which may be null, is sent as the Authorization header on both
        // requests.
        token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        Intent intent = getIntent();
        project_group_id = intent.getStringExtra("project_group_id");
        is_change = intent.getBooleanExtra("is_change", false);
        if (is_change) {
            meetDetailInfo = (MeetRoomDetailInfo) intent.getSerializableExtra("meetRoomDetailsinfo");
            meeting_room_id = meetDetailInfo.msg.room.meeting_room_id + "";
            // The stored open times are rebuilt from their "HH:mm" with the 86400 offset, one day
            // in seconds, that the picker paths at 571 and 580 add, so the comparison at 225
            // always sees values on the same base.
            open_start = TimeTools.date2TimeStamp(TimeTools.parseTimeBar(meetDetailInfo.msg.room.open_start).substring(11, 16), "HH:mm") + 60 * 60 * 24;
            open_end = TimeTools.date2TimeStamp(TimeTools.parseTimeBar(meetDetailInfo.msg.room.open_end).substring(11, 16), "HH:mm") + 60 * 60 * 24;
            parseData();
        }
    }


    /**
     * 数据回现
     */

    private void parseData() {
        //基础信息
        edtAddressMeetingroom.setText(meetDetailInfo.getMsg().getRoom().room_address);
        // Two spaces are appended to the count. getDataFromView trims them off before sending.
        edtNumPeople.setText(meetDetailInfo.getMsg().getRoom().room_number + "  ");
        tvDeviceName.setText(meetDetailInfo.getMsg().getRoom().equipments);
        // The substring keeps characters 11 to 15. For a "yyyy-MM-dd HH:mm..." string that is the
        // "HH:mm" part, matching what the picker writes into the same view.
        tvStartTime.setText(TimeTools.parseTimeBar(meetDetailInfo.getMsg().getRoom().open_start + "").substring(11, 16));
        tvEndTime.setText(TimeTools.parseTimeBar(meetDetailInfo.getMsg().getRoom().open_end + "").substring(11, 16));
        edtRemarks.setText(meetDetailInfo.getMsg().getRoom().comment);
        edtMeetingroomName.setText(meetDetailInfo.getMsg().getRoom().room_name);
        //启用
        if ("0".equals(meetDetailInfo.getMsg().getRoom().off)) {
            iv_used.setImageResource(R.drawable.open1);
        } else {
            off = "1";
            iv_used.setImageResource(R.drawable.close1);
        }
    }

    private void getDataFromView() {
        // Checks run in order and the first failure shows its toast and aborts the save. Remarks
        // and equipment are optional and keep their previous value, null at first, when left
        // empty.
        if (!StringUtil.isNullOrEmpty(edtMeetingroomName.getText().toString())) {
            room_name = edtMeetingroomName.getText().toString().trim();
        } else {
            Toast.makeText(getApplicationContext(), "会议室名称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!StringUtil.isNullOrEmpty(edtNumPeople.getText().toString())) {
            room_number = edtNumPeople.getText().toString().trim();
        } else {
            ToastUtils.shortgmsg(context, "人数不能为空");
            return;
        }
        if (!StringUtil.isNullOrEmpty(edtRemarks.getText().toString())) {
            comment = edtRemarks.getText().toString().trim();
        }

        if (!TextUtils.isEmpty(edtAddressMeetingroom.getText().toString())) {
            room_address = edtAddressMeetingroom.getText().toString().trim();
        } else {
            ToastUtils.shortgmsg(context, "地址不能为空");
            return;
        }
        if (!StringUtil.isNullOrEmpty(tvDeviceName.getText().toString())) {
            equipments = tvDeviceName.getText().toString();
        }
        if (!StringUtil.isNullOrEmpty(tvStartTime.getText().toString())) {
            //开始工作时间
        } else {
            ToastUtils.shortgmsg(context, "开始时间不能为空");
            return;
        }

        if (!StringUtil.isNullOrEmpty(tvEndTime.getText().toString())) {
            //结束工作时间
        } else {
            ToastUtils.shortgmsg(context, "结束时间不能为空");
            return;
        }
        if (is_change) {

            // In edit mode the check uses the Long timestamps, which both carry the 86400 offset,
            // so the offset cancels out. In add mode the check below uses the picker strings
            // instead.
            if (open_end <= open_start) {
                ToastUtils.shortgmsg(context, "结束时间不能早于开始时间");
                return;
            }
            changeMeetRoom();
        } else {

            // startTime and endTime are set only by the picker's submit. The check at
            // 210 looks only at the displayed text, so these strings are what gets compared and
            // sent for a new room.
            if (Integer.parseInt(endTime) <= Integer.parseInt(startTime)) {
                ToastUtils.shortgmsg(context, "结束时间不能早于开始时间");
                return;
            }
            addMeetRoom();
        }
    }

    public void addMeetRoom() {

        final Dialog dialog = Util.createProgressDialog(context, "正在创建...");
        dialog.show();
        String url = ConstantUtils.addMeetingRoom;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams("UTF-8");
        params.addHeader("Authorization", token);
        Map map = new HashMap();
        map.put("project_group_id", project_group_id);
        map.put("room_name", room_name);
        map.put("room_address", room_address);
        map.put("room_number", room_number);
        map.put("comment", comment);

        // A new room sends the picker strings. An edit sends the Long values open_start and
        // open_end instead.
        map.put("open_start", startTime);

        map.put("open_end", endTime);

        map.put("equipments", equipments);
        map.put("off", off);

        try {
            Log.i("tag", project_group_id + "," + room_name + "," + room_address + "," + room_number + "," + comment + "," + open_start + "," + open_end + "," + equipments + "," + off + ",");
            String json = JsonUtils.toJSonStr(map);
            StringEntity stringEntity = new StringEntity(json, "UTF-8");
            params.setBodyEntity(stringEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }


        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                Log.i("tag", s.toString());
                Toast.makeText(getApplicationContext(), "连接超时", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("tag", responseInfo.result.toString());
                // The dialog is dismissed before parsing, so it closes even when the JSON fails to
                // parse. In that case only the stack trace is printed.
                dialog.dismiss();
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    // Success is the string "200" in errcode. Any other code shows the server's
                    // msg and keeps the screen open.
                    if (errcode.equals("200")) {
                        ToastUtils.imgmsg(context, "新建成功", true);
                        finish();
                    } else {
                        ToastUtils.imgmsg(context, msg, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void changeMeetRoom() {
        final String url = ConstantUtils.updateMeetingRoom;
        final Dialog dialog = Util.createProgressDialog(context, "正在修改...");
        dialog.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams("UTF-8");
        params.addHeader("Authorization", token);
        Map map = new HashMap();
        // The id is taken from the detail object as-is, not from the string copy built in
        // fetchIntent.
        map.put("meeting_room_id", meetDetailInfo.getMsg().getRoom().meeting_room_id);
        map.put("room_name", room_name);
        map.put("room_address", room_address);
        map.put("room_number", room_number);
        map.put("comment", comment);
        map.put("open_start", open_start);

        map.put("open_end", open_end);

        map.put("equipments", equipments);
        map.put("off", off);
        new Gson();
        ObjectMapper mapper = new ObjectMapper();
        try {
            String json = mapper.writeValueAsString(map);
            Log.i("parm", meeting_room_id + "," + room_name + "," + room_address + "," + room_number + "," + comment + "," + open_start + "," + open_end + "," + equipments + "," + off + ",");
            StringEntity stringEntity = new StringEntity(json.toString(), "UTF-8");
            params.setBodyEntity(stringEntity);
            // These headers are set inside the try after serialization. If writeValueAsString
            // throws, the request goes out with no body and without them.
            params.setHeader("Accept", "application/json");
            params.setHeader("Content-Type", "application/json");
        } catch (Exception e) {

            e.printStackTrace();
        }


        httpUtils.send(HttpRequest.HttpMethod.PUT, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("tag", s.toString());
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), "连接超时", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("tag", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.imgmsg(context, "修改成功", true);
                        // Only an edit reports RESULT_OK, so the caller can tell a successful
                        // update from a back press.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtils.imgmsg(context, msg, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * pickerType 1 and 2 pick start and end for a new room. 3 and 4 pick them when editing, where
     * the Long timestamps are updated too.
     */
    @OnClick({R.id.ll_back, R.id.tv_save, R.id.tv_device_name, R.id.tv_start_time, R.id.tv_end_time, R.id.iv_used})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.tv_save:
                getDataFromView();
                break;
            case R.id.tv_start_time:
                if (is_change) {
                    showTimePicker(3);
                } else {
                    showTimePicker(1);
                }
                break;
            case R.id.tv_end_time:
                if (is_change) {
                    showTimePicker(4);
                } else {
                    showTimePicker(2);
                }
                break;
            case R.id.iv_used:
                if (off.equals("0")) {
                    off = "1";
                    iv_used.setImageResource(R.drawable.close1);
                } else {
                    off = "0";
                    iv_used.setImageResource(R.drawable.open1);
                }
                break;
        }
    }

    public class MeetingRoomDevice {
        public String name;
        public boolean is_check = false;
    }

    public void setDevices() {
        MeetingRoomDevice d1 = new MeetingRoomDevice();
        d1.name = "投影";
        MeetingRoomDevice d2 = new MeetingRoomDevice();
        d2.name = "扩音器";
        MeetingRoomDevice d3 = new MeetingRoomDevice();
        d3.name = "激光笔";
        MeetingRoomDevice d4 = new MeetingRoomDevice();
        d4.name = "录音机";
        MeetingRoomDevice d5 = new MeetingRoomDevice();
        d5.name = "电脑";
        MeetingRoomDevice d6 = new MeetingRoomDevice();
        d6.name = "高保真录音设备";
        MeetingRoomDevice d7 = new MeetingRoomDevice();
        d7.name = "影碟机";
        devices.add(d1);
        devices.add(d2);
        devices.add(d3);
        devices.add(d4);
        devices.add(d5);
        // d7 is added before d6, so the grid shows 影碟机 before 高保真录音设备. This list order sets the
        // click positions and the order of the joined device text.
        devices.add(d7);
        devices.add(d6);
        deviceAdapter = new DeviceAdapter(this, devices);
        gvShebei.setAdapter(deviceAdapter);
    }


    /**
     * 自定义适配器
     */
    private class DeviceAdapter extends BaseAdapter {

        private Context context;
        private List list;
        private LayoutInflater mInflate;

        public DeviceAdapter(Context context, List<MeetingRoomDevice> list) {
            this.context = context;
            mInflate = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public int getCount() {
            // Count and items come from the outer devices field, not the list passed to the
            // constructor.
            return devices.size();
        }

        @Override
        public Object getItem(int i) {
            return devices.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = mInflate.inflate(R.layout.item_gv_device, null);
                viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_base_item_tv);
                viewHolder.ll_item = (LinearLayout) view.findViewById(R.id.ll_parent);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            //布局设备

            viewHolder.tv_name.setText(devices.get(i).name);
            // Only the unchecked background is set here. The checked red background is applied by
            // the click listener.
            if (!devices.get(i).is_check) {
                viewHolder.ll_item.setBackgroundResource(R.color.font_gray);
            }
            // The listener is installed again on every getView call, and each call replaces the
            // previous one, so only one is active.
            gvShebei.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (devices.get(position).is_check) {
                        devices.get(position).is_check = false;
                        view.setBackgroundResource(R.color.font_gray);

                    } else {
                        devices.get(position).is_check = true;
                        view.setBackgroundResource(R.color.bg_red);

                    }
                    // The selection is rebuilt from the full device list on every click. The text
                    // therefore follows grid order, not the order of clicks.
                    selectdevices.clear();
                    for (MeetingRoomDevice device : devices) {
                        if (device.is_check) {
                            selectdevices.add(device.name);
                        }
                    }

                    // List.toString gives "[a, b]". Stripping the brackets leaves the names joined
                    // by ", ", so two checked devices become "投影, 电脑". A bracket inside a name
                    // would be stripped as well.
                    deviceName = selectdevices.toString().replace("[", "").replace("]", "");
                    tvDeviceName.setText(deviceName);
                    deviceAdapter.notifyDataSetChanged();
                }
            });

            return view;
        }

        class ViewHolder {
            TextView tv_name;
            LinearLayout ll_item;
        }

    }

    /**
     * 时分滑动控件
     */
    private void showTimePicker(final int pickerType) {
        View view;
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        view = View.inflate(context, R.layout.pw_show_time_picker_min_sec, null);
        TimePickerView tpv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);
        // Minutes are limited to quarter hours.
        List<String> minList = new ArrayList<>();
        minList.add("00");
        minList.add("15");
        minList.add("30");
        minList.add("45");
        tpv_base.setMinuteData(minList);
        // The callback fires on every wheel change; submit stores the scrolled value in startTime
        // or endTime, so a cancelled popup leaves them as they were.
        final String[] pickedTime = new String[1];
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                // 日期字符串转时间戳
                pickedTime[0] = TimeTools.createTime(time);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pickerType == 1) {
                    // If the wheel was never moved and no earlier value exists, startTime is still
                    // null. The popup just closes and the view keeps its text.
                    if (pickedTime[0] != null) startTime = pickedTime[0];
                    if (null == startTime) {
                        pw_timepicker.dismiss();
                        return;
                    } else {
                        // substring(11) drops the date part and keeps only the time text.
                        tvStartTime.setText(TimeTools.parseTimeYMDHM(startTime).substring(11));
                    }
                } else if (pickerType == 2) {
                    if (pickedTime[0] != null) endTime = pickedTime[0];
                    if (null == endTime) {
                        pw_timepicker.dismiss();
                        return;
                    } else {
                        tvEndTime.setText(TimeTools.parseTimeYMDHM(endTime).substring(11));
                    }
                } else if (pickerType == 3) {
                    if (pickedTime[0] != null) startTime = pickedTime[0];
                    if (null == startTime) {
                        pw_timepicker.dismiss();
                        return;
                    } else {
                        change_start_time = TimeTools.parseTimeYMDHM(startTime).substring(11);
                        // Rebuilds the edit-mode start from the chosen "HH:mm" and adds the same
                        // 86400 offset used in fetchIntent. The new value can then be compared
                        // with an open_end that was never re-picked.
                        open_start = TimeTools.date2TimeStamp(change_start_time, "HH:mm") + 60 * 60 * 24;
                        tvStartTime.setText(change_start_time);
                    }
                } else if (pickerType == 4) {
                    if (pickedTime[0] != null) endTime = pickedTime[0];
                    if (null == endTime) {
                        pw_timepicker.dismiss();
                        return;
                    } else {
                        change_end_time = TimeTools.parseTimeYMDHM(endTime).substring(11);
                        open_end = TimeTools.date2TimeStamp(change_end_time, "HH:mm") + 60 * 60 * 24;
                        tvEndTime.setText(change_end_time);
                    }
                }
                pw_timepicker.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw_timepicker.dismiss();
            }
        });
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clear resets both start and end, whichever picker was opened.
                tvStartTime.setText("");
                tvEndTime.setText("");
                startTime = null;
                endTime = null;
                pw_timepicker.dismiss();
            }
        });

        // The screen is dimmed while the popup shows and restored in the dismiss listener. Every
        // button ends by dismissing, so the alpha always returns to 1.0.
        Util.setScreenAlpha(AddMeetRoomActivity.this, 0.7f);

        pw_timepicker.setContentView(view);
        // A non-null background lets outside touches and the back key dismiss the popup together
        // with setOutsideTouchable.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        // The popup is anchored to the bottom of the root layout and shifted 20 pixels left.
        pw_timepicker.showAtLocation(llParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -20, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(AddMeetRoomActivity.this, 1.0f);
            }
        });
    }
}
