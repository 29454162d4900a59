package com.mellania.ejianli.ui.dailymanager.elevator;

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
import com.mellania.ejianli.bean.ElevatorDeviceListBean;
import com.mellania.ejianli.bean.ElevatorStatisticBean;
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

public class ElevatorReportStatisticsActivity extends BaseActivity {

    private ImageView iv_back;
    private LinearLayout ll_time;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private TextView tv_weight;
    private TextView tv_identify;
    private TextView tv_speed;
    private TextView tv_height;
    private TextView tv_count;
    private TextView tv_angle;
    private TextView tv_select_device;
    private LinearLayout ll_chart;
    private TextView tv_search;

    private String end_time;
    private String start_time;
    private String weight = "1";
    private String identigfy = "0";
    private String speed = "0";
    private String count = "0";
    private String height = "0";
    private String angle = "0";
    private String project_group_id;
    private List<ElevatorDeviceListBean.ElevatorBean> elevatorBeanList;
    private PopupWindow pw_calibration;
    private View view_top;
    private ImageView iv_select_all;
    private LinearLayout ll_top;
    private RelativeLayout rl_top;
    private LinearLayout ll_all;
    private Drawable drawableTrue;
    private Drawable drawableFalse;
    private Resources resources;
    private boolean isSelectAll;
    private UnitAdapter unitAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elevator_report_statistics);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //改变状态栏颜色
            StatusBarUtil.setImgTransparent(this);
        }

        // Views must be bound before setListener and initData, which use them.
        fetchIntent();
        //绑定控件
        bindViews();
        //设置监听
        setListener();
        //初始化数据
        initData();
    }

    private void fetchIntent() {
        // Reads the project group from shared preferences, defaulting to "". It is used as the
        // filter when fetching the device list.
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
    }

    private void bindViews() {

        view_top = findViewById(R.id.view_top);
        // The top spacer is shown only on the same API levels where onCreate applies the status
        // bar change.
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
        tv_weight = (TextView) findViewById(R.id.tv_weight);
        tv_identify = (TextView) findViewById(R.id.tv_identify);
        tv_speed = (TextView) findViewById(R.id.tv_speed);
        tv_height = (TextView) findViewById(R.id.tv_height);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_angle = (TextView) findViewById(R.id.tv_angle);
        tv_select_device = (TextView) findViewById(R.id.tv_select_device);
        ll_chart = (LinearLayout) findViewById(R.id.ll_chart);
        tv_search = (TextView) findViewById(R.id.tv_search);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        tv_weight.setOnClickListener(this);
        tv_angle.setOnClickListener(this);
        tv_count.setOnClickListener(this);
        tv_height.setOnClickListener(this);
        tv_select_device.setOnClickListener(this);
        tv_identify.setOnClickListener(this);
        tv_speed.setOnClickListener(this);
        tv_search.setOnClickListener(this);
    }

    private void initData() {
        resources = this.getResources();
        // setCompoundDrawables uses the drawable's own bounds, so they are set to the intrinsic
        // size here. Without them the check icons would draw with empty bounds.
        drawableTrue = resources.getDrawable(R.drawable.order_grade_true);
        drawableTrue.setBounds(0, 0, drawableTrue.getMinimumWidth(), drawableTrue.getMinimumHeight());
        drawableFalse = resources.getDrawable(R.drawable.order_grade_false);
        drawableFalse.setBounds(0, 0, drawableFalse.getMinimumWidth(), drawableFalse.getMinimumHeight());
        // The icons match the initial flags: weight starts as "1" (checked), every other statistic
        // as "0".
        tv_weight.setCompoundDrawables(null, null, drawableTrue,
                null);
        tv_weight.setCompoundDrawablePadding(20);
        tv_identify.setCompoundDrawables(null, null, drawableFalse,
                null);
        tv_identify.setCompoundDrawablePadding(20);
        tv_speed.setCompoundDrawables(null, null, drawableFalse,
                null);
        tv_speed.setCompoundDrawablePadding(20);
        tv_height.setCompoundDrawables(null, null, drawableFalse,
                null);
        tv_height.setCompoundDrawablePadding(20);
        tv_count.setCompoundDrawables(null, null, drawableFalse,
                null);
        tv_count.setCompoundDrawablePadding(20);
        tv_angle.setCompoundDrawables(null, null, drawableFalse,
                null);
        tv_angle.setCompoundDrawablePadding(20);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.tv_start_time:
                showMonthTimePicker(1, 1);
                break;
            case R.id.tv_weight:
                // Each statistic is a "0"/"1" string flag that is toggled together with its check
                // icon. setData charts only the flags equal to "1".
                if ("0".equals(weight)) {
                    weight = "1";
                    tv_weight.setCompoundDrawables(null, null, drawableTrue,
                            null);
                    tv_weight.setCompoundDrawablePadding(20);
                } else {
                    weight = "0";
                    tv_weight.setCompoundDrawables(null, null, drawableFalse,
                            null);
                    tv_weight.setCompoundDrawablePadding(20);
                }
                break;
            case R.id.tv_identify:
                if ("0".equals(identigfy)) {
                    identigfy = "1";
                    tv_identify.setCompoundDrawables(null, null, drawableTrue,
                            null);
                    tv_identify.setCompoundDrawablePadding(20);
                } else {
                    identigfy = "0";
                    tv_identify.setCompoundDrawables(null, null, drawableFalse,
                            null);
                    tv_identify.setCompoundDrawablePadding(20);
                }
                break;
            case R.id.tv_speed:
                if ("0".equals(speed)) {
                    speed = "1";
                    tv_speed.setCompoundDrawables(null, null, drawableTrue,
                            null);
                    tv_speed.setCompoundDrawablePadding(20);
                } else {
                    speed = "0";
                    tv_speed.setCompoundDrawables(null, null, drawableFalse,
                            null);
                    tv_speed.setCompoundDrawablePadding(20);
                }
                break;
            case R.id.tv_height:
                if ("0".equals(height)) {
                    height = "1";
                    tv_height.setCompoundDrawables(null, null, drawableTrue,
                            null);
                    tv_height.setCompoundDrawablePadding(20);
                } else {
                    height = "0";
                    tv_height.setCompoundDrawables(null, null, drawableFalse,
                            null);
                    tv_height.setCompoundDrawablePadding(20);
                }
                break;
            case R.id.tv_count:
                if ("0".equals(count)) {
                    count = "1";
                    tv_count.setCompoundDrawables(null, null, drawableTrue,
                            null);
                    tv_count.setCompoundDrawablePadding(20);
                } else {
                    count = "0";
                    tv_count.setCompoundDrawables(null, null, drawableFalse,
                            null);
                    tv_count.setCompoundDrawablePadding(20);
                }
                break;
            case R.id.tv_angle:
                if ("0".equals(angle)) {
                    angle = "1";
                    tv_angle.setCompoundDrawables(null, null, drawableTrue,
                            null);
                    tv_angle.setCompoundDrawablePadding(20);
                } else {
                    angle = "0";
                    tv_angle.setCompoundDrawables(null, null, drawableFalse,
                            null);
                    tv_angle.setCompoundDrawablePadding(20);
                }
                break;
            case R.id.tv_end_time:
                showMonthTimePicker(2, 1);
                break;
            case R.id.tv_select_device:
                getDeviceData();
                break;
            case R.id.tv_search:
                // Two preconditions before searching: at least one statistic flag must be "1", and
                // at least one device must be selected. elevatorBeanList stays null until the
                // device list has been fetched once, so searching before opening the device picker
                // always shows the platform prompt.
                if ("0".equals(weight) && "0".equals(identigfy) && "0".equals(speed) && "0".equals(height) && "0".equals(count) && "0".equals(angle)) {
                    ToastUtils.shortgmsg(context, "至少选择一个统计类型！");
                    return;
                }
                if (elevatorBeanList != null) {
                    if (elevatorBeanList.size() > 0) {
                        boolean b = false;
                        for (int i = 0; i < elevatorBeanList.size(); i++) {
                            if (elevatorBeanList.get(i).isSelected) {
                                b = true;
                                break;
                            }
                        }
                        if (b) {
                            search();
                        } else {
                            ToastUtils.shortgmsg(context, "请选择平台！");
                        }
                    } else {
                        ToastUtils.shortgmsg(context, "请选择平台！");
                    }
                } else {
                    ToastUtils.shortgmsg(context, "请选择平台！");
                }
                break;
            default:
                break;
        }
    }

    private void search() {
        // Joins the ids of the selected devices with commas, e.g. "3,7,9", with no leading comma.
        // This method is reached only after onClick found at least one selected device, so the
        // string is never empty.
        String devices = "";
        for (int i = 0; i < elevatorBeanList.size(); i++) {
            if (elevatorBeanList.get(i).isSelected) {
                if (TextUtils.isEmpty(devices)) {
                    devices = elevatorBeanList.get(i).smart_elevator_id;
                } else {
                    devices = devices + "," + elevatorBeanList.get(i).smart_elevator_id;
                }
            }
        }
        Dialog dialog = Util.createProgressDialog(context, "正在获取");
        dialog.show();
        // start_time and end_time are sent exactly as stored. They are null if never picked, "" if
        // cleared, or a timestamp string.
        addXUtilThread(ElevatorModel.getSmartElevatorReport(context, devices, start_time, end_time, new OnRequestListener<ElevatorStatisticBean>() {
            @Override
            public void onSuccess(ElevatorStatisticBean beans) {
                dialog.dismiss();
                // Old charts are removed only when new results arrive. An empty result hides the
                // chart area instead.
                if (beans.reportResult != null && beans.reportResult.size() > 0) {
                    ll_chart.removeAllViews();
                    for (int i = 0; i < beans.reportResult.size(); i++) {
                        // One inflated block per device result, titled with its device_sn. Each
                        // block is charted with whatever flags are set at the time the response
                        // arrives.
                        View view = View.inflate(context, R.layout.item_elevator_line_chart, null);
                        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                        ColumnChartView column_chart_view = (ColumnChartView) view.findViewById(R.id.column_chart_view);
                        tv_name.setText(beans.reportResult.get(i).device_sn);
                        setData(column_chart_view, beans.reportResult.get(i));
                        ll_chart.addView(view);
                    }
                    ll_chart.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.shortgmsg(context, "暂无数据！");
                    ll_chart.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtils.shortgmsg(context, "" + msg);
                dialog.dismiss();
            }

            @Override
            public void onTimeOut(String msg) {
            }
        }));
    }

    /**
     * Builds one column per enabled statistic, always in the order weight, identity, speed,
     * height, people count, incline. Axis label i and column i come from the same entity, so they
     * always line up.
     */
    private void setData(ColumnChartView column_chart_view, ElevatorStatisticBean.ReportResultBean bean) {
        List<AxisValue> list = new ArrayList<>();
        List<SelectEntity> entities = new ArrayList<>();
        if ("1".equals(weight)) {
            SelectEntity weightEntity = new SelectEntity();
            // An empty or null count from the server is charted as "0". A count that is not an
            // integer still makes parseInt or parseFloat below throw.
            if (!TextUtils.isEmpty(bean.load_warning_count)) {
                weightEntity.setCount(bean.load_warning_count);
            } else {
                weightEntity.setCount("0");
            }
            weightEntity.setObject("重量");
            weightEntity.setColor("#62d4e9");
            entities.add(weightEntity);
        }
        if ("1".equals(identigfy)) {
            SelectEntity weightEntity = new SelectEntity();
            if (!TextUtils.isEmpty(bean.idcard_warning_count)) {
                weightEntity.setCount(bean.idcard_warning_count);
            } else {
                weightEntity.setCount("0");
            }
            weightEntity.setObject("身份认证");
            weightEntity.setColor("#e9db62");
            entities.add(weightEntity);
        }
        if ("1".equals(speed)) {
            SelectEntity weightEntity = new SelectEntity();
            if (!TextUtils.isEmpty(bean.speed_warning_count)) {
                weightEntity.setCount(bean.speed_warning_count);
            } else {
                weightEntity.setCount("0");
            }
            weightEntity.setObject("速度");
            weightEntity.setColor("#62a5e9");
            entities.add(weightEntity);
        }
        if ("1".equals(height)) {
            SelectEntity weightEntity = new SelectEntity();
            if (!TextUtils.isEmpty(bean.high_warning_count)) {
                weightEntity.setCount(bean.high_warning_count);
            } else {
                weightEntity.setCount("0");
            }
            weightEntity.setObject("高度");
            weightEntity.setColor("#6acca4");
            entities.add(weightEntity);
        }
        if ("1".equals(count)) {
            SelectEntity weightEntity = new SelectEntity();
            if (!TextUtils.isEmpty(bean.people_warning_count)) {
                weightEntity.setCount(bean.people_warning_count);
            } else {
                weightEntity.setCount("0");
            }
            weightEntity.setObject("人数");
            weightEntity.setColor("#e9628b");
            entities.add(weightEntity);
        }
        if ("1".equals(angle)) {
            SelectEntity weightEntity = new SelectEntity();
            if (!TextUtils.isEmpty(bean.incline_warning_count)) {
                weightEntity.setCount(bean.incline_warning_count);
            } else {
                weightEntity.setCount("0");
            }
            weightEntity.setObject("倾斜");
            weightEntity.setColor("#d8621a");

            entities.add(weightEntity);
        }
        list.clear();
        for (int i = 0; i < entities.size(); ++i) {
            AxisValue axisValue = new AxisValue(i);
            String name = (String) entities.get(i).getObject();
            axisValue.setLabel(name);
            list.add(axisValue);
        }
        // max starts at 0 and only grows, so it is never negative. That keeps get() from ever
        // seeing a minus sign.
        int max = 0;
        for (int i = 0; i < entities.size(); i++) {
            if (!TextUtils.isEmpty(entities.get(i).getCount())) {
                if (max < Integer.parseInt(entities.get(i).getCount())) {
                    max = Integer.parseInt(entities.get(i).getCount());
                }
            }
        }
        // 每根柱子上的数据集合
        List<Column> columns = new ArrayList<Column>();
        List<SubcolumnValue> values;

        // 每根柱子上的数据
        for (int i = 0; i < entities.size(); i++) {
            values = new ArrayList<SubcolumnValue>();
            // Runs exactly once, so each column has a single subcolumn colored by its entity.
            for (int j = 0; j < 1; j++) {
                values.add(new SubcolumnValue(
                        Float.parseFloat(entities.get(i).getCount()), Color
                        .parseColor(entities.get(i).getColor())));
            }

            Column column = new Column(values);

            column.setHasLabels(true);
            column.setHasLabelsOnlyForSelected(false);
            columns.add(column);
        }

        // 数据对象
        ColumnChartData data = new ColumnChartData(columns);

        Axis axisX = new Axis().setValues(list);
        Axis axisY = new Axis().setHasLines(true);
        // Label width follows the number of digits in max, e.g. 250 reserves 3 characters. It
        // never goes below 2, so a one-digit axis still leaves room for the ceiling label 10.
        if (max < 10) {
            axisY.setMaxLabelChars(2);
        } else {
            axisY.setMaxLabelChars(("" + max).length());
        }
        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);

        // 每根柱子的宽度比例（1F表示沾满整个x轴）
        data.setFillRatio(0.5f);
        // 给柱状图设置数据
        column_chart_view.setColumnChartData(data);
        // 设置Y的最大值
        Viewport v = new Viewport(column_chart_view.getMaximumViewport());
        // The viewport is read only after setColumnChartData, because the library derives the
        // maximum viewport from the data just set. The Y range is then pinned to 0..get(max), so
        // the tallest column always stays below the top edge.
        v.bottom = 0;
        v.top = get(max + "");
        // 设置右侧的长度
        v.right = entities.size();
        column_chart_view.setMaximumViewport(v);
        column_chart_view.setCurrentViewport(v);
        // 禁止缩放
        column_chart_view.setZoomEnabled(false);
        column_chart_view.setVisibility(View.VISIBLE);
    }

    /**
     * Rounds the largest count up to a "round" ceiling for the Y axis. The first digit is raised
     * by one and every other digit becomes zero, so "37" gives 40, "95" gives 100 (9+1 = "10",
     * then one "0") and "120" gives 200. The input must be a non-negative decimal string, because
     * each digit goes through Integer.parseInt.
     */
    public int get(String str) {
        char[] chars = str.toCharArray();
        UtilLog.e("TAG", "chars" + chars.length);
        String st = "";
        for (int i = 0; i < chars.length; i++) {
            UtilLog.e("TAG", "chars" + chars[i]);
            if (i == 0) {
                st = st + (Integer.parseInt(String.valueOf(chars[i])) + 1);
            } else {
                st = st + "0";
            }
            UtilLog.e("TAG", "str" + st);
        }
        // A ceiling below 10 is lifted to 10, so max 0 ("1") and max 5 ("6") both give a 0..10
        // axis instead of a flat or cramped one.
        if (Integer.parseInt(st) < 10) {
            return 10;
        } else {
            return Integer.parseInt(st);
        }
    }

    private void getDeviceData() {
        // The device list is fetched once and then reused. Selections live on the beans
        // themselves, so they survive closing and reopening the picker. An empty response leaves
        // the list null, so the next tap fetches again.
        if (elevatorBeanList != null && elevatorBeanList.size() > 0) {
            showDevicePop();
        } else {
            Dialog dialog = Util.createProgressDialog(context, "正在获取");
            dialog.show();
            addXUtilThread(ElevatorModel.elevators(context, project_group_id, "-1", "2", new OnRequestListener<ElevatorDeviceListBean>() {
                @Override
                public void onSuccess(ElevatorDeviceListBean data) {
                    dialog.dismiss();
                    if (data.elevators != null && data.elevators.size() > 0) {
                        elevatorBeanList = data.elevators;
                        showDevicePop();
                    } else {
                        ToastUtils.shortgmsg(context, "暂无挂接的平台！");
                    }
                }

                @Override
                public void onError(String msg) {
                    ToastUtils.shortgmsg(context, "" + msg);
                    dialog.dismiss();
                }

                @Override
                public void onTimeOut(String data) {
                }
            }));
        }
    }

    /**
     * A new popup and adapter are built on every open. The "select all" icon is restored from
     * isSelectAll, which is kept across openings.
     */
    private void showDevicePop() {
        pw_calibration = new PopupWindow(context);
        pw_calibration.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_calibration.setWidth((int) (Util.getScreenWidth(context) * (0.9)));
        View view = View.inflate(context, R.layout.pw_select_discharge_device, null);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        iv_select_all = (ImageView) view.findViewById(R.id.iv_select_all);
        ListView list_view = (ListView) view.findViewById(R.id.list_view);
        unitAdapter = new UnitAdapter();
        list_view.setAdapter(unitAdapter);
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
                // Toggles one device, then recomputes whether every device is now selected, so the
                // select-all icon follows manual changes.
                if (elevatorBeanList.get(position).isSelected) {
                    elevatorBeanList.get(position).isSelected = false;
                } else {
                    elevatorBeanList.get(position).isSelected = true;
                }
                isSelectAll();
                unitAdapter.notifyDataSetChanged();
            }
        });
        iv_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all flips the shared flag and copies it onto every device, so it selects
                // or clears all of them at once.
                if (isSelectAll) {
                    isSelectAll = false;
                    iv_select_all.setSelected(false);
                } else {
                    isSelectAll = true;
                    iv_select_all.setSelected(true);
                }
                for (int i = 0; i < elevatorBeanList.size(); i++) {
                    elevatorBeanList.get(i).isSelected = isSelectAll;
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

        // The screen is dimmed while the popup is open, and the dismiss listener below restores
        // full alpha however the popup is closed.
        Util.setScreenAlpha(ElevatorReportStatisticsActivity.this, 0.7f);
        pw_calibration.setContentView(view);
        // A background drawable is set so that touches outside the popup can dismiss it together
        // with setOutsideTouchable.
        pw_calibration.setBackgroundDrawable(new BitmapDrawable());
        pw_calibration.setFocusable(true);
        pw_calibration.setOutsideTouchable(true);
        pw_calibration.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_calibration.showAtLocation(ll_all,
                Gravity.CENTER, 0, 0);
        pw_calibration.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.setScreenAlpha(ElevatorReportStatisticsActivity.this, 1f);
            }
        });
    }

    /**
     * isSelectAll ends up true only if every bean is selected, and true for an empty list. The
     * icon is updated to match.
     */
    private void isSelectAll() {
        isSelectAll = true;
        for (int i = 0; i < elevatorBeanList.size(); i++) {
            if (!elevatorBeanList.get(i).isSelected) {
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
     * Reads elevatorBeanList directly. It is only attached after that list has been loaded with at
     * least one device.
     */
    class UnitAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return elevatorBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return elevatorBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; rows are identified by position only.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_dicharge_device, null);
                viewHolder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                viewHolder.tv_company_name = (TextView) convertView.findViewById(R.id.tv_company_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ElevatorDeviceListBean.ElevatorBean bean = elevatorBeanList.get(position);
            viewHolder.tv_company_name.setText(bean.device_sn);
            if (bean.isSelected) {
                viewHolder.iv_select.setSelected(true);
            } else {
                viewHolder.iv_select.setSelected(false);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView iv_select;
            TextView tv_company_name;
        }
    }

    /**
     * type 1 edits the start date; any other value edits the end date.
     */
    private void showMonthTimePicker(final int type, int flag) {
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView timePicker = (TimePickerView) view.findViewById(R.id.tpv_base);
        timePicker.setPickerType(2);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);
        tv_clear.setVisibility(View.VISIBLE);
        final String[] picked = new String[1];


        timePicker.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                // The date is held in picked while the wheel turns and is copied to start_time or
                // end_time only when Submit is pressed, which also refreshes the label.
                // substring(0, 11) keeps the "yyyy年MM月dd日" part: 4 + 1 + 2 + 1 + 2 + 1 = 11 characters.
                picked[0] = TimeTools.date2TimeStamp(time.substring(0, 11), "yyyy年MM月dd日") + "";
            }
        });

        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing stores an empty string rather than null. The empty value is passed on
                // to the report request as is.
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
                // If the wheel was never moved and the field is still empty, Submit falls back to
                // today's date. Otherwise it shows the stored timestamp, which may be left over
                // from an earlier pick.
                if (type == 1) {
                    if (picked[0] != null) {
                        start_time = picked[0];
                    }
                    if (!TextUtils.isEmpty(start_time)) {
                        tv_start_time.setText(TimeTools.parseTime(start_time, TimeTools.ZI_YMD));
                    } else {
                        start_time = (TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 11), "yyyy年MM月dd日")) + "";
                        tv_start_time.setText(TimeTools.getCurTime().substring(0, 11));
                    }
                } else {
                    if (picked[0] != null) {
                        end_time = picked[0];
                    }
                    if (!TextUtils.isEmpty(end_time)) {
                        tv_end_time.setText(TimeTools.parseTime(end_time, TimeTools.ZI_YMD));
                    } else {
                        end_time = (TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 11), "yyyy年MM月dd日")) + "";
                        tv_end_time.setText(TimeTools.getCurTime().substring(0, 11));
                    }
                }
                pw_timepicker.dismiss();
            }
        });


        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });

        Util.setScreenAlpha(ElevatorReportStatisticsActivity.this, 0.7f);
        pw_timepicker.setContentView(view);
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_all,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.setScreenAlpha(ElevatorReportStatisticsActivity.this, 1f);
            }
        });
    }
}
