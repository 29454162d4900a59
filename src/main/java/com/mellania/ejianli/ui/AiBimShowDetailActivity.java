package com.mellania.ejianli.ui;

import android.os.Build;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.bean.AiBimDetailBean;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * BIM图纸 图层
 */

public class AiBimShowDetailActivity extends BaseActivity {


    private String modelName;
    /**
     * Comes from the intent and may be null. It is passed to the page in sendParams after every
     * page load.
     */
    private String bim_component_id;
    private static final int GET_DATA = 1;
    private AiBimDetailBean aiBimDetailBean;
    private WebView web_view;
    private String url;
    private String dxy_bim_model_id;
    private String is_see;
    private String project_group_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_webview);

        fetchIntent();
        bindViews();
        setListener();
        initData();
        // Runs after initData, so the intent's modelName is shown until the server's model name
        // replaces it.
        getData();
    }

    private void bindViews() {
        web_view = (WebView) findViewById(R.id.wv_base_webview);
    }

    private void fetchIntent() {
        dxy_bim_model_id = getIntent().getStringExtra("dxy_bim_model_id");
        modelName = getIntent().getStringExtra("modelName");
        bim_component_id = getIntent().getStringExtra("bim_component_id");
        // getData reads its own local copy from preferences instead of this field.
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
    }

    private void initData() {
        setBaseTitle(modelName);

    }

    //获取数据
    private void getData() {
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String project_group_id = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id + "");
        // A missing model id is sent as the text "null".
        params.addQueryStringParameter("dxy_bim_model_id", dxy_bim_model_id + "");
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getModel, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
            }


            @Override
            public void onSuccess(ResponseInfo<String> result) {
                loadSuccess();
                UtilLog.e("tag", result.result);
                // 解析json
                try {
                    JSONObject obj = new JSONObject(result.result);
                    String errcode = obj.getString("errcode");
                    String msg = obj.getString("msg");
                    if (errcode.equals("200")) {
                        // On "200", msg holds the detail JSON that successData reads.
                        aiBimDetailBean = JsonUtils.ToGson(msg, AiBimDetailBean.class);
                        successData();
                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, msg + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void successData() {

        // Without bimModel nothing is loaded and the page stays blank. options is read without a
        // check, so it must be present whenever bimModel is.
        if (aiBimDetailBean.bimModel != null) {
            modelName = aiBimDetailBean.bimModel.model_name;
            setBaseTitle(aiBimDetailBean.bimModel.model_name);

            // 允许混合内容，使页面能加载http资源
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                web_view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            // Query values are joined without URL encoding. A value containing '&', '=' or '#'
            // would change the query the page receives.
            url = "http://203.0.113.1:9030/webRoot/web/newClient/wisdom.html?staticHost=" + aiBimDetailBean.options.staticHost
                    + "&serverHost=" + aiBimDetailBean.options.serverHost + "&taskId=" + aiBimDetailBean.bimModel.wl_task_id
                    + "&docid=" + aiBimDetailBean.bimModel.wl_task_root_path + "&tt=" + aiBimDetailBean.options.tt
                    + "&r=" + aiBimDetailBean.options.r+"&detail=1";

            UtilLog.e("tag", url);

            WebSettings webSettings = web_view.getSettings();
            webSettings.setJavaScriptEnabled(true); // 设置支持javascript脚本
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setBuiltInZoomControls(false);//隐藏缩放按钮
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);// 提高渲染的优先级
            webSettings.setSupportMultipleWindows(true);// 设置支持多窗体
            webSettings.setUseWideViewPort(true);
            webSettings.setSupportZoom(true); //缩放
            webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
            webSettings.setDomStorageEnabled(true); //开启dom
            webSettings.setBlockNetworkImage(false);// 解决图片不显示
            webSettings.setBlockNetworkLoads(false);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//支持内容重新布局 一共四种方式 默认的是NARROW_COLUMNS
            web_view.setVerticalScrollBarEnabled(false); //不显示垂直滚动
            web_view.setHorizontalScrollBarEnabled(false); //不显示水平滚动
            web_view.setVerticalScrollBarEnabled(false);

            web_view.setWebViewClient(new WebViewClient() {
                // Every navigation the page asks for is replaced by reloading the viewer URL, so
                // the WebView never leaves that page.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                  sendParams();
                }
            });

            // WebView methods must be called on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    web_view.loadUrl(url);
                }
            });

        }
    }

    @Override
    public void onRight2Click() {
        super.onRight2Click();

    }



    private void setListener() {

    }



    //页面加载完成后把构件id传给页面
    private void sendParams() {

        // Builds a one-key JSON object {"id": bim_component_id}. The page must define getQueryIds
        // to receive it. A single quote in the JSON would end the script's string literal early.
        Map<String, Object> map = new HashMap<>();
        map.put("id", bim_component_id);
        String params = JsonUtils.toJSonStr(map);
        String url = "javascript:getQueryIds('" + params + "')";
        web_view.loadUrl(url);
    }

}
