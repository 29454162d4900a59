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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task detail screen shared by the reviewer (user_id equal to post2), the executor
 * (excuterTask.user_id) and anyone else, who only reads. Which panels show and which fields can be
 * edited depends on that role and on finish_post and is_finish.
 */
public class BqqConstructionUnitExcuteConditionDetailsActivity extends BaseActivity {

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

    private LinearLayout ll_excuter_input_content;

    private EditText et_suggestion;

    private LinearLayout ll_excuter_operate;

    private Button bt_excuter_save;

    private Button bt_excuter_submit;

    private LinearLayout ll_assiner_operate;

    private Button bt_assiner_reject;

    private Button bt_assiner_pass;
    private EditText et_conformer_suggestion;
    private LinearLayout ll_conformer_suggesion;
    private ImageButton ib_communicate;
    private Dialog dialog;
    private Button bt_look_all;
    private String bqq_task_id;
    private String userId;
    private String bqq_task_name;
    private String bqq_main_task_id;
    private String project_group_id;
    private TextView tv_time_tag;

    private TextView tv_excute_time_tag;
    private FujianView fv;
    private FujianView fv_excuter;
    private GetBqqTaskTwoInfo.Task assignerTask;
    private GetBqqTaskTwoInfo.Task.TaskExcuter excuterTask;
    private static final int TO_PICK_FUJIAN = 103;//附件重新选择文件返回码
    private AddFujianView mAddFujian;
    List<DefineFile> fujianFileListShow = new ArrayList<>();
    /**
     * 新添加的文件
     */
    private List<TaskUploadFile> fujianFileList = new ArrayList<>();
    private FujianView mShowExecuteFile;//显示当前的附件文件
    private List<DefineFile> showFileList = new ArrayList<>();
    private ArrayList<Integer> delFilss = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views must be bound before listeners and initDatas use them. getDatas
        // comes last because its callback fills the pages through initPage.
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.bqq_construction_unit_excute_condition_details);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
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
        // The link to the whole change is offered only when the caller passed a main task id.
        if (!StringUtil.isNullOrEmpty(bqq_main_task_id)) {
            bt_look_all.setVisibility(View.VISIBLE);
        } else {
            bt_look_all.setVisibility(View.GONE);
        }
        // Starts the attachment picker with an empty list. Files picked later are appended through
        // addData.
        mAddFujian.setData(this,fujianFileListShow,true,false,0);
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
                // Save and submit both require a non-empty tracking note.
                String result = et_suggestion.getText().toString();
                if (StringUtil.isNullOrEmpty(result)) {
                    ToastUtils.shortgmsg(context, "跟踪备注不能为空");
                    return;
                }
                submit(false);
            }
        });
        bt_excuter_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String result = et_suggestion.getText().toString();
                if (StringUtil.isNullOrEmpty(result)) {
                    ToastUtils.shortgmsg(context, "跟踪备注不能为空");
                    return;
                }
                submit(true);
            }
        });
        bt_assiner_pass.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Pass and reject both require a non-empty review opinion.
                String etString = et_conformer_suggestion.getText().toString();
                if (StringUtil.isNullOrEmpty(et_conformer_suggestion.getText().toString())) {
                    ToastUtils.shortgmsg(context, "审核意见不能为空");
                    return;
                }
                conformTask(false, etString);
            }
        });
        bt_assiner_reject.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String etString = et_conformer_suggestion.getText().toString();
                if (StringUtil.isNullOrEmpty(et_conformer_suggestion.getText().toString())) {
                    ToastUtils.shortgmsg(context, "审核意见不能为空");
                    return;
                }
                conformTask(true, etString);
            }
        });
        ib_communicate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This relies on excuterTask, which is set only after getDatas succeeds. When the
                // current user is the assigner the message goes to the executor, otherwise it goes
                // to the assigner.
                if (excuterTask.assigner.user_id.equals(userId + "")) {
                    SendMessageUtil.sendTaskTitle(context, bqq_task_name, excuterTask.executor_id);
                } else {
                    SendMessageUtil.sendTaskTitle(context, bqq_task_name, excuterTask.assigner.user_id);
                }
            }
        });

        mAddFujian.setOnAddListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any openable content type may be picked. The result comes back to
                // onActivityResult under TO_PICK_FUJIAN.
                Intent getImageByalbum = new Intent(Intent.ACTION_GET_CONTENT);
                getImageByalbum.setType("*/*");
                getImageByalbum.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(getImageByalbum, TO_PICK_FUJIAN);
            }
        });
    }

    /*
     * 审核任务
     * 参数：是否驳回，审核意见
     */
    private void conformTask(boolean isReject, String result) {
        final Dialog dialog = Util.createProgressDialog(context, "正在提交...");
        dialog.show();
        String token = SpUtils.getInstance(this).get("token", null);

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        String url = ConstantUtils.postConfirmBqqTask;

        Map<String, String> map = new HashMap<>();
        map.put("bqq_task_id", bqq_task_id);
        // is_reject is "1" for reject and "0" for pass.
        if (isReject) {
            map.put("is_reject", "1");
        } else {
            map.put("is_reject", "0");
        }
        map.put("result", result);
        List<List<File>> resFiles = new ArrayList<List<File>>();
        List<String> resNames = new ArrayList<String>();
        List<DefineFile> filess = mAddFujian.fileList;
        // Same file handling as in submit: if nothing was picked, no file part is sent.
        if (filess == null || filess.size() == 0) {
        } else {
            resNames.add("files");
            List<File> listFile = new ArrayList<>();
            for (int i = 0; i < mAddFujian.fileList.size(); i++) {
                listFile.add(new File(mAddFujian.fileList.get(i).mime));
            }
            resFiles.add(listFile);
        }

        MultipartRequest multipartRequest = new MultipartRequest(url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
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
                    // errcode arrives as a string and is parsed as an integer. Only 200 closes the
                    // screen with RESULT_OK.
                    if (Integer.parseInt(errcode) == 200) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(context, msg, 2000).show();
                    }
                } catch (Exception e) {
                }

            }
        }, resNames, resFiles, map) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", token);
                return headers;
            }
        };
        Volley.newRequestQueue(context).add(multipartRequest);

    }


    /*
     * 执行人提交执行情况
     * isElse 为 true 时保存，否则提交完成
     */
    private void submit(boolean isElse) {
        if (isElse) {
            // The dialog is kept in the field so that both response callbacks dismiss the same
            // instance.
            dialog = Util.createProgressDialog(context, "正在保存...");
        } else {
            dialog = Util.createProgressDialog(context, "正在提交...");
        }
        dialog.show();

        String token = SpUtils.getInstance(this).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        String url = ConstantUtils.executeBqqTaskUser;
        Map<String, String> map = new HashMap<String, String>();
        map.put("bqq_task_user_id", excuterTask.bqq_task_user_id);
        map.put("content", et_suggestion.getText().toString());
        // "0" keeps the task in progress (save). "1" marks it finished (submit).
        if (isElse) {
            map.put("is_finish", "0");
        } else {
            map.put("is_finish", "1");
        }


        List<List<File>> resFiles = new ArrayList<List<File>>();
        List<String> resNames = new ArrayList<String>();
        List<DefineFile> filess = mAddFujian.fileList;

        // resNames and resFiles are parallel lists. The single part name "files" pairs with the
        // list of every picked file, and both stay empty when nothing was picked.
        if (filess == null || filess.size() == 0) {
        } else {
            resNames.add("files");
            List<File> listFile = new ArrayList<>();
            for (int i = 0; i < mAddFujian.fileList.size(); i++) {
                // mime holds the local path set in onActivityResult, so each picked attachment is
                // uploaded from disk.
                listFile.add(new File(mAddFujian.fileList.get(i).mime));
            }
            resFiles.add(listFile);

        }
        // ArrayList.toString gives the list form the server receives, e.g. ids 12 and 15 are sent
        // as "[12, 15]". With nothing deleted it sends "[]".
        map.put("delFileIds", delFilss.toString());
        MultipartRequest multipartRequest = new MultipartRequest(url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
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
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (Exception e) {
                }

            }
        }, resNames, resFiles, map) {

            // The Volley request does not use params, so the Authorization token is sent through
            // this header instead.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", token);
                return headers;
            }

        };
        Volley.newRequestQueue(context).add(multipartRequest);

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
        fv_excuter = (FujianView) findViewById(R.id.fv_excuter);


        mAddFujian = (AddFujianView) findViewById(R.id.add_fujian);
        mAddFujian.setActivity(activity);
        mShowExecuteFile = (FujianView) findViewById(R.id.fv_execute);
        mShowExecuteFile.setData(this, showFileList, false, false, 0);
        mShowExecuteFile.setText(null);
    }

    private void getDatas() {
        loadStart();
        // The task id is appended as a path segment, e.g. "/57" for task id 57.
        String url = ConstantUtils.getBqqTask + "/" + bqq_task_id;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(this).get("token", null);
        params.addHeader("Authorization", token);

        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                Log.i("getBqqTask", msg.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // On success msg holds the task as a JSON string, which is then turned into
                    // GetBqqTaskTwoInfo. Any other code shows the no-network state, whose reload
                    // calls getDatas again.
                    if (errcode.equals("200")) {
                        UtilLog.e("tag", msg);
                        loadSuccess();
                        GetBqqTaskTwoInfo fromJson = JsonUtils.ToGson(msg, GetBqqTaskTwoInfo.class);
                        assignerTask = fromJson.task;
                        // The executor entry is nested under the task. Both fields must be set
                        // before initPage runs.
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

    private void initPage() {
        // The reject-reason button appears only when a reason exists, because onRight1Click shows
        // excuterTask.reject_reason.
        if (!StringUtil.isNullOrEmpty(excuterTask.reject_reason)) {
            setRight1Text("驳回原因");
        }
        if (assignerTask.critical == 1) {//紧急
            tv_assign_urgency_state.setVisibility(View.VISIBLE);
        } else {
            tv_assign_urgency_state.setVisibility(View.GONE);
        }
        tv_assiner_name.setText(excuterTask.assigner.user_name);
        et_task_des.setText("任务描述:" + excuterTask.assign_desc);
        tv_excuter_name.setText(excuterTask.executor_name);
        tv_excuter_leve.setText(excuterTask.executor_title);

        // A finished task shows its finish time under both labels. Any other state shows the
        // assign time.
        if (excuterTask.is_finish == 1) {
            tv_time_tag.setText("完成时间:");
            tv_excute_time_tag.setText("完成时间:");
            tv_task_assign_time.setText(TimeTools.parseTimeYmd(excuterTask.finish_time));
            tv_assign_time.setText(TimeTools.parseTimeYmd(excuterTask.finish_time));
        } else {
            tv_time_tag.setText("分配时间:");
            tv_excute_time_tag.setText("分配时间:");
            tv_task_assign_time.setText(TimeTools.parseTimeYmd(excuterTask.assign_time));
            tv_assign_time.setText(TimeTools.parseTimeYmd(excuterTask.assign_time));
        }
        // is_finish: 0 means in progress, 1 means finished, and any other value is shown as
        // rejected.
        if (excuterTask.is_finish == 0) {
            tv_assign_state.setText("执行中");
        } else if (excuterTask.is_finish == 1) {
            tv_assign_state.setText("已完成");
        } else {
            tv_assign_state.setText("驳回");
        }
        List<com.mellania.ejianli.bean.DefineFile> fujianFileList = new ArrayList<>();
        if (Util.isListNotNull(assignerTask.files)) {
            for (GetBqqTaskTwoInfo.Task.File file : assignerTask.files) {
                com.mellania.ejianli.bean.DefineFile dd = new com.mellania.ejianli.bean.DefineFile();
                dd.mime = file.mime;
                dd.name = file.name;
                fujianFileList.add(dd);
            }
        }
        // The assigner's attachment view is hidden when the task has no files.
        if (!Util.isListNotNull(assignerTask.files)) {
            fv.setVisibility(View.GONE);
        } else {
            fv.setData(this, fujianFileList, false, false, 0);
        }
        // A null content becomes an empty string so the field never shows "null".
        et_suggestion.setText(excuterTask.content == null ? "" : excuterTask.content);

        if (!StringUtil.isNullOrEmpty(excuterTask.content)) {
            et_excuter_suggestion_result.setText(excuterTask.content);
        } else {
            et_excuter_suggestion_result.setText("执行人没有提交意见");
        }
        List<com.mellania.ejianli.bean.DefineFile> excuterFileList = new ArrayList<>();
        if (Util.isListNotNull(excuterTask.files)) {
            for (com.mellania.ejianli.bean.GetBqqTaskTwoInfo.Task.TaskExcuter.File file : excuterTask.files) {
                com.mellania.ejianli.bean.DefineFile dd = new com.mellania.ejianli.bean.DefineFile();
                dd.mime = file.mime;
                dd.name = file.name;
                excuterFileList.add(dd);
            }
        }
        fv_excuter.setText("附件资料：");
        fv_excuter.setData(this, excuterFileList, false, false, 0);

        // Reviewer branch. When finish_post is 2 the reviewer only reads; otherwise the pass and
        // reject buttons and the opinion box are shown. The executor's note field is never
        // editable here.
        if (userId.equals(assignerTask.post2)) {
            if (assignerTask.finish_post == 2) {
                ll_excuter_result.setVisibility(View.VISIBLE); //执行人员情况
                ll_excuter_input_content.setVisibility(View.VISIBLE);  //执行人员
                et_suggestion.setEnabled(false);
                ll_excuter_operate.setVisibility(View.GONE);//执行人员操作
                ll_assiner_operate.setVisibility(View.GONE);//审核人员操作
                ll_conformer_suggesion.setVisibility(View.GONE);//审核意见
            } else {
                ll_excuter_result.setVisibility(View.VISIBLE);
                ll_excuter_input_content.setVisibility(View.VISIBLE);
                et_suggestion.setEnabled(false);
                ll_excuter_operate.setVisibility(View.GONE);
                ll_assiner_operate.setVisibility(View.VISIBLE);
                ll_conformer_suggesion.setVisibility(View.VISIBLE);
                // While the executor is still working, the result box shows a centered placeholder
                // in place of a note.
                if (excuterTask.is_finish == 0) {
                    et_excuter_suggestion_result.setGravity(Gravity.CENTER);
                    et_excuter_suggestion_result.setText("执行中...");
                } else {
                    et_excuter_suggestion_result.setGravity(Gravity.TOP);
                }
            }

            // The reviewer never adds attachments.
            mAddFujian.setVisibility(View.GONE);
        } else if (userId.equals(excuterTask.user_id)) {//执行人员
            if (assignerTask.finish_post == 2) {
                ll_excuter_result.setVisibility(View.VISIBLE);
                ll_excuter_input_content.setVisibility(View.GONE);
                ll_excuter_operate.setVisibility(View.GONE);
                ll_assiner_operate.setVisibility(View.GONE);
                ll_conformer_suggesion.setVisibility(View.GONE);
            } else {
                if (excuterTask.is_finish == 0) {
                    ll_excuter_result.setVisibility(View.GONE);
                    ll_excuter_input_content.setVisibility(View.VISIBLE);
                    ll_excuter_operate.setVisibility(View.VISIBLE);
                    ll_assiner_operate.setVisibility(View.GONE);
                    ll_conformer_suggesion.setVisibility(View.GONE);
                    // Deleting by long press is possible only in the editable executor state.
                    mShowExecuteFile.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                            Util.showDialog(context, "确认删除", "是", "否", new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Guards against an empty list before indexing by position.
                                    if (showFileList == null || showFileList.size() == 0) {

                                    } else {
                                        // position indexes showFileList, which mirrors the rows of
                                        // mShowExecuteFile. fileId must parse as an int. The id is
                                        // queued in delFilss and sent with the next save or
                                        // submit, and the row is removed from the view at once.
                                        String fileId = showFileList.get(position).fileId;
                                        delFilss.add(Integer.parseInt(fileId));
                                        showFileList.remove(position);
                                        mShowExecuteFile.setData(BqqConstructionUnitExcuteConditionDetailsActivity.this, showFileList, false, false, 0);
                                    }
                                }
                            }, new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            });
                            return true;
                        }
                    });
                } else {
                    ll_excuter_result.setVisibility(View.VISIBLE);
                    ll_excuter_input_content.setVisibility(View.GONE);
                    ll_excuter_operate.setVisibility(View.GONE);
                    ll_assiner_operate.setVisibility(View.GONE);
                    ll_conformer_suggesion.setVisibility(View.GONE);
                }
            }
        } else {
            ll_excuter_result.setVisibility(View.VISIBLE);
            ll_excuter_input_content.setVisibility(View.GONE);
            ll_excuter_operate.setVisibility(View.GONE);
            ll_assiner_operate.setVisibility(View.GONE);
            ll_conformer_suggesion.setVisibility(View.GONE);
            if (excuterTask.is_finish == 0) {
                et_excuter_suggestion_result.setGravity(Gravity.CENTER);
                et_excuter_suggestion_result.setText("执行中...");
            } else {
                et_excuter_suggestion_result.setGravity(Gravity.TOP);
            }
        }

        // Cleared before refilling so that a reload through onReloadClick does not list the same
        // files twice.
        if (showFileList != null) {
            showFileList.clear();
        }
        List<GetBqqTaskTwoInfo.Task.TaskExcuter.File> files = excuterTask.files;

        // The reviewer sees executor files only through fv_excuter, so this deletable list stays
        // hidden for them.
        if (userId.equals(assignerTask.post2)) {
            mShowExecuteFile.setVisibility(View.GONE);
        } else {
            if (files != null && files.size() > 0) {
                mShowExecuteFile.setVisibility(View.VISIBLE);
                int size = files.size();
                for (int i = 0; i < size; i++) {
                    GetBqqTaskTwoInfo.Task.TaskExcuter.File fi = files.get(i);

                    // bqq_task_mime_id is kept as fileId so that a long-press delete can report it
                    // in delFileIds.
                    String fileId = fi.bqq_task_mime_id;
                    String filePath = fi.mime;
                    DefineFile showDefineFile = new DefineFile();
                    showDefineFile.mime = filePath;
                    showDefineFile.name = fi.name;
                    showDefineFile.fileId = fileId;
                    showFileList.add(showDefineFile);
                }
                mShowExecuteFile.setData(this, showFileList, false, false, 0);
            } else {
                mShowExecuteFile.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onRight1Click() {
        super.onRight1Click();
        Intent intent = new Intent(context, BaseEditActivity.class);
        intent.putExtra("title", "驳回的原因");
        intent.putExtra("content", excuterTask.reject_reason);
        startActivity(intent);
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful picks are handled. A cancelled picker returns with no data.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TO_PICK_FUJIAN:
                    Uri beforeUri = data.getData();
                    // The content Uri is resolved to a file path, because the upload builds File
                    // objects from paths.
                    String chooseFileResultPath = FileChooseUtil.getInstance(this).getChooseFileResultPath(beforeUri);//得到选择的文件路径
                    TaskUploadFile fileInfo = new TaskUploadFile();
                    fileInfo.mime = chooseFileResultPath;
                    UtilLog.e("tag","当前附件地址"+chooseFileResultPath);
                    fileInfo.type = Util.getFileShowType(chooseFileResultPath);
                    fileInfo.typeList = 2;

                    DefineFile showDefineFile = new DefineFile();
                    showDefineFile.name = Util.splitFileName(chooseFileResultPath);
                    showDefineFile.isCanSelect = false;
                    showDefineFile.mime = chooseFileResultPath;
                    showDefineFile.type = 1;
                    showDefineFile.iconResId = Util.getFileFujianType(chooseFileResultPath);

                    fujianFileList.add(fileInfo);
                    // The upload reads mAddFujian.fileList, so the path must be stored in mime of
                    // this DefineFile.
                    mAddFujian.addData(showDefineFile);
                    break;

                default:
                    break;
            }
        }
    }
}
