package com.mellania.ejianli.view;

import android.content.Context;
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
import com.mellania.ejianli.bean.GetDesignMark;
import com.mellania.ejianli.utils.UtilLog;

/**
 * A marker overlay that is dragged inside its parent by rewriting its RelativeLayout margins. The
 * parent must be a RelativeLayout, because onTouchEvent casts the layout params.
 */
public class DragScaleOverlayView extends RelativeLayout {

    private RelativeLayout rl_drag_scale;
    private RelativeLayout instance;
    private ImageView iv_mark;

    private int initWidth;

    private int initHeight;

    private View parentView;

    private int parentWidth;

    private int parentHeight;

    private double scaleDegree = 1;

    public String picPath;

    public GetDesignMark.Design.DesignMark designMark ;

    public DragScaleOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Inflating with this as root attaches the layout to this view and returns this view, so
        // instance is this view itself.
        instance = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.view_drag_scale_overlay, this);
        bindViews();
        bindListeners();
        initDatas();
    }


    public int type;

    public int id;

    public DragScaleOverlayView(Context context, AttributeSet attrs, GetDesignMark.Design.DesignMark designMark, int id) {
        super(context, attrs);
        this.context = context;

        instance = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.view_drag_scale_overlay, this);
        // type is always 1 here, so only the type == 1 branch below is taken.
        this.type = Integer.parseInt("1");
        this.id = id;
        this.designMark = designMark;
        bindViews();
        bindListeners();
        initDatas();
        if (type == 2) {
            iv_mark.setBackground(getResources().getDrawable(R.drawable.pdf_red_sanjiao));
        } else if (type == 1) {
            iv_mark.setBackground(getResources().getDrawable(R.drawable.pdf_red_yuan));
        } else if (type == 0) {
            iv_mark.setBackground(getResources().getDrawable(R.drawable.pdf_red_location));
        } else if (type == 3) {
            iv_mark.setBackground(getResources().getDrawable(R.drawable.pdf_red_zhengfangxing));
        } else if (type == 4) {
            iv_mark.setBackground(getResources().getDrawable(R.drawable.pdf_red_xingxing));
        } else if (type == 5) {
            iv_mark.setBackground(getResources().getDrawable(R.drawable.pdf_red_duigou));
        } else if (type == 6) {
            iv_mark.setBackground(getResources().getDrawable(R.drawable.pdf_red_cha));
        } else if (type == 7) {
            iv_mark.setBackground(getResources().getDrawable(R.drawable.pdf_red_camera));
        } else if (type == 8) {
            iv_mark.setBackground(getResources().getDrawable(R.drawable.pdf_red_sensor));
        } else if (type == 9) {
            iv_mark.setBackground(getResources().getDrawable(R.drawable.pdf_red_power_box));
        }

    }

    public DragScaleOverlayView(Context context, AttributeSet attrs, int type, int id) {
        super(context, attrs);
        this.context = context;

        instance = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.view_drag_scale_overlay, this);
        bindViews();
        bindListeners();
        initDatas();
        // type and id are set after initDatas. Values matching no branch below keep the layout's
        // default background.
        this.type = type;
        this.id = id;
        if (type == 2) {
            iv_mark.setBackground(getResources().getDrawable(R.drawable.pdf_red_sanjiao));
        } else if (type == 1) {
            iv_mark.setBackground(getResources().getDrawable(R.drawable.pdf_red_yuan));
        } else if (type == 0) {
            iv_mark.setBackground(getResources().getDrawable(R.drawable.pdf_red_location));
        } else if (type == 3) {
            iv_mark.setBackground(getResources().getDrawable(R.drawable.pdf_red_zhengfangxing));
        } else if (type == 4) {
            iv_mark.setBackground(getResources().getDrawable(R.drawable.pdf_red_xingxing));
        } else if (type == 5) {
            iv_mark.setBackground(getResources().getDrawable(R.drawable.pdf_red_duigou));
        } else if (type == 6) {
            iv_mark.setBackground(getResources().getDrawable(R.drawable.pdf_red_cha));
        } else if (type == 7) {
            iv_mark.setBackground(getResources().getDrawable(R.drawable.pdf_red_camera));
        } else if (type == 8) {
            iv_mark.setBackground(getResources().getDrawable(R.drawable.pdf_red_sensor));
        } else if (type == 9) {
            iv_mark.setBackground(getResources().getDrawable(R.drawable.pdf_red_power_box));
        } else if (type == 10) {
            iv_mark.setBackground(getResources().getDrawable(R.drawable.pdf_red_indicator));
        }
    }




    /**
     * Both sizes are 0 until the view has been laid out.
     */
    public int[] getPicSize() {
        int width = rl_drag_scale.getWidth();
        int height = rl_drag_scale.getHeight();

        return new int[]{width, height};
    }

    public void setImage(int resId) {
        rl_drag_scale.setBackground(getResources().getDrawable(resId));
        postInvalidate();
    }

    private void bindViews() {
        rl_drag_scale = findViewById(R.id.rl_drag_scale);
        iv_mark = findViewById(R.id.iv_mark);
    }

    private void bindListeners() {
        // One-shot listener. It records the size after the first layout and then removes itself,
        // so later layouts never overwrite initWidth and initHeight.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                initWidth = instance.getWidth();
                initHeight = instance.getHeight();

                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("tag","onclick--------------------------------onclik");
            }
        });
    }

    private Context context;

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        if (visibility == View.VISIBLE) {
            // The parent is looked up only once, the first time the window becomes visible with a
            // non-null parent. Until the parent's layout reports its size, the screen size from
            // initDatas bounds the drag.
            if (null == parentView) {
                parentView = (View) getParent();
                if (null != parentView) {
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
        }

        super.onWindowVisibilityChanged(visibility);
    }

    private int preX;
    private int preY;

    private int preScaleX;
    private int preScaleY;

    private void initDatas() {
        // Screen pixels act as the drag bounds until the parent's real size is known.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        parentWidth = dm.widthPixels;
        parentHeight = dm.heightPixels;
    }

    private boolean isOnClickEvent = true;
    private int moveEnvenNumber = 0 ;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                // Raw coordinates are relative to the screen, so the deltas stay correct while
                // this view moves under the finger.
                preX = (int) event.getRawX();
                preY = (int) event.getRawY();

                moveEnvenNumber= 0 ;
                isOnClickEvent = true;

                Log.e("tag","activity里面的onTouche会执行");
                break;

            case MotionEvent.ACTION_MOVE:

                moveEnvenNumber++;
                if (moveEnvenNumber>3){
                    isOnClickEvent = true;
                }
                // Delta since the previous event. For example, raw x going from 300 to 312 gives
                // offsetX 12.
                int offsetX = (int) (event.getRawX() - preX);
                int offsetY = (int) (event.getRawY() - preY);

                int left = getLeft() + offsetX;
                int top = getTop() + offsetY;
                int right = getRight() + offsetX;
                int bottom = getBottom() + offsetY;

                // Each clamp keeps the view's size while pushing it back inside the bounds. For
                // example, with width 100 and parentWidth 1080, a left of 1000 gives right 1100,
                // which becomes right 1080 and left 980.
                if (left < 0) {
                    left = 0;
                    right = getWidth();
                }
                if (right > parentWidth) {
                    right = parentWidth;
                    left = parentWidth - getWidth();
                }
                if (top < 0) {
                    top = 0;
                    bottom = getHeight();
                }
                if (bottom > parentHeight) {
                    bottom = parentHeight;
                    top = bottom - getHeight();
                }

                // Only the left and top margins move the view. right and bottom serve just for the
                // clamping above.
                RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) getLayoutParams();
                l.leftMargin = left;
                l.topMargin = top;

                refreshPosition(l);

                // Replaces the margins stored by refreshPosition, so the next delta is measured in
                // raw screen coordinates.
                preX = (int) event.getRawX();
                preY = (int) event.getRawY();
                break;

        }
        if (isOnClickEvent){
            // Returning true claims the gesture, so later MOVE events keep arriving here.
            return true;
        }


        return  false;
    }

    /**
     * Applies new margins and asks the parent to lay out again so the move takes effect.
     */
    public void refreshPosition(RelativeLayout.LayoutParams l) {
        UtilLog.e("tag", "自定义view");
        setLayoutParams(l);
        postInvalidate();

        if (null != parentView) {
            parentView.requestLayout();
            parentView.postInvalidate();
        }

        preX = l.leftMargin;
        preY = l.topMargin;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every touch is intercepted, so child views never receive touches and drags that start on
        // the marker icon still reach onTouchEvent.
        return true;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

}
