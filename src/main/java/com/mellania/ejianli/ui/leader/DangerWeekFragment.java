package com.mellania.ejianli.ui.leader;

import android.content.Intent;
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

import com.mellania.R;
import com.mellania.ejianli.base.DangerMonthWeekDayListBean;
import com.mellania.ejianli.base.project.NumConstant;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;
import com.mellania.ejianli.utils.CapitalUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one expandable group per month of the chosen year. Each group has a single child row
 * listing that month's week numbers, and tapping a week that has a report opens it in a web view.
 * months, weeks and reports are filled by getWeek and getData and read by ElvAdapter.
 */
public class DangerWeekFragment extends BaseFragment {

    private View view;
    private ExpandableListView elv_week;
    private ElvAdapter elvAdapter;
    private String token, project_group_id, year;
    /**
     * Indexed by week number: the report for week N is expected at index N-1.
     */
    public List<DangerMonthWeekDayListBean.ReportBean> reports = new ArrayList<>();
    public List<String> months = new ArrayList<>();

    public List<String> week = new ArrayList<>();
    private DangerMonthWeekDayListBean dangerMonthWeekDayListBean;
    /**
     * Runs parallel to months: weeks.get(i) holds the week numbers, as strings, for months.get(i).
     */
    private List<List<String>> weeks = new ArrayList<>();

    public static DangerWeekFragment newInstance(String project_group_id, String year) {
        DangerWeekFragment dangerWeekFragment = new DangerWeekFragment();
        Bundle bundle = new Bundle();
        bundle.putString("project_group_id", project_group_id);
        bundle.putString("year", year);
        dangerWeekFragment.setArguments(bundle);
        return dangerWeekFragment;
    }

    @Override
    public View initView() {
        fetchIntent();
        bindViews();
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        year = getArguments().getString("year");
        project_group_id = getArguments().getString("project_group_id");
        // year must be a numeric string, because Integer.parseInt throws on null or other text.
        getWeek(Integer.parseInt(year));


        getData();
    }

    public void refresh(String year) {
        this.year = year;
        // getWeek appends to the lists, so they are cleared first or a second year would stack
        // onto the first.
        months.clear();
        weeks.clear();
        reports.clear();
        getWeek(Integer.parseInt(year));
        getData();
    }

    /**
     * Builds months and weeks for the given year. For the current year, only months up to the
     * current one are listed. MONTH is zero-based, so in March (2) i runs from 1 to 3. A week that
     * spans a month boundary appears in both months.
     */
    private void getWeek(int year) {
        Calendar ca = Calendar.getInstance();//获得当前日期对象
        int month = ca.get(Calendar.MONTH);
        if (year == Calendar.getInstance().get(Calendar.YEAR)) {
            for (int i = 1; i < month + 2; i++) {

                Log.i("ii", i + "");
                months.add(i + "");
                Calendar cal = Calendar.getInstance();
                int m = i - 1;
                cal.set(year, m, 1);
                //W 每个月第一周为每年第一周
                int week = cal.get(Calendar.WEEK_OF_YEAR);
                // January always starts at week 1, whatever week the locale assigns to January 1.
                if (i == 1) {
                    week = 1;
                }
                // 最大天数
                int maxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                int maxWeek = cal.getActualMaximum(Calendar.DAY_OF_WEEK);

                cal.set(year, m, maxDay);
                //W 每个月最后一周为每年最后一周
                int maxM = cal.get(Calendar.WEEK_OF_YEAR);
                int number = maxM - week + 1;
                // The last days of December can fall in week 1 of the next year, which makes the
                // count negative, e.g. 1 - 49 + 1 = -47. Four weeks are listed in that case.
                if (number < 0) {
                    number = 4;
                }
                List<String> weekss = new ArrayList<>();
                for (int j = 0; j < number; j++) {

                    weekss.add(week++ + "");
                }
                weeks.add(weekss);
            }
        } else {
            // Years other than the current one list all twelve months.
            for (int i = 1; i < 13; i++) {

                months.add(i + "");

            }
            for (int i = 1; i < 13; i++) {
                Calendar cal = Calendar.getInstance();
                int m = i - 1;
                cal.set(year, m, 1);
                //W 每个月第一周为每年第一周
                int week = cal.get(Calendar.WEEK_OF_YEAR);
                if (i == 1) {
                    week = 1;
                }
                int maxDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                cal.set(year, m, maxDay);
                //W 每个月最后一周为每年最后一周
                int maxM = cal.get(Calendar.WEEK_OF_YEAR);
                int number = maxM - week + 1;
                if (number < 0) {
                    number = 4;
                }
                List<String> weekss = new ArrayList<>();
                for (int j = 0; j < number; j++) {

                    weekss.add(week++ + "");
                }
                weeks.add(weekss);
            }
        }


    }

    private void fetchIntent() {
        token = SpUtils.getInstance(context).get("token", null);
    }

