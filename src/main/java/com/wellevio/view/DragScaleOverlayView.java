package com.wellevio.view;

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
 * 可以拖动和缩放的控件,上面覆盖有一个view
 */
public class DragScaleOverlayView extends RelativeLayout
{
    private int initWidth;

    private int initHeight;

    private ImageView iv_mark;

    private RelativeLayout instance;

    private Context context;

    private int parentWidth;

    private int parentHeight;

    private View parentView;

    private int preX;

    private int preY;

    private int preScaleX;

    private int preScaleY;

    private double scaleDegree = 1;

    public String picPath;

    public int type;

    public GetDesignMark.Design.DesignMark designMark;

    private boolean isOnClickEvent = true;

    /**
     * Counts MOVE events since the last DOWN.
     */
    private int moveEnvenNumber = 0;

    //判断是哪一张图片
    public int id;

    private RelativeLayout rl_drag_scale;

    /**
     * Gives the size of the inner rl_drag_scale, which is 0 x 0 until the first layout pass.
     */
    public int[] getPicSize()
    {
        int[] size = new int[2];
        size[0] = rl_drag_scale.getWidth();
        size[1] = rl_drag_scale.getHeight();
        return size;
    }

    public void setImage(int resid)
    {
        // The image becomes a background, so it stretches to the inner layout's size.
        rl_drag_scale.setBackground(getResources().getDrawable(resid));
        this.postInvalidate();
    }

