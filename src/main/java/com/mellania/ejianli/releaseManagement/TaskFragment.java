package com.mellania.ejianli.releaseManagement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mellania.R;
import com.mellania.ejianli.bean.ReleaseTaskInfo;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.EmptyUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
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
 * 任务的子Fragment
 */

public class TaskFragment extends BaseFragment implements XListView.IXListViewListener{

    private XListView xlv_task;
    private List<ReleaseTaskInfo.MsgEntity.TasksEntity> data = new ArrayList<>();
    private TaskAdapter taskAdapter;
    private int pageIndex = 1;
    private int pageSize = 20;
    private int type;
    private int totalPage;
    private String own="0";
    private String project_group_id;
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver mItemViewListClickReceiver;

    /**
     * type is sent as the "status" query parameter and also picks the detail screen and the time
     * label of each row.
     */
    public TaskFragment(int type,String project_group_id) {
        this.type = type;
        this.project_group_id=project_group_id;
    }


    @Override
    public View initView() {
        View view = createViewLoad(R.layout.fragment_task, 0, R.id.xlv_task);
        xlv_task = view.findViewById(R.id.xlv_task);
        xlv_task.setPullLoadEnable(true);
        // Pull-to-refresh starts off here; onResume turns both pulls on.
        xlv_task.setPullRefreshEnable(false);
        if (getArguments() != null) {
            // "own" is sent as a query parameter on every request and defaults to "0" when no
            // argument is given.
            own=getArguments().getString("own");
            if (own==null){
                own="0";
            }

        }
        bindListener();
        registerBoardcast();
        taskAdapter = new TaskAdapter();
        xlv_task.setAdapter(taskAdapter);
        return view;
    }



