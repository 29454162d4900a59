package com.mellania.ejianli.ui.workorder;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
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

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 班组成员信息
 */
public class TunnelGroupUpdateActivity extends BaseActivity {

	private String bzid;
	private String bzmc;
	private TextView tv_group_name;
	private ImageView iv_edit;
	private EditText et_group_name;
	private TextView tv_confirm;
	private SwipeListView slv;
	private TextView tv_no_data;
	/**
	 * Names of the caller's other groups, used only to reject a duplicate rename. May be null, in
	 * which case no clash check happens.
	 */
	private ArrayList<String> otherGropNameList;//重名的容错

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_tunnel_group_update);
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetching on every resume picks up members added in TunnelGroupAddMemberActivity when
		// the user returns here.
		getDatas();
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		bzid = intent.getStringExtra("bzid");
		bzmc = intent.getStringExtra("bzmc");
		otherGropNameList = intent.getStringArrayListExtra("otherGropNameList");
	}

	private void bindViews() {
		tv_group_name = (TextView) findViewById(R.id.tv_group_name);
		iv_edit = (ImageView) findViewById(R.id.iv_edit);
		et_group_name = (EditText) findViewById(R.id.et_group_name);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
		slv = (SwipeListView) findViewById(R.id.slv);
		tv_no_data = (TextView) findViewById(R.id.tv_no_data);

	}

	private void initDatas() {
		setBaseTitle("创建小组");
		tv_group_name.setText(bzmc);
		setRight1ResouceId(R.drawable.add_change_task);

	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		Intent intent = new Intent(context, TunnelGroupAddMemberActivity.class);
		intent.putExtra("bzid", bzid);
		startActivity(intent);
	}

	private void bindListeners() {
		iv_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pageType = PAGE_EDIT;
				initPageType();
			}
		});
		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in the order empty, unchanged, clash. Only the first one that
				// fails is reported, and no request is sent.
				if (StringUtil.isNullOrEmpty(et_group_name.getText().toString())) {
					ToastUtils.shortgmsg(context, "修改的名称不能为空");
					return;
				}
				if (bzmc.equals(et_group_name.getText().toString())) {
					ToastUtils.shortgmsg(context, "当前的组名称未变");
					return;

				}
				//重名容错
				if (otherGropNameList != null && otherGropNameList.contains(et_group_name.getText().toString())) {
					ToastUtils.shortgmsg(context, "当前命名与其他组的冲突");
					return;

				}
				updateName();
				
			}
		});

	}

	/**
	 * Gson target for the payload inside "msg"; the field names must match the JSON keys exactly.
	 */
	private class RequstResult implements Serializable {

		public List<Member> members;

		public class Member implements Serializable {

			public String team_member_id;
			public int type;
			public String user_pic;
			public String name;
			public String user_type_name;
			public String unit_name;
			public String user_id;

		}

	}

	private final int PAGE_UNEDIT = 0;
	private final int PAGE_EDIT = 1;
	/**
	 * Starts in view mode. The edit icon switches to edit mode, and either a successful rename or
	 * any list reload switches back.
	 */
	private int pageType = PAGE_UNEDIT;

	private void getDatas() {
		loadStart();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
		HttpUtils utils = new HttpUtils();
		// Expiry 0 stops this GET from reusing a cached reply, so the list reflects a leader
		// change or deletion made moments before.
		utils.configCurrentHttpCacheExpiry(0);
		params.addQueryStringParameter("bzid", bzid);
		utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getTeamMembers, params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.shortgmsg(context, context.getString(R.string.net_error));
						loadNonet();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The loaded state is set before parsing, so a body that fails to parse
						// still leaves the page in its loaded state with the previous list.
						loadSuccess();
						try {
							JSONObject object = new JSONObject(responseInfo.result);
							String errcode = object.getString("errcode");
							String msg = object.getString("msg");
							// On success, "msg" holds the payload as a JSON string and is parsed a
							// second time. On other codes the remaining calls show "msg" to the
							// user as plain text.
							if (errcode.equals("200")) {
								RequstResult result = JsonUtils.ToGson(msg, RequstResult.class);
								// A null or empty member list clears the adapter so no stale rows
								// remain, and shows the no-data label instead.
								if (result.members != null && result.members.size() > 0) {
									slv.setAdapter(new MyAdapter(context,result.members));
								
								tv_no_data.setVisibility(View.GONE);
								}else {
									slv.setAdapter(null);
									tv_no_data.setVisibility(View.VISIBLE);
								}

								// Every reload switches back to view mode and resets both name
								// fields to bzmc. Any name typed but not yet confirmed is lost
								// when onResume refetches the list.
								initPage();
							} else {
								ToastUtils.shortgmsg(context, context.getString(R.string.net_error));
								loadNonet();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

	}

	private void initPage() {
		pageType = PAGE_UNEDIT;
		initPageType();

	}

	private void initPageType() {
		// Both fields are refilled from bzmc on every mode switch, so edit mode always starts from
		// the last name the server accepted.
		tv_group_name.setText(bzmc);
		et_group_name.setText(bzmc);
		if (pageType == PAGE_UNEDIT) {
			// 未编辑
			tv_group_name.setVisibility(View.VISIBLE);
			iv_edit.setVisibility(View.VISIBLE);
			et_group_name.setVisibility(View.GONE);
			tv_confirm.setVisibility(View.GONE);

		} else {
			// 编辑
			et_group_name.setVisibility(View.VISIBLE);
			tv_confirm.setVisibility(View.VISIBLE);
			tv_group_name.setVisibility(View.GONE);
			iv_edit.setVisibility(View.GONE);

		}

	}

	private class MyAdapter extends BaseListAdapter<RequstResult.Member> {



		private BitmapUtils bitmapUtils = null;

		public MyAdapter(Context context, List<RequstResult.Member> list) {
			super(context, list);
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
		}

		@Override
		public View getItemView(int position, View itemView, ViewGroup parent) {
			ViewHolder holder = null;
			if (itemView == null) {
				holder = new ViewHolder();
				// The left and right layouts are combined into one swipe row, and the holder looks
				// up views from both on that combined row.
				View left = inflater.inflate(R.layout.item_tunnel_group_update_left, null);
				View right = inflater.inflate(R.layout.item_tunnel_group_update_right, null);
				itemView = new SwipeItemLayout(left,right,  null, null);
				holder.civ = (CircleImageView) itemView.findViewById(R.id.civ);
				holder.tv_name = (TextView) itemView.findViewById(R.id.tv_name);
				holder.tv_level_name = (TextView) itemView.findViewById(R.id.tv_level_name);
				holder.tv_unit_name = (TextView) itemView.findViewById(R.id.tv_unit_name);
				holder.iv_zuzhang_icon = (ImageView) itemView.findViewById(R.id.iv_zuzhang_icon);
				holder.ll_set_zuzhang =  (LinearLayout) itemView.findViewById(R.id.ll_set_zuzhang);
				holder.ll_delete_auth =  (LinearLayout) itemView.findViewById(R.id.ll_delete_auth);
				itemView.setTag(holder);
			}else {
				holder =(ViewHolder) itemView.getTag();
			}
			final RequstResult.Member tmp = list.get(position);
			bitmapUtils.display(holder.civ, tmp.user_pic);
			holder.tv_name.setText(tmp.name);
			holder.tv_level_name.setText(tmp.user_type_name);
			holder.tv_unit_name.setText(tmp.unit_name);
			// Only type 2 marks the leader. Every other type, including 0, gets the set-leader
			// action instead of the icon.
			if(tmp.type ==2){
				holder.iv_zuzhang_icon.setVisibility(View.VISIBLE);
				holder.ll_set_zuzhang.setVisibility(View.GONE);
			}else{
				holder.iv_zuzhang_icon.setVisibility(View.GONE);
				holder.ll_set_zuzhang.setVisibility(View.VISIBLE);
			}
			
			// Listeners are set again on every bind because rows are recycled. Each one captures
			// this position's member, so a reused view never acts on the member it showed before.
			holder.ll_set_zuzhang.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//设置为组长
					setZuzhang(tmp.team_member_id);
				}
			});
			
			holder.ll_delete_auth.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteAuth(tmp.team_member_id);
					
				}
			});
			

			
			return itemView;
		}

		class ViewHolder {
			private CircleImageView civ;
			private ImageView iv_zuzhang_icon;
			private  LinearLayout ll_set_zuzhang;
			private  LinearLayout ll_delete_auth;
			private TextView tv_name;
			private TextView tv_level_name;
			private TextView tv_unit_name;

		}
		
	}


	//设置组长
	private void setZuzhang(String id) {
		final String token = SpUtils.getInstance(context).get("token", null);
		Dialog dialog = Util.createProgressDialog(context, "...");
		Util.showDialog(dialog, context);
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		Map<String,String> map = new HashMap<String,String>();
		List<String> list = new ArrayList<String>();
		map.put("teamMemberId", id);
		// Type "2" is the value getItemView treats as group leader: that row shows the leader icon
		// and hides the set-leader action.
		map.put("type", "2");
		Gson gson = new Gson();
		try {
			params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		utils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.updateTeamMemberType, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// The dialog is dismissed in both onFailure and at the top of onSuccess, so it
				// closes whatever the response holds.
				dialog.dismiss();
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					dialog.dismiss();
					JSONObject object = new JSONObject(responseInfo.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					UtilLog.e("tag", msg);
					if (Integer.parseInt(errcode) == 200) {
						ToastUtils.shortgmsg(context, "设置组长成功");
							getDatas();
						
					} else {
				
						ToastUtils.shortgmsg(context, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});

	}
	
	/**
	 * 编辑组名
	 */
	private void updateName() {
		final String token = SpUtils.getInstance(context).get("token", null);
		Dialog dialog = Util.createProgressDialog(context, "...");
		Util.showDialog(dialog, context);
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		Map<String,String> map = new HashMap<String,String>();
		List<String> list = new ArrayList<String>();
		map.put("bzid", bzid);
		map.put("bzmc", et_group_name.getText().toString());
		Gson gson = new Gson();
		try {
			params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		utils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.updateTunnelTeamName, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					dialog.dismiss();
					JSONObject object = new JSONObject(responseInfo.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					UtilLog.e("tag", msg);
					if (Integer.parseInt(errcode) == 200) {
						ToastUtils.shortgmsg(context, "修改组名成功");
						// bzmc changes only after the server answers 200. The new value is read
						// again from the edit field, not taken from the request body.
						bzmc = et_group_name.getText().toString();
						pageType = PAGE_UNEDIT;
						initPageType();
						
					} else {
				
						ToastUtils.shortgmsg(context, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});

	}
	
	

	//刪除权限
	private void deleteAuth(String id) {
		final String token = SpUtils.getInstance(context).get("token", null);
		Dialog dialog = Util.createProgressDialog(context, "...");
		Util.showDialog(dialog, context);
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		Map<String,String> map = new HashMap<String,String>();
		List<String> list = new ArrayList<String>();
		map.put("teamMemberId", id);
		// Removal uses the same type-update endpoint as setZuzhang, with type "0" instead of "2".
		// The list is then refetched rather than changed in place.
		map.put("type", "0");
		Gson gson = new Gson();
		try {
			params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		utils.send(HttpRequest.HttpMethod.PUT, ConstantUtils.updateTeamMemberType, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					dialog.dismiss();
					JSONObject object = new JSONObject(responseInfo.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					UtilLog.e("tag", msg);
					if (Integer.parseInt(errcode) == 200) {
						ToastUtils.shortgmsg(context, "删除成功");
						getDatas();
					
					} else {
				
						ToastUtils.shortgmsg(context, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});

	}
}
