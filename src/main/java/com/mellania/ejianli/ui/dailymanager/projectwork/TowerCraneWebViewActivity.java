package com.mellania.ejianli.ui.dailymanager.projectwork;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.projectwork.view.MoreChosePop;
import com.mellania.ejianli.ui.dailymanager.towercrane.TowerCraneDetailActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleProgressView;

/**
 * Describe:塔吊监控详情界面
 */
public class TowerCraneWebViewActivity extends BaseActivity {
    private static final int UPDATE_DATA = 1;
    private ImageView iv_back, iv_alert_deal, iv_add_video;
    private String deviceSN, projectID, user_name, key, smart_device_id, end_time, start_time, charge_user_id, device_from;
    private WebView web_view;
    private TextView tv_title, tv_alert_deal;
    private CircleProgressView pb;
    private MoreChosePop chosePop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowMoreString = true;
        setViewLoad(R.layout.activity_tower_crane_web_view, R.id.rl_top, R.id.web_view);
        fetchIntent();
        bindView();
        setListener();
        tv_title.setText(deviceSN);
        // For device_from "4", the menu icon is always shown when a charge user exists; with none
        // (empty or "0") it falls back to the unit-type rule.
        if ("4".equals(device_from)) {
            if (TextUtils.isEmpty(charge_user_id) || "0".equals(charge_user_id)) {
                initRight();
            } else {
                iv_alert_deal.setVisibility(View.VISIBLE);
                tv_alert_deal.setVisibility(View.GONE);
            }
        } else {
            initRight();
        }
        getData();
    }

    /**
     * 按单位类型显示右上角按钮
     */
    private void initRight() {
        String unit_type = SpUtils.getInstance(context).getString("unit_type", "");
        // Unit types "2" and "3" get the popup menu icon; any other value, including an empty one,
        // gets the text button that goes straight to alert handling.
        if (unit_type.equals("3") || unit_type.equals("2")) {
            iv_alert_deal.setVisibility(View.VISIBLE);
            tv_alert_deal.setVisibility(View.GONE);
        } else {
            iv_alert_deal.setVisibility(View.GONE);
            tv_alert_deal.setVisibility(View.VISIBLE);
        }
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_alert_deal.setOnClickListener(this);
        iv_add_video.setOnClickListener(this);
        tv_alert_deal.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_alert_deal:
                // The popup is built once and reused; its callback reads charge_user_id when an
                // item is picked.
                if (chosePop == null) {
                    chosePop = new MoreChosePop(TowerCraneWebViewActivity.this) {
                        @Override
                        public void choseSucceed(int number) {
                            Intent intent;
                            // Item 0 goes to location setup when there is no charge user and to
                            // device details when there is one; any other item opens alert
                            // handling.
                            if (number == 0) {
                                dismiss();
                                //如果有了负责人显示更多
                                if (TextUtils.isEmpty(charge_user_id) || "0".equals(charge_user_id)) {
                                    intent = new Intent(TowerCraneWebViewActivity.this.context, LocationSetActivity.class);
                                    intent.putExtra("smart_device_id", smart_device_id);
                                    intent.putExtra("start_time", start_time);
                                    intent.putExtra("end_time", end_time);
                                    intent.putExtra("DeviceSN", deviceSN);
                                } else {
                                    intent = new Intent(TowerCraneWebViewActivity.this.context, TowerCraneDetailActivity.class);
                                    intent.putExtra("smart_device_id", smart_device_id);
                                }
                                startActivity(intent);
                            } else {
                                dismiss();
                                intent = new Intent(TowerCraneWebViewActivity.this.context, TowerAlertDealActivity.class);
                                intent.putExtra("smart_device_id", smart_device_id);
                                startActivity(intent);
                            }
                        }
                    };
                }
                //如果有了负责人显示更多
                if (!TextUtils.isEmpty(charge_user_id) && !"0".equals(charge_user_id)) {
                    // The first item's label changes only when a charge user exists, matching the
                    // branch in choseSucceed.
                    chosePop.getTv_location_set().setText("设备详情");
                }
                chosePop.showAsDropDown(iv_alert_deal, 0, 0);
                break;
            case R.id.iv_add_video:
                Intent intent = new Intent(context, TowerVideoShowActivity.class);
                intent.putExtra("smart_device_id", smart_device_id);
                startActivity(intent);
                break;
            case R.id.tv_alert_deal:
                Intent intent1 = new Intent(context, TowerAlertDealActivity.class);
                intent1.putExtra("smart_device_id", smart_device_id);
                startActivity(intent1);
                break;
        }
    }

    private void fetchIntent() {
        deviceSN = getIntent().getStringExtra("DeviceSN");
        smart_device_id = getIntent().getStringExtra("smart_device_id");
        projectID = getIntent().getStringExtra("ProjectID");
        user_name = getIntent().getStringExtra("user_name");
        key = getIntent().getStringExtra("key");
        end_time = getIntent().getStringExtra("end_time");
        start_time = getIntent().getStringExtra("start_time");
        charge_user_id = getIntent().getStringExtra("charge_user_id");
        device_from = getIntent().getStringExtra("device_from");
    }

    private void bindView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        web_view = (WebView) findViewById(R.id.web_view);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_alert_deal = (TextView) findViewById(R.id.tv_alert_deal);
        iv_alert_deal = (ImageView) findViewById(R.id.iv_alert_deal);
        iv_add_video = (ImageView) findViewById(R.id.iv_add_video);
    }

    private void getData() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from API 21. Compatibility mode lets this https page
            // load some http resources.
            web_view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // The key and user name are passed in the query string as given.
        String url = "https://towercrane.example/App_Flash/H5/towerCrane/towerCrane.html?" +
                "key=" + key + "&name=" + user_name + "&ProjectID=" + projectID + "&DeviceSN=" + deviceSN;
        // 不记录含key的完整地址
        UtilLog.e("TAG", "ProjectID=" + projectID + "&DeviceSN=" + deviceSN);
        WebSettings webSettings = web_view.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);// 提高渲染的优先级
        webSettings.setUseWideViewPort(true);// 将图片调整到适合WebView的大小
        webSettings.setSupportZoom(true);// 设置可以支持缩放
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);// 设置网页是否自动加载图片
        webSettings.setBlockNetworkLoads(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//默认的是NARROW_COLUMNS布局算法
        web_view.setVerticalScrollBarEnabled(false); //垂直不显示
        web_view.setHorizontalScrollBarEnabled(false);
        web_view.setVerticalScrollBarEnabled(false);
        // 自适应屏幕
        int mDensityDpi = 0;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mDensityDpi = dm.densityDpi;
        // Only exactly 240 dpi maps to FAR and 160 to MEDIUM; every other density gets CLOSE.
        if (mDensityDpi == 240) {
            web_view.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensityDpi == 160) {
            web_view.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else {
            web_view.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        }
        web_view.setWebViewClient(new WebViewClient() {//WebView监控
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so the page stays blank.
                handler.cancel();
            }
        });
        web_view.loadUrl(url);
    }
}
