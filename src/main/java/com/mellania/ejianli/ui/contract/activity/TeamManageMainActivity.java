package com.mellania.ejianli.ui.contract.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.contract.adapter.ConstractsTeamPeopleAdapter;
import com.mellania.ejianli.ui.contract.entity.HtUserOfUnitEntity;
import com.mellania.ejianli.ui.contract.inteface.DelPersonCallBack;
import com.mellania.ejianli.ui.contract.net.ContractNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists project-group users fetched with user_range "3". The add button appears only for
 * qualifying users. The list reloads after someone is added or removed.
 */
public class TeamManageMainActivity extends BaseActivity {

    private ListView mlv;
    private int CHOSE_PEOPLE = 666;
    List<HtUserOfUnitEntity.MsgBean.UsersBean> datas = new ArrayList<HtUserOfUnitEntity.MsgBean.UsersBean>();
    private ConstractsTeamPeopleAdapter adapter;
    private int authority;
    private int level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.team_manage_main_activity);
        setBaseTitle("管理员设置");
        // Defaults to 3 when the extra is absent; the value is passed on to the adapter.
        authority = getIntent().getIntExtra("authority", 3);
        // If "level" is not stored, parseInt("") throws NumberFormatException.
        level = Integer.parseInt(SpUtils.getInstance(context).getString("level", ""));
        bindViews();
        bindListener();
        net();
    }

    private void bindViews() {
        mlv = (ListView) findViewById(R.id.mlv);
        // The add button is shown only at level 10, or when the stored responsible-person flag is
        // 1.
        if (level == 10 || SpUtils.getInstance(context).getInt("is_pg_unit_responsible_person", 0) == 1) {
            setRight2ResouceId(R.drawable.new_add);
        }
    }

    @Override
    public void onRight2Click() {
        Intent intent = new Intent(context, AddConstractPeopleActivity.class);
        startActivityForResult(intent, CHOSE_PEOPLE);
        ToastUtils.shortgmsg(context, "选择人员界面");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOSE_PEOPLE && resultCode == RESULT_OK) {
            // showData appends to datas, so every path that calls net clears the list first;
            // otherwise rows would be duplicated.
            datas.clear();
            net();
        }
    }

    private void net() {
        loadStart();
        // Returns null when no group id is stored.
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("user_range", "3");
        ContractNet.INSTANCE.getHtUserOfUnit(params, new MyCallBack<HtUserOfUnitEntity>() {
            @Override
            public void onMySucess(HtUserOfUnitEntity entity) {
                if (entity.msg.users.isEmpty()) {
                    loadNoData();
                } else {
                    loadSuccess();
                    showData(entity.msg.users);
                }
            }

            @Override
            public void onMyFail(HttpException error, String msg) {
                loadNonet();
            }
        }, context);
    }

    private void showData(List<HtUserOfUnitEntity.MsgBean.UsersBean> data) {
        datas.addAll(data);
        // The adapter is created once over the shared datas list. Later loads only notify it of
        // the change.
        if (adapter == null) {
            adapter = new ConstractsTeamPeopleAdapter(datas, context, authority, new DelPersonCallBack() {
                @Override
                public void removeSuccees() {
                    datas.clear();
                    net();
                }
            });
            mlv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        datas.clear();
        net();
    }

    private void bindListener() {
    }
}
