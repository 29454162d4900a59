/*
 * Hosts the real-time camera monitoring screen: one MonitorListFragment for customer units, or
 * otherwise two MonitorParentFragment pages with isUser "1" and "0", switched by the my and
 * project buttons. Every onResume reloads the region manager from the server, caches the manager's
 * details in SpUtils and decides whether the current user gets manager actions. Manager rights
 * also trigger a token request; its success adds the scan entry to the more menu. Screens started
 * from the menu return under UPDATE_DATA or UPDATE_AREA, and a RESULT_OK makes every
 * MonitorParentFragment page reload its data.
 */
package com.mellania.ejianli.ui.monitor;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.bean.RegionManagerMsgBean;
import com.mellania.ejianli.bean.entity.YsyTokenResponseEntity;
import com.mellania.ejianli.model.BaseModel;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.addcamera.ScanCodeAddCameraActivity;
import com.mellania.ejianli.ui.addcamera.YsSdkUtil;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.monitoring.AddCameraActivity;
import com.mellania.ejianli.utils.BaseViewPagerAdapter;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BasePopWindow;
import com.mellania.ejianli.view.MainViewPager;
import com.mellania.util.DesUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RealTimeMonitorListActivity extends BaseActivity {

	private ImageView iv_more;
	private List<Fragment> fragments = new ArrayList<>();
	private MainViewPager mMainViewPager;
	private Button mMyBtn;
	private Button mProjectBtn;
	private String token;
	private LinearLayout ll_title;
	private TextView tv_title;
	private String project_group_id;
	private RegionManagerMsgBean regionManagerMsgBean;
	private ImageView iv_manage;
	/**
	 * Set from getManager's response and read by showPopMore to decide whether the area, device
	 * and scan entries appear. A failed or non-matching response leaves the previous value in
	 * place.
	 */
	private boolean manager;
	/**
	 * Request codes for startActivityForResult. onActivityResult refreshes the pages for either
	 * code when the result is RESULT_OK.
	 */
	private static final int UPDATE_DATA = 1;
	private static final int UPDATE_AREA = 2;
	/**
	 * Set only when getYsyToken gets errcode 200 and never cleared, so once shown the scan entry
	 * stays for the life of the activity.
	 */
	private boolean scanTrue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewLoad(R.layout.real_time_monitor_list, R.id.ll_top, R.id.mvp_real_time_monitor);
		// 透明状态栏
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			StatusBarUtil.setImgTransparent(this);
		}
		// fetchIntent and bindViews must run before initViewPager, which reads ll_title, tv_title
		// and mMainViewPager. initDatas and bindListener then use the bound buttons.
		fetchIntent();
		bindViews();
		initViewPager();
		initDatas();
		bindListener();
		// The same "73" code is passed to BaseModel.getIntroduce by the help entry of the more
		// menu.
		browseRecordAdd("73");
	}

	private void fetchIntent() {
		// Reads from SpUtils, not from the Intent. The request methods read token and
		// project_group_id from SpUtils again instead of using these fields.
		token = SpUtils.getInstance(context).get("token", null);
		project_group_id = SpUtils.getInstance(getApplicationContext()).get("project_group_id", "");

	}

	private void bindListener() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		iv_more.setOnClickListener(this);
		mMyBtn.setOnClickListener(this);
		mProjectBtn.setOnClickListener(this);
		iv_manage.setOnClickListener(this);
	}

	private void initViewPager() {
		// A customer unit gets a single page and a plain title. Any other unit gets the my and
		// project pages, in that order, matching the indices used in onClick.
		if (Util.isCurrentUnitIsCustomer(this)) {
			ll_title.setVisibility(View.GONE);
			tv_title.setVisibility(View.VISIBLE);
			MonitorListFragment fragment = MonitorListFragment.newInstance("1", "", "");
			fragments.add(fragment);
		} else {
			MonitorParentFragment fragment = new MonitorParentFragment();
			Bundle bundle = new Bundle();
			bundle.putString("isUser", "1");
			fragment.setArguments(bundle);
			fragments.add(fragment);

			ll_title.setVisibility(View.VISIBLE);
			tv_title.setVisibility(View.GONE);
			MonitorParentFragment fragment2 = new MonitorParentFragment();
			Bundle bundle2 = new Bundle();
			bundle2.putString("isUser", "0");
			fragment2.setArguments(bundle2);
			fragments.add(fragment2);

		}
		// After recreation the pager shows the fragments the manager restored, so the list must hold those.
		for (int i = 0; i < fragments.size(); i++) {
			// Looks pages up by the tag form android:switcher:<pager id>:<position>. A page found
			// there replaces the new instance at the same index, so onActivityResult refreshes the
			// fragments the pager really shows.
			Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + mMainViewPager.getId() + ":" + i);
			if (restored != null) {
				fragments.set(i, restored);
			}
		}
		mMainViewPager.setAdapter(new BaseViewPagerAdapter(getSupportFragmentManager(), fragments));
		mMainViewPager.setCurrentItem(0);
	}

	private void initDatas() {
		setBaseTitle("实时监控");
		// Highlights the my button to match page 0, which initViewPager selected.
		select(mMyBtn);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the return from screens this activity starts, so manager
		// rights are worked out again after changes made there.
		getManager();
	}
	private void getManager() {
		// Clears the cached manager fields before the request, so while it is pending, after it
		// fails or when no manager is set, the cache holds empty strings rather than an earlier
		// manager.
		SpUtils.getInstance(context).save("monitor_manager_id", "");
		SpUtils.getInstance(context).save("monitor_manager_name", "");
		SpUtils.getInstance(context).save("monitor_manager_id", "");
		SpUtils.getInstance(context).save("monitor_manager_position_name", "");
		SpUtils.getInstance(context).save("monitor_manager_pic", "");
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
		HttpUtils http = new HttpUtils();
		params.addQueryStringParameter("projectGroupId",
				SpUtils.getInstance(getApplicationContext()).get("project_group_id", ""));
		http.send(HttpRequest.HttpMethod.GET, ConstantUtils.getRegionManager, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String msg) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jobj = new JSONObject(responseInfo.result);
					String retcode = jobj.getString("errcode");
					String data = jobj.getString("msg");
					UtilLog.e("tag",responseInfo.result.toString());
					if(retcode.equals("200")){
						// Any 200 response shows the more button and hides the manage button,
						// whether or not a manager is set.
						iv_more.setVisibility(View.VISIBLE);
						iv_manage.setVisibility(View.GONE);
						regionManagerMsgBean = JsonUtils.ToGson(data, RegionManagerMsgBean.class);
						if (null != regionManagerMsgBean.regionManager) {
							// The user counts as manager only when the local user id equals
							// managerId. The details are cached for any manager found, not just
							// for the current user.
							if (Util.getLocalUserId(context).equals(regionManagerMsgBean.regionManager.managerId)) {
								setManagerOperate();
								manager = true;
							} else {
								manager = false;
							}
							SpUtils.getInstance(context).save("monitor_manager_id",regionManagerMsgBean.regionManager.managerId);
							SpUtils.getInstance(context).save("monitor_manager_name",regionManagerMsgBean.regionManager.userName);
							SpUtils.getInstance(context).save("monitor_manager_id",regionManagerMsgBean.regionManager.managerId);
							SpUtils.getInstance(context).save("monitor_manager_position_name",regionManagerMsgBean.regionManager.userTypeName);
							SpUtils.getInstance(context).save("monitor_manager_pic",regionManagerMsgBean.regionManager.userPic);
						}else if(Util.isCurrentUnitIsJiafang(context)
								|| Util.isCurrentUnitIsJianli(context)
								|| Util.isCurrentUnitIsShigongfang(context)){
							if("1".equals(Util.getLocalUserLevel(context))
									|| "2".equals(Util.getLocalUserLevel(context))
									|| "10".equals(Util.getLocalUserLevel(context))){
								manager = true;
								setManagerOperate();
							}
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}
	
	/**
	 * Only the token request happens here. The menu entries follow from the manager flag when
	 * showPopMore builds the menu.
	 */
	private void setManagerOperate(){
		getYsyToken();
		
	}

	/**
	 * 绑定控件
	 */
	private void bindViews() {
		mMainViewPager = (MainViewPager) findViewById(R.id.mvp_real_time_monitor);
		iv_more = (ImageView) findViewById(R.id.iv_more);
		mMyBtn = (Button) findViewById(R.id.btn_my);
		mProjectBtn = (Button) findViewById(R.id.btn_project);
		ll_title = (LinearLayout) findViewById(R.id.ll_title);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_manage = (ImageView) findViewById(R.id.iv_manage);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each page is cast to MonitorParentFragment, which holds only outside customer units,
		// because the customer branch holds a MonitorListFragment. UPDATE_DATA comes from device
		// management, scan and manager settings, and UPDATE_AREA from area management.
		if (requestCode == UPDATE_DATA && resultCode == Activity.RESULT_OK) {
			if(!Util.isCurrentUnitIsCustomer(this)){
				for (int i = 0; i < fragments.size(); i++) {
					MonitorParentFragment fragment = (MonitorParentFragment) fragments.get(i);
					fragment.onRefresh();
				}
			}
		}else if (requestCode == UPDATE_AREA) {
			if (resultCode == Activity.RESULT_OK && !Util.isCurrentUnitIsCustomer(this)) {
				for (int i = 0; i < fragments.size(); i++) {
					MonitorParentFragment fragment = (MonitorParentFragment) fragments.get(i);
					fragment.onRefresh();
				}
			}

		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Button and page must stay paired: my is page 0 (isUser "1") and project is page 1
		// (isUser "0").
		case R.id.btn_my:// 我的
			select(mMyBtn);
			mMainViewPager.setCurrentItem(0);
			break;
		case R.id.btn_project:// 项目
			select(mProjectBtn);
			mMainViewPager.setCurrentItem(1);
			break;
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_more:// 更多
			showPopMore();
			break;
		case R.id.iv_manage:
			 toManagerUser();
			break;
		}
	}

	/**
	 * Titles, icons and listeners are added in step, so entry i uses title i, icon i and listener
	 * i. For example, a manager sees four entries before the token arrives and five after, while
	 * any other user sees only manager settings and help.
	 */
	private void showPopMore() {
		List<String> firstTitle = new ArrayList<String>();
		List<Integer> firstImage = new ArrayList<Integer>();
		List<View.OnClickListener> firstListeners = new ArrayList<OnClickListener>();    
		if (manager) {
			firstTitle.add("区域管理");
			firstImage.add(R.drawable.monitor_manag_icon);
			firstListeners.add(new OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(RealTimeMonitorListActivity.this, MonitorAreaManageActivity.class);
					intent.putExtra("update", true);
					startActivityForResult(intent, UPDATE_AREA);
				}
			});
			firstTitle.add("设备管理");
			firstImage.add(R.drawable.monitor_device_manage_icon);
			firstListeners.add(new OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context,AddCameraActivity.class);
					startActivityForResult(intent, UPDATE_DATA);
				}
			});
			if (scanTrue) {
				firstTitle.add("扫二维码");
				firstImage.add(R.drawable.monitor_scan_icon);
				firstListeners.add(new OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(context,ScanCodeAddCameraActivity.class);
						intent.putExtra("sacnvideo", true);
						startActivityForResult(intent, UPDATE_DATA);
					}
				});
			}
		}
		firstTitle.add("管理员设置");
		firstImage.add(R.drawable.monitio_transfer_icon);
		firstListeners.add(new OnClickListener() {
			@Override
			public void onClick(View view) {
				toManagerUser();
			}
		});
		firstTitle.add("使用帮助");
		firstImage.add(R.drawable.function_introduction_icon);
		firstListeners.add(new OnClickListener() {
			@Override
			public void onClick(View view) {
				BaseModel.getIntroduce(RealTimeMonitorListActivity.this, 0, null, "73", Util.getVersionName(context),
						"android");
			}
		});
		BasePopWindow rightPopWindow = new BasePopWindow(context, firstTitle, firstImage, firstListeners, 3, 0, 0);
		rightPopWindow.setTextColor(this.getResources().getColor(R.color.white));
		rightPopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_nine_pw));
		rightPopWindow.showPopupWindow(iv_more);
	}
	private void toManagerUser() {
		Intent intent = new Intent(this, MonitorAreaManageUserActivity.class);
		startActivityForResult(intent, UPDATE_DATA);
	}

	/**
	 * Resets both buttons to unselected white and then highlights the given one in font_red, so
	 * just one stays highlighted.
	 */
	public void select(Button btn) {
		mMyBtn.setSelected(false);
		mMyBtn.setTextColor(getResources().getColor(R.color.white));
		mProjectBtn.setSelected(false);
		mProjectBtn.setTextColor(getResources().getColor(R.color.white));
		btn.setSelected(true);
		btn.setTextColor(getResources().getColor(R.color.font_red));

	}



	/**
	 * Sends the project id as project_group_id, while the other requests here use projectGroupId.
	 * On errcode 200, scanTrue is set before parsing, so the scan entry appears even if decoding
	 * the token then throws. The response token is decrypted with DesUtils before YsSdkUtil
	 * receives it, and failures are ignored.
	 */
	private void getYsyToken() {
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(getApplicationContext()).get("token", null));
		HttpUtils http = new HttpUtils();
		params.addQueryStringParameter("project_group_id",
				SpUtils.getInstance(getApplicationContext()).get("project_group_id", ""));

		http.send(HttpRequest.HttpMethod.GET, ConstantUtils.getYsyToken, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String msg) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jobj = new JSONObject(responseInfo.result);
					String retcode = jobj.getString("errcode");
					String data = jobj.getString("msg");

					if (retcode.equals("200")) {
						scanTrue = true;
						YsyTokenResponseEntity ysyTokenResponseEntity = JsonUtils.ToGson(data,
								YsyTokenResponseEntity.class);
						YsSdkUtil.getInstance().steToken(
								DesUtils.decryptDES(ysyTokenResponseEntity.token, "YOUR_DES_KEY"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
	}


}
