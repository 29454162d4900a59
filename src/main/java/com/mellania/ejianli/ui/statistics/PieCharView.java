package com.mellania.ejianli.ui.statistics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.mellania.ejianli.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Pie chart of PieCharData slices, each with a leader line and a "name + percentage" label. onDraw
 * reads entries 0 and 1, so upData must supply at least two entries before the first draw.
 */
public class PieCharView extends View {

	private Paint mPaint;// 画笔Paint
	int width;
	int height;
	private int mRadius;
	private Paint mTextPaint;// 画笔Paint
	private List<PieCharData> datas = new ArrayList<PieCharData>();
	private float angle;
	private float startangle;
	Context context;

	public PieCharView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		// This 80dp radius only sizes the first wrap_content measure; onMeasure replaces it.
		mRadius = Util.dip2px(context, 80);
		mPaint = new Paint();
		mTextPaint = new Paint();
		mTextPaint.setTextSize(Util.dip2px(context, 12));// 设置标注文字的大小
		mPaint.setAntiAlias(true);// 设置抗锯齿
		mPaint.setStyle(Paint.Style.FILL);
		mTextPaint.setColor(Color.BLACK);// 初始化文字颜色
		mTextPaint.setAntiAlias(true);// 设置抗锯齿
		mTextPaint.setStyle(Paint.Style.STROKE);// 设置为空心圆
		mTextPaint.setTextAlign(Paint.Align.CENTER);// 设置字体对齐

	}

	public PieCharView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		mRadius = Util.dip2px(context, 80);
		mPaint = new Paint();
		mTextPaint = new Paint();
		mPaint.setAntiAlias(true);// 设置抗锯齿
		mPaint.setStyle(Paint.Style.FILL);
		mTextPaint.setTextSize(Util.dip2px(context, 12));// 设置标注文字的大小
		mTextPaint.setColor(Color.BLACK);// 初始化文字颜色
		mTextPaint.setAntiAlias(true);// 设置抗锯齿
		mTextPaint.setStyle(Paint.Style.STROKE);// 设置为空心圆
		mTextPaint.setTextAlign(Paint.Align.CENTER);// 设置字体对齐
	}

	public PieCharView(Context context) {
		super(context);
		this.context = context;
		mRadius = Util.dip2px(context, 80);
		mPaint = new Paint();
		mTextPaint = new Paint();
		mPaint.setAntiAlias(true);// 设置抗锯齿
		mPaint.setStyle(Paint.Style.FILL);
		mTextPaint.setTextSize(Util.dip2px(context, 12));// 设置标注文字的大小
		mTextPaint.setColor(Color.BLACK);// 初始化文字颜色
		mTextPaint.setAntiAlias(true);// 设置抗锯齿
		mTextPaint.setStyle(Paint.Style.STROKE);// 设置为空心圆
		mTextPaint.setTextAlign(Paint.Align.CENTER);// 设置字体对齐
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Moves the origin to the view centre so the arc rectangle and all label coordinates are
		// relative to it. Padding is not subtracted here.
		canvas.translate(width / 2, height / 2);
		// 初始矩形大小
		RectF rect = new RectF(-mRadius, -mRadius, mRadius, mRadius);
		// When one of the first two shares is 0, the other is drawn as a full disc labelled 100%,
		// with the text 1.2 radii below the centre. Only entries 0 and 1 are checked.
		if (datas.get(0).percentage == 0) {
			mPaint.setColor(datas.get(1).color);
			canvas.drawArc(rect, 0, 360, true, mPaint);
			canvas.drawText(datas.get(1).name + 100 + "%", 0, (float) (mRadius * 1.2), mTextPaint);
		} else if (datas.get(1).percentage == 0) {
			mPaint.setColor(datas.get(0).color);
			canvas.drawArc(rect, 0, 360, true, mPaint);
			canvas.drawText(datas.get(0).name + 100 + "%", 0, (float) (mRadius * 1.2), mTextPaint);
		} else {
			// Reset on every draw so the first slice starts at 0 degrees (3 o'clock), sweeping
			// clockwise because canvas y points down.
			angle = 0;
			for (PieCharData pieCharData : datas) {
				setPie(canvas, rect, pieCharData);
			}
		}
	}

	/**
	 * Draws one slice from the current angle, labels it at the slice's middle angle, then moves
	 * angle on for the next slice.
	 */
	private void setPie(Canvas canvas, RectF rect, PieCharData data) {

		mPaint.setColor(data.color);

		startangle = angle;
		// Percentage to degrees, e.g. 30 gives 108.
		float angle1 = 360 * data.percentage / 100;
		// A sweep that would reach 360 is cut to end one degree short of it. For example, start
		// 109 with 70% (252) gives 360 - 109 - 1 = 250.
		if (angle + angle1 < 360) {
			canvas.drawArc(rect, angle, angle1, true, mPaint);
		} else {
			angle1 = 360 - angle - 1;
			canvas.drawArc(rect, angle, angle1, true, mPaint);
		}

		// The next start is this sweep plus one degree, leaving a one-degree gap. After a first
		// slice of 108 the second starts at 109.
		angle = angle1 + 1;

		// The label sits at the slice's middle angle, e.g. 0 + 108 / 2 = 54.
		drawTextAndLine(canvas, angle1 / 2 + startangle, data.name, data.percentage + "%");

	}

	/**
	 * @param canvas
	 * @param textAngle
	 *            字体的中心角度
	 * @param name
	 * @param percentage
	 */
	private void drawTextAndLine(Canvas canvas, float textAngle, String name, String percentage) {

		double tan = Math.toRadians(textAngle);
		Log.e("TAG", "Math.toRadians(textAngle)=" + tan);
		
		
		// One branch per quadrant in canvas coordinates (y down): 0 to 90 is lower right, 90 to
		// 180 lower left, 180 to 270 upper left, anything else upper right. Each branch draws the
		// text near 1.2 radii, a radial line from the rim out to 1.2 radii, then a 20dp horizontal
		// tail pointing away from the centre. Text on the left half is shifted left and on the
		// right half shifted right.
		if (textAngle >= 0 && textAngle <= 90) {
			//画线
			canvas.drawText(name + percentage, (float) (mRadius * 1.2 * Math.cos(Math.toRadians(textAngle))) + Util.dip2px(context, 15),
					(float) (mRadius * 1.2 * Math.sin(Math.toRadians(textAngle))) + Util.dip2px(context, 10), mTextPaint);
			canvas.drawLine((float) (mRadius * Math.cos(Math.toRadians(textAngle))), (float) (mRadius * Math.sin(Math.toRadians(textAngle))),
					(float) (mRadius * 1.2 * Math.cos(Math.toRadians(textAngle))), (float) (mRadius * 1.2 * Math.sin(Math.toRadians(textAngle))), mTextPaint);
			canvas.drawLine((float) (mRadius * 1.2 * Math.cos(Math.toRadians(textAngle))), (float) (mRadius * 1.2 * Math.sin(Math.toRadians(textAngle))),
					(float) (mRadius * 1.2 * Math.cos(Math.toRadians(textAngle))) + Util.dip2px(context, 20),
					(float) (mRadius * 1.2 * Math.sin(Math.toRadians(textAngle))), mTextPaint);
		}else if (textAngle > 90 && textAngle <= 180) {
			//画线
			canvas.drawText(name + percentage, (float) (mRadius * -1.2 * Math.cos(Math.toRadians(180 - textAngle))) - Util.dip2px(context, 10),
					(float) (mRadius * 1.2 * Math.sin(Math.toRadians(180 - textAngle))) + Util.dip2px(context, 10), mTextPaint);
			canvas.drawLine((float) (mRadius * -1 * Math.cos(Math.toRadians(180 - textAngle))), (float) (mRadius * Math.sin(Math.toRadians(180 - textAngle))),
					(float) (mRadius * -1.2 * Math.cos(Math.toRadians(180 - textAngle))), (float) (mRadius * 1.2 * Math.sin(Math.toRadians(180 - textAngle))),
					mTextPaint);
			canvas.drawLine((float) (mRadius * -1.2 * Math.cos(Math.toRadians(180 - textAngle))), (float) (mRadius * 1.2 * Math.sin(Math.toRadians(180
					- textAngle))), (float) (mRadius * -1.2 * Math.cos(Math.toRadians(180 - textAngle))) - Util.dip2px(context, 20), (float) (mRadius * 1.2 * Math
					.sin(Math.toRadians(180 - textAngle))), mTextPaint);
		}else if (textAngle > 180 && textAngle <= 270) {
			//画线
			canvas.drawText(name + percentage, (float) (mRadius * -1.2 * Math.cos(Math.toRadians(textAngle - 180))) - Util.dip2px(context, 15),
					(float) (mRadius * -1.2 * Math.sin(Math.toRadians(textAngle - 180))) - Util.dip2px(context, 10), mTextPaint);
			canvas.drawLine((float) (mRadius * -1 * Math.cos(Math.toRadians(textAngle - 180))), (float) (mRadius * -1 * Math.sin(Math.toRadians(textAngle - 180))),
					(float) (mRadius * -1.2 * Math.cos(Math.toRadians(textAngle - 180))), (float) (mRadius * -1.2 * Math.sin(Math.toRadians(textAngle - 180))),
					mTextPaint);
			canvas.drawLine((float) (mRadius * -1.2 * Math.cos(Math.toRadians(textAngle - 180))), (float) (mRadius * -1.2 * Math.sin(Math.toRadians(textAngle
					- 180))), (float) (mRadius * -1.2 * Math.cos(Math.toRadians(textAngle - 180))) - Util.dip2px(context, 20), (float) (mRadius * -1.2 * Math
					.sin(Math.toRadians(textAngle - 180))), mTextPaint);
		}else {
			//画线
			canvas.drawText(name + percentage, (float) (mRadius * 1.2 * Math.cos(Math.toRadians(360 - textAngle))) + Util.dip2px(context, 15),
					(float) (mRadius * -1.2 * Math.sin(Math.toRadians(360 - textAngle))) - Util.dip2px(context, 10), mTextPaint);
			canvas.drawLine((float) (mRadius * Math.cos(Math.toRadians(360 - textAngle))), (float) (mRadius * -1 * Math.sin(Math.toRadians(360 - textAngle))),
					(float) (mRadius * 1.2 * Math.cos(Math.toRadians(360 - textAngle))), (float) (mRadius * -1.2 * Math.sin(Math.toRadians(360 - textAngle))),
					mTextPaint);
			canvas.drawLine((float) (mRadius * 1.2 * Math.cos(Math.toRadians(360 - textAngle))), (float) (mRadius * -1.2 * Math.sin(Math.toRadians(360
					- textAngle))), (float) (mRadius * 1.2 * Math.cos(Math.toRadians(360 - textAngle))) + Util.dip2px(context, 20), (float) (mRadius * -1.2 * Math
					.sin(Math.toRadians(360 - textAngle))), mTextPaint);
		}

	}

	/**
	 * 更新数据
	 * 
	 * @param data
	 */
	public void upData(List<PieCharData> data) {
		// Keeps the caller's list object itself, so later changes to it appear on the next redraw.
		datas = data;
		// postInvalidate lets this be called from a non-UI thread.
		postInvalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widthsize = MeasureSpec.getSize(widthMeasureSpec);
		int widthModel = MeasureSpec.getMode(widthMeasureSpec);
		int heightsize = MeasureSpec.getSize(heightMeasureSpec);
		int heightModel = MeasureSpec.getMode(heightMeasureSpec);
		// 宽度
		if (widthModel == MeasureSpec.EXACTLY) {
			width = widthsize;
		} else {
			// The wrap size is the diameter plus padding, capped by the parent's limit under
			// AT_MOST.
			width = mRadius * 2 + this.getPaddingLeft() + this.getPaddingRight();
			if (widthModel == MeasureSpec.AT_MOST) {
				width = Math.min(width, widthsize);
			}
		}
		// 高度
		if (heightModel == MeasureSpec.EXACTLY) {
			height = heightsize;
		} else {
			height = mRadius * 2 + this.getPaddingTop() + this.getPaddingBottom();
			if (heightModel == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightsize);
			}
		}
		// After measuring, the radius becomes 3/5 of half the smaller content side, leaving room
		// for labels at 1.2 radii plus tails. For example, 300x300 with no padding gives 150 * 3 /
		// 5 = 90. Later wrap_content passes size from this new radius.
		this.setMeasuredDimension(width, height);
		// 重新赋值
		mRadius = (int) (Math.min(width - getPaddingLeft() - getPaddingRight(), height - getPaddingTop() - getPaddingBottom()) * 1.0F / 2.0F) * 3 / 5;

	}

}
