package com.mellania.ejianli.ui.dailymanager.oa;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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
import com.mellania.ejianli.bean.OAApproveMsgBean;
import com.mellania.ejianli.bean.OAApproveUserBean;
import com.mellania.ejianli.bean.OAApproveUserGroupBean;
import com.mellania.ejianli.bean.OaApprovePreDetailBean;
import com.mellania.ejianli.bean.OaEnumListBean;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.ui.engineeringrecruitment.engineeringannounce.UnitPersonActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BaseBottomSelectDialog;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Screen for creating or editing an approval template: a name, a logo, a list of form fields and
 * an approver flow. The flow is either a plain list of approver rows (high = "0") or a list of
 * approver groups keyed by initiator or initiation time (high = "1"). In plain mode, the rows in
 * ll_person_list line up index-for-index with oaApproveUserBeanList. In high mode, they line up
 * with oaApproveUserGroupBeanList.
 */
public class NewOAOperateActivity extends BaseActivity {


    private TextView tv_select_type;
    private LinearLayout ll_select_type;
    private ScrollView sv;
    private ImageView iv_add_person;
    private TextView tv_look;
    private LinearLayout ll_person_list;
    private ImageView iv_add_field;
    private LinearLayout ll_field_list;
    private ImageView iv_logo;
    private RelativeLayout rl_select_logo;
    private EditText edit_model_name;
    private boolean update;
    private String oaApprovePreId;
    private String title;
    private OaApprovePreDetailBean oaApprovePreDetailBean;
    private OaApprovePreDetailBean.OaApprovePreBean oaApprovePreBean;
    private RelativeLayout ll_all;
    private List<OAApproveMsgBean> oaApproveMsgBeanList;
    private List<OAApproveUserBean> oaApproveUserBeanList;
    private String high;//0不需要,1需要
    private ImageView iv_high;
    private LinearLayout ll_high_type;
    private String type;
    private String project_group_id;
    private boolean personSelect;
    private boolean teamManage;
    private List<BottomSelectBean> bottomSelectBeans;
    private BaseBottomSelectDialog baseBottomSelectDialog;
    private String logo;
    private static final int SELECT_PERSON = 1;//选择审批人
    private static final int SELECT_APPLY_PERSON = 2;
    private static final int NEW_OA = 3;
    private static final int SELECT_LOGO = 4;
    private static final int ADD_HIGH_DATA = 5;
    private static final int UPDATE_HIGH = 6;
    private String approveType;//0普通,1发起人,2发起时间
    /**
     * Row index saved when a picker is launched, so onActivityResult knows which entry to update.
     * SELECT_PERSON uses it for a plain approver row and UPDATE_HIGH for a group. Only one picker
     * can be pending at a time.
     */
    private int mPosition;
    /**
     * Label of the plain row whose picker is open. onActivityResult writes the chosen name into
     * it.
     */
    private TextView tvSelectPerson;
    private List<OAApproveUserGroupBean> oaApproveUserGroupBeanList;
    private List<ReturnUser> chargeUserList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_new_oa_operate);
        // Must run before initData, which decides between create and edit mode from
        // oaApprovePreId.
        fetchIntent();
        bindViews();
        setListener();
        initData();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        update = intent.getBooleanExtra("update", false);
        title = intent.getStringExtra("title");
        oaApprovePreId = intent.getStringExtra("oaApprovePreId");
        type = intent.getStringExtra("type");
        project_group_id = intent.getStringExtra("project_group_id");
    }

    private void bindViews() {
        ll_all = (RelativeLayout) findViewById(R.id.ll_all);
        edit_model_name = (EditText) findViewById(R.id.edit_model_name);
        rl_select_logo = (RelativeLayout) findViewById(R.id.rl_select_logo);
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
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
    }

    private void setListener() {
        rl_select_logo.setOnClickListener(this);
        iv_add_field.setOnClickListener(this);
        iv_add_person.setOnClickListener(this);
        tv_look.setOnClickListener(this);
        ll_select_type.setOnClickListener(this);
    }

    /**
     * A non-empty oaApprovePreId means edit mode, and the template is loaded from the server.
     * Otherwise the screen starts with 5 blank field rows and 3 blank approver rows.
     */
    private void initData() {
        setBaseTitle("新增审批流程");
        // Plain mode is the default until setData or the toggle changes it.
        high = "0";
        iv_high.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling the mode discards every approver row, so it asks first. The "否" button
                // does nothing.
                Util.showDialog(context, "是否重置审批流程?", "否", "是", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ("0".equals(high)) {
                            high = "1";
                            // Cleared so the next tap on iv_add_person asks for a group type
                            // before any group can be added.
                            approveType = "";
                            ll_high_type.setVisibility(View.VISIBLE);
                            ll_person_list.removeAllViews();
                            if (oaApproveUserBeanList == null) {
                                oaApproveUserBeanList = new ArrayList<>();
                            } else {
                                oaApproveUserBeanList.clear();
                            }
                            if (oaApproveUserGroupBeanList == null) {
                                oaApproveUserGroupBeanList = new ArrayList<>();
                            } else {
                                oaApproveUserGroupBeanList.clear();
                            }
                            iv_high.setImageResource(R.drawable.oa_high_yes);
                        } else {
                            approveType = "";
                            ll_high_type.setVisibility(View.GONE);
                            high = "0";
                            ll_person_list.removeAllViews();
                            oaApproveUserBeanList.clear();
                            // Plain mode starts again from 3 blank approver rows. This also
                            // replaces the group list with an empty one.
                            addUserData(false);
                            iv_high.setImageResource(R.drawable.oa_high_no);
                        }

                    }
                });
            }
        });
        if (!StringUtil.isNullOrEmpty(oaApprovePreId)) {
            setBaseTitle("修改审批流程");
            getDatas();
        } else {
            addData(false);
            addUserData(false);
        }
    }

    private void getDatas() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The token comes from preferences. A missing token is passed as null.
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        params.addQueryStringParameter("oaApprovePreId", oaApprovePreId);
        // process=1 is sent with every detail request.
        params.addQueryStringParameter("process", "1");
        loadStart();
        HttpHandler<String> handler = httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getOaApprovePreDetails, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                UtilLog.e("getPersonInfo", error.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("getPersonInfo", responseInfo.result);
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as a string, so only the exact text "200" counts as
                    // success. Any other code shows msg and the no-network state.
                    if (errcode.equals("200")) {
                        oaApprovePreDetailBean = JsonUtils.ToGson(msg, OaApprovePreDetailBean.class);
                        setData();
                    } else {
                        loadNonet();
                        ToastUtils.show(msg);
                    }
                } catch (Exception e) {
                    // A malformed body is only printed. The screen stays in the loaded state with
                    // nothing filled in.
                    e.printStackTrace();
                }

            }
        });
        addXUtilThread(handler);
    }

    /**
     * Copies the server model into the beans this screen edits, then rebuilds both lists.
     * approveType "0" is the plain flow. Any other value is shown as high mode.
     */
    private void setData() {
        oaApprovePreBean = oaApprovePreDetailBean.oaApprovePreDetails;
        edit_model_name.setText(oaApprovePreBean.name);
        logo = oaApprovePreBean.logo;
        iv_logo.setImageResource(Util.getOaLogo(logo));
        oaApproveMsgBeanList = new ArrayList<>();
        for (int j = 0; j < oaApprovePreBean.oaApproveMsgPreList.size(); j++) {
            OAApproveMsgBean oaApproveMsgBean = new OAApproveMsgBean();
            OaApprovePreDetailBean.OaApprovePreBean.OaApproveMsgBean oaApproveMsgBean1 = oaApprovePreBean.oaApproveMsgPreList.get(j);
            oaApproveMsgBean.type = oaApproveMsgBean1.type;
            oaApproveMsgBean.name = oaApproveMsgBean1.name;
            oaApproveMsgBean.comment = oaApproveMsgBean1.comment;
            oaApproveMsgBean.isRequired = oaApproveMsgBean1.isRequired;
            oaApproveMsgBeanList.add(oaApproveMsgBean);
        }
        addData(true);
        oaApproveUserBeanList = new ArrayList<>();
        if ("0".equals(oaApprovePreBean.approveType)) {
            high = "0";
            ll_high_type.setVisibility(View.GONE);
            iv_high.setImageResource(R.drawable.oa_high_no);
            // In plain mode, only the first group's users are read, so the server must send at
            // least one group.
            for (int j = 0; j < oaApprovePreBean.oaApproveUserGroupPreList.get(0).oaApproveUserPreList.size(); j++) {
                OAApproveUserBean oaApproveUserBean = new OAApproveUserBean();
                OaApprovePreDetailBean.OaApprovePreBean.OaApproveGroupBean.OaApproveUserBean oaApproveUserBean2 = oaApprovePreBean.oaApproveUserGroupPreList.get(0).oaApproveUserPreList.get(j);
                oaApproveUserBean.type = oaApproveUserBean2.type;
                oaApproveUserBean.name = oaApproveUserBean2.name;
                oaApproveUserBean.userName = oaApproveUserBean2.userName;
                oaApproveUserBean.user_pic = oaApproveUserBean2.userPic;
                oaApproveUserBean.userId = oaApproveUserBean2.userId;
                oaApproveUserBeanList.add(oaApproveUserBean);
            }
            addUserData(true);
        } else {
            high = "1";
            ll_high_type.setVisibility(View.VISIBLE);
            iv_high.setImageResource(R.drawable.oa_high_yes);
            if ("1".equals(oaApprovePreBean.approveType)) {
                tv_select_type.setText("发起人");
            } else {
                tv_select_type.setText("发起时间");
            }
            oaApproveUserGroupBeanList = new ArrayList<>();
            for (int i = 0; i < oaApprovePreBean.oaApproveUserGroupPreList.size(); i++) {
                OAApproveUserGroupBean data = new OAApproveUserGroupBean();
                data.groupName = oaApprovePreBean.oaApproveUserGroupPreList.get(i).name;
                // createUser holds the group key. For "1" its entries become ReturnUser items
                // (user ids), and for "2" they become EnumBean items. getListCheck reads back from
                // these same lists.
                if ("1".equals(oaApprovePreBean.approveType)) {//选择发起人
                    data.returnUserList = new ArrayList<>();
                    for (int k = 0; k < oaApprovePreBean.oaApproveUserGroupPreList.get(i).createUser.size(); k++) {
                        ReturnUser chargeUser = new ReturnUser();
                        chargeUser.user_id = oaApprovePreBean.oaApproveUserGroupPreList.get(i).createUser.get(k).id;
                        chargeUser.user_name = oaApprovePreBean.oaApproveUserGroupPreList.get(i).createUser.get(k).name;
                        data.returnUserList.add(chargeUser);
                    }
                } else if ("2".equals(oaApprovePreBean.approveType)) {//选择发起时间
                    data.enumBeanList = new ArrayList<>();
                    for (int k = 0; k < oaApprovePreBean.oaApproveUserGroupPreList.get(i).createUser.size(); k++) {
                        OaEnumListBean.EnumBean enumBean = new OaEnumListBean.EnumBean();
                        enumBean.id = oaApprovePreBean.oaApproveUserGroupPreList.get(i).createUser.get(k).id;
                        enumBean.name = oaApprovePreBean.oaApproveUserGroupPreList.get(i).createUser.get(k).name;
                        data.enumBeanList.add(enumBean);
                    }
                }
                data.oaApproveUserPreList = new ArrayList<>();
                for (int j = 0; j < oaApprovePreBean.oaApproveUserGroupPreList.get(i).oaApproveUserPreList.size(); j++) {
                    OAApproveUserBean oaApproveUserBean = new OAApproveUserBean();
                    OaApprovePreDetailBean.OaApprovePreBean.OaApproveGroupBean.OaApproveUserBean oaApproveUserBean2 = oaApprovePreBean.oaApproveUserGroupPreList.get(i).oaApproveUserPreList.get(j);
                    oaApproveUserBean.type = oaApproveUserBean2.type;
                    oaApproveUserBean.name = oaApproveUserBean2.name;
                    oaApproveUserBean.userName = oaApproveUserBean2.userName;
                    oaApproveUserBean.user_pic = oaApproveUserBean2.userPic;
                    oaApproveUserBean.userId = oaApproveUserBean2.userId;
                    data.oaApproveUserPreList.add(oaApproveUserBean);
                }
                oaApproveUserGroupBeanList.add(data);
            }
            addHighUserData(true);
        }
        // Assigned last, so the add/type logic sees the loaded type only after the rows exist.
        approveType = oaApprovePreBean.approveType;
    }

    /**
     * With update = true, rows are rebuilt from the existing oaApproveMsgBeanList. With false, a
     * new list is created and 5 blank rows are added; each row adds its own bean in initItemView,
     * which keeps list and views parallel.
     */
    private void addData(boolean update) {
        ll_field_list.removeAllViews();
        int size;
        if (update) {
            size = oaApproveMsgBeanList.size();
        } else {
            size = 5;
            oaApproveMsgBeanList = new ArrayList<>();
        }
        for (int i = 0; i < size; i++) {
            initItemView(update, i, update ? oaApproveMsgBeanList.get(i) : new OAApproveMsgBean());
        }
        ll_field_list.setVisibility(View.VISIBLE);
    }

    /**
     * Same pattern as addData, with 3 blank approver rows. The false branch also resets the group
     * list, so it is used when entering or re-entering plain mode.
     */
    private void addUserData(boolean update) {
        ll_person_list.removeAllViews();
        int size;
        if (update) {
            size = oaApproveUserBeanList.size();
        } else {
            size = 3;
            oaApproveUserGroupBeanList = new ArrayList<>();
            oaApproveUserBeanList = new ArrayList<>();
        }
        for (int i = 0; i < size; i++) {
            initItemPersonView(update, i, update ? oaApproveUserBeanList.get(i) : new OAApproveUserBean());
        }
        ll_person_list.setVisibility(View.VISIBLE);
    }

    /**
     * Builds one field row at position i. All listeners capture i, so i must equal the bean's
     * index in oaApproveMsgBeanList. When update is false, the bean is appended here, so callers
     * pass the current list size.
     */
    private void initItemView(boolean update, int i, OAApproveMsgBean data) {
        View view = View.inflate(context, R.layout.item_oa_field, null);
        TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
        TextView edit_info = (TextView) view.findViewById(R.id.edit_info);
        LinearLayout ll_select_type = (LinearLayout) view.findViewById(R.id.ll_select_type);
        TextView tv_select_type = (TextView) view.findViewById(R.id.tv_select_type);
        EditText edit_info_hint = (EditText) view.findViewById(R.id.edit_info_hint);
        TextView tv_must_input = (TextView) view.findViewById(R.id.tv_must_input);
        Switch switch_select = (Switch) view.findViewById(R.id.switch_select);
        ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        edit_info.setText(!StringUtil.isNullOrEmpty(data.name) ? data.name : "");
        edit_info_hint.setText(!StringUtil.isNullOrEmpty(data.comment) ? data.comment : "");
        // Field type codes: 2 text, 3 image, 4 time, 5 file. Any other value leaves the label at
        // its layout default.
        switch (!StringUtil.isNullOrEmpty(data.type) ? data.type : "") {
            case "2":
                tv_select_type.setText("文本");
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
        }
        // Numbering is 1-based. Row index 0 shows "1".
        tv_num.setText(i + 1 + "");
        if ("1".equals(data.isRequired)) {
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
                // Writes by captured index, so text typed before a delete lands in the bean that
                // held that index when the row was built.
                oaApproveMsgBeanList.get(i).name = edit_info.getText().toString().trim();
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
                oaApproveMsgBeanList.get(i).comment = edit_info_hint.getText().toString().trim();
            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one field must remain.
                if (oaApproveMsgBeanList.size() > 1) {
                    oaApproveMsgBeanList.remove(i);
                    ll_field_list.removeViewAt(i);
                    // Rebuilding every row gives the listeners fresh indices after the removal.
                    // For example, deleting row 2 of 5 leaves 4 rows numbered 1 to 4, each bound
                    // to its new index.
                    addData(true);
                } else {
                    ToastUtils.show("请至少保留一条信息");
                }
            }
        });
        ll_select_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomType(i, tv_select_type);
            }
        });
        switch_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tv_must_input.setText("是");
                    oaApproveMsgBeanList.get(i).isRequired = "1";
                } else {
                    tv_must_input.setText("否");
                    oaApproveMsgBeanList.get(i).isRequired = "0";
                }
            }
        });
        // In edit rebuilds the bean is already in the list. Adding it again would duplicate it.
        if (!update) {
            oaApproveMsgBeanList.add(data);
        }
        // Only the listener set last stays in effect. It returns false, so touches are not
        // consumed and the ScrollView keeps handling them.
        sv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        ll_field_list.addView(view);
        sv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    /**
     * Plain-mode approver row at position i. The same index rules as initItemView apply to
     * oaApproveUserBeanList.
     */
    private void initItemPersonView(boolean update, int i, OAApproveUserBean oaApproveUserBean) {
        View view = View.inflate(context, R.layout.item_oa_person, null);
        TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
        TextView edit_person_info = (TextView) view.findViewById(R.id.edit_person_info);
        LinearLayout ll_select_person = (LinearLayout) view.findViewById(R.id.ll_select_person);
        TextView tv_select_person = (TextView) view.findViewById(R.id.tv_select_person);
        LinearLayout ll_person_type = (LinearLayout) view.findViewById(R.id.ll_person_type);
        TextView tv_person_type = (TextView) view.findViewById(R.id.tv_person_type);
        ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        edit_person_info.setText(!StringUtil.isNullOrEmpty(oaApproveUserBean.name) ? oaApproveUserBean.name : "");
        // Approver type codes: 1 approve, 2 carbon copy.
        switch (!StringUtil.isNullOrEmpty(oaApproveUserBean.type) ? oaApproveUserBean.type : "") {
            case "1":
                tv_person_type.setText("审批");
                break;
            case "2":
                tv_person_type.setText("抄送");
                break;
        }
        tv_num.setText(i + 1 + "");
        if (!StringUtil.isNullOrEmpty(oaApproveUserBean.userName)) {
            tv_select_person.setText(oaApproveUserBean.userName);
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
                oaApproveUserBeanList.get(i).name = edit_person_info.getText().toString().trim();
            }
        });
        ll_select_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPosition = i;
                tvSelectPerson = tv_select_person;
                Intent intent;
                // With no project_group_id, people are picked from the current unit, whose id is
                // read from preferences. Otherwise a single-select project person picker is used.
                if (StringUtil.isNullOrEmpty(project_group_id)) {
                    intent = new Intent(NewOAOperateActivity.this.context, UnitPersonActivity.class);
                    intent.putExtra("title", "选择审批人");
                    intent.putExtra("unit_id", SpUtils.getInstance(NewOAOperateActivity.this.context).get("unit_id", ""));
                } else {
                    intent = new Intent(NewOAOperateActivity.this.context, ProjectUnitPersonActivity.class);
                    intent.putExtra("single_select", true);
                    intent.putExtra("title_name", "选择审批人");
                }
                NewOAOperateActivity.this.startActivityForResult(intent, SELECT_PERSON);
            }
        });
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one approver row must remain. The rebuild that follows renumbers the
                // remaining rows.
                if (oaApproveUserBeanList.size() > 1) {
                    oaApproveUserBeanList.remove(i);
                    ll_person_list.removeViewAt(i);
                    addUserData(true);
                } else {
                    ToastUtils.show("请至少保留一条信息");
                }
            }
        });
        ll_person_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPersonBottomType(i, tv_person_type);
            }
        });
        if (!update) {
            oaApproveUserBeanList.add(oaApproveUserBean);
        }
        ll_person_list.addView(view);
    }

    /**
     * Field-type picker for row i. The bean list and the dialog are shared with
     * showPersonBottomType and showTypeSelect, so they are cleared and refilled on every call.
     */
    private void showBottomType(int i, TextView tv_select_type) {
        if (bottomSelectBeans == null) {
            bottomSelectBeans = new ArrayList<>();
        } else {
            bottomSelectBeans.clear();
        }
        BottomSelectBean bottomSelectBean = new BottomSelectBean();
        bottomSelectBean.name = "文本";
        bottomSelectBean.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oaApproveMsgBeanList.get(i).type = "2";
                tv_select_type.setText("文本");
            }
        };
        BottomSelectBean bottomSelectBean1 = new BottomSelectBean();
        bottomSelectBean1.name = "图片";
        bottomSelectBean1.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oaApproveMsgBeanList.get(i).type = "3";
                tv_select_type.setText("图片");
            }
        };
        bottomSelectBeans.add(bottomSelectBean);
        bottomSelectBeans.add(bottomSelectBean1);

        BottomSelectBean bottomSelectBean3 = new BottomSelectBean();
        bottomSelectBean3.name = "时间";
        bottomSelectBean3.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oaApproveMsgBeanList.get(i).type = "4";
                tv_select_type.setText("时间");
            }
        };
        bottomSelectBeans.add(bottomSelectBean3);

        BottomSelectBean bottomSelectBean4 = new BottomSelectBean();
        bottomSelectBean4.name = "文件";
        bottomSelectBean4.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oaApproveMsgBeanList.get(i).type = "5";
                tv_select_type.setText("文件");
            }
        };
        bottomSelectBeans.add(bottomSelectBean4);

        // Only the first call passes a title. Later calls hand over the new entries through
        // setData.
        if (baseBottomSelectDialog == null) {
            baseBottomSelectDialog = new BaseBottomSelectDialog(context, "选择类型", bottomSelectBeans);
        } else {
            baseBottomSelectDialog.setData(bottomSelectBeans);
        }
        baseBottomSelectDialog.show();
    }

    /**
     * Approve / carbon-copy picker for approver row i, using the same shared list and dialog.
     */
    private void showPersonBottomType(int i, TextView tv_select_type) {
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
                oaApproveUserBeanList.get(i).type = "1";
                tv_select_type.setText("审批");
            }
        };
        BottomSelectBean bottomSelectBean1 = new BottomSelectBean();
        bottomSelectBean1.name = "抄送";
        bottomSelectBean1.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oaApproveUserBeanList.get(i).type = "2";
                tv_select_type.setText("抄送");
            }
        };
        bottomSelectBeans.add(bottomSelectBean);
        bottomSelectBeans.add(bottomSelectBean1);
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
            case R.id.rl_select_logo:
                Intent intent = new Intent(NewOAOperateActivity.this, OaLogoListActivity.class);
                startActivityForResult(intent, SELECT_LOGO);
                break;
            case R.id.iv_add_field:
                // The current size is the index the new row will take. For example, with 5 fields
                // the new row gets index 5 and shows "6".
                initItemView(false, oaApproveMsgBeanList.size(), new OAApproveMsgBean());
                break;
            case R.id.iv_add_person:
                // In high mode a group type has to be chosen before groups can be added. The ids
                // already used by other groups are passed on, so the next screen can tell which
                // ones are taken.
                if ("1".equals(high)) {
                    if (StringUtil.isNullOrEmpty(approveType)) {
                        showTypeSelect();
                    } else {
                        Intent intent1 = new Intent(NewOAOperateActivity.this, NewOAHighPersonActivity.class);
                        intent1.putExtra("approveType", approveType);
                        intent1.putExtra("project_group_id", project_group_id);
                        List<String> listCheck = getListCheck(-1);
                        if (Util.isListNotNull(listCheck)) {
                            intent1.putExtra("listCheck", (Serializable) listCheck);
                        }
                        startActivityForResult(intent1, ADD_HIGH_DATA);

                    }
                } else {
                    // Plain mode appends one blank approver row at the end.
                    initItemPersonView(false, oaApproveUserBeanList.size(), new OAApproveUserBean());
                }
                break;
            case R.id.ll_select_type:
                // Changing the group type in high mode can discard rows, so it asks first.
                if ("1".equals(high)) {
                    Util.showDialog(context, "是否重置审批流程?", "否", "是", new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    }, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showTypeSelect();
                        }
                    });
                } else {
                    showTypeSelect();
                }
                break;
            // Validates, then opens the preview. It requires a name, a logo, a name and type on
            // every field, and at least one text-type (code "2") field. For example, fields of
            // types 3 and 4 only are rejected.
            case R.id.tv_look:
                if (StringUtil.isNullOrEmpty(edit_model_name.getText().toString().trim())) {
                    ToastUtils.show("请输入模块名");
                    return;
                }
                if (StringUtil.isNullOrEmpty(logo)) {
                    ToastUtils.show("请选择logo");
                    return;
                }
                int code = 0;
                if (Util.isListNotNull(oaApproveMsgBeanList)) {
                    for (int i = 0; i < oaApproveMsgBeanList.size(); i++) {
                        if (StringUtil.isNullOrEmpty(oaApproveMsgBeanList.get(i).name)) {
                            ToastUtils.show("请填写信息名称第" + (i + 1) + "组");
                            return;
                        } else {
                            if (StringUtil.isNullOrEmpty(oaApproveMsgBeanList.get(i).type)) {
                                ToastUtils.show("请选择信息类型第" + (i + 1) + "组");
                                return;
                            } else {
                                if ("2".equals(oaApproveMsgBeanList.get(i).type)) {
                                    code = code + 1;
                                }
                            }
                        }
                    }
                }
                if (code <= 0) {
                    ToastUtils.show("请至少设置一条文本类型信息");
                    return;
                }
                // High mode only needs one group. Plain mode needs a name and a type on every row.
                if ("1".equals(high)) {
                    if (!Util.isListNotNull(oaApproveUserGroupBeanList)) {
                        ToastUtils.show("请至少设置一条审批流程");
                        return;
                    }
                } else {
                    if (!Util.isListNotNull(oaApproveUserBeanList)) {
                        ToastUtils.show("请至少设置一条审批流程");
                        return;
                    } else {
                        for (int i = 0; i < oaApproveUserBeanList.size(); i++) {
                            if (StringUtil.isNullOrEmpty(oaApproveUserBeanList.get(i).name)) {
                                ToastUtils.show("请填写审批名称第" + (i + 1) + "组");
                                return;
                            } else {
                                if (StringUtil.isNullOrEmpty(oaApproveUserBeanList.get(i).type)) {
                                    ToastUtils.show("请选择审批人员第" + (i + 1) + "组");
                                    return;
                                }
                            }
                        }
                        // Plain rows are wrapped in one group named "流程", so the preview always
                        // receives a group list whatever the mode.
                        oaApproveUserGroupBeanList = new ArrayList<>();
                        OAApproveUserGroupBean oaApproveUserGroupBean = new OAApproveUserGroupBean();
                        oaApproveUserGroupBean.groupName = "流程";
                        oaApproveUserGroupBean.oaApproveUserPreList = oaApproveUserBeanList;
                        oaApproveUserGroupBeanList.add(oaApproveUserGroupBean);
                    }
                }
                Intent intent1 = new Intent(NewOAOperateActivity.this, OALookModelActivity.class);
                intent1.putExtra("name", edit_model_name.getText().toString());
                intent1.putExtra("logo", logo);
                if (!StringUtil.isNullOrEmpty(oaApprovePreId)) {
                    intent1.putExtra("oaApprovePreId", oaApprovePreId);
                }
                if (!StringUtil.isNullOrEmpty(project_group_id)) {
                    intent1.putExtra("project_group_id", project_group_id);
                }
                if ("1".equals(high)) {
                    intent1.putExtra("approveType", approveType);
                } else {
                    // Plain mode is sent as approveType "0", matching what setData reads back.
                    intent1.putExtra("approveType", "0");
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("oaApproveMsgBeanList", (Serializable) oaApproveMsgBeanList);
                bundle.putSerializable("oaApproveUserGroupBeanList", (Serializable) oaApproveUserGroupBeanList);
                intent1.putExtras(bundle);
                startActivityForResult(intent1, NEW_OA);
                break;
        }
    }

    /**
     * Picks the high-mode group type: "2" for initiation time, "1" for initiator. Switching from
     * one to the other removes the rows shown and replaces oaApproveUserGroupBeanList. Choosing the
     * same type again keeps them.
     */
    private void showTypeSelect() {
        if (bottomSelectBeans == null) {
            bottomSelectBeans = new ArrayList<>();
        } else {
            bottomSelectBeans.clear();
        }
        BottomSelectBean bottomSelectBean = new BottomSelectBean();
        bottomSelectBean.name = "发起时间";
        bottomSelectBean.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("1".equals(approveType)) {
                    ll_person_list.removeAllViews();
                    oaApproveUserGroupBeanList = new ArrayList<>();
                }
                approveType = "2";
                tv_select_type.setText("发起时间");
            }
        };
        BottomSelectBean bottomSelectBean1 = new BottomSelectBean();
        bottomSelectBean1.name = "发起人";
        bottomSelectBean1.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("2".equals(approveType)) {
                    ll_person_list.removeAllViews();
                    oaApproveUserGroupBeanList = new ArrayList<>();
                }
                approveType = "1";
                tv_select_type.setText("发起人");
            }
        };
        bottomSelectBeans.add(bottomSelectBean);
        bottomSelectBeans.add(bottomSelectBean1);
        if (baseBottomSelectDialog == null) {
            baseBottomSelectDialog = new BaseBottomSelectDialog(context, "请选择", bottomSelectBeans);
        } else {
            baseBottomSelectDialog.setData(bottomSelectBeans);
        }
        baseBottomSelectDialog.show();
        // Set after show().
        baseBottomSelectDialog.setHintTwo("前置类型");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with a code other than RESULT_OK is ignored for every request.
        if (requestCode == SELECT_PERSON && resultCode == RESULT_OK) {
            // mPosition and tvSelectPerson were saved when the picker was opened for this row.
            oaApproveUserBeanList.get(mPosition).userId = data.getStringExtra("user_id");
            oaApproveUserBeanList.get(mPosition).userName = data.getStringExtra("name");
            oaApproveUserBeanList.get(mPosition).user_pic = data.getStringExtra("user_pic");
            tvSelectPerson.setText(oaApproveUserBeanList.get(mPosition).userName);
        } else if (requestCode == ADD_HIGH_DATA && resultCode == RESULT_OK) {//添加组数据
            OAApproveUserGroupBean oaApproveUserGroupBean = (OAApproveUserGroupBean) data.getSerializableExtra("oaApproveUserGroupBean");
            oaApproveUserGroupBeanList.add(oaApproveUserGroupBean);
            // Appends one view at the new last index without rebuilding the others.
            addOAHighItemView(oaApproveUserGroupBeanList.size() - 1, oaApproveUserGroupBean);
        } else if (requestCode == UPDATE_HIGH && resultCode == RESULT_OK) {//修改组数据
            OAApproveUserGroupBean oaApproveUserGroupBean = (OAApproveUserGroupBean) data.getSerializableExtra("oaApproveUserGroupBean");
            // Replaces the edited group in place, then rebuilds so the row shows the new data.
            oaApproveUserGroupBeanList.set(mPosition, oaApproveUserGroupBean);
            addHighUserData(true);
        } else if (requestCode == NEW_OA && resultCode == RESULT_OK) {//新增流程成功
            // The saved id is returned to the caller through this activity's own launch intent,
            // and then this screen closes.
            String oaApprovePreId = data.getStringExtra("oaApprovePreId");
            Intent intent = getIntent();
            intent.putExtra("oaApprovePreId", oaApprovePreId);
            setResult(RESULT_OK, intent);
            finish();
        } else if (requestCode == SELECT_LOGO && resultCode == RESULT_OK) {
            logo = data.getStringExtra("logo");
            iv_logo.setImageResource(Util.getOaLogo(logo));
        }
    }

    /**
     * High-mode group row. The label joins the names of approvers of type "1" with ">", skipping
     * carbon copies and showing "-" for a missing name. For example, approve A, cc B, approve C
     * gives "A>C".
     */
    private void addOAHighItemView(int position, OAApproveUserGroupBean oaApproveUserGroupBean) {
        View view = View.inflate(context, R.layout.item_oa_hign_person, null);
        TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        LinearLayout ll_select_person = (LinearLayout) view.findViewById(R.id.ll_select_person);
        TextView tv_person = (TextView) view.findViewById(R.id.tv_person);
        ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        tv_name.setText(!StringUtil.isNullOrEmpty(oaApproveUserGroupBean.groupName) ? oaApproveUserGroupBean.groupName : "");
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < oaApproveUserGroupBean.oaApproveUserPreList.size(); i++) {
            if ("1".equals(oaApproveUserGroupBean.oaApproveUserPreList.get(i).type)) {
                if (stringBuffer.length() > 0) {
                    stringBuffer.append(">" + (!StringUtil.isNullOrEmpty(oaApproveUserGroupBean.oaApproveUserPreList.get(i).userName) ? oaApproveUserGroupBean.oaApproveUserPreList.get(i).userName : "-"));
                } else {
                    stringBuffer.append((!StringUtil.isNullOrEmpty(oaApproveUserGroupBean.oaApproveUserPreList.get(i).userName) ? oaApproveUserGroupBean.oaApproveUserPreList.get(i).userName : "-"));
                }
            }
        }
        tv_person.setText(stringBuffer);
        tv_num.setText("审批流程" + (position + 1));
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by captured position, then rebuilds so later groups get new positions
                // and numbers.
                oaApproveUserGroupBeanList.remove(position);
                ll_person_list.removeViewAt(position);
                addHighUserData(true);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewOAHighPersonActivity.class);
                mPosition = position;
                intent.putExtra("approveType", approveType);
                intent.putExtra("project_group_id", project_group_id);
                // Excludes this group's own ids, so its current selections are not counted as
                // taken.
                List<String> listCheck = getListCheck(mPosition);
                if (Util.isListNotNull(listCheck)) {
                    intent.putExtra("listCheck", (Serializable) listCheck);
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("oaApproveUserGroupBean", oaApproveUserGroupBean);
                intent.putExtras(bundle);
                startActivityForResult(intent, UPDATE_HIGH);
            }
        });
        ll_person_list.addView(view);
    }

    /**
     * Collects the key ids (user ids for type "1", enum ids for type "2") of every group except
     * index i. Passing -1 gives all groups. Returns null when there are no groups or approveType
     * is neither "1" nor "2", and callers then leave out the extra.
     */
    private List<String> getListCheck(int i) {
        List<String> listCheck;
        if ("1".equals(approveType)) {//发起人
            if (Util.isListNotNull(oaApproveUserGroupBeanList)) {
                listCheck = new ArrayList<>();
                for (int j = 0; j < oaApproveUserGroupBeanList.size(); j++) {
                    if (j != i) { //i为-1时则为获取全部 否则获取除了当前之外
                        for (int k = 0; k < oaApproveUserGroupBeanList.get(j).returnUserList.size(); k++) {
                            listCheck.add(oaApproveUserGroupBeanList.get(j).returnUserList.get(k).user_id);
                        }
                    }
                }
                return listCheck;
            }
        } else if ("2".equals(approveType)) {//发起时间
            if (Util.isListNotNull(oaApproveUserGroupBeanList)) {
                listCheck = new ArrayList<>();
                for (int j = 0; j < oaApproveUserGroupBeanList.size(); j++) {
                    if (j != i) { //i为-1时则为获取全部 否则获取除了当前之外
                        for (int k = 0; k < oaApproveUserGroupBeanList.get(j).enumBeanList.size(); k++) {
                            listCheck.add(oaApproveUserGroupBeanList.get(j).enumBeanList.get(k).id);
                        }
                    }
                }
                return listCheck;
            }
        }
        return null;
    }

    /**
     * Rebuilds every group row from oaApproveUserGroupBeanList, so each row's position matches its
     * list index.
     */
    private void addHighUserData(boolean update) {
        ll_person_list.removeAllViews();
        for (int i = 0; i < oaApproveUserGroupBeanList.size(); i++) {
            addOAHighItemView(i, oaApproveUserGroupBeanList.get(i));
        }
        ll_person_list.setVisibility(View.VISIBLE);
    }

}
