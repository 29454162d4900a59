package com.mellania.ejianli.ui.contract.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.contract.ContractsDetailMainActivity;
import com.mellania.ejianli.ui.contract.entity.HtReceivedListEntity;
import com.mellania.ejianli.ui.contract.net.ContractNet;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**合同接收列表
 */
public class ReceiptContractListActivity extends BaseActivity implements XListView.IXListViewListener{

    private XListView xlv;
    View empty_view;
    private Adapter adapter;
    private RadioGroup rg;
    private RadioButton rb1, rb2, rb3, rbTem;
    private String project_group_id;
    private int pageIndex = 1;
    private int pageSize = 15;
    /**
     * 1 means refresh and 2 means load-more; the response handler uses it to stop the matching
     * XListView animation. 0 means a reload, where neither is stopped on success.
     */
    private int net_state = 0;

    List<HtReceivedListEntity.MsgBean.ContractListsBean> datas = new ArrayList<>();


    //升序sort_regular1   降序 2
    private String sort_key = "1", sort_regular = "2";
    /**
     * Set in onCheckedChanged, which runs before the button's onClick during the same click. That
     * onClick then only clears the flag instead of also flipping the sort direction.
     */
    private boolean setKey = false;//判断跟新排序数据的开关 true 为以更新。false为未更新


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.contracts_activity);
        setBaseTitle("接收合同");
        xlv = (XListView) findViewById(R.id.xlv);
        empty_view = findViewById(R.id.view);
        rg = (RadioGroup) findViewById(R.id.rg);
        rb1 = (RadioButton) findViewById(R.id.rb1);
        rb2 = (RadioButton) findViewById(R.id.rb2);
        rb3 = (RadioButton) findViewById(R.id.rb3);
        // rbTem is the button that gets the direction arrow. It starts at rb1 to match sort_key
        // "1".
        rbTem = rb1;
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);


        bindlistener();
        net();
    }

    private void bindlistener() {
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Choosing a new column keeps the current direction; only a repeat click on the
                // checked button flips it.
                setKey = true;
                switch (checkedId) {
                    case R.id.rb1:
                        sort_key = "1";
                        rbTem = rb1;
                        break;
                    case R.id.rb2:
                        sort_key = "2";
                        rbTem = rb2;
                        break;
                    case R.id.rb3:
                        rbTem = rb3;
                        sort_key = "3";
                        break;
                }
                setInconSortData();
            }
        });
        rb1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A RadioButton that is already checked does not re-fire onCheckedChanged. So
                // reaching here with setKey false means a repeat click, which toggles the
                // direction, for example "2" to "1", and shows the up arrow.
                if (!setKey) {
                    sort_regular = sort_regular.equals("2") ? "1" : "2";
                    setInconSortData();
                } else {
                    setKey = false;
                }
            }
        });
        rb2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!setKey) {
                    sort_regular = sort_regular.equals("2") ? "1" : "2";

                    setInconSortData();
                } else {
                    setKey = false;
                }
            }
        });
        rb3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!setKey) {
                    sort_regular = sort_regular.equals("2") ? "1" : "2";
                    setInconSortData();
                } else {
                    setKey = false;
                }
            }
        });
        xlv.setXListViewListener(this);

    }

    private void setInconSortData() {
        // Any sort change restarts from page 1 as a refresh, so showDatas replaces the list
        // instead of appending to it.
        pageIndex = 1;
        net_state = 1;
        int resId = sort_regular.equals("2") ? R.drawable.icon_down_select
                : R.drawable.icon_up_select;
        rbTem.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
        net();
    }

    /**
     * 请求网络
     */
    private void net() {
        loadStart();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        params.addQueryStringParameter("sort_key", sort_key);
        params.addQueryStringParameter("sort_regular", sort_regular);

        ContractNet.INSTANCE.getHtReceivedList(params, new MyCallBack<HtReceivedListEntity>() {
            @Override
            public void onMySucess(HtReceivedListEntity model) {
                loadSuccess();
                if (net_state == 1) {
                    xlv.stopRefresh();
                } else if (net_state == 2) {
                    xlv.stopLoadMore();
                }
                // Load-more stays enabled until the server reports the last page, for example
                // curPage 3 of totalPage 3.
                if (model.msg.curPage == model.msg.totalPage) {

                    xlv.setPullLoadEnable(false);
                } else {
                    xlv.setPullLoadEnable(true);
                }

                // With no records the list data is not touched. Only the empty view and no-data
                // state are shown.
                if (model.msg.totalRecorder > 0) {
                    // 有数据
                    empty_view.setVisibility(View.GONE);
                    showDatas(model.msg.contractLists);

                } else {
                    // 没数据
                    empty_view.setVisibility(View.VISIBLE);
                    loadNoData();
                    xlv.setPullLoadEnable(false);

                }
            }

            @Override
            public void onMyFail(HttpException e, String s) {
                // For net_state 0 (reload) this takes the else branch and calls stopLoadMore.
                if (net_state == 1) {
                    xlv.stopRefresh();
                } else {
                    xlv.stopLoadMore();
                }
                // A null exception carries a server message, which is shown in the no-data view.
                // Otherwise it is a network error: a toast is shown and the no-net view.
                if(e==null){
                    loadNoData();
                    baseLayout.tv_load_no_data.setText(s);
                }else {
                    ToastUtils.shortgmsg(context,s);
                    loadNonet();
                }
            }
        },context);
    }

    private void showDatas(List<HtReceivedListEntity.MsgBean.ContractListsBean> list) {
        // Page 1 replaces the list and later pages append. With pageSize 15, page 2 adds items 16
        // to 30.
        if (pageIndex == 1) {
            datas.clear();
        }
        datas.addAll(list);
        if (adapter == null) {
            adapter = new Adapter();
            xlv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }


    }

    @Override
    public void onRefresh() {
        net_state = 1;
        pageIndex = 1;
        net();
    }

    @Override
    public void onLoadMore() {
        net_state = 2;
        // The page is advanced before the request is sent, so the response for page N is appended
        // after pages 1 to N-1.
        pageIndex++;
        net();
    }


    @Override
    public void onReloadClick() {
        super.onReloadClick();
        pageIndex = 1;
        net_state = 0;
        // Clears before requesting, so a failed reload leaves the adapter empty.
        datas.clear();
        net();
    }

    class Adapter extends MyBaseAdapter {


        @Override
        public int getNum() {
            return datas.size();
        }

        @Override
        public View getContenView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_contracts_activity, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_id.setText("编号："+datas.get(position).contract_number);
            holder.tv_name.setText(datas.get(position).contract_name);
            holder.tv_state.setText(datas.get(position).item_name);
            // If isHideData is true, confirm_time is shown as it is; otherwise it is formatted as
            // a date with ZI_YMD.
            if (StringUtil.isHideData(datas.get(position).confirm_time)) {
                holder.tv_time.setText("签订合同时间：" + datas.get(position).confirm_time);
            } else {
                holder.tv_time.setText("签订合同时间：" +
                        TimeTools.parseTime(String.valueOf(datas.get(position).confirm_time), TimeTools.ZI_YMD));
            }

            // The listener is reattached on every bind, because recycled rows would otherwise open
            // the contract at their old position.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
					// contract_id arrives as a string; parseInt throws if it is not a whole
					// number.
					int contract_id = Integer.parseInt(datas.get(position).contract_id);//合同ID
                    int base_info_id = datas.get(position).base_info_id;
                    Intent intent = new Intent(context, ContractsDetailMainActivity.class);
                    intent.putExtra("contract_id", contract_id);//合同ID
                    intent.putExtra("base_info_id", base_info_id);
                    intent.putExtra("type_from", 1);//接收合同需要得数据
                    startActivityForResult(intent, 1);
                }
            });

            return convertView;
        }

        class ViewHolder {
            private TextView tv_name, tv_state, tv_time,
                    tv_id;

            public ViewHolder(View v) {
                tv_name = (TextView) v.findViewById(R.id.tv_name);
                tv_state = (TextView) v.findViewById(R.id.tv_state);
                tv_time = (TextView) v.findViewById(R.id.tv_time);
                tv_id = (TextView) v.findViewById(R.id.tv_id);

            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the detail screen reloads page 1, whatever the resultCode.
        if (requestCode == 1) {
            onRefresh();
        }
    }

}
