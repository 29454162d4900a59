package com.mellania.ejianli.ui.jlhl.aqgl.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.SccSettingGroupBean;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.utils.ToastUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Picks the responsible person and rectification time for one check node. With no node id it picks
 * the manager instead. The edited bean goes back to the caller on a successful save.
 */
public class AccAlertSetPeopleActivity extends BaseActivity {

    private LinearLayout ll_chose;
    private TextView tv_unit ,tv_name;
    private EditText etTime;
    private Button bt_save;
    SccSettingGroupBean.Msg.SettingGroupList settingGroupList;

    String responsible_user_id;
    String rectification_time;
    String safety_common_check_node_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.safety_patrol_set_people_aty);
        setBaseTitle("责任人");

        // A missing extra gives an empty bean and a null node id, which puts the screen in manager
        // mode.
        settingGroupList = (SccSettingGroupBean.Msg.SettingGroupList) getIntent().getSerializableExtra("settingGroupList");
        if (settingGroupList != null) {
            safety_common_check_node_id = settingGroupList.safety_common_check_node_id;
        } else {
            settingGroupList = new SccSettingGroupBean.Msg.SettingGroupList();
        }
        initView();
        bindListenner();
    }

    private void bindListenner() {
        ll_chose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ProjectUnitPersonActivity.class);
                intent.putExtra("isSingle", true);
                intent.putExtra("unitKinds", "1,7,8,2,3,4");
                intent.putExtra("levels", "1,2,3,4");
                // The picker title follows the mode: a manager when there is no node id, otherwise
                // a responsible person.
                if (TextUtils.isEmpty(safety_common_check_node_id)) {
                    intent.putExtra("title_name", "选择管理员");

                } else {
                    intent.putExtra("title_name", "选择负责人");

                }
                startActivityForResult(intent, 1234);
            }
        });
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOk();
            }
        });
    }

    private void isOk() {
        // Manager mode needs only a chosen user. Node mode needs a user and a non-empty time, and
        // the time text is not parsed further.
        if (TextUtils.isEmpty(safety_common_check_node_id)) {
            if (!TextUtils.isEmpty(responsible_user_id)) {
                sumbit();
            } else {
                ToastUtils.show("请选择移交的人员信息");
            }

        } else {
            rectification_time = etTime.getText().toString();
            if (TextUtils.isEmpty(responsible_user_id)) {
                ToastUtils.show("请选择责任人");
                return;
            }
            if (TextUtils.isEmpty(rectification_time)) {
                ToastUtils.show("整改时间不能为空");
                return;
            }
            sumbit();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1234 && resultCode == RESULT_OK) {

            // Single-select picker, so only the first user is used. The bean is filled in now but
            // is only returned after a successful save.
            List<ReturnUser> userList = (List<ReturnUser>) data.getSerializableExtra("userList");
            ReturnUser user = userList.get(0);
            responsible_user_id=user.user_id;
            tv_name.setText(user.user_name);
            tv_unit.setText(user.unit_name);
            settingGroupList.unit_name=user.unit_name;
            settingGroupList.user_name=user.user_name;
            settingGroupList.user_id=user.user_id;

        }
    }

    private void sumbit() {
        final Dialog dialog = Util.createProgressDialog(context, "正在保存数据...");
        dialog.show();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        HttpUtils httpUtils = new HttpUtils();
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");

        Map<String, String> map = new HashMap<String, String>();
        map.put("project_group_id", project_group_id);

        // Node id and time are sent only in node mode. Both modes post to the same
        // addSccSettingGroup endpoint.
        if (!TextUtils.isEmpty(safety_common_check_node_id)) {
            map.put("safety_common_check_node_id", safety_common_check_node_id);
            map.put("rectification_time", rectification_time);

        }
        map.put("responsible_user_id", responsible_user_id);
        Gson gson = new Gson();
        try {
            // The map is sent as a UTF-8 JSON body. An encoding error is only logged.
            params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.addSccSettingGroup, params, new RequestCallBack<String>() {


            @Override
            public void onFailure(HttpException error, String msg) {
                // The progress dialog is dismissed on both failure and success.
                dialog.dismiss();
                UtilLog.e("tag", msg.toString() + "---------" + error.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    dialog.dismiss();
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    // errcode is compared as a string. On any other code the screen stays open and
                    // no result is set.
                    if (errcode.equals("200")) {
                        Intent intent=new Intent();
                        // The time is copied into the bean only here; in manager mode it stays
                        // null.
                        settingGroupList.rectification_time=rectification_time;
                        intent.putExtra("settingGroupList",settingGroupList  );
                        // The caller reads user_name, unit_name and rectification_time from this
                        // extra under request code 1234.
                        setResult(RESULT_OK,intent);
                        finish();


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    private void initView() {
        bt_save = (Button) findViewById(R.id.bt_save);
        etTime = (EditText) findViewById(R.id.et_time);
        ll_chose = (LinearLayout) findViewById(R.id.ll_chose);
        tv_unit = (TextView) findViewById(R.id.tv_unit);
        tv_name = (TextView) findViewById(R.id.tv_name);
    }
}
