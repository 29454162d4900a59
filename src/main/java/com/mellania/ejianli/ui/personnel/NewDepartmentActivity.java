package com.mellania.ejianli.ui.personnel;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.DepartmentInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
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
 * 新建部门
 */
public class NewDepartmentActivity extends BaseActivity {


    private ImageView iv_back;
    private RelativeLayout bt_save;
    private EditText et_department_name;
    /**
     * Package-private and kept after a save attempt so onReloadClick can resend the same name.
     */
    String department_name;
    private String department_manager_id;
    private TextView tv_department_manager;
    private RelativeLayout rl_set_manager;

    private String project_group_id;
    private List<DepartmentInfo.MsgEntity.DepartmentEntity> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_new_department, R.id.ll_personnel_title, R.id.tv_title_personnel);
        bindViews();
        bindListeners();
        // Runs after bindViews. project_group_id comes from the intent here, not from SpUtils, and
        // is null if the caller omitted it.
        fetchIntent();
    }

    private void fetchIntent() {
        project_group_id = getIntent().getStringExtra("project_group_id");
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        bt_save = (RelativeLayout) findViewById(R.id.bt_save);
        et_department_name = (EditText) findViewById(R.id.et_department_name);
        rl_set_manager = (RelativeLayout) findViewById(R.id.rl_set_manager);
        tv_department_manager = (TextView) findViewById(R.id.tv_department_manager);
    }

    private void bindListeners() {
        iv_back.setOnClickListener(this);
        bt_save.setOnClickListener(this);
        rl_set_manager.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back://后退
                finish();
                break;
            case R.id.bt_save://保存
                // Saving needs a chosen manager and a non-empty name. The name is not trimmed, so
                // a name made only of spaces passes.
                department_name = String.valueOf(et_department_name.getText().toString());
                if (department_manager_id != null && !department_name.equals("")) {
                    sendDate(department_name, department_manager_id);
                } else {
                    ToastUtils.shortgmsg(context, "请补全信息");
                }
                break;
            case R.id.rl_set_manager://部门经理
                Intent intent1 = new Intent(NewDepartmentActivity.this, AddDepartmentActivity.class);
                intent1.putExtra("project_group_id", project_group_id);
                intent1.putExtra("from", "setmanager");
                // Request code 10001 is matched in onActivityResult.
                startActivityForResult(intent1, 10001);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker must answer with result code 10001, not RESULT_OK; any other code is ignored
        // and the previous manager stays. The picker returns "id" and "name".
        if (requestCode == 10001 && resultCode == 10001) {//部门经理回调
            String manager_id = data.getStringExtra("id");
            String manager_name = data.getStringExtra("name");
            department_manager_id = manager_id;
            tv_department_manager.setText(manager_name);
        }
    }

    @Override
    public void onReloadClick() {
        // A retry resends the last name and manager id captured by the save click.
        super.onReloadClick();
        sendDate(department_name, department_manager_id);
    }

    /**
     * Posts the new department as JSON. On success it finishes without setResult, so the caller
     * receives RESULT_CANCELED.
     */
    private void sendDate(final String department_name, String department_manager_id) {
        loadStart();
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.addAttendanceUnitDepartment;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        Map<String, String> map = new HashMap<>();
        // The concatenation turns a null id into the text "null": null gives "null", "12" gives
        // "12".
        map.put("project_group_id", "" + project_group_id);
        map.put("department_name", department_name);
        map.put("department_manager", department_manager_id);
        Gson gson = new Gson();

        try {
            StringEntity entity = new StringEntity(gson.toJson(map), "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在新建...");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String msg) {
                dialog.dismiss();
                Log.i("addDepartment", msg.toString());
                ToastUtils.shortgmsg(context, "提交失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("addDepartment", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, "添加成功");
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
}
