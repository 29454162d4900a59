package com.mellania.ejianli.model;

import android.app.Dialog;
import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mellania.R;
import com.mellania.ejianli.MyApplication;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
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
 * 复查
 */

public class InformOutputModel {
    /**
     * Set from getLatitude(), so loc_y holds the longitude. The "location" param is therefore
     * always "latitude,longitude".
     */
    private double loc_y;
    private double loc_x;
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationClient mlocationClient = null;


    /**
     * 上传  recheckNoticeV2 的复查接口
     *
     * @param context
     * @param notice_id         复查id
     * @param picList           图片路径集合
     * @param signPicPath       证明照路径
     * @param content           复查描述
     * @param informDelMimeIds  要删除的附件id
     */

    public void requestFucha(final Context context, String notice_id, List<String> picList, String signPicPath, String content, String informDelMimeIds, final OnRequestListener<String> listener) {

        // The whole upload runs inside the location callback, so nothing is sent until a fix or a
        // failure is reported. The progress dialog also appears only then.
        openLocation(new OnReturnLocation() {
            @Override
            public void returnLocation(double loc_x, double loc_y) {


                final Dialog dialog = Util.createProgressDialog(context, "...");
                Util.showDialog(dialog, context);
                // Defaults to null when no token is stored, and the Authorization header then
                // carries null.
                String token = SpUtils.getInstance(context).get("token", null);

                // keys and files are parallel lists: keys[i] names the part filled from files[i].
                // Each key must be added together with its file list.
                List<String> keys = new ArrayList<>();
                keys.add("imgs");

                List<List<File>> files = new ArrayList<>();
                List<File> listFile = new ArrayList<>();
                if (Util.isListNotNull(picList)) {
                    for (String path : picList) {
                        listFile.add(new File(path));
                    }
                }
                // "imgs" is always sent, even as an empty list when picList is null or empty.
                files.add(listFile);

                List<File> signList = new ArrayList<>();
                if (!StringUtil.isNullOrEmpty(signPicPath)) {
                    // "sign" and its list are added only for a non-empty path, so both lists keep
                    // the same length.
                    keys.add("sign");
                    signList.add(new File(signPicPath));
                    files.add(signList);
                }



                Map<String, String> params = new HashMap<>();
                params.put("notice_id", notice_id);
                params.put("recheck_content", content);
                // "0" marks a recheck. requestReject sends "1" on the same kind of request.
                params.put("is_reject", "0");
                // On a failed fix this is "0.0,0.0", because openLocation reports zeros rather
                // than skipping the call.
                params.put("location", loc_x + "," + loc_y);
                if (!StringUtil.isNullOrEmpty(informDelMimeIds)) {
                    params.put("delMimeIds", informDelMimeIds);
                }

                RequestQueue mQuue = InformModel.getQueue(context);
                MultipartRequest multipart = new MultipartRequest(ConstantUtils.recheckNoticeV2,
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                dialog.dismiss();
                                // Every Volley error goes to onTimeOut, not just timeouts.
                                // getMessage() may be null.
                                ToastUtils.shortgmsg(context, context.getString(R.string.net_error));

                                if (listener != null) {
                                    listener.onTimeOut(error.getMessage());
                                }
                            }
                        }, new Response.Listener() {

                    @Override
                    public void onResponse(Object response) {
                        dialog.dismiss();
                        UtilLog.e("tag", "返回的结果" + response);
                        // Malformed JSON, or a missing errcode or msg, lands in the catch. The
                        // dialog is already dismissed, but the listener gets no call.
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            // errcode is compared as text. getString also turns a numeric 200 into
                            // "200".
                            if ("200".equals(errcode)) {
                                ToastUtils.shortgmsg(context, "复查成功");
                                if (listener != null) {
                                    listener.onSuccess(msg);
                                }
                            } else {
                                ToastUtils.shortgmsg(context, msg);

                                if (listener != null) {
                                    listener.onError(msg);
                                }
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
                mQuue.add(multipart);


            }
        });


    }

    /**
     * 上传驳回
     *
     * @param context
     * @param url
     * @param reject_type       驳回类型
     * @param notice_id         回复id
     * @param picList           照片路径集合
     * @param signPicPath       证明照路径
     * @param vio_content
     * @param informDelMimeIds  要删除的附件id
     */

    public void requestReject(final Context context, String url, int reject_type, String notice_id, List<String> picList, String signPicPath, String vio_content, String informDelMimeIds, final OnRequestListener<String> listener) {

        openLocation(new OnReturnLocation() {
            @Override
            public void returnLocation(double loc_x, double loc_y) {
                final Dialog dialog = Util.createProgressDialog(context, "...");
                Util.showDialog(dialog, context);
                String token = SpUtils.getInstance(context).get("token", null);

                List<String> keys = new ArrayList<>();
                keys.add("imgs");

                List<List<File>> files = new ArrayList<>();
                List<File> listFile = new ArrayList<>();
                if (Util.isListNotNull(picList)) {
                    for (String path : picList) {
                        listFile.add(new File(path));
                    }
                }
                files.add(listFile);

                List<File> signList = new ArrayList<>();
                if (!StringUtil.isNullOrEmpty(signPicPath)) {
                    keys.add("sign");
                    signList.add(new File(signPicPath));
                    files.add(signList);
                }

                Map<String, String> params = new HashMap<>();
                params.put("notice_id", notice_id);
                // reject_type 1 fills recheck_content. Any other value fills output_content.
                if (reject_type == 1) {//复查
                    // Appending "" turns a null vio_content into the text "null". The
                    // output_content branch passes it through unchanged.
                    params.put("recheck_content", vio_content + "");
                } else {//整改
                    params.put("output_content", vio_content);
                }

                params.put("is_reject", "1");
                if (!StringUtil.isNullOrEmpty(informDelMimeIds)) {
                    params.put("delMimeIds", informDelMimeIds);
                }

                // Placed after delMimeIds, but a HashMap keeps no order, so this position has no
                // effect.
                params.put("location", loc_x + "," + loc_y);

                RequestQueue mQuue = InformModel.getQueue(context);
                // Unlike requestFucha, the endpoint comes from the caller.
                MultipartRequest multipart = new MultipartRequest(url,
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                dialog.dismiss();
                                ToastUtils.shortgmsg(context, context.getString(R.string.net_error));

                                if (listener != null) {
                                    listener.onTimeOut(error.getMessage());
                                }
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
                                ToastUtils.shortgmsg(context, "驳回成功");
                                if (listener != null) {
                                    listener.onSuccess(msg);
                                }
                            } else {
                                ToastUtils.shortgmsg(context, msg);
                                if (listener != null) {
                                    listener.onError(msg);
                                }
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
                mQuue.add(multipart);
            }
        });


    }


    /**
     * 打开定位
     *
     * @param onReturnLocation 回调
     */
    public void openLocation(final OnReturnLocation onReturnLocation) {
        // The client and option are held in fields. A call made before the previous fix arrives
        // replaces them.
        final AMapLocationClient client = mlocationClient = MyApplication.initAMapLocationClient();
        mLocationOption = MyApplication.initAMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {

                // A null result and a non-zero error code both yield (0, 0), so callers still get
                // their callback.
                if (null != aMapLocation) {
                    if (aMapLocation.getErrorCode() == 0) {
                        loc_x = aMapLocation.getLatitude();
                        loc_y = aMapLocation.getLongitude();
                    } else {
                        loc_x = 0;
                        loc_y = 0;
                    }
                } else {
                    loc_x = 0;
                    loc_y = 0;
                }

                UtilLog.e("tag", loc_x + "," + loc_y);

                // The callback runs before the client is stopped. The upload is therefore queued
                // while the client is still live.
                onReturnLocation.returnLocation(loc_x, loc_y);

                // Stop and unregister run after the single fix, so this listener never fires
                // again.
                client.stopLocation();
                client.unRegisterLocationListener(this);
                if (mlocationClient == client) {
                    mlocationClient = null;
                    mLocationOption = null;
                }

            }
        });

        // The listener and options must be in place before startLocation, or the first result
        // could be missed.
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //获取一次定位结果
        mLocationOption.setOnceLocation(true);

        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();

    }

}
