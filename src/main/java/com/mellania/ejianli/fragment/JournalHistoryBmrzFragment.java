package com.mellania.ejianli.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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
 * Shows one user's journals for a chosen year and month. Years run from the project group's start
 * year to the current year, and a future year or month is refused before any request is sent.
 */
public class JournalHistoryBmrzFragment extends BaseFragment {
    private View view;
    private JournalPickerView jp_year;
    private JournalPickerView jp_month;
    private Button bt_look;
    private ListView lv;
    private List<String> months = new ArrayList<>();
    private List<String> years = new ArrayList<>();
    private int currentYear;  //当前年
    private int currentMonth; //当前月
    private int currentDay;   //当前日
    private ProgressBar pb;
    private TextView tv_prompt;
    private int projectStartTime; //项目群启动时间
    private int projectStartYear; //项目群启动年份
    private int projectStartMonth;
    private int projectStartDay;
    private int userTypeId;
    private String userId;
    private String userName;
    private String year = "";
    private String month = "01";
    private List<JournalListInfoLogs> list = new ArrayList<>();
    private String project_id;
    private String unit_id;

    @Override
    public View initView() {
        view = createViewLoad(R.layout.journal_jianlin, 0, R.id.ll_content);
        bindViews();
        bindListeners();
        initDatas();
        getDatas();
        return view;
    }

    private void bindViews() {
        jp_year = (JournalPickerView) view.findViewById(R.id.journal_year);
        jp_month = (JournalPickerView) view.findViewById(R.id.journal_month);
        bt_look = (Button) view.findViewById(R.id.bt_look_journal_jianli);
        lv = (ListView) view.findViewById(R.id.lv_journal_jianli);
        pb = (ProgressBar) view.findViewById(R.id.pb_journal_jianli);
        tv_prompt = (TextView) view.findViewById(R.id.tv_prompt_journal_jianli);
    }

