package com.mellania.ejianli.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.MemberMangeResult;
import com.mellania.ejianli.bean.MemberMangeResult.User;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.view.SwipeItemLayout;
import com.mellania.ejianli.view.SwipeListView;
import com.google.gson.Gson;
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
import org.json.JSONObject;

/**
 * @desc 小组人员管理界面
 */
public class MeasurePersonManageActivity extends BaseActivity {
	private SwipeListView slv;
	private List<User> list;
	private ProgressBar pb;
	//每个成员初始的member_type：0无权限，1普通成员，2组织者
	private List<Integer> initMemberTypeList = new ArrayList<Integer>();
	private List<Map<String,Integer>> changeMemberTypeList = new ArrayList<Map<String,Integer>>();
	
	/**
	 * This request code is matched in onActivityResult to recognise the add-member screen's
	 * return.
	 */
	private int TO_ADD_MEMBER = 1;//添加成员
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_swipelistview);
		bindViews();
		initDatas();
		getData();
	}
	
	private void initDatas() {
		setBaseTitle("小组人员管理");
		setRight1Text("保存");
		setRight2ResouceId(R.drawable.addtitlebar);
	}
	
	private void bindViews() {
		slv = (SwipeListView) findViewById(R.id.slv_base_swipelistview);
		pb = (ProgressBar) findViewById(R.id.pb_base_swipelistview);
	}
	
	@Override
	public void onRight1Click() {
		super.onRight1Click();
		//整理上传数据
		changeMemberTypeList.clear();
		int initSize = initMemberTypeList.size();
		if(initMemberTypeList!=null&&initSize>0){
			for(int i = 0 ; i<initSize ; i++){
				User u = list.get(i);
				// Rows are matched by index, so the loaded snapshot and list must still be in the
				// same order. Clicks change the User objects in place, so the snapshot is the only
				// record of each member's loaded type.
				if(!(initMemberTypeList.get(i)==(u.member_type))){
					Map<String,Integer> map = new HashMap<String,Integer>();
					// Only changed members are sent. Example: loaded types [1,2,0] and current
					// types [1,1,0] give one entry, holding the second user's id with member_type
					// 1. user_id is parsed as an int, so a non-numeric id throws
					// NumberFormatException.
					map.put("member_user_id", Integer.parseInt(u.user_id));
					map.put("member_type", u.member_type);
					changeMemberTypeList.add(map);
				}
			}
		}
		// If every type is back to its loaded value, even after several clicks, the list is empty
		// and no request is made.
		if(changeMemberTypeList.size()>0){
			//有更改，发请求
			submitChange();
		}else{
			//无数据更改
			Toast.makeText(context, "当前权限没有改变", Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onRight2Click() {
		super.onRight2Click();
		//添加成员
		Intent intent = new Intent(context, MeasureAddMemberActivity.class);
		startActivityForResult(intent, TO_ADD_MEMBER);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//如果是添加成员页面返回，则重新请求数据
		if(TO_ADD_MEMBER==requestCode&&resultCode==RESULT_OK){
			getData();
		}
	}
	
	private void submitChange() {
		//显示进度条
		pb.setVisibility(View.VISIBLE);
		//{"project_group_id":"10","users":[{"member_user_id":6,"member_type":1},{"member_user_id":10,"member_type":2}]}
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token",null));
		String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
		Map<String,Object> map = new HashMap<String,Object>();
		// The group id is read from preferences as a string and goes into the body as a JSON
		// string. It is empty if it was never stored.
		map.put("project_group_id", project_group_id);
		map.put("users", changeMemberTypeList);
		Gson gson = new Gson();
		try {
			params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.PUT,
				ConstantUtils.updateActualMeasureMembers, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						pb.setVisibility(View.GONE);
						UtilLog.e("tag", "请求异常"+error+"--"+msg);
						Toast.makeText(context, "请求失败，请检查网络是否连接", Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						UtilLog.e("tag", responseInfo.result);
						pb.setVisibility(View.GONE);
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							String errcode = json.getString("errcode");
							String msg = json.getString("msg");
							// errcode is compared as a string, so the server value must read
							// exactly "200".
							if (errcode.equals("200")) {
								Toast.makeText(context, "修改成功", Toast.LENGTH_LONG).show();
								// RESULT_OK tells the screen that opened this one that member
								// roles were changed.
								setResult(RESULT_OK);
								finish();
							} else {
								pb.setVisibility(View.GONE);
								Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	private void getData() {
		loadStart();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token",null));
		HttpUtils http = new HttpUtils();
		String projectGroupId = SpUtils.getInstance(context).getString("project_group_id", "");
		// This uses the same stored group id as submitChange. The last path segment is fixed.
		http.send(HttpRequest.HttpMethod.GET, ConstantUtils.getActualMeasureMembers+"/"+projectGroupId+"/11", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						loadNonet();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						loadSuccess();
						try {
							JSONObject json = new JSONObject(responseInfo.result);
							String errcode = json.getString("errcode");
							String msg = json.getString("msg");
							if (errcode.equals("200")) {
								MemberMangeResult result = JsonUtils.ToGson(msg, MemberMangeResult.class);
								if(result.users!=null&&result.users.size()>0){
									list = result.users;
									//记录一下初始的哪些人是什么权限
									initMemberTypeList.clear();
									for(User u : list){
										initMemberTypeList.add(u.member_type);
									}
									MyAdapter adapter = new MyAdapter(context, list);
									slv.setAdapter(adapter);
								}else{
									loadNoData();
								}
							} else {
								loadNonet();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

	}
	
	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getData();
	}
	
	
	private class MyAdapter extends BaseListAdapter<User>{
		private BitmapUtils bitmapUtils = null;
		public MyAdapter(Context context, List<User> list) {
			super(context, list);
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				View viewLeft = inflater.inflate(R.layout.item_measure_person_manage_left, null);
				View viewRight = inflater.inflate(R.layout.item_measure_person_manage_right, null);
				convertView = new SwipeItemLayout(viewLeft, viewRight, null, null);
				
				holder.civ_head = (CircleImageView) convertView.findViewById(R.id.civ_head_item_measure_person_manage_left);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_item_measure_person_manage_left);
				holder.tv_positon = (TextView) convertView.findViewById(R.id.tv_positon_item_measure_person_manage_left);
				holder.tv_company = (TextView) convertView.findViewById(R.id.tv_company_item_measure_person_manage_left);
				holder.tv_quanxian_mark = (TextView) convertView.findViewById(R.id.tv_quanxian_mark_item_measure_person_manage_left);
				holder.iv_quanxian_mark = (ImageView) convertView.findViewById(R.id.iv_quanxian_mark_item_measure_person_manage_left);
				holder.ll_zuzhizhi_cancel = (LinearLayout) convertView.findViewById(R.id.ll_zuzhizhi_cancel_measure_person_right);
				holder.ll_zuzhizhi_set = (LinearLayout) convertView.findViewById(R.id.ll_zuzhizhi_set_measure_person_right);
				holder.ll_quanxian_cancel = (LinearLayout) convertView.findViewById(R.id.ll_quanxian_cancel_measure_person_right);
				holder.ll_quanxian_open = (LinearLayout) convertView.findViewById(R.id.ll_quanxian_open_measure_person_right);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// user is final so each click listener edits this row's User. Listeners are set again
			// on every bind because a recycled row would otherwise keep another user's handlers.
			final User user = list.get(position);
			//赋值
			bitmapUtils.display(holder.civ_head, user.user_pic);
			holder.tv_name.setText(user.name);
			holder.tv_positon.setText(user.title);
			holder.tv_company.setText(user.unit_name);
			// Any member_type other than 0 or 1 is drawn as an organizer.
			if(user.member_type==0){
				//这个不是成员
				holder.tv_quanxian_mark.setVisibility(View.VISIBLE);
				holder.iv_quanxian_mark.setVisibility(View.GONE);
				holder.ll_zuzhizhi_cancel.setVisibility(View.GONE);
				holder.ll_zuzhizhi_set.setVisibility(View.VISIBLE);
				holder.ll_quanxian_cancel.setVisibility(View.GONE);
				holder.ll_quanxian_open.setVisibility(View.VISIBLE);
			}else if(user.member_type==1){
				//这个是普通成员
				holder.tv_quanxian_mark.setVisibility(View.GONE);
				holder.iv_quanxian_mark.setVisibility(View.GONE);
				holder.ll_zuzhizhi_cancel.setVisibility(View.GONE);
				holder.ll_zuzhizhi_set.setVisibility(View.VISIBLE);
				holder.ll_quanxian_cancel.setVisibility(View.VISIBLE);
				holder.ll_quanxian_open.setVisibility(View.GONE);
			}else{
				//这个是组织者
				holder.tv_quanxian_mark.setVisibility(View.GONE);
				holder.iv_quanxian_mark.setVisibility(View.VISIBLE);
				holder.iv_quanxian_mark.setBackgroundResource(R.drawable.star_red);
				holder.ll_zuzhizhi_cancel.setVisibility(View.VISIBLE);
				holder.ll_zuzhizhi_set.setVisibility(View.GONE);
				holder.ll_quanxian_cancel.setVisibility(View.VISIBLE);
				holder.ll_quanxian_open.setVisibility(View.GONE);
			}
			// These four actions only change the in-memory type and redraw the list. Nothing is
			// sent until Save is pressed.
			holder.ll_zuzhizhi_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					//点击从2到1
					user.member_type = 1;
					notifyDataSetChanged();
				}
			});
			holder.ll_zuzhizhi_set.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					//点击从1到2
					user.member_type = 2;
					notifyDataSetChanged();
				}
			});
			holder.ll_quanxian_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					//点击改为0
					user.member_type = 0;
					notifyDataSetChanged();
				}
			});
			holder.ll_quanxian_open.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					//点击从0到1
					user.member_type = 1;
					notifyDataSetChanged();
				}
			});
			
			return convertView;
		}
		
		class ViewHolder{
			private CircleImageView civ_head;
			private TextView tv_name;
			private TextView tv_positon;
			private TextView tv_company;
			
			private TextView tv_quanxian_mark;
			private ImageView iv_quanxian_mark;
			
			private LinearLayout ll_zuzhizhi_cancel;
			private LinearLayout ll_zuzhizhi_set;
			private LinearLayout ll_quanxian_cancel;
			private LinearLayout ll_quanxian_open;
		}
	}

}
