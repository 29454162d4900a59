package com.mellania.ejianli.ui.workorder;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.TunnelTeamMemberResult;
import com.mellania.ejianli.bean.TunnelTeamResult;
import com.mellania.ejianli.bean.WorksiteResult;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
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

/**
 * Form for creating a temporary work order. The user picks a work site, a team and a responsible
 * member on picker screens, types a description, and submits with the title bar's right button.
 * The tunnel name and id come from SpUtils rather than the intent.
 */
public class NewTempWorkSheetActivity extends BaseActivity {
    private LinearLayout ll_xiaozu_name;
    private LinearLayout ll_gongdian_name;
    private LinearLayout ll_fuzeren_name;
    private TextView tv_xiaozu_name;
    private TextView tv_gongdian_name;
    private TextView tv_fuzeren_name;
    private TextView tv_tunnel_name;
    private WorksiteResult.Site currentWorkSite;
    /**
     * Request codes for the three pickers. onActivityResult branches on them, so each value must
     * stay distinct.
     */
    private final int TO_GX_FZR = 0;
    private final int TO_WORK_SITE = 1;
    private final int TO_TEAM = 2;
    private TunnelTeamMemberResult.Member currentTunnelTeamMember;
    private TunnelTeamResult.Team currentTunnelTeam;
    private EditText et_des;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoadUnChenjinTitlleBar(R.layout.activity_new_temp_work_sheet);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
    }

    private void fetchIntent() {
    }

    private void bindViews() {
        this.tv_gongdian_name = (TextView) findViewById(R.id.tv_gongdian_name);
        this.ll_fuzeren_name = (LinearLayout) findViewById(R.id.ll_fuzeren_name);
        this.tv_fuzeren_name = (TextView) findViewById(R.id.tv_fuzeren_name);
        this.et_des = (EditText) findViewById(R.id.et_des);
        this.ll_gongdian_name = (LinearLayout) findViewById(R.id.ll_gongdian_name);
        this.tv_xiaozu_name = (TextView) findViewById(R.id.tv_xiaozu_name);
        this.ll_xiaozu_name = (LinearLayout) findViewById(R.id.ll_xiaozu_name);
        this.tv_tunnel_name = (TextView) findViewById(R.id.tv_tunnel_name);


    }


    private void initDatas() {
        setBaseTitle("新建临时工单");
        setTitleBackColor("#FFFFFF");
        setTilteTextColor("#5a5858");
        setImmersiveTitleBarGone();
        setLeftIcon(R.drawable.arrow_person1);
        setRight1Text("提交");
        setRight1TextColor("#4388e5");
        String tunnel_name = SpUtils.getInstance(context).getString("tunnel_name", "");
        tv_tunnel_name.setText(tunnel_name);
    }

    private void bindListeners() {
        ll_fuzeren_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The member picker is filtered by the chosen team's bzid, so a team must be
                // picked before a member.
                if (currentTunnelTeam == null) {
                    ToastUtils.shortgmsg(context, "请先选择小组后才能选择人员");
                    return;
                }
                Intent intent = new Intent(context, TemplateSelectTeamMemberActivity.class);
                intent.putExtra("bzid", currentTunnelTeam.bzid);
                startActivityForResult(intent, TO_GX_FZR);
            }
        });
        ll_gongdian_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TunnelSelectWorkSiteActivity.class);
                startActivityForResult(intent, TO_WORK_SITE);
            }
        });
        ll_xiaozu_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TemplateSelectTeamActivity.class);
                startActivityForResult(intent, TO_TEAM);
            }
        });

    }

    /**
     * Submission happens only when isLegal passes. Otherwise a toast names the missing field and
     * nothing is sent.
     */
    @Override
    public void onRight1Click() {
        super.onRight1Click();
        if (isLegal()) {
            submit();
        }
    }

    /**
     * 判断是否可以提交
     */
    private boolean isLegal() {
        // Checks follow form order and stop at the first failure, so only one toast appears.
        // submit() reads fields of the site, team and member objects, so these three null checks
        // must stay ahead of it.
        if (currentWorkSite == null) {
            ToastUtils.shortgmsg(context, "工点不能为空");
            return false;
        }
        if (currentTunnelTeam == null) {
            ToastUtils.shortgmsg(context, "小组不能为空");
            return false;
        }
        if (currentTunnelTeamMember == null) {
            ToastUtils.shortgmsg(context, "负责人不能为空");
            return false;
        }
        // The description check runs on the raw text and does not trim it.
        if (StringUtil.isNullOrEmpty(et_des.getText().toString())) {
            ToastUtils.shortgmsg(context, "任务描述不能为空");
            return false;
        }
        return true;
    }

    private void submit() {
        String token = SpUtils.getInstance(context).get("token", null);
        final Dialog dialog = Util.createProgressDialog(context, "提交...");
        Util.showDialog(dialog, context);
        HttpUtils hu = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // The body is one JSON object with these keys. jzdid is the stored tunnel_id, or an empty
        // string if none is stored.
        Map<String, Object> paramsMap = new HashMap<>();
        String tunnel_id = SpUtils.getInstance(context).getString("tunnel_id", "");
        paramsMap.put("gdid", currentWorkSite.gdid);
        paramsMap.put("jzdid", tunnel_id);
        paramsMap.put("gxzxrid", currentTunnelTeamMember.user_id);
        paramsMap.put("comment", et_des.getText().toString());
        paramsMap.put("order_name", "临时工单");
        paramsMap.put("bzid", currentTunnelTeam.bzid);
        Gson gson = new Gson();
        try {
            // The JSON is encoded as UTF-8 so the Chinese order_name and description reach the
            // server intact.
            StringEntity e = new StringEntity(gson.toJson(paramsMap), "UTF-8");
            params.setBodyEntity(e);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        hu.send(HttpRequest.HttpMethod.POST, ConstantUtils.addTemWorkOrder, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The progress dialog is dismissed on both failure and success, so the form
                // becomes usable again.
                dialog.dismiss();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    dialog.dismiss();
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    UtilLog.e("tag", msg);
                    // Success is decided by errcode 200 in the response body, not by the HTTP
                    // status. Any other code keeps the form open and shows the server's msg. On
                    // success the activity returns RESULT_OK to its caller.
                    if (Integer.parseInt(errcode) == 200) {
                        ToastUtils.shortgmsg(context, "添加成功");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    @Override
    public void onReloadClick() {
        super.onReloadClick();
    }

    private void initPage() {
        setRight1Text("提交");
        setRight1TextColor("#4388e5");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each picker returns its selection as the Serializable extra "result". A cancelled
        // picker, where resultCode is not RESULT_OK, leaves the current selection unchanged.
        if (requestCode == TO_GX_FZR && resultCode == RESULT_OK) {
            TunnelTeamMemberResult.Member result = (TunnelTeamMemberResult.Member) data.getSerializableExtra("result");
            currentTunnelTeamMember = result;
            tv_fuzeren_name.setText(result.name);
        } else if (requestCode == TO_WORK_SITE && resultCode == RESULT_OK) {
            WorksiteResult.Site result = (WorksiteResult.Site) data.getSerializableExtra("result");
            if (currentWorkSite == null) {
                currentWorkSite = result;
                tv_gongdian_name.setText(result.gdmc);
            } else {
                // Picking the same site again (equal gdid) leaves the state and label untouched.
                if (!currentWorkSite.gdid.equals(result.gdid)) {
                    currentWorkSite = result;
                    tv_gongdian_name.setText(result.gdmc);
                }
            }

        } else if (requestCode == TO_TEAM && resultCode == RESULT_OK) {
            TunnelTeamResult.Team result = (TunnelTeamResult.Team) data.getSerializableExtra("result");
            if (currentTunnelTeam == null) {
                currentTunnelTeam = result;
                tv_xiaozu_name.setText(result.bzmc);
            } else {
                // Teams are compared by bzid. Only a real change clears the chosen member, because
                // members are picked from within one team.
                if (!currentTunnelTeam.bzid.equals(result.bzid)) {
                    currentTunnelTeam = result;
                    tv_xiaozu_name.setText(result.bzmc);
                    // 小组变更后清空已选负责人
                    currentTunnelTeamMember = null;
                    tv_fuzeren_name.setText("");
                }
            }

        }
    }
}
