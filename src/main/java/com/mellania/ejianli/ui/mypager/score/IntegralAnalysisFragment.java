package com.mellania.ejianli.ui.mypager.score;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetIntegralStatistics;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MyListView;
import com.mellania.ejianli.view.TimePickerView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralAnalysisFragment extends BaseFragment {

    private TextView tv_time;
    private View view;
    private PieChartView pie_chart;
    private ScrollView sv_content;
    private LinearLayout ll_content;
    /**
     * This list is reused for every chart rebuild. parseCircle clears and refills it.
     */
    private List<SliceValue> sliceList = new ArrayList<SliceValue>();
    private LinearLayout ll_integral_analysis;
    private MyListView lv_analysis;
    private TextView tv_total;
    private String time;
    private ImageView iv_time;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private String start_time;
    private String end_time;
    private ImageView iv_delete_time;
    private String newTime;
    private final int START_TIME = 1;
    private final int END_TIME = 2;
    private AnslysisAdapter anslysisAdapter;
    private Handler handler = new Handler();
    private List<GetIntegralStatistics.Project> projects = new ArrayList<GetIntegralStatistics.Project>();
    private GetIntegralStatistics getIntegralStatistics;

    public IntegralAnalysisFragment() {

    }

    @Override
    public View initView() {
        view = createViewLoad(R.layout.fragment_integral_analysis, 0, R.id.ll_integral_analysis);
        fetchIntent();
        bindView();
        bindListener();
        initDatas();
        getDatas();
        return view;
    }

    private void getDatas() {

        String url = ConstantUtils.getIntegralStatistics;
        String token = SpUtils.getInstance(context).get("token", "");
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // Range rules: with only a start, the end becomes 23:59:59 of that same day; with only an
        // end, the start becomes 00:00:01 of that day. With neither set, the request carries no
        // range parameters at all.
        if (!StringUtil.isNullOrEmpty(start_time)) {
            params.addQueryStringParameter("start_time", start_time + "");
            if (!StringUtil.isNullOrEmpty(end_time)) {
                params.addQueryStringParameter("end_time", end_time + "");
            } else {
                // The start value is reformatted as a date, a time of day is appended, and
                // createTime turns it back into the same numeric form that start_time holds.
                String endTime = TimeTools.parseTime(start_time, TimeTools.ZI_YMD);
                endTime = endTime + " 23:59:59";
                UtilLog.e("tag", "endtime---" + endTime);
                params.addQueryStringParameter("end_time", TimeTools.createTime(endTime) + "");
            }
        } else if (!StringUtil.isNullOrEmpty(end_time)) {
            params.addQueryStringParameter("end_time", end_time + "");
            String startTime = TimeTools.parseTime(end_time, TimeTools.ZI_YMD);
            startTime = startTime + " 00:00:01";
            UtilLog.e("tag", "starttime---" + startTime);
            params.addQueryStringParameter("start_time", TimeTools.createTime(startTime) + "");
        }

        HttpUtils httpUtils = new HttpUtils();

        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> objectResponseInfo) {

                UtilLog.e("tag", objectResponseInfo.result.toString());
                loadSuccess();
                // loadSuccess runs before parsing. A malformed body only prints a stack trace and
                // leaves the previous chart and list unchanged.
                try {
                    JSONObject jsonObject = new JSONObject(objectResponseInfo.result);
                    // A missing errcode or msg key throws JSONException, which is caught below.
                    // errcode is compared as a string.
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        getIntegralStatistics = JsonUtils.ToGson(msg, GetIntegralStatistics.class);
                        if (getIntegralStatistics.projects == null || getIntegralStatistics.projects.size() <= 0) {
                            ToastUtils.shortgmsg(context, "没有数据");
                            noData();
                        } else {
                            projects = getIntegralStatistics.projects;
                            anslysisAdapter = new AnslysisAdapter();
                            lv_analysis.setAdapter(anslysisAdapter);
                            if (projects != null && projects.size() > 0) {
                                parseCircle();
                            } else {
                                projects = new ArrayList<GetIntegralStatistics.Project>();
                                parseCircle();
                            }
                        }
                    } else {
                        ToastUtils.shortgmsg(context, "没有数据");
                        noData();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "请求失败，请检查网络");
                noData();
            }
        });
    }

    private void noData() {
        projects = new ArrayList<GetIntegralStatistics.Project>();
        // After a failed request or a non-200 errcode, the projects from the last successful
        // response are kept, so the previous chart and list stay on screen. After a 200 response
        // with no projects, the list is empty.
        if (getIntegralStatistics != null && getIntegralStatistics.projects != null) {
            projects = getIntegralStatistics.projects;
        }
        anslysisAdapter = new AnslysisAdapter();
        lv_analysis.setAdapter(anslysisAdapter);
        parseCircle();
    }

    private void parseCircle() {
        // parseCircle runs on every response, so the list is cleared first. Without this, slices
        // from earlier queries would pile up.
        sliceList.clear();
        pie_chart.setViewportCalculationEnabled(true);
        pie_chart.setChartRotation(10, true);
        pie_chart.setChartRotationEnabled(false);
        pie_chart.setCircleFillRatio(0.6f);
        // The sum is a float, so the total always shows a decimal: scores "3" and "4" give "总计:
        // 7.0 分".
        float total = 0;
        PieChartData pieData = new PieChartData();
        pieData.setHasLabelsOutside(false);
        pieData.setHasCenterCircle(true);
        pieData.setCenterCircleColor(getResources().getColor(R.color.white));
        pieData.setCenterCircleScale(0.80f);
        pieData.setValueLabelsTextColor(getResources().getColor(R.color.font_black));
        pieData.setSlicesSpacing(2);
        pieData.setHasLabelsOnlyForSelected(false);
        pieData.setHasLabels(false);

        for (int i = 0; i < projects.size(); i++) {
            // Blank scores are written back as "0" on the shared project object, so the list row
            // also shows "0分". Any other non-numeric value makes Float.parseFloat throw
            // NumberFormatException.
            if (StringUtil.isNullOrEmpty(projects.get(i).integral)) {
                projects.get(i).integral = "0";
            }
            total = total + Float.parseFloat(projects.get(i).integral);
            SliceValue slice = new SliceValue();
            slice.setValue(Float.parseFloat(projects.get(i).integral));
            slice.setLabel(projects.get(i).name);
            // Colors repeat every eight slices, so the ninth project (index 8) reuses analysis1.
            // getView uses the same position % 8 mapping so each row's swatch matches its slice.
            // Change both together.
            switch (i % 8) {
                case 0:
                    slice.setColor(getResources().getColor(R.color.analysis1));
                    break;
                case 1:
                    slice.setColor(getResources().getColor(R.color.analysis2));
                    break;
                case 2:
                    slice.setColor(getResources().getColor(R.color.analysis3));
                    break;
                case 3:
                    slice.setColor(getResources().getColor(R.color.analysis4));
                    break;
                case 4:
                    slice.setColor(getResources().getColor(R.color.analysis5));
                    break;
                case 5:
                    slice.setColor(getResources().getColor(R.color.analysis6));
                    break;
                case 6:
                    slice.setColor(getResources().getColor(R.color.analysis7));
                    break;
                case 7:
                    slice.setColor(getResources().getColor(R.color.analysis8));
                    break;
            }
            sliceList.add(slice);
        }
        tv_total.setText("总计: " + total + " 分");
        pieData.setValues(sliceList);
        pie_chart.setPieChartData(pieData);
        // This is posted to the main thread queue so the scroll runs after the new list and chart
        // content has been applied.
        handler.post(new Runnable() {
            @Override
            public void run() {
                sv_content.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    /**
     * List rows for projects: a color swatch, the name, and the score with a "分" suffix.
     */
    private class AnslysisAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // This reads the field live, so the count follows whatever list projects currently
            // points to.
            return projects.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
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
                convertView = View.inflate(context, R.layout.item_anslysis, null);
                holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            switch (position % 8) {
                case 0:
                    holder.iv_type.setBackgroundColor(getResources().getColor(R.color.analysis1));
                    break;
                case 1:
                    holder.iv_type.setBackgroundColor(getResources().getColor(R.color.analysis2));
                    break;
                case 2:
                    holder.iv_type.setBackgroundColor(getResources().getColor(R.color.analysis3));
                    break;
                case 3:
                    holder.iv_type.setBackgroundColor(getResources().getColor(R.color.analysis4));
                    break;
                case 4:
                    holder.iv_type.setBackgroundColor(getResources().getColor(R.color.analysis5));
                    break;
                case 5:
                    holder.iv_type.setBackgroundColor(getResources().getColor(R.color.analysis6));
                    break;
                case 6:
                    holder.iv_type.setBackgroundColor(getResources().getColor(R.color.analysis7));
                    break;
                case 7:
                    holder.iv_type.setBackgroundColor(getResources().getColor(R.color.analysis8));
                    break;
            }
            holder.tv_name.setText(projects.get(position).name);
            holder.tv_number.setText(projects.get(position).integral + "分");

            return convertView;
        }

        class ViewHolder {
            public ImageView iv_type;
            public TextView tv_name;
            public TextView tv_number;
        }
    }

    private void initDatas() {
        time = TimeTools.getCurTime();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_time:
                showTimewPw();
                break;
            case R.id.tv_time:
                showTimewPw();
                break;
        }
    }

    private void showTimewPw() {
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is 90% of the screen width, e.g. a 1080 px screen gives 972 px.
        pw_timepicker.setWidth(Util.getScreenWidth(context) * 9 / 10);

        View inflate = View.inflate(context, R.layout.pw_show_time, null);

        // These fields are rebound each time the popup opens, so the picker and search handlers
        // always update the views of the popup currently shown.
        tv_start_time = (TextView) inflate.findViewById(R.id.tv_start_time);

        tv_end_time = (TextView) inflate.findViewById(R.id.tv_end_time);

        iv_delete_time = (ImageView) inflate.findViewById(R.id.iv_delete_time);

        TextView tv_search = (TextView) inflate.findViewById(R.id.tv_search);

        ImageView iv_close = (ImageView) inflate.findViewById(R.id.iv_close);

        // The activity is dimmed while the range popup is open. Only the dismiss listener restores
        // full alpha, so every path that closes the popup must go through dismiss.
        Util.setScreenAlpha(getActivity(), 0.7f);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pw_timepicker != null && pw_timepicker.isShowing()) {
                    pw_timepicker.dismiss();
                }
            }
        });


        tv_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_start_time.setSelected(true);
                tv_end_time.setSelected(false);
                showTimePicker(START_TIME);

            }
        });

        tv_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_start_time.setSelected(false);
                tv_end_time.setSelected(true);
                showTimePicker(END_TIME);

            }
        });

        iv_delete_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This clears the range without a new request. The chart keeps its data until the
                // next search.
                start_time = "";
                end_time = "";
                tv_time.setText("");
                tv_start_time.setText("开始时间");
                tv_end_time.setText("结束时间");
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
                // The labels decide here: a label still showing its placeholder clears the stored
                // time, whatever was picked before.
                if ("开始时间".equals(tv_start_time.getText().toString())) {
                    start_time = "";
                }
                if ("结束时间".equals(tv_end_time.getText().toString())) {
                    end_time = "";
                }
                if (!StringUtil.isNullOrEmpty(start_time) && !StringUtil.isNullOrEmpty(end_time)) {

                    // Both values are numeric strings from TimeTools.createTime. An end earlier
                    // than the start clears only the end and returns without querying. The popup
                    // has already been dismissed by then.
                    if (Long.parseLong(end_time) < Long.parseLong(start_time)) {
                        ToastUtils.shortgmsg(context, "结束时间必须大于开始时间");
                        end_time = "";
                        tv_end_time.setText("结束时间");
                        return;
                    }
                }
                tv_time.setText(getStr(start_time, end_time));
                getDatas();
            }
        });
        pw_timepicker.setContentView(inflate);
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(false);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_content, Gravity.CENTER, 0, 0);


        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(getActivity(), 1.0f);
            }
        });
    }

    private void showTimePicker(final int type) {

        // This is seeded with the current time so that pressing submit without moving the wheel
        // stores now. The change listener overwrites it on each scroll.
        newTime = TimeTools.createTime(TimeTools.getCurTime());

        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        final View inflate = View.inflate(context, R.layout.pw_show_time_picker, null);

        TimePickerView tpv_base = (TimePickerView) inflate.findViewById(R.id.tpv_base);

        final TextView tv_cancel = (TextView) inflate.findViewById(R.id.tv_cancle);

        TextView tv_submit = (TextView) inflate.findViewById(R.id.tv_submit);

        TextView tv_clear = (TextView) inflate.findViewById(R.id.tv_clear);

        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                newTime = TimeTools.createTime(time);
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == START_TIME) {
                    if (newTime != null) {
                        tv_start_time.setText(TimeTools.parseTime(newTime, TimeTools.BAR_YMD));
                        start_time = newTime;
                    } else {
                        start_time = TimeTools.createTime(TimeTools.getCurTime());
                        tv_start_time.setText(TimeTools.getCurTime(TimeTools.BAR_YMD));
                    }

                } else if (type == END_TIME) {
                    if (newTime != null) {
                        tv_end_time.setText(TimeTools.parseTime(newTime, TimeTools.BAR_YMD));
                        end_time = newTime;
                    } else {
                        end_time = TimeTools.createTime(TimeTools.getCurTime());
                        tv_end_time.setText(TimeTools.getCurTime(TimeTools.BAR_YMD));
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


        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is true for both types in use. Clear resets both ends, not just the one
                // being edited. It sets the labels to empty text rather than the placeholders. The
                // search checks treat the resulting null times as empty.
                if (type == START_TIME || type == END_TIME) {
                    tv_start_time.setText("");
                    tv_end_time.setText("");

                    start_time = null;
                    end_time = null;
                }
                pw_timepicker.dismiss();
            }
        });

        pw_timepicker.setContentView(inflate);
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        // Unlike the range popup, which ignores outside touches, this picker closes on a touch
        // outside it.
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    private void bindListener() {
        tv_time.setOnClickListener(this);
        iv_time.setOnClickListener(this);
    }

    private void bindView() {
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        pie_chart = (PieChartView) view.findViewById(R.id.pie_chart);
        lv_analysis = (MyListView) view.findViewById(R.id.lv_analysis);
        ll_integral_analysis = (LinearLayout) view.findViewById(R.id.ll_integral_analysis);
        sv_content = (ScrollView) view.findViewById(R.id.sv_content);
        tv_total = (TextView) view.findViewById(R.id.tv_total);
        ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        iv_time = (ImageView) view.findViewById(R.id.iv_time);
    }

    /**
     * Builds the label "start至end", only the start, or only the end. It is empty when neither is
     * set.
     */
    private String getStr(String start_time, String end_time) {
        String timeStr = "";
        if (!StringUtil.isNullOrEmpty(start_time)) {
            timeStr = TimeTools.parseTime(start_time, TimeTools.BAR_YMD);
            if (!StringUtil.isNullOrEmpty(end_time)) {
                timeStr = timeStr + "至" + TimeTools.parseTime(end_time, TimeTools.BAR_YMD);
            }
        } else if (!StringUtil.isNullOrEmpty(end_time)) {
            timeStr = timeStr + TimeTools.parseTime(end_time, TimeTools.BAR_YMD);
        }
        UtilLog.e("tag", start_time + "--" + end_time);
        return timeStr;
    }

    private void fetchIntent() {

    }
}
