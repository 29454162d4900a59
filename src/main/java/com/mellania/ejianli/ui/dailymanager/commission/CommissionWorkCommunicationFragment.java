package com.mellania.ejianli.ui.dailymanager.commission;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetXCJHTaskLists;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.releaseManagement.ConfirmExtraTaskActivity;
import com.mellania.ejianli.releaseManagement.ToBeExecutedActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.EmptyUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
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
 * Paged list of tasks from the getXCJHTaskLists endpoint for the stored project_group_id, 20 rows
 * per page, with pull-to-refresh and pull-to-load.
 */
public class CommissionWorkCommunicationFragment extends BaseFragment {
    //当前第几页
    private int pageIndex = 1;
    /**
     * Rows requested per page; with 20, page 3 covers tasks 41 to 60.
     */
    private int pageSize = 20;
    private TaskAdapter taskAdapter;
    private GetXCJHTaskLists getXCJHTaskLists;
    /**
     * Page 1 replaces this with the server's list and later pages append to it. The adapter reads
     * it directly.
     */
    private List<GetXCJHTaskLists.Task> tasks = new ArrayList<>();

    @Override
    public View initView() {

        view = createViewLoad(R.layout.base_xlistview, 0, R.id.xlv_base);
        bindViews();
        bindListener();
        getData();
        return view;
    }

