package com.mellania.ejianli.ui.gxys;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.CodeBean;
import com.mellania.ejianli.bean.RoomProcessBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.EmptyUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the process items under one technology for one delivered room. Both ids come from the
 * starting intent, and the rows are loaded from the server in getDatas().
 */
public class ThreeCodeGXYSListActivity extends BaseActivity {

    private TextView tvCodeName;
    private ListView listview;
    private List<CodeBean.MsgBean.ItemsBean> beanList;
    private String floor_name;
    private String floor_layer_name;
    private String mHouseDeliveryFloorId;
    private String technologyId;
    private String technologyName;
    private List<RoomProcessBean.MsgBean.ItemsBean> itemsBeanList;
    private String houseDeliveryRoomId;
    private boolean hideChangeCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_listview);

        // This must run before setBaseTitle, because the title is the technology_name extra read
        // here.
        fetchIntent();

        setBaseTitle(technologyName);

        bindViews();

        bindListeners();

        getDatas();
    }


    /**
     * 获取intent的值
     */
    private void fetchIntent() {
        houseDeliveryRoomId = getIntent().getStringExtra("house_delivery_room_id");
        technologyId = getIntent().getStringExtra("technology_id");
        technologyName = getIntent().getStringExtra("technology_name");

        Log.e("First", "house_delivery_room_id==" + houseDeliveryRoomId + "==technology_id=" + technologyId + "==technology_name=" + technologyName);
    }

    private void getDatas() {

        loadStart();
        String token = SpUtils.getInstance(getApplicationContext()).get("token", (String) null);
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("house_delivery_room_id", houseDeliveryRoomId);
        // The technology id is sent as parent_id, so the server returns the child process items of
        // that technology for this room.
        params.addQueryStringParameter("parent_id", technologyId);

        Log.e("Three", "house_delivery_room_id=" + houseDeliveryRoomId + "=technology_id=" + technologyId);
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getProcessRoomItems, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                error.printStackTrace();
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Log.i("Three", "CodeSelect:" + responseInfo.result.toString());
                // The loading state is cleared before parsing. The branches below may then replace
                // it with the no-data or no-network state.
                loadSuccess();

                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    String errcode = obj.getString("errcode");
                    Log.e("Three", "ProApplyList" + Integer.parseInt(errcode));
                    // Only errcode 200 counts as success. Any other code shows the network toast
                    // and the no-network state, even if the HTTP call itself succeeded.
                    if (Integer.parseInt(errcode) == 200) {

                        String resultNews = responseInfo.result;
                        Log.i("Three", resultNews);
                        Gson gson = new Gson();
                        RoomProcessBean contactBeanData = gson.fromJson(resultNews,
                                RoomProcessBean.class);
                        itemsBeanList = contactBeanData.msg.items;

                        // A successful but empty item list shows the no-data state rather than an
                        // empty list.
                        if (EmptyUtils.isNotEmpty(itemsBeanList)) {
                            listview.setAdapter(new CodeListAdapter(ThreeCodeGXYSListActivity.this, itemsBeanList));
                        } else {
                            loadNoData();
                        }

                        Log.i("Three", result);
                    } else {
                        Toast.makeText(context, "网络访问失败，请检查网络连接", Toast.LENGTH_LONG).show();
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed JSON body is treated the same as a network failure, so the user
                    // can retry.
                    loadNonet();
                }
            }
        });
    }

    @Override
    public void onReloadClick() {
        // A retry repeats the same request with the room and technology ids from the original
        // intent.
        getDatas();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * 初始化控件
     */
    private void bindViews() {
        listview = (ListView) findViewById(R.id.lv_base_listview);
        tvCodeName = (TextView) findViewById(R.id.tv_code_name);
    }

    private void bindListeners() {
    }


    private class CodeListAdapter extends BaseListAdapter<RoomProcessBean.MsgBean.ItemsBean> {

        public CodeListAdapter(Context context, List<RoomProcessBean.MsgBean.ItemsBean> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {


            final CodeListAdapter.ViewHolder holder;
            // A recycled row already carries its ViewHolder as a tag. Inflating and finding the
            // views happens only for new rows.
            if (convertView == null) {
                holder = new CodeListAdapter.ViewHolder();
                convertView = inflater.inflate(R.layout.item_proapply_list, null);
                holder.rl_pro_apply = (RelativeLayout) convertView.findViewById(R.id.rl_pro_apply);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.iv_select_img = (ImageView) convertView.findViewById(R.id.iv_select_img);
                convertView.setTag(holder);
            } else {
                holder = (CodeListAdapter.ViewHolder) convertView.getTag();
            }
            holder.tv_name.setText(list.get(position).name);

            return convertView;
        }

        class ViewHolder {
            RelativeLayout rl_pro_apply;
            TextView tv_name;
            ImageView iv_select_img;

        }
    }
}
