package com.mellania.ejianli.ui.dailymanager.watermonitoring;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.LineChartBean;
import com.mellania.ejianli.bean.WaterDetailBean;
import com.mellania.ejianli.bean.WaterInfoListBean;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * Shows one platform's water use for a day: a column chart of that day's statistics and totals for
 * the month and the month before. The day defaults to today. Picking a date replaces it and
 * switches the month totals to a per-month request.
 */
public class WaterInfoActivity extends BaseActivity {

	private View view_top;
	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_update;
	private ScrollView scroll_view;
	private TextView tv_time;
	private TextView tv_update_time;
	private TextView tv_now_water;
	private TextView tv_lash_water;
	private ColumnChartView column_chart_view;
	private TextView tv_now_day;
	private TextView tv_last_day;
	private ColumnChartData data;
	private List<AxisValue> mRectAxisXValues = new ArrayList<AxisValue>();
	private List<WaterInfoListBean.ConsumptionBean> beanList;
	private List<LineChartBean.ChartBean> chartBeanList;
	private ImageView iv_calendar;
	private static final int SELECT_DATE = 1;
	private String water_consumption_platform_id;
	private WaterDetailBean.WaterBean waterBean;
	private String todayMinutes;
	private SimpleDateFormat formatter;
	private String cs;
	private LinearLayout ll_top;
	private LinearLayout ll_all;
	private RelativeLayout rl_top;
	private WaterInfoListBean infoListBean;
	private String year;
	private String month;
	private String day;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_water_info, R.id.ll_top, R.id.scroll_view);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			StatusBarUtil.setImgTransparent(this);
		}
		fetchIntent();
		bindViews();
		setListener();
		initData();
		getData();

	}



	private void initData() {
		// getWeekOfDate parses strings with this same formatter, so setData must format with it
		// and the pattern must stay the same for both.
		formatter = new SimpleDateFormat("yyyy年MM月dd日");
		String s = System.currentTimeMillis() / 1000 + "";
		cs = TimeTools.parseTime("" + s, TimeTools.ZI_YMD);
		// todayMinutes holds midnight of cs in seconds; setData multiplies it by 1000 before
		// building a Date.
		todayMinutes = TimeTools.createTime(cs + " 00:00:00");
	}

	private void fetchIntent() {
		water_consumption_platform_id = getIntent().getStringExtra("water_consumption_platform_id");
		waterBean = (WaterDetailBean.WaterBean) getIntent().getSerializableExtra("waterBean");
	}

	private void bindViews() {
		ll_all = (LinearLayout) findViewById(R.id.ll_all);
		ll_top = (LinearLayout) findViewById(R.id.ll_top);
		view_top = findViewById(R.id.view_top);
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_update = (TextView) findViewById(R.id.tv_update);

        scroll_view = (ScrollView) findViewById(R.id.scroll_view);// 最外层滚动view
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_update_time = (TextView) findViewById(R.id.tv_update_time);
		tv_now_water = (TextView) findViewById(R.id.tv_now_water);
		tv_lash_water = (TextView) findViewById(R.id.tv_lash_water);

        column_chart_view= (ColumnChartView) findViewById(R.id.column_chart_view);// 柱状图

		//如果版本号大于等于21可以实现沉浸式阴影效果
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			view_top.setVisibility(View.VISIBLE);
		} else {
			view_top.setVisibility(View.GONE);
		}
		tv_last_day = (TextView) findViewById(R.id.tv_last_day);
		tv_now_day = (TextView) findViewById(R.id.tv_now_day);
		iv_calendar = (ImageView) findViewById(R.id.iv_calendar);
	}

	private void setListener() {
		iv_back.setOnClickListener(this);
		iv_calendar.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);


		switch (v.getId()) {
			case R.id.iv_back:
				// 返回
				finish();
				break;
			case R.id.iv_calendar:
				this.startActivityForResult(new Intent(this,
						WaterCalendarAlertRecordActivity.class), SELECT_DATE);
				break;
		}


	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);


		switch (requestCode) {
			case SELECT_DATE:
				// Extras are read only on RESULT_OK. Once year is set it stays set, so later
				// reloads keep using the picked date and the per-month branch.
				if (Activity.RESULT_OK == resultCode) {
					year = data.getStringExtra("year");
					month = data.getStringExtra("month");
					day = data.getStringExtra("day");

					cs = year + "年" + month + "月" + day + "日";
					todayMinutes = TimeTools
							.createTime(cs + " 00:00:00");
					getData();

				}

		}
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		loadStart();// 加载开始
		// The per-month request runs only after a date was picked, and only it fills the month
		// totals in that case. Without a pick, setData fills them from waterBean. Only the second
		// request below drives the loading state.
		if (!TextUtils.isEmpty(year)) {

			addXUtilThread(WaterMonitoringModel.getWaterConStatisticByMonth(
					context, water_consumption_platform_id, year + month,
					new OnRequestListener<WaterInfoListBean>() {
						@Override
						public void onSuccess(WaterInfoListBean bean) {
							if (bean.statistic != null) {
								// With a single entry, it counts as the picked month when its
								// month part (substring(5), i.e. after a five-character prefix)
								// equals month. Otherwise it counts as the previous month, and the
								// other total shows 0.
								if (bean.statistic.size() == 1) {
									 if (month
                                            .equals(bean.statistic.get(0).year_month
                                                    .substring(5))) {
                                        tv_now_water.setText(year
                                                + "年"
                                                + (Integer
                                                .parseInt(month) - 1 + 1)
                                                + "月用水量："
                                                + bean.statistic.get(0).water_consuption
                                                + "t");
                                        tv_lash_water.setText(year
                                                + "年"
                                                + (Integer
                                                .parseInt(month) - 1)
                                                + "月用水量："
                                                + "0"
                                                + "t");
                                    } else {
                                        tv_now_water.setText(year
                                                + "年"
                                                + (Integer
                                                .parseInt(month) - 1 + 1)
                                                + "月用水量："
                                                + "0"
                                                + "t");
                                        tv_lash_water.setText(year
                                                + "年"
                                                + (Integer
                                                .parseInt(month) - 1)
                                                + "月用水量："
                                                + bean.statistic.get(0).water_consuption
                                                + "t");
                                    }
								} else if (bean.statistic.size() == 2) {
									if (!TextUtils
											.isEmpty(bean.statistic.get(0).year_month)
											&& !TextUtils
											.isEmpty(bean.statistic
													.get(1).year_month)) {
										// With two entries, the one whose month number equals the
										// picked month is shown as the picked month. The order of
										// the list does not matter.
										if (Integer.parseInt(month) == Integer
												.parseInt(bean.statistic.get(0).year_month
														.substring(5))) {

											tv_now_water.setText(year
													+ "年"
													+ (Integer
													.parseInt(month) - 1 + 1)
													+ "月用水量："
													+ bean.statistic.get(0).water_consuption
													+ "t");
											tv_lash_water.setText(year
													+ "年"
													+ (Integer
													.parseInt(month) - 1)
													+ "月用水量："
													+ bean.statistic.get(1).water_consuption
													+ "t");
										} else {
											tv_now_water.setText(year
													+ "年"
													+ (Integer
													.parseInt(month) - 1 + 1)
													+ "月用水量："
													+ bean.statistic.get(1).water_consuption
													+ "t");
											tv_lash_water.setText(year
													+ "年"
													+ (Integer
													.parseInt(month) - 1)
													+ "月用水量："
													+ bean.statistic.get(0).water_consuption
													+ "t");
										}

									}
								} else {
									// Any other count, including an empty list, shows 0 for both
									// months.
									tv_now_water.setText(year
											+ "年"
											+ (Integer.parseInt(month) - 1 + 1)
											+ "月用水量："
											+ "0"
											+ "t");
									tv_lash_water.setText(year
											+ "年"
											+ (Integer.parseInt(month) - 1)
											+ "月用水量："
											+ "0"
											+ "t");
								}
							} else {
								tv_now_water.setText(year
										+ "年"
										+ (Integer.parseInt(month) - 1 + 1)
										+ "月用水量："
										+ "0" + "t");
								tv_lash_water.setText(year
										+ "年"
										+ (Integer.parseInt(month) - 1)
										+ "月用水量："
										+ "0" + "t");
							}
						}

						@Override
						public void onTimeOut(String message) {
						}

						@Override
						public void onError(String message) {
						}
					}));
		}
		addXUtilThread(WaterMonitoringModel.getWaterConStatistic(context,
				water_consumption_platform_id, todayMinutes,
				new OnRequestListener<WaterInfoListBean>() {
					// setData reads infoListBean, so it is stored before setData is called.
					public void onSuccess(WaterInfoListBean bean) {
						loadSuccess();
						infoListBean = bean;
						setData();
					};

					public void onError(String message) {
						loadNonet();
					};

					@Override
					public void onTimeOut(String message) {
					}

				}));

	}

	/**
	 * 点击刷新
	 */
	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getData();
	}


	/**
	 * 给界面控件设置数据
	 */
	private void setData() {
		// One day earlier: 24 * 60 * 60 = 86400 seconds before midnight of cs. It is only logged.
		String beforesMinutes = ((Long.parseLong(TimeTools
				.createTime(cs + " 00:00:00")) - 24 * 60 * 60) + "");

		Date date1 = new Date(Long.parseLong(todayMinutes) * 1000L); // 秒转毫秒
		String strDate = formatter.format(date1);

		Calendar c = Calendar.getInstance();
		c.setTime(date1);
		int temp = 0;
		String yearStr = c.get(Calendar.YEAR) + "";
		 temp = c.get(Calendar.MONTH) + 1;
		String monthStr = "";
		// Zero-pads month and day, e.g. March 7 gives the label "03-07".
		if (temp < 10) {
			monthStr = "0" + temp;
		} else {
			monthStr = temp + "";
		}
		String dayStr = "";
		int temp2 = c.get(Calendar.DAY_OF_MONTH);
		if (temp2 < 10) {
			dayStr = "0" + temp2;
		} else {
			dayStr = temp2 + "";
		}
		tv_now_day.setText(monthStr+"-"+dayStr);
		if (!TextUtils.isEmpty(strDate)) {
			try {
				tv_time.setText(strDate + "  "
						+ getWeekOfDate(strDate));
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
		}
		if(!TextUtils.isEmpty(year)){
			tv_update_time.setText("数据更新时间："+year+"-"+month+"-"+day+"  "+"00:00:00");
		}else {
			// With no date picked, the update time comes from waterBean passed in the intent.
			if (!TextUtils.isEmpty(waterBean.insert_time)) {
                tv_update_time.setText("数据更新时间："
                        + TimeTools.parseTime(waterBean.insert_time,
                        TimeTools.ZI_YMD_HMS));
            } else
                tv_update_time.setText("数据更新时间：");
		}


		if (infoListBean.statistic != null
				&& infoListBean.statistic.size()>0) {
			beanList = infoListBean.statistic;
		}else {
			beanList = new ArrayList<>();
		}
		chartBeanList = new ArrayList<>();
		// An empty statistic list hides the chart. generateDefaultData makes it visible again on a
		// later non-empty load.
		if (beanList.size() > 0) {
			UtilLog.e("TAG",todayMinutes+"++"+beforesMinutes);
			for (int i = 0; i < beanList.size(); i++) {
				WaterInfoListBean.ConsumptionBean bean = beanList.get(i);
				if(!TextUtils.isEmpty(bean.collect_time)){

					LineChartBean.ChartBean chartBean = new LineChartBean.ChartBean();
					chartBean.x = TimeTools.parseTime(bean.collect_time, TimeTools.BAR_YMD).substring(5);
					chartBean.y = bean.water_consuption;
					// The entry collected on the shown day gets isCircle "1", which
					// generateDefaultData draws in red.
					if (TimeTools.parseTime(todayMinutes, TimeTools.BAR_YMD)
							.equals(TimeTools.parseTime(bean.collect_time, TimeTools.BAR_YMD))) {
						chartBean.isCircle = "1";
					} else {
						chartBean.isCircle = "0";
					}
					chartBeanList.add(chartBean);
				}
			}
			getAxisXLables();// 获取x轴的标注
			generateDefaultData();
		} else {
			column_chart_view.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(year)){
            tv_now_water.setText(yearStr + "年"
                    + (c.get(Calendar.MONTH) + 1) + "月用水量："
                    + waterBean.water_consuption + "t");
            tv_lash_water.setText(yearStr + "年" + (c.get(Calendar.MONTH))
                    + "月用水量：" + waterBean.last_water_consuption + "t");
        }

	}

	/**
	 * 获取X轴的标注
	 */
	private void getAxisXLables() {

		// Cleared so that a reload does not append to old labels. Label index i matches column i.
		mRectAxisXValues.clear();
		for (int i = 0; i < chartBeanList.size(); i++) {
			mRectAxisXValues.add(new AxisValue(i).setLabel(chartBeanList
					.get(i).x));
		}
	}

	/**
	 * 初始化柱状图数据
	 */

	private void generateDefaultData() {
		List<Column> columns = new ArrayList<Column>();
		List<SubcolumnValue> values;

		for (int i = 0; i < chartBeanList.size(); ++i) {

			values = new ArrayList<SubcolumnValue>();
			// Each column has exactly one subcolumn.
			for (int j = 0; j < 1; ++j) {
				if ("1".equals(chartBeanList.get(i).isCircle)) {
					values.add(new SubcolumnValue(
							Float.parseFloat(chartBeanList.get(i).y),
							getResources().getColor(R.color.bg_red)));
				} else {
					values.add(new SubcolumnValue(Float
							.parseFloat(chartBeanList.get(i).y), Color
							.parseColor("#6ec76c")));
				}

			}

			Column column = new Column(values);
			column.setHasLabels(true);
			column.setHasLabelsOnlyForSelected(false);

			columns.add(column);
		}
		// The Y axis gets six ticks: 0, four equal steps and the rounded maximum. For example, max
		// 30 gives occ 6 and ticks 0, 6, 12, 18, 24, 30. Every value getMax returns is a multiple
		// of 10, so dividing by 5 leaves no remainder.
		int maxYValues = getMax();
		List<AxisValue> maxYList = new ArrayList<AxisValue>();

		data = new ColumnChartData(columns);

		Axis axisX = new Axis().setValues(mRectAxisXValues);
		Axis axisY = new Axis().setHasLines(true);
		int occ = maxYValues / 5;
		maxYList.add(new AxisValue(0).setValue(0).setLabel(0 + ""));
		maxYList.add(new AxisValue(1).setValue(occ)
				.setLabel(occ + ""));
		maxYList.add(new AxisValue(2).setValue(2 * occ).setLabel(2 * occ + ""));
		maxYList.add(new AxisValue(3).setValue(3 * occ).setLabel(3 * occ + ""));
		maxYList.add(new AxisValue(4).setValue(4 * occ).setLabel(4 * occ + ""));
		maxYList.add(new AxisValue(5).setValue(maxYValues).setLabel(
				maxYValues + ""));

		axisY.setValues(maxYList);
		data.setAxisXBottom(axisX);
		data.setAxisYLeft(axisY);
		data.setFillRatio(0.5f);// 设置柱体大小
		column_chart_view.setColumnChartData(data);

		// 使用minViewport来限制缩放
		final Viewport minViewport = new Viewport(
				column_chart_view.getMaximumViewport());
		minViewport.bottom = 0;
		minViewport.top = maxYValues;
		minViewport.right = chartBeanList.size();
		column_chart_view.setMaximumViewport(minViewport);

		final Viewport curViewport = new Viewport(
				column_chart_view.getMaximumViewport());
		// Shows four columns' width at a time. With zoom off, the rest is reached by scrolling.
		curViewport.right = 4;
		column_chart_view.setCurrentViewport(curViewport);

		column_chart_view.setZoomEnabled(false);

		column_chart_view.setVisibility(View.VISIBLE);

	}

	/**
	 * Rounds the largest y up to the next multiple of 10 when it lies strictly inside a decade
	 * between 0 and 100, e.g. 23.5 gives 30. Every other value, including 0 and anything above
	 * 100, gives 1000.
	 */
	public int getMax() {
		float max = 0;
		for (int i = 0; i < chartBeanList.size(); i++) {

			if (Util.parseFloat(chartBeanList.get(i).y) > max) {
				max = Util.parseFloat(chartBeanList.get(i).y);
			}

		}

		if (max > 0 && max < 10) {
			return 10;
		} else if (max > 10 && max < 20) {
			return 20;
		} else if (max > 20 && max < 30) {
			return 30;
		} else if (max > 30 && max < 40) {
			return 40;
		} else if (max > 40 && max < 50) {
			return 50;
		} else if (max > 50 && max < 60) {
			return 60;
		} else if (max > 60 && max < 70) {
			return 70;
		} else if (max > 70 && max < 80) {
			return 80;
		} else if (max > 80 && max < 90) {
			return 90;
		} else if (max > 90 && max < 100) {
			return 100;
		}

		return 1000;
	}

	/**
	 * Parses with the shared formatter, so the text must match its pattern or ParseException is
	 * thrown. DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes weekDays from 星期日.
	 */
	public String getWeekOfDate(String formatter2) throws ParseException {
		String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
		Calendar cal = Calendar.getInstance();
		cal.setTime(formatter.parse(formatter2));

		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0)
			w = 0;
		return weekDays[w];
	}

}
