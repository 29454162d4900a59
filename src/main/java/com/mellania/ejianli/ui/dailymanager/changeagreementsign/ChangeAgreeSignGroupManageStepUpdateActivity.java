package com.mellania.ejianli.ui.dailymanager.changeagreementsign;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.BottomSelectBean;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.bean.cas.ChangeAgreeSignStepDetailBean;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BaseBottomSelectDialog;
import com.mellania.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：修改步骤
 */
public class ChangeAgreeSignGroupManageStepUpdateActivity extends BaseActivity {

    private LinearLayout ll_normal_field_list; //预置字段列表
    private LinearLayout ll_field_list; // 项目字段列表
    private BaseBottomSelectDialog baseBottomSelectDialog; // 底部选择窗口
    private TextView tv_select_type;  // 选择前置类型
    private ScrollView sv;
    private String high; //0普通 1高级
    private ImageView iv_high; //高级
    private int count; // 字段数量
    private EditText edit_step_name; //步骤名称
    private LinearLayout ll_person_list; ///审批流集合
    private LinearLayout ll_select_type; //选择前置类型
    private ImageView iv_add_field;  //增加 字段
    private ImageView iv_add_person; //增加 人员
    private TextView tv_look; //预览
    private RelativeLayout ll_all;
    private ChangeAgreeSignStepDetailBean changeAgreeSignStepDetailBean;
    private List<ReturnUser> chargeUserList;
    private String title;
    private String lastStepId;
    private LinearLayout ll_high_type;
    /**
     * "0" normal, "1" 发起人, "2" 发起时间, "3" fixed 发起单位. In high mode it stays empty until a type is
     * chosen.
     */
    private String approveType;
    private String project_group_id;
    private boolean teamManage;
    private boolean personSelect;
    /**
     * Request codes must all differ, because onActivityResult dispatches on requestCode alone.
     */
    private static final int ADD_HIGH_DATA = 5;
    /**
     * 选择人员
     */
    private static final int SELECT_PERSON = 1;

    /**
     * 选择首页人员
     */
    private static final int SELECT_APPLY_PERSON = 2;
    /**
     * 新建
     */
    private static final int NEW_OA = 3;

    /**
     * 编辑高级
     */
    private static final int UPDATE_HIGH = 6;
    private TextView tv_high_hint;
    private String bqqaId;

    /**
     * Order matters: fetchIntent loads the bean, bindViews must run before listeners and data are
     * attached, and initData fills the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_cas_group_manage_step_update);
        fetchIntent();
        bindViews();
        setListener();
        initData();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        // The project group is read from stored preferences, not from the intent.
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        title = intent.getStringExtra("title");
        lastStepId = intent.getStringExtra("stepId");
        bqqaId = intent.getStringExtra("bqqaId");
        // Null means a new step. initData then creates an empty bean with five field rows and
        // three approver rows.
        changeAgreeSignStepDetailBean = (ChangeAgreeSignStepDetailBean) intent.getSerializableExtra("changeAgreeSignStepDetailBean");
        UtilLog.e("tag", "" + JsonUtils.toJSonStr(changeAgreeSignStepDetailBean));
    }

    private void bindViews() {
        ll_all = (RelativeLayout) findViewById(R.id.ll_all);
        edit_step_name = (EditText) findViewById(R.id.edit_step_name);
        ll_normal_field_list = (LinearLayout) findViewById(R.id.ll_normal_field_list);
        ll_field_list = (LinearLayout) findViewById(R.id.ll_field_list);
        iv_add_field = (ImageView) findViewById(R.id.iv_add_field);

        ll_person_list = (LinearLayout) findViewById(R.id.ll_person_list);
        iv_add_person = (ImageView) findViewById(R.id.iv_add_person);
        tv_look = (TextView) findViewById(R.id.tv_look);
        sv = (ScrollView) findViewById(R.id.sv);
        iv_high = (ImageView) findViewById(R.id.iv_high);
        ll_high_type = (LinearLayout) findViewById(R.id.ll_high_type);
        ll_select_type = (LinearLayout) findViewById(R.id.ll_select_type);
        tv_select_type = (TextView) findViewById(R.id.tv_select_type);
        tv_high_hint = (TextView) findViewById(R.id.tv_high_hint);
    }

    private void setListener() {
        iv_add_field.setOnClickListener(this);
        iv_add_person.setOnClickListener(this);
        tv_look.setOnClickListener(this);
        ll_select_type.setOnClickListener(this);
    }

    /**
     * 底部选择列表
     */
    private List<BottomSelectBean> bottomSelectBeans;
    /**
     * 被点击的审批项position
     */
    private int mPosition;

