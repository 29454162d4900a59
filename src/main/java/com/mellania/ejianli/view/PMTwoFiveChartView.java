package com.mellania.ejianli.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.mellania.R;
import com.mellania.ejianli.bean.PMChartBean;

import java.util.ArrayList;
import java.util.List;

/**
 * PM2.5折线图
 * 
 */
public class PMTwoFiveChartView extends View {
	// 标题
	public String Title;
	// 轴
	public int XPoint = 0;
	public int YPoint = 0;// Y轴原点
	public int XScale = 55;
	// 轴长度
	//总长度
	public int XLength = 0;
	public int YLength = 0;

	// 坐标刻度
	public String[] XLabel = { "0", "6:00", "12:00", "18:00", "24:00" };
	/**
	 * The ticks are uneven, but bands and points are placed linearly by value, so bands differ in
	 * height. Entries must parse as integers. onDraw sets colors only for indices 0 to 6.
	 */
	public String[] YLabel = { "0", "35", "75", "115", "150", "250", "500"};
	private int bigTextSize;
	private int smallTextSize;
	private int width;
	private int height;
	private int bottomXjiangetext;// 底部的Text间隔
	private List<PMChartBean> pmChartBeanList = new ArrayList<PMChartBean>();
	private int dateScale;
	private Bitmap bitmapOne;//预警图标（isAlert为1）
	private Bitmap bitmapTwo;//报警图标（isAlert为2）
	
	public PMTwoFiveChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PMTwoFiveChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public PMTwoFiveChartView(Context context) {
		super(context);
		initView(context, null);
	}

	/**
	 * The size is always the screen width and the height from initView, whatever the parent's
	 * measure specs.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int mw = width;
		int mh = height;
		super.onMeasure(mw, mh);
		setMeasuredDimension(mw, mh);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	/**
	 * Rounds to the nearest pixel: 14dp at density 2.0 gives (int) 28.5 = 28.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Keeps the caller's list itself and redraws. It must not be null, because onDraw calls size()
	 * outside any try.
	 */
	public void setInfo(List<PMChartBean> pmChartBeanList) {
		this.pmChartBeanList = pmChartBeanList;
		this.invalidate();
	}

