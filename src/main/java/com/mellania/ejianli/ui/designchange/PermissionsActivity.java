package com.mellania.ejianli.ui.designchange;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.addresslist.AddMeetPeople;
import com.mellania.ejianli.bean.PermissionsInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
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
 * 权限的设置界面
 */
public class PermissionsActivity extends BaseActivity {

	private ImageView iv_back_permission;
	private TextView tv_i_do;
	private TextView tv_all_people;
	private LinearLayout ll_yijiao;
	private ImageView iv_yijiao;
	private GridView gv_people_list;
	private TextView tv_submit_permission;
	private PermissionsAdapter permissionsAdapter;
	private List<PermissionsInfo.ViewersEntity> viewers = new ArrayList<>();
	private String bqq_auth_id;
	private String token;
	private String all_view = "0";
	private String project_group_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: the id and token must be read before getData builds the URL, and the
		// views and adapter must exist before its callback touches them.
		fetchIntent();
		bindViews();
		bindListener();
		getData();
	}

	private void getData() {
		// The id comes from the launching intent and is appended as a path segment.
		String url = ConstantUtils.getBqqAuthViewers+"/"+bqq_auth_id;
		RequestParams p = new RequestParams();
		p.addHeader("Authorization",token);
		HttpUtils http = new HttpUtils();
		loadStart();
		http.send(HttpRequest.HttpMethod.GET,url,p,new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				Log.i("getBqqAuthViewers",s.toString());
				loadSuccess();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				loadSuccess();
				Log.i("getBqqAuthViewers",responseInfo.result.toString());
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errorcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					// errcode is compared as the string "200", and msg carries the JSON payload
					// that is parsed into PermissionsInfo.
					if(errorcode.equals("200")){
						PermissionsInfo permissionsInfo = JsonUtils.ToGson(msg,PermissionsInfo.class);
						all_view = permissionsInfo.getAll_view();
						// "0" means only the chosen people may view, so the grid and the add
						// button are shown; any other value, null included, is treated as
						// all-people mode.
						if(all_view != null && all_view.equals("0")){
							tv_i_do.setTextColor(getResources().getColor(R.color.white));
							tv_i_do.setBackgroundResource(R.drawable.bg_red_yuanjiao_all);
							tv_all_people.setTextColor(getResources().getColor(R.color.font_red));
							tv_all_people.setBackgroundResource(R.drawable.bg_red_yuanjiao);
							gv_people_list.setVisibility(View.VISIBLE);
							ll_yijiao.setVisibility(View.VISIBLE);
						}else{
							tv_all_people.setTextColor(getResources().getColor(R.color.white));
							tv_all_people.setBackgroundResource(R.drawable.bg_red_yuanjiao_all);
							tv_i_do.setTextColor(getResources().getColor(R.color.font_red));
							tv_i_do.setBackgroundResource(R.drawable.bg_red_yuanjiao);
							gv_people_list.setVisibility(View.INVISIBLE);
							ll_yijiao.setVisibility(View.INVISIBLE);
						}

						// An empty viewer list changes nothing and shows no message; only a null
						// list counts as a failure.
						if(permissionsInfo.getViewers() != null){
							if(permissionsInfo.getViewers().size() > 0){
								// Appends rather than replaces; this works because getData runs
								// only once, from onCreate, into an empty list.
								viewers.addAll(permissionsInfo.getViewers());
								permissionsAdapter.notifyDataSetChanged();
							}
						}else{
							ToastUtils.shortgmsg(context, "获取人员失败" + responseInfo.toString());
						}
					}else{
						ToastUtils.shortgmsg(context, "获取人员失败" + responseInfo.toString());
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		bqq_auth_id = intent.getStringExtra("bqq_auth_id");
		token = SpUtils.getInstance(context).get("token", null);
		project_group_id = intent.getStringExtra("project_group_id");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
			case R.id.iv_back_permission:
				finish();
				break;
			case R.id.tv_i_do:
				tv_i_do.setTextColor(getResources().getColor(R.color.white));
				tv_i_do.setBackgroundResource(R.drawable.bg_red_yuanjiao_all);
				tv_all_people.setTextColor(getResources().getColor(R.color.font_red));
				tv_all_people.setBackgroundResource(R.drawable.bg_red_yuanjiao);
				gv_people_list.setVisibility(View.VISIBLE);
				ll_yijiao.setVisibility(View.VISIBLE);
				all_view = "0";
				break;
			case R.id.tv_all_people:
				tv_all_people.setTextColor(getResources().getColor(R.color.white));
				tv_all_people.setBackgroundResource(R.drawable.bg_red_yuanjiao_all);
				tv_i_do.setTextColor(getResources().getColor(R.color.font_red));
				tv_i_do.setBackgroundResource(R.drawable.bg_red_yuanjiao);
				gv_people_list.setVisibility(View.INVISIBLE);
				ll_yijiao.setVisibility(View.INVISIBLE);
				all_view = "1";
				break;
			case R.id.iv_yijiao:
				Intent intent = new Intent(PermissionsActivity.this,AddMeetPeople.class);
				intent.putExtra("projectid", project_group_id);
				// Request code 1 must match the case handled in onActivityResult.
				startActivityForResult(intent, 1);
				break;
			case R.id.tv_submit_permission:
				updateBqqAuthPost();
				break;
		}
	}

	/**
	 * Sends the current selection mode and, in "0" mode, the chosen user ids as a JSON body by
	 * PUT; the response only drives a toast.
	 */
	private void updateBqqAuthPost() {
		String getUrl = ConstantUtils.updateBqqAuthViewers;
		RequestParams p = new RequestParams();
		p.addHeader("Authorization",token);
		Map<String,Object> map = new HashMap<>();
		map.put("all_view",all_view);
		// userIds is sent only in "0" mode; in all-people mode the key is left out entirely.
		if("0".equals(all_view)){
			ArrayList<Integer> array = new ArrayList<>();
			for(int i = 0; i < viewers.size(); i++){
				// Every viewer's user_id must be a numeric string, because it is parsed back to an
				// int here.
				array.add(Integer.parseInt(viewers.get(i).getUser_id()));
			}
			map.put("userIds",array);
		}

		map.put("bqq_auth_id",bqq_auth_id);
		ObjectMapper mapper = new ObjectMapper();

		// If serialization fails, the error is only printed and the PUT below still goes out.
		try {
			String writeValueAsString = mapper.writeValueAsString(map);
			p.setBodyEntity(new StringEntity(writeValueAsString.toString(), "UTF-8"));
			p.setHeader("Accept", "application/json");
			p.setHeader("Content-Type","application/json");
		} catch (Exception e) {
			e.printStackTrace();
		}

		HttpUtils http = new HttpUtils();
		http.configCurrentHttpCacheExpiry(5L);
		final Dialog dialog = Util.createProgressDialog(context, "正在提交");
		http.send(HttpRequest.HttpMethod.PUT, getUrl, p, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				dialog.show();
			}
			@Override
			public void onFailure(HttpException exception, String msg) {
				dialog.dismiss();
				Log.i("updateBqqAuthPostF", msg.toString());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				Log.i("updateBqqAuthPostS", responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errorcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if(errorcode.equals("200")){
						ToastUtils.shortgmsg(context,"提交成功");
					}else{
						ToastUtils.shortgmsg(context,"提交失败"+msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	//拿到从添加人员界面返回过来的数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves the current viewers unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1:
					data.getStringArrayListExtra("");
					Bundle bundle = data.getExtras();
					ArrayList<String> userNames = bundle
							.getStringArrayList("userNames");
					ArrayList<Integer> userids = bundle
							.getIntegerArrayList("userids");
					ArrayList<String> userPic = bundle
							.getStringArrayList("userPic");
					setViewers(userNames,userids,userPic);
					break;
			}
		}
	}

	/**
	 * Replaces the whole viewer list with the people returned by the picker. The three lists are
	 * read by the same index, so names and pictures must be at least as long as userids.
	 */
	private void setViewers(ArrayList<String> userNames, ArrayList<Integer> userids,ArrayList<String> userPics) {
		viewers.clear();
		for(int i = 0; i < userids.size(); i++){
			PermissionsInfo.ViewersEntity viewersEntity = new PermissionsInfo.ViewersEntity();
			viewersEntity.setName(userNames.get(i));
			// Stored as a string because that is how the server-loaded entries hold it, and the
			// submit step parses it back.
			viewersEntity.setUser_id(""+String.valueOf(userids.get(i)));
			viewersEntity.setUser_pic(userPics.get(i));
			viewers.add(viewersEntity);
		}
		permissionsAdapter.notifyDataSetChanged();
	}

	private void bindListener() {
		tv_i_do.setOnClickListener(this);
		tv_all_people.setOnClickListener(this);
		iv_yijiao.setOnClickListener(this);
		tv_submit_permission.setOnClickListener(this);
		iv_back_permission.setOnClickListener(this);
	}

	private void bindViews() {
		// Must come before the findViewById calls, since it installs the layout they search.
		setViewLoad(R.layout.activity_permissions,R.id.rl_head_group_settings,R.id.ll_content_permission);
		iv_back_permission = (ImageView) findViewById(R.id.iv_back_permission);
		tv_i_do = (TextView) findViewById(R.id.tv_i_do);
		tv_all_people = (TextView) findViewById(R.id.tv_all_people);
		ll_yijiao = (LinearLayout) findViewById(R.id.ll_yijiao);
		iv_yijiao = (ImageView) findViewById(R.id.iv_yijiao);
		gv_people_list = (GridView) findViewById(R.id.gv_people_list);
		tv_submit_permission = (TextView) findViewById(R.id.tv_submit_permission);

		permissionsAdapter = new PermissionsAdapter();
		gv_people_list.setAdapter(permissionsAdapter);
	}

	class PermissionsAdapter extends BaseAdapter {
		BitmapUtils bitmapUtils;

		{
			bitmapUtils = new BitmapUtils(context);
		}

		@Override
		public int getCount() {
			return viewers.size();
		}
		@Override
		public Object getItem(int i) {
			return viewers.get(i);
		}
		@Override
		public long getItemId(int i) {
			return 0;
		}
		@Override
		public View getView(final int i, View convertView, ViewGroup viewGroup) {
			ViewHolder holder;
			View view;
			// Reuses recycled cells through the holder to avoid inflating a view for every row.
			if (convertView == null) {
				holder = new ViewHolder();
				view = View.inflate(context, R.layout.head_and_name, null);
				holder.civ_head = (CircleImageView)view.findViewById(R.id.civ_head);
				holder.tv_name = (TextView)view.findViewById(R.id.tv_name);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				view = convertView;
			}

			// The default avatar is shown both while loading and when the picture fails to load.
			bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
			bitmapUtils.display(holder.civ_head, viewers.get(i).getUser_pic());

			holder.tv_name.setText(viewers.get(i).getName());

			return view;
		}
	}

	static class ViewHolder{
		public TextView tv_name;
		public  CircleImageView civ_head;
	}

}
