package com.mellania.ejianli.ui.qualitymanager.dailyinspection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetjtSafetyEnvironmentInspections;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jintai.safety.SafetyEnvironmentalDetailActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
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
 * 日常检查结果页
 *
 */
public class DailyinspectionResultActivity extends BaseActivity {


    private XListView xlv_base;
    private int pageIndex = 1;
    private int pageSize = 20;
    private String time_type;
    private String start_time;
    private String end_time;
    private String unit_name;
    private String Keyword;
    private String status;
    private GetjtSafetyEnvironmentInspections getjtSafetyEnvironmentInspections;
    private List<GetjtSafetyEnvironmentInspections.EnvironmentInspection> environmentInspections = new ArrayList<>();
    private SafeEnvironmentAdapter safeEnvironmentAdapter;
    private final int TO_ADD = 1;
    private final int TO_DETAIL = 2;
    private List<String> environment_inspection_types = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is built in a fixed order. Extras are read before the first request because
        // getDatas sends them as filters, and the list is bound before listeners and paging flags
        // are applied to it.
        setViewTitleAndLoad(R.layout.base_xlistview);
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        getDatas();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Add and detail results are treated the same. Any RESULT_OK reloads from page 1 so
        // changed records replace the whole list rather than being appended to it.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TO_ADD:
                    pageIndex = 1;
                    getDatas();
                    break;
                case TO_DETAIL:
                    pageIndex = 1;
                    getDatas();
                    break;
            }
        }
    }


    private void bindListener() {
        xlv_base.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the list's header row, so data index is position - 1. For example,
                // position 1 opens the first inspection. Positions outside 1..size are not data
                // rows and are ignored.
                if (position > 0 && position < environmentInspections.size() + 1) {
                    Intent intent = new Intent(context, SafetyEnvironmentalDetailActivity.class);
                    intent.putExtra("safety_environment_inspection_id", environmentInspections.get(position - 1).safety_environment_inspection_id);
                    startActivityForResult(intent, TO_DETAIL);
                }
            }
        });

        xlv_base.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                getDatas();
            }

            @Override
            public void onLoadMore() {
                // The next page is derived from the last response's curPage, not from pageIndex.
                // For example, with curPage 2 and totalPage 5, page 3 is requested. On the last
                // page only the spinners are stopped.
                if (getjtSafetyEnvironmentInspections != null && getjtSafetyEnvironmentInspections.totalPage > getjtSafetyEnvironmentInspections.curPage) {
                    pageIndex = getjtSafetyEnvironmentInspections.curPage + 1;
                    getDatas();
                } else {
                    xlv_base.stopRefresh();
                    xlv_base.stopLoadMore();
                }
            }
        });
    }

    /**
     * 获取数据
     */
    private void getDatas() {
        String token = SpUtils.getInstance(context).get("token", null);
        String getDailyInspections = ConstantUtils.getjtQualityDailys;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        // Only filters that were passed in are sent. An extra missing from the intent stays null
        // and is left out of the query.
        if (time_type != null) {
            params.addQueryStringParameter("time_type", "" + time_type);
        }
        if (start_time != null) {
            params.addQueryStringParameter("start_time", "" + start_time);
        }
        if (end_time != null) {
            params.addQueryStringParameter("end_time", "" + end_time);
        }
        if (unit_name != null) {
            params.addQueryStringParameter("unit_name", "" + unit_name);
        }
        if (Keyword != null) {

            params.addQueryStringParameter("Keyword", "" + Keyword);
        }
        if (environment_inspection_types != null && environment_inspection_types.size() > 0) {

            // The list is sent in its toString form; for example, ["1", "2"] becomes "[1, 2]".
            params.addQueryStringParameter("environment_inspection_types", "" + environment_inspection_types);
        }
        if (status != null) {
            params.addQueryStringParameter("status", status);
        }


        UtilLog.e("tag", Keyword + "--" + unit_name);
        httpUtils.send(HttpRequest.HttpMethod.GET, getDailyInspections, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                // The loading state is cleared before parsing, so any branch below may still
                // switch the screen to the no-data state.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as a string. On "200", msg holds the JSON payload for
                    // the page bean.
                    if (errcode.equals("200")) {
                        getjtSafetyEnvironmentInspections = JsonUtils.ToGson(msg, GetjtSafetyEnvironmentInspections.class);
                        if (getjtSafetyEnvironmentInspections.environmentInspections != null && getjtSafetyEnvironmentInspections.environmentInspections.size() > 0) {
                            // Page 1 replaces the list and the adapter, so a refresh drops earlier
                            // pages. Later pages append to the same list and only notify.
                            if (pageIndex == 1) {
                                environmentInspections = getjtSafetyEnvironmentInspections.environmentInspections;
                                safeEnvironmentAdapter = new SafeEnvironmentAdapter();
                                xlv_base.setAdapter(safeEnvironmentAdapter);

                            } else {
                                environmentInspections.addAll(getjtSafetyEnvironmentInspections.environmentInspections);
                                safeEnvironmentAdapter.notifyDataSetChanged();
                            }

                            // Pull-to-load is switched off once every record is loaded. For
                            // example, with totalRecorder 45 and pageSize 20, this happens after
                            // pages of 20, 20 and 5.
                            if (getjtSafetyEnvironmentInspections.totalRecorder == environmentInspections.size()) {
                                xlv_base.setPullLoadFinish();
                            }

                        } else {
                            if (pageIndex == 1) {
                                loadNoData();
                            } else {
                                if (safeEnvironmentAdapter != null) {
                                    safeEnvironmentAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } else {
                        // A non-200 answer empties the screen only for page 1. Rows from a later
                        // page's request stay shown.
                        if (pageIndex == 1) {
                            if (environmentInspections != null) {
                                environmentInspections.clear();
                            }
                            if (safeEnvironmentAdapter != null) {
                                safeEnvironmentAdapter.notifyDataSetChanged();
                            }
                            loadNoData();
                        }

                    }
                    // Both indicators are stopped because either a refresh or a load-more may have
                    // started this request.
                    xlv_base.stopLoadMore();
                    xlv_base.stopRefresh();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The no-network screen is shown only for page 1. A failed later page keeps the
                // rows already loaded.
                if (pageIndex == 1) {
                    loadNonet();
                }
                xlv_base.stopLoadMore();
                xlv_base.stopRefresh();
            }
        });
    }


    /**
     * Rows are read from the activity's list on every call, so appended pages show after
     * notifyDataSetChanged. The user id is read once and defaults to "" so the equals checks below
     * never run on null.
     */
    private class SafeEnvironmentAdapter extends BaseAdapter {
        private String local_user_id;

        public SafeEnvironmentAdapter() {
            local_user_id = SpUtils.getInstance(context).get("user_id", "");
        }

        @Override
        public int getCount() {
            return environmentInspections.size();
        }

        @Override
        public Object getItem(int position) {
            return environmentInspections.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder viewHolder;
            // Row views are recycled through a ViewHolder, so every field below must be set on
            // every call.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = View.inflate(context, R.layout.item_dailyinspection_result, null);

                viewHolder.tv_unit_name = (TextView) view.findViewById(R.id.tv_unit_name);
                viewHolder.tv_task_type = (TextView) view.findViewById(R.id.tv_task_type);
                viewHolder.tv_task_name = (TextView) view.findViewById(R.id.tv_task_name);
                viewHolder.tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);

                viewHolder.tv_task_time = (TextView) view.findViewById(R.id.tv_task_time);
                viewHolder.iv_my_task = (ImageView) view.findViewById(R.id.iv_my_task);

                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            viewHolder.tv_unit_name.setText(environmentInspections.get(position).originate_unit_name);
            viewHolder.tv_task_type.setText(environmentInspections.get(position).type_name);
            viewHolder.tv_task_name.setText(environmentInspections.get(position).title);
            viewHolder.tv_user_name.setText(environmentInspections.get(position).duty_user_name);
            // A missing time is set to empty text explicitly, or a recycled row would keep the
            // previous row's time.
            if (environmentInspections.get(position).originate_time != null) {
                viewHolder.tv_task_time.setText("创建时间：" + TimeTools.parseTime(environmentInspections.get(position).originate_time, TimeTools.ZI_YMD));
            } else {
                viewHolder.tv_task_time.setText("");
            }
            // Icon rule: status -1 always shows it. Statuses 1 and 3 show it when the current user
            // is duty_user, and 2 when the user is change_user. All other statuses, including
            // null, hide it. Each branch sets visibility because rows are recycled.
            if ("-1".equals(environmentInspections.get(position).status)) {
                viewHolder.iv_my_task.setVisibility(View.VISIBLE);
            } else if ("1".equals(environmentInspections.get(position).status)) {
                if (local_user_id.equals(environmentInspections.get(position).duty_user)) {
                    viewHolder.iv_my_task.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.iv_my_task.setVisibility(View.INVISIBLE);
                }
            } else if ("2".equals(environmentInspections.get(position).status)) {
                if (local_user_id.equals(environmentInspections.get(position).change_user)) {
                    viewHolder.iv_my_task.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.iv_my_task.setVisibility(View.INVISIBLE);
                }
            } else if ("3".equals(environmentInspections.get(position).status)) {
                if (local_user_id.equals(environmentInspections.get(position).duty_user)) {
                    viewHolder.iv_my_task.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.iv_my_task.setVisibility(View.INVISIBLE);
                }

            } else if ("4".equals(environmentInspections.get(position).status)) {
                viewHolder.iv_my_task.setVisibility(View.INVISIBLE);
            } else if ("5".equals(environmentInspections.get(position).status)) {
                viewHolder.iv_my_task.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.iv_my_task.setVisibility(View.INVISIBLE);
            }

            return view;
        }

        class ViewHolder {
            public TextView tv_unit_name;
            public TextView tv_task_type;
            public TextView tv_task_name;
            public TextView tv_user_name;
            public TextView tv_task_time;
            public ImageView iv_my_task;
        }


    }


    private void initData() {
        setBaseTitle("日常检查");
        xlv_base.setPullLoadEnable(true);
        xlv_base.setPullRefreshEnable(true);
    }


    private void bindViews() {
        xlv_base = (XListView) findViewById(R.id.xlv_base);

    }


    /**
     * Absent extras give null, which turns the matching filter off. The types list may also be
     * null; getDatas checks for that.
     */
    private void fetchIntent() {
        time_type = getIntent().getStringExtra("time_type");
        start_time = getIntent().getStringExtra("start_time");
        end_time = getIntent().getStringExtra("end_time");
        unit_name = getIntent().getStringExtra("unit_name");
        Keyword = getIntent().getStringExtra("Keyword");
        environment_inspection_types = (List<String>) getIntent().getSerializableExtra("environment_inspection_types");
    }


}
