package com.mellania.ejianli.ui.safemanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.HazardTypeListBean;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全隐患--隐患树
 */

public class HazardTypeActivity extends BaseActivity {
    private ImageView iv_back;
    private ListView list_view;
    private TextView tv_title;

    private HazardTypeListBean hazardTypeListBean;
    private List<HazardTypeListBean.HazardBean> hazardsLists = new ArrayList<HazardTypeListBean.HazardBean>();
    private SafeHazardAdapter safeHazardAdapter;

    /**
     * Empty or missing selects the top-level list and its title. Otherwise it is sent as a query
     * parameter and the title becomes 危害因素.
     */
    private String parent_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViewLoad(R.layout.activity_hazard_type, R.id.rl_top, R.id.list_view);
        fetchIntent();
        bindViews();
        setListener();
        getData();

        // getData only starts an asynchronous request, so the title is shown before any data
        // arrives.
        if(!TextUtils.isEmpty(parent_id)){
            tv_title.setText("危害因素");
        }else{
            tv_title.setText("活动、产品或服务");
        }

    }

    /**
         * 接收intent传递数据
         */
    private void fetchIntent() {
        parent_id = getIntent().getStringExtra("parent_id");
    }


    /**
     * 绑定控件id
     */
    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        list_view = (ListView) findViewById(R.id.list_view);
    }


    /**
     * 绑定监听器
     */
    private void setListener() {
        iv_back.setOnClickListener(this);//返回

        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The launching intent is reused as the result. These keys, "id" and "name",
                // differ from the ones HazardRiskTypeActivity returns.
                Intent intent = getIntent();
                // The position indexes hazardsLists directly, because getItemId is 0 for every
                // row.
                intent.putExtra("id",hazardsLists.get(position).hazards_id);
                intent.putExtra("name",hazardsLists.get(position).name);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }





    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;

            default:
                break;

        }
    }

    /**
     * [隐患类别]<br/>
     */

    private void getData() {
        loadStart();
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getHazardsLists;
        HttpUtils utils = new HttpUtils();

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        if(!TextUtils.isEmpty(parent_id)){
            // Added only when parent_id is non-empty; otherwise the request carries no parent
            // filter.
            params.addQueryStringParameter("parent_id",parent_id);
        }

        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "没有数据");
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                Log.i("manager", responseInfo.result.toString());
                // Called before parsing. A non-200 errcode or an empty list then switches to the
                // no-data state instead.
                loadSuccess();


                JSONObject jsonObject;
                try {
                    // Both errcode and msg must be present. Otherwise getString throws, the
                    // JSONException is only printed, and the list stays empty.
                    jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");

                    if (errcode.equals("200")) {
                        // msg is itself a JSON string holding hazardsLists.
                        hazardTypeListBean = JsonUtils.ToGson(msg, HazardTypeListBean.class);

                        if (hazardTypeListBean.hazardsLists != null && hazardTypeListBean.hazardsLists.size() > 0) {
                            // Replaced only for a non-empty result. The adapter reads this field
                            // on every call, so it is assigned before the adapter is set.
                            hazardsLists = hazardTypeListBean.hazardsLists;
                            safeHazardAdapter = new SafeHazardAdapter();
                            list_view.setAdapter(safeHazardAdapter);
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNoData();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    class SafeHazardAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return hazardsLists.size();
        }

        @Override
        public Object getItem(int position) {
            return hazardsLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_safe_hazard_type, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            }

            // Covers both new and recycled rows, since the holder is always stored as the view's
            // tag.
            holder = (ViewHolder) convertView.getTag();

            holder.tv_name.setText(hazardsLists.get(position).name);

            return convertView;
        }

        class ViewHolder {
            TextView tv_name;
        }
    }
}
