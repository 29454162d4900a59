package com.mellania.ejianli.ui.dailymanager.workordermanagement;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 类描述：工单模块中添加相关人员
 */
public class AddOrderPersonActivity extends BaseActivity {

	private ListView list_view;
	private List<PersonBean.UserBean> userList = new ArrayList<>();
	private ImageView iv_back;
	private TextView tv_add;
	private List<Map<String, String>> addUserList = new ArrayList<>();
	private String member_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.activity_add_order_person, R.id.rl_top, R.id.list_view);
		fetchIntent();
		bindViews();
		setListener();
		getData();
	}

	private void fetchIntent() {
		member_type = getIntent().getStringExtra("member_type");
	}

	private void bindViews() {
		list_view = (ListView) findViewById(R.id.list_view);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_add = (TextView) findViewById(R.id.tv_add);
	}

	private void setListener() {
		iv_back.setOnClickListener(this);
		tv_add.setOnClickListener(this);
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				ImageView iv_select = (ImageView) view.findViewById(R.id.iv_select);
				// This flips both the bean flag and the tapped row's icon directly, so the row
				// updates without notifying the adapter. getItemView restores the icon from
				// isSelect when rows are recycled.
				if (userList.get(position).isSelect) {
					userList.get(position).isSelect = false;
					iv_select.setSelected(false);
				} else {
					userList.get(position).isSelect = true;
					iv_select.setSelected(true);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_add:
				submit();
				break;
		}
	}

	private void getData() {
		loadStart();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
		HttpUtils httpUtils = new HttpUtils();
		String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
		final String user_id = SpUtils.getInstance(context).getString("user_id", "");
		params.addQueryStringParameter("project_group_id", project_group_id);

		httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getCanAddMemberUsers, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String s) {
				UtilLog.e("tag", "网络请求失败" + e + "--" + s);
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The loading state ends before the body is parsed, so it is cleared even when
				// errcode is not "200" or parsing throws.
				loadSuccess();
				UtilLog.e("tag", responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String resultCode = jsonObject.getString("errcode");
					String resultMsg = jsonObject.getString("msg");
					// errcode is compared as a string. On "200", msg holds the payload, which is
					// parsed again into PersonBean. Any other code shows the no-network state.
					if (resultCode.equals("200")) {
						PersonBean personBean = JsonUtils.ToGson(resultMsg, PersonBean.class);
						// A null or empty users list shows the no-data state and keeps the
						// previous userList.
						if (personBean.users != null && personBean.users.size() > 0) {
							userList = personBean.users;
							// the current user cannot add himself
							for (int i = 0; i < userList.size(); i++) {
								if (user_id.equals(userList.get(i).user_id)) {
									userList.remove(i);
									break;
								}
							}
							MyAdapter myAdapter = new MyAdapter(context, userList);
							list_view.setAdapter(myAdapter);
						} else {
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

	private void submit() {
		// The list is rebuilt on every submit, so pressing add again does not duplicate entries.
		addUserList.clear();
		for (int i = 0; i < userList.size(); i++) {
			if (userList.get(i).isSelect) {
				Map<String, String> map = new HashMap<>();
				map.put("user_id", userList.get(i).user_id);
				// Every selected user gets the same member_type from the intent. For example,
				// picking users 3 and 7 with member_type "2" sends members as a JSON array of two
				// objects, {"user_id":"3","member_type":"2"} and
				// {"user_id":"7","member_type":"2"}.
				map.put("member_type", member_type);
				addUserList.add(map);
			}
		}
		// With nothing selected, only a toast is shown and no request is sent.
		if (addUserList.size() <= 0) {
			ToastUtils.shortgmsg(AddOrderPersonActivity.this, "请选择人员！");
			return;
		}
		String userDataJson = new Gson().toJson(addUserList);
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
		HttpUtils httpUtils = new HttpUtils();
		params.addBodyParameter("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
		params.addBodyParameter("members", userDataJson);

		final Dialog dialog = Util.createProgressDialog(context, "正在提交");
		dialog.show();
		httpUtils.send(HttpRequest.HttpMethod.POST, ConstantUtils.addWorkOrderMembers, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String s) {
				UtilLog.e("tag", "网络请求失败" + e + "--" + s);
				dialog.dismiss();
				ToastUtils.shortgmsg(context, "请求失败，请检查网络是否连接");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("tag", responseInfo.result);
				// The dialog is dismissed before parsing, so it closes even if the body cannot be
				// parsed.
				dialog.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String resultCode = jsonObject.getString("errcode");
					String resultMsg = jsonObject.getString("msg");
					if (resultCode.equals("200")) {
						ToastUtils.shortgmsg(context, "添加成功");
						// The caller gets RESULT_OK only when errcode is "200". Otherwise the
						// server message is shown and the screen stays open for another try.
						setResult(RESULT_OK);
						finish();
					} else
						ToastUtils.shortgmsg(context, resultMsg);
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

	/**
	 * 适配器
	 */
	private class MyAdapter extends BaseListAdapter<PersonBean.UserBean> {

		private BitmapUtils bitmapUtils = null;

		public MyAdapter(Context context, List<PersonBean.UserBean> list) {
			super(context, list);
			bitmapUtils = new BitmapUtils(context);
			// The same placeholder is used while a head image loads and when loading fails.
			bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			View view = convertView;
			if (view == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.item_dangerous_manage_select, null);
				holder.civ_head_item = (CircleImageView) view.findViewById(R.id.civ_head_item);
				holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
				holder.tv_positon = (TextView) view.findViewById(R.id.tv_position);
				holder.iv_select = (ImageView) view.findViewById(R.id.iv_select);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			PersonBean.UserBean userBean = list.get(position);
			bitmapUtils.display(holder.civ_head_item, userBean.user_pic);
			holder.tv_name.setText(userBean.name);
			holder.tv_positon.setText(userBean.user_type_name);
			if (userBean.isSelect) {
				holder.iv_select.setSelected(true);
			} else {
				holder.iv_select.setSelected(false);
			}
			return view;
		}

		class ViewHolder {
			private CircleImageView civ_head_item;
			private TextView tv_name;
			private TextView tv_positon;
			private ImageView iv_select;
		}
	}

	public static class PersonBean implements Serializable {
		public List<UserBean> users;

		public static class UserBean implements Serializable {
			public String name;
			public String user_id;
			public String user_pic;
			public String user_type_name;
			/**
			 * This is client-side state. Gson leaves it false when the JSON has no such field, so
			 * every user starts unselected.
			 */
			public boolean isSelect;
		}
	}
}