	private void initView(Context context, AttributeSet attrs) {
		width = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth();
		YLength = dip2px(context, 200);
		smallTextSize = dip2px(context, 14);
		bottomXjiangetext = dip2px(context, 10);
		YLength += dip2px(context, 8);
		// bigTextSize is never assigned, so it adds 0. At density 2: 20 + 20 + 416 + 14 = 470 px,
		// and YPoint is 430.
		height = dip2px(context, 10) + dip2px(context, 10) + YLength + (smallTextSize / 2) + bigTextSize * 6;
		XPoint = dip2px(context, 14) * 2;
		YPoint = height - dip2px(context, 10) * 2;
		XLength = width - XPoint - dip2px(context, 10) * 2;
		// On a 1080 px screen at density 2, XLength 984 gives XScale 246, then grows to 992 so the
		// tick loop reaches i = 4.
		XScale = XLength / 4;
		XLength += dip2px(context, 4);
		//初始化在图表上画的图标的bitmap
		bitmapOne = BitmapFactory.decodeResource(getResources(), R.drawable.pm_pre_alert);
		bitmapTwo = BitmapFactory.decodeResource(getResources(), R.drawable.pm_alert);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Log.e("TAG", "onDraw" + getLeft() + "-" + getBottom() + "-"
				+ getMeasuredHeight() + "-" + getMeasuredWidth());

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setColor(Color.BLUE);// 设置蓝色
		paint.setStrokeJoin(Paint.Join.ROUND);

		Paint painttext = new Paint();
		painttext.setStyle(Paint.Style.STROKE);
		painttext.setAntiAlias(true);
		painttext.setColor(Color.DKGRAY);// 设置深灰色
		paint.setTextSize(28);
		
		Paint paintFill = new Paint();
		paintFill.setStyle(Paint.Style.FILL);
		paintFill.setAntiAlias(true);

		Rect rect;

		for (int i = 0; i < YLabel.length; i++) { // Y轴
			// Scaled by the last label over the padded axis, e.g. 35 * 416 / 500 = 29 and 250 *
			// 416 / 500 = 208.
			int unitLength = Integer.parseInt(YLabel[i]) * YLength
					/ Integer.parseInt(YLabel[YLabel.length - 1]);
			//按刻度区间设置文字和背景颜色
			if (i==0) {
				paint.setColor(Color.parseColor("#999999"));
			}else if (i==1) {
				 paintFill.setColor(Color.parseColor("#eaf6ff"));
				paint.setColor(Color.parseColor("#a8d0ee"));
			}else if (i==2) {
				 paintFill.setColor(Color.parseColor("#f6ffdf"));
				paint.setColor(Color.parseColor("#c9da9c"));
			}else if (i==3) {
				 paintFill.setColor(Color.parseColor("#fff7c0"));
				paint.setColor(Color.parseColor("#e1d581"));
			}else if (i==4) {
				 paintFill.setColor(Color.parseColor("#ffddb8"));
				paint.setColor(Color.parseColor("#e9b883"));
			}else if (i==5) {
				 paintFill.setColor(Color.parseColor("#ffdeda"));
				paint.setColor(Color.parseColor("#f0c4be"));
			}else if (i==6) {
				 paintFill.setColor(Color.parseColor("#ffc0c0"));
				paint.setColor(Color.parseColor("#e18484"));
			}
			// The 0 to 35 band fills fully. Every higher band stops 4 px above the previous tick
			// line.
			if (i == 1) {
				int unitLengthReal = Integer.parseInt(YLabel[i - 1])* YLength / Integer.parseInt(YLabel[YLabel.length - 1]);
				rect = new Rect(this.XPoint,
						this.YPoint - unitLength,
						this.XPoint + XLength, this.YPoint - unitLengthReal);
				canvas.drawRect(rect, paintFill);
			} else if (i > 1) {
				int unitLengthReal = Integer.parseInt(YLabel[i - 1])
						* YLength / Integer.parseInt(YLabel[YLabel.length - 1]);
				rect = new Rect(this.XPoint,
						this.YPoint - unitLength,
						this.XPoint + XLength, this.YPoint - unitLengthReal-4);
				canvas.drawRect(rect, paintFill);
			}
		
			try{
			// Labels with more digits start further left so their right edges roughly line up. The
			// +18 lowers the baseline toward the tick.
			if(Integer.parseInt(YLabel[i])<10){
				canvas.drawText(YLabel[i], this.XPoint-36,
						this.YPoint-unitLength+36/2, paint);
			}else if(Integer.parseInt(YLabel[i])<100){
				canvas.drawText(YLabel[i], this.XPoint-44,
						this.YPoint-unitLength+36/2, paint);
			}else{//比如“100”
				canvas.drawText(YLabel[i], this.XPoint-52,
						this.YPoint-unitLength+36/2, paint);
			}
			}catch (Exception e) {
			}
		}

		paint.setColor(Color.parseColor("#999999"));
		// Stops before XLength. With XLength = 4 * XScale + 4dp, this gives ticks 1 to 4. A tick
		// past XLabel still draws, and only its label is skipped by the catch.
		for (int i = 1; (i * XScale) < XLength; i++) { // X轴
			canvas.drawLine(this.XPoint + (i * XScale), this.YPoint,
					this.XPoint + XScale * i, this.YPoint - 5, paint);// 画刻度线
			try {
				canvas.drawText(XLabel[i], this.XPoint + XScale * i - 38,
						this.YPoint + 30, paint);// 偏移使时间标签居中
			} catch (Exception e) {
			}
		}
		paint.setColor(Color.parseColor("#d7d7d7"));
		for (int i = 0; i < pmChartBeanList.size(); i++) {
				// A bad entry skips only its own point.
				try {
						paint.setStrokeWidth(5);
						if(i>0){//从第二个点开始
							// A segment is drawn only when both points parsed. -999 is the
							// sentinel from XCoord and YCoord.
							if (XCoord(pmChartBeanList.get(i-1).x)!=-999&&
									YCoord(pmChartBeanList.get(i-1).y)!=-999&&
									XCoord(pmChartBeanList.get(i).x)!=-999&&
									YCoord(pmChartBeanList.get(i).y)!=-999	) {
								canvas.drawLine(XCoord(pmChartBeanList.get(i-1).x),
										YCoord(pmChartBeanList.get(i-1).y),
										XCoord(pmChartBeanList.get(i).x),
										YCoord(pmChartBeanList.get(i).y),
										paint);
							}
						}
						//画等级图标
						if ("1".equals(pmChartBeanList.get(i).isAlert)) {
							// Nothing assigns dateScale, so it adds 0. The icon is centered on the
							// point with its bottom edge on it.
							canvas.drawBitmap(this.bitmapOne,
									XCoord(pmChartBeanList.get(i).x)+dateScale*i-this.bitmapOne.getWidth()/2,
									YCoord(pmChartBeanList.get(i).y)-this.bitmapOne.getHeight(), paint);
						}else if ("2".equals(pmChartBeanList.get(i).isAlert)) {
							canvas.drawBitmap(this.bitmapTwo,
									XCoord(pmChartBeanList.get(i).x)+dateScale*i-this.bitmapTwo.getWidth()/2,
									YCoord(pmChartBeanList.get(i).y)-this.bitmapTwo.getHeight(), paint);
						}
				} catch (Exception e) {
				}
		}
	}

	// y 轴是以最上方的点为原点
	private int YCoord(String value) {
		float pr = 0;
		try {
			pr = Float.parseFloat(value);
		} catch (Exception e) {
			pr = -999;
			return (int) pr;
		}
		try {
			// Scaled like the bands, by the last YLabel over YLength. At density 2, 250 gives
			// 430 - 250 * 416 / 500 = 222, and 500 reaches the top band edge at YPoint - 416.
			// Non-numeric input returns -999.
			return (int) (this.YPoint - pr
					* this.YLength
					/ Integer.parseInt(YLabel[YLabel.length - 1]));// 最大值取自YLabel
		} catch (Exception e) {
			return (int) pr;
		}
	}

	private int XCoord(String value) {
		float pr = 0;
		try {
			pr = Float.parseFloat(value);
		} catch (Exception e) {
			pr = -999;
			return (int) pr;
		}
		try {
			// x is minutes since midnight. 360 lands on the 6:00 tick, and 1440 lands at XPoint +
			// 4 * XScale.
			return (int) (this.XPoint + (this.XScale * pr * 4)
					/ 1440);// 4是左右坐标划分段数，1440是一天的分钟数
		} catch (Exception e) {
			return (int) pr;
		}
	}
}
