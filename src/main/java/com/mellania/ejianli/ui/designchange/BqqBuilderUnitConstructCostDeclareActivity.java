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

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.bean.BqqRejectDeclareResult;
import com.mellania.ejianli.bean.ChangeDetailInfo;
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
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 施工单位:费用申报界面
 */
public class BqqBuilderUnitConstructCostDeclareActivity extends BaseActivity {
    private Button bt_declare;
    private EditText et_cost_name;
    private EditText et_cost;
    private EditText et_remark;
    private LinearLayout ll_reject_record;
    private TextView tv_declare_time;
    private TextView tv_declare_cost;
    private EditText et_reject_reason;
    private String bqq_task_id;
    private ImageButton ib_communicate;
    private Button bt_look_all;
    private FujianView fv;

    private GetBqqTaskTwoInfo.Task task;

    private boolean isDeclared = false;
    private BqqRejectDeclareResult.Declare rejectDeclare;

    private String applicant = "";
    private String applicant_unit_id;

    private final int PAGE_UNDECLARE = 1;
    private final int PAGE_DECLARED_DETAILS = 2;
    private final int PAGE_REDECLARED = 3;
    private int pageType = PAGE_UNDECLARE;

    private final int TO_COPY_FUJIAN = 0;
    private final int TO_CHILD_TASK = 1;

    private String bqq_task_name;

    private boolean isMyTask = false;
    private String project_group_id;
    private String bqq_main_task_id;

    private String userId;
    private String post1;
    private AddFujianView mAddFujian;//自定义控件 添加附件
    private static final int TO_PICK_FUJIAN = 103;//去追加附件
    List<DefineFile> fujianFileListShow = new ArrayList<>();//显示上传附件控件的附件集合
    private List<TaskUploadFile> fujianFileListLoacl = new ArrayList<>();//需要上传附件集合
    List<FujianFile> fujianFileList = new ArrayList<>();//附件集合

    private View mLlInputRequestInfo;

