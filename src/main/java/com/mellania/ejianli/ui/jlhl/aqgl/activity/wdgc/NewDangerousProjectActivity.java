package com.mellania.ejianli.ui.jlhl.aqgl.activity.wdgc;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.DangerousNodeListBean;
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

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 新增危大工程节点
 */
public class NewDangerousProjectActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_finish;
    private ExpandableListView expandable_list_view;
    /**
     * Replaced wholesale when data arrives. The adapter reads this field directly, so a new
     * adapter is set after each replacement.
     */
    private List<DangerousNodeListBean.DangerousNodeBean> dangerousNodeBeanList = new ArrayList<>();
    private NodeAdapter nodeAdapter;
    private String project_group_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_new_dangerous_project, R.id.rl_top, R.id.expandable_list_view);
        fetchIntent();
        bindViews();
        setListener();
        getData();
    }

    private void fetchIntent() {
        // The group always comes from stored preferences; no intent extra is read.
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        expandable_list_view = (ExpandableListView) findViewById(R.id.expandable_list_view);
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
        expandable_list_view.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The bean's isSelect is the source of truth and the icon only mirrors it, so
                // recycled rows get the right state back in getChildView. Returning true marks the
                // click as handled.
                ImageView iv_select = (ImageView) v.findViewById(R.id.iv_select);
                if (dangerousNodeBeanList.get(groupPosition).nodeSons.get(childPosition).isSelect) {
                    //当前是选中，需要清除选中状态
                    dangerousNodeBeanList.get(groupPosition).nodeSons.get(childPosition).isSelect = false;
                    iv_select.setSelected(false);
                } else {
                    dangerousNodeBeanList.get(groupPosition).nodeSons.get(childPosition).isSelect = true;
                    iv_select.setSelected(true);
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.tv_finish:
                submit();
                break;
        }
    }

    private void submit() {
        // Collects ids of selected children across all groups, in group order and then child
        // order.
        List<String> danger_node_item_ids = new ArrayList<>();
        for (int i = 0; i < dangerousNodeBeanList.size(); i++) {
            DangerousNodeListBean.DangerousNodeBean nodeBean = dangerousNodeBeanList.get(i);
            int childCount = nodeBean.nodeSons != null ? nodeBean.nodeSons.size() : 0;
            for (int j = 0; j < childCount; j++) {
                DangerousNodeListBean.DangerousNodeBean.DangerousNodeSonBean sonBean = nodeBean.nodeSons.get(j);
                if (sonBean.isSelect) {
                    danger_node_item_ids.add(nodeBean.nodeSons.get(j).danger_node_item_id);
                }
            }
        }
        // With nothing selected, a toast is shown and no request is sent.
        if (danger_node_item_ids.size() <= 0) {
            ToastUtils.shortgmsg(this, "请选择节点！");
            return;
        }
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        params.addHeader("Authorization", token);
        HttpUtils utils = new HttpUtils();
        // Read again from storage into a local that shadows the field; both use the same source.
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        Map<String, Object> params_map = new HashMap<String, Object>();
        params_map.put("project_group_id", project_group_id);
        // Sent as a single string, not a JSON array: List.toString turns ["12","15"] into "[12,
        // 15]".
        params_map.put("danger_node_item_ids", danger_node_item_ids.toString());
        try {
            params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(params_map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在提交");
        dialog.show();
        utils.send(HttpRequest.HttpMethod.POST, ConstantUtils.dangerousNodeAdd, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", "网络请求失败" + e + "--" + s);
                dialog.dismiss();
                ToastUtils.shortgmsg(context, "请求失败，请检查网络是否连接");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result);
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        ToastUtils.shortgmsg(context, "添加成功");
                        // RESULT_OK tells the caller that nodes were added. On a server error the
                        // screen stays open with the server message.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtils.shortgmsg(context, msg);
                    }
                } catch (Exception e) {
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

    private void getData() {
        loadStart();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        params.addHeader("Authorization", token);
        HttpUtils utils = new HttpUtils();
        // The group id is appended as a path segment, e.g. base + "/" + id. An empty id leaves a
        // trailing slash.
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getDangerousNodeItmes + "/" + project_group_id, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Set before parsing; the no-data and no-net states below override it.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", responseInfo.result.toString());
                    if (errcode.equals("200")) {
                        // On success, msg carries the JSON payload, which is parsed into the bean.
                        // An empty or null node list shows the no-data state and no adapter.
                        DangerousNodeListBean dangerousNodeListBean = JsonUtils.ToGson(msg, DangerousNodeListBean.class);
                        if (dangerousNodeListBean.nodes != null && dangerousNodeListBean.nodes.size() > 0) {
                            dangerousNodeBeanList = dangerousNodeListBean.nodes;
                            nodeAdapter = new NodeAdapter();
                            expandable_list_view.setAdapter(nodeAdapter);
                        } else {
                            loadNoData();
                        }
                    } else {
                        // Any code other than "200" shows the network error state, and
                        // onReloadClick retries.
                        loadNonet();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Groups are nodes and children are their nodeSons. A null nodeSons counts as no children.
     */
    private class NodeAdapter extends BaseExpandableListAdapter {
        @Override
        public int getGroupCount() {
            return dangerousNodeBeanList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            if (dangerousNodeBeanList.get(groupPosition).nodeSons != null) {
                return dangerousNodeBeanList.get(groupPosition).nodeSons.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getGroup(int groupPosition) {
            return dangerousNodeBeanList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            if (dangerousNodeBeanList.get(groupPosition).nodeSons != null) {
                return dangerousNodeBeanList.get(groupPosition).nodeSons.get(childPosition);
            } else {
                return null;
            }
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are all 0, which is consistent with hasStableIds returning false.
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_danger_parent, null);
                viewHolder.tv_parent_name = (TextView) convertView.findViewById(R.id.tv_parent_name);
                viewHolder.iv_expand = (ImageView) convertView.findViewById(R.id.iv_expand);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Groups are numbered from 1, e.g. position 0 with name "A" shows "1.A".
            viewHolder.tv_parent_name.setText((groupPosition + 1) + "." + dangerousNodeBeanList.get(groupPosition).node_name);
            if (isExpanded) {
                //关闭
                viewHolder.iv_expand.setBackgroundResource(R.drawable.danger_up);
            } else {
                //展开
                viewHolder.iv_expand.setBackgroundResource(R.drawable.danger_down);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_danger_son, null);
                viewHolder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
                viewHolder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
                viewHolder.tv_son_name = (TextView) convertView.findViewById(R.id.tv_son_name);
                viewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            DangerousNodeListBean.DangerousNodeBean.DangerousNodeSonBean sonBean = dangerousNodeBeanList.get(groupPosition).nodeSons.get(childPosition);
            viewHolder.tv_son_name.setText(sonBean.node_name);
            // Both branches set visibility and selection because convertView is reused between
            // children.
            if ("1".equals(sonBean.danger_type)) {
                //超标
                viewHolder.tv_status.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_status.setVisibility(View.GONE);
            }
            if (sonBean.isSelect) {
                viewHolder.iv_select.setSelected(true);
            } else {
                viewHolder.iv_select.setSelected(false);
            }
            // Only node_status "0" gets the new icon; any other value, including null, gets the
            // old one.
            if ("0".equals(sonBean.node_status)) {
                viewHolder.iv_status.setBackgroundResource(R.drawable.danger_code_new);
            } else {
                viewHolder.iv_status.setBackgroundResource(R.drawable.danger_code_old);
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Must be true or the child click listener never fires.
            return true;
        }

        class ViewHolder {
            public TextView tv_parent_name;
            public TextView tv_status;
            public ImageView iv_expand;
            public ImageView iv_select;
            public TextView tv_son_name;
            public ImageView iv_status;
        }
    }
}
