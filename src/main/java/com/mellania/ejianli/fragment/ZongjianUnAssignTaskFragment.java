package com.mellania.ejianli.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.TaskCodeResult;
import com.mellania.ejianli.bean.ZongjianAssignTaskResult;
import com.mellania.ejianli.listener.OnFragmentRefreshListener;
import com.mellania.ejianli.ui.jlhl.task.LinkTaskActivity;
import com.mellania.ejianli.ui.jlhl.task.ZongjianAssignTaskListActivity;
import com.mellania.ejianli.ui.jlhl.task.ZongjianTaskAssignActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.RedPaperUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.SwipeItemLayout;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

/**
 * 监理-未分配的任务的Fragment
 */
public class ZongjianUnAssignTaskFragment extends BaseFragment implements OnFragmentRefreshListener {

    private View view;
    private ZongjianAssignTaskListActivity activity;
    private ScrollView sv;
    // 质量类型
    private LinearLayout ll_zhiliang_top;
    private TextView tv_zhiliang;
    private ImageView iv_zhiliang_arrow;
    // 安全类型的
    private LinearLayout ll_anquan_top;
    private TextView tv_anquan;
    private ImageView iv_anquan_arrow;

    private LinearLayout ll_zhiliang_bottom;
    private ListView lv_zhiliang_task;
    private TextView tv_zhiliang_no_data;
    private LinearLayout ll_anquan_bottom;
    private ListView lv_anquan_task;
    private TextView tv_anquan_no_data;

    private ZongjianAssignTaskResult taskAssginResult;
    private List<ZongjianAssignTaskResult.UnassignTask> zhiliangList = new ArrayList<ZongjianAssignTaskResult.UnassignTask>();
    private List<ZongjianAssignTaskResult.UnassignTask> anquanList = new ArrayList<ZongjianAssignTaskResult.UnassignTask>();

    TaskAdapter mTaskAdapter1;
    TaskAdapter mTaskAdapter2;
    private final int TO_ASSIGN_TASK = 1;
    private Handler handler = new Handler();
    //红包弹窗的父布局
    private LinearLayout ll_content;
    //epc相关类型
    private LinearLayout ll_epc_type;
    private List<TaskCodeResult.Code> codeList;
    private TextView tv_task_kine_one, tv_task_kine_two, tv_task_kine_three, tv_task_kine_four, tv_task_kine_five;
    private String task_kind;


    @Override
    public View initView() {
        view = createViewLoad(R.layout.fragment_zongjian_unassign_task, 0, R.id.sv);
        activity = (ZongjianAssignTaskListActivity) getActivity();
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        return view;
    }

