package com.wellevio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mellania.ejianli.utils.Util;

/**
 * Image view dragged inside a RelativeLayout parent by rewriting its left and top margins.
 * Gestures that end within 5 dp of the down point still reach the click listener.
 */
public class DragView extends ImageView {

	int preX,preY;
	private int clickDownY;
	private int clickDownX;
	private int initHeight;
	private int initWidth;
	private View parentView;
	private int parentWidth;
	private int parentHeight;
	/*是否可以移动*/
	private boolean isCanmove = true;
	/*是否是onclick事件*/
	private boolean isOnClickEvent = true;
	/*move事件的个数*/
	private int moveEnvenNumber = 0;

	public DragView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		/*得到屏幕的宽高*/
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// The screen size only bounds dragging until the parent has been laid out.
		parentWidth = displayMetrics.widthPixels;
		parentHeight = displayMetrics.heightPixels;

		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("tag", "onclick--------------------------------onclik");
			}
		});

		getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// The size is read once, after the first layout. The listener then removes
						// itself so later layouts leave it unchanged.
						initWidth = getWidth();
						initHeight = getHeight();
						getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}
				});
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		/*
		* 当自身显示的时候 
		* 设置parentView的宽高
		* 
		*/
		if (visibility == View.VISIBLE&&parentView == null) {
			// The parent is looked up only while parentView is still
			// null, so the listener is added once.
			parentView = (View) this.getParent();
			if (parentView != null) {
				parentView.getViewTreeObserver().addOnGlobalLayoutListener(
						new ViewTreeObserver.OnGlobalLayoutListener() {

							@Override
							public void onGlobalLayout() {
								// From here on, the parent's size replaces the screen size as the
								// drag bounds.
								parentWidth = parentView.getWidth();
								parentHeight = parentView.getHeight();
								parentView.getViewTreeObserver()
										.removeGlobalOnLayoutListener(this);
							}
						});
			}
		}
		super.onWindowVisibilityChanged(visibility);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Raw screen coordinates keep deltas independent of the view's own moving position.
			preX = (int) event.getRawX();
			preY = (int) event.getRawY();
			clickDownX = preX;
			clickDownY = preY;
			moveEnvenNumber = 0;
			isOnClickEvent = true;
			break;
		case MotionEvent.ACTION_MOVE:
			moveEnvenNumber++;
			if(moveEnvenNumber>10){
				isOnClickEvent = false;
			}
			int nowX = (int) event.getRawX() - preX;
			int nowY = (int) event.getRawY() - preY;
			int l = getLeft() + nowX;
			int r = getRight() + nowX;
			int t = getTop() + nowY;
			int b = getBottom() + nowY;
			// These checks keep the view inside the bounds. Only l and t are applied, so r and b
			// just feed the checks. Example: parentWidth 1080, width 200, l 950 gives r 1150 >
			// 1080, so l becomes 880.
			if (l < 0) {
				l = 0;
				r = 0 + getWidth();
			}
			if (r > parentWidth) {
				l = parentWidth - getWidth();
			}
			if (t < 0) {
				t = 0;
				b = 0 + getHeight();
			}
			if (b > parentHeight) {
				t = parentHeight - getHeight();
			}
			Log.e("tag", 	"view move");
			// The parent must be a RelativeLayout, or this cast throws ClassCastException.
			RelativeLayout.LayoutParams layoutPrams = (RelativeLayout.LayoutParams) getLayoutParams();
			layoutPrams.leftMargin = l;
			layoutPrams.topMargin = t;
			setLayoutParams(layoutPrams);
			this.postInvalidate();
			// The reference point is reset so the next move adds only the new delta.
			preX = (int) event.getRawX();
			preY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			// 移动距离很小时按点击处理
			if (Math.sqrt((event.getRawX() - clickDownX)*(event.getRawX() - clickDownX) + (event.getRawY() - clickDownY)*(event.getRawY() - clickDownY)) < Util.dip2px(getContext(), 5.0F)) {
				return super.onTouchEvent(event);

			}
			return true;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

}