    /**
     * Views are bound before listeners and attachment setup, since both read the bound fields.
     * Data loading is left to onResume, so it runs on first show and every return to this screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.bqq_urgency_builder_unit_consturct_cost_declare);
        fetchIntent();
        bindViews();
        bindListeners();
        mAddFujian.setData(this, fujianFileListShow, true, false, TO_COPY_FUJIAN); // 设置附件控件数据
    }

    private void fetchIntent() {
        Intent mIntent = getIntent();
        bqq_task_id = mIntent.getStringExtra("bqq_task_id");
        isDeclared = mIntent.getBooleanExtra("isDeclared", false);
        rejectDeclare = (BqqRejectDeclareResult.Declare) mIntent.getSerializableExtra("rejectDeclare");
        applicant = mIntent.getStringExtra("applicant");
        applicant_unit_id = mIntent.getStringExtra("applicant_unit_id");
        bqq_task_name = mIntent.getStringExtra("bqq_task_name");
        isMyTask = mIntent.getBooleanExtra("isMyTask", false);
        bqq_main_task_id = mIntent.getStringExtra("bqq_main_task_id");
    }

    /**
     * 获取主任务
     */
    private void getMainTask() {
        String url = ConstantUtils.getBqqMainTask + '/' + bqq_main_task_id;

        String token = SpUtils.getInstance(context).get(
                "token", null);

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        HttpUtils utils = new HttpUtils();
        // Cache expiry is 1000 ms, so a repeat GET for the same main task within about a second
        // may be answered from the xUtils cache instead of the server.
        utils.configCurrentHttpCacheExpiry(1000); // 设置缓存
        utils.configDefaultHttpCacheExpiry(1000);

        loadStart();
        // This request runs only after getDatas has stored task, and its success path calls
        // initDatas before initPage. initPage reads both task and the pageType that initDatas
        // sets, so this order must hold.
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                ToastUtils.shortgmsg(context, "没有数据,请检查网络");
                Log.i("getBqqMainTaskF", msg.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result);
                loadSuccess();

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    if (errcode.equals("200")) {
                        changeDetailInfo = JsonUtils.ToGson(msg,
                                ChangeDetailInfo.class);
                        // If the main task is missing, neither initDatas nor initPage runs. The
                        // page keeps whatever state it had before.
                        if (changeDetailInfo.mainTask != null) {
                            int size = changeDetailInfo.mainTask.tasks.size();
                            //遍历得到子任务对象
                            for (int i = 0; i < size; i++) {
                                if (changeDetailInfo.mainTask.tasks.get(i).applicant != null) {
                                    applicant = changeDetailInfo.mainTask.tasks.get(i).applicant;
                                    applicant_unit_id = changeDetailInfo.mainTask.tasks.get(i).applicant_unit_id;
                                    post1 = changeDetailInfo.mainTask.tasks.get(i).post1;
                                }
                            }
                            initDatas();
                            initPage();
                        }
                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, "没有数据,请检查网络");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Set only by getMainTask. It is null until the first main-task response arrives.
     */
    private ChangeDetailInfo changeDetailInfo;

    /**
     * Sets up the screen by page type and role. This runs on every reload, so each branch must set
     * every view state it depends on.
     */
    private void initDatas() {

        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");

        if (isMyTask) {
            bt_look_all.setVisibility(View.VISIBLE);
        } else {
            bt_look_all.setVisibility(View.GONE);
        }

        userId = SpUtils.getInstance(context).getString("user_id", "");


        // Page type comes from the intent: not declared gives the declare page, declared with a
        // reject record gives re-declare, and declared without one gives the read-only details.
        if (isDeclared) {//如果已申报
            if (rejectDeclare != null) {//重新申报
                pageType = PAGE_REDECLARED;
            } else {
                pageType = PAGE_DECLARED_DETAILS;//已申报
            }
        } else {
            pageType = PAGE_UNDECLARE;//未申报
        }
        // Later calls replace earlier ones here. For the applicant, the second setRight2Text
        // repeats "子任务". For everyone else, the unit_type check decides the right-hand text.
        if (pageType == PAGE_UNDECLARE) {//跳到申报界面
            setBaseTitle("费用申报");
            if (userId.equals(applicant)) {
                setRight2Text("子任务");
            } else {
                // unit_type is read from preferences as text and parsed to an int. Types 1, 7 and
                // 8 get an empty right-hand text.
                int unit_type = Integer.parseInt(SpUtils.getInstance(context).get(
                        "unit_type", ""));
                if (unit_type == 1 || unit_type == 7 || unit_type == 8) {
                    setRight2Text("");
                } else {
                    setRight2Text("子任务");
                }
            }
            ll_reject_record.setVisibility(View.GONE);
            if (userId.equals(applicant)) {
                bt_declare.setClickable(true);
                setRight2Text("子任务");
            } else {
                bt_declare.setClickable(false);
                bt_declare.setBackgroundColor(getResources().getColor(R.color.bt_gray));
                et_cost.setEnabled(false);
                et_cost_name.setEnabled(false);
                et_remark.setEnabled(false);
            }
            bt_declare.setText("申报");
        } else if (pageType == PAGE_DECLARED_DETAILS) {//如果已申报,显示点开就是申报界面,但不让点击,显示审核中
            setBaseTitle("费用申报");
            setRight2Text("子任务");
            ll_reject_record.setVisibility(View.GONE);
            bt_declare.setBackgroundColor(getResources().getColor(
                    R.color.bt_gray));
            bt_declare.setText("审核中...");
            bt_declare.setClickable(false);
        } else {//跳转到重新申报界面
            setBaseTitle("费用重新申报");
            ll_reject_record.setVisibility(View.VISIBLE);
            bt_declare.setClickable(true);
            bt_declare.setText("申报");
            tv_declare_time.setText(TimeTools.parseTimeYmd(rejectDeclare.apply_time));
            tv_declare_cost.setText(rejectDeclare.apply_money + " 元");
            et_reject_reason.setText("驳回原因:" + rejectDeclare.result);
            bt_declare.setVisibility(View.VISIBLE);
            mLlInputRequestInfo.setVisibility(View.VISIBLE);
        }

        // The chat button appears only when the current user is the applicant or post1 and those
        // two are different people. The click handler then messages the other one of the pair.
        if (userId.equals(applicant) || userId.equals(post1)) {
            if (applicant.equals(post1)) {
                ib_communicate.setVisibility(View.GONE);
            } else {
                ib_communicate.setVisibility(View.VISIBLE);
            }
        } else {
            ib_communicate.setVisibility(View.GONE);
        }

        // The add-attachment view is only ever made visible here, never hidden. A clickable
        // declare button is the only trigger.
        if (bt_declare.isClickable()) {
            mAddFujian.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRight2Click() {
        Intent mIntent = new Intent(context, BqqBuilderUnitConstructCostChildTaskListActivity.class);
        mIntent.putExtra("bqq_task_id", bqq_task_id);
        mIntent.putExtra("applicant_unit_id", applicant_unit_id);
        mIntent.putExtra("applicant", applicant);
        mIntent.putExtra("bqq_task_name", bqq_task_name);
        startActivityForResult(mIntent, TO_CHILD_TASK);
        super.onRight2Click();
    }

    /**
     * 跳转到驳回记录
     */
    @Override
    public void onRight1Click() {
        super.onRight1Click();
        Intent mIntent = new Intent(context, BqqBuilderUnitConstructCostRejectListActivity.class);
        mIntent.putExtra("bqq_task_id", bqq_task_id);
        mIntent.putExtra("applicant_unit_id", applicant_unit_id);
        mIntent.putExtra("bqq_task_name", bqq_task_name);
        mIntent.putExtra("applicant", applicant);
        mIntent.putExtra("bqq_main_task_id", bqq_main_task_id);
        startActivity(mIntent);
        finish();
    }

    private void bindListeners() {
        bt_look_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(context, ChangeDetailsActivity.class);
                mIntent.putExtra("bqq_main_task_id", bqq_main_task_id);
                mIntent.putExtra("project_group_id", project_group_id);
                mIntent.putExtra("bqq_task_name", bqq_task_name);
                startActivity(mIntent);
            }
        });
        bt_declare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                declare();
            }
        });
        ib_communicate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (userId.equals(applicant)) {
                    SendMessageUtil.sendTaskTitle(context, bqq_task_name, post1);
                } else {
                    SendMessageUtil.sendTaskTitle(context, bqq_task_name, applicant);
                }
            }
        });

        mAddFujian.setOnAddListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");//设置类型
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, TO_PICK_FUJIAN);
            }
        });
    }

    /**
     * Runs only when checkLegal passes. On errcode 200 it returns RESULT_OK to the caller and
     * closes; any other errcode shows the server msg.
     */
    private void declare() {
        if (checkLegal()) {
            final Dialog dialog = Util.createProgressDialog(context, "正在申报...");
            dialog.show();
            String token = SpUtils.getInstance(this).get(
                    "token", null);

            RequestParams params = new RequestParams();
            params.addHeader("Authorization", token);
            // fileParts and fileFieldNames are matched by index. Every picked file goes under the
            // single field "files", so with no attachments the part is an empty list.
            List<List<File>> fileParts = new ArrayList<List<File>>();
            List<String> fileFieldNames = new ArrayList<String>();
            fileFieldNames.add("files");
            List<File> files = new ArrayList<File>();
            // Uploads come from the paths held in mAddFujian.fileList, not from
            // fujianFileListLoacl.
            for (int i = 0; i < mAddFujian.fileList.size(); i++) {
                files.add(new File(mAddFujian.fileList.get(i).mime));
            }
            fileParts.add(files);
            Map<String, String> params2 = new HashMap<>();
            params2.put("bqq_task_id", bqq_task_id);
            // Text is trimmed before sending, while checkLegal tests the untrimmed text.
            params2.put("apply_money", et_cost.getText().toString().trim());
            params2.put("apply_cost_name", et_cost_name.getText().toString().trim());
            params2.put("apply_comment", et_remark.getText().toString().trim());
            RequestQueue mRequestQueue = Volley.newRequestQueue(context);
            MultipartRequest mr = new MultipartRequest(
                    ConstantUtils.applyBqqCost,
                    new Response.ErrorListener() {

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
                                JSONObject jsonObject = new JSONObject(response.toString());
                                String errcode = jsonObject.getString("errcode");
                                String msg = jsonObject.getString("msg");
                                // errcode is parsed as an int here, but compared as the string
                                // "200" in the GET callbacks. A non-numeric errcode throws and is
                                // swallowed by the catch below.
                                if (Integer.parseInt(errcode) == 200) {
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    ToastUtils.shortgmsg(context, msg);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }, fileFieldNames, fileParts, params2) {
                // Volley takes headers only from getHeaders, so the token must be supplied here.
                // The params built above with the header are not passed to this request.
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map head = new HashMap();
                    head.put("Authorization", token);
                    return head;
                }
            };
            mRequestQueue.add(mr);
        }
    }

    /**
     * Loads the sub-task first, then chains to getMainTask. Both are needed before the page can be
     * drawn.
     */
    private void getDatas() {
        loadStart();
        String getBqqTaskUrl = ConstantUtils.getBqqTask
                + '/' + bqq_task_id;

        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(this).get(
                "token", null);
        params.addHeader("Authorization", token);
        utils.send(HttpRequest.HttpMethod.GET, getBqqTaskUrl, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        loadNonet();
                        Log.i("getBqqTask", msg.toString());
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("getBqqTask", responseInfo.result.toString());
                        loadSuccess();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            UtilLog.e("tag", msg);
                            // task must be stored before getMainTask, because initPage reads it
                            // when the main task arrives.
                            if (errcode.equals("200")) {
                                GetBqqTaskTwoInfo info = JsonUtils.ToGson(msg, GetBqqTaskTwoInfo.class);
                                task = info.task;
                                getMainTask();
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
     * Fills the form and the read-only attachment list from task. This needs task set and pageType
     * already chosen by initDatas.
     */
    private void initPage() {

        // has_history == 1 is the only case that shows the "驳回记录" entry. Other values leave the
        // right-hand text unchanged.
        if (task.has_history == 1) {//有驳回记录
            setRight1Text("驳回记录");
        }

        // Server values fill and lock the form only on the declared-details page. The other pages
        // keep user input.
        if (pageType == PAGE_DECLARED_DETAILS) {
            et_cost_name.setText(task.apply_cost_name);
            et_cost_name.setEnabled(false);
            et_cost.setText(task.apply_money);
            et_cost.setEnabled(false);
            et_remark.setText(task.apply_comment);
            et_remark.setEnabled(false);
        }

        // Cleared first because onResume reloads on every return. Without this the attachment list
        // would grow with duplicates.
        fujianFileList.clear();
        // Task files come first, then the applicant's files, in server order. A null or empty list
        // is skipped.
        if (task.files != null && task.files.size() > 0) {
            for (GetBqqTaskTwoInfo.Task.File mFile : task.files) {
                FujianFile mfj = new FujianFile();
                mfj.bqq_task_mime_id = mFile.bqq_task_mime_id;
                mfj.bqq_task_id = mFile.bqq_task_id;
                mfj.name = mFile.name;
                mfj.insert_time = mFile.insert_time;
                mfj.user_id = mFile.bqq_task_mime_id;
                mfj.mime = mFile.mime;
                mfj.type = mFile.type;
                fujianFileList.add(mfj);
            }
        }

        if (task.applyFiles != null && task.applyFiles.size() > 0) {
            for (GetBqqTaskTwoInfo.Task.ApplyFile mFile : task.applyFiles) {
                FujianFile mfj = new FujianFile();
                mfj.bqq_task_mime_id = mFile.bqq_task_mime_id;
                mfj.bqq_task_id = mFile.bqq_task_id;
                mfj.name = mFile.name;
                mfj.insert_time = mFile.insert_time;
                mfj.user_id = mFile.bqq_task_mime_id;
                mfj.mime = mFile.mime;
                mfj.type = mFile.type;
                fujianFileList.add(mfj);
            }
        }

        // Only mime and name are passed on for display. The list is rebuilt on every load, so fv
        // always shows the latest server set.
        List<DefineFile> temp = new ArrayList<DefineFile>();
        if (Util.isListNotNull(fujianFileList)) {
            for (FujianFile f : fujianFileList) {
                DefineFile f1 = new DefineFile();
                f1.mime = f.mime;
                f1.name = f.name;

                temp.add(f1);
            }
        }
        fv.setData(this, temp, false, false, 0);
    }

    /**
     * Holds both server file kinds in one shape before they are turned into DefineFile for
     * display.
     */
    class FujianFile implements Serializable {
        public String bqq_task_mime_id;
        public String bqq_task_id;
        public String name;
        public String insert_time;
        public String user_id;
        public String mime;
        public int type;
        public String sign1;
        public String sign2;
        public String sign3;
    }

    /**
     * Fields are checked in order (name, amount, remark), and only the first empty one is
     * reported. The amount is not checked to be numeric.
     */
    private boolean checkLegal() {
        if (StringUtil.isNullOrEmpty(et_cost_name.getText().toString())) {
            ToastUtils.shortgmsg(context, "费用名称不能为空");
            return false;
        }
        if (StringUtil.isNullOrEmpty(et_cost.getText().toString())) {
            ToastUtils.shortgmsg(context, "费用金额不能为空");
            return false;
        }
        if (StringUtil.isNullOrEmpty(et_remark.getText().toString())) {
            ToastUtils.shortgmsg(context, "费用备注不能为空");
            return false;
        }
        return true;
    }

    private void bindViews() {
        bt_declare = (Button) findViewById(R.id.bt_declare);
        et_cost_name = (EditText) findViewById(R.id.et_cost_name);
        et_cost = (EditText) findViewById(R.id.et_cost);
        et_remark = (EditText) findViewById(R.id.et_remark);
        ll_reject_record = (LinearLayout) findViewById(R.id.ll_reject_record);
        tv_declare_time = (TextView) findViewById(R.id.tv_declare_time);
        tv_declare_cost = (TextView) findViewById(R.id.tv_declare_cost);
        et_reject_reason = (EditText) findViewById(R.id.et_reject_reason);
        ib_communicate = (ImageButton) findViewById(R.id.ib_communicate);
        bt_look_all = (Button) findViewById(R.id.bt_look_all);
        fv = (FujianView) findViewById(R.id.fv);
        mAddFujian = (AddFujianView) findViewById(R.id.add_fujian);
        mLlInputRequestInfo = findViewById(R.id.ll_input_request_info);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getDatas();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }

    // 从任意文件管理器获取URI方法实现
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only on RESULT_OK. A cancelled picker adds nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TO_PICK_FUJIAN: // 追加附件
                    // The chosen URI is turned into a file path, and that path is used both for
                    // the upload and for the name and icon shown.
                    Uri uriData = data.getData();
                    String chooseFileResultPath = FileChooseUtil.getInstance(this)
                            .getChooseFileResultPath(uriData);
                    TaskUploadFile taskUploadFile = new TaskUploadFile();
                    taskUploadFile.mime = chooseFileResultPath;
                    UtilLog.e("tag", "当前附件地址" + chooseFileResultPath);
                    taskUploadFile.type = Util.getFileShowType(chooseFileResultPath);
                    taskUploadFile.typeList = 2;
                    DefineFile f1 = new DefineFile();
                    f1.name = Util.splitFileName(chooseFileResultPath);// 获取名称
                    f1.isCanSelect = false;
                    f1.mime = chooseFileResultPath;
                    f1.type = 1;
                    f1.iconResId = Util.getFileFujianType(chooseFileResultPath);
                    // The same pick is recorded in two places: fujianFileListLoacl and the
                    // add-attachment view. declare reads only the view's list.
                    fujianFileListLoacl.add(taskUploadFile);
                    mAddFujian.addData(f1);
                    break;
                default:
                    break;
            }
        }
    }
}
