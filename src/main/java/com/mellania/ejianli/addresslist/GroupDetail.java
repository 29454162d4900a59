package com.mellania.ejianli.addresslist;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.bean.GetGroup;
import com.mellania.ejianli.ui.BaseActivity;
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
 * 群组详情界面
 */
public class GroupDetail extends BaseActivity {

	private String group_id;
	private GroupDetailAdapter groupdetailadapter;
	private GridView gv_groupdetail;
	private String userid;
	/**
	 * Null until getData succeeds with members. The grid gets its adapter only after this is set,
	 * so item clicks never find it null.
	 */
	private GetGroup getGroup;
	private List<GetGroup.Group.User> users = new ArrayList<GetGroup.Group.User>();

	private String token;
	private TextView tv_change_name; // 改变群组名称
	private Button btn_savegroup; // 保持群组按钮
	/**
	 * Mirrors the group's is_show flag. parseData sets it from the server, and btn_savegroup flips
	 * it locally.
	 */
	private boolean isSave; // 是否保持群组
	private Button btn_delete_group; // 解散群组
	private LinearLayout ll_group_detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_group_detail);
		setBaseTitle("群组详情");

		fetchIntent();
		bindViews();
		bindListener();
	}

	/**
	 * Reloads on every resume so changes made in AddGroupFriend or DeleteFriendActivity show on
	 * return.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getData();
	}

	private void bindListener() {
		tv_change_name.setOnClickListener(this);
		btn_savegroup.setOnClickListener(this);
		btn_delete_group.setOnClickListener(this);
		gv_groupdetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Grid positions 0..n-1 are members, n is the add tile and n+1 the delete tile.
				// Example: 3 members puts add at 3 and delete at 4.
				if (position == getGroup.group.users.size()) {
					Intent intent = new Intent(GroupDetail.this, AddGroupFriend.class);
					intent.putExtra("groupid", getGroup.group.group_id);
					intent.putExtra("addOrdelete", "add");
					startActivity(intent);
				} else if (position == getGroup.group.users.size() + 1) {
					// Only the group owner opens the delete screen. Everyone else gets a toast.
					if (userid.equals(getGroup.group.user_id)) {
						Intent intent = new Intent(GroupDetail.this, DeleteFriendActivity.class);
						intent.putExtra("groupid", getGroup.group.group_id);
						// DeleteFriendActivity reads these back under the same keys: "groupid"
						// with getIntExtra and "users" as a Serializable list.
						intent.putExtra("users", (Serializable) getGroup.group.users);
						startActivity(intent);
					} else {
						Toast.makeText(getApplicationContext(), "不是群主，没有操作权限", Toast.LENGTH_SHORT).show();
					}
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_change_name:
			changeName();
			break;

		case R.id.btn_savegroup:
			// The button flips before the request is sent. isShowContact only logs the reply, so
			// the shown state stays as toggled until the next reload resets it from is_show.
			isSave = !isSave;
			if (isSave) {
				btn_savegroup.setBackgroundResource(R.drawable.open1);
				isShowContact(isSave);
			} else {
				btn_savegroup.setBackgroundResource(R.drawable.close1);
				isShowContact(isSave);
			}
			break;

		case R.id.btn_delete_group:
			deleteGroup();
			break;
		default:
			break;
		}

	}

	/**
	 * 解散群组
	 */
	private void deleteGroup() {

		// Example: group "12" becomes deleteGroup + "/12", sent as DELETE.
		String url = ConstantUtils.deleteGroup + "/" + group_id;
		String token = SpUtils.getInstance(getApplicationContext()).get("token", null);

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		final Dialog dialog = Util.createProgressDialog(context, "正在删除...");
		dialog.show();
		httpUtils.send(HttpRequest.HttpMethod.DELETE, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				UtilLog.e("tag", s.toString());
				dialog.dismiss();
				ToastUtils.imgmsg(context, "删除失败,请检查网络", false);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("tag", responseInfo.result.toString());
				dialog.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errcode.equals("200")) {
						ToastUtils.imgmsg(context, "删除成功", true);
						finish();
					} else {
						// On a rejected delete the server's msg text is shown as is.
						ToastUtils.imgmsg(context, msg, false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * 改变群组名称
	 */
	private void changeName() {

		final PopupWindow pw_rename = new PopupWindow(context);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// The popup is 80% of the screen width. For example, 1080 px gives 864 px.
		int width = wm.getDefaultDisplay().getWidth();
		pw_rename.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		pw_rename.setWidth((int) (width * 0.8));
		View inflate = View.inflate(context, R.layout.pw_custom_task, null);
		final EditText edt_add_custom_task = (EditText) inflate.findViewById(R.id.edt_add_custom_task);
		TextView tv_cancle_add_custom = (TextView) inflate.findViewById(R.id.tv_cancle_add_custom);
		TextView tv_submit_add_custom = (TextView) inflate.findViewById(R.id.tv_submit_add_custom);
		TextView title = (TextView) inflate.findViewById(R.id.tv_title_pw);
		title.setText("重新输入名称");
		// Dims the activity behind the popup. The dismiss listener restores full opacity however
		// the popup closes.
		Util.setScreenAlpha(this, 0.7f);
		pw_rename.setContentView(inflate);
		// A non-null background is what lets setOutsideTouchable close the popup on an outside
		// touch.
		pw_rename.setBackgroundDrawable(new BitmapDrawable());
		pw_rename.setFocusable(true);
		pw_rename.setOutsideTouchable(true);
		pw_rename.showAtLocation(ll_group_detail, Gravity.CENTER, 0, 0);
		pw_rename.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				Util.setScreenAlpha(GroupDetail.this, 1.0f);
			}
		});
		tv_cancle_add_custom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw_rename.dismiss();
				Util.setScreenAlpha(GroupDetail.this, 1.0f);
			}
		});
		tv_submit_add_custom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw_rename.dismiss();
				// The name is trimmed. A blank entry is still sent, as an empty group_name.
				updateGroupName(edt_add_custom_task.getText().toString().trim());
			}
		});

	}

	private void updateGroupName(final String name) {

		String updateGroupName = ConstantUtils.updateGroupName;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addBodyParameter("group_name", name);
		params.addBodyParameter("group_id", group_id);

		final Dialog dialog = Util.createProgressDialog(context, "正在修改...");
		dialog.show();
		httpUtils.send(HttpRequest.HttpMethod.PUT, updateGroupName, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("tag", responseInfo.result.toString());
				dialog.dismiss();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errcode.equals("200")) {
						ToastUtils.shortgmsg(context, "修改成功");
						// The label changes only after the server confirms with errcode 200.
						tv_change_name.setText(name);
					} else {
						ToastUtils.shortgmsg(context, "修改失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				dialog.dismiss();
				ToastUtils.shortgmsg(context, "修改失败");
			}
		});
	}

	private void getData() {

		// Example: group "12" gives getGroup + "/12/1".
		String url = ConstantUtils.getGroup + "/" + group_id + "/1";

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);

		loadStart();

		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				UtilLog.e("tag", s.toString());
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("tag", responseInfo.result.toString());
				// The loading state ends before parsing. A non-200 errcode then switches to the
				// no-data view.
				loadSuccess();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errcode.equals("200")) {
						// msg carries the group as JSON text, read with getString and mapped onto
						// GetGroup.
						getGroup = JsonUtils.ToGson(msg, GetGroup.class);
						if (getGroup.group != null) {
							if (getGroup.group.users != null) {
								// A missing or empty member list keeps the previous users and
								// adapter and skips parseData.
								if (getGroup.group.users.size() > 0) {
									users = getGroup.group.users;

									groupdetailadapter = new GroupDetailAdapter();
									gv_groupdetail.setAdapter(groupdetailadapter);

									parseData();
								}
							}
						}
					} else {
						loadNoData();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * 解析数据
	 */
	private void parseData() {
		// 是否可以点击改变群名称
		if (userid.equals(getGroup.group.user_id + "")) {
			btn_delete_group.setVisibility(View.VISIBLE);
			tv_change_name.setText(getGroup.group.group_name);
		} else {
			tv_change_name.setText("不是群主不可修改");
			// setOnClickListener in bindListener marks the view clickable, so this must run after
			// it. onCreate binds listeners before onResume starts the load that leads here.
			tv_change_name.setClickable(false);
			btn_delete_group.setVisibility(View.GONE);
		}

		// is_show 1 means shown. Any other value counts as off.
		if (getGroup.group.is_show == 1) {
			btn_savegroup.setBackgroundResource(R.drawable.open1);
			isSave = true;
		} else {
			btn_savegroup.setBackgroundResource(R.drawable.close1);
			isSave = false;
		}
	}

	private void bindViews() {
		gv_groupdetail = (GridView) findViewById(R.id.gv_groupdetail);
		tv_change_name = (TextView) findViewById(R.id.tv_change_name);
		btn_savegroup = (Button) findViewById(R.id.btn_savegroup);
		btn_delete_group = (Button) findViewById(R.id.btn_delete_group);
		ll_group_detail = (LinearLayout) findViewById(R.id.ll_group_detail);
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		group_id = intent.getStringExtra("group_id");
		userid = SpUtils.getInstance(getApplicationContext()).get("user_id", null);
		token = SpUtils.getInstance(getApplicationContext()).get("token", null);
	}

	/**
	 * Sends is_show as "1" or "0" for the given state. The reply is only logged, not checked.
	 */
	protected void isShowContact(final boolean isSave) {

		String isShowContacturl = ConstantUtils.isShowContacturl;
		String token = SpUtils.getInstance(getApplicationContext()).get("token", null);

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addBodyParameter("group_id", group_id);
		if (isSave) {
			params.addBodyParameter("is_show", "1");
		} else {
			params.addBodyParameter("is_show", "0");
		}
		httpUtils.send(HttpRequest.HttpMethod.PUT, isShowContacturl, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				UtilLog.e("tag", s.toString());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("tag", responseInfo.result.toString());

			}
		});
	}

	public class GroupDetailAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Two tiles follow the members: add at users.size() and delete at users.size() + 1.
			return users.size() + 2;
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
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_group_detail, null);
				viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_group_detail);
				viewHolder.iv_headpic = (CircleImageView) convertView.findViewById(R.id.iv_headpic_group_detail);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (position == users.size()) {
				viewHolder.tv_name.setText("");
				viewHolder.iv_headpic.setImageDrawable(getResources().getDrawable(R.drawable.addgroupfriend));
			} else if (position == users.size() + 1) {
				viewHolder.tv_name.setText("");
				viewHolder.iv_headpic.setImageDrawable(getResources().getDrawable(R.drawable.delete));
			} else {
				viewHolder.tv_name.setText(users.get(position).name);
				BitmapUtils bitmapUtils = new BitmapUtils(context);
				bitmapUtils.configDefaultLoadingImage(R.drawable.employee_avatar1);
				bitmapUtils.configDefaultLoadFailedImage(R.drawable.employee_avatar1);
				bitmapUtils.display(viewHolder.iv_headpic, users.get(position).user_pic);
			}

			return convertView;
		}

		class ViewHolder {

			private TextView tv_name;
			private CircleImageView iv_headpic;
		}
	}
}
