package com.mellania.ejianli.ui.dailymanager.workordermanagement;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.WorkOrderCountBean;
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

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工单用时统计
 */
public class OrderTimeAnalysisActivity extends BaseActivity {

    /**
     * Screen that shows work-order hours as a column chart, one column per "xs" entry. It is
     * optionally limited to a time range and a single user.
     */
    private ImageView iv_back;
    private ColumnChartView column_chart_view;
    private ColumnChartData data;
    private List<AxisValue> mRectAxisXValues = new ArrayList<>();
    /**
     * Never reset here, so after a reload it still holds the highest value seen so far. getMax
     * only raises it.
     */
    private float max = 0;//记录每个的最大值
    private TextView tv_time;
    private View view_total_time;
    private TextView tv_total_time;

    private String project_group_id;
    private String token;

    private String start_time;
    private String end_time;
    private WorkOrderCountBean workOrderCountBean;
    private List<WorkOrderCountBean.XsBean> xsBeanList = new ArrayList<>();
    private String user_id;
    private String user_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_order_time_analysis, R.id.rl_top, R.id.ll_content);

        fetchIntent();

        bindViews();

        setListener();

        getData();

    }

    /**
     * 获取传过来的数据
     */
    private void fetchIntent() {
        start_time = getIntent().getStringExtra("start_time");
        end_time = getIntent().getStringExtra("end_time");
        user_id = getIntent().getStringExtra("user_id");
        user_name = getIntent().getStringExtra("user_name");

        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        token = SpUtils.getInstance(this).getString("token", "");
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //返回
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void bindViews() {
        iv_back = (ImageView)findViewById(R.id.iv_back);
        column_chart_view = (ColumnChartView)findViewById(R.id.column_chart_view);

        tv_time = (TextView)findViewById(R.id.tv_time);
        view_total_time = findViewById(R.id.view_total_time);
        tv_total_time = (TextView)findViewById(R.id.tv_total_time);
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    /**
     * 获取界面数据
     */
    private void getData() {

        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        loadStart();

        // project_group_id is always sent. start_time, end_time and user_id are added only when
        // non-empty, so the server sees no filter for a missing one.
        String url = ConstantUtils.getWyWorkOrderManHoursStatistics;
        requestParams.addQueryStringParameter("project_group_id", project_group_id);
        if (!TextUtils.isEmpty(start_time)) {
            requestParams.addQueryStringParameter("start_time", start_time);
        }
        if (!TextUtils.isEmpty(end_time)) {
            requestParams.addQueryStringParameter("end_time", end_time);
        }
        if (!TextUtils.isEmpty(user_id)) {
            requestParams.addQueryStringParameter("user_id", user_id);
        }

        httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", "连接不成功" + msg.toString());
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", "连接成功" + responseInfo.result);
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    if ("200".equals(errcode)) {

                        workOrderCountBean = JsonUtils.ToGson(msg, WorkOrderCountBean.class);
                        // Without "colors" no bar colour can be resolved, so a missing list is
                        // treated like a failed load.
                        if(workOrderCountBean != null&& workOrderCountBean.colors != null ) {
                            setData();

                        } else {
                            loadNonet();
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

    /**
     * 设置数据
     */
    private void setData() {
        //设置时间
        if (!TextUtils.isEmpty(start_time) ) {
            // The heading text depends on which of start_time, end_time and user_name are present:
            // eight combinations in all.
            if (!TextUtils.isEmpty(end_time)) {
                if(!TextUtils.isEmpty(user_name)) {
                    tv_time.setText(TimeTools.parseTime(start_time, TimeTools.BAR_YMD ) + "至" + TimeTools.parseTime(end_time, TimeTools.BAR_YMD ) + "对" + user_name + "的工单用时统计");
                } else {
                    tv_time.setText(TimeTools.parseTime(start_time, TimeTools.BAR_YMD ) + "至" + TimeTools.parseTime(end_time, TimeTools.BAR_YMD ) + "的工单用时统计");
                }
            } else {
                if(!TextUtils.isEmpty(user_name)) {
                    tv_time.setText( TimeTools.parseTime(start_time, TimeTools.BAR_YMD ) + "开始对" + user_name + "的工单用时统计");
                } else {
                    tv_time.setText( TimeTools.parseTime(start_time, TimeTools.BAR_YMD ) + "开始的工单用时统计");
                }
            }

        } else {
            if (!TextUtils.isEmpty(end_time)) {
                if(!TextUtils.isEmpty(user_name)) {
                    tv_time.setText("到" + TimeTools.parseTime(end_time, TimeTools.BAR_YMD )  + "为止对" + user_name + "的工单用时统计");
                } else {
                    tv_time.setText("到" + TimeTools.parseTime(end_time, TimeTools.BAR_YMD ) + "为止的工单用时统计");
                }
            } else {
                if(!TextUtils.isEmpty(user_name)) {
                    tv_time.setText("起始到至今对" + user_name + "的工单用时统计");
                } else {
                    tv_time.setText("起始到至今对的工单用时统计");
                }
            }
        }

        //设置总用时
        if (workOrderCountBean.total != null) {
            tv_total_time.setText("总用时" + workOrderCountBean.total.hours + "小时");
        }

        // If several entries have key "hours", the last one sets the colour. The server colour
        // code is used without a leading "#", which is added here.
        for(int i = 0; i < workOrderCountBean.colors.size(); i++) {
            if ("hours".equals(workOrderCountBean.colors.get(i).key)) {
                view_total_time.setBackgroundColor(Color.parseColor("#" + workOrderCountBean.colors.get(i).color));
            }
        }

        //设置图形数据
        if (workOrderCountBean.xs != null) {
            xsBeanList = workOrderCountBean.xs;
            if (xsBeanList.size() > 0) {
                getAxisXLables();// 获取x轴的标注
                generateDefaultData();
            }
        }

    }

    /**
     * 设置X 轴的显示
     */
    private void getAxisXLables() {

        // The list is cleared first so a reload does not append a second set of labels. Label i
        // belongs to column i.
        mRectAxisXValues.clear();
        for (int i = 0; i < xsBeanList.size(); i++) {
            mRectAxisXValues.add(new AxisValue(i).setLabel( xsBeanList.get(i).xname));
        }
    }

    /**
     * 图表的每个点的显示
     */
    private void generateDefaultData() {

        getMax();

        int numColumns = workOrderCountBean.colors.size();
        List<Column> columns = new ArrayList<Column>();
        List<SubcolumnValue> values;

        for (int i = 0; i < xsBeanList.size(); i++) {

            values = new ArrayList<SubcolumnValue>();

            for (int j = 0; j < numColumns; j++) {
                // Each column gets one subcolumn for every colour entry keyed "hours". Other keys
                // add nothing.
                if("hours".equals(workOrderCountBean.colors.get(j).key)) {
                    values.add(new SubcolumnValue(TextUtils.isEmpty(xsBeanList.get(i).hours) ? 0 : Float.parseFloat(xsBeanList.get(i).hours), Color.parseColor("#" + workOrderCountBean.colors.get(j).color)));
                }
            }

            Column column = new Column(values);
            column.setHasLabels(true);
            column.setHasLabelsOnlyForSelected(false);
            columns.add(column);
        }


        data = new ColumnChartData(columns);

        Axis axisX = new Axis(); // X轴
        axisX.setValues(mRectAxisXValues);
        Axis axisY = new Axis().setHasLines(true); // Y轴


        // Sets the Y-axis label width. Below 10 it is fixed at 2 characters. Otherwise it is the
        // length of the float text, e.g. 37.5 becomes "37.5", which is 4, and 120.0 becomes
        // "120.0", which is 5.
        if(max < 10) {
            axisY.setMaxLabelChars(2); //最多只显示2位数
        } else {
            axisY.setMaxLabelChars(("" + max).length());
        }

        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);
        data.setFillRatio((float) 0.5);//图的宽度设置

        column_chart_view.setColumnChartData(data);

        // The full scrollable area runs from 0 to the rounded-up maximum vertically and across all
        // columns horizontally. It is set before right is narrowed below for the initial view.
        Viewport v = new Viewport(column_chart_view.getMaximumViewport());
        v.bottom = 0;
        v.top = get("" + max);
        v.right = xsBeanList.size();
        column_chart_view.setMaximumViewport(v);//最大值设置

        // The first view shows one column width when filtered to one user, otherwise two. The rest
        // is reached by scrolling, since zoom is disabled.
        if (!TextUtils.isEmpty(user_id)) {
            v.right = 1;
        } else {
            v.right = 2;
        }
        column_chart_view.setCurrentViewport(v);//初始值

        //不能缩放
        column_chart_view.setZoomEnabled(false);
        //显示图表
        column_chart_view.setVisibility(View.VISIBLE);
    }

    /**
     * 获取最大的数
     */
    private void getMax() {

        for (int i = 0; i < xsBeanList.size(); i++) {

            if (!TextUtils.isEmpty(xsBeanList.get(i).hours)) {
                if (max < Float.parseFloat(xsBeanList.get(i).hours)) {
                    max = Float.parseFloat(xsBeanList.get(i).hours);
                }
            }

        }

    }

    /**
     * 找到对应的数量级
     */
    public int get(String str) {

        // Rounds the integer part up to the next leading digit followed by zeros. For example,
        // 37.5 gives "37", then "40"; 95 gives "100"; 9.2 gives "10". Any result below 10, such as
        // 0.4 giving "1", is raised to 10.
        char[] charArray = String.valueOf((int) Float.parseFloat(str)).toCharArray();

        UtilLog.e("TAG", "chars" + charArray.length);
        String toIntStr = "";
        for (int i = 0; i < charArray.length; i++) {
            UtilLog.e("TAG", "chars" + charArray[i]);
            if (i == 0) {
                int j = Integer.parseInt(String.valueOf(charArray[i]));
                toIntStr = toIntStr + (j+1);
            } else {
                toIntStr = toIntStr + "0";
            }
            UtilLog.e("TAG", "str" + toIntStr);
        }
        if (Integer.parseInt(toIntStr) < 10) {
            return 10;
        }
        return Integer.parseInt(toIntStr);

    }

}
