package com.mellania.ejianli.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.FhysTaskResult;
import com.mellania.ejianli.listener.OnFragmentRefreshListener;
import com.mellania.ejianli.ui.fhys.MyAssignTaskDetailsActivity;
import com.mellania.ejianli.ui.fhys.TaskExcuteDetailsActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
import com.google.gson.Gson;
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
 * Paged task list. tab_type picks both the server condition code and which detail screen an item
 * opens; type picks the code within that tab.
 */
public class FhysTaskFragment extends BaseFragment implements OnFragmentRefreshListener, XListView.IXListViewListener {
    private View view;
    private XListView xlv;
    private MyAdapter adapter;
    private int pageIndex = 1;
    private int pageSize = 20;
    private int totalPage = 0;
    private List<FhysTaskResult.Task> list = new ArrayList<>();

    private TextView tv_no_data;

    private int tab_type;// 当前tab的类型
    private int type; // 子type
    private int condition;
    private String projectGroupId;

    @Override
    public View initView() {
        // fetchIntent must run before initDatas, because condition is derived from tab_type and
        // type. No fetch happens here; the first load comes from onResume.
        view = createViewLoad(R.layout.base_xlistview, 0, R.id.xlv_base);

        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        UtilLog.e("im", "fhys----onResume");
        pageIndex = 1;
        getDatas();
    }

    private void bindViews() {
        tv_no_data = (TextView) view.findViewById(R.id.tv_no_data_base_xlistview);
        xlv = (XListView) view.findViewById(R.id.xlv_base);
    }

