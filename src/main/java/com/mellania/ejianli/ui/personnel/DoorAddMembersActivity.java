package com.mellania.ejianli.ui.personnel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.DepartmentListInfo;
import com.mellania.ejianli.bean.KaoQinMembersBean;
import com.mellania.ejianli.bean.UserOfProject;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.PinYinUtils;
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

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user pick members to add to or remove from an attendance group; the "listobj" extra
 * holds the current members and "from" selects the mode.
 */
public class DoorAddMembersActivity extends BaseActivity {

	private ListView lv_addresslist;
	private List<UserOfProject.MsgEntity.UnitsEntity> units;
	private List<UserOfProject.MsgEntity.UnitsEntity.UsersEntity> users = new ArrayList<UserOfProject.MsgEntity.UnitsEntity.UsersEntity>();
	private List<UserOfProject.MsgEntity.UnitsEntity.UsersEntity> friends;
	private AddressListAdapter addressListAdapter;
	String[] userIds;
	String token;
	private UserOfProject userOfProject;
	private String project_group_id;

	ArrayList personList;
	List<KaoQinMembersBean.MsgBean.MembersBean> data;
	private String from;
	DepartmentListInfo.MsgEntity.DepartmentEntity department;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.department_list);
		setBaseTitle("部员管理");
		setRight1Text("确定");
		setTitleColor(R.color.white);
		lv_addresslist = (ListView) findViewById(R.id.lv_addresslist);
		Intent intent = getIntent();
		project_group_id = intent.getStringExtra("project_group_id");
		data = (List<KaoQinMembersBean.MsgBean.MembersBean>) getIntent().getSerializableExtra("listobj");
		from = intent.getStringExtra("from");

		// The from extra must be present; "add" loads the project group's users, and any other
		// value builds rows from the passed member list.
		if (from.equals("add")) {//添加部员
			getData();
		} else {//删除部员
			for (int i = 0; i < data.size(); i++) {
				UserOfProject.MsgEntity.UnitsEntity.UsersEntity usersEntity = new UserOfProject.MsgEntity
						.UnitsEntity.UsersEntity();
				usersEntity.setName(data.get(i).getName());
				// An empty title rather than null makes the row show a blank type instead of the
				// fallback label.
				usersEntity.setTitle("");
				usersEntity.setUser_id(data.get(i).getUser_id());
				usersEntity.setUser_pic(data.get(i).getUser_pic());
				usersEntity.setIsChecked(false);
				users.add(usersEntity);
			}
			// The adapter reads friends, so this aliases the same list as users rather than
			// copying it.
			friends = users;
			addressListAdapter = new AddressListAdapter();
			// personList must exist before setAdapter, because getView and the checkbox listener
			// both use it.
			personList = new ArrayList();
			lv_addresslist.setAdapter(addressListAdapter);
		}
	}

	private void addKaoQinMembers() {
		loadStart();
		String token = SpUtils.getInstance(context).get(
				"token", null);
		String url = ConstantUtils.addKaoQinMembers;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		Map map = new HashMap<>();
		map.put("project_group_id", project_group_id);
		// Gson writes user_ids as a JSON array of strings, for example ["12","34"].
		map.put("user_ids", userIds);
		Gson gson = new Gson();
		try {
			StringEntity stringEntity = new StringEntity(gson.toJson(map),"UTF-8");
			params.setBodyEntity(stringEntity);
		}  catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		utils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						loadNonet();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						loadSuccess();

						JSONObject parseObject;
						try {
							parseObject = new JSONObject(responseInfo.result);
							String errcode = parseObject.getString("errcode");
							String msg = parseObject.getString("msg");
							// errcode is compared as text, so a numeric 200 in the JSON also
							// matches once getString converts it. Any other code shows the
							// no-network state.
							if (errcode.equals("200")) {
								ToastUtils.shortgmsg(context, "操作成功");
								personList.clear();
								finish();
							} else {
								loadNonet();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}

	/**
	 * 删除考勤组中作业人员
	 */
	private void deleteKaoQinMembers() {
		loadStart();
		String token = SpUtils.getInstance(context).get(
				"token", null);
		String url = ConstantUtils.deleteKaoQinMembers;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", project_group_id);
		// user_ids goes out as the list's toString form; ids 12 and 34 become "[12, 34]".
		params.addQueryStringParameter("user_ids", personList.toString());
		utils.send(HttpRequest.HttpMethod.DELETE, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						loadNonet();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						loadSuccess();

						JSONObject parseObject;
						try {
							parseObject = new JSONObject(responseInfo.result);
							String errcode = parseObject.getString("errcode");
							String msg = parseObject.getString("msg");
							if (errcode.equals("200")) {
								ToastUtils.shortgmsg(context, "操作成功");
								personList.clear();
								finish();
							} else {
								loadNonet();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		// userIds is a snapshot of personList at click time; personList is created only once the
		// list has been built.
		if (personList == null) {
			return;
		}
		userIds = new String[personList.size()];
		personList.toArray(userIds);
		if (from.equals("add")) {//添加部员
			addKaoQinMembers();
		} else {//删除部员
			deleteKaoQinMembers();
		}

	}

	private void getData() {
		loadStart();
		String token = SpUtils.getInstance(context).get(
				"token", null);
		// The group id is appended as a path segment, base + "/" + id.
		String url = ConstantUtils.getUsersOfProjectGroup
				+ ("/" + project_group_id);
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		utils.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						loadNonet();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						loadSuccess();

						JSONObject parseObject;
						try {
							parseObject = new JSONObject(responseInfo.result);
							String errcode = parseObject.getString("errcode");
							String msg = parseObject.getString("msg");
							if (errcode.equals("200")) {
								users.clear();
								userOfProject = JsonUtils.ToGson(
										responseInfo.result,
										UserOfProject.class);

								units = userOfProject.getMsg().getUnits();

								// With no units the no-data state is shown, but the adapter is
								// still set below over whatever users holds.
								if (units != null && units.size() > 0) {
									for (int i = 0; i < units.size(); i++) {
										UserOfProject.MsgEntity.UnitsEntity unit =
												units.get(i);
										for (int j = 0; j < unit.getUsers()
												.size(); j++) {
											UserOfProject.MsgEntity.UnitsEntity
													.UsersEntity usersEntity = new
													UserOfProject.MsgEntity
													.UnitsEntity.UsersEntity();
											usersEntity.setName(unit.getUsers
													().get(j).getName());
											usersEntity.setTitle(unit.getUsers
													().get(j).getTitle());
											usersEntity.setUser_id(unit
													.getUsers().get(j)
													.getUser_id());
											usersEntity.setUser_pic(unit
													.getUsers().get(j)
													.getUser_pic());
											// 已在考勤组中的成员预先勾选
											for (int k = 0; k < data.size();
												 k++) {
												// Once a match has checked this user, later entries
												// of data are skipped, so a later non-match cannot
												// reset the flag to false.
												if (!usersEntity.getIsChecked()) {
													if (data.get(k).getUser_id()
															== unit.getUsers()
															.get(j).getUser_id()) {
														usersEntity.setIsChecked
																(true);
													} else {
														usersEntity.setIsChecked
																(false);
													}
												}
											}
											users.add(usersEntity);
										}
									}
								} else {
									loadNoData();
								}
								friends = users;
								addressListAdapter = new AddressListAdapter();
								personList = new ArrayList();
								lv_addresslist.setAdapter(addressListAdapter);

							} else {
								loadNonet();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		// In add mode reload refetches the project group users; in delete mode the rows are
		// already built from the passed member list.
		if (from.equals("add")) {
			getData();
		} else {
			loadSuccess();
		}
	}

	class AddressListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return friends.size();
		}

		@Override
		public Object getItem(int position) {
			return friends.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so ids cannot tell rows apart.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {

			ViewHldor holder = null;
			if (convertView == null) {
				holder = new ViewHldor();
				convertView = View.inflate(getApplicationContext(),
						R.layout.item_friends_addresslist, null);
				holder.iv_icon = (CircleImageView) convertView
						.findViewById(R.id.civ_icon_friends_addresslist);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name_friends_addresslist);
				holder.tv_type = (TextView) convertView
						.findViewById(R.id.tv_type_friends_addresslist);
				holder.tv_item_first_word = (TextView) convertView
						.findViewById(R.id.tv_item_first_word);
				holder.personnel_main = (RelativeLayout) convertView
						.findViewById(R.id.personnel_main);
				holder.check = (CheckBox) convertView.findViewById(R.id.check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHldor) convertView.getTag();
			}
			String untils = friends.get(position).getName();
			untils = PinYinUtils.getPinYin(untils);
			// Each name must give at least one pinyin character; the first letter drives the
			// section header.
			String firstword = untils.substring(0, 1);
			BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext());
			bitmapUtils.configDefaultLoadingImage(R.drawable.headicon);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.headicon);
			// ARGB_4444 takes 2 bytes per pixel instead of 4 for ARGB_8888, halving avatar memory.
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);
			bitmapUtils.display(holder.iv_icon,
					friends.get(position).getUser_pic());
			holder.tv_name.setText(friends.get(position).getName());

			holder.check.setVisibility(View.VISIBLE);
			holder.check.setOnCheckedChangeListener(null);
			if (from.equals("add")) {
				// In add mode members already in the group show checked and cannot be clicked, so
				// only new people can be toggled into personList.
				holder.check.setChecked(friends.get(position).getIsChecked() || personList.contains(String.valueOf(friends.get(position).getUser_id())));
				if (friends.get(position).getIsChecked()) {
					holder.check.setClickable(false);
				} else {
					holder.check.setClickable(true);
				}
			} else {
				// In delete mode every row starts checked, so the flag set when the list was built
				// is not used here; unchecking a row adds its id to personList.
				holder.check.setChecked(!personList.contains(String.valueOf(friends.get(position).getUser_id())));
				holder.check.setClickable(true);
			}
			holder.check
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
													 boolean isChecked) {
							// 删除模式下取消勾选的成员即为待删除成员
							if (from.equals("delete")) {
								if (buttonView.isChecked()) {
									// Ids are kept as strings, so lookup and removal match on
									// String.valueOf(user_id); remove(int) drops the entry at that
									// index, not a value.
									int i = personList.indexOf(String.valueOf(friends
											.get(position).getUser_id
													()));
									if (i != -1) {
										personList.remove(i);
									}
								} else {
									personList.add(String.valueOf(friends
											.get(position).getUser_id()));
								}
							} else {
								if (buttonView.isChecked()) {
									personList.add(String.valueOf(friends
											.get(position).getUser_id
													()));
								} else {
									int i = personList.indexOf(String.valueOf(friends
											.get(position).getUser_id
													()));
									if (i != -1) {
										personList.remove(i);
									}
								}
							}
						}
					});

			// A null title falls back to a fixed label.
			if (friends.get(position).getTitle() != null) {
				holder.tv_type.setText(friends.get(position).getTitle());
			} else {
				holder.tv_type.setText("公司ID");
			}

			holder.tv_item_first_word.setText(firstword);

			// The letter header shows on the first row and wherever the first letter differs from
			// the previous row's, so it groups only names already adjacent.
			if (position == 0) {
				holder.tv_item_first_word.setVisibility(View.VISIBLE);
			} else {
				String previousUntils = friends.get(position - 1).getName();
				previousUntils = PinYinUtils.getPinYin(previousUntils);
				String previousFirstWord = previousUntils.substring(0, 1);
				if (previousFirstWord.equals(firstword)) {
					holder.tv_item_first_word.setVisibility(View.GONE);
				} else {
					holder.tv_item_first_word.setVisibility(View.VISIBLE);
				}
			}

			return convertView;
		}

	}

	/**
	 * Row views cached in the convertView tag so recycled rows skip findViewById.
	 */
	static class ViewHldor {
		public CircleImageView iv_icon;
		public TextView tv_name;
		public TextView tv_type;
		public TextView tv_item_first_word;
		public RelativeLayout personnel_main;
		CheckBox check;
	}
}
