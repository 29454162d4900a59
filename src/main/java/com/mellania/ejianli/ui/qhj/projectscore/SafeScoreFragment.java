package com.mellania.ejianli.ui.qhj.projectscore;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.bean.qhj.ProjectScoreBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：
 * 安全评分
 */
public class SafeScoreFragment extends BaseFragment {


    /**
     * project_group_id is sent with every score request. token is read in initData, before the
     * first request needs it.
     */
    private String token,project_group_id,kind;
    private View view;
    private SuperRecyclerView super_recycler_view;
    private ProjectScoreBean projectScoreBean;
    private LineChartView lineChartView;
    /**
     * X-axis labels built by getAxisXLables. Index 0 holds a blank label, and index i labels
     * safetyScoreList entry i-1, matching the x value of that entry's point.
     */
    private List<AxisValue> mAxisXValues = new ArrayList<>();
    private List<ProjectScoreBean.SafetyScoreBean> safetyScoreList;

    public SafeScoreFragment() {
    }

    /**
     * The values are kept in the arguments, so a page restored after recreation asks for the same
     * group.
     */
    public SafeScoreFragment(String project_group_id,String kind ) {
        Bundle bundle = new Bundle();
        bundle.putString("kind", kind);
        bundle.putString("project_group_id", project_group_id);
        setArguments(bundle);
    }

    @Override
    public View initView() {
        kind = getArguments().getString("kind");
        project_group_id = getArguments().getString("project_group_id");
        bindViews();
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // Read here, before getData, because the request adds it as the Authorization header.
        token = (String) SpUtils.getInstance(context).get("token", null);
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        getData();
    }

