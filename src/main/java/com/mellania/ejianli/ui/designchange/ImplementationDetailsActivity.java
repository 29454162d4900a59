package com.mellania.ejianli.ui.designchange;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.bean.GetBqqTaskUsersInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UserTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：设计变更里的执行列表
 */
public class ImplementationDetailsActivity extends BaseActivity {

    private ListView lv_implementation_details;
    private ImplementationAdapter implementationAdapter;

    private String bqq_task_id; //设计变更通知单ID
    private String project_group_id; //项目主项ID
    private String bqq_main_task_id; //主任务id
    private String approver_id; //审核人
    private String status; //状态
    private String finish_post; //是否最后一环节验收
    private String post1; //制单人
    private String post2; //验收人

    private String token;
    private String executor_level = "1"; //执行者级别
    private String parent_task_user_id;
    private String bqq_task_name;
    private String critical; //是否是关键变更 0否 1是
    private TextView tv_suspension;
    private TextView tv_complete;
    private LinearLayout ll_caozuo;
    private List<GetBqqTaskUsersInfo.TaskUsers> taskUsers = new ArrayList<GetBqqTaskUsersInfo.TaskUsers>();
    /**
     * 1 = normal list, 2 = multi-select; only these two values change the row behaviour.
     */
    private int listview_state = 1; //1: listview默认状态 2：listview复选状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_implementation_details);
        fetchIntent();
        bindViews();
        bindListener();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();

