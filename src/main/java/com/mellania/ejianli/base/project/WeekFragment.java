package com.mellania.ejianli.base.project;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mellania.R;
import com.mellania.ejianli.bean.MonthWeekDayListInfo;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.CapitalUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 周报
 *
 */
public class WeekFragment extends BaseFragment {
    /**
     * Report for week N sits at index N-1. months holds month numbers as strings, and weeks holds
     * one list of week numbers per month at the same index.
     */
    public List<MonthWeekDayListInfo.ReportList> reports = new ArrayList();
    public List<String> months = new ArrayList();
    public List<String> week = new ArrayList();
    private View view;
    private ExpandableListView elv_week;
    private String project_group_id;
    private ElvAdapter elvAdapter;
    private List<List<String>> weeks = new ArrayList();
    private String year;
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver mItemViewListClickReceiver;
    private String token;
    private boolean isHistory;

    public WeekFragment(String project_group_id, String year, boolean isHistory) {
        this.project_group_id = project_group_id;
        this.year = year;
        this.isHistory = isHistory;
    }


    @Override
    public View initView() {
        // The token has to be loaded before getData runs from onResume, because it is sent as the
        // Authorization header.
        fetchIntent();
        bindViews();

        // weeks must be filled before any response arrives, since onSuccess reads its last entry
        // and would throw on an empty list.
        getWeek(Integer.parseInt(year));

        bindListener();
        registerBoardcast();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onSuccess appends to reports, so it is cleared first. Otherwise entries would repeat and
        // shift the week-to-index mapping.
        reports.clear();
        // onSuccess trims the last month's week list, so months and weeks are rebuilt first.
        months.clear();
        weeks.clear();
        getWeek(Integer.parseInt(year));
        getData();
    }

