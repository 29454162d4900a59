package com.mellania.ejianli.ui.dailymanager.watermonitoring;

import android.app.Dialog;
import android.content.res.Resources;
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
import com.mellania.ejianli.bean.WaterDeviceListBean;
import com.mellania.ejianli.bean.WaterStatisticBean;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.HorizontalBarView;
import com.mellania.ejianli.view.TimePickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用水报表统计
 */
public class WaterReportStatisticsActivity extends BaseActivity {

    private LinearLayout ll_all;
    private LinearLayout ll_top;
    private View view_top;
    private RelativeLayout rl_top;
    /**
     * 返回
     */
    private ImageView iv_back;
    private LinearLayout ll_time;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private TextView tv_select_device;
    private TextView tv_search;
    private HorizontalBarView horizontalbar;
    private LinearLayout ll_chart;
    private String end_time;
    private String start_time;
    /**
     * Stays null until the first non-empty fetch. Each bean's isSelectedOne is the only record of
     * which platforms are chosen.
     */
    private List<WaterDeviceListBean.WaterBean> waterBeanList;
    private PopupWindow pw_calibration;
    private ImageView iv_select_all;
    /**
     * Kept across popup openings and used to restore the select-all icon. Item taps recompute it
     * through isSelectAll().
     */
    private boolean isSelectAll;
    private Drawable drawableTrue;
    private Drawable drawableFalse;
    private String project_group_id;
    private Resources resources;
    private UnitAdapter unitAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_report_statistics);
        // The status bar is made transparent only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.0以上
            StatusBarUtil.setImgTransparent(this);
        }
        // fetchIntent must run before any device fetch, because getDeviceData sends
        // project_group_id.
        fetchIntent();
        // Views must be bound before setListener registers clicks on them.
        bindViews();
        setListener();
        initData();

    }

    private void fetchIntent() {
        // Read from shared preferences. An empty string is used when nothing is stored.
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
    }

    private void bindViews() {

        ll_all = findViewById(R.id.ll_all);
        ll_top = findViewById(R.id.ll_top);
        view_top = findViewById(R.id.view_top);
        // view_top is shown only on versions where the status bar was made transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        rl_top = findViewById(R.id.rl_top);
        iv_back = findViewById(R.id.iv_back);
        ll_time = findViewById(R.id.ll_time);
        tv_start_time = findViewById(R.id.tv_start_time);
        tv_end_time = findViewById(R.id.tv_end_time);
        tv_select_device = findViewById(R.id.tv_select_device);
        tv_search = findViewById(R.id.tv_search);
        horizontalbar = findViewById(R.id.horizontalbar);
        ll_chart = findViewById(R.id.ll_chart);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        tv_select_device.setOnClickListener(this);
        tv_search.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first. This activity is the listener registered in
        // setListener.
        super.onClick(v);
        switch (v.getId()) {
            // 返回
            case R.id.iv_back:
                finish();
                break;
            // 结束时间
            case R.id.tv_end_time:
                showMonthTimePicker(2);
                break;
            // 搜索
            case R.id.tv_search:
                // A search is only sent when at least one platform is selected. The break makes
                // sure search() runs once, however many platforms are selected.
                if (waterBeanList != null && waterBeanList.size() > 0) {
                    boolean selected = false;
                    for (int i = 0; i < waterBeanList.size(); i++) {
                        if (waterBeanList.get(i).isSelectedOne) {
                            selected = true;
                            search();
                            break;
                        }
                    }
                    if (!selected) {
                        ToastUtils.shortgmsg(context, "请选择平台！");
                    }
                } else {
                    ToastUtils.shortgmsg(context, "暂无挂接的平台！");
                }
                break;
            // 选择设备
            case R.id.tv_select_device:
                getDeviceData();
                break;
            // 开始时间
            case R.id.tv_start_time:
                showMonthTimePicker(1);
                break;
        }
    }

    private void search() {
        String water_consumption_platform_ids = "";
        for (int i = 0; i < waterBeanList.size(); i++) {
            if (waterBeanList.get(i).isSelectedOne) {
                // Joins the ids of the selected platforms in list order, with no trailing comma.
                // For example, selected ids 3 and 7 give "3,7".
                water_consumption_platform_ids = TextUtils.isEmpty(water_consumption_platform_ids) ? waterBeanList.get(i).water_consumption_platform_id
                        : water_consumption_platform_ids + "," + waterBeanList.get(i).water_consumption_platform_id;
            }
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在获取");
        dialog.show();
        // The times are sent as the timestamp strings built by the picker. After Clear they are
        // empty strings.
        addXUtilThread(WaterMonitoringModel.getWaterConStatisticReport(context, water_consumption_platform_ids, this.start_time, end_time, "", new OnRequestListener<WaterStatisticBean>() {
            @Override
            public void onSuccess(WaterStatisticBean result) {
                dialog.dismiss();
                // The chart is shown only when there is at least one statistic row. Otherwise it
                // is hidden so that results from an earlier search are not left on screen.
                if (result.statistic != null && result.statistic.size() > 0) {
                    // One bar is created per statistic row, labelled with machine_nu.
                    ArrayList<HorizontalBarView.HoBarEntity> hoBarEntityList = new ArrayList<>();
                    for (int i = 0; i < result.statistic.size(); i++) {
                        HorizontalBarView.HoBarEntity hoBarEntity = new HorizontalBarView.HoBarEntity();
                        hoBarEntity.content = result.statistic.get(i).machine_nu;
                        // water_consuption must be numeric text. parseFloat throws on null or
                        // non-numeric values.
                        hoBarEntity.getCount = Float.parseFloat(result.statistic.get(i).water_consuption);
                        hoBarEntity.countTrue = false;
                        hoBarEntity.noCountTrue = false;
                        hoBarEntityList.add(hoBarEntity);
                        // 给统计报表设置数据
                        horizontalbar.setHoBarData(hoBarEntityList);
                    }
                    ll_chart.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.shortgmsg(context, "暂无数据！");
                    ll_chart.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String errString) {
                ToastUtils.shortgmsg(context, "" + errString);
                dialog.dismiss();
            }

            @Override
            public void onTimeOut(String timeOutStr) {

            }
        }));
    }

    /**
     * 选择设备
     */
    private void getDeviceData() {
        // The platform list is fetched once and then reused, so selections kept in each bean
        // survive reopening the popup. An empty or failed fetch leaves the list unset, and the
        // next tap fetches again.
        if (waterBeanList == null || waterBeanList.size() <= 0) {
            final Dialog dialog = Util.createProgressDialog(context, "正在获取");
            dialog.show();
            addXUtilThread(WaterMonitoringModel.getWaterConPlaList(context, project_group_id, "-1", new OnRequestListener<WaterDeviceListBean>() {
                @Override
                public void onSuccess(WaterDeviceListBean result) {
                    dialog.dismiss();
                    if (result.waterConList != null && result.waterConList.size() > 0) {
                        waterBeanList = result.waterConList;
                        showDevicePop();
                    } else {
                        ToastUtils.shortgmsg(context, "暂无挂接的平台！");
                    }
                }

                @Override
                public void onError(String errString) {
                    ToastUtils.shortgmsg(context, "" + errString);
                    dialog.dismiss();
                }

                @Override
                public void onTimeOut(String timeOutStr) {

                }
            }));
        } else {
            showDevicePop();
        }
    }

    /**
     * 选择设备
     */
    private void showDevicePop() {
        // A new popup is built on every open, and iv_select_all is rebound to it. That way
        // isSelectAll() always updates the icon of the popup currently showing.
        pw_calibration = new PopupWindow(context);
        pw_calibration.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pw_calibration.setWidth((int) (Util.getScreenWidth(context) * 0.9));

        View pw_view = View.inflate(context, R.layout.pw_select_discharge_device, null);
        ImageView iv_close = pw_view.findViewById(R.id.iv_close);
        iv_select_all = pw_view.findViewById(R.id.iv_select_all);
        ListView list_view = pw_view.findViewById(R.id.list_view);
        unitAdapter = new UnitAdapter();
        list_view.setAdapter(unitAdapter);
        if (isSelectAll) {
            iv_select_all.setSelected(true);
        } else {
            iv_select_all.setSelected(false);
        }
        TextView tv_submit = pw_view.findViewById(R.id.tv_submit);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_calibration.dismiss();
            }
        });
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (waterBeanList.get(position).isSelectedOne) {
                    waterBeanList.get(position).isSelectedOne = false;
                } else {
                    waterBeanList.get(position).isSelectedOne = true;
                }
                // The flag is recomputed before the redraw, so the select-all icon and the rows
                // change together.
                isSelectAll();
                unitAdapter.notifyDataSetChanged();
            }
        });
        iv_select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelectAll) {
                    isSelectAll = false;
                    iv_select_all.setSelected(false);
                } else {
                    isSelectAll = true;
                    iv_select_all.setSelected(true);
                }
                // Select-all forces every platform to the new state, discarding any individual
                // choices.
                for (int i = 0; i < waterBeanList.size(); i++) {
                    waterBeanList.get(i).isSelectedOne = isSelectAll;
                }
                unitAdapter.notifyDataSetChanged();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit only closes the popup. Selections are already written to the beans on
                // each tap, so closing any other way keeps them too.
                pw_calibration.dismiss();
            }
        });


        // 设置背景颜色变暗
        Util.setScreenAlpha(this, 0.7f);
        pw_calibration.setContentView(pw_view);
        // A non-null background together with focusable and outside-touchable lets a touch outside
        // the popup or the back key dismiss it.
        pw_calibration.setBackgroundDrawable(new BitmapDrawable());
        pw_calibration.setFocusable(true);
        pw_calibration.setOutsideTouchable(true);
        pw_calibration.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_calibration.showAtLocation(ll_all, Gravity.CENTER, 0, 0);
        //监听关闭
        pw_calibration.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(WaterReportStatisticsActivity.this, 1f);
            }
        });
    }

    /**
     * Sets the flag to true only when every platform is selected. An empty list counts as all
     * selected.
     */
    private void isSelectAll() {
        isSelectAll = true;
        for (int i = 0; i < waterBeanList.size(); i++) {
            if (!waterBeanList.get(i).isSelectedOne) {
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

    private void initData() {

    }

    /**
     * type 1 edits the start time. Any other value edits the end time.
     */
    private void showMonthTimePicker(final int type) {
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);

        View pw_view = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = pw_view.findViewById(R.id.tpv_base);
        tpv_base.setPickerType(2);
        TextView tv_cancle = pw_view.findViewById(R.id.tv_cancle);
        TextView tv_submit = pw_view.findViewById(R.id.tv_submit);
        TextView tv_clear = pw_view.findViewById(R.id.tv_clear);
        tv_clear.setVisibility(View.VISIBLE);
        final String[] pickedTime = new String[1];
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {

                // This fires on every picker change, so pickedTime holds the latest scrolled value.
                // The field and the label are only updated in the Submit handler.
                // Only the first 11 characters are kept, which is exactly the date part in the
                // "yyyy年MM月dd日" pattern: 4 year digits + 年 + 2 + 月 + 2 + 日 = 11. The picker
                // string must be at least 11 characters long, or substring throws.
                pickedTime[0] = TimeTools.date2TimeStamp(time.substring(0, 11), "yyyy年MM月dd日") + "";
            }
        });
        // Clear empties both the stored timestamp and its label, so a later search sends an empty
        // string for that bound.
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                if (type == 1) {
                    // The label is rebuilt from the stored timestamp, so it always matches what
                    // the search will send.
                    if (pickedTime[0] != null) start_time = pickedTime[0];
                    if (!TextUtils.isEmpty(start_time)) {
                        tv_start_time.setText(TimeTools.parseTime(start_time, TimeTools.ZI_YMD));
                    } else {
                        // No value was picked, so Submit defaults to today. This relies on
                        // getCurTime() starting with a date in the same 11-character "yyyy年MM月dd日"
                        // form that date2TimeStamp parses.
                        start_time = TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 11), "yyyy年MM月dd日") + "";
                        tv_start_time.setText(TimeTools.getCurTime().substring(0, 11));
                    }
                } else {
                    if (pickedTime[0] != null) end_time = pickedTime[0];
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
        // 设置背景颜色变暗
        Util.setScreenAlpha(this, 0.7f);
        pw_timepicker.setContentView(pw_view);
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //监听关闭
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(WaterReportStatisticsActivity.this, 1f);
            }
        });

    }

    /**
     * 设备adapter
     */
    class UnitAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return waterBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return waterBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            // Row views are recycled. A new row is only inflated when there is none to reuse, and
            // its holder is stored in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(context, R.layout.item_dicharge_device, null);

                holder.iv_select = view.findViewById(R.id.iv_select);
                holder.tv_company_name = view.findViewById(R.id.tv_company_name);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            WaterDeviceListBean.WaterBean waterBean = waterBeanList.get(position);
            holder.tv_company_name.setText(waterBean.machine_nu);
            // Both states are set explicitly, because a recycled row may still carry the previous
            // row's selection.
            if (waterBean.isSelectedOne) {
                holder.iv_select.setSelected(true);
            } else {
                holder.iv_select.setSelected(false);
            }
            return view;
        }

        class ViewHolder {
            ImageView iv_select;
            TextView tv_company_name;
        }
    }
}
