package com.mellania.ejianli.base.project;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mellania.R;
import com.mellania.ejianli.bean.MonthWeekDayListInfo;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.GridViewHeightAndWidthUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.ui.personnel.MyGridView;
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
 * Shows one expandable group per month of `year`, each with a single child: a grid of that month's
 * daily reports. `month` and `days` are parallel lists. Index i is month i+1, and `days.get(i)`
 * holds that month's reports.
 */
public class DayFragment extends BaseFragment {
    private View view;
    private List<Integer> month = new ArrayList<Integer>();
    private List<List<MonthWeekDayListInfo.ReportList>> days = new ArrayList<List<MonthWeekDayListInfo.ReportList>>();
    private ExpandableListView elv_day_report;
    private ElvAdapter elvAdapter;
    private int DAYDETAIL = 1;
    /**
     * -2 means nothing chosen yet. `parentPosition` is the zero-based index of the last group
     * opened. `choosePosition` is the report index within it to show as checked.
     */
    private int parentPosition = -2, choosePosition = -2;
    private BroadcastReceiver mItemViewListClickReceiver;// 广播接收者
    private LocalBroadcastManager broadcastManager;
    private String token;
    private String project_group_id, year;
    private boolean isHistory;

    public DayFragment(String project_group_id, String year, boolean isHistory) {
        this.project_group_id = project_group_id;
        this.year = year;
        this.isHistory = isHistory;
    }

    @Override
    public View initView() {
        fetchIntent();
        bindViews();
        bindListener();
        registerBoardcast();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetch only once a group has been opened, so returning from the detail screen reloads
        // that month.
        if (parentPosition >= 0) {
            getData((parentPosition + 1) + "");
        }
    }

