package com.mellania.ejianli.base.project.testblock;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.TimePickerView;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计查询
 */
public class StatisticalQuaryActivity extends BaseActivity {
    private String mToken;
    /**
     * These tell showTimePicker whether submit writes the start field or the end field.
     */
    private int START_TIME = 1;
    private int END_TIME = 2;
    private TextView mStartTime;
    private TextView mEndTime;
    /**
     * Written on every wheel change in either picker. Submit uses it once it is non-null, and
     * falls back to the current time only before the first change in the open picker.
     */
    private String newTime;
    private String startTime;
    private String endTime;

    private View mRootView;
    private String mProjectGroupId;
    private WebView web_view;
    private WebSettings settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_statistical_quary);
        initView();
        initData();
        bindListener();
    }

    private void bindListener() {
        findViewById(R.id.rl_quary).setOnClickListener(this);
        mStartTime.setOnClickListener(this);
        mEndTime.setOnClickListener(this);
    }

    private void initData() {
        // Kept once and changed again on every query in showWebView.
        settings = web_view.getSettings();
    }

    private void initView() {
        // If the preference is absent, concatenating with "" yields the text "null".
        mToken = "" + SpUtils.getInstance(context).get("token", null);
        mProjectGroupId = "" + SpUtils.getInstance(context).get("project_group_id", null);
        setBaseTitle("统计查询");
        mStartTime = (TextView) findViewById(R.id.tv_choose_start_time);
        mEndTime = (TextView) findViewById(R.id.tv_choose_end_time);
        mRootView = findViewById(R.id.rl_root);
        web_view = (WebView) findViewById(R.id.web_view);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_choose_start_time:// 选择开始时间
                showTimePicker(START_TIME);
                break;
            case R.id.tv_choose_end_time:// 选择结束时间
                showTimePicker(END_TIME);
                break;
            case R.id.rl_quary:// 查询
                // A start or end date that was never picked, or was cleared, enters the query as
                // the text "null".
                showWebView(ConstantUtils.getExpBlockStatisticsSearch+"?" + "start_time=" + startTime + "&"
                        + "end_time=" + endTime + "&" + "project_group_id=" + mProjectGroupId);

                break;

        }
    }

    //加载网页
    private void showWebView(String url) {
          //设置支持javascript脚本
        settings.setJavaScriptEnabled(true);
        Map<String, String> extraHeaders = new HashMap<String, String>();
        // The raw token from preferences goes only into the headers of this first page load.
        extraHeaders.put("Authorization", SpUtils.getInstance(context).get("token", null));
        web_view.loadUrl(url, extraHeaders);

        settings.setBuiltInZoomControls(true);//设置内置的缩放控件。若为false，则该WebView不可缩放
        settings.setSupportZoom(true);//支持缩放，默认为true。是下面那个的前提
        settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);//设置默认缩放方式为CLOSE
        settings.setUseWideViewPort(true);//使用宽视口
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
    }

    //选择时间弹出框
    private void showTimePicker(final int type) {
        newTime = null;
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置大小
        View view = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) view.findViewById(R.id.tpv_base);// 设置时间控件
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

            @Override
            public void getTime(String time) {
                // 数据格式化：
                newTime = TimeTools.createTime(time);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (type == START_TIME) {
                    if (newTime != null) {
                        mStartTime.setText(TimeTools.parseTime(newTime,
                                TimeTools.ZI_YMD));
                        startTime = newTime;
                    } else {
                        startTime = TimeTools.createTime(TimeTools.getCurTime());
                        mStartTime.setText(TimeTools.getCurTime().substring(0, 11));
                    }
                } else if (type == END_TIME) {
                    if (newTime != null) {
                        mEndTime.setText(TimeTools.parseTime(newTime,
                                TimeTools.ZI_YMD));
                        endTime = newTime;
                    } else {
                        endTime = TimeTools.createTime(TimeTools.getCurTime());
                        mEndTime.setText(TimeTools.getCurTime().substring(0, 11));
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
        tv_clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mStartTime.setText("");
                mEndTime.setText("");
                // Clear resets both bounds, whichever picker was opened.
                startTime = null;
                endTime = null;
                pw_timepicker.dismiss();
            }
        });
        // The dimming is undone in onDismiss, which runs for submit, cancel, clear and outside
        // taps alike.
        Util.setScreenAlpha(this, 0.7f);
        pw_timepicker.setContentView(view);
        // The PopupWindow is given a background drawable so that outside taps can dismiss it.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(mRootView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.setScreenAlpha(StatisticalQuaryActivity.this, 1f);
            }
        });
    }

}
