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

/**
 * Draws a fixed-size grid of dashed horizontal lines with Y labels, X ticks with labels, and one
 * polyline with dots for each LineChartBean.
 */
public class NewWaterLineChartView extends View {

	public String Title;// 折线图的标题

	public String[] XLabel = { "0", "6:00", "12:00", "18:00", "24:00" }; // X轴标注
	public String[] YLabel = { "0", "100", "200", "300", "400", "500" }; // Y轴标注
	public int XPoint = 0;// 原点的X坐标

	public int YPoint = 0;// 原点的Y坐标

	public int XScale = 55; // X的刻度长度

	public int YScale = 40; // Y的刻度长度

	public int XLength = 0; // X轴的长度

	public int YLength = 0; // Y轴的长度

	private List<LineChartBean> lineChartBeanList = new ArrayList<LineChartBean>();

	private int width;// 屏幕宽度
	private int height;// 控件高度
	private Path path;
	private int dateScale;
	private int smallTextSize;// 直接数字文字大小
	private int bigTextSize;// 直接数字文字大小
	private int bottomXjiangetext;// Y轴上面的数字和Y轴之间的距离
	private Paint mLinePaint;
	private boolean isRed = true;
	private Bitmap bitmapOne;
	private Bitmap bitmapTwo;

	public NewWaterLineChartView(Context context) {
		super(context);

		initView(context, null);
	}

