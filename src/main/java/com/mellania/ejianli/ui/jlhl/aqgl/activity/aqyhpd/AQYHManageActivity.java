package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mellania.R;
import com.mellania.ejianli.base.callback.CallBackOneValue;
import com.mellania.ejianli.baseinterface.CallBackNum;
import com.mellania.ejianli.bean.DangerousListBean;
import com.mellania.ejianli.bean.DangerousUserBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.bean.AqyhppNumberEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.bean.EvaluateInfoEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.wdgc.DangerousGroupManageActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.wdgc.RemindEntity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BasePopWindow;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 隐患评判
 */
public class AQYHManageActivity extends BaseActivity {

    private RelativeLayout al_hisrory, rl_waite, rl_number;
    private TextView tv_number, tv_history;
    private FrameLayout fl_1;
    private ImageView iv_aqyhpp_add, iv_warn, iv_count_chart_routine_patrol, iv_problem_change_routine_patrol;
    private DangerousUserBean dangerousManageBean;
    String user_level;
    LinearLayout ll_draft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.aqyh_manage_local_aty);
        setBaseTitle("\u5b89\u5168\u9690\u60a3\u8bc4\u5224");
        user_level = (String) SpUtils.getInstance(getApplicationContext()).get("level", null);//获取本地用户的等级
        bindViews();
        setListener();
        // The three requests run concurrently and their callbacks can arrive in any order. Only
        // the "more" button depends on getUserAuth's response.
        getUserAuth();
        getEvaluatePendingNumber();
        getRemind();
    }

    private void initData() {
        setRight1ResouceId(R.drawable.more);
    }

    private void setListener() {

        al_hisrory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AQYHPDMainActivity.class);
                startActivity(intent);
            }
        });
        tv_history.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AQYHPDMainActivity.class);
                startActivity(intent);
            }
        });

        iv_aqyhpp_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                getEvaluateToBeCheckedInfo();
            }
        });

        iv_count_chart_routine_patrol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getUrl();
            }
        });
        iv_problem_change_routine_patrol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, EvaluatePendingActivity.class);
                // Request code 1234 must match the check in onActivityResult, which refreshes the
                // pending count.
                startActivityForResult(intent, 1234);
            }
        });
    }

    /**
     * 获取是否有待审批
     */
    private void getEvaluateToBeCheckedInfo() {

        RequestParams params = new RequestParams();
        // The token is null when none is stored, and the request is still sent.
        params.addHeader("Authorization", (String) SpUtils.getInstance(
                getApplicationContext()).get("token", null));
        HttpUtils httpUtils = new HttpUtils();
        // A missing project id is sent as an empty string rather than being omitted.
        String projectId = SpUtils.getInstance(context).getString("project_group_id", "");
        params.addQueryStringParameter("projectGroupId", projectId);
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET,
                ConstantUtils.getEvaluateToBeCheckedInfo, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException a, String s) {
                        UtilLog.e("tag", s.toString() + "---------"
                                + a.toString());
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        try {
                            // A non-200 errcode still opens a blank new-evaluation page. Only a
                            // parse exception opens nothing.
                            EvaluateInfoEntity baseEntity = JsonUtils.ToGson(info.result, EvaluateInfoEntity.class);
                            if (baseEntity.errcode == 200) {
                                // When a saved evaluation exists, the same screen opens it by its
                                // id instead of starting a new one.
                                if (baseEntity.msg.evaluate != null) {    //数据库中有草审和已评数据则跳转到草稿页
                                    Intent intent = new Intent(activity, AQYHPDNewAddActivity.class);
                                    intent.putExtra("id", baseEntity.msg.evaluate.safetyDangerEvaluateId);
                                    activity.startActivity(intent);

                                } else {    //没有数据则新增
                                    Intent intent = new Intent(context, AQYHPDNewAddActivity.class);
                                    startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent(context, AQYHPDNewAddActivity.class);
                                startActivity(intent);
                            }
                        } catch (Exception c) {
                            c.printStackTrace();
                        }
                    }

                }));
    }

    /**
     * 获取待评判数量
     */
    private void getEvaluatePendingNumber() {

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", (String) SpUtils.getInstance(
                getApplicationContext()).get("token", null));
        HttpUtils httpUtils = new HttpUtils();
        String projectId = SpUtils.getInstance(context).getString("project_group_id", "");
        params.addQueryStringParameter("projectGroupId", projectId);
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET,
                ConstantUtils.getEvaluatePendingNumber, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException a, String s) {
                        UtilLog.e("tag", s.toString() + "---------"
                                + a.toString());
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        try {
                            JSONObject jb = new JSONObject(info.result);
                            String errcode = jb.getString("errcode");
                            // msg is parsed before errcode is checked. If either field is missing,
                            // getString throws, the exception is caught and the views keep their
                            // current state.
                            AqyhppNumberEntity baseEntity = JsonUtils.ToGson(jb.getString("msg"), AqyhppNumberEntity.class);
                            if (errcode.equals("200")) {
                                rl_number.setVisibility(View.VISIBLE);
                                int number = baseEntity.data.pendingNumber;
                                int isTips = baseEntity.data.isTips;
                                // The badge shows only when the count is greater than zero.
                                if (number > 0) {
                                    tv_number.setText(number + "");
                                    ll_draft.setVisibility(View.VISIBLE);
                                } else {
                                    rl_number.setVisibility(View.GONE);
                                    ll_draft.setVisibility(View.GONE);
                                }

                                // isTips alone decides ll_draft's final visibility. It overrides
                                // what the count branch above set, so with a count of 3 and isTips
                                // 0 the draft row is hidden.
                                if (isTips == 1) {//需要提示时显示
                                    ll_draft.setVisibility(View.VISIBLE);
                                } else {
                                    ll_draft.setVisibility(View.GONE);
                                }
                            } else {
                                rl_number.setVisibility(View.GONE);
                                ll_draft.setVisibility(View.GONE);
                            }
                        } catch (Exception c) {
                            c.printStackTrace();
                        }
                    }

                }));
    }

    private void getUrl() {
        RequestParams params = new RequestParams();
        String token = (String) SpUtils
                .getInstance(getApplicationContext()).get(
                        "token", null);
        HttpUtils httpUtils = new HttpUtils();
        String projectId = SpUtils.getInstance(context).getString("project_group_id", "");
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("projectGroupId", projectId);
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET,
                ConstantUtils.getEvaluateStatistics, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException a, String s) {
                        UtilLog.e("tag",s.toString() + "---------" + a.toString());
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        // The raw response body is handed over as an HTML string without checking
                        // errcode, so an error payload is displayed as the page.
                        String response = info.result;
                        Intent intent = new Intent(activity, WebviewLoadHtmlStringActivity.class);
                        intent.putExtra("yourData", response);
                        startActivity(intent);

                    }
                }));
    }

    private void bindViews() {
        al_hisrory = (RelativeLayout) findViewById(R.id.al_hisrory);
        rl_waite = (RelativeLayout) findViewById(R.id.rl_waite);
        rl_number = (RelativeLayout) findViewById(R.id.rl_number);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_history = (TextView) findViewById(R.id.tv_history);
        fl_1 = (FrameLayout) findViewById(R.id.fl_1);
        iv_aqyhpp_add = (ImageView) findViewById(R.id.iv_aqyhpp_add);
        iv_warn = (ImageView) findViewById(R.id.iv_warn);
        iv_count_chart_routine_patrol = (ImageView) findViewById(R.id.iv_count_chart_routine_patrol);
        iv_problem_change_routine_patrol = (ImageView) findViewById(R.id.iv_problem_change_routine_patrol);
        ll_draft = (LinearLayout) findViewById(R.id.ll_draft);

        // The badge stays hidden until getEvaluatePendingNumber reports a positive count.
        rl_number.setVisibility(View.GONE);
        // For this unit type fl_1 is hidden, and onRight1Click also leaves out the
        // group-management entry.
        if(Util.isCurrentUnitIsShenJi(activity)){
            fl_1.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        List<String> titles = new ArrayList<>();
        List<Integer> res = new ArrayList<>();
        List<View.OnClickListener> listeners = new ArrayList<>();
        // titles, res and listeners are matched by index, so add to all three together and in the
        // same order.
        if (!Util.isCurrentUnitIsShenJi(activity)) {
            titles.add("\u5c0f\u7ec4\u7ba1\u7406");
            res.add(R.drawable.tunnel_xiaozu_manage);
            // 小组管理
            listeners.add(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DangerousGroupManageActivity.class);
                    startActivity(intent);
                }
            });
        }

        titles.add("\u8bbe\u7f6e\u63d0\u9192");
        res.add(R.drawable.icon_time_warn);
        // 设置提醒
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.getRemindBean(activity, "", new CallBackOneValue<RemindEntity>() {
                    @Override
                    public void backValue(RemindEntity remindEntity) {
                        DangerousListBean.NodeBean nodeBean = new DangerousListBean.NodeBean();
                        nodeBean.remindEntity = remindEntity;
                        // This may be null when the server sent no manager record.
                        nodeBean.dangerousManageBean = dangerousManageBean;
                        Util.showDialogDataWarning(context, nodeBean, new CallBackNum() {
                            @Override
                            public void backNum(int num) {

                            }
                        }, 3);
                    }
                });
            }
        });

        BasePopWindow homePw = new BasePopWindow(context, titles, res, listeners, 1, 0, 0);
        homePw.setTextColor(ContextCompat.getColor(context, R.color.white));
        homePw.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_nine_pw));
        homePw.showPopupWindow(baseLayout.iv_base_right1);
    }

    /**
     * 根据机构id查询安全隐患管理人 判断当前登录人权限
     */
    private void getUserAuth() {

        // Clear the stored manager level before asking the server, so no level from an earlier
        // session or project remains. If the request fails or returns an unknown level, the value
        // stays empty.
        SpUtils.getInstance(context).save("dangerous_manage", "");//总页面重置权限
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", (String) SpUtils.getInstance(
                getApplicationContext()).get("token", null));
        HttpUtils httpUtils = new HttpUtils();
        String projectId = SpUtils.getInstance(context).getString(
                "project_group_id", "");

        // The project id goes into the path rather than the query string. When none is stored, the
        // URL ends with a bare "/".
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET,
                ConstantUtils.getDangerousMemberUser + "/" + projectId, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException a, String s) {
                        UtilLog.e("tag", s.toString() + "---------"
                                + a.toString());
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        // The loading state ends here, before parsing, so it clears even when the
                        // body is malformed. onFailure never calls it.
                        loadSuccess();
                        try {
                            JSONObject jsonObject = new JSONObject(info.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            UtilLog.e("tag",info.result.toString());
                            if (errcode.equals("200")) {
                                // An empty msg, or msg equal to this fixed escaped text, means the
                                // user has no manager record. In that case dangerousManageBean
                                // keeps its previous value.
                                if (!TextUtils.isEmpty(msg) && !msg.equals("\u6210\u529f")) {
                                    dangerousManageBean = JsonUtils.ToGson(msg, DangerousUserBean.class);
                                    if (dangerousManageBean != null) {
                                        // Only the levels "2", "1" and "0" are stored. Any other
                                        // level leaves "dangerous_manage" empty, as reset above.
                                        if ("2".equals(dangerousManageBean.level)) {
                                            SpUtils.getInstance(context).save("dangerous_manage", "2");
                                        } else if ("1".equals(dangerousManageBean.level)) {
                                            SpUtils.getInstance(context).save("dangerous_manage","1");
                                        } else if ("0".equals(dangerousManageBean.level)) {
                                            SpUtils.getInstance(context).save("dangerous_manage","0");
                                        }
                                    }
                                }
                                // The "more" button is added only after a response with a parsable
                                // errcode. Until then, and after a failed request, the menu in
                                // onRight1Click cannot be opened.
                                initData();
                            } else {
                                initData();
                            }
                        } catch (Exception c) {
                            c.printStackTrace();
                        }
                    }

                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The count is refetched for any resultCode, including a cancelled return.
        if (requestCode == 1234) {
            getEvaluatePendingNumber();
        }
    }

    private void getRemind() {
    }

}
