package com.mellania.ejianli.ui.workreport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.mellania.ejianli.base.project.NumConstant;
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

public class WorkWeekFragment extends BaseFragment {

    /**
     * Indexed by week number minus one when status icons are shown, and emptied before each load.
     */
    public List<MonthWeekDayListInfo.ReportList> reports = new ArrayList<MonthWeekDayListInfo.ReportList>();

    private View view;
    private ExpandableListView elv_week;
    private String token;
    public List<String> months = new ArrayList<String>();
    public List<String> week = new ArrayList<String>();
    /**
     * Holds one list of week-number strings per entry in months, in the same order, and the
     * adapter reads both by group position.
     */
    private List<List<String>> weeks = new ArrayList<List<String>>();
    private String project_group_id;
    private String year;
    private int month;
    private ElvAdapter elvAdapter;
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver mItemViewListClickReceiver;

    private String projectowner_unit_id;
    private String unit_id;

    /**
     * year must be a decimal string, since it is parsed with Integer.parseInt when the week list
     * is built. month is used only as a request parameter.
     */
    public WorkWeekFragment(String project_group_id, String year, int month, String projectowner_unit_id) {
        this.project_group_id = project_group_id;
        this.year = year;
        this.month = month;
        this.projectowner_unit_id = projectowner_unit_id;
    }

    @Override
    public View initView() {
        fetchIntent();
        bindViews();
        getWeek(Integer.parseInt(year));
        bindListener();
        registerBoardcast();
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // onSuccess appends to reports, so clearing first keeps a reload from doubling the list.
        reports.clear();
        getData();
    }


