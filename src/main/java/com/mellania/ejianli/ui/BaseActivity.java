package com.mellania.ejianli.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.Request;
import com.mellania.R;
import com.mellania.ejianli.MyApplication;
import com.mellania.ejianli.base.details.PersonPagerModel;
import com.mellania.ejianli.bean.entity.CharactersVersionCanch;
import com.mellania.ejianli.listener.OnPermissionListener;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.NetHttpIP;
import com.mellania.ejianli.utils.DataBaseUtil;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.BaseLayout;
import com.mellania.ejianli.view.PopSelectTypeDiy;
import com.prironor.photopicker.utils.xxpermissions.OnPermission;
import com.mellania.xxpermissions.XXPermissions;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.luck.picture.lib.utils.ScreenUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends FragmentActivity implements
		View.OnClickListener, AMapLocationListener {

	/**
	 * Handlers and requests added to these lists are cancelled and dropped in onDestroy.
	 */
	public List<HttpHandler> httpHandlerList = new ArrayList<>();
	public List<Request> httpVollyRequstList = new ArrayList<>();
	public AMapLocationClientOption mLocationOption = null;
	private String[] permissionLocation;
	private AMapLocationClient mlocationClient = null;
	/**
	 * 是否显示特殊字符,默认不显示
	 */
	public boolean isShowMoreString = false;
	/**
	 * 是否显示更多特殊字符
	 */
	public boolean isShowSpecharsString = false;

	public Context context;
	public Activity activity;
	public NetHttpIP netHttpIP;
	public Typeface typeFace;
	/**
	 * 当前页面下载并打开过的文件,页面销毁时由基类将list中的所有文件删除
	 */
	private List<String> downFilePathList = new ArrayList<>();

	public BaseLayout baseLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both fields point to this activity and must be set before any setView call, since
		// BaseLayout is built with context.
		context = this;
		activity = this;

		UtilLog.e("tag",context.getClass().getPackage().getName()
				+ context.getClass().getName());

	}

	public void setViewTitle(int titleLayoutResID) {
		baseLayout = new BaseLayout(context, 1, titleLayoutResID);
		setContentView(baseLayout);
		bindListeners();
		initInforStar();
	}

	public void setViewLoad(int loadLayoutResID, int loadText, int loadIcon) {
		baseLayout = new BaseLayout(context, 2, loadLayoutResID, loadText,
				loadIcon);
		setContentView(baseLayout);
		bindListeners();
	}

	public void setViewTitleAndLoad(int layoutResID) {
		baseLayout = new BaseLayout(context, 3, layoutResID);
		setContentView(baseLayout);
		bindListeners();
		initInforStar();

	}

	/**
	 * 设置是否是沉浸式状态栏,首先判断版本号
	 */
	private void initInforStar() {
		// The infobar view is shown only on API 21 and above, where the status bar is made
		// transparent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// 设置沉浸式
			StatusBarUtil.setImgTransparent(this);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			baseLayout.v_base_infobar.setVisibility(View.VISIBLE);

		} else {
			baseLayout.v_base_infobar.setVisibility(View.GONE);
		}

	}

	private void bindListeners() {

		baseLayout.bt_load_restart.setOnClickListener(this);
		baseLayout.ll_base_left.setOnClickListener(this);
		baseLayout.iv_base_title_left.setOnClickListener(this);

		baseLayout.tv_base_right1.setOnClickListener(this);
		baseLayout.tv_base_right2.setOnClickListener(this);
		baseLayout.iv_base_right1.setOnClickListener(this);
		baseLayout.iv_base_right2.setOnClickListener(this);
		baseLayout.tv_base_right3.setOnClickListener(this);
		baseLayout.iv_base_right3.setOnClickListener(this);

		// Runs only when isShowMoreString or isShowSpecharsString is already true. A subclass must
		// set them before calling any setView method; setting them later adds no special-character
		// button.
		if(isShowMoreString || isShowSpecharsString){//需要额外展示特殊字符时,加载特殊字符
			setcharacterVisible();
		}
	}

	public void loadStart() {
		baseLayout.loadStart();
	}

	public void loadNonet() {
		baseLayout.loadNonet();
	}

	public void loadNoData() {
		baseLayout.loadNoData();
	}

	public void loadSuccess() {
		baseLayout.loadSuccess();
	}

	public void setBaseTitle(String baseTitle) {
		baseLayout.setBaseTitle(baseTitle);
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		// Text buttons react only when their trimmed text is non-empty. Icon buttons always react.
		if (i == R.id.bt_load_restart) {
			onReloadClick();

		} else if (i == R.id.ll_base_left) {
			onLeftClick();

		} else if (i == R.id.tv_base_right1) {
			String string = baseLayout.tv_base_right1.getText().toString()
					.trim();
			if (!StringUtil.isNullOrEmpty(string)) {
				onRight1Click();
			}

		} else if (i == R.id.tv_base_right2) {
			String string2 = baseLayout.tv_base_right2.getText().toString()
					.trim();
			if (!StringUtil.isNullOrEmpty(string2)) {
				onRight2Click();
			}

		} else if (i == R.id.iv_base_right1) {
			onRight1Click();

		} else if (i == R.id.iv_base_right2) {
			onRight2Click();

		} else if (i == R.id.tv_base_right3) {
			String string2 = baseLayout.tv_base_right3.getText().toString()
					.trim();
			if (!StringUtil.isNullOrEmpty(string2)) {
				onRight3Click();
			}

		} else if (i == R.id.iv_base_right3) {
			onRight3Click();

		} else if (i == R.id.iv_base_title_left) {// 左侧图标点击事件
			onTitleLeftClick();

		}
	}

	public void onReloadClick() {

	}

	/**
	 * 标题1点击
	 */
	public void onRight1Click() {

	}

	/**
	 * 标题2点击
	 */
	public void onRight2Click() {

	}

	/**
	 * 标题3点击
	 */
	public void onRight3Click() {

	}

	/**
	 * 左侧图标点击
	 *
	 */
	public void onTitleLeftClick() {

	}

	public void onLeftClick() {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * 设置左侧返回区域是否显示
	 *
	 * @param visibility
	 */
	public void setLeftVisible(int visibility) {
		baseLayout.ll_base_left.setVisibility(visibility);
	}

	/**
	 * 左侧图标
	 *
	 */
	public void setTitleLeftIcon(int resouceId) {
		baseLayout.iv_base_title_left.setImageResource(resouceId);
		baseLayout.iv_base_title_left.setVisibility(View.VISIBLE);
	}

	PopSelectTypeDiy popSelectTypeDiy;

	/**
	 * 设置右侧3文字
	 *
	 */
	public void setRight3Text(String baseRight3) {
		// A slot's text and icon are exclusive: showing text hides the icon, and empty or null
		// text hides both.
		baseLayout.tv_base_right3.setText(baseRight3);
		baseLayout.iv_base_right3.setVisibility(View.GONE);
		baseLayout.tv_base_right3.setVisibility(View.VISIBLE);

		if (TextUtils.isEmpty(baseRight3)) {
			baseLayout.tv_base_right3.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置右侧1文字
	 *
	 */
	public void setRight1Text(String baseRight1) {
		// Same rule as setRight3Text: empty or null text hides both text and icon.
		baseLayout.tv_base_right1.setText(baseRight1);
		baseLayout.iv_base_right1.setVisibility(View.GONE);
		baseLayout.tv_base_right1.setVisibility(View.VISIBLE);

		if (TextUtils.isEmpty(baseRight1)) {
			baseLayout.tv_base_right1.setVisibility(View.GONE);
		}

	}

	/**
	 * 获取右侧2imageview对象
	 *
	 */
	public ImageView getRight2ImageView() {
		return baseLayout.iv_base_right2;
	}

	/**
	 * 获取右侧1imageview对象
	 *
	 */
	public ImageView getRight1ImageView() {
		return baseLayout.iv_base_right1;

	}

	/**
	 * 获取右侧3imageview对象
	 *
	 */
	public ImageView getRight3ImageView() {
		return baseLayout.iv_base_right3;

	}

	/**
	 * 设置右侧2文字
	 */
	public void setRight2Text(String baseRight2) {
		baseLayout.tv_base_right2.setText(baseRight2);
		baseLayout.iv_base_right2.setVisibility(View.GONE);
		// Null or empty text hides both the text and the icon of slot 2.
		if (!StringUtil.isNullOrEmpty(baseRight2)) {
			baseLayout.tv_base_right2.setVisibility(View.VISIBLE);
		} else {
			baseLayout.tv_base_right2.setVisibility(View.GONE);
		}

	}

	/**
	 * 右侧1图标
	 */
	public void setRight1ResouceId(int res) {
		// A resource id of 0 hides the icon. The slot's text is hidden either way.
		if (res != 0) {
			baseLayout.iv_base_right1.setImageResource(res);
			baseLayout.iv_base_right1.setVisibility(View.VISIBLE);
		} else {
			baseLayout.iv_base_right1.setVisibility(View.GONE);

		}
		baseLayout.tv_base_right1.setVisibility(View.GONE);

	}

	/**
	 * 右侧2图标
	 */
	public void setRight2ResouceId(int res) {
		if (res != 0) {
			baseLayout.iv_base_right2.setImageResource(res);
			baseLayout.iv_base_right2.setVisibility(View.VISIBLE);
		} else {
			baseLayout.iv_base_right2.setVisibility(View.GONE);
		}
		baseLayout.tv_base_right2.setVisibility(View.GONE);
	}

	/**
	 * 右侧3图标
	 */
	public void setRight3ResouceId(int res) {
		if (res != 0) {
			baseLayout.iv_base_right3.setImageResource(res);
			baseLayout.iv_base_right3.setVisibility(View.VISIBLE);
		} else {
			baseLayout.iv_base_right3.setVisibility(View.GONE);
		}
		baseLayout.tv_base_right3.setVisibility(View.GONE);
	}

	/**
	 * 设置nodata的文字
	 */
	public void setNoDataPrompt(String prompt) {
		baseLayout.tv_load_no_data.setText(prompt);
	}

	@Override
	protected void onSaveInstanceState(Bundle saveInstanceState) {
		super.onSaveInstanceState(saveInstanceState);
	}

	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		// Whenever fontScale is not 1.0, the whole configuration is reset to defaults and written
		// back into these Resources, so text sizes ignore the system font-size setting. Every
		// getResources call repeats this check.
		if (res.getConfiguration().fontScale != 1.0f) {
			Configuration newConfig = new Configuration();
			newConfig.setToDefaults();
			res.updateConfiguration(newConfig, res.getDisplayMetrics());
		}
		return res;
	}// 修复字体大小,不随安卓默认字体大小设置而改变

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While any view has focus, this returns the result of hiding the keyboard, so
		// super.onTouchEvent is skipped.
		if (getCurrentFocus() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			return inputMethodManager.hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(), 0);
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 获得当前得到焦点的View
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			// Only ACTION_DOWN checks the keyboard. The event is then dispatched normally, so the
			// tap still reaches its target.
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v != null ? v.getWindowToken()
							: null, 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，
	 * 因为当用户点击EditText时则不能隐藏.
	 * 
	 * @param v
	 * @param event
	 * @return
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && v instanceof EditText) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// Strict comparisons count the border as outside. Example: an EditText at window
			// position (20,100) sized 300x50 keeps the keyboard only for 20<x<320 and 100<y<150.
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				return false;
			}
			return true;
		}
		// Keeps the keyboard when nothing has focus or the focused view is not an EditText.
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 移除已添加的xUtil请求
		if (Util.isListNotNull(httpHandlerList)) {
			// Cancels and removes each request from the front until the list is empty.
			while (httpHandlerList.size() > 0) {
				httpHandlerList.get(0).cancel();
				httpHandlerList.remove(0);
			}
		}
		// 移除已添加的Volley请求
		if (Util.isListNotNull(httpVollyRequstList)) {
			while (httpVollyRequstList.size() > 0) {
				httpVollyRequstList.get(0).cancel();
				httpVollyRequstList.remove(0);
			}
		}

		// 删除使用xUtil下载,成功打开过文件的缓存!!!
		if (Util.isListNotNull(downFilePathList)) {
			for (String downFilePath : downFilePathList) {
				if (Util.isFilePathExist(downFilePath)) {

					new File(downFilePath).delete();
				}
			}
		}
		// 停止定位
		if (mLocationOption != null) {
			mlocationClient.unRegisterLocationListener(this);
			mlocationClient.onDestroy();
			mlocationClient = null;
			mLocationOption = null;
		}
	}

	/**
	 * 打开文档
	 * 
	 * @param context
	 *
	 */
	public void openAllFile(final Context context, final String path,
                            String fileName) {
		// Types 1, 7, 5, 3 and 2 open directly from the path. Every other type is downloaded
		// first.
		int fileType = Util.getFileType(path);
		if (fileType == 1) {// 图片
			Intent intent = new Intent(context,
					PicFullScreenShowActivity.class);
			Bundle bundle = new Bundle();

			ArrayList<String> urlList = new ArrayList<>();
			urlList.add(path);
			bundle.putSerializable("imgPath", urlList);
			bundle.putInt("startIndex", 0);

			UtilLog.e("tag", "点击的位置0");

			intent.putExtras(bundle);
			context.startActivity(intent);
		} else if (fileType == 7) {// http
			Intent intent = new Intent(context, BaseShowWebViewActivity.class);
			intent.putExtra("url", path);

			if (!StringUtil.isNullOrEmpty(fileName)) {
				intent.putExtra("title", fileName);
			} else {
				intent.putExtra("title", StringUtil.getHtmlName(path));
			}

			context.startActivity(intent);
		} else if (fileType == 5) {// pdf
			Intent intent = new Intent(context, BasePDFActivity.class);
			intent.putExtra("url_path", path);
			if (!StringUtil.isNullOrEmpty(fileName)) {
				intent.putExtra("pdf_name", fileName);
			} else {
				intent.putExtra("pdf_name", StringUtil.getHtmlName(path));
			}

			intent.putExtra("fileId", "");
			context.startActivity(intent);

		} else if (fileType == 3) {// 音频
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse(path), "audio/MP3");
			Util.openSanfangIntent(context,intent);
		} else if (fileType == 2) {// 视频
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse(path), "video/*");
			Util.openSanfangIntent(context,intent);
		} else {

			final String downFileName = StringUtil.getHtmlName(path);

			HttpUtils httpUtils = new HttpUtils();
			File dir = new File(UtilVar.FILE_PARENT_PATH);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// The save name comes only from the path, so two files with the same name share one
			// save path. Any earlier copy there is deleted before the new download.
			final String fileSavePath = UtilVar.FILE_PARENT_PATH + "/"
					+ downFileName;
			File deleteFile = new File(fileSavePath);
			if (deleteFile.exists()) {
				deleteFile.delete();
			}
			final Dialog dialog=Util.createProgressDialog(context,"正在下载...");
			dialog.show();
			downFilePathList.add(fileSavePath);
			addXUtilThread(httpUtils.download(path, fileSavePath, true, false,
					new RequestCallBack<File>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							dialog.dismiss();
							ToastUtils.shortgmsg(context,
									context.getResources().getString(
											R.string.net_error));
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onStart() {
						}

						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
							UtilLog.e("tag", "当前下载的path" + fileSavePath);
							dialog.dismiss();
							// 将当前下载好的文件存起来,用来在页面销毁时删除之
							downFilePathList.add(fileSavePath);
							if (fileType == 4) { // word
									Intent intent = new Intent(
											Intent.ACTION_VIEW);
									intent.addCategory(Intent.CATEGORY_DEFAULT);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.setDataAndType(
											Uri.fromFile(new File(fileSavePath)),
											"application/msword");
								Util.openSanfangIntent(context,intent);

							} else if (fileType == 9) { // excel
									Intent intent = new Intent(
											Intent.ACTION_VIEW);
									intent.addCategory(Intent.CATEGORY_DEFAULT);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.setDataAndType(
											Uri.fromFile(new File(fileSavePath)),
											"application/vnd.ms-excel");
								Util.openSanfangIntent(context,intent);

							} else if (fileType == 6) {// dwg
									Intent intent = new Intent(
											Intent.ACTION_VIEW);
									intent.addCategory(Intent.CATEGORY_DEFAULT);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									intent.setDataAndType(
											Uri.fromFile(new File(fileSavePath)),
											"application/x-autocad");
								Util.openSanfangIntent(context,intent);

							} else {
								Intent intent = new Intent();
								intent.setAction("android.intent.action.VIEW");
								Uri content_url = Uri.parse(path);
								intent.setData(content_url);
							Util.openSanfangIntent(context,intent);

							}
						}
					}));

		}
	}

	public void setViewTitleAndLoadUnChenjinTitlleBar(int titled) {
		// Builds the same layout as setViewTitleAndLoad but skips initInforStar, so the status bar
		// and infobar keep their defaults.
		baseLayout = new BaseLayout(context, 3, titled);
		setContentView(baseLayout);
		bindListeners();
	}

	public void setTitleBackColor(String baseColor) {
		baseLayout.setTitleBackColor(baseColor);
	}

	public void setTilteTextColor(String baseColor) {
		baseLayout.setTilteTextColor(baseColor);
	}
	public void setRight1TextColor(String baseColor) {
		baseLayout.setRight1TextColor(baseColor);
	}
	public void setRight2TextColor(String baseColor) {
		baseLayout.setRight2TextColor(baseColor);
	}


	public void setLeftIcon(int resouceId) {
		baseLayout.setLeftIcon(resouceId);
	}

	public void setImmersiveTitleBarGone() {
		baseLayout.v_base_infobar.setVisibility(View.GONE);
	}

	/**
	 * 关闭此页面后停止xUtil请求，防止内存泄漏
	 * 
	 * @param httpHandler
	 */
	public void addXUtilThread(HttpHandler httpHandler) {
		// Null handlers are ignored.
		if (httpHandler != null) {
			httpHandlerList.add(httpHandler);
		}
	}

	public void addXUtilThreadList(List<HttpHandler> httpHandlerLists) {
		if (Util.isListNotNull(httpHandlerLists)) {
			httpHandlerList.addAll(httpHandlerLists);
		}
	}

	public void addVolleyThread(Request objectRequest) {
		if (objectRequest != null) {
			httpVollyRequstList.add(objectRequest);
		}
	}

	public void addVolleyThreadList(List<Request> objectRequests) {
		if (Util.isListNotNull(objectRequests)) {
			httpVollyRequstList.addAll(objectRequests);
		}
	}

	/**
	 * 打开定位(申请权限)
	 */
	public void openLocation() {
		if (permissionLocation == null) {
			permissionLocation = new String[] { Manifest.permission.ACCESS_FINE_LOCATION };
		}
		applyPermission(permissionLocation, new OnPermissionListener() {
			@Override
			public void applySuccess() {
				// Each successful request creates a new client and option. The activity receives
				// the single result through onLocationChanged.
				mlocationClient = MyApplication.initAMapLocationClient();
				mLocationOption = MyApplication.initAMapLocationClientOption();
				mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
				mLocationOption.setInterval(2000);
				// 给定位客户端对象设置定位参数
				mlocationClient.setLocationListener(BaseActivity.this);
				mlocationClient.setLocationOption(mLocationOption);
				// 启动定位
				mlocationClient.startLocation();
			}

			@Override
			public void applyReject() {
				com.mellania.utils.ToastUtils.show("权限被拒绝");
			}

			@Override
			public void applyNeverReject(List<String> permissions) {
				com.mellania.utils.ToastUtils.show("被永久拒绝授权，请手动授予定位权限");
				XXPermissions.startPermissionActivity(context, permissions);
			}
		});
	}

	/**
	 * 打开定位(申请权限),获取位置通过回调方式
	 */
	public void openLocation(final OnReturnLocation onReturnLocation) {
		if (permissionLocation == null) {
			permissionLocation = new String[] { Manifest.permission.ACCESS_FINE_LOCATION };
		}
		applyPermission(permissionLocation, new OnPermissionListener() {
			@Override
			public void applySuccess() {
				mlocationClient = MyApplication.initAMapLocationClient();
				mLocationOption = MyApplication.initAMapLocationClientOption();
				mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
				mLocationOption.setInterval(2000);
				// 给定位客户端对象设置定位参数
				mlocationClient.setLocationOption(mLocationOption);
				mlocationClient.setLocationListener(new AMapLocationListener() {
					@Override
					public void onLocationChanged(AMapLocation amapLocation) {
						if (amapLocation != null) {
							if (amapLocation.getErrorCode() == 0) {
								// 定位成功回调信息，设置相关消息
								loc_x = amapLocation.getLatitude();// 获取纬度
								loc_y = amapLocation.getLongitude();// 获取经度
							} else {
								// An error code and a null result both leave 0,0, the same values
								// a real fix at latitude 0, longitude 0 would give.
								loc_x = 0;
								loc_y = 0;
							}
						} else {
							loc_x = 0;
							loc_y = 0;// 默认经纬度
						}
						UtilLog.e("mLocationOption", getLocLat() + ","
								+ getLocLon());
						// The result reaches onReturnLocation only while mLocationOption is still
						// set. Once it has been cleared, no callback is made.
						if (mLocationOption != null) {
							// 停止定位
							mlocationClient.stopLocation();
							// 移除定位监听
							mlocationClient.unRegisterLocationListener(this);
							// 销毁定位
							mlocationClient = null;
							mLocationOption = null;
							// 回调定位结果
							onReturnLocation.returnLocation(loc_x, loc_y);
						}
					}
				});
				// 启动定位
				mlocationClient.startLocation();
			}

			@Override
			public void applyReject() {
				com.mellania.utils.ToastUtils.show("权限被拒绝");
			}

			@Override
			public void applyNeverReject(List<String> permissions) {
				com.mellania.utils.ToastUtils.show("被永久拒绝授权，请手动授予定位权限");
				XXPermissions.startPermissionActivity(context, permissions);
			}
		});
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null) {
			if (amapLocation.getErrorCode() == 0) {
				// 定位成功回调信息，设置相关消息
				loc_x = amapLocation.getLatitude();// 获取纬度
				loc_y = amapLocation.getLongitude();// 获取经度

			} else {
				loc_x = 0;
				loc_y = 0;
			}
			// address changes whenever a location object arrives, even with an error code. A null
			// result keeps the previous address.
			address = amapLocation.getAddress();
		} else {
			loc_x = 0;
			loc_y = 0;// 默认经纬度
		}
		UtilLog.e("mLocationOption", getLocLat() + "," + getLocLon());
		// mLocationOption doubles as the marker that location is running. The first result stops
		// the client and clears both fields, so this listener yields one result even though the
		// interval is 2000 ms.
		if (mLocationOption != null) {
			// 停止定位
			mlocationClient.stopLocation();
			// 移除定位监听
			mlocationClient.unRegisterLocationListener(this);
			// 销毁定位
			mlocationClient = null;
			mLocationOption = null;
		}
	}

	private double loc_x, loc_y;
	private String address;

	public double getLocLat() {
		return loc_x;
	}

	public double getLocLon() {
		return loc_y;
	}

	public String getAddress() {
		return address;
	}

	/**
	 * 选中特殊字符后的回调,由子类重写
	 */
	public void inputChar(String s) {

	}

	/**
	 *
	 * setcharacterVisible:(加载特殊字符). <br/>
	 */
	public void setcharacterVisible() {

			// The character list is filled from R.array.languages only while it is empty. Later
			// calls reuse it.
			if(datas.size()==0){
				String[] stringArray = getResources().getStringArray(R.array.languages);
				for (int i=0;i<stringArray.length;i++){
					datas.add(stringArray[i]);
				}
			}
			// The button view is inflated and added only once. Later calls just replace its click
			// listener.
			if (view == null) {
				getWindow().getDecorView().getRootView().getHeight();
				view = View.inflate(activity, R.layout.item_diy, null);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
				if (ScreenUtils.isNavigationBarShow(activity)) {
					ScreenUtils.getNavigationBarHeight(activity);
					// bottomMargin is 200 minus the navigation bar height. For example, a 126 px
					// bar gives a 74 px margin.
					layoutParams.bottomMargin = 200
							- ScreenUtils.getNavigationBarHeight(activity);
				} else {
					layoutParams.bottomMargin = 200;

				}
				baseLayout.addView(view, layoutParams);
				view.setVisibility(View.VISIBLE);
			}
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CharactersVersionCanch charactersVersionCanch = DataBaseUtil
							.getCache(context,
									CharactersVersionCanch.class, "9527");
					// Without the cached CharactersVersionCanch entry the picker never opens; only
					// the toast appears.
					if (charactersVersionCanch == null) {
						ToastUtils
								.shortgmsg(context,
										"特殊字符版本异常,请到我的页面设置中更新特殊字符版本");
					} else {

						// The popup is built once with the shared datas list and then reused. A
						// tap while it is already showing does nothing.
						if (popSelectTypeDiy == null) {
							popSelectTypeDiy = new PopSelectTypeDiy(activity, datas) {
								@Override
								public void choseSucceed(String s) {
									inputChar(s);
								}
							};
						}
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
							if (!popSelectTypeDiy.isShowing()) {
								popSelectTypeDiy.showAtLocation(baseLayout,
										Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 5, 5);
								popSelectTypeDiy.setY();
							}
						} else {
							if (!popSelectTypeDiy.isShowing()) {
								popSelectTypeDiy.showAtLocation(baseLayout,
										Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 5, 5);
								popSelectTypeDiy.setY();
							}

						}
					}
				}
			});
	}

	View view;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


	/**
	 * 浏览记录添加
	 */
	public void browseRecordAdd(String id) {
		addXUtilThread(PersonPagerModel.browseRecordAdd(this, id));
	}

	public void applyPermission(String[] permissions,
			final OnPermissionListener onPermissionListener) {
		if (!XXPermissions.hasPermission(context, permissions)) {
			XXPermissions.with(this).permission(permissions)
					.request(new OnPermission() {
						@Override
						public void hasPermission(List<String> granted, boolean all) {
							// applySuccess fires only when every requested permission is granted.
							// A partial grant triggers nothing from this callback.
							if (all) {
								if (onPermissionListener != null) {
									onPermissionListener.applySuccess();
								}
							}
						}

						@Override
						public void noPermission(List<String> denied,
												 boolean never) {
							if (onPermissionListener != null) {
								if (never) {// 被永久拒绝
									onPermissionListener.applyNeverReject(denied);
								} else {
									onPermissionListener.applyReject();
								}
							}
						}
					});
		} else {
			// When all permissions are already held, applySuccess runs at once, before this method
			// returns.
			if (onPermissionListener != null) {
				onPermissionListener.applySuccess();
			}
		}
	}
	List<String> datas = new ArrayList<>();
}
