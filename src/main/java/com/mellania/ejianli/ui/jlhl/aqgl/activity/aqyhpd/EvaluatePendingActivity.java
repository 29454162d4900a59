package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.adapter.AqyhpaAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.bean.EvaluatesEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

/**
 * Lists evaluations waiting for judgement (status 2) and opens AQYHPDTreatmentActivity for a
 * tapped row.
 */
public class EvaluatePendingActivity extends BaseActivity {

    private ListView lv;
    private AqyhpaAdapter mPendingAdapter;
    public List<EvaluatesEntity.Msg.Evaluates> evaluates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_lv);
        setBaseTitle("任务列表");
        bindViews();
        initData();
    }

    /**
     * 数据
     */
    private void initData() {
        netHttpIP = new AddRecodNet(new MyCallBack<EvaluatesEntity>() {
            @Override
            public void onMySucess(EvaluatesEntity result) {
                loadSuccess();
                //待评判
                evaluates=result.msg.evaluates;
                // A null or empty list leaves the ListView with no adapter and no click listener.
                if(Util.isListNotNull(evaluates)){
                    initPage();
                }
            }

            @Override
            public void onMyFail(HttpException e, String msg) {
                ToastUtils.shortgmsg(context, "网络异常");
                loadNoData();
            }
        });

        RequestParams params = new RequestParams();
        //header
        params.addHeader("Authorization", SpUtils.getInstance(activity).get("token", null));
        params.addQueryStringParameter("projectGroupId", "" + SpUtils.getInstance(activity).get("project_group_id", null));
        // Every unit except ShenJi sends isUser=1. ShenJi requests go without it.
        if (!Util.isCurrentUnitIsShenJi(activity)){
            params.addQueryStringParameter("isUser", "1");
        }
        // Matches setStates(2) on the adapter in initPage.
        params.addQueryStringParameter("status", "2");
        addXUtilThread(netHttpIP.request(params, ConstantUtils.getEvaluates, HttpRequest.HttpMethod.GET));
    }

    private void initPage() {
        mPendingAdapter = new AqyhpaAdapter(activity, evaluates);
        mPendingAdapter.setStates(2);
        lv.setAdapter(mPendingAdapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // These three unit kinds can open any row and pass no stateFrom. Other units can
                // open only rows whose status is "2".
                if (Util.isCurrentUnitIsJiafang(activity) || Util.isCurrentUnitIsJianli(activity) || Util.isCurrentUnitIsShigongfang(activity)) {
                    Intent intent = new Intent(activity, AQYHPDTreatmentActivity.class);
                    intent.putExtra("id", evaluates.get(pos).safetyDangerEvaluateId);
                    startActivity(intent);
                } else {
                    // status must be non-null here, or equals throws.
                    if(evaluates.get(pos).status.equals("2")) {
                        Intent intent = new Intent(activity, AQYHPDTreatmentActivity.class);
                        intent.putExtra("id", evaluates.get(pos).safetyDangerEvaluateId);
                        // stateFrom is 2 for rows linked to a dangerous task node and 1 otherwise.
                        if (!TextUtils.isEmpty(evaluates.get(pos).dangerousTaskNodeId)) {
                            intent.putExtra("stateFrom", 2);
                        } else {
                            intent.putExtra("stateFrom", 1);
                        }
                        startActivity(intent);
                    }else{
                        com.mellania.utils.ToastUtils.show("待评判数据无权限查看");
                    }
                }
            }
        });
    }

    /**
     * 绑定控件
     */
    private void bindViews() {

        lv = (ListView) findViewById(R.id.lv);

    }
}
