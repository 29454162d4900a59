package com.mellania.ejianli.ui.dailymanager;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.bean.qhj.AllScoreBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.TimePickerView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one month's scores for the given kind as a column chart or a line chart, plus a list with
 * one row per result.
 */
public class AllTwoScoreFragment extends BaseFragment {
    private ImageView iv_change;
    private LinearLayout ll_all,ll_content;
    private ColumnChartView column_chart_view;
    private SuperRecyclerView super_recycler_view;
    private LineChartView lineChartView;
    private TextView tv_time;

    private View view;

    /*******传递数据**********/
    private AllScoreBean allScoreBean;
    private List<AllScoreBean.ResultScoreBean> resultScoreBeanList;
    private String token;
    private String project_group_id;
    /*******柱状图数据**********/
    private ColumnChartData data;
    //折线图数据
    private List<PointValue> mPointValues = new ArrayList<>();
    private List<AxisValue> mRectAxisXValues = new ArrayList<>();
    private List<AxisValue> mLineAxisXValues = new ArrayList<>();

    //标识图形
    private String type = "1";
    //标识信息
    private String kind;
    private String startTime;

    /**
     * kind is passed unchanged as the kind query parameter of every request.
     */
    public AllTwoScoreFragment(String kind) {
        this.kind = kind;
    }

    @Override
    public View initView() {
        view = createViewLoad(R.layout.fragment_main_score, R.id.rl_title, R.id.ll_content);
        bindViews();
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        token = SpUtils.getInstance(context).get("token", null);
        tv_time.setOnClickListener(this);
        iv_change.setOnClickListener(this);
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        // The first 8 characters of the current time are the month in the form yyyy年MM月, which
        // getData turns into the period parameter.
        tv_time.setText(TimeTools.getCurTime().substring(0, 8));
        getData();
    }

