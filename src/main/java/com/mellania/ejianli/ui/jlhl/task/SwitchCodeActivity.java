package com.mellania.ejianli.ui.jlhl.task;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.mellania.ejianli.bean.FloorResult;
import com.mellania.ejianli.bean.SectionResult;
import com.mellania.ejianli.bean.TaskChildCodeResult;
import com.mellania.ejianli.bean.TopCodeResult;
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
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user walk a code tree from level zero down to level five, with a floor and section
 * picker at level two. A leaf pick finishes with RESULT_OK and the extras code_name,
 * project_cur_code_id, section_id and (mostly) historyList. A historyList passed in at launch is
 * replayed one level per response.
 */
public class SwitchCodeActivity extends BaseActivity {
	private ListView lv_code;
	private ExpandableListView elv;
	private List<TopCodeResult.Code> zeroList;
	private List<TaskChildCodeResult.Code> oneList;
	private List<TaskChildCodeResult.Code> oneChildList;
	private List<FloorResult.Floor> floorList;
	private LinearLayout ll_ceng_and_duan;
	private ListView lv_left;
	private ListView lv_right;
	private TextView tv_floor_name;
	private ListView lv_structure;
	private String projectId;
	private String code_tree_id_one_select;
	private String code_tree_id_two_select;
	private String code_tree_id_three_select;
	private String code_tree_id_four_select;
	private String code_tree_id_five_select;
	private List<TaskChildCodeResult.Code> threeList;
	private List<TaskChildCodeResult.Code> fourList;
	private List<TaskChildCodeResult.Code> fiveList;
	/**
	 * Holds only the numbered sections (section_num != 0) of the selected floor, and lv_right's
	 * click handler indexes it by position. It is cleared and refilled in place and never
	 * replaced.
	 */
	private List<SectionResult.Section> sectionList = new ArrayList<SectionResult.Section>();
	private FloorAdapter floorAdapter;
	private String section_id_select;

	// 页面的6种状态
	private int PAGE_STRUCTURE_ZERO = 0;// 显示第零层对应的页面
	private int PAGE_STRUCTURE_ONE = 1;// 显示第一层对应的页面
	private int PAGE_STRUCTURE_TWO = 2;// 显示第二层对应页面
	private int PAGE_STRUCTURE_THREE = 3;// 显示第三层对应页面
	private int PAGE_STRUCTURE_FOUR = 4;// 显示第四层对应页面
	private int PAGE_STRUCTURE_FIVE = 5;// 显示第五层对应页面

	/**
	 * Tells the lv_code click handler which list (zeroList, threeList, fourList or fiveList) the
	 * clicked position belongs to. Only initState changes it.
	 */
	private int pageType = 0;
	private Dialog dialog;
	private String project_cur_code_id;
	/**
	 * Taken from the chosen level-two code. When it is 1, a floor or section pick finishes the
	 * screen instead of opening level three.
	 */
	private int is_pseudo_node;
	/**
	 * Breadcrumb entries. The index equals the page opened when that entry is tapped: 0 is level
	 * one, 1 is level two (floors), 2 to 4 are levels three to five.
	 */
	private List<String> nameList = new ArrayList<String>();// 构成返回名称
	/**
	 * Mixed-type list read from the launch intent under the same "historyList" key the results are
	 * written with.
	 */
	private List historyList;
	/**
	 * The history* fields hold the path still to be replayed. Each is set to null once its level
	 * has been reopened, so a replay runs only once and later manual navigation is not redirected.
	 */
	private TopCodeResult.Code historytopCode = null;
	private TaskChildCodeResult.Code historyoneChildCode;
	private TaskChildCodeResult.Code historyFourChildeCode;
	private TaskChildCodeResult.Code historyThreeChildeCode;
	private TaskChildCodeResult.Code historyFiveChildeCode;
	private TaskChildCodeResult.Code historytwoChilidCode;
	private SectionResult.Section historysection;
	private FloorResult.Floor historyfloor;
	private String historytwoChilidCodeTreeId;

