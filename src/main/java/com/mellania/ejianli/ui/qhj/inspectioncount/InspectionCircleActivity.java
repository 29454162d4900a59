package com.mellania.ejianli.ui.qhj.inspectioncount;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mellania.R;
import com.mellania.ejianli.bean.qhj.QhInspectionCountBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.TimePickerView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one month's inspection statistics by type as a pie chart and a matching legend list. The
 * data can be narrowed to a project group passed in the intent.
 */
public class InspectionCircleActivity extends BaseActivity {

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.chart)
    PieChartView chart;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.tv_month_time)
    TextView tvMonthTime;
    @BindView(R.id.tv_search_one)
    TextView tvSearchOne;
    @BindView(R.id.activity_inspection_circle)
    LinearLayout activityInspectionCircle;
    @BindView(R.id.ll_data)
    LinearLayout llData;
    private String project_group_id;

    private PieChartData data;

    //饼图颜色组
    private int[] colors = {
            Color.parseColor("#e51023"),
            Color.parseColor("#e91e63"),
            Color.parseColor("#9c27b0"),
            Color.parseColor("#673a67"),
            Color.parseColor("#3f51b5"),//紫蓝
            Color.parseColor("#5677fc"),
            Color.parseColor("#00bcd4"),//浅蓝
            Color.parseColor("#009688"),
            Color.parseColor("#259b24"),
            Color.parseColor("#8bc34a"),
            Color.parseColor("#cddc39"),
            Color.parseColor("#ffeb3b"),
            Color.parseColor("#ffc107"),
            Color.parseColor("#ff9800"),
            Color.parseColor("#ff5722"),
            Color.parseColor("#795548"),
            Color.parseColor("#9e9e9e"),
            Color.parseColor("#607d8b"),
            Color.parseColor("#f50057"),
            Color.parseColor("#d500f9"),
            Color.parseColor("#4527a0"),
            Color.parseColor("#283593"),
            Color.parseColor("#3b50ce"),
            Color.parseColor("#056f00"),
            Color.parseColor("#ff8f00"),
            Color.parseColor("#d84315"),
            Color.parseColor("#37474f")//暗蓝
    };

    private QhInspectionCountBean inspectionCountBean;
    private List<QhInspectionCountBean.InspectionStatisticBean> statistics;
    /**
     * Holds the month filter as a timestamp string. When it is empty, no time parameter is sent.
     */
    private String monthTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setViewLoad(R.layout.activity_inspection_circle, R.id.ll_top, R.id.ll_data);
        ButterKnife.bind(this);
        // This must run before getData so the group id is available as a query parameter.
        fetchIntent();
        setListener();
        // This is set before getData so the first request is already filtered to the current
        // month. The label shows the same "yyyy年MM月" prefix the timestamp was parsed from.
        monthTime = TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 8), "yyyy年MM月") + "";
        tvMonthTime.setText(TimeTools.getCurTime().substring(0, 8));
        getData();
    }

    private void getData() {
        String url = ConstantUtils.getPatrolStatisticsByType;
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // The group id is optional. It is null when the intent did not carry it, and then the
        // parameter is omitted.
        if (!TextUtils.isEmpty(project_group_id)) {
            params.addQueryStringParameter("project_group_id", project_group_id);
        }
        if (!TextUtils.isEmpty(monthTime)) {
            // The first 8 characters follow the "yyyy年MM月" layout. Characters 0–3 are the year and
            // 5–6 are the month, skipping the 年 character, so the query value has the form
            // "yyyyMM".
            String time = TimeTools.parseTime(monthTime).substring(0, 8);
            params.addQueryStringParameter("time", time.substring(0,4)+time.substring(5,7));
            Log.e("TAG", time.substring(0,4)+time.substring(5));
        }
        HttpUtils http = new HttpUtils();
        loadStart();
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                Log.e("tag", "" + s.toString());
                loadNoData();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", "" + responseInfo.result.toString());
                // loadSuccess runs before the body is checked. The branches below then switch to
                // the no-data or error state.
                loadSuccess();
                JSONObject object = null;
                try {
                    object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    // errcode is compared as a string. On success, msg carries the JSON payload;
                    // otherwise it is the text shown in the toast.
                    if (errcode.equals("200")) {
                        inspectionCountBean = JsonUtils.ToGson(msg, QhInspectionCountBean.class);
                        // An absent or empty list shows the no-data state instead of an empty
                        // chart.
                        if (inspectionCountBean.statistics != null && inspectionCountBean.statistics.size() > 0) {
                            setData();
                        } else {
                            loadNoData();
                        }
                    } else {
                        ToastUtils.shortgmsg(context, "请求失败" + msg);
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
        getData();
    }

    /**
     * Requires inspectionCountBean to hold a non-empty statistics list. The chart and the legend
     * are both rebuilt from that list.
     */
    private void setData() {
        llData.setVisibility(View.VISIBLE);
        tvTitle.setText(inspectionCountBean.name + "");
        statistics = inspectionCountBean.statistics;
        List<SliceValue> values = new ArrayList<>();
        for (int i = 0; i < statistics.size(); i++) {
            SliceValue sliceValue = new SliceValue();
            // percentage arrives as text and must parse as a float. The same text plus "%" becomes
            // the slice label.
            sliceValue.setValue(Float.parseFloat(statistics.get(i).percentage));
            // Slice i and legend row i share colors[i], so swatches match slices. With 27 colors,
            // at most 27 types index within the array.
            sliceValue.setColor(colors[i]);
            sliceValue.setLabel(statistics.get(i).percentage + "%");
            values.add(sliceValue);
        }
        data = new PieChartData(values);
        data.setHasLabels(true);
        data.setHasLabelsOnlyForSelected(false);
        data.setHasLabelsOutside(true);//设置label在外面显示
        data.setHasCenterCircle(false);//中间的圆
        chart.setChartRotationEnabled(false);//是否可以手动旋转
        chart.setPieChartData(data);
        chart.setValueSelectionEnabled(false);//设置是否每个扇形都可点击
        chart.setCircleFillRatio(0.7f);//设置饼图的大小比例
        addContentData();


    }

    private void addContentData() {
        // Cleared first so a repeated search replaces the legend rows instead of appending to
        // them.
        llContent.removeAllViews();
        for (int i = 0; i < statistics.size(); i++) {
            View view = View.inflate(this, R.layout.qh_score_content, null);
            View viewLeft = view.findViewById(R.id.view_left);
            TextView tvContentLeft = (TextView) view.findViewById(R.id.tv_content_left);
            TextView tvContentRight = (TextView) view.findViewById(R.id.tv_content_right);
            viewLeft.setBackgroundColor(colors[i]);
            tvContentLeft.setText(statistics.get(i).type_name);
            tvContentRight.setText("占比" + statistics.get(i).percentage + "%");
            llContent.addView(view);
        }
    }

    private void setListener() {
        rlBack.setOnClickListener(this);
        tvMonthTime.setOnClickListener(this);
        tvSearchOne.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_month_time:
                showMonthTimePicker();
                break;
            // Besides reload, searching is the only way to refetch. Confirming a month only
            // changes the filter and the label.
            case R.id.tv_search_one:
                getData();
                break;

        }
    }

    private void showMonthTimePicker() {
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_show_time_picker, null);
        final TimePickerView timePicker = (TimePickerView) view.findViewById(R.id.tpv_base);
        timePicker.setPickerType(5);
        final TextView tvCancle = (TextView) view.findViewById(R.id.tv_cancle);
        final TextView tvSubmit = (TextView) view.findViewById(R.id.tv_submit);
        final TextView tvClear = (TextView) view.findViewById(R.id.tv_clear);

        final String[] pickedTime = new String[1];
        timePicker.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

            @Override
            public void getTime(String time) {
                Log.e("TAG", "timetime" + time);
                // Every change in the picker is kept here; submit stores it in monthTime.
                pickedTime[0] = TimeTools.date2TimeStamp(time.substring(0, 8), "yyyy年MM月") + "";
                Log.e("TAG", "timetime" + time.substring(0, 8));
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to the current month when no month was picked.
                if (pickedTime[0] != null) monthTime = pickedTime[0];
                if (!TextUtils.isEmpty(monthTime)) {
                    tvMonthTime.setText(TimeTools.parseTime(monthTime).substring(0, 8));
                } else {
                    monthTime = TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 8), "yyyy年MM月") + "";
                    tvMonthTime.setText(TimeTools.getCurTime().substring(0, 8));
                }
                pw_timepicker.dismiss();
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });
        // Dims the activity while the picker is open. The dismiss listener restores full opacity
        // however the window closes.
        Util.setScreenAlpha(InspectionCircleActivity.this, 0.7f);
        pw_timepicker.setContentView(view);
        // A non-null background is what lets outside touches and the back key dismiss the window.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(activityInspectionCircle, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.setScreenAlpha(InspectionCircleActivity.this, 1f);
            }
        });
    }


    private void fetchIntent() {
        project_group_id = getIntent().getStringExtra("project_group_id");
    }
}
