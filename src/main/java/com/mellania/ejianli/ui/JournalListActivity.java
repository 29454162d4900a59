package com.mellania.ejianli.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.CacheJournal;
import com.mellania.ejianli.bean.JournalListInfo;
import com.mellania.ejianli.bean.JournalListInfoLogs;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.DataBaseUtil;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.RedPaperUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 监理日志
 */
public class JournalListActivity extends BaseActivity {
    /**
     * 项目启动时间
     */
    private int projectStartTime;
    /**
     * 项目启动时间  年
     */
    private int projectStartYear;

    /**
     * 项目启动时间   月
     */
    private int projectStartMonth;

    /**
     * 项目启动时间   日
     */
    private int projectStartDay;

    /**
     * 部门日志
     */
    private final int PAGE_JIANLI_RIZHI = 0;
    /**
     * 建立日志
     */
    private final int PAGE_OTHRE = 1;

    /**
     * Stays PAGE_OTHRE when the intent carries no "pageType".
     */
    private int pageType = PAGE_OTHRE;
    private String lookUserName, from;
    private int lookUserTypeId;
    private String lookUserId;
    private String lookUserUnitId;
    private ListView lv;
    private ProgressBar pb;
    private TextView tv_prompt;
    private TextView show_time;
    private JournalPickerVerticalView show_year;
    private JournalPickerVerticalView show_month;
    private List<DataListBean.Msg.DataList> years = new ArrayList<>();
    private List<DataListBean.Msg.DataList> months = new ArrayList<>();
    private String year = "";
    private String month = "01";
    /**
     * Today's date, taken once in initDatas; lookNotes and setData compare against it.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    private String userId;
    private List<JournalListInfoLogs> list = new ArrayList<>();
    private int SHOW_RED_PAGE = 888;
    private RedPaperUtil redPaperUtil;
    private int module = -1;
    private LinearLayout ll_choose_unit;
    private TextView tv_unit_name;

    private final static int UNIT = 222;
    private String unit_type;

    private LinearLayout ll_content;
    private Button bt_look;
    /**
     * Gate for month picker callbacks: true drops them, false lets them through.
     */
    boolean isSetData = true;  //true未设置完成    false设置完成
    private boolean jumpDo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.journal_jianlin_activity);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only after returning from a row's details; the first onResume after onCreate
        // skips it because jumpDo starts false. lookNotes re-runs the future-month check.
        if (jumpDo) {
            jumpDo = false;
            lookNotes();
        }
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        pageType = intent.getIntExtra("pageType", pageType);
        lookUserName = intent.getStringExtra("lookUserName");
        from = intent.getStringExtra("from");
        lookUserId = intent.getStringExtra("lookUserId");
        lookUserTypeId = intent.getIntExtra("lookUserTypeId", -1);
        lookUserUnitId = intent.getStringExtra("lookUserUnitId");
        // Stays -1 when the intent carries no module; the requests then pick 1 or 2 from the unit.
        module = intent.getIntExtra("module", module);//所属模块1：监理模块 2：工程量（审核计量通过后显示）3 :项目日志
        unit_type = SpUtils.getInstance(activity).getString("unit_type", "");
    }


    private void bindViews() {
        ll_choose_unit = (LinearLayout) findViewById(R.id.ll_choose_unit);
        ll_choose_unit.setVisibility(View.GONE);
        tv_unit_name = (TextView) findViewById(R.id.tv_unit_name);
        show_year = (JournalPickerVerticalView) findViewById(R.id.show_year);
        show_month = (JournalPickerVerticalView) findViewById(R.id.show_month);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        lv = (ListView) findViewById(R.id.lv_journal_jianli);
        pb = (ProgressBar) findViewById(R.id.pb_journal_jianli);
        tv_prompt = (TextView) findViewById(R.id.tv_prompt_journal_jianli);
        show_time = (TextView) findViewById(R.id.show_time);
    }

    private void bindListeners() {
        show_year.setCallBackNum(new CallBackNum() {
            @Override
            public void backNum(int num) {
                // The picker reports positions two higher than the list index, so num 2 selects
                // years[0]; a num below 2 or past the end of the list throws
                // IndexOutOfBoundsException here.
                year = years.get(num - 2).year;
                show_time.setText(year + "年" + month + "月");
                netDataMonth();
                lookNotes();
            }
        });
        // Month scrolls are dropped while isSetData is true. That covers the gap between loading a
        // new month list and the delayed preselection in netDataMonth. The delayed task reopens
        // the gate even when the current month is absent from monthList.
        show_month.setCallBackNum(new CallBackNum() {
            @Override
            public void backNum(int num) {
                //false设置完成
                if (!isSetData) {
                    // Same two-step offset as the year picker: num 2 is months[0].
                    month = months.get(num - 2).month;
                    show_time.setText(year + "年" + month + "月");
                    lookNotes();
                }
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JournalListInfoLogs bean = list.get(position);
                Intent intent = new Intent(context, JournalDetailsActivity.class);
                if (pageType == PAGE_JIANLI_RIZHI) {
                    intent.putExtra("isFromBmrz", true);
                } else {
                    intent.putExtra("isFromBmrz", false);
                }
                // A row opens as a new log when it is a placeholder (user_log_id 0) or its status
                // is 2, which the adapter labels as not submitted.
                if (bean.getUser_log_id() == 0 || bean.getLog_status() == 2) {
                    intent.putExtra("isNewLog", true);
                } else {
                    intent.putExtra("isNewLog", false);
                }
                intent.putExtra("lookUserId", lookUserId);
                intent.putExtra("lookUserName", lookUserName);
                intent.putExtra("lookUserTypeId", lookUserTypeId);
                intent.putExtra("year", bean.getYear());
                intent.putExtra("month", bean.getMonth());
                intent.putExtra("day", bean.getDay());
                intent.putExtra("user_log_id", bean.getUser_log_id());
                intent.putExtra("module", module);//所属模块1：监理模块 2：工程量（审核计量通过后显示）3 :项目日志
                if (Util.isCurrentUnitIsShigongfang(context)) {
                    intent.putExtra("isFromJianlifang", false);
                } else {
                    intent.putExtra("isFromJianlifang", true);
                }
                // Set before leaving, so onResume reloads this month when the details screen
                // closes.
                jumpDo = true;
                startActivityForResult(intent, SHOW_RED_PAGE);
            }
        });

        ll_choose_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProjectUnitActivity.class);
                // Limits the unit picker to kinds 2 and 3, sent as "2,3".
                intent.putExtra("unitKinds", 2 + "," + 3);
                startActivityForResult(intent, UNIT);
            }
        });

    }

    private void lookNotes() {
        // Refuses a month later than the current one; earlier months, and any month of an earlier
        // year, load. The comparison is numeric, so "03" and "3" compare equal.
        if (Integer.parseInt(year) > currentYear) {
            ToastUtils.shortgmsg(context, "不能查找未来的日记");
        } else if (Integer.parseInt(year) == currentYear) {
            if (Integer.parseInt(month) > currentMonth) {
                ToastUtils.shortgmsg(context, "不能查找未来的日记");
            } else {
                getDatas();
            }
        } else {
            getDatas();
        }

    }

    private void initDatas() {
        // The unit chooser shows only when isCurrentUnitIsShigongfang holds, the page was opened
        // from "档案数据" and unit_type is 2.
        if (Util.isCurrentUnitIsShigongfang(activity)) {//算量模块-判断是否施工方
            if ("档案数据".equals(from)) {//判断是否档案数据
                if (Util.parseInt(unit_type) == 2) {//是监理单位
                    ll_choose_unit.setVisibility(View.VISIBLE);
                    tv_unit_name.setText(SpUtils.getInstance(activity).getString("unit_name", ""));
                }
            }
        }

        userId = SpUtils.getInstance(context).getString("user_id", "");
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // year and month are set here before any request. lookNotes and setData parse them with
        // Integer.parseInt, which would throw on the initial empty year. month has no leading
        // zero, e.g. "3", and must equal bean.month exactly for the month picker to preselect it.
        year = currentYear + "";
        month = currentMonth + "";

        //拿到项目开始时间
        String projectgroupstarttime = SpUtils.getInstance(context).getString("projectgroupstarttime", "");

        // The start time is read as whole seconds. 0 marks an unset start time; the start fields
        // then stay 0, so the start-month branches in setData never match.
        projectStartTime = Util.parseInt(projectgroupstarttime);
        if (projectStartTime != 0) {//0为未设置项目开始时间
            //时间戳转换成对应的年月日
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // The 1000L makes the product a long. In int, 1,500,000,000 s × 1000 would overflow
            // past 2,147,483,647. The formatter uses the device's default time zone, so the start
            // day follows local time.
            String date = simpleDateFormat.format(new Date(projectStartTime * 1000L));
            UtilLog.e("tag", "项目开始时间" + date);
            String[] split = date.split("-");
            projectStartYear = Integer.parseInt(split[0]);
            projectStartMonth = Integer.parseInt(split[1]);
            projectStartDay = Integer.parseInt(split[2]);
        }

        UtilLog.e("tag", currentYear + "年" + currentMonth + "月" + currentDay + "日");
        // The title depends on pageType, then on module 3, then on whether the viewed user is the
        // signed-in one.
        if (pageType == PAGE_JIANLI_RIZHI) {
            setBaseTitle("部门日志");
        } else {
            if (module == 3) {
                if (userId.equals(lookUserId)) {
                    setBaseTitle("我的项目日志");
                } else {
                    setBaseTitle(lookUserName + "的项目日志");
                }
            } else {
                if (userId.equals(lookUserId)) {
                    setBaseTitle("我的日记");
                } else {
                    setBaseTitle(lookUserName + "的日记");
                }
            }
        }

        netDataYears();
    }

    private void netDataMonth() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // 添加请求头信息
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
        // type is 1 for the department page and 2 otherwise, the same in all three requests.
        if (pageType == PAGE_JIANLI_RIZHI) {
            params.addQueryStringParameter("type", "1");
        } else {
            params.addQueryStringParameter("type", "2");
        }
        params.addQueryStringParameter("year", year);
        params.addQueryStringParameter("select_user_id", lookUserId);
        params.addQueryStringParameter("select_unit_id", lookUserUnitId);
        // module 3 is sent as is. Any other value, including the -1 default, is replaced by 2 when
        // isCurrentUnitIsShigongfang holds and by 1 otherwise. The same rule repeats in
        // netDataYears and getDatas.
        if (module == 3) {
            params.addQueryStringParameter("module", module + "");//所属模块1：监理模块 2：工程量（审核计量通过后显示）3 :项目日志
        } else {
            if (Util.isCurrentUnitIsShigongfang(context)) {
                params.addQueryStringParameter("module", "" + 2);//所属模块1：监理模块 2：工程量（审核计量通过后显示）3 :项目日志
            } else {
                params.addQueryStringParameter("module", "" + 1);//所属模块1：监理模块 2：工程量（审核计量通过后显示）3 :项目日志
            }
        }
        // The archive view (from "档案数据") asks only for reviewed entries; every other entry point
        // sends -1.
        if ("档案数据".equals(from)) {
            params.addQueryStringParameter("status", "" + 1);//查询全部 0 ：查询未审阅 1：查询已经审阅 -1:查询全部(废弃：不传表示查询全部)
        } else {
            params.addQueryStringParameter("status", "" + -1);//查询全部 0 ：查询未审阅 1：查询已经审阅 -1:查询全部(废弃：不传表示查询全部)
        }
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserLogMonthList, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                // 网络请求失败时回调
                UtilLog.e("tag", msg.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    loadSuccess();
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    UtilLog.e("tag", responseInfo.result);

                    DataListBean dataListBean = JsonUtils.ToGson(responseInfo.result, DataListBean.class);

                    if ("200".equals(errcode)) {
                        //数据初始化
                        months = dataListBean.msg.monthList;
                        for (int i = 0; i < months.size(); i++) {
                            DataListBean.Msg.DataList bean = months.get(i);
                            if (month.equals(bean.month)) {
                                show_month.setSelect_position(i);
                            }
                        }
                        //添加数据
                        show_month.setData(months, context, 2);
                        // Closes the month gate until the delayed task below runs; backNum calls
                        // in between are ignored.
                        isSetData = true;
                        // Timer runs its task on a background thread, so the picker update is
                        // posted back with runOnUiThread. The selection is applied 500 ms after
                        // setData.
                        TimerTask timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                //用线程实现延时 更新UI
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (int i = 0; i < months.size(); i++) {
                                            DataListBean.Msg.DataList bean = months.get(i);
                                            if (month.equals(bean.month)) {
                                                // Cleared just before setSelected, so any backNum
                                                // raised by this selection passes the gate.
                                                isSetData = false;
                                                show_month.setSelected(i);
                                            }
                                        }
                                        isSetData = false;
                                    }
                                });
                            }
                        };
                        Timer timer = new Timer();
                        timer.schedule(timerTask, 500);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        addXUtilThread(httpHandler);
    }

    private void netDataYears() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // 添加请求头信息
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
        if (pageType == PAGE_JIANLI_RIZHI) {
            params.addQueryStringParameter("type", "1");
        } else {
            params.addQueryStringParameter("type", "2");
        }
        if ("档案数据".equals(from)) {
            params.addQueryStringParameter("status", "" + 1);//查询全部 0 ：查询未审阅 1：查询已经审阅 -1:查询全部(废弃：不传表示查询全部)
        } else {
            params.addQueryStringParameter("status", "" + -1);//查询全部 0 ：查询未审阅 1：查询已经审阅 -1:查询全部(废弃：不传表示查询全部)
        }
        params.addQueryStringParameter("select_unit_id", lookUserUnitId);
        params.addQueryStringParameter("select_user_id", lookUserId);
        if (module == 3) {
            params.addQueryStringParameter("module", module + "");//所属模块1：监理模块 2：工程量（审核计量通过后显示）3 :项目日志
        } else {
            if (Util.isCurrentUnitIsShigongfang(context)) {
                params.addQueryStringParameter("module", "" + 2);//所属模块1：监理模块 2：工程量（审核计量通过后显示）3 :项目日志
            } else {
                params.addQueryStringParameter("module", "" + 1);//所属模块1：监理模块 2：工程量（审核计量通过后显示）3 :项目日志
            }
        }
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserLogYearList, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                // 网络请求失败时回调
                UtilLog.e("tag", msg.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    loadSuccess();
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    DataListBean dataListBean = JsonUtils.ToGson(responseInfo.result, DataListBean.class);
                    if ("200".equals(errcode)) {
                        years = dataListBean.msg.yearList;
                        for (int i = 0; i < years.size(); i++) {
                            DataListBean.Msg.DataList bean = years.get(i);
                            if (year.equals(bean.year)) {
                                show_year.setSelect_position(i);
                            }
                        }

                        show_year.setData(years, context, 1);
                        TimerTask timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                //用线程实现延时 更新UI
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (int i = 0; i < years.size(); i++) {
                                            DataListBean.Msg.DataList bean = years.get(i);
                                            if (year.equals(bean.year)) {
                                                show_year.setSelected(i);
                                            }
                                        }
                                        // Months are requested only after the year selection is
                                        // applied, so netDataMonth sends the year held at that
                                        // point.
                                        netDataMonth();
                                    }
                                });
                            }
                        };
                        Timer timer = new Timer();
                        timer.schedule(timerTask, 500);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        addXUtilThread(httpHandler);
    }

    private void getDatas() {
        tv_prompt.setVisibility(View.GONE);
        pb.setVisibility(View.VISIBLE);
        String projectGroupId = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        // An expiry of 0 keeps xUtils from answering this GET from its cache, so the list reflects
        // the server on each call.
        httpUtils.configCurrentHttpCacheExpiry(0);
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("project_group_id", projectGroupId);
        requestParams.addQueryStringParameter("user_id", lookUserId);
        requestParams.addQueryStringParameter("year", year);
        requestParams.addQueryStringParameter("month", month);
        if ("档案数据".equals(from)) {
            requestParams.addQueryStringParameter("log_status", "" + 1);//日志为 0 ：未审阅 1：已经审阅 -1:查询全部
        } else {
            requestParams.addQueryStringParameter("log_status", "" + -1);//日志为 0 ：未审阅 1：已经审阅 -1:查询全部
        }

        if (pageType == PAGE_JIANLI_RIZHI) {
            requestParams.addQueryStringParameter("type", "1");
        } else {
            requestParams.addQueryStringParameter("type", "2");
        }
        // function_block follows the same unit check as module, without the module 3 case.
        if (Util.isCurrentUnitIsShigongfang(context)) {
            requestParams.addQueryStringParameter("function_block", "2");
        } else {
            requestParams.addQueryStringParameter("function_block", "1");
        }
        requestParams.addQueryStringParameter("be_viewed_unit", lookUserUnitId);
        if (module == 3) {
            requestParams.addQueryStringParameter("module", module + "");//所属模块1：监理模块 2：工程量（审核计量通过后显示）3 :项目日志
        } else {
            if (Util.isCurrentUnitIsShigongfang(context)) {
                requestParams.addQueryStringParameter("module", "" + 2);//所属模块1：监理模块 2：工程量（审核计量通过后显示）3 :项目日志
            } else {
                requestParams.addQueryStringParameter("module", "" + 1);//所属模块1：监理模块 2：工程量（审核计量通过后显示）3 :项目日志
            }
        }
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserLogs, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                pb.setVisibility(View.GONE);
                list = null;
                lv.setAdapter(new MyAdapter(context, list));
                tv_prompt.setVisibility(View.VISIBLE);
                tv_prompt.setText("网络请求失败，检查网络后重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                pb.setVisibility(View.GONE);
                String result = responseInfo.result;
                // list is replaced on every response. setData appends to this fresh list, or swaps
                // in the server list when someone else's logs are shown.
                list = new ArrayList<JournalListInfoLogs>();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (Integer.parseInt(errcode) == 200) {
                        UtilLog.e("tag", result);
                        Gson gson = new Gson();
                        JournalListInfo journalListInfo = gson.fromJson(result, JournalListInfo.class);
                        List<JournalListInfoLogs> newList = journalListInfo.getMsg().getLogs();
                        // The archive view shows only the logs the server returns, with no
                        // placeholder days; a null or empty result leaves the list empty.
                        if ("档案数据".equals(from)) {
                            if (Util.isListNotNull(newList)) {
                                list.clear();
                                list.addAll(newList);
                            }
                        } else {
                            setData(newList);
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                    // A null list here comes from setData passing through a null server list.
                    if (list == null || list.size() == 0) {
                        tv_prompt.setVisibility(View.VISIBLE);
                        lv.setAdapter(new MyAdapter(context, list));
                    } else {
                        tv_prompt.setVisibility(View.GONE);
                        lv.setAdapter(new MyAdapter(context, list));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Builds the rows for the chosen month. In the three cases below there is one row per day,
     * newest first, and an empty bean (user_log_id 0) stands in for each day without a log. Every
     * other viewer gets only existing logs.
     */
    private void setData(List<JournalListInfoLogs> newList) {
        int lastDayOfMonth = Util.getDayNumber(Integer.parseInt(year), Integer.parseInt(month));
        int level = Util.parseInt(SpUtils.getInstance(context).getString("level", ""));
        if ((pageType == PAGE_JIANLI_RIZHI && Util.isCurrentUnitIsShigongfang(context) && (level == 1 || level == 4))//建设方查建设方日记
                || (pageType == PAGE_JIANLI_RIZHI && (isJianlifangOneLever() || level == 2 || level == 4))//总监,项目经理查询部门日志
                || (pageType == PAGE_OTHRE && userId.equals(lookUserId))) {//查询自己的日志
            // Checked before the project start month. In a start month that is also the current
            // month, days before the start day are still listed.
            if (Integer.parseInt(year) == currentYear && Integer.parseInt(month) == currentMonth) {
                if (newList != null && newList.size() > 0) {
                    // The current month stops at today: with currentDay 5 there are five rows,
                    // days 5 down to 1.
                    for (int i = currentDay; i >= 1; i--) {
                        int repeatIndex = getLogsFormDayIndex(i, newList);
                        if (repeatIndex > -1) {
                            list.add(newList.get(repeatIndex));
                        } else {
                            JournalListInfoLogs bean = new JournalListInfoLogs();
                            bean.setYear(Integer.parseInt(year));
                            bean.setMonth(Integer.parseInt(month));
                            bean.setDay(i);
                            list.add(bean);
                        }
                    }
                } else {
                    for (int i = currentDay; i >= 1; i--) {
                        JournalListInfoLogs bean = new JournalListInfoLogs();
                        bean.setYear(Integer.parseInt(year));
                        bean.setMonth(Integer.parseInt(month));
                        bean.setDay(i);
                        list.add(bean);
                    }
                }

            } else if (Integer.parseInt(year) == projectStartYear && Integer.parseInt(month) == projectStartMonth) {//判断   年 月 是否为项目开始时间
                // Starts at projectStartDay: with a 30-day month and start day 12 there are 19
                // rows, days 30 down to 12. getLogsFormDayIndex returns -1 for a null or empty
                // list, so every day becomes a placeholder then.
                for (int i = lastDayOfMonth; i >= projectStartDay; i--) {
                    int repeatIndex = getLogsFormDayIndex(i, newList);
                    if (repeatIndex > -1) {
                        list.add(newList.get(repeatIndex));
                    } else {
                        //不存在这天的日志
                        JournalListInfoLogs bean = new JournalListInfoLogs();
                        bean.setYear(Integer.parseInt(year));
                        bean.setMonth(Integer.parseInt(month));
                        bean.setDay(i);
                        list.add(bean);
                    }
                }
            } else {
                if (newList != null && newList.size() > 0) {
                    for (int i = lastDayOfMonth; i >= 1; i--) {
                        int repeatIndex = getLogsFormDayIndex(i, newList);
                        if (repeatIndex > -1) {
                            list.add(newList.get(repeatIndex));
                        } else {
                            JournalListInfoLogs bean = new JournalListInfoLogs();
                            bean.setYear(Integer.parseInt(year));
                            bean.setMonth(Integer.parseInt(month));
                            bean.setDay(i);
                            list.add(bean);
                        }
                    }
                } else {
                    for (int i = lastDayOfMonth; i >= 1; i--) {
                        JournalListInfoLogs bean = new JournalListInfoLogs();
                        bean.setYear(Integer.parseInt(year));
                        bean.setMonth(Integer.parseInt(month));
                        bean.setDay(i);
                        list.add(bean);
                    }
                }

            }
        } else {
            if (Integer.parseInt(year) == projectStartYear && Integer.parseInt(month) == projectStartMonth) {//判断   年 月 是否为项目开始时间
                // Other viewers see start-month logs in ascending day order, and logs dated before
                // the project start are dropped.
                for (int i = projectStartDay; i <= lastDayOfMonth; i++) {
                    int repeatIndex = getLogsFormDayIndex(i, newList);
                    if (repeatIndex > -1) {
                        list.add(newList.get(repeatIndex));
                    }
                }
            } else {
                // Outside the start month the server list is used as is, in server order, and it
                // may be null.
                list = newList;
            }
        }
    }

    /**
     * 是否监理方一级
     *
     * @return
     */
    public boolean isJianlifangOneLever() {
        int level = Util.parseInt(SpUtils.getInstance(context).getString("level", ""));
        boolean isJianlifang = Util.isCurrentUnitIsJianli(context);
        if (isJianlifang && level == 1) {
            return true;
        }
        return false;
    }

    /**
     * Returns the first log whose day matches, or -1 for no match, null or empty. A later log with
     * the same day is never picked. Only the day is compared, so all entries must belong to the
     * shown month.
     */
    private int getLogsFormDayIndex(int day, List<JournalListInfoLogs> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getDay() == day) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Marks placeholder rows that have a CacheJournal entry, then installs a fresh adapter.
     */
    class MyAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pb.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            String userId = SpUtils.getInstance(context).getString("user_id", "");
            String projectGpId = SpUtils.getInstance(context).getString("project_group_id", "");

            //查询缓存
            if (Util.isListNotNull(list)) {

                for (JournalListInfoLogs bean : list) {
                    if (bean.getUser_log_id() == 0) {
                        // Key layout: a 0 prefix for the department page, 1 otherwise, then the
                        // signed-in user, the project group and the unpadded date parts; month 3
                        // day 5 ends in "_3_5". It uses the signed-in user, not lookUserId. Only
                        // placeholder rows are looked up.
                        String identify;
                        if (pageType == PAGE_JIANLI_RIZHI) {
                            identify = "0_" + userId + "_" + projectGpId + "_" + bean.getYear() + "_" + bean.getMonth() + "_" + bean.getDay();
                        } else {
                            identify = "1_" + userId + "_" + projectGpId + "_" + bean.getYear() + "_" + bean.getMonth() + "_" + bean.getDay();

                        }
                        CacheJournal cacheJournal = DataBaseUtil.getCache(context, CacheJournal.class, identify);
                        if (cacheJournal != null) {
                            bean.isExsitCache = true;
                        } else {
                            bean.isExsitCache = false;
                        }
                    }
                }

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pb.setVisibility(View.GONE);
            lv.setAdapter(new MyAdapter(context, list));

        }
    }

    class MyAdapter extends BaseListAdapter<JournalListInfoLogs> {

        public MyAdapter(Context context, List<JournalListInfoLogs> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View view, ViewGroup parent) {
            View convertView;
            ViewHolder holder;
            if (view == null) {
                convertView = inflater.inflate(R.layout.item_journal, null);
                holder = new ViewHolder();
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content_item_journal);
                holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state_item_journal);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time_item_journal);
                convertView.setTag(holder);
            } else {
                convertView = view;
                holder = (ViewHolder) convertView.getTag();
            }
            JournalListInfoLogs bean = list.get(position);
            // user_log_id 0 marks a placeholder day built in setData. Those rows hide the status
            // and show the prompt to write the entry.
            if (bean.getUser_log_id() == 0) {
                holder.tv_content.setText("无日记，点击补写日记");
                holder.tv_state.setVisibility(View.INVISIBLE);
                holder.tv_time.setText(bean.getYear() + "-" + bean.getMonth() + "-" + bean.getDay());
            } else {
                holder.tv_content.setText(bean.getLog_content());
                holder.tv_state.setVisibility(View.VISIBLE);
                // Status 1 is reviewed and 2 is not submitted; any other value shows as not
                // reviewed.
                if (bean.getLog_status() == 1) {
                    holder.tv_state.setText("已审阅");
                    holder.tv_state.setTextColor(getResources().getColor(R.color.font_blue));
                } else if (bean.getLog_status() == 2) {
                    holder.tv_state.setText("未提交");
                    holder.tv_state.setTextColor(getResources().getColor(R.color.font_red));
                } else {
                    holder.tv_state.setText("未审阅");
                    holder.tv_state.setTextColor(getResources().getColor(R.color.font_red));
                }

                holder.tv_time.setText(bean.getYear() + "-" + bean.getMonth() + "-" + bean.getDay());
            }
            return convertView;
        }

        class ViewHolder {
            TextView tv_state, tv_content, tv_time;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SHOW_RED_PAGE && resultCode == RESULT_OK) {
            String user_log_id = data.getStringExtra("log_id");

            String projectGroupId = SpUtils.getInstance(context).get("project_group_id", null);
            if (redPaperUtil == null) {
                redPaperUtil = new RedPaperUtil(context);
            }
            redPaperUtil.isCreateRewordOrder(context, projectGroupId, "14", user_log_id);
            // The listener is replaced on each result, and redPaperUtil is created once and then
            // reused. isCreate must parse as an integer or this callback throws.
            redPaperUtil.setOnRedPaperListener(new RedPaperUtil.OnRedPaperListener() {
                @Override
                public void onIsCreateRewordOrder(String isCreate, String currentMoney) {
                    UtilLog.e("tag", "走过创建");
                    //0  不可以 1可以
                    if (1 == Integer.parseInt(isCreate)) {
                        //可以打赏
                        UtilLog.e("tag", "可以创建");
                        redPaperUtil.context = context;
                        redPaperUtil.showRedPaperPW(context, ll_content);
                    }
                }
            });
        } else if (requestCode == UNIT && resultCode == RESULT_OK) {
            String unit_name = data.getStringExtra("unit_name");
            tv_unit_name.setText(unit_name);
            lookUserUnitId = data.getStringExtra("unit_id");

            // A new unit changes lookUserUnitId, so the year list is fetched again; that chain
            // then fetches the months again.
            netDataYears();

        }
    }
}
