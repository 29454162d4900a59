package com.mellania.ejianli.ui.workorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.TemplateRockResult;
import com.mellania.ejianli.bean.TunnelTeamResult;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 小组选择
 *
 */
public class TemplateSelectTeamActivity extends BaseActivity {


    private ListView lv;

    private TemplateRockResult templateRockResult;
    private TunnelTeamResult tunnelTeamResult;

    /**
     * Lists tunnel teams and returns the tapped one as "result". setViewTitleAndLoad must run
     * before bindViews so that the list view exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_listview);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        getData();
    }

    private void fetchIntent() {
        Intent intent = getIntent();

    }

    private void bindViews() {
        lv = (ListView)findViewById(R.id.lv_base_listview);//小组列表
    }

    private void initDatas() {
        setBaseTitle("小组选择");


    }

    // 请求连接
    private void getData() {
        loadStart();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        HttpUtils utils = new HttpUtils();
        // Teams are limited to the stored project group. With none stored, an empty projectGroupId
        // is sent.
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        // A cache expiry of 0 keeps xUtils from reusing a cached GET response, so each open lists
        // current teams.
        utils.configCurrentHttpCacheExpiry(0);//缓存
        params.addQueryStringParameter("projectGroupId", project_group_id);
        params.addQueryStringParameter("getMembers", "1");
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getTunnelTeams, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, context.getString(R.string.net_error));
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // loadSuccess runs before parsing, and the branches below may replace it with the
                // no-data or error state.
                loadSuccess();
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    // Success means the exact string "200". Any other errcode shows the generic
                    // network error, not the server's msg.
                    if (errcode.equals("200")) {
                        tunnelTeamResult = JsonUtils.ToGson(msg, TunnelTeamResult.class);
                        // A null or empty teams list shows the no-data state.
                        if (tunnelTeamResult.teams!=null && tunnelTeamResult.teams.size()>0){
                            MyAdapter myAdapter = new MyAdapter(context, tunnelTeamResult.teams);
                            lv.setAdapter(myAdapter);
                        }else {
                            loadNoData();
                        }

                    } else {
                        ToastUtils.shortgmsg(context, context.getString(R.string.net_error));
                        loadNonet();
                    }
                } catch (Exception e) {
                    // Any exception here, including a payload that does not parse, is only
                    // printed.
                    e.printStackTrace();
                }

            }

        });
    }

    private void bindListeners() {

    }

    private class MyAdapter extends BaseListAdapter<TunnelTeamResult.Team> {

        public MyAdapter(Context context, List<TunnelTeamResult.Team> list) {
            super(context, list);
        }

        /**
         * The holder avoids findViewById on recycled rows. The listener is reset on every bind so
         * a reused row returns its own position.
         */
        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.base_item_tv, null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.tv_base_item_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TunnelTeamResult.Team bean = list.get(position);
            holder.tv.setText(bean.bzmc);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent();
                    // Team must implement Serializable, or this cast throws on tap.
                    mIntent.putExtra("result", (Serializable) list.get(position));
                    // 设置结果，并进行传送
                    setResult(RESULT_OK, mIntent);
                    // The result must be set before finish for the caller to
                    // receive it.
                    finish();
                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView tv;
        }
    }
}
