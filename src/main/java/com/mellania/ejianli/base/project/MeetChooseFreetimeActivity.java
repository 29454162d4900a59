package com.mellania.ejianli.base.project;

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
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mellania.R;
import com.mellania.ejianli.addresslist.AddMeet;
import com.mellania.ejianli.bean.MeettingRoomFreetimeInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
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
 * 选择可预约时间段页面
 */

public class MeetChooseFreetimeActivity extends BaseActivity {

    @BindView(R.id.gv_freetime)
    GridView gvFreetime;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.ll_meet_freetime)
    LinearLayout llMeetFreetime;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right1)
    TextView tvRight1;
    @BindView(R.id.ll_base_right)
    LinearLayout llBaseRight;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.ll_content)
    LinearLayout llContent;

    //用于展示可预约的时间段集合
    private List<MeettingRoomFreetimeInfo.MsgBean.FreesBean> frees = new ArrayList<>();

    //时间选择对话框的分针对象
    private String getminute;
    //时间选择对话框的时针对象
    private String gethour;
    //选择的时间
    private String gettime;
    //时间戳
    private String createTime;
    //选择后日期
    private String date;
    //起始和结束的时间戳
    private String start_time;
    private String end_time;
    private String free_end;
    private String free_start;
    //gridview 的适配器
    private TimeAdapter timeAdapter;
    private String meetroom_name;
    private String meeting_room_id;
    private String token;

    //为了区分起始时间和结束时间
    private final int START_TIME = 1, END_TIME = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind looks up the views. fetchIntent must run
        // before getData, which sends date and meeting_room_id.
        setViewLoad(R.layout.activity_meet_freetime, R.id.ll_title, R.id.ll_content);

        //获取选择的日期
        fetchIntent();
        ButterKnife.bind(this);
        initView();
        //获取可预约时间段
        getData();
        //加载适配器
        bindListener();

    }

    private void fetchIntent() {
        Intent intent = getIntent();
        date = intent.getStringExtra("date");
        meetroom_name = intent.getStringExtra("meetroom_name");
        meeting_room_id = intent.getStringExtra("meeting_room_id");
        Log.e("tag", date + "and" + meeting_room_id);
        //获取token
        token = SpUtils.getInstance(context).get("token", null);
    }

    private void bindListener() {
        // The adapter shares the frees list itself. The refresh uses clear and addAll on that same
        // list, so the adapter sees new rows without being replaced.
        timeAdapter = new TimeAdapter(context, frees);
        gvFreetime.setAdapter(timeAdapter);
    }

    /**
     * 时间选择
     */

    private void showTimeLoop(int type) {
        PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置对话框视图
        View view = View.inflate(context, R.layout.pw_show_time_loop, null);
        LoopView loopLeftView = (LoopView) view.findViewById(R.id.loop_leftview);
        LoopView loopRightView = (LoopView) view.findViewById(R.id.loop_rightview);
        TextView cancelView = (TextView) view.findViewById(R.id.tv_cancle);
        TextView submitView = (TextView) view.findViewById(R.id.tv_submit);
        //设置原始数据
        final ArrayList<String> minute = new ArrayList<>();
        minute.add("00");
        minute.add("15");
        minute.add("30");
        minute.add("45");
        final ArrayList<String> hour = new ArrayList<>();
        // The hour wheel lists 1..24 with no leading zero, so a scrolled pick looks like "7:15",
        // while the fallback is "07".
        for (int i = 1; i <= 24; i++) {
            hour.add(i + "");
        }
        loopRightView.setItems(minute);
        loopRightView.setTextSize(18);
        loopRightView.setInitPosition(0);
        loopRightView.setViewPadding(20, 5, 20, 5);
        loopLeftView.setItems(hour);
        loopLeftView.setTextSize(18);
        loopLeftView.setInitPosition(6);
        loopLeftView.setViewPadding(20, 5, 20, 5);

        loopLeftView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                //滚轮停止回调结果

                gethour = hour.get(index);
                Log.e("tag", gethour + "www");


            }
        });
        loopRightView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                //滚轮停止回调结果

                getminute = minute.get(index);
                Log.e("tag", getminute + "hhh");

            }
        });
        //提交
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These fallbacks cover a wheel the user never scrolled. Hour position 6 of the
                // 1..24 list is "7" and minute position 0 is "00", so an untouched picker gives
                // "07:00".
                if (TextUtils.isEmpty(getminute)) {
                    getminute = "00";
                }
                if (TextUtils.isEmpty(gethour)) {
                    gethour = "07";
                }
                //拼凑时间
                gettime = gethour + ":" + getminute;
                //拿到建会时间
                createTime = TimeTools.date2TimeStamp(
                        (TimeTools.parseTime(date, TimeTools.ZI_YMD)
                                + " " + gettime + ":00"), "yyyy\u5e74MM\u6708dd\u65e5 HH:mm:ss") + "";
                // type decides which label and which timestamp field receive the picked time.
                // Other values change nothing except the reset and dismiss below.
                switch (type) {
                    case START_TIME:
                        if (!TextUtils.isEmpty(createTime)) {
                            tvStartTime.setText(gettime);
                            start_time = createTime;
                        }
                        break;
                    case END_TIME:
                        if (createTime != null) {
                            tvEndTime.setText(gettime);
                            end_time = createTime;
                        }
                        break;
                }

                // Reset after each submit so the next popup, which again opens at positions 6 and
                // 0, does not reuse the previous pick.
                getminute = "00";
                gethour = "07";
                pw_timepicker.dismiss();
            }

        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pw_timepicker.dismiss();
            }
        });


        // The screen is dimmed while the picker is open. Every way of closing it, whether submit,
        // cancel or an outside touch, goes through dismiss, which restores full alpha in the
        // listener below.
        Util.setScreenAlpha(this, 0.7f);
        pw_timepicker.setContentView(view);
        // A non-null background is what lets outside touches and the back key dismiss a
        // PopupWindow on older platform versions.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(llMeetFreetime, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(MeetChooseFreetimeActivity.this, 1.0f);
            }
        });
    }

    private void getData() {
        token = SpUtils.getInstance(context).get("token", null);
        //请求网络获取可预约时间段
        String getFreesOfRoom = ConstantUtils.getFreesOfRoom;
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        // The stored token is sent unchanged as the Authorization header, and it may be null if
        // none was saved.
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("meeting_room_id", meeting_room_id);
        params.addQueryStringParameter("date", date);
        Log.i("tag", date + "," + meeting_room_id);
        http.send(HttpRequest.HttpMethod.GET, getFreesOfRoom, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                ToastUtils.shortgmsg(context, "没有网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {

                UtilLog.e("tag", response.result.toString());
                //判断返回的有没有值
                try {
                    JSONObject jsonObject = new JSONObject(response.result);
                    String error_code = jsonObject.getString("errcode");
                    jsonObject.getString("msg");
                    // errcode is compared as a string. Any value other than "200" is shown as the
                    // no-network state.
                    if (error_code.equals("200")) {
                        MeettingRoomFreetimeInfo info = JsonUtils.ToGson(response.result, MeettingRoomFreetimeInfo.class);

                        // A null or empty frees list leaves the current rows as they are and shows
                        // the no-data state.
                        if (info.msg.frees != null && info.msg.frees.size() > 0) {
                            //有值   刷新列表
                            frees.clear();
                            frees.addAll(info.msg.frees);
                            timeAdapter.notifyDataSetChanged();
                        } else {
                            loadNoData();
                            ToastUtils.shortgmsg(context, "没有数据");
                        }
                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, "没有网络");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initView() {
        setBaseTitle("可预约时间段");
        setRight1Text("完成");
    }



    @SuppressWarnings("unused")
    @OnClick({R.id.iv_back, R.id.tv_right1,R.id.tv_start_time, R.id.tv_end_time})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_right1:
                //点击完成  判断时间合法性   合法  就把时间给 addmeet
                UtilLog.e("tag",start_time+"--"+free_start+"--"+end_time+"--"+free_end);
                Intent intent = new Intent(this, AddMeet.class);
                if (!StringUtil.isNullOrEmpty(start_time)) {
                    for (MeettingRoomFreetimeInfo.MsgBean.FreesBean f : frees) {
                        if (Integer.parseInt(start_time) >= Integer.parseInt(f.start) && Integer.parseInt(start_time) < Integer.parseInt(f.end)) {
                            free_start = f.start;
                            free_end = f.end;
                            break;
                        }
                    }
                }
                // free_start and free_end stay null until the grid has drawn at least one row, so
                // with no free slots this branch always shows the empty-time toast.
                if (StringUtil.isNullOrEmpty(start_time) || StringUtil.isNullOrEmpty(free_start) || StringUtil.isNullOrEmpty(end_time) || StringUtil.isNullOrEmpty(free_end)) {
                    ToastUtils.shortgmsg(context, "时间不能为空");
                } else if (Integer.parseInt(start_time) >= Integer.parseInt(free_start) && Integer.parseInt(end_time) <= Integer.parseInt(free_end) && Integer.parseInt(end_time)>Integer.parseInt(start_time)) {
                    intent.putExtra("start_time", start_time);
                    intent.putExtra("end_time", end_time);
                    intent.putExtra("date", date);
                    intent.putExtra("meeting_room_id", meeting_room_id);
                    intent.putExtra("meetroom_name", meetroom_name);
                    intent.putExtra("from", "MeetChooseFreetimeActivity");
                    startActivity(intent);
                } else {
                    ToastUtils.shortgmsg(context, "预定会议时间有误");
                    return;
                }
                break;
            case R.id.tv_start_time:
                //选择开始时间，弹出时间选择对话框
                showTimeLoop(START_TIME);
                break;
            case R.id.tv_end_time:
                //选择结束时间，弹出时间选择对话框
                showTimeLoop(END_TIME);
                break;
        }
    }


    /**
     * Caches the two labels of one grid row.
     */
    static class ViewHolder {
        TextView tvStartTime;
        TextView tvEndTime;
    }

    //GridView适配器
    class TimeAdapter extends BaseAdapter {

        private LayoutInflater mInflate;
        private List list;
        private Context context;

        public TimeAdapter(Context context, List<MeettingRoomFreetimeInfo.MsgBean.FreesBean> freesBeen) {
            this.context = context;
            mInflate = LayoutInflater.from(context);
            list = freesBeen;

        }

        @Override
        public int getCount() {
            // Count and items are read from the outer frees list, not from the list field.
            return frees.size();
        }

        @Override
        public Object getItem(int i) {
            return frees.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            ViewHolder holder;

            // A recycled row view already carries its ViewHolder in its tag, so the lookups run
            // only once per inflated row.
            if (view == null) {
                holder = new ViewHolder();

                view = mInflate.inflate(R.layout.item_meetroom_freetime, null);
                holder.tvStartTime = (TextView) view.findViewById(R.id.tv_start_time);
                holder.tvEndTime = (TextView) view.findViewById(R.id.tv_end_time);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Every bind of a row overwrites these two fields, so after a scroll or refresh they
            // hold the bounds of the most recently drawn row.
            free_start = frees.get(i).start;
            free_end = frees.get(i).end;
            // Takes characters 11..15, which is HH:mm in a yyyy-MM-dd HH:mm:ss string. Text
            // shorter than 16 characters throws.
            holder.tvStartTime.setText(TimeTools.parseTimeBar(frees.get(i).start).substring(11,16));
            holder.tvEndTime.setText(TimeTools.parseTimeBar(frees.get(i).end).substring(11,16));

            return view;
        }
    }


}
