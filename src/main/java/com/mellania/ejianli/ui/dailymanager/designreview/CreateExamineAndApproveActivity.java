package com.mellania.ejianli.ui.dailymanager.designreview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.quotadesign.SelectDesignPersonActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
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
 * 新建审批页面
 */
public class CreateExamineAndApproveActivity extends BaseActivity {

    /**
     * Request code for the person picker; onActivityResult accepts a picked user only when this
     * code comes back.
     */
    private static final int GET_MEMER_CODE = 100;
    private TextView mChooseUser;
    private EditText mEditInfo;
    private String mUser_id;
    private String project_group_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitle(R.layout.activity_create_examine_and_approve);
        setBaseTitle("新建审批要求");
        bindView();
        initData();
        bindListener();
    }

    private void initData() {
        SpUtils spUtils = SpUtils.getInstance(this);

        // Falls back to an empty string when no group is stored; the value is sent unchanged in
        // the request body.
        project_group_id = spUtils.getString("project_group_id", "");

    }

    private void bindListener() {
        findViewById(R.id.btn_send).setOnClickListener(this);
        mChooseUser.setOnClickListener(this);

    }

    private void bindView() {
        mEditInfo = (EditText) findViewById(R.id.et_add_info);
        mChooseUser = (TextView) findViewById(R.id.tv_choose_user);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {


            case R.id.btn_send://发送

                // Checks run in order: content first, then declarer. Text made only of spaces
                // counts as empty, but the untrimmed text is what gets sent.
                if (TextUtils.isEmpty(mEditInfo.getText().toString().trim())) {
                    ToastUtils.shortgmsg(this, "请输入检查内容");
                } else {

                    // mUser_id stays null until a person is picked, so sending is blocked until
                    // then.
                    if (TextUtils.isEmpty(mUser_id)) {
                        ToastUtils.shortgmsg(this, "请选择申报人");
                    } else {
                        submitInfo();

                    }
                }
                break;
            case R.id.tv_choose_user://选择申报人

                Intent intent = new Intent(CreateExamineAndApproveActivity.this, SelectDesignPersonActivity.class);
                intent.putExtra("title", "选择申报人");
                // Numeric extras interpreted by SelectDesignPersonActivity; the result must carry
                // "user_id" and "user_name".
                intent.putExtra("is_my_unit", 1);
                intent.putExtra("type", 1);
                intent.putExtra("user_id", SpUtils.getInstance(CreateExamineAndApproveActivity.this).getString("user_id", ""));
                startActivityForResult(intent, GET_MEMER_CODE);

                break;

        }
    }

    private void submitInfo() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        // Token read from preferences; an empty string is sent when none is stored.
        requestParams.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
        Map<String, String> map = new HashMap<>();
        map.put("project_group_id", project_group_id);
        map.put("title", mEditInfo.getText().toString());
        map.put("declare_user_id", mUser_id);
        Gson gson = new Gson();
        // The body is the JSON form of a map of three strings: group, title and declarer id.
        requestParams.addHeader("Content-Type", "application/json");
        try {
            requestParams.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.add, requestParams, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {
                    UtilLog.e("TAG", "deviceAdd" + responseInfo.result);
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode arrives as text and must be numeric. Only 200 closes the page; any
                    // other code shows msg and keeps the form filled in for another try.
                    if (Integer.parseInt(errcode) == 200) {
                        finish();
                    } else {
                        ToastUtils.centermsg(CreateExamineAndApproveActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        }));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or missing data leaves the earlier choice in place. A new pick
        // replaces both the id and the shown name.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (requestCode ==  GET_MEMER_CODE) {
                    mUser_id = data.getStringExtra("user_id");
                    String user_name = data.getStringExtra("user_name");
                    mChooseUser.setText(user_name);
                }
            }
        }
    }
}
