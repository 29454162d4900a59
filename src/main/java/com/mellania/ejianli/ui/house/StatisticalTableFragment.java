package com.mellania.ejianli.ui.house;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a project statistics web page. It fetches the server time first and loads the page only
 * after that reply succeeds.
 */
public class StatisticalTableFragment extends BaseFragment {

    private WebView wv;
    private View view;
    private ProgressBar pb;
    private String url;

    private String title;
    private boolean isAddToken = false;
    private long mServerTime;

    private String type;
    private String project_group_id;

    @Override
    public View initView() {
        view = createViewLoad(R.layout.base_webview, 0, R.id.wv_base_webview);
        fetchIntent();
        bindViews();
        bindListeners();
        // initDatas runs only from getTime's success path with errcode 200, so the WebView is
        // configured and loaded only then.
        getTime();
        return view;
    }







    private void fetchIntent() {

        project_group_id = SpUtils.getInstance(context).get("project_group_id", "");
        // The host must supply arguments containing a String "type". StatisticalReportActivity
        // passes "2".
        type = getArguments().getString("type");
    }

    private void bindViews() {
        pb = (ProgressBar) view.findViewById(R.id.pb_base_webview);
        wv = (WebView) view.findViewById(R.id.wv_base_webview);

    }

    private void getTime() {
        String token = (String) SpUtils.getInstance(context).get("token", null);
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        RequestCallBack<String> requestCallBack = new RequestCallBack<String>() {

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
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", msg);
                    // Here errcode is parsed as an int, and msg is a nested JSON string that holds
                    // "time".
                    if (Integer.parseInt(errcode) == 200) {
                        JSONObject jsonObject2 = new JSONObject(msg);
                        loadSuccess();
                        mServerTime = jsonObject2.getLong("time");
                        initDatas();

                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
        HttpHandler<String> httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getTime, requestParams, requestCallBack);
        addXUtilThread(httpHandler);
    }

    private void initDatas() {
        String token = (String) SpUtils.getInstance(context).get("token", null);
        // The leading "?&" gives an empty first query parameter, and type is fixed at 2. For
        // example, project_group_id "12" yields "...?&project_group_id=12&type=2".
        url = ConstantUtils.getExtraNoticeProjectStatics + "?&project_group_id=" + project_group_id + "&type=2" ;
        UtilLog.e("tag", "" + url);
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        Map<String, String> extraHeaders = new HashMap<String, String>();
        // The token comes from the stored preferences and is sent only as a header on this first
        // load.
        extraHeaders.put("Authorization", token);
        if (url != null) {
            wv.loadUrl(url, extraHeaders);
        }
        webSettings.setBuiltInZoomControls(true);
        // 设置可以支持缩放
        webSettings.setSupportZoom(true);
        // 设置默认的缩放大小
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        // 设置加载进来的页面自适应手机屏幕
        webSettings.setUseWideViewPort(true);
    }

    private void bindListeners() {
        wv.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden at 100. It reappears only if it is INVISIBLE, so once set to
                // GONE it stays hidden on later loads.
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
        wv.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.endsWith("objc://")) {
                    ToastUtils.shortgmsg(context, "不能保存数据");
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }

        });
    }


}
