package com.mellania.ejianli.ui.workorder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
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

public class TunnelGroupManageActivity extends BaseActivity {

    private ListView lv;
    private RequstResult requstResult;
    private int tunnel_auth;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_listview);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on resume makes teams added or edited in the started screens appear when the
        // user returns here.
        getDatas();
    }

    private void fetchIntent() {
    }

    private void bindViews() {
        lv = (ListView) findViewById(R.id.lv_base_listview);
    }

    private void initDatas() {
        setBaseTitle("小组管理");
        // A transparent selector means rows are not highlighted when pressed.
        lv.setSelector(new ColorDrawable(Color.TRANSPARENT));

        // The permission is read once at creation. The value 2 enables both the add button and the
        // per-row manage icon.
        tunnel_auth = Util.parseInt(SpUtils.getInstance(context).getString("tunnel_auth", ""));

    }

    private void bindListeners() {
    }

    private void getDatas() {
        loadStart();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        HttpUtils utils = new HttpUtils();
        String projectGroupId = SpUtils.getInstance(context).getString("project_group_id", "");
        utils.configCurrentHttpCacheExpiry(0);//禁止缓存
        params.addQueryStringParameter("projectGroupId", projectGroupId);
        // getMembers=1 asks for members, which arrive as a single string and are shown as is.
        params.addQueryStringParameter("getMembers", "1");
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getTunnelTeams, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, context.getString(R.string.net_error));
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    if (errcode.equals("200")) {
                        requstResult = JsonUtils.ToGson(msg, RequstResult.class);
                        if (requstResult.teams != null && requstResult.teams.size() > 0) {
                            lv.setAdapter(new MyAdapter(context, requstResult.teams));
                        } else {
                            loadNoData();
                        }
                        // The add button appears only after a successful load and only for
                        // tunnel_auth 2.
                        if (tunnel_auth == 2) {
                            setRight1ResouceId(R.drawable.add_change_task);
                        }
                    } else {
                        ToastUtils.shortgmsg(context, context.getString(R.string.net_error));
                        loadNonet();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Retry after a network failure reruns the same fetch.
     */
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        Intent intent = new Intent(context, TunnelGroupAddActivity.class);
        // Every loaded team name is passed to the add screen. If nothing has loaded yet, the list
        // is empty.
        ArrayList<String> otherGropNameList = new ArrayList<>();
        if (requstResult != null) {
            if (requstResult.teams != null) {
                for (RequstResult.Team team : requstResult.teams) {
                    otherGropNameList.add(team.bzmc);
                }
            }
        }
        intent.putStringArrayListExtra("otherGropNameList", otherGropNameList);
        startActivity(intent);
    }


    private class RequstResult implements Serializable {
        public List<Team> teams;


        private class Team implements Serializable {
            public String bzid;
            public String bzmc;
            public String members;
        }
    }

    class MyAdapter extends BaseListAdapter<RequstResult.Team> {

        public MyAdapter(Context context, List<RequstResult.Team> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_tunnel_group_manage, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.iv_manage = (ImageView) convertView.findViewById(R.id.iv_manage);
                holder.tv_group_member_name = (TextView) convertView.findViewById(R.id.tv_group_member_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final RequstResult.Team team = list.get(position);
            holder.tv_name.setText(team.bzmc);
            // The member line is hidden when members is null or empty.
            if (!StringUtil.isNullOrEmpty(team.members)) {
                holder.tv_group_member_name.setVisibility(View.VISIBLE);
                holder.tv_group_member_name.setText(team.members);
            } else {
                holder.tv_group_member_name.setVisibility(View.GONE);
            }

            // Visibility is set in both branches because recycled rows keep their previous state.
            if (tunnel_auth == 2) {
                holder.iv_manage.setVisibility(View.VISIBLE);
            } else {
                holder.iv_manage.setVisibility(View.GONE);
            }

            holder.iv_manage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, TunnelGroupUpdateActivity.class);
                    intent.putExtra("bzid", team.bzid);
                    intent.putExtra("bzmc", team.bzmc);
                    ArrayList<String> otherGropNameList = new ArrayList<>();
                    // The current team is excluded by bzid, so only the names of the other teams
                    // are passed on. For example, teams A(1), B(2) and C(3) with B being edited
                    // give [A, C].
                    for (RequstResult.Team otherTeam : list) {
                        if (!team.bzid.equals(otherTeam.bzid)) {
                            otherGropNameList.add(otherTeam.bzmc);
                        }
                    }
                    intent.putStringArrayListExtra("otherGropNameList", otherGropNameList);
                    startActivity(intent);
                }
            });


            return convertView;
        }

        class ViewHolder {
            private TextView tv_name;
            private TextView tv_group_member_name;
            private ImageView iv_manage;//管理
        }
    }
}
