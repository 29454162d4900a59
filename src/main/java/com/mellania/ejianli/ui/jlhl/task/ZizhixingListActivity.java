package com.mellania.ejianli.ui.jlhl.task;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseFragmentPagerAdapter;
import com.mellania.ejianli.bean.FloorResult;
import com.mellania.ejianli.bean.SectionResult;
import com.mellania.ejianli.bean.TaskChildCodeResult;
import com.mellania.ejianli.bean.TopCodeResult;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ExecuteTaskActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.jlhl.task.view.AddTaskDialog;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MainViewPager;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 自执行列表
 * 
 * 
 */
public class ZizhixingListActivity extends BaseActivity {

	private Button btn_task, btn_html;
	private MainViewPager view_pager;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private ZizhixingTaskListFragment zizhixingTaskListFragment;
	private ZizhixingHtmlListFragment zizhixingHtmlListFragment;
	private final int TO_SELECT_NODE = 0, TO_EXCUTE_TASK = 1;
	private TextView tv_code_name;
	public String code_name;
	public String project_cur_code_id, section_id;
	/**
	 * Holds the chosen path in level order and mixes TopCodeResult.Code, TaskChildCodeResult.Code,
	 * FloorResult.Floor and SectionResult.Section. It is passed to SwitchCodeActivity as
	 * Serializable so the picker can start from it.
	 */
	private List historyList = new ArrayList();
	private boolean isShow = false;
	private boolean isShigongfang = false;
	private ImageView iv_add, iv_back;
	private Dialog dialog;
	public AddTaskDialog addTaskDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isShowMoreString = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			StatusBarUtil.setImgTransparent(this);
		}
		setViewLoad(R.layout.activity_zizhixing_list, R.id.ll_top, R.id.ll_main);
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
		getLastCheckedCode();

	}

	private void fetchIntent() {
		isShigongfang = getIntent().getBooleanExtra("isShigongfang", false);
	}

	private void initDatas() {
		dialog = Util.createProgressDialog(context, "加载中...");
	}

	private void bindListeners() {
		// 选择code
		tv_code_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZizhixingListActivity.this.context, SwitchCodeActivity.class);
				intent.putExtra("historyList", (Serializable) historyList);
				startActivityForResult(intent, TO_SELECT_NODE);
			}
		});
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 添加任务
		iv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A new dialog is built on each click, so it captures the code, section and isShow
				// current at that moment.
				addTaskDialog = new AddTaskDialog(activity, isShow, project_cur_code_id, code_name, section_id, "ZizhixingListActivity") {

					@Override
					public void jumpDoTask(String project_task_id) {
						// A location is fetched first, because assignTask sends it with the
						// request.
						getLocationOperate(project_task_id);
					}

					@Override
					protected void refurbish() {
						initViewPager();
					}
				};
				addTaskDialog.show();
			}
		});
		btn_html.setOnClickListener(this);
		btn_task.setOnClickListener(this);
	}

	@Override
	public void inputChar(String msg) {
		// Typed input goes to the add-task dialog only while it is on screen.
		if (addTaskDialog != null && addTaskDialog.isShowing()) {
			addTaskDialog.inputChar(msg);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_task:
			selectedButton(btn_task);
			view_pager.setCurrentItem(0);
			break;

		case R.id.btn_html:
			selectedButton(btn_html);
			view_pager.setCurrentItem(1);
			break;
		}
	}

	private void bindViews() {
		tv_code_name = (TextView) findViewById(R.id.tv_code_name);
		btn_task = (Button) findViewById(R.id.btn_task);
		btn_html = (Button) findViewById(R.id.btn_html);
		view_pager = (MainViewPager) findViewById(R.id.view_pager);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_add = (ImageView) findViewById(R.id.iv_add);
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getLastCheckedCode();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == TO_SELECT_NODE && resultCode == RESULT_OK) {
			project_cur_code_id = data.getStringExtra("project_cur_code_id");
			code_name = data.getStringExtra("code_name");
			section_id = data.getStringExtra("section_id");
			tv_code_name.setText(code_name);
			// Runs after code_name is set, since isShow is derived from it.
			initNewType();

			// The picker returns the full new path, which replaces the old history for the next
			// pick.
			historyList = (List) data.getSerializableExtra("historyList");
			initViewPager();

		}
	}

	/**
	 * 根据当前code决定是否显示下拉
	 */
	private void initNewType() {
		if (Util.isEpc(activity)) {
			isShow = Util.getEpcShowSpiner(context, code_name);
		} else {

			// For a non-EPC 施工方 entry, isShow keeps whatever value it had before, false at first.
			if (!isShigongfang) {
				isShow = Util.getShowSpiner(code_name);
			}
		}
	}

	/**
	 * 获取上次选项
	 */
	private void getLastCheckedCode() {
		this.loadStart();
		com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));

		HttpUtils httpUtils = new HttpUtils();

		String project_id = SpUtils.getInstance(context).getString("project_id", "");

		// The last selection is stored per project, so the project id from preferences is added as
		// the final path segment.
		String url = ConstantUtils.getLastCheckedCode + "/" + project_id;
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));

				loadNonet();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				loadSuccess();
				try {

					loadSuccess();

					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					// 直接用jsonObejct装载该数据。
					String msg = jsonObject.getString("msg");
					UtilLog.e("tag", responseInfo.result);
					if (errcode.equals("200")) {
						JSONObject jsonObjectmsg = new JSONObject(msg);
						String last = jsonObjectmsg.getString("last");
						if (!StringUtil.isNullOrEmpty(last) && last.startsWith("{")) {
							JSONObject jsonObjectlast = new JSONObject(last);
							String self_execute_checked = jsonObjectlast.getString("self_execute_checked");
							if (!StringUtil.isNullOrEmpty(self_execute_checked)) {
								// The saved path is a bracketed list of JSON objects. Strip the
								// outer brackets and split on "}," so each level becomes one
								// string; for example "[{a},{b}]" becomes "{a},{b}", then "{a" and
								// "{b}".
								String elements = self_execute_checked.substring(1, self_execute_checked.length() - 1);

								String[] souce = elements.split("\\},");
								historyList.clear();
								String mCode_name = "";
								if (souce != null && souce.length > 0) {
									for (int i = 0; i < souce.length; i++) {
										// The split drops the closing brace from every piece but
										// the last, so it is put back here. The last piece already
										// ends in "}" and is left alone.
										if (!souce[i].endsWith("}")) {
											souce[i] = souce[i] + "}";
										}
										// The position in the path decides the bean type: 0 is the
										// top code, 1 and 2 are child codes, 3 is a floor or a
										// code, 4 is a section, and 5 and on are child codes.
										// project_cur_code_id ends up as the id of the last code
										// in the path.
										if (i == 0) { // 第一级
											TopCodeResult.Code code = JsonUtils.ToGson(souce[i], TopCodeResult.Code.class);
											historyList.add(code);
											project_cur_code_id = code.project_cur_code_id;
											mCode_name = code.name + "/";
										} else if (i == 1) { // 第二级
											TaskChildCodeResult.Code code = JsonUtils.ToGson(souce[i], TaskChildCodeResult.Code.class);
											historyList.add(code);
											mCode_name = mCode_name + code.name + "/";
											project_cur_code_id = code.project_cur_code_id;
										} else if (i == 2) { // 第三级
											TaskChildCodeResult.Code code = JsonUtils.ToGson(souce[i], TaskChildCodeResult.Code.class);
											historyList.add(code);
											mCode_name = mCode_name + code.name + "/";
											project_cur_code_id = code.project_cur_code_id;
										} else if (i == 3) { // 楼段
											// Level 3 may hold a floor or a code; only a floor
											// object has a floor_id key.
											if (souce[i].contains("floor_id")) {
												FloorResult.Floor floor = JsonUtils.ToGson(souce[i], FloorResult.Floor.class);
												historyList.add(floor);
												// A floor with floor_num 0 is kept in the history
												// but left out of the shown name.
												if (floor.floor_num != 0) {
													mCode_name = mCode_name + floor.name + "/";
												}
											} else {
												TaskChildCodeResult.Code code = JsonUtils.ToGson(souce[i], TaskChildCodeResult.Code.class);
												historyList.add(code);
												project_cur_code_id = code.project_cur_code_id;
												mCode_name = mCode_name + code.name + "/";
											}
										} else if (i == 4) { // 区段
											// A section sets section_id but does not change
											// project_cur_code_id. Its name is shown only when
											// section_num is not 0.
											SectionResult.Section section = JsonUtils.ToGson(souce[i], SectionResult.Section.class);
											historyList.add(section);
											section_id = section.section_id;
											if (section.section_num != 0) {
												mCode_name = mCode_name + section.section_name + "/";
											}
										} else if (i == 5) { // 第四级
											TaskChildCodeResult.Code code = JsonUtils.ToGson(souce[i], TaskChildCodeResult.Code.class);
											historyList.add(code);
											project_cur_code_id = code.project_cur_code_id;
											mCode_name = mCode_name + code.name + "/";
										} else {
											TaskChildCodeResult.Code code = JsonUtils.ToGson(souce[i], TaskChildCodeResult.Code.class);
											historyList.add(code);
											project_cur_code_id = code.project_cur_code_id;
											mCode_name = mCode_name + code.name + "/";
										}
									}
									// Each level appended "name/", so the trailing slash is
									// dropped; for example "A/B/" becomes "A/B".
									if (mCode_name.endsWith("/")) {
										mCode_name = mCode_name.substring(0, mCode_name.length() - 1);
									}
									code_name = mCode_name;
									// This must run after code_name is assigned, because the
									// spinner choice is worked out from the name.
									initNewType();
									tv_code_name.setText(code_name);
									initViewPager();
								} else {
									// If there is no usable last selection, or the server reports
									// an error, the user is sent to pick a code. The pick comes
									// back through onActivityResult with TO_SELECT_NODE.
									Intent intent = new Intent(ZizhixingListActivity.this.context, SwitchCodeActivity.class);
									startActivityForResult(intent, TO_SELECT_NODE);
								}
							} else {
								Intent intent = new Intent(ZizhixingListActivity.this.context, SwitchCodeActivity.class);
								startActivityForResult(intent, TO_SELECT_NODE);
							}
						} else {
							Intent intent = new Intent(ZizhixingListActivity.this.context, SwitchCodeActivity.class);
							startActivityForResult(intent, TO_SELECT_NODE);
						}
					} else {
						ToastUtils.shortgmsg(context, msg);
						Intent intent = new Intent(ZizhixingListActivity.this.context, SwitchCodeActivity.class);
						startActivityForResult(intent, TO_SELECT_NODE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * The first call builds both fragments and the adapter. Later calls reuse the same fragments
	 * and only hand them the new arguments and reload.
	 */
	private void initViewPager() {
		if (fragments.size() > 0) {
			Bundle bundle = new Bundle();
			bundle.putString("project_cur_code_id", project_cur_code_id);
			bundle.putString("section_id", section_id);
			bundle.putString("code_name", code_name);
			zizhixingTaskListFragment.setArguments(bundle);
			zizhixingTaskListFragment.initData();

			// Only the HTML list fragment reads isShigongfang; it is added after the task fragment
			// has been given the bundle.
			bundle.putBoolean("isShigongfang", isShigongfang);
			zizhixingHtmlListFragment.setArguments(bundle);
			zizhixingHtmlListFragment.initData();

		} else {

			zizhixingTaskListFragment = ZizhixingTaskListFragment.newInstance(project_cur_code_id, section_id, code_name);
			zizhixingHtmlListFragment = ZizhixingHtmlListFragment.newInstance(project_cur_code_id, section_id, code_name, isShigongfang);
			// The add order fixes the tab indices used in onClick: 0 is the task list and 1 is the
			// HTML list.
			fragments.add(zizhixingTaskListFragment);
			fragments.add(zizhixingHtmlListFragment);
			BaseFragmentPagerAdapter baseFragmentPagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), fragments);
			view_pager.setAdapter(baseFragmentPagerAdapter);
			view_pager.setCurrentItem(0);
			view_pager.setOffscreenPageLimit(0);
			selectedButton(btn_task);
		}
	}

	private void selectedButton(Button button) {
		btn_task.setSelected(false);
		btn_html.setSelected(false);

		btn_task.setTextColor(getResources().getColor(R.color.white));
		btn_html.setTextColor(getResources().getColor(R.color.white));

		button.setSelected(true);
		button.setTextColor(getResources().getColor(R.color.bg_red));
	}

	/**
	 * 定位
	 * 
	 * @param project_task_id
	 */
	private void getLocationOperate(final String project_task_id) {
		openLocation(new OnReturnLocation() {
			@Override
			public void returnLocation(double Latitude, double Lontitude) {
				assignTask(project_task_id);
			}
		});
	}

	/**
	 * 分配任务
	 * 
	 * @param project_task_id
	 */
	private void assignTask(final String project_task_id) {
		dialog.show();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
		HttpUtils httpUtils = new HttpUtils();
		SpUtils.getInstance(context).getString("project_id", "");
		Map<String, String> map = new HashMap<String, String>();
		map.put("project_task_id", project_task_id);
		// Sent as "latitude,longitude" from the location last stored by openLocation, not from the
		// callback arguments.
		map.put("location", getLocLat() + "," + getLocLon());
		Gson gson = new Gson();

		try {
			params.setBodyEntity(new StringEntity(gson.toJson(map), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = ConstantUtils.assignSelfTask;
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
				dialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				loadSuccess();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					String errcode = jsonObject.getString("errcode");
					// 直接用jsonObejct装载该数据。
					String msg = jsonObject.getString("msg");
					UtilLog.e("tag", responseInfo.result);
					// On success the lists are refreshed. The execute screen that opens depends on
					// whether the current unit is 施工方, and it receives the new user_task_id.
					if (errcode.equals("200")) {
						JSONObject jsonObjectmsg = new JSONObject(msg);
						String user_task_id = jsonObjectmsg.getString("user_task_id");
						ToastUtils.shortgmsg(context, "分配成功");
						initViewPager();

						if (Util.isCurrentUnitIsShigongfang(context)) {
							Intent intent = new Intent(context, ShigongbaoyanExecuteTaskActivity.class);
							intent.putExtra("pageType", 0);
							intent.putExtra("isEiditable", true);
							intent.putExtra("userTaskId", user_task_id);
							intent.putExtra("project_task_id", project_task_id);
							startActivityForResult(intent, TO_EXCUTE_TASK);
						} else {
							Intent intent = new Intent(context, ExecuteTaskActivity.class);
							intent.putExtra("pageType", 0);
							intent.putExtra("isEiditable", true);
							intent.putExtra("userTaskId", user_task_id);
							intent.putExtra("canDel", true);
							intent.putExtra("project_task_id", project_task_id);
							startActivityForResult(intent, TO_EXCUTE_TASK);
						}
					} else {
						ToastUtils.shortgmsg(context, msg);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
