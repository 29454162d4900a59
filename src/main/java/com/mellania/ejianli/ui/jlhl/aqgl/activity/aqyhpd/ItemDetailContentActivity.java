package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.contract.view.MyRecyclerView;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.adapter.NodeShowAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.bean.EvaluateNodeInfoDetailEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.AddFileView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only detail of one node within an evaluation: the node list, its attached files and its
 * remarks. Expects the "evaluateId" and "nodeId" extras.
 */
public class ItemDetailContentActivity extends BaseActivity {

    private MyRecyclerView mrvl;
    private TextView tv_content_problem;
    private NodeShowAdapter mShowAdapter;
    private AddRecodNet addRecodNet;
    private MyCallBack<EvaluateNodeInfoDetailEntity> callBack;
    EvaluateNodeInfoDetailEntity.MsgBean.NodeBean nodeLists;
    private String evaluateId;
    private String nodeId;

    // 定义 控件变量
    private AddFileView afv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.safety_node_detail_aty);
        setBaseTitle("节点详情");

        // The ids must be read before initData sends them as query parameters.
        bindIntent();
        // Views are bound before the request so the callback can fill them.
        bindView();
        initData();
    }
    private void bindIntent() {
        evaluateId = getIntent().getStringExtra("evaluateId");
        nodeId = getIntent().getStringExtra("nodeId");
    }

    private void initData() {
        net();
    }

    private void net() {
        callBack = new MyCallBack<EvaluateNodeInfoDetailEntity>() {
            @Override
            public void onMySucess(EvaluateNodeInfoDetailEntity result) {
                loadSuccess();
                nodeLists = result.msg.node;
                initPage();

            }

            @Override
            public void onMyFail(HttpException e, String msg) {
                ToastUtils.shortgmsg(context, "网络异常");
                loadNoData();

            }
        };
        addRecodNet = new AddRecodNet(callBack);
        loadStart();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(this).get("token", null));
        params.addQueryStringParameter("evaluateId", evaluateId);
        params.addQueryStringParameter("nodeId", nodeId);
        addXUtilThread(addRecodNet.request(params, ConstantUtils.getEvaluateNodeInfo, HttpRequest.HttpMethod.GET));
    }

    private void initPage() {
        // The adapter is built only on the first result and keeps that node object. Later calls
        // refresh only the files and the remarks.
        if (mShowAdapter == null) {
            // A one-column staggered grid, which lays out as a plain vertical list.
            mrvl.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
            mShowAdapter = new NodeShowAdapter(nodeLists, activity);
            mrvl.setAdapter(mShowAdapter);
        }
        // Null or empty mimes hides the file view entirely.
        if (Util.isListNotNull(nodeLists.mimes)) {
            List<DefineFile> aflist = new ArrayList<DefineFile>();
            boolean isShifouxianshiImg = false;
            boolean isShifouxianshiVideo = false;
            boolean isShifouxianshiAudio = false;
            boolean isShifouxianshiFujian = false;
            for (int base = 0; base < nodeLists.mimes.size(); base++) {
                EvaluateNodeInfoDetailEntity.MsgBean.NodeBean.MimesBean fileBeans = nodeLists.mimes.get(base);
                // Type codes 1, 2 and 3 set the image, video and audio flags. Every other code
                // counts as a plain attachment.
                if (Util.getFileType(fileBeans.mime) == 1) {
                    isShifouxianshiImg = true;
                } else if (Util.getFileType(fileBeans.mime) == 2) {
                    isShifouxianshiVideo = true;
                } else if (Util.getFileType(fileBeans.mime) == 3) {
                    isShifouxianshiAudio = true;
                } else {
                    isShifouxianshiFujian = true;
                }
                DefineFile defineFile = new DefineFile();
                defineFile.mime = fileBeans.mime;
                defineFile.name = fileBeans.mime;
                aflist.add(defineFile);
            }
            // The type options are all reset to false before setDataType receives the kinds found
            // in the loop.
            afv.setPicType(false, false, false, false);
            afv.setShipinType(false, false, false, false);
            afv.setYinpinType(false, false, false, false);
            afv.setVisibility(View.VISIBLE);
            // The attachment row appears only if some mime fell outside codes 1 to 3.
            afv.setShowFujian(isShifouxianshiFujian);
            afv.setDataType(activity, aflist, isShifouxianshiImg, isShifouxianshiVideo, isShifouxianshiAudio);
        } else {
            afv.setVisibility(View.GONE);
        }

        tv_content_problem.setText(nodeLists.remarks);

    }

    private void bindView() {
        tv_content_problem = (TextView) findViewById(R.id.tv_content_problem);
        mrvl = (MyRecyclerView) findViewById(R.id.mrvl);
        afv = (AddFileView) findViewById(R.id.afv);
        // The confirm button is hidden because this screen only displays data.
        findViewById(R.id.tv_ok).setVisibility(View.GONE);
    }
}
