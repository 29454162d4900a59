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
import com.prironor.photopicker.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 节点的选择
 */
public class SafetyParentNodeSelectActivity extends BaseActivity {
    private ListView mListView;
    private Adapter mAdapter;

    private List<SccNodeNameEntity.MsgBean.NodeListsBean> datas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_safety_parent_node_select);
        setBaseTitle("节点");
        setRight1Text("确定");
        // bindView must run before initData, because net() uses the AddRecodNet created there and
        // the callback notifies the adapter.
        bindView();
        initData();
    }

    private MyCallBack<SccNodeNameEntity> callBack;

    private void bindView() {
        mListView = (ListView) findViewById(R.id.lv_safety_node_select_aty);
        callBack = new MyCallBack<SccNodeNameEntity>() {
            @Override
            public void onMySucess(SccNodeNameEntity obj) {
                loadSuccess();
                // The fetched list replaces whatever was shown before rather than adding to it.
                List<SccNodeNameEntity.MsgBean.NodeListsBean> list = obj.getMsg().getNodeLists();
                if (datas != null || datas.size() != 0) {
                    datas.clear();
                    datas.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onMyFail(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "网络异常");
                loadNoData();
            }
        };
        addRecodNet = new AddRecodNet(callBack);
    }

    private void initData() {
        mAdapter = new Adapter();
        mListView.setAdapter(mAdapter);
        net(node_parent_id);
    }

    /**
     * Each entry is written with a trailing comma, e.g. "12,5,". Names and ids are appended and
     * removed together so their positions stay aligned.
     */
    private String mNodeNames = "", mNodeIds = "";

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // With nothing ticked, the screen stays open and no result is set.
        if (TextUtils.isEmpty(mNodeIds)) {
            ToastUtils.shortgmsg(SafetyParentNodeSelectActivity.this, "请选择节点");
        } else {
            Intent intent = new Intent();
            intent.putExtra("node_name", mNodeNames);
            intent.putExtra("node_id", mNodeIds);
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    /**
     * This is the parent id for the first request. Child screens receive a row's id as their
     * parent instead.
     */
    private String node_parent_id = "0";

    private RequestParams params = null;
    private AddRecodNet addRecodNet;


    private void net(String node_parent_id) {
        loadStart();
        params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(this).get("token", null));
        params.addQueryStringParameter("node_parent_id", node_parent_id);
        addRecodNet.request(params, ConstantUtils.getSccNodeName, HttpRequest.HttpMethod.GET);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen's result is passed straight up as this screen's result, and this screen
        // finishes. Anything ticked here is not included in that result.
        if (resultCode == RESULT_OK && data != null) {
            Intent intent = new Intent();
            intent.putExtra("node_name", data.getStringExtra("node_name"));
            intent.putExtra("node_id", data.getStringExtra("node_id"));
            setResult(RESULT_OK, intent);
            LogUtils.d("nnnnnnnnnn", data.getStringExtra("node_name"));
            finish();
        }
    }

    class Adapter extends BaseAdapter {

        private LayoutInflater inflate = LayoutInflater.from(context);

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
            // The node's check code id doubles as the adapter's item id.
            return datas.get(position).getSafety_common_check_code_id();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.item_safety_node_select, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final int rowId = getItem(position).getSafety_common_check_code_id();
            holder.chooseNde.setImageResource(("," + mNodeIds).contains("," + rowId + ",") ? R.drawable.check_true : R.drawable.check_false);
            holder.chooseNde.setVisibility(View.VISIBLE);
            holder.tv.setText(getItem(position).getNode_name().toString().trim());
            final ViewHolder finalHolder = holder;
            holder.chooseNde.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position_id = datas.get(position).getSafety_common_check_code_id();
                    final String position_name = datas.get(position).getNode_name();

                    // Leading comma so that whole entries are matched, not suffixes of other ids
                    if (TextUtils.isEmpty(mNodeIds) || !("," + mNodeIds).contains("," + position_id + ",")) {
                        // The id is stored with a trailing comma, so the value returned keeps that
                        // comma, e.g. "12,".
                        mNodeIds = mNodeIds + position_id + ",";
                        mNodeNames = mNodeNames + position_name + ",";
                        finalHolder.chooseNde.setImageResource(R.drawable.check_true);
                    } else {
                        if (("," + mNodeIds).contains("," + position_id + ",")) {
                            // Prefixing a comma lets the first entry be matched too. For example,
                            // removing 12 from "12,5," gives ",12,5," then ",5," then "5,".
                            mNodeIds = ("," + mNodeIds).replace("," + position_id + ",", ",").substring(1);
                            mNodeNames = ("," + mNodeNames).replace("," + position_name + ",", ",").substring(1);
                            finalHolder.chooseNde.setImageResource(R.drawable.check_false);
                        }
                    }
                }
            });

            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only rows with is_end 0 open a child level. Other rows react only to their
                    // tick box.
                    if (datas.get(position).getIs_end() == 0) {
                        Intent intent = new Intent(SafetyParentNodeSelectActivity.this, SafetyChirldNodeSelectActivity.class);
                        intent.putExtra("node_parent_id", datas.get(position).getSafety_common_check_code_id() + "");
                        startActivityForResult(intent, 0);
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            LinearLayout layout;
            TextView tv;
            ImageView chooseNde;

            public ViewHolder(View view) {
                layout = (LinearLayout) view.findViewById(R.id.ll_safety_node_select);
                tv = (TextView) view.findViewById(R.id.tv_item_safety_node_select);
                chooseNde = (ImageView) view.findViewById(R.id.img_choose_node);
            }
        }
    }
}
