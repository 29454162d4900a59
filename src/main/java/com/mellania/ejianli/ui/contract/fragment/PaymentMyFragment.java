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
import com.mellania.ejianli.ui.contract.entity.HtApproveListEntity.MsgBean.ApproveListsBean;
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
 * Lists the payment requests fetched with sponsor 1, 15 per page. The host must be
 * PaymentRequestRecordActivity because the total is pushed to it on every success.
 */
public class PaymentMyFragment extends BaseFragment {

	private View view;
	private XListView xlv;
	private int approve_user_id;
	/**
	 * 0 means a first load or a reload, 1 means pull-to-refresh and 2 means load-more. The
	 * callbacks read it to decide which XListView indicator to stop.
	 */
	private int net_state = 0;

	private List<ApproveListsBean> approveLists = new ArrayList<ApproveListsBean>();

	private Adapter adapter;
	private MyCallBack<HtApproveListEntity> callBack;
	private int pageIndex = 1;
	private int pageSize = 15;

	@Override
	public View initView() {
		// The inflated view is kept, so a recreated fragment view reuses it and the first request
		// fires only once.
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

		// One callback instance serves every page request, and it reads net_state when the
		// response arrives.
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
					((PaymentRequestRecordActivity) activity).setLeftNum(entity.msg.totalRecorder);
					// A zero total shows the empty state and turns off load-more. Nothing is
					// appended in that case.
					if (entity.msg.totalRecorder > 0) {
						showData(entity);
					} else {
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
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("project_group_id", "" + SpUtils.getInstance(context).getString("project_group_id", ""));
		params.addQueryStringParameter("sponsor", 1 + "");
		params.addQueryStringParameter("pageIndex", "" + pageIndex);
		params.addQueryStringParameter("pageSize", "" + pageSize);
		ContractNet.INSTANCE.getHtApproveList(params, callBack, context);
	}

	private void showData(HtApproveListEntity entity) {
		// Load-more stays on until the server reports the last page. For example, with totalPage 3
		// it turns off once curPage is 3.
		if (entity.msg.curPage == entity.msg.totalPage) {
			xlv.setPullLoadEnable(false);
		} else {
			xlv.setPullLoadEnable(true);
		}
		// Pages are appended here. Refresh, reload and a returning detail screen clear the list
		// before asking for page 1, so the first page is not added twice.
		if (entity.msg.approveLists != null) {
			approveLists.addAll(entity.msg.approveLists);
		}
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
				pageIndex++;
				net();
			}
		});
	}

	class Adapter extends MyBaseAdapter {

		@Override
		public int getNum() {
			return approveLists.size();
		}

		@Override
		public View getContenView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.item_fragment_patment_my, null);
				holder = new ViewHolder(view);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// Status 1 or 2 means pending at the next approver, 3 approved, 4 paid, 5 rejected by
			// the last approver and 6 voided. Any other value keeps the text and colour of the
			// recycled row.
			switch (approveLists.get(position).approve_status) {
			case 1:
			case 2:
				holder.tv_state.setText(approveLists.get(position).next_approve_user_name+"审批中");
				holder.tv_state.setTextColor(context.getResources().getColor(R.color.state_contracts_0));
				break;
			case 3:
				holder.tv_state.setText("审批通过");
				holder.tv_state.setTextColor(context.getResources().getColor(R.color.state_contracts_2));
				break;
			case 4:
				holder.tv_state.setText("已付款");
				holder.tv_state.setTextColor(context.getResources().getColor(R.color.state_contracts_3));
				break;
			case 5:
				holder.tv_state.setText(approveLists.get(position).last_approve_user_name+"拒绝");
				holder.tv_state.setTextColor(context.getResources().getColor(R.color.state_contracts_1));
				break;
			case 6:
				holder.tv_state.setText("已作废");
				holder.tv_state.setTextColor(context.getResources().getColor(R.color.state_contracts_1));
				break;

			}
			// The listener is set on every bind so a recycled row opens the item at its current
			// position.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(context, PaymentRequestMyDetailsActivity.class);
					// state_form 1 marks the details screen as opened from this list. The waiting
					// list sends 2.
					intent.putExtra("state_form", 1);
					intent.putExtra("approve_id", approveLists.get(position).approve_id);
					startActivityForResult(intent, 888);

				}
			});
			holder.tv_reason.setText("付款事由:" + approveLists.get(position).reason);
			holder.tv_pay_way.setText("支付方式:" + approveLists.get(position).pay_method_name);
			// Values flagged by isHideData are shown as they are. Only the others go through
			// toMoney or parseTime.
			if (StringUtil.isHideData(approveLists.get(position).pay_money)) {
				holder.tv_money_number.setText("总额:" + approveLists.get(position).pay_money + "元");
			} else {
				holder.tv_money_number.setText("总额:" + StringUtil.toMoney(approveLists.get(position).pay_money) + "元");
			}
			if (StringUtil.isHideData(approveLists.get(position).pay_date)) {
				holder.tv_time.setText("申请时间:" + approveLists.get(position).pay_date);
			} else {

				holder.tv_time.setText("申请时间:" + TimeTools.parseTime(String.valueOf(approveLists.get(position).pay_date), TimeTools.BAR_YMD));
			}
			// Both flags are written both ways on each bind because rows are recycled.
			if (approveLists.get(position).is_change == 1) {
				holder.tv_change.setVisibility(View.VISIBLE);
			} else {
				holder.tv_change.setVisibility(View.GONE);
			}
			if (approveLists.get(position).is_private == 1) {
				holder.tv_private.setVisibility(View.VISIBLE);
			} else {
				holder.tv_private.setVisibility(View.GONE);
			}
			return view;
		}

		class ViewHolder {
			private TextView tv_change;
			private TextView tv_reason;
			private TextView tv_money_number;
			private TextView tv_time;
			private TextView tv_pay_way;
			private TextView tv_state;
			private TextView tv_private;

			public ViewHolder(View view) {
				tv_reason = (TextView) view.findViewById(R.id.tv_reason);
				tv_state = (TextView) view.findViewById(R.id.tv_state);
				tv_money_number = (TextView) view.findViewById(R.id.tv_money_number);
				tv_time = (TextView) view.findViewById(R.id.tv_time);
				tv_pay_way = (TextView) view.findViewById(R.id.tv_pay_way);
				tv_change = (TextView) view.findViewById(R.id.tv_change);
				tv_private = (TextView) view.findViewById(R.id.tv_private);
				tv_change.setVisibility(View.GONE);

			}

		}

	}

	/**
	 * With net_state 0, the callback stops the load-more indicator rather than the refresh one.
	 */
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
		// Only RESULT_OK under request code 888 reloads from page 1.
		if (requestCode == 888 && resultCode == Activity.RESULT_OK) {
			pageIndex = 1;
			approveLists.clear();
			net_state = 0;
			net();
		}
	}

}
