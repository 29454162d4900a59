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
 * Fixed-size chart: coloured value bands behind a 24-hour X axis, with a grey data line and alert
 * icons drawn on top. Size and axis geometry come from initView and do not follow layout.
 */
public class PMChartView extends View {
    private List<PMChartBean> pmChartBeanList=new ArrayList<PMChartBean>();
    public int XPoint = 0, YPoint = 0;// X,Y轴原点位置
    public int XScale = 55;// X轴刻度长度
    public int XLength = 0, YLength = 0;// X,Y轴长度
    public String[] XLabel = {"0", "6:00", "12:00", "18:00", "24:00"};
    public String[] YLabel = {"0", "75", "150", "225", "300"};
    public String Title;// 图标的名称
    private int width, height;// 宿主的高宽
    private int dateScale;// 报警图标的逐点横向偏移
    private int bigTextSize;
    private int bottomXjiangetext;
    private int smallTextSize;
    private String type;
    private Bitmap bitmapOne;
    private Bitmap bitmapTwo;

    public PMChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public PMChartView(Context context) {
        super(context);
        initView(context, null);

    }

    public PMChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured size is always the width x height computed in initView; the parent's
        // measure specs are ignored.
        super.onMeasure(width, height);
        setMeasuredDimension(width, height);


    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 14dp at
        // density 2.75 is 38.5 + 0.5, giving 39.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The list is stored by reference, not copied. onDraw parses pre_warn and warn with
     * Integer.parseInt outside any try, so they must be integer strings, ascending, and below the
     * top label. A type not listed here keeps the previous YLabel.
     */
    public void setInfo(List<PMChartBean> pmChartBeanList, String pre_warn, String warn,String type) {
        this.pmChartBeanList = pmChartBeanList;
        this.type = type;
        if("0".equals(type)){
            YLabel = new String[]{"0", "70", "140", "210"};
        }else if("1".equals(type)){
            YLabel = new String[]{"0", pre_warn, "210"};
        }else if("2".equals(type)){
            YLabel = new String[]{"0", warn, "210"};
        }else if("3".equals(type)){
            YLabel = new String[]{"0", pre_warn, warn, "210"};
        }else if("00".equals(type)){
            YLabel = new String[]{"0","8","16","24"};
        }else if("11".equals(type)){
            YLabel = new String[]{"0", pre_warn, "24"};
        }else if("12".equals(type)){
            YLabel = new String[]{"0", warn, "24"};
        }else if("13".equals(type)){
            YLabel = new String[]{"0", pre_warn, warn, "24"};
        }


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
        // Leaves 20dp under the X axis for the hour labels; XPoint leaves 28dp left of the axis
        // for the value labels.
        YPoint = height - dip2px(context, 10) * 2;
        XLength = width - XPoint - dip2px(context, 10) * 2;
        XScale = XLength / 4;
        // The 4dp padding lets the tick loop in onDraw reach i == 4. With XLength 1000 and XScale
        // 250, 4 * 250 < 1000 fails, but 4 * 250 < 1000 + 4dp holds, so the 24:00 tick is drawn.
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
        // 1.画Y轴：分区底色和刻度文字
        for (int i = 0; i < YLabel.length; i++) {
            // Band top in pixels, using integer math against the padded YLength. At density 2 with
            // type "0", YLength is 416 and labels 0/70/140/210 give 0, 138, 277 and 416.
            int stopy = Integer.parseInt(YLabel[i]) * YLength / Integer.parseInt(YLabel[YLabel.length - 1]);
            if (i == 0) {
                mPaint.setColor(Color.parseColor("#999999"));
            } else if (i == 1) {
                if("1".equals(type)||"11".equals(type)){
                    mCanvasPaint.setColor(Color.parseColor("#eaf6ff"));
                    mPaint.setColor(Color.parseColor("#a8d0ee"));
                }else if("2".equals(type)||"12".equals(type)){
                    mCanvasPaint.setColor(Color.parseColor("#fff7c0"));
                    mPaint.setColor(Color.parseColor("#e9b883"));
                }else{
                    mCanvasPaint.setColor(Color.parseColor("#eaf6ff"));
                    mPaint.setColor(Color.parseColor("#a8d0ee"));
                }

            } else if (i == 2) {
                if("1".equals(type)||"11".equals(type)){
                    mCanvasPaint.setColor(Color.parseColor("#ffc0c0"));
                    mPaint.setColor(Color.parseColor("#f0c4be"));
                }else if("2".equals(type)||"12".equals(type)){
                    mCanvasPaint.setColor(Color.parseColor("#ffc0c0"));
                    mPaint.setColor(Color.parseColor("#f0c4be"));
                }else{
                    mCanvasPaint.setColor(Color.parseColor("#fff7c0"));
                    mPaint.setColor(Color.parseColor("#e9b883"));
                }

            } else if (i == 3) {
                mCanvasPaint.setColor(Color.parseColor("#ffc0c0"));
                mPaint.setColor(Color.parseColor("#f0c4be"));
            }

            if (i == 1) {
                int before = Integer.parseInt(YLabel[i - 1]) * YLength / Integer.parseInt(YLabel[YLabel.length - 1]);
                Rect rect = new Rect(XPoint, YPoint - stopy, XPoint + XLength, YPoint - before);
                canvas.drawRect(rect, mCanvasPaint);
            } else if (i > 1) {
                int before = Integer.parseInt(YLabel[i - 1]) * YLength / Integer.parseInt(YLabel[YLabel.length - 1]);
                // Bands above the first lose 4px at their bottom, which leaves a gap at each band
                // boundary.
                Rect rect = new Rect(XPoint, YPoint - stopy, XPoint + XLength, YPoint - before - 4);
                canvas.drawRect(rect, mCanvasPaint);
            }
            try {
                // Wider numbers start further left so the labels end near the axis; +18 drops the
                // baseline onto the band boundary.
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
                // The catch absorbs i running past the end of XLabel; -38 roughly centres the
                // label under its tick.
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
                    // A segment is skipped when either point's x or y cannot be parsed. Both
                    // ends are lifted 4px, the same lift used for the icons.
                    if (XCoord(pmChartBeanList.get(i-1).x) != -999
                            && YCoord(pmChartBeanList.get(i-1).y) != -999
                            && XCoord(pmChartBeanList.get(i).x) != -999
                            && YCoord(pmChartBeanList.get(i).y) != -999) {
                        canvas.drawLine(XCoord(pmChartBeanList.get(i-1).x), YCoord(pmChartBeanList.get(i-1).y)-4,
                                XCoord(pmChartBeanList.get(i).x), YCoord(pmChartBeanList.get(i).y)-4, mPaint);
                    }
                }

                // "1" draws pm_pre_alert and "2" draws pm_alert, centred horizontally on the point
                // and resting on the line.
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
     * 将数值字符串换算为Y轴坐标
     * @param str 需要换算的数值字符串
     * @return 解析失败返回-999
     */
    private int YCoord(String str) {
        float f = 0;
        try {
            f = Float.parseFloat(str);
        } catch (Exception e) {
            return -999;
        }
        int x = 0;
        try {
            // Maps 0..top label onto YPoint..YPoint - YLength, as the bands do. At density 2 with
            // top 210, YLength is 416, so the value 105 lands at YPoint - 208. If the top label is
            // not an integer, the raw value is returned unscaled.
            x = (int) (YPoint - f * YLength / Integer.parseInt(YLabel[YLabel.length - 1]));
        } catch (Exception e) {
            Log.e("TAG", "cccc");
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
            // Values are minutes of the day: 1440 spans the four ticks, so 720 lands on the 12:00
            // tick and 1440 on 24:00. Unparseable input gives -999.
            x = (int) (XPoint + f * XScale * 4 / 1440);
        } catch (Exception e) {
            Log.e("TAG", "dddd");
            return (int) f;
        }
        return x;
    }


}
