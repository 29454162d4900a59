/*
 * Runs the app's main screen: five pages in a view pager, switched by a bottom tab bar. On
 * creation it checks saved state and stored session data and may send the user back to Login. It
 * then logs in to the Hyphenate chat server, checks for an app update, resumes JPush and registers
 * the alias and tags, and fetches the server time. That time seeds a signed request whose
 * DES-encrypted reply fills preference keys with service settings. SpUtils preferences (token,
 * loginid, user_id) and the flags LoginOut and isLogout are shared across these steps. onResume
 * either turns isLogout into a full sign-out or refreshes the token and unread counts and adds the
 * chat message listener; onDestroy detaches the listeners and receiver.
 */
package com.mellania.ejianli;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.mellania.R;
import com.mellania.ejianli.adapter.MainAdapter;
import com.mellania.ejianli.base.details.AddresslistPager;
import com.mellania.ejianli.base.details.FindPager;
import com.mellania.ejianli.base.details.MessagePager;
import com.mellania.ejianli.base.details.MyPager;
import com.mellania.ejianli.base.details.NewOtherPager;
import com.mellania.ejianli.bean.AgreementListBean;
import com.mellania.ejianli.bean.GetTipsTasks;
import com.mellania.ejianli.bean.InviteMessage;
import com.mellania.ejianli.bean.ProjectGroupMsg;
import com.mellania.ejianli.bean.entity.CharactersVersionCanch;
import com.mellania.ejianli.bean.entity.CharactersVersionEntity;
import com.mellania.ejianli.bean.entity.ISNotNewVersionEntity;
import com.mellania.ejianli.db.InviteMessgeDao;
import com.mellania.ejianli.db.UserDao;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.model.BaseModel;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;
import com.mellania.ejianli.ui.Login;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.dailymanager.myset.BindPhoneNumberActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.DataBaseUtil;
import com.mellania.ejianli.utils.DataCleanManager;
import com.mellania.ejianli.utils.ExampleUtil;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.PermissionUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.view.MainViewPager;
import com.mellania.ejianli.view.TextRoundProgress;
import com.mellania.util.DesUtils;
import com.mellania.utils.ToastUtils;
import com.prironor.photopicker.utils.xxpermissions.OnPermission;
import com.mellania.xxpermissions.XXPermissions;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.NetUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.prironor.photopicker.utils.LogUtils;
import com.pgyer.pgyersdk.PgyerSDKManager;
import com.pgyer.pgyersdk.callback.CheckoutCallBack;
import com.pgyer.pgyersdk.model.CheckSoftModel;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用的主页，包含5个界面:项目、消息、通讯录、发现、我的
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rl_top;
	private View view_top;
	private RelativeLayout rl_fragment_container;
	private LinearLayout rg_content_fragment;
	private RelativeLayout rl_project;
	private ImageView iv_project;
	private TextView tv_project;
	private RelativeLayout rl_message;
	private ImageView iv_message;
	private TextView tv_unreadmsg_number;
	private TextView tv_message;
	private RelativeLayout rl_addresslist;
	private ImageView iv_addresslist;
	private TextView tv_addresslist;
	private TextView tv_unreadmsg_friend;
	private RelativeLayout rl_find;
	private ImageView iv_find;
	private TextView tv_find;
	private RelativeLayout rl_my;
	private ImageView iv_my;
	private TextView tv_my;
	private View view_bottom;
	/**
	 * Pager for the five pages; positions 0 to 4 follow the order pages are added in newInitView
	 * and match the tab indices used in onClick.
	 */
	private MainViewPager mvp_content;
	private LinearLayout fl_main;
	/**
	 * These five launch extras are read in getThirdData and forwarded unchanged to Login whenever
	 * this screen redirects there.
	 */
	private String rj_user_id;
	private String dhyt_user_id;
	private String dhyt_user_key;
	private String yt_project_id;
	private String yt_project_key;
	private LinearLayout ll_progress;
	/**
	 * Set in onCreate and cleared in onDestroy; updateUnreadMessage uses it as the context for the
	 * invite message DAO.
	 */
	public static MainActivity instance;
	/**
	 * Becomes true when getThirdData redirects to Login; initChat then returns before logging in
	 * or registering any listener.
	 */
	private boolean LoginOut = false;
	private AlertDialog alertDialog;// 更新进度框
	private TextRoundProgress text_round_progress;
	private String login_id;
	private AddresslistPager addresslistPager;
	/**
	 * Set by the connection listener when the account logs in on another device; onResume consumes
	 * it, signs out and resets it to false.
	 */
	private boolean isLogout = false;
	/**
	 * Index 2 must stay the AddresslistPager, because the broadcast receiver casts
	 * mFragments.get(2) to that type.
	 */
	private ArrayList<Fragment> mFragments = new ArrayList<>();
	private MainAdapter mainAdapter;
	private MessagePager messagepager;
	private MyPager myPager;
	private DHYTConnecttionListener dhytConnecttionListener;
	/**
	 * Counts chat login attempts for one automatic retry: 1 on the first try, 2 once the retry has
	 * started.
	 */
	private int loginChatCount;
	private LocalBroadcastManager broadcastManager;
	private BroadcastReceiver broadcastReceiver;
	private AliasAndTags aliasAndTags;
	private GetTipsTasks getTipsTasks;
	/**
	 * Storage permissions that must all be granted before the font library is checked and
	 * downloaded.
	 */
	private String[] mPermissions = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the layout is set: a saved state marked as account removed or conflicting
		// sends the user back to Login.
		chatInstance(savedInstanceState);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Makes the status bar transparent on Lollipop and later; bindViews shows rl_top only
			// on those versions to fill that space.
			StatusBarUtil.setImgTransparent(this);
		}

		setContentView(R.layout.activity_main);
		instance = this;

		// Must run before loginNoExistDialog, because it loads login_id from preferences.
		fetchIntent();
		bindViews();
		bindListener();
		// Depends on bindViews having found mvp_content and the tab views.
		newInitView();
		getThirdData();
		// Skipped inside initChat when getThirdData has already set LoginOut.
		initChat();
		// 检测更新
		initUpdata();
		// Stored as the string "true", not as a boolean.
		SpUtils.getInstance(getApplicationContext()).save("isstartmain", "true");
		//重新启动极光推送
		JPushInterface.resumePush(getApplicationContext());
		setAlias();
		loginNoExistDialog();
		// Starts the chain getTime then setSignBaseUrl, which signs its request with the server
		// time instead of the device clock.
		getTime();

		//年龄警告框
		isShowAgeWarning();
		//是否检查字体库更新
		CharactersVersionCanch charactersVersionCanch = DataBaseUtil.getCache(activity, CharactersVersionCanch.class, "9527");
		// A font record exists under the fixed key only after getNewVersion has cached one, so the
		// prompt appears on every launch until a version is saved; confirming leads through
		// applyPermission to setCharacters.
		if (charactersVersionCanch == null) {
			Util.showDialog(this, "有字体库文件需要检查更新，是否确认", "确定", "取消", new DialogButtonOnClickListener() {
				@Override
				public void onClick(View view) {
					applyPermission();
				}
			}, null);
		}
	}

	/**
	 * Calls setCharacters at once when both storage permissions are already held; otherwise it
	 * requests them and proceeds only when every one is granted.
	 */
	private void applyPermission() {
		if (!XXPermissions.hasPermission(context, mPermissions)) {
			XXPermissions.with(this).permission(mPermissions).request(new OnPermission() {
				@Override
				public void hasPermission(List<String> granted, boolean isAll) {
					if (isAll) {
						setCharacters();
					}
				}

				@Override
				public void noPermission(List<String> denied, boolean quick) {
					// A denial toast is shown only when quick is false.
					if (!quick) {
						ToastUtils.show("获取存储权限失败");
					}
				}
			});
			return;
		}
		setCharacters();
	}

	private void isShowAgeWarning() {
		Util.showDialogAgeWarning(activity);
	}

	/**
	 * Without a cached record it fetches the full current version; with one it first asks the
	 * server whether the cached version id is still the latest.
	 */
	private void setCharacters() {
		CharactersVersionCanch entity = DataBaseUtil.getCache(activity, CharactersVersionCanch.class, "9527");
		if (entity == null) {
			getNewVersion();
		} else {
			getISNotNewVersion(entity.special_characters_version_id);
		}
	}

	/**
	 * GET with the stored token and the cached version id; a failed request or unparsable reply is
	 * logged or ignored, and no retry follows.
	 */
	private void getISNotNewVersion(String special_characters_version_id) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
		requestParams.addQueryStringParameter("specialCharactersVersionId", special_characters_version_id);
		LogUtils.e("msg1", "msg1；" + special_characters_version_id);
		addXUtilThread(httpUtils.send(HttpMethod.GET, ConstantUtils.getISNotNewVersion, requestParams, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtils.e("msg1", "msg1；" + responseInfo.result);
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					// errcode is compared as the string "200"; any other code shows the server's
					// msg as a centered toast.
					if (errcode.equals("200")) {
						ISNotNewVersionEntity entity = JsonUtils.ToGson(responseInfo.result, ISNotNewVersionEntity.class);
						// 是否存在新版本
						if (!entity.msg.booleanX) {
							getNewVersion();
						}
					} else {
						com.mellania.ejianli.utils.ToastUtils.centermsg(activity, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		}));
	}

	/**
	 * Fetches the current font library version and, when the reply carries one, caches its
	 * description and then starts downloading each typeface file.
	 */
	private void getNewVersion() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
		addXUtilThread(httpUtils.send(HttpMethod.GET, ConstantUtils.getNewVersion, requestParams, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.e("msg1", "接口信息获取失败2；" + msg + error);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				LogUtils.e("msg1", "接口信息获取失败" + responseInfo.result);
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					// Only errcode "200" is handled; for any other value the msg text is shown as
					// a toast.
					if (errcode.equals("200")) {
						CharactersVersionEntity entity = JsonUtils.ToGson(responseInfo.result, CharactersVersionEntity.class);
						// 是否存在新版本
						if (entity.msg.version != null) {
							// The record is saved before any download starts, so a failed download
							// still leaves a cached version and later launches take the
							// version-check path.
							setCache(entity);
							downData(entity.msg.version.versionTypeFaces);
						}
					} else {
						com.mellania.ejianli.utils.ToastUtils.centermsg(activity, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}));
	}

	/**
	 * Builds one cache record under the fixed findKey, so saving again overwrites the previous
	 * version; the three maps are stored as JSON strings.
	 */
	private void setCache(CharactersVersionEntity entity) {
		CharactersVersionCanch charactersVersionCanch = new CharactersVersionCanch();
		charactersVersionCanch.findKey = "9527";
		charactersVersionCanch.special_characters_version_id = entity.msg.version.specialCharactersVersionId;
		charactersVersionCanch.idShow = entity.msg.version.versionName;
		// contentShow keeps the whole server reply serialized, beside the extracted id and name.
		charactersVersionCanch.contentShow = JsonUtils.toJSonStr(entity);
		Map<String, String> map = new HashMap<>();
		Map<String, String> map1 = new HashMap<>();
		// map links each typeface id to its local file path, map1 to its download URL; with id a1
		// the path is FILE_PARENT_PATH_CHARACTERS plus "/a1" followed by whatever Util.getFileEx
		// returns for that URL. A repeated id keeps only its last entry.
		for (int i = 0; i < entity.msg.version.versionTypeFaces.size(); i++) {
			//后缀
			map.put(entity.msg.version.versionTypeFaces.get(i).specialCharactersTypefaceId, UtilVar.FILE_PARENT_PATH_CHARACTERS + "/" + entity.msg.version.versionTypeFaces.get(i).specialCharactersTypefaceId + Util.getFileEx(entity.msg.version.versionTypeFaces.get(i).typefaceUrl));
			//地址
			map1.put(entity.msg.version.versionTypeFaces.get(i).specialCharactersTypefaceId, entity.msg.version.versionTypeFaces.get(i).typefaceUrl);
		}
		Map<String, String> mapShow = new HashMap<>();
		List<CharactersVersionEntity.MsgBean.VersionBean.VersionTypesBean> versionTypesBeanList = entity.msg.version.versionTypes;
		// mapShow links each character to the typeface that draws it, across all character types;
		// a character listed twice keeps the typeface of its last occurrence.
		for (int i = 0; i < versionTypesBeanList.size(); i++) {
			List<CharactersVersionEntity.MsgBean.VersionBean.VersionTypesBean.VersionCharacterssBean> list = versionTypesBeanList.get(i).versionCharacterss;
			for (int j = 0; j < list.size(); j++) {
				CharactersVersionEntity.MsgBean.VersionBean.VersionTypesBean.VersionCharacterssBean bean = list.get(j);
				// Characters without a typeface id are left out of mapShow.
				if (!TextUtils.isEmpty(bean.specialCharactersTypefaceId)) {
					mapShow.put(bean.characters, bean.specialCharactersTypefaceId);
				}
			}
		}
		// map1 holds download URLs and map holds local paths, stored as mapCharactersUrl and
		// mapCharacters respectively.
		charactersVersionCanch.mapCharactersUrl = JsonUtils.getString(map1);
		charactersVersionCanch.mapCharacters = JsonUtils.getString(map);
		charactersVersionCanch.mapCharactersShow = JsonUtils.getString(mapShow);
		DataBaseUtil.save(activity, charactersVersionCanch);
	}

	/**
	 * Starts one Util.downFile per typeface, passing mode 1 and the typeface id; it does not wait
	 * for or check any download.
	 */
	private void downData(List<CharactersVersionEntity.MsgBean.VersionBean.VersionTypeFacesBean> versionTypeFaces) {
		for (int i = 0; i < versionTypeFaces.size(); i++) {
			Util.downFile(activity, 1, versionTypeFaces.get(i).typefaceUrl, versionTypeFaces.get(i).specialCharactersTypefaceId);
		}
	}

	private boolean isDown(String specialCharactersTypefaceId) {
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "dhytCharacters" + File.separator + specialCharactersTypefaceId + ".zip");
		return file.exists();
	}

	/**
	 * Signs a request with the server time and a random code, then decrypts the reply's "s" field
	 * to get service settings. With time 1234567890123, TS is "1234567890123": its last 8
	 * characters "67890123" go into the signature and its first 8 "12345678" become the DES IV.
	 * With rCode "ABCDEFGHIJ", "ABCDEFGH" goes into the signature and "CDEFGHIJ" is the DES key.
	 * TS must be at least 8 characters long, or substring throws.
	 */
	private void setSignBaseUrl(long time) {
		final String TS = String.valueOf(time);
		final String rCode = Util.getRandomCode(10);
		// The endpoint URL is the third signature input, so the server can check the signature
		// against the path it was sent to.
		final String signature = Util.getSignature(rCode.substring(0, 8), TS.substring(TS.length() - 8), ConstantUtils.thirdPartyInfo);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		// ts carries the full time value, while the signature uses only its last 8 digits.
		requestParams.addHeader("ts", time + "");
		requestParams.addHeader("rCode", rCode);
		requestParams.addHeader("signature", signature);
		addXUtilThread(httpUtils.send(HttpMethod.POST, ConstantUtils.thirdPartyInfo, requestParams, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					// msg is parsed as JSON before errcode is checked, so a non-JSON msg goes to
					// the catch block and no toast appears.
					JSONObject jsonObject1 = new JSONObject(msg);
					UtilLog.e("tag", msg);

					if (Integer.parseInt(errcode) == 200) {
						String s = jsonObject1.getString("s");
						String key = rCode.substring(rCode.length() - 8);
						String iv = TS.substring(0, 8);
						// Decryption reuses rCode and TS from this request, so the reply can only
						// be decrypted together with the headers that produced it.
						String jsonUrl = DesUtils.decryptDES(s, key, iv);
						UtilLog.e("jsonUrl", "" + jsonUrl);
						JSONObject jsonObject2 = new JSONObject(jsonUrl);
						// All seven keys are read before anything is saved; a missing key throws
						// JSONException, and then none of the seven preference values change.
						String bjAosBaseUrl = jsonObject2.getString("bjAosBaseUrl");
						String caYoutuAppId = jsonObject2.getString("caYoutuAppId");
						String cqAosAppId = jsonObject2.getString("cqAosAppId");
						String cqAosBaseUrl = jsonObject2.getString("cqAosBaseUrl");
						String cqjwProductName = jsonObject2.getString("cqjwProductName");
						String cqAosServiceUrl = jsonObject2.getString("cqAosServiceUrl");
						String cqYoutuServiceUrl = jsonObject2.getString("cqYoutuServiceUrl");
						SpUtils.getInstance(context).save("bjAosBaseUrl", bjAosBaseUrl);
						SpUtils.getInstance(context).save("caYoutuAppId", caYoutuAppId);
						SpUtils.getInstance(context).save("cqAosAppId", cqAosAppId);
						SpUtils.getInstance(context).save("cqAosBaseUrl", cqAosBaseUrl);
						SpUtils.getInstance(context).save("cqjwProductName", cqjwProductName);
						SpUtils.getInstance(context).save("cqAosServiceUrl", cqAosServiceUrl);
						SpUtils.getInstance(context).save("cqYoutuServiceUrl", cqYoutuServiceUrl);
					} else {
						com.mellania.ejianli.utils.ToastUtils.shortgmsg(activity, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		}));

	}

	//获取时间
	private void getTime() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		addXUtilThread(httpUtils.send(HttpMethod.GET, ConstantUtils.getTime, requestParams, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					UtilLog.e("tag", msg);
					if (Integer.parseInt(errcode) == 200) {
						JSONObject jsonObject1 = new JSONObject(msg);
						long time = jsonObject1.getLong("time");
						setSignBaseUrl(time);
					} else {
						com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		}));

	}

	/**
	 * login_id comes from fetchIntent; when it is empty the user is asked to bind a phone number,
	 * and only the right-hand button opens BindPhoneNumberActivity.
	 */
	private void loginNoExistDialog() {
		if (TextUtils.isEmpty(login_id)) {
			Util.showDialog(this, "请先绑定手机号?", "取消", "确定", null, new DialogButtonOnClickListener() {
				@Override
				public void onClick(View view) {
					Intent mIntent = new Intent(MainActivity.this, BindPhoneNumberActivity.class);
					startActivity(mIntent);
				}
			});
		}
	}

	/**
	 * 初始化环信
	 */
	private void initChat() {
		// LoginOut means this activity is leaving for Login, so no chat setup is done.
		if (LoginOut) {
			return;
		}
		// Logs in only when the SDK has no earlier session; with an existing session the SDK's
		// stored login is reused.
		if (!EMClient.getInstance().isLoggedInBefore()) {
			//未登录过，直接登录
			loginChatCount = 1;
			LoginChat();
		}
		// The receiver and connection listener are registered even when no login was started here;
		// onDestroy removes both.
		registerBroadcastReceiver();

		dhytConnecttionListener = new DHYTConnecttionListener();
		EMClient.getInstance().addConnectionListener(dhytConnecttionListener);
	}

	/**
	 * 绑定监听
	 */
	private void bindListener() {
		rl_project.setOnClickListener(this);
		rl_message.setOnClickListener(this);
		rl_addresslist.setOnClickListener(this);
		rl_find.setOnClickListener(this);
		rl_my.setOnClickListener(this);

		// Selects the project tab icon, the tab shown at position 0 at startup.
		iv_project.setSelected(true);
	}

	/**
	 * 绑定控件
	 */
	private void bindViews() {
		ll_progress = (LinearLayout) findViewById(R.id.ll_progress);
		ll_progress.setVisibility(View.GONE);
		// fl_main is the anchor view for the popup in showPop.
		fl_main = (LinearLayout) findViewById(R.id.fl_main);// 显示顶部按钮弹出框

		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		view_top = findViewById(R.id.view_top);
		rl_fragment_container = (RelativeLayout) findViewById(R.id.rl_fragment_container);
		rg_content_fragment = (LinearLayout) findViewById(R.id.rg_content_fragment);

		rl_project = (RelativeLayout) findViewById(R.id.rl_project);
		iv_project = (ImageView) findViewById(R.id.iv_project);
		tv_project = (TextView) findViewById(R.id.tv_project);

		rl_message = (RelativeLayout) findViewById(R.id.rl_message);
		iv_message = (ImageView) findViewById(R.id.iv_message);
		tv_unreadmsg_number = (TextView) findViewById(R.id.tv_unreadmsg_number);
		tv_message = (TextView) findViewById(R.id.tv_message);

		rl_addresslist = (RelativeLayout) findViewById(R.id.rl_addresslist);
		iv_addresslist = (ImageView) findViewById(R.id.iv_addresslist);
		tv_addresslist = (TextView) findViewById(R.id.tv_addresslist);
		tv_unreadmsg_friend = (TextView) findViewById(R.id.tv_unreadmsg_friend);

		rl_find = (RelativeLayout) findViewById(R.id.rl_find);
		iv_find = (ImageView) findViewById(R.id.iv_find);
		tv_find = (TextView) findViewById(R.id.tv_find);

		rl_my = (RelativeLayout) findViewById(R.id.rl_my);
		iv_my = (ImageView) findViewById(R.id.iv_my);
		tv_my = (TextView) findViewById(R.id.tv_my);

		view_bottom = findViewById(R.id.view_bottom);
		mvp_content = (MainViewPager) findViewById(R.id.mvp_content);

		// rl_top pads for the transparent status bar, which is only applied on Lollipop and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			rl_top.setVisibility(View.VISIBLE);
		} else {
			rl_top.setVisibility(View.GONE);
		}
	}

	/**
	 * Either flag in the saved state makes this call log out of chat, finish, and open Login.
	 */
	private void chatInstance(Bundle savedInstanceState) {
		if (savedInstanceState != null && savedInstanceState.getBoolean("account_removed", false)) {
			DHYTHXSDKHelper.getInstance().logout(true, null);
			finish();
			startActivity(new Intent(this, Login.class));
			return;
		} else if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
			DHYTHXSDKHelper.getInstance().logout(true, null);
			finish();
			startActivity(new Intent(this, Login.class));
			return;
		}
	}

	/**
	 * Creates the pages in tab order: 0 projects, 1 messages, 2 address list, 3 find, 4 mine; the
	 * message, address-list and mine pages are also kept in fields for later calls.
	 */
	private void newInitView() {
		rl_project.setOnClickListener(this);
		rl_message.setOnClickListener(this);
		rl_addresslist.setOnClickListener(this);
		rl_find.setOnClickListener(this);
		rl_my.setOnClickListener(this);

		iv_project.setSelected(true);


		mFragments = new ArrayList<>();
		messagepager = new MessagePager();
		addresslistPager = new AddresslistPager();
		myPager = new MyPager();
		mFragments.add(new NewOtherPager());
		mFragments.add(messagepager);
		mFragments.add(addresslistPager);
		mFragments.add(new FindPager());
		mFragments.add(myPager);

		mainAdapter = new MainAdapter(getSupportFragmentManager(), mFragments);
		mvp_content.setAdapter(mainAdapter);
		mvp_content.setCurrentItem(0);
		// A limit of five covers every other page, so the pager keeps all five pages alive while
		// switching tabs.
		mvp_content.setOffscreenPageLimit(5);
	}

	/**
	 * Only moves the pager to the given position; the tab icons are updated separately by the
	 * caller.
	 */
	private void hideView(int position) {
		mvp_content.setCurrentItem(position);
	}

	/**
	 * Compares the stored user id with the dhyt_user_id launch extra to decide whether to stay,
	 * load a project, or sign out.
	 */
	private void getThirdData() {
		rj_user_id = getIntent().getStringExtra("rj_user_id");
		dhyt_user_id = getIntent().getStringExtra("dhyt_user_id");
		dhyt_user_key = getIntent().getStringExtra("dhyt_user_key");
		yt_project_id = getIntent().getStringExtra("yt_project_id");
		yt_project_key = getIntent().getStringExtra("yt_project_key");
		// This local variable holds the stored user id, not an adapter, and hides the field of the
		// same name within this method.
		String mainAdapter = SpUtils.getInstance(this).getString("user_id", "");
		UtilLog.e("TAG", "MainActivity" + dhyt_user_id + "----" + dhyt_user_key + "----" + yt_project_id);

		// With no stored user, the launch extras are forwarded to Login and this activity
		// finishes.
		if (TextUtils.isEmpty(mainAdapter)) { // 登录界面

			LoginOut = true;
			Intent loginIntent = new Intent(this, Login.class);
			loginIntent.putExtra("rj_user_id", rj_user_id);
			loginIntent.putExtra("dhyt_user_id", dhyt_user_id);
			loginIntent.putExtra("dhyt_user_key", dhyt_user_key);
			loginIntent.putExtra("yt_project_id", yt_project_id);
			loginIntent.putExtra("yt_project_key", yt_project_key);
			startActivity(loginIntent);
			finish();
		} else {
			// 已经登录，判断是否同一个账号
			if (TextUtils.isEmpty(dhyt_user_id)) { // 第三方跳转

			} else { // 判断非登录账号
				// A matching account keeps the session and checks access to the requested project.
				if (mainAdapter.equals(dhyt_user_id)) { // 同一个账号
					// 获取项目信息
					getExistProject();
				} else { // 不同的账号，直接退出，应重新登录
					// A different account clears the stored session, caches and push state, then
					// logout() opens Login with the launch extras.
					LoginOut = true;
					SpUtils.getInstance(this).save("autologin", "NO");
					SpUtils.getInstance(this).remove("token");
					SpUtils.getInstance(this).save("islogin", "NO");
					SpUtils.getInstance(this).remove("loginid");
					SpUtils.getInstance(this).remove("loginpwd");
					DataCleanManager.cleanExternalCache(this);
					DataCleanManager.cleanInternalCache(this);
					JPushInterface.stopPush(getApplicationContext());
					updatePush(false);
					logout();
				}

			}
		}
	}

	/**
	 * 获取项目信息
	 */
	private void getExistProject() {
		// Checks that the user may open yt_project_id; the id is saved as the current project only
		// when the reply has errcode 200 and a non-empty yt_project_key.
		String token = SpUtils.getInstance(context).get("token", null);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("yt_user_key", dhyt_user_key);
		httpUtils.send(HttpMethod.GET, ConstantUtils.getOpenProjectGroup + "/" + yt_project_id, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("getOpenProjectGroup", responseInfo.result.toString());
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (errcode.equals("200")) {
						// msg itself is parsed as the project group JSON; a missing projectGroup
						// gets the same no-permission toast as an error code.
						ProjectGroupMsg projectGroupMsg = JsonUtils.ToGson(msg, ProjectGroupMsg.class);
						if (projectGroupMsg != null && projectGroupMsg.projectGroup != null && !TextUtils.isEmpty(projectGroupMsg.projectGroup.yt_project_key)) {
							// 判断是否有权限
							SpUtils.getInstance(context).save("yt_project_id", yt_project_id);//保存当前项目id
						} else {
							com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "该项目没有权限，请先挂接!");
						}

					} else {
						com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "该项目没有权限，请先挂接!");
					}

				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A failed request is treated the same as a missing permission.
				Log.e("getOpenProjectGroup", "fail" + msg.toString());
				com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "该项目没有权限，请先挂接!");
			}
		});
	}

	/**
	 * 上传本地保存的错误信息
	 */
	private void fetchIntent() {
		// Also loads login_id, which loginNoExistDialog reads later in onCreate.
		getIntent();
		String err_msg = SpUtils.getInstance(context).get(SpUtils.ERR_MSG, null);
		String err_code = SpUtils.getInstance(context).get(SpUtils.ERR_CODE, null);
		String err_type = SpUtils.getInstance(context).get(SpUtils.ERR_TYPE, null);
		login_id = SpUtils.getInstance(context).get("loginid", null);
		// An error is uploaded only when message, code and type were all stored; uploadServer
		// deletes them once the server accepts the upload.
		if (err_msg != null && err_code != null && err_type != null) {
			uploadServer(err_msg, err_code, err_type);
		}
	}

	/**
	 * 登录聊天服务器
	 */
	private void LoginChat() {
		// Logs in with the chat id and password from preferences and records the chat id with the
		// helper first.
		String experience_name = SpUtils.getInstance(context).get("login_chat_id", null);
		String login_pwd = SpUtils.getInstance(context).get("loginpwd", null);
		DHYTHXSDKHelper.getInstance().setCurrentUserName(experience_name);
		try {
			UtilLog.e("EMClient22", experience_name);
			// 调用sdk登陆方法登陆聊天服务器
			EMClient.getInstance().login(experience_name, login_pwd, new EMCallBack() {
				@Override
				public void onSuccess() {
					UtilLog.e("onSuccess", "环信登录成功");

					// 加载所有本地群和会话
					EMClient.getInstance().groupManager().loadAllGroups();
					EMClient.getInstance().chatManager().loadAllConversations();
				}

				@Override
				public void onProgress(int progress, String status) {

				}

				@Override
				public void onError(final int errorCode, final String errorMessage) {
					UtilLog.e("loginChatCount", "loginChatCount" + loginChatCount);

					// The first failure retries once without asking; each later failure shows the
					// retry dialog instead.
					if (loginChatCount == 1) {
						loginChatCount = 2;
						LoginChat();
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								UtilLog.e("EMLogin", "环信登录失败" + errorMessage);
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Util.showDialog(MainActivity.this, "聊天服务器登录失败,是否重试", "继续", "重试", new DialogButtonOnClickListener() {
											@Override
											public void onClick(View view) {
												//继续
											}
										}, new DialogButtonOnClickListener() {
											@Override
											public void onClick(View view) {
												//重试
												LoginChat();
											}
										});
									}
								});
							}
						});
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 初始化更新框
	 */
	private void initUpdata() {
		// Showing the dialog once sets up its window so the custom layout can be set and
		// text_round_progress found; it is dismissed at once and shown again when a download
		// starts.
		alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.show();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.getWindow().setGravity(Gravity.CENTER);
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.base_load_down);
		text_round_progress = (TextRoundProgress) window.findViewById(R.id.text_round_progress);
		alertDialog.dismiss();
		PgyerSDKManager.checkVersionUpdate(this, new CheckoutCallBack() {

			@Override
			public void onNewVersionExist(final CheckSoftModel model) {
				// A reply that reports no newer build is ignored.
				if (!model.isBuildHaveNewVersion()) {
					return;
				}
				Util.showDialog(MainActivity.this, "有新版本是否更新?",
						"确定", "取消", new DialogButtonOnClickListener() {
							@Override
							public void onClick(View view) {
								// When permission is not granted yet, this click does not
								// download; the user has to confirm a later prompt.
								if (PermissionUtils.applyReadWritePermission(MainActivity.this, PermissionUtils.READ_WRITE_EXTERNAL)) { // 判断读写sd卡的权限
									downLoadApk(model.getDownloadURL(), model.getBuildVersionNo());
								}
							}
						}, null);
			}

			@Override
			public void onNonentityVersionExist(String s) {
			}

			@Override
			public void onFail(String message) {
			}
		});
	}

	/**
	 * 下载新版本安装包并打开安装
	 */
	private void downLoadApk(String downloadUrl, String versionNo) {
		// Saves the package as FILE_PARENT_PATH/<app label><versionNo>.apk; a label App with
		// version 12 gives App12.apk.
		PackageManager packageManager = context.getPackageManager();
		String name = context.getApplicationInfo().loadLabel(packageManager).toString();
		String path = UtilVar.FILE_PARENT_PATH + "/" + name + versionNo + ".apk";
		HttpUtils httpUtils = new HttpUtils();
		// The two true flags are passed as the xUtils download options for resuming a partial file
		// and for renaming from the server response.
		httpUtils.download(downloadUrl, path, true, true, new RequestCallBack<File>() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				// Percent done as current*100/total in long arithmetic; 512 of 2048 bytes gives
				// 25, and 0 is skipped so the view is not set back to zero.
				int progress = (int) ((current * 100) / total);
				if (progress > 0) {
					text_round_progress.setProgress(progress);
				}
			}

			@Override
			public void onStart() {
				alertDialog.show();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				UtilLog.e("tag", error + "下载html错误" + msg);
				ToastUtils.show("下载失败");
				alertDialog.show();
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				alertDialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// From Android N on, the APK is shared through the FileProvider content URI with
				// authority package name plus ".fileprovider"; earlier versions use a plain file
				// URI.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", responseInfo.result);
					intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
				} else {
					intent.setDataAndType(Uri.fromFile(responseInfo.result), "application/vnd.android.package-archive");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				// The installer is started only when some activity on the device can handle the
				// intent.
				List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
				if (list.size() > 0) {
					// 只有手机中安装了支持这个Intent的软件时才使用
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The extra is saved on every new intent, so a missing value is stored as well.
		String addAccount = intent.getStringExtra("addAccount");
		SpUtils.getInstance(this).save("addAccount", addAccount);
		// 1 switches the user in place: go to the mine page, reload it, show the notice, then log
		// out of chat and log in again with the stored credentials.
		if ("1".equals(addAccount)) {
			hideView(4);
			myPager.initShow();
			showPop();
			DHYTHXSDKHelper.getInstance().logout(true, new EMCallBack() {
				@Override
				public void onSuccess() {
					UtilLog.e("tag", "环信解除成功");
					LoginChat();
				}

				@Override
				public void onError(int i, String s) {

				}

				@Override
				public void onProgress(int i, String s) {

				}
			});
		} else if ("001".equals(addAccount)) {
			SpUtils.getInstance(context).clear();
			DHYTHXSDKHelper.getInstance().logout(true, null);
			startActivity(new Intent(context, Login.class));
			finish();
		}
	}

	/**
	 * 第二次登录提醒
	 */
	private void showPop() {
		// Shows a notice at the top of fl_main and dismisses it after 2000 ms.
		final PopupWindow pw_timepicker = new PopupWindow(context);
		pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		View view_pop = View.inflate(context, R.layout.pw_update_account, null);
		pw_timepicker.setContentView(view_pop);
		// A background drawable is set so that, together with setOutsideTouchable, touches outside
		// the popup dismiss it.
		pw_timepicker.setBackgroundDrawable(new BitmapDrawable()); // 设置窗口的背景
		pw_timepicker.setFocusable(true);
		pw_timepicker.setOutsideTouchable(true);
		pw_timepicker.setAnimationStyle(R.style.PopupwindowTopAnimation);
		pw_timepicker.showAtLocation(fl_main, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				pw_timepicker.dismiss();
			}
		}, 2 * 1000);
	}

	/**
	 * Each tab marks exactly one icon as selected and moves the pager to the matching position
	 * from newInitView.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rl_addresslist:
				iv_project.setSelected(false);
				iv_message.setSelected(false);
				iv_addresslist.setSelected(true);
				iv_find.setSelected(false);
				iv_my.setSelected(false);
				hideView(2);
				break;
			case R.id.rl_find:
				iv_project.setSelected(false);
				iv_message.setSelected(false);
				iv_addresslist.setSelected(false);
				iv_find.setSelected(true);
				iv_my.setSelected(false);
				hideView(3);
				break;
			case R.id.rl_message:
				iv_project.setSelected(false);
				iv_message.setSelected(true);
				iv_addresslist.setSelected(false);
				iv_find.setSelected(false);
				iv_my.setSelected(false);
				hideView(1);

				// Opening the message tab refreshes the unread badge and reloads the conversation
				// list, since that page is now current.
				refreshUIWithMessage();
				break;
			case R.id.rl_my:
				iv_project.setSelected(false);
				iv_message.setSelected(false);
				iv_addresslist.setSelected(false);
				iv_find.setSelected(false);
				iv_my.setSelected(true);
				hideView(4);
				break;
			case R.id.rl_project:
				iv_project.setSelected(true);
				iv_message.setSelected(false);
				iv_addresslist.setSelected(false);
				iv_find.setSelected(false);
				iv_my.setSelected(false);
				hideView(0);
				break;

		}
	}

	/**
	 * 显示消息提示小圈圈
	 */
	public void updateUnreadLabel() {
		// The count is the chat SDK's total of unread messages across all conversations.
		int count = getUnreadMsgCountTotal();
		if (count != 0) {
			tv_unreadmsg_number.setVisibility(View.VISIBLE);
			tv_unreadmsg_number.setText("" + count);
			UtilLog.e("tag", "可见：" + count);
		} else {
			// INVISIBLE hides the badge but keeps its layout space.
			tv_unreadmsg_number.setVisibility(View.INVISIBLE);
			UtilLog.e("tag", "不可见：" + count);
		}

	}

	public int getUnreadMsgCountTotal() {
		int unreadMsgCountTotal = 0;
		unreadMsgCountTotal = EMClient.getInstance().chatManager().getUnreadMessageCount();
		UtilLog.e("tag", "未读消息:" + unreadMsgCountTotal);
		return unreadMsgCountTotal;
	}

	/**
	 * Listens for the local action_contact_changed broadcast; the receiver reloads the address
	 * list when that page is attached, then updates both badges. onDestroy unregisters it.
	 */
	private void registerBroadcastReceiver() {
		broadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_contact_changed");
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (addresslistPager != null) {
					if (addresslistPager.isAdded()) {
						((AddresslistPager) mFragments.get(2)).initDatas();
					}
				}

				updateUnreadLabel();
				updateUnreadMessage();

			}
		};
		broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
	}

	/**
	 * 红点显示
	 */
	int beinviteed_num = 0;

	/**
	 * Counts invitations with status BEINVITEED, shows the friend badge and the address-list dot
	 * for them, and hides the badge when none are found.
	 */
	protected void updateUnreadMessage() {
		// 未读的申请消息
		List<InviteMessage> msgs = new InviteMessgeDao(MainActivity.instance).getMessagesList();

		beinviteed_num = 0;
		for (InviteMessage msg : msgs) {
			if (msg.getStatus() == InviteMessage.InviteMesageStatus.BEINVITEED) {
				// runOnUiThread runs the runnable at once when already on the main thread, so in
				// that case the count check below sees every increment.
				MainActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						tv_unreadmsg_friend.setVisibility(View.VISIBLE);
						addresslistPager.showPoint();
						beinviteed_num += 1;
					}
				});
			}

		}
		UtilLog.e("tag", "main---beinviteed_num" + beinviteed_num);

		// With no pending invitations the badge is removed from the layout, and showPoint is
		// called again so the page can update its own dot.
		if (beinviteed_num == 0) {
			tv_unreadmsg_friend.setVisibility(View.GONE);
			addresslistPager.showPoint();
		}
	}


	private void unregisterBroadcastReceiver() {
		if (broadcastReceiver != null) {
			broadcastManager.unregisterReceiver(broadcastReceiver);
		}
	}

	@Override
	protected void onDestroy() {
		// Removes the chat message listener added in onResume, the broadcast receiver and the
		// connection listener, and clears the static instance so no callback reaches this activity
		// afterwards.
		super.onDestroy();

		// 取消监听环信消息推送
		EMClient.getInstance().chatManager().removeMessageListener(messageListener);
		unregisterBroadcastReceiver();
		instance = null;
		if (dhytConnecttionListener != null) {
			EMClient.getInstance().removeConnectionListener(dhytConnecttionListener);
		}

		addresslistPager = null;
		messagepager = null;
		mFragments.clear();
	}

	@Override
	protected void onResume() {
		super.onResume();
		UtilLog.e("tag", "onresume");

		// isLogout is set by the connection listener after a login on another device; this path
		// signs out completely and opens Login at the top of the task.
		if (isLogout) {
			Intent loginIntent = new Intent(context, Login.class);
			loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			loginIntent.putExtra("isLogout", isLogout);
			// ischangepw must be read before clear() below, which removes it along with every
			// other preference.
			boolean ischangepw = SpUtils.getInstance(context).getBoolean("ischangepw", false);
			// 判断是否修改用户信息
			if (ischangepw) {
				loginIntent.putExtra("ischangepw", ischangepw);
			}
			SpUtils.getInstance(context).clear();
			DHYTHXSDKHelper.getInstance().logout(true, null);
			startActivity(loginIntent);
			finish();
			isLogout = false;
		} else {
			// Otherwise the token is refreshed at most once a day, the badges are refreshed, and
			// the message listener is added.
			updateToken();
			refreshUIWithMessage();
			EMClient.getInstance().chatManager().addMessageListener(messageListener);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		UtilLog.e("tag", "onStop");

	}

	/**
	 * update unread message count
	 */
	public void refreshUIWithMessage() {
		// Chat SDK callbacks call this off the main thread, so the UI work is posted to it.
		runOnUiThread(new Runnable() {
			public void run() {
				// 刷新bottom bar消息未读数
				updateUnreadLabel();

				// The conversation list is refreshed only while its page, position 1, is current.
				if (mvp_content.getCurrentItem() == 1) {
					// 当前页面如果为会话列表，则刷新该页面
					if (messagepager != null) {
						messagepager.refresh();
					}
				}
			}
		});
	}

	/**
	 * 上传错误日志
	 *
	 * @param err_msg
	 * @param err_code
	 * @param err_type
	 */
	private void uploadServer(String err_msg, String err_code, String err_type) {
		String os = "Android";
		String os_version = android.os.Build.VERSION.RELEASE;
		PackageManager packageManager = context.getPackageManager();
		String app_name = context.getApplicationInfo().loadLabel(packageManager).toString();
		// Kept when the package lookup fails, so the report still carries a version field.
		String app_version = "未知版本";
		try {
			app_version = packageManager.getPackageInfo(context.getPackageName(), 0).versionName + "";
		} catch (PackageManager.NameNotFoundException e) {
		}
		String device_model = android.os.Build.MODEL;
		String url = ConstantUtils.addMobileError;
		String token = SpUtils.getInstance(context).get("token", null);

		RequestParams rp = new RequestParams();
		// The Authorization header is sent only when a token is stored.
		if (token != null) {
			rp.addHeader("Authorization", token);
		}
		rp.addBodyParameter("os", os);
		rp.addBodyParameter("os_version", os_version);
		rp.addBodyParameter("app_name", app_name);
		rp.addBodyParameter("app_version", app_version);
		rp.addBodyParameter("device_model", device_model);
		rp.addBodyParameter("api_name", "");
		rp.addBodyParameter("api_info", "");
		rp.addBodyParameter("err_type", err_type);
		rp.addBodyParameter("err_msg", err_msg);
		rp.addBodyParameter("err_code", err_code);
		new HttpUtils().send(HttpMethod.POST, url, rp, new RequestCallBack<String>() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onFailure(HttpException error, String str) {
				Log.i("addMobileError", "上传失败" + str.toString());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("addMobileError", responseInfo.result.toString());
				try {
					JSONObject jsonobj = new JSONObject(responseInfo.result);
					// On any other code the stored error is kept, and fetchIntent tries again on
					// the next launch.
					if (jsonobj.getString("errcode").equals("200")) {
						SpUtils.getInstance(context).remove(SpUtils.ERR_CODE);
						SpUtils.getInstance(context).remove(SpUtils.ERR_MSG);
						SpUtils.getInstance(context).remove(SpUtils.ERR_TYPE);
						Log.i("error", "上传成功");
					} else {
						Log.i("error", "上传失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}


	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 更新或清除服务器上的极光推送注册id
	 */
	private void updatePush(boolean isclear) {
		String token = SpUtils.getInstance(getApplicationContext()).get("token", null);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addHeader("Authorization", token);
		Map<String, String> map = new HashMap<>();
		int type = 0;
		try
		{
			// app_type comes from the JPUSH_TYPE manifest meta-data and stays 0 when it cannot be
			// read.
			ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			type = appInfo.metaData.getInt("JPUSH_TYPE");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		UtilLog.e("tag", "哈哈" + type);
		map.put("app_type", type + "");
		String registrationID = JPushInterface.getRegistrationID(context);
		if (isclear) {
			map.put("registration_id", "[clear]");
		} else {
			map.put("registration_id", registrationID);
		}
		Util.printMap(map);
		Gson gson = new Gson();
		try {
			requestParams.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The reply is logged and parsed but changes no state.
		httpUtils.send(HttpMethod.PUT, ConstantUtils.updateUserJPushId, requestParams, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					UtilLog.e("tag", responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if (Integer.parseInt(errcode) == 200) {
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
	}


	/**
	 * Shows a progress dialog, logs out of chat, and on success opens Login with the launch
	 * extras; on error it only dismisses the dialog and shows a toast, staying on this screen.
	 */
	void logout() {
		final Dialog pd = Util.createProgressDialog(this, "正在退出");
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		DHYTHXSDKHelper.getInstance().logout(true, new EMCallBack() {

			@Override
			public void onSuccess() {
				// Logout callbacks are posted back to the main thread before the dialog or
				// activity is touched.
				runOnUiThread(new Runnable() {
					public void run() {
						pd.dismiss();
						Intent loginIntent = new Intent(context, Login.class);
						loginIntent.putExtra("rj_user_id", rj_user_id);
						loginIntent.putExtra("dhyt_user_id", dhyt_user_id);
						loginIntent.putExtra("dhyt_user_key", dhyt_user_key);
						loginIntent.putExtra("yt_project_id", yt_project_id);
						loginIntent.putExtra("yt_project_key", yt_project_key);
						startActivity(loginIntent);
						finish();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {
				runOnUiThread(new Runnable() {
					public void run() {
						pd.dismiss();
						Toast.makeText(context, "unbind devicetokens failed", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}


	/**
	 * Alias is the stored loginid; tags come from the comma-separated "tags" preference with
	 * whitespace removed, so " a, b ,a" becomes the set {a, b}.
	 */
	private void setAlias() {
		aliasAndTags = new AliasAndTags();
		//设置Alias
		aliasAndTags.alias = SpUtils.getInstance(context).getString("loginid", "");
		//***设置标签***
		String tags = SpUtils.getInstance(context).getString("tags", "");
		// LinkedHashSet keeps the original order and drops repeated tags.
		Set<String> tagSet = new LinkedHashSet<>();
		String[] arr = tags.split(",");
		for (String s : arr) {
			// Only tags accepted by ExampleUtil.isValidTagAndAlias are kept.
			if (ExampleUtil.isValidTagAndAlias(s.replaceAll("\\s*", ""))) {
				tagSet.add(s.replaceAll("\\s*", ""));
			}
		}
		aliasAndTags.tagSet = tagSet;
		// Registration goes through the handler so that a retry from the callback can be delayed
		// by the same route.
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, aliasAndTags));
	}

	/**
	 * Holds the alias and tags sent as a handler message; it is kept in a field so a retry resends
	 * the same values.
	 */
	class AliasAndTags implements Serializable {
		String alias;
		Set<String> tagSet;
	}

	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			// Code 0 reports the registration id to the server; 6002, marked in the code as a
			// timeout, resends after 60000 ms; any other code is only logged.
			switch (code) {
				case 0:
					logs = "Set tag and alias success";
					Log.i(TAG, logs);
					updatePush(false);
					break;
				case 6002: // 推送超时  做重连
					logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
					Log.i(TAG, logs);
					// Retries keep going every 60 seconds for as long as the result is 6002.
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, aliasAndTags), 1000 * 60);
					break;
				default:
					logs = "Failed with errorCode = " + code;
					Log.e(TAG, logs);
			}
		}
	};

	/**
	 * Handler message type for setting the alias and tags.
	 */
	private final static int MSG_SET_ALIAS = 1001;
	private String TAG = "tag";

	/**
	 * Created while the activity is constructed, so it runs on the main thread; each MSG_SET_ALIAS
	 * message sends its AliasAndTags to JPush with mAliasCallback.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_SET_ALIAS:
					Log.d(TAG, "Set alias in handler.");
					JPushInterface.setAliasAndTags(getApplicationContext(),
							((AliasAndTags) msg.obj).alias,
							((AliasAndTags) msg.obj).tagSet, mAliasCallback);
					break;
				default:
					Log.i(TAG, "Unhandled msg - " + msg.what);
			}
		}
	};


	EMMessageListener messageListener = new EMMessageListener() {

		@Override
		public void onMessageReceived(List<EMMessage> messages) {
			UtilLog.e("tag", "onMessageReceived");
			// For each message, the sender's nickname and avatar attributes update the local user
			// table before the notifier fires.
			for (EMMessage message : messages) {
				String username = message.conversationId();

				//判断用户名是否变化或者头像是否改变
				try {
					String nickName = message.getStringAttribute("from_name");
					String userAvatar = message.getStringAttribute("user_pic");
					UserDao userdao = new UserDao(context.getApplicationContext());
					// For a known user, the record is rewritten only when the nickname is
					// non-empty and differs, or the avatar is non-empty and differs; the address
					// list then reloads.
					if (userdao.getUser(message.conversationId()) != null) {
						if (!StringUtil.isNullOrEmpty(nickName) && !nickName.equals(userdao.getUser(username).getNickname()) || !StringUtil.isNullOrEmpty(userAvatar) && !userAvatar.equals(userdao.getUser(username).getAvatar())) {
							userdao.addUser(username, userAvatar, nickName);
							if (addresslistPager != null) {
								addresslistPager.initDatas();
							}
						}
					} else {
						// An unknown sender is always added, even when the attributes are empty.
						userdao.addUser(username, userAvatar, nickName);
					}
				} catch (HyphenateException e) {
					e.printStackTrace();
				}

				DHYTHXSDKHelper.getInstance().getNotifier().onNewMsg(message);
			}
			//如果当前有消息列表，刷新列表
			refreshUIWithMessage();
		}

		@Override
		public void onCmdMessageReceived(List<EMMessage> messages) {
			UtilLog.e("tag", "onCmdMessageReceived");
			refreshUIWithMessage();
		}

		// Reads and recalls are only logged and do not refresh the UI.
		@Override
		public void onMessageRead(List<EMMessage> messages) {
			UtilLog.e("tag", "onMessageRead");
		}

		@Override
		public void onMessageDelivered(List<EMMessage> message) {
			UtilLog.e("tag", "onMessageDelivered");
			refreshUIWithMessage();
		}

		@Override
		public void onMessageRecalled(List<EMMessage> messages) {
			UtilLog.e("tag", "onMessageRecalled");
		}

		@Override
		public void onMessageChanged(EMMessage message, Object change) {
			UtilLog.e("tag", "onMessageChanged");
			refreshUIWithMessage();
		}
	};

	private class DHYTConnecttionListener implements EMConnectionListener {
		@Override
		public void onConnected() {
		}

		/**
		 * Handles disconnect codes on the main thread; only a login on another device changes any
		 * state.
		 */
		@Override
		public void onDisconnected(final int error) {

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					UtilLog.e("tag", "error" + error);
					switch (error) {
						case EMError.USER_REMOVED:
							break;
						// Stops push, sends the "[clear]" registration id, logs out of chat, and
						// sets isLogout; this instance's onResume then completes the sign-out.
						// MainActivity is relaunched with CLEAR_TOP.
						case EMError.USER_LOGIN_ANOTHER_DEVICE:
							// 显示帐号在其他设备登录
							UtilLog.e("tagg", "当前账号被移除");
							//取消推送
							JPushInterface.stopPush(getApplicationContext());
							updatePush(true);
							EMClient.getInstance().logout(true);
							isLogout = true;
							Intent mintent = new Intent(context, MainActivity.class);
							mintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(mintent);

							break;
						default:
							NetUtils.hasNetwork(MainActivity.this);
							break;
					}
				}

			});
		}
	}


	/**
	 * 监听返回按键，回到桌面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sends the user to the home screen instead of finishing, so this activity stays in
		// its task.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 每天更新一次
	 */
	private void updateToken() {
		String last_time = SpUtils.getInstance(context).get("token_update_time", null);
		String cur_time = TimeTools.getCurTimeStamp();
		if (!TextUtils.isEmpty(last_time) && Long.parseLong(cur_time) < Long.parseLong(last_time) + 24 * 60 * 60) {
			return;
		}
		String token = SpUtils.getInstance(context).get("token", null);
		String url = ConstantUtils.refreshToken;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addHeader("Authorization", token);
		addXUtilThread(httpUtils.send(HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				UtilLog.e("refreshToken", "" + msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("refreshToken", "" + responseInfo.result.toString());
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					String msg = jsonObject.getString("msg");
					if ("200".equals(errcode)) {
						JSONObject jsonObject1 = new JSONObject(msg);
						String newToken = jsonObject1.getString("token");
						// The refresh time is saved only with a non-empty new token, so a failed
						// refresh is tried again on the next onResume.
						if (!TextUtils.isEmpty(newToken)) {
							SpUtils.getInstance(context).save("token", newToken);
							SpUtils.getInstance(getApplicationContext()).save("token_update_time", TimeTools.getCurTimeStamp());
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}));
	}

	/**
	 * Dialog and values filled by getPrivacyProtocol and read by showAgreeDialog and agreeNetData.
	 */
	private AlertDialog agreeDialog;
	private String user_agreement_mime;
	private String privacy_policy_mime;
	private String user_agreement_mime_id;
	private String privacy_policy_mime_id;

	/**
	 * Requests the agreement types for the two codes, passed as the list's string form
	 * "[userAgreement, privacyPolicy]", then records each one's URL and agreement id.
	 */
	private void getPrivacyProtocol(final boolean isShowDialog) {
		List<String> codeList = new ArrayList<>();
		codeList.add("userAgreement");
		codeList.add("privacyPolicy");
		addXUtilThreadList(BaseModel.getAgreementTypes(context, new OnRequestListener<AgreementListBean>() {
			@Override
			public void onSuccess(AgreementListBean result) {
				if (Util.isListNotNull(result.types)) {
					String code = "";
					boolean isAgree = false;
					for (int i = 0; i < result.types.size(); i++) {
						code = result.types.get(i).code;
						if ("userAgreement".equals(code)) {//用户协议
							user_agreement_mime = result.types.get(i).url;
							if (result.types.get(i).agreement != null) {
								user_agreement_mime_id = result.types.get(i).agreement.id;
							}
						} else if ("privacyPolicy".equals(code)) {//隐私政策
							privacy_policy_mime = result.types.get(i).url;
							if (result.types.get(i).agreement != null) {
								privacy_policy_mime_id = result.types.get(i).agreement.id;
							}
						}
						// isAgree becomes true when any entry has no user record; the dialog then
						// opens only if isShowDialog is also true.
						if (result.types.get(i).user == null) {//未同意->展示列表中有未同意的才弹框
							isAgree = true;
						}
					}

					if (isAgree && isShowDialog) {
						showAgreeDialog();
					}
				}
			}

			@Override
			public void onError(String msg) {

			}

			@Override
			public void onTimeOut(String timeOutMsg) {

			}
		}, codeList.toString(), ""));
	}

	/**
	 * Builds the consent text with two red clickable links; a link opens its page in a web view,
	 * or when its URL is missing, shows a toast and fetches the agreements again without reopening
	 * the dialog.
	 */
	private void showAgreeDialog() {
		View view_agree = LayoutInflater.from(context).inflate(R.layout.welcome_agree_hint, null);
		TextView view_cancel = (TextView) view_agree.findViewById(R.id.tv_left);
		TextView view_confirm = (TextView) view_agree.findViewById(R.id.tv_right);
		TextView tv_message = (TextView) view_agree.findViewById(R.id.tv_message);
		String appName = "";
		try {
			ActivityInfo appinfo;
			// The app name comes from this activity's "app_name" meta-data and stays empty when
			// the lookup fails.
			appinfo = getPackageManager().getActivityInfo(this.getComponentName(),
					PackageManager.GET_META_DATA);
			appName = appinfo.metaData.getString("app_name");
		} catch (PackageManager.NameNotFoundException e) {
		}
		String appTips = "欢迎使用" + appName + "！\n        我们将收集设备的IMEI、MAC等信息，用于数据统计、登录保护等。示例企业非常重视您的个人信息及隐私保护。在您使用"
				+ appName + "App服务前，请认真阅读";
		tv_message.setText(appTips);
		SpannableString spannableString_privacy = new SpannableString("隐私政策");
		spannableString_privacy.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View view) {
				if (!StringUtil.isNullOrEmpty(privacy_policy_mime)) {
					Intent intent_privacy = new Intent(context, BaseShowWebViewActivity.class);
					intent_privacy.putExtra("url", privacy_policy_mime);
					intent_privacy.putExtra("title", "隐私政策");
					startActivity(intent_privacy);
				} else {
					ToastUtils.show("网络请求失败，请重新获取！");
					getPrivacyProtocol(false);
				}
			}

			@Override
			public void updateDrawState(TextPaint paint) {
				super.updateDrawState(paint);
				paint.setColor(0xffff0000);
			}
		}, 0, spannableString_privacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_message.append(spannableString_privacy);

		SpannableString spannableString_and = new SpannableString("和");
		tv_message.append(spannableString_and);

		SpannableString spannableString_user = new SpannableString("用户协议");
		spannableString_user.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View view) {
				if (!StringUtil.isNullOrEmpty(user_agreement_mime)) {
					Intent intent_user = new Intent(context, BaseShowWebViewActivity.class);
					intent_user.putExtra("url", user_agreement_mime);
					intent_user.putExtra("title", "用户协议");
					startActivity(intent_user);
				} else {
					ToastUtils.show("网络请求失败，请重新获取！");
					getPrivacyProtocol(false);
				}
			}

			@Override
			public void updateDrawState(TextPaint paint) {
				super.updateDrawState(paint);
				paint.setColor(0xffff0000);
			}
		}, 0, spannableString_user.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_message.append(spannableString_user);

		String append = "，在您同意全部条款后，我们将为您提供服务。";
		tv_message.append(append);
		// LinkMovementMethod is what makes the ClickableSpan links respond to taps.
		tv_message.setMovementMethod(LinkMovementMethod.getInstance());
		tv_message.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				// Returning true consumes the long press, so no text selection starts on the
				// message.
				return true;
			}
		});
		agreeDialog = Util.showDialogView(this, R.style.dialog, 1, view_agree);
		// The dialog is 70% of the screen width; a 1080 px wide screen gives 756 px.
		agreeDialog.getWindow().setLayout((int) (Util.getScreenWidth(context) * 0.7), LinearLayout.LayoutParams.WRAP_CONTENT);
		view_cancel.setText("忽略");
		view_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				agreeDialog.dismiss();
			}
		});
		view_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Confirming stores the consent flag locally and reports both agreement ids to the
				// server; Ignore only closes the dialog.
				agreeDialog.dismiss();
				SpUtils.getInstance(context).save("agree_privacy_protocol", true);
				agreeNetData();
			}
		});
	}

	private void agreeNetData() {
		// The user agreement id comes first and the privacy policy id second, each converted with
		// Util.parseLong.
		Long[] agreeIds = new Long[]{Util.parseLong(user_agreement_mime_id), Util.parseLong(privacy_policy_mime_id)};
		addXUtilThreadList(BaseModel.userReadAgreement(context, new OnRequestListener<String>() {
			@Override
			public void onSuccess(String result) {
				UtilLog.e("userReadAgreement", "" + result);
			}

			@Override
			public void onError(String msg) {
				UtilLog.e("tag", "" + msg);
			}

			@Override
			public void onTimeOut(String timeOutMsg) {

			}
		}, agreeIds, Util.getLocalUserId(context), "1"));

	}
}
