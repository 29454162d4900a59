package com.mellania.ejianli.ui.dailymanager.towercrane;

import android.content.Intent;
import android.graphics.Color;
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
import com.mellania.ejianli.bean.PowerDetailBean;
import com.mellania.ejianli.bean.TowerCraneDetailBean;
import com.mellania.ejianli.bean.TowerLoopCountBean;
import com.mellania.ejianli.bean.qhj.SelectEntity;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.dailymanager.projectwork.TowerVideoShowActivity;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.ColumnChartView;

/**
 * Description: 塔机详情
 */

public class TowerCraneInfoActivity extends BaseActivity {
    private TowerCraneDetailBean.SimpleInfoBean simpleInfoBean;
    private LinearLayout ll_all, ll_top;
    private View view_top;
    private RelativeLayout rl_top;
    private ImageView iv_back;
    private TextView tv_title;
    private ScrollView scroll_view;
    private ImageView iv_icon, iv_add_video;
    private TextView tv_small_length, tv_big_length, tv_tower_height, tv_x, tv_y, tv_multiplying_power,
            tv_height, tv_range, tv_turn, tv_weight, tv_speed, tv_angle, tv_time;  //小臂长 大臂长 塔高 x y 倍率 高度 幅度 回转 重量 风速 倾角 数据上传时间
    private ColumnChartView column_chart_view, column_chart_view2;
    private TextView tv_one, tv_two;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findViewById, since every view used below comes from this layout.
        setViewLoad(R.layout.activity_tower_crane_info, R.id.ll_top, R.id.scroll_view);
        //沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        // The intent must carry "simpleInfoBean"; every later step reads it without a null check.
        fetchIntent();
        bindViews();
        setListener();
        // Source "2" loads loop and warning statistics first and calls setData only on success;
        // source "6" has no statistics and fills the page at once. Any other source leaves the
        // page unfilled.
        if ("2".equals(simpleInfoBean.device_from)) {
            getData();
        } else if ("6".equals(simpleInfoBean.device_from)) {
            setData();
        }
    }

    /**
     * 接收意图
     */

    private void fetchIntent() {
        Intent localIntent = this.getIntent();
        simpleInfoBean = (TowerCraneDetailBean.SimpleInfoBean) localIntent.getSerializableExtra("simpleInfoBean");
    }

    private void bindViews() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        view_top = findViewById(R.id.view_top);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);

        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        iv_add_video = (ImageView) findViewById(R.id.iv_add_video);
        tv_small_length = (TextView) findViewById(R.id.tv_small_length);   //小臂长
        tv_big_length = (TextView) findViewById(R.id.tv_big_length); //大臂长
        tv_tower_height = (TextView) findViewById(R.id.tv_tower_height); //塔高
        tv_x = (TextView) findViewById(R.id.tv_x);//x
        tv_y = (TextView) findViewById(R.id.tv_y);//y
        tv_multiplying_power = (TextView) findViewById(R.id.tv_multiplying_power);//倍率
        tv_height = (TextView) findViewById(R.id.tv_height);//高度
        tv_range = (TextView) findViewById(R.id.tv_range);//幅度
        tv_turn = (TextView) findViewById(R.id.tv_turn);//回转
        tv_weight = (TextView) findViewById(R.id.tv_weight);//重量
        tv_speed = (TextView) findViewById(R.id.tv_speed);//风速
        tv_angle = (TextView) findViewById(R.id.tv_angle);//倾角
        tv_time = (TextView) findViewById(R.id.tv_time);//数据上传时间
        column_chart_view=(ColumnChartView)findViewById(R.id.column_chart_view);
        column_chart_view2=(ColumnChartView)findViewById(R.id.column_chart_view2);
        // The spacer is shown only on API 21 and above, matching the transparent status bar set in
        // onCreate, so content does not sit under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }

        tv_one = (TextView) findViewById(R.id.tv_one);//循环统计
        tv_two = (TextView) findViewById(R.id.tv_two);//报警统计

    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_add_video.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_add_video:
                // The video screen is keyed by the same smart_device_id used to fetch the
                // statistics.
                Intent intent = new Intent(context, TowerVideoShowActivity.class);
                intent.putExtra("smart_device_id", simpleInfoBean.smart_device_id);
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取循环及报警统计数据
     */
    private void getData() {
        loadStart();
        OnRequestListener<TowerLoopCountBean> listener = new OnRequestListener<TowerLoopCountBean>() {

            @Override
            public void onSuccess(TowerLoopCountBean result) {
                loadSuccess();
                // Stored before setData, because setData reads towerLoopCountBean for both charts.
                towerLoopCountBean = result;
                setData();
            }

            @Override
            public void onTimeOut(String msg) {

            }

            @Override
            public void onError(String error) {
                // On error the page switches to the no-network state and setData is never called,
                // so the device fields stay empty.
                ToastUtils.shortgmsg(context, "" + error);
                loadNonet();

            }
        };
        addXUtilThread(TowerCraneModel.getTowerCraneLoop(context, simpleInfoBean.smart_device_id, listener));
    }

    /**
     * Stays null for source "6", which is why only the source "2" branch of setData reads it.
     */
    private TowerLoopCountBean towerLoopCountBean;
    private List<PowerDetailBean.ElectricBean.FrontBean> frontBeanList;
    private List<PowerDetailBean.ElectricBean.FrontBean> todayBeanList;

    private void setData() {
        tv_title.setText(simpleInfoBean.device_sn);
        // Each field falls back to its bare label when the value is null or empty, so a missing
        // value never shows as "null".
        if (!TextUtils.isEmpty(simpleInfoBean.balance_arm_length)) {
            tv_small_length.setText("小臂长（m）" + simpleInfoBean.balance_arm_length);
        } else {
            tv_small_length.setText("小臂长（m）");
        }
        if (!TextUtils.isEmpty(simpleInfoBean.boom_length)) {
            tv_big_length.setText("大臂长（m）" + simpleInfoBean.boom_length);
        } else {
            tv_big_length.setText("大臂长（m）");
        }
        if (!TextUtils.isEmpty(simpleInfoBean.hat_height)) {
            tv_tower_height.setText("塔高（m）" + simpleInfoBean.hat_height);
        } else {
            tv_tower_height.setText("塔高（m）");
        }
        if (!TextUtils.isEmpty(simpleInfoBean.x_coordinat)) {
            tv_x.setText("坐标X（m）" + simpleInfoBean.x_coordinat);
        } else {
            tv_x.setText("坐标X（m）");
        }
        if (!TextUtils.isEmpty(simpleInfoBean.y_coordinate)) {
            tv_y.setText("坐标Y（m）" + simpleInfoBean.y_coordinate);
        } else {
            tv_y.setText("坐标Y（m）");
        }
        if (!TextUtils.isEmpty(simpleInfoBean.rope_ratio)) {
            tv_multiplying_power.setText("倍率  " + simpleInfoBean.rope_ratio);
        } else {
            tv_multiplying_power.setText("倍率  ");
        }
        if (!TextUtils.isEmpty(simpleInfoBean.height)) {
            tv_height.setText("高度  " + simpleInfoBean.height + "m");
        } else {
            tv_height.setText("高度  ");
        }
        if (!TextUtils.isEmpty(simpleInfoBean.amplitude)) {
            tv_range.setText("幅度  " + simpleInfoBean.amplitude + "m");
        } else {
            tv_range.setText("幅度  ");
        }
        if (!TextUtils.isEmpty(simpleInfoBean.rotation)) {
            tv_turn.setText("回转  " + simpleInfoBean.rotation + "°");
        } else {
            tv_turn.setText("回转  ");
        }
        if (!TextUtils.isEmpty(simpleInfoBean.load)) {
            tv_weight.setText("重量  " + simpleInfoBean.load + "kg");
        } else {
            tv_weight.setText("重量  ");
        }
        if (!TextUtils.isEmpty(simpleInfoBean.wind_speed)) {
            tv_speed.setText("风速  " + simpleInfoBean.wind_speed + "m/s");
        } else {
            tv_speed.setText("风速  ");
        }
        if ("2".equals(simpleInfoBean.device_from)) {
            if (!TextUtils.isEmpty(simpleInfoBean.timestamp)) {
                // For source "2" the whole timestamp is formatted. Source "6" below uses only its
                // first 10 characters.
                tv_time.setText("数据上传时间：" + TimeTools.parseTime(simpleInfoBean.timestamp, TimeTools.BAR_YMD_HMS));
            } else {
                tv_time.setText("数据上传时间：");
            }
            //报警统计
            if (towerLoopCountBean != null && towerLoopCountBean.warningCountList != null
                    && towerLoopCountBean.warningCountList.size() > 0) {
                tv_two.setVisibility(View.VISIBLE);
                setWarningData(towerLoopCountBean.warningCountList);
            } else {
                tv_two.setVisibility(View.VISIBLE);
                column_chart_view2.setVisibility(View.INVISIBLE);
            }

            //循环统计
            if (towerLoopCountBean != null && towerLoopCountBean.loopList != null &&
                    towerLoopCountBean.loopList.size() > 0) {
                tv_one.setVisibility(View.VISIBLE);
                setLoopData(towerLoopCountBean.loopList);
            } else {
                tv_one.setVisibility(View.VISIBLE);
                column_chart_view.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(simpleInfoBean.inclination)) {
                tv_angle.setText("倾角  " + simpleInfoBean.inclination + "°");
            } else {
                tv_angle.setText("倾角  ");
            }
        } else if ("6".equals(simpleInfoBean.device_from)) {
            if (!TextUtils.isEmpty(simpleInfoBean.timedata_insert_time)) {
                // timedata_insert_time must be at least 10 characters long, or substring throws
                // StringIndexOutOfBoundsException.
                tv_time.setText("数据上传时间：" + TimeTools.parseTime(simpleInfoBean.timedata_insert_time.substring(0, 10), TimeTools.BAR_YMD_HMS));
            } else {
                tv_time.setText("数据上传时间：");
            }
            // 此类设备不显示循环次数统计以及报警次数统计
            tv_two.setVisibility(View.GONE);
            column_chart_view2.setVisibility(View.GONE);
            tv_one.setVisibility(View.GONE);
            column_chart_view.setVisibility(View.GONE);

            // Source "6" hides the arm lengths, tower height, coordinates and rope ratio, and
            // takes the tilt from fall instead of inclination.
            tv_small_length.setVisibility(View.GONE);
            tv_big_length.setVisibility(View.GONE);
            tv_tower_height.setVisibility(View.GONE);
            tv_x.setVisibility(View.GONE);
            tv_y.setVisibility(View.GONE);
            tv_multiplying_power.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(simpleInfoBean.fall)) {
                tv_angle.setText("倾角  " + simpleInfoBean.fall + "°");
            } else {
                tv_angle.setText("倾角  ");
            }
        }


    }

    /**
     * 设置报警统计图
     */
    private void setWarningData(List<TowerLoopCountBean.WarningCountBean> warningCountList) {
        // Builds one column per day. The X labels use the column index i, so label i lines up with
        // column i.
        List<AxisValue> mAxisXValues = new ArrayList<>();
        List<SelectEntity> list = new ArrayList<>();
        for (int i = 0; i < warningCountList.size(); i++) {
            SelectEntity se = new SelectEntity();
            se.setCount(warningCountList.get(i).illegal_count);
            se.setObject(TimeTools.parseTime(warningCountList.get(i).day_time, TimeTools.BAR_YMD));
            se.setColor("#ec9ae5");
            list.add(se);
        }

        mAxisXValues.clear();
        for (int i = 0; i < list.size(); i++) {
            mAxisXValues.add(new AxisValue(i).setLabel((String) list.get(i).getObject()));
        }
        //纵坐标的最大值
        int max = 0;
        // Empty counts are skipped here, and any other count must be integer text, or parseInt
        // throws NumberFormatException. max starts at 0, so it is never negative.
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(list.get(i).getCount())) {
                if (max < Integer.parseInt(list.get(i).getCount())) {
                    max = Integer.parseInt(list.get(i).getCount());
                }
            }
        }

        List<Column> columns = new ArrayList<Column>();
        List<SubcolumnValue> values;
        for (int i = 0; i < list.size(); i++) {
            values = new ArrayList<SubcolumnValue>();
            // Runs exactly once, giving each column a single bar.
            for (int j = 0; j < 1; ++j) {
                values.add(new SubcolumnValue(TextUtils.isEmpty(list.get(i).getCount()) ? 0f : Float.parseFloat(list.get(i).getCount()), Color.parseColor(list.get(i).getColor())));
            }
            Column column = new Column(values);
            column.setHasLabels(true);
            column.setHasLabelsOnlyForSelected(false);
            columns.add(column);
        }
        ColumnChartData data = new ColumnChartData(columns);
        Axis axisX = new Axis().setValues(mAxisXValues);
        data.setAxisXBottom(axisX);

        Axis axisY = new Axis().setHasLines(true);
        // The Y labels reserve at least 2 characters, otherwise as many as max has digits (for
        // example 3 for 250), so the largest label is not cut off.
        if (max < 10) {
            axisY.setMaxLabelChars(2);
        } else {
            axisY.setMaxLabelChars(("" + max).length());
        }
        data.setAxisYLeft(axisY);
        // set data
        data.setFillRatio(0.5f);

        // reset viewport
        column_chart_view2.setColumnChartData(data);
        Viewport v = new Viewport(column_chart_view2.getMaximumViewport());
        v.bottom = 0;
        // The top is max rounded up by get(), for example max 37 gives 40, so the tallest bar
        // always stays below the top edge.
        v.top = get("" + max);
        // right = column count, so every column fits in view at once.
        v.right = list.size();

        column_chart_view2.setMaximumViewport(v);
        column_chart_view2.setCurrentViewport(v);
        // Zoom is off so the fixed viewport set above cannot be changed by gestures.
        column_chart_view2.setZoomEnabled(false);
        column_chart_view2.setVisibility(View.VISIBLE);
    }

    /**
     * 设置循环次数统计图
     */

    private void setLoopData(List<TowerLoopCountBean.LoopBean> loopList) {
        // Same chart build as setWarningData, but each column is one loop's max_load and is
        // labelled with its loading time.
        List<AxisValue> mAxisXValues = new ArrayList<>();
        List<SelectEntity> list = new ArrayList<>();
        for (int i = 0; i < loopList.size(); i++) {
            SelectEntity se = new SelectEntity();
            se.setCount(loopList.get(i).max_load);
            se.setObject(TimeTools.parseTime(loopList.get(i).loading_timestamp, TimeTools.BAR_YMD) + "\n" +
                    TimeTools.parseTime(loopList.get(i).loading_timestamp, TimeTools.BAR_YMD_HMS).substring(11, 15));
            se.setColor("#cc5f61");
            list.add(se);
        }
        mAxisXValues.clear();
        for (int i = 0; i < list.size(); i++) {
            mAxisXValues.add(new AxisValue(i).setLabel((String) list.get(i).getObject()));
        }

        //纵坐标的最大值
        int max = 0;
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(list.get(i).getCount())) {
                if (max < Integer.parseInt(list.get(i).getCount())) {
                    max = Integer.parseInt(list.get(i).getCount());
                }
            }
        }

        List<Column> columns = new ArrayList<Column>();
        List<SubcolumnValue> values;
        for (int i = 0; i < list.size(); i++) {
            values = new ArrayList<SubcolumnValue>();
            for (int j = 0; j < 1; ++j) {
                values.add(new SubcolumnValue(TextUtils.isEmpty(list.get(i).getCount()) ? 0f : Float.parseFloat(list.get(i).getCount()), Color.parseColor(list.get(i).getColor())));
            }
            Column column = new Column(values);
            column.setHasLabels(true);
            column.setHasLabelsOnlyForSelected(false);
            columns.add(column);
        }
        ColumnChartData data = new ColumnChartData(columns);
        Axis axisX = new Axis().setValues(mAxisXValues);
        data.setAxisXBottom(axisX);

        Axis axisY = new Axis().setHasLines(true);
        if (max < 10) {
            axisY.setMaxLabelChars(2);
        } else {
            axisY.setMaxLabelChars(("" + max).length());
        }
        data.setAxisYLeft(axisY);
        // set data
        data.setFillRatio(0.5f);

        // reset viewport
        column_chart_view.setColumnChartData(data);
        // As in setWarningData, the viewport is read only after the data has been set, and is then
        // pinned from 0 to get(max) across all columns.
        Viewport v = new Viewport(column_chart_view.getMaximumViewport());
        v.bottom = 0;
        v.top = get("" + max);
        v.right = list.size();

        column_chart_view.setMaximumViewport(v);
        column_chart_view.setCurrentViewport(v);
        column_chart_view.setZoomEnabled(false);
        column_chart_view.setVisibility(View.VISIBLE);

    }

    /**
     * 纵坐标上限：首位加一、其余位补零，最小为10
     */
    public int get(String y) {
        String str = "";
        char[] chars = y.toCharArray();
        UtilLog.e("TAG", "chars" + chars.length);
        for (int i = 0; i < chars.length; i++) {
            UtilLog.e("TAG", "chars" + chars[i]);
            // Examples: "37" gives "40", "95" gives "100" because 9+1 adds a digit, "250" gives
            // "300", and "0" gives "1", which the check below raises to 10.
            if (i == 0) {
                str += (Integer.parseInt(String.valueOf(chars[i])) + 1);
            } else {
                str += "0";
            }

            UtilLog.e("TAG", "str" + str);
        }
        // The floor of 10 keeps the axis from collapsing when every count is 0 to 8.
        if (Integer.parseInt(str) < 10) {
            return 10;
        } else {
            return Integer.parseInt(str);
        }


    }
}
