package com.mellania.ejianli.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.CameraShareUserResult;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.ScrollviewAndListViewUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.mellania.ejianli.ui.personnel.MyGridView;
import com.mellania.utils.ToastUtils;
import com.google.gson.Gson;
import com.hikvision.netsdk.ExceptionCallBack;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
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

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class AddMonitorMachineActivity extends BaseActivity {

	private EditText et_port;
	private EditText et_channel;
	private EditText et_ip;
	private EditText et_serial;
	private EditText et_user_name;
	private EditText et_password;
	private EditText et_remarks;
	private TextView tv_share;
	private MyGridView grid_view;
	private String TAG = "add_monitor";
	private List<CameraShareUserResult.User> shareUseList = new ArrayList<CameraShareUserResult.User>();

	private int m_iLogID = -1; // return by NET_DVR_Login_v30
	private boolean isInitSdkSuccess = false;

	private int m_iStartChan = -1; // start channel no
	private int m_iChanNum = -1; // channel number
	private int TO_MOTIRO_PLAYER = 1;
	private int TO_SELECT_SHARE_PERSON = 2;
	private LinearLayout ll_share;
	private ProgressBar pb;
	private String errorMsg;
	private boolean canShare = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitle(R.layout.add_monitor_machine);
		// Read before bindViews(), which uses it to show or hide the share row; a missing extra
		// counts as allowed.
		canShare = getIntent().getBooleanExtra("canShare", true);
		bindViews();
		bindListeners();
		initDatas();

	}

	private void bindViews() {
		et_ip = (EditText) findViewById(R.id.et_ip_add_monitor_machine);
		et_port = (EditText) findViewById(R.id.et_port_add_monitor_machine);
		et_channel = (EditText) findViewById(R.id.et_channel_add_monitor_machine);
		et_serial = (EditText) findViewById(R.id.et_serial_add_monitor_machine);
		et_remarks = (EditText) findViewById(R.id.et_remarks_add_monitor_machine);
		et_user_name = (EditText) findViewById(R.id.et_user_name_add_monitor_machine);
		et_password = (EditText) findViewById(R.id.et_password_add_monitor_machine);
		tv_share = (TextView) findViewById(R.id.tv_share);
		grid_view = (MyGridView) findViewById(R.id.grid_view);
		ll_share = (LinearLayout) findViewById(R.id.ll_share);
		pb = (ProgressBar) findViewById(R.id.pb_add_monitor_machine);
		// When sharing is not allowed the whole share row is removed from the layout, so tv_share
		// can never be tapped.
		if(canShare){
			ll_share.setVisibility(View.VISIBLE);
		}else{
			ll_share.setVisibility(View.GONE);
		}

	}

	private void bindListeners() {
		tv_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, ProjectUnitPersonActivity.class);
				List<String> userList = new ArrayList<String>();
				List<ReturnUser> userNewList = new ArrayList<ReturnUser>();
				// The signed-in user's id is passed as "userList", separately from the sharers
				// already chosen.
				userList.add(SpUtils.getInstance(context).getString("user_id", ""));

				// Current sharers are sent back as the checked list so the picker starts from the
				// existing choice.
				if (Util.isListNotNull(shareUseList)) {
					for (int i = 0; i < shareUseList.size(); i++) {
						ReturnUser returnUser = new ReturnUser();
						returnUser.user_id = shareUseList.get(i).user_id;
						returnUser.user_name = shareUseList.get(i).name;
						returnUser.unit_id = shareUseList.get(i).unit_id;
						returnUser.unit_name = shareUseList.get(i).unit_name;
						returnUser.user_pic = shareUseList.get(i).user_pic;
						userNewList.add(returnUser);
					}
				}
				intent.putExtra("userList", (Serializable) userList);
				Bundle bundle = new Bundle();
				bundle.putSerializable("userNewListChecked", (Serializable) userNewList);
				intent.putExtras(bundle);
				intent.putExtra("title_name", "选择分享人");
				intent.putExtra("single_select", false);
				intent.putExtra("more_person", true);
				startActivityForResult(intent, TO_SELECT_SHARE_PERSON);

			}
		});

	}

	private void initDatas() {
		setBaseTitle("添加机位");
		setRight1Text("添加");

		// The init result is kept so onRight1Click() can retry only when this first attempt
		// failed.
		isInitSdkSuccess = initeSdk();
	}

	/**
	 * format standard check
	 */
	private boolean checkStandard() {
		String ip = et_ip.getText().toString();
		String port = et_port.getText().toString();
		String username = et_user_name.getText().toString();
		String password = et_password.getText().toString();
		String channelId = et_channel.getText().toString();
		String camera_serial = et_serial.getText().toString();
		String comment = et_remarks.getText().toString();

		if (StringUtil.isNullOrEmpty(ip)) {
			ToastUtils.show("连接地址不能为空");
			return false;
		}
		// A value with "/" (a URL path or scheme) is rejected; only a host name or IP is accepted.
		if (ip.contains("/")) {
			ToastUtils.show("连接地址只能为一级域名或者IP地址");
			return false;
		}
		if (StringUtil.isNullOrEmpty(port)) {
			ToastUtils.show("端口号不能为空");
			return false;
		}
		if (!StringUtil.isAllInteger(port)) {
			ToastUtils.show("端口号格式不正确");
			return false;
		}
		if (StringUtil.isNullOrEmpty(channelId)) {
			ToastUtils.show("通道号不能为空");
			return false;
		}
		if (!StringUtil.isAllInteger(channelId)) {
			ToastUtils.show("通道号格式不正确");
			return false;
		}
		if (StringUtil.isNullOrEmpty(camera_serial)) {
			ToastUtils.show("序列号不能为空");
			return false;
		}
		if (StringUtil.isNullOrEmpty(comment)) {
			ToastUtils.show("备注不能为空");
			return false;
		}
		if (StringUtil.isNullOrEmpty(username)) {
			ToastUtils.show("用户名不能为空");
			return false;
		}
		if (StringUtil.isNullOrEmpty(password)) {
			ToastUtils.show("密码不能为空");
			return false;
		}

		return true;
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		// Retry SDK init before every attempt while it has not yet succeeded.
		if (!isInitSdkSuccess) {
			isInitSdkSuccess = initeSdk();
		}
		if (checkStandard()) {

			pb.setVisibility(View.VISIBLE);

			// The device login is a blocking network call, so it runs off the UI thread; the
			// result is read back in onPostExecute.
			new AsyncTask<Void, Void, String>() {

				@Override
				protected String doInBackground(Void... params) {
					m_iLogID = loginDevice();
						
					return null;
				}

				@Override
				protected void onPostExecute(String result) {
					pb.setVisibility(View.GONE);
					UtilLog.e("tag", "返回的loginId"+m_iLogID);
					// A negative login ID means the login failed; errorMsg was set by
					// loginDevice() from the SDK's last error.
					if (m_iLogID >= 0) {

						// The channel must lie in 0..m_iChanNum. For a device reporting 4
						// channels, 4 passes and 5 is rejected. If the device reported no
						// channels, m_iChanNum is still -1 and every channel fails this check.
						if (Integer.parseInt(et_channel.getText().toString()) > m_iChanNum) {
							ToastUtils.show("通道号不正确,当前设备通道号超过设备通道号总量");
							return;
						}
						if (Integer.parseInt(et_channel.getText().toString()) < 0) {
							ToastUtils.show("通道号从0开始");
							return;
						}
						// The server record is created only after a successful device login and a
						// channel in range.
						addMonitorMachine();

					} else {
						ToastUtils.show(errorMsg);
					}

				}
				
				
			}.execute();

		}
	}

	/**
	 * get exception call back object
	 */
	private ExceptionCallBack getExceptiongCbf() {
		ExceptionCallBack oExceptionCbf = new ExceptionCallBack() {
			@Override
			public void fExceptionCallBack(int iType, int iUserID, int iHandle) {
				System.out.println("recv exception, type:" + iType);
			}
		};
		return oExceptionCbf;
	}

	/**
	 * Returns false only when NET_DVR_Init fails; the result of the log-to-file setup is not
	 * checked.
	 */
	private boolean initeSdk() {
		// init net sdk
		if (!HCNetSDK.getInstance().NET_DVR_Init()) {
			Log.e(TAG, "HCNetSDK init is failed!");
			return false;
		}

		HCNetSDK.getInstance().NET_DVR_SetLogToFile(3, "/mnt/sdcard/sdklog/",
				true);

		UtilLog.e("tag", "结果运行正确");
		return true;
	}

	/**
	 * Runs on the AsyncTask's background thread. Returns the SDK login ID, negative on failure,
	 * and as side effects sets m_iStartChan, m_iChanNum and errorMsg.
	 */
	private int loginDevice() {
		String ip = et_ip.getText().toString();

		String port = et_port.getText().toString();
		String username = et_user_name.getText().toString();
		String password = et_password.getText().toString();

		int iLogID = -1;

		// login on the device
		NET_DVR_DEVICEINFO_V30 oNetDvrDeviceInfoV30 = new NET_DVR_DEVICEINFO_V30();
		iLogID = HCNetSDK.getInstance().NET_DVR_Login_V30(ip, Integer.parseInt(port), username, password, oNetDvrDeviceInfoV30);

		// Analog channels take precedence. Otherwise the IP channel count is the low byte plus the
		// high byte times 256, e.g. byIPChanNum 4 and byHighDChanNum 1 give 260.
		if (oNetDvrDeviceInfoV30.byChanNum > 0) {
			m_iStartChan = oNetDvrDeviceInfoV30.byStartChan;
			m_iChanNum = oNetDvrDeviceInfoV30.byChanNum;
		} else if (oNetDvrDeviceInfoV30.byIPChanNum > 0) {
			m_iStartChan = oNetDvrDeviceInfoV30.byStartDChan;
			m_iChanNum = oNetDvrDeviceInfoV30.byIPChanNum + oNetDvrDeviceInfoV30.byHighDChanNum * 256;
		}

		Log.e("tag", "m_iStartChan" + m_iStartChan + "m_iChanNum" + m_iChanNum + "iLogID" + iLogID);

		// The error code is read whether or not the login succeeded; errorMsg is shown only when
		// the login ID is negative.
		int errorCode = HCNetSDK.getInstance().NET_DVR_GetLastError();
		 errorMsg = Util.getHcErrorMsg("", errorCode);
		UtilLog.e("tag", "login连接返回的错误码" + errorCode);

		Log.i(TAG, "NET_DVR_Login is Successful!");

		ExceptionCallBack oexceptionCbf = getExceptiongCbf();
		if (oexceptionCbf == null) {
			Log.e(TAG, "ExceptionCallBack object is failed!");
		}

		if (!HCNetSDK.getInstance().NET_DVR_SetExceptionCallBack(oexceptionCbf)) {
			Log.e(TAG, "NET_DVR_SetExceptionCallBack is failed!");
		}

		return iLogID;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The SDK is initialised again on every return from another screen.
		initeSdk();
		if (requestCode == TO_MOTIRO_PLAYER && resultCode == RESULT_OK) {

			addMonitorMachine();

		} else if (requestCode == TO_SELECT_SHARE_PERSON && resultCode == RESULT_OK) {
			// The picker result replaces the sharer list entirely. Only name, id and picture are
			// kept, and the id is stored as a string.
			List<ReturnUser> userList = (List<ReturnUser>) data.getSerializableExtra("userList");
			shareUseList.clear();
			for (int i = 0; i < userList.size(); i++) {
				CameraShareUserResult.User m = new CameraShareUserResult.User();
				m.name = userList.get(i).user_name;
				m.user_id = userList.get(i).user_id + "";
				m.user_pic = userList.get(i).user_pic;
				shareUseList.add(m);
			}

			MyAdapter adapter = new MyAdapter(context, shareUseList);
			grid_view.setAdapter(adapter);
			// After a new adapter is set, the grid height is recalculated from its children.
			ScrollviewAndListViewUtils.setGridViewHeightBasedOnChildren(grid_view);
		}

	}

	/**
	 * Field values are read again on every call, so the retry dialogs send whatever is in the form
	 * at that moment.
	 */
	private void addMonitorMachine() {
		final Dialog dialog = Util.createProgressDialog(context, "正在添加");
		dialog.show();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
		HttpUtils util = new HttpUtils();

		String ip = et_ip.getText().toString();
		String port = et_port.getText().toString();
		String username = et_user_name.getText().toString();
		String password = et_password.getText().toString();
		String channelId = et_channel.getText().toString();
		String camera_serial = et_serial.getText().toString();
		String comment = et_remarks.getText().toString();
		String project_group_id = SpUtils.getInstance(getApplicationContext()).get("project_group_id", "");
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("link_address", ip);
		map.put("port_number", port);
		map.put("channel_id", channelId);
		map.put("network_protocol", "2");
		map.put("camera_serial", camera_serial);
		map.put("comment", comment);
		map.put("username", username);
		map.put("password", password);
		map.put("project_group_id", project_group_id);
		// 分享者人
		List<Integer> userIds = new ArrayList<Integer>();
		if (shareUseList != null && shareUseList.size() > 0) {
			for (CameraShareUserResult.User user : shareUseList) {

				userIds.add(Integer.parseInt(user.user_id));
			}

		}
		if (userIds.size() > 0) {
			map.put("userIds", userIds);
		}
		Gson gson = new Gson();
		try {
			StringEntity entity = new StringEntity(gson.toJson(map), "UTF-8");
			params.setBodyEntity(entity);
		} catch (Exception e) {
			e.printStackTrace();
		}

		util.send(HttpRequest.HttpMethod.POST, ConstantUtils.addCamera, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				UtilLog.e("tag", "添加失败" + error.toString() + "--" + msg);
				Util.showDialog(context, "测试通过，设备添加失败，是否重新添加", "是", "否", new DialogButtonOnClickListener() {

					@Override
					public void onClick(View v) {
						addMonitorMachine();
					}
				}, null);

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				Log.e("tag", "添加设备" + responseInfo.result.toString());
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");
					// Only errcode "200" counts as success; the activity then returns RESULT_OK.
					if (errcode.equals("200")) {

						Util.showDialog(context, "测试通过，设备添加成功", "继续添加", "立即查看", null, new DialogButtonOnClickListener() {

							@Override
							public void onClick(View v) {
							}
						});

						AddMonitorMachineActivity.this.setResult(RESULT_OK);
						AddMonitorMachineActivity.this.finish();
					} 
					else if("26001".equals(errcode)){
						ToastUtils.show(msg);
					} else {
						Util.showDialog(context, "测试通过，设备添加失败，是否重新添加", "是", "否", new DialogButtonOnClickListener() {

							@Override
							public void onClick(View v) {
								addMonitorMachine();
							}
						}, null);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

	class MyAdapter extends BaseListAdapter<CameraShareUserResult.User> {

		public MyAdapter(Context context, List<CameraShareUserResult.User> list) {
			super(context, list);
		}

		/**
		 * Views are recycled through the ViewHolder tag. The avatar falls back to default_user_pic
		 * while loading and on error.
		 */
		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_person_icon, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				viewHolder.civ_user_pic = (CircleImageView) convertView.findViewById(R.id.civ_user_pic);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			CameraShareUserResult.User user = list.get(position);
			Glide.with(context).load(user.user_pic == null ? null : Uri.parse(user.user_pic)).placeholder(R.drawable.default_user_pic).error(R.drawable.default_user_pic)
					.into(viewHolder.civ_user_pic);
			viewHolder.tv_name.setText(user.name);
			viewHolder.tv_name.setTextSize(12);

			return convertView;
		}

		class ViewHolder {
			CircleImageView civ_user_pic;
			TextView tv_name;
		}

	}
	/**
	 * Every key event is reported as handled, so keys other than back get no default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if(keyCode == KeyEvent.KEYCODE_BACK){
			onBackPressed();
		}
		
		return true;
	}

}
