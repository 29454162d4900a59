/*
 * Creates or edits a unit-project record, choosing its mode from the Intent extras read in
 * fetchIntent. In create mode the user fills in a name and number, picks reviewers through
 * ProjectUnitPersonActivity and attaches files, and submit sends one multipart Volley request.
 * When project_id is present, the existing record is first loaded by getDatas and then resubmitted
 * to a different endpoint. With "update" true the name is locked, attachments become read-only,
 * and the button renames the record through a JSON PUT in updateNumber. onCreate's order matters:
 * extras are read before initData branches on them, and views are bound before listeners and data
 * touch them.
 */
package com.mellania.ejianli.ui.cqprojectfloor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.mellania.ejianli.bean.FloorCheckBean;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.AddFileView;
import com.mellania.utils.ToastUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateProjectFloorActivity extends BaseActivity {
    /**
     * Request code for the reviewer picker; onActivityResult reads the "userList" result only for
     * this code.
     */
    private static final int SELECT_PERSON = 1;
    private String title;
    private TextView tv_reject, tv_submit;
    private LinearLayout ll_check_info;
    private TextView tv_floor_name_click;
    private EditText edt_floor_name;
    private TextView tv_select_person;
    private EditText edt_number;
    private AddFileView afv_view;
    private String type;
    /**
     * Taken from the "update" extra with a default of false. It switches initData, setData and the
     * submit button between rename-only behaviour and create/resubmit behaviour.
     */
    private boolean update;
    private String project_id;
    private String project_tag_id;
    private String project_number;
    private String floorName;//部位工程名称
    /**
     * Filled only by getDatas from the response's msg field. setData and the ll_check_info click
     * both read it, so both depend on a successful load.
     */
    private FloorCheckBean floorCheckBean;
    /**
     * Reviewers returned by the picker. It stays null until the first successful selection, and
     * submit reads the ids from it.
     */
    private List<ReturnUser> chargeUserList;
    private TextView tv_user_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_create_project_floor);
        fetchIntent();
        bindViews();
        setListener();
        initData();


    }

    private void fetchIntent() {
        Intent intent = getIntent();
        update = intent.getBooleanExtra("update", false);
        project_id = intent.getStringExtra("project_id");
        project_tag_id = intent.getStringExtra("project_tag_id");
        project_number = intent.getStringExtra("project_number");
        floorName = intent.getStringExtra("floorName");
        type = intent.getStringExtra("type");
        title = intent.getStringExtra("title");
    }

    private void bindViews() {
        tv_floor_name_click = (TextView) findViewById(R.id.tv_floor_name_click);
        edt_floor_name = (EditText) findViewById(R.id.edt_floor_name);
        edt_number = (EditText) findViewById(R.id.edt_number);
        tv_select_person = (TextView) findViewById(R.id.tv_select_person);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        afv_view = (AddFileView) findViewById(R.id.afv_view);
        tv_reject = (TextView) findViewById(R.id.tv_reject);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        ll_check_info = (LinearLayout) findViewById(R.id.ll_check_info);
    }

    private void setListener() {
        tv_reject.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        ll_check_info.setOnClickListener(this);
    }

    private void initData() {
        // An empty or missing title extra falls back to the default title.
        if (!TextUtils.isEmpty(title)) {
            setBaseTitle(title);
        } else {
            setBaseTitle("输入单位工程信息");
        }
        // Update mode always loads the record and never attaches the reviewer click listener, so
        // tv_select_person does nothing in this mode.
        if (update) {
            tv_reject.setVisibility(View.GONE);
            tv_submit.setText("修改");
            edt_floor_name.setFocusable(false);
            edt_floor_name.setEnabled(false);
            getDatas();
        } else {
            tv_select_person.setOnClickListener(this);
            // Name and number are prefilled from the extras with the cursor placed at their end. A
            // later getDatas load overwrites both.
            edt_floor_name.setText(floorName);
            edt_number.setText(project_number);
            edt_floor_name.setSelection(edt_floor_name.getText().length());
            edt_number.setSelection(edt_number.getText().length());
            // Photo, video and audio are configured with the same four flags. The view starts with
            // an empty list, so only files the user adds are present.
            afv_view.setPicType(true, true, false, false);// 照片
            afv_view.setShipinType(true, true, false, false);// 视频
            afv_view.setYinpinType(true, true, false, false);// 音频
            afv_view.setVisibility(View.VISIBLE);
            afv_view.setShowFujian(true);
            afv_view.setDellDetFujian(true);
            afv_view.setDataType(CreateProjectFloorActivity.this, new ArrayList<DefineFile>(), false, false, false);
            // A project_id in create mode means an existing record is being resubmitted, so its
            // current data and attachments are loaded first.
            if (!TextUtils.isEmpty(project_id)) {
                getDatas();
            }
        }


    }

    private void getDatas() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        SpUtils spu = SpUtils.getInstance(context.getApplicationContext());
        String token = spu.get("token", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_id", project_id);
        // loadStart, loadSuccess and loadNonet are BaseActivity's loading-state calls. Success is
        // signalled before parsing, and a non-200 errcode switches back to loadNonet.
        loadStart();
        HttpHandler send = httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getProjectExamine, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String msg) {
                        loadNonet();

                        String error = arg0.toString();
                        UtilLog.e("getPersonInfo", error);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("getPersonInfo", responseInfo.result);
                        loadSuccess();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (errcode.equals("200")) {
                                // On errcode "200" the msg field carries the record itself as JSON
                                // text, parsed into FloorCheckBean. On other codes msg is the
                                // error text shown in the toast.
                                floorCheckBean = JsonUtils.ToGson(msg, FloorCheckBean.class);
                                setData();
                            } else {
                                loadNonet();
                                ToastUtils.show(msg);
                            }

                        } catch (Exception e) {
                            // Parse or display errors here are only printed; no toast or state
                            // change follows.
                            e.printStackTrace();

                        }

                    }
                });
        addXUtilThread(send);
    }

    private void setData() {
        // Expects projectExamine to be present in a successful response. The server's name and
        // number replace the prefilled values.
        edt_floor_name.setText(floorCheckBean.projectExamine.name);
        edt_number.setText(floorCheckBean.projectExamine.project_number);
        List<DefineFile> defineFiles = new ArrayList<>();
        // The attachment view is hidden first and shown again only when examineMimes has entries,
        // so a record without attachments shows no attachment area.
        afv_view.setVisibility(View.GONE);
        if (Util.isListNotNull(floorCheckBean.projectExamine.examineMimes)) {
            afv_view.setVisibility(View.VISIBLE);
            afv_view.setShowFujian(true);
            // In update mode, existing attachments can be viewed but neither deleted nor added to.
            if (update) {
                afv_view.setDellDetFujian(false);
                afv_view.setShowFujianAdd(false);
            }
            for (int i = 0; i < floorCheckBean.projectExamine.examineMimes.size(); i++) {

                FloorCheckBean.ProjectExamineBean.ExamineMimeBean examineMimeBean =
                        floorCheckBean.projectExamine.examineMimes.get(i);
                // Each server attachment becomes a DefineFile that keeps project_examine_mime_id
                // as fileId and gets an icon chosen from its mime value. For example, three
                // examineMimes yield three entries in the same order.
                DefineFile defineFile = new DefineFile();
                defineFile.mime = examineMimeBean.mime;
                defineFile.name = examineMimeBean.name;
                defineFile.upload_type = "1";
                defineFile.fileId = examineMimeBean.project_examine_mime_id;
                defineFile.iconResId = Util.getFileFujianType(examineMimeBean.mime);
                defineFiles.add(defineFile);
            }
        }
        afv_view.setDataType(CreateProjectFloorActivity.this, defineFiles, false, false, false);
        // The review-record row is shown only when examineRecord has entries.
        if (Util.isListNotNull(floorCheckBean.projectExamine.examineRecord)) {
            ll_check_info.setVisibility(View.VISIBLE);
        } else {
            ll_check_info.setVisibility(View.GONE);
        }


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.tv_select_person:
                Intent intent = new Intent(context, ProjectUnitPersonActivity.class);
                List<String> userListChecked = new ArrayList<>();
                // Previously chosen reviewer ids are passed back so the picker can show them as
                // checked. On the first pick, no such extra is sent.
                if (Util.isListNotNull(chargeUserList)) {
                    for (int i = 0; i < chargeUserList.size(); i++) {
                        userListChecked.add(chargeUserList.get(i).user_id);
                    }
                    intent.putExtra("userListChecked", (Serializable) userListChecked);
                }
                // Opens a multi-select picker, filtered by the "levels" and "unitKinds" values
                // given here.
                intent.putExtra("single_select", false);
                intent.putExtra("title_name", "选择审核人");
                intent.putExtra("levels", "1,2");
                intent.putExtra("unitKinds", "4");
                startActivityForResult(intent, SELECT_PERSON);

                break;
            case R.id.ll_check_info:// 审核记录
                Intent intent1 = new Intent(this, ProjectFloorRecordActivity.class);
                Bundle bundle = new Bundle();
                // Hands the review history to ProjectFloorRecordActivity as a Serializable extra,
                // which requires floorCheckBean from a completed getDatas.
                bundle.putSerializable("examineRecord", (Serializable) floorCheckBean.projectExamine.examineRecord);
                intent1.putExtras(bundle);
                startActivity(intent1);
                break;
            case R.id.tv_submit:
                // Update mode skips both checks and sends only the rename. Create mode requires a
                // trimmed name and a non-empty reviewer label before calling submit.
                if (update) {
                    updateNumber();
                } else {
                    if (TextUtils.isEmpty(edt_floor_name.getText().toString().trim())) {
                        ToastUtils.show("请输入单位工程名称");
                        return;
                    }
                    // This check reads the label rather than chargeUserList. onActivityResult
                    // writes the label from the same list that submit later iterates.
                    if (TextUtils.isEmpty(tv_user_name.getText().toString().trim())) {
                        ToastUtils.show("请选择审核人");
                        return;
                    }
                    submit();
                }
                break;
        }
    }

    private void updateNumber() {
        RequestParams params = new RequestParams();
        SpUtils spu = SpUtils.getInstance(context);
        String token = spu.get("token", null);
        params.addHeader("Authorization", token);
        params.addHeader("Content-Type", "application/json");
        // Unlike submit, this request sends a JSON body of project_id and the trimmed name and
        // number. The "" prefix turns each into a string, so a null project_id goes out as "null".
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("project_id", "" + project_id);
        maps.put("name", "" + edt_floor_name.getText().toString().trim());
        maps.put("number", "" + edt_number.getText().toString().trim());
        Gson gson = new Gson();
        try {
            params.setBodyEntity(new StringEntity(gson.toJson(maps), "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        Dialog dialog = Util.createProgressDialog(context, "...");
        Util.showDialog(dialog, context);
        HttpUtils httpUtils = new HttpUtils();
        //强制不走缓存
        httpUtils.configCurrentHttpCacheExpiry(0L);
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.renameProject, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    dialog.dismiss();
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    // Here errcode is compared as a number, while the other requests compare it
                    // with the string "200".
                    if (Integer.parseInt(errcode) == 200) {
                        ToastUtils.show("修改成功");
                        // Success closes the screen with RESULT_OK and the original Intent; any
                        // other code shows the server's msg and keeps the form open.
                        setResult(Activity.RESULT_OK, getIntent());
                        finish();
                    } else {
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                Toast.makeText(context, "网络访问异常，请连接网络", Toast.LENGTH_LONG)
                        .show();

            }
        }));

    }

    // 做出申请：
    private void submit() {
        // Only files added locally are uploaded. Each DefineFile's mime field is used as the file
        // path for the "addFiles" parts.
        List<File> file = new ArrayList<>();
        List<DefineFile> first = afv_view.getFujianLocalList();
        for (int i = 0; i < first.size(); i++) {
            File f = new File(first.get(i).mime);
            file.add(f);
        }
        final Dialog dialog = Util.createProgressDialog(context, "...");
        Util.showDialog(dialog, context);

        String path = null;
        String token = SpUtils.getInstance(context).get("token", null);
        Map<String, String> params = new HashMap<String, String>();
        // project_group_id comes from SpUtils, with an empty-string default.
        params.put("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
        params.put("name", edt_floor_name.getText().toString().trim());
        List<String> user_ids = new ArrayList<>();
        // Reads chargeUserList, which onActivityResult fills once the user has picked reviewers.
        for (int i = 0; i < chargeUserList.size(); i++) {
            user_ids.add(chargeUserList.get(i).user_id);

        }
        // ArrayList.toString renders the ids in bracket form; for example, ids u1 and u2 are sent
        // as "[u1, u2]".
        params.put("user_ids", user_ids.toString());
        // With a project_id, the record is resubmitted to putProjectExamine, adding deleted
        // attachment ids and the number only when they are present. Otherwise a new record is
        // created at projectVcq with type, number and project_tag_id from the Intent.
        if (!TextUtils.isEmpty(project_id)) {
            if (Util.isListNotNull(afv_view.delListIds)) {
                params.put("del_mime_ids", afv_view.delListIds.toString());
            }
            params.put("project_id", "" + project_id);
            if (!TextUtils.isEmpty(edt_number.getText().toString().trim())) {

                params.put("project_number", edt_number.getText().toString().trim());
            }
            path = ConstantUtils.putProjectExamine;
        } else {
            path = ConstantUtils.projectVcq;
            params.put("type", type);
            params.put("number", edt_number.getText().toString().trim());
            params.put("project_tag_id", project_tag_id);
        }

        RequestQueue queue = Volley.newRequestQueue(context);
        MultipartRequest multiRequest = new MultipartRequest(path, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialog.dismiss();
                ToastUtils.show(context.getString(R.string.net_error));
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                dialog.dismiss();
                UtilLog.e("tag", "返回的结果" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // Success shows a toast and closes with RESULT_OK. Any other errcode keeps the
                    // form open and shows the server's msg.
                    if ("200".equals(errcode)) {
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "提交成功");
                        setResult(Activity.RESULT_OK, getIntent());
                        finish();
                    } else {
                        ToastUtils.show(msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "addFiles", file, params) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", token);
                return headers;
            }
        };
        // A new RequestQueue is created on every submit, and the request is also registered
        // through addVolleyThread after being queued.
        queue.add(multiRequest);

        addVolleyThread(multiRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is first forwarded to the attachment view so its own pick requests are
        // handled, and the reviewer result is checked afterwards.
        afv_view.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_PERSON && resultCode == RESULT_OK) {

            // A new selection replaces the previous list. The label is rebuilt with the first name
            // set and the rest appended after commas, so users A and B give "A,B".
            chargeUserList = (List<ReturnUser>) data.getSerializableExtra("userList");

            for (int i = 0; i < chargeUserList.size(); i++) {
                if (i == 0) {
                    tv_user_name.setText(chargeUserList.get(i).user_name);
                } else {
                    tv_user_name.append("," + chargeUserList.get(i).user_name);
                }
            }
            tv_user_name.setVisibility(View.VISIBLE);
        }
    }
}
