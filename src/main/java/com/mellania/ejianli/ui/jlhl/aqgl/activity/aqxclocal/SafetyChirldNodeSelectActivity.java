package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.SccNodeNameEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择节点
 *
 */
public class SafetyChirldNodeSelectActivity extends BaseActivity {

    private ListView mListView;
    private List<SccNodeNameEntity.MsgBean.NodeListsBean> datas = new ArrayList<>();
    private Adapter mAdapter;
    /**
     * Selected names and ids are stored as comma-terminated strings in click order, such as
     * "12,15,". The names string follows the ids string in parallel.
     */
    private String mNodeNames = "";
    private String mNodeIds = "";
    private MyCallBack<SccNodeNameEntity> callBack;
    private RequestParams params = null;
    private AddRecodNet addRecodNet;
    /**
     * Used when the intent has no extras. If extras exist but lack the key, getString returns
     * null, and that null is sent as the parent id.
     */
    private String node_parent_id="0";//默认的父节点id为0

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_safety_chirld_node_select);
        setBaseTitle("节点");
        setRight1Text("确定");
        bindView();
        initData();
    }

    private void bindView() {
        mListView = (ListView) findViewById(R.id.lv_safety_node_select_aty);
        callBack = new MyCallBack<SccNodeNameEntity>() {
            @Override
            public void onMySucess(SccNodeNameEntity entity) {
                loadSuccess();
                List<SccNodeNameEntity.MsgBean.NodeListsBean> nodeLists = entity.getMsg().getNodeLists();
                if (datas != null || datas.size() != 0) {
                    // The whole list is replaced with the nodes from the latest response.
                    datas.clear();
                    datas.addAll(nodeLists);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onMyFail(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "网络异常");
                loadNoData();
            }
        };
        addRecodNet = new AddRecodNet(callBack);
    }

    private void initData() {

        mListView = (ListView) findViewById(R.id.lv_safety_node_select_aty);
        mAdapter = new Adapter();
        mListView.setAdapter(mAdapter);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            node_parent_id = bundle.getString("node_parent_id");
        }
        net(node_parent_id);
    }

    /**
     * At least one node must be selected. The result carries both comma-terminated strings,
     * trailing comma included.
     */
    @Override
    public void onRight1Click() {
        super.onRight1Click();

        if (TextUtils.isEmpty(mNodeIds)) {
            ToastUtils.shortgmsg(SafetyChirldNodeSelectActivity.this, "请选择节点");
        } else {
            Intent intent = new Intent();
            intent.putExtra("node_name", mNodeNames);
            intent.putExtra("node_id", mNodeIds);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Requests the child nodes of the given parent id.
     */
    private void net(String node_parent_id) {
        loadStart();
        params = new RequestParams();
        String token = SpUtils.getInstance(this).get("token", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("node_parent_id", node_parent_id);
        addRecodNet.request(params, ConstantUtils.getSccNodeName, HttpRequest.HttpMethod.GET);
    }

    private boolean isNodeSelected(int id) {
        return ("," + mNodeIds).contains("," + id + ",");
    }

    private static String removeItem(String list, String item) {
        return ("," + list).replace("," + item + ",", ",").substring(1);
    }

    class Adapter extends BaseAdapter {

        private LayoutInflater inflate;

        public Adapter() {
            inflate = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public SccNodeNameEntity.MsgBean.NodeListsBean getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is the node's safety_common_check_code_id.
            return datas.get(position).getSafety_common_check_code_id();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.item_safety_node_select, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SccNodeNameEntity.MsgBean.NodeListsBean item = getItem(position);
            holder.tv.setText(item.getNode_name().toString().trim());
            holder.chooseNde.setImageResource(isNodeSelected(item.getSafety_common_check_code_id()) ? R.drawable.check_true : R.drawable.check_false);
            holder.chooseNde.setVisibility(View.VISIBLE);

            // 点击切换节点的选中状态
            holder.chooseNde.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int safety_common_check_code_id = datas.get(position).getSafety_common_check_code_id();
                    String node_name = datas.get(position).getNode_name();
                    // Clicking toggles the node. Its id and a comma are appended if absent and
                    // removed if present. For example, "" becomes "12," and a second click on 12
                    // returns "".
                    if (TextUtils.isEmpty(mNodeIds) || !isNodeSelected(safety_common_check_code_id)) {
                        mNodeIds = mNodeIds + safety_common_check_code_id + ",";
                        mNodeNames = mNodeNames + node_name + ",";
                        holder.chooseNde.setImageResource(R.drawable.check_true);
                    } else {
                        if (isNodeSelected(safety_common_check_code_id)) {
                            mNodeIds = removeItem(mNodeIds, String.valueOf(safety_common_check_code_id));
                            mNodeNames = removeItem(mNodeNames, node_name);
                            holder.chooseNde.setImageResource(R.drawable.check_false);
                        }
                    }
                }
            });
            return convertView;

        }

        class ViewHolder {
            LinearLayout layout;
            TextView tv;
            ImageView chooseNde;
            ImageView cb_chose;


            public ViewHolder(View view) {
                layout = (LinearLayout) view.findViewById(R.id.ll_safety_node_select);
                tv = (TextView) view.findViewById(R.id.tv_item_safety_node_select);
                chooseNde = (ImageView) view.findViewById(R.id.img_choose_node);
                cb_chose = (ImageView) view.findViewById(R.id.cb_chose);
                // Only chooseNde shows the selection, so cb_chose is always hidden.
                cb_chose.setVisibility(View.GONE);

            }
        }
    }
}
