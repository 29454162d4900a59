package com.mellania.ejianli.ui.jlhl.jypx.sjjy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetUsersOfProjectGroupByUnit;
import com.mellania.ejianli.ui.BaseActivity;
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

import org.json.JSONObject;

/**
 * function: 统计报表页面
 */

public class StatisticalReportsActivity extends BaseActivity {


    /**
     * Request code for ChooseCompanyActivity. onActivityResult never checks it; it acts only on a
     * non-null result with RESULT_OK.
     */
    private static final int CHOOSE_COMPANY = 100;
    /**
     * Chosen in fetchIntent from the "fromPage" extra and left empty when that extra matches
     * neither known page. getInfo also compares it with disclosureStatistics to decide whether to
     * delay showing the HTML.
     */
    private String HTTP_URL = "";
    private LinearLayout mRootView;
    private TextView mCompanyName;
    private String mProjectGgroupId;
    private String mPageType;
    private String mUnitName,mUnitId;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_statistical_reports);
        setBaseTitle(getResources().getString(R.string.statistical_report));
        fetchIntent();
        initView();
        initData();
        bindListener();
        // For pageType "statisticalList", the unit is first resolved from the company list, and
        // getInfo runs only once a company is found. Otherwise the unit id read from preferences
        // is used directly.
        if (!TextUtils.isEmpty(mPageType) && mPageType.equals("statisticalList")) {
            getCompanyList();
        }else {
            getInfo();
        }
    }

    /**
     * Must run before initView and initData, which use the unit name read here. A title set here
     * replaces the generic one because it runs after setBaseTitle in onCreate.
     */
    private void fetchIntent() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String fromPage = extras.getString("fromPage");
            mPageType = extras.getString("pageType");
            if ("thirdeducation".equals(fromPage)) {
                //跳转来自于三级教育
                setBaseTitle(getResources().getString(R.string.title_tertiary_education));
                HTTP_URL = ConstantUtils.getThreeLevelEducationStatistics;

            }else if ("safetyreport".equals(fromPage)) {
                //跳转来自于专项信息报送
                setBaseTitle(getResources().getString(R.string.title_security_technology));
                HTTP_URL = ConstantUtils.disclosureStatistics;
            }
        }
        // Stays null when preferences hold no unit id, and is then sent to the server as it is.
        mUnitId = SpUtils.getInstance(this.getApplicationContext()).get("unit_id", null);
        mUnitName = SpUtils.getInstance(this.getApplicationContext()).get("unit_name", "");
    }

    private void initView() {
        mRootView = (LinearLayout) findViewById(R.id.ll_root);
        mCompanyName = (TextView) findViewById(R.id.tv_company_statistical_reports);
        mWebView = (WebView) findViewById(R.id.webView_company_statistical_reports);
        String unit_type = SpUtils.getInstance(context).getString("unit_type", "");
        int unittype = Integer.parseInt(unit_type);
        //设置公司名称显示隐藏  3是班组
        if (unittype==3) {
            mCompanyName.setVisibility(View.GONE);
        }
    }

    private void initData() {
        mProjectGgroupId = SpUtils.getInstance(this.getApplicationContext()).get("project_group_id", null);
        mCompanyName.setText(mUnitName == null ? "" : mUnitName);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setUseWideViewPort(true);//将图片调整到适合webView的大小
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        // Links clicked inside a report open in this same WebView instead of leaving the app;
        // returning true marks the load as handled here.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    private void bindListener() {
        mCompanyName.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_company_statistical_reports:
                //切换公司组织
                startActivityForResult(new Intent(StatisticalReportsActivity.this, ChooseCompanyActivity.class), CHOOSE_COMPANY);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result keeps the previous unit and the report already shown.
        if (data != null) {
            if (resultCode == RESULT_OK) {
                String companyName = data.getStringExtra("companyName");
                //组织id
                mUnitId = data.getStringExtra("companyId");
                mCompanyName.setText(companyName);
                // Reloads the report for the newly chosen unit under the same project group.
                getInfo();
            }
        }
    }

    /**
     * Requests the report HTML for the current project group and unit. A network failure switches
     * to the no-network state and leaves the WebView as it was.
     */
    private void getInfo() {
        loadStart();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(this.getApplicationContext()).get("token", null);
        params.addHeader("Authorization", token);
        HttpUtils httpUtils = new HttpUtils();
        params.addQueryStringParameter("project_group_id", mProjectGgroupId);
        params.addQueryStringParameter("unit_id", mUnitId);
        httpUtils.send(HttpRequest.HttpMethod.GET, HTTP_URL, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
            }

            @Override
            public void onSuccess(final ResponseInfo<String> response) {
                loadSuccess();
                // The placeholder shows first. For disclosure statistics the real HTML replaces it
                // after 500 ms; for any other endpoint it is replaced at once.
                mWebView.loadData("正在加载...", "text/html; charset=UTF-8", null);
                if (HTTP_URL.equals(ConstantUtils.disclosureStatistics)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.loadDataWithBaseURL(null, response.result, "text/html", "UTF-8", null);
                        }
                    }, 500);
                }else {
                    mWebView.loadDataWithBaseURL(null, response.result, "text/html", "UTF-8", null);
                }

            }
        });
    }

    /**
     * 获取组织列表
     */
    private void getCompanyList() {
        loadStart();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        params.addHeader("Authorization", token);
        HttpUtils utils = new HttpUtils();
        params.addQueryStringParameter("project_group_id", mProjectGgroupId);
        // Only unit kinds 2 and 3 are requested, and the loop below looks for type "2".
        params.addQueryStringParameter("unitKinds", "2,3");
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getUsersOfProjectGroupByUnitV2, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", "网络请求失败" + e + "--;r" + s);
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                UtilLog.e("tag1", responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        GetUsersOfProjectGroupByUnit unitJson = JsonUtils.ToGson(msg, GetUsersOfProjectGroupByUnit.class);
                        if (unitJson != null && unitJson.units != null) {
                            int size = unitJson.units.size();
                            // The first unit of type "2" wins, and return stops after a single
                            // getInfo call. If no unit matches, no report is requested and the
                            // page stays blank.
                            for (int i = 0; i < size; i++) {
                                GetUsersOfProjectGroupByUnit.Unit unit = unitJson.units.get(i);
                                if (unit.type.equals("2")) {
                                    //公司
                                    mUnitId = unit.unit_id;
                                    mCompanyName.setText(unit.name);
                                    getInfo();
                                    return;
                                }
                            }
                        }

                    } else {
                        // A non-200 errcode only shows a toast; loadSuccess has already cleared
                        // the loading state.
                        ToastUtils.shortgmsg(context, "没有查询到公司人员");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


}
