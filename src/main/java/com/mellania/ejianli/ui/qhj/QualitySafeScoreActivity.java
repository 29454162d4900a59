package com.mellania.ejianli.ui.qhj;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mellania.R;
import com.mellania.ejianli.bean.qhj.ProjectScoreBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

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
 * Shows the quality and safety score histories as two line series on one chart, with one x
 * position per period.
 */
public class QualitySafeScoreActivity extends BaseActivity {


    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.line_chart_view)
    LineChartView lineChartView;
    @BindView(R.id.activity_quality_safe_score)
    LinearLayout activityQualitySafeScore;
    private List<ProjectScoreBean.QualityScoreBean> qualityScoreList;

    private List<ProjectScoreBean.SafetyScoreBean> safetyScoreList;

    private List<AxisValue> mAxisXValues = new ArrayList<>();

    private ProjectScoreBean projectScoreBean;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind looks the views up in the window, so the layout must be set before
        // binding.
        setViewLoad(R.layout.activity_quality_safe_score, R.id.ll_top, R.id.ll_content);
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        // viewTop is shown only where the status bar is made transparent (API 21 and up), so this
        // check must match the one above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            viewTop.setVisibility(View.VISIBLE);
        } else {
            viewTop.setVisibility(View.GONE);
        }
        getData();
        setListener();
    }

    private void setListener() {
        rlBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;

        }
    }


    /**
     * Loads the score history. On success the chart is built only when qualityScore is non-empty;
     * safetyScore is assumed non-null too, since setData reads its size.
     */
    private void getData() {
        String getPatrolStatisticsScore = ConstantUtils.getPatrolStatisticsScore;
        SpUtils sp = SpUtils.getInstance(context);
        token = sp.get("token", null);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization",token);
        HttpUtils httpUtils = new HttpUtils();
        params.addQueryStringParameter("start_time","");
        params.addQueryStringParameter("end_time","");
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, getPatrolStatisticsScore, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                Log.e("TAG", "" + s.toString());
                // Shows the no-network state, from which onReloadClick calls getData again.
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                Log.e("tag", "" + responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // errcode is compared as a string. On "200" msg holds the JSON payload;
                    // otherwise it is error text shown in the toast.
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        projectScoreBean = JsonUtils.ToGson(msg, ProjectScoreBean.class);
                        if (projectScoreBean.qualityScore!=null&&projectScoreBean.qualityScore.size()>0){
                            setData();
                        }else {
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
        safetyScoreList = projectScoreBean.safetyScore;
        getAxisXLables();//获取x轴的标注
        initLineChart();//初始化
    }

    /**
     * Builds x-axis labels from the longer of the two lists. Index 0 gets an empty label, so the
     * first point, at x = 1, does not sit on the y axis.
     */
    private void getAxisXLables() {
        int man = qualityScoreList.size();
        int woman = safetyScoreList.size();
        if (man >= woman) {

            for (int i = 0; i <= qualityScoreList.size(); i++) {
                if (i == 0) {
                    mAxisXValues.add(new AxisValue(i).setLabel(""));
                } else {
                    // period needs at least 6 characters or substring throws; e.g. "202403" gives
                    // "24年03月".
                    mAxisXValues.add(new AxisValue(i).setLabel(qualityScoreList.get(i - 1).period.substring(2, 4) + "年" + qualityScoreList.get(i - 1).period.substring(4, 6) + "月"));
                }
            }
        } else {
            for (int i = 0; i <= safetyScoreList.size(); i++) {
                if (i == 0) {
                    mAxisXValues.add(new AxisValue(i).setLabel(""));
                } else {
                    mAxisXValues.add(new AxisValue(i).setLabel(safetyScoreList.get(i - 1).period.substring(2, 4) + "年" + safetyScoreList.get(i - 1).period.substring(4, 6) + "月"));
                }
            }
        }

    }

    /**
     * Builds the quality line (i = 0) and the safety line (i = 1). Point x values start at 1 to
     * match the label indexes.
     */
    private void initLineChart() {
        List<Line> lines = new ArrayList<Line>();
        for (int i = 0; i < 2; i++) {
            List<PointValue> mPointValues = new ArrayList<>();
            if (i == 0) {
                for (int j = 1; j <= qualityScoreList.size(); j++) {
                    ProjectScoreBean.QualityScoreBean qualityScoreBean = qualityScoreList.get(j - 1);
                    // avg_score must parse as a float; anything else throws NumberFormatException,
                    // which is not caught here.
                    PointValue pointValue = new PointValue(j, Float.parseFloat(qualityScoreBean.avg_score));
                    // grade_number "1" to "4" picks the point colour; any other value keeps the
                    // line colour.
                    if ("1".equals(qualityScoreBean.grade_number)) {
                        pointValue.setPointColor(Color.parseColor("#7fd6a0"));
                    } else if ("2".equals(qualityScoreBean.grade_number)) {
                        pointValue.setPointColor(Color.parseColor("#6b8aed"));
                    } else if ("3".equals(qualityScoreBean.grade_number)) {
                        pointValue.setPointColor(Color.parseColor("#f5bf2d"));
                    } else if ("4".equals(qualityScoreBean.grade_number)) {
                        pointValue.setPointColor(Color.parseColor("#e1453a"));
                    }
                    mPointValues.add(pointValue);
                }
            } else {
                for (int j = 1; j <= safetyScoreList.size(); j++) {
                    ProjectScoreBean.SafetyScoreBean safetyScoreBean = safetyScoreList.get(j - 1);
                    PointValue pointValue = new PointValue(j, Float.parseFloat(safetyScoreBean.avg_score));
                    if ("1".equals(safetyScoreBean.grade_number)) {
                        pointValue.setPointColor(Color.parseColor("#7fd6a0"));
                    } else if ("2".equals(safetyScoreBean.grade_number)) {
                        pointValue.setPointColor(Color.parseColor("#6b8aed"));
                    } else if ("3".equals(safetyScoreBean.grade_number)) {
                        pointValue.setPointColor(Color.parseColor("#f5bf2d"));
                    } else if ("4".equals(safetyScoreBean.grade_number)) {
                        pointValue.setPointColor(Color.parseColor("#e1453a"));
                    }
                    mPointValues.add(pointValue);
                }
            }
            Line line = new Line(mPointValues);
            line.setStrokeWidth(1);
            line.setPointRadius(4);
            if (i == 0) {
                line.setColor(Color.parseColor("#9600ff"));
            } else {
                line.setColor(Color.parseColor("#ff6c00"));
            }
            line.setCubic(false);
            line.setShape(ValueShape.CIRCLE);
            line.setHasLabels(true);
            line.setHasLines(true); //是否用折线显示
            line.setHasPoints(true);
            lines.add(line);
        }


        LineChartData data = new LineChartData();
        data.setLines(lines);

        Axis axisX = new Axis();
        axisX.setHasTiltedLabels(false);
        axisX.setTextColor(Color.BLACK);
        axisX.setTextSize(10);
        axisX.setValues(mAxisXValues);
        axisX.setHasLines(true);
        data.setAxisXBottom(axisX); //x 轴在底部

        Axis axisY = new Axis();

        axisY.setHasLines(true);
        axisY.setTextColor(Color.BLACK);

        data.setAxisYLeft(axisY);

        lineChartView.setZoomEnabled(false);
        lineChartView.setZoomType(ZoomType.HORIZONTAL);

        lineChartView.setLineChartData(data);
        lineChartView.setVisibility(View.VISIBLE);

        // The maximum viewport is fixed to a y range of 0 to 100 and an x range of 0 to size + 1.
        Viewport v = new Viewport(lineChartView.getMaximumViewport());
        v.bottom = 0;
        v.top = 100;
        v.left = 0;


        // With 8 entries in the longer list the full range is 0 to 9; right = 6 below then shows only 0 to 6,
        // and the rest is reached by scrolling.
        v.right = Math.max(qualityScoreList.size(), safetyScoreList.size()) + 1;
        lineChartView.setMaximumViewport(v);
        v.right = 6;
        lineChartView.setCurrentViewport(v);

    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }
}
