package com.mellania.ejianli.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mellania.R;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.TimePickerView;

/**
 * Search form for the task list. It returns result code 3 with only the filled-in criteria as
 * extras. Pressing back finishes without setting a result.
 */
public class EngineerSearchActivity extends Activity implements View.OnClickListener {
    @BindView(R.id.ll_base_left)
    LinearLayout llBaseLeft;
    @BindView(R.id.tv_base_title)
    TextView tvBaseTitle;
    @BindView(R.id.ll_top)
    RelativeLayout llTop;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tpv_expandtime_setup)
    TimePickerView tpvExpandtimeSetup;
    @BindView(R.id.edt_name)
    EditText edtName;
    @BindView(R.id.edt_task_name)
    EditText edtTaskName;
    @BindView(R.id.btn_submit_setup_change)
    Button btnSubmitSetupChange;
    @BindView(R.id.activity_engineer_search)
    LinearLayout activityEngineerSearch;
    /**
     * Whether the time picker is showing. Both time fields flip this single shared flag.
     */
    private boolean is_showt_ime;

    private String startTime;
    private String endTime;
    /**
     * Which field the picker writes to: 1 for start, 2 for end. It stays 0 until a field is
     * tapped, so picker changes made before that are ignored.
     */
    private int chooseTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engineer_search);
        ButterKnife.bind(this);
        setListener();
    }

    private void setListener() {
        llBaseLeft.setOnClickListener(this);
        tvStartTime.setOnClickListener(this);
        tvEndTime.setOnClickListener(this);
        btnSubmitSetupChange.setOnClickListener(this);

        tpvExpandtimeSetup.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String mTime) {
                // The picked value goes to whichever field was tapped last.
                if (chooseTime == 1) {
                    startTime = TimeTools.createTime(mTime);
                    // A null result from createTime leaves the field text unchanged and shows a
                    // toast instead.
                    if (startTime != null) {
                        tvStartTime.setText(TimeTools.parseTime(startTime, TimeTools.ZI_YMD));
                    } else {
                        ToastUtils.shortgmsg(EngineerSearchActivity.this, "未选择时间");
                    }
                } else if (chooseTime == 2) {
                    endTime = TimeTools.createTime(mTime);
                    if (endTime != null) {
                        tvEndTime.setText(TimeTools.parseTime(endTime, TimeTools.ZI_YMD));
                    } else {
                        ToastUtils.shortgmsg(EngineerSearchActivity.this, "未选择时间");
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_base_left:
                finish();
                break;
            case R.id.tv_start_time:
                // Visibility toggles on every tap, so tapping start and then end hides the picker
                // while switching the target to end.
                if (is_showt_ime) {
                    tpvExpandtimeSetup.setVisibility(View.GONE);
                } else {
                    tpvExpandtimeSetup.setVisibility(View.VISIBLE);
                }
                is_showt_ime = !is_showt_ime;
                tvStartTime.setSelected(true);
                tvEndTime.setSelected(false);
                chooseTime = 1;
                break;
            case R.id.tv_end_time:
                if (is_showt_ime) {
                    tpvExpandtimeSetup.setVisibility(View.GONE);
                } else {
                    tpvExpandtimeSetup.setVisibility(View.VISIBLE);
                }
                is_showt_ime = !is_showt_ime;
                tvStartTime.setSelected(false);
                tvEndTime.setSelected(true);
                chooseTime = 2;
                break;
            case R.id.btn_submit_setup_change:

                // At least one criterion is required. Text input is trimmed, so whitespace-only
                // entries count as empty.
                if (!TextUtils.isEmpty(startTime) || !TextUtils.isEmpty(endTime) || !TextUtils.isEmpty(edtName.getText().toString().trim()) || !TextUtils.isEmpty(edtTaskName.getText().toString().trim())) {
                    Intent intent = new Intent();
                    if (!TextUtils.isEmpty(startTime)) {
                        intent.putExtra("startTime", startTime);
                    }
                    if (!TextUtils.isEmpty(endTime)) {
                        intent.putExtra("endTime", endTime);
                    }
                    if (!TextUtils.isEmpty(edtName.getText().toString().trim())) {
                        intent.putExtra("edtName", edtName.getText().toString().trim());
                    }
                    if (!TextUtils.isEmpty(edtTaskName.getText().toString().trim())) {
                        intent.putExtra("taskName", edtTaskName.getText().toString().trim());
                    }
                    // The caller treats result code 3 as a search result. Any criterion left blank
                    // is absent from the extras, not empty.
                    setResult(3, intent);
                    finish();
                } else {
                    ToastUtils.shortgmsg(this, "至少输入一个搜索条件！");
                }

                break;
        }
    }
}
