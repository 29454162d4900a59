package com.mellania.ejianli.ui.monthlypricing;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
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
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 审核月计价步骤
 */

public class ReviewMonthlyStepActivity extends BaseActivity {

    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.activity_reject)
    RelativeLayout activityReject;
    private String content;
    private List<File> addFiles = new ArrayList<>();
    private String token;
    private String monthly_price_task_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_reject);
        ButterKnife.bind(this);
        setBaseTitle("意见");
        setRight1Text("确定");
        fetchIntent();
    }

    /**
     * The task id comes from the intent extra "monthly_price_task_id". The token is read once at
     * creation and is null if none is stored.
     */
    private void fetchIntent() {
        monthly_price_task_id = getIntent().getStringExtra("monthly_price_task_id");

        token = SpUtils.getInstance(context).get("token", null);
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // The keyboard is hidden before validation, so it also closes when the empty-opinion toast
        // shows.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
        String postConfirmMonthlyPriceTask = ConstantUtils.getPostConfirmMonthlyPriceTask;

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("monthly_price_task_id", monthly_price_task_id);
        // This screen always sends is_reject as "0".
        paramsMap.put("is_reject", "0");
        // The check runs before the dialog is created, so a blank or whitespace-only opinion
        // returns with no dialog and no request.
        if (TextUtils.isEmpty(etContent.getText().toString().trim())) {
            Toast.makeText(ReviewMonthlyStepActivity.this, "意见不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        paramsMap.put("result", etContent.getText().toString().trim());
        final Dialog dialog = Util.createProgressDialog(context, "正在操作...");
        dialog.show();
        RequestQueue mRequestQueue = Volley.newRequestQueue(context);
        // This is a multipart request: the files in addFiles go under the field "imgs", and
        // paramsMap is sent as form fields.
        mRequestQueue.add(new MultipartRequest(postConfirmMonthlyPriceTask, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                // The dialog is dismissed on both the error path and the response path, so it
                // never stays on screen after a reply.
                dialog.dismiss();
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                UtilLog.e("tag", "返回的结果" + o);
                dialog.dismiss();

                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    // errcode is compared as a string. Only "200" counts as success, which sets
                    // result code 2 for the caller and closes the screen.
                    if (errcode.equals("200")) {
                        ToastUtils.imgmsg(context, "确认成功！", true);
                        setResult(2);
                        finish();
                    } else {
                        ToastUtils.imgmsg(context, "确认失败！", false);
                    }

                } catch (Exception e) {

                }
            }


        }, "imgs", addFiles, paramsMap) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", token);
                return headers;
            }
        });
    }
}
