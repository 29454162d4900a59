package com.mellania.ejianli.ui.partypolicy;

import android.app.Dialog;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetpartyInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 党的方针政策里面的--》咨询信息   详情
 *
 */
public class PartyInfoDetailActivity extends BaseActivity {
    //根布局
    private LinearLayout ll_partyinfo_detail;
    //查看次数
    private TextView tv_view_num;
    //时间
    private TextView tv_time;
    //标题
    private TextView tv_title;
    private String party_info_id;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: fetchIntent must fill party_info_id and token before getData builds the
        // request, and bindViews must run before the response callback writes to the views.
        setViewTitleAndLoad(R.layout.activity_partyinfo_detail);
        fetchIntent();
        bindViews();
        initData();
        getData();
    }

    private void initData() {
        setBaseTitle("咨询详情");
    }

    private void getData() {
        // The id is appended as a path segment, e.g. base + "/" + "17". A missing extra becomes
        // the literal text "null" through string concatenation.
        String url = ConstantUtils.getpartyInfo + "/" + party_info_id;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", this.token);
        HttpUtils httpUtils = new HttpUtils();
        // Shown before sending and dismissed first in both callbacks, so neither outcome leaves it
        // on screen.
        final Dialog dialog = Util.createProgressDialog(context, "正在请求");
        dialog.show();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                dialog.dismiss();
                UtilLog.e("tag",error.toString());
                ToastUtils.shortgmsg(context,"网络异常,请检查网络");
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                UtilLog.e("tag",responseInfo.result.toString());
                JSONObject infos = null;
                try {
                    infos = new JSONObject(responseInfo.result);
                    String errcode = infos.getString("errcode");
                    String msg = infos.getString("msg");
                    if (msg!=null){
                        UtilLog.e("tag","msg"+msg);
                        // The "msg" field carries the detail object, which is parsed into
                        // GetpartyInfo.
                        GetpartyInfo getpartyInfo = JsonUtils.ToGson(msg, GetpartyInfo.class);
                        if (getpartyInfo!=null){
                            tv_title.setText(getpartyInfo.title);

                            // Without insert_time, tv_time keeps whatever the layout gives it.
                            if (getpartyInfo.insert_time!=null){
                                tv_time.setText(TimeTools.parseTime(getpartyInfo.insert_time, TimeTools.BAR_YMD));
                            }
                            // Appending "" makes a String, so setText never treats the number as a
                            // string resource id.
                            tv_view_num.setText(getpartyInfo.view_num+"");
                            //动态创建webView
                            WebView webview = new WebView(context);
                            // 加载HTML内容
                            webview.loadDataWithBaseURL(null, getpartyInfo.content, "text/html","UTF-8", null);
                            // 支持JavaScript
                            webview.getSettings().setJavaScriptEnabled(true);
                            webview.getSettings().setSupportZoom(true); // 设置可以支持缩放
                            webview.getSettings().setBuiltInZoomControls(true);// 设置出现缩放工具
                            // With the wide viewport off and SINGLE_COLUMN, the HTML is laid out
                            // to the screen width. Pinch zoom stays available, but the on-screen
                            // buttons are hidden.
                            webview.getSettings().setUseWideViewPort(false);
                            webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                            webview.getSettings().setDisplayZoomControls(false);
                            // A WebChromeClient is set so that page scripts get JavaScript dialogs
                            // such as alert.
                            webview.setWebChromeClient(new WebChromeClient());
                            ll_partyinfo_detail.addView(webview);
                        }else{
                            loadNoData();
                        }
                    }else{
                        loadNoData();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void bindViews() {
        ll_partyinfo_detail = (LinearLayout) findViewById(R.id.ll_partyinfo_detail);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_view_num = (TextView) findViewById(R.id.tv_view_num);

    }

    private void fetchIntent() {
        party_info_id = getIntent().getStringExtra("party_info_id");
        token = SpUtils.getInstance(context).get("token", null);
    }
}
