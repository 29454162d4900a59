package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean.NodeACCBean;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.List;

/**
 * Lets the user drill down a node tree one level per request, starting from node "0". When a
 * level's nodes carry check lists, that list is returned to the caller as the result.
 */
public class SafetyAccNodeSelectActivity extends BaseActivity {

    private ListView listView;
    private AddRecodNet addRecodNet;
    private RequestParams params = null;
    private MyCallBack<NodeACCBean> callBack;
    private List<NodeACCBean.MsgBean.NodeListsBean> nodeListsBeanList;
    private List<NodeACCBean.MsgBean.NodeListsBean> nodeListsBeanListTemp;
    private List<NodeACCBean.MsgBean.NodeListsBean.CheckListsBean> datas;
    /**
     * Starts at "0" for the root request and is overwritten on each row click. It therefore holds
     * the id of the node whose children were returned, and it goes back with the result.
     */
    private String node_parent_id = "0";
    private String result_title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.safety_node_select_aty);
        setBaseTitle("节点");
        bindView();
        initData();
    }

    private void initData() {
        net(node_parent_id);
    }

    /**
     * Every call builds fresh params but reuses the same callback. Each response replaces the list
     * currently shown.
     */
    private void net(String node_parent_id) {
        loadStart();
        params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(this).get("token", null));
        params.addQueryStringParameter("node_id", node_parent_id);
        addRecodNet.request(params, ConstantUtils.getSafetyAccNodeName, HttpRequest.HttpMethod.GET);
    }

    private void bindView() {

        listView = (ListView) findViewById(R.id.lv_safety_node_select_aty);
        callBack = new MyCallBack<NodeACCBean>() {
            @Override
            public void onMySucess(NodeACCBean nodeACCBean) {
                loadSuccess();
                nodeListsBeanList = nodeACCBean.getMsg().getNodeLists();
                // On an empty level, the list view keeps whatever adapter it already had.
                if (nodeListsBeanList.isEmpty()) {
                    loadNoData();
                } else {
                    // leaf level reached: the nodes carry check lists, return them
                    if(nodeListsBeanList.get(0).getCheckLists().size()>0){
                        backData();
                    } else {
                        // The adapter and click handlers read this copy. nodeListsBeanList is
                        // reassigned on every response, including the one that ends the screen.
                        nodeListsBeanListTemp = nodeListsBeanList;
                        listView.setAdapter(new Adapter());
                    }
                }
            }

            @Override
            public void onMyFail(com.lidroid.xutils.exception.HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "网络异常");
                loadNoData();
            }
        };
        addRecodNet = new AddRecodNet(callBack);

    }

    private void backData(){
        Intent intent = new Intent();
        // The runtime list must implement Serializable or this cast throws ClassCastException.
        intent.putExtra("data", (Serializable) nodeListsBeanList);
        intent.putExtra("node_parent_id",node_parent_id);
        setResult(RESULT_OK, intent);
        finish();
    }

    class Adapter extends BaseAdapter {

        private LayoutInflater inflate;

        public Adapter() {
            inflate = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return nodeListsBeanListTemp.size();
        }

        @Override
        public NodeACCBean.MsgBean.NodeListsBean getItem(int position) {

            return nodeListsBeanListTemp.get(position);
        }

        @Override
        public long getItemId(int position) {

            return nodeListsBeanListTemp.get(position).getNode_id();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflate
                        .inflate(R.layout.item_safety_node_select, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final NodeACCBean.MsgBean.NodeListsBean item = getItem(position);
            holder.tv.setText(item.getNode_name().toString().trim());
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks the node up by position in the list the adapter was built from, not in
                    // the latest response.
                    node_parent_id = String.valueOf(nodeListsBeanListTemp.get(position).getNode_id());
                    net(node_parent_id);
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView tv;
            LinearLayout layout;
            CheckBox cb_chose;

            public ViewHolder(View view) {
                layout = (LinearLayout) view.findViewById(R.id.ll_safety_node_select);
                tv = (TextView) view.findViewById(R.id.tv_item_safety_node_select);
                cb_chose = view.findViewById(R.id.cb_chose);
                // Selection happens by clicking the row, so the checkbox from the shared item
                // layout is hidden.
                cb_chose.setVisibility(View.GONE);
            }
        }
    }


}
