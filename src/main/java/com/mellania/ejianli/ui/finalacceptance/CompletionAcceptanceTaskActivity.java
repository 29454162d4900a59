package com.mellania.ejianli.ui.finalacceptance;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.CompletionAcceptanceInfo;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.RedPaperUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.SwipeItemLayout;
import com.mellania.ejianli.view.SwipeListView;
import com.mellania.ejianli.view.XListView;
import com.mellania.utils.ToastUtils;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class CompletionAcceptanceTaskActivity extends BaseActivity implements XListView.IXListViewListener {
    private SwipeListView lv_acceptance_child_task;
    private String node_id;
    private TextView tv_close;
    private String com_acceptance_id;
    private LinearLayout ll_acceptance_child_task;
    private String com_acceptance_plan_id;
    private AcceptanceAdapter acceptanceAdapter;
    private CompletionAcceptanceInfo completionAcceptanceInfo;
    private List<CompletionAcceptanceInfo.MsgEntity.TaskEntity> taskLists = new ArrayList<CompletionAcceptanceInfo.MsgEntity.TaskEntity>();
    private int status;
    private int com_acceptance_task_id;
    private String name;
    private String token;
    private String url;
    private String project_group_id;
    private int authorization;
    private String manager_id;
    private String task_name;
    private String planStatus;
    private int from_myTask = 2;
    private int iscode = 0;
    private int com_acceptance_task_item_id = -1;
    /**
     * These are request codes for startActivityForResult; each child screen needs its own value so
     * onActivityResult can tell them apart.
     */
    private int TO_DETAILS = 1;
    private int TO_ASSIGIN = 2;
    private int TO_MORE_ASSIGIN = 3;
    private int TO_CHOOSE_NOTE = 4;
    private static final int UPDATE_DATA = 5;
    /**
     * 验收状态
     */
    private String acceptanceStatus;
    private String is_closed;
    private String local_user_id;
    private RedPaperUtil redPaperUtil;
    private String projectId;
    private String parent_is_closed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_acceptance_child_task);
        // fetchIntent must run before bindView, because bindView reads name, authorization,
        // is_closed and parent_is_closed.
        fetchIntent();
        bindView();
        bindListener();
    }

    private void getData() {
        final HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        // iscode 1 means this screen shows the children of one node, so the item id is added and
        // type=1 is requested. Otherwise the plan's top level is requested with type=0.
        if (iscode == 1) {
            url = com.mellania.ejianli.utils.ConstantUtils.getComAcceTaskLists + "?com_acceptance_plan_id=" + com_acceptance_plan_id + "&type=1";
            requestParams.addQueryStringParameter("com_acceptance_task_item_id", com_acceptance_task_item_id + "");
        } else {
            url = com.mellania.ejianli.utils.ConstantUtils.getComAcceTaskLists + "?com_acceptance_plan_id=" + com_acceptance_plan_id + "&type=0";
        }
        Log.i("url", url);
        requestParams.addHeader("Authorization", token);
        HttpRequest.HttpMethod post = HttpRequest.HttpMethod.GET;// 请求方式
        httpUtils.send(post, url, requestParams, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                loadStart();
            }

            public void onFailure(HttpException error, String msg) {
                Log.i("TasklistF", msg.toString());
                loadNonet();
            }

            public void onSuccess(ResponseInfo<String> response) {
                Log.i("TasklistS", response.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(response.result);
                    // errcode is compared as text, so the server must return "200" for success.
                    String errcode = jsonObject.getString("errcode");
                    if (errcode.equals("200")) {
                        completionAcceptanceInfo = new CompletionAcceptanceInfo();
                        completionAcceptanceInfo = JsonUtils.ToGson(response.result, CompletionAcceptanceInfo.class);
                        // An empty list shows the no-data state but leaves taskLists holding
                        // whatever it held before; onReloadClick clears it first.
                        if (Util.isListNotNull(completionAcceptanceInfo.getMsg().getTaskLists())) {
                            loadSuccess();
                            // The list is cleared before refilling because getData runs on every
                            // onResume and after every child result; appending would duplicate
                            // rows.
                            taskLists.clear();
                            taskLists.addAll(completionAcceptanceInfo.getMsg().getTaskLists());
                            acceptanceAdapter.notifyDataSetChanged();
                        } else {
                            loadNoData();
                        }

                    } else {
                        loadNoData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void bindListener() {
        lv_acceptance_child_task.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A node entry that is still at status 0 opens a nested copy of this screen scoped
                // to that node. iscode 1 makes the child request type=1 with the node's item id.
                if ("1".equals(taskLists.get(position).getIs_node()) && taskLists.get(position).getStatus() == 0) {
                    Intent intent = new Intent(CompletionAcceptanceTaskActivity.this, CompletionAcceptanceTaskActivity.class);
                    intent.putExtra("project_group_id", project_group_id);
                    intent.putExtra("com_acceptance_plan_id", com_acceptance_plan_id);
                    intent.putExtra("com_acceptance_id", com_acceptance_id);
                    intent.putExtra("name", taskLists.get(position).getName());
                    intent.putExtra("com_acceptance_task_item_id", taskLists.get(position).getcom_acceptance_task_item_id());
                    intent.putExtra("iscode", 1);
                    intent.putExtra("authorization", authorization);
                    Log.i("node_id", taskLists.get(position).getcom_acceptance_task_item_id() + "      " + 0);
                    startActivity(intent);
                } else {
                    // Kept in fields so the chosen task's status and id are available when the
                    // intents are built.
                    status = taskLists.get(position).getStatus();
                    com_acceptance_task_id = taskLists.get(position).getCom_acceptance_task_id();
                    // Users of a customer unit can only open the results of confirmed tasks
                    // (status 5). Other users can open details for statuses 3 to 5, and can assign
                    // status 0 only with authorization 2 or 3.
                    if (Util.isCurrentUnitIsCustomer(context)) {
                        if (status == 5) {
                            Intent intent = new Intent(CompletionAcceptanceTaskActivity.this, TaskDetailsActivity.class);
                            intent.putExtra("from", 0);
                            intent.putExtra("type", 1);
                            intent.putExtra("status", status + "");
                            intent.putExtra("com_acceptance_task_id", com_acceptance_task_id);
                            startActivityForResult(intent, TO_DETAILS);
                        } else {
                            ToastUtils.show("暂无任务成果");
                        }
                    } else {
                        if (status == 3 || status == 4 || status == 5) {
                            Intent intent = new Intent(CompletionAcceptanceTaskActivity.this, TaskDetailsActivity.class);
                            intent.putExtra("from", 0);
                            intent.putExtra("type", 1);
                            intent.putExtra("status", status + "");
                            intent.putExtra("com_acceptance_task_id", com_acceptance_task_id);
                            startActivityForResult(intent, TO_DETAILS);
                        } else if (status == 0) {
                            if (authorization == 2 || authorization == 3) {
                                Intent intent = new Intent(CompletionAcceptanceTaskActivity.this, TaskAssignActivity.class);
                                intent.putExtra("is_again", 0);
                                intent.putExtra("name", taskLists.get(position).getName());
                                intent.putExtra("project_group_id", project_group_id);
                                intent.putExtra("task_status", taskLists.get(position).getStatus() + "");
                                intent.putExtra("com_acceptance_task_id", com_acceptance_task_id + "");
                                startActivityForResult(intent, TO_ASSIGIN);
                            } else {
                                ToastUtils.show("没有权限");
                            }
                        } else if (status == 1 || status == 2) {
                            ToastUtils.show("任务正在执行中");
                        }
                    }
                }
            }
        });
        // The activity itself receives this click in onClick.
        tv_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_close:
                // 关闭计划
                getDealData();
                break;
        }
    }

    /**
     * 获取需要处理的任务数据 判断 弹出来的对话框
     */
    private void getDealData() {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("com_acceptance_plan_id", com_acceptance_plan_id + "");
        HttpRequest.HttpMethod method = HttpRequest.HttpMethod.GET;
        String url = ConstantUtils.getComAccTaskCountOfPlan;
        HttpHandler<String> send = utils.send(method, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                try {
                    JSONObject jsonObect = new JSONObject(responseInfo.result);
                    String errcode = jsonObect.getString("errcode");
                    String msg = jsonObect.getString("msg");
                    UtilLog.e("tag", responseInfo.result.toString());
                    if (errcode.equals("200")) {
                        JSONObject json = new JSONObject(msg);
                        json.getString("finished_count");
                        String executing_count = json.getString("executing_count");
                        String not_assign_count = json.getString("not_assign_count");
                        // 说明有任务没有完成
                        if (Util.parseInt(executing_count) > 0) {
                            // The second button does not close the plan. It opens the task
                            // overview, whose RESULT_OK closes this screen through UPDATE_DATA.
                            Util.showDialog(context, "提示", "是否关闭计划，同时关闭所有未销项的任务", "取消", "查看详情", null, new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(CompletionAcceptanceTaskActivity.this, CompletionAcceptanceLookTaskActivity.class);
                                    intent.putExtra("project_group_id", project_group_id);
                                    intent.putExtra("com_acceptance_plan_id", com_acceptance_plan_id);
                                    intent.putExtra("com_acceptance_id", com_acceptance_id);
                                    intent.putExtra("name", "任务列表");
                                    intent.putExtra("iscode", 0);
                                    intent.putExtra("parent_id", -1);
                                    intent.putExtra("authorization", authorization);
                                    startActivityForResult(intent, UPDATE_DATA);
                                }
                            });
                        } else {
                            // With nothing executing, unassigned tasks are closed together with
                            // the plan, but only after the user confirms.
                            if (Util.parseInt(not_assign_count) > 0) {
                                Util.showDialog(context, "提示", "是否关闭计划，同时关闭所有未分配的任务", "取消", "确定", null, new DialogButtonOnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        closeNetData();
                                    }
                                });
                            } else {
                                closeNetData();
                            }
                        }
                    } else {
                        ToastUtils.show(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        addXUtilThread(send);
    }

    /**
     * 关闭计划的接口
     */
    private void closeNetData() {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        Map<String, String> map = new HashMap<>();
        map.put("com_acceptance_plan_id", com_acceptance_plan_id);

        try {
            StringEntity stringEntity = new StringEntity(JsonUtils.toJSonStr(map));
            params.setBodyEntity(stringEntity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        final Dialog dialog = Util.createProgressDialog(context, "正在添加...");
        dialog.dismiss();
        HttpRequest.HttpMethod method = HttpRequest.HttpMethod.POST;
        String url = ConstantUtils.updateComAccPlanToClose;
        HttpHandler<String> send = utils.send(method, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    JSONObject jsonObect = new JSONObject(responseInfo.result);
                    String errcode = jsonObect.getString("errcode");
                    String msg = jsonObect.getString("msg");
                    UtilLog.e("tag", responseInfo.result.toString());
                    if (errcode.equals("200")) {
                        // 关闭成功
                        ToastUtils.show("关闭成功");
                        // Passing back the launching intent lets the caller read the same extras
                        // it sent.
                        setResult(RESULT_OK, getIntent());
                        finish();
                    } else {
                        ToastUtils.show(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        addXUtilThread(send);
    }

    /**
     * Holds a row's views so recycled rows skip repeated lookups.
     */
    static class ViewHolder {
        public TextView tv_name_acceptance;
        public TextView tv_status;
        public TextView tv_delete_unit;
        public ImageView iv_istask_pre_task;
        public ImageView iv_type;
        public ImageView iv_exe;
    }


    private void bindView() {
        ll_acceptance_child_task = (LinearLayout) findViewById(R.id.ll_acceptance_child_task);
        lv_acceptance_child_task = (SwipeListView) findViewById(R.id.lv_acceptance_child_task);
        tv_close = (TextView) findViewById(R.id.tv_close);
        acceptanceAdapter = new AcceptanceAdapter();
        lv_acceptance_child_task.setAdapter(acceptanceAdapter);
        setBaseTitle(name);
        tv_close.setVisibility(View.GONE);
        // Customer-unit users get no title-bar actions and no close button. Authorization 2 or 3
        // adds the add and batch-assign icons. The close button needs authorization 3, and neither
        // this plan nor its parent may be marked "1" (closed).
        if (!Util.isCurrentUnitIsCustomer(this)) {
            if (authorization == 2 || authorization == 3) {
                setRight2ResouceId(R.drawable.addtitlebar);
                setRight1ResouceId(R.drawable.more_assign);
            }
            if (authorization == 3 && !"1".equals(is_closed)
                    && !"1".equals(parent_is_closed)) {
                tv_close.setVisibility(View.VISIBLE);
            }
        }
    }

    private void fetchIntent() {
        // The stored token is sent as the Authorization header on every request on this screen.
        token = SpUtils.getInstance(context).getString("token", null);
        Intent intent = getIntent();
        acceptanceStatus = intent.getStringExtra("acceptanceStatus");
        name = intent.getStringExtra("name");
        is_closed = intent.getStringExtra("is_closed");
        parent_is_closed = intent.getStringExtra("parent_is_closed");
        com_acceptance_plan_id = intent.getStringExtra("com_acceptance_plan_id");
        com_acceptance_id = intent.getStringExtra("com_acceptance_id");
        project_group_id = intent.getStringExtra("project_group_id");
        manager_id = intent.getStringExtra("manager_id");
        planStatus = intent.getStringExtra("planStatus");
        iscode = intent.getIntExtra("iscode", 0);
        // -1 means no node; the value is only used when iscode is 1.
        com_acceptance_task_item_id = intent.getIntExtra("com_acceptance_task_item_id", -1);
        authorization = intent.getIntExtra("authorization", 0);
        UtilLog.e("tag", "node_id:" + node_id + "authorization:" + authorization);
        local_user_id = SpUtils.getInstance(context).get("user_id", null);

    }


    /**
     * position is the index captured when the row was bound. The entry is removed from the local
     * list only after the server returns errcode 200.
     */
    private void deleteUnit(final int position, String com_acceptance_task_id) {
        final Dialog dialog = Util.createProgressDialog(context, "正在删除");// 去个菊花
        String url = ConstantUtils.deleteComAccTaskCustome + "/" + com_acceptance_task_id;
        HttpUtils client = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        dialog.show();
        client.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "提交失败,请检查网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        dialog.dismiss();
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "删除成功");
                        taskLists.remove(position);
                        acceptanceAdapter.notifyDataSetChanged();
                    } else {
                        dialog.dismiss();
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "删除失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "提交失败,请检查网络");
                }
            }
        });
    }

    /**
     * Reads taskLists directly, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    class AcceptanceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return taskLists.size();
        }

        @Override
        public Object getItem(int position) {
            return taskLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View contentView, ViewGroup parent) {
            //第一步 复用holder
            ViewHolder holder;
            View mContentView, mMenuView;
            // Both the row and its swipe menu view are inflated only when no recycled view is
            // offered; the holder is stored as the tag of the SwipeItemLayout.
            if (contentView == null) {
                holder = new CompletionAcceptanceTaskActivity.ViewHolder();
                mContentView = View.inflate(context, R.layout.item_acceptance_child_task, null);
                mMenuView = View.inflate(context, R.layout.item_choose_plan, null);
                contentView = new SwipeItemLayout(mContentView, mMenuView, null, null);
                //布局中view的对应
                holder.tv_name_acceptance = (TextView) contentView.findViewById(R.id.tv_name_acceptance);
                holder.tv_status = (TextView) contentView.findViewById(R.id.tv_status);
                holder.tv_delete_unit = (TextView) contentView.findViewById(R.id.tv_delete_unit);
                holder.iv_istask_pre_task = (ImageView) contentView.findViewById(R.id.iv_istask_pre_task);
                holder.iv_type = (ImageView) contentView.findViewById(R.id.iv_type);
                holder.iv_exe = (ImageView) contentView.findViewById(R.id.iv_exe);
                contentView.setTag(holder);
            } else {
                holder = (CompletionAcceptanceTaskActivity.ViewHolder) contentView.getTag();
            }
            // For a repeating task whose repeat count is 0, the status is overwritten to 0 in the
            // shared list entry itself, not just for display. The click handler and the
            // delete-button check below then also treat it as unassigned.
            if (taskLists.get(position).getIs_repeate() == 1 && taskLists.get(position).getRepeat() == 0) {
                taskLists.get(position).setStatus(0);
            }
            holder.tv_name_acceptance.setText(taskLists.get(position).getName());
            int status = taskLists.get(position).getStatus();
            CompletionAcceptanceInfo.MsgEntity.TaskEntity.TaskCountBean task_count = taskLists.get(position).task_count;
            String is_node = taskLists.get(position).getIs_node();
            // For plain tasks, the custom-task icon takes precedence over the repetition icon.
            if ("0".equals(is_node)) {
                if (taskLists.get(position).getIs_custome() == 1) {
                    holder.iv_exe.setVisibility(View.VISIBLE);
                    Glide.with(activity).load(R.drawable.icon_mine_exe).into(holder.iv_exe);
                } else if (taskLists.get(position).getIs_repeate() == 1) {
                    holder.iv_exe.setVisibility(View.VISIBLE);
                    Glide.with(activity).load(R.drawable.icon_task_repetition).into(holder.iv_exe);
                } else {
                    holder.iv_exe.setVisibility(View.GONE);
                }
            }
            if ("1".equals(is_node)) {
                // A node's icon comes from its children's counts. If nothing is executing or
                // finished, it is level 1. If nothing is not started or executing, it is level 3.
                // Anything else is level 2. Example: not_started 0, executing 0, finished 4 gives
                // level 3; all three at 0 hits the first branch and gives level 1.
                if (task_count.executing == 0 && task_count.finished == 0) {
                    showIcon(1, is_node, holder);
                } else if (task_count.not_started == 0 && task_count.executing == 0) {
                    showIcon(3, is_node, holder);
                } else {
                    showIcon(2, is_node, holder);
                }
            } else {
                // Task codes map to labels and icon levels: 0 gives level 1, 1 to 4 give level 2,
                // and 5 gives level 3.
                switch (status) {
                    case 0:
                        holder.tv_status.setText("未分配");
                        showIcon(1, is_node, holder);
                        break;
                    case 1:
                        holder.tv_status.setText("已分配");
                        showIcon(2, is_node, holder);
                        break;
                    case 2:
                        holder.tv_status.setText("进行中");
                        showIcon(2, is_node, holder);
                        break;
                    case 3:
                        holder.tv_status.setText("待确认");
                        showIcon(2, is_node, holder);
                        break;
                    case 4:
                        holder.tv_status.setText("已驳回");
                        showIcon(2, is_node, holder);
                        break;
                    case 5:
                        holder.tv_status.setText("已确认");
                        showIcon(3, is_node, holder);
                        break;
                    default:
                        break;
                }
            }
            // Only custom tasks that are still unassigned can be deleted.
            if (taskLists.get(position).getStatus() == 0 && taskLists.get(position).getIs_custome() == 1) {
                holder.tv_delete_unit.setVisibility(View.VISIBLE);
            } else {
                holder.tv_delete_unit.setVisibility(View.GONE);
            }
            // The listener is reattached on every bind so the captured position matches the row
            // currently shown.
            holder.tv_delete_unit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeletePW();
                }

                private void showDeletePW() {
                    Util.
                            showDialog(context, "确认删除?"
                                    , "取消", "确定", new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }, new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    deleteUnit(position, taskLists.get(position).getCom_acceptance_task_id() + "");
                                }
                            });
                }
            });
            return contentView;
        }

        /**
         * status here is an icon level (1 not started, 2 in progress, 3 finished), not a task
         * status code. Nodes hide the text status and show iv_istask_pre_task instead.
         */
        private void showIcon(int status, String is_node, ViewHolder holder) {
            switch (status) {
                case 1://未开始
                    holder.tv_status.setTextColor(getResources().getColor(R.color.state565656_no_start));
                    holder.tv_name_acceptance.setTextColor(getResources().getColor(R.color.state565656_no_start));
                    if ("1".equals(is_node)) {
                        holder.tv_status.setVisibility(View.INVISIBLE);
                        holder.iv_istask_pre_task.setVisibility(View.VISIBLE);
                        Glide.with(activity).load(R.drawable.icon_node_no_start).into(holder.iv_type);
                    } else {
                        holder.tv_status.setVisibility(View.VISIBLE);
                        holder.iv_istask_pre_task.setVisibility(View.INVISIBLE);
                        Glide.with(activity).load(R.drawable.icon_task_no_start).into(holder.iv_type);
                    }
                    break;
                case 2://进行中
                    holder.tv_status.setTextColor(getResources().getColor(R.color.state46bf20_doing));
                    holder.tv_name_acceptance.setTextColor(getResources().getColor(R.color.state46bf20_doing));
                    if ("1".equals(is_node)) {
                        holder.tv_status.setVisibility(View.INVISIBLE);
                        holder.iv_istask_pre_task.setVisibility(View.VISIBLE);
                        Glide.with(activity).load(R.drawable.icon_node_doing).into(holder.iv_type);
                    } else {
                        holder.tv_status.setVisibility(View.VISIBLE);
                        holder.iv_istask_pre_task.setVisibility(View.INVISIBLE);
                        Glide.with(activity).load(R.drawable.icon_task_dong).into(holder.iv_type);
                    }
                    break;
                case 3://已完成
                    holder.tv_status.setTextColor(getResources().getColor(R.color.state337bcd_end));
                    holder.tv_name_acceptance.setTextColor(getResources().getColor(R.color.state337bcd_end));
                    if ("1".equals(is_node)) {
                        holder.tv_status.setVisibility(View.INVISIBLE);
                        holder.iv_istask_pre_task.setVisibility(View.VISIBLE);
                        Glide.with(activity).load(R.drawable.icon_node_end).into(holder.iv_type);
                    } else {
                        holder.tv_status.setVisibility(View.VISIBLE);
                        holder.iv_istask_pre_task.setVisibility(View.INVISIBLE);
                        Glide.with(activity).load(R.drawable.icon_task_end).into(holder.iv_type);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The list is cleared before refetching so the screen does not show stale rows while loading.
     */
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        taskLists.clear();
        getData();
    }

    /**
     * This also runs on first display after onCreate, so the initial load happens here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    /**
     * The first right icon opens batch assignment for the whole plan (more=1).
     */
    @Override
    public void onRight1Click() {
        Log.i("addclick", "加号被点击了");
        super.onRight1Click();
        Intent intent = new Intent(this, MoreTaskAssignActivity.class);
        intent.putExtra("com_acceptance_plan_id",  com_acceptance_plan_id+"");
        intent.putExtra("project_group_id", project_group_id);
        intent.putExtra("task_status", 1);
        intent.putExtra("is_again", 0);
        intent.putExtra("more", 1);
        startActivityForResult(intent, TO_MORE_ASSIGIN);
    }

    /**
     * The second right icon opens the popup for adding a custom task.
     */
    @Override
    public void onRight2Click() {
        Log.i("addclick", "加号被点击了2222");
        showAddTask();
    }

    /**
     * The popup is 80% of the display width; for example, a 1080 px display gives 864 px. The
     * screen is dimmed to 0.7 alpha while it shows, and the dismiss listener restores full
     * opacity.
     */
    private void showAddTask() {
        final PopupWindow pw_add_custom_task = new PopupWindow(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        pw_add_custom_task.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        pw_add_custom_task.setWidth((int) (width * 0.8));
        View pwView = View.inflate(context, R.layout.pw_add_custom_task, null);

        final EditText edt_add_custom_task = (EditText) pwView.findViewById(R.id.edt_add_custom_task);
        Button tv_cancle_add_custom = (Button) pwView.findViewById(R.id.tv_cancle_add_custom);
        Button tv_submit_add_custom = (Button) pwView.findViewById(R.id.tv_submit_add_custom);
        Util.setScreenAlpha(CompletionAcceptanceTaskActivity.this, 0.7f);
        pw_add_custom_task.setContentView(pwView);
        // A background drawable, focus and outside-touchable together let a tap outside the popup
        // or the back key dismiss it.
        pw_add_custom_task.setBackgroundDrawable(new BitmapDrawable());
        pw_add_custom_task.setFocusable(true);
        pw_add_custom_task.setOutsideTouchable(true);
        pw_add_custom_task.showAtLocation(ll_acceptance_child_task, Gravity.CENTER, 0, 0);
        pw_add_custom_task.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(CompletionAcceptanceTaskActivity.this, 1.0f);
            }
        });
        //取消
        tv_cancle_add_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pw_add_custom_task.isShowing()) {
                    pw_add_custom_task.dismiss();
                }
            }
        });
        /**
         * 确定
         */
        tv_submit_add_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty name is rejected; a name of spaces passes this check.
                if (!edt_add_custom_task.getText().toString().isEmpty()) {
                    task_name = edt_add_custom_task.getText().toString();
                    // 请求接口
                    String url = ConstantUtils.addComAccTaskCustome;
                    Map<String, Object> params = new HashMap<>();
                    params.put("project_group_id", project_group_id);
                    params.put("task_name", task_name);
                    params.put("com_acceptance_id", com_acceptance_id);
                    params.put("com_acceptance_plan_id", com_acceptance_plan_id);
                    // node_id is sent only inside a node, so the new task is created under that
                    // node rather than at the plan's top level.
                    if (iscode == 1) {
                        params.put("node_id", com_acceptance_task_item_id);
                    }


                    HttpUtils client = new HttpUtils();
                    RequestParams requestParams = new RequestParams();
                    requestParams.addHeader("Authorization", token);
                    ObjectMapper mapper = new ObjectMapper();
                    try {
                        String json = mapper.writeValueAsString(params);
                        // 解决中文乱码问题
                        StringEntity entity = new StringEntity(json.toString(), "UTF-8");
                        requestParams.setBodyEntity(entity);
                        requestParams.setHeader("Accept", "application/json");
                        requestParams.setHeader("Content-Type", "application/json");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    final Dialog dialog = Util.createProgressDialog(CompletionAcceptanceTaskActivity.this.context, "正在提交");
                    client.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            dialog.show();
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            dialog.dismiss();
                            finish();
                            com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "创建失败，请检查网络");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            try {
                                JSONObject jsonObject = new JSONObject(responseInfo.result);
                                String errcode = jsonObject.getString("errcode");
                                if (errcode.equals("200")) {
                                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "创建成功");
                                    dialog.dismiss();
                                    pw_add_custom_task.dismiss();
                                    // After creation, the whole list is refetched rather than
                                    // inserting the new entry locally.
                                    getData();
                                } else {
                                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "创建失败");
                                    dialog.dismiss();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                dialog.dismiss();
                                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "创建失败，请检查网络");
                            }
                        }
                    });
                } else {
                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "任务名称不能为空");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from the details, single-assign or batch-assign screens only refreshes the
        // list.
        if ((requestCode == TO_DETAILS && RESULT_OK == resultCode) || (requestCode == TO_ASSIGIN && RESULT_OK == resultCode) || (requestCode == TO_MORE_ASSIGIN && RESULT_OK == resultCode)) {
            getData();
        } else if (requestCode == UPDATE_DATA && RESULT_OK == resultCode) {
            setResult(RESULT_OK);
            finish();
        }
        // This is a separate check, not part of the chain above, because 666 is a custom result
        // code distinct from RESULT_OK. An assign screen returning 666 triggers both a reload and
        // the red-packet flow. data must carry com_acceptance_task_id here.
        if ((requestCode == TO_ASSIGIN && resultCode == 666) || (requestCode == TO_MORE_ASSIGIN && resultCode == 666)) {
            getData();
            String com_acceptance_task_id = data.getStringExtra("com_acceptance_task_id");
            UtilLog.e("tag", "进入红包流程");
            String groupId = SpUtils.getInstance(CompletionAcceptanceTaskActivity.this).get("project_group_id", null);
            if (redPaperUtil == null) {
                redPaperUtil = new RedPaperUtil(CompletionAcceptanceTaskActivity.this);
            }
            redPaperUtil.isCreateRewordOrder(CompletionAcceptanceTaskActivity.this, groupId, "17", com_acceptance_task_id);
            redPaperUtil.setOnRedPaperListener(new RedPaperUtil.OnRedPaperListener() {
                @Override
                public void onIsCreateRewordOrder(String data1, String message) {
                    UtilLog.e("tag", "走过创建");
                    // data1 must be numeric text, because Integer.parseInt throws
                    // NumberFormatException on anything else.
                    if (redPaperUtil.RESULT_CODe_OK == Integer.parseInt(data1)) {
                        UtilLog.e("tag", "可以创建");
                        redPaperUtil.context = CompletionAcceptanceTaskActivity.this.context;
                        redPaperUtil.showRedPaperPW(CompletionAcceptanceTaskActivity.this.context, ll_acceptance_child_task);
                    }
                }
            });
        }
    }

    /**
     * Pull-to-refresh and load-more are part of the listener interface but do nothing on this
     * screen.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
