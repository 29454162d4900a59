package com.mellania.ejianli.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.mellania.R;
import com.mellania.ejianli.bean.DataHtmlUrlBean;
import com.mellania.ejianli.ui.dailymanager.DataCollectActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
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
 * 综合展示界面
 *
 */
public class ZonghezhanshiActivity extends BaseActivity {

    private WebView wv;
    private ProgressBar pb;

    /**
     * Sent as the Authorization header on both requests, and again as the keyId query parameter of
     * the page address.
     */
    private String token;
    private String project_group_id;
    /**
     * Stays empty until getDatas succeeds; initPage appends the query string to it.
     */
    private String url = "";
    private String login_id;
    private String urlAdress;
    /**
     * Read once per getTime call, and used for both the ts parameter and the signature so that the
     * two always match.
     */
    private long serverTime;

    /**
     * Holds the 62 characters that random codes are drawn from.
     */
    private static String CHARS = "1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * fetchIntent must run before getDatas because the requests need the token. bindViews must run
     * before bindListeners and initDatas, which dereference wv.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_zonghezhanshi);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        getDatas();
        browseRecordAdd("41");
    }

    private void bindViews() {
        pb = (ProgressBar) findViewById(R.id.pb_base_webview);
        wv = (WebView) findViewById(R.id.wv_base_webview);
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        token = intent.getStringExtra("token");
        project_group_id = intent.getStringExtra("project_group_id");
        login_id = intent.getStringExtra("login_id");
    }

    /**
     * 初始化数据
     */
    private void initDatas() {
        // Turns on JavaScript so the page can run and can call the bridge that initPage registers.
        setBaseTitle("综合展示");
        // 1.声明WebSettings子类对象
        WebSettings webSettings = wv.getSettings();
        // 2.如果访问的页面中有Javascript，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        // 5.设置支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        webSettings.setUseWideViewPort(true);
        setRight1Text("数据汇总");
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        startActivity(new Intent(context, DataCollectActivity.class));
    }

    /**
     * Restarts the whole chain from the first request, so a reload also fetches a fresh server
     * time and random code.
     */
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }

    /**
     * Cache expiry is set to zero so every call goes to the network. The reply is an envelope
     * whose errcode is numeric text and whose msg holds either an error text or a nested JSON
     * string carrying the url field.
     */
    private void getDatas() {
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams rp = new RequestParams();
        rp.addHeader("Authorization", token);
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getStatisticsMobileHtml, rp, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> t) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(t.result);
                    // code一般 200 是成功 其他是失败
                    String errcode = jsonObject.getString("errcode");
                    // msg 一般是失败说明问题 或者说成功中的json
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", msg);
                    // The code text is parsed to an int, so "200" passes and any other number
                    // shows msg as a toast.
                    if (Integer.parseInt(errcode) == 200) {
                        JSONObject jb = new JSONObject(msg);
                        url = jb.getString("url");
                        // 获取到地址后需要获取时间戳
                        loadSuccess();
                        // getTime is called only after url has been assigned, because initPage
                        // concatenates url.
                        getTime();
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
     * Uses the same envelope as getDatas, but the nested msg object must carry a numeric time
     * field.
     */
    private void getTime() {
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams rp = new RequestParams();
        httpUtils.configCurrentHttpCacheExpiry(0);
        rp.addHeader("Authorization", token);
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getTime, rp, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> t) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(t.result);
                    // code一般 200 是成功 其他是失败
                    String errcode = jsonObject.getString("errcode");
                    // msg 一般是失败说明问题 或者说成功中的json
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", msg);
                    if (Integer.parseInt(errcode) == 200) {
                        JSONObject jb = new JSONObject(msg);
                        loadSuccess();
                        // serverTime is assigned before initPage runs, because initPage reads it
                        // for the address.
                        serverTime = jb.getLong("time");
                        initPage();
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
     * 加载链接
     */
    private void initPage() {
        // unit_type falls back to an empty string, giving "&type=" with no value when it was never
        // stored.
        String type = SpUtils.getInstance(context).getString("unit_type", "");
        String randomCode = getRandomCode(10);
        // For example, with rCode a1B2c3D4e5, ts 1000 and login_id u7, the signature is the hex
        // SHA-1 of "a1B2c3D4e5_1000_u7". The values are appended without URL encoding.
        urlAdress = url + "?keyId=" + token +
                "&project_group_id=" + project_group_id+
                "&ts=" + serverTime +
                "&rCode=" + randomCode +
                "&signature=" + getSignature(randomCode, serverTime, login_id) +
                "&type=" + type;
        // 完整地址含token，只记录基础地址
        UtilLog.e("tag","当前的地址"+url);
        // Registered before loadUrl so the page being loaded can reach
        // window.appPushWebControllerWithConfigure.postMessage.
        wv.addJavascriptInterface(new NextObject(), "appPushWebControllerWithConfigure");
        // The load is posted to the UI thread, because a WebView must be driven from there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wv.loadUrl(urlAdress);
            }
        });
    }

    /**
     * 控件绑定事件
     */
    private void bindListeners() {
        // 7.设置WebChromeClient类
        wv.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is set to GONE. The visibility check below re-shows it only from
                // INVISIBLE, so a bar hidden by an earlier completed load stays hidden.
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);
                } else {
                    if (View.INVISIBLE == pb.getVisibility()) {
                        pb.setVisibility(View.VISIBLE);
                    }
                    pb.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        // 8.设置WebViewClient类
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A suffix match is used, so any URL ending in this marker works as a close
                // signal. Returning true stops the WebView from navigating to it.
                if (url.endsWith("objc://success")) {
                    //传递值
                    Intent data = new Intent();
                    setResult(Activity.RESULT_OK, data);
                    //关闭当前页面
                    finish();
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }
        });

    }

    /**
     * 生成随机数
     *
     * @param length 长度
     * @return 字符串
     */
    private String getRandomCode(int length) {
        // Draws each character independently and uniformly from CHARS. A length of 10 yields 10
        // characters, and a length of 0 yields an empty string.
        StringBuffer sb = new StringBuffer();
        int len = CHARS.length();
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(len)));
        }
        return sb.toString();
    }

    /**
     * 获取签名
     *
     * @return 签名
     */
    public  String getSignature(String randomCode,long time,String loginId) {
        // Joins the three values with underscores in a fixed order (code, time, login id).
        StringBuffer sb = new StringBuffer();
        sb.append(randomCode)
                .append("_")
                .append(time)
                .append("_")
                .append(loginId);
        return encryptToSHA(sb.toString());
    }

    /**
     * 字符串进行 SHA 加密
     *
     * @param info 待加密的字符串
     * @return 加密后的字符串
     */
    public String encryptToSHA(String info) {
        // getBytes uses the platform default charset. The 20-byte digest becomes 40 hex
        // characters.
        byte[] digesta = null;
        try {
            MessageDigest alga = MessageDigest.getInstance("SHA-1");
            alga.update(info.getBytes());
            digesta = alga.digest();
        } catch (NoSuchAlgorithmException nsae) {
            nsae.printStackTrace();
        }
        return byte2hex(digesta);
    }

    /**
     * 处理 SHA 加密后得到的字节数组
     *
     * @param b 字节数组
     * @return 十六进制字符串
     */
    public static String byte2hex(byte[] b) {
        String hs = "";
        String stmp = "";
        for (int n = 0; n < b.length; n++) {
            // Masking with 0xFF maps a negative byte into 0–255. For example, byte -1 becomes 255
            // and prints as "ff".
            stmp = Integer.toHexString(b[n] & 0XFF);
            // A single hex digit is left-padded with a zero so that every byte takes two
            // characters. For example, 10 gives "a", which becomes "0a".
            if (stmp.length() == 1) {
                hs = hs + "0" + stmp;
            } else {
                hs = hs + stmp;
            }
        }
        return hs;
    }

    /**
     * Exposed to page JavaScript. The WebView calls postMessage on its own bridge thread, not the
     * UI thread.
     */
    public class NextObject {
        @JavascriptInterface
        public void postMessage(String message) {
            //解析数据
            DataHtmlUrlBean dataHtmlUrlBean = JsonUtils.ToGson(message, DataHtmlUrlBean.class);
            Intent intent = new Intent(context, ComprehensiveDisplayMoreActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("dataHtmlUrlBean", dataHtmlUrlBean);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

}
