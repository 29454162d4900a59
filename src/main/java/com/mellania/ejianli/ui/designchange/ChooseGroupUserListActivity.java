package com.mellania.ejianli.ui.designchange;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 设计签证中选择提送对象
* */

public class ChooseGroupUserListActivity extends BaseActivity {

	private ListView lv_choose_group_userlist;
	private List<UsersOfProjectGroupInfo.UsersEntity> users = new ArrayList<UsersOfProjectGroupInfo.UsersEntity>();
	private String token;
	private String project_group_id;
	private String level;
	private String unitType;
	private String unitKind;
	private UserListAdapter userListAdapter;
	private String local_unit_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_choose_group_userlist);
		// fetcheIntent loads the token and filters that getData sends.
		fetcheIntent();
		bindViews();
		initData();
		getData();
	}

	private void getData() {

		String getUsersOfProjectGroupV2 = ConstantUtils.getUsersOfProjectGroupV2;
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", project_group_id);
		// unitKind "1" asks for unit types "7,8". Any other non-null value asks for "2,3".
		if(unitKind!=null){
			if(unitKind.equals("1")){
				params.addQueryStringParameter("unit_type", "7,8");
			}else{
				params.addQueryStringParameter("unit_type", "2,3");
			}
		}
		// This adds a further unit_type parameter. When both unitKind and unitType are given, the
		// request carries both values.
		if(unitType!=null){
			params.addQueryStringParameter("unit_type", unitType);
		}
		params.addQueryStringParameter("level","1,2,3,4,10");

		HttpUtils utils = new HttpUtils();
		loadStart();
		utils.send(HttpRequest.HttpMethod.GET, getUsersOfProjectGroupV2, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				loadNonet();
				Log.i("getUsersOfProjectGroupF", error.toString());
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				Log.i("getUsersOfProjectGroupS", info.result.toString());
				try {
					JSONObject jsonObject = new JSONObject(info.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errcode.equals("200")) {
						loadSuccess();
						UsersOfProjectGroupInfo usersInfo = JsonUtils.ToGson(msg, UsersOfProjectGroupInfo.class);
						if (usersInfo.users != null && usersInfo.users.size() > 0) {


							// With local_unit_id set, only users of that unit are kept. If none
							// match, the list stays empty even though loadSuccess has already run.
							if (local_unit_id!=null){
								for (int i=0;i<usersInfo.users.size();i++){
									if (usersInfo.users.get(i).unit_id.equals(local_unit_id)){

										users.add(usersInfo.users.get(i));

									}
								}
							}else {
								users.addAll(usersInfo.users);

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
	}

	/**
	 * onSuccess appends to users, so the list is cleared first to avoid duplicate rows.
	 */
	@Override
	public void onReloadClick() {
		super.onReloadClick();
		users.clear();
		getData();
	}

	class UserListAdapter extends BaseAdapter {

		/**
		 * One BitmapUtils instance is shared by all rows of this adapter.
		 */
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
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
			if (users.get(position).user_pic != null) {
				bitmapUtils.display(holder.civ_user_pic, users.get(position).user_pic);
			} else {
				holder.civ_user_pic.setImageResource(R.drawable.employee_avatar1);
			}
			holder.tv_name.setText(users.get(position).name);
			holder.tv_title.setText(users.get(position).title);
			holder.tv_unit_name.setText(users.get(position).unit_name);
			holder.iv_isChecked.setSelected(users.get(position).isChecked);
			holder.iv_isChecked.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Selection is exclusive: every flag is cleared before the tapped user is
					// marked.
					for (int i = 0; i < users.size(); i++) {
						users.get(i).isChecked = false;
					}
					users.get(position).isChecked = true;
					userListAdapter.notifyDataSetChanged();
					// The launching intent is reused, so the caller's own extras come back along
					// with the chosen user's fields.
					Intent intent = getIntent();
					intent.putExtra("to_user_id", users.get(position).user_id);
					intent.putExtra("to_user_name", users.get(position).name);
					intent.putExtra("to_user_post", users.get(position).title);
					intent.putExtra("to_user_unit_id", users.get(position).unit_id);
					setResult(RESULT_OK, intent);
					finish();
				}
			});
			return convertView;
		}
	}

	/**
	 * Holds a row's child views so they are looked up only when the row is inflated.
	 */
	private static class ViewHolder {
		public CircleImageView civ_user_pic;
		public TextView tv_name;
		public TextView tv_title;
		public TextView tv_unit_name;
		public ImageView iv_isChecked;
	}
}
