package com.mellania.ejianli.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.base.project.AccidentTreatment;
import com.mellania.ejianli.base.project.Meeting;
import com.mellania.ejianli.base.project.MonthWeekDayReportActivity;
import com.mellania.ejianli.base.project.RiskAssessment;
import com.mellania.ejianli.base.project.Schedules;
import com.mellania.ejianli.base.project.testblock.TestBlockReminderActivity;
import com.mellania.ejianli.bean.CommissionCountBean;
import com.mellania.ejianli.bean.InProjectGroups;
import com.mellania.ejianli.bean.JlhlBackCountBean;
import com.mellania.ejianli.bean.NineInfo;
import com.mellania.ejianli.monthly.MonthlyMeasurement;
import com.mellania.ejianli.project.tasklist.JLTaskListActivity;
import com.mellania.ejianli.releaseManagement.ReleaseTaskActivity;
import com.mellania.ejianli.ui.cqsign.GeneralSignatureManagerActivity;
import com.mellania.ejianli.ui.dailymanager.jianlireport.JianliQuarterlyReportActivity;
import com.mellania.ejianli.ui.dailymanager.oa.OAManagerActivity;
import com.mellania.ejianli.ui.jianlijibao.JianLiJibaoListActivity;
import com.mellania.ejianli.ui.jlhl.CoordinationMattersActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.SafetyManagementActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqwd.SafetyFileFolderActivity;
import com.mellania.ejianli.ui.jlhl.rubbishmanage.RubbishManageActivity;
import com.mellania.ejianli.ui.jlhl.task.JiafangbaoyanHuizongListActivity;
import com.mellania.ejianli.ui.jlhl.task.JianliBaoyanHuizongTaskListAcitivity;
import com.mellania.ejianli.ui.jlhl.task.SgbyZiliaoqianqueActivity;
import com.mellania.ejianli.ui.jlhl.task.ShigongBaoyanHuizongTaskListAcitivity;
import com.mellania.ejianli.ui.jlhl.task.ShigongbaoyanSignHuizongListActivity;
import com.mellania.ejianli.ui.jlhl.task.ShigongfangTaskManageActivity;
import com.mellania.ejianli.ui.jlhl.task.TaskManageActivity;
import com.mellania.ejianli.ui.jlhl.task.TopCodeListActivity;
import com.mellania.ejianli.ui.jlhl.task.WorkPathActivity;
import com.mellania.ejianli.ui.jlhl.task.proceednotifition.ProceedNotifitionList;
import com.mellania.ejianli.ui.jlhl.tzzl.NotificationDirectiveActivity;
import com.mellania.ejianli.ui.jlhl.yjgl.ContingencyManageActivity;
import com.mellania.ejianli.ui.newhostory.HistoryMainActivity;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.ui.safemanager.ProjectSelectActivity;
import com.mellania.ejianli.ui.signaturechongqing.SignatureManagerActivity;
import com.mellania.ejianli.ui.workreport.WorkReportActivity;
import com.mellania.ejianli.utils.ChongQingSign;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.utils.UtilVar;
import com.mellania.ejianli.ui.personnel.MyGridView;
import com.mellania.utils.ToastUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Project-group home screen: two grids of module entries (NineInfo items), a header for picking a
 * unit project, and count badges. The entries are built once in onCreate from unit type, level and
 * province. onResume reloads the project selection and refreshes the badges. Each entry's id, not
 * its grid position, decides what a tap opens and which icon it shows.
 */
public class InProjectDetails extends BaseActivity implements View.OnClickListener {


