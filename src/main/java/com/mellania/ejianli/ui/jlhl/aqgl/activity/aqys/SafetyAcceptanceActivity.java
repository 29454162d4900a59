package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean.AccDraftCount;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.SccBacklogCountEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.SccListEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.NetUtill;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.CircleBackView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 安全验收 的主页
 */
public class SafetyAcceptanceActivity extends BaseActivity {

    private ImageView mIv_patrol_add_routine_patrol, mIv_problem_change_routine_patrol, mIv_count_chart_routine_patrol;
    private TextView mTv_num_routune_patrol_loacl, tv_number;
    private RelativeLayout rl_number;
    private LinearLayout ll_draft;
    private CircleBackView cbv;
    private RelativeLayout mRlNotSign;
    private TextView mTvNotSignNum;
    private View mFramlayoutSignNum;

    List<SccListEntity.MsgBean.SccListsBean> sccListsBeen = new ArrayList<>();
    private int num = 0;
    private boolean jumpDraft = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.acc_patrol_local_aty);
        setBaseTitle("安全验收");
        bindViews();
        setListener();
        initData();
        browseRecordAdd("57");

    }

    private void initData() {
        // 质监站 and 建设单位 users cannot start acceptances, see drafts or sign. Hiding the views is all
        // that removes these entry points, because their click listeners are still set.
        if (Util.isCurrentUnitIsZhiJianZhan(this)||Util.isCurrentUnitIsJianShe(this)) { // 质监站 或 建设单位
            mIv_patrol_add_routine_patrol.setVisibility(View.GONE);
            ll_draft.setVisibility(View.GONE);
            rl_number.setVisibility(View.GONE);
            mFramlayoutSignNum.setVisibility(View.GONE);
        }
    }

    /**
     * netHttpIP is reassigned by netNum right after this call returns, so the field does not keep
     * this request.
     */
    private void netData() {
        netHttpIP = new NetUtill(new MyCallBack<AccDraftCount>() {
            @Override
            public void onMySucess(AccDraftCount accDraftCount) {
                // num drives the draft button. It stays 0 until a response arrives, and a failed
                // request leaves the last value in place.
                num = accDraftCount.msg.total_count;
                mTv_num_routune_patrol_loacl.setText("("+num+")");
            }

            @Override
            public void onMyFail(HttpException error, String msg) {

            }
        });

        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context).get("token",null);
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token",null));
        params.addQueryStringParameter("project_group_id",project_group_id);
        netHttpIP.request(params, ConstantUtils.getSafetyAccDraftCount, HttpRequest.HttpMethod.GET);
    }

    private void bindViews() {
        mIv_patrol_add_routine_patrol = (ImageView) findViewById(R.id.iv_patrol_add_routine_patrol);
        mIv_problem_change_routine_patrol = (ImageView) findViewById(R.id.iv_problem_change_routine_patrol);
        mIv_count_chart_routine_patrol = (ImageView) findViewById(R.id.iv_count_chart_routine_patrol);
        ll_draft = (LinearLayout) findViewById(R.id.ll_draft);
        mTv_num_routune_patrol_loacl = (TextView) findViewById(R.id.tv_num_routune_patrol_local);
        tv_number = (TextView) findViewById(R.id.tv_number);
        rl_number = (RelativeLayout) findViewById(R.id.rl_number);
        cbv = (CircleBackView) findViewById(R.id.cvb);
        cbv.setStrokeColor("#ffffff");
        cbv.setColor("#e5a533");

        mRlNotSign = (RelativeLayout) findViewById(R.id.rl_no_sign);
        mTvNotSignNum = (TextView) findViewById(R.id.tv_number_not_sign);
        mFramlayoutSignNum =  findViewById(R.id.framlaypur_wait_sign);
    }

    private void setListener() {


        mIv_patrol_add_routine_patrol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, StartAcceptanceActivity.class);
                startActivity(intent);
            }
        });

        mIv_problem_change_routine_patrol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AcceptanceListFragActivity.class);
                startActivity(intent);
            }
        });

        mIv_count_chart_routine_patrol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SafetyAcceptanceReportActivity.class);
                startActivity(intent);
            }
        });

        ll_draft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero count never opens the draft list. The count is also passed to the draft
                // screen as "num".
                if(num == 0){
                    ToastUtils.shortgmsg(context,"草稿箱无内容");
                } else {
                    Intent intent = new Intent(context, ACCDraftActivity.class);
                    intent.putExtra("num",num);
                    startActivity(intent);
                }
            }
        });

        findViewById(R.id.iv_sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(context,SigntureActivity.class);
                startActivity(intent);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Both counts reload on every resume, so they reflect changes made on the screens opened
        // from here.
        netData();
        netNum();

    }

    private void netNum() {
        // loadSuccess is called on both success and failure, so the loading state always ends.
        loadStart();
        netHttpIP = new NetUtill(new MyCallBack<SccBacklogCountEntity>() {
            @Override
            public void onMySucess(SccBacklogCountEntity sccBacklogCountEntity) {
                loadSuccess();
                int all_signing_count = sccBacklogCountEntity.msg.all_signing_count;//待签收
                int check_reply_count = sccBacklogCountEntity.msg.check_reply_count;
                int rectification_unrectification_count = sccBacklogCountEntity.msg.rectification_unrectification_count; //待整改

                // The badge shows replies plus unrectified items, for example 2 + 3 shows "5".
                // Pending signatures are not part of this sum.
                tv_number.setText("" + (check_reply_count + rectification_unrectification_count));
                // The not-signed badge is made visible here when the count is non-zero, and hidden
                // when it is zero.
                if(all_signing_count != 0){
                    mRlNotSign.setVisibility(View.VISIBLE);
                    mTvNotSignNum.setText(""+all_signing_count);
                } else {
                    mRlNotSign.setVisibility(View.GONE);
                }
            }

            @Override
            public void onMyFail(HttpException error, String msg) {
                loadSuccess();
                ToastUtils.shortgmsg(context, "安全检查数量接口异常：" + msg);
            }
        });

        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context).get("token", null);
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        params.addQueryStringParameter("project_group_id", project_group_id);
        netHttpIP.request(params, ConstantUtils.getSafetyAccBacklogCount, HttpRequest.HttpMethod.GET);
    }

}
