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
 * 群组考勤-添加/删除成员
 */
public class AllbDoorAddMembersActivity extends BaseActivity {

	private AddressListAdapter addressListAdapter;
	private List<UserOfProject.MsgEntity.UnitsEntity.UsersEntity> friends;
	private ListView lv_addresslist;
	String token;
	private UserOfProject userOfProject;
	private List<UserOfProject.MsgEntity.UnitsEntity> units;
	private String project_group_id;
	ArrayList personList;
	String[] userIds;
	DepartmentListInfo.MsgEntity.DepartmentEntity department;
	private List<UserOfProject.MsgEntity.UnitsEntity.UsersEntity> users = new ArrayList<>();
	List<KaoQinMembersBean.MsgBean.MembersBean> data;
	private String from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.department_list);
		setBaseTitle("人员管理");
		setRight1Text("确定");
		setTitleColor(R.color.white);
		lv_addresslist = (ListView) findViewById(R.id.lv_addresslist);
		Intent intent = getIntent();
		project_group_id=intent.getStringExtra("project_group_id");
		data =(List<KaoQinMembersBean.MsgBean.MembersBean>) getIntent().getSerializableExtra("listobj");
		from=intent.getStringExtra("from");
		// The "from" extra must be present. "add" loads the project group's members from the
		// server; any other value lists the members passed in "listobj" so they can be removed.
		if(from.equals("add")){
			getData();
		}else {
			// Passed-in members become rows with an empty title. Their isChecked value is not
			// used, because delete mode shows every row checked.
			for (int i = 0; i <data.size() ; i++) {
				UserOfProject.MsgEntity.UnitsEntity.UsersEntity usersEntity=new UserOfProject.MsgEntity.UnitsEntity.UsersEntity();
				usersEntity.setName(data.get(i).getName());
				usersEntity.setTitle("");
				usersEntity.setUser_id(data.get(i).getUser_id());
				usersEntity.setUser_pic(data.get(i).getUser_pic());
				usersEntity.setIsChecked(false);
				users.add(usersEntity);
			}
			friends = users;
			addressListAdapter = new AddressListAdapter();
			personList = new ArrayList();
			lv_addresslist.setAdapter(addressListAdapter);
		}
	}

	// 添加成员
	private void addKaoQinMembers() {
		loadStart();
		token = SpUtils.getInstance(context).get("token", null);
		String url = ConstantUtils.addYthMembers;
		HttpUtils utils = new HttpUtils();
		RequestParams request = new RequestParams();
		request.addHeader("Authorization", token);
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("project_group_id",project_group_id);
		// Gson writes the String[] as a JSON array, e.g. "user_ids":["12","34"].
		params.put("user_ids",userIds);
		Gson gson = new Gson();
		try {
			request.setBodyEntity(new StringEntity(gson.toJson(params), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		utils.send(HttpRequest.HttpMethod.POST,url, request, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onFailure(HttpException e, String s) {
				loadNonet();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				loadSuccess();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode=jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					// errcode is compared as a string. Any value other than "200" shows the
					// no-network state.
					if (errcode.equals("200")) {
						ToastUtils.shortgmsg(context, "操作成功");
						// The selection is dropped before the screen closes.
						personList.clear();
						finish();
					}else{
						loadNonet();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	// 删除成员
	private void deleteKaoQinMembers() {
		loadStart();
		token = SpUtils.getInstance(context).get("token", null);
		String url = ConstantUtils.deleteYthMembers;
		HttpUtils utils = new HttpUtils();
		RequestParams request = new RequestParams();
		request.addHeader("Authorization", token);
		request.addQueryStringParameter("project_group_id",project_group_id);
		// List.toString formats the ids with brackets and spaces, so ["12","34"] is sent as "[12,
		// 34]".
		request.addQueryStringParameter("user_ids", personList.toString());
		utils.send(HttpRequest.HttpMethod.DELETE,url, request, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onFailure(HttpException e, String s) {
				loadNonet();
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				loadSuccess();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode=jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errcode.equals("200")) {
						ToastUtils.shortgmsg(context, "操作成功");
						personList.clear();
						finish();
					}else{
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
		// The add request sends this array. The delete request sends personList itself.
		if(personList == null){
			return;
		}
		userIds= new String[personList.size()];
		personList.toArray(userIds);
		if(from.equals("add")){
			addKaoQinMembers();
		}else {
			deleteKaoQinMembers();
		}
	}

	// 查询项目群组成员，已在考勤中的成员标为选中
	private void getData() {
		loadStart();
		token = SpUtils.getInstance(context).get("token", null);
		String url = ConstantUtils.getUsersOfProjectGroup+"/"+project_group_id;
		HttpUtils utils = new HttpUtils();
		RequestParams request = new RequestParams();
		request.addHeader("Authorization", token);
		utils.send(HttpRequest.HttpMethod.GET,url, request, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}
			@Override
			public void onFailure(HttpException e, String s) {
				loadNonet();

			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				loadSuccess();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode=jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errcode.equals("200")) {
						users.clear();
						userOfProject = JsonUtils.ToGson(responseInfo.result, UserOfProject.class);
						units = userOfProject.getMsg().getUnits();
						// An empty unit list shows the no-data state, but an empty adapter is
						// still attached below.
						if(null!=units&&units.size()>0){
							for (int i = 0; i <units.size() ; i++) {
								UserOfProject.MsgEntity.UnitsEntity unitsEntity=units.get(i);
								for (int j = 0; j <unitsEntity.getUsers().size() ; j++) {
									UserOfProject.MsgEntity.UnitsEntity.UsersEntity usersEntity=new UserOfProject.MsgEntity.UnitsEntity.UsersEntity();
									usersEntity.setName(unitsEntity.getUsers().get(j).getName());
									usersEntity.setTitle(unitsEntity.getUsers().get(j).getTitle());
									usersEntity.setUser_id(unitsEntity.getUsers().get(j).getUser_id());
									usersEntity.setUser_pic(unitsEntity.getUsers().get(j).getUser_pic());
									// A user already in the attendance list starts checked. Once a
									// match sets the flag, the guard stops later non-matching
									// entries from clearing it.
									for (int k = 0; k <data.size() ; k++) {
										if(!usersEntity.getIsChecked()){
											if(data.get(k).getUser_id()==unitsEntity.getUsers().get(j).getUser_id()){
												usersEntity.setIsChecked(true);
											}else {
												usersEntity.setIsChecked(false);
											}
										}
									}
									users.add(usersEntity);
								}
							}
						}else{
							loadNoData();
						}
						// The adapter and a fresh, empty personList are created only after the
						// data arrives.
						friends =users;
						addressListAdapter = new AddressListAdapter();
						personList = new ArrayList();
						lv_addresslist.setAdapter(addressListAdapter);
					}else{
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
		// Reload re-runs the add-mode query; in delete mode it shows the passed-in list again.
		if(from.equals("add")){
			getData();
		}else {
			loadSuccess();
		}
	}

	/**
	 * Lists the entries of "friends" with a checkbox each. Checkbox changes are tracked in
	 * personList according to the current mode.
	 */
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
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHldor viewHolder;

			if (convertView == null) {
				viewHolder = new ViewHldor();
				convertView = View.inflate(getApplicationContext(), R.layout.item_friends_addresslist, null);
				viewHolder.iv_icon = (CircleImageView) convertView.findViewById(R.id.civ_icon_friends_addresslist);
				viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_friends_addresslist);
				viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type_friends_addresslist);
				viewHolder.tv_item_first_word = (TextView) convertView.findViewById(R.id.tv_item_first_word);
				viewHolder.personnel_main = (RelativeLayout) convertView.findViewById(R.id.personnel_main);
				viewHolder.check = (CheckBox) convertView.findViewById(R.id.check);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHldor) convertView.getTag();
			}
			// The first letter of the name's pinyin is the section header. An empty pinyin string
			// would make substring throw.
			String nowstring = PinYinUtils.getPinYin(friends.get(position).getName());
			String first_word = nowstring.substring(0, 1);
			// Avatars fall back to headicon while loading or on failure. ARGB_4444 uses 2 bytes
			// per pixel instead of 4, so a 100x100 avatar takes 20,000 bytes rather than 40,000.
			BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext());
			bitmapUtils.configDefaultLoadingImage(R.drawable.headicon);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.headicon);
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);
			bitmapUtils.display(viewHolder.iv_icon, friends.get(position).getUser_pic());
			viewHolder.tv_name.setText(friends.get(position).getName());
			viewHolder.check.setVisibility(View.VISIBLE);
			viewHolder.check.setOnCheckedChangeListener(null);
				// In add mode, existing members are checked and locked so they cannot be
				// unselected. Only rows the user ticks are added to personList.
				if(from.equals("add")){
					viewHolder.check.setChecked(friends.get(position).getIsChecked() || personList.contains(String.valueOf(friends.get(position).getUser_id())));
					if(friends.get(position).getIsChecked()){
						viewHolder.check.setClickable(false);
					}else{
						viewHolder.check.setClickable(true);
					}
				}else {
					// In delete mode every row starts checked. Unticking a row puts its id in
					// personList, and re-ticking takes it out again.
					viewHolder.check.setChecked(!personList.contains(String.valueOf(friends.get(position).getUser_id())));
					viewHolder.check.setClickable(true);
				}
			viewHolder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(from.equals("delete")){
						// 删除模式下取消勾选的成员才会被删除
						if(buttonView.isChecked()){
							// Ids are stored as strings, so indexOf compares by String.equals.
							// remove(int) removes by position, not by value.
							int index = personList.indexOf(String.valueOf(friends.get(position).getUser_id()));
							if(index!=-1){
								personList.remove(index);
							}
						}else{
							personList.add(String.valueOf(friends.get(position).getUser_id()));
						}
					}else{
						if(buttonView.isChecked()){
							personList.add(String.valueOf(friends.get(position).getUser_id()));
						}else{
							int index = personList.indexOf(String.valueOf(friends.get(position).getUser_id()));
							if(index!=-1){
								personList.remove(index);
							}
						}
					}
				}
			});
			if (null != friends.get(position).getTitle()) {
				viewHolder.tv_type.setText(friends.get(position).getTitle());
			} else {
				// A missing title shows the fixed "公司ID" label instead.
				viewHolder.tv_type.setText("公司ID");
			}
			viewHolder.tv_item_first_word.setText(first_word);

			// The header is shown on the first row and wherever the first letter differs from the
			// previous row's. Rows are not sorted here, so one letter can head several separate
			// runs.
			if (position == 0) {
				viewHolder.tv_item_first_word.setVisibility(View.VISIBLE);
			} else {
				String lastString = PinYinUtils.getPinYin(friends.get(position - 1).getName());
				String last_first_word = lastString.substring(0, 1);
				if (last_first_word.equals(first_word)) {
					viewHolder.tv_item_first_word.setVisibility(View.GONE);
				} else {
					viewHolder.tv_item_first_word.setVisibility(View.VISIBLE);
				}
			}

			return convertView;
		}
	}

	/**
	 * Holds the row views so a recycled row skips findViewById.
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
