package com.mellania.ejianli.ui.dailymanager.workordermanagement;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.TimePickerView;

/**
 * Collects the filters for work order analysis and opens the count or time analysis screen.
 * searchType "1" means by count and "2" means by time.
 */
public class OrderAnalysisSearchActivity extends BaseActivity {

    private LinearLayout ll_name;
    private String work_order_auth;
    private LinearLayout ll_all;
    private RelativeLayout rl_top;
    private ImageView iv_back;
    private ScrollView scroll_view;
    private TextView tv_order_count;
    private TextView tv_order_time;
    private LinearLayout ll_time;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private TextView tv_name;
    private TextView tv_reset;
    private TextView tv_search;
    private static final int SELECT_PERSON = 1;
    private String searchType = "1";
    private String start_time;
    private String end_time;
    private String user_id;
    private String user_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_analysis_search);

        fetchIntent();

        bindViews();

        setListener();
        tv_order_count.setSelected(true);
        tv_order_time.setSelected(false);
        // With work_order_auth "1" the person row is hidden. The search then always uses the
        // logged-in user's id and name from SpUtils, whatever was picked.
        if ("1".equals(work_order_auth)) {
            ll_name.setVisibility(View.GONE);
        } else {
            ll_name.setVisibility(View.VISIBLE);
        }
    }

    private void fetchIntent() {
        work_order_auth = SpUtils.getInstance(this).getString("work_order_auth", "");
    }

    private void bindViews() {
        ll_name = (LinearLayout) findViewById(R.id.ll_name);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        tv_order_count = (TextView) findViewById(R.id.tv_order_count);
        tv_order_time = (TextView) findViewById(R.id.tv_order_time);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_reset = (TextView) findViewById(R.id.tv_reset);
        tv_search = (TextView) findViewById(R.id.tv_search);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        tv_order_count.setOnClickListener(this);
        tv_order_time.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        tv_name.setOnClickListener(this);
        tv_reset.setOnClickListener(this);
        tv_search.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_order_count://按工单数量
                searchType = "1";
                tv_order_count.setSelected(true);
                tv_order_time.setSelected(false);
                break;
            case R.id.tv_order_time://按工单时间
                searchType = "2";
                tv_order_time.setSelected(true);
                tv_order_count.setSelected(false);
                break;
            case R.id.tv_start_time://开始时间
                showMonthTimePicker(1);
                break;
            case R.id.tv_end_time://结束时间
                showMonthTimePicker(2);
                break;
            case R.id.tv_name://选择人员
                Intent intent = new Intent(this, OrderSearchSelectPersonActivity.class);
                startActivityForResult(intent, SELECT_PERSON);
                break;
            case R.id.tv_reset://重置

                // Reset restores the same state onCreate sets up: count mode, with no dates and no
                // person.
                searchType = "1";
                tv_order_count.setSelected(true);
                tv_order_time.setSelected(false);
                start_time = "";
                end_time = "";
                user_id = "";
                user_name = "";
                tv_start_time.setText("");
                tv_end_time.setText("");

                tv_name.setText("");
                break;
            case R.id.tv_search:
                // start_time and end_time are timestamp strings from date2TimeStamp, or null or ""
                // when unset. The order check runs only when both are set, and equal dates pass.
                if (!TextUtils.isEmpty(start_time) && !TextUtils.isEmpty(end_time)) {
                    if (Long.parseLong(start_time) > Long.parseLong(end_time)) {
                        ToastUtils.shortgmsg(this, "结束时间必须大于开始时间！");
                        return;
                    }
                }
                if ("1".equals(searchType)) {//按工单数量
                    Intent intent_order = new Intent(this, OrderCountAnalysisActivity.class);
                    intent_order.putExtra("start_time", start_time);
                    intent_order.putExtra("end_time", end_time);
                    if ("1".equals(work_order_auth)) {
                        intent_order.putExtra("user_id", SpUtils.getInstance(this).getString("user_id", ""));
                        intent_order.putExtra("user_name", SpUtils.getInstance(this).getString("user_name", ""));
                    } else {
                        // Before any person is chosen, or after a reset, these go out as null or
                        // "".
                        intent_order.putExtra("user_id", user_id);
                        intent_order.putExtra("user_name", user_name);
                    }
                    startActivity(intent_order);

                } else {//按工单时间
                    Intent intent_time = new Intent(this, OrderTimeAnalysisActivity.class);
                    intent_time.putExtra("start_time", start_time);
                    intent_time.putExtra("end_time", end_time);
                    if ("1".equals(work_order_auth)) {
                        intent_time.putExtra("user_id", SpUtils.getInstance(this).getString("user_id", ""));
                        intent_time.putExtra("user_name", SpUtils.getInstance(this).getString("user_name", ""));
                    } else {
                        intent_time.putExtra("user_id", user_id);
                        intent_time.putExtra("user_name", user_name);
                    }
                    startActivity(intent_time);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Filled in by OrderSearchSelectPersonActivity via the "user_id" and "user_name" extras.
        if (requestCode == SELECT_PERSON && resultCode == RESULT_OK) {
            user_id = data.getStringExtra("user_id");
            user_name = data.getStringExtra("user_name");
            tv_name.setText(user_name);
        }
    }

    /**
     * 开始/结束时间
     */
    private void showMonthTimePicker(final int type) {

        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_show_time_picker, null);

        TimePickerView tpv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
        tpv_base.setPickerType(2);
        final String[] picked = {type == 1 ? start_time : end_time};
        final TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        final TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);

        tv_clear.setVisibility(View.VISIBLE);

        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String date) {

                // substring(0, 11) keeps exactly the "yyyy年MM月dd日" prefix: 4 + 1 + 2 + 1 + 2 +
                // 1 = 11 characters. The picker string must be at least that long.
                picked[0] = TimeTools.date2TimeStamp(date.substring(0, 11), "yyyy年MM月dd日") + "";
            }
        });
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (type == 1) {
                    start_time = "";
                    tv_start_time.setText("");
                } else {
                    end_time = "";
                    tv_end_time.setText("");
                }


                pw_timepicker.dismiss();
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    // An empty value means the picker was never moved, so submit falls back to
                    // today's date. This keeps the label and the stored timestamp in step.
                    if (!TextUtils.isEmpty(picked[0])) {
                        start_time = picked[0];
                        tv_start_time.setText(TimeTools.parseTime(start_time, TimeTools.ZI_YMD));
                    } else {
                        start_time = TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 11), "yyyy年MM月dd日") + "";
                        tv_start_time.setText(TimeTools.getCurTime().substring(0, 11));
                    }

                } else {
                    if (!TextUtils.isEmpty(picked[0])) {
                        end_time = picked[0];
                        tv_end_time.setText(TimeTools.parseTime(end_time, TimeTools.ZI_YMD));
                    } else {
                        end_time = TimeTools.date2TimeStamp(TimeTools.getCurTime().substring(0, 11), "yyyy年MM月dd日") + "";
                        tv_end_time.setText(TimeTools.getCurTime().substring(0, 11));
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

        // The screen is dimmed while the popup is shown, and onDismiss restores full alpha
        // whichever button closes it.
        Util.setScreenAlpha(this, 0.7f);
        pw_timepicker.setContentView(view);
        // A non-null background lets focusable and outside-touchable popups close on an outside
        // tap or back press on older platform versions.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);

        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_all, Gravity.BOTTOM | Gravity.CENTER, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(OrderAnalysisSearchActivity.this, 1f);
            }
        });
    }
}
