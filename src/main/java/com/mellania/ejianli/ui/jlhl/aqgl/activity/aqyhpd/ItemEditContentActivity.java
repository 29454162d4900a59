package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.contract.view.MyRecyclerView;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.adapter.NodeEditAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.bean.EvaluateNodeInfoDetailEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.AddFileView;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.List;

public class ItemEditContentActivity extends BaseActivity {

    private MyRecyclerView mrvl;

    private AddFileView afv;

    private NodeEditAdapter mShowAdapter;

    private MyCallBack<EvaluateNodeInfoDetailEntity> callBack;
    private AddRecodNet addRecodNet;

    private String evaluateId, nodeId;

    EvaluateNodeInfoDetailEntity.MsgBean.NodeBean nodeLists;
    public List<EvaluateNodeInfoDetailEntity.MsgBean.NodeBean.NodesBean> datasShow;
    private TextView tv_ok;
    EvaluateNodeInfoDetailEntity.MsgBean.NodeBean mNodeBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.safety_node_detail_aty);
        setBaseTitle("节点详情");
        bindIntent();
        bindView();
        bindListener();
        initData();
    }

    private void bindListener() {
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen closes only when isOk passes. Otherwise a toast already names the
                // first item still to be answered.
                if (isOk()) {
                    // The launching intent is reused, so its original extras go back to the caller
                    // together with the two results.
                    Intent intent = getIntent();
                    intent.putExtra("NodeBean", mNodeBean);
                    intent.putExtra("NodeBeanShow", (Serializable) mShowAdapter.datasShow);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * Validates the adapter's current node and, while doing so, fills choseString on each answered
     * child. It stops at the first problem after showing a toast, so children after that point
     * keep their earlier choseString. chose 0 means not yet checked, 1 gives the first label and
     * any other value gives the second.
     */
    private boolean isOk() {
        mNodeBean = mShowAdapter.mNodeBean;
        // Nodes with sort 2 use the 是/否 labels. A child with sort 4 inside them is not checked
        // itself; its own children are checked one level deeper. Other nodes use 合格/不合格 and are
        // checked one level only.
        if (mNodeBean.sort != 2) {
            for (int i = 0; i < mNodeBean.nodes.size(); i++) {
                if (mNodeBean.nodes.get(i).viewType == 1 || mNodeBean.nodes.get(i).viewType == 4) {
                    if (mNodeBean.nodes.get(i).chose == 0) {
                        ToastUtils.show(mNodeBean.name + "下的节点：" + mNodeBean.nodes.get(i).sort + "." + mNodeBean.nodes.get(i).name + "未检查");
                        return false;
                    } else {//合格，或者不合格或者是或者否
                        if (mNodeBean.nodes.get(i).chose == 1) {
                            mNodeBean.nodes.get(i).choseString = "合格";
                        } else {
                            mNodeBean.nodes.get(i).choseString = "不合格";
                        }
                    }
                } else if (mNodeBean.nodes.get(i).viewType == 2) {
                    if (TextUtils.isEmpty(mNodeBean.nodes.get(i).remarks)) {
                        ToastUtils.show(mNodeBean.name + "下的问题描述未填写");

                        return false;
                    }
                }
            }
        } else {
            for (int i = 0; i < mNodeBean.nodes.size(); i++) {
                if (mNodeBean.nodes.get(i).sort != 4) {
                    if (mNodeBean.nodes.get(i).viewType == 1 || mNodeBean.nodes.get(i).viewType == 4) {
                        if (mNodeBean.nodes.get(i).chose == 0) {
                            ToastUtils.show(mNodeBean.name + "下的节点：" + mNodeBean.nodes.get(i).sort + "." + mNodeBean.nodes.get(i).name + "未检查");
                            return false;
                        } else {//合格，或者不合格或者是或者否
                            if (mNodeBean.nodes.get(i).chose == 1) {
                                mNodeBean.nodes.get(i).choseString = "是";
                            } else {
                                mNodeBean.nodes.get(i).choseString = "否";
                            }
                        }
                    } else if (mNodeBean.nodes.get(i).viewType == 2) {
                        if (TextUtils.isEmpty(mNodeBean.nodes.get(i).remarks)) {
                            ToastUtils.show(mNodeBean.name + "下的问题描述未填写");
                            return false;
                        }
                    }
                } else {
                    for (int j = 0; j < mNodeBean.nodes.get(i).nodes.size(); j++) {
                        EvaluateNodeInfoDetailEntity.MsgBean.NodeBean.NodesBean bean = mNodeBean.nodes.get(i);
                        if (bean.nodes.get(j).viewType == 1 || bean.nodes.get(j).viewType == 4) {
                            if (bean.nodes.get(j).chose == 0) {
                                ToastUtils.show(mNodeBean.name + "下的:" + bean.name + "下的节点：" + bean.nodes.get(j).sort + "." + bean.nodes.get(j).name + "未检查");
                                return false;
                            } else {//合格，或者不合格或者是或者否
                                if (bean.nodes.get(j).chose == 1) {
                                    mNodeBean.nodes.get(i).nodes.get(j).choseString = "是";
                                } else {
                                    mNodeBean.nodes.get(i).nodes.get(j).choseString = "否";
                                }
                            }
                        } else if (bean.nodes.get(j).viewType == 2) {
                            if (TextUtils.isEmpty(bean.nodes.get(j).remarks)) {
                                ToastUtils.show(mNodeBean.name + "下的问题描述未填写");
                                return false;
                            }
                        }
                    }
                }

            }
        }


        return true;
    }

    private void bindIntent() {
        evaluateId = getIntent().getStringExtra("evaluateId");
        nodeId = getIntent().getStringExtra("nodeId");
        nodeLists = (EvaluateNodeInfoDetailEntity.MsgBean.NodeBean) getIntent().getSerializableExtra("nodeBean");
        datasShow = (List<EvaluateNodeInfoDetailEntity.MsgBean.NodeBean.NodesBean>) getIntent().getSerializableExtra("datasShow");
    }

    /**
     * A node passed in the intent is edited locally in state 2 together with datasShow. Without
     * one, the node is fetched by evaluateId and nodeId and shown in state 1.
     */
    private void initData() {
        if (nodeLists == null) {
            net();
        } else {
            initPage(2);
        }
    }

    private void net() {

        callBack = new MyCallBack<EvaluateNodeInfoDetailEntity>() {
            @Override
            public void onMySucess(EvaluateNodeInfoDetailEntity evaluateNodeInfoDetailEntity) {
                loadSuccess();
                nodeLists = evaluateNodeInfoDetailEntity.msg.node;
                initPage(1);
            }

            @Override
            public void onMyFail(HttpException e, String s) {
                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "网络异常");
                loadNoData();
            }
        };

        addRecodNet = new AddRecodNet(callBack);
        loadStart();
        RequestParams params = new RequestParams();
        // Sends the stored token as the Authorization header, with null as the lookup default.
        params.addHeader("Authorization", SpUtils.getInstance(this).get("token", null));
        params.addQueryStringParameter("evaluateId", evaluateId);
        params.addQueryStringParameter("nodeId", nodeId);
        addXUtilThread(addRecodNet.request(params, ConstantUtils.getEvaluateNodeInfo, HttpRequest.HttpMethod.GET));
    }

    /**
     * With no adapter yet and state 1, the adapter is built from nodeLists alone. In every other
     * case it is rebuilt with datasShow. Each call replaces both the layout manager and the
     * adapter.
     */
    private void initPage(int state) {
        if (mShowAdapter == null && state == 1) {
            mrvl.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
            mShowAdapter = new NodeEditAdapter(nodeLists, activity, state);
            mrvl.setAdapter(mShowAdapter);
        } else {
            mrvl.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
            mShowAdapter = new NodeEditAdapter(nodeLists, activity, state, datasShow);
            mrvl.setAdapter(mShowAdapter);
        }
    }

    private void bindView() {
        mrvl = (MyRecyclerView) findViewById(R.id.mrvl);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        // The question block and the attachment view are not used on this screen.
        findViewById(R.id.ll_question).setVisibility(View.GONE);
        afv = (AddFileView) findViewById(R.id.afv);
        afv.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 101 and 103 are handed to the adapter's afvTemp, if one is set.
        if (requestCode == 101 || requestCode == 103) {
            if (mShowAdapter.afvTemp != null) {
                mShowAdapter.afvTemp.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
