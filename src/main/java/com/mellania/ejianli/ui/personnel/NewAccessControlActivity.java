package com.mellania.ejianli.ui.personnel;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.AccessControlDetailBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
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
 * 新增/修改门禁
 */
public class NewAccessControlActivity extends BaseActivity {

    private ImageView iv_back;
    private LinearLayout ll_top;
    private TextView tv_top_title;
    private ScrollView scroll_view;
    private EditText edit_number;

    private EditText edit_code;
    private EditText edit_user_secret;
    private LinearLayout ll_charge_name;
    private TextView tv_charge_name;
    private EditText edit_phone;
    private TextView tv_submit;
    private TextView tv_delete;
    private View view_top;

    private LinearLayout ll_all;
    private boolean update;
    private RelativeLayout rl_top;

    private String token;
    private String project_group_id;
    private AccessControlDetailBean accessControlDetailBean;
    private List<String> photoPaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar goes transparent only on API 21+; bindViews shows view_top under the same
        // check, so the two conditions must stay in step.
        setViewLoad(R.layout.activity_new_access_control, R.id.ll_top, R.id.scroll_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        // fetchIntent must run before getData, which reads token and project_group_id; the update
        // flag read there decides whether saved settings are loaded at all.
        fetchIntent();
        bindViews();
        setListener();
        if (update) {
            getData();
        }
    }

    /**
     * Loads the saved settings for the current project group into the form. On failure only the
     * loading state is cleared and the fields stay empty. Only errcode "200" fills the form; msg
     * is itself a JSON string that is parsed into the bean, and a null setting leaves the form
     * blank.
     */
    private void getData() {
        loadStart();
        String url = ConstantUtils.setting;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("projectGroupId", project_group_id);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String msg) {
                loadSuccess();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        accessControlDetailBean = JsonUtils.ToGson(msg, AccessControlDetailBean.class);
                        if (accessControlDetailBean.setting != null) {
                            edit_number.setText(accessControlDetailBean.setting.appid);
                            edit_user_secret.setText(accessControlDetailBean.setting.appsecret);
                            edit_code.setText(accessControlDetailBean.setting.projectId);
                            tv_charge_name.setText(accessControlDetailBean.setting.taManagerName);
                            // Keeps the stored manager id, so a later submit sends it as managerId
                            // and the picker preselects it even if the user never opens the
                            // picker.
                            charge_user_id = accessControlDetailBean.setting.taManager;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void fetchIntent() {
        // Both values default to "" when missing, so the request header and query carry empty
        // strings rather than null.
        token = SpUtils.getInstance(this).get("token", "");
        project_group_id = SpUtils.getInstance(this).get("project_group_id", "");
        update = getIntent().getBooleanExtra("update", false);
    }

    private void bindViews() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        view_top = findViewById(R.id.view_top);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);

        edit_number = (EditText) findViewById(R.id.edit_number);

        edit_code = (EditText) findViewById(R.id.edit_code);
        edit_user_secret = (EditText) findViewById(R.id.edit_user_secret);
        ll_charge_name = (LinearLayout) findViewById(R.id.ll_charge_name);
        tv_charge_name = (TextView) findViewById(R.id.tv_charge_name);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_delete = (TextView) findViewById(R.id.tv_delete);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        ll_charge_name.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
    }

    private static final int PICK_PHOTO = 1;
    private static final int SELECT_CHARGE_NAME = 2;
    /**
     * Id of the chosen manager. It is set by getData or by a picker result, and sent as managerId.
     */
    private String charge_user_id;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_charge_name:
                Intent intent1 = new Intent(context, ProjectUnitPersonActivity.class);
                intent1.putExtra("single_select", true);
                intent1.putExtra("title_name", "选择负责人");
                intent1.putExtra("unitKinds", "8");
                // The current manager is preselected only when one is known; the picker then gets
                // a one-element list.
                if (!TextUtils.isEmpty(charge_user_id)) {
                    ArrayList<String> userList = new ArrayList<>();
                    userList.add(charge_user_id);
                    intent1.putExtra("userList", userList);
                }
                startActivityForResult(intent1, SELECT_CHARGE_NAME);
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    /**
     * 提交
     */
    private void submit() {
        // Checks run in form order and stop at the first empty field, so only one toast shows.
        // Values are trimmed, so whitespace-only input counts as empty. The last check tests the
        // shown name; charge_user_id is set alongside it in getData and onActivityResult.
        if (StringUtil.isNullOrEmpty(edit_number.getText().toString().trim())) {
            ToastUtils.shortgmsg(NewAccessControlActivity.this, "请输入APPID！");
            return;
        }
        if (StringUtil.isNullOrEmpty(edit_user_secret.getText().toString().trim())) {
            ToastUtils.shortgmsg(NewAccessControlActivity.this, "请输入用户唯一凭证秘钥！");
            return;
        }
        if (StringUtil.isNullOrEmpty(edit_code.getText().toString().trim())) {
            ToastUtils.shortgmsg(NewAccessControlActivity.this, "请输入项目编号！");
            return;
        }
        if (StringUtil.isNullOrEmpty(tv_charge_name.getText().toString().trim())) {
            ToastUtils.shortgmsg(NewAccessControlActivity.this, "请选择负责人！");
            return;
        }


        // Reads the token again, this time with a null default, and shadows the field loaded in
        // fetchIntent.
        String token = SpUtils.getInstance(context).get("token", null);

        final Dialog dialog = Util.createProgressDialog(context, "提交...");
        Util.showDialog(dialog, context);

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        // The body is a flat JSON object of strings. Gson leaves out map entries whose value is
        // null by default, so a null charge_user_id drops managerId from the body.
        Map<String, String> map = new HashMap<>();
        map.put("projectGroupId", project_group_id);
        map.put("thirdFrom", "2");
        map.put("appId", edit_number.getText().toString().trim());
        map.put("appSecret", edit_user_secret.getText().toString().trim());
        map.put("projectId", edit_code.getText().toString().trim());
        map.put("managerId", charge_user_id);

        Gson gson = new Gson();

        try {
            // UTF-8 keeps Chinese input intact. If the charset were rejected, the request would be
            // sent with no body.
            StringEntity entity = new StringEntity(gson.toJson(map), "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = ConstantUtils.saveSetting;
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The dialog is dismissed before parsing, so a JSON error does not leave it on
                    // screen.
                    dialog.dismiss();
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", msg);
                    if (Integer.parseInt(errcode) == 200) {
                        ToastUtils.shortgmsg(context, "提交成功");
                        // RESULT_OK tells the caller a save happened.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the manager picker changes the selection; a cancelled pick keeps
        // the previous manager. The picker returns "user_id" and "name".
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_CHARGE_NAME) {
                charge_user_id = data.getStringExtra("user_id");
                String name = data.getStringExtra("name");
                tv_charge_name.setText(name);
            }
        }
    }
}
