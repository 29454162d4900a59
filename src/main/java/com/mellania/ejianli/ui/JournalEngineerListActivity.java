package com.mellania.ejianli.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.UserOfProject;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看项目日志  选择关键人的 activity
 */
public class JournalEngineerListActivity extends BaseActivity {

	private GridView gv;
	private List<RequstResult.User> list = new ArrayList<RequstResult.User>();
	private int module = -1;
	private String be_viewed_unit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.base_gv);
		bindViews();
		bindListeners();
		initDatas();

		// A shigongfang unit views its own company, so the unit lookup is skipped and the user
		// list is loaded directly.
		if (Util.isCurrentUnitIsShigongfang(this)) {
			be_viewed_unit = SpUtils.getInstance(getApplicationContext()).get("companyId", null);
			getDatas();
		} else
			getData();
	}

	private String userId;
	private String project_group_id;
	private String unit_id;

	private void bindViews() {
		gv = (GridView) findViewById(R.id.gv_base_gv);
	}

	private void bindListeners() {
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				RequstResult.User item = list.get(pos);
				Intent it = new Intent(context, JournalListActivity.class);
				it.putExtra("lookUserId", item.user_id + "");
				it.putExtra("lookUserName", item.user_name);
				// user_type_id arrives as a string and is passed on as an int via Util.parseInt.
				it.putExtra("lookUserTypeId", Util.parseInt(item.user_type_id));
				it.putExtra("lookUserUnitId", item.unit_id);
				it.putExtra("module", module);
				startActivity(it);
			}
		});
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		if (Util.isCurrentUnitIsShigongfang(this))
			getDatas();
		else
			getData();
	}

	private void initDatas() {
		userId = SpUtils.getInstance(context).getString("user_id", "");
		project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
		unit_id = SpUtils.getInstance(context).getString("unit_id", "");

		// module stays -1 when the caller passes none. It is forwarded unchanged to
		// JournalListActivity.
		module = getIntent().getIntExtra("module", module);
		setBaseTitle("工程师列表");
	}

	/**
	 * 获取某个项目下的关键用户（包括总监和监理工程师） 施工方不需要
	 */
	private void getData() {
		loadStart();

		String token = SpUtils.getInstance(context).get("token", null);
		String getUsersOfProjectGroupByUnitV2 = ConstantUtils.getUsersOfProjectGroupByUnitV2;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("project_group_id", project_group_id);
		// 如果是查看自己单位的需要传unit_id
		if (module == 3) {
			if (Util.isCurrentUnitIsJianli(activity)) {
				params.addQueryStringParameter("levels", "1,2,3,4");
				params.addQueryStringParameter("unitKinds", "4");
			} else {
				params.addQueryStringParameter("unit_id", unit_id);
			}
		} else {
			params.addQueryStringParameter("levels", "1,2,3,4");
			params.addQueryStringParameter("unitKinds", "4");
		}

		params.addQueryStringParameter("with_user", "0");

		httpUtils.send(HttpRequest.HttpMethod.GET, getUsersOfProjectGroupByUnitV2, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.shortgmsg(context, "没有数据");
				UtilLog.e("tag", "" + msg.toString());
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("tag", responseInfo.result.toString());
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					jsonObject.getString("msg");
					if (errcode.equals("200")) {

						UserOfProject parseData = JsonUtils.ToGson(responseInfo.result, UserOfProject.class);
						List<UserOfProject.MsgEntity.UnitsEntity> units = parseData.getMsg().getUnits();
						if (units !=null && units.size()>0){
							// Only the first returned unit is viewed. Its id becomes
							// be_viewed_unit for the user list query.
							be_viewed_unit = units.get(0).getUnit_id() +"";
							getDatas();
						}else{
							// With no units, the no-data state is shown and the user list is never
							// requested.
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

	private void getDatas() {
		String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
		String getUserLogUsers = ConstantUtils.getUserLogUsers;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("project_group_id", project_group_id);
		params.addQueryStringParameter("be_viewed_unit", be_viewed_unit);
		params.addHeader("Authorization", token);
		httpUtils.send(HttpRequest.HttpMethod.GET, getUserLogUsers, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(context, "网络访问异常，请连接网络", Toast.LENGTH_LONG).show();
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Loading ends before errcode is checked, so error replies also leave the loading
				// state.
				loadSuccess();
				Log.i("Journal_activity", "连接成功");
				Log.i("JournalActivity", responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (Integer.parseInt(errcode) == 200) {
						RequstResult parseData = JsonUtils.ToGson(msg, RequstResult.class);
						// The list is cleared before refilling so reloads do not duplicate users.
						// If users is empty, the list ends up empty and the no-data state follows.
						list.clear();
						if (Util.isListNotNull(parseData.users)) {
							for (RequstResult.User cm : parseData.users) {
								list.add(cm);
							}
							// 施工方去掉级别为5的用户
							if (SpUtils.getInstance(JournalEngineerListActivity.this.context).getInt(
									"sytem", -1) != 3
									&& (Util.isCurrentUnitIsShigongfang(JournalEngineerListActivity.this.context))) {
								// After a removal, i is stepped back so the element that shifted
								// into slot i is checked too. With levels [5,5,3]: remove at 0
								// gives [5,3], i returns to 0, remove again gives [3].
								for (int i = 0; i < list.size(); i++) {
									if (list.get(i).level.equals("5")) {
										list.remove(i);
										i--;
									}
								}
							}
						}
						if (Util.isListNotNull(list))
							gv.setAdapter(new MyAdapter(context, list));
						else {
							loadNoData();
						}

					} else {
						ToastUtils.shortgmsg(context, msg);
						loadNoData();
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}

			}
		});
	}

	class MyAdapter extends BaseListAdapter<RequstResult.User> {
		BitmapUtils bitmapUtils;

		public MyAdapter(Context context, List<RequstResult.User> list) {
			super(context, list);
			bitmapUtils = new BitmapUtils(context);
			// The same placeholder is shown while loading and when an avatar fails to load.
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
			bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
		}

		class ViewHolder {
			CircleImageView cir;
			TextView tv;
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.base_item_head_icon, null);
				vh = new ViewHolder();

				vh.tv = (TextView) convertView.findViewById(R.id.tv_name_base_item_head_icon);
				vh.cir = (CircleImageView) convertView.findViewById(R.id.civ_base_item_head_icon);

				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			RequstResult.User item = list.get(position);

			bitmapUtils.display(vh.cir, item.user_pic);

			vh.tv.setText(item.user_name);

			return convertView;
		}

	}

	private class RequstResult implements Serializable {
		public List<User> users;

		class User implements Serializable {
			public String user_id;
			public String user_name;
			public String user_position;
			public String level;
			public String unit_id;
			public String user_type_id;
			public String user_pic;

		}
	}
}
