/*
 * Edits the connection settings of a gate device for one project group and saves them to the
 * server. onCreate binds the views, reads project_group_id from the intent and then calls
 * getKaoQinSetting. That method GETs the current settings, fills the five input boxes and caches
 * the stored user name and password in fields. Tapping save checks that every box is non-empty and
 * calls updateKaoQinSetting. That method PUTs a JSON body and closes the screen when the server
 * answers with errcode "200". The cached name decides whether the stored password or a newly
 * encrypted one is sent.
 */
package com.mellania.ejianli.ui.personnel;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.DoorSettingBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.util.DesUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 闸机设备设置（绑定）
 */
public class DoorSettingActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_title_save;
    private EditText et_door_set_ip;
    private EditText et_door_set_port;
    private EditText et_door_set_dbname;
    private EditText et_door_set_username;
    private EditText et_door_set_password;
    /**
     * Comes from the intent extra of the same name; it is appended to the GET URL path and sent as
     * a key in the PUT body.
     */
    private String project_group_id;
    /**
     * User name as last loaded from the server. It stays null until getKaoQinSetting succeeds, so
     * a save before then never matches it.
     */
    private String name;
    /**
     * Password value exactly as the server returned it; it is sent back unchanged when the user
     * name was not edited.
     */
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_door_setting, R.id.ll_personnel_title, R.id.tv_title_personnel);
        bindViews();
        fetchIntent();
        bindListener();
        // Must run after bindViews, because its callback writes into the EditText fields, and
        // after fetchIntent, because its URL ends with project_group_id.
        getKaoQinSetting();
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title_save = (TextView) findViewById(R.id.tv_title_save);
        et_door_set_ip = (EditText) findViewById(R.id.et_door_set_ip);
        et_door_set_port = (EditText) findViewById(R.id.et_door_set_port);
        et_door_set_dbname = (EditText) findViewById(R.id.et_door_set_dbname);
        et_door_set_username = (EditText) findViewById(R.id.et_door_set_username);
        et_door_set_password = (EditText) findViewById(R.id.et_door_set_password);
    }

    private void fetchIntent() {
        project_group_id = getIntent().getStringExtra("project_group_id");
    }

    private void bindListener() {
        tv_title_save.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_title_save:
                if (et_door_set_ip.getText().toString() != null && !et_door_set_ip.getText().toString().equals("")) {
                    if (et_door_set_port.getText().toString() != null && !et_door_set_port.getText().toString().equals("")) {
                        if (et_door_set_dbname.getText().toString() != null && !et_door_set_dbname.getText().toString().equals("")) {
                            if (et_door_set_username.getText().toString() != null && !et_door_set_username.getText().toString().equals("")) {
                                if (et_door_set_password.getText().toString() != null && !et_door_set_password.getText().toString().equals("")) {
                                    // Only the password is trimmed before DES encryption; the
                                    // other four values are sent as typed, so a box holding only
                                    // spaces passes its check.
                                    updateKaoQinSetting(et_door_set_ip.getText().toString(), et_door_set_port.getText().toString(), et_door_set_dbname.getText().toString(), et_door_set_username.getText().toString(), DesUtils.encryptDES((et_door_set_password.getText().toString()).trim(), "CHANGEME"));
                                } else {
                                    ToastUtils.shortgmsg(context, "请填密码");
                                }
                            } else {
                                ToastUtils.shortgmsg(context, "请填写用户名");
                            }
                        } else {
                            ToastUtils.shortgmsg(context, "请填写数据库名称");
                        }
                    } else {
                        ToastUtils.shortgmsg(context, "请填写端口号");
                    }
                } else {
                    ToastUtils.shortgmsg(context, "请填写设备连接地址");
                }
                break;
        }
    }

    /**
     * 修改设备设置
     *
     * @param ipStr
     * @param portStr
     * @param dbnameStr
     * @param usernameStr
     * @param passwordStr
     */
    private void updateKaoQinSetting(String ipStr, String portStr, String dbnameStr, String usernameStr, final String passwordStr) {
        loadStart();
        // A token missing from SpUtils yields null, which is still passed to addHeader.
        String token = SpUtils.getInstance(context).get("token", null);
        String updateKaoQinSettingURL = ConstantUtils.updateKaoQinSetting;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, String> stringMap = new HashMap<String, String>();
        stringMap.put("project_group_id", project_group_id);
        stringMap.put("ip", ipStr);
        stringMap.put("port", portStr);
        stringMap.put("dbname", dbnameStr);
        stringMap.put("username", usernameStr);
        // unchanged user name keeps the stored password
        if (usernameStr.equals(name)) {
            stringMap.put("password", password);
        } else {
            // The newly encrypted text is sent only up to its first '='. For example, "abc123=="
            // is sent as "abc123". Because the password box is pre-filled with the stored value,
            // whatever is typed there is ignored unless the user name also changes.
            stringMap.put("password", passwordStr.substring(0, passwordStr.indexOf("=")));
        }
        Gson gson = new Gson();
        try {
            StringEntity entity = new StringEntity(gson.toJson(stringMap), "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        httpUtils.send(HttpRequest.HttpMethod.PUT, updateKaoQinSettingURL,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        loadNonet();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // loadSuccess runs before parsing, so a malformed reply only prints a
                        // stack trace and leaves the screen in that state. getString throws
                        // JSONException when "errcode" or "msg" is missing.
                        loadSuccess();
                        String result = responseInfo.result;
                        try {
                            JSONObject object = new JSONObject(result);
                            String errcode = object.getString("errcode");
                            String msg = object.getString("msg");
                            // Only the exact string "200" counts as success; any other code calls
                            // loadNonet and keeps the screen open with the user's edits.
                            if (errcode.equals("200")) {
                                ToastUtils.shortgmsg(context, "设置成功");
                                finish();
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
     * 获取设备设置信息
     */
    private void getKaoQinSetting() {
        loadStart();
        String token = SpUtils.getInstance(context).get("token", null);
        String getKaoQinSettingURL = ConstantUtils.getKaoQinSetting + "/" + project_group_id;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        httpUtils.send(HttpRequest.HttpMethod.GET, getKaoQinSettingURL,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        loadNonet();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        loadSuccess();
                        String result = responseInfo.result;
                        try {
                            JSONObject object = new JSONObject(result);
                            String errcode = object.getString("errcode");
                            String msg = object.getString("msg");
                            if (errcode.equals("200")) {
                                // The envelope's "msg" holds nested JSON text, which JsonUtils
                                // maps into DoorSettingBean; its setting object supplies every
                                // value below.
                                DoorSettingBean doorSettingBean = JsonUtils.ToGson(msg, DoorSettingBean.class);
                                et_door_set_ip.setText(doorSettingBean.getSetting().getIp().toString());//IP
                                et_door_set_port.setText(doorSettingBean.getSetting().getPort());//端口号
                                et_door_set_dbname.setText(doorSettingBean.getSetting().getDbname());//数据库名称
                                // name and password are cached alongside filling the boxes so that
                                // a later save can tell whether the user name was changed.
                                name = doorSettingBean.getSetting().getUsername();
                                et_door_set_username.setText(doorSettingBean.getSetting().getUsername());//用户名
                                password = doorSettingBean.getSetting().getPassword();
                                et_door_set_password.setText(doorSettingBean.getSetting().getPassword());//密码
                            } else {
                                loadNonet();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
