package com.mellania.ejianli.ui.contract.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.contract.activity.PaymentRequestMyDetailsActivity;
import com.mellania.ejianli.ui.contract.activity.PaymentRequestRecordActivity;
import com.mellania.ejianli.ui.contract.entity.HtApproveListEntity;
import com.mellania.ejianli.ui.contract.net.ContractNet;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of approval records requested with sponsor=3. Tapping a row opens the detail screen,
 * and a confirmed return from it reloads the list from page 1.
 */
public class PaymentYBLFragment extends BaseFragment {

    private View view;
    private XListView xlv;
    /**
     * 0 means first load or reload, 1 means pull-to-refresh and 2 means load-more. The callback
     * reads this to decide which XListView indicator to stop.
     */
    private int net_state = 0;
    private List<HtApproveListEntity.MsgBean.ApproveListsBean> approveLists = new ArrayList<>();
    /**
     * Page numbers start at 1. This is reset to 1 whenever approveLists is cleared, so the page
     * number and the list contents stay in step.
     */
    private int pageIndex = 1;
    private int pageSize = 15;
    private Adapter adapter;

    private MyCallBack<HtApproveListEntity> callBack;
    private int approve_user_id;


    @Override
    public View initView() {
        // The root view is built once and kept. Returning to this fragment reuses the loaded list
        // instead of fetching it again.
        if (view == null) {
            view = createViewLoad(R.layout.xlv_fragment, 0, R.id.xlv);
            xlv = (XListView) view.findViewById(R.id.xlv);
            setListener();
            net();
        }
        return view;
    }

    public void net() {
        loadStart();
        // The callback is created once and reused for every page. It reads net_state when the
        // response arrives, not when the request is sent.
        if (callBack == null) {
            callBack = new MyCallBack<HtApproveListEntity>() {
                @Override
                public void onMySucess(HtApproveListEntity entity) {
                    if (net_state == 1) {
                        xlv.stopRefresh();
                    } else if (net_state == 2) {
                        xlv.stopLoadMore();
                    }
                    loadSuccess();
                    if (net_state == 1) {
                        xlv.stopRefresh();
                    } else {
                        xlv.stopLoadMore();
                    }
                    ((PaymentRequestRecordActivity) activity).setYBLNum(entity.msg.totalRecorder);

                    if (entity.msg.totalRecorder > 0) {
                        showData(entity);
                    } else {
                        // An empty result shows the no-data state and turns off paging.
                        loadNoData();
                        xlv.setPullLoadEnable(false);
                    }
                }

                @Override
                public void onMyFail(HttpException error, String msg) {
                    if (net_state == 1) {
                        xlv.stopRefresh();
                    } else {
                        xlv.stopLoadMore();
                    }
                    loadNonet();
                }
            };
        }

        RequestParams req = new RequestParams();
        req.addQueryStringParameter("project_group_id", SpUtils.getInstance(context).getString("project_group_id", "") + "");
        req.addQueryStringParameter("sponsor", 3 + "");
        req.addQueryStringParameter("pageIndex", pageIndex + "");
        req.addQueryStringParameter("pageSize", pageSize + "");
        ContractNet.INSTANCE.getHtApproveList(req, callBack, context);
    }

