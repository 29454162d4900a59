package com.mellania.ejianli.ui.dailymanager.projectwork;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Lets the user enter a location text and posts it together with the device id, time range and
 * device SN received in the launching intent.
 */
public class LocationSetActivity extends BaseActivity {


    private EditText et_content;
    private Button bt_ok;
    private String smart_device_id;
    private String end_time;
    private String start_time;
    private String deviceSn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.location_set_tower_activity);
        // The extras are read once. Any that is missing goes into the request body as a JSON null.
        smart_device_id=getIntent().getStringExtra("smart_device_id");
        end_time=getIntent().getStringExtra("end_time");
        start_time=getIntent().getStringExtra("start_time");
        deviceSn=getIntent().getStringExtra("DeviceSN");
        bindViews();
        setListener();
        setBaseTitle("位置设置");


    }

    private void setListener() {
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only empty text is rejected; text made only of spaces is still sent.
                if (TextUtils.isEmpty(et_content.getText().toString())){
                    ToastUtils.shortgmsg(context,"请输入位置");
                    return;
                }
                net(et_content.getText().toString());
            }
        });

    }

    private void net(String content) {
        final Dialog dialog = Util.createProgressDialog(context, "正在请求...");
        dialog.show();
        RequestParams params = new RequestParams();
        // The token is read from SpUtils with null as the default, so a missing token still sends
        // the request.
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token",null));
        Map<String, String> map = new HashMap<>();
        map.put("smart_device_id", smart_device_id);
        map.put("start_time", start_time);
        map.put("end_time", end_time);
        map.put("device_remark", content);
        map.put("device_sn", deviceSn);
        ObjectMapper mapper=new ObjectMapper();
        try {
            // If serialization throws, the request is still sent, without the JSON body and the
            // Accept/Content-Type headers.
            String jsonString=mapper.writeValueAsString(map);
            params.setBodyEntity(new StringEntity(jsonString.toString(),"UTF-8"));
            params.setHeader("Accept", "application/json");
            params.setHeader("Content-Type", "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.addTowerCrane, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                Toast.makeText(context, "设置失败：" + msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The dialog is dismissed before parsing, so it closes even when the response is
                // not valid JSON.
                dialog.dismiss();
                Log.e("tag","关联的结果"+responseInfo.result.toString());
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    // Only errcode "200" closes the screen. Any other code keeps it open with the
                    // entered text, so the user can resend.
                    switch (errcode) {
                        case "200":
                            Toast.makeText(context, "设置成功", Toast.LENGTH_SHORT).show();
                            finish();

                            break;
                        default:
                            Toast.makeText(context, "设置失败", Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
    }


    private void bindViews() {
        et_content = (EditText) findViewById(R.id.et_content);
        bt_ok = (Button) findViewById(R.id.bt_ok);
    }
}
