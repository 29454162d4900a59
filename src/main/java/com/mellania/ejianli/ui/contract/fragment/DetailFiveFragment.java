package com.mellania.ejianli.ui.contract.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.contract.ContractsDetailMainActivity;
import com.mellania.ejianli.ui.contract.activity.childfragment.DetailChildFragmentFiveActivity;
import com.mellania.ejianli.ui.contract.entity.HtWarrantyListEntity;
import com.mellania.ejianli.ui.contract.entity.SearchBaseBean;
import com.mellania.ejianli.ui.contract.net.ContractNet;
import com.mellania.ejianli.ui.jlhl.aqgl.adapter.MyBaseAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of a contract's warranty payments, optionally filtered by search criteria from
 * another screen.
 */
public class DetailFiveFragment extends BaseFragment {


	private View view;
	private XListView xlv;
	/**
	 * 0 = first load, reload or new search; 1 = pull-to-refresh; 2 = load more. The shared
	 * callback reads it to know which list animation to stop.
	 */
	private int net_state = 0;
	private Adapter adapter;
	private MyCallBack callBack;
	private int pageIndex = 1;
	private int pageSize = 15;
	private int contract_id;
	List<HtWarrantyListEntity.MsgBean.WarrantyListBean> datas = new ArrayList<>();
	private boolean isSearch = false;
	private SearchBaseBean baseBean;
	@Override
	public View initView() {
		// The view is built once, so the first request runs only once even if initView is called
		// again.
		if (view == null) {
			view = createViewLoad(R.layout.detail_five_fragment, 0,
					R.id.xlv);
			xlv = (XListView) view.findViewById(R.id.xlv);
			bindListener();
			// Read before net() so the first request carries the contract id.
			contract_id = ((ContractsDetailMainActivity) activity).getContractId();
			net();
		}
		return view;
	}

	private void bindListener() {
		xlv.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Refresh restarts at page 1 and drops old rows, because showData always appends.
				pageIndex = 1;
				net_state = 1;
				datas.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				net();
			}

