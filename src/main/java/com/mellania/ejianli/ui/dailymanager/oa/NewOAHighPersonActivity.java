package com.mellania.ejianli.ui.dailymanager.oa;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.BottomSelectBean;
import com.mellania.ejianli.bean.OAApproveUserBean;
import com.mellania.ejianli.bean.OAApproveUserGroupBean;
import com.mellania.ejianli.bean.OaApprovePreDetailBean;
import com.mellania.ejianli.bean.OaEnumListBean;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.ui.engineeringrecruitment.engineeringannounce.UnitPersonActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.BaseBottomSelectDialog;
import com.mellania.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @explain OA 设置
 */

public class NewOAHighPersonActivity extends BaseActivity {

    private RelativeLayout ll_all;
    private LinearLayout ll_person_list;
    private ImageView iv_add_person;
    private TextView tv_save;
    private ScrollView sv;
    private BaseBottomSelectDialog baseBottomSelectDialog;
    private List<BottomSelectBean> bottomSelectBeans;
    private TextView tv_type;
    private EditText edit_info;
    private List<OAApproveUserBean> oaApproveUserBeanList;
    private LinearLayout ll_select_type;
    private TextView tv_select_type;
    private String project_group_id;
    private ArrayList<String> listCheck;
    private int mPosition;
    private TextView tvSelectPerson;
    private boolean update;
    private String title;
    private OAApproveUserGroupBean oaApproveUserGroupBean;
    private boolean teamManage;
    private String approveType;
    private boolean personSelect;
    private List<ReturnUser> chargeUserList;
    private OaApprovePreDetailBean.OaApprovePreBean oaApprovePreBean;
    /**
     * Request codes for startActivityForResult. onActivityResult tells the results apart by
     * SELECT_PERSON, SELECT_ADD_PERSON and SELECT_TYPE.
     */
    private static final int SELECT_PERSON = 1;
    private static final int SELECT_ADD_PERSON = 2;
    private static final int NEW_OA = 3;
    private static final int SELECT_LOGO = 4;

