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
 * 切换节点的页面
 */
public class ShigongBaoyanSwitchCodeActivity extends BaseActivity {

    /**
     * This page walks a node tree. Level zero top codes show in lv_code. Level-one codes and the
     * main code's children show in elv. Floors and sections use ll_ceng_and_duan. Levels three to
     * five show in lv_code again. Picking a pseudo node, or any node at the deepest level, opens a
     * task-list page, and the chosen task is passed back to the caller.
     */
    private ListView lv_code;
    // 一 父级别
    private List<TopCodeResult.Code> zeroList;
    // 二 父级别
    private List<TaskChildCodeResult.Code> oneList;
    // 二 子级别
    private List<TaskChildCodeResult.Code> oneChildList;
    private ExpandableListView elv;
    // 三
    private List<FloorResult.Floor> floorList;
    private List<SectionResult.Section> sectionList = new ArrayList<>();
    private LinearLayout ll_ceng_and_duan;
    private ListView lv_left;
    private ListView lv_right;
    private ListView lv_structure;
    private TextView tv_floor_name;
    private Dialog dialog;

    /**
     * Restore targets taken from the caller's historyList. Each fetch that uses one sets it to
     * null, so the automatic descent happens only once.
     */
    private FloorResult.Floor historyfloor;
    private SectionResult.Section historysection;

    /**
     * The path picked in this session. These are what is handed on as historyList to the task-list
     * page.
     */
    private FloorResult.Floor currenthistoryfloor;
    private SectionResult.Section currenthistorysection;

    // 是否展示未初始化的层 true:展示 false:不展示
    private boolean isShowNotInitFloor = true;

