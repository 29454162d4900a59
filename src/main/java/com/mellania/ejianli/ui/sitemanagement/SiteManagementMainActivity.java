package com.mellania.ejianli.ui.sitemanagement;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.SceneTaskLists;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.DataBaseUtil;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.SwipeItemLayout;
import com.mellania.ejianli.view.SwipeListView;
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
 * 现场管理的主界面
 */
public class SiteManagementMainActivity extends BaseActivity {


    private SwipeListView slv_today_tasks;//listview
    private TextView tv_submit;//提交
    private TextView tv_reason;//驳回原因
    private TextView tv_look;//查看
    private String reject_reason;//驳回原因
    private LinearLayout ll_all;
    private LinearLayout ll_reject_reason;
    private static final int ADDTEM = 1;
    private static final int TO_LOCATION = 2;

    private String status;

    //集合
    private List<SceneTaskLists.Task> taskLists = new ArrayList<SceneTaskLists.Task>();
    private SceneTaskLists sceneTaskLists;

    private ManagementAdapter managementAdapter;

    private String project_group_id;//单位工程id
    private String user_id;
    private String token;
    private String task_name;
    private Intent detailIntent;
    private String scene_task_id;//母模板id
    private String bao_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_site_management_main);
        //获取传入的参数
        fetchIntent();
        //绑定控件
        bindViews();
        //绑定点击事件
        bindListener();
        //初始化数据
        initData();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The add-template screen returns the new
        // scene_task_id. The list is only reloaded when that id is present, but the submit button
        // is shown either way.
        if (resultCode == RESULT_OK && requestCode == ADDTEM) {
            scene_task_id = data.getStringExtra("scene_task_id");
            UtilLog.e("tag", "scene_task_id:---" + scene_task_id);
            if (scene_task_id != null) {
                getData();//添加完模板后返回刷新界面
            }
            tv_submit.setVisibility(View.VISIBLE);

        } else if (requestCode == TO_LOCATION) {
            if (Util.isOPenLocation(context)) {
                startActivity(detailIntent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a scene task and a unit project id there is nothing to request, so only local
        // drafts are shown. Otherwise getData reloads the server rows and the drafts together.
        if (scene_task_id == null && project_group_id == null) {
            taskLists.clear();
            addLocalData();
        } else {
            getData();
        }

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // This local status is the int extra and hides the String field of the same name. Only -1
        // triggers a reload.
        int status = getIntent().getIntExtra("status", 0);
        scene_task_id = getIntent().getStringExtra("scene_task_id");
        if (status == -1) {
            UtilLog.e("tag", "scene_task_id--" + scene_task_id);
            getData();
        }
        tv_submit.setVisibility(View.VISIBLE);
    }

    /**
     * 拿到网络数据
     */
    private void getData() {

        //拿到请求网络的网址
        String url = ConstantUtils.getSceneTaskListsById;

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // scene_task_id is optional. project_group_id is always sent, even when null.
        if (scene_task_id != null) {
            params.addQueryStringParameter("scene_task_id", scene_task_id);
        }
        params.addQueryStringParameter("project_group_id", project_group_id);
        loadStart();

        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
                    String code = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (code.equals("200")) {
                        // Order matters here. The list is cleared, then local drafts are added
                        // through addLocalData, then the server tasks are appended. Drafts
                        // therefore always sit above server tasks, and nothing is listed twice.
                        taskLists.clear();
                        sceneTaskLists = JsonUtils.ToGson(msg, SceneTaskLists.class);
                        addLocalData();

                        taskLists.addAll(sceneTaskLists.taskLists);
                        // The server's scene_task_id replaces the local one. Later submits,
                        // template additions and reloads all use it.
                        scene_task_id = sceneTaskLists.scene_task_id;
                        if (taskLists != null && taskLists.size() > 0) {
                            // A finish of "3" means the task is waiting for review and "4" means
                            // it has passed. Both lock the submit button and set the right-hand
                            // button resource to 0. Any other value leaves submit enabled.
                            if ("3".equals(sceneTaskLists.finish)) {
                                tv_submit.setText("待审核");
                                tv_submit.setEnabled(false);
                                tv_submit.setBackgroundColor(getResources().getColor(R.color.bg_gray_change));
                                setRight1ResouceId(0);
                            } else if ("4".equals(sceneTaskLists.finish)) {
                                tv_submit.setText("已通过");
                                tv_submit.setEnabled(false);
                                tv_submit.setBackgroundColor(getResources().getColor(R.color.bg_gray_change));
                                setRight1ResouceId(0);
                            } else {
                                tv_submit.setEnabled(true);
                                tv_submit.setBackgroundColor(getResources().getColor(R.color.bg_red));
                            }
                            managementAdapter = new ManagementAdapter();
                            slv_today_tasks.setAdapter(managementAdapter);

                        } else {
                            // With no tasks at all, neither drafts nor server rows, submit stays
                            // disabled but may still be visible.
                            managementAdapter.notifyDataSetChanged();
                            tv_submit.setEnabled(false);
                            tv_submit.setBackgroundColor(getResources().getColor(R.color.bg_gray_change));
                        }


                        // This runs last, so it overrides the enabled state set above. The button
                        // is hidden when the project is flagged finished or when
                        // Util.isCurrentUnitIsJianli is false.
                        if (SpUtils.getInstance(context).getBoolean("PROJECT_IS_FINISH", false) || !Util.isCurrentUnitIsJianli(context)) {
                            tv_submit.setVisibility(View.GONE);
                        } else {
                            tv_submit.setVisibility(View.VISIBLE);
                        }


                    } else {
                        // Any errcode other than "200" hides submit and leaves the current list as
                        // it was.
                        tv_submit.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.imgmsg(context, "请检查网络", false);
                tv_submit.setVisibility(View.GONE);
            }
        });

    }

    private void addLocalData() {

        // Draft rows are created as inner Task instances of sceneTaskLists, so an instance must
        // exist even before the first server response.
        if (sceneTaskLists == null) {
            sceneTaskLists = new SceneTaskLists();
        }
        // 查询本地未提交的数据
        try {
            List<AddTelmplateCaChe> mydata = new ArrayList<AddTelmplateCaChe>();
            mydata = DataBaseUtil.getCacheList(context, AddTelmplateCaChe.class, project_group_id, "project_group_id");

            if (mydata != null && mydata.size() > 0) {
                UtilLog.e("tag", "mydata" + mydata.size());
            } else {
                UtilLog.e("tag", "mydata没有数据");
            }

            if (mydata != null && mydata.size() > 0) {
                for (int i = 0; i < mydata.size(); i++) {

                    // Only drafts cached by the current user are listed. A null user_id throws
                    // inside this try and is logged as a failed query.
                    if (user_id.equals(mydata.get(i).user_id)) {
                        SceneTaskLists.Task task = sceneTaskLists.new Task();
                        task.project_name = mydata.get(i).project_name;
                        task.template_name = mydata.get(i).template_name;
                        task.create_user_name = mydata.get(i).user_name;
                        task.addTelmplateCaChe = mydata.get(i);
                        task.result = mydata.get(i).address;
                        // A non-null id marks a row as a local draft. The draft badge, the submit
                        // warning and the delete branch all test it.
                        task.id = mydata.get(i).findKey;
                        task.bao_id = mydata.get(i).bao_id;
                        UtilLog.e("tag", "----" + mydata.get(i).project_name +
                                "--" +
                                mydata.get(i).template_name + "--" +
                                mydata.get(i).user_name + "--" +
                                mydata.get(i).local_id);
                        taskLists.add(task);
                    }

                }
                // This only refreshes an adapter that already exists. getData creates a new
                // adapter after adding the server rows.
                if (managementAdapter != null) {
                    managementAdapter.notifyDataSetChanged();
                }
            } else {
                UtilLog.e("tag", "查询本地完成,没有数据");
            }

        } catch (Exception e) {
            UtilLog.e("tag", "查询本地失败");
        }

    }

    /**
     * 初始化数据
     */
    private void initData() {

        //任务名称
        if (task_name != null) {
            setBaseTitle(task_name);
        } else {
            setBaseTitle("当日未提交");
        }

        managementAdapter = new ManagementAdapter();
        slv_today_tasks.setAdapter(managementAdapter);
        // Status "5" shows the reject-reason row, whose view button opens showRejectReason.
        if ("5".equals(status)) {
            tv_reason.setText("驳回原因");
            ll_reject_reason.setVisibility(View.VISIBLE); //显示驳回原因的线性
        } else {
            ll_reject_reason.setVisibility(View.GONE); //隐藏驳回原因的线性
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_submit: //提交
                // Counts the local drafts in the list. If there are any, the user must confirm,
                // because a successful submit deletes them. Cancel does nothing.
                int count = 0;
                for (int i = 0; i < taskLists.size(); i++) {
                    if (taskLists.get(i).id != null) {
                        count = count + 1;
                    }
                }
                if (count != 0) {

                    Util.showDialog(context, "当前有草稿未提交，继续提交将清除草稿", "取消", "提交", new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addSceneTask();

                        }
                    });
                } else {
                    addSceneTask();
                }


                break;
            case R.id.tv_look: //查看
                showRejectReason();
                break;
        }
    }

    /**
     * 显示驳回原因 的自定义popwindow
     */
    private void showRejectReason() {

        int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        final PopupWindow pw = new PopupWindow(context);
        pw.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // The popup takes 80% of the display width, for example 1080 px gives 864.
        pw.setWidth((int) (width * 0.8));

        View contentView = View.inflate(context, R.layout.pw_my_reject_reason, null);
        EditText edt_reject_reason = (EditText) contentView.findViewById(R.id.edt_reject_reason);
        edt_reject_reason.setText(reject_reason);
        // The reject reason is shown read-only.
        edt_reject_reason.setEnabled(false);
        //设置透明度
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // This dims the whole activity window behind the popup. The dismiss listener restores
        // alpha 1.0, so every way of closing the popup must dismiss it.
        params.alpha = 0.7f;
        getWindow().setAttributes(params);

        //设置布局
        pw.setContentView(contentView);
        //设置背景,使点击外部可以消失
        pw.setBackgroundDrawable(new BitmapDrawable());
        //设置可以获得焦点
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
        //设置显示的位置
        pw.showAtLocation(ll_all, Gravity.CENTER, 0, 0);
        //设置Popwindow消失的时候的监听器
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //设置了在popwiwndow消失的时候,恢复背景透明度
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(SiteManagementMainActivity.this, 1.0f);
            }
        });
    }

    private void addSceneTask() {
        String url = ConstantUtils.addSceneTask;
        HttpUtils httpUtils = new HttpUtils();

        RequestParams params = new RequestParams("UTF-8");
        params.addHeader("Authorization", token);
        params.addBodyParameter("project_group_id", project_group_id);

        // sceneTaskLists.status为"1"时才可以提交
        if ("1".equals(sceneTaskLists.status)) {
            params.addBodyParameter("scene_task_id", scene_task_id);

            final Dialog dialog = Util.createProgressDialog(context, "正在提交...");
            dialog.show();

            httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {

                    dialog.dismiss();

                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        String code = jsonObject.getString("errcode");
                        String msg = jsonObject.getString("msg");
                        if (code.equals("200")) {

                            ToastUtils.imgmsg(context, "成功", true);
                            tv_submit.setVisibility(View.VISIBLE);
                            tv_submit.setText("待审核");
                            tv_submit.setEnabled(false);
                            tv_submit.setBackgroundColor(getResources().getColor(R.color.bg_gray_change));
                            setRight1ResouceId(0);
                            // 提交成功后,清空本地的所有草稿
                            for (int i = 0; i < taskLists.size(); i++) {
                                if (taskLists.get(i).id != null) {
                                    AddTelmplateCaChe addTelmplateCaChe = new AddTelmplateCaChe();
                                    addTelmplateCaChe.bao_id = taskLists.get(i).bao_id;
                                    DataBaseUtil.deleteCache(context, AddTelmplateCaChe.class, taskLists.get(i).bao_id, "bao_id");
                                }
                            }
                            getData();
                        } else {
                            ToastUtils.imgmsg(context, msg, false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    dialog.dismiss();
                    ToastUtils.imgmsg(context, "提交失败", true);
                }
            });
        } else {
            ToastUtils.shortgmsg(context, "还有单位工程没有添加模板");
        }

    }

    /**
     * 添加模板
     */
    @Override
    public void onRight1Click() {
        super.onRight1Click();
        Intent intent = new Intent(context, ManageProjectListActivity.class);
        // Both ids are optional. The result comes back under ADDTEM and triggers the reload in
        // onActivityResult.
        if (scene_task_id != null) {
            intent.putExtra("scene_task_id", scene_task_id);
        }
        if (bao_id != null) {
            intent.putExtra("bao_id", bao_id);
        }
        startActivityForResult(intent, ADDTEM);
    }


    private void bindListener() {
        tv_submit.setOnClickListener(this);
        tv_look.setOnClickListener(this);
        slv_today_tasks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 打开现场管理的内容界面
                detailIntent = new Intent(context, TemplateDetailActivity.class);
                if (taskLists.get(position).scene_task_list_id != null) {
                    detailIntent.putExtra("scene_task_list_id", taskLists.get(position).scene_task_list_id);
                }
                // bao_id is only passed for local drafts. Server rows are identified by
                // scene_task_list_id.
                if (taskLists.get(position).id != null) {
                    detailIntent.putExtra("bao_id", taskLists.get(position).bao_id);
                }

                // The detail screen receives the whole task's finish value as its status, not a
                // per-row one.
                detailIntent.putExtra("status", sceneTaskLists.finish);
                detailIntent.putExtra("scene_task_id", sceneTaskLists.scene_task_id);
                if (taskLists.get(position).addTelmplateCaChe != null) {
                    detailIntent.putExtra("addTelmplateCaChe", taskLists.get(position).addTelmplateCaChe);
                }
                // The detail screen is opened only with location enabled. Otherwise the user is
                // sent to the settings with TO_LOCATION, and onActivityResult finishes the job.
                if (!Util.isOPenLocation(context)) {

                    Util.showDialog(context, "未开启手机定位", "取消", "去开启", null, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, TO_LOCATION);
                        }
                    });
                } else {
                    startActivity(detailIntent);
                }

            }
        });
    }

    static class ViewHolder { //普通布局
        public TextView tv_address, tv_template_name, tv_user_name, tv_time, tv_draft;
        public TextView tv_delete;
    }

    /**
     * 滑动展开的Adapter
     */
    private class ManagementAdapter extends BaseAdapter {
        public ManagementAdapter() {
            super();
        }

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
            // Ids are always 0. Rows are identified by position in taskLists.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View swipeItemLayout;
            // A new row builds a SwipeItemLayout with the item on the left and the delete menu on
            // the right. The holder is stored as its tag and reused with recycled views.
            if (convertView == null) {
                holder = new ViewHolder();
                View leftView = View.inflate(context, R.layout.item_site_management, null);
                View rightView = View.inflate(context, R.layout.item_site_management_right_menu, null);
                swipeItemLayout = new SwipeItemLayout(leftView, rightView, null, null);
                holder.tv_address = (TextView) swipeItemLayout.findViewById(R.id.tv_address);
                holder.tv_template_name = (TextView) swipeItemLayout.findViewById(R.id.tv_template_name);
                holder.tv_user_name = (TextView) swipeItemLayout.findViewById(R.id.tv_user_name);
                holder.tv_time = (TextView) swipeItemLayout.findViewById(R.id.tv_time);
                holder.tv_delete = (TextView) swipeItemLayout.findViewById(R.id.tv_delete);
                holder.tv_draft = (TextView) swipeItemLayout.findViewById(R.id.tv_draft);

                swipeItemLayout.setTag(holder);
            } else {
                swipeItemLayout = convertView;
                holder = (ViewHolder) swipeItemLayout.getTag();
            }
            // 项目已完成时不显示删除按钮
            if (SpUtils.getInstance(context).getBoolean("PROJECT_IS_FINISH", false)) {
                holder.tv_delete.setVisibility(View.GONE);
            } else {
                holder.tv_delete.setVisibility(View.VISIBLE);
            }

            holder.tv_address.setText(taskLists.get(position).project_name + "+" + taskLists.get(position).result);
            holder.tv_template_name.setText(taskLists.get(position).template_name);
            holder.tv_user_name.setText(taskLists.get(position).create_user_name);
            if (taskLists.get(position).insert_time != null) {
                // Keeps the first 17 characters of the parsed time. A shorter string would throw
                // StringIndexOutOfBoundsException.
                holder.tv_time.setText(TimeTools.parseTime(taskLists.get(position).insert_time).substring(0, 17));
            } else {
                holder.tv_time.setText("");
            }

            if (taskLists.get(position).id != null) {
                holder.tv_draft.setVisibility(View.VISIBLE);
            } else {
                holder.tv_draft.setVisibility(View.GONE);
            }


            // The listener is set again on every bind so it captures this row's current position
            // after recycling.
            holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A server row is only removed from the in-memory list, so the next getData
                    // brings it back. A draft is also deleted from the local cache by its findKey.
                    // Cache errors are swallowed and the row is removed anyway.
                    if (taskLists.get(position).scene_task_list_id != null) {

                        taskLists.remove(position);
                        managementAdapter.notifyDataSetChanged();
                    } else {
                        try {
                            AddTelmplateCaChe addTelmplateCaChe = new AddTelmplateCaChe();
                            addTelmplateCaChe.findKey = taskLists.get(position).id;
                            DataBaseUtil.deleteCache(context, AddTelmplateCaChe.class, addTelmplateCaChe.findKey);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        taskLists.remove(position);
                        managementAdapter.notifyDataSetChanged();
                    }

                }
            });

            return swipeItemLayout;
        }
    }

    private void bindViews() {
        slv_today_tasks = (SwipeListView) findViewById(R.id.slv_today_tasks);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_reason = (TextView) findViewById(R.id.tv_reason);
        tv_look = (TextView) findViewById(R.id.tv_look);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        ll_reject_reason = (LinearLayout) findViewById(R.id.ll_reject_reason);
    }

    private void fetchIntent() {
        // The ids and token come from shared preferences. The scene task, title, reject reason,
        // status and bao_id come from the launching intent.
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        user_id = SpUtils.getInstance(context).get("user_id", null);
        token = SpUtils.getInstance(context).get("token", null);
        scene_task_id = getIntent().getStringExtra("scene_task_id");
        task_name = getIntent().getStringExtra("task_name");
        reject_reason = getIntent().getStringExtra("reject_reason");
        status = getIntent().getStringExtra("status");
        bao_id = getIntent().getStringExtra("bao_id");

    }


}
