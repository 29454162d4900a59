package com.mellania.ejianli.ui.dailymanager.contentvalidation;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.bean.DesignTeamUserBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Lists the users returned for a content-validation record and lets several be ticked. Confirming
 * returns their user_id values in the "userList" extra.
 */
public class SelectOtherPersonActivity extends BaseActivity {

	private String plan_design_content_validation_id;
	private String title;
	private ListView listView;
	private List<DesignTeamUserBean.UsersBean> usersBeanList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setViewTitleAndLoad(R.layout.base_listview);

		fetchIntent();
		bindViews();
		setListener();

		getAuth();
		setBaseTitle(title);
		setRight1Text("确定");
	}

	private void fetchIntent() {
		plan_design_content_validation_id = getIntent().getStringExtra("plan_design_content_validation_id");
		title = getIntent().getStringExtra("title");
	}

	private void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions map straight onto usersBeanList, because UserAdapter draws its rows
				// from the same list.
				DesignTeamUserBean.UsersBean usersBean = usersBeanList.get(position);

				ImageView iv_check = (ImageView) view.findViewById(R.id.iv_check);
				// The bean's check flag is what onRight1Click reads. The row's selected state is
				// only its display, and getView redraws it from the flag when the row is recycled.
				if (usersBean.check) {
					iv_check.setSelected(false);
					usersBean.check = false;
				} else {
					iv_check.setSelected(true);
					usersBean.check = true;
				}
			}
		});
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();

		// Until a non-empty list has loaded, pressing confirm does nothing.
		if (Util.isListNotNull(usersBeanList)) {
			List<String> list = new ArrayList<>();

			for (int i = 0; i < usersBeanList.size(); i++) {
				DesignTeamUserBean.UsersBean usersBean = usersBeanList.get(i);
				if (usersBean.check) {
					list.add(usersBean.user_id);
				}
			}
			if (Util.isListNotNull(list)) {
				// The ids go back in list order, put on this activity's own intent, which is then
				// handed to setResult.
				getIntent().putExtra("userList", (Serializable) list);
				setResult(RESULT_OK, getIntent());
				finish();
			} else {
				// With nothing ticked, the page stays open and asks for an approver.
				com.mellania.utils.ToastUtils.show("请选择审批人");
			}
		}
	}

	private void bindViews() {
		listView = (ListView) findViewById(R.id.lv_base_listview);
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getAuth();
	}

	/**
	 * Asks for page 1 with pageSize 100, so at most 100 users are listed. The reload button calls
	 * this again.
	 */
	private void getAuth() {
		RequestParams params = new RequestParams();

		// If no token or project_group_id is stored, the value read here is null.
		SpUtils s = SpUtils.getInstance(context.getApplicationContext());
		String token = s.get("token", null);
		String project_group_id = s.get("project_group_id", null);

		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", project_group_id);
		params.addQueryStringParameter("plan_design_content_validation_id", plan_design_content_validation_id);
		params.addQueryStringParameter("pageIndex", "1");
		params.addQueryStringParameter("pageSize", "100");

		HttpUtils util = new HttpUtils();
		loadStart();

		addXUtilThread(util.send(HttpRequest.HttpMethod.GET, ConstantUtils.getExamineUsers, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException ex, String msg) {
				UtilLog.e("tag", "请求权限失败" + msg);
				com.mellania.ejianli.utils.ToastUtils.shortgmsg(context.getApplicationContext(), "请检查网络连接");
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("tag", "getTeamUser" + responseInfo.result);
				loadSuccess();

				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);

					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");

					// errcode is compared as the string "200". Any other code shows the network
					// toast and the no-network state.
					if (errcode.equals("200")) {
						DesignTeamUserBean designTeamUserBean = JsonUtils.ToGson(msg, DesignTeamUserBean.class);
						if (Util.isListNotNull(designTeamUserBean.users)) {
							usersBeanList = designTeamUserBean.users;

							// 去掉当前登录用户自己
							for (int i = 0; i < usersBeanList.size(); i++) {
								if (SpUtils.getInstance(context).get("user_id", "").equals(usersBeanList.get(i).user_id)) {
									usersBeanList.remove(i);
									break;
								}
							}

							// The adapter is set only when the list is non-empty, and a fresh one
							// is made on each load.
							listView.setAdapter(new UserAdapter());
						} else {
							loadNoData();
						}
					} else {
						com.mellania.ejianli.utils.ToastUtils.shortgmsg(context.getApplicationContext(), "请检查网络连接");
						loadNonet();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}));
	}

	class UserAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return usersBeanList.size();
		}

		@Override
		public Object getItem(int position) {
			return usersBeanList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every item id is 0, so callers must go by position.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_user_data, null);
				holder.tv_position_name = (TextView) convertView.findViewById(R.id.tv_position_name);
				holder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.civ_user_pic = (CircleImageView) convertView.findViewById(R.id.civ_user_pic);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			DesignTeamUserBean.UsersBean userBean = usersBeanList.get(position);

			Glide.with(context).load(userBean.user_pic == null ? null : Uri.parse(userBean.user_pic)).error(R.drawable.default_user_pic).into(holder.civ_user_pic);

			holder.tv_name.setText(userBean.user_name);
			holder.tv_position_name.setText(userBean.user_type_name);

			// Rows are recycled, so visibility, background and selected state are set on every
			// bind.
			holder.iv_check.setVisibility(View.VISIBLE);
			holder.iv_check.setBackgroundResource(R.drawable.selector_duigou);

			if (userBean.check) {
				holder.iv_check.setSelected(true);
			} else {
				holder.iv_check.setSelected(false);
			}

			return convertView;
		}

		class ViewHolder {
			TextView tv_position_name, tv_name;
			ImageView iv_check;
			CircleImageView civ_user_pic;
		}
	}
}
