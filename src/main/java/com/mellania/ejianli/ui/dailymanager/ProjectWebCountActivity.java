package com.mellania.ejianli.ui.dailymanager;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectWebCountActivity extends BaseActivity {

    private ProgressBar pb_base_webview;
    private WebView web_view;
    private String url;

    private String project_group_id;
    private String name;
    private String mToken;
    private String mLoginId;//用户id
    private long mServerTime;//服务器时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_webview);

        fetchIntent();
        bindViews();
        initData();
        // Runs last because showWebView needs the token, login id and name from fetchIntent and
        // the views from bindViews.
        getTime();
    }

    private void initData() {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebSettings webSettings = web_view.getSettings();
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            setBaseTitle(name+"统计");
        }


    }

    private void bindViews() {
        pb_base_webview = (ProgressBar) findViewById(R.id.pb_base_webview);
        web_view = (WebView) findViewById(R.id.wv_base_webview);
    }

    private void fetchIntent() {
        project_group_id = getIntent().getStringExtra("project_group_id");
        name = getIntent().getStringExtra("name");

        mLoginId = SpUtils.getInstance(getApplicationContext()).get("loginid", null);
        mToken = SpUtils.getInstance(context).get("token", null);
    }

    /**
     * 获得当前服务器时间
     */
    private void getTime() {
        String token = SpUtils.getInstance(context).get("token", null);

        loadStart();

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getTime, params, new RequestCallBack<String>() {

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
            public void onSuccess(ResponseInfo<String> info) {

                try {
                    JSONObject jsonObject = new JSONObject(info.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", msg);
                    // On code 200, msg holds a nested JSON string with the server time under
                    // "time". On any other code, msg is shown as the error text.
                    if (Integer.parseInt(errcode) == 200) {
                        JSONObject json = new JSONObject(msg);
                        loadSuccess();
                        // The page loads only after the server time arrives, because ts and the
                        // signature are built from it.
                        mServerTime = json.getLong("time");

                        showWebView();
                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through web history before leaving the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && web_view.canGoBack()) {
            web_view.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLeftClick() {
        if (web_view.canGoBack()) {
            web_view.goBack();
        } else {
            super.onBackPressed();
            setResult(RESULT_OK);
            finish();
        }
    }

    private void showWebView() {
        // replace removes every occurrence of "api" in the host string, not only the first.
        String url1 = ConstantUtils.base_url_host.replace("api", "");
        String rCode = getRandomCode(10);
        String sign = getSignature(rCode, mServerTime, mLoginId);

        String url2 = url1 + "/web/newClient/view/Map/onePage.html";
        String enUrl = "";
        try {
            // The name is URL-encoded twice, so "%" signs from the first pass become "%25". For
            // example, 统 becomes "%E7%BB%9F" and then "%25E7%25BB%259F". The name must not be null
            // here.
            enUrl = URLEncoder.encode(
                    URLEncoder.encode(name, "UTF-8"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // ts and rCode must be the same values that went into sign, or the signature will not
        // match.
        url = url2 + "?&keyId=" + mToken + "&ts=" + mServerTime + "&rCode="
                + rCode + "&signature=" + sign + "&project_group_id=" + project_group_id + "&project_group_name=" + enUrl;

        WebSettings webSettings = web_view.getSettings();
        web_view.setVerticalScrollBarEnabled(false);
        web_view.setHorizontalScrollBarEnabled(false);
        web_view.setVerticalScrollBarEnabled(false);


        webSettings.setBuiltInZoomControls(true);//支持缩放

        //设置自适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true);
        web_view.setWebViewClient(new WebViewClient() {


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                // Returning false keeps link navigation inside this WebView.
                return false;
            }
        });

        web_view.loadUrl(url);
    }

    /**
     * 62 symbols, so each random char is one of 62 and a 10-char code has 62^10 possible values.
     */
    private static String CHARS = "1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private String getRandomCode(int size) {

        StringBuffer sbuffer = new StringBuffer();
        int range = CHARS.length();
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < size; i++) {
            int ran = random.nextInt(range);
            sbuffer.append(CHARS.charAt(ran));
        }
        return sbuffer.toString();
    }

    /**
     * Signs the string "rCode_ts_userId", for example "a1B2c3D4e5_1500000000_42". A null user id
     * is appended as the text "null".
     */
    public String getSignature(String rCode, long ts, String userId) {
        StringBuffer sbf = new StringBuffer();
        sbf.append(rCode);
        sbf.append("_");
        sbf.append(ts);
        sbf.append("_");
        sbf.append(userId);

        return encryptToSHA(sbf.toString());
    }

    /**
     * getBytes uses the platform default charset. If SHA-1 is unavailable, digesta stays null and
     * byte2hex throws.
     */
    public String encryptToSHA(String info) {
        byte[] digesta = null;
        try {
            // 得到一个SHA-1的消息摘要
            MessageDigest alga = MessageDigest.getInstance("SHA-1");
            // 添加要进行计算摘要的信息
            alga.update(info.getBytes());
            // 得到该摘要
            digesta = alga.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // 将摘要转为字符串
        return byte2hex(digesta);
    }

    /**
     * 将二进制转化为16进制字符串
     *
     * @param bytes 二进制字节数组
     * @return String
     */

    public static String byte2hex(byte[] bytes) {
        String hash = "";
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns negative bytes into 0..255, so -1 becomes "ff" rather than a
            // sign-extended value.
            String temp = Integer.toHexString(bytes[i] & 0xFF);
            // Single-digit values are zero-padded, so 0x0A becomes "0a". The 20 SHA-1 bytes always
            // give 40 hex chars.
            if (temp.length() == 1) {
                // 得到一位的进行补0操作
                hash += "0";
            }
            hash += temp;
        }
        return hash;

    }


}
