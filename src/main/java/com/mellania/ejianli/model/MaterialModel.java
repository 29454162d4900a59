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
import com.mellania.ejianli.bean.MatManWarehouseMaterialAmountEntity;
import com.mellania.ejianli.bean.MaterialApplyDetailsResult;
import com.mellania.ejianli.bean.MaterialKucunMaterialResult;
import com.mellania.ejianli.bean.MaterialKufangResult;
import com.mellania.ejianli.bean.MaterialOrderDetailsResult;
import com.mellania.ejianli.bean.MaterialOrderDetailsSalesReturnResult;
import com.mellania.ejianli.bean.MaterialOrderMaterialResult;
import com.mellania.ejianli.bean.MaterialResult;
import com.mellania.ejianli.bean.MyMaterialDetailsResult;
import com.mellania.ejianli.bean.ReceivedOrderBean;
import com.mellania.ejianli.bean.entity.AddMatManMaterialEntity;
import com.mellania.ejianli.bean.entity.MaterialEntity;
import com.mellania.ejianli.bean.entity.MaterialUsedListByProjectEntity;
import com.mellania.ejianli.bean.entity.MaterialUsedListEntity;
import com.mellania.ejianli.ui.materialmanage.MyMaterialUseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static request helpers for material management. Every call reads the login token from SpUtils
 * and sends it as the Authorization header. Replies share one envelope: errcode, which is checked
 * against 200, and msg, which on success is often a JSON string of its own and is parsed a second
 * time. Calls that show a progress dialog dismiss it on both success and failure, while the others
 * leave progress to the caller. Each method returns its handler or request so the caller can
 * cancel it.
 */
public class MaterialModel {

