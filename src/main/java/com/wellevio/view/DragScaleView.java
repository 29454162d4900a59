package com.wellevio.view;

import android.content.Context;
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

import com.artifex.mupdfdemo.MuPDFActivity;
import com.mellania.R;
import com.mellania.ejianli.utils.Util;

/**
 * 可以拖动和缩放的控件
 */
public class DragScaleView extends RelativeLayout {
    private int initWidth;

    private int initHeight;

    private ImageView iv_delete;

    public ImageView iv;

    private ImageView iv_scale;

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

    private boolean isOnClickEvent = true;

    private int moveEnvenNumber = 0;

    //判断是哪一张图片
    public int id;

    /**
     * Gives the size of iv, which is 0 x 0 before the first layout.
     */
    public int[] getPicSize() {
        int[] size = new int[2];
        size[0] = iv.getWidth();
        size[1] = iv.getHeight();
        return size;
    }

    public void setImage(int resid) {
        iv.setImageResource(resid);
    }

    public DragScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        instance = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.drag_scale, this);
        bindViews();
        bindListeners();
        initDatas();
    }

    public DragScaleView(Context context, AttributeSet attrs, String path,
                         int type, int id) {
        super(context, attrs);
        this.context = context;
        instance = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.drag_scale, this);

        bindViews();
        bindListeners();
        initDatas();

        this.picPath = path;
        this.type = type;
        this.id = id;
        // The bitmap is loaded once when constructed. picPath is kept for callers.
        Bitmap loacalBitmap = Util.getLoacalBitmap(picPath);
        iv.setImageBitmap(loacalBitmap);


    }

    private void bindViews() {
        iv_delete = (ImageView) findViewById(R.id.iv_delete_drag_scale);
        iv = (ImageView) findViewById(R.id.iv_drag_scale);
        iv_scale = (ImageView) findViewById(R.id.iv_scale_drag_scale);
    }

    private void bindListeners() {

        // Records the size after the first layout, then unregisters. scaleDegree below divides by
        // initWidth.
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        initWidth = instance.getWidth();
                        initHeight = instance.getHeight();
                        getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                    }
                });
        // Dragging the scale handle resizes the whole view. Its events are consumed here, so they
        // never reach this view's own onTouchEvent.
        iv_scale.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        preScaleX = (int) event.getRawX();
                        preScaleY = (int) event.getRawY();
                        Log.e("tag", "activity里面的onTouche会执行");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int dx = (int) (event.getRawX() - preScaleX);
                        int dy = (int) (event.getRawY() - preScaleY);
                        Log.e("tag", "dx:" + dx + " dy:" + dy);
                        double ratio = 0;
                        // The ratio follows the larger of dx and dy and applies to both sides, so
                        // the aspect ratio is kept. For example, width 200, dx 20 and dy 10 give
                        // (20 + 200) / 200 = 1.1, so the width becomes 220.
                        if (dx > dy) {
                            ratio = (dx + instance.getWidth())
                                    / (double) instance.getWidth();
                        } else {
                            ratio = (dy + instance.getHeight())
                                    / (double) instance.getHeight();
                        }

                        // dx now holds the larger delta and is used for both edge checks.
                        if (dx <= dy) {
                            dx = dy;
                        }
                        int right = instance.getRight() + dx;
                        int bottom = instance.getBottom() + dx;

                        // 如果右下角的坐标已经超过了父控件的宽高就直接返回
                        if (right >= parentWidth) {
                            right = parentWidth;
                            break;
                        }
                        if (bottom >= parentHeight) {
                            bottom = parentHeight;
                            break;
                        }
                        Log.e("tag", "left :" + instance.getLeft() + "top: "
                                + instance.getTop());
                        Log.e("tag", "right :" + right + "bottom: " + bottom);
                        LayoutParams lp = (LayoutParams) instance
                                .getLayoutParams();
                        int width = (int) (instance.getWidth() * ratio);
                        int height = (int) (instance.getHeight() * ratio);
                        // Scale is measured against the first-layout width. With initWidth 300, a
                        // new width of 150 gives 0.5, and that step is skipped.
                        scaleDegree = width / (double) initWidth;
                        Log.e("im", "缩放的比例" + scaleDegree);
                        if (scaleDegree <= 0.5) {
                            break;
                        }
                        lp.width = width;
                        lp.height = height;
                        Log.e("tag", "现在的宽度" + lp.width + "现在的高度"
                                + lp.height);
                        // Keeping the current top-left fixed makes the view grow toward the
                        // bottom-right.
                        lp.leftMargin = instance.getLeft();
                        lp.topMargin = instance.getTop();
                        instance.setLayoutParams(lp);
                        instance.postInvalidate();
                        // Resetting the point makes each resize step relative to the last one
                        // applied.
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

        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e("tag", "onclick--------------------------------onclik");

            }
        });

        // MuPDFActivity.signList and signView are static and shared, and this view is removed from
        // both.
        iv_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // For types 0 and 1, every other entry with the same id is removed too, whatever
                // that entry's type. i-- keeps the index on the element that shifted into place.
                if (type == 0) {
                    MuPDFActivity.signList.remove(DragScaleView.this);
                    MuPDFActivity.signView
                            .removeView(DragScaleView.this);
                    for (int i = 0; i < MuPDFActivity.signList.size(); i++) {
                        DragScaleView drag = MuPDFActivity.signList
                                .get(i);
                        if ((DragScaleView.this.type == 0 || DragScaleView.this.type == 1) && DragScaleView.this.id == drag.id) {
                            MuPDFActivity.signList.remove(i);
                            MuPDFActivity.signView.removeView(drag);
                            i--;
                        }
                    }
                } else if (DragScaleView.this.type == 1) {
                    MuPDFActivity.signList.remove(DragScaleView.this);
                    MuPDFActivity.signView.removeView(DragScaleView.this);
                    for (int i = 0; i < MuPDFActivity.signList.size(); i++) {
                        DragScaleView drag = MuPDFActivity.signList.get(i);
                        if ((DragScaleView.this.type == 0 || DragScaleView.this.type == 1) && DragScaleView.this.id == drag.id) {
                            MuPDFActivity.signList.remove(i);
                            MuPDFActivity.signView.removeView(drag);
                            i--;
                        }
                    }
                } else {
                    MuPDFActivity.signList.remove(DragScaleView.this);
                    MuPDFActivity.signView
                            .removeView(DragScaleView.this);
                }

            }
        });
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // 当该view被显示的时候，初始化他的父亲标准：当他的父亲的宽度不为0的时候，
        // 总的来说就是当第一次这个view要显示的时候，执行这个方法，从而进行初始化工作，进而不会在每次加载的时候都执行
        if (visibility == View.VISIBLE && parentView == null) {
            // The parent is found only on the first visible attach. Its measured size then
            // replaces the screen-size bounds used for clamping.
            parentView = (View) getParent();
            if (parentView != null) {
                parentView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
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
    private void initDatas() {
        DisplayMetrics displayMetrics = context.getResources()
                .getDisplayMetrics();
        parentWidth = displayMetrics.widthPixels;
        // These are screen-size defaults until the parent has been measured.
        parentHeight = displayMetrics.heightPixels;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates keep the delta stable while the view moves.
                preX = (int) event.getRawX();
                preY = (int) event.getRawY();
                moveEnvenNumber = 0;
                isOnClickEvent = true;
                Log.e("tag", "activity里面的onTouche会执行");
                break;
            case MotionEvent.ACTION_MOVE:

                // 当移动事件的次数大于3的时候，就当他是移动事件，不再是onclick事件
                moveEnvenNumber++;
                // From the fourth MOVE onward, the gesture counts as a drag.
                if (moveEnvenNumber > 3) {
                    isOnClickEvent = false;
                }
                int dx = (int) (event.getRawX() - preX);
                int dy = (int) (event.getRawY() - preY);
                int left = getLeft() + dx;
                int top = getTop() + dy;
                int right = getRight() + dx;
                int bottom = getBottom() + dy;
                // 控制坐标轴不能越出界限,当移动到边界的时候，坐标+宽（高）=父亲的宽度（高）
                if (left < 0) {
                    left = 0;
                    right = left + getWidth();
                }
                // The right edge is checked after the left edge. For example, parent 1080, width
                // 200, and left 950 give right 1080 and left 880.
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
                // The cast requires a RelativeLayout parent. Position is held only in the margins.
                LayoutParams lp = (LayoutParams) getLayoutParams();
                lp.leftMargin = left;
                lp.topMargin = top;
                setLayoutParams(lp);
                postInvalidate();
                preX = (int) event.getRawX();
                preY = (int) event.getRawY();

                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        // The flag resets only on DOWN, so once a drag starts, the rest of the gesture, including
        // UP, skips super and no click fires.
        if (isOnClickEvent) {
            // 未超过移动次数时按点击处理
            return super.onTouchEvent(event);
        } else {
            return true;
        }
    }

}
