package com.mellania.ejianli.ui.dailymanager.powermonitoring;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.LineChartBean;
import com.mellania.ejianli.bean.PowerDetailBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.NewLineChartView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Shows one meter's readings from the "electricBean" extra and a chart that overlays yesterday's
 * and today's consumption on one time-of-day axis.
 */
public class PowerElectricInfoActivity extends BaseActivity {

    private LinearLayout ll_all;

    private LinearLayout ll_top;
    private View view_top;
    private RelativeLayout rl_top;
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_update;
    private ScrollView scroll_view;
    private TextView tv_time;
    private TextView tv_update_time;
    private TextView tv_voltage_a;
    private TextView tv_current_a;
    private TextView tv_voltage_b;
    private TextView tv_current_b;
    private TextView tv_voltage_c;
    private TextView tv_current_c;
    private TextView tv_now_kwh;
    private TextView tv_lash_kwh;
    private TextView tv_power_consumption;
    private NewLineChartView line_chart_view;
    private TextView tv_last_day;
    private TextView tv_now_day;

    private List<PowerDetailBean.ElectricBean.FrontBean> frontBeanList;
    private List<PowerDetailBean.ElectricBean.FrontBean> todayBeanList;

    private PowerDetailBean.ElectricBean electricBean;

    private SimpleDateFormat formatter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power_electric_info);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // 透明状态栏
            StatusBarUtil.setImgTransparent(this);
        }

        /** 获取intent传值*/
        fetchIntent();
        /** findViewById*/
        bindViews();
        /** 设置监听事件*/
        setListener();
        /** 设置数据*/
        setData();
    }

    private void fetchIntent(){
        // setData reads this bean's fields without a null check, so the starting Intent must
        // always carry the "electricBean" extra.
        electricBean = (PowerDetailBean.ElectricBean)getIntent().getSerializableExtra("electricBean");
    }

    private void bindViews() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        view_top = findViewById(R.id.view_top);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_update = (TextView) findViewById(R.id.tv_update);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_update_time = (TextView) findViewById(R.id.tv_update_time);
        tv_voltage_a = (TextView) findViewById(R.id.tv_voltage_a);
        tv_current_a = (TextView) findViewById(R.id.tv_current_a);
        tv_voltage_b = (TextView) findViewById(R.id.tv_voltage_b);
        tv_current_b = (TextView) findViewById(R.id.tv_current_b);
        tv_voltage_c = (TextView) findViewById(R.id.tv_voltage_c);
        tv_current_c = (TextView) findViewById(R.id.tv_current_c);
        tv_now_kwh = (TextView) findViewById(R.id.tv_now_kwh);
        tv_lash_kwh = (TextView) findViewById(R.id.tv_lash_kwh);
        tv_power_consumption = (TextView) findViewById(R.id.tv_power_consumption);
        line_chart_view = (NewLineChartView) findViewById(R.id.line_chart_view);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            view_top.setVisibility(View.VISIBLE);
        }else{
            view_top.setVisibility(View.GONE);
        }
        tv_last_day = (TextView) findViewById(R.id.tv_last_day);
        tv_now_day = (TextView) findViewById(R.id.tv_now_day);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:// 返回
                finish();
                break;

            default:
                break;
        }
    }

    private void setData() {
        // getWeekOfDate also uses this formatter, so it can only be called after setData has
        // created it.
        formatter= new SimpleDateFormat("yyyy-MM-dd");

        // Current time in whole seconds; TimeTools takes and returns seconds as strings.
        String time = System.currentTimeMillis()/1000+"";
        /** 当前日期*/
        String ymData = TimeTools.parseTime(time+"",TimeTools.ZI_YMD);

        /** 当前日期开始时间*/
        String nowStartTime = TimeTools.createTime(ymData+" 00:00:00");
        /** 昨日*/
        String lastTime = TimeTools.createTime(ymData+" 00:00:00");
        // Yesterday's midnight is today's midnight minus 86400 s. For example, 1700006400 gives
        // 1699920000.
        String lastStartTime = (Long.parseLong(lastTime)-(24*60*60))+"";

        // Seconds are turned into milliseconds for Date.
        Date nowDate = new Date(Long.parseLong(nowStartTime)*1000);
        String nowTime = formatter.format(nowDate);

        /** 设置日期*/
        Calendar c = Calendar.getInstance();
        c.setTime(nowDate);
        int year = c.get(Calendar.YEAR);//3.获取年月日时分秒
        // Calendar months are 0-based. Month and day are zero-padded, so March 7 is shown as
        // "03-07".
        int month = c.get(Calendar.MONTH)+1;//月份是从0开始的，所以+1
        String monthStr = "";
        if(month<10){
            monthStr = "0"+month;
        }else{
            monthStr = ""+month;
        }
        int date = c.get(Calendar.DATE);
        String dateStr = "";
        if(date<10){
            dateStr = "0"+date;
        }else{
            dateStr = ""+date;
        }
        tv_now_day.setText(monthStr+"-"+dateStr);

        /** 设置昨日*/
        c.setTime(new Date(Long.parseLong(lastStartTime)*1000));
        int lastYear = c.get(Calendar.YEAR);//3.获取年月日时分秒
        int lastMonth = c.get(Calendar.MONTH)+1;//月份是从0开始的，所以+1
        String lastMonthStr = "";
        if(lastMonth<10){
            lastMonthStr = "0"+lastMonth;
        }else{
            lastMonthStr = ""+lastMonth;
        }
        int lastDate = c.get(Calendar.DATE);
        String lastDateStr = "";
        if(lastDate<10){
            lastDateStr = "0"+lastDate;
        }else{
            lastDateStr = ""+lastDate;
        }
        tv_last_day.setText(lastMonthStr+"-"+lastDateStr);

        // nowTime was produced by the same yyyy-MM-dd formatter that getWeekOfDate parses with, so
        // the round trip matches.
        if(!TextUtils.isEmpty(nowTime)){
            try {
                tv_time.setText(nowTime+"  "+getWeekOfDate(nowTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // An empty update time leaves only the label. Empty voltage, current and monthly values
        // below are shown as 0 with their unit.
        if(!TextUtils.isEmpty(electricBean.update_time)){
            tv_update_time.setText("数据更新时间："+ TimeTools.parseTime(electricBean.update_time,TimeTools.BAR_YMD));
        }else{
            tv_update_time.setText("数据更新时间：");
        }
        if(!TextUtils.isEmpty(electricBean.ady)){
            tv_voltage_a.setText("A相电压："+electricBean.ady+"V");
        }else{
            tv_voltage_a.setText("A相电压：0V");
        }
        if(!TextUtils.isEmpty(electricBean.bdy)){
            tv_voltage_b.setText("B相电压："+electricBean.bdy+"V");
        }else{
            tv_voltage_b.setText("B相电压：0V");
        }
        if(!TextUtils.isEmpty(electricBean.cdy)){
            tv_voltage_c.setText("C相电压："+electricBean.cdy+"V");
        }else{
            tv_voltage_c.setText("C相电压：0V");
        }
        if(!TextUtils.isEmpty(electricBean.adl)){
            tv_current_a.setText("A相电流："+electricBean.adl+"A");
        }else{
            tv_current_a.setText("A相电流：0A");
        }
        if(!TextUtils.isEmpty(electricBean.bdl)){
            tv_current_b.setText("B相电流："+electricBean.bdl+"A");
        }else{
            tv_current_b.setText("B相电流：0A");
        }
        if(!TextUtils.isEmpty(electricBean.cdl)){
            tv_current_c.setText("C相电流："+electricBean.cdl+"A");
        }else{
            tv_current_c.setText("C相电流：0A");
        }
        if(!TextUtils.isEmpty(electricBean.byydl)){
            tv_now_kwh.setText("本月用电量："+electricBean.byydl+"kW·h");
        }else{
            tv_now_kwh.setText("本月用电量：0kW·h");
        }
        if(!TextUtils.isEmpty(electricBean.syydl)){
            tv_lash_kwh.setText("上月用电量："+electricBean.syydl+"kW·h");
        }else{
            tv_lash_kwh.setText("上月用电量：0kW·h");
        }
        tv_power_consumption.setText("耗电量："+electricBean.yjdl+"kW·h");

        /** 设置列表*/
        if (electricBean.front != null && electricBean.front.size() > 0) {
            frontBeanList = electricBean.front;
        } else {
            frontBeanList = new ArrayList<>();
        }
        if (electricBean.today != null && electricBean.today.size() > 0) {
            todayBeanList = electricBean.today;
        } else {
            todayBeanList = new ArrayList<>();
        }

        // The chart is only given data when at least one series has points. Otherwise setInfo is
        // never called.
        if(frontBeanList.size() > 0 || todayBeanList.size() > 0){
            UtilLog.e("TAG",nowStartTime +"++"+lastStartTime);
            List<LineChartBean> listData = new ArrayList<>();
            // Yesterday's series (blue) is measured from yesterday's midnight, and today's (green)
            // from today's midnight, so both lines share the same time-of-day x axis.
            if(frontBeanList.size() > 0){
                PowerDetailBean.ElectricBean.FrontBean frontBean;
                LineChartBean lineChartBean = new LineChartBean();
                lineChartBean.color = "#62a5e9";
                lineChartBean.chartBeanList = new ArrayList<>();
                for(int i = 0; i < frontBeanList.size(); i++){
                    frontBean = frontBeanList.get(i);
                    /** x轴为当天时刻 单位分钟*/
                    long x = (Long.parseLong(frontBean.record_time)-Long.parseLong(lastStartTime))/60;
                    LineChartBean.ChartBean chartBean = new LineChartBean.ChartBean();
                    chartBean.x = x+"";
                    /** y 轴值*/
                    chartBean.y = frontBean.ydl;
                    /** 画圆*/
                    chartBean.isCircle = "1";
                    lineChartBean.chartBeanList.add(chartBean);
                }
                listData.add(lineChartBean);
            }
            if(todayBeanList.size() > 0){
                PowerDetailBean.ElectricBean.FrontBean frontBean;
                LineChartBean lineChartBean = new LineChartBean();
                lineChartBean.color = "#6ec76c";
                lineChartBean.chartBeanList = new ArrayList<>();
                for(int i = 0; i < todayBeanList.size(); i++){
                    frontBean = todayBeanList.get(i);
                    /** x轴为当天时刻 单位分钟*/
                    long x = (Long.parseLong(frontBean.record_time)-Long.parseLong(nowStartTime))/60;
                    LineChartBean.ChartBean chartBean = new LineChartBean.ChartBean();
                    chartBean.x = x+"";
                    /** y 轴值*/
                    chartBean.y = frontBean.ydl;
                    /** 画圆*/
                    chartBean.isCircle = "1";
                    lineChartBean.chartBeanList.add(chartBean);
                }
                listData.add(lineChartBean);
            }
            line_chart_view.setInfo(listData);
        }
    }

    /**
     * 根据一个日期，返回是星期几的字符串
     */
    public String getWeekOfDate(String sdate) throws ParseException {
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        //再转换为时间
        Calendar c = Calendar.getInstance();
        c.setTime(formatter.parse(sdate));
        //因为星期日是第一天，所以要-1
        int w = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }

        return weekDays[w];
    }
}