    private void getData() {
        iv_change.setVisibility(View.GONE);
        String getPSQualityByTime = ConstantUtils.getPSQualityByTime;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("kind", kind);
        // With no month shown, the request stops before loadStart, so the loading state is never
        // entered.
        if (TextUtils.isEmpty(tv_time.getText().toString().trim())){
            ToastUtils.shortgmsg(context,"请选择时间");
            return;
        }
        // Year and month digits are cut out of yyyy年MM月 to form yyyyMM. The text must keep exactly
        // that layout, or the offsets pick the wrong characters.
        params.addQueryStringParameter("period", tv_time.getText().toString().trim().substring(0, 4)+tv_time.getText().toString().trim().substring(5, 7));
        HttpUtils utils = new HttpUtils();
        loadStart();

        utils.send(HttpRequest.HttpMethod.GET, getPSQualityByTime, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                // 定义错误的
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                Log.e("TAG", "" + s.toString());
                loadNonet();

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The loading state ends before parsing, so a JSONException below only prints a
                // trace and leaves the page in the success state.
                loadSuccess();
                Log.e("tag", "" + responseInfo.result.toString());

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // Only errcode 200 counts as success. msg then carries the JSON payload;
                    // otherwise it holds the error text shown in the toast.
                    if (errcode.equals("200")) {
                        allScoreBean = JsonUtils.ToGson(msg, AllScoreBean.class);
                       // A null or empty result list shows the no-data state instead of drawing
                       // charts.
                       if (allScoreBean.result!=null&&allScoreBean.result.size()>0){
                           setData();
                       }else {
                           //数据为空
                           loadNoData();
                       }

                    } else {
                        // 服务器异常
                        loadNonet();
                        ToastUtils.shortgmsg(context, "请求失败" + msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.iv_change:
                // type records which chart is visible: 1 for columns, 2 for the line.
                if ("1".equals(type)) {
                    // 选择现在的方式是１，改为折线图
                    lineChartView.setVisibility(View.VISIBLE);
                    column_chart_view.setVisibility(View.GONE);
                    iv_change.setBackgroundResource(R.drawable.qh_count_rect);
                    type = "2";
                } else {
                    // 改为柱状图
                    lineChartView.setVisibility(View.GONE);
                    column_chart_view.setVisibility(View.VISIBLE);
                    iv_change.setBackgroundResource(R.drawable.qh_count_line);
                    type = "1";
                }
                break;
            case R.id.tv_time:
                showTimePicker(1);
                break;
        }
    }

    private void setData() {
        // Axis labels must be built before both charts, which read mRectAxisXValues and
        // mLineAxisXValues.
        resultScoreBeanList = allScoreBean.result;
        iv_change.setVisibility(View.VISIBLE);
        getAxisXLables();
        generateDefaultData();
        initLineChart();
        ProjectScoreAdapter projectScoreAdapter = new ProjectScoreAdapter();
        super_recycler_view.setAdapter(projectScoreAdapter);

    }

    /**
     * 设置好坐标值
     */
    private void getAxisXLables() {
        // Both label lists are cleared so a newly chosen month replaces the previous labels
        // instead of adding to them.
        mRectAxisXValues.clear();
        mLineAxisXValues.clear();
        // Column x values run from 0 to n-1. A missing project_number falls back to the 1-based
        // position, so index 2 is labelled 3.
        for (int i = 0; i < resultScoreBeanList.size(); i++) {
            if (!StringUtil.isNullOrEmpty(resultScoreBeanList.get(i).project_number)) {
                mRectAxisXValues.add(new AxisValue(i).setLabel(resultScoreBeanList.get(i).project_number));
            } else {
                mRectAxisXValues.add(new AxisValue(i).setLabel("" + (i + 1)));
            }
        }
        // The line chart has one more label. x 0 is blank so the first point sits at x 1, away
        // from the Y axis; with 3 results, the labels sit at 0, 1, 2 and 3.
        for (int i = 0; i <= resultScoreBeanList.size(); i++) {
            if (i == 0) {
                mLineAxisXValues.add(new AxisValue(i).setLabel(""));
            } else {
                if (!StringUtil.isNullOrEmpty(resultScoreBeanList.get(i - 1).project_number)) {
                    mLineAxisXValues.add(new AxisValue(i).setLabel(resultScoreBeanList.get(i - 1).project_number));
                } else {
                    mLineAxisXValues.add(new AxisValue(i).setLabel("" + i));
                }
            }
        }
    }

    /**
     * 初始化柱状图
     */
    private void generateDefaultData() {
        List<Column> columns = new ArrayList<Column>();
        for (int j = 0; j < resultScoreBeanList.size(); j++) {
            // 本列所包含的数据
            List<SubcolumnValue> values = new ArrayList<SubcolumnValue>();
            // i＝1时，只有一列
            for (int i = 0; i < 1; ++i) {
                // 根据等级画不同的颜色
                if ("1".equals(resultScoreBeanList.get(j).grade_number)) {
                    values.add(new SubcolumnValue(Float.parseFloat(resultScoreBeanList.get(j).avg_score), Color.parseColor("#7fd6a0")));
                } else if ("2".equals(resultScoreBeanList.get(j).grade_number)) {
                    values.add(new SubcolumnValue(Float.parseFloat(resultScoreBeanList.get(j).avg_score), Color.parseColor("#6b8aed")));
                } else if ("3".equals(resultScoreBeanList.get(j).grade_number)) {
                    values.add(new SubcolumnValue(Float.parseFloat(resultScoreBeanList.get(j).avg_score), Color.parseColor("#f5bf2d")));
                } else if ("4".equals(resultScoreBeanList.get(j).grade_number)) {
                    values.add(new SubcolumnValue(Float.parseFloat(resultScoreBeanList.get(j).avg_score), Color.parseColor("#e1453a")));
                }
            }
            Column column = new Column(values);
            column.setHasLabels(true); // 在图表中是否显示数值, 如果显示的话, 手指触摸一下Column柱图会出现黑框
            column.setHasLabelsOnlyForSelected(false);
            columns.add(column);
        }


        data = new ColumnChartData(columns);
        Axis axisX = new Axis().setValues(mRectAxisXValues);

        Axis axisY = new Axis().setHasLines(true);

        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);
        data.setFillRatio((float) 0.4); // 柱子宽度

        column_chart_view.setColumnChartData(data);
        // The full range spans all results on x and 0 to 110 on y. The first view ends at x 6, so
        // more than six results need horizontal scrolling.
        Viewport v = new Viewport(column_chart_view.getMaximumViewport());
        v.bottom = 0;
        v.top = 110;
        v.right = resultScoreBeanList.size();
        column_chart_view.setMaximumViewport(v);
        v.right = 6;
        column_chart_view.setCurrentViewport(v);
        column_chart_view.setZoomEnabled(false);


    }

    /**
     * 初始化折线图
     */
    private void initLineChart() {
        List<Line> lines = new ArrayList<Line>(); //折线的集合
        for (int i = 0; i < 1; i++) {   //折线的个数
            List<PointValue> values = new ArrayList<PointValue>();  //折线上的坐标点
            // Points start at x 1 to match the shifted labels. A grade outside 1 to 4 keeps the
            // default point color.
            for (int j = 1; j <= resultScoreBeanList.size(); j++) { //坐标点
                AllScoreBean.ResultScoreBean resultScoreBean = resultScoreBeanList.get(j -1);
                PointValue pointValue = new PointValue(j, Float.parseFloat(resultScoreBean.avg_score));
                if ("1".equals(resultScoreBean.grade_number)) {
                    pointValue.setPointColor(Color.parseColor("#7fd6a0"));
                } else if ("2".equals(resultScoreBean.grade_number)) {
                    pointValue.setPointColor(Color.parseColor("#6b8aed"));
                } else if ("3".equals(resultScoreBean.grade_number)) {
                    pointValue.setPointColor(Color.parseColor("#f5bf2d"));
                } else if ("4".equals(resultScoreBean.grade_number)) {
                    pointValue.setPointColor(Color.parseColor("#e1453a"));
                }
                values.add(pointValue);
            }

            Line line = new Line(values);
            line.setStrokeWidth(1);   //线条的粗细
            line.setPointRadius(4);       // 坐标点半径
            line.setColor(getResources().getColor(R.color.qh_tint_line)); //设置坐标点后面线段的颜色
            line.setCubic(false);//false为折线，true为平滑曲线
            line.setShape(ValueShape.CIRCLE); //折线上点的形状为圆形
            line.setHasLabels(true);//曲线的数据坐标是否线上加上
            line.setHasLines(true); //是否用线显示
            line.setHasPoints(true);//是否显示圆点

            lines.add(line);        //集合的形式放进去，有多个条这样的线
        }

        LineChartData data = new LineChartData();
        data.setLines(lines);

        //坐标轴
        Axis axisX = new Axis(); //X轴
        axisX.setHasTiltedLabels(false);
        axisX.setTextSize(10);
        axisX.setValues(mLineAxisXValues);
        axisX.setHasLines(true); //刻度线
        data.setAxisXBottom(axisX);

        Axis axisY = new Axis();
        axisY.setHasLines(true); //刻度线
        data.setAxisYLeft(axisY);

        lineChartView.setZoomEnabled(false);  //禁止缩放
        lineChartView.setZoomType(ZoomType.HORIZONTAL); //缩放类型，水平
        lineChartView.setLineChartData(data);
        // Y is fixed at 0 to 100, and x spans 0 to n+1 so the last point is not on the edge. The
        // first view shows x 0 to 6.
        Viewport v = new Viewport(lineChartView.getMaximumViewport());
        v.bottom = 0;
        v.top = 100;
        v.left = 0;
        v.right = resultScoreBeanList.size() + 1;
        lineChartView.setMaximumViewport(v);
        v.right = 6;
        lineChartView.setCurrentViewport(v);

    }

    class ProjectScoreAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(context, R.layout.qhj_item_project_score, null);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            AllScoreBean.ResultScoreBean resultScoreBean = resultScoreBeanList.get(position);
            if (!StringUtil.isNullOrEmpty(resultScoreBean.project_number)) {
                holder.tv_num.setText(resultScoreBean.project_number);
            } else {
                holder.tv_num.setText(position + 1 + "");
            }
            holder.tv_name.setText(resultScoreBean.project_group_name);
            // avg_score must be a numeric string. The score is rounded half up to a whole number,
            // so 86.5 shows as 87分.
            BigDecimal b = new BigDecimal((resultScoreBean.avg_score)).setScale(0, BigDecimal.ROUND_HALF_UP);
            holder.tv_score.setText(b + "分");
            holder.tv_grade.setText(resultScoreBean.grade);
        }

