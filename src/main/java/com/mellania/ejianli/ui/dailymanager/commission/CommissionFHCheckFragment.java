package com.mellania.ejianli.ui.dailymanager.commission;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.CommissionFHBean;
import com.mellania.ejianli.fragment.BaseFragment;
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
 * 日常管理
 * 分户验收任务列表
 */
public class CommissionFHCheckFragment extends BaseFragment implements XListView.IXListViewListener {


    View view;
    private XListView xListView;
    private int pageIndex = 1;
    private int pageSize = 20;
    private int totalPage = 0;

    private MyAdapter adapter;
    private List<CommissionFHBean.TaskBean> taskList = new ArrayList<>();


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

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (position >= 1) {

                    // Position 0 is not a task row, so rows are shifted by one: position 3 opens
                    // taskList.get(2). The list must still be the one the adapter was last given,
                    // which page 1 below keeps true.
                    CommissionFHBean.TaskBean taskBean = taskList.get(position - 1);

                    // Status "3" is the row the adapter labels 待确认. It opens the assigner's view
                    // with only the task id. Every other status opens the execution view, which
                    // also needs the member id and applied_to.
                    if ("3".equals(taskBean.task_status)) {
                        Intent intent_myAsssigne = new Intent(context, MyAssignTaskDetailsActivity.class);
                        intent_myAsssigne.putExtra("individual_acceptan_task_id", taskBean.individual_acceptan_task_id);
                        startActivity(intent_myAsssigne);
                    } else {
                        Intent intent = new Intent(context, TaskExcuteDetailsActivity.class);
                        intent.putExtra("individual_acceptan_task_member_id", taskBean.individual_acceptan_task_member_id);
                        intent.putExtra("individual_acceptan_task_id", taskBean.individual_acceptan_task_id);
                        intent.putExtra("applied_to", taskBean.applied_to);
                        startActivity(intent);
                    }
                }


            }
        });


        // Pull-to-refresh and load-more both call back into onRefresh and onLoadMore below.
        xListView.setXListViewListener(this);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the first page on every resume, so returning from a detail screen fetches
        // again.
        onRefresh();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }

    @Override
    public void onRefresh() {
        // Restart from the first page and turn load-more back on, because it is switched off once
        // the last page has been reached.
        pageIndex = 1;
        xListView.setPullLoadEnable(true);
        getDatas();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request. The failure paths step it back so the next
        // load-more asks for the same page again.
        pageIndex++;
        getDatas();
    }


    /**
     * 获取网络数据
     */
    private void getDatas() {
        // Only the first page shows the full-screen loading state. Later pages keep the current
        // rows visible.
        if (pageIndex == 1) {
            loadStart();
        }
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String project_group_id = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);

        params.addHeader("Authorization", token);
        // Appending "" turns a missing id into the text "null" rather than dropping the parameter.
        params.addQueryStringParameter("project_group_id", project_group_id + "");
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");

        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getBLFHTaskLists, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed first page swaps in the reload screen. A failed later page keeps the
                // rows and undoes the increment.
                if (pageIndex == 1) {
                    loadNonet();
                    Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
                } else {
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
                    UtilLog.e("getBLFHTaskLists", responseInfo.result);

                    if (Integer.parseInt(errcode) == 200) {
                        // The "msg" field carries the page payload as its own JSON string, so it
                        // is parsed a second time with Gson.
                        CommissionFHBean commissionFHBean = new Gson().fromJson(msg, CommissionFHBean.class);
                        totalPage = commissionFHBean.totalPage;

                        if (pageIndex == 1) {
                            if (commissionFHBean.tasks != null && commissionFHBean.tasks.size() > 0) {
                                // Page 1 replaces the list and builds a new adapter on it, so the
                                // click handler and the adapter index the same rows again.
                                taskList = commissionFHBean.tasks;
                                adapter = new MyAdapter(context, taskList);
                                xListView.setAdapter(adapter);
                                loadSuccess();
                                xListView.stopRefresh();
                            } else {
                                // An empty first page shows the no-data state instead of an empty
                                // list.
                                loadNoData();
                            }
                        } else {
                            // Later pages are appended to the existing rows and the adapter is
                            // refreshed in place.
                            if (commissionFHBean.tasks != null) {
                                taskList.addAll(commissionFHBean.tasks);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        xListView.stopLoadMore();

                        // Once the last page is in, load-more is disabled until the next refresh.
                        // With totalPage 3, it stops after page 3 arrives. If totalPage is 0, it
                        // stops after page 1.
                        if (pageIndex >= totalPage) {
                            xListView.setPullLoadFinish();
                            xListView.setPullLoadEnable(false);
                        }
                    } else {
                        // A non-200 code is handled like a network failure: the error screen on
                        // page 1, and on later pages a toast plus rollback of the page number.
                        if (pageIndex == 1) {
                            loadNonet();
                        } else {
                            pageIndex--;
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            xListView.stopLoadMore();
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    if (pageIndex == 1) {
                        loadNonet();
                    } else {
                        pageIndex--;
                        xListView.stopLoadMore();
                    }
                }
            }
        });
    }

    /**
     * Rows are recycled. The ViewHolder stored in the view's tag avoids repeated findViewById
     * calls.
     */
    class MyAdapter extends BaseListAdapter<CommissionFHBean.TaskBean> {

        public MyAdapter(Context context, List<CommissionFHBean.TaskBean> list) {
            super(context, list);
        }


        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_fhys_task_fragment, null);
                holder = new ViewHolder();
                holder.tv_code_name = (TextView) convertView.findViewById(R.id.tv_code_name);
                holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_assigner_name = (TextView) convertView.findViewById(R.id.tv_assigner_name);
                holder.tv_zhuzeren_name = (TextView) convertView.findViewById(R.id.tv_zhuzeren_name);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_time_desc = (TextView) convertView.findViewById(R.id.tv_time_desc);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            CommissionFHBean.TaskBean task = list.get(position);

            // Status codes "1"–"4" map to fixed labels, and any other value shows 不明. "3" must
            // stay in step with the click handler above.
            if ("1".equals(task.task_status))//未开始
            {
                holder.tv_state.setText("未开始");
            } else if ("2".equals(task.task_status))//执行中
            {
                holder.tv_state.setText("执行中");
            } else if ("3".equals(task.task_status)) {//已完成

                holder.tv_state.setText("待确认");

            } else if ("4".equals(task.task_status)) {//已驳回
                holder.tv_state.setText("已驳回");
            } else {
                holder.tv_state.setText("不明");
            }

            // Types "1" and "2" get a fixed label. Anything else shows the project, unit, room and
            // code joined by spaces.
            if ("1".equals(task.applied_to))//前期任务
            {
                holder.tv_code_name.setText("前期任务");
            } else if ("2".equals(task.applied_to))//单位工程任务
            {
                holder.tv_code_name.setText("单位工程任务");
            } else {
                holder.tv_code_name.setText(task.project_name + " " + task.unit_name + " " + task.room_code + " " + task.code_name);
            }

            holder.tv_title.setText(task.name);
            holder.tv_assigner_name.setText(task.assigner_name);
            // An empty or missing key person is shown as 无.
            if (!StringUtil.isNullOrEmpty(task.keyperson_name)) {
                holder.tv_zhuzeren_name.setText(task.keyperson_name);
            } else {
                holder.tv_zhuzeren_name.setText("无");
            }

            // The time row depends on status: expected date for "2", finish date for "3",
            // rejection date for "4". Otherwise it is hidden explicitly, because a recycled row
            // may still show it.
            if ("2".equals(task.task_status))//执行中
            {
                holder.tv_time_desc.setVisibility(View.VISIBLE);
                holder.tv_time.setVisibility(View.VISIBLE);
                holder.tv_time_desc.setText("预计完成时间:");
                holder.tv_time.setText(TimeTools.parseTimeYmd(task.expected_dt));
            } else if ("3".equals(task.task_status)) {//已完成
                holder.tv_time_desc.setVisibility(View.VISIBLE);
                holder.tv_time.setVisibility(View.VISIBLE);
                holder.tv_time_desc.setText("完成时间:");
                holder.tv_time.setText(TimeTools.parseTimeYmd(task.finished_dt));
            } else if ("4".equals(task.task_status)) {//已驳回
                holder.tv_time_desc.setVisibility(View.VISIBLE);
                holder.tv_time.setVisibility(View.VISIBLE);
                holder.tv_time_desc.setText("驳回时间:");
                holder.tv_time.setText(TimeTools.parseTimeYmd(task.reject_time));
            } else {
                holder.tv_time_desc.setVisibility(View.GONE);
                holder.tv_time.setVisibility(View.GONE);
            }

            return convertView;
        }

        class ViewHolder {
            private TextView tv_code_name;
            private TextView tv_state;
            private TextView tv_title;
            private TextView tv_assigner_name;
            private TextView tv_zhuzeren_name;
            private TextView tv_time;
            private TextView tv_time_desc;
        }
    }
}
