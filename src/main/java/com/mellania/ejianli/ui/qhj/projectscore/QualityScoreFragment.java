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
 * Fetches patrol score statistics for a project group. It shows the quality scores both as a line
 * chart and as a list, one entry per period.
 */
public class QualityScoreFragment extends BaseFragment {


    private View view;
    private LineChartView lineChartView;
    private SuperRecyclerView super_recycler_view;
    private String project_group_id;
    private String kind;

    private String token;
    private List<PointValue> mPointValues = new ArrayList<>();
    private List<AxisValue> mAxisXValues = new ArrayList<>();
    private List<ProjectScoreBean.QualityScoreBean> qualityScoreList;
    private ProjectScoreBean projectScoreBean;

    public QualityScoreFragment() {
    }

    /**
     * The values are kept in the arguments, so a page restored after recreation asks for the same
     * group. initView reads them into fields before initData sends the request.
     */
    public QualityScoreFragment(String project_group_id, String kind) {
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
        // The token may be null when nothing is stored; it is sent as the Authorization header.
        token = SpUtils.getInstance(context).get("token", null);
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
        getData();

    }

    private void getData() {
        String getPatrolStatisticsScore = ConstantUtils.getPatrolStatisticsScore;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        HttpUtils http = new HttpUtils();
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("start_time", "");
        params.addQueryStringParameter("end_time", "");
        // Shows the loading state. Both callbacks replace it: onFailure with no-network, onSuccess
        // with success first.
        loadStart();
        http.send(HttpRequest.HttpMethod.GET, getPatrolStatisticsScore, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                        Log.e("TAG", s.toString() + "");
                        loadNonet();

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        loadSuccess();
                        Log.e("tag", responseInfo.result.toString() + "");
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(responseInfo.result);
                            // errcode is compared as a string. On "200", msg carries the JSON
                            // payload; otherwise it is appended to the failure toast.
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (errcode.equals("200")) {
                                projectScoreBean = JsonUtils.ToGson(msg, ProjectScoreBean.class);
                                // A null or empty qualityScore goes to the no-data state, so
                                // setData and the adapter always see at least one entry.
                                if (projectScoreBean.qualityScore != null && projectScoreBean.qualityScore.size() > 0) {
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
        qualityScoreList = projectScoreBean.qualityScore;
        // Labels must be built before initLineChart, which attaches mAxisXValues to the x axis.
        getAxisXLables();
        initLineChart();

        QualityAdapter adapter = new QualityAdapter();
        super_recycler_view.setAdapter(adapter);
    }

    private void bindViews() {
        view = createViewLoad(R.layout.fragment_quality_score, 0, R.id.ll_content);
        lineChartView = (LineChartView) view.findViewById(R.id.line_chart_view);
        super_recycler_view = (SuperRecyclerView) view.findViewById(R.id.super_recycler_view);
    }

    /**
     * X 轴的显示
     * 数轴上刻度代表时间（年月），具体数值代表巡查评分
     */
    private void getAxisXLables() {
        // Cleared because reloads call this again; without it, labels would be appended a second
        // time.
        mAxisXValues.clear();
        //刻度，
        for (int i = 0; i <= qualityScoreList.size(); i++) {
            // Builds size + 1 ticks. Tick 0 is blank and tick i labels entry i - 1, matching point
            // x = j in initLineChart. period needs at least 6 characters: "201903" becomes
            // "19年03月".
            if (i == 0) {
                mAxisXValues.add(new AxisValue(i).setLabel(""));
            } else {
                mAxisXValues.add(new AxisValue(i).setLabel(
                        qualityScoreList.get(i - 1).period.substring(2, 4) + "年"
                                + qualityScoreList.get(i - 1).period.substring(4, 6) + "月"));
            }

        }
    }

    /**
     * 图表的每个点的显示
     */
    private void initLineChart() {
        List<Line> lines = new ArrayList<>();
        // Runs once, producing a single line.
        for (int i = 0; i < 1; i++) {
            List<PointValue> mPointValues = new ArrayList<>();

            for (int j = 1; j <= qualityScoreList.size(); j++) {
                ProjectScoreBean.QualityScoreBean qualityScoreBean = qualityScoreList.get(j - 1);
                // x starts at 1 so each point sits on its labelled tick. avg_score must parse as a
                // float, or parseFloat throws.
                PointValue pointValue = new PointValue(j, Float.parseFloat(qualityScoreBean.avg_score));
                // grade_number "1" to "4" picks a point color; any other value leaves the point
                // color unset here.
                if ("1".equals(qualityScoreBean.grade_number)) {
                    pointValue.setPointColor(Color.parseColor("#aedea0"));
                } else if ("2".equals(qualityScoreBean.grade_number)) {
                    pointValue.setPointColor(Color.parseColor("#a9c9ff"));
                } else if ("3".equals(qualityScoreBean.grade_number)) {
                    pointValue.setPointColor(Color.parseColor("#ffa349"));
                } else if ("4".equals(qualityScoreBean.grade_number)) {
                    pointValue.setPointColor(Color.parseColor("#f2685e"));
                }
                mPointValues.add(pointValue);
            }


            Line line = new Line(mPointValues);
            line.setStrokeWidth(1);
            line.setPointRadius(4);
            line.setColor(getResources().getColor(R.color.qh_tint_line));
            line.setCubic(false);
            line.setShape(ValueShape.CIRCLE);
            line.setHasLabels(true);
            line.setHasLines(true);
            line.setHasPoints(true);
            lines.add(line);
        }

        LineChartData data = new LineChartData();
        data.setLines(lines);
        //x轴属性
        Axis axisX = new Axis();
        axisX.setHasTiltedLabels(false);
        axisX.setTextColor(Color.BLACK);
        axisX.setTextSize(10);
        axisX.setValues(mAxisXValues);
        axisX.setHasLines(true);
        data.setAxisXBottom(axisX);
        //y轴属性
        Axis axisY = new Axis();
        axisY.setHasLines(true);
        axisY.setTextColor(Color.BLACK);
        data.setAxisYLeft(axisY);

        //设置不可放大缩小
        lineChartView.setZoomEnabled(false);
        lineChartView.setZoomType(ZoomType.HORIZONTAL);
        lineChartView.setLineChartData(data);
        lineChartView.setVisibility(View.VISIBLE);

        //设置 X轴 可左右滑动，viewPort 大小不变
        Viewport viewportMax = new Viewport(lineChartView.getMaximumViewport());
        // Y is fixed to 0–100. The full x range is 0 to size + 1 and the visible window is 0 to 6.
        // With 10 periods the chart spans 0–11, and the rest is reached by horizontal scrolling.
        viewportMax.bottom = 0;
        viewportMax.top = 100;
        viewportMax.left = 0;
        viewportMax.right = qualityScoreList.size() + 1;
        lineChartView.setMaximumViewport(viewportMax);
        viewportMax.right = 6;//设置显示的个数
        lineChartView.setCurrentViewport(viewportMax);
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Re-requests after the error state; getAxisXLables clears the old ticks.
        getData();
    }

    class QualityAdapter extends RecyclerView.Adapter<LocalViewHolder> {

        @Override
        public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(context, R.layout.qhj_item_score, null);
            return new LocalViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LocalViewHolder holder, int position) {
            ProjectScoreBean.QualityScoreBean qualityScoreBean = qualityScoreList.get(position);
            // The list shows the four-digit year: "201903" becomes "2019年03月".
            holder.tv_time.setText(qualityScoreBean.period.substring(0, 4) + "年" +
                    qualityScoreBean.period.substring(4, 6) + "月");
            holder.tv_grade.setText(qualityScoreBean.grade);
            holder.tv_score.setText(qualityScoreBean.avg_score + "分");

        }

        @Override
        public int getItemCount() {
            // Only reached after setData, where the list is non-empty.
            return qualityScoreList.size();
        }
    }

    static class LocalViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_time;
        public TextView tv_score;
        public TextView tv_grade;

        public LocalViewHolder(View itemView) {
            super(itemView);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_score = (TextView) itemView.findViewById(R.id.tv_score);
            tv_grade = (TextView) itemView.findViewById(R.id.tv_grade);
        }
    }
}
