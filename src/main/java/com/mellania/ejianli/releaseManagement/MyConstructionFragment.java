package com.mellania.ejianli.releaseManagement;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.MyConstructionTaskInfo;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的工程界面
 */
public class MyConstructionFragment extends BaseFragment implements XListView.IXListViewListener {

    private XListView xlv_my_construction;
    private MyConstructionAdapter myConstructionAdapter;
    private List<MyConstructionTaskInfo.TasksEntity> tasks = new ArrayList<>();
    private String token;
    private int pageIndex = 1, pageSize = 20;
    private int totalPage;
    private boolean isRefresh;
    private HttpHandler handler;

    private MyConstructionFragment() {
    }

    private String projectId;
    private String taskType;

    /**
     * 构造方法，传递工程项目id
     *
     * @param projectId 工程项目id
     * @param taskType  工程任务类型
     */
    public MyConstructionFragment(String projectId, String taskType) {
        this.projectId = projectId;
        this.taskType = taskType;
    }

    @Override
    public View initView() {
        View view = createViewLoad(R.layout.my_construction_list, 0, R.id.xlv_my_construction);
        xlv_my_construction = (XListView) view.findViewById(R.id.xlv_my_construction);
        fetchIntent();
        myConstructionAdapter = new MyConstructionAdapter();
        xlv_my_construction.setAdapter(myConstructionAdapter);
        bindListener();
        return view;
    }

