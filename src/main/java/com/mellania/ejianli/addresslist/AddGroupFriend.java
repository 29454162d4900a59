package com.mellania.ejianli.addresslist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.AddgroupfriendcheckAdapter;
import com.mellania.ejianli.bean.AddressListInfo;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the friend list with checkboxes. The "addOrdelete" extra decides which action button
 * appears, and the checked user ids are then invited to, or removed from, group groupid.
 */
public class AddGroupFriend extends Activity implements View.OnClickListener {

	@ViewInject(R.id.lv_addpeople_group)
	private ListView lv_addpeople_group;
	private AddgroupfriendcheckAdapter addressListAdapter;
	private AddressListInfo addresslistinfo;
	private List<AddressListInfo.FriendsEntity> friends;
	private String result;
	@ViewInject(R.id.tv_add_group_friend)
	private TextView tv_add_group_friend;
	@ViewInject(R.id.tv_delete_group_friend)
	private TextView tv_delete_group_friend;
	private String token;
	private int groupid;
	private String addOrdelete;
	private int[] friendids;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_group_friend);
		ViewUtils.inject(this, this);
		initData();
		initClick();
	}

	private void initClick() {
		tv_add_group_friend.setOnClickListener(this);
		tv_delete_group_friend.setOnClickListener(this);
	}

	private void initData() {
		// groupid falls back to 0 when the extra is missing.
		groupid = getIntent().getIntExtra("groupid", 0);
		Intent intent = getIntent();
		addOrdelete = intent.getStringExtra("addOrdelete");
		// The "addOrdelete" extra must be present, since equals is called on it. Values other than
		// "add" and "delete" show neither button.
		if (addOrdelete.equals("add")) {
			tv_add_group_friend.setVisibility(View.VISIBLE);
		} else if (addOrdelete.equals("delete")) {
			tv_delete_group_friend.setVisibility(View.VISIBLE);
		}
		// 取缓存中的token值
		token = SpUtils.getInstance(getApplicationContext()).get("token", null);
		String getFriends = ConstantUtils.getFriends;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		// friends stays null until this request succeeds with errcode "200", and both action
		// buttons iterate it. A network failure is only logged.
		httpUtils.send(HttpRequest.HttpMethod.GET, getFriends, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String s) {
						UtilLog.e("tag", s.toString());
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						UtilLog.e("tag", responseInfo.result.toString());
						result = responseInfo.result;
						try {
							JSONObject jo = new JSONObject(result);
							String errcode = jo.getString("errcode");
							String msg = jo.getString("msg");
							if (errcode.equals("200")) {
								// On success the msg field carries the friend payload itself, not
								// a text message.
								addresslistinfo = JsonUtils.ToGson(msg,
										AddressListInfo.class);
								friends = addresslistinfo.friends;
								// friendids matches friends index for index, e.g. friendids[2] is
								// the user id of friends.get(2).
								friendids = new int[friends.size()];
								for (int i = 0; i < friends.size(); i++) {
									friendids[i] = friends.get(i).getUser_id();
								}
								addressListAdapter = new AddgroupfriendcheckAdapter(friendids, AddGroupFriend.this, friends);
								lv_addpeople_group.setAdapter(addressListAdapter);

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	@Override
	public void onClick(View v) {
		JSONArray jArray;
		List<Integer> groupuserss;
		JSONObject checked;
		if (friends == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.tv_add_group_friend:
			// checked is built only for the log line. The request bodies are built again in
			// addfriend and deletefriend.
			checked = new JSONObject();
			jArray = new JSONArray();
			groupuserss = new ArrayList<Integer>();
			// 遍历好友列表，将添加到群人员提取出来
			for (int k = 0; k < friends.size(); k++) {
				AddressListInfo.FriendsEntity FriendsEntity = friends.get(k);
				if (FriendsEntity.getisChecked() == true) {
					groupuserss.add(FriendsEntity.getUser_id());
				}
			}
			try {
				checked.put("group_id", groupid);
				checked.put("users", groupuserss);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.i("checked", checked.toString());
			addfriend(groupuserss);
			break;
		case R.id.tv_delete_group_friend:
			checked = new JSONObject();
			jArray = new JSONArray();
			groupuserss = new ArrayList<Integer>();
			// 遍历好友列表，将选中的人员提取出来
			for (int k = 0; k < friends.size(); k++) {
				AddressListInfo.FriendsEntity FriendsEntity = friends.get(k);
				if (FriendsEntity.getisChecked() == true) {
					groupuserss.add(FriendsEntity.getUser_id());
				}
			}
			try {
				checked.put("group_id", groupid);
				checked.put("users", groupuserss);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.i("checked", checked.toString());
			deletefriend(groupuserss);
			break;
		}
	}

	/**
	 * Removes the given users from groupid with a PUT. The screen closes only on errcode "200";
	 * otherwise the server's msg is shown.
	 */
	private void deletefriend(List<Integer> userid) {

		String kitoutgroup = ConstantUtils.kitoutgroup;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams("UTF-8");
		params.addHeader("Authorization", token);
		Map map = new HashMap();
		map.put("group_id", groupid);
		map.put("users", userid);

		// Jackson writes the map as a JSON object, e.g. group_id 12 with users [3, 7] gives
		// {"group_id":12,"users":[3,7]}.
		ObjectMapper obj = new ObjectMapper();
		try {
			String writeValueAsString = obj.writeValueAsString(map);
			StringEntity se = new StringEntity(
					writeValueAsString.toString(), "UTF-8");
			params.setBodyEntity(se);
			params.setHeader("Accept", "application/json");
			params.setHeader("Content-Type", "application/json");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		httpUtils.send(HttpRequest.HttpMethod.PUT, kitoutgroup, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String s) {
				UtilLog.e("tag",e.toString());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("tag",responseInfo.result);
				try {
					JSONObject jo = new JSONObject(responseInfo.result);
					String errcode = jo.getString("errcode");
					String msg = jo.getString("msg");
					if (errcode.equals("200")) {
						Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
						finish();
					} else
						Toast.makeText(getApplicationContext(),
								msg.toString(), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	
	}

	/**
	 * Invites the given users into groupid with a POST built the same way as deletefriend. Success
	 * closes the screen; any other errcode shows "邀请失败" followed by msg.
	 */
	private void addfriend(List<Integer> userid) {
		String inviteUsersJoinGroup = ConstantUtils.inviteUsersJoinGroup;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams("UTF-8");
		params.addHeader("Authorization", token);
		Map map = new HashMap();
		map.put("group_id", groupid);
		map.put("users", userid);

		Gson gson = new Gson();
		ObjectMapper obj = new ObjectMapper();
		try {
			String writeValueAsString = obj.writeValueAsString(map);			
			StringEntity se = new StringEntity(
					writeValueAsString.toString(), "UTF-8");
			params.setBodyEntity(se);
			params.setHeader("Accept", "application/json");
			params.setHeader("Content-Type", "application/json");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, inviteUsersJoinGroup, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String s) {
				Log.i("Faddgroup", e.toString());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("addgroup", responseInfo.result);
				try {
					JSONObject jo = new JSONObject(responseInfo.result);
					String errcode = jo.getString("errcode");
					String msg = jo.getString("msg");
					if (errcode.equals("200")) {
						Toast.makeText(getApplicationContext(), "已发送邀请",
								Toast.LENGTH_SHORT).show();
						finish();
					} else
						Toast.makeText(getApplicationContext(),
								"邀请失败" + msg.toString(), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}
}
