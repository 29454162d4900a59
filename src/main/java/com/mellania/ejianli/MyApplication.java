/*
 * Sets up the app process in two stages: onCreate only records the static context and instance and
 * installs the toast style, while agreeInitData turns on the map privacy flags, builds the shared
 * location client, image loader and other SDKs, and then starts a chain of network calls. The
 * chain fetches a server time, makes a random code, and asks the config endpoint for the QQ,
 * WeChat and SMS keys one after another. Each step starts only when the one before it returns code
 * 200. All steps share the ts, rCode, tsTime and keyId fields.
 */
package com.mellania.ejianli;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.services.core.ServiceSettings;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.mellania.ejianli.baseinterface.AddTrackUtils;
import com.mellania.ejianli.ui.addcamera.YsSdkUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.DHYTCrashHandler;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.utils.ToastInterceptor;
import com.mellania.utils.ToastUtils;
import com.mellania.utils.style.ToastBlackStyle;
import com.iflytek.cloud.SpeechUtility;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mob.MobSDK;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pgyer.pgyersdk.PgyerSDKManager;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends Application {

    /**
     * Static copy of this Application, set in onCreate; it is null before onCreate runs.
     */
    public static Context applicationContext;
    private static MyApplication instance;

    /**
     * Null until agreeInitData runs; initImageLoader hands out this same object.
     */
    private static ImageLoader imageLoader;
    //声明mLocationOption对象
    private static AMapLocationClientOption mLocationOption = null;
    /**
     * Shared by initAMapLocationClient and agreeInitData, so whichever runs first creates the
     * client and the other reuses it.
     */
    private static AMapLocationClient mLocationClient = null;
    /**
     * Server time from getTime; its decimal text is sent as the ts header and its last 8 digits
     * are used in both the DES key id and the decryption of each reply.
     */
    private long ts;
    /**
     * Random code made once in initThirdKey; its first 8 characters go into keyId and its last 8
     * into decrypting every reply of the chain.
     */
    private String rCode;
    /**
     * Rewritten by each of initQQ, initWeChat and initSms before their request is queued;
     * getHeaders reads this field rather than a copy.
     */
    private String keyId;
    private String tsTime;
    private int count;
    /**
     * APP_KEY meta-data, later used as the app id of the SMS step.
     */
    private String appkey;
    private String qq_id;
    private String we_chat_id;

    @Override
    public void onCreate() {
        super.onCreate();
        this.applicationContext = this;
        instance = this;
        ToastUtils.setToastInterceptor(new ToastInterceptor() {
            @Override
            public boolean intercept(Toast toast, CharSequence text) {
                // When the base interceptor blocks the toast it is logged as empty, otherwise its
                // text is logged at debug level; the base result is returned unchanged, so
                // blocking behaves as before.
                boolean intercept = super.intercept(toast, text);
                if (intercept) {
                    UtilLog.e("Toast", "空 Toast");
                } else {
                    UtilLog.d("Toast", text.toString());
                }
                return intercept;
            }
        });
        //黑色toast
        ToastUtils.init(this, new ToastBlackStyle(this));
    }


    private void initX5() {
        QbSdk.PreInitCallback callback = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                //x5內核初始化完成的回调，为true表示x5内核加载成功
                Log.e("@@", "加载内核是否成功:" + arg0);
                // Stores whether the X5 core loaded under init_x5_web_state so other code can read
                // it later; onCoreInitFinished does nothing.
                SpUtils.getInstance(MyApplication.this.getApplicationContext()).save("init_x5_web_state", arg0);
            }

            @Override
            public void onCoreInitFinished() {
            }

        };
        //x5内核初始化接口
        QbSdk.initX5Environment(this, callback);
    }

    /**
     * Ignores its argument and returns the shared loader, which is null until agreeInitData has
     * run.
     */
    public static ImageLoader initImageLoader(Context context) {
        return imageLoader;
    }

    /**
     * Creates the client on first call with the Application as context; if the constructor throws,
     * the trace is printed, null is returned, and the next call tries again.
     */
    public static AMapLocationClient initAMapLocationClient() {
        if (mLocationClient == null) {
            try {
                mLocationClient = new AMapLocationClient(instance);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mLocationClient;
    }

    /**
     * Lazily creates the shared option object; agreeInitData may already have made it.
     */
    public static AMapLocationClientOption initAMapLocationClientOption() {
        if (mLocationOption == null) {
            mLocationOption = new AMapLocationClientOption();
        }
        return mLocationOption;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before onCreate, so classes in secondary dex files
        // can load on runtimes without native multidex.
        MultiDex.install(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Runs all SDK setup left out of onCreate; the map privacy flags are set first, before the
     * location client below is built.
     */
    public void agreeInitData() {
        //这个设置高德隐私声明
        ServiceSettings.updatePrivacyShow(this, true, true);
        ServiceSettings.updatePrivacyAgree(this, true);

        //初始化定位客户端
        if (mLocationClient == null) {
            try {
                mLocationClient = new AMapLocationClient(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mLocationOption == null) {
            mLocationOption = new AMapLocationClientOption();
        }
        // The loader is fetched if needed and initialised with the default configuration a few
        // lines down, after initX5 has been started.
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance();
        }
        //腾讯X5内核初始化
        initX5();
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
        imageLoader.init(config);

        DHYTHXSDKHelper
                .getInstance()
                .init(applicationContext);

        DHYTCrashHandler.getInstance().init(getApplicationContext());
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        AddTrackUtils.INSTANCE.initLocation(this);
        SpeechUtility.createUtility(MyApplication.this, "appid=" + "YOUR_IFLYTEK_APP_ID");

        //初始化友盟
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //使用空的VM策略
            StrictMode.VmPolicy.Builder localBuilder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(localBuilder.build());
            localBuilder.detectFileUriExposure();
        }

        YsSdkUtil.getInstance().initLib(this);
        initPgyerSDK(this);
        // Starts the asynchronous key chain last; nothing here waits for it to finish.
        getTime();
    }

    private void initPgyerSDK(MyApplication appContext) {
        new PgyerSDKManager.Init()
                .setContext(appContext) //设置上下文
                .start();
    }

    /**
     * 第三方配置——获取时间
     */
    public void getTime() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // Sends a GET to ConstantUtils.getTime; onStart adds nothing and onFailure is empty, so a
        // network failure ends the chain with no log.
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getTime, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", msg);
                    // Only errcode 200 goes on; msg is itself a JSON string whose time field is
                    // read as a long, e.g. a msg of {"time":1234567890} sets ts to 1234567890.
                    if (Integer.parseInt(errcode) == 200) {
                        //拿到返回的时间
                        JSONObject object = new JSONObject(msg);
                        ts = object.getLong("time");
                        //生成随机码
                        initThirdKey();
                    }
                } catch (JSONException e) {
                    // Only JSONException is caught here; on a parse failure the chain does not
                    // start.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * 初始化第三方接口
     */
    private void initThirdKey() {
        // Requests a 10-character code, which the later steps cut into two 8-character pieces.
        rCode = Util.getRandomCode(10);
        count = 0;
        //从manifest中获取key
        try {
            // APP_KEY and WE_CHAT_ID are read as strings, while QQ_ID goes through get plus an
            // empty string, so a numeric value becomes its decimal text and a missing one becomes
            // "null". Any exception here, including one thrown by initQQ, is swallowed and the
            // chain stops.
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            appkey = info.metaData.getString("APP_KEY");
            we_chat_id = info.metaData.getString("WE_CHAT_ID");
            qq_id = info.metaData.get("QQ_ID") + "";
            initQQ("qq", qq_id);
        } catch (Exception e) {

        }
    }

    /**
     * 初始化QQ分享、登录
     */
    private void initQQ(final String app, final String appid) {
         /* 加密的APP：mobSms（短信）
            qq（QQ分享、登录）
            wechat(微信分享、登录)*/
        tsTime = ts + "";
        // Worked example: ts 1234567890 gives tsTime "1234567890", whose last 8 characters are
        // "34567890"; an rCode of "abcdefghij" gives "abcdefgh" as the third argument. Both
        // strings must be at least 8 characters long or substring throws.
        keyId = Util.encryptDES(tsTime.substring(tsTime.length() - 8), appid, rCode.substring(0, 8));
        // Captured as final so getHeaders can send it; it depends on rCode, ts and the app tag.
        final String signature = Util.getSignature(rCode, ts, app);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("app", app);
        JSONObject object = new JSONObject(paramsMap);
        // Uses the Application instance as context for the request queue.
        RequestQueue queue = Volley.newRequestQueue(MyApplication.getInstance());

        JsonObjectRequest customerRequest = new JsonObjectRequest(Request.Method.POST, ConstantUtils.thirdConf, object,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        UtilLog.e("tag", "返回的结果" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            // Only an errcode of "200" goes on; msg holds a JSON string whose s
                            // field is decrypted with the last 8 characters of rCode and of tsTime
                            // (for "abcdefghij" that is "cdefghij"). The result becomes the QQ
                            // AppKey, and only then does the WeChat step start.
                            if ("200".equals(errcode)) {
                                JSONObject object1 = new JSONObject(msg);
                                String s = object1.getString("s");
                                initSDK(app, appid, Util.decryptDES(rCode.substring(rCode.length() - 8), s, tsTime.substring(tsTime.length() - 8)));
                                initWeChat("wechat", we_chat_id);
                            }
                        } catch (Exception e) {
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged, so the WeChat and SMS steps never run.
                UtilLog.e("TAG", "" + error);
            }

        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("ts", ts + "");
                map.put("rCode", rCode);
                map.put("keyId", keyId);
                map.put("signature", signature);
                map.put("Content-Type", "application/json");
                return map;
            }

        };
        queue.add(customerRequest);
    }

    /**
     * 初始化微信分享、登录
     */
    private void initWeChat(final String app, final String appid) {
        // Same scheme as initQQ with the WeChat id; tsTime and keyId are overwritten here, which
        // only happens after the QQ reply has been handled.
        tsTime = ts + "";
        keyId = Util.encryptDES(tsTime.substring(tsTime.length() - 8), appid, rCode.substring(0, 8));
        final String signature = Util.getSignature(rCode, ts, app);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("app", app);
        JSONObject object = new JSONObject(paramsMap);
        RequestQueue queue = Volley.newRequestQueue(MyApplication.getInstance());
        JsonObjectRequest customerRequest = new JsonObjectRequest(Request.Method.POST, ConstantUtils.thirdConf, object,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        UtilLog.e("tag", "返回的结果" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if ("200".equals(errcode)) {
                                JSONObject object1 = new JSONObject(msg);
                                String s = object1.getString("s");
                                // The decrypted value becomes the WeChat AppSecret, and the SMS
                                // step then starts with the APP_KEY meta-data as its id.
                                initSDK(app, appid, Util.decryptDES(rCode.substring(rCode.length() - 8), s, tsTime.substring(tsTime.length() - 8)));
                                initSms("mobSms", appkey);
                            }
                        } catch (Exception e) {
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                UtilLog.e("TAG", "" + error);
            }

        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("ts", ts + "");
                map.put("rCode", rCode);
                map.put("keyId", keyId);
                map.put("signature", signature);
                map.put("Content-Type", "application/json");
                return map;
            }

        };
        queue.add(customerRequest);
    }

    /**
     * 初始化短信
     */
    private void initSms(final String app, final String appid) {
        // Last step of the chain, with the same request and header scheme as the two before it.
        tsTime = ts + "";
        keyId = Util.encryptDES(tsTime.substring(tsTime.length() - 8), appid, rCode.substring(0, 8));
        final String signature = Util.getSignature(rCode, ts, app);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("app", app);
        JSONObject object = new JSONObject(paramsMap);
        RequestQueue queue = Volley.newRequestQueue(MyApplication.getInstance());
        JsonObjectRequest customerRequest = new JsonObjectRequest(Request.Method.POST, ConstantUtils.thirdConf, object,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        UtilLog.e("tag", "返回的结果" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if ("200".equals(errcode)) {
                                JSONObject object1 = new JSONObject(msg);
                                String s = object1.getString("s");
                                // No further step follows; a failed or non-200 reply leaves the
                                // SMS SDK uninitialised.
                                initSDK(app, appid, Util.decryptDES(rCode.substring(rCode.length() - 8), s, tsTime.substring(tsTime.length() - 8)));
                            }
                        } catch (Exception e) {
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                UtilLog.e("TAG", "" + error);
            }

        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("ts", ts + "");
                map.put("rCode", rCode);
                map.put("keyId", keyId);
                map.put("signature", signature);
                map.put("Content-Type", "application/json");
                return map;
            }

        };
        queue.add(customerRequest);
    }
    /**
     * 初始化第三方SDK（QQ、微信、短信）
     */
    private void initSDK(String app, String appid, String appkey) {
        // Chooses by the tag of the calling step: qq registers AppId and AppKey with the QQ
        // platform of ShareSDK, wechat registers AppId and AppSecret with the WeChat platform, and
        // mobSms passes both to MobSDK.init; any other tag does nothing.
        if ("qq".equals(app)) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("AppId", appid);
            hashMap.put("AppKey", appkey);
            hashMap.put("ShareByAppClient", true);
            hashMap.put("Enable", true);
            ShareSDK.setPlatformDevInfo(QQ.NAME, hashMap);
        } else if ("wechat".equals(app)) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("AppId", appid);
            hashMap.put("AppSecret", appkey);
            hashMap.put("Enable", true);
            ShareSDK.setPlatformDevInfo(Wechat.NAME, hashMap);
        } else if ("mobSms".equals(app)) {
            MobSDK.init(this, appid, appkey);
        }
    }
}
