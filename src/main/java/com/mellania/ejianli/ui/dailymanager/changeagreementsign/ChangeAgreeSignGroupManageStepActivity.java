package com.mellania.ejianli.ui.dailymanager.changeagreementsign;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.cas.ChangeAgreeSignStepDetailBean;
import com.mellania.ejianli.bean.cas.ChangeAgreeSignStepListBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.ui.personnel.MyGridView;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 变更洽商分组审批步骤
 */
public class ChangeAgreeSignGroupManageStepActivity extends BaseActivity {
    private static final int SELECT_PERSON = 1;
    private static final int UPDATE_DATA = 2;

    private LinearLayout ll_person_list;

    private ScrollView sv;
    private TextView tv_update;

    private ChangeAgreeSignStepListBean.StepItemBean stepItemBean;
    private ChangeAgreeSignStepDetailBean changeAgreeSignStepDetailBean;
    private List<ChangeAgreeSignStepDetailBean.StepApproveBean> stepApproveBeanList;

    private TextView tv_step_name;
    private Drawable drawableRight;
    private RelativeLayout ll_all;
    private String name;


    private boolean update;
    private String project_group_id;
    private String approveType;

    private boolean teamManage;
    private boolean look;
    private TextView tvSelectPerson;
    private int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViewTitleAndLoad(R.layout.activity_cas_group_manage_step);
        fetchIntent();
        bindViews();
        setListener();
        initData();
    }

    private String title;
    private String bqqaId;
    private String type;

    private void fetchIntent() {
        Intent intent = getIntent();
        update = intent.getBooleanExtra("update", false);
        name = intent.getStringExtra("name");
        project_group_id = intent.getStringExtra("project_group_id");
        approveType = intent.getStringExtra("approveType");
        bqqaId = intent.getStringExtra("bqqaId");
        look = intent.getBooleanExtra("look", false);
        stepItemBean = (ChangeAgreeSignStepListBean.StepItemBean) intent.getSerializableExtra("stepItemBean");
        UtilLog.e("tag", "" + JsonUtils.toJSonStr(stepItemBean));
    }

    private void bindViews() {
        ll_all = (RelativeLayout) findViewById(R.id.ll_all);
        ll_person_list = (LinearLayout) findViewById(R.id.ll_person_list);
        sv = (ScrollView) findViewById(R.id.sv);
        tv_update = (TextView) findViewById(R.id.tv_update);
        tv_step_name = (TextView) findViewById(R.id.tv_step_name);
    }


    private void setListener() {
        tv_update.setOnClickListener(this);
    }

    private void initData() {
        // In look mode the update entry is hidden, so the screen is read-only.
        if (look) {
            tv_update.setVisibility(View.GONE);
        }
        setBaseTitle("审批步骤");
        tv_step_name.setText(name);
        drawableRight = getResources().getDrawable(R.drawable.bitian);

        // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());

        getData();
    }

    /**
     * 获取 审批流程步骤详情
     */

    private void getData() {
        String token = SpUtils.getInstance(context).get("token", null);
        String getBqqaStepDetails = ConstantUtils.getBqqaStepDetails;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("projectGroupId", Util.getCurProjectGroupId(context));
        // Only one key is sent: stepId when present, otherwise stepItemId.
        if(!StringUtil.isNullOrEmpty(stepItemBean.stepId)){
            params.addQueryStringParameter("stepId", stepItemBean.stepId);
        }else{
            params.addQueryStringParameter("stepItemId", stepItemBean.stepItemId);
        }
        params.addQueryStringParameter("isAll", "1");
        final HttpUtils httpUtils = new HttpUtils();
        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, getBqqaStepDetails, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("getBqqaStepDetails", msg);
                loadNonet();
                ToastUtils.show("请求失败,请检查网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The loading state is cleared before parsing, so an empty stepApproveList can
                // still switch to the no-data state afterwards.
                loadSuccess();
                UtilLog.e("getBqqaStepDetails", responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        changeAgreeSignStepDetailBean = JsonUtils.ToGson(msg, ChangeAgreeSignStepDetailBean.class);

                        if (Util.isListNotNull(changeAgreeSignStepDetailBean.stepApproveList)) {
                            stepApproveBeanList = changeAgreeSignStepDetailBean.stepApproveList;
                            initItemParentPersonView();
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNonet();
                        ToastUtils.show(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void initItemParentPersonView() {
        // Existing groups are cleared first, so a reload after an update does not append duplicate
        // groups.
        ll_person_list.removeAllViews();
        for (int i = 0; i < stepApproveBeanList.size(); i++) {
            addUserData(i, stepApproveBeanList.get(i));
        }

        ll_person_list.setVisibility(View.VISIBLE);
    }

    private void addUserData(int i, final ChangeAgreeSignStepDetailBean.StepApproveBean stepApproveBean) {
        View item_approve_person = View.inflate(context, R.layout.item_oa_parent_manage, null);

        TextView tv_num = (TextView) item_approve_person.findViewById(R.id.tv_num);
        TextView tv_name = (TextView) item_approve_person.findViewById(R.id.tv_name);
        LinearLayout ll_operate = (LinearLayout) item_approve_person.findViewById(R.id.ll_operate);
        LinearLayout ll_hint = (LinearLayout) item_approve_person.findViewById(R.id.ll_hint);

        ll_hint.setVisibility(View.VISIBLE);
        tv_name.setVisibility(View.GONE);
        if (!StringUtil.isNullOrEmpty(stepApproveBean.groupName)) {
            tv_num.setText(stepApproveBean.groupName);
        } else {
            tv_num.setText("流程");
        }
        // approveList is expected to be non-null. Each entry adds one row to this group's
        // ll_operate, and size is passed so the row knows whether it is first or last.
        for (int j = 0; j < stepApproveBean.approveList.size(); j++) {
            initItemPersonView(j, stepApproveBean.approveList.get(j), ll_operate, stepApproveBean.approveList.size());
        }
        ll_person_list.addView(item_approve_person);
    }


    private void initItemPersonView(int i, final ChangeAgreeSignStepDetailBean.StepApproveBean.ApproveBean approveBean, final LinearLayout ll_operate, int size) {
        View item_approve_person;

        item_approve_person = View.inflate(context, R.layout.item_cas_manage, null);

        //item里面的所有的item  都需要有线段
        View view_top = item_approve_person.findViewById(R.id.view_top);
        View view_bottom = item_approve_person.findViewById(R.id.view_bottom);

        TextView tv_hint = (TextView) item_approve_person.findViewById(R.id.tv_hint);
        TextView tv_hint_two = (TextView) item_approve_person.findViewById(R.id.tv_hint_two);

        RelativeLayout rl_add = (RelativeLayout) item_approve_person.findViewById(R.id.rl_add);
        MyGridView grid_view_one = (MyGridView) item_approve_person.findViewById(R.id.grid_view_one);

        // The connector line links the rows inside one group: the first row hides its upper
        // segment and the last hides its lower one.
        if (i == 0) {
            view_top.setVisibility(View.INVISIBLE);
            view_bottom.setVisibility(View.VISIBLE);
        } else if (i == size - 1) {
            view_top.setVisibility(View.VISIBLE);
            view_bottom.setVisibility(View.INVISIBLE);
        } else {
            view_bottom.setVisibility(View.VISIBLE);
            view_top.setVisibility(View.VISIBLE);
        }

        // This check has to come after the branches above, because i == 0 would otherwise leave
        // the lower segment visible for a single row.
        if (size == 1) {
            view_top.setVisibility(View.INVISIBLE);
            view_bottom.setVisibility(View.INVISIBLE);
        }

        if (Util.isListNotNull(approveBean.approveUserList)) {
            rl_add.setVisibility(View.GONE);
            grid_view_one.setAdapter(new PersonAdapter(this, approveBean.approveUserList));
            grid_view_one.setVisibility(View.VISIBLE);
            // 按每行5个头像的行数设置底部线段高度 (dp)
            ViewGroup.LayoutParams layoutParams = view_bottom.getLayoutParams();
            // The bottom line height follows the avatar grid at 5 per row, 56dp per row plus 15dp.
            // For 7 users that is 7/5+1 = 2 rows, giving 2*56+15 = 127dp. For 10 users, 10*56/5+15
            // is also 127dp, so both branches give rows*56+15.
            if (approveBean.approveUserList.size() % 5 > 0) {
                layoutParams.height = Util.dip2px(context, (approveBean.approveUserList.size() / 5 + 1) * 56 + 15);
            } else {
                layoutParams.height = Util.dip2px(context, ((approveBean.approveUserList.size()) * 56) / 5 + 15);
            }
            view_bottom.setLayoutParams(layoutParams);
        } else {
            rl_add.setVisibility(View.VISIBLE);
            grid_view_one.setVisibility(View.GONE);
        }


        // type picks the hint label: "1" approvers, "2" copy recipients, "3" editors. Any other
        // type shows no hint. An empty user list shows a prompt to choose people instead of a
        // count.
        if ("1".equals(approveBean.type)) {
            if (!Util.isListNotNull(approveBean.approveUserList)) {
                tv_hint_two.setText("请选择审批人");
            } else {
                tv_hint_two.setText(approveBean.approveUserList.size() + "人审批");
            }
        } else if ("2".equals(approveBean.type)) {
            if (!Util.isListNotNull(approveBean.approveUserList)) {
                tv_hint_two.setText("请选择抄送人");
            } else {
                tv_hint_two.setText(approveBean.approveUserList.size() + "人抄送");
            }
        } else if ("3".equals(approveBean.type)) {
            if (!Util.isListNotNull(approveBean.approveUserList)) {
                tv_hint_two.setText("请选择编辑人");
            } else {
                tv_hint_two.setText(approveBean.approveUserList.size() + "人编辑");
            }
        } else {
            tv_hint_two.setText("");
        }
        // postName takes priority; postItemName is used only when postName is null or empty.
        tv_hint.setText(StringUtil.isNullOrEmpty(approveBean.postName) ? ("" + approveBean.postItemName) : approveBean.postName);


        ll_operate.addView(item_approve_person);
    }

    private class PersonAdapter extends BaseListAdapter<ChangeAgreeSignStepDetailBean.StepApproveBean.ApproveBean.ApproveUserBean> {

        public PersonAdapter(Context context, List<ChangeAgreeSignStepDetailBean.StepApproveBean.ApproveBean.ApproveUserBean> list) {
            super(context, list);
        }


        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_cas_manage_person, null);

                holder = new ViewHolder();
                holder.civ_icon = (CircleImageView) convertView.findViewById(R.id.civ_icon);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ChangeAgreeSignStepDetailBean.StepApproveBean.ApproveBean.ApproveUserBean personBean = list.get(position);

            // The default avatar is shown while loading and also when the picture cannot be
            // loaded.
            Glide.with(context).load(personBean.userPic == null ? null : Uri.parse(personBean.userPic)).
                    placeholder(R.drawable.employee_avatar1).
                    error(R.drawable.employee_avatar1)
                    .into(holder.civ_icon);

            holder.tv_name.setText(personBean.userName);


            return convertView;
        }

        class ViewHolder {
            CircleImageView civ_icon;
            TextView tv_name;
            TextView tv_status;
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_update:
                if (changeAgreeSignStepDetailBean == null) {
                    break;
                }
                Intent intent = new Intent(this, ChangeAgreeSignGroupManageStepUpdateActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("changeAgreeSignStepDetailBean", changeAgreeSignStepDetailBean);
                intent.putExtras(bundle);
                // This relies on changeAgreeSignStepDetailBean having been set by a successful
                // getData. The title falls back to stepItemName when stepName is empty.
                if(!StringUtil.isNullOrEmpty(changeAgreeSignStepDetailBean.stepName)){
                    intent.putExtra("title", changeAgreeSignStepDetailBean.stepName);
                }else{
                    intent.putExtra("title", changeAgreeSignStepDetailBean.stepItemName);
                }
                intent.putExtra("bqqaId", bqqaId);
                startActivityForResult(intent, UPDATE_DATA);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning with RESULT_OK from the update screen reloads the step details, so the shown
        // groups reflect the edit.
        if (requestCode == UPDATE_DATA && resultCode == RESULT_OK) {
            getData();
        }
    }

}
