package com.mellania.ejianli.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.JournalListInfo;
import com.mellania.ejianli.bean.JournalListInfoLogs;
import com.mellania.ejianli.ui.JournalDetailsActivity;
import com.mellania.ejianli.ui.JournalPickerView;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one user's diaries for a chosen year and month, filtered by the viewed unit. The year and
 * month pickers are limited by the stored project start time and by today.
 */
public class BuildDiaryBMFragment extends BaseFragment {


    private List<String> months = new ArrayList<>();
    private List<String> years = new ArrayList<>();
    private String year = "";
    private String month = "01";
    private View view;
    private JournalPickerView jp_year, jp_month;
    private Button bt_look;
    private int currentMonth;
    private int currentDay;
    private ListView lv;
    private ProgressBar pb;
    private TextView tv_prompt;

    private List<JournalListInfoLogs> list = new ArrayList<>();
    private String userId;
    private String userName;
    private int userTypeId;
    private int currentYear;
    private int projectStartTime;
    private int projectStartYear;
    private int projectStartMonth;
    private int projectStartDay;
    private String unit_id;

    /**
     * A unit_id of "-1" means no unit: the list stays empty and the prompt is shown with no
     * request.
     */
    public BuildDiaryBMFragment(String unit_id) {
        this.unit_id = unit_id;
    }

    @Override
    public View initView() {
        view = createViewLoad(R.layout.journal_jianlin, 0, R.id.ll_content);

        bindViews();
        bindListeners();
        initDatas();

        // With the "-1" unit no request is made, so the progress bar must be hidden here or it
        // would spin forever.
        if ("-1".equals(unit_id)) {
            pb.setVisibility(View.GONE);
            tv_prompt.setVisibility(View.VISIBLE);
        } else {
            getDatas();
        }


        return view;
    }

    private void bindViews() {
        jp_year = ((JournalPickerView) view.findViewById(R.id.journal_year));
        jp_month = ((JournalPickerView) view.findViewById(R.id.journal_month));
        bt_look = ((Button) view.findViewById(R.id.bt_look_journal_jianli));
        lv = ((ListView) view.findViewById(R.id.lv_journal_jianli));
        pb = ((ProgressBar) view.findViewById(R.id.pb_journal_jianli));
        tv_prompt = ((TextView) view.findViewById(R.id.tv_prompt_journal_jianli));
    }

