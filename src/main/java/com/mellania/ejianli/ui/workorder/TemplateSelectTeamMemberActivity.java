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
import com.mellania.ejianli.bean.TunnelTeamMemberResult;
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
 * 小组成员选择
 *
 */
public class TemplateSelectTeamMemberActivity extends BaseActivity {


    private ListView lv;

    private String bzid;//小组Id

    /**
     * Lists the members of one team. fetchIntent must run before getData, which sends bzid.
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
        // Callers must put the team id under "bzid". It is passed on unchanged as the query
        // parameter.
        bzid = intent.getStringExtra("bzid");

    }

    private void bindViews() {
        lv = (ListView)findViewById(R.id.lv_base_listview);//人员列表
    }

    private void initDatas() {
        setBaseTitle("选择人员");


    }

    // 请求连接
    private void getData() {
        loadStart();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
        HttpUtils utils = new HttpUtils();
        // A cache expiry of 0 keeps xUtils from serving a cached GET response, so member changes
        // show on the next open.
        utils.configCurrentHttpCacheExpiry(0);//缓存
        params.addQueryStringParameter("bzid", bzid);
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getTeamMembers, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, context.getString(R.string.net_error));
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // loadSuccess is set first. The branches below may replace it with the no-data or
                // error state.
                loadSuccess();
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    String errcode = json.getString("errcode");
                    String msg = json.getString("msg");
                    // Only the exact string "200" counts as success. Other codes show the generic
                    // network error.
                    if (errcode.equals("200")) {
                        TunnelTeamMemberResult tunnelTeamMemberResult = JsonUtils.ToGson(msg, TunnelTeamMemberResult.class);
                        // A null or empty members list shows the no-data state.
                        if (tunnelTeamMemberResult.members!=null && tunnelTeamMemberResult.members.size()>0){
                            MyAdapter myAdapter = new MyAdapter(context, tunnelTeamMemberResult.members);
                            lv.setAdapter(myAdapter);
                        }else {
                            loadNoData();
                        }

                    } else {
                        ToastUtils.shortgmsg(context, context.getString(R.string.net_error));
                        loadNonet();
                    }
                } catch (Exception e) {
                    // Any exception from parsing is only printed.
                    e.printStackTrace();
                }

            }

        });
    }

    private void bindListeners() {

    }

    private class MyAdapter extends BaseListAdapter<TunnelTeamMemberResult.Member> {

        public MyAdapter(Context context, List<TunnelTeamMemberResult.Member> list) {
            super(context, list);
        }

        /**
         * The holder caches the TextView for recycled rows. The listener is set on every bind so
         * it returns the current position.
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
            TunnelTeamMemberResult.Member bean = list.get(position);
            holder.tv.setText(bean.name);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This reuses the launching intent, so the result also carries the incoming
                    // extras, such as bzid, next to "result".
                    Intent mIntent = getIntent();
                    // Member must implement Serializable, or this cast throws on tap.
                    mIntent.putExtra("result", (Serializable) list.get(position));
                    // 设置结果，并进行传送
                    setResult(RESULT_OK, mIntent);
                    // RESULT_OK is set before finish so the caller receives it.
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