    //红包工具
    private RedPaperUtil redPaperUtil = new RedPaperUtil(context);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request is started from the host activity, so this runs only if that activity passes
        // the result on. jumpType and jumpPosition were recorded at the row click and select the
        // list that loses the assigned row.
        if (resultCode == Activity.RESULT_OK && requestCode == TO_ASSIGN_TASK) {
            if (jumpType == 1) {
                //将数据从list中删除
                mTaskAdapter1.remove(jumpPosition);
            } else if (jumpType == 2) {
                //将数据从list中删除
                mTaskAdapter2.remove(jumpPosition);
            }
            // Cleared so a later result without a new click carries no stale index.
            jumpPosition = -1;
            UtilLog.e("tag", "进入红包流程");
            if (data != null && data.getStringExtra("project_task_id") != null) {
                SpUtils sp = SpUtils.getInstance(context);
                String project_group_id = sp.get("project_group_id", null);
                // Always sent as "1" from this screen.
                String is_liangdian = "1";
                String project_task_id = null;
                if (data.getStringExtra("project_task_id") != null) {
                    project_task_id = data.getStringExtra("project_task_id");
                }
                // The red packet popup is shown later by the listener set in bindListeners, and
                // only if the server allows it.
                if (project_task_id != null)
                    redPaperUtil.isCreateRewordOrder(context, project_group_id, is_liangdian, project_task_id);
            }
        }
    }

    private int jumpPosition = -1; // 要跳转到另一个界面的项索引
    private int jumpType = -1; // 要跳转到另一个界面的项类型1：质量/监理  2：安全
    private void fetchIntent() {
        // The arguments must carry "taskAssginResult", because initDatas reads it without a null
        // check.
        taskAssginResult = (ZongjianAssignTaskResult) getArguments().getSerializable("taskAssginResult");
        // The default kind "1" matches the first filter tab.
        task_kind = "1";
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Each tab sets the kind, highlights itself and rebuilds both lists from the current
        // result.
        switch (v.getId()){
            case R.id.tv_task_kine_one:
                task_kind = "1";
                selectTvTaskType(tv_task_kine_one);
                initDatas();
                break;
            case R.id.tv_task_kine_two:
                task_kind = "2";
                selectTvTaskType(tv_task_kine_two);
                initDatas();
                break;
            case R.id.tv_task_kine_three:
                task_kind = "3";
                selectTvTaskType(tv_task_kine_three);
                initDatas();
                break;
            case R.id.tv_task_kine_four:
                task_kind = "4";
                selectTvTaskType(tv_task_kine_four);
                initDatas();
                break;
            case R.id.tv_task_kine_five:
                task_kind = "5";
                selectTvTaskType(tv_task_kine_five);
                initDatas();
                break;
        }
    }

    /**
     * 改变监理任务的类型
     */
    private void selectTvTaskType(TextView tv){
        // All five are reset first, so exactly one tab is red after every call.
        tv_task_kine_one.setTextColor(getResources().getColor(R.color.font_black));
        tv_task_kine_two.setTextColor(getResources().getColor(R.color.font_black));
        tv_task_kine_three.setTextColor(getResources().getColor(R.color.font_black));
        tv_task_kine_four.setTextColor(getResources().getColor(R.color.font_black));
        tv_task_kine_five.setTextColor(getResources().getColor(R.color.font_black));
        tv.setTextColor(getResources().getColor(R.color.bg_red));
    }

    /**
     * Rebuilds both lists from taskAssginResult. It runs again on every tab change and refresh, so
     * the lists are cleared first.
     */
    private void initDatas() {
        zhiliangList.clear();
        anquanList.clear();
        //是否显示epc类型筛选
        if (((ZongjianAssignTaskListActivity) getActivity()).getEpcShowSpiner()) {
            ll_epc_type.setVisibility(View.VISIBLE);
        } else {
            ll_epc_type.setVisibility(View.GONE);
        }
        // Safety tasks (task_code_attr_id 3) are never filtered by task_kind. Tasks with any attr
        // id other than 1 or 3 appear in neither list.
        if (taskAssginResult.notAssignedTasks != null && taskAssginResult.notAssignedTasks.size() > 0) {
            for (ZongjianAssignTaskResult.UnassignTask task : taskAssginResult.notAssignedTasks) {
                // 安全类型的任务
                if (task.task_code_attr_id == 3) {
                    anquanList.add(task);
                }
            }
        }
        if (taskAssginResult.notAssignedTasks != null && taskAssginResult.notAssignedTasks.size() > 0) {
            for (ZongjianAssignTaskResult.UnassignTask task : taskAssginResult.notAssignedTasks) {
                // 质量的任务
                if (task.task_code_attr_id == 1) {

                    // The kind filter applies only while the EPC type bar is shown. Otherwise
                    // every quality task is listed.
                    if (((ZongjianAssignTaskListActivity) getActivity()).getEpcShowSpiner()) {
                        // 类型与所选一致
                        if (task_kind.equals(task.task_kind)) {
                            zhiliangList.add(task);
                            continue;
                        }
                        // 选中第一类时，也包含未设置类型的任务
                        if ("1".equals(task_kind)) {
                            if (Util.stringParseInt(task.task_kind) == 0) {
                                zhiliangList.add(task);
                                continue;
                            }
                        }
                    } else {
                        zhiliangList.add(task);
                    }
                }
            }
        }
        if (zhiliangList.size() == 0) {
            tv_zhiliang_no_data.setVisibility(View.VISIBLE);
        } else {
            tv_zhiliang_no_data.setVisibility(View.GONE);
        }
        // A new adapter is made on each rebuild. mTaskAdapter1 and mTaskAdapter2 always refer
        // to the latest one, which onActivityResult removes from.
        mTaskAdapter1 = new TaskAdapter(context, zhiliangList);
        lv_zhiliang_task.setAdapter(mTaskAdapter1);

        if (anquanList.size() == 0) {
            tv_anquan_no_data.setVisibility(View.VISIBLE);
        } else {
            tv_anquan_no_data.setVisibility(View.GONE);
        }
        mTaskAdapter2 = new TaskAdapter(context, anquanList);
        lv_anquan_task.setAdapter(mTaskAdapter2);

        // Posted instead of called directly, so the scroll to the top runs after the lists
        // have taken their new adapters.
        handler.post(new Runnable() {
            @Override
            public void run() {
                sv.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    private void bindListeners() {
        ll_anquan_top.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only one of the two bottom sections is visible at a time, and the tapped header
                // turns red.
                ll_anquan_bottom.setVisibility(View.VISIBLE);
                ll_zhiliang_bottom.setVisibility(View.GONE);

                tv_anquan.setTextColor(context.getResources().getColor(R.color.font_red));
                tv_zhiliang.setTextColor(context.getResources().getColor(R.color.font_black));

            }
        });

        ll_zhiliang_top.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ll_anquan_bottom.setVisibility(View.GONE);
                ll_zhiliang_bottom.setVisibility(View.VISIBLE);


                tv_anquan.setTextColor(context.getResources().getColor(R.color.font_black));
                tv_zhiliang.setTextColor(context.getResources().getColor(R.color.font_red));

            }
        });

        lv_zhiliang_task.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Saved so onActivityResult can drop this row from the quality list once
                // assignment succeeds.
                jumpPosition = position;
                jumpType = 1;
                ZongjianAssignTaskResult.UnassignTask item = zhiliangList.get(position);
                Intent intent = new Intent(context, ZongjianTaskAssignActivity.class);
                intent.putExtra("isrepeated", item.isrepeated);
                intent.putExtra("task_name", item.name);
                intent.putExtra("project_task_id", item.project_task_id);
                // Only manager-added tasks (manager_added == 1) are sent as custom.
                if(item.manager_added == 1){
                    intent.putExtra("is_custom",true);
                }else{
                    intent.putExtra("is_custom",false);
                }
                activity.startActivityForResult(intent, TO_ASSIGN_TASK);
            }
        });

        lv_anquan_task.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Saved so onActivityResult can drop this row from the safety list.
                jumpPosition = position;
                jumpType = 2;
                ZongjianAssignTaskResult.UnassignTask item = anquanList.get(position);
                Intent intent = new Intent(context, ZongjianTaskAssignActivity.class);

                intent.putExtra("isrepeated", item.isrepeated);
                intent.putExtra("task_name", item.name);
                intent.putExtra("project_task_id", item.project_task_id);

                if(item.manager_added == 1){
                    intent.putExtra("is_custom",true);
                }else{
                    intent.putExtra("is_custom",false);
                }

                activity.startActivityForResult(intent, TO_ASSIGN_TASK);
            }
        });
        redPaperUtil.setOnRedPaperListener(new RedPaperUtil.OnRedPaperListener() {
            @Override
            public void onIsCreateRewordOrder(String isCreateRedPaper, String reason) {
                UtilLog.e("tag", "走过创建");
                Objects.requireNonNull(redPaperUtil);
                // isCreateRedPaper must be a decimal integer string, or parseInt throws. Only 1
                // shows the popup, and it is anchored in ll_content.
                if (1 == Integer.parseInt(isCreateRedPaper)) {
                    UtilLog.e("tag", "可以创建");
                    // The util was built during field initialization, which runs before initView.
                    // The current context is set again before the popup is shown.
                    redPaperUtil.context = context;
                    redPaperUtil.showRedPaperPW(context, ll_content);
                }
            }
        });

        // These taps go to this fragment's onClick, which switches on the view id.
        tv_task_kine_one.setOnClickListener(this);
        tv_task_kine_two.setOnClickListener(this);
        tv_task_kine_three.setOnClickListener(this);
        tv_task_kine_four.setOnClickListener(this);
        tv_task_kine_five.setOnClickListener(this);
    }

    private void bindViews() {

        sv = (ScrollView) view.findViewById(R.id.sv);

        //--------质量------------
        ll_zhiliang_top = (LinearLayout) view.findViewById(R.id.ll_zhiliang_top);
        tv_zhiliang = (TextView) view.findViewById(R.id.tv_zhiliang);
        iv_zhiliang_arrow = (ImageView) view.findViewById(R.id.iv_zhiliang_arrow);

        //-------安全-------------
        ll_anquan_top = (LinearLayout) view.findViewById(R.id.ll_anquan_top);
        tv_anquan = (TextView) view.findViewById(R.id.tv_anquan);
        iv_anquan_arrow = (ImageView) view.findViewById(R.id.iv_anquan_arrow);

        //-------质量部分-------
        ll_zhiliang_bottom = (LinearLayout) view.findViewById(R.id.ll_zhiliang_bottom);
        lv_zhiliang_task = (ListView) view.findViewById(R.id.lv_zhiliang_task);
        tv_zhiliang_no_data = (TextView) view.findViewById(R.id.tv_zhiliang_no_data);
        //-------安全部分-------
        ll_anquan_bottom = (LinearLayout) view.findViewById(R.id.ll_anquan_bottom);
        lv_anquan_task = (ListView) view.findViewById(R.id.lv_anquan_task);
        tv_anquan_no_data = (TextView) view.findViewById(R.id.tv_anquan_no_data);
        ll_content = (LinearLayout) view.findViewById(R.id.ll_content);

        ll_epc_type = (LinearLayout) view.findViewById(R.id.ll_epc_type);

        tv_task_kine_one = (TextView) view.findViewById(R.id.tv_task_kine_one);
        tv_task_kine_two = (TextView) view.findViewById(R.id.tv_task_kine_two);
        tv_task_kine_three = (TextView) view.findViewById(R.id.tv_task_kine_three);
        tv_task_kine_four = (TextView) view.findViewById(R.id.tv_task_kine_four);
        tv_task_kine_five = (TextView) view.findViewById(R.id.tv_task_kine_five);
    }

    private class TaskAdapter extends BaseListAdapter<ZongjianAssignTaskResult.UnassignTask> {

        private BitmapUtils bitmapUtils = null;

        public TaskAdapter(Context context, List<ZongjianAssignTaskResult.UnassignTask> list) {
            super(context, list);
            // Rows without a loaded image fall back to the same drawable, both while loading and
            // after a failure.
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
        }

        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {

                holder = new ViewHolder();
                View frontView = inflater.inflate(R.layout.item_zongjian_new_assigned_task_left, null);

                View rightView = inflater.inflate(R.layout.item_zongjian_assigned_task_right, null);

                // The row is a SwipeItemLayout built from a front view and a right view. The
                // holder's views are looked up through the wrapper.
                convertView = new SwipeItemLayout(frontView, rightView, null, null);
                holder.tv_custom_task = (TextView) convertView.findViewById(R.id.tv_custom_task);
                holder.tv_task_name = (TextView) convertView.findViewById(R.id.tv_task_name);
                holder.tv_repeat_task = (TextView) convertView.findViewById(R.id.tv_repeat_task);
                holder.tv_can_zhuaqu = (TextView) convertView.findViewById(R.id.tv_can_zhuaqu);
                holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
                holder.tv_guanlian = (TextView) convertView.findViewById(R.id.tv_guanlian);
                holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.ll_left_parent = (LinearLayout) convertView.findViewById(R.id.ll_left_parent);
                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            // Listeners below are set again on every bind, so a recycled row acts on the task now
            // at this position.
            final ZongjianAssignTaskResult.UnassignTask task = list.get(position);
            // 自定义任务标识
            if (task.manager_added == 1) {
                holder.tv_custom_task.setVisibility(View.VISIBLE);
            } else {
                holder.tv_custom_task.setVisibility(View.GONE);
            }

            holder.tv_task_name.setText(task.name);
            //可以抓取
            if (task.can_enginner_grab == 1) {
                holder.tv_can_zhuaqu.setVisibility(View.VISIBLE);
            } else {
                holder.tv_can_zhuaqu.setVisibility(View.GONE);
            }
            //重要任务显示星标
            String is_important = task.important + "";
            if ("1".equals(is_important)) {
                holder.iv_icon.setBackgroundResource(R.drawable.task_star_icon);
            } else {
                holder.iv_icon.setBackgroundResource(R.drawable.circle_grey_icon);
            }
            String isrepeated = task.isrepeated + "";
            if ("1".equals(isrepeated)) {
                holder.tv_repeat_task.setText("重复任务");
            } else {
                holder.tv_repeat_task.setText("单次任务");
            }
            holder.tv_guanlian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int code_attr_id = task.task_code_attr_id;
                    // 仅进度、安全、计量任务可以关联
                    if (code_attr_id == 2 || code_attr_id == 3 || code_attr_id == 4) {

                        Intent intent = new Intent(context, LinkTaskActivity.class);
                        intent.putExtra("code_attr_id", code_attr_id + "");
                        intent.putExtra("task_name", task.name + "");
                        startActivity(intent);
                    } else {
                        ToastUtils.shortgmsg(context, "仅进度、安全、计量任务可以关联");
                    }
                }
            });

            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //只能删除自定义的任务
                    if (task.manager_added == 1) {
                        deleteTask(task.project_task_id);
                    } else {
                        ToastUtils.shortgmsg(context, "只能删除自定义任务");
                    }
                }
            });
            return convertView;
        }

        /**
         * The row is removed by index from the adapter's list. The position must be valid for that
         * list.
         */
        public void remove(final int position) {
            //将数据从list中删除
            list.remove(position);
            //通知数据被删除
            notifyDataSetChanged();
        }

        class ViewHolder {
            private TextView tv_task_name, tv_repeat_task, tv_custom_task, tv_delete, tv_guanlian, tv_can_zhuaqu;
            private ImageView iv_icon;
            private LinearLayout ll_left_parent;
        }
    }

    @Override
    public void onRefreshFragment(List<Object> datas) {
        // datas must have a ZongjianAssignTaskResult at index 0, or the cast or get throws.
        taskAssginResult = (ZongjianAssignTaskResult) datas.get(0);
        //刷新数据
        initDatas();
    }

    /**
     * 删除自定义任务
     *
     * @param project_task_id
     */
    private void deleteTask(String project_task_id) {
        // The dialog is dismissed on both failure and success, so it never outlives the request.
        final Dialog dialog = Util.createProgressDialog(context, "正在删除...");
        dialog.show();
        RequestParams params = new RequestParams();
        SpUtils sp = SpUtils.getInstance(context);
        String token = sp.get("token", null);
        // The stored token is sent as the Authorization header as it is. If no token is stored,
        // the value passed is null.
        params.addHeader("Authorization", token);
        Gson gson = new Gson();
        HttpUtils utils = new HttpUtils();
        // The task id is added to the path of the delete endpoint. For example, id 57 gives
        // deleteCustomTask + "/57".
        utils.send(HttpRequest.HttpMethod.DELETE, ConstantUtils.deleteCustomTask + "/" + project_task_id, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String message) {
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                loadSuccess();
                try {
                    JSONObject js = new JSONObject(responseInfo.result);

                    // Success is decided by errcode "200" in the body, not by the HTTP status. A
                    // missing key throws into the catch, so the user sees no message.
                    String errcode = js.getString("errcode");
                    String msg = js.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, "删除成功");
                        // No row is removed here. The host activity is notified with a null value
                        // instead.
                        activity.SendMessageValue(null);
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
