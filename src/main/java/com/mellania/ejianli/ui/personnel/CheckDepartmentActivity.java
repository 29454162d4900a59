package com.mellania.ejianli.ui.personnel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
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
 * Screen for managing department members. The "from" extra selects adding people from the caller's
 * unit in the project group, or removing people from the department. The title-bar save button
 * sends the selected ids.
 */
public class CheckDepartmentActivity extends BaseActivity {

	private ListView lv_addresslist;
	private List<UserOfProject.MsgEntity.UnitsEntity.UsersEntity> friends;
	List<DepartmentListInfo.MsgEntity.DepartmentEntity.PersonnelsEntity > data;
	private AddressListAdapter addressListAdapter;
	private List<UserOfProject.MsgEntity.UnitsEntity.UsersEntity> users;
	private List<UserOfProject.MsgEntity.UnitsEntity> units;
	private UserOfProject userOfProject;
	private String department_id;//部门ID
	private String project_group_id;//项目组ID
	DepartmentListInfo.MsgEntity.DepartmentEntity department;
	ArrayList personList;//用于存放用户id的集合
	private String from;
	String [] userIds;
	String  token;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.department_list);
		setBaseTitle("部门人员管理");

		//设置保存按钮
		setRight1Text("保存");
		//设置白色字体
		setTitleColor(R.color.white);
		users = new ArrayList<>();
		initView();
		bindListeners();
		initData();

	}

	private void initView() {
		lv_addresslist= (ListView) findViewById(R.id.lv_addresslist);
	}

	private void bindListeners() {

	}

	private void initData() {
		Intent intent =getIntent();//获取传递的值
		department_id = intent.getStringExtra("department_id");
		project_group_id = intent.getStringExtra("project_group_id");
		from = intent.getStringExtra("from");
		data = (List<DepartmentListInfo.MsgEntity.DepartmentEntity.PersonnelsEntity>) getIntent().getSerializableExtra("listobj");
		// The caller must pass a "from" extra. Any value other than "add" opens the removal
		// listing built from the "listobj" personnel.
		if(from.equals("add")){
			getData();
		}else{
			for (int i = 0; i <data.size() ; i++) {
				// Copied personnel get an empty title and isChecked false. In this mode the
				// adapter checks every row regardless of isChecked.
				UserOfProject.MsgEntity.UnitsEntity.UsersEntity usersEntity = new UserOfProject.MsgEntity.UnitsEntity.UsersEntity();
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

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		// personList is created only after the list has been filled, either in initData or when
		// getData succeeds. Saving also depends on it existing.
		if(personList==null){
			return;
		}
		userIds = new String [personList.size()];
		personList.toArray(userIds);
		if(from.equals("add")){
			//添加人员
			addDepartmentPersonnels();
		}else{
			//删除人员
			deleteDepartmentPersonnels();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		v.getId();
	}

	private void deleteDepartmentPersonnels() {

		loadStart();
		String token = SpUtils.getInstance(context).get("token", null);
		String url  ="";
		url = ConstantUtils.deleteDepartmentPersonnels;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("department_id",department_id+"");
		// The ids travel as the list's toString form; ids "12" and "15" become the query value
		// "[12, 15]".
		params.addQueryStringParameter("userIds",personList.toString());
		utils.send(HttpRequest.HttpMethod.DELETE,url , params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				loadSuccess();
				try {
					JSONObject json = new JSONObject(info.result);
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");
					// errcode is compared as the string "200". Any other code shows the no-network
					// state rather than finishing.
					if (errcode.equals("200")) {
						ToastUtils.shortgmsg(context, "操作成功");
						personList.clear();
						finish();
					} else {
						loadNonet();
						Log.i("msg", msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});


	}

	private void addDepartmentPersonnels() {


		loadStart();
		String token = SpUtils.getInstance(context).get("token", null);
		String url  ="";
		url = ConstantUtils.addDepartmentPersonnels;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		// The body is JSON such as {"department_id":"3","userIds":["12","15"]}. userIds is filled
		// in onRight1Click before this call.
		Map map = new HashMap<String,Object>();
		map.put("department_id",department_id);
		map.put("userIds",userIds);
		Gson gson= new Gson();
		String string = gson.toJson(map);
		try {
			StringEntity entity = new StringEntity(string,"UTF-8");
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		utils.send(HttpRequest.HttpMethod.POST,url , params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				loadSuccess();
				try {
					JSONObject json = new JSONObject(info.result);
					String errcode = json.getString("errcode");
					json.getString("msg");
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

	private void getData() {


		loadStart();
		String token = SpUtils.getInstance(context).get("token", null);
		String url  ="";
		url = ConstantUtils.getUsersOfProjectGroup+"/"+project_group_id;
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		utils.send(HttpRequest.HttpMethod.GET,url , params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				loadSuccess();
				try {
					JSONObject json = new JSONObject(info.result);
					String errcode = json.getString("errcode");
					json.getString("msg");
					if (errcode.equals("200")) {
						users.clear();
						//把请求的数据解析成Gson的格式
						userOfProject = JsonUtils.ToGson(info.result, UserOfProject.class);
						units = userOfProject.getMsg().getUnits(); //项目组数据
						// Only users of the unit whose id matches the stored "unit_id" are listed.
						// The unit id is compared as text.
						String unitId = SpUtils.getInstance(CheckDepartmentActivity.this.context).get("unit_id",null);
						if(units!=null&&units.size()>0){
							for (int i = 0; i <units.size() ; i++) {
								UserOfProject.MsgEntity.UnitsEntity unitsEntity = units.get(i);
								if(unitId.equals(unitsEntity.getUnit_id()+"")){
									for (int j = 0; j <unitsEntity.getUsers().size() ; j++) {
										// Each user is copied into a new entity, so setting
										// isChecked does not change the parsed response.
										UserOfProject.MsgEntity.UnitsEntity.UsersEntity usersEntity = new UserOfProject.MsgEntity.UnitsEntity.UsersEntity();
										usersEntity.setName(unitsEntity.getUsers().get(j).getName());
										usersEntity.setTitle(unitsEntity.getUsers().get(j).getTitle());
										usersEntity.setUser_id(unitsEntity.getUsers().get(j).getUser_id());
										usersEntity.setUser_pic(unitsEntity.getUsers().get(j).getUser_pic());
										// A user is checked if their id appears anywhere in data.
										// Once it is true, later entries are skipped, so a later
										// mismatch cannot reset it to false.
										for (int k = 0; k <data.size() ; k++) {
										if(!usersEntity.getIsChecked()){
											if(data.get(k).getUser_id()==unitsEntity.getUsers().get(j).getUser_id()){
												usersEntity.setIsChecked(true);
											}else{
												usersEntity.setIsChecked(false);
											}
										}




										}
										users.add(usersEntity);
									}

								}
							}

						}else{
							// With no units the no-data state is shown, but the adapter below is
							// still attached to whatever users holds.
							loadNoData();
						}
						// friends and users are the same list, so the adapter reads exactly what
						// the loops above added.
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
		if(from.equals("add")){
			getData();
		}else{
			loadSuccess();
		}
	}


	class AddressListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return friends.size();
		}

		@Override
		public Object getItem(int position) {
		  return  friends.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View	view = null;
			ViewHldor hldor = null;
			if(convertView==null){
				hldor = new ViewHldor();
				view = View.inflate(getApplicationContext(), R.layout.item_friends_addresslist, null);
				hldor.iv_icon = ((CircleImageView) view.findViewById(R.id.civ_icon_friends_addresslist));
				hldor.tv_name = ((TextView) view.findViewById(R.id.tv_name_friends_addresslist));
				hldor.tv_type = ((TextView) view.findViewById(R.id.tv_type_friends_addresslist));
				hldor.tv_item_first_word =((TextView) view.findViewById(R.id.tv_item_first_word));
				hldor.personnel_main =((RelativeLayout) view.findViewById(R.id.personnel_main));
				hldor.check =((CheckBox)view.findViewById(R.id.check));
				view.setTag(hldor);
			}else{
				view = convertView;
				hldor = (ViewHldor) view.getTag();
			}
			String pinyingName = PinYinUtils.getPinYin(friends.get(position).getName());
			// The first letter of the name's pinyin becomes the section header text.
			String firstWord = pinyingName.substring(0,1);
			BitmapUtils bitmapUtils = new BitmapUtils(getApplicationContext());
			bitmapUtils.configDefaultLoadingImage(R.drawable.headicon);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.headicon);
			bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);
			bitmapUtils.display(hldor.iv_icon, friends.get(position).getUser_pic());
			hldor.tv_name.setText(friends.get(position).getName());
			hldor.check.setVisibility(View.VISIBLE);
			hldor.check.setOnCheckedChangeListener(null);
			// In add mode, people who are already in the department show checked and cannot be
			// clicked, so they cannot be picked again. In delete mode every row starts checked,
			// which means "keep this person".
			if(from.equals("add")){
				hldor.check.setChecked(friends.get(position).getIsChecked() || personList.contains(String.valueOf(friends.get(position).getUser_id())));
				if(friends.get(position).getIsChecked()){
					hldor.check.setClickable(false);
				}else{
					hldor.check.setClickable(true);
				}
			}else{
				hldor.check.setChecked(!personList.contains(String.valueOf(friends.get(position).getUser_id())));
				hldor.check.setClickable(true);
			}
			/**
			 * 选中监听器删除人也添加人的点击逻辑相反，只有在判定from是delete时才走
			 * */
			hldor.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
					// In delete mode personList holds the people to remove: unchecking a row adds
					// its id and checking it again takes the id back out. Add mode is the reverse,
					// so personList holds the people to add.
					if(from.equals("delete")){
						if(compoundButton.isChecked()){
							//选中则保留该人员
							int index = personList.indexOf(String.valueOf(friends.get(position).getUser_id()));
							if(index!=-1){
								personList.remove(index);
							}
						}else{
							//未选中
							personList.add(String.valueOf(friends.get(position).getUser_id()));
						}
					}else{
						if(compoundButton.isChecked()){
							//添加人员
							personList.add(String.valueOf(friends.get(position).getUser_id()));
						}else{
							//取消添加人员
							int index = personList.indexOf(String.valueOf(friends.get(position).getUser_id()));
							if(index!=-1){
								personList.remove(index);
							}
						}
					}

				}
			});

			if(friends.get(position).getTitle()!=null){
				hldor.tv_type.setText(friends.get(position).getTitle());
			}else{
				// This label is used only when the title is null. Removal rows carry "" instead,
				// so they show an empty label.
				hldor.tv_type.setText("公司ID");
			}

			hldor.tv_item_first_word.setText(firstWord);
			// The letter header is shown on the first row and wherever the letter differs from the
			// row above. For names starting A, A, B it shows on rows 0 and 2.
			if(position==0){
				hldor.tv_item_first_word.setVisibility(View.VISIBLE);
			}else{

				String oldfirstword = PinYinUtils.getPinYin(friends.get(position-1).getName());
				oldfirstword = oldfirstword.substring(0,1);
				if(oldfirstword.equals(firstWord)){
					hldor.tv_item_first_word.setVisibility(View.GONE);
				}else{
					hldor.tv_item_first_word.setVisibility(View.VISIBLE);
				}
			}
			return view;
		}
	}
	/**
	 * Holds a row's child views and is stored as the row view's tag, so recycled rows skip the
	 * findViewById calls.
	 */
	static class ViewHldor{
		public CircleImageView iv_icon;
		public TextView tv_name,tv_type,tv_item_first_word;
		public RelativeLayout personnel_main;
		CheckBox check;
	}

}
