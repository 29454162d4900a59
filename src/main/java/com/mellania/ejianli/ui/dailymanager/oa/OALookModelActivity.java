package com.mellania.ejianli.ui.dailymanager.oa;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.OAApproveMsgBean;
import com.mellania.ejianli.bean.OAApproveUserBean;
import com.mellania.ejianli.bean.OAApproveUserGroupBean;
import com.mellania.ejianli.bean.WorkAmountDetailBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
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
 * 查看模版
 */
public class OALookModelActivity extends BaseActivity {
    private LinearLayout ll_info_list;
    private TextView tv_look;
    private Drawable drawableRight;
    private ScrollView sv;
    private String title;
    private String type;
    private boolean teamManage;
    private LinearLayout ll_person_list;//审批人
    private final static int SELECT_PERSON = 1;
    private int mPosition;
    private TextView tv_person_hint;
    private TextView tv_update;
    private String logo;//logo
    private String name;//名称
    private List<OAApproveUserGroupBean> oaApproveUserGroupBeanList;
    private List<OAApproveMsgBean> oaApproveMsgBeanList;
    private String project_group_id;
    private String oaApprovePreId;
    private RelativeLayout ll_all;
    private TextView tvSelectPerson;
    private WorkAmountDetailBean.AmountDetailBean amountDetailBean;
    private WorkAmountDetailBean workAmountDetailBean;
    private boolean update ;
    /**
     * 审批类型
     */
    private String approveType;


    /**
     * fetchIntent must run before initData, because initData reads approveType, name and both bean
     * lists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_oa_look_model);
        fetchIntent();
        bindViews();
        setListener();
        initData();
    }

    /**
     * Both lists are cast from serializable extras without checks. addData and
     * initItemParentPersonView iterate them without null checks, so the caller must supply both.
     */
    private void fetchIntent() {
        Intent intent = getIntent();
        update = intent.getBooleanExtra("update", false);
        oaApproveUserGroupBeanList = (List<OAApproveUserGroupBean>) intent.getSerializableExtra("oaApproveUserGroupBeanList");
        oaApproveMsgBeanList = (List<OAApproveMsgBean>) getIntent().getSerializableExtra("oaApproveMsgBeanList");
        logo = intent.getStringExtra("logo");
        name = intent.getStringExtra("name");
        project_group_id = intent.getStringExtra("project_group_id");
        oaApprovePreId = intent.getStringExtra("oaApprovePreId");
        approveType = getIntent().getStringExtra("approveType");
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
            setBaseTitle(name);
            // setCompoundDrawables uses the drawable's own bounds. Without setBounds, the
            // required-field marker would draw at zero size.
            drawableRight = getResources().getDrawable(R.drawable.bitian);
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
            // Only approveType "0" shows the hint. Any other value, including null, hides it.
            if ("0".equals(approveType)) {
                tv_person_hint.setVisibility(View.VISIBLE);
            }else {
                tv_person_hint.setVisibility(View.GONE);
            }
            addData(false);
            initItemParentPersonView(false);
    }


    /**
     * Rebuilds the field list from scratch. Type "2" is text, "3" photo, "4" time and "5"
     * attachment. Any other type adds no row. Every row is built read-only, whatever isEdit is.
     */
    private void addData(boolean isEdit) {
        ll_info_list.removeAllViews();
        for (int i = 0; i < oaApproveMsgBeanList.size(); i++) {
            OAApproveMsgBean oaApproveMsgBean = oaApproveMsgBeanList.get(i);
            if ("2".equals(oaApproveMsgBean.type)) {
                //文本框
                View itemTextView = initItemTextView(isEdit, i,oaApproveMsgBean);
                ll_info_list.addView(itemTextView);
            }else if ("3".equals(oaApproveMsgBean.type)) {
                //图片框
                View itemPhotoView = initItemPhotoView(isEdit, i, oaApproveMsgBean);
                ll_info_list.addView(itemPhotoView);
            }else if ("4".equals(oaApproveMsgBean.type)) {
                //时间框
                View itemTimeView = initItemTimeView(isEdit, i, oaApproveMsgBean);
                ll_info_list.addView(itemTimeView);
            }else if ("5".equals(oaApproveMsgBean.type)) {
                //附件框
                View itemFileView = initItemFileView(isEdit, i, oaApproveMsgBean);
                ll_info_list.addView(itemFileView);
            }
        }
        ll_info_list.setVisibility(View.VISIBLE);
    }

