package com.mellania.ejianli.base.project.buildmanagement;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellania.R;
import com.mellania.ejianli.bean.entity.MatManFilingVerifyHistoryResponse;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.ViewHolder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the verify history of one filing, identified by the "filing_id" extra. The list is read
 * only.
 */
public class AuditRecordsActivity extends BaseActivity {
    private SuperRecyclerView super_recycler_view;

    private String token;
    private BaseRecyclerViewAdapter<MatManFilingVerifyHistoryResponse.VerifyListBean> mAdapter;
    private List<MatManFilingVerifyHistoryResponse.VerifyListBean> mData = new ArrayList<>();
    private String mFilingId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitle(R.layout.base_recyeclerview);
        // Order matters: initIntent sets mFilingId and token before getRecord sends them, and
        // initView finds the recycler view before initData sets its adapter.
        initIntent();
        initView();
        initData();
    }

    private void initIntent() {
        Intent intent = getIntent();
        mFilingId = intent.getStringExtra("filing_id");
        token = SpUtils.getInstance(AuditRecordsActivity.this).get("token", null);
    }

    private void initData() {
        // The adapter is backed by mData itself. getRecord changes that list in place and then
        // notifies, so the adapter is never rebuilt.
        mAdapter = new BaseRecyclerViewAdapter<MatManFilingVerifyHistoryResponse.VerifyListBean>(context, mData,
                R.layout.item_audit_record) {
            @Override
            public void convert(ViewHolder holder, MatManFilingVerifyHistoryResponse.VerifyListBean verifyListBean) {
                holder.setText(R.id.tv_uploader,"上传人:" + verifyListBean.user_name);
                holder.setText(R.id.tv_conpany_name,verifyListBean.unit_name);
                    String str = "时间： ";
                    holder.setText(R.id.tv_time, str + TimeTools.parseTimeYMDHMS("" + verifyListBean.verifiy_time));
                    TextView tv_opinion_info = holder.getView(R.id.tv_opinion_info);
                    TextView tv_opinion = holder.getView(R.id.tv_opinion);
                    String opinion = verifyListBean.opinion;
                    // Null or empty opinion hides both the label and the text. Both branches set
                    // visibility because recycled holders keep the previous row's state.
                    if (TextUtils.isEmpty(opinion)) {
                        tv_opinion_info.setVisibility(View.GONE);
                        tv_opinion.setVisibility(View.GONE);
                    } else {
                        tv_opinion_info.setVisibility(View.VISIBLE);
                        tv_opinion.setVisibility(View.VISIBLE);
                        tv_opinion_info.setText(opinion);
                    }

                    TextView tv_type = holder.getView(R.id.tv_type);
                    // Step 1 is checked before status, so a step-1 row always shows "发起" whatever
                    // its status.
                    if (verifyListBean.step == 1){
                        tv_type.setText("发起");
                        tv_type.setBackgroundColor(Color.parseColor("#ff2ea4e8"));
                    }else if (verifyListBean.status == 1) {
                        tv_opinion.setText("意见： ");
                        tv_type.setText("通过");
                        tv_type.setBackgroundColor(Color.parseColor("#ff15ab8d"));
                    } else if (verifyListBean.status == 2) {
                        tv_opinion.setText("驳回意见： ");
                        tv_type.setText("驳回");
                        tv_type.setBackgroundColor(Color.parseColor("#ffb93d38"));
                    }

                    TextView tv_verify_user = holder.getView(R.id.tv_verify_user);
                    // The next verifier is shown only on step-3 rows. A null name shows a single
                    // space instead of the "审批人:" label.
                    if (verifyListBean.step == 3){
                        tv_verify_user.setVisibility(View.VISIBLE);
                        String nextVerifyUserName = verifyListBean.next_verify_user_name;
                        tv_verify_user.setText(nextVerifyUserName == null ? " " :  "审批人:" + nextVerifyUserName);
                    }else {
                        tv_verify_user.setVisibility(View.GONE);
                    }
            }
        };

        super_recycler_view.setAdapter(mAdapter);
        getRecord();
    }

    private void initView() {
        setBaseTitle("审核记录");
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
        super_recycler_view.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
    }

    private void getRecord() {
        String getMatManFilingVerifyHistory = ConstantUtils.getMatManFilingVerifyHistory;

        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams("UTF-8");
        requestParams.addHeader("Authorization",token);
        requestParams.addQueryStringParameter("filing_id", mFilingId);
        httpUtils.send(HttpRequest.HttpMethod.GET,getMatManFilingVerifyHistory, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // getString throws JSONException if a key is absent, and that is caught below.
                    // errcode is compared as the string "200". msg holds JSON that Gson parses a
                    // second time.
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    if (errcode.equals("200")) {
                        MatManFilingVerifyHistoryResponse matManFilingVerifyHistoryResponse = JsonUtils.ToGson(msg, MatManFilingVerifyHistoryResponse.class);
                        List<MatManFilingVerifyHistoryResponse.VerifyListBean> verify_list = matManFilingVerifyHistoryResponse.verifyList;

                        // Replace, not append, so a reload does not list the same records twice.
                        if (mData != null && mData.size() != 0){
                            mData.clear();
                        }
                        mData.addAll(verify_list);
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // A reload asks for the same filing again.
        getRecord();
    }
}
