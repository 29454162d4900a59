package com.mellania.ejianli.ui.newhostory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseListAdapter;
import com.mellania.ejianli.base.project.historynote.ChildNoteTask;
import com.mellania.ejianli.bean.FloorResult;
import com.mellania.ejianli.bean.SectionResult;
import com.mellania.ejianli.bean.TaskChildCodeResult;
import com.mellania.ejianli.bean.TopCodeResult;
import com.mellania.ejianli.bean.TopCodeTwoResult;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleBackView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 无限节点 的子节点列表
 */

public class NewNodeListActivity extends BaseActivity {

	private LinearLayout ll_choose_project;
	private TextView tv_project_name;

	private ListView lv_code;
	private ExpandableListView elv;
	private LinearLayout ll_ceng_and_duan;
	private ListView lv_left;
	private ListView lv_right;
	private ListView lv_structure;
	private NameAdapter mNameAdapter;

	private int PAGE_STRUCTURE_ZERO = 0;// 一级列表
	private int PAGE_STRUCTURE_ONE = 1;// 二级列表
	private int PAGE_STRUCTURE_TWO = 2;// 三级列表 实施分部
	private int PAGE_STRUCTURE_THREE = 3;// 四级列表 分项
	private int PAGE_STRUCTURE_FOUR = 4;// 五级列表 分项
	private int PAGE_STRUCTURE_FIVE = 5;// 六级列表 分项

	private int pageType = PAGE_STRUCTURE_ZERO;// 当前的结构

	private List<TopCodeResult.Code> zeroList = new ArrayList<TopCodeResult.Code>();
	private List<TaskChildCodeResult.Code> oneList;
	private List<TaskChildCodeResult.Code> oneChildList;
	private List<FloorResult.Floor> floorList;
	private List<SectionResult.Section> sectionList = new ArrayList<SectionResult.Section>();

	private String projectId;
	private List<String> nameList = new ArrayList<String>();
	private Dialog dialog;
	private String code_tree_id_two_select;
	private String code_tree_id_one_select;
	private String code_tree_id_three_select;
	private String code_tree_id_four_select;
	private List<TaskChildCodeResult.Code> threeList;
	private List<TaskChildCodeResult.Code> fourList;
	private String section_id_select;
	private FloorAdapter floorAdapter;
	private int is_pseudo_node;
	private List<TaskChildCodeResult.Code> fiveList;
	private String code_tree_id_five_select;
	private String project_cur_code_id;

	private String unitId;
	private boolean isFromShigong = true;
	private String taskUnitId;
	private int taskBelong = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setViewTitleAndLoad(R.layout.activity_new_node_list);

		// fetchIntent must run first because initDatas reads historyList. bindViews must run
		// before initDatas, which uses tv_project_name and elv. initDatas creates the dialog and
		// mNameAdapter that the later fetches use.
		fetchIntent();

		bindViews();

		bindListeners();

		initDatas();