    private void initItemParentPersonView(boolean isEdit) {
        ll_person_list.removeAllViews();
        // Adds one parent view per user group, in list order.
        for (int i = 0; i < oaApproveUserGroupBeanList.size(); i++) {
            OAApproveUserGroupBean oaApproveUserGroupBean = oaApproveUserGroupBeanList.get(i);
            addUserData(isEdit, i, oaApproveUserGroupBean);
        }
        ll_person_list.setVisibility(View.VISIBLE);
    }

    private void addUserData(boolean isEdit, int i, OAApproveUserGroupBean oaApproveUserGroupBean) {
        View itemParentView = View.inflate(context, R.layout.item_oa_parent_manage, null);
        TextView tv_num = (TextView) itemParentView.findViewById(R.id.tv_num);
        TextView tv_name = (TextView) itemParentView.findViewById(R.id.tv_name);
        LinearLayout ll_operate = (LinearLayout) itemParentView.findViewById(R.id.ll_operate);
        LinearLayout ll_hint = (LinearLayout) itemParentView.findViewById(R.id.ll_hint);
        // For approveType other than "0", each group gets a header. Numbering is 1-based, so index
        // 0 shows "流程1", and groupName is wrapped in parentheses when present.
        if (!"0".equals(approveType)) {
            ll_hint.setVisibility(View.VISIBLE);
            tv_name.setText(StringUtil.isNullOrEmpty(oaApproveUserGroupBean.groupName)?"":"("+oaApproveUserGroupBean.groupName+")");
            tv_num.setText("流程"+(i+1));
        }else {
            ll_hint.setVisibility(View.GONE);
        }
        // Each group must carry a non-null oaApproveUserPreList.
        for (int j = 0; j < oaApproveUserGroupBean.oaApproveUserPreList.size(); j++) {
            OAApproveUserBean oaApproveUserBean = oaApproveUserGroupBean.oaApproveUserPreList.get(j);
            initItemPersonView(isEdit, j, oaApproveUserBean, ll_operate,oaApproveUserGroupBean.oaApproveUserPreList.size());
        }
        ll_person_list.addView(itemParentView);
    }

    private View initItemTextView(boolean isEdit, int i, OAApproveMsgBean oaApproveMsgBean) {
        View itemView = View.inflate(context, R.layout.item_oa_text, null);
        TextView tv_hint = (TextView) itemView.findViewById(R.id.tv_hint);
        TextView edit_content = (TextView) itemView.findViewById(R.id.edit_content);
        // The content field cannot be focused or edited, because this screen only previews the
        // template.
        edit_content.setFocusable(false);
        edit_content.setEnabled(false);
        tv_hint.setText(StringUtil.isNullOrEmpty(oaApproveMsgBean.name) ? "" : oaApproveMsgBean.name);
        edit_content.setHint(StringUtil.isNullOrEmpty(oaApproveMsgBean.comment) ? "请输入" : oaApproveMsgBean.comment);

        if ("1".equals(oaApproveMsgBean.isRequired)) {
            tv_hint.setCompoundDrawables(null, null, drawableRight, null);
        }else {
            tv_hint.setCompoundDrawables(null, null, null, null);
        }
        return itemView;
    }


    private View initItemPhotoView(boolean isEdit, int i, OAApproveMsgBean oaApproveMsgBean) {
        View itemPhotoView = View.inflate(context, R.layout.item_oa_photo, null);
        TextView tv_hint = (TextView) itemPhotoView.findViewById(R.id.tv_hint);
        TextView tv_hint_content = (TextView) itemPhotoView.findViewById(R.id.tv_hint_content);
        if (!StringUtil.isNullOrEmpty(oaApproveMsgBean.comment)) {
            tv_hint_content.setText(oaApproveMsgBean.comment);
            tv_hint_content.setVisibility(View.VISIBLE);
        }else {
            tv_hint_content.setVisibility(View.GONE);
        }
        tv_hint.setText(StringUtil.isNullOrEmpty(oaApproveMsgBean.name) ? "" : oaApproveMsgBean.name);

        if ("1".equals(oaApproveMsgBean.isRequired)) {
            tv_hint.setCompoundDrawables(null, null, drawableRight, null);
        }else {
            tv_hint.setCompoundDrawables(null, null, null, null);
        }
        return itemPhotoView;
    }

    private View initItemFileView(boolean isEdit, int i, OAApproveMsgBean oaApproveMsgBean) {
        View itemFileView = View.inflate(context, R.layout.item_oa_file, null);
        TextView tv_hint = (TextView) itemFileView.findViewById(R.id.tv_hint);
        TextView tv_hint_content = (TextView) itemFileView.findViewById(R.id.tv_hint_content);
        if (!StringUtil.isNullOrEmpty(oaApproveMsgBean.comment)) {
            tv_hint_content.setText(oaApproveMsgBean.comment);
            tv_hint_content.setVisibility(View.VISIBLE);
        }else {
            tv_hint_content.setVisibility(View.GONE);
        }
        tv_hint.setText(StringUtil.isNullOrEmpty(oaApproveMsgBean.name) ? "" : oaApproveMsgBean.name);

        if ("1".equals(oaApproveMsgBean.isRequired)) {
            tv_hint.setCompoundDrawables(null, null, drawableRight, null);
        }else {
            tv_hint.setCompoundDrawables(null, null, null, null);
        }
        return itemFileView;
    }

