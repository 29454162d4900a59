package com.mellania.ejianli.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.mellania.R;
import com.mellania.ejianli.bean.MeasureStatisticalNodeResult.Node;
import com.mellania.ejianli.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Plots each node's qualified_rate over time. Both x positions and confirm_time are in seconds
 * relative to startTime.
 */
public class MeasureNodePlyChartLine extends View {

	private Paint paint = new Paint();
	private long startTime, endTime;
	private int jiange = 0;
	private float xUnits = 0;
	private int yZhouHeght = 0;
	private int xZhouWidth = 0;
	private int textHeght = 0;
	private int width = 0;
	private int radius = 0, height = 0;
	private List<Node> nodeList;
	private List<String> timeList = new ArrayList<>();
	private Context context;

	public MeasureNodePlyChartLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		yZhouHeght = Util.dip2px(context, 300);
		textHeght = Util.dip2px(context, 10);
		radius = Util.dip2px(context, 5);
		xUnits = Util.dip2px(context, 1);
		paint.setStrokeWidth(Util.dip2px(context, 2));
		paint.setTextSize(textHeght);
		width = Util.dip2px(context, 300);
		// At density 2: width is 600 and textHeght is 20, so xZhouWidth = 540.
		xZhouWidth = width - textHeght * 3;
		// Room below the axis for the radius and three text heights, where the two label lines go.
		height = yZhouHeght + textHeght * 3 + radius;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 默认给空间设置的的整个布局的大小
		setMeasuredDimension(width, height);
	}

	public void setTime(long startTime, long endTime) {
		this.startTime = startTime;
		this.endTime = endTime;
		// Times are in seconds. The range must be at least one day, or day_count is 0 and the
		// division throws. For 30 days, 540 / 30 gives jiange = 18 px per day.
		int day_count = (int) ((endTime - startTime) / 24 / 3600);
		jiange = xZhouWidth / day_count;
	}

	public void setList(List<Node> list) {
		nodeList = list;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawZhexian(canvas);
		drawCircle(canvas);
		drawXZhou(canvas);
		drawTime(canvas);
	}

	/**
	 * 绘制的线
	 * 
	 * @param canvas
	 */
	private void drawZhexian(Canvas canvas) {
		if (null != nodeList && nodeList.size() > 0) {
			for (int i = 0; i < nodeList.size(); i++) {
				Node node = nodeList.get(i);
				paint.setColor(getResources().getColor(R.color.font_black));
				if (i > 0) {
					// Long arithmetic multiplies before dividing. For 1.5 days (129600 s) with
					// jiange 18: 18 * 129600 / 86400 = 27.
					float X1 = jiange * (nodeList.get(i - 1).confirm_time - startTime) / (3600 * 24);
					// qualified_rate is a fraction. A rate of 1 maps to the top (0), and 0 maps to
					// yZhouHeght.
					float Y1 = yZhouHeght - (yZhouHeght * (nodeList.get(i - 1).qualified_rate));
					float X2 = jiange * (node.confirm_time - startTime) / (3600 * 24);
					float Y2 = yZhouHeght - (yZhouHeght * (node.qualified_rate));
					canvas.drawLine(X1, Y1, X2, Y2, paint);
				}
			}
		}

	}

	/**
	 * 绘制的时间
	 * 
	 * @param canvas
	 */
	private void drawTime(Canvas canvas) {
		timeList.clear();
		if (null != nodeList && nodeList.size() > 0) {
			for (int i = 0; i < nodeList.size(); i++) {
				Node node = nodeList.get(i);
				// The colour thresholds match drawCircle: below 0.8, exactly 1, and everything in
				// between.
				if (node.qualified_rate < 0.8) {// 未通过
					paint.setColor(Color.parseColor("#e76e5e"));
				} else if (node.qualified_rate == 1) {// 通过
					paint.setColor(Color.parseColor("#6cd6ed"));
				} else {// 有不合格项
					paint.setColor(Color.parseColor("#f69468"));
				}
				String time = "";
				// confirm_time is in seconds, and Date needs milliseconds.
				Date date = new Date(node.confirm_time * 1000L);
				try {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM/dd");
					time = sdf.format(date);

					System.out.println(time);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The first four characters are the year; the rest is "MM/dd".
				String yuefen = time.substring(0, 4);
				String timeday = time.substring(4, time.length());
				// Each distinct day is labelled only once.
				if (!timeList.contains(yuefen + timeday)) {
					timeList.add((yuefen + timeday));
					// The day label sits on the bottom edge, and the year line is drawn 1.5 text
					// heights above it.
					canvas.drawText(timeday, jiange * (node.confirm_time - startTime) / (3600 * 24) - textHeght, height,
							paint);
					canvas.drawText(yuefen, jiange * (node.confirm_time - startTime) / (3600 * 24) - textHeght,
							height - textHeght - textHeght / 2, paint);
				}

			}
		}

	}

	/**
	 * 绘制的点
	 * 
	 * @param canvas
	 */
	private void drawCircle(Canvas canvas) {
		if (null != nodeList && nodeList.size() > 0) {
			for (int i = 0; i < nodeList.size(); i++) {
				Node node = nodeList.get(i);
				if (node.qualified_rate < 0.8) {// 未通过
					paint.setColor(Color.parseColor("#e76e5e"));
				} else if (node.qualified_rate == 1) {// 通过
					paint.setColor(Color.parseColor("#6cd6ed"));
				} else {// 有不合格项
					paint.setColor(Color.parseColor("#f69468"));
				}
				paint.setAntiAlias(true);
				canvas.drawCircle(jiange * (node.confirm_time - startTime) / (3600 * 24),
						yZhouHeght - yZhouHeght * node.qualified_rate + radius, radius, paint);
			}
		}
	}

	/**
	 * 绘制的x轴
	 * 
	 * @param canvas
	 */
	private void drawXZhou(Canvas canvas) {
		paint.setColor(getResources().getColor(R.color.bg_gray));
		canvas.drawLine(0, yZhouHeght + radius, xZhouWidth, yZhouHeght + radius, paint);
	}

}
