package com.mellania.ejianli.ui.dailymanager.powermonitoring;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.mellania.ejianli.bean.PowerDeviceListBean;
import com.mellania.ejianli.bean.PowerStatisticBean;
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
 * Description:用电统计
 */
public class PowerReportStatisticsActivity extends BaseActivity {

    private LinearLayout ll_top;
    private View view_top;
    private RelativeLayout rl_top;
    private ImageView iv_back;
    private LinearLayout ll_time;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private TextView tv_no_deal;
    private TextView tv_yes_deal;
    private TextView tv_select_device;
    private TextView tv_search;
    private HorizontalBarView horizontalbar;
    private LinearLayout ll_chart;
    private String status;
    /**
     * "1" means the filter is on and "0" means off. These starting values match initData, which
     * shows drawableTrue on tv_no_deal and drawableFalse on tv_yes_deal. Change both together or
     * the icons will not match the state.
     */
    private String no_status="1";
    private String yes_status="0";
    private LinearLayout ll_all;
    private Drawable drawableTrue;
    private Drawable drawableFalse;
    private Resources resources;
    private String project_group_id; // 项目组id
    private List<PowerDeviceListBean.ElectricBean> electricBeanList;
    private PopupWindow pw_calibration;
    private boolean isSelectAll;
    private ImageView iv_select_all;
    private UnitAdapter unitAdapter;
    private String start_time;
    private String end_time;
    private TextView tv_start_time_two;
    private TextView tv_end_time_two;
    private String start_time_two;
    private String end_time_two;
    private TextView tv_select_device_two;
    private HorizontalBarView horizontalbar_two;
    private LinearLayout ll_chart_two;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power_report_statistics);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }

        // Order matters. The project group id is read first, views must be bound before listeners
        // are attached, and initData sets icons on views that bindViews found.
        fetchIntent();
        bindViews();
        setListener();
        initData();

    }


    private void fetchIntent() {
        // An empty id is used if none has been saved. It is passed unchanged to the device list
        // request.
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", ""); // 项目组id

    }

    private void bindViews() {

        ll_all = (LinearLayout) findViewById(R.id.ll_all);

        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        view_top = findViewById(R.id.view_top);
        // The spacer view is only shown where the status bar was made transparent in onCreate, so
        // the header is not drawn under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }

        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_no_deal = (TextView) findViewById(R.id.tv_no_deal);
        tv_yes_deal = (TextView) findViewById(R.id.tv_yes_deal);
        tv_select_device = (TextView) findViewById(R.id.tv_select_device);
        tv_search = (TextView) findViewById(R.id.tv_search);
        horizontalbar = (HorizontalBarView) findViewById(R.id.horizontalbar);
        ll_chart = (LinearLayout) findViewById(R.id.ll_chart);

        tv_start_time_two = (TextView) findViewById(R.id.tv_start_time_two);
        tv_end_time_two = (TextView) findViewById(R.id.tv_end_time_two);
        ll_chart_two = (LinearLayout) findViewById(R.id.ll_chart_two);
        tv_select_device_two = (TextView) findViewById(R.id.tv_select_device_two);
        horizontalbar_two = (HorizontalBarView) findViewById(R.id.horizontalbar_two);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);

        tv_start_time_two.setOnClickListener(this);
        tv_end_time_two.setOnClickListener(this);

        tv_no_deal.setOnClickListener(this);
        tv_yes_deal.setOnClickListener(this);
        tv_select_device.setOnClickListener(this);
        tv_select_device_two.setOnClickListener(this);
        tv_search.setOnClickListener(this);
    }

    private void initData() {

        resources = getResources();
        drawableTrue = resources.getDrawable(R.drawable.order_grade_true);
        //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
        drawableTrue.setBounds(0, 0, drawableTrue.getMinimumWidth(), drawableTrue.getMinimumHeight());

        drawableFalse = resources.getDrawable(R.drawable.order_grade_false);
        //调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
        drawableFalse.setBounds(0, 0, drawableFalse.getMinimumWidth(), drawableFalse.getMinimumHeight());

        tv_no_deal.setCompoundDrawables(null, null, drawableTrue, null);
        tv_no_deal.setCompoundDrawablePadding(20);

        tv_yes_deal.setCompoundDrawables(null, null, drawableFalse, null);
        tv_yes_deal.setCompoundDrawablePadding(20);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_start_time:
                // 开始时间
                showMonthTimePicker(1, 1);
                break;
            case R.id.tv_end_time:
                // 结束时间
                showMonthTimePicker(2, 1);
                break;
            case R.id.tv_start_time_two:
                // 开始时间
                showMonthTimePicker(1, 2);
                break;
            case R.id.tv_end_time_two:
                // 结束时间
                showMonthTimePicker(2, 2);
                break;

            case R.id.tv_no_deal:
                // 未完成
                if ("0".equals(no_status)) {
                    no_status = "1";
                    tv_no_deal.setCompoundDrawables(null, null, drawableTrue, null);
                    tv_no_deal.setCompoundDrawablePadding(20);

                } else {
                    no_status = "0";
                    tv_no_deal.setCompoundDrawables(null, null, drawableFalse, null);
                    tv_no_deal.setCompoundDrawablePadding(20);
                }
                break;
            case R.id.tv_yes_deal:
                // 已完成
                if ("0".equals(yes_status)) {
                    yes_status = "1";
                    tv_yes_deal.setCompoundDrawables(null, null, drawableTrue, null);
                    tv_yes_deal.setCompoundDrawablePadding(20);
                } else {
                    yes_status = "0";
                    tv_yes_deal.setCompoundDrawables(null, null, drawableFalse, null);
                    tv_yes_deal.setCompoundDrawablePadding(20);
                }
                break;
            case R.id.tv_select_device:
                // 选择设备
                getDeviceData();
                break;
            case R.id.tv_select_device_two:
                // 选择设备
                getDeviceData();
                break;
            case R.id.tv_search:
                // 查询
                if ("0".equals(no_status) && "0".equals(yes_status)) {
                    ToastUtils.shortgmsg(context, "至少选择一个解决问题类型！");
                } else {
                    // electricBeanList stays null until a device button has loaded it. Searching
                    // before that shows the no-platform message even if devices exist.
                    if (electricBeanList != null && electricBeanList.size() > 0) {
                        boolean isSelected = false;//是否选择了平台
                        for (int i = 0; i < electricBeanList.size(); i++) {
                            if (electricBeanList.get(i).isSelectedOne) {
                                isSelected = true;
                                break;
                            }
                        }

                        if (isSelected) {

                            search();

                        } else {
                            ToastUtils.shortgmsg(context, "请选择平台！");
                        }
                    } else {
                        ToastUtils.shortgmsg(context, "暂无挂接的平台！");
                    }
                }
                break;
        }

    }

    // 列合查询
    private void search() {
        // Joins the ids of the selected devices with commas, so selected ids "3" and "7" become
        // "3,7". Unselected devices are skipped.
        String smart_electric_box_ids = "";

        for (int i = 0; i < electricBeanList.size(); i++) {

            if (electricBeanList.get(i).isSelectedOne) {
                if (TextUtils.isEmpty(smart_electric_box_ids)) {

                    smart_electric_box_ids = electricBeanList.get(i).smart_electric_box_id;
                } else {

                    smart_electric_box_ids = smart_electric_box_ids + "," + electricBeanList.get(i).smart_electric_box_id;
                }
            }

        }

        // Maps the two toggles to one code: both on gives "0", only the unfinished toggle gives
        // "1", only the finished toggle gives "2". The search click rejects the case where both
        // are off, so status is never left empty when the request is sent.
        status = "";

        if ("1".equals(no_status)) {

            if ("1".equals(yes_status)) {
                status = "0";
            } else {
                status = "1";
            }
        } else {

            if ("1".equals(yes_status)) {
                status = "2";
            }
        }

        Log.e("TAG", "" + status);

        // The dialog is closed in onSuccess and onError.
        final Dialog dialog = Util.createProgressDialog(context, "正在获取");
        dialog.show();

        addXUtilThread(PowerMonitoringModel.getElectricBoxStatistics(context, smart_electric_box_ids, start_time, end_time, start_time_two, end_time_two, status, new OnRequestListener<PowerStatisticBean>() {
            @Override
            public void onSuccess(PowerStatisticBean powerStatisticBean) {
                dialog.dismiss();

                // A missing statistics object hides both charts. Each of the two lists below is
                // checked on its own, so one chart can show while the other is hidden.
                if (powerStatisticBean.statistics != null) {
                    if (powerStatisticBean.statistics.taskStatistics != null && powerStatisticBean.statistics.taskStatistics.size() > 0) {


                        ArrayList<HorizontalBarView.HoBarEntity> hoBarEntities;
                        hoBarEntities = new ArrayList<HorizontalBarView.HoBarEntity>();
                        for (int j = 0; j < powerStatisticBean.statistics.taskStatistics.size(); j++) {
                            HorizontalBarView.HoBarEntity model1 = new HorizontalBarView.HoBarEntity();
                            model1.content = powerStatisticBean.statistics.taskStatistics.get(j).device_num;

                            // Which counts are filled depends on status. For "1" only wcl goes
                            // into no_count, for "2" only ycl goes into count, and for "0" both
                            // are set. Integer.parseInt throws if wcl or ycl is null or not a
                            // whole number.
                            if ("1".equals(status)) {

                                model1.no_count = Integer.parseInt(powerStatisticBean.statistics.taskStatistics.get(j).wcl);
                                model1.noCountTrue = true;

                                model1.countTrue = false;

                            } else if ("2".equals(status)) {
                                model1.count = Integer.parseInt(powerStatisticBean.statistics.taskStatistics.get(j).ycl);
                                model1.noCountTrue = false;

                                model1.countTrue = true;
                            } else {
                                model1.no_count = Integer.parseInt(powerStatisticBean.statistics.taskStatistics.get(j).wcl);
                                model1.count = Integer.parseInt(powerStatisticBean.statistics.taskStatistics.get(j).ycl);
                                model1.noCountTrue = true;
                                model1.countTrue = true;
                            }
                            hoBarEntities.add(model1);

                            // This runs on every pass with the list so far, so the chart is
                            // redrawn once per row. Only the last call holds every row.
                            horizontalbar.setHoBarData(hoBarEntities);

                        }
                        ll_chart.setVisibility(View.VISIBLE);
                    } else {
                        ll_chart.setVisibility(View.GONE);
                    }


                    if (powerStatisticBean.statistics.ydlStatistics != null && powerStatisticBean.statistics.ydlStatistics.size() > 0) {

                        ArrayList<HorizontalBarView.HoBarEntity> hoBarEntities;
                        hoBarEntities = new ArrayList<HorizontalBarView.HoBarEntity>();
                        for (int j = 0; j < powerStatisticBean.statistics.ydlStatistics.size(); j++) {
                            HorizontalBarView.HoBarEntity model1 = new HorizontalBarView.HoBarEntity();
                            model1.content = powerStatisticBean.statistics.ydlStatistics.get(j).device_num;

                            // Power use is parsed as a float into getCount with both count flags
                            // off. Float.parseFloat throws on null or non-numeric ydl.
                            model1.getCount = Float.parseFloat(powerStatisticBean.statistics.ydlStatistics.get(j).ydl);
                            model1.noCountTrue = false;
                            model1.countTrue = false;


                            hoBarEntities.add(model1);

                            horizontalbar_two.setHoBarData(hoBarEntities);
                        }
                        ll_chart_two.setVisibility(View.VISIBLE);
                    } else {
                        ll_chart_two.setVisibility(View.GONE);
                    }


                } else {
                    ToastUtils.shortgmsg(context, "暂无数据！");
                    ll_chart.setVisibility(View.GONE);
                    ll_chart_two.setVisibility(View.GONE);
                }


            }

            @Override
            public void onError(String error) {
                ToastUtils.shortgmsg(context, "" + error);
                dialog.dismiss();
            }

            @Override
            public void onTimeOut(String timeOut) {

            }
        }));
    }


    private void getDeviceData() {
        // Once the device list has loaded, it is reused and not fetched again. Both device buttons
        // share this one list and its isSelectedOne flags, so both charts always query the same
        // devices.
        if (electricBeanList != null && electricBeanList.size() > 0) {

            showDevicePop();
        } else {

            final Dialog dialog = Util.createProgressDialog(context, "正在获取");
            dialog.show();
            addXUtilThread(PowerMonitoringModel.getElectricBoxs(context, project_group_id, "-1", new OnRequestListener<PowerDeviceListBean>() {
                @Override
                public void onSuccess(PowerDeviceListBean powerDeviceListBean) {
                    dialog.dismiss();
                    // A null or empty response leaves electricBeanList untouched, so the next tap
                    // requests it again.
                    if (powerDeviceListBean.electricBoxs != null && powerDeviceListBean.electricBoxs.size() > 0) {

                        electricBeanList = powerDeviceListBean.electricBoxs;

                        showDevicePop();

                    } else {
                        ToastUtils.shortgmsg(context, "暂无挂接的平台！");

                    }
                }

                @Override
                public void onError(String error) {
                    ToastUtils.shortgmsg(context, "" + error);
                    dialog.dismiss();
                }

                @Override
                public void onTimeOut(String timeOut) {

                }
            }));
        }
    }


    /**
     * A new popup is built on every call. The checkbox states come from the beans' isSelectedOne
     * flags and the select-all icon from the isSelectAll field, so the selection persists between
     * openings.
     */
    private void showDevicePop() {

        pw_calibration = new PopupWindow(context);
        pw_calibration.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Width is 90% of the screen, for example 972 px on a 1080 px wide screen.
        pw_calibration.setWidth((int) (Util.getScreenWidth(context) * 0.9));

        View view = View.inflate(context, R.layout.pw_select_discharge_device, null);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        iv_select_all = view.findViewById(R.id.iv_select_all);

        ListView list_view = view.findViewById(R.id.list_view);

        unitAdapter = new UnitAdapter();
        list_view.setAdapter(unitAdapter);

        if (isSelectAll) {

            iv_select_all.setSelected(true);
        } else {
            iv_select_all.setSelected(false);
        }

        TextView tv_submit = view.findViewById(R.id.tv_submit);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_calibration.dismiss();
            }
        });

        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (electricBeanList.get(position).isSelectedOne) {
                    electricBeanList.get(position).isSelectedOne = false;

                } else {
                    electricBeanList.get(position).isSelectedOne = true;
                }
                // After each toggle, the select-all icon is recomputed so it stays on only while
                // every device is selected.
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

                // Select-all forces every device to the new state, overriding any individual
                // choices.
                for (int i = 0; i < electricBeanList.size(); i++) {
                    electricBeanList.get(i).isSelectedOne = isSelectAll;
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

        // Dims the activity while the popup is open. The dismiss listener below sets alpha back to
        // 1, so every way of closing the popup restores the screen.
        Util.setScreenAlpha(this, 0.7f);
        pw_calibration.setContentView(view);// 设置View
        // A non-null background lets touches outside the window and the back key close it on older
        // platform versions. setOutsideTouchable relies on this.
        pw_calibration.setBackgroundDrawable(new BitmapDrawable());// 设置背景图
        pw_calibration.setFocusable(true);
        pw_calibration.setOutsideTouchable(true);
        // 设置动画
        pw_calibration.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_calibration.showAtLocation(ll_all, Gravity.CENTER, 0, 0);

        pw_calibration.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(PowerReportStatisticsActivity.this, 1f);
            }
        });

    }


    /**
     * isSelectAll ends true only when no device is unselected. An empty list would also give true,
     * but the popup is only shown for a non-empty list.
     */
    private void isSelectAll() {

        isSelectAll = true;
        for (int i = 0; i < electricBeanList.size(); i++) {
            if (!electricBeanList.get(i).isSelectedOne) {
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

    //type 1 开始时间 2 结束时间
    private void showMonthTimePicker(final int type, final int flag) {

        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
        tpv_base.setPickerType(2);

        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        TextView tv_clear = view.findViewById(R.id.tv_clear);
        // The clear button is shown here so a range end can be left empty.
        tv_clear.setVisibility(View.VISIBLE);


        final String[] picked = new String[1];
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                // The picked date is held here and copied to the range end only on submit.
                picked[0] = TimeTools.date2TimeStamp(time.substring(0, 11), "yyyy年MM月dd日") + "";
            }
        });

        // Clearing empties both the field and the label, so the next search sends an empty string
        // for this end of the range.
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag == 1) {
                    if (type == 1) {
                        start_time = "";
                        // 开始时间
                        tv_start_time.setText("");

                    } else {
                        // 结束时间
                        end_time = "";

                        tv_end_time.setText("");

                    }
                } else {

                    if (type == 1) {
                        // 开始时间
                        start_time_two = "";
                        // 开始时间
                        tv_start_time_two.setText("");

                    } else {
                        // 结束时间
                        end_time_two = "";

                        tv_end_time_two.setText("");

                    }
                }


                pw_timepicker.dismiss();
            }
        });

        // flag picks the range, 1 for the first chart's range and 2 for the second. type picks the
        // end, 1 for start and 2 for end. If the wheel was never moved, the stored field is still
        // empty. Submit then falls back to today's date, storing its timestamp and showing the
        // same 11-character date.
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag == 1) {
                    if (type == 1) {
                        // 开始时间
                        if (picked[0] != null) {
                            start_time = picked[0];
                        }
                        if (!TextUtils.isEmpty(start_time)) {
                            // 开始时间
                            tv_start_time.setText(TimeTools.parseTime(start_time, TimeTools.ZI_YMD));

                        } else {
                            start_time = TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 11), "yyyy年MM月dd日") + "";
                            tv_start_time.setText(TimeTools.getCurTime().substring(0, 11));

                        }
                    } else {
                        // 结束时间
                        if (picked[0] != null) {
                            end_time = picked[0];
                        }
                        if (!TextUtils.isEmpty(end_time)) {
                            // 结束时间
                            tv_end_time.setText(TimeTools.parseTime(end_time, TimeTools.ZI_YMD));

                        } else {
                            end_time = TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 11), "yyyy年MM月dd日") + "";

                            tv_end_time.setText(TimeTools.getCurTime().substring(0, 11));

                        }


                    }

                } else {
                    if (type == 1) {
                        // 开始时间
                        if (picked[0] != null) {
                            start_time_two = picked[0];
                        }
                        if (!TextUtils.isEmpty(start_time_two)) {
                            // 开始时间
                            tv_start_time_two.setText(TimeTools.parseTime(start_time_two, TimeTools.ZI_YMD));

                        } else {
                            start_time_two = TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 11), "yyyy年MM月dd日") + "";
                            tv_start_time_two.setText(TimeTools.getCurTime().substring(0, 11));

                        }
                    } else {
                        // 结束时间
                        if (picked[0] != null) {
                            end_time_two = picked[0];
                        }
                        if (!TextUtils.isEmpty(end_time_two)) {
                            // 结束时间
                            tv_end_time_two.setText(TimeTools.parseTime(end_time_two, TimeTools.ZI_YMD));

                        } else {
                            end_time_two = TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 11), "yyyy年MM月dd日") + "";

                            tv_end_time_two.setText(TimeTools.getCurTime().substring(0, 11));

                        }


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
        pw_timepicker.setContentView(view);// 设置View
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());// 设置背景图
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        // 设置动画
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        // Anchored at the bottom of the root layout and centred horizontally. The device popup, by
        // contrast, is centred on screen.
        pw_timepicker.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(PowerReportStatisticsActivity.this, 1f);
            }
        });
    }


    /**
     * 单位adapter
     */
    class UnitAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The adapter reads the activity's list directly. Any change to the beans needs
            // notifyDataSetChanged to reach the screen.
            return electricBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return electricBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_dicharge_device, null);
                holder.iv_select = convertView.findViewById(R.id.iv_select);
                holder.tv_company_name = convertView.findViewById(R.id.tv_company_name);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            PowerDeviceListBean.ElectricBean bean = electricBeanList.get(position);
            holder.tv_company_name.setText(bean.device_num);

            // Rows are recycled through convertView, so the selected state must be set on every
            // bind, in both directions, or a reused row keeps the previous row's state.
            if (bean.isSelectedOne) {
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