        @Override
        public int getItemCount() {
            return resultScoreBeanList.size();
        }
    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_num;
        public TextView tv_name;
        public TextView tv_score;
        public TextView tv_grade;

        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_score = (TextView) itemView.findViewById(R.id.tv_score);
            tv_grade = (TextView) itemView.findViewById(R.id.tv_grade);

        }

    }

    private void bindViews() {
        iv_change = (ImageView) view.findViewById(R.id.iv_change);
        ll_all = (LinearLayout) view.findViewById(R.id.ll_all);
        ll_content = (LinearLayout)view.findViewById(R.id.ll_content);
        column_chart_view = (ColumnChartView) view.findViewById(R.id.column_chart_view);
        super_recycler_view = (SuperRecyclerView) view.findViewById(R.id.super_recycler_view);
        lineChartView = (LineChartView) view.findViewById(R.id.line_chart_view);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    /**********从底部选择时间段**************/
    private void showTimePicker(int timeType) {
        // The picker fills the width at the bottom and dims the screen to 0.7 alpha. Any
        // dismissal, including an outside touch, restores full alpha.
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
        tpv_base.setPickerType(6);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);

        // startTime is a field, so a month picked in an earlier popup stays selected if the user
        // submits without scrolling.
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

            @Override
            public void getTime(String time) {
                startTime = TimeTools.createTime(time);
            }
        });



        tv_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a picked month, the current month is used and its timestamp is stored in
                // startTime.
                if (!TextUtils.isEmpty(startTime)) {
                    tv_time.setText(TimeTools.parseTime(startTime).substring(0, 8));
                } else {
                    startTime = TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 8), "yyyy年MM月") + "";
                    tv_time.setText(TimeTools.getCurTime().substring(0, 8));

                }
                // The request reads tv_time, so the text must be set before getData.
                getData();
                pw_timepicker.dismiss();
            }
        });

        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });
        Util.setScreenAlpha(getActivity(), 0.7f);

        pw_timepicker.setContentView(view);
        // A background drawable lets outside touches dismiss the popup on older platform versions.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.setScreenAlpha(getActivity(), 1.0f);
            }
        });
    }
}
