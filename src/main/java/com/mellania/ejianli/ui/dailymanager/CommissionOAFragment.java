package com.mellania.ejianli.ui.dailymanager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.OAApproveListBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.dailymanager.oa.OAModelTaskDetailActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.DividerItemDecoration;
import com.mellania.ejianli.view.RecyclerItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OA审批
 */
public class CommissionOAFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

	/**
	 * Paged OA approval list. Pages are fetched on resume, pull-to-refresh, reload and
	 * scroll-to-end, and tapping a row opens its detail screen.
	 */
	private View view;
	/**
	 * Number of the last page requested, counting from 1; 0 means nothing has been requested yet.
	 * getDatas increments it before sending, so the first request asks for page 1.
	 */
	private int pageIndex = 0;
	private int pageSize = 20;
	private SuperRecyclerView super_recycler_view;
	private DeviceAdapter deviceAdapter;
	private OAApproveListBean oaApproveListBean;
	private List<OAApproveListBean.OAApproveBean> oaApproveList = new ArrayList<>();
	private static final int DETAIL_UPDATE = 1;
	private String project_group_id;

	/**
	 * A null or empty id sends no projectGroupId parameter, so the list is not filtered by project
	 * group.
	 */
	public static CommissionOAFragment newInstance(String project_group_id) {
		CommissionOAFragment fragment = new CommissionOAFragment();
		Bundle args = new Bundle();
		args.putString("project_group_id", project_group_id);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are absent only when the fragment is built without newInstance.
		// project_group_id then stays null and acts as no filter.
		if (getArguments() != null) {
			project_group_id = getArguments().getString("project_group_id");
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public View initView() {
		view = createViewLoad(R.layout.base_recyeclerview, 0, R.id.super_recycler_view);

		bindViews();
		bindListener();
		initDatas();
		return view;
	}

	private void initDatas() {
		super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
		super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red, R.color.bg_red, R.color.bg_red);
		super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));

		super_recycler_view.setRefreshListener(this);
		super_recycler_view.setOnMoreListener(this);
	}

	private void bindViews() {
		super_recycler_view = (SuperRecyclerView) view.findViewById(R.id.super_recycler_view);
	}

	private void bindListener() {

		super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
			public void onLongClick(View view, int position) {
			}

			@Override
			public void onItemClick(View view, int position) {
				Intent intent = new Intent(context, OAModelTaskDetailActivity.class);
				// The position indexes oaApproveList directly, so that list must be the one the
				// adapter shows.
				intent.putExtra("oaApproveId", (oaApproveList.get(position).oaApproveId));
				// onActivityResult does nothing on return; the list is refreshed because onResume
				// reloads page 1.
				CommissionOAFragment.this.startActivityForResult(intent, DETAIL_UPDATE);
			}
		}));

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void getDatas() {
		// Incrementing first lets both callbacks test pageIndex == 1 for the request in flight. A
		// failure decrements it so the next attempt asks for the same page. For example, a failed
		// page 3 leaves pageIndex at 2, and the next scroll asks for page 3 again.
		++pageIndex;

		// The full-screen loading state shows only on the first load, or after onReloadClick sets
		// isFirst again.
		if (isFirst) {
			loadStart();
			isFirst = false;
		}
		HttpUtils httpUtils = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
		if (!StringUtil.isNullOrEmpty(project_group_id)) {
			params.addQueryStringParameter("projectGroupId", "" + project_group_id);
		}

		params.addQueryStringParameter("pageIndex", "" + pageIndex);
		params.addQueryStringParameter("pageSize", "" + pageSize);

		addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET,ConstantUtils.getBLOaApproveList,
				params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException e, String s) {

				// A failed first page switches to the no-network state. A failed later page only
				// shows a toast and keeps the rows already shown.
				if (pageIndex == 1) {
					loadNonet();
					UtilLog.e("tag", s.toString());
					Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
				} else {
					ToastUtils.shortgmsg(context, "请求失败,请检查网络");
				}
				pageIndex--;

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				loadSuccess();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// On success msg holds the JSON for the page; otherwise its text goes into the
					// toast.
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					UtilLog.e("tag", responseInfo.result);

					if (Integer.parseInt(errcode) == 200) {

						oaApproveListBean = JsonUtils.ToGson(msg, OAApproveListBean.class);
						// A total of zero shows the no-data state whatever the page number.
						if (oaApproveListBean.totalRecorder > 0) {
							if (pageIndex == 1) {
								// Page 1 replaces the list with the response's own list and builds
								// a new adapter. The adapter reads the oaApproveList field, so
								// later pages append to that new list.
								oaApproveList.clear();
								oaApproveList = oaApproveListBean.oaApproveList;
								deviceAdapter = new DeviceAdapter();
								super_recycler_view.setAdapter(deviceAdapter);
								// Re-arms load-more so onMoreAsked can fire for the next page.
								super_recycler_view.setLoadingMore(false);
							} else {
								if (oaApproveListBean.oaApproveList != null) {
									oaApproveList.addAll(oaApproveListBean.oaApproveList);
								}
								deviceAdapter.notifyDataSetChanged();
							}

						} else {
							loadNoData();
						}

					} else {
						if (pageIndex == 1) {
							loadNonet();
							ToastUtils.shortgmsg(context, msg);
						} else {
							ToastUtils.shortgmsg(context, "请求失败" + msg);
						}
						pageIndex--;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume, including the return from the detail screen, restarts from page 1.
		pageIndex = 0;
		getDatas();
	}

	// 重新加载
	@Override
	public void onReloadClick() {
		super.onReloadClick();

		isFirst = true;
		pageIndex = 0;
		getDatas();
	}

	@Override
	public void onRefresh() {
		pageIndex = 0;
		getDatas();
	}

	@Override
	public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
		super_recycler_view.getMoreProgressView().setVisibility(View.GONE);

		// More pages are requested only while fewer rows are held than the server's total. With a
		// total of 45 and pageSize 20, pages 1 to 3 are fetched, and requests stop once 45 rows
		// are held.
		if (oaApproveList.size() < oaApproveListBean.totalRecorder) {
			getDatas();
		}
	}

	static class LocalViewHolder extends RecyclerView.ViewHolder {


		public TextView tv_status;
		public TextView tv_one;
		public TextView tv_two;
		public TextView tv_three;
		public TextView tv_model;
		public TextView tv_time;

		public LocalViewHolder(View itemView) {
			super(itemView);
			tv_model = (TextView) itemView.findViewById(R.id.tv_model);
			tv_three = (TextView) itemView.findViewById(R.id.tv_three);
			tv_one = (TextView) itemView.findViewById(R.id.tv_one);
			tv_two = (TextView) itemView.findViewById(R.id.tv_two);
			tv_status = (TextView) itemView.findViewById(R.id.tv_status);
			tv_time = (TextView) itemView.findViewById(R.id.tv_time);
		}
	}

	//适配器
	class DeviceAdapter extends RecyclerView.Adapter<LocalViewHolder> {
		public LocalViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

			View view = LayoutInflater.from(context).inflate(R.layout.item_oa_task, viewGroup, false);
			return new LocalViewHolder(view);
		}

		public void onBindViewHolder(LocalViewHolder holder, int position) {
			OAApproveListBean.OAApproveBean oaApproveBean = oaApproveList.get(position);

			holder.tv_status.setVisibility(View.VISIBLE);
			holder.tv_model.setVisibility(View.VISIBLE);

			holder.tv_model.setText(oaApproveBean.name);
			holder.tv_time.setText("发起时间：" + TimeTools.parseTime(oaApproveBean.insertTime, TimeTools.DOT_YMD));

			// Status "2" and "3" both show as waiting for approval, "4" as waiting to be read, and
			// "5" as rejected.
			if ("2".equals(oaApproveBean.status) || "3".equals(oaApproveBean.status)) {
				holder.tv_status.setText("待审批");
				holder.tv_status.setBackgroundColor(Color.parseColor("#5457AA"));
			} else if ("4".equals(oaApproveBean.status)) {
				holder.tv_status.setText("待查阅");
				holder.tv_status.setBackgroundColor(Color.parseColor("#18B6BC"));
			} else if ("5".equals(oaApproveBean.status)) {
				holder.tv_status.setText("被驳回");
				holder.tv_status.setBackgroundColor(getResources().getColor(R.color.bg_red));
			}

			// Only messages of type "2" are shown, in list order, filling tv_one to tv_three. All
			// three are hidden first, so unused slots stay hidden. If no message has type "2",
			// none of the three shows.
			if (Util.isListNotNull(oaApproveBean.oaApproveMsgList)) {
				holder.tv_one.setVisibility(View.GONE);
				holder.tv_two.setVisibility(View.GONE);
				holder.tv_three.setVisibility(View.GONE);

				int index = 0;
				for (int i = 0; i < oaApproveBean.oaApproveMsgList.size(); i++) {
					OAApproveListBean.OAApproveBean.OAApproveMsgBean oaApproveMsgBean = oaApproveBean.oaApproveMsgList.get(i);
					if ("2".equals(oaApproveMsgBean.type)) {
						if (index == 0) {
							holder.tv_one.setVisibility(View.VISIBLE);
							// Null or empty content shows as the name followed by a bare colon.
							holder.tv_one.setText(oaApproveMsgBean.name + ":" + (StringUtil.isNullOrEmpty(oaApproveMsgBean.content) ? "" : oaApproveMsgBean.content));
						} else if (index == 1) {
							holder.tv_two.setVisibility(View.VISIBLE);
							holder.tv_two.setText(oaApproveMsgBean.name + ":" + (StringUtil.isNullOrEmpty(oaApproveMsgBean.content) ? "" : oaApproveMsgBean.content));
						} else if (index == 2) {
							holder.tv_three.setVisibility(View.VISIBLE);
							holder.tv_three.setText(oaApproveMsgBean.name + ":" + (StringUtil.isNullOrEmpty(oaApproveMsgBean.content) ? "" : oaApproveMsgBean.content));
							// The third shown message ends binding; any later messages are
							// ignored.
							return;
						}

						index++;
					}
				}


			} else {
				// With no messages at all, only tv_one shows "暂无".
				holder.tv_one.setText("暂无");
				holder.tv_two.setText("暂无");
				holder.tv_three.setText("暂无");
				holder.tv_one.setVisibility(View.VISIBLE);
				holder.tv_two.setVisibility(View.GONE);
				holder.tv_three.setVisibility(View.GONE);
			}


		}

		public int getItemCount() {
			return oaApproveList.size();
		}
	}

}
