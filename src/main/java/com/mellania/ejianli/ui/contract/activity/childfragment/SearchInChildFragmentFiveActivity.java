package com.mellania.ejianli.ui.contract.activity.childfragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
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
 * Collects search filters into a SearchBaseBean and returns it under "baseBean" with RESULT_OK.
 * The screen closes only when at least one filter is set.
 */
public class SearchInChildFragmentFiveActivity extends BaseActivity {


    private EditText et_name;
    private TextView tv_time_left;
    private TextView tv_time_right;
    private final  int START_TIME=1;
    private final int END_TIME=2;
    private String newTime;
    private TextView tv_search;
    private String date_left;
    private String date_right;
    private SearchBaseBean baseBean=new SearchBaseBean();
    private EditText et_money_left;
    private EditText et_money_right;
    private LinearLayout ll_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.search_in_child_fragment_five_activity);
        setBaseTitle("搜索");
        bindViews();
        bindListener();
    }

    private void bindListener() {
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Despite its name, noData becomes true as soon as any field is filled, and only
                // then is a result returned.
                boolean noData=false;
                if(!TextUtils.isEmpty(et_name.getText())){
                    // Each field is copied only when it is non-empty, so empty inputs leave the
                    // bean's field as it was. Text and amounts are sent as typed.
                    baseBean.name= et_name.getText().toString();
                    noData=true;
                }
                if(!TextUtils.isEmpty(date_left)){
                    baseBean.time_start= date_left;
                    noData=true;
                }
                if(!TextUtils.isEmpty(date_right)){
                    baseBean.time_end= date_right;
                    noData=true;
                }
                if(!TextUtils.isEmpty(et_money_left.getText())){
                    baseBean.money_start= et_money_left.getText().toString();
                    noData=true;
                }
                if(!TextUtils.isEmpty(et_money_right.getText())){
                    baseBean.money_end= et_money_right.getText().toString();
                    noData=true;
                }
                if(noData){
                    Intent intent=new Intent();
                    intent.putExtra("baseBean",baseBean);
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }else{
                    ToastUtils.shortgmsg(context,"搜索条件为空");
                }
            }
        });
        tv_time_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 3 is the only type the submit handler acts on.
                showTimeLoop(3,START_TIME);
            }
        });
        tv_time_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeLoop(3,END_TIME);
            }
        });
    }

    private void bindViews() {
        et_name= (EditText) findViewById(R.id.et_name);
        tv_time_left= (TextView) findViewById(R.id.tv_time_left);
        tv_time_right= (TextView) findViewById(R.id.tv_time_right);
        et_money_left= (EditText) findViewById(R.id.et_money_left);
        et_money_right= (EditText) findViewById(R.id.et_money_right);
        ll_search= (LinearLayout) findViewById(R.id.ll_search);
        tv_search= (TextView) findViewById(R.id.tv_search);
    }

    /**
     * This always returns "". The chosen time reaches the search only through date_left or
     * date_right. START_TIME fills the left field, and any other state fills the right one.
     */
    private String showTimeLoop( final int type, final int state) {
        final PopupWindow pw_timepicker = new PopupWindow(context);
        newTime = null;

        pw_timepicker.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView timePicker = (TimePickerView) view.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        timePicker.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                // newTime is a field shared by both pickers. It is cleared each time a picker
                // opens. The stored createTime value is what
                // is sent, and parseTime turns it back into BAR_YMD for display.
                newTime = TimeTools.createTime(time);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 3) {
                    // The current time is used only when nothing has been picked yet.
                    if (newTime == null) {
                        String defauletTime = TimeTools.getCurTime();
                        newTime = TimeTools.createTime(defauletTime);
                    }
                    if(state==START_TIME){
                        tv_time_left.setText(TimeTools.parseTime(newTime, TimeTools.BAR_YMD));
                        date_left =newTime;
                    }else{
                        tv_time_right.setText(TimeTools.parseTime(newTime, TimeTools.BAR_YMD));
                        date_right =newTime;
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
        // The screen is dimmed before the window shows. The dismiss listener restores it, and
        // submit, cancel and an outside tap all end in dismiss.
        Util.setScreenAlpha(this, 0.7f);// 设置屏幕透明度
        pw_timepicker.setContentView(view);
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());// 空白背景才能点击pw外部,让pw消失
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);// 窗体进出的动画效果
        // ll_search only anchors the window. The position comes from the gravity with zero
        // offsets.
        pw_timepicker.showAtLocation(ll_search, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);// 显示在底部
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                // 恢复屏幕透明度，1.0为完全不透明
                Util.setScreenAlpha(SearchInChildFragmentFiveActivity.this, 1);
            }
        });
        return "";
    }
}