    private void bindListeners() {
        jp_year.setOnSelectListener(new JournalPickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                year = text;
                // Only the project start year begins at the start month; every other year offers
                // all twelve months. Either way the picker jumps back to its first entry.
                if (Integer.parseInt(year) == projectStartYear) {
                    months.clear();
                    for (int i = projectStartMonth; i < 13; i++) {
                        // Months are kept as two digits ("03", "11"), the same form as the "01"
                        // default. The same strings go out as the month query parameter.
                        if (i < 10) {
                            months.add("0" + i);
                        } else {
                            months.add(i + "");
                        }
                    }
                    jp_month.setData(months);
                    jp_month.setSelected(0);
                } else {
                    months.clear();
                    for (int i = 1; i < 13; i++) {
                        if (i < 10) {
                            months.add("0" + i);
                        } else {
                            months.add(i + "");
                        }
                    }

                    jp_month.setData(months);
                    jp_month.setSelected(0);
                }
                month = months.get(0);

            }
        });
        jp_month.setOnSelectListener(new JournalPickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                month = text;


            }
        });

        bt_look.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Years and months are compared as numbers. Only the current year checks the
                // month, so any month of an earlier year is allowed.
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
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                JournalListInfoLogs bean = list.get(position);
                Intent intent = new Intent(context, JournalDetailsActivity.class);
                intent.putExtra("isFromBmrz", true);
                intent.putExtra("isNewLog", false);
                intent.putExtra("lookUserId", userId);
                intent.putExtra("lookUserName", userName);
                intent.putExtra("lookUserTypeId", userTypeId);
                intent.putExtra("year", bean.getYear());
                intent.putExtra("month", bean.getMonth());
                intent.putExtra("day", bean.getDay());
                intent.putExtra("user_log_id", bean.getUser_log_id());
                intent.putExtra("isFromJianlifang", false);
                startActivity(intent);

            }
        });
    }


    /**
     * Loads the stored user and project start, then fills both pickers. jp_month is filled before
     * jp_year, and `month` is read back from it at the end.
     */
    private void initDatas() {
        userId = SpUtils.getInstance(context).getString("user_id", "");
        userTypeId = Util.parseInt(SpUtils.getInstance(context).getString("user_type_id", ""));
        userName = SpUtils.getInstance(context).getString("user_name", "");
        final Calendar date = Calendar.getInstance();
        currentYear = date.get(Calendar.YEAR);
        currentMonth = date.get(Calendar.MONTH) + 1;
        currentDay = date.get(Calendar.DAY_OF_MONTH);
        year = currentYear + "";
        // The stored start time is in seconds since the epoch. Zero is taken to mean there is no
        // start time.
        projectStartTime = Util.parseInt(SpUtils.getInstance(context).getString("projectgroupstarttime", ""));
        if (projectStartTime != 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // The 1000L keeps the product in long. For example, 1,500,000,000 s × 1000 would
            // overflow an int, but as a long it gives 1,500,000,000,000 ms. Formatting uses the
            // device's default time zone.
            String projectStartTimeStr = sdf.format(new Date(projectStartTime * 1000L));
            UtilLog.e("tag", "项目开始时间" + projectStartTimeStr);
            // The "yyyy-MM-dd" pattern always splits into three parts: year, month and day.
            String[] split = projectStartTimeStr.split("-");

            projectStartYear = Integer.parseInt(split[0]);
            projectStartMonth = Integer.parseInt(split[1]);
            projectStartDay = Integer.parseInt(split[2]);
            // Offers every year from the project start up to this year, so a project started this
            // year gives one entry.
            for (int i = projectStartYear; i <= currentYear; i++) {
                years.add(i + "");
            }
        } else {
            // With no start time there are four years, the current one and the three before it.
            for (int i = currentYear - 3; i <= currentYear; i++) {
                years.add(i + "");
            }
        }


        // When there is no start time, projectStartYear stays 0, so this branch never matches and
        // all twelve months are offered.
        if (currentYear == projectStartYear) {
            for (int i = projectStartMonth; i < 13; i++) {
                if (i < 10) {
                    months.add("0" + i);
                } else {
                    months.add(i + "");
                }
            }
            jp_month.setData(months);
            jp_month.setSelected(0);
        } else {
            for (int i = 1; i < 13; i++) {
                if (i < 10) {
                    months.add("0" + i);
                } else {
                    months.add(i + "");
                }
            }
            jp_month.setData(months);
            // Calendar.MONTH is zero-based, so it is also the index of the current month in the
            // "01".."12" list. For example, MONTH 4 selects "05".
            jp_month.setSelected(date.get(Calendar.MONTH));
        }

        jp_year.setData(years);
        // The last year is the current year, which matches `year` as set above.
        jp_year.setSelected(years.size() - 1);
        // Keeps `month` in step with what the picker shows instead of the "01" default.
        month = months.get(jp_month.getSelectIndex());
        UtilLog.e("tag", currentYear + "年" + currentMonth + "月" + currentDay + "日");
    }

    /**
     * A user_log_id of 0 marks a day with no diary. That row shows a prompt to write one and hides
     * the review state.
     */
    class MyAdapter extends BaseListAdapter<JournalListInfoLogs> {

        public MyAdapter(Context context, List<JournalListInfoLogs> list) {
            super(context, list);
        }

        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_journal, null);
                holder = new ViewHolder();
                holder.tv_content = ((TextView) convertView.findViewById(R.id.tv_content_item_journal));
                holder.tv_state = ((TextView) convertView.findViewById(R.id.tv_state_item_journal));
                holder.tv_time = ((TextView) convertView.findViewById(R.id.tv_time_item_journal));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            JournalListInfoLogs bean = list.get(position);

            if (bean.getUser_log_id() == 0) {
                holder.tv_content.setText("无日记，点击补写日记");
                // INVISIBLE keeps the row's layout. The other branch sets VISIBLE again because
                // row views are reused.
                holder.tv_state.setVisibility(View.INVISIBLE);
                holder.tv_time.setText(bean.getYear() + "-" + bean.getMonth() + "-" + bean.getDay());
            } else {
                holder.tv_content.setText(bean.getLog_content());
                holder.tv_state.setVisibility(View.VISIBLE);
                // Only status 1 shows as reviewed (blue). Any other status shows as not reviewed
                // (red).
                if (bean.getLog_status() == 1) {
                    holder.tv_state.setText("已审阅");
                    holder.tv_state.setTextColor(getResources().getColor(R.color.font_blue));
                } else {
                    holder.tv_state.setText("未审阅");
                    holder.tv_state.setTextColor(getResources().getColor(R.color.font_red));
                }
                holder.tv_time.setText(bean.getYear() + "-" + bean.getMonth() + "-" + bean.getDay());
            }
            return convertView;
        }

        class ViewHolder {
            TextView tv_content, tv_state, tv_time;
        }
    }

    /**
     * Switches the viewed unit and reloads with the year and month already chosen.
     */
    public void refresh(String unit_id) {
        this.unit_id = unit_id;
        getDatas();
    }

    /**
     * Hides the prompt and shows progress, then asks for the chosen year and month. The year and
     * month are the strings from the pickers.
     */
    private void getDatas() {
        tv_prompt.setVisibility(View.GONE);
        pb.setVisibility(View.VISIBLE);

        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        String token = SpUtils.getInstance(context).get("token", null);
        String getUserLogsUrl = ConstantUtils.getUserLogs; // 获取日记的url
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("user_id", userId);
        params.addQueryStringParameter("year", year);
        params.addQueryStringParameter("month", month);
        params.addQueryStringParameter("log_status", "-1");
        params.addQueryStringParameter("type", "1");
        params.addQueryStringParameter("function_block", "2");
        params.addQueryStringParameter("be_viewed_unit", unit_id);
        httpUtils.send(HttpRequest.HttpMethod.GET, getUserLogsUrl, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                pb.setVisibility(View.GONE);
                String result = responseInfo.result;
                // Starts from an empty list, so a non-200 errcode leaves the list cleared and
                // shows the prompt.
                list = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    if (Integer.parseInt(errcode) == 200) {
                        UtilLog.e("tag", result);
                        JournalListInfo javaBean = new Gson().fromJson(result, JournalListInfo.class);
                        List<JournalListInfoLogs> logs = javaBean.getMsg().getLogs();

                        if (logs != null && logs.size() > 0) {
                            // drop logs whose status is 0
                            for (int i = 0; i < logs.size(); i++) {
                                JournalListInfoLogs log = logs.get(i);
                                if (log.getLog_status() == 0) {
                                    logs.remove(i);
                                    i -= 1;
                                }
                            }

                        }
                        // logs may be null here. The check below treats null the same as empty.
                        list = logs;

                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                    // The adapter is replaced even after an error toast, so an old list never
                    // stays on screen.
                    lv.setAdapter(new MyAdapter(context, list));
                    if (list == null || list.size() == 0) {
                        tv_prompt.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                pb.setVisibility(View.GONE);
                tv_prompt.setVisibility(View.VISIBLE);
                tv_prompt.setText("网络请求失败，检查网络后重试");

            }
        });
    }
}