    /**
     * Level indices. pageType holds one of them and decides what a click on lv_code means and what
     * initState shows.
     */
    private int PAGE_STRUCTURE_ZERO = 0;
    private int PAGE_STRUCTURE_ONE = 1;
    private int PAGE_STRUCTURE_TWO = 2;
    private int PAGE_STRUCTURE_THREE = 3;
    private int PAGE_STRUCTURE_FOUR = 4;
    private int PAGE_STRUCTURE_FIVE = 5;
    private int pageType = 0;
    private TaskChildCodeResult.Code currenthistoryoneChildCode;
    private TaskChildCodeResult.Code currenthistorytwoChilidCode;
    /**
     * Breadcrumb shown by lv_structure, one entry per level entered. It is joined with "/" to
     * build code_name for the task list.
     */
    private List<String> nameList = new ArrayList<>();
    private String projectId;
    private String projectName;
    /**
     * The id each level was last loaded with. Breadcrumb taps reload a level from these, so the
     * get*Data methods store them before sending their request.
     */
    private String code_tree_id_one_select;
    private String code_tree_id_two_select;
    private String code_tree_id_three_select;
    private String code_tree_id_four_select;
    private String code_tree_id_five_select;
    /**
     * Stored as passed, before null or empty becomes "0" for the URL, so it may still be null or
     * "" when forwarded as section_id.
     */
    private String section_id_select;
    /**
     * Copied from the chosen level-two child code. When it is 1, picking a floor or section opens
     * the task list instead of loading level three.
     */
    private int is_pseudo_node;
    /**
     * Set by the group and child clicks and by the restore. The floor, section and no-floor
     * launches send it as the node id.
     */
    private String project_cur_code_id;
    /**
     * Only forwarded. It stays 0 when the caller leaves it out, because the field's own value is
     * passed as the getIntExtra default.
     */
    private int constructor_visible;
    private List historyList;
    private TaskChildCodeResult.Code historyoneChildCode;
    private TaskChildCodeResult.Code historyTwoChilidCode;
    private TaskChildCodeResult.Code historyThreeChildeCode;
    private TaskChildCodeResult.Code historyFourChildeCode;
    private TaskChildCodeResult.Code historyFiveChildeCode;
    /**
     * Saved from the restored level-two code so getTwoData can still reload level three after
     * historyTwoChilidCode has been set to null.
     */
    private String historytwoChilidCodeTreeId;
    private List<TaskChildCodeResult.Code> threeList;
    private TaskChildCodeResult.Code currenthistoryThreeChildeCode;
    private FloorAdapter floorAdapter;
    private List<TaskChildCodeResult.Code> fourList;
    private TaskChildCodeResult.Code currenthistoryFourChildeCode;
    private List<TaskChildCodeResult.Code> fiveList;
    private TaskChildCodeResult.Code currenthistoryFiveChildeCode;
    /**
     * A value of 2 or 3 selects ShigongBaoyanTaskList2Activity. A value of 2 also makes a chosen
     * task open the new-inspection page instead of returning.
     */
    private int pagefrom;
    private String sm_id;
    private String mFromPage;
    /**
     * These request codes must differ so onActivityResult can tell a task pick from a return of
     * the new-inspection page.
     */
    private final int TO_SELECT_TASK = 0;
    private final int TO_ADD = 200;
    private TopCodeResult.Code historytopCode = null;
    private TopCodeResult.Code currenthistorytopCode = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_switch_code);
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();
        getZeroData();
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        // Defaults to true. It is sent to the server inverted, as withoutNotInitFloor.
        isShowNotInitFloor = intent.getBooleanExtra("isShowNotInitFloor", true);
        historyList = (List) intent.getSerializableExtra("historyList");
        constructor_visible = intent.getIntExtra("constructor_visible", constructor_visible);
        projectId = intent.getStringExtra("projectId");
        projectName = intent.getStringExtra("projectName");
        pagefrom = intent.getIntExtra("pagefrom", 0);
        sm_id = intent.getStringExtra("sm_id");
        mFromPage = intent.getStringExtra("from_page");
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
     * historyList is read by position: 0 is the top code, 1 the level-one code, 2 the level-two
     * child code, 3 a floor or a level-three code, 4 a section, 5 a level-three code, 6 a
     * level-four code, and 7 or more a level-five code. This must match the lists built for the
     * task-list page below. Those lists add top, one, two, floor, section, three and four in that
     * order, and stop at the first unset entry.
     */
    private void initDatas() {
        if (historyList != null && historyList.size() > 0) {
            for (int i = 0; i < historyList.size(); i++) {
                if (i == 0) {
                    historytopCode = (TopCodeResult.Code) historyList.get(i);
                } else if (i == 1) {
                    historyoneChildCode = (TaskChildCodeResult.Code) historyList.get(i);
                } else if (i == 2) {
                    historyTwoChilidCode = (TaskChildCodeResult.Code) historyList.get(i);
                } else if (i == 3) {
                    // Index 3 is the only position whose type varies. It is a floor when the path
                    // went through the floor and section panes, and otherwise a level-three code.
                    if (historyList.get(i) instanceof FloorResult.Floor) {
                        historyfloor = (FloorResult.Floor) historyList.get(i);
                    } else {
                        historyThreeChildeCode = (TaskChildCodeResult.Code) historyList.get(i);
                    }
                } else if (i == 4) {
                    historysection = (SectionResult.Section) historyList.get(i);
                } else if (i == 5) {
                    historyThreeChildeCode = (TaskChildCodeResult.Code) historyList.get(i);
                } else if (i == 6) {
                    historyFourChildeCode = (TaskChildCodeResult.Code) historyList.get(i);
                } else {
                    // Every entry past index 6 writes the same field, so only the last one is
                    // kept.
                    historyFiveChildeCode = (TaskChildCodeResult.Code) historyList.get(i);
                }
            }
        }
        setBaseTitle("节点");
        tv_floor_name.setText(projectName);
        dialog = Util.createProgressDialog(context, "加载中...");
        elv.setGroupIndicator(null); //  去掉默认带的箭头
        initState(PAGE_STRUCTURE_ZERO, null);
        setRight1Text("重置");
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // The name is ignored at level zero. The top level is cleared and reloaded.
        initState(PAGE_STRUCTURE_ZERO, "");
        getZeroData();
    }

    private void bindListeners() {
        elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true; // 返回true，表示一级群组不响应单击事件
            }
        });
        lv_code.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // At level zero a pick descends to level one. At levels three and four a pick
                // descends, or ends at the task list for a pseudo node. At level five a pick
                // always ends there. Levels one and two hide lv_code, so they have no branch.
                if (pageType == PAGE_STRUCTURE_ZERO) {
                    TopCodeResult.Code zeroListbean = zeroList.get(position);
                    currenthistorytopCode = zeroListbean;
                    initState(PAGE_STRUCTURE_ONE, zeroListbean.name);
                    getOneData(zeroListbean.code_tree_id, null);
                } else if (pageType == PAGE_STRUCTURE_THREE) {
                    // 选中的节点
                    TaskChildCodeResult.Code threeListBean = threeList.get(position);
                    currenthistoryThreeChildeCode = threeListBean;
                    // 伪节点直接跳到任务列表
                    if (threeListBean.is_pseudo_node == 1) {
                        // code_name is the breadcrumb joined with "/" plus the picked name. For
                        // example, ["T", "实施/A", "F1/S1"] and "X" give "T/实施/A/F1/S1/X".
                        String code_name = "";
                        for (int i = 0; i < nameList.size(); i++) {
                            String s = nameList.get(i);
                            code_name = code_name + s + "/";
                        }
                        code_name = code_name + threeListBean.name;
                        Intent intent = null;
                        // pagefrom 2 and 3 share the second task-list page, and every other value
                        // uses the first.
                        if (pagefrom == 3 || pagefrom == 2) {
                            intent = new Intent(context, ShigongBaoyanTaskList2Activity.class);
                        } else {
                            intent = new Intent(context, ShigongBaoyanTaskListActivity.class);
                        }
                        // The nested checks stop at the first unset level, so the list is always a
                        // prefix of top, one, two, floor, section, three. initDatas reads back
                        // that same layout. A path that never picked a floor or section therefore
                        // carries no level-three entry.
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
                        intent.putExtra("historyList", (Serializable) historyList);
                        intent.putExtra("code_name", code_name);
                        intent.putExtra("project_cur_code_id", threeListBean.project_cur_code_id);
                        intent.putExtra("section_id", section_id_select);
                        intent.putExtra("constructor_visible", constructor_visible);
                        intent.putExtra("pagefrom", pagefrom);
                        if (sm_id != null) {
                            intent.putExtra("sm_id", sm_id);
                        }
                        // The chosen task comes back through onActivityResult with TO_SELECT_TASK.
                        startActivityForResult(intent,TO_SELECT_TASK);
                    } else {
                        initState(PAGE_STRUCTURE_FOUR, threeListBean.name);
                        getFourData(threeListBean.code_tree_id, section_id_select);
                    }
                } else if (pageType == PAGE_STRUCTURE_FOUR) {
                    // 选中的节点
                    TaskChildCodeResult.Code fourListBean = fourList.get(position);
                    // 伪节点直接跳到任务列表
                    if (fourListBean.is_pseudo_node == 1) {
                        // The level-four code is recorded here only on the pseudo path. On a
                        // descent, the field keeps what the last getFourData load set.
                        currenthistoryFourChildeCode = fourListBean;
                        String code_name = "";
                        for (int i = 0; i < nameList.size(); i++) {
                            String s = nameList.get(i);
                            code_name = code_name + s + "/";
                        }
                        code_name = code_name + fourListBean.name;
                        Intent intent = null;
                        if (pagefrom == 3 || pagefrom == 2) {
                            intent = new Intent(context, ShigongBaoyanTaskList2Activity.class);
                        } else {
                            intent = new Intent(context, ShigongBaoyanTaskListActivity.class);
                        }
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
                        intent.putExtra("historyList", (Serializable) historyList);
                        intent.putExtra("code_name", code_name);
                        intent.putExtra("project_cur_code_id", fourListBean.project_cur_code_id);
                        intent.putExtra("section_id", section_id_select);
                        intent.putExtra("constructor_visible", constructor_visible);
                        intent.putExtra("pagefrom", pagefrom);
                        if (sm_id != null) {
                            intent.putExtra("sm_id", sm_id);
                        }
                        startActivityForResult(intent,TO_SELECT_TASK);
                    } else {
                        initState(PAGE_STRUCTURE_FIVE, fourListBean.name);
                        getFiveData(fourListBean.code_tree_id, section_id_select);
                    }
                } else if (pageType == PAGE_STRUCTURE_FIVE) {
                    // 选中的节点
                    TaskChildCodeResult.Code fiveListBean = fiveList.get(position);
                    currenthistoryFiveChildeCode = fiveListBean;
                    String code_name = "";
                    for (int i = 0; i < nameList.size(); i++) {
                        String s = nameList.get(i);
                        code_name = code_name + s + "/";
                    }
                    code_name = code_name + fiveListBean.name;
                    Intent intent = null;
                    if (pagefrom == 3 || pagefrom == 2) {
                        intent = new Intent(context, ShigongBaoyanTaskList2Activity.class);
                    } else {
                        intent = new Intent(context, ShigongBaoyanTaskListActivity.class);
                    }
                    // The level-five code is not added, so this list ends at level four at most.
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
                    intent.putExtra("historyList", (Serializable) historyList);
                    intent.putExtra("code_name", code_name);
                    intent.putExtra("project_cur_code_id", fiveListBean.project_cur_code_id);
                    intent.putExtra("section_id", section_id_select);
                    intent.putExtra("constructor_visible", constructor_visible);
                    intent.putExtra("pagefrom", pagefrom);
                    if (sm_id != null) {
                        intent.putExtra("sm_id", sm_id);
                    }
                    startActivityForResult(intent,TO_SELECT_TASK);
                }

            }
        });
        elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // Returning true below replaces the default expand and collapse, so groups stay as
                // expanded by the loaders.
                TaskChildCodeResult.Code listBean = oneList.get(groupPosition);
                // Groups other than the main one (main_code_type 2) have no children and go
                // straight to the task list with an empty section id. The main group only records
                // itself, and its children are handled by the child listener.
                if (listBean.main_code_type != 2) {
                    String name = "";
                    for (int i = 0; i < nameList.size(); i++) {
                        String s = nameList.get(i);
                        name = name + s + "/";
                    }
                    name = name + listBean.name;
                    Intent intent = null;
                    if (pagefrom == 3 || pagefrom == 2) {
                        intent = new Intent(context, ShigongBaoyanTaskList2Activity.class);
                    } else {
                        intent = new Intent(context, ShigongBaoyanTaskListActivity.class);
                    }
                    List historyList = new ArrayList();
                    if (currenthistorytopCode != null) {
                        historyList.add(currenthistorytopCode);
                        if (currenthistoryoneChildCode != null) {
                            historyList.add(currenthistoryoneChildCode);
                        }
                    }
                    intent.putExtra("historyList", (Serializable) historyList);
                    intent.putExtra("code_name", name);
                    intent.putExtra("project_cur_code_id", listBean.project_cur_code_id);
                    intent.putExtra("section_id", "");
                    intent.putExtra("constructor_visible", constructor_visible);
                    intent.putExtra("pagefrom", pagefrom);
                    if (sm_id != null) {
                        intent.putExtra("sm_id", sm_id);
                    }
                    intent.putExtra("from_page", mFromPage);
                    startActivityForResult(intent,TO_SELECT_TASK);
                    project_cur_code_id = listBean.project_cur_code_id;
                }
                currenthistoryoneChildCode = listBean;
                return true;
            }
        });
        elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Only groups with main_code_type 2 have children, so a child pick belongs to such
                // a group. If several exist, the last one wins.
                for (TaskChildCodeResult.Code code : oneList) {
                    if (code.main_code_type == 2) {
                        currenthistoryoneChildCode = code;
                    }
                }

                TaskChildCodeResult.Code childListBean = oneChildList.get(childPosition);
                currenthistorytwoChilidCode = childListBean;
                project_cur_code_id = childListBean.project_cur_code_id;
                // 当目前的数据是没有初始化楼层
                if (childListBean.init_floor == 0) {
                    ToastUtils.shortgmsg(context, "请到工程节点中创建层");
                } else {
                    // The breadcrumb entry carries the "实施/" prefix, so the prefix also appears in
                    // code_name.
                    initState(PAGE_STRUCTURE_TWO, "实施/" + childListBean.name);
                    // Stored before the floor request, since getTwoData and the floor and section
                    // clicks all read it.
                    is_pseudo_node = childListBean.is_pseudo_node;
                    getTwoData(childListBean.code_tree_id);
                }
                return true;
            }
        });
        lv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only one floor is selected at a time. The section click finds the floor by this
                // flag, and FloorAdapter highlights it.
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
                // A section numbered 0 is not listed. Its id is kept as the floor-wide section id
                // for the pseudo and level-three requests below. If several exist the last one
                // wins, and with none the id stays "".
                String section_id = "";
                sectionList.clear();
                List<SectionResult.Section> sections = floor.sections;
                if (sections != null && floor.sections.size() > 0) {
                    for (SectionResult.Section sectionlist : floor.sections) {
                        if (sectionlist.section_num != 0) {
                            sectionList.add(sectionlist);
                        } else {
                            section_id = sectionlist.section_id;
                        }
                    }
                }
                // A floor with listed sections waits for a section pick. Otherwise the floor
                // itself completes the choice.
                if (sectionList != null && sectionList.size() > 0) {
                    lv_right.setAdapter(new SectionAdapter(context, sectionList));
                } else {
                    if (is_pseudo_node == 1) {
                        String code_name = "";
                        for (int i = 0; i < nameList.size(); i++) {
                            String s = nameList.get(i);
                            code_name = code_name + s + "/";
                        }
                        code_name = code_name + floor.name;
                        Intent intent = null;
                        if (pagefrom == 3 || pagefrom == 2) {
                            intent = new Intent(context, ShigongBaoyanTaskList2Activity.class);
                        } else {
                            intent = new Intent(context, ShigongBaoyanTaskListActivity.class);
                        }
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
                        intent.putExtra("historyList", (Serializable) historyList);
                        intent.putExtra("code_name", code_name);
                        intent.putExtra("project_cur_code_id", project_cur_code_id);
                        intent.putExtra("section_id", section_id);
                        intent.putExtra("constructor_visible", constructor_visible);
                        intent.putExtra("pagefrom", pagefrom);
                        if (sm_id != null) {
                            intent.putExtra("sm_id", sm_id);
                        }
                        intent.putExtra("from_page", mFromPage);
                        startActivityForResult(intent,TO_SELECT_TASK);
                    } else {
                        // code_tree_id_two_select is the level-two id stored by getTwoData.
                        initState(PAGE_STRUCTURE_THREE, floor.name);
                        getThreeData(code_tree_id_two_select, section_id);
                    }

                }
            }
        });
        lv_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes sectionList, which the floor click or getTwoData filled for
                // the selected floor.
                SectionResult.Section section = sectionList.get(position);
                currenthistorysection = section;
                String sectionName = "";
                // This finds the selected floor for the "floor/section" text and records it as
                // current, since getTwoData does not record the first floor it selects by default.
                for (int i = 0; i < floorList.size(); i++) {
                    FloorResult.Floor floor = floorList.get(i);
                    if (floor.isSelect) {
                        sectionName = floor.name + "/" + section.section_name;
                        currenthistoryfloor = floor;
                    }
                }
                if (is_pseudo_node == 1) {
                    String code_name = "";
                    for (int i = 0; i < nameList.size(); i++) {
                        String s = nameList.get(i);
                        code_name = code_name + s + "/";
                    }
                    code_name = code_name + sectionName;
                    Intent intent = null;
                    if (pagefrom == 3 || pagefrom == 2) {
                        intent = new Intent(context, ShigongBaoyanTaskList2Activity.class);
                    } else {
                        intent = new Intent(context, ShigongBaoyanTaskListActivity.class);
                    }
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
                    intent.putExtra("historyList", (Serializable) historyList);
                    intent.putExtra("code_name", code_name);
                    intent.putExtra("project_cur_code_id", project_cur_code_id);
                    intent.putExtra("section_id", section.section_id);
                    intent.putExtra("constructor_visible", constructor_visible);
                    intent.putExtra("pagefrom", pagefrom);
                    if (sm_id != null) {
                        intent.putExtra("sm_id", sm_id);
                    }
                    startActivityForResult(intent,TO_SELECT_TASK);
                } else {
                    initState(PAGE_STRUCTURE_THREE, sectionName);
                    getThreeData(code_tree_id_two_select, section.section_id);
                }

            }
        });
    }

    // 获取一级目录的数据
    private void getZeroData() {
        // Loads the top codes for projectId. Codes with is_hide 1 or status 2 are dropped. On the
        // first load with a saved top code, it descends to level one right away.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        new HashMap<String, String>();
        // The token from SpUtils is sent as Authorization on every request in this class.
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        loadStart();
        String url = ConstantUtils.getTopCodes + "/" + projectId;
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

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
            public void onSuccess(ResponseInfo<String> message) {
                loadSuccess();
                UtilLog.e("tag", message.result.toString());
                try {
                    // errcode is compared as a string. msg holds either the payload JSON or the
                    // error text to show.
                    JSONObject jsonObject = new JSONObject(message.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        TopCodeResult result = JsonUtils.ToGson(msg, TopCodeResult.class);
                        zeroList = result.topCodes;
                        if (zeroList != null && zeroList.size() > 0) {
                            for (int i = 0; i < zeroList.size(); i++) {
                                TopCodeResult.Code code = zeroList.get(i);
                                // Removing an item shifts the later ones left, so i steps back to
                                // check the item now at the same index. For example, with
                                // [a(hidden), b] the index returns to 0 to check b.
                                if (code.is_hide == 1 || code.status == 2) {
                                    zeroList.remove(i);
                                    i--;
                                }
                            }
                            if (zeroList != null && zeroList.size() > 0) {
                                // result.topCodes is the same list object as zeroList. The adapter
                                // therefore shows the filtered items, and click positions index
                                // zeroList correctly.
                                TopCodeAdapter topCodeAdapter = new TopCodeAdapter(context, result.topCodes);
                                lv_code.setAdapter(topCodeAdapter);
                                // The restore runs once, because historytopCode is set to null
                                // after use.
                                if (historytopCode != null) {
                                    initState(PAGE_STRUCTURE_ONE, historytopCode.name);
                                    getOneData(historytopCode.code_tree_id, null);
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

    // 根据 父 级别 获取 子级别的数据
    private void getOneData(final String code_tree_id, String section_id) {
        // Loads level one under the chosen top code. Both lists are reset and an empty adapter is
        // set first, so old groups vanish while loading and getGroupCount reads null as zero.
        code_tree_id_one_select = code_tree_id;
        oneList = null;
        oneChildList = null;
        elv.setAdapter(new MyExpandableAdapter(context));
        // Null or empty section ids travel as "0" in the URL path, the same as in every child-code
        // request here.
        if (StringUtil.isNullOrEmpty(section_id)) {
            section_id = "0";
        }
        dialog.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        // The flag is sent inverted: showing uninitialised floors means withoutNotInitFloor=0.
        if (isShowNotInitFloor == true) {
            params.addQueryStringParameter("withoutNotInitFloor", "0");
        } else {
            params.addQueryStringParameter("withoutNotInitFloor", "1");
        }
        String url = ConstantUtils.getChildCodesNoNode + "/" + projectId + "/" + code_tree_id + "/" + section_id;
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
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
            public void onSuccess(ResponseInfo<String> message) {
                Log.e("tag", message.result.toString());
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(message.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        TaskChildCodeResult result = JsonUtils.ToGson(msg, TaskChildCodeResult.class);
                        oneList = result.codes;
                        String main_code_tree_id = "";
                        if (oneList != null && oneList.size() > 0) {
                            for (int i = 0; i < oneList.size(); i++) {
                                TaskChildCodeResult.Code code = oneList.get(i);
                                // Level one is filtered by is_hide only, so status 2 codes stay,
                                // unlike in the top, three, four and five lists.
                                if (code.is_hide == 1) {
                                    oneList.remove(i);
                                    i--;
                                }
                            }
                            if (oneList != null && oneList.size() > 0) {
                                for (int i = 0; i < oneList.size(); i++) {
                                    TaskChildCodeResult.Code code = oneList.get(i);
                                    // The first main code (main_code_type 2) is the only group
                                    // that gets children. It becomes the current level-one code
                                    // before the user touches it.
                                    if (code.main_code_type == 2) {
                                        main_code_tree_id = code.code_tree_id;
                                        currenthistoryoneChildCode = code;
                                        break;
                                    }
                                }
                                if (!StringUtil.isNullOrEmpty(main_code_tree_id)) {
                                    // The dialog stays up here, and getOneNextData dismisses it
                                    // when the children arrive.
                                    getOneNextData(main_code_tree_id, "");
                                } else {
                                    elv.setAdapter(new MyExpandableAdapter(context));
                                    int count = elv.getCount();
                                    for (int i = 0; i < count; i++) {
                                        elv.expandGroup(i);// 关键步骤1,初始化时，设置group全部展开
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

    /**
     * Loads the children of the main level-one code into oneChildList, rebuilds elv with all
     * groups expanded, and picks up the saved level-two code when restoring.
     */
    private void getOneNextData(String code_tree_id, String section_id) {
        if (StringUtil.isNullOrEmpty(section_id)) {
            section_id = "0";
        }
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        if (isShowNotInitFloor == true) {
            params.addQueryStringParameter("withoutNotInitFloor", "0");
        } else {
            params.addQueryStringParameter("withoutNotInitFloor", "1");
        }
        String url = ConstantUtils.getChildCodesNoNode + "/" + projectId + "/" + code_tree_id + "/" + section_id;
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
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
            public void onSuccess(ResponseInfo<String> message) {
                Log.e("tag", message.result.toString());
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(message.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        TaskChildCodeResult result = JsonUtils.ToGson(msg, TaskChildCodeResult.class);
                        oneChildList = result.codes;
                        if (oneChildList != null && oneChildList.size() > 0) {
                            for (int i = 0; i < oneChildList.size(); i++) {
                                TaskChildCodeResult.Code code = oneChildList.get(i);
                                if (code.is_hide == 1) {
                                    oneChildList.remove(i);
                                    i--;
                                }
                            }
                            elv.setAdapter(new MyExpandableAdapter(context));
                            int count = elv.getCount();
                            for (int i = 0; i < count; i++) {
                                elv.expandGroup(i);// 关键步骤1,初始化时，设置group全部展开
                            }
                            if (historyTwoChilidCode != null) {
                                project_cur_code_id = historyTwoChilidCode.project_cur_code_id;
                                if (oneChildList != null) {
                                    // The saved code is swapped for the entry in this response
                                    // with the same project_cur_code_id, so init_floor and
                                    // code_tree_id come from the fresh data. With no match, the
                                    // saved object is kept.
                                    for (TaskChildCodeResult.Code code : oneChildList) {
                                        if (code.project_cur_code_id.equals(historyTwoChilidCode.project_cur_code_id)) {
                                            historyTwoChilidCode = code;
                                        }
                                    }
                                }
                                // With no floors, the restore skips straight to level three, but
                                // only if a level-three code was saved. With floors, it goes to
                                // level two only if a floor was saved.
                                if (historyTwoChilidCode.init_floor == 0) {
                                    if (historyThreeChildeCode != null) {
                                        initState(PAGE_STRUCTURE_THREE, "实施/" + historyTwoChilidCode.name);
                                        getThreeData(historyTwoChilidCode.code_tree_id, null);
                                    }
                                } else {
                                    if (historyfloor != null) {
                                        initState(PAGE_STRUCTURE_TWO, "实施/" + historyTwoChilidCode.name);
                                        is_pseudo_node = historyTwoChilidCode.is_pseudo_node;
                                        getTwoData(historyTwoChilidCode.code_tree_id);
                                    }
                                }
                                // Kept after historyTwoChilidCode is set to null, since getTwoData
                                // needs it to reload level three.
                                historytwoChilidCodeTreeId = historyTwoChilidCode.code_tree_id;
                                currenthistorytwoChilidCode = historyTwoChilidCode;
                                historyTwoChilidCode = null;
                            }
                        } else {
                            elv.setAdapter(new MyExpandableAdapter(context));
                            int count = elv.getCount();
                            for (int i = 0; i < count; i++) {
                                elv.expandGroup(i);// 关键步骤1,初始化时，设置group全部展开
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

    // 根据 节点 获取 层和段数据
    private void getTwoData(final String code_tree_id) {
        // Loads floors with their sections for a level-two code. The floors fill the left pane and
        // the first floor's sections fill the right pane.
        lv_left.setAdapter(null);
        lv_right.setAdapter(null);
        // Set before the request, because the floor and section clicks and the breadcrumb reuse
        // it.
        code_tree_id_two_select = code_tree_id;
        dialog.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        // Sections come inline with the floors, so a floor click fills the right pane without
        // another request.
        params.addQueryStringParameter("get_sections", "1");
        String url = ConstantUtils.getFloors + "/" + projectId + "/" + code_tree_id;
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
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
            public void onSuccess(ResponseInfo<String> message) {
                Log.e("tag", message.result.toString());
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(message.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        FloorResult result = JsonUtils.ToGson(msg, FloorResult.class);
                        floorList = result.floors;
                        FloorResult.Floor chufloor = null;
                        if (floorList != null && floorList.size() > 0) {
                            for (int i = 0; i < floorList.size(); i++) {
                                FloorResult.Floor floor = floorList.get(i);
                                // Floors numbered 0 and floors with status 2 are not listed.
                                // chufloor keeps the last floor removed, and its section numbered
                                // 0 supplies the section id used when no floor is left.
                                if (floor.floor_num == 0 || floor.status == 2) {
                                    floorList.remove(i);
                                    i--;
                                    chufloor = floor;
                                }
                            }
                        }
                        String safety_section_id = "";
                        if (chufloor != null && chufloor.sections != null) {
                            for (SectionResult.Section section : chufloor.sections) {
                                if (section.section_num == 0) {
                                    safety_section_id = section.section_id;
                                }
                            }
                        }
                        if (floorList != null && floorList.size() > 0) {
                            for (int i = 0; i < floorList.size(); i++) {
                                FloorResult.Floor floor = floorList.get(i);
                                // The first floor starts selected, matching the sections shown on
                                // the right. currenthistoryfloor is only set by a click.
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
                            if (floor.sections != null && floor.sections.size() > 0) {
                                for (SectionResult.Section sectionlist : floor.sections) {
                                    if (sectionlist.section_num != 0) {
                                        sectionList.add(sectionlist);
                                    }
                                }
                            }
                            // sectionList is never null, so this block runs on every successful
                            // load that has floors. After the first pass the history fields are
                            // null. From then on it also resets the current floor and section to
                            // null until the user picks again.
                            if (sectionList != null) {
                                if (historyThreeChildeCode != null) {
                                    // This needs historyfloor and historysection to be set
                                    // whenever a level-three code was saved, which a history list
                                    // going through the floor path provides.
                                    initState(PAGE_STRUCTURE_THREE, historyfloor.name + "/" + historysection.section_name);
                                    getThreeData(historytwoChilidCodeTreeId, historysection.section_id);
                                }
                                currenthistoryfloor = historyfloor;
                                currenthistorysection = historysection;
                                historyfloor = null;
                                historysection = null;
                            }
                            SectionAdapter adapter = new SectionAdapter(context, sectionList);
                            lv_right.setAdapter(adapter);
                        } else {
                            // With no listable floor, a pseudo node goes straight to the task list
                            // with the section-0 id. If a floor is being restored, only the
                            // history is used up.
                            if (is_pseudo_node == 1) {
                                if (historyfloor == null) {
                                    String code_name = "";
                                    for (int i = 0; i < nameList.size(); i++) {
                                        String s = nameList.get(i);
                                        code_name = code_name + s + "/";
                                    }
                                    // The trailing "/" is trimmed since no item name follows. For
                                    // example, ["T", "实施/A"] gives "T/实施/A".
                                    if (code_name.endsWith("/")) {
                                        code_name = code_name.substring(0, code_name.length() - 1);
                                    }
                                    Intent intent = null;
                                    if (pagefrom == 3 || pagefrom == 2) {
                                        intent = new Intent(context, ShigongBaoyanTaskList2Activity.class);
                                    } else {
                                        intent = new Intent(context, ShigongBaoyanTaskListActivity.class);
                                    }
                                    intent.putExtra("code_name", code_name);
                                    intent.putExtra("project_cur_code_id", project_cur_code_id);
                                    intent.putExtra("section_id", safety_section_id);
                                    intent.putExtra("constructor_visible", constructor_visible);
                                    intent.putExtra("pagefrom", pagefrom);
                                    startActivityForResult(intent,TO_SELECT_TASK);
                                } else {
                                    currenthistoryfloor = historyfloor;
                                    currenthistorysection = historysection;
                                    historyfloor = null;
                                    historysection = null;
                                }
                            } else {
                                // A non-pseudo node with no listable floor loads level three from
                                // the first section of the removed floor. This needs chufloor to
                                // be set and to hold at least one section. initState is not called
                                // here, so pageType and the breadcrumb stay at level two.
                                getThreeData(code_tree_id, chufloor.sections.get(0).section_id);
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

    // 根据 层 和 段 获取 节点 的数据 三级 节点
    private void getThreeData(String code_tree_id, String section_id) {
        // Loads level-three codes into lv_code for a level-two code and section. If nothing is
        // left to show, the walk ends at the task list.
        lv_code.setAdapter(null);
        code_tree_id_three_select = code_tree_id;
        section_id_select = section_id;
        if (StringUtil.isNullOrEmpty(section_id)) {
            section_id = "0";
        }
        dialog.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        if (isShowNotInitFloor == true) {
            params.addQueryStringParameter("withoutNotInitFloor", "0");
        } else {
            params.addQueryStringParameter("withoutNotInitFloor", "1");
        }
        String url = ConstantUtils.getChildCodesNoNode + "/" + projectId + "/" + code_tree_id_three_select + "/" + section_id;
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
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
            public void onSuccess(ResponseInfo<String> message) {
                Log.e("tag", message.result.toString());
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(message.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        TaskChildCodeResult result = JsonUtils.ToGson(msg, TaskChildCodeResult.class);
                        threeList = result.codes;
                        if (threeList != null && threeList.size() > 0) {
                            for (int i = 0; i < threeList.size(); i++) {
                                TaskChildCodeResult.Code code = threeList.get(i);
                                if (code.is_hide == 1 || code.status == 2) {
                                    threeList.remove(i);
                                    i--;
                                }
                            }
                            if (threeList != null && threeList.size() > 0) {
                                CodeAdapter codeAdapter = new CodeAdapter(context, threeList);
                                lv_code.setAdapter(codeAdapter);
                                // The restore descends to level four only when both the
                                // level-three and level-four codes were saved.
                                if (historyFourChildeCode != null && historyThreeChildeCode != null) {
                                    initState(PAGE_STRUCTURE_FOUR, historyThreeChildeCode.name);
                                    getFourData(historyThreeChildeCode.code_tree_id, section_id_select);
                                }
                                // This takes the saved code, which is null once the restore has
                                // run. A later reload therefore clears the current level-three
                                // choice.
                                currenthistoryThreeChildeCode = historyThreeChildeCode;
                                historyThreeChildeCode = null;
                            } else {
                                // When every code was filtered out and no restore is pending, the
                                // level-two code is treated as the end node. With a pending
                                // restore, only a toast shows.
                                if (historyThreeChildeCode == null) {
                                    String code_name = "";
                                    for (int i = 0; i < nameList.size(); i++) {
                                        String s = nameList.get(i);
                                        code_name = code_name + s + "/";
                                    }
                                    if (code_name.endsWith("/")) {
                                        code_name = code_name.substring(0, code_name.length() - 1);
                                    }
                                    Intent intent = null;
                                    if (pagefrom == 3 || pagefrom == 2) {
                                        intent = new Intent(context, ShigongBaoyanTaskList2Activity.class);
                                    } else {
                                        intent = new Intent(context, ShigongBaoyanTaskListActivity.class);
                                    }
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
                                    intent.putExtra("historyList", (Serializable) historyList);
                                    intent.putExtra("code_name", code_name);
                                    // This needs currenthistorytwoChilidCode to be set, as the
                                    // child click and the restore do before this request.
                                    intent.putExtra("project_cur_code_id", currenthistorytwoChilidCode.project_cur_code_id);
                                    intent.putExtra("section_id", section_id_select);
                                    intent.putExtra("constructor_visible", constructor_visible);
                                    intent.putExtra("pagefrom", pagefrom);
                                    startActivityForResult(intent,TO_SELECT_TASK);
                                } else {
                                    ToastUtils.shortgmsg(context, "当前没有节点数据");
                                }
                            }
                        } else {
                            // A response with no codes also ends at the task list, without
                            // checking for a pending restore.
                            ToastUtils.shortgmsg(context, "暂无节点数据");
                            String code_name = "";
                            for (int i = 0; i < nameList.size(); i++) {
                                String s = nameList.get(i);
                                code_name = code_name + s + "/";
                            }
                            if (code_name.endsWith("/")) {
                                code_name = code_name.substring(0, code_name.length() - 1);
                            }
                            Intent intent = null;
                            if (pagefrom == 3 || pagefrom == 2) {
                                intent = new Intent(context, ShigongBaoyanTaskList2Activity.class);
                            } else {
                                intent = new Intent(context, ShigongBaoyanTaskListActivity.class);
                            }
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
                            intent.putExtra("historyList", (Serializable) historyList);
                            intent.putExtra("code_name", code_name);
                            intent.putExtra("project_cur_code_id", currenthistorytwoChilidCode.project_cur_code_id);
                            intent.putExtra("section_id", section_id_select);
                            intent.putExtra("constructor_visible", constructor_visible);
                            intent.putExtra("pagefrom", pagefrom);
                            startActivityForResult(intent,TO_SELECT_TASK);
                            // 跳到任务列表去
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

    // 根据 层 和 段 获取 节点 的数据 四级 节点
    private void getFourData(String code_tree_id_id, String section_id) {
        // Same request as getThreeData, for level four. An empty result only shows a toast.
        lv_code.setAdapter(null);
        code_tree_id_four_select = code_tree_id_id;
        section_id_select = section_id;
        if (StringUtil.isNullOrEmpty(section_id)) {
            section_id = "0";
        }
        dialog.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        if (isShowNotInitFloor == true) {
            params.addQueryStringParameter("withoutNotInitFloor", "0");
        } else {
            params.addQueryStringParameter("withoutNotInitFloor", "1");
        }
        String url = ConstantUtils.getChildCodesNoNode + "/" + projectId + "/" + code_tree_id_four_select + "/" + section_id;
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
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
            public void onSuccess(ResponseInfo<String> message) {
                Log.e("tag", message.result.toString());
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(message.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        TaskChildCodeResult result = JsonUtils.ToGson(msg, TaskChildCodeResult.class);
                        fourList = result.codes;
                        if (fourList != null && fourList.size() > 0) {
                            for (int i = 0; i < fourList.size(); i++) {
                                TaskChildCodeResult.Code code = fourList.get(i);
                                if (code.is_hide == 1 || code.status == 2) {
                                    fourList.remove(i);
                                    i--;
                                }
                            }
                            if (fourList != null && fourList.size() > 0) {
                                CodeAdapter codeAdapter = new CodeAdapter(context, fourList);
                                lv_code.setAdapter(codeAdapter);
                                // The restore descends to level five only when both the level-four
                                // and level-five codes were saved.
                                if (historyFiveChildeCode != null && historyFourChildeCode != null) {
                                    initState(PAGE_STRUCTURE_FIVE, historyFourChildeCode.name);
                                    getFiveData(historyFourChildeCode.code_tree_id, section_id_select);
                                }
                                currenthistoryFourChildeCode = historyFourChildeCode;
                                historyFourChildeCode = null;
                            } else {
                                ToastUtils.shortgmsg(context, "当前没有节点数据");
                            }
                        } else {
                            ToastUtils.shortgmsg(context, "当前没有节点数据");
                        }
                        // Cleared after any 200 response, so a restore that found nothing does not
                        // come back on a later load.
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

    // 根据 层 和 段 获取 节点 的数据 五级 节点
    private void getFiveData(String code_tree_id_id, String section_id) {
        // Loads the deepest level, and every pick from it opens the task list.
        UtilLog.e("tag", "five");
        lv_code.setAdapter(null);
        code_tree_id_five_select = code_tree_id_id;
        section_id_select = section_id;
        if (StringUtil.isNullOrEmpty(section_id)) {
            section_id = "0";
        }
        dialog.show();
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        if (isShowNotInitFloor == true) {
            params.addQueryStringParameter("withoutNotInitFloor", "0");
        } else {
            params.addQueryStringParameter("withoutNotInitFloor", "1");
        }
        String url = ConstantUtils.getChildCodesNoNode + "/" + projectId + "/" + code_tree_id_five_select + "/" + section_id;
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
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
            public void onSuccess(ResponseInfo<String> message) {
                Log.e("tag", message.result.toString());
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(message.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        TaskChildCodeResult result = JsonUtils.ToGson(msg, TaskChildCodeResult.class);
                        fiveList = result.codes;
                        if (fiveList != null && fiveList.size() > 0) {
                            for (int i = 0; i < fiveList.size(); i++) {
                                TaskChildCodeResult.Code code = fiveList.get(i);
                                if (code.is_hide == 1 || code.status == 2) {
                                    fiveList.remove(i);
                                    i--;
                                }
                            }
                            if (fiveList != null && fiveList.size() > 0) {
                                CodeAdapter codeAdapter = new CodeAdapter(context, fiveList);
                                lv_code.setAdapter(codeAdapter);
                            } else {
                                ToastUtils.shortgmsg(context, "当前没有节点数据");
                            }
                        } else {
                            ToastUtils.shortgmsg(context, "当前没有节点数据");
                        }
                        // Cleared after any 200 response, because no level below this one uses it.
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
     * Sets pageType, the breadcrumb, and which of lv_code, elv and the floor/section panes is
     * visible. For levels two to five, the name is appended only when the breadcrumb is shorter
     * than the level number. Otherwise the breadcrumb is cut back to that many entries and the
     * name is dropped. For example, ["T","O","F/S","X"] with initState(THREE, "Y") becomes
     * ["T","O","F/S"], and "Y" is not shown. Entering levels one at a time keeps each entry's
     * index equal to its level minus one, which the breadcrumb tap relies on.
     */
    private void initState(int type, String name) {
        pageType = type;
        if (type == PAGE_STRUCTURE_ZERO) {
            nameList.clear();
            // Level zero clears and hides the breadcrumb.
            lv_structure.setVisibility(View.GONE);
            NameAdapter nameAdapter = new NameAdapter(context, nameList);
            lv_structure.setAdapter(nameAdapter);
            lv_code.setVisibility(View.VISIBLE);
            elv.setVisibility(View.GONE);
            ll_ceng_and_duan.setVisibility(View.GONE);
        } else if (type == PAGE_STRUCTURE_ONE) {
            // Level one always restarts the breadcrumb from the top code's name.
            nameList.clear();
            nameList.add(name);
            lv_structure.setVisibility(View.VISIBLE);
            NameAdapter nameAdapter = new NameAdapter(context, nameList);
            lv_structure.setAdapter(nameAdapter);
            lv_code.setVisibility(View.GONE);
            elv.setVisibility(View.VISIBLE);
            ll_ceng_and_duan.setVisibility(View.GONE);
        } else if (type == PAGE_STRUCTURE_TWO) {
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
            NameAdapter nameAdapter = new NameAdapter(context, nameList);
            lv_structure.setAdapter(nameAdapter);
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
            NameAdapter nameAdapter = new NameAdapter(context, nameList);
            lv_structure.setAdapter(nameAdapter);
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
            NameAdapter nameAdapter = new NameAdapter(context, nameList);
            lv_structure.setAdapter(nameAdapter);
            lv_code.setVisibility(View.VISIBLE);
            elv.setVisibility(View.GONE);
            ll_ceng_and_duan.setVisibility(View.GONE);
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
        // Only a successful pick with data is handled. A cancelled task list leaves this page
        // open.
        if (requestCode == TO_SELECT_TASK && resultCode == RESULT_OK && data != null) {
            Intent intent = new Intent();
            // pagefrom 为 2 时跳到新建施工报验页面
            if (pagefrom == 2) {
                // This does not return the task. It chains to a new-inspection page chosen by
                // Util.isCurrentUnitIsJianli, with uninitialised floors hidden, and waits for
                // TO_ADD.
                Intent intent_from = null;
                if(Util.isCurrentUnitIsJianli(activity)){
                    intent_from=new Intent(context, JianliNewShigongBaoyanActivity.class);
                }else{
                    intent_from=new Intent(context, NewShigongBaoyanActivity.class);
                }
                intent_from.putExtra("projectName",projectName);
                intent_from.putExtra("projectId",projectId);
                intent_from.putExtra("isShowNotInitFloor",false);
                String project_task_id = data.getStringExtra("project_task_id");
                String code_name = data.getStringExtra("code_name");
                String task_name = data.getStringExtra("task_name");
                List<Object> historyList = (List<Object>) data.getSerializableExtra("historyList");
                // -1 stands for manager_added missing from the result.
                int manager_added = data.getIntExtra("manager_added", -1);
                intent_from.putExtra("project_task_id", project_task_id);
                intent_from.putExtra("code_name", code_name);
                intent_from.putExtra("task_name", task_name);
                intent_from.putExtra("historyList", (Serializable) historyList);
                intent_from.putExtra("manager_added", manager_added);
                intent_from.putExtra("pagefrom", 2);
                startActivityForResult(intent_from,TO_ADD);
                return;
            }
            // Other callers get the task fields back, and this page closes.
            String project_task_id = data.getStringExtra("project_task_id");
            String code_name = data.getStringExtra("code_name");
            String task_name = data.getStringExtra("task_name");
            List<Object> historyList = (List<Object>) data.getSerializableExtra("historyList");
            int manager_added = data.getIntExtra("manager_added", -1);
            intent.putExtra("project_task_id", project_task_id);
            intent.putExtra("code_name", code_name);
            intent.putExtra("task_name", task_name);
            intent.putExtra("historyList", (Serializable) historyList);
            intent.putExtra("manager_added", manager_added);
            setResult(RESULT_OK, intent);
            finish();
        }else if(requestCode==TO_ADD && resultCode == RESULT_OK){
            if(data!=null) {
                String project_task_id = data.getStringExtra("project_task_id");
                Intent intent = new Intent();
                intent.putExtra("project_task_id", project_task_id);
                setResult(RESULT_OK, intent);
            }
            finish();
        }
    }


    /**
     * Breadcrumb rows. Each row is a button that reloads its level, drawn with a vertical line
     * above and below and a horizontal one.
     */
    class NameAdapter extends BaseListAdapter<String> {

        public NameAdapter(Context context, List<String> list) {
            super(context, list);
        }

        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.item_switch_code, null);
                holder = new ViewHolder();
                holder.v_zongxiang_top = convertView.findViewById(R.id.v_zongxiang_top);
                holder.v_zongxiang_bottom = convertView.findViewById(R.id.v_zongxiang_bottom);
                holder.v_hengxiang = convertView.findViewById(R.id.v_hengxiang);
                holder.cbv = (CircleBackView) convertView.findViewById(R.id.cbv);
                holder.bt = (Button) convertView.findViewById(R.id.bt);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // size is the index of the last entry, which is the current level and is shown
            // selected.
            int size = nameList.size() - 1;
            if (size == position) {
                holder.bt.setSelected(true);
            } else {
                holder.bt.setSelected(false);
            }
            // The first row has no line above and the last row none below. The line leading into
            // the last row, and the last row's own lines, use font_red, and the rest use bg_gray.
            // Only breadcrumbs of one to five entries are styled.
            if (size == 0) {
                holder.v_zongxiang_top.setVisibility(View.INVISIBLE);
                holder.v_zongxiang_bottom.setVisibility(View.VISIBLE);
                holder.v_zongxiang_bottom.setBackgroundColor(context.getResources().getColor(R.color.font_red));
                holder.v_hengxiang.setBackgroundColor(context.getResources().getColor(R.color.font_red));
                holder.cbv.setColor("#e13f2c");
            } else if (size == 1) {
                if (position == 0) {
                    holder.v_zongxiang_top.setVisibility(View.INVISIBLE);
                    holder.v_zongxiang_bottom.setVisibility(View.VISIBLE);
                    holder.v_zongxiang_bottom.setBackgroundColor(context.getResources().getColor(R.color.bg_gray));
                    holder.v_hengxiang.setBackgroundColor(context.getResources().getColor(R.color.bg_gray));
                    holder.cbv.setColor("#e6e6e6");
                } else {
                    holder.v_zongxiang_top.setVisibility(View.VISIBLE);
                    holder.v_zongxiang_bottom.setVisibility(View.INVISIBLE);
                    holder.v_zongxiang_top.setBackgroundColor(context.getResources().getColor(R.color.bg_gray));
                    holder.v_zongxiang_bottom.setBackgroundColor(context.getResources().getColor(R.color.bg_gray));
                    holder.v_hengxiang.setBackgroundColor(context.getResources().getColor(R.color.font_red));
                    holder.cbv.setColor("#e13f2c");
                }
            } else if (size == 2) {
                if (position == 0) {
                    holder.v_zongxiang_top.setVisibility(View.INVISIBLE);
                    holder.v_zongxiang_bottom.setVisibility(View.VISIBLE);
                    holder.v_zongxiang_bottom.setBackgroundColor(context.getResources().getColor(R.color.bg_gray));
                    holder.v_hengxiang.setBackgroundColor(context.getResources().getColor(R.color.bg_gray));
                    holder.cbv.setColor("#e6e6e6");
                } else if (position == 1) {
                    holder.v_zongxiang_top.setVisibility(View.VISIBLE);
                    holder.v_zongxiang_bottom.setVisibility(View.VISIBLE);
                    holder.v_zongxiang_top.setBackgroundColor(context.getResources().getColor(R.color.bg_gray));
                    holder.v_zongxiang_bottom.setBackgroundColor(context.getResources().getColor(R.color.font_red));
                    holder.v_hengxiang.setBackgroundColor(context.getResources().getColor(R.color.bg_gray));
                    holder.cbv.setColor("#e6e6e6");
                } else {
                    holder.v_zongxiang_top.setVisibility(View.VISIBLE);
                    holder.v_zongxiang_bottom.setVisibility(View.INVISIBLE);
                    holder.v_zongxiang_top.setBackgroundColor(context.getResources().getColor(R.color.font_red));
                    holder.v_zongxiang_bottom.setBackgroundColor(context.getResources().getColor(R.color.font_red));
                    holder.v_hengxiang.setBackgroundColor(context.getResources().getColor(R.color.font_red));
                    holder.cbv.setColor("#e13f2c");
                }
            } else if (size == 3) {
                if (position == 0) {
                    holder.v_zongxiang_top.setVisibility(View.INVISIBLE);
                    holder.v_zongxiang_bottom.setVisibility(View.VISIBLE);
                    holder.v_zongxiang_bottom.setBackgroundColor(context.getResources().getColor(R.color.bg_gray));
                    holder.v_hengxiang.setBackgroundColor(context.getResources().getColor(R.color.bg_gray));
                    holder.cbv.setColor("#e6e6e6");
                } else if (position == 1) {
                    holder.v_zongxiang_top.setVisibility(View.VISIBLE);
                    holder.v_zongxiang_bottom.setVisibility(View.VISIBLE);
                    holder.v_zongxiang_top.setBackgroundColor(context.getResources().getColor(R.color.bg_gray));
                    holder.v_zongxiang_bottom.setBackgroundColor(context.getResources().getColor(R.color.bg_gray));
                    holder.v_hengxiang.setBackgroundColor(context.getResources().getColor(R.color.bg_gray));
                    holder.cbv.setColor("#e6e6e6");
                } else if (position == 2) {
                    holder.v_zongxiang_top.setVisibility(View.VISIBLE);
                    holder.v_zongxiang_bottom.setVisibility(View.VISIBLE);
                    holder.v_zongxiang_top.setBackgroundColor(context.getResources().getColor(R.color.bg_gray));
                    holder.v_zongxiang_bottom.setBackgroundColor(context.getResources().getColor(R.color.font_red));
                    holder.v_hengxiang.setBackgroundColor(context.getResources().getColor(R.color.bg_gray));
                    holder.cbv.setColor("#e6e6e6");
                } else {
                    holder.v_zongxiang_top.setVisibility(View.VISIBLE);
                    holder.v_zongxiang_bottom.setVisibility(View.INVISIBLE);
                    holder.v_zongxiang_top.setBackgroundColor(context.getResources().getColor(R.color.font_red));
                    holder.v_zongxiang_bottom.setBackgroundColor(context.getResources().getColor(R.color.font_red));
                    holder.v_hengxiang.setBackgroundColor(context.getResources().getColor(R.color.font_red));
                    holder.cbv.setColor("#e13f2c");
                }
            } else if (size == 4) {
                if (position == 0) {
                    holder.v_zongxiang_top.setVisibility(View.INVISIBLE);
                    holder.v_zongxiang_bottom.setVisibility(View.VISIBLE);
                    holder.v_zongxiang_bottom.setBackgroundColor(context.getResources().getColor(R.color.bg_gray));
                    holder.v_hengxiang.setBackgroundColor(context.getResources().getColor(R.color.bg_gray));
                    holder.cbv.setColor("#e6e6e6");
                } else if (position == 1) {
                    holder.v_zongxiang_top.setVisibility(View.VISIBLE);
                    holder.v_zongxiang_bottom.setVisibility(View.VISIBLE);
                    holder.v_zongxiang_top.setBackgroundColor(context.getResources().getColor(R.color.bg_gray));
                    holder.v_zongxiang_bottom.setBackgroundColor(context.getResources().getColor(R.color.bg_gray));
                    holder.v_hengxiang.setBackgroundColor(context.getResources().getColor(R.color.bg_gray));
                    holder.cbv.setColor("#e6e6e6");
                } else if (position == 2) {
                    holder.v_zongxiang_top.setVisibility(View.VISIBLE);
                    holder.v_zongxiang_bottom.setVisibility(View.VISIBLE);
                    holder.v_zongxiang_top.setBackgroundColor(context.getResources().getColor(R.color.bg_gray));
                    holder.v_zongxiang_bottom.setBackgroundColor(context.getResources().getColor(R.color.bg_gray));
                    holder.v_hengxiang.setBackgroundColor(context.getResources().getColor(R.color.bg_gray));
                    holder.cbv.setColor("#e6e6e6");
                } else if (position == 3) {
                    holder.v_zongxiang_top.setVisibility(View.VISIBLE);
                    holder.v_zongxiang_bottom.setVisibility(View.VISIBLE);
                    holder.v_zongxiang_top.setBackgroundColor(context.getResources().getColor(R.color.bg_gray));
                    holder.v_zongxiang_bottom.setBackgroundColor(context.getResources().getColor(R.color.font_red));
                    holder.v_hengxiang.setBackgroundColor(context.getResources().getColor(R.color.bg_gray));
                    holder.cbv.setColor("#e6e6e6");
                } else {
                    holder.v_zongxiang_top.setVisibility(View.VISIBLE);
                    holder.v_zongxiang_bottom.setVisibility(View.INVISIBLE);
                    holder.v_zongxiang_top.setBackgroundColor(context.getResources().getColor(R.color.font_red));
                    holder.v_zongxiang_bottom.setBackgroundColor(context.getResources().getColor(R.color.font_red));
                    holder.v_hengxiang.setBackgroundColor(context.getResources().getColor(R.color.font_red));
                    holder.cbv.setColor("#e13f2c");
                }
            }
            holder.bt.setText(list.get(position));
            holder.bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row index is the level minus one. 0 reloads level one, 1 level two, 2
                    // level three, 3 level four, and anything higher level five. Each reload uses
                    // the id stored when that level was last loaded.
                    int size = position;
                    if (size == 0) {
                        // initState cuts the breadcrumb back to this row, so the passed name is
                        // only shown again for level one, which restarts from it.
                        initState(PAGE_STRUCTURE_ONE, nameList.get(position));
                        getOneData(code_tree_id_one_select, null);
                    } else if (size == 1) {
                        initState(PAGE_STRUCTURE_TWO, nameList.get(position));
                        getTwoData(code_tree_id_two_select);
                    } else if (size == 2) {
                        initState(PAGE_STRUCTURE_THREE, nameList.get(position));
                        getThreeData(code_tree_id_three_select, section_id_select);
                    } else if (size == 3) {
                        initState(PAGE_STRUCTURE_FOUR, nameList.get(position));
                        getFourData(code_tree_id_four_select, section_id_select);
                    } else {
                        initState(PAGE_STRUCTURE_FIVE, nameList.get(position));
                        getFiveData(code_tree_id_five_select, section_id_select);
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

    // 列表适配器
    class CodeAdapter extends BaseListAdapter<TaskChildCodeResult.Code> {

        /**
         * Colour by status: 0 is black, 1 is green, and anything else blue. The section, floor,
         * group, child and top adapters use the same mapping.
         */
        public CodeAdapter(Context context, List<TaskChildCodeResult.Code> list) {
            super(context, list);
        }

        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.base_item_tv, null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.tv_base_item_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TaskChildCodeResult.Code childCodeResultBean = list.get(position);
            int status = childCodeResultBean.status;
            if (status == 0) {
                holder.tv.setTextColor(getResources().getColor(R.color.font_black));
            } else if (status == 1) {
                holder.tv.setTextColor(getResources().getColor(R.color.font_green));
            } else {
                holder.tv.setTextColor(getResources().getColor(R.color.font_blue));
            }
            holder.tv.setText(childCodeResultBean.name);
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
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.base_item_tv, null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.tv_base_item_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SectionResult.Section sectionBean = list.get(position);
            holder.tv.setText(sectionBean.section_name);
            int status = sectionBean.status;
            if (status == 0) {
                holder.tv.setTextColor(getResources().getColor(R.color.font_black));
            } else if (status == 1) {
                holder.tv.setTextColor(getResources().getColor(R.color.font_green));
            } else {
                holder.tv.setTextColor(getResources().getColor(R.color.font_blue));
            }
            return convertView;
        }

        class ViewHolder {
            TextView tv;
        }
    }

    class FloorAdapter extends BaseListAdapter<FloorResult.Floor> {

        public FloorAdapter(Context context, List<FloorResult.Floor> list) {
            super(context, list);
        }

        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.base_item_tv, null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.tv_base_item_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            FloorResult.Floor floor = list.get(position);
            int status = floor.status;
            // The selected floor's highlight overrides its status colour.
            if (floor.isSelect) {
                holder.tv.setTextColor(context.getResources().getColor(R.color.bg_blue));
            } else {
                if (status == 0) {
                    holder.tv.setTextColor(getResources().getColor(R.color.font_black));
                } else if (status == 1) {
                    holder.tv.setTextColor(getResources().getColor(R.color.font_green));
                } else {
                    holder.tv.setTextColor(getResources().getColor(R.color.font_blue));
                }
            }
            holder.tv.setText(floor.name);
            return convertView;
        }

        class ViewHolder {
            TextView tv;
        }
    }

    /**
     * This adapter reads oneList and oneChildList from the activity each time it is asked, not
     * when it is built. A fresh adapter is set after each change so elv rebuilds. Every group with
     * main_code_type 2 shows the whole oneChildList, and other groups have no children.
     */
    class MyExpandableAdapter extends BaseExpandableListAdapter {
        private Context context;
        private BitmapUtils bitmapUtils = null;
        private LayoutInflater inflater;

        public MyExpandableAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(R.drawable.pepple);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.pepple);

        }

        // 返回父列表个数
        @Override
        public int getGroupCount() {
            if (oneList != null && oneList.size() > 0)
                return oneList.size();
            return 0;
        }

        // 返回子列表个数
        @Override
        public int getChildrenCount(int groupPosition) {
            // Called only for existing groups, so oneList is non-null here.
            if (oneList.get(groupPosition).main_code_type == 2) {
                if (oneChildList != null && oneChildList.size() > 0)
                    return oneChildList.size();
            }
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            if (oneList != null && oneList.size() > 0)
                return oneList.get(groupPosition);
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            if (oneList.get(groupPosition).main_code_type == 2) {
                if (oneChildList != null && oneChildList.size() > 0)
                    return oneChildList.get(childPosition);
            }
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are positions, which is why hasStableIds returns false.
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
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ViewHolderParent holder;
            if (convertView == null) {
                holder = new ViewHolderParent();
                convertView = inflater.inflate(R.layout.item_syc_code_parent, null);
                holder.tv = (TextView) convertView.findViewById(R.id.tv);
                holder.iv = (ImageView) convertView.findViewById(R.id.iv);
                holder.ll_parent = (LinearLayout) convertView.findViewById(R.id.ll_parent);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderParent) convertView.getTag();
            }
            TaskChildCodeResult.Code code = oneList.get(groupPosition);
            int status = code.status;
            if (status == 0) {
                holder.tv.setTextColor(getResources().getColor(R.color.font_black));
            } else if (status == 1) {
                holder.tv.setTextColor(getResources().getColor(R.color.font_green));
            } else {
                holder.tv.setTextColor(getResources().getColor(R.color.font_blue));
            }
            holder.tv.setText(code.name);
            holder.iv.setVisibility(View.GONE);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolderChild holder;
            if (convertView == null) {
                holder = new ViewHolderChild();
                convertView = inflater.inflate(R.layout.item_syc_code_child, null);
                holder.tv = (TextView) convertView.findViewById(R.id.tv);
                holder.iv = (ImageView) convertView.findViewById(R.id.iv);
                holder.ll_parent = (LinearLayout) convertView.findViewById(R.id.ll_parent);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderChild) convertView.getTag();
            }

            TaskChildCodeResult.Code code = oneChildList.get(childPosition);
            holder.tv.setText(code.name);
            holder.iv.setVisibility(View.GONE);
            int status = code.status;
            if (status == 0) {
                holder.tv.setTextColor(getResources().getColor(R.color.font_black));
            } else if (status == 1) {
                holder.tv.setTextColor(getResources().getColor(R.color.font_green));
            } else {
                holder.tv.setTextColor(getResources().getColor(R.color.font_blue));
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        class ViewHolderParent {
            private TextView tv;
            private ImageView iv;
            private LinearLayout ll_parent;
        }

        class ViewHolderChild {
            private TextView tv;
            private ImageView iv;
            private LinearLayout ll_parent;
        }
    }

    /**
     * Rows for level zero, fed with the filtered top-code list.
     */
    class TopCodeAdapter extends BaseListAdapter<TopCodeResult.Code> {

        public TopCodeAdapter(Context context, List<TopCodeResult.Code> list) {
            super(context, list);
        }

        @Override
        public View getItemView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.base_item_tv, null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.tv_base_item_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TopCodeResult.Code childCodeResultBean = list.get(position);
            int status = childCodeResultBean.status;
            if (status == 0) {
                holder.tv.setTextColor(getResources().getColor(R.color.font_black));
            } else if (status == 1) {
                holder.tv.setTextColor(getResources().getColor(R.color.font_green));
            } else {
                holder.tv.setTextColor(getResources().getColor(R.color.font_blue));
            }
            holder.tv.setText(childCodeResultBean.name);
            return convertView;
        }

        class ViewHolder {
            TextView tv;
        }
    }
}