        // Sends the ids of the executors already listed, so the assign screen knows who is already
        // on the task.
        List<String> userIds = new ArrayList<String>();
        for (int i = 0; i < taskUsers.size(); i++) {
            userIds.add(taskUsers.get(i).executor_id);
        }
        Intent intent = new Intent(context, AssignChangeTaskActivity.class);
        intent.putExtra("bqq_task_id", bqq_task_id);
        intent.putExtra("project_group_id", project_group_id);
        // critical is forwarded only when it is "0". For "1", or when it is absent, the extra is
        // left out.
        if(critical!=null&&critical.equals("0")){
            intent.putExtra("critical", critical);
        }
        intent.putExtra("userIds", (Serializable) userIds);
        intent.putExtra("unitKind", "1");
        Log.i("bqq_task_id", bqq_task_id + "--" + project_group_id + "--" + userIds+"--"+critical);
        startActivityForResult(intent, ASSIGN_TASK);
    }

    /**
     * Request codes that onActivityResult uses to tell the assign screen apart from a row's detail
     * screen.
     */
    private final int ASSIGN_TASK = 2;
    private final int UPLOAD_TASK = 3;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // After assigning, finish_post becomes "1" and the "分配" action is cleared, so
            // assignment cannot start again from this screen. RESULT_OK tells the caller that
            // something changed.
            if (requestCode == ASSIGN_TASK) {
                taskUsers.clear();
                finish_post = "1";
                getData();
                setRight1Text("");
                setResult(Activity.RESULT_OK, getIntent());
            } else if (requestCode == UPLOAD_TASK) {
                taskUsers.clear();
                getData();
            }
        }
    }

    /**
     * Reloads the executor list for this notice. Runs on every resume, so returning from any
     * screen refreshes the rows. parent_task_user_id is sent only below level "1", so a level-1
     * request never filters by parent even if one was passed in.
     */
    private void getData() {
        String getBqqTaskUsers = ConstantUtils.getBqqTaskUsers;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("bqq_task_id", bqq_task_id);
        params.addQueryStringParameter("executor_level", executor_level);
        if (parent_task_user_id != null && !executor_level.equals("1")) {
            params.addQueryStringParameter("parent_task_user_id", parent_task_user_id);
        }
        loadStart();
        // On network failure the page switches to the no-network state, and onReloadClick calls
        // this method again.
        httpUtils.send(HttpRequest.HttpMethod.GET, getBqqTaskUsers, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getBqqTaskUsers", responseInfo.result);
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // Only errcode "200" counts as success. Any other code, or an empty or absent
                    // taskUsers list, shows the no-data state instead of rows.
                    if (errcode.equals("200")) {
                        GetBqqTaskUsersInfo taskInfo = JsonUtils.ToGson(msg, GetBqqTaskUsersInfo.class);
                        if (taskInfo.taskUsers != null && taskInfo.taskUsers.size() > 0) {
                            // The field is replaced rather than filled, and the adapter always
                            // reads the current field, so notifying is enough to show the new
                            // list.
                            taskUsers = taskInfo.taskUsers;
                                implementationAdapter.notifyDataSetChanged();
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

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    private void initData() {
        setBaseTitle("执行列表");

        String user_id = UserTools.getUser(context).getUser_id() + "";
        String user_id_sp = SpUtils.getInstance(context).getString("user_id", "");
        if (user_id_sp.equals(post2) && "1".equals(finish_post)) {
            ll_caozuo.setVisibility(View.VISIBLE);
        } else {
            ll_caozuo.setVisibility(View.GONE);
        }
        // Only the creator (post1 matches the logged-in user) sees "分配", and only while
        // finish_post is "0". This compares against the user object's id, while the check above
        // compares against the id stored in preferences.
        if (post1 != null && finish_post != null && post1.equals(user_id) && finish_post.equals("0")) {
            setRight1Text("分配");
        } else {
            setRight1Text("");
        }
    }

    private void bindListener() {
        tv_suspension.setOnClickListener(this);
        tv_complete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_suspension://中止
                showSuspension();
                break;
            case R.id.tv_complete://完成
                // "完成" confirms with an empty opinion and is_pause 0. No dialog is shown.
                suspension("", 0);
                break;
        }
    }

    private void showSuspension() {
        // An EditText is set as the view before show() so the dialog window allows the soft
        // keyboard. The layout set later replaces this view.
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        final EditText et = new EditText(context);
        alertDialog.setView(et);
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);
        // Dialog width is the screen width less 60dp. For example, a 1080px screen at density 3
        // gives 1080 − 180 = 900px.
        int width = Util.getScreenWidth(context);
        WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
        lp.width = width - Util.dip2px(context, 60);
        alertDialog.getWindow().setAttributes(lp);

        Window window = alertDialog.getWindow();
        // Replacing the content only after show() keeps the custom layout from being overwritten
        // by the dialog's own layout.
        window.setContentView(R.layout.base_dialog_edit);
        TextView tv_title_base_dialog_edit = (TextView) window.findViewById(R.id.tv_title_base_dialog_edit);
        final EditText et_base_dialog_edit = (EditText) window.findViewById(R.id.et_base_dialog_edit);
        TextView tv_left_bt_base_dialog_edit = (TextView) window.findViewById(R.id.tv_left_bt_base_dialog_edit);
        TextView tv_right_bt_base_dialog_edit = (TextView) window.findViewById(R.id.tv_right_bt_base_dialog_edit);

        tv_title_base_dialog_edit.setText("审核意见");

        tv_left_bt_base_dialog_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        tv_right_bt_base_dialog_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opinions that are empty or whitespace-only are rejected, and the dialog stays
                // open. The trimmed text is what gets sent.
                if (StringUtil.isNullOrEmpty(et_base_dialog_edit.getText().toString().trim())) {
                    ToastUtils.shortgmsg(context, "意见不能为空");
                } else {
                    alertDialog.dismiss();
                    suspension(et_base_dialog_edit.getText().toString().trim(), 1);
                }
            }
        });
    }

    /* int pause 是否中止：0 确认，1 中止
     */
    private void suspension(String result, int pause) {
        String url = ConstantUtils.postConfirmBqqTask;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, String> map = new HashMap<>();
        map.put("bqq_task_id", bqq_task_id);
        map.put("is_pause", pause + "");
        if (result != null) {
            map.put("result", result);
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在加载数据");
        dialog.show();
        // Both file lists stay empty, so the multipart body carries only the form fields in map.
        List<String> fileUrls = new ArrayList<String>();
        List<String> fileKey = new ArrayList<String>();
        RequestQueue queue = Volley.newRequestQueue(context);
        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.postConfirmBqqTask, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                dialog.dismiss();
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                UtilLog.e("tag", "返回的结果" + o);
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    String code = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (code.equals("200")) {
                        String desc = pause == 0 ? "确认成功" : "中止成功";
                        ToastUtils.imgmsg(context, desc, true);
                        // On success the screen closes. Any other errcode shows the server's msg
                        // and leaves the screen open.
                        finish();
                    } else {
                        ToastUtils.imgmsg(context, msg, false);
                    }
                } catch (Exception e) {
                }
            }
        }, fileKey, fileUrls, map) {
            // The token goes in as a Volley header here; the xUtils params built above are not
            // used by this request.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headerMap = new HashMap<>();
                headerMap.put("Authorization", token);
                return headerMap;
            }
        };
        queue.add(multipartRequest);
    }

    private void bindViews() {
        lv_implementation_details = (ListView) findViewById(R.id.lv_implementation_details);
        tv_suspension = (TextView) findViewById(R.id.tv_suspension);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
        ll_caozuo = (LinearLayout) findViewById(R.id.ll_caozuo);
        implementationAdapter = new ImplementationAdapter();
        lv_implementation_details.setAdapter(implementationAdapter);
    }

    /**
     * Reads the login token and the task context passed by the caller. Any extra that is absent
     * stays null, except executor_level, which defaults to "1".
     */
    private void fetchIntent() {
        token = SpUtils.getInstance(context).get("token", null);
        Intent intent = getIntent();
        bqq_task_id = intent.getStringExtra("bqq_task_id");
        project_group_id = intent.getStringExtra("project_group_id");
        bqq_main_task_id = intent.getStringExtra("bqq_main_task_id");
        approver_id = intent.getStringExtra("approver_id");
        status = intent.getStringExtra("status");
        finish_post = intent.getStringExtra("finish_post");
        post2 = intent.getStringExtra("post2");
        executor_level = intent.getStringExtra("executor_level");
        if (executor_level == null) {
            executor_level = "1";
        }
        parent_task_user_id = intent.getStringExtra("parent_task_user_id");
        bqq_task_name = intent.getStringExtra("bqq_task_name");
        post1 = intent.getStringExtra("post1");
        critical = intent.getStringExtra("critical");
    }

	/* ==============================================适配器===================================================== */

    class ImplementationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return taskUsers.size();
        }

        @Override
        public Object getItem(int position) {
            return taskUsers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View v;
            if (convertView == null) {
                holder = new ViewHolder();
                v = View.inflate(context, R.layout.item_implement_list, null);
                holder.ll_item_content = (LinearLayout) v.findViewById(R.id.ll_item_content);
                holder.tv_user_name = (TextView) v.findViewById(R.id.tv_user_name);
                holder.tv_user_title = (TextView) v.findViewById(R.id.tv_user_title);
                holder.tv_time_desc = (TextView) v.findViewById(R.id.tv_time_desc);
                holder.tv_time = (TextView) v.findViewById(R.id.tv_time);
                holder.tv_status = (TextView) v.findViewById(R.id.tv_status);
                holder.iv_ischecked = (ImageView) v.findViewById(R.id.iv_ischecked);
                v.setTag(holder);
            } else {
                v = convertView;
                holder = (ViewHolder) v.getTag();
            }

            holder.tv_user_name.setText(taskUsers.get(position).executor_name + "");
            holder.tv_user_title.setText(taskUsers.get(position).executor_title + "");

            // is_finish "0" means still running, and the row shows the assignment time with
            // minutes. Any other value counts as finished, and the row shows the finish date only.
            if (taskUsers.get(position).is_finish.equals("0")) {
                holder.tv_time_desc.setText("分配时间:");
                holder.tv_time.setText(TimeTools.parseTime(taskUsers.get(position).assign_time,TimeTools.ZI_YMD_HM));
                holder.tv_status.setText("执行中");
                holder.tv_status.setTextColor(getResources().getColor(R.color.font_green));
            } else {
                holder.tv_time_desc.setText("完成时间:");
                holder.tv_time.setText(TimeTools.parseTime(taskUsers.get(position).finish_time,TimeTools.ZI_YMD));
                holder.tv_status.setText("已完成");
                holder.tv_status.setTextColor(getResources().getColor(R.color.font_blue));
            }
            // State 1 hides the check mark; state 2 shows it. Any other value is treated like
            // state 1.
            if (listview_state == 1) {
                holder.iv_ischecked.setVisibility(View.GONE);
            } else if (listview_state == 2) {
                holder.iv_ischecked.setVisibility(View.VISIBLE);
            } else {
                holder.iv_ischecked.setVisibility(View.GONE);
            }

            // The listener is set again on every bind because recycled rows are reused for
            // different positions.
            holder.ll_item_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In state 1 a tap opens that executor's task detail. In state 2 a tap only
                    // toggles is_checked and redraws.
                    if (listview_state == 1) {
                        Intent intent = new Intent(ImplementationDetailsActivity.this, ChangeTaskDetailActivity.class);
                        intent.putExtra("bqq_task_user_id", taskUsers.get(position).bqq_task_user_id);
                        intent.putExtra("project_group_id", project_group_id);
                        intent.putExtra("bqq_main_task_id", bqq_main_task_id);
                        intent.putExtra("executor_level", executor_level + "");
                        intent.putExtra("bqq_task_name", bqq_task_name);
                        startActivityForResult(intent, UPLOAD_TASK);
                    } else if (listview_state == 2) {
                        if (taskUsers.get(position).is_checked) {
                            taskUsers.get(position).is_checked = false;
                            implementationAdapter.notifyDataSetChanged();
                        } else {
                            taskUsers.get(position).is_checked = true;
                            implementationAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });

            // The check image is set on every bind so a recycled row never keeps the previous
            // row's mark.
            if (taskUsers.get(position).is_checked) {
                holder.iv_ischecked.setBackgroundResource(R.drawable.check_true);
            } else {
                holder.iv_ischecked.setBackgroundResource(R.drawable.check_false);
            }
            return v;
        }
    }

    static class ViewHolder {
        public ImageView iv_ischecked;//选中标签
        public LinearLayout ll_item_content;
        public TextView tv_user_name;
        public TextView tv_user_title;
        public TextView tv_time_desc;
        public TextView tv_time;
        public TextView tv_status;
    }

}
