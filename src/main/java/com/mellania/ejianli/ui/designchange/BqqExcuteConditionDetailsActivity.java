package com.mellania.ejianli.ui.designchange;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.mellania.ejianli.bean.BqqExcuteTaskDetails;
import com.mellania.ejianli.bean.DefineFile;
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
 * 变更签任务执行情况详情
 * 包括自己分配给别人的和别人分配给自己的
 */
public class BqqExcuteConditionDetailsActivity extends BaseActivity {

    /**
     * Only the subset of views that initPage or the click handlers read or change after bindViews
     * is held in fields.
     */
    private EditText et_task_des;
    private Button bt_submit;

    private String userId;

    private Button bt_save;

    private TextView tv_assiner_name;
    private String bqq_task_name;
    private String bqq_task_user_id;
    private ImageButton ib_communicate;
    private TextView tv_assign_urgency_state;
    private BqqExcuteTaskDetails details;
    private LinearLayout ll_excuter_result;
    private TextView tv_excuter_name;
    private TextView tv_excuter_leve;
    private EditText et_excuter_suggestion_result;
    private TextView tv_assign_time;
    private TextView tv_assign_state;
    private TextView tv_title;
    private LinearLayout ll_excuter_input_content;
    private EditText et_suggestion;
    private LinearLayout ll_operate;
    private String bqq_main_task_id;
    private String project_group_id;
    private Button bt_look_all;
    private TextView tv_time_tag;
    private TextView tv_excute_time_tag;
    private TextView tv_task_assign_time;
    private FujianView fv;
    private boolean isEsxitLook = false;
    private FujianView fv_task;
    private static final int TO_PICK_FUJIAN = 103;
    List<DefineFile> fujianFileListShow = new ArrayList<DefineFile>();
    private List<TaskUploadFile> fujianFileList = new ArrayList<TaskUploadFile>();// 上传附件对象
    private ArrayList<Integer> delFilss = new ArrayList<>();// 记录需要删除附件的id
    private List<DefineFile> mShowfileList = new ArrayList<DefineFile>();
    private Dialog dialog;
    private AddFujianView mAddFujian;

    /**
     * The order matters: fetchIntent supplies bqq_task_user_id for getDatas, and bindViews must
     * run before initDatas because initDatas touches bt_look_all and mAddFujian.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.bqq_excute_condition_details);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        getDatas();
    }

    /**
     * Missing string extras stay null. isEsxitLook defaults to false, which hides the "look all"
     * button.
     */
    private void fetchIntent() {
        Intent intent = getIntent();
        this.bqq_task_name = intent.getStringExtra("bqq_task_name");
        this.bqq_task_user_id = intent.getStringExtra("bqq_task_user_id");
        this.bqq_main_task_id = intent.getStringExtra("bqq_main_task_id");
        isEsxitLook = intent.getBooleanExtra("isEsxitLook", false);
    }

    /**
     * userId falls back to "" when none is stored, so it never matches a real executor or assigner
     * id in initPage.
     */
    private void initDatas() {
        setBaseTitle("任务详情");
        SpUtils spUtils = SpUtils.getInstance(context);
        userId = spUtils.getString("user_id", "");
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        if (!isEsxitLook) {
            bt_look_all.setVisibility(View.GONE);
        } else {
            bt_look_all.setVisibility(View.VISIBLE);
        }

        // The add-attachment view starts empty. Picked files are appended to it later in
        // onActivityResult.
        mAddFujian.setData(this, fujianFileListShow, true, false, 0);

    }

