package com.mellania.ejianli.ui.statistics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mellania.R;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class HistogramView extends View {
    /**
     * 所有数据
     */
    private List<HistogramData> datas = new ArrayList<HistogramData>();

    /**
     * 图形显示类型
     */
    private int type = 0;

    private Context context;

    public HistogramView(Context context) {
        super(context);
        this.context = context;
        // rWidth and graphics_space are negative so that each row step moves up the canvas once
        // onDraw moves the origin to the bottom edge. One row step is -20dp: a 15dp bar plus a 5dp
        // gap.
        rWidth = -Util.dip2px(getContext(), 15);
        graphics_space = -Util.dip2px(context, 5);
    }

    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        rWidth = -Util.dip2px(getContext(), 15);
        graphics_space = -Util.dip2px(context, 5);
    }

    public HistogramView(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        this.context = context;
        rWidth = -Util.dip2px(getContext(), 15);
        graphics_space = -Util.dip2px(context, 5);
    }

    //长方形的宽度
    int rWidth;
    //图形之间的间距
    int graphics_space;

    //所有图形的总间隔高度
    float total_space;
    //柱状图最大值
    float value;
    //矩形颜色
    int rColor;

    //坐标轴长度
    float mXValue;
    float mYValue;
    //控件宽高尺寸
    int mX;
    int mY;
    int mP;
    //绘制开始的坐标
    float p_y;
    float p_x;


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.mX = getMySize(widthMeasureSpec);
        if (datas != null && datas.size() > 0) {
            // Height is one 20dp row per entry plus 20 px and 30dp of margin. With 3 entries at 1
            // px per dp that is 60 + 20 + 30 = 110. An empty list gives a zero-height view.
            mY = -datas.size() * (graphics_space + rWidth) + 20 + Util.dip2px(context, 30);
        } else {
            mY = 0;
        }
        setMeasuredDimension(mX, mY);
        requestLayout();
    }

    //获取宽高
    private int getMySize(int measureSpec) {
        int mySize = 0;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        // UNSPECIFIED matches neither case and yields a width of 0.
        switch (mode) {
            case MeasureSpec.EXACTLY: {
                //如果是确定的值
                mySize = size;
                break;
            }
            case MeasureSpec.AT_MOST: {
                //如果是自适应的值
                mySize = size;
                break;
            }
        }
        return mySize;
    }


    private float downX, downY;
    private HistogramView.OnItemClickListener listener;

    public void setOnItemClickListener(HistogramView.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 对外用方法接口
     */
    public interface OnItemClickListener {
        public void onItem(int position);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP://监测到用户松开时

                int index = getIndex((int) downX, (int) downY);
                if (index >= 0) {
                    // getIndex counts rows from the top, where the last entry is drawn, so the row
                    // number is flipped back into a datas index.
                    index = datas.size() - index - 1;
                }
                if (index >= 0 && listener != null) {
                    listener.onItem(index);
                }
                break;

            default:
                return super.onTouchEvent(event);
        }
        // MOVE and other actions return through super before these assignments. So on ACTION_UP,
        // downX and downY still hold the ACTION_DOWN point, and the hit test uses where the press
        // began.
        downX = event.getX();
        downY = event.getY();
        return true;
    }

    private int getIndex(int downX, int downY) {
        float currentTop = p_x;

        for (int i = 0; i < datas.size(); i++) {
            // Rows here are measured from the view's top; at 1 px per dp the first spans 20 to 35
            // px. Row i takes the width of entry size-1-i.
            Rect rect = new Rect((int) p_y, -(int) (currentTop + graphics_space), (int) (p_y + datas.get(datas.size() - 1 - i).value * mXValue / value), -(int) (currentTop + graphics_space + rWidth));
            currentTop = currentTop + graphics_space + rWidth;
            if (rect.contains(downX, downY)) {
                return i;
            }
        }
        return -1;
    }

    private void initData() {
        //以第 1 个数据的值作为初始最大值
        if (datas.size() > 0) {
            if (datas != null) {
                value = datas.get(0).value;
            }
        }
        //取所有数据中的最大值
        for (HistogramData data : datas) {
            if (data.value > value) {
                value = data.value;
            }
        }
        if (datas != null && datas.size() > 0) {
            mY = -datas.size() * (graphics_space + rWidth) + 20 + Util.dip2px(context, 30);
        } else {
            mY = 0;
        }
        setMeasuredDimension(mX, mY);
        requestLayout();

        // This is integer division: mX = 1080 gives an 864 px axis, and p_y then starts it 108 px
        // plus 10dp from the left.
        mXValue = mX * 4 / 5;
        mYValue = (datas.size()) * (graphics_space + rWidth) - 20;
        // p_x is the baseline of the axes and of the first row. With 3 entries at 1 px per dp, mY
        // = 110 and mYValue = -80, so p_x = (-110 + 80) / 2 = -15. That is 15 px above the bottom
        // after the translate.
        p_x = (-mY) - mYValue;
        p_x = p_x / 2;
        p_y = (mX - mXValue) / 2 + (Util.dip2px(context, 10));
        total_space = p_x;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // initData must run first on every frame: it resets total_space to p_x, which the loop
        // below advances row by row.
        initData();

        Paint paint = new Paint();//显示文字
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(3);
        paint.setAntiAlias(true);//抗锯齿
        paint.setTextSize(Util.dip2px(context, 10));

        Paint rectpaint = new Paint();//绘制长方形
        rectpaint.setColor(rColor);
        rectpaint.setAntiAlias(true);//设置画笔的锯齿效果

        Paint linePaint = new Paint();
        linePaint.setColor(getResources().getColor(R.color.bg_blue));
        linePaint.setAntiAlias(true);


        canvas.translate(0, mY);


        float maxValue = 0;//最大值
        for (HistogramData data : datas) {
            float currentRight = 0;
            if (value != 0) {
                // Bar length scales each entry against the largest value: 50 of a maximum 100 on
                // an 864 px axis reaches p_y + 432. The value == 0 branch keeps a division by zero
                // out of every bar.
                currentRight = p_y + data.value * mXValue / value;
            } else {
                currentRight = p_y;
            }
            //矩形过短时画一个最小宽度的矩形，文字画在其右侧；否则文字画在矩形末端
            if ((currentRight - Util.dip2px(context, 20)) < p_y) {
                //画字体
                canvas.drawText(data.text_value, p_y + Util.dip2px(context, 7), total_space + graphics_space - Util.dip2px(context, 7), paint);
                //画长方形
                canvas.drawRect(p_y, total_space + graphics_space + rWidth, p_y + Util.dip2px(context, 7), total_space + graphics_space, rectpaint);
            } else {
                // Long bars stop 20dp short of their scaled end, and the label starts where the
                // bar ends.
                canvas.drawRect(p_y, total_space + graphics_space + rWidth, currentRight - Util.dip2px(context, 20), total_space + graphics_space, rectpaint);
                canvas.drawText(data.text_value, currentRight - Util.dip2px(context, 20), total_space + graphics_space - Util.dip2px(context, 7), paint);
            }

            if (data.isShow && !StringUtil.isNullOrEmpty(data.yValue)) {
                // The yValue label is right-aligned to end 10 px left of the vertical axis.
                canvas.drawText(data.yValue, p_y - paint.measureText(data.yValue) - 10, total_space + graphics_space - Util.dip2px(context, 7), paint);
            }
            total_space = total_space + graphics_space + rWidth;
            if (data.value > maxValue) {
                maxValue = data.value;
            }
        }
        if (datas != null && datas.size() > 0) {
            if (!datas.get(0).isShow) {
                canvas.drawText(datas.get(0).percentage + "%", mX / 2 - Util.dip2px(context, 10), p_x + Util.dip2px(context, 10), paint);
            }
            canvas.drawText("0", p_y, p_x + Util.dip2px(context, 10), paint);
            int temp = 0;
            // type picks the right-end label, truncated to int: 0 and 2 show the first entry's
            // value, 1 shows the largest, and any other value draws none.
            switch (type) {
                case 0:
                    temp = (int) datas.get(0).value;
                    // mX - p_y lands 20dp left of the axis end (p_y + mXValue), because p_y
                    // carries an extra 10dp.
                    canvas.drawText(String.valueOf(temp), mX - p_y - Util.dip2px(context, 10), p_x + Util.dip2px(context, 10), paint);

                    break;
                case 1:
                    temp = (int) maxValue;
                    canvas.drawText(temp + "", mX - p_y - Util.dip2px(context, 10), p_x + Util.dip2px(context, 10), paint);
                    break;
                case 2:
                    temp = (int) datas.get(0).value;
                    canvas.drawText(String.valueOf(temp), mX - p_y - Util.dip2px(context, 10), p_x + Util.dip2px(context, 10), paint);
                    break;
                default:
                    break;
            }

            canvas.drawLine(p_y, p_x, p_y + mXValue, p_x, paint);
            canvas.drawLine(p_y, p_x, p_y, p_x + mYValue, paint);
        }


    }

    /**
     * The list is kept by reference, so later changes to it show on the next draw. postInvalidate
     * may be called from any thread.
     */
    public void upData(List<HistogramData> datas) {
        this.datas = datas;
        this.postInvalidate();
    }

    public void setRectColor(int rectColor) {
        this.rColor = rectColor;
    }

    public void setType(int dateSelected) {
        this.type = dateSelected;
    }

}