    /**
     * No type is passed here, so type stays 0 and iv_mark keeps the layout's default look.
     */
    public DragScaleOverlayView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        instance = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.view_drag_scale_overlay, this);
        bindViews();
        bindListeners();
        initDatas();
    }

    public DragScaleOverlayView(Context context, AttributeSet attrs,
                                int type, int id)
    {
        super(context, attrs);
        this.context = context;
        instance = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.view_drag_scale_overlay, this);
        bindViews();
        bindListeners();
        initDatas();

        this.type = type;
        this.id = id;
        // Type selects the marker drawable. Values outside 0 to 10 leave iv_mark unchanged.
        if (type == 2)
        {
            iv_mark.setBackground(getResources().getDrawable(R.drawable.pdf_red_sanjiao));
        } else if (type == 1)
        {
            iv_mark.setBackground(getResources().getDrawable(R.drawable.pdf_red_yuan));
        } else if (type == 0)
        {
            iv_mark.setBackground(getResources().getDrawable(R.drawable.pdf_red_location));
        } else if (type == 3)
        {
            //正方形
            iv_mark.setBackground(getResources().getDrawable(R.drawable.pdf_red_zhengfangxing));
        } else if (type == 4)
        {
            //五角星
            iv_mark.setBackground(getResources().getDrawable(R.drawable.pdf_red_xingxing));
        } else if (type == 5)
        {
            //对勾
            iv_mark.setBackground(getResources().getDrawable(R.drawable.pdf_red_duigou));
        } else if (type == 6)
        {
            //差
            iv_mark.setBackground(getResources().getDrawable(R.drawable.pdf_red_cha));
        } else if (type == 7)
        {
            //摄像头
            iv_mark.setBackground(getResources().getDrawable(R.drawable.pdf_red_camera));
        } else if (type == 8)
        {
            //感应器
            iv_mark.setBackground(getResources().getDrawable(R.drawable.pdf_red_sensor));
        } else if (type == 9)
        {
            //配电箱
            iv_mark.setBackground(getResources().getDrawable(R.drawable.pdf_red_power_box));
        } else if (type == 10)
        {
            //引线
            iv_mark.setBackground(getResources().getDrawable(R.drawable.pdf_red_indicator));
        }
    }


    public DragScaleOverlayView(Context context, AttributeSet attrs,
                                GetDesignMark.Design.DesignMark designMark, int id)
    {
        super(context, attrs);
        this.context = context;
        instance = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.view_drag_scale_overlay, this);

        // Type is fixed to 1 here, so the chain below always picks the circle drawable. designMark
        // is only stored.
        this.type = Integer.parseInt("1");
        this.id = id;
        this.designMark = designMark;

        // These calls must follow the inflate and come before the drawable chain, because iv_mark
        // is looked up here.
        bindViews();
        bindListeners();
        initDatas();

        if (type == 2)
        {
            iv_mark.setBackground(getResources().getDrawable(R.drawable.pdf_red_sanjiao));
        } else if (type == 1)
        {
            iv_mark.setBackground(getResources().getDrawable(R.drawable.pdf_red_yuan));
        } else if (type == 0)
        {
            iv_mark.setBackground(getResources().getDrawable(R.drawable.pdf_red_location));
        } else if (type == 3)
        {
            //正方形
            iv_mark.setBackground(getResources().getDrawable(R.drawable.pdf_red_zhengfangxing));
        } else if (type == 4)
        {
            //五角星
            iv_mark.setBackground(getResources().getDrawable(R.drawable.pdf_red_xingxing));
        } else if (type == 5)
        {
            //对勾
            iv_mark.setBackground(getResources().getDrawable(R.drawable.pdf_red_duigou));
        } else if (type == 6)
        {
            //差
            iv_mark.setBackground(getResources().getDrawable(R.drawable.pdf_red_cha));
        } else if (type == 7)
        {
            //摄像头
            iv_mark.setBackground(getResources().getDrawable(R.drawable.pdf_red_camera));
        } else if (type == 8)
        {
            //感应器
            iv_mark.setBackground(getResources().getDrawable(R.drawable.pdf_red_sensor));
        } else if (type == 9)
        {
            //配电箱
            iv_mark.setBackground(getResources().getDrawable(R.drawable.pdf_red_power_box));
        }
    }

    private void bindViews()
    {
        rl_drag_scale = (RelativeLayout) findViewById(R.id.rl_drag_scale);
        iv_mark = (ImageView) findViewById(R.id.iv_mark);
    }

    private void bindListeners()
    {

        // Records the size after the first layout, then unregisters, so later layouts do not
        // overwrite it.
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    @Override
                    public void onGlobalLayout()
                    {
                        initWidth = instance.getWidth();
                        initHeight = instance.getHeight();
                        getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                    }
                });
        setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Log.e("tag", "onclick--------------------------------onclik");

            }
        });
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility)
    {
        // 当该view被显示的时候，初始化他的父亲标准：当他的父亲的宽度不为0的时候，
        // 总的来说就是当第一次这个view要显示的时候，执行这个方法，从而进行初始化工作，进而不会在每次加载的时候都执行
        if (visibility == View.VISIBLE && parentView == null)
        {
            parentView = (View) getParent();
            if (parentView != null)
            {
                parentView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener()
                        {
                            @Override
                            public void onGlobalLayout()
                            {
                                // The parent's measured size replaces the screen-size defaults
                                // from initDatas. Until this runs, drag clamping uses the whole
                                // screen.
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

    /**
     * 初始化下面的数据
     */
    private void initDatas()
    {
        DisplayMetrics displayMetrics = context.getResources()
                .getDisplayMetrics();
        // These are screen-size defaults until the parent has been measured.
        parentWidth = displayMetrics.widthPixels;
        parentHeight = displayMetrics.heightPixels;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int action = event.getAction();
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are screen-relative, so the delta does not shift as the view
                // itself moves.
                preX = (int) event.getRawX();
                preY = (int) event.getRawY();
                moveEnvenNumber = 0;
                isOnClickEvent = true;
                Log.e("tag", "activity里面的onTouche会执行");
                break;
            case MotionEvent.ACTION_MOVE:

                moveEnvenNumber++;
                if (moveEnvenNumber > 3)
                {
                    isOnClickEvent = true;
                }
                int dx = (int) (event.getRawX() - preX);
                int dy = (int) (event.getRawY() - preY);
                int left = getLeft() + dx;
                int top = getTop() + dy;
                int right = getRight() + dx;
                int bottom = getBottom() + dy;
                // 控制坐标轴不能越出界限,当移动到边界的时候，坐标+宽（高）=父亲的宽度（高）
                if (left < 0)
                {
                    left = 0;
                    right = left + getWidth();
                }
                if (right > parentWidth)
                {
                    right = parentWidth;
                    left = right - getWidth();
                }
                if (top < 0)
                {
                    top = 0;
                    bottom = top + getHeight();
                }
                if (bottom > parentHeight)
                {
                    bottom = parentHeight;
                    top = bottom - getHeight();
                }
                // The cast requires the parent to be a RelativeLayout. Position is held only in
                // leftMargin and topMargin.
                LayoutParams lp = (LayoutParams) getLayoutParams();
                lp.leftMargin = left;
                lp.topMargin = top;
                refreshPosition(lp);
                // Resetting to the current point makes the next delta incremental.
                preX = (int) event.getRawX();
                preY = (int) event.getRawY();

                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        // Every event is consumed without calling super, so the click listener set in
        // bindListeners is not triggered by touches.
        if (isOnClickEvent)
        {
            return true;
        } else
        {
            return true;
        }
    }

    /**
     * 刷新control点击事件的位置
     */
    public void refreshPosition(LayoutParams lp)
    {
        UtilLog.e("tag", "自定义view");
        // setLayoutParams triggers a relayout at the new margins.
        setLayoutParams(lp);

        this.postInvalidate();
        if (parentView != null)
        {
            parentView.requestLayout();
            parentView.postInvalidate();
        }
        // These are parent-relative margins. During a drag, onTouchEvent overwrites them with raw
        // coordinates right after this call.
        preX = lp.leftMargin;
        preY = lp.topMargin;

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {

        super.onLayout(changed, l, t, r, b);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // Intercepting every touch keeps events away from iv_mark and rl_drag_scale, so the whole
        // view drags as one.
        return true;
    }
}