			@Override
			public void onLoadMore() {
				// The page is advanced before the request. On failure it is stepped back, so a
				// later load more asks for the same page again.
				pageIndex++;
				net_state = 2;
				net();
			}
		});
		xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, DetailChildFragmentFiveActivity.class);
				// Click positions count one list header before the data, so position 1 maps to
				// datas[0].
				intent.putExtra("warranty_id",datas.get(position-1).warranty_id);
				startActivity(intent);
			}
		});
	}

	private void net() {
		loadStart();
		if (callBack == null) {
			// Created once and reused for every request. It reads net_state when the response
			// arrives, not when the request was sent.
			callBack = new MyCallBack<HtWarrantyListEntity>() {

				@Override
				public void onMySucess(HtWarrantyListEntity result) {
					loadSuccess();
					// States 0 and 2 both stop load more. Only state 1 stops refresh.
					if (net_state == 1) {
						xlv.stopRefresh();
					} else {
						xlv.stopLoadMore();
					}
					if (result.msg.totalRecorder > 0) {
						// Load more is disabled on the last page. With 31 records and pageSize 15
						// there are 3 pages, so it turns off after page 3.
						if (result.msg.curPage == result.msg.totalPage) {
							xlv.setPullLoadEnable(false);
						} else {
							xlv.setPullLoadEnable(true);
						}
						showData(result.msg.warrantyList);
					} else {
						loadNoData();
						xlv.setPullLoadEnable(false);

					}
				}

				@Override
				public void onMyFail(HttpException error, String msg) {
					// State 0 has no list animation to stop, so only the failure view is shown.
					if (net_state == 1) {
						xlv.stopRefresh();
					} else if (net_state == 2) {
						xlv.stopLoadMore();
						pageIndex--;
					}
					loadNonet();
				}
			};
		}
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("contract_id", contract_id + "");
		params.addQueryStringParameter("pageIndex", pageIndex + "");
		params.addQueryStringParameter("pageSize", pageSize + "");
		// Once isSearch is set it stays on, so refresh, load more and reload keep the same filter.
		// baseBean must then be non-null.
		if (isSearch){
			// Each filter is sent only when filled in, so blank fields do not narrow the search.
			if (!TextUtils.isEmpty(baseBean.name)){
				params.addQueryStringParameter("warranty_name", baseBean.name);
			}
			if (!TextUtils.isEmpty(baseBean.time_start)){
				params.addQueryStringParameter("pay_time_pre", baseBean.time_start);
			}
			if (!TextUtils.isEmpty(baseBean.time_end)){
				params.addQueryStringParameter("pay_time_suf", baseBean.time_end);
			}
			if (!TextUtils.isEmpty(baseBean.money_start)){
				params.addQueryStringParameter("pay_money_pre", baseBean.money_start);
			}
			if (!TextUtils.isEmpty(baseBean.money_end)){
				params.addQueryStringParameter("pay_money_suf", baseBean.money_end);
			}
			ContractNet.INSTANCE.searchHtWarrantyList(params, callBack, context);
		}else {
			ContractNet.INSTANCE.getHtWarrantyList(params, callBack, context);
		}
	}

	private void showData(List<HtWarrantyListEntity.MsgBean.WarrantyListBean> warrantyList) {
		// Appends, so callers clear datas first when starting again from page 1.
		datas.addAll(warrantyList);
		// The adapter is attached on the first non-empty page and only notified after that.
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
		if (requestCode == ContractsDetailMainActivity.REQUEST_FOUR && resultCode == Activity.RESULT_OK){
			datas.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			pageIndex = 1;
			net_state = 0;
			// A returned search replaces the list from page 1 with the new criteria.
			isSearch = true;
			baseBean = (SearchBaseBean) data.getSerializableExtra("baseBean");
			net();
		}
	}
	class Adapter extends MyBaseAdapter {
		@Override
		public int getNum() {
			return datas.size();
		}

		@Override
		public View getContenView(int position, View convertView,
								  ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.item_four_tv, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_top_left.setText(datas.get(position).warranty_name);
			// Values flagged by isHideData are shown as is. Others are formatted as money or as a
			// date.
			if (StringUtil.isHideData(datas.get(position).pay_money)) {
				holder.tv_top_right.setText("支付金额：" + datas.get(position).pay_money + "元");
			} else {
				holder.tv_top_right.setText("支付金额："
						+ StringUtil.toMoney(datas.get(position).pay_money) + "元");
			}

			if (StringUtil.isHideData(datas.get(position).pay_time)) {
				holder.tv_bottom_left.setText("支付时间：" + datas.get(position).pay_time);
			} else {
				holder.tv_bottom_left.setText("支付时间："
						+ TimeTools.parseTime(
								datas.get(position).pay_time+"", TimeTools.BAR_YMD));
			}
			holder.tv_bottom_right.setText("支付比例："+ datas.get(position).pay_proportion+"%");
			return convertView;
		}
		class ViewHolder {
			private TextView tv_top_left, tv_top_right, tv_bottom_left, tv_bottom_right;

			public ViewHolder(View convertView) {
				this.tv_top_left = (TextView) convertView
						.findViewById(R.id.tv_top_left);
				this.tv_top_right = (TextView) convertView
						.findViewById(R.id.tv_top_right);
				this.tv_bottom_left = (TextView) convertView
						.findViewById(R.id.tv_bottom_left);
				this.tv_bottom_right = (TextView) convertView
						.findViewById(R.id.tv_bottom_right);
			}
		}
	}

	@Override
	public void onReloadClick() {
		// Reload repeats the first load: page 1, state 0, rows cleared.
		super.onReloadClick();
		pageIndex = 1;
		net_state = 0;
		datas.clear();
		net();
	}


}
