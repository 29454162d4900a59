package com.mellania.ejianli.ui.designchange;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.GetBqqTaskTwoInfo;
import com.mellania.ejianli.bean.TaskUploadFile;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseEditActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.AddFujianView;
import com.mellania.ejianli.view.FujianView;
import com.mellania.utils.FileChooseUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task detail screen for one cost-check sub-task. The same layout serves three roles, chosen in
 * initPage by comparing the stored user id with the signer (post2), the executor and everyone
 * else. The executor can save or submit a remark with attachments, the signer can pass or reject,
 * and a third party only reads.
 */
public class BqqConstructionUnitCostCheckDetailsActivity extends BaseActivity {

    private TextView tv_assign_time;
    private TextView tv_assign_urgency_state;
    private TextView tv_assiner_name;
    private EditText et_task_des;
    private LinearLayout ll_excuter_result;
    private TextView tv_title;
    private TextView tv_excuter_name;
    private TextView tv_excuter_leve;
    private EditText et_excuter_suggestion_result;
    private TextView tv_task_assign_time;
    private TextView tv_assign_state;
    private EditText et_suggestion;
    private LinearLayout ll_excuter_operate;
    private Button bt_excuter_save;
    private Button bt_excuter_submit;
    private LinearLayout ll_assiner_operate;
    private Button bt_assiner_reject;
    private Button bt_assiner_pass;
    private EditText et_conformer_suggestion;
    private ImageButton ib_communicate;
    private Button bt_look_all;
    private AddFujianView mAddFujian;
    private FujianView fv_assiner;
    private FujianView fv;
    private LinearLayout ll_conformer_suggesion;
    private LinearLayout ll_excuter_input_content;
    private TextView tv_time_tag;
    private TextView tv_excute_time_tag;
    List<DefineFile> fujianFileListShow = new ArrayList<DefineFile>();

    private List<TaskUploadFile> fujianFileList = new ArrayList<TaskUploadFile>();
    private static final int TO_PICK_FUJIAN = 103;
    private Dialog dialog;
    private String userId;
    private String bqq_task_id;
    private GetBqqTaskTwoInfo.Task assignerTask;

    private String bqq_main_task_id;
    private String bqq_task_name;
    private String project_group_id;
    private GetBqqTaskTwoInfo.Task.TaskExcuter excuterTask;

