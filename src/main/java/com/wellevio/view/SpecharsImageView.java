package com.wellevio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nineoldandroids.view.ViewHelper;

/**
 * Image view moved by translation through ViewHelper, leaving its layout unchanged.
 */
public class SpecharsImageView extends ImageView {

	int downX;
	int downY;
	private int width;
	private int heigth;
	boolean move_left=true;
	/**
	 * -1 marks that no earlier position exists yet.
	 */
	int mLastX = -1;
	int mLastY = -1;
	
	public SpecharsImageView(Context context) {
		super(context);
	}

	public SpecharsImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		 WindowManager manage = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		
	}

	public SpecharsImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	int left;
	int right;
	int boom;
	@SuppressWarnings("deprecation")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean mOnVie  = true;;
			// The parent must be a ViewGroup. This cast runs on every touch event.
			ViewGroup viewGroup2 = (ViewGroup) this.getParent();
			heigth = viewGroup2.getMeasuredHeight();
			width = viewGroup2.getMeasuredWidth();
			int left2 = viewGroup2.getLeft();
			left=this.getLeft();
			float x2 = this.getX();
			float y2 = this.getY();
			float pivotX = this.getPivotX();
			float scaleX = this.getScaleX();
			int scrollX = this.getScrollX();
			
			int width2 = this.getMeasuredWidth();
			
			right = viewGroup2.getRight();
			right=this.getRight();
			int top = viewGroup2.getTop();
			boom=this.getBottom();
			int bottom = viewGroup2.getBottom();
			int rawX = (int)event.getRawX();
			int rawY = (int)event.getRawY();
			// These are seeded only on the first event. Every later event ends by storing its raw
			// position.
			if(mLastX == -1){
				mLastX = getScrollX();
			}
			if(mLastY == -1){
				mLastY = getScrollY();
			}
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				this.downX = (int) event.getRawX();
				downY = (int) event.getRawY();
				break;

			case MotionEvent.ACTION_UP:
				mOnVie=false;
				// A click fires only if the up event lands on exactly the same whole pixel as the
				// down event.
				if(rawX == downX&&rawY == downY){
					this.callOnClick();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				
				// This delta is measured from the previous event of any kind, in raw screen
				// pixels.
				int l = rawX - mLastX;
				int t = rawY - mLastY;
				
				// Inside the parent, any horizontal delta applies. At the right edge only leftward
				// deltas apply. Rightward deltas apply when the view's x is at or below 0.
				if(getX()>0 &&(getX()+getMeasuredWidth())<(viewGroup2.getWidth())){
					ViewHelper.setTranslationX(this, (int)ViewHelper.getTranslationX(this)+l);
				}else{
					if(getX()+getMeasuredWidth() >= viewGroup2.getWidth()){
						//右边，或者左边
						if(l<=0){
							//右边在往左边走
							ViewHelper.setTranslationX(this, (int)ViewHelper.getTranslationX(this)+l);
						}
					}
					if(getX()<=0){
						if(l>=0){
							//左边在往右边走
							ViewHelper.setTranslationX(this, (int)ViewHelper.getTranslationX(this)+l);
						}
					}
				}
				if(getY()> 0 &&(getY()+getMeasuredHeight())<(viewGroup2.getHeight())){
					ViewHelper.setTranslationY(this, (int)ViewHelper.getTranslationY(this)+t);
				}else{
					if(getY()+getMeasuredHeight() >= viewGroup2.getHeight()){
						//下面，或者顶部
						
						if(t<=0){
							//下面往上走
							ViewHelper.setTranslationY(this, (int)ViewHelper.getTranslationY(this)+t);
						}
					}
					// At or above the top, only downward deltas apply.
					if(getY() <= 0){
						if(t>=0){
							//顶部往下走
							ViewHelper.setTranslationY(this, (int)ViewHelper.getTranslationY(this)+t);
						}
					}
				}
				
				break;
			default:
				break;
			}
			mLastX = rawX;
			mLastY = rawY;
		// Returns false on up and true otherwise. Events never reach super.
		return mOnVie;
	}
	
	

}