    private LinearLayout ll_choose_project;
    private TextView tv_project_name;
    private String project_name;
    private String project_or_group;
    private String project_id;
    private String projectinfo;
    private InProjectGroups inprojectGroups;
    private String system;
    private MyGridView mgv_top;
    private MyGridView mgv_bottom;
    /**
     * The adapters keep these same list instances. The count callbacks change num on the items in
     * place, and the grids show the change once they redraw.
     */
    private List<NineInfo> topDatas = new ArrayList<NineInfo>();
    private List<NineInfo> bottomDatas = new ArrayList<NineInfo>();
    private GridViewItemAdapter topViewItemAdapter;
    private GridViewItemAdapter bottomViewItemAdapter;
    private String unit_type;
    private String unit_id;
    private String project_group_id;
    private String province_id;
    private LinearLayout ll_more;
    private ImageView iv_open;
    private JlhlBackCountBean jlhlBackCountBean;
    private CommissionCountBean commissionCountBean;
    private String project_group_name;
    private String level;
    /**
     * Decides what onActivityResult opens after a REQUEST_CODE selection returns RESULT_OK: "1"
     * opens NoticeInterface and "2" opens JLTaskListActivity. Case 2 sets "2".
     */
    private String typeProject;
    /**
     * Result code that the selection screen returns when it also sends project_or_group; handled
     * in the second branch of onActivityResult.
     */
    private int RESULT_CODE = 101;
    /**
     * Request code used by the quality-management entry (case 2) when no jianli path applies.
     */
    private int REQUEST_CODE = 1;
    private int mUserLevel;
    /**
     * Request code for the header picker started from ll_choose_project.
     */
    private int REQUEST_CODE_CHOOSE_MONOMER = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.in_project_details);
        fetchIntent();
        bindViews();
        bindListener();
        // initTopData must run after bindViews, because it sets adapters on mgv_top and mgv_bottom
        // and may hide ll_more. It must also run after fetchIntent, because it seeds the first
        // badge numbers from commissionCountBean.
        initTopData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String user_id = SpUtils.getInstance(context).getString("user_id", "");
        // The preference key is spelled "sytem" and must match whatever writes it. A missing value
        // becomes the string "-1".
        system = SpUtils.getInstance(context).getInt("sytem", -1) + "";
        project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        if (!StringUtil.isNullOrEmpty(user_id) && !StringUtil.isNullOrEmpty(project_group_id)) {
            // The selection is stored per user and per group by joining the strings. For example,
            // user "12" and group "34" give the key "1234project_id". Nothing is read unless both
            // parts are non-empty.
            project_id = SpUtils.getInstance(context).getString(user_id + project_group_id + "project_id", null);
            project_name = SpUtils.getInstance(context).getString(user_id + project_group_id + "project_name", null);

            // This local shadows the field of the same name. Its value goes only to the global
            // "project_or_group" preference below.
            String project_or_group = SpUtils.getInstance(context).getString(user_id + project_group_id + "project_or_group", "");
            if (!StringUtil.isNullOrEmpty(project_name)) {
                tv_project_name.setText(project_name);
            }

            // Runs even when project_id or project_name came back null, so the shared project info
            // is overwritten with those values.
            Util.saveProjectInfor(context, project_id, project_name);
            SpUtils.getInstance(getApplicationContext()).save("project_or_group", project_or_group);
        }
        // Any chosen unit project forces the field to "0" on every resume, whatever value was
        // stored.
        if (!StringUtil.isNullOrEmpty(project_id)) {
            project_or_group = "0";
        }
        // Construction-side units fetch counts with belong=1 and fill ids 20, 22 and 23. All other
        // units fetch with belong=0 and fill ids 5, 2 and 29.
        if (Util.isCurrentUnitIsShigongfang(context)) {
            getShigongfangTaskNumber();
        } else {
            getJlhlBacklogCount();
        }

        //获取安全管理的人数
        getAquanguanliNumber();

    }

    private void bindListener() {
        ll_choose_project.setOnClickListener(this);
        ll_more.setOnClickListener(this);
        mgv_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type 2 means the top grid and matches the adapter type given to mgv_top.
                ItemOnclick(position, 2);

            }
        });
        mgv_bottom.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type 1 means the bottom grid and matches the adapter type given to mgv_bottom.
                ItemOnclick(position, 1);

            }
        });
    }

    /***
     * 点击ITEM事件
     *
     * @param position
     */
    private void ItemOnclick(int position, int type) {
        // Any type other than 1 reads the top list. The empty list created here is always
        // replaced.
        List<NineInfo> datas = new ArrayList<>();
        if (type == 1) {
            datas = bottomDatas;
        } else {
            datas = topDatas;
        }
        Intent intent;
        // Dispatch uses the item id, so reordering or filtering the grids in initTopData does not
        // change what a tap opens. The position is valid only for the list chosen above.
        switch (datas.get(position).id) {
            case 1://施工报验SGBY
                // Without a unit project, the user is sent to floor selection. toPage tells that
                // screen to continue into construction inspection once a floor is picked.
                if (!StringUtil.isNullOrEmpty(project_id)) {
                    if (Util.isCurrentUnitIsShigongfang(context)) {
                        intent = new Intent(context,
                                ShigongBaoyanHuizongTaskListAcitivity.class);
                        startActivity(intent);
                    } else if (Util.isCurrentUnitIsJianli(context)) {
                        intent = new Intent(context, JianliBaoyanHuizongTaskListAcitivity.class);
                        startActivity(intent);

                    } else {
                        intent = new Intent(context, JiafangbaoyanHuizongListActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show("请先选择单位工程");
                    intent = new Intent(context, ProjectFloorSelectActivity.class);
                    intent.putExtra("moduleId", "29");
                    intent.putExtra("toPage", UtilVar.TO_PAGE_GCHL_FLOOR_SGBY);
                    startActivity(intent);
                }

                break;
            case 2://质量管理RWGL
                // The direct task screen is only for jianli users at level "2", "3" or "4" who
                // already have a unit project. Everyone else goes through selection for a result.
                if (Util.isCurrentUnitIsJianli(context) && ("2".equals(level) || "3".equals(level) || "4".equals(level))) {
                    if (!StringUtil.isNullOrEmpty(project_id)) {
                        intent = new Intent(context, TaskManageActivity.class);
                        intent.putExtra("moduleId", "1");
                        startActivity(intent);
                    } else {
                        ToastUtils.show("请先选择单位工程");
                        intent = new Intent(context, ProjectFloorSelectActivity.class);
                        intent.putExtra("moduleId", "1");
                        intent.putExtra("toPage", UtilVar.TO_PAGE_GCHL_FLOOR_TASK_MANAGE);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.show("请先选择单位工程");
                    intent = new Intent(context, ProjectFloorSelectActivity.class);
                    intent.putExtra("moduleId", "1");
                    // The stored global "project_id" is cleared and typeProject set to "2", so the
                    // RESULT_OK path in onActivityResult opens JLTaskListActivity with the new
                    // choice.
                    startActivityForResult(intent, REQUEST_CODE);
                    SpUtils.getInstance(context).save("project_id", "");
                    typeProject = "2";
                }
                break;
            case 3://历史数据LSSJ
                intent = new Intent(context, HistoryMainActivity.class);
                if (!StringUtil.isNullOrEmpty(project_id)) {
                    // HistoryMainActivity takes the group id as "projectId" and the unit project
                    // id as "floorId".
                    intent.putExtra("projectId", project_group_id);
                    intent.putExtra("floorId", project_id);
                    intent.putExtra("name", project_name);
                    startActivity(intent);
                } else {
                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请先选择单位工程");
                    startToSelectFloorActivity(UtilVar.TO_PAGE_GCHL_FLOOR_LSSJ);
                }
                break;
            case 4://参考资料CKZL
                intent = new Intent(context, ReferenceMaterialActivity.class);
                // Uses the InProjectGroups parsed once from the intent in fetchIntent. Case 32
                // parses projectinfo again instead.
                intent.putExtra("system", inprojectGroups.getSystem());
                startActivity(intent);
                break;
            case 5://监理通知TZ
                intent = new Intent(context, NoticeInterface.class);
                startActivity(intent);
                break;
            case 6://工程状态GCZT
                intent = new Intent(context, EngineeringState.class);
                if (!StringUtil.isNullOrEmpty(project_id)) {
                    intent.putExtra("projectId", project_id);
                    intent.putExtra("project_name", project_name);
                    intent.putExtra("floor_name", project_name);
                    intent.putExtra("project_or_group", project_or_group);
                    intent.putExtra("boolean", "1");
                    startActivity(intent);
                } else {
                    ToastUtils.show("请先选择单位工程");
                    intent = new Intent(context, ProjectFloorSelectActivity.class);
                    intent.putExtra("moduleId", "47");
                    intent.putExtra("toPage", UtilVar.TO_PAGE_GCHL_FLOOR_GCZT);
                    startActivity(intent);
                }
                break;
            case 7://施工处理SGCL
                intent = new Intent(context, AccidentTreatment.class);
                if (!StringUtil.isNullOrEmpty(project_id)) {
                    intent.putExtra("floorId", project_id);
                    startActivity(intent);
                } else {
                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请先选择单位工程");
                    startToSelectFloorActivity(UtilVar.TO_PAGE_GCHL_FLOOR_SGCL);
                }
                break;
            case 8://管理日志JLRZ
                intent = new Intent(context, JournalManageActivity.class);
                intent.putExtra("module", 1);
                startActivity(intent);
                break;
            case 9://月报周报YBZB
                intent = new Intent(this, MonthWeekDayReportActivity.class);
                intent.putExtra("project_group_id", project_group_id);
                // Passes the raw projectinfo JSON string from the launching intent, not a parsed
                // object.
                intent.putExtra("projectinfo", projectinfo);
                startActivity(intent);
                break;
            case 10://DSJ
                break;
            case 11://项目简介XMJJ
                intent = new Intent(context, InProjectDescription.class);
                startActivity(intent);

                break;
            case 12://HY
                intent = new Intent(context, Meeting.class);
                intent.putExtra("projectId", project_group_id);
                intent.putExtra("showAdd", true);
                intent.putExtra("project_group_name", project_group_name);
                intent.putExtra("has_jianli", true);
                startActivity(intent);
                break;
            case 13://HSBG
                intent = new Intent(context, DesignDocumentActivity.class);
                // Only a null id is filtered here. An empty id is still passed on, and the screen
                // opens either way.
                if (project_id != null) {
                    intent.putExtra("project_name", project_name);
                    intent.putExtra("projectId", project_id);
                }
                startActivity(intent);
                break;
            case 14://FXPG
                intent = new Intent(this, RiskAssessment.class);
                intent.putExtra("projectId", project_id);
                intent.putExtra("project_name", project_name);
                startActivity(intent);
                break;
            case 15://进度任务
                intent = new Intent(context, Schedules.class);
                if (!StringUtil.isNullOrEmpty(project_id)) {
                    intent.putExtra("floorId", project_id);
                    intent.putExtra("project_group_id", project_group_id);
                    startActivity(intent);
                } else {
                    startToSelectFloorActivity(UtilVar.TO_PAGE_GCHL_FLOOR_JDGL);
                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请先选择单位工程");
                }
                break;
            case 16://月度造价
                intent = new Intent(context, MonthlyMeasurement.class);
                if (!StringUtil.isNullOrEmpty(project_id)) {
                    intent.putExtra("project_name", project_name);
                    startActivity(intent);
                } else {
                    startToSelectFloorActivity(UtilVar.TO_PAGE_GCHL_FLOOR_YJL);
                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请先选择单位工程");
                }
                break;
            case 17://协调事宜ID
                intent = new Intent(context, CoordinationMattersActivity.class);
                intent.putExtra("project_group_id", project_group_id);
                intent.putExtra("project_name", project_name);
                startActivity(intent);
                break;
            case 18://ZLQQ
                if (!StringUtil.isNullOrEmpty(project_id)) {
                    intent = new Intent(context, SgbyZiliaoqianqueActivity.class);
                    startActivity(intent);
                } else {
                    startToSelectFloorActivity(UtilVar.TO_PAGE_GCHL_FLOOR_ZLQQ);
                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请先选择单位工程");
                }
                break;
            case 19://轨迹
                intent = new Intent(context, WorkPathActivity.class);
                startActivity(intent);
                break;

            case 20://施工方质量管理
                // One startActivity below serves both paths: the task screen when a unit project
                // exists, otherwise floor selection with the same moduleId "30".
                intent = null;
                if (!StringUtil.isNullOrEmpty(project_id)) {
                    intent = new Intent(context, ShigongfangTaskManageActivity.class);
                    intent.putExtra("moduleId", "30");
                } else {
                    ToastUtils.show("请先选择单位工程");
                    intent = new Intent(context, ProjectFloorSelectActivity.class);
                    intent.putExtra("moduleId", "30");
                    intent.putExtra("toPage", UtilVar.TO_PAGE_GCHL_FLOOR_SHIGONG_TASK);
                }
                startActivity(intent);
                break;
            case 21://施工方工程日志
                intent = new Intent(context, JournalManageActivity.class);
                intent.putExtra("module", 2);
                startActivity(intent);
                break;
            case 22://施工通知
                intent = new Intent(context, ProceedNotifitionList.class);
                startActivity(intent);
                break;
            case 23://施工方会议
                intent = new Intent(context, Meeting.class);
                intent.putExtra("meeting_belong", 1);
                intent.putExtra("projectId", project_group_id);
                intent.putExtra("comefrom", "ShigongfangManageActivity");
                intent.putExtra("showAdd", true);
                intent.putExtra("project_group_name", project_group_name);
                startActivity(intent);
                break;
            case 24://进入安全管理
                UtilLog.e("tag", "进入安全管理");
                if (Util.isEpc(context)) {
                    intent = new Intent(context, EpcSafeManagerActivity.class);

                } else {
                    intent = new Intent(context, SafetyManagementActivity.class);
                }

                startActivity(intent);
                break;
            case 25://进入工程节点
                UtilLog.e("tag", "进入工程节点");
                if (!StringUtil.isNullOrEmpty(project_id)) {
                    intent = new Intent(context, TopCodeListActivity.class);
                    startActivity(intent);
                } else {
                    startToSelectFloorActivity(UtilVar.TO_PAGE_GCHL_FLOOR_GCJD);
                    com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请先选择单位工程");
                }
                break;
            case 26://政府巡检
                intent = new Intent(context, GovernmentInspectionActivity.class);
                // Passes the bean as last fetched by getAquanguanliNumber, or the one from the
                // launching intent if no fetch has succeeded yet. It may be null.
                intent.putExtra("commissionCountBean", commissionCountBean);
                startActivity(intent);
                break;
            case 27://项目会议XMHY
                intent = new Intent(context, Meeting.class);
                intent.putExtra("showAdd", true);
                intent.putExtra("project_group_name", project_group_name);
                intent.putExtra("zjz_js_two", true);
                startActivity(intent);
                break;
            case 28://口碑评价KBPJ
                intent = new Intent(context, Relatedparty.class);
                startActivity(intent);
                break;
            case 29://多方会议
                intent = new Intent(context, Meeting.class);
                intent.putExtra("showAdd", true);
                intent.putExtra("project_group_name", project_group_name);
                startActivity(intent);
                break;
            case 30://工作报告
                intent = new Intent(context, WorkReportActivity.class);
                intent.putExtra("projectInfo", projectinfo);
                intent.putExtra("project_group_id", project_group_id);
                startActivity(intent);
                break;
            case 31://项目简介
                intent = new Intent(context, InProjectDescription.class);
                startActivity(intent);
                break;
            case 32://参考资料
                InProjectGroups groups = JsonUtils.ToGson(projectinfo, InProjectGroups.class);
                intent = new Intent(context, ReferenceMaterialActivity.class);
                intent.putExtra("system", groups.getSystem());
                startActivity(intent);
                break;
            case 33://施工报验
                startActivity(new Intent(context, ShigongbaoyanSignHuizongListActivity.class));
                break;
            case 34:
                startActivity(new Intent(context, NotificationDirectiveActivity.class));
                break;
            case 35://工作沟通
                intent = new Intent(context, ReleaseTaskActivity.class);
                intent.putExtra("projectId", project_group_id);
                intent.putExtra("people_chose_type", 14);
                startActivity(intent);
                break;
            case 36://整改通知
                intent = new Intent(context, InformListActivity.class);
                intent.putExtra("projectId", project_group_id);
                intent.putExtra("people_chose_type", 14);
                intent.putExtra("kind", "0");
                startActivity(intent);
                break;
            case 37:
                startActivity(new Intent(context, ContingencyManageActivity.class));
                break;
            case 38:
                startActivity(new Intent(context, RubbishManageActivity.class));
                break;

            case 39:
                intent = new Intent(context, SafetyFileFolderActivity.class);
                intent.putExtra("kind", "-1");
                // Title lookup uses bottomDatas even for a top-grid tap. This matches because the
                // id-39 entry is only ever added to the bottom list.
                intent.putExtra("title", bottomDatas.get(position).name);
                startActivity(intent);
                break;

            case 40:
                String province = SpUtils.getInstance(context).getString("province_id", "");
                // Only province "27" or "1" opens a signature screen, each with seal_type "3".
                // Under "27" the unit must also pass unitIsChongqing. Any other province makes
                // this entry do nothing.
                if ("27".equals(province)) {
                    if (ChongQingSign.INSTANCE.unitIsChongqing(activity)) {
                        intent = new Intent(context, SignatureManagerActivity.class);
                        intent.putExtra("seal_type", "3");
                        startActivity(intent);
                    }
                } else if ("1".equals(SpUtils.getInstance(context).getString("province_id", ""))) {
                    intent = new Intent(activity, GeneralSignatureManagerActivity.class);
                    intent.putExtra("seal_type", "3");
                    startActivity(intent);

                }

                break;

            case 41://甲方会议
                intent = new Intent(context, Meeting.class);
                intent.putExtra("meeting_belong", 3);
                intent.putExtra("showAdd", true);
                intent.putExtra("project_group_name", project_group_name);
                startActivity(intent);
                break;

            case 42://试块管理
                startActivity(new Intent(context, TestBlockReminderActivity.class));
                break;

            case 43://工作日志

                // Level 1 users get the journal management screen. Every other level opens the
                // journal list directly, filtered to the current user's own id, name and unit.
                if (Util.parseInt(SpUtils.getInstance(context).getString("level", "")) == 1) {
                    Intent intent1 = new Intent(context, JournalManageActivity.class);
                    intent1.putExtra("module", 3);
                    startActivity(intent1);

                } else {
                    String user_id = SpUtils.getInstance(context).getString("user_id", "");
                    String user_name = SpUtils.getInstance(context).getString("user_name", "");
                    String unit_id = SpUtils.getInstance(context).getString("unit_id", "");
                    Intent intent1 = new Intent(context, JournalListActivity.class);
                    intent1.putExtra("lookUserId", user_id);
                    intent1.putExtra("lookUserName", user_name);
                    intent1.putExtra("lookUserUnitId", unit_id);
                    intent1.putExtra("module", 3);
                    startActivity(intent1);
                }

                break;

            case 44://监理急报

                startActivity(new Intent(context, JianLiJibaoListActivity.class));
                break;

            case 45://监理季报

                startActivity(new Intent(context, JianliQuarterlyReportActivity.class));
                break;
            case 46:
                intent = new Intent(context, OAManagerActivity.class);
                intent.putExtra("project_group_id", project_group_id);

                startActivity(intent);

            // Case 46 has no break and falls into this default, which only breaks, so nothing more
            // runs.
            default:
                break;
        }

    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        ll_choose_project = (LinearLayout) findViewById(R.id.ll_choose_project);
        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        mgv_top = (MyGridView) findViewById(R.id.mgv_top);
        mgv_bottom = (MyGridView) findViewById(R.id.mgv_bottom);
        ll_more = (LinearLayout) findViewById(R.id.ll_more);
        iv_open = (ImageView) findViewById(R.id.iv_open);

    }

    private void fetchIntent() {
        projectinfo = getIntent().getStringExtra("projectInfo");
        commissionCountBean = (CommissionCountBean) getIntent().getSerializableExtra("commissionCountBean");
        inprojectGroups = JsonUtils.ToGson(projectinfo,
                InProjectGroups.class);
        mUserLevel = Util.parseInt(SpUtils.getInstance(context).getString("level", ""));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Header picker result. The picked unit project replaces the current one and is persisted
        // under both the global "project_id" key and the per-user keys.
        if (requestCode == REQUEST_CODE_CHOOSE_MONOMER && resultCode == RESULT_OK) {
            project_name = data.getStringExtra("name");
            project_id = data.getStringExtra("project_id");
            project_or_group = "0";
            SpUtils.getInstance(getApplicationContext())
                    .save("project_id", project_id);
            tv_project_name.setText(project_name);

            // saveProjectInfor stores project_or_group as "1", while the field was just set to
            // "0". onResume later reads the stored "1" into its local but still sets the field to
            // "0".
            saveProjectInfor(project_id, project_name);

        } else if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE) {
            project_name = data.getStringExtra("name");
            project_id = data.getStringExtra("project_id");
            project_or_group = data.getStringExtra("project_or_group");
            SpUtils.getInstance(getApplicationContext()).save(
                    "project_id", project_id);
            tv_project_name.setText(project_name);
            saveProjectInfor(project_id, project_name);

        } else if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // This path reads the id from the "id" extra, not "project_id". Its local project_id
            // shadows the field, so the field and the header text are left unchanged.
            String name = data.getStringExtra("name");
            String project_id = data.getStringExtra("id");
            boolean isProject = data.getBooleanExtra("isProject", false);
            // Any other typeProject value only ignores the result.
            if ("1".equals(typeProject)) {
                saveProjectInfor(project_id, name);
                Intent intent = new Intent(
                        context, NoticeInterface.class);
                intent.putExtra("projectId", project_id);
                intent.putExtra("project_name", project_group_name);
                intent.putExtra("name", name);
                intent.putExtra("isProject", isProject);
                startActivity(intent);
            } else if ("2".equals(typeProject)) {
                saveProjectInfor(project_id, name);
                Intent intent = new Intent(context,
                        JLTaskListActivity.class);
                intent.putExtra("projectId", project_id);
                intent.putExtra("project_name", project_group_name);
                intent.putExtra("name", name);
                intent.putExtra("isProject", isProject);
                startActivity(intent);
            }
        }
    }

    /**
     * 获取监理互联待办数
     */
    private void getJlhlBacklogCount() {
        String token = SpUtils.getInstance(getApplication()).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        // Cache expiry 0 makes each resume issue a fresh request rather than reuse a cached
        // response.
        httpUtils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        String getJlhlBacklogCount = ConstantUtils.getJlhlBacklogCount;
        // The path always ends in "/0"; the query carries project_group_id, condition=0 and
        // belong=0.
        getJlhlBacklogCount = getJlhlBacklogCount + "/0";

        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("condition", "0");
        params.addQueryStringParameter("belong", "0");
        params.addHeader("Authorization", token);

        HttpHandler handler = httpUtils.send(HttpRequest.HttpMethod.GET, getJlhlBacklogCount,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        UtilLog.e("tagF", msg);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {

                        try {
                            JSONObject object = new JSONObject(info.result);
                            String errcode = object.getString("errcode");
                            String msg = object.getString("msg");
                            UtilLog.e("tag", info.result);

                            // Counts are applied only when errcode is 200. Any other code leaves
                            // the badges as they were.
                            if (Integer.parseInt(errcode) == 200) {
                                Gson gson = new Gson();

                                jlhlBackCountBean = gson.fromJson(msg, JlhlBackCountBean.class);

                                //上面gridview
                                for (int i = 0; i < topDatas.size(); i++) {
                                    // Id 1 is skipped on purpose. Its badge keeps the by_count
                                    // value seeded in initTopData.
                                    if (topDatas.get(i).id != 1) {
                                        if (topDatas.get(i).id == 5) {//通知
                                            topDatas.get(i).num = jlhlBackCountBean.notice;
                                        } else if (topDatas.get(i).id == 2) {//质量管理
                                            topDatas.get(i).num = jlhlBackCountBean.taskTotal;
                                        } else if (topDatas.get(i).id == 29) {//多方会议
                                            topDatas.get(i).num = jlhlBackCountBean.meeting;
                                        }

                                    }

                                }

                                //下面gridview
                                for (int i = 0; i < bottomDatas.size(); i++) {
                                    if (bottomDatas.get(i).id != 1) {
                                        if (bottomDatas.get(i).id == 5) {//通知
                                            bottomDatas.get(i).num = jlhlBackCountBean.notice;
                                        } else if (bottomDatas.get(i).id == 2) {//质量管理
                                            bottomDatas.get(i).num = jlhlBackCountBean.taskTotal;
                                        }
                                    }
                                }


                                if (topViewItemAdapter != null) {
                                    topViewItemAdapter = new GridViewItemAdapter(topDatas, context, 2);
                                    mgv_top.setAdapter(topViewItemAdapter);
                                } else {
                                    topViewItemAdapter.notifyDataSetChanged();
                                }

                                if (bottomViewItemAdapter != null) {
                                    bottomViewItemAdapter = new GridViewItemAdapter(bottomDatas, context, 1);
                                    mgv_bottom.setAdapter(bottomViewItemAdapter);
                                } else {
                                    bottomViewItemAdapter.notifyDataSetChanged();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                });
        addXUtilThread(handler);

    }

    /**
     * 获取施工方待办数量
     */
    private void getShigongfangTaskNumber() {
        String token = SpUtils.getInstance(getApplication()).get("token", null);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        String getJlhlBacklogCount = ConstantUtils.getJlhlBacklogCount;
        params.addQueryStringParameter("condition", "0");
        getJlhlBacklogCount = getJlhlBacklogCount + "/0";
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("belong", "1");
        params.addHeader("Authorization", token);

        HttpHandler handler = httpUtils.send(HttpRequest.HttpMethod.GET, getJlhlBacklogCount,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        UtilLog.e("tagF", msg);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {

                        try {
                            JSONObject object = new JSONObject(info.result);
                            String errcode = object.getString("errcode");
                            String msg = object.getString("msg");
                            UtilLog.e("tag", info.result);

                            // Counts are applied only when errcode is 200.
                            if (Integer.parseInt(errcode) == 200) {
                                Gson gson = new Gson();

                                jlhlBackCountBean = gson.fromJson(msg, JlhlBackCountBean.class);

                                //上面gridview
                                for (int i = 0; i < topDatas.size(); i++) {
                                    //施工方质量管理
                                    if (topDatas.get(i).id == 20) {
                                        topDatas.get(i).num = jlhlBackCountBean.taskTotal;
                                    } else if (topDatas.get(i).id == 22) {//施工通知
                                        topDatas.get(i).num = jlhlBackCountBean.notice;
                                    } else if (topDatas.get(i).id == 23) {//施工方会议
                                        topDatas.get(i).num = jlhlBackCountBean.meeting;
                                    }
                                }

                                //下面gridview
                                for (int i = 0; i < bottomDatas.size(); i++) {
                                    //施工方质量管理
                                    if (bottomDatas.get(i).id == 20) {
                                        bottomDatas.get(i).num = jlhlBackCountBean.taskTotal;
                                    } else if (bottomDatas.get(i).id == 22) {//施工通知
                                        bottomDatas.get(i).num = jlhlBackCountBean.notice;
                                    } else if (bottomDatas.get(i).id == 23) {//施工方会议
                                        bottomDatas.get(i).num = jlhlBackCountBean.meeting;
                                    }

                                }

                                if (topViewItemAdapter != null) {
                                    topViewItemAdapter = new GridViewItemAdapter(topDatas, context, 2);
                                    mgv_top.setAdapter(topViewItemAdapter);
                                } else {
                                    topViewItemAdapter.notifyDataSetChanged();
                                }

                                if (bottomViewItemAdapter != null) {
                                    bottomViewItemAdapter = new GridViewItemAdapter(bottomDatas, context, 1);
                                    mgv_bottom.setAdapter(bottomViewItemAdapter);
                                } else {
                                    bottomViewItemAdapter.notifyDataSetChanged();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                });
        addXUtilThread(handler);

    }

    /**
     * 获取安全管理的人数
     */

    private void getAquanguanliNumber() {
        String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getBLTaskCount;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("project_group_id", project_group_id);

        HttpHandler handler = httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String result) {
                UtilLog.e("tagF", result.toString() + error.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObj = new JSONObject(responseInfo.result);
                    String errcode = jsonObj.getString("errcode");
                    String msg = jsonObj.getString("msg");
                    UtilLog.e("tag", responseInfo.result);
                    if ("200".equals(errcode)) {
                        Gson gson = new Gson();
                        commissionCountBean = gson.fromJson(msg, CommissionCountBean.class);
                        // Each count string must be a plain integer. For example, counts "3", "0",
                        // "2" and "1" give a total of 6.
                        int total = Integer.parseInt(commissionCountBean.count.scc_count) + Integer.parseInt(commissionCountBean.count.sacc_count) + Integer.parseInt(commissionCountBean.count.dangerous_sign_count) + Integer.parseInt(commissionCountBean.count.aqyhpimkjb_count);
                        // A zero total leaves the id-24 badge at whatever value it held before.
                        if (total > 0) {
                            for (int i = 0; i < topDatas.size(); i++) {
                                // Only the top list is updated, because safe_administration is
                                // never added to bottomDatas.
                                if (topDatas.get(i).id == 24) {//安全管理显示数量
                                    topDatas.get(i).num = total;

                                }
                            }
                            if (topViewItemAdapter != null) {
                                topViewItemAdapter = new GridViewItemAdapter(topDatas, context, 2);
                                mgv_top.setAdapter(topViewItemAdapter);
                            } else {
                                topViewItemAdapter.notifyDataSetChanged();
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        addXUtilThread(handler);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_choose_project:
                intent = new Intent(this, ProjectSelectActivity.class);
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_MONOMER);
                break;
            case R.id.ll_more:
                // Toggles the bottom grid. The right arrow means collapsed and the down arrow
                // means expanded.
                if (mgv_bottom.getVisibility() == View.VISIBLE) {
                    mgv_bottom.setVisibility(View.GONE);
                    iv_open.setImageDrawable(getResources().getDrawable(R.drawable.jlhl_right));
                } else {
                    mgv_bottom.setVisibility(View.VISIBLE);
                    iv_open.setImageDrawable(getResources().getDrawable(R.drawable.jlhl_bottom));
                }
                break;

            default:
                break;
        }
    }

    /**
     * 初始化顶部数据
     */
    private void initTopData() {
        unit_type = SpUtils.getInstance(context).get("unit_type", null);
        unit_id = SpUtils.getInstance(context).get("unit_id", null);
        // project_group_id is read again in onResume, so the value taken here matters only until
        // the first resume.
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
        province_id = SpUtils.getInstance(context).get("province_id", null);
        project_group_name = SpUtils.getInstance(context).get("project_group_name", null);
        level = SpUtils.getInstance(context).get("level", "");

        if (project_group_name != null) {
            setBaseTitle(project_group_name);
        }
        NineInfo sgby = new NineInfo();//施工报验
        sgby.name = "施工报验";
        sgby.id = 1;

        // Seeds the inspection badge from the intent bean before any request returns. by_count
        // must be numeric when non-empty, and an empty or absent value leaves num at its default.
        if (commissionCountBean != null && commissionCountBean.count != null) {
            if (!StringUtil.isNullOrEmpty(commissionCountBean.count.by_count)) {
                sgby.num = Integer.parseInt(commissionCountBean.count.by_count);
            }

        }


        // isExsitProject shows the small project marker in the adapter. Set it on entries that
        // need a unit project to open.
        sgby.isExsitProject = true;
        sgby.image = R.drawable.sgby;
        NineInfo rwgl = new NineInfo();//质量管理
        if (Util.isEpc(context)) {
            rwgl.name = "质量管理";
        } else {
            rwgl.name = "监理质量管理";
        }

        rwgl.isExsitProject = true;
        rwgl.id = 2;
        rwgl.image = R.drawable.rwgl;
        NineInfo tz = new NineInfo();//监理通知
        if (Util.isEpc(context)) {
            tz.name = "通知";
        } else {
            tz.name = "监理通知";
        }

        // jltz_count must be numeric when non-empty. This seeded value is replaced by the "notice"
        // count when getJlhlBacklogCount succeeds.
        if (commissionCountBean != null && commissionCountBean.count != null) {
            if (!StringUtil.isNullOrEmpty(commissionCountBean.count.jltz_count)) {
                tz.num = Integer.parseInt(commissionCountBean.count.jltz_count);
            }
        }

        tz.id = 5;
        tz.image = R.drawable.tz;
        NineInfo jlrz = new NineInfo();//管理日志
        if (Util.isEpc(context)) {
            jlrz.name = "管理日志";
        } else {
            jlrz.name = "监理日志";
        }

        jlrz.id = 8;
        jlrz.image = R.drawable.ckzl;
        NineInfo jlzl = new NineInfo();//信息报送/月报周报
        if (Util.isEpc(context)) {
            jlzl.name = "信息报送";
        } else {
            jlzl.name = "月报周报";
        }
        jlzl.id = 9;
        jlzl.image = R.drawable.ybzb;
        NineInfo xmjj = new NineInfo();//会审变更
        xmjj.name = "会审变更";
        xmjj.id = 13;
        xmjj.image = R.drawable.hsbg;
        NineInfo fxpg = new NineInfo();//进度任务
        fxpg.name = "进度任务";
        fxpg.id = 15;
        fxpg.isExsitProject = true;
        fxpg.image = R.drawable.hsbg;
        NineInfo yddj = new NineInfo();//月度造价管理
        yddj.name = "月度造价";
        yddj.isExsitProject = true;
        yddj.id = 16;
        yddj.image = R.drawable.hsbg;
        NineInfo xtshyi = new NineInfo();//协调事宜
        xtshyi.name = "协调事宜";
        xtshyi.id = 17;
        xtshyi.image = R.drawable.hsbg;
        NineInfo zlqq = new NineInfo();//资料欠缺
        zlqq.name = "资料欠缺";
        zlqq.isExsitProject = true;
        zlqq.id = 18;
        zlqq.image = R.drawable.zlqq;
        NineInfo guiji = new NineInfo();//轨迹
        guiji.name = "轨迹";
        guiji.id = 19;
        guiji.image = R.drawable.zhgl_guji;


        NineInfo sgFangRenwuList = new NineInfo();//施工方任务


        sgFangRenwuList.name = "施工质量管理";
        sgFangRenwuList.id = 20;
        sgFangRenwuList.isExsitProject = true;

        sgFangRenwuList.image = R.drawable.zhgl_sgtask;
        NineInfo sgFangRwrz = new NineInfo();//施工方日志

        sgFangRwrz.name = "施工日志";
        sgFangRwrz.id = 21;
        sgFangRwrz.image = R.drawable.zhgl_sgrz;
        NineInfo sgFangtz = new NineInfo();//施工方通知
        sgFangtz.name = "施工通知";
        sgFangtz.id = 22;
        sgFangtz.image = R.drawable.zhgl_sgtz;
        NineInfo sgFanghy = new NineInfo();//施工方会议

        sgFanghy.name = "施工会议";
        sgFanghy.id = 23;
        sgFanghy.image = R.drawable.zhgl_sghy;

        NineInfo safe_administration = new NineInfo();//安全管理

        safe_administration.name = "安全管理";
        safe_administration.id = 24;
        safe_administration.image = R.drawable.aqgl_inco;

        NineInfo project_node = new NineInfo();//工程节点

        project_node.name = "工程节点";
        project_node.isExsitProject = true;
        project_node.id = 25;
        project_node.image = R.drawable.app_gcjd;

        NineInfo zhenfuxunjian = new NineInfo();

        zhenfuxunjian.name = "政府巡检";
        zhenfuxunjian.id = 26;
        zhenfuxunjian.image = R.drawable.app_zfxj;
        NineInfo xmhy = new NineInfo();
        xmhy.name = "项目会议";
        xmhy.id = 27;
        xmhy.image = R.drawable.app_xmhy;
        NineInfo kbpj = new NineInfo();
        kbpj.name = "口碑评价";
        kbpj.id = 28;
        kbpj.image = R.drawable.app_kbpj;
        NineInfo new_duofanghuiyi = new NineInfo();
        new_duofanghuiyi.name = "多方会议";
        new_duofanghuiyi.id = 29;
        new_duofanghuiyi.image = R.drawable.app_hygl_new;
        NineInfo gongzuoBaogao = new NineInfo();
        gongzuoBaogao.name = "工作报告";
        gongzuoBaogao.id = 30;
        gongzuoBaogao.image = R.drawable.app_gzbg;
        NineInfo xiangmuJianjie = new NineInfo();
        xiangmuJianjie.name = "项目简介";
        xiangmuJianjie.id = 31;
        xiangmuJianjie.image = R.drawable.app_xmjj;
        NineInfo cankaoZiliao = new NineInfo();
        cankaoZiliao.name = "参考资料";
        cankaoZiliao.id = 32;
        cankaoZiliao.image = R.drawable.app_ckzl;
        NineInfo new_kgljctz = new NineInfo();
        new_kgljctz.name = "通知指令";
        new_kgljctz.id = 34;
        new_kgljctz.image = R.drawable.app_kgljctz;

        NineInfo new_shigongBaoyan = new NineInfo();
        new_shigongBaoyan.name = "施工报验";
        new_shigongBaoyan.id = 33;
        new_shigongBaoyan.image = R.drawable.zhgl_new_shigongbaoyan;

        NineInfo gzgt = new NineInfo();//工作沟通
        gzgt.name = "工作沟通";
        gzgt.id = 35;
        gzgt.image = R.drawable.tz;

        NineInfo directiveName = new NineInfo();//整改通知
        directiveName.name = "整改通知";
        directiveName.id = 36;
        directiveName.image = R.drawable.icon_notice_zgtz;

        NineInfo quality_report = new NineInfo();//质量报告
        quality_report.name = "质量报告";
        quality_report.id = 39;
        quality_report.image = R.drawable.icon_quality_report;

        NineInfo project_signature = new NineInfo();//项目签署
        project_signature.name = "项目签章";
        project_signature.id = 40;
        project_signature.image = R.drawable.icon_project_signatrue;

        NineInfo jiafanghuiyi = new NineInfo();//甲方会议
        jiafanghuiyi.name = "甲方会议";
        jiafanghuiyi.id = 41;
        jiafanghuiyi.image = R.drawable.app_hygl;

        NineInfo paixuanxiangmu = new NineInfo();//试块管理
        paixuanxiangmu.name = "试块管理";
        paixuanxiangmu.id = 42;
        paixuanxiangmu.image = R.drawable.app_jljb;

        NineInfo work_diary = new NineInfo();
        work_diary.name = "工作日志";
        work_diary.id = 43;
        work_diary.image = R.drawable.zhgl_gzrz;

        NineInfo jianli_jibao = new NineInfo();
        jianli_jibao.name = "监理急报";
        jianli_jibao.id = 44;
        jianli_jibao.image = R.drawable.zhgl_gzrz;

        NineInfo jianli_jibao_jidi = new NineInfo();
        jianli_jibao_jidi.name = "监理季报";
        jianli_jibao_jidi.id = 45;
        jianli_jibao_jidi.image = R.drawable.img_jianli_report;

        NineInfo workflow = new NineInfo();
        workflow.name = "项目审批";
        workflow.id = 46;
        workflow.image = R.drawable.icon_project_check;

        // The branches are checked in this order, and the first match wins. A unit that both
        // helpers treat as jiafang or shenji never reaches the jianli or shigongfang lists.
        if (Util.isCurrentUnitIsJiafang(context) || Util.isCurrentUnitIsShenJi(context)) {//甲方或审计单位
            topDatas.add(sgby);
            topDatas.add(tz);
            if (Util.isCurrentUnitIsJiafang(context)) {
                topDatas.add(directiveName);
            }
            topDatas.add(jlrz);
            topDatas.add(safe_administration);
            // level is read again from preferences here. Project nodes appear for jiafang or
            // shenji units only at level "1".
            if ("1".equals(SpUtils.getInstance(context).get("level", ""))) {
                topDatas.add(project_node);
            }
            topDatas.add(zhenfuxunjian);

            topDatas.add(new_duofanghuiyi);
            if (Util.isCurrentUnitIsJiafang(context)) {
                topDatas.add(jiafanghuiyi);
            }
            topDatas.add(paixuanxiangmu);
            topDatas.add(work_diary);

            bottomDatas.add(xmjj);
            bottomDatas.add(jlzl);
            bottomDatas.add(rwgl);
            bottomDatas.add(guiji);
            bottomDatas.add(kbpj);
            bottomDatas.add(gongzuoBaogao);
            bottomDatas.add(xiangmuJianjie);
            bottomDatas.add(cankaoZiliao);


        } else if (Util.isCurrentUnitIsJianli(context)) {
            topDatas.add(sgby);
            topDatas.add(rwgl);
            topDatas.add(tz);

            topDatas.add(directiveName);
            topDatas.add(jlrz);
            topDatas.add(jlzl);

            topDatas.add(zlqq);
            topDatas.add(safe_administration);
            topDatas.add(project_node);

            topDatas.add(zhenfuxunjian);
            topDatas.add(new_duofanghuiyi);

            topDatas.add(paixuanxiangmu);

            bottomDatas.add(xmjj);

            // Track (guiji) is shown to jianli users only at levels "1" to "3".
            if ("3".equals(level) || "2".equals(level) || "1".equals(level)) {
                bottomDatas.add(guiji);
            }
            bottomDatas.add(kbpj);
            bottomDatas.add(gongzuoBaogao);
            bottomDatas.add(xiangmuJianjie);
            bottomDatas.add(cankaoZiliao);


        } else if (Util.isCurrentUnitIsShigongfang(context)) {
            topDatas.add(sgby);
            topDatas.add(tz);
            topDatas.add(directiveName);
            topDatas.add(zlqq);
            topDatas.add(sgFangRenwuList);
            topDatas.add(sgFangRwrz);
            topDatas.add(sgFangtz);
            topDatas.add(sgFanghy);
            topDatas.add(safe_administration);
            //只有总包才有工程节点
            if (Util.isCurrentUnitIsZongBao(context)) {
                topDatas.add(project_node);
            }

            topDatas.add(zhenfuxunjian);
            topDatas.add(new_duofanghuiyi);

            topDatas.add(paixuanxiangmu);

            bottomDatas.add(xmjj);

            bottomDatas.add(guiji);
            bottomDatas.add(kbpj);
            bottomDatas.add(gongzuoBaogao);
            bottomDatas.add(xiangmuJianjie);
            bottomDatas.add(cankaoZiliao);


        } else if ("6".equals(unit_type) || "9".equals(unit_type)) {
            topDatas.add(tz);

            topDatas.add(xmjj);
            topDatas.add(safe_administration);
            topDatas.add(new_shigongBaoyan);

            topDatas.add(directiveName);
            topDatas.add(new_duofanghuiyi);

            topDatas.add(work_diary);

            if ("1".equals(level)) {
                bottomDatas.add(guiji);
            }

            bottomDatas.add(kbpj);
            bottomDatas.add(gongzuoBaogao);
            bottomDatas.add(xiangmuJianjie);
            bottomDatas.add(cankaoZiliao);

        } else if ("5".equals(unit_type) || "17".equals(unit_type)) {
            topDatas.add(rwgl);
            topDatas.add(tz);
            topDatas.add(jlrz);
            topDatas.add(jlzl);
            topDatas.add(new_shigongBaoyan);
            // system is read here as well as in onResume, because onResume runs after onCreate
            // and this list is built only once.
            system = SpUtils.getInstance(context).getInt("sytem", -1) + "";
            if (!"3".equals(system)) {
                topDatas.add(xmhy);
            } else {
                topDatas.add(new_duofanghuiyi);

            }
            topDatas.add(paixuanxiangmu);

            topDatas.add(work_diary);

            bottomDatas.add(guiji);
            bottomDatas.add(kbpj);
            bottomDatas.add(gongzuoBaogao);
            bottomDatas.add(xiangmuJianjie);
            bottomDatas.add(cankaoZiliao);


        } else if ("15".equals(unit_type)) {
            topDatas.add(tz);

            topDatas.add(directiveName);
            topDatas.add(safe_administration);
            topDatas.add(new_shigongBaoyan);

            topDatas.add(new_duofanghuiyi);

            topDatas.add(work_diary);

            if ("1".equals(level)) {
                bottomDatas.add(guiji);
            }

            bottomDatas.add(kbpj);
            bottomDatas.add(gongzuoBaogao);
            bottomDatas.add(xiangmuJianjie);
            bottomDatas.add(cankaoZiliao);


        } else if ("16".equals(unit_type)) {
            topDatas.add(tz);
            topDatas.add(directiveName);

            topDatas.add(xmjj);
            topDatas.add(safe_administration);
            topDatas.add(new_shigongBaoyan);

            topDatas.add(new_duofanghuiyi);

            topDatas.add(work_diary);

            if ("1".equals(level)) {
                bottomDatas.add(guiji);
            }

            bottomDatas.add(kbpj);
            bottomDatas.add(gongzuoBaogao);
            bottomDatas.add(xiangmuJianjie);
            bottomDatas.add(cankaoZiliao);

        }
        // Added for every unit type, so the bottom grid always holds at least this entry. Case 39
        // in ItemOnclick relies on this when it reads the title from bottomDatas.
        bottomDatas.add(quality_report);//质量报告显示


        // The project signature entry depends on isOtherSign. What it opens is further gated by
        // province in case 40.
        if (ChongQingSign.INSTANCE.isOtherSign(activity)) {
            bottomDatas.add(project_signature);
        }

        // Province "27" adds the notice-directive entry to the top grid after the unit-specific
        // entries.
        if ("27".equals(province_id)) {
            topDatas.add(new_kgljctz);
        }

        // Urgent and quarterly report entries exist only when isChongqingLocal holds. For jianli
        // units they also need mUserLevel 1 or 2.
        if (ChongQingSign.INSTANCE.isChongqingLocal(this)) {
            if (Util.isCurrentUnitIsJiafang(context) || Util.isCurrentUnitIsZhengFu(context)) {
                topDatas.add(jianli_jibao);// 监理急报
            } else if (Util.isCurrentUnitIsJianli(context)) {
                if (mUserLevel == 1 || mUserLevel == 2) {
                    topDatas.add(jianli_jibao);// 监理急报
                }
            }
            if (Util.isCurrentUnitIsZhengFu(context)) {
                topDatas.add(jianli_jibao_jidi);// 监理季报
            } else if (Util.isCurrentUnitIsJianli(context)) {
                if (mUserLevel == 1 || mUserLevel == 2) {
                    topDatas.add(jianli_jibao_jidi);// 监理季报
                }
            }
        }

        // Always appended last, so the project-approval entry is the final cell of the top grid
        // for every unit.
        topDatas.add(workflow);
        topViewItemAdapter = new GridViewItemAdapter(topDatas, context, 2);
        bottomViewItemAdapter = new GridViewItemAdapter(bottomDatas, context, 1);
        mgv_top.setAdapter(topViewItemAdapter);
        mgv_bottom.setAdapter(bottomViewItemAdapter);
        if (bottomDatas.size() == 0) {
            ll_more.setVisibility(View.GONE);
            mgv_bottom.setVisibility(View.GONE);
        }
    }

    /**
     * Adapter for one grid. type 1 inflates the bottom item layout, and any other value inflates
     * the top one. It holds the caller's list itself, not a copy.
     */
    private class GridViewItemAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<NineInfo> nineInfo;


        private int type = 1;

        public GridViewItemAdapter(List<NineInfo> nineInfo, Context context, int type) {
            inflater = LayoutInflater.from(context);
            this.nineInfo = nineInfo;
            this.type = type;
        }

        @Override
        public int getCount() {
            return nineInfo.size();
        }

        @Override
        public Object getItem(int position) {
            return nineInfo.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position. ItemOnclick ignores it and uses NineInfo.id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Views are recycled through the ViewHolder tag, so every visible field below is set
            // again on each call to clear state from the previous item.
            if (convertView == null) {
                if (type == 1) {
                    convertView = inflater.inflate(R.layout.item_jianlihulian_bottom, null);
                } else {
                    convertView = inflater.inflate(R.layout.item_jianlihulian_top, null);
                }

                viewHolder = new ViewHolder();
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                viewHolder.iv_project_icon = (ImageView) convertView
                        .findViewById(R.id.iv_project_icon);
                viewHolder.ll_top = (LinearLayout) convertView
                        .findViewById(R.id.ll_top);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_name.setText(nineInfo.get(position).name);

            if (nineInfo.get(position).id == 1 || nineInfo.get(position).id == 5) {
                UtilLog.e("tag", nineInfo.get(position).num + "--nineInfo.get(position).num");
            }
            // A count of 0 hides the badge but keeps its space (INVISIBLE), so the cells stay
            // aligned.
            if (TextUtils.isEmpty(nineInfo.get(position).num + "")
                    || nineInfo.get(position).num == 0) {
                viewHolder.tv_num.setVisibility(View.INVISIBLE);
            } else {
                // Badges are capped at two digits. For example, 120 shows "99+" and 42 shows "42".
                if (nineInfo.get(position).num > 99) {
                    viewHolder.tv_num.setText("99+");
                } else {
                    viewHolder.tv_num.setText(nineInfo.get(position).num + "");
                }

                viewHolder.tv_num.setVisibility(View.VISIBLE);
            }
            int image = nineInfo.get(position).image;
            // Ids 1 to 17 use fixed drawables and ignore the item's image. For example, id 15
            // shows rwgl although its image is hsbg. Ids 18 and 19, and any other id with a
            // non-zero image, use the item's own image.
            switch (nineInfo.get(position).id) {
                case 1:
                    viewHolder.iv_icon.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.sgby));
                    break;
                case 2:
                    viewHolder.iv_icon.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.rwgl));
                    break;
                case 3:
                    viewHolder.iv_icon.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.lssj));
                    break;
                case 4:
                    viewHolder.iv_icon.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.ckzl));
                    break;
                case 5:
                    viewHolder.iv_icon.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.tz));
                    break;
                case 6:
                    viewHolder.iv_icon.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.gczt));
                    break;
                case 7:
                    viewHolder.iv_icon.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.sgcl));
                    break;
                case 8:
                    viewHolder.iv_icon.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.jlrz));
                    break;
                case 9:
                    viewHolder.iv_icon.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.ybzb));
                    break;
                case 10:
                    viewHolder.iv_icon.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.dsj));
                    break;
                case 11:
                    viewHolder.iv_icon.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.xmjj));
                    break;
                case 12:
                    viewHolder.iv_icon.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.hy));
                    break;
                case 13:
                    viewHolder.iv_icon.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.hsbg));
                    break;
                case 14:
                    viewHolder.iv_icon.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.fxpg));
                    break;
                case 15:
                    viewHolder.iv_icon.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.rwgl));
                    break;
                case 16:
                    viewHolder.iv_icon.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.rwgl));
                    break;
                case 17:
                    viewHolder.iv_icon.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.rwgl));
                    break;
                case 18:
                    viewHolder.iv_icon.setBackgroundDrawable(getResources().getDrawable(
                            image));
                    break;
                case 19:
                    viewHolder.iv_icon.setBackgroundDrawable(getResources().getDrawable(
                            image));
                    break;
                default:
                    if (image != 0) {
                        viewHolder.iv_icon.setBackgroundDrawable(getResources().getDrawable(image));
                    }
                    break;
            }

            // INVISIBLE rather than GONE keeps the marker's space, so icons line up across cells.
            if (nineInfo.get(position).isExsitProject) {

                viewHolder.iv_project_icon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_project_icon.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        class ViewHolder {
            public TextView tv_name;
            public ImageView iv_icon;
            public TextView tv_num;
            public ImageView iv_project_icon;

            public LinearLayout ll_top;
        }

    }

    /**
     * 保存项目信息
     */
    private void saveProjectInfor(String projectId, String projectName) {
        String user_id = SpUtils.getInstance(context).getString("user_id", "");

        if (!StringUtil.isNullOrEmpty(user_id) && !StringUtil.isNullOrEmpty(project_group_id)) {
            SpUtils.getInstance(context).save(user_id + project_group_id + "project_id", projectId + "");
            SpUtils.getInstance(context).save(user_id + project_group_id + "project_name", projectName + "");
            SpUtils.getInstance(context).save(user_id + project_group_id + "project_or_group", "1");
        }
    }

    /**
     * 跳转到单位工程选择界面
     */
    private void startToSelectFloorActivity(int toPage) {
        Intent intent = new Intent(this, ProjectFloorSelectActivity.class);
        intent.putExtra("toPage", toPage);
        startActivity(intent);
    }
}
