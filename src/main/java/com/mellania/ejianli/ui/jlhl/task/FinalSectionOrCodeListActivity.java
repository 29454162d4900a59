package com.mellania.ejianli.ui.jlhl.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.bean.FloorResult;
import com.mellania.ejianli.bean.SectionResult;
import com.mellania.ejianli.bean.SectionResult.Section;
import com.mellania.ejianli.bean.TaskChildCodeResult;
import com.mellania.ejianli.bean.TaskChildCodeResult.Code;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleBackView;
import com.mellania.ejianli.view.RadioBox;
import com.mellania.ejianli.view.SlideSwitch;
import com.mellania.ejianli.view.SwipeItemLayout;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 节或者code列表
 */
public class FinalSectionOrCodeListActivity extends BaseActivity {

	private TextView tv_top_name;
	private String projectId;
	// 编号树id
	private String code_tree_id;
	private String codeName;
	private ListView lv;

	private BaseListAdapter adapter;

	// 可编辑状态
	private Button bt_confirm;

	// 添加楼层
	private android.app.AlertDialog createFloorDialog;

	private String floor_id;

	// 标识层段区号
	private int floor_or_area = 0;

	private boolean isFloor = false;

	private String project_cur_code_id;

	private String section_id;

	// 是否是虚拟节点 0 ：不是 1：是
	private int is_pseudo_node = 0;

	private FloorResult.Floor currentSelectFloor;

	private FloorResult floorResult;

	private TaskChildCodeResult taskChildCodeResult;

	private SectionResult sectionResult;
	/**
	 * Page states. SECTION and FLOOR list sections or floors. The code list is COMMON (view only),
	 * CANEDITE (has pseudo nodes, shows 编辑), EDITING (all codes with checkboxes, shows 保存) or
	 * SAVED (only the codes just saved, plus the confirm button).
	 */
	private static int PAGE_CODE_COMMON = 0;
	private static int PAGE_CODE_CANEDITE = 1;

	private static int PAGE_CODE_EDITING = 2;

	private static int PAGE_CODE_SAVED = 3;

	private static int PAGE_SECTION = 4;

	private static int PAGE_FLOOR = 5;

	private int pageType = PAGE_CODE_COMMON;

	private boolean isFirst = true;

	/**
	 * Backing list of CodeAdapter. initState rebuilds it from taskChildCodeResult; the reference
	 * itself is never replaced.
	 */
	private List<TaskChildCodeResult.Code> codeList = new ArrayList<TaskChildCodeResult.Code>();

	/**
	 * Section being started by addSection; bacthPregress marks it status 1 off the floor page.
	 */
	private SectionResult.Section currentAddSection;
	/**
	 * Request code for SycCodeActivity, checked in onActivityResult.
	 */
	private final int TO_SNY_CODE = 0;

