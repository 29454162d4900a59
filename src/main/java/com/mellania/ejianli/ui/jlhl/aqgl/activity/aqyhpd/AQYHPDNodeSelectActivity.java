package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.bean.AQYHPDNodesEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Node picker for a safety check. Each row is a node with a checkbox. The full list, checked flags
 * included, goes back to the caller directly, or through AQYHPDContentActivity when type is 1.
 */
public class AQYHPDNodeSelectActivity extends BaseActivity {

    private List<AQYHPDNodesEntity.MsgBean.NodesBean> datas = new ArrayList<>();
    private ListView listView;
    private RequestParams params = null;
    private AddRecodNet addRecodNet;
    private MyCallBack<AQYHPDNodesEntity> callBack;
    private String node_parent_id = "0";//节点父id
    private String result_title = "";
    private int checkNum = 0;
    private String safety_common_check_id;
    boolean isAdd = false;
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.safety_node_select_aty);
        setBaseTitle("节点");
        setRight1Text("确定");
        safety_common_check_id = getIntent().getStringExtra("safety_common_check_id");
        isAdd = getIntent().getBooleanExtra("isAdd",false);
        type = getIntent().getIntExtra("type",0);
        // A non-empty list from the caller is shown as it is, and no request is made.
        datas = (List<AQYHPDNodesEntity.MsgBean.NodesBean>) getIntent().getSerializableExtra("datas");

        bindView();
        initData();

    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        backData();
    }

    private void initData() {
        if (Util.isListNotNull(datas)) {
            listView.setAdapter(new Adapter());
        } else {
            // Replaces a null or empty extra so the success callback can call clear() on it.
            datas = new ArrayList<>();
            net();
        }
    }

    private void net() {
        loadStart();
        params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(this).get("token", null));
        params.addQueryStringParameter("projectGroupId", SpUtils.getInstance(this).get("project_group_id", null));
        addXUtilThread(addRecodNet.request(params, ConstantUtils.getNodeItem, HttpRequest.HttpMethod.GET));
    }

    private void bindView() {
        listView = (ListView) findViewById(R.id.lv_safety_node_select_aty);
        callBack = new MyCallBack<AQYHPDNodesEntity>() {
            @Override
            public void onMySucess(AQYHPDNodesEntity result) {
                loadSuccess();
                List<AQYHPDNodesEntity.MsgBean.NodesBean> nodes = result.msg.nodes;
                if (Util.isListNotNull(nodes)) {
                    datas.clear();
                    datas = nodes;
                    if (datas.size()>0) {
                        // Only freshly loaded nodes get the first one preset as checked. Row 0's
                        // checkbox is also disabled, so the user cannot uncheck it.
                        datas.get(0).checked = true;
                    }
                    listView.setAdapter(new Adapter());
                }
            }

            @Override
            public void onMyFail(HttpException e, String msg) {
                ToastUtils.shortgmsg(context, "网络异常");
                loadNoData();
            }
        };

        addRecodNet = new AddRecodNet(callBack);
    }

    /**
     * The direct path returns the list under key "data". The path through request 123 returns it
     * under "datas", so callers must read the key that matches the type they passed.
     */
    private void backData() {
        if (type == 1){
            Intent intent = new Intent(activity,AQYHPDContentActivity.class);
            intent.putExtra("data",(Serializable)datas);
            startActivityForResult(intent,123);
        }else {
            Intent intent = getIntent();
            intent.putExtra("data",(Serializable)datas);
            AQYHPDNodeSelectActivity.this.setResult(RESULT_OK,intent);
            AQYHPDNodeSelectActivity.this.finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the content screen, or any other request code, leaves this screen open with
        // its list unchanged.
        if (requestCode == 123 && resultCode == RESULT_OK){
            datas = (List<AQYHPDNodesEntity.MsgBean.NodesBean>) data.getSerializableExtra("datas");
            Intent intent = getIntent();
            intent.putExtra("datas",(Serializable)datas);
            AQYHPDNodeSelectActivity.this.setResult(RESULT_OK,intent);
            AQYHPDNodeSelectActivity.this.finish();
        }
    }

    class Adapter extends BaseAdapter {
        private LayoutInflater inflate = LayoutInflater.from(context);
        private boolean setChecked = false;

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public AQYHPDNodesEntity.MsgBean.NodesBean getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // dangerNodeItemId must parse as a long, or this throws NumberFormatException.
            return Long.parseLong(datas.get(position).dangerNodeItemId);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.item_safety_node_select_yhpd, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (position == 0){
                holder.cb_chose.setEnabled(false);
            }else {
                holder.cb_chose.setEnabled(true);
            }
            holder.tv.setText(datas.get(position).name);

            // A recycled row still carries the listener bound for its previous position. Without
            // this flag, setChecked would write this row's state into that other node.
            setChecked = true;
            holder.cb_chose.setChecked(datas.get(position).checked);
            setChecked = false;

            holder.cb_chose.setVisibility(View.VISIBLE);
            holder.imageView6.setVisibility(View.GONE);

            // Rebound on every getView so the listener's position always matches the current row.
            holder.cb_chose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (setChecked) {
                        return;
                    }
                    datas.get(position).checked = isChecked;
                }
            });

            return convertView;
        }

        class ViewHolder {
            LinearLayout layout;
            TextView tv;
            ImageView chooseNde;
            ImageView imageView6;
            CheckBox cb_chose;

            public ViewHolder(View holderView) {
                layout = (LinearLayout) holderView.findViewById(R.id.ll_safety_node_select);
                tv = (TextView) holderView.findViewById(R.id.tv_item_safety_node_select);
                chooseNde = (ImageView) holderView.findViewById(R.id.img_choose_node);
                imageView6 = (ImageView) holderView.findViewById(R.id.imageView6);
                cb_chose = (CheckBox) holderView.findViewById(R.id.cb_chose);
            }
        }
    }

}