    private void bindListeners() {
        xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position runs one ahead of the adapter position, so position 0 is not
                // a task row.
                FhysTaskResult.Task task = list.get(i - 1);
                // Tab 0 opens the details screen with the task id only. Any other tab also passes
                // the member id and applied_to.
                if (tab_type == 0) {
                    Intent intent = new Intent(context, MyAssignTaskDetailsActivity.class);
                    intent.putExtra("individual_acceptan_task_id", task.individual_acceptan_task_id);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, TaskExcuteDetailsActivity.class);
                    intent.putExtra("individual_acceptan_task_member_id", task.individual_acceptan_task_member_id);
                    intent.putExtra("individual_acceptan_task_id", task.individual_acceptan_task_id);
                    intent.putExtra("applied_to", task.applied_to);
                    startActivity(intent);
                }
            }
        });
        xlv.setXListViewListener(this);
    }

    private void initDatas() {
        xlv.setPullRefreshEnable(true);
        xlv.setPullLoadEnable(true);
        projectGroupId = SpUtils.getInstance(context).get("project_group_id", "");
        // Maps (tab_type, type) to a condition code. Tab 0 gives 20, 26, 23, 24, 25 for types 0 to
        // 4; tab 1 gives 10, 16, 13, 14, 15. Any other combination leaves condition at 0.
        if (tab_type == 0) {
            if (type == 0) {
                condition = 20;
            } else if (type == 1) {
                condition = 26;
            } else if (type == 2) {
                condition = 23;
            } else if (type == 3) {
                condition = 24;
            } else if (type == 4) {
                condition = 25;
            }

        } else if (tab_type == 1) {
            if (type == 0) {
                condition = 10;
            } else if (type == 1) {
                condition = 16;
            } else if (type == 2) {
                condition = 13;
            } else if (type == 3) {
                condition = 14;
            } else if (type == 4) {
                condition = 15;
            }
        }

    }

    /**
     * Arguments must be set before the view is built. A missing key reads as 0, which selects tab
     * 0, type 0.
     */
    private void fetchIntent() {
        Bundle bundle = getArguments();
        tab_type = bundle.getInt("tab_type");
        type = bundle.getInt("type");
    }

    @Override
    public void onRefreshFragment(List<Object> args) {
        //要刷新当前界面的数据
        pageIndex = 1;
        getDatas();
    }

    /**
     * Page 1 shows the loading state and replaces the list; a higher page appends to it. The token
     * header is sent even when no token is stored.
     */
    private void getDatas() {
        String token = SpUtils.getInstance(getActivity()).get("token", null);
        if (pageIndex == 1) {
            loadStart();
        }
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", projectGroupId);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("condition", condition + "");
        UtilLog.e("im", "fhys----getData");
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getIndividualTasks, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        xlv.stopLoadMore();
                        xlv.stopRefresh();

                        // On a first-page failure the whole screen switches to the no-network
                        // state. A later page only rolls pageIndex back, so the next load-more
                        // asks for the same page again. For example, a failed page 3 leaves
                        // pageIndex at 2.
                        if (pageIndex == 1) {
                            loadNonet();
                            Toast.makeText(context, "请检查网络是否连接，然后重试",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            pageIndex--;
                            Toast.makeText(context, "加载更多失败", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        xlv.stopLoadMore();
                        xlv.stopRefresh();

                        String content = responseInfo.result;
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            // errcode is compared as the string "200". msg carries the payload,
                            // which Gson parses a second time into FhysTaskResult.
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (errcode.equals("200")) {
                                String js = responseInfo.result;
                                UtilLog.e("tag", condition + "  " + msg);
                                FhysTaskResult result = new Gson().fromJson(msg, FhysTaskResult.class);
                                totalPage = result.totalPage;
                                if (pageIndex == 1) {
                                    // The adapter is built over this same list, so later addAll
                                    // calls show up after notifyDataSetChanged.
                                    list = result.tasks;
                                    // An empty first page shows the no-data state, and the adapter
                                    // is not replaced.
                                    if (list == null || list.size() <= 0) {
                                        loadNoData();
                                    } else {
                                        adapter = new MyAdapter(context, list);
                                        xlv.setAdapter(adapter);
                                        loadSuccess();

                                    }

                                } else {
                                    // Appending relies on the adapter created for page 1.
                                    if (result.tasks != null) {
                                        list.addAll(result.tasks);
                                    }
                                    adapter.notifyDataSetChanged();
                                }

                                // Example: with totalPage 3, loading page 3 turns load-more off.
                                // Any earlier page turns it back on.
                                if (pageIndex >= totalPage) {
                                    xlv.setPullLoadFinish();
                                    xlv.setPullLoadEnable(false);
                                } else {
                                    xlv.setPullLoadEnable(true);
                                }

                            } else {

                                // A server error is handled like a network failure: the no-network
                                // state on page 1, or a rollback plus the server message on later
                                // pages.
                                if (pageIndex == 1) {
                                    loadNonet();
                                } else {
                                    pageIndex--;
                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT)
                                            .show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });

    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }


    @Override
    public void onRefresh() {
        // Resets to the first page, so the success path replaces the list rather than appending.
        pageIndex = 1;
        getDatas();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request. Both failure paths decrement it again.
        pageIndex++;
        getDatas();
    }

    /**
     * Row adapter. Rows are recycled, so every branch below must set its own text and visibility.
     * Otherwise a reused row keeps values from an earlier task.
     */
    class MyAdapter extends BaseListAdapter<FhysTaskResult.Task> {
        public MyAdapter(Context context, List<FhysTaskResult.Task> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_fhys_task_fragment_new, null);
                holder = new ViewHolder();
                holder.iv_notice = (ImageView) convertView.findViewById(R.id.iv_notice);
                holder.tv_task_type = (TextView) convertView.findViewById(R.id.tv_task_type);
                holder.tv_code_name = (TextView) convertView.findViewById(R.id.tv_code_name);
                holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_assigner_name = (TextView) convertView.findViewById(R.id.tv_assigner_name);
                holder.tv_zhuzeren_name = (TextView) convertView.findViewById(R.id.tv_zhuzeren_name);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_time_desc = (TextView) convertView.findViewById(R.id.tv_time_desc);
                holder.tv_zhuzeren_desc = (TextView) convertView.findViewById(R.id.tv_zhuzeren_desc);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            FhysTaskResult.Task task = list.get(position);
            // Statuses 1 to 5 each have their own label and colour. Status 0, or any unknown
            // value, falls back to the last branch.
            if (task.task_status == 5) {
                holder.tv_state.setText("已完成");
                holder.tv_state.setBackgroundColor(getResources().getColor(R.color.bg_17A861));
            } else if (task.task_status == 4) {
                holder.tv_state.setText("已驳回");
                holder.tv_state.setBackgroundColor(getResources().getColor(R.color.bg_red));
            } else if (task.task_status == 3) {
                holder.tv_state.setText("待确认");
                holder.tv_state.setBackgroundColor(getResources().getColor(R.color.color18B6BC));
            } else if (task.task_status == 2) {
                holder.tv_state.setText("执行中");
                holder.tv_state.setBackgroundColor(getResources().getColor(R.color.color3887D4));
            } else if (task.task_status == 1) {
                holder.tv_state.setText("未开始");
                holder.tv_state.setBackgroundColor(getResources().getColor(R.color.colorF2B588));
            } else {
                holder.tv_state.setText("已分配");
                holder.tv_state.setBackgroundColor(getResources().getColor(R.color.color3E8BDA));
            }
            //应用类型：1前期任务，2单位工程
            if (task.applied_to == 1) {
                holder.tv_code_name.setText("前期任务");
                holder.tv_task_type.setVisibility(View.GONE);
            } else if (task.applied_to == 2) {
                holder.tv_code_name.setText("单位工程任务");
                holder.tv_task_type.setVisibility(View.GONE);
            } else {
                // Only applied_to 4 shows the task type tag. Every value other than 1 and 2 labels
                // the row with project, unit, room and code names.
                if (task.applied_to == 4) {
                    holder.tv_task_type.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_task_type.setVisibility(View.GONE);
                }
                holder.tv_code_name.setText(task.project_name + " " + task.unit_name + " " + task.room_code + " " + task.code_name);
            }

            holder.tv_title.setText(task.name);
            holder.tv_assigner_name.setText(task.assigner_name);

            //  处理主责人显示
            if (!StringUtil.isNullOrEmpty(task.keyperson_name)) {
                holder.tv_zhuzeren_name.setText(task.keyperson_name);
                holder.tv_zhuzeren_name.setVisibility(View.VISIBLE);
                holder.tv_zhuzeren_desc.setVisibility(View.VISIBLE);
            } else {
                holder.tv_zhuzeren_name.setText("无");
                holder.tv_zhuzeren_name.setVisibility(View.INVISIBLE);
                holder.tv_zhuzeren_desc.setVisibility(View.INVISIBLE);
            }

            //优先显示结果时间
            if (task.task_status == 0 || 1 == task.task_status || 2 == task.task_status) {
                holder.tv_time_desc.setVisibility(View.VISIBLE);
                holder.tv_time.setVisibility(View.VISIBLE);
                holder.tv_time_desc.setText("预计完成时间:");
                holder.tv_time.setText(TimeTools.parseTimeYmd(task.expected_dt));

            } else if (3 == task.task_status) {
                holder.tv_time_desc.setVisibility(View.VISIBLE);
                holder.tv_time.setVisibility(View.VISIBLE);
                holder.tv_time_desc.setText("完成时间:");
                holder.tv_time.setText(TimeTools.parseTimeYmd(task.finished_dt));

            } else if (4 == task.task_status) { // 驳回
                holder.tv_time_desc.setVisibility(View.VISIBLE);
                holder.tv_time.setVisibility(View.VISIBLE);
                holder.tv_time_desc.setText("驳回时间:");
                holder.tv_time.setText(TimeTools.parseTimeYmd(task.reject_time));

            } else if (5 == task.task_status) { // 已完成
                holder.tv_time_desc.setVisibility(View.VISIBLE);
                holder.tv_time.setVisibility(View.VISIBLE);
                holder.tv_time_desc.setText("完成时间:");
                holder.tv_time.setText(TimeTools.parseTimeYmd(task.finished_dt));

            } else {
                holder.tv_time_desc.setVisibility(View.GONE);
                holder.tv_time.setVisibility(View.GONE);
            }
            //是否需要整改： 0（否）， 1（是）
            if ("1".equals(task.need_rectification)) {
                holder.iv_notice.setVisibility(View.VISIBLE);
            } else {
                holder.iv_notice.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Cached child views, stored on the row as its tag.
         */
        class ViewHolder {
            private ImageView iv_notice;
            private TextView tv_task_type;
            private TextView tv_code_name;
            private TextView tv_state;
            private TextView tv_title;
            private TextView tv_assigner_name;
            private TextView tv_zhuzeren_name;
            private TextView tv_time;
            private TextView tv_time_desc;
            private TextView tv_zhuzeren_desc;
        }
    }
}
