package com.mellania.ejianli.base.project;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mellania.R;
import com.mellania.ejianli.bean.MeettingRoomListInfo;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索会议室页面
 */
public class SearchMeetRoomActivity extends com.mellania.ejianli.ui.BaseActivity {


    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.ll_search_meet)
    LinearLayout llSearchMeet;
    @BindView(R.id.ll_list)
    LinearLayout llList;
    @BindView(R.id.ll_base_right)
    LinearLayout llBaseRight;
    @BindView(R.id.tv_right1)
    TextView tvRight1;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.edt_meet_people_num)
    EditText edtMeetPeopleNum;
    @BindView(R.id.iv_add_calendar)
    ImageView ivAddCalendar;
    @BindView(R.id.textView10)
    TextView textView10;
    @BindView(R.id.rl_start_search)
    LinearLayout rlStartSearch;
    @BindView(R.id.lv_meet)
    ListView lvMeet;
    @BindView(R.id.tv_time_desc)
    TextView tvTimeDesc;
    @BindView(R.id.iv_set_time)
    ImageView ivSetTime;

    /**
     * Popup type codes: START_TIME and END_TIME go to showTimeLoop, and DATE goes to
     * showTimePicker. They are compared only inside this class.
     */
    private final int START_TIME = 0x01;
    private final int END_TIME = 0x02;
    private final int DATE = 0x03;

    private String date;
    private String start_time;
    private String end_time;
    private String meetroom_name;
    private String project_group_id;
    private String people_num;
    private String createTime;
    private String gettime;
    private String gethour;
    private String getminute;
    private String newTime;
    private int type;
    private int from;
    private String token;

    private MeetAdapter meetAdapter;
    private List<MeettingRoomListInfo.MsgEntity.Rooms> meetRoomLists = new ArrayList<MeettingRoomListInfo.MsgEntity.Rooms>();

    private int CHOOSE_TIME = 0x01;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_search_meet_room, R.id.ll_title, R.id.ll_content);
        ButterKnife.bind(this);

        fetchIntent();

        bindListener();

    }

    /**
     * 绑定监听
     */
    private void bindListener() {
        // tv_right1 and iv_back are not in the @OnClick id list, so they are registered here to
        // reach the same onClick.
        tvRight1.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        meetAdapter = new MeetAdapter();
        lvMeet.setAdapter(meetAdapter);
    }

    /**
     * 搜索符合条件的会议室方法
     */
    private void searchMeetRoom() {

        // Sends the collected filters as a GET query. The type query value is always "1", and the
        // type field only appears in the log line below.
        String url = ConstantUtils.getFreeRoomsOfDay;
        HttpUtils http = new HttpUtils();

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("date", date);
        params.addQueryStringParameter("number", "" + edtMeetPeopleNum.getText().toString().trim());
        params.addQueryStringParameter("type", "1");
        params.addQueryStringParameter("start_time", start_time);
        params.addQueryStringParameter("end_time", end_time);

        Log.i("param", project_group_id + "," + date + "," + edtMeetPeopleNum.getText().toString() + ",," + type + "," +
                start_time + "," + end_time + ",");

        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "没有网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    jsonObject.getString("msg");
                    // errcode is compared as a string. Any code other than "200" gets the same
                    // toast as a network failure.
                    if (errcode.equals("200")) {
                        MeettingRoomListInfo meettingRoomListInfo = JsonUtils.ToGson(responseInfo.result, MeettingRoomListInfo.class);
                        // On an empty or missing room list, meetRoomLists is left as it was and
                        // only the ListView is hidden. The next non-empty result replaces the list
                        // and shows it again.
                        if (meettingRoomListInfo.msg.rooms != null && meettingRoomListInfo.msg.rooms.size() > 0) {
                            meetRoomLists.clear();
                            meetRoomLists.addAll(meettingRoomListInfo.msg.rooms);
                            lvMeet.setVisibility(View.VISIBLE);
                            meetAdapter.notifyDataSetChanged();
                        } else {
                            lvMeet.setVisibility(View.GONE);
                            ToastUtils.shortgmsg(context, "没有会议室符合搜索条件");
                        }
                    } else {
                        ToastUtils.shortgmsg(context, "没有网络");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });

    }


    /**
     * 显示时间的滚动条
     *
     * @param type 类型
     */
    private void showTimeLoop(final int type) {
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_show_time_loop, null);

        LoopView loop_left = (LoopView) view.findViewById(R.id.loop_leftview);
        LoopView loop_right = (LoopView) view.findViewById(R.id.loop_rightview);
        TextView cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView submit = (TextView) view.findViewById(R.id.tv_submit);


        // Minutes come in 15-minute steps. Index 0 ("00") is the initial position and the default
        // when the wheel is never scrolled.
        final ArrayList<String> minutes = new ArrayList<String>();
        minutes.add("00");
        minutes.add("15");
        minutes.add("30");
        minutes.add("45");

        // Hours run 1 to 24 without zero padding. Initial position 6 shows "7", which matches the
        // "07" default used when the wheel is never scrolled.
        final ArrayList<String> hours = new ArrayList<String>();
        for (int i = 1; i <= 24 ; i++) {
            hours.add(i + "");
        }

        loop_right.setItems(minutes);
        loop_right.setTextSize(18);
        loop_right.setInitPosition(0);
        loop_right.setViewPadding(20, 5, 20, 5);

        loop_left.setItems(hours);
        loop_left.setTextSize(18);
        loop_left.setInitPosition(6);
        loop_left.setViewPadding(20, 5, 20, 5);


        loop_left.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                gethour = hours.get(index);
                Log.e("tag", gethour + "www");
            }
        });


        loop_right.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                getminute = minutes.get(index);
                Log.e("tag", getminute + "hhh");
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The item listeners fire only on scrolling, so a wheel left untouched keeps the
                // previous value. The fallbacks match the initial wheel positions.
                if (TextUtils.isEmpty(getminute)) {
                    getminute = "00";
                }
                if (TextUtils.isEmpty(gethour)) {
                    gethour = "07";
                }

                gettime = gethour + ":" + getminute;

                // The date prefix "yyyy年MM月dd日 " (11 characters plus the space) comes from the
                // date chosen in the date picker, or from today when no date is chosen yet. The
                // picked time and ":00" are appended to fit the parse pattern below. Example:
                // hour "9" and minute "15" give "...日 9:15:00".
                String dayPrefix = TextUtils.isEmpty(date) ? TimeTools.getCurTime().substring(0, 12)
                        : TimeTools.parseTime(date, TimeTools.ZI_YMD) + " ";
                String curTime = dayPrefix + gettime + ":00";
                createTime = TimeTools.date2TimeStamp(curTime, "yyyy年MM月dd日 HH:mm:ss") + "";
                if (type == START_TIME) {

                    if (!TextUtils.isEmpty(createTime)) {
                        tvStartTime.setText(gettime);
                        start_time = createTime;
                    }


                } else if (type == END_TIME) {

                    if (createTime != null) {
                        tvEndTime.setText(gettime);
                        end_time = createTime;
                    }
                }

                // Reset to the defaults so the next popup, which again opens at index 6 and index
                // 0, agrees with what is stored if the user submits without scrolling.
                getminute = "00";
                gethour = "07";
                pw_timepicker.dismiss();

            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();

            }
        });
        // 使得背景变暗
        Util.setScreenAlpha(this, 0.7f);
        pw_timepicker.setContentView(view);
        // A non-null background together with focusable and outside-touchable lets a touch outside
        // the popup dismiss it.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(rlStartSearch, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(SearchMeetRoomActivity.this, 1.0f);

            }
        });
    }

    /**
     * 显示时间选择器
     *
     * @param type 类型
     */
    private void showTimePicker(final int type) {
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_show_time_picker, null);

        TimePickerView time = (TimePickerView) view.findViewById(R.id.tpv_base);
        TextView cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView submit = (TextView) view.findViewById(R.id.tv_submit);

        time.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String times) {
                // newTime is a field, so it survives between openings. A later opening submitted
                // without changing the picker reuses the last picked date.
                newTime = TimeTools.createTime(times);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (type == DATE) {

                    // If the picker was never changed, newTime is null and the date falls back to
                    // the current time.
                    if (newTime != null) {
                        textView10.setText(TimeTools.parseTime(newTime, TimeTools.ZI_YMD));
                        date = newTime;
                    } else {
                        date = TimeTools.createTime(TimeTools.getCurTime());
                        textView10.setText(TimeTools.parseTime(date, TimeTools.ZI_YMD));

                    }
                }

                pw_timepicker.dismiss();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });

        // 使他背景变暗
        Util.setScreenAlpha(this, 0.7f);
        pw_timepicker.setContentView(view);
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(rlStartSearch, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(SearchMeetRoomActivity.this, 1.0f);

            }
        });
    }

    /**
     * 获取intent传递的对象值
     */
    private void fetchIntent() {

        Intent intent = getIntent();
        project_group_id = intent.getStringExtra("project_group_id");
        people_num = intent.getStringExtra("people_num");
        from = intent.getIntExtra("from", 0);

        // The token is read once at creation and sent as the Authorization header. It is null when
        // nothing is stored.
        token = SpUtils.getInstance(context).get("token", null);

        // A people count passed by the caller pre-fills the field. An empty or missing extra
        // leaves the field blank.
        if (!TextUtils.isEmpty(people_num)) {
            edtMeetPeopleNum.setText(people_num);
        }
    }

    /**
     * Handles both the ButterKnife-bound ids listed here and the two views registered manually in
     * bindListener.
     */
    @Override
    @OnClick({R.id.tv_start_time, R.id.tv_end_time, R.id.rl_start_search, R.id.textView10, R.id.iv_add_calendar})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right1:
                // Only the displayed text is cleared. The date, start_time and end_time fields
                // keep their values.
                cleardata();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
           /* 搜索跳转到会议室列表*/
            case R.id.rl_start_search:
                // Validation order is date, people count, then both times. The first missing value
                // stops with its own toast.
                if (StringUtil.isNullOrEmpty(date)) {
                    ToastUtils.shortgmsg(context, "请选择日期");
                    return;
                }
                if (StringUtil.isNullOrEmpty(edtMeetPeopleNum.getText().toString())) {
                    ToastUtils.shortgmsg(context, "请填写参会人数");
                    return;
                }
                if (StringUtil.isNullOrEmpty(start_time) || (StringUtil.isNullOrEmpty(end_time))) {
                    ToastUtils.centermsg(context, "开始时间或者结束时间不能为空");
                    return;
                }


                // Both values are timestamp strings from date2TimeStamp. An end equal to the start
                // passes, and only an end strictly earlier is rejected.
                if (Integer.parseInt(end_time) < Integer.parseInt(start_time)) {
                    ToastUtils.shortgmsg(context, getString(R.string.time_compare_alert));
                    return;
                }
                searchMeetRoom();
                break;
            case R.id.iv_add_calendar:
            case R.id.textView10:
                showTimePicker(DATE);
                break;

            case R.id.tv_start_time:
                showTimeLoop(START_TIME);
                break;
            case R.id.tv_end_time:
                showTimeLoop(END_TIME);
                break;
            default:
                break;
        }

    }

    /**
     * 清除填写数据的方法
     */
    private void cleardata() {
        tvStartTime.setText("");
        tvEndTime.setText("");
        edtMeetPeopleNum.setText("");
        textView10.setText("");
    }

    /**
     * 会议室列表的适配器
     */
    class MeetAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return meetRoomLists.size();
        }

        @Override
        public Object getItem(int position) {
            return meetRoomLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Recycled rows reuse the ViewHolder stored in the tag instead of inflating and
            // binding again.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_meet_room_list_search, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tvAddressMeetingroom.setText(meetRoomLists.get(position).room_address);
            holder.tvDeviceMeetting.setText(meetRoomLists.get(position).equipments);
            holder.tvPeopleNum.setText(meetRoomLists.get(position).room_number + "");
            holder.tvNameMeetroom.setText(meetRoomLists.get(position).room_name);
            // The value is overwritten on every row bind, so it holds the name of the row rendered
            // last.
            meetroom_name = meetRoomLists.get(position).room_name;
            /**
             * 会议室列表跳转到详情页面
             */
            holder.llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When from is 1, the caller started this screen for a result. The chosen room
                    // and the search times are returned and the screen closes. Any other value
                    // opens the room detail page instead.
                    if (from == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("start_time", start_time);
                        intent.putExtra("end_time", end_time);
                        intent.putExtra("date", date);
                        // The result carries meeting_room_id as a String, while the detail intent
                        // below passes the raw field value. Receivers must read the matching extra
                        // type.
                        intent.putExtra("meeting_room_id", meetRoomLists.get(position).meeting_room_id + "");
                        intent.putExtra("meetroom_name", meetRoomLists.get(position).room_name);
                        intent.putExtra("room_address", meetRoomLists.get(position).room_address);
                        setResult(Activity.RESULT_OK, intent);
                        finish();

                    } else {
                        Intent intent = new Intent(context, MeetRoomDetail.class);
                        intent.putExtra("meeting_room_id", meetRoomLists.get(position).meeting_room_id);
                        intent.putExtra("project_group_id", project_group_id);
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * 会议室列表的viewholder
     */
    static class ViewHolder {
        @BindView(R.id.tv_name_meetroom)
        TextView tvNameMeetroom;
        @BindView(R.id.tv_people_num)
        TextView tvPeopleNum;
        @BindView(R.id.tv_device_meetting)
        TextView tvDeviceMeetting;
        @BindView(R.id.tv_address)
        TextView tvAddress;
        @BindView(R.id.tv_address_meetingroom)
        TextView tvAddressMeetingroom;
        @BindView(R.id.ll_item)
        LinearLayout llItem;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
