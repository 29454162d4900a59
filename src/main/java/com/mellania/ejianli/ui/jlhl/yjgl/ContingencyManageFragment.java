package com.mellania.ejianli.ui.jlhl.yjgl;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.ContingencyManageListBean;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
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
 * 功能：应急处置管理-列表子界面
 */
public class ContingencyManageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {


	private SuperRecyclerView super_recycler_view;
	View view;
	/**
	 * Pages are 1-based: getSignData increments before sending, so 0 means "next request fetches
	 * page 1".
	 */
	private int pageIndex = 0;
	private int pageSize = 20;//一页多少条数据
	private ContingencyManageListBean contingencyManageListBean;
	private List<ContingencyManageListBean.EmergencyBean> emergencyList = new ArrayList<>();
	private CheckAdapter checkAdapter;
	private String status;

	public ContingencyManageFragment(String status) {
		this.status = status;
	}

	@Override
	public View initView() {
		view = createViewLoad(R.layout.fragment_process_children, 0, R.id.super_recycler_view);
		bindViews();
		bindListener();
		initDatas();
		return view;
	}

	private void bindViews() {
		super_recycler_view = (SuperRecyclerView) view.findViewById(R.id.super_recycler_view);
	}


	private void initDatas() {
		super_recycler_view.setLayoutManager(new LinearLayoutManager(context));//注意一定要添加布局
		super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red,
				R.color.bg_red, R.color.bg_red, R.color.bg_red);//设置刷新条颜色
		super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
		super_recycler_view.setRefreshListener(this);
		super_recycler_view.setOnMoreListener(this);
	}

	private void bindListener() {
		super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
			@Override//点击事件
			public void onItemClick(View view, int position) {
				Intent intent = new Intent(context, ContingencyDetailActivity.class);
				intent.putExtra("emergency_id", emergencyList.get(position).emergency_id);
				startActivity(intent);
			}

			@Override//长按事件
			public void onLongClick(View view, int position) {

			}
		}));
	}

	@Override
	public void onResume() {
		super.onResume();
		pageIndex = 0;
		getSignData();
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		// Setting isFirst makes the next request show the full-screen loading state again.
		isFirst = true;
		pageIndex = 0;
		getSignData();
	}

	@Override
	public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
		super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
		if (emergencyList.size() < contingencyManageListBean.totalRecorder) {
			getSignData();
		}
	}

	@Override
	public void onRefresh() {
		pageIndex = 0;
		getSignData();
	}

	private void getSignData() {

		// Incremented before the request; every failure path decrements it so a retry asks for the
		// same page again.
		pageIndex++;
		if (isFirst) {
			loadStart();
			isFirst = false;
		}
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
		String projectGroupId = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);

		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", projectGroupId);
		params.addQueryStringParameter("pageIndex", "" + pageIndex);
		params.addQueryStringParameter("pageSize", "" + pageSize);
		params.addQueryStringParameter("status", "" + status);
		utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getEmergencyList, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException e, String s) {
				// A failed first page switches to the no-network view; later pages only toast,
				// keeping the items already loaded.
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
					JSONObject object = new JSONObject(responseInfo.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					UtilLog.e("tag", responseInfo.result);
					if (Integer.parseInt(errcode) == 200) {
						contingencyManageListBean = JsonUtils.ToGson(msg, ContingencyManageListBean.class);
						// A total of zero shows the no-data view and leaves the list and adapter
						// untouched.
						if (contingencyManageListBean.totalRecorder > 0) {

							// Page 1 takes the server's list as the backing list and attaches a
							// fresh adapter; later pages append to it in place.
							if (pageIndex == 1) {
								emergencyList.clear();
								emergencyList = contingencyManageListBean.emergencyList;
								checkAdapter =new CheckAdapter();
								super_recycler_view.setAdapter(checkAdapter);
								super_recycler_view.setLoadingMore(false);
							} else {
								if (contingencyManageListBean.emergencyList != null) {
									emergencyList.addAll(contingencyManageListBean.emergencyList);
								}
								checkAdapter.notifyDataSetChanged();
							}
						} else {
							loadNoData();
						}
					} else {
						// A non-200 errcode is handled like a network failure, with msg shown to
						// the user.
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
		});
	}

	static class LocalViewHolder extends RecyclerView.ViewHolder {
		public TextView tv_title, tv_locate, tv_time;

		public LocalViewHolder(View itemView) {
			super(itemView);
			tv_title = (TextView) itemView.findViewById(R.id.tv_title);
			tv_locate = (TextView) itemView.findViewById(R.id.tv_locate);
			tv_time = (TextView) itemView.findViewById(R.id.tv_time);
		}
	}

	class CheckAdapter extends RecyclerView.Adapter<LocalViewHolder> {

		@Override
		public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_contingency_manage, parent, false);

			return new LocalViewHolder(view);
		}

		@Override
		public void onBindViewHolder(LocalViewHolder holder, int position) {
			ContingencyManageListBean.EmergencyBean emergencyBean = emergencyList.get(position);
			holder.tv_title.setText(emergencyBean.title);
			holder.tv_locate.setText("位置：" + emergencyBean.position);
			if (!TextUtils.isEmpty(emergencyBean.insert_time)) {
				holder.tv_time.setText("报警时间：" + TimeTools.parseTime(emergencyBean.insert_time, TimeTools.BAR_YMD_HM));
			} else {
				holder.tv_time.setText("报警时间：");
			}
		}

		@Override
		public int getItemCount() {
			return emergencyList.size();
		}

	}
}
