package com.mellania.ejianli.ui.mypager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetUsersOfUnit;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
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
 * @ClassName: UnitPeopleFragment
 *
 */

public class UnitPeopleFragment extends BaseFragment {

	private View view;
	private XListView xlv_people;
	private int pageIndex = 1;
	private int pageSize = 20;
	private GetUsersOfUnit getUsersOfUnit;
	/**
	 * Holds the pages received so far. Page 1 replaces the list and later pages are appended to
	 * it.
	 */
	private List<GetUsersOfUnit.UserInfo> users = new ArrayList<GetUsersOfUnit.UserInfo>();
	private UnitPeopleAdapter unitPeopleAdapter;

	@Override
	public View initView() {
		view = createViewLoad(R.layout.base_xlistview, 0, R.id.xlv_base);
		bindViews();
		bindListener();
		initDatas();
		getDatas();
		return view;
	}

	private void initDatas() {
		xlv_people.setPullRefreshEnable(true);
		xlv_people.setPullLoadEnable(true);
	}

	private void bindListener() {
		xlv_people.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				pageIndex = 1;
				getDatas();
			}

			@Override
			public void onLoadMore() {
				
				// getUsersOfUnit is assigned only by a response with errcode 200, so the total
				// comes from the last successful page.
				if(getUsersOfUnit.totalRecorder>users.size()){
					
					// The value set here is overwritten inside getDatas.
					pageIndex=users.size()+1;
					getDatas();
				}else{
					xlv_people.setPullLoadFinish();
				}

			}
		});
	
	}

	private void getDatas() {
		String token = SpUtils.getInstance(activity).get("token", null);
		String unit_id = getArguments().getString("unit_id");
		String getUsersOfUnits = ConstantUtils.getUsersOfUnits;
		// Except for a refresh, the page is recomputed from users.size() with a fixed 20,
		// replacing what load-more set. For example, 19 users give page 1 and 20 users give page 2.
		if(pageIndex!=1) pageIndex=users.size()/20+1;
		final int requestPage=pageIndex;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("unit_id", unit_id);
		params.addQueryStringParameter("pageIndex",pageIndex+"");
		params.addQueryStringParameter("pageSize",pageSize+"");
		
		

		httpUtils.send(HttpRequest.HttpMethod.GET, getUsersOfUnits, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String errorMsg) {
						
						// On network failure the no-network state is shown and both pull
						// indicators are stopped.
						loadNonet();
						xlv_people.stopLoadMore();
						xlv_people.stopRefresh();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						
						// If parsing throws, the stopLoadMore and stopRefresh calls below are
						// skipped.
						try {
							JSONObject jo = new JSONObject(responseInfo.result);
							String errcode = jo.getString("errcode");
							String msg = jo.getString("msg");

							// A non-200 code and an empty or missing user list both lead to the
							// no-data state.
							if (errcode.equals("200")) {

								getUsersOfUnit = JsonUtils.ToGson(msg,
										GetUsersOfUnit.class);

								if (getUsersOfUnit.users != null&& getUsersOfUnit.users.size() > 0) {
									// The adapter reads the users field directly, so page 1 reassigns
									// the field before the adapter is created and set. Later pages are
									// appended.
									if(requestPage==1||unitPeopleAdapter==null){
										users=getUsersOfUnit.users;
										unitPeopleAdapter=new UnitPeopleAdapter();
										xlv_people.setAdapter(unitPeopleAdapter);
									}else{
										users.addAll(getUsersOfUnit.users);
										unitPeopleAdapter.notifyDataSetChanged();
									}
									
									
									

								} else {
									
									loadNoData();
								}

							}else{
								loadNoData();
							}
							xlv_people.stopLoadMore();
							xlv_people.stopRefresh();
						} catch (JSONException e) {
							
							e.printStackTrace();
						}
					}  
				});

	}

	private void bindViews() {
		xlv_people = (XListView) view.findViewById(R.id.xlv_base);
	}
	
	public class UnitPeopleAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			
			return users.size();
		}

		@Override
		public Object getItem(int position) {
			
			return users.get(position);
		}

		@Override
		public long getItemId(int position) {
			
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(activity, R.layout.item_company_project, null);
				viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_project_icon);
				viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_project_name);
				viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_project_area);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// A fresh BitmapUtils is built for every row. The avatar fallback is used when the
			// user_pic load fails.
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
			bitmapUtils.display(viewHolder.iv_icon, users.get(position).user_pic);
			viewHolder.tv_name.setText(users.get(position).name);
			// The title gets a fixed label prefix, and a null title shows as "null".
			viewHolder.tv_title.setText("职务:"+users.get(position).title);
			return convertView;
		}
		class ViewHolder {
			public TextView tv_name;
			public TextView tv_title;
			public ImageView iv_icon;
		}
		
		
	}
	
}
