package com.mellania.ejianli.ui.dailymanager.changeagreementsign;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.mellania.ejianli.bean.OaEnumListBean;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.bean.cas.ChangeAgreeSignStepDetailBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.ui.dailymanager.oa.OaWeekActivity;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.BaseBottomSelectDialog;
import com.mellania.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/*
 * 修改审批流程页面
 * */
public class ChangeAgreeSignStepUpdateHighPersonActivity extends BaseActivity {
    private LinearLayout ll_person_list;
    private ImageView iv_add_person;
    private TextView tv_save;
    private String title;
    private ScrollView sv;
    private TextView tv_type;
    private EditText edit_info;
    private LinearLayout ll_select_type;
    private TextView tv_select_type;
    private List<ReturnUser> chargeUserList;
    private List<OaEnumListBean.EnumBean> enumBeanList;
    private static final int SELECT_PERSON = 1;
    private static final int SELECT_ADD_PERSON = 2;
    private static final int NEW_OA = 3;
    private static final int SELECT_LOGO = 4;
    private static final int SELECT_TYPE = 5;
    private String project_group_id;
    private TextView tvSelectPerson;
    private ArrayList<String> listCheck;
    private int mPosition;
    private String approveType;
    private List<BottomSelectBean> bottomSelectBeans;
    private BaseBottomSelectDialog baseBottomSelectDialog;
    private RelativeLayout ll_all;
    private ChangeAgreeSignStepDetailBean.StepApproveBean stepApproveBean;
    private boolean teamManage;
    private boolean update;
    private boolean personSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_change_agree_sign_step_update_high_person);
        fetchIntent();
        bindViews();
        setListener();
        initData();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        update = intent.getBooleanExtra("update", false);
        title = intent.getStringExtra("title");
        approveType = intent.getStringExtra("approveType");
        project_group_id = intent.getStringExtra("project_group_id");
        listCheck = getIntent().getStringArrayListExtra("listCheck");
        stepApproveBean = (ChangeAgreeSignStepDetailBean.StepApproveBean) intent.getSerializableExtra("stepApproveBean");
    }

    private void bindViews() {
        ll_all = ((RelativeLayout) findViewById(R.id.ll_all));
        ll_person_list = ((LinearLayout) findViewById(R.id.ll_person_list));
        iv_add_person = ((ImageView) findViewById(R.id.iv_add_person));
        tv_save = ((TextView) findViewById(R.id.tv_save));
        sv = ((ScrollView) findViewById(R.id.sv));
        tv_type = ((TextView) findViewById(R.id.tv_type));
        edit_info = ((EditText) findViewById(R.id.edit_info));
        ll_select_type = ((LinearLayout) findViewById(R.id.ll_select_type));
        tv_select_type = ((TextView) findViewById(R.id.tv_select_type));
    }

    private void setListener() {

        ll_select_type.setOnClickListener(this);
        iv_add_person.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    private void initData() {
        setBaseTitle("设置审批流程");
        // approveType "3" means initiating company and "2" means initiating period; any other
        // value, null included, means initiating person.
        if ("3".equals(approveType)) {
            tv_type.setText("发起公司");
        } else if ("2".equals(approveType)) {
            tv_type.setText("发起时间");
        } else {
            tv_type.setText("发起人");
        }
        // An existing step is shown as received. Without one, a fresh bean with three blank rows
        // is created.
        if (stepApproveBean != null) {
            setData();
        } else {
            addUserData(false);
        }
    }

    private void setData() {
        edit_info.setText(stepApproveBean.groupName);
        setTypeData();
        addUserData(true);
    }

    /**
     * Joins the names of createInfoList with commas, for example ["A","B"] gives "A,B"; an empty
     * list gives an empty label. createInfoList must not be null here.
     */
    private void setTypeData() {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < stepApproveBean.createInfoList.size(); i++) {
            if (i > 0) {
                stringBuffer.append("," + stepApproveBean.createInfoList.get(i).name);
            } else {
                stringBuffer.append(stepApproveBean.createInfoList.get(i).name);
            }
        }
        tv_select_type.setText(stringBuffer);
    }

    /**
     * Clears and redraws every row. With hasLastData false it replaces stepApproveBean with a new
     * bean holding three blank rows. With true it draws one row per existing entry and adds
     * nothing to the list.
     */
    private void addUserData(boolean hasLastData) {
        ll_person_list.removeAllViews();
        int size;
        if (!hasLastData) {
            stepApproveBean = new ChangeAgreeSignStepDetailBean.StepApproveBean();
            stepApproveBean.approveList = new ArrayList<>();
            size = 3;
        } else {
            size = stepApproveBean.approveList.size();
        }
        for (int i = 0; i < size; i++) {
            initItemPersonView(hasLastData, i, hasLastData ? stepApproveBean.approveList.get(i) : new ChangeAgreeSignStepDetailBean.StepApproveBean.ApproveBean());
        }
        ll_person_list.setVisibility(View.VISIBLE);
    }

    /**
     * Builds one approver row and appends it to ll_person_list. Every listener captures
     * `position`, so the row's index in approveList must equal its index in the layout; a delete
     * therefore rebuilds all rows rather than shifting indexes.
     */
    private void initItemPersonView(boolean hasLastData, final int position, final ChangeAgreeSignStepDetailBean.StepApproveBean.ApproveBean approveBean) {
        View personView = View.inflate(context, R.layout.item_cas_person, null);
        TextView tv_num = (TextView) personView.findViewById(R.id.tv_num);
        final TextView edit_person_info = (TextView) personView.findViewById(R.id.edit_person_info);
        LinearLayout ll_select_person = (LinearLayout) personView.findViewById(R.id.ll_select_person);
        final TextView tv_select_person = (TextView) personView.findViewById(R.id.tv_select_person);
        LinearLayout ll_person_type = (LinearLayout) personView.findViewById(R.id.ll_person_type);
        final TextView tv_person_type = (TextView) personView.findViewById(R.id.tv_person_type);
        ImageView iv_delete = (ImageView) personView.findViewById(R.id.iv_delete);
        final TextView tv_operate_child_task = (TextView) personView.findViewById(R.id.tv_operate_child_task);
        final Switch switch_operate_child_task = (Switch) personView.findViewById(R.id.switch_operate_child_task);
        final TextView tv_operate_finish_task = (TextView) personView.findViewById(R.id.tv_operate_finish_task);
        final Switch switch_operate_finish_task = (Switch) personView.findViewById(R.id.switch_operate_finish_task);
        final LinearLayout ll_authority = (LinearLayout) personView.findViewById(R.id.ll_authority);
        // Copy rows ("2") have no authority settings, so that section is hidden for them.
        if ("2".equals(approveBean.type)) {
            ll_authority.setVisibility(View.GONE);
        } else {
            ll_authority.setVisibility(View.VISIBLE);
        }
        // For a new row `position` equals the list size, so the bean is added first; the
        // get(position) calls below would fail without it.
        if (!hasLastData) {
            stepApproveBean.approveList.add(approveBean);
        }
        // A non-empty postItemId marks a default row: no delete icon, a read-only name, fixed
        // switches and a fixed type.
        if (!StringUtil.isNullOrEmpty(approveBean.postItemId)) {
            iv_delete.setVisibility(View.GONE);
        }
        // Only `name` is written here. The TextWatcher is attached after the first setText, so
        // filling the row does not set postName; only later edits update postName and name
        // together.
        if (!StringUtil.isNullOrEmpty(approveBean.postName)) {
            edit_person_info.setText(approveBean.postName);
            stepApproveBean.approveList.get(position).name = approveBean.postName;
        } else {
            edit_person_info.setText(!StringUtil.isNullOrEmpty(approveBean.postItemName) ? approveBean.postItemName : "");
            stepApproveBean.approveList.get(position).name = approveBean.postItemName;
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
        // Shown number is counted from 1, so index 0 is shown as "1".
        tv_num.setText(position + 1 + "");
        // Joins approver names with commas and shows "-" for an empty name, for example "A", "",
        // "B" gives "A,-,B".
        if (Util.isListNotNull(approveBean.approveUserList)) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < approveBean.approveUserList.size(); i++) {
                if (stringBuffer.length() <= 0) {
                    stringBuffer.append(!StringUtil.isNullOrEmpty(approveBean.approveUserList.get(i).userName) ? approveBean.approveUserList.get(i).userName : "-");
                } else {
                    stringBuffer.append("," + (!StringUtil.isNullOrEmpty(approveBean.approveUserList.get(i).userName) ? approveBean.approveUserList.get(i).userName : "-"));
                }
            }
            tv_select_person.setText(stringBuffer);
        }
        // The initial checked state is set before the listener is attached, so building the row
        // neither writes to the bean nor shows a toast.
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
                // On a default row the toggle is undone and the bean is left unchanged.
                if (!StringUtil.isNullOrEmpty(approveBean.postItemId)) {
                    switch_operate_child_task.setChecked(!isChecked);
                    ToastUtils.show("默认数据不能修改");
                    return;
                }
                if (isChecked) {
                    tv_operate_child_task.setText("是");
                    stepApproveBean.approveList.get(position).isCreateTask = "1";
                } else {
                    tv_operate_child_task.setText("否");
                    stepApproveBean.approveList.get(position).isCreateTask = "0";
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
                    switch_operate_finish_task.setChecked(!isChecked);
                    return;
                }
                if (isChecked) {
                    tv_operate_finish_task.setText("是");
                    stepApproveBean.approveList.get(position).isTerminate = "1";
                } else {
                    tv_operate_finish_task.setText("否");
                    stepApproveBean.approveList.get(position).isTerminate = "0";
                }
            }
        });
        if (!StringUtil.isNullOrEmpty(approveBean.postItemId)) {
            edit_person_info.setEnabled(false);
            edit_person_info.setFocusable(false);
        }
        edit_person_info.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                stepApproveBean.approveList.get(position).postName = edit_person_info.getText().toString().trim();
                stepApproveBean.approveList.get(position).name = edit_person_info.getText().toString().trim();
            }
        });
        ll_select_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker result arrives in onActivityResult with no row index, so the row and
                // its label are kept here. Only the most recent picker's row is updated.
                mPosition = position;
                tvSelectPerson = tv_select_person;
                Intent intent = new Intent(context, ProjectUnitPersonActivity.class);
                intent.putExtra("single_select", false);
                intent.putExtra("title_name", "选择审批人");
                //当类型为发起公司时，跳转到该公司人员列表
                if ("3".equals(approveType) && Util.isListNotNull(stepApproveBean.createInfoList)) {
                    intent.putExtra("unit_id", stepApproveBean.createInfoList.get(0).id);
                }
                startActivityForResult(intent, SELECT_PERSON);
            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At least one row is always kept. Rows are rebuilt after a removal so each
                // listener gets its new index, and the row numbers in tv_num stay 1..n.
                if (stepApproveBean.approveList.size() > 1) {
                    stepApproveBean.approveList.remove(position);
                    ll_person_list.removeViewAt(position);
                    addUserData(true);
                } else {
                    ToastUtils.show("请至少保留一条信息");
                }
            }
        });
        ll_person_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!StringUtil.isNullOrEmpty(approveBean.postItemId)) {
                    ToastUtils.show("默认数据不能修改");
                    return;
                }
                showPersonBottomType(position, tv_person_type, ll_authority);
            }
        });
        ll_person_list.addView(personView);
    }

    private void showPersonBottomType(final int position, final TextView tv_select_type, final LinearLayout ll_authority) {
        // The option list and the dialog are reused. The list is cleared and refilled on each
        // call, so the click handlers refer to the row that opened it.
        if (bottomSelectBeans == null) {
            bottomSelectBeans = new ArrayList<>();
        } else {
            bottomSelectBeans.clear();
        }
        BottomSelectBean bottomSelectBean = new BottomSelectBean();
        bottomSelectBean.name = "审批";
        bottomSelectBean.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stepApproveBean.approveList.get(position).type = "1";
                tv_select_type.setText("审批");
                ll_authority.setVisibility(View.VISIBLE);
            }
        };
        BottomSelectBean bottomSelectBean2 = new BottomSelectBean();
        bottomSelectBean2.name = "抄送";
        bottomSelectBean2.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copy may only be chosen for the last row. The add button checks the same rule,
                // so a copy row can only ever be last.
                if (position == (stepApproveBean.approveList.size() - 1)) {
                    stepApproveBean.approveList.get(position).type = "2";
                    tv_select_type.setText("抄送");
                    ll_authority.setVisibility(View.GONE);
                } else {
                    ToastUtils.show("只有最后一个岗位类型可选择抄送");
                }
            }
        };
        BottomSelectBean bottomSelectBean3 = new BottomSelectBean();
        bottomSelectBean3.name = "编辑";
        bottomSelectBean3.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stepApproveBean.approveList.get(position).type = "3";
                tv_select_type.setText("编辑");
                ll_authority.setVisibility(View.VISIBLE);
            }
        };
        bottomSelectBeans.add(bottomSelectBean);
        bottomSelectBeans.add(bottomSelectBean2);
        bottomSelectBeans.add(bottomSelectBean3);
        if (baseBottomSelectDialog == null) {
            baseBottomSelectDialog = new BaseBottomSelectDialog(context, "选择类型", bottomSelectBeans);
        } else {
            baseBottomSelectDialog.setData(bottomSelectBeans);
        }
        baseBottomSelectDialog.show();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_select_type:
                // For an initiating company nothing opens, so createInfoList keeps the value it
                // was given.
                if ("3".equals(approveType)) {
                    //发起公司时不做处理
                } else if ("2".equals(approveType)) {
                    //周期审批
                    Intent intent = new Intent(this, OaWeekActivity.class);
                    intent.putExtra("type", "2");
                    if (Util.isListNotNull(listCheck)) {
                        intent.putExtra("listCheck", listCheck);
                    }
                    startActivityForResult(intent, SELECT_TYPE);
                } else {
                    //选择发起人
                    Intent intent = new Intent(context, ProjectUnitPersonActivity.class);
                    intent.putExtra("single_select", false);
                    if (Util.isListNotNull(listCheck)) {
                        intent.putExtra("userList", listCheck);
                    }
                    intent.putExtra("title_name", "选择发起人");
                    startActivityForResult(intent, SELECT_ADD_PERSON);
                }
                break;
            case R.id.iv_add_person:
                //点击添加按钮
                if ("2".equals(stepApproveBean.approveList.get(stepApproveBean.approveList.size() - 1).type)) {
                    ToastUtils.show("最后一个岗位为抄送人后，不可继续添加岗位!");
                } else {
                    // The new row's index is the current size, so the new row lands at the end of
                    // both approveList and the layout.
                    initItemPersonView(false, stepApproveBean.approveList.size(), new ChangeAgreeSignStepDetailBean.StepApproveBean.ApproveBean());
                }
                break;
            case R.id.tv_save:
                //保存
                if (StringUtil.isNullOrEmpty(edit_info.getText().toString().trim())) {
                    ToastUtils.show("请输入流程备注");
                    return;
                }
                // Checks each row in order and stops at the first gap. The toast shows the row
                // number counted from 1. Both name and type are required.
                if (Util.isListNotNull(stepApproveBean.approveList)) {
                    for (int i = 0; i < stepApproveBean.approveList.size(); i++) {
                        if (StringUtil.isNullOrEmpty(stepApproveBean.approveList.get(i).name)) {
                            ToastUtils.show("请填写审批名称第" + (i + 1) + "组");
                            return;
                        } else if (StringUtil.isNullOrEmpty(stepApproveBean.approveList.get(i).type)) {
                            ToastUtils.show("请选择审批类型第" + (i + 1) + "组");
                            return;
                        }
                    }
                }
                // Reuses the launching intent, so its original extras go back with the result.
                // "name" carries the untrimmed text, while the empty check uses the trimmed text.
                Intent intent = getIntent();
                intent.putExtra("name", edit_info.getText().toString());
                Bundle bundle = new Bundle();
                bundle.putSerializable("stepApproveBean", stepApproveBean);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_PERSON && resultCode == RESULT_OK) {
            //选择审批人
            List<ReturnUser> userList = (List<ReturnUser>) data.getSerializableExtra("userList");
            StringBuffer stringBuffer = new StringBuffer();
            if (stepApproveBean.approveList.get(mPosition).approveUserList == null) {
                stepApproveBean.approveList.get(mPosition).approveUserList = new ArrayList<>();
            } else {
                stepApproveBean.approveList.get(mPosition).approveUserList.clear();
            }
            for (int i = 0; i < userList.size(); i++) {
                ChangeAgreeSignStepDetailBean.StepApproveBean.ApproveBean.ApproveUserBean approveUserBean = new ChangeAgreeSignStepDetailBean.StepApproveBean.ApproveBean.ApproveUserBean();
                approveUserBean.userId = userList.get(i).user_id;
                approveUserBean.userName = userList.get(i).user_name;
                approveUserBean.userPic = userList.get(i).user_pic;
                stepApproveBean.approveList.get(mPosition).approveUserList.add(approveUserBean);
                if (stringBuffer.length() <= 0) {
                    stringBuffer.append(!StringUtil.isNullOrEmpty(approveUserBean.userName) ? approveUserBean.userName : "-");
                } else {
                    stringBuffer.append("," + (!StringUtil.isNullOrEmpty(approveUserBean.userName) ? approveUserBean.userName : "-"));
                }
            }
            tvSelectPerson.setText(stringBuffer);
        } else if (requestCode == SELECT_ADD_PERSON && resultCode == RESULT_OK) {
            //选择发起人
            chargeUserList = (List<ReturnUser>) data.getSerializableExtra("userList");

            // The chosen people replace the whole initiator list. Here the ids are user ids.
            stepApproveBean.createInfoList = new ArrayList<>();
            for (int i = 0; i < chargeUserList.size(); i++) {
                ChangeAgreeSignStepDetailBean.StepApproveBean.CreateInfoBean createInfoBean = new ChangeAgreeSignStepDetailBean.StepApproveBean.CreateInfoBean();
                createInfoBean.id = chargeUserList.get(i).user_id;
                createInfoBean.name = chargeUserList.get(i).user_name;
                stepApproveBean.createInfoList.add(createInfoBean);
            }
            setTypeData();
        } else if (requestCode == SELECT_TYPE && resultCode == RESULT_OK) {
            enumBeanList = (List<OaEnumListBean.EnumBean>) data.getSerializableExtra("enumBeanList");
            // For period approval the initiator list holds the chosen enum entries, so each id is
            // an enum id, not a user id.
            stepApproveBean.createInfoList = new ArrayList<>();
            for (int i = 0; i < enumBeanList.size(); i++) {
                ChangeAgreeSignStepDetailBean.StepApproveBean.CreateInfoBean createInfoBean = new ChangeAgreeSignStepDetailBean.StepApproveBean.CreateInfoBean();
                createInfoBean.id = enumBeanList.get(i).id;
                createInfoBean.name = enumBeanList.get(i).name;
                stepApproveBean.createInfoList.add(createInfoBean);
            }
            setTypeData();
        }
    }
}