    /**
     * Listens for local broadcasts with action CART_BROADCAST. These carry a "year" extra that
     * switches the displayed year.
     */
    private void registerBoardcast() {
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CART_BROADCAST");
        mItemViewListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String s = intent.getStringExtra("year");
                // getWeek appends to months and weeks, so all three lists are cleared before they
                // are rebuilt for the new year.
                if (s != year) {
                    year = s;
                    months.clear();
                    weeks.clear();
                    reports.clear();
                    // Integer.parseInt throws if the broadcast carries no year or a non-numeric
                    // one.
                    getWeek(Integer.parseInt(year));
                    getData();
                }
            }
        };
        broadcastManager.registerReceiver(mItemViewListClickReceiver,
                intentFilter);
    }

    private void getWeek(int y) {
        Calendar c_now = Calendar.getInstance();
        int month = c_now.get(Calendar.MONTH);
        // For the current year only months up to today are listed. MONTH is zero-based, so in
        // March (MONTH = 2) the loop runs over months 1 to 3.
        if (y == Calendar.getInstance().get(Calendar.YEAR)) {
            for (int i = 1; i < month + 2; i++) {
                Log.i("ii", "" + i);
                months.add("" + i);
                Calendar c = Calendar.getInstance();
                c.set(y, i - 1, 1);
                int week_of_year = c.get(Calendar.WEEK_OF_YEAR);
                // January 1 can fall in the last week of the previous year, where WEEK_OF_YEAR
                // returns 52 or 53, so January is forced to start at week 1.
                if (i == 1) {
                    week_of_year = 1;
                }
                int day_of_monty = c.getActualMaximum(Calendar.DAY_OF_MONTH);
                int day_of_week = c.getActualMaximum(Calendar.DAY_OF_WEEK);

                c.set(y, i - 1, day_of_monty);
                int week_of_year2 = c.get(Calendar.WEEK_OF_YEAR);

                // The week count is the end week minus the start week plus one. A week that
                // straddles two months is listed under both.
                int week_of_month = week_of_year2 - week_of_year + 1;
                // When December 31 already counts as week 1 of the next year, the difference goes
                // negative. Example: 1 - 48 + 1 = -46, so four weeks are used instead.
                if (week_of_month < 0) {
                    week_of_month = 4;
                }
                List<String> week = new ArrayList();
                for (int j = 0; j < week_of_month; j++) {
                    week.add("" + week_of_year);
                    week_of_year += 1;
                }
                weeks.add(week);
            }
        } else {
            for (int i = 1; i < 13; i++) {
                months.add("" + i);
            }
            for (int i = 1; i < 13; i++) {
                Calendar c = Calendar.getInstance();
                c.set(y, i - 1, 1);
                int week_of_year = c.get(Calendar.WEEK_OF_YEAR);
                if (i == 1) {
                    week_of_year = 1;
                }
                int day_of_monty = c.getActualMaximum(Calendar.DAY_OF_MONTH);

                c.set(y, i - 1, day_of_monty);
                int week_of_year2 = c.get(Calendar.WEEK_OF_YEAR);
                // Same count and fallback as in the current-year branch.
                int week_of_month = week_of_year2 - week_of_year + 1;
                if (week_of_month < 0) {
                    week_of_month = 4;
                }
                List<String> week = new ArrayList();
                for (int j = 0; j < week_of_month; j++) {
                    week.add("" + week_of_year);
                    week_of_year += 1;
                }
                weeks.add(week);
            }
        }


    }

    private void fetchIntent() {
        token = SpUtils.getInstance(context).get("token", null);
    }

    private void getData() {

        String url = ConstantUtils.getReportsYearMonthDay;
        HttpUtils http = new HttpUtils();
        RequestParams rp = new RequestParams();
        rp.addHeader("Authorization", token);
        rp.addQueryStringParameter("project_group_id", project_group_id);
        rp.addQueryStringParameter("type", NumConstant.WEEK + "");
        rp.addQueryStringParameter("year", year + "");
        Log.e("params", year + "--" + NumConstant.WEEK + "--" + project_group_id);
        loadStart();

        http.send(HttpRequest.HttpMethod.GET, url, rp, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String message) {
                loadNonet();
                Log.i("week", message.toString());
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("week", responseInfo.result.toString());
                loadSuccess();

                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    // errcode is compared as the string "200". On success, msg holds the JSON that
                    // is parsed into MonthWeekDayListInfo.
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");

                    if (errcode.equals("200")) {
                        MonthWeekDayListInfo testList = JsonUtils.ToGson(msg, MonthWeekDayListInfo.class);
                        Log.i("dd", testList.reports.size() + "");
                        reports.addAll(testList.reports);

                        // Trims the newest week: if fewer reports came back than the last week
                        // number of the last month, that week is dropped. Example: last month
                        // lists 49–52 and 51 reports arrive, so "52" is removed. This changes
                        // weeks itself, and getData runs again on every resume.
                        List<String> weeklist = weeks.get(weeks.size() - 1);
                        if (reports.size() < Integer.parseInt(weeklist.get(weeklist.size() - 1))) {
                            weeks.get(weeks.size() - 1).remove(weeklist.get(weeklist.size() - 1));
                        }

                        // The adapter is recreated after every load, and every month group is
                        // expanded so all week cells are visible at once.
                        elvAdapter = new ElvAdapter();
                        elv_week.setAdapter(elvAdapter);

                        for (int i = 0; i < months.size(); i++) {
                            elv_week.expandGroup(i);
                        }
                    } else {
                        loadNoData();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void bindViews() {
        view = createViewLoad(R.layout.fragment_week, 0, R.id.elv_week);
        elv_week = (ExpandableListView) view.findViewById(R.id.elv_week);

    }

    private void bindListener() {
    }


    class ElvAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            Log.i("ii", months.size() + "months.size()");
            return months.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Each month has a single child row, which holds all of that month's week cells.
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return months.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return week;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder groupHolder = null;
            if (convertView == null) {
                groupHolder = new GroupHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_monthly_report, null);
                groupHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                groupHolder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_time);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }


            groupHolder.tv_time.setText(year + "年" + months.get(groupPosition) + "月");
            if (isExpanded) {
                groupHolder.iv_arrow.setBackgroundResource(R.drawable.close);
            } else {
                groupHolder.iv_arrow.setBackgroundResource(R.drawable.open);
            }

            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder childHolder = null;
            if (convertView == null) {
                childHolder = new ChildHolder();
                convertView = View.inflate(context, R.layout.item_week, null);
                childHolder.ll_week = (LinearLayout) convertView.findViewById(R.id.ll_week);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildHolder) convertView.getTag();
            }

            // Recycled rows still hold the previous month's cells, so the cells are cleared before
            // new ones are added.
            childHolder.ll_week.removeAllViews();

            for (int i = 0; i < weeks.get(groupPosition).size(); i++) {
                View view = View.inflate(context, R.layout.item_one_week, null);
                TextView tv_one_week = (TextView) view.findViewById(R.id.tv_one_week);
                ImageView iv_week_status = (ImageView) view.findViewById(R.id.iv_week_status);

                // The week number is shown through CapitalUtil.toChinese inside "第…周".
                tv_one_week.setText("第" + CapitalUtil.toChinese(Integer.parseInt(weeks.get(groupPosition).get(i))) + "周");
                tv_one_week.setGravity(Gravity.CENTER);

                int padding = Util.dip2px(context, 5);

                tv_one_week.setPadding(padding, padding, padding, padding);

                String is_verified = null;
                Log.i("aa", weeks.get(groupPosition).size() + "--" + weeks.get(groupPosition).get(i) + "--" + reports.size());
                // Week number N is read from reports at index N-1, so reports must arrive in week
                // order starting at week 1. A week past the end of reports gets no status.
                if ((Integer.parseInt(weeks.get(groupPosition).get(i)) - 1) < reports.size()) {
                    is_verified = reports.get(Integer.parseInt(weeks.get(groupPosition).get(i)) - 1).is_verified;
                }

                // "-1" hides the status icon, "0" shows yellow and "1" shows blue. Any other value
                // leaves the icon as the layout inflated it.
                if (is_verified != null) {
                    if (is_verified.equals("-1")) {
                        iv_week_status.setVisibility(View.INVISIBLE);
                    } else if (is_verified.equals("0")) {
                        iv_week_status.setVisibility(View.VISIBLE);
                        iv_week_status.setImageResource(R.drawable.yellow);
                    } else if (is_verified.equals("1")) {
                        iv_week_status.setVisibility(View.VISIBLE);
                        iv_week_status.setImageResource(R.drawable.blue);
                    }
                } else {
                    iv_week_status.setVisibility(View.INVISIBLE);
                }

                final int position = i;
                final String finalIs_verified = is_verified;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A copy of this month's week list is passed along with the selected week,
                        // the year, the status and the history flag.
                        ArrayList<String> arrayList = new ArrayList<String>();
                        arrayList.addAll(weeks.get(groupPosition));
                        Intent intent = new Intent(context, MonthReportActivity.class);
                        intent.putExtra("project_group_id", project_group_id);
                        intent.putExtra("type", NumConstant.WEEK + "");
                        intent.putExtra("year", year);
                        intent.putExtra("week", weeks.get(groupPosition).get(position));
                        intent.putExtra("is_verified", finalIs_verified);

                        intent.putExtra("isHistory", isHistory);
                        intent.putStringArrayListExtra("weeks", arrayList);

                        Bundle bundle = new Bundle();
                        // The cast holds because reports is created here as an ArrayList, which is
                        // Serializable.
                        bundle.putSerializable("reports", (Serializable) reports);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                childHolder.ll_week.addView(view);
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

    static class ChildHolder {

        private LinearLayout ll_week;
    }

    static class GroupHolder {
        public TextView tv_time;
        public ImageView iv_arrow;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is only non-null once registerBoardcast has run, so unregistering is
        // skipped otherwise.
        if (mItemViewListClickReceiver != null)
            broadcastManager.unregisterReceiver(mItemViewListClickReceiver);
    }

}
