package com.mellania.ejianli.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.mellania.R;
import com.mellania.ejianli.bean.LineChartBean;

import java.util.ArrayList;
import java.util.List;

public class NewLineChartView extends View {

	private int bigTextSize;
	private int smallTextSize;

	private int bottomXjiangetext;// x轴时间直线的间隔

	private Paint mLinePaint;
	private int dateScale;

	public NewLineChartView(Context context) {
		super(context);
		initView(context, null);
	}

	public NewLineChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);

	}

	public NewLineChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	private Bitmap bitmapOne, bitmapTwo;

	// 数据相关来源
	public String Title;
	public int XPoint = 0;
	public int YPoint = 0;
	public int XScale = 55;
	public int YScale = 40;
	public int XLength = 0;
	public int YLength = 0;
	public String[] XLabel = { "0", "6:00", "12:00", "18:00", "24:00" };
	public String[] YLabel = { "0", "100", "200", "300", "400", "500" };
	private List<LineChartBean> lineChartBeanList = new ArrayList<LineChartBean>();

	private int height;
	private int width;

	private boolean isRed = true;

	/**
	 * The incoming measure specs are not used; the size always comes from the width and height
	 * worked out in initView.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(width, height);
		setMeasuredDimension(width, height);
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * Rounds to the nearest pixel. For example, 10dp at density 2.75 gives 27.5 + 0.5, which
	 * becomes 28.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * The list and label array are held as given, not copied, and are read again on every draw.
	 * The top grid line is drawn solid in bg_red only when isred is set and YLabel has at least
	 * six entries.
	 */
	public void setInfo(List<LineChartBean> lineChartBeanList, String[] YLabel, boolean isred) {
		this.YLabel = YLabel;
		this.lineChartBeanList = lineChartBeanList;
		isRed = isred;
		invalidate();
	}

	public void setInfo(List<LineChartBean> lineChartBeanList) {
		this.lineChartBeanList = lineChartBeanList;
		invalidate();
	}

	private void initView(Context context, AttributeSet attrs) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();

		YLength = dip2px(context, 200);
		smallTextSize = dip2px(context, 14);
		YLength = YLength + dip2px(context, 8);
		bottomXjiangetext = dip2px(context, 10);
		height = YLength + smallTextSize / 2 + 6 * bigTextSize + dip2px(context, 10) + dip2px(context, 10);

		// The 28dp left margin leaves room for the Y labels, which are drawn 36 to 52px left of
		// XPoint.
		XPoint = dip2px(context, 14) * 2;
		// The axis baseline sits 20dp above the bottom so the X labels, drawn 30px below it, stay
		// inside the view.
		YPoint = height - dip2px(context, 10) * 2;
		XLength = width - XPoint - 2 * dip2px(context, 10);

		// XLength is split into four steps to match the five XLabel entries, 0 to 24:00.
		XScale = XLength / 4;
		// The extra 4dp makes the x-axis loop condition x * XScale < XLength still hold at x = 4.
		// Without it the 24:00 tick could be dropped, because of integer rounding in XScale.
		XLength = XLength + dip2px(context, 4);

		bitmapOne = BitmapFactory.decodeResource(getResources(), R.drawable.pm_pre_alert);
		bitmapTwo = BitmapFactory.decodeResource(getResources(), R.drawable.pm_alert);

		setMeasuredDimension(width, height);
		path = new Path();
	}

	private Path path;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// This is recomputed on every draw because setInfo can replace YLabel. With six labels and
		// YLength = 416px, YScale is 69.
		YScale = YLength / YLabel.length;
		Log.e("TAG", "onDraw" + getLeft() + "-" + getBottom() + "-" + getMeasuredHeight() + "-" + getMeasuredWidth());

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true); // 消除锯齿
		paint.setColor(Color.BLUE); // 设置画笔颜色
		paint.setStrokeJoin(Paint.Join.ROUND);

		Paint paint1 = new Paint();
		paint1.setStyle(Paint.Style.STROKE);
		paint1.setAntiAlias(true); // 消除锯齿
		paint1.setColor(Color.DKGRAY); // 设置画笔颜色

		paint.setTextSize(28);

		mLinePaint = new Paint();
		mLinePaint.setAntiAlias(true);
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setPathEffect(new DashPathEffect(new float[] { 10, 4 }, 0));

		// 画y轴
		for (int y = 0; y < YLabel.length; y++) {
			// Index 5 is the top line when there are six labels.
			if (y == 5 && isRed) {
				paint.setColor(getResources().getColor(R.color.bg_red));
				mLinePaint.setColor(getResources().getColor(R.color.bg_red));
				path.reset();
				path.moveTo(XPoint, YPoint - y * YScale);
				path.lineTo(XPoint + XScale * 4, YPoint - y * YScale);
				canvas.drawPath(path, paint);
			} else {
				paint.setColor(Color.parseColor("#999999"));
				mLinePaint.setColor(Color.parseColor("#999999"));
				path.reset();
				path.moveTo(XPoint, YPoint - y * YScale);
				path.lineTo(XPoint + XScale * 4, YPoint - y * YScale);
				canvas.drawPath(path, mLinePaint);
			}

			try {
				// Wider labels are shifted further left so one-, two- and three-digit values end
				// near the axis. Labels that do not parse are skipped without drawing.
				if (Integer.parseInt(YLabel[y]) < 10) {
					canvas.drawText(YLabel[y], XPoint - 36, YPoint - y * YScale + 18, paint);
				} else if (Integer.parseInt(YLabel[y]) < 100) {
					canvas.drawText(YLabel[y], XPoint - 44, YPoint - y * YScale + 10, paint);
				} else {
					canvas.drawText(YLabel[y], XPoint - 52, YPoint - y * YScale + 10, paint);
				}
			} catch (Exception e) {
			}

		}

		paint.setColor(Color.parseColor("#999999"));
		// 画x轴
		for (int x = 1; x * XScale < XLength; x++) {
			canvas.drawLine(XPoint + x * XScale, YPoint, XPoint + XScale * x, YPoint - 5, paint);

			try {
				canvas.drawText(XLabel[x], XPoint + XScale * x - 38, YPoint + 30, paint);
			} catch (Exception e) {

			}

		}

		paint.setColor(Color.parseColor("#d7d7d7"));

		for (int j = 0; j < lineChartBeanList.size(); j++) {
			// The bean's color string must be one that Color.parseColor accepts. Any failure in a
			// point is swallowed so the remaining points still draw.
			paint.setColor(Color.parseColor(lineChartBeanList.get(j).color));
			for (int k = 0; k < lineChartBeanList.get(j).chartBeanList.size(); k++) {
				try {
					paint.setStrokeWidth(4);
					// A segment is skipped when either end point's x or y does not parse; XCoord
					// and YCoord return -999 for that case.
					if (k > 0) {
						if (XCoord(lineChartBeanList.get(j).chartBeanList.get(k - 1).x) != -999
								&& YCoord(lineChartBeanList.get(j).chartBeanList.get(k - 1).y) != -999
								&& XCoord(lineChartBeanList.get(j).chartBeanList.get(k).x) != -999
								&& YCoord(lineChartBeanList.get(j).chartBeanList.get(k).y) != -999)
							canvas.drawLine(XCoord(lineChartBeanList.get(j).chartBeanList.get(k - 1).x),
									YCoord(lineChartBeanList.get(j).chartBeanList.get(k - 1).y),
									XCoord(lineChartBeanList.get(j).chartBeanList.get(k).x),
									YCoord(lineChartBeanList.get(j).chartBeanList.get(k).y), paint);
					}
					paint.setStrokeWidth(8);
					canvas.drawCircle(XCoord(lineChartBeanList.get(j).chartBeanList.get(k).x) + dateScale * k,
							YCoord(lineChartBeanList.get(j).chartBeanList.get(k).y), 5, paint);
				} catch (Exception e) {
				}

			}

		}

	}

	private int YCoord(String y) {
		float i = 0;
		try {
			i = Float.parseFloat(y);
		} catch (Exception e) {
			return -999;
		}
		try {
			// This assumes the last label is the fifth step above zero. For example, with value
			// 250 and top label 500, the point lands 2.5 * YScale above the baseline, halfway
			// between the 200 and 300 lines.
			return (int) (YPoint - i * YScale * 5 / (float) Integer.parseInt(YLabel[YLabel.length - 1]));
		} catch (Exception e) {
			return (int) i;
		}
	}

	// x is given in minutes of the day (0..1440) spread over four scale steps
	private int XCoord(String x) {
		float i = 0;
		try {
			i = Float.parseFloat(x);
		} catch (Exception e) {
			return -999;
		}
		try {
			// For example, 360 minutes gives XPoint + XScale, which is the 6:00 tick.
			return (int) (XPoint + i * XScale * 4 / 1440f);
		} catch (Exception e) {
			return (int) i;
		}

	}
}
