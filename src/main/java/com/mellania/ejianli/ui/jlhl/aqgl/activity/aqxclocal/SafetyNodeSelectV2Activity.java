package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal;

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
import com.mellania.ejianli.ui.jlhl.aqgl.entity.SccNodeNameV2Entity;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.AddRecodNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Multi-select version of the node walk. Each request names a list of parent ids. Rows with
 * muilti_choice 1 get a checkbox, and the title-bar button sends all checked ids as the next
 * parents. The first level whose first node is an end node goes back to the caller.
 */
public class SafetyNodeSelectV2Activity extends BaseActivity {

    private ListView listView;
    private MyCallBack<SccNodeNameV2Entity> callBack;
    private AddRecodNet addRecodNet;
    private RequestParams params = null;
    private List<SccNodeNameV2Entity.MsgBean.NodeListsBean> datas = new ArrayList<>();
    private String node_parent_id = "0";
    private String result_title = "";
    private int checkNum = 0;
    private String safety_common_check_id;
    boolean isAdd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.safety_node_select_aty);
        setBaseTitle("节点");
        setRight1Text("确定");
        safety_common_check_id = getIntent().getStringExtra("safety_common_check_id");
        isAdd = getIntent().getBooleanExtra("isAdd", false);
        bindView();
        initData();

    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // checkNum counts checked boxes in the current list. With zero, nothing is requested.
        if (checkNum == 0) {
            ToastUtils.shortgmsg(SafetyNodeSelectV2Activity.this, "请选择节点");
            return;
        }

        List<Object> list = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).checked) {
                list.add(datas.get(i).safety_common_check_node_id);
            }
        }
        // List.toString gives the bracketed form, e.g. ids 3 and 12 become "[3, 12]". This string
        // is sent as parentNodeIdList.
        node_parent_id = list.toString();
        net(node_parent_id);
    }

    private void initData() {
        net(node_parent_id);
    }

    private void net(String node_parent_id) {
        loadStart();
        params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(this).get("token", null));
        // At the root "0" the parameter is left out entirely.
        if (!node_parent_id.equals("0")) {
            params.addQueryStringParameter("parentNodeIdList", node_parent_id);
        }
        addRecodNet.request(params, ConstantUtils.getSccNodeNameV2, HttpRequest.HttpMethod.GET);
    }

    private void bindView() {
        listView = (ListView) findViewById(R.id.lv_safety_node_select_aty);

        callBack = new MyCallBack<SccNodeNameV2Entity>() {
            @Override
            public void onMySucess(SccNodeNameV2Entity info) {
                List<SccNodeNameV2Entity.MsgBean.NodeListsBean> node_lists = info.msg.nodeLists;
                // 合并各父节点下的子节点
                datas.clear();
                checkNum = 0;
                if (node_lists.size() == 1) {
                    datas = node_lists.get(0).nodeLists;
                } else {
                    for (int i = 0; i < node_lists.size(); i++) {
                        datas.addAll(node_lists.get(i).nodeLists);
                    }
                }

                //判断是否是末端节点。
                if (!datas.isEmpty() && datas.get(0).is_end == 1) {
                    datas = node_lists;
                    backData();
                    loadSuccess();
                }
                listView.setAdapter(new Adapter());
                loadSuccess();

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
        Intent intent = getIntent();
        intent.putExtra("data", (Serializable) datas);
        intent.putExtra("safety_common_check_id", safety_common_check_id);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    class Adapter extends BaseAdapter {
        private LayoutInflater inflate;
        private boolean setChecked = false;

        public Adapter() {
            this.inflate = LayoutInflater.from(SafetyNodeSelectV2Activity.this.context);
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public SccNodeNameV2Entity.MsgBean.NodeListsBean getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return datas.get(position).safety_common_check_node_id;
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

            // 多选节点显示复选框
            if (datas.get(position).muilti_choice == 1) {
                // 回显勾选状态时不触发计数
                setChecked = true;
                holder.cb_chose.setChecked(datas.get(position).checked);
                setChecked = false;
                holder.cb_chose.setVisibility(View.VISIBLE);
                holder.imageView6.setVisibility(View.GONE);
                holder.cb_chose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (setChecked) {
                            return;
                        }
                        // The checked state is stored on the data item so it survives row reuse.
                        // checkNum moves by one for each change the user makes.
                        datas.get(position).checked = isChecked;
                        if (isChecked) {
                            checkNum++;
                        } else {
                            checkNum--;
                        }
                    }

                });
            } else {
                holder.imageView6.setVisibility(View.VISIBLE);
                holder.cb_chose.setVisibility(View.GONE);
            }
            // 以下节点显示为已删除，不可使用
            String node = getItem(position).node_name.toString().trim();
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
                holder.tv.setText(getItem(position).node_name.toString().trim() + "(节点数据已删除)");
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.shortgmsg(context, "当前节点不可使用");
                    }
                });
                return convertView;
            }

            holder.tv.setText(getItem(position).node_name.toString().trim());
            // 结束节点不再进入下一级
            if (datas.get(position).is_end == 1) {
                // End rows never open a next level. A tap only shows a toast when in_use is not 1.
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getItem(position).in_use != 1) {
                            ToastUtils.shortgmsg(SafetyNodeSelectV2Activity.this.context, "当前节点不可使用");
                        }
                    }
                });
                return convertView;
            }
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (datas.get(position).is_end == 1) {
                        return;
                    }
                    if (result_title.isEmpty()) {
                        result_title = getItem(position).node_name.toString().trim();
                    } else {
                        result_title = result_title + ">" + getItem(position).node_name.toString().trim();
                    }
                    node_parent_id = String.valueOf(datas.get(position).safety_common_check_node_id);
                    int id = datas.get(position).safety_common_check_node_id;
                    int code_id = getItem(position).safety_common_check_node_id;
                    String code_id_str = String.valueOf(getItem(position).safety_common_check_node_id);
                    // Going down a level is refused while any box is checked, because the checked
                    // ids belong to this level.
                    if (checkNum > 0) {
                        ToastUtils.shortgmsg(SafetyNodeSelectV2Activity.this.activity, "当前页面已经有选择节点，不能跳转到下一节点");
                        return;
                    }

                    // A single parent is wrapped in the same bracketed form, e.g. 12 becomes
                    // "[12]".
                    node_parent_id = "[" + node_parent_id + "]";
                    net(node_parent_id);
                }
            });
            return convertView;
        }

        class ViewHolder {
            LinearLayout layout;
            TextView tv;
            ImageView chooseNde, imageView6;
            CheckBox cb_chose;

            public ViewHolder(View convertView) {

                layout = (LinearLayout) convertView.findViewById(R.id.ll_safety_node_select);
                tv = (TextView) convertView.findViewById(R.id.tv_item_safety_node_select);
                chooseNde = (ImageView) convertView.findViewById(R.id.img_choose_node);
                imageView6 = (ImageView) convertView.findViewById(R.id.imageView6);
                cb_chose = (CheckBox) convertView.findViewById(R.id.cb_chose);
            }
        }
    }
}
