package com.mellania.ejianli.ui.schedule;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetSmAnalyzeParticular;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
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
 * Shows the nodes of one comparison analysis, read from the server by sm_analyze_id. A description
 * button appears only when the analysis has nodes.
 */
public class AnalysisDetailActivity extends BaseActivity {

    private String sm_analyze_id;
    private String token;
    private List<GetSmAnalyzeParticular.Node> nodes = new ArrayList<>();
    private TextView tv_task_name;
    private View v_point;
    private TextView tv_expect_end_time;
    private TextView tv_actual_start;
    private TextView tv_actual_end;
    private TextView tv_reply_on;
    private LinearLayout ll_content;
    private ListView lv_schedule_task_detail;
    private LvAdapter lvAdapter;
    private String notes;
    private String analyze_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_analysis_detail);

        // Must run first: getData needs sm_analyze_id and token, and initData needs analyze_name.
        fetchIntent();
        bindViews();
        initData();
        getData();
    }

    private void getData() {
        // Builds the URL as the base path plus "/" plus the id, so a null id ends the URL with
        // "/null".
        String url = ConstantUtils.getSmAnalyzeParticular + "/" +
                sm_analyze_id;

        HttpUtils httpUtils = new HttpUtils();

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                Log.i("getSmFile", responseInfo.result.toString());
                loadSuccess();

                //json解析
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // errcode is compared as a string. msg holds the nested JSON that is parsed
                    // into the bean.
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        GetSmAnalyzeParticular getSmAnalyzeParticular = JsonUtils.ToGson(msg, GetSmAnalyzeParticular.class);
                        // A missing or empty node list shows the no-data state. notes and the
                        // description button then stay unset.
                        if (getSmAnalyzeParticular.nodes != null && getSmAnalyzeParticular.nodes.size() > 0) {

                            notes = getSmAnalyzeParticular.notes;
                            setRight1ResouceId(R.drawable.describe);
                            nodes = getSmAnalyzeParticular.nodes;

                            // The adapter is created only after nodes is replaced, because
                            // getCount and getItem read that field.
                            lvAdapter = new LvAdapter();
                            lv_schedule_task_detail.setAdapter(lvAdapter);
                        } else {
                            loadNoData();
                        }
                    } else {
                        // A non-200 errcode shows the same state as a network failure.
                        loadNonet();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

                loadNonet();
            }
        });



    }

    private class LvAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return nodes.size();
        }

        @Override
        public Object getItem(int position) {
            return nodes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = null;

            ViewHolder viewHolder = null;
            if (null == convertView) {
                viewHolder = new ViewHolder();
                view = View.inflate(context, R.layout.item_compare_list, null);

                viewHolder.tv_number = (TextView) view.findViewById(R.id.tv_number);

                viewHolder.tv_expect_start_time = (TextView) view.findViewById(R.id.tv_expect_start_time);
                viewHolder.tv_expect_end_time = (TextView) view.findViewById(R.id.tv_expect_end_time);
                viewHolder.tv_actual_end_time = (TextView) view.findViewById(R.id.tv_actual_end_time);

                viewHolder.iv_task_list = (ImageView) view.findViewById(R.id.iv_task_list);
                viewHolder.iv_menu = (ImageView) view.findViewById(R.id.iv_menu);

                viewHolder.tv_task_name = (TextView) view.findViewById(R.id.tv_task_name);

                viewHolder.tv_actual_start_time = (TextView) view.findViewById(R.id.tv_actual_start_time);
                viewHolder.tv_actual_end_time = (TextView) view.findViewById(R.id.tv_actual_end_time);
                viewHolder.tv_rely_on = (TextView) view.findViewById(R.id.tv_rely_on);
                viewHolder.tv_sb_progress = (TextView) view.findViewById(R.id.tv_sb_progress);
                viewHolder.iv_pb_task = (ImageView) view.findViewById(R.id.iv_pb_task);
                viewHolder.tv_task_status = (TextView) view.findViewById(R.id.tv_task_status);
                viewHolder.ll_item_content = (LinearLayout) view.findViewById(R.id.ll_item_content);
                viewHolder.tv_cycle = (TextView) view.findViewById(R.id.tv_cycle);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            //number
            viewHolder.tv_number.setText(nodes.get(position).number);
            if (!StringUtil.isNullOrEmpty(nodes.get(position).number)) {
                viewHolder.tv_number.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_number.setVisibility(View.GONE);
            }

            String statusStr = "";
            // ahead_or_lag is dereferenced without a null check, so every node must carry it. "0"
            // or any unlisted value leaves statusStr empty.
            if (nodes.get(position).ahead_or_lag.equals("1")) {
                statusStr = "提前";
            } else if (nodes.get(position).ahead_or_lag.equals("2")) {
                statusStr = "正常";
            } else if (nodes.get(position).ahead_or_lag.equals("3")) {
                statusStr = "滞后";
            } else if (nodes.get(position).ahead_or_lag.equals("0")) {

            }

            if (nodes.get(position).end_date != null && nodes.get(position).start_date != null) {
                int end_date = Integer.parseInt(nodes.get(position).end_date);
                int start_date = Integer.parseInt(nodes.get(position).start_date);

                // Dates are treated as seconds, and integer division drops partial days. For
                // example, 259200 gives 3 days and 172799 gives 1 day.
                int day = (end_date - start_date) / 24 / 3600;
                viewHolder.tv_cycle.setText(day + "天");
            }


            // With befor_day present but no status, the row shows "未开始" instead of a day count.
            if (nodes.get(position).befor_day != null) {
                if (StringUtil.isNullOrEmpty(statusStr)) {
                    viewHolder.tv_task_status.setText("未开始");
                } else {
                    viewHolder.tv_task_status.setText(statusStr + nodes.get(position).befor_day + "天");
                }
            }

            SeekBar sb_plan = (SeekBar) view.findViewById(R.id.sb_plan);
            // Disabled so the bar only displays progress. percentage_work_complete must hold an
            // integer string for parseInt.
            sb_plan.setEnabled(false);
            sb_plan.setProgress(Integer.parseInt(nodes.get(position).percentage_work_complete));


            //设置集合数据
            //期望开始时间

            if (nodes.get(position).start_date != null) {

                viewHolder.tv_expect_start_time.setText(TimeTools.parseTime(nodes.get(position).start_date, TimeTools.BAR_YMD));
            }
            if (nodes.get(position).end_date != null) {
                viewHolder.tv_expect_end_time.setText(TimeTools.parseTime(nodes.get(position).end_date, TimeTools.BAR_YMD));
            }

            //任务名称
            viewHolder.tv_task_name.setText(nodes.get(position).task_name);

            //实际结束时间
            if (nodes.get(position).actual_end != null) {
                viewHolder.tv_actual_end_time.setText(nodes.get(position).actual_end);
            }

            //完成比例
            viewHolder.tv_sb_progress.setText(nodes.get(position).percentage_work_complete + "%");

            //依赖任务
            viewHolder.tv_rely_on.setText(nodes.get(position).before_task);


            viewHolder.iv_task_list.setVisibility(View.INVISIBLE);
            viewHolder.iv_menu.setVisibility(View.INVISIBLE);//菜单


            return view;
        }


    }

    static class ViewHolder {
        /*编号*/
        public TextView tv_number;
        public TextView tv_actual_start_time;
        public TextView tv_actual_end_time;
        public ImageView iv_task_list;
        public ImageView iv_menu;
        /*任务名称*/
        public TextView tv_task_name;
        public TextView tv_sb_progress;
        public SeekBar sb_plan;
        public TextView tv_expect_start_time;
        public TextView tv_expect_end_time;
        public TextView tv_rely_on;
        public ImageView iv_pb_task;
        public TextView tv_task_status;
        public LinearLayout ll_item_content;
        public TextView tv_cycle;//天数
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        //描述
        if (notes != null) {

            showDescribePW();
        } else {
            ToastUtils.shortgmsg(context, "没有描述");
        }
    }

    private void showDescribePW() {
        //展示描述
        final PopupWindow pw_show_describe = new PopupWindow(context);
        pw_show_describe.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is 90% of the screen width; for example, a width of 1080 gives 972.
        pw_show_describe.setWidth((int) (Util.getScreenWidth(context) * 0.9));

        View view = View.inflate(context, com.mellania.R.layout.pw_show_describe, null);
        TextView tv_nodes = (TextView) view.findViewById(R.id.tv_nodes);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        tv_nodes.setText(notes);
        // Dims the activity behind the popup. Both the dismiss listener and the close button set
        // alpha back to 1.
        Util.setScreenAlpha(AnalysisDetailActivity.this, 0.7f);

        pw_show_describe.setContentView(view);

        // Setting a background lets PopupWindow react to outside touches, so with focusable and
        // outsideTouchable set, tapping outside dismisses it.
        pw_show_describe.setBackgroundDrawable(new BitmapDrawable());
        pw_show_describe.setFocusable(true);
        pw_show_describe.setOutsideTouchable(true);

        pw_show_describe.showAtLocation(ll_content, Gravity.CENTER_VERTICAL, 0, 0);
        pw_show_describe.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                Util.setScreenAlpha(AnalysisDetailActivity.this, 1f);
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_show_describe.dismiss();
                Util.setScreenAlpha(AnalysisDetailActivity.this, 1f);
            }
        });


    }

    private void initData() {

        // Falls back to a fixed title when the caller passes no analyze_name.
        if (analyze_name != null) {

            setBaseTitle(analyze_name);
        } else {
            setBaseTitle("对比分析详情");
        }

    }

    private void bindViews() {

        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        tv_task_name = (TextView) findViewById(R.id.tv_task_name);
        v_point = findViewById(R.id.v_point);
        tv_expect_end_time = (TextView) findViewById(R.id.tv_expect_end_time);
        tv_actual_start = (TextView) findViewById(R.id.tv_actual_start);
        tv_actual_end = (TextView) findViewById(R.id.tv_actual_end);
        tv_reply_on = (TextView) findViewById(R.id.tv_reply_on);
        lv_schedule_task_detail = (ListView) findViewById(R.id.lv_schedule_task_detail);

    }

    private void fetchIntent() {


        Intent intent = getIntent();
        sm_analyze_id = intent.getStringExtra("sm_analyze_id");
        // The token comes from shared preferences, not the intent, and is null when none is
        // stored.
        token = SpUtils.getInstance(context).get("token", null);
        analyze_name = intent.getStringExtra("analyze_name");
    }


}
