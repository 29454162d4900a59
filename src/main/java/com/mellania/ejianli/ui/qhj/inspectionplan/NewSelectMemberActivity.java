package com.mellania.ejianli.ui.qhj.inspectionplan;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mellania.R;
import com.mellania.ejianli.bean.qhj.QhInspectionMemberListBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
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
 * 巡检小组--选择成员并新建小组界面
 * 
 *
 */
public class NewSelectMemberActivity extends BaseActivity {

	@BindView(R.id.rl_back)
	RelativeLayout rlBack;
	@BindView(R.id.tv_finish)
	TextView tvFinish;
	@BindView(R.id.rl_top)
	RelativeLayout rlTop;
	@BindView(R.id.list_view)
	ListView listView;
	private List<QhInspectionMemberListBean.InspectionMemberBean> memberList = new ArrayList<>();
	private String token;
	private List<Integer> persons = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers the layout with the loading helper, with rl_top as the bar and list_view as
		// the content area, so loadStart, loadSuccess and loadNonet can switch states.
		setViewLoad(R.layout.activity_new_select_member, R.id.rl_top, R.id.list_view);
		ButterKnife.bind(this);
		token = SpUtils.getInstance(context).get("token", null);
		setListener();
		getData();
	}

	private void setListener() {
		rlBack.setOnClickListener(this);
		tvFinish.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The row's check icon is updated directly rather than by refreshing the adapter.
				// getView reads isCheck again, so recycled rows still show the correct state.
				ImageView ivIsCheck = view.findViewById(R.id.iv_is_check);
				if (memberList.get(i).isCheck) {   //已经选中
					memberList.get(i).isCheck = false;
					ivIsCheck.setVisibility(View.GONE);
				} else {
					memberList.get(i).isCheck = true;
					ivIsCheck.setVisibility(View.VISIBLE);
				}
			}
		});
	}


	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.rl_back:
				finish();
				break;
			case R.id.tv_finish:
				// Cleared before rebuilding so that tapping finish more than once does not pile up
				// duplicate ids.
				persons.clear();
				// A user_id that is not numeric throws NumberFormatException here, before any
				// dialog opens.
				for (int i = 0; i < memberList.size(); i++) {
					if (memberList.get(i).isCheck) {
						//添加到一个集合里面
						persons.add(Integer.parseInt(memberList.get(i).user_id));
					}
				}
				if (persons != null && persons.size() > 0) {
					showTitle();

				} else {
					ToastUtils.shortgmsg(NewSelectMemberActivity.this, "请选择小组成员");
				}

				break;
		}
	}

	private void showTitle() {
		// 第一步：
		View inflate = View.inflate(context, R.layout.qhj_dialog_add_group, null);
		// The dialog must be shown before its window attributes are changed, so show() comes
		// first.
		AlertDialog builder = new AlertDialog.Builder(context).setView(inflate).create();
		builder.show();

		// 自定义宽度
		int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		WindowManager.LayoutParams layoutParams = builder.getWindow().getAttributes();
		// The dialog is the screen width minus 60dp. For example, a 1080px-wide screen at density
		// 3 gives 1080 - 180 = 900px.
		layoutParams.width = width - Util.dip2px(context, 60);
		builder.getWindow().setAttributes(layoutParams);
		// 第三步，跟随布局文件，绘制效果
		Window window = builder.getWindow();
		// 1、引用布局文件
		window.setContentView(R.layout.qhj_dialog_add_group);
		// 2、点击事件
		final EditText edt_name = (EditText) window.findViewById(R.id.edt_name);
		// These views are looked up on the window, not on inflate, because setContentView above
		// replaces the inflated view with a new copy of the same layout.
		TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
		TextView tv_new = (TextView) window.findViewById(R.id.tv_new);
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		tv_new.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String s = edt_name.getText().toString().trim();
				if (!TextUtils.isEmpty(s)) {
					newGroup(s);
					// The name dialog closes right away. The request keeps running and reports
					// through its own progress dialog and toasts.
					builder.dismiss();
				} else {
					ToastUtils.shortgmsg(context, "请输入小组名称");
				}
			}
		});
	}

	private void newGroup(String s) {
		String getUrl = ConstantUtils.addPatrolPlanGroup;
		RequestParams params = new RequestParams();
		HttpUtils httpUtils = new HttpUtils();
		params.addHeader("Authorization", token);
		Map<String, Object> map = new HashMap<>();
		map.put("group_name", s);
		// This sends the list's text form, not a JSON array. For example, ids 3 and 7 become the
		// string "[3, 7]".
		map.put("persons", persons.toString());
		try {
			StringEntity stringEntity = new StringEntity(JsonUtils.toJSonStr(map), "UTF-8");
			// If building the body fails, the POST still goes out, but without a body.
			params.setBodyEntity(stringEntity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		final Dialog proDialog = Util.createProgressDialog(context, "正在提交");
		proDialog.show();
		httpUtils.send(HttpRequest.HttpMethod.POST, getUrl, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("tag", "" + responseInfo.result);
				// The progress dialog is closed in both callbacks, so it never stays on screen
				// after a reply or a failure.
				proDialog.dismiss();
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					if ("200".equals(errcode)) {
						ToastUtils.shortgmsg(NewSelectMemberActivity.this, "新建成功!");
						// Result code 1 tells the caller that a group was created. The starting
						// intent is passed back unchanged.
						setResult(1, getIntent());
						finish();
					} else {
						ToastUtils.shortgmsg(NewSelectMemberActivity.this, "" + msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				UtilLog.e("tag", "" + s);
				proDialog.dismiss();
				ToastUtils.shortgmsg(NewSelectMemberActivity.this, "请检查网络状态!");
			}
		});
	}


	private void getData() {
		String getUrl = ConstantUtils.getPatrolPlanDepartmentUsers;
		RequestParams params = new RequestParams();
		HttpUtils httpUtils = new HttpUtils();
		params.addHeader("Authorization", token);
		loadStart();
		httpUtils.send(HttpRequest.HttpMethod.GET, getUrl, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("tag", "" + responseInfo.result);
				loadSuccess();
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					if ("200".equals(errcode)) {   //加载人员成功
						// The member list is carried inside the msg field as a JSON string.
						QhInspectionMemberListBean bean = JsonUtils.ToGson(msg, QhInspectionMemberListBean.class);
						if (bean.users != null && bean.users.size() > 0) {
							for (int i = 0; i < bean.users.size(); i++) {
								// Selection always starts empty after each load.
								bean.users.get(i).isCheck = false;
							}
							tvFinish.setVisibility(View.VISIBLE);
							memberList = bean.users;
						} else {
							tvFinish.setVisibility(View.GONE);
							ToastUtils.shortgmsg(NewSelectMemberActivity.this, "未找到相关人员!");
						}
						// The adapter is attached in both branches. When no users come back, it
						// shows whatever memberList already holds.
						MemberAdapter memberAdapter = new MemberAdapter();
						listView.setAdapter(memberAdapter);
					} else {
						tvFinish.setVisibility(View.GONE);
						loadNonet();
						ToastUtils.shortgmsg(NewSelectMemberActivity.this, "未找到相关人员!");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				UtilLog.e("tag", "" + s);
				loadNonet();
				tvFinish.setVisibility(View.GONE);
				ToastUtils.shortgmsg(NewSelectMemberActivity.this, "请检查网络状态!");
			}
		});
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		// Runs the full member load again, including the loading state.
		getData();
	}

	private class MemberAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return memberList.size();
		}

		@Override
		public Object getItem(int i) {
			return memberList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder holder = null;
			if (view == null) {
				holder = new ViewHolder();
				view = View.inflate(context, R.layout.qhj_item_inspection_member, null);
				holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
				holder.iv_is_check = view.findViewById(R.id.iv_is_check);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.tv_name.setText(memberList.get(i).user_name);
			if (memberList.get(i).isCheck) {  //已选中
				holder.iv_is_check.setVisibility(View.VISIBLE);
			} else {
				holder.iv_is_check.setVisibility(View.GONE);
			}
			return view;
		}
	}

	static class ViewHolder {
		private TextView tv_name;
		private ImageView iv_is_check;
	}
}