    private static RequestQueue sRequestQueue;

    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sRequestQueue;
    }

    /**
     * Loads one level of materials. Only success reaches the listener, with result.materialList. A
     * network error or a non-200 errcode shows a toast, and the listener is not called.
     */
    public static HttpHandler getMaterial(final Context context, final String type, String parentId, String key, final AbstractOnRequestSuccessListener<List<MaterialResult.Material>> listener) {
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String url = ConstantUtils.getMatManMaterial;
        HttpUtils utils = new HttpUtils();
        // An expiry of 0 keeps xUtils from answering with a cached copy of an earlier identical
        // GET, so each call reaches the server.
        utils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // Type "0" is a shortcut for type 1 with importance_type 2, plus the current project group
        // from preferences. Example: getMaterial(ctx, "0", null, "", l) queries type=1,
        // importance_type=2, project_group_id=<stored group>, parent_id=0 and no key. Any other
        // type is sent verbatim, with no group.
        if ("0".equals(type)) {
            params.addQueryStringParameter("type", "1");
            params.addQueryStringParameter("importance_type", "2");
            params.addQueryStringParameter("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
        } else {
            params.addQueryStringParameter("type", type);
        }

        // A null or empty parentId is sent as parent_id "0".
        if (StringUtil.isNullOrEmpty(parentId)) {
            params.addQueryStringParameter("parent_id", "0");
        } else {
            params.addQueryStringParameter("parent_id", parentId);
        }
        if (!StringUtil.isNullOrEmpty(key)) {
            params.addQueryStringParameter("key", key);
        }

        // The dialog is shown only after all parameters are built, and both callbacks dismiss it.
        final Dialog dialog = Util.createProgressDialog(context, "...");
        Util.showDialog(dialog, context);

        HttpHandler httpHandler = utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s);
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // Dismissing first inside the try clears the dialog even when the body is not
                    // valid JSON and the catch below swallows the error.
                    dialog.dismiss();
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        // Here msg holds the material wrapper directly, not an object with a
                        // "details" field as in the detail calls.
                        MaterialResult result = JsonUtils.ToGson(msg, MaterialResult.class);
                        if (listener != null) {
                            listener.onSuccess(result.materialList);
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return httpHandler;
    }

    /**
     * Posts a distribution as a Volley multipart request and returns it so the caller can cancel
     * it. files holds the part names and fileLists the matching file lists, paired by index in the
     * same constructor positions that requestReiviveOrder fills. On a network error or a non-200
     * errcode only a toast appears, and the listener is not called.
     */
    public static Request requestOrderOperate(final Context context, String receivedUnitId, String status, double locLon, double locLat, String orderList,
                                              String distributionId, List<String> deleteFiles, List<String> files, List<List<File>> fileLists, final OnRequestSuccessListener<String> listener) {
        final Dialog dialog = Util.createProgressDialog(context, "...");
        Util.showDialog(dialog, context);
        String token = SpUtils.getInstance(context).get("token", null);
        Map params = new HashMap<>();
        if (!StringUtil.isNullOrEmpty(receivedUnitId)) {
            // Giving a receiving unit also sends the current project group from preferences as
            // received_project_group_id. Without a unit, neither key is sent.
            params.put("received_project_group_id", SpUtils.getInstance(context).get("project_group_id", ""));
            params.put("received_unit_id", receivedUnitId);
        }
        params.put("status", status);
        // A coordinate of exactly 0.0 is left out of the request, so a real zero looks the same as
        // no location. Example: locLon 116.4 with locLat 0.0 sends loc_lon only, as a Double.
        if (locLon != 0) {
            params.put("loc_lon", locLon);
        }
        if (locLat != 0) {
            params.put("loc_lat", locLat);
        }
        params.put("order_list", orderList);
        if (!StringUtil.isNullOrEmpty(distributionId)) {
            params.put("distribution_id", distributionId);
        }
        if (Util.isListNotNull(deleteFiles)) {
            // The list goes out in List.toString form as one value. For example, the entries a.jpg
            // and b.jpg become "[a.jpg, b.jpg]", with no JSON quotes around the items.
            params.put("deleteFiles", deleteFiles.toString());
        }
        // All calls share one RequestQueue. The request is returned so the caller can cancel
        // it.
        RequestQueue requestQueue = getRequestQueue(context);
        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.addMatManDistribution, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, context.getString(R.string.net_error));
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                dialog.dismiss();
                UtilLog.e("tag", "返回的结果" + o);
                try {
                    JSONObject object = new JSONObject(o.toString());
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    // errcode is compared here as the string "200", and the catch takes any
                    // Exception. A malformed reply is therefore only printed, and the listener is
                    // not called.
                    if ("200".equals(errcode)) {
                        // Status "1" and "2" get their own success toast. Any other status shows
                        // none but still reaches the listener.
                        if ("1".equals(status)) {
                            ToastUtils.shortgmsg(context, "添加成功");
                        } else if ("2".equals(status)) {
                            ToastUtils.shortgmsg(context, "发送成功");
                        }
                        if (listener != null) {
                            listener.onSuccess(msg);
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, files, fileLists, params) {
            // The token is read once when the request is built, so this request keeps the token
            // that was stored at that moment.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", token);
                return headers;
            }
        };
        requestQueue.add(multipartRequest);
        return multipartRequest;
    }

    /**
     * Fetches the authority string for a project group, with no dialog. onSuccess gets the
     * "authority" field of msg, and onError gets msg for a non-200 errcode. onTimeOut gets the
     * exception message for every transport failure, not only timeouts. A listener is required,
     * because onFailure calls it directly.
     */
    public static HttpHandler getMatManAuthority(final Context context, String project_group_id, final OnRequestListener<String> listener) {
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String url = ConstantUtils.getMatManAuthority;
        HttpUtils utils = new HttpUtils();
        utils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        HttpHandler httpHandler = utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s);
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));

                listener.onTimeOut(e.getMessage().toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        // msg is a JSON string of its own and is parsed again. A missing
                        // "authority" key lands in the catch below, and no callback runs.
                        JSONObject object1 = new JSONObject(msg);
                        String authority = object1.getString("authority");
                        if (listener != null) {
                            listener.onSuccess(authority);
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                        if (listener != null) {
                            listener.onError(msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return httpHandler;
    }

    /**
     * Loads one distribution. It uses the same envelope and callbacks as getMatManAuthority, and
     * the payload is the "details" field of msg, mapped to MaterialOrderDetailsResult.
     */
    public static HttpHandler getOrderDetails(final Context context, String distribution_id, final OnRequestListener<MaterialOrderDetailsResult> listener) {
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String url = ConstantUtils.getMatManDistributionDetails;
        HttpUtils utils = new HttpUtils();
        utils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("distribution_id", distribution_id);
        HttpHandler httpHandler = utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s);
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));

                listener.onTimeOut(e.getMessage().toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        JSONObject object1 = new JSONObject(msg);
                        String details = object1.getString("details");
                        MaterialOrderDetailsResult result = JsonUtils.ToGson(details, MaterialOrderDetailsResult.class);
                        if (listener != null) {
                            listener.onSuccess(result);
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                        if (listener != null) {
                            listener.onError(msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return httpHandler;
    }

    /**
     * Same flow as getOrderDetails, keyed by return_id. The "details" field is mapped to
     * MaterialOrderDetailsSalesReturnResult.
     */
    public static HttpHandler getOrderDetailsSalesReturn(final Context context, String return_id, final OnRequestListener<MaterialOrderDetailsSalesReturnResult> listener) {
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String url = ConstantUtils.getMatManReturnDetails;
        HttpUtils utils = new HttpUtils();
        utils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("return_id", return_id);
        HttpHandler httpHandler = utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s);
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));

                listener.onTimeOut(e.getMessage().toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        JSONObject object1 = new JSONObject(msg);
                        String details = object1.getString("details");
                        MaterialOrderDetailsSalesReturnResult result = JsonUtils.ToGson(details, MaterialOrderDetailsSalesReturnResult.class);
                        if (listener != null) {
                            listener.onSuccess(result);
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                        if (listener != null) {
                            listener.onError(msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return httpHandler;
    }

    /**
     * Posts return_id and the location as a JSON body. On success the listener gets the raw msg.
     * Network errors and non-200 replies only show a toast.
     */
    public static HttpHandler requestReiviveTuihuo(final Context context, String return_id, double loc_lon, double loc_lat, final OnRequestSuccessListener<String> listener) {
        final Dialog dialog = Util.createProgressDialog(context, "...");
        Util.showDialog(dialog, context);
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String url = ConstantUtils.receivedMatManReturn;
        HttpUtils utils = new HttpUtils();
        utils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, String> map = new HashMap<String, String>();
        map.put("return_id", return_id);
        // Unlike requestOrderOperate, both coordinates are always sent, as strings built by
        // concatenation: 116.4 becomes "116.4" and 0.0 becomes "0.0".
        map.put("loc_lon", loc_lon + "");
        map.put("loc_lat", loc_lat + "");
        // Gson leaves out map entries whose value is null by default. A null argument therefore
        // drops its key from the body instead of sending null.
        Gson gson = new Gson();
        try {
            // UTF-8 is a charset every Java platform must support, so the catch below is not
            // expected to run. If it did, the request would go out with no body.
            StringEntity entity = new StringEntity(gson.toJson(map), "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HttpHandler httpHandler = utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s);
                dialog.dismiss();
                ToastUtils.shortgmsg(context, context.getApplicationContext().getString(R.string.net_error));

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {

                        ToastUtils.shortgmsg(context, "确定退货成功");

                        if (listener != null) {
                            listener.onSuccess(msg);
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return httpHandler;
    }

    /**
     * Answers a distribution with a multipart POST. is_received selects the action, decides which
     * extra fields are sent, and picks the success toast. On a network error or a non-200 errcode
     * only a toast appears.
     */
    public static MultipartRequest requestReiviveOrder(final Context context, String distribution_id, String opinion, final String is_received, String circulate_user_id,
                                                       List<ReceivedOrderBean> receivedOrderList, List<File> files, List<File> multiFiles, final OnRequestSuccessListener<String> listener) {
        final Dialog dialog = Util.createProgressDialog(context, "...");
        Util.showDialog(dialog, context);
        String token = SpUtils.getInstance(context).get("token", null);
        Map params = new HashMap<>();
        params.put("distribution_id", distribution_id);
        params.put("is_received", is_received);
        // is_received must not be null, because a switch on a null String throws
        // NullPointerException before any request is built. Only "2" adds circulate_user_id. "0"
        // and "1" add nothing at this point.
        switch (is_received) {
            case "0":
                break;
            case "1":
                break;
            case "2":
                params.put("circulate_user_id", circulate_user_id);
                break;
        }
        // opinion and order list are only sent when receiving or re-signing
        if ("1".equals(is_received) || "2".equals(is_received)) {
            params.put("opinion", opinion);
            if (Util.isListNotNull(receivedOrderList)) {
                // The list is serialised to one string field, and only when Util.isListNotNull
                // accepts it.
                params.put("receivedOrderList", JsonUtils.toJSonStr(receivedOrderList));
            }
        }
        // Part names and file lists are matched by index: "files" pairs with files and
        // "multiFiles" with multiFiles. The two lists must be filled in the same order or the
        // parts swap names.
        List<String> paramNameList = new ArrayList<>();
        paramNameList.add("files");
        paramNameList.add("multiFiles");
        List<List<File>> filesList = new ArrayList<>();
        filesList.add(files);
        filesList.add(multiFiles);
        RequestQueue requestQueue = getRequestQueue(context);
        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.receivedMatManDistribution, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, context.getString(R.string.net_error));
            }
        }, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                dialog.dismiss();
                UtilLog.e("tag", "返回的结果" + o);
                try {
                    JSONObject object = new JSONObject(o.toString());
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if ("200".equals(errcode)) {
                        // The success toast follows is_received. "1" and "2" each have their own
                        // message, and every other value, "0" included, shows the return-all
                        // message.
                        if ("1".equals(is_received)) {
                            ToastUtils.shortgmsg(context, "确定接收成功");
                        } else if ("2".equals(is_received)) {
                            ToastUtils.shortgmsg(context, "转签成功");
                        } else {
                            ToastUtils.shortgmsg(context, "全部退回成功");
                        }

                        if (listener != null) {
                            listener.onSuccess(msg);
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, paramNameList, filesList, params) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", token);
                return headers;
            }
        };
        requestQueue.add(multipartRequest);
        return multipartRequest;
    }

    /**
     * Loads the materials of one order. The payload is the "orderDetails" field of msg, not
     * "details".
     */
    public static HttpHandler getOrderMaterialDetail(final Context context, String order_id, final OnRequestListener<MaterialOrderMaterialResult> listener) {
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String url = ConstantUtils.getMatManOrderDetails;
        HttpUtils utils = new HttpUtils();
        utils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("order_id", order_id);
        HttpHandler httpHandler = utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s);
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));

                listener.onTimeOut(e.getMessage().toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        JSONObject object1 = new JSONObject(msg);
                        String details = object1.getString("orderDetails");
                        MaterialOrderMaterialResult result = JsonUtils.ToGson(details, MaterialOrderMaterialResult.class);
                        if (listener != null) {
                            listener.onSuccess(result);
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                        if (listener != null) {
                            listener.onError(msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return httpHandler;
    }

    /**
     * Loads stock details of one material model in a project group for be_viewed_unit_id. The
     * payload is the "details" field of msg.
     */
    public static HttpHandler getKucunMaterialDetail(final Context context, String projectGroupId,
                                                     String material_model_id, String be_viewed_unit_id,
                                                     final OnRequestListener<MaterialKucunMaterialResult> listener) {
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String url = ConstantUtils.getMatManWarehouseMaterialDetails;
        HttpUtils utils = new HttpUtils();
        utils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", projectGroupId);
        params.addQueryStringParameter("material_model_id", material_model_id);
        params.addQueryStringParameter("be_viewed_unit_id", be_viewed_unit_id);
        HttpHandler httpHandler = utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s);
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));

                listener.onTimeOut(e.getMessage().toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        JSONObject object1 = new JSONObject(msg);
                        String details = object1.getString("details");
                        MaterialKucunMaterialResult result = JsonUtils.ToGson(details, MaterialKucunMaterialResult.class);
                        if (listener != null) {
                            listener.onSuccess(result);
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                        if (listener != null) {
                            listener.onError(msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return httpHandler;
    }

    /**
     * Starts a return for a distribution with the given order_list. On success the listener gets
     * the raw msg, and errors only show a toast.
     */
    public static HttpHandler requestAddSalesReturn(final Context context, String project_group_id, String return_reason,
                                                    String distribution_id, String order_list, final OnRequestSuccessListener<String> listener) {
        final Dialog dialog = Util.createProgressDialog(context, "...");
        Util.showDialog(dialog, context);
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String url = ConstantUtils.addMatManReturn;
        HttpUtils utils = new HttpUtils();
        utils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, String> map = new HashMap<String, String>();
        map.put("project_group_id", project_group_id);
        map.put("return_reason", return_reason);
        map.put("distribution_id", distribution_id);
        // order_list is a ready-made string, so Gson writes it as a JSON string value, not a
        // nested array. For example, [{"id":1}] arrives as "order_list":"[{\"id\":1}]" with
        // escaped quotes.
        map.put("order_list", order_list);
        Gson gson = new Gson();
        try {
            StringEntity entity = new StringEntity(gson.toJson(map), "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HttpHandler httpHandler = utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s);
                dialog.dismiss();
                ToastUtils.shortgmsg(context, context.getApplicationContext().getString(R.string.net_error));

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {

                        ToastUtils.shortgmsg(context, "发起退货成功");

                        if (listener != null) {
                            listener.onSuccess(msg);
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return httpHandler;
    }


    /**
     * Same as requestAddSalesReturn, but it has no order_list and uses its own endpoint. Success
     * shows the return-all toast.
     */
    public static HttpHandler requestAddSalesReturnAll(final Context context, String project_group_id, String return_reason,
                                                       String distribution_id, final OnRequestSuccessListener<String> listener) {
        final Dialog dialog = Util.createProgressDialog(context, "...");
        Util.showDialog(dialog, context);
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String url = ConstantUtils.addMatManReturnAll;
        HttpUtils utils = new HttpUtils();
        utils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, String> map = new HashMap<String, String>();
        map.put("project_group_id", project_group_id);
        map.put("return_reason", return_reason);
        map.put("distribution_id", distribution_id);
        Gson gson = new Gson();
        try {
            StringEntity entity = new StringEntity(gson.toJson(map), "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HttpHandler httpHandler = utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s);
                dialog.dismiss();
                ToastUtils.shortgmsg(context, context.getApplicationContext().getString(R.string.net_error));

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {

                        ToastUtils.shortgmsg(context, "全部退回成功");

                        if (listener != null) {
                            listener.onSuccess(msg);
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return httpHandler;
    }

    /**
     * Loads stock for a distribution. unit_id comes from preferences and is sent as "" when none
     * is stored. The payload is the "details" field of msg, mapped to MaterialKufangResult. On
     * errors the listener is not called.
     */
    public static HttpHandler getKucunMaterial(final Context context, String project_group_id, String distribution_id, final OnRequestSuccessListener<MaterialKufangResult> listener) {
        final Dialog dialog = Util.createProgressDialog(context, "...");
        Util.showDialog(dialog, context);
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String url = ConstantUtils.getMatManReturnDistribution;
        HttpUtils utils = new HttpUtils();
        utils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        String unit_id = SpUtils.getInstance(context).getString("unit_id", "");
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("distribution_id", distribution_id);
        params.addQueryStringParameter("unit_id", unit_id);
        HttpHandler httpHandler = utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s);
                dialog.dismiss();
                ToastUtils.shortgmsg(context, context.getApplicationContext().getString(R.string.net_error));

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {

                        // msg is parsed a second time inline. A missing "details" key goes to the
                        // catch, and the listener is not called.
                        MaterialKufangResult result = JsonUtils.ToGson(new JSONObject(msg).getString("details"), MaterialKufangResult.class);
                        if (listener != null) {
                            listener.onSuccess(result);
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return httpHandler;
    }

    /**
     * Like getMaterial, but type is sent verbatim without the "0" shortcut, and the project group
     * is an argument rather than read from preferences.
     */
    public static HttpHandler getApplyMaterial(final Context context, String project_group_id, String type, String parentId, String key, final AbstractOnRequestSuccessListener<List<MaterialResult.Material>> listener) {
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String url = ConstantUtils.getMatManApplyMaterial;
        HttpUtils utils = new HttpUtils();
        utils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("project_group_id", project_group_id);
        if (StringUtil.isNullOrEmpty(parentId)) {
            params.addQueryStringParameter("parent_id", "0");
        } else {
            params.addQueryStringParameter("parent_id", parentId);
        }

        if (!StringUtil.isNullOrEmpty(key)) {
            params.addQueryStringParameter("key", key);
        }

        final Dialog dialog = Util.createProgressDialog(context, "...");
        Util.showDialog(dialog, context);

        HttpHandler httpHandler = utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s);
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                dialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    dialog.dismiss();
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        MaterialResult result = JsonUtils.ToGson(msg, MaterialResult.class);
                        if (listener != null) {
                            listener.onSuccess(result.materialList);
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return httpHandler;
    }

    /**
     * Posts an application step. apply_id is only sent when non-empty. On success the listener
     * gets the raw msg, and errors only show a toast.
     */
    public static HttpHandler requestApply(final Context context, String project_group_id, String apply_id, String status, String user_id,
                                           String order_list, final OnRequestSuccessListener<String> listener) {
        final Dialog dialog = Util.createProgressDialog(context, "...");
        Util.showDialog(dialog, context);
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String url = ConstantUtils.addMatManApply;
        HttpUtils utils = new HttpUtils();
        utils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, Object> map = new HashMap<String, Object>();
        // status decides which key user_id is sent under: "2" uses charge_user_id, "3"
        // approve_user_id and "4" receive_user_id. For "1" or any other status, user_id is not
        // sent at all.
        if ("2".equals(status)) {
            map.put("charge_user_id", user_id);
        } else if ("3".equals(status)) {
            map.put("approve_user_id", user_id);
        } else if ("4".equals(status)) {
            map.put("receive_user_id", user_id);
        }
        map.put("project_group_id", project_group_id);
        if (!StringUtil.isNullOrEmpty(apply_id)) {
            map.put("apply_id", apply_id);
        }
        map.put("status", status);

        map.put("order_list", order_list);
        Gson gson = new Gson();
        try {
            StringEntity entity = new StringEntity(gson.toJson(map), "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HttpHandler httpHandler = utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s);
                dialog.dismiss();
                ToastUtils.shortgmsg(context, context.getApplicationContext().getString(R.string.net_error));

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        // Each known status has its own success toast. An unknown status shows
                        // none but still calls the listener.
                        if ("1".equals(status)) {
                            ToastUtils.shortgmsg(context, "添加成功");
                        } else if ("2".equals(status)) {
                            ToastUtils.shortgmsg(context, "处理成功");
                        } else if ("3".equals(status)) {
                            ToastUtils.shortgmsg(context, "审批成功");
                        } else if ("4".equals(status)) {
                            ToastUtils.shortgmsg(context, "添加领料成功");
                        }
                        if (listener != null) {
                            listener.onSuccess(msg);
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return httpHandler;
    }

    /**
     * Loads an application. The payload is the "applyDetails" field of msg.
     */
    public static HttpHandler getApplyDetails(final Context context, String apply_id, String order_id, final OnRequestListener<MaterialApplyDetailsResult> listener) {
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String url = ConstantUtils.getMatManApplyDetails;
        HttpUtils utils = new HttpUtils();
        utils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("apply_id", apply_id);
        // "0" counts as no order, so order_id is sent only when it is non-empty and not "0".
        // Example: "0" or "" sends apply_id alone, while "12" sends both.
        if (!StringUtil.isNullOrEmpty(order_id) && !order_id.equals("0")) {
            params.addQueryStringParameter("order_id", order_id);
        }
        HttpHandler httpHandler = utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s);
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));

                listener.onTimeOut(e.getMessage().toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        JSONObject object1 = new JSONObject(msg);
                        String applyDetails = object1.getString("applyDetails");
                        MaterialApplyDetailsResult result = JsonUtils.ToGson(applyDetails, MaterialApplyDetailsResult.class);
                        if (listener != null) {
                            listener.onSuccess(result);
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                        if (listener != null) {
                            listener.onError(msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return httpHandler;
    }

    /**
     * Updates an application. Each field is sent only when non-empty, so a call with every
     * argument empty posts "{}".
     */
    public static HttpHandler requestUpdateApply(final Context context, String apply_id, String is_adopt, String approve_user_id,
                                                 String receive_user_id, String approve_view, final OnRequestSuccessListener<String> listener) {
        final Dialog dialog = Util.createProgressDialog(context, "...");
        Util.showDialog(dialog, context);
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String url = ConstantUtils.updateMatManApplyStatus;
        HttpUtils utils = new HttpUtils();
        utils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, String> map = new HashMap<String, String>();
        if (!StringUtil.isNullOrEmpty(apply_id)) {
            map.put("apply_id", apply_id);
        }
        if (!StringUtil.isNullOrEmpty(is_adopt)) {
            map.put("is_adopt", is_adopt);
        }
        if (!StringUtil.isNullOrEmpty(approve_user_id)) {
            map.put("approve_user_id", approve_user_id);
        }

        if (!StringUtil.isNullOrEmpty(receive_user_id)) {
            map.put("receive_user_id", receive_user_id);
        }
        if (!StringUtil.isNullOrEmpty(approve_view)) {
            map.put("approve_view", approve_view);
        }
        Gson gson = new Gson();
        try {
            StringEntity entity = new StringEntity(gson.toJson(map), "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HttpHandler httpHandler = utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s);
                dialog.dismiss();
                ToastUtils.shortgmsg(context, context.getApplicationContext().getString(R.string.net_error));

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {

                        ToastUtils.shortgmsg(context, "操作成功");

                        if (listener != null) {
                            listener.onSuccess(msg);
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return httpHandler;
    }


    /**
     * apply_order_id is always put into the map, and a null value is dropped by Gson.
     * distribution_unit_id is added only when TextUtils.isEmpty rejects both null and "".
     */
    public static HttpHandler receiveMatManApplyMaterial(final Context context, String applyOrderId, String distributionUnitId, final OnRequestSuccessListener<String> listener) {
        final Dialog dialog = Util.createProgressDialog(context, "...");
        Util.showDialog(dialog, context);
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String url = ConstantUtils.receiveMatManApplyMaterial;
        HttpUtils utils = new HttpUtils();
        utils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("apply_order_id", applyOrderId);
        if (!TextUtils.isEmpty(distributionUnitId)) {
            map.put("distribution_unit_id", distributionUnitId);
        }
        Gson gson = new Gson();
        try {
            StringEntity entity = new StringEntity(gson.toJson(map), "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HttpHandler httpHandler = utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s);
                dialog.dismiss();
                ToastUtils.shortgmsg(context, context.getApplicationContext().getString(R.string.net_error));

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {

                        ToastUtils.shortgmsg(context, "操作成功");

                        if (listener != null) {
                            listener.onSuccess(msg);
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return httpHandler;
    }


    /**
     * Changes the receiver of an application. Both fields are optional, and empty ones are left
     * out of the body.
     */
    public static HttpHandler requestReceiverChange(final Context context, String apply_id, String receive_user_id, final OnRequestSuccessListener<String> listener) {
        final Dialog dialog = Util.createProgressDialog(context, "...");
        Util.showDialog(dialog, context);
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String url = ConstantUtils.updateMatManApplyReceiver;
        HttpUtils utils = new HttpUtils();
        utils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, String> map = new HashMap<String, String>();
        if (!StringUtil.isNullOrEmpty(apply_id)) {
            map.put("apply_id", apply_id);
        }

        if (!StringUtil.isNullOrEmpty(receive_user_id)) {
            map.put("receive_user_id", receive_user_id);
        }

        Gson gson = new Gson();
        try {
            StringEntity entity = new StringEntity(gson.toJson(map), "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HttpHandler httpHandler = utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s);
                dialog.dismiss();
                ToastUtils.shortgmsg(context, context.getApplicationContext().getString(R.string.net_error));

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {

                        ToastUtils.shortgmsg(context, "修改领料人成功");
                        if (listener != null) {
                            listener.onSuccess(msg);
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return httpHandler;
    }

    /**
     * Loads one material record. The payload is the "materialDetails" field of msg.
     */
    public static HttpHandler getMyMaterialDetails(final Context context, String myhouse_material_id, final OnRequestListener<MyMaterialDetailsResult> listener) {
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String url = ConstantUtils.getMatManMyhouseMaterialDetails;
        HttpUtils utils = new HttpUtils();
        utils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("myhouse_material_id", myhouse_material_id);
        HttpHandler httpHandler = utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s);
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));

                listener.onTimeOut(e.getMessage().toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        JSONObject object1 = new JSONObject(msg);
                        String details = object1.getString("materialDetails");
                        MyMaterialDetailsResult result = JsonUtils.ToGson(details, MyMaterialDetailsResult.class);
                        if (listener != null) {
                            listener.onSuccess(result);
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                        if (listener != null) {
                            listener.onError(msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return httpHandler;
    }


    /**
     * Posts a transfer. Every field is dropped when empty, and amount travels as a string.
     * transfer_type "1" shows the transfer toast, and any other value, null included, shows the
     * return toast.
     */
    public static HttpHandler requestTransfer(final Context context, String project_group_id, String transfer_type,
                                              String material_id, String receive_users, String amount, String received_unit_id, final OnRequestSuccessListener<String> listener) {
        final Dialog dialog = Util.createProgressDialog(context, "...");
        Util.showDialog(dialog, context);
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String url = ConstantUtils.addMatManMyhouseTransfer;
        HttpUtils utils = new HttpUtils();
        utils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, String> map = new HashMap<String, String>();
        if (!StringUtil.isNullOrEmpty(project_group_id)) {
            map.put("project_group_id", project_group_id);
        }
        if (!StringUtil.isNullOrEmpty(transfer_type)) {
            map.put("transfer_type", transfer_type);
        }
        if (!StringUtil.isNullOrEmpty(material_id)) {
            map.put("material_id", material_id);
        }

        if (!StringUtil.isNullOrEmpty(receive_users)) {
            map.put("receive_users", receive_users);
        }
        if (!StringUtil.isNullOrEmpty(amount)) {
            map.put("amount", amount);
        }

        if (!StringUtil.isNullOrEmpty(received_unit_id)) {
            map.put("received_unit_id", received_unit_id);
        }

        Gson gson = new Gson();
        try {
            StringEntity entity = new StringEntity(gson.toJson(map), "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HttpHandler httpHandler = utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s);
                dialog.dismiss();
                ToastUtils.shortgmsg(context, context.getApplicationContext().getString(R.string.net_error));

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {

                        // transfer_id is read before any toast. A 200 reply whose msg lacks that
                        // field shows no toast and calls no listener, and the JSONException is
                        // only printed.
                        JSONObject jsonObject = new JSONObject(msg);
                        String transfer_id = jsonObject.getString("transfer_id");

                        if ("1".equals(transfer_type)) {
                            ToastUtils.shortgmsg(context, "转移成功");
                        } else {
                            ToastUtils.shortgmsg(context, "归还成功");
                        }
                        if (listener != null) {
                            // The listener receives the new transfer id, not the raw msg that the
                            // other write calls pass on.
                            listener.onSuccess(transfer_id);
                        }

                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return httpHandler;
    }

    /**
     * Posts transfer_id alone. An empty id posts "{}". On success the listener gets the raw msg.
     */
    public static HttpHandler updateTransfer(final Context context, String transfer_id, final OnRequestSuccessListener<String> listener) {
        final Dialog dialog = Util.createProgressDialog(context, "...");
        Util.showDialog(dialog, context);
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String url = ConstantUtils.updateMatManMyhouseTransfer;
        HttpUtils utils = new HttpUtils();
        utils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, String> map = new HashMap<String, String>();
        if (!StringUtil.isNullOrEmpty(transfer_id)) {
            map.put("transfer_id", transfer_id);
        }

        Gson gson = new Gson();
        try {
            StringEntity entity = new StringEntity(gson.toJson(map), "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        HttpHandler httpHandler = utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s);
                dialog.dismiss();
                ToastUtils.shortgmsg(context, context.getApplicationContext().getString(R.string.net_error));

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {

                        ToastUtils.shortgmsg(context, "接收成功");
                        if (listener != null) {
                            listener.onSuccess(msg);
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return httpHandler;
    }

    /**
     * Loads one transfer. The payload is the "transferDetails" field of msg, mapped to
     * MyMaterialDetailsResult.Record.
     */
    public static HttpHandler getMyMaterialOrderDetails(final Context context, String transfer_id, final OnRequestListener<MyMaterialDetailsResult.Record> listener) {
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String url = ConstantUtils.getMatManMyhouseTransfer;
        HttpUtils utils = new HttpUtils();
        utils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("transfer_id", transfer_id);
        HttpHandler httpHandler = utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s);
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));

                listener.onTimeOut(e.getMessage().toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        JSONObject object1 = new JSONObject(msg);
                        String details = object1.getString("transferDetails");
                        MyMaterialDetailsResult.Record result = JsonUtils.ToGson(details, MyMaterialDetailsResult.Record.class);
                        if (listener != null) {
                            listener.onSuccess(result);
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                        if (listener != null) {
                            listener.onError(msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return httpHandler;
    }

    public static HttpHandler getMatManWarehouseMaterialAmount(final Context context, String materialId, final OnRequestListener<MatManWarehouseMaterialAmountEntity.MsgBean.MaterialDetailsBean> listener) {
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        // The project group is read from preferences with a default of null rather than "". It is
        // not passed in by the caller.
        String projectGroupId = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);
        String url = ConstantUtils.getMatManWarehouseMaterialAmount;
        HttpUtils utils = new HttpUtils();
        utils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("material_id", materialId);
        params.addQueryStringParameter("project_group_id", projectGroupId);
        HttpHandler httpHandler = utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s);
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));

                listener.onTimeOut(e.getMessage().toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        JSONObject object1 = new JSONObject(msg);
                        String details = object1.getString("materialDetails");
                        MatManWarehouseMaterialAmountEntity.MsgBean.MaterialDetailsBean result = JsonUtils.ToGson(details, MatManWarehouseMaterialAmountEntity.MsgBean.MaterialDetailsBean.class);
                        if (listener != null) {
                            listener.onSuccess(result);
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                        if (listener != null) {
                            listener.onError(msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return httpHandler;
    }

    /**
     * 新增材料品名
     */
    public static HttpHandler addMatManMaterial(final Context context, String materialName, String type, String parentId,
                                                String measuring, OnRequestListener<AddMatManMaterialEntity> listener) {
        // Uses dialog.show() directly instead of Util.showDialog, and both callbacks dismiss the
        // dialog. On network failure the listener's onTimeOut is called.
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        Dialog dialog = Util.createProgressDialog(context, "正在请求中");
        dialog.show();
        String url = ConstantUtils.addMatManMaterial;
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, Object> map = new HashMap<>();
        // materialName must not be null, because isEmpty() is called on it directly.
        if (!materialName.isEmpty()) {
            map.put("material_name", materialName);
        }
        if (!materialName.isEmpty()) {
            map.put("parent_id", parentId);
        }
        // Only the exact string "0" takes this branch. A null type goes into the map as null, and
        // Gson leaves null map values out of the body by default.
        if ("0".equals(type)) {
            map.put("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
            // The rewrite to "1" has to stay after the project_group_id put and before the "type"
            // put below. For type "0" the body then carries the stored project group together with
            // type "1". Moving this line above the check would skip the group, and moving it below
            // the "type" put would send "0".
            type = "1";
        }
        if (!materialName.isEmpty()) {
            map.put("type", type);
        }
        if (!materialName.isEmpty()) {
            map.put("measuring", measuring);
        }

        Gson gson = new Gson();
        try {
            StringEntity entity = new StringEntity(gson.toJson(map), "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                UtilLog.e("tag", s);
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                listener.onTimeOut(e.getMessage().toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        // The whole response, envelope included, is mapped here instead of msg.
                        // AddMatManMaterialEntity is therefore read from the errcode/msg wrapper.
                        AddMatManMaterialEntity addMatManMaterialEntity = JsonUtils.ToGson(responseInfo.result, AddMatManMaterialEntity.class);
                        if (listener != null) {
                            listener.onSuccess(addMatManMaterialEntity);
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                        if (listener != null) {
                            listener.onError(msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 申请使用
     */
    public static HttpHandler insertMaterialUsed(final Context context, MyMaterialUseActivity.UpBean upBean, final OnRequestListener<String> listener) {
        // Records material use from upBean, sending its fields under camelCase keys. No dialog is
        // shown and no cache expiry is set. On success the listener gets "1".
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String url = ConstantUtils.insertMaterialUsed;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, Object> map = new HashMap<>();
        map.put("projectGroupId", upBean.projectGroupId);
        map.put("projectId", upBean.projectId);
        map.put("usedAmount", upBean.usedAmount);
        map.put("materialId", upBean.materialId);
        map.put("remarke", upBean.remarke);
        map.put("position", upBean.position);

        Gson gson = new Gson();
        try {
            StringEntity entity = new StringEntity(gson.toJson(map), "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpHandler httpHandler = utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s);
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                listener.onTimeOut(e.getMessage().toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        if (listener != null) {
                            // The success toast is shown only when a listener is given.
                            listener.onSuccess("1");
                            ToastUtils.shortgmsg(context, "使用成功");
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                        if (listener != null) {
                            listener.onError(msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return httpHandler;
    }

    /**
     * 查询某一个项目的物料使用记录
     */
    public static HttpHandler getMaterialUsedListByProject(final Context context, String projectId, final OnRequestListener<MaterialUsedListByProjectEntity> listener) {
        // The query uses the camelCase key projectGroupId, taken from preferences ("" when none is
        // stored). projectId is optional. The whole response is mapped, not msg.
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String url = ConstantUtils.getMaterialUsedListByProject;
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        String projectGroupId = SpUtils.getInstance(context).getString("project_group_id", "");
        params.addQueryStringParameter("projectGroupId", projectGroupId);
        if (!TextUtils.isEmpty(projectId)) {
            params.addQueryStringParameter("projectId", projectId);
        }
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s);
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                listener.onTimeOut(e.getMessage().toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        MaterialUsedListByProjectEntity entity = JsonUtils.ToGson(responseInfo.result, MaterialUsedListByProjectEntity.class);
                        if (listener != null) {
                            listener.onSuccess(entity);
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                        if (listener != null) {
                            listener.onError(msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return httpHandler;
    }

    /**
     * 根据材料查询使用记录
     */
    public static HttpHandler getMaterialUsedListByMaterial(final Context context, String materialId, final OnRequestListener<MaterialUsedListByProjectEntity> listener) {
        // Same flow as getMaterialUsedListByProject, filtered by materialId instead of projectId.
        // It maps to the same entity type.
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String url = ConstantUtils.getMaterialUsedListByMaterial;
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        String projectGroupId = SpUtils.getInstance(context).getString("project_group_id", "");
        params.addQueryStringParameter("projectGroupId", projectGroupId);
        if (!TextUtils.isEmpty(materialId)) {
            params.addQueryStringParameter("materialId", materialId);
        }
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s);
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                listener.onTimeOut(e.getMessage().toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        MaterialUsedListByProjectEntity entity = JsonUtils.ToGson(responseInfo.result, MaterialUsedListByProjectEntity.class);
                        if (listener != null) {
                            listener.onSuccess(entity);
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                        if (listener != null) {
                            listener.onError(msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return httpHandler;
    }

    /**
     * 根据使用人查询使用记录
     */
    public static HttpHandler getMaterialUsedListByUser(final Context context, String usedUserId, final OnRequestListener<MaterialUsedListByProjectEntity> listener) {
        // Same flow again, filtered by usedUserId. It also maps to
        // MaterialUsedListByProjectEntity.
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String url = ConstantUtils.getMaterialUsedListByUser;
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        String projectGroupId = SpUtils.getInstance(context).getString("project_group_id", "");
        params.addQueryStringParameter("projectGroupId", projectGroupId);
        if (!TextUtils.isEmpty(usedUserId)) {
            params.addQueryStringParameter("usedUserId", usedUserId);
        }
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s);
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                listener.onTimeOut(e.getMessage().toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        MaterialUsedListByProjectEntity entity = JsonUtils.ToGson(responseInfo.result, MaterialUsedListByProjectEntity.class);
                        if (listener != null) {
                            listener.onSuccess(entity);
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                        if (listener != null) {
                            listener.onError(msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return httpHandler;
    }

    /**
     * 查询仓库总出入库数据
     */
    public static HttpHandler getStatisticWarehouseRecord(final Context context, final OnRequestListener<String> listener) {
        // Fetches warehouse in/out totals for the stored project group. The callback receives
        // unparsed text.
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String url = ConstantUtils.getStatisticWarehouseRecord;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        String projectGroupId = SpUtils.getInstance(context).getString("project_group_id", "");
        params.addQueryStringParameter("projectGroupId", projectGroupId);
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s);
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                listener.onTimeOut(e.getMessage().toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The raw body goes straight to onSuccess and errcode is never read. A server-side
                // error also arrives here, so the caller has to parse the errcode/msg envelope
                // itself.
                listener.onSuccess(responseInfo.result);
            }
        });
        return httpHandler;
    }

    /**
     * 查询第一级材料
     */
    public static HttpHandler getMaterialFirst(final Context context, final OnRequestListener<MaterialEntity> listener) {
        // This query uses the snake_case key project_group_id, while its sibling record queries
        // send projectGroupId. The whole response is mapped to MaterialEntity.
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String url = ConstantUtils.getMaterialFirst;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        params.addQueryStringParameter("project_group_id", project_group_id);
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s);
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                listener.onTimeOut(e.getMessage().toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        MaterialEntity entity = JsonUtils.ToGson(responseInfo.result, MaterialEntity.class);
                        if (listener != null) {
                            listener.onSuccess(entity);
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                        if (listener != null) {
                            listener.onError(msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return httpHandler;
    }


    /**
     * 查询物料使用记录
     */
    public static HttpHandler getMaterialUsedList(final Context context, String projectId, String usedUserId, String materialId,
                                                  final OnRequestListener<MaterialUsedListEntity> listener) {
        // The three filters are optional and independent. Any mix of non-empty ones is sent
        // alongside projectGroupId, and the whole response is mapped to MaterialUsedListEntity.
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String url = ConstantUtils.getMaterialUsedList;
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        String projectGroupId = SpUtils.getInstance(context).getString("project_group_id", "");
        params.addQueryStringParameter("projectGroupId", projectGroupId);
        if (!TextUtils.isEmpty(projectId)) {
            params.addQueryStringParameter("projectId", projectId);
        }
        if (!TextUtils.isEmpty(usedUserId)) {
            params.addQueryStringParameter("usedUserId", usedUserId);
        }
        if (!TextUtils.isEmpty(materialId)) {
            params.addQueryStringParameter("materialId", materialId);
        }
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", s);
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
                listener.onTimeOut(e.getMessage().toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if (Integer.parseInt(errcode) == 200) {
                        MaterialUsedListEntity entity = JsonUtils.ToGson(responseInfo.result, MaterialUsedListEntity.class);
                        if (listener != null) {
                            listener.onSuccess(entity);
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                        if (listener != null) {
                            listener.onError(msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return httpHandler;
    }
}
