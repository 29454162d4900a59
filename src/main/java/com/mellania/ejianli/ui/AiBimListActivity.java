package com.mellania.ejianli.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.DxyBimListBean;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONObject;

/**
 * BIM图纸 列表
 */

public class AiBimListActivity extends BaseActivity {

    /**
     * Shows the model list for the stored project group. Only rows with status "2" open the detail
     * screen.
     */
    private ListView list_view;
    /**
     * Stays null until a non-empty list arrives. The click handler indexes it by row position, so
     * it must always be the same list the adapter shows.
     */
    private List<DxyBimListBean.BimModelBean> bimModelBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_listview);
        bindViews();
        setListener();
        // The request is asynchronous, so the title from initData appears before any rows do.
        getDatas();
        initData();
        browseRecordAdd("100");

    }

    private void initData() {
        setBaseTitle("Bim图纸");
    }

    private void setListener() {
        // item点击监听
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only status "2" rows open the detail screen, and taps on other rows do nothing.
                // Putting the constant first makes a null status compare false instead of
                // throwing.
                if ("2".equals(bimModelBeanList.get(position).status)) {
                    Intent intent = new Intent(context, AiBimDetailActivity.class);
                    intent.putExtra("dxy_bim_model_id", bimModelBeanList.get(position).dxy_bim_model_id);
                    intent.putExtra("modelName", bimModelBeanList.get(position).model_name);
                    startActivity(intent);
                }
            }
        });
    }

    private void bindViews() {
        list_view = (ListView) findViewById(R.id.lv_base_listview);
    }

    private void getDatas() {
        loadStart();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // A missing token or group id comes back as null. The "+ """ below then sends the group id
        // as the text "null".
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String project_group_id = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id + "");
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getModels, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
            }


            @Override
            public void onSuccess(ResponseInfo<String> result) {
                // The loading state ends before parsing. A parse exception below is only printed,
                // so the screen then shows neither rows nor the no-data state.
                loadSuccess();
                UtilLog.e("tag", result.result);
                // 解析json
                try {
                    JSONObject obj = new JSONObject(result.result);
                    String errcode = obj.getString("errcode");
                    String msg = obj.getString("msg");
                    // errcode is compared as a string. On success "msg" holds the payload JSON;
                    // otherwise it holds the error text.
                    if (errcode.equals("200")) {
                        DxyBimListBean dxyBimListBean = JsonUtils.ToGson(msg, DxyBimListBean.class);
                        // A missing or empty bimModels shows the no-data state and leaves
                        // bimModelBeanList as it was.
                        if (dxyBimListBean.bimModels != null && dxyBimListBean.bimModels.size() > 0) {
                            bimModelBeanList = dxyBimListBean.bimModels;
                            MyAdapter myAdapter = new MyAdapter(context, dxyBimListBean.bimModels);
                            list_view.setAdapter(myAdapter);
                        } else {
                            loadNoData();
                        }
                    } else {
                        // A server-side error reuses the no-network state and adds a toast of the
                        // server's message.
                        loadNonet();
                        ToastUtils.shortgmsg(context, msg + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    class MyAdapter extends BaseListAdapter<DxyBimListBean.BimModelBean> {

        public MyAdapter(Context context, List<DxyBimListBean.BimModelBean> list) {
            super(context, list);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled through the ViewHolder kept in the view tag.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_dxy_bim, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            DxyBimListBean.BimModelBean bimModelBean = list.get(position);
            holder.tv_name.setText(bimModelBean.model_name + "");
            // Status "1" shows a purple badge and "2" a blue one; any other value hides it. Every
            // branch sets visibility because a recycled row keeps the previous row's state.
            if ("1".equals(bimModelBean.status)) {
                holder.tv_status.setText("转译中");
                holder.tv_status.setTextColor(Color.parseColor("#AA00FF"));
                holder.tv_status.setVisibility(View.VISIBLE);
                holder.tv_status.setBackgroundResource(R.drawable.tv_13purple_bg);
            } else if ("2".equals(bimModelBean.status)) {
                holder.tv_status.setText("已转译");
                holder.tv_status.setTextColor(getResources().getColor(R.color.bg_blue));
                holder.tv_status.setVisibility(View.VISIBLE);
                holder.tv_status.setBackgroundResource(R.drawable.tv_13blue_bg);
            } else {
                holder.tv_status.setVisibility(View.GONE);
            }

            return convertView;
        }

        class ViewHolder {
            TextView tv_name;
            TextView tv_status;
        }
    }
}
