package com.mellania.ejianli.base.project;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mellania.R;
import com.mellania.ejianli.bean.MeetRoomDetailInfo;
import com.mellania.ejianli.bean.MeetroomDetails;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.personnel.Calendar.CalendarView;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会议室详情
 */
public class MeetRoomDetail extends BaseActivity implements View.OnClickListener
{

    @BindView(R.id.tv_right1)
    TextView tvRight1;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    private String user_id;

    @BindView(R.id.tv_meet_title_meetdetail)
    TextView tvMeetTitleMeetdetail;
    @BindView(R.id.tv_meet_address)
    TextView tvMeetAddress;
    @BindView(R.id.tv_meet_people_num)
    TextView tvMeetPeopleNum;
    @BindView(R.id.tv_device)
    TextView tvDevice;
    @BindView(R.id.textView7)
    TextView textView7;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.textView6)
    TextView textView6;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_meet_start_people_des)
    TextView tvMeetStartPeopleDes;
    @BindView(R.id.tv_meet_start_people)
    TextView tvMeetStartPeople;
    @BindView(R.id.tv_meet_time_desc)
    TextView tvMeetTimeDesc;
    @BindView(R.id.tv_meet_time)
    TextView tvMeetTime;
    @BindView(R.id.edt_remarks)
    EditText edtRemarks;
    @BindView(R.id.tv_meet_num_des)
    TextView tvMeetNumDes;
    @BindView(R.id.tv_meet_num)
    TextView tvMeetNum;
    @BindView(R.id.tv_day_detail)
    TextView tvDayDetail;
    @BindView(R.id.show_calendar)
    TextView showCalendar;
    @BindView(R.id.lv_meet)
    ListView lvMeet;
    @BindView(R.id.ll_base_right)
    LinearLayout llBaseRight;
    @BindView(R.id.tv_device_desc)
    TextView tvDeviceDesc;
    @BindView(R.id.tv_time_desc)
    TextView tvTimeDesc;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.no_data)
    RelativeLayout noData;
    @BindView(R.id.ll_start_order)
    LinearLayout llStartOrder;
    private int CHANGE_MEETROOM = 1;
    private String meeting_room_id;
    private String project_group_id;
    private MeetRoomDetailInfo meetDetailInfo;
    private String meetroom_name;
    private String date = null;

    SimpleDateFormat formatter;
    List<MeetroomDetails.MsgBean.MeetingsBean> details = new ArrayList<>();
    private MyDayAdapter myDayAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_meet_room_detail, R.id.ll_title, R.id.ll_content);
        ButterKnife.bind(this);
        fetchIntent();
        // Dates are kept as yyyy-MM-dd text, and the day detail line and getWeekOfDate both parse
        // this same pattern.
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        date = formatter.format(curDate);
        if (null != date)
        {
            // Year, month and day are cut at the first and last dash. parseInt drops leading
            // zeros, so a month of 03 becomes 3.
            int clickYear = Integer.parseInt(date.substring(0, date.indexOf("-")));
            int clickMonth = Integer.parseInt(date.substring(date.indexOf("-") + 1, date.lastIndexOf("-")));
            int clickDay = Integer.parseInt(date.substring(date.lastIndexOf("-") + 1, date.length()));

            try
            {
                tvDayDetail.setText(date + "  " + getWeekOfDate(date));
            } catch (ParseException e)
            {
                e.printStackTrace();
            }
            this.clickDay = clickDay;
            this.clickMonth = clickMonth;
            this.clickYear = clickYear;
            clickDays = date;
            // The day is rebuilt as year-month-day and turned into a timestamp string, which is
            // the date value the meetings query expects.
            String date2TimeStamp = TimeTools.date2TimeStamp(clickYear + "-" + clickMonth + "-" + clickDay, "yyyy-MM-dd") + "";
            // The first load shows today's meetings. chickdate stays empty here, so booking falls
            // back to the current time until a day is picked.
            getDetail(meeting_room_id, date2TimeStamp + "");
        }
        // This runs after ButterKnife.bind, so these setOnClickListener calls replace the
        // listeners bound for tv_right1 and iv_back. Both still point to this onClick, and each
        // tap is handled once.
        bindListeners();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The room is fetched on every resume, not only in onCreate, so the details are current
        // again after returning from another screen.
        getData();
    }


    private void fetchIntent()
    {
        user_id = SpUtils.getInstance(context).get("user_id", "0");
        Intent intent = getIntent();
        meeting_room_id = intent.getStringExtra("meeting_room_id");
        project_group_id = intent.getStringExtra("project_group_id");
    }

    /**
     * This relies on the formatter field set in onCreate. It throws ParseException when the text
     * is not yyyy-MM-dd.
     */
    public String getWeekOfDate(String time) throws ParseException
    {
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(formatter.parse(time));

        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Subtracting 1 gives indexes 0 to 6
        // into weekDays.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;

        if (w < 0)
            w = 0;

        return weekDays[w];
    }

    private void bindListeners()
    {
        tvRight1.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        // The adapter holds the same list object as details. getDetail must refill it in place,
        // because assigning a new list would leave the adapter showing the old one.
        myDayAdapter = new MyDayAdapter(MeetRoomDetail.this, details);
        lvMeet.setAdapter(myDayAdapter);
    }

    @OnClick({R.id.ll_start_order, R.id.show_calendar, R.id.tv_right1, R.id.iv_back})
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ll_start_order:
                Intent intentOrder = new Intent(MeetRoomDetail.this, MeetChooseFreetimeActivity.class);
                intentOrder.putExtra("meeting_room_id", meeting_room_id);
                intentOrder.putExtra("meetroom_name", meetroom_name);
                // chickdate is only set once a day is picked in the calendar. Until then the
                // current time is sent.
                if (TextUtils.isEmpty(chickdate))
                {
                    chickdate = TimeTools.createTime(TimeTools.getCurTime());
                }
                intentOrder.putExtra("date", chickdate);
                startActivity(intentOrder);
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.show_calendar:
                showCalendar();
                break;
            case R.id.tv_right1:
                Intent intent = new Intent(MeetRoomDetail.this, AddMeetRoomActivity.class);
                intent.putExtra("project_group_id", project_group_id);
                intent.putExtra("is_change", true);
                Bundle bundle = new Bundle();
                bundle.putSerializable("meetRoomDetailsinfo", meetDetailInfo);
                intent.putExtras(bundle);
                // CHANGE_MEETROOM is checked in onActivityResult to tell this edit request apart.
                startActivityForResult(intent, CHANGE_MEETROOM);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A saved edit is passed up as RESULT_OK and this screen closes, so the caller can refresh
        // its room list.
        if (requestCode == CHANGE_MEETROOM && resultCode == RESULT_OK)
        {
            setResult(RESULT_OK);
            finish();
        }
    }

    String chickdate;
    int clickDay;
    int clickMonth;
    int clickYear;
    String clickDays;


    public void showCalendar()
    {
        PopupWindow window = new PopupWindow(context);
        window.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);

        final CalendarView calendar = (CalendarView) View.inflate(context, R.layout.calendar, null);
        calendar.setOnDateSelectedListener(new CalendarView.OnDateSelectedListener()
        {

            @Override
            public void onDateUnselected(Date date)
            {

            }

            @Override
            public void onDateSelected(Date date)
            {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                int clickYear = cal.get(Calendar.YEAR);
                // Calendar.MONTH is zero based, so 1 is added to get the month as written in
                // dates.
                int clickMonth = cal.get(Calendar.MONTH) + 1;
                int clickDay = cal.get(Calendar.DATE);
                try
                {
                    tvDayDetail.setText(dateFormat.format(date) + "  " + getWeekOfDate(dateFormat.format(date)));
                } catch (ParseException e)
                {
                    e.printStackTrace();
                }
                // The picked day's timestamp is kept in chickdate so that booking opens on that
                // day.
                chickdate = TimeTools.date2TimeStamp(clickYear + "-" + clickMonth + "-" + clickDay, "yyyy-MM-dd") + "";
                getDetail(meeting_room_id, chickdate);
            }
        });
        calendar.setOnMonthChangedListener(new CalendarView.OnMonthChangedListener()
        {

            @Override
            public void onChangedToPreMonth(Date date)
            {
                new SimpleDateFormat("yyyy-MM-dd");
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                cal.get(Calendar.YEAR);
                cal.get(Calendar.MONTH);
                cal.get(Calendar.DATE);
                new GetCalendarsOfMonthTask(date).execute();
            }

            @Override
            public void onChangedToNextMonth(Date date)
            {
                new SimpleDateFormat("yyyy-MM-dd");
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                cal.get(Calendar.YEAR);
                cal.get(Calendar.MONTH);
                cal.get(Calendar.DATE);
                new GetCalendarsOfMonthTask(date).execute();
            }
        });
        Calendar c = Calendar.getInstance();
        // The current month's task is started once when the popup opens. Month changes start their
        // own task.
        new GetCalendarsOfMonthTask(c.getTime()).execute();
        // The screen is dimmed while the popup shows, and onDismiss sets it back to 1.
        Util.setScreenAlpha(MeetRoomDetail.this, 0.7f);
        window.setContentView(calendar);
        // On older Android versions a PopupWindow closes on an outside touch or back press only
        // when it has a background drawable.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        window.showAtLocation(tvDayDetail, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        window.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                Util.setScreenAlpha(MeetRoomDetail.this, 1f);
            }
        });
    }

    // 生成两组该月内随机日期
    private List<List<Calendar>> getCalendarsOfMonth(String y, String m)
    {
        List<List<Calendar>> list = new ArrayList<List<Calendar>>();
        List<Calendar> list1 = new ArrayList<Calendar>();
        int year = Integer.parseInt(y);
        // The month argument is 1 based, and Calendar.set needs it zero based.
        int month = Integer.parseInt(m) - 1;

        for (int i = 0; i < 15; i++)
        {
            Calendar cal = Calendar.getInstance();
            // Days are drawn from 1 to 30, and the same day can repeat. A day past the month's
            // length rolls into the next month, since Calendar is lenient by default. set(y, m, d,
            // h, m, s) leaves MILLISECOND at its current value.
            int day = new Random().nextInt(30) + 1;
            cal.set(year, month, day, 0, 0, 0);
            list1.add(cal);
        }
        list.add(list1);

        List<Calendar> list2 = new ArrayList<Calendar>();
        for (int i = 0; i < 21; i++)
        {
            Calendar cal = Calendar.getInstance();
            int day = new Random().nextInt(30) + 1;
            cal.set(year, month, day, 0, 0, 0);
            list2.add(cal);
        }
        list.add(list2);
        return list;
    }

    private void getDetail(String meeting_room_id, String date)
    {
        pb.setVisibility(View.VISIBLE);
        String token = SpUtils.getInstance(context).get("token", null);
        // date is the timestamp string and is appended to the query without encoding.
        String url = ConstantUtils.getMeetingsOfRoom + "?meeting_room_id=" + meeting_room_id + "&date=" + date;
        UtilLog.e("url", url);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>()
        {
            @Override
            public void onStart()
            {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s)
            {
                UtilLog.e("tag", "返回错误" + s);
                pb.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                // The progress bar is hidden on both the success and the failure path.
                pb.setVisibility(View.GONE);
                try
                {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // getString throws JSONException when errcode or msg is absent. The catch
                    // below then leaves the list and views as they were.
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (errcode.equals("200"))
                    {
                        MeetroomDetails meetroomDetails = JsonUtils.ToGson(responseInfo.result, MeetroomDetails.class);
                        // The list is cleared and refilled in place because the adapter shares it.
                        details.clear();
                        details.addAll(meetroomDetails.getMsg().getMeetings());
                        // With no meetings the count shows 0 and the empty view replaces the list.
                        if (details == null || details.size() <= 0)
                        {
                            tvMeetNum.setText(" 0 个");
                            noData.setVisibility(View.VISIBLE);
                            lvMeet.setVisibility(View.GONE);
                        } else
                        {
                            noData.setVisibility(View.GONE);
                            lvMeet.setVisibility(View.VISIBLE);
                            myDayAdapter.notifyDataSetChanged();
                            tvMeetNum.setText(myDayAdapter.getCount() + " 个");
                        }

                    } else
                    {
                        // On a non-200 errcode the list is hidden, but details and the count text
                        // keep the previous day's values.
                        noData.setVisibility(View.VISIBLE);
                        lvMeet.setVisibility(View.GONE);
                        return;
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onReloadClick()
    {
        super.onReloadClick();
        getData();
    }

    private void getData()
    {
        // The token defaults to null when none is stored.
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        loadStart();
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Log.i("get", "--" + meeting_room_id);
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getMeetingRoom + "/" + meeting_room_id, params, new RequestCallBack<String>()
        {
            @Override
            public void onFailure(HttpException e, String s)
            {
                ToastUtils.shortgmsg(context, context.getString(R.string.net_error));
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                try
                {
                    UtilLog.e("tag", responseInfo.result.toString());
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // The load state is set to success before errcode is checked. A non-200 code
                    // then switches it to the no-network state.
                    loadSuccess();
                    if (errcode.equals("200"))
                    {
                        meetDetailInfo = JsonUtils.ToGson(responseInfo.result, MeetRoomDetailInfo.class);
                        parseData();
                    } else
                    {
                        ToastUtils.shortgmsg(context, msg);
                        loadNonet();
                        return;

                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    private void parseData()
    {
        // The edit entry gets text only when the stored user_id equals the room creator. user_id
        // defaults to "0" when none is stored.
        if (user_id.equals(meetDetailInfo.getMsg().getRoom().creater))
        {
            tvRight1.setText("修改");
        } else
        {
            tvRight1.setText("");
        }
        Log.e("tag", user_id + "==" + meetDetailInfo.getMsg().getRoom().creater);
        tvMeetAddress.setText(meetDetailInfo.getMsg().getRoom().room_address);
        tvMeetPeopleNum.setText(meetDetailInfo.getMsg().getRoom().room_number + "  人");
        tvDevice.setText(meetDetailInfo.getMsg().getRoom().equipments);
        tvMeetStartPeople.setText(meetDetailInfo.getMsg().getRoom().creater_name);
        // Characters 11 to 15 of the parsed time string are taken as HH:mm. The string must have
        // at least 16 characters, or substring throws.
        tvStartTime.setText(TimeTools.parseTimeBar(meetDetailInfo.getMsg().getRoom().open_start + "").substring(11, 16));
        tvEndTime.setText(TimeTools.parseTimeBar(meetDetailInfo.getMsg().getRoom().open_end + "").substring(11, 16));
        tvMeetTime.setText(TimeTools.parseTimeMD_HM(meetDetailInfo.getMsg().getRoom().insert_time));
        edtRemarks.setText(meetDetailInfo.getMsg().getRoom().comment);
        edtRemarks.setEnabled(false);
        meetroom_name = meetDetailInfo.getMsg().getRoom().room_name;
        tvMeetTitleMeetdetail.setText(meetroom_name);

        // When off is "1", the booking entry is hidden.
        if ("1".equals(meetDetailInfo.msg.getRoom().off))
        {
            llStartOrder.setVisibility(View.GONE);
        } else
        {
            llStartOrder.setVisibility(View.VISIBLE);
        }

    }

    private class MyDayAdapter extends BaseAdapter
    {
        private Context context;
        private List<MeetroomDetails.MsgBean.MeetingsBean> items;

        public MyDayAdapter(Context context, List<MeetroomDetails.MsgBean.MeetingsBean> items)
        {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount()
        {
            return items.size();
        }

        @Override
        public Object getItem(int position)
        {
            return items.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder = null;
            if (convertView == null)
            {
                convertView = View.inflate(context, R.layout.item_meet_room_details, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            // Rows read the outer details list, which is the same object as items.
            holder.tvNameMeetroom.setText(details.get(position).getTitle());
            holder.tvUseAllreadPeople.setText(details.get(position).getCreater_name());
            holder.tvTimeStart.setText(TimeTools.parseTimeYMDHM(details.get(position).getStart_time()).substring(11, 16));
            holder.tvTimeEnd.setText(TimeTools.parseTimeYMDHM(details.get(position).getEnd_time()).substring(11, 16));
            return convertView;
        }
    }

    class GetCalendarsOfMonthTask extends AsyncTask<Object, Object, String>
    {
        List<List<Calendar>> calsList;
        Date dateOfMonth;

        public GetCalendarsOfMonthTask(Date dateOfMonth)
        {
            this.dateOfMonth = dateOfMonth;
        }

        /**
         * This runs off the UI thread. calsList is read afterwards in onPostExecute on the UI
         * thread.
         */
        @Override
        protected String doInBackground(Object... params)
        {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateOfMonth);
            // 根据年月查询
            calsList = getCalendarsOfMonth(calendar.get(Calendar.YEAR) + "", (calendar.get(Calendar.MONTH) + 1) + "");
            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            if (null != calsList)
            {
                if (calsList.size() > 1)
                {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(dateOfMonth);
                }
            }
        }
    }

    /**
     * One holder is made per inflated row and kept in the row's tag, so recycled rows skip the
     * view lookups.
     */
    static class ViewHolder
    {
        @BindView(R.id.tv_name_meetroom)
        TextView tvNameMeetroom;
        @BindView(R.id.tv_open_time)
        TextView tvOpenTime;
        @BindView(R.id.tv_time_start)
        TextView tvTimeStart;
        @BindView(R.id.tv_tag)
        TextView tvTag;
        @BindView(R.id.tv_time_end)
        TextView tvTimeEnd;
        @BindView(R.id.tv_use_allread_people_des)
        TextView tvUseAllreadPeopleDes;
        @BindView(R.id.tv_use_allread_people)
        TextView tvUseAllreadPeople;
        @BindView(R.id.ll_time_open)
        RelativeLayout llTimeOpen;

        ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }
    }

}
