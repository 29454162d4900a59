package com.mellania.ejianli.ui.contract.activity;

import android.os.Bundle;

import com.mellania.R;
import com.mellania.ejianli.bean.NoticeCompanyBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.contract.adapter.ShowUnitAdapter;
import com.mellania.ejianli.ui.contract.entity.PostEntity;
import com.mellania.ejianli.ui.contract.net.ContractNet;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.NetUtill;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.jlhl.myiterface.AddMeetPeopleNumberListener;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.XListView;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class ShareConstractUnitActivity extends BaseActivity implements ShowUnitAdapter.ShareNum {


    private List<NoticeCompanyBean.MsgBean.UnitsBean> datas = new ArrayList<>();
    private AddMeetPeopleNumberListener addMeetPeopleNumberListener;
    private ShowUnitAdapter adapter;

    private XListView xlv;
    private String contract_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.chose_share_people_activity);
        setBaseTitle("选择公司");
        setRight1Text("分享");
        bindView();
        bindListener();
        net();
    }

    private void bindListener() {
        xlv.setPullRefreshEnable(false);
        xlv.setPullLoadEnable(false);

    }


    private void bindView() {
        xlv = (XListView) findViewById(R.id.xlv);
    }

    @Override
    public void onRight1Click() {
        List<NoticeCompanyBean.MsgBean.UnitsBean> data = adapter == null ? null : adapter.getData();
        // This checks the loaded list, not the selection. The selection is checked once the ids
        // are collected below.
        if (data != null && data.size() != 0) {
           final ArrayList<Integer> list = new ArrayList<>();

            if (data != null && data.size() != 0) {
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).isSelect) {
                        // unit_id goes through Integer.valueOf, so it has to hold a plain integer.
                        list.add(Integer.valueOf(data.get(i).unit_id));
                    }
                }
            }
            if (list.isEmpty()) {
                ToastUtils.shortgmsg(context, "请选择分享公司");
                return;
            }
            RequestParams pp = new RequestParams();
            Map<String, Object> map = new HashMap<>();
            map.put("contract_id", contract_id);
            map.put("received_unit_ids", list);
            ObjectMapper objectMapper = new ObjectMapper();
            String json = null;
            try {
                // Three selected units give {"contract_id":"12","received_unit_ids":[3,8,9]}. On a
                // serialization error the request is sent without a body.
                json = objectMapper.writeValueAsString(map);
                pp.setBodyEntity(new StringEntity(json,"UTF-8"));
                pp.setHeader("Accept", "application/json");
                pp.setHeader("Content-Type", "application/json");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            ContractNet.INSTANCE.shareHt(pp, new MyCallBack<PostEntity>() {
                @Override
                public void onMySucess(PostEntity addContractEntity) {
                    ToastUtils.shortgmsg(context,"分享完成");
                    finish();
                }

                @Override
                public void onMyFail(HttpException e, String msg) {
                    ToastUtils.shortgmsg(context,msg);
                }
            },context);
        } else {
            ToastUtils.shortgmsg(context, "请选择分享公司");
        }

    }

    private void net() {
        // contract_id is read here, before the load starts, so onRight1Click can always use it.
        contract_id = getIntent().getStringExtra("contract_id");

        loadStart();
        netHttpIP = new NetUtill(new MyCallBack<NoticeCompanyBean>() {


            @Override
            public void onMySucess(NoticeCompanyBean result) {
                loadSuccess();
                // An empty or missing unit list shows the no-data state instead of an empty
                // adapter.
                if (result.msg.units != null && result.msg.units.size() > 0) {
                    showData(result.msg.units);
                } else {
                    loadNoData();
                }
            }

            @Override
            public void onMyFail(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, msg);
                loadNonet();
            }
        });


        RequestParams requestParams = new RequestParams();
        // The token header authorizes the unit list request for the stored project group.
        requestParams.addHeader("Authorization", SpUtils.getInstance(this).get("token", null));
        String projectId = SpUtils.getInstance(context).getString("project_group_id", "");
        netHttpIP.request(requestParams, ConstantUtils.getUnitsOfProjectGroup + "/" + projectId, HttpRequest.HttpMethod.GET);
    }


    private void showData(List<NoticeCompanyBean.MsgBean.UnitsBean> units) {
        // When the "sytem" preference is not 3, only units of type 1, 2, 3, 4, 6, 7, 8, 9, 16 and
        // 18 are kept. The list passed in is changed in place.
        if (SpUtils.getInstance(context).getInt("sytem", -1) != 3) {
            for (int i = 0; i < units.size(); i++) {
                int type = units.get(i).type;
                if (type != 1 && type != 6 && type != 9 && type != 7 && type != 8 && type != 4 &&
                        type != 2 && type != 3 && type != 16 && type != 18) {
                    // After a removal the next element shifts down, for example index 3 becomes 2.
                    // i-- rechecks that slot so it is not skipped.
                    units.remove(i);
                    i--;
                }
            }
        }
        // Units are appended to datas, which the adapter holds. The adapter is created once and
        // only notified afterwards.
        datas.addAll(units);
        if (adapter == null) {
            adapter = new ShowUnitAdapter(datas, context);
            xlv.setAdapter(adapter);
            adapter.setShareNum(this);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void showCount(List<NoticeCompanyBean.MsgBean.UnitsBean> data) {
        int count = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSelect) {
                count++;
            }
        }
        // The adapter calls this after a tick changes, and the share button shows the count, for
        // example "分享(3)".
        setRight1Text("分享(" + count + ")");

    }
}
