package com.mellania.ejianli.ui.qhj.checkcountscore;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mellania.R;
import com.mellania.ejianli.bean.qhj.PatrolCheckListBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.qhj.inspectioncheck.PatrolDetailCheckActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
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
 * 点击巡检类型的任务展示所有的该类型的详情
 */

public class CheckTypeTaskActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, OnMoreListener {
	private SuperRecyclerView superRecyclerView;
	private String token;
	private String patrol_type_id;
	private String project_group_id;
	private String start_time;
	private String end_time;
	private int pageIndex;
	private int pageSize=20;
	private PatrolFragmentAdapter patrolFragmentAdapter;
	private boolean isFirst=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_recyeclerview);
		//接收数据
		fetchIntent();
		//findview
		bindViews();
		//监听事件
		setListener();
		//设置title
		setBaseTitle("任务列表");
		//获取数据
		getData();
	}

	private void bindViews() {
		superRecyclerView= (SuperRecyclerView) findViewById(R.id.super_recycler_view);
	}

	private void getData() {
		// The token is read again before every page request.
		token = SpUtils.getInstance(context).get("token", null);
		String getPatrolSTaskList = ConstantUtils.getPatrolSTaskListByType;
		// Pages are 1-based. The index is raised before sending, and refresh and reload reset it
		// to 0 first. Every failure path lowers it again, so the next attempt asks for the same
		// page.
		pageIndex++;
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", project_group_id);
		params.addQueryStringParameter("pageIndex",pageIndex+"");
		params.addQueryStringParameter("pageSize",pageSize+"");
		params.addQueryStringParameter("patrol_type_id",patrol_type_id);
		params.addQueryStringParameter("start_time",start_time);
		params.addQueryStringParameter("end_time",end_time);
		HttpUtils httpUtils = new HttpUtils();
		// The full-screen loading state appears only for the first request. Later pages and
		// refreshes rely on the list's own indicators.
		if (isFirst){
			loadStart();
			isFirst=false;
		}
		addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, getPatrolSTaskList, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String s) {
				Log.e("getBqqMainTasks", s);
				// A failed first page shows the no-network view. On later pages the loaded rows
				// stay and only a toast appears.
				if (pageIndex==1){
					loadNonet();
				}else{
					ToastUtils.shortgmsg(context,"请求失败,请检查网络");
				}
				pageIndex--;
				superRecyclerView.setLoadingMore(false);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("tag", responseInfo.result.toString());
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errcode.equals("200")) {
						patrolCheckListBean = JsonUtils.ToGson(msg, PatrolCheckListBean.class);
						// totalRecorder is the count across all pages. Zero shows the empty state
						// and leaves the list as it was.
						if (patrolCheckListBean.totalRecorder > 0) {
							loadSuccess();
							// Page 1 replaces the list and installs a new adapter. Later pages
							// append to the list and notify the existing adapter.
							if (pageIndex==1){
								patrolList.clear();
								patrolList=patrolCheckListBean.patrols;
								patrolFragmentAdapter=new PatrolFragmentAdapter();
								superRecyclerView.setAdapter(patrolFragmentAdapter);
								superRecyclerView.setLoadingMore(false);
							}else{
								if (patrolCheckListBean.patrols != null) {
									patrolList.addAll(patrolCheckListBean.patrols);
								}
								patrolFragmentAdapter.notifyDataSetChanged();
							}
						} else {
							loadNoData();
						}
					} else {
						if (pageIndex==1){
							loadNonet();
						}else{
							ToastUtils.shortgmsg(context,"请求失败"+msg);
						}
						pageIndex--;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}));
	}
	/**
	 * Holds the latest page's response. onMoreAsked reads its totalRecorder.
	 */
	private PatrolCheckListBean patrolCheckListBean;
	private List<PatrolCheckListBean.PatrolBean> patrolList=new ArrayList<>();
	private void setListener() {
		superRecyclerView.setLayoutManager(new LinearLayoutManager(context));
		superRecyclerView.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red,
				R.color.bg_red, R.color.bg_red);
		superRecyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
		superRecyclerView.setRefreshListener(this);
		superRecyclerView.setOnMoreListener(this);
		// The click position indexes patrolList, which must match the adapter's rows.
		superRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				Log.e("TAG", "aaaa" + patrolList.size());
				Intent intent = new Intent(context, PatrolDetailCheckActivity.class);
				intent.putExtra("patrol_id", patrolList.get(position).patrol_id);
				intent.putExtra("condition", "0");
				intent.putExtra("status",patrolList.get(position).status);
				startActivity(intent);
			}
			@Override
			public void onLongClick(View view, int position) {
			}
		}));
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		patrol_type_id=intent.getStringExtra("patrol_type_id");
		start_time=intent.getStringExtra("start_time");
		end_time=intent.getStringExtra("end_time");
		// Unlike the intent extras, a missing project group id here defaults to an empty string.
		project_group_id=SpUtils.getInstance(context).getString("project_group_id","");
	}

	class PatrolFragmentAdapter extends RecyclerView.Adapter<LocalViewHolder>{

		@Override
		public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = View.inflate(context, R.layout.qhj_item_patrol_check, null);
			return new LocalViewHolder(view);
		}

		@Override
		public void onBindViewHolder(LocalViewHolder holder, int position) {
			PatrolCheckListBean.PatrolBean bean = patrolList.get(position);
			holder.tv_num.setText("巡检编号：" + bean.patrol_number);
			holder.tv_person.setText("责任人：" + bean.create_user_name);
			// The first 11 characters of the parsed time are kept. This throws if parseTime
			// returns fewer.
			holder.tv_time.setText("创建时间：" + TimeTools.parseTime(bean.insert_time).substring(0, 11));
            // The BIM icon shows only when bimInfo exists and bim_model_id is non-empty and not
            // "-1".
            if (
					patrolList.get(position).bimInfo != null
                    && !TextUtils.isEmpty(patrolList.get(position).bim_model_id)
                    && !patrolList.get(position).bim_model_id.equals("-1")) {
				holder.iv_bim.setVisibility(View.VISIBLE);
            } else {
				holder.iv_bim.setVisibility(View.GONE);
            }
		}

		@Override
		public int getItemCount() {
			return patrolList.size();
		}
	}

	static class LocalViewHolder extends RecyclerView.ViewHolder {
		public TextView tv_num;
		public TextView tv_person;
		public TextView tv_time;
        public ImageView iv_bim;

		public LocalViewHolder(View itemView) {
			super(itemView);
			tv_num = (TextView) itemView.findViewById(R.id.tv_num);
			tv_person = (TextView) itemView.findViewById(R.id.tv_person);
			tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            iv_bim = (ImageView) itemView.findViewById(R.id.iv_bim);
		}
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		// Reloading drops all rows and starts again from page 1.
		patrolList.clear();
		pageIndex = 0;
		getData();
	}

	@Override
	public void onRefresh() {
		pageIndex=0;
		getData();
	}

	@Override
	public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
		superRecyclerView.getMoreProgressView().setVisibility(View.GONE);
		// More is requested only while fewer rows are loaded than the reported total, which stops
		// paging after the last page.
		if (patrolList.size() < patrolCheckListBean.totalRecorder) {
			getData();
		}
	}
}