    private void initData() {
        setBaseTitle("修改步骤");
        high = "0";
        iv_high.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "3" steps have a fixed prerequisite, shown as 发起单位, so the high toggle does
                // nothing for them.
                if ("3".equals(approveType)) return;
                Util.showDialog(context, "是否重置审批流程?", "否", "是", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Entering high mode empties the flow list and clears approveType, so a
                        // type must be chosen before the first flow can be added.
                        if ("0".equals(high)) {
                            high = "1";
                            approveType = "";
                            ll_high_type.setVisibility(View.VISIBLE);
                            ll_person_list.removeAllViews();
                            if (changeAgreeSignStepDetailBean.stepApproveList == null)
                                changeAgreeSignStepDetailBean.stepApproveList = new ArrayList<>();
                            else
                                changeAgreeSignStepDetailBean.stepApproveList.clear();
                            iv_high.setImageResource(R.drawable.oa_high_yes);
                        } else {
                            // Leaving high mode drops all flows. addUserData then seeds normal
                            // mode with one StepApproveBean holding three empty rows.
                            approveType = "";
                            ll_high_type.setVisibility(View.GONE);
                            high = "0";
                            ll_person_list.removeAllViews();
                            changeAgreeSignStepDetailBean.stepApproveList.clear();
                            addUserData(false);
                            iv_high.setImageResource(R.drawable.oa_high_no);
                        }
                    }
                });
            }
        });

        // The text is set before the watcher is attached, so this call never writes into
        // changeAgreeSignStepDetailBean. For a new step that bean is still null here and is only
        // created further down.
        edit_step_name.setText(!TextUtils.isEmpty(title) ? title : "");
        edit_step_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changeAgreeSignStepDetailBean.stepName = edit_step_name.getText().toString().trim();
            }
        });
        if (changeAgreeSignStepDetailBean != null) {
            // A type "3" step keeps its name: the field can neither be focused nor edited.
            if ("3".equals(changeAgreeSignStepDetailBean.approveType)) {
                edit_step_name.setFocusable(false);
                edit_step_name.setEnabled(false);
            }
            setData();
        } else {
            changeAgreeSignStepDetailBean = new ChangeAgreeSignStepDetailBean();
            addData(false);
            addUserData(false);
        }
    }

    private void addNormalData() {
        edit_step_name.setText(title);
        ll_normal_field_list.setVisibility(View.GONE);
        if (changeAgreeSignStepDetailBean.stepMsgList != null && Util.isListNotNull(changeAgreeSignStepDetailBean.stepMsgList)) {
            for (int i = 0; i < changeAgreeSignStepDetailBean.stepMsgList.size(); i++) {
                initPreData(changeAgreeSignStepDetailBean.stepMsgList.get(i));
            }
            ll_normal_field_list.setVisibility(View.VISIBLE);
        }
        ll_field_list.removeAllViews();
    }

    private void setData() {
        // approveType mirrors the loaded step. "0" is normal and "3" is fixed with 发起单位; any other
        // value is high mode, where "1" shows 发起人 and every other value 发起时间.
        approveType = changeAgreeSignStepDetailBean.approveType;
        // A loaded step must carry a non-null stepMsgList, which addData(true) reads directly.
        addData(true);
        if ("3".equals(changeAgreeSignStepDetailBean.approveType)) {
            high = "1";
            // Flows cannot be added to a type "3" step, so the add button is hidden.
            iv_add_person.setVisibility(View.GONE);
            ll_high_type.setVisibility(View.VISIBLE);
            iv_high.setImageResource(R.drawable.oa_high_yes);
            tv_high_hint.setVisibility(View.VISIBLE);
            iv_high.setVisibility(View.VISIBLE);
            tv_select_type.setText("发起单位");
            addHighUserData(true);
        } else if ("0".equals(changeAgreeSignStepDetailBean.approveType)) {
            // 普通
            high = "0";
            ll_high_type.setVisibility(View.GONE);
            tv_high_hint.setVisibility(View.GONE);
            // Hiding iv_high keeps a normal step from being switched to high mode.
            iv_high.setVisibility(View.GONE);
            addUserData(true);
        } else {
            // 高级
            high = "1";
            ll_high_type.setVisibility(View.VISIBLE);
            iv_high.setImageResource(R.drawable.oa_high_yes);
            if ("1".equals(approveType)) {
                tv_select_type.setText("发起人");
            } else {
                tv_select_type.setText("发起时间");
            }
            addHighUserData(true);

        }


    }

    /**
     * 添加表单数据
     *
     * @param isHaveData
     */
    private void addData(boolean isHaveData) {
        // With data, every stored row is shown: preset rows (stepMsgItemId set) go to the preset
        // list without a number, and the others become editable rows. Without data, stepMsgList is
        // replaced and five empty rows are appended.
        int length;
        ll_field_list.removeAllViews();
        if (isHaveData) {
            length = changeAgreeSignStepDetailBean.stepMsgList.size();
        } else {
            if (changeAgreeSignStepDetailBean == null)
                changeAgreeSignStepDetailBean = new ChangeAgreeSignStepDetailBean();
            changeAgreeSignStepDetailBean.stepMsgList = new ArrayList<>();
            length = 5;
        }

        // count numbers only the editable rows and restarts at 1 on every rebuild. With a preset
        // row first and two editable rows after it, the editable rows show 1 and 2.
        count = 0;
        for (int i = 0; i < length; i++) {
            if (isHaveData) {
                ChangeAgreeSignStepDetailBean.StepMsgBean stepMsgBean = changeAgreeSignStepDetailBean.stepMsgList.get(i);
                // name mirrors stepMsgName. The watchers in initItemView keep both fields equal
                // while the user types.
                stepMsgBean.name = stepMsgBean.stepMsgName;
                if (!StringUtil.isNullOrEmpty(stepMsgBean.stepMsgItemId)) {
                    initPreData(changeAgreeSignStepDetailBean.stepMsgList.get(i));
                } else {
                    initItemView(isHaveData, i, stepMsgBean);
                }
            } else {
                initItemView(isHaveData, i, new ChangeAgreeSignStepDetailBean.StepMsgBean());
            }
        }
        ll_field_list.setVisibility(View.VISIBLE);
    }

    private void initPreData(ChangeAgreeSignStepDetailBean.StepMsgBean stepMsgBean) {
        View view = View.inflate(context, R.layout.item_pre_field, null);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setText(stepMsgBean.stepMsgItemName);
        ll_normal_field_list.addView(view);

    }

    /**
     * 添加审批人员数据
     *
     * @param isHaveData
     */
    private void addUserData(boolean isHaveData) {
        ll_person_list.removeAllViews();
        int length;
        if (isHaveData) {
            // Normal mode keeps exactly one StepApproveBean in stepApproveList, and its
            // approveList holds the approver rows. With isHaveData, that first entry must already
            // exist.
            length = changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.size();
        } else {
            if (changeAgreeSignStepDetailBean.stepApproveList == null) {
                changeAgreeSignStepDetailBean.stepApproveList = new ArrayList<>();
            } else {
                changeAgreeSignStepDetailBean.stepApproveList.clear();
            }
            // Seeds the single entry with an empty list. The three rows are appended by
            // initItemPersonView.
            changeAgreeSignStepDetailBean.stepApproveList.add(new ChangeAgreeSignStepDetailBean.StepApproveBean());
            changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList = new ArrayList<>();
            length = 3;
        }
        for (int i = 0; i < length; i++) {
            initItemPersonView(isHaveData, i, isHaveData ? changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.get(i) : new ChangeAgreeSignStepDetailBean.StepApproveBean.ApproveBean());
        }
        ll_person_list.setVisibility(View.VISIBLE);
    }

    /**
     * 项目字段列表
     *
     * @param isHaveData
     * @param position
     * @param stepMsgBean
     */
    private void initItemView(boolean isHaveData, int position, ChangeAgreeSignStepDetailBean.StepMsgBean stepMsgBean) {
        count++;
        View inflate = View.inflate(context, R.layout.item_cas_field, null);
        TextView tv_num = (TextView) inflate.findViewById(R.id.tv_num);
        TextView edit_info = (TextView) inflate.findViewById(R.id.edit_info);
        LinearLayout ll_select_type = (LinearLayout) inflate.findViewById(R.id.ll_select_type);
        TextView tv_select_type = (TextView) inflate.findViewById(R.id.tv_select_type);
        EditText edit_info_hint = (EditText) inflate.findViewById(R.id.edit_info_hint);
        TextView tv_must_input = (TextView) inflate.findViewById(R.id.tv_must_input);
        EditText edit_unity = (EditText) inflate.findViewById(R.id.edit_unity);
        LinearLayout ll_unity = (LinearLayout) inflate.findViewById(R.id.ll_unity);
        TextView tv_unity_hint = (TextView) inflate.findViewById(R.id.tv_unity_hint);
        Switch switch_select = (Switch) inflate.findViewById(R.id.switch_select);
        ImageView iv_delete = (ImageView) inflate.findViewById(R.id.iv_delete);

        edit_info.setText(!StringUtil.isNullOrEmpty(stepMsgBean.stepMsgName) ? stepMsgBean.stepMsgName : "");
        edit_info_hint.setText(!StringUtil.isNullOrEmpty(stepMsgBean.comment) ? stepMsgBean.comment : "");
        edit_unity.setText(!StringUtil.isNullOrEmpty(stepMsgBean.measurement) ? stepMsgBean.measurement : "");
        // Type codes as labelled here: "2" text, "8" number, "6" amount, "3" image, "4" time, "5"
        // file, "7" choice. An empty or unknown type leaves the label unset.
        switch (!StringUtil.isNullOrEmpty(stepMsgBean.type) ? stepMsgBean.type : "") {
            case "6":
                tv_select_type.setText("金额");
                break;
            case "3":
                tv_select_type.setText("图片");
                break;
            case "4":
                tv_select_type.setText("时间");
                break;
            case "5":
                tv_select_type.setText("文件");
                break;
            case "8":
                tv_select_type.setText("数字");
                ll_unity.setVisibility(View.VISIBLE);
                break;
            case "2":
                tv_select_type.setText("文本");
                break;
            case "7":
                tv_select_type.setText("选择");
                break;
        }
        tv_num.setText(count + "");
        if ("1".equals(stepMsgBean.isRequired)) {
            tv_must_input.setText("是");
            switch_select.setChecked(true);
        } else {
            tv_must_input.setText("否");
            switch_select.setChecked(false);
        }
        edit_info.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changeAgreeSignStepDetailBean.stepMsgList.get(position).stepMsgName = edit_info.getText().toString().trim();
                changeAgreeSignStepDetailBean.stepMsgList.get(position).name = edit_info.getText().toString().trim();
            }
        });
        edit_unity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changeAgreeSignStepDetailBean.stepMsgList.get(position).measurement = edit_unity.getText().toString().trim();
            }
        });
        edit_info_hint.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changeAgreeSignStepDetailBean.stepMsgList.get(position).comment = edit_info_hint.getText().toString().trim();
            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (changeAgreeSignStepDetailBean.stepMsgList.size() > 1) {
                    changeAgreeSignStepDetailBean.stepMsgList.remove(position);
                    ll_field_list.removeView(inflate);
                    // Every listener in a row captured its position when the row was built. After
                    // a removal all rows are rebuilt so those positions match list indexes again,
                    // and tv_num is renumbered from 1.
                    addData(true);
                } else {
                    ToastUtils.show("请至少保留一条信息");
                }
            }
        });
        ll_select_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomType(position, tv_select_type, ll_unity);


            }
        });
        switch_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tv_must_input.setText("是");
                    changeAgreeSignStepDetailBean.stepMsgList.get(position).isRequired = "1";
                } else {
                    tv_must_input.setText("否");
                    changeAgreeSignStepDetailBean.stepMsgList.get(position).isRequired = "0";
                }
            }
        });

        // New rows are appended here, before any watcher or listener above can fire, so index
        // position exists when they run. Callers pass position equal to the list size, so a fourth
        // field gets position 3.
        if (!isHaveData) changeAgreeSignStepDetailBean.stepMsgList.add(stepMsgBean);
        // This listener, which returns true, is replaced before the method returns. Afterwards the
        // ScrollView handles touches normally, since the final listener returns false.
        sv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        ll_field_list.addView(inflate);
        sv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    /**
     * 添加 审批数据
     *
     * @param isHaveData
     * @param position
     * @param approveBean
     */
    private void initItemPersonView(final boolean isHaveData, final int position, final ChangeAgreeSignStepDetailBean.StepApproveBean.ApproveBean approveBean) {
        View inflate = View.inflate(context, R.layout.item_cas_person, null);
        TextView tv_num = (TextView) inflate.findViewById(R.id.tv_num);
        final TextView edit_person_info = (TextView) inflate.findViewById(R.id.edit_person_info);
        LinearLayout ll_select_person = (LinearLayout) inflate.findViewById(R.id.ll_select_person);
        final TextView tv_select_person = (TextView) inflate.findViewById(R.id.tv_select_person);
        LinearLayout ll_person_type = (LinearLayout) inflate.findViewById(R.id.ll_person_type);
        final TextView tv_person_type = (TextView) inflate.findViewById(R.id.tv_person_type);
        ImageView iv_delete = (ImageView) inflate.findViewById(R.id.iv_delete);
        // A non-empty postItemId marks a preset row. Such a row cannot be deleted, renamed or
        // retyped, and its switches cannot be changed.
        if (!StringUtil.isNullOrEmpty(approveBean.postItemId)) iv_delete.setVisibility(View.GONE);
        final TextView tv_operate_child_task = (TextView) inflate.findViewById(R.id.tv_operate_child_task);
        Switch switch_operate_child_task = (Switch) inflate.findViewById(R.id.switch_operate_child_task);
        final TextView tv_operate_finish_task = (TextView) inflate.findViewById(R.id.tv_operate_finish_task);
        Switch switch_operate_finish_task = (Switch) inflate.findViewById(R.id.switch_operate_finish_task);
        LinearLayout ll_authority = (LinearLayout) inflate.findViewById(R.id.ll_authority);

        // Appending before the name lookup below is required. When isHaveData is false the caller
        // passes position equal to the current size, so get(position) on the next lines only works
        // once the new bean is in the list.
        if (!isHaveData) changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.add(approveBean);

        // name takes the custom postName when present and falls back to the preset postItemName.
        if (!StringUtil.isNullOrEmpty(approveBean.postName)) {
            edit_person_info.setText(approveBean.postName);
            changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.get(position).name = approveBean.postName;
        } else {
            edit_person_info.setText(!StringUtil.isNullOrEmpty(approveBean.postItemName) ? approveBean.postItemName : "");
            changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.get(position).name = approveBean.postItemName;
        }


        switch (!StringUtil.isNullOrEmpty(approveBean.type) ? approveBean.type : "") {
            case "1":
                tv_person_type.setText("审批");
                break;
            case "2":
                tv_person_type.setText("抄送");
                break;
            case "3":
                tv_person_type.setText("编辑");
                break;
        }
        // Cc rows ("2") have no child-task or terminate options.
        if ("2".equals(approveBean.type)) {
            ll_authority.setVisibility(View.GONE);
        } else {
            ll_authority.setVisibility(View.VISIBLE);
        }
        tv_num.setText((position + 1) + "");
        if (Util.isListNotNull(approveBean.approveUserList)) {
            StringBuffer userPerson = new StringBuffer();
            for (int i = 0; i < approveBean.approveUserList.size(); i++) {
                if (userPerson.length() <= 0) {
                    userPerson.append(!StringUtil.isNullOrEmpty(approveBean.approveUserList.get(i).userName) ? approveBean.approveUserList.get(i).userName : "-");
                } else {
                    userPerson.append("," + (!StringUtil.isNullOrEmpty(approveBean.approveUserList.get(i).userName) ? approveBean.approveUserList.get(i).userName : "-"));

                }
            }
            tv_select_person.setText(userPerson);
        }
        if ("1".equals(approveBean.isCreateTask)) {
            tv_operate_child_task.setText("是");
            switch_operate_child_task.setChecked(true);
        } else {
            tv_operate_child_task.setText("否");
            switch_operate_child_task.setChecked(false);
        }
        switch_operate_child_task.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (!StringUtil.isNullOrEmpty(approveBean.postItemId)) {
                    // Reverts the toggle on a preset row. CompoundButton does not call its
                    // listener again while it is already dispatching, so this nested setChecked
                    // only restores the switch and isCreateTask stays unchanged.
                    switch_operate_child_task.setChecked(!isChecked);
                    ToastUtils.show("默认数据不能修改");
                    return;
                }
                if (isChecked) {
                    tv_operate_child_task.setText("是");
                    changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.get(position).isCreateTask = "1";

                } else {
                    tv_operate_child_task.setText("否");
                    changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.get(position).isCreateTask = "0";

                }
            }
        });
        if ("1".equals(approveBean.isTerminate)) {
            tv_operate_finish_task.setText("是");
            switch_operate_finish_task.setChecked(true);
        } else {
            tv_operate_finish_task.setText("否");
            switch_operate_finish_task.setChecked(false);
        }
        switch_operate_finish_task.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                if (!StringUtil.isNullOrEmpty(approveBean.postItemId)) {
                    // Same revert as for the child-task switch: the nested setChecked restores the
                    // old state without a second callback, and isTerminate is left untouched.
                    switch_operate_finish_task.setChecked(!isChecked);
                    ToastUtils.show("默认数据不能修改");
                    return;
                }

                if (isChecked) {
                    tv_operate_finish_task.setText("是");
                    changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.get(position).isTerminate = "1";
                } else {
                    tv_operate_finish_task.setText("否");
                    changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.get(position).isTerminate = "0";
                }
            }
        });

        if (!StringUtil.isNullOrEmpty(approveBean.postItemId)) {
            edit_person_info.setFocusable(false);
            edit_person_info.setEnabled(false);
        }
        edit_person_info.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.get(position).postName = edit_person_info.getText().toString().trim();
                changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.get(position).name = edit_person_info.getText().toString().trim();
            }
        });
        ll_select_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker result comes back in onActivityResult, so the row index and its label
                // view are kept in fields. Only one selection can be pending at a time, and the
                // high-mode edit flow reuses mPosition as an index into stepApproveList.
                mPosition = position;
                tvSelectPerson = tv_select_person;
                Intent intent = new Intent(context, ProjectUnitPersonActivity.class);
                intent.putExtra("single_select", false);
                intent.putExtra("title_name", "选择审批人");
                // When the row has a company type, it restricts the picker. Otherwise a fixed list
                // of unit kinds and levels is passed as comma-separated strings.
                if (!StringUtil.isNullOrEmpty(approveBean.postExecuteCompanyType)) {
                    intent.putExtra("unitKinds", approveBean.postExecuteCompanyType);
                } else {
                    intent.putExtra("unitKinds", "1,7,8,2,3,4,6,9,16");
                    intent.putExtra("levels", "1,2,3,4,10");
                }
                startActivityForResult(intent, SELECT_PERSON);
            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.size() > 1) {
                    changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.remove(position);
                    ll_person_list.removeViewAt(position);
                    // Rows capture their position at build time, so the rebuild after a removal
                    // keeps position equal to the list index and renumbers the rows. The size
                    // check always keeps at least one row, which the add-person check on the last
                    // entry relies on.
                    addUserData(true);
                } else {
                    ToastUtils.show("请至少保留一条信息");
                }
            }
        });
        ll_person_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!StringUtil.isNullOrEmpty(approveBean.postItemId)) {
                    ToastUtils.show("默认数据不能修改");
                    return;
                }
                showPersonBottomType(position, tv_person_type, ll_authority);


            }
        });

        ll_person_list.addView(inflate);
    }

    private void showBottomType(final int position, final TextView tv_select_type, final LinearLayout ll_unity) {
        // bottomSelectBeans and baseBottomSelectDialog are shared by all three pickers. The list
        // is cleared and refilled each time, so only the options of the picker opened last remain.
        if (bottomSelectBeans == null) {
            bottomSelectBeans = new ArrayList<>();
        } else {
            bottomSelectBeans.clear();
        }
        BottomSelectBean selectBean = new BottomSelectBean();
        selectBean.name = "文本";
        selectBean.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeAgreeSignStepDetailBean.stepMsgList.get(position).type = "2";

                tv_select_type.setText("文本");
                ll_unity.setVisibility(View.GONE);


            }
        };
        bottomSelectBeans.add(selectBean);
        BottomSelectBean selectBean1 = new BottomSelectBean();
        selectBean1.name = "数字";
        selectBean1.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeAgreeSignStepDetailBean.stepMsgList.get(position).type = "8";

                tv_select_type.setText("数字");
                // Only the number type ("8") shows the unit row; every other choice hides it.
                ll_unity.setVisibility(View.VISIBLE);


            }
        };
        bottomSelectBeans.add(selectBean1);
        BottomSelectBean selectBean11 = new BottomSelectBean();
        selectBean11.name = "金额";
        selectBean11.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeAgreeSignStepDetailBean.stepMsgList.get(position).type = "6";

                tv_select_type.setText("金额");
                ll_unity.setVisibility(View.GONE);


            }
        };
        bottomSelectBeans.add(selectBean11);
        BottomSelectBean selectBean2 = new BottomSelectBean();
        selectBean2.name = "图片";
        selectBean2.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeAgreeSignStepDetailBean.stepMsgList.get(position).type = "3";

                tv_select_type.setText("图片");
                ll_unity.setVisibility(View.GONE);


            }
        };
        bottomSelectBeans.add(selectBean2);
        BottomSelectBean selectBean3 = new BottomSelectBean();
        selectBean3.name = "时间";
        selectBean3.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeAgreeSignStepDetailBean.stepMsgList.get(position).type = "4";

                tv_select_type.setText("时间");
                ll_unity.setVisibility(View.GONE);

            }
        };
        bottomSelectBeans.add(selectBean3);
        BottomSelectBean selectBean4 = new BottomSelectBean();
        selectBean4.name = "文件";
        selectBean4.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeAgreeSignStepDetailBean.stepMsgList.get(position).type = "5";

                tv_select_type.setText("文件");
                ll_unity.setVisibility(View.GONE);

            }
        };
        bottomSelectBeans.add(selectBean4);
        if (baseBottomSelectDialog == null) {
            baseBottomSelectDialog = new BaseBottomSelectDialog(context, "选择类型", bottomSelectBeans);
        } else {
            baseBottomSelectDialog.setData(bottomSelectBeans);
        }
        baseBottomSelectDialog.show();

    }

    private void showPersonBottomType(final int position, final TextView tv_select_type, final LinearLayout ll_authority) {
        if (bottomSelectBeans == null) {
            bottomSelectBeans = new ArrayList<>();
        } else {
            bottomSelectBeans.clear();
        }
        BottomSelectBean selectBean = new BottomSelectBean();
        selectBean.name = "审批";
        selectBean.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.get(position).type = "1";

                tv_select_type.setText("审批");
                ll_authority.setVisibility(View.VISIBLE);


            }
        };
        BottomSelectBean selectBean1 = new BottomSelectBean();
        selectBean1.name = "抄送";
        selectBean1.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the last row may become cc, which matches the check that blocks adding rows
                // after a cc row.
                if (position == (changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.size() - 1)) {
                    changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.get(position).type = "2";
                    tv_select_type.setText("抄送");
                    ll_authority.setVisibility(View.GONE);
                } else {
                    ToastUtils.show("只有最后一个岗位类型可选择抄送");
                }

            }
        };

        BottomSelectBean selectBean2 = new BottomSelectBean();
        selectBean2.name = "编辑";
        selectBean2.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.get(position).type = "3";

                tv_select_type.setText("编辑");
                ll_authority.setVisibility(View.VISIBLE);


            }
        };
        bottomSelectBeans.add(selectBean);
        bottomSelectBeans.add(selectBean1);
        bottomSelectBeans.add(selectBean2);
        if (baseBottomSelectDialog == null) {
            baseBottomSelectDialog = new BaseBottomSelectDialog(context, "选择类型", bottomSelectBeans);
        } else {
            baseBottomSelectDialog.setData(bottomSelectBeans);
        }
        baseBottomSelectDialog.show();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_add_field:
                initItemView(false, changeAgreeSignStepDetailBean.stepMsgList.size(), new ChangeAgreeSignStepDetailBean.StepMsgBean());
                break;
            case R.id.iv_add_person: //审批模块 添加 人员
                if ("1".equals(high)) {
                    // In high mode a prerequisite type ("1" or "2") must be chosen before a flow
                    // can be added. With no type set, the selector opens instead.
                    if (StringUtil.isNullOrEmpty(approveType)) {
                        showTypeSelect();
                        return;
                    }
                    Intent intent = new Intent(ChangeAgreeSignGroupManageStepUpdateActivity.this, ChangeAgreeSignStepUpdateHighPersonActivity.class);
                    intent.putExtra("approveType", approveType);
                    intent.putExtra("project_group_id", project_group_id);
                    // -1 matches no index, so a new flow is given the ids of every existing flow.
                    List<String> listCheck = getListCheck(-1);
                    if (Util.isListNotNull(listCheck)) {
                        intent.putExtra("listCheck", (Serializable) listCheck);
                    }
                    startActivityForResult(intent, ADD_HIGH_DATA);

                } else {
                    // A cc row ("2") may only be the last one, so no row can be added after it.
                    // The list is never empty here because deletion always keeps at least one row.
                    if ("2".equals(changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.get(changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.size() - 1).type)) {
                        ToastUtils.show("最后一个岗位为抄送人后，不可继续添加岗位!");
                        return;
                    }
                    initItemPersonView(false, changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.size(), new ChangeAgreeSignStepDetailBean.StepApproveBean.ApproveBean());
                }
                break;
            case R.id.tv_look:
                if (StringUtil.isNullOrEmpty(edit_step_name.getText().toString().trim())) {
                    ToastUtils.show("步骤名称不能为空");
                    return;
                }
                if (Util.isListNotNull(changeAgreeSignStepDetailBean.stepMsgList)) {
                    for (int i = 0; i < changeAgreeSignStepDetailBean.stepMsgList.size(); i++) {
                        // Preset fields (stepMsgItemId set) are skipped, and every other row is
                        // checked. Messages number groups from 1, so index 0 is
                        // reported as group 1.
                        if (!StringUtil.isNullOrEmpty(changeAgreeSignStepDetailBean.stepMsgList.get(i).stepMsgItemId))
                            continue;
                        if (StringUtil.isNullOrEmpty(changeAgreeSignStepDetailBean.stepMsgList.get(i).stepMsgName)) {
                            ToastUtils.show("请填写信息名称第" + (i + 1) + "组");
                            return;
                        }
                        if (StringUtil.isNullOrEmpty(changeAgreeSignStepDetailBean.stepMsgList.get(i).type)) {
                            ToastUtils.show("请选择信息类型第" + (i + 1) + "组");
                            return;
                        }
                    }
                }
                // High mode only requires at least one flow. Normal mode requires a name and a
                // type on every row of the single approveList.
                if ("1".equals(high)) {

                    if (!Util.isListNotNull(changeAgreeSignStepDetailBean.stepApproveList)) {
                        ToastUtils.show("请至少设置一条审批流程");
                        return;
                    }
                } else {
                    if (!Util.isListNotNull(changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList)) {
                        ToastUtils.show("请至少设置一条审批流程");
                        return;
                    } else {
                        for (int i = 0; i < changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.size(); i++) {
                            if (StringUtil.isNullOrEmpty(changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.get(i).name)) {
                                ToastUtils.show("请填写审批名称第" + (i + 1) + "组");
                                return;
                            }
                            if (StringUtil.isNullOrEmpty(changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.get(i).type)) {
                                ToastUtils.show("请选择人员类型第" + (i + 1) + "组");
                                return;
                            }
                        }
                    }
                }


                Intent intent = new Intent(this, ChangeAgreeSignStepLookModelActivity.class);
                intent.putExtra("name", edit_step_name.getText().toString());
                // In normal mode "0" is always sent, whatever approveType was loaded with the
                // step.
                if ("1".equals(high))
                    intent.putExtra("approveType", approveType);
                else
                    intent.putExtra("approveType", "0");
                if (!StringUtil.isNullOrEmpty(lastStepId)) intent.putExtra("lastStepId", lastStepId);
                intent.putExtra("bqqaId", bqqaId);
                Bundle bundle = new Bundle();
                bundle.putSerializable("changeAgreeSignStepDetailBean", changeAgreeSignStepDetailBean);
                intent.putExtras(bundle);
                startActivityForResult(intent, NEW_OA);
                break;
            case R.id.ll_select_type:
                // For type "3" steps the prerequisite type cannot be changed.
                if ("3".equals(approveType)) return;
                if ("1".equals(high)) {
                    // The confirmation only guards opening the selector. Flows are actually
                    // cleared only if a type other than the current one is picked.
                    Util.showDialog(context, "是否重置审批流程?", "否", "是", new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showTypeSelect();
                        }
                    });
                } else {
                    showTypeSelect();
                }

                break;
        }
    }

    /**
     * Collects the createInfoList ids of every flow except the one at position. Flows holding [a,
     * b] and [c] with position 0 give [c]. Returns null when approveType is neither "1" nor "2" or
     * when there are no flows; callers then leave out the listCheck extra.
     */
    private List<String> getListCheck(int position) {
        List<String> listId = null;
        if ("1".equals(approveType)) {

            if (Util.isListNotNull(changeAgreeSignStepDetailBean.stepApproveList)) {
                listId = new ArrayList<>();
                for (int i = 0; i < changeAgreeSignStepDetailBean.stepApproveList.size(); i++) {
                    if (i == position) continue;
                    for (int n = 0; n < changeAgreeSignStepDetailBean.stepApproveList.get(i).createInfoList.size(); n++) {
                        listId.add(changeAgreeSignStepDetailBean.stepApproveList.get(i).createInfoList.get(n).id);
                    }
                }

            }
        } else if ("2".equals(approveType)) {
            if (Util.isListNotNull(changeAgreeSignStepDetailBean.stepApproveList)) {
                listId = new ArrayList<>();
                for (int i = 0; i < changeAgreeSignStepDetailBean.stepApproveList.size(); i++) {
                    if (i == position) continue;
                    for (int n = 0; n < changeAgreeSignStepDetailBean.stepApproveList.get(i).createInfoList.size(); n++) {
                        listId.add(changeAgreeSignStepDetailBean.stepApproveList.get(i).createInfoList.get(n).id);
                    }
                }

            }
        }
        return listId;

    }

    private void showTypeSelect() {
        if (bottomSelectBeans == null) {
            bottomSelectBeans = new ArrayList<>();
        } else {
            bottomSelectBeans.clear();
        }
        BottomSelectBean selectBean = new BottomSelectBean();
        selectBean.name = "发起时间";
        selectBean.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing a different type discards all flows and their views. Choosing the
                // current type again keeps them.
                if (!"2".equals(approveType)) {
                    ll_person_list.removeAllViews();
                    changeAgreeSignStepDetailBean.stepApproveList = new ArrayList<>();
                }
                approveType = "2";
                tv_select_type.setText("发起时间");
            }
        };
        BottomSelectBean selectBean2 = new BottomSelectBean();
        selectBean2.name = "发起人";
        selectBean2.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"1".equals(approveType)) {
                    ll_person_list.removeAllViews();
                    changeAgreeSignStepDetailBean.stepApproveList = new ArrayList<>();
                }
                approveType = "1";
                tv_select_type.setText("发起人");
            }
        };
        bottomSelectBeans.add(selectBean);
        bottomSelectBeans.add(selectBean2);
        if (baseBottomSelectDialog == null) {
            baseBottomSelectDialog = new BaseBottomSelectDialog(context, "请选择", bottomSelectBeans);
        } else {
            baseBottomSelectDialog.setData(bottomSelectBeans);
        }
        baseBottomSelectDialog.show();
        // The hint is applied after show(), on the dialog that is already displayed.
        baseBottomSelectDialog.setHintTwo("前置类型");
    }

    private TextView tvSelectPerson;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The selection replaces the row's whole approveUserList rather than adding to it. The
        // label is rebuilt from the new list with "-" for a blank name, so users A, "" and B show
        // as "A,-,B".
        if (requestCode == SELECT_PERSON && resultCode == RESULT_OK) {
            List<ReturnUser> userList = (List<ReturnUser>) data.getSerializableExtra("userList");
            StringBuffer userPerson = new StringBuffer();
            if (changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.get(mPosition).approveUserList == null) {
                changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.get(mPosition).approveUserList = new ArrayList<>();
            } else {
                changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.get(mPosition).approveUserList.clear();
            }
            for (int i = 0; i < userList.size(); i++) {
                ChangeAgreeSignStepDetailBean.StepApproveBean.ApproveBean.ApproveUserBean approveUserBean = new ChangeAgreeSignStepDetailBean.StepApproveBean.ApproveBean.ApproveUserBean();
                approveUserBean.userId = userList.get(i).user_id;
                approveUserBean.userName = userList.get(i).user_name;
                approveUserBean.userPic = userList.get(i).user_pic;
                changeAgreeSignStepDetailBean.stepApproveList.get(0).approveList.get(mPosition).approveUserList.add(approveUserBean);
                if (userPerson.length() <= 0) {
                    userPerson.append(!StringUtil.isNullOrEmpty(approveUserBean.userName) ? approveUserBean.userName : "-");
                } else {
                    userPerson.append("," + (!StringUtil.isNullOrEmpty(approveUserBean.userName) ? approveUserBean.userName : "-"));

                }
            }
            tvSelectPerson.setText(userPerson);
        } else if (requestCode == ADD_HIGH_DATA && resultCode == RESULT_OK) {
            // 添加高级审批流程回调
            ChangeAgreeSignStepDetailBean.StepApproveBean stepApproveBean = (ChangeAgreeSignStepDetailBean.StepApproveBean) data.getSerializableExtra("stepApproveBean");
            changeAgreeSignStepDetailBean.stepApproveList.add(stepApproveBean);
            // The new flow is appended and only its own view is added, at index size - 1. Existing
            // rows keep their positions, so no rebuild is needed.
            addOAHighItemView(changeAgreeSignStepDetailBean.stepApproveList.size() - 1, stepApproveBean);
        } else if (requestCode == UPDATE_HIGH && resultCode == RESULT_OK) {
            ChangeAgreeSignStepDetailBean.StepApproveBean stepApproveBean = (ChangeAgreeSignStepDetailBean.StepApproveBean) data.getSerializableExtra("stepApproveBean");
            // The edited flow replaces the one at mPosition, and the whole list is redrawn so its
            // summary text is refreshed.
            changeAgreeSignStepDetailBean.stepApproveList.set(mPosition, stepApproveBean);
            addHighUserData(true);
        } else if (requestCode == NEW_OA && resultCode == RESULT_OK) {
            // The id returned by the preview screen is handed back to this screen's caller on the
            // original intent, so the result also carries the incoming extras. This screen closes
            // as soon as a preview completes.
            String oaApprovePreId = data.getStringExtra("oaApprovePreId");
            Intent intent = getIntent();
            intent.putExtra("oaApprovePreId", oaApprovePreId);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 添加OA高级添加数据
     *
     * @param position
     * @param stepApproveBean
     */
    private void addOAHighItemView(final int position, final ChangeAgreeSignStepDetailBean.StepApproveBean stepApproveBean) {
        // One summary row per high-mode flow. Clicking it opens that flow in the editor under
        // request code UPDATE_HIGH.
        final View view = View.inflate(context, R.layout.item_oa_hign_person, null);
        TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);

        LinearLayout ll_select_person = (LinearLayout) view.findViewById(R.id.ll_select_person);
        TextView tv_person = (TextView) view.findViewById(R.id.tv_person);
        ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        tv_name.setText(!StringUtil.isNullOrEmpty(stepApproveBean.groupName) ? stepApproveBean.groupName : "");
        StringBuffer userPerson = new StringBuffer();

        iv_delete.setVisibility(View.GONE);
        // Builds the flow summary. Only rows of type "1" that have users contribute; users within
        // a row are joined by "," and rows by ">". Rows A,B (type 1), C (type 2) and D (type 1)
        // give "A,B>D". name is copied from postName for every row, whatever its type.
        for (int n = 0; n < stepApproveBean.approveList.size(); n++) {
            stepApproveBean.approveList.get(n).name = stepApproveBean.approveList.get(n).postName;
            if ("1".equals(stepApproveBean.approveList.get(n).type) && Util.isListNotNull(stepApproveBean.approveList.get(n).approveUserList)) {
                for (int k = 0; k < stepApproveBean.approveList.get(n).approveUserList.size(); k++) {
                    if (k == 0) {
                        if (userPerson.length() > 0) {
                            userPerson.append(">");
                        }
                        userPerson.append(!StringUtil.isNullOrEmpty(stepApproveBean.approveList.get(n).approveUserList.get(k).userName) ? stepApproveBean.approveList.get(n).approveUserList.get(k).userName : "-");
                    } else {
                        userPerson.append("," + (!StringUtil.isNullOrEmpty(stepApproveBean.approveList.get(n).approveUserList.get(k).userName) ? stepApproveBean.approveList.get(n).approveUserList.get(k).userName : "-"));
                    }
                }
            }
        }

        tv_person.setText(userPerson);
        tv_num.setText("审批流程" + (position + 1));
        if (!StringUtil.isNullOrEmpty(stepApproveBean.stepItemId)) iv_delete.setVisibility(View.GONE);
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A full rebuild follows the removal so that each flow's captured position matches
                // its index again.
                changeAgreeSignStepDetailBean.stepApproveList.remove(position);
                ll_person_list.removeViewAt(position);
                addHighUserData(true);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChangeAgreeSignStepUpdateHighPersonActivity.class);
                // Here mPosition indexes stepApproveList, with one entry per flow. In the
                // normal-mode person picker it indexes the single approveList instead.
                mPosition = position;
                intent.putExtra("approveType", approveType);
                intent.putExtra("project_group_id", project_group_id);
                // Passing this flow's own index leaves its ids out, so the editor receives only
                // the ids already used by the other flows.
                List<String> listCheck = getListCheck(mPosition);
                if (Util.isListNotNull(listCheck)) {
                    intent.putExtra("listCheck", (Serializable) listCheck);
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("stepApproveBean", stepApproveBean);
                intent.putExtras(bundle);
                startActivityForResult(intent, UPDATE_HIGH);
            }
        });
        ll_person_list.addView(view);
    }

    /**
     * Redraws every flow from stepApproveList, so each view's captured position equals its list
     * index.
     */
    private void addHighUserData(boolean isHaveData) {
        ll_person_list.removeAllViews();
        for (int i = 0; i < changeAgreeSignStepDetailBean.stepApproveList.size(); i++) {
            addOAHighItemView(i, changeAgreeSignStepDetailBean.stepApproveList.get(i));
        }
        ll_person_list.setVisibility(View.VISIBLE);
    }
}
