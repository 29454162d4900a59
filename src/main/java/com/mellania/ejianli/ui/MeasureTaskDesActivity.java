package com.mellania.ejianli.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.bean.MeasureProjectResult;
import com.mellania.ejianli.bean.MeasureTaskLiraryResult;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.util.FontsTextWatcher;

/*
 * 任务的详情页面,可以更新一些信息(设计值,左右误差,单位,最小实测区数,每区至少测点数,备注)
 * 这个页面在某些情况下只读,某些情况下可被编辑
 */
public class MeasureTaskDesActivity extends BaseActivity {


    private EditText et_task_name;
    private EditText et_standard_value;
    private EditText et_error_left;
    private EditText et_error_right;
    private EditText et_units;
    private EditText et_min_measure_qushu;
    private EditText et_min_measure_point;
    private EditText et_remark;
    private ProgressBar pb;

    private MeasureTaskLiraryResult.Task task;
    private boolean isEdit;
    private TextView tv_remark_tag;
    private MeasureProjectResult.Unit unit;

    private final int TO_SELECT_UNIT = 0;
    private final int TO_SELECT_ZHUZEREN = 1;
    private final int TO_SELECT_XIEZHUREN = 2;
    private LinearLayout ll_design_value;
    private LinearLayout ll_wucha;
    private String finishTime;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isShowMoreString = true;
        setViewTitleAndLoad(R.layout.measure_task_assign);
        // The order matters. The task must be read before the listeners are attached, because
        // every watcher writes into it. The listeners are attached before initDatas, so each
        // setText there fires a watcher and overwrites the task field with the view's trimmed
        // text.
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
    }

    /*
    * 获取上个页面传递过来的参数
    * */
    private void fetchIntent() {
        Intent intent = getIntent();
        task = (MeasureTaskLiraryResult.Task) intent.getSerializableExtra("task");
        // A missing extra defaults to false, so the page opens read-only unless the caller asks
        // for editing.
        isEdit = intent.getBooleanExtra("isEdit",false);
    }


    @Override
    public void inputChar(String character) {
        // An empty string means delete the character before the cursor. Any other string is
        // inserted at the selection start, and a selected range is not replaced.
        if (et_task_name.hasFocus()) {//任务名称获得焦点时处理输入,空字符表示删除光标前的一个字符
            if (character.isEmpty()) {
                // At position 0 there is nothing to delete, and delete(-1, 0) would be out of
                // range.
                if(et_task_name.getSelectionStart()==0){
                    return;
                }
                et_task_name.getText().delete(et_task_name.getSelectionStart() - 1, et_task_name.getSelectionStart());
            } else {
                et_task_name.getText().insert(et_task_name.getSelectionStart(), character);
            }
        }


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
        et_task_name.addTextChangedListener(new FontsTextWatcher(et_task_name, activity) {
            public void afterTextChanged(String text) {
                // The name is stored trimmed, like every field below except the remark.
                task.name = text.trim();
            }
        });
        et_standard_value.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                task.design_value = et_standard_value.getText().toString().trim();
            }
        });

        et_error_left.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                task.deviate_left = et_error_left.getText().toString().trim();
            }
        });
        et_error_right.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                task.deviate_right = et_error_right.getText().toString().trim();
            }
        });
        et_units.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                task.unit = et_units.getText().toString().trim();
            }
        });
        et_min_measure_qushu.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                task.area_num = et_min_measure_qushu.getText().toString().trim();
            }
        });
        et_min_measure_point.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                task.spot_num = et_min_measure_point.getText().toString().trim();
            }
        });
        et_remark.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The remark is stored untrimmed, so leading and trailing spaces are kept.
                task.assign_comment = et_remark.getText().toString();
            }
        });
    }

    /**
     * 点击右上角"保存"按钮,完成任务的详情编辑
     */
    @Override
    public void onRight1Click() {
        // The task is returned only when validation passes. Otherwise a toast has been shown and
        // the page stays open with the edits kept.
        super.onRight1Click();
        if(checkLegal()){
            Intent intent = new Intent();
            // The edited task goes back under the same "task" key it arrived with, so the caller
            // reads it the same way.
            intent.putExtra("task", task);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /*
    * 校验任务信息:按公式类型校验设计值和左右误差,再校验单位、最小实测区数和每区至少测点数
    * */
    private boolean checkLegal() {

        //任务名称不能为空
        if(StringUtil.isNullOrEmpty(task.name)){
            Toast.makeText(context, "任务名称不为为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The formula decides which fields are required, matching the rows initDatas shows. 1 and
        // 3 need both deviations, 2 needs the design value and both deviations, 4 needs neither,
        // and 5 needs only the design value. Any other formula value skips these checks.
        if(task.formula == 1){
            if(StringUtil.isNullOrEmpty(task.deviate_left)){
                Toast.makeText(context, "左误差不为为空", Toast.LENGTH_SHORT).show();
                return false;
            }
            if(StringUtil.isNullOrEmpty(task.deviate_right)){
                Toast.makeText(context, "右误差不为为空", Toast.LENGTH_SHORT).show();
                return false;
            }
        }else if(task.formula == 2){
            if(StringUtil.isNullOrEmpty(task.design_value)){
                Toast.makeText(context, "设计值不为为空", Toast.LENGTH_SHORT).show();
                return false;
            }
            if(StringUtil.isNullOrEmpty(task.deviate_left)){
                Toast.makeText(context, "左误差不为为空", Toast.LENGTH_SHORT).show();
                return false;
            }
            if(StringUtil.isNullOrEmpty(task.deviate_right)){
                Toast.makeText(context, "右误差不为为空", Toast.LENGTH_SHORT).show();
                return false;
            }
        }else if(task.formula == 3){
            if(StringUtil.isNullOrEmpty(task.deviate_left)){
                Toast.makeText(context, "左误差不为为空", Toast.LENGTH_SHORT).show();
                return false;
            }
            if(StringUtil.isNullOrEmpty(task.deviate_right)){
                Toast.makeText(context, "右误差不为为空", Toast.LENGTH_SHORT).show();
                return false;
            }
        }else if(task.formula == 4){

        }else if(task.formula == 5){
            if(StringUtil.isNullOrEmpty(task.design_value)){
                Toast.makeText(context, "设计值不为为空", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        // Unit, area count and point count are required for every formula. Checks run in order, so
        // only the first failure is reported.
        if(StringUtil.isNullOrEmpty(task.unit)){
            Toast.makeText(context, "单位不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        if(StringUtil.isNullOrEmpty(task.area_num)){
            Toast.makeText(context, "最小实测区不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The value must be a positive integer. For example, "0" is rejected and "1" passes.
        if(Integer.parseInt(task.area_num)<=0){
            Toast.makeText(context, "最小实测区不能小于或者等于0", Toast.LENGTH_SHORT).show();
            return false;
        }
        if(StringUtil.isNullOrEmpty(task.spot_num)){
            Toast.makeText(context, "每区至少测试点数不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
        if(Integer.parseInt(task.spot_num)<=0){
            Toast.makeText(context, "每区至少测试点数不能小于或者等于0", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    /**
     * Fills the views from the task and then locks them according to isEdit. Because the listeners
     * are already attached, these setText calls also rewrite the task fields.
     */
    private void initDatas() {//进行一些属性的初始化
        setBaseTitle("任务详情");


        et_task_name.setText(task.name);
        // The design value and unit are set only when present. Otherwise the views keep their
        // layout text, and the watchers do not fire for them.
        if(!StringUtil.isNullOrEmpty(task.design_value)){
            et_standard_value.setText("" + task.design_value);
        }
        if(!StringUtil.isNullOrEmpty(task.unit)){
            et_units.setText(task.unit);
        }

        et_error_left.setText("" + task.deviate_left);
        et_error_right.setText("" + task.deviate_right);
        et_min_measure_qushu.setText("" + task.area_num);
        et_min_measure_point.setText("" + task.spot_num);

        et_remark.setText(task.assign_comment);//备注的信息
        // The task name is never editable here, in either mode.
        et_task_name.setEnabled(false);//设置不能编辑

        // Row visibility follows the same formula table as checkLegal. For any other formula value
        // the rows keep their layout visibility.
        if(task.formula == 1){
            ll_design_value.setVisibility(View.GONE);
            ll_wucha.setVisibility(View.VISIBLE);
        }else if(task.formula == 2){
            ll_design_value.setVisibility(View.VISIBLE);
            ll_wucha.setVisibility(View.VISIBLE);
        }else if(task.formula == 3){
            ll_design_value.setVisibility(View.GONE);
            ll_wucha.setVisibility(View.VISIBLE);
        }else if(task.formula == 4){
            ll_design_value.setVisibility(View.GONE);
            ll_wucha.setVisibility(View.GONE);
        }else if(task.formula == 5){
            ll_design_value.setVisibility(View.VISIBLE);
            ll_wucha.setVisibility(View.GONE);
        }

        if (isEdit) {//当前页面时可以编辑的
            setRight1Text("保存");
            // Even in edit mode, the point count stays locked when spot_num_bigger is 0. Any other
            // value unlocks it.
            if(task.spot_num_bigger==0){
                et_min_measure_point.setEnabled(false);
            }else{
                et_min_measure_point.setEnabled(true);
            }
        } else {//当前的页面是只读的
            // In read-only mode every field is disabled and no save button is set, so
            // onRight1Click has no visible trigger.
            et_standard_value.setEnabled(false);
            et_units.setEnabled(false);
            et_error_left.setEnabled(false);
            et_error_right.setEnabled(false);
            et_min_measure_qushu.setEnabled(false);
            et_min_measure_point.setEnabled(false);
            et_remark.setEnabled(false);

        }
    }

}
