package com.mellania.ejianli.ui.imagedata;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.datamanagement.DataManagementMainActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.datapicker.MonthDateView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 根据日历选择日期
 */
public class ClanderViewActivity extends BaseActivity {

    private MonthDateView monthDateView;
    private TextView tv_date;
    private TextView tv_week;
    private RelativeLayout rl_right;
    private RelativeLayout rl_left;
    private String project_id;
    private String project_name;
    private String type;//1 代表工程单证 2代表影像资料
    private Long time;
    private TextView tv_today;
    private int year;
    private int month;
    private DayListBean dayListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_date);
        fetchIntent();
        if (!StringUtil.isNullOrEmpty(project_name)) {
            setBaseTitle(project_name);
        }
        rl_left = (RelativeLayout) findViewById(R.id.rl_left);
        rl_right = (RelativeLayout) findViewById(R.id.rl_right);
        monthDateView = (MonthDateView) findViewById(R.id.monthDateView);
        tv_date = (TextView) findViewById(R.id.date_text);
        tv_week = (TextView) findViewById(R.id.week_text);
        tv_today = (TextView) findViewById(R.id.tv_today);
        monthDateView.setTextView(tv_date, tv_week);
        monthDateView.setDateClick(new MonthDateView.DateClick() {
            @Override
            public void onClickOnDate() {
                // getmSelMonth is zero-based, so 1 is added, and one-digit parts get a leading
                // zero to match the "yyyy年MM月dd日" pattern used below. For example, month index 2
                // and day 5 become "03" and "05".
                String sm = (monthDateView.getmSelMonth() + 1) + "";
                String sd = monthDateView.getmSelDay() + "";
                if (sd.length() == 1) {
                    sd = "0" + monthDateView.getmSelDay();
                }
                if (sm.length() == 1) {
                    sm = "0" + (monthDateView.getmSelMonth() + 1);
                }
                String date = monthDateView.getmSelYear() + "年" + sm + "月" + sd + "日";

                // The timestamp is passed on as a string extra named "time". The next screen sends
                // it back to the server as the day to query.
                time = TimeTools.date2TimeStamp(date, "yyyy年MM月dd日");

                // Type "1" opens the document screen and type "2" opens the image list. Any other
                // type makes a tap on a date do nothing.
                if ("1".equals(type)) {
                    Intent intent = new Intent(context, DataManagementMainActivity.class);
                    intent.putExtra("time", time + "");
                    intent.putExtra("project_id", project_id + "");
                    intent.putExtra("date", date + "");
                    startActivity(intent);
                } else if ("2".equals(type)) {
                    Intent intent = new Intent(context, ImageDataCheckItemActivity.class);
                    intent.putExtra("time", time + "");
                    intent.putExtra("project_id", project_id + "");
                    intent.putExtra("date", date + "");
                    startActivity(intent);

                }
            }
        });
        // Cache the shown year and 1-based month before the first request, because getData reads
        // these fields for its query.
        year = monthDateView.getmSelYear();
        month = monthDateView.getmSelMonth() + 1;
        setOnlistener();
        getData();
    }

    private void getData() {
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        String groupId = SpUtils.getInstance(context).getString("project_group_id", "");
        params.addHeader("Authorization", token);
        HttpUtils utils = new HttpUtils();
        String url = "";
        // Only the document endpoint also takes the project group id stored in preferences.
        if ("1".equals(type)) {
            params.addQueryStringParameter("project_group_id", groupId);
            url = ConstantUtils.getDocumentDays;
        } else if ("2".equals(type)) {
            url = ConstantUtils.getImageDataDays;
        }
        UtilLog.e("tag", url);
        params.addQueryStringParameter("project_id", project_id);
        params.addQueryStringParameter("year", year + "");
        params.addQueryStringParameter("month", month + "");
        UtilLog.e("TAG", year + "month" + month + "--" + url);

        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(context, "网络连接异常，请检查网络连接", Toast.LENGTH_SHORT).show();
                UtilLog.e("tag", s.toString() + "");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result.toString() + "");
                    if (errcode.equals("200")) {
                        dayListBean = JsonUtils.ToGson(msg, DayListBean.class);
                        // Day markers are replaced only when the server lists days. Otherwise the
                        // list cleared by the month switch stays empty.
                        if (dayListBean.days != null && dayListBean.days.size() > 0) {
                            List<Integer> thingList = new ArrayList<Integer>();
                            for (int i = 0; i < dayListBean.days.size(); i++) {
                                // Each date string is expected to hold the day at characters 6 and
                                // 7, as in yyyyMMdd. parseInt drops the leading zero, so "05"
                                // marks day 5.
                                int day = Integer.parseInt(dayListBean.days.get(i).date.substring(6, 8));
                                thingList.add(day);
                            }
                            monthDateView.setDaysHasThingList(thingList);
                            monthDateView.updateView();
                        }

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

    }

    /**
     * 获取intent携带的数据
     */
    private void fetchIntent() {
        Intent intent = getIntent();
        project_id = intent.getStringExtra("project_id");
        project_name = intent.getStringExtra("project_name");
        type = intent.getStringExtra("type");

    }

    /**
     * All three controls follow the same order: clear the markers, move the view, reread year and
     * month, then request that month's days.
     */
    private void setOnlistener() {
        rl_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clear the markers before moving, so the old month's marked days never show on
                // the new month while the request is pending.
                ArrayList<Integer> list = new ArrayList<Integer>();
                monthDateView.setDaysHasThingList(list);
                monthDateView.onLeftClick();
                year = monthDateView.getmSelYear();
                month = monthDateView.getmSelMonth() + 1;
                getData();
            }
        });
        rl_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ArrayList<Integer> list = new ArrayList<Integer>();
                monthDateView.setDaysHasThingList(list);
                monthDateView.onRightClick();
                year = monthDateView.getmSelYear();
                month = monthDateView.getmSelMonth() + 1;
                getData();

            }
        });
        tv_today.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ArrayList<Integer> list = new ArrayList<Integer>();
                monthDateView.setDaysHasThingList(list);
                monthDateView.setTodayToView();
                year = monthDateView.getmSelYear();
                month = monthDateView.getmSelMonth() + 1;
                getData();

            }
        });
    }

    //有资料的日子bean类
    class DayListBean implements Serializable {

        /**
         * Gson fills this field by name from the "days" key of the msg JSON.
         */
        public List<DayBean> days;

        public class DayBean implements Serializable {
            public String date;
        }
    }
}
