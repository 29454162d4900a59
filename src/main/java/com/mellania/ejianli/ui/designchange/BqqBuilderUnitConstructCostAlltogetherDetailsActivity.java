package com.mellania.ejianli.ui.designchange;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.mellania.ejianli.ui.BaseActivity;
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

public class BqqBuilderUnitConstructCostAlltogetherDetailsActivity extends BaseActivity {
    private final int TO_ASSIGN = 0;
    private String userId;

    private TextView tv_declare_time;
    private LinearLayout ll_operate;
    private Button bt_pass;
    private Button bt_reject;
    private TextView tv_declarerfang;
    private TextView tv_cost_name;
    private TextView tv_declare_cost;
    private TextView tv_remark;
    private ImageButton ib_communicate;
    private EditText et_suggestion;
    private Button bt_shenhezhong;
    private FujianView fv_shenbaoren;
    private FujianView fv;
    private AddFujianView mAddFujian;
    private boolean isEdited = true;
    private LinearLayout ll_excuter_input_content;

    private String bqq_task_id;
    private String bqq_task_name;
    private GetBqqTaskTwoInfo.Task assignerTask;
    private GetBqqTaskTwoInfo.Task.TaskExcuter excuterTask;
    private Dialog dialog;
    List<DefineFile> fujianFileListShow = new ArrayList<>();
    private static final int TO_PICK_FUJIAN = 0x67;

    /**
     * Order matters: views must be bound before listeners and initDatas touch them, and userId is
     * set in initDatas before getDatas can reach initPage, which compares it with the task's
     * roles.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.bqq_builder_unit_consturct_cost_alltogether_details);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        getDatas();

    }

    /**
     * Reads the task id, name and edit flag. isEdited stays true when the caller passes no
     * "isEdited" extra.
     */
    private void fetchIntent() {
        Intent intent = getIntent();
        bqq_task_id = intent.getStringExtra("bqq_task_id");
        bqq_task_name = intent.getStringExtra("bqq_task_name");
        isEdited = intent.getBooleanExtra("isEdited", isEdited);

    }

    private void initDatas() {
        setBaseTitle("任务详情");
        this.userId = SpUtils.getInstance(context).getString("user_id", "");
        mAddFujian.setData(this, fujianFileListShow, true, false, 0);
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // assignerTask is only set once getDatas succeeds. The assign screen opens only for the
        // post2 user while task_assign is 0; everyone else gets the list screen.
        if (assignerTask.task_assign == 0 && userId.equals(assignerTask.post2)) {//待分配状态下并且还是总包岗位的人才能分配
            Intent intent = new Intent(context, BqqBuilderUnitConstructCostAssignActivity.class);
            intent.putExtra("bqq_task_id", bqq_task_id);
            intent.putExtra("post2_unit_id", assignerTask.post2_unit_id);
            startActivityForResult(intent, TO_ASSIGN);
        } else {
            Intent intent = new Intent(context, BqqBuilderUnitConstructCostListActivity.class);
            intent.putExtra("bqq_task_id", bqq_task_id);
            intent.putExtra("post2", assignerTask.post2);
            intent.putExtra("bqq_task_name", bqq_task_name);
            intent.putExtra("post2_unit_id", assignerTask.post2_unit_id);
            // Child tasks can be assigned only while status is 1. Status 0 and any other value
            // pass false.
            if (assignerTask.status == 1) {
                intent.putExtra("isCanAssignCildTask", true);
            } else {
                intent.putExtra("isCanAssignCildTask", false);
            }
            // executor_level is sent only to the applicant; for other users the extra is absent,
            // not empty.
            if (userId.equals(assignerTask.applicant)) {
                intent.putExtra("executor_level", "0");
            }
            startActivity(intent);
        }
    }

