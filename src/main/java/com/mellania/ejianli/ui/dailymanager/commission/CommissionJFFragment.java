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
import com.mellania.ejianli.bean.CommissionJFBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.house.HouseTaskDetailActivity;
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
 * Paged list of handover tasks for the current project group, shown in an XListView with
 * pull-to-refresh and load-more.
 */
public class CommissionJFFragment extends BaseFragment implements XListView.IXListViewListener {

    View view;
    private XListView xListView;
    private MyAdapter adapter;
    /**
     * Starts at 1 and holds the page being requested. onLoadMore advances it before fetching, and
     * a failed later page steps it back so the next load-more asks for the same page.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private int totalPage = 0;
    private List<CommissionJFBean.TaskBean> taskList = new ArrayList<>();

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
                // Row positions are one ahead of taskList indexes; position 0 is skipped.
                if (position >= 1) {
                    CommissionJFBean.TaskBean taskBean = taskList.get(position - 1);
                    Intent intent = new Intent(getActivity(), HouseTaskDetailActivity.class);
                    // The id can arrive as the text "null", which is treated the same as missing.
                    if (!TextUtils.isEmpty(taskBean.house_delivery_task_member_id) && !"null".equals(taskBean.house_delivery_task_member_id)) {
                        intent.putExtra("task_member_id", taskBean.house_delivery_task_member_id);
                    }
                    if (!TextUtils.isEmpty(taskBean.house_delivery_task_id)) {
                        intent.putExtra("task_delivery_id", taskBean.house_delivery_task_id);
                    }
                    // Each handled task_status sends either a taskType or a condition extra to the
                    // detail screen. Other statuses send neither.
                    if ("2".equals(taskList.get(position - 1).task_status)) {
                        intent.putExtra("taskType", "16");
                    } else if ("1".equals(taskBean.task_status)) {
                        intent.putExtra("condition", "16");
                    } else if ("4".equals(taskBean.task_status)) {
                        intent.putExtra("taskType", "14");
                    } else if ("3".equals(taskBean.task_status)) {
                        intent.putExtra("condition", "23");
                    }
                    intent.putExtra("project_group_id", SpUtils.getInstance(context).getString(
                            "project_group_id", ""));
                    startActivity(intent);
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
        onRefresh();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }

    @Override
    public void onRefresh() {
        // Refresh restarts at page 1 and re-enables load-more that a final page may have switched
        // off.
        pageIndex = 1;
        xListView.setPullLoadEnable(true);
        getDatas();
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        getDatas();
    }

    private void getDatas() {

        // Only page 1 switches the fragment to its loading state; later pages use the list footer.
        if (pageIndex == 1) {
            loadStart();
        }

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String projectGroupId = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);

        params.addHeader("Authorization", token);
        // A null id is appended as the text "null".
        params.addQueryStringParameter("project_group_id", projectGroupId+"");
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getJFGLTaskLists, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failed first page shows the no-network view and leaves pageIndex at 1. Later
                // pages keep their rows and only stop the footer.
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
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        Gson bg = new Gson();
                        CommissionJFBean commissionJFBean = bg.fromJson(msg, CommissionJFBean.class);
                        totalPage = commissionJFBean.totalPage;
                        // Page 1 replaces taskList with the response list and builds a new
                        // adapter. An empty or missing first page shows the empty view instead.
                        if (pageIndex == 1) {
                            if (commissionJFBean.tasks != null && commissionJFBean.tasks.size() > 0) {
                                taskList = commissionJFBean.tasks;
                                adapter = new MyAdapter(context, taskList);
                                xListView.setAdapter(adapter);
                                loadSuccess();
                                xListView.stopRefresh();
                            } else {
                                loadNoData();
                            }
                        } else {
                            // Later pages append to taskList, which getItemView reads directly, so
                            // notifying the adapter is enough.
                            if (commissionJFBean.tasks != null) {
                                taskList.addAll(commissionJFBean.tasks);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        xListView.stopLoadMore();
                        // Load-more is switched off once the last page has loaded, e.g. after page
                        // 3 when totalPage is 3. A totalPage of 0 switches it off after page 1.
                        // onRefresh switches it back on.
                        if (pageIndex >= totalPage) {
                            xListView.setPullLoadFinish();
                            xListView.setPullLoadEnable(false);
                        }
                    } else {
                        // A non-200 errcode on page 1 shows the no-network view. On later pages
                        // the server msg is shown and the page is rolled back.
                        if (pageIndex == 1) {
                            loadNonet();
                        } else {
                            pageIndex--;
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            xListView.stopLoadMore();
                        }
                    }
                } catch (
                        JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    class MyAdapter extends BaseListAdapter<CommissionJFBean.TaskBean> {

        public MyAdapter(Context context, List<CommissionJFBean.TaskBean> list) {
            super(context, list);
        }

        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_commission_jf, null);
                holder = new ViewHolder();
                holder.tv_node_name = (TextView) convertView.findViewById(R.id.tv_node_name);
                holder.tv_confirm = (TextView) convertView.findViewById(R.id.tv_confirm);
                holder.tv_task = (TextView) convertView.findViewById(R.id.tv_task);
                holder.tv_organizer_name = (TextView) convertView.findViewById(R.id.tv_organizer_name);
                holder.tv_responsibility_name = (TextView) convertView.findViewById(R.id.tv_responsibility_name);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.iv_zhenggai = (ImageView) convertView.findViewById(R.id.iv_zhenggai);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CommissionJFBean.TaskBean taskBean = taskList.get(position);
            holder.tv_node_name.setText(taskBean.code_name);
            // Every branch sets the status text so recycled rows keep no old label; unknown
            // statuses show blank.
            if ("1".equals(taskBean.task_status)) {
                holder.tv_confirm.setText("未开始");
                holder.tv_confirm.setTextColor(context.getResources().getColor(R.color.orange));
            } else if ("2".equals(taskBean.task_status)) {
                holder.tv_confirm.setText("进行中");
                holder.tv_confirm.setTextColor(context.getResources().getColor(R.color.bg_in_task));
            } else if ("3".equals(taskBean.task_status)) {
                holder.tv_confirm.setText("待确认");
                holder.tv_confirm.setTextColor(context.getResources().getColor(R.color.bg_confirm));
            } else if ("4".equals(taskBean.task_status)) {
                holder.tv_confirm.setText("已驳回");
                holder.tv_confirm.setTextColor(context.getResources().getColor(R.color.bg_reject));
            } else {
                holder.tv_confirm.setText("");
            }
            holder.tv_task.setText(taskBean.name);
            holder.tv_organizer_name.setText(taskBean.assigner_name);
            holder.tv_responsibility_name.setText(taskBean.keyperson_name);
            // An empty expected_dt clears the time for the same reason.
            if (!TextUtils.isEmpty(taskBean.expected_dt)) {
                holder.tv_time.setText(TimeTools.parseTime(taskBean.expected_dt, TimeTools.BAR_YMD));
            } else {
                holder.tv_time.setText("");
            }
            // The rectification icon is always hidden in this list.
            holder.iv_zhenggai.setVisibility(View.GONE);
            return convertView;
        }

        class ViewHolder {
            public TextView tv_node_name;
            public TextView tv_confirm;
            public TextView tv_task;
            public TextView tv_organizer_name;
            public TextView tv_responsibility_name;
            public TextView tv_time;
            public ImageView iv_zhenggai;
        }
    }
}
