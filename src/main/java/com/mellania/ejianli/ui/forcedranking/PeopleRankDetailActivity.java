package com.mellania.ejianli.ui.forcedranking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetUserIntegrals;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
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
 * Paged list of integral records for one user, or for the current user when no user_id is passed.
 */
public class PeopleRankDetailActivity extends BaseActivity {


    private XListView xlv_score;
    /**
     * pageIndex is 1-based. Page 1 replaces the list, and any higher page appends to it.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private List<Integer> project_group_ids = new ArrayList<>();
    private GetUserIntegrals getUserIntegrals;
    private List<GetUserIntegrals.Integral> integrals = new ArrayList<>();
    private RankAdapter rankAdapter;
    private String user_id;
    private String start_time;
    private String end_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_people_rank_detail);
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        getData();
    }


    /**
     * 描述：重新加载数据
     */
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Reload always starts again from the first page.
        pageIndex = 1;
        getData();

    }

    private void bindListener() {
        xlv_score.setXListViewListener(new XListView.IXListViewListener() {

            /**
             * 描述：下拉刷新
             */
            @Override
            public void onRefresh() {
                pageIndex = 1;
                getData();

            }

            /**
             * 描述：上拉加载更多
             */
            @Override
            public void onLoadMore() {
                // The next page comes from the server's curPage, not from the local counter. For
                // example, curPage 2 with totalPage 5 requests page 3. Without an earlier
                // successful response, loading more just stops.
                if (getUserIntegrals != null && getUserIntegrals.totalPage > getUserIntegrals.curPage) {
                    pageIndex = getUserIntegrals.curPage + 1;
                    getData();
                } else {
                    xlv_score.stopLoadMore();
                    xlv_score.stopRefresh();
                }

            }
        });
    }

    private void getData() {
        String url = ConstantUtils.getUserIntegrals;
        String token = SpUtils.getInstance(context).get("token", null);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "" + pageSize);
        // Time bounds are sent only when they are non-empty, so an empty value leaves the range
        // open.
        if (!StringUtil.isNullOrEmpty(start_time)){
            params.addQueryStringParameter("start_time", "" + start_time);
        }

        if (!StringUtil.isNullOrEmpty(end_time)){
            params.addQueryStringParameter("end_time", "" + end_time);
        }
        // project_group_ids is always sent, serialized with JsonUtils, even when the list is
        // empty.
        if (project_group_ids == null) {
            project_group_ids = new ArrayList<>();
        }
        params.addQueryStringParameter("project_group_ids", "" + JsonUtils.toJSonStr(project_group_ids));
        // user_id is omitted when absent, which makes the request cover the current user.
        if (user_id != null) {
            params.addQueryStringParameter("user_id", user_id);
        }

        UtilLog.e("tag", JsonUtils.toJSonStr(project_group_ids) + "--");
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                // loadSuccess runs before parsing, even when errcode is not "200".
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);

                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as a string. msg holds the payload, which is parsed
                    // again as GetUserIntegrals.
                    if (errcode.equals("200")) {
                        getUserIntegrals = JsonUtils.ToGson(msg, GetUserIntegrals.class);
                        if (getUserIntegrals.integrals != null && getUserIntegrals.integrals.size() > 0) {
                            // Page 1 replaces the list and attaches a new adapter. Later pages
                            // append to the same list and only notify the adapter.
                            if (pageIndex == 1) {
                                integrals = getUserIntegrals.integrals;
                                rankAdapter = new RankAdapter();
                                xlv_score.setAdapter(rankAdapter);
                            } else {
                                integrals.addAll(getUserIntegrals.integrals);
                                rankAdapter.notifyDataSetChanged();
                            }

                            // Loading more stops once the list holds totalRecorder rows. For
                            // example, 45 records with pageSize 20 finish after page 3 (20 + 20 +
                            // 5).
                            if (getUserIntegrals.totalRecorder == integrals.size()) {
                                xlv_score.setPullLoadFinish();
                            }

                        } else {
                            // An empty first page shows the no-data view.
                            if (pageIndex == 1) {
                                loadNoData();
                            } else {
                                if (integrals != null) {
                                    integrals.clear();
                                }

                                if (rankAdapter != null) {
                                    rankAdapter.notifyDataSetChanged();
                                }

                            }

                        }
                    } else {

                        // A non-200 answer empties the list and shows no-data only on the first
                        // page. On later pages the loaded rows are kept.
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
                    // Both indicators are stopped, because either a refresh or a load-more may
                    // have started this request.
                    xlv_score.stopLoadMore();
                    xlv_score.stopRefresh();

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure replaces the screen only on the first page. On later pages the
                // already loaded rows stay visible.
                if (pageIndex == 1) {
                    loadNonet();
                }
                xlv_score.stopLoadMore();
                xlv_score.stopRefresh();
            }
        });


    }

    private void initData() {
        // The detail title is set only when a specific user is shown.
        if (user_id != null) {
            setBaseTitle("绩效详情");
        }
        xlv_score.setPullRefreshEnable(true);
        xlv_score.setPullLoadEnable(true);

        // The stored project_group_id, when present, must hold an integer, because it is parsed
        // into the id list sent with every request.
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", "");
        if (!StringUtil.isNullOrEmpty(project_group_id)) {
            project_group_ids.add(Integer.parseInt(project_group_id));
        }
    }

    private void bindViews() {

        xlv_score = (XListView) findViewById(R.id.xlv_score);
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        user_id = intent.getStringExtra("user_id");
        start_time = intent.getStringExtra("start_time");
        end_time = intent.getStringExtra("end_time");
    }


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
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_integral_rank, null);
                holder.tv_task_name = (TextView) convertView.findViewById(R.id.tv_task_name);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_integral = (TextView) convertView.findViewById(R.id.tv_integral);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            // The label is modular_name + weight_name + "-" + task_name; for example "A", "B" and
            // "C" give "AB-C". A leading "-" means the first two parts are empty, so only
            // task_name is shown. A trailing "-" means task_name is empty, so only the first two
            // parts are shown.
            String big_weight_name = integrals.get(position).modular_name + integrals.get(position).weight_name + "-" + integrals.get(position).task_name;

            if (big_weight_name.startsWith("-")) {
                holder.tv_task_name.setText(integrals.get(position).task_name);

            } else if (big_weight_name.endsWith("-")) {
                holder.tv_task_name.setText(integrals.get(position).modular_name + integrals.get(position).weight_name);

            } else {
                holder.tv_task_name.setText(big_weight_name);
            }

            if (!StringUtil.isNullOrEmpty(integrals.get(position).insert_time)) {
                holder.tv_time.setText(TimeTools.parseTime(integrals.get(position).insert_time, TimeTools.BAR_YMD_HM));
            } else {
                holder.tv_time.setText("");
            }

            // Type "1" is shown as a gain and any other type as a deduction. An empty weight shows
            // "+ 0" for both.
            if ("1".equals(integrals.get(position).type)) {
                if (StringUtil.isNullOrEmpty(integrals.get(position).weight)) {
                    holder.tv_integral.setText("+ 0");
                } else {
                    holder.tv_integral.setText("+ " + integrals.get(position).weight);
                }

            } else {
                if (StringUtil.isNullOrEmpty(integrals.get(position).weight)) {
                    holder.tv_integral.setText("+ 0");
                } else {
                    holder.tv_integral.setText("- " + integrals.get(position).weight);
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
