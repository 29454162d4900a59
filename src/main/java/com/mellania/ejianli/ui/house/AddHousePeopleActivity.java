package com.mellania.ejianli.ui.house;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.AddHouseGroupPeopleInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class AddHousePeopleActivity extends BaseActivity {

	private RelativeLayout rl_head_add_house_prople;
	private TextView tv_cancle;
	private TextView tv_submit;
	private LinearLayout ll_content_add_house_people;
	private ExpandableListView elv_can_join_users;
	private String project_group_id;
	private String token;
	private List<AddHouseGroupPeopleInfo.UnitsEntity> units= new ArrayList<AddHouseGroupPeopleInfo.UnitsEntity>();
	private ElvAdapter elvAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_add_house_people,R.id.rl_head_add_house_prople,R.id.ll_content_add_house_people);
		fetchIntent();
		bindViews();
		bindlistener();
		getData();
	}
	private void fetchIntent(){
		Intent intent = getIntent();
		project_group_id = intent.getStringExtra("project_group_id");
		token = SpUtils.getInstance(context).get("token",null);
	}
	private void getData(){
		// The group id is appended as a path segment; a null extra becomes the text "null".
		String url = ConstantUtils.getHouseDeliveryCanJoinUsers+"/"+project_group_id;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		loadStart();
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				loadNoData();
				UtilLog.i("getHouseDeliveryCanJoinUsersF",s.toString());
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.i("getHouseDeliveryCanJoinUsersS",responseInfo.result.toString());
					try {
						JSONObject object = new JSONObject(responseInfo.result);
						String code = object.getString("errcode");
						String msg = object.getString("msg");
						if(code.equals("200")){
							AddHouseGroupPeopleInfo addHouseGroupPeopleInfo = JsonUtils.ToGson(msg, AddHouseGroupPeopleInfo.class);//解析成功
							// A null or empty unit list shows the no-data state, and the list
							// stays empty.
							if(addHouseGroupPeopleInfo.getUnits()!=null&&addHouseGroupPeopleInfo.getUnits().size()>0){//单元list不为空
								// Units are appended rather than replaced. getData runs once from
								// onCreate, so the list starts empty.
								units.addAll(addHouseGroupPeopleInfo.getUnits());
								// The preference key is read as spelled. Only 0 picks judgePeople;
								// a missing key (-1) or any other value falls to judgePeopleRq.
								int system = SpUtils.getInstance(context).getInt("sytem",-1);
								if (system==0){
									judgePeople();

								}else {
									judgePeopleRq();
								}
								// Notified only after filtering, so the adapter never shows the
								// dropped units or users.
								elvAdapter.notifyDataSetChanged();

								loadSuccess();
							}else {
								loadNoData();
							}
						}else {
							loadNoData();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						loadNoData();
					}

			}
		});
	}
	/**
	 * 筛选单位：只保留类型为 4，2，3，8 的单位
	 */
	private void judgePeopleRq(){
		for(int i =0;i<units.size();i++){
			// Type must be a numeric string; parseInt throws NumberFormatException otherwise, and
			// only JSONException is caught around this call.
			int unitType = Integer.parseInt(units.get(i).getType());
			if(unitType==4|| unitType==2|| unitType==3|| unitType==8){
			}else {
				// Stepping i back after a removal makes the next pass read the unit that shifted
				// into slot i; otherwise that unit would skip the filter.
				units.remove(i);
				i--;
			}
		}
	}
	/**
	 * 筛选人员
	 * 保留类型为 1 集团 7 城市 8 项目 4，2，3，15 的单位，
	 * 并去除类型 2、3 单位中级别为 5 的人员
	 */
	private void judgePeople(){
		for(int i =0;i<units.size();i++){
			int unitType = Integer.parseInt(units.get(i).getType());
			if(unitType==1||unitType==7||unitType==8||unitType==4||unitType==2||unitType==3||unitType==15){
				if (unitType==2||unitType==3){
					for(int j =0;j<units.get(i).getUsers().size();j++){
						String level = units.get(i).getUsers().get(j).getLevel();
						// Level must be non-null here, since equals is called on it.
						if(level.equals("5")){
							// Same step-back as for units, so two adjacent level "5" users are
							// both removed.
							units.get(i).getUsers().remove(j);
							j--;
						}
					}
				}
			}else {
				units.remove(i);
				i--;
			}
		}

	}
	private void bindlistener(){
		tv_cancle.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
	}
	private void bindViews() {
		rl_head_add_house_prople = (RelativeLayout) findViewById(R.id.rl_head_add_house_prople);
		tv_cancle = (TextView) findViewById(R.id.tv_cancle);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		ll_content_add_house_people = (LinearLayout) findViewById(R.id.ll_content_add_house_people);
		elv_can_join_users = (ExpandableListView) findViewById(R.id.elv_can_join_users);
		elvAdapter = new ElvAdapter();
		elv_can_join_users.setAdapter(elvAdapter);
		elv_can_join_users.setGroupIndicator(null);

	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_cancle:
			finish();
			break;
		case R.id.tv_submit:
			addGroupPeople();
			break;
		default:
			break;
		}
	}
	/**
	 * Sends every checked user across all units in one POST. Each user_id must parse as an int.
	 * For checked ids "12" and "35" the body holds project_group_id and "users":[12,35].
	 */
	private void addGroupPeople(){

		final Dialog dialog = Util.createProgressDialog(context,"正在提交");
		String url = ConstantUtils.addHouseDeliveryTeamUsers;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		Map<String,Object> userMap = new HashMap<String,Object>();
		userMap.put("project_group_id", project_group_id);
		List<Integer> list = new ArrayList<Integer>();
		for(int i =0;i<units.size();i++){
			for(int j =0;j<units.get(i).getUsers().size();j++){
				if(units.get(i).getUsers().get(j).getIsChecked()){
					list.add(Integer.parseInt(units.get(i).getUsers().get(j).getUser_id()));
				}
			}
		}
		// With nothing checked, no request is sent and only a prompt is shown.
		if (list.size()>0){
			userMap.put("users", list);
			if(userMap.size()==0){
				ToastUtils.shortgmsg(context,"新增用户为空，请添加人员");
				return ;
			}
			ObjectMapper objectMapper = new ObjectMapper();
			try {
				String json = objectMapper.writeValueAsString(userMap);
				params.setHeader("Accept", "application/json");
				params.setHeader("Content-Type", "application/json");
				StringEntity entity = new StringEntity(json,"UTF-8");
				params.setBodyEntity(entity);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The dialog is shown only once the body is built, and both callbacks dismiss it.
			dialog.show();
			httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					dialog.dismiss();
					Log.i("addHouseDeliveryTeamUserS",responseInfo.result.toString());
					try {
						JSONObject jSONObject = new JSONObject(responseInfo.result);
						String code = jSONObject.getString("errcode");
						String msg = jSONObject.getString("msg");
						if (code.equals("200")){
							ToastUtils.shortgmsg(context,"提交成功");
							// The screen closes only on errcode "200". Any other code shows the
							// server's msg and keeps the selection.
							finish();
						}else {
							ToastUtils.shortgmsg(context,msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					dialog.dismiss();
					Log.i("addHouseDeliveryTeamUserF",msg.toString());
					ToastUtils.shortgmsg(context,"提交失败，请检查网络");
				}
			});
		}else {
			ToastUtils.shortgmsg(context,"请选择用户");
		}

	}
	/**
	 * Reads units directly, so the list must be changed only before notifyDataSetChanged.
	 */
	class ElvAdapter extends BaseExpandableListAdapter{
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		@Override
		public int getGroupCount() {
			return units.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return units.get(groupPosition).getUsers().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return units.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return units.get(groupPosition).getUsers().get(childPosition);
		}

		/**
		 * Ids are plain positions, which matches hasStableIds returning false after the list is
		 * filtered.
		 */
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			final GroupViewHolder groupViewHolder;
			if(convertView==null){
				groupViewHolder = new GroupViewHolder();
				convertView = View.inflate(context,R.layout.item_add_people_group_house,null);
				groupViewHolder.tv_unit_type = (TextView) convertView.findViewById(R.id.tv_unit_type);
				groupViewHolder.tv_unit_type.setVisibility(View.GONE);
				groupViewHolder.tv_unit_name = (TextView) convertView.findViewById(R.id.tv_unit_name);
				groupViewHolder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow_open);
				convertView.setTag(groupViewHolder);
			}else{
				groupViewHolder = (GroupViewHolder) convertView.getTag();
			}
			// A null type leaves the label text unchanged; only 1, 7 and 8 get a label.
			String type = units.get(groupPosition).getType();
			if(type!=null){
				if(Integer.parseInt(type)== 1){
					groupViewHolder.tv_unit_type.setText("集团公司");
				}
				if(Integer.parseInt(type)== 7){
					groupViewHolder.tv_unit_type.setText("城市公司");
				}
				if(Integer.parseInt(type)== 8){
					groupViewHolder.tv_unit_type.setText("项目公司");
				}
			}

			groupViewHolder.tv_unit_name.setText(units.get(groupPosition).getName());
			if(isExpanded){
				groupViewHolder.iv_arrow.setImageResource(R.drawable.close_item);
			}else{
				groupViewHolder.iv_arrow.setImageResource(R.drawable.open_item);
			}
			return convertView;

		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			final ChildViewHolder childViewHolder;
			if(convertView==null){
				childViewHolder = new ChildViewHolder();
				convertView = View.inflate(context,R.layout.item_add_people_child_house,null);
				childViewHolder.tv_name_child_house = (TextView) convertView.findViewById(R.id.tv_name_child_house);
				childViewHolder.tv_title_child_house = (TextView) convertView.findViewById(R.id.tv_title_child_house);
				childViewHolder.civ_head_child_house = (CircleImageView) convertView.findViewById(R.id.civ_head_child_house);
				childViewHolder.cb_isadd_child_house = (CheckBox) convertView.findViewById(R.id.cb_isadd_child_house);
				childViewHolder.iv_level_child_house = (ImageView) convertView.findViewById(R.id.iv_level_child_house);
				convertView.setTag(childViewHolder);

			}else{
				childViewHolder = (ChildViewHolder) convertView.getTag();
			}
			// Defaults are set before display so the head icon shows while the picture loads and
			// if it fails.
			bitmapUtils.configDefaultLoadingImage(R.drawable.headicon);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.headicon);
			bitmapUtils.display(childViewHolder.civ_head_child_house, units.get(groupPosition).getUsers().get(childPosition).getUser_pic());
			childViewHolder.tv_name_child_house.setText(units.get(groupPosition).getUsers().get(childPosition).getName());
			childViewHolder.tv_title_child_house.setText(units.get(groupPosition).getUsers().get(childPosition).getTitle());
			// Level "1" shows the badge. INVISIBLE rather than GONE keeps its space, so the name
			// and title line up across rows.
			if(units.get(groupPosition).getUsers().get(childPosition).getLevel().equals("1")){
				childViewHolder.iv_level_child_house.setVisibility(View.VISIBLE);

			}else{
				childViewHolder.iv_level_child_house.setVisibility(View.INVISIBLE);
			}
			// The listener is attached before setChecked on purpose. A recycled row still holds
			// the previous row's listener, and calling setChecked first would write this row's
			// state into the previous row's user. In this order, setChecked only writes the same
			// value back to the current user.
			childViewHolder.cb_isadd_child_house.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						units.get(groupPosition).getUsers().get(childPosition).setIsChecked(true);
					}else{
						units.get(groupPosition).getUsers().get(childPosition).setIsChecked(false);
					}

				}
			});
			// Restores the box from the model, so a recycled row never shows another user's tick.
			childViewHolder.cb_isadd_child_house.setChecked(units.get(groupPosition).getUsers().get(childPosition).getIsChecked());

			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
	class GroupViewHolder{
		public TextView tv_unit_type;
		public TextView tv_unit_name;
		public ImageView iv_arrow;
	}
	class ChildViewHolder{
		public TextView tv_name_child_house;
		public TextView tv_title_child_house;
		public CircleImageView civ_head_child_house;
		public CheckBox cb_isadd_child_house;
		public ImageView iv_level_child_house;
	}
}
