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

public class LiangHistogramView extends View {

    /**
     * 所有数据
     */

    private List<HistogramData> datas = new ArrayList<HistogramData>();
    /**
     * 图形显示类型
     */
    private int type = 0;

    private Context context;

    public LiangHistogramView(Context context) {
        super(context);
        this.context = context;
        // Negative sizes make each row step move up the canvas after the origin is moved to the
        // bottom edge.
        rWidth = -Util.dip2px(getContext(), 15);
        graphics_space = -Util.dip2px(context, 5);
    }

    public LiangHistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        rWidth = -Util.dip2px(getContext(), 15);
        graphics_space = -Util.dip2px(context, 5);
    }

    public LiangHistogramView(Context context, AttributeSet attrs, int defStyleAttrs) {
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
            // Height is one 20dp step per entry plus 20 px and 30dp of margin. An empty list gives
            // zero height.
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
    private LiangHistogramView.OnItemClickListener listener;

    public void setOnItemClickListener(LiangHistogramView.OnItemClickListener listener) {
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
                    // getIndex counts rows from the top, so the row number is flipped back into a
                    // datas index.
                    index = datas.size() - index - 1;
                }
                if (index >= 0 && listener != null) {
                    listener.onItem(index);
                }
                break;

            default:
                return super.onTouchEvent(event);
        }
        // MOVE and other actions return through super first. So on ACTION_UP, downX and downY
        // still hold the ACTION_DOWN point.
        downX = event.getX();
        downY = event.getY();
        return true;
    }

    private int getIndex(int downX, int downY) {
        float currentTop = p_x;

        for (int i = 0; i < datas.size(); i++) {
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

        mXValue = mX * 4 / 5;
        // The vertical axis covers a single 20dp row plus 20 px whatever the number of entries,
        // matching the one row all bars share.
        mYValue = (rWidth + graphics_space) - 20;
        // With 2 entries at 1 px per dp, mY = 40 + 20 + 30 = 90 and mYValue = -40, so p_x = (-90 +
        // 40) / 2 = -25, a baseline 25 px above the bottom.
        p_x = (-mY) - mYValue;
        p_x = p_x / 2;
        // The axis is centred with no extra offset: mX = 1080 gives mXValue 864 and p_y 108.
        p_y = (mX - mXValue) / 2;

        total_space = p_x;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // initData resets total_space to p_x, the row that all bars share.
        initData();

        Paint paint = new Paint();//显示文字
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(3);
        paint.setAntiAlias(true);//抗锯齿
        paint.setTextSize(Util.dip2px(context, 10));

        Paint rectpaint1 = new Paint();//绘制空心长方形
        rectpaint1.setColor(rColor);
        rectpaint1.setAntiAlias(true);//设置画笔的锯齿效果
        rectpaint1.setStyle(Paint.Style.STROKE);
        rectpaint1.setStrokeWidth(3);
        Paint rectpaint = new Paint();//绘制实心长方形
        rectpaint.setColor(rColor);
        rectpaint.setAntiAlias(true);//设置画笔的锯齿效果
        rectpaint.setStyle(Paint.Style.FILL);
        Paint linePaint = new Paint();
        linePaint.setColor(getResources().getColor(R.color.bg_blue));
        linePaint.setAntiAlias(true);


        canvas.translate(0, mY);


        float maxValue = 0;//最大值
        // total_space is never advanced in this loop, so every entry lands in the same row. Later
        // entries paint over earlier ones, so list order decides which fill ends up on top.
        for (int i = 0; i < datas.size(); i++) {
            HistogramData data = datas.get(i);

            float currentRight = 0;

            if (value != 0) {
                currentRight = p_y + data.value * mXValue / value;
            } else {
                currentRight = p_y;
            }
            //第 1 项画空心矩形并显示第 2 项的文字，其余项在同一位置画实心矩形
            if (i == 0) {
                // Bars end 10dp short of their scaled length: 50 of a maximum 100 on an 864 px
                // axis reaches p_y + 432 - 10dp.
                canvas.drawRect(p_y, total_space + graphics_space + rWidth, currentRight - Util.dip2px(context, 10), total_space + graphics_space, rectpaint1);
                // This reads datas.get(1), so a non-empty list must hold at least two entries. mX
                // - p_y equals p_y + mXValue here, so the label starts 5dp left of the axis end.
                canvas.drawText(datas.get(1).text_value, mX - p_y - Util.dip2px(context, 5), total_space + graphics_space - Util.dip2px(context, 7), paint);
            } else {
                // The filled bars are inset 1dp top and bottom, inside the outline drawn for the
                // first entry.
                canvas.drawRect(p_y, total_space + graphics_space + rWidth + Util.dip2px(context, 1), currentRight - Util.dip2px(context, 10), total_space + graphics_space - Util.dip2px(context, 1), rectpaint);
            }

            if (data.isShow && !StringUtil.isNullOrEmpty(data.yValue)) {
                canvas.drawText(data.yValue, p_y - paint.measureText(data.yValue) - 10, total_space + graphics_space - Util.dip2px(context, 7), paint);
            }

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
            // Only type 0 draws a right-end value, the first entry's truncated to int; every other
            // type draws none.
            switch (type) {
                case 0:
                    temp = (int) datas.get(0).value;
                    canvas.drawText(String.valueOf(temp), mX - p_y - Util.dip2px(context, 10), p_x + Util.dip2px(context, 10), paint);

                    break;
                case 1:
                    break;
                default:
                    break;
            }

            canvas.drawLine(p_y, p_x, p_y + mXValue, p_x, paint);
            canvas.drawLine(p_y, p_x, p_y, p_x + mYValue, paint);
        }


    }

    /**
     * The list is kept by reference, so later changes to it show on the next draw.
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
