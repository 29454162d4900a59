package com.mellania.ejianli.ui.sitemanagement;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.SceneListsById;
import com.mellania.ejianli.bean.SceneTemlateDes;
import com.mellania.ejianli.bean.TemAddPicInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.DataBaseUtil;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.PreventDoubleClickUtil;
import com.mellania.ejianli.utils.SelectedViewUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.TimePickerView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加模板页面
 */
public class AddTemplateActivity extends BaseActivity implements
		AMapLocationListener {

	/**
	 * ExpandableListView
	 * */
	private ExpandableListView elv_note;

	/** 保存按钮、提交按钮 **/
	private TextView tv_save, tv_submit;
	/**
	 * 用户的token
	 * */
	private String token;
	/**
	 * 任务scene_task_id
	 * */
	private String scene_task_id;
	private String scene_template_id;
	private List<SceneTemlateDes.Tamplate> tamplateDesc = new ArrayList<SceneTemlateDes.Tamplate>();
	private SceneTemlateDes sceneTemlateDes;
	private List<UploadData> infos = new ArrayList<UploadData>();
	private String project_group_id;
	private String project_id;

	private final int ADDPIC = 1;
	private final int ADDNAME = 2;

	private AddTemplateAdapter addTemplateAdapter;
	private LinearLayout ll_content;
	private Dialog selectDailog;
	private String mTouchItemPosition = "-1";
	/**
	 * 模板对应的名字，如数据采集点检查
	 */
	private String template_name;
	/**
	 * 项目名
	 */
	private String project_name;
	private String bao_id;
	private String user_id;
	private String user_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载布局(放在基本布局里面要求子控件必须要有这个控件的id)
		setViewTitleAndLoad(R.layout.activity_add_template);

		// Location starts before anything else. fetchIntent must run before getData, which needs
		// the token and ids, and bindViews must run before initData, which uses elv_note.
		initMap();

		// 1、取得传递过来的数据
		fetchIntent();
		// 2、绑定控件
		bindViews();
		// 3、绑定监听
		bindListener();
		// 4、初始化控件
		initData();
		// 5、获取数据
		getData();

	}

	/**
	 * 获取数据
	 */
	private void getData() {
		String url = ConstantUtils.getSceneTemlateDes + "/"
				+ scene_template_id + "/" + project_id;
		HttpUtils mHttpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addHeader("Authorization", token);
		loadStart();
		mHttpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						loadSuccess();
						UtilLog.e("tag", responseInfo.result.toString());
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result.toString());
							String errcode = jsonObject
									.getString("errcode");
							String msg = jsonObject.getString("msg");
							// errcode is compared as a string. On "200", msg holds the template
							// JSON itself.
							if (errcode.equals("200")) {
								sceneTemlateDes = JsonUtils.ToGson(msg,
										SceneTemlateDes.class);
								// The adapter reads tamplateDesc on every call, so the field must
								// hold the server list before setAdapter.
								tamplateDesc = sceneTemlateDes.tamplateDesc;

								if (tamplateDesc == null
										|| tamplateDesc.size() == 0) {
									loadNoData();

								} else {
									if (sceneTemlateDes.tamplateDesc.size() == 1) {
										addTemplateAdapter = new AddTemplateAdapter();
										elv_note.setAdapter(addTemplateAdapter);
										// With a single group, it is expanded straight away, since
										// there is nothing else to choose between.
										elv_note.expandGroup(0);// 只有一个组时默认展开

									} else {
										addTemplateAdapter = new AddTemplateAdapter();
										elv_note.setAdapter(addTemplateAdapter);
									}
								}

							} else {

								loadNoData();

							}
						} catch (JSONException e) {

							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						loadNonet();
						ToastUtils.imgmsg(context, "请检查网络", false);

					}
				});

	}

	private void showQipao(final View anchor, String fan) {

		final int[] location = new int[2];
		anchor.getLocationOnScreen(location);

		final PopupWindow mPop = new PopupWindow(context);
		mPop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		mPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// 弹窗显示的view
		final View view = View.inflate(context, R.layout.pop_qipao, null);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		tv_content.setText(fan);

		mPop.setContentView(view);
		// On older platform versions a PopupWindow needs a background drawable before outside
		// touches and the back key will dismiss it.
		mPop.setBackgroundDrawable(new BitmapDrawable());
		// 设置为true 就不能被两指缩放了
		mPop.setFocusable(true);
		mPop.setOutsideTouchable(true);
		mPop.setAnimationStyle(R.style.PopupwindowBottomAnimation);
		mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				Util.setScreenAlpha(AddTemplateActivity.this, 1f);// 设置屏幕透明度，变亮

			}
		});

		// 屏幕高度
		int screeHeight = Util.getScreenHeight(this);
		Util.dip2px(context, 80);

		// The bubble opens to the right of the anchor, level with its vertical middle. For an
		// anchor in the upper half of the screen (for example y 600 on a 1920-pixel screen), it
		// hangs below that point with an upward arrow. Lower on the screen, it uses a downward
		// arrow.
		if ((screeHeight / 2) >= location[1]) {
			view.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.qimao_shangsanjiao));
			mPop.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0]
					+ anchor.getWidth(), location[1] + anchor.getHeight() / 2);

		} else {
			// The bubble's height is unknown until it has been laid out. So it is shown once,
			// measured, then dismissed and shown again shifted up by its own height, so that its
			// bottom sits at the anchor's middle. The listener removes itself so this happens only
			// once.
			view.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {

						@Override
						public void onGlobalLayout() {
							// 这里就已经获取了视图树添加了布局的view的宽高值,
							int height = view.getHeight();
							// 这里获取view宽高后马上移除这个view视图树的监听。
							mPop.dismiss();
							mPop.showAtLocation(anchor, Gravity.NO_GRAVITY,
									location[0] + anchor.getWidth(),
									location[1] + anchor.getHeight() / 2
											- height);
							view.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
						}
					});

			view.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.qimao_xiasanjiao));
			mPop.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0]
					+ anchor.getWidth(), location[1] + anchor.getHeight() / 2);

		}

	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		// Reload simply repeats the template request.
		getData();
	}

	/**
	 * 绑定监听
	 */
	private void bindListener() {

		tv_save.setOnClickListener(this);
		tv_submit.setOnClickListener(this);

	}

	/**
	 * 保存暂存数据
	 */
	private void saveLocalData(String bao_id) {
		AddTelmplateCaChe addTelmplateCaChe = new AddTelmplateCaChe();
		addTelmplateCaChe.findKey = "" + System.currentTimeMillis();
		addTelmplateCaChe.project_id = project_id;
		// content is the whole template serialised to JSON, including the results and photo lists
		// entered so far.
		addTelmplateCaChe.content = JsonUtils.toJSonStr(sceneTemlateDes);
		addTelmplateCaChe.user_id = SpUtils.getInstance(context).get(
				"user_id", null);
		addTelmplateCaChe.project_group_id = project_group_id;
		addTelmplateCaChe.local_id = TimeTools.getCurTime();
		addTelmplateCaChe.template_name = template_name;
		addTelmplateCaChe.project_name = project_name;
		addTelmplateCaChe.scene_template_id = scene_template_id;
		addTelmplateCaChe.bao_id = bao_id;
		addTelmplateCaChe.user_name = user_name;
		UtilLog.e("tag",
				"sql---addTelmplateCaChe.findKey" + addTelmplateCaChe.findKey
						+ "--template_name:" + template_name
						+ "--scene_template_id:" + scene_template_id);
		for (int groupPositon = 0; groupPositon < tamplateDesc.size(); groupPositon++) {
			for (int childPosition = 0; childPosition < tamplateDesc
					.get(groupPositon).second_level.size(); childPosition++) {
				// The cache's address comes from the row with sequence "1.1.8" or "2.1.8". If that
				// row is empty, the user only sees a prompt, and the save still goes ahead without
				// an address.
				if ("1.1.8".equals(tamplateDesc.get(groupPositon).second_level
						.get(childPosition).sequence)
						|| "2.1.8"
								.equals(tamplateDesc.get(groupPositon).second_level
										.get(childPosition).sequence)) {
					if (tamplateDesc.get(groupPositon).second_level
							.get(childPosition).result != null) {
						addTelmplateCaChe.address = tamplateDesc
								.get(groupPositon).second_level
								.get(childPosition).result;
						UtilLog.e("tag", "sql" + addTelmplateCaChe.address);
					} else {
						ToastUtils.shortgmsg(
								context,
								"请填写"
										+ tamplateDesc.get(groupPositon).second_level
												.get(childPosition).sequence
										+ tamplateDesc.get(groupPositon).second_level
												.get(childPosition).examine);
					}
				}
			}
		}
		try {
			DataBaseUtil.save(context, addTelmplateCaChe);
			ToastUtils.shortgmsg(context, "保存成功");
			finish();

		} catch (Exception e) {
			UtilLog.e("tag", "moban" + e.getMessage().toString());
			ToastUtils.shortgmsg(context, "暂存失败");
		}
	}

	/**
	 * 保存包
	 */
	private void saveLocalBao() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);

		// findKey is the sum of hour, minute and second, not their concatenation. For example,
		// 14:05:30 gives "49".
		String time = (calendar.get(Calendar.HOUR_OF_DAY) + calendar.get(Calendar.MINUTE) + calendar
				.get(Calendar.SECOND)) + "";
		BaoCaChe baoCaChe = new BaoCaChe();
		baoCaChe.findKey = time;
		// The package id is the current time in milliseconds. It becomes the bao_id stored with
		// the template cache saved right after.
		baoCaChe.bao_id = System.currentTimeMillis() + "";
		baoCaChe.project_group_id = project_group_id;
		baoCaChe.user_id = user_id;
		baoCaChe.user_name = user_name;

		try {
			DataBaseUtil.save(context, baoCaChe);

			// The template is cached only if the package row was saved. If the package save fails,
			// nothing is stored for the template.
			saveLocalData(baoCaChe.bao_id);

		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.shortgmsg(context, "暂存失败");

		}
	}

	/**
	 * 控件点击事件
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_submit:
			// 上传数据
			addSceneTaskInfo();
			break;
		// The save target is chosen in this order: an existing task id, then an existing package
		// id. Only when both are missing is a new package created first.
		case R.id.tv_save:// 暂存
			UtilLog.e("tag", "scene_task_id--" + scene_task_id);
			if (scene_task_id != null) {
				saveLocalData(scene_task_id);

			} else {
				if (bao_id == null) {
					saveLocalBao();
				} else {

					saveLocalData(bao_id);
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * intent返回的值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UtilLog.e("tag", requestCode + "--" + resultCode + "--");
		// 添加照片返回
		if (resultCode == RESULT_OK && requestCode == ADDPIC) {
			int groupPosition = data.getIntExtra("groupPosition", -1);
			int childPosition = data.getIntExtra("childPosition", -1);
			List<TemAddPicInfo> showPathList = new ArrayList<TemAddPicInfo>();
			showPathList = (List<TemAddPicInfo>) data
					.getSerializableExtra("piclist");

			UtilLog.e("tag",
					"--" + groupPosition + "--" + childPosition
							+ data.getSerializableExtra("piclist"));
			// The returned picture list replaces the row's photos entirely rather than being added
			// to them. The intent must carry both positions, since the default -1 would fail the
			// list lookups.
			tamplateDesc.get(groupPosition).second_level.get(childPosition).myFiles = new ArrayList<SceneTemlateDes.ImageData>();
			for (int i = 0; i < showPathList.size(); i++) {
				SceneTemlateDes.ImageData file = sceneTemlateDes.new ImageData();
				// The name is the text after the last backslash. For example, "a\\b.jpg" gives
				// "b.jpg", while a path with no backslash is kept whole.
				file.name = showPathList
						.get(i).path
						.substring(showPathList.get(i).path.lastIndexOf("\\") + 1);
				file.content = showPathList.get(i).content;
				file.path = showPathList.get(i).path;
				if (i == 0) {

					UtilLog.e("tag", file.name + "--" + file.path + "--"
							+ file.content);
				}

				tamplateDesc.get(groupPosition).second_level.get(childPosition).myFiles
						.add(file);
			}

		} else if (resultCode == RESULT_OK && requestCode == ADDNAME) {
			String sceneName = data.getStringExtra("name");
			int groupPosition = data.getIntExtra("groupPosition", -1);
			int childPosition = data.getIntExtra("childPosition", -1);
			tamplateDesc.get(groupPosition).second_level.get(childPosition).result = sceneName;
			addTemplateAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * adapter
	 */
	private class AddTemplateAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			return tamplateDesc.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return tamplateDesc.get(groupPosition).second_level.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return tamplateDesc.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return tamplateDesc.get(groupPosition).second_level
					.get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupHolder finalNoteHolder;

			if (convertView == null) {
				finalNoteHolder = new GroupHolder();
				convertView = View.inflate(context,
						R.layout.item_group_template, null);
				finalNoteHolder.tv_template_name = (TextView) convertView
						.findViewById(R.id.tv_template_name);
				finalNoteHolder.iv_arrow = (ImageView) convertView
						.findViewById(R.id.iv_arrow);
				finalNoteHolder.v_top = convertView
						.findViewById(R.id.v_top);
				finalNoteHolder.v_bottom = convertView
						.findViewById(R.id.v_bottom);
				convertView.setTag(finalNoteHolder);
			} else {
				finalNoteHolder = (GroupHolder) convertView.getTag();
			}
			// A group with neither sequence nor examine gets a fixed label instead of "null null".
			if (tamplateDesc.get(groupPosition).sequence == null
					&& tamplateDesc.get(groupPosition).examine == null) {
				finalNoteHolder.tv_template_name.setText("主节点");
			} else {
				finalNoteHolder.tv_template_name.setText(tamplateDesc
						.get(groupPosition).sequence
						+ " "
						+ tamplateDesc.get(groupPosition).examine);

			}
			// The bottom divider shows only for an expanded group that has children.
			if (isExpanded) {
				finalNoteHolder.iv_arrow.setImageDrawable(getResources()
						.getDrawable(R.drawable.arrow_gray_meet_up));
				if (tamplateDesc.get(groupPosition).second_level.size() > 0) {
					finalNoteHolder.v_bottom.setVisibility(View.VISIBLE);
				} else {
					finalNoteHolder.v_bottom.setVisibility(View.GONE);
				}

			} else {
				finalNoteHolder.iv_arrow.setImageDrawable(getResources()
						.getDrawable(R.drawable.arrow_gray_meet_down));
				finalNoteHolder.v_bottom.setVisibility(View.GONE);
			}
			return convertView;
		}

		@Override
		public View getChildView(final int groupPosition,
				final int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {

			// A new holder and a fresh inflate are made on every call, and convertView is never
			// reused. Because of this, each row's TextWatcher and click listeners only ever point
			// at this row's groupPosition and childPosition.
			final AddTemplateHolder finalNoteHolderOne = new AddTemplateHolder();

			convertView = View.inflate(context,
					R.layout.item_template_five_type, null);
			// 传递过来是××的情况
			finalNoteHolderOne.ll_type_one = (LinearLayout) convertView
					.findViewById(R.id.ll_type_one);
			finalNoteHolderOne.tv_node_name_one = (TextView) convertView
					.findViewById(R.id.tv_node_name_one);
			finalNoteHolderOne.tv_standard = (TextView) convertView
					.findViewById(R.id.tv_standard);
			finalNoteHolderOne.tv_no_standard = (TextView) convertView
					.findViewById(R.id.tv_no_standard);
			finalNoteHolderOne.iv_add_pic = (ImageView) convertView
					.findViewById(R.id.iv_add_pic);
			finalNoteHolderOne.tv_qingwei = (TextView) convertView
					.findViewById(R.id.tv_qingwei);
			finalNoteHolderOne.tv_yiban = (TextView) convertView
					.findViewById(R.id.tv_yiban);
			finalNoteHolderOne.tv_yanzhong = (TextView) convertView
					.findViewById(R.id.tv_yanzhong);
			finalNoteHolderOne.ll_dragee = (LinearLayout) convertView
					.findViewById(R.id.ll_dragee);
			finalNoteHolderOne.iv_guifan = (ImageView) convertView
					.findViewById(R.id.iv_guifan);
			// 传递过来是v的情况
			finalNoteHolderOne.ll_type_two = (LinearLayout) convertView
					.findViewById(R.id.ll_type_two);
			finalNoteHolderOne.tv_node_name_two = (TextView) convertView
					.findViewById(R.id.tv_node_name_two);
			finalNoteHolderOne.tv_node_name_three = (TextView) convertView
					.findViewById(R.id.tv_node_name_three);

			// 传递过来是天气情况
			finalNoteHolderOne.ll_type_three = (LinearLayout) convertView
					.findViewById(R.id.ll_type_three);
			finalNoteHolderOne.tv_weather = (TextView) convertView
					.findViewById(R.id.tv_weather);

			// 传递过来是时间控件的情况
			finalNoteHolderOne.ll_type_four = (LinearLayout) convertView
					.findViewById(R.id.ll_type_four);
			finalNoteHolderOne.tv_node_name_four = (TextView) convertView
					.findViewById(R.id.tv_node_name_four);
			finalNoteHolderOne.iv_templete_time = (ImageView) convertView
					.findViewById(R.id.iv_templete_time);
			finalNoteHolderOne.tv_templete_time = (TextView) convertView
					.findViewById(R.id.tv_templete_time);
			finalNoteHolderOne.tv_danwei = (TextView) convertView
					.findViewById(R.id.tv_danwei);
			// editText 数据填写
			finalNoteHolderOne.mTextWatcher = new MyTextWatcher(groupPosition,
					childPosition);
			finalNoteHolderOne.mTextWatcher.updatePosition(groupPosition,
					childPosition);
			// 传递过来是名称的情况
			finalNoteHolderOne.ll_type_five = (LinearLayout) convertView
					.findViewById(R.id.ll_type_five);
			finalNoteHolderOne.tv_tem_name = (TextView) convertView
					.findViewById(R.id.tv_tem_name);
			finalNoteHolderOne.tv_node_name_five = (TextView) convertView
					.findViewById(R.id.tv_node_name_five);

			convertView.setTag(finalNoteHolderOne);

			EditText et_address = (EditText) convertView
					.findViewById(R.id.et_address);
			et_address.addTextChangedListener(finalNoteHolderOne.mTextWatcher);
			// The tag is the row's sequence. The touch listener and the focus restore use it to
			// tell one row's field from another.
			et_address.setTag(tamplateDesc.get(groupPosition).second_level
					.get(childPosition).sequence);
			// 根据check_desc显示对应的布局
			int type = Integer.parseInt(tamplateDesc.get(groupPosition).second_level
					.get(childPosition).check_desc);
			// All five layouts are hidden first, then exactly one is made visible. This keeps the
			// row showing a single layout whatever the XML defaults are.
			if (type == 4) {
				finalNoteHolderOne.ll_type_one.setVisibility(View.GONE);
				finalNoteHolderOne.tv_node_name_one.setVisibility(View.GONE);
				finalNoteHolderOne.ll_type_two.setVisibility(View.GONE);
				finalNoteHolderOne.ll_type_three.setVisibility(View.GONE);
				finalNoteHolderOne.ll_type_four.setVisibility(View.GONE);
				finalNoteHolderOne.ll_type_five.setVisibility(View.GONE);
				finalNoteHolderOne.ll_type_one.setVisibility(View.VISIBLE);
				finalNoteHolderOne.tv_node_name_one.setVisibility(View.VISIBLE);
				finalNoteHolderOne.tv_node_name_one
						.setText(tamplateDesc.get(groupPosition).second_level
								.get(childPosition).sequence
								+ " "
								+ tamplateDesc.get(groupPosition).second_level
										.get(childPosition).examine);

				// 达标与不达标
				final List<View> viewStand = new ArrayList<View>();
				viewStand.add(finalNoteHolderOne.tv_standard);
				viewStand.add(finalNoteHolderOne.tv_no_standard);
				final List<View> viewStrong = new ArrayList<View>();
				viewStrong.add(finalNoteHolderOne.tv_qingwei);
				viewStrong.add(finalNoteHolderOne.tv_yiban);
				viewStrong.add(finalNoteHolderOne.tv_yanzhong);
				for (int i = 0; i < viewStand.size(); i++) {
					final int finalI = i;
					viewStand.get(i).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// checked holds the judgement: "0" means not judged, "1" means meets
							// the standard, and "2" means fails it. Tapping the button that is
							// already selected clears the judgement back to "0" and drops the
							// degree.
							if (finalI == 0) {
								if ("1".equals(tamplateDesc.get(groupPosition).second_level
										.get(childPosition).checked)) {
									tamplateDesc.get(groupPosition).second_level
											.get(childPosition).checked = "0";
									tamplateDesc.get(groupPosition).second_level
											.get(childPosition).degree = null;
									finalNoteHolderOne.ll_dragee
											.setVisibility(View.VISIBLE);
									SelectedViewUtil.selectedView(context, null,
											viewStand, R.color.white,
											R.color.bg_red);
									SelectedViewUtil.selectedView(context, null,
											viewStrong, R.color.white,
											R.color.bg_red);

								} else {
									tamplateDesc.get(groupPosition).second_level
											.get(childPosition).checked = "1";
									tamplateDesc.get(groupPosition).second_level
											.get(childPosition).degree = null;

									finalNoteHolderOne.ll_dragee
											.setVisibility(View.INVISIBLE);
									SelectedViewUtil.selectedView(context,
											viewStand.get(finalI), viewStand,
											R.color.white, R.color.bg_red);
									SelectedViewUtil.selectedView(context, null,
											viewStrong, R.color.white,
											R.color.bg_red);
								}
							} else {
								if ("2".equals(tamplateDesc.get(groupPosition).second_level
										.get(childPosition).checked)) {
									tamplateDesc.get(groupPosition).second_level
											.get(childPosition).checked = "0";
									tamplateDesc.get(groupPosition).second_level
											.get(childPosition).degree = null;
									finalNoteHolderOne.ll_dragee
											.setVisibility(View.VISIBLE);
									SelectedViewUtil.selectedView(context, null,
											viewStand, R.color.white,
											R.color.bg_red);
									SelectedViewUtil.selectedView(context, null,
											viewStrong, R.color.white,
											R.color.bg_red);

								} else {
									// Choosing "fails" starts the degree at "3", which matches the
									// first severity button, so a failed row always carries a
									// severity.
									tamplateDesc.get(groupPosition).second_level
											.get(childPosition).checked = "2";
									tamplateDesc.get(groupPosition).second_level
											.get(childPosition).degree = "3";
									finalNoteHolderOne.ll_dragee
											.setVisibility(View.VISIBLE);
									SelectedViewUtil.selectedView(context,
											viewStand.get(finalI), viewStand,
											R.color.white, R.color.bg_red);
									SelectedViewUtil.selectedView(context,
											viewStrong.get(0), viewStrong,
											R.color.white, R.color.bg_red);
								}

							}

						}
					});
				}
				// 添加照片
				finalNoteHolderOne.iv_add_pic
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context,
										TempleteAddPicActivity.class);
								SceneTemlateDes.SecondLevel secondLevel = tamplateDesc.get(
										groupPosition).second_level
										.get(childPosition);
								intent.putExtra("groupPosition", groupPosition);
								intent.putExtra("childPosition", childPosition);
								if (tamplateDesc.get(groupPosition).second_level
										.get(childPosition).scene_task_info_id != null) {
									intent.putExtra(
											"scene_task_info_id",
											tamplateDesc
													.get(groupPosition).second_level
													.get(childPosition).scene_task_info_id);
								}
								intent.putExtra("myFiles",
										(Serializable) secondLevel.myFiles);
								intent.putExtra("checked", tamplateDesc
										.get(groupPosition).second_level
										.get(childPosition).checked);
								startActivityForResult(intent, ADDPIC);
							}
						});
				// 严重程度
				for (int i = 0; i < viewStrong.size(); i++) {
					final int finalI = i;
					viewStrong.get(i).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							SelectedViewUtil.selectedView(context,
									viewStrong.get(finalI), viewStrong,
									R.color.white, R.color.bg_red);
							// Severity buttons 0, 1 and 2 store degree "3", "2" and "1". Picking
							// any of them also forces checked to "2" and highlights the "fails"
							// button.
							if (0 == finalI) {
								tamplateDesc.get(groupPosition).second_level
										.get(childPosition).checked = "2";
								tamplateDesc.get(groupPosition).second_level
										.get(childPosition).degree = "3";
							} else if (1 == finalI) {
								tamplateDesc.get(groupPosition).second_level
										.get(childPosition).checked = "2";
								tamplateDesc.get(groupPosition).second_level
										.get(childPosition).degree = "2";
							} else if (2 == finalI) {
								tamplateDesc.get(groupPosition).second_level
										.get(childPosition).checked = "2";
								tamplateDesc.get(groupPosition).second_level
										.get(childPosition).degree = "1";
							}
							SelectedViewUtil.selectedView(context,
									viewStand.get(1), viewStand, R.color.white,
									R.color.bg_red);
							SelectedViewUtil.selectedView(context,
									viewStrong.get(finalI), viewStrong,
									R.color.white, R.color.bg_red);
						}
					});
				}
				// The severity panel is hidden only when the row meets the standard. Otherwise it
				// stays visible so a severity can be chosen.
				if ("1".equals(tamplateDesc.get(groupPosition).second_level
						.get(childPosition).checked)) {
					finalNoteHolderOne.ll_dragee.setVisibility(View.INVISIBLE);
					SelectedViewUtil.selectedView(context,
							finalNoteHolderOne.tv_standard, viewStand,
							R.color.white, R.color.bg_red);

				} else if ("2".equals(tamplateDesc.get(groupPosition).second_level
						.get(childPosition).checked)) {
					finalNoteHolderOne.ll_dragee.setVisibility(View.VISIBLE);
					SelectedViewUtil.selectedView(context,
							finalNoteHolderOne.tv_no_standard, viewStand,
							R.color.white, R.color.bg_red);

				} else {
					// A null or unknown checked value is normalised to "0" while the row is drawn,
					// so a row that has been displayed always holds one of "0", "1" or "2".
					tamplateDesc.get(groupPosition).second_level
							.get(childPosition).checked = "0";
					finalNoteHolderOne.ll_dragee.setVisibility(View.VISIBLE);
					SelectedViewUtil.selectedView(context, null, viewStand,
							R.color.white, R.color.bg_red);
					SelectedViewUtil.selectedView(context, null, viewStrong,
							R.color.white, R.color.bg_red);

				}
				// degree maps back to the buttons as "3" for tv_qingwei, "2" for tv_yiban and "1"
				// for tv_yanzhong. With no degree, all three are shown unselected in red text.
				if ("3".equals(tamplateDesc.get(groupPosition).second_level
						.get(childPosition).degree)) {
					SelectedViewUtil.selectedView(context,
							finalNoteHolderOne.tv_qingwei, viewStrong,
							R.color.white, R.color.bg_red);
				} else if ("2".equals(tamplateDesc.get(groupPosition).second_level
						.get(childPosition).degree)) {
					SelectedViewUtil.selectedView(context,
							finalNoteHolderOne.tv_yiban, viewStrong,
							R.color.white, R.color.bg_red);
				} else if ("1".equals(tamplateDesc.get(groupPosition).second_level
						.get(childPosition).degree)) {
					SelectedViewUtil.selectedView(context,
							finalNoteHolderOne.tv_yanzhong, viewStrong,
							R.color.white, R.color.bg_red);
				} else {
					finalNoteHolderOne.tv_qingwei.setSelected(false);
					finalNoteHolderOne.tv_yiban.setSelected(false);
					finalNoteHolderOne.tv_yanzhong.setSelected(false);
					finalNoteHolderOne.tv_qingwei.setTextColor(context
							.getResources().getColor(R.color.bg_red));
					finalNoteHolderOne.tv_yiban.setTextColor(context
							.getResources().getColor(R.color.bg_red));
					finalNoteHolderOne.tv_yanzhong.setTextColor(context
							.getResources().getColor(R.color.bg_red));
				}

			} else if (type == 2) {
				finalNoteHolderOne.ll_type_one.setVisibility(View.GONE);
				finalNoteHolderOne.tv_node_name_one.setVisibility(View.GONE);
				finalNoteHolderOne.ll_type_two.setVisibility(View.GONE);
				finalNoteHolderOne.ll_type_three.setVisibility(View.GONE);
				finalNoteHolderOne.ll_type_four.setVisibility(View.GONE);
				finalNoteHolderOne.ll_type_five.setVisibility(View.GONE);
				finalNoteHolderOne.ll_type_two.setVisibility(View.VISIBLE);
				// 标签--信息
				et_address.setTag(tamplateDesc.get(groupPosition).second_level
						.get(childPosition).sequence);

				finalNoteHolderOne.tv_node_name_two
						.setText(tamplateDesc.get(groupPosition).second_level
								.get(childPosition).sequence
								+ " "
								+ tamplateDesc.get(groupPosition).second_level
										.get(childPosition).examine);
				et_address.setHint("请输入"
						+ tamplateDesc.get(groupPosition).second_level
								.get(childPosition).examine);
				// The watcher is already attached at this point, so this setText runs
				// afterTextChanged. TextView shows a null result as empty text, so a null result
				// is written back as an empty string once the row is shown.
				et_address.setText(tamplateDesc.get(groupPosition).second_level
						.get(childPosition).result);
				if (TextUtils.isEmpty(tamplateDesc.get(groupPosition).second_level
						.get(childPosition).measure)) {
					finalNoteHolderOne.tv_danwei.setVisibility(View.GONE);
				} else {
					finalNoteHolderOne.tv_danwei.setVisibility(View.VISIBLE);
					finalNoteHolderOne.tv_danwei
							.setText(tamplateDesc.get(groupPosition).second_level
									.get(childPosition).measure);
				}

				// 序号以3开头的条目只能输入数字
				if (tamplateDesc.get(groupPosition).second_level
						.get(childPosition).sequence.startsWith("3")) {
					et_address.setInputType(InputType.TYPE_CLASS_NUMBER
							| InputType.TYPE_NUMBER_FLAG_DECIMAL);
				}

				// On ACTION_UP this remembers the touched field's tag, which is its sequence, so
				// the focus can be restored after a rebuild. While the text can scroll, the parent
				// list is asked not to steal the gesture, and the parent is released again on
				// ACTION_UP. Returning false lets the EditText still handle the touch itself.
				et_address.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_UP) {
							mTouchItemPosition = v.getTag().toString();
						}
						UtilLog.e("tag", mTouchItemPosition + "---"
								+ v.getTag().toString());
						if (v.getId() == R.id.et_address) {
							if (canVerticalScroll((EditText) v)) {
								// 禁止父类滑动
								v.getParent()
										.requestDisallowInterceptTouchEvent(
												true);
								if (event.getAction() == MotionEvent.ACTION_UP) {
									v.getParent()
											.requestDisallowInterceptTouchEvent(
													false);
								}
							}
						}
						return false;
					}
				});
				// Every notifyDataSetChanged inflates a fresh EditText, so focus would be lost
				// after each refresh. The row whose sequence matches the one last touched gets
				// focus back, with the cursor at the end of its text.
				if (mTouchItemPosition.equals(et_address.getTag().toString())) {
					et_address.setFocusable(true);
					et_address.setFocusableInTouchMode(true);
					et_address.requestFocus();
					et_address.setSelection(et_address.getText().length());
				} else {
					et_address.clearFocus();
				}

			} else if (type == 1) {
				finalNoteHolderOne.ll_type_one.setVisibility(View.GONE);
				finalNoteHolderOne.tv_node_name_one.setVisibility(View.GONE);
				finalNoteHolderOne.ll_type_two.setVisibility(View.GONE);
				finalNoteHolderOne.ll_type_three.setVisibility(View.GONE);
				finalNoteHolderOne.ll_type_four.setVisibility(View.GONE);
				finalNoteHolderOne.ll_type_five.setVisibility(View.GONE);
				finalNoteHolderOne.ll_type_three.setVisibility(View.VISIBLE);

				finalNoteHolderOne.tv_node_name_three
						.setText(tamplateDesc.get(groupPosition).second_level
								.get(childPosition).sequence
								+ " "
								+ tamplateDesc.get(groupPosition).second_level
										.get(childPosition).examine);
				finalNoteHolderOne.tv_weather
						.setText(tamplateDesc.get(groupPosition).second_level
								.get(childPosition).result);
			} else if (type == 6) {
				finalNoteHolderOne.ll_type_one.setVisibility(View.GONE);
				finalNoteHolderOne.tv_node_name_one.setVisibility(View.GONE);
				finalNoteHolderOne.ll_type_two.setVisibility(View.GONE);
				finalNoteHolderOne.ll_type_three.setVisibility(View.GONE);
				finalNoteHolderOne.ll_type_four.setVisibility(View.GONE);
				finalNoteHolderOne.ll_type_five.setVisibility(View.GONE);
				finalNoteHolderOne.ll_type_four.setVisibility(View.VISIBLE);
				finalNoteHolderOne.tv_node_name_four
						.setText(tamplateDesc.get(groupPosition).second_level
								.get(childPosition).sequence
								+ " "
								+ tamplateDesc.get(groupPosition).second_level
										.get(childPosition).examine);
				// A time row's result must be a millisecond timestamp in a long-parsable string.
				// Only the first 17 characters of TimeTools.parseTime's output are shown, so that
				// output must be at least that long.
				if (tamplateDesc.get(groupPosition).second_level
						.get(childPosition).result != null
						&& isValidLong(tamplateDesc.get(groupPosition).second_level
								.get(childPosition).result)) {
					finalNoteHolderOne.tv_templete_time.setText(TimeTools
							.parseTime(
									tamplateDesc.get(groupPosition).second_level
											.get(childPosition).result)
							.substring(0, 17));
				} else {
					finalNoteHolderOne.tv_templete_time.setText("");
				}
				finalNoteHolderOne.iv_templete_time
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								showTimePicker(groupPosition, childPosition);
							}
						});
			} else if (type == 3) {
				finalNoteHolderOne.ll_type_one.setVisibility(View.GONE);
				finalNoteHolderOne.tv_node_name_one.setVisibility(View.GONE);
				finalNoteHolderOne.ll_type_two.setVisibility(View.GONE);
				finalNoteHolderOne.ll_type_three.setVisibility(View.GONE);
				finalNoteHolderOne.ll_type_four.setVisibility(View.GONE);
				finalNoteHolderOne.ll_type_five.setVisibility(View.GONE);
				finalNoteHolderOne.ll_type_five.setVisibility(View.VISIBLE);
				finalNoteHolderOne.tv_node_name_five
						.setText(tamplateDesc.get(groupPosition).second_level
								.get(childPosition).sequence
								+ " "
								+ tamplateDesc.get(groupPosition).second_level
										.get(childPosition).examine);
				if (tamplateDesc.get(groupPosition).second_level
						.get(childPosition).result != null) {
					finalNoteHolderOne.tv_tem_name
							.setText(tamplateDesc.get(groupPosition).second_level
									.get(childPosition).result);
				} else {
					finalNoteHolderOne.tv_tem_name.setText("");
				}

				finalNoteHolderOne.ll_type_five
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// 防止重复点击
								if (PreventDoubleClickUtil.noDoubleClick()) {
									getSceneList(
											tamplateDesc.get(groupPosition).second_level
													.get(childPosition).sequence,
											project_id, groupPosition,
											childPosition);

								}

							}
						});

			} else {
				finalNoteHolderOne.ll_type_one.setVisibility(View.GONE);
				finalNoteHolderOne.tv_node_name_one.setVisibility(View.GONE);
				finalNoteHolderOne.ll_type_two.setVisibility(View.GONE);
				finalNoteHolderOne.ll_type_three.setVisibility(View.GONE);
				finalNoteHolderOne.ll_type_four.setVisibility(View.GONE);
				finalNoteHolderOne.ll_type_five.setVisibility(View.GONE);

			}

			// The row is captured as a final local so the icon's click handler reads the same row
			// that was drawn.
			final SceneTemlateDes.SecondLevel secondLevel = tamplateDesc.get(groupPosition).second_level
					.get(childPosition);

			// The standard icon appears only when the row has a standard text. Tapping it shows
			// that text in a bubble next to the icon.
			if (!StringUtil.isNullOrEmpty(secondLevel.standard)) {
				finalNoteHolderOne.iv_guifan.setVisibility(View.VISIBLE);
			} else {
				finalNoteHolderOne.iv_guifan.setVisibility(View.GONE);
			}

			final ImageView iv_guifan = finalNoteHolderOne.iv_guifan;

			finalNoteHolderOne.iv_guifan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					showQipao(iv_guifan, secondLevel.standard);

				}
			});

			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Child rows handle taps through their own inner views, so the rows themselves are not
			// selectable.
			return false;
		}

	}

	/**
	 * 保存图片上传的类
	 */
	public class UploadFile {
		/**
		 * 图片名字
		 * */
		public String name;
		/**
		 * 照片描述
		 * */
		public String content;
	}

	/**
	 * One entry per template row, serialised into the "infos" field of the submit request.
	 */
	private class UploadData {
		/**
		 * 条目id
		 */
		private String scene_template_info_id;
		/**
		 * 模板类型
		 */
		private String check_desc;
		/**
		 * 检查结果
		 */
		private String result;
		private String checked;
		private String person_increase;
		private String degree;

		public List<UploadFile> files = new ArrayList<UploadFile>();

	}

	/**
	 * Views for one child row. Each check_desc type has its own layout, and only one is visible at
	 * a time.
	 */
	static class AddTemplateHolder {
		/**
		 * 布局一：× △
		 * */
		public LinearLayout ll_type_one;
		public TextView tv_node_name_one;
		public TextView tv_standard, tv_no_standard;
		public TextView tv_qingwei, tv_yiban, tv_yanzhong;
		public LinearLayout ll_dragee;
		public ImageView iv_guifan;
		/**
		 * 布局二：可以写文本
		 */
		public LinearLayout ll_type_two;
		public TextView tv_node_name_two;
		/**
		 * 布局二输入框的监听
		 */
		public MyTextWatcher mTextWatcher;
		/**
		 * 布局三：天气
		 */
		public LinearLayout ll_type_three;
		public TextView tv_node_name_three;
		public TextView tv_weather;

		/**
		 * 布局四时间控件
		 * */
		public LinearLayout ll_type_four;
		public TextView tv_node_name_four;
		public ImageView iv_templete_time;
		public TextView tv_templete_time;
		public TextView tv_danwei;// 单位

		/**
		 * 布局五用于显示名称
		 * */
		public LinearLayout ll_type_five;
		public TextView tv_tem_name;
		public TextView tv_node_name_five;
		/**
		 * 添加照片
		 */
		public ImageView iv_add_pic;

		public void updatePosition(int groupPosition, int childPosition) {

			mTextWatcher.updatePosition(groupPosition, childPosition);
		}

	}

	/**
	 * 整个group布局
	 * */
	static class GroupHolder {
		public TextView tv_template_name;
		public ImageView iv_arrow;
		public View v_top;
		public View v_bottom;

	}

	/**
	 * 把输入内容写回对应条目的结果
	 */
	class MyTextWatcher implements TextWatcher {

		private int groupPosition;
		private int childPosition;

		/**
		 * Positions are fixed when the watcher is created. getChildView builds a new watcher for
		 * every row it draws.
		 */
		public MyTextWatcher(int groupPosition, int childPosition) {
			super();
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
		}

		public void updatePosition(int groupPosition, int childPosition) {
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		/**
		 * Every edit is written straight into the row's result, so a save or submit sees the text
		 * without any extra step.
		 */
		@Override
		public void afterTextChanged(Editable s) {
			tamplateDesc.get(groupPosition).second_level.get(childPosition).result = s
					.toString();
		}
	}

	/**
	 * 发送到服务器
	 */
	private void addSceneTaskInfo() {
		String url = ConstantUtils.addSceneTaskInfo;
		HttpUtils mUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addHeader("Authorization", token);
		// 上传图片(构造图片格式)
		ArrayList<File> files = new ArrayList<File>();
		infos.clear();
		/**
		 * 循环构造每一条数据
		 * */
		for (int i = 0; i < tamplateDesc.size(); i++) {
			// 二级保存条目
			for (int k = 0; k < tamplateDesc.get(i).second_level.size(); k++) {
				// Rows whose sequence starts with "1.1." or "2.1." are required. The first one
				// with a null or empty result stops the submit with a prompt naming that row.
				boolean is = (tamplateDesc.get(i).second_level.get(k).sequence
						.startsWith("1.1.") && (""
						.equals(tamplateDesc.get(i).second_level.get(k).result)
						|| tamplateDesc.get(i).second_level.get(k).result == null))
						|| (tamplateDesc.get(i).second_level.get(k).sequence
								.startsWith("2.1.") && (""
								.equals(tamplateDesc.get(i).second_level
										.get(k).result) || tamplateDesc
								.get(i).second_level.get(k).result == null));
				if (is) {
					ToastUtils.shortgmsg(context,
							"请填写" + tamplateDesc.get(i).second_level.get(k).sequence
									+ tamplateDesc.get(i).second_level.get(k).examine);

					UtilLog.e(
							"tag",
							tamplateDesc.get(i).second_level.get(k).sequence);
					return;
				}

				UploadData uploadData = new UploadData();
				/**
				 * 对所有的条目进行填充
				 * */
				uploadData.scene_template_info_id = ""
						+ tamplateDesc.get(i).second_level.get(k).scene_template_info_id;
				uploadData.check_desc = ""
						+ tamplateDesc.get(i).second_level.get(k).check_desc;
				// 填写类型的条目
				if ("2".equals(tamplateDesc.get(i).second_level.get(k).check_desc)) {

					if (tamplateDesc.get(i).second_level.get(k).result != null
							&& !""
									.equals(tamplateDesc.get(i).second_level
											.get(k).result)) {
						uploadData.result = ""
								+ tamplateDesc.get(i).second_level.get(k).result;
					} else {
						uploadData.result = "";
					}
				} else if ("4"
						.equals(tamplateDesc.get(i).second_level.get(k).check_desc)) {
					// A judged row, with checked "1" or "2", must have a photo list. A failed row,
					// with checked "2", also needs a description on every photo.
					if ("2".equals(tamplateDesc.get(i).second_level.get(k).checked)
							|| "1".equals(tamplateDesc.get(i).second_level
									.get(k).checked)) {
						uploadData.checked = ""
								+ tamplateDesc.get(i).second_level.get(k).checked;
						if (tamplateDesc.get(i).second_level.get(k).myFiles == null
								|| tamplateDesc.get(i).second_level.get(k).myFiles.size() <= 0) {
							ToastUtils.shortgmsg(
									context,
									tamplateDesc.get(i).second_level.get(k).sequence
											+ tamplateDesc.get(i).second_level
													.get(k).examine + "需要添加照片");
							return;
						}
						// 照片判空
						for (int m = 0; m < tamplateDesc.get(i).second_level
								.get(k).myFiles.size(); m++) {
							if (tamplateDesc.get(i).second_level.get(k).myFiles == null||tamplateDesc.get(i).second_level
									.get(k).myFiles.size()<=0) {
								ToastUtils.shortgmsg(
										context,
										tamplateDesc.get(i).second_level
												.get(k).sequence
												+ tamplateDesc.get(i).second_level
														.get(k).examine
												+ "需要添加照片");
								return;
							}
							
							if ("2".equals(tamplateDesc.get(i).second_level
									.get(k).checked)
									&& TextUtils
											.isEmpty(tamplateDesc
													.get(i).second_level
													.get(k).myFiles.get(m).content)) {
								ToastUtils.shortgmsg(
										context,
										tamplateDesc.get(i).second_level
												.get(k).sequence
												+ tamplateDesc.get(i).second_level
														.get(k).examine
												+ "需要添加照片并写描述");
								return;
							}
						}

					} else {
						uploadData.checked = "0";
					}
					// degree is only sent for failed rows, so any degree left on a row that was
					// later marked as meeting the standard is not uploaded.
					if (tamplateDesc.get(i).second_level.get(k).degree != null
							&& "2"
									.equals(tamplateDesc.get(i).second_level
											.get(k).checked)) {
						uploadData.degree = ""
								+ tamplateDesc.get(i).second_level.get(k).degree;
					}
					uploadData.result = "" + tamplateDesc.get(i).second_level.get(k).result;
				} else {
					uploadData.result = "" + tamplateDesc.get(i).second_level.get(k).result;
				}
				// 照片的内容
				if (tamplateDesc.get(i).second_level.get(k).myFiles != null
						&& tamplateDesc.get(i).second_level.get(k).myFiles
								.size() > 0) {
					// Each photo is described in the row's files list and also attached as a
					// multipart part. The part is named after the photo's file name, which pairs
					// the JSON entry with its file.
					for (int j = 0; j < tamplateDesc.get(i).second_level
							.get(k).myFiles.size(); j++) {
						UploadFile uploadFile = new UploadFile();
						uploadFile.name = ""
								+ tamplateDesc.get(i).second_level.get(k).myFiles
										.get(j).name;
						uploadFile.content = ""
								+ tamplateDesc.get(i).second_level.get(k).myFiles
										.get(j).content;
						uploadData.files.add(uploadFile);
					}
					for (int n = 0; n < tamplateDesc.get(i).second_level
							.get(k).myFiles.size(); n++) {
						files.add(new File(tamplateDesc.get(i).second_level
								.get(k).myFiles.get(n).path));
						requestParams
								.addBodyParameter(
										"" + tamplateDesc.get(i).second_level.get(k).myFiles
												.get(n).name,
										new File(
												tamplateDesc.get(i).second_level
														.get(k).myFiles.get(n).path));
					}
				}
				/* 将封装好的数据装在infos */
				infos.add(uploadData);
			}
		}
		requestParams.addBodyParameter("project_id", project_id);
		requestParams.addBodyParameter("project_group_id", project_group_id);
		requestParams.addBodyParameter("scene_template_id", scene_template_id);
		// 已有任务时带上任务id
		if (scene_task_id != null) {
			requestParams.addBodyParameter("scene_task_id", scene_task_id);
		}

		requestParams.addBodyParameter("infos", JsonUtils.toJSonStr(infos));
		UtilLog.e("tag", project_group_id + "--" + project_id + "--"
				+ scene_task_id + "--" + scene_template_id);
		final Dialog dialog = Util.createProgressDialog(context, "正在提交");
		dialog.show();
		mUtils.send(HttpRequest.HttpMethod.POST, url, requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						UtilLog.e("tag", "返回的结果"
								+ responseInfo.result.toString());
						dialog.dismiss();
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							// On success, the cached package row for bao_id is deleted. The
							// server's new scene_task_id is then returned to the caller on the
							// same intent that started this screen.
							if (errcode.equals("200")) {
								ToastUtils.imgmsg(context, "成功", true);
								try {
									if (bao_id != null) {
										BaoCaChe baoCaChe = new BaoCaChe();
										baoCaChe.bao_id = bao_id;
										DataBaseUtil.deleteCache(context,BaoCaChe.class,bao_id,"bao_id");

									}
								} catch (Exception e) {
									e.printStackTrace();
								}

								Moban moban = JsonUtils
										.ToGson(msg, Moban.class);
								Intent dataIntent = getIntent();
								dataIntent.putExtra("scene_task_id",
										moban.scene_task_id);
								setResult(RESULT_OK, dataIntent);
								finish();
							} else {
								ToastUtils.imgmsg(context, msg, false);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						ToastUtils.imgmsg(context, "请检查网络连接是否异常", false);
					}

				});

	}

	/**
	 * 上传轨迹位置
	 * */

	private void addPath(double loc_x2, double loc_y2) {
		String url = ConstantUtils.addRanqiPath;
		HttpUtils mUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addHeader("Authorization", token);
		Map<String, String> map = new HashMap<String, String>();
		map.put("project_group_id", project_group_id);
		map.put("location", loc_x2 + "," + loc_y2);
		try {
			requestParams.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(map),
					"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		mUtils.send(HttpRequest.HttpMethod.POST, url, requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						UtilLog.e("tag", "返回的结果" + responseInfo.result);
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							if (!errcode.equals("200")) {
								ToastUtils.imgmsg(context, msg, false);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.imgmsg(context, "添加轨迹失败", false);
					}

				});
	}

	/**
	 * 初始化控件
	 */
	private void initData() {
		// Attaches an adapter over the still-empty list so the view is bound before data arrives.
		// getData replaces it and sets addTemplateAdapter. The rows that call notifyDataSetChanged
		// only exist after that has happened.
		elv_note.setAdapter(new AddTemplateAdapter());
		setBaseTitle("添加模板");
	}

	/**
	 * 绑定控件
	 */
	private void bindViews() {
		elv_note = (ExpandableListView) findViewById(R.id.elv_note);
		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
	}

	/**
	 * 取得传递过来的数据
	 */
	private void fetchIntent() {
		token = SpUtils.getInstance(context).get("token", null);

		scene_template_id = getIntent().getStringExtra("scene_template_id");

		scene_task_id = getIntent().getStringExtra("scene_task_id");

		project_group_id = SpUtils.getInstance(context).get(
				"project_group_id", null);

		project_id = getIntent().getStringExtra("project_id");
		project_name = getIntent().getStringExtra("project_name");
		template_name = getIntent().getStringExtra("template_name");

		bao_id = getIntent().getStringExtra("bao_id");
		user_id = SpUtils.getInstance(context).get("user_id", null);
		user_name = SpUtils.getInstance(context).get("user_name", null);

	}

	/*
	 * 地图
	 */
	private double loc_x;
	private double loc_y;

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		if (aMapLocation != null) {
			// Error code 0 means a successful fix. Anything else is only logged.
			if (aMapLocation.getErrorCode() == 0) {
				// 可在其中解析amapLocation获取相应内容。
				int locationType = aMapLocation.getLocationType();// 获取当前定位结果来源，如网络定位结果，详见定位类型表
				// loc_x holds latitude and loc_y holds longitude.
				loc_x = aMapLocation.getLatitude();// 获取纬度
				loc_y = aMapLocation.getLongitude();// 获取经度
				float accuracy = aMapLocation.getAccuracy();// 获取精度信息
				SimpleDateFormat df = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");// 定位时间
				String date = df.format(new Date(aMapLocation.getTime()));
				UtilLog.e("tag", aMapLocation.getLatitude() + "--"
						+ aMapLocation.getLongitude());

			} else {
				// 显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
				UtilLog.e("tag", "location Error, ErrCode:"
						+ aMapLocation.getErrorCode() + ", errInfo:"
						+ aMapLocation.getErrorInfo());
			}
		}
	}

	/**
	 * 获取关联数据
	 */
	private void getSceneList(String sequence, String project_id,
			final int groupPosition, final int childPosition) {
		String url = ConstantUtils.getSceneListsById;
		HttpUtils mHttpUtils = new HttpUtils();
		RequestParams requestParams = new RequestParams();
		requestParams.addHeader("Authorization",
				SpUtils.getInstance(context).get("token", null));
		requestParams.addQueryStringParameter("sequence", sequence);
		requestParams.addQueryStringParameter("project_id", project_id);

		UtilLog.e("tag", sequence + "--" + project_id);
		final Dialog dialog = Util.createProgressDialog(context, "...");
		dialog.show();
		mHttpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialog.dismiss();
						UtilLog.e("tag", responseInfo.result.toString());
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result.toString());
							String errcode = jsonObject
									.getString("errcode");
							String msg = jsonObject.getString("msg");

							// On success, msg holds the name list. Choosing a name stores it as
							// the row's result and refreshes the list. An empty list only shows a
							// prompt.
							if (errcode.equals("200")) {
								SceneListsById sceneListsById = JsonUtils
										.ToGson(msg, SceneListsById.class);

								final List<SceneListsById.Name> list = sceneListsById.names;// 选择名字列表
								if (list != null && list.size() > 0) {
									selectDailog = Util
											.createSelectDialog(
													context,
													"",
													new NameAdapter(
															context, list),
													new AdapterView.OnItemClickListener() {

														@Override
														public void onItemClick(
																AdapterView<?> parent,
																View viewt,
																int position,
																long id) {
															selectDailog
																	.dismiss();
															tamplateDesc
																	.get(groupPosition).second_level
																	.get(childPosition).result = list
																	.get(position).name;
															addTemplateAdapter
																	.notifyDataSetChanged();

														}
													});
									selectDailog.show();
								} else {
									ToastUtils.shortgmsg(context, "无数据");
									return;
								}
							} else {
								ToastUtils.shortgmsg(context, msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						ToastUtils.imgmsg(context, "请检查网络", false);

					}

				});

	}

	/**
	 * Lists the names returned by the lookup. Rows are reused through a view holder.
	 */
	private class NameAdapter extends BaseListAdapter<SceneListsById.Name> {

		public NameAdapter(Context context, List<SceneListsById.Name> list) {
			super(context, list);
		}

		@Override
		public View getItemView(int position, View view, ViewGroup parent) {
			NameAdapter.ViewHolder finalNoteHolderOne = null;
			if (view == null) {
				finalNoteHolderOne = new ViewHolder();

				view = View.inflate(context, R.layout.item_textview, null);
				finalNoteHolderOne.tv_name = (TextView) view
						.findViewById(R.id.tv_text_name);

				view.setTag(finalNoteHolderOne);
			} else {
				finalNoteHolderOne = (ViewHolder) view.getTag();
			}

			finalNoteHolderOne.tv_name.setText(list.get(position).name);
			return view;
		}

		class ViewHolder {
			public TextView tv_name;
		}
	}

	/**
	 * Reports whether the EditText's text is taller than its visible area. For example, layout
	 * height 300 and visible height 200 give a difference of 100, so at scrollY 0 the result is
	 * true. With layout height 150 and visible height 200 the difference is -50, so at scrollY 0
	 * it is false. A difference of exactly 0 always returns false.
	 */
	private boolean canVerticalScroll(EditText editText) {
		// 滚动的距离
		int scrollY = editText.getScrollY();
		// 控件内容的总高度
		int scrollRange = editText.getLayout().getHeight();
		// 控件实际显示的高度
		int scrollExtent = editText.getHeight()
				- editText.getCompoundPaddingTop()
				- editText.getCompoundPaddingBottom();
		// 控件内容总高度与实际显示高度的差值
		int scrollDiffernece = scrollRange - scrollExtent;

		if (scrollDiffernece == 0) {
			return false;
		}
		return (scrollY > 0) || (scrollY < scrollDiffernece - 1);
	}

	/**
	 * Parsed from the submit response to hand the new task id back to the caller.
	 */
	public class Moban implements Serializable {
		public String scene_task_id;
	}

	/**
	 * Returns true only for a decimal integer that fits in a long. For example, "1500000000000"
	 * gives true, while "12.5", an empty string and null all give false.
	 */
	public static boolean isValidLong(String value) {
		try {
			Long.parseLong(value);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private String newTime = null;// 时间

	private void showTimePicker(final int groupPosition, final int childPosition) {
		// newTime is reset on every open. If the user confirms without moving the picker, the
		// current time is stored instead of a value left over from an earlier row.
		newTime = null;

		final PopupWindow pw_timepicker = new PopupWindow(context);
		pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		final View view = View.inflate(context, R.layout.pw_fen_time, null);
		final TimePickerView tpv_base = (TimePickerView) view
				.findViewById(R.id.tpv_base);

		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
		TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);
		tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

			@Override
			public void getTime(String time) {
				newTime = TimeTools.createTime(time);
			}
		});
		tv_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (newTime != null) {
					tamplateDesc.get(groupPosition).second_level
							.get(childPosition).result = newTime;
				} else {
					String time = TimeTools.getCurTime();
					String nowTime = TimeTools.createTime(time);
					tamplateDesc.get(groupPosition).second_level
							.get(childPosition).result = nowTime;
				}
				addTemplateAdapter.notifyDataSetChanged();
				pw_timepicker.dismiss();
			}
		});
		tv_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pw_timepicker.dismiss();
			}
		});
		pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				Util.setScreenAlpha(AddTemplateActivity.this, 1f);// 设置屏幕透明度，变亮
			}
		});
		// The screen is dimmed while the picker is open, and onDismiss brightens it again.
		Util.setScreenAlpha(this, 0.7f);// 设置屏幕透明度，变暗
		pw_timepicker.setContentView(view);
		pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
		// 设置为true 就不能被两指缩放了
		pw_timepicker.setFocusable(true);
		pw_timepicker.setOutsideTouchable(true);
		pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
		// The picker is anchored to ll_content and slides up from the bottom, spanning the full
		// width.
		pw_timepicker.showAtLocation(ll_content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 判断输入法状态是否未指定
	 * */
	private boolean isVisibale() {

		WindowManager.LayoutParams params = getWindow().getAttributes();
		if (params.softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
			return true;
		} else {
			return false;
		}
	}

	/*****************************************************
	 * 定位相关
	 ****************************************************/
	public AMapLocationClientOption mLocationOption = null;
	// 声明AMapLocationClient类对象
	private AMapLocationClient mlocationClient = null;

	// 初始化高德地图
	private void initMap() {
		// 初始化定位
		try {
			// The location client needs this Activity as its Context, and this Activity also
			// receives the updates as the listener.
			mlocationClient = new AMapLocationClient(this);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// 初始化定位参数
		mLocationOption = new AMapLocationClientOption();
		// 设置定位监听
		mlocationClient.setLocationListener(this);
		// 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
		mLocationOption
				.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置定位间隔,单位毫秒
		mLocationOption.setInterval(2000);
		// 给定位客户端对象设置定位参数
		mlocationClient.setLocationOption(mLocationOption);
		// 启动定位
		mlocationClient.startLocation();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (mlocationClient != null) {
				mlocationClient.unRegisterLocationListener(this);
				mlocationClient.stopLocation();
				mlocationClient.onDestroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
