package com.mellania.ejianli.ui.jlhl.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.mellania.R;
import com.mellania.ejianli.base.project.MeetDetail;
import com.mellania.ejianli.base.project.MonthReportActivity;
import com.mellania.ejianli.bean.QualityInspectionDetailBean;
import com.mellania.ejianli.releaseManagement.ReleaseTaskDetailActivity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.ExecuteTaskActivity;
import com.mellania.ejianli.ui.InformDetailsActivity;
import com.mellania.ejianli.ui.JournalDetailsActivity;
import com.mellania.ejianli.ui.MeasureTaskDetailsActivity;
import com.mellania.ejianli.ui.fhys.MyAssignTaskDetailsActivity;
import com.mellania.ejianli.ui.finalacceptance.TaskDetailsActivity;
import com.mellania.ejianli.ui.gxys.ProcessDetailsActivity;
import com.mellania.ejianli.ui.house.HouseTaskDetailActivity;
import com.mellania.ejianli.ui.jintai.SpecialEquipmentDetailActivity;
import com.mellania.ejianli.ui.jintai.SpecialPersonDetailActivity;
import com.mellania.ejianli.ui.jintai.safety.SafetyEnvironmentalDetailActivity;
import com.mellania.ejianli.ui.jlhl.ZonjianInformDetailsActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.ReviewRectificationActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.ShowACCActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.wdgc.DangerousTaskDetailActivity;
import com.mellania.ejianli.ui.processcheck.ProcessDetailActivity;
import com.mellania.ejianli.ui.qualitymanager.NewQualityInspectionActivity;
import com.mellania.ejianli.ui.qualitymanager.QualityChangeDetailActivity;
import com.mellania.ejianli.ui.qualitymanager.QualityInspectionDetailActivity;
import com.mellania.ejianli.ui.qualitymanager.dailyinspection.DailyInspectionDetailActivity;
import com.mellania.ejianli.ui.safemanager.SafeHazardDetailActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.utils.recyclerviewutil.BaseRecyclerViewAdapter;
import com.mellania.utils.recyclerviewutil.OnItemClickListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the track entries passed in the "paths" extra, one row per entry. Tapping a row opens the
 * detail screen that matches the entry's module code.
 */
public class ShowPathListActivity extends BaseActivity {

    private SuperRecyclerView super_recycler_view;

    private List<PathInfo.PathsBean> pathList = new ArrayList<>();
    String name;//名字
    private int com_acceptance_task_user_id;//竣工验收任务的用户id，用来跳转竣工验收详情
    private BaseRecyclerViewAdapter<PathInfo.PathsBean> adapter;

