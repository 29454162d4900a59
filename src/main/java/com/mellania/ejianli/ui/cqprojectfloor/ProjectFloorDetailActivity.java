package com.mellania.ejianli.ui.cqprojectfloor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.FloorCheckBean;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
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

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen for one project examination. It loads the examination by project_id and shows its
 * attachments read-only. Reject and submit appear only when the logged-in user is an examine user
 * of the unit type the current status waits on. A successful action finishes with RESULT_OK.
 */
public class ProjectFloorDetailActivity extends BaseActivity {

    private TextView tv_floor_name, tv_floor_number, tv_select_person, tv_user_name, tv_reject, tv_submit;
    private LinearLayout ll_check_info, ll_person;
    private String user_id, project_id;
    private FloorCheckBean floorCheckBean;
    private static final int SELECT_PERSON = 1;
    private List<ReturnUser> chargeUserList;
    private AddFileView afv_view;
    private AlertDialog mAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_project_floor_detail);

        // Order matters: project_id and user_id must be read before getDatas builds its query, and
        // views must be bound before setListener and before the response reaches setData.
        fetchIntent();
        bindViews();
        setListener();
        initData();
        getDatas();
    }

    private void fetchIntent() {
        project_id = getIntent().getStringExtra("project_id");
        // The logged-in id; isCheckPerson compares it with each examine user's user_id.
        user_id = SpUtils.getInstance(context).getString("user_id", "");
    }


    private void bindViews() {
        tv_floor_name = (TextView) findViewById(R.id.tv_floor_name);
        tv_floor_number = (TextView) findViewById(R.id.tv_floor_number);
        tv_floor_number = (TextView) findViewById(R.id.tv_floor_number);
        ll_check_info = (LinearLayout) findViewById(R.id.ll_check_info);
        tv_select_person = (TextView) findViewById(R.id.tv_select_person);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        afv_view = (AddFileView) findViewById(R.id.afv_view);
        tv_reject = (TextView) findViewById(R.id.tv_reject);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        ll_person = (LinearLayout) findViewById(R.id.ll_person);
    }

    private void setListener() {
        tv_reject.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        ll_check_info.setOnClickListener(this);
    }


    private void initData() {
        setBaseTitle("单位工程信息");
    }


    private void getDatas() {
        HttpUtils utils = new HttpUtils();

        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_id", project_id);
        // The loading state lasts until onFailure or a non-200 errcode switches to the no-net
        // state, or onSuccess shows the content.
        loadStart();

        HttpHandler handler = utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getProjectExamine, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                UtilLog.e("getPersonInfo", e.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("getPersonInfo", responseInfo.result);
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // A missing errcode or msg key lands in the catch below, which only logs, so
                    // floorCheckBean keeps its previous value.
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        // On success msg holds the JSON payload; otherwise it is the error text
                        // shown in a toast.
                        floorCheckBean = JsonUtils.ToGson(msg, FloorCheckBean.class);

                        setData();
                    } else {
                        loadNonet();
                        ToastUtils.show(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        addXUtilThread(handler);

    }


    /**
     * Visibility is rebuilt from scratch: the attachment view, buttons and person row are hidden
     * first, then shown per examineStatus. Statuses "3", "5", "7" and any unlisted value leave all
     * actions hidden.
     */
    private void setData() {
        tv_floor_name.setText(floorCheckBean.projectExamine.name);
        tv_floor_number.setText(floorCheckBean.projectExamine.project_number);

        // Attachments are shown only when examineMimes is non-empty, and only for viewing, with
        // add and delete turned off. Each entry carries the server's project_examine_mime_id as
        // fileId.
        List<DefineFile> combinationPath = new ArrayList<>();
        afv_view.setVisibility(View.GONE);
        if (Util.isListNotNull(floorCheckBean.projectExamine.examineMimes)) {
            afv_view.setVisibility(View.VISIBLE);
            afv_view.setShowFujian(true);
            afv_view.setDellDetFujian(false);
            afv_view.setShowFujianAdd(false);
            for (int i = 0; i < floorCheckBean.projectExamine.examineMimes.size(); i++) {
                FloorCheckBean.ProjectExamineBean.ExamineMimeBean examineMimeBean = floorCheckBean.projectExamine.examineMimes.get(i);
                DefineFile defineFile = new DefineFile();

                defineFile.mime = examineMimeBean.mime;
                defineFile.name = examineMimeBean.name;
                defineFile.upload_type = "1";
                defineFile.fileId = examineMimeBean.project_examine_mime_id;
                defineFile.iconResId = Util.getFileFujianType(examineMimeBean.mime);
                combinationPath.add(defineFile);


            }
        }
        // Called even with an empty list, so the view always receives the current set.
        afv_view.setDataType(ProjectFloorDetailActivity.this, combinationPath, false, false, false);
        tv_reject.setVisibility(View.GONE);
        tv_submit.setVisibility(View.GONE);
        ll_person.setVisibility(View.GONE);
        // Status "1": a unit type "4" examine user gets both buttons and a tappable person row to
        // pick confirmers. Everyone else sees the names of the unit type "4" examine users.
        if ("1".equals(floorCheckBean.projectExamine.examineStatus)) {
            ll_person.setVisibility(View.VISIBLE);

            if (isCheckPerson("4")) {
                tv_reject.setVisibility(View.VISIBLE);
                tv_submit.setVisibility(View.VISIBLE);
                tv_submit.setText("上报甲方确认");
                // ll_person becomes clickable only in this branch. The picker result fills
                // chargeUserList, which the status "2" submit sends.
                ll_person.setOnClickListener(this);
                tv_select_person.setText("确认人：");
            } else {
                tv_user_name.setVisibility(View.VISIBLE);
                tv_select_person.setText("审核人：");
                if (Util.isListNotNull(floorCheckBean.projectExamine.examineUsers)) {
                    for (int i = 0; i < floorCheckBean.projectExamine.examineUsers.size(); i++) {
                        if ("4".equals(floorCheckBean.projectExamine.examineUsers.get(i).unit_type)) {
                            // The first name is set and later ones are appended with no separator,
                            // so "A" then "B" shows "AB".
                            if (TextUtils.isEmpty(tv_user_name.getText().toString().trim())) {
                                tv_user_name.setText(floorCheckBean.projectExamine.examineUsers.get(i).name);
                            } else {
                                tv_user_name.append(floorCheckBean.projectExamine.examineUsers.get(i).name);
                            }
                        }
                    }
                }

            }


        } else if ("3".equals(floorCheckBean.projectExamine.examineStatus) ||
                "7".equals(floorCheckBean.projectExamine.examineStatus)) {


        } else if ("4".equals(floorCheckBean.projectExamine.examineStatus)) {
            // Status "4": an examine user of unit type "1", "7" or "8" gets reject and confirm.
            // Everyone else sees the names of those users.
            if (isCheckPerson("1") || isCheckPerson("7") || isCheckPerson("8")) {
                tv_reject.setVisibility(View.VISIBLE);
                tv_submit.setVisibility(View.VISIBLE);
                tv_submit.setText("确认");

            } else {
                tv_select_person.setText("确认人：");
                ll_person.setVisibility(View.VISIBLE);
                tv_user_name.setVisibility(View.VISIBLE);
                if (Util.isListNotNull(floorCheckBean.projectExamine.examineUsers)) {
                    for (int i = 0; i < floorCheckBean.projectExamine.examineUsers.size(); i++) {
                        if ("1".equals(floorCheckBean.projectExamine.examineUsers.get(i).unit_type)
                                || "7".equals(floorCheckBean.projectExamine.examineUsers.get(i).unit_type)
                                || "8".equals(floorCheckBean.projectExamine.examineUsers.get(i).unit_type)) {
                            if (TextUtils.isEmpty(tv_user_name.getText().toString().trim())) {
                                tv_user_name.setText(floorCheckBean.projectExamine.examineUsers.get(i).name);
                            } else {
                                tv_user_name.append(floorCheckBean.projectExamine.examineUsers.get(i).name);
                            }

                        }

                    }
                }
            }

        } else if ("5".equals(floorCheckBean.projectExamine.examineStatus)) {


        } else if ("6".equals(floorCheckBean.projectExamine.examineStatus)) {
            // Status "6": a unit type "4" examine user can only reject, which sends "7".
            if (isCheckPerson("4")) {
                tv_reject.setVisibility(View.VISIBLE);
                tv_submit.setVisibility(View.GONE);

            }

        }

        // The record row is shown and clickable only for a non-empty examineRecord, so the record
        // case in onClick always passes a non-empty list.
        if (Util.isListNotNull(floorCheckBean.projectExamine.examineRecord)) {
            ll_check_info.setVisibility(View.VISIBLE);

        } else {
            ll_check_info.setVisibility(View.GONE);

        }


    }


    /**
     * True if any examine user has unit_type equal to type and user_id equal to the logged-in
     * user. A null or empty examineUsers list gives false.
     */
    private boolean isCheckPerson(String type) {
        if (Util.isListNotNull(floorCheckBean.projectExamine.examineUsers)) {
            for (int i = 0; i < floorCheckBean.projectExamine.examineUsers.size(); i++) {

                if (type.equals(floorCheckBean.projectExamine.examineUsers.get(i).unit_type)
                        && user_id.equals(floorCheckBean.projectExamine.examineUsers.get(i).user_id)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_check_info:
                intent = new Intent(ProjectFloorDetailActivity.this, ProjectFloorRecordActivity.class);
                Bundle bundle = new Bundle();
                // ProjectFloorRecordActivity reads this list back under the same "examineRecord"
                // key.
                bundle.putSerializable("examineRecord", (Serializable) floorCheckBean.projectExamine.examineRecord);
                intent.putExtras(bundle);
                startActivity(intent);

                break;

            case R.id.ll_person:
                intent = new Intent(context, ProjectUnitPersonActivity.class);

                // Ids already chosen are passed as pre-checked, so reopening the picker keeps the
                // selection. The extra is left out when nothing has been chosen yet.
                List<String> ids = new ArrayList<>();
                if (Util.isListNotNull(chargeUserList)) {
                    for (int i = 0; i < chargeUserList.size(); i++) {
                        ids.add(chargeUserList.get(i).user_id);
                    }
                    intent.putExtra("userListChecked", (Serializable) ids);
                }
                intent.putExtra("single_select", false);
                intent.putExtra("title_name", "选择确认人");
                intent.putExtra("levels", "1");
                intent.putExtra("unitKinds", "1,7,8");
                startActivityForResult(intent, SELECT_PERSON);
                break;

            case R.id.tv_reject:


                // The reject target depends on the current status: "1" sends "3", "6" sends "7"
                // and "4" sends "6". Each one asks for an opinion first.
                if ("1".equals(floorCheckBean.projectExamine.examineStatus)) {

                    showDialog("3");

                } else if ("6".equals(floorCheckBean.projectExamine.examineStatus)) {

                    showDialog("7");
                } else if ("4".equals(floorCheckBean.projectExamine.examineStatus)) {

                    showDialog("6");
                }


                break;

            case R.id.tv_submit:


                if ("1".equals(floorCheckBean.projectExamine.examineStatus)) {
                    // This checks the displayed names. In this branch tv_user_name is filled only
                    // by the picker result.
                    if (TextUtils.isEmpty(tv_user_name.getText().toString().trim())) {

                        ToastUtils.show("请选择审核人");
                        return;
                    }
                    // Submitting from "1" sends "2" together with the chosen user ids. Submitting
                    // from "4" sends "5" with no extra field.
                    rejectSubmitNet("2", "");


                } else if ("4".equals(floorCheckBean.projectExamine.examineStatus)) {

                    rejectSubmitNet("5", "");
                }

                break;
            default:
                break;
        }
    }


    /**
     * Confirm requires non-blank text, which is trimmed and sent as the opinion with the given
     * status. mAlertDialog is kept so the close icon and a successful response can dismiss it.
     */
    private void showDialog(final String status) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input_content, null);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        final EditText edt_content = (EditText) view.findViewById(R.id.edt_content);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.dismiss();
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(edt_content.getText().toString().trim())) {

                    ToastUtils.show("请输入驳回意见");
                    return;
                }
                rejectSubmitNet(status, edt_content.getText().toString().trim());
            }
        });

        mAlertDialog = Util.showDialogView(this, R.style.dialogstyle, 1, view);

        mAlertDialog.setCanceledOnTouchOutside(true);

    }


    /**
     * Posts a JSON body with project_id, status and project_group_id. user_ids is added for status
     * "2", and opinion for "3", "6" and "7".
     */
    private void rejectSubmitNet(String status, String opinion) {
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context).get("token", null);
        params.addHeader("Authorization", token);
        params.addHeader("Content-Type", "application/json");

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("project_id", "" + project_id);
        map.put("status", status);
        if ("2".equals(status)) {
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < chargeUserList.size(); i++) {
                ids.add(chargeUserList.get(i).user_id);
            }
            // ids.toString() sends a bracketed string, not a JSON array; for example, ids "12" and
            // "34" become "[12, 34]".
            map.put("user_ids", ids.toString());
        } else if ("3".equals(status) || "7".equals(status) || "6".equals(status)) {
            map.put("opinion", opinion);
        }
        map.put("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
        Gson gson = new Gson();
        try {
            // UTF-8 is always supported, so this catch does not run in practice.
            params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        final Dialog dialog = Util.createProgressDialog(context, "...");
        Util.showDialog(dialog, context);

        HttpUtils utils = new HttpUtils();
        // Expiry 0 keeps any cached response from being reused for this call.
        utils.configCurrentHttpCacheExpiry(0);
        HttpHandler handler = utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.examineProject, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // Both dialogs close before parsing, so a failed parse still leaves the screen
                    // usable.
                    dialog.dismiss();
                    if (mAlertDialog != null)
                        mAlertDialog.dismiss();
                    JSONObject js = new JSONObject(responseInfo.result);
                    String errcode = js.getString("errcode");
                    String msg = js.getString("msg");
                    // Here errcode is compared as a number, while getDatas compares it as the
                    // string "200".
                    if (Integer.parseInt(errcode) == 200) {
                        ToastUtils.show("审核成功");
                        // Returns the launching intent with RESULT_OK so the caller can react to
                        // the change.
                        setResult(RESULT_OK, getIntent());
                        finish();

                    } else {
                        ToastUtils.show(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                ToastUtils.show("网络访问异常，请连接网络");
            }
        });
        addXUtilThread(handler);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded before the request-code check, so the attachment view sees every result.
        afv_view.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_PERSON && resultCode == RESULT_OK) {

            // The new selection replaces the previous one. Names are joined with commas, so "A"
            // and "B" show "A,B".
            chargeUserList = (List<ReturnUser>) data.getSerializableExtra("userList");

            for (int j = 0; j < chargeUserList.size(); j++) {
                if (j == 0) {

                    tv_user_name.setText(chargeUserList.get(j).user_name);
                } else {

                    tv_user_name.append("," + chargeUserList.get(j).user_name);
                }
            }

            tv_user_name.setVisibility(View.VISIBLE);
        }
    }
}
