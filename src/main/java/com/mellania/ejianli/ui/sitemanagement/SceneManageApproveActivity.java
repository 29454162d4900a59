package com.mellania.ejianli.ui.sitemanagement;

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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseEditActivity;
import com.mellania.ejianli.ui.daiban.TemplateDetailsActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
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

/**
 * 模板任务详情(需要审批)
 */
public class SceneManageApproveActivity extends BaseActivity {
    private String token;
    private String project_group_id;
    private String scene_task_id;
    private String name;
    private String status;
    private ListView listView;
    private List<MobanTaskInfo.TaskListsBean> taskLists = new ArrayList<>();
    private ListAdapter adapter;
    private RelativeLayout rl_all_view;
    private TextView tv_reject;
    private TextView tv_pass;
    private PopupWindow pw_reject;
    private TextView tv_ok;
    private EditText edt_reject_reason;
    private MobanTaskInfo mobanTaskInfo;
    private RelativeLayout rl_bohui;
    private LinearLayout ll_tijiao;
    private LinearLayout ll_approve_operate;
    private TextView tv_look_reason;
    /**
     * Request code for the add-project screen started from onRight1Click.
     */
    private static final int ADDTEM = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_scene_manage_approve);
        // Must run before bindView and initData, which read name and status. bindListener runs
        // last because it attaches to views found in bindView.
        fetchIntent();
        bindView();
        initData();
        bindListener();
    }

    private void initData() {
        if (name != null) {
            setBaseTitle(name);
        } else {
            setBaseTitle("现场管理");
        }
        // Only status "5", the value rejectTask sends for a reject, gets the add button. It opens
        // ManageProjectListActivity for a result.
        if("5".equals(status)){
            setRight1ResouceId(R.drawable.add_change_task);
        }
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        Intent intent = new Intent(context, ManageProjectListActivity.class);
        // The id is passed on only when the intent supplied one.
        if(scene_task_id != null){
            intent.putExtra("scene_task_id",scene_task_id);
        }
        startActivityForResult(intent, ADDTEM);
    }

    private void fetchIntent() {
        // Token defaults to null and project_group_id to "" when nothing is stored.
        token = SpUtils.getInstance(context).get("token", null);
        project_group_id = SpUtils.getInstance(context).get("project_group_id", "");
        Intent intent = getIntent();
        scene_task_id = intent.getStringExtra("scene_task_id");
        name = intent.getStringExtra("name");
        status = intent.getStringExtra("status");
    }
    private void bindListener() {
        tv_reject.setOnClickListener(this);
        tv_pass.setOnClickListener(this);
        tv_look_reason.setOnClickListener(this);
        ll_tijiao.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Status "5" from the intent opens the editable TemplateDetailActivity with that
                // same status. Any other status opens TemplateDetailsActivity with the status
                // returned by the server.
                if("5".equals(status)){
                    Intent intent = new Intent(context, TemplateDetailActivity.class);
                    // position indexes taskLists directly because the list has no header rows.
                    intent.putExtra("scene_task_list_id", taskLists.get(position).scene_task_list_id);
                    intent.putExtra("scene_task_id",scene_task_id);
                    //传检查项名
                    intent.putExtra("project_name",taskLists.get(position).project_name);
                    intent.putExtra("template_name",taskLists.get(position).template_name);
                    intent.putExtra("status", status);
                    startActivity(intent);
                }else{
                    //进入详情 scene_task_list_id
                    Intent intent = new Intent(context, TemplateDetailsActivity.class);
                    intent.putExtra("scene_task_list_id", taskLists.get(position).scene_task_list_id);
                    intent.putExtra("scene_task_id",scene_task_id);
                    intent.putExtra("project_name",taskLists.get(position).project_name);
                    intent.putExtra("template_name",taskLists.get(position).template_name);
                    intent.putExtra("status", mobanTaskInfo.status);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_reject:
                //不通过
                showReject();
                break;
            case R.id.tv_pass:
                //通过
                rejectTask(4);
                break;
            case R.id.ll_tijiao:
                //提交
                addSceneTask();
                break;
            case R.id.tv_look_reason:
                //查看驳回原因
                Intent intent = new Intent(context, BaseEditActivity.class);
                intent.putExtra("title", "驳回原因");
                intent.putExtra("content", mobanTaskInfo.reject_reason);
                startActivity(intent);
                break;
        }
    }
    /**
     * Resubmits a rejected task as form data. On errcode "200" the submit bar is hidden so the
     * same resubmission cannot be sent twice from this screen.
     */
    private void addSceneTask() {
        String url = ConstantUtils.updateBLSceneTask;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization",token);
        params.addBodyParameter("scene_task_id",scene_task_id);
        final Dialog dialog = Util.createProgressDialog(context, "正在提交...");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The dialog is dismissed before parsing, so a malformed response only prints the
                // exception and leaves no dialog open.
                dialog.dismiss();
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.imgmsg(context, "成功", true);
                        ll_tijiao.setVisibility(View.GONE);
                    } else {
                        ToastUtils.imgmsg(context, msg, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                ToastUtils.imgmsg(context, "提交失败", true);
            }
        });

    }
    /**
     * Sends the approval decision: 4 passes the task, 5 rejects it. The parameter shadows the
     * status field, so inside this method status is always the int argument, not the status read
     * from the intent.
     */
    private void rejectTask(final int status) {
        String url = ConstantUtils.confirmBLOfSceneTask;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        //组装实体类
        Map<String, String> map = new HashMap<String, String>();
        map.put("scene_task_id", scene_task_id);
        map.put("status", status + "");
        // Only a reject carries a reason. edt_reject_reason exists only after showReject has
        // inflated the popup, and rejectTask(5) is only called from that popup's OK button.
        if (status == 5) {
            if (StringUtil.isNullOrEmpty(edt_reject_reason.getText().toString())) {
                ToastUtils.shortgmsg(context, "请填写驳回原因");
                return;
            }
            //填写了驳回原因 一起提交
            map.put("reject_reason", edt_reject_reason.getText().toString().trim());
        }
        Gson gson = new Gson();
        //将map转换成json
        String entityStr = gson.toJson(map);
        try {
            StringEntity entity = new StringEntity(entityStr, "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        final Dialog progress = Util.createProgressDialog(context, "正在提交数据...");
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // The progress dialog is shown from onStart, so it only appears once the request
                // is actually sent, after the reason check above.
                super.onStart();
                progress.show();
            }

            @Override
            public void onFailure(HttpException e, String responseInfo) {
                progress.dismiss();
                ToastUtils.shortgmsg(context, "网络访问异常，请检查网络");
                Log.e("tag", responseInfo.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                progress.dismiss();
                Log.e("tag", responseInfo.result.toString());
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    if (errcode.equals("200")) {
                        // The popup may still be open on a reject, so it is closed before the
                        // screen is finished.
                        if (pw_reject.isShowing()) {
                            pw_reject.dismiss();
                        }
                        if (status == 5) {
                            //驳回
                            ToastUtils.shortgmsg(context, "驳回成功");
                            finish();
                        } else if (status == 4) {
                            //通过
                            ToastUtils.shortgmsg(context, "确认成功");
                        }
                        finish();
                    } else {
                        if (status == 5) {
                            //驳回
                            ToastUtils.shortgmsg(context, "驳回失败");
                        } else if (status == 4) {
                            //通过
                            ToastUtils.shortgmsg(context, "确认失败");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    private void showReject() {
        //窗口管理者
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        //获取屏幕的宽度
        int width = wm.getDefaultDisplay().getWidth();
        //设置窗体大小
        pw_reject.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The popup is 80% of the screen width, e.g. 1080 px gives 864 px.
        pw_reject.setWidth((int) (width * 0.8));

        // A fresh content view is inflated on every open, so edt_reject_reason always refers to
        // the field in the latest popup.
        View view = View.inflate(context, R.layout.pw_reject_reason, null);
        edt_reject_reason = (EditText) view.findViewById(R.id.edt_reject_reason);
        tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //驳回
                rejectTask(5);
                if (pw_reject.isShowing()) {
                    pw_reject.dismiss();
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pw_reject.isShowing()) {
                    pw_reject.dismiss();
                }
            }
        });
        //设置背景色 lightoff
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity behind the popup by lowering the window alpha to 0.7.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        pw_reject.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.alpha = 1f;
                getWindow().setAttributes(attrs);
            }
        });
        //打开蒙版
        pw_reject.setContentView(view);//设置windows中显示的view对象
        // A background drawable is set so that, with focusable and outside-touchable, a tap
        // outside the popup dismisses it.
        pw_reject.setBackgroundDrawable(new BitmapDrawable());
        pw_reject.setFocusable(true);//允许焦点
        pw_reject.setOutsideTouchable(true);//允许外部触摸
        pw_reject.showAtLocation(rl_all_view, Gravity.CENTER, 0, 0); //设置pw_reject在windwos中显示的位置

    }

    private void bindView() {
        if (StringUtil.isNullOrEmpty(name)) {
            setBaseTitle(name);
        }
        rl_all_view = (RelativeLayout) findViewById(R.id.rl_all_view);
        listView = (ListView) findViewById(R.id.lv);
        ll_approve_operate = (LinearLayout) findViewById(R.id.ll_approve_operate);
        tv_reject = (TextView) findViewById(R.id.tv_reject);
        tv_pass = (TextView) findViewById(R.id.tv_pass);
        // Created here rather than in showReject so rejectTask can call pw_reject.isShowing() on
        // the pass path too, before any reject popup was opened.
        pw_reject = new PopupWindow(context);
        rl_bohui = (RelativeLayout) findViewById(R.id.rl_bohui);
        ll_tijiao = (LinearLayout) findViewById(R.id.ll_tijiao);
        tv_pass = (TextView) findViewById(R.id.tv_pass);
        tv_look_reason = (TextView) findViewById(R.id.tv_look_reason);
        adapter = new ListAdapter();
        listView.setAdapter(adapter);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before reloading because getData appends. The list is refetched on every return
        // to this screen.
        taskLists.clear();
        adapter.notifyDataSetChanged();
        getData();
    }
    /**
     * Appends into taskLists, so every caller must clear the list first or rows are duplicated.
     */
    private void getData() {
        loadStart();
        // This reads the token again into a local that shadows the field.
        String token = SpUtils.getInstance(context).get("token", null);
        //请求url
        String url = ConstantUtils.getBLOfSTListsByTaskId;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("scene_task_id", scene_task_id);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", "连接成功" + responseInfo.result.toString());
                loadSuccess();
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    if (Integer.parseInt(errcode) == 200) {
                        Gson gson = new Gson();
                        // The payload comes as a JSON string in "msg" and is mapped onto
                        // MobanTaskInfo by Gson.
                        mobanTaskInfo = gson.fromJson(msg, MobanTaskInfo.class);
                        // initPage runs before the empty-list check, so the bottom bars are set
                        // even when there are no rows.
                        initPage();
                        if (mobanTaskInfo.taskLists != null && mobanTaskInfo.taskLists.size() > 0) {
                            // taskLists is only filled after mobanTaskInfo is assigned. Any row
                            // that can be clicked therefore implies mobanTaskInfo is non-null.
                            taskLists.addAll(mobanTaskInfo.taskLists);
                            adapter.notifyDataSetChanged();
                        } else {
                            loadNoData();
                        }
                    } else {
                        Toast.makeText(context, getString(R.string.net_error), Toast.LENGTH_LONG).show();
                        loadNonet();
                    }
                } catch (JSONException e) {
                    loadNonet();
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", "onFailure");
                e.printStackTrace();
                ToastUtils.shortgmsg(context, getString(R.string.net_error));
                loadNonet();
            }
        });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        taskLists.clear();
        adapter.notifyDataSetChanged();
        getData();
    }

    /**
     * A rejected task (status "5" with a non-empty reason) shows the reject panel and the resubmit
     * bar and hides approval. Otherwise approval is shown only to a supervising-unit user whose
     * local level is "2".
     */
    private void initPage() {
        //初始化驳回原因显示
        if (!StringUtil.isNullOrEmpty(mobanTaskInfo.reject_reason)
                && "5".equals(mobanTaskInfo.status)) {
            rl_bohui.setVisibility(View.VISIBLE);
            ll_tijiao.setVisibility(View.VISIBLE);
            ll_approve_operate.setVisibility(View.GONE);
        } else {
            rl_bohui.setVisibility(View.GONE);
            //初始化底部状态
            //当前页面是监理方 并且是总监级别 显示底部 否则不显示底部
            if (Util.isCurrentUnitIsJianli(context) && "2".equals(Util.getLocalUserLevel(context))) {
                //显示底部
                ll_approve_operate.setVisibility(View.VISIBLE);
            }else{
                ll_approve_operate.setVisibility(View.GONE);
            }
        }
    }

    private class ListAdapter extends BaseAdapter {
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
            // Every row has id 0, so row ids carry no meaning here.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SceneManageApproveActivity.ViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new SceneManageApproveActivity.ViewHolder();
                view = View.inflate(context, R.layout.item_data_management_list, null);
                holder.tv_location = (TextView) view.findViewById(R.id.tv_location);
                holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                holder.tv_people = (TextView) view.findViewById(R.id.tv_people);
                holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                view.setTag(holder);
            } else {
                holder = (SceneManageApproveActivity.ViewHolder) convertView.getTag();
                view = convertView;
            }
            // Concatenating with "" turns a null field into the text "null". Location shows
            // project_name and result joined by "+".
            holder.tv_location.setText(taskLists.get(position).project_name+"+"+taskLists.get(position).result + "");
            holder.tv_name.setText(taskLists.get(position).template_name + "");
            holder.tv_people.setText(taskLists.get(position).create_user_name + "");
            // Time is formatted as a slash-separated year/month/day only when insert_time is
            // non-empty; otherwise the cell is blanked so a recycled row shows no stale value.
            if (!StringUtil.isNullOrEmpty(taskLists.get(position).insert_time)) {
                holder.tv_time.setText(TimeTools.parseTime(taskLists.get(position).insert_time + "", TimeTools.SLASH_YMD));
            } else {
                holder.tv_time.setText("");
            }
            return view;
        }
    }
    static class ViewHolder {
        public TextView tv_location;
        public TextView tv_name;
        public TextView tv_people;
        public TextView tv_time;
    }

    /**
     * Filled by Gson from the "msg" payload. Every field is kept as a String, including status, so
     * comparisons use "5" and similar.
     */
    public class MobanTaskInfo {

        public String create_user_id;
        public String reject_reason;
        public String status;
        public List<TaskListsBean> taskLists;

        public class TaskListsBean {

            public String checked;
            public String create_user_name;
            public String insert_time;
            public String scene_task_list_id;
            public String template_name;
            public String result;
            public String project_name;
        }
    }
}
