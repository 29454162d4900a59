package com.mellania.ejianli.ui.dailymanager.jianlireport;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.base.project.historydata.ShareDetail;
import com.mellania.ejianli.bean.BottomSelectBean;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.MobanListInfo;
import com.mellania.ejianli.bean.MyTaskUploadResult;
import com.mellania.ejianli.bean.entity.JianliQuarterlyReportDeatilResponse;
import com.mellania.ejianli.bean.entity.MsgJWpeopleListEntity;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.ui.jlhl.task.BaoYanOperationHistoryActivity;
import com.mellania.ejianli.ui.jlhl.task.MobanDetailActivity;
import com.mellania.ejianli.ui.jlhl.task.WDMobanDetailActivity;
import com.mellania.ejianli.ui.jlhl.task.net.GetTemplateWithLatestDataNet;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.AddFileView;
import com.mellania.ejianli.view.BaseBottomSelectDialog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates, edits, saves, completes and transfers a supervision quarterly report (module 113), with
 * its template form, comment and files. When opened without reportId, the report is first created
 * on the server.
 */
public class AddJianliQuarterlyReportActivity extends BaseActivity {
    private final int TO_SELECT_JIANLI = 3;
    private AddFileView mAddFileView;
    private EditText mEditComment;
    private int mYear;
    private int mQuarter;
    /**
     * Status 1 allows editing by the current user when allowed by curUser; 2 locks the report.
     * Other values leave the screen as it was set up.
     */
    private int mStatus;
    private String mReportId;
    private String token;
    private String mProjectgroupId;
    private ImageView iv_moban;
    private TextView tv_moban_name;
    private String templatesUrl, templatesName;
    private LinearLayout ll_item;
    private TextView mJianliJiBao;//监理寄报
    private View mLlRecord;//操作记录
    private String mTitle;
    private boolean mIsAddReport;
    private Dialog gzydSelectDialog;
    private String taskMimeId;
    private String templateTypeId;
    private String templateTypeName;
    private String branchSubitemName;
    private String user_id;
    private String mCurrentUserId;
    private String mCurUser;
    private int mSubmitType = 0;
    private BaseBottomSelectDialog baseBottomSelectDialog;
    private String mCommentStr;
    private boolean isEditJianliJibao = false;
    public String ytdocsTableFileId;
    public String tableEditorUrl;
    private boolean isFlow = false;
    private boolean mEditable;
    public String template_id;
    private List<BottomSelectBean> bottomSelectBeans = new ArrayList<>();
    public String ca_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitle(R.layout.activity_add_jianli_quarterly_report);
        // Order matters. initIntent reads mTitle, which initView uses, and initView finds
        // mAddFileView and the views that initData and initListener use.
        initIntent();
        initView();
        initData();
        initListener();
    }

    private void initIntent() {
        mReportId = getIntent().getStringExtra("reportId");
        // A missing year, quarter or status defaults to -1, and year and quarter are then sent as
        // "-1" by initReportId.
        mYear = getIntent().getIntExtra("year", -1);
        mQuarter = getIntent().getIntExtra("quarter", -1);
        mStatus = getIntent().getIntExtra("status", -1);
        mProjectgroupId = getIntent().getStringExtra("projectGroupId");
        mTitle = getIntent().getStringExtra("title");
        // Defaults to true. False puts the screen into view mode in getDetail and makes taps on
        // the template do nothing.
        mEditable = getIntent().getBooleanExtra("editable", true);
        ll_item = (LinearLayout) findViewById(R.id.ll_item);
        tv_moban_name = (TextView) findViewById(R.id.tv_moban_name);
        iv_moban = (ImageView) findViewById(R.id.iv_moban);

    }

    private void initListener() {
        findViewById(R.id.tv_submit).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        mJianliJiBao.setOnClickListener(this);
        mLlRecord.setOnClickListener(this);
        ll_item.setOnClickListener(this);

        ll_item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Status 2 is locked, so the long press is consumed without offering anything.
                if (mStatus == 2) {
                    return true;
                }
                final DefineFile defineFile = new DefineFile();
                defineFile.template_type_id = templateTypeId;
                defineFile.template_type_name = templateTypeName;
                defineFile.branch_subitem_name = branchSubitemName;
                defineFile.fileId = taskMimeId + "";

                List<String> list = new ArrayList<>();
                // Clearing a signature is offered only when the template's user_id is the current
                // user or is empty. Otherwise the press is consumed silently.
                if (SpUtils.getInstance(activity).getString("user_id", "").equals(user_id) || TextUtils.isEmpty(user_id)) {
                    list.add("清除签名");
                }

                if (list.size() == 0) {
                    return true;
                }
                gzydSelectDialog = Util.createSelectDialog(context, "请选择", list, defineFile, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        gzydSelectDialog.dismiss();
                        requstClearSign(defineFile.fileId);
                    }
                });
                Util.showDialog(gzydSelectDialog, context);
                // Returning true consumes the long press, so the click handler on ll_item does not
                // also open the template.
                return true;
            }
        });

    }

    /**
     * 清除签名
     *
     * @param taskMimeId
     */
    private void requstClearSign(String taskMimeId) {
        String token = SpUtils.getInstance(context).get("token", null);
        final Dialog dialog = Util.createProgressDialog(context, "正在...");
        Util.showDialog(dialog, context);
        // The timeout is 100 * 1000 ms, i.e. 100 seconds.
        HttpUtils httpUtils = new HttpUtils(100 * 1000);
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        String groupId = SpUtils.getInstance(this).get("project_group_id", "");
        Map<String, Object> map = new HashMap<>();
        map.put("projectGroupId", groupId);
        map.put("taskMimeId", taskMimeId);
        map.put("location", getLocLat() + "," + getLocLon());
        Gson gson = new Gson();

        try {
            requestParams.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httpUtils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.clearSign,
                requestParams,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            dialog.dismiss();
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String data = jsonObject.getString("msg");
                            UtilLog.e("tag", data);
                            if (Integer.parseInt(errcode) == 200) {
                                ToastUtils.shortgmsg(context, "清除签字成功");
                                // Only the ytdocs flow reloads the detail after a clear.
                                if (ChongQingSign.INSTANCE.useYtdocs(activity)){
                                    getDetail();
                                }
                            } else {
                                ToastUtils.shortgmsg(context, data);
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }

    private void initData() {
        // Location is started here because the save, transfer and clear-sign requests send
        // getLocLat and getLocLon as "lat,lon".
        openLocation();
        mCurrentUserId = SpUtils.getInstance(context).get("user_id", null);
        // Falls back to the stored project group when the caller passed none.
        if (TextUtils.isEmpty(mProjectgroupId)) {
            mProjectgroupId = SpUtils.getInstance(context).get("project_group_id", null);
        }
        token = SpUtils.getInstance(context).get("token", null);
        mAddFileView.setPicType(true, true, false, false);
        mAddFileView.setShipinType(true, true, false, false);

        mAddFileView.setVisibility(View.VISIBLE);
        mAddFileView.setDataType(this, new ArrayList<DefineFile>(), true, true, false);
        mAddFileView.setShowFujian(true);

        // A report opened by id counts as already kept, so backing out never deletes it. Without
        // an id, a new report is created right away for the given year and quarter.
        if (!TextUtils.isEmpty(mReportId)) {
            mIsAddReport = true;
            mLlRecord.setVisibility(View.VISIBLE);
            getDetail();
        } else {
            initReportId();
        }

    }

    private void initView() {
        setBaseTitle(mTitle == null ? "监理季报" : mTitle);
        mAddFileView = (AddFileView) findViewById(R.id.afv);
        mEditComment = (EditText) findViewById(R.id.edit_comment);
        mJianliJiBao = (TextView) findViewById(R.id.tv_jianlijibao);
        mLlRecord = findViewById(R.id.ll_operation_record);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reload only after coming back from the template screen. The flag is cleared so other
        // restarts do not refetch.
        if (isEditJianliJibao) {
            getDetail();
            isEditJianliJibao = false;
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_submit:
                showBottomDialog();
                break;
            case R.id.tv_save:
                saveInfo();
                break;
            case R.id.ll_operation_record:
                Intent intent = new Intent(AddJianliQuarterlyReportActivity.this,
                        BaoYanOperationHistoryActivity.class);
                // 113 is the module id this screen uses throughout, also in getModule and
                // shwoTemplate.
                intent.putExtra("module", 113);
                intent.putExtra("module_id", mReportId);
                intent.putExtra("showall", false);
                startActivity(intent);
                break;
            case R.id.ll_item:
                if (!mEditable){
                    return;
                }
                // In ytdocs mode the template opens directly with templatesUrl, whatever
                // taskMimeId holds.
                if (ChongQingSign.INSTANCE.useYtdocs(activity)){
                    shwoTemplate(templatesUrl);
                    return;
                }
                // With no template loaded yet, the tap only loads it. For a new report,
                // initReportId creates it and then calls getModule; for an existing id, getModule
                // runs directly. The template opens on the next tap.
                if (!TextUtils.isEmpty(templatesUrl)) {
                    // "0" marks a report with no task file yet, so the template is fetched with
                    // the latest data for module 113 and this report. A null taskMimeId, as left
                    // when only getModule has run, does not match and opens templatesUrl directly.
                    if ("0".equals(taskMimeId)) {//尚无任务文件时获取带最新数据的模板
                        GetTemplateWithLatestDataNet templateWithLatestDataNet = new GetTemplateWithLatestDataNet(context) {
                            @Override
                            public void success(String url) {
                                shwoTemplate(url);
                            }

                            @Override
                            public void fail() {

                            }
                        };
                        String projectId = SpUtils.getInstance(this.context).getString("project_id", "");
                        templateWithLatestDataNet.net(template_id, projectId, mReportId + "", "1", "113");
                    } else {
                        shwoTemplate(templatesUrl);
                    }
                } else {
                    //懒加载模板
                    if (TextUtils.isEmpty(mReportId)) {
                        initReportId();
                    } else {
                        getModule();
                    }
                }
                break;
        }
    }

    public void saveInfo() {
        // A plain save always sends finish=0, and like completion it needs a non-empty comment.
        mSubmitType = 0;
        String comment = mEditComment.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            ToastUtils.shortgmsg(context, "请输入备注");
            return;
        }
        submitInfo(mReportId);
    }

    private void showBottomDialog() {
        bottomSelectBeans.clear();
        BottomSelectBean bean1 = new BottomSelectBean();
        bean1.name = "完成";
        bean1.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.showDialog(context, "监理季报",
                        "提交后会同步到重庆市建委数字化平台，是否提交?", "取消", "发送", null, new DialogButtonOnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mCommentStr = mEditComment.getText().toString().trim();
                                if (TextUtils.isEmpty(mCommentStr)) {
                                    ToastUtils.shortgmsg(context, "请输入备注");
                                    return;
                                }else if ("0".equals(taskMimeId)){
                                    ToastUtils.shortgmsg(context, "请填写监理季报表格");
                                    return;
                                }

                                // Without a report id this pass only creates the report and loads
                                // its template. submitInfo is not called here and mSubmitType
                                // stays as it was.
                                if (TextUtils.isEmpty(mReportId)) {
                                    initReportId();
                                } else {
                                    // finish=1 marks the report complete. saveInfo resets it to 0,
                                    // so a later plain save is not sent as complete.
                                    mSubmitType = 1;
                                    submitInfo(mReportId);
                                }
                            }
                        });
            }
        };

        BottomSelectBean bean2 = new BottomSelectBean();
        bean2.name = "取消";
        bottomSelectBeans.add(bean1);

        // Only the "完成" entry is in the list. The save-and-transfer action is wired to the
        // dialog's hint text below.
        baseBottomSelectDialog = new BaseBottomSelectDialog(context, "保存并转签", bottomSelectBeans);
        baseBottomSelectDialog.show();
        TextView tv_hint = (TextView) baseBottomSelectDialog.findViewById(R.id.tv_hint);
        tv_hint.setTextColor(getResources().getColor(R.color.base_font_blue));
        tv_hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseBottomSelectDialog.dismiss();

                // Save first with finish=0. The success handler sees isFlow and opens the person
                // picker, whose result leads to liuzhaun.
                isFlow = true;
                saveInfo();
            }
        });
    }

    public void initReportId() {
        HttpUtils done = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addHeader("Content-Type", "application/json");
        Map<String, Object> map = new HashMap<>();
        map.put("projectGroupId", mProjectgroupId);
        // Year and quarter are sent as strings. On success, "msg" holds a JSON object with
        // supervisionQuarterReportId.
        map.put("year", mYear + "");
        map.put("quarter", mQuarter + "");

        Gson gson = new Gson();
        try {
            params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String urlStr = ConstantUtils.supervisionQuarterReportinit;
        final Dialog dialog = Util.createProgressDialog(context, "正在获取");
        dialog.show();
        addXUtilThread(done.send(HttpRequest.HttpMethod.POST, urlStr, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {

                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请求失败，请检查网络是否连接");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String data = jsonObject.getString("msg");
                    // The id is stored and the template list loaded only on success with a
                    // non-empty msg. A failure leaves mReportId unchanged.
                    if (errcode.equals("200")) {
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject object = new JSONObject(data);
                            mReportId = object.getString("supervisionQuarterReportId");
                            getModule();
                        }
                    } else {
                        ToastUtils.shortgmsg(context, data);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded first so that AddFileView handles its own picker results whatever the request
        // code.
        mAddFileView.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode && null != data) {
            switch (requestCode) {
                case TO_SELECT_JIANLI://转交
                    String userId = data.getStringExtra("user_id");
                    liuzhaun(userId);
                    break;

            }
        }
    }

    private void liuzhaun(final String userId) {
        final Dialog dialog = Util.createProgressDialog(context, "正在...");
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context).get("token", null);
        params.addHeader("Authorization", token);
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("projectGroupId", mProjectgroupId);
        map.put("supervisionQuarterReportId", mReportId);
        map.put("flowToUser", userId);
        map.put("location", getLocLat()+","+getLocLon());
        try {
            params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils httpUtils = new HttpUtils();
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.supervisionQuarterReportflow,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                        dialog.dismiss();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String data = jsonObject.getString("msg");
                            UtilLog.e("tag", responseInfo.result);
                            // After a successful transfer the report is treated as locked (status
                            // 2) and editing is turned off. The share screen is then opened for
                            // the chosen user.
                            if (errcode.equals("200")) {
                                mStatus = 2;
                                hintView();
                                String projectGroupId = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);
                                List<Integer> users = new ArrayList<>();
                                // userId must be numeric. Otherwise Integer.valueOf throws, the
                                // catch below runs, and the share screen is not opened.
                                users.add(Integer.valueOf(userId));

                                Intent intent = new Intent(AddJianliQuarterlyReportActivity.this.context, ShareDetail.class);
                                intent.putIntegerArrayListExtra("list", (ArrayList<Integer>) users);
                                intent.putExtra("car_title", mTitle);
                                intent.putExtra("car_content", mTitle);
                                intent.putExtra("car_type", "12");
                                AddJianliQuarterlyReportActivity.this.startActivity(intent);
                            } else {
                                // For this call the error text is read from "errorMsg", not "msg".
                                data = jsonObject.getString("errorMsg");
                                ToastUtils.shortgmsg(context, data);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }));
    }

    private void delReport(String reportId) {
        HttpUtils done = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addHeader("Content-Type", "application/x-www-form-urlencoded");
        String urlStr = ConstantUtils.supervisionQuarterReportdelete;
        params.addQueryStringParameter("supervisionQuarterReportId", reportId);
        params.addQueryStringParameter("projectGroupId", mProjectgroupId);
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        addXUtilThread(done.send(HttpRequest.HttpMethod.DELETE, urlStr, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请求失败，请检查网络是否连接");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String data = jsonObject.getString("msg");
                    if (!errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, data);
                    }
                    // The screen closes whenever the server answers, even with a non-200 code; the
                    // message is shown first. Only a network failure keeps it open.
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }));
    }

    @Override
    public void onBackPressed() {
        outPage();
    }

    private void getModule() {
        final Dialog dialog = Util.createProgressDialog(context, "正在获取");
        dialog.show();
        HttpUtils done = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        String url = ConstantUtils.canAddTemplatesForModule;
        // The ytdocs endpoint takes camelCase names and no report id. The other endpoint needs the
        // report as module_foreign_id and repeat=0.
        if (ChongQingSign.INSTANCE.useYtdocs(activity)){
            url = ConstantUtils.listForModule;
            params.addQueryStringParameter("projectGroupId", mProjectgroupId);
            params.addQueryStringParameter("moduleId", 113+"");
        }else {
            params.addQueryStringParameter("project_group_id", mProjectgroupId);
            params.addQueryStringParameter("module_id", 113+"");
            params.addQueryStringParameter("module_foreign_id", mReportId);
            params.addQueryStringParameter("repeat", 0 + "");
        }

        // Cache expiry 0 stops xUtils from answering this GET from its cache, so each call sees
        // the current template list.
        done.configCurrentHttpCacheExpiry(0);
        done.send(HttpRequest.HttpMethod.GET,url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("tag", msg.toString());
                dialog.dismiss();
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String data = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        MobanListInfo moban = JsonUtils.ToGson(data, MobanListInfo.class);
                        List<MobanListInfo.TemplatesBean>  templates = null;
                        if (ChongQingSign.INSTANCE.useYtdocs(activity)) {
                            templates = moban.list;
                        }else {
                            templates = moban.templates;
                        }
                        if (templates != null && templates.size() > 0) {

                            // Only the first template is used. An empty or missing list leaves the
                            // fields from any earlier load unchanged.
                            MobanListInfo.TemplatesBean templatesBean = templates.get(0);
                            template_id = templatesBean.template_id;
                            templatesUrl = templatesBean.file_url;
                            user_id = templatesBean.userId;
                            templatesName = templatesBean.name;
                            tv_moban_name.setText(templatesName);
                            templateTypeName = templatesBean.templateTypeName;
                            templateTypeId = templatesBean.template_type_id;
                            branchSubitemName = templatesBean.branchSubitemName;

                            if (ChongQingSign.INSTANCE.useYtdocs(activity)){
                                ca_status = templatesBean.ca_status;
                                tableEditorUrl = templatesBean.tableEditorUrl;
                                tv_moban_name.setText(templatesName);
                                // In ytdocs mode the template id comes from "id" instead of
                                // template_id.
                                template_id = templatesBean.id;
                                // caStatus "1" shows the PDF icon; any other value, or null, shows
                                // the HTML icon.
                                if ("1".equals(templatesBean.caStatus)) {
                                    iv_moban.setImageResource(R.drawable.history_pdf);
                                } else {
                                    iv_moban.setImageResource(R.drawable.history_html);
                                }
                            }else {
                                // Without a ytdocs table file id the ytdocs fields are not taken,
                                // and template_id keeps the plain template id.
                                if (!TextUtils.isEmpty(templatesBean.ytdocsTableFileId)) {
                                    ytdocsTableFileId = templatesBean.ytdocsTableFileId;
                                    tableEditorUrl = templatesBean.tableEditorUrl;
                                    ca_status = templatesBean.ca_status;
                                    template_id = templatesBean.ytdocsTemplateId;
                                    tv_moban_name.setText(templatesName);
                                    if ("1".equals(templatesBean.caStatus)) {
                                        iv_moban.setImageResource(R.drawable.history_pdf);
                                    } else {
                                        iv_moban.setImageResource(R.drawable.history_html);
                                    }
                                }
                            }
                        }
                    } else {
                        ToastUtils.shortgmsg(activity, data);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 保存或提交季报
     */
    private void submitInfo(String reportId) {
        final Dialog dialog = Util.createProgressDialog(context, "正在提交...");
        dialog.show();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        Map<String, Object> mapBody = new HashMap<String, Object>();
        mapBody.put("projectGroupId", mProjectgroupId);
        mapBody.put("supervisionQuarterReportId", reportId);
        // 0 saves a draft and 1 completes. saveInfo and the confirm dialog set it before this
        // call.
        mapBody.put("finish", mSubmitType);
        mapBody.put("comment", mEditComment.getText().toString().trim());
        mapBody.put("location", getLocLat()+","+getLocLon());
        List<String> delMimes = mAddFileView.delListIds;
        // delMimeIds is left out entirely when nothing was removed.
        if (delMimes != null && delMimes.size() > 0) {
            mapBody.put("delMimeIds", delMimes);
        }
        // fileKey and fileList pair by position. "imageVideos" holds pictures followed by videos
        // and is sent even when empty; "attachments" comes second.
        List<List<File>> fileList = new ArrayList<>();
        List<String> fileKey = new ArrayList<>();

        fileKey.add("imageVideos");

        List<DefineFile> picLocalList = mAddFileView.getPicLocalList();
        List<DefineFile> shipinLocalList = mAddFileView.getShipinLocalList();

        List<File> file1 = new ArrayList<>();
        if (picLocalList != null) {

            for (int i = 0; i < picLocalList.size(); i++) {
                file1.add(new File(picLocalList.get(i).mime));
            }
        }
        if (shipinLocalList != null) {

            for (int i = 0; i < shipinLocalList.size(); i++) {
                file1.add(new File(shipinLocalList.get(i).mime));
            }
        }
        fileList.add(file1);

        List<DefineFile> fujianLocalList = mAddFileView.getFujianLocalList();
        List<File> file2 = new ArrayList<>();

        fileKey.add("attachments");
        if (fujianLocalList != null) {
            for (int i = 0; i < fujianLocalList.size(); i++) {
                file2.add(new File(fujianLocalList.get(i).mime));
            }
            fileList.add(file2);
        }

        MultipartRequest request = new MultipartRequest(
                ConstantUtils.supervisionQuarterReportupdate,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                        dialog.dismiss();
                    }
                }, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String errcode = jsonObject.getString("errcode");
                    String data = jsonObject.getString("msg");

                    if (Integer.parseInt(errcode) == 200) {
                        // Marks the report as kept so that outPage no longer deletes it on back.
                        mIsAddReport = true;
                        // isFlow is cleared before the picker opens, so a later plain save
                        // finishes the screen instead of transferring again.
                        if (isFlow) {
                            isFlow = false;
                            Intent intent = new Intent(context,
                                    ProjectUnitPersonActivity.class);
                            ArrayList<String> users = new ArrayList<>();
                            // The current user is passed in userList. single_select makes the
                            // picker return one user_id, which comes back in onActivityResult
                            // under TO_SELECT_JIANLI.
                            users.add(mCurrentUserId);
                            intent.putExtra("unitKinds", "4");
                            intent.putExtra("title_name", "选择人员");
                            intent.putExtra("levels", "1,2");

                            intent.putExtra("single_select", true);
                            intent.putStringArrayListExtra(
                                    "userList", users);
                            startActivityForResult(intent,
                                    TO_SELECT_JIANLI);
                        } else {
                            setResult(RESULT_OK);
                            finish();
                        }

                    } else if ("270010003".equals(errcode)) {
                        MsgJWpeopleListEntity entity = JsonUtils.ToGson(response.toString(), MsgJWpeopleListEntity.class);
                        Util.showDialogJWBAPeople(activity, entity);
                    } else {
                        ToastUtils.shortgmsg(context, data);
                    }
                } catch (Exception e) {
                }
            }
        }, fileKey, fileList, mapBody) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("Authorization", token);
                return map;
            }
        };
        Volley.newRequestQueue(context).add(request);
    }

    private void getDetail() {
        final Dialog dialog = Util.createProgressDialog(context, "正在获取");
        dialog.show();
        String url = ConstantUtils.supervisionQuarterReportdetail;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // The group id here is read from preferences, not from mProjectgroupId.
        String groupId = SpUtils.getInstance(activity).getString("project_group_id", "");
        params.addQueryStringParameter("supervisionQuarterReportId", mReportId);
        params.addQueryStringParameter("projectGroupId", groupId);
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "获取数据失败");
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String data = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        JianliQuarterlyReportDeatilResponse response = JsonUtils.ToGson(data, JianliQuarterlyReportDeatilResponse.class);
                        JianliQuarterlyReportDeatilResponse.ReportBean report = response.report;
                        if (report != null) {
                            mCurUser = report.curUser;
                            String comment = report.comment;
                            if (!TextUtils.isEmpty(comment)) {
                                if (comment == null) {
                                    comment = "";
                                }
                                mEditComment.setText(comment);
                            }
                            mStatus = report.status;
                            //是否查看模式
                            if (!mEditable){
                                mStatus = 2;
                            }
                            hintView();
                            List<JianliQuarterlyReportDeatilResponse.ReportBean.TemplatesBean> templates = report.templates;
                            if (templates != null && templates.size() > 0) {
                                JianliQuarterlyReportDeatilResponse.ReportBean.TemplatesBean templatesBean = templates.get(0);
                                templatesUrl = templatesBean.mime;
                                user_id = templatesBean.userId;
                                templatesName = templatesBean.name;
                                tv_moban_name.setText(templatesName);
                                taskMimeId = templatesBean.taskMimeId;
                                template_id = templatesBean.templateId;
                                templateTypeName = templatesBean.templateTypeName;
                                templateTypeId = templatesBean.templateTypeId;
                                branchSubitemName = templatesBean.branchSubitemName;
                                tableEditorUrl = templatesBean.tableEditorUrl;
                                ca_status = templatesBean.caStatus;
                                if ("1".equals(templatesBean.caStatus)) {
                                    iv_moban.setImageResource(R.drawable.history_pdf);
                                } else {
                                    iv_moban.setImageResource(R.drawable.history_html);
                                }
                            } else {
                                // A report with no bound templates falls back to the module's
                                // template list.
                                getModule();
                            }
                            List<JianliQuarterlyReportDeatilResponse.ReportBean.MimesBean> mimes = report.mimes;
                            if (mimes != null && mimes.size() > 0) {
                                // Existing entries are cleared before the server list is loaded,
                                // because getDetail also runs again after a restart and after a
                                // signature is cleared.
                                mAddFileView.clearData();
                                List<DefineFile> lists = new ArrayList<>();
                                for (int i = 0; i < mimes.size(); i++) {
                                    JianliQuarterlyReportDeatilResponse.ReportBean.MimesBean mimesBean = mimes.get(i);
                                    DefineFile defineFile = new DefineFile();
                                    defineFile.mime = mimesBean.mime;
                                    defineFile.name = mimesBean.name;
                                    defineFile.upload_type = mimesBean.uploadType + "";
                                    defineFile.fileId = mimesBean.supervisionQuarterReportMimeId;
                                    defineFile.thumbnail = mimesBean.thumbnail;
                                    lists.add(defineFile);
                                }
                                // Pictures and videos stay addable only while the report is not
                                // locked and the current user is curUser. Otherwise the loaded
                                // files are shown read-only.
                                if (mStatus != 2 && TextUtils.equals(mCurrentUserId, mCurUser)) {
                                    mAddFileView.setPicType(true, true, false, false);
                                    mAddFileView.setShipinType(true, true, false, false);
                                    mAddFileView.setDataType(AddJianliQuarterlyReportActivity.this,
                                            lists, true, true, false);
                                } else {
                                    mAddFileView.setDataType(AddJianliQuarterlyReportActivity.this,
                                            lists, true, true, false);
                                    mAddFileView.setPicType(false, false, false, false);
                                    mAddFileView.setShipinType(false, false, false, false);
                                }
                            } else {
                                // With no files, status 1 blocks adding unless the current user is
                                // curUser, and a curUser of "0" blocks it as well. Status 2 hides
                                // the file area. Other statuses keep the defaults from initData.
                                if (mStatus == 1) {
                                    if (!TextUtils.equals(mCurrentUserId, mCurUser + "")
                                            || TextUtils.equals(mCurUser, "0")) {
                                        mAddFileView.setPicType(false, false, false, false);
                                        mAddFileView.setShipinType(false, false, false, false);
                                    }
                                } else if (mStatus == 2) {
                                    mAddFileView.setVisibility(View.GONE);
                                }
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    public void hintView() {
        // At status 1, editing is enabled when curUser is "0" or equals the current user;
        // otherwise it is turned off. Status 2 always turns editing off. Any other status leaves
        // the views as they are.
        if (mStatus == 1) {
            if (TextUtils.equals(mCurUser, '0' + "")
                    || TextUtils.equals(mCurrentUserId, mCurUser + "")) {
                mAddFileView.setDellDetFujian(true);
                mEditComment.setFocusable(true);
                findViewById(R.id.ll_bottom_view).setVisibility(View.VISIBLE);
                mAddFileView.setShowFujianAdd(true);
            } else {
                notFunction();
            }
        } else if (mStatus == 2) {
            notFunction();
        }
    }
    /*
        ** 不可编辑
     */
    public void notFunction() {
        mEditComment.setFocusable(false);
        findViewById(R.id.ll_bottom_view).setVisibility(View.GONE);
        mAddFileView.setShowFujianAdd(false);
        mAddFileView.setPicType(false, false, false, false);
        mAddFileView.setShipinType(false, false, false, false);
        mAddFileView.setDellDetFujian(false);
        mAddFileView.setDelPic(false);
        mAddFileView.setDelShiPin(false);
        mAddFileView.setDelFuJiian(false);
    }

    public void shwoTemplate(String model_url) {
        // Set before leaving so that onRestart reloads the detail once on return and shows what
        // was filled or signed in the template screen.
        isEditJianliJibao = true;
        Intent intent = new Intent(context, MobanDetailActivity.class);

        if (ChongQingSign.INSTANCE.useYtdocs(activity)){
            intent = new Intent(context, WDMobanDetailActivity.class);
            MyTaskUploadResult.InspectFile inspectFile =new MyTaskUploadResult.InspectFile();
            inspectFile.tableEditorUrl = tableEditorUrl;
            // A locked report opens read-only, and canClearSign keeps its default.
            if (mStatus == 2){
                inspectFile.canEdit = false;
            }else {
                // Same rule as the long-press menu: clearing is allowed when user_id is empty or
                // equals the current user.
                if (!SpUtils.getInstance(activity).getString("user_id","").equals(user_id) && !TextUtils.isEmpty(user_id)){
                    inspectFile.canClearSign = 0;
                }else {
                    inspectFile.canClearSign = 1;
                }
            }
            inspectFile.ca_status = ca_status;
            intent.putExtra("template_id", template_id);
            intent.putExtra("InspectFile",inspectFile);
            intent.putExtra("url",templatesUrl);
        }else {
            intent.putExtra("url", model_url);
        }
        // This runs after both branches, so "url" always ends up as model_url. The ytdocs path is
        // only reached with templatesUrl, so the value there stays the same. "template_id" is
        // likewise written again at 933.
        intent.putExtra("url", model_url);
        intent.putExtra("title", templatesName);
        if (!TextUtils.isEmpty(taskMimeId)) {
            intent.putExtra("task_mime_id", taskMimeId + "");
        }
        intent.putExtra("project_group_id", mProjectgroupId + "");
        intent.putExtra("module_id", "113");
        intent.putExtra("module_foreign_id", mReportId + "");
        intent.putExtra("toSign", true);
        intent.putExtra("template_id", template_id);
        startActivity(intent);
    }

    /**
     * Leaving the screen deletes the report only when it was created here by initReportId and
     * never saved. mIsAddReport is true for a report opened by id and after any successful save or
     * submit, so such reports are just closed. With no id yet there is nothing to delete.
     */
    private void outPage() {
        if (!TextUtils.isEmpty(mReportId)) {
            if (mIsAddReport) {
                finish();
            } else {
                delReport(mReportId);
            }
        } else {
            finish();
        }
    }
}
