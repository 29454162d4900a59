package com.mellania.ejianli.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.BigEvent_details;
import com.mellania.ejianli.bean.BigEvent_details_event;
import com.mellania.ejianli.bean.BigEvent_details_imgs;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.UserInfo;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.AddFileView;
import com.mellania.ejianli.view.BasePopWindow;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 	大事记详情
 */
public class InProjectBigEventsDetails extends BaseActivity implements View.OnClickListener {
	/**
	 * Null until the first successful load; setData, the modify button and every menu action read
	 * it.
	 */
	private BigEvent_details info;
	private TextView tv_locate;
	private TextView tv_name;//标题
	private TextView tv_time;//开始时间
	private TextView tv_content;//内容
	private TextView mCreator;
	private TextView mNuit;
	private TextView mContent;
	private String project_name;
	//为大事记类型
	private String type;

	private Button mModify;
	private AddFileView afv_show;
	private String mInsert_user = "";
	private String mCurrentUser;
	private int mFromModule;
	private int mCreateMethod;
	private boolean mCurrentUnitIsJiafang;
	private String mAuthType;
	private boolean isCanEdit = true;
	private List<BigEvent_details_imgs> mData;
	private int mPosition;
	private String mUserLevel;
	private static final int UPDATA_INFO = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.in_project_bidevents_details);
		bindViews();
		// Only reads extras and preferences, so it does not depend on the views bound just before
		// it.
		fetchIntent();
		initData();
		// Runs last because its success path calls setData, which needs the bound views and the
		// type read from the intent.
		getData();
	}

	private void initData() {
		setBaseTitle("详情");
		if (!Util.isCurrentUnitIsCustomer(this)){
			setRight1ResouceId(R.drawable.new_more);
		}
	}

	private void fetchIntent() {
		Intent intent = getIntent();
		project_name = intent.getStringExtra("project_name");
		type = intent.getStringExtra("type");
		// The field starts as true, so a missing extra leaves editing allowed.
		isCanEdit = intent.getBooleanExtra("isCanEdit", isCanEdit);
		mPosition = intent.getIntExtra("position", 0);
		mAuthType = intent.getStringExtra("auth_type");
		mCurrentUser = SpUtils.getInstance(this).getString("user_id", "");
		mUserLevel = SpUtils.getInstance(context).get("userlevel", "");
		mCurrentUnitIsJiafang = Util.isCurrentUnitIsJiafang(context);
	}

	private void bindViews() {
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_locate = (TextView) findViewById(R.id.tv_locate);
		mCreator = (TextView) findViewById(R.id.tv_creator);
		mNuit = (TextView) findViewById(R.id.tv_unit);
		mContent = (TextView) findViewById(R.id.tv_content);
		mModify = (Button) findViewById(R.id.btn_modify);
		afv_show = (AddFileView) findViewById(R.id.afv_show);
	}

	//错误界面 重新加载的点击事件
	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getData();
	}

	private void getData() {
		loadStart();
		String token = SpUtils.getInstance(getApplicationContext()).get(
				"token", null);
		// The event id comes from shared preferences, not from the intent, so the opening screen
		// must have stored it. It is sent both in the path and as a query parameter.
		String event_id = SpUtils.getInstance(getApplicationContext()).get(
				"event_id", null);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("event_id", event_id);
		String path = ConstantUtils.inProjectBigEventsDetails + event_id;
		httpUtils.send(HttpRequest.HttpMethod.GET, path, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("AA_Current", "接口连接失败了");
				// Shows the error page; onReloadClick then calls getData again.
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String json = responseInfo.result;
				Log.i("AA_Succed_result", json);
				Gson gson = new Gson();
				// Each load replaces the whole object. setData expects both msg and event to be
				// present.
				info = gson.fromJson(json, BigEvent_details.class);//解析json数据
				setData();
				loadSuccess();
			}
		});
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		showMorePW();
	}

	/**
	 * 根据返回的数据，给相应的TextView赋值
	 */
	private void setData() {
		BigEvent_details_event bigEvent_details_event = info.getMsg().getEvent();
		mCreateMethod = bigEvent_details_event.create_method;
		mFromModule = bigEvent_details_event.from_module;
		// Prefers the group name and falls back to the project name. If both are empty, the
		// previous text stays.
		if (!TextUtils.isEmpty(info.getMsg().getEvent()
				.getProject_group_name())) {
			//设置项目地址
			tv_locate.setText("区域：" + info.getMsg().getEvent()
					.getProject_group_name());
		} else if (!TextUtils.isEmpty(info.getMsg().getEvent()
				.getProject_name())) {
			tv_locate.setText("区域：" + info.getMsg().getEvent()
					.getProject_name());
		}
		//设置大事记标题
		tv_name.setText("标题：" + info.getMsg().getEvent().getEvent_title());
		// The type comes from the intent and only "1" or "2" set text here. tv_content and
		// mContent are bound to the same view id, so the server-side type check further down sets
		// the final text.
		if ("1".equals(type)) {
			//设置大事记内容
			tv_content.setText("大事记内容：" + info.getMsg().getEvent().getContent());
		} else if ("2".equals(type)) {
			tv_content.setText("整体工程形象进度内容：" + info.getMsg().getEvent().getContent
					());
		}
		int event_time = info.getMsg().getEvent().getEvent_time();
		SimpleDateFormat formatter = new SimpleDateFormat
				("yyyy年MM月dd日 HH:mm");
		// Seconds to milliseconds, computed as a long so large values do not overflow int:
		// 1,700,000,000 s becomes 1,700,000,000,000 ms.
		Long timestamp = Long.valueOf(event_time) * 1000;
		String time = formatter.format(new Date(timestamp));
		//设置大事记开始日期
		tv_time.setText("开始时间：" + time.substring(0, 11));
		mData = info.getMsg().getEvent().getImgs();
		List<DefineFile> showData = new ArrayList<>();//要展示的data
		//清空显示数据
		if (afv_show != null) {
			afv_show.clearData();
		}
		boolean hasFujian = false;
		boolean hasImgs = false;
		boolean hasPic = false;
		//遍历图片数据
		if (Util.isListNotNull(info.getMsg().getEvent().getImgs())) {
			for (int i = 0; i < info.getMsg().getEvent().getImgs().size();
				 i++) {
				BigEvent_details_imgs bigEvent_details_imgs = info.getMsg()
						.getEvent().getImgs().get(i);
				// File type 1 counts as an image and 2 as the other picture kind, but only when
				// upload_type is not "1". Every other entry, including any with upload_type "1",
				// is an attachment.
				if (Util.getFileType(bigEvent_details_imgs.getImg()) == 1 &&
						!"1".equals(bigEvent_details_imgs.getUpload_type())) {
					hasImgs = true;
				} else if (Util.getFileType(bigEvent_details_imgs.getImg()) ==
						2 && !"1".equals(bigEvent_details_imgs.getUpload_type
						())) {
					hasPic = true;
				} else {
					hasFujian = true;
				}
				DefineFile file = new DefineFile();
				file.mime = bigEvent_details_imgs.getImg();
				file
						.name = bigEvent_details_imgs.getName();
				file.upload_type = bigEvent_details_imgs.getUpload_type();
				file
						.fileId = String.valueOf(bigEvent_details_imgs.getEvent_img_id());
				showData.add(file);
			}
		}
		//隐藏添加按钮，只展示数据
		afv_show.setPicType(false, false, false, false);
		afv_show.setShipinType(false, false, false, false);
		afv_show.setYinpinType(false, false, false, false);
		afv_show.setShowFujian(hasFujian);
		afv_show.setDellDetFujian(false);
		afv_show.setShowFujianAdd(false);
		afv_show.setDataType(this, showData, hasImgs, hasPic, false);
		BigEvent_details_event details = info.getMsg().getEvent();
		String creatorName = details.getInsert_user_name() !=
				null ? "创建人: " + details.getInsert_user_name() : "创建人: ";
		mCreator.setText(creatorName);
		String unitName = details.getInsert_unit_name() == null ?
				"" : details.getInsert_unit_name();
		mNuit.setText(unitName);
		String insert_user = details.getInsert_user();
		mInsert_user = insert_user;


		String json = SpUtils.getInstance(this).get("userinfo", "");//从json中获取用户信息
		UserInfo userinfo = JsonUtils.ToGson(json, UserInfo.class);
		String user_id = userinfo.getMsg().getUser().getUser_id() + "";
		// Uses the type from the server, not the intent, and replaces the text set earlier on the
		// same view.
		if (details.getType().equals("2")){
			mContent.setText("形象进度内容:" + details.getContent());
		}else{
			mContent.setText("大事记内容:" + details.getContent());
		}
		// Attached only after a successful load, so the button cannot fire while info is null.
		mModify.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.btn_modify:
				// Started without a result request, so returning from the editor does not reload
				// this page.
				Intent intent = new Intent(context, CreateBigEventActivity.class);
				BigEvent_details_event event = info.getMsg().getEvent();
				intent.putExtra("type", event.getType());
				intent.putExtra("info", event);
				startActivity(intent);
				break;
		}
	}

	/**
	 * 显示右上角点击之后生成的PopupWindow
	 */
	private void showMorePW() {
		List<String> strList = new ArrayList<>();
		List<View.OnClickListener> clickListener = new ArrayList<>();
		strList.add("      修改      ");
		strList.add("      删除      ");
		strList.add("      分享      ");
		clickListener.add(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (info == null) {
					return;
				}
				Intent intent = new Intent(context, CreateBigEventActivity.class);
				BigEvent_details_event event = info.getMsg().getEvent();
				intent.putExtra("type", event.getType());
				//用于标志修改表ui
				intent.putExtra("updata", true);
				intent.putExtra("info", event);
				startActivityForResult(intent, UPDATA_INFO);
			}
		});
		clickListener.add(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.showDialog(InProjectBigEventsDetails.this, "您确定要进行删除吗", "确定", "取消",
						new DialogButtonOnClickListener() {
							@Override
							public void onClick(View v) {
								deleteEvent();
							}
						}, new DialogButtonOnClickListener() {
							@Override
							public void onClick(View v) {
							}
						});
			}
		});
		clickListener.add(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				if (info == null) {
					return;
				}
				String currentProjectGroupId = SpUtils.getInstance(getApplicationContext()).get
						("project_group_id", null);
				//加载分享页面，并将信息传输过去
				Intent intent = new Intent(InProjectBigEventsDetails.this, ShareUserListActivity
						.class);
				intent.putExtra("car_title", "" + info.getMsg().getEvent().getEvent_title());
				intent.putExtra("car_type", "3");
				intent.putExtra("car_id", "" + info.getMsg().getEvent().getEvent_id
						());
				intent.putExtra("car_group_id", currentProjectGroupId);
				intent.putExtra("car_content", info.getMsg().getEvent().getContent
						());
				startActivity(intent);

			}
		});
		// Stays 2 only in the branches that call removeItem. Every other path sets it to 0.
		int popType = 2;
		int leftItem = 0;//弹框的左边距
		int rightItem = 0;//弹框的右边距
		// Other auth types, and the creator of the event, keep the full menu. A non-creator with
		// auth "2" gets edit and delete only for create_method 1, from_module 88, a Jiafang unit
		// and user level "1". Everyone else sees only share.
		boolean isPMUser = mAuthType.equals("2");
		if (isPMUser) {
			if (!mInsert_user.equals(mCurrentUser)) {
				if (mCreateMethod == 1 && mFromModule == 88) {
					if (mCurrentUnitIsJiafang) {
						if (TextUtils.equals("1", mUserLevel)) {
							// Drops only the share label. Its listener stays as a third entry with
							// no matching item.
							strList.remove(2);
							popType = 0;
							leftItem = 0;//调整弹框左内边距
							rightItem = 0;//调整弹框右内边距
						} else {
							removeItem(strList, clickListener);
							leftItem = 300;//调整弹框左内边距
							rightItem = 200;//调整弹框右内边距
						}
					} else {
						removeItem(strList, clickListener);
						leftItem = 300;//调整弹框左内边距
						rightItem = 200;//调整弹框右内边距
					}
				} else {
					removeItem(strList, clickListener);
					leftItem = 300;//调整弹框左内边距
					rightItem = 200;//调整弹框右内边距
				}
			} else {
				popType = 0;
				leftItem = 0;
				rightItem = 0;
			}
		} else {
			popType = 0;
			leftItem = 0;//调整弹框左内边距
			rightItem = 0;//调整弹框右内边距
		}
		BasePopWindow pw = new BasePopWindow(context, strList, null, clickListener,
				popType,
				leftItem
				, rightItem);
		pw.setTextColor(getResources().getColor(R.color.white));
		pw.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_nine_pw));
		pw.showPopupWindow(getRight1ImageView());
	}

	/**
	 * 移除修改和删除项
	 *
	 * @param strList
	 * @param clickListener
	 */
	public void removeItem(List<String> strList, List<View
			.OnClickListener> clickListener) {
		strList.remove(0);
		strList.remove(0);
		clickListener.remove(0);
		clickListener.remove(0);
	}

	/**
	 * 删除大事记或者形象进度
	 */
	private void deleteEvent() {
		loadStart();
		String token = SpUtils.getInstance(getApplicationContext()).get(
				"token", null);
		String event_id = SpUtils.getInstance(getApplicationContext()).get(
				"event_id", null);
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("event_id", event_id);
		String path = ConstantUtils.deleteEvent;
		httpUtils.send(HttpRequest.HttpMethod.DELETE, path, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("AA_Current", "接口连接失败了");
				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				loadSuccess();
				// Returns the launching intent with refresh and position, so the caller can update
				// the row at that position.
				Intent intent = getIntent();
				intent.putExtra("refresh", true);
				intent.putExtra("position", mPosition);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.
				onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Reloads only when the editor reports refresh; other results leave the page as it is.
			if (requestCode == UPDATA_INFO && data.getBooleanExtra("refresh", false)) {
				getData();
			}
		}

	}

}
