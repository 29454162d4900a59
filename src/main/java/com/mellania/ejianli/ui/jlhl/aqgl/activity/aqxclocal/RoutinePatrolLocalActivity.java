package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.AccAlertSetActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.GetSccSettingStatusBean;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.SccBacklogCountEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.SccListEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.SccSettingGroupBean;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.NetUtill;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleBackView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 本地安全巡查
 *
 */
public class RoutinePatrolLocalActivity extends BaseActivity {

    private LinearLayout ll_draft;
    private ImageView mIv_patrol_add_routine_patrol;
    private ImageView mIv_problem_change_routine_patrol;
    private ImageView mIv_count_chart_routine_patrol;
    private ImageView iv_count_chart_routine_patrol_old;
    private RelativeLayout al_count_chart_routine_patrol;
    private TextView mTv_num_routune_patrol_loacl;
    List<SccListEntity.MsgBean.SccListsBean> sccListsBeen = new ArrayList<>();
    /**
     * Page size for the draft list request. It starts at 10, then each response sets it to the
     * total record count, so the next request fetches every record in one page. For example, if
     * the first load reports 23 records, the next request sends pageSize=23.
     */
    private int num = 10;

    /**
     * Set only by the draft click and cleared right after DraftActivity is started, so a later
     * refresh from onResume does not open the draft screen again.
     */
    private boolean jumpDraft = false;
    /**
     * These filter values go unchanged into every netData request.
     */
    private String check_process = "4";
    private String status = "0";
    private RelativeLayout rl_number;
    private RelativeLayout rl_number_signature;
    private TextView tv_number;
    private TextView tv_number_signature;
    private CircleBackView cbv;
    private CircleBackView cbv_signature;
    /**
     * Assigned by getSccSettingGroup and stays null until that response arrives. It is passed
     * as-is to AccAlertSetActivity.
     */
    SccSettingGroupBean sccSettingGroupBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.routine_patrol_local_aty);
        setBaseTitle("安全检查");
        bindViews();
        setListener();
        initData();
        //浏览记录
        String menuId = "56";//安全检查
        browseRecordAdd(menuId);
        // onResume runs right after onCreate, so on first launch this request is sent twice. Each
        // reply can trigger getSccSettingGroup.
        getSccSettingStatus();
    }

    /**
     * Asks whether the setting switch is on. It goes on to load the setting group only when
     * errcode is "200", open_and_off is "1" and the unit check passes. Network failures are only
     * logged, and parse errors are swallowed by the catch.
     */
    private void getSccSettingStatus() {
        final RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        params.addHeader("Authorization", token);
        HttpUtils utils = new HttpUtils();
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        params.addQueryStringParameter("project_group_id", project_group_id);
        addXUtilThread(utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getSccSettingStatus,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        UtilLog.e("tag", s.toString() + "---------" + e.toString());
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject object = new JSONObject(responseInfo.result);
                            String errcode = object.getString("errcode");
                            String msg = object.getString("msg");
                            GetSccSettingStatusBean statusBean = JsonUtils.ToGson(responseInfo.result, GetSccSettingStatusBean.class);
                            // The null check keeps equals from throwing when open_and_off is
                            // absent. A missing msg still throws and falls into the catch.
                            if (errcode.equals("200") && statusBean.msg.open_and_off != null && statusBean.msg.open_and_off.equals("1")) {

                                // The same unit condition is repeated in getSccSettingGroup, so
                                // keep both in step.
                                if (Util.isCurrentUnitIsJianli(context)
                                        || Util.isCurrentUnitIsJiafang(context) || (Util.isCurrentUnitIsShigongfang(context)
                                        && !"5".equals(Util.getLocalUserLevel(context)))) {
                                    getSccSettingGroup();
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }));
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // The settings icon is set only after sccSettingGroupBean has been assigned, but that
        // field is still passed even if it is null.
        Intent intent = new Intent(activity, AccAlertSetActivity.class);
        intent.putExtra("sccSettingGroupBean", sccSettingGroupBean);
        startActivity(intent);
    }

    private void getSccSettingGroup() {
        final RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        params.addHeader("Authorization", token);
        HttpUtils utils = new HttpUtils();
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        params.addQueryStringParameter("project_group_id", project_group_id);
        addXUtilThread(utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getSccSettingGroup,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        UtilLog.e("tag", s.toString() + "---------" + e.toString());
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject object = new JSONObject(responseInfo.result);
                            String errcode = object.getString("errcode");
                            String msg = object.getString("msg");
                            // The bean is replaced before errcode is checked, so a non-200 reply
                            // also overwrites the previous value.
                            sccSettingGroupBean = JsonUtils.ToGson(responseInfo.result, SccSettingGroupBean.class);
                            if (errcode.equals("200")) {
                                // The settings icon appears only when the reply has
                                // settingGroupManager and the unit condition holds.
                                if (sccSettingGroupBean.msg.settingGroupManager != null) {
                                    String userId = SpUtils.getInstance(context).getString("user_id", "");
                                    if (Util.isCurrentUnitIsJianli(context)
                                            || Util.isCurrentUnitIsJiafang(context) || (Util.isCurrentUnitIsShigongfang(context)
                                            && !"5".equals(Util.getLocalUserLevel(context)))) {
                                        setRight1ResouceId(R.drawable.settings);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }));
    }

    /**
     * For the units matched by isCurrentUnitIsZhiJianZhan or isCurrentUnitIsJianShe, the add
     * button, draft entry and count badge are hidden.
     */
    private void initData() {
        if (Util.isCurrentUnitIsZhiJianZhan(this) || Util.isCurrentUnitIsJianShe(this)) {
            mIv_patrol_add_routine_patrol.setVisibility(View.GONE);
            ll_draft.setVisibility(View.GONE);
            rl_number.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the first page of the list with pageSize set to num. When jumpDraft is set, it then
     * opens DraftActivity with the fresh result.
     */
    private void netData() {
        netHttpIP = new NetUtill(new MyCallBack<SccListEntity>() {
            @Override
            public void onMySucess(SccListEntity entity) {
                num = entity.getMsg().getTotalRecorder();
                mTv_num_routune_patrol_loacl.setText("(" + entity.getMsg().getTotalRecorder() + ")");
                sccListsBeen = entity.getMsg().getSccLists();
                if (jumpDraft) {
                    Intent intent = new Intent(context, DraftActivity.class);
                    // This cast works only if the list from getSccLists implements Serializable.
                    // Otherwise it throws ClassCastException.
                    intent.putExtra("sccListsBeen", (Serializable) sccListsBeen);
                    startActivity(intent);
                    jumpDraft = false;
                }
            }

            @Override
            public void onMyFail(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "请求异常：" + s);
            }
        });
        //传入请求的参数
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context).get("token", null);
        String projectGroupId = SpUtils.getInstance(context).get("project_group_id", null);
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        params.addQueryStringParameter("project_group_id", projectGroupId);
        params.addQueryStringParameter("check_process", check_process);
        params.addQueryStringParameter("status", status);
        params.addQueryStringParameter("pageIndex", "1");
        params.addQueryStringParameter("pageSize", "" + num);
        netHttpIP.request(params, ConstantUtils.getSccList, HttpRequest.HttpMethod.GET);
    }

    private void bindViews() {
        String unit_type = SpUtils.getInstance(context).getString("unit_type", "");
        mIv_patrol_add_routine_patrol = (ImageView) findViewById(R.id.iv_patrol_add_routine_patrol);
        mIv_problem_change_routine_patrol = (ImageView) findViewById(R.id.iv_problem_change_routine_patrol);
        mIv_count_chart_routine_patrol = (ImageView) findViewById(R.id.iv_count_chart_routine_patrol);
        iv_count_chart_routine_patrol_old = (ImageView) findViewById(R.id.iv_count_chart_routine_patrol_old);
        ll_draft = (LinearLayout) findViewById(R.id.ll_draft);
        al_count_chart_routine_patrol = (RelativeLayout) findViewById(R.id.al_count_chart_routine_patrol);
        mTv_num_routune_patrol_loacl = (TextView) findViewById(R.id.tv_num_routune_patrol_local);
        rl_number = (RelativeLayout) findViewById(R.id.rl_number);
        rl_number_signature = (RelativeLayout) findViewById(R.id.rl_number_signature);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_number_signature = (TextView) findViewById(R.id.tv_number_signature);
        cbv = (CircleBackView) findViewById(R.id.cbv);
        cbv_signature = (CircleBackView) findViewById(R.id.cbv_signature);
        cbv.setStrokeColor("#ffffff");
        cbv_signature.setStrokeColor("#ffffff");
        cbv.setColor("#dd9c4a");
        cbv_signature.setColor("#4e9bea");

        // For the units matched by isCurrentUnitIsGongYingShang or isCurrentUnitIsZhengFu, the add
        // button and the count chart entry are hidden.
        if (Util.isCurrentUnitIsGongYingShang(context) || Util.isCurrentUnitIsZhengFu(context)) {
            mIv_patrol_add_routine_patrol.setVisibility(View.GONE);
            al_count_chart_routine_patrol.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        mIv_patrol_add_routine_patrol.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewPatrolActivity.class);
                intent.putExtra("safety_common_check_id", "0");
                startActivity(intent);
            }
        });
        mIv_problem_change_routine_patrol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, RectificationListFragActivity.class));
            }
        });

        iv_count_chart_routine_patrol_old.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, SafetyReportFragmentListActivity.class));
            }
        });
        mIv_count_chart_routine_patrol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, WaterSignatureListActivity.class));
            }
        });
        ll_draft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the list from the last refresh. An empty list shows a toast with no
                // request. Otherwise the list is fetched again so DraftActivity receives current
                // data.
                if (sccListsBeen.size() == 0) {
                    ToastUtils.shortgmsg(context, "草稿箱无内容");
                } else {
                    jumpDraft = true;
                    netData();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the list, the counts and the setting status each time the screen returns to
        // the foreground.
        netData();
        netNum();
        getSccSettingStatus();
    }

    /**
     * Loads the badge counts. The loading state starts here and ends on both success and failure.
     */
    private void netNum() {
        loadStart();
        netHttpIP = new NetUtill(new MyCallBack<SccBacklogCountEntity>() {
            @Override
            public void onMySucess(SccBacklogCountEntity entity) {
                loadSuccess();
                // If both counts are numeric they are added before the trailing "" turns the sum
                // into text. For example, 3 and 4 show "7".
                tv_number.setText(entity.msg.check_reply_count + entity.msg.rectification_unrectification_count + "");
                tv_number_signature.setText(entity.msg.all_sign_count + "");
            }

            @Override
            public void onMyFail(HttpException e, String s) {
                loadSuccess();
                ToastUtils.shortgmsg(context, "安全检查数量接口异常：" + s);
            }
        });
        //传入请求的参数
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context).get("token", null);
        String projectGroupId = SpUtils.getInstance(context).get("project_group_id", null);
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        params.addQueryStringParameter("project_group_id", projectGroupId);
        netHttpIP.request(params, ConstantUtils.getSccBacklogCount, HttpRequest.HttpMethod.GET);
    }
}
