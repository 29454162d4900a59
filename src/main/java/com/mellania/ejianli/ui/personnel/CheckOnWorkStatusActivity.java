package com.mellania.ejianli.ui.personnel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.AttendanceDetails;
import com.mellania.ejianli.bean.AttendanceDetails.MsgBean.DetailsBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the punch records of one attendance day. The header shows clickDays and its weekday. The
 * list comes from the server by attendance_id.
 */
public class CheckOnWorkStatusActivity extends BaseActivity {

    private ListView listview;
    private MyDayAdapter myDayAdapter;
    private ImageView iv_back;
    private String attendance_id;
    private TextView tv_day_detail;
    String clickDays;
    SimpleDateFormat formatter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_check_on_status, R.id.ll_personnel_title, R.id.tv_title_personnel);
        fetchIntent();
        bindViews();
        bindListeners();
        getDetail(attendance_id);
    }

    /**
     * tv_day must match yyyy-MM-dd, or ParseException is thrown. Calendar.DAY_OF_WEEK runs from 1
     * (Sunday) to 7 (Saturday), so subtracting 1 indexes an array that starts on Sunday. For
     * example, a Monday gives 2, then index 1, then "星期一". This also replaces the formatter field.
     */
    public String getWeekOfDate(String tv_day) throws ParseException {
        String[] weekDaysName = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar calendar = Calendar.getInstance();
        formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = formatter.parse(tv_day);
        calendar.setTime(date);
        int intweek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (intweek < 0) {
            intweek = 0;
        }
        return weekDaysName[intweek];
    }

    /**
     * Both extras are read as strings. clickDays is later parsed as yyyy-MM-dd for the header.
     */
    private void fetchIntent() {
        Intent intent = getIntent();
        attendance_id = intent.getStringExtra("attendance_id");
        clickDays = intent.getStringExtra("clickDays");
    }

    private void bindViews() {
        listview = (ListView) findViewById(R.id.listview);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_day_detail = (TextView) findViewById(R.id.tv_day_detail);
        // If parsing fails, the exception is thrown before setText, so the header keeps its layout
        // text.
        try {
            tv_day_detail.setText(clickDays + "  " + getWeekOfDate(clickDays));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void bindListeners() {
        iv_back.setOnClickListener(this);
    }

    /**
     * The id is appended as a path segment, and the stored token goes in the Authorization header.
     * A network failure and an errcode other than "200" both end in the no-network state, which
     * onReloadClick retries.
     */
    private void getDetail(String attendance_id) {
        loadStart();
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getAttendanceDetails + "/" + attendance_id;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException httpException, String s) {
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The success state is set before the body is checked. The branches below then
                // switch to the no-data or no-network state where needed.
                loadSuccess();
                UtilLog.e("tag", "" + responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    // The value is unused, but getString throws when msg is absent, so such a body
                    // ends in the catch without reaching the errcode check.
                    jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        // 考勤列表
                        AttendanceDetails addRecordResult = JsonUtils.ToGson(responseInfo.result, AttendanceDetails.class);
                        final List<DetailsBean> attendances = addRecordResult.getMsg().getDetails();
                        // A null or empty list shows the no-data state instead of an empty
                        // ListView.
                        if (attendances != null && attendances.size() > 0) {
                            myDayAdapter = new MyDayAdapter(CheckOnWorkStatusActivity.this, attendances);
                            listview.setAdapter(myDayAdapter);
                        } else {
                            loadNoData();
                        }

                    } else {
                        loadNonet();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDetail(attendance_id);
    }

    /**
     * Caches a row's child views and is stored as the row's tag so recycled rows skip
     * findViewById.
     */
    public static class ViewHolders {
        public TextView tv_status, tv_work_time, tv_work_location;
        public RelativeLayout rl_start_work;

    }

    /**
     * One row per punch record. The list is fixed when the adapter is built, and every request
     * builds a new adapter.
     */
    private class MyDayAdapter extends BaseAdapter {
        private List<DetailsBean> items;
        private Activity activity;

        public MyDayAdapter(Activity activity, List<DetailsBean> items) {
            this.activity = activity;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolders holder;
            // A recycled row reuses the holder kept in its tag. Fields not set below keep the
            // values of the row's previous record.
            if (convertView == null) {

                holder = new ViewHolders();
                view = View.inflate(activity, R.layout.item_check_on_note, null);
                holder.tv_status = (TextView) view.findViewById(R.id.tv_status);
                holder.tv_work_time = (TextView) view.findViewById(R.id.tv_work_time);
                holder.tv_work_location = (TextView) view.findViewById(R.id.tv_work_location);
                holder.rl_start_work = (RelativeLayout) view.findViewById(R.id.rl_start_work);
                view.setTag(holder);
            } else {
                holder = (ViewHolders) convertView.getTag();
                view = convertView;
            }
            // 1上班2下班3外出
            String tag = String.valueOf(items.get(position).getType());
            if (tag.equals("1")) {
                holder.tv_status.setText("上班打卡");
            } else if (tag.equals("2")) {
                holder.tv_status.setText("下班打卡");
            } else if (tag.equals("3")) {
                holder.tv_status.setText("外出打卡");
            }

            if (items.get(position).getClock_time() != null) {
                holder.tv_work_time.setText(TimeTools.parseTimeS(items.get(position).getClock_time()));
            }
            // 0打卡正常1时间异常2地点异常3时间地点都异常4未打卡5外出打卡
            String status = String.valueOf(items.get(position).getStatus());
            if (status.equals("0")) {
                holder.tv_work_location.setText(items.get(position).getClock_location_name());
                holder.tv_work_location.setTextColor(getResources().getColor(R.color.font_black));
            } else if (status.equals("1")) {
                holder.tv_work_location.setText("打卡时间异常");
                holder.tv_work_location.setTextColor(getResources().getColor(R.color.bg_red));
            } else if (status.equals("2")) {
                holder.tv_work_location.setText("打卡地点异常");
                holder.tv_work_location.setTextColor(getResources().getColor(R.color.bg_red));
            } else if (status.equals("3")) {
                holder.tv_work_location.setText("打卡时间地点均异常");
                holder.tv_work_location.setTextColor(getResources().getColor(R.color.bg_red));
            } else if (status.equals("4")) {
                holder.tv_work_location.setText("未打卡");
                holder.tv_work_location.setTextColor(getResources().getColor(R.color.bg_red));
            } else if (status.equals("5")) {
                holder.tv_work_location.setText("外出打卡");
                holder.tv_work_location.setTextColor(getResources().getColor(R.color.bg_blue));
            }

            // The listener is replaced on every bind so it reads the record at the current
            // position, not the one the recycled row first showed.
            holder.rl_start_work.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CheckOnWorkStatusActivity.this, CheckOnWorkDetailActivity.class);

                    // String.valueOf turns a null reference into "null", so clock_time is only put
                    // into the intent when the record has one.
                    String time = String.valueOf(items.get(position).getClock_time());
                    if (!time.equals("null")) {
                        intent.putExtra("clock_time", TimeTools.parseTimeS(items.get(position).getClock_time()));
                    }

                    intent.putExtra("from", "note");
                    intent.putExtra("clock_location_name", items.get(position).getClock_location_name());
                    intent.putExtra("clock_location_address", items.get(position).getClock_location_address());
                    intent.putExtra("clock_location", items.get(position).getClock_location());
                    intent.putExtra("comment", items.get(position).getComment());
                    // The cast needs the runtime list to be Serializable, or putExtra fails.
                    intent.putExtra("imgs", (Serializable) items.get(position).getImgs());

                    // type, status and the id are sent as strings, so the receiver must read them
                    // as string extras.
                    intent.putExtra("tag", String.valueOf(items.get(position).getType()));
                    intent.putExtra("status", String.valueOf(items.get(position).getStatus()));
                    intent.putExtra("attendance_detail_id", String.valueOf(items.get(position).getAttendance_detail_id()));

                    startActivity(intent);
                }
            });

            return view;
        }
    }

    /**
     *响应点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                Intent intent2 = new Intent();
                setResult(10002, intent2);
                break;

            default:
                break;
        }
    }

    /**
     * 接收
     *
     * @param requestCode 标识请求哪个Activity的返回(用startActivityForResult跳转时候取得的标记)
     * @param resultCode  请求返回码
     * @param data        返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

}