    private void registerBoardcast() {
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.CART_BROADCAST");
        mItemViewListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String currentYear = intent.getStringExtra("year");
                // Rebuild the month list for the broadcast year and attach a fresh adapter, since
                // the group count changes.
                if (currentYear != year) {
                    year = currentYear;
                    parentPosition = -2;
                    choosePosition = -2;
                    // Both lists are cleared first because `fetchIntent` appends to them.
                    month.clear();
                    days.clear();
                    fetchIntent();
                    Log.i("month.size", month.size() + "");
                    elvAdapter = new ElvAdapter();
                    elv_day_report.setAdapter(elvAdapter);
                }
            }
        };
        broadcastManager.registerReceiver(mItemViewListClickReceiver,
                filter);// 注册receiver
    }

    /**
     * Appends one month and one empty report list per month. For the current year it adds months
     * up to the current one. `Calendar.MONTH` is zero-based, so in March (2) the loop adds 1, 2,
     * 3. Other years get all 12. `year` must parse as an integer.
     */
    private void fetchIntent() {
        token = SpUtils.getInstance(context).get("token", null);
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);

        if (Integer.parseInt(year) == currentYear) {
            for (int i = 1; i < currentMonth + 2; i++) {
                month.add(i);
                ArrayList<MonthWeekDayListInfo.ReportList> list = new ArrayList<MonthWeekDayListInfo.ReportList>();
                days.add(list);
            }
        } else {
            for (int i = 1; i < 12 + 1; i++) {
                month.add(i);
                ArrayList<MonthWeekDayListInfo.ReportList> list = new ArrayList<MonthWeekDayListInfo.ReportList>();
                days.add(list);
            }
        }
    }

    /**
     * `month` is one-based ("1".."12") and selects `days.get(month - 1)`. The loop in
     * `fetchIntent` must already have created that entry.
     */
    private void getData(final String month) {
        final Dialog dialog = Util.createProgressDialog(context, "正在请求数据...");
        String getReportsYearMonthDay = ConstantUtils.getReportsYearMonthDay;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("type", NumConstant.DAY + "");
        params.addQueryStringParameter("year", year + "");
        params.addQueryStringParameter("month", month);
        Log.e("params", year + "--" + NumConstant.DAY + "--" + project_group_id);
        dialog.show();
        utils.send(HttpRequest.HttpMethod.GET, getReportsYearMonthDay, params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        Log.i("day", s.toString());
                        ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("day", responseInfo.result.toString());
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            // The response's `msg` field carries the JSON that is parsed into
                            // `MonthWeekDayListInfo`. `errcode` "200" means success.
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (errcode.equals("200")) {
                                MonthWeekDayListInfo monthWeekDayListInfo = JsonUtils.ToGson(msg, MonthWeekDayListInfo.class);
                                // The month's list is replaced in place, so adapters holding it
                                // see the new reports.
                                days.get(Integer.parseInt(month) - 1).clear();
                                days.get(Integer.parseInt(month) - 1).addAll(monthWeekDayListInfo.reports);
                                elvAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.shortgmsg(context, "没有请求到数据");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

        );
    }

    private void bindListener() {
        elv_day_report.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Fetch only when the group is about to open, not when it collapses. Opening a
                // month also drops any previously chosen day.
                if (!parent.isGroupExpanded(groupPosition)) {
                    getData((groupPosition + 1) + "");
                    parentPosition = groupPosition;
                    choosePosition = -2;
                }
                // Returning false lets the list perform its default expand or collapse.
                return false;
            }
        });
        elv_day_report.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Keeps at most one month expanded at a time.
                for (int i = 0; i < elvAdapter.getGroupCount(); i++) {
                    if (groupPosition != i) {
                        elv_day_report.collapseGroup(i);
                    }
                }
            }
        });
    }


    private void bindViews() {
        view = createViewLoad(R.layout.fragment_day, 0, R.id.elv_day_report);
        elv_day_report = (ExpandableListView) view.findViewById(R.id.elv_day_report);
        elvAdapter = new ElvAdapter();
        elv_day_report.setAdapter(elvAdapter);
    }

    /**
     * Groups are months. Each group has exactly one child, the day grid, so `getChild` returns the
     * whole month's report list.
     */
    class ElvAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return month.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return month.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return days.get(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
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
            GroupHolder holder;
            if (convertView == null) {
                holder = new GroupHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_monthly_report, null);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_time);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }
            holder.tv_time.setText(year + "年" + month.get(groupPosition) + "月");
            if (isExpanded) {
                holder.iv_arrow.setBackgroundResource(R.drawable.close);
            } else {
                holder.iv_arrow.setBackgroundResource(R.drawable.open);
            }

            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder holder;
            if (convertView == null) {
                holder = new ChildHolder();
                convertView = View.inflate(context, R.layout.item_day_fragment, null);
                holder.gv_day = (MyGridView) convertView.findViewById(R.id.gv_day);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }
            // A new grid adapter is created on every bind, so its `oldPosition` toggle state lasts
            // only until the group is redrawn.
            ChildAdapter childAdapter = new ChildAdapter(year, groupPosition);
            holder.gv_day.setAdapter(childAdapter);
            // The grid sits inside a list row, so its height must be set from its items to show
            // every row.
            GridViewHeightAndWidthUtils.setListViewHeightBasedOnChildren(holder.gv_day);

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Grid of one month's days, laid out from Sunday. The leading cells before the first day stay
     * blank.
     */
    class ChildAdapter extends BaseAdapter {
        private int void_day;
        private int oldPosition = -2;
        private String year;
        private int groupPosition;

        public ChildAdapter(String year, int groupPosition) {
            this.year = year;
            this.groupPosition = groupPosition;
        }

        /**
         * `void_day` is computed here and read by `getView`, so `getView` depends on `getCount`
         * having run first.
         */
        @Override
        public int getCount() {
            Calendar calendar = Calendar.getInstance();
            // `groupPosition` doubles as the zero-based `Calendar` month.
            calendar.set(Integer.parseInt(year), groupPosition, 1);
            void_day = calendar.get(Calendar.DAY_OF_WEEK);
            // `DAY_OF_WEEK` runs from Sunday = 1 to Saturday = 7. A month starting on Wednesday
            // (4) with 30 reports gives 3 blanks + 30 = 33 cells.
            return void_day - 1 + days.get(groupPosition).size();
        }

        @Override
        public Object getItem(int position) {
            return days.get(groupPosition).get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            String is_verified = null;
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_day, null);
                holder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
                holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final TextView tvNum = ((TextView) convertView.findViewById(R.id.tv_num));
            final LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.ll_item);
            // Re-applies the selection restored from `onActivityResult` or set by the last click.
            if (choosePosition >= 0) {
                days.get(groupPosition).get(choosePosition).isChecked = true;
            }
            // Only cells past the blanks are days. Report index = position - void_day + 1, e.g.
            // void_day 4, position 3 gives index 0.
            if (position >= void_day - 1) {
                tvNum.setText(days.get(groupPosition).get(position - void_day + 1).day);
                is_verified = days.get(groupPosition).get(position - void_day + 1).is_verified;
                if (days.get(groupPosition).get(position - void_day + 1).isChecked) {
                    tvNum.setBackgroundDrawable(getResources().getDrawable(R.drawable.day_blue));
                    tvNum.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tvNum.setBackgroundColor(getResources().getColor(R.color.bg_gray_day));
                    // With a seven-column grid starting on Sunday, columns 0 and 6 are Sunday and
                    // Saturday.
                    int num = position % 7;
                    if (num == 6 || num == 0) {
                        tvNum.setTextColor(getResources().getColor(R.color.font_gray));
                    } else {
                        tvNum.setTextColor(getResources().getColor(R.color.font_black));
                    }
                }
                int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
                int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                int currentDay = Calendar.getInstance().get(Calendar.DATE);
                // The day number is taken as report index + 1. If it matches today, the red text
                // overrides the colours set above.
                if ((year + "年" + (groupPosition + 1) + "月" + (position - void_day + 2) + "日").equals(currentYear + "年" + currentMonth + "月" + currentDay + "日")) {
                    tvNum.setTextColor(getResources().getColor(R.color.font_red));
                }


                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the check across every month, so at most one day is checked
                        // overall.
                        for (int i = 0; i < days.size(); i++) {
                            for (int j = 0; j < days.get(i).size(); j++) {
                                days.get(i).get(j).isChecked = false;
                            }
                        }
                        // Clicking the same cell twice unchecks it. The detail screen opens either
                        // way.
                        if (oldPosition != position) {
                            days.get(groupPosition).get(position - void_day + 1).isChecked = true;
                            oldPosition = position;
                        } else {
                            days.get(groupPosition).get(position - void_day + 1).isChecked = false;
                            oldPosition = -2;
                        }
                        notifyDataSetChanged();
                        Intent intent = new Intent(context, MonthReportActivity.class);
                        intent.putExtra("project_group_id", project_group_id);
                        intent.putExtra("type", NumConstant.DAY + "");
                        intent.putExtra("year", year);
                        intent.putExtra("isHistory", isHistory);
                        intent.putExtra("month", (groupPosition + 1) + "");
                        intent.putExtra("day", days.get(groupPosition).get(position - void_day + 1).day);
                        intent.putExtra("is_verified", days.get(groupPosition).get(position - void_day + 1).is_verified);
                        Bundle bundle = new Bundle();
                        // The whole month's list is passed so the detail screen can step between
                        // days. The cast relies on the list being an `ArrayList`, as created in
                        // `fetchIntent`.
                        bundle.putSerializable("reports", (Serializable) days.get(groupPosition));
                        intent.putExtras(bundle);
                        startActivityForResult(intent, DAYDETAIL);
                        choosePosition = position - void_day + 1;
                    }
                });
            }
            // `is_verified`: "-1" hides the marker, "0" shows yellow, "1" shows blue. Other
            // non-null values leave the icon as the recycled view had it. Blank cells have null
            // and are hidden.
            if (is_verified != null) {
                if (is_verified.equals("-1")) {
                    holder.iv_status.setVisibility(View.INVISIBLE);
                } else if (is_verified.equals("0")) {
                    holder.iv_status.setVisibility(View.VISIBLE);
                    holder.iv_status.setImageResource(R.drawable.yellow);
                } else if (is_verified.equals("1")) {
                    holder.iv_status.setVisibility(View.VISIBLE);
                    holder.iv_status.setImageResource(R.drawable.blue);
                }
            } else {
                holder.iv_status.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    }

    static class GroupHolder {
        public TextView tv_time;
        public ImageView iv_arrow;
    }

    static class ChildHolder {
        public MyGridView gv_day;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen may report which day it ended on. That index becomes the checked day
        // on the next redraw.
        if (resultCode == Activity.RESULT_OK && requestCode == DAYDETAIL && data.getStringExtra("childPosition") != null) {
            choosePosition = Integer.parseInt(data.getStringExtra("childPosition"));
        }
    }


    @Override
    public void onDestroyView() {
        // Pairs with the registration made in `initView` for each created view.
        broadcastManager.unregisterReceiver(mItemViewListClickReceiver);
        super.onDestroyView();
    }

    static class ViewHolder {
        public ImageView iv_status;
        public LinearLayout ll_item;
    }
}
