package com.mellania.ejianli.ui.contract.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mellania.R;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.contract.adapter.ChoseConstactTeamPeopleAdapter;
import com.mellania.ejianli.ui.contract.entity.HtUserOfUnitEntity;
import com.mellania.ejianli.ui.contract.entity.PostEntity;
import com.mellania.ejianli.ui.contract.net.ContractNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * Lists the users returned for the current project group and posts the ticked ones as
 * administrators. Finishes with RESULT_OK once the server answers "成功".
 */
public class AddConstractPeopleActivity extends BaseActivity {
    private XListView xlv;
    private ArrayList<HtUserOfUnitEntity.MsgBean.UsersBean> datas = new ArrayList<>();
    private ChoseConstactTeamPeopleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.xlv_fragment);
        setBaseTitle("选择人员");
        setRight1Text("选择");
        xlv = (XListView) findViewById(R.id.xlv);
        xlv.setPullLoadEnable(false);
        xlv.setPullRefreshEnable(false);

        net();

    }

    /**
     * Loads the candidate users. An empty user list shows the no-data page instead of an empty
     * list.
     */
    private void net() {
        loadStart();
        RequestParams params = new RequestParams();
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("user_range", "5");
        ContractNet.INSTANCE.getHtUserOfUnit(params, new MyCallBack<HtUserOfUnitEntity>() {
            @Override
            public void onMySucess(HtUserOfUnitEntity htUserOfUnitEntity) {
                if (htUserOfUnitEntity.msg.users.isEmpty()) {
                    loadNoData();
                } else {
                    loadSuccess();
                    showData(htUserOfUnitEntity.msg.users);
                }

            }

            @Override
            public void onMyFail(HttpException e, String s) {
                loadNonet();
            }
        }, context);
    }


    private void showData(List<HtUserOfUnitEntity.MsgBean.UsersBean> users) {
        // The filter applies only when the current unit is shigongfang and the "sytem" setting is
        // not 3. A missing setting reads as -1, so it is filtered too. Users whose level is not
        // "1" to "4" are then dropped.
        if (Util.isCurrentUnitIsShigongfang(context) && SpUtils.getInstance(context).getInt("sytem", -1) != 3) {
            for (int i = 0; i < users.size(); i++) {
                if (!users.get(i).level.equals("1") && !users.get(i).level.equals("2") && !users.get(i).level.equals("3") && !users.get(i).level.equals("4")) {
                    // Removing shifts the next user into slot i, so i steps back to recheck that
                    // slot. Without this, the second of two adjacent removable users would stay.
                    // This edits the response's own list in place.
                    users.remove(i);
                    --i;
                }
            }
        }


        // Appends instead of replacing. The adapter is built once over datas, and later calls only
        // notify it.
        datas.addAll(users);

        if (adapter == null) {
            adapter = new ChoseConstactTeamPeopleAdapter(datas, context);
            xlv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onRight1Click() {
        // No adapter means no list was ever shown, after either no data or a failed load, so there
        // is nothing to choose.
        if (adapter == null) {
            ToastUtils.shortgmsg(context, "无选中人员");
            return;
        }

        Util.showDialog(context, "确认添加到管理员？", "取消", "确认", new DialogButtonOnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.shortgmsg(context, "取消");
            }
        }, new DialogButtonOnClickListener() {
            @Override
            public void onClick(View view) {
                List<Integer> chose_id = adapter.getChose_id();
                if (!chose_id.isEmpty()) {
                    // 请求添加
                    postNet(adapter.getChose_id());
                } else {
                    ToastUtils.shortgmsg(context, "无人员选择");

                }

            }
        });


    }

    private void postNet(List<Integer> chose_id) {
        RequestParams params = new RequestParams();

        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);

        Map<String, String> map = new HashMap<>();
        map.put("project_group_id", project_group_id);
        // List.toString gives bracketed text, so ids [12, 34] go out as the string "[12, 34]"
        // inside the JSON body, not as a JSON array.
        map.put("add_users", chose_id.toString());
        // If building the body throws, the exception is only printed and the request below is
        // still sent.
        try {
            params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(map), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ContractNet.INSTANCE.addHtAdministrator(params, new MyCallBack<PostEntity>() {
            @Override
            public void onMySucess(PostEntity postEntity) {
                // Only the exact message "成功" counts as success. Any other message is shown to the
                // user and the screen stays open.
                if (postEntity.msg.equals("成功")) {

                    // The result carries no extras. RESULT_OK alone tells the caller the add went
                    // through.
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();

                } else {
                    ToastUtils.shortgmsg(context, "请求失败：" + postEntity.msg);

                }
            }

            @Override
            public void onMyFail(HttpException e, String s) {

                ToastUtils.shortgmsg(context, "请求失败：" + s);

            }
        }, context);
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();

        net();
    }
}
