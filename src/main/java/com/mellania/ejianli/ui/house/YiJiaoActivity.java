package com.mellania.ejianli.ui.house;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mellania.R;
import com.mellania.ejianli.bean.YiJiaoUserInfo;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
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

/**
 * Lets the user pick a person to receive management rights. Candidates load for project_group_id,
 * and the choice is confirmed in a dialog before being posted.
 */
public class YiJiaoActivity extends BaseActivity {

	private ListView lv_yijiao;
	private YiJiaoAdapter yiaoAdapter;
	/**
	 * The adapter reads this list directly. It is only appended to, in getData.
	 */
	private List<YiJiaoUserInfo.UsersEntity > users=new ArrayList<>();;
	private String project_group_id;
	private String token;
	private String project_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_yijiao);
		setBaseTitle("选取人员");
		// fetchIntent supplies the token and ids used by the requests. bindViews creates
		// yiaoAdapter before getData's callback calls notifyDataSetChanged.
		fetchIntent();
		bindViews();
		bindListener();
		getData();
	}

	private void bindListener() {
		lv_yijiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				Util.showDialog(context, "确认移交权限？", "取消", "确定", new DialogButtonOnClickListener() {

					@Override
					public void onClick(View v) {

					}
				}, new DialogButtonOnClickListener() {

					@Override
					public void onClick(View v) {
						// With no project_id extra, this is a work-area transfer keyed by
						// project_group_id. Otherwise it is a project transfer keyed by
						// project_id.
						if(project_id==null){
							UtilLog.e("tag","project_id"+project_id);
							yiJiao(users.get(position).getUser_id());
						}else{
							yiJiaoFloor(users.get(position).getUser_id());
						}
					}
				});
			}
		});
	}

	private void fetchIntent() {

		Intent intent = getIntent();
		project_group_id = intent.getStringExtra("project_group_id");
		token = SpUtils.getInstance(context).get("token", null);
		project_id=intent.getStringExtra("project_id");
	}


	/**
	 * On errcode "200" this sends the local broadcast "changeMagager" with change=1 and keeps this
	 * screen open.
	 */
	private void yiJiaoFloor(String user_id) { // 移交项目管理权限

		final Dialog progressDialog = Util.createProgressDialog(context, "正在修改...");
		String url = ConstantUtils.transferProjectManagerPrivilege;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		Map<String, String> map = new HashMap<String, String>();
		map.put("project_id", project_id);
		// Concatenating with "" turns a null user_id into the text "null".
		map.put("user_id", user_id+"");

		ObjectMapper mapper = new ObjectMapper();
		try {
			String requestBody;
			requestBody = mapper.writeValueAsString(map);
			// If serialization throws, the trace is printed and the POST still goes out without
			// this body.
			params.setBodyEntity(new StringEntity(requestBody.toString(),
					"UTF-8"));
			params.setHeader("Accept", "application/json");
			params.setHeader("Content-Type", "application/json");
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						progressDialog.show();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						progressDialog.dismiss();
						ToastUtils.shortgmsg(context, "提交失败,请检查网络");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							// errcode is compared as the string "200"; any other value is shown as
							// a failure.
							if (jsonObject.getString("errcode").equals("200")) {
								progressDialog.dismiss();
								ToastUtils.shortgmsg(context, "提交成功");
								Intent intent=new Intent("changeMagager");
								intent.putExtra("change","1");
								LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
							} else {
								progressDialog.dismiss();
								ToastUtils.shortgmsg(context, "提交失败");
							}

						} catch (JSONException e) {
							e.printStackTrace();
							progressDialog.dismiss();
							ToastUtils.shortgmsg(context, "提交失败,请检查网络");
						}

					}

				});

	}

	/**
	 * On errcode "200" this sets result code 1 and closes the screen.
	 */
	private void yiJiao(final String user_id) {// 移交工区管理权限

		final Dialog progressDialog = Util.createProgressDialog(context, "正在修改...");
		String url = ConstantUtils.transferTeamManagerPrivilege;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		Map<String, String> map = new HashMap<String, String>();
		map.put("project_group_id", project_group_id);
		map.put("user_id", user_id+"");

		ObjectMapper mapper = new ObjectMapper();
		try {
			String requestBody;
			requestBody = mapper.writeValueAsString(map);
			params.setBodyEntity(new StringEntity(requestBody.toString(),
					"UTF-8"));
			params.setHeader("Accept", "application/json");
			params.setHeader("Content-Type", "application/json");
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						progressDialog.show();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						UtilLog.e("tag",msg.toString());
						progressDialog.dismiss();
						ToastUtils.shortgmsg(context, "提交失败,请检查网络");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						UtilLog.e("tag",responseInfo.result.toString());
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							if (jsonObject.getString("errcode").equals("200")) {
								progressDialog.dismiss();
								ToastUtils.shortgmsg(context, "提交成功");
								getIntent().putExtra("groupManagerId",user_id+"");
								// Result code 1 tells the caller the transfer succeeded.
								setResult(1);
								finish();
							} else {
								progressDialog.dismiss();
								ToastUtils.shortgmsg(context, "提交失败");
							}

						} catch (JSONException e) {
							e.printStackTrace();
							progressDialog.dismiss();
							ToastUtils.shortgmsg(context, "提交失败,请检查网络");
						}

					}

				});
	}

	private void getData() {
		String url = ConstantUtils.getHouseDeliveryCanManagerUsers;
		// The group id is appended as a path segment, e.g. base + "/" + "12".
		url = url + "/" + project_group_id ;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						loadStart();
					}

					@Override
					public void onFailure(HttpException error, String msg) {

						loadNonet();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						UtilLog.e("tag",responseInfo.result.toString());
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							// "msg" carries the JSON payload that is parsed into YiJiaoUserInfo
							// below.
							String results = jsonObject.getString("msg");
							YiJiaoUserInfo yiJiaoUserInfo=null;
							if(errcode.equals("200")){
								yiJiaoUserInfo = JsonUtils.ToGson(results,YiJiaoUserInfo.class);
								// A null or empty user list shows the no-data state, the same as a
								// non-200 errcode.
								if(yiJiaoUserInfo.getUsers()==null||yiJiaoUserInfo.getUsers().size()<=0){
									loadNoData();
								}else {
									// Appends rather than replaces, so loading a second time would
									// list every user twice.
									users.addAll(yiJiaoUserInfo.getUsers());
									yiaoAdapter.notifyDataSetChanged();
									loadSuccess();
								}
							}else{
								loadNoData();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}


	private void bindViews() {
		lv_yijiao = (ListView) findViewById(R.id.lv_yijiao);
		yiaoAdapter = new YiJiaoAdapter();
		lv_yijiao.setAdapter(yiaoAdapter);
	}


	static class ViewHolder {
		public TextView tv_user_name_yijiao;
		public TextView tv_unit_name_yijiao;
		public TextView tv_user_title_yijiao;
		public CircleImageView civ_user_pic;
	}
	class YiJiaoAdapter extends BaseAdapter{
		/**
		 * One loader is shared by all rows.
		 */
		BitmapUtils bitmapUtils=new BitmapUtils(context);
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_yijiao,
						null);
				holder.tv_user_name_yijiao = (TextView) convertView
						.findViewById(R.id.tv_user_name_yijiao);

				holder.tv_unit_name_yijiao = (TextView) convertView
						.findViewById(R.id.tv_unit_name_yijiao);

				holder.tv_user_title_yijiao = (TextView) convertView
						.findViewById(R.id.tv_user_title_yijiao);
				holder.civ_user_pic=(CircleImageView)convertView.findViewById(R.id.civ_user_pic);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Sets the head icon for both loading and failure before each bind, so a recycled row
			// never keeps the previous user's picture.
			bitmapUtils.configDefaultLoadingImage(R.drawable.headicon);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.headicon);
			bitmapUtils.display( holder.civ_user_pic,users.get(position).getUser_pic());
			holder.tv_user_name_yijiao
					.setText(users.get(position).getUserName());
			holder.tv_unit_name_yijiao
					.setText(users.get(position).getUnitName());
			holder.tv_user_title_yijiao
					.setText(users.get(position).getTitle());
			return convertView;
		}
    
	}
}
