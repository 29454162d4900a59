package com.mellania.ejianli.ui.dailymanager.towercrane;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.TowerCraneListBean;
import com.mellania.ejianli.bean.TowerStatisticBean;
import com.mellania.ejianli.bean.qhj.SelectEntity;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.TimePickerView;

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
 * Screen where the user picks tower crane devices, a date range and which count statistics to
 * show. It then draws one column chart per device from the returned report.
 */
public class TowerReportStatisticsActivity extends BaseActivity {

    private LinearLayout ll_all;
    private View view_top;
    private LinearLayout ll_top;
    private RelativeLayout rl_top;
    private ImageView iv_back;
    private LinearLayout ll_time;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private TextView tv_height;
    private TextView tv_weight;
    private TextView tv_speed;
    private TextView tv_dip;
    private TextView tv_fd_far;
    private TextView tv_fd_near;
    private TextView tv_fd_left;
    private TextView tv_fd_right;
    private TextView tv_gs_up;
    private TextView tv_gs_down;
    private TextView tv_gs_before;
    private TextView tv_gs_after;
    private TextView tv_gs_left;
    private TextView tv_gs_right;
    private TextView tv_pz_up;
    private TextView tv_pz_down;
    private TextView tv_pz_before;
    private TextView tv_pz_after;
    private TextView tv_pz_left;
    private TextView tv_pz_right;
    private TextView tv_select_device;
    private LinearLayout ll_chart;
    private TextView tv_search;
    private UnitAdapter unitAdapter;
    private List<TowerCraneListBean.TowerCraneBean> towerCraneList;
    private boolean isSelectAll;
    private ImageView iv_select_all;
    private String start_time;
    private String end_time;
    private String project_group_id;
    private PopupWindow pw_calibration;
    private Drawable drawableTrue;
    private Drawable drawableFalse;
    /**
     * Each statistic flag holds "1" when selected and "0" otherwise. Only these two string values
     * are compared anywhere.
     */
    private String weight = "1";
    private String dip = "0";
    private String speed = "0";
    private String height = "0";
    private String fd_far = "0";
    private String fd_near = "0";
    private String fd_left = "0";
    private String fd_right = "0";
    private String gs_up = "0";
    private String gs_down = "0";
    private String gs_before = "0";
    private String gs_after = "0";
    private String gs_left = "0";
    private String gs_right = "0";
    private String pz_up = "0";
    private String pz_down = "0";
    private String pz_before = "0";
    private String pz_after = "0";
    private String pz_left = "0";
    private String pz_right = "0";
    private Resources resources;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: views must be bound before setListener and initData use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tower_report_statistics);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 透明状态栏
            StatusBarUtil.setImgTransparent(TowerReportStatisticsActivity.this);
        }
        fetchIntent();
        bindViews();
        setListener();
        initData();
    }

    /**
     * project_group_id is read from SpUtils, not from the intent, and is an empty string when it
     * was never stored. It is sent when loading the device list.
     */
    private void fetchIntent() {
        SpUtils spUtils = SpUtils.getInstance(this);
        project_group_id = spUtils.getString("project_group_id", "");
    }

    private void bindViews() {
        view_top = findViewById(R.id.view_top);
        // The top spacer is shown only on the versions where onCreate makes the status bar
        // transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_height = (TextView) findViewById(R.id.tv_height);
        tv_weight = (TextView) findViewById(R.id.tv_weight);
        tv_speed = (TextView) findViewById(R.id.tv_speed);
        tv_dip = (TextView) findViewById(R.id.tv_dip);
        tv_fd_far = (TextView) findViewById(R.id.tv_fd_far);
        tv_fd_near = (TextView) findViewById(R.id.tv_fd_near);
        tv_fd_left = (TextView) findViewById(R.id.tv_fd_left);
        tv_fd_right = (TextView) findViewById(R.id.tv_fd_right);
        tv_gs_up = (TextView) findViewById(R.id.tv_gs_up);
        tv_gs_down = (TextView) findViewById(R.id.tv_gs_down);
        tv_gs_before = (TextView) findViewById(R.id.tv_gs_before);
        tv_gs_after = (TextView) findViewById(R.id.tv_gs_after);
        tv_gs_left = (TextView) findViewById(R.id.tv_gs_left);
        tv_gs_right = (TextView) findViewById(R.id.tv_gs_right);
        tv_pz_up = (TextView) findViewById(R.id.tv_pz_up);
        tv_pz_down = (TextView) findViewById(R.id.tv_pz_down);
        tv_pz_before = (TextView) findViewById(R.id.tv_pz_before);
        tv_pz_after = (TextView) findViewById(R.id.tv_pz_after);
        tv_pz_left = (TextView) findViewById(R.id.tv_pz_left);
        tv_pz_right = (TextView) findViewById(R.id.tv_pz_right);
        tv_select_device = (TextView) findViewById(R.id.tv_select_device);
        ll_chart = (LinearLayout) findViewById(R.id.ll_chart);
        tv_search = (TextView) findViewById(R.id.tv_search);
    }

    private void setListener() {
        // Every clickable view is routed to onClick below through the activity.
        iv_back.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        tv_height.setOnClickListener(this);
        tv_weight.setOnClickListener(this);
        tv_speed.setOnClickListener(this);
        tv_dip.setOnClickListener(this);
        tv_fd_far.setOnClickListener(this);
        tv_fd_near.setOnClickListener(this);
        tv_fd_left.setOnClickListener(this);
        tv_fd_right.setOnClickListener(this);
        tv_gs_up.setOnClickListener(this);
        tv_gs_down.setOnClickListener(this);
        tv_gs_before.setOnClickListener(this);
        tv_gs_after.setOnClickListener(this);
        tv_gs_left.setOnClickListener(this);
        tv_gs_right.setOnClickListener(this);
        tv_pz_up.setOnClickListener(this);
        tv_pz_down.setOnClickListener(this);
        tv_pz_before.setOnClickListener(this);
        tv_pz_after.setOnClickListener(this);
        tv_pz_left.setOnClickListener(this);
        tv_pz_right.setOnClickListener(this);
        tv_select_device.setOnClickListener(this);
        tv_search.setOnClickListener(this);
    }

    private void initData() {
        // 处理图片
        resources = getResources();
        // drawableTrue and drawableFalse are single instances shared by every option row. Each row
        // uses them with the same bounds.
        Drawable drawable = resources.getDrawable(R.drawable.order_grade_true);
        drawableTrue = drawable;
        // / 这一步必须要做,否则不会显示.
        drawableTrue.setBounds(0, 0, drawableTrue.getMinimumWidth(), drawableTrue.getMinimumHeight());
        drawable = resources.getDrawable(R.drawable.order_grade_false);
        drawableFalse = drawable;
        // / 这一步必须要做,否则不会显示.
        drawableFalse.setBounds(0, 0, drawableFalse.getMinimumWidth(), drawableFalse.getMinimumHeight());
        // 把TextView中图片的对应方位设置成刚才处理好的图片,对应方位的图片的位置依次为左上右下0,1,2,3.
        tv_height.setCompoundDrawables(null, null, drawableFalse, null);
        // 设置图片跟文字的间距.如果只处理一张图片其他传null即可.
        tv_height.setCompoundDrawablePadding(20);
        tv_dip.setCompoundDrawables(null, null, drawableFalse, null);
        tv_dip.setCompoundDrawablePadding(20);
        tv_speed.setCompoundDrawables(null, null, drawableFalse, null);
        tv_speed.setCompoundDrawablePadding(20);
        tv_weight.setCompoundDrawables(null, null, drawableTrue, null);
        tv_weight.setCompoundDrawablePadding(20);
        tv_fd_far.setCompoundDrawables(null, null, drawableFalse, null);
        tv_fd_far.setCompoundDrawablePadding(20);
        tv_fd_near.setCompoundDrawables(null, null, drawableFalse, null);
        tv_fd_near.setCompoundDrawablePadding(20);
        tv_fd_left.setCompoundDrawables(null, null, drawableFalse, null);
        tv_fd_left.setCompoundDrawablePadding(20);
        tv_fd_right.setCompoundDrawables(null, null, drawableFalse, null);
        tv_fd_right.setCompoundDrawablePadding(20);
        tv_gs_up.setCompoundDrawables(null, null, drawableFalse, null);
        tv_gs_up.setCompoundDrawablePadding(20);
        tv_gs_down.setCompoundDrawables(null, null, drawableFalse, null);
        tv_gs_down.setCompoundDrawablePadding(20);
        tv_gs_before.setCompoundDrawables(null, null, drawableFalse, null);
        tv_gs_before.setCompoundDrawablePadding(20);
        tv_gs_after.setCompoundDrawables(null, null, drawableFalse, null);
        tv_gs_after.setCompoundDrawablePadding(20);
        tv_gs_left.setCompoundDrawables(null, null, drawableFalse, null);
        tv_gs_left.setCompoundDrawablePadding(20);
        tv_gs_right.setCompoundDrawables(null, null, drawableFalse, null);
        tv_gs_right.setCompoundDrawablePadding(20);
        tv_pz_up.setCompoundDrawables(null, null, drawableFalse, null);
        tv_pz_up.setCompoundDrawablePadding(20);
        tv_pz_down.setCompoundDrawables(null, null, drawableFalse, null);
        tv_pz_down.setCompoundDrawablePadding(20);
        tv_pz_before.setCompoundDrawables(null, null, drawableFalse, null);
        tv_pz_before.setCompoundDrawablePadding(20);
        tv_pz_after.setCompoundDrawables(null, null, drawableFalse, null);
        tv_pz_after.setCompoundDrawablePadding(20);
        tv_pz_left.setCompoundDrawables(null, null, drawableFalse, null);
        tv_pz_left.setCompoundDrawablePadding(20);
        tv_pz_right.setCompoundDrawables(null, null, drawableFalse, null);
        tv_pz_right.setCompoundDrawablePadding(20);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Each option row toggles its flag between "0" and "1" and swaps the right-hand icon to
        // match. The flag, not the icon, decides what search and setData use.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_dip:
                if ("0".equals(dip)) {
                    dip = "1";
                    tv_dip.setCompoundDrawables(null, null, drawableTrue, null);
                    tv_dip.setCompoundDrawablePadding(20);
                } else {
                    dip = "0";
                    tv_dip.setCompoundDrawables(null, null, drawableFalse, null);
                    tv_dip.setCompoundDrawablePadding(20);
                }
                break;
            case R.id.tv_end_time:
                // Start and end share one picker and differ only in the type passed: 1 for start,
                // 2 for end.
                showMonthTimePicker(2, 1);
                break;
            case R.id.tv_height:
                if ("0".equals(height)) {
                    height = "1";
                    tv_height.setCompoundDrawables(null, null, drawableTrue, null);
                    tv_height.setCompoundDrawablePadding(20);
                } else {
                    height = "0";
                    tv_height.setCompoundDrawables(null, null, drawableFalse, null);
                    tv_height.setCompoundDrawablePadding(20);
                }
                break;
            case R.id.tv_search:
                // Search needs at least one statistic flag set to "1". Every flag is checked here,
                // so a new statistic must be added to this condition as well as to setData.
                if ("0".equals(weight) && "0".equals(dip) && "0".equals(speed) && "0".equals(height) && "0".equals(fd_far) && "0".equals(fd_near) && "0".equals(fd_left) && "0".equals(fd_right) && "0".equals(gs_up) && "0".equals(gs_down) && "0".equals(gs_before) && "0".equals(gs_after) && "0".equals(gs_left) && "0".equals(gs_right) && "0".equals(pz_up) && "0".equals(pz_down) && "0".equals(pz_before) && "0".equals(pz_after) && "0".equals(pz_left) && "0".equals(pz_right)) {
                    ToastUtils.shortgmsg(context, "至少选择一个统计类型！");
                    return;
                }
                // A null list means the device list was never loaded, because only getDeviceData
                // fills it.
                if (towerCraneList == null || towerCraneList.size() <= 0) {
                    ToastUtils.shortgmsg(context, "请选择平台！");
                    return;
                }
                // Having loaded devices is not enough; at least one must be ticked in the popup.
                boolean isEx = false;
                for (int i = 0; i < towerCraneList.size(); i++) {
                    if (towerCraneList.get(i).isSelected == true) {
                        isEx = true;
                        break;
                    }
                }
                if (isEx) {
                    search();
                } else {
                    ToastUtils.shortgmsg(context, "请选择平台！");
                }
                break;
            case R.id.tv_select_device:
                getDeviceData();
                break;
            case R.id.tv_speed:
                if ("0".equals(speed)) {
                    speed = "1";
                    tv_speed.setCompoundDrawables(null, null, drawableTrue, null);
                    tv_speed.setCompoundDrawablePadding(20);
                } else {
                    speed = "0";
                    tv_speed.setCompoundDrawables(null, null, drawableFalse, null);
                    tv_speed.setCompoundDrawablePadding(20);
                }
                break;
            case R.id.tv_start_time:
                showMonthTimePicker(1, 1);
                break;
            case R.id.tv_weight:
                if ("0".equals(weight)) {
                    weight = "1";
                    tv_weight.setCompoundDrawables(null, null, drawableTrue, null);
                    tv_weight.setCompoundDrawablePadding(20);
                } else {
                    weight = "0";
                    tv_weight.setCompoundDrawables(null, null, drawableFalse, null);
                    tv_weight.setCompoundDrawablePadding(20);
                }
                break;
            case R.id.tv_fd_far:
                if ("0".equals(fd_far)) {
                    fd_far = "1";
                    tv_fd_far.setCompoundDrawables(null, null, drawableTrue, null);
                    tv_fd_far.setCompoundDrawablePadding(20);
                } else {
                    fd_far = "0";
                    tv_fd_far.setCompoundDrawables(null, null, drawableFalse, null);
                    tv_fd_far.setCompoundDrawablePadding(20);
                }
                break;
            case R.id.tv_fd_left:
                if ("0".equals(fd_left)) {
                    fd_left = "1";
                    tv_fd_left.setCompoundDrawables(null, null, drawableTrue, null);
                    tv_fd_left.setCompoundDrawablePadding(20);
                } else {
                    fd_left = "0";
                    tv_fd_left.setCompoundDrawables(null, null, drawableFalse, null);
                    tv_fd_left.setCompoundDrawablePadding(20);
                }
                break;
            case R.id.tv_fd_near:
                if ("0".equals(fd_near)) {
                    fd_near = "1";
                    tv_fd_near.setCompoundDrawables(null, null, drawableTrue, null);
                    tv_fd_near.setCompoundDrawablePadding(20);
                } else {
                    fd_near = "0";
                    tv_fd_near.setCompoundDrawables(null, null, drawableFalse, null);
                    tv_fd_near.setCompoundDrawablePadding(20);
                }
                break;
            case R.id.tv_fd_right:
                if ("0".equals(fd_right)) {
                    fd_right = "1";
                    tv_fd_right.setCompoundDrawables(null, null, drawableTrue, null);
                    tv_fd_right.setCompoundDrawablePadding(20);
                } else {
                    fd_right = "0";
                    tv_fd_right.setCompoundDrawables(null, null, drawableFalse, null);
                    tv_fd_right.setCompoundDrawablePadding(20);
                }
                break;
            case R.id.tv_gs_after:
                if ("0".equals(gs_after)) {
                    gs_after = "1";
                    tv_gs_after.setCompoundDrawables(null, null, drawableTrue, null);
                    tv_gs_after.setCompoundDrawablePadding(20);
                } else {
                    gs_after = "0";
                    tv_gs_after.setCompoundDrawables(null, null, drawableFalse, null);
                    tv_gs_after.setCompoundDrawablePadding(20);
                }
                break;
            case R.id.tv_gs_before:
                if ("0".equals(gs_before)) {
                    gs_before = "1";
                    tv_gs_before.setCompoundDrawables(null, null, drawableTrue, null);
                    tv_gs_before.setCompoundDrawablePadding(20);
                } else {
                    gs_before = "0";
                    tv_gs_before.setCompoundDrawables(null, null, drawableFalse, null);
                    tv_gs_before.setCompoundDrawablePadding(20);
                }
                break;
            case R.id.tv_gs_down:
                if ("0".equals(gs_down)) {
                    gs_down = "1";
                    tv_gs_down.setCompoundDrawables(null, null, drawableTrue, null);
                    tv_gs_down.setCompoundDrawablePadding(20);
                } else {
                    gs_down = "0";
                    tv_gs_down.setCompoundDrawables(null, null, drawableFalse, null);
                    tv_gs_down.setCompoundDrawablePadding(20);
                }
                break;
            case R.id.tv_gs_left:
                if ("0".equals(gs_left)) {
                    gs_left = "1";
                    tv_gs_left.setCompoundDrawables(null, null, drawableTrue, null);
                    tv_gs_left.setCompoundDrawablePadding(20);
                } else {
                    gs_left = "0";
                    tv_gs_left.setCompoundDrawables(null, null, drawableFalse, null);
                    tv_gs_left.setCompoundDrawablePadding(20);
                }
                break;
            case R.id.tv_gs_right:
                if ("0".equals(gs_right)) {
                    gs_right = "1";
                    tv_gs_right.setCompoundDrawables(null, null, drawableTrue, null);
                    tv_gs_right.setCompoundDrawablePadding(20);
                } else {
                    gs_right = "0";
                    tv_gs_right.setCompoundDrawables(null, null, drawableFalse, null);
                    tv_gs_right.setCompoundDrawablePadding(20);
                }
                break;
            case R.id.tv_gs_up:
                if ("0".equals(gs_up)) {
                    gs_up = "1";
                    tv_gs_up.setCompoundDrawables(null, null, drawableTrue, null);
                    tv_gs_up.setCompoundDrawablePadding(20);
                } else {
                    gs_up = "0";
                    tv_gs_up.setCompoundDrawables(null, null, drawableFalse, null);
                    tv_gs_up.setCompoundDrawablePadding(20);
                }
                break;
            case R.id.tv_pz_after:
                if ("0".equals(pz_after)) {
                    pz_after = "1";
                    tv_pz_after.setCompoundDrawables(null, null, drawableTrue, null);
                    tv_pz_after.setCompoundDrawablePadding(20);
                } else {
                    pz_after = "0";
                    tv_pz_after.setCompoundDrawables(null, null, drawableFalse, null);
                    tv_pz_after.setCompoundDrawablePadding(20);
                }
                break;
            case R.id.tv_pz_before:
                if ("0".equals(pz_before)) {
                    pz_before = "1";
                    tv_pz_before.setCompoundDrawables(null, null, drawableTrue, null);
                    tv_pz_before.setCompoundDrawablePadding(20);
                } else {
                    pz_before = "0";
                    tv_pz_before.setCompoundDrawables(null, null, drawableFalse, null);
                    tv_pz_before.setCompoundDrawablePadding(20);
                }
                break;
            case R.id.tv_pz_down:
                if ("0".equals(pz_down)) {
                    pz_down = "1";
                    tv_pz_down.setCompoundDrawables(null, null, drawableTrue, null);
                    tv_pz_down.setCompoundDrawablePadding(20);
                } else {
                    pz_down = "0";
                    tv_pz_down.setCompoundDrawables(null, null, drawableFalse, null);
                    tv_pz_down.setCompoundDrawablePadding(20);
                }
                break;
            case R.id.tv_pz_left:
                if ("0".equals(pz_left)) {
                    pz_left = "1";
                    tv_pz_left.setCompoundDrawables(null, null, drawableTrue, null);
                    tv_pz_left.setCompoundDrawablePadding(20);
                } else {
                    pz_left = "0";
                    tv_pz_left.setCompoundDrawables(null, null, drawableFalse, null);
                    tv_pz_left.setCompoundDrawablePadding(20);
                }
                break;
            case R.id.tv_pz_right:
                if ("0".equals(pz_right)) {
                    pz_right = "1";
                    tv_pz_right.setCompoundDrawables(null, null, drawableTrue, null);
                    tv_pz_right.setCompoundDrawablePadding(20);
                } else {
                    pz_right = "0";
                    tv_pz_right.setCompoundDrawables(null, null, drawableFalse, null);
                    tv_pz_right.setCompoundDrawablePadding(20);
                }
                break;
            case R.id.tv_pz_up:
                if ("0".equals(pz_up)) {
                    pz_up = "1";
                    tv_pz_up.setCompoundDrawables(null, null, drawableTrue, null);
                    tv_pz_up.setCompoundDrawablePadding(20);
                } else {
                    pz_up = "0";
                    tv_pz_up.setCompoundDrawables(null, null, drawableFalse, null);
                    tv_pz_up.setCompoundDrawablePadding(20);
                }
                break;
            default:
                break;
        }
    }

    private void search() {
        // The selected devices' smart_device_id values are joined into one comma-separated string,
        // so ids 12, 15 and 20 give "12,15,20". The first id is added without a leading comma.
        String smart_device_ids = "";
        for (int i = 0; i < towerCraneList.size(); i++) {
            if (towerCraneList.get(i).isSelected) {
                if (TextUtils.isEmpty(smart_device_ids)) {
                    smart_device_ids = towerCraneList.get(i).smart_device_id;
                } else {
                    smart_device_ids = smart_device_ids + "," + towerCraneList.get(i).smart_device_id;
                }
            }
        }
        // The progress dialog is dismissed on both success and error.
        final Dialog dialog = Util.createProgressDialog(context, "正在获取");
        dialog.show();
        // The request sends start_time and end_time as they are. Both stay null until a date is
        // submitted or cleared.
        addXUtilThread(TowerCraneModel.getTowerCraneReport(context, smart_device_ids, start_time, end_time, new OnRequestListener<TowerStatisticBean>() {
            @Override
            public void onSuccess(TowerStatisticBean towerStatisticBean) {
                dialog.dismiss();
                if (towerStatisticBean.report != null && towerStatisticBean.report.size() > 0) {
                    // Old charts are removed first, so a repeated search replaces them instead of
                    // stacking below them.
                    ll_chart.removeAllViews();
                    // There is one chart row per report entry, titled with its device_sn. Each
                    // chart is drawn from the statistic flags as they are when the response
                    // arrives, not when search was pressed.
                    for (int i = 0; i < towerStatisticBean.report.size(); i++) {
                        View view = View.inflate(context, R.layout.item_elevator_line_chart, null);
                        TextView tvElevator = (TextView) view.findViewById(R.id.tv_name);
                        ColumnChartView columnChartView = (ColumnChartView) view.findViewById(R.id.column_chart_view);
                        tvElevator.setText(towerStatisticBean.report.get(i).device_sn);
                        setData(columnChartView, towerStatisticBean.report.get(i));
                        ll_chart.addView(view);
                    }
                    ll_chart.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.shortgmsg(context, "暂无数据！");
                    ll_chart.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String ex) {
                ToastUtils.shortgmsg(context, ex + "");
                dialog.dismiss();
            }

            @Override
            public void onTimeOut(String timeOut) {

            }
        }));
    }


    private void setData(ColumnChartView columnChartView, TowerStatisticBean.ReportResultBean reportResultBean) {
        List<AxisValue> axisCharValues = new ArrayList<AxisValue>();
        // One entry is added per statistic whose flag is "1", holding its count, chart label and
        // bar color. An empty count from the server is stored as "0".
        List<SelectEntity> colors = new ArrayList<>();
        if ("1".equals(height)) {
            SelectEntity entity = new SelectEntity();
            if (!TextUtils.isEmpty(reportResultBean.gdxw_count)) {
                entity.setCount(reportResultBean.gdxw_count);
            } else {
                entity.setCount("0");
            }
            entity.setObject("高度");
            entity.setColor("#e9b5b5");
            colors.add(entity);
        }
        if ("1".equals(weight)) {
            SelectEntity entity = new SelectEntity();
            if (!TextUtils.isEmpty(reportResultBean.zzxz_count)) {
                entity.setCount(reportResultBean.zzxz_count);
            } else {
                entity.setCount("0");
            }
            entity.setObject("载重");
            entity.setColor("#cf9292");
            colors.add(entity);
        }
        if ("1".equals(speed)) {
            SelectEntity entity = new SelectEntity();
            if (!TextUtils.isEmpty(reportResultBean.fsxz_count)) {
                entity.setCount(reportResultBean.fsxz_count);
            } else {
                entity.setCount("0");
            }
            entity.setObject("风速");
            entity.setColor("#e9c7b5");
            colors.add(entity);
        }
        if ("1".equals(dip)) {
            SelectEntity entity = new SelectEntity();
            if (!TextUtils.isEmpty(reportResultBean.qxxz_count)) {
                entity.setCount(reportResultBean.qxxz_count);
            } else {
                entity.setCount("0");
            }
            entity.setObject("倾斜");
            entity.setColor("#d3a186");
            colors.add(entity);
        }
        if ("1".equals(fd_far)) {
            SelectEntity entity = new SelectEntity();
            if (!TextUtils.isEmpty(reportResultBean.fdhzhxw_count)) {
                entity.setCount(reportResultBean.fdhzhxw_count);
            } else {
                entity.setCount("0");
            }
            entity.setObject("幅度远端");
            entity.setColor("#e8e2c0");
            colors.add(entity);
        }
        if ("1".equals(fd_near)) {
            SelectEntity entity = new SelectEntity();
            if (!TextUtils.isEmpty(reportResultBean.fdhzqxw_count)) {
                entity.setCount(reportResultBean.fdhzqxw_count);
            } else {
                entity.setCount("0");
            }
            entity.setObject("幅度近端");
            entity.setColor("#d8cd85");
            colors.add(entity);
        }
        if ("1".equals(fd_left)) {
            SelectEntity entity = new SelectEntity();
            if (!TextUtils.isEmpty(reportResultBean.fdhzzxw_count)) {
                entity.setCount(reportResultBean.fdhzzxw_count);
            } else {
                entity.setCount("0");
            }
            entity.setObject("幅度左端");
            entity.setColor("#d2e8c0");
            colors.add(entity);
        }
        if ("1".equals(fd_right)) {
            SelectEntity entity = new SelectEntity();
            if (!TextUtils.isEmpty(reportResultBean.fdhzyxw_count)) {
                entity.setCount(reportResultBean.fdhzyxw_count);
            } else {
                entity.setCount("0");
            }
            entity.setObject("幅度右端");
            entity.setColor("#b7d59f");
            colors.add(entity);
        }
        if ("1".equals(gs_up)) {
            SelectEntity entity = new SelectEntity();
            if (!TextUtils.isEmpty(reportResultBean.gssxw_count)) {
                entity.setCount(reportResultBean.gssxw_count);
            } else {
                entity.setCount("0");
            }
            entity.setObject("干涉上位");
            entity.setColor("#b9e1df");
            colors.add(entity);
        }
        if ("1".equals(gs_down)) {
            SelectEntity entity = new SelectEntity();
            if (!TextUtils.isEmpty(reportResultBean.gsxxw_count)) {
                entity.setCount(reportResultBean.gsxxw_count);
            } else {
                entity.setCount("0");
            }
            entity.setObject("干涉下位");
            entity.setColor("#88c6c3");
            colors.add(entity);
        }
        if ("1".equals(gs_before)) {
            SelectEntity entity = new SelectEntity();
            if (!TextUtils.isEmpty(reportResultBean.gsqxw_count)) {
                entity.setCount(reportResultBean.gsqxw_count);
            } else {
                entity.setCount("0");
            }
            entity.setObject("干涉前位");
            entity.setColor("#68a8a5");
            colors.add(entity);
        }
        if ("1".equals(gs_after)) {
            SelectEntity entity = new SelectEntity();
            if (!TextUtils.isEmpty(reportResultBean.gshxw_count)) {
                entity.setCount(reportResultBean.gshxw_count);
            } else {
                entity.setCount("0");
            }
            entity.setObject("干涉后位");
            entity.setColor("#50c2c0");
            colors.add(entity);
        }
        if ("1".equals(gs_left)) {
            SelectEntity entity = new SelectEntity();
            if (!TextUtils.isEmpty(reportResultBean.gszxw_count)) {
                entity.setCount(reportResultBean.gszxw_count);
            } else {
                entity.setCount("0");
            }
            entity.setObject("干涉左位");
            entity.setColor("#c2d6e8");
            colors.add(entity);
        }
        if ("1".equals(gs_right)) {
            SelectEntity entity = new SelectEntity();
            if (!TextUtils.isEmpty(reportResultBean.gsyxw_count)) {
                entity.setCount(reportResultBean.gsyxw_count);
            } else {
                entity.setCount("0");
            }
            entity.setObject("干涉右位");
            entity.setColor("#a2bed6");
            colors.add(entity);
        }
        if ("1".equals(pz_up)) {
            SelectEntity entity = new SelectEntity();
            if (!TextUtils.isEmpty(reportResultBean.pzsxw_count)) {
                entity.setCount(reportResultBean.pzsxw_count);
            } else {
                entity.setCount("0");
            }
            entity.setObject("碰撞上位");
            entity.setColor("#7c9ebc");
            colors.add(entity);
        }
        if ("1".equals(pz_down)) {
            SelectEntity entity = new SelectEntity();
            if (!TextUtils.isEmpty(reportResultBean.pzxxw_count)) {
                entity.setCount(reportResultBean.pzxxw_count);
            } else {
                entity.setCount("0");
            }
            entity.setObject("碰撞下位");
            entity.setColor("#689dc9");
            colors.add(entity);
        }
        if ("1".equals(pz_before)) {
            SelectEntity entity = new SelectEntity();
            if (!TextUtils.isEmpty(reportResultBean.pzqxw_count)) {
                entity.setCount(reportResultBean.pzqxw_count);
            } else {
                entity.setCount("0");
            }
            entity.setObject("碰撞前位");
            entity.setColor("#bdc4ea");
            colors.add(entity);
        }
        if ("1".equals(pz_after)) {
            SelectEntity entity = new SelectEntity();
            if (!TextUtils.isEmpty(reportResultBean.pzhxw_count)) {
                entity.setCount(reportResultBean.pzhxw_count);
            } else {
                entity.setCount("0");
            }
            entity.setObject("碰撞后位");
            entity.setColor("#9ba3ce");
            colors.add(entity);
        }
        if ("1".equals(pz_left)) {
            SelectEntity entity = new SelectEntity();
            if (!TextUtils.isEmpty(reportResultBean.pzzxw_count)) {
                entity.setCount(reportResultBean.pzzxw_count);
            } else {
                entity.setCount("0");
            }
            entity.setObject("碰撞左位");
            entity.setColor("#7d87b7");
            colors.add(entity);
        }
        if ("1".equals(pz_right)) {
            SelectEntity entity = new SelectEntity();
            if (!TextUtils.isEmpty(reportResultBean.pzyxw_count)) {
                entity.setCount(reportResultBean.pzyxw_count);
            } else {
                entity.setCount("0");
            }
            entity.setObject("碰撞右位");
            entity.setColor("#8490d1");
            colors.add(entity);
        }
        axisCharValues.clear();
        // Label i sits at x position i, which matches the i-th column built below. The order of
        // the checks above is therefore the left-to-right order of the bars.
        for (int i = 0; i < colors.size(); i++) {
            axisCharValues.add(new AxisValue(i).setLabel((String) colors.get(i).getObject()));
        }
        int k;
        // 最大值
        int maxCount = 0;
        // This finds the largest count among the selected statistics. It stays 0 when every count
        // is 0, and get() then turns that into a Y ceiling of 10. Every count reaching here is
        // non-empty because missing values were replaced by "0" above. Each count must still be an
        // integer string, or parseInt throws.
        for (int i = 0; i < colors.size(); i++) {
            if (!TextUtils.isEmpty(colors.get(i).getCount())) {
                if (maxCount < Integer.parseInt(colors.get(i).getCount())) {
                    maxCount = Integer.parseInt(colors.get(i).getCount());
                }
            }
        }
        List<Column> columns = new ArrayList<Column>();
        SubcolumnValue value;
        for (int i = 0; i < colors.size(); i++) {
            List<SubcolumnValue> values = new ArrayList<SubcolumnValue>();
            // The loop runs exactly once (k = 0 only), so each column holds a single bar colored
            // by its entry.
            for (k = 0; k < 1; ++k) {
                value = new SubcolumnValue(Float.parseFloat(colors.get(i).getCount()), Color.parseColor(colors.get(i).getColor()));
                values.add(value);
            }
            Column column = new Column(values);
            column.setHasLabels(true);
            column.setHasLabelsOnlyForSelected(false);
            columns.add(column);
        }
        ColumnChartData columnData = new ColumnChartData(columns);
        // 坐标轴
        Axis axisX = new Axis(); // X轴
        Axis axisY = new Axis().setHasLines(true); // Y轴
        // The Y labels reserve as many characters as maxCount has digits, with a minimum of 2, so
        // a largest count of 347 reserves 3.
        if (maxCount < 10) {
            axisY.setMaxLabelChars(2);
        } else {
            axisY.setMaxLabelChars(("" + maxCount).length());  // 设置用多少字母来表示Y轴的位置
        }
        axisX.setValues(axisCharValues);
        columnData.setAxisXBottom(axisX);
        columnData.setAxisYLeft(axisY);
        // Each column fills half of its slot width.
        columnData.setFillRatio(0.5f);
        columnChartView.setColumnChartData(columnData);
        // The chart's maximum viewport is copied and then overridden, so this must stay after
        // setColumnChartData, which derives the viewport from the data. Bottom is pinned at 0 and
        // top at get(maxCount), so a largest count of 347 gives a Y range of 0 to 400. Right is
        // the column count, so every bar fits.
        Viewport v = new Viewport(columnChartView.getMaximumViewport());
        v.bottom = 0;
        v.top = get("" + maxCount);
        v.right = colors.size();
        columnChartView.setMaximumViewport(v);
        // Setting the current viewport to the same rectangle and turning zoom off keeps the whole
        // range fixed on screen.
        columnChartView.setCurrentViewport(v);
        columnChartView.setZoomEnabled(false);
        columnChartView.setVisibility(View.VISIBLE);
    }

    /**
     * Rounds a non-negative whole number up to a chart ceiling. The leading digit is raised by one
     * and every later digit becomes zero, so "347" gives 400, "95" gives 100 (9 + 1 = 10, then one
     * zero) and "2000" gives 3000. The result is never below 10, so "0" through "8" all give 10.
     * The input must contain only decimal digits, because each character goes through
     * Integer.parseInt.
     */
    public int get(String num) {
        // 将数字转成字符数组
        char[] chars = num.toCharArray();
        UtilLog.e("TAG", "chars" + chars.length);
        String str = "";
        for (int i = 0; i < chars.length; i++) {
            UtilLog.e("TAG", "chars" + chars[i]);
            if (i == 0) {
                // The sum is computed before it is appended, so a leading 9 appends "10" and the
                // result gains one digit.
                str += Integer.parseInt(String.valueOf(chars[i])) + 1;
            } else {
                str += "0";
            }
            UtilLog.e("TAG", "str" + str);
        }
        if (Integer.parseInt(str) < 10) {
            return 10;
        } else {
            return Integer.parseInt(str);
        }
    }

    private void getDeviceData() {
        // The device list is fetched only once, and later taps reuse it, so earlier ticks are
        // kept. A response with no devices leaves the list null, so the next tap requests it
        // again.
        if (towerCraneList != null && towerCraneList.size() > 0) {
            showDevicePop();
        } else {
            final Dialog dialog = Util.createProgressDialog(context, "正在获取");
            dialog.show();
            addXUtilThread(TowerCraneModel.getTowerCraneListV2(context, project_group_id, "-1", "2,6", new OnRequestListener<TowerCraneListBean>() {
                @Override
                public void onSuccess(TowerCraneListBean towerCraneListBean) {
                    dialog.dismiss();
                    if (towerCraneListBean.towerCraneList != null && towerCraneListBean.towerCraneList.size() > 0) {
                        // Selection state lives on these beans through isSelected, not in the
                        // adapter, which is rebuilt each time the popup opens.
                        towerCraneList = towerCraneListBean.towerCraneList;
                        showDevicePop();
                    } else {
                        ToastUtils.shortgmsg(context, "暂无挂接的平台！");
                    }
                }

                @Override
                public void onError(String ex) {
                    ToastUtils.shortgmsg(context, ex + "");
                    dialog.dismiss();
                }

                @Override
                public void onTimeOut(String timeOut) {

                }
            }));
        }
    }

    private void showDevicePop() {
        // A new popup and adapter are created on each open. towerCraneList and isSelectAll carry
        // the state from one opening to the next.
        pw_calibration = new PopupWindow(context);
        pw_calibration.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pw_calibration.setWidth((int) (Util.getScreenWidth(context) * 0.9));
        View view = View.inflate(context, R.layout.pw_select_discharge_device, null);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        iv_select_all = (ImageView) view.findViewById(R.id.iv_select_all);
        ListView list_view = (ListView) view.findViewById(R.id.list_view);
        list_view.setAdapter(unitAdapter = new UnitAdapter());
        // The select-all icon is restored from the last known state.
        if (isSelectAll) {
            iv_select_all.setSelected(true);
        } else {
            iv_select_all.setSelected(false);
        }
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_calibration.dismiss();
            }
        });
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This flips one device and then recomputes select-all, so its icon follows manual
                // ticks.
                if (towerCraneList.get(position).isSelected) {
                    towerCraneList.get(position).isSelected = false;
                } else {
                    towerCraneList.get(position).isSelected = true;
                }
                isSelectAll();
                unitAdapter.notifyDataSetChanged();
            }
        });
        iv_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all toggles the flag and forces every device to match it, overriding
                // individual ticks.
                if (isSelectAll) {
                    isSelectAll = false;
                    iv_select_all.setSelected(false);
                } else {
                    isSelectAll = true;
                    iv_select_all.setSelected(true);
                }
                for (int i = 0; i < towerCraneList.size(); i++) {
                    towerCraneList.get(i).isSelected = isSelectAll;
                }
                unitAdapter.notifyDataSetChanged();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_calibration.dismiss();
            }
        });
        // The activity is dimmed while the popup is up. The dismiss listener restores full opacity
        // however the popup closes.
        Util.setScreenAlpha(this, 0.7f);
        pw_calibration.setContentView(view);
        // On older platforms, PopupWindow only closes on an outside touch or the back key when a
        // background drawable is set.
        pw_calibration.setBackgroundDrawable(new BitmapDrawable());
        pw_calibration.setFocusable(true);
        pw_calibration.setOutsideTouchable(true);
        pw_calibration.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_calibration.showAtLocation(ll_all, Gravity.CENTER, 0, 0);
        // 当popWindow 消失的时候把背景 改为不透明
        pw_calibration.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(TowerReportStatisticsActivity.this, 1.0f);
            }
        });
    }

    /**
     * Recomputes isSelectAll: it is true only when every device is selected, and also true for an
     * empty list. towerCraneList and iv_select_all must both be set, which holds only after the
     * popup has been opened.
     */
    private void isSelectAll() {
        isSelectAll = true;
        for (int i = 0; i < towerCraneList.size(); i++) {
            if (towerCraneList.get(i).isSelected == false) {
                isSelectAll = false;
                break;
            } else {
                isSelectAll = true;
            }
        }
        if (isSelectAll) {
            iv_select_all.setSelected(true);
        } else {
            iv_select_all.setSelected(false);
        }
    }

    /**
     * A type of 1 edits the start date; any other value edits the end date.
     */
    private void showMonthTimePicker(final int type, int fristTime) {
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
        tpv_base.setPickerType(2);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);
        tv_clear.setVisibility(View.VISIBLE);
        final String[] picked = new String[1];
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                // The first 11 characters are the date in "yyyy年MM月dd日" form (4 + 1 + 2 + 1 + 2 +
                // 1 = 11), which is the pattern date2TimeStamp parses. The stored value is that
                // timestamp as a string. This listener holds the picked value on every wheel
                // change, and submit stores it in start_time or end_time.
                picked[0] = TimeTools.date2TimeStamp(time.substring(0, 11), "yyyy年MM月dd日") + "";
            }
        });
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear empties both the stored timestamp and its label, so search then sends an
                // empty value for that end of the range.
                if (type == 1) {
                    start_time = "";
                    tv_start_time.setText("");
                } else {
                    end_time = "";
                    tv_end_time.setText("");
                }
                pw_timepicker.dismiss();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit shows the stored date as the label. If the wheel never reported a time
                // and nothing was stored before, today's date is used for both the stored
                // timestamp and the label.
                if (type == 1) {
                    if (picked[0] != null) start_time = picked[0];
                    if (!TextUtils.isEmpty(start_time)) {
                        tv_start_time.setText(TimeTools.parseTime(start_time, TimeTools.ZI_YMD));
                    } else {
                        start_time = TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 11), "yyyy年MM月dd日") + "";
                        tv_start_time.setText(TimeTools.getCurTime().substring(0, 11));
                    }
                } else {
                    if (picked[0] != null) end_time = picked[0];
                    if (!TextUtils.isEmpty(end_time)) {
                        tv_end_time.setText(TimeTools.parseTime(end_time, TimeTools.ZI_YMD));
                    } else {
                        end_time = TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 11), "yyyy年MM月dd日") + "";
                        tv_end_time.setText(TimeTools.getCurTime().substring(0, 11));
                    }
                }
                pw_timepicker.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });
        Util.setScreenAlpha(this, 0.7f);
        pw_timepicker.setContentView(view);
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // 当popWindow 消失的时候把背景 改为不透明
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(TowerReportStatisticsActivity.this, 1.0f);
            }
        });
    }

    /**
     * The adapter reads towerCraneList directly, so the list must be non-null whenever the adapter
     * is attached. showDevicePop is only reached with a non-empty list.
     */
    class UnitAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return towerCraneList.size();
        }

        @Override
        public Object getItem(int position) {
            return towerCraneList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows keep their holder in the view tag, so both fields are rewritten on
            // every call to stay in step with the row's position.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_dicharge_device, null);
                holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                holder.tv_company_name = (TextView) convertView.findViewById(R.id.tv_company_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TowerCraneListBean.TowerCraneBean towerCraneBean = towerCraneList.get(position);
            holder.tv_company_name.setText(towerCraneBean.device_sn);
            // The row icon's selected state mirrors the bean's isSelected.
            if (towerCraneBean.isSelected) {
                holder.iv_select.setSelected(true);
            } else {
                holder.iv_select.setSelected(false);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView iv_select;
            TextView tv_company_name;
        }
    }
}
