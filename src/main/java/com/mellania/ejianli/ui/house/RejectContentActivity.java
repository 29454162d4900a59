package com.mellania.ejianli.ui.house;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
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
 * 拒绝接收的页面
 * 在这里 用户需要输入拒绝的原因
 */
public class RejectContentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Screen for typing a rejection reason and sending it for a house delivery task.
     */
    private TextView tv_btn_cancel;
    private TextView tv_btn_sure;
    private EditText et_reject_content;
    private String house_delivery_task_id;
    private String confirm_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reject_content);

        // 绑定View
        bindViews();

        // 接收Intent传递过来的数据
        fetchIntent();

        // 给Button设置监听
        bindListeners();
    }

    /**
     * 绑定View
     */
    private void bindViews() {
        tv_btn_cancel = (TextView) findViewById(R.id.tv_btn_cancel);
        tv_btn_sure = (TextView) findViewById(R.id.tv_btn_sure);
        et_reject_content = (EditText) findViewById(R.id.et_reject_content);
    }

    /**
     * 给Button绑定监听
     */
    private void bindListeners() {
        tv_btn_cancel.setOnClickListener(this);
        tv_btn_sure.setOnClickListener(this);
    }

    /**
     * 获取Intent传递过来的参数
     */
    private void fetchIntent() {
        Intent intent = getIntent();
        house_delivery_task_id = intent.getStringExtra("house_delivery_task_id");
        // confirm_result is read here, but it is overwritten with "1" before sending.
        confirm_result = intent.getStringExtra("confirm_result");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_btn_cancel:
                finish();
                break;
            case R.id.tv_btn_sure:
                // 获取拒绝原因
                String reject_reason = et_reject_content.getText().toString();

                // The token is read from shared preferences at send time and goes into the
                // Authorization header.
                String token = SpUtils.getInstance(getApplicationContext()).get("token", null);

                // This screen always sends the reject result "1", whatever the caller passed.
                confirm_result = "1";
                HttpUtils http = new HttpUtils();
                RequestParams params = new RequestParams();
                Map<String, String> map = new HashMap<String, String>();
                map.put("house_delivery_task_id", house_delivery_task_id);
                map.put("confirm_result", confirm_result);
                // The reason is sent as typed, including when it is empty.
                map.put("reject_reason", reject_reason);

                Gson gson = new Gson();

                try {
                    params.addHeader("Authorization", token);
                    // The body is the map serialised as a UTF-8 JSON string and sent with PUT.
                    params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String uri = ConstantUtils.confirmHouseDeliveryTask;
                http.send(HttpRequest.HttpMethod.PUT, uri, params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        Toast.makeText(getApplicationContext(), "网络连接不成功", Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            Log.i("Reject_af", responseInfo.result);

                            // On 200 the screen closes. Otherwise the server's msg is shown and
                            // the screen stays open so the reason can be resent.
                            if (Integer.parseInt(errcode) == 200) {

                                Toast.makeText(getApplicationContext(), "驳回原因发送成功",
                                        Toast.LENGTH_SHORT).show();
                                finish();

                            } else {
                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
        }
    }
}
