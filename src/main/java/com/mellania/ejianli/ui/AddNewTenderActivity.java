package com.mellania.ejianli.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  新建标段
 */
public class AddNewTenderActivity extends BaseActivity {


    private EditText et_tender_title;
    private String project_group_id;
    private String newTime;
    private String token;
    private TextView tv_submit;
    private EditText et_tender_details;
    private LinearLayout ll_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_add_new_tender);
        // Views are bound first because both initData() and bindListener() use them.
        bindViews();
        initData();
        bindListener();
    }

    private void bindListener() {
        // Clicks are routed to this activity's onClick, which dispatches by view id.
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first, so its own views keep working; only tv_submit is
        // handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_submit:
                AddTender();
                break;
        }
    }

    /**
     * project_group_id is read again on every submit and sent only when it is non-empty.
     */
    private void AddTender() {
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        final String URL = ConstantUtils.tendersAdd;
        String token = SpUtils.getInstance(context).get("token", null);
        RequestParams entity = new RequestParams();
        entity.addHeader("Authorization", token);

        Map<String, Object> map = new HashMap<String, Object>();
        if(!StringUtil.isNullOrEmpty(project_group_id)){
            map.put("project_group_id", project_group_id);
        }
        // The title is checked before the details, and either being empty returns before any
        // request is sent.
        if (StringUtil.isNullOrEmpty(et_tender_title.getText().toString())) {
            ToastUtils.shortgmsg(context, "标段名字不能为空");
            return;
        }else{
            map.put("tenders_name", et_tender_title.getText().toString());
        }
        if (StringUtil.isNullOrEmpty(et_tender_details.getText().toString())) {
            ToastUtils.shortgmsg(context, "标段描述不能为空");
            return;
        }else{
            map.put("comment", et_tender_details.getText().toString());
        }
        // A failure to build the body is only printed, and the request is still sent.
        try {
            Gson gson = new Gson();
            String json = gson.toJson(map);
            StringEntity body = new StringEntity(json, "UTF-8");
            entity.setBodyEntity(body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils util = new HttpUtils();
        util.send(HttpRequest.HttpMethod.POST, URL, entity, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "新建失败,请检查网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    // Only errcode "200" closes the screen with RESULT_OK; any other code shows
                    // the server's msg and keeps the form for another try.
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, "新建成功");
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

    private void initData() {
        setBaseTitle("新建标段");
        // Focus is forced onto the title so typing starts there when the screen opens.
        et_tender_title.setFocusable(true);
        et_tender_title.setFocusableInTouchMode(true);
        et_tender_title.requestFocus();
        et_tender_title.requestFocusFromTouch();
    }

    private void bindViews() {
        et_tender_title = (EditText) findViewById(R.id.et_tender_title);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        et_tender_details = (EditText) findViewById(R.id.et_tender_details);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
    }
}
