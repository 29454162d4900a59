package com.mellania.ejianli.ui.dailymanager.changeagreementsign;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.cas.ChangeAgreeSignStepDetailBean;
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
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 变更签证步骤查看界面
 */
public class ChangeAgreeSignStepLookModelActivity extends BaseActivity {

    private RelativeLayout ll_all;

    private LinearLayout ll_info_list;

    private LinearLayout ll_person_list;

    private TextView tv_look;

    private ScrollView sv;

    private TextView tv_person_hint;

    private TextView tv_update;
    private Drawable drawableRight;
    private ChangeAgreeSignStepDetailBean changeAgreeSignStepDetailBean;
    private boolean look;
    private static final int SELECT_PERSON = 1;
    private String bqqaId;
    private String project_group_id;
    private String approveType;
    private String lastStepId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_cas_step_look_model);
        // The extras must be read before initData, and the views must be bound before listeners
        // are set on them.
        fetchIntent();
        bindViews();
        setListener();
        initData();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        // initData reads stepName, stepMsgList and stepApproveList from this bean, so the caller
        // must supply it or the screen fails on open.
        changeAgreeSignStepDetailBean = (ChangeAgreeSignStepDetailBean) intent.getSerializableExtra("changeAgreeSignStepDetailBean");
        look = intent.getBooleanExtra("look", false);
        bqqaId = intent.getStringExtra("bqqaId");
        // Read from preferences rather than the intent. It defaults to an empty string, which is
        // still sent as projectGroupId.
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        approveType = intent.getStringExtra("approveType");
        lastStepId = intent.getStringExtra("lastStepId");
    }

    private void bindViews() {
        ll_all = (RelativeLayout) findViewById(R.id.ll_all);
        ll_info_list = (LinearLayout) findViewById(R.id.ll_info_list);
        ll_person_list = (LinearLayout) findViewById(R.id.ll_person_list);
        tv_look = (TextView) findViewById(R.id.tv_look);
        sv = (ScrollView) findViewById(R.id.sv);
        tv_person_hint = (TextView) findViewById(R.id.tv_person_hint);
        tv_update = (TextView) findViewById(R.id.tv_update);
    }

    private void setListener() {
        tv_look.setOnClickListener(this);
        tv_update.setOnClickListener(this);
    }

    private void initData() {
        setBaseTitle(changeAgreeSignStepDetailBean.stepName);
        drawableRight = getResources().getDrawable(R.drawable.bitian);
        // setCompoundDrawables draws a drawable only within its bounds, and the bounds start
        // empty. Without this call the required-field marker would not appear.
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());

        // In approveType "0" the person hint is shown, and addUserData hides every group header.
        if ("0".equals(approveType)) {
            tv_person_hint.setVisibility(View.VISIBLE);
        } else {
            tv_person_hint.setVisibility(View.GONE);
        }
        if (look) {
            // In look mode the submit button is hidden, so submit() cannot be triggered.
            tv_look.setVisibility(View.GONE);
        }
        // Always builds the rows with false. The parameter shadows the look field, so the field
        // only decides whether tv_look is hidden.
        addData(false);
        initItemParentPersonView(false);
    }

    private void addData(boolean look) {
        // The list is cleared first, so a rebuild does not duplicate rows.
        ll_info_list.removeAllViews();
        for (int i = 0; i < changeAgreeSignStepDetailBean.stepMsgList.size(); i++) {
            ChangeAgreeSignStepDetailBean.StepMsgBean stepMsgBean = changeAgreeSignStepDetailBean.stepMsgList.get(i);
            // Types 2, 6 and 8 share the text row. Any type not listed here gets no row at all.
            if ("2".equals(stepMsgBean.type) || "6".equals(stepMsgBean.type) || "8".equals(stepMsgBean.type)) {
                View itemView = initItemTextView(look, i, stepMsgBean);
                ll_info_list.addView(itemView);
            } else if ("3".equals(stepMsgBean.type)) {
                View itemView = initItemPhotoView(look, i, stepMsgBean);
                ll_info_list.addView(itemView);
            } else if ("4".equals(stepMsgBean.type)) {
                View itemView = initItemTimeView(look, i, stepMsgBean);
                ll_info_list.addView(itemView);
            } else if ("5".equals(stepMsgBean.type)) {
                View itemView = initItemFileView(look, i, stepMsgBean);
                ll_info_list.addView(itemView);
            } else if ("7".equals(stepMsgBean.type)) {
                View itemView = initItemSelectTextView(look, i, stepMsgBean);
                ll_info_list.addView(itemView);
            }
        }
        ll_info_list.setVisibility(View.VISIBLE);
    }

    /**
     * 父级流程
     *
     * @param look
     */
    private void initItemParentPersonView(boolean look) {
        ll_person_list.removeAllViews();
        for (int i = 0; i < changeAgreeSignStepDetailBean.stepApproveList.size(); i++) {
            ChangeAgreeSignStepDetailBean.StepApproveBean stepApproveBean = changeAgreeSignStepDetailBean.stepApproveList.get(i);
            addUserData(look, i, stepApproveBean);
        }
        ll_person_list.setVisibility(View.VISIBLE);
    }

    private void addUserData(boolean look, int position, ChangeAgreeSignStepDetailBean.StepApproveBean stepApproveBean) {
        View inflate = View.inflate(context, R.layout.item_oa_parent_manage, null);
        TextView tv_num = (TextView) inflate.findViewById(R.id.tv_num);
        TextView tv_name = (TextView) inflate.findViewById(R.id.tv_name);
        LinearLayout ll_operate = (LinearLayout) inflate.findViewById(R.id.ll_operate);
        LinearLayout ll_hint = (LinearLayout) inflate.findViewById(R.id.ll_hint);
        tv_name.setVisibility(View.GONE);
        // A group header appears only when approveType is not "0". It falls back to a 1-based
        // label, so the third unnamed group reads "流程3".
        if (!"0".equals(approveType)) {
            ll_hint.setVisibility(View.VISIBLE);
            if (!StringUtil.isNullOrEmpty(stepApproveBean.groupName)) {
                tv_num.setText(stepApproveBean.groupName);
            } else {
                tv_num.setText("流程" + (position + 1));
            }
        } else {
            ll_hint.setVisibility(View.GONE);
        }
        for (int i = 0; i < stepApproveBean.approveList.size(); i++) {
            ChangeAgreeSignStepDetailBean.StepApproveBean.ApproveBean approveBean = stepApproveBean.approveList.get(i);
            initItemPersonView(look, i, approveBean, ll_operate, stepApproveBean.approveList.size());
        }
        ll_person_list.addView(inflate);
    }

    /**
     * 文本控件
     *
     * @return
     */
    private View initItemTextView(boolean look, final int position, ChangeAgreeSignStepDetailBean.StepMsgBean stepMsgBean) {
        View inflate = View.inflate(context, R.layout.item_oa_text, null);
        TextView tv_hint = (TextView) inflate.findViewById(R.id.tv_hint);
        final TextView et_conent = (TextView) inflate.findViewById(R.id.edit_content);
        // The field is disabled and unfocusable, so this row can only be viewed.
        et_conent.setFocusable(false);
        et_conent.setEnabled(false);
        // stepMsgName wins, and stepMsgItemName is used when it is empty.
        if (!StringUtil.isNullOrEmpty(stepMsgBean.stepMsgName)) {
            tv_hint.setText(StringUtil.isNullOrEmpty(stepMsgBean.stepMsgName) ? "" : stepMsgBean.stepMsgName);
        } else {
            tv_hint.setText(StringUtil.isNullOrEmpty(stepMsgBean.stepMsgItemName) ? "" : stepMsgBean.stepMsgItemName);
        }
        // The comment becomes the hint, with "请输入" used when it is empty.
        et_conent.setHint(StringUtil.isNullOrEmpty(stepMsgBean.comment) ? "请输入" : stepMsgBean.comment);
        //如果单位不为空
        if ("8".equals(stepMsgBean.type) && !StringUtil.isNullOrEmpty(stepMsgBean.measurement)) {
            // Only type 8 carries a unit, which is appended in parentheses: a name of "长度" with
            // unit "m" shows "长度(m)".
            tv_hint.append("(" + stepMsgBean.measurement + ")");
        }
        //是否必填项目
        if ("1".equals(stepMsgBean.isRequired)) {
            // Only isRequired "1" shows the marker. The else branch clears the drawable
            // explicitly.
            tv_hint.setCompoundDrawables(null, null, drawableRight, null);
        } else {
            tv_hint.setCompoundDrawables(null, null, null, null);
        }
        return inflate;
    }

    /**
     * 下拉选择控件
     *
     * @return
     */
    private View initItemSelectTextView(boolean look, final int position, ChangeAgreeSignStepDetailBean.StepMsgBean stepMsgBean) {
        View inflate = View.inflate(context, R.layout.item_cas_select_text, null);
        TextView tv_hint = (TextView) inflate.findViewById(R.id.tv_hint);
        TextView tv_content = (TextView) inflate.findViewById(R.id.tv_content);
        if (!StringUtil.isNullOrEmpty(stepMsgBean.stepMsgName)) {
            tv_hint.setText(StringUtil.isNullOrEmpty(stepMsgBean.stepMsgName) ? "" : stepMsgBean.stepMsgName);
        } else {
            tv_hint.setText(StringUtil.isNullOrEmpty(stepMsgBean.stepMsgItemName) ? "" : stepMsgBean.stepMsgItemName);
        }
        tv_content.setHint(StringUtil.isNullOrEmpty(stepMsgBean.comment) ? "" : stepMsgBean.comment);

        //是否必填项目
        if ("1".equals(stepMsgBean.isRequired)) {
            tv_hint.setCompoundDrawables(null, null, drawableRight, null);
        } else {
            tv_hint.setCompoundDrawables(null, null, null, null);
        }
        return inflate;
    }

    /**
     * 拍照文本控件
     *
     * @return
     */
    private View initItemPhotoView(boolean look, final int position, ChangeAgreeSignStepDetailBean.StepMsgBean stepMsgBean) {
        View inflate = View.inflate(context, R.layout.item_oa_photo, null);
        TextView tv_hint = (TextView) inflate.findViewById(R.id.tv_hint);
        TextView tv_hint_content = (TextView) inflate.findViewById(R.id.tv_hint_content);
        // The comment line is hidden when there is no comment, so no empty row is left behind.
        if (!StringUtil.isNullOrEmpty(stepMsgBean.comment)) {
            tv_hint_content.setText(stepMsgBean.comment);
            tv_hint_content.setVisibility(View.VISIBLE);
        } else {
            tv_hint_content.setVisibility(View.GONE);
        }
        if (!StringUtil.isNullOrEmpty(stepMsgBean.stepMsgName)) {
            tv_hint.setText(StringUtil.isNullOrEmpty(stepMsgBean.stepMsgName) ? "" : stepMsgBean.stepMsgName);
        } else {
            tv_hint.setText(StringUtil.isNullOrEmpty(stepMsgBean.stepMsgItemName) ? "" : stepMsgBean.stepMsgItemName);
        }
        //是否必填项目
        if ("1".equals(stepMsgBean.isRequired)) {
            tv_hint.setCompoundDrawables(null, null, drawableRight, null);
        } else {
            tv_hint.setCompoundDrawables(null, null, null, null);
        }
        return inflate;
    }


    /**
     * //文件上传控件
     *
     * @return
     */
    private View initItemFileView(boolean look, final int position, ChangeAgreeSignStepDetailBean.StepMsgBean stepMsgBean) {
        View inflate = View.inflate(context, R.layout.item_oa_file, null);
        TextView tv_hint = (TextView) inflate.findViewById(R.id.tv_hint);
        TextView tv_hint_content = (TextView) inflate.findViewById(R.id.tv_hint_content);
        if (!StringUtil.isNullOrEmpty(stepMsgBean.comment)) {
            tv_hint_content.setText(stepMsgBean.comment);
            tv_hint_content.setVisibility(View.VISIBLE);
        } else {
            tv_hint_content.setVisibility(View.GONE);
        }
        if (!StringUtil.isNullOrEmpty(stepMsgBean.stepMsgName)) {
            tv_hint.setText(StringUtil.isNullOrEmpty(stepMsgBean.stepMsgName) ? "" : stepMsgBean.stepMsgName);
        } else {
            tv_hint.setText(StringUtil.isNullOrEmpty(stepMsgBean.stepMsgItemName) ? "" : stepMsgBean.stepMsgItemName);
        }

        //是否必填项目
        if ("1".equals(stepMsgBean.isRequired)) {
            tv_hint.setCompoundDrawables(null, null, drawableRight, null);
        } else {
            tv_hint.setCompoundDrawables(null, null, null, null);
        }
        return inflate;
    }

    /**
     * 时间选择控件
     *
     * @return
     */
    private View initItemTimeView(boolean look, final int position, ChangeAgreeSignStepDetailBean.StepMsgBean stepMsgBean) {
        View inflate = View.inflate(context, R.layout.item_oa_text_time, null);
        TextView tv_hint = (TextView) inflate.findViewById(R.id.tv_hint);
        TextView tv_content = (TextView) inflate.findViewById(R.id.tv_content);
        // The time value comes from comment. The row's content is hidden when it is empty.
        if (!StringUtil.isNullOrEmpty(stepMsgBean.comment)) {
            tv_content.setText(stepMsgBean.comment);
            tv_content.setVisibility(View.VISIBLE);
        } else {
            tv_content.setVisibility(View.GONE);
        }
        if (!StringUtil.isNullOrEmpty(stepMsgBean.stepMsgName)) {
            tv_hint.setText(StringUtil.isNullOrEmpty(stepMsgBean.stepMsgName) ? "" : stepMsgBean.stepMsgName);
        } else {
            tv_hint.setText(StringUtil.isNullOrEmpty(stepMsgBean.stepMsgItemName) ? "" : stepMsgBean.stepMsgItemName);
        }
        //是否必填项目
        if ("1".equals(stepMsgBean.isRequired)) {
            tv_hint.setCompoundDrawables(null, null, drawableRight, null);
        } else {
            tv_hint.setCompoundDrawables(null, null, null, null);
        }
        return inflate;
    }

    /**
     * 人员选择
     *
     * @param look
     */
    private void initItemPersonView(boolean look, final int position, ChangeAgreeSignStepDetailBean.StepApproveBean.ApproveBean approveBean, LinearLayout ll_page, final int count) {
        View inflate = View.inflate(context, R.layout.item_cas_manage, null);
        View view_top = inflate.findViewById(R.id.view_top);
        View view_bottom = inflate.findViewById(R.id.view_bottom);
        final TextView tv_hint = (TextView) inflate.findViewById(R.id.tv_hint);
        final TextView tv_hint_two = (TextView) inflate.findViewById(R.id.tv_hint_two);
        ImageView iv_icon = (ImageView) inflate.findViewById(R.id.iv_icon);
        ImageView iv_must = (ImageView) inflate.findViewById(R.id.iv_must);
        RelativeLayout rl_add = (RelativeLayout) inflate.findViewById(R.id.rl_add);
        MyGridView grid_view_one = (MyGridView) inflate.findViewById(R.id.grid_view_one);
        // Connector lines link the nodes of one group. The first node has no line above it and the
        // last node has no line below it.
        if (position == 0) {
            view_top.setVisibility(View.INVISIBLE);
            view_bottom.setVisibility(View.VISIBLE);
        } else if (position == count - 1) {
            view_top.setVisibility(View.VISIBLE);
            view_bottom.setVisibility(View.INVISIBLE);
        } else {
            view_bottom.setVisibility(View.VISIBLE);
            view_top.setVisibility(View.VISIBLE);
        }
        // This runs after the position checks on purpose. With a single node, position 0 would
        // otherwise leave the bottom connector visible, so both connectors are hidden here.
        if (count == 1) {
            view_top.setVisibility(View.INVISIBLE);
            view_bottom.setVisibility(View.INVISIBLE);
        }
        // Types 1, 2 and 3 set the summary to a count or a prompt. Any other type leaves the
        // layout's own text.
        if ("1".equals(approveBean.type)) {//审批人
            if (Util.isListNotNull(approveBean.approveUserList)) {
                tv_hint_two.setText(approveBean.approveUserList.size() + "人审批");
            } else {
                tv_hint_two.setText("请选择审批人");
            }
        } else if ("2".equals(approveBean.type)) {//抄送人
            if (Util.isListNotNull(approveBean.approveUserList)) {
                tv_hint_two.setText(approveBean.approveUserList.size() + "人抄送");
            } else {
                tv_hint_two.setText("请选择抄送人");
            }
        } else if ("3".equals(approveBean.type)) {
            if (Util.isListNotNull(approveBean.approveUserList)) {
                tv_hint_two.setText(approveBean.approveUserList.size() + "人编辑");
            } else {
                tv_hint_two.setText("请选择编辑人");
            }
        }


        // With people already chosen, the grid replaces the add button. With none, only the add
        // button shows.
        if (Util.isListNotNull(approveBean.approveUserList)) {
            rl_add.setVisibility(View.GONE);
            ListAdapter mListAdapter = new PersonAdapter(this, approveBean.approveUserList);
            grid_view_one.setAdapter(mListAdapter);
            grid_view_one.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = view_bottom.getLayoutParams();
            //每行5人，每行高56dp，另加15dp
            if (approveBean.approveUserList.size() % 5 > 0) {  //判断是否是5的倍数
                // Each grid row holds 5 people at 56dp, plus 15dp of padding. When the count is
                // not a multiple of 5, the last partial row is rounded up: 7 users give 7/5+1 = 2
                // rows, so 2*56+15 = 127dp. This connector line is stretched to match the grid's
                // height.
                layoutParams.height = Util.dip2px(context, ((approveBean.approveUserList.size() / 5) + 1) * 56 + 15);
            } else {
                // The count is an exact multiple of 5 here, so size*56/5 equals rows*56 with no
                // truncation: 5 users give 56+15 = 71dp and 10 users give 127dp. An empty list
                // never reaches this branch because of the isListNotNull check.
                layoutParams.height = Util.dip2px(context, ((approveBean.approveUserList.size()) * 56 / 5) + 15);
            }
            view_bottom.setLayoutParams(layoutParams);
        } else {
            grid_view_one.setVisibility(View.GONE);
            rl_add.setVisibility(View.VISIBLE);
        }

        // The post name takes priority, and postItemName is used when it is empty.
        if (!StringUtil.isNullOrEmpty(approveBean.postName)) {
            tv_hint.setText(StringUtil.isNullOrEmpty(approveBean.postName) ? "" : approveBean.postName);
        } else {
            tv_hint.setText(StringUtil.isNullOrEmpty(approveBean.postItemName) ? "" : approveBean.postItemName);
        }
        ll_page.addView(inflate);
    }

    private View addPersonData(int position, ChangeAgreeSignStepDetailBean.StepApproveBean.ApproveBean.ApproveUserBean user) {
        View inflate = View.inflate(context, R.layout.item_cas_manage_person, null);
        TextView tv_name = (TextView) inflate.findViewById(R.id.tv_name);
        ImageView iv_icon = (ImageView) inflate.findViewById(R.id.iv_icon);
        View view_hint = inflate.findViewById(R.id.view_hint);
        if (position == 0) {
            view_hint.setVisibility(View.GONE);
        }
        tv_name.setText(user.userName);
        //加载头像
        Glide.with(context).
                load(user.userPic == null ? null : Uri.parse(user.userPic)).
                placeholder(R.drawable.default_user_pic).
                error(R.drawable.default_user_pic).
                into(iv_icon);
        return inflate;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_look:
                submit();
                break;
            case R.id.tv_update:
                // Closes without setResult, so the caller receives RESULT_CANCELED.
                finish();
                break;
        }
    }


    private void submit() {
        RequestParams requestParams = new RequestParams();
        // The auth token comes from stored preferences and may be null if none has been saved.
        requestParams.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        Map<String, Object> map = new HashMap<>();
        // Both lists are serialized as they are, and step is not rebuilt from the views, because
        // every row on this screen is read-only.
        map.put("msgList", changeAgreeSignStepDetailBean.stepMsgList);
        map.put("stepApproveList", changeAgreeSignStepDetailBean.stepApproveList);
        map.put("approveType", approveType);
        // Optional ids are sent only when they are non-empty. stepName, approveType and
        // projectGroupId are always sent, even when null or empty.
        if (!StringUtil.isNullOrEmpty(bqqaId)) {
            map.put("bqqaId", bqqaId);
        }
        if (!StringUtil.isNullOrEmpty(lastStepId)) {
            map.put("lastStepId", lastStepId);
        }
        if (!StringUtil.isNullOrEmpty(changeAgreeSignStepDetailBean.stepId)) {
            map.put("stepId", changeAgreeSignStepDetailBean.stepId);
        }
        map.put("stepName", changeAgreeSignStepDetailBean.stepName);
        if (!StringUtil.isNullOrEmpty(changeAgreeSignStepDetailBean.tempMsgId)) {
            map.put("tempMsgId", changeAgreeSignStepDetailBean.tempMsgId);
        }
        map.put("projectGroupId", project_group_id);

        String url = ConstantUtils.addBqqaStepInfo;
        UtilLog.e("tag", JsonUtils.toJSonStr(map));
        try {
            // The JSON body is sent as UTF-8. Java guarantees UTF-8 support, so the catch below is
            // not reached in practice.
            requestParams.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        final Dialog dialog = Util.createProgressDialog(context, "...");
        Util.showDialog(dialog, context);
        HttpUtils httpUtils = new HttpUtils();
        // A cache expiry of 0 keeps this POST from being answered from the xUtils HTTP cache.
        httpUtils.configCurrentHttpCacheExpiry(0L);
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            // The dialog is dismissed before parsing, so a malformed response
                            // cannot leave it showing.
                            dialog.dismiss();
                            UtilLog.e("tag", "" + responseInfo.result.toString());
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            // Any errcode other than 200 is a failure, and the server's msg is
                            // shown to the user as-is.
                            if (Integer.parseInt(errcode) == 200) {
                                // On success, msg is itself a JSON string that holds stepId, so it
                                // is parsed a second time.
                                String stepId = new JSONObject(msg).getString("stepId");
                                // The result reuses the launching intent, so the caller gets back
                                // every extra it sent plus the new stepId.
                                Intent intent = getIntent();
                                intent.putExtra("stepId", stepId);
                                ToastUtils.show("成功");
                                setResult(RESULT_OK,intent);
                                finish();
                            } else {
                                ToastUtils.show(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        dialog.dismiss();
                        Toast.makeText(context, "网络访问异常，请连接网络", Toast.LENGTH_LONG).show();
                    }
                });
        addXUtilThread(httpHandler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void extracted() {}

    private class PersonAdapter extends BaseListAdapter<ChangeAgreeSignStepDetailBean.StepApproveBean.ApproveBean.ApproveUserBean> {

        public PersonAdapter(Context context, List<ChangeAgreeSignStepDetailBean.StepApproveBean.ApproveBean.ApproveUserBean> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Recycled rows reuse the holder stored in the tag, so findViewById runs only once per
            // row view.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_cas_manage_person, null);
                viewHolder = new ViewHolder();
                viewHolder.civ_icon = (CircleImageView) convertView.findViewById(R.id.civ_icon);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ChangeAgreeSignStepDetailBean.StepApproveBean.ApproveBean.ApproveUserBean approveUserBean = list.get(position);

            // The default avatar is shown while loading and also when the image fails to load.
            Glide.with(context).load(approveUserBean.userPic == null ? null : Uri.parse(approveUserBean.userPic)).placeholder(R.drawable.employee_avatar1).
                    error(R.drawable.employee_avatar1).into(viewHolder.civ_icon);
            viewHolder.tv_name.setText(approveUserBean.userName);

            return convertView;
        }

        class ViewHolder {
            CircleImageView civ_icon;
            TextView tv_status;
            TextView tv_name;
        }
    }
}
