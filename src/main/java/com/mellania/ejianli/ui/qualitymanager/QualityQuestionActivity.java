/*
 * Collects one question for an inspection and posts it as a multipart request. onCreate reads
 * patrol_id and model from the intent and sets AddFileView up for pictures, audio and video.
 * Tapping the type row opens a type picker chosen by model, and its result fills question_type_id.
 * On submit the text fields go in as form parameters and every local file from AddFileView goes
 * under the "files" part, with the stored token as the Authorization header. When errcode is "200"
 * the activity returns RESULT_OK and closes.
 */
package com.mellania.ejianli.ui.qualitymanager;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.safemanager.SafeQuestionTypeActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.AddFileView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 给巡查/检查/排查（"model" 1/2/3）添加一个问题："patrol_id" 为所属的检查。
 * 填写问题类型、位置、描述，附图片、音频、视频，提交成功以 RESULT_OK 返回。
 */
public class QualityQuestionActivity extends BaseActivity {

    /**
     * Request code for the question-type picker; results with other codes are left to AddFileView.
     */
    private static final int QUESTION_TYPE = 1;

    private RelativeLayout rl_question_type;
    private TextView tv_question_type;
    private EditText edit_locate;
    private EditText edit_content;
    private AddFileView afv_question;
    private String patrol_id;
    private String model;
    private String question_type_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_quality_question);
        setBaseTitle("添加问题");
        setRight1Text("提交");
        patrol_id = getIntent().getStringExtra("patrol_id");
        model = getIntent().getStringExtra("model");
        rl_question_type = (RelativeLayout) findViewById(R.id.rl_question_type);
        tv_question_type = (TextView) findViewById(R.id.tv_question_type);
        edit_locate = (EditText) findViewById(R.id.edit_locate);
        edit_content = (EditText) findViewById(R.id.edit_content);
        afv_question = (AddFileView) findViewById(R.id.afv_question);
        afv_question.setPicType(true, true, false, true);
        afv_question.setShipinType(true, true, false, true);
        afv_question.setYinpinType(true, true, false, true);
        afv_question.setShowFujian(false);
        afv_question.setDataType(this, new ArrayList<DefineFile>(), true, true, true);
        // The activity itself is the listener; onClick below checks the view id after
        // super.onClick has run.
        rl_question_type.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.rl_question_type) {
            // 1 安全问题类型，3 隐患类型，其它为质量问题类型
            Class<?> typeActivity;
            if ("1".equals(model)) {
                typeActivity = SafeQuestionTypeActivity.class;
            } else if ("3".equals(model)) {
                typeActivity = HiddenTroubleQuestionTypeActivity.class;
            } else {
                // Reached for "2", and also for a null or unknown model.
                typeActivity = QualityQuestionTypeActivity.class;
            }
            startActivityForResult(new Intent(this, typeActivity), QUESTION_TYPE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to AddFileView first so its file pickers get their data. The type
        // result is taken only for this request code with RESULT_OK and non-null data.
        afv_question.onActivityResult(requestCode, resultCode, data);
        if (requestCode == QUESTION_TYPE && resultCode == RESULT_OK && data != null) {
            // Stays null until a type is picked.
            question_type_id = data.getStringExtra("question_type_id");
            tv_question_type.setText(data.getStringExtra("typeName"));
        }
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // Only the description is required; the location and the type may be left empty.
        if (StringUtil.isNullOrEmpty(edit_content.getText().toString().trim())) {
            ToastUtils.shortgmsg(context, "请填写问题描述");
            return;
        }
        submit();
    }

    private void submit() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("patrol_id", patrol_id);
        params.put("location", edit_locate.getText().toString().trim());
        params.put("question_describe", edit_content.getText().toString().trim());
        // Left out of the request, rather than sent empty, when no type was picked.
        if (!TextUtils.isEmpty(question_type_id)) {
            params.put("question_type_id", question_type_id);
        }
        List<File> files = new ArrayList<File>();
        // Each path is taken from DefineFile.mime. Pictures, then audio, then video are added in
        // that order to one list sent as "files".
        for (DefineFile file : afv_question.getPicLocalList()) {
            files.add(new File(file.mime));
        }
        for (DefineFile file : afv_question.getYinpinLocalList()) {
            files.add(new File(file.mime));
        }
        for (DefineFile file : afv_question.getShipinLocalList()) {
            files.add(new File(file.mime));
        }
        // Read once here and captured for getHeaders, which Volley calls later and which returns a
        // new map holding only this header.
        final String token = SpUtils.getInstance(context).getString("token", "");
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        MultipartRequest request = new MultipartRequest(ConstantUtils.addJtPatrolQuestion, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
            }
        }, new Response.Listener() {
            // With the raw Listener, the response arrives as an Object and is parsed from its
            // toString().
            @Override
            public void onResponse(Object s) {
                dialog.dismiss();
                try {
                    JSONObject json = new JSONObject(s.toString());
                    // errcode is compared as a string, so a JSON number 200 also matches.
                    if ("200".equals(json.getString("errcode"))) {
                        ToastUtils.imgmsg(context, "添加成功", true);
                        // The launching intent goes back unchanged as the result data.
                        setResult(RESULT_OK, getIntent());
                        finish();
                    } else {
                        ToastUtils.imgmsg(context, json.getString("msg"), false);
                    }
                } catch (JSONException e) {
                    // An unparseable response is only logged. The dialog is already dismissed and
                    // the form keeps its input.
                    e.printStackTrace();
                }
            }
        }, "files", files, params) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", token);
                return headers;
            }
        };
        // A new RequestQueue is created just for this request, and the request is also handed to
        // addVolleyThread.
        Volley.newRequestQueue(context).add(request);
        addVolleyThread(request);
    }
}