    private View initItemTimeView(boolean isEdit, int i, OAApproveMsgBean oaApproveMsgBean) {
        View itemView = View.inflate(context, R.layout.item_oa_text_time, null);
        final TextView tv_hint = (TextView) itemView.findViewById(R.id.tv_hint);
        final TextView tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        tv_hint.setText(StringUtil.isNullOrEmpty(oaApproveMsgBean.name) ? "请输入" : oaApproveMsgBean.name);
        tv_content.setHint(StringUtil.isNullOrEmpty(oaApproveMsgBean.comment) ? "请选择" : oaApproveMsgBean.comment);

        if ("1".equals(oaApproveMsgBean.isRequired)) {
            tv_hint.setCompoundDrawables(null, null, drawableRight, null);
        }else {
            tv_hint.setCompoundDrawables(null, null, null, null);
        }
        return itemView;
    }

    private void initItemPersonView(boolean isEdit, int i, final OAApproveUserBean oaApproveUserBean,final LinearLayout ll_operate, final int size) {
        View itemView = View.inflate(context, R.layout.item_oa_manage, null);
        View view_top = itemView.findViewById(R.id.view_top);
        View view_bottom = itemView.findViewById(R.id.view_bottom);
        TextView tv_hint = (TextView) itemView.findViewById(R.id.tv_hint);
        TextView tv_hint_two = (TextView) itemView.findViewById(R.id.tv_hint_two);
        ImageView iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
        ImageView iv_must = (ImageView) itemView.findViewById(R.id.iv_must);
        TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        //如果流程为一个人就不显示
        if (i == 0) {
            view_top.setVisibility(View.INVISIBLE);
            view_bottom.setVisibility(View.VISIBLE);
        }else if(size-1 == i){
            view_top.setVisibility(View.VISIBLE);
            view_bottom.setVisibility(View.INVISIBLE);
        }else {
            view_bottom.setVisibility(View.VISIBLE);
            view_top.setVisibility(View.VISIBLE);
        }
        // Checked after the position rules, so a group with one person shows neither line.
        // Otherwise i == 0 would leave the bottom line visible.
        if (size == 1) {
            view_top.setVisibility(View.INVISIBLE);
            view_bottom.setVisibility(View.INVISIBLE);
        }
        // Type "1" is an approver and any other type is a copy recipient. Each entry holds at most
        // one userId, hence the fixed "1人" labels.
        if ("1".equals(oaApproveUserBean.type)) {
            if (StringUtil.isNullOrEmpty(oaApproveUserBean.userId)) {
                tv_hint_two.setText("请选择审批人");
            }else {
                tv_hint_two.setText("1人审批");
            }

        }else {
            if (StringUtil.isNullOrEmpty(oaApproveUserBean.userId)) {
                tv_hint_two.setText("请选择抄送人");
            }else {
                tv_hint_two.setText("1人抄送");
            }
        }
        // An entry with no userId shows the add icon and the required mark. Otherwise the name and
        // avatar show, with default_user_pic as placeholder and error image.
        if (StringUtil.isNullOrEmpty(oaApproveUserBean.userId)) {
            iv_icon.setBackgroundResource(R.drawable.add_oa_manage);
            tv_name.setVisibility(View.GONE);
            iv_must.setVisibility(View.VISIBLE);
        }else {
            tv_name.setVisibility(View.VISIBLE);
            iv_must.setVisibility(View.GONE);
            tv_name.setText(oaApproveUserBean.userName);
            //加载图片
            Glide.with(context)
                    .load(oaApproveUserBean.user_pic == null ? null : Uri.parse(oaApproveUserBean.user_pic))
                    .placeholder(R.drawable.default_user_pic)
                    .error(R.drawable.default_user_pic)
                    .into(iv_icon);
        }
        tv_hint.setText(StringUtil.isNullOrEmpty(oaApproveUserBean.name) ? "" : oaApproveUserBean.name);
        ll_operate.addView(itemView);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_look:
                    // tv_look posts the template. tv_update closes the screen without setting a
                    // result.
                    submit();
                break;
            case R.id.tv_update:
                finish();
                break;
        }
    }





    /**
     * 提交
     */
    private void submit() {
        RequestParams params = new RequestParams();
        String mToken = (String) SpUtils.getInstance(context).get("token", null);
        params.addHeader("Authorization", mToken);
        Map<String, Object> mMap = new HashMap<String, Object>();
            mMap.put("oaApproveMsgPreList", oaApproveMsgBeanList);

        if (!"0".equals(approveType)) {
            // For approveType "1", createUser becomes the comma-joined user_id values of
            // returnUserList. For example, ids 12, 15 and 20 give "12,15,20", and an empty list
            // gives "". Type "0" leaves createUser untouched.
            if ("1".equals(approveType)) {
                for (int i = 0; i < oaApproveUserGroupBeanList.size(); i++) {
                    OAApproveUserGroupBean oaApproveUserGroupBean = oaApproveUserGroupBeanList.get(i);
                    StringBuffer userStringBuffer =new StringBuffer();
                    for (int j = 0; j < oaApproveUserGroupBean.returnUserList.size(); j++) {
                        if (j>0) {
                            userStringBuffer.append(","+oaApproveUserGroupBean.returnUserList.get(j).user_id);
                        }else {
                            userStringBuffer.append(oaApproveUserGroupBean.returnUserList.get(j).user_id);
                        }

                    }
                    oaApproveUserGroupBean.createUser = userStringBuffer.toString();
                }
            }else if ("2".equals(approveType)) {
                // For approveType "2", createUser is built the same way from the enumBeanList ids.
                for (int i = 0; i < oaApproveUserGroupBeanList.size(); i++) {
                    OAApproveUserGroupBean oaApproveUserGroupBean = oaApproveUserGroupBeanList.get(i);
                    StringBuffer userStringBuffer =new StringBuffer();
                    for (int j = 0; j < oaApproveUserGroupBean.enumBeanList.size(); j++) {
                        if (j>0) {
                            userStringBuffer.append(","+oaApproveUserGroupBean.enumBeanList.get(j).id);
                        }else {
                            userStringBuffer.append(oaApproveUserGroupBean.enumBeanList.get(j).id);
                        }

                    }
                    oaApproveUserGroupBean.createUser = userStringBuffer.toString();
                }
            }
        }
        mMap.put("oaApproveUserGroupPre", oaApproveUserGroupBeanList);
        mMap.put("name", name);//名称
        mMap.put("logo", logo); //logo

        mMap.put("approveType", approveType);
        // originOaApprovePreId and projectGroupId are sent only when non-empty, so a new template
        // omits them.
        if (!StringUtil.isNullOrEmpty(oaApprovePreId)) {
            mMap.put("originOaApprovePreId",oaApprovePreId);
        }
        if (!StringUtil.isNullOrEmpty(project_group_id)) {
            mMap.put("projectGroupId",project_group_id);
        }


        String url = ConstantUtils.addOaApprovePre;
        //添加
        String json = JsonUtils.toJSonStr(mMap);
        try {
            // UTF-8 is always supported by the JVM, so this catch is not expected to run.
            params.setBodyEntity(new StringEntity(json,"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Dialog dialog = Util.createProgressDialog(context, "...");
        Util.showDialog(dialog, context);
        HttpUtils httpUtils = new HttpUtils();
        // Expiry 0 keeps xUtils from reusing a cached response for this request.
        httpUtils.configCurrentHttpCacheExpiry(0);
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new MyCallBack(dialog)));
    }

    class MyCallBack extends RequestCallBack<String> {
        Dialog dialog;
        public MyCallBack(Dialog dialog) {
            this.dialog = dialog;
        }
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            try {
                // The dialog is dismissed first, so it closes even if parsing the response fails.
                dialog.dismiss();
                UtilLog.e("tag",""+ responseInfo.result.toString());
                JSONObject jsonObject = new JSONObject(responseInfo.result);
                String errcode = jsonObject.getString("errcode");
                String msg = jsonObject.getString("msg");

                // errcode arrives as a string and is parsed to an int before comparing with 200.
                if (Integer.parseInt(errcode) == 200) {
                    String oaApprovePreId = "";
                    // On success, msg is a nested JSON string that carries the new oaApprovePreId.
                    JSONObject jsonObject1 = new JSONObject(msg);
                     oaApprovePreId = jsonObject1.getString("oaApprovePreId");
                    // The launching intent is reused, so its other extras return along with the
                    // new id.
                    Intent intent = getIntent();
                    intent.putExtra("oaApprovePreId",oaApprovePreId);
                    ToastUtils.show("成功");
                    setResult(RESULT_OK, intent);
                    OALookModelActivity.this.finish();
                } else {
                    // On any other code, the server's msg is shown as-is.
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
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