    private void bindListeners() {
        jp_year.setOnSelectListener(new JournalPickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                year = text;
                // In the project's start year the month list begins at the start month; in any
                // other year it holds all twelve months. Either way the first entry is reselected.
                if (Integer.parseInt(year) == projectStartYear) {
                    months.clear();
                    // Months are zero-padded to two digits (3 becomes "03") to match the "01"
                    // default and the values sent as the month query parameter.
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
                // Year and month are compared as integers. A later year is refused outright, and
                // in the current year only a month after the current one is refused.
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
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the field list directly. This works because each reply
                // assigns the list and builds the adapter from that same list.
                JournalListInfoLogs info = list.get(position);
                Intent intent = new Intent(context, JournalDetailsActivity.class);
                intent.putExtra("isFromBmrz", true);
                intent.putExtra("isNewLog", false);
                intent.putExtra("lookUserId", userId);
                intent.putExtra("lookUserName", userName);
                intent.putExtra("lookUserTypeId", userTypeId);
                intent.putExtra("year", info.getYear());
                intent.putExtra("month", info.getMonth());
                intent.putExtra("day", info.getDay());
                intent.putExtra("user_log_id", info.getUser_log_id());
                intent.putExtra("module", "2");
                startActivity(intent);
            }
        });
    }

    private void initDatas() {
        userId = SpUtils.getInstance(context).getString("user_id", "");
        userTypeId = Util.parseInt(SpUtils.getInstance(context).getString("user_type_id", ""));
        userName = SpUtils.getInstance(context).getString("user_name", "");
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        year = currentYear + "";
        // The stored start time is in seconds. A value of 0 means none is stored.
        projectStartTime = Util.parseInt(SpUtils.getInstance(context).getString("projectgroupstarttime", ""));
        if (projectStartTime != 0) {
            SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd");
            // The 1000l literal makes the multiplication happen in long. For example, 1500000000 *
            // 1000 would overflow an int but fits in a long.
            String dateString = simple.format(new Date(projectStartTime * 1000l));
            UtilLog.e("tag", "项目开始时间" + dateString);
            // The "yyyy-MM-dd" text splits into year, month and day. The date is formatted in the
            // device's default time zone.
            String[] split = dateString.split("-");
            projectStartYear = Integer.parseInt(split[0]);
            projectStartMonth = Integer.parseInt(split[1]);
            projectStartDay = Integer.parseInt(split[2]);
            for (int i = projectStartYear; i <= currentYear; i++) {
                years.add(i + "");
            }
        } else {
            // With no start time, the picker offers the current year and the three before it, four
            // entries in all.
            for (int i = currentYear - 3; i <= currentYear; i++) {
                years.add(i + "");
            }
        }

        // When no start time is stored, projectStartYear stays 0, so only the else branch can run.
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
            // "01".."12" list. For example, March is 2, which selects "03".
            jp_month.setSelected(calendar.get(Calendar.MONTH));
        }


        // The last year entry is the current year, which matches the year already set above.
        jp_year.setData(years);
        jp_year.setSelected(years.size() - 1);
        // The month is read back from the picker's selection so that the first request matches
        // what the picker shows.
        month = months.get(jp_month.getSelectIndex());

        UtilLog.e("tag", currentYear + "年" + currentMonth + "月" + currentDay + "日");
    }

    private void getDatas() {
        tv_prompt.setVisibility(View.GONE);
        pb.setVisibility(View.VISIBLE);
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        String token = SpUtils.getInstance(context).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("user_id", userId);
        params.addQueryStringParameter("year", year);
        params.addQueryStringParameter("month", month);
        // function_block and module always take the same value: 2 when
        // Util.isCurrentUnitIsShigongfang holds, otherwise 1.
        params.addQueryStringParameter("log_status", "-1");
        params.addQueryStringParameter("type", "1");
        if (Util.isCurrentUnitIsShigongfang(context)) {
            params.addQueryStringParameter("function_block", "2");
            params.addQueryStringParameter("module", "2");
        } else {
            params.addQueryStringParameter("function_block", "1");
            params.addQueryStringParameter("module", "1");
        }
        // The unit filter is sent only after refresh has supplied a non-empty unit_id.
        if (!TextUtils.isEmpty(unit_id)) {
            params.addQueryStringParameter("be_viewed_unit", unit_id);
        }
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUserLogs, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                pb.setVisibility(View.GONE);
                tv_prompt.setVisibility(View.VISIBLE);
                tv_prompt.setText("网络请求失败，检查网络后重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                pb.setVisibility(View.GONE);
                String result = responseInfo.result;
                // The list is reset before parsing, so a non-200 reply shows an empty list instead
                // of the previous month's entries.
                list = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (Integer.parseInt(errcode) == 200) {
                        UtilLog.e("tag", result);
                        JournalListInfo infos = new Gson().fromJson(result, JournalListInfo.class);
                        List<JournalListInfoLogs> logs = infos.getMsg().getLogs();
                        if (logs != null && logs.size() > 0) {
                            // Entries with log_status 0 are removed in place. The i-- is needed
                            // because removal shifts the next element into slot i; after removing
                            // index 2, the old index 3 becomes 2 and must still be checked.
                            for (int i = 0; i < logs.size(); i++) {
                                JournalListInfoLogs infoLogs = logs.get(i);
                                if (infoLogs.getLog_status() == 0) {
                                    logs.remove(i);
                                    i--;
                                }
                            }
                        }
                        list = logs;
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                    lv.setAdapter(new MyAdapter(context, list));
                    // The prompt covers both a null list and an empty list.
                    if (list == null || list.size() == 0) {
                        tv_prompt.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    lv.setAdapter(new MyAdapter(context, list));
                    tv_prompt.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    class MyAdapter extends BaseListAdapter<JournalListInfoLogs> {

        public MyAdapter(Context context, List<JournalListInfoLogs> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_journal, null);
                holder = new ViewHolder();
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content_item_journal);
                holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state_item_journal);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time_item_journal);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            JournalListInfoLogs logs = list.get(position);
            // A user_log_id of 0 marks a day with no journal, shown as a prompt to write one.
            // INVISIBLE keeps the status view's space so the rows stay aligned.
            if (logs.getUser_log_id() == 0) {
                holder.tv_content.setText("无日记，点击补写日记");
                holder.tv_state.setVisibility(View.INVISIBLE);
                holder.tv_time.setText(logs.getYear() + "-" + logs.getMonth() + "-" + logs.getDay());
            } else {
                holder.tv_content.setText(logs.getLog_content());
                holder.tv_state.setVisibility(View.VISIBLE);
                // Only status 1 counts as reviewed; every other value shows as not reviewed.
                if (logs.getLog_status() == 1) {
                    holder.tv_state.setText("已审阅");
                    holder.tv_state.setTextColor(getResources().getColor(R.color.font_blue));
                } else {
                    holder.tv_state.setText("未审阅");
                    holder.tv_state.setTextColor(getResources().getColor(R.color.font_red));
                }
                holder.tv_time.setText(logs.getYear() + "-" + logs.getMonth() + "-" + logs.getDay());
            }
            return convertView;
        }

        class ViewHolder {
            TextView tv_content;
            TextView tv_state;
            TextView tv_time;
        }
    }

    /**
     * Stores the unit filter and reloads the list. A null or empty unit_id drops the
     * be_viewed_unit parameter.
     */
    public void refresh(String unit_id, String project_id) {
        this.unit_id = unit_id;
        this.project_id = project_id;
        getDatas();
    }
}