    private void showData(HtApproveListEntity entity) {
        // Load-more is switched off when the page just received is the last one. For example, 40
        // records at 15 per page give totalPage 3, so nothing is requested after page 3.
        if (entity.msg.curPage == entity.msg.totalPage) {
            xlv.setPullLoadEnable(false);
        } else {
            xlv.setPullLoadEnable(true);
        }
        // New rows are appended, not swapped in. Any path that restarts at page 1 must clear the
        // list first, or rows appear twice.
        if (entity.msg.approveLists != null) {
            approveLists.addAll(entity.msg.approveLists);
        }
        // The first data attaches the adapter. Later pages only notify it, because the adapter
        // reads approveLists directly.
        if (adapter == null) {
            adapter = new Adapter();
            xlv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    private void setListener() {
        xlv.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                net_state = 1;
                pageIndex = 1;
                approveLists.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                net();
            }

            @Override
            public void onLoadMore() {
                net_state = 2;
                // The page number is advanced before the request, and the response is appended
                // below the rows already shown.
                pageIndex++;
                net();
            }
        });
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        pageIndex = 1;
        net_state = 0;
        approveLists.clear();
        net();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 889 is the request code used when a row opens the detail screen. -1 is
        // Activity.RESULT_OK, so only a confirmed return triggers a reload.
        if (requestCode == 889 && resultCode == Activity.RESULT_OK) {
            pageIndex = 1;
            approveLists.clear();
            net_state = 0;
            net();
        }
    }

    class Adapter extends MyBaseAdapter {

        @Override
        public int getNum() {
            return approveLists.size();
        }

        @Override
        public View getContenView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment_patment_my, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Status 1 falls through to 2, so both show the next approver's name.
            switch (approveLists.get(position).approve_status) {
                case 1://审核中

                case 2://审核中
                    holder.tv_state.setText(approveLists.get(position).next_approve_user_name + "审批中");
                    holder.tv_state.setTextColor(context.getResources().getColor(R.color.state_contracts_0));
                    break;
                case 3://审核通过
                    holder.tv_state.setText("审批通过");
                    holder.tv_state.setTextColor(context.getResources().getColor(R.color.state_contracts_2));
                    break;
                case 4://已付款
                    holder.tv_state.setText("已付款");
                    holder.tv_state.setTextColor(context.getResources().getColor(R.color.state_contracts_3));

                    break;
                case 5://审核拒绝
                    holder.tv_state.setText(approveLists.get(position).last_approve_user_name + "拒绝");
                    holder.tv_state.setTextColor(context.getResources().getColor(R.color.state_contracts_1));

                    break;
                case 6://已作废
                    holder.tv_state.setText("已作废");
                    holder.tv_state.setTextColor(context.getResources().getColor(R.color.state_contracts_1));

                    break;

            }
            // The listener is set on every bind because rows are recycled. The final position
            // makes the click open the row most recently bound to this view.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PaymentRequestMyDetailsActivity.class);
                    intent.putExtra("state_form", 4);
                    intent.putExtra("approve_id", approveLists.get(position).approve_id);
                    startActivityForResult(intent, 889);
                }
            });
            holder.tv_reason.setText("付款事由:" + approveLists.get(position).reason);
            holder.tv_pay_way.setText("支付方式:" + approveLists.get(position).pay_method_name);
            // Values flagged by isHideData are shown as received; all others are formatted as
            // money.
            if (StringUtil.isHideData(approveLists.get(position).pay_money)) {
                holder.tv_money_number.setText("总额:" + approveLists.get(position).pay_money + "元");
            } else {
                holder.tv_money_number.setText("总额:" + StringUtil.toMoney(approveLists.get(position).pay_money) + "元");
            }

            if (StringUtil.isHideData(approveLists.get(position).pay_date)) {
                holder.tv_time.setText("申请时间:" + approveLists.get(position).pay_date);
            } else {
                holder.tv_time.setText("申请时间:" + TimeTools.parseTime(approveLists.get(position).pay_date+"", TimeTools.BAR_YMD));
            }
            // Both branches set visibility, because a recycled row may still show the change
            // badge.
            if (approveLists.get(position).is_change == 1) {//有变更
                holder.tv_change.setVisibility(View.VISIBLE);
            } else {
                holder.tv_change.setVisibility(View.GONE);
            }
            return convertView;
        }

        class ViewHolder {
            private TextView tv_reason;
            private TextView tv_state;
            private TextView tv_money_number;
            private TextView tv_time;
            private TextView tv_pay_way;
            private TextView tv_change;

            public ViewHolder(View view) {
                tv_reason = (TextView) view.findViewById(R.id.tv_reason);
                tv_state = (TextView) view.findViewById(R.id.tv_state);
                tv_money_number = (TextView) view.findViewById(R.id.tv_money_number);
                tv_time = (TextView) view.findViewById(R.id.tv_time);
                tv_pay_way = (TextView) view.findViewById(R.id.tv_pay_way);
                tv_change = (TextView) view.findViewById(R.id.tv_change);
                tv_change.setVisibility(View.GONE);
            }

        }


    }
}