    private void registerBoardcast() {

        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CART_BROADCAST");
        mItemViewListClickReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Takes the "own" extra as sent, without the "0" fallback that initView applies to
                // the argument, then reloads from page 1.
                own=intent.getStringExtra("own");
                onRefresh();

            }
        };
        // Registered once per initView; the receiver calls onRefresh, so each matching broadcast
        // restarts paging at page 1.
        broadcastManager.registerReceiver(mItemViewListClickReceiver,intentFilter);
    }

    /**
     * Runs for every page; callbacks branch on pageIndex == 1 to tell a fresh load from an append.
     * loadStart only for page 1, so a load-more keeps the current rows on screen.
     */
    private void getData() {
        if (pageIndex == 1) {
            loadStart();
        }
        String token = SpUtils.getInstance(activity).get("token", null);

        String url = ConstantUtils.getEextraTasks;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("status", type + "");
        requestParams.addQueryStringParameter("own", own);
        requestParams.addQueryStringParameter("pageIndex", pageIndex + "");
        requestParams.addQueryStringParameter("pageSize", pageSize + "");
        requestParams.addQueryStringParameter("project_group_id", project_group_id);
        Log.i("taskfagment",type+"--"+own);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String s) {
                xlv_task.stopLoadMore();
                xlv_task.stopRefresh();
                if (pageIndex == 1) {
                    loadNonet();
                }else {
                    // Undoes the increment made in onLoadMore, so the next pull-up asks for the
                    // same page again.
                    pageIndex--;
                    ToastUtils.shortgmsg(activity, "没有更多数据");
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Clears the loading state before parsing, so even an error reply leaves the list
                // view shown.
                loadSuccess();
                xlv_task.stopLoadMore();
                xlv_task.stopRefresh();
                Log.i("taskfagment", type + responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    // getString throws when errcode or msg is absent, so such a reply only reaches
                    // the catch block and is logged.
                    jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        ReleaseTaskInfo jsonTasks = JsonUtils.ToGson(responseInfo.result, ReleaseTaskInfo.class);
                        totalPage = jsonTasks.getMsg().getTotalPage();
                        List<ReleaseTaskInfo.MsgEntity.TasksEntity> tasks = jsonTasks.getMsg().getTasks();
                        // An empty first page shows the no-data view and keeps the previous rows,
                        // which onRefresh has already cleared.
                        if (pageIndex == 1) {
                            if (tasks != null && tasks.size() > 0) {
                                data.clear();
                                loadSuccess();
                                // The adapter reads the outer data field, so assigning the parsed
                                // list here and setting a new adapter replaces the rows. Later
                                // pages are appended to this same list.
                                data = tasks;
                                taskAdapter = new TaskAdapter();
                                xlv_task.setAdapter(taskAdapter);
                            } else {
                                loadNoData();
                            }
                        } else {
                            data.addAll(tasks);
                            taskAdapter.notifyDataSetChanged();
                        }
                        xlv_task.stopLoadMore();
                        // Turns off load-more once the last page is reached, e.g. totalPage 3
                        // after page 3 arrives. A totalPage of 0 also turns it off after page 1.
                        if (pageIndex >= totalPage) {
                            xlv_task.setPullLoadFinish();
                            xlv_task.setPullLoadEnable(false);
                        }
                    } else {
                        if (pageIndex == 1) {
                            loadNoData();
                        } else {
                            // A non-200 reply on a later page rolls the page back, the same as a
                            // network failure.
                            pageIndex--;
                            xlv_task.stopLoadMore();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initType() {
        switch (type) {
            case 1:
                type = 1;
                break;
            case 2:
                type = 4;
                break;
            case 3:
                type = 2;
                break;
            case 4:
                type = 5;
                break;
            case 5:
                type = 3;
                break;

        }
    }

    private void bindListener() {
        xlv_task.setXListViewListener(this);
        xlv_task.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //根据类别打开对应的详情
                if (type == 3 || type == 5) {
                    Intent intent = new Intent(activity, ReleaseTaskDetailActivity.class);
                    // The list positions count one header row ahead of the data, so position 1
                    // maps to data index 0.
                    intent.putExtra("extra_task_id", data.get(position - 1).getExtra_task_id() + "");
                    startActivity(intent);
                } else if (type == 1) { //已分配的
                    Intent intent = new Intent(activity, AssignedTaskDetailActivity.class);
                    intent.putExtra("extra_task_id", data.get(position - 1).getExtra_task_id() + "");
                    startActivity(intent);
                } else if (type == 2) { //待确认的
                    Intent intent = new Intent(activity, ConfirmExtraTaskActivity.class);
                    intent.putExtra("extra_task_id", data.get(position - 1).getExtra_task_id() + "");
                    intent.putExtra("taskType", type);
                    startActivity(intent);
                } else if (type == 4) { //待办的
                    Intent intent = new Intent(activity, ToBeExecutedActivity.class);
                    intent.putExtra("extra_task_id", data.get(position - 1).getExtra_task_id() + "");
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    public void onRefresh() {
        pageIndex = 1;
        xlv_task.setPullLoadEnable(true);
        data.clear();
        taskAdapter.notifyDataSetChanged();
        getData();
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        getData();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        data.clear();
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 1, so returning from a detail screen shows current data. A
        // successful page 1 replaces the list, so data needs no clearing here.
        xlv_task.setPullRefreshEnable(true);
        xlv_task.setPullLoadEnable(true);
        pageIndex = 1;
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mItemViewListClickReceiver!=null){
            // The receiver was registered in initView through the same manager; unregistering
            // stops broadcasts reaching a destroyed fragment.
            broadcastManager.unregisterReceiver(mItemViewListClickReceiver);
        }

    }

    class TaskAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(activity, R.layout.item_release_task, null);
                viewHolder.tv_task_name = convertView.findViewById(R.id.tv_task_name);
                viewHolder.tv_task_time = convertView.findViewById(R.id.tv_task_time);
                viewHolder.tv_task_from_name = convertView.findViewById(R.id.tv_task_from_name);
                viewHolder.iv_draw_sign = convertView.findViewById(R.id.iv_draw_sign);
                viewHolder.tv_time_desc = convertView.findViewById(R.id.tv_time_desc);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            //任务单位名称
            //创建人职务
            //创建人
            String create_user_unit_name = data.get(i).getCreate_user_unit_name();
            String create_user_title = data.get(i).getCreate_user_title();
            String create_user_name = data.get(i).getCreate_user_name();
            String extra_mark_id = data.get(i).getExtra_mark_id();

            // Joins unit, title and name with "-", skipping null parts: unit "A", title null, name
            // "B" gives "A-B". A null name leaves a trailing "-".
            StringBuilder stringBuilder = new StringBuilder();
            if (create_user_unit_name != null) {
                stringBuilder.append(create_user_unit_name + "-");
            }
            if (create_user_title != null) {
                stringBuilder.append(create_user_title + "-");
            }
            if (create_user_name != null) {
                stringBuilder.append(create_user_name);
            }
            viewHolder.tv_task_name.setText(data.get(i).getTask_name());
            // 设置来源署名
            viewHolder.tv_task_from_name.setText(stringBuilder.toString());
            // Types 1 and 4 show the expected finish time, 2 and 5 the finish time, 3 the confirm
            // time. Any other type sets neither label nor time, so a recycled row keeps its
            // previous text.
            switch (type) {
                case 1:
                    viewHolder.tv_time_desc.setText("预计完成时间:");
                    // A null time clears the field so a recycled row does not show the old item's
                    // date.
                    if (data.get(i).getExpect_finish_time() != null) {
                        viewHolder.tv_task_time.setText(TimeTools.parseTime(data.get(i).getExpect_finish_time() + "", TimeTools.ZI_YMD));
                    } else {
                        viewHolder.tv_task_time.setText("");
                    }
                    break;
                case 2:
                    viewHolder.tv_time_desc.setText("完成时间:");
                    if (data.get(i).getTask_finish_time() != null) {
                        viewHolder.tv_task_time.setText(TimeTools.parseTime(data.get(i).getTask_finish_time() + "", TimeTools.ZI_YMD));
                    } else {
                        viewHolder.tv_task_time.setText("");
                    }
                    break;
                case 3:
                    viewHolder.tv_time_desc.setText("确认时间:");
                    if (data.get(i).getTask_confirm_time() != null) {
                        viewHolder.tv_task_time.setText(TimeTools.parseTime(data.get(i).getTask_confirm_time() + "", TimeTools.ZI_YMD));
                    } else {
                        viewHolder.tv_task_time.setText("");
                    }
                    break;
                case 4:
                    viewHolder.tv_time_desc.setText("预计完成时间:");
                    if (data.get(i).getExpect_finish_time() != null) {
                        viewHolder.tv_task_time.setText(TimeTools.parseTime(data.get(i).getExpect_finish_time() + "", TimeTools.ZI_YMD));
                    } else {
                        viewHolder.tv_task_time.setText("");
                    }
                    break;
                case 5:
                    viewHolder.tv_time_desc.setText("完成时间:");
                    if (data.get(i).getTask_finish_time() != null) {
                        viewHolder.tv_task_time.setText(TimeTools.parseTime(data.get(i).getTask_finish_time() + "", TimeTools.ZI_YMD));
                    } else {
                        viewHolder.tv_task_time.setText("");
                    }
                    break;

            }
            // The sign icon shows only for a non-empty mark id other than "0".
            if (EmptyUtils.isNotEmpty(extra_mark_id)&&!"0".equals(extra_mark_id)) {
                viewHolder.iv_draw_sign.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_draw_sign.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Caches the row's views in the tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        public TextView tv_task_name;
        public TextView tv_task_time;
        public TextView tv_task_from_name;
        public ImageView iv_draw_sign;
        public TextView tv_time_desc;
    }
}
