package com.mellania.ejianli.ui.monitoring;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.monitor.MonitorAreaManageSelectActivity;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.utils.ToastUtils;
import com.ezviz.hcnetsdk.EZLoginDeviceInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZHCNetDeviceSDK;

/**
 * Form for adding a camera position. It checks the inputs, logs in to the device on a worker
 * thread, and on success opens AddMonitoringPositionActivity with the login result.
 */
public class AddCameraActivity extends BaseActivity{
	private EditText et_ip, et_port, et_user_name, et_password;
	//所选监控机位所属区域id
	private String smartCameraRegionId;
	/**
	 * ADD_DEVICE_CODE (100) and SELECT_AREA (1) must stay different, because onActivityResult
	 * tells the two results apart by them.
	 */
	private final int ADD_DEVICE_CODE = 100;
	//所属区域的布局、textVIew
	private LinearLayout ll_area;
	private TextView tv_area;
	private static final int SELECT_AREA = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setViewTitle(R.layout.activity_add_camera);
		inintView();
		initData();//初始化数据
		bindListener();//绑定监听
	}

	private void bindListener() {
		ll_area.setOnClickListener(this);
	}

	private void inintView() {
		setBaseTitle("添加机位");
		setRight1Text("添加");
	 
		et_ip = (EditText) findViewById(R.id.et_ip_add_monitor_machine);
		et_port = (EditText) findViewById(R.id.et_port_add_monitor_machine);
		et_user_name = (EditText) findViewById(R.id.et_user_name_add_monitor_machine);
		et_password = (EditText) findViewById(R.id.et_password_add_monitor_machine);
		
		tv_area = (TextView) findViewById(R.id.tv_area);
		ll_area = (LinearLayout) findViewById(R.id.ll_area);
	}

	private void initData() {
		
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_area:
			Intent intent = new Intent(context,MonitorAreaManageSelectActivity.class);
			// smartCameraRegionId stays null until an area has been picked once; after that the
			// last pick is sent.
			intent.putExtra("smartCameraRegionId", smartCameraRegionId);
			startActivityForResult(intent, SELECT_AREA);
			break;
		}
	}
	/**
	 * 校验输入后在子线程中登录设备，成功后跳转到添加监控位置页面
	 */
	@Override
	public void onRight1Click() {
		super.onRight1Click();
		final String strIP = et_ip.getText().toString();
		final String strPort = et_port.getText().toString();
		final String strUser = et_user_name.getText().toString();
		final String strPwd = et_password.getText().toString();
		 
		if(StringUtil.isNullOrEmpty(strIP)){
			ToastUtils.show("连接地址不能为空");
			return;
		}
		if(strIP.contains("/")){
			ToastUtils.show("连接地址只能为一级域名或者IP地址");
			return;
		}
		
		if(StringUtil.isNullOrEmpty(strPort)){
			ToastUtils.show("端口号不能为空");
			return;
		}
		// The port is checked before the thread starts, so the thread can parse it with
		// Integer.valueOf.
		if(!StringUtil.isAllInteger(strPort)){
			ToastUtils.show("端口号格式不正确");
			return;
		}
		
		if(StringUtil.isNullOrEmpty(strUser)){
			ToastUtils.show("用户名不能为空");
			return;
		}
	
		if(StringUtil.isNullOrEmpty(strPwd)){
			ToastUtils.show("密码不能为空");
			return;
		}
		
		// The device login runs off the main thread. The inputs are final locals so the Runnable
		// can capture them.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					EZLoginDeviceInfo deviceInfo ;
					deviceInfo = EZHCNetDeviceSDK.getInstance().loginDeviceWithUerName(strUser, strPwd, strIP, Integer.valueOf(strPort));
					
					// A null result leaves this page open and starts nothing.
					if(deviceInfo == null){
						ToastUtils.show("无设备信息");
						return;
					}
					
					// 进行添加
					
					Intent intent = new Intent(AddCameraActivity.this, AddMonitoringPositionActivity.class);
					// The next page receives the login result plus the raw address, port, user
					// name and password under these keys.
					Bundle bundle = new Bundle();
					bundle.putParcelable("deviceInfo", deviceInfo);
					
					bundle.putString("link_address", strIP);
					bundle.putString("port_number", strPort);

					bundle.putString("username", strUser);
					bundle.putString("password", strPwd);
					
					intent.putExtras(bundle);
					startActivityForResult(intent, ADD_DEVICE_CODE);
					
				} catch (BaseException e) {
					ToastUtils.show("设备信息错误");
					e.printStackTrace();
				}
			}
		}).start();
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Once the position page reports success, this page also closes with RESULT_OK and hands
		// back its own launching intent.
		if(requestCode == ADD_DEVICE_CODE && resultCode  == RESULT_OK){
			setResult(RESULT_OK, getIntent());
			finish();
		}else if(SELECT_AREA == requestCode && RESULT_OK == resultCode){
			// The region id returned here is sent back to the picker the next time ll_area is
			// tapped.
			smartCameraRegionId = data.getStringExtra("smartCameraRegionId");
			//name为区域的名称
			tv_area.setText(data.getStringExtra("name"));
	
		}
		
	}
	
}
