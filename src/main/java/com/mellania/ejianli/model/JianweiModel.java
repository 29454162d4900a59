package com.mellania.ejianli.model;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Static helpers that send multipart uploads. Each helper returns the queued Volley request, which
 * the caller can cancel.
 */
public class JianweiModel {

    private static RequestQueue sQueue;

    private static synchronized RequestQueue getQueue(Context context) {
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sQueue;
    }

    /**
     * 上传签名，type = 4 时附带签名文件
     */
    public static Request requestUploadSign(final Context context, String latitude, String longitude, String type, String file_paths, String bj_mime_id, String bj_template_head_data_id, final File file_sign, String linkDatas, String seal_id, final OnRequestSuccessListener<String> listener) {

        // The dialog is dismissed on both success and error. A parse failure also reaches it,
        // because the dismiss comes before the try.
        final Dialog dialog = Util.createProgressDialog(context, "...");
        Util.showDialog(dialog, context);

        String token = SpUtils.getInstance(context).get("token", null);

        List<String> keys = new ArrayList<>();

        List<List<File>> files = new ArrayList<>();
        List<File> list = null;
        // Only type "4" adds a file part. For any other type, keys and files stay empty and only
        // form fields are sent.
        if ("4".equals(type)) {
            keys.add("signOrPhoto");
            list = new ArrayList<>();
            list.add(file_sign);
            files.add(list);
        }

        Map<String, String> params = new HashMap<>();
        // Missing preferences are sent as empty strings, not omitted.
        params.put("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));// 项目Id
        params.put("bj_mime_id", bj_mime_id);
        params.put("bj_template_head_data_id", bj_template_head_data_id);
        params.put("check_type", SpUtils.getInstance(context).getString("sign_check_type", ""));// 签名的分类
        params.put("ticket", SpUtils.getInstance(context).getString("sign_value_ticket", ""));
        if (!TextUtils.isEmpty(linkDatas)) {
            params.put("linkDatas", linkDatas);
        }
        if (!TextUtils.isEmpty(seal_id)) {
            params.put("seal_id", seal_id);
        }// 印章id
        if (!TextUtils.isEmpty(file_paths)) {
            // file_paths is sent as a plain text field named "file", not as a file part.
            params.put("file", file_paths);
        }
        // Sent in the order given, for example "39.9,116.4". A null argument becomes the text
        // "null".
        params.put("location", latitude + "," + longitude);

        RequestQueue queue = getQueue(context);
        MultipartRequest request = new MultipartRequest(ConstantUtils.signHeadData,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        // Errors only show a toast. The listener is told of success only.
                        ToastUtils.shortgmsg(context, context.getString(R.string.net_error));
                    }
                }, new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                dialog.dismiss();
                UtilLog.e("tag", "返回的结果" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as text. getString also converts a numeric 200.
                    if ("200".equals(errcode)) {
                        ToastUtils.shortgmsg(context, "上传成功");
                        if (listener != null) {
                            listener.onSuccess(msg);
                        }
                        // Deleted only after a "200" reply and after onSuccess has run. On any
                        // failure the file is kept.
                        Util.delelteFile(file_sign);// 删除本地签名
                    } else {
                        // Server-side failures only show msg. The listener is not called.
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, keys, files, params) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> extHeaders = new HashMap<>();
                extHeaders.put("Authorization", token);
                return extHeaders;
            }
        };
        queue.add(request);
        return request;
    }

    /**
     * 附件上传
     *
     * @param context
     * @param id_value
     * @param bj_mime_id
     * @param bj_template_head_code
     * @param files
     * @param listener
     * @return
     */
    public static Request requestAddFujian(final Context context, String id_value, String bj_mime_id, String bj_template_head_code, ArrayList<String> files, final OnRequestSuccessListener<String> listener) {

        final Dialog dialog = Util.createProgressDialog(context, "...");
        Util.showDialog(dialog, context);

        String token = SpUtils.getInstance(context).get("token", null);

        List<String> keys = new ArrayList<>();
        // "files" is always sent, with an empty list when files is null or empty.
        keys.add("files");
        List<List<File>> fileTotal = new ArrayList<>();
        List<File> fileList = new ArrayList<>();
        if (Util.isListNotNull(files)) {
            for (String name : files) {
                fileList.add(new File(name));
            }
        }
        fileTotal.add(fileList);
        Map<String, String> params = new HashMap<>();
        params.put("bj_mime_id", bj_mime_id);
        // bj_template_head_code is sent under the key bj_template_id.
        params.put("bj_template_id", bj_template_head_code);
        params.put("id_value", id_value);
        params.put("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));

        RequestQueue queue = getQueue(context);
        MultipartRequest request = new MultipartRequest(ConstantUtils.addDigData,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        ToastUtils.shortgmsg(context, context.getString(R.string.net_error));
                    }
                }, new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                dialog.dismiss();
                UtilLog.e("tag", "返回的结果" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(errcode)) {
                        ToastUtils.shortgmsg(context, "上传成功");
                        if (listener != null) {
                            listener.onSuccess(msg);
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (Exception e) {
                    // Unparseable replies are only printed. The dialog is already gone and the
                    // listener is not called.
                    e.printStackTrace();
                }
            }
        }, keys, fileTotal, params) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> extHeaders = new HashMap<>();
                extHeaders.put("Authorization", token);
                return extHeaders;
            }
        };
        queue.add(request);
        return request;
    }
}
