package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.AcceptanceListFragActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.ReviewACCActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean.AccListEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.NetUtill;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of safety acceptance records fetched with process_schedule and status both "2". The
 * host activity must be an AcceptanceListFragActivity.
 */
public class RectifyWaitFragment extends Fragment {

	private View view;
	private XListView xlv;
	private TextView tv_load_no_data;
	private AcceptanceListFragActivity activity;
	private int curPage = 1;
	private int totalPage = 1;
	private RectificationAdapter adapter;
	private int pageIndex = 1;
	private int pageSize = 10;
	private boolean loadMore = false;
	List<AccListEntity.MsgBean.SafetyAccListsBean> sccListsBeen = new ArrayList<AccListEntity.MsgBean.SafetyAccListsBean>();
	private String check_process="2";
	private String status="2";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This cast throws ClassCastException if the fragment is attached to any other activity
		// type.
		activity = (AcceptanceListFragActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept. Recreating the view reuses it, so the first page is fetched
		// only once per fragment instance.
		if (view == null) {
			view = inflater.inflate(R.layout.fragmentment_rectification, container, false);
			bindView(view);
			netData();
		}
		return view;
	}

	/**
	 * Fetches one page. With loadMore set, the next page is requested and appended. Otherwise the
	 * adapter is dropped so a new one is built around the replacement list.
	 */
	private void netData() {
		tv_load_no_data.setVisibility(View.GONE);
		if (loadMore) {
			pageIndex++;
		} else {
			adapter = null;
		}
		activity.loadStart();
		activity.netHttpIP = new NetUtill(
				new MyCallBack<AccListEntity>() {

					@Override
					public void onMySucess(AccListEntity accListBean) {
						activity.loadSuccess();
						xlv.stopRefresh();
						int count = accListBean.getMsg().getTotalRecorder();
						if (count == 0) tv_load_no_data.setVisibility(View.VISIBLE);
						// Append versus replace is decided by the list itself. The refresh paths
						// install an empty list, so page 1 replaces it. A later page is added to
						// the list the adapter already holds.
						loadMore = (sccListsBeen != null && sccListsBeen.size() > 0) ? true : false;
						if (loadMore) {
							sccListsBeen.addAll(accListBean.getMsg().getSafetyAccLists());
						} else {
							sccListsBeen = accListBean.getMsg().getSafetyAccLists();
						}
						curPage = accListBean.getMsg().getCurPage();
						totalPage = accListBean.getMsg().getTotalPage();
						// The adapter must wrap the same list object that later pages are added
						// to. notifyDataSetChanged only reflects changes made to that object.
						if (adapter == null) {
							adapter = new RectificationAdapter(activity, sccListsBeen,status);
							xlv.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
						isShowMore();
					}

					@Override
					public void onMyFail(HttpException error, String msg) {
						activity.loadSuccess();
						xlv.stopRefresh();
						xlv.stopLoadMore();
						if (loadMore) pageIndex--;
						ToastUtils.shortgmsg(activity, "请求异常：" + msg);
					}
				});
		RequestParams params = new RequestParams();
		String token=SpUtils.getInstance(activity).get("token",null);
		String project_group_id = SpUtils.getInstance(activity).get("project_group_id", null);

		params.addHeader("Authorization", SpUtils.getInstance(activity).get("token",null));
		params.addQueryStringParameter("project_group_id", project_group_id);
		params.addQueryStringParameter("process_schedule", check_process);
		params.addQueryStringParameter("status", status);
		// pageIndex is 1-based. For example, the third load-more after a refresh sends pageIndex=4
		// with pageSize=10.
		params.addQueryStringParameter("pageIndex", "" + pageIndex);
		params.addQueryStringParameter("pageSize", "" + pageSize);
		activity.netHttpIP.request(params, ConstantUtils.getSafetyAccLists,
				HttpRequest.HttpMethod.GET);

	}

	private void bindView(View view) {
		tv_load_no_data = (TextView) view.findViewById(R.id.tv_load_no_data);
		tv_load_no_data.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pageIndex = 1;
				loadMore = false;
				sccListsBeen = new ArrayList<AccListEntity.MsgBean.SafetyAccListsBean>();
				netData();
			}
		});
		xlv = (XListView) view.findViewById(R.id.xlv);
		xlv.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				pageIndex = 1;
				loadMore = false;
				sccListsBeen = new ArrayList<AccListEntity.MsgBean.SafetyAccListsBean>();
				netData();
			}

			@Override
			public void onLoadMore() {
				loadMore=true;
				netData();
			}
		});
		xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// XListView counts its header as position 0 and its footer as sccListsBeen.size()
				// + 1. Data rows are therefore shifted by one.
				if (position == 0) {
					xlv.stopRefresh();
				} else if (sccListsBeen.isEmpty()) {
					return;
				} else if (position == sccListsBeen.size() + 1) {
					loadMore=true;
					netData();
				} else {
					Intent intent = new Intent(activity, ReviewACCActivity.class);
					intent.putExtra("safety_common_check_id", "" + sccListsBeen.get(position - 1).getSafety_acceptance_id());
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 判断加载更多时能否显示
	 */
	private void isShowMore() {
		if (sccListsBeen.size() > 10)
			xlv.setPullLoadEnable(false);
		else
			xlv.setPullLoadEnable(true);
		// 判断是否到达最大页数,到了就隐藏加载更多
		if (curPage == totalPage)
			xlv.setPullLoadEnable(false);
		else
			xlv.setPullLoadEnable(true);
	}
									  
	public void UpData(){
		// Returns if called before onCreate has set activity.
		if (activity==null) return;
		pageIndex=1;
		loadMore=false;
		sccListsBeen = new ArrayList<AccListEntity.MsgBean.SafetyAccListsBean>();
		netData();
    }


}
