package com.mellania.ejianli.ui.contract.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.contract.ContractsDetailMainActivity;
import com.mellania.ejianli.ui.contract.activity.childfragment.DetailChildFragmentFourActivity;
import com.mellania.ejianli.ui.contract.entity.HtSettlementListEntity;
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
 * Paged list of a contract's settlement applications, without search.
 */
public class DetailFourFragment extends BaseFragment {


	private View view;
	private XListView xlv;
	/**
	 * 0 = first load or reload; 1 = pull-to-refresh; 2 = load more.
	 */
	private int net_state = 0;
	private Adapter adapter;
	private MyCallBack callBack;
	private int pageIndex = 1;
	private int pageSize = 15;
	private int contract_id;
	List<HtSettlementListEntity.MsgBean.SettlementListBean> datas = new ArrayList<>();

	@Override
	public View initView() {
		if (view == null) {
			view = createViewLoad(R.layout.detail_four_fragment, 0,
					R.id.xlv);
			xlv = (XListView) view.findViewById(R.id.xlv);
			bindListener();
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
				// The page is advanced before the request and is not rolled back on failure.
				pageIndex++;
				net_state = 2;
				net();
			}
		});
		xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, DetailChildFragmentFourActivity.class);
				// Click positions count one list header before the data, so position 1 maps to
				// datas[0].
				intent.putExtra("settlement_id",datas.get(position-1).settlement_id);
				startActivity(intent);
			}
		});
	}

	private void net() {
		loadStart();
		if (callBack == null) {
			// Created once; net_state is read when each response arrives.
			callBack = new MyCallBack<HtSettlementListEntity>() {

				@Override
				public void onMySucess(HtSettlementListEntity result) {
					loadSuccess();
					if (net_state == 1) {
						xlv.stopRefresh();
					} else {
						xlv.stopLoadMore();
					}
					if (result.msg.totalRecorder > 0) {
						// Load more is disabled once the current page equals the last page.
						if (result.msg.curPage == result.msg.totalPage) {
							xlv.setPullLoadEnable(false);
						} else {
							xlv.setPullLoadEnable(true);
						}
						showData(result.msg.settlementList);
					} else {
						loadNoData();
						xlv.setPullLoadEnable(false);

					}
				}

				@Override
				public void onMyFail(HttpException error, String msg) {
					// State 0 stops neither animation.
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
		ContractNet.INSTANCE.getHtSettlementList(params,callBack,context);
	}

	private void showData(List<HtSettlementListEntity.MsgBean.SettlementListBean> settlementList) {
		// Appends, so callers clear datas first when restarting at page 1.
		datas.addAll(settlementList);
		if (adapter == null) {
			adapter = new Adapter();
			xlv.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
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
			// Values flagged by isHideData are shown raw; others are formatted.
			if (StringUtil.isHideData(datas.get(position).apply_money)) {
				holder.tv_top_left.setText("结算申报金额：" + datas.get(position).apply_money + "元");
			} else {
				holder.tv_top_left.setText("结算申报金额："
						+ StringUtil.toMoney(datas.get(position).apply_money) + "元");
			}

			if (StringUtil.isHideData(datas.get(position).apply_time)) {
				holder.tv_bottom_left.setText("结算申报时间：" + datas.get(position).apply_time);
			} else {
				holder.tv_bottom_left.setText("结算申报时间："
						+ TimeTools.parseTime(
								datas.get(position).apply_time+"", TimeTools.BAR_YMD));
			}
			return convertView;
		}

		class ViewHolder {
			private TextView tv_top_left, tv_top_right, tv_bottom_left, tv_bottom_right;

			public ViewHolder(View convertView) {
				this.tv_top_left = (TextView) convertView
						.findViewById(R.id.tv_top_left);
				this.tv_top_right = (TextView) convertView
						.findViewById(R.id.tv_top_right);
				// This row layout has four slots, but only the two left ones are used here. The
				// hidden ones stay hidden because recycled rows keep this holder.
				tv_top_right.setVisibility(View.GONE);
				this.tv_bottom_left = (TextView) convertView
						.findViewById(R.id.tv_bottom_left);
				this.tv_bottom_right = (TextView) convertView
						.findViewById(R.id.tv_bottom_right);
				tv_bottom_right.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		// Reload repeats the first load: page 1, state 0, rows cleared.
		pageIndex = 1;
		net_state = 0;
		datas.clear();
		net();
	}


}
