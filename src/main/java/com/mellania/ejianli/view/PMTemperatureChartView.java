package com.mellania.ejianli.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.mellania.R;
import com.mellania.ejianli.bean.PMChartBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Same layout as PMChartView, but with fixed temperature bands from -20 to 80. Every value is
 * shifted by +20 so the lowest label sits on the X axis.
 */
public class PMTemperatureChartView extends View {
    private List<PMChartBean> pmChartBeanList=new ArrayList<PMChartBean>();
    public int XPoint = 0, YPoint = 0;// X,Y轴原点位置
    public int XScale = 55;// X轴刻度长度
    public int XLength = 0, YLength = 0;// X,Y轴长度
    public String[] XLabel = {"0", "6:00", "12:00", "18:00", "24:00"};
    public String[] YLabel = {"-20","0", "20", "80"};
    public String Title;// 图标的名称
    private int width, height;// 宿主的高宽
    private int dateScale;// 报警图标的逐点横向偏移
    private int bigTextSize;
    private int bottomXjiangetext;
    private int smallTextSize;
    private Bitmap bitmapOne;
    private Bitmap bitmapTwo;

    public PMTemperatureChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public PMTemperatureChartView(Context context) {
        super(context);
        initView(context, null);

    }

    public PMTemperatureChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(width, height);
        setMeasuredDimension(width, height);


    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The list is stored by reference; the Y labels stay fixed.
     */
    public void setInfo(List<PMChartBean> pmChartBeanList) {
        this.pmChartBeanList = pmChartBeanList;
        invalidate();
    }

    private void initView(Context context, AttributeSet attrs) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth(); // 宿主宽


        YLength = dip2px(context, 200); // 图表在Y轴的高度
        smallTextSize = dip2px(context, 14); // 小字体
        bottomXjiangetext = dip2px(context, 10);

        YLength = YLength + dip2px(context, 8);

        height = dip2px(context, 10) + dip2px(context, 10) + YLength + smallTextSize / 2 + bigTextSize * 6; // 图表的高度

