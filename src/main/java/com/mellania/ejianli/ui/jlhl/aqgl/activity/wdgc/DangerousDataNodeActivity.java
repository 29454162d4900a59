package com.mellania.ejianli.ui.jlhl.aqgl.activity.wdgc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.DangerousListBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleBackView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 危大工程资料父子节点列表
 */

public class DangerousDataNodeActivity extends BaseActivity {

    private ImageView iv_back;
    private ImageView iv_add;
    private TextView tv_title;
    private ListView list_view;
    private String project_group_id;
    private String token;

    private LinearLayout ll_all;
    private List<DangerousListBean.NodeBean> nodeBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_dangerous_setting, R.id.rl_top,R.id.list_view);
        // fetchIntent must run before getData, because the request sends the token and
        // project_group_id it reads. bindViews must run before setListener and initData, which use
        // the views.
        fetchIntent();
        bindViews();
        setListener();
        initData();
        getData();
    }

    private void initData() {
        tv_title.setText("危大工程");
        iv_add.setVisibility(View.GONE);

        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转到子节点目录
                Intent intent = new Intent(context, DangerousParentDataActivity.class);
                // position indexes nodeBeanList, which is swapped in together with the adapter
                // built from it, so rows and list stay aligned.
                intent.putExtra("dangerous_task_node_id", nodeBeanList.get(position).dangerous_task_node_id);
                startActivity(intent);
            }
        });
    }

    private void fetchIntent() {
        // Both values come from shared preferences, not from the launching intent.
        // project_group_id falls back to "" and token to null.
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        token = SpUtils.getInstance(getApplicationContext()).get("token", null);
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        list_view = (ListView) findViewById(R.id.list_view);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        tv_title = (TextView) findViewById(R.id.tv_title);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void getData() {
        loadStart();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        HttpUtils utils = new HttpUtils();
        params.addQueryStringParameter("project_group_id", project_group_id);
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getDangerousFilesNodes, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", "网络请求失败"+error+"--"+msg);
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The loading state ends before parsing. A non-200 errcode then switches to the
                // no-network view.
                loadSuccess();
                UtilLog.e("tag",responseInfo.result);
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if (errcode.equals("200")) {
                        // The msg field holds the payload, which is parsed as a DangerousListBean.
                        DangerousListBean dangerousListBean = JsonUtils.ToGson(msg, DangerousListBean.class);
                        // Only a non-empty list replaces nodeBeanList. On null or empty, the
                        // earlier list and adapter stay and the no-data view is shown.
                        if(dangerousListBean.nodes!=null&&dangerousListBean.nodes.size()>0){
                            nodeBeanList = dangerousListBean.nodes;
                            MyAdapter adapter = new MyAdapter(context, nodeBeanList);
                            list_view.setAdapter(adapter);
                        }else{
                            loadNoData();
                        }
                    } else {
                        loadNonet();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private class MyAdapter extends BaseListAdapter<DangerousListBean.NodeBean> {
        private BitmapUtils bitmapUtils = null;

        public MyAdapter(Context context, List<DangerousListBean.NodeBean> list) {
            super(context, list);
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
        }

        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled through the ViewHolder, so every visibility and text below is set
            // in both branches.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_dangerous_setting, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                holder.tv_floor_name = (TextView) convertView.findViewById(R.id.tv_floor_name);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
                holder.iv_status_common = (ImageView) convertView.findViewById(R.id.iv_status_common);
                holder.cbv_have_data = (CircleBackView) convertView.findViewById(R.id.cbv_have_data);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            DangerousListBean.NodeBean item = list.get(position);
            if (!TextUtils.isEmpty(item.parent_remark_name)) {
                // Rows are numbered from 1, and a non-empty remark name wins over the node name.
                // For example, position 0 with remark "A" shows "1.A".
                holder.tv_name.setText((position + 1) + "." + item.parent_remark_name);
            } else {
                holder.tv_name.setText((position + 1) + "." + item.parent_node_name);
            }

            // Only danger_type "1" shows the status label.
            if ("1".equals(item.danger_type)) {
                holder.tv_status.setVisibility(View.VISIBLE);
            } else {
                holder.tv_status.setVisibility(View.GONE);
            }

            // Project names are joined with commas and no spaces, so A and B give "A,B". With no
            // projects the line is hidden.
            if(Util.isListNotNull(item.projects)){
                String project_name = "";
                for (int i = 0;i<item.projects.size();i++) {
                    if(i==0){
                        project_name +=item.projects.get(i).project_name;
                    }else{
                        project_name +=","+item.projects.get(i).project_name;
                    }
                }
                holder.tv_floor_name.setText(project_name);
                holder.tv_floor_name.setVisibility(View.VISIBLE);
            }else{
                 holder.tv_floor_name.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.remark_name)) {
                // String concatenation turns a null name into the text "null" instead of throwing.
                holder.tv_content.setText("" + item.remark_name);
            } else {
                holder.tv_content.setText("" + item.node_name);
            }

            // status sets the color of both title and content: "0" black, "1" green, "2" blue.
            if ("0".equals(item.status)) {
                holder.tv_name.setTextColor(getResources().getColor(R.color.black));
                holder.tv_content.setTextColor(getResources().getColor(R.color.black));
            } else if ("1".equals(item.status)) {//已审核
                holder.tv_name.setTextColor(Color.parseColor("#03be41"));
                holder.tv_content.setTextColor(Color.parseColor("#03be41"));
            } else if ("2".equals(item.status)) {//已归档
                holder.tv_name.setTextColor(Color.parseColor("#0b88d0"));
                holder.tv_content.setTextColor(Color.parseColor("#0b88d0"));
            }

            // Any node_status other than "0", including null, shows the same badge.
            if ("0".equals(item.node_status)) {
                holder.iv_status.setVisibility(View.GONE);
            } else {
                holder.iv_status.setVisibility(View.VISIBLE);
                holder.iv_status.setBackgroundResource(R.drawable.danger_code_old);
            }

            //公用标识
            if (!TextUtils.isEmpty(item.is_generality) && Util.parseInt(item.is_generality) > 0) {
                holder.iv_status_common.setVisibility(View.VISIBLE);
            } else {
                holder.iv_status_common.setVisibility(View.GONE);
            }

            //挂到工程部位数据标识
            if (item.is_mime_number > 0) {
                // Any count above zero shows the marker circle.
                holder.cbv_have_data.setVisibility(View.VISIBLE);
            } else {
                holder.cbv_have_data.setVisibility(View.GONE);
            }

            return convertView;
        }

        class ViewHolder {
            private ImageView iv_status;
            private ImageView iv_status_common;
            private CircleBackView cbv_have_data;
            private TextView tv_name, tv_status, tv_floor_name, tv_content;//那个楼层的数据
        }
    }
}
