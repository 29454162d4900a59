package com.mellania.ejianli.ui.jintai.hiddentrouble;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetjtSafetyDangers;
import com.mellania.ejianli.ui.BaseActivity;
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
 * Result list for a filtered safety-danger search. Filters come from the intent, pages are loaded
 * from getjtSafetyDangers, and tapping a row opens its detail screen.
 */
public class HiddenTroubleResultActivity extends BaseActivity {
    private int pageIndex = 1;
    private int pageSize = 20;
    private XListView xlv_hidden_trouble;
    private String time_type, start_time, end_time;
    private String unit_name, Keyword, is_danger;
    private final int TO_DETAIL = 2;
    private List<String> danger_types = new ArrayList<>();
    private HiddenTroubleAdapter hiddenTroubleAdapter;
    private List<GetjtSafetyDangers.Danger> dangers = new ArrayList<>();
    private GetjtSafetyDangers getjtSafetyDangers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_xlistview);
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        getDatas();
    }

    private void bindListener() {
        xlv_hidden_trouble.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, HiddenTroubleDetailActivity.class);
                // List positions are one ahead of indices into dangers, so the row at position 1
                // maps to dangers.get(0).
                intent.putExtra("safety_danger_id", dangers.get(position - 1).safety_danger_id);
                startActivityForResult(intent, TO_DETAIL);
            }
        });
        xlv_hidden_trouble.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the success handler replace the list and rebuild the
                // adapter instead of appending.
                pageIndex = 1;
                getDatas();
            }

            @Override
            public void onLoadMore() {
                // The next page comes from the server's curPage, not the local pageIndex. For
                // example, curPage 2 of totalPage 5 requests page 3. When nothing remains, both
                // indicators are stopped so the footer does not keep spinning.
                if (getjtSafetyDangers != null && getjtSafetyDangers.totalPage > getjtSafetyDangers.curPage) {
                    pageIndex = getjtSafetyDangers.curPage + 1;
                    getDatas();
                } else {
                    xlv_hidden_trouble.stopLoadMore();
                    xlv_hidden_trouble.stopRefresh();
                }
            }
        });
    }

    /**
     * Sends a GET for the current pageIndex. Each filter that is null is left out of the query
     * entirely rather than sent empty.
     */
    private void getDatas() {
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getjtSafetyDangers;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "" + pageSize);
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
        if (danger_types != null && danger_types.size() > 0) {
            // The list is sent in its toString form, so ["1","2"] goes out as "[1, 2]". An empty
            // or absent list sends no danger_types parameter.
            params.addQueryStringParameter("danger_types", "" + danger_types);
        }
        if (is_danger != null) {
            params.addQueryStringParameter("is_danger", "" + is_danger);
        }
        UtilLog.e("tag", start_time + "--" + end_time);
        //请求网络
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                // Clears the loading state as soon as any response arrives, before errcode is
                // checked.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        //解析成功
                        getjtSafetyDangers = JsonUtils.ToGson(msg, GetjtSafetyDangers.class);
                        if (getjtSafetyDangers.dangers != null && getjtSafetyDangers.dangers.size() > 0) {
                            //有列表展示
                            if (pageIndex == 1) {
                                //第一页
                                dangers = getjtSafetyDangers.dangers;
                                hiddenTroubleAdapter = new HiddenTroubleAdapter();
                                xlv_hidden_trouble.setAdapter(hiddenTroubleAdapter);
                            } else {
                                //加载更多
                                dangers.addAll(getjtSafetyDangers.dangers);
                                hiddenTroubleAdapter.notifyDataSetChanged();
                            }
                            // Turns off pull-to-load once every record is shown. For example, with
                            // 45 records and pageSize 20, the third page brings the count to 45.
                            if (getjtSafetyDangers.totalRecorder == dangers.size()) {
                                xlv_hidden_trouble.setPullLoadFinish();
                            }
                        } else {
                            //没有列表
                            if (pageIndex == 1) {
                                loadNoData();
                            } else {
                                if (hiddenTroubleAdapter != null) {
                                    hiddenTroubleAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } else {
                        // A non-200 reply empties the screen only for page 1. For a later page,
                        // the rows already shown stay.
                        if (pageIndex == 1) {
                            if (dangers != null) {
                                dangers.clear();
                            }
                            if (hiddenTroubleAdapter != null) {
                                hiddenTroubleAdapter.notifyDataSetChanged();
                            }
                            loadNoData();
                        }
                    }
                    // Reached on every parsed outcome, so any refresh or load-more spinner is
                    // stopped.
                    xlv_hidden_trouble.stopLoadMore();
                    xlv_hidden_trouble.stopRefresh();
                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure replaces the screen only on page 1. A failed later page keeps
                // its rows and only stops the indicators.
                if (pageIndex == 1) {
                    //第一页
                    loadNonet();
                }
                xlv_hidden_trouble.stopLoadMore();
                xlv_hidden_trouble.stopRefresh();
            }
        });
    }

    private void initData() {
        setBaseTitle("搜索详情");
        xlv_hidden_trouble.setPullLoadEnable(true);
        xlv_hidden_trouble.setPullRefreshEnable(true);
    }

    private void bindViews() {
        xlv_hidden_trouble = (XListView) findViewById(R.id.xlv_base);
    }

    private void fetchIntent() {
        time_type = getIntent().getStringExtra("time_type");
        start_time = getIntent().getStringExtra("start_time");
        end_time = getIntent().getStringExtra("end_time");
        unit_name = getIntent().getStringExtra("unit_name");
        Keyword = getIntent().getStringExtra("Keyword");
        is_danger = getIntent().getStringExtra("is_danger");
        // Null when the caller passed no danger_types; getDatas checks for that.
        danger_types = (List<String>) getIntent().getSerializableExtra("danger_types");
    }

    /**
     * 隐患列表adapter
     */
    private class HiddenTroubleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dangers.size();
        }

        @Override
        public Object getItem(int position) {
            return dangers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0. Clicks rely on position, not id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_hidden_trouble, null);
                holder.tv_unit_name = (TextView) convertView.findViewById(R.id.tv_unit_name);
                holder.tv_task_type = (TextView) convertView.findViewById(R.id.tv_task_type);
                holder.tv_task_name = (TextView) convertView.findViewById(R.id.tv_task_name);
                holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
                holder.tv_task_time = (TextView) convertView.findViewById(R.id.tv_task_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_unit_name.setText(dangers.get(position).originate_unit_name);
            holder.tv_task_type.setText(dangers.get(position).type_name);
            holder.tv_task_name.setText(dangers.get(position).title);
            holder.tv_user_name.setText(dangers.get(position).duty_user_name);
            // The time is set in both branches so a recycled row never keeps the previous row's
            // date.
            if (dangers.get(position).originate_time != null) {
                holder.tv_task_time.setText("创建时间：" + TimeTools.parseTime(dangers.get(position).originate_time, TimeTools.ZI_YMD));
            } else {
                holder.tv_task_time.setText("");
            }


            return convertView;
        }

        class ViewHolder {
            public TextView tv_unit_name;
            public TextView tv_task_type;
            public TextView tv_task_name;
            public TextView tv_user_name;
            public TextView tv_task_time;
        }
    }

}
