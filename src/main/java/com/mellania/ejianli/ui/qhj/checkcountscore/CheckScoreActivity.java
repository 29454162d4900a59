package com.mellania.ejianli.ui.qhj.checkcountscore;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mellania.R;
import com.mellania.ejianli.bean.qhj.CheckScoreBean;
import com.mellania.ejianli.ui.BaseActivity;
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
 * 分数列表
 */

public class CheckScoreActivity extends BaseActivity {
	@BindView(R.id.rl_back)
	RelativeLayout rlBack;
	@BindView(R.id.tv_sign)
	TextView tvSign;
	@BindView(R.id.line_chart_view)
	LineChartView lineChartView;
	@BindView(R.id.super_recycler_view)
	SuperRecyclerView superRecyclerView;
	@BindView(R.id.activity_check_score)
	LinearLayout activityCheckScore;
	private String project_group_id;
	private String token;
	private CheckScoreBean checkScoreBean;
	private List<AxisValue> mAxisXValues = new ArrayList<>();//表示X轴的每个点的对应的坐标
	private List<CheckScoreBean.CheckResultBean> resultList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ButterKnife.bind, because the binding looks the views up
		// in the window's decor view.
		setViewLoad(R.layout.activity_check_score, R.id.rl_top, R.id.ll_content);
		ButterKnife.bind(this);
		fetchIntent();
		setListener();
		getData();
		browseRecordAdd("65");
	}

	/**
	 * 获取工程和人员的信息
	 */

	private void fetchIntent() {
		// Both values come from shared preferences and are null if absent. The token goes in the
		// Authorization header and the id in the query string.
		project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
		token = SpUtils.getInstance(context).get("token", null);
	}

	/**
	 * 设置各种监听
	 */

	private void setListener() {
		rlBack.setOnClickListener(this);
		superRecyclerView.setLayoutManager(new LinearLayoutManager(context));
		superRecyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red,
				R.color.bg_red, R.color.bg_red);
		superRecyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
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
	 * 获取详细信息
	 */

	private void getData() {
		String getPatrolSOfProjectGroup = ConstantUtils.getPatrolSOfProjectGroup;
		RequestParams requestParams = new RequestParams();
		requestParams.addHeader("Authorization", token);
		HttpUtils httpUtils = new HttpUtils();
		requestParams.addQueryStringParameter("project_group_id", project_group_id);
		loadStart();
		httpUtils.send(HttpRequest.HttpMethod.GET, getPatrolSOfProjectGroup, requestParams, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				ToastUtils.shortgmsg(context, "请求失败,请检查网络");
				Log.e("TAG", "" + s.toString());
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The success state is shown before the body is parsed. A non-200 code or an empty
				// result then switches the screen to the no-network or no-data state.
				loadSuccess();
				Log.e("tag", "" + responseInfo.result.toString());
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					// On code "200" the "msg" field holds the payload JSON. Otherwise it holds the
					// error text shown in the toast.
					if (errcode.equals("200")) {
						checkScoreBean = JsonUtils.ToGson(msg, CheckScoreBean.class);
						// A null or empty result never reaches setData, so the chart and adapter
						// code can rely on at least one entry.
						if (checkScoreBean.result == null || checkScoreBean.result.size() <= 0) {
							loadNoData();
						} else {
							setData();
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

	/**
	 * 对数据进行处理
	 */

	private void setData() {
		// The X labels must be built before initLineChart, which attaches mAxisXValues to the
		// bottom axis.
		resultList = checkScoreBean.result;
		getAxisXLables();
		initLineChart();
		QualityAdapter qualityAdapter = new QualityAdapter();
		superRecyclerView.setAdapter(qualityAdapter);
	}

	/**
	 * 设置x轴的坐标
	 */

	private void getAxisXLables() {
		// This runs size+1 times. Slot 0 is a blank label, so the first month sits at x=1, off the
		// Y axis. With 3 months, labels sit at x=0..3. substring(2) drops the first two characters
		// of month and throws if month is shorter than 2.
		for (int i = 0; i <= resultList.size(); i++) {
			if (i == 0) {
				mAxisXValues.add(new AxisValue(i).setLabel(""));
			} else {
				mAxisXValues.add(new AxisValue(i).setLabel("" + resultList.get(i - 1).month.substring(2)));
			}
		}
	}

	/**
	 * 图表的每个点的显示
	 */

	private void initLineChart() {

		List<Line> lines = new ArrayList<Line>();
		for (int i = 0; i < 1; ++i) {
			List<PointValue> aXList = new ArrayList<PointValue>();
			// Points start at x=1 to line up with the labels. avg_score must parse as a float. A
			// grade_number outside "1".."4" leaves the point in the line's default color.
			for (int j = 1; j <= resultList.size(); j++) {
				CheckScoreBean.CheckResultBean bean = resultList.get(j - 1);
				PointValue pointValue = new PointValue(j, Float.parseFloat(bean.avg_score));
				if ("1".equals(bean.grade_number)) {
					pointValue.setPointColor(android.graphics.Color.parseColor("#aedea0"));
				} else if ("2".equals(bean.grade_number)) {
					pointValue.setPointColor(android.graphics.Color.parseColor("#a9c9ff"));
				} else if ("3".equals(bean.grade_number)) {
					pointValue.setPointColor(android.graphics.Color.parseColor("#ffa349"));
				} else if ("4".equals(bean.grade_number)) {
					pointValue.setPointColor(android.graphics.Color.parseColor("#f2685e"));
				}
				aXList.add(pointValue);
			}
			Line line = new Line(aXList);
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
		LineChartData ldata = new LineChartData();
		ldata.setLines(lines);

		Axis axisX = new Axis();

		axisX.setHasTiltedLabels(false);
		axisX.setTextColor(Color.BLACK);
		axisX.setTextSize(10);
		axisX.setValues(mAxisXValues);
		axisX.setHasLines(true);
		ldata.setAxisXBottom(axisX);
		Axis axisY = new Axis();
		axisY.setHasLines(true);
		axisY.setTextColor(Color.BLACK);
		ldata.setAxisYLeft(axisY);

		lineChartView.setZoomEnabled(false);
		lineChartView.setZoomType(ZoomType.HORIZONTAL);
		lineChartView.setLineChartData(ldata);
		lineChartView.setVisibility(View.VISIBLE);
		// 最大视口包含全部数据，当前视口只显示前几个点，其余可滑动查看
		Viewport v = new Viewport(lineChartView.getMaximumViewport());
		v.bottom = 0;
		v.top = 100;
		v.left = 0;
		v.right = 0 + resultList.size() + 1;
		lineChartView.setMaximumViewport(v);
		// The maximum viewport is set while right still spans all points. The same object is then
		// narrowed to 0..6 to become the visible window, and the remaining months are reached by
		// scrolling.
		v.right = 6;
		lineChartView.setCurrentViewport(v);

	}

	/**
	 * Rows read resultList directly, in the same order as the chart points.
	 */
	class QualityAdapter extends RecyclerView.Adapter<LocalViewHolder> {

		@Override
		public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = View.inflate(context, R.layout.qhj_item_score, null);
			return new LocalViewHolder(view);
		}

		@Override
		public void onBindViewHolder(LocalViewHolder holder, int position) {
			CheckScoreBean.CheckResultBean bean = resultList.get(position);
			holder.tv_time.setText(bean.month + "");
			holder.tv_grade.setText(bean.grade);
			holder.tv_score.setText(bean.avg_score + "分");
		}

		@Override
		public int getItemCount() {
			return resultList.size();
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

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getData();
	}
}
