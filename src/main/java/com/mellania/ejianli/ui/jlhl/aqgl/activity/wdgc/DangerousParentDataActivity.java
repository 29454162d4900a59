package com.mellania.ejianli.ui.jlhl.aqgl.activity.wdgc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.DangerousDesignListBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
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
 * @中文描述:          安全管理      危大工程   按资料引用     父view
 */
public class DangerousParentDataActivity extends BaseActivity {

    private ListView list_view;
    /**
     * Starts empty so getCount works before any reply arrives. It is replaced by the server's
     * list, never merged with it.
     */
    private List<DangerousDesignListBean.DangerousDesignBean> designBeanList = new ArrayList<DangerousDesignListBean.DangerousDesignBean>();
    /**
     * Optional. It is sent as a filter and passed on to the child screen only when it is
     * non-empty.
     */
    private String dangerous_task_node_id;
    private String project_group_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_listview);
        fetchIntent();
        bindViews();
        setListener();
        setBaseTitle("按资料");
        getData();

    }

    /**
     * The group id comes from preferences. The task node id comes from the Intent and may be null.
     */
    private void fetchIntent() {
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        dangerous_task_node_id = getIntent().getStringExtra("dangerous_task_node_id");
    }

    private void bindViews() {
        list_view = (ListView) findViewById(R.id.lv_base_listview);
    }

    private void setListener() {
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context,DangerousChildDataActivity.class);
                // Position indexes designBeanList, which is the same list the current adapter
                // reads from.
                DangerousDesignListBean.DangerousDesignBean bean = designBeanList.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("dangerousDesignBean",bean);
                intent.putExtras(bundle);
                // The child receives the node id only when there is one, so an empty id looks the
                // same to it as no id.
                if (!StringUtil.isNullOrEmpty(dangerous_task_node_id)) {
                    intent.putExtra("dangerous_task_node_id",dangerous_task_node_id);
                }
                startActivity(intent);
            }
        });
    }



    private void getData() {
        loadStart();
        String token = SpUtils.getInstance(context).get("token", null);
        String getDangerousDesignItmesinterface = ConstantUtils.getDangerousDesignItmes;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // Without a node id the request is sent with no filter.
        if (!StringUtil.isNullOrEmpty(dangerous_task_node_id)) {
            params.addQueryStringParameter("dangerous_task_node_id",dangerous_task_node_id);
        }
        httpUtils.send(HttpRequest.HttpMethod.GET, getDangerousDesignItmesinterface, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        UtilLog.e("tag", msg.toString());
                        ToastUtils.shortgmsg(context, "获取数据失败");
                        loadNonet();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        UtilLog.e("tag", responseInfo.result.toString());
                        // The loading state is cleared before parsing. A JSONException is only
                        // printed and leaves that state shown.
                        loadSuccess();
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (errcode.equals("200")) {
                                DangerousDesignListBean designListBean = JsonUtils.ToGson(msg, DangerousDesignListBean.class);
                                if (designListBean.designs != null && designListBean.designs.size() > 0) {
                                    // The field is replaced before the new adapter is set, because
                                    // DataAdapter reads the field on every call.
                                    designBeanList = designListBean.designs;
                                    DataAdapter adapter = new DataAdapter();
                                    list_view.setAdapter(adapter);
                                } else {
                                    loadNoData();
                                }

                            } else {
                                // A reply that is not "200" shows the network-error state, and
                                // retry is done through onReloadClick.
                                loadNonet();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }
                });
    }

    static class ViewHolder {
        public TextView tv_name;
        public TextView tv_count;
    }

    public class DataAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return designBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return designBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every id is 0. Clicks use position, so they do not depend on the id.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_data_note_history, null);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_title_note_history);
                viewHolder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_name.setText(designBeanList.get(position).name);
            // The badge shows only when is_mime_number parses above zero. For example, "3" shows
            // "3" and "0" hides the badge. Recycled rows need the explicit GONE in the else
            // branch.
            if (Util.parseInt(designBeanList.get(position).is_mime_number) > 0) {
                viewHolder.tv_count.setText(designBeanList.get(position).is_mime_number);
                viewHolder.tv_count.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_count.setVisibility(View.GONE);
            }
            return convertView;
        }
    }


    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }
}
