package com.mellania.ejianli.ui.jintai.fileview;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetUnitsByType;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.TimePickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Search form for files. Only the filters the user actually set are passed on to FileLookActivity.
 */
public class SearchFileActivity extends BaseActivity {

    private TextView tv_start_time;
    private TextView tv_end_time;
    private EditText et_unit_name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_search_file);
        fetchIntent();
        bindViews();
        bindListener();
        initData();
    }


    /**
     * STARTTIME and ENDTIME tell showTimePicker which field a submit writes to. TO_UNIT is the
     * request code for the unit picker.
     */
    private final int STARTTIME = 1;
    private final int ENDTIME = 2;
    private final int TO_UNIT = 3;

    /**
     * Only a successful unit-picker result is handled. The picker is opened in single mode, so
     * only the first returned unit is used and the list must hold at least one entry.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == TO_UNIT) {
            new ArrayList<>();
            List<GetUnitsByType.Unit> user = (List<GetUnitsByType.Unit>) data.getSerializableExtra("units");
            // unit_id is what gets sent with the search; the edit text only shows the name.
            unit_id = user.get(0).unit_id;
            et_unit_name.setText(user.get(0).name);
        }
    }


    private void initData() {

        setBaseTitle("搜索");
        setRight1Text("重置");
    }


    @Override
    public void onRight1Click() {
        super.onRight1Click();
        resetData();
    }


    /**
     * Clears both the stored filter values and the visible fields, so a following search sends
     * nothing but pagetype.
     */
    private void resetData() {

        startTime = null;
        endTime = null;
        node_id = null;
        unit_id = null;
        tv_start_time.setText(null);
        tv_end_time.setText(null);
        et_unit_name.setText(null);
        et_file_name.setText(null);
        et_key_desc.setText(null);

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_search:
                searchFile();
                break;
            case R.id.tv_start_time:
                showTimePicker(STARTTIME);
                break;
            case R.id.tv_end_time:
                showTimePicker(ENDTIME);
                break;
            case R.id.et_unit_name:
                Intent intent = new Intent(context, MyConstrctionUnitsActivity.class);
                intent.putExtra("type", "-1");
                intent.putExtra("isSingle", true);
                startActivityForResult(intent, TO_UNIT);
                break;
        }
    }

    /**
     * Extras are added only when set, so FileLookActivity sees a missing extra for an unused
     * filter rather than null or "". pagetype is always sent.
     */
    private void searchFile() {
        Intent intent = new Intent(context, FileLookActivity.class);
        if (startTime != null)
            intent.putExtra("startTime", startTime);
        if (endTime != null) {
            intent.putExtra("endTime", endTime);
        }
        if (!StringUtil.isNullOrEmpty(et_file_name.getText().toString())) {
            intent.putExtra("fileName", et_file_name.getText().toString());
        }

        if (!StringUtil.isNullOrEmpty(et_key_desc.getText().toString())) {
            intent.putExtra("summary", et_key_desc.getText().toString());
        }
        if (unit_id != null) {
            intent.putExtra("unit_id", unit_id);
        }

        intent.putExtra("pagetype", pagetype);

        startActivity(intent);
    }


    private String startTime;
    private String endTime;
    private String unit_id;

    private int pagetype;
    private String node_id;
    /**
     * type selects which of startTime or endTime a submit updates. The other field is left as it
     * was.
     */
    private void showTimePicker(final int type) {
        //弹出时间选择器
        temporary_time = TimeTools.createTime(TimeTools.getCurTime());
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View pop = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) pop.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) pop.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) pop.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) pop.findViewById(R.id.tv_clear);

        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                temporary_time = TimeTools.createTime(time);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == STARTTIME) {

                    // startTime keeps the raw value from TimeTools.createTime. Only the label is
                    // formatted as ZI_YMD.
                    if (temporary_time != null) {
                        startTime = temporary_time;
                        tv_start_time.setText(TimeTools.parseTime(startTime, TimeTools.ZI_YMD));
                    }

                } else if (type == ENDTIME) {
                    if (temporary_time != null) {
                        endTime = temporary_time;
                        tv_end_time.setText(TimeTools.parseTime(endTime, TimeTools.ZI_YMD));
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

        // Clear empties both start and end, whichever picker was opened.
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_start_time.setText("");
                tv_end_time.setText("");
                startTime = null;
                endTime = null;
                pw_timepicker.dismiss();
            }
        });
        // The screen is dimmed here and restored to 1f in the dismiss listener, so submit, cancel,
        // clear and outside taps all undo the dimming.
        Util.setScreenAlpha(SearchFileActivity.this, 0.7f);
        pw_timepicker.setContentView(pop);
        // PopupWindow needs a background drawable for outside touches to dismiss it on older
        // Android versions.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -20, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(SearchFileActivity.this, 1f);
            }
        });
    }


    /**
     * Holds the picker's latest value until submit copies it into startTime or endTime.
     */
    private String temporary_time = null;//临时时间


    private void bindListener() {

        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        et_unit_name.setOnClickListener(this);
    }

    private EditText et_file_name;
    private EditText et_key_desc;
    private TextView tv_search;
    private LinearLayout ll_content;


    private void bindViews() {
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        et_unit_name = (EditText) findViewById(R.id.et_unit_name);
        et_file_name = (EditText) findViewById(R.id.et_file_name);
        et_key_desc = (EditText) findViewById(R.id.et_key_desc);
        tv_search = (TextView) findViewById(R.id.tv_search);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
    }


    private void fetchIntent() {
        // pagetype defaults to 0 when the caller does not pass it.
        pagetype = getIntent().getIntExtra("pagetype", 0);
        node_id = getIntent().getStringExtra("node_id");
    }
}
