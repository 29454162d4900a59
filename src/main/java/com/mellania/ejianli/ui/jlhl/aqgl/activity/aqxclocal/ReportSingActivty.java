package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.ui.BasePDFActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.PDFUpBean;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.NetUtill;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Signing screen built on BasePDFActivity. It uploads the signed PDF to one of three endpoints
 * chosen by taskType.
 */
public class ReportSingActivty extends BasePDFActivity {
    private int taskType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This defaults to 0. Here 11 means signature upload via Volley, 1 means updating an
        // acceptance report, and any other value posts a common check form.
        taskType = getIntent().getIntExtra("taskType", taskType);
    }

    @Override
    public void hindDvSignSuggestion() {
        super.hindDvSignSuggestion();
    }

    @Override
    public void onRight1Click() {
        // The right title button starts the save of the signature.
        saveSignaturt();
    }

    /**
     *  保存pdf的网络传值  fileType需要详细的判断，区分一下。
     * @param pathStr
     * @param fileType
     */
    @Override
    public void saveCopyPdf(String pathStr, String dv_signSuggestion_content, String fileType) {

        loadStart();
        File pdfFile = new File(pathStr);
        // For task type 11 the file goes through addSign, and none of the xUtils request below is
        // built.
        if (taskType == 11) {
            addSign(pdfFile);
        } else {
            netHttpIP = new NetUtill(new MyCallBack<PDFUpBean>() {

                @Override
                public void onMySucess(PDFUpBean bean) {
                    loadSuccess();
                    // Only errcode 200 closes the screen. Other codes just end loading and keep
                    // the user here.
                    if (bean.getErrcode() == 200) {
                        String mime = bean.getMsg().getMime();
                        Intent intent = new Intent();
                        // The uploaded file's mime is returned under the key "mine". Callers must
                        // read that exact key.
                        intent.putExtra("mine", mime);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                        ToastUtils.shortgmsg(context, "保存签名成功");
                    }
                }

                @Override
                public void onMyFail(HttpException error, String msg) {
                    loadSuccess();
                    ToastUtils.shortgmsg(context, "请求异常" + msg);
                }
            });
            // This is the default endpoint, and task type 1 replaces it below.
            String url = ConstantUtils.addSccOutputFormInSign;
            String safety_common_check_id = getIntent().getStringExtra("safety_common_check_id");
            String safety_acceptance_report_id = getIntent().getStringExtra("safety_acceptance_report_id");
            String fileTypeStr = getIntent().getStringExtra("fileType");

            RequestParams params = new RequestParams();
            params.addHeader("Authorization",
                    SpUtils.getInstance(context).get("token", null));
            if (taskType == 1) {
                url = ConstantUtils.updateSafetyAccReport;
                // For acceptance reports the safety_common_check_id extra is sent as
                // safety_acceptance_id, and the PDF goes in the "file" part rather than "form".
                params.addBodyParameter("safety_acceptance_id", safety_common_check_id);
                params.addBodyParameter("safety_acceptance_report_id", safety_acceptance_report_id);
                params.addBodyParameter("file", pdfFile);
            } else {
                params.addBodyParameter("safety_common_check_id", safety_common_check_id);
                // Concatenating with "" turns a missing extra into the text "null".
                params.addBodyParameter("form_type", fileTypeStr + "");
                params.addBodyParameter("form", pdfFile);
            }

            netHttpIP.request(params, url, HttpRequest.HttpMethod.POST);
        }
    }

    private void addSign(File sign) {
        List<File> fileList = new ArrayList<File>();
        fileList.add(sign);

        // The dialog is dismissed in both the error and success listeners.
        final Dialog dialog = Util.createProgressDialog(context, "...");
        Util.showDialog(dialog, context);
        Map<String, String> params = new HashMap<String, String>();
        // As in the type 1 branch, the check id extra is sent as safety_acceptance_id.
        params.put("safety_acceptance_id", getIntent().getStringExtra("safety_common_check_id"));

        RequestQueue mQueue = Volley.newRequestQueue(context);
        // The PDF is sent as the multipart part "sign". Here the token defaults to "" instead of
        // null.
        MultipartRequest multipartRequest = new MultipartRequest(
                ConstantUtils.addSafetyAccSignatureV2,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        UtilLog.e("tag", error.toString());
                        ToastUtils.centermsg(context,
                                context.getResources().getString(R.string.net_error));
                    }
                }, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                dialog.dismiss();
                UtilLog.e("tag", "返回的结果" + response);
                try {
                    JSONObject object = new JSONObject(response.toString());
                    // getString throws if errcode or msg is missing. The catch below only logs it,
                    // so the screen stays open with the dialog already gone.
                    String code = object.getString("errcode");
                    String msg = object.getString("msg");
                    if ("200".equals(code)) {
                        // Sets a stored flag that tells other screens to reload.
                        SpUtils.getInstance(activity).save("is_refresh_ui", true);
                        ToastUtils.centermsg(context, msg);
                        // No data intent is returned here, unlike the other upload path, which
                        // returns "mine".
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        ToastUtils.centermsg(context, msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, "sign", fileList, params) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", SpUtils.getInstance(context).getString("token", ""));
                return headers;
            }
        };

        // 不重试
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(250000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A single attempt with a 250000 ms (250 s) timeout. A new queue is created on each call.
        mQueue.add(multipartRequest);

    }


}
