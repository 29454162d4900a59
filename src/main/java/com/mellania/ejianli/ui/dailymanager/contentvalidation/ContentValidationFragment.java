package com.mellania.ejianli.ui.dailymanager.contentvalidation;

import android.content.Context;
import android.content.Intent;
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
import com.mellania.ejianli.bean.ContentValidationListBean;
import com.mellania.ejianli.bean.ContentValidationListBean.ContentValidationBean;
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
import com.lidroid.xutils.http.HttpHandler;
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
 * Paged list of content validations filtered by the status and type it was created with. It
 * reloads from page 1 on resume, on pull-to-refresh and on reload, and appends pages as the list
 * scrolls.
 */
public class ContentValidationFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
		OnMoreListener {
	private SuperRecyclerView super_recycler_view;
	private View view;
	private DeviceAdapter deviceAdapter;
	/**
	 * Number of the last page requested. Callers set it to 0 before a fresh load, so getDatas
	 * sends page 1.
	 */
	private int pageIndex = 0;
	private int pageSize = 20;
	private ContentValidationListBean contentValidationListBean;
	private List<ContentValidationBean> contentValidationBeanList = new ArrayList<ContentValidationBean>();
	private String project_group_id;
	private String status;
	private String type;
	private static final int DETAIL_UPDATE = 1;

	/**
	 * The "type" and "status" keys must match the ones read in onAttach. Both values are sent
	 * unchanged as query parameters.
	 */
	public static ContentValidationFragment newInstance(String status, String type) {
		ContentValidationFragment contentValidationFragment = new ContentValidationFragment();
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		bundle.putString("status", status);
		contentValidationFragment.setArguments(bundle);
		return contentValidationFragment;
	}

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		Bundle bundle = getArguments();
		type = bundle.getString("type");
		status = bundle.getString("status");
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
		project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
		super_recycler_view.setLayoutManager(new LinearLayoutManager(context));
		super_recycler_view.getSwipeToRefresh().setColorSchemeResources(R.color.bg_red, R.color.bg_red,
				R.color.bg_red, R.color.bg_red);
		super_recycler_view.addItemDecoration(new DividerItemDecoration(context, 1));
		super_recycler_view.setRefreshListener(this);
		super_recycler_view.setOnMoreListener(this);
	}

	private void bindViews() {
		super_recycler_view = (SuperRecyclerView) view.findViewById(R.id.super_recycler_view);
	}

	private void bindListener() {
		super_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(context,
				new RecyclerItemClickListener.OnItemClickListener() {

					// Where an item opens depends on its status. Status "-1" always opens the
					// editable screen. Status "2" opens it only for the user who created the item.
					// Every other status opens the read-only detail screen.
					@Override
					public void onItemClick(View view, int position) {
						ContentValidationBean contentValidationBean = contentValidationBeanList.get(position);
						if ("-1".equals(contentValidationBean.status)) {
							Intent intent = new Intent(context, NewContentValidationActivity.class);
							intent.putExtra("plan_design_content_validation_id",
									contentValidationBean.plan_design_content_validation_id);
							ContentValidationFragment.this.startActivityForResult(intent, DETAIL_UPDATE);
						} else if ("2".equals(contentValidationBean.status)) {
							String user_id = SpUtils.getInstance(context).get("user_id", "");
							if (user_id.equals(contentValidationBean.create_user_id)) {
								Intent intent = new Intent(context, NewContentValidationActivity.class);
								intent.putExtra("plan_design_content_validation_id",
										contentValidationBean.plan_design_content_validation_id);
								ContentValidationFragment.this.startActivityForResult(intent, DETAIL_UPDATE);
							} else {
								Intent intent = new Intent(context, ContentValidationDetailActivity.class);
								intent.putExtra("plan_design_content_validation_id",
										contentValidationBean.plan_design_content_validation_id);
								ContentValidationFragment.this.startActivityForResult(intent, DETAIL_UPDATE);
							}
						} else {
							Intent intent = new Intent(context, ContentValidationDetailActivity.class);
							intent.putExtra("plan_design_content_validation_id",
									contentValidationBean.plan_design_content_validation_id);
							ContentValidationFragment.this.startActivityForResult(intent, DETAIL_UPDATE);
						}
					}

					@Override
					public void onLongClick(View view, int position) {

					}
				}));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * pageIndex is raised before the request is sent, so onFailure and error replies step it back.
	 * That way the next call asks for the same page again. Example: from 0 the first call sends
	 * pageIndex=1, and a failure leaves it at 0.
	 */
	private void getDatas() {
		pageIndex = pageIndex + 1;
		// The full-page loading state is shown only on the first load, or again after
		// onReloadClick sets isFirst.
		if (isFirst) {
			loadStart();
			isFirst = false;
		}
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		String token = (String) SpUtils.getInstance(context.getApplicationContext()).get("token", null);
		String project_group_id = (String) SpUtils.getInstance(context.getApplicationContext()).get(
				"project_group_id", null);
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", project_group_id);
		params.addQueryStringParameter("pageIndex", "" + pageIndex);
		params.addQueryStringParameter("pageSize", "" + pageSize);
		params.addQueryStringParameter("status", "" + status);
		params.addQueryStringParameter("type", "" + type);
		HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET,
				ConstantUtils.getContentValidations, params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failed first page swaps the whole view for the no-network state. A
						// failed later page only shows a toast and keeps the rows already loaded.
						if (pageIndex == 1) {
							loadNonet();
							UtilLog.e("tag", msg.toString());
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
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							UtilLog.e("tag", responseInfo.result);
							if (Integer.parseInt(errcode) == 200) {
								contentValidationListBean = JsonUtils.ToGson(msg,
										ContentValidationListBean.class);
								// A totalRecorder of 0 shows the empty state instead of a list.
								if (contentValidationListBean.totalRecorder > 0) {
									// Page 1 replaces the list with the server's list and attaches
									// a new adapter. Later pages are appended to that list and the
									// existing adapter is notified.
									if (pageIndex == 1) {
										contentValidationBeanList.clear();
										contentValidationBeanList = contentValidationListBean.contentValidations;
										deviceAdapter = new DeviceAdapter();
										super_recycler_view.setAdapter(deviceAdapter);
										super_recycler_view.setLoadingMore(false);
									} else {
										if (contentValidationListBean.contentValidations != null) {
											contentValidationBeanList
													.addAll(contentValidationListBean.contentValidations);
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
				});
		addXUtilThread(httpHandler);
	}

	class DeviceAdapter extends RecyclerView.Adapter<LocalViewHolder> {

		@Override
		public LocalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_content_validation, parent, false);
			return new LocalViewHolder(view);
		}

		@Override
		public void onBindViewHolder(LocalViewHolder holder, int position) {
			ContentValidationBean contentValidationBean = contentValidationBeanList.get(position);
			if ("1".equals(contentValidationBean.type)) {
				holder.tv_price.setText("【方案设计】");
			} else if ("2".equals(contentValidationBean.type)) {
				holder.tv_price.setText("【初步设计】");
			} else if ("3".equals(contentValidationBean.type)) {
				holder.tv_price.setText("【施工图设计】");
			}
			holder.tv_title.setText(contentValidationBean.title);
			// The time shown depends on status. "-1" uses insert_time, "1" uses create_time, and
			// "2" or "3" use examine_time.
			if ("-1".equals(contentValidationBean.status)) {
				holder.tv_time.setText(TimeTools.parseTime(contentValidationBean.insert_time,
						TimeTools.ZI_YMD_HM));
			} else if ("1".equals(contentValidationBean.status)) {
				holder.tv_time.setText(TimeTools.parseTime(contentValidationBean.create_time,
						TimeTools.ZI_YMD_HM));
			} else if ("2".equals(contentValidationBean.status)
					|| "3".equals(contentValidationBean.status)) {
				holder.tv_time.setText(TimeTools.parseTime(contentValidationBean.examine_time,
						TimeTools.ZI_YMD_HM));
			}
		}

		@Override
		public int getItemCount() {
			return contentValidationBeanList.size();
		}

	}

	static class LocalViewHolder extends RecyclerView.ViewHolder {
		public TextView tv_price, tv_title, tv_time;

		public LocalViewHolder(View itemView) {
			super(itemView);
			tv_price = (TextView) itemView.findViewById(R.id.tv_price);
			tv_title = (TextView) itemView.findViewById(R.id.tv_title);
			tv_time = (TextView) itemView.findViewById(R.id.tv_time);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		pageIndex = 0;
		getDatas();
	}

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
	public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentNumberOfItems) {
		// More pages are requested only while fewer rows are loaded than totalRecorder. Example:
		// with totalRecorder 45 and pageSize 20, pages 1 to 3 are fetched and then loading stops
		// at 45 rows.
		super_recycler_view.getMoreProgressView().setVisibility(View.GONE);
		int totalNumber = contentValidationBeanList.size();
		if (totalNumber < contentValidationListBean.totalRecorder) {
			getDatas();
		}
	}
}
