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
 * 工单数量分析
 */
public class OrderCountAnalysisActivity extends BaseActivity {

    private ImageView iv_back;
    private ColumnChartView column_chart_view;
    private ColumnChartData data;
    private List<AxisValue> mRectAxisXValues = new ArrayList<>();
    private TextView tv_time, tv_count;
    private String start_time, end_time, user_id, user_name;
    private String project_group_id, token;
    private int max = 0;
    private WorkOrderCountBean workOrderCountBean;
    private View view_total_count, view_finish_count, view_executing_count, view_rework_count;
    private List<WorkOrderCountBean.XsBean> xsBeanList = new ArrayList<WorkOrderCountBean.XsBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_order_count_analysis, R.id.rl_top, R.id.ll_content);

        // The extras and stored values must be read before getData builds the request, and the
        // views must be bound before the listener is set.
        fetchIntent();
        bindViews();

        setListener();

        getData();
    }

    private void fetchIntent() {
        // Any of these extras may be absent and come back null. Later checks use
        // TextUtils.isEmpty, which treats null and "" alike.
        start_time = getIntent().getStringExtra("start_time");
        end_time = getIntent().getStringExtra("end_time");
        user_id = getIntent().getStringExtra("user_id");
        user_name = getIntent().getStringExtra("user_name");

        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        token = SpUtils.getInstance(this).getString("token", "");
    }

    /**
     * 响应
     */
    private void setListener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            // 返回
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * 找控件
     */
    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        column_chart_view = (ColumnChartView) findViewById(R.id.column_chart_view);
        tv_time = (TextView) findViewById(R.id.tv_time);
        view_total_count = findViewById(R.id.view_total_count);
        view_finish_count = findViewById(R.id.view_finish_count);
        view_executing_count = findViewById(R.id.view_executing_count);
        view_rework_count = findViewById(R.id.view_rework_count);
        tv_count = (TextView) findViewById(R.id.tv_count);
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Reload repeats the full request with the same filters read in fetchIntent.
        getData();
    }

    /**
     * 获取工单数量数据
     */
    private void getData() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The stored token goes in the Authorization header as is.
        params.addHeader("Authorization", token);
        loadStart();
        String url = ConstantUtils.getWyWorkOrderQuantityStatistics;
        // project_group_id is always sent, even when it is empty. The optional filters are only
        // added when they are not empty.
        params.addQueryStringParameter("project_group_id",project_group_id);
        if (!TextUtils.isEmpty(start_time)) {
            params.addQueryStringParameter("start_time", start_time);
        }
        if (!TextUtils.isEmpty(end_time)) {
            params.addQueryStringParameter("end_time", end_time);
        }
        if (!TextUtils.isEmpty(user_id)) {
            params.addQueryStringParameter("user_id", user_id);
        }
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", "连接不成功" + s.toString());

                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", "连接成功" + responseInfo.result);

                // The loading state ends before parsing. A JSONException is only printed and
                // changes no further view state.
                loadSuccess();

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as a string. msg holds the JSON payload that is mapped
                    // onto WorkOrderCountBean. Any other code, or a payload that maps to null,
                    // shows the no-network state.
                    if ("200".equals(errcode)) {
                        workOrderCountBean = JsonUtils.ToGson(msg, WorkOrderCountBean.class);
                        if (workOrderCountBean != null) {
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
     * 展示数据
     */
    private void setData() {

        // Picks one of eight headlines, depending on which of start_time, end_time and user_name
        // are present. Null and "" count as absent.
        if (!TextUtils.isEmpty(start_time)) {
            if (!TextUtils.isEmpty(end_time)) {
                if (!TextUtils.isEmpty(user_name)) {
                    tv_time.setText(TimeTools.parseTime(start_time, TimeTools.BAR_YMD) + "至" + TimeTools.parseTime(end_time, TimeTools.BAR_YMD) + "对" + user_name + "的工单数量统计");
                } else {
                    tv_time.setText(TimeTools.parseTime(start_time, TimeTools.BAR_YMD) + "至" + TimeTools.parseTime(end_time, TimeTools.BAR_YMD) + "的工单数量统计");
                }
            } else {
                if (!TextUtils.isEmpty(user_name)) {
                    tv_time.setText(TimeTools.parseTime(start_time, TimeTools.BAR_YMD) + "开始对" + user_name + "的工单数量统计");
                } else {
                    tv_time.setText(TimeTools.parseTime(start_time, TimeTools.BAR_YMD) + "开始的工单数量统计");
                }
            }
        } else {
            if (!TextUtils.isEmpty(end_time)) {
                if (!TextUtils.isEmpty(user_name)) {
                    tv_time.setText("到" + TimeTools.parseTime(end_time, TimeTools.BAR_YMD) + "为止对" + user_name + "的工单数量统计");
                } else {
                    tv_time.setText("到" + TimeTools.parseTime(end_time, TimeTools.BAR_YMD) + "为止的工单数量统计");
                }
            } else {
                if (!TextUtils.isEmpty(user_name)) {
                    tv_time.setText("起始到至今对" + user_name + "的工单数量统计");
                } else {
                    tv_time.setText("起始到至今对" + "的工单数量统计");
                }
            }
        }

        // The totals line is only set when the server sends a total block.
        if (workOrderCountBean.total != null) {
            tv_count.setText("总计：共接" + workOrderCountBean.total.total_count + "单 " + "已完成" + workOrderCountBean.total.finish_count + "单 未完成" + workOrderCountBean.total.executing_count + "单 返修" + workOrderCountBean.total.rework_count + "单 ");
        }

        // Sets the legend swatches from the server colors. Keys other than the four known ones are
        // ignored, and a swatch with no matching entry keeps its layout color.
        for (int i = 0; i < workOrderCountBean.colors.size(); i++) {
            if ("total_count".equals(workOrderCountBean.colors.get(i).key)) {
                view_total_count.setBackgroundColor(Color.parseColor("#" + workOrderCountBean.colors.get(i).color));
            } else if ("finish_count".equals(workOrderCountBean.colors.get(i).key)) {
                view_finish_count.setBackgroundColor(Color.parseColor("#" + workOrderCountBean.colors.get(i).color));
            } else if ("executing_count".equals(workOrderCountBean.colors.get(i).key)) {
                view_executing_count.setBackgroundColor(Color.parseColor("#" + workOrderCountBean.colors.get(i).color));
            } else if ("rework_count".equals(workOrderCountBean.colors.get(i).key)) {
                view_rework_count.setBackgroundColor(Color.parseColor("#" + workOrderCountBean.colors.get(i).color));
            }
        }
        // The chart is only built when xs has at least one entry. Otherwise only the headline and
        // the totals are shown.
        if (workOrderCountBean.xs != null) {
            xsBeanList = workOrderCountBean.xs;
            if (xsBeanList.size() > 0) {
                getAxisXLables();//获取x轴的标注
                generateDefaultData();
            }
        }
    }

    /**
     * X 轴的显示
     */
    private void getAxisXLables() {
        mRectAxisXValues.clear();
        // Axis value i matches column i in generateDefaultData, so each label sits under the
        // column built from the same xs entry.
        for (int i = 0; i < xsBeanList.size(); i++) {
            mRectAxisXValues.add(new AxisValue(i).setLabel(xsBeanList.get(i).xname));
        }
    }

    /**
     * chart数据的设置与展示
     */
    private void generateDefaultData() {
        getMax();
        // Each column has one subcolumn per entry in colors, in the order of that list. Entries
        // with an unrecognised key add no subcolumn. Color values are hex strings without the "#".
        int subcolumns = workOrderCountBean.colors.size();
        List<Column> columns = new ArrayList<Column>();
        List<SubcolumnValue> values;
        for (int i = 0; i < xsBeanList.size(); i++) {
            values = new ArrayList<SubcolumnValue>();
            for (int j = 0; j < subcolumns; j++) {
                if ("total_count".equals(workOrderCountBean.colors.get(j).key)) {
                    values.add(new SubcolumnValue(parseCount(xsBeanList.get(i).total_count), Color.parseColor("#" + workOrderCountBean.colors.get(j).color)));
                } else if ("executing_count".equals(workOrderCountBean.colors.get(j).key)) {
                    values.add(new SubcolumnValue(parseCount(xsBeanList.get(i).executing_count), Color.parseColor("#" + workOrderCountBean.colors.get(j).color)));
                } else if ("finish_count".equals(workOrderCountBean.colors.get(j).key)) {
                    values.add(new SubcolumnValue(parseCount(xsBeanList.get(i).finish_count), Color.parseColor("#" + workOrderCountBean.colors.get(j).color)));
                } else if ("rework_count".equals(workOrderCountBean.colors.get(j).key)) {
                    values.add(new SubcolumnValue(parseCount(xsBeanList.get(i).rework_count), Color.parseColor("#" + workOrderCountBean.colors.get(j).color)));
                }
            }
            Column column = new Column(values);
            column.setHasLabels(true);
            column.setHasLabelsOnlyForSelected(false);
            columns.add(column);
        }


        data = new ColumnChartData(columns);


        Axis axisX = new Axis().setValues(mRectAxisXValues);

        Axis axisY = new Axis().setHasLines(true);
        // Y轴刻度标签宽度按最大值位数设置，至少2位
        if (max < 10) {
            axisY.setMaxLabelChars(2);
        } else {
            axisY.setMaxLabelChars(("" + max).length());
        }

        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);

// 设置列宽
        data.setFillRatio(0.5f);

        column_chart_view.setColumnChartData(data);

        // The maximum viewport has to be set before the current viewport, since the chart keeps
        // the current viewport inside the maximum one. The X range covers every column, from 0 to
        // xsBeanList.size().
        Viewport v = new Viewport(column_chart_view.getMaximumViewport());
        v.bottom = 0;
        // The top of the Y range comes from get(), so bars never reach the chart edge and the
        // scale ends on a round number.
        v.top = get(""+max);
        v.right =xsBeanList.size();
        column_chart_view.setMaximumViewport(v);
        if(!TextUtils.isEmpty(user_id)){
            // The visible window is narrowed to right = 1, and zoom is off, so at first only the
            // start of the chart is in view.
            v.right =1;
        }else{
            v.right =1;
        }
        column_chart_view.setCurrentViewport(v);
        column_chart_view.setZoomEnabled(false);

        column_chart_view.setVisibility(View.VISIBLE);

    }


    private float parseCount(String count) {
        return TextUtils.isEmpty(count) ? 0f : Float.parseFloat(count);
    }

    /**
     * 获取最大值
     */
    private void getMax() {
        // Finds the largest count of the four kinds across all points. Empty strings are skipped,
        // and a non-numeric value throws NumberFormatException. max starts from its current field
        // value.
        for (int i = 0; i < xsBeanList.size(); i++) {
            if (!TextUtils.isEmpty(xsBeanList.get(i).total_count)) {
                if (max < Integer.parseInt(xsBeanList.get(i).total_count)) {
                    max = Integer.parseInt(xsBeanList.get(i).total_count);
                }
            }
            if (!TextUtils.isEmpty(xsBeanList.get(i).finish_count)) {
                if (max < Integer.parseInt(xsBeanList.get(i).finish_count)) {
                    max = Integer.parseInt(xsBeanList.get(i).finish_count);
                }
            }
            if (!TextUtils.isEmpty(xsBeanList.get(i).executing_count)) {
                if (max < Integer.parseInt(xsBeanList.get(i).executing_count)) {
                    max = Integer.parseInt(xsBeanList.get(i).executing_count);
                }
            }
            if (!TextUtils.isEmpty(xsBeanList.get(i).rework_count)) {
                if (max < Integer.parseInt(xsBeanList.get(i).rework_count)) {
                    max = Integer.parseInt(xsBeanList.get(i).rework_count);
                }
            }
        }
    }


    /**
     * chart展示的最大值
     *
     * @param maxs
     * @return
     */
    public int get(String maxs) {
        // Rounds the maximum up to the next leading digit followed by zeros, with a floor of 10.
        // For example, 37 gives 40, 95 gives 100 (9 + 1 becomes "10", then one "0"), and 5 or 0
        // give 10. The input must be a non-negative decimal integer string, because each leading
        // digit is parsed on its own.
        String str = "";
        char[] chars = maxs.toCharArray();
        UtilLog.e("TAG", "chars" + chars.length);

        for (int i = 0; i < chars.length; i++) {
            UtilLog.e("TAG", "chars" + chars[i]);
            if (i == 0) {
                int m = Integer.parseInt(String.valueOf(chars[i])) + 1;
                str += m;
            } else {
                str += "0";
            }
            UtilLog.e("TAG", "str" + str);

        }
        if (Integer.parseInt(str) < 10) {
            return 10;//默认最小值为10；
        }

        return Integer.parseInt(str);
    }
}
