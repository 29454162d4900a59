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

import java.io.Serializable;
import java.util.List;

/**
 * Walks the node tree one level at a time, starting from parent id "0". In plain mode it finishes
 * when a level of end nodes arrives and returns that level. In choose mode it finishes from the
 * title-bar button and returns the ticked ids and names.
 */
public class SafetyNodeSelectActivity extends BaseActivity {

    private ListView listView;
    private MyCallBack<SccNodeNameEntity> callBack;
    private AddRecodNet addRecodNet;
    private RequestParams params = null;
    private List<SccNodeNameEntity.MsgBean.NodeListsBean> datas;
    private String node_parent_id = "0";
    private String result_title = "";
    private boolean mIsChooseNode;
    private String mNodeNames = "";
    private String mNodeIds = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.safety_node_select_aty);
        setBaseTitle("节点");
        setRight1Text("确定");
        bindView();
        initData();

    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // mNodeIds is a comma-terminated id list, e.g. "3,12,". mNodeNames holds the matching
        // names in the same order. Both are returned as-is, trailing comma included.
        if (TextUtils.isEmpty(mNodeIds)) {
            ToastUtils.shortgmsg(SafetyNodeSelectActivity.this, "请选择节点");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("node_name", mNodeNames);
        intent.putExtra("node_id", mNodeIds);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initData() {
        net(node_parent_id);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // net() is started before this flag is read. The success callback depends on the flag
            // being set by the time the response arrives.
            mIsChooseNode = extras.getBoolean("chooseNode", false);

        }
    }

    private void net(String node_parent_id) {
        loadStart();
        params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(this).get("token", null));
        params.addQueryStringParameter("node_parent_id", node_parent_id);
        addRecodNet.request(params, ConstantUtils.getSccNodeName, HttpRequest.HttpMethod.GET);
    }

    private void bindView() {
        listView = (ListView) findViewById(R.id.lv_safety_node_select_aty);

        callBack = new MyCallBack<SccNodeNameEntity>() {
            @Override
            public void onMySucess(SccNodeNameEntity info) {
                List<SccNodeNameEntity.MsgBean.NodeListsBean> node_lists = info.getMsg().getNodeLists();
                // 选择节点模式下，结束节点不作为列表数据
                if (mIsChooseNode) {
                    // 结果不是结束节点时才更新列表数据
                    if (node_lists.get(0).getIs_end() != 1) {
                        datas = info.getMsg().getNodeLists();
                    }
                } else {
                    datas = info.getMsg().getNodeLists();
                }

                //判断是否是末端节点。
                if (datas.get(0).getIs_end() == 1) {
                    if (!mIsChooseNode) {
                        backData();
                        loadSuccess();
                    }
                } else {
                    listView.setAdapter(new Adapter());
                    loadSuccess();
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

    private void backData() {
        // 返回节点数据
        Intent intent = new Intent();
        // datas is returned with result_title as the breadcrumb and node_parent_id as the parent
        // of the returned level.
        intent.putExtra("data", (Serializable) datas);
        intent.putExtra("result_title", result_title);
        intent.putExtra("node_parent_id", node_parent_id);
        setResult(RESULT_OK, intent);
        finish();
    }

    class Adapter extends BaseAdapter {
        private LayoutInflater inflate;

        public Adapter() {
            this.inflate = LayoutInflater.from(SafetyNodeSelectActivity.this.context);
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

            // 选择节点模式下显示勾选图标
            if (mIsChooseNode) {
                // The icon is set from the current selection, so a reused row shows its own state.
                String rowToken = "," + datas.get(position).getSafety_common_check_code_id() + ",";
                holder.chooseNde.setImageResource(("," + mNodeIds).contains(rowToken)
                        ? R.drawable.check_true : R.drawable.check_false);
                holder.chooseNde.setVisibility(View.VISIBLE);
                final ViewHolder finalHolder5 = holder;
                holder.chooseNde.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int safety_common_check_code_id = datas.get(position).getSafety_common_check_code_id();
                        String node_name = datas.get(position).getNode_name();
                        // 按完整的 id 匹配，避免 "1," 误匹配 "11,"
                        String idToken = "," + safety_common_check_code_id + ",";
                        // Prefixing a comma puts every stored id between two commas, so only whole
                        // ids match. For example, "11,2," becomes ",11,2,", which contains ",2,"
                        // but not ",1,".
                        if (TextUtils.isEmpty(mNodeIds) || !("," + mNodeIds).contains(idToken)) {
                            mNodeIds = mNodeIds + (safety_common_check_code_id + ",");
                            mNodeNames = mNodeNames + (node_name + ",");
                            finalHolder5.chooseNde.setImageResource(R.drawable.check_true);
                            return;
                        }
                        if (("," + mNodeIds).contains(idToken)) {
                            // Removal uses the same comma-wrapped form and then strips the added
                            // leading comma. For example, ",3,12," minus id 12 becomes ",3," and
                            // then "3,". Names are removed by their text, not by position.
                            mNodeIds = ("," + mNodeIds).replace(idToken, ",").substring(1);
                            mNodeNames = ("," + mNodeNames).replace("," + node_name + ",", ",").substring(1);
                            finalHolder5.chooseNde.setImageResource(R.drawable.check_false);
                        }
                    }
                });
            }
            // 以下节点显示为已删除，不可使用
            String node = getItem(position).getNode_name().toString().trim();
            // The four names are matched after trimming. In choose mode the tick listener set
            // above is cleared for such rows.
            int num = -1;
            switch (node) {
                case "电工巡检维修记录":
                    num = 0;
                    break;
                case "塔式起重机月检记录":
                    num = 1;
                    break;
                case "施工升降机月检记录":
                    num = 2;
                    break;
                case "高处作业吊篮日检记录":
                    num = 3;
                    break;
            }
            if (num == 0 || num == 1 || num == 2 || num == 3) {
                holder.tv.setText(getItem(position).getNode_name().toString().trim() + "(节点数据已删除)");
                holder.chooseNde.setOnClickListener(null);
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.shortgmsg(context, "当前节点不可使用");
                    }
                });
                return convertView;
            }

            holder.tv.setText(getItem(position).getNode_name().toString().trim());
            // 结束节点不再进入下一级
            if (datas.get(position).getIs_end() == 1) {
                // End rows never open a next level. A tap only shows a toast, and only when in_use
                // is not 1.
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getItem(position).getIn_use() != 1) {
                            ToastUtils.shortgmsg(SafetyNodeSelectActivity.this.context, "当前节点不可使用");
                        }
                    }
                });
                return convertView;
            }
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (datas.get(position).getIs_end() == 1) {
                        return;
                    }
                    // Descending drops all ticks, so ids from different levels are never returned
                    // together.
                    mNodeIds = "";
                    mNodeNames = "";
                    // result_title grows as a ">"-joined path, e.g. "A" then "A>B". Nothing here
                    // shortens it.
                    if (result_title.isEmpty()) {
                        result_title = getItem(position).getNode_name().toString().trim();
                    } else {
                        result_title = result_title + ">" + getItem(position).getNode_name().toString().trim();
                    }
                    node_parent_id = String.valueOf(datas.get(position).getSafety_common_check_code_id());
                    int id = datas.get(position).getSafety_common_check_code_id();
                    int code_id = getItem(position).getSafety_common_check_code_id();
                    String code_id_str = String.valueOf(getItem(position).getSafety_common_check_code_id());

                    net(node_parent_id);
                }
            });
            return convertView;
        }

        class ViewHolder {
            LinearLayout layout;
            TextView tv;
            ImageView chooseNde;

            public ViewHolder(View convertView) {

                layout = (LinearLayout) convertView.findViewById(R.id.ll_safety_node_select);
                tv = (TextView) convertView.findViewById(R.id.tv_item_safety_node_select);
                chooseNde = (ImageView) convertView.findViewById(R.id.img_choose_node);
            }
        }
    }
}
