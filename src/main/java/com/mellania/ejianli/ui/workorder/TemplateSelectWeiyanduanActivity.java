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
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取隧道工单 围岩段
 */
public class TemplateSelectWeiyanduanActivity extends BaseActivity {


    private ListView lv;
    private TemplateRockResult templateRockResult;

    private String gdid;//工点id

    /**
     * Lists the wall-rock sections of one site. fetchIntent must run before getData, because gdid
     * is part of the URL.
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
        // gdid is required. It becomes the last URL path segment, and a missing extra is appended
        // as the text null.
        gdid = intent.getStringExtra("gdid");

    }

    private void bindViews() {
        lv = (ListView)findViewById(R.id.lv_base_listview);
    }

    private void initDatas() {
        setBaseTitle("围岩段");


    }

    private void getData() {
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context).getString("token","");
        params.addHeader("Authorization", token);
        // The id goes in the path, not the query. For example, gdid 12 requests getWallRocks +
        // "/12".
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getWallRocks + "/" + gdid, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }
            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // The msg field holds the payload as JSON text, which is parsed again into
                    // TemplateRockResult.
                    JSONObject json = new JSONObject(responseInfo.result);
                    String code = json.getString("errcode");
                    String msg = json.getString("msg");
                    UtilLog.e("tag",msg);
                    // Only errcode 200 is success. Other codes show the server's msg. errcode must
                    // be numeric text for parseInt.
                    if (Integer.parseInt(code) == 200) {
                        loadSuccess();
                        templateRockResult = JsonUtils.ToGson(msg, TemplateRockResult.class);
                        // A null bean, null rocks or an empty list all show the no-data state.
                        if (templateRockResult!=null && templateRockResult.rocks!=null && templateRockResult.rocks.size()>0){
                            lv.setAdapter(new MyAdapter(context,templateRockResult.rocks));
                        }else {
                            loadNoData();
                        }
                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON is only logged, and no load state is set here.
                    e.printStackTrace();
                }
            }
        });
    }

    private void bindListeners() {
    }

    // 围岩段适配器
    private class MyAdapter extends BaseListAdapter<TemplateRockResult.Rock>{

        public MyAdapter(Context context, List<TemplateRockResult.Rock> list) {
            super(context, list);
        }

        /**
         * Rows are recycled. The holder caches the TextView, and the listener is reset on every
         * bind so it returns this row's position.
         */
        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(convertView == null){
                convertView = inflater.inflate(R.layout.base_item_tv,null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.tv_base_item_tv);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            TemplateRockResult.Rock type = list.get(position);
            String mileage_start = Util.subMileage(type.mileage_start);
            String mileage_end = Util.subMileage(type.mileage_end);
            // The label reads start-end from the two mileages after Util.subMileage. Only the
            // Rock, never the label, is returned on tap.
            String mileage_name = mileage_start+"-"+mileage_end;
            holder.tv.setText(mileage_name);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent mIntent = new Intent();
                    // Rock must implement Serializable, or this cast throws on tap.
                    mIntent.putExtra("result", (Serializable) list.get(position));
                    // 设置结果，并进行传送
                    setResult(RESULT_OK, mIntent);
                    // setResult(RESULT_OK) must come before finish for the caller to
                    // receive the chosen section.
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