    private void registerBoardcast() {
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CART_BROADCAST");
        // 年份或业主单位切换时重新计算周列表并刷新数据
        mItemViewListClickReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String year_intent = intent.getStringExtra("year");
                unit_id = intent.getStringExtra("projectowner_unit_id");
                // A value from the broadcast replaces the current one only when it is present and
                // different. The lists are rebuilt and the data reloaded even when neither value
                // changes.
                if (!TextUtils.isEmpty(unit_id) && !unit_id.equals(projectowner_unit_id)) {
                    projectowner_unit_id = unit_id;
                }

                // year must stay a decimal string because getWeek parses it with Integer.parseInt,
                // and a non-numeric value throws there.
                if (year_intent != null && year_intent.length() > 0 && !year.equals(year_intent)) {
                    year = year_intent;
                }
                // getWeek and onSuccess both append to these lists, so they are emptied first to
                // keep months, weeks and reports from being duplicated.
                months.clear();
                weeks.clear();
                reports.clear();
                getWeek(Integer.parseInt(year));
                getData();
            }
        };
        broadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        broadcastManager.unregisterReceiver(mItemViewListClickReceiver);
        super.onDestroy();
    }

    /**
     * 按月份计算每月包含的周序号
     */
    private void getWeek(int mYear) {
        List<String> wds = null;
        int mMonth_now = Calendar.getInstance().get(Calendar.MONTH);

        if (mYear == Calendar.getInstance().get(Calendar.YEAR)) {
            // Calendar.MONTH is zero-based, so for the current year the loop covers month 1 up to
            // and including the current month. In March, MONTH is 2 and i runs from 1 to 3, and
            // later months are not listed.
            for (int i = 1; i < mMonth_now + 2; i++) {

                months.add(i + "");
                Calendar cal_M = Calendar.getInstance();
                cal_M.set(mYear, i - 1, 1);
                // A week that spans a month boundary is listed under both months. If the last day
                // of January and the first of February both fall in week 5, week 5 appears in
                // each.
                int startWeekNum = cal_M.get(Calendar.WEEK_OF_YEAR);
                // January is forced to start at week 1 because the first day of the year can carry
                // the last week number of the previous year, which would throw off the count.
                if (i == 1) {
                    startWeekNum = 1;
                }
                int month_last = cal_M.getActualMaximum(Calendar.DATE);
                cal_M.set(mYear, i - 1, month_last);
                int endWeekNum = cal_M.get(Calendar.WEEK_OF_YEAR);

                int weekNum = endWeekNum - startWeekNum + 1;
                // A negative count occurs when December's last day already falls in week 1 of the
                // next year. For example, start 49 and end 1 give 1 - 49 + 1 = -47, so the month
                // then lists four weeks counted up from the start week. Only negative counts are
                // replaced.
                if (weekNum < 0) {
                    weekNum = 4;
                }
                wds = new ArrayList<String>();
                for (int j = 0; j < weekNum; j++) {

                    wds.add(startWeekNum + "");
                    startWeekNum += 1;

                }

                weeks.add(wds);

            }

        } else {
            for (int i = 1; i < 13; i++) {
                months.add(i + "");
            }
            for (int i = 1; i < 13; i++) {


                Calendar cal_M = Calendar.getInstance();
                cal_M.set(mYear, i - 1, 1);
                int startWeekNum = cal_M.get(Calendar.WEEK_OF_YEAR);
                if (i == 1) {
                    startWeekNum = 1;
                }
                int month_last = cal_M.getActualMaximum(Calendar.DATE);
                cal_M.set(mYear, i - 1, month_last);
                int endWeekNum = cal_M.get(Calendar.WEEK_OF_YEAR);

                int weekNum = endWeekNum - startWeekNum + 1;
                if (weekNum < 0) {
                    weekNum = 4;
                }
                wds = new ArrayList<String>();
                for (int j = 0; j < weekNum; j++) {

                    wds.add(startWeekNum + "");
                    startWeekNum += 1;

                }

                weeks.add(wds);
            }
        }


    }


    private void fetchIntent() {
        token = SpUtils.getInstance(context).get("token", null);

    }

    private void getData() {
        String url = ConstantUtils.getReport_projectowners;
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("type", NumConstant.WEEK + "");
        params.addQueryStringParameter("year", year + "");
        // month is fixed at construction; the broadcast updates only year and unit, so this
        // parameter does not follow them.
        params.addQueryStringParameter("month", month + "");
        // The owner unit filter is sent only when it is non-empty.
        if (!TextUtils.isEmpty(projectowner_unit_id)) {
            params.addQueryStringParameter("projectowner_unit_id", projectowner_unit_id);
        }
        Log.e("params", year + "--" + NumConstant.WEEK + "--" + project_group_id);
        loadStart();
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                Log.i("week", msg.toString());
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {

                Log.i("week", response.result.toString());
                loadSuccess();

                try {
                    JSONObject obj = new JSONObject(response.result);
                    // errcode is compared as a string, and msg is read as text and decoded into
                    // MonthWeekDayListInfo.
                    String errcode = obj.getString("errcode");
                    String msg = obj.getString("msg");
                    if (errcode.equals("200")) {
                        MonthWeekDayListInfo mwdl = JsonUtils.ToGson(msg, MonthWeekDayListInfo.class);
                        Log.i("dd", "" + mwdl.reports.size());
                        reports.addAll(mwdl.reports);

                        // 全年数据时，若最后一周尚无报告则去掉该周
                        if (weeks.size() > 11) {
                            List<String> list = weeks.get(weeks.size() - 1);
                            // The last week number is compared with the count of reports received.
                            // If December ends with week 53 and 52 reports arrived, week 53 is
                            // dropped. weeks.size() exceeds 11 only when all twelve months are
                            // listed.
                            if (reports.size() < Integer.parseInt(list.get(list.size() - 1))) {
                                // remove(Object) drops the first equal string, and week numbers
                                // within one month are distinct, so this removes the last entry.
                                weeks.get(weeks.size() - 1).remove(list.get(list.size() - 1));
                            }
                        }

                        // A new adapter is set on every successful load and every month group is
                        // expanded, so each month's week cells are visible without a tap.
                        elvAdapter = new ElvAdapter();
                        elv_week.setAdapter(elvAdapter);
                        for (int i = 0; i < months.size(); i++) {
                            elv_week.expandGroup(i);
                        }

                    } else {
                        // Any errcode other than "200" shows the no-data state. A JSONException is
                        // only printed, leaving the state set by loadSuccess.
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
            return months.size();
        }

        @Override
        public int getChildrenCount(int i) {
            return 1;
        }

        @Override
        public Object getGroup(int i) {
            return months.get(i);
        }

        @Override
        public Object getChild(int i, int i1) {
            return week;
        }

        @Override
        public long getGroupId(int i) {
            return i;
        }

        @Override
        public long getChildId(int i, int i1) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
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

            if (isExpanded)
                groupHolder.iv_arrow.setBackgroundResource(R.drawable
                        .close);
            else
                groupHolder.iv_arrow.setBackgroundResource(R.drawable.open);
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int i, int i1) {
            return true;
        }

        @Override
        public View getChildView(final int groupPosition, int childPosition, boolean b, View convertView, ViewGroup viewGroup) {
            ChildHolder childHolder = null;
            if (convertView == null) {
                childHolder = new ChildHolder();
                convertView = View.inflate(context, R.layout.item_week, null);
                childHolder.ll_week = (LinearLayout) convertView.findViewById(R.id.ll_week);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildHolder) convertView.getTag();
            }
            // A recycled row still holds the cells of the month it last showed, so they are
            // removed before this month's cells are added.
            childHolder.ll_week.removeAllViews();

            // Each month shows one child row that holds all of its week cells. Group 0 takes the
            // same steps as the other months.
            if (groupPosition == 0) {
                for (int i = 0; i < weeks.get(0).size(); i++) {
                    View weekView = View.inflate(context, R.layout.item_one_week, null);
                    TextView tv_one_week = (TextView) weekView.findViewById(R.id.tv_one_week);
                    ImageView iv_week_status = (ImageView) weekView.findViewById(R.id.iv_week_status);
                    int weekNo = Integer.parseInt(weeks.get(groupPosition).get(i));
                    tv_one_week.setText("第" + CapitalUtil.toChinese(weekNo) + "周");
                    tv_one_week.setGravity(Gravity.CENTER);
                    int dp5 = Util.dip2px(context, 5);

                    tv_one_week.setPadding(dp5, dp5, dp5, dp5);
                    String is_verified = null;
                    // The report for week N is taken from index N - 1 of the server list. Weeks
                    // past the end of the list get no status.
                    int reportIndex = Integer.parseInt(weeks.get(groupPosition).get(i)) - 1;
                    if (reportIndex < reports.size()) {
                        is_verified = reports.get(Integer.parseInt(weeks.get(groupPosition).get(i)) - 1).is_verified;
                    }

                    // When no report exists for the week, is_verified stays null and the icon is
                    // hidden, the same as "-1".
                    if (is_verified != null) {
                        if (is_verified.equals("-1")) {//未上传
                            iv_week_status.setVisibility(View.INVISIBLE);
                        } else if (is_verified.equals("0")) {//未批阅
                            iv_week_status.setVisibility(View.VISIBLE);
                            iv_week_status.setImageResource(R.drawable.yellow);
                        } else if (is_verified.equals("1")) {//已批阅
                            iv_week_status.setVisibility(View.VISIBLE);
                            iv_week_status.setImageResource(R.drawable.blue);
                        }
                    } else {
                        iv_week_status.setVisibility(View.INVISIBLE);
                    }


                    final int position = i;
                    final String finalIs_verified = is_verified;
                    weekView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent intent = new Intent(context, WorkMonthReportDetailActivity.class);
                            ArrayList<String> info = new ArrayList<>();
                            info.addAll(weeks.get(groupPosition));
                            intent.putExtra("project_group_id", project_group_id);
                            intent.putExtra("type", NumConstant.WEEK + "");
                            intent.putExtra("year", year);
                            intent.putExtra("projectowner_unit_id", projectowner_unit_id);

                            // The clicked week is sent as its week-number string, together with a
                            // copy of all week numbers of the same month under "weeks".
                            intent.putExtra("week", weeks.get(groupPosition).get(position));
                            intent.putExtra("is_verified", finalIs_verified);
                            intent.putStringArrayListExtra("weeks", info);
                            Bundle bundle = new Bundle();
                            // The cast works because the field is created as an ArrayList and is
                            // only cleared or appended to here. The detail screen receives every
                            // loaded report, not just this month's.
                            bundle.putSerializable("reports", (Serializable) reports);
                            intent.putExtras(bundle);

                            startActivity(intent);

                        }
                    });
                    childHolder.ll_week.addView(weekView);
                }
            } else {
                for (int i = 0; i < weeks.get(groupPosition).size(); i++) {
                    View weekView = View.inflate(context, R.layout.item_one_week, null);
                    TextView tv_one_week = (TextView) weekView.findViewById(R.id.tv_one_week);
                    ImageView iv_week_status = (ImageView) weekView.findViewById(R.id.iv_week_status);
                    int weekNo = Integer.parseInt(weeks.get(groupPosition).get(i));
                    tv_one_week.setText("第" + CapitalUtil.toChinese(weekNo) + "周");
                    tv_one_week.setGravity(Gravity.CENTER);
                    int dp5 = Util.dip2px(context, 5);

                    tv_one_week.setPadding(dp5, dp5, dp5, dp5);
                    String is_verified = null;
                    int reportIndex = Integer.parseInt(weeks.get(groupPosition).get(i)) - 1;
                    if (reportIndex < reports.size()) {
                        is_verified = reports.get(Integer.parseInt(weeks.get(groupPosition).get(i)) - 1).is_verified;
                    }

                    if (is_verified != null) {
                        if (is_verified.equals("-1")) {//未上传
                            iv_week_status.setVisibility(View.INVISIBLE);
                        } else if (is_verified.equals("0")) {//未批阅
                            iv_week_status.setVisibility(View.VISIBLE);
                            iv_week_status.setImageResource(R.drawable.yellow);
                        } else if (is_verified.equals("1")) {//已批阅
                            iv_week_status.setVisibility(View.VISIBLE);
                            iv_week_status.setImageResource(R.drawable.blue);
                        }
                    } else {
                        iv_week_status.setVisibility(View.INVISIBLE);
                    }


                    final int position = i;
                    final String finalIs_verified = is_verified;
                    weekView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent intent = new Intent(context, WorkMonthReportDetailActivity.class);
                            ArrayList<String> info = new ArrayList<>();
                            info.addAll(weeks.get(groupPosition));
                            intent.putExtra("project_group_id", project_group_id);
                            intent.putExtra("type", NumConstant.WEEK + "");
                            intent.putExtra("year", year);
                            intent.putExtra("week", weeks.get(groupPosition).get(position));
                            intent.putExtra("projectowner_unit_id", projectowner_unit_id);
                            intent.putExtra("is_verified", finalIs_verified);
                            intent.putStringArrayListExtra("weeks", info);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("reports", (Serializable) reports);
                            intent.putExtras(bundle);

                            startActivity(intent);

                        }
                    });
                    childHolder.ll_week.addView(weekView);
                }
            }

            return convertView;
        }
    }

    static class GroupHolder {
        public TextView tv_time;
        public ImageView iv_arrow;
    }

    static class ChildHolder {
        private LinearLayout ll_week;
    }

}
