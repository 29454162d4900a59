package com.mellania.ejianli.ui.leader;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.YdjjUnitResult;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.contract.activity.InvoicesListShowActivity;
import com.mellania.ejianli.ui.contract.entity.InvoiceEntity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 甲方的月度计价统计
 */
public class JiafangYdjjTongjiWebViewActivity extends BaseActivity {
    private LinearLayout ll_unit_name;
    private TextView tv_unit_name;
    private ImageView iv_arrow_right;
    private WebView wv;
    private ProgressBar pb;

    private String type;
    private String title;//标题
    private String url;

    /**
     * Request code for the unit picker; onActivityResult only acts on this code with RESULT_OK.
     */
    private final int TO_SELECT_UNIT = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowMoreString = false;
        setViewTitleAndLoad(R.layout.activity_jiafang_ydjj_tongji_webview);

        // fetchIntent must run before initDatas, because type goes into the statistics URL and
        // title is set at the end of initDatas.
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
    }

    private void bindViews() {
        ll_unit_name = (LinearLayout) findViewById(R.id.ll_unit_name);
        tv_unit_name = (TextView) findViewById(R.id.tv_unit_name);
        iv_arrow_right = (ImageView) findViewById(R.id.iv_arrow_right);
        pb = (ProgressBar) findViewById(R.id.pb);
        wv = (WebView) findViewById(R.id.wv);
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        type = intent.getStringExtra("type");
    }

    /**
     * Picks the unit shown in the statistics page. Unit type 3 is fixed to the login unit and has
     * no picker. Jiafang or unit type 2 uses the unit saved earlier, or else the first unit from
     * the server. Any other unit type leaves url null, loads no page and only sets the title.
     */
    private void initDatas() {
        //登录者的单位类型
        int unit_type = Util.parseInt(SpUtils.getInstance(context).getString("unit_type", ""));
        if (unit_type == 3) {
            final String unit_id = SpUtils.getInstance(context).getString("unit_id", "");
            final String unit_name = SpUtils.getInstance(context).getString("unit_name", "");
            tv_unit_name.setText(unit_name);
            // The arrow is hidden and no click listener is attached, so a type 3 user cannot
            // change units.
            iv_arrow_right.setVisibility(View.GONE);
            final String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
            url = ConstantUtils.getMonthlyPriceStatistic + "?project_group_id=" + project_group_id + "&type=" + type + "&unit_id=" + unit_id;
            initPage();

        } else if (Util.isCurrentUnitIsJiafang(context) || unit_type == 2) {//如果当前是在甲方下，或者单位类型为2
            iv_arrow_right.setVisibility(View.VISIBLE);
            String user_id = SpUtils.getInstance(context).getString("user_id", "");
            final String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
            // Without both ids the per-user, per-project-group preference key cannot be built, so
            // the server's unit list is used instead.
            if (StringUtil.isNullOrEmpty(user_id) || StringUtil.isNullOrEmpty(project_group_id)) {
                getDatas();
            } else {
                // The key is user_id + project_group_id + suffix, so each user keeps a separate
                // choice per project group. onActivityResult writes these same keys.
                String unit_id = SpUtils.getInstance(context).getString(user_id + project_group_id + "ydjj_unit_id", null);
                String unit_name = SpUtils.getInstance(context).getString(user_id + project_group_id + "ydjj_unit_name", null);
                if (!StringUtil.isNullOrEmpty(unit_id)) {
                    tv_unit_name.setText(unit_name);
                    url = ConstantUtils.getMonthlyPriceStatistic + "?project_group_id=" + project_group_id + "&type=" + type + "&unit_id=" + unit_id;
                    ll_unit_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, JiafangYdjjUnitList.class);
                            startActivityForResult(intent, TO_SELECT_UNIT);
                        }
                    });
                    initPage();
                } else {//如果本地没有保存单位信息 那么就使用默认的第一个单位
                    getDatas();
                }
            }

        }

        setBaseTitle(title);
    }

    /**
     * Fetches the unit list for the current project group and shows its first unit. That default
     * is never saved, so it is used again until the user picks a unit.
     */
    private void getDatas() {
        String token = SpUtils.getInstance(context).get("token", null);
        loadStart();
        final HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        final String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);

        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getMonthlyPriceUnits, params, new RequestCallBack<String>() {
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
                    JSONObject jo = new JSONObject(responseInfo.result);
                    String errcode = jo.getString("errcode");
                    String msg = jo.getString("msg");
                    UtilLog.e("tag", msg);
                    // The loading view is cleared before errcode is checked. A non-200 response
                    // then switches it to the no-network state.
                    loadSuccess();
                    if (Integer.parseInt(errcode) == 200) {
                        YdjjUnitResult s = JsonUtils.ToGson(msg, YdjjUnitResult.class);
                        if (s.units != null && s.units.size() > 0) {
                            // The picker is attached only when the server returned units. With an
                            // empty list there is nothing to choose from.
                            ll_unit_name.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, JiafangYdjjUnitList.class);
                                    startActivityForResult(intent, TO_SELECT_UNIT);
                                }
                            });
                            tv_unit_name.setText(s.units.get(0).unit_name);
                            iv_arrow_right.setVisibility(View.VISIBLE);
                            url = ConstantUtils.getMonthlyPriceStatistic + "?project_group_id=" + project_group_id + "&type=" + type + "&unit_id=" + s.units.get(0).unit_id;

                        } else {//如果返回的数据为空
                            String unit_id = SpUtils.getInstance(context).getString("unit_id", "");
                            String unit_name = SpUtils.getInstance(context).getString("unit_name", "");
                            tv_unit_name.setText(unit_name);
                            iv_arrow_right.setVisibility(View.GONE);
                            url = ConstantUtils.getMonthlyPriceStatistic + "?project_group_id=" + project_group_id + "&type=" + type + "&unit_id=" + unit_id;

                        }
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
     * Runs on every unit change, so the page reloads with the new unit_id. The token goes as the
     * Authorization header of this request.
     */
    private void initPage() {
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("Authorization", SpUtils.getInstance(context).get("token", null));

        wv.loadUrl(url, extraHeaders);

        webSettings.setBuiltInZoomControls(true);//设置使支持缩放
        webSettings.setSupportZoom(true);//启用支持zoom
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);//设置缩放

        webSettings.setUseWideViewPort(true);

        // Page scripts reach GInvoiceList under the name getInvoiceList, for example
        // getInvoiceList.postMessage(json).
        wv.addJavascriptInterface(new GInvoiceList(), "getInvoiceList");
    }

    private void bindListeners() {

        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (progress == 100) {
                    pb.setVisibility(View.GONE);
                } else {
                    // The bar is shown again only from INVISIBLE. After a load reaches 100 it is
                    // GONE, so later loads leave it hidden.
                    if (View.INVISIBLE == pb.getVisibility()) {
                        pb.setVisibility(View.VISIBLE);
                    }
                    pb.setProgress(progress);
                }
                super.onProgressChanged(view, progress);
            }
        });

        wv.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.endsWith("objc://")) {
                    finish();
                    ToastUtils.shortgmsg(context, "不能保存数据");
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked unit is saved under the same keys initDatas reads, so it is restored the next
        // time the screen opens for this user and project group.
        if (requestCode == TO_SELECT_UNIT && resultCode == RESULT_OK) {//当去选择单位的回调
            YdjjUnitResult.Unit unit = (YdjjUnitResult.Unit) data.getSerializableExtra("result");
            String user_id = SpUtils.getInstance(context).getString("user_id", "");
            String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
            SpUtils.getInstance(context).save(user_id + project_group_id + "ydjj_unit_id", unit.unit_id);
            SpUtils.getInstance(context).save(user_id + project_group_id + "ydjj_unit_name", unit.unit_name);
            tv_unit_name.setText(unit.unit_name);
            url = ConstantUtils.getMonthlyPriceStatistic + "?project_group_id=" + project_group_id + "&type=" + type + "&unit_id=" + unit.unit_id;

            initPage();
        }
    }

    /**
     * Called from page JavaScript on a WebView thread, not the UI thread. The JSON is turned into
     * an InvoiceEntity and passed to the invoice list screen.
     */
    public class GInvoiceList {
        @JavascriptInterface
        public void postMessage(String entityJson) {
            InvoiceEntity invoiceEntity = JsonUtils.ToGson(entityJson, InvoiceEntity.class);
            UtilLog.e("tag", "当前的id" + invoiceEntity.moduleId);
            Intent intent = new Intent(activity, InvoicesListShowActivity.class);
            intent.putExtra("InvoiceEntity", invoiceEntity);
            startActivity(intent);

        }
    }


}
