package com.mellania.ejianli.ui.workorder;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.TemplateProcessResult;
import com.mellania.ejianli.bean.TemplateRockResult;
import com.mellania.ejianli.bean.TemplateShigongfaMehodResult;
import com.mellania.ejianli.bean.TunnelTeamMemberResult;
import com.mellania.ejianli.bean.TunnelTeamResult;
import com.mellania.ejianli.bean.WorksiteResult;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form for creating a temporary work order. The user picks a work site, team, rock section,
 * method, site, process and person in charge, and enters a description and start and end mileage.
 * The activity finishes with RESULT_OK after the server accepts the order.
 */
public class NewTempWorkSheetRelevanceProcessActivity extends BaseActivity {

    private TextView tv_gongdian_name;
    private LinearLayout ll_weiyanduan;
    private TextView tv_weiyanduan_name;
    private LinearLayout ll_shigongfa;
    private TextView tv_shigongfa_name;
    private LinearLayout ll_shiyongbuwei;
    private TextView tv_shiyongbuwei_name;
    private LinearLayout ll_process;
    private TextView tv_process_name;
    private LinearLayout ll_fuzeren_name;
    private TextView tv_fuzeren_name;
    private EditText et_des;
    private LinearLayout ll_start_licheng;
    private EditText et_start_licheng_left;
    private EditText et_start_licheng_right;
    private LinearLayout ll_end_licheng;
    private EditText et_end_licheng_left;
    private EditText et_end_licheng_right;
    private TemplateRockResult templateRockResult;
    private TemplateRockResult.Rock currentRock;
    private TemplateShigongfaMehodResult templateShigongfaMehodResult;
    private TemplateShigongfaMehodResult.Method currentMothod;
    private TemplateShigongfaMehodResult.Method.Site currentSite;
    private TemplateProcessResult templateProcessResult;
    private TemplateProcessResult.Process currentProcess;
    private TunnelTeamMemberResult.Member currentTunnelTeamMember;
    /**
     * Request codes for the pickers. They must stay distinct because onActivityResult dispatches
     * on them.
     */
    private final int TO_WYD = 0;
    private final int TO_SGF = 1;
    private final int TO_SYBW = 2;
    private final int TO_GX = 3;
    private final int TO_GX_FZR = 4;
    private final int TO_WORK_SITE = 5;
    private final int TO_TEAM = 6;
    private TextView tv_xiaozu_name;
    private TextView tv_tunnel_name;
    private WorksiteResult.Site currentWorkSite;
    private LinearLayout ll_gongdian_name;
    private LinearLayout ll_xiaozu_name;
    private TunnelTeamResult.Team currentTunnelTeam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoadUnChenjinTitlleBar(R.layout.activity_new_temp_work_sheet_relevance_process);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        // Starts the template loading chain. The method list loads first, then the process list,
        // and only then does initPage add the submit button.
        getShigongfa();
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        tv_gongdian_name = (TextView) findViewById(R.id.tv_gongdian_name);
        ll_weiyanduan = (LinearLayout) findViewById(R.id.ll_weiyanduan);
        tv_weiyanduan_name = (TextView) findViewById(R.id.tv_weiyanduan_name);
        ll_shigongfa = (LinearLayout) findViewById(R.id.ll_shigongfa);
        tv_shigongfa_name = (TextView) findViewById(R.id.tv_shigongfa_name);
        ll_shiyongbuwei = (LinearLayout) findViewById(R.id.ll_shiyongbuwei);
        tv_shiyongbuwei_name = (TextView) findViewById(R.id.tv_shiyongbuwei_name);
        ll_process = (LinearLayout) findViewById(R.id.ll_process);
        tv_process_name = (TextView) findViewById(R.id.tv_process_name);
        ll_fuzeren_name = (LinearLayout) findViewById(R.id.ll_fuzeren_name);
        tv_fuzeren_name = (TextView) findViewById(R.id.tv_fuzeren_name);
        et_des = (EditText) findViewById(R.id.et_des);
        ll_start_licheng = (LinearLayout) findViewById(R.id.ll_start_licheng);
        et_start_licheng_left = (EditText) findViewById(R.id.et_start_licheng_left);
        et_start_licheng_right = (EditText) findViewById(R.id.et_start_licheng_right);
        ll_end_licheng = (LinearLayout) findViewById(R.id.ll_end_licheng);
        et_end_licheng_left = (EditText) findViewById(R.id.et_end_licheng_left);
        et_end_licheng_right = (EditText) findViewById(R.id.et_end_licheng_right);
        ll_gongdian_name = (LinearLayout) findViewById(R.id.ll_gongdian_name);
        tv_xiaozu_name = (TextView) findViewById(R.id.tv_xiaozu_name);
        ll_xiaozu_name = (LinearLayout) findViewById(R.id.ll_xiaozu_name);
        tv_tunnel_name = (TextView) findViewById(R.id.tv_tunnel_name);
    }

    private void fetchIntent() {

    }

    private void initDatas() {
        setBaseTitle("新建临时工单");
        setTitleBackColor("#FFFFFF");
        setTilteTextColor("#5a5858");
        setImmersiveTitleBarGone();
        setLeftIcon(R.drawable.arrow_person1);

        // The tunnel name is read from stored preferences and is only displayed. If none is
        // stored, it shows an empty string.
        String tunnel_name = SpUtils.getInstance(context).getString("tunnel_name", "");
        tv_tunnel_name.setText(tunnel_name);
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {

        ll_weiyanduan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rock sections are looked up by the work site's gdid, so a work site must be
                // chosen first.
                if (currentWorkSite == null) {
                    ToastUtils.shortgmsg(context, "请先选择工点");
                    return;
                }
                Intent intent = new Intent(context, TemplateSelectWeiyanduanActivity.class);
                intent.putExtra("gdid", currentWorkSite.gdid);
                startActivityForResult(intent, TO_WYD);
            }
        });

        ll_shigongfa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the method list loaded in getShigongfa to the picker.
                Intent intent = new Intent(context, TemplateSelectShigongfaActivity.class);
                intent.putExtra("transmit", templateShigongfaMehodResult);
                startActivityForResult(intent, TO_SGF);
            }
        });

        ll_shiyongbuwei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sites come from the chosen method object, so a method must be chosen first.
                if (currentMothod == null) {
                    ToastUtils.shortgmsg(context, "请先选择施工法");
                    return;
                }
                Intent intent = new Intent(context, TemplateSelectShiyongbuweiActivity.class);
                intent.putExtra("transmit", currentMothod);
                startActivityForResult(intent, TO_SYBW);
            }
        });

        ll_process.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TemplateSelectGongxuActivity.class);
                // Passes the process list loaded in getGongxu to the picker.
                intent.putExtra("transmit", templateProcessResult);
                startActivityForResult(intent, TO_GX);
            }
        });

        ll_fuzeren_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Members are looked up by the team's bzid, so a team must be chosen first.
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

    @Override
    public void onRight1Click() {
        super.onRight1Click();

        boolean isLegal = isLegal();

        // Nothing is sent unless every field passes validation.
        if (isLegal) {
            submit();
        }

    }

    /**
     * 提交前验证是否合法
     */
    private boolean isLegal() {
        // Checks run in this order and stop at the first failure, so only one toast is shown. The
        // order also follows the selection dependencies: work site before rock section, method
        // before site, team before member.
        if (currentWorkSite == null) {
            ToastUtils.shortgmsg(context, "工点不能为空");
            return false;
        }
        if (currentTunnelTeam == null) {
            ToastUtils.shortgmsg(context, "小组不能为空");
            return false;
        }
        if (currentRock == null) {
            ToastUtils.shortgmsg(context, "围岩段不能为空");
            return false;
        }
        if (currentMothod == null) {
            ToastUtils.shortgmsg(context, "施工方不能为空");
            return false;
        }
        if (currentSite == null) {
            ToastUtils.shortgmsg(context, "适用部位不能为空");
            return false;
        }
        if (currentProcess == null) {
            ToastUtils.shortgmsg(context, "工序不能为空");
            return false;
        }
        if (currentTunnelTeamMember == null) {
            ToastUtils.shortgmsg(context, "负责人不能为空");
            return false;
        }
        if (StringUtil.isNullOrEmpty(et_des.getText().toString())) {
            ToastUtils.shortgmsg(context, "任务描述不能为空");
            return false;
        }
        if (StringUtil.isNullOrEmpty(et_start_licheng_left.getText().toString())) {
            ToastUtils.shortgmsg(context, "开始里程的初始部分不能为空");
            return false;
        }
        if (StringUtil.isNullOrEmpty(et_start_licheng_right.getText().toString())) {
            ToastUtils.shortgmsg(context, "开始里程的结束部分不能为空");
            return false;
        }
        if (StringUtil.isNullOrEmpty(et_end_licheng_left.getText().toString())) {
            ToastUtils.shortgmsg(context, "结束里程的初始部分不能为空");
            return false;
        }
        if (StringUtil.isNullOrEmpty(et_end_licheng_right.getText().toString())) {
            ToastUtils.shortgmsg(context, "结束里程的结束部分不能为空");
            return false;
        }
        // These run only after the emptiness checks above, so each left part is known to be
        // non-empty. It must also parse to a value above zero.
        if (Util.parseInt(et_start_licheng_left.getText().toString()) <= 0) {
            ToastUtils.shortgmsg(context, "开始里程的开始部分只能大于0");
            return false;
        }
        if (Util.parseInt(et_end_licheng_left.getText().toString()) <= 0) {
            ToastUtils.shortgmsg(context, "结束里程的开始部分只能大于0");
            return false;
        }

        // The right part may hold at most one '.', and it must have exactly three characters
        // before that '.'. Without a '.', it must be exactly three characters long. Digits after
        // the '.' are not checked here.
        String start_licheng_right = et_start_licheng_right.getText().toString();
        int start_licheng_right_ji = countDanyiStrng(start_licheng_right, ".");
        if (start_licheng_right_ji > 1) {
            ToastUtils.shortgmsg(context, "当前开始的后边有多个小数点,格式错误");
            return false;
        } else if (start_licheng_right_ji == 1) {
            String substring = start_licheng_right.substring(0, start_licheng_right.indexOf("."));
            if (substring.length() != 3) {
                ToastUtils.shortgmsg(context, "当前开始的后边小数点前面位数不够");
                return false;
            }
        } else {
            if (start_licheng_right.length() != 3) {
                ToastUtils.shortgmsg(context, "当前开始的后边的整数只能为3位");
                return false;
            }
        }
        String end_licheng_right = et_end_licheng_right.getText().toString();
        int end_licheng_right_ji = countDanyiStrng(end_licheng_right, ".");
        if (end_licheng_right_ji > 1) {
            ToastUtils.shortgmsg(context, "当前结束的后边有多个小数点,格式错误");
            return false;
        } else if (end_licheng_right_ji == 1) {
            String substring = end_licheng_right.substring(0, end_licheng_right.indexOf("."));
            if (substring.length() != 3) {
                ToastUtils.shortgmsg(context, "当前结束的后边小数点前面位数不够");
                return false;
            }
        } else {
            if (end_licheng_right.length() != 3) {
                ToastUtils.shortgmsg(context, "当前结束的后边的整数只能为3位");
                return false;
            }
        }


        // Both parts are joined as text before parsing, so "12" and "345.6" become 12345.6. The
        // three-digit rule above is what keeps the left part worth 1000 per unit, so "12"+"345"
        // (12345) compares correctly against "9"+"999" (9999). Allowing fewer digits would break
        // this ordering.
        String start = et_start_licheng_left.getText().toString() + et_start_licheng_right.getText().toString();
        String end = et_end_licheng_left.getText().toString() + et_end_licheng_right.getText().toString();

        // The start must be strictly smaller than the end. Equal values are rejected too.
        if (Util.parseFloat(start) >= Util.parseFloat(end)) {
            ToastUtils.shortgmsg(context, "开始里程不能大于或者等于结束里程");
            return false;
        }

        return true;
    }

    /**
     * 判断一个字符串中包含字符串dest的个数
     *
     * @param src  总的字符串
     * @param dest 需要得知个数的字符串
     * @return 总数
     */
    public static int countDanyiStrng(String src, String dest) {
        // Matching compares one character at a time, so a dest longer than one character never
        // matches and the result is 0. A null or empty src also returns 0.
        int count = 0;
        if (!StringUtil.isNullOrEmpty(src)) {
            for (int i = 0; i < src.length(); i++) {
                String fuhao = String.valueOf(src.charAt(i));
                if (fuhao.equals(dest)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * 提交
     */
    private void submit() {
        // The token defaults to null when none is stored. It is sent as the Authorization header.
        String token = SpUtils.getInstance(context).get("token", null);
        final Dialog dialog = Util.createProgressDialog(context, "提交...");
        Util.showDialog(dialog, context);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        Map<String, Object> objectHashMap = new HashMap<>();
        List<Map<String, Object>> mapList = new ArrayList<>();
        objectHashMap.put("gdid", currentWorkSite.gdid);
        objectHashMap.put("sgffid", currentMothod.sgffid);
        objectHashMap.put("sgbwid", currentSite.sgbwid);
        objectHashMap.put("wyid", currentRock.wyid);
        objectHashMap.put("gxwpid", currentProcess.process_id);
        objectHashMap.put("gxzxrid", currentTunnelTeamMember.user_id);
        // Every order created here gets this fixed task name.
        objectHashMap.put("task_name", "临时工单");
        objectHashMap.put("comment", et_des.getText().toString());
        // The mileage values are sent as the same joined strings that isLegal validated, not as
        // parsed numbers.
        objectHashMap.put("wykslc", et_start_licheng_left.getText().toString() + et_start_licheng_right.getText().toString());
        objectHashMap.put("wyjslc", et_end_licheng_left.getText().toString() + et_end_licheng_right.getText().toString());
        objectHashMap.put("bzid", currentTunnelTeam.bzid);

        Gson gson = new Gson();
        try {
            // UTF-8 is a charset every Java platform must support, so the catch branch is not
            // reached in practice.
            StringEntity entity = new StringEntity(gson.toJson(objectHashMap), "UTF-8");
            params.setBodyEntity(entity);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.addTemporaryWorkOrder, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On a network failure the dialog closes and the form stays filled, so the user
                // can submit again.
                dialog.dismiss();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The dialog is dismissed before parsing, so a malformed reply cannot leave it
                    // on screen.
                    dialog.dismiss();
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String code = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", msg);
                    int errcode = Integer.parseInt(code);
                    // Only errcode 200 counts as success. The activity then returns RESULT_OK to
                    // its caller and closes, and any other code shows the server's msg.
                    if (errcode == 200) {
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

    /**
     * 获取施工法
     */
    private void getShigongfa() {
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context).getString("token", "");
        params.addHeader("Authorization", token);
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getConstructionMethods, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    String code = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", msg);
                    int errcode = Integer.parseInt(code);
                    if (200 == errcode) {
                        loadSuccess();
                        // On success, the "msg" field carries the JSON payload. On failure it
                        // carries the error text shown in the toast.
                        templateShigongfaMehodResult = JsonUtils.ToGson(msg, TemplateShigongfaMehodResult.class);
                        // The process list is requested only after the method list has loaded, so
                        // a failure here stops the chain before initPage runs.
                        getGongxu();
                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * 获取工序
     */
    private void getGongxu() {
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context).getString("token", "");
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("gxxhid", "");
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getTemplateProcess, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    String code = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", msg);
                    // loadSuccess runs before the errcode check. For a non-200 reply, loadNonet
                    // follows right after it.
                    loadSuccess();
                    int errcode = Integer.parseInt(code);
                    if (200 == errcode) {
                        templateProcessResult = JsonUtils.ToGson(msg, TemplateProcessResult.class);
                        initPage();
                    } else {
                        loadNonet();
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
        // Reload restarts the whole chain from the method list, so both templates are fetched
        // again.
        getShigongfa();
    }

    /**
     * 初始化页面
     */
    private void initPage() {
        // The submit text is set only here, after both template requests have succeeded.
        setRight1Text("提交");
        setRight1TextColor("#4388e5");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each branch handles only RESULT_OK, so a cancelled picker leaves the current selection
        // untouched. Each picker returns its choice in the "result" extra.
        if (requestCode == TO_WYD && resultCode == RESULT_OK) {
            TemplateRockResult.Rock result = (TemplateRockResult.Rock) data.getSerializableExtra("result");
            currentRock = result;
            tv_weiyanduan_name.setText(result.wymc);
        } else if (requestCode == TO_SGF && resultCode == RESULT_OK) {
            TemplateShigongfaMehodResult.Method result = (TemplateShigongfaMehodResult.Method) data.getSerializableExtra("result");

            // Sites are picked from currentMothod, so switching to a method with a different
            // sgffid clears the chosen site. Picking the same method again keeps both the old
            // method object and its site.
            if (null != currentMothod) {
                if (!currentMothod.sgffid.equals(result.sgffid)) {
                    currentMothod = result;
                    tv_shigongfa_name.setText(result.sgffmc);
                    currentSite = null;
                    tv_shiyongbuwei_name.setText("");
                }
            } else {
                currentMothod = result;
                tv_shigongfa_name.setText(result.sgffmc);
                currentSite = null;
                tv_shiyongbuwei_name.setText("");
            }

        } else if (requestCode == TO_SYBW && resultCode == RESULT_OK) {
            TemplateShigongfaMehodResult.Method.Site result = (TemplateShigongfaMehodResult.Method.Site) data.getSerializableExtra("result");
            currentSite = result;
            tv_shiyongbuwei_name.setText(result.sgbwmc);
        } else if (requestCode == TO_GX && resultCode == RESULT_OK) {
            TemplateProcessResult.Process result = (TemplateProcessResult.Process) data.getSerializableExtra("result");

            // The process has no dependent field. A new object is stored only when process_id
            // differs.
            if (null == currentProcess) {
                currentProcess = result;
                tv_process_name.setText(result.gxmc);
            } else {
                if (!currentProcess.process_id.equals(result.process_id)) {
                    currentProcess = result;
                    tv_process_name.setText(result.gxmc);
                }
            }

        } else if (requestCode == TO_GX_FZR && resultCode == RESULT_OK) {
            TunnelTeamMemberResult.Member result = (TunnelTeamMemberResult.Member) data.getSerializableExtra("result");
            currentTunnelTeamMember = result;
            tv_fuzeren_name.setText(result.name);
        } else if (requestCode == TO_WORK_SITE && resultCode == RESULT_OK) {
            WorksiteResult.Site result = (WorksiteResult.Site) data.getSerializableExtra("result");

            if (null == currentWorkSite) {
                currentWorkSite = result;
                tv_gongdian_name.setText(result.gdmc);
            } else {
                // Rock sections are chosen by this work site's gdid, so a different site clears
                // the chosen rock section. Picking the same site again keeps it, along with the
                // old object.
                if (!currentWorkSite.gdid.equals(result.gdid)) {
                    currentWorkSite = result;
                    tv_gongdian_name.setText(result.gdmc);
                    currentRock = null;
                    tv_weiyanduan_name.setText("");
                }
            }

        } else if (requestCode == TO_TEAM && resultCode == RESULT_OK) {
            TunnelTeamResult.Team result = (TunnelTeamResult.Team) data.getSerializableExtra("result");

            if (null == currentTunnelTeam) {
                currentTunnelTeam = result;
                tv_xiaozu_name.setText(result.bzmc);
            } else {
                // Members are chosen by this team's bzid, so a different team clears the chosen
                // person in charge. Picking the same team again keeps the old team object and
                // member.
                if (!currentTunnelTeam.bzid.equals(result.bzid)) {
                    currentTunnelTeam = result;
                    tv_xiaozu_name.setText(result.bzmc);
                    currentTunnelTeamMember = null;
                    tv_fuzeren_name.setText("");
                }
            }

        }

    }
}