	/**
	 * Polling timer, replaced by each start request.
	 */
	private Timer timer;
	/**
	 * Progress dialog shared by addFloor and addSection and also dismissed by bacthPregress; the
	 * other requests use their own local dialog.
	 */
	private Dialog dialog;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	private boolean isCengFendun = true;
	private boolean isQuOrHaoFenduan = true;
	private boolean isFenqu = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.final_section_or_code_list);
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (createFloorDialog != null && createFloorDialog.isShowing()) {
			createFloorDialog.show();
		}

		if (pageType == PAGE_SECTION) {
			// On the first resume, a result passed in the Intent is shown without a request. Every
			// later resume refetches, so changes made on child screens show on return.
			if (isFirst) {
				if (sectionResult != null) {
					adapter = new SectionAdapter(context, sectionResult.sections);
					lv.setAdapter(adapter);
				} else {
					getSections();
				}
			} else {
				getSections();
			}

		} else if (pageType == PAGE_FLOOR) {
			if (isFirst) {
				if (floorResult != null) {
					if (!Util.isCurrentUnitIsFenBao(context)) {
						setRight1Text("添加");
					}

					// The 添加 button appears only for non-FenBao units, as in getFloor.
					adapter = new FloorAdapter(context, floorResult.floors);
					lv.setAdapter(adapter);
				} else {
					getFloor();
				}
			} else {
				getFloor();
			}

		} else {
			if (isFirst) {
				if (taskChildCodeResult != null) {
					// Same rule as in getCodes, applied to the list handed over by the previous
					// screen.
					boolean isVirtual = false;
					for (Code code : taskChildCodeResult.codes) {
						if (code.is_pseudo_node == 1) {
							isVirtual = true;
							break;
						}
					}
					if (isVirtual) {
						pageType = PAGE_CODE_CANEDITE;
					}
					initState();
					if (codeList != null && codeList.size() > 0) {
						adapter = new CodeAdapter(context, codeList);
						lv.setAdapter(adapter);
					} else {
						loadNoData();
					}

				} else {
					getCodes();
				}
			} else {
				getCodes();
			}
		}
		// Cleared after the first pass, whichever branch ran.
		isFirst = false;
	}

	/**
	 * @方法描述: 获取上个页面传递过来的参数
	 */
	private void fetchIntent() {
		Intent intent = getIntent();
		code_tree_id = intent.getStringExtra("code_tree_id");
		codeName = intent.getStringExtra("codeName");
		section_id = intent.getStringExtra("section_id");
		floor_id = intent.getStringExtra("floor_id");
		isFloor = intent.getBooleanExtra("isFloor", isFloor);
		floor_or_area = intent.getIntExtra("floor_or_area", 0);
		project_cur_code_id = intent.getStringExtra("project_cur_code_id");
		is_pseudo_node = intent.getIntExtra("is_pseudo_node", 0);
		floorResult = (FloorResult) intent.getSerializableExtra("floorResult");
		taskChildCodeResult = (TaskChildCodeResult) intent.getSerializableExtra("taskChildCodeResult");
		sectionResult = (SectionResult) intent.getSerializableExtra("sectionResult");
	}

	/**
	 * @方法描述: 绑定控件id
	 */
	private void bindViews() {
		tv_top_name = (TextView) findViewById(R.id.tv_top_name);
		lv = (ListView) findViewById(R.id.lv);
		bt_confirm = (Button) findViewById(R.id.bt_confirm);
	}

	/**
	 * @方法描述: 数据初始化
	 */
	private void initDatas() {
		// codeName must be present; it is a "/"-joined path. Example: "A/B/C" gives the title "C",
		// while tv_top_name shows the full path.
		String[] split = codeName.split("/");
		String tempCodeName = split[split.length - 1];
		setBaseTitle(tempCodeName);
		// 是否显示可编辑状态
		bt_confirm.setVisibility(View.GONE);
		// 设置当前编号名称

		tv_top_name.setTextColor(context.getResources().getColor(R.color.font_red));

		tv_top_name.setText(codeName);
		SpUtils sp = SpUtils.getInstance(context);
		projectId = sp.getString("project_id", "");

		// The level comes from the extras: isFloor gives the floor list, a floor_id gives the
		// section list, and anything else gives the code list. Code requests need a section in the
		// URL path, so a missing section_id becomes "0".
		if (isFloor) {
			pageType = PAGE_FLOOR;
		} else {
			if (!StringUtil.isNullOrEmpty(floor_id)) {
				pageType = PAGE_SECTION;
			} else {
				pageType = PAGE_CODE_COMMON;
				if (StringUtil.isNullOrEmpty(section_id)) {
					section_id = "0";
				}
			}

		}

	}

	/**
	 * @方法描述: 绑定监听器
	 */
	private void bindListeners() {
		// 只有确认状态 ，才是有确认按钮
		bt_confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(context, SycCodeActivity.class);

				// The tree id is cut to its first three "_" parts. Example: "1_2_3_4" becomes
				// "1_2_3"; ids with three parts or fewer are kept. The field itself is
				// overwritten, so later requests from this screen also use the shorter id.
				if (!StringUtil.isNullOrEmpty(code_tree_id)) {
					String[] split = code_tree_id.split("_");
					if (split.length > 3) {
						code_tree_id = split[0] + "_" + split[1] + "_" + split[2];
					}
				}
				intent.putExtra("code_tree_id", code_tree_id);
				intent.putExtra("section_id", section_id);
				startActivityForResult(intent, TO_SNY_CODE);

			}

		});
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (pageType == PAGE_SECTION) {
					final Section currentSection = sectionResult.sections.get(position);
					// Outside pseudo-node mode, a section opens a new screen with a section_id but
					// no floor_id, which makes initDatas choose the code list.
					if (is_pseudo_node != 1) {

						Intent intent = new Intent(context, FinalSectionOrCodeListActivity.class);

						intent.putExtra("is_pseudo_node", is_pseudo_node);
						intent.putExtra("code_tree_id", code_tree_id);
						intent.putExtra("codeName", (codeName + "/" + currentSection.section_name));
						intent.putExtra("section_id", currentSection.section_id);
						intent.putExtra("project_cur_code_id", project_cur_code_id);
						startActivity(intent);
					} else {// 添加虚拟节点形式
						// FenBao units only get a toast; they cannot start or finish here.
						if (Util.isCurrentUnitIsFenBao(context)) {
							ToastUtils.shortgmsg(context, "无需操作");
							return;
						} else {

							// Status 0 and 2 both offer to start the section; any other value
							// offers to finish it.
							switch (currentSection.status) {
							case 0:
							case 2:
								Util.showDialog(context, "确定添加当前段?", "取消", "确定", null, new DialogButtonOnClickListener() {

									@Override
									public void onClick(View v) {
										addSection(floor_id, currentSection);
									}
								});
								break;
							default:
								// 完成当前段
								Util.showDialog(context, "确定完成当前段?", "取消", "确定", null, new DialogButtonOnClickListener() {

									@Override
									public void onClick(View v) {
										finishSection(currentSection);
									}
								});
								break;
							}
						}

					}

				} else if (PAGE_FLOOR == pageType) {// 层段区号,点击获取其子节点
					final FloorResult.Floor currentFloor = floorResult.floors.get(position);
					// Stored before the request because getSectionsData's callback, and the later
					// addFloor or finishFloor, read currentSelectFloor rather than the local.
					currentSelectFloor = currentFloor;
					getSectionsData(currentSelectFloor);

				} else if (PAGE_CODE_EDITING == pageType) {
					// In editing mode the list holds every code in the same order, so position
					// indexes taskChildCodeResult.codes directly. Only status 0 codes toggle,
					// matching CodeAdapter, which shows the checkbox only for them.
					Code currentCode = taskChildCodeResult.codes.get(position);
					if (currentCode.status == 0) {
						if (currentCode.isSelect) {
							currentCode.isSelect = false;
						} else {
							currentCode.isSelect = true;
						}
						adapter.notifyDataSetChanged();
					}

				} else {// 普通页面,点击获取其子节点

					final Code currentTaskNoNode = codeList.get(position);

					// Pseudo-node codes are started or finished in place instead of opening a
					// child screen. Status 0 and 2 offer start; any other value offers finish.
					if (currentTaskNoNode.is_pseudo_node == 1) {// 虚拟节点
						if (Util.isCurrentUnitIsFenBao(context)) {
							ToastUtils.shortgmsg(context, "无需操作");
							return;
						}

						switch (currentTaskNoNode.status) {
						case 0:
						case 2:
							Util.showDialog(context, "确定添加当前节点?", "取消", "确定", null, new DialogButtonOnClickListener() {

								@Override
								public void onClick(View v) {
									addCode(currentTaskNoNode);
								}
							});
							break;
						default:
							Util.showDialog(context, "确定完成当前节点?", "取消", "确定", null, new DialogButtonOnClickListener() {

								@Override
								public void onClick(View v) {
									finishCode(currentTaskNoNode);
								}
							});
							break;
						}

					} else {
						// A real code opens the next level with its own code_tree_id, the current
						// section_id and the path extended by its name. is_pseudo_node is carried
						// down unchanged.
						Intent intent = new Intent(context, FinalSectionOrCodeListActivity.class);
						intent.putExtra("is_pseudo_node", is_pseudo_node);
						intent.putExtra("code_tree_id", currentTaskNoNode.code_tree_id);
						intent.putExtra("codeName", (codeName + "/" + currentTaskNoNode.name));
						intent.putExtra("project_cur_code_id", project_cur_code_id);
						intent.putExtra("section_id", section_id);
						startActivity(intent);
					}

				}

			}
		});
	}

	/**
	 * Starts a floor in pseudo-node mode: POSTs the floor id with all its section ids to
	 * startSections, then polls for completion. floor.sections is filled by getSectionsData; a
	 * null list sends no section ids.
	 */
	private void addFloor(FloorResult.Floor floor) {
		dialog = Util.createProgressDialog(context, "正在...");
		dialog.show();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));

		List<Floor> floors = new ArrayList<FinalSectionOrCodeListActivity.Floor>();
		Floor tempFloor = new Floor();
		// floor_id and every section_id must be decimal integer strings. Integer.parseInt throws
		// NumberFormatException otherwise, and by then the progress dialog is already showing.
		tempFloor.floor_id = Integer.parseInt(floor.floor_id);
		List<Integer> tempSections = new ArrayList<Integer>();
		if (floor.sections != null) {
			for (Section section : floor.sections) {
				tempSections.add(Integer.parseInt(section.section_id));
			}
		}
		tempFloor.sections = tempSections;
		floors.add(tempFloor);
		Gson gson = new Gson();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("project_cur_code_id", project_cur_code_id);
		// floors goes in as the string returned by JsonUtils.toJSonStr, so Gson writes it as a
		// quoted string value inside the outer JSON, not as a nested array.
		map.put("floors", JsonUtils.toJSonStr(floors));
		try {
			StringEntity entity = new StringEntity(gson.toJson(map), "UTF-8");
			params.setBodyEntity(entity);

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpUtils utils = new HttpUtils();
		utils.send(HttpMethod.POST, ConstantUtils.startSections, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
				dialog.dismiss();

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");
					UtilLog.e("tag", responseInfo.result);
					if (errcode.equals("200")) {
						// A 200 here only means the start was accepted. MyTimerTask then polls
						// progress every 5 * 1000 = 5000 ms, first run at once, until
						// bacthPregress sees a 200 or a network failure.
						if (timer != null) {
							timer.cancel();
						}
						timer = new Timer();
						timer.schedule(new MyTimerTask(), 0, 5 * 1000);
					} else {
						ToastUtils.shortgmsg(context, msg);
						dialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * Starts one section of floor floorId. The section is kept in currentAddSection so
	 * bacthPregress can mark it started. A null section sends an empty section list.
	 */
	private void addSection(String floorId, Section section) {
		currentAddSection = section;
		dialog = Util.createProgressDialog(context, "正在...");
		dialog.show();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
		List<Floor> floors = new ArrayList<FinalSectionOrCodeListActivity.Floor>();
		Floor tempFloor = new Floor();
		tempFloor.floor_id = Integer.parseInt(floorId);
		List<Integer> tempSections = new ArrayList<Integer>();
		if (section != null) {
			tempSections.add(Integer.parseInt(section.section_id));
		}
		tempFloor.sections = tempSections;
		floors.add(tempFloor);
		Gson gson = new Gson();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("project_cur_code_id", project_cur_code_id);
		map.put("floors", JsonUtils.toJSonStr(floors));
		try {
			StringEntity entity = new StringEntity(gson.toJson(map), "UTF-8");
			params.setBodyEntity(entity);

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpUtils utils = new HttpUtils();
		utils.send(HttpMethod.POST, ConstantUtils.startSections, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
				dialog.dismiss();

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");
					UtilLog.e("tag", responseInfo.result);
					if (errcode.equals("200")) {
						if (timer != null) {
							timer.cancel();
						}
						timer = new Timer();
						timer.schedule(new MyTimerTask(), 0, 5 * 1000);
					} else {
						ToastUtils.shortgmsg(context, msg);
						dialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Polls the start-progress endpoint for project_cur_code_id. It is called from MyTimerTask on
	 * the Timer thread. It uses the shared dialog field that addFloor or addSection assigned
	 * before the timer started.
	 */
	private void bacthPregress() {
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
		Gson gson = new Gson();
		Map<String, Object> map = new HashMap<String, Object>();

		HttpUtils utils = new HttpUtils();
		utils.send(HttpMethod.GET, ConstantUtils.startSectionsProgress + "/" + project_cur_code_id, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();

				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));

				// A network failure ends polling, and the started item keeps its old status.
				if (timer != null) {
					timer.cancel();
				}

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");
					UtilLog.e("tag", responseInfo.result);
					// errcode 200 means the start has finished: polling stops and the started item
					// is marked status 1 (施工中). Which item depends on pageType: the selected floor
					// on the floor page, otherwise currentAddSection. A non-200 reply only shows
					// msg; the timer keeps running and asks again 5 s later.
					if (errcode.equals("200")) {
						if (timer != null) {
							timer.cancel();
						}
						dialog.dismiss();
						ToastUtils.shortgmsg(context, "添加完成");
						if (pageType == PAGE_FLOOR) {
							if (currentSelectFloor != null) {
								currentSelectFloor.status = 1;
							}
						} else {
							if (currentAddSection != null) {
								currentAddSection.status = 1;
							}
						}
						adapter.notifyDataSetChanged();

					} else {
						ToastUtils.shortgmsg(context, msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			// Runs on the Timer's own thread, not the UI thread.
			UtilLog.e("tag", Thread.currentThread().getName());
			bacthPregress();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK from SycCodeActivity switches to the editable code list and rebuilds it from
		// the codes already loaded.
		if (requestCode == TO_SNY_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				pageType = PAGE_CODE_CANEDITE;
				initState();
			}
		}
	}

	/**
	 * Loads the floors of this code tree. Pseudo floors are removed; if nothing is left, the
	 * section level and then the code level are tried in turn. The screen ends on the first level
	 * that has real entries.
	 */
	private void getFloor() {
		loadStart();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
		String url = ConstantUtils.getFloors + "/" + projectId + "/" + code_tree_id;
		http.send(HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				loadNonet();
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("tag", responseInfo.result.toString());
				loadSuccess();
				JSONObject json;
				try {
					json = new JSONObject(responseInfo.result);
					String error = json.getString("errcode");
					String msg = json.getString("msg");
					if (error.equals("200")) {

						floorResult = JsonUtils.ToGson(msg, FloorResult.class);
						if (floorResult.floors != null && floorResult.floors.size() > 0) {
							// Walks the list by index so pseudo floors (floor_num 0) can be
							// removed in place. The i-- after a removal re-checks the element that
							// slid into slot i. Example: [num 0, num 1, num 2] removes index 0, i
							// drops to -1, and the next pass reads the num 1 floor at index 0. The
							// removed floor's id is kept in floor_id; if several are removed, the
							// last one wins.
							for (int i = 0; i < floorResult.floors.size(); i++) {
								FloorResult.Floor tempFloor = floorResult.floors.get(i);
								if (tempFloor.floor_num == 0) {// 虚拟节点
									floorResult.floors.remove(i);
									floor_id = tempFloor.floor_id;
									i--;
								}
							}
							// If only pseudo floors came back, the floor level is skipped and
							// getSections queries the sections under the pseudo floor_id kept
							// above. If the reply had no floors at all (the else below), floor_id
							// is not set and the codes are loaded directly.
							if (floorResult.floors != null && floorResult.floors.size() > 0) {

								if (!Util.isCurrentUnitIsFenBao(context)) {
									setRight1Text("添加");
								}

								Log.e("data", floorResult.floors.toString());
								adapter = new FloorAdapter(context, floorResult.floors);
								lv.setAdapter(adapter);

							} else {
								getSections();
							}

						} else {
							getCodes();
						}
					} else {
						loadNonet();
						ToastUtils.shortgmsg(context, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Fetches the sections of a tapped floor to decide what the tap does: open its sections, open
	 * its codes, or start or finish the floor itself.
	 */
	private void getSectionsData(final FloorResult.Floor floor) {
		final Dialog dialog = Util.createProgressDialog(context, "正在...");
		dialog.show();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
		String url = ConstantUtils.getSections + "/" + floor.floor_id;
		http.send(HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("tag", responseInfo.result.toString());
				dialog.dismiss();
				JSONObject json;
				try {
					json = new JSONObject(responseInfo.result);
					String error = json.getString("errcode");
					String msg = json.getString("msg");
					if (error.equals("200")) {

						SectionResult tempSectionResult = JsonUtils.ToGson(msg, SectionResult.class);
						// Before the pseudo sections are stripped below, every returned section
						// id, pseudo ones included, is copied onto the selected floor. addFloor
						// later sends exactly this list as the floor's sections. The list is
						// replaced, not appended to, and stays empty when no sections come back.
						currentSelectFloor.sections = new ArrayList<SectionResult.Section>();
						if (tempSectionResult.sections != null && tempSectionResult.sections.size() > 0) {
							for (Section tempFloor : tempSectionResult.sections) {
								Section s = new Section();
								s.section_id = tempFloor.section_id;
								currentSelectFloor.sections.add(s);
							}
							// Same in-place removal as in getFloor. Pseudo sections (section_num
							// 0) are dropped, i-- re-checks the shifted element, and the last
							// removed id becomes section_id for a later code request.
							for (int i = 0; i < tempSectionResult.sections.size(); i++) {
								Section tempSection = tempSectionResult.sections.get(i);
								if (tempSection.section_num == 0) {// 虚拟节点
									tempSectionResult.sections.remove(i);
									section_id = tempSection.section_id;
									i--;
								}
							}
							// At least one real section is left, so a new screen opens at section
							// level. The parsed result is handed over, so that screen's first
							// onResume shows it without another request.
							if (tempSectionResult.sections != null && tempSectionResult.sections.size() > 0) {

								Intent intent = new Intent(context, FinalSectionOrCodeListActivity.class);
								intent.putExtra("sectionResult", tempSectionResult);
								intent.putExtra("floor_id", floor.floor_id);
								intent.putExtra("codeName", (codeName + "/" + floor.name));
								intent.putExtra("is_pseudo_node", is_pseudo_node);
								intent.putExtra("project_cur_code_id", project_cur_code_id);
								intent.putExtra("code_tree_id", code_tree_id);
								startActivity(intent);

							} else {
								// Only pseudo sections exist under this floor. In pseudo-node mode
								// the floor itself is started or finished; otherwise the codes
								// under the pseudo section are fetched.
								if (is_pseudo_node == 1) {
									if (!Util.isCurrentUnitIsFenBao(context)) {
										switch (currentSelectFloor.status) {
										case 0:
										case 2:
											Util.showDialog(context, "确定添加当前层?", "取消", "确定", null, new DialogButtonOnClickListener() {

												@Override
												public void onClick(View v) {
													addFloor(currentSelectFloor);
												}
											});
											break;
										default:
											// 完成当前层
											Util.showDialog(context, "确定完成当前层?", "取消", "确定", null, new DialogButtonOnClickListener() {

												@Override
												public void onClick(View v) {
													finishFloor(currentSelectFloor);
												}
											});
											break;
										}
									} else {
										ToastUtils.shortgmsg(context, "无需操作");
									}

								} else {
									getCodesData();
								}
							}

						} else {
							// No sections at all. In pseudo-node mode the floor is started
							// straight away, with an empty section list and no confirmation
							// dialog.
							section_id = null;
							if (is_pseudo_node == 1) {
								addFloor(currentSelectFloor);
							} else {
								getCodesData();
							}
						}
					} else {
						ToastUtils.shortgmsg(context, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * Checks whether the selected floor has codes under the current section. If so, a new code
	 * screen opens and fetches them itself, since no result is passed. If not, the floor is
	 * started or finished here.
	 */
	private void getCodesData() {
		if (StringUtil.isNullOrEmpty(section_id)) {
			section_id = "0";
		}
		final Dialog dialog = Util.createProgressDialog(context, "正在...");
		dialog.show();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
		// Project, code tree and section all go in the URL path, which is why section_id falls
		// back to "0" above.
		String url = ConstantUtils.getChildCodesNoNode + "/" + projectId + "/" + code_tree_id + "/" + section_id;
		http.send(HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();

				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("tag", responseInfo.result.toString());
				dialog.dismiss();
				JSONObject json;
				try {
					json = new JSONObject(responseInfo.result);
					String error = json.getString("errcode");
					String msg = json.getString("msg");
					if (error.equals("200")) {

						taskChildCodeResult = JsonUtils.ToGson(msg, TaskChildCodeResult.class);
						if (taskChildCodeResult.codes != null && taskChildCodeResult.codes.size() > 0) {
							List<Code> codes = taskChildCodeResult.codes;
							if (codes != null && codes.size() > 0) {
								Intent intent = new Intent(context, FinalSectionOrCodeListActivity.class);
								intent.putExtra("is_pseudo_node", is_pseudo_node);
								intent.putExtra("code_tree_id", code_tree_id);
								// The path shown on the child screen ends with the floor name.
								intent.putExtra("codeName", (codeName + "/" + currentSelectFloor.name));
								intent.putExtra("section_id", section_id);
								intent.putExtra("project_cur_code_id", project_cur_code_id);
								startActivity(intent);
							} else {
								if (!Util.isCurrentUnitIsFenBao(context)) {
									switch (currentSelectFloor.status) {
									case 0:
									case 2:
										Util.showDialog(context, "确定添加当前层?", "取消", "确定", null, new DialogButtonOnClickListener() {

											@Override
											public void onClick(View v) {
												addFloor(currentSelectFloor);
											}
										});
										break;
									default:
										// 完成当前层
										Util.showDialog(context, "确定完成当前层?", "取消", "确定", null, new DialogButtonOnClickListener() {

											@Override
											public void onClick(View v) {
												finishFloor(currentSelectFloor);
											}
										});
										break;
									}
								} else {
									ToastUtils.shortgmsg(context, "无需操作");
								}
							}

						} else {
							// No codes. Non-FenBao units get the start or finish prompt for the
							// floor according to its status; FenBao units get a toast.
							if (!Util.isCurrentUnitIsFenBao(context)) {
								switch (currentSelectFloor.status) {
								case 0:
								case 2:
									Util.showDialog(context, "确定添加当前层?", "取消", "确定", null, new DialogButtonOnClickListener() {

										@Override
										public void onClick(View v) {
											addFloor(currentSelectFloor);
										}
									});
									break;
								default:
									// 完成当前层
									Util.showDialog(context, "确定完成当前层?", "取消", "确定", null, new DialogButtonOnClickListener() {

										@Override
										public void onClick(View v) {
											finishFloor(currentSelectFloor);
										}
									});
									break;
								}
							} else {
								ToastUtils.shortgmsg(context, "无需操作");
							}
						}

					} else {
						ToastUtils.shortgmsg(context, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	private void getSections() {
		// Set before the request so onReloadClick retries this level if it fails. getCodes
		// overwrites it to PAGE_CODE_COMMON when this level turns out to be empty.
		pageType = PAGE_SECTION;
		loadStart();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
		String url = ConstantUtils.getSections + "/" + floor_id;
		http.send(HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				loadNonet();
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("tag", responseInfo.result.toString());
				loadSuccess();
				JSONObject json;
				try {
					json = new JSONObject(responseInfo.result);
					String error = json.getString("errcode");
					String msg = json.getString("msg");
					if (error.equals("200")) {

						sectionResult = JsonUtils.ToGson(msg, SectionResult.class);
						if (sectionResult.sections != null && sectionResult.sections.size() > 0) {

							for (int i = 0; i < sectionResult.sections.size(); i++) {
								Section tempSection = sectionResult.sections.get(i);
								if (tempSection.section_num == 0) {// 虚拟节点
									sectionResult.sections.remove(i);
									section_id = tempSection.section_id;
									i--;
								}
							}
							if (sectionResult.sections != null && sectionResult.sections.size() > 0) {

								adapter = new SectionAdapter(context, sectionResult.sections);
								lv.setAdapter(adapter);

							} else {
								getCodes();
							}

						} else {
							getCodes();
						}
					} else {
						loadNonet();
						ToastUtils.shortgmsg(context, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	private void getCodes() {
		// Set before the request so onReloadClick retries the code list; getCodes' reply may raise
		// it to CANEDITE.
		pageType = PAGE_CODE_COMMON;
		if (StringUtil.isNullOrEmpty(section_id)) {
			section_id = "0";
		}
		loadStart();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
		String url = ConstantUtils.getChildCodesNoNode + "/" + projectId + "/" + code_tree_id + "/" + section_id;
		http.send(HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				loadNonet();

				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("tag", responseInfo.result.toString());
				loadSuccess();
				JSONObject json;
				try {
					json = new JSONObject(responseInfo.result);
					String error = json.getString("errcode");
					String msg = json.getString("msg");
					if (error.equals("200")) {

						taskChildCodeResult = JsonUtils.ToGson(msg, TaskChildCodeResult.class);

						if (taskChildCodeResult.codes != null && taskChildCodeResult.codes.size() > 0) {
							boolean isVirtual = false;
							for (Code code : taskChildCodeResult.codes) {
								if (code.is_pseudo_node == 1) {
									isVirtual = true;
									break;
								}
							}
							// A single pseudo node among the codes makes the whole list editable,
							// which shows the 编辑 button.
							if (isVirtual) {
								pageType = PAGE_CODE_CANEDITE;
							}
							initState();
							if (codeList != null && codeList.size() > 0) {
								adapter = new CodeAdapter(context, codeList);
								lv.setAdapter(adapter);
							} else {
								loadNoData();
							}

						} else {
							loadNoData();
						}
					} else {
						loadNonet();
						ToastUtils.shortgmsg(context, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		// State machine for the right button. CANEDITE or SAVED enters EDITING, EDITING saves, and
		// the floor page opens the create dialog. Its text is set only for non-FenBao units.
		if (pageType == PAGE_CODE_CANEDITE || pageType == PAGE_CODE_SAVED) {
			pageType = PAGE_CODE_EDITING;
			initState();
		} else if (pageType == PAGE_CODE_EDITING) {
			List<Code> tempList = new ArrayList<TaskChildCodeResult.Code>();
			// Counts the ticked codes only to check that at least one is ticked.
			for (Code code : codeList) {
				if (code.isSelect) {
					tempList.add(code);
				}
			}
			if (tempList.size() > 0) {
				// The whole codeList is sent, not just tempList. Ticked codes go out with is_hide
				// 0 and unticked ones with is_hide 1. tempList only guards against saving with
				// nothing ticked.
				saveCode(codeList);
			} else {
				ToastUtils.shortgmsg(context, "当前没有选中节点");
			}

		} else if (pageType == PAGE_FLOOR) {
			showCreateFloorDialog();
		}

	}

	/**
	 * Request item for setLevel4CodeHide: is_hide 0 shows the code, 1 hides it.
	 */
	class SavedCode implements Serializable {
		private int project_cur_code_id;
		private int is_hide;
	}

	/**
	 * PUTs the visibility of every given code to setLevel4CodeHide for section_id. Example: codes
	 * A (ticked), B and C give [A is_hide 0, B is_hide 1, C is_hide 1]. Each project_cur_code_id
	 * must parse as an int. On success the page moves to PAGE_CODE_SAVED.
	 */
	private void saveCode(List<Code> codes) {
		final Dialog dialog = Util.createProgressDialog(context, "正在...");
		dialog.show();

		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
		Gson gson = new Gson();
		Map<String, Object> map = new HashMap<String, Object>();

		List<SavedCode> tempSavedCodes = new ArrayList<FinalSectionOrCodeListActivity.SavedCode>();
		// 0 不隐藏 ，1 隐身
		for (Code code : codes) {
			SavedCode code2 = new SavedCode();
			code2.project_cur_code_id = Integer.parseInt(code.project_cur_code_id);
			if (code.isSelect) {// 如果是选中状态， 设置为不隐藏
				code2.is_hide = 0;
			} else {
				code2.is_hide = 1;
			}
			tempSavedCodes.add(code2);

		}

		map.put("section_id", section_id);
		map.put("codes", JsonUtils.toJSonStr(tempSavedCodes));
		// Only builds a log line from the key/value pairs; it is not sent.
		String str = "";
		for (String key : map.keySet()) {
			str = str + key + " " + map.get(key);
		}

		UtilLog.e("tag", str);
		try {
			StringEntity entity = new StringEntity(gson.toJson(map), "UTF-8");
			params.setBodyEntity(entity);

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpUtils utils = new HttpUtils();
		utils.send(HttpMethod.PUT, ConstantUtils.setLevel4CodeHide, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
				dialog.dismiss();

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");
					UtilLog.e("tag", responseInfo.result);
					if (errcode.equals("200")) {
						ToastUtils.shortgmsg(context, "保存成功");
						pageType = PAGE_CODE_SAVED;
						initState();

					} else {
						ToastUtils.shortgmsg(context, msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * Rebuilds codeList from taskChildCodeResult.codes for the current pageType and sets a fresh
	 * CodeAdapter. codeList is cleared on every call, so taskChildCodeResult must be non-null in
	 * any code mode. COMMON and CANEDITE list codes with is_hide 0, EDITING lists every code, and
	 * SAVED lists only the codes ticked in the last edit.
	 */
	private void initState() {
		codeList.clear();
		if (pageType == PAGE_SECTION) {
			setRight1Text("");
			bt_confirm.setVisibility(View.GONE);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}

		} else if (pageType == PAGE_CODE_COMMON) {
			setRight1Text("");
			bt_confirm.setVisibility(View.GONE);
			for (int i = 0; i < taskChildCodeResult.codes.size(); i++) {
				Code code = taskChildCodeResult.codes.get(i);
				if (code.is_hide == 0) {
					codeList.add(code);
				}
			}

			adapter = new CodeAdapter(context, codeList);
			lv.setAdapter(adapter);
		} else if (pageType == PAGE_CODE_CANEDITE) {
			if (!Util.isCurrentUnitIsFenBao(context)) {
				setRight1Text("编辑");
			}
			bt_confirm.setVisibility(View.GONE);

			for (int i = 0; i < taskChildCodeResult.codes.size(); i++) {
				Code code = taskChildCodeResult.codes.get(i);
				if (code.is_hide == 0) {
					codeList.add(code);
				}
			}

			adapter = new CodeAdapter(context, codeList);
			lv.setAdapter(adapter);
		} else if (pageType == PAGE_CODE_EDITING) {
			if (!Util.isCurrentUnitIsFenBao(context)) {
				setRight1Text("保存");
			}

			bt_confirm.setVisibility(View.GONE);

			// Editing lists every code, hidden ones included, in server order. This keeps each
			// list position equal to its index in taskChildCodeResult.codes, which the item click
			// relies on.
			for (int i = 0; i < taskChildCodeResult.codes.size(); i++) {
				Code code = taskChildCodeResult.codes.get(i);
				codeList.add(code);

			}

			adapter = new CodeAdapter(context, codeList);
			lv.setAdapter(adapter);
		} else if (pageType == PAGE_CODE_SAVED) {
			if (!Util.isCurrentUnitIsFenBao(context)) {
				setRight1Text("编辑");
			}
			// The confirm button, which opens SycCodeActivity, is shown only after a save.
			bt_confirm.setVisibility(View.VISIBLE);

			for (int i = 0; i < taskChildCodeResult.codes.size(); i++) {
				Code code = taskChildCodeResult.codes.get(i);
				// After a save, the ticked codes are the ones sent with is_hide 0, so this list
				// matches what the server now shows. isSelect is cleared here so the next edit
				// starts with nothing ticked.
				if (code.isSelect) {
					codeList.add(code);

					code.isSelect = false;// 设置所有都不是选择状态
				}

			}

			adapter = new CodeAdapter(context, codeList);
			lv.setAdapter(adapter);
		}
	}

	private void addCode(final Code code) {
		final Dialog dialog = Util.createProgressDialog(context, "正在...");
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
		Gson gson = new Gson();
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("project_id", projectId);
		map.put("project_cur_code_id", code.project_cur_code_id);
		map.put("section_id", section_id);

		try {
			StringEntity entity = new StringEntity(gson.toJson(map), "UTF-8");
			params.setBodyEntity(entity);

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpUtils utils = new HttpUtils();
		utils.send(HttpMethod.PUT, ConstantUtils.startCurPseudoNode, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
				dialog.dismiss();

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");
					UtilLog.e("tag", responseInfo.result);
					if (errcode.equals("200")) {
						ToastUtils.shortgmsg(context, "添加成功");
						// A started code becomes status 1, which CodeAdapter draws green.
						code.status = 1;
						adapter.notifyDataSetChanged();

					} else {
						ToastUtils.shortgmsg(context, msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	private void finishCode(final Code code) {
		final Dialog dialog = Util.createProgressDialog(context, "正在...");
		dialog.show();

		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));

		HttpUtils utils = new HttpUtils();
		utils.send(HttpMethod.PUT, ConstantUtils.finishCurCode + "/" + code.project_cur_code_id, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
				dialog.dismiss();

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");
					UtilLog.e("tag", responseInfo.result);
					if (errcode.equals("200")) {
						// On 200, msg is itself JSON carrying a status. 1 means success and marks
						// the code finished (status 2). 0 and 2 to 7 each show why finishing
						// failed or was refused. Any other value shows nothing.
						JSONObject msgJson = new JSONObject(msg);

						int state = msgJson.getInt("status");
						if (state == 0) {
							ToastUtils.shortgmsg(context, "完成失败");
						} else if (state == 1) {
							ToastUtils.shortgmsg(context, "完成成功");
							code.status = 2;
							adapter.notifyDataSetChanged();
						} else if (state == 2) {
							ToastUtils.shortgmsg(context, "不可完成，还有已分配但未完成的任务");
						} else if (state == 3) {
							ToastUtils.shortgmsg(context, "不可完成，还有未完成的子节点");
						} else if (state == 4) {
							ToastUtils.shortgmsg(context, "不可完成，还有正在进行的子节点");
						} else if (state == 5) {
							ToastUtils.shortgmsg(context, "不可完成，还有未完成的层");
						} else if (state == 6) {
							ToastUtils.shortgmsg(context, "不可完成，还有未完成的段");
						}else if (state == 7) {
							ToastUtils.shortgmsg(context, "不可完成 竣工移交节点，还有进行中的顶级节点");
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

	private void finishFloor(final FloorResult.Floor floor) {
		final Dialog dialog = Util.createProgressDialog(context, "正在...");
		dialog.show();

		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));

		HttpUtils utils = new HttpUtils();
		utils.send(HttpMethod.PUT, ConstantUtils.finishFloor + "/" + floor.floor_id, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
				dialog.dismiss();

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");
					UtilLog.e("tag", responseInfo.result);
					if (errcode.equals("200")) {
						dialog.dismiss();
						JSONObject msgJson = new JSONObject(msg);

						int state = msgJson.getInt("status");
						// Only state 1 changes the floor to status 2; states 0 and 2 only show a
						// toast.
						if (state == 0) {
							ToastUtils.shortgmsg(context, "完成失败");
						} else if (state == 1) {
							ToastUtils.shortgmsg(context, "完成成功");
							floor.status = 2;
							adapter.notifyDataSetChanged();
						} else if (state == 2) {
							ToastUtils.shortgmsg(context, "不可完成，还有未完成的段");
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

	private void finishSection(final SectionResult.Section section) {
		final Dialog dialog = Util.createProgressDialog(context, "正在...");
		dialog.show();

		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));

		HttpUtils utils = new HttpUtils();
		utils.send(HttpMethod.PUT, ConstantUtils.finishSection + "/" + section.section_id, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
				dialog.dismiss();

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");
					UtilLog.e("tag", responseInfo.result);
					if (errcode.equals("200")) {
						JSONObject msgJson = new JSONObject(msg);

						int state = msgJson.getInt("status");
						// Only state 1 changes the section to status 2; states 0 and 2 only show a
						// toast.
						if (state == 0) {
							ToastUtils.shortgmsg(context, "完成失败");
						} else if (state == 1) {
							ToastUtils.shortgmsg(context, "完成成功");
							section.status = 2;
							adapter.notifyDataSetChanged();
						} else if (state == 2) {
							ToastUtils.shortgmsg(context, "不可完成，还有未完成的段");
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

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		// Retries whichever level pageType names, which each loader sets when it starts.
		if (pageType == PAGE_SECTION) {
			getSections();
		} else if (pageType == PAGE_FLOOR) {
			getFloor();
		} else {
			getCodes();
		}
	}

	class FloorAdapter extends BaseListAdapter<FloorResult.Floor> {

		public FloorAdapter(Context context, List<FloorResult.Floor> list) {
			super(context, list);
		}

		@Override
		public View getItemView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View v;
			// Non-FenBao rows are wrapped in a SwipeItemLayout that adds delete and rename
			// actions. FenBao rows have neither, so tv_delete and tv_modify_remark stay null and
			// are checked below.
			if (convertView == null) {
				if (!Util.isCurrentUnitIsFenBao(context)) {
					View contentView = inflater.inflate(R.layout.item_task_floor_list, null);
					View rightView = inflater.inflate(R.layout.item_cengorduan_right, null);

					v = new SwipeItemLayout(contentView, rightView, null, null);
					holder = new ViewHolder();
					holder.iv_back = (ImageView) v.findViewById(R.id.iv_back);
					holder.tv_name = (TextView) v.findViewById(R.id.tv_name);
					holder.cbv = (CircleBackView) v.findViewById(R.id.cbv);
					holder.tv_state = (TextView) v.findViewById(R.id.tv_state);
					holder.tv_modify_remark = (TextView) v.findViewById(R.id.tv_modify_remark);
					holder.tv_delete = (TextView) v.findViewById(R.id.tv_delete);
					v.setTag(holder);
				} else {
					v = inflater.inflate(R.layout.item_task_floor_list, null);
					holder = new ViewHolder();
					holder.iv_back = (ImageView) v.findViewById(R.id.iv_back);
					holder.tv_name = (TextView) v.findViewById(R.id.tv_name);
					holder.cbv = (CircleBackView) v.findViewById(R.id.cbv);
					holder.tv_state = (TextView) v.findViewById(R.id.tv_state);// 未开始，正施工 已完成
					v.setTag(holder);
				}

			} else {
				v = convertView;
				holder = (ViewHolder) v.getTag();
			}
			final FloorResult.Floor currentData = list.get(position);
			Log.e("DDDDD", "Data" + currentData.floor_id + "===" + currentData.name);
			// Status 0 is 未开始 in black, 1 is 施工中 in green, and any other value is 已完成 in blue.
			// CodeAdapter and SectionAdapter use the same three colours.
			if (currentData.status == 0) {
				holder.iv_back.setBackgroundResource(R.drawable.task_ceng_black);
				holder.tv_name.setTextColor(getResources().getColor(R.color.font_black));
				holder.tv_state.setText("未开始");
				holder.tv_state.setTextColor(getResources().getColor(R.color.font_black));
				holder.cbv.setColor("#5a5858");
			} else if (currentData.status == 1) {
				holder.iv_back.setBackgroundResource(R.drawable.task_ceng_green);
				holder.tv_name.setTextColor(getResources().getColor(R.color.font_green));
				holder.tv_state.setText("施工中");
				holder.tv_state.setTextColor(getResources().getColor(R.color.font_green));
				holder.cbv.setColor("#51B316");
			} else {
				holder.iv_back.setBackgroundResource(R.drawable.task_ceng_blue);
				holder.tv_name.setTextColor(getResources().getColor(R.color.font_blue));
				holder.tv_state.setText("已完成");
				holder.tv_state.setTextColor(getResources().getColor(R.color.font_blue));
				holder.cbv.setColor("#7cc8ef");

			}

			// Listeners are set on every bind, so a recycled row acts on the floor it shows now,
			// not the one it was built for.
			if (holder.tv_delete != null) {
				holder.tv_delete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Util.showDialog(context, "是否删除当前层?", "否", "是", null, new DialogButtonOnClickListener() {

							@Override
							public void onClick(View v) {
								deleteFloor(currentData.floor_id);
							}
						});

					}

				});
			}

			if (holder.tv_modify_remark != null) {
				holder.tv_modify_remark.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showRenameFloorDialog(currentData.floor_id, currentData.name);
					}

				});
			}

			holder.tv_name.setText(currentData.name);

			return v;
		}

		class ViewHolder {
			private ImageView iv_back;
			private TextView tv_name;
			private CircleBackView cbv;
			private TextView tv_state;
			private TextView tv_delete;
			private TextView tv_modify_remark;

		}
	}

	class CodeAdapter extends BaseListAdapter<TaskChildCodeResult.Code> {
		public CodeAdapter(Context context, List<Code> list) {
			super(context, list);
		}

		@Override
		public View getItemView(final int position, View convertView, ViewGroup parent) {
			View v;
			ViewHolder holder;
			if (convertView == null) {
				v = inflater.inflate(R.layout.base_item_tv_and_select, null);
				holder = new ViewHolder();
				holder.tv = (TextView) v.findViewById(R.id.tv_name);
				holder.iv_select = (ImageView) v.findViewById(R.id.iv_select);
				v.setTag(holder);
			} else {
				v = convertView;
				holder = (ViewHolder) v.getTag();
			}
			final Code currentCode = list.get(position);
			if (currentCode.status == 0) {
				holder.tv.setTextColor(getResources().getColor(R.color.font_black));
			} else if (currentCode.status == 1) {
				holder.tv.setTextColor(getResources().getColor(R.color.font_green));
			} else {
				holder.tv.setTextColor(getResources().getColor(R.color.font_blue));
			}

			holder.tv.setText(currentCode.name);
			// The checkbox shows only while editing, and only for status 0 codes. Every other row
			// hides it, which also resets recycled rows.
			if (PAGE_CODE_EDITING == pageType) {
				if (currentCode.status == 0) {
					holder.iv_select.setVisibility(View.VISIBLE);
					if (currentCode.isSelect) {
						holder.iv_select.setImageResource(R.drawable.rect_red_select);
					} else {
						holder.iv_select.setImageResource(R.drawable.rect_unselect);
					}
				} else {
					holder.iv_select.setVisibility(View.GONE);
				}
			} else {
				holder.iv_select.setVisibility(View.GONE);
			}

			return v;
		}

		class ViewHolder {
			TextView tv;
			ImageView iv_select;
		}

	}

	/**
	 * Request item for startSections: a numeric floor id with its numeric section ids, serialised
	 * by JsonUtils.toJSonStr.
	 */
	class Floor implements Serializable {
		int floor_id;
		List<Integer> sections;
	}

	class SectionAdapter extends BaseListAdapter<SectionResult.Section> {

		public SectionAdapter(Context context, List<Section> list) {
			super(context, list);
		}

		@Override
		public View getItemView(final int position, View convertView, ViewGroup parent) {
			View v;
			ViewHolder holder;
			if (convertView == null) {
				if (!Util.isCurrentUnitIsFenBao(context)) {
					View contentView = inflater.inflate(R.layout.base_item_tv, null);
					View rightView = inflater.inflate(R.layout.item_cengorduan_right, null);

					v = new SwipeItemLayout(contentView, rightView, null, null);
					holder = new ViewHolder();
					holder.tv_modify_remark = (TextView) v.findViewById(R.id.tv_modify_remark);
					holder.tv_delete = (TextView) v.findViewById(R.id.tv_delete);
					holder.tv = (TextView) v.findViewById(R.id.tv_base_item_tv);
					v.setTag(holder);
				} else {
					v = inflater.inflate(R.layout.base_item_tv, null);
					holder = new ViewHolder();
					holder.tv = (TextView) v.findViewById(R.id.tv_base_item_tv);
					v.setTag(holder);
				}
			} else {
				v = convertView;
				holder = (ViewHolder) v.getTag();
			}

			final Section currentSection = list.get(position);// Section
																// status
																// 0未开始 1
																// 施工中
																// 2已完成
			if (currentSection.status == 0) {
				holder.tv.setTextColor(getResources().getColor(R.color.font_black));
			} else if (currentSection.status == 1) {
				holder.tv.setTextColor(getResources().getColor(R.color.font_green));
			} else {
				holder.tv.setTextColor(getResources().getColor(R.color.font_blue));
			}

			holder.tv.setText(currentSection.section_name);
			if (holder.tv_delete != null) {
				holder.tv_delete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// can_delete 0 blocks deletion before any confirmation dialog.
						if (currentSection.can_delete == 0) {
							ToastUtils.shortgmsg(context, "当前段不能删除");
						} else {
							Util.showDialog(context, "是否删除当前段?", "否", "是", null, new DialogButtonOnClickListener() {

								@Override
								public void onClick(View v) {
									deleteSection(currentSection.section_id);

								}
							});
						}

					}
				});
			}

			if (holder.tv_modify_remark != null) {
				holder.tv_modify_remark.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showRenameSectionNameDialog(currentSection.section_id, currentSection.section_name);
					}

				});
			}

			return v;
		}

		class ViewHolder {
			TextView tv;
			private TextView tv_delete;
			private TextView tv_modify_remark;

		}

	}

	private void deleteFloor(String floorId) {
		final Dialog dialog = Util.createProgressDialog(context, "正在...");

		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));

		HttpUtils utils = new HttpUtils();
		utils.send(HttpMethod.DELETE, ConstantUtils.deleteFloor + "/" + floorId, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
				dialog.dismiss();

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");
					UtilLog.e("tag", responseInfo.result);
					if (errcode.equals("200")) {
						ToastUtils.shortgmsg(context, "删除成功");
						// After a deletion the floor list is reloaded.
						getFloor();

					} else {
						ToastUtils.shortgmsg(context, msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	private void deleteSection(String sectionId) {
		final Dialog dialog = Util.createProgressDialog(context, "正在...");

		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));

		HttpUtils utils = new HttpUtils();
		utils.send(HttpMethod.DELETE, ConstantUtils.deleteSection + "/" + sectionId, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
				dialog.dismiss();

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");
					UtilLog.e("tag", responseInfo.result);
					if (errcode.equals("200")) {
						ToastUtils.shortgmsg(context, "删除成功");
						// After a deletion the section list is reloaded.
						getSections();

					} else {
						ToastUtils.shortgmsg(context, msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * @方法描述: 修改备注窗口相关设置
	 */
	public void showRenameFloorDialog(final String floor_id, final String name) {

		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		EditText et = new EditText(context);
		dialog.setView(et);
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display d = m.getDefaultDisplay();
		android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		p.width = d.getWidth() - Util.dip2px(context, 60);
		dialog.getWindow().setAttributes(p);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.base_dialog_edit);
		TextView tv_title = (TextView) window.findViewById(R.id.tv_title_base_dialog_edit);

		final EditText et_base_dialog_edit = (EditText) window.findViewById(R.id.et_base_dialog_edit);
		et_base_dialog_edit.setSingleLine();
		TextView tv_left_bt = (TextView) window.findViewById(R.id.tv_left_bt_base_dialog_edit);
		TextView tv_right_bt = (TextView) window.findViewById(R.id.tv_right_bt_base_dialog_edit);
		tv_title.setText("修改备注");
		tv_left_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		et_base_dialog_edit.setText(name);
		tv_right_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = et_base_dialog_edit.getText().toString();
				// An empty or unchanged name is refused and the dialog stays open. Only a real
				// change closes it and sends the rename.
				if (StringUtil.isNullOrEmpty(content)) {
					ToastUtils.shortgmsg(context, "修改的名称不能为空");
				} else if (content.equals(name)) {
					ToastUtils.shortgmsg(context, "当前名称没有任何改变");
				} else {
					dialog.dismiss();
					renameFloorName(floor_id, content);
				}
			}
		});
	}

	/**
	 * @方法描述: 修改备注窗口相关设置
	 */
	public void showRenameSectionNameDialog(final String section_id, final String name) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		EditText et = new EditText(context);
		dialog.setView(et);
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display d = m.getDefaultDisplay();
		android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		p.width = d.getWidth() - Util.dip2px(context, 60);
		dialog.getWindow().setAttributes(p);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.base_dialog_edit);
		TextView tv_title = (TextView) window.findViewById(R.id.tv_title_base_dialog_edit);

		final EditText et_base_dialog_edit = (EditText) window.findViewById(R.id.et_base_dialog_edit);
		et_base_dialog_edit.setSingleLine();
		TextView tv_left_bt = (TextView) window.findViewById(R.id.tv_left_bt_base_dialog_edit);
		TextView tv_right_bt = (TextView) window.findViewById(R.id.tv_right_bt_base_dialog_edit);
		tv_title.setText("修改备注");
		tv_left_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		et_base_dialog_edit.setText(name);
		tv_right_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = et_base_dialog_edit.getText().toString();
				if (StringUtil.isNullOrEmpty(content)) {
					ToastUtils.shortgmsg(context, "修改的名称不能为空");
				} else if (content.equals(name)) {
					ToastUtils.shortgmsg(context, "当前名称没有任何改变");
				} else {
					dialog.dismiss();
					renameSectionName(section_id, content);
				}
			}
		});
	}

	/**
	 * 段修改备注
	 * 
	 * @param section_id
	 * @param sectionName
	 */
	private void renameSectionName(String section_id, String sectionName) {
		final Dialog dialog = Util.createProgressDialog(context, "正在...");
		dialog.show();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
		Gson gson = new Gson();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("section_id", section_id);
		map.put("section_name", sectionName);
		try {
			StringEntity entity = new StringEntity(gson.toJson(map), "UTF-8");
			params.setBodyEntity(entity);

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// The HttpUtils argument is a timeout in milliseconds: 100 * 1000 = 100 s for this
		// request.
		HttpUtils utils = new HttpUtils(100 * 1000);
		utils.send(HttpMethod.PUT, ConstantUtils.updateSectionName, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
				dialog.dismiss();

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");
					UtilLog.e("tag", responseInfo.result);
					if (errcode.equals("200")) {
						ToastUtils.shortgmsg(context, "修改成功");
						// On success the section list is reloaded from the server to show the new
						// name.
						getSections();

					} else {
						ToastUtils.shortgmsg(context, msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * 层修改备注
	 * 
	 * @param floor_id
	 * @param floorName
	 */
	private void renameFloorName(String floor_id, String floorName) {
		final Dialog dialog = Util.createProgressDialog(context, "正在...");
		dialog.show();
		RequestParams params = new RequestParams();
		params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
		Gson gson = new Gson();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("floor_id", floor_id);
		map.put("name", floorName);
		try {
			StringEntity entity = new StringEntity(gson.toJson(map), "UTF-8");
			params.setBodyEntity(entity);

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpUtils utils = new HttpUtils(100 * 1000);
		utils.send(HttpMethod.PUT, ConstantUtils.updateFloorName, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
				dialog.dismiss();

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");
					UtilLog.e("tag", responseInfo.result);
					if (errcode.equals("200")) {
						ToastUtils.shortgmsg(context, "修改成功");
						// On success the floor list is reloaded from the server to show the new
						// name.
						getFloor();

					} else {
						ToastUtils.shortgmsg(context, msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}
	/**
	 * Used when floor_or_area is 7. POSTs to addFloorAndSection for this project and code tree
	 * with type "1", is_floor "0", an empty name and section "0". On success it reloads the floor
	 * list.
	 */
	private void initNocengNoduan() {
		String token = SpUtils.getInstance(context).get("token", null);
		final Dialog dialog = Util.createProgressDialog(context, "正在添加...");
		dialog.show();
		HttpUtils http = new HttpUtils();
		final RequestParams params = new RequestParams();
		params.addHeader("Authorization", token);
		Map<String, String> map = new HashMap<String, String>();
		List<Object> postData = new ArrayList<Object>();

		map.put("project_id", SpUtils.getInstance(context).getString("project_id", ""));
		map.put("code_tree_id", code_tree_id);

		map.put("type", "1");
		map.put("is_floor", "0");
		map.put("name", "");
		map.put("section", "0");

		Gson gson = new Gson();
		try {
			StringEntity entity = new StringEntity(gson.toJson(map), "UTF-8");
			params.setBodyEntity(entity);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		http.send(HttpMethod.POST, ConstantUtils.addFloorAndSection, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					dialog.dismiss();
					JSONObject json = new JSONObject(responseInfo.result);
					String error = json.getString("errcode");
					String msg = json.getString("msg");
					UtilLog.e("tag", msg);
					if (Integer.parseInt(error) == 200) {
						ToastUtils.shortgmsg(context, "初始化成功");
						getFloor();

					} else {
						ToastUtils.shortgmsg(context, msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});

	}
	private boolean isSelectCengTab = true;

	/**
	 * @方法描述: 显示当前创建楼层弹窗
	 */
	private void showCreateFloorDialog() {
		// floor_or_area picks the dialog. 7 skips the dialog and initialises directly. 0 offers a
		// 层 tab and a 区/号 tab; 3 is the same, with underground floors hidden and sent as 0. 1
		// picks 区 or 号 with optional 段; 4 is 号 only; 5 picks 区 or 号 without 段; 8 is 区 only. 6 asks
		// for floors above and below ground; 2 asks for floors below ground only. No layout is set
		// for any other value.
		if(floor_or_area==7){
			initNocengNoduan();
			return;
		}

		createFloorDialog = new AlertDialog.Builder(context).create();
		// An EditText is given through setView before show, so the dialog window can take the soft
		// keyboard for the fields of the layout set later. That layout is applied with
		// setContentView after show, once the AlertDialog has installed its own content.
		EditText et = new EditText(context);
		createFloorDialog.setView(et);
		createFloorDialog.show();
		createFloorDialog.setCanceledOnTouchOutside(false);
		WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display d = m.getDefaultDisplay();
		android.view.WindowManager.LayoutParams p = createFloorDialog.getWindow().getAttributes();
		// The width is the screen width less 60 dp. Example: 1080 px at density 3 gives 1080 - 180
		// = 900 px.
		p.width = d.getWidth() - Util.dip2px(context, 60);
		createFloorDialog.getWindow().setAttributes(p);
		// isSelectCengTab is a field shared by all these dialogs. Resetting it on dismiss makes
		// each new dialog start on the 层 tab, the one shown first.
		createFloorDialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				isSelectCengTab = true;

			}
		});

		Window window = createFloorDialog.getWindow();
		if (floor_or_area == 0) {
			window.setContentView(R.layout.dialog_ceng_and_duan_and_hao);
			final TextView tv_ceng = (TextView) window.findViewById(R.id.tv_ceng);
			final TextView tv_qu_and_hao = (TextView) window.findViewById(R.id.tv_qu_and_hao);
			final LinearLayout ll_ceng = (LinearLayout) window.findViewById(R.id.ll_ceng);// ceng_number
			final EditText et_dishang_ceng_number = (EditText) window.findViewById(R.id.et_dishang_ceng_number);// dishang_ceng_number
			final EditText et_dixia_ceng_number = (EditText) window.findViewById(R.id.et_dixia_ceng_number);// dixia_ceng_number
			final SlideSwitch switch_ceng_duan = (SlideSwitch) window.findViewById(R.id.switch_ceng_duan);
			final EditText et_ceng_duan_number = (EditText) window.findViewById(R.id.et_ceng_duan_number);// ceng_number_duan
			final LinearLayout ll_hao_or_qu = (LinearLayout) window.findViewById(R.id.ll_hao_or_qu);
			final LinearLayout ll_select_qu_and_hao = (LinearLayout) window.findViewById(R.id.ll_select_qu_and_hao);
			final EditText et_quhao_number = (EditText) window.findViewById(R.id.et_quhao_number);// quhao_number
			final LinearLayout ll_select_qu = (LinearLayout) window.findViewById(R.id.ll_select_qu);
			final LinearLayout ll_select_hao = (LinearLayout) window.findViewById(R.id.ll_select_hao);
			final SlideSwitch switch_quhao_duan = (SlideSwitch) window.findViewById(R.id.switch_quhao_duan);
			final EditText et_quhao_duan_number = (EditText) window.findViewById(R.id.et_quhao_duan_number);// quhao_number_duan
			final RadioBox rb_qu = (RadioBox) window.findViewById(R.id.rb_qu);// 区默认打开
			final RadioBox rb_hao = (RadioBox) window.findViewById(R.id.rb_hao);
			final TextView tv_haonuber_tag = (TextView) window.findViewById(R.id.tv_haonuber_tag);
			final TextView tv_qunuber_tag = (TextView) window.findViewById(R.id.tv_qunuber_tag);
			Button button = (Button) window.findViewById(R.id.bt);
			tv_ceng.setSelected(true);
			tv_ceng.setTextColor(getResources().getColor(R.color.white));
			tv_qu_and_hao.setSelected(false);
			tv_qu_and_hao.setTextColor(getResources().getColor(R.color.font_black));

			ll_ceng.setVisibility(View.VISIBLE);
			ll_hao_or_qu.setVisibility(View.GONE);

			rb_qu.setStateOn(true);
			rb_hao.setStateOn(false);

			tv_ceng.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					isSelectCengTab = true;

					tv_ceng.setSelected(true);
					tv_ceng.setTextColor(getResources().getColor(R.color.white));
					tv_qu_and_hao.setSelected(false);
					tv_qu_and_hao.setTextColor(getResources().getColor(R.color.font_black));
					ll_ceng.setVisibility(View.VISIBLE);
					ll_hao_or_qu.setVisibility(View.GONE);

				}
			});
			tv_qu_and_hao.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					isSelectCengTab = false;

					tv_qu_and_hao.setSelected(true);
					tv_qu_and_hao.setTextColor(getResources().getColor(R.color.white));
					tv_ceng.setSelected(false);
					tv_ceng.setTextColor(getResources().getColor(R.color.font_black));
					ll_ceng.setVisibility(View.GONE);
					ll_hao_or_qu.setVisibility(View.VISIBLE);

				}
			});

			ll_select_qu.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					et_quhao_number.setHint("请输入区数量");
					rb_qu.setStateOn(true);
					tv_qunuber_tag.setTextColor(getResources().getColor(R.color.base_title_bg));
					rb_hao.setStateOn(false);
					tv_haonuber_tag.setTextColor(getResources().getColor(R.color.font_black));

				}
			});
			ll_select_hao.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					et_quhao_number.setHint("请输入号数量");
					rb_hao.setStateOn(true);
					tv_haonuber_tag.setTextColor(getResources().getColor(R.color.base_title_bg));
					rb_qu.setStateOn(false);
					tv_qunuber_tag.setTextColor(getResources().getColor(R.color.font_black));
				}
			});
			button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int quNumber = 0;
					int haoNumber = 0;
					int dishangFloorNumber = 0;
					int dixiaFloorNumber = 0;
					int sectionNumber = 0;

					if (isSelectCengTab) {// 构造数据提交
						dishangFloorNumber = Util.parseInt(et_dishang_ceng_number.getText().toString());
						dixiaFloorNumber = Util.parseInt(et_dixia_ceng_number.getText().toString());
						// Both fields empty is refused, and so is a sum of zero or less. Only the
						// sum must be positive, so one of the two counts may be zero.
						if (StringUtil.isNullOrEmpty(et_dishang_ceng_number.getText().toString()) && StringUtil.isNullOrEmpty(et_dixia_ceng_number.getText().toString())) {
							ToastUtils.shortgmsg(context, "地上或者地下的层数不能同时为空");
							return;
						} else if (dishangFloorNumber + dixiaFloorNumber <= 0) {
							ToastUtils.shortgmsg(context, "地上地下不能同时为空，或者为0");
							return;
						}
						// With the switch on, the 段 count must be given and positive; with it off,
						// sectionNumber stays 0.
						if (switch_ceng_duan.getOnState()) {
							if (StringUtil.isNullOrEmpty(et_ceng_duan_number.getText().toString())) {
								ToastUtils.shortgmsg(context, "分层的段数不能为空");
								return;
							}
							sectionNumber = Util.parseInt(et_ceng_duan_number.getText().toString());
							if (sectionNumber <= 0) {
								ToastUtils.shortgmsg(context, "分层不能为0");
								return;
							}
						}
						createFloorDialog.dismiss();

						Intent intent = new Intent(context, PreviewFloorSectionActivity.class);
						int shang = 0;
						int xia = 0;

						// Existing floors are counted as "above_below": floor_num 0 or more counts
						// above, negative counts below. Example: nums 1, 2 and -1 give "2_1". The
						// 区/号 flows pass only the total count instead.
						if (floorResult.floors != null) {
							for (FloorResult.Floor floor : floorResult.floors) {
								if (floor.floor_num >= 0) {
									shang++;
								} else {
									xia++;
								}
							}

						}
						intent.putExtra("areadyExsitNumberStr", shang + "_" + xia);
						intent.putExtra("project_cur_code_id", project_cur_code_id);
						intent.putExtra("dishangFloorNumber", dishangFloorNumber);
						intent.putExtra("dixiaFloorNumber", dixiaFloorNumber);
						intent.putExtra("sectionNumber", sectionNumber);
						intent.putExtra("code_tree_id", code_tree_id);
						startActivity(intent);
					} else {// 构造数据提交
						if (rb_qu.getStateOn()) {// 区选中
							if (StringUtil.isNullOrEmpty(et_quhao_number.getText().toString())) {
								ToastUtils.shortgmsg(context, "分区的数量不能为空");
								return;
							}
							quNumber = Util.parseInt(et_quhao_number.getText().toString());
							if (quNumber <= 0) {
								ToastUtils.shortgmsg(context, "分区的数量不能为0");
								return;
							}
							if (switch_quhao_duan.getOnState()) {
								if (StringUtil.isNullOrEmpty(et_quhao_duan_number.getText().toString())) {
									ToastUtils.shortgmsg(context, "分段的数量不能为空");
									return;
								}
								sectionNumber = Util.parseInt(et_quhao_duan_number.getText().toString());
								if (sectionNumber <= 0) {
									ToastUtils.shortgmsg(context, "分段的数量不能为0");
									return;
								}
							}

							createFloorDialog.dismiss();

							Intent intent = new Intent(context, PreviewFloorSectionActivity.class);
							// 区/号 flows pass the total number of existing entries as a string,
							// e.g. "3".
							intent.putExtra("areadyExsitNumberStr", "" + (floorResult.floors != null ? floorResult.floors.size() : 0));
							intent.putExtra("project_cur_code_id", project_cur_code_id);
							intent.putExtra("quNumber", quNumber);
							intent.putExtra("sectionNumber", sectionNumber);
							intent.putExtra("code_tree_id", code_tree_id);
							startActivity(intent);
						} else {
							if (StringUtil.isNullOrEmpty(et_quhao_number.getText().toString())) {
								ToastUtils.shortgmsg(context, "分号的数量不能为空");
								return;
							}
							haoNumber = Util.parseInt(et_quhao_number.getText().toString());
							if (haoNumber <= 0) {
								ToastUtils.shortgmsg(context, "分号的数量不能为0");
								return;
							}
							if (switch_quhao_duan.getOnState()) {
								if (StringUtil.isNullOrEmpty(et_quhao_duan_number.getText().toString())) {
									ToastUtils.shortgmsg(context, "分段的数量不能为空");
									return;
								}
								sectionNumber = Util.parseInt(et_quhao_duan_number.getText().toString());
								if (sectionNumber <= 0) {
									ToastUtils.shortgmsg(context, "分段的数量不能为0");
									return;

								}

							}
							createFloorDialog.dismiss();

							Intent intent = new Intent(context, PreviewFloorSectionActivity.class);
							intent.putExtra("areadyExsitNumberStr", "" + (floorResult.floors != null ? floorResult.floors.size() : 0));
							intent.putExtra("project_cur_code_id", project_cur_code_id);
							intent.putExtra("haoNumber", haoNumber);
							intent.putExtra("sectionNumber", sectionNumber);
							intent.putExtra("code_tree_id", code_tree_id);
							startActivity(intent);
						}
					}
				}
			});

		} else if (floor_or_area == 3) {
			window.setContentView(R.layout.dialog_ceng_and_duan_and_hao);
			final TextView tv_ceng = (TextView) window.findViewById(R.id.tv_ceng);
			final TextView tv_qu_and_hao = (TextView) window.findViewById(R.id.tv_qu_and_hao);
			final LinearLayout ll_ceng = (LinearLayout) window.findViewById(R.id.ll_ceng);// ceng_number
			final EditText et_dishang_ceng_number = (EditText) window.findViewById(R.id.et_dishang_ceng_number);// dishang_ceng_number
			final EditText et_dixia_ceng_number = (EditText) window.findViewById(R.id.et_dixia_ceng_number);// dixia_ceng_number
			final SlideSwitch switch_ceng_duan = (SlideSwitch) window.findViewById(R.id.switch_ceng_duan);
			final EditText et_ceng_duan_number = (EditText) window.findViewById(R.id.et_ceng_duan_number);// ceng_number_duan

			final LinearLayout ll_hao_or_qu = (LinearLayout) window.findViewById(R.id.ll_hao_or_qu);
			final LinearLayout ll_select_qu_and_hao = (LinearLayout) window.findViewById(R.id.ll_select_qu_and_hao);
			final EditText et_quhao_number = (EditText) window.findViewById(R.id.et_quhao_number);// quhao_number
			final LinearLayout ll_select_qu = (LinearLayout) window.findViewById(R.id.ll_select_qu);
			final LinearLayout ll_select_hao = (LinearLayout) window.findViewById(R.id.ll_select_hao);
			final SlideSwitch switch_quhao_duan = (SlideSwitch) window.findViewById(R.id.switch_quhao_duan);
			final EditText et_quhao_duan_number = (EditText) window.findViewById(R.id.et_quhao_duan_number);// quhao_number_duan
			final RadioBox rb_qu = (RadioBox) window.findViewById(R.id.rb_qu);// 区默认打开
			final RadioBox rb_hao = (RadioBox) window.findViewById(R.id.rb_hao);
			final TextView tv_haonuber_tag = (TextView) window.findViewById(R.id.tv_haonuber_tag);
			final TextView tv_qunuber_tag = (TextView) window.findViewById(R.id.tv_qunuber_tag);
			TextView tv_dixia_tag = (TextView) window.findViewById(R.id.tv_dixia_tag);
			tv_dixia_tag.setVisibility(View.GONE);
			et_dixia_ceng_number.setVisibility(View.GONE);

			Button button = (Button) window.findViewById(R.id.bt);
			tv_ceng.setSelected(true);
			tv_ceng.setTextColor(getResources().getColor(R.color.white));
			tv_qu_and_hao.setSelected(false);
			tv_qu_and_hao.setTextColor(getResources().getColor(R.color.font_black));

			ll_ceng.setVisibility(View.VISIBLE);
			ll_hao_or_qu.setVisibility(View.GONE);

			rb_qu.setStateOn(true);
			rb_hao.setStateOn(false);

			tv_ceng.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					isSelectCengTab = true;
					tv_ceng.setSelected(true);
					tv_ceng.setTextColor(getResources().getColor(R.color.white));
					tv_qu_and_hao.setSelected(false);
					tv_qu_and_hao.setTextColor(getResources().getColor(R.color.font_black));
					ll_ceng.setVisibility(View.VISIBLE);
					ll_hao_or_qu.setVisibility(View.GONE);

				}
			});
			tv_qu_and_hao.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					isSelectCengTab = false;

					tv_qu_and_hao.setSelected(true);
					tv_qu_and_hao.setTextColor(getResources().getColor(R.color.white));
					tv_ceng.setSelected(false);
					tv_ceng.setTextColor(getResources().getColor(R.color.font_black));
					ll_ceng.setVisibility(View.GONE);
					ll_hao_or_qu.setVisibility(View.VISIBLE);

				}
			});

			ll_select_qu.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					et_quhao_number.setHint("请输入区数量");
					rb_qu.setStateOn(true);
					tv_qunuber_tag.setTextColor(getResources().getColor(R.color.base_title_bg));
					rb_hao.setStateOn(false);
					tv_haonuber_tag.setTextColor(getResources().getColor(R.color.font_black));

				}
			});
			ll_select_hao.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					et_quhao_number.setHint("请输入号数量");
					rb_hao.setStateOn(true);
					tv_haonuber_tag.setTextColor(getResources().getColor(R.color.base_title_bg));
					rb_qu.setStateOn(false);
					tv_qunuber_tag.setTextColor(getResources().getColor(R.color.font_black));
				}
			});
			button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int quNumber = 0;
					int haoNumber = 0;
					int dishangFloorNumber = 0;
					int sectionNumber = 0;
					if (isSelectCengTab) {// 构造数据提交
						// This variant has only the above-ground field, so it must be given and be
						// above zero on its own.
						if (StringUtil.isNullOrEmpty(et_dishang_ceng_number.getText().toString())) {
							ToastUtils.shortgmsg(context, "地上层数不能为空");
							return;
						} else {
							dishangFloorNumber = Util.parseInt(et_dishang_ceng_number.getText().toString());
							if (dishangFloorNumber <= 0) {
								ToastUtils.shortgmsg(context, "地上的层数不能为空");
								return;

							}
						}
						if (switch_ceng_duan.getOnState()) {
							if (StringUtil.isNullOrEmpty(et_ceng_duan_number.getText().toString())) {
								ToastUtils.shortgmsg(context, "分层的段数不能为空");
								return;
							}
							sectionNumber = Util.parseInt(et_ceng_duan_number.getText().toString());
							if (sectionNumber <= 0) {
								ToastUtils.shortgmsg(context, "分层不能为0");
								return;
							}
						}
						createFloorDialog.dismiss();

						Intent intent = new Intent(context, PreviewFloorSectionActivity.class);
						int shang = 0;
						int xia = 0;
						if (floorResult.floors != null) {
							for (FloorResult.Floor floor : floorResult.floors) {
								if (floor.floor_num >= 0) {
									shang++;
								} else {
									xia++;
								}
							}

						}
						intent.putExtra("areadyExsitNumberStr", shang + "_" + xia);
						intent.putExtra("project_cur_code_id", project_cur_code_id);
						intent.putExtra("dishangFloorNumber", dishangFloorNumber);
						// This variant has no underground field, so 0 is sent for it.
						intent.putExtra("dixiaFloorNumber", 0);
						intent.putExtra("sectionNumber", sectionNumber);
						intent.putExtra("code_tree_id", code_tree_id);
						startActivity(intent);
					} else {// 构造数据提交
						if (rb_qu.getStateOn()) {// 区选中
							if (StringUtil.isNullOrEmpty(et_quhao_number.getText().toString())) {
								ToastUtils.shortgmsg(context, "分区的数量不能为空");
								return;
							}
							quNumber = Util.parseInt(et_quhao_number.getText().toString());
							if (quNumber <= 0) {
								ToastUtils.shortgmsg(context, "分区的数量不能为0");
								return;
							}
							if (switch_quhao_duan.getOnState()) {
								if (StringUtil.isNullOrEmpty(et_quhao_duan_number.getText().toString())) {
									ToastUtils.shortgmsg(context, "分段的数量不能为空");
									return;
								}
								sectionNumber = Util.parseInt(et_quhao_duan_number.getText().toString());
								if (sectionNumber <= 0) {
									ToastUtils.shortgmsg(context, "分段的数量不能为0");
									return;
								}
							}

							createFloorDialog.dismiss();

							Intent intent = new Intent(context, PreviewFloorSectionActivity.class);
							intent.putExtra("areadyExsitNumberStr", "" + (floorResult.floors != null ? floorResult.floors.size() : 0));
							intent.putExtra("project_cur_code_id", project_cur_code_id);
							intent.putExtra("quNumber", quNumber);
							intent.putExtra("sectionNumber", sectionNumber);
							intent.putExtra("code_tree_id", code_tree_id);
							startActivity(intent);
						} else {
							if (StringUtil.isNullOrEmpty(et_quhao_number.getText().toString())) {
								ToastUtils.shortgmsg(context, "分号的数量不能为空");
								return;
							}
							haoNumber = Util.parseInt(et_quhao_number.getText().toString());
							if (haoNumber <= 0) {
								ToastUtils.shortgmsg(context, "分号的数量不能为0");
								return;
							}
							if (switch_quhao_duan.getOnState()) {
								if (StringUtil.isNullOrEmpty(et_quhao_duan_number.getText().toString())) {
									ToastUtils.shortgmsg(context, "分段的数量不能为空");
									return;
								}
								sectionNumber = Util.parseInt(et_quhao_duan_number.getText().toString());
								if (sectionNumber <= 0) {
									ToastUtils.shortgmsg(context, "分段的数量不能为0");
									return;

								}

							}
							createFloorDialog.dismiss();

							Intent intent = new Intent(context, PreviewFloorSectionActivity.class);
							intent.putExtra("areadyExsitNumberStr", "" + (floorResult.floors != null ? floorResult.floors.size() : 0));
							intent.putExtra("project_cur_code_id", project_cur_code_id);
							intent.putExtra("haoNumber", haoNumber);
							intent.putExtra("sectionNumber", sectionNumber);
							intent.putExtra("code_tree_id", code_tree_id);
							startActivity(intent);
						}
					}
				}
			});

		} else if (floor_or_area == 1) {
			window.setContentView(R.layout.dialog_create_qu_or_hao_duan);
			TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
			final EditText et_number = (EditText) window.findViewById(R.id.et_number);
			final LinearLayout ll_select_qu = (LinearLayout) window.findViewById(R.id.ll_select_qu);
			final RadioBox rb_qu = (RadioBox) window.findViewById(R.id.rb_qu);// 区默认打开
			final TextView tv_qunuber_tag = (TextView) window.findViewById(R.id.tv_qunuber_tag);

			final LinearLayout ll_select_hao = (LinearLayout) window.findViewById(R.id.ll_select_hao);
			final RadioBox rb_hao = (RadioBox) window.findViewById(R.id.rb_hao);
			final TextView tv_haonuber_tag = (TextView) window.findViewById(R.id.tv_haonuber_tag);

			final SlideSwitch switch_quhao_duan = (SlideSwitch) window.findViewById(R.id.switch_quhao_duan);
			final EditText et_quhao_duan_number = (EditText) window.findViewById(R.id.et_quhao_duan_number);// quhao_number_duan
			final LinearLayout ll_fenduan = (LinearLayout) window.findViewById(R.id.ll_fenduan);

			Button button = (Button) window.findViewById(R.id.bt);
			tv_title.setText("分区/号");
			rb_hao.setStateOn(false);

			ll_select_qu.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					et_number.setHint("请输入区数量");
					rb_qu.setStateOn(true);
					tv_qunuber_tag.setTextColor(getResources().getColor(R.color.base_title_bg));
					rb_hao.setStateOn(false);
					tv_haonuber_tag.setTextColor(getResources().getColor(R.color.font_black));

				}
			});
			ll_select_hao.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					et_number.setHint("请输入号数量");
					rb_hao.setStateOn(true);
					tv_haonuber_tag.setTextColor(getResources().getColor(R.color.base_title_bg));
					rb_qu.setStateOn(false);
					tv_qunuber_tag.setTextColor(getResources().getColor(R.color.font_black));
				}
			});
			button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (rb_qu.getStateOn()) {// 区选中
						if (StringUtil.isNullOrEmpty(et_number.getText().toString())) {
							ToastUtils.shortgmsg(context, "区数量不能为空");
							return;
						}
						int quNumber = Util.parseInt(et_number.getText().toString());
						if (quNumber <= 0) {
							ToastUtils.shortgmsg(context, "区数量不能为0");
							return;

						}
						// The 段 field is read whether or not the switch is on; the switch only
						// decides whether the value is checked before it is passed on.
						int section_number = Util.parseInt(et_quhao_duan_number.getText().toString());
						if (switch_quhao_duan.getOnState()) {
							if (StringUtil.isNullOrEmpty(et_quhao_duan_number.getText().toString())) {
								ToastUtils.shortgmsg(context, "分段的数量不能为空");
								return;
							}
							if (section_number <= 0) {
								ToastUtils.shortgmsg(context, "分段的数量不能为0");
								return;

							}

						}
						createFloorDialog.dismiss();

						Intent intent = new Intent(context, PreviewFloorSectionActivity.class);
						intent.putExtra("areadyExsitNumberStr", "" + (floorResult.floors != null ? floorResult.floors.size() : 0));
						intent.putExtra("project_cur_code_id", project_cur_code_id);
						intent.putExtra("quNumber", quNumber);
						intent.putExtra("sectionNumber", section_number);
						intent.putExtra("code_tree_id", code_tree_id);
						startActivity(intent);
					} else {
						if (StringUtil.isNullOrEmpty(et_number.getText().toString())) {
							ToastUtils.shortgmsg(context, "号数量不能为空");
							return;
						}
						int haoNumber = Util.parseInt(et_number.getText().toString());
						if (haoNumber <= 0) {
							ToastUtils.shortgmsg(context, "号数量不能为0");
							return;

						}
						int section_number = Util.parseInt(et_quhao_duan_number.getText().toString());
						if (switch_quhao_duan.getOnState()) {
							if (StringUtil.isNullOrEmpty(et_quhao_duan_number.getText().toString())) {
								ToastUtils.shortgmsg(context, "分段的数量不能为空");
								return;
							}
							if (section_number <= 0) {
								ToastUtils.shortgmsg(context, "分段的数量不能为0");
								return;

							}

						}
						createFloorDialog.dismiss();

						Intent intent = new Intent(context, PreviewFloorSectionActivity.class);
						intent.putExtra("areadyExsitNumberStr", "" + (floorResult.floors != null ? floorResult.floors.size() : 0));
						intent.putExtra("project_cur_code_id", project_cur_code_id);
						intent.putExtra("haoNumber", haoNumber);
						intent.putExtra("sectionNumber", section_number);
						intent.putExtra("code_tree_id", code_tree_id);
						startActivity(intent);
					}
				}
			});

		} else if (floor_or_area == 4) {// 单号
			window.setContentView(R.layout.dialog_create_qu_or_hao_duan);
			TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
			final EditText et_number = (EditText) window.findViewById(R.id.et_number);
			final LinearLayout ll_select_qu = (LinearLayout) window.findViewById(R.id.ll_select_qu);
			final RadioBox rb_qu = (RadioBox) window.findViewById(R.id.rb_qu);
			final TextView tv_qunuber_tag = (TextView) window.findViewById(R.id.tv_qunuber_tag);

			final LinearLayout ll_select_hao = (LinearLayout) window.findViewById(R.id.ll_select_hao);
			final RadioBox rb_hao = (RadioBox) window.findViewById(R.id.rb_hao);
			final TextView tv_haonuber_tag = (TextView) window.findViewById(R.id.tv_haonuber_tag);

			final SlideSwitch switch_quhao_duan = (SlideSwitch) window.findViewById(R.id.switch_quhao_duan);
			final EditText et_quhao_duan_number = (EditText) window.findViewById(R.id.et_quhao_duan_number);// quhao_number_duan
			final LinearLayout ll_fenduan = (LinearLayout) window.findViewById(R.id.ll_fenduan);

			Button button = (Button) window.findViewById(R.id.bt);
			tv_title.setText("分号");
			et_number.setHint("请输入号数量");
			ll_select_qu.setVisibility(View.GONE);
			ll_select_hao.setVisibility(View.GONE);

			button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (StringUtil.isNullOrEmpty(et_number.getText().toString())) {
						ToastUtils.shortgmsg(context, "号数量不能为空");
						return;
					}
					int haoNumber = Util.parseInt(et_number.getText().toString());
					if (haoNumber <= 0) {
						ToastUtils.shortgmsg(context, "号数量不能为0");
						return;

					}
					int section_number = Util.parseInt(et_quhao_duan_number.getText().toString());
					if (switch_quhao_duan.getOnState()) {
						if (StringUtil.isNullOrEmpty(et_quhao_duan_number.getText().toString())) {
							ToastUtils.shortgmsg(context, "分段的数量不能为空");
							return;
						}
						if (section_number <= 0) {
							ToastUtils.shortgmsg(context, "分段的数量不能为0");
							return;

						}

					}
					createFloorDialog.dismiss();

					Intent intent = new Intent(context, PreviewFloorSectionActivity.class);
					intent.putExtra("areadyExsitNumberStr", "" + (floorResult.floors != null ? floorResult.floors.size() : 0));
					intent.putExtra("project_cur_code_id", project_cur_code_id);
					intent.putExtra("haoNumber", haoNumber);
					intent.putExtra("sectionNumber", section_number);
					intent.putExtra("code_tree_id", code_tree_id);
					startActivity(intent);

				}
			});

		} else if (floor_or_area == 5) {
			window.setContentView(R.layout.dialog_create_qu_or_hao_duan);
			TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
			final EditText et_number = (EditText) window.findViewById(R.id.et_number);
			final LinearLayout ll_select_qu = (LinearLayout) window.findViewById(R.id.ll_select_qu);
			final RadioBox rb_qu = (RadioBox) window.findViewById(R.id.rb_qu);// 区默认打开
			final TextView tv_qunuber_tag = (TextView) window.findViewById(R.id.tv_qunuber_tag);

			final LinearLayout ll_select_hao = (LinearLayout) window.findViewById(R.id.ll_select_hao);
			final RadioBox rb_hao = (RadioBox) window.findViewById(R.id.rb_hao);
			final TextView tv_haonuber_tag = (TextView) window.findViewById(R.id.tv_haonuber_tag);

			final SlideSwitch switch_quhao_duan = (SlideSwitch) window.findViewById(R.id.switch_quhao_duan);
			final EditText et_quhao_duan_number = (EditText) window.findViewById(R.id.et_quhao_duan_number);// quhao_number_duan
			final LinearLayout ll_fenduan = (LinearLayout) window.findViewById(R.id.ll_fenduan);

			Button button = (Button) window.findViewById(R.id.bt);
			tv_title.setText("分区/号");
			rb_hao.setStateOn(false);
			// The 段 input is hidden here, and sectionNumber is always sent as 0.
			ll_fenduan.setVisibility(View.GONE);

			ll_select_qu.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					et_number.setHint("请输入区数量");
					rb_qu.setStateOn(true);
					tv_qunuber_tag.setTextColor(getResources().getColor(R.color.base_title_bg));
					rb_hao.setStateOn(false);
					tv_haonuber_tag.setTextColor(getResources().getColor(R.color.font_black));

				}
			});
			ll_select_hao.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					et_number.setHint("请输入号数量");
					rb_hao.setStateOn(true);
					tv_haonuber_tag.setTextColor(getResources().getColor(R.color.base_title_bg));
					rb_qu.setStateOn(false);
					tv_qunuber_tag.setTextColor(getResources().getColor(R.color.font_black));
				}
			});
			button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (rb_qu.getStateOn()) {// 区选中
						if (StringUtil.isNullOrEmpty(et_number.getText().toString())) {
							ToastUtils.shortgmsg(context, "区数量不能为空");
							return;
						}
						int quNumber = Util.parseInt(et_number.getText().toString());
						if (quNumber <= 0) {
							ToastUtils.shortgmsg(context, "区数量不能为0");
							return;

						}

						createFloorDialog.dismiss();

						Intent intent = new Intent(context, PreviewFloorSectionActivity.class);
						intent.putExtra("areadyExsitNumberStr", "" + (floorResult.floors != null ? floorResult.floors.size() : 0));
						intent.putExtra("project_cur_code_id", project_cur_code_id);
						intent.putExtra("quNumber", quNumber);
						intent.putExtra("sectionNumber", 0);
						intent.putExtra("code_tree_id", code_tree_id);
						startActivity(intent);
					} else {
						if (StringUtil.isNullOrEmpty(et_number.getText().toString())) {
							ToastUtils.shortgmsg(context, "号数量不能为空");
							return;
						}
						int haoNumber = Util.parseInt(et_number.getText().toString());
						if (haoNumber <= 0) {
							ToastUtils.shortgmsg(context, "号数量不能为0");
							return;

						}

						createFloorDialog.dismiss();

						Intent intent = new Intent(context, PreviewFloorSectionActivity.class);
						intent.putExtra("areadyExsitNumberStr", "" + (floorResult.floors != null ? floorResult.floors.size() : 0));
						intent.putExtra("project_cur_code_id", project_cur_code_id);
						intent.putExtra("haoNumber", haoNumber);
						intent.putExtra("sectionNumber", 0);
						intent.putExtra("code_tree_id", code_tree_id);
						startActivity(intent);
					}
				}
			});

		}else if(floor_or_area==8){
			//分区
			window.setContentView(R.layout.dialog_create_qu_or_hao_duan);
			TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
			final EditText et_number = (EditText) window.findViewById(R.id.et_number);
			final LinearLayout ll_select_qu = (LinearLayout) window.findViewById(R.id.ll_select_qu);
			final RadioBox rb_qu = (RadioBox) window.findViewById(R.id.rb_qu);
			final TextView tv_qunuber_tag = (TextView) window.findViewById(R.id.tv_qunuber_tag);

			final LinearLayout ll_select_hao = (LinearLayout) window.findViewById(R.id.ll_select_hao);
			final RadioBox rb_hao = (RadioBox) window.findViewById(R.id.rb_hao);
			final TextView tv_haonuber_tag = (TextView) window.findViewById(R.id.tv_haonuber_tag);

			final SlideSwitch switch_quhao_duan = (SlideSwitch) window.findViewById(R.id.switch_quhao_duan);
			final EditText et_quhao_duan_number = (EditText) window.findViewById(R.id.et_quhao_duan_number);// quhao_number_duan
			final LinearLayout ll_fenduan = (LinearLayout) window.findViewById(R.id.ll_fenduan);

			Button button = (Button) window.findViewById(R.id.bt);
			tv_title.setText("分区");
			et_number.setHint("请输入区数量");

			ll_select_qu.setVisibility(View.GONE);
			ll_select_hao.setVisibility(View.GONE);
			button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (StringUtil.isNullOrEmpty(et_number.getText().toString())) {
						ToastUtils.shortgmsg(context, "区数量不能为空");
						return;
					}
					int quNumber = Util.parseInt(et_number.getText().toString());
					if (quNumber <= 0) {
						ToastUtils.shortgmsg(context, "区数量不能为0");
						return;
					}
					int section_number = Util.parseInt(et_quhao_duan_number.getText().toString());
					if (switch_quhao_duan.getOnState()) {
						if (StringUtil.isNullOrEmpty(et_quhao_duan_number.getText().toString())) {
							ToastUtils.shortgmsg(context, "分段的数量不能为空");
							return;
						}
						if (section_number <= 0) {
							ToastUtils.shortgmsg(context, "分段的数量不能为0");
							return;
						}

					}
					createFloorDialog.dismiss();

					Intent intent = new Intent(context, PreviewFloorSectionActivity.class);
					intent.putExtra("areadyExsitNumberStr", "" + (floorResult.floors != null ? floorResult.floors.size() : 0));
					intent.putExtra("project_cur_code_id", project_cur_code_id);
					intent.putExtra("quNumber", quNumber);
					intent.putExtra("sectionNumber", section_number);
					intent.putExtra("code_tree_id", code_tree_id);
					startActivity(intent);

				}
			});

		} else if (floor_or_area == 6) {
			window.setContentView(R.layout.dialog_create_ceng_duan);
			TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
			final TextView tv_dishang_tag = (TextView) window.findViewById(R.id.tv_dishang_tag);// 地上
			final EditText et_dishang_ceng_number = (EditText) window.findViewById(R.id.et_dishang_ceng_number);// dishang_ceng_number
			final TextView tv_dixia_tag = (TextView) window.findViewById(R.id.tv_dixia_tag);
			final EditText et_dixia_ceng_number = (EditText) window.findViewById(R.id.et_dixia_ceng_number);// dixia_ceng_number
			final SlideSwitch switch_ceng_duan = (SlideSwitch) window.findViewById(R.id.switch_ceng_duan);
			final EditText et_ceng_duan_number = (EditText) window.findViewById(R.id.et_ceng_duan_number);// ceng_number_duan

			Button button = (Button) window.findViewById(R.id.bt);
			tv_title.setText("分层");

			button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int dishangFloorNumber = 0;
					int dixiaFloorNumber = 0;
					int sectionNumber = 0;
					dishangFloorNumber = Util.parseInt(et_dishang_ceng_number.getText().toString());
					dixiaFloorNumber = Util.parseInt(et_dixia_ceng_number.getText().toString());
					if (StringUtil.isNullOrEmpty(et_dishang_ceng_number.getText().toString()) && StringUtil.isNullOrEmpty(et_dixia_ceng_number.getText().toString())) {
						ToastUtils.shortgmsg(context, "地上或者地下的层数不能同时为空");
						return;
					} else if (dishangFloorNumber + dixiaFloorNumber <= 0) {
						ToastUtils.shortgmsg(context, "地上地下不能同时为空，或者为0");
						return;
					}
					if (switch_ceng_duan.getOnState()) {
						if (StringUtil.isNullOrEmpty(et_ceng_duan_number.getText().toString())) {
							ToastUtils.shortgmsg(context, "分层的段数不能为空");
							return;
						}
						sectionNumber = Util.parseInt(et_ceng_duan_number.getText().toString());
                        if (sectionNumber <= 0) {
    						ToastUtils.shortgmsg(context, "分层不能为0");
    						return;
    					}
					}
					createFloorDialog.dismiss();

					Intent intent = new Intent(context, PreviewFloorSectionActivity.class);
					int shang = 0;
					int xia = 0;
					if (floorResult.floors != null) {
						for (FloorResult.Floor floor : floorResult.floors) {
							if (floor.floor_num >= 0) {
								shang++;
							} else {
								xia++;
							}
						}

					}
					intent.putExtra("areadyExsitNumberStr", shang + "_" + xia);
					intent.putExtra("project_cur_code_id", project_cur_code_id);
					intent.putExtra("dishangFloorNumber", dishangFloorNumber);
					intent.putExtra("dixiaFloorNumber", dixiaFloorNumber);
					intent.putExtra("sectionNumber", sectionNumber);
					intent.putExtra("code_tree_id", code_tree_id);
					startActivity(intent);

				}
			});

		} else if (floor_or_area == 2) {
			window.setContentView(R.layout.dialog_create_ceng_duan);
			TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
			final TextView tv_dishang_tag = (TextView) window.findViewById(R.id.tv_dishang_tag);// 地上
			final EditText et_dishang_ceng_number = (EditText) window.findViewById(R.id.et_dishang_ceng_number);// dishang_ceng_number
			final TextView tv_dixia_tag = (TextView) window.findViewById(R.id.tv_dixia_tag);
			final EditText et_dixia_ceng_number = (EditText) window.findViewById(R.id.et_dixia_ceng_number);// dixia_ceng_number
			final SlideSwitch switch_ceng_duan = (SlideSwitch) window.findViewById(R.id.switch_ceng_duan);
			final EditText et_ceng_duan_number = (EditText) window.findViewById(R.id.et_ceng_duan_number);// ceng_number_duan

			Button button = (Button) window.findViewById(R.id.bt);
			tv_title.setText("分层");
			tv_dishang_tag.setVisibility(View.GONE);
			et_dishang_ceng_number.setVisibility(View.GONE);

			button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int dishangFloorNumber = 0;
					int dixiaFloorNumber = 0;
					int sectionNumber = 0;

					dishangFloorNumber = Util.parseInt(et_dishang_ceng_number.getText().toString());
					dixiaFloorNumber = Util.parseInt(et_dixia_ceng_number.getText().toString());
					// Only the underground field is shown. The hidden above-ground field is still
					// read and added into the sum.
					if (StringUtil.isNullOrEmpty(et_dixia_ceng_number.getText().toString())) {// 只添加地下楼层
						ToastUtils.shortgmsg(context, "地下的层数不能同时为空");
						return;
					} else if (dishangFloorNumber + dixiaFloorNumber <= 0) {
						ToastUtils.shortgmsg(context, "地下层数数量不能0");
						return;
					}
					if (switch_ceng_duan.getOnState()) {
						if (StringUtil.isNullOrEmpty(et_ceng_duan_number.getText().toString())) {
							ToastUtils.shortgmsg(context, "分层的段数不能为空");
							return;
						}
						sectionNumber = Util.parseInt(et_ceng_duan_number.getText().toString());
						if (sectionNumber <= 0) {
							ToastUtils.shortgmsg(context, "分层不能为0");
							return;
						}
					}

					createFloorDialog.dismiss();

					Intent intent = new Intent(context, PreviewFloorSectionActivity.class);
					int shang = 0;
					int xia = 0;
					if (floorResult.floors != null) {
						for (FloorResult.Floor floor : floorResult.floors) {
							if (floor.floor_num >= 0) {
								shang++;
							} else {
								xia++;
							}
						}

					}
					intent.putExtra("areadyExsitNumberStr", shang + "_" + xia);
					intent.putExtra("project_cur_code_id", project_cur_code_id);
					intent.putExtra("dishangFloorNumber", dishangFloorNumber);
					intent.putExtra("dixiaFloorNumber", dixiaFloorNumber);
					intent.putExtra("sectionNumber", sectionNumber);
					intent.putExtra("code_tree_id", code_tree_id);

					startActivity(intent);
				}
			});

		}

	}

}
