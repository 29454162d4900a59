package com.mellania.ejianli.ui.processcheck;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.base.callback.CallBackTwoValue;
import com.mellania.ejianli.base.details.PagerModel;
import com.mellania.ejianli.bean.LabelItemListBean;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打卡标签子载页
 */
public class LabelItemActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Second-level picker for the items (or nodes) under one theme. It is started for a result and
     * returns the chosen item to the caller with RESULT_OK.
     */
    private ListView list_view;
    private String patrol_third_theme_id;
    private LabelItemListBean labelItemListBean;
    private String theme_name;
    private String node_type;
    private List<LabelItemListBean.LabelItemBean> itemBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_listview);
        // This must run before getData(), which sends patrol_third_theme_id and node_type and sets
        // theme_name as the title.
        fetchIntent();
        // This must run before setListener(), which calls list_view.
        bindViews();
        setListener();
        getData();
        setRight1ResouceId(R.drawable.new_add);
    }

    private void getData() {
        setBaseTitle(theme_name);
        // Both values are read again on every load, so a reload after adding a node sends the
        // current token and project group.
        String token = SpUtils.getInstance(context).get("token", null);
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        String url = ConstantUtils.getPatrolThirdNodeList;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("parent_id", patrol_third_theme_id);
        params.addQueryStringParameter("node_type", node_type);
        HttpUtils http = new HttpUtils();
        loadStart();
        http.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.e("tag", msg);
                ToastUtils.shortgmsg(context, "请求失败,请检查网络");
                loadNonet();
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("tag", responseInfo.result.toString());
                loadSuccess();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    // errcode is compared as a string. On success "msg" holds the JSON payload;
                    // otherwise it holds the text shown in the toast.
                    String errcode = object.getString("errcode");
                    String msg = object.getString("msg");
                    if (errcode.equals("200")) {
                        labelItemListBean = JsonUtils.ToGson(msg, LabelItemListBean.class);
                        // When node_type is "4", the server's list is in nodeList; for any other
                        // value it is in items. Both fill the same itemBeanList.
                        if ("4".equals(node_type)) {
                            if (labelItemListBean.nodeList != null && labelItemListBean.nodeList.size() > 0) {
                                itemBeanList = labelItemListBean.nodeList;
                                setData();
                            } else {
                                // When the list is null or empty, the adapter is not replaced, so
                                // itemBeanList keeps the last non-empty list.
                                loadNoData();
                            }
                        } else {
                            if (labelItemListBean.items != null && labelItemListBean.items.size() > 0) {
                                itemBeanList = labelItemListBean.items;
                                setData();
                            } else {
                                loadNoData();
                            }
                        }
                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, "请求失败" + msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // 添加自定义节点
        Util.showBaseSelectEditDialog(context, "添加自定义节点", "请输入自定义节点名称", "取消", "确定", true, new CallBackTwoValue<String>() {

            @Override
            public void backValue(String content, boolean isCustome) {
                // 请求添加自定义节点接口
                HttpHandler reqAddCustomer = PagerModel.addPatrolThirdCustomerNode(context, patrol_third_theme_id,
                        node_type, "1", content, new OnRequestListener<String>() {

                            @Override
                            public void onSuccess(String data) {
                                com.mellania.utils.ToastUtils.show("添加成功");
                                getData();
                            }

                            @Override
                            public void onError(String msg) {
                            }

                            @Override
                            public void onTimeOut(String msg) {
                            }
                        });
                addXUtilThread(reqAddCustomer);
            }
        }, 0);
    }

    private void setData() {
        // A new adapter is built on every load. It reads the itemBeanList field directly, so that
        // field must be assigned before this call.
        PatrolItemAdapter adapter = new PatrolItemAdapter();
        list_view.setAdapter(adapter);
    }

    static class ViewHolder {
        private TextView tv_name;
        private TextView tv_hint;
    }

    /**
     * The adapter only reads itemBeanList and never copies it. Replacing the field needs a new
     * adapter or notifyDataSetChanged().
     */
    class PatrolItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return itemBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return itemBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.base_item_tv, null);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_base_item_tv);
                holder.tv_hint = (TextView) convertView.findViewById(R.id.tv_hint);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_name.setText(itemBeanList.get(position).item_name);
            // Views are recycled, so GONE must be set explicitly. Otherwise a reused row would
            // keep the custom hint from another row.
            if ("1".equals(itemBeanList.get(position).is_custome)) {
                holder.tv_hint.setVisibility(View.VISIBLE);
            } else {
                holder.tv_hint.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reusing the launching intent sends its original extras back along with the chosen item,
        // e.g. patrol_third_theme_id, theme_name and node_type.
        Intent intent = getIntent();
        intent.putExtra("item_name", itemBeanList.get(position).item_name);
        intent.putExtra("patrol_third_item_id", itemBeanList.get(position).patrol_third_item_id);
        intent.putExtra("is_custome", itemBeanList.get(position).is_custome);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void bindViews() {
        list_view = (ListView) findViewById(R.id.lv_base_listview);
    }

    private void fetchIntent() {
        patrol_third_theme_id = getIntent().getStringExtra("patrol_third_theme_id");
        theme_name = getIntent().getStringExtra("theme_name");
        node_type = getIntent().getStringExtra("node_type");
    }

    private void setListener() {
        list_view.setOnItemClickListener(this);
    }
}
