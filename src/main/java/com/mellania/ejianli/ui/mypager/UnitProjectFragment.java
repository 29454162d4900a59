package com.mellania.ejianli.ui.mypager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetProjectGroupsOfUnit;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.XListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: UnitProjectFragment
 *
 */
public class UnitProjectFragment extends BaseFragment {
	private View view;
	private XListView xlv_project;
	private GetProjectGroupsOfUnit getProjectGroupsOfUnit;
	private int pageIndex = 1;
	private int pageSize = 20;
	/**
	 * Page 1 refills it with the groups of the response; later pages are appended.
	 */
	private List<GetProjectGroupsOfUnit.GroupInfo> groups = new ArrayList<GetProjectGroupsOfUnit.GroupInfo>();;
	private UnitProjectAdapter unitProjectAdapter;

	@Override
	public View initView() {

		view = createViewLoad(R.layout.base_xlistview, 0, R.id.xlv_base);

		bindViews();
		bindListener();
		initDatas();
		getData();

		return view;
	}

	private void initDatas() {
		xlv_project.setPullRefreshEnable(true);
		xlv_project.setPullLoadEnable(true);

	}

	/**
	 * The pull handling matches the people list, but getData does not recompute pageIndex. The
	 * values the listeners set are sent as they are.
	 */
	private void bindListener() {
		xlv_project.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				pageIndex = 1;
				getData();

			}

			@Override
			public void onLoadMore() {

				// getProjectGroupsOfUnit is assigned only by a response with errcode 200.
				if (getProjectGroupsOfUnit != null && getProjectGroupsOfUnit.totalRecorder > groups.size()) {
					// The next page follows the pages already loaded. With 20 groups loaded, the
					// request asks for pageIndex 2.
					pageIndex = groups.size() / pageSize + 1;
					getData();
				} else {
					xlv_project.setPullLoadFinish();
				}

			}
		});

	}

	private void getData() {
		String token = SpUtils.getInstance(activity).get("token", null);
		String unit_id = getArguments().getString("unit_id");
		// project_group_id is taken from the fragment arguments and sent as a query parameter
		// alongside unit_id.
		String project_group_id = getArguments().getString("project_group_id");

		// This local shadows the field of the same name. The callback reaches the field through
		// UnitProjectFragment.this.
		String getProjectGroupsOfUnit = ConstantUtils.getProjectGroupsOfUnit;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("unit_id", unit_id);
		params.addQueryStringParameter("project_group_id", project_group_id);
		params.addQueryStringParameter("pageIndex", pageIndex + "");
		params.addQueryStringParameter("pageSize", pageSize + "");
		final int requestPage = pageIndex;

		httpUtils.send(HttpRequest.HttpMethod.GET, getProjectGroupsOfUnit,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String errorMsg) {
						// Failure only logs and stops both indicators. No empty or no-network
						// state is shown, so the previous list stays visible.
						UtilLog.e("tag", errorMsg.toString());
						xlv_project.stopRefresh();
						xlv_project.stopLoadMore();

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						UtilLog.e("tag", responseInfo.result);
						// A JSONException skips the stopRefresh and stopLoadMore calls below.
						try {
							JSONObject jo = new JSONObject(responseInfo.result);
							String errcode = jo.getString("errcode");
							String msg = jo.getString("msg");

							if (errcode.equals("200")) {

								UnitProjectFragment.this.getProjectGroupsOfUnit = JsonUtils.ToGson(msg,
										GetProjectGroupsOfUnit.class);
								// Page 1 replaces the rows and later pages are appended. A response
								// without groups adds none.
								if (requestPage == 1) {
									groups.clear();
								}
								if (UnitProjectFragment.this.getProjectGroupsOfUnit.groups != null) {
									groups.addAll(UnitProjectFragment.this.getProjectGroupsOfUnit.groups);
								}
								if (unitProjectAdapter == null) {
									unitProjectAdapter = new UnitProjectAdapter();
									xlv_project.setAdapter(unitProjectAdapter);
								} else {
									unitProjectAdapter.notifyDataSetChanged();
								}

							} else {
								loadNoData();
							}

							xlv_project.stopRefresh();
							xlv_project.stopLoadMore();

						} catch (JSONException e) {

							e.printStackTrace();
						}
					}
				});

	}

	private void bindViews() {
		xlv_project = (XListView) view.findViewById(R.id.xlv_base);
	}

	public class UnitProjectAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return groups.size();
		}

		@Override
		public Object getItem(int position) {

			return groups.get(position);
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHoler viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHoler();
				convertView = View.inflate(context,
						R.layout.item_company_project, null);
				viewHolder.iv_project_icon = (ImageView) convertView
						.findViewById(R.id.iv_project_icon);
				viewHolder.tv_project_name = (TextView) convertView
						.findViewById(R.id.tv_project_name);
				viewHolder.tv_project_area = (TextView) convertView
						.findViewById(R.id.tv_project_area);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHoler) convertView.getTag();
			}
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			// The project image falls back to a fixed drawable when img1 fails to load.
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.project_details_top);
			bitmapUtils.display(viewHolder.iv_project_icon, groups.get(position).img1);
			viewHolder.tv_project_name.setText(groups.get(position).name);
			viewHolder.tv_project_area.setText(groups.get(position).area);

			return convertView;
		}

		class ViewHoler {
			public ImageView iv_project_icon;
			public TextView tv_project_name;
			public TextView tv_project_area;
		}

	}
}
