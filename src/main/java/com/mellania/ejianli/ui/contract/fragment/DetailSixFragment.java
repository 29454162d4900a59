package com.mellania.ejianli.ui.contract.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.contract.ContractsDetailMainActivity;
import com.mellania.ejianli.ui.contract.activity.childfragment.DetailChildFragmentSixActivity;
import com.mellania.ejianli.ui.contract.entity.HtApproveListByContractEntity;
import com.mellania.ejianli.ui.contract.entity.SearchBaseBean;
import com.mellania.ejianli.ui.contract.net.ContractNet;
import com.mellania.ejianli.ui.contract.view.PopPaySetView;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Payment-record list for one contract. Rows come in pages of pageSize and are appended to datas.
 * After a search result arrives, every later request keeps the search filters.
 */
public class DetailSixFragment extends BaseFragment {
    private View view;
    private XListView xlv;
    private Adapter adapter;
    private TextView tv_money;
    private Button bt_pay_set;
    private int net_state = 0;
    private int pageIndex = 1;
    private int pageSize = 15;
    private SearchBaseBean baseBean;
    PopPaySetView mPopPaySetView;
    List<HtApproveListByContractEntity.MsgBean.ApproveListsBean> datas = new ArrayList<>();
    private int contract_id;
    private boolean isSearch = false;
    private MyCallBack callBack;
    private String level = "10";
    private String userId = "";
    private String unitId = "";

    @Override
    public View initView() {
        // The view is cached, so the setup and the first request run only on the first call.
        if (null == view) {
            view = createViewLoad(R.layout.detail_six_fragment, 0, R.id.xlv);
            xlv = (XListView) view.findViewById(R.id.xlv);
            tv_money = (TextView) view.findViewById(R.id.tv_money);
            bt_pay_set = (Button) view.findViewById(R.id.bt_pay_set);
            contract_id = ((ContractsDetailMainActivity) activity).getContractId();
            // This overwrites the field default of "10". If nothing is stored, level becomes "",
            // and then the level check in onMySucess never passes.
            level = SpUtils.getInstance(activity).getString("level", "");
            userId = SpUtils.getInstance(activity).getString("user_id", "");
            unitId = SpUtils.getInstance(activity).getString("unit_id", "");
            bindListener();
            net();
        }
        return view;
    }

    private void bindListener() {
        xlv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                net_state = 1;
                // datas is cleared before the request, so the first page is appended to an empty
                // list.
                datas.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                net();
            }

