package com.mellania.ejianli.ui.designchange;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.UsersOfProjectGroupInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.CircleImageView;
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
 * 选择项目组人员列表
 * 
 * 
 */
public class ChoosePeopleActivity extends BaseActivity {

	private ListView lv_choose_group_userlist;

	private String project_group_id;

	private String level;

	private String unitType;

	private String unitKind;

	private List<UsersOfProjectGroupInfo.UsersEntity> users = new ArrayList<UsersOfProjectGroupInfo.UsersEntity>();

	private UserListAdapter userListAdapter;

	private String token;

	private String local_unit_id;

	private boolean isSingle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_choose_group_userlist);

		// fetcheIntent must run first so the token and filters are set before the request.
		// bindViews must run before getData because onSuccess notifies userListAdapter.
		fetcheIntent();
		bindViews();
		initData();
		getData();

	}

	private void getData() {

		String getUsersOfProjectGroup = ConstantUtils.getUsersOfProjectGroup;

		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		// project_group_id is always sent. The other filters are sent only when the intent
		// supplies them.
		params.addQueryStringParameter("project_group_id", project_group_id);
		if (level != null)
			params.addQueryStringParameter("level", level);

		if (unitKind != null)
			params.addQueryStringParameter("unitKind", unitKind);
		if (unitType != null)
			params.addQueryStringParameter("unitType", unitType);

		HttpUtils utils = new HttpUtils();
		loadStart();

		utils.send(HttpRequest.HttpMethod.GET, getUsersOfProjectGroup, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				loadNonet();
				Log.i("getUsersOfProjectGroupF", error.toString());

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				Log.i("getUsersOfProjectGroupS", responseInfo.result.toString());

				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errcode.equals("200")) {
						loadSuccess();
						UsersOfProjectGroupInfo users1 = JsonUtils.ToGson(msg, UsersOfProjectGroupInfo.class);

						if (users1.users != null && users1.users.size() > 0) {

							// When local_unit_id is given, only users from that unit are kept. If
							// none match, the list stays empty without the no-data state. Each
							// user's unit_id must be non-null here.
							if (local_unit_id != null) {
								for (int i = 0; i < users1.users.size(); i++) {
									if (users1.users.get(i).unit_id.equals(local_unit_id)) {
										// Results are appended, not replaced. onReloadClick clears
										// the list first so users are not duplicated.
										users.add(users1.users.get(i));
									}
								}
							} else {
								users.addAll(users1.users);
							}
							userListAdapter.notifyDataSetChanged();
						} else {
							loadNoData();
						}

					} else {
						loadNonet();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	private void initData() {
		setBaseTitle("人员列表");
		setRight1Text("确定");
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();

		// Returns only the checked users, possibly an empty list. The entities must be
		// Serializable for the extra to be stored.
		List<UsersOfProjectGroupInfo.UsersEntity> newUsers = new ArrayList<UsersOfProjectGroupInfo.UsersEntity>();

		for (int i = 0; i < users.size(); i++) {
			if (users.get(i).isChecked) {
				newUsers.add(users.get(i));
			}
		}

		Intent intent = getIntent();

		intent.putExtra("users", (Serializable) newUsers);

		setResult(RESULT_OK, intent);

		finish();

	}

	private void bindViews() {

		lv_choose_group_userlist = (ListView) findViewById(R.id.lv_choose_group_userlist);
		userListAdapter = new UserListAdapter();
		lv_choose_group_userlist.setAdapter(userListAdapter);
	}

	private void fetcheIntent() {

		Intent intent = getIntent();
		project_group_id = intent.getStringExtra("project_group_id");
		level = intent.getStringExtra("level");
		unitType = intent.getStringExtra("unitType");
		unitKind = intent.getStringExtra("unitKind");
		token = SpUtils.getInstance(context).get("token", null);
		local_unit_id = intent.getStringExtra("local_unit_id");
		// Defaults to multi-select when the extra is missing.
		isSingle = intent.getBooleanExtra("isSingle", false);// 是否单选

	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		// Must clear before reloading, because onSuccess appends to users.
		users.clear();
		getData();

	}

	class UserListAdapter extends BaseAdapter {

		BitmapUtils bitmapUtils = new BitmapUtils(context);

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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_choose_group_userlist, null);
				holder.civ_user_pic = (CircleImageView) convertView.findViewById(R.id.civ_user_pic);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_unit_name = (TextView) convertView.findViewById(R.id.tv_unit_name);
				holder.iv_isChecked = (ImageView) convertView.findViewById(R.id.iv_isChecked);
				holder.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1); // 加载中及加载失败时的默认头像
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
			if (users.get(position).user_pic != null)
				bitmapUtils.display(holder.civ_user_pic, users.get(position).user_pic);
			else
				holder.civ_user_pic.setImageResource(R.drawable.employee_avatar1);

			holder.tv_name.setText(users.get(position).name);
			holder.tv_title.setText(users.get(position).title);
			holder.tv_unit_name.setText(users.get(position).unit_name);
			holder.iv_isChecked.setSelected(users.get(position).isChecked);

			// Rebound on every bind so the captured position matches the row currently shown.
			holder.rl_content.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Single mode unchecks everyone, then checks the tapped user. Tapping the
					// checked user again keeps it checked. Multi mode toggles only the tapped
					// user.
					if (isSingle) {

						for (int i = 0; i < users.size(); i++) {
							users.get(i).isChecked = false;
						}

						users.get(position).isChecked = true;

					} else {

						if (users.get(position).isChecked) {
							users.get(position).isChecked = false;
						} else {
							users.get(position).isChecked = true;
						}

					}

					// Redraws all rows so every iv_isChecked reflects the new state, including
					// rows cleared in single mode.
					userListAdapter.notifyDataSetChanged();
				}
			});

			return convertView;
		}
	}

	private static class ViewHolder {
		public TextView tv_name;

		public TextView tv_title;

		public TextView tv_unit_name;

		public CircleImageView civ_user_pic;

		public ImageView iv_isChecked;

		public RelativeLayout rl_content;
	}

}
