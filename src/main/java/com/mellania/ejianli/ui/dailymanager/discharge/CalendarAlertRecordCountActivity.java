package com.mellania.ejianli.ui.dailymanager.discharge;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.mellania.R;
import com.mellania.ejianli.bean.AlertRecordCountBean;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.newcalendar.ClickDataListener;
import com.mellania.ejianli.view.newcalendar.MonthChangeListener;
import com.mellania.ejianli.view.newcalendar.NewCalendarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * Month calendar of alert records plus a column chart of counts per month. Changing the month
 * refetches both, and tapping a day opens AlertRecordDayActivity for that date.
 */
public class CalendarAlertRecordCountActivity extends BaseActivity{

    private ImageView iv_back;
    private NewCalendarView calendar_view;
    private View view_top;
    private int searchDay;

    private int searchMonth;
    private int searchYear;
    private int mPosition;
    private ColumnChartView column_chart_view;
    private List<AlertRecordCountBean.AnnualStatisticBean> annualStatisticBeanList;

    private List<AxisValue> mRectAxisXValues = new ArrayList<>();

    private ColumnChartData data;
    /**
     * Largest count found by getMax. getMax only ever raises it.
     */
    private int max = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_alert_record_count);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            StatusBarUtil.setImgTransparent(this);
        }
        bindViews();
        setListener();
        initData();
        getData();
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        calendar_view = (NewCalendarView) findViewById(R.id.calendar_view);
        view_top = findViewById(R.id.view_top);
        column_chart_view = (ColumnChartView) findViewById(R.id.column_chart_view);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            view_top.setVisibility(View.VISIBLE);
        }else{
            view_top.setVisibility(View.GONE);
        }


    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        calendar_view.setMonthChangeListener(new MonthChangeListener() {
            @Override
            public void monthChange(String year, String month) {
                UtilLog.e("tag", year + "---" + month);
                // Year and month arrive as numeric strings. They replace the search fields so that
                // getData requests the month now shown.
                searchYear = Integer.parseInt(year);
                searchMonth = Integer.parseInt(month);
                getData();
            }
        });
        calendar_view.setClickDataListener(new ClickDataListener() {
            @Override
            public void clickData(String year, String month, String day, int position) {
                searchYear = Integer.parseInt(year);
                searchMonth = Integer.parseInt(month);
                searchDay = Integer.parseInt(day);
                mPosition = position;

                Intent intent = new Intent(context,AlertRecordDayActivity.class);
                intent.putExtra("year",year);
                intent.putExtra("month",month);
                intent.putExtra("day",day);
                startActivity(intent);
            }
        });
    }

    /**
     * Year, month and day are read before calendar.setTime moves the calendar to the 1st of the
     * month. In the reverse order searchDay would always be 1.
     */
    private void initData() {
        Calendar calendar = Calendar.getInstance();
        searchYear = calendar.get(Calendar.YEAR);
        searchMonth = calendar.get(Calendar.MONTH) + 1;
        searchDay = calendar.get(Calendar.DATE);

        SimpleDateFormat ft = new SimpleDateFormat ("yyyy年MM月dd日");
        Date date = null;
        int day = 0;

        try {
            // Keeps the first 8 characters, the "yyyy年MM月" part, and appends "01日" to get the 1st
            // of this month. If the text does not match that pattern, ParseException leaves day at
            // 0.
            date = ft.parse(TimeTools.getCurTime().substring(0,8) + "01日");
            calendar.setTime(date);
            // DAY_OF_WEEK counts Sunday as 1, so day is the weekday offset of the 1st with Sunday
            // as 0.
            day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If the 1st is a Wednesday, day is 3, and the 15th gives 15 + 3 - 1 = 17. If parsing
        // failed, the position is searchDay - 1.
        mPosition  = searchDay + day - 1 ;
        calendar_view.setTime(searchYear,searchMonth , searchDay , mPosition);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    private void getData(){
        // The dialog is dismissed in onSuccess and onError.
        final Dialog dialog = Util.createProgressDialog(context, "正在请求");
        dialog.show();
        addXUtilThread(DischargeModel.getUnloadPlaStatusByMonth(context, searchYear+"",searchMonth+"", new OnRequestListener<AlertRecordCountBean>() {
            @Override
            public void onSuccess(AlertRecordCountBean alertRecordCountBean) {
                dialog.dismiss();
                // notifyData is only called when the month has at least one record.
                if(alertRecordCountBean != null && alertRecordCountBean.recordList != null && alertRecordCountBean.recordList.size() > 0){
                    List<Date> dates = new ArrayList<>();
                    List<String> data = new ArrayList<>();
                    for (int i = 0;i < alertRecordCountBean.recordList.size();i++){
                        // Record dates come as "yyyyMMdd" and are reshaped to "yyyy-MM-dd" for
                        // BAR_YMD. dates and data stay parallel: entry i of one matches entry i of
                        // the other.
                        Date date = TimeTools.parseDate(alertRecordCountBean.recordList.get(i).date.substring(0,4) + "-" +alertRecordCountBean.recordList.get(i).date.substring(4,6) + "-"+alertRecordCountBean.recordList.get(i).date.substring(6,8),TimeTools.BAR_YMD);
                        data.add(alertRecordCountBean.recordList.get(i).day_status);
                        dates.add(date);
                    }
                    calendar_view.notifyData(dates,data);
                }
                if(alertRecordCountBean != null && alertRecordCountBean.annualStatistic != null ){
                    annualStatisticBeanList = alertRecordCountBean.annualStatistic;
                    if(annualStatisticBeanList.size() >0 ){
                        // Labels are built before the columns so that label i sits under column i.
                        getAxisXLables();
                        generateDefaultData();
                    }else{
                        // An empty statistic list hides the chart instead of drawing an empty one.
                        column_chart_view.setVisibility(View.GONE);
                    }
                }else{
                    column_chart_view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String error) {
                ToastUtils.shortgmsg(context, "" + error);
                dialog.dismiss();
            }

            @Override
            public void onTimeOut(String error) {

            }
        }));
    }
    /**
     * X 轴的标注
     * */
    private void getAxisXLables() {
        // Cleared first so that a refetch does not append a second set of labels.
        mRectAxisXValues.clear();
        for (int i = 0; i < annualStatisticBeanList.size(); i++) {

            // month is "yyyyMM". Parsing characters 4 to 6 as an int drops the leading zero, so
            // "03" becomes "3月".
            String substring = annualStatisticBeanList.get(i).month.substring(4,6);

            mRectAxisXValues.add(new AxisValue(i).setLabel(Integer.parseInt(substring)  + "月"));
        }
    }

    /**
     * 柱状图的数据
     */
    private void generateDefaultData() {

        getMax();

        List<Column> columns = new ArrayList<>();
        for (int i = 0; i < annualStatisticBeanList.size(); i++) {
            List<SubcolumnValue> values = new ArrayList<>();
            // Exactly one subcolumn per month, so each column is a single bar.
            for (int j = 0; j < 1; j++) {

                values.add(new SubcolumnValue(TextUtils.isEmpty(annualStatisticBeanList.get(i).count) ? 0f : Float.parseFloat(annualStatisticBeanList.get(i).count),
                        Color.parseColor("#62a5e9")));
            }
            Column column = new Column(values);
            column.setHasLabels(true);
            column.setHasLabelsOnlyForSelected(false);
            columns.add(column);
        }
        data = new ColumnChartData(columns);

        //X轴
        Axis axisX = new Axis().setValues(mRectAxisXValues);
        //Y轴
        Axis axisY = new Axis().setHasLines(true);

        // Y labels get at least two characters of width. Above that they get the digit count of
        // max; for example, 356 gives 3.
        if( max < 10){
            axisY.setMaxLabelChars(2);

        }else{
            axisY.setMaxLabelChars((max + "").length());
        }
        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);
        data.setFillRatio(0.5f);
        column_chart_view.setColumnChartData(data);
        // The viewport starts at 0, tops out at the rounded-up max from get, and spans one unit
        // per column. Setting it as both maximum and current, with zoom off, keeps the whole range
        // in view.
        Viewport v = new Viewport(column_chart_view.getMaximumViewport());
        v.bottom = 0;
        v.top = get(max + "");
        v.right = annualStatisticBeanList.size();
        column_chart_view.setMaximumViewport(v);
        column_chart_view.setCurrentViewport(v);
        column_chart_view.setZoomEnabled(false);

        column_chart_view.setVisibility(View.VISIBLE);
    }

    /**
     * Empty counts are skipped. Any other count must be an integer string, since parseInt throws
     * otherwise.
     */
    private void getMax(){
        for (int i = 0; i < annualStatisticBeanList.size(); i++) {
            if(!TextUtils.isEmpty(annualStatisticBeanList.get(i).count) && max < Integer.parseInt(annualStatisticBeanList.get(i).count)){
                max = Integer.parseInt(annualStatisticBeanList.get(i).count);
            }
        }
    }
    /**
     * 传入最大值 获取最大的刻度之
     * */
    public int get(String max){
        // Rounds max up to the next leading digit followed by zeros: "356" gives 400, "95" gives
        // 100, and "9" gives 10. Results below 10, as for "0", become 10. max must be digits only,
        // since the first character is parsed as a digit.
        char[] chars = max.toCharArray();
        UtilLog.e("TAG","chars" + chars.length);
        String str = "";
        for (int i = 0;i<chars.length;i++){
            UtilLog.e("TAG","chars" + chars[i]);
            if(i == 0){
                int format = Integer.parseInt(String.valueOf(chars[i]));
                str = str + (format+1);
            }else{
                str = str + "0";
            }

            UtilLog.e("TAG","str" + str);
        }
        if(Integer.parseInt(str) < 10){
            return 10;
        }else{
            return  Integer.parseInt(str);
        }

    }
}
