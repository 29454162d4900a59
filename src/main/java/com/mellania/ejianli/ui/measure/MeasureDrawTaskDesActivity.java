package com.mellania.ejianli.ui.measure;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.MarkTasks;
import com.mellania.ejianli.bean.MeasureProjectResult;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;

public class MeasureDrawTaskDesActivity extends BaseActivity {


    private EditText et_task_name;
    private EditText et_standard_value;
    private EditText et_error_left;
    private EditText et_error_right;
    private EditText et_units;
    private EditText et_min_measure_qushu;
    private EditText et_min_measure_point;
    private EditText et_remark;
    private ProgressBar pb;
    private MarkTasks.MarkTask task;
    private MeasureProjectResult.Unit unit;
    private int position;
    private boolean isEdit;
    private String finishTime;
    private final int TO_SELECT_UNIT = 0;
    private final int TO_SELECT_ZHUZEREN = 1;
    private final int TO_SELECT_XIEZHUREN = 2;
    private LinearLayout ll_design_value;
    private LinearLayout ll_wucha;
    private TextView tv_remark_tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews looks up the views by id.
        setViewTitleAndLoad(R.layout.measure_task_assign);
        // The intent must be read first: the watchers bound next and initDatas both dereference
        // task, so a missing "task" extra fails with a NullPointerException.
        fetchIntent();
        bindViews();
        bindListeners();
        // initDatas runs after bindListeners, so each setText call there fires its watcher and
        // rewrites the matching task field with the trimmed field text.
        initDatas();


    }


    /**
     * isEdit defaults to false, which opens the screen read-only.
     */
    private void fetchIntent() {
        Intent intent = getIntent();
        task = (MarkTasks.MarkTask) intent.getSerializableExtra("task");
        isEdit = intent.getBooleanExtra("isEdit", false);
        position = intent.getIntExtra("position", 0);
    }

    private void bindViews() {
        et_task_name = (EditText) findViewById(R.id.et_task_name_measure_task_assign);
        et_standard_value = (EditText) findViewById(R.id.et_standard_value_measure_task_assign);
        et_error_left = (EditText) findViewById(R.id.et_error_left_measure_task_assign);
        et_error_right = (EditText) findViewById(R.id.et_error_right_measure_task_assign);
        et_units = (EditText) findViewById(R.id.et_units_measure_task_assign);
        et_min_measure_qushu = (EditText) findViewById(R.id.et_min_measure_qushu_measure_task_assign);
        et_min_measure_point = (EditText) findViewById(R.id.et_min_measure_point_measure_task_assign);
        et_remark = (EditText) findViewById(R.id.et_remark_measure_point_measure_task_assign);
        pb = (ProgressBar) findViewById(R.id.pb_measure_task_assign);
        tv_remark_tag = (TextView) findViewById(R.id.tv_remark_tag_measure_point_measure_task_assign);
        ll_design_value = (LinearLayout) findViewById(R.id.ll_design_value);
        ll_wucha = (LinearLayout) findViewById(R.id.ll_wucha);
    }

    private void bindListeners() {
        et_task_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each watcher mirrors its field into task on every edit, so task always holds the
                // current on-screen values when saving.
                task.name = (et_task_name.getText().toString().trim());
            }
        });

        et_standard_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                task.design_value = (et_standard_value.getText().toString().trim());
            }
        });

        et_error_left.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                task.deviate_left = (et_error_left.getText().toString().trim());
            }
        });

        et_error_right.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                task.deviate_right = (et_error_right.getText().toString().trim());
            }
        });

        et_units.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                task.unit = (et_units.getText().toString().trim());
            }
        });

        et_min_measure_qushu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                task.area_num = (et_min_measure_qushu.getText().toString().trim());
            }
        });

        et_min_measure_point.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                task.spot_num = (et_min_measure_point.getText().toString().trim());
            }
        });

        et_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The remark is stored untrimmed, unlike every other field, so leading and
                // trailing spaces are kept.
                task.assign_comment = (et_remark.getText().toString());
            }
        });
    }


    /**
     * The edited task is only returned to the caller when every check passes. position is echoed
     * back unchanged, defaulting to 0 when the intent had none.
     */
    @Override
    public void onRight1Click() {
        super.onRight1Click();
        if (checkLegal()) {
            Intent intent = new Intent();
            intent.putExtra("task", task);
            intent.putExtra("position", position);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * This returns false at the first failing rule after showing a toast for that rule only. The
     * name is checked first, then the formula-specific fields, then the unit, then the counts.
     */
    private boolean checkLegal() {
        if (StringUtil.isNullOrEmpty(task.name)) {
            ToastUtils.shortgmsg(context, "任务名称不为为空");
            return false;
        }

        // Each formula requires the same fields that initDatas shows for it. For example, formula
        // 2 shows both the design value and the deviation rows, so it requires design_value,
        // deviate_left and deviate_right. A formula outside 1–5 skips these field checks.
        if ("1".equals(task.formula)) {
            if (StringUtil.isNullOrEmpty(task.deviate_left)) {
                ToastUtils.shortgmsg(context, "左误差不能为空");
                return false;
            }
            if (StringUtil.isNullOrEmpty(task.deviate_right)) {
                ToastUtils.shortgmsg(context, "右误差不能为空");
                return false;
            }

        } else if ("2".equals(task.formula)) {
            if (StringUtil.isNullOrEmpty(task.design_value)) {
                ToastUtils.shortgmsg(context, "设计值不能为空");
                return false;
            }
            if (StringUtil.isNullOrEmpty(task.deviate_left)) {
                ToastUtils.shortgmsg(context, "左误差不能为空");
                return false;
            }
            if (StringUtil.isNullOrEmpty(task.deviate_right)) {
                ToastUtils.shortgmsg(context, "右误差不能为空");
                return false;
            }
        } else if ("3".equals(task.formula)) {
            if (StringUtil.isNullOrEmpty(task.deviate_left)) {
                ToastUtils.shortgmsg(context, "左误差不能为空");
                return false;
            }
            if (StringUtil.isNullOrEmpty(task.deviate_right)) {
                ToastUtils.shortgmsg(context, "右误差不能为空");
                return false;
            }
        } else if ("4".equals(task.formula)) {
            // Formula 4 needs neither a design value nor deviations
        } else if ("5".equals(task.formula)) {
            if (StringUtil.isNullOrEmpty(task.design_value)) {
                ToastUtils.shortgmsg(context, "请输入设计值");
                return false;
            }
        }

        if (StringUtil.isNullOrEmpty(task.unit)) {
            ToastUtils.shortgmsg(context, "单位不能为空");
            return false;
        }

        // area_num and spot_num must be integers of at least 1. Text that is not an integer makes
        // Integer.parseInt throw NumberFormatException instead of showing a toast.
        if (StringUtil.isNullOrEmpty(task.area_num)) {
            ToastUtils.shortgmsg(context, "最小实测区不能为空");
            return false;
        } else {
            if (Integer.parseInt(task.area_num) <= 0) {
                ToastUtils.shortgmsg(context, "最小实测区不能小于或者等于0");
                return false;
            }
        }

        if (StringUtil.isNullOrEmpty(task.spot_num)) {
            ToastUtils.shortgmsg(context, "每区至少测试点数不能为空");
            return false;
        } else {
            if (Integer.parseInt(task.spot_num) <= 0) {
                ToastUtils.shortgmsg(context, "每区至少测试点数不能小于或者等于0");
                return false;
            }
        }

        return true;
    }

    private void initDatas() {
        this.setBaseTitle("任务详情");

        et_task_name.setText(task.name);
        // design_value and unit are only copied into their fields when non-empty. This leaves the
        // field blank rather than showing stale text.
        if (!StringUtil.isNullOrEmpty(task.design_value)) {
            et_standard_value.setText("" + task.design_value);
        }
        if (!StringUtil.isNullOrEmpty(task.unit)) {
            et_units.setText(task.unit);
        }
        et_error_left.setText("" + task.deviate_left);
        et_error_right.setText("" + task.deviate_right);
        et_min_measure_qushu.setText("" + task.area_num);
        et_min_measure_point.setText("" + task.spot_num);
        // The existing comment goes into the tag label, not the editable remark box.
        // assign_comment only changes after the user types in et_remark.
        tv_remark_tag.setText(task.assign_comment);


        // The task name is never editable here, whichever mode is used.
        et_task_name.setEnabled(false);
        if ("1".equals(task.formula)) {
            ll_design_value.setVisibility(View.GONE);
            ll_wucha.setVisibility(View.VISIBLE);
        } else if ("2".equals(task.formula)) {
            ll_design_value.setVisibility(View.VISIBLE);
            ll_wucha.setVisibility(View.VISIBLE);
        } else if ("3".equals(task.formula)) {
            ll_design_value.setVisibility(View.GONE);
            ll_wucha.setVisibility(View.VISIBLE);
        } else if ("4".equals(task.formula)) {
            ll_design_value.setVisibility(View.GONE);
            ll_wucha.setVisibility(View.GONE);
        } else if ("5".equals(task.formula)) {
            ll_design_value.setVisibility(View.VISIBLE);
            ll_wucha.setVisibility(View.GONE);
        }


        if (isEdit) {
            setRight1Text("保存");
            // A task whose spot count is exactly "0" keeps the point field locked even in edit
            // mode.
            if ("0".equals(task.spot_num)) {
                et_min_measure_point.setEnabled(false);
            } else {
                et_min_measure_point.setEnabled(true);
            }
        } else {
            et_standard_value.setEnabled(false);
            et_units.setEnabled(false);
            et_error_left.setEnabled(false);
            et_error_right.setEnabled(false);
            et_min_measure_qushu.setEnabled(false);
            et_min_measure_point.setEnabled(false);
            et_remark.setVisibility(View.GONE);
            tv_remark_tag.setVisibility(View.GONE);
        }
    }

}