		getZeroData();
	}

	private void fetchIntent() {

		Intent intent = getIntent();
		historyList = (List) intent.getSerializableExtra("historyList");

		unitId = intent.getStringExtra("unitId");
		// taskUnitId always starts equal to unitId. Missing extras keep the field defaults,
		// isFromShigong true and taskBelong -1, and the -1 is sent as "-1" in every request.
		taskUnitId = unitId;
		isFromShigong = intent.getBooleanExtra("isFromShigong", isFromShigong);
		taskBelong = getIntent().getIntExtra("taskBelong", taskBelong);
	}

	private void bindViews() {

		lv_code = (ListView) findViewById(R.id.lv_code);
		elv = (ExpandableListView) findViewById(R.id.elv);
		ll_ceng_and_duan = (LinearLayout) findViewById(R.id.ll_ceng_and_duan);
		lv_left = (ListView) findViewById(R.id.lv_left);
		lv_right = (ListView) findViewById(R.id.lv_right);
		lv_structure = (ListView) findViewById(R.id.lv_structure);
		tv_project_name = (TextView) findViewById(R.id.tv_project_name);
		tv_count = (TextView) findViewById(R.id.tv_count);
		ll_choose_project = (LinearLayout) findViewById(R.id.ll_choose_project);
		ll_choose_project.setVisibility(View.VISIBLE);

	}

	/**
	 * The history* fields hold the path to restore on entry. Each fetch that consumes one sets it
	 * to null afterwards, so later manual navigation does not jump again. The currenthistory*
	 * fields hold the path actually taken, and they are what gets written back in the
	 * "historyList" result extra.
	 */
	private TopCodeResult.Code historytopCode = null;
	private TaskChildCodeResult.Code historyoneChildCode;
	private TaskChildCodeResult.Code historytwoChilidCode;
	private TaskChildCodeResult.Code historyThreeChildeCode;
	private FloorResult.Floor historyfloor;
	private SectionResult.Section historysection;
	private TaskChildCodeResult.Code currenthistoryThreeChildeCode;
	private TaskChildCodeResult.Code currenthistoryFourChildeCode;
	private TaskChildCodeResult.Code currenthistoryFiveChildeCode;
	private TaskChildCodeResult.Code historyFourChildeCode;
	private TaskChildCodeResult.Code historyFiveChildeCode;
	private List historyList;
	private TopCodeResult.Code currenthistorytopCode = null;
	private TaskChildCodeResult.Code currenthistoryoneChildCode;
	private TaskChildCodeResult.Code currenthistorytwoChilidCode;
	private FloorResult.Floor currenthistoryfloor;
	private SectionResult.Section currenthistorysection;

	private String historytwoChilidCodeTreeId;
	private String taskCodeTreeId = "";
	private TextView tv_count;

	private void initDatas() {

		// historyList is read by position: index 0 is the top code, 1 the level-one code, 2 the
		// level-two code, 3 either a floor or a level-three code (told apart by instanceof), 4 a
		// section, 5 a level-three code and 6 a level-four code. Every index from 7 on overwrites
		// the level-five code, so the last one wins. A shorter list leaves the deeper history
		// fields null.
		if (historyList != null&&historyList.size()>0) {
			for (int  i= 0; i < historyList.size(); i++) {

				   if(i==0){
					historytopCode = (TopCodeResult.Code) historyList.get(i);
				}else if(i==1){
					historyoneChildCode = (TaskChildCodeResult.Code) historyList
							.get(i);
				}else if(i==2){
					historytwoChilidCode = (TaskChildCodeResult.Code) historyList
							.get(i);
				}else if (i==3){
					if(historyList.get(i) instanceof FloorResult.Floor){
						historyfloor = (FloorResult.Floor) historyList.get(i);
					}else{
						historyThreeChildeCode = (TaskChildCodeResult.Code) historyList
								.get(i);
					}
				}else if (i==4){
					historysection = (SectionResult.Section) historyList.get(i);
				}else if (i==5){
					historyThreeChildeCode = (TaskChildCodeResult.Code) historyList
							.get(i);
				}else if (i==6){
					historyFourChildeCode = (TaskChildCodeResult.Code) historyList
							.get(i);
				} else {
					historyFiveChildeCode = (TaskChildCodeResult.Code) historyList
							.get(i);
				}
			}
		}

		setBaseTitle("节点");

		String project_name = SpUtils.getInstance(context).getString(
				"project_name_jgys", "");
		tv_project_name.setText(project_name);
		projectId = SpUtils.getInstance(context).getString("project_id_jgys",
				"");

		// The stored project id wins, and the "project_id" extra is used only when the stored id
		// is empty.
		if (TextUtils.isEmpty(projectId)) {
			projectId = getIntent().getStringExtra("project_id");
		}

		dialog = Util.createProgressDialog(context, "加载中...");

		elv.setGroupIndicator(null);

		// This first initState creates mNameAdapter. setconfirmedTaskCounts in later responses
		// depends on it existing.
		initState(PAGE_STRUCTURE_ZERO, null);
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		// Returns to the top level and reloads it. The name is ignored at level zero.
		initState(PAGE_STRUCTURE_ZERO, "");
		getZeroData();
	}

	private void bindListeners() {
		elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// 取消掉 INDIATOR
				return true;
			}
		});

		lv_code.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (pageType == PAGE_STRUCTURE_ZERO) {// 一级节点
					Log.e("TAG", "0");
					TopCodeResult.Code topCodeResult = zeroList.get(position);

					currenthistorytopCode = topCodeResult;
					// initState runs before the fetch so the breadcrumb has its level-one entry
					// before the response resets the badge counts.
					initState(PAGE_STRUCTURE_ONE, topCodeResult.name);

					getOneData(topCodeResult.code_tree_id, null);
				} else if (pageType == PAGE_STRUCTURE_THREE) {
					Log.e("TAG", "3");
					TaskChildCodeResult.Code child = threeList.get(position);

					currenthistoryThreeChildeCode = child;

					// A pseudo node opens the task page, and any other node drills into level
					// four. Both use section_id_select as it was stored by the last level fetch.
					if (child.is_pseudo_node == 1) {
						String projectname = "";
						for (int i = 0; i < nameList.size(); i++) {
							String name = nameList.get(i);
							projectname = projectname + name + "/";
						}
						String codename = child.name;
						Intent intent = new Intent();
						List list = new ArrayList();
						if (currenthistorytopCode != null) {
							list.add(currenthistorytopCode);
							if(currenthistoryoneChildCode!=null){
								list.add(currenthistoryoneChildCode);
								if(currenthistorytwoChilidCode!=null){
									list.add(currenthistorytwoChilidCode);
									if(currenthistoryfloor!=null){
										list.add(currenthistoryfloor);
										if(currenthistorysection!=null){
											list.add(currenthistorysection);
											if(currenthistoryThreeChildeCode!=null){
												list.add(currenthistoryThreeChildeCode);
											}
										}
									}
								}
							}
						}

						Intent intent1 = new Intent(context,
								ChildNoteTask.class);
						intent1.putExtra("isFromShigong", isFromShigong);
						intent1.putExtra("task_belong", taskBelong);
						intent1.putExtra("sectionid", section_id_select);
						intent1.putExtra("taskUnitId", taskUnitId);
						intent1.putExtra("codetreeid", child.code_tree_id);
						startActivity(intent1);

					} else {
						Log.e("TAG", "4");
						initState(PAGE_STRUCTURE_FOUR, child.name);
						getFourData(child.code_tree_id, section_id_select);
					}
				} else if (pageType == PAGE_STRUCTURE_FOUR) {

					TaskChildCodeResult.Code child = fourList.get(position);

					if (child.is_pseudo_node == 1) {

						Intent intent1 = new Intent(context,
								ChildNoteTask.class);
						intent1.putExtra("isFromShigong", isFromShigong);
						intent1.putExtra("task_belong", taskBelong);
						intent1.putExtra("sectionid", section_id_select);
						intent1.putExtra("taskUnitId", taskUnitId);
						intent1.putExtra("codetreeid", child.code_tree_id);
						startActivity(intent1);

					} else {

						initState(PAGE_STRUCTURE_FIVE, child.name);
						getFiveData(child.code_tree_id, section_id_select);
					}

				} else {
					TaskChildCodeResult.Code child = fiveList.get(position);

					currenthistoryFiveChildeCode = child;

					Intent intent1 = new Intent(context, ChildNoteTask.class);
					intent1.putExtra("isFromShigong", isFromShigong);
					intent1.putExtra("task_belong", taskBelong);
					intent1.putExtra("sectionid", section_id_select);
					intent1.putExtra("taskUnitId", taskUnitId);
					intent1.putExtra("codetreeid", child.code_tree_id);
					startActivity(intent1);
				}

			}
		});
		elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {

				// A group whose main_code_type is not 2 is a leaf: the result is set and the task
				// page is opened, and this page stays open underneath. A type-2 group only records
				// itself. Returning true stops groups from collapsing, since all of them are
				// expanded after each load.
				TaskChildCodeResult.Code one = oneList.get(groupPosition);

				if (one.main_code_type != 2) {
					String projectname = "";
					for (int i = 0; i < nameList.size(); i++) {
						String name = nameList.get(i);
						projectname = projectname + name + "/";
					}
					String codename = projectname + one.name;
					Intent intent = new Intent();
					List list = new ArrayList<>();
					if (currenthistorytopCode != null) {
						list.add(currenthistorytopCode);
						if(currenthistoryoneChildCode!=null){
							list.add(currenthistoryoneChildCode);
						}
					}
					intent.putExtra("historyList", (Serializable) list);
					intent.putExtra("code_name", codename);
					intent.putExtra("project_cur_code_id", one.project_cur_code_id);
					intent.putExtra("section_id", "");
					setResult(Activity.RESULT_OK, intent);

					project_cur_code_id = one.project_cur_code_id;

					Intent intent1 = new Intent(context, ChildNoteTask.class);
					intent1.putExtra("isFromShigong", isFromShigong);
					intent1.putExtra("task_belong", taskBelong);
					intent1.putExtra("taskUnitId", taskUnitId);
					intent1.putExtra("project_id", projectId);
					intent1.putExtra("sectionid", one.section_id);
					intent1.putExtra("codetreeid", one.code_tree_id);
					startActivity(intent1);
				}
				currenthistoryoneChildCode = one;

				return true;
			}
		});

		elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				// Child rows only exist under main_code_type 2 groups, so the level-one path entry
				// is taken from such a group. When there are several, the last one wins.
				for (TaskChildCodeResult.Code one : oneList) {// 保存一下 有子Code 的编码
					if (one.main_code_type == 2) {
						currenthistoryoneChildCode = one;
					}
				}

				TaskChildCodeResult.Code two = oneChildList.get(childPosition);

				currenthistorytwoChilidCode = two;

				project_cur_code_id = two.project_cur_code_id;

				// A level-two code whose floors were never initialised cannot be opened. The user
				// is only shown a message.
				if (two.init_floor == 0) {
					ToastUtils.shortgmsg(context, "请到工程节点中创建层");
				} else {
					initState(PAGE_STRUCTURE_TWO, "实施/" + two.name);
					// is_pseudo_node is set before getTwoData because its response and the
					// floor/section clicks decide between opening the task page and going deeper.
					is_pseudo_node = two.is_pseudo_node;
					getTwoData(two.code_tree_id);
				}
				return true;
			}
		});

		lv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Exactly one floor carries isSelect. The section click finds the floor again
				// through this flag, and FloorAdapter colours it.
				for (int i = 0; i < floorList.size(); i++) {
					FloorResult.Floor floor = floorList.get(i);
					if (position == i) {
						floor.isSelect = true;
					} else {
						floor.isSelect = false;
					}
				}
				floorAdapter.notifyDataSetChanged();

				FloorResult.Floor floor_temp = floorList.get(position);

				currenthistoryfloor = floor_temp;

				sectionList.clear();
				List<SectionResult.Section> sections = floor_temp.sections;

				// Sections with section_num 0 are not listed. The id of such a section becomes the
				// section used when the floor has no numbered sections.
				String section_id = "";
				if (sections != null && floor_temp.sections.size() > 0) {

					for (SectionResult.Section section : floor_temp.sections) {
						if (section.section_num != 0) {
							sectionList.add(section);
						} else {
							section_id = section.section_id;
						}
					}
				}

				if (sectionList != null && sectionList.size() > 0) {
					// tree_id is set only when a floor with numbered sections is clicked. getTwoData
					// clears it, so the first floor, preselected there, leaves it empty.
					tree_id = floor_temp.code_tree_id;
					lv_right.setAdapter(new SectionAdapter(context, sectionList));
				} else {
					if (is_pseudo_node == 1) {
						String projectname = "";
						for (int i = 0; i < nameList.size(); i++) {
							String name = nameList.get(i);
							projectname = projectname + name + "/";
						}
						String codename = projectname + floor_temp.name;
						Intent intent = new Intent();
						List list = new ArrayList();
						if (currenthistorytopCode != null) {
							list.add(currenthistorytopCode);
							if(currenthistoryoneChildCode!=null){
								list.add(currenthistoryoneChildCode);
								if(currenthistorytwoChilidCode	!=null){
									list.add(currenthistorytwoChilidCode);
									if(currenthistoryfloor!=null){
										list.add(currenthistoryfloor);
									}
								}
							}
						}
						intent.putExtra("historyList", (Serializable) list);
						intent.putExtra("code_name", codename);
						intent.putExtra("project_cur_code_id", project_cur_code_id);
						intent.putExtra("section_id", section_id);
						setResult(Activity.RESULT_OK, intent);
						Intent intent1 = new Intent(context, ChildNoteTask.class);
						intent1.putExtra("isFromShigong", isFromShigong);
						intent1.putExtra("task_belong", taskBelong);
						intent1.putExtra("taskUnitId", taskUnitId);
						intent1.putExtra("sectionid", section_id);
						intent1.putExtra("codetreeid", floor_temp.code_tree_id);
						startActivity(intent1);
					} else {
						initState(PAGE_STRUCTURE_THREE, floor_temp.name);
						// A non-pseudo floor without numbered sections loads level three under the
						// level-two code, scoped by the zero-section id ("" becomes "0" in the
						// URL).
						getThreeData(code_tree_id_two_select, section_id);
					}

				}
			}
		});

		lv_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SectionResult.Section section = sectionList.get(position);

				currenthistorysection = section;

				String structure_name = "";

				// The selected floor gives both the breadcrumb label, for example "3F/Section A",
				// and the floor in the history path.
				for (int i = 0; i < floorList.size(); i++) {
					FloorResult.Floor floor = floorList.get(i);

					if (floor.isSelect) {
						structure_name = floor.name + "/" + section.section_name;

						currenthistoryfloor = floor;
					}
				}

				if (is_pseudo_node == 1) {
					String projectname = "";
					for (int i = 0; i < nameList.size(); i++) {
						String name = nameList.get(i);
						projectname = projectname + name + "/";
					}
					Intent intent = new Intent();
					List list = new ArrayList();
					if (currenthistorytopCode != null) {
						list.add(currenthistorytopCode);
						if(currenthistoryoneChildCode!=null){
							list.add(currenthistoryoneChildCode);
							if(currenthistorytwoChilidCode	!=null){
								list.add(currenthistorytwoChilidCode);
								if(currenthistoryfloor!=null){
									list.add(currenthistoryfloor);
									if(currenthistorysection!=null){
										list.add(currenthistorysection);
									}
								}
							}
						}
					}

					Intent intent1 = new Intent(context, ChildNoteTask.class);
					intent1.putExtra("task_belong", taskBelong);
					intent1.putExtra("isFromShigong", isFromShigong);
					intent1.putExtra("sectionid", section.section_id);
					intent1.putExtra("taskUnitId", taskUnitId);
					// While tree_id is empty, the pseudo-node branch uses the code_tree_id of the
					// floor found through isSelect just above.
					if (TextUtils.isEmpty(tree_id)) {
						intent1.putExtra("codetreeid",
								currenthistoryfloor.code_tree_id);
					} else {
						intent1.putExtra("codetreeid", tree_id);
					}

					startActivity(intent1);

				} else {

					initState(PAGE_STRUCTURE_THREE, structure_name);

					getThreeData(code_tree_id_two_select, section.section_id);
				}
			}
		});

		ll_choose_project.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.startToChoseProjectByOther(activity, 1314, false, 2,taskCodeTreeId,taskUnitId, taskBelong + "");
			}
		});
	}

	private String tree_id;

	private void getZeroData() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		String url = null;
		// With a unitId, both the path and the response type change: the path also carries the
		// unit, and the response is parsed as TopCodeTwoResult.
		if (!TextUtils.isEmpty(unitId)) {
			url = ConstantUtils.getTopCodesOfUnit + "/" + projectId + "/"
					+ unitId;

		} else {
			url = ConstantUtils.getTopCodes + "/" + projectId;
		}
		String token = SpUtils.getInstance(context).get("token", null);
		params.addHeader("Authorization", token);
		loadStart();

		params.addQueryStringParameter("status", "12");// 需要几种任务数量状态
		params.addQueryStringParameter("returnConfirmedTaskCount", "1");
		params.addQueryStringParameter("taskBelong", "" + taskBelong);

		if (!TextUtils.isEmpty(unitId)) {
			params.addQueryStringParameter("taskUnitId", taskUnitId);
			params.addQueryStringParameter("byConstructions", "1");
		}

		utils.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException e, String s) {
						loadNonet();
						UtilLog.e("tag", s.toString());
						ToastUtils.shortgmsg(
								context,
								context.getResources().getString(
										R.string.net_error));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						loadSuccess();
						UtilLog.e("tag", responseInfo.result.toString());

						try {
							JSONObject object = new JSONObject(responseInfo.result);
							String errcode = object.getString("errcode");
							String msg = object.getString("msg");
							// errcode is compared as a string. Any other value shows the
							// no-network state together with the server's msg.
							if (errcode.equals("200")) {

								if (!TextUtils.isEmpty(unitId)) {
									// Cleared before parsing so a reload does not append to the
									// previous top codes.
									zeroList.clear();

									TopCodeTwoResult topCodeResult = JsonUtils
											.ToGson(msg, TopCodeTwoResult.class);
									if(topCodeResult.codes!=null&&topCodeResult.codes.size()>0){

										int confirmedTaskCount=	topCodeResult.stats.confirmedTaskCount;

										if (confirmedTaskCount == 0) {
											tv_count.setVisibility(View.GONE);
										}else{
											tv_count.setVisibility(View.VISIBLE);
											tv_count.setText(""+confirmedTaskCount);
										}

										TopCodeResult topCodeResult_temp = new TopCodeResult();
										for (int i = 0; i < topCodeResult.codes.size(); i++) {
											// Code is created through an enclosing TopCodeResult
											// instance (outer.new), which Java requires for a
											// non-static inner class. The unit endpoint's codes
											// are copied field by field, so zeroList holds one
											// element type for both endpoints.
											TopCodeResult.Code code = topCodeResult_temp.new Code();
											TopCodeTwoResult.Code two=topCodeResult.codes.get(i);

											code.project_id = two.project_id;
											code.project_cur_code_id = two.project_cur_code_id;
											code.code_tree_id = two.code_tree_id;
											code.name = two.name;
											code.init_floor = two.init_floor;
											code.status = two.status;
											code.start_time = two.start_time;
											code.end_time = two.end_time;
											code.building_type = two.building_type;
											code.unit_id = two.unit_id;
											code.is_hide = two.is_hide;
											code.confirmedTaskCount = two.confirmedTaskCount;

											zeroList.add(code);
										}
									}

								}else{
									TopCodeResult topCodeResult = JsonUtils
											.ToGson(msg, TopCodeResult.class);
									// zeroList is replaced here and may be null, which the check
									// below handles. The unit branch clears and refills the
									// existing list instead.
									zeroList = topCodeResult.topCodes;

									int confirmedTaskCount = topCodeResult.stats
											.confirmedTaskCount;
									if (confirmedTaskCount == 0) {
										tv_count.setVisibility(View.GONE);
									}else{
										tv_count.setVisibility(View.VISIBLE);
										tv_count.setText(""+confirmedTaskCount);
									}
								}

								if (zeroList != null && zeroList.size() > 0) {
									for (int i = 0; i < zeroList.size(); i++) {
										// Removing at i and then stepping i back keeps the element
										// that slid into slot i from being skipped. Example:
										// [hidden, hidden, shown] removes index 0 twice and keeps
										// the third. Top codes with is_hide 1 or status 2 are
										// dropped.
										if (zeroList.get(i).is_hide == 1 ||zeroList.get(i).status == 2) {
											zeroList.remove(i);
											i--;
										}
									}
									if (zeroList != null && zeroList.size() > 0) {
										TopCodeAdapter adapter = new TopCodeAdapter(
												context, zeroList);
										lv_code.setAdapter(adapter);

										// Restoring starts here, after the top list adapter is
										// set. The chain is getOneData, getOneNextData, then
										// getTwoData or getThreeData, then getFourData and
										// getFiveData. Each step goes on only while the next
										// history field is non-null.
										if (historytopCode != null) {
											initState(PAGE_STRUCTURE_ONE,
													historytopCode.name);
											getOneData(
													historytopCode.code_tree_id,
													null);

											currenthistorytopCode = historytopCode;
											historytopCode = null;
										}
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

	// 1级code
	private void getOneData(final String code_tree_id_one_select,
							String section_id_select) {

		this.code_tree_id_one_select = code_tree_id_one_select;
		// Both lists are cleared and an empty adapter is set before the request, so the previous
		// node's groups are neither shown nor clickable while loading. getGroupCount returns 0
		// while oneList is null, so no child is asked for.
		oneList = null;
		oneChildList = null;
		elv.setAdapter(new NewNodeListActivity.MyExpandableAdapter(context));

		// The section id is a path segment, so a null or empty id is sent as "0".
		if (StringUtil.isNullOrEmpty(section_id_select)) {
			section_id_select = "0";
		}

		dialog.show();
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		String token = SpUtils.getInstance(context).get("token", null);

		// 获取任务节点的子节点列表

		params.addQueryStringParameter("status", "12");// 需要几种任务数量状态
		if (!TextUtils.isEmpty(unitId)) {
			params.addQueryStringParameter("taskUnitId", taskUnitId);
			params.addQueryStringParameter("byConstructions", "1");
		}
		params.addQueryStringParameter("returnConfirmedTaskCount", "1");
		params.addQueryStringParameter("taskBelong", "" + taskBelong);

		// 将 非 初始化层的code返回
		params.addQueryStringParameter("withoutNotInitFloor", "0");
		params.addHeader("Authorization", token);
		String url = ConstantUtils.getChildCodesNoNode + "/" + projectId + "/"
				+ code_tree_id_one_select + "/" + section_id_select;

		utils.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException e, String s) {
						dialog.dismiss();
						ToastUtils.shortgmsg(
								context,
								context.getResources().getString(
										R.string.net_error));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("tag", responseInfo.result.toString());
						loadSuccess();
						try {
							JSONObject object = new JSONObject(responseInfo.result);
							String errcode = object.getString("errcode");
							String msg = object.getString("msg");
							if (errcode.equals("200")) {

								TaskChildCodeResult childCodeResult = JsonUtils
										.ToGson(msg, TaskChildCodeResult.class);

								if (childCodeResult.stats != null) {
									// Only non-negative counts are stored in the breadcrumb.
									if (childCodeResult.stats.confirmedTaskCount > -1) {
										mNameAdapter
												.setconfirmedTaskCounts(
														childCodeResult.stats.confirmedTaskCount,
														PAGE_STRUCTURE_ONE);
									}

								}
								oneList = childCodeResult.codes;

								if (oneList != null && oneList.size() > 0) {
									for (int i = 0; i < oneList.size(); i++) {
										if (oneList.get(i).is_hide == 1) {
											oneList.remove(i);
											i--;
										}
									}
									if (oneList != null && oneList.size() > 0) {
										String code_tree_id = "";
										for (int i = 0; i < oneList.size(); i++) {
											TaskChildCodeResult.Code child = oneList
													.get(i);
											// Only the first group with main_code_type 2 has its
											// children fetched. getChildrenCount hands the same
											// oneChildList to every group of that type.
											if (child.main_code_type == 2) {
												code_tree_id = child.code_tree_id;

												currenthistoryoneChildCode = child;

												break;
											}
										}

										// When a group with children exists, the progress dialog
										// stays up here. getOneNextData dismisses it when its own
										// request ends.
										if (!StringUtil.isNullOrEmpty(code_tree_id)) {
											getOneNextData(code_tree_id, "");
										} else {

											elv.setAdapter(new NewNodeListActivity.MyExpandableAdapter(
													context));
											int groupCount = elv.getCount();
											for (int i = 0; i < groupCount; i++) {
												elv.expandGroup(i);
											}
											dialog.dismiss();
										}
									} else {// 给出提示
										dialog.dismiss();
										ToastUtils.shortgmsg(context,
												"暂无数据");
									}
								} else {
									dialog.dismiss();
								}
							} else {
								dialog.dismiss();
								ToastUtils.shortgmsg(context, msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							dialog.dismiss();
							ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
						}
					}
				});
	}

	private void getOneNextData(final String code_tree_id_one_select,
								String section_id_select) {

		if (StringUtil.isNullOrEmpty(section_id_select)) {
			section_id_select = "0";
		}
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		String token = SpUtils.getInstance(context).get("token", null);
		// 获取任务节点的子节点列表

		String url = ConstantUtils.getChildCodesNoNode + "/" + projectId + "/"
				+ code_tree_id_one_select + "/" + section_id_select;
		params.addHeader("Authorization", token);

		params.addQueryStringParameter("returnConfirmedTaskCount", "1");
		params.addQueryStringParameter("taskBelong", "" + taskBelong);
		if (!TextUtils.isEmpty(unitId)) {
			params.addQueryStringParameter("taskUnitId", taskUnitId);
			params.addQueryStringParameter("byConstructions", "1");
		}

		params.addQueryStringParameter("status", "12");// 需要几种任务数量状态

		utils.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException e, String s) {
						dialog.dismiss();
						ToastUtils.shortgmsg(
								context,
								context.getResources().getString(
										R.string.net_error));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("tag", responseInfo.result.toString());
						dialog.dismiss();
						try {
							JSONObject object = new JSONObject(responseInfo.result);
							String errcode = object.getString("errcode");
							String msg = object.getString("msg");
							if (errcode.equals("200")) {
								TaskChildCodeResult childCodeResult = JsonUtils
										.ToGson(msg, TaskChildCodeResult.class);
								oneChildList = childCodeResult.codes;

								if (oneChildList != null
										&& oneChildList.size() > 0) {

									for (int i = 0; i < oneChildList.size(); i++) {
										if (oneChildList.get(i).is_hide == 1) {
											oneChildList.remove(i);
											i--;
										}
									}
									elv.setAdapter(new NewNodeListActivity.MyExpandableAdapter(
											context));
									int groupCount = elv.getCount();
									for (int i = 0; i < groupCount; i++) {
										elv.expandGroup(i);
									}
									// While restoring, the stored level-two code is replaced by
									// the freshly loaded code with the same project_cur_code_id.
									// As a result, init_floor, is_pseudo_node, name and
									// code_tree_id come from the server response and not from the
									// intent.
									if (historytwoChilidCode != null) {

										project_cur_code_id = historytwoChilidCode.project_cur_code_id;

										if (oneChildList != null) {
											for (TaskChildCodeResult.Code one : oneChildList) {
												if (one.project_cur_code_id
														.equals(historytwoChilidCode.project_cur_code_id)) {
													historytwoChilidCode = one;
												}
											}
										}

										// init_floor 0 skips the floor page and goes straight to
										// level three with section "0", but only when a
										// level-three code was also stored. With floors, the floor
										// page is restored only when a floor was stored.
										if (historytwoChilidCode.init_floor == 0) {
											if (historyThreeChildeCode != null) {
												initState(
														PAGE_STRUCTURE_THREE,
														"实施/"
																+ historytwoChilidCode.name);
												getThreeData(
														historytwoChilidCode.code_tree_id,
														null);
											}
										} else {
											if (historyfloor != null) {
												initState(PAGE_STRUCTURE_TWO,
														"实施/"
																+ historytwoChilidCode.name);

												is_pseudo_node = historytwoChilidCode.is_pseudo_node;

												getTwoData(historytwoChilidCode.code_tree_id);
											}

										}
										// Kept here because getTwoData's response still needs the
										// level-two tree id after historytwoChilidCode is set to
										// null just below.
										historytwoChilidCodeTreeId = historytwoChilidCode.code_tree_id;
										currenthistorytwoChilidCode = historytwoChilidCode;
										historytwoChilidCode = null;
									}
								} else {
									elv.setAdapter(new NewNodeListActivity.MyExpandableAdapter(
											context));
									int groupCount = elv.getCount();
									for (int i = 0; i < groupCount; i++) {
										elv.expandGroup(i);
									}
									dialog.dismiss();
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
	 * 分部列表
	 *
	 * @param code_tree_id_two_select
	 */
	private void getTwoData(final String code_tree_id_two_select) {

		// Both lists are emptied before the request so rows of the previous level-two code are not
		// clicked against the new floorList.
		lv_left.setAdapter(null);
		lv_right.setAdapter(null);

		this.code_tree_id_two_select = code_tree_id_two_select;
		tree_id = null;
		dialog.show();
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		String token = SpUtils.getInstance(context).get("token", null);

		params.addHeader("Authorization", token);
		params.addQueryStringParameter("status", "12");// 需要几种任务数量状态
		params.addQueryStringParameter("get_sections", "1");
		params.addQueryStringParameter("returnConfirmedTaskCount", "1");
		params.addQueryStringParameter("taskBelong", "" + taskBelong);
		if (!TextUtils.isEmpty(unitId)) {
			params.addQueryStringParameter("taskUnitId", taskUnitId);
			params.addQueryStringParameter("byConstructions", "1");
		}
		String url = ConstantUtils.getFloors + "/" + projectId + "/"
				+ code_tree_id_two_select;

		utils.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException e, String s) {
						dialog.dismiss();
						ToastUtils.shortgmsg(
								context,
								context.getResources().getString(
										R.string.net_error));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("tag", responseInfo.result.toString());
						dialog.dismiss();
						try {
							JSONObject object = new JSONObject(responseInfo.result);
							String errcode = object.getString("errcode");
							String msg = object.getString("msg");
							if (errcode.equals("200")) {

								FloorResult floorResult = JsonUtils.ToGson(
										msg, FloorResult.class);

								floorList = floorResult.floors;

								if(floorResult.stats!=null){
									if(floorResult.stats.confirmedTaskCount>-1){
										mNameAdapter.setconfirmedTaskCounts(floorResult.stats.confirmedTaskCount, PAGE_STRUCTURE_TWO);
									}

								}

								FloorResult.Floor outfloor_temp = null;
								// 处理 零层
								if (floorList != null && floorList.size() > 0) {
									for (int i = 0; i < floorList.size(); i++) {
										FloorResult.Floor floor_temp = floorList
												.get(i);

										// Floors with floor_num 0 or status 2 leave the left list.
										// The last one removed is kept in outfloor_temp, and its
										// sections supply the ids used when no floor remains.
										if (floor_temp.floor_num == 0
												|| floor_temp.status == 2) {
											floorList.remove(i);
											i--;
											outfloor_temp = floor_temp;
										}
									}

								}

								// 零层下的分段
								String section_id = "";
								// The section with section_num 0 under the removed floor gives the
								// section id that is returned or passed on when the node has no
								// floor to choose. It stays "" when there is no such section.
								if (outfloor_temp != null
										&& outfloor_temp.sections != null) {
									for (SectionResult.Section section : outfloor_temp.sections) {
										if (section.section_num == 0) {
											section_id = section.section_id;
										}
									}
								}

								// The first remaining floor is preselected, and its numbered
								// sections fill the right list without a click.
								if (floorList != null && floorList.size() > 0) {
									for (int i = 0; i < floorList.size(); i++) {
										FloorResult.Floor floor_temp = floorList
												.get(i);
										if (i == 0) {
											floor_temp.isSelect = true;
										} else {
											floor_temp.isSelect = false;
										}
									}

									floorAdapter = new FloorAdapter(context,
											floorList);
									lv_left.setAdapter(floorAdapter);

									sectionList.clear();
									FloorResult.Floor floor_temp = floorList
											.get(0);
									if (floor_temp.sections != null
											&& floor_temp.sections.size() > 0) {
										for (SectionResult.Section section : floor_temp.sections) {
											if (section.section_num != 0) {
												sectionList.add(section);
											}
										}
									}
									if (sectionList != null) {
										// Restoring past the floor page reads historyfloor and
										// historysection directly. A historyList that carried a
										// level-three code at index 5 therefore also needs a floor
										// at index 3 and a section at index 4.
										// historytwoChilidCodeTreeId is used because
										// getOneNextData has already cleared historytwoChilidCode.
										if (historyThreeChildeCode != null) {
											initState(PAGE_STRUCTURE_THREE,
													"" + historyfloor.name + "/"
															+ historysection.section_name);
											getThreeData(historytwoChilidCodeTreeId,
													historysection.section_id);
										}
										currenthistoryfloor = historyfloor;
										currenthistorysection = historysection;
										historyfloor = null;
										historysection = null;
									}
									lv_right.setAdapter(new SectionAdapter(
											context, sectionList));

								} else {
									// When no floor is left on a pseudo node outside a restore,
									// the page finishes with the breadcrumb as code_name. Example:
									// ["A","实施/B"] gives "A/实施/B" once the trailing slash is cut.
									// While restoring (historyfloor set), it only moves the
									// history floor and section into the current fields.
									if (is_pseudo_node == 1) {// 节点的 分段 ---分层
										// 一体的 直接返回节点
										if(historyfloor==null){
											String projectname = "";
											for (int i = 0; i < nameList.size(); i++) {
												String name = nameList.get(i);
												projectname = projectname + name + "/";
											}
											String codename = projectname;
											// The trailing slash left by the join loop is cut off,
											// so "A/B/" becomes "A/B".
											if (codename.endsWith("/")) {
												codename = codename.substring(0,
														codename.length() - 1);
											}
											Intent intent = new Intent();
											intent.putExtra("code_name", codename);
											intent.putExtra("project_cur_code_id",
													project_cur_code_id);
											intent.putExtra("section_id", section_id);
											setResult(Activity.RESULT_OK, intent);
											finish();
										}else{
											currenthistoryfloor = historyfloor;
											currenthistorysection = historysection;
											historyfloor = null;
											historysection = null;
										}
									} else {
										// For a non-pseudo node without floors, level three is
										// fetched at once, scoped by the first section of the last
										// removed floor. Nothing is fetched when that floor has no
										// sections.
										if (outfloor_temp != null&& Util.isListNotNull(outfloor_temp.sections)){
											initState(PAGE_STRUCTURE_THREE, outfloor_temp.name);
											getThreeData(code_tree_id_two_select, outfloor_temp.sections.get(0).section_id);
										}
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

	// 三级列表 分项 分部下所有节点
	private void getThreeData(final String code_tree_id_three_select,
							  String section_id_select) {
		// lv_code is emptied first, because its click handler indexes threeList, fourList or
		// fiveList by pageType.
		lv_code.setAdapter(null);

		// The field keeps the raw argument, which may be null or empty, and only the URL uses "0".
		// Breadcrumb clicks and the next level pass the field on as it was given.
		this.code_tree_id_three_select = code_tree_id_three_select;
		this.section_id_select = section_id_select;

		if (StringUtil.isNullOrEmpty(section_id_select)) {
			section_id_select = "0";
		}

		dialog.show();
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		String token = SpUtils.getInstance(context).get("token", null);
		params.addQueryStringParameter("status", "12");// 需要几种任务数量状态
		// 获取任务节点的子节点列表
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("returnConfirmedTaskCount", "1");
		params.addQueryStringParameter("taskBelong", "" + taskBelong);
		if (!TextUtils.isEmpty(unitId)) {
			params.addQueryStringParameter("taskUnitId", taskUnitId);
			params.addQueryStringParameter("byConstructions", "1");
		}

		String url = ConstantUtils.getChildCodesNoNode + "/" + projectId + "/"
				+ code_tree_id_three_select + "/" + section_id_select;
		utils.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException e, String s) {
						dialog.dismiss();
						ToastUtils.shortgmsg(
								context,
								context.getResources().getString(
										R.string.net_error));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("tag", responseInfo.result.toString());
						dialog.dismiss();
						try {
							JSONObject object = new JSONObject(responseInfo.result);
							String errcode = object.getString("errcode");
							String msg = object.getString("msg");
							if (errcode.equals("200")) {

								TaskChildCodeResult childCodeResult = JsonUtils
										.ToGson(msg, TaskChildCodeResult.class);
								threeList = childCodeResult.codes;

								if(childCodeResult.stats!=null){
									if(childCodeResult.stats.confirmedTaskCount>-1){
										mNameAdapter.setconfirmedTaskCounts(childCodeResult.stats.confirmedTaskCount, PAGE_STRUCTURE_THREE);
									}

								}

								if (threeList != null && threeList.size() > 0) {
									for (int i = 0; i < threeList.size(); i++) {
										TaskChildCodeResult.Code code = threeList
												.get(i);
										if (code.is_hide == 1 ||code.status == 2) {
											threeList.remove(i);
											i--;
										}
									}

									if (threeList != null && threeList.size() > 0) {
										lv_code.setAdapter(new NewNodeListActivity.CodeAdapter(
												context, threeList));

										// The restore goes on to level four only when both a
										// level-three and a level-four code were stored. The
										// section passed on is the raw value kept in the field.
										if (historyFourChildeCode != null && historyThreeChildeCode != null) {// 初始化进来
											// 直接跳转到 第下级列表
											initState(PAGE_STRUCTURE_FOUR,
													historyThreeChildeCode.name);
											getFourData(
													historyThreeChildeCode.code_tree_id,
													NewNodeListActivity.this.section_id_select);
										}
										// Outside a restore historyThreeChildeCode is null, so
										// this also clears the chosen level-three code.
										currenthistoryThreeChildeCode = historyThreeChildeCode;
										historyThreeChildeCode = null;

									}else{
										// When nothing is left at level three outside a restore,
										// the page ends with the path up to the level-two child.
										// This reads
										// currenthistorytwoChilidCode.project_cur_code_id, so
										// level three must have been reached through a level-two
										// child.
										if (historyThreeChildeCode == null) {

											String projectname = "";
											for (int i = 0; i < nameList.size(); i++) {
												String name = nameList.get(i);
												projectname = projectname + name + "/";
											}
											String codename = projectname;
											if (codename.endsWith("/")) {
												codename = codename.substring(0,
														codename.length() - 1);
											}
											Intent intent = new Intent();

											List list = new ArrayList();
											if(currenthistorytopCode!=null){
												list.add(currenthistorytopCode);
												if(currenthistoryoneChildCode!=null){
													list.add(currenthistoryoneChildCode);
													if(currenthistorytwoChilidCode!=null){
														list.add(currenthistorytwoChilidCode);
													}
												}
											}
											intent.putExtra("historyList", (Serializable) list);
											intent.putExtra("code_name", codename);
											intent.putExtra("project_cur_code_id",
													currenthistorytwoChilidCode.project_cur_code_id);
											intent.putExtra("section_id", NewNodeListActivity.this.section_id_select);
											setResult(Activity.RESULT_OK, intent);
											finish();
										} else {
											ToastUtils.shortgmsg(context,
													"当前没有节点数据");
										}
									}
								} else {
									if (historyThreeChildeCode == null) {
										String projectname = "";
										for (int i = 0; i < nameList.size(); i++) {
											String name = nameList.get(i);
											projectname = projectname + name + "/";
										}
										String codename = projectname;
										if (codename.endsWith("/")) {
											codename = codename.substring(0,
													codename.length() - 1);
										}
										Intent intent = new Intent();

										List list = new ArrayList();
										if(currenthistorytopCode!=null){
											list.add(currenthistorytopCode);
											if(currenthistoryoneChildCode!=null){
												list.add(currenthistoryoneChildCode);
												if(currenthistorytwoChilidCode!=null){
													list.add(currenthistorytwoChilidCode);
												}
											}
										}
										intent.putExtra("historyList", (Serializable) list);
										intent.putExtra("code_name", codename);
										intent.putExtra("project_cur_code_id",
												currenthistorytwoChilidCode.project_cur_code_id);
										intent.putExtra("section_id", NewNodeListActivity.this.section_id_select);
										setResult(Activity.RESULT_OK, intent);
										finish();

										dialog.dismiss();
									} else {
										ToastUtils.shortgmsg(context,
												"当前没有节点数据");
									}
								}
								// Cleared on every branch, including the empty ones, so the
								// restore at this level runs at most once.
								historyThreeChildeCode = null;
							} else {
								ToastUtils.shortgmsg(context, msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void getFourData(final String code_tree_id_four_select,
							 String section_id_select) {
		lv_code.setAdapter(null);
		this.code_tree_id_four_select = code_tree_id_four_select;
		this.section_id_select = section_id_select;

		if (StringUtil.isNullOrEmpty(section_id_select)) {
			section_id_select = "0";
		}

		dialog.show();
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		String token = SpUtils.getInstance(context).get("token", null);

		params.addQueryStringParameter("status", "12");// 需要几种任务数量状态
		// 获取任务节点的子节点列表
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("returnConfirmedTaskCount", "1");
		params.addQueryStringParameter("taskBelong", "" + taskBelong);
		if (!TextUtils.isEmpty(unitId)) {
			params.addQueryStringParameter("taskUnitId", taskUnitId);
			params.addQueryStringParameter("byConstructions", "1");
		}

		String url = ConstantUtils.getChildCodesNoNode + "/" + projectId + "/"
				+ code_tree_id_four_select + "/" + section_id_select;
		utils.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException e, String s) {
						dialog.dismiss();
						ToastUtils.shortgmsg(
								context,
								context.getResources().getString(
										R.string.net_error));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("tag", responseInfo.result.toString());
						dialog.dismiss();
						try {
							JSONObject object = new JSONObject(responseInfo.result);
							String errcode = object.getString("errcode");
							String msg = object.getString("msg");
							if (errcode.equals("200")) {

								TaskChildCodeResult childCodeResult = JsonUtils
										.ToGson(msg, TaskChildCodeResult.class);
								fourList = childCodeResult.codes;

								if (fourList != null && fourList.size() > 0) {
									for (int i = 0; i < fourList.size(); i++) {
										TaskChildCodeResult.Code code = fourList
												.get(i);
										if (code.is_hide == 1|| code.status == 2) {
											fourList.remove(i);
											i--;
										}
									}

									if (fourList != null && fourList.size() > 0) {
										lv_code.setAdapter(new NewNodeListActivity.CodeAdapter(
												context, fourList));

										// The restore goes on to level five only when both a
										// level-four and a level-five code were stored.
										if (historyFiveChildeCode != null && historyFourChildeCode != null) {// 初始化进来
											// 直接跳转到 第下级列表
											initState(PAGE_STRUCTURE_FIVE,
													historyFourChildeCode.name);
											getFiveData(
													historyFourChildeCode.code_tree_id,
													NewNodeListActivity.this.section_id_select);
										}
										currenthistoryFourChildeCode = historyFourChildeCode;
										historyFourChildeCode = null;

									} else {
										ToastUtils.shortgmsg(context,
												"当前没有节点数据");
									}
								} else {
									ToastUtils.shortgmsg(context,
											"当前没有节点数据");
								}
								historyFourChildeCode = null;
							} else {
								ToastUtils.shortgmsg(context, msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void getFiveData(final String code_tree_id_five_select,
							 String section_id_select) {
		UtilLog.e("tag","five");
		lv_code.setAdapter(null);
		this.code_tree_id_five_select = code_tree_id_five_select;
		this.section_id_select = section_id_select;

		// A local copy takes the "0" default so the field keeps the raw value, the same as in
		// getThreeData and getFourData.
		String sectionId = section_id_select;

		if (StringUtil.isNullOrEmpty(sectionId)) {
			sectionId = "0";
		}

		dialog.show();
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		String token = SpUtils.getInstance(context).get("token", null);

		// 获取任务节点的子节点列表
		params.addHeader("Authorization", token);
		String url = ConstantUtils.getChildCodesNoNode + "/" + projectId + "/"
				+ code_tree_id_five_select + "/" + sectionId;

		params.addQueryStringParameter("returnConfirmedTaskCount", "1");
		params.addQueryStringParameter("taskBelong", "" + taskBelong);
		if (!TextUtils.isEmpty(unitId)) {
			params.addQueryStringParameter("taskUnitId", taskUnitId);
			params.addQueryStringParameter("byConstructions", "1");
		}
		params.addQueryStringParameter("status", "12");// 需要几种任务数量状态

		utils.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFailure(HttpException e, String s) {
						dialog.dismiss();
						ToastUtils.shortgmsg(
								context,
								context.getResources().getString(
										R.string.net_error));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("tag", responseInfo.result.toString());
						dialog.dismiss();
						try {
							JSONObject object = new JSONObject(responseInfo.result);
							String errcode = object.getString("errcode");
							String msg = object.getString("msg");
							if (errcode.equals("200")) {
								TaskChildCodeResult childCodeResult = JsonUtils
										.ToGson(msg, TaskChildCodeResult.class);
								fiveList = childCodeResult.codes;

								if (fiveList != null && fiveList.size() > 0) {
									for (int i = 0; i < fiveList.size(); i++) {
										TaskChildCodeResult.Code code = fiveList
												.get(i);
										if (code.is_hide == 1|| code.status == 2) {
											fiveList.remove(i);
											i--;
										}
									}

									if (fiveList != null && fiveList.size() > 0) {
										lv_code.setAdapter(new NewNodeListActivity.CodeAdapter(
												context, fiveList));
									} else {
										ToastUtils.shortgmsg(context,
												"当前没有节点数据");
									}
								} else {
									ToastUtils.shortgmsg(context,
											"当前没有节点数据");
								}
								// Level five has no deeper page, so the stored level-five code is
								// only cleared and nothing is opened automatically.
								historyFiveChildeCode = null;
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
	 * 初始化状态
	 */
	private void initState(int type, String name) {
		pageType = type;

		if (type == PAGE_STRUCTURE_ZERO) {
			nameList.clear();

			lv_structure.setVisibility(View.GONE);
			lv_structure
					.setAdapter(mNameAdapter == null ? (mNameAdapter = new NameAdapter(
							context, nameList)) : mNameAdapter);

			lv_code.setVisibility(View.VISIBLE);
			elv.setVisibility(View.GONE);
			ll_ceng_and_duan.setVisibility(View.GONE);
		} else if (type == PAGE_STRUCTURE_ONE) {
			nameList.clear();
			nameList.add(name);

			lv_structure.setVisibility(View.VISIBLE);
			lv_structure
					.setAdapter(mNameAdapter == null ? (mNameAdapter = new NameAdapter(
							context, nameList)) : mNameAdapter);

			lv_code.setVisibility(View.GONE);
			elv.setVisibility(View.VISIBLE);
			ll_ceng_and_duan.setVisibility(View.GONE);
		} else if (type == PAGE_STRUCTURE_TWO) {
			// Below two entries the name is appended. Otherwise the list is cut back to its first
			// two entries and the name is not added, which covers a breadcrumb click on an entry
			// that already exists. Example: ["A","B","C","D"] becomes ["A","B"].
			if (nameList.size() < 2) {// 加一次性
				nameList.add(name);
			} else {
				for (int i = 0; i < nameList.size(); i++) {
					if (i >= 2) {
						nameList.remove(i);
						i--;
					}
				}
			}

			lv_structure.setVisibility(View.VISIBLE);
			lv_structure
					.setAdapter(mNameAdapter == null ? (mNameAdapter = new NameAdapter(
							context, nameList)) : mNameAdapter);

			lv_code.setVisibility(View.GONE);
			elv.setVisibility(View.GONE);
			ll_ceng_and_duan.setVisibility(View.VISIBLE);
		} else if (type == PAGE_STRUCTURE_THREE) {
			if (nameList.size() < 3) {
				nameList.add(name);
			} else {
				for (int i = 0; i < nameList.size(); i++) {
					if (i >= 3) {
						nameList.remove(i);
						i--;
					}
				}
			}

			lv_structure.setVisibility(View.VISIBLE);

			lv_structure
					.setAdapter(mNameAdapter == null ? (mNameAdapter = new NameAdapter(
							context, nameList)) : mNameAdapter);

			lv_code.setVisibility(View.VISIBLE);
			elv.setVisibility(View.GONE);
			ll_ceng_and_duan.setVisibility(View.GONE);
		} else if (type == PAGE_STRUCTURE_FOUR) {
			if (nameList.size() < 4) {
				nameList.add(name);
			} else {
				for (int i = 0; i < nameList.size(); i++) {
					if (i >= 4) {
						nameList.remove(i);
						i--;
					}
				}
			}

			lv_structure.setVisibility(View.VISIBLE);
			lv_structure
					.setAdapter(mNameAdapter == null ? (mNameAdapter = new NameAdapter(
							context, nameList)) : mNameAdapter);

			lv_code.setVisibility(View.VISIBLE);
			elv.setVisibility(View.GONE);
			ll_ceng_and_duan.setVisibility(View.GONE);
		} else if (type == PAGE_STRUCTURE_FIVE) {
			if (nameList.size() < 5) {
				nameList.add(name);
			} else {
				for (int i = 0; i < nameList.size(); i++) {
					if (i >= 5) {
						nameList.remove(i);
						i--;
					}
				}
			}

			lv_structure.setVisibility(View.VISIBLE);
			lv_structure
					.setAdapter(mNameAdapter == null ? (mNameAdapter = new NameAdapter(
							context, nameList)) : mNameAdapter);

			lv_code.setVisibility(View.VISIBLE);
			elv.setVisibility(View.GONE);
			ll_ceng_and_duan.setVisibility(View.GONE);
		}
	}

	class NameAdapter extends BaseListAdapter<String> {

		private List<Integer> confirmedTaskCounts=new ArrayList<>();

		public NameAdapter(Context context, List<String> list) {
			super(context, list);
		}

		public void setconfirmedTaskCounts(Integer confirmedTaskCount,
										   int type) {

			// Level one clears the list and starts it again, and every other level appends. Index
			// p therefore holds the count from the (p+1)th call since the last level-one load.
			// Only getOneData, getTwoData and getThreeData call this; getFourData and getFiveData
			// never do.
			if (type == PAGE_STRUCTURE_ONE) {
				confirmedTaskCounts.clear();
				confirmedTaskCounts.add(confirmedTaskCount);
			} else if (type == PAGE_STRUCTURE_TWO || type == PAGE_STRUCTURE_THREE
					|| type == PAGE_STRUCTURE_FOUR || type == PAGE_STRUCTURE_FIVE) {
				confirmedTaskCounts
						.add(confirmedTaskCount);

			}
			notifyDataSetChanged();
		}

		@Override
		public View getItemView(final int position, View converView,
								ViewGroup parent) {
			ViewHolder holder = null;
			if (converView == null) {
				holder = new ViewHolder();
				converView = inflater.inflate(R.layout.item_switch_code, null);

				holder.tv_remind = (TextView) converView
						.findViewById(R.id.tv_remind);
				holder.v_zongxiang_top = converView
						.findViewById(R.id.v_zongxiang_top);
				holder.v_zongxiang_bottom = converView
						.findViewById(R.id.v_zongxiang_bottom);
				holder.v_hengxiang = converView.findViewById(R.id.v_hengxiang);
				holder.cbv = (CircleBackView) converView.findViewById(R.id.cbv);
				holder.bt = (Button) converView.findViewById(R.id.bt);

				converView.setTag(holder);
			} else {
				holder = (ViewHolder) converView.getTag();
			}
			// The last breadcrumb entry is the current level and is drawn selected.
			int size = nameList.size();
			int lastposition = size - 1;
			if (lastposition == position) {// 选中
				holder.bt.setSelected(true);
			} else {
				holder.bt.setSelected(false);
			}

			// Earlier entries use bg_gray. The entry just before the current one draws its lower
			// connector in font_red, so the line into the current entry is red, and the current
			// entry itself is red.
			if (lastposition == 0) {// 仅仅一层
				holder.v_zongxiang_top.setVisibility(View.INVISIBLE);
				holder.v_zongxiang_bottom.setVisibility(View.VISIBLE);
				holder.v_zongxiang_bottom.setBackgroundColor(context
						.getResources().getColor(R.color.font_red));
				holder.v_hengxiang.setBackgroundColor(context.getResources()
						.getColor(R.color.font_red));
				holder.cbv.setColor("#e13f2c");
			} else if (lastposition == 1) { // 二层
				if (position == 0) {
					holder.v_zongxiang_top.setVisibility(View.INVISIBLE);
					holder.v_zongxiang_bottom.setVisibility(View.VISIBLE);
					holder.v_zongxiang_bottom.setBackgroundColor(context
							.getResources().getColor(R.color.bg_gray));
					holder.v_hengxiang.setBackgroundColor(context
							.getResources().getColor(R.color.bg_gray));
					holder.cbv.setColor("#e6e6e6");
				} else {
					holder.v_zongxiang_top.setVisibility(View.VISIBLE);
					holder.v_zongxiang_bottom.setVisibility(View.INVISIBLE);
					holder.v_zongxiang_top.setBackgroundColor(context
							.getResources().getColor(R.color.bg_gray));
					holder.v_zongxiang_bottom.setBackgroundColor(context
							.getResources().getColor(R.color.bg_gray));
					holder.v_hengxiang.setBackgroundColor(context
							.getResources().getColor(R.color.font_red));
					holder.cbv.setColor("#e13f2c");
				}
			} else if (lastposition == 2) {// 三层
				if (position == 0) {
					holder.v_zongxiang_top.setVisibility(View.INVISIBLE);
					holder.v_zongxiang_bottom.setVisibility(View.VISIBLE);
					holder.v_zongxiang_bottom.setBackgroundColor(context
							.getResources().getColor(R.color.bg_gray));
					holder.v_hengxiang.setBackgroundColor(context
							.getResources().getColor(R.color.bg_gray));
					holder.cbv.setColor("#e6e6e6");
				} else if (position == 1) {
					holder.v_zongxiang_top.setVisibility(View.VISIBLE);
					holder.v_zongxiang_bottom.setVisibility(View.VISIBLE);
					holder.v_zongxiang_top.setBackgroundColor(context
							.getResources().getColor(R.color.bg_gray));
					holder.v_zongxiang_bottom.setBackgroundColor(context
							.getResources().getColor(R.color.font_red));
					holder.v_hengxiang.setBackgroundColor(context
							.getResources().getColor(R.color.bg_gray));
					holder.cbv.setColor("#e6e6e6");
				} else {
					holder.v_zongxiang_top.setVisibility(View.VISIBLE);
					holder.v_zongxiang_bottom.setVisibility(View.INVISIBLE);
					holder.v_zongxiang_top.setBackgroundColor(context
							.getResources().getColor(R.color.font_red));
					holder.v_zongxiang_bottom.setBackgroundColor(context
							.getResources().getColor(R.color.font_red));
					holder.v_hengxiang.setBackgroundColor(context
							.getResources().getColor(R.color.font_red));
					holder.cbv.setColor("#e13f2c");

				}
			} else if (lastposition == 3) {// 四层
				if (position == 0) {
					holder.v_zongxiang_top.setVisibility(View.INVISIBLE);
					holder.v_zongxiang_bottom.setVisibility(View.VISIBLE);
					holder.v_zongxiang_bottom.setBackgroundColor(context
							.getResources().getColor(R.color.bg_gray));
					holder.v_hengxiang.setBackgroundColor(context
							.getResources().getColor(R.color.bg_gray));
					holder.cbv.setColor("#e6e6e6");
				} else if (position == 1) {
					holder.v_zongxiang_top.setVisibility(View.VISIBLE);
					holder.v_zongxiang_bottom.setVisibility(View.VISIBLE);
					holder.v_zongxiang_top.setBackgroundColor(context
							.getResources().getColor(R.color.bg_gray));
					holder.v_zongxiang_bottom.setBackgroundColor(context
							.getResources().getColor(R.color.bg_gray));
					holder.v_hengxiang.setBackgroundColor(context
							.getResources().getColor(R.color.bg_gray));
					holder.cbv.setColor("#e6e6e6");
				} else if (position == 2) {
					holder.v_zongxiang_top.setVisibility(View.VISIBLE);
					holder.v_zongxiang_bottom.setVisibility(View.VISIBLE);
					holder.v_zongxiang_top.setBackgroundColor(context
							.getResources().getColor(R.color.bg_gray));
					holder.v_zongxiang_bottom.setBackgroundColor(context
							.getResources().getColor(R.color.font_red));
					holder.v_hengxiang.setBackgroundColor(context
							.getResources().getColor(R.color.bg_gray));
					holder.cbv.setColor("#e6e6e6");
				} else {
					holder.v_zongxiang_top.setVisibility(View.VISIBLE);
					holder.v_zongxiang_bottom.setVisibility(View.INVISIBLE);
					holder.v_zongxiang_top.setBackgroundColor(context
							.getResources().getColor(R.color.font_red));
					holder.v_zongxiang_bottom.setBackgroundColor(context
							.getResources().getColor(R.color.font_red));
					holder.v_hengxiang.setBackgroundColor(context
							.getResources().getColor(R.color.font_red));
					holder.cbv.setColor("#e13f2c");

				}
			} else {// 五层及以上
				// initState keeps at most five names, so lastposition here is 4. Positions 0 to 3
				// are drawn as earlier entries and only position 4 reaches the final branch.
				if (position == 0) {
					holder.v_zongxiang_top.setVisibility(View.INVISIBLE);
					holder.v_zongxiang_bottom.setVisibility(View.VISIBLE);
					holder.v_zongxiang_bottom.setBackgroundColor(context
							.getResources().getColor(R.color.bg_gray));
					holder.v_hengxiang.setBackgroundColor(context
							.getResources().getColor(R.color.bg_gray));
					holder.cbv.setColor("#e6e6e6");
				} else if (position == 1) {
					holder.v_zongxiang_top.setVisibility(View.VISIBLE);
					holder.v_zongxiang_bottom.setVisibility(View.VISIBLE);
					holder.v_zongxiang_top.setBackgroundColor(context
							.getResources().getColor(R.color.bg_gray));
					holder.v_zongxiang_bottom.setBackgroundColor(context
							.getResources().getColor(R.color.bg_gray));
					holder.v_hengxiang.setBackgroundColor(context
							.getResources().getColor(R.color.bg_gray));
					holder.cbv.setColor("#e6e6e6");
				} else if (position == 2) {
					holder.v_zongxiang_top.setVisibility(View.VISIBLE);
					holder.v_zongxiang_bottom.setVisibility(View.VISIBLE);
					holder.v_zongxiang_top.setBackgroundColor(context
							.getResources().getColor(R.color.bg_gray));
					holder.v_zongxiang_bottom.setBackgroundColor(context
							.getResources().getColor(R.color.bg_gray));
					holder.v_hengxiang.setBackgroundColor(context
							.getResources().getColor(R.color.bg_gray));
					holder.cbv.setColor("#e6e6e6");
				} else if (position == 3) {
					holder.v_zongxiang_top.setVisibility(View.VISIBLE);
					holder.v_zongxiang_bottom.setVisibility(View.VISIBLE);
					holder.v_zongxiang_top.setBackgroundColor(context
							.getResources().getColor(R.color.bg_gray));
					holder.v_zongxiang_bottom.setBackgroundColor(context
							.getResources().getColor(R.color.font_red));
					holder.v_hengxiang.setBackgroundColor(context
							.getResources().getColor(R.color.bg_gray));
					holder.cbv.setColor("#e6e6e6");
				} else {
					holder.v_zongxiang_top.setVisibility(View.VISIBLE);
					holder.v_zongxiang_bottom.setVisibility(View.INVISIBLE);
					holder.v_zongxiang_top.setBackgroundColor(context
							.getResources().getColor(R.color.font_red));
					holder.v_zongxiang_bottom.setBackgroundColor(context
							.getResources().getColor(R.color.font_red));
					holder.v_hengxiang.setBackgroundColor(context
							.getResources().getColor(R.color.font_red));
					holder.cbv.setColor("#e13f2c");
				}
			}

			holder.bt.setText(list.get(position));
			holder.bt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A breadcrumb click reloads that level with the tree id and section id stored
					// by its last fetch. initState drops the names after it.
					if (position == 0) {
						initState(PAGE_STRUCTURE_ONE, nameList.get(position));
						getOneData(code_tree_id_one_select, null);

					} else if (position == 1) {
						initState(PAGE_STRUCTURE_TWO, nameList.get(position));
						getTwoData(code_tree_id_two_select);
					} else if (position == 2) {// 三级传下去的是分部分项
						initState(PAGE_STRUCTURE_THREE, nameList.get(position));
						getThreeData(code_tree_id_three_select,
								section_id_select);
					} else if (position == 3) {// 四级传下去的是分部分项
						initState(PAGE_STRUCTURE_FOUR, nameList.get(position));
						getFourData(code_tree_id_four_select, section_id_select);
					} else {
						initState(PAGE_STRUCTURE_FIVE, nameList.get(position));
						getFiveData(code_tree_id_five_select, section_id_select);
					}
				}
			});

			// Counts are appended in call order, so a badge is set only for positions that
			// received one.
			if (confirmedTaskCounts.size() > position) {
				int confirmedTaskCount=confirmedTaskCounts.get(position);
				if(confirmedTaskCount==0){
					holder.tv_remind.setVisibility(View.GONE);
				}else{
					holder.tv_remind.setVisibility(View.VISIBLE);
					holder.tv_remind.setText(""+confirmedTaskCount);
				}
			}

			return converView;
		}

		class ViewHolder {
			private TextView tv_remind;
			private View v_zongxiang_top;
			private View v_hengxiang;
			private View v_zongxiang_bottom;
			private CircleBackView cbv;
			private Button bt;
		}
	}

	class CodeAdapter extends BaseListAdapter<TaskChildCodeResult.Code> {

		public CodeAdapter(Context context, List<TaskChildCodeResult.Code> list) {
			super(context, list);
		}

		@Override
		public View getItemView(int position, View converView,
								ViewGroup parent) {
			ViewHolder holder = null;
			if (converView == null) {
				holder = new ViewHolder();
				converView = inflater.inflate(R.layout.base_item_tv, null);

				holder.tv = (TextView) converView
						.findViewById(R.id.tv_base_item_tv);
				holder.tv_remind = (TextView) converView
						.findViewById(R.id.tv_remind);
				converView.setTag(holder);
			} else {
				holder = (ViewHolder) converView.getTag();
			}

			TaskChildCodeResult.Code code = list.get(position);
			int status = code.status;
			int confirmedTaskCount = code.confirmedTaskCount;
			// Status 0, status 1 and any other value map to black, green and blue. The same
			// mapping is used by every adapter in this page.
			if (status == 0) {
				holder.tv.setTextColor(getResources().getColor(
						R.color.font_black));
			} else if (status == 1) {
				holder.tv.setTextColor(getResources().getColor(
						R.color.font_green));
			} else {
				holder.tv.setTextColor(getResources().getColor(
						R.color.font_blue));
			}
			holder.tv.setText(code.name);

			if (confirmedTaskCount == 0) {
				holder.tv_remind.setVisibility(View.GONE);
			} else {
				holder.tv_remind.setVisibility(View.VISIBLE);
				holder.tv_remind.setText("" + confirmedTaskCount);
			}
			return converView;
		}

		class ViewHolder {
			TextView tv;
			TextView tv_remind;
		}
	}

	class TopCodeAdapter extends BaseListAdapter<TopCodeResult.Code> {

		public TopCodeAdapter(Context context, List<TopCodeResult.Code> list) {
			super(context, list);
		}

		@Override
		public View getItemView(int position, View converView,
								ViewGroup parent) {
			ViewHolder holder = null;
			if (converView == null) {
				holder = new ViewHolder();
				converView = inflater.inflate(R.layout.base_item_tv, null);

				holder.tv = (TextView) converView
						.findViewById(R.id.tv_base_item_tv);
				holder.tv_remind = (TextView) converView
						.findViewById(R.id.tv_remind);
				converView.setTag(holder);
			} else {
				holder = (ViewHolder) converView.getTag();
			}

			TopCodeResult.Code code = list.get(position);
			holder.tv.setText(code.name);
			int status = code.status;
			int confirmedTaskCount = code.confirmedTaskCount;
			if (status == 0) {
				holder.tv.setTextColor(getResources().getColor(
						R.color.font_black));
			} else if (status == 1) {
				holder.tv.setTextColor(getResources().getColor(
						R.color.font_green));
			} else {
				holder.tv.setTextColor(getResources().getColor(
						R.color.font_blue));
			}
			if (confirmedTaskCount == 0) {
				holder.tv_remind.setVisibility(View.GONE);
			} else {
				holder.tv_remind.setVisibility(View.VISIBLE);
				holder.tv_remind.setText("" + confirmedTaskCount);
			}
			return converView;
		}

		class ViewHolder {
			TextView tv;
			TextView tv_remind;
		}

	}

	class SectionAdapter extends BaseListAdapter<SectionResult.Section> {

		public SectionAdapter(Context context,
							  List<SectionResult.Section> list) {
			super(context, list);
		}

		@Override
		public View getItemView(int position, View converView,
								ViewGroup parent) {
			ViewHolder holder = null;
			if (converView == null) {
				holder = new ViewHolder();
				converView = inflater.inflate(R.layout.base_item_tv, null);
				holder.tv = (TextView) converView
						.findViewById(R.id.tv_base_item_tv);
				holder.tv_remind = (TextView) converView
						.findViewById(R.id.tv_remind);
				converView.setTag(holder);
			} else {
				holder = (ViewHolder) converView.getTag();
			}
			SectionResult.Section section = list.get(position);
			holder.tv.setText(section.section_name);

			int status = section.status;
			int confirmedTaskCount = section.confirmedTaskCount;
			if (status == 0) {
				holder.tv.setTextColor(getResources().getColor(
						R.color.font_black));
			} else if (status == 1) {
				holder.tv.setTextColor(getResources().getColor(
						R.color.font_green));
			} else {
				holder.tv.setTextColor(getResources().getColor(
						R.color.font_blue));
			}

			if (confirmedTaskCount == 0) {
				holder.tv_remind.setVisibility(View.GONE);
			} else {
				holder.tv_remind.setVisibility(View.VISIBLE);
				holder.tv_remind.setText("" + confirmedTaskCount);
			}
			return converView;
		}

		class ViewHolder {
			TextView tv;
			TextView tv_remind;
		}

	}

	class FloorAdapter extends BaseListAdapter<FloorResult.Floor> {

		public FloorAdapter(Context context, List<FloorResult.Floor> list) {
			super(context, list);
		}

		@Override
		public View getItemView(int position, View converView,
								ViewGroup parent) {
			ViewHolder holder = null;
			if (converView == null) {
				holder = new ViewHolder();
				converView = inflater.inflate(R.layout.base_item_tv, null);

				holder.tv = (TextView) converView
						.findViewById(R.id.tv_base_item_tv);
				holder.tv_remind = (TextView) converView
						.findViewById(R.id.tv_remind);
				converView.setTag(holder);
			} else {
				holder = (ViewHolder) converView.getTag();
			}

			FloorResult.Floor floor = list.get(position);
			int status = floor.status;
			int confirmedTaskCount = floor.confirmedTaskCount;

			// The selected floor's colour takes precedence over the status colour.
			if (floor.isSelect) {
				holder.tv.setTextColor(context.getResources().getColor(
						R.color.bg_blue));
			} else {
				if (status == 0) {
					holder.tv.setTextColor(getResources().getColor(
							R.color.font_black));
				} else if (status == 1) {
					holder.tv.setTextColor(getResources().getColor(
							R.color.font_green));
				} else {
					holder.tv.setTextColor(getResources().getColor(
							R.color.font_blue));
				}
			}

			if (confirmedTaskCount == 0) {
				holder.tv_remind.setVisibility(View.GONE);
			} else {
				holder.tv_remind.setVisibility(View.VISIBLE);
				holder.tv_remind.setText("" + confirmedTaskCount);
			}
			holder.tv.setText(floor.name);
			return converView;
		}

		class ViewHolder {
			TextView tv;
			TextView tv_remind;
		}
	}

	class MyExpandableAdapter extends BaseExpandableListAdapter {

		private Context context;

		private LayoutInflater inflater;

		private BitmapUtils bitmapUtils = null;

		public MyExpandableAdapter(final Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
		}

		@Override
		public int getGroupCount() {
			if (oneList != null && oneList.size() > 0) {
				return oneList.size();
			}
			return 0;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// oneList is not null-checked here. The list only asks for children of groups that
			// getGroupCount reported, which is zero while oneList is null.
			if (oneList.get(groupPosition).main_code_type == 2) {
				if (oneChildList != null && oneChildList.size() > 0) {
					return oneChildList.size();
				}
			}

			return 0;
		}

		@Override
		public Object getGroup(int groupPosition) {
			if (oneList != null && oneList.size() > 0) {
				return oneList.get(groupPosition);
			}
			return null;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			if (oneList.get(groupPosition).main_code_type == 2) {
				if (oneChildList != null && oneChildList.size() > 0) {
					return oneChildList.get(childPosition);
				}
			}

			return null;
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are plain positions, which fits hasStableIds returning false, since the lists
			// are rebuilt on every load.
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
								 View v, ViewGroup parent) {

			ViewHolderParent holderParent;

			if (v == null) {
				holderParent = new ViewHolderParent();
				v = inflater.inflate(R.layout.item_syc_code_parent, null);

				holderParent.tv = (TextView) v.findViewById(R.id.tv);
				holderParent.tv_remind = (TextView) v
						.findViewById(R.id.tv_remind);
				holderParent.iv = (ImageView) v.findViewById(R.id.iv);
				holderParent.ll_parent = (LinearLayout) v
						.findViewById(R.id.ll_parent);
				v.setTag(holderParent);

			} else {
				holderParent = (ViewHolderParent) v.getTag();
			}

			TaskChildCodeResult.Code one = oneList.get(groupPosition);
			holderParent.tv.setText(one.name);
			holderParent.iv.setVisibility(View.GONE);
			int status = one.status;
			int confirmedTaskCount = one.confirmedTaskCount;
			if (status == 0) {
				holderParent.tv.setTextColor(getResources().getColor(
						R.color.font_black));
			} else if (status == 1) {
				holderParent.tv.setTextColor(getResources().getColor(
						R.color.font_green));
			} else {
				holderParent.tv.setTextColor(getResources().getColor(
						R.color.font_blue));
			}

			if (confirmedTaskCount == 0) {
				holderParent.tv_remind.setVisibility(View.GONE);
			} else {
				holderParent.tv_remind.setVisibility(View.VISIBLE);
				holderParent.tv_remind.setText("" + confirmedTaskCount);
			}
			return v;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
								 boolean isLastChild, View v, ViewGroup parent) {
			ViewHolderChild holderChild;

			if (v == null) {
				holderChild = new ViewHolderChild();
				v = inflater.inflate(R.layout.item_syc_code_child, null);

				holderChild.tv = (TextView) v.findViewById(R.id.tv);
				holderChild.tv_remind = (TextView) v
						.findViewById(R.id.tv_remind);
				holderChild.iv = (ImageView) v.findViewById(R.id.iv);
				holderChild.ll_parent = (LinearLayout) v
						.findViewById(R.id.ll_parent);
				v.setTag(holderChild);

			} else {
				holderChild = (ViewHolderChild) v.getTag();
			}

			TaskChildCodeResult.Code two = oneChildList.get(childPosition);
			holderChild.tv.setText(two.name);
			holderChild.iv.setVisibility(View.GONE);
			int status = two.status;
			int confirmedTaskCount = two.confirmedTaskCount;
			if (status == 0) {
				holderChild.tv.setTextColor(getResources().getColor(
						R.color.font_black));
			} else if (status == 1) {
				holderChild.tv.setTextColor(getResources().getColor(
						R.color.font_green));
			} else {
				holderChild.tv.setTextColor(getResources().getColor(
						R.color.font_blue));
			}

			if (confirmedTaskCount == 0) {
				holderChild.tv_remind.setVisibility(View.GONE);
			} else {
				holderChild.tv_remind.setVisibility(View.VISIBLE);
				holderChild.tv_remind.setText("" + confirmedTaskCount);
			}
			return v;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		class ViewHolderParent {
			private LinearLayout ll_parent;
			private TextView tv;
			private TextView tv_remind;
			private ImageView iv;
		}

		class ViewHolderChild {
			private TextView tv;
			private TextView tv_remind;
			private ImageView iv;
			private LinearLayout ll_parent;
		}

	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		getZeroData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 1314 is the request code passed by the project chooser click. When isProject is true,
		// projectId is cleared and the stored preferences are left as they were; otherwise the
		// chosen id and name are saved.
		if (requestCode == 1314 && resultCode == Activity.RESULT_OK) {
			boolean isProject = data.getBooleanExtra("isProject", false);
			String name = data.getStringExtra("name");

			if (isProject) {
				projectId = "";
			} else {
				projectId = data.getStringExtra("id");
				SpUtils.getInstance(
						NewNodeListActivity.this.getApplicationContext()).save(
						"project_id_jgys", projectId);
				SpUtils.getInstance(
						NewNodeListActivity.this.getApplicationContext()).save(
						"project_name_jgys", name);
			}
			tv_project_name.setText(name);
			// The page returns to the top level, so the breadcrumb and the lists are rebuilt for
			// the new project.
			initState(PAGE_STRUCTURE_ZERO, null);
			getZeroData();
		}

	}

}
