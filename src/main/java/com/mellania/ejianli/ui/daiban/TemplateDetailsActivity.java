package com.mellania.ejianli.ui.daiban;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.mellania.ejianli.bean.SceneTemlateDes;
import com.mellania.ejianli.bean.TemAddPicInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.sitemanagement.AddTelmplateCaChe;
import com.mellania.ejianli.ui.sitemanagement.SceneListsByIdActivity;
import com.mellania.ejianli.ui.sitemanagement.SiteManagementMainActivity;
import com.mellania.ejianli.ui.sitemanagement.TempleteAddPicActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SelectedViewUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.TimePickerView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateDetailsActivity extends BaseActivity implements AMapLocationListener{
	private ExpandableListView elv_note;
	private String token;
	private SceneTemlateDes sceneTemlateDes;// 显示单个模板的类
	private List<SceneTemlateDes.Tamplate> tamplateDesc = new ArrayList<SceneTemlateDes.Tamplate>();

	private String scene_task_list_id;
	private String scene_task_id;
	private List<UploadData> infos = new ArrayList<UploadData>();
	private String project_group_id;
	private AddTemplateAdapter addTemplateAdapter;
	private final int ADDPIC = 1;
	private final int ADDNAME = 2;
	private LinearLayout ll_content;
	private String mTouchItemPosition = "-1";
	private String template_name;
	public AMapLocationClientOption mLocationOption = null;
	//声明AMapLocationClient类对象
	private AMapLocationClient mlocationClient = null;
	private String newTime = null;
	private double loc_x;
	private double loc_y;
	private String status;
	private String project_name;
	private String project_id;
	private DbUtils db;

	/**
	 * 数据库操作
	 */
	private void initDb(){
		db = DbUtils.create(this);
	}

	/**
	 * The order matters: intent extras and saved values are read first, then views are bound, an
	 * empty adapter is shown, and only then is the template fetched.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState1) {
		super.onCreate(savedInstanceState1);
		setViewTitleAndLoad(R.layout.activity_todo_templatedetail);

		fetchIntent();
		bindViews();
		bindListener();
		initData();
		getData();
	}
	


	/**
	 * 网络获取数据
	 */
	private void getData() {
		// A status of "3" or "4" loads the checked-info endpoint; any other status, including
		// null, loads the task-list detail endpoint.
		String url = null;
		if ("3".equals(status) || "4".equals(status)){
			url = ConstantUtils.getSTCheckedInfo;
		}else{
			url = ConstantUtils.getSceneTaskListDes;
		}

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("scene_task_list_id", scene_task_list_id);

		loadStart();
		httpUtils.send(HttpRequest.HttpMethod.GET, url,
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						loadSuccess();
						UtilLog.e("tag", responseInfo.result.toString());
						try {
							JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							// errcode is compared as the string "200". Any other code shows the
							// no-data state and keeps the current list.
							if (errcode.equals("200")) {
								sceneTemlateDes = JsonUtils.ToGson(msg, SceneTemlateDes.class);
								// project_id is only overwritten when the response carries one, so
								// a null value keeps the earlier value.
								if(sceneTemlateDes.project_id!=null){
									project_id = sceneTemlateDes.project_id;
								}
								// tamplateDesc becomes the same list object held by
								// sceneTemlateDes. Later edits made through the adapter therefore
								// also appear when sceneTemlateDes is serialized in saveLocalData.
								tamplateDesc = sceneTemlateDes.tamplateDesc;

								// A new adapter is set instead of notifying the placeholder
								// adapter from initData, which was built over the old list.
								addTemplateAdapter = new AddTemplateAdapter();
								elv_note.setAdapter(addTemplateAdapter);
							} else
									loadNoData();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException e,
										  String msg) {
						loadNonet();
						UtilLog.e("tag", msg.toString());
						ToastUtils.imgmsg(context, "请检查网络",
								false);
					}
				});


	}


	private void bindListener() {
		// Keeps at most one group open: when a group expands, every other group is collapsed.
		elv_note.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				for (int i = 0; i < addTemplateAdapter.getGroupCount(); i++) {
					if (groupPosition != i) {

						if (elv_note.isGroupExpanded(groupPosition)) {
							elv_note.collapseGroup(i);
						}
					}

				}
			}
		});
	}

	/**
	 * 暂存数据到本地
	 */
	private void saveLocalData(){
		// Stores the whole template, including any edits made on screen, as one JSON string. The
		// current time from TimeTools is used as local_id, so each save is a new draft key.
		AddTelmplateCaChe info = new AddTelmplateCaChe();
		info.content = JsonUtils.toJSonStr(sceneTemlateDes);
		info.user_id = SpUtils.getInstance(context).get("user_id",null);
		info.project_group_id = project_group_id;
		info.local_id = TimeTools.getCurTime();
		info.template_name=template_name;
		info.project_name=project_name;
		try {
			// Only a successful save leaves the screen. On failure the user stays here with the
			// edits intact.
			db.saveOrUpdate(info);
			ToastUtils.shortgmsg(context,"保存成功");
			Intent intent = new Intent(context, SiteManagementMainActivity.class);
			intent.putExtra("status",-1);
			startActivity(intent);
			finish();
		} catch (DbException e) {
			UtilLog.e("tag",e.getMessage().toString());
			ToastUtils.shortgmsg(context,"暂存失败");

		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		UtilLog.e("tag", requestCode + "--" + resultCode + "--");
		// The picture screen returns the positions it was launched with, plus the full picture
		// list. That list replaces the item's myFiles rather than being added to it.
		if (resultCode == RESULT_OK && requestCode == ADDPIC) {
			int groupPosition = data.getIntExtra("groupPosition", -1);
			int childPosition = data.getIntExtra("childPosition", -1);
			List<TemAddPicInfo> newFiles = new ArrayList<>();
			newFiles = (List<TemAddPicInfo>) data.getSerializableExtra("piclist");

			UtilLog.e("tag", "--" + groupPosition + "--" + childPosition + data.getSerializableExtra("piclist"));
			tamplateDesc.get(groupPosition).second_level.get(childPosition).myFiles = new ArrayList<SceneTemlateDes.ImageData>();
			for (int i = 0; i < newFiles.size(); i++) {
				SceneTemlateDes.ImageData imageData = sceneTemlateDes.new ImageData();
				// The file name is the part after the last backslash. For "a\\b.jpg" that is
				// "b.jpg". With no backslash, lastIndexOf gives -1, so the whole path is kept.
				imageData.name = newFiles.get(i).path.substring(newFiles.get(i).path.lastIndexOf("\\") + 1);
				imageData.content = newFiles.get(i).content;
				imageData.path = newFiles.get(i).path;
				if (i == 0) {
					UtilLog.e("tag", imageData.name + "--" + imageData.path + "--" + imageData.content);
				}
				tamplateDesc.get(groupPosition).second_level.get(childPosition).myFiles.add(imageData);

			}

		} else if (resultCode == RESULT_OK && requestCode == ADDNAME) {
			String name = data.getStringExtra("name");
			int groupPosition = data.getIntExtra("groupPosition", -1);
			int childPosition = data.getIntExtra("childPosition", -1);
			tamplateDesc.get(groupPosition).second_level.get(childPosition).result = name;
			addTemplateAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 发请求
	 */
	private void addSceneTaskInfo() {
		String url = ConstantUtils.addSceneTaskInfo;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		List<File> resultFile = new ArrayList<File>();
		for (int i = 0; i <tamplateDesc.size(); i++) {
			for (int j = 0; j < tamplateDesc.get(i).second_level.size(); j++) {
				UploadData info = new UploadData();
				info.scene_template_info_id = tamplateDesc.get(i).second_level.get(j).scene_template_info_id;
				info.check_desc = tamplateDesc.get(i).second_level.get(j).check_desc;
				// Text-input items with a null or empty result are sent as "0". Because the input
				// watcher writes "" back for an empty field, an untouched field also ends up as
				// "0".
				if ("2".equals(tamplateDesc.get(i).second_level.get(j).check_desc)) {
					if(tamplateDesc.get(i).second_level.get(j).result!=null&&!"".equals(tamplateDesc.get(i).second_level.get(j).result)) {
						info.result = tamplateDesc.get(i).second_level.get(j).result;
					}
					else{
						info.result = "0";
					}
					} else if ("4".equals(tamplateDesc.get(i).second_level.get(j).check_desc)) {
					// For pass/fail items, only "0" and "1" are passed through, and any other
					// checked value is sent as "1". getChildView has already rewritten values
					// other than "1" and "2" to "0".
					if ("0".equals(tamplateDesc.get(i).second_level.get(j).checked)||"1".equals(tamplateDesc.get(i).second_level.get(j).checked)) {
						info.checked = tamplateDesc.get(i).second_level.get(j).checked;
					} else {
						info.checked = "1";
					}
					// degree is only sent when checked is "0".
					if (tamplateDesc.get(i).second_level.get(j).degree != null && "0".equals(tamplateDesc.get(i).second_level.get(j).checked)) {
						info.degree = tamplateDesc.get(i).second_level.get(j).degree;
					}
					info.result = tamplateDesc.get(i).second_level.get(j).result;
				} else {
					info.result = tamplateDesc.get(i).second_level.get(j).result;
				}
				if (tamplateDesc.get(i).second_level.get(j).myFiles != null && tamplateDesc.get(i).second_level.get(j).myFiles.size() > 0) {
					for (int k = 0; k < tamplateDesc.get(i).second_level.get(j).myFiles.size(); k++) {
						UploadFile uploadFile = new UploadFile();
						uploadFile.name = tamplateDesc.get(i).second_level.get(j).myFiles.get(k).name;
						uploadFile.content = tamplateDesc.get(i).second_level.get(j).myFiles.get(k).content;
						info.files.add(uploadFile);
						// Each picture appears twice: once in info.files as name and content, and
						// once as a file body part whose key is that same name.
						resultFile.add(new File(tamplateDesc.get(i).second_level.get(j).myFiles.get(k).path));
						params.addBodyParameter(uploadFile.name, new File(tamplateDesc.get(i).second_level.get(j).myFiles.get(k).path));
					}
				}
				infos.add(info);
			}
		}
		params.addBodyParameter("project_group_id", project_group_id);
		params.addBodyParameter("scene_task_id", scene_task_id);

		params.addBodyParameter("infos", JsonUtils.toJSonStr(infos));

		final Dialog dialog = Util.createProgressDialog(context,
				"正在提交");
		dialog.show();
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				UtilLog.e("tag", "返回的结果" + responseInfo);
				dialog.dismiss();
				try {
					JSONObject object = new JSONObject(responseInfo.result);
					String errcode = object.getString("errcode");
					String msg = object.getString("msg");
					// On success the user is sent back to the main site screen with status -1, and
					// this screen is closed.
					if (errcode.equals("200")) {
						ToastUtils.imgmsg(context, msg, true);
                        Intent intent=new Intent(context, SiteManagementMainActivity.class);
                        intent.putExtra("status",-1);
                        startActivity(intent);
                        finish();
					} else {
						ToastUtils.imgmsg(context, msg, false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String error) {
				dialog.dismiss();
				ToastUtils.imgmsg(context, "请检查网络连接是否异常", false);
			}
		});
	}

	/**
	 * 上传轨迹
	 */
	private void addPath(double loc_x, double loc_y) {
		// The body is a JSON object, not form fields. location is "loc_x,loc_y", which
		// onLocationChanged fills as latitude then longitude, for example "30.5,114.3".
		String url = ConstantUtils.addPathV2;
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		Map<String, String> map1 = new HashMap<>();
		map1.put("project_group_id", project_group_id);
		map1.put("location", loc_x + "," + loc_y);
		try {
			params.setBodyEntity(new StringEntity(
					JsonUtils.toJSonStr(map1), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		httpUtils.send(HttpRequest.HttpMethod.POST, url,
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						UtilLog.e("tag", "返回的结果" + responseInfo.result);

						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(responseInfo.result);
							String errcode = jsonObject.getString("errcode");
							String msg = jsonObject.getString("msg");
							// Success needs no action. Only error codes and network failures are
							// shown to the user.
							if (errcode.equals("200")) {
							} else {
								ToastUtils.imgmsg(context, msg,
										false);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error,
										  String msg) {
						ToastUtils.imgmsg(context, "添加轨迹失败",
								false);
					}
				});
	}

	/**
	 * Shows an empty list until getData replaces the adapter, and sets the title from the intent.
	 */
	private void initData() {
		elv_note.setAdapter(new AddTemplateAdapter());


		setBaseTitle(template_name);

	}

	private void bindViews() {
		elv_note = (ExpandableListView) findViewById(R.id.elv_note);
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
	}

	/**
	 * token and project_group_id come from stored preferences; the task ids, template name and
	 * status come from the launching intent.
	 */
	private void fetchIntent() {
		token = SpUtils.getInstance(context).get("token", null);
		scene_task_list_id = getIntent().getStringExtra("scene_task_list_id");
		scene_task_id = getIntent().getStringExtra("scene_task_id");
		project_group_id = SpUtils.getInstance(context).get("project_group_id",
				null);
		template_name = getIntent().getStringExtra("template_name");
		status= getIntent().getStringExtra("status");
		Log.e("tag", scene_task_list_id + "!!" + scene_task_id + "!!" + template_name + "template_name");

	}

	public class UploadFile {
		public String name;
		public String content;
	}

	/**
	 * One entry of the "infos" upload. Which optional fields are filled depends on check_desc; see
	 * addSceneTaskInfo.
	 */
	private class UploadData {
		public List<UploadFile> files = new ArrayList<UploadFile>();
		private String scene_template_info_id;
		private String result;
		private String check_desc;
		private String checked;
		private String degree;
		private String person_increase;

	}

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
			return tamplateDesc.get(groupPosition).second_level.get(childPosition);
		}

		/**
		 * Ids are plain positions and hasStableIds is false, because the list is replaced
		 * wholesale after each fetch.
		 */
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
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			GroupHolder holder = null;
			View result_view;
			if (convertView == null) {
				holder = new GroupHolder();
				result_view = View.inflate(context, R.layout.item_group_template, null);
				holder.tv_template_name = (TextView) result_view.findViewById(R.id.tv_template_name);
				holder.iv_arrow = (ImageView) result_view.findViewById(R.id.iv_arrow);
				holder.v_top = result_view.findViewById(R.id.v_top);
				holder.v_bottom = result_view.findViewById(R.id.v_bottom);
				result_view.setTag(holder);
			} else {
				holder = (GroupHolder) convertView.getTag();
				result_view = convertView;
			}
			// When a group has neither sequence nor examine, a fixed root-node title is shown
			// instead of "null null".
			if (StringUtil.isNullOrEmpty(tamplateDesc.get(groupPosition).sequence) && StringUtil.isNullOrEmpty(tamplateDesc.get(groupPosition).examine)) {
				holder.tv_template_name.setText("主节点");
			} else {
				holder.tv_template_name.setText(tamplateDesc.get(groupPosition).sequence + " " + tamplateDesc.get(groupPosition).examine);
			}

			// The bottom divider only shows for an expanded group that has children.
			if (isExpanded) {
				holder.iv_arrow.setImageDrawable(getResources().getDrawable(R.drawable.arrow_gray_meet_up));
				if (tamplateDesc.get(groupPosition).second_level.size() > 0) {
					holder.v_bottom.setVisibility(View.VISIBLE);
				} else {
					holder.v_bottom.setVisibility(View.GONE);
				}
			} else {
				holder.iv_arrow.setImageDrawable(getResources().getDrawable(R.drawable.arrow_gray_meet_down));
				holder.v_bottom.setVisibility(View.GONE);
			}
			return result_view;
		}

		/**
		 * convertView is never reused: every call inflates a new row with its own watcher. Focus
		 * in a text field is lost on each redraw, which the touch-tag logic below restores.
		 */
		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			AddTemplateHolder holder = new AddTemplateHolder();
			final View result_view;
			result_view = View.inflate(context, R.layout.item_template_five_type_detail, null);
			holder.ll_type_one = (LinearLayout) result_view.findViewById(R.id.ll_type_one);
			holder.tv_node_name_one = (TextView) result_view.findViewById(R.id.tv_node_name_one);
			holder.tv_standard = (TextView) result_view.findViewById(R.id.tv_standard);
			holder.tv_no_standard = (TextView) result_view.findViewById(R.id.tv_no_standard);
			holder.iv_add_pic = (ImageView) result_view.findViewById(R.id.iv_add_pic);
			holder.tv_qingwei = (TextView) result_view.findViewById(R.id.tv_qingwei);
			holder.tv_yiban = (TextView) result_view.findViewById(R.id.tv_yiban);
			holder.tv_yanzhong = (TextView) result_view.findViewById(R.id.tv_yanzhong);
			holder.ll_dragee = (LinearLayout) result_view.findViewById(R.id.ll_dragee);
			holder.ll_type_two = (LinearLayout) result_view.findViewById(R.id.ll_type_two);
			holder.tv_node_name_two = (TextView) result_view.findViewById(R.id.tv_node_name_two);
			holder.tv_node_name_three = (TextView) result_view.findViewById(R.id.tv_node_name_three);
			holder.ll_type_three = (LinearLayout) result_view.findViewById(R.id.ll_type_three);
			holder.tv_weather = (TextView) result_view.findViewById(R.id.tv_weather);
			holder.ll_type_four = (LinearLayout) result_view.findViewById(R.id.ll_type_four);
			holder.tv_node_name_four = (TextView) result_view.findViewById(R.id.tv_node_name_four);
			holder.iv_templete_time = (ImageView) result_view.findViewById(R.id.iv_templete_time);
			holder.tv_templete_time = (TextView) result_view.findViewById(R.id.tv_templete_time);
			holder.tv_danwei = (TextView)result_view.findViewById(R.id.tv_danwei);
			// The watcher holds this row's positions and writes every edit straight into that
			// item's result.
			holder.mTextWatcher = new MyTextWatcher(groupPosition, childPosition);
			holder.mTextWatcher.updatePosition(groupPosition, childPosition);
			holder.ll_type_five = (LinearLayout) result_view.findViewById(R.id.ll_type_five);
			holder.tv_tem_name = (TextView) result_view.findViewById(R.id.tv_tem_name);
			holder.tv_node_name_five = (TextView) result_view.findViewById(R.id.tv_node_name_five);
			result_view.setTag(holder);
			final EditText et_address = (EditText) result_view.findViewById(R.id.et_address);
			// The watcher is attached before setText further down, so filling the field also fires
			// afterTextChanged. That writes the shown text back, and a null result becomes "".
			et_address.addTextChangedListener(holder.mTextWatcher);
			et_address.setTag(tamplateDesc.get(groupPosition).second_level.get(childPosition).sequence);

			// 评分Tab显示不同场景
			int checkDesc = Integer.parseInt(tamplateDesc.get(groupPosition).second_level.get(childPosition).check_desc);
			// check_desc, parsed just above, picks the section: 4 pass/fail, 2 text input, 1
			// weather, 6 date, 3 linked list. Any other number hides every section, and a
			// non-numeric value throws NumberFormatException.
			if (checkDesc == 4) {// 达标未达标
				holder.ll_type_one.setVisibility(View.GONE);
				holder.tv_node_name_one.setVisibility(View.GONE);
				holder.ll_type_two.setVisibility(View.GONE);
				holder.ll_type_three.setVisibility(View.GONE);
				holder.ll_type_four.setVisibility(View.GONE);
				holder.ll_type_five.setVisibility(View.GONE);
				holder.ll_type_one.setVisibility(View.VISIBLE);
				holder.tv_node_name_one.setVisibility(View.VISIBLE);
				holder.tv_node_name_one.setText(tamplateDesc.get(groupPosition).second_level.get(childPosition).sequence + " " + tamplateDesc.get(groupPosition).second_level.get(childPosition).examine);

				final List<View> typeTv = new ArrayList<View>();
				typeTv.add(holder.tv_standard);
				typeTv.add(holder.tv_no_standard);

				final List<View> typesTv = new ArrayList<View>();
				typesTv.add(holder.tv_qingwei);
				typesTv.add(holder.tv_yiban);
				typesTv.add(holder.tv_yanzhong);

				holder.iv_add_pic.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, TempleteAddPicActivity.class);
						intent.putExtra("groupPosition", groupPosition);
						intent.putExtra("childPosition", childPosition);
						if(tamplateDesc.get(groupPosition).second_level.get(childPosition).scene_task_info_id!=null) {
							intent.putExtra("scene_task_info_id", tamplateDesc.get(groupPosition).second_level.get(childPosition).scene_task_info_id);
						}
						// The picture screen is opened with onlylook set to true. Its result still
						// replaces myFiles in onActivityResult.
						intent.putExtra("onlylook", true);
						startActivityForResult(intent, ADDPIC);
					}
				});
				if ("1".equals(tamplateDesc.get(groupPosition).second_level.get(childPosition).checked)) { // 达标
					holder.ll_dragee.setVisibility(View.INVISIBLE);
					holder.tv_standard.setVisibility(View.VISIBLE);
					holder.tv_no_standard.setVisibility(View.INVISIBLE);
					SelectedViewUtil.selectedView(context, holder.tv_standard, typeTv, R.color.white, R.color.bg_red);

				} else if ("2".equals(tamplateDesc.get(groupPosition).second_level.get(childPosition).checked)) { // 未达标
					holder.ll_dragee.setVisibility(View.VISIBLE);
					holder.tv_standard.setVisibility(View.GONE);
					holder.tv_no_standard.setVisibility(View.VISIBLE);
					SelectedViewUtil.selectedView(context, holder.tv_no_standard, typeTv, R.color.white, R.color.bg_red);

					// Degree "3", "2" and "1" select 轻微, 一般 and 严重 respectively. Any other degree
					// leaves all three unselected.
					if ("3".equals(tamplateDesc.get(groupPosition).second_level.get(childPosition).degree)) {
						SelectedViewUtil.selectedView(context, holder.tv_qingwei, typesTv, R.color.white, R.color.bg_red);
					} else if ("2".equals(tamplateDesc.get(groupPosition).second_level.get(childPosition).degree)) {
						SelectedViewUtil.selectedView(context, holder.tv_yiban, typesTv, R.color.white, R.color.bg_red);
					} else if ("1".equals(tamplateDesc.get(groupPosition).second_level.get(childPosition).degree)) {
						SelectedViewUtil.selectedView(context, holder.tv_yanzhong, typesTv, R.color.white, R.color.bg_red);
					} else {
						holder.tv_qingwei.setSelected(false);
						holder.tv_yiban.setSelected(false);
						holder.tv_yanzhong.setSelected(false);
						holder.tv_qingwei.setTextColor(context.getResources().getColor(R.color.bg_red));
						holder.tv_yiban.setTextColor(context.getResources().getColor(R.color.bg_red));
						holder.tv_yanzhong.setTextColor(context.getResources().getColor(R.color.bg_red));
					}
				} else {
					holder.tv_standard.setVisibility(View.GONE);
					holder.tv_no_standard.setVisibility(View.GONE);
					// Drawing the row writes back to the model: any checked value other than "1"
					// or "2" becomes "0". The upload then sends that "0".
					tamplateDesc.get(groupPosition).second_level.get(childPosition).checked = "0";
					holder.ll_dragee.setVisibility(View.INVISIBLE);
					holder.tv_standard.setSelected(false);
					holder.tv_no_standard.setSelected(false);
					holder.tv_standard.setTextColor(context.getResources().getColor(R.color.bg_red));
					holder.tv_no_standard.setTextColor(context.getResources().getColor(R.color.bg_red));
				}
			} else if (checkDesc == 2) { // 输入框
				holder.ll_type_one.setVisibility(View.GONE);
				holder.tv_node_name_one.setVisibility(View.GONE);
				holder.ll_type_two.setVisibility(View.GONE);
				holder.ll_type_three.setVisibility(View.GONE);
				holder.ll_type_four.setVisibility(View.GONE);
				holder.ll_type_five.setVisibility(View.GONE);
				holder.ll_type_two.setVisibility(View.VISIBLE);

				et_address.setTag(tamplateDesc.get(groupPosition).second_level.get(childPosition).sequence);
				holder.tv_node_name_two.setText(tamplateDesc.get(groupPosition).second_level.get(childPosition).sequence + " " + tamplateDesc.get(groupPosition).second_level.get(childPosition).examine);

				et_address.setHint("请输入...");
				et_address.setText(tamplateDesc.get(groupPosition).second_level.get(childPosition).result);

				if (TextUtils.isEmpty(tamplateDesc.get(groupPosition).second_level.get(childPosition).measure))
					holder.tv_danwei.setVisibility(View.GONE);
				else {
					holder.tv_danwei.setVisibility(View.VISIBLE);
					holder.tv_danwei.setText(tamplateDesc.get(groupPosition).second_level.get(childPosition).measure);
				}

				// Items whose sequence starts with "3" accept decimal numbers only.
				if (tamplateDesc.get(groupPosition).second_level.get(childPosition).sequence.startsWith("3")) {
					et_address.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
				}
				et_address.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_UP) {
							// On ACTION_UP the touched field's tag, which is its sequence, is
							// remembered. That lets the field be found again after the list
							// rebuilds its rows.
							mTouchItemPosition = v.getTag().toString();
						}
						UtilLog.e("tag",mTouchItemPosition+"---"+v.getTag().toString());
						if (v.getId() == R.id.et_address) {
							// While the text overflows the field, the parent is told not to
							// intercept touches so the field itself scrolls. The parent gets
							// touches back on ACTION_UP. Returning false keeps the field's normal
							// touch handling.
							if (canVerticalScroll((EditText) v)) {
								//禁止父布局拦截触摸事件，让输入框自身滚动
								v.getParent().requestDisallowInterceptTouchEvent(true);
								if (event.getAction() == MotionEvent.ACTION_UP) {
									v.getParent().requestDisallowInterceptTouchEvent(false);
								}
							}
						}

						return false;
					}
				});


				// Only the row whose sequence matches the last touched one takes focus, with the
				// cursor at the end. Items sharing a sequence would all match. The starting value
				// "-1" matches no field until one is touched.
				if (mTouchItemPosition.equals(et_address.getTag().toString())) {
					et_address.setFocusable(true);
					et_address.setFocusableInTouchMode(true);
					et_address.requestFocus();
					et_address.setSelection(et_address.getText().length());
				} else {
					et_address.clearFocus();
				}
			} else if (checkDesc == 1) { // 天气
				holder.ll_type_one.setVisibility(View.GONE);
				holder.tv_node_name_one.setVisibility(View.GONE);
				holder.ll_type_two.setVisibility(View.GONE);
				holder.ll_type_three.setVisibility(View.GONE);
				holder.ll_type_four.setVisibility(View.GONE);
				holder.ll_type_five.setVisibility(View.GONE);
				holder.ll_type_three.setVisibility(View.VISIBLE);

				holder.tv_node_name_three.setText(tamplateDesc.get(groupPosition).second_level.get(childPosition).sequence + " " + tamplateDesc.get(groupPosition).second_level.get(childPosition).examine);
				holder.tv_weather.setText(tamplateDesc.get(groupPosition).second_level.get(childPosition).result);


			} else if (checkDesc == 6) {
				holder.ll_type_one.setVisibility(View.GONE);
				holder.tv_node_name_one.setVisibility(View.GONE);
				holder.ll_type_two.setVisibility(View.GONE);
				holder.ll_type_three.setVisibility(View.GONE);
				holder.ll_type_four.setVisibility(View.GONE);
				holder.ll_type_five.setVisibility(View.GONE);
				holder.ll_type_four.setVisibility(View.VISIBLE);
				holder.tv_node_name_four.setText(tamplateDesc.get(groupPosition).second_level.get(childPosition).sequence + " " + tamplateDesc.get(groupPosition).second_level.get(childPosition).examine);
				// result is expected to hold a long value that TimeTools.parseTime can format.
				// Anything else, including null, shows an empty date. Only the first 11 characters
				// of the formatted time are shown.
				if(tamplateDesc.get(groupPosition).second_level.get(childPosition).result!=null&&isValidLong(tamplateDesc.get(groupPosition).second_level.get(childPosition).result)){
					holder.tv_templete_time.setText(TimeTools.parseTime(tamplateDesc.get(groupPosition).second_level.get(childPosition).result).substring(0, 11));
				}else{
					holder.tv_templete_time.setText("");
				}
				holder.iv_templete_time.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showTimePicker(groupPosition,childPosition);
					}
				});


			} else if(checkDesc== 3){
				holder.ll_type_one.setVisibility(View.GONE);
				holder.tv_node_name_one.setVisibility(View.GONE);
				holder.ll_type_two.setVisibility(View.GONE);
				holder.ll_type_three.setVisibility(View.GONE);
				holder.ll_type_four.setVisibility(View.GONE);
				holder.ll_type_five.setVisibility(View.GONE);
				holder.ll_type_five.setVisibility(View.VISIBLE);
				holder.tv_node_name_five.setText(tamplateDesc.get(groupPosition).second_level.get(childPosition).sequence + " " + tamplateDesc.get(groupPosition).second_level.get(childPosition).examine);
				if(tamplateDesc.get(groupPosition).second_level.get(childPosition).result!=null){
					holder.tv_tem_name.setText(tamplateDesc.get(groupPosition).second_level.get(childPosition).result);
				}else{
					holder.tv_tem_name.setText("");
				}

				holder.ll_type_five.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The item's sequence, its positions and, when known, project_id are
						// passed on. The chosen name comes back through ADDNAME.
						Intent intent = new Intent(context,SceneListsByIdActivity.class);
						intent.putExtra("sequence",tamplateDesc.get(groupPosition).second_level.get(childPosition).sequence);
						intent.putExtra("groupPosition",groupPosition);
						intent.putExtra("childPosition",childPosition);
						if(project_id!=null) {
							intent.putExtra("project_id", project_id);
						}
						startActivityForResult(intent,ADDNAME);
					}
				});
			} else{
				holder.ll_type_one.setVisibility(View.GONE);
				holder.tv_node_name_one.setVisibility(View.GONE);
				holder.ll_type_two.setVisibility(View.GONE);
				holder.ll_type_three.setVisibility(View.GONE);
				holder.ll_type_four.setVisibility(View.GONE);
				holder.ll_type_five.setVisibility(View.GONE);
			}

			return result_view;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Rows are not selectable as a whole; clicks are handled by the views inside each row.
			return false;
		}

	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null) {
			// Error code 0 means success. Latitude goes to loc_x and longitude to loc_y, the order
			// used by addPath.
			if (amapLocation.getErrorCode() == 0) {
				//可在其中解析amapLocation获取相应内容。
				amapLocation.getLocationType();//获取当前定位结果来源
				loc_x = amapLocation.getLatitude();
				loc_y = amapLocation.getLongitude();
				amapLocation.getAccuracy();//获取精度信息
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = new Date(amapLocation.getTime());
				df.format(date);//定位时间
				UtilLog.e("tag",amapLocation.getLatitude()+"--"+amapLocation.getLongitude());
			} else {
				//定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息。
				UtilLog.e("tag", "location Error, ErrCode:"
						+ amapLocation.getErrorCode() + ", errInfo:"
						+ amapLocation.getErrorInfo());
			}
		}
	}

	/**
	 * Returns true when the text is taller than the visible area and the field is not pinned at
	 * the very top. With 300 px of text in a 200 px area the difference is 100, so scrollY 0 gives
	 * true (0 < 99). Equal heights always give false.
	 */
	private boolean canVerticalScroll(EditText editText) {
		//滚动的距离
		int scrollY = editText.getScrollY();
		//控件内容的总高度
		int scrollRange = editText.getLayout().getHeight();
		//控件实际显示的高度
		int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
		//控件内容总高度与实际显示高度的差值
		int scrollDifference = scrollRange - scrollExtent;

		if(scrollDifference == 0) {
			return false;
		}

		return (scrollY > 0) || (scrollY < scrollDifference - 1);
	}
	class MyTextWatcher implements TextWatcher {
		public MyTextWatcher(int groupPosition, int childPosition) {
			mGrouPosition = groupPosition;
			mChildPosition = childPosition;
		}

		public void updatePosition(int groupPosition, int childPosition) {
			mGrouPosition = groupPosition;
			mChildPosition = childPosition;
		}

		private int mGrouPosition, mChildPosition;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			tamplateDesc.get(mGrouPosition).second_level.get(mChildPosition).result = s.toString();
		}

	}

	/**
	 * A null or non-numeric string gives false, because Long.parseLong throws
	 * NumberFormatException for both.
	 */
	public static boolean isValidLong(String str){
		try {
			Long.parseLong(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}



	static class GroupHolder {
		public TextView tv_template_name;
		public ImageView iv_arrow;
		public View v_top;
		public View v_bottom;
	}
	/**
	 * newTime is reset so that a value picked in an earlier popup is not reused. Confirming
	 * without touching the picker stores the current time.
	 */
	private void showTimePicker(final int groupPosition, final  int childPosition){

		newTime=null;
		final PopupWindow pw_timepicker = new PopupWindow(context);
		pw_timepicker.setHeight( WindowManager.LayoutParams.WRAP_CONTENT);
		pw_timepicker.setWidth( WindowManager.LayoutParams.MATCH_PARENT);
		final  View view=View.inflate(context,R.layout.pw_show_time_picker,null);
		TimePickerView tpv_base=(TimePickerView)view.findViewById(R.id.tpv_base);
		final TextView tv_cancle=(TextView)view.findViewById(R.id.tv_cancle);
		final TextView tv_submit=(TextView)view.findViewById(R.id.tv_submit);
		final TextView tv_clear=(TextView)view.findViewById(R.id.tv_clear);

		tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
			@Override
			public void getTime(String time) {

				newTime=TimeTools.createTime(time);

			}
		});
		tv_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(newTime!=null) {
					tamplateDesc.get(groupPosition).second_level.get(childPosition).result = newTime;
				}else{
					tamplateDesc.get(groupPosition).second_level.get(childPosition).result=TimeTools.createTime(TimeTools.getCurTime());
				}
				addTemplateAdapter.notifyDataSetChanged();
				pw_timepicker.dismiss();
			}
		});
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pw_timepicker.dismiss();
			}
		});

		pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				Util.setScreenAlpha(TemplateDetailsActivity.this, 1.0f);
			}
		});
		// The screen is dimmed while the popup is open and restored to full opacity in the dismiss
		// listener, whichever way the popup closes.
		Util.setScreenAlpha(this, 0.7f);
		pw_timepicker.setContentView(view);
		// A background drawable, together with focusable and outside-touchable, lets taps outside
		// the popup dismiss it.
		pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
		pw_timepicker.setFocusable(true);
		pw_timepicker.setOutsideTouchable(true);
		pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
		pw_timepicker.showAtLocation(ll_content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Returns true only while the window's soft input mode is SOFT_INPUT_STATE_UNSPECIFIED.
	 */
	private boolean isVisibale(){
		Window window = this.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		if (params.softInputMode ==  WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
			return true;
		} else {
			return false;
		}
	}

	static class AddTemplateHolder {
		public TextView tv_danwei;

		public LinearLayout ll_type_one;//合格未合格评分
		public TextView tv_node_name_one;//评分标题
		public TextView tv_standard;// 达标
		public TextView tv_no_standard;// 未达标
		public ImageView iv_add_pic;// 添加图片
		public TextView tv_qingwei;// 轻微
		public TextView tv_yiban;// 一般
		public TextView tv_yanzhong;// 严重
		public LinearLayout ll_dragee;// 底部deagee布局
		public LinearLayout ll_type_two;//输入框布局
		public TextView tv_node_name_two;//输入框标题
		public TextView tv_node_name_three;//天气标题
		public TextView tv_weather;// 天气 输入
		public LinearLayout ll_type_three;//天气布局
		public LinearLayout ll_type_four;//时间选择布局
		public TextView tv_node_name_four;//时间选择标题
		public TextView tv_templete_time;//时间显示文本
		public LinearLayout ll_type_five;// sceneList布局
		public TextView tv_node_name_five;//关联项目
		public TextView tv_tem_name;//项目名字
		public ImageView iv_templete_time;
		public MyTextWatcher mTextWatcher;

		public void updatePosition(int groupPosition, int childPosition) {
			mTextWatcher.updatePosition(groupPosition, childPosition);
		}
	}

	/**
	 * This activity receives location updates in high-accuracy mode every 2000 ms. Updates
	 * continue until the client is stopped.
	 */
	private void initMap(){
		//初始化定位
		try {
			mlocationClient = new AMapLocationClient(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		//初始化定位参数
		mLocationOption = new AMapLocationClientOption();
		//设置定位监听
		mlocationClient.setLocationListener(this);
		//设置定位模式为高精度模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		//设置定位间隔,单位毫秒
		mLocationOption.setInterval(2000);

		//设置定位参数
		mlocationClient.setLocationOption(mLocationOption);
		//启动定位
		mlocationClient.startLocation();
	}


}
