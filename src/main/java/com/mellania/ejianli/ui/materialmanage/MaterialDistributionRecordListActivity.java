package com.mellania.ejianli.ui.materialmanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One user's transfer records for a material. type "1" titles the screen as usage records, and any
 * other value titles it as return records.
 */
public class MaterialDistributionRecordListActivity extends BaseActivity {
    private PullToRefreshListView ptr_lv;
    private String type;
    private String material_id;
    private String user_id;
    private String project_group_id;
    private String currentUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_ptrlistview);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        getDatas();
    }

    /***
     * 获取意图
     */
    private void fetchIntent() {
        Intent intent = getIntent();
        material_id = intent.getStringExtra("material_id");
        type = intent.getStringExtra("type");
        user_id = intent.getStringExtra("user_id");
        project_group_id = intent.getStringExtra("project_group_id");
    }

    private void bindViews() {
        ptr_lv = (PullToRefreshListView) findViewById(R.id.ptr_lv);
    }

    private void initDatas() {
        currentUserId = SpUtils.getInstance(context).getString("user_id", "");
        if ("1".equals(type)) {
            setBaseTitle("使用记录");
        } else {
            setBaseTitle("归还记录");
        }
        // Pull-to-refresh is off, so the list loads once from onCreate and again only through
        // onReloadClick.
        ptr_lv.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    private void getDatas() {
        String token = SpUtils.getInstance(context).get("token", null);
        loadStart();
        HttpUtils utils = new HttpUtils();
        // A cache expiry of 0 makes each GET go to the server instead of reusing a cached xUtils
        // response.
        utils.configCurrentHttpCacheExpiry(0L);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
        params.addQueryStringParameter("material_id", material_id);
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("user_id", user_id);
        HttpHandler httpHandler = utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getMatManRecordByUser, params, new RequestCallBack<String>() {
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
            public void onSuccess(ResponseInfo<String> info) {
                try {
                    JSONObject obj = new JSONObject(info.result);
                    // On errcode 200, msg carries the JSON payload parsed into RequestResult.
                    // Otherwise it holds the error text shown in the toast.
                    String errcode = obj.getString("errcode");
                    String msg = obj.getString("msg");
                    // The loading state is cleared before errcode is checked, and a non-200 reply
                    // then switches to the no-network view.
                    loadSuccess();
                    UtilLog.e("tag", msg);
                    if (Integer.parseInt(errcode) == 200) {

                        RequestResult result = JsonUtils.ToGson(msg, RequestResult.class);

                        //数据适配
                        MyAdapter adapter = new MyAdapter(context, result.record_list);
                        ptr_lv.setAdapter(adapter);
                        // The adapter is set even when record_list is null or empty, and the empty
                        // state is shown on top of it.
                        if (!Util.isListNotNull(result.record_list)) {
                            loadNoData();
                        }

                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        addXUtilThread(httpHandler);
    }

    /**
     * Builds one row per transfer record. The wording of each row depends on option_type and on
     * whether the current user is the receiver.
     */
    class MyAdapter extends BaseListAdapter<RequestResult.Record> {
        public MyAdapter(Context ctx, List<RequestResult.Record> list) {
            super(ctx, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_material_distribution_record_list, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
                viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // list is the record list handed to the base adapter.
            RequestResult.Record record = list.get(position);

            // option_type 1 means a pickup from the administrator and 2 means a transfer. Any
            // other value, including 0 when the field is absent, is treated as a return.
            if (record.option_type == 1) {
                viewHolder.tv_content.setText("从管理员处领取 [" + record.amount + "] " + record.measuring);
                viewHolder.tv_state.setBackgroundColor(getResources().getColor(R.color.bg_green));
                viewHolder.tv_state.setText("领取");
            } else if (record.option_type == 2) {
                viewHolder.tv_state.setBackgroundColor(getResources().getColor(R.color.bg_orange));
                viewHolder.tv_state.setText("转移");
                // For a transfer, the receiver sees who gave the amount, and anyone else sees whom
                // it was transferred to.
                if (currentUserId.equals(record.receive_user_id)) {
                    viewHolder.tv_content.setText(record.insert_user_name + "给了[" + record.amount + "] " + record.measuring);
                } else {
                    viewHolder.tv_content.setText("转移给" + record.receive_user_name + "[" + record.amount + "] " + record.measuring);
                }
            } else {
                viewHolder.tv_state.setBackgroundColor(getResources().getColor(R.color.bg_blue));
                viewHolder.tv_state.setText("归还");
                viewHolder.tv_content.setText(("归还给库管员 [" + record.amount + "] " + record.measuring));
            }
            // Visibility is set in both branches because rows are recycled. A null or empty
            // receive_time hides the time line.
            if (!StringUtil.isNullOrEmpty(record.receive_time)) {
                viewHolder.tv_time.setVisibility(View.VISIBLE);
                viewHolder.tv_time.setText("时间: " + TimeTools.parseTimeYMDHM(record.receive_time));
            } else {
                viewHolder.tv_time.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            private TextView tv_content;
            private TextView tv_state;
            private TextView tv_time;
        }
    }


    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas();
    }

    private void bindListeners() {

    }

    /**
     * Gson target for msg, so the field names must match the JSON keys exactly.
     */
    class RequestResult implements Serializable {
        public List<Record> record_list;
        class Record implements Serializable {
            public String transfer_id;
            public int option_type;
            public String receive_time;
            public int status;
            public String insert_time;
            public String insert_user_name;
            public String insert_user_id;
            public String receive_user_id;
            public String amount;
            public String measuring;
            public String receive_user_name;
        }

    }

}