    private void bindListener() {
        xlv_my_construction.setXListViewListener(this);
        xlv_my_construction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type "21" opens the assignment screen. The integer ids and status are passed as
                // strings through "" + concatenation.
                if (taskType.equals("21")) {
                    Intent intent = new Intent(context, AssignedConstructionActivity.class);
                    // Item positions run one ahead of indexes into tasks, so position - 1 is the
                    // task index.
                    intent.putExtra("name", tasks.get(position - 1).getName());
                    intent.putExtra("project_group_id", projectId);
                    intent.putExtra("app_const_task_id", "" + tasks.get(position - 1).getApp_const_task_id());
                    intent.putExtra("task_status", "" + tasks.get(position - 1).getTask_status());
                    startActivity(intent);
                } else {
                    // A row past the last task fetches the next page instead of opening a detail;
                    // every other row maps to tasks[position - 1].
                    if (!(position - 1 < tasks.size())) {
                        pageIndex++;
                        getData();
                    } else {
                        Intent intent = new Intent(context, ConstructionDetailActivity.class);
                        intent.putExtra("app_const_task_id", "" + tasks.get(position - 1).getApp_const_task_id());
                        intent.putExtra("taskType",taskType);
                        startActivity(intent);
                    }
                }

            }
        });
    }

    /**
     * 读取本地保存的token
     */
    private void fetchIntent() {
        // Stays null when no token has been saved. It is sent as-is in the Authorization header.
        token = SpUtils.getInstance(context).get("token", null);
    }

    /**
     * 获取数据
     */

    private void getData() {
        // A pull-to-refresh skips the full-screen loading state and clears the flag once used.
        // Otherwise the loading state shows only for the first page, so later pages load in place.
        if (isRefresh) {
            isRefresh = false;
        } else {
            if (pageIndex == 1) {
                loadStart();
            }
        }
        String url = ConstantUtils.getAppConstTasks;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("project_group_id", projectId);
        requestParams.addQueryStringParameter("condition", taskType);
        requestParams.addQueryStringParameter("pageIndex", "" + pageIndex);
        requestParams.addQueryStringParameter("pageSize", "" + pageSize);
        handler = httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed first page shows the no-network state. A failed later page rolls
                // pageIndex back so the next load-more asks for the same page again.
                if (pageIndex == 1) {
                    loadNonet();
                } else {
                    pageIndex--;
                    ToastUtils.shortgmsg(activity, "没有更多数据");
                    xlv_my_construction.stopLoadMore();
                }

                Log.i("getAppConstTasks", e.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getAppConstTasks", responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // The payload arrives as a JSON string under "msg" and is parsed into
                    // MyConstructionTaskInfo.
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        MyConstructionTaskInfo result = JsonUtils.ToGson(msg, MyConstructionTaskInfo.class);
                        totalPage = result.getTotalPage();
                        // Page 1 replaces the whole list and sets a fresh adapter. An empty or
                        // missing task list shows the no-data state instead.
                        if (pageIndex == 1) {
                            if (result.getTasks() != null && result.getTasks().size() > 0) {
                                loadSuccess();
                                tasks.clear();
                                tasks.addAll(result.getTasks());
                                myConstructionAdapter = new MyConstructionAdapter();
                                xlv_my_construction.setAdapter(myConstructionAdapter);
                            } else {
                                loadNoData();
                            }
                        } else {
                            // Later pages append to the existing list.
                            if (result.getTasks() != null) {
                                tasks.addAll(result.getTasks());
                            }
                            myConstructionAdapter.notifyDataSetChanged();

                        }
                        xlv_my_construction.stopLoadMore();
                        // A page shorter than 20 is taken as the last one. With 20 per page, a
                        // reply of 7 tasks stops further pull-loading.
                        if(result.getTasks() == null || result.getTasks().size()<20){
                            xlv_my_construction.setPullLoadFinish();
                        }

                    } else {
                        // A non-200 errcode is treated like an empty result on page 1. On later
                        // pages it undoes the page increment.
                        if (pageIndex == 1) {
                            loadNoData();
                        } else {
                            pageIndex--;
                            xlv_my_construction.stopLoadMore();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    class MyConstructionAdapter extends BaseAdapter {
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
                convertView = View.inflate(context, R.layout.item_my_construction, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_my_construction);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content_my_construction);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time_my_construction);
                holder.tv_time_desc = (TextView) convertView.findViewById(R.id.tv_time_desc_my_construction);
                holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Recycled rows are reset here so a status shown earlier does not carry over.
            holder.tv_status.setVisibility(View.INVISIBLE);
            holder.tv_name.setText(tasks.get(position).getName());
            holder.tv_content.setText(tasks.get(position).getCode_name());
            String time = null;
            // 按任务类型选择显示的时间及其说明
            if (taskType.equals("11") || taskType.equals("12")) {
                time = tasks.get(position).getAssign_time();
                holder.tv_time_desc.setText("分配时间:");
            } else if (taskType.equals("13") || taskType.equals("23")) {
                time = tasks.get(position).getFinish_time();
                holder.tv_time_desc.setText("完成时间:");
            } else if (taskType.equals("14") || taskType.equals("24")) {
                time = tasks.get(position).getReject_time();
                holder.tv_time_desc.setText("驳回时间:");
            } else if (taskType.equals("15") || taskType.equals("25")) {
                time = tasks.get(position).getConfirm_time();
                holder.tv_time_desc.setText("确认时间:");
            } else if (taskType.equals("21")||taskType.equals("22")) {
                time = tasks.get(position).getAssign_time();
                holder.tv_time_desc.setText("分配时间:");
            }

            if (time != null) {
                holder.tv_time.setText(TimeTools.parseTime(time));
            }
            return convertView;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume discards the list and requests the first page again, so returning from a
        // detail screen shows fresh data.
        tasks.clear();
        pageIndex = 1;
        getData();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        tasks.clear();
        getData();
    }

    @Override
    public void onRefresh() {
        // The pending request is cancelled first so its reply cannot land on the list being reset.
        handler.cancel();
        xlv_my_construction.setRefreshTime(TimeTools.getCurTime());
        // pageIndex and isRefresh must be set before getData so the reply takes the first-page
        // replace path without the loading screen.
        pageIndex = 1;
        isRefresh = true;
        getData();
        // The refresh header is closed as soon as the request is sent, not when the reply arrives.
        xlv_my_construction.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        // Failure handlers undo this increment when the page cannot be loaded.
        pageIndex++;
        getData();
    }

    class ViewHolder {
        public TextView tv_name;
        public TextView tv_content;
        public TextView tv_time;
        public TextView tv_time_desc;
        public TextView tv_status;
    }
}
