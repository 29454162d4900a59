package com.mellania.ejianli.ui.dailymanager.discharge;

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
import com.mellania.ejianli.bean.DischargeDeviceListBean;
import com.mellania.ejianli.bean.DischargeStatisticBean;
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

public class ReportStatisticsActivity extends BaseActivity {

    private LinearLayout ll_time;
    private ImageView iv_back;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private TextView tv_no_deal;
    private TextView tv_yes_deal;
    private RelativeLayout rl_top;
    private TextView tv_search;
    private Resources resources;
    private Drawable drawableTrue;
    private Drawable drawableFalse;
    /**
     * Each flag is "1" when its box is checked (drawableTrue shown) and "0" when unchecked. The
     * initial values must match the icons set in initData: no-deal starts checked and yes-deal
     * starts unchecked.
     */
    private String no_status = "1";
    private String yes_status = "0";
    private String project_group_id;
    /**
     * Both times are null until picked, "" after clear, and otherwise a timestamp string. They are
     * passed to the statistics request as they are.
     */
    private String start_time;
    private String end_time;
    private TextView tv_select_device;
    private boolean isSelectAll;
    private ImageView iv_select_all;
    private PopupWindow pw_calibration;
    private LinearLayout ll_all;
    private UnitAdapter unitAdapter;
    private List<DischargeDeviceListBean.PlatformBean> platformBeanList;
    private View view_top;
    private LinearLayout ll_top;
    private HorizontalBarView horizontalbar;
    private LinearLayout ll_chart;
    private String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_statistics);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        setListener();
        initData();
    }

    private void fetchIntent() {
        SpUtils sp = SpUtils.getInstance(this);
        // The value is read from shared preferences, not from the intent. It is "" when the key
        // was never stored.
        project_group_id = sp.getString("project_group_id", "");
    }


    private void bindViews() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        ll_top = ((LinearLayout) findViewById(R.id.ll_top));
        view_top = findViewById(R.id.view_top);
        // This is the same version check as the transparent status bar in onCreate. The spacer
        // view only takes up room when that bar is transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        rl_top = ((RelativeLayout) findViewById(R.id.rl_top));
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
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        tv_no_deal.setOnClickListener(this);
        tv_yes_deal.setOnClickListener(this);
        tv_select_device.setOnClickListener(this);
        tv_search.setOnClickListener(this);
    }

    private void initData() {
        resources = getResources();
        drawableTrue = resources.getDrawable(R.drawable.order_grade_true);
        // setCompoundDrawables draws with the drawable's own bounds, so bounds must be set first
        // or the icon will not show.
        drawableTrue.setBounds(0, 0, drawableTrue.getMinimumWidth(), drawableTrue.getMinimumHeight());
        drawableFalse = resources.getDrawable(R.drawable.order_grade_false);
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
                //显示开始时间选择
                showMonthTimePicker(1);
                break;
            case R.id.tv_end_time:
                //显示结束时间选择
                showMonthTimePicker(2);
                break;
            case R.id.tv_no_deal:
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
                getDeviceData();
                break;
            case R.id.tv_search:
                // At least one deal type and at least one selected platform are needed. If the
                // platform list was never loaded, the user is told there is no platform.
                if ("0".equals(no_status) && "0".equals(yes_status)) {
                    ToastUtils.shortgmsg(context, "至少选择一个类型！");
                    return;
                }
                if (platformBeanList != null && platformBeanList.size() > 0) {
                    for (int i = 0; i < platformBeanList.size(); i++) {
                        if (platformBeanList.get(i).isSelected) {
                            search();
                            return;
                        }
                    }
                    ToastUtils.shortgmsg(context, "请选择平台！");
                } else {
                    ToastUtils.shortgmsg(context, "暂无挂接的平台！");
                }
                break;
        }
    }

    private void search() {
        // The ids of selected platforms are joined with commas, for example ids 3 and 7 give
        // "3,7". This method is only reached after a selected platform was found, so ids is never
        // empty here.
        String ids = "";
        for (int m = 0; m < platformBeanList.size(); m++) {
            if (platformBeanList.get(m).isSelected) {
                if (TextUtils.isEmpty(ids)) {
                    ids = platformBeanList.get(m).unloading_platform_id;
                } else {
                    ids = ids + "," + platformBeanList.get(m).unloading_platform_id;
                }
            }
        }
        // Both checked gives "0", only the no-deal box gives "1", and only the yes-deal box gives
        // "2". Neither checked leaves "", but the search click handler already stops that case.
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
        final Dialog dialog = Util.createProgressDialog(context, "正在获取");
        dialog.show();
        addXUtilThread(DischargeModel.statisticUnloadPla(context, ids, start_time, end_time, status,
                new OnRequestListener<DischargeStatisticBean>() {
                    @Override
                    public void onSuccess(DischargeStatisticBean response) {
                        dialog.dismiss();
                        if (response.process != null && response.process.size() > 0) {
                            ArrayList<HorizontalBarView.HoBarEntity> list = new ArrayList<HorizontalBarView.HoBarEntity>();
                            for (int m = 0; m < response.process.size(); m++) {
                                HorizontalBarView.HoBarEntity entity = new HorizontalBarView.HoBarEntity();
                                entity.content = response.process.get(m).machine_number;
                                // The request status also decides which bars are drawn. "1" fills
                                // only no_count, "2" fills only count, and anything else fills
                                // both. count and not_count must be numeric strings, because
                                // Integer.parseInt throws on null or non-numeric text.
                                if ("1".equals(status)) {
                                    entity.count = 0;
                                    entity.no_count = Integer.parseInt(response.process.get(m).not_count);
                                    entity.countTrue = false;
                                    entity.noCountTrue = true;
                                } else if ("2".equals(status)) {
                                    entity.count = Integer.parseInt(response.process.get(m).count);
                                    entity.countTrue = true;
                                    entity.noCountTrue = false;
                                } else {
                                    entity.no_count = Integer.parseInt(response.process.get(m).not_count);
                                    entity.count = Integer.parseInt(response.process.get(m).count);
                                    entity.noCountTrue = true;
                                    entity.countTrue = true;
                                }
                                list.add(entity);
                                horizontalbar.setHoBarData(list);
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

    private void getDeviceData() {
        // The list is fetched once and then reused. The isSelected flags on its beans carry the
        // selection from one popup to the next.
        if (platformBeanList != null && platformBeanList.size() > 0) {
            showDevicePop();
        } else {
            final Dialog dialog = Util.createProgressDialog(context, "正在获取");
            dialog.show();
            addXUtilThread(DischargeModel.getUnloadPlaList(context, project_group_id, "-1",
                    new OnRequestListener<DischargeDeviceListBean>() {
                        @Override
                        public void onSuccess(DischargeDeviceListBean response) {
                            dialog.dismiss();
                            // The list is kept only when it is non-empty. That keeps the popup,
                            // the adapter and isSelectAll() working on at least one item.
                            if (response.platformList != null && response.platformList.size() > 0) {
                                platformBeanList = response.platformList;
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
                        public void onTimeOut(String msg) {

                        }
                    }));
        }
    }

    private void showDevicePop() {
        pw_calibration = new PopupWindow(context);
        pw_calibration.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_calibration.setWidth((int) (Util.getScreenWidth(context) * 0.9));
        View view = View.inflate(context, R.layout.pw_select_discharge_device, null);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        iv_select_all = (ImageView) view.findViewById(R.id.iv_select_all);
        ListView list_view = (ListView) view.findViewById(R.id.list_view);
        list_view.setAdapter(unitAdapter = new UnitAdapter());
        // A new popup and adapter are built each time. The select-all icon is restored from the
        // stored flag.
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
                // Tapping a row flips only that bean. The select-all icon is then recomputed from
                // all beans.
                if (platformBeanList.get(position).isSelected) {
                    platformBeanList.get(position).isSelected = false;
                } else {
                    platformBeanList.get(position).isSelected = true;
                }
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
                // Select-all toggles the stored flag and copies it to every bean, so it can clear
                // all items as well as set them.
                for (int i = 0; i < platformBeanList.size(); i++) {
                    platformBeanList.get(i).isSelected = isSelectAll;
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

        // The screen is dimmed while the popup is open. The dismiss listener restores full alpha
        // on every way of closing it.
        Util.setScreenAlpha(this, 0.7F);
        pw_calibration.setContentView(view);
        // A non-null background lets outside touches and back close the popup together with
        // setOutsideTouchable.
        pw_calibration.setBackgroundDrawable(new BitmapDrawable());
        pw_calibration.setFocusable(true);
        pw_calibration.setOutsideTouchable(true);
        pw_calibration.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_calibration.showAtLocation(ll_all, Gravity.CENTER, 0, 0);
        pw_calibration.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(ReportStatisticsActivity.this, 1.0F);
            }
        });
    }

    /**
     * The flag is true only when every bean is selected. It would also be true for an empty list,
     * but the popup only opens with a non-empty list.
     */
    private void isSelectAll() {
        isSelectAll = true;
        for (int i = 0; i < platformBeanList.size(); i++) {
            if (!platformBeanList.get(i).isSelected) {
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

    class UnitAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return platformBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return platformBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_dicharge_device, null);
                holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                holder.tv_company_name = (TextView) convertView.findViewById(R.id.tv_company_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            DischargeDeviceListBean.PlatformBean bean = platformBeanList.get(position);
            holder.tv_company_name.setText(bean.machine_number);
            if (bean.isSelected) {
                holder.iv_select.setSelected(true);
            } else {
                holder.iv_select.setSelected(false);
            }
            return convertView;
        }

        class ViewHolder {
            TextView tv_company_name;
            ImageView iv_select;
        }
    }

    private void showMonthTimePicker(final int type) {
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
        // Picker type 2 is passed to TimePickerView as it is.
        tpv_base.setPickerType(2);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);
        tv_clear.setVisibility(View.VISIBLE);
        final String[] picked = new String[1];
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time_simple) {
                // The first 11 characters are the date part in the "yyyy年MM月dd日" pattern
                // (4+1+2+1+2+1 = 11). That part is turned into a timestamp string, held in picked
                // and copied to the field only on submit.
                picked[0] = "" + TimeTools.date2TimeStamp(time_simple.substring(0, 11), "yyyy年MM月dd日");
            }
        });
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear empties both the stored time and its label, so the request gets "" for
                // that bound.
                if (type == 1) {
                    start_time = "";
                    tv_start_time.setText(start_time);
                } else {
                    end_time = "";
                    tv_end_time.setText(end_time);
                }
                pw_timepicker.dismiss();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    if (picked[0] != null) {
                        start_time = picked[0];
                    }
                    if (!TextUtils.isEmpty(start_time)) {
                        tv_start_time.setText(TimeTools.parseTime(start_time, TimeTools.ZI_YMD));
                    } else {
                        // If nothing was picked, submit falls back to today. The field holds a
                        // timestamp string, while the label shows the 11-character date text.
                        start_time = "" + TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 11), "yyyy年MM月dd日");
                        tv_start_time.setText(TimeTools.getCurTime().substring(0, 11));
                    }
                } else {
                    if (picked[0] != null) {
                        end_time = picked[0];
                    }
                    if (!TextUtils.isEmpty(end_time)) {
                        tv_end_time.setText(TimeTools.parseTime(end_time, TimeTools.ZI_YMD));
                    } else {
                        end_time = "" + TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 11), "yyyy年MM月dd日");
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
        Util.setScreenAlpha(this, 0.7F);
        pw_timepicker.setContentView(view);
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(ReportStatisticsActivity.this, 1.0F);
            }
        });
    }
}
