package com.mellania.ejianli.ui.contract.activity.childfragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.contract.entity.SearchBaseBean;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.TimePickerView;

/**
 * Search form for a name and a date range. It returns a new SearchBaseBean under the
 * "SearchBaseBean" key, with only the filled fields set.
 */
public class SearchInChildFragmentTwoTabTwoActivity extends BaseActivity {

    private EditText et_name; //合同名称
    private TextView tv_time_left; //左边时间
    private TextView tv_time_right; //右边时间
    private LinearLayout ll_search;
    private TextView tv_search;
    private String newTime;
    private final int START_TIME = 1;
    private final int END_TIME = 2;
    private String date_left;
    private String date_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.search_in_child_fragment_two_tab_two_activity);
        setBaseTitle("搜索");
        bindViews();
        bindListener();
    }

    private void bindListener() {
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh bean on each tap, so nothing from an earlier attempt is carried over.
                SearchBaseBean bean = new SearchBaseBean();
                boolean hasDate = false;
                if (!TextUtils.isEmpty(et_name.getText())) {
                    hasDate = true;
                    bean.name = et_name.getText().toString();
                }
                // The check reads the shown text, but the bean gets date_left. That is the value
                // kept by the picker, not the BAR_YMD display text.
                if (!TextUtils.isEmpty(tv_time_left.getText())) {
                    hasDate = true;
                    bean.time_start = date_left;
                }
                if (!TextUtils.isEmpty(tv_time_right.getText())) {
                    hasDate = true;
                    bean.time_end = date_right;
                }
                if (hasDate) {
                    Intent intent = new Intent();
                    intent.putExtra("SearchBaseBean", bean);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtils.shortgmsg(context, "请输入至少一条查询条件");
                }
            }
        });

        tv_time_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 3 is the only type the picker's confirm button acts on. START_TIME or END_TIME
                // picks which side gets filled.
                showTimeLoop(3, START_TIME);
            }
        });
        tv_time_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimeLoop(3, END_TIME);
            }
        });
    }

    private void bindViews() {
        et_name = (EditText) findViewById(R.id.et_name);
        tv_time_left = (TextView) findViewById(R.id.tv_time_left);
        tv_time_right = (TextView) findViewById(R.id.tv_time_right);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
    }

    //时间选择器弹窗
    private String showTimeLoop(final int type, final int state) {
        newTime = null;


        // Opens a bottom picker over the dimmed screen. Confirm writes the picked time to one
        // side; cancel or a tap outside just closes it.
        PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        View view = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);

        //获取时间
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                newTime = TimeTools.createTime(time);
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 3) {
                    // newTime is shared by both sides and cleared each time a picker opens, so
                    // confirming without scrolling falls back to the current time.
                    if (newTime == null && newTime == null) {
                        newTime = TimeTools.getCurTime();
                        newTime = TimeTools.createTime(newTime);
                    }
                    if (state == START_TIME) {
                        tv_time_left.setText(TimeTools.parseTime(newTime, TimeTools.BAR_YMD));
                        date_left = newTime;
                    } else {
                        tv_time_right.setText(TimeTools.parseTime(newTime, TimeTools.BAR_YMD));
                        date_right = newTime;
                    }
                }
                pw_timepicker.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw_timepicker.dismiss();
            }
        });
        // Dimmed before showing. onDismiss restores full alpha, and submit, cancel and outside
        // taps all end in dismiss.
        Util.setScreenAlpha(this, 0.7f);
        pw_timepicker.setContentView(view);
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);// 取得焦点
        //注意  要是点击外部空白处弹框消息  那么必须给弹框设置一个背景色  不然是不起作用的
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_search, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(SearchInChildFragmentTwoTabTwoActivity.this, 1.0f);
            }
        });
        return "";
    }
}