    private void bindListener() {
        xlv_task.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts at page 1, so getData replaces the list and the adapter
                // instead of appending.
                pageIndex = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // The next page comes from the server's curPage, not the local counter. For
                // example, totalRecorder 45 with 40 rows held and curPage 2 requests page 3.
                if (getXCJHTaskLists == null) {
                    xlv_task.stopLoadMore();
                    return;
                }
                if (getXCJHTaskLists.totalRecorder > tasks.size()) {
                    pageIndex = getXCJHTaskLists.curPage + 1;
                    getData();
                } else {
                    // Nothing is left to load, so both indicators are closed and loading is marked
                    // finished.
                    xlv_task.stopLoadMore();
                    xlv_task.stopRefresh();
                    xlv_task.setPullLoadFinish();
                }
            }
        });
        xlv_task.setPullRefreshEnable(true);
        xlv_task.setPullLoadEnable(true);
        xlv_task.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions run one ahead of tasks, so position 1 is tasks.get(0).
                // task_finish 0 opens ToBeExecutedActivity, 1 opens ConfirmExtraTaskActivity with
                // taskType 2, and any other value does nothing.
                switch (tasks.get(position - 1).task_finish) {
                    case 0:
                        Intent intent = new Intent(activity, ToBeExecutedActivity.class);
                        intent.putExtra("extra_task_id", tasks.get(position - 1).extra_task_id + "");
                        startActivity(intent);
                        break;
                    case 1:
                        Intent intent2 = new Intent(activity, ConfirmExtraTaskActivity.class);
                        intent2.putExtra("extra_task_id", tasks.get(position - 1).extra_task_id + "");
                        intent2.putExtra("taskType", 2);
                        startActivity(intent2);
                        break;
                }

            }
        });
    }

    /**
     * Fetches page pageIndex and either replaces tasks (page 1) or extends it (later pages).
     */
    private void getData() {
        String token = SpUtils.getInstance(activity).get("token", null);
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", "");
        String url = ConstantUtils.getXCJHTaskLists;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id + "");
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String message) {
                // A failed first page shows the no-network state. A failed later page rolls
                // pageIndex back, so the next pull asks for the same page again.
                if (pageIndex == 1) {
                    loadNonet();
                } else {
                    pageIndex--;
                    ToastUtils.shortgmsg(activity, "没有更多数据");
                }
                xlv_task.stopRefresh();
                xlv_task.stopLoadMore();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject respon = new JSONObject(responseInfo.result);
                    String errcode = respon.getString("errcode");
                    String msg = respon.getString("msg");
                    // errcode is compared as a string, and "msg" holds the payload parsed into
                    // GetXCJHTaskLists.
                    if (errcode.equals("200")) {
                        getXCJHTaskLists = JsonUtils.ToGson(msg, GetXCJHTaskLists.class);
                        if (getXCJHTaskLists.tasks != null && getXCJHTaskLists.tasks.size() > 0) {
                            if (pageIndex == 1) {
                                // tasks now points at the response's own list, so later addAll
                                // calls extend that list.
                                tasks = getXCJHTaskLists.tasks;
                                taskAdapter = new TaskAdapter();
                                xlv_task.setAdapter(taskAdapter);
                            } else {
                                tasks.addAll(getXCJHTaskLists.tasks);
                                taskAdapter.notifyDataSetChanged();
                            }
                            // Once the rows held reach totalRecorder, pull-to-load is finished;
                            // for example at 45 of 45.
                            if (getXCJHTaskLists.totalRecorder <= tasks.size()) {
                                xlv_task.setPullLoadFinish();
                            }
                        } else {
                            // An empty later page leaves the shown rows as they are. Only an empty
                            // first page shows the no-data state.
                            if (pageIndex == 1) {
                                loadNoData();
                            }
                        }
                    } else {
                        // A non-200 errcode on page 1 is shown as no data; on later pages it
                        // changes nothing.
                        if (pageIndex == 1) {
                            loadNoData();
                        }
                    }
                    // Both indicators stop whichever branch ran. This is skipped when the response
                    // is not valid JSON.
                    xlv_task.stopRefresh();
                    xlv_task.stopLoadMore();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private View view;
    private XListView xlv_task;

    private void bindViews() {
        xlv_task = (XListView) view.findViewById(R.id.xlv_base);
    }

    class TaskAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return tasks.size();
        }

        @Override
        public Object getItem(int position) {
            return tasks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(activity, R.layout.item_release_task, null);
                holder.tv_task_name = (TextView) convertView.findViewById(R.id.tv_task_name);
                holder.tv_task_time = (TextView) convertView.findViewById(R.id.tv_task_time);
                holder.tv_task_from_name = (TextView) convertView.findViewById(R.id.tv_task_from_name);
                holder.iv_draw_sign = (ImageView) convertView.findViewById(R.id.iv_draw_sign);
                holder.tv_time_desc = (TextView) convertView.findViewById(R.id.tv_time_desc);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Non-null parts are joined as unit-title-user. Unit "A", title null and user "C" give
            // "A-C".
            String unitName = tasks.get(position).create_user_unit_name;
            String title_name = tasks.get(position).create_user_title;
            String userName = tasks.get(position).create_user_name;
            String extra_mark_id = tasks.get(position).extra_mark_id;
            StringBuilder builder = new StringBuilder();
            if (unitName != null) {
                builder.append(unitName + "-");
            }
            if (title_name != null) {
                builder.append(title_name + "-");
            }
            if (userName != null) {
                builder.append(userName);
            }
            holder.tv_task_name.setText(tasks.get(position).task_name);
            holder.tv_task_from_name.setText(builder.toString());
            // 0 labels the expected finish time and 1 the actual finish time. A null time is shown
            // as an empty string.
            switch (tasks.get(position).task_finish) {
                case 0:
                    holder.tv_time_desc.setText("预计完成时间:");
                    if (tasks.get(position).expect_finish_time != null) {
                        holder.tv_task_time.setText(TimeTools.parseTime(tasks.get(position).expect_finish_time + "", TimeTools.ZI_YMD));
                    } else {
                        holder.tv_task_time.setText("");
                    }
                    break;
                case 1:
                    holder.tv_time_desc.setText("完成时间:");
                    if (tasks.get(position).task_finish_time != null) {
                        holder.tv_task_time.setText(TimeTools.parseTime(tasks.get(position).task_finish_time + "", TimeTools.ZI_YMD));
                    } else {
                        holder.tv_task_time.setText("");
                    }
                    break;
            }

            // The mark icon shows only for a non-empty extra_mark_id other than "0".
            if (EmptyUtils.isNotEmpty(extra_mark_id) && !"0".equals(extra_mark_id)) {
                holder.iv_draw_sign.setVisibility(View.VISIBLE);
            } else {
                holder.iv_draw_sign.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            public TextView tv_task_name;
            public TextView tv_task_time;
            public TextView tv_task_from_name;
            public TextView tv_time_desc;
            public ImageView iv_draw_sign;
        }
    }
}
