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

public class CompletionAcceptanceLookTaskActivity extends BaseActivity implements XListView.IXListViewListener {

    private String name, token, com_acceptance_plan_id, project_group_id, manager_id, url;
    private int task_id, status;

    private SwipeListView lv_acceptance_child_task;
    private AcceptanceAdapter acceptanceAdapter;

    private int authorization;
    private int from_myTask = 2;

    private LinearLayout ll_acceptance_child_task;
    private String planStatus;
    private int iscode = 0;
    private int com_acceptance_task_item_id = -1;
    private int com_acceptance_task_id;
    /**
     * These are the request codes for child screens. Codes 1 to 3 each lead to a refresh in
     * onActivityResult.
     */
    private int TO_DETAILS = 1;
    private int TO_ASSIGIN = 2;
    private int TO_MORE_ASSIGIN = 3;
    private String node_id;
    private int TO_CHOOSE_NOTE = 4;
    private String local_user_id;
    private TextView tv_close;
    private String com_acceptance_id;
    private CompletionAcceptanceInfo completionAcceptanceInfo;
    private List<CompletionAcceptanceInfo.MsgEntity.TaskEntity> taskLists = new ArrayList<>();
    private String projectId;
    private String task_name;
    private RedPaperUtil redPaperUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // fetchIntent must run before bindView because bindView uses name as the title. No data is
        // loaded here; onResume does the first fetch.
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_acceptance_child_task);
        fetchIntent();
        bindView();
        bindListener();
    }


    /**
     * Loads the plan's tasks with task_status 2 into taskLists. The list is replaced only when the
     * server returns a non-empty taskList. An empty list or a non-200 errcode shows the no-data
     * state and keeps the old contents.
     */
    private void getData() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        url = ConstantUtils.getComAccAllTaskOfPlan;

        requestParams.addQueryStringParameter("com_acceptance_plan_id", "" + com_acceptance_plan_id);
        requestParams.addQueryStringParameter("task_status", "2");
        UtilLog.i("url",url);
        requestParams.addHeader("Authorization", token);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                loadStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.i("TasklistF", msg.toString());
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("TasklistS", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    // errcode is compared as the string "200", not as a number.
                    if (errcode.equals("200")) {
                        completionAcceptanceInfo = new CompletionAcceptanceInfo();
                        completionAcceptanceInfo = JsonUtils.ToGson(responseInfo.result, CompletionAcceptanceInfo.class);

                        if (Util.isListNotNull(completionAcceptanceInfo.getMsg().taskList)) {
                            loadSuccess();
                            // The contents are swapped in place because the adapter reads
                            // taskLists directly for count, items and views.
                            taskLists.clear();
                            taskLists.addAll(completionAcceptanceInfo.getMsg().taskList);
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
        tv_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_close:
                getDealData();
                break;
            default:
                break;
        }
    }

    /**
     * 点击关闭按钮的时候先判断是否这个计划下面没有正在执行的任务
     */
    private void getDealData() {

        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("com_acceptance_plan_id", "" + this.com_acceptance_plan_id);
        HttpHandler<String> httpHandlers = httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getComAccTaskCountOfPlan, requestParams, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                loadSuccess();
                try {
                    JSONObject jsonobj = new JSONObject(info.result);
                    String errcode = jsonobj.getString("errcode");
                    String msg = jsonobj.getString("msg");
                    UtilLog.e("tag", info.result.toString());
                    if (errcode.equals("200")) {
                        // The msg field of this response is itself a JSON object, so it is parsed
                        // a second time to get the counts.
                        JSONObject jsonObject = new JSONObject(msg);
                        String finished_count = jsonObject.getString("finished_count");
                        String executing_count = jsonObject.getString("executing_count");
                        String not_assign_count = jsonObject.getString("not_assign_count");
                        if (Util.parseInt(executing_count) > 0) {
                            Util.showDialog(context, "提示", "是否关闭计划，同时关闭所有未销项的任务", "取消", "确实", null, new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    closeNetData();

                                }
                            });
                        } else {
                            closeNetData();
                        }

                    } else {
                        ToastUtils.show(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        addXUtilThread(httpHandlers);
    }

    /**
     * Closes the plan by posting a JSON body holding only com_acceptance_plan_id.
     */
    private void closeNetData() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        final Map<String, String> params = new HashMap<>();
        params.put("com_acceptance_plan_id", com_acceptance_plan_id);
        try {
            requestParams.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(params)));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在添加...");
        dialog.dismiss();
        HttpHandler<String> httpHandlers = httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.updateComAccPlanToClose, requestParams, new RequestCallBack<String>() {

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
            public void onSuccess(ResponseInfo<String> info) {
                dialog.dismiss();
                try {
                    JSONObject jsonobj = new JSONObject(info.result);
                    String errcode = jsonobj.getString("errcode");
                    String msg = jsonobj.getString("msg");
                    UtilLog.e("tag", info.result.toString());
                    if (errcode.equals("200")) {
                        ToastUtils.show("关闭成功");
                        // On success the caller gets RESULT_OK together with its own launching
                        // intent, then this screen finishes.
                        setResult(RESULT_OK, getIntent());
                        CompletionAcceptanceLookTaskActivity.this.finish();
                    } else {
                        ToastUtils.show(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        addXUtilThread(httpHandlers);
    }


    private void bindView() {
        ll_acceptance_child_task = (LinearLayout) findViewById(R.id.ll_acceptance_child_task);
        lv_acceptance_child_task = (SwipeListView) findViewById(R.id.lv_acceptance_child_task);
        tv_close = (TextView) findViewById(R.id.tv_close);
        acceptanceAdapter = new AcceptanceAdapter();
        lv_acceptance_child_task.setAdapter(acceptanceAdapter);
        setBaseTitle(name);
        tv_close.setVisibility(View.VISIBLE);

        Util.isCurrentUnitIsCustomer(this);
    }

    /**
     * Missing extras fall back to defaults: iscode 0, com_acceptance_task_item_id -1 and
     * authorization 0. Token and user id come from SpUtils and may be null.
     */
    private void fetchIntent() {
        token = SpUtils.getInstance(context).getString("token", null);
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        com_acceptance_plan_id = intent.getStringExtra("com_acceptance_plan_id");
        com_acceptance_id = intent.getStringExtra("com_acceptance_id");
        project_group_id = intent.getStringExtra("project_group_id");
        manager_id = intent.getStringExtra("manager_id");
        planStatus = intent.getStringExtra("planStatus");
        iscode = intent.getIntExtra("iscode", 0);
        com_acceptance_task_item_id = intent.getIntExtra("com_acceptance_task_item_id", -1);
        authorization = intent.getIntExtra("authorization", 0);
        UtilLog.e("tag", "node_id:" + node_id + "authorization:" + authorization);
        local_user_id = SpUtils.getInstance(context).get("user_id", null);
    }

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

        @SuppressWarnings("deprecation")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            View view;
            // Each new row wraps the content view and the swipe menu view in a SwipeItemLayout.
            // The holder is tagged on that wrapper, so reused rows must come back as the wrapper.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                View contentView = View.inflate(context, R.layout.item_acceptance_child_task, null);
                View menuView = View.inflate(context, R.layout.item_choose_plan, null);
                SwipeItemLayout swipeItemLayout = new SwipeItemLayout(contentView, menuView, null, null);
                view = swipeItemLayout;

                viewHolder.tv_name_acceptance = (TextView) swipeItemLayout.findViewById(R.id.tv_name_acceptance);
                viewHolder.tv_status = (TextView) swipeItemLayout.findViewById(R.id.tv_status);
                viewHolder.tv_delete_unit = (TextView) swipeItemLayout.findViewById(R.id.tv_delete_unit);
                viewHolder.iv_istask_pre_task = (ImageView) swipeItemLayout.findViewById(R.id.iv_istask_pre_task);
                viewHolder.iv_type = (ImageView) swipeItemLayout.findViewById(R.id.iv_type);
                viewHolder.iv_exe = (ImageView) swipeItemLayout.findViewById(R.id.iv_exe);
                swipeItemLayout.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                view = convertView;
            }

            // Repeat tasks whose repeat count is 0 are forced back to status 0 before anything
            // reads the status. Rows 343 and 402 read it later, so this must stay first. It makes
            // such a row show "未分配" and, if it is also custom, shows the delete button.
            if (taskLists.get(position).getIs_repeate() == 1 && taskLists.get(position).getRepeat() == 0) {
                taskLists.get(position).setStatus(0);
            }
            viewHolder.tv_name_acceptance.setText(taskLists.get(position).getName());

            int status = taskLists.get(position).getStatus();
        CompletionAcceptanceInfo.MsgEntity.TaskEntity.TaskCountBean task_count =    taskLists.get(position).task_count;
            String is_node = taskLists.get(position).getIs_node();
            // The exe badge is set only for task rows (is_node "0"). A custom task takes priority
            // over a repeat task when choosing the icon.
            if ("0".equals(is_node)) {
                if (taskLists.get(position).getIs_custome() == 1) {
                    viewHolder.iv_exe.setVisibility(View.VISIBLE);
                    Glide.with(activity).load(R.drawable.icon_mine_exe).into(viewHolder.iv_exe);
                } else if (taskLists.get(position).getIs_repeate() == 1) {
                    viewHolder.iv_exe.setVisibility(View.VISIBLE);
                    Glide.with(activity).load(R.drawable.icon_task_repetition).into(viewHolder.iv_exe);
                } else {
                    viewHolder.iv_exe.setVisibility(View.GONE);
                }
            }


            // Node rows take their state from task_count, not from status. With nothing executing
            // and nothing finished the row is not started (1). With nothing not started and
            // nothing executing it is finished (3). Anything else counts as in progress (2).
            // Examples: executing 0, finished 0, not_started 4 gives 1; executing 0, finished 3,
            // not_started 0 gives 3; all three 0 falls into the first branch and gives 1.
            if ("1".equals(is_node)) {
                if (task_count.executing == 0 && task_count.finished == 0) {
                    showIcon(1, is_node, viewHolder);
                } else if (task_count.not_started == 0 && task_count.executing == 0) {
                    showIcon(3, is_node, viewHolder);
                } else {
                    showIcon(2, is_node, viewHolder);
                }
            } else {
                // Task status codes 0 to 5 map to fixed labels. Codes 1 to 4 share the in-progress
                // style and 5 uses the finished style. Any other value leaves the label and
                // colours as they were on the reused row.
                switch (status) {

                    case 0:

                        viewHolder.tv_status.setText("未分配");
                        showIcon(1, is_node, viewHolder);
                        break;
                    case 1:
                        viewHolder.tv_status.setText("已分配");
                        showIcon(2, is_node, viewHolder);
                        break;
                    case 2:

                        viewHolder.tv_status.setText("进行中");
                        showIcon(2, is_node, viewHolder);

                        break;
                    case 3:
                        viewHolder.tv_status.setText("待确认");
                        showIcon(2, is_node, viewHolder);
                        break;
                    case 4:
                        viewHolder.tv_status.setText("已驳回");
                        showIcon(2, is_node, viewHolder);
                        break;
                    case 5:
                        viewHolder.tv_status.setText("已确认");
                        showIcon(3, is_node, viewHolder);
                        break;
                    default:
                        break;

                }
            }
            // Deletion is offered only for custom tasks still at status 0, including repeat tasks
            // reset to 0 above.
            if (taskLists.get(position).getStatus() == 0 && taskLists.get(position).getIs_custome() == 1) {
                viewHolder.tv_delete_unit.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_delete_unit.setVisibility(View.GONE);
            }
            // A new listener is attached on every bind so it captures this row's current position
            // rather than the one the recycled view had before.
            viewHolder.tv_delete_unit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeletePW();
                }

                private void showDeletePW() {
                    Util.showDialog(context, "确认删除?", "取消", "确定", new DialogButtonOnClickListener() {

                        @Override
                        public void onClick(View v) {
                        }
                    }, new DialogButtonOnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The task id is read when the user confirms, by position, not when
                            // the dialog opens.
                            deleteUnit(position, taskLists.get(position).getCom_acceptance_task_id() + "");
                        }
                    });
                }
            });

            return view;
        }

        /**
         * The status argument here is a display state: 1 not started, 2 in progress, 3 finished.
         * Other values change nothing. Node rows hide the status text with INVISIBLE, so its space
         * is kept, and show the pre-task image. Task rows do the reverse.
         */
        private void showIcon(int status, String is_node, ViewHolder viewHolder) {
            switch (status) {
                case 1:
                    viewHolder.tv_status.setTextColor(getResources().getColor(R.color.state565656_no_start));
                    viewHolder.tv_name_acceptance.setTextColor(getResources().getColor(R.color.state565656_no_start));
                    if ("1".equals(is_node)) {
                        viewHolder.tv_status.setVisibility(View.INVISIBLE);
                        viewHolder.iv_istask_pre_task.setVisibility(View.VISIBLE);
                        Glide.with(activity).load(R.drawable.icon_node_no_start).into(viewHolder.iv_type);
                    } else {
                        viewHolder.tv_status.setVisibility(View.VISIBLE);
                        viewHolder.iv_istask_pre_task.setVisibility(View.INVISIBLE);
                        Glide.with(activity).load(R.drawable.icon_task_no_start).into(viewHolder.iv_type);
                    }
                    break;
                case 2:
                    viewHolder.tv_status.setTextColor(getResources().getColor(R.color.state46bf20_doing));
                    viewHolder.tv_name_acceptance.setTextColor(getResources().getColor(R.color.state46bf20_doing));
                    if ("1".equals(is_node)) {
                        viewHolder.tv_status.setVisibility(View.INVISIBLE);
                        viewHolder.iv_istask_pre_task.setVisibility(View.VISIBLE);
                        Glide.with(activity).load(R.drawable.icon_node_doing).into(viewHolder.iv_type);
                    } else {
                        viewHolder.tv_status.setVisibility(View.VISIBLE);
                        viewHolder.iv_istask_pre_task.setVisibility(View.INVISIBLE);
                        Glide.with(activity).load(R.drawable.icon_task_dong).into(viewHolder.iv_type);
                    }
                    break;
                case 3:
                    viewHolder.tv_status.setTextColor(getResources().getColor(R.color.state337bcd_end));
                    viewHolder.tv_name_acceptance.setTextColor(getResources().getColor(R.color.state337bcd_end));
                    if ("1".equals(is_node)) {
                        viewHolder.tv_status.setVisibility(View.INVISIBLE);
                        viewHolder.iv_istask_pre_task.setVisibility(View.VISIBLE);
                        Glide.with(activity).load(R.drawable.icon_node_end).into(viewHolder.iv_type);
                    } else {
                        viewHolder.tv_status.setVisibility(View.VISIBLE);
                        viewHolder.iv_istask_pre_task.setVisibility(View.INVISIBLE);
                        Glide.with(activity).load(R.drawable.icon_task_end).into(viewHolder.iv_type);
                    }
                    break;
            }
        }
    }

    static class ViewHolder {
        public TextView tv_name_acceptance;
        public TextView tv_status;
        public TextView tv_delete_unit;
        public ImageView iv_istask_pre_task;
        public ImageView iv_type;
        public ImageView iv_exe;
    }

    /**
     * Deletes a custom task by putting its id in the URL path, with no body. On success the row is
     * removed by the position captured when it was bound.
     */
    private void deleteUnit(final int position, String task_id) {
        final Dialog dialog = Util.createProgressDialog(context, "正在删除");
        String url = ConstantUtils.deleteComAccTaskCustome + "/" + task_id;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);

        dialog.show();

        httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {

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
     * Clears the list before fetching, so a failed reload leaves it empty.
     */
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        taskLists.clear();
        getData();
    }

    /**
     * Fetches on every resume, including the first display, so returning from any child screen
     * also refreshes the list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }


    /**
     * Opens the multi-assign screen for this plan with task_status 1, is_again 0 and more 1. Its
     * result returns under TO_MORE_ASSIGIN (3).
     */
    @Override
    public void onRight1Click() {

        Log.i("addclick", "加号被点击了");

        super.onRight1Click();

        Intent intent = new Intent(this, MoreTaskAssignActivity.class);
        intent.putExtra("com_acceptance_plan_id", "" + com_acceptance_plan_id);
        intent.putExtra("project_group_id", project_group_id);
        intent.putExtra("task_status", 1);
        intent.putExtra("is_again", 0);
        intent.putExtra("more", 1);
        startActivityForResult(intent, TO_MORE_ASSIGIN);
    }

    @Override
    public void onRight2Click() {
        Log.i("addclick", "加号被点击了2222");
        showAddTask();
    }

    //添加任务
    private void showAddTask() {
        PopupWindow pw_add_custom_task;
        pw_add_custom_task = new PopupWindow(context);
        final PopupWindow finalPw = pw_add_custom_task;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        int width = wm.getDefaultDisplay().getWidth(); // 宽度
        pw_add_custom_task.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_add_custom_task.setWidth((int) (width * 0.8f));
        View pwView = View.inflate(context, R.layout.pw_add_custom_task, null);
        final EditText edt_add_custom_task = (EditText) pwView.findViewById(R.id.edt_add_custom_task);
        //取消
        Button tv_cancle_add_custom = (Button) pwView.findViewById(R.id.tv_cancle_add_custom);
        //提交
        Button tv_submit_add_custom = (Button) pwView.findViewById(R.id.tv_submit_add_custom);
        Util.setScreenAlpha(this, 0.7f);
        pw_add_custom_task.setContentView(pwView);
        // A non-null background together with focusable and outsideTouchable lets outside taps and
        // the back key dismiss the popup.
        pw_add_custom_task.setBackgroundDrawable(new BitmapDrawable());
        pw_add_custom_task.setFocusable(true);
        pw_add_custom_task.setOutsideTouchable(true);

        pw_add_custom_task.showAtLocation(ll_acceptance_child_task,
                Gravity.CENTER, 0,
                0);
        pw_add_custom_task.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.setScreenAlpha(CompletionAcceptanceLookTaskActivity.this, 1f);
            }
        });

        tv_cancle_add_custom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (finalPw.isShowing()) {
                    finalPw.dismiss();
                }
            }
        });

        tv_submit_add_custom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only a fully empty name is rejected. A name made only of spaces is accepted as
                // typed.
                if (!edt_add_custom_task.getText().toString().isEmpty()) {
                    task_name = edt_add_custom_task.getText().toString();
                    String url = ConstantUtils.addComAccTaskCustome;
                    Map<String, Object> params = new HashMap<String, Object>();

                    params.put("project_group_id", project_group_id);
                    params.put("task_name", task_name);

                    params.put("com_acceptance_id", com_acceptance_id);
                    params.put("com_acceptance_plan_id", com_acceptance_plan_id);
                    // node_id is sent only when iscode is 1, and its value is
                    // com_acceptance_task_item_id, which can be the default -1.
                    if (iscode == 1) {
                        params.put("node_id", com_acceptance_task_item_id);
                    }

                    HttpUtils httpUtils = new HttpUtils();
                    RequestParams entity = new RequestParams();
                    entity.addHeader("Authorization", token);
                    ObjectMapper obj = new ObjectMapper();
                    try {
                        String jsonTxt = obj.writeValueAsString(params);


                        // The body is encoded as UTF-8 so that non-ASCII task names reach the
                        // server intact.
                        entity.setBodyEntity(new StringEntity(jsonTxt.toString(), "UTF-8"));
                        entity.setHeader("Accept", "application/json");
                        entity.setHeader("Content-Type", "application/json");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    final Dialog dialog = Util.createProgressDialog(context, "正在提交");
                    httpUtils.send(HttpRequest.HttpMethod.POST, url, entity, new RequestCallBack<String>() {

                        @Override
                        public void onStart() {
                            super.onStart();
                            dialog.show();
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            dialog.dismiss();
                            CompletionAcceptanceLookTaskActivity.this.finish();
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
                                    // Dismissing the popup here also restores screen alpha through
                                    // the dismiss listener. The list is then reloaded to show the
                                    // new task.
                                    finalPw.dismiss();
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

        // A RESULT_OK from the details, single-assign or multi-assign screens refreshes the list.
        if (((requestCode == TO_DETAILS) && (resultCode == RESULT_OK)) || ((requestCode == TO_ASSIGIN) && (resultCode == RESULT_OK)) || ((requestCode == TO_MORE_ASSIGIN) && (resultCode == RESULT_OK))) {
            getData();
        }
        //TO_ASSIGIN
        if (((requestCode == TO_ASSIGIN) && (resultCode == 666)) || ((requestCode == TO_MORE_ASSIGIN) && (resultCode == 666))) {
            getData();
            String task_id = data.getStringExtra("com_acceptance_task_id");
            UtilLog.e("tag", "进入红包流程");

            // This project_group_id comes from SpUtils, not from the intent extra stored in the
            // field.
            String id = SpUtils.getInstance(this).get("project_group_id", null);
            // One RedPaperUtil is created lazily and reused. Its listener is replaced on each 666
            // result.
            if (redPaperUtil == null) {
                redPaperUtil = new RedPaperUtil(this);
            }
            redPaperUtil.isCreateRewordOrder(this, id, "17", task_id);
            redPaperUtil.setOnRedPaperListener(new RedPaperUtil.OnRedPaperListener() {
                @Override
                public void onIsCreateRewordOrder(String is_code, String errmsg) {
                    UtilLog.e("tag", "走过创建");
                    // is_code must be a numeric string, because Integer.parseInt throws on null or
                    // on any other text. Only the value 1 opens the red-packet popup, anchored to
                    // the root layout.
                    if (1 == Integer.parseInt(is_code)) {
                        UtilLog.e("tag", "可以创建");
                        redPaperUtil.context = context;
                        redPaperUtil.showRedPaperPW(context, ll_acceptance_child_task);
                    }

                }
            });
        }
    }

}
