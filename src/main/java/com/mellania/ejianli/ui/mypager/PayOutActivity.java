package com.mellania.ejianli.ui.mypager;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetUserRewordStatisticsOfUnit;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.TimePickerView;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists payout totals per user for the stored project group, optionally limited to a date range,
 * and ranks the rows in the order the server returns them.
 */
public class PayOutActivity extends BaseActivity {
    private LinearLayout ll_content;
    private TextView tv_money_sum;
    private TextView tv_time;
    private XListView xlv_base;
    /**
     * Replaced as a whole by each successful, non-empty response. The adapter reads it by
     * position, so it must not change while the list is showing.
     */
    private List<GetUserRewordStatisticsOfUnit.Statistic> statistics = new ArrayList<>();

    /**
     * start_time and end_time hold values from TimeTools.createTime and are compared with
     * Long.parseLong. Null or empty means that bound is not set.
     */
    private String start_time;
    private String end_time;
    private String newTime;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private ImageView iv_delete_time;
    /**
     * Tells showTimePicker which bound a submitted picker value is written to.
     */
    private final int START_TIME = 1;
    private final int END_TIME = 2;

    private PayOutAdapter payOutAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before listeners and initData use them. The first getDatas call has
        // no date range set.
        setViewTitleAndLoad(R.layout.activity_pay_out);
        bindViews();
        bindLitener();
        initData();
        getDatas();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_time:
                showTimewPw();
                break;
        }
    }

    private void bindLitener() {
        tv_time.setOnClickListener(this);
        xlv_base.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getDatas();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    // 获取统计数据
    private void getDatas() {
        String getUserRewordStatisticsOfUnit = ConstantUtils.getUserRewordStatisticsOfUnit;
        SpUtils spUtils = SpUtils.getInstance(context);
        // 拿到token
        String authorization = spUtils.get("token", "");

        // 拿到项目组id
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", "");

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", authorization);
        params.addQueryStringParameter("project_group_id", "" + project_group_id);
        params.addQueryStringParameter("timeType", "2");
        // Query range rules: with both bounds set, they are sent as they are. With neither set, no
        // time parameters are sent. With only one set, the other is filled in on the same calendar
        // day.
        if (!StringUtil.isNullOrEmpty(start_time)) {
            params.addQueryStringParameter("start_time", "" + start_time);
            if (!StringUtil.isNullOrEmpty(end_time)) {
                params.addQueryStringParameter("end_time", "" + end_time);
            } else {
                // Only a start is set, so the end becomes 23:59:59 on the start's day, covering
                // that whole day.
                String end = TimeTools.parseTime(start_time, TimeTools.ZI_YMD);
                String endtime = end + " 23:59:59";
                UtilLog.e("tag", "endtime---" + endtime);
                String newEnd = TimeTools.createTime(endtime);
                params.addQueryStringParameter("end_time", "" + newEnd);
            }
        } else if (!StringUtil.isNullOrEmpty(end_time)) {
            params.addQueryStringParameter("end_time", "" + end_time);
            // Only an end is set, so the start becomes 00:00:01 on the end's day.
            final String start = TimeTools.parseTime(end_time, TimeTools.ZI_YMD);
            String starttime = start + " 00:00:01";
            UtilLog.e("tag", "starttime---" + starttime);
            String newStart = TimeTools.createTime(starttime);
            params.addQueryStringParameter("start_time", "" + newStart);
        }
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, getUserRewordStatisticsOfUnit,
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        loadSuccess();
                        // Both indicators are stopped because a refresh can come from a pull or
                        // from a filter search.
                        xlv_base.stopLoadMore();
                        xlv_base.stopRefresh();
                        UtilLog.e("tag", responseInfo.result.toString());
                        loadSuccess();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            // errcode is compared as the string "200". Any other code shows the
                            // no-data state.
                            if (errcode.equals("200")) {
                                GetUserRewordStatisticsOfUnit getUserRewordStatisticsOfUnit = JsonUtils.ToGson(msg, GetUserRewordStatisticsOfUnit.class);
                                // On a null or empty list, only the no-data state is shown. The
                                // previous statistics, total and adapter are left as they were.
                                if (getUserRewordStatisticsOfUnit.statistics != null && getUserRewordStatisticsOfUnit.statistics.size() > 0) {
                                    statistics = getUserRewordStatisticsOfUnit.statistics;
                                    tv_money_sum.setText("支出总计:" + getUserRewordStatisticsOfUnit.total + "元");
                                    // A new adapter is built on each successful load instead of
                                    // notifying the old one.
                                    payOutAdapter = new PayOutAdapter();
                                    xlv_base.setAdapter(payOutAdapter);
                                } else {
                                    loadNoData();
                                }
                            } else {
                                loadNoData();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        loadNonet();
                        xlv_base.stopLoadMore();
                        xlv_base.stopRefresh();
                        UtilLog.e("tag", e.toString());
                    }
                });
    }

    private void initData() {
        setBaseTitle("支出统计");
        setRight1ResouceId(R.drawable.red_date);
        xlv_base.setPullLoadEnable(false);
        xlv_base.setPullRefreshEnable(true);
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        showTimewPw();

    }

    private void showTimewPw() {
        PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Integer arithmetic, e.g. a 1080 px screen gives 1080 * 9 / 10 = 972 px.
        pw_timepicker.setWidth(Util.getScreenWidth(context) * 9 / 10);
        View view = View.inflate(context, R.layout.pw_show_time, null);
        tv_start_time = ((TextView) view.findViewById(R.id.tv_start_time));
        tv_end_time = ((TextView) view.findViewById(R.id.tv_end_time));
        iv_delete_time = ((ImageView) view.findViewById(R.id.iv_delete_time));
        TextView tv_search = ((TextView) view.findViewById(R.id.tv_search));
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        // The screen is dimmed while the filter popup is open. The dismiss listener restores full
        // alpha, whichever way the popup closes.
        Util.setScreenAlpha(this, 0.7f);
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
                // These placeholder strings must match the ones set on clear (229–230) and on
                // rejection (247). A placeholder means that bound was not chosen.
                if ("开始时间".equals(tv_start_time.getText().toString())) {
                    start_time = "";
                }
                if ("结束时间".equals(tv_end_time.getText().toString())) {
                    end_time = "";
                }
                // An end earlier than the start is rejected. Only the end is reset and no request
                // is sent. The popup has already been dismissed at this point.
                if (!StringUtil.isNullOrEmpty(start_time) && !StringUtil.isNullOrEmpty(end_time) && Long.parseLong(end_time) < Long.parseLong(start_time)) {
                    ToastUtils.shortgmsg(context, "结束时间必须大于开始时间");
                    end_time = "";
                    tv_end_time.setText("结束时间");
                } else {
                    tv_time.setText(getStr(start_time, end_time));
                    getDatas();
                }
            }
        });
        pw_timepicker.setContentView(view);
        // A non-null background is set together with focusable so that the back key can dismiss
        // the popup.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(false);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_content, Gravity.CENTER, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(PayOutActivity.this, 1f);
            }
        });
    }


    private void showTimePicker(final int type) {
        // Starts as the current time, so submitting without moving the picker uses now.
        newTime = TimeTools.createTime(TimeTools.getCurTime());
        PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = ((TimePickerView) view.findViewById(R.id.tpv_base));
        TextView tv_cancle = ((TextView) view.findViewById(R.id.tv_cancle));
        TextView tv_submit = ((TextView) view.findViewById(R.id.tv_submit));
        TextView tv_clear = ((TextView) view.findViewById(R.id.tv_clear));
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                newTime = TimeTools.createTime(time);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker label shows only the BAR_YMD date, while start_time and end_time keep
                // the full createTime value used in the query.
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
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing from either picker removes both bounds, not just the one being edited.
                if (type == START_TIME || type == END_TIME) {
                    tv_start_time.setText("");
                    tv_end_time.setText("");
                    start_time = null;
                    end_time = null;
                }
                pw_timepicker.dismiss();
            }
        });
        pw_timepicker.setContentView(view);
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void bindViews() {
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        tv_money_sum = ((TextView) findViewById(R.id.tv_money_sum));
        tv_time = ((TextView) findViewById(R.id.tv_time));
        xlv_base = ((XListView) findViewById(R.id.xlv_base));
    }


    /**
     * Label for tv_time. With both bounds it is "start至end", with only an end it is just the end
     * date, and with neither it is "".
     */
    private String getStr(String start, String end) {
        String s = "";
        if (!StringUtil.isNullOrEmpty(start)) {
            s = TimeTools.parseTime(start, TimeTools.BAR_YMD);
            if (!StringUtil.isNullOrEmpty(end)) {
                s += "至" + TimeTools.parseTime(end, TimeTools.BAR_YMD);
            }
        } else if (!StringUtil.isNullOrEmpty(end)) {
            s += "" + TimeTools.parseTime(end, TimeTools.BAR_YMD);
        }
        UtilLog.e("tag", start + "--" + end);
        return s;
    }

    private class PayOutAdapter extends BaseAdapter {
        BitmapUtils bitmapUtils = new BitmapUtils(context);

        @Override
        public int getCount() {
            return statistics.size();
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
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_pay_out, null);
                viewHolder.tv_user_name = ((TextView) convertView.findViewById(R.id.tv_user_name));
                viewHolder.tv_money = ((TextView) convertView.findViewById(R.id.tv_money));
                viewHolder.tv_position = ((TextView) convertView.findViewById(R.id.tv_position));
                viewHolder.iv_user_pic = ((CircleImageView) convertView.findViewById(R.id.iv_user_pic));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = ((ViewHolder) convertView.getTag());
            }

            // The top three rows use rank drawables and clear the text. Recycled rows must reset
            // both text and background, or an old rank would remain.
            if (position == 0) {
                viewHolder.tv_position.setText("");
                viewHolder.tv_position.setBackground(getResources().getDrawable(R.drawable.rank_first));
            } else if (1 == position) {
                viewHolder.tv_position.setText("");
                viewHolder.tv_position.setBackground(getResources().getDrawable(R.drawable.rank_second));
            } else if (2 == position) {
                viewHolder.tv_position.setText("");
                viewHolder.tv_position.setBackground(getResources().getDrawable(R.drawable.rank_third));
            } else {
                // int addition happens before the string concatenation, so position 3 shows "4",
                // not "31".
                viewHolder.tv_position.setText(position + 1 + "");
                viewHolder.tv_position.setBackground(getResources().getDrawable(R.color.white));
            }
            // Placeholder and failure images are set before display so that a recycled row never
            // shows the previous user's picture.
            bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
            bitmapUtils.display(viewHolder.iv_user_pic, statistics.get(position).user_pic);
            viewHolder.tv_user_name.setText(statistics.get(position).user_name);
            // An empty or missing amount is shown as "0元".
            if (!StringUtil.isNullOrEmpty(statistics.get(position).total_amount)) {
                viewHolder.tv_money.setText(statistics.get(position).total_amount + "元");
            } else {
                viewHolder.tv_money.setText("0元");
            }
            return convertView;
        }

        class ViewHolder {
            public TextView tv_user_name;
            public TextView tv_money;
            public CircleImageView iv_user_pic;
            public TextView tv_position;
        }
    }
}
