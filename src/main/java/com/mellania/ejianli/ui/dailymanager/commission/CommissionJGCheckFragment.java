package com.mellania.ejianli.ui.dailymanager.commission;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.CommissionJGBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.finalacceptance.TaskDetailsActivity;
import com.mellania.ejianli.ui.finalacceptance.TaskUserDetailsActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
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
 * 检查任务列表片段
 */
public class CommissionJGCheckFragment extends BaseFragment implements XListView.IXListViewListener {

    View view;
    private XListView xListView;
    private MyAdapter adapter;
    private int pageIndex = 1; //  当前页
    private int pageSize = 20;  //每页显示条目数
    private int totalPage = 0; // 数据总页数

    private List<CommissionJGBean.TaskBean> taskList = new ArrayList<>();
    private String project_group_id;

    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_xlistview, 0, R.id.xlv_base);
        bindViews();
        bindListener();
        return view;
    }

    private void bindViews() {
        xListView = (XListView) view.findViewById(R.id.xlv_base);
    }

    private void bindListener() {
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is not a task row, so list positions are one ahead of taskList
                // indexes; only positions from 1 map to taskList.get(position - 1).
                if (position >= 1) {
                    CommissionJGBean.TaskBean bean = taskList.get(position - 1);
                    //status : 1待执行，2执行中，3待审核，4被驳回
                    //状态为1、2、4时进入任务人员详情，其他进入任务详情
                    String status = bean.status;
                    if ("1".equals(status) || "2".equals(status) || "4".equals(status)) {
                        Intent intent = new Intent(context, TaskUserDetailsActivity.class);
                        // The ids arrive as strings but are passed on as ints, so they must hold
                        // numeric text or parseInt throws.
                        intent.putExtra("com_acceptance_task_id", Integer.parseInt(bean.com_acceptance_task_id));
                        intent.putExtra("com_acceptance_task_user_id", Integer.parseInt(bean.com_acceptance_task_user_id));
                        intent.putExtra("status", bean.status);
                        intent.putExtra("is_copy", 0);
                        intent.putExtra("project_group_id", project_group_id);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, TaskDetailsActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("com_acceptance_task_id", Integer.parseInt(bean.com_acceptance_task_id));
                        intent.putExtra("status", bean.status);
                        intent.putExtra("from", 1);
                        startActivity(intent);
                    }
                }

            }
        });
        xListView.setXListViewListener(this);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to this fragment reloads from page 1, which replaces the whole list.
        pageIndex = 1;
        xListView.setPullLoadEnable(true);
        getDatas();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        pageIndex = 1;
        getDatas();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        // A previous pass may have turned load-more off at the last page; a refresh starts again
        // from page 1, so it is turned back on.
        xListView.setPullLoadEnable(true);
        getDatas();
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        getDatas();
    }

    /**
     * 请求服务器的数据
     */
    private void getDatas() {
        // Only the first page shows the full-screen loading state; loading more keeps the current
        // rows on screen.
        if (pageIndex == 1) loadStart();
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        // Read again on every request, so a project group changed since bindListener ran is used
        // here; this local hides the field of the same name.
        String project_group_id = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id + "");
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");

        http.send(HttpRequest.HttpMethod.GET, ConstantUtils.getBLJGTaskLists, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (pageIndex == 1) {
                    loadNonet();
                    Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                } else {
                    // Undoes the increment made in onLoadMore, so the next pull asks for the same
                    // page again instead of skipping it.
                    pageIndex--;
                    Toast.makeText(context, "加载更多失败", Toast.LENGTH_SHORT).show();
                    xListView.stopLoadMore();
                }

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);

                    // errcode comes back as text and is compared as a number; 200 is the only
                    // value treated as success.
                    if (Integer.parseInt(errcode) == 200) {
                        CommissionJGBean bean = new Gson().fromJson(msg, CommissionJGBean.class);
                        totalPage = bean.totalPage;
                        // Page 1 replaces the whole list and builds a new adapter on it; later
                        // pages append to that same list, which the adapter shows after
                        // notifyDataSetChanged.
                        if (pageIndex == 1) {
                            if (bean.tasks != null && bean.tasks.size() > 0) {
                                taskList = bean.tasks;
                                adapter = new MyAdapter(context, taskList);
                                xListView.setAdapter(adapter);
                                loadSuccess();
                                xListView.stopRefresh();
                            } else {
                                loadNoData();
                            }
                        } else {
                            if (bean.tasks != null) {
                                taskList.addAll(bean.tasks);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        xListView.stopLoadMore();//停止加载更多
                        // Turns off load-more once the last page is in, e.g. totalPage 3 stops
                        // after page 3 has loaded; a totalPage of 0 stops it after the first page.
                        if (pageIndex >= totalPage) {
                            xListView.setPullLoadFinish();
                            xListView.setPullLoadEnable(false);
                        }

                    } else {
                        if (pageIndex == 1) {
                            loadNonet();
                        } else {
                            // Same rollback as in onFailure: a non-200 reply for a later page
                            // leaves pageIndex on the last page that loaded.
                            pageIndex--;
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            xListView.stopLoadMore();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    class MyAdapter extends BaseListAdapter<CommissionJGBean.TaskBean> {

        public MyAdapter(Context context, List<CommissionJGBean.TaskBean> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;

            // A recycled row already holds its ViewHolder in its tag, so the views are looked up
            // only when a row is first inflated.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_my_acc_tasklist, null);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_my_construction);
                viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content_my_construction);
                viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time_my_construction);
                viewHolder.tv_time_desc = (TextView) convertView.findViewById(R.id.tv_time_desc_my_construction);
                viewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                viewHolder.tv_tag_type = (TextView) convertView.findViewById(R.id.tv_tag_type);
                viewHolder.iv_task_tag = (ImageView) convertView.findViewById(R.id.iv_task_tag);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            //1待执行，2执行中，3待审核，4被驳回
            CommissionJGBean.TaskBean bean = list.get(position);
            viewHolder.tv_name.setText(bean.task_name);
            String timeTemp = "";
            // A status outside 1–4 runs no branch; timeTemp stays empty and tv_time keeps whatever
            // a recycled row last showed.
            switch (bean.status) {
                case "1":
                    viewHolder.tv_status.setText("待执行");
                    viewHolder.tv_status.setBackgroundColor(getResources().getColor(R.color.bg_assigned));
                    timeTemp = bean.plan_end_time + "";
                    viewHolder.tv_time_desc.setText("预计完成时间:");
                    break;

                case "2":
                    viewHolder.tv_status.setText("执行中");
                    viewHolder.tv_status.setBackgroundColor(getResources().getColor(R.color.bg_in_task));
                    timeTemp = bean.plan_end_time + "";
                    viewHolder.tv_time_desc.setText("预计完成时间:");
                    break;

                case "3":
                    viewHolder.tv_status.setText("待审核");
                    viewHolder.tv_status.setBackgroundColor(getResources().getColor(R.color.bg_confirm));
                    timeTemp = bean.finish_time + "";
                    viewHolder.tv_time_desc.setText("完成时间:");
                    break;
                case "4":
                    viewHolder.tv_status.setText("被驳回");
                    viewHolder.tv_status.setBackgroundColor(getResources().getColor(R.color.bg_reject));
                    timeTemp = bean.repeat_time + "";
                    viewHolder.tv_time_desc.setText("驳回时间:");
                    break;
            }
            if (!TextUtils.isEmpty(timeTemp)) {
                // Keeps only the first 10 characters of the formatted time, so the text must be at
                // least 10 long or substring throws.
                viewHolder.tv_time.setText(TimeTools.parseTimeSlash(timeTemp).substring(0, 10));
            }
            return convertView;
        }

        class ViewHolder {
            public TextView tv_name, tv_content, tv_time, tv_status, tv_tag_type, tv_time_desc;
            public ImageView iv_task_tag;
        }
    }

}
