package com.mellania.ejianli.ui.workorder;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.TimePickerView;

import java.math.BigDecimal;

/**
 * Collects the start and end mileage, and the start and end times when sfgj is "2", then opens
 * MoBanChildDetailActivity to create the work order.
 */
public class XunHuanGXActivity extends BaseActivity{

    private LinearLayout ll_start_time;
    private TextView tv_start_time;
    private ImageView iv_start_time;
    private EditText et_start_1;
    private EditText et_start_2;
    private LinearLayout ll_end_time;
    private TextView tv_end_time;
    private ImageView iv_end_time;
    private EditText et_end_1;
    private EditText et_end_2;
    private String gxxhmbid;
    private String sfgj;
    private String expect_start_time;
    private String expect_end_time;
    private final int STARTTIME = 1;
    private final int ENDTIME = 2;
    private String jzdid;
    private String order_name;
    private String gxjc;
    private LinearLayout ll_content;
    private String newTime;
    private String cost_time;
    private final int ADDGONGDAN = 1;
    private boolean canlistener = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoadUnChenjinTitlleBar(R.layout.activity_xun_huan_gx);
        fecthIntent();
        bindViews();
        bindListener();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the detail page returns OK, this screen passes RESULT_OK back to its own caller and
        // closes, so both pages leave together.
        if(resultCode == RESULT_OK && requestCode==ADDGONGDAN){
            setResult(RESULT_OK,getIntent());
            finish();
        }
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // With sfgj "2" the time rows are shown, so both times are required. Otherwise only the
        // four mileage fields are checked.
        if(sfgj.equals("2")){
            if (!TextUtils.isEmpty(et_start_1.getText()) && !TextUtils.isEmpty(et_start_2.getText())
                    && !TextUtils.isEmpty(et_end_1.getText()) && !TextUtils.isEmpty(et_end_2.getText())
                    && expect_start_time != null && expect_end_time != null) {
                nextPager();
            } else {
                ToastUtils.shortgmsg(context, "里程和时间不能为空");
            }
        }else{
            if(TextUtils.isEmpty(et_start_1.getText())||TextUtils.isEmpty(et_start_2.getText())||TextUtils.isEmpty(et_end_1.getText())||TextUtils.isEmpty(et_end_2.getText())){
                ToastUtils.shortgmsg(context, "里程不能为空");
                return;
            }
            nextPager();
        }
    }

    /**
     * Each mileage is the km field times 1000 plus the metre field. For example, 12 and 345.6 give
     * 12345.6. It is sent as a string, and the order name gets the start value appended.
     */
    private void nextPager() {
        Intent  intent2  = new Intent(context, MoBanChildDetailActivity.class);
        intent2.putExtra("expect_start_time",expect_start_time);//开始时间
        intent2.putExtra("expect_end_time",expect_end_time);//结束时间
        intent2.putExtra("mileage_start",Float.parseFloat(et_start_1.getText().toString())*1000+Float.parseFloat(et_start_2.getText().toString())+"");//起始里程
        intent2.putExtra("mileage_end",Float.parseFloat(et_end_1.getText().toString())*1000+Float.parseFloat(et_end_2.getText().toString())+"");//结束里程
        intent2.putExtra("order_name",order_name.replace(" ","")+Util.subMileage(""+(Float.parseFloat(et_start_1.getText().toString())*1000+Float.parseFloat(et_start_2.getText().toString()))));//创建工单名称
        intent2.putExtra("jzdid",jzdid);
        intent2.putExtra("gxxhmbid",gxxhmbid);
        // The extra is read here as a string but sent on as an int, so sfgj must hold digits only.
        intent2.putExtra("sfgj",Integer.parseInt(sfgj));
        intent2.putExtra("mbmc",order_name);
        startActivityForResult(intent2,ADDGONGDAN);
    }

    private void initData() {
        setBaseTitle("里程和时间");
        setRight1Text("下一步");
        setTitleBackColor("#FFFFFF");
        setTilteTextColor("#5a5858");
        setImmersiveTitleBarGone();
        setLeftIcon(R.drawable.arrow_person1);
        setRight1TextColor("#4388e5");
        tv_start_time.setVisibility(View.INVISIBLE);
        tv_end_time.setVisibility(View.INVISIBLE);
        iv_start_time.setVisibility(View.VISIBLE);
        iv_end_time.setVisibility(View.VISIBLE);
        if(sfgj.equals("2")){
            ll_start_time.setVisibility(View.VISIBLE);
            ll_end_time.setVisibility(View.VISIBLE);
        }else if(sfgj.equals("1")){
            ll_start_time.setVisibility(View.GONE);
            ll_end_time.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_start_time:
                showTimePicker(STARTTIME);
                break;
            case R.id.tv_start_time:
                showTimePicker(STARTTIME);
                break;
            case R.id.iv_end_time:
                showTimePicker(ENDTIME);
                break;
            case R.id.tv_end_time:
                showTimePicker(ENDTIME);
                break;
        }
    }

    private void showTimePicker(final int type) {
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View contentView = View.inflate(context, R.layout.pw_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) contentView.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) contentView.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) contentView.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) contentView.findViewById(R.id.tv_clear);

        // The picker opens on the time already chosen for that row, or on the current time if none
        // is held.
        if (type == STARTTIME && expect_start_time != null) {
            newTime = expect_start_time;
        }else if(type==ENDTIME && expect_end_time!=null){
            newTime = expect_end_time;
        }else{
            newTime = TimeTools.createTime(TimeTools.getCurTime());
        }
        tpv_base.setTime(TimeTools.parseTime(newTime, TimeTools.ZI_YMD_HMS));
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                newTime = TimeTools.createTime(time);

            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == STARTTIME) {
                    if (newTime != null){
                        tv_start_time.setText(TimeTools.parseTime(newTime));
                        expect_start_time = newTime;
                    }else{
                        expect_start_time = TimeTools.createTime(TimeTools.getCurTime());
                        tv_start_time.setText(TimeTools.getCurTime());
                    }
                    tv_start_time.setVisibility(View.VISIBLE);
                    iv_start_time.setVisibility(View.GONE);
                    // Picking a start always recomputes and overwrites the end time. Both strings
                    // are parsed as longs and added, so the start time and cost_time must be digit
                    // strings in the same unit.
                    expect_end_time = Long.parseLong(expect_start_time)+Long.parseLong(cost_time)+"";
                    tv_end_time.setVisibility(View.VISIBLE);
                    iv_end_time.setVisibility(View.GONE);
                    tv_end_time.setText(TimeTools.parseTime(expect_end_time));
                } else if(type ==ENDTIME){
                    if (newTime != null){
                        tv_end_time.setText(TimeTools.parseTime(newTime));
                        expect_end_time = newTime;
                    }else{
                        expect_end_time = TimeTools.createTime(TimeTools.getCurTime());
                        tv_end_time.setText(TimeTools.getCurTime());
                    }
                    tv_end_time.setVisibility(View.VISIBLE);
                    iv_end_time.setVisibility(View.GONE);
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
        // Clear resets both rows, whichever picker was opened.
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_start_time.setText("");
                tv_end_time.setText("");
                expect_start_time = null;
                expect_end_time = null;
                pw_timepicker.dismiss();
            }
        });
        // The screen is dimmed while the popup shows, and the dismiss listener restores full alpha
        // however the popup closes.
        Util.setScreenAlpha(XunHuanGXActivity.this, 0.7f);
        pw_timepicker.setContentView(contentView);
        // Setting a background drawable lets outside touches and the back key dismiss the popup on
        // older Android versions.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(XunHuanGXActivity.this, 1f);
            }
        });
    }

    private void bindListener() {
        addLimit();
        iv_start_time.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        iv_end_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
    }

    private void bindViews() {
        ll_start_time = (LinearLayout) findViewById(R.id.ll_start_time);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        iv_start_time = (ImageView) findViewById(R.id.iv_start_time);
        et_start_1 = (EditText) findViewById(R.id.et_start_1);
        et_start_2 = (EditText) findViewById(R.id.et_start_2);
        ll_end_time = (LinearLayout) findViewById(R.id.ll_end_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        iv_end_time = (ImageView) findViewById(R.id.iv_end_time);
        et_end_1 = (EditText) findViewById(R.id.et_end_1);
        et_end_2 = (EditText) findViewById(R.id.et_end_2);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
    }

    private void fecthIntent() {
        Intent intent = getIntent();
        gxxhmbid = intent.getStringExtra("gxxhmbid");
        sfgj = intent.getStringExtra("sfgj");
        jzdid = intent.getStringExtra("jzdid");
        order_name = intent.getStringExtra("order_name");//创建工单模板name
        gxjc = intent.getStringExtra("gxjc");
        cost_time = intent.getStringExtra("cost_time");
    }

    /**
     * Limits the metre fields to three integer digits and one decimal digit, and fills the end
     * mileage from the start mileage plus gxjc.
     */
    public void addLimit(){
        et_end_2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // canlistener is cleared just before the start watchers write et_end_2. This skips
                // the limit once for that write and then re-arms it.
                if(canlistener){
                    // A lone leading "." is erased.
                    if(start == 0 &&s.toString().equals(".") && count == 1){
                        et_end_2.setText("");
                    }else if(s.length()>=4 && count!=0){
                        if(s.toString().contains(".")){
                            String[] split = s.toString().split("\\.");
                            if(split.length>=2){
                                if(split[1].length()>1){
                                    et_end_2.setText(s.subSequence(0,s.toString().length()-1));
                                    et_end_2.setSelection(s.toString().length()-1);
                                }
                            }
                        }else{
                            et_end_2.setText(s.subSequence(0,s.toString().length()-1));
                            et_end_2.setSelection(s.toString().length()-1);
                        }
                    }
                }else{
                    canlistener = true;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_start_2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // This applies the same input limit as et_end_2, but without the canlistener
                    // check, because nothing writes to this field from code.
                    if(start == 0 &&s.toString().equals(".") && count == 1){
                        et_start_2.setText("");
                    }else if(s.length()>=4 && count!=0){
                        if(s.toString().contains(".")){
                            String[] split = s.toString().split("\\.");
                            if(split.length>=2){
                                if(split[1].length()>1){
                                    et_start_2.setText(s.subSequence(0,s.toString().length()-1));
                                    et_start_2.setSelection(s.toString().length()-1);
                                }
                            }
                        }else{
                            et_start_2.setText(s.subSequence(0,s.toString().length()-1));
                            et_start_2.setSelection(s.toString().length()-1);
                        }
                    }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty fields count as 0, and gxjc must parse as a number. For example, 12 km +
                // 345.6 m + 50 gives 12395.6, which splits into 12 and 395.6.
                Double mile = add(TextUtils.isEmpty(et_start_1.getText())?0:Double.parseDouble(et_start_1.getText().toString())*1000,
                        TextUtils.isEmpty(et_start_2.getText())?0:Double.parseDouble(et_start_2.getText().toString()),
                        Double.parseDouble(gxjc));
                Double re_miles =0.0;
                // The int cast drops the fraction, which gives whole km for non-negative values.
                int miles = (int)(mile/1000);
                Double re_mile = sub(mile,mul(miles,1000));
                UtilLog.e("tag",mile+"--"+miles+"--"+re_mile+"--"+miles*1000+"--"+mul(miles,1000));
                canlistener = false;
                // Above 99999.9 only a toast is shown and the end fields keep their previous
                // values.
                if(mile>99999.9){
                    ToastUtils.shortgmsg(context,"里程数超限制");
                }else {
                    et_end_1.setText(miles+"");
                    et_end_2.setText(re_mile+"");
                }
            }
        });
        et_start_1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This is the same end-mileage calculation as the et_start_2 watcher, so both
                // start fields keep the end mileage in step.
                Double mile = add(TextUtils.isEmpty(et_start_1.getText())?0:Double.parseDouble(et_start_1.getText().toString())*1000,
                        TextUtils.isEmpty(et_start_2.getText())?0:Double.parseDouble(et_start_2.getText().toString()),
                        Double.parseDouble(gxjc));
                int miles = (int)(mile/1000);
                Double re_mile = sub(mile,mul(miles,1000));
                canlistener = false;
                if(mile>99999.9){
                    ToastUtils.shortgmsg(context,"里程数超限制");
                }else {
                    et_end_1.setText(miles+"");
                    et_end_2.setText(re_mile+"");
                }
            }
        });
    }

    //提供精确的加法运算
    public static double add(double v1,double v2,double v3){
        // Double.toString makes BigDecimal work on the shortest decimal form of each value rather
        // than its binary expansion. This keeps sums like 12000 + 345.6 from gaining a long binary
        // tail.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        BigDecimal b3 = new BigDecimal(Double.toString(v3));
        return b1.add(b2).add(b3).doubleValue();
    }
    //提供精确的乘法运算
    public static double mul(double v1,double v2){
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }
    //提供精确的减法运算
    public static double sub(double v1,double v2){
        // The subtraction that yields the metre remainder goes through the same decimal
        // conversion. It is converted back to double only at the end.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }
}
