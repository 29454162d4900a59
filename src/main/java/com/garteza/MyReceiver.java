package com.garteza;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.mellania.ejianli.base.project.buildmanagement.AddBuildingMaterialActivity;
import com.mellania.ejianli.releaseManagement.ConfirmExtraTaskActivity;
import com.mellania.ejianli.releaseManagement.ToBeExecutedActivity;
import com.mellania.ejianli.ui.ExecuteTaskActivity;
import com.mellania.ejianli.ui.InformDetailsActivity;
import com.mellania.ejianli.ui.MeasureTaskDetailsActivity;
import com.mellania.ejianli.ui.MeasureTaskListActivity;
import com.mellania.ejianli.ui.MonitorApplicationRecordActivity;
import com.mellania.ejianli.ui.MyTaskActivity;
import com.mellania.ejianli.ui.dailymanager.environmentalmonitoring.PmTwoFiveDealActivity;
import com.mellania.ejianli.ui.dailymanager.environmentalmonitoring.PmTwoFiveDetailActivity;
import com.mellania.ejianli.ui.dailymanager.jianlireport.AddJianliQuarterlyReportActivity;
import com.mellania.ejianli.ui.dailymanager.reportcheck.AppointmentCheckDetailActivity;
import com.mellania.ejianli.ui.dailymanager.workordermanagement.WorkPushActivity;
import com.mellania.ejianli.ui.jianlijibao.AddJianLiJibaoActivity;
import com.mellania.ejianli.ui.jlhl.ZonjianInformDetailsActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.NewPatrolActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.ReviewRectificationActivity;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.activity.JSJDItemDetails11Activity;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.activity.JSJDItemDetails12Activity;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.activity.JSJDItemDetails211Activity;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.activity.JSJDItemDetails21Activity;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.activity.JSJDItemDetails221Activity;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.activity.JSJDItemDetails31Activity;
import com.mellania.ejianli.ui.jlhl.task.ExecuteTaskResultDetailsActivity;
import com.mellania.ejianli.ui.jlhl.task.ShigongbaoyanRejectActivity;
import com.mellania.ejianli.ui.jlhl.task.ShigongbaoyanExecuteTaskActivity;
import com.mellania.ejianli.ui.materialmanage.MaterialOrderDetailsActivity;
import com.mellania.ejianli.ui.monitor.RealTimeMonitorListActivity;
import com.mellania.ejianli.ui.personnel.CheckOnWorkActivity;
import com.mellania.ejianli.ui.processcheck.ProcessDetailActivity;
import com.mellania.ejianli.ui.schedule.ExecuteScheduleActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles JPush broadcasts. Every action is logged, but only a tapped notification leads to work.
 * There the "opt" field of the JSON extra picks the page to open, and the other fields become that
 * page's extras.
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    /**
     * Actions are compared with equals. An action not listed falls to the last branch and is only
     * logged.
     */
    @Override
    public void onReceive(Context context, Intent receivedIntent) {
        Bundle bundle = receivedIntent.getExtras();
        UtilLog.e(TAG, "[MyReceiver] onReceive - " + receivedIntent.getAction() + ", extras: " + printBundle(bundle));
        String title = "";
        UtilLog.e("TAG", "" + "cn.jpush.android.intent.NOTIFICATION_OPENED".equals(receivedIntent.getAction()));
        UtilLog.e("MyReceiver", "title---" + bundle.getString("cn.jpush.android.REGISTRATION_ID"));

        if ("cn.jpush.android.intent.REGISTRATION".equals(receivedIntent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(receivedIntent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(receivedIntent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            // The notification id is stored as an int, and it reads 0 when absent.
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(receivedIntent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            // An unset "autologin" reads as "NO". Branches marked as needing login check this
            // value and return after a toast without opening anything. The other branches open
            // their page whatever it holds.
            String autologin = SpUtils.getInstance(context).get("autologin", "NO");
            //            打开自定义的Activity
            try {
                // Unparsable extra JSON ends in the JSONException handler at the bottom, so no
                // page opens. Missing keys do not throw, because optString gives "" for them.
                JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA", ""));
                String opt = json.optString("opt");
                String alert = bundle.getString("cn.jpush.android.ALERT");
                // These first tests call contains on the literal, not on opt. So opt matches when
                // it is any part of the literal, "" included. A notification with no "opt"
                // therefore opens the work-order page here. Because the first matching branch
                // wins, reordering the branches changes which page such partial codes reach.
                if ("WORK_ORDER_ADD".contains(opt)) {
                    String order_status = json.optString("order_status");
                    String work_order_id = json.optString("work_order_id");
                    Intent i = new Intent(context, WorkPushActivity.class);
                    i.putExtra("title", "" + alert);
                    i.putExtra("work_order_id", work_order_id);
                    i.putExtra("order_status", order_status);
                    // type "1" marks a work order and "2" an emergency, both opening the same
                    // page.
                    i.putExtra("type", "1");
                    // A receiver's Context is not an Activity, so NEW_TASK is what lets
                    // startActivity run from here.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                } else if ("EMERGENCY_ADD".contains(opt)) {
                    String emergency_id = json.optString("emergency_id");
                    Intent i = new Intent(context, WorkPushActivity.class);
                    i.putExtra("title", "" + alert);
                    i.putExtra("emergency_id", emergency_id);
                    i.putExtra("type", "2");
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                } else if ("SMART_ENVIRONMENT_TASK".contains(opt)) {// 扬尘的
                    String smart_environment_task_id = json.optString("smart_environment_task_id");
                    Intent i;
                    // The same task id goes to one of two pages. When
                    // Util.isCurrentUnitIsShigongfang holds, the handling page opens; otherwise
                    // the detail page opens.
                    if (Util.isCurrentUnitIsShigongfang(context)) {//施工方
                        i = new Intent(context, PmTwoFiveDealActivity.class);
                    } else {
                        i = new Intent(context, PmTwoFiveDetailActivity.class);
                    }
                    i.putExtra("smart_environment_task_id", smart_environment_task_id);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                } else if ("NOTICE002".contains(opt) || "NOTICE001".contains(opt) || "NOTICE_REPLY".contains(opt) || "NOTICE_RECHECK_AGREE".contains(opt) || "NOTICE_RECHECK_REJECT".contains(opt)) {
                    //----无需登录，通用通知，---- //包括 通知下发，回复，复核，确认按钮 的详情都打开
                    Intent i = new Intent(context, ZonjianInformDetailsActivity.class);
                    i.putExtra("notice_id", json.optString("notice_id"));
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                } else if ("EXTRANOTICE001".equals(opt) || "EXTRANOTICE002".contains(opt) || "EXTRA_NOTICE_REPLY".contains(opt) || "EXTRA_NOTICE_RECHECK_AGREE".contains(opt) || "EXTRA_NOTICE_RECHECK_REJECT".contains(opt)) {
                    //包括通知下发，回复，复核，确认
                    String extra_notice_id = json.optString("extra_notice_id");
                    String notice_type = json.optString("notice_type");
                    Intent i = new Intent(context, InformDetailsActivity.class);
                    // The id is trimmed before it is passed on, and notice_type is sent as an int.
                    i.putExtra("extraNoticeId", extra_notice_id.trim());
                    // notice_type must hold a decimal integer. An absent key gives "", which
                    // Integer.parseInt rejects.
                    i.putExtra("notice_type", Integer.parseInt(notice_type));
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                } else if ("ATTENDANCE001".equals(opt)) {
                    //考勤
                    String projectGroupId = json.optString("project_group_id");
                    Intent i = new Intent(context, CheckOnWorkActivity.class);
                    i.putExtra("project_group_id", projectGroupId);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("from", "MyReceiver");
                    context.startActivity(i);
                } else if ("TASK004".equals(opt)) { // 施工方已报验
                    String projectTaskId = json.optString("project_task_id");
                    Intent intent2 = new Intent(context, ShigongbaoyanRejectActivity.class);
                    intent2.putExtra("isFromShigongfangYibaoyan", true);
                    intent2.putExtra("project_task_id", projectTaskId);
                    intent2.putExtra("pageType", 0);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent2);
                } else if (opt.contains("SCHEDULE004")) {
                    //----需要登录-----//计划
                    if (autologin.equals("NO")) {
                        ToastUtils.shortgmsg(context, "请先登录");
                        return;
                    }
                    String sm_task_id = json.optString("sm_task_id");
                    Intent i = new Intent(context, ExecuteScheduleActivity.class);
                    i.putExtra("sm_task_id", sm_task_id);
                    i.putExtra("type", 1);
                    // status is 2 when the alert text contains 待确认, else 1. A null or empty alert
                    // gives 1.
                    if (!TextUtils.isEmpty(alert) && alert.contains("待确认")) {
                        i.putExtra("status", 2);
                    } else {
                        i.putExtra("status", 1);
                    }
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                } else if (opt.contains("ACTUAL_MEASURE_ASSIGN")) {
                    //----需要登录-----//实测实量
                    if (autologin.equals("NO")) {
                        ToastUtils.shortgmsg(context, "请先登录");
                        return;
                    }
                    // 取提示文字中最后一个【】里的名称
                    if (!TextUtils.isEmpty(alert) && alert.contains("【")) {
                        // Example: alert "x【A】y【B】" splits into ["x", "A】y", "B】"]. The last piece
                        // ends with 】, so title becomes "B". If text follows the last 】, as in
                        // "【B】z", the last piece "B】z" does not end with 】 and title stays "".
                        String[] split = alert.split("【");
                        String h = split[split.length - 1];
                        if (h.endsWith("】")) {
                            title = h.substring(0, h.length() - 1);
                        }
                    }
                    // The list page id comes from "parent_task_id", not from
                    // "actual_measure_task_id".
                    String actual_measure_task_id = json.optString("parent_task_id");
                    Intent i = new Intent(context, MeasureTaskListActivity.class);
                    i.putExtra("actual_measure_task_id", actual_measure_task_id);
                    i.putExtra("curentTabState", -1);
                    i.putExtra("name", title);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                } else if (opt.contains("ACTUAL_MEASURE_FINISH") || opt.contains("ACTUAL_MEASURE_REJECT")) {
                    //----需要登录-----//实测实量详情
                    if (autologin.equals("NO")) {
                        ToastUtils.shortgmsg(context, "请先登录");
                        return;
                    }
                    String actual_measure_task_id = json.optString("actual_measure_task_id");
                    Intent i = new Intent(context, MeasureTaskDetailsActivity.class);
                    // Only FINISH sets isAssigner; REJECT opens the same page without it.
                    if (opt.contains("ACTUAL_MEASURE_FINISH")) {
                        i.putExtra("isAssigner", true);
                    }
                    i.putExtra("actual_measure_task_id", actual_measure_task_id);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                } else if (opt.contains("EXTRAL_TASK001")) {
                    //----需要登录-----//抢单
                    if (autologin.equals("NO")) {
                        ToastUtils.shortgmsg(context, "请先登录");
                        return;
                    }
                    String extral_task_id = json.optString("extral_task_id");
                    Intent i;
                    // An alert containing 待确认 opens the confirmation page. Any other alert, a null
                    // one included, opens the to-be-executed page.
                    if (!TextUtils.isEmpty(alert) && alert.contains("待确认")) {
                        i = new Intent(context, ConfirmExtraTaskActivity.class);
                    } else {
                        i = new Intent(context, ToBeExecutedActivity.class);
                    }
                    // The JSON key "extral_task_id" is passed on under the extra name
                    // "extra_task_id".
                    i.putExtra("extra_task_id", extral_task_id);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                } else if (opt.contains("PATROLTHRID001")) {
                    //----需要登录-----//巡检详情
                    if (autologin.equals("NO")) {
                        ToastUtils.shortgmsg(context, "请先登录");
                        return;
                    }
                    String patrol_third_id = json.optString("patrol_third_id");
                    Intent apo = new Intent(context, ProcessDetailActivity.class);
                    apo.putExtra("patrol_third_id", patrol_third_id);
                    apo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(apo);

                } else if ("TASK001".equals(opt) || "TASK003".equals(opt) || "TASK_FINISH".equals(opt)) {
                    //任务--TASK001 TASK003 TASK_FINISH
                    String projectTaskId = json.optString("project_task_id");
                    // opt is exactly one of the three codes here, so one case always runs.
                    // project_task_id is read before the switch, but TASK003 does not use it.
                    switch (opt) {
                        case "TASK001":
                            //我的任务
                            String userTaskId = json.optString("user_task_id");
                            Intent intent1;
                            if (Util.isCurrentUnitIsShigongfang(context)) {//施工方
                                intent1 = new Intent(context, ShigongbaoyanExecuteTaskActivity.class);
                            } else {
                                intent1 = new Intent(context, ExecuteTaskActivity.class);
                            }
                            intent1.putExtra("project_task_id", projectTaskId);
                            intent1.putExtra("userTaskId", userTaskId);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent1);
                            break;
                        case "TASK003":
                            //我的任务列表
                            Intent intent2 = new Intent(context, MyTaskActivity.class);
                            String projectGroupId = json.optString("project_group_id");
                            String projectId = json.optString("project_id");
                            String projectName = json.optString("project_name");
                            intent2.putExtra("projectId", projectId);
                            intent2.putExtra("loupanName", projectName);
                            intent2.putExtra("project_group_id", projectGroupId);
                            intent2.putExtra("is_from", "MyReceiver");
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent2);

                            break;
                        case "TASK_FINISH":
                            //确认任务
                            Intent intent = new Intent(context, ExecuteTaskResultDetailsActivity.class);
                            intent.putExtra("isConfirmTask", true);
                            intent.putExtra("project_task_id", projectTaskId);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            break;
                    }
                } else if (opt.equals("SAFETY_DISCLOSURE_NEED_AUDIT")
                        || opt.equals("SAFETY_DISCLOSURE_AUDIT_PASS")
                        || opt.equals("SAFETY_DISCLOSURE_AUDIT_REJECT")
                        || opt.equals("SAFETY_DISCLOSURE_ACCEPT")
                        || opt.equals("SAFETY_DISCLOSURE_NEED_SET_OFFICER")
                        || opt.equals("SAFETY_DISCLOSURE_NEED_SET_CONFIRM")) {
                    // 安全交底
                    Intent intent = null;
                    // 获取当前登录人的身份 级别 groupRole
                    int groupRole = Util.parseInt(SpUtils.getInstance(context).getString("level", ""));
                    switch (opt) {
                        case "SAFETY_DISCLOSURE_NEED_SET_OFFICER":
                            intent = new Intent(context, JSJDItemDetails211Activity.class);
                            break;

                        case "SAFETY_DISCLOSURE_NEED_AUDIT":// 待审核
                            intent = new Intent(context, JSJDItemDetails21Activity.class);
                            break;
                        case "SAFETY_DISCLOSURE_AUDIT_PASS":
                            if (groupRole == 5) {
                                intent = new Intent(context, JSJDItemDetails31Activity.class);
                            } else {
                                intent = new Intent(context, JSJDItemDetails12Activity.class);
                            }
                            break;
                        case "SAFETY_DISCLOSURE_NEED_SET_CONFIRM":
                            intent = new Intent(context, JSJDItemDetails221Activity.class);
                            break;
                        case "SAFETY_DISCLOSURE_AUDIT_REJECT":
                            intent = new Intent(context, JSJDItemDetails11Activity.class);
                            break;
                        case "SAFETY_DISCLOSURE_ACCEPT":
                            if (groupRole == 5) {
                                intent = new Intent(context, JSJDItemDetails31Activity.class);
                            } else {
                                intent = new Intent(context, JSJDItemDetails12Activity.class);
                            }
                            break;
                    }
                    // Each of the six codes admitted above has a case, so intent is set whenever
                    // this block runs.
                    if (intent != null) {
                        intent.putExtra("safety_disclosure_id", json.optString("safety_disclosure_id"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                } else if (opt.equals("COMMON_CHECK_SIGNED") ||
                        opt.equals("COMMON_CHECK_RECTIFICATION")) {
                    //通用检查-我的检查
                    String safety_common_check_id = json.optString("safety_common_check_id");//通用检查id
                    Intent intent;
                    // No default is needed, because the enclosing test admits only these two
                    // codes.
                    switch (opt) {
                        case "COMMON_CHECK_SIGNED":// 已签字
                            intent = new Intent(context, NewPatrolActivity.class);
                            intent.putExtra("safety_common_check_id", safety_common_check_id);
                            intent.putExtra("sign_state", 2);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            break;
                        case "COMMON_CHECK_RECTIFICATION":// 待整改
                            intent = new Intent(context, ReviewRectificationActivity.class);
                            intent.putExtra("safety_common_check_id", safety_common_check_id);
                            intent.putExtra("check_process", 1);
                            intent.putExtra("states", 3);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            break;
                    }

                } else if ("REPORT_INSPECT_APPOINTMENT_ADD".equals(opt)) {
                    // 预约验收
                    String report_inspect_task_id = json.optString("report_inspect_task_id");
                    Intent i = new Intent(context, AppointmentCheckDetailActivity.class);
                    i.putExtra("report_inspect_task_id", report_inspect_task_id);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                } else if ("MATMAN001".equals(opt)) {
                    //物资管理-待确认订单
                    String distribution_id = json.optString("distribution_id");
                    //物资详情页面
                    Intent i = new Intent(context, MaterialOrderDetailsActivity.class);
                    // The same detail page serves MATMAN001 to MATMAN003. Only the status string
                    // and whether return_id is sent differ: "2" goes without return_id, while "4"
                    // and "5" go with it.
                    i.putExtra("status", "2");
                    i.putExtra("distribution_id", distribution_id);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                } else if ("MATMAN002".equals(opt)) {
                    String return_id = json.optString("return_id");
                    String distribution_id = json.optString("distribution_id");
                    //物资详情页面
                    Intent i = new Intent(context, MaterialOrderDetailsActivity.class);
                    i.putExtra("status", "4");
                    i.putExtra("return_id", return_id);
                    i.putExtra("distribution_id", distribution_id);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                } else if ("MATMAN003".equals(opt)) {
                    //物资管理-待签收-
                    String return_id = json.optString("return_id");
                    String distribution_id = json.optString("distribution_id");
                    //物资详情页面
                    Intent i = new Intent(context, MaterialOrderDetailsActivity.class);
                    i.putExtra("status", "5");
                    i.putExtra("return_id", return_id);
                    i.putExtra("distribution_id", distribution_id);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                } else if ("MATMAN004".equals(opt)) {
                    //----需要登录-----//物资备案提醒
                    if (autologin.equals("NO")) {
                        ToastUtils.shortgmsg(context, "请先登录");
                        return;
                    }
                    String filing_id = json.optString("filing_id");
                    Intent i = new Intent(context, AddBuildingMaterialActivity.class);
                    i.putExtra("filing_id", filing_id);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                } else if ("CAMERA1".equals(opt)) {
                    //----需要登录-----//监控申请记录
                    if (autologin.equals("NO")) {
                        ToastUtils.shortgmsg(context, "请先登录");
                        return;
                    }
                    String camera_id = json.optString("camera_id");
                    Intent i = new Intent(context, MonitorApplicationRecordActivity.class);
                    i.putExtra("camera_id", camera_id);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                } else if ("CAMERA2".equals(opt)) {
                    //----需要登录-----// 申请的审批结果
                    if (autologin.equals("NO")) {
                        ToastUtils.shortgmsg(context, "请先登录");
                        return;
                    }
                    String agree = json.optString("agree");
                    // Only agree "1" opens the live list. Any other value, absent included, does
                    // nothing after the login check. TextUtils.equals accepts null.
                    if (TextUtils.equals("1", agree)) {
                        Intent i = new Intent(context, RealTimeMonitorListActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                    }
                } else if ("SUR001".equals(opt)) {
                    // 每日汇报
                    String id = json.optString("id");
                    // The report codes read the group id from "projectGroupId", not from
                    // "project_group_id" as the branches above do.
                    String projectGroupId = json.optString("projectGroupId");
                    Intent intent = new Intent(context, AddJianLiJibaoActivity.class);
                    intent.putExtra("reportId", id);
                    intent.putExtra("projectGroupId", projectGroupId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if ("SQR001".equals(opt)) {
                    //季报
                    String id = json.optString("id");
                    String projectGroupId = json.optString("projectGroupId");
                    Intent intent = new Intent(context, AddJianliQuarterlyReportActivity.class);
                    intent.putExtra("reportId", id);
                    intent.putExtra("projectGroupId", projectGroupId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                }

            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(receivedIntent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.CONNECTION".equals(receivedIntent.getAction())) {
            // This defaults to false when the extra is missing.
            boolean connected = receivedIntent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w(TAG, "[MyReceiver]" + receivedIntent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + receivedIntent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds the log text for onReceive, one line per bundle key. The JSON extra is expanded
        // to one line per inner key.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // Bundle.getString returns null for values that are not Strings. NOTIFICATION_ID is an
            // int and CONNECTION_CHANGE a boolean, so they are read with their typed getters.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or absent extra adds nothing to the output, only an info log.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        // Each inner key is labelled with the bundle key, e.g.
                        // "key:cn.jpush.android.EXTRA, value: [opt - TASK001]".
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // An unparsable extra adds nothing to the output; the error is only logged.
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

}