            @Override
            public void onLoadMore() {
                // No clear here, so the next page is appended after the rows already shown.
                pageIndex++;
                net_state = 2;
                net();
            }
        });

        xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(context, DetailChildFragmentSixActivity.class);
                // The click position is one ahead of the datas index: position 1 opens datas[0].
                intent.putExtra("approve_id", datas.get(position - 1).approve_id);
                startActivity(intent);
            }
        });
        bt_pay_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is built once and reused, so it keeps the contract_id from its first
                // creation.
                if (mPopPaySetView == null) {
                    mPopPaySetView = new PopPaySetView(activity, contract_id);
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    if (!mPopPaySetView.isShowing()) {
                        mPopPaySetView.showAtLocation(DetailSixFragment.this.view, Gravity.CENTER, 5, 5);
                    }
                } else {
                    if (!mPopPaySetView.isShowing()) {
                        mPopPaySetView.showAtLocation(DetailSixFragment.this.view, Gravity.CENTER, 5, 5);
                    }
                }


            }
        });
    }

    /**
     * Starts the loading state, then requests the page given by pageIndex. It uses the search
     * endpoint while isSearch is set, otherwise the plain list endpoint.
     */
    private void net() {
        loadStart();
        // 获取列表
        if (callBack == null) {
            // The callback is created once and reused. It reads net_state, unitId, level and
            // userId when the response arrives, not when the request is sent.
            callBack = new MyCallBack<HtApproveListByContractEntity>() {
                @Override
                public void onMySucess(HtApproveListByContractEntity htApproveListByContractEntity) {
                    loadSuccess();
                    // Any net_state other than 1, including 0 from a reload or a search, ends the
                    // load-more indicator here.
                    if (net_state == 1) {
                        xlv.stopRefresh();
                    } else {
                        xlv.stopLoadMore();
                    }
                    // The pay-set button is shown only when the user's unit is the unit that
                    // inserted the contract, and the user either has level "10" or is the user who
                    // inserted it.
                    if (unitId.equals(htApproveListByContractEntity.msg.contract_insert_unit_id)) {
                        if (level.equals("10") || (userId.equals(htApproveListByContractEntity.msg.contract_insert_user_id))) {
                            bt_pay_set.setVisibility(View.VISIBLE);
                        } else {
                            bt_pay_set.setVisibility(View.GONE);
                        }
                    } else {
                        bt_pay_set.setVisibility(View.GONE);
                    }
                    // Values flagged by isHideData are shown as they are. An empty total shows as
                    // 0. Anything else is formatted with toMoney.
                    if (StringUtil.isHideData(htApproveListByContractEntity.msg.totalPay)) {
                        tv_money.setText("累计付款金额：" + htApproveListByContractEntity.msg.totalPay + "元");
                    } else {
                        if (TextUtils.isEmpty(htApproveListByContractEntity.msg.totalPay)) {
                            tv_money.setText("累计付款金额：0元");
                        } else {
                            tv_money.setText("累计付款金额：" + StringUtil.toMoney(htApproveListByContractEntity.msg.totalPay) + "元");
                        }
                    }

                    // Load-more stays enabled until the current page equals the last page. With no
                    // records it is disabled and the adapter is told the rows changed.
                    if (htApproveListByContractEntity.msg.totalRecorder > 0) {
                        if (htApproveListByContractEntity.msg.curPage == htApproveListByContractEntity.msg.totalPage) {
                            xlv.setPullLoadEnable(false);//阻止上拉加载
                        } else {
                            xlv.setPullLoadEnable(true);
                        }
                        if (Util.isListNotNull(htApproveListByContractEntity.msg.approveLists)) {
                            showData(htApproveListByContractEntity.msg.approveLists);
                        }
                    } else {
                        xlv.setPullLoadEnable(false);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onMyFail(HttpException e, String s) {
                    // In the failure path, net_state 0 stops neither indicator.
                    if (net_state == 1) {
                        xlv.stopRefresh();
                    } else if (net_state == 2) {
                        xlv.stopLoadMore();
                    }
                    loadNonet();
                }
            };
        }
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("contract_id", contract_id + "");
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("pageSize", pageSize + "");
        // isSearch requires baseBean to be set. Only non-empty filter fields are sent, so a blank
        // field does not narrow the result.
        if (isSearch) {
            if (!TextUtils.isEmpty(baseBean.name)) {
                params.addQueryStringParameter("reason", baseBean.name);
            }
            if (!TextUtils.isEmpty(baseBean.time_start)) {
                params.addQueryStringParameter("approve_time_pre", baseBean.time_start);
            }
            if (!TextUtils.isEmpty(baseBean.time_end)) {
                params.addQueryStringParameter("approve_time_suf", baseBean.time_end);
            }
            if (!TextUtils.isEmpty(baseBean.money_start)) {
                params.addQueryStringParameter("pay_money_pre", baseBean.money_start);
            }
            if (!TextUtils.isEmpty(baseBean.money_end)) {
                params.addQueryStringParameter("pay_money_suf", baseBean.money_end);
            }
            ContractNet.INSTANCE.searchHtApproveList(params, callBack, context);
        } else {
            ContractNet.INSTANCE.getHtApproveListByContract(params, callBack, context);
        }

    }

    private void showData(List<HtApproveListByContractEntity.MsgBean.ApproveListsBean> sha) {
        // Appends to the existing rows. The adapter is created on the first page and only notified
        // after that.
        datas.addAll(sha);
        if (adapter == null) {
            adapter = new Adapter();
            xlv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A search restarts from page 1 with an empty list. isSearch stays true afterwards, so
        // refresh, load-more and reload keep the same filters.
        if (requestCode == ContractsDetailMainActivity.REQUEST_FIVE && resultCode == Activity.RESULT_OK) {
            datas.clear();
            pageIndex = 1;
            net_state = 0;
            isSearch = true;
            baseBean = (SearchBaseBean) data.getSerializableExtra("baseBean");
            net();
        }
    }

    /**
     * 重新加载点击事件
     */
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Reload resets to page 1 with an empty list, with the same reset as a search result.
        pageIndex = 1;
        net_state = 0;
        datas.clear();
        net();
    }

    class Adapter extends MyBaseAdapter {

        @Override
        public int getNum() {
            return datas.size();
        }

        @Override
        public View getContenView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.item_four_tv, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.tv_top_left.setText("事由：" + datas.get(i).reason);
            // An empty approve_time means the payment has not been completed, so no date is shown.
            if (TextUtils.isEmpty(datas.get(i).approve_time)) {
                holder.tv_bottom_left.setText("还未完成支付");
            } else {
                holder.tv_bottom_left.setText("付款时间：" + TimeTools.parseTime(datas.get(i).approve_time, TimeTools.BAR_YMD));
            }
            if (StringUtil.isHideData(datas.get(i).pay_money)) {
                holder.tv_top_right.setText("付款金额：" + datas.get(i).pay_money + "元");
            } else {
                holder.tv_top_right.setText("付款金额：" + StringUtil.toMoney(datas.get(i).pay_money) + "元");
            }
            //付款方式（0：其他，1：按期付款，2:按形象进度付款，3：按月付款）
            String pay_type = datas.get(i).pay_type;
            // pay_type selects the icon. Values other than "0" to "3" set no image.
            switch (pay_type) {
                case "0":
                    holder.iv_state.setImageDrawable(getResources().getDrawable(
                            R.drawable.icon_ht_other));
                    break;
                case "1"://按期付款
                    holder.iv_state.setImageDrawable(getResources().getDrawable(
                            R.drawable.icon_ht_time_code));
                    break;
                case "2"://"按形象进度付款"
                    holder.iv_state.setImageDrawable(getResources().getDrawable(
                            R.drawable.icon_ht_imageprogress));
                    break;
                case "3"://按月付款
                    holder.iv_state.setImageDrawable(getResources().getDrawable(
                            R.drawable.icon_ht_month));
                    break;

            }
            return view;
        }

        class ViewHolder {
            private TextView tv_top_left;
            private TextView tv_top_right;
            private TextView tv_bottom_left;
            private TextView tv_bottom_right;
            private ImageView iv_state;

            public ViewHolder(View view) {
                tv_top_left = (TextView) view.findViewById(R.id.tv_top_left);
                tv_top_right = (TextView) view.findViewById(R.id.tv_top_right);
                tv_bottom_left = (TextView) view.findViewById(R.id.tv_bottom_left);
                tv_bottom_right = (TextView) view.findViewById(R.id.tv_bottom_right);
                iv_state = (ImageView) view.findViewById(R.id.iv_state);
                // This row layout has four text fields. Payment rows use three, so the
                // bottom-right one is hidden.
                tv_bottom_right.setVisibility(View.GONE);
            }
        }
    }

}
