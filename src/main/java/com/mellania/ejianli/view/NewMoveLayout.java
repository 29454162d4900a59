package com.mellania.ejianli.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mellania.R;
import com.mellania.ejianli.utils.UtilLog;

public class NewMoveLayout extends LinearLayout {
	/**
	 * 屏幕的宽度
	 */
	private static int screenWidth = 720;
	/**
	 * 屏幕的高度
	 */
	private static int screenHeight = 1280;

	public String user_id;
	public String id;
	public String name;

	public String linshipath;
	public Float loc_x;
	public Float loc_y;

	public float dispagewidth;
	public float dispageheight;
	public int width;
	public int height;

	private boolean isCanMove = false;
	private int lastX = 0;
	private int lastY = 0;
	public float oldscale = 1;
	public Integer page = 1;
	public float newscale = 1;
	public int index = 0;
	public int type = 1;
	public int floor_number;
	public String actual_measure_drawing_mark_id = "";
	public String patrol_drawing_mark_id = "";
	public String comment = "", num;
	public int color = 999999;
	public float pdfwidth = 0, pdfheight = 0;
	public boolean selected = false;
	public boolean istemporary = false;
	public int sorting;
	public int addstatus = 1; // 1加载完成 2正在加载 3加载失败
	public View.OnClickListener onClickListener;
	public int taskCount = 1;
	public String tenders_id;
	public String tenders_name;
	public String unit_id;
	public String unit_name;

	public NewMoveLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
	}

	public NewMoveLayout(Context context) {
		super(context);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
	}

	Handler mHandler = new Handler();

	public void setCanMove(boolean isCanMove) {
		this.isCanMove = isCanMove;
	}

	private boolean isTouch = false;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true for every action keeps ACTION_MOVE and ACTION_UP coming to this view
		// after ACTION_DOWN.
		super.onTouchEvent(event);
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();
			if (!isCanMove) {
				// enable moving after a long press of 3 seconds
				mHandler.postDelayed(r, 3000);
			}
			isTouch = true;
			break;
		case MotionEvent.ACTION_UP:// 放手
			isCanMove = false;
			isTouch = false;
			break;
		case MotionEvent.ACTION_MOVE:// 移动
			isTouch = true;
			if (isCanMove) {
				int dx = (int) event.getRawX() - lastX;
				int dy = (int) event.getRawY() - lastY;

				// The view keeps its width and height; each edge is clamped to the screen bounds
				// by shifting the opposite edge with it.
				int left = getLeft() + dx;
				int top = getTop() + dy;
				int right = getRight() + dx;
				int bottom = getBottom() + dy;

				if (left < 0) {
					left = 0;
					right = left + getWidth();
				}

				if (right > screenWidth) {
					right = screenWidth;
					left = right - getWidth();
				}

				if (top < 0) {
					top = 0;
					bottom = top + getHeight();
				}

				if (bottom > screenHeight) {
					bottom = screenHeight;
					top = bottom - getHeight();
				}
				dx = left - getLeft();
				dy = top - getTop();
				layout(left, top, right, bottom);
				// The last position is updated after each move, so dx and dy are always the change
				// since the previous event.
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				// 计算图纸实际位置
				if (dispagewidth > 0 && dispageheight > 0) {
					loc_x += (float) dx / dispagewidth * pdfwidth;
					loc_y += (float) dy / dispageheight * pdfheight;
				} else {
					loc_x += (float) dx / newscale;
					loc_y += (float) dy / newscale;
				}
				getParent().requestLayout();
			}
			break;
		default:
			break;
		}
		return true;
	}

	public interface OnStopListener {
		boolean getIsCanMove(boolean isCanMove);
	}

	public OnStopListener onStopListener;

	public void setOnStopListener(OnStopListener onStopListener) {
		this.onStopListener = onStopListener;
	}

	Runnable r = new Runnable() {

		@Override
		public void run() {
			// Moving is enabled only if the finger is still down when the 3 second delay ends.
			if (isTouch) {
				isCanMove = true;
			} else {
				isCanMove = false;
			}
		}
	};

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int childCount = getChildCount();

		for (int i = 0; i < childCount; i++) {
			View v = this.getChildAt(i);
			// Each child is measured with this layout's own specs.
			v.measure(widthMeasureSpec, heightMeasureSpec);
		}

		requestLayout();
	}

	/** 加载中 **/
	@SuppressWarnings("deprecation")
	public void loading() {
		// The loading methods expect child 0 to be a LinearLayout whose first child is a
		// RelativeLayout holding indicators at indexes 1 to 3. Any other structure is caught and
		// only logged, with addstatus already changed.
		try {
			addstatus = 2;
			((RelativeLayout) ((LinearLayout) this.getChildAt(0)).getChildAt(0)).getChildAt(1).setVisibility(View.VISIBLE);
			((RelativeLayout) ((LinearLayout) this.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.INVISIBLE);
			((RelativeLayout) ((LinearLayout) this.getChildAt(0)).getChildAt(0)).getChildAt(3).setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 加载成功 **/
	@SuppressWarnings("deprecation")
	public void loadsuccess() {
		try {
			addstatus = 1;
			((RelativeLayout) ((LinearLayout) this.getChildAt(0)).getChildAt(0)).getChildAt(1).setVisibility(View.INVISIBLE);
			((RelativeLayout) ((LinearLayout) this.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.INVISIBLE);
			((RelativeLayout) ((LinearLayout) this.getChildAt(0)).getChildAt(0)).getChildAt(3).setVisibility(View.INVISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 加载失败 **/
	@SuppressWarnings("deprecation")
	public void loadfaild() {
		try {
			addstatus = 3;
			((ImageView) findViewById(R.id.iv_loadfailed)).setVisibility(View.VISIBLE);
			UtilLog.e("tag", "addstatus--" + addstatus + "--");
			((RelativeLayout) ((LinearLayout) this.getChildAt(0)).getChildAt(0)).getChildAt(1).setVisibility(View.INVISIBLE);
			((RelativeLayout) ((LinearLayout) this.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.VISIBLE);
			((RelativeLayout) ((LinearLayout) this.getChildAt(0)).getChildAt(0)).getChildAt(3).setVisibility(View.INVISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