    private void bindListeners() {
        // Save and submit share the same check: the tracking note may not be empty. They differ
        // only in the is_finish flag that submit sends.
        bt_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String suggestion = et_suggestion.getText().toString();
                if (StringUtil.isNullOrEmpty(suggestion)) {
                    ToastUtils.shortgmsg(context, "跟踪备注不能为空");
                } else {
                    submit(false);
                }

            }
        });

        bt_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String suggestion = et_suggestion.getText().toString();
                if (StringUtil.isNullOrEmpty(suggestion)) {
                    ToastUtils.shortgmsg(context, "跟踪备注不能为空");
                } else {
                    submit(true);
                }

            }
        });

        // details is assigned only after a successful load in getDatas. The message goes to the
        // other party: the executor when the current user is the assigner, otherwise the assigner.
        ib_communicate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (details.assigner.user_id.equals(userId + "")) {
                    SendMessageUtil.sendTaskTitle(context, bqq_task_name, details.executor_id);
                } else {
                    SendMessageUtil.sendTaskTitle(context, bqq_task_name, details.assigner.user_id);
                }
            }
        });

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

        // Picking is delegated to the system chooser. The result returns through onActivityResult
        // with request code TO_PICK_FUJIAN.
        mAddFujian.setOnAddListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");// 设置类型
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, TO_PICK_FUJIAN);
            }
        });

        // Long-press deletes an already uploaded attachment. The position indexes mShowfileList,
        // which initPage fills with the same list shown in fv, so the two must stay in step.
        fv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                Util.showDialog(context, "确认删除", "是", "否", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mShowfileList != null && mShowfileList.size() != 0) {
                            // The server id is remembered in delFilss so the next save or submit
                            // can ask for its removal. A non-numeric fileId throws here.
                            String ifileId = mShowfileList.get(position).fileId;
                            delFilss.add(Integer.parseInt(ifileId));
                            mShowfileList.remove(position);
                            // fv is rebuilt from the shortened list so later positions still line
                            // up with mShowfileList.
                            fv.setData(BqqExcuteConditionDetailsActivity.this, mShowfileList, false, false, 0);
                        }
                    }

                }, new DialogButtonOnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                });
                // Returning true consumes the long-press, so no normal click fires after it.
                return true;
            }
        });
    }

    /**
     * 保存/提交
     *
     * @param is_save 是否是保存，true 保存，false 提交
     */
    private void submit(boolean is_save) {

        // The same dialog field is reused and dismissed in both Volley callbacks.
        if (is_save) {
            dialog = Util.createProgressDialog(context, "正在保存...");
        } else {
            dialog = Util.createProgressDialog(context, "正在提交...");
        }
        dialog.show();

        String token = SpUtils.getInstance(this).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, String> map = new HashMap<String, String>();
        map.put("bqq_task_user_id", bqq_task_user_id);
        map.put("content", et_suggestion.getText().toString());
        if (is_save) {
            map.put("is_finish", "0");
        } else {
            map.put("is_finish", "1");
        }
        // The multipart body always has one key, "files", paired with one file list. When nothing
        // was picked, that list is empty.
        List<List<File>> fileLists = new ArrayList<List<File>>();
        List<String> fileKeys = new ArrayList<String>();
        fileKeys.add("files");
        List<File> fileList = new ArrayList<File>();
        // Only files in the add-attachment view are uploaded. Each mime field holds the local path
        // set in onActivityResult.
        for (int i = 0; i < mAddFujian.fileList.size(); i++) {
            File file = new File(mAddFujian.fileList.get(i).mime);
            fileList.add(file);
        }
        fileLists.add(fileList);
        // delFileIds is sent as List.toString(), for example ids 3 and 7 become "[3, 7]". The key
        // is left out when nothing was deleted.
        if (delFilss != null && delFilss.size() != 0) {
            map.put("delFileIds", delFilss.toString());
        }


        // Volley takes the Authorization header from the getHeaders override below, not from the
        // xUtils params.
        Volley.newRequestQueue(context).add(new MultipartRequest(ConstantUtils.executeBqqTaskUser, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loadSuccess();
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
            }
        }, new Response.Listener() {

            @Override
            public void onResponse(Object result) {
                UtilLog.e("tag", "返回的结果" + result.toString());
                loadSuccess();
                dialog.dismiss();
                try {
                    org.json.JSONObject object = new org.json.JSONObject(result.toString());
                    // errcode is compared as the string "200" here, while getDatas parses it as an
                    // int.
                    String status = object.getString("errcode");
                    String msg = object.getString("msg");
                    if (status.equals("200")) {
                        ToastUtils.imgmsg(context, "上传成功", true);
                        // On success the original intent is returned with RESULT_OK so the caller
                        // can refresh, and this screen closes.
                        Intent intent = BqqExcuteConditionDetailsActivity.this.getIntent();
                        BqqExcuteConditionDetailsActivity.this.setResult(Activity.RESULT_OK, intent);
                        BqqExcuteConditionDetailsActivity.this.finish();
                    } else {
                        ToastUtils.imgmsg(context, msg, false);
                    }

                } catch (Exception e) {
                }
            }
        }, fileKeys, fileLists, map) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", token);
                return headers;
            }
        });

    }

    private void bindViews() {
        bt_submit = (Button) findViewById(R.id.bt_submit);
        bt_save = (Button) findViewById(R.id.bt_save);
        ll_excuter_result = (LinearLayout) findViewById(R.id.ll_excuter_result);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_excuter_name = (TextView) findViewById(R.id.tv_excuter_name);

        tv_excuter_leve = (TextView) findViewById(R.id.tv_excuter_leve);
        et_excuter_suggestion_result = (EditText) findViewById(R.id.et_excuter_suggestion_result);
        tv_task_assign_time = (TextView) findViewById(R.id.tv_task_assign_time);
        tv_assign_state = (TextView) findViewById(R.id.tv_assign_state);

        ll_excuter_input_content = (LinearLayout) findViewById(R.id.ll_excuter_input_content);
        et_suggestion = (EditText) findViewById(R.id.et_suggestion);
        ll_operate = (LinearLayout) findViewById(R.id.ll_operate);
        tv_assign_time = (TextView) findViewById(R.id.tv_assign_time);
        tv_assign_urgency_state = (TextView) findViewById(R.id.tv_assign_urgency_state);
        tv_assiner_name = (TextView) findViewById(R.id.tv_assiner_name);
        et_task_des = (EditText) findViewById(R.id.et_task_des);
        ib_communicate = (ImageButton) findViewById(R.id.ib_communicate);
        bt_look_all = (Button) findViewById(R.id.bt_look_all);

        tv_time_tag = (TextView) findViewById(R.id.tv_time_tag);
        tv_excute_time_tag = (TextView) findViewById(R.id.tv_excute_time_tag);
        fv = (FujianView) findViewById(R.id.fv);
        fv_task = (FujianView) findViewById(R.id.fv_task);

        mAddFujian = (AddFujianView) findViewById(R.id.add_fujian);
        mAddFujian.setActivity(activity);

    }

    /**
     * Loads one task-user record by bqq_task_user_id. The page is filled only when errcode is 200.
     */
    private void getDatas() {
        String token = SpUtils.getInstance(BqqExcuteConditionDetailsActivity.this).get("token", null);

        loadStart();

        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getBqqTaskUser + "/" + bqq_task_user_id, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String errorMsg) {
                loadNonet();
                Toast.makeText(context, "请检查网络是否连接，然后重试", 2000).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result);

                    if (Integer.parseInt(errcode) == 200) {
                        String result = responseInfo.result;
                        loadSuccess();
                        // The "msg" field holds a nested JSON object text, which is parsed again
                        // to reach "taskUser".
                        JSONObject data = new JSONObject(msg);
                        details = JsonUtils.ToGson(data.getString("taskUser"), BqqExcuteTaskDetails.class);
                        initPage();
                    } else {
                        loadNonet();
                        Toast.makeText(context, msg, 2000).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        Intent intent = new Intent(context, BaseEditActivity.class);
        intent.putExtra("title", "驳回的原因");
        intent.putExtra("content", details.reject_reason);
        startActivity(intent);
    }

    /**
     * This is called again after each reload, so every view is set from scratch and the file list
     * is replaced, not appended to.
     */
    private void initPage() {
        // A non-empty server value overrides the id from the intent, which the "look all" screen
        // then uses.
        if (!StringUtil.isNullOrEmpty(details.bqq_main_task_id)) {
            bqq_main_task_id = details.bqq_main_task_id;
        }
        if (!StringUtil.isNullOrEmpty(details.reject_reason)) {
            setRight1Text("驳回原因");
        }
        if (details.critical == 1) {
            tv_assign_urgency_state.setVisibility(View.VISIBLE);
        } else {
            tv_assign_urgency_state.setVisibility(View.GONE);
        }
        tv_assiner_name.setText(details.assigner.user_name);
        et_task_des.setText("任务描述:" + details.desc);
        tv_excuter_name.setText(details.executor_name);
        tv_excuter_leve.setText(details.executor_title);
        // Finished tasks show finish_time under a "完成时间" label. All others show assign_time under
        // "分配时间".
        if (details.is_finish == 1) {
            tv_time_tag.setText("完成时间:");
            tv_assign_time.setText(TimeTools.parseTimeYmd(details.finish_time));
            tv_excute_time_tag.setText("完成时间:");
            tv_task_assign_time.setText(TimeTools.parseTimeYmd(details.finish_time));
        } else {
            tv_time_tag.setText("分配时间:");
            tv_assign_time.setText(TimeTools.parseTimeYmd(details.assign_time));
            tv_excute_time_tag.setText("分配时间:");
            tv_task_assign_time.setText(TimeTools.parseTimeYmd(details.assign_time));
        }

        // is_finish 0 means in progress and 1 means finished. Any other value is shown as
        // rejected.
        if (details.is_finish == 0) {
            tv_assign_state.setText("执行中");
        } else if (details.is_finish == 1) {
            tv_assign_state.setText("已完成");
        } else {
            tv_assign_state.setText("驳回");

        }

        List<DefineFile> fileList = new ArrayList<DefineFile>();
        if (Util.isListNotNull(details.files)) {
            for (BqqExcuteTaskDetails.File file : details.files) {
                DefineFile file2 = new DefineFile();
                file2.mime = file.mime;
                file2.name = file.name;
                // Only these server files carry an id, which makes them deletable through the
                // long-press handler.
                file2.fileId = file.bqq_task_mime_id;// 返回的id
                fileList.add(file2);
            }
        }
        fv.setText("附件资料：");
        fv.setData(this, fileList, false, false, 0);
        // mShowfileList is cleared before refilling so a reload does not duplicate entries.
        if (mShowfileList != null && mShowfileList.size() != 0) {
            mShowfileList.clear();
        }
        mShowfileList.addAll(fileList);

        // Task files are display-only and get no fileId.
        List<DefineFile> fileList2 = new ArrayList<DefineFile>();
        if (Util.isListNotNull(details.taskFiles)) {
            for (BqqExcuteTaskDetails.TaskFile file : details.taskFiles) {
                DefineFile file2 = new DefineFile();
                file2.mime = file.mime;
                file2.name = file.name;
                fileList2.add(file2);
            }
        }
        fv_task.setText("附件资料：");
        fv_task.setData(this, fileList2, false, false, 0);

        // The executor's saved note pre-fills the input so a later save or submit starts from it.
        et_suggestion.setText(details.content);
        if (!StringUtil.isNullOrEmpty(details.content)) {
            et_excuter_suggestion_result.setText(details.content);
        } else {
            et_excuter_suggestion_result.setText("执行人没有提交意见");
        }

        // Input, the save/submit bar and the attachment picker appear only for the executor while
        // is_finish is 0. Every other case shows the read-only result block.
        if (userId.equals(details.executor_id)) {// 先判断执行人是不是自己
            if (details.is_finish == 0) {// 未执行完成 是自己
                ll_excuter_result.setVisibility(View.GONE);
                ll_excuter_input_content.setVisibility(View.VISIBLE);
                ll_operate.setVisibility(View.VISIBLE);
                mAddFujian.setVisibility(View.VISIBLE);
            } else {// 执行完成 自己
                ll_excuter_result.setVisibility(View.VISIBLE);
                ll_excuter_input_content.setVisibility(View.GONE);
                ll_operate.setVisibility(View.GONE);
                et_excuter_suggestion_result.setGravity(Gravity.TOP);
                et_excuter_suggestion_result.setEnabled(false);
            }

        } else {// 执行人是别人
            if (details.is_finish == 0) {// 还没有执行完成
                ll_excuter_result.setVisibility(View.VISIBLE);
                ll_excuter_input_content.setVisibility(View.GONE);
                ll_operate.setVisibility(View.GONE);
                et_excuter_suggestion_result.setGravity(Gravity.CENTER);
                et_excuter_suggestion_result.setEnabled(false);
                et_excuter_suggestion_result.setText("执行中...");
            } else {// 执行完成
                ll_excuter_result.setVisibility(View.VISIBLE);
                ll_excuter_input_content.setVisibility(View.GONE);
                ll_operate.setVisibility(View.GONE);
                et_excuter_suggestion_result.setGravity(Gravity.TOP);
                et_excuter_suggestion_result.setEnabled(false);
            }

        }

        // Messaging is hidden when one user is both assigner and executor. Otherwise it is shown
        // only if the current user is one of the two.
        if (details.executor_id.equals(details.assigner.user_id)) {
            ib_communicate.setVisibility(View.GONE);
        } else {
            if (details.executor_id.equals(userId) || details.assigner.user_id.equals(userId)) {// 属于自己分配给别人 自己弹出对话框执行人 属于别人分配给自己 自己弹出对话框分配人
                ib_communicate.setVisibility(View.VISIBLE);
            } else {
                ib_communicate.setVisibility(View.GONE);
            }
        }

        if (ll_operate.getVisibility() == View.VISIBLE) {// 显示出来了 就是执行人
            ll_operate.setVisibility(View.VISIBLE);
        } else {
            ll_operate.setVisibility(View.GONE);
        }

    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored. When resultCode is RESULT_OK, data is used without a null
        // check.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TO_PICK_FUJIAN:
                    Uri uri = data.getData();
                    FileChooseUtil u = FileChooseUtil.getInstance(this);
                    String chooseFilePath = u.getChooseFileResultPath(uri);

                    TaskUploadFile mFile = new TaskUploadFile();
                    mFile.mime = chooseFilePath;
                    UtilLog.e("tag", "当前附件地址" + chooseFilePath);
                    mFile.type = Util.getFileShowType(chooseFilePath);
                    mFile.typeList = 2;
                    DefineFile file = new DefineFile();
                    file.name = Util.splitFileName(chooseFilePath);
                    file.isCanSelect = false;
                    file.mime = chooseFilePath;
                    // type 1 marks a local, not yet uploaded file. Its mime holds the local path
                    // that submit turns into a File.
                    file.type = 1;// 本地文件
                    file.iconResId = Util.getFileFujianType(chooseFilePath);
                    // The picked file is recorded both in fujianFileList and in the add-attachment
                    // view. Only the latter is read by submit.
                    fujianFileList.add(mFile);
                    mAddFujian.addData(file);
            }
        }
    }
}