        XPoint = dip2px(context, 14) * 2; // 确定图表在视图中的位置
        YPoint = height - dip2px(context, 10) * 2;
        Log.e("TAG", "YPoint" + YPoint);
        XLength = width - XPoint - dip2px(context, 10) * 2;
        XScale = XLength / 4;
        // The 4dp padding keeps 4 * XScale below XLength, so the 24:00 tick is drawn.
        XLength = XLength + dip2px(context, 4);
        bitmapOne = BitmapFactory.decodeResource(this.getResources(), R.drawable.pm_pre_alert);
        bitmapTwo = BitmapFactory.decodeResource(this.getResources(), R.drawable.pm_alert);

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.e("TAG", "onDraw" + getLeft() + "-" + getBottom() + "-" + getMeasuredHeight() + "-" + getMeasuredWidth());
        Paint mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.BLUE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);

        Paint mPaint1 = new Paint();
        mPaint1.setStyle(Paint.Style.STROKE);
        mPaint1.setAntiAlias(true);
        mPaint1.setColor(Color.DKGRAY);
        mPaint.setTextSize(28);

        Paint mCanvasPaint = new Paint();
        mCanvasPaint.setStyle(Paint.Style.FILL);
        mCanvasPaint.setAntiAlias(true);
        // 1.画Y轴：分区底色和刻度文字（刻度整体偏移20以容纳负温度）
        for (int i = 0; i < YLabel.length; i++) {
            // The +20 matches YLabel[0] = -20; changing the lowest label means changing every +20
            // here and in YCoord. At density 2 with YLength 416, labels -20/0/20/80 give 0, 83,
            // 166 and 416.
            int stopy = (Integer.parseInt(YLabel[i])+20) * YLength / (Integer.parseInt(YLabel[YLabel.length - 1])+20);
            if (i == 0) {
                mPaint.setColor(Color.parseColor("#999999"));
            } else if (i == 1) {
                mCanvasPaint.setColor(Color.parseColor("#eaf6ff"));
                mPaint.setColor(Color.parseColor("#a8d0ee"));
            } else if (i == 2) {
                mCanvasPaint.setColor(Color.parseColor("#fff7c0"));
                mPaint.setColor(Color.parseColor("#c9da9c"));
            } else if (i == 3) {
                mCanvasPaint.setColor(Color.parseColor("#ffc0c0"));
                mPaint.setColor(Color.parseColor("#e1d581"));
            }

            if (i == 1) {
                int before = (Integer.parseInt(YLabel[i - 1])+20) * YLength / (Integer.parseInt(YLabel[YLabel.length - 1])+20);
                Rect rect = new Rect(XPoint, YPoint - stopy, XPoint + XLength, YPoint - before);
                canvas.drawRect(rect, mCanvasPaint);
            } else if (i > 1) {
                int before = (Integer.parseInt(YLabel[i - 1])+20) * YLength / (Integer.parseInt(YLabel[YLabel.length - 1])+20);
                Rect rect = new Rect(XPoint, YPoint - stopy, XPoint + XLength, YPoint - before-4);
                canvas.drawRect(rect, mCanvasPaint);
            }
            try {
                // -20 is below 10, so it uses the narrowest offset even though it has three
                // characters.
                if (Integer.parseInt(YLabel[i]) < 10) {
                    canvas.drawText(YLabel[i], XPoint - 36, YPoint - stopy + 18, mPaint);
                } else if (Integer.parseInt(YLabel[i]) < 100) {
                    canvas.drawText(YLabel[i], XPoint - 44, YPoint - stopy + 18, mPaint);
                } else {
                    canvas.drawText(YLabel[i], XPoint - 52, YPoint - stopy + 18, mPaint);
                }

            } catch (Exception e) {

            }
        }
        // 3.画X轴
        mPaint.setColor(Color.parseColor("#999999"));
        for (int i = 1; i * XScale < XLength; i++) {
            canvas.drawLine(XPoint + i * XScale, YPoint, XPoint + XScale * i, YPoint - 5, mPaint);
            try {
                canvas.drawText(XLabel[i], XPoint + XScale * i - 38, YPoint + 30, mPaint);
            } catch (Exception e) {

            }

        }
        // 6.画折线和报警图标
        mPaint.setColor(Color.parseColor("#d7d7d7"));
        // Exceptions are swallowed per point, so one bad entry does not stop later points from
        // drawing.
        for (int i = 0; i < pmChartBeanList.size(); i++) {
            try {
                mPaint.setStrokeWidth(5);
                if (i > 0) {
                    // A segment is skipped when either point's x or y cannot be parsed; both
                    // ends are lifted 4px to match the icons.
                    if (XCoord(pmChartBeanList.get(i-1).x) != -999
                            && YCoord(pmChartBeanList.get(i-1).y) != -999
                            && XCoord(pmChartBeanList.get(i).x) != -999
                            && YCoord(pmChartBeanList.get(i).y) != -999) {
                        canvas.drawLine(XCoord(pmChartBeanList.get(i-1).x), YCoord(pmChartBeanList.get(i-1).y)-4,
                                XCoord(pmChartBeanList.get(i).x), YCoord(pmChartBeanList.get(i).y)-4, mPaint);
                    }
                }

                if ("1".equals(pmChartBeanList.get(i).isAlert)) {
                    canvas.drawBitmap(bitmapOne, XCoord(pmChartBeanList.get(i).x) + i * dateScale - bitmapOne.getWidth() / 2,
                            YCoord(pmChartBeanList.get(i).y) - bitmapOne.getHeight() - 4, mPaint);
                } else if ("2".equals(pmChartBeanList.get(i).isAlert)) {
                    canvas.drawBitmap(bitmapTwo, XCoord(pmChartBeanList.get(i).x) + i * dateScale - bitmapTwo.getWidth() / 2,
                            YCoord(pmChartBeanList.get(i).y) - bitmapTwo.getHeight() - 4, mPaint);
                }
            } catch (Exception e) {

            }
        }

    }

    /**
     * 将温度字符串换算为Y轴坐标
     * @param str 需要换算的数值字符串
     * @return 解析失败返回-999
     */
    private int YCoord(String str) {
        float f = 0;
        try {
            // The shift puts -20 on the axis. At density 2, YLength is 416, so 30 degrees becomes
            // 50 * 416 / 100, which is 208px above YPoint, as the bands are. If the top label fails
            // to parse, the shifted value is returned.
            f = Float.parseFloat(str)+20;
        } catch (Exception e) {
            return -999;
        }
        int x = 0;
        try {
            x = (int) (YPoint - f * YLength / (Integer.parseInt(YLabel[YLabel.length - 1])+20));
        } catch (Exception e) {
            return (int) f;
        }
        return x;
    }

    private int XCoord(String str) {
        float f = 0;
        try {
            f = Float.parseFloat(str);
        } catch (Exception e) {
            return -999;
        }
        int x = 0;
        try {
            // Values are minutes of the day: 720 lands on the 12:00 tick and 1440 on 24:00.
            // Unparseable input gives -999.
            x = (int) (XPoint + f * XScale * 4 / 1440);
        } catch (Exception e) {
            return (int) f;
        }
        return x;
    }


}