	public NewWaterLineChartView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView(context, attrs);
	}

	public NewWaterLineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initView(context, attrs);
	}

	/**
	 * Ignores the parent's specs. The size is always the screen width and the height computed in
	 * initView.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(width, height);
		setMeasuredDimension(width, height);

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

		super.onLayout(changed, left, top, right, bottom);
	}

	/**
	 * Adding 0.5 rounds to the nearest pixel: 14 dp at density 2.625 gives 36.75 + 0.5, which
	 * casts to 37 px.
	 */
	public static int dip2px(Context ctx, float dip) {
		float scale = ctx.getResources().getDisplayMetrics().density;
		return (int) (dip * scale + 0.5f);
	}

	/**
	 * 
	 * @param yLabel
	 *            y轴坐标
	 * @param xLabel
	 *            x轴坐标
	 */
	public void setInfo(List<LineChartBean> lineChartBeanList, String[] yLabel, String[] xLabel, boolean isRed)
	{
		this.YLabel = yLabel;
		this.XLabel = xLabel;
		this.lineChartBeanList = lineChartBeanList;
		this.isRed = isRed;
		this.invalidate();
	}
	
	/**
	 * Keeps the current X labels. The X step is recomputed from their count on the next draw.
	 */
	public void setInfo(List<LineChartBean> lineChartBeanList, String[] yLabel, boolean isRed)
	{
		this.YLabel = yLabel;
		this.lineChartBeanList = lineChartBeanList;
		this.isRed = isRed;
		this.invalidate();
	}

	/**
	 * The list reference itself is stored, so later edits to it show whenever the view next
	 * redraws.
	 */
	public void setInfo(List<LineChartBean> lineChartBeanList) {
		this.lineChartBeanList = lineChartBeanList;
		this.invalidate();
	}

	private void initView(Context context, AttributeSet attrs) {

		width = ((WindowManager) context.getSystemService(context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		YLength = dip2px(context, 200);
		smallTextSize = dip2px(context, 14);
		bottomXjiangetext = dip2px(context, 10);
		YLength = YLength + dip2px(context, 8);
		height = dip2px(context, 10) + dip2px(context, 10) + YLength + smallTextSize / 2 + bigTextSize * 6;
		XPoint = dip2px(context, 14) * 2;
		// The origin sits 20 dp above the bottom edge, leaving room for the X labels.
		YPoint = height - dip2px(context, 10) * 2;
		XLength = width - XPoint - dip2px(context, 10) * 2;
		// The default five labels give four gaps. At 1080 px wide and density 3, this is (1080 -
		// 84 - 60) / 4 = 234.
		XScale = XLength / (XLabel.length - 1);
		// Widened by 4 dp after the step is taken. onDraw divides this larger length again, giving
		// 948 / 4 = 237 in the same example.
		XLength = XLength + dip2px(context, 4);
		bitmapOne = BitmapFactory.decodeResource(getResources(), R.drawable.pm_pre_alert);
		bitmapTwo = BitmapFactory.decodeResource(getResources(), R.drawable.pm_alert);
		setMeasuredDimension(width, height);

		path = new Path();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		YScale = YLength / (YLabel.length);
		XScale = XLength / (XLabel.length - 1);
		
		Log.e("TAG", "onDraw" + getLeft() + "-" + getBottom() + "-" + getMeasuredHeight() + "-" + getMeasuredWidth());
		// 这里设置样式的
		Paint paint3 = new Paint();
		paint3.setStyle(Paint.Style.STROKE);
		paint3.setAntiAlias(true);
		paint3.setColor(Color.BLUE);
		paint3.setStrokeJoin(Paint.Join.ROUND); // set the join to round you want
		Paint paint2 = new Paint();
		paint2.setStyle(Paint.Style.STROKE);
		paint2.setAntiAlias(true);
		paint2.setColor(Color.DKGRAY);
		paint3.setTextSize(28f);

		mLinePaint = new Paint();
		mLinePaint.setAntiAlias(true);
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setPathEffect(new DashPathEffect(new float[] { 10, 4 }, 0));

		for (int i = 0; i < YLabel.length; i++) {
			// Only the sixth line (index 5) is drawn solid red, and only when isRed is set. Its
			// label also turns red because paint3 is shared.
			if (i == 5 && isRed) {
				paint3.setColor(getResources().getColor(R.color.bg_red));
				mLinePaint.setColor(getResources().getColor(R.color.bg_red));
				path.reset();
				path.moveTo(XPoint, YPoint - YScale * i);
				path.lineTo(XPoint + (XLabel.length - 1) * XScale, YPoint - YScale * i);
				canvas.drawPath(path, paint3);
			} else {
				paint3.setColor(Color.parseColor("#999999"));
				mLinePaint.setColor(Color.parseColor("#999999"));
				path.reset();
				path.moveTo(XPoint, YPoint - YScale * i);
				path.lineTo(XPoint + (XLabel.length - 1) * XScale, YPoint - YScale * i);
				canvas.drawPath(path, mLinePaint);
			}
			try {
				// Moves the label further left as it gains digits, so the numbers end near the
				// axis.
				if (Integer.parseInt(YLabel[i]) < 10) {
					canvas.drawText(YLabel[i], XPoint - 12 * 3, YPoint - YScale * i + 10 + 8, paint3);
				} else if (Integer.parseInt(YLabel[i]) < 100) {
					canvas.drawText(YLabel[i], XPoint - 44, YPoint - YScale * i + 5 + 5, paint3);
				} else {
					canvas.drawText(YLabel[i], XPoint - 52, YPoint - YScale * i + 5 + 5, paint3);
				}

			} catch (Exception e) {
			}
		}

		// 这里是画X坐标值
		paint3.setColor(Color.parseColor("#999999"));
		// Starts at 1, so no tick or label is drawn at the origin. Labels past the end of the
		// array are skipped by the catch.
		for (int i = 1; i * XScale <= XLength; i++) {

			canvas.drawLine(XPoint + i * XScale, YPoint, XPoint + XScale * i, YPoint - 5, paint3);
			try {
				canvas.drawText(XLabel[i], XPoint + XScale * i - 38, YPoint + 30, paint3);

			} catch (Exception e) {

			}

		}

		paint3.setColor(Color.parseColor("#d7d7d7"));

		for (int i = 0; i < lineChartBeanList.size(); i++) {
			
			paint3.setColor(Color.parseColor(lineChartBeanList.get(i).color));
			
			for (int j = 0; j < lineChartBeanList.get(i).chartBeanList.size(); j++) {
				
				try {
					
					paint3.setStrokeWidth(4);
					
					// A segment is drawn only when both values parse. Unparsable values
					// come back as -999.
					if (j >0) {
						
						if (YCoord(lineChartBeanList.get(i).chartBeanList.get(j-1).y) != -999
								&& YCoord(lineChartBeanList.get(i).chartBeanList.get(j).y) != -999) {
							canvas.drawLine(XPoint + (j - 1) * XScale + XScale,YCoord(lineChartBeanList.get(i).chartBeanList.get(j-1).y)
									, XPoint + j * XScale + XScale, YCoord(lineChartBeanList.get(i).chartBeanList.get(j).y),
									paint3);
						}
					}
					
					
					paint3.setStrokeWidth(8);
					// Point j sits at XPoint + (j + 1) * XScale, so the first value lands on the
					// first tick, not the origin.
					if (YCoord(lineChartBeanList.get(i).chartBeanList.get(j).y) != -999) {
						canvas.drawCircle(XPoint + j * XScale+dateScale * j + XScale, YCoord(lineChartBeanList.get(i).chartBeanList.get(j).y), 5, paint3);
					}
					
				} catch (Exception e){
					
				}
			}
		}
	}

	
	private int YCoord(String Y) {
	    float temp = 0;
	    try {
	       temp = Float.parseFloat(Y);
	    } catch (Exception e) {
	       return - 999;
	    }
	    try {
	       temp = YPoint - YScale * temp*5 / Integer.parseInt(YLabel[YLabel.length -1]);
	    } catch (Exception e) {
	       return (int) temp;
	    }
	    return (int) temp;
	}

	private int XCoord(String X) {
	    float temp = 0;
	    try {
	       temp = Float.parseFloat(X);
	    } catch (Exception e) {
	       return - 999;
	    }
	    try {
	       // Maps minutes of a day onto four X steps: 720 gives XPoint + 2 * XScale.
	       temp = XPoint + temp * XScale * 4/ 1440;
	    } catch (Exception e) {
	    return (int) temp;
	    }
	    return (int) temp;
	}

}
