package com.mellania.ejianli.baseinterface;

import android.app.Dialog;
import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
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

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared instance. The client, option and last coordinates are shared by every caller, so
 * overlapping requests use the same client.
 */
public enum AddTrackUtils {
    INSTANCE;
    private double loc_x, loc_y;


    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationClient mlocationClient = null;


    /**
     * Each call builds a new client and option, replacing any earlier ones. Fixes are requested
     * every 2000 ms.
     */
    public void initLocation(Context context) {
        //初始化client
        try {
            mlocationClient = new AMapLocationClient(context);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        //设置定位参数
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位间隔,单位毫秒。
        mLocationOption.setInterval(2 * 1000);
        // 设置定位参数
        mlocationClient.setLocationOption(mLocationOption);

    }

    //添加轨迹
    public void addTrack(final Context context, final boolean isFinishActivity, final String project_group_id,
                         final String module, final String module_id, final String comment, final AddTrackCallBack trackCallback) {

        // A fresh client is created on every call, because the listener below clears the client
        // after its first callback.
        initLocation(context);
        final AMapLocationClient client = mlocationClient;
        if (client == null) {
            trackCallback.finishNow(isFinishActivity);
            return;
        }

        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {

                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        //可在其中解析amapLocation获取相应内容。
                        loc_x = aMapLocation.getLatitude();
                        loc_y = aMapLocation.getLongitude();

                        // Stopping after the first good fix means only one track is posted per
                        // call.
                        client.stopLocation();

                        // loc_x holds latitude and loc_y longitude, so the location is sent as
                        // "lat,lng", e.g. "31.2,121.5".
                        addPath(loc_x, loc_y, isFinishActivity, project_group_id, module, module_id, comment, context, trackCallback);

                    } else {
                        //定位失败
                        UtilLog.e("tag", "location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                        // On a location error the caller is still told to finish, and nothing is
                        // posted.
                        trackCallback.finishNow(isFinishActivity);
                        client.stopLocation();
                    }
                }
                // This runs after every callback, even a null location, so this call's client is
                // always stopped, and the shared fields are dropped if they still hold it.
                client.stopLocation();
                if (mlocationClient == client) {
                    mLocationOption = null;
                    mlocationClient = null;
                }

            }
        });
        // The listener is set before starting, so the first fix is not missed.
        client.startLocation();
    }

    //添加批量轨迹
    public void addTracks(final Context context, final boolean isFinishActivity, final String project_group_id,
                          final String module, final String module_ids, final AddTrackCallBack trackCallback) {
        if (mlocationClient == null) {
            initLocation(context);
        }
        final AMapLocationClient client = mlocationClient;
        //启动定位
        client.startLocation();
        //设置定位监听
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {

                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        //可在其中解析amapLocation获取相应内容。
                        loc_x = aMapLocation.getLatitude();
                        loc_y = aMapLocation.getLongitude();

                        addPaths(loc_x, loc_y, isFinishActivity, project_group_id, module, module_ids, context, trackCallback);

                    } else {
                        //定位失败
                        UtilLog.e("tag", "location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                        trackCallback.finishNow(isFinishActivity);
                    }
                }
                client.stopLocation();
            }
        });
    }

    private void addPath(double loc_x, double loc_y, final boolean isFinishActivity, String project_group_id,
                         String module, String module_id, String comment, final Context context, final AddTrackCallBack trackCallback) {
        // A 0,0 position counts as no fix. The caller finishes without a request or a progress
        // dialog.
        if (loc_x == 0 && loc_y == 0) {
            trackCallback.finishNow(isFinishActivity);
            return;
        }
        String url = ConstantUtils.addPathV2;
        final Dialog dialog = Util.createProgressDialog(context, "...");
        Util.showDialog(dialog, context);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The token comes from saved preferences and is sent as an empty header if none is stored.
        params.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));

        Map<String, String> map = new HashMap<>();
        map.put("project_group_id", project_group_id);
        map.put("location", loc_x + "," + loc_y);
        map.put("module", module);
        map.put("module_id", module_id);

        // The comment key is sent only when the text is non-empty.
        if (comment != null && !comment.isEmpty()) {
            map.put("comment", comment);
        }
        try {
            params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                UtilLog.e("tag", "返回的结果" + responseInfo.result);
                dialog.dismiss();

                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");

                    // errcode is compared as the string "200". Any other code shows the server's
                    // msg, and the caller finishes either way.
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, "添加轨迹成功");
                    } else {
                        ToastUtils.imgmsg(context, msg, false);
                    }
                    trackCallback.finishNow(isFinishActivity);


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On a network failure the dialog still closes and the caller still finishes.
                ToastUtils.imgmsg(context, "添加轨迹失败", false);
                dialog.dismiss();
                trackCallback.finishNow(isFinishActivity);
            }
        });

    }

    /**
     * Posts one location for several records at once. module_ids is sent as one string, and there
     * is no comment field.
     */
    private void addPaths(double loc_x, double loc_y, final boolean isFinishActivity, String project_group_id,
                          String module, String module_ids, final Context context, final AddTrackCallBack trackCallback) {
        if (loc_x == 0 && loc_y == 0) {
            trackCallback.finishNow(isFinishActivity);
            return;
        }
        String url = ConstantUtils.addPaths;
        final Dialog dialog = Util.createProgressDialog(context, "...");
        Util.showDialog(dialog, context);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));

        Map<String, String> map = new HashMap<>();
        map.put("project_group_id", project_group_id);
        map.put("location", loc_x + "," + loc_y);
        map.put("module", module);
        // The ids are passed through as given, with no splitting or checks here.
        map.put("module_ids", module_ids);
        try {
            params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        utils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                UtilLog.e("tag", "返回的结果" + responseInfo.result);
                dialog.dismiss();

                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");

                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, "添加轨迹成功");
                    } else {
                        ToastUtils.imgmsg(context, msg, false);
                    }
                    trackCallback.finishNow(isFinishActivity);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.imgmsg(context, "添加轨迹失败", false);
                dialog.dismiss();

                trackCallback.finishNow(isFinishActivity);
            }
        });

    }
}