    private void bindListeners() {
        ib_communicate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Messages go to the other side: the post2 user writes to the applicant, and
                // anyone else writes to post2. userId + "" is the same string as userId.
                if (assignerTask.post2.equals(userId + "")) {// 总包岗位角色己方角色 传分判单位的岗位
                    SendMessageUtil.sendTaskTitle(context, bqq_task_name, assignerTask.applicant);
                } else {// 当前角色为乙方角色  传总包单位的岗位
                    SendMessageUtil.sendTaskTitle(context, bqq_task_name, assignerTask.post2);
                }

            }
        });
        bt_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both reject and pass need a non-blank trimmed suggestion, which becomes the
                // "result" field.
                if (StringUtil.isNullOrEmpty(et_suggestion.getText().toString().trim())) {
                    Toast.makeText(context, "驳回原因不能为空", 2000).show();
                } else {
                    conformTask(true, et_suggestion.getText().toString().trim());
                }


            }
        });
        bt_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isNullOrEmpty(et_suggestion.getText().toString().trim())) {
                    Toast.makeText(context, "通过原因不能为空", 2000).show();
                } else {
                    conformTask(false, et_suggestion.getText().toString().trim());
                }

            }
        });

        mAddFujian.setOnAddListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
                getContentIntent.setType("*/*");
                getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(getContentIntent, TO_PICK_FUJIAN);
            }
        });


    }

    // 确认任务
    private void conformTask(boolean isreject, String str) {
        // This local dialog is the one dismissed in both callbacks, not the dialog field.
        final Dialog dialog = Util.createProgressDialog(context, "正在提交...");
        dialog.show();
        final String token = SpUtils.getInstance(this).get("token", null);
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, String> params1 = new HashMap<>();
        params1.put("bqq_task_id", bqq_task_id);
        if (isreject == true) {
            params1.put("is_reject", "1");
        } else {
            params1.put("is_reject", "0");
        }
        params1.put("result", str);
        List<Object> fileList = new ArrayList<Object>();
        List<String> fileKeys = new ArrayList<String>();
        // One key, "files", is paired with one list holding every attachment. With no attachments
        // the list is empty but still sent.
        fileKeys.add("files");
        List<File> files = new ArrayList<File>();
        for (int i = 0; i < mAddFujian.fileList.size(); i++) {
            // The mime of each mAddFujian entry holds the local path set in onActivityResult, so
            // it is opened as a File here.
            files.add(new File(mAddFujian.fileList.get(i).mime));
        }
        fileList.add(files);
        MultipartRequest mulRequest = new MultipartRequest(ConstantUtils.postConfirmBqqTask, new Response.ErrorListener() {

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

                    // errcode 200 returns RESULT_OK to the caller and closes this screen. Any
                    // other code keeps the screen open and shows msg.
                    if (Integer.parseInt(errcode) == 200) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(context, msg, 2000).show();
                    }

                } catch (Exception e) {

                }

            }
        }, fileKeys, fileList, params1) {
            // The token goes in as a header of the Volley request.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {


                HashMap<String, String> headers = new HashMap<String, String>();

                headers.put("Authorization", token);

                return headers;
            }
        };

        Volley.newRequestQueue(context).add(
                mulRequest);

    }


    private void bindViews() {
        tv_declare_time = (TextView) findViewById(R.id.tv_declare_time);
        ll_operate = (LinearLayout) findViewById(R.id.ll_operate);
        bt_reject = (Button) findViewById(R.id.bt_reject);
        bt_pass = (Button) findViewById(R.id.bt_pass);
        tv_declarerfang = (TextView) findViewById(R.id.tv_declarerfang);
        tv_cost_name = (TextView) findViewById(R.id.tv_cost_name);
        tv_declare_cost = (TextView) findViewById(R.id.tv_declare_cost);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        ib_communicate = (ImageButton) findViewById(R.id.ib_communicate);
        ll_excuter_input_content = (LinearLayout) findViewById(R.id.ll_excuter_input_content);
        et_suggestion = (EditText) findViewById(R.id.et_suggestion);
        bt_shenhezhong = (Button) findViewById(R.id.bt_shenhezhong);
        fv_shenbaoren = (FujianView) findViewById(R.id.fv_shenbaoren);
        fv = (FujianView) findViewById(R.id.fv);
        mAddFujian = (AddFujianView) findViewById(R.id.add_fujian);


    }

    /**
     * Loads the task by id. Also runs again after assignment returns and on reload.
     */
    private void getDatas() {
        loadStart();
        String getBqqTaskUrl = ConstantUtils.getBqqTask + "/" + bqq_task_id;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(this).get("token", null);
        params.addHeader("Authorization", token);
        httpUtils.send(HttpRequest.HttpMethod.GET, getBqqTaskUrl, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                Log.i("getBqqTask", msg.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    // On 200 the "msg" field holds the task JSON, not a text message. Any other
                    // code shows the no-network page, and onReloadClick can retry from there.
                    if (errcode.equals("200")) {
                        UtilLog.e("tag", msg);
                        loadSuccess();
                        GetBqqTaskTwoInfo bean = JsonUtils.ToGson(msg, GetBqqTaskTwoInfo.class);
                        assignerTask = bean.task;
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

        // The role and status checks below set ll_operate again and replace this visibility. Only
        // the post2 user with status 0 or 1 keeps et_suggestion enabled as isEdited left it.
        if (!isEdited) {// 不可操作
            et_suggestion.setEnabled(false);
            ll_operate.setVisibility(View.GONE);
        } else {
            et_suggestion.setEnabled(true);
            ll_operate.setVisibility(View.VISIBLE);
        }
        tv_declarerfang.setText(assignerTask.applicant_unit_name);
        tv_cost_name.setText(assignerTask.apply_cost_name);
        tv_declare_time.setText(TimeTools.parseTimeYmd(assignerTask.apply_time));
        tv_declare_cost.setText(Util.keepTwoDecimal(Util.parseDouble(assignerTask.apply_money)) + "元");
        tv_remark.setText(assignerTask.apply_comment);
        // The post2 user can decide while status is 0 or 1. Any other status shows the stored
        // result read-only.
        if (userId.equals(assignerTask.post2)) {

            if (assignerTask.status == 0 || assignerTask.status == 1) {
                ll_operate.setVisibility(View.VISIBLE);
                bt_shenhezhong.setVisibility(View.GONE);
                setRight1Text("子任务");
            } else {
                et_suggestion.setText(assignerTask.result);
                et_suggestion.setEnabled(false);
                ll_operate.setVisibility(View.GONE);
                bt_shenhezhong.setVisibility(View.GONE);
                setRight1Text("子任务");
            }
        } else {// 乙方

            if (assignerTask.status == 0 || assignerTask.status == 1) {
                ll_operate.setVisibility(View.GONE);
                bt_shenhezhong.setVisibility(View.VISIBLE);
                et_suggestion.setEnabled(false);
                setRight1Text("子任务");
            } else {
                et_suggestion.setText(assignerTask.result);
                et_suggestion.setEnabled(false);
                ll_operate.setVisibility(View.GONE);
                bt_shenhezhong.setVisibility(View.GONE);
                setRight1Text("子任务");
            }
        }

        // This local list shadows the fujianFileList field. A null or empty files list gives an
        // empty view.
        List<DefineFile> fujianFileList = new ArrayList<>();
        if (Util.isListNotNull(assignerTask.files)) {
            for (GetBqqTaskTwoInfo.Task.File file : assignerTask.files) {
                DefineFile defineFile = new DefineFile();
                defineFile.mime = file.mime;
                defineFile.name = file.name;
                fujianFileList.add(defineFile);
            }
        }
        fv.setData(this, fujianFileList, false, false, 0);

        List<DefineFile> applyfileList = new ArrayList<>();
        if (Util.isListNotNull(assignerTask.applyFiles)) {
            for (GetBqqTaskTwoInfo.Task.ApplyFile file : assignerTask.applyFiles) {
                DefineFile defineFile = new DefineFile();
                defineFile.mime = file.mime;
                defineFile.name = file.name;
                applyfileList.add(defineFile);
            }
        }
        fv_shenbaoren.setText("申报人附件：");
        fv_shenbaoren.setData(this, applyfileList, false, false, 0);

        // Chat is hidden when applicant and post2 are the same user. Otherwise it shows only to
        // one of those two.
        if (assignerTask.applicant.equals(assignerTask.post2)) {
            ib_communicate.setVisibility(View.GONE);
        } else {// 角色不一样 才显示出来
            if (assignerTask.applicant.equals(userId) || assignerTask.post2.equals(userId)) {
                ib_communicate.setVisibility(View.VISIBLE);
            } else {
                ib_communicate.setVisibility(View.GONE);
            }
        }

        // The attachment picker is only made visible here, and only when the decision buttons
        // show. It is never hidden in this class.
        if (ll_operate.getVisibility() == View.VISIBLE) {
            mAddFujian.setVisibility(View.VISIBLE);
        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // TO_ASSIGN (0) and TO_PICK_FUJIAN (0x67) must stay distinct, or one result would trigger
        // both branches.
        if (resultCode == RESULT_OK && requestCode == TO_ASSIGN) {// 分配  界面返回
            getDatas();
        }
        // A RESULT_OK pick is expected to carry data with a Uri.
        if (resultCode == RESULT_OK && requestCode == TO_PICK_FUJIAN) {//跳转到选择文件界面

            Uri uri = data.getData();
            String path = FileChooseUtil.getInstance(this).getChooseFileResultPath(uri);
            TaskUploadFile fileInfo = new TaskUploadFile();
            fileInfo.mime = path;
            UtilLog.e("tag", "当前附件地址" + path);
            fileInfo.type = Util.getFileShowType(path);
            fileInfo.typeList = 2;

            DefineFile showFile = new DefineFile();
            showFile.name = Util.splitFileName(path);
            showFile.isCanSelect = false;
            showFile.mime = path;
            showFile.type = 1;
            showFile.iconResId = Util.getFileFujianType(path);
            // fileInfo goes only into the field list. conformTask uploads from mAddFujian, which
            // gets showFile with the same path as its mime.
            fujianFileList.add(fileInfo);
            mAddFujian.addData(showFile);
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }

    /**
     * Collects picked files as TaskUploadFile entries. This field is separate from the DefineFile
     * list shown by mAddFujian.
     */
    private List<TaskUploadFile> fujianFileList = new ArrayList<>();
}
