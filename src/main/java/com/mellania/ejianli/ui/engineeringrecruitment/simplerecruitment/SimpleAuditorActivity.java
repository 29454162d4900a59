package com.mellania.ejianli.ui.engineeringrecruitment.simplerecruitment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.GetUsersOfUnit;
import com.mellania.ejianli.ui.BaseActivity;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择人员
 **/
public class SimpleAuditorActivity extends BaseActivity {

	private XListView xlv_people;
	private UnitPeopleAdapter unitPeopleAdapter;
	private String unit_id;
	private int pageIndex = 1;
	private int pageSize = 20;
	private GetUsersOfUnit getUsersOfUnit;
	private List<GetUsersOfUnit.UserInfo> users = new ArrayList<>();

	/**
	 * Setup order matters: the intent must be read before getDatas() sends unit_id, and the views
	 * must be bound before listeners are attached.
	 */
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_xlistview);
		fetchIntent();
		bindViews();
		bindListener();
		initDatas();
		getDatas();
	}

	private void fetchIntent() {
		unit_id = getIntent().getStringExtra("unit_id");
	}

	private void initDatas() {

		xlv_people.setPullRefreshEnable(true);
		xlv_people.setPullLoadEnable(true);
		setBaseTitle("选择人员");

	}

	private void bindListener() {
		xlv_people.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				List<GetUsersOfUnit.UserInfo> list = new ArrayList<GetUsersOfUnit.UserInfo>();
				// The result is a new UserInfo holding only name, id, picture and title. The
				// inner-class creation needs getUsersOfUnit, which is set by the first successful
				// load that also fills the rows.
				GetUsersOfUnit.UserInfo userInfo = getUsersOfUnit.new UserInfo();
				// The clicked position is one past the index into users, so row 1 maps to
				// users.get(0).
				userInfo.name = users.get(position - 1).name;
				userInfo.user_id = users.get(position - 1).user_id;
				userInfo.user_pic = users.get(position - 1).user_pic;
				userInfo.title = users.get(position - 1).title;
				list.add(userInfo);
				// The launching intent is reused as the result, so its original extras, such as
				// unit_id, go back with "users".
				Intent intent = getIntent();
				intent.putExtra("users", (Serializable) list);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		xlv_people.setXListViewListener(new XListView.IXListViewListener() {
			@Override public void onRefresh() {
				pageIndex = 1;
				getDatas();

			}

			@Override public void onLoadMore() {
				// More pages are requested only while the server total exceeds what is loaded.
				// Otherwise the load-more footer is closed.
				if (getUsersOfUnit != null && getUsersOfUnit.totalRecorder > users.size()) {
					pageIndex = users.size() + 1;
					getDatas();
				} else {
					xlv_people.setPullLoadFinish();
				}
			}
		});

	}

	private void getDatas() {

		String token = SpUtils.getInstance(context).get("token", null);
		String url = ConstantUtils.getUsersOfUnits;
		// Except for a first-page load, the page is derived from the loaded count with a fixed page
		// size of 20. For example, 40 loaded users gives page 3, and 45 also gives page 3.
		if (pageIndex != 1) pageIndex = users.size() / 20 + 1;
		final HttpUtils httpUtils = new HttpUtils();
		final RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("unit_id", unit_id);
		params.addQueryStringParameter("pageIndex", pageIndex + "");
		params.addQueryStringParameter("pageSize", pageSize + "");
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override public void onFailure(HttpException e, String s) {
				loadNonet();
				xlv_people.stopLoadMore();
				xlv_people.stopRefresh();
			}

			@Override public void onSuccess(ResponseInfo<String> responseInfo) {
				xlv_people.stopRefresh();
				xlv_people.stopLoadMore();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);

					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					// errcode comes back as a string. On "200", msg carries the JSON that is
					// parsed into GetUsersOfUnit.
					if (errcode.equals("200")) {
						getUsersOfUnit = JsonUtils.ToGson(msg, GetUsersOfUnit.class);
						if (getUsersOfUnit.users != null && getUsersOfUnit.users.size() > 0) {
							// Page 1 replaces the whole list and installs a fresh adapter. Later
							// pages append to it.
							if (pageIndex == 1) {
								users = getUsersOfUnit.users;
								unitPeopleAdapter = new UnitPeopleAdapter();
								xlv_people.setAdapter(unitPeopleAdapter);
							} else {
								users.addAll(getUsersOfUnit.users);
								unitPeopleAdapter.notifyDataSetChanged();
							}

						} else {
							// An empty later page leaves the rows already shown untouched. Only an
							// empty first page shows the no-data state.
							if (pageIndex == 1)
								loadNoData();
						}

					} else {
						if (pageIndex == 1)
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
		xlv_people = (XListView) findViewById(R.id.xlv_base);
	}

	public class UnitPeopleAdapter extends BaseAdapter {

		@Override public int getCount() {
			return users.size();
		}

		@Override public Object getItem(int position) {
			return users.get(position);
		}

		@Override public long getItemId(int position) {
			return 0;
		}

		@Override public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				// This row layout is shared with the project list. Its name and area fields show
				// the user's name and title here.
				convertView = View.inflate(context, R.layout.item_company_project, null);
				viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_project_icon);
				viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_project_name);
				viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_project_area);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// If the avatar fails to load, the default employee avatar is shown.
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
			bitmapUtils.display(viewHolder.iv_icon, users.get(position).user_pic);
			viewHolder.tv_name.setText(users.get(position).name);
			viewHolder.tv_title.setText("职务:" + users.get(position).title);
			return convertView;
		}

		class ViewHolder {
			public ImageView iv_icon;
			public TextView tv_name;
			public TextView tv_title;
		}
	}
}