	/**
	 * The currenthistory* fields record the path chosen in this session. They are copied, top
	 * first, into the historyList of the result.
	 */
	private TopCodeResult.Code currenthistorytopCode = null;
	private TaskChildCodeResult.Code currenthistoryoneChildCode;
	private TaskChildCodeResult.Code currenthistoryFourChildeCode;
	private TaskChildCodeResult.Code currenthistoryThreeChildeCode;
	private TaskChildCodeResult.Code currenthistoryFiveChildeCode;
	private TaskChildCodeResult.Code currenthistorytwoChilidCode;
	private SectionResult.Section currenthistorysection;
	private FloorResult.Floor currenthistoryfloor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters. initDatas unpacks the intent history and touches the bound views, and
		// getZeroData's callback reads the history fields and the dialog that initDatas creates.
		setViewTitleAndLoad(R.layout.activity_switch_code);
		fetchIntent();
		bindViews();
		bindListeners();
		initDatas();
		getZeroData();
	}

	// 获取传过来的历史表单数据
	private void fetchIntent() {
		historyList = (List) getIntent().getSerializableExtra("historyList");
	}

	private void bindViews() {
		lv_code = (ListView) findViewById(R.id.lv_code);
		elv = (ExpandableListView) findViewById(R.id.elv);
		ll_ceng_and_duan = (LinearLayout) findViewById(R.id.ll_ceng_and_duan);
		lv_left = (ListView) findViewById(R.id.lv_left);
		lv_right = (ListView) findViewById(R.id.lv_right);
		tv_floor_name = (TextView) findViewById(R.id.tv_floor_name);
		lv_structure = (ListView) findViewById(R.id.lv_structure);

	}

	/**
	 * Unpacks historyList by position: 0 top code, 1 level-one code, 2 level-two code, 3 floor, 4
	 * section, 5 level-three code, 6 level-four code, 7 and later level-five code. Later entries
	 * overwrite earlier ones for index 7 and up.
	 */
	private void initDatas() {
		if (historyList != null && historyList.size() > 0) {
			for (int i = 0; i < historyList.size(); i++) {
				if (i == 0) {
					historytopCode = (TopCodeResult.Code) historyList.get(i);
				} else if (i == 1) {
					historyoneChildCode = (TaskChildCodeResult.Code) historyList
							.get(i);
				} else if (i == 2) {
					historytwoChilidCode = (TaskChildCodeResult.Code) historyList
							.get(i);
				} else if (i == 3) {
					// Index 3 may hold either a floor or a level-three code, so the runtime type
					// decides which field receives it.
					if (historyList.get(i) instanceof FloorResult.Floor) {// 返回两种类型分别处理
						historyfloor = (FloorResult.Floor) historyList.get(i);
					} else {
						historyThreeChildeCode = (TaskChildCodeResult.Code) historyList
								.get(i);
					}
				} else if (i == 4) {
					historysection = (SectionResult.Section) historyList.get(i);
				} else if (i == 5) {
					historyThreeChildeCode = (TaskChildCodeResult.Code) historyList
							.get(i);
				} else if (i == 6) {
					historyFourChildeCode = (TaskChildCodeResult.Code) historyList
							.get(i);
				} else {
					historyFiveChildeCode = (TaskChildCodeResult.Code) historyList
							.get(i);
				}
			}
		}
		setBaseTitle("节点");
		String floorName = SpUtils.getInstance(context).getString(
				"project_name", "");
		tv_floor_name.setText(floorName);
		projectId = SpUtils.getInstance(context).getString(
				"project_id", "");
		dialog = Util.createProgressDialog(context, "加载中...");
		elv.setGroupIndicator(null);
		// Passing null is fine because the level-zero state ignores the name.
		initState(PAGE_STRUCTURE_ZERO, null);
		setRight1Text("重置");
	}

	@Override
	public void onRight1Click() {
		super.onRight1Click();
		// Reset clears the breadcrumb and reloads from the top. The current* records are left as
		// they are and are overwritten by the next picks.
		initState(PAGE_STRUCTURE_ZERO, "");
		getZeroData();
	}

	private void bindListeners() {
		elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
		lv_code.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (pageType == PAGE_STRUCTURE_ZERO) {
					// Positions match zeroList because the adapter was built on that same list
					// after hidden entries were removed.
					TopCodeResult.Code code = zeroList.get(position);
					currenthistorytopCode = code;//第零层记录
					initState(PAGE_STRUCTURE_ONE, code.name);
					getOneData(code.code_tree_id, null);
				} else if (pageType == PAGE_STRUCTURE_THREE) {
					TaskChildCodeResult.Code code = threeList.get(position);
					currenthistoryThreeChildeCode = code;//第三层记录
					// A pseudo node at level three is a leaf and finishes the screen. Otherwise
					// its children load as level four under the same section.
					if (code.is_pseudo_node == 1) {
						String code_name = "";
						// 构成名称
						for (int i = 0; i < nameList.size(); i++) {
							String name = nameList.get(i);
							code_name = code_name + name + "/";
						}
						code_name = code_name + code.name;
						Intent intent = new Intent();
						// 组装历史表单集合
						List historyList = new ArrayList();
						if (currenthistorytopCode != null) {
							historyList.add(currenthistorytopCode);
							if (currenthistoryoneChildCode != null) {
								historyList.add(currenthistoryoneChildCode);
								if (currenthistorytwoChilidCode != null) {
									historyList.add(currenthistorytwoChilidCode);
									if (currenthistoryfloor != null) {
										historyList.add(currenthistoryfloor);
										if (currenthistorysection != null) {
											historyList.add(currenthistorysection);
											if (currenthistoryThreeChildeCode != null) {
												historyList.add(currenthistoryThreeChildeCode);
											}
										}
									}
								}
							}
						}
						intent.putExtra("historyList",
								(Serializable) historyList);
						intent.putExtra("code_name", code_name);
						intent.putExtra("project_cur_code_id",
								code.project_cur_code_id);
						// section_id_select holds the raw value passed to the last level-three to
						// five request, so it may be null or empty rather than "0".
						intent.putExtra("section_id", section_id_select);
						setResult(RESULT_OK, intent);
						finish();
					} else {
						initState(PAGE_STRUCTURE_FOUR, code.name);
						getFourData(code.code_tree_id, section_id_select);
					}
				} else if (pageType == PAGE_STRUCTURE_FOUR) {
					TaskChildCodeResult.Code code = fourList.get(position);
					currenthistoryFourChildeCode = code;//第四层记录
					if (code.is_pseudo_node == 1) {
						String code_name = "";
						// 构成名称
						for (int i = 0; i < nameList.size(); i++) {
							String name = nameList.get(i);
							code_name = code_name + name + "/";
						}
						code_name = code_name + code.name;
						Intent intent = new Intent();
						// 组装历史表单集合
						List historyList = new ArrayList();
						if (currenthistorytopCode != null) {
							historyList.add(currenthistorytopCode);
							if (currenthistoryoneChildCode != null) {
								historyList.add(currenthistoryoneChildCode);
								if (currenthistorytwoChilidCode != null) {
									historyList.add(currenthistorytwoChilidCode);
									if (currenthistoryfloor != null) {
										historyList.add(currenthistoryfloor);
										if (currenthistorysection != null) {
											historyList.add(currenthistorysection);
											if (currenthistoryThreeChildeCode != null) {
												historyList.add(currenthistoryThreeChildeCode);
												if (currenthistoryFourChildeCode != null) {
													historyList.add(currenthistoryFourChildeCode);
												}
											}
										}
									}
								}
							}
						}
						intent.putExtra("historyList",
								(Serializable) historyList);
						intent.putExtra("code_name", code_name);
						intent.putExtra("project_cur_code_id",
								code.project_cur_code_id);
						intent.putExtra("section_id", section_id_select);
						setResult(RESULT_OK, intent);
						finish();
					} else {
						initState(PAGE_STRUCTURE_FIVE, code.name);
						getFiveData(code.code_tree_id, section_id_select);
					}
				} else if (pageType == PAGE_STRUCTURE_FIVE) {
					TaskChildCodeResult.Code code = fiveList.get(position);
					currenthistoryFiveChildeCode = code;
					String code_name = "";
					// 构成名称
					for (int i = 0; i < nameList.size(); i++) {
						String name = nameList.get(i);
						code_name = code_name + name + "/";
					}
					code_name = code_name + code.name;
					Intent intent = new Intent();
					// 组装历史表单集合
					List historyList = new ArrayList();
					if (currenthistorytopCode != null) {
						historyList.add(currenthistorytopCode);
						if (currenthistoryoneChildCode != null) {
							historyList.add(currenthistoryoneChildCode);
							if (currenthistorytwoChilidCode != null) {
								historyList.add(currenthistorytwoChilidCode);
								if (currenthistoryfloor != null) {
									historyList.add(currenthistoryfloor);
									if (currenthistorysection != null) {
										historyList.add(currenthistorysection);
										if (currenthistoryThreeChildeCode != null) {
											historyList.add(currenthistoryThreeChildeCode);
											if (currenthistoryFourChildeCode != null) {
												historyList.add(currenthistoryFourChildeCode);
												if (currenthistoryFiveChildeCode != null) {
													historyList.add(currenthistoryFiveChildeCode);
												}
											}
										}
									}
								}
							}
						}
					}
					intent.putExtra("historyList",
							(Serializable) historyList);
					intent.putExtra("code_name", code_name);
					intent.putExtra("project_cur_code_id",
							code.project_cur_code_id);
					intent.putExtra("section_id", section_id_select);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
		// Returning true consumes every group click, so groups never collapse by touch. Groups are
		// expanded in code after each load instead.
		elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				TaskChildCodeResult.Code code = oneList.get(groupPosition);
				currenthistoryoneChildCode = code;
				// Groups of any main_code_type other than 2 are leaves and finish at once with an
				// empty section_id. A type-2 group click does nothing because its children are
				// already expanded.
				if (code.main_code_type != 2) {
					String code_name = "";
					// 构成名称
					for (int i = 0; i < nameList.size(); i++) {
						String name = nameList.get(i);
						code_name = code_name + name + "/";
					}
					code_name = code_name + code.name;
					Intent intent = new Intent();
					// 组装历史表单集合
					List historyList = new ArrayList();
					if (currenthistorytopCode != null) {
						historyList.add(currenthistorytopCode);
						if (currenthistoryoneChildCode != null) {
							historyList.add(currenthistoryoneChildCode);
						}
					}
					intent.putExtra("historyList",
							(Serializable) historyList);
					intent.putExtra("code_name", code_name);
					intent.putExtra("project_cur_code_id",
							code.project_cur_code_id);
					intent.putExtra("section_id", "");
					setResult(RESULT_OK, intent);
					finish();
					// Runs after finish(), so it only updates this instance's field and does not
					// change the result already set.
					project_cur_code_id = code.project_cur_code_id;
				}
				return true;
			}
		});
		// listview_child的点击事件
		elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View view,
					int groupPosition, int childPosition, long id) {
				// Only main_code_type 2 groups have children. The last such group is recorded as
				// the level-one choice, whatever groupPosition was tapped.
				for (TaskChildCodeResult.Code code : oneList) {
					if (code.main_code_type == 2) {
						currenthistoryoneChildCode = code;
					}
				}
				// childPosition indexes oneChildList directly because every child row comes from
				// that one list.
				TaskChildCodeResult.Code code = oneChildList.get(childPosition);
				currenthistorytwoChilidCode = code;
				project_cur_code_id = code.project_cur_code_id;
				// A level-two code with init_floor 0 has no floors to pick, so the click only
				// shows a toast and stays on level one.
				if (code.init_floor == 0) {
					ToastUtils.shortgmsg(context, "请到工程节点中创建层");
				} else {
					// The second breadcrumb entry joins a fixed label with the code name. Tapping
					// it later reopens the floor page.
					initState(PAGE_STRUCTURE_TWO, "实施" + "/" + code.name);
					is_pseudo_node = code.is_pseudo_node;
					getTwoData(code.code_tree_id);
				}
				return true;
			}
		});
		lv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Exactly one floor is marked isSelect. lv_right's handler later finds the floor
				// by this flag, not by position.
				for (int i = 0; i < floorList.size(); i++) {
					FloorResult.Floor floor = floorList.get(i);
					if (position == i) {
						floor.isSelect = true;
					} else {
						floor.isSelect = false;
					}
				}
				floorAdapter.notifyDataSetChanged();
				FloorResult.Floor floor = floorList.get(position);
				currenthistoryfloor = floor;
				String section_id = "";
				sectionList.clear();
				if (floor.sections != null && floor.sections.size() > 0) {
					for (SectionResult.Section section : floor.sections) {
						// A section numbered 0 is not listed. Its id is kept and used as the
						// section for this floor when no numbered sections exist.
						if (section.section_num != 0) {
							sectionList.add(section);
						} else {
							section_id = section.section_id;
						}
					}
				}
				// With numbered sections, the pick continues on the right list. Without them, the
				// floor itself is the pick.
				if (sectionList != null && sectionList.size() > 0) {
					lv_right.setAdapter(new SectionAdapter(context, sectionList));
				} else {// 没有段时：伪节点直接返回，否则跳转到第三层
					if (is_pseudo_node == 1) {
						String code_name = "";
						// 构成名称
						for (int i = 0; i < nameList.size(); i++) {
							String name = nameList.get(i);
							code_name = code_name + name + "/";
						}
						code_name = code_name + floor.name;
						Intent intent = new Intent();
						// 组装历史表单集合
						List historyList = new ArrayList();
						if (currenthistorytopCode != null) {
							historyList.add(currenthistorytopCode);
							if (currenthistoryoneChildCode != null) {
								historyList.add(currenthistoryoneChildCode);
								if (currenthistorytwoChilidCode != null) {
									historyList.add(currenthistorytwoChilidCode);
									if (currenthistoryfloor != null) {
										historyList.add(currenthistoryfloor);
										
									}
								}
							}
						}
						intent.putExtra("historyList",
								(Serializable) historyList);
						intent.putExtra("code_name", code_name);
						// Floor and section picks return the level-two code's project_cur_code_id,
						// because no deeper code has been chosen yet.
						intent.putExtra("project_cur_code_id", project_cur_code_id);
						intent.putExtra("section_id", section_id);
						setResult(RESULT_OK, intent);
						finish();
					} else {
						initState(PAGE_STRUCTURE_THREE, floor.name);
						// code_tree_id_two_select is the level-two code whose floors are shown.
						// Level three lists its children for the chosen section.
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
				String floor_section_name = "";
				// The floor name comes from the floor flagged isSelect, which is the first floor
				// right after a load or the last floor tapped.
				for (int i = 0; i < floorList.size(); i++) {
					FloorResult.Floor floor = floorList.get(i);
					if (floor.isSelect) {
						floor_section_name = floor.name + "/"
								+ section.section_name;
						currenthistoryfloor = floor;
					}
				}
				if (is_pseudo_node == 1) {
					String code_name = "";
					// 构成名称
					for (int i = 0; i < nameList.size(); i++) {
						String name = nameList.get(i);
						code_name = code_name + name + "/";
					}
					// For example, nameList ["A", "实施/B"], floor "F1" and section "S2" give
					// "A/实施/B/F1/S2".
					code_name = code_name + floor_section_name;
					Intent intent = new Intent();
					// 组装历史表单集合
					List historyList = new ArrayList();
					if (currenthistorytopCode != null) {
						historyList.add(currenthistorytopCode);
						if (currenthistoryoneChildCode != null) {
							historyList.add(currenthistoryoneChildCode);
							if (currenthistorytwoChilidCode != null) {
								historyList.add(currenthistorytwoChilidCode);
								if (currenthistoryfloor != null) {
									historyList.add(currenthistoryfloor);
									if (currenthistorysection != null) {
										historyList.add(currenthistorysection);
									}
								}
							}
						}
					}
					intent.putExtra("historyList",
							(Serializable) historyList);
					intent.putExtra("code_name", code_name);
					intent.putExtra("project_cur_code_id", project_cur_code_id);
					intent.putExtra("section_id", section.section_id);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					initState(PAGE_STRUCTURE_THREE, floor_section_name);
					// The section's own id is passed here, not the floor's unnumbered section id.
					getThreeData(code_tree_id_two_select, section.section_id);
				}
			}
		});
	}

	// 获取0级目录
	private void getZeroData() {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		new HashMap<String, String>();
		String token = SpUtils.getInstance(context).get("token", null);
		params.addHeader("Authorization", token);
		loadStart();
		String url = ConstantUtils.getTopCodes + "/" + projectId;
		// Level zero uses the page-level load states (loadStart, loadSuccess, loadNonet,
		// loadNoData) rather than the progress dialog used by the deeper levels.
		utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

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
			public void onSuccess(ResponseInfo<String> data) {
				loadSuccess();
				UtilLog.e("tag", data.result.toString());
				try {
					JSONObject json = new JSONObject(data.result);
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");
					if (errcode.equals("200")) {
						TopCodeResult topCodeResult = JsonUtils.ToGson(msg,
								TopCodeResult.class);
						zeroList = topCodeResult.topCodes;
						// Drops entries with is_hide 1 or status 2. Each removal steps i back so
						// the element that shifted into slot i is also checked.
						if (zeroList != null && zeroList.size() > 0) {// 移除隐藏和不存在的
							for (int i = 0; i < zeroList.size(); i++) {
								if (zeroList.get(i).is_hide == 1
										|| zeroList.get(i).status == 2) {
									zeroList.remove(i);
									i--;
								}
							}
							if (zeroList != null && zeroList.size() > 0) {
								TopCodeAdapter topCodeAdapter = new TopCodeAdapter(
										context, topCodeResult.topCodes);
								lv_code.setAdapter(topCodeAdapter);
								// Replay step for level zero: reopen level one under the saved top
								// code, then clear the saved entry so the replay is not repeated.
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

	// 获取一级目录--子节点
	private void getOneData(final String code_tree_id_one_select,
			String section_id) {
		this.code_tree_id_one_select = code_tree_id_one_select;
		// Clearing both lists and setting a fresh adapter empties the tree while loading, because
		// getGroupCount returns 0 when oneList is null.
		oneList = null;
		oneChildList = null;
		elv.setAdapter(new MyExpandableAdapter(context));
		// The request path always carries a section segment, with "0" standing in for none.
		if (StringUtil.isNullOrEmpty(section_id)) {
			section_id = "0";
		}
		dialog.show();
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		String token = SpUtils.getInstance(context).get("token", null);
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("withoutNotInitFloor", "1");
		String url = ConstantUtils.getChildCodesNoNode + "/" + projectId + "/"
				+ code_tree_id_one_select + "/" + section_id;
		utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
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
			public void onSuccess(ResponseInfo<String> data) {
				Log.e("tag", data.result.toString());
				loadSuccess();
				try {
					JSONObject json = new JSONObject(data.result);
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");
					if (errcode.equals("200")) {
						TaskChildCodeResult topCodeResult = JsonUtils.ToGson(
								msg, TaskChildCodeResult.class);
						oneList = topCodeResult.codes;
						if (oneList != null && oneList.size() > 0) {
							for (int i = 0; i < oneList.size(); i++) {
								// Level-one entries are filtered only by is_hide, so status 2
								// entries stay visible here, unlike levels zero, three, four and
								// five.
								if (oneList.get(i).is_hide == 1) {
									oneList.remove(i);
									i--;
								}
							}
							if (oneList != null && oneList.size() > 0) {
								String code_tree_id = "";
								for (int i = 0; i < oneList.size(); i++) {
									TaskChildCodeResult.Code code = oneList
											.get(i);
									// Only the first main_code_type 2 group gets its children
									// loaded. The progress dialog stays up until that second
									// request finishes.
									if (code.main_code_type == 2) {
										code_tree_id = code.code_tree_id;
										currenthistoryoneChildCode = code;
										break;
									}
								}
								if (!StringUtil.isNullOrEmpty(code_tree_id)) {
									getOneNextData(code_tree_id, "");
								} else {
									elv.setAdapter(new MyExpandableAdapter(
											context));
									// All groups are expanded because group clicks are consumed
									// and cannot expand them.
									int count = elv.getCount();
									for (int i = 0; i < count; i++) {
										elv.expandGroup(i);
									}
									dialog.dismiss();
								}
							} else {
								dialog.dismiss();
								ToastUtils.shortgmsg(context, "暂无数据");
							}
						} else {
							dialog.dismiss();
						}
					} else {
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

	/*
	 * 获取一级目录--子节点--实施
	 */
	private void getOneNextData(String code_tree_id_one_select,
			String section_id) {
		if (StringUtil.isNullOrEmpty(section_id)) {
			section_id = "0";
		}
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		String token = SpUtils.getInstance(context).get("token", null);
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("withoutNotInitFloor", "1");
		String url = ConstantUtils.getChildCodesNoNode + "/" + projectId + "/"
				+ code_tree_id_one_select + "/" + section_id;
		utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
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
			public void onSuccess(ResponseInfo<String> data) {
				Log.e("tag", data.result.toString());
				dialog.dismiss();
				try {
					JSONObject json = new JSONObject(data.result);
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");
					if (errcode.equals("200")) {
						TaskChildCodeResult topCodeResult = JsonUtils.ToGson(
								msg, TaskChildCodeResult.class);
						// Level-one children are likewise filtered only by is_hide.
						oneChildList = topCodeResult.codes;
						if (oneChildList != null && oneChildList.size() > 0) {
							for (int i = 0; i < oneChildList.size(); i++) {
								if (oneChildList.get(i).is_hide == 1) {
									oneChildList.remove(i);
									i--;
								}
							}
							elv.setAdapter(new MyExpandableAdapter(context));
							int count = elv.getCount();
							for (int i = 0; i < count; i++) {
								elv.expandGroup(i);
							}
							if (historytwoChilidCode != null) {
								project_cur_code_id = historytwoChilidCode.project_cur_code_id;
								// Swaps the saved level-two code for the freshly loaded one with
								// the same project_cur_code_id, so init_floor, is_pseudo_node and
								// code_tree_id reflect the server. If nothing matches, the saved
								// object is used unchanged.
								if (oneChildList != null) {
									for (TaskChildCodeResult.Code code : oneChildList) {
										if (code.project_cur_code_id
												.equals(historytwoChilidCode.project_cur_code_id)) {
											historytwoChilidCode = code;
										}
									}
								}
								// 历史表单查找
								if (historytwoChilidCode.init_floor == 0) {// 第二层不带层段
									if (historyThreeChildeCode != null) {
										initState(PAGE_STRUCTURE_THREE, "实施"
												+ "/"
												+ historytwoChilidCode.name);
										getThreeData(historytwoChilidCode.code_tree_id,
												null);// 请求第三层请求数据
									}
								} else {
									if (historyfloor != null) {
										initState(PAGE_STRUCTURE_TWO, "实施"
												+ "/"
												+ historytwoChilidCode.name);
										is_pseudo_node = historytwoChilidCode.is_pseudo_node;
										getTwoData(historytwoChilidCode.code_tree_id);// 请求第二层数据
									}
								}
								
								// The tree id is kept separately because historytwoChilidCode is
								// cleared next, while getTwoData's callback still needs it to
								// replay level three.
								historytwoChilidCodeTreeId = historytwoChilidCode.code_tree_id;
								currenthistorytwoChilidCode = historytwoChilidCode;// 记录
								historytwoChilidCode = null;
							}
						} else {
							elv.setAdapter(new MyExpandableAdapter(context));
							int count = elv.getCount();
							for (int i = 0; i < count; i++) {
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

	// 获取二级目录
	private void getTwoData(String code_tree_id) {
		UtilLog.e("tag", "two");
		// Both panes are emptied so floors and sections from an earlier level-two code are not
		// shown or clicked while loading.
		lv_left.setAdapter(null);
		lv_right.setAdapter(null);
		code_tree_id_two_select = code_tree_id;
		dialog.show();
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		String token = SpUtils.getInstance(context).get("token", null);
		params.addHeader("Authorization", token);
		// get_sections=1 makes each floor carry its sections, which the floor and section lists
		// read from floor.sections.
		params.addQueryStringParameter("get_sections", "1");
		String url = ConstantUtils.getFloors + "/" + projectId + "/"
				+ code_tree_id;
		utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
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
			public void onSuccess(ResponseInfo<String> data) {
				Log.e("tag", data.result.toString());
				dialog.dismiss();
				try {
					JSONObject json = new JSONObject(data.result);
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");
					if (errcode.equals("200")) {
						FloorResult floorResult = JsonUtils.ToGson(msg,
								FloorResult.class);
						floorList = floorResult.floors;
						FloorResult.Floor tempfloor = null;
						// Floors with floor_num 0 or status 2 are removed. The last one removed is
						// kept, and its section numbered 0 supplies the section id used when no
						// floors remain.
						if (floorList != null && floorList.size() > 0) {// 移除层号为0和不存在的楼层
							for (int i = 0; i < floorList.size(); i++) {
								FloorResult.Floor floor = floorList.get(i);
								if (floor.floor_num == 0
										|| floor.status == 2) {
									floorList.remove(i);
									i--;
									tempfloor = floor;
								}
							}
						}
						String section_id = "";
						if (tempfloor != null && tempfloor.sections != null) {
							for (SectionResult.Section section : tempfloor.sections) {
								if (section.section_num == 0) {
									section_id = section.section_id;
								}
							}
						}
						if (floorList != null && floorList.size() > 0) {
							for (int i = 0; i < floorList.size(); i++) {
								FloorResult.Floor floor = floorList.get(i);
								// The first remaining floor starts selected, and its numbered
								// sections fill the right list.
								if (i == 0) {
									floor.isSelect = true;
								} else {
									floor.isSelect = false;
								}
							}
							floorAdapter = new FloorAdapter(context, floorList);
							lv_left.setAdapter(floorAdapter);
							sectionList.clear();
							FloorResult.Floor floor = floorList.get(0);
							if (floor.sections != null
									&& floor.sections.size() > 0) {
								for (SectionResult.Section section : floor.sections) {
									if (section.section_num != 0) {
										sectionList.add(section);
									}
								}
							}
							if (sectionList != null) {
								// Replay to level three from the floor page. Here historyfloor and
								// historysection must both be set, since their names and the
								// section id are read without checks.
								if (historyThreeChildeCode != null) {
									initState(PAGE_STRUCTURE_THREE, historyfloor.name
											+ "/" + historysection.section_name);
									getThreeData(
											historytwoChilidCodeTreeId,
											historysection.section_id);
								}
								// Outside a replay these are null, so the floor and section
								// records are cleared until the user picks again.
								currenthistoryfloor = historyfloor;
								currenthistorysection = historysection;
								historyfloor = null;
								historysection = null;
							}
							lv_right.setAdapter(new SectionAdapter(context,
									sectionList));
						} else {// 没有楼层的情况
							// With no selectable floors, a pseudo level-two code finishes with the
							// breadcrumb as its name, and no historyList is attached.
							if (is_pseudo_node == 1) {
								if (historyfloor == null) {
									String code_name = "";
									for (int i = 0; i < nameList.size(); i++) {
										String name = nameList.get(i);
										code_name = code_name + name + "/";
									}
									// Drops the trailing separator. For example, "A/实施/B/" becomes
									// "A/实施/B".
									if (code_name.endsWith("/")) {
										code_name = code_name.substring(0,
												code_name.length() - 1);
									}
									Intent intent = new Intent();
									intent.putExtra("code_name", code_name);
									intent.putExtra("project_cur_code_id",
											project_cur_code_id);
									intent.putExtra("section_id", section_id);
									setResult(RESULT_OK, intent);
									finish();
								} else {
									currenthistoryfloor = historyfloor;
									currenthistorysection = historysection;
									historyfloor = null;
									historysection = null;
								}
							} else {
								// 获取第三层数据
								initState(PAGE_STRUCTURE_THREE,
										tempfloor != null ? tempfloor.name : "");
								getThreeData(code_tree_id, section_id);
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

	// 获取三级目录
	private void getThreeData(String code_tree_id, String section_id) {
		UtilLog.e("tag", "three");
		// Emptied so a click during loading cannot index the list of the previous level.
		lv_code.setAdapter(null);
		code_tree_id_three_select = code_tree_id;
		// The raw value is stored before "0" is substituted, so breadcrumb reloads and results
		// reuse it unchanged.
		section_id_select = section_id;
		if (StringUtil.isNullOrEmpty(section_id)) {
			section_id = "0";
		}
		dialog.show();
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		String token = SpUtils.getInstance(context).get("token", null);
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("withoutNotInitFloor", "1");
		String url = ConstantUtils.getChildCodesNoNode + "/" + projectId + "/"
				+ code_tree_id + "/" + section_id;
		utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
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
			public void onSuccess(ResponseInfo<String> data) {
				Log.e("tag", data.result.toString());
				dialog.dismiss();
				try {
					JSONObject json = new JSONObject(data.result);
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");
					if (errcode.equals("200")) {
						TaskChildCodeResult codeResult = JsonUtils.ToGson(msg,
								TaskChildCodeResult.class);
						threeList = codeResult.codes;
						if (threeList != null && threeList.size() > 0) {
							for (int i = 0; i < threeList.size(); i++) {
								TaskChildCodeResult.Code code = threeList.get(i);
								if (code.is_hide == 1
										|| code.status == 2) {
									threeList.remove(i);
									i--;
								}
							}
							if (threeList != null && threeList.size() > 0) {
								CodeAdapter codeAdapter = new CodeAdapter(
										context, threeList);
								lv_code.setAdapter(codeAdapter);
								
								// Replay continues to level four only when both the level-three
								// and level-four codes were saved.
								if (historyFourChildeCode != null
										&& historyThreeChildeCode != null) {
									initState(PAGE_STRUCTURE_FOUR,
											historyThreeChildeCode.name);
									getFourData(
											historyThreeChildeCode.code_tree_id,
											section_id_select);
								}
								//第三层记录
								currenthistoryThreeChildeCode = historyThreeChildeCode;
								historyThreeChildeCode = null;
							} else {
								// When no visible level-three codes exist and nothing is being
								// replayed, the level-two code is itself the pick and the screen
								// finishes.
								if(historyThreeChildeCode == null){
									String code_name = "";
									for (int i = 0; i < nameList.size(); i++) {
										String name = nameList.get(i);
										code_name = code_name + name + "/";
									}
									if (code_name.endsWith("/")) {
										code_name = code_name.substring(0,
												code_name.length() - 1);
									}
									Intent intent = new Intent();
									// 组装历史表单集合
									List historyList = new ArrayList();
									if (currenthistorytopCode != null) {
										historyList.add(currenthistorytopCode);
										if (currenthistoryoneChildCode != null) {
											historyList.add(currenthistoryoneChildCode);
											if (currenthistorytwoChilidCode != null) {
												historyList.add(currenthistorytwoChilidCode);
											}
										}
									}
									intent.putExtra("historyList",
											(Serializable) historyList);
									intent.putExtra("code_name", code_name);
									// currenthistorytwoChilidCode must be set on this path,
									// because its id is read without a check.
									intent.putExtra("project_cur_code_id",
											currenthistorytwoChilidCode.project_cur_code_id);
									intent.putExtra("section_id", section_id_select);
									setResult(RESULT_OK, intent);
									finish();
								}else{
									// During a replay an empty level only shows a toast, so the
									// screen stays open.
									ToastUtils.shortgmsg(context, "当前没有节点数据");
								}
							}
						} else {
							if(historyThreeChildeCode == null){
								String code_name = "";
								for (int i = 0; i < nameList.size(); i++) {
									String name = nameList.get(i);
									code_name = code_name + name + "/";
								}
								if (code_name.endsWith("/")) {
									code_name = code_name.substring(0,
											code_name.length() - 1);
								}
								Intent intent = new Intent();
								// 组装历史表单集合
								List historyList = new ArrayList();
								if (currenthistorytopCode != null) {
									historyList.add(currenthistorytopCode);
									if (currenthistoryoneChildCode != null) {
										historyList.add(currenthistoryoneChildCode);
										if (currenthistorytwoChilidCode != null) {
											historyList.add(currenthistorytwoChilidCode);
										}
									}
								}
								intent.putExtra("historyList",
										(Serializable) historyList);
								intent.putExtra("code_name", code_name);
								intent.putExtra("project_cur_code_id",
										currenthistorytwoChilidCode.project_cur_code_id);
								intent.putExtra("section_id", section_id_select);
								setResult(RESULT_OK, intent);
								finish();
								dialog.dismiss();
							}else{
								ToastUtils.shortgmsg(context, "当前没有节点数据");
							}
						}
						 // Cleared after every successful response, so a replay cannot resume on a
						 // later level-three load.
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

	// 获取四级目录
	private void getFourData(String code_tree_id, String section_id) {
		UtilLog.e("tag", "four");
		lv_code.setAdapter(null);
		code_tree_id_four_select = code_tree_id;
		section_id_select = section_id;
		if (StringUtil.isNullOrEmpty(section_id)) {
			section_id = "0";
		}
		dialog.show();
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		String token = SpUtils.getInstance(context).get("token", null);
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("withoutNotInitFloor", "1");
		String url = ConstantUtils.getChildCodesNoNode + "/" + projectId + "/"
				+ code_tree_id + "/" + section_id;
		utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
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
			public void onSuccess(ResponseInfo<String> data) {
				Log.e("tag", data.result.toString());
				dialog.dismiss();
				try {
					JSONObject json = new JSONObject(data.result);
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");
					if (errcode.equals("200")) {
						TaskChildCodeResult codeResult = JsonUtils.ToGson(msg,
								TaskChildCodeResult.class);
						fourList = codeResult.codes;
						if (fourList != null && fourList.size() > 0) {
							for (int i = 0; i < fourList.size(); i++) {
								TaskChildCodeResult.Code code = fourList.get(i);
								if (code.is_hide == 1
										|| code.status == 2) {
									fourList.remove(i);
									i--;
								}
							}
							if (fourList != null && fourList.size() > 0) {
								CodeAdapter codeAdapter = new CodeAdapter(
										context, fourList);
								lv_code.setAdapter(codeAdapter);
								
								// Replay continues to level five only when both the level-four and
								// level-five codes were saved.
								if (historyFiveChildeCode != null
										&& historyFourChildeCode != null) {
									initState(PAGE_STRUCTURE_FIVE,
											historyFourChildeCode.name);
									getFiveData(
											historyFourChildeCode.code_tree_id,
											section_id_select);
								}
								// Outside a replay this sets the level-four record to null until
								// the user picks a level-four code.
								currenthistoryFourChildeCode = historyFourChildeCode;
								historyFourChildeCode = null;

							} else {
								ToastUtils.shortgmsg(context, "当前没有节点数据");
							}
						} else {
							ToastUtils.shortgmsg(context, "当前没有节点数据");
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

	// 获取五级目录
	private void getFiveData(String code_tree_id, String section_id) {
		UtilLog.e("tag", "five");
		lv_code.setAdapter(null);
		code_tree_id_five_select = code_tree_id;
		section_id_select = section_id;
		if (StringUtil.isNullOrEmpty(section_id)) {
			section_id = "0";
		}
		dialog.show();
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		String token = SpUtils.getInstance(context).get("token", null);
		params.addHeader("Authorization", token);
		params.addQueryStringParameter("withoutNotInitFloor", "1");
		String url = ConstantUtils.getChildCodesNoNode + "/" + projectId + "/"
				+ code_tree_id + "/" + section_id;
		utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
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
			public void onSuccess(ResponseInfo<String> data) {
				Log.e("tag", data.result.toString());
				dialog.dismiss();
				try {
					JSONObject json = new JSONObject(data.result);
					String errcode = json.getString("errcode");
					String msg = json.getString("msg");
					if (errcode.equals("200")) {
						TaskChildCodeResult codeResult = JsonUtils.ToGson(msg,
								TaskChildCodeResult.class);
						fiveList = codeResult.codes;
						if (fiveList != null && fiveList.size() > 0) {
							for (int i = 0; i < fiveList.size(); i++) {
								TaskChildCodeResult.Code code = fiveList.get(i);
								if (code.is_hide == 1
										|| code.status == 2) {
									fiveList.remove(i);
									i--;
								}
							}
							if (fiveList != null && fiveList.size() > 0) {
								CodeAdapter codeAdapter = new CodeAdapter(
										context, fiveList);
								lv_code.setAdapter(codeAdapter);
							} else {
								ToastUtils.shortgmsg(context, "当前没有节点数据");
							}
						} else {
							ToastUtils.shortgmsg(context, "当前没有节点数据");
						}
						 // Level five is the end of any replay, so its saved code is dropped after
						 // the first successful load.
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
	 * Sets the page level, trims or extends the breadcrumb, and switches views. Levels zero,
	 * three, four and five share lv_code, level one uses the expandable list, and level two uses
	 * the floor and section panes.
	 */
	private void initState(int pageType, String name) {
		this.pageType = pageType;
		if (pageType == PAGE_STRUCTURE_ZERO) {
			nameList.clear();
			lv_structure.setVisibility(View.GONE);
			NameAdapter nameAdapter = new NameAdapter(context, nameList);
			lv_structure.setAdapter(nameAdapter);
			lv_code.setVisibility(View.VISIBLE);
			elv.setVisibility(View.GONE);
			ll_ceng_and_duan.setVisibility(View.GONE);
		} else if (pageType == PAGE_STRUCTURE_ONE) {
			// Level one always restarts the breadcrumb with just the top code's name.
			nameList.clear();
			nameList.add(name);
			lv_structure.setVisibility(View.VISIBLE);
			NameAdapter nameAdapter = new NameAdapter(context, nameList);
			lv_structure.setAdapter(nameAdapter);
			lv_code.setVisibility(View.GONE);
			elv.setVisibility(View.VISIBLE);
			ll_ceng_and_duan.setVisibility(View.GONE);
		} else if (pageType == PAGE_STRUCTURE_TWO) {
			// Moving deeper appends the name. Returning to a level from the breadcrumb keeps the
			// tapped entry and drops everything after it, and the name is not added again. For
			// example, ["A", "B", "C", "D"] becomes ["A", "B"].
			if (nameList.size() < 2) {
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
			NameAdapter nameAdapter = new NameAdapter(context, nameList);
			lv_structure.setAdapter(nameAdapter);
			lv_code.setVisibility(View.GONE);
			elv.setVisibility(View.GONE);
			ll_ceng_and_duan.setVisibility(View.VISIBLE);
		} else if (pageType == PAGE_STRUCTURE_THREE) {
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
			NameAdapter nameAdapter = new NameAdapter(context, nameList);
			lv_structure.setAdapter(nameAdapter);
			lv_code.setVisibility(View.VISIBLE);
			elv.setVisibility(View.GONE);
			ll_ceng_and_duan.setVisibility(View.GONE);
		} else if (pageType == PAGE_STRUCTURE_FOUR) {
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
			NameAdapter nameAdapter = new NameAdapter(context, nameList);
			lv_structure.setAdapter(nameAdapter);
			lv_code.setVisibility(View.VISIBLE);
			elv.setVisibility(View.GONE);
			ll_ceng_and_duan.setVisibility(View.GONE);
		} else if (pageType == PAGE_STRUCTURE_FIVE) {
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
			NameAdapter nameAdapter = new NameAdapter(context, nameList);
			lv_structure.setAdapter(nameAdapter);
			lv_code.setVisibility(View.VISIBLE);
			elv.setVisibility(View.GONE);
			ll_ceng_and_duan.setVisibility(View.GONE);
		}
	}

	/**
	 * Draws the breadcrumb as a vertical path. Tapping an entry reopens that level with the ids
	 * saved from its last load.
	 */
	class NameAdapter extends BaseListAdapter<String> {

		public NameAdapter(Context context, List<String> list) {
			super(context, list);
		}

		@Override
		public View getItemView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder vh = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_switch_code, null);
				vh = new ViewHolder();
				vh.v_zongxiang_top = convertView
						.findViewById(R.id.v_zongxiang_top);
				vh.v_zongxiang_bottom = convertView
						.findViewById(R.id.v_zongxiang_bottom);
				vh.v_hengxiang = convertView.findViewById(R.id.v_hengxiang);
				vh.cbv = (CircleBackView) convertView.findViewById(R.id.cbv);
				vh.bt = (Button) convertView.findViewById(R.id.bt);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// The last entry is the current level and is drawn selected. Styling covers only
			// breadcrumbs of one to five entries.
			int length = nameList.size() - 1;
			if (length == position) {
				vh.bt.setSelected(true);
			} else {
				vh.bt.setSelected(false);
			}
			// A single entry is drawn in red. In longer breadcrumbs earlier entries are gray and
			// the last entry's circle and horizontal line are red.
			if (length == 0) {
				vh.v_zongxiang_top.setVisibility(View.INVISIBLE);
				vh.v_zongxiang_bottom.setVisibility(View.VISIBLE);
				vh.v_zongxiang_bottom.setBackgroundColor(context.getResources()
						.getColor(R.color.font_red));
				vh.v_hengxiang.setBackgroundColor(context.getResources()
						.getColor(R.color.font_red));
				vh.cbv.setColor("#e13f2c");

			} else if (length == 1) {
				if (position == 0) {
					vh.v_zongxiang_top.setVisibility(View.INVISIBLE);
					vh.v_zongxiang_bottom.setVisibility(View.VISIBLE);
					vh.v_zongxiang_bottom.setBackgroundColor(context
							.getResources().getColor(R.color.bg_gray));
					vh.v_hengxiang.setBackgroundColor(context.getResources()
							.getColor(R.color.bg_gray));
					vh.cbv.setColor("#e6e6e6");
				} else {
					vh.v_zongxiang_top.setVisibility(View.VISIBLE);
					vh.v_zongxiang_bottom.setVisibility(View.INVISIBLE);
					vh.v_zongxiang_top.setBackgroundColor(context
							.getResources().getColor(R.color.bg_gray));
					vh.v_zongxiang_bottom.setBackgroundColor(context
							.getResources().getColor(R.color.bg_gray));
					vh.v_hengxiang.setBackgroundColor(context.getResources()
							.getColor(R.color.font_red));
					vh.cbv.setColor("#e13f2c");

				}
			} else if (length == 2) {
				if (position == 0) {
					vh.v_zongxiang_top.setVisibility(View.INVISIBLE);
					vh.v_zongxiang_bottom.setVisibility(View.VISIBLE);
					vh.v_zongxiang_bottom.setBackgroundColor(context
							.getResources().getColor(R.color.bg_gray));
					vh.v_hengxiang.setBackgroundColor(context.getResources()
							.getColor(R.color.bg_gray));
					vh.cbv.setColor("#e6e6e6");
				} else if (position == 1) {
					vh.v_zongxiang_top.setVisibility(View.VISIBLE);
					vh.v_zongxiang_bottom.setVisibility(View.VISIBLE);
					vh.v_zongxiang_top.setBackgroundColor(context
							.getResources().getColor(R.color.bg_gray));
					vh.v_zongxiang_bottom.setBackgroundColor(context
							.getResources().getColor(R.color.font_red));
					vh.v_hengxiang.setBackgroundColor(context.getResources()
							.getColor(R.color.bg_gray));
					vh.cbv.setColor("#e6e6e6");

				} else {
					vh.v_zongxiang_top.setVisibility(View.VISIBLE);
					vh.v_zongxiang_bottom.setVisibility(View.INVISIBLE);
					vh.v_zongxiang_top.setBackgroundColor(context
							.getResources().getColor(R.color.font_red));
					vh.v_zongxiang_bottom.setBackgroundColor(context
							.getResources().getColor(R.color.font_red));
					vh.v_hengxiang.setBackgroundColor(context.getResources()
							.getColor(R.color.font_red));
					vh.cbv.setColor("#e13f2c");

				}
			} else if (length == 3) {
				if (position == 0) {
					vh.v_zongxiang_top.setVisibility(View.INVISIBLE);
					vh.v_zongxiang_bottom.setVisibility(View.VISIBLE);
					vh.v_zongxiang_bottom.setBackgroundColor(context
							.getResources().getColor(R.color.bg_gray));
					vh.v_hengxiang.setBackgroundColor(context.getResources()
							.getColor(R.color.bg_gray));
					vh.cbv.setColor("#e6e6e6");

				} else if (position == 1) {
					vh.v_zongxiang_top.setVisibility(View.VISIBLE);
					vh.v_zongxiang_bottom.setVisibility(View.VISIBLE);
					vh.v_zongxiang_top.setBackgroundColor(context
							.getResources().getColor(R.color.bg_gray));
					vh.v_zongxiang_bottom.setBackgroundColor(context
							.getResources().getColor(R.color.bg_gray));
					vh.v_hengxiang.setBackgroundColor(context.getResources()
							.getColor(R.color.bg_gray));
					vh.cbv.setColor("#e6e6e6");

				} else if (position == 2) {
					vh.v_zongxiang_top.setVisibility(View.VISIBLE);
					vh.v_zongxiang_bottom.setVisibility(View.VISIBLE);
					vh.v_zongxiang_top.setBackgroundColor(context
							.getResources().getColor(R.color.bg_gray));
					vh.v_zongxiang_bottom.setBackgroundColor(context
							.getResources().getColor(R.color.font_red));
					vh.v_hengxiang.setBackgroundColor(context.getResources()
							.getColor(R.color.bg_gray));
					vh.cbv.setColor("#e6e6e6");

				} else {
					vh.v_zongxiang_top.setVisibility(View.VISIBLE);
					vh.v_zongxiang_bottom.setVisibility(View.INVISIBLE);
					vh.v_zongxiang_top.setBackgroundColor(context
							.getResources().getColor(R.color.font_red));
					vh.v_zongxiang_bottom.setBackgroundColor(context
							.getResources().getColor(R.color.font_red));
					vh.v_hengxiang.setBackgroundColor(context.getResources()
							.getColor(R.color.font_red));
					vh.cbv.setColor("#e13f2c");

				}
			} else if (length == 4) {
				if (position == 0) {
					vh.v_zongxiang_top.setVisibility(View.INVISIBLE);
					vh.v_zongxiang_bottom.setVisibility(View.VISIBLE);
					vh.v_zongxiang_bottom.setBackgroundColor(context
							.getResources().getColor(R.color.bg_gray));
					vh.v_hengxiang.setBackgroundColor(context.getResources()
							.getColor(R.color.bg_gray));
					vh.cbv.setColor("#e6e6e6");

				} else if (position == 1) {
					vh.v_zongxiang_top.setVisibility(View.VISIBLE);
					vh.v_zongxiang_bottom.setVisibility(View.VISIBLE);
					vh.v_zongxiang_top.setBackgroundColor(context
							.getResources().getColor(R.color.bg_gray));
					vh.v_zongxiang_bottom.setBackgroundColor(context
							.getResources().getColor(R.color.bg_gray));
					vh.v_hengxiang.setBackgroundColor(context.getResources()
							.getColor(R.color.bg_gray));
					vh.cbv.setColor("#e6e6e6");

				} else if (position == 2) {
					vh.v_zongxiang_top.setVisibility(View.VISIBLE);
					vh.v_zongxiang_bottom.setVisibility(View.VISIBLE);
					vh.v_zongxiang_top.setBackgroundColor(context
							.getResources().getColor(R.color.bg_gray));
					vh.v_zongxiang_bottom.setBackgroundColor(context
							.getResources().getColor(R.color.bg_gray));
					vh.v_hengxiang.setBackgroundColor(context.getResources()
							.getColor(R.color.bg_gray));
					vh.cbv.setColor("#e6e6e6");

				} else if (position == 3) {
					vh.v_zongxiang_top.setVisibility(View.VISIBLE);
					vh.v_zongxiang_bottom.setVisibility(View.VISIBLE);
					vh.v_zongxiang_top.setBackgroundColor(context
							.getResources().getColor(R.color.bg_gray));
					vh.v_zongxiang_bottom.setBackgroundColor(context
							.getResources().getColor(R.color.font_red));
					vh.v_hengxiang.setBackgroundColor(context.getResources()
							.getColor(R.color.bg_gray));
					vh.cbv.setColor("#e6e6e6");

				} else {
					vh.v_zongxiang_top.setVisibility(View.VISIBLE);
					vh.v_zongxiang_bottom.setVisibility(View.INVISIBLE);
					vh.v_zongxiang_top.setBackgroundColor(context
							.getResources().getColor(R.color.font_red));
					vh.v_zongxiang_bottom.setBackgroundColor(context
							.getResources().getColor(R.color.font_red));
					vh.v_hengxiang.setBackgroundColor(context.getResources()
							.getColor(R.color.font_red));
					vh.cbv.setColor("#e13f2c");

				}
			}
			vh.bt.setText(list.get(position));
			vh.bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (position == 0) {
						// Reuses the tree and section ids from the last request at that level, so
						// the lists reload without re-picking the levels above.
						initState(PAGE_STRUCTURE_ONE, nameList.get(position));
						getOneData(code_tree_id_one_select, null);
					} else if (position == 1) {
						initState(PAGE_STRUCTURE_TWO, nameList.get(position));
						// Reloading level two resets the floor selection to the first floor.
						getTwoData(code_tree_id_two_select);
					} else if (position == 2) {
						initState(PAGE_STRUCTURE_THREE, nameList.get(position));
						getThreeData(code_tree_id_three_select,
								section_id_select);
					} else if (position == 3) {
						initState(PAGE_STRUCTURE_FOUR, nameList.get(position));
						getFourData(code_tree_id_four_select,
								section_id_select);
					} else {
						initState(PAGE_STRUCTURE_FIVE, nameList.get(position));
						getFiveData(code_tree_id_five_select,
								section_id_select);
					}
				}
			});
			return convertView;
		}

		class ViewHolder {
			private View v_zongxiang_top;
			private View v_zongxiang_bottom;
			private View v_hengxiang;
			private CircleBackView cbv;
			private Button bt;
		}

	}

	class MyExpandableAdapter extends BaseExpandableListAdapter {
		private Context context;
		private LayoutInflater inflater;
		private BitmapUtils bitmapUtils = null;

		/** 传入context，并配置默认加载图片 */
		public MyExpandableAdapter(Context con) {
			context = con;
			inflater = LayoutInflater.from(context);
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);
		}

		// 返回父列表个数
		@Override
		public int getGroupCount() {
			// Returning 0 for a null list lets a fresh adapter be set before oneList has loaded.
			if (oneList != null && oneList.size() > 0) {
				return oneList.size();
			} else {
				return 0;
			}
		}

		// 返回子列表个数
		@Override
		public int getChildrenCount(int groupPosition) {
			// Only a main_code_type 2 group reports children. Every such group shows the whole of
			// oneChildList.
			if (oneList.get(groupPosition).main_code_type == 2) {
				if (oneChildList != null && oneChildList.size() > 0) {
					return oneChildList.size();
				} else {
					return 0;
				}
			} else {
				return 0;
			}
		}

		@Override
		public Object getGroup(int groupPosition) {
			if (oneList != null && oneList.size() > 0) {
				return oneList.get(groupPosition);
			} else {
				return null;
			}
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			if (oneList.get(groupPosition).main_code_type == 2) {
				if (oneChildList != null && oneChildList.size() > 0) {
					return oneChildList.get(childPosition);
				} else {
					return null;
				}
			} else {
				return null;
			}
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Ids are positions, so they change whenever the lists are reloaded, which is why ids
			// are not stable.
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
			ViewHolderParent vh = null;
			if (convertView == null) {
				vh = new ViewHolderParent();
				convertView = inflater.inflate(R.layout.item_syc_code_parent,
						null);
				vh.tv = (TextView) convertView.findViewById(R.id.tv);
				vh.iv = (ImageView) convertView.findViewById(R.id.iv);
				vh.ll_parent = (LinearLayout) convertView
						.findViewById(R.id.ll_parent);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolderParent) convertView.getTag();
			}
			TaskChildCodeResult.Code entity = oneList.get(groupPosition);
			vh.tv.setText(entity.name);
			vh.iv.setVisibility(View.GONE);
			// Status colours: 0 is black, 1 is green, anything else is blue. The same mapping is
			// used by the other adapters.
			if (entity.status == 0) {
				vh.tv.setTextColor(getResources().getColor(R.color.font_black));
			} else if (entity.status == 1) {
				vh.tv.setTextColor(getResources().getColor(R.color.font_green));
			} else {
				vh.tv.setTextColor(getResources().getColor(R.color.font_blue));
			}
			return convertView;
		}

		@Override
		public View getChildView(final int groupPosition,final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ViewHolderChild vh = null;
			if (convertView == null) {
				vh = new ViewHolderChild();
				convertView = inflater.inflate(R.layout.item_syc_code_child,
						null);
				vh.tv = (TextView) convertView.findViewById(R.id.tv);
				vh.iv = (ImageView) convertView.findViewById(R.id.iv);
				vh.ll_parent = (LinearLayout) convertView
						.findViewById(R.id.ll_parent);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolderChild) convertView.getTag();
			}
			TaskChildCodeResult.Code entity = oneChildList.get(childPosition);
			vh.tv.setText(entity.name);
			vh.iv.setVisibility(View.GONE);
			if (entity.status == 0) {
				vh.tv.setTextColor(getResources().getColor(R.color.font_black));
			} else if (entity.status == 1) {
				vh.tv.setTextColor(getResources().getColor(R.color.font_green));
			} else {
				vh.tv.setTextColor(getResources().getColor(R.color.font_blue));
			}
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		// 父列表的view
		class ViewHolderParent {
			private TextView tv;
			private ImageView iv;
			private LinearLayout ll_parent;
		}

		// 子列表的view
		class ViewHolderChild {
			private TextView tv;
			private ImageView iv;
			private LinearLayout ll_parent;
		}

	}

	class FloorAdapter extends BaseListAdapter<FloorResult.Floor> {
		public FloorAdapter(Context context, List<FloorResult.Floor> list) {
			super(context, list);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.base_item_tv, null);
				vh = new ViewHolder();
				vh.tv = (TextView) convertView
						.findViewById(R.id.tv_base_item_tv);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			FloorResult.Floor floor = list.get(position);
			int status = floor.status;
			// The selected floor's blue overrides its status colour.
			if (floor.isSelect) {
				vh.tv.setTextColor(context.getResources().getColor(
						R.color.bg_blue));
			} else {
				if (status == 0) {
					vh.tv.setTextColor(getResources().getColor(
							R.color.font_black));
				} else if (status == 1) {
					vh.tv.setTextColor(getResources().getColor(
							R.color.font_green));
				} else {
					vh.tv.setTextColor(getResources().getColor(
							R.color.font_blue));
				}
			}
			vh.tv.setText(floor.name);
			return convertView;
		}

		class ViewHolder {
			TextView tv;
		}
	}

	class SectionAdapter extends BaseListAdapter<SectionResult.Section> {
		public SectionAdapter(Context context, List<SectionResult.Section> list) {
			super(context, list);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.base_item_tv, null);
				vh = new ViewHolder();
				vh.tv = (TextView) convertView
						.findViewById(R.id.tv_base_item_tv);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			SectionResult.Section section = list.get(position);
			vh.tv.setText(section.section_name);
			int status = section.status;
			if (status == 0) {
				vh.tv.setTextColor(getResources().getColor(R.color.font_black));
			} else if (status == 1) {
				vh.tv.setTextColor(getResources().getColor(R.color.font_green));
			} else {
				vh.tv.setTextColor(getResources().getColor(R.color.font_blue));
			}
			return convertView;
		}

		class ViewHolder {
			TextView tv;
		}
	}

	class TopCodeAdapter extends BaseListAdapter<TopCodeResult.Code> {
		public TopCodeAdapter(Context context, List<TopCodeResult.Code> list) {
			super(context, list);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.base_item_tv, null);
				vh = new ViewHolder();
				vh.tv = (TextView) convertView
						.findViewById(R.id.tv_base_item_tv);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			TopCodeResult.Code code = list.get(position);
			vh.tv.setText(code.name);
			int status = code.status;
			if (status == 0) {
				vh.tv.setTextColor(getResources().getColor(R.color.font_black));
			} else if (status == 1) {
				vh.tv.setTextColor(getResources().getColor(R.color.font_green));
			} else {
				vh.tv.setTextColor(getResources().getColor(R.color.font_blue));
			}
			return convertView;
		}

		class ViewHolder {
			TextView tv;
		}
	}

	class CodeAdapter extends BaseListAdapter<TaskChildCodeResult.Code> {
		public CodeAdapter(Context context, List<TaskChildCodeResult.Code> list) {
			super(context, list);
		}

		@Override
		public View getItemView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.base_item_tv, null);
				vh = new ViewHolder();
				vh.tv = (TextView) convertView
						.findViewById(R.id.tv_base_item_tv);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			TaskChildCodeResult.Code code = list.get(position);
			int status = code.status;
			if (status == 0) {
				vh.tv.setTextColor(getResources().getColor(R.color.font_black));
			} else if (status == 1) {
				vh.tv.setTextColor(getResources().getColor(R.color.font_green));
			} else {
				vh.tv.setTextColor(getResources().getColor(R.color.font_blue));
			}
			vh.tv.setText(code.name);
			return convertView;
		}

		class ViewHolder {
			TextView tv;
		}
	}

	@Override
	public void onReloadClick() {
		super.onReloadClick();
		// Retrying after a failed level-zero load restarts from the top. Any history not yet
		// replayed is still applied.
		getZeroData();
	}

}
