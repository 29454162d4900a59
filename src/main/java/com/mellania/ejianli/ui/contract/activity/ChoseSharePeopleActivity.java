package com.mellania.ejianli.ui.contract.activity;

import android.content.Intent;
import android.os.Bundle;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.contract.adapter.ShowPeopleAdapter;
import com.mellania.ejianli.ui.contract.entity.HtUserOfUnitEntity;
import com.mellania.ejianli.ui.contract.entity.ShareBean;
import com.mellania.ejianli.ui.contract.net.ContractNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.jlhl.myiterface.AddMeetPeopleNumberListener;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 合同 选择分享人员
 */
public class ChoseSharePeopleActivity extends BaseActivity {

    private XListView xlv;
    /**
     * Kept in step by the listener that the adapter calls. Sharing is allowed only while it is
     * above zero.
     */
    private int chose_num = 0;
    private ShowPeopleAdapter adapter;
    private AddMeetPeopleNumberListener addMeetPeopleNumberListener;
    private String user_id;
    private List<HtUserOfUnitEntity.MsgBean.UsersBean> datas = new ArrayList<>();
    public ShareBean shareBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.chose_share_people_activity);
        setBaseTitle("选择人员");
        setRight1Text("分享");
        // The caller must pass shareBean, because net() reads contract_id from it.
        shareBean = (ShareBean) getIntent().getSerializableExtra("shareBean");
        // The logged-in user's id, used in showData to drop that user from the list.
        user_id = SpUtils.getInstance(context).get("user_id", "");
        bindView();
        bindListener();
        net();
    }

    private void bindListener() {
        // The list comes in one request with no paging, so pull-to-refresh and load-more are both
        // off.
        xlv.setPullRefreshEnable(false);
        xlv.setPullLoadEnable(false);
        // The listener is created before net() so it exists when showData builds the adapter.
        addMeetPeopleNumberListener = new AddMeetPeopleNumberListener() {
            @Override
            public void add() {
                chose_num++;
                setRight1Text("分享(" + chose_num + ")");
            }

            @Override
            public void del() {
                chose_num--;
                if (chose_num == 0) {
                    setRight1Text("分享");
                } else {
                    setRight1Text("分享(" + chose_num + ")");
                }
            }
        };
    }

    private void bindView() {
        xlv = (XListView) findViewById(R.id.xlv);
    }

    @Override
    public void onRight1Click() {
        if (chose_num > 0) {
            // Only the map's values are used: each chosen user's id is turned into an Integer for
            // putIntegerArrayListExtra.
            Map<Integer, HtUserOfUnitEntity.MsgBean.UsersBean> chosePerson = adapter.getChosePerson();
            ArrayList<Integer> user_ids = new ArrayList<>();
            user_ids.clear();
            for (HtUserOfUnitEntity.MsgBean.UsersBean value : chosePerson
                    .values()) {
                user_ids.add(Integer.valueOf(value.user_id));
            }
            Intent intent = new Intent(context, ShareConstractActivity.class);
            intent.putIntegerArrayListExtra("user_ids", user_ids);
            intent.putExtra("shareBean", shareBean);
            context.startActivity(intent);
            // Finishing here means going back from the share screen does not return to this
            // picker.
            finish();
        } else {
            ToastUtils.shortgmsg(context, "请选择分享人员");
        }
    }

    private void net() {
        loadStart();
        RequestParams params = new RequestParams();
        //合同id
        params.addQueryStringParameter("contract_id", shareBean.contract_id);
        ContractNet.INSTANCE.getHtUserOfContract(params, new MyCallBack<HtUserOfUnitEntity>() {
            @Override
            public void onMySucess(HtUserOfUnitEntity data) {
                List<HtUserOfUnitEntity.MsgBean.UsersBean> users = data.msg.users;
                if (users.isEmpty()) {
                    loadNoData();
                } else {
                    loadSuccess();
                    showData(users);
                }
            }

            @Override
            public void onMyFail(HttpException error, String msg) {
                loadNonet();
            }
        }, context);
    }

    /**
     * 填充数据
     *
     * @param users
     */
    private void showData(List<HtUserOfUnitEntity.MsgBean.UsersBean> users) {
        // Removes the logged-in user so the list offers only other people. user_id is compared as
        // a string.
        for (int i = 0; i < users.size(); i++) {
            if (user_id.equals(users.get(i).user_id + "")) {
                users.remove(i);
            }
        }
        datas.addAll(users);
        if (adapter == null) {
            adapter = new ShowPeopleAdapter(datas, context, addMeetPeopleNumberListener);
            xlv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // The list is cleared first because showData appends.
        datas.clear();
        net();
    }
}