    private ArrayList<Integer> delFilss = new ArrayList<>();// 删除的附件列表
    private List<DefineFile> mShowFileList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews runs, or every findViewById returns null.
        setViewTitleAndLoad(R.layout.bqq_construction_unit_cost_check_details);
        // Must run before initDatas, which reads bqq_main_task_id to decide whether the "look all"
        // button shows.
        fetchIntent();
        // Views are bound before listeners and initial data, because both dereference these
        // fields.
        bindViews();
        bindListeners();
        initDatas();
        // Loads the task last. excuterTask and assignerTask stay null until this request succeeds,
        // and the communicate, submit and reject handlers read them.
        getDatas();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        bqq_task_id = intent.getStringExtra("bqq_task_id");
        bqq_task_name = intent.getStringExtra("bqq_task_name");
        bqq_main_task_id = intent.getStringExtra("bqq_main_task_id");
    }

    private void initDatas() {
        setBaseTitle("任务详情");
        userId = SpUtils.getInstance(context).getString("user_id", "");
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        // The "look all" button only makes sense when the task belongs to a main task. With no
        // main task id it is hidden.
        if (!StringUtil.isNullOrEmpty(bqq_main_task_id)) {
            bt_look_all.setVisibility(View.VISIBLE);
        } else {
            bt_look_all.setVisibility(View.GONE);
        }
        // mAddFujian holds the executor's newly picked files. Its fileList is what submit and
        // conformTask upload.
        mAddFujian.setData(BqqConstructionUnitCostCheckDetailsActivity.this, fujianFileListShow, true, false, 0);
    }

    private void bindListeners() {
        bt_look_all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChangeDetailsActivity.class);
                intent.putExtra("bqq_main_task_id", bqq_main_task_id);
                intent.putExtra("project_group_id", project_group_id);
                intent.putExtra("bqq_task_name", bqq_task_name);
                startActivity(intent);
            }
        });
        bt_excuter_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (StringUtil.isNullOrEmpty(et_suggestion.getText().toString())) {
                    ToastUtils.shortgmsg(context, "跟踪备注不能为空");
                } else {
                    // Submit sends is_finish "1"; the save button sends "0". Both refuse an empty
                    // tracking remark.
                    submit(false);
                }

            }
        });
        bt_excuter_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (StringUtil.isNullOrEmpty(et_suggestion.getText().toString())) {
                    ToastUtils.shortgmsg(context, "跟踪备注不能为空");
                } else {
                    submit(true);
                }

            }
        });
        bt_assiner_pass.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (StringUtil.isNullOrEmpty(et_conformer_suggestion.getText().toString())) {
                    Toast.makeText(context, "审核意见不能为空", 2000).show();
                } else {
                    // Passing goes through conformTask with is_reject "0". Rejecting uses a
                    // separate endpoint in rejectTask.
                    conformTask(false, et_conformer_suggestion.getText().toString());
                }
            }
        });
        bt_assiner_reject.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (StringUtil.isNullOrEmpty(et_conformer_suggestion.getText().toString())) {
                    Toast.makeText(context, "审核意见不能为空", 2000).show();
                } else {
                    rejectTask(et_conformer_suggestion.getText().toString());
                }
            }
        });

        ib_communicate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // If the current user is the assigner, the message goes to the executor; otherwise
                // it goes to the assigner. initPage shows this button only when the two are
                // different people and the current user is one of them.
                if (excuterTask.assigner.user_id.equals("" + userId)) {
                    SendMessageUtil.sendTaskTitle(context, bqq_task_name, excuterTask.executor_id);
                } else {
                    SendMessageUtil.sendTaskTitle(context, bqq_task_name, excuterTask.assigner.user_id);
                }
            }
        });
        mAddFujian.setOnAddListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");//设置类型，我这里是任意类型，任意后缀的可以这样写。
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // The request code ties the result back to onActivityResult, which only handles
                // TO_PICK_FUJIAN.
                startActivityForResult(intent, TO_PICK_FUJIAN);
            }
        });

    }


    /**
     * Rejects the executor's record through a PUT with a JSON body. The record is keyed by
     * bqq_task_user_id, not bqq_task_id. On errcode 200 it returns RESULT_OK to the caller and
     * closes.
     */
    private void rejectTask(String content) {

        final Dialog dialog = Util.createProgressDialog(context, "正在提交...");
        dialog.show();
        final String token = SpUtils.getInstance(this).get("token", null);
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, String> map = new HashMap<>();
        map.put("bqq_task_user_id", excuterTask.bqq_task_user_id);
        map.put("reject_reason", content);
        Gson gson = new Gson();
        try {
            params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (Exception e) {
        }
        http.send(HttpRequest.HttpMethod.PUT, ConstantUtils.postRejectBqqTaskUser, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                Toast.makeText(context, "请检查网络是否连接，然后重试", 2000).show();

            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(info.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("tag", info.result);
                    // errcode comes back as a string and is parsed here. A non-numeric value
                    // throws NumberFormatException, which this catch does not cover.
                    if (Integer.parseInt(errcode) == 200) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(context, msg, 2000).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Confirms the whole task (keyed by bqq_task_id) as a multipart request. It carries the review
     * text, any files added in mAddFujian and the ids of attachments deleted by long press.
     */
    private void conformTask(boolean isReject, String conformMsg) {
        final Dialog dialog = Util.createProgressDialog(context, "正在提交...");
        dialog.show();
        final String token = SpUtils.getInstance(this).get("token", null);
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, String> map = new HashMap<>();
        map.put("bqq_task_id", bqq_task_id);
        if (isReject) {
            map.put("is_reject", "1");
        } else {
            map.put("is_reject", "0");
        }
        map.put("result", conformMsg);
        List<List<File>> lists = new ArrayList<>();
        List<String> fileTags = new ArrayList<String>();
        List<DefineFile> fileList = mAddFujian.fileList;
        if (fileList != null && fileList.size() != 0) {
            // fileTags and lists are parallel. Each tag names one inner list, so all picked files
            // travel under the single part name "files".
            fileTags.add("files");
            List<File> fileSingleList = new ArrayList<File>();
            for (int i = 0; i < mAddFujian.fileList.size(); i++) {
                // For picked files, mime holds the local path set in onActivityResult, so this
                // File points at the chosen file on disk.
                File file = new File(mAddFujian.fileList.get(i).mime);
                fileSingleList.add(file);
            }
            lists.add(fileSingleList);
        }
        // Sent as List.toString. For example, ids 12 and 34 become "[12, 34]", and no deletions
        // become "[]".
        map.put("delFileIds", delFilss.toString());
        RequestQueue mRequestQueue = Volley.newRequestQueue(context);
        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.postConfirmBqqTask, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError e) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                dialog.dismiss();
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                UtilLog.e("tag", "返回的结果" + response);
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(response.toString());
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if (Integer.parseInt(errcode) == 200) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(context, msg, 2000).show();
                    }
                } catch (Exception e) {
                }
            }
        }, fileTags, lists, map) {
            // The Volley request does not see the RequestParams header, so the token is attached
            // here.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", token);
                return headers;
            }
        };
        mRequestQueue.add(multipartRequest);
    }

    /**
     * Shared by save and submit. isSaveOnly only changes the dialog text and is_finish ("0" keeps
     * the task in progress, "1" finishes it). The dialog is kept in the field so both callbacks
     * can dismiss it.
     */
    private void submit(final boolean isSaveOnly) {
        if (isSaveOnly) {
            dialog = Util.createProgressDialog(context, "正在保存...");
        } else {
            dialog = Util.createProgressDialog(context, "正在提交...");
        }

        dialog.show();
        final String token = SpUtils.getInstance(this).get("token", null);
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // 提交数据到服务器
        Map<String, String> map = new HashMap<>();
        map.put("bqq_task_user_id", excuterTask.bqq_task_user_id);
        // The remark goes to the server untrimmed. The click handlers have already rejected an
        // empty value.
        map.put("content", et_suggestion.getText().toString());
        if (isSaveOnly) {
            map.put("is_finish", "0");
        } else {
            map.put("is_finish", "1");
        }
        List<List<File>> lists = new ArrayList<>();
        List<String> fileTags = new ArrayList<String>();
        List<DefineFile> fileList = mAddFujian.fileList;
        if (fileList != null && fileList.size() != 0) {
            fileTags.add("files");
            List<File> fileSingleList = new ArrayList<File>();
            for (int i = 0; i < mAddFujian.fileList.size(); i++) {
                File file = new File(mAddFujian.fileList.get(i).mime);
                fileSingleList.add(file);
            }
            lists.add(fileSingleList);
        }
        map.put("delFileIds", delFilss.toString());
        RequestQueue mRequestQueue = Volley.newRequestQueue(context);
        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.executeBqqTaskUser, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError e) {
                // loadSuccess runs on both outcomes, so the page leaves any loading state even
                // when the request fails.
                loadSuccess();
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                UtilLog.e("tag", "返回的结果" + response.toString());
                loadSuccess();
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(response.toString());
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if (Integer.parseInt(errcode) == 200) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(context, msg, 2000).show();
                    }
                } catch (Exception e) {

                }
            }
        }, fileTags, lists, map) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", token);
                return headers;
            }
        };
        mRequestQueue.add(multipartRequest);
    }

    private void bindViews() {
        tv_assign_time = (TextView) findViewById(R.id.tv_assign_time);
        tv_assign_urgency_state = (TextView) findViewById(R.id.tv_assign_urgency_state);
        tv_assiner_name = (TextView) findViewById(R.id.tv_assiner_name);
        et_task_des = (EditText) findViewById(R.id.et_task_des);
        ll_excuter_result = (LinearLayout) findViewById(R.id.ll_excuter_result);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_excuter_name = (TextView) findViewById(R.id.tv_excuter_name);
        tv_excuter_leve = (TextView) findViewById(R.id.tv_excuter_leve);
        et_excuter_suggestion_result = (EditText) findViewById(R.id.et_excuter_suggestion_result);
        tv_task_assign_time = (TextView) findViewById(R.id.tv_task_assign_time);
        tv_assign_state = (TextView) findViewById(R.id.tv_assign_state);
        ll_excuter_input_content = (LinearLayout) findViewById(R.id.ll_excuter_input_content);
        et_suggestion = (EditText) findViewById(R.id.et_suggestion);
        ll_excuter_operate = (LinearLayout) findViewById(R.id.ll_excuter_operate);
        bt_excuter_save = (Button) findViewById(R.id.bt_excuter_save);
        bt_excuter_submit = (Button) findViewById(R.id.bt_excuter_submit);
        ll_assiner_operate = (LinearLayout) findViewById(R.id.ll_assiner_operate);
        bt_assiner_reject = (Button) findViewById(R.id.bt_assiner_reject);
        bt_assiner_pass = (Button) findViewById(R.id.bt_assiner_pass);
        et_conformer_suggestion = (EditText) findViewById(R.id.et_conformer_suggestion);
        ll_conformer_suggesion = (LinearLayout) findViewById(R.id.ll_conformer_suggesion);
        ib_communicate = (ImageButton) findViewById(R.id.ib_communicate);
        bt_look_all = (Button) findViewById(R.id.bt_look_all);
        tv_time_tag = (TextView) findViewById(R.id.tv_time_tag);
        tv_excute_time_tag = (TextView) findViewById(R.id.tv_excute_time_tag);
        fv = (FujianView) findViewById(R.id.fv);
        fv_assiner = (FujianView) findViewById(R.id.fv_assiner);
        mAddFujian = (AddFujianView) findViewById(R.id.add_fujian);
    }

    /**
     * Fetches the task by id. On errcode "200" the msg field itself holds the task JSON and is
     * parsed into GetBqqTaskTwoInfo. Any other code, or a network failure, shows the no-network
     * state, whose reload calls this method again.
     */
    private void getDatas() {
        loadStart();
        String url = ConstantUtils.getBqqTask + "/" + bqq_task_id;
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(this).get("token", null);
        params.addHeader("Authorization", token);
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                Log.i("getBqqTask", msg.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                loadSuccess();
                try {
                    JSONObject object = new JSONObject(info.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if (errcode.equals("200")) {
                        UtilLog.e("tag", msg);
                        loadSuccess();
                        GetBqqTaskTwoInfo bqqTaskInfo = JsonUtils.ToGson(msg,
                                GetBqqTaskTwoInfo.class);
                        assignerTask = bqqTaskInfo.task;
                        // The executor's record hangs under the task. All role checks and
                        // displayed fields in initPage read from it.
                        excuterTask = assignerTask.taskUser;
                        initPage();
                    } else {
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fills the page from assignerTask and excuterTask and picks which panels show. It must only
     * run after getDatas has set both.
     */
    private void initPage() {
        // A non-empty result means the task carries a rejection reason. The title-bar button then
        // opens it through onRight1Click.
        if (!StringUtil.isNullOrEmpty(assignerTask.result)) {
            setRight1Text("驳回原因");
        }
        if (assignerTask.critical == 1) {
            tv_assign_urgency_state.setVisibility(View.VISIBLE);
        } else {
            tv_assign_urgency_state.setVisibility(View.GONE);
        }
        tv_assiner_name.setText(excuterTask.assigner.user_name);
        et_task_des.setText("任务描述:" + excuterTask.assign_desc);
        tv_excuter_name.setText(excuterTask.executor_name);
        tv_excuter_leve.setText(excuterTask.executor_title);
        // A finished record shows its finish time; otherwise it shows the assign time. Both time
        // rows use the same choice.
        if (excuterTask.is_finish == 1) {
            tv_time_tag.setText("完成时间:");
            tv_excute_time_tag.setText("完成时间:");
            tv_task_assign_time.setText(TimeTools.parseTimeYmd(excuterTask.finish_time));
            tv_assign_time.setText(TimeTools.parseTimeYmd(excuterTask.finish_time));
        } else {
            tv_time_tag.setText("分配时间:");
            tv_excute_time_tag.setText("分配时间:");
            // 分配人界面放置已完成或待执行的时间
            tv_task_assign_time.setText(TimeTools.parseTimeYmd(excuterTask.assign_time));

            tv_assign_time.setText(TimeTools.parseTimeYmd(excuterTask.assign_time));

        }

        // is_finish 0 is in progress and 1 is finished. Any other value is shown as rejected.
        if (excuterTask.is_finish == 0) {
            tv_assign_state.setText("执行中");
        } else if (excuterTask.is_finish == 1) {
            tv_assign_state.setText("已完成");
        } else {
            tv_assign_state.setText("驳回");
        }
        List<DefineFile> fujianFileListShow1 = new ArrayList<>();
        if (Util.isListNotNull(assignerTask.files)) {
            for (int i = 0; i < assignerTask.files.size(); i++) {
                GetBqqTaskTwoInfo.Task.File file = assignerTask.files.get(i);
                DefineFile defineFile = new DefineFile();
                defineFile.mime = file.mime;
                defineFile.name = file.name;
                fujianFileListShow1.add(defineFile);
            }
        }

        fv_assiner.setText("附件资料：");
        fv_assiner.setData(this, fujianFileListShow1, false, false, 0);
        // Hidden when the assigner attached nothing. showExcuteFile makes this view visible again
        // for the executor.
        if (fujianFileListShow1.size() == 0) {
            fv_assiner.setVisibility(View.GONE);
        }
        // Pre-filled with the saved remark, so an earlier save shows up as a draft the executor
        // can keep editing.
        et_suggestion.setText(excuterTask.content);
        if (!StringUtil.isNullOrEmpty(excuterTask.content)) {
            et_excuter_suggestion_result.setText(excuterTask.content);
        } else {
            et_excuter_suggestion_result.setText("执行人没有提交意见");
        }

        List<DefineFile> fujianFileListShow = new ArrayList<>();
        if (Util.isListNotNull(excuterTask.files)) {
            for (int i = 0; i < excuterTask.files.size(); i++) {
                GetBqqTaskTwoInfo.Task.TaskExcuter.File file = excuterTask.files.get(i);
                DefineFile defineFile = new DefineFile();
                defineFile.mime = file.mime;
                defineFile.name = file.name;
                fujianFileListShow.add(defineFile);
            }
        }
        fv.setData(this, fujianFileListShow, false, false, 0);
        // The current user is the signer. finish_post 2 makes the page read-only for everyone.
        // Otherwise the signer sees the executor's result plus the pass/reject panel and review
        // field.
        if (userId.equals(assignerTask.post2)) {
            // 经办人是签字人
            if (assignerTask.finish_post == 2) {
                ll_excuter_result.setVisibility(View.VISIBLE);
                ll_excuter_input_content.setVisibility(View.GONE);
                ll_excuter_operate.setVisibility(View.GONE);
                ll_assiner_operate.setVisibility(View.GONE);
                ll_conformer_suggesion.setVisibility(View.GONE);

            } else {
                ll_excuter_result.setVisibility(View.VISIBLE);
                ll_excuter_input_content.setVisibility(View.GONE);

                ll_excuter_operate.setVisibility(View.GONE);
                ll_assiner_operate.setVisibility(View.VISIBLE);
                ll_conformer_suggesion.setVisibility(View.VISIBLE);
                // While the executor is still working, the result box shows a centred placeholder
                // instead of the remark.
                if (excuterTask.is_finish == 0) {
                    et_excuter_suggestion_result.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    et_excuter_suggestion_result.setText("执行中...");
                } else {
                    et_excuter_suggestion_result.setGravity(Gravity.TOP);
                }

            }

        } else if (userId.equals(excuterTask.user_id)) {
            // 经办人是执行人
            if (assignerTask.finish_post == 2) {
                ll_excuter_result.setVisibility(View.VISIBLE);
                ll_excuter_input_content.setVisibility(View.GONE);
                ll_excuter_operate.setVisibility(View.GONE);
                ll_assiner_operate.setVisibility(View.GONE);
                ll_conformer_suggesion.setVisibility(View.GONE);

            } else {
                // The executor gets the input panel and save/submit buttons both before and after
                // submitting. Only finish_post 2 locks the page.
                if (excuterTask.is_finish == 0) {
                    // 未提交,可以点击提交,或保存
                    ll_excuter_result.setVisibility(View.GONE);
                    ll_excuter_input_content.setVisibility(View.VISIBLE);
                    ll_excuter_operate.setVisibility(View.VISIBLE);
                    ll_assiner_operate.setVisibility(View.GONE);
                    ll_conformer_suggesion.setVisibility(View.GONE);
                    showExcuteFile();

                } else {
                    // 已提交
                    ll_assiner_operate.setVisibility(View.GONE);
                    ll_conformer_suggesion.setVisibility(View.GONE);

                    // 展示执行情况和附件
                    ll_excuter_result.setVisibility(View.GONE);
                    ll_excuter_input_content.setVisibility(View.VISIBLE);
                    ll_excuter_operate.setVisibility(View.VISIBLE);
                    showExcuteFile();

                }

            }

        } else {
            // 经办是第三者
            ll_excuter_result.setVisibility(View.VISIBLE);
            ll_excuter_input_content.setVisibility(View.GONE);
            ll_excuter_operate.setVisibility(View.GONE);
            ll_assiner_operate.setVisibility(View.GONE);
            ll_conformer_suggesion.setVisibility(View.GONE);
            if (excuterTask.is_finish == 0) {
                et_excuter_suggestion_result.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                et_excuter_suggestion_result.setText("执行中...");
            } else {
                et_excuter_suggestion_result.setGravity(Gravity.TOP);
            }

        }
        // There is no one to message when the executor assigned the task to themselves, and third
        // parties never get the button.
        if (excuterTask.executor_id.equals(excuterTask.assigner.user_id)) {
            ib_communicate.setVisibility(View.GONE);
        } else {
            if (excuterTask.executor_id.equals(userId) || excuterTask.assigner.user_id.equals(userId)) {
                ib_communicate.setVisibility(View.VISIBLE);

            } else {
                ib_communicate.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Reuses the assigner attachment view to list the executor's own uploaded files. Each entry
     * carries its server id (bqq_task_mime_id) so it can be marked for deletion. Entries are
     * appended to mShowFileList, not replacing it.
     */
    public void showExcuteFile() {
        if (Util.isListNotNull(excuterTask.files)) {
            for (int i = 0; i < excuterTask.files.size(); i++) {
                GetBqqTaskTwoInfo.Task.TaskExcuter.File file = excuterTask.files.get(i);
                DefineFile defineFile = new DefineFile();
                defineFile.mime = file.mime;
                defineFile.name = file.name;
                defineFile.fileId = file.bqq_task_mime_id;
                mShowFileList.add(defineFile);
            }
        }
        fv_assiner.setVisibility(View.VISIBLE);
        fv_assiner.setText("附件资料：");
        fv_assiner.setData(this, mShowFileList, false, false, 0);
        // 长按删除
        fv_assiner.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                Util.showDialog(context, "确认删除", "是", "否", new DialogButtonOnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // position indexes mShowFileList as shown at the time of the long press.
                        // The view is rebuilt right after removal so later positions stay aligned.
                        if (mShowFileList != null && mShowFileList.size() != 0) {
                            DefineFile defineFile = mShowFileList.get(position);
                            String fileId = defineFile.fileId;
                            // The id must be an integer string, or parseInt throws. Deletion is
                            // only recorded here and reaches the server as delFileIds on the next
                            // save, submit or confirm.
                            delFilss.add(Integer.parseInt(fileId));
                            mShowFileList.remove(position);
                            fv_assiner.setData(BqqConstructionUnitCostCheckDetailsActivity.this, mShowFileList, false, false, 0);
                        }
                    }
                }, new DialogButtonOnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                });
                // Returning true consumes the long press so it does not also act as a normal
                // click.
                return true;
            }
        });
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        Intent intent = new Intent(context, BaseEditActivity.class);
        intent.putExtra("title", "驳回的原因");
        // Shows the rejection reason stored in assignerTask.result. The button only appears when
        // that value is non-empty.
        intent.putExtra("content", assignerTask.result);
        startActivity(intent);

    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Retries the task load after a failed request.
        getDatas();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser returns a different result code and adds nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == TO_PICK_FUJIAN) {
                Uri data2 = data.getData();
                FileChooseUtil mFileChooseUtil = FileChooseUtil.getInstance(this);
                // The chooser returns a content Uri. It is turned into a file path because the
                // upload builds java.io.File objects from DefineFile.mime.
                String chooseFileResultPath = mFileChooseUtil.getChooseFileResultPath(data2);
                TaskUploadFile taskUploadFile = new TaskUploadFile();
                taskUploadFile.mime = chooseFileResultPath;
                UtilLog.e("tag", "当前附件地址" + chooseFileResultPath);
                taskUploadFile.type = Util.getFileShowType(chooseFileResultPath);
                taskUploadFile.typeList = 2;
                DefineFile df = new DefineFile();
                df.name = Util.splitFileName(chooseFileResultPath);
                df.isCanSelect = false;
                df.mime = chooseFileResultPath;
                // isCanSelect false and type 1 mark this as a newly added local file in
                // mAddFujian.
                df.type = 1;
                df.iconResId = Util.getFileFujianType(chooseFileResultPath);
                fujianFileList.add(taskUploadFile);
                // Only files added to mAddFujian are uploaded. The upload reads
                // mAddFujian.fileList.
                mAddFujian.addData(df);

            }
        }

    }
}