    /**
     * 项目组id
     */
    private String project_group_id;
    private QualityInspectionDetailBean.PatrolDetailBean patrolDetailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.base_recyeclerview);
        setBaseTitle("轨迹");
        bindViews();
        fetchIntent();
        bindListener();
        // setData must run after fetchIntent. The adapter is built on whatever pathList object
        // exists at that moment, and fetchIntent replaces it with a new list from the intent. In
        // the other order the adapter would stay bound to the empty initial list.
        setData();
    }

    private void setData() {

        adapter = new BaseRecyclerViewAdapter<PathInfo.PathsBean>(context, pathList, R.layout.item_lv_path) {
            @Override
            public void convert(com.mellania.utils.recyclerviewutil.ViewHolder holder, PathInfo.PathsBean bean) {
                // Only the first row shows the day heading. Every later row shows just its hour,
                // so all rows appear under that one date.
                int position = getPosition(holder);
                if (position == 0) {
                    holder.setText(R.id.tv_day, TimeTools.parseTime(bean.time, TimeTools.ZI_YMD));
                    holder.setVisible(R.id.tv_day, View.VISIBLE);
                } else {
                    holder.setVisible(R.id.tv_day, View.GONE);
                }
                if (!TextUtils.isEmpty(bean.comment)) {
                    // The colour span starts at the length of the "<label>模块：" prefix, so only the
                    // comment text is red. judgeTV returns the same string both times for one
                    // bean, which keeps the offset right. Example: the label "监理日志" (4 characters)
                    // plus "模块：" (3 characters) makes 7, so colouring starts at index 7.
                    SpannableStringBuilder style = new SpannableStringBuilder(judgeTV(bean) + "模块：" + bean.comment);
                    //设置备注文字的颜色
                    style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bg_red)), (judgeTV(bean) + "模块：").length(), style.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    holder.setText(R.id.tv_name, style);
                } else {
                    holder.setText(R.id.tv_name, judgeTV(bean) + "工作轨迹");
                }
                // An empty time or the literal "0" leaves the hour blank instead of being
                // formatted.
                if (!TextUtils.isEmpty(bean.time) && !"0".equals(bean.time)) {
                    // substring(11) drops the first 11 characters of the formatted date-time and
                    // keeps the time of day. The ZI_YMD_HM output must be at least 11 characters
                    // long, or this throws StringIndexOutOfBoundsException.
                    holder.setText(R.id.tv_hour, TimeTools.parseTime(bean.time, TimeTools.ZI_YMD_HM).substring(11));
                } else {
                    holder.setText(R.id.tv_hour, "");
                }

            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener<PathInfo.PathsBean>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, PathInfo.PathsBean item, int position) {
                judge(item);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, PathInfo.PathsBean item, int position) {
                return false;
            }
        });
        super_recycler_view.setAdapter(adapter);

    }

    private void bindViews() {
        super_recycler_view = (SuperRecyclerView) findViewById(R.id.super_recycler_view);
        super_recycler_view.setLayoutManager(new LinearLayoutManager(context));

    }

    private void fetchIntent() {
        pathList = (List<PathInfo.PathsBean>) getIntent().getSerializableExtra("paths");
        name = getIntent().getStringExtra("name");
        // Defaults to 0 when the extra is absent. Only module 4 reads it.
        com_acceptance_task_user_id = getIntent().getIntExtra("com_acceptance_task_user_id", 0);
        // Without a name the title stays as the "轨迹" set in onCreate.
        if (name != null) {
            setBaseTitle(name + "的轨迹");
        }
        // May be null when nothing is stored. It is passed on unchanged for modules 7 and 18.
        project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
    }

    private void bindListener() {

    }

    /**
     * 模块跳转判断
     *
     * @param item
     */
    private void judge(PathInfo.PathsBean item) {
        // Codes 5, 11, 32 and any unlisted code do nothing on tap. Codes 22, 23 and 28 first fetch
        // the patrol detail and then pick the screen from its status. New codes need a matching
        // label in judgeTV.
        Intent intent;

        int module = item.module;
        String module_id = item.module_id;
        switch (module) {
            case 1:
                intent = new Intent(context, ExecuteTaskActivity.class);
                intent.putExtra("project_task_id", module_id);
                intent.putExtra("isguiji",true);
                startActivity(intent);
                break;
            case 2:
                intent = new Intent(context, ZonjianInformDetailsActivity.class);
                intent.putExtra("notice_id", module_id);
                intent.putExtra("informType", 66);
                intent.putExtra("isguiji",true);
                startActivity(intent);
                break;
            case 3:
                intent = new Intent(context, InformDetailsActivity.class);
                intent.putExtra("extraNoticeId", module_id);
                intent.putExtra("notice_type", 5);
                startActivity(intent);
                break;
            case 4:
                intent = new Intent(context, TaskDetailsActivity.class);
                // module_id must be a decimal integer here. Integer.parseInt throws
                // NumberFormatException otherwise, and nothing in this method catches it.
                intent.putExtra("com_acceptance_task_id", Integer.parseInt(module_id));
                intent.putExtra("com_acceptance_task_user_id", com_acceptance_task_user_id);
                intent.putExtra("status", "8");
                intent.putExtra("type", 1);
                intent.putExtra("from", 0);
                startActivity(intent);
                break;
            case 5:
                break;
            case 6:
                intent = new Intent(context, JournalDetailsActivity.class);
                if ("1".equals(item.type)) {
                    intent.putExtra("isFromBmrz", true);
                } else {
                    intent.putExtra("isFromBmrz", false);
                }
                intent.putExtra("lookUserId", SpUtils.getInstance(context).getString("user_id", ""));
                intent.putExtra("lookUserName", SpUtils.getInstance(context).getString("user_name", ""));
                // Both the stored user_type_id and module_id must parse as integers. The stored
                // value falls back to "", which parseInt rejects.
                intent.putExtra("lookUserTypeId", Integer.parseInt(SpUtils.getInstance(context).getString("user_type_id", "")));
                intent.putExtra("user_log_id", Integer.parseInt(module_id));
                intent.putExtra("module", module);
                // When the current unit is 施工方 (Util.isCurrentUnitIsShigongfang), isFromJianlifang
                // is false. For every other unit it is true.
                if (Util.isCurrentUnitIsShigongfang(context)) {
                    intent.putExtra("isFromJianlifang", false);
                } else {
                    intent.putExtra("isFromJianlifang", true);
                }
                startActivity(intent);
                break;
            case 7:
                intent = new Intent(context, MonthReportActivity.class);
                intent.putExtra("project_group_id", project_group_id);
                // Concatenating with "" sends type and module_id as String extras.
                intent.putExtra("type", item.type + "");
                intent.putExtra("report_id", item.module_id + "");
                intent.putExtra("isHistory", true);
                startActivity(intent);
                break;
            case 8:
                intent = new Intent(context, DangerousTaskDetailActivity.class);
                intent.putExtra("dangerous_task_id", module_id);
                startActivity(intent);
                break;
            case 9:
                intent = new Intent(context, MeasureTaskDetailsActivity.class);
                intent.putExtra("actual_measure_task_id", module_id);
                intent.putExtra("isguiji",true);
                startActivity(intent);
                break;
            case 10:
                intent = new Intent(context, MyAssignTaskDetailsActivity.class);
                intent.putExtra("individual_acceptan_task_id", module_id);
                intent.putExtra("isguiji",true);
                startActivity(intent);
                break;
            case 11:

                break;
            case 12:
                intent = new Intent(context, ReviewRectificationActivity.class);
                intent.putExtra("safety_common_check_id", module_id);
                intent.putExtra("isguiji",true);
                startActivity(intent);
                break;
            case 13:
                intent = new Intent(context, ShowACCActivity.class);
                intent.putExtra("safety_common_check_id", module_id);
                intent.putExtra("isguiji",true);
                startActivity(intent);
                break;
            case 14:
                intent = new Intent(context, InformDetailsActivity.class);
                intent.putExtra("extraNoticeId", module_id);
                intent.putExtra("notice_type", 3);
                startActivity(intent);
                break;
            case 15:
                intent = new Intent(context, MeetDetail.class);
                intent.putExtra("MeetingId", module_id);
                intent.putExtra("is_confirmed", "1");
                // meeting_belong tells the meeting screens apart: 0 for module 15, 1 for 16, 3 for
                // 33 and 2 for 116. All of them open with is_confirmed "1".
                intent.putExtra("meeting_belong", 0);
                startActivity(intent);
                break;
            case 16:
                intent = new Intent(context, MeetDetail.class);
                intent.putExtra("MeetingId", module_id);
                intent.putExtra("is_confirmed", "1");
                intent.putExtra("meeting_belong", 1);
                startActivity(intent);
                break;
            case 17:
                intent = new Intent(context, ReleaseTaskDetailActivity.class);
                intent.putExtra("extra_task_id", module_id);
                startActivity(intent);
                break;
            case 18:
                intent = new Intent(context, HouseTaskDetailActivity.class);
                intent.putExtra("task_delivery_id", module_id);
                intent.putExtra("condition", "666");
                intent.putExtra("project_group_id", project_group_id);
                startActivity(intent);
                break;
            case 19:
                intent = new Intent(context, ProcessDetailActivity.class);
                intent.putExtra("patrol_third_id", module_id);
                startActivity(intent);
                break;
            case 20:
                intent = new Intent(context, ProcessDetailsActivity.class);
                intent.putExtra("task_id", module_id);
                intent.putExtra("isguiji",true);
                startActivity(intent);
                break;
            case 21:
                intent = new Intent(context, SafetyEnvironmentalDetailActivity.class);
                intent.putExtra("safety_environment_inspection_id", module_id);
                intent.putExtra("isguiji",true);
                startActivity(intent);
                break;
            // 22 and 23 send the same patrol request as 28. The target screen is chosen from the
            // fetched status, not from the module code.
            case 22:
                getData(module_id);
                break;
            case 23:
                getData(module_id);
                break;
            case 24:
                intent = new Intent(context, SpecialPersonDetailActivity.class);
                intent.putExtra("special_work_user_id", module_id);
                intent.putExtra("isguiji",true);
                startActivity(intent);
                break;
            case 25:
                intent = new Intent(context, SpecialEquipmentDetailActivity.class);
                intent.putExtra("special_equipment_id", module_id);
                intent.putExtra("isguiji",true);
                startActivity(intent);
                break;
            case 26:
                intent = new Intent(context, SafeHazardDetailActivity.class);
                intent.putExtra("hazards_manage_id", module_id);
                startActivity(intent);
                break;
            case 27:
                intent = new Intent(context, DailyInspectionDetailActivity.class);
                intent.putExtra("safety_environment_inspection_id", module_id);
                intent.putExtra("isguiji",true);
                startActivity(intent);
                break;
            case 28:
                getData(module_id);
                break;
            case 29:
                intent = new Intent(context, ShigongbaoyanExecuteTaskActivity.class);
                intent.putExtra("project_task_id", module_id);
                intent.putExtra("isguiji",true);
                startActivity(intent);
                break;
            case 30:
                intent = new Intent(context, ShigongbaoyanExecuteTaskActivity.class);
                intent.putExtra("project_task_id", module_id);
                intent.putExtra("isguiji",true);
                startActivity(intent);
                break;
            case 31:
                intent = new Intent(context, IndependentInformationActivity.class);
                intent.putExtra("document_mime_id", module_id);
                intent.putExtra("isguiji",true);
                startActivity(intent);
                break;
            case 32:
                break;
            case 33:
                intent = new Intent(context, MeetDetail.class);
                intent.putExtra("MeetingId", module_id);
                intent.putExtra("is_confirmed", "1");
                intent.putExtra("meeting_belong", 3);
                startActivity(intent);
                break;
            // 34 and 35 build the same extras as module 6, including the integer parses of
            // user_type_id and module_id. The "module" extra carries which of the three codes the
            // entry came from.
            case 34:
            case 35:
                intent = new Intent(context, JournalDetailsActivity.class);

                if ("1".equals(item.type)) {
                    intent.putExtra("isFromBmrz", true);
                } else {
                    intent.putExtra("isFromBmrz", false);
                }

                //传入当前登录用户的id、名字和类型
                intent.putExtra("lookUserId", SpUtils.getInstance(context).getString("user_id", ""));
                intent.putExtra("lookUserName", SpUtils.getInstance(context).getString("user_name", ""));
                intent.putExtra("lookUserTypeId", Integer.parseInt(SpUtils.getInstance(context).getString("user_type_id", "")));
                intent.putExtra("user_log_id", Integer.parseInt(module_id));
                intent.putExtra("module", module);
                if (Util.isCurrentUnitIsShigongfang(context)) {
                    intent.putExtra("isFromJianlifang", false);
                } else {
                    intent.putExtra("isFromJianlifang", true);
                }
                startActivity(intent);
                break;
            case 116:
                intent = new Intent(context, MeetDetail.class);
                intent.putExtra("MeetingId", module_id);
                intent.putExtra("is_confirmed", "1");
                intent.putExtra("meeting_belong", 2);
                startActivity(intent);
                break;
            default:
                break;
        }


    }

    /**
     * 判断名字
     *
     * @param item
     * @return
     */

    private String judgeTV(PathInfo.PathsBean item) {
        // A non-empty module_name from the entry takes precedence over the built-in labels.
        String name = "";
        if (!TextUtils.isEmpty(item.module_name)) {
            name = item.module_name;
        } else {
            // Codes 0, 32 and any unlisted code leave the label empty. Such a row then reads
            // "模块：<comment>" or just "工作轨迹".
            switch (item.module) {
                case 0:
                    break;
                case 1:
                    name = "监理任务";
                    break;
                case 2:
                    name = "监理通知";
                    break;
                case 3:
                    name = "通知管理";
                    break;
                case 4:
                    name = "竣工验收";
                    break;
                case 5:
                    name = "大事记/形象进度";
                    break;
                case 6:
                    name = "监理日志";
                    break;
                case 7:
                    name = "月报/周报";
                    break;
                case 8:
                    name = "安全管理-危大工程";
                    break;
                case 9:
                    name = "实测实量";
                    break;
                case 10:
                    name = "分户验收";
                    break;
                case 11:
                    name = "前期任务";
                    break;
                case 12:
                    name = "安全管理-安全检查";
                    break;
                case 13:
                    name = "安全管理-安全验收";
                    break;
                case 14:
                    name = "施工通知";
                    break;
                case 15:
                    name = "多方会议";
                    break;
                case 16:
                    name = "施工会议";
                    break;
                case 17:
                    name = "工作沟通";
                    break;
                case 18:
                    name = "交房管理";
                    break;
                case 19:
                    name = "过程检查";
                    break;
                case 20:
                    name = "工序验收";
                    break;
                case 21:
                    name = "安全-日常检查";
                    break;
                case 22:
                    name = "安全-巡查检查";
                    break;
                case 23:
                    name = "安全-隐患排查";
                    break;
                case 24:
                    name = "安全-特种作业人员管理";
                    break;
                case 25:
                    name = "安全-特种设备管理";
                    break;
                case 26:
                    name = "安全-安全危险源环境因素管理";
                    break;
                case 27:
                    name = "质量-日常检查";
                    break;
                case 28:
                    name = "质量-巡查检查";
                    break;
                case 29:
                    name = "施工报验";
                    break;
                case 30:
                    name = "施工任务";
                    break;
                case 31:
                    name = "上传独立资料";
                    break;
                case 32:
                    break;
                case 33:
                    name = "甲方会议";
                    break;
                case 34:
                    name = "施工日志";
                    break;
                case 35:
                    name = "工作日志";
                    break;
                case 116:
                    name = "会议管理";
                    break;
            }
        }

        return name;
    }


    /**
     * 获取巡查详情
     *
     * @param patrolId
     */
    private void getData(String patrolId) {
        // The loading state starts here. It ends with loadSuccess on any HTTP success, or with
        // loadNonet on a request failure or a non-200 errcode.
        loadStart();
        // The token may be null when nothing is stored. It is still sent as the Authorization
        // header.
        final String token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getJtPatrolDetails;

        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("patrol_id", patrolId);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.shortgmsg(context, "请检查网络连接是否异常");
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("getJtPatrolDetails", responseInfo.result.toString());
                // loadSuccess runs before parsing. On a JSONException only the stack trace is
                // printed and no screen is opened.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // JSONObject.getString turns a numeric errcode into its text, so both 200 and
                    // "200" match here.
                    String errcode = jsonObject.getString("errcode");
                    // getString also turns a nested object into its JSON text, so msg parses with
                    // Gson whether it is sent as an object or as a string.
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        QualityInspectionDetailBean qualityInspectionDetailBean = JsonUtils.ToGson(msg, QualityInspectionDetailBean.class);
                        // Kept in a field as well as passed to jump.
                        patrolDetailBean = qualityInspectionDetailBean.patrolDetails;
                        jump(patrolDetailBean);
                    } else {
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 根据状态来判断跳转
     *
     * @param patrolDetails
     */
    private void jump(QualityInspectionDetailBean.PatrolDetailBean patrolDetails) {
        // Status "-1" opens NewQualityInspectionActivity. "1" to "4" open
        // QualityInspectionDetailActivity with the same extras. Any other status, including null,
        // goes to QualityChangeDetailActivity.
        Intent intent;
        if ("-1".equals(patrolDetails.status)) {
            intent = new Intent(context, NewQualityInspectionActivity.class);
            intent.putExtra("patrol_id", patrolDetails.patrol_id);
            intent.putExtra("my_backlog", "1");
            intent.putExtra("internallyPiloting", "1");
            intent.putExtra("model", patrolDetails.model);

            // task_type "0" is added only when Util.isCurrentUnitIsJiafang is true. Other units
            // get no task_type extra at all.
            if (Util.isCurrentUnitIsJiafang(context)) {
                intent.putExtra("task_type", "0");
            }
            intent.putExtra("isguiji",true);
            startActivity(intent);
        } else if ("1".equals(patrolDetails.status) || "2".equals(patrolDetails.status) || "3".equals(patrolDetails.status)) {
            intent = new Intent(context, QualityInspectionDetailActivity.class);
            intent.putExtra("patrol_id", patrolDetails.patrol_id);
            intent.putExtra("model", patrolDetails.model);
            intent.putExtra("isguiji",true);
            startActivity(intent);
        } else if ("4".equals(patrolDetails.status)) {
            // Status 4 gets exactly the same intent as statuses 1 to 3.
            intent = new Intent(context, QualityInspectionDetailActivity.class);
            intent.putExtra("patrol_id", patrolDetails.patrol_id);
            intent.putExtra("model", patrolDetails.model);
            intent.putExtra("isguiji",true);
            startActivity(intent);
        } else {
            //闭环
            intent = new Intent(context, QualityChangeDetailActivity.class);
            intent.putExtra("patrol_id", patrolDetails.patrol_id);
            intent.putExtra("model", patrolDetails.model);
            intent.putExtra("isguiji",true);
            startActivity(intent);
        }

    }

}
