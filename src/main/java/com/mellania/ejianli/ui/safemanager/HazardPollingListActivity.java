package com.mellania.ejianli.ui.safemanager;

import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.TimePickerView;

import java.util.HashMap;
import java.util.Map;

public class HazardPollingListActivity extends BaseActivity {
    private ImageView iv_back;
    private WebView web_view;
    private WebSettings settings;

    private String start_time;
    private String end_time;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private TextView tv_search;
    private String selectTime;
    private ProgressBar pb;
    private TextView tv_title;
    private View view_top;
    private String type;
    private String today;
    private LinearLayout ll_all;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hazard_polling_list);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }

        // Must run before initData and getData, which both branch on type. A value of "2" selects
        // the environmental-factor title and URL.
        fetchIntent();

        // Views are bound before initData, because initData writes tv_end_time and tv_title and
        // reads web_view's settings.
        bindViews();
        setListener();

        // initData must come before getData: getData reads end_time, and showWebView uses the
        // settings object set here.
        initData();

        getData();
    }


    /**
     * 接收intent传递数据
     */
    private void fetchIntent() {
        type = getIntent().getStringExtra("type");

    }


    private void initData() {
        // The current time in seconds, as a string, which is the form TimeTools.parseTime is given
        // throughout this class.
        String currentTime = System.currentTimeMillis() / 1000 + "";


        String nowTime = TimeTools.parseTime(currentTime, TimeTools.ZI_YMD);
        // The end bound defaults to the last second of today, so the first query covers everything
        // up to now.
        end_time = TimeTools.createTime(nowTime + " 23:59:59");
        // Kept apart from end_time as the fixed upper limit for the end-date picker. end_time can
        // change later; this does not.
        today = TimeTools.createTime(nowTime + " 23:59:59");


        tv_end_time.setText(TimeTools.parseTime(end_time, TimeTools.ZI_YMD) + "");


        settings = web_view.getSettings();


        if ("2".equals(type)) {
            tv_title.setText("重要环境因素清单");
        }
    }


    /**
     * 绑定控件id
     */
    private void bindViews() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);

        iv_back = (ImageView) findViewById(R.id.iv_back);

        tv_start_time = (TextView) findViewById(R.id.tv_start_time);//开始时间
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);//结束时间
        tv_search = (TextView) findViewById(R.id.tv_search);//搜索

        web_view = (WebView) findViewById(R.id.web_view);

        pb = (ProgressBar) findViewById(R.id.pb);

        tv_title = (TextView) findViewById(R.id.tv_title);

        view_top = findViewById(R.id.view_top);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);

        }

    }


    /**
     * 绑定监听器
     */
    private void setListener() {
        iv_back.setOnClickListener(this);//返回
        tv_start_time.setOnClickListener(this);//开始时间
        tv_end_time.setOnClickListener(this);//结束时间
        tv_search.setOnClickListener(this);//搜索


        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                    // getData sets the bar INVISIBLE before each load. The first partial progress
                    // makes it VISIBLE, and 100 hides it as GONE until the next getData.
                    if (newProgress == 100) {
                        pb.setVisibility(View.GONE);//加载完网页进度条消失
                    } else {
                        if (View.INVISIBLE == pb.getVisibility()) {
                            pb.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                        }
                        pb.setProgress(newProgress);//设置进度值
                    }
                super.onProgressChanged(view, newProgress);
            }
        });

    }

    private void showWebView(String url) {
        settings.setJavaScriptEnabled(true);

        Map<String, String> extraHeaders = new HashMap<String, String>();

        // The saved token, read with a null default, is sent as the Authorization header.
        extraHeaders.put("Authorization", SpUtils.getInstance(context).get("token", null));


        web_view.loadUrl(url, extraHeaders);


        settings.setBuiltInZoomControls(true);//显示放大缩小
        settings.setSupportZoom(true);//可以缩放

        settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);//默认缩放比例（不是浮动）

        settings.setUseWideViewPort(true);//设置适应屏幕大小
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;

            case R.id.tv_start_time:
                showTimePicker(1);
                break;

            case R.id.tv_end_time:
                showTimePicker(2);

                break;

            case R.id.tv_search:
                //到服务网搜索
                UtilLog.e("tag", start_time + "");
                UtilLog.e("tag", end_time + "");
                // The order is only checked once a start date has been chosen. With no start date,
                // the query starts at 0 and any end date passes.
                if (!TextUtils.isEmpty(start_time)) {
                    // Both values are second-based strings from TimeTools.createTime, so they are
                    // compared as numbers.
                    if (Long.parseLong(start_time) > Long.parseLong(end_time)) {
                        ToastUtils.shortgmsg(context, "结束时间不能小于开始时间！");
                        return;
                    }
                }

                getData();

                break;
            default:
                break;

        }
    }

    private void getData() {
        pb.setVisibility(View.INVISIBLE);
        String url_view = null;

// Type "2" loads the environmental-factor form. Any other value, including none, loads the hazards
// form.
if("2".equals(type)){
    url_view = ConstantUtils.searchEnhazardsForm;
}else {
    url_view = ConstantUtils.searchHazardsForm;
}
        // Reset so a new load does not start from the previous page's progress.
        pb.setProgress(0);
        if (!TextUtils.isEmpty(start_time)) {
            String webUrl;
            webUrl = url_view + "?start_time=" + start_time + "&end_time=" + end_time;

            showWebView(webUrl);
        } else {
            String webUrl;
            // With no start date chosen, 0 is sent as the start, so the list has no lower time
            // bound.
            webUrl = url_view + "?start_time=" + 0 + "&end_time=" + end_time;

            showWebView(webUrl);
        }

    }

    /**
     * 显示自定义时间选择器
     *
     * @param type       1,开始时间，2,结束时间
     */
    private void showTimePicker(final int type) {
        // Inside this method, the parameter type (1 start, 2 end) hides the activity's type field.
        // selectTime is cleared so that confirming without scrolling falls back to today below.
        selectTime = "";

        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        View view = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                selectTime = TimeTools.createTime(time);

            }
        });


        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(selectTime)) {

                    if (type == 1) {
                        start_time = selectTime;
                        tv_start_time.setText(TimeTools.parseTime(start_time, TimeTools.ZI_YMD));
                    } else {
                        // An end date is widened to 23:59:59 of the picked day, so that day's
                        // records are included.
                        String nowTime = TimeTools.parseTime(selectTime, TimeTools.ZI_YMD);
                        selectTime = TimeTools.createTime(nowTime + " 23:59:59");
                        long currentLong = Long.parseLong(today);
                        long selectTimeLong = Long.parseLong(selectTime);
                        // A date after today is rejected with a toast. end_time keeps its old
                        // value, and the popup still closes.
                        if (currentLong < selectTimeLong) {
                            ToastUtils.shortgmsg(context, "结束时间不能超过今天！");
                        } else {
                            end_time = selectTime;
                            tv_end_time.setText(TimeTools.parseTime(end_time, TimeTools.ZI_YMD));
                        }
                    }
                } else {
                    // No change in the picker means today: 00:00:00 for a start date, 23:59:59 for
                    // an end date.
                    String currentTime = System.currentTimeMillis() / 1000 + "";
                    String nowTime = TimeTools.parseTime(currentTime, TimeTools.ZI_YMD);
                    if (type == 1) {
                        selectTime = TimeTools.createTime(nowTime + " 00:00:00");
                        start_time = selectTime;
                        tv_start_time.setText(TimeTools.parseTime(start_time, TimeTools.ZI_YMD));
                    } else {
                        selectTime = TimeTools.createTime(nowTime + " 23:59:59");

                        end_time = selectTime;
                        tv_end_time.setText(TimeTools.parseTime(end_time, TimeTools.ZI_YMD));
                    }

                }
                pw_timepicker.dismiss();

            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();

            }
        });
        // Dims the screen while the picker is open. The dismiss listener below restores full alpha
        // for both confirm and cancel.
        Util.setScreenAlpha(HazardPollingListActivity.this, 0.7f);

        pw_timepicker.setContentView(view);

        // A background drawable is set so that touches outside the popup can dismiss it.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());

        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);

        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -20, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.setScreenAlpha(HazardPollingListActivity.this, 1f);

            }
        });

    }

}
