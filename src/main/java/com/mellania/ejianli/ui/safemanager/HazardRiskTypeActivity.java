package com.mellania.ejianli.ui.safemanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 风险类别列表，点击后返回所选类别
 */

public class HazardRiskTypeActivity extends BaseActivity {
    private ImageView iv_back;
    private ListView list_view;
    private TextView tv_title;

    private HazardRiskListBean hazardRiskListBean;
    private List<HazardRiskListBean.HazardBean> hazardsTypeLists = new ArrayList<HazardRiskListBean.HazardBean>();
    private SafeHazardAdapter safeHazardAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViewLoad(R.layout.activity_hazard_type, R.id.rl_top, R.id.list_view);
        fetchIntent();
        bindViews();
        setListener();
        getData();

        tv_title.setText("风险类别");

    }

    private void fetchIntent() {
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
                // The launching intent is reused as the result, so any extras the caller passed
                // come back along with the chosen type.
                Intent intent = getIntent();
                // The position indexes hazardsTypeLists directly. The adapter gives every row id
                // 0, so the id argument is not used.
                intent.putExtra("hazards_type_id",hazardsTypeLists.get(position).hazards_type_id);
                intent.putExtra("hazards_type_name",hazardsTypeLists.get(position).hazards_type_name);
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
     * [获取风险类别数据]<br/>
     */

    private void getData() {
        loadStart();
        // Read with a null default and sent as the Authorization header.
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getHazardsTypeLists;
        HttpUtils utils = new HttpUtils();

        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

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
                        // msg is itself a JSON string holding hazardsTypeLists.
                        hazardRiskListBean = JsonUtils.ToGson(msg, HazardRiskListBean.class);

                        if (hazardRiskListBean.hazardsTypeLists != null && hazardRiskListBean.hazardsTypeLists.size() > 0) {
                            // Replaced only for a non-empty result. The adapter reads this field
                            // on every call, so it is assigned before the adapter is set.
                            hazardsTypeLists = hazardRiskListBean.hazardsTypeLists;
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
            return hazardsTypeLists.size();
        }

        @Override
        public Object getItem(int position) {
            return hazardsTypeLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row has id 0; item clicks go by position.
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

            holder.tv_name.setText(hazardsTypeLists.get(position).hazards_type_name);

            return convertView;
        }

        class ViewHolder {
            TextView tv_name;
        }
    }

    class HazardRiskListBean implements Serializable {
        /**
         * Filled from msg by field name, so this name must match the key in the response.
         */
        public List<HazardBean> hazardsTypeLists;

        public class HazardBean implements Serializable {
            public String hazards_type_id;
            public String hazards_type_name;
        }
    }
}