    private static final int SELECT_TYPE = 5;
    private List<OaEnumListBean.EnumBean> enumBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_new_oa_high_person);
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
        // Earlier selections, forwarded to the initiator or enum picker only when non-empty.
        listCheck = getIntent().getStringArrayListExtra("listCheck");
        // When present, the screen edits this existing group. When null, it starts with three
        // blank rows.
        oaApproveUserGroupBean = (OAApproveUserGroupBean) intent.getSerializableExtra("oaApproveUserGroupBean");

    }

    private void bindViews() {
        ll_all = (RelativeLayout) findViewById(R.id.ll_all);
        ll_person_list = (LinearLayout) findViewById(R.id.ll_person_list);
        iv_add_person = (ImageView) findViewById(R.id.iv_add_person);
        tv_save = (TextView) findViewById(R.id.tv_save);
        sv = (ScrollView) findViewById(R.id.sv);
        tv_type = (TextView) findViewById(R.id.tv_type);
        edit_info = (EditText) findViewById(R.id.edit_info);
        ll_select_type = (LinearLayout) findViewById(R.id.ll_select_type);
        tv_select_type = (TextView) findViewById(R.id.tv_select_type);
    }

    private void setListener() {
        ll_select_type.setOnClickListener(this);
        iv_add_person.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    private void initData() {
        setBaseTitle("设置审批流程");
        // approveType "2" labels the row as a start time. Any other value labels it as an
        // initiator.
        if ("2".equals(approveType)) {
            tv_type.setText("发起时间");
        } else {
            tv_type.setText("发起人");
        }
        if (oaApproveUserGroupBean != null) {
            setData();
        } else {
            addUserData(false);
        }
    }

    private void setData() {
        // Each row is copied into a new bean, so edits here do not touch the rows of the passed-in
        // group.
        oaApproveUserBeanList = new ArrayList<>();
        edit_info.setText(oaApproveUserGroupBean.groupName);
        // "1" reads the initiator users. Every other approveType reads the enum list.
        if ("1".equals(approveType)) {
            chargeUserList = oaApproveUserGroupBean.returnUserList;
            setPersonSelect();
        } else {
            enumBeanList = oaApproveUserGroupBean.enumBeanList;
            setEnumSelect();
        }

        for (int i = 0; i < oaApproveUserGroupBean.oaApproveUserPreList.size(); i++) {
            OAApproveUserBean oaApproveUserBean = new OAApproveUserBean();
            OAApproveUserBean oaApproveUserBean1 = oaApproveUserGroupBean.oaApproveUserPreList.get(i);
            oaApproveUserBean.type = oaApproveUserBean1.type;
            oaApproveUserBean.name = oaApproveUserBean1.name;
            oaApproveUserBean.userName = oaApproveUserBean1.userName;
            oaApproveUserBean.user_pic = oaApproveUserBean1.user_pic;
            oaApproveUserBean.userId = oaApproveUserBean1.userId;
            oaApproveUserBeanList.add(oaApproveUserBean);
        }
        addUserData(true);
    }

    /**
     * 设置people 列表显示
     */
    private void addUserData(boolean has_data) {
        // Every row is rebuilt from scratch. With has_data false the list is replaced, and size is
        // the number of blank rows to create; initItemPersonView appends their beans itself.
        ll_person_list.removeAllViews();
        int size;
        if (has_data) {
            size = oaApproveUserBeanList.size();
        } else {
            oaApproveUserBeanList = new ArrayList<>();
            size = 3;
        }
        for (int i = 0; i < size; i++) {
            // Each row's listeners capture position i. Rows and list indices stay aligned only
            // because every delete rebuilds the whole list.
            initItemPersonView(has_data, i, has_data ? oaApproveUserBeanList.get(i) : new OAApproveUserBean());
        }
        ll_person_list.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化单个列表
     */

    private void initItemPersonView(boolean has_data, final int position, final OAApproveUserBean approveUserListBean) {
        View itemView = View.inflate(context, R.layout.item_oa_person, null);

        TextView tvNum = itemView.findViewById(R.id.tv_num);
        final TextView edit_person_info = itemView.findViewById(R.id.edit_person_info);
        LinearLayout llSelectPerson = itemView.findViewById(R.id.ll_select_person);
        final TextView tv_select_person = itemView.findViewById(R.id.tv_select_person);
        LinearLayout llPersonType = itemView.findViewById(R.id.ll_person_type);
        final TextView tv_person_type = itemView.findViewById(R.id.tv_person_type);
        ImageView ivDelete = itemView.findViewById(R.id.iv_delete);

        edit_person_info.setText(!StringUtil.isNullOrEmpty(approveUserListBean.name) ? approveUserListBean.name : "");
        String type = "";
        if (!StringUtil.isNullOrEmpty(approveUserListBean.type)) {
            type = approveUserListBean.type;
        }
        switch (type) {
            case "1":
                tv_person_type.setText("审批");
                break;
            case "2":
                tv_person_type.setText("抄送");
                break;
            default:
                break;

        }
        // Row numbers are 1-based, so position 0 shows "1".
        tvNum.setText(position + 1 + "");

        if (!StringUtil.isNullOrEmpty(approveUserListBean.userName)) {
            tv_select_person.setText(approveUserListBean.userName);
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
                // The trimmed text is written into the bean at the captured position. This relies
                // on row order matching list order.
                oaApproveUserBeanList.get(position).name = edit_person_info.getText().toString().trim();
            }
        });
        llSelectPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These record which row opened the picker, so the SELECT_PERSON result in
                // onActivityResult is written into that row and its text view.
                mPosition = position;
                tvSelectPerson = tv_select_person;
                // Without a project_group_id the picker lists people of the stored unit_id.
                // Otherwise the project picker opens in single-select mode.
                if (StringUtil.isNullOrEmpty(project_group_id)) {
                    Intent intent2 = new Intent(context, UnitPersonActivity.class);
                    intent2.putExtra("title", "选择人员");
                    intent2.putExtra("unit_id", SpUtils.getInstance(context).get("unit_id", ""));
                    startActivityForResult(intent2, SELECT_PERSON);
                } else {
                    Intent intent2 = new Intent(context, ProjectUnitPersonActivity.class);
                    intent2.putExtra("single_select", true);
                    intent2.putExtra("title_name", "选择审批人");
                    startActivityForResult(intent2, SELECT_PERSON);
                }
            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one row is always kept. The bean and view are removed, then every row
                // is rebuilt so numbers and captured positions shift down. Deleting row 2 of 3
                // leaves rows 1 and 2 at indices 0 and 1.
                if (oaApproveUserBeanList.size() > 1) {
                    oaApproveUserBeanList.remove(position);
                    ll_person_list.removeViewAt(position);
                    addUserData(true);
                } else {
                    ToastUtils.show("请至少保留一条信息");
                }
            }
        });

        llPersonType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPersonBottomType(position, tv_person_type);
            }
        });
        // New rows add their bean only here. The caller must pass position equal to the current
        // list size, or the listeners would point at another bean.
        if (!has_data) {
            oaApproveUserBeanList.add(approveUserListBean);
        }
        ll_person_list.addView(itemView);
    }

    /**
     * 显示底部弹出选择框
     */
    private void showPersonBottomType(final int position, final TextView tv_select_type) {
        // The list is cleared, not replaced, so the reused dialog shows only these two options,
        // whose listeners capture this row's position.
        if (bottomSelectBeans == null) {
            bottomSelectBeans = new ArrayList<>();
        } else {
            bottomSelectBeans.clear();
        }
        BottomSelectBean bottomSelectBean = new BottomSelectBean();
        bottomSelectBean.name = "审批";
        bottomSelectBean.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oaApproveUserBeanList.get(position).type = "1";
                tv_select_type.setText("审批");
            }
        };
        BottomSelectBean bottomSelectBean2 = new BottomSelectBean();
        bottomSelectBean2.name = "抄送";
        bottomSelectBean2.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oaApproveUserBeanList.get(position).type = "2";
                tv_select_type.setText("抄送");

            }
        };

        bottomSelectBeans.add(bottomSelectBean);
        bottomSelectBeans.add(bottomSelectBean2);
        // The dialog is created once and later refreshed through setData.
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
            case R.id.iv_add_person:
                // Passing the current size makes the new bean land at exactly that index when it
                // is appended.
                initItemPersonView(false, oaApproveUserBeanList.size(), new OAApproveUserBean());
                break;
            case R.id.rl_select_logo:
                Intent intent1 = new Intent(this, OaLogoListActivity.class);
                startActivityForResult(intent1, SELECT_LOGO);
                break;
            case R.id.tv_save:
                // Checks run in this order: remark, then the type-specific selection, then each
                // row's name and type. The first failure shows a 1-based group number and stops
                // the save.
                if (StringUtil.isNullOrEmpty(edit_info.getText().toString().trim())) {
                    ToastUtils.show("请输入流程备注");
                    return;
                }
                if ("2".equals(approveType)) {
                    if (!Util.isListNotNull(enumBeanList)) {
                        ToastUtils.show("请选择前置元素");
                        return;
                    }
                } else {
                    if (!Util.isListNotNull(chargeUserList)) {
                        ToastUtils.show("请选择前置元素");
                        return;
                    }
                }

                if (Util.isListNotNull(oaApproveUserBeanList)) {
                    for (int i = 0; i < oaApproveUserBeanList.size(); i++) {
                        if (StringUtil.isNullOrEmpty(oaApproveUserBeanList.get(i).name)) {
                            ToastUtils.show("请填写审批名称第" + (i + 1) + "组");
                            return;
                        }
                        if (StringUtil.isNullOrEmpty(oaApproveUserBeanList.get(i).type)) {
                            ToastUtils.show("请选择审批人员第" + (i + 1) + "组");
                            return;
                        }
                    }
                }

                // The launching intent is reused as the result. The group travels back as a
                // Serializable in a Bundle.
                Intent intent = getIntent();
                intent.putExtra("name", edit_info.getText().toString());

                OAApproveUserGroupBean oaApproveUserGroupBean = new OAApproveUserGroupBean();
                oaApproveUserGroupBean.groupName = edit_info.getText().toString();
                // The working list is handed over as is, not copied.
                oaApproveUserGroupBean.oaApproveUserPreList = oaApproveUserBeanList;
                // Only one of returnUserList or enumBeanList is filled, chosen by approveType.
                if ("1".equals(approveType)) {
                    oaApproveUserGroupBean.returnUserList = chargeUserList;
                } else {
                    oaApproveUserGroupBean.enumBeanList = enumBeanList;
                }


                Bundle bundle = new Bundle();
                bundle.putSerializable("oaApproveUserGroupBean", oaApproveUserGroupBean);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.ll_select_type:
                if ("2".equals(approveType)) {
                    Intent intent2 = new Intent(this, OaWeekActivity.class);
                    intent2.putExtra("type", "2");
                    if (Util.isListNotNull(listCheck)) {
                        intent2.putExtra("listCheck", listCheck);
                    }
                    startActivityForResult(intent2, SELECT_TYPE);
                } else {
                    Intent intent2;
                    if (StringUtil.isNullOrEmpty(project_group_id)) {
                        intent2 = new Intent(context, UnitPersonActivity.class);
                        intent2.putExtra("title", "选择发起人");
                        intent2.putExtra("single_select", false);
                        if (Util.isListNotNull(listCheck)) {
                            intent2.putExtra("userList", listCheck);
                        }
                        intent2.putExtra("unit_id", SpUtils.getInstance(context).get("unit_id", ""));
                    } else {
                        intent2 = new Intent(context, ProjectUnitPersonActivity.class);
                        intent2.putExtra("single_select", false);
                        if (Util.isListNotNull(listCheck)) {
                            intent2.putExtra("userList", listCheck);
                        }
                        intent2.putExtra("title_name", "选择发起人");
                    }
                    startActivityForResult(intent2, SELECT_ADD_PERSON);
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_PERSON && resultCode == RESULT_OK) {
            // A SELECT_PERSON result fills user id, name and picture of the row stored in
            // mPosition.
            oaApproveUserBeanList.get(mPosition).userId = data.getStringExtra("user_id");
            oaApproveUserBeanList.get(mPosition).userName = data.getStringExtra("name");
            oaApproveUserBeanList.get(mPosition).user_pic = data.getStringExtra("user_pic");
            tvSelectPerson.setText(oaApproveUserBeanList.get(mPosition).userName);
        } else if (requestCode == SELECT_ADD_PERSON && resultCode == RESULT_OK) {
            // A picker result replaces the whole selection rather than merging with it.
            chargeUserList = (List<ReturnUser>) data.getSerializableExtra("userList");
            setPersonSelect();
        } else if (requestCode == SELECT_TYPE && resultCode == RESULT_OK) {
            enumBeanList = (List<OaEnumListBean.EnumBean>) data.getSerializableExtra("enumBeanList");
            setEnumSelect();
        }

    }

    /**
     * Names are joined with commas, so A, B, C show as "A,B,C". An empty list shows empty text.
     */
    private void setEnumSelect() {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < enumBeanList.size(); i++) {
            if (i > 0) {
                buffer.append("," + enumBeanList.get(i).name);
            } else {
                buffer.append(enumBeanList.get(i).name);
            }
        }
        tv_select_type.setText(buffer);
    }

    private void setPersonSelect() {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < chargeUserList.size(); i++) {
            if (i > 0) {
                buffer.append("," + chargeUserList.get(i).user_name);
            } else {
                buffer.append(chargeUserList.get(i).user_name);
            }
        }
        tv_select_type.setText(buffer);
    }


}
