package com.artifex.mupdfdemo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mellania.R;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilVar;

/**
 * 可拖动、可缩放、可删除的签名图片控件
 */
public class WorkDragScalView extends RelativeLayout {
    public String picPath;
	public int type;
	// 删除按钮
	private ImageView iv_delete;
	// 图片
	public ImageView iv;
	// 缩放按钮
	private ImageView iv_scale;
	
	private int preX;
	private int preY;
	private int preScaleX;
	private int preScaleY;

	// 父容器的宽度和高度
	private int parentWidth;
	private int parentHeight;
	private View parentView;

	// 该view的实例
	private RelativeLayout instance;
	// 该view缩放的比例
	private double scaleDegree = 1;

	private int initWidth;
	private int initHeight;
	public int id;
    private Context context;
    private boolean isOnClickEvent = true;
    private int moveEnvenNumber = 0;
	public WorkDragScalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	    LayoutInflater inflater =	LayoutInflater.from(context);
	    instance = (RelativeLayout) inflater.inflate(R.layout.drag_scale, this);
	    
	    
	    bindViews();
	    
	    bindListeners();

	    initDatas();
	}

	public WorkDragScalView(Context context, AttributeSet attrs,String picPath,int type,int id) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater =	LayoutInflater.from(context);
	    instance = (RelativeLayout) inflater.inflate(R.layout.drag_scale, this);
	    
	    
	    bindViews();
	    
	    bindListeners();

	    initDatas();
	    this.picPath = picPath;
	    this.type =type;
	    this.id = id;
	    Bitmap localBitmap = Util.getLoacalBitmap(picPath);
	    iv.setImageBitmap(localBitmap);
	}
	/**
	 * 获取图片的当前size
	 * @return
	 */
	public int[] getPicSize(){
		// Both values are 0 until the first layout pass.
		int[] index = new int[2];
		index[0] = iv.getWidth();
		index[1] = iv.getHeight();
		return index;
	}
	/**
	 * 设置图片
	 * @param resId
	 */
	public void setImage(int resId){
		 iv.setImageResource(resId);
	}
	/**
	 * 绑定控件
	 */
	private void bindViews() {
         iv_delete=(ImageView) findViewById(R.id.iv_delete_drag_scale);
         
         iv=(ImageView) findViewById(R.id.iv_drag_scale);
         
         iv_scale=(ImageView) findViewById(R.id.iv_scale_drag_scale);
	}

	/**
	 * 设置监听事件
	 */

	private void bindListeners() {
		
		// 等到该layout结束后获取该对象的宽度 高度
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				initWidth = instance.getWidth();
				initHeight = instance.getHeight();
				// The listener is removed after the first layout, so initWidth/initHeight stay at
				// the original size that scaleDegree is measured against.
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		
		
		
		//放大缩小的监听事件
	    iv_scale.setOnTouchListener(new OnTouchListener() {

			

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				int dx;
				int dy;
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					preScaleX = (int) event.getRawX();
					preScaleY = (int) event.getRawY();
					Log.e("tag", "activity里面的onTouche会执行");
					
					break;

				case MotionEvent.ACTION_MOVE:
					dx = (int) (event.getRawX() - preScaleX);
				    dy = (int) (event.getRawY() - preScaleY);
				    
				    Log.e("tag", "dx:"+dx+" dy:"+dy);
				   
				    double distanceXY =0;
				    double degreeXY =0;
				    // The larger of dx and dy picks the axis. Width and height then use the same
				    // factor, which keeps the aspect ratio. For example, a width of 200 and dx of
				    // 20 gives 220/200 = 1.1.
				    if(dx>dy){
				    	distanceXY=dx+instance.getWidth();
				    	degreeXY = distanceXY/instance.getWidth();
				    }else{
				    	distanceXY = dy+instance.getHeight();
				    	degreeXY = distanceXY/instance.getHeight();
				    }
				    
				    int maxl=0;
				    if(dx>dy){
				    	maxl=dx;
				    }else{
				    	maxl=dy;
				    }
				    //  把实时变化的右边坐标和下边坐标限制在父容器的范围之内
					int right = instance.getRight() +maxl;
					int bottom = instance.getBottom() +maxl;

					// This returns before preScaleX/preScaleY are updated, so the next move
					// measures from the last point that was actually applied.
					if (right >= parentWidth) {
						right = parentWidth;
						return true;
					}

					if (bottom >= parentHeight) {
						bottom = parentHeight;
						return true;
					}
					
					// 打印当前该view的左上顶点
					Log.e("tag", "left :"+instance.getLeft()+"top: "+instance.getTop());
					
					Log.e("tag", "right :"+right+"bottom: "+bottom);

					// 该view的非null的LayoutParams
					LayoutParams params = (LayoutParams) instance.getLayoutParams();
					int newWidth = (int) (instance.getWidth()*degreeXY);
					int newHeight = (int) (instance.getHeight()*degreeXY);
					scaleDegree = (double)newWidth/initWidth;
					Log.e("im", "缩放的比例"+scaleDegree);
					// The resize is dropped at or below half of the first laid-out width. preScale
					// is also left unchanged, so the drag distance keeps adding up.
					if (scaleDegree<=0.5) {
						break;
					}
					params.width = newWidth;
					params.height = newHeight;
					Log.e("tag", "现在的宽度"+params.width+"现在的高度"+params.height);
                    // The margins are rewritten from the current left/top, so resizing keeps the
                    // top-left corner in place.
                    params.leftMargin=instance.getLeft();
                    params.topMargin=instance.getTop();
					// 重新设置该view的LayoutParams
					instance.setLayoutParams(params);
					
					// 刷新该view
					instance.postInvalidate();
					preScaleX = (int) event.getRawX();
					preScaleY = (int) event.getRawY();
					break;
				case MotionEvent.ACTION_UP:
					break;

				default:
					break;
				}
				return true;
			}
		});
		
		
		// 点击该view
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.e("tag", "onclick--------------------------------onclik");

			}
		});
		
		
		// 点击删除，广播通知删除该签名
		iv_delete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.e("tag", "delete--------------------------------onclik"+type);
				Intent intent = new Intent();
				intent.putExtra("qianmingid", id);
				intent.setAction(UtilVar.ACTION_PDF_DELETE_SIGN);
				context.sendBroadcast(intent);
				

			}
		});
		
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		// 等到界面被显示到现实上的时候获取父容器的width 和height
		if ((visibility == View.VISIBLE) && (parentView == null)) {
			
			// 获取该控件的父容器
			parentView = (View) getParent();
			
			if (null != parentView) {
				
				// 监听活动的layout的结束 
				parentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						parentWidth = parentView.getWidth();
						parentHeight = parentView.getHeight();
						parentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

					}
				});
			}

		}
		super.onWindowVisibilityChanged(visibility);
	}

	/**
	 * 获取屏幕的宽高
	 */
	private void initDatas() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		
		// The screen size is the drag bound until the parent's own size is read after its first
		// layout.
		parentWidth = metrics.widthPixels;
		parentHeight = metrics.heightPixels;

	}

	// 让view移动
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int dx;
		int dy;
		int left;
		int top;
		int right;
		int bottom;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			preX = (int) event.getRawX();
			preY = (int) event.getRawY();
			moveEnvenNumber=0;
			isOnClickEvent = true;

			Log.e("tag", "activity里面的onTouche会执行");
			break;

		case MotionEvent.ACTION_MOVE:
			
			// 移动事件超过3次后不再当作点击
			if (++moveEnvenNumber > 3) {
				isOnClickEvent = false;
			}
		    dx = (int) (event.getRawX() - preX);
		    dy = (int) (event.getRawY() - preY);

			left = getLeft() + dx;
			top = getTop() + dy;
			right = getRight() + dx;
			bottom = getBottom() + dy;

			// Left/top are clamped before right/bottom. If the view is larger than the parent, the
			// right/bottom clamp wins and left/top can become negative.
			if (left < 0) {
				left = 0;
				right = left + getWidth();
			}

			if (right > parentWidth) {
				right = parentWidth;
				left = right - getWidth();
			}

			if (top < 0) {
				top = 0;
				bottom = top + getHeight();
			}

			if (bottom > parentHeight) {
				bottom = parentHeight;
				top = bottom - getHeight();
			}

			// The cast needs this view's parent to be a RelativeLayout. Otherwise it throws
			// ClassCastException.
			LayoutParams params = (LayoutParams) getLayoutParams();
			params.leftMargin = left;
			params.topMargin = top;
			setLayoutParams(params);
			postInvalidate();
			// Raw screen coordinates are used because the view moves under the finger. dx/dy are
			// deltas from the previous move.
			preX = (int) event.getRawX();
			preY = (int) event.getRawY();

			break;
		case MotionEvent.ACTION_UP:
			
			break;

		default:
			break;
		}
		
		// Until more than three move events arrive, the event goes to the superclass so the click
		// listener can still fire. After that the gesture counts as a drag and is consumed.
		if (isOnClickEvent) {
			
			return super.onTouchEvent(event);
		}else{
			
			return true;
		}
		
	}

}
