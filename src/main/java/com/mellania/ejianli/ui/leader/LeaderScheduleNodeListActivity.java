package com.mellania.ejianli.ui.leader;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellania.R;
import com.mellania.ejianli.bean.GetSmFile;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.OnItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaderScheduleNodeListActivity extends BaseActivity {

    private HorizontalScrollView hsv_code;
    private LinearLayout ll_code;
    private String file_id;
    private TextView tv_task_type;
    private TextView tv_benchmark;
    private LinearLayout ll_cycle;
    private TextView tv_cycle;
    private TextView tv_schedule_name;
    private TextView tv_schedule_time;
    private TextView tv_schedule_des;
    private SuperRecyclerView super_recycler_view_type;
    private BaseRecyclerViewAdapter<GetSmFile.File> adapter;
    private GetSmFile getSmFile;
    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * UI thread where views may be touched.
     */
    private Handler handler= new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews looks views up, and fetchIntent must run before
        // getData because the request sends file_id.
        setViewTitleAndLoad(R.layout.activity_leader_schedule_node_list);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        getData();
    }

    private void fetchIntent() {
        file_id = getIntent().getStringExtra("file_id");
    }

    private void bindViews() {
        hsv_code = (HorizontalScrollView) findViewById(R.id.hsv_code);
        ll_code = (LinearLayout) findViewById(R.id.ll_code);

        tv_task_type = (TextView) findViewById(R.id.tv_task_type);
        tv_benchmark = (TextView) findViewById(R.id.tv_benchmark);
        ll_cycle = (LinearLayout) findViewById(R.id.ll_cycle);
        tv_cycle = (TextView) findViewById(R.id.tv_cycle);
        tv_schedule_name = (TextView) findViewById(R.id.tv_schedule_name);
        tv_schedule_time = (TextView) findViewById(R.id.tv_schedule_time);
        tv_schedule_des = (TextView) findViewById(R.id.tv_schedule_des);

        super_recycler_view_type = (SuperRecyclerView) findViewById(R.id.super_recycler_view_type);

    }

    private void bindListeners() {
    }

    private void initDatas() {
        setBaseTitle("计划详情");
        // The timeline scrolls sideways, one item per node, so the layout manager is horizontal;
        // it must be set before setData attaches the adapter.
        super_recycler_view_type.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void onReloadClick() {
        // Re-sends the same request; setData reuses the existing adapter on a later success.
        super.onReloadClick();
        getData();
    }

    private void getData() {
        String url = ConstantUtils.getSmFile;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The token is read from shared preferences; an empty string is sent when none is stored.
        params.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
        // file_id is the "file_id" extra read in fetchIntent.
        params.addQueryStringParameter("file_id", file_id);
        loadStart();
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getSmFile", responseInfo.result.toString());
                // The loading state is cleared before parsing, so a non-200 errcode switches it
                // again to the no-network state through loadNonet below.
                loadSuccess();
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    // errcode is compared as a string, and msg is itself a JSON string that is
                    // parsed a second time into GetSmFile.
                    if (errcode.equals("200")) {
                        getSmFile = JsonUtils.ToGson(msg, GetSmFile.class);
                        if (getSmFile.file != null && getSmFile.file.size() > 0) {
                            hsv_code.setVisibility(View.GONE);
                            setData();
                        } else {
                            hsv_code.setVisibility(View.GONE);
                        }
                        // The header is filled from fileDes whether or not the node list is empty.
                        initPage();
                    } else {
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
            }
        });
    }

    private void setData() {
        // The target index is computed before the adapter is set up because scrollToPosition at
        // the end of this method uses it.
        codeIndex = getjiejindePostion(getSmFile.file);
        // The adapter and its listener are built once; later loads only swap in the new list.
        if(adapter==null){
            adapter = new BaseRecyclerViewAdapter<GetSmFile.File>(context, getSmFile.file, R.layout.item_leader_code_jinzhan) {
                @Override
                public void convert(com.mellania.utils.recyclerviewutil.ViewHolder holder, GetSmFile.File data) {
                    // Even positions draw the label above the centre line and odd positions below
                    // it. INVISIBLE rather than GONE keeps the hidden half's space, so every item
                    // has the same height and the centre row stays aligned.
                    if (getPosition(holder) % 2 == 0){
                        holder.setVisible(R.id.rl_top, View.VISIBLE);
                        holder.setVisible(R.id.tv_top_name, View.VISIBLE);

                        holder.setVisible(R.id.rl_bottom, View.INVISIBLE);
                        holder.setVisible(R.id.tv_bottom_name, View.INVISIBLE);
                        holder.setVisible(R.id.tv_bottom_time, View.INVISIBLE);
                    }
                    else {
                        holder.setVisible(R.id.rl_top, View.INVISIBLE);
                        holder.setVisible(R.id.tv_top_name, View.INVISIBLE);

                        holder.setVisible(R.id.rl_bottom, View.VISIBLE);
                        holder.setVisible(R.id.tv_bottom_name, View.VISIBLE);
                        holder.setVisible(R.id.tv_bottom_time, View.VISIBLE);
                    }

                    // The not-started branch further down sets this visibility again, so for those
                    // rows the later calls decide what is shown.
                    if (!TextUtils.isEmpty(data.percentage_work_complete)) {
                        holder.setVisible(R.id.tv_top_percent, View.VISIBLE);
                        holder.setVisible(R.id.tv_bottom_percent, View.VISIBLE);

                        holder.setText(R.id.tv_top_percent, "完成:" + data.percentage_work_complete + "%");
                        holder.setText(R.id.tv_bottom_percent, "完成:" + data.percentage_work_complete + "%");
                    } else{
                        holder.setVisible(R.id.tv_top_percent, View.GONE);
                        holder.setVisible(R.id.tv_bottom_percent, View.GONE);
                    }

                    // State precedence is lag ("3") first, then finished (actual_end set), then in
                    // progress (actual_start set), else not started. A lagging row is red even if
                    // it is finished, so reordering these checks changes row colours.
                    if ("3".equals(data.ahead_or_lag)) {

                        holder.setImageResource(R.id.iv_state, R.drawable.leader_jindu_red);
                        holder.setImageResource(R.id.iv_state, R.drawable.leader_jindu_red);

                        holder.setBackgroundColor(R.id.v_top_line, getResources().getColor(R.color.bg_red));
                        holder.setBackgroundColor(R.id.v_bottom_line, getResources().getColor(R.color.bg_red));

                        holder.setTextColor(R.id.tv_top_name, getResources().getColor(R.color.bg_red));
                        holder.setTextColor(R.id.tv_bottom_name, getResources().getColor(R.color.bg_red));

                        // For lagging rows actual_start is preferred; a value of "0" shows a dash,
                        // and only an empty actual_start falls back to start_date.
                        if (!TextUtils.isEmpty(data.actual_start)) {
                            if (!"0".equals(data.actual_start)) {
                                holder.setText(R.id.tv_top_time, TimeTools.parseTimeYmd(data.actual_start));// 实际时间
                                holder.setText(R.id.tv_bottom_time, TimeTools.parseTimeYmd(data.actual_start));
                            } else {
                                holder.setText(R.id.tv_top_time, "-");
                                holder.setText(R.id.tv_bottom_time, "-");
                            }
                        } else {
                            if (!TextUtils.isEmpty(data.start_date) && !"0".equals(data.start_date)) {
                                holder.setText(R.id.tv_top_time, TimeTools.parseTimeYmd(data.start_date));
                                holder.setText(R.id.tv_bottom_time, TimeTools.parseTimeYmd(data.start_date));
                            } else {
                                holder.setText(R.id.tv_top_time, "-");
                                holder.setText(R.id.tv_bottom_time, "-");
                            }
                        }
                        holder.setBackgroundColor(R.id.tv_top_time, getResources().getColor(R.color.bg_red));
                        holder.setBackgroundColor(R.id.tv_bottom_time, getResources().getColor(R.color.bg_red));

                        holder.setBackgroundRes(R.id.tv_top_percent, R.drawable.bg_red_border0);
                        holder.setBackgroundRes(R.id.tv_bottom_percent, R.drawable.bg_red_border0);

                    }
                    // 是否已完成
                    else if (!StringUtil.isNullOrEmpty(data.actual_end)) {// 已完成
                        holder.setImageResource(R.id.iv_state, R.drawable.leader_jindu_blue);

                        holder.setBackgroundColor(R.id.v_top_line, Color.parseColor("#54c0e3"));
                        holder.setBackgroundColor(R.id.v_bottom_line, Color.parseColor("#54c0e3"));

                        holder.setTextColor(R.id.tv_top_name, Color.parseColor("#54c0e3"));
                        holder.setTextColor(R.id.tv_bottom_name, Color.parseColor("#54c0e3"));

                        // actual_end is non-empty in this branch, so only the value "0" reaches
                        // the dash.
                        if (StringUtil.isNullOrEmpty(data.actual_end) || "0".equals(data.actual_end)) {
                            holder.setText(R.id.tv_top_time, "-");
                            holder.setText(R.id.tv_bottom_time, "-");
                        } else {
                            holder.setText(R.id.tv_top_time, TimeTools.parseTimeYmd(data.actual_end));
                            holder.setText(R.id.tv_bottom_time, TimeTools.parseTimeYmd(data.actual_end));
                        }

                        holder.setBackgroundColor(R.id.tv_top_time, getResources().getColor(R.color.blue_54c0e3));
                        holder.setBackgroundColor(R.id.tv_bottom_time, getResources().getColor(R.color.blue_54c0e3));

                        holder.setBackgroundRes(R.id.tv_top_percent, R.drawable.bg_blue_border0);
                        holder.setBackgroundRes(R.id.tv_bottom_percent, R.drawable.bg_blue_border0);
                    } else if (!StringUtil.isNullOrEmpty(data.actual_start)) {// 进行中
                        holder.setImageResource(R.id.iv_state, R.drawable.leader_jindu_green);

                        holder.setBackgroundColor(R.id.v_top_line, getResources().getColor(R.color.green_45d8ad));
                        holder.setBackgroundColor(R.id.v_bottom_line, getResources().getColor(R.color.green_45d8ad));

                        holder.setTextColor(R.id.tv_top_name, getResources().getColor(R.color.green_45d8ad));
                        holder.setTextColor(R.id.tv_bottom_name, getResources().getColor(R.color.green_45d8ad));

                        // actual_start is non-empty here; unlike the lag branch, a "0" value is
                        // passed to parseTimeYmd rather than replaced by a dash.
                        holder.setText(R.id.tv_top_time, TimeTools.parseTimeYmd(data.actual_start));// 实际时间
                        holder.setText(R.id.tv_bottom_time, TimeTools.parseTimeYmd(data.actual_start));// 实际时间

                        holder.setBackgroundColor(R.id.tv_top_time, getResources().getColor(R.color.green_45d8ad));
                        holder.setBackgroundColor(R.id.tv_bottom_time, getResources().getColor(R.color.green_45d8ad));

                        holder.setBackgroundRes(R.id.tv_top_percent, R.drawable.bg_green_border0);
                        holder.setBackgroundRes(R.id.tv_bottom_percent, R.drawable.bg_green_border0);

                    }else{//未开始

                        holder.setImageResource(R.id.iv_state, R.drawable.leader_jindu_gray);

                        holder.setBackgroundColor(R.id.v_top_line, getResources().getColor(R.color.bg_gray));
                        holder.setBackgroundColor(R.id.v_bottom_line, getResources().getColor(R.color.bg_gray));

                        holder.setTextColor(R.id.tv_top_name, getResources().getColor(R.color.bg_gray_dark));
                        holder.setTextColor(R.id.tv_bottom_name, getResources().getColor(R.color.bg_gray_dark));

                        holder.setBackgroundColor(R.id.tv_top_time, getResources().getColor(R.color.bg_gray_dark));
                        holder.setBackgroundColor(R.id.tv_bottom_time, getResources().getColor(R.color.bg_gray_dark));

                        // Only a null or empty start_date shows a dash here; "0" is handed to
                        // parseTimeYmd.
                        if(StringUtil.isNullOrEmpty(data.start_date)){
                            holder.setText(R.id.tv_top_time,"-");
                            holder.setText(R.id.tv_bottom_time,"-");
                        }else{
                            holder.setText(R.id.tv_top_time,TimeTools.parseTimeYmd(data.start_date));
                            holder.setText(R.id.tv_bottom_time,TimeTools.parseTimeYmd(data.start_date));
                        }

                        holder.setVisible(R.id.tv_top_percent, View.GONE);
                        holder.setVisible(R.id.tv_bottom_percent, View.GONE);

                        if (!StringUtil.isNullOrEmpty(data.actual_start) && !StringUtil.isNullOrEmpty(data.actual_end)) {

                            holder.setVisible(R.id.tv_top_percent, View.VISIBLE);
                            holder.setVisible(R.id.tv_bottom_percent, View.VISIBLE);

                            holder.setImageResource(R.id.iv_state, R.drawable.leader_jindu_blue);

                            holder.setBackgroundColor(R.id.v_top_line, Color.parseColor("#54c0e3"));
                            holder.setBackgroundColor(R.id.v_bottom_line, Color.parseColor("#54c0e3"));

                            holder.setTextColor(R.id.tv_top_name, Color.parseColor("#54c0e3"));
                            holder.setTextColor(R.id.tv_bottom_name, Color.parseColor("#54c0e3"));

                            if (StringUtil.isNullOrEmpty(data.actual_end) || "0".equals(data.actual_end)) {
                                holder.setText(R.id.tv_top_time, "-");
                                holder.setText(R.id.tv_bottom_time, "-");
                            } else {
                                holder.setText(R.id.tv_top_time, TimeTools.parseTimeYmd(data.actual_end));
                                holder.setText(R.id.tv_bottom_time, TimeTools.parseTimeYmd(data.actual_end));
                            }

                            holder.setBackgroundColor(R.id.tv_top_time, getResources().getColor(R.color.blue_54c0e3));
                            holder.setBackgroundColor(R.id.tv_bottom_time, getResources().getColor(R.color.blue_54c0e3));

                            holder.setBackgroundRes(R.id.tv_top_percent, R.drawable.bg_blue_border0);
                            holder.setBackgroundRes(R.id.tv_bottom_percent, R.drawable.bg_blue_border0);
                        }

                    }

                    // Names are set on every bind, after styling, because recycled holders still
                    // carry the previous row's text.
                    holder.setText(R.id.tv_top_name, data.task_name);
                    holder.setText(R.id.tv_bottom_name, data.task_name);

                }
            };
            adapter.setOnItemClickListener(new OnItemClickListener<GetSmFile.File>() {
                @Override
                public void onItemClick(ViewGroup parent, View view, GetSmFile.File data, int poistion) {
                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, GetSmFile.File data, int poistion) {
                    return false;
                }
            });
            super_recycler_view_type.setAdapter(adapter);
        }else{
            adapter.setData(getSmFile.file);
        }
        // codeIndex is 0 when the list is empty or null, so this then stays at the start.
        super_recycler_view_type.getRecyclerView().scrollToPosition(codeIndex);

    }

    private void initPage() {

        // Type codes 1 to 10 map to the plan kinds below. Type 2 sets no cycle text, 6 to 10 hide
        // the cycle row, and any other value leaves the views as laid out.
        int type = Util.parseInt(getSmFile.fileDes.type);

        if (type == 1) {
            tv_task_type.setText("年");
            tv_cycle.setText(getSmFile.fileDes.year + "年");
        } else if (type == 2) {
            tv_task_type.setText("半年");
        } else if (type == 3) {
            tv_task_type.setText("季度");
            tv_cycle.setText(getSmFile.fileDes.year + "年" + getSmFile.fileDes.quarter + "季度");
        } else if (type == 4) {
            tv_task_type.setText("月");
            tv_cycle.setText(getSmFile.fileDes.year + "年" + getSmFile.fileDes.month + "月");
        } else if (type == 5) {
            tv_task_type.setText("周");
            tv_cycle.setText(getSmFile.fileDes.year + "年" + getSmFile.fileDes.week + "周");
        } else if (type == 6) {
            tv_task_type.setText("其他");
            ll_cycle.setVisibility(View.GONE);
        } else if (type == 7) {
            tv_task_type.setText("标准工期");
            ll_cycle.setVisibility(View.GONE);
        } else if (type == 8) {
            tv_task_type.setText("总控计划");
            ll_cycle.setVisibility(View.GONE);
        } else if (type == 9) {
            tv_task_type.setText("关键工序");
            ll_cycle.setVisibility(View.GONE);
        } else if (type == 10) {
            tv_task_type.setText("合约招采计划");
            ll_cycle.setVisibility(View.GONE);
        }

        // Only 0 hides the standard badge; INVISIBLE keeps its space in the header row.
        if (getSmFile.fileDes.is_standard == 0)
        {
            //非标准
            tv_benchmark.setVisibility(View.INVISIBLE);
        }
        else
        {
            //标准
            tv_benchmark.setVisibility(View.VISIBLE);
        }

        tv_schedule_name.setText(getSmFile.fileDes.file_name);
        // Both ends go through parseTimeYmd and are joined with "  -  ".
        String timeRange = TimeTools.parseTimeYmd(getSmFile.fileDes.start_date) + "  -  "
                + TimeTools.parseTimeYmd(getSmFile.fileDes.end_date);
        tv_schedule_time.setText(timeRange);
        tv_schedule_des.setText(getSmFile.fileDes.notes);//备注
    }

    /**
     * Filled by initCode in the same order as getSmFile.file, so position codeIndex here matches
     * child codeIndex of ll_code.
     */
    private List<View> codeViewList = new ArrayList<View>();// 存放进度条view的集合
    /**
     * Written both by setData and by MyThread.doInBackground.
     */
    private int codeIndex = 0;// 记录进度需要滑到的位置

    /**
     * 初始化进度条相关view
     */
    private void initCode() {
        // Builds one inflated item per node from the same layout as the adapter, using the same
        // parity and state rules. It runs inside doInBackground, so it only inflates and styles
        // detached views; they are attached to ll_code later on the UI thread.
        if (Util.isListNotNull(getSmFile.file)) {
            for (int i = 0; i < getSmFile.file.size(); i++) {
                GetSmFile.File currentFile = getSmFile.file.get(i);

                View rootView = LayoutInflater.from(context).inflate(R.layout.item_leader_code_jinzhan, null);
                LinearLayout ll_center = (LinearLayout) rootView.findViewById(R.id.ll_center);
                ImageView iv_state = (ImageView) rootView.findViewById(R.id.iv_state);

                View v_top_line = rootView.findViewById(R.id.v_top_line);
                TextView tv_top_name = (TextView) rootView.findViewById(R.id.tv_top_name);
                TextView tv_bottom_time = (TextView) rootView.findViewById(R.id.tv_bottom_time);

                View v_bottom_line = rootView.findViewById(R.id.v_bottom_line);
                TextView tv_bottom_name = (TextView) rootView.findViewById(R.id.tv_bottom_name);
                TextView tv_top_time = (TextView) rootView.findViewById(R.id.tv_top_time);

                // Added before styling; the list holds the same view objects, so later changes
                // still show.
                codeViewList.add(rootView);

                // Same parity rule as the adapter: even indexes use the top half and odd indexes
                // the bottom half.
                if (i % 2 == 0) {
                    v_top_line.setVisibility(View.VISIBLE);
                    tv_top_name.setVisibility(View.VISIBLE);
                    tv_top_time.setVisibility(View.VISIBLE);

                    v_bottom_line.setVisibility(View.INVISIBLE);
                    tv_bottom_name.setVisibility(View.INVISIBLE);
                    tv_bottom_time.setVisibility(View.INVISIBLE);
                } else {
                    v_top_line.setVisibility(View.INVISIBLE);
                    tv_top_name.setVisibility(View.INVISIBLE);
                    tv_top_time.setVisibility(View.INVISIBLE);

                    v_bottom_line.setVisibility(View.VISIBLE);
                    tv_bottom_name.setVisibility(View.VISIBLE);
                    tv_bottom_time.setVisibility(View.VISIBLE);
                }

                // Same precedence as the adapter: lag first, then finished, then in progress, then
                // not started.
                if ("3".equals(currentFile.ahead_or_lag)) {

                    iv_state.setImageResource(R.drawable.leader_jindu_red);

                    v_top_line.setBackgroundColor(getResources().getColor(R.color.bg_red));
                    v_bottom_line.setBackgroundColor(getResources().getColor(R.color.bg_red));

                    tv_top_name.setTextColor(getResources().getColor(R.color.bg_red));
                    tv_bottom_name.setTextColor(getResources().getColor(R.color.bg_red));

                    tv_top_time.setText(TimeTools.parseTimeYmd(currentFile.actual_start));
                    tv_bottom_time.setText(TimeTools.parseTimeYmd(currentFile.actual_start));

                    tv_top_time.setBackgroundColor(getResources().getColor(R.color.bg_red));
                    tv_bottom_time.setBackgroundColor(getResources().getColor(R.color.bg_red));
                }
                // 是否已完成
                else if (!StringUtil.isNullOrEmpty(currentFile.actual_end)) {// 已完成
                    iv_state.setImageResource(R.drawable.leader_jindu_blue);

                    v_top_line.setBackgroundColor(Color.parseColor("#54c0e3"));
                    v_bottom_line.setBackgroundColor(Color.parseColor("#54c0e3"));

                    tv_top_name.setTextColor(Color.parseColor("#54c0e3"));
                    tv_bottom_name.setTextColor(Color.parseColor("#54c0e3"));

                    tv_top_time.setText(TimeTools.parseTimeYmd(currentFile.actual_end));
                    tv_bottom_time.setText(TimeTools.parseTimeYmd(currentFile.actual_end));

                    tv_top_time.setBackgroundColor(Color.parseColor("#54c0e3"));
                    tv_bottom_time.setBackgroundColor(Color.parseColor("#54c0e3"));
                } else if (!StringUtil.isNullOrEmpty(currentFile.actual_start)) {// 进行中
                    iv_state.setImageResource(R.drawable.leader_jindu_green);

                    v_top_line.setBackgroundColor(getResources().getColor(R.color.green_45d8ad));
                    v_bottom_line.setBackgroundColor(getResources().getColor(R.color.green_45d8ad));

                    tv_top_name.setTextColor(getResources().getColor(R.color.green_45d8ad));
                    tv_bottom_name.setTextColor(getResources().getColor(R.color.green_45d8ad));

                    tv_top_time.setText(TimeTools.parseTimeYmd(currentFile.actual_start));
                    tv_bottom_time.setText(TimeTools.parseTimeYmd(currentFile.actual_start));

                    tv_top_time.setBackgroundColor(getResources().getColor(R.color.green_45d8ad));
                    tv_bottom_time.setBackgroundColor(getResources().getColor(R.color.green_45d8ad));

                }else{//未开始

                    iv_state.setImageResource(R.drawable.leader_jindu_gray);

                    v_top_line.setBackgroundColor(getResources().getColor(R.color.bg_gray));
                    v_bottom_line.setBackgroundColor(getResources().getColor(R.color.bg_gray));

                    tv_top_name.setTextColor(getResources().getColor(R.color.bg_gray));
                    tv_bottom_name.setTextColor(getResources().getColor(R.color.bg_gray));

                    // Without a start date both time labels are hidden instead of showing a dash.
                    if(StringUtil.isNullOrEmpty(currentFile.start_date)){
                        tv_top_time.setVisibility(View.INVISIBLE);
                        tv_bottom_time.setVisibility(View.INVISIBLE);
                    }else{
                        tv_top_time.setText(TimeTools.parseTimeYmd(currentFile.start_date));
                        tv_bottom_time.setText(TimeTools.parseTimeYmd(currentFile.start_date));

                        tv_top_time.setBackgroundColor(getResources().getColor(R.color.bg_gray));
                        tv_bottom_time.setBackgroundColor(getResources().getColor(R.color.bg_gray));

                        // Parity is applied again because this branch controls the time labels'
                        // visibility for not-started nodes.
                        if (i % 2 == 0) {
                            tv_top_time.setVisibility(View.VISIBLE);
                            tv_bottom_time.setVisibility(View.INVISIBLE);
                        } else {
                            tv_top_time.setVisibility(View.INVISIBLE);
                            tv_bottom_time.setVisibility(View.VISIBLE);
                        }
                    }
                }

                tv_top_name.setText(currentFile.task_name);
                tv_bottom_name.setText(currentFile.task_name);

            }



        }
    }

    /**
     * 获取进度需要定位的下标
     * @return
     */
    private int getjiejindePostion(List<GetSmFile.File> list) {

        int index = 0;
        if (Util.isListNotNull(list)) {
            List<Long> jiejiDiffList = new ArrayList<Long>();
            // Milliseconds are divided by 1000 to match update_per_time, which is compared in
            // seconds.
            long currentTime = System.currentTimeMillis() / 1000;// 当前时间戳
            long minDiff = 0l;
            for (int i = 0; i < list.size(); i++) {
                // 和当前时间进行比较，取最接近值的position
                long diff = Math.abs(Util.parseLong(list.get(i).update_per_time) - currentTime);
                // The first element seeds minDiff, so a later node wins only if it is strictly
                // nearer; on a tie the earlier index is kept.
                if( i == 0 ){
                    minDiff = diff;
                    index = 0;
                }
                else {
                    if( diff < minDiff ){
                        index = i;
                        minDiff = diff;
                    }
                }

            }
        }

        return index;
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread.
     * Views are therefore only added to ll_code in onPostExecute.
     */
    class MyThread extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            loadStart();

        };

        @Override
        protected Void doInBackground(Void... params) {
            // Cleared so views from an earlier run are not added a second time.
            codeViewList.clear();
            codeIndex = getjiejindePostion(getSmFile.file);// 需要进行定位的的位置
            UtilLog.e("im", "initCode前");
            try {
                initCode();
            } catch (Exception e) {
                e.printStackTrace();
            }
            UtilLog.e("im", "initCode后");

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try
            {
                // Used only to time the scroll in the log lines below.
                final long currentTime = System.currentTimeMillis();
                for (View view : codeViewList)
                {
                    // Each item keeps its own wrapped size inside the horizontal strip.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    ll_code.addView(view, layoutParams);
                }

                loadSuccess();

                // Posted so the scroll runs after onPostExecute returns, when the new children
                // have had a chance to be laid out; before layout getX is 0.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // 滚动到对应的内容
                            if (codeIndex > 0)
                            {
                                UtilLog.e("tag", "当前的时间" + (System.currentTimeMillis() - currentTime));
                                // getX is a float and is truncated to whole pixels; the vertical
                                // offset stays 0.
                                hsv_code. scrollTo((int) ll_code.getChildAt(codeIndex).getX(), 0);
                                UtilLog.e("tag", "当前的时间" + (System.currentTimeMillis() - currentTime));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


            }
            catch (Exception e)
            {
                e.printStackTrace();
            }


        };
    }



}
