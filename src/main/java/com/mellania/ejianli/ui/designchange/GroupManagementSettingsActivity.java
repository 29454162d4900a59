package com.mellania.ejianli.ui.designchange;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.BqqManagerInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UserTools;
import com.mellania.ejianli.utils.Util;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupManagementSettingsActivity extends BaseActivity {
    // head
    private RelativeLayout rl_head_group_settings;
    private ImageView iv_back_design_change;
    private LinearLayout ll_yijiao_group_manager;
    // content
    private LinearLayout rl_content_group_settings, rl_approvers;

    private TextView tv_management_name_desc, tv_approvers_desc;
    private TextView tv_management_name, tv_approvers, tv_be_manager;
    private ImageView iv_yijiao;
    private TextView tv_submit_manmager, tv_submit_approvers, tv_construction_submit_approvers, tv_desgin_submit_approvers;
    private ImageView iv_yijiao_approvers, iv_construction_yijiao_approvers, iv_desgin_yijiao_approvers;
    private TextView tv_management_post, tv_approvers_post, tv_construction_approvers, tv_desgin_approvers, tv_construction_approvers_post, tv_desgin_approvers_post;

    private String level = "1";
    private String project_group_id;
    private String manager_user_id;
    private String approver_user_id;
    private String manager_name;
    private String approver_name;
    private BqqManagerInfo bqqManagerInfo;
    private String approver_user_id1, approver_user_id2, approver_user_id6;
    private String approver_user_name1, approver_user_name2, approver_user_name6;
    private String approver_user_post1, approver_user_post2, approver_user_post6;
    private String approver_user_title, manager_user_title;


    /**
     * Request codes for the four pickers; they only need to stay distinct from each other.
     */
    private static int GROUPMAGAGERMENT = 1;
    private static int APPROVERS = 2;
    private static int CON_APPROVERS = 3;
    private static int DES_APPROVERS = 4;

    private String token;
    private String to_manager_user_id, to_manager_user_name, to_user_post;
    private String to_approvers_user_id, to_approvers_user_name;
    private String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The two ids passed here must exist in this layout, since the base class is handed them
        // along with the content view.
        setViewLoad(R.layout.activity_group_management_settings, R.id.rl_head_group_settings, R.id.ll_yijiao_group_manager);
        // Intent extras and the token must be read before initData, which decides control
        // visibility from manager_user_id.
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        // Runs last and asynchronously, so initData has already set visibility from the intent
        // extras; the values fetched here do not re-run that check.
        getMagagement();
    }

    /**
     * Loads the current manager and the three approver slots (1, 2 and 6) for project_group_id and
     * fills the approver rows from the response.
     */
    private void getMagagement() {
        final String getMagagement = ConstantUtils.getBqqManager + "/" + project_group_id;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        HttpUtils http = new HttpUtils();
        loadStart();
        http.send(HttpRequest.HttpMethod.GET, getMagagement, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {

                loadSuccess();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("getBqqManager", responseInfo.result.toString());
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    // getString also accepts a numeric errcode, so both 200 and "200" match the
                    // check below.
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    loadSuccess();
                    if (errcode.equals("200")) {
                        // msg holds the payload as a JSON string, which is parsed a second time
                        // into BqqManagerInfo.
                        bqqManagerInfo = JsonUtils.ToGson(msg, BqqManagerInfo.class);
                        // Only the fields are refreshed here; the manager name text view keeps
                        // whatever initData set from the intent.
                        manager_user_id = bqqManagerInfo.getManager().getManager_user_id();
                        manager_name = bqqManagerInfo.getManager().getName();
                        // Slots 2 and 6 are read only when slot 1 has a user; with slot 1 empty,
                        // all approver rows stay blank.
                        if(bqqManagerInfo.getApprover1().getApprover_user_id() != null){
                        approver_user_id1 = bqqManagerInfo.getApprover1().getApprover_user_id();
                        approver_user_name1 = bqqManagerInfo.getApprover1().getName();
                        tv_approvers.setText(approver_user_name1);
                        tv_approvers_post.setText(bqqManagerInfo.getApprover1().getTitle());
                            if(bqqManagerInfo.getApprover2().getApprover_user_id() != null){
                                approver_user_id2 = bqqManagerInfo.getApprover2().getApprover_user_id();
                                approver_user_name2 = bqqManagerInfo.getApprover2().getName();
                                tv_construction_approvers.setText(approver_user_name2);
                                tv_construction_approvers_post.setText(bqqManagerInfo.getApprover2().getTitle());
                            }
                            if(bqqManagerInfo.getApprover6().getApprover_user_id() !=null){
                                approver_user_id6 = bqqManagerInfo.getApprover6().getApprover_user_id();
                                approver_user_name6 = bqqManagerInfo.getApprover6().getName();
                                tv_desgin_approvers.setText(approver_user_name6);
                                tv_desgin_approvers_post.setText(bqqManagerInfo.getApprover6().getTitle());
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });

    }

    /**
     * Shows the hand-over controls only to the user who is already manager according to the
     * intent, and offers the become-manager button when no manager exists.
     */
    private void initData() {
        user_id = UserTools.getUser(context).getUser_id() + "";
        String unitType = UserTools.getUser(context).getUnit_type() + "";
        String userLevel = UserTools.getUser(context).getLevel() + "";
        String userName = UserTools.getUser(context).getName() + "";
        // A null manager id from the intent always takes the hidden branch.
        if (manager_user_id != null && user_id.equals(manager_user_id)) {

            tv_submit_approvers.setVisibility(View.VISIBLE);
            tv_submit_manmager.setVisibility(View.VISIBLE);
            tv_construction_submit_approvers.setVisibility(View.VISIBLE);
            tv_desgin_submit_approvers.setVisibility(View.VISIBLE);
            iv_yijiao.setVisibility(View.VISIBLE);
            iv_yijiao_approvers.setVisibility(View.VISIBLE);
            iv_construction_yijiao_approvers.setVisibility(View.VISIBLE);
            iv_desgin_yijiao_approvers.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the row layout unchanged for non-managers.
            tv_submit_approvers.setVisibility(View.INVISIBLE);
            tv_submit_manmager.setVisibility(View.INVISIBLE);
            tv_construction_submit_approvers.setVisibility(View.INVISIBLE);
            tv_desgin_submit_approvers.setVisibility(View.INVISIBLE);
            iv_yijiao.setVisibility(View.INVISIBLE);
            iv_yijiao_approvers.setVisibility(View.INVISIBLE);
            iv_construction_yijiao_approvers.setVisibility(View.INVISIBLE);
            iv_desgin_yijiao_approvers.setVisibility(View.INVISIBLE);
        }

        if (manager_name != null) {
            tv_management_name.setText(manager_name);
            tv_management_post.setText(manager_user_title);
        }
        // Only unit types 1, 7 and 8 at level "1" may claim an empty manager slot.
        if (unitType.equals("1") || unitType.equals("7") || unitType.equals("8")) {
            if (userLevel.equals("1")) {
                if (manager_user_id == null) {
                   tv_be_manager.setVisibility(View.VISIBLE);
                    // Preselects the current user as the target so tv_be_manager can call
                    // submitManager without opening the picker.
                    to_manager_user_id = user_id;
                    to_manager_user_name = userName;
                }

            }
        }

    }

    /**
     * Each request code fills one slot from the picker's to_user_id, to_user_name and to_user_post
     * extras. Picking only stores and displays the choice; nothing is sent until the matching
     * submit button is pressed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled picker leaves the previous selection untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == GROUPMAGAGERMENT) {
                to_manager_user_id = intent.getStringExtra("to_user_id");
                to_manager_user_name = intent.getStringExtra("to_user_name");
                to_user_post = intent.getStringExtra("to_user_post");
                tv_management_name.setText(to_manager_user_name);
                tv_management_post.setText(to_user_post);
            } else if (requestCode == APPROVERS) {
                approver_user_id1 = intent.getStringExtra("to_user_id");
                approver_user_name1 = intent.getStringExtra("to_user_name");
                approver_user_post1 = intent.getStringExtra("to_user_post");
                tv_approvers.setText(approver_user_name1);
                tv_approvers_post.setText(approver_user_post1);
            }else if (requestCode == CON_APPROVERS){
                approver_user_id2 = intent.getStringExtra("to_user_id");
                approver_user_name2 = intent.getStringExtra("to_user_name");
                approver_user_post2 = intent.getStringExtra("to_user_post");
                tv_construction_approvers.setText(approver_user_name2);
                tv_construction_approvers_post.setText(approver_user_post2);
            }else if (requestCode == DES_APPROVERS){
                approver_user_id6 = intent.getStringExtra("to_user_id");
                approver_user_name6 = intent.getStringExtra("to_user_name");
                approver_user_post6 = intent.getStringExtra("to_user_post");
                tv_desgin_approvers.setText(approver_user_name6);
                tv_desgin_approvers_post.setText(approver_user_post6);
            }
        }
    }

    @Override
    public void onClick(View v) {

        super.onClick(v);
        Intent intent = null;
        switch (v.getId()) {
            case R.id.iv_back_design_change: // 返回
                finish();
                break;
            // Manager and approver-1 pickers share the level field, which stays "1" here, and unit
            // type "8".
            case R.id.iv_yijiao://移交
                intent = new Intent(this, ChooseGroupUserListActivity.class);
                intent.putExtra("project_group_id", project_group_id);
                intent.putExtra("level", level);
                intent.putExtra("unitType", "8");
                startActivityForResult(intent, GROUPMAGAGERMENT);
                break;
            case R.id.iv_yijiao_approvers://移交（审批人）
                intent = new Intent(this, ChooseGroupUserListActivity.class);
                intent.putExtra("project_group_id", project_group_id);
                intent.putExtra("level", level);
                intent.putExtra("unitType", "8");
                startActivityForResult(intent, APPROVERS);
                break;
            case R.id.iv_construction_yijiao_approvers://移交（施工）
                intent = new Intent(this, ChooseGroupUserListActivity.class);
                intent.putExtra("project_group_id", project_group_id);
                intent.putExtra("level", "1");
                // Construction approvers may come from unit types 2 or 3, passed as one
                // comma-separated value.
                intent.putExtra("unitType", "2,3");
                startActivityForResult(intent, CON_APPROVERS);
                break;
            case R.id.iv_desgin_yijiao_approvers://移交（设计）
                intent = new Intent(this, ChooseGroupUserListActivity.class);
                intent.putExtra("project_group_id", project_group_id);
                intent.putExtra("level", "1");
                intent.putExtra("unitType", "6");
                startActivityForResult(intent, DES_APPROVERS);
                break;
            case R.id.tv_submit_manmager://提交设置
                submitManager();
                break;
            case R.id.tv_be_manager:
                submitManager();
                break;
            case R.id.tv_construction_submit_approvers:
                // The numbers 1, 2 and 6 are the unit_kind values sent to the server and match the
                // approver1, approver2 and approver6 slots.
                submitApprovers(2);
                break;
            case R.id.tv_desgin_submit_approvers:
                submitApprovers(6);
                break;
            case R.id.tv_submit_approvers:
                submitApprovers(1);
                break;
        }
    }

    /**
     * Sends a PUT with a JSON body of to_user_id, project_group_id and unit_kind. onClick passes
     * only 1, 2 or 6, and the user must have picked someone for that slot first.
     */
    private void submitApprovers(int unit_kind) {
        final String updateApprovers = ConstantUtils.getBqqApprover;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, String> map = new HashMap<>();
        if (unit_kind == 1) {
            if (approver_user_id1 != null) {
                map.put("to_user_id", approver_user_id1);

            } else {
                // Returns before any request is built, so no progress dialog is shown.
                ToastUtils.shortgmsg(context, "请先选择用户");
                return;
            }
        } else if (unit_kind == 2) {
            if(approver_user_id2 != null){
                map.put("to_user_id",approver_user_id2);
            }else {
                ToastUtils.shortgmsg(context, "请先选择用户");
                return;
            }
        }else if (unit_kind == 6) {
            if(approver_user_id6 != null){
                map.put("to_user_id",approver_user_id6);
            }else {
                ToastUtils.shortgmsg(context, "请先选择用户");
                return;
            }
        }
        map.put("project_group_id", project_group_id);
        map.put("unit_kind", unit_kind + "");
        Util.printMap(map);
        Gson gson = new Gson();
        try {
            // UTF-8 is always supported by the platform, so in practice the body is always set.
            params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpUtils http = new HttpUtils();
        final Dialog dialog = Util.createProgressDialog(context, "正在移交...");
        dialog.show();
        http.send(HttpRequest.HttpMethod.PUT, updateApprovers, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                // The dialog is dismissed on both callbacks before anything else, so a malformed
                // response cannot leave it showing.
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "移交失败,请检查网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, "移交成功");
                    } else {
                        ToastUtils.shortgmsg(context, "移交失败" + msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends a PUT that hands the manager role to to_manager_user_id, which comes either from the
     * picker or from the become-manager preselection in initData.
     */
    private void submitManager() {
        final String updateBqqManager = ConstantUtils.updateBqqManager;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, String> map = new HashMap<>();
        if (to_manager_user_id != null) {
            map.put("to_user_id", to_manager_user_id);
        } else {
            ToastUtils.shortgmsg(context, "请先选择用户");
            return;
        }
        map.put("project_group_id", project_group_id);
        Gson gson = new Gson();
        try {
            params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpUtils http = new HttpUtils();
        final Dialog dialog = Util.createProgressDialog(context, "正在移交...");
        dialog.show();
        http.send(HttpRequest.HttpMethod.PUT, updateBqqManager, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "移交失败,请检查网络");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("updateBqqManager", responseInfo.result.toString());
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, "移交成功");
                        // All manager controls are hidden first and tv_be_manager stays hidden,
                        // then only the manager and approver-1 controls are shown again if the
                        // current user is the new manager. The construction and design controls
                        // are left as they were.
                        tv_submit_approvers.setVisibility(View.INVISIBLE);
                        tv_submit_manmager.setVisibility(View.INVISIBLE);
                        iv_yijiao.setVisibility(View.INVISIBLE);
                        iv_yijiao_approvers.setVisibility(View.INVISIBLE);
                        tv_be_manager.setVisibility(View.INVISIBLE);
                        tv_management_name.setText(to_manager_user_name);
                        // to_manager_user_id is non-null here because the request is only sent
                        // after the null check above.
                        if (to_manager_user_id.equals(user_id)) {
                            tv_submit_approvers.setVisibility(View.VISIBLE);
                            tv_submit_manmager.setVisibility(View.VISIBLE);
                            iv_yijiao.setVisibility(View.VISIBLE);
                            iv_yijiao_approvers.setVisibility(View.VISIBLE);
                        } else {
                            tv_submit_approvers.setVisibility(View.INVISIBLE);
                            tv_submit_manmager.setVisibility(View.INVISIBLE);
                            iv_yijiao.setVisibility(View.INVISIBLE);
                            iv_yijiao_approvers.setVisibility(View.INVISIBLE);
                        }
                        // Reuses the launching intent so its original extras travel back with the
                        // new manager id and name. The caller receives them when this screen
                        // finishes, since setResult does not close it.
                        Intent intent = getIntent();
                        intent.putExtra("manager_user_id", to_manager_user_id);
                        intent.putExtra("manager_name", to_manager_user_name);
                        setResult(RESULT_OK, intent);
                    } else {
                        ToastUtils.shortgmsg(context, "移交失败" + msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void bindListener() {
        iv_yijiao.setOnClickListener(this);
        iv_yijiao_approvers.setOnClickListener(this);
        iv_construction_yijiao_approvers.setOnClickListener(this);
        iv_desgin_yijiao_approvers.setOnClickListener(this);
        tv_submit_manmager.setOnClickListener(this);
        tv_submit_approvers.setOnClickListener(this);
        tv_construction_submit_approvers.setOnClickListener(this);
        tv_desgin_submit_approvers.setOnClickListener(this);
        tv_be_manager.setOnClickListener(this);
        iv_back_design_change.setOnClickListener(this);
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        project_group_id = intent.getStringExtra("project_group_id");
        manager_user_id = intent.getStringExtra("manager_user_id");
        approver_user_id = intent.getStringExtra("approver_user_id");
        manager_name = intent.getStringExtra("manager_name");
        approver_name = intent.getStringExtra("approver_name");
        // The token is read with a null default and sent unchanged as the Authorization header on
        // every request.
        token = SpUtils.getInstance(context).get("token", null);
        approver_user_title = intent.getStringExtra("approver_user_title");
        manager_user_title = intent.getStringExtra("manager_user_title");
    }

    private void bindViews() {
        // head
        rl_head_group_settings = (RelativeLayout) findViewById(R.id.rl_head_group_settings);
        iv_back_design_change = (ImageView) findViewById(R.id.iv_back_design_change);
        ll_yijiao_group_manager = (LinearLayout) findViewById(R.id.ll_yijiao_group_manager);
        // content
        rl_content_group_settings = (LinearLayout) findViewById(R.id.rl_content_group_settings);
        tv_management_name_desc = (TextView) findViewById(R.id.tv_management_name_desc);
        tv_management_name = (TextView) findViewById(R.id.tv_management_name);
        iv_yijiao = (ImageView) findViewById(R.id.iv_yijiao);
        tv_submit_manmager = (TextView) findViewById(R.id.tv_submit_manmager);
        rl_approvers = (LinearLayout) findViewById(R.id.rl_approvers);
        tv_approvers_desc = (TextView) findViewById(R.id.tv_approvers_desc);
        tv_approvers = (TextView) findViewById(R.id.tv_approvers);
        iv_yijiao_approvers = (ImageView) findViewById(R.id.iv_yijiao_approvers);
        tv_submit_approvers = (TextView) findViewById(R.id.tv_submit_approvers);
        tv_be_manager = (TextView) findViewById(R.id.tv_be_manager);
        tv_management_post = (TextView) findViewById(R.id.tv_management_post);
        tv_approvers_post = (TextView) findViewById(R.id.tv_approvers_post);
        //施工设计
        tv_construction_submit_approvers = (TextView) findViewById(R.id.tv_construction_submit_approvers);
        tv_desgin_submit_approvers = (TextView) findViewById(R.id.tv_desgin_submit_approvers);
        iv_construction_yijiao_approvers = (ImageView) findViewById(R.id.iv_construction_yijiao_approvers);
        iv_desgin_yijiao_approvers = (ImageView) findViewById(R.id.iv_desgin_yijiao_approvers);
        tv_construction_approvers = (TextView) findViewById(R.id.tv_construction_approvers);
        tv_desgin_approvers = (TextView) findViewById(R.id.tv_desgin_approvers);
        tv_construction_approvers_post = (TextView) findViewById(R.id.tv_construction_approvers_post);
        tv_desgin_approvers_post = (TextView) findViewById(R.id.tv_desgin_approvers_post);
    }
}