    private void getData() {
        // token, project_group_id and year must already be set, since they go into the header and
        // query.
        String uri = ConstantUtils.getDangerousWorkSummary;
        HttpUtils httpUtils = new HttpUtils();

        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("projectGroupId", project_group_id);
        requestParams.addQueryStringParameter("type", NumConstant.WEEK + "");
        requestParams.addQueryStringParameter("year", year + "");


        UtilLog.e("params", year + "--" + NumConstant.WEEK + "--" + project_group_id);
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, uri, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                Log.i("week", s.toString());
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("week", responseInfo.result.toString());
                // The loading state ends here, before parsing, so a JSONException below leaves the
                // list as it was with no error state shown.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String code = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    // msg is itself a JSON string carrying the report list. Only errcode "200"
                    // counts as success, and any other code shows the no-network state.
                    if (code.equals("200")) {

                        dangerMonthWeekDayListBean = JsonUtils.ToGson(msg, DangerMonthWeekDayListBean.class);
                        if (Util.isListNotNull(dangerMonthWeekDayListBean.data)) {

                            reports.clear();
                            reports.addAll(dangerMonthWeekDayListBean.data);

                            // If there are fewer reports than the last listed week number, that
                            // week is dropped from the final month. Example: with a last week of
                            // 14 and 13 reports, "14" is removed. At most one week is removed per
                            // response.
                            List<String> weekshh = weeks.get(weeks.size() - 1);
                            if (reports.size() < Integer.parseInt(weekshh.get(weekshh.size() - 1))) {
                                weeks.get(weeks.size() - 1).remove(weekshh.get(weekshh.size() - 1));
                            }


                            // A new adapter is built per response, and every month is then
                            // expanded so the week rows show without tapping.
                            elvAdapter = new ElvAdapter();
                            elv_week.setAdapter(elvAdapter);
                            for (int i = 0; i < months.size(); i++) {
                                elv_week.expandGroup(i);
                            }
                        } else {
                            loadNoData();
                        }

                    } else {
                        loadNonet();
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

    class ElvAdapter extends BaseExpandableListAdapter {

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }


        @Override
        public int getGroupCount() {
            Log.i("ii", months.size() + "months.size()");
            return months.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Each month has exactly one child, a row holding all of its week cells.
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
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder groupHolder;
            if (convertView == null) {
                groupHolder = new GroupHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_monthly_report, null);
                groupHolder.tv_time = ((TextView) convertView.findViewById(R.id.tv_time));
                groupHolder.iv_arrow = ((ImageView) convertView.findViewById(R.id.iv_time));
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();

            }
            groupHolder.tv_time.setText(year + "年" + months.get(groupPosition) + "月");

            // The arrow shows close while expanded and open while collapsed.
            if (isExpanded == true) {
                groupHolder.iv_arrow.setBackgroundResource(R.drawable.close);
            } else {
                groupHolder.iv_arrow.setBackgroundResource(R.drawable.open);
            }

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder childHolder;
            if (convertView == null) {
                childHolder = new ChildHolder();
                convertView = View.inflate(context, R.layout.item_week, null);

                childHolder.ll_week = (LinearLayout) convertView.findViewById(R.id.ll_week);

                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildHolder) convertView.getTag();

            }
            // The row may be a recycled view, so its old week cells are removed before this
            // month's are added.
            childHolder.ll_week.removeAllViews();
            for (int i = 0; i < weeks.get(groupPosition).size(); i++) {
                View view = View.inflate(context, R.layout.item_one_week, null);
                TextView tv_one_week = (TextView) view.findViewById(R.id.tv_one_week);
                ImageView iv_week_status = (ImageView) view.findViewById(R.id.iv_week_status);
                tv_one_week.setText("第" + CapitalUtil.toChinese(Integer.parseInt(weeks.get(groupPosition).get(i))) + "周");
                tv_one_week.setGravity(Gravity.CENTER);
                int dip2px = Util.dip2px(context, 5.0F);
                tv_one_week.setPadding(dip2px, dip2px, dip2px, dip2px);
                Log.i("aa", weeks.get(groupPosition).size() + "--" + weeks.get(groupPosition).get(i) + "--" + reports.size());
                iv_week_status.setVisibility(View.INVISIBLE);
                String url = "";
                String time = "";
                final String titleName = (Integer.parseInt(weeks.get(groupPosition).get(i)) - 1 < reports.size() ? reports.get(Integer.parseInt(weeks.get(groupPosition).get(i)) - 1).year : year) + "年" + months.get(groupPosition) + "月第"
                        + CapitalUtil.toChinese(Integer.parseInt(weeks.get(groupPosition).get(i))) + "周";
                // Only a week whose index is within reports and whose mime is non-empty gets the
                // status icon, a URL and an end time. Other cells keep the icon invisible and do
                // nothing on tap.
                if (Integer.parseInt(weeks.get(groupPosition).get(i)) - 1 < reports.size()) {

                    if (!TextUtils.isEmpty(reports.get(Integer.parseInt(weeks.get(groupPosition).get(i)) - 1).mime)) {
                        iv_week_status.setVisibility(View.VISIBLE);
                        iv_week_status.setImageResource(R.drawable.blue);
                        url = reports.get(Integer.parseInt(weeks.get(groupPosition).get(i)) - 1).mime;

                        time = TimeTools.parseTime(reports.get(Integer.parseInt(weeks.get(groupPosition).get(i)) - 1).endTime, TimeTools.BAR_YMD_HM);
                    } else {
                        iv_week_status.setVisibility(View.INVISIBLE);

                    }
                } else {
                    iv_week_status.setVisibility(View.INVISIBLE);

                }

                // Copies are made for the click listener, which needs effectively final values.
                final String finalUrl = url;
                final String finalTime = time;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty URL makes the tap a no-op.
                        if (!TextUtils.isEmpty(finalUrl)) {
                            Intent intent = new Intent(context, BaseShowWebViewActivity.class);
                            intent.putExtra("url", finalUrl);
                            intent.putExtra("hintRightName", "统计截止时间：" + finalTime);
                            intent.putExtra("title", titleName);
                            context.startActivity(intent);
                        }

                    }
                });
                childHolder.ll_week.addView(view);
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
