package com.mellania.ejianli.ui.dailymanager.projectwork;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mellania.R;
import com.mellania.ejianli.bean.TowerCraneDetailBean;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.towercrane.NewTowerCraneActivity;
import com.mellania.ejianli.ui.dailymanager.towercrane.TowerCraneAlarmTypeActivity;
import com.mellania.ejianli.ui.dailymanager.towercrane.TowerCraneModel;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe:南京塔吊监控详情界面
 */
public class TowerCraneWebForNanjingViewActivity extends BaseActivity {
    /**
     * Pool for the random code: 10 digits plus 26 lower and 26 upper letters gives 62 symbols,
     * each drawn with equal chance.
     */
    private static String CHARS = "1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private String smart_device_id;
    private WebView mWebView;
    private String mLoginId;
    private String mToken;
    private String deviceSN;
    private long mServerTime;
    private String mChargeuserId;
    private View mRecord;
    private String user_id;
    private TowerCraneDetailBean.SimpleInfoBean simpleInfoBean;
    private String device_from;
    private static final int UPDATE_DEVICE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowMoreString = true;
        setViewTitleAndLoad(R.layout.activity_tower_crane_web_for_nanjing_view);
        // Must run before bindView, which reads deviceSN and device_from to set the title and the
        // alarm button.
        fetchIntent();
        bindView();
        binglistener();
        // The page is loaded only after the server time arrives, so the signature uses the server
        // clock rather than the device clock.
        getTime();
    }

    private void binglistener() {
        findViewById(R.id.iv_add_video).setOnClickListener(this);
        findViewById(R.id.img_service_data).setOnClickListener(this);
        mRecord.setOnClickListener(this);
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        Intent intent = new Intent(this, NewTowerCraneActivity.class);
        intent.putExtra("simpleInfoBean", simpleInfoBean);
        startActivityForResult(intent, UPDATE_DEVICE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_add_video:
                Intent intent = new Intent(context, TowerVideoShowActivity.class);
                intent.putExtra("smart_device_id", smart_device_id);
                startActivity(intent);
                break;
            case R.id.img_service_data:
                Intent intent1 = new Intent(this, TowerCraneServiceDataActivity.class);
                intent1.putExtra("smart_device_id", smart_device_id);
                intent1.putExtra("device_sn", deviceSN);
                startActivity(intent1);
                break;
            case R.id.img_alarm:
                Intent intent2 = new Intent(this, TowerCraneAlarmTypeActivity.class);
                intent2.putExtra("smart_device_id", smart_device_id);
                intent2.putExtra("device_sn", deviceSN);
                startActivity(intent2);
                break;
        }
    }

    private void bindView() {
        mWebView = (WebView) findViewById(R.id.web_view);
        mRecord = findViewById(R.id.img_alarm);
        setBaseTitle(deviceSN==null?"":deviceSN);
        if (!TextUtils.isEmpty(device_from)) {
            // The alarm record button stays in its layout state unless device_from is non-empty.
            mRecord.setVisibility(View.VISIBLE);
        }
        getData();
    }

    private void fetchIntent() {
        smart_device_id = getIntent().getStringExtra("smart_device_id");
        mLoginId = SpUtils.getInstance(getApplicationContext()).get(("loginid"), null);
        mToken = SpUtils.getInstance(context).get("token", null);
        deviceSN = getIntent().getStringExtra("DeviceSN");
        user_id = SpUtils.getInstance(this).getString("user_id", "");
        device_from = getIntent().getStringExtra("device_from");

    }

    /**
     * This call and getTime both call loadStart and settle the load state on their own, so
     * whichever answers last decides what is shown.
     */
    private void getData() {
        loadStart();
        addXUtilThread(TowerCraneModel.getTowerCraneSimpleInfoV2(context, smart_device_id, new OnRequestListener<TowerCraneDetailBean>() {
            @Override
            public void onSuccess(TowerCraneDetailBean towerCraneDetailBean) {

                if (towerCraneDetailBean.simpleInfo != null) {
                    loadSuccess();
                    simpleInfoBean = towerCraneDetailBean.simpleInfo;
                    //只有责任人才显示编辑按钮
                    if (user_id.equals(simpleInfoBean.charge_user_id)) {
                        setRight1Text("编辑");
                    }
                } else {
                    loadNoData();
                }
            }

            @Override
            public void onError(String message) {
                ToastUtils.shortgmsg(TowerCraneWebForNanjingViewActivity.this.context, "" + message);
                loadNonet();
            }

            @Override
            public void onTimeOut(String url) {
            }
        }));
    }

    private void getTime() {
        String token = SpUtils.getInstance(context).get("token", null);
        loadStart();
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getTime, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject result = new JSONObject(responseInfo.result);
                    String errcode = result.getString("errcode");
                    String msg = result.getString("msg");
                    UtilLog.e("tag", msg);
                    if (Integer.parseInt(errcode) == 200) {
                        // msg is itself a JSON string; on success it holds the server time under
                        // "time".
                        JSONObject jsonObject = new JSONObject(msg);
                        loadSuccess();
                        mServerTime = jsonObject.getLong("time");
                        showWebView();
                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 展示webView
     */
    private void showWebView() {
        // A new 10-character code per load, so every page URL carries a fresh rCode and signature.
        String rCode = this.getRandomCode(10);
        String signature = this.getSignature(rCode, mServerTime, mLoginId);
        // replace removes every "api" in the host string, not only a leading one.
        String baseUrl = ConstantUtils.base_url_host.replace("api","") +
                "web/newClient/view/Elevator/getTowerCraneSimpleInfoV2.html";
        //域名+相对路径+参数
        String url = baseUrl +
                "?&keyId=" + mToken +
                "&ts=" + mServerTime +
                "&rCode=" + rCode +
                "&signature=" + signature +
                "&smart_device_id=" + smart_device_id + "";

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);//设置是否显示缩放按钮
        webSettings.setDisplayZoomControls(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);// 提高渲染的优先级
        webSettings.setUseWideViewPort(true);// 将图片调整到适合WebView的大小
        webSettings.setSupportZoom(true);// 设置可以支持缩放
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);// 设置网页是否自动加载图片
        webSettings.setBlockNetworkLoads(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//默认的是NARROW_COLUMNS布局算法
        mWebView.setVerticalScrollBarEnabled(false); //垂直不显示
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        // 自适应屏幕
        int mDensityDpi = 0;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mDensityDpi = dm.densityDpi;
        // Only exactly 240 dpi maps to FAR and 160 to MEDIUM; every other density, including 320
        // and 480, gets CLOSE.
        if (mDensityDpi == 240) {
            mWebView.getSettings().setDefaultZoom(ZoomDensity.FAR);
        } else if (mDensityDpi == 160) {
            mWebView.getSettings().setDefaultZoom(ZoomDensity.MEDIUM);
        } else {
            mWebView.getSettings().setDefaultZoom(ZoomDensity.CLOSE);
        }
        mWebView.setWebViewClient(new WebViewClient() {//WebView监控
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load and leaves the page blank, with no retry
                // or message.
                handler.cancel();
            }
        });
        mWebView.loadUrl(url);
    }

    /**
     * 获取随机数
     */
    private String getRandomCode(int number) {

        StringBuffer stringBuffer = new StringBuffer();
        int range = CHARS.length();
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < number; i++) {
            stringBuffer.append(CHARS.charAt(random.nextInt(range)));
        }
        return stringBuffer.toString();
    }

    /**
     * 获取签名
     */
    public String getSignature(String rCode, long ts, String loginid) {
        // Signs "rCode_ts_loginid"; for example rCode "a1b2c3d4e5", ts 12345 and loginid "u1" give
        // "a1b2c3d4e5_12345_u1". A null loginid is appended as the text "null".
        return this.encryptToSHA(new StringBuffer().append(rCode).append("_").append(ts).append("_").append(loginid).toString());
    }

    /**
     * 加密
     */
    public String encryptToSHA(String info) {
        byte[] digesta = null;
        try {
            MessageDigest alga = MessageDigest.getInstance("SHA-1");
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            alga.update(info.getBytes());
            // SHA-1 yields 20 bytes, which become a 40-character lowercase hex string.
            digesta = alga.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return byte2hex(digesta);
    }

    /**
     * 字节数组转换为十六进制字符串
     */
    public static String byte2hex(byte[] b) {
        String hs = "";
        String stmp = "";
        for (int n = 0; n < b.length; n++) {
            // Masking with 0xFF stops sign extension: byte -1 gives "ff" instead of "ffffffff".
            stmp = (Integer.toHexString(b[n] & 0XFF));
            if (stmp.length() == 1) {
                // Single digits are padded so each byte is two characters: 0x0A becomes "0a".
                hs = hs + "0" + stmp;
            } else {
                hs = hs + stmp;
            }
        }
        return hs;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UPDATE_DEVICE && resultCode == RESULT_OK) {
            // A deleted device passes RESULT_OK back to the caller and closes this screen, since
            // there is nothing left to show.
            boolean aBoolean = data.getBooleanExtra("delete", false);
            if(aBoolean){
                setResult(RESULT_OK, getIntent());
                finish();
                return;
            }
            String charge_user_id = data.getStringExtra("charge_user_id");
            // Hides the edit button when the device no longer has a charge user or has been given
            // to another user.
            if (TextUtils.isEmpty(charge_user_id) || !charge_user_id.equals(user_id)){
                setRight1Text("");
            }
            setResult(RESULT_OK, getIntent());
            //修改信息数据处理
            getTime();
        }
    }
}
