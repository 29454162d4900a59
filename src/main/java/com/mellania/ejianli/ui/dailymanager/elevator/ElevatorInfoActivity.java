package com.mellania.ejianli.ui.dailymanager.elevator;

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
import com.mellania.ejianli.bean.ElevatorDetailBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.TimeTools;

/**
 * Screen showing the most recent work loop of one elevator, taken from the ElevatorBean passed in
 * the "elevatorBean" extra. It only displays data and makes no network calls.
 */
public class ElevatorInfoActivity extends BaseActivity {
    private TextView tv_name;
    private TextView tv_identify;
    private TextView tv_time;
    private ElevatorDetailBean.ElevatorBean elevatorBean;
    private TextView tv_cycle_start_time;
    private TextView tv_cycle_end_time;
    private TextView tv_start_height;
    private TextView tv_stop_height;
    private TextView tv_status;
    private TextView tv_speed;
    private TextView tv_x;
    private TextView tv_y;
    private TextView tv_count;
    private TextView tv_weight;
    private ElevatorDetailBean.ElevatorBean.RecentlyLoopBean recentlyLoopBean;
    private ImageView iv_back;
    private TextView tv_title;
    private ScrollView scroll_view;
    private LinearLayout ll_all;
    private LinearLayout ll_top;
    private View view_top;
    private RelativeLayout rl_top;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elevator_info);
        // Applied only on API 21 and above. bindViews shows view_top under exactly the same
        // condition, so the two checks must stay in step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            StatusBarUtil.setImgTransparent(this);

        }
        // The order matters: the extra must be read before the null check below, and the views
        // must be bound before setListener and setData touch them.
        fetchIntent();
        bindViews();
        setListener();
        // With no bean or no recentlyLoop, setData is skipped and every field keeps whatever text
        // the layout defines.
        if (elevatorBean != null && elevatorBean.recentlyLoop != null) {
            recentlyLoopBean = elevatorBean.recentlyLoop;
            setData();
        }


    }

    /**
     * getSerializableExtra yields null when the extra is missing, and onCreate guards against
     * that.
     */
    private void fetchIntent() {
        elevatorBean = (ElevatorDetailBean.ElevatorBean) getIntent().getSerializableExtra("elevatorBean");
    }

    private void bindViews() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        view_top = findViewById(R.id.view_top);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        tv_cycle_start_time = (TextView) findViewById(R.id.tv_cycle_start_time);
        tv_cycle_end_time = (TextView) findViewById(R.id.tv_cycle_end_time);
        tv_start_height = (TextView) findViewById(R.id.tv_start_height);
        tv_stop_height = (TextView) findViewById(R.id.tv_stop_height);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_speed = (TextView) findViewById(R.id.tv_speed);
        tv_x = (TextView) findViewById(R.id.tv_x);
        tv_y = (TextView) findViewById(R.id.tv_y);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_weight = (TextView) findViewById(R.id.tv_weight);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_identify = (TextView) findViewById(R.id.tv_identify);
        tv_time = (TextView) findViewById(R.id.tv_time);
        // view_top is shown only where the status bar was made transparent, so the header sits
        // below the status bar area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            //沉浸状态栏
            view_top.setVisibility(View.VISIBLE);

        } else {
            view_top.setVisibility(View.GONE);

        }
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the back icon is handled here, and it just closes the screen.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Requires recentlyLoopBean to be non-null. Every field writes its label, so nothing is left
     * from the layout. Missing numeric values show "0" with the unit, while missing text or time
     * values show the bare label.
     */
    private void setData() {
        if (!TextUtils.isEmpty(recentlyLoopBean.start_loop_time)) {
            tv_cycle_start_time.setText("工作循环开始时间：" + TimeTools.parseTime(recentlyLoopBean.start_loop_time, TimeTools.BAR_YMD));
        } else {
            tv_cycle_start_time.setText("工作循环开始时间：");
        }
        if (!TextUtils.isEmpty(recentlyLoopBean.end_loop_time)) {
            tv_cycle_end_time.setText("工作循环结束时间：" + TimeTools.parseTime(recentlyLoopBean.end_loop_time, TimeTools.BAR_YMD));
        } else {
            tv_cycle_end_time.setText("工作循环结束时间：");
        }
        // Values are appended as received, with no numeric parsing, so a non-numeric string is
        // shown as is.
        if (!TextUtils.isEmpty(recentlyLoopBean.origin)) {
            tv_start_height.setText("开始运行高度：" + recentlyLoopBean.origin + "米");
        } else {
            tv_start_height.setText("开始运行高度：0米");
        }
        if (!TextUtils.isEmpty(recentlyLoopBean.destination)) {
            tv_stop_height.setText("停止运行高度：" + recentlyLoopBean.destination + "米");
        } else {
            tv_stop_height.setText("停止运行高度：0米");
        }
        // Only "1" (stopped), "2" (going up) and "3" (going down) are mapped. Any other value, or
        // an empty one, leaves just the label.
        if (!TextUtils.isEmpty(recentlyLoopBean.running_state)) {
            if ("1".equals(recentlyLoopBean.running_state)) {
                tv_status.setText("升降机状态：停止");
            } else if ("2".equals(recentlyLoopBean.running_state)) {
                tv_status.setText("升降机状态：上升");
            } else if ("3".equals(recentlyLoopBean.running_state)) {
                tv_status.setText("升降机状态：下降");
            } else {
                tv_status.setText("升降机状态：");
            }
        } else {
            tv_status.setText("升降机状态：");
        }
        if (!TextUtils.isEmpty(recentlyLoopBean.avg_speed)) {
            tv_speed.setText("运行速度：" + recentlyLoopBean.avg_speed + "m/s");
        } else {
            tv_speed.setText("运行速度：0m/s");
        }
        if (!TextUtils.isEmpty(recentlyLoopBean.x_incline)) {
            tv_x.setText("X向倾斜度：" + recentlyLoopBean.x_incline + "°");
        } else {
            tv_x.setText("X向倾斜度：0°");
        }
        if (!TextUtils.isEmpty(recentlyLoopBean.y_incline)) {
            tv_y.setText("Y向倾斜度：" + recentlyLoopBean.y_incline + "°");
        } else {
            tv_y.setText("Y向倾斜度：0°");
        }
        if (!TextUtils.isEmpty(recentlyLoopBean.load_people_number)) {
            tv_count.setText("升降机内人数：" + recentlyLoopBean.load_people_number + "人");
        } else {
            tv_count.setText("升降机内人数：0人");
        }
        if (!TextUtils.isEmpty(recentlyLoopBean.load)) {
            tv_weight.setText("本次运行载重：" + recentlyLoopBean.load + "kg");
        } else {
            tv_weight.setText("本次运行载重：0kg");
        }


        if (!TextUtils.isEmpty(recentlyLoopBean.driver_name)) {
            tv_name.setText("驾驶员姓名：" + recentlyLoopBean.driver_name);
        } else {
            tv_name.setText("驾驶员姓名：");
        }
        if (!TextUtils.isEmpty(recentlyLoopBean.driver_idcard)) {
            tv_identify.setText("驾驶员身份证号：" + recentlyLoopBean.driver_idcard);
        } else {
            tv_identify.setText("驾驶员身份证号：");
        }
        // collect_time uses the same TimeTools.BAR_YMD formatting as the loop start and end times.
        if (!TextUtils.isEmpty(recentlyLoopBean.collect_time)) {
            tv_time.setText("数据更新时间：" + TimeTools.parseTime(recentlyLoopBean.collect_time, TimeTools.BAR_YMD));
        } else {
            tv_time.setText("数据更新时间：");
        }
    }
}
