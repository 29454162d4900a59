package com.mellania.ejianli.ui.monthlypricing;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects a rejection reason and posts it. Type "1" sends a multipart confirm request with
 * is_reject set to "1", and type "2" posts a form rejecting a task user.
 */
public class RejectActivity extends BaseActivity {

    @BindView(R.id.activity_reject)
    RelativeLayout activityReject;
    @BindView(R.id.et_content)
    EditText etContent;

    private String token;
    private String monthly_price_task_id;
    private String monthly_price_task_user_id;
    private String type;
    private String content;
    private ArrayList<String> paths;
    private List<File> addFiles = new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_reject);
        ButterKnife.bind(this);
        setBaseTitle("驳回原因");
        setRight1Text("确定");
        fetchIntent();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        monthly_price_task_id = intent.getStringExtra("monthly_price_task_id");
        monthly_price_task_user_id = intent.getStringExtra("monthly_price_task_user_id");
        type = intent.getStringExtra("type");
        content = intent.getStringExtra("content");
        paths = intent.getStringArrayListExtra("imgs");

        // The token is read once here and sent as the Authorization header on both request paths.
        // It is null if nothing is stored.
        token = (String) SpUtils.getInstance(context).get("token", null);
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // A blank or whitespace-only reason is refused before any request is built.
        if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
            Toast.makeText(this, "驳回原因不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        String postUrl = null;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();

        // Type "1" hands off to submit, which shows its own dialog and request, so this method
        // returns at once.
        if ("1".equals(type)) {
            submit();
            return;
        } else if ("2".equals(type)) {
            postUrl = ConstantUtils.getPostRejectMonthlyPriceTaskUser;
            params.addHeader("Authorization", token);
            params.addBodyParameter("monthly_price_task_user_id", monthly_price_task_user_id);
            params.addBodyParameter("reject_reason", etContent.getText().toString().trim());
            params.addBodyParameter("is_finsh", "2");
        }

        final Dialog dialog = Util.createProgressDialog(context,
                "正在操作...");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.POST, postUrl, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String msg) {
                dialog.dismiss();
                ToastUtils.imgmsg(context, msg, false);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("", responseInfo.result.toString());
                dialog.dismiss();
                loadSuccess();
                try {
                    JSONObject jsonObj = new JSONObject(responseInfo.result);
                    String errcode = jsonObj.getString("errcode");
                    jsonObj.getString("msg");
                    Log.e("TAG", jsonObj.toString());
                    // Only errcode "200" counts as success. Result code 2 tells the caller that
                    // the rejection went through.
                    if (errcode.equals("200")) {
                        ToastUtils.imgmsg(context, "驳回成功！", true);
                        setResult(2);
                        finish();
                    } else {
                        ToastUtils.imgmsg(context, "驳回失败！", false);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Sends the reason as "result", the passed-in content only when it is non-empty, and each path
     * from the "imgs" extra as a file part named "imgs".
     */
    private void submit() {
        Map<String, String> params = new HashMap<>();
        params.put("monthly_price_task_id", monthly_price_task_id);
        params.put("is_reject", "1");
        params.put("result", etContent.getText().toString().trim());
        if (!TextUtils.isEmpty(content)) {
            params.put("content", content);
        }
        // One File per path, in the order the intent supplied them.
        addFiles = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            addFiles.add(new File(paths.get(i)));
        }


        final Dialog dialog = Util.createProgressDialog(context, "正在操作...");
        dialog.show();
        // A new Volley queue is created on every submit.
        RequestQueue queue = Volley.newRequestQueue(context);

        MultipartRequest request = new MultipartRequest(
                ConstantUtils.getPostConfirmMonthlyPriceTask, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                dialog.dismiss();
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                UtilLog.e("tag", "返回的结果" + response);
                dialog.dismiss();
                loadSuccess();
                try {
                    JSONObject jsonObj = new JSONObject(response.toString());
                    String errcode = jsonObj.getString("errcode");
                    jsonObj.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.imgmsg(context, "驳回成功！", true);
                        setResult(2);
                        finish();
                    } else {
                        ToastUtils.imgmsg(context, "驳回失败！", false);
                    }


                } catch (Exception e) {
                }
            }
        }, "imgs", addFiles, params) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("Authorization", token);
                return map;
            }
        };

        queue.add(request);
    }
}