    private void getData() {
        String url = ConstantUtils.getPatrolStatisticsScore;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        HttpUtils httpUtils = new HttpUtils();
        params.addQueryStringParameter("project_group_id", project_group_id);
        // start_time and end_time go out as empty strings, so no date range is sent.
        params.addQueryStringParameter("start_time", "");
        params.addQueryStringParameter("end_time", "");
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                Log.e("TAG", "" + msg.toString());
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The success state is shown before the body is parsed. A non-200 errcode then
                // switches to the no-network state, and an empty list switches to the no-data
                // state.
                loadSuccess();
                Log.e("tag", "" + responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        projectScoreBean = JsonUtils.ToGson(msg, ProjectScoreBean.class);
                        // The chart and list are built only when at least one score entry exists.
                        // A null or empty list shows the no-data state instead.
                        if (projectScoreBean.safetyScore != null && projectScoreBean.safetyScore.size() > 0) {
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
        // getAxisXLables must run before initLineChart, because the chart's x axis reads
        // mAxisXValues.
        safetyScoreList = projectScoreBean.safetyScore;
        getAxisXLables();
        initLineChart();
        QualityAdapter qualityAdapter=new QualityAdapter();
        super_recycler_view.setAdapter(qualityAdapter);
    }

    private void bindViews() {
        view= createViewLoad(R.layout.fragment_quality_score,0,R.id.ll_content);
        lineChartView = (LineChartView) view.findViewById(R.id.line_chart_view);
        super_recycler_view = (SuperRecyclerView) view.findViewById(R.id.super_recycler_view);
    }


    private void getAxisXLables() {
        mAxisXValues.clear();
        // Runs size + 1 times so position 0 gets a blank label and the first point sits at x = 1,
        // off the y axis. period must have at least 6 characters, e.g. "202403" becomes "24年03月";
        // a shorter value throws.
        for (int i = 0; i <= safetyScoreList.size(); i++) {
            if (i == 0) {
                mAxisXValues.add(new AxisValue(i).setLabel(""));
            } else {
                mAxisXValues.add(new AxisValue(i).setLabel(safetyScoreList.get(i - 1).period.substring(2, 4) + "年" + safetyScoreList.get
                        (i - 1).period.substring(4, 6) + "月"));
            }
        }
    }

    /**
     * 初始化LineChart
     */
    private void initLineChart() {

        List<Line> lines = new ArrayList<Line>();
        // Runs once, so the chart has a single line.
        for (int i = 0; i < 1; ++i) {
            List<PointValue> mPointValues = new ArrayList<PointValue>();  //新建一个点的集合
            for (int k = 1; k <= safetyScoreList.size(); ++k) {  // 根据x值获取y值
                ProjectScoreBean.SafetyScoreBean scoreBean = safetyScoreList.get(k - 1);
                // avg_score must parse as a float, or NumberFormatException is thrown.
                PointValue pointValue = new PointValue(k, Float.parseFloat(scoreBean.avg_score));
                // grade_number "1" to "4" each pick a point color. Any other value leaves the
                // point color unset here.
                if ("1".equals(scoreBean.grade_number)) {
                    pointValue.setPointColor(Color.parseColor("#aedea0"));
                } else if ("2".equals(scoreBean.grade_number)) {
                    pointValue.setPointColor(Color.parseColor("#a9c9ff"));
                } else if ("3".equals(scoreBean.grade_number)) {
                    pointValue.setPointColor(Color.parseColor("#ffa349"));
                } else if ("4".equals(scoreBean.grade_number)) {
                    pointValue.setPointColor(Color.parseColor("#f2685e"));
                }
                mPointValues.add(pointValue);
            }
            Line line = new Line(mPointValues);  //将这些点连成一条线
            line.setStrokeWidth(1);
            line.setPointRadius(4);//设置所有点的半径大小
            line.setColor(getResources().getColor(R.color.qh_tint_line));  //设置每条线的颜色
            line.setCubic(false);   //是否使用曲线
            line.setShape(ValueShape.CIRCLE);   //将数据点设置为实心的圆点
            line.setHasLabels(true);   //数据点是否有注释，它们显示在数据的上方
            line.setHasLines(true);     //数据点连接线
            line.setHasPoints(true);   //数据点是否显示
            lines.add(line);
        }

        LineChartData lineChartData = new LineChartData();
        lineChartData.setLines(lines);   //把数据设置给图表对象
        //设置x轴
        Axis axisX = new Axis();
        axisX.setHasTiltedLabels(false);  //x轴标签不倾斜显示
        axisX.setTextColor(Color.BLACK);  //设置字体颜色
        axisX.setTextSize(10);  //设置字体大小
        axisX.setValues(mAxisXValues);
        axisX.setHasLines(true);  //x轴分割线
        lineChartData.setAxisXBottom(axisX);    //在x轴的下方显示坐标，除此之外你还可以设置在顶部显示坐标setAxisXTop()等

        //设置y轴
        Axis axisY = new Axis();  //Y轴, 以左边为例
        axisY.setHasLines(true);
        axisY.setTextColor(Color.BLACK);
        lineChartData.setAxisYLeft(axisY);
        lineChartView.setZoomEnabled(false); //禁止图表缩放
        lineChartView.setZoomType(ZoomType.HORIZONTAL);

        lineChartView.setLineChartData(lineChartData);    //给图表设置数据
        lineChartView.setVisibility(View.VISIBLE);
        // y is fixed at 0 to 100. The maximum x range is 0 to size + 1, leaving one empty slot on
        // each side of the points. For 8 entries the maximum is 0 to 9.
        Viewport v = new Viewport(lineChartView.getMaximumViewport());    //设置显示高度范围
        v.bottom = 0f;
        v.top = 100f;
        v.left = 0;
        v.right = safetyScoreList.size() + 1;
        lineChartView.setMaximumViewport(v);
        // The maximum viewport is set first with the full range. The current viewport then shows
        // only x 0 to 6, so at most five points at a time.
        v.right = 6;
        lineChartView.setCurrentViewport(v);
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Re-requests the scores, which rebuilds both the chart and the list on success.
        getData();
    }

    /**
     * Reads safetyScoreList directly. A new adapter is set on every successful load.
     */
    class QualityAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = View.inflate(context, R.layout.qhj_item_score, null);
            return new LocalViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            ProjectScoreBean.SafetyScoreBean scoreBean = safetyScoreList.get(position);
            // The list shows the four-digit year ("2024年03月"); the chart label keeps only the last
            // two digits.
            holder.tv_time.setText(scoreBean.period.substring(0, 4) + "年" + scoreBean.period.substring(4, 6) + "月");
            holder.tv_grade.setText(scoreBean.grade);
            holder.tv_score.setText(scoreBean.avg_score + "分");
        }

        @Override
        public int getItemCount() {
            return safetyScoreList.size();
        }
    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_time;
        public TextView tv_score;
        public TextView tv_grade;

        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_score = itemView.findViewById(R.id.tv_score);
            tv_grade = itemView.findViewById(R.id.tv_grade);
        }
    }

}
