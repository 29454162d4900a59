package com.mellania.ejianli.ui.qhj.inspectioncount;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mellania.R;
import com.mellania.ejianli.bean.qhj.AlertFileListBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.TimePickerView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AlertFileActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener{

    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.tv_month_time)
    TextView tvMonthTime;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.bt_produce)
    Button btProduce;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.iv_one)
    ImageView ivOne;
    @BindView(R.id.iv_two)
    ImageView ivTwo;
    @BindView(R.id.super_recycler_view)
    SuperRecyclerView superRecyclerView;
    @BindView(R.id.ll_all)
    LinearLayout llAll;

    private String monthTime;//月时间戳
    private String startTime;//开始时间戳
    private String endTime;//结束时间戳
    private String project_group_id;
    private String token;
    private int pageIndex;//当前页
    private int pageSize = 20;//每页条数
    private AlertFileListBean alertFileListBean;
    private List<AlertFileListBean.WarningBean> warningList = new ArrayList<>();
    private AlertAdapter alertAdapter;
    private String timeType = "1";//1月份 2时段
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_alert_file, R.id.ll_top, R.id.super_recycler_view);
        ButterKnife.bind(this);
        fetchIntent();
        setListener();
        getData();
        // Month mode is the default, matching the initial timeType of "1".
        setTimeData(ivOne);
    }

    private void fetchIntent() {
        project_group_id =getIntent().getStringExtra("project_group_id");
        token = SpUtils.getInstance(context).get("token", null);
    }

    /**
     * Clears all three stamps and restores the placeholder labels, then marks only the given
     * indicator as selected.
     */
    private void setTimeData(ImageView iv) {
        ivOne.setSelected(false);
        ivTwo.setSelected(false);
        startTime = "";
        endTime = "";
        monthTime = "";
        tvMonthTime.setText("选择月");
        tvStartTime.setText("开始时间");
        tvEndTime.setText("结束时间");
        iv.setSelected(true);
    }

    private void setListener() {
        rlBack.setOnClickListener(this);
        tvMonthTime.setOnClickListener(this);
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        btProduce.setOnClickListener(this);

        superRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        superRecyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red,R.color.bg_red,R.color.bg_red,R.color.bg_red);
        superRecyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        superRecyclerView.setOnMoreListener(this);
        superRecyclerView.setRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_produce://生成报表
                // Only month mode fills monthTime. In range mode setTimeData has emptied it, so
                // generation is refused there.
                if(!TextUtils.isEmpty(monthTime)){
                    setProduct();
                }else{
                    ToastUtils.shortgmsg(this,"请选择月份!");

                }
                break;
            case R.id.rl_back://返回
                finish();
                break;
            case R.id.tv_end_time://结束时间
                // Picking a start or end time switches to range mode. The switch resets all three
                // stamps, so an earlier month choice is dropped.
                if ("1".equals(timeType)) {
                    timeType = "2";
                    setTimeData(ivTwo);
                }
                showTimePicker(2);
                break;
            case R.id.tv_month_time://选择月
                // Picking a month switches back to month mode and drops any start and end times.
                if ("2".equals(timeType)) {
                    timeType = "1";
                    setTimeData(ivOne);
                }
                showMonthTimePicker();
                break;
            case R.id.tv_start_time://开始时间
                if ("1".equals(timeType)) {
                    timeType = "2";
                    setTimeData(ivTwo);
                }
                showTimePicker(1);
                break;
        }
    }

    /**
     * 生成
     */
    private void setProduct() {
        String url = ConstantUtils.createPatrolStatisticsTable;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // The period is the year digits plus the month digits, so a month shown as yyyy年MM月 is
        // sent as yyyyMM. This relies on parseTime text starting with a four-digit year, one
        // separator and a two-digit month.
        params.addQueryStringParameter("period", TimeTools.parseTime(monthTime).substring(0,4)+TimeTools.parseTime(monthTime).substring(5,7));
        HttpUtils utils = new HttpUtils();
        final Dialog dialog = Util.createProgressDialog(context, "正在生成");
        dialog.show();
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.imgmsg(context, "生成失败", false);
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                Log.e("tag", responseInfo.result.toString() + "");
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(errcode)) {
                        ToastUtils.imgmsg(context, "生成成功", true);
                        // Setting 0 makes getData load page 1 again, so the new report shows up at
                        // the top of a fresh list.
                        pageIndex = 0;
                        getData();
                    } else {
                        ToastUtils.imgmsg(context, "生成失败", false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getData() {
        String url = ConstantUtils.getPatrolStatisticsWarningLists;
        // The page number is raised before the request is sent. Failure paths lower it again so
        // the same page is asked for next time. Callers set it to 0 to reload from page 1.
        pageIndex++;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        HttpUtils utils = new HttpUtils();
        // The full-screen loading state is used only for the first page. Later pages load behind
        // the list.
        if (pageIndex == 1) {
            loadStart();
        }
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                if (pageIndex == 1) {
                    loadNonet();
                } else {
                    UtilLog.e("tag", "" + s.toString());
                    ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                }
                // This undoes the increment above so a retry asks for the same page.
                pageIndex--;
                superRecyclerView.setLoadingMore(false);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", "" + responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        alertFileListBean = JsonUtils.ToGson(msg, AlertFileListBean.class);
                        // A zero total shows the empty state on any page, not only the first.
                        if (alertFileListBean.totalRecorder > 0) {
                            loadSuccess();
                            if (pageIndex == 1) {
                                warningList.clear();
                                // After the clear, the field points at the response's own list, so
                                // later pages append into that list. The adapter reads warningList
                                // on every call, so it sees the swap.
                                warningList = alertFileListBean.warning;
                                alertAdapter = new AlertAdapter();
                                superRecyclerView.setAdapter(alertAdapter);
                                superRecyclerView.setLoadingMore(false);
                            } else {
                                if (alertFileListBean.warning != null) {
                                    warningList.addAll(alertFileListBean.warning);
                                }
                                alertAdapter.notifyDataSetChanged();
                            }
                        } else {
                            loadNoData();
                        }
                    } else {
                        if (pageIndex == 1) {
                            loadNonet();
                        } else {
                            ToastUtils.shortgmsg(context, "请求失败" + msg);
                        }
                        // A non-200 reply is treated like a failure: it shows the error state on
                        // page 1, a toast on later pages, and winds the page back.
                        pageIndex--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        getData();
    }

    @Override
    public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
        superRecyclerView.getMoreProgressView().setVisibility(View.GONE);
        // This only fetches while fewer rows are loaded than the server's total, so scrolling past
        // the last page sends no request.
        if (warningList.size() < alertFileListBean.totalRecorder) {
            getData();
        }
    }

    class AlertAdapter extends RecyclerView.Adapter<AlertViewHolder> {
        @Override
        public AlertViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // With a null parent, the item root's layout_* attributes are not applied.
            View view = LayoutInflater.from(context).inflate(R.layout.item_alert_file, null);
            return new AlertViewHolder(context, view);
        }

        @Override
        public void onBindViewHolder(AlertViewHolder holder, int position) {
            // Each row shows start date, a dash and end date, each cut to its 11-character date
            // part.
            holder.tv_name.setText(TimeTools.parseTime(warningList.get(position).start_time).substring(0,11)+"-"+TimeTools.parseTime(warningList.get(position).end_time).substring(0,11));
            holder.tv_time.setText("生成时间："+TimeTools.parseTime(warningList.get(position).insert_time).substring(0,11));
            // The bound bean rides in the view tags. The holder's click handler reads it back from
            // whichever view was tapped.
            holder.ll_all.setTag(warningList.get(position));
            holder.iv_photo.setTag(warningList.get(position));
            holder.iv_photo.setVisibility(View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            return warningList.size();
        }
    }

    /**
     * Static, so it holds no reference to the activity. It gets the context through the
     * constructor and reads the token itself.
     */
    static class AlertViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private String token;
        public Context context;
        private LinearLayout ll_all;
        public TextView tv_name;
        public ImageView iv_photo;
        public TextView tv_time;

        public AlertViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            ll_all = (LinearLayout) itemView.findViewById(R.id.ll_all);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            iv_photo = (ImageView) itemView.findViewById(R.id.iv_photo);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            iv_photo.setOnClickListener(this);
            ll_all.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            final AlertFileListBean.WarningBean warningBean = (AlertFileListBean.WarningBean) v.getTag();
            switch (v.getId()) {
                case R.id.ll_all:
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    // The bean's mime field is opened as a URI with ACTION_VIEW. If no installed
                    // app handles it, a toast says so.
                    Uri content_url = Uri.parse(warningBean.mime);
                    intent.setData(content_url);
                    Util.openSanfangIntent(context, intent);
                    break;
                case R.id.iv_photo:
                    Util.showDialog(context, "是否发布?", "是", "否", new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View mview) {
                            String url = ConstantUtils.addPatrolStatisticsAnnouncement;
                            RequestParams params = new RequestParams();
                            // The holder cannot see the activity's token field, so it reads it
                            // from SpUtils again on each publish.
                            token = SpUtils.getInstance(context).get("token", null);
                            params.addHeader("Authorization", token);
                            params.addBodyParameter("warning_id", warningBean.patrol_statistics_warning_id);
                            HttpUtils utils = new HttpUtils();
                            final Dialog dialog = Util.createProgressDialog(context, "正在发布");
                            dialog.show();
                            utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                                @Override
                                public void onFailure(HttpException e, String s) {
                                    ToastUtils.imgmsg(context, "发布失败", false);
                                    UtilLog.e("tag", "" + s.toString());
                                    dialog.dismiss();
                                }

                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                    dialog.dismiss();
                                    Log.e("tag", responseInfo.result.toString() + "");
                                    try {
                                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                                        String errcode = jsonObject.getString("errcode");
                                        String msg = jsonObject.getString("msg");
                                        if ("200".equals(errcode)) {
                                            ToastUtils.imgmsg(context, "发布成功", true);
                                            // Hides the publish icon in this holder once the
                                            // server confirms with errcode 200.
                                            iv_photo.setVisibility(View.GONE);
                                        } else {
                                            ToastUtils.imgmsg(context, "发布失败", false);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    break;
            }
        }
    }

    /**
     * 时间选择器
     * pickType 1开始时间 2结束时间
     */
    private void showTimePicker(final int pickType) {
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tp_base = (TimePickerView) view.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);

        // The stamp is written each time the wheel moves, before submit. Cancel closes the popup
        // but keeps a stamp already written.
        tp_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String text) {
                if (pickType == 1) {//开始时间
                    startTime = TimeTools.createTime(text);
                } else if (pickType == 2) {
                    endTime = TimeTools.createTime(text);
                }
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pickType == 1) {//开始时间
                    if (!TextUtils.isEmpty(startTime)) {
                        // The first 11 characters of the parsed time are the date part, as in
                        // yyyy年MM月dd日.
                        tvStartTime.setText(TimeTools.parseTime(startTime).substring(0, 11));
                    } else {
                        // The first 10 digits of the 13-digit millisecond count give whole
                        // seconds. This is the fallback when the wheel was never moved.
                        startTime = (System.currentTimeMillis() + "").substring(0, 10);
                        tvStartTime.setText(TimeTools.getCurTime().substring(0, 11));
                    }


                } else if (pickType == 2) {//结束时间
                    if (!TextUtils.isEmpty(endTime)) {
                        tvEndTime.setText(TimeTools.parseTime(endTime).substring(0, 11));
                    } else {
                        endTime = (System.currentTimeMillis() + "").substring(0, 10);
                        tvEndTime.setText(TimeTools.getCurTime().substring(0, 11));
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

        // The window is dimmed while the popup is open. The dismiss listener restores full alpha,
        // whether the popup was closed by submit, cancel or an outside touch.
        Util.setScreenAlpha(this, 0.7f);//设置alpha
        pw_timepicker.setContentView(view);
        // A background drawable is set so that outside touches can dismiss the popup.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(llAll, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -20, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(AlertFileActivity.this, 1.0f);
            }
        });


    }

    /**
     * 月份选择器
     */
    private void showMonthTimePicker() {
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_show_time_picker, null);
        final TimePickerView tp_base = (TimePickerView) view.findViewById(R.id.tpv_base);
        tp_base.setPickerType(5);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);

        final String[] pickedTime = new String[1];
        tp_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String text) {
                // The first 8 characters are the yyyy年MM月 part, matching the pattern passed with
                // them, so this is the stamp for that month; submit stores it in monthTime.
                pickedTime[0] = TimeTools.date2TimeStamp(text.substring(0, 8), "yyyy年MM月") + "";
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (pickedTime[0] != null) monthTime = pickedTime[0];
                if (!TextUtils.isEmpty(monthTime)) {
                    tvMonthTime.setText(TimeTools.parseTime(monthTime).substring(0, 8));
                } else {
                    // Submitting without moving the wheel picks the current month.
                    monthTime = TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 8), "yyyy年MM月") + "";
                    tvMonthTime.setText(TimeTools.getCurTime().substring(0, 8));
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

        Util.setScreenAlpha(this, 0.7f);//设置alpha
        pw_timepicker.setContentView(view);
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(llAll, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(AlertFileActivity.this, 1.0f);
            }
        });


    }

}
