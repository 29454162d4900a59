package com.mellania.ejianli.ui.fhys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.FhysOpereateUserResult;
import com.mellania.ejianli.bean.FhysOpereateUserResult.User;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.view.CircleImageView;
import com.google.gson.Gson;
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
 * Lets the user pick any number of assignable people from the project group, listing only the user
 * types that match pageType, and returns the picks as "selectList" with RESULT_OK.
 */
public class SelectTaskOperatePersonActivity extends BaseActivity {

	private ListView lv;
	private MyAdapter adapter;

	/**
	 * Chooses which user types are listed: 2 keeps type 4, 3 keeps types 2 and 3, 6 keeps type 15,
	 * and any other value, including the default 0, keeps types 1, 7 and 8.
	 */
	private int pageType = 0;

	private List<User> list = new ArrayList<User>();
	private List<User> allreadyExsitList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_listview);

		fetchIntent();

		bindViews();

		bindListeners();

		initDatas();

		getData();

	}

	private void fetchIntent() {
		Intent intent = getIntent();
		pageType = intent.getIntExtra("pageType", 0);
		// May be null when the caller passes no list; isUserExist then treats every user as not
		// yet chosen.
		allreadyExsitList = (List<User>) intent.getSerializableExtra("allreadyExsitList");
	}

	private void bindListeners() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter is built on this same list object, so the click position indexes it
				// directly.
				list.get(position).isSelect = !list.get(position).isSelect;
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		List<User> selectList = new ArrayList<FhysOpereateUserResult.User>();
		for (int i = 0; i < list.size(); i++) {
			User user = list.get(i);
			if (user.isSelect) {
				selectList.add(user);
			}
		}
		// Selection lives in each User's isSelect flag; the screen only closes once at least one
		// person is picked.
		if (selectList.size() > 0) {
			Intent intent = new Intent();
			intent.putExtra("selectList", (Serializable) selectList);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			ToastUtils.shortgmsg(context, "当前没有选中任何人员");
		}

	}

	private void initDatas() {
		setBaseTitle("选择人员");
	}

	private void bindViews() {
		lv = (ListView) findViewById(R.id.lv_base_listview);
	}

	private void getData() {
		loadStart();

		String token = SpUtils.getInstance(context).get("token", null);
		String project_Group_Id = SpUtils.getInstance(context).get("project_group_id", null);

		HttpUtils xUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", project_Group_Id);
		// The project group id goes into both the path and the query string; it is null if it was
		// never saved.
		String url = ConstantUtils.getIndividualTaskCanAssignUsers + "/" + project_Group_Id;
		xUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(context, "网络访问异常，请连接网络", Toast.LENGTH_LONG).show();
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The loading state ends before parsing, so a JSONException below is only printed.
				loadSuccess();

				String result = responseInfo.result;

				try {
					JSONObject object = new JSONObject(result);
					String errcode = object.getString("errcode");

					String msg = object.getString("msg");

					Log.i("Monthly_result", result);

					if (errcode.equals("200")) {

						Gson gson = new Gson();
						FhysOpereateUserResult tempResult = JsonUtils.ToGson(msg, FhysOpereateUserResult.class);

						if (tempResult.taskCanAssignUsers != null && tempResult.taskCanAssignUsers.size() > 0) {

							list.clear();

							// Preselection runs before the type filter, so a previously chosen
							// user of another type is marked but not listed and cannot be
							// returned.
							for (FhysOpereateUserResult.User temp : tempResult.taskCanAssignUsers) {

								// 判断已经存在联系人 是否选中
								if (isUserExist(temp, allreadyExsitList)) {
									temp.isSelect = true;
								}

								// 按页面类型筛选可选人员
								if (pageType == 2) {
									if (temp.type == 4) {
										list.add(temp);
									}
								} else if (pageType == 3) {
									if (temp.type == 2 || temp.type == 3) {
										list.add(temp);
									}
								} else if (pageType == 6) {
									if (temp.type == 15) {
										list.add(temp);
									}
								} else {
									if (temp.type == 1 || temp.type == 7 || temp.type == 8) {
										list.add(temp);
									}
								}

							}

						}

						// An empty result after filtering shows the no-data state, and the confirm
						// button is only added when there is someone to pick.
						if (list != null && list.size() > 0) {
							// A new adapter is built on every successful load, including after a
							// reload.
							adapter = new MyAdapter(context, list);
							lv.setAdapter(adapter);

							setRight1Text("确定");
						} else {
							loadNoData();
						}

					} else {
						Toast.makeText(context, "网络访问异常，请连接网络", Toast.LENGTH_LONG).show();
						loadNonet();
					}

				} catch (JSONException e) {

					e.printStackTrace();
				}

			}

		});

	}

	/**
	 * 判断用户是否已被选择
	 * 
	 * @param user
	 * @param selectList
	 * @return 用户在列表中时为 true
	 */
	private boolean isUserExist(User user, List<User> selectList) {

		// Matches by user_id. A null or empty list gives false, and every entry needs a non-null
		// user_id or equals throws.
		if (selectList != null && selectList.size() > 0) {
			for (User temp : selectList) {
				if (temp.user_id.equals(user.user_id)) {
					return true;
				}
			}
		}

		return false;
	}

	private class MyAdapter extends BaseListAdapter<User> {

		private BitmapUtils bitmapUtils = null;

		public MyAdapter(Context context, List<User> list) {
			super(context, list);
			// 实例化位图处理工具类
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.pepple); // 设置加载图片
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);// 设置加载失败显示的图片
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_measure_select_operate, null);
				holder.civ_head = (CircleImageView) convertView.findViewById(R.id.civ_head_item_measure_select_operate);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_item_measure_select_operate);
				holder.tv_positon = (TextView) convertView.findViewById(R.id.tv_positon_item_measure_select_operate);
				holder.tv_company = (TextView) convertView.findViewById(R.id.tv_company_item_measure_select_operate);
				holder.iv_isselect = (ImageView) convertView.findViewById(R.id.iv_isselect_item_measure_select_operate);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			User user = list.get(position);

			// The pepple drawable set in the constructor shows while the picture loads and when
			// loading fails.
			bitmapUtils.display(holder.civ_head, user.user_pic);
			holder.tv_name.setText(user.name);
			holder.tv_positon.setText(user.title);
			holder.tv_company.setText(user.unitName);

			if (user.isSelect) {
				holder.iv_isselect.setBackgroundResource(R.drawable.pic_selector_current);
			} else {
				holder.iv_isselect.setBackgroundResource(R.drawable.pic_selector_normal);
			}

			return convertView;
		}

		class ViewHolder {
			private CircleImageView civ_head;
			private TextView tv_name;
			private TextView tv_positon;
			private TextView tv_company;
			private ImageView iv_isselect;
		}
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getData();
	}

}
