package com.mellania.ejianli.ui.mypager.score;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.GetUserIntegrals;
import com.mellania.ejianli.bean.InProjectGroups;
import com.mellania.ejianli.bean.InProjectInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.TimePickerView;
import com.mellania.ejianli.view.XListView;
import com.google.gson.Gson;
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
 * <p>
 * Description: 积分管理主页面
 */
public class ScoreMainActivity extends BaseActivity {

    private LinearLayout ll_back;
    private TextView tv_integralstatistics;
    private TextView tv_project_name;
    private TextView tv_time;
    private XListView xlv_score;
    private XListView xlv_project;
    private ImageView iv_time;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private ImageView iv_delete_time;

    private GetUserIntegrals getUserIntegrals;
    private List<GetUserIntegrals.Integral> integrals = new ArrayList<GetUserIntegrals.Integral>();
    /**
     * Pages are 1-based. Page 1 is treated as a fresh load everywhere in getData.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    private String newTime;
    private TextView tv_title;
    private String start_time;
    private String end_time;
    /**
     * Identifies which bound the time picker edits. showTimePicker compares against these values.
     */
    private final int START_TIME = 1;
    private final int END_TIME = 2;
    private String time;
    private int projectPageIndex = 1;
    private int projectPageSize = 20;
    private List<InProjectGroups> projects = new ArrayList<InProjectGroups>();
    private ScoreAdapter scoreAdapter;
    private RankAdapter rankAdapter;
    /**
     * Empty means no project restriction. It holds at most one id, as set by the project picker
     * submit.
     */
    private List<Integer> project_group_ids = new ArrayList<Integer>();
    private LinearLayout ll_title, ll_content;
    private InProjectInfo info;
    private View v_base_infobar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transparent status bar is applied only from API 21. The info bar visibility in
        // initData follows the same threshold.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        setViewLoad(R.layout.activity_score_main, R.id.ll_title, R.id.xlv_score);
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        getData();
    }

    /**
     * 获取用户积分记录
     */
    private void getData() {
        String getUserIntegralsUrl = ConstantUtils.getUserIntegrals;
        String token = SpUtils.getInstance(context).get("token", null);

        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("pageIndex", pageIndex + "");
        requestParams.addQueryStringParameter("pageSize", pageSize + "");
        //时间
        if (!StringUtil.isNullOrEmpty(start_time)) {
            requestParams.addQueryStringParameter("start_time", start_time + "");
            if (!StringUtil.isNullOrEmpty(end_time)) {
                requestParams.addQueryStringParameter("end_time", end_time + "");
            } else {
                // With only a start date chosen, the end bound becomes 23:59:59 on that same date,
                // converted back with TimeTools.createTime. A lone start date therefore limits the
                // query to that one day.
                String endtime = TimeTools.parseTime(start_time, TimeTools.ZI_YMD) + " 23:59:59";
                UtilLog.e("tag", "endtime---" + endtime);
                requestParams.addQueryStringParameter("end_time", TimeTools.createTime(endtime) + "");

            }
        } else if (!StringUtil.isNullOrEmpty(end_time)) {
            requestParams.addQueryStringParameter("end_time", end_time + "");
            // The mirror case: with only an end date chosen, the start bound becomes 00:00:01 on
            // that same date, so the query covers that single day.
            String starttime = TimeTools.parseTime(end_time, TimeTools.ZI_YMD) + " 00:00:01";
            UtilLog.e("tag", "starttime---" + starttime);
            requestParams.addQueryStringParameter("start_time", TimeTools.createTime(starttime) + "");
        }

        //项目
        if (project_group_ids == null) {
            project_group_ids = new ArrayList<Integer>();
        }
        // project_group_ids is always sent as a JSON array, even when it is empty. This happens
        // when nothing or "全部" is selected.
        requestParams.addQueryStringParameter("project_group_ids", JsonUtils.toJSonStr(project_group_ids) + "");
        UtilLog.e("tag", JsonUtils.toJSonStr(project_group_ids) + "--");
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, getUserIntegralsUrl, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                // The loading state is cleared as soon as any response arrives, before errcode is
                // checked.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        //成功
                        getUserIntegrals = JsonUtils.ToGson(msg, GetUserIntegrals.class);
                        // Page 1 replaces the whole list and attaches a fresh adapter. Later pages
                        // append to the existing list. RankAdapter reads the integrals field on
                        // every call, so it always sees the current list.
                        if (getUserIntegrals.integrals != null && getUserIntegrals.integrals.size() > 0) {
                            if (pageIndex == 1) {
                                integrals = getUserIntegrals.integrals;
                                rankAdapter = new RankAdapter();
                                xlv_score.setAdapter(rankAdapter);
                            } else {
                                integrals.addAll(getUserIntegrals.integrals);
                                rankAdapter.notifyDataSetChanged();
                            }
                            // No more pulls are offered once the accumulated count equals the
                            // server's total. For example, totalRecorder 45 at pageSize 20
                            // finishes after the third page.
                            if (getUserIntegrals.totalRecorder == integrals.size()) {
                                xlv_score.setPullLoadFinish();
                            }
                        } else {
                            //无数据
                            if (pageIndex == 1) {
                                loadNoData();
                            } else {
                                if (rankAdapter != null) {
                                    rankAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } else {
                        //处理失败
                        if (pageIndex == 1) {
                            if (integrals != null) {
                                integrals.clear();
                            }
                            if (rankAdapter != null) {
                                rankAdapter.notifyDataSetChanged();
                            }
                            loadNoData();
                        }
                    }
                    // The pull indicators stop for every parsed response, whatever its errcode. A
                    // JSONException jumps past these two calls.
                    xlv_score.stopLoadMore();
                    xlv_score.stopRefresh();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Only the first page switches to the no-network state. A failed later page keeps
                // the rows already shown and just stops the spinners.
                if (pageIndex == 1) {
                    //提示没网
                    loadNonet();
                }
                xlv_score.stopLoadMore();
                xlv_score.stopRefresh();
            }
        });
    }

    private void initData() {
        setBaseTitle("我的积分");
        setRight1Text("积分统计");

        time = TimeTools.getCurTime();
        xlv_score.setPullLoadEnable(true);
        xlv_score.setPullRefreshEnable(true);
        // From API 21 the status bar is made transparent in onCreate. This bar stays visible so
        // content does not slide under the status bar; on older versions it is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            v_base_infobar.setVisibility(View.VISIBLE);
        } else {
            v_base_infobar.setVisibility(View.GONE);
        }
    }

    private void fetchIntent() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_integralstatistics:
                startActivity(new Intent(context, IntegralStatisticsActivity.class));
                break;
            case R.id.tv_project_name:
                showProjectPicker();
                break;
            case R.id.tv_time:
                showTimewPw();
                break;
            case R.id.iv_time:
                showTimewPw();
                break;
        }
    }

    private void showTimewPw() {
        PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup spans nine tenths of the screen width; for example, 1080 px gives 972 px.
        pw_timepicker.setWidth(Util.getScreenWidth(context) * 9 / 10);
        View view = View.inflate(context, R.layout.pw_show_time, null);
        tv_start_time = (TextView) view.findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) view.findViewById(R.id.tv_end_time);
        iv_delete_time = (ImageView) view.findViewById(R.id.iv_delete_time);
        TextView tv_search = (TextView) view.findViewById(R.id.tv_search);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        // The window is dimmed while the popup shows. The dismiss listener restores full alpha, so
        // every way of closing must go through dismiss().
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
                // Resets both bounds and restores the placeholder labels that the search handler
                // checks for.
                start_time = "";
                end_time = "";
                tv_time.setText(start_time);
                tv_start_time.setText("开始时间");
                tv_end_time.setText("结束时间");
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
                // The labels are compared against the placeholder texts set when the bounds are
                // cleared or rejected. A label still showing its placeholder means that bound is
                // unset. These strings must stay identical to the ones written elsewhere, or a
                // cleared bound would still be sent.
                if ("开始时间".equals(tv_start_time.getText().toString())) {
                    start_time = "";
                }
                if ("结束时间".equals(tv_end_time.getText().toString())) {
                    end_time = "";
                }
                if (!StringUtil.isNullOrEmpty(start_time) &&
                        !StringUtil.isNullOrEmpty(end_time)) {
                    // Both bounds are numeric strings from TimeTools.createTime and are compared
                    // as longs. An end earlier than the start is rejected and only the end is
                    // cleared; equal bounds pass.
                    if (Long.parseLong(end_time) < Long.parseLong(start_time)) {
                        ToastUtils.shortgmsg(context, "结束时间必须大于开始时间");
                        end_time = "";
                        tv_end_time.setText("结束时间");
                        return;
                    }
                }
                tv_time.setText(getStr(start_time, end_time));
                pageIndex = 1;
                getData();
            }
        });
        pw_timepicker.setContentView(view);
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(false);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_content, Gravity.CENTER, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(ScoreMainActivity.this, 1.0f);
            }
        });
    }

    private void showTimePicker(final int type) {
        // newTime starts at the current time, so submitting without touching the picker stores
        // now. The picker's change listener overwrites it with each scrolled value.
        newTime = TimeTools.createTime(TimeTools.getCurTime());
        PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);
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
                    // If newTime is null, both the stored bound and its label fall back to the
                    // current time.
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
                // Clearing from either picker resets both bounds. It sets them to null, where the
                // outer popup's delete button uses ""; StringUtil.isNullOrEmpty treats both as
                // unset.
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

    private void showProjectPicker() {
        PopupWindow pw_projectpicker = new PopupWindow(context);
        // The project picker takes half the screen height; for example, 1920 px gives 960 px.
        pw_projectpicker.setHeight(Util.getScreenHeight(context) / 2);
        pw_projectpicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_show_project_picker, null);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        xlv_project = (XListView) view.findViewById(R.id.lv_project);
        xlv_project.setPullRefreshEnable(true);
        xlv_project.setPullLoadEnable(true);
        // Each opening of the project picker restarts at page 1 with a new project list. The
        // applied filter stays until the picker is submitted.
        projectPageIndex = 1;
        projectPageSize = 20;
        projects = new ArrayList<InProjectGroups>();
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_projectpicker.dismiss();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_projectpicker.dismiss();
                // The adapter allows only one selected row, so at most one id is collected here.
                // The label shows the selected project's name.
                project_group_ids.clear();
                for (int i = 0; i < projects.size(); i++) {
                    if (projects.get(i).isSelected) {
                        // Choosing the "全部" entry at index 0 leaves the id list empty, so the
                        // request carries no project restriction. Any other selection adds its
                        // project_group_id.
                        if (i == 0 && "全部".equals(projects.get(i).name)) {
                            project_group_ids = new ArrayList<Integer>();
                            tv_project_name.setText(projects.get(i).name);
                        } else {
                            project_group_ids.add(projects.get(i).project_group_id);
                            tv_project_name.setText(projects.get(i).name);
                        }
                    }
                }
                pageIndex = 1;
                getData();

            }
        });
        xlv_project.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                projectPageIndex = 1;
                getProjectData();
            }

            @Override
            public void onLoadMore() {
                // info holds the last project response. The next project page is curPage + 1 from
                // that response, and loading stops once totalPage is reached.
                if (info != null && info.getMsg().getTotalPage() > info.getMsg().getCurPage()) {
                    projectPageIndex = info.getMsg().getCurPage() + 1;
                    getProjectData();
                } else {
                    xlv_project.stopLoadMore();
                    xlv_project.stopRefresh();
                }
            }
        });
        scoreAdapter = new ScoreAdapter();
        xlv_project.setAdapter(scoreAdapter);
        getProjectData();
        Util.setScreenAlpha(this, 0.7f);
        pw_projectpicker.setContentView(view);
        pw_projectpicker.setBackgroundDrawable(new BitmapDrawable());
        pw_projectpicker.setFocusable(true);
        pw_projectpicker.setOutsideTouchable(true);
        pw_projectpicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_projectpicker.showAtLocation(ll_content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_projectpicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(ScoreMainActivity.this, 1.0f);
            }
        });
    }

    /**
     * 获取项目列表信息
     */
    private void getProjectData() {
        String token = SpUtils.getInstance(context).get("token", null);
        String inProjectUrl = ConstantUtils.inProjectUrl;
        HttpUtils httpUtils = new HttpUtils();
        // A short cache expiry on this client, so repeated or refreshed project pages are fetched
        // again rather than reused.
        httpUtils.configDefaultHttpCacheExpiry(5L);
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("status", "1");
        requestParams.addQueryStringParameter("pageIndex", projectPageIndex + "");
        requestParams.addQueryStringParameter("pageSize", projectPageSize + "");
        httpUtils.send(HttpRequest.HttpMethod.GET, inProjectUrl, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                if (xlv_project != null) {
                    xlv_project.stopLoadMore();
                    xlv_project.stopRefresh();
                }
                ToastUtils.shortgmsg(context, "请求失败请检查网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result);
                if (xlv_project != null) {
                    xlv_project.stopLoadMore();
                    xlv_project.stopRefresh();
                }
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (Integer.parseInt(errcode) == 200) {
                        String result = responseInfo.result;
                        Gson gson = new Gson();
                        // Unlike getData, this parses the whole response body and not just the msg
                        // string, so InProjectInfo is expected to wrap msg itself.
                        info = gson.fromJson(result, InProjectInfo.class);
                        if (info.getMsg() != null && info.getMsg().groups != null) {
                            if (projectPageIndex == 1) {
                                projects.clear();
                                // The "全部" pseudo-entry is put at index 0 only when the current
                                // filter label is not already "全部". The submit handler relies on
                                // it being first, at index 0, to recognise it.
                                if (!"全部".equals(tv_project_name.getText().toString())) {
                                    InProjectGroups all = new InProjectGroups();
                                    all.name = "全部";
                                    projects.add(all);
                                }
                                projects.addAll(info.getMsg().getGroups());
                                if (projects != null && projects.size() > 0) {
                                    scoreAdapter = new ScoreAdapter();
                                    xlv_project.setAdapter(scoreAdapter);
                                } else {
                                    ToastUtils.shortgmsg(context, "没有数据");
                                }
                            } else {
                                projects.addAll(info.getMsg().getGroups());
                                scoreAdapter.notifyDataSetChanged();
                            }
                            // The same end-of-data rule for projects: pulling stops when the
                            // current page reaches or passes the total page count.
                            if (info.getMsg().getCurPage() >= info.getMsg().getTotalPage()) {
                                xlv_project.setPullLoadFinish();
                            }

                        } else {
                            ToastUtils.shortgmsg(context, "没有数据");
                        }
                    } else {
                        if (projectPageIndex == 1) {
                            ToastUtils.shortgmsg(context, "没有数据");
                        } else {
                            ToastUtils.shortgmsg(context, msg);
                            xlv_project.stopLoadMore();
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // A reload always restarts from the first page so that the page-1 handling rebuilds the
        // list.
        pageIndex = 1;
        getData();
    }

    /**
     * Builds the filter label. Both bounds give "startDate至endDate", and either bound alone gives
     * just that date, both in BAR_YMD. No bounds give "".
     */
    private String getStr(String start, String end) {
        String str = "";
        if (!StringUtil.isNullOrEmpty(start)) {
            str = TimeTools.parseTime(start, TimeTools.BAR_YMD);
            if (!StringUtil.isNullOrEmpty(end)) {
                str = str + "至" + TimeTools.parseTime(end, TimeTools.BAR_YMD);
            }
        } else if (!StringUtil.isNullOrEmpty(end)) {
            str = str + TimeTools.parseTime(end, TimeTools.BAR_YMD);
        }
        UtilLog.e("tag", start + "--" + end);
        return str;
    }

    private void bindListener() {
        tv_project_name.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        tv_integralstatistics.setOnClickListener(this);
        iv_time.setOnClickListener(this);
        xlv_score.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh goes back to page 1, which replaces the list instead of appending to
                // it.
                pageIndex = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // Paging follows the server's curPage rather than a local counter. The next page
                // requested is curPage + 1 while it is still below totalPage; otherwise the list
                // only stops its loading indicator.
                if (getUserIntegrals != null && getUserIntegrals.totalPage > getUserIntegrals.curPage) {
                    pageIndex =getUserIntegrals.curPage+ 1;
                    getData();
                } else {
                    xlv_score.stopLoadMore();
                    xlv_score.stopRefresh();
                }
            }
        });
    }

    private void bindViews() {
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        v_base_infobar = findViewById(R.id.v_base_infobar);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_integralstatistics = (TextView) findViewById(R.id.tv_integralstatistics);
        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        xlv_score = (XListView) findViewById(R.id.xlv_score);
        iv_time = (ImageView) findViewById(R.id.iv_time);
    }

    /**
     * Lists the project groups in the project picker. Each row's isSelected flag holds the
     * selection state, so the state lives in the projects list and not in the views.
     */
    private class ScoreAdapter extends BaseAdapter {

        @Override
        public int getCount() {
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_choose_project, null);
                viewHolder.iv_project_icon = (ImageView) convertView.findViewById(R.id.iv_project_icon);
                viewHolder.tv_project_name = (TextView) convertView.findViewById(R.id.tv_project_name);
                viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
                viewHolder.iv_selected = (ImageView) convertView.findViewById(R.id.iv_selected);
                viewHolder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            //设置数据-name
            viewHolder.tv_project_name.setText(projects.get(position).name);
            //设置数据-project_image
            Glide.with(context).load(projects.get(position).img1).error(R.drawable.project_details_top).placeholder(R.drawable.project_details_top).into(viewHolder.iv_project_icon);
            //选中状态
            if (projects.get(position).isSelected) {
                viewHolder.iv_selected.setSelected(true);
            } else {
                viewHolder.iv_selected.setSelected(false);
            }
            viewHolder.ll_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Single selection: every row is cleared before the tapped one is marked, then
                    // the list redraws.
                    for (int i = 0; i < projects.size(); i++) {
                        projects.get(i).isSelected = false;
                    }
                    projects.get(position).isSelected = true;
                    scoreAdapter.notifyDataSetChanged();
                }
            });

            return convertView;
        }

        class ViewHolder {
            public ImageView iv_project_icon;
            public TextView tv_project_name;
            public TextView tv_money;
            public ImageView iv_selected;
            public LinearLayout ll_content;
        }
    }

    /**
     * Lists the user's integral records from integrals, one row per record, with task name, time
     * and signed weight.
     */
    private class RankAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return integrals.size();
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
            RankAdapter.ViewHolder viewHolder;

            if (convertView == null) {
                viewHolder = new RankAdapter.ViewHolder();
                convertView = View.inflate(context, R.layout.item_integral_rank, null);
                viewHolder.tv_task_name = (TextView) convertView.findViewById(R.id.tv_task_name);
                viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.tv_integral = (TextView) convertView.findViewById(R.id.tv_integral);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (RankAdapter.ViewHolder) convertView.getTag();
            }
            // Java string concatenation turns a null name field into "null", so the two fallbacks
            // below apply only when the fields are empty strings. A leading "-" means modular_name
            // and weight_name are both empty, and a trailing "-" means task_name is empty.
            String task_name = integrals.get(position).modular_name + integrals.get(position).weight_name + "-" + integrals.get(position).task_name;
            //设置数据-任务名
            if (task_name.startsWith("-")) {
                //设置数据-任务名
                viewHolder.tv_task_name.setText(integrals.get(position).task_name);
            } else if (task_name.endsWith("-")) {
                //设置数据-任务名
                viewHolder.tv_task_name.setText(integrals.get(position).modular_name + integrals.get(position).weight_name);
            } else {
                //设置数据-任务名
                viewHolder.tv_task_name.setText(task_name);
            }

            //设置数据-time
            if (!StringUtil.isNullOrEmpty(integrals.get(position).insert_time)) {
                // A missing insert_time shows an empty label rather than a parsed time.
                viewHolder.tv_time.setText(TimeTools.parseTime(integrals.get(position).insert_time, TimeTools.BAR_YMD_HM));
            } else {
                viewHolder.tv_time.setText("");
            }
            //设置数据-加减
            if ("1".equals(integrals.get(position).type)) {
                //1加，2减
                if (StringUtil.isNullOrEmpty(integrals.get(position).weight)) {
                    viewHolder.tv_integral.setText("+ 0");
                } else {
                    viewHolder.tv_integral.setText("+ " + integrals.get(position).weight);
                }
            } else {
                //1加，2减
                if (StringUtil.isNullOrEmpty(integrals.get(position).weight)) {
                    viewHolder.tv_integral.setText("+ 0");
                } else {
                    viewHolder.tv_integral.setText("- " + integrals.get(position).weight);
                }
            }
            return convertView;
        }

        class ViewHolder {
            public TextView tv_task_name;
            public TextView tv_time;
            public TextView tv_integral;
        }
    }
}
