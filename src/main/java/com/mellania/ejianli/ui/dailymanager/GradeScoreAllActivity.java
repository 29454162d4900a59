package com.mellania.ejianli.ui.dailymanager;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.qhj.GradeScoreBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.safemanager.ProjectSelectActivity;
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

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目组巡检评分统计
 */
public class GradeScoreAllActivity extends BaseActivity {

    private View view;
    private RelativeLayout rl_change_time;
    private LinearLayout ll_content;
    private TextView tv_start_time, tv_name, tv_search, tv_quality, tv_safe;
    private ImageView iv_back;
    private String startTime;
    private String endTime;
    // 折线的所有数据点用集合
    private List<PointValue> mPointValues = new ArrayList<PointValue>();
    // X轴标签的数据集合
    private List<AxisValue> mAxisXValues = new ArrayList<AxisValue>();
    private ColumnChartView column_chart_view;
    private ColumnChartData data;
    private String project_group_id;
    private String token;
    private GradeScoreBean gradeScoreBean;
    private List<GradeScoreBean.GradeStatistic> statistics;
    private LinearLayout ll_data;
    private String kind = "1";
    private View view_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 让布局向上移来，以组件占位
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        setViewLoad(R.layout.activity_grade_score_all, R.id.ll_top, R.id.ll_data);
        bindViews();
        bindListener();
        initData();
    }

    private void bindListener() {
        // The initial highlight matches the default kind "1".
        setTypeSelect(tv_quality);
        // The chart area stays hidden until a non-empty result arrives.
        ll_data.setVisibility(View.GONE);
        token = SpUtils.getInstance(context).get("token", null);
        tv_start_time.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        tv_quality.setOnClickListener(this);
        tv_safe.setOnClickListener(this);
        rl_change_time.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_start_time://开始时间
                showTimePicker(1);
                break;
            case R.id.tv_quality:
                // Changing kind only updates the selection. The new kind is sent on the next
                // search.
                kind = "1";
                setTypeSelect(tv_quality);
                break;
            case R.id.tv_safe:
                kind = "2";
                setTypeSelect(tv_safe);
                break;
            case R.id.rl_change_time://选择项目
                Intent intent = new Intent(context, ProjectSelectActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                // A month must be picked before searching. The project group is optional.
                if (TextUtils.isEmpty(startTime)) {
                    ToastUtils.shortgmsg(context, "请选择时间");
                    return;
                }
                getData();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the ProjectSelectActivity launch in onClick.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            project_group_id = data.getStringExtra("project_group_id");
            String project_group_name = data.getStringExtra("project_group_name");
            tv_name.setText(project_group_name);
        }
    }



    private void getData() {
        String getPatrolStatisticGrade = ConstantUtils.getPatrolStatisticGrade;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // The period keeps characters 0–3 and 5–6 and skips the separator at index 4, so a parsed
        // time starting "yyyy年MM" becomes the six-digit "yyyyMM".
        String substring = TimeTools.parseTime(startTime).substring(0, 4) + TimeTools.parseTime(startTime).substring(5, 7);
        params.addQueryStringParameter("period", substring);
        // With no project group chosen, the parameter is left out of the query.
        if (!TextUtils.isEmpty(project_group_id)) {
            params.addQueryStringParameter("project_group_id", project_group_id);
        }
        params.addQueryStringParameter("kind", kind);


        HttpUtils httpUtils = new HttpUtils();
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, getPatrolStatisticGrade, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                Log.e("TAG", "" + s.toString());
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The loading state is cleared before parsing, so a JSONException after this only
                // prints the trace.
                loadSuccess();
                Log.e("tag", "" + responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as a string. msg holds the JSON payload on success and
                    // the error text otherwise.
                    if (errcode.equals("200")) {
                        gradeScoreBean = JsonUtils.ToGson(msg, GradeScoreBean.class);
                        // A null or empty statistics list shows the no-data state instead of the
                        // chart.
                        if (gradeScoreBean.statistics != null && gradeScoreBean.statistics.size() > 0) {
                            setData();
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, "请求失败" + msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    private void setData() {
        ll_data.setVisibility(View.VISIBLE);
        statistics = gradeScoreBean.statistics;
        getAxisXLables();
        generateDefaultData();
    }

    /**
     * X 轴的显示
     */
    private void getAxisXLables() {
        mAxisXValues = new ArrayList<>();
        for (int i = 0; i < statistics.size(); i++) {
            // The axis value index i matches the position of column i built in
            // generateDefaultData, which ties each label to its bar.
            mAxisXValues.add(new AxisValue(i).setLabel(statistics.get(i).grade));//x轴
        }

    }

    /**
     * 图表的每个柱子的显示
     */
    private void generateDefaultData() {
        // There is one subcolumn per column, so each grade is drawn as a single bar.
        int numSubcolumns = 1;

        List<Column> columns = new ArrayList<>();
        List<SubcolumnValue> values;
        for (int i = 0; i < statistics.size(); i++) {
            values = new ArrayList<>();
            for (int j = 0; j < numSubcolumns; j++) {

                // Each grade_number from 1 to 4 gets its own colour. Any other value adds no
                // subcolumn, so that position gets an empty column but keeps its label.
                if ("1".equals(statistics.get(i).grade_number)) {
                    values.add(new SubcolumnValue(Float.parseFloat(statistics.get(i).count_number), Color.parseColor("#7fd6a0")));
                } else if ("2".equals(statistics.get(i).grade_number)) {
                    values.add(new SubcolumnValue(Float.parseFloat(statistics.get(i).count_number), Color.parseColor("#6b8aed")));
                } else if ("3".equals(statistics.get(i).grade_number)) {
                    values.add(new SubcolumnValue(Float.parseFloat(statistics.get(i).count_number), Color.parseColor("#f5bf2d")));
                } else if ("4".equals(statistics.get(i).grade_number)) {
                    values.add(new SubcolumnValue(Float.parseFloat(statistics.get(i).count_number), Color.parseColor("#e1453a")));
                }

            }

            Column column = new Column(values);
            column.setHasLabels(true);
            column.setHasLabelsOnlyForSelected(false);
            columns.add(column);
        }

        data = new ColumnChartData(columns);

        Axis axisX = new Axis().setValues(mAxisXValues);
        Axis axisY = new Axis().setHasLines(true);
        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);
        data.setFillRatio(0.4f);
        column_chart_view.setColumnChartData(data);

        Viewport v = new Viewport(column_chart_view.getMaximumViewport());   //裁剪viewport
        v.bottom = 0;
        // The vertical range is fixed at 0–110 whatever the counts are.
        v.top = 110;
        v.right = statistics.size();
        column_chart_view.setMaximumViewport(v);   //给最大的Viewport;不仅仅可以滑动左右范围还可以设置上下的范围
        // Only the current window is narrowed, after the maximum viewport was set to span every
        // entry, so at most four columns show at once.
        v.right = 4;
        column_chart_view.setCurrentViewport(v);    //当前显示四个柱子的窗口
        column_chart_view.setZoomEnabled(false);    //关闭手势缩放


    }


    private void bindViews() {
        view_top = findViewById(R.id.view_top);
        // The top spacer is shown only where onCreate made the status bar transparent, so the
        // content starts below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        }else {
            view_top.setVisibility(View.GONE);
        }
        iv_back = (ImageView) findViewById(R.id.iv_back);
        column_chart_view = (ColumnChartView) findViewById(R.id.column_chart_view);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        rl_change_time = (RelativeLayout) findViewById(R.id.rl_change_time);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        ll_data = (LinearLayout) findViewById(R.id.ll_data);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_quality = (TextView) findViewById(R.id.tv_quality);
        tv_safe = (TextView) findViewById(R.id.tv_safe);
    }

    private void initData() {


    }

    private void setTypeSelect(TextView view) {
        tv_quality.setBackgroundResource(0);
        tv_safe.setBackgroundResource(0);
        tv_quality.setTextColor(getResources().getColor(R.color.bottom_bar_normal_bg));
        tv_safe.setTextColor(getResources().getColor(R.color.bottom_bar_normal_bg));
        view.setBackgroundResource(R.drawable.qh_text_blue_border);
        view.setTextColor(getResources().getColor(R.color.bg_red));
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Reload repeats the last query using the current time, project and kind fields.
        getData();
    }

    private void showTimePicker(final int type) {
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(WindowManager.LayoutParams.MATCH_PARENT);

        View pwView = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) pwView.findViewById(R.id.tpv_base);
        // 设置显示时间日期类型,
        tpv_base.setPickerType(6);

        final TextView tv_cancle = (TextView) pwView.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) pwView.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) pwView.findViewById(R.id.tv_clear);
        final String[] pickedTime = new String[1];

        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

            @Override
            public void getTime(String time) {
                // Only type 1 is passed from onClick; submit stores the scrolled value in startTime.
                pickedTime[0] = TimeTools.createTime(time);
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (type == 1) {
                    if (pickedTime[0] != null) startTime = pickedTime[0];
                    if (!TextUtils.isEmpty(startTime)) {
                        tv_start_time.setText(TimeTools.parseTime(startTime).substring(0, 8));
                    } else {
                        // If the picker was never scrolled, the current month is used. The
                        // timestamp comes from the "yyyy年MM月" prefix of the current time.
                        startTime = TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 8), "yyyy年MM月") + "";
                        tv_start_time.setText(TimeTools.getCurTime().substring(0, 8));
                    }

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

        // 背景变暗
        Util.setScreenAlpha(this, 0.7f);

        pw_timepicker.setContentView(pwView);// 设置View
        // A background drawable is set so that touches outside the popup dismiss it.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);// 获取焦点
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // Every dismiss path, whether cancel, submit or an outside touch, restores full screen
        // alpha.
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(GradeScoreAllActivity.this, 1.0f);
            }
        });
    }


}
