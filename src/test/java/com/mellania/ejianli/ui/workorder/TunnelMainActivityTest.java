/*
 * Robolectric tests that drive the tunnel work-order screens against canned API replies. Each test
 * seeds preferences through SpUtils, registers replies with answer, builds an activity and waits
 * with idleUntil for the asynchronous loads. It then checks the widgets, the activities started
 * and the requests recorded by api. Picker screens are never run: the picked helpers take the
 * intent a row started and hand a result straight back. hub, templateOrder and processDialog build
 * the shared starting states. Several tests need a fixed order of picks, because a later picker is
 * handed what an earlier pick chose.
 */
package com.mellania.ejianli.ui.workorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.bean.TemplateGdTaskTypeResult;
import com.mellania.ejianli.bean.TemplateRockResult;
import com.mellania.ejianli.bean.TemplateShigongfaMehodResult;
import com.mellania.ejianli.bean.TunnelTeamMemberResult;
import com.mellania.ejianli.bean.TunnelTeamResult;
import com.mellania.ejianli.bean.WorksiteResult;
import com.mellania.ejianli.ui.dailymanager.ProjectWorkActivity;
import com.mellania.ejianli.utils.SpUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The tunnel page takes the project's first tunnel as the default and opens the work orders; a temporary work order is sent with its picks; a cyclic-process template is sent with its processes and owners; a process is started, finished and accepted; the tunnel entry shows only with a tunnel right. */
public class TunnelMainActivityTest extends AppTest {

    @Test
    public void firstTunnelBecomesTheDefault() throws Exception {
        // The page reads its group and writes its chosen tunnel through this shared preference
        // store.
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        // Group 88 shows up as the first path segment of the projects request checked below.
        sp.save("project_group_id", "88");
        // Two tunnels come back, and the page must take the first, p1, without any tap.
        answer("getProjectsByType", "{\"errcode\":\"200\",\"msg\":{\"projects\":["
                + "{\"project_id\":\"p1\",\"name\":\"一号隧道\"},{\"project_id\":\"p2\",\"name\":\"二号隧道\"}]}}");
        TunnelMainActivity page = Robolectric.buildActivity(TunnelMainActivity.class).setup().get();
        TextView name = (TextView) page.findViewById(R.id.tv_tunnel_name);
        // The project list arrives asynchronously, so the name only appears after the reply has
        // been handled.
        idleUntil(() -> "一号隧道".equals(name.getText().toString()));

        // Exactly one request was sent for group 88, so the default was not reached by a second
        // load.
        assertEquals(1, api.requests("getProjectsByType/88/213").size());
        // The default is stored as tunnel_id, the same key the work-order screens read in the
        // tests below.
        assertEquals("p1", sp.getString("tunnel_id", ""));
        // The work-order icon opens WorkOrderMainActivity.
        page.findViewById(R.id.iv_tunnel_paigongdan).performClick();
        assertEquals(WorkOrderMainActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void temporaryWorkOrderIsSentWithItsSiteTeamAndLeader() throws Exception {
        // Seeding tunnel_id and tunnel_name directly stands in for having chosen a tunnel on the
        // main page.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("tunnel_id", "p1");
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("tunnel_name", "一号隧道");
        NewTempWorkSheetActivity sheet = Robolectric.buildActivity(NewTempWorkSheetActivity.class).setup().get();
        // The sheet shows the tunnel name it read from preferences.
        assertEquals("一号隧道", ((TextView) sheet.findViewById(R.id.tv_tunnel_name)).getText().toString());
        // Submitting with nothing picked stops at the first missing field, the work site, and
        // shows a toast.
        sheet.findViewById(R.id.tv_base_right1).performClick();
        assertEquals("工点不能为空", ShadowToast.getTextOfLatestToast());
        // The leader picker refuses to open until a team is chosen, because it needs the team's
        // bzid.
        sheet.findViewById(R.id.ll_fuzeren_name).performClick();
        assertEquals("请先选择小组后才能选择人员", ShadowToast.getTextOfLatestToast());

        // These picks are serialised back to the sheet as the "result" extra, in the way a picker
        // would return them.
        WorksiteResult.Site site = new WorksiteResult.Site();
        site.gdid = "g1";
        site.gdmc = "进口工点";
        TunnelTeamResult.Team team = new TunnelTeamResult.Team();
        team.bzid = "b1";
        team.bzmc = "开挖班";
        TunnelTeamMemberResult.Member leader = new TunnelTeamMemberResult.Member();
        leader.user_id = "u3";
        leader.name = "陈班长";
        picked(sheet, R.id.ll_gongdian_name, TunnelSelectWorkSiteActivity.class, site);
        picked(sheet, R.id.ll_xiaozu_name, TemplateSelectTeamActivity.class, team);
        // The team must be picked first: the member picker is started with that team's bzid, b1.
        Intent memberPick = picked(sheet, R.id.ll_fuzeren_name, TemplateSelectTeamMemberActivity.class, leader);
        assertEquals("b1", memberPick.getStringExtra("bzid"));
        assertEquals("陈班长", ((TextView) sheet.findViewById(R.id.tv_fuzeren_name)).getText().toString());
        ((EditText) sheet.findViewById(R.id.et_des)).setText("掌子面初支");
        // Nothing is sent before submit, so the request checked below comes from this tap alone.
        assertTrue(api.requests("addTemWorkOrder").isEmpty());
        sheet.findViewById(R.id.tv_base_right1).performClick();
        // The sheet finishes only after the add request has been answered.
        idleUntil(sheet::isFinishing);

        String body = api.last("addTemWorkOrder").bodyText();
        // Each field comes from one pick: gdid from the site, bzid from the team, gxzxrid from the
        // leader u3, jzdid from the stored tunnel_id p1 and comment from the text box.
        assertTrue(body, body.contains("\"gdid\":\"g1\"") && body.contains("\"bzid\":\"b1\"") && body.contains("\"gxzxrid\":\"u3\"")
                && body.contains("\"jzdid\":\"p1\"") && body.contains("\"comment\":\"掌子面初支\""));
        assertEquals(Activity.RESULT_OK, shadowOf(sheet).getResultCode());
    }

    /** Taps a pick row, checks the picker it opens and hands back what the user picked there. */
    private static Intent picked(Activity page, int row, Class<?> picker, java.io.Serializable result) {
        // Wraps the fixed result in a function that ignores what the picker was handed.
        return picked(page, row, picker, pick -> result);
    }

    /** Same, where what the user picks comes from what the picker was handed. */
    private static Intent picked(Activity page, int row, Class<?> picker, java.util.function.Function<Intent, java.io.Serializable> choice) {
        // The tap must start exactly one activity, because the next line takes the latest started
        // intent.
        page.findViewById(row).performClick();
        // Robolectric removes the intent from its started list, so a second call sees only later
        // starts.
        Intent pick = shadowOf(page).getNextStartedActivity();
        // Fails fast if the row opened a picker other than the one expected.
        assertEquals(picker.getName(), pick.getComponent().getClassName());
        // The result goes back against the pick's own intent, so onActivityResult sees the request
        // code the page used; the picked object travels under the "result" key.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("result", choice.apply(pick)));
        // The intent is returned so callers can check what the picker was handed, such as bzid or
        // gdid.
        return pick;
    }

    /**
     * Opens the project hub with the given tunnel right in the getTunnelAuth reply and returns
     * once the hub has stored that right.
     */
    private ProjectWorkActivity hub(String auth) throws Exception {
        answer("getTunnelAuth", "{\"errcode\":\"200\",\"msg\":{\"auth\":" + auth + ",\"bzid\":\"b1\",\"member_type\":\"1\",\"bzmc\":\"开挖班\"}}");
        // hub may run more than once in a test, so earlier getTunnelAuth requests are counted and
        // only a newer one counts.
        int asked = api.requests("getTunnelAuth/11").size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectWorkActivity.class)
                .putExtra("position", 1).putExtra("Sname", "一号住宅楼项目");
        ProjectWorkActivity hub = Robolectric.buildActivity(ProjectWorkActivity.class, intent).setup().get();
        // Both conditions are needed: after hub("0") the stored right is already "0", and the
        // second call must wait for its own request and for "2".
        idleUntil(() -> api.requests("getTunnelAuth/11").size() > asked
                && auth.equals(SpUtils.getInstance(RuntimeEnvironment.getApplication()).getString("tunnel_auth", "")));
        return hub;
    }

    @Test
    public void tunnelEntryShowsOnlyWithATunnelRight() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        // Group 11 is what the hub puts in the getTunnelAuth/11 path.
        sp.save("project_group_id", "11");
        // The hub reads unit type, user level and the stored user info, so all of them are seeded
        // before it opens.
        sp.save("unit_type", "4");
        sp.save("userlevel", "2");
        sp.save("userinfo", "{\"errcode\":\"200\",\"msg\":{\"user\":{\"user_id\":10001,\"name\":\"张监理\",\"unit_type\":4}}}");
        // A right of "0" keeps the tunnel entry hidden.
        assertEquals(View.GONE, hub("0").findViewById(R.id.iv_tunnel).getVisibility());

        // A right of "2" shows the entry, and tapping it opens TunnelMainActivity.
        ProjectWorkActivity hub = hub("2");
        View tunnel = hub.findViewById(R.id.iv_tunnel);
        assertEquals(View.VISIBLE, tunnel.getVisibility());
        tunnel.performClick();
        assertEquals(TunnelMainActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cyclicTemplateIsSentWithItsPicksAndProcessOwners() throws Exception {
        // tunnel_id p1 becomes the projectId of the work-site request checked below.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("tunnel_id", "p1");
        answer("getWorksites", "{\"errcode\":\"200\",\"msg\":{\"sites\":[{\"gdid\":\"g1\",\"gdmc\":\"进口工点\"},{\"gdid\":\"g2\",\"gdmc\":\"出口工点\"}]}}");
        // m1 has no parts and m2 has two, so the later picks lead to m2 and its first part s1.
        answer("getConstructionMethods", "{\"errcode\":\"200\",\"msg\":{\"methods\":[{\"sgffid\":\"m1\",\"sgffmc\":\"全断面法\",\"sites\":[]},"
                + "{\"sgffid\":\"m2\",\"sgffmc\":\"台阶法\",\"sites\":[{\"sgbwid\":\"s1\",\"sgbwmc\":\"拱部\"},{\"sgbwid\":\"s2\",\"sgbwmc\":\"仰拱\"}]}]}}");
        // Two processes with their rules and durations; only x1 is kept for the submit.
        answer("getTemplateProcess", "{\"errcode\":\"200\",\"msg\":{\"processLists\":["
                + "{\"process_id\":\"x1\",\"gxmc\":\"钻孔\",\"seq\":\"1\",\"gxjcgz\":\"1*2\",\"gxhfsj\":\"5400\"},"
                + "{\"process_id\":\"x2\",\"gxmc\":\"装药\",\"seq\":\"2\",\"gxjcgz\":\"1*1\",\"gxhfsj\":\"3600\"}]}}");
        NewTemplateActivity page = Robolectric.buildActivity(NewTemplateActivity.class).setup().get();
        // both lists are in once the submit action shows
        idleUntil(() -> page.findViewById(R.id.tv_base_right1).getVisibility() == View.VISIBLE);
        // The site list was asked for with the stored tunnel as projectId.
        assertEquals("p1", api.last("getWorksites").queryParam("projectId"));

        // The site picker is handed the loaded WorksiteResult as "transmit"; choosing index 1
        // gives g2.
        picked(page, R.id.ll_gongdian_name, TunnelSelectWorkSiteActivity.class, pick -> ((WorksiteResult) pick.getSerializableExtra("transmit")).sites.get(1));
        TunnelTeamResult.Team team = new TunnelTeamResult.Team();
        team.bzid = "b1";
        team.bzmc = "开挖班";
        picked(page, R.id.ll_xiaozu_name, TemplateSelectTeamActivity.class, team);
        TemplateRockResult.Rock rock = new TemplateRockResult.Rock();
        rock.wyid = "r1";
        rock.mileage_start = "100";
        rock.mileage_end = "150";
        // The rock-section picker gets the chosen site's gdid, g2, so the site must be picked
        // before it.
        assertEquals("g2", picked(page, R.id.ll_weiyanduan, TemplateSelectWeiyanduanActivity.class, rock).getStringExtra("gdid"));
        // The method picker is handed the whole loaded method list; index 1 is m2.
        picked(page, R.id.ll_shigongfa, TemplateSelectShigongfaActivity.class, pick -> ((TemplateShigongfaMehodResult) pick.getSerializableExtra("transmit")).methods.get(1));
        // The part picker is handed only the chosen method m2, so its first part is s1.
        picked(page, R.id.ll_shiyongbuwei, TemplateSelectShiyongbuweiActivity.class, pick -> ((TemplateShigongfaMehodResult.Method) pick.getSerializableExtra("transmit")).sites.get(0));
        TemplateGdTaskTypeResult.Type type = new TemplateGdTaskTypeResult.Type();
        type.gxxhid = "t1";
        type.gxxhmc = "开挖循环";
        // Choosing the task type t1 loads the processes for it.
        picked(page, R.id.ll_task_type, TemplateSelectTaskTypeActivity.class, type);
        android.widget.ListView processes = page.findViewById(R.id.lv_gongxu);
        // The process list fills asynchronously after the task-type pick.
        idleUntil(() -> processes.getAdapter() != null && processes.getAdapter().getCount() == 2);
        // The processes were asked for by the chosen task type's id.
        assertEquals("t1", api.last("getTemplateProcess").queryParam("gxxhid"));
        // The template name joins method name, part name, 循环 and task-type name with dashes: 台阶法 +
        // 拱部 + 循环 + 开挖循环.
        assertEquals("台阶法-拱部-循环-开挖循环", ((TextView) page.findViewById(R.id.tv_template_name)).getText().toString());
        ((EditText) page.findViewById(R.id.et_jinchi)).setText("2.50");
        page.findViewById(R.id.tv_base_right1).performClick();
        // Submitting is refused while a kept process has no owner; the message names the first
        // such process.
        assertEquals("第1个工序没有选择负责人", ShadowToast.getTextOfLatestToast());

        // getView with a null convertView builds a new row bound to the same item; this switch
        // turns off row 1, x2, so only x1 is sent.
        processes.getAdapter().getView(1, null, processes).findViewById(R.id.iv_switch_gongxu).performClick();
        TunnelTeamMemberResult.Member driller = new TunnelTeamMemberResult.Member();
        driller.user_id = "u3";
        driller.name = "陈班长";
        // Row 0's person button opens the member picker for the chosen team, b1.
        processes.getAdapter().getView(0, null, processes).findViewById(R.id.bt_select_person).performClick();
        Intent owner = shadowOf(page).getNextStartedActivity();
        assertEquals(TemplateSelectTeamMemberActivity.class.getName(), owner.getComponent().getClassName());
        assertEquals("b1", owner.getStringExtra("bzid"));
        // The result carries the row position 0, so the page knows which process gets this owner.
        shadowOf(page).receiveResult(owner, Activity.RESULT_OK, new Intent().putExtra("position", 0).putExtra("result", driller));
        assertTrue(api.requests("addTemplate").isEmpty());
        page.findViewById(R.id.tv_base_right1).performClick();
        idleUntil(page::isFinishing);

        JSONObject sent = new JSONObject(api.last("addTemplate").bodyText());
        assertEquals("台阶法-拱部-循环-开挖循环", sent.getString("gxxhmbmc"));
        // gdid g2, bzid b1, wyid r1, sgffid m2, sgbwid s1 and gxxhid t1 come from the picks, and
        // gxjc 2.5 from "2.50".
        assertEquals("g2|b1|r1|m2|s1|t1|1|2.5", sent.getString("gdid") + "|" + sent.getString("bzid") + "|" + sent.getString("wyid") + "|"
                + sent.getString("sgffid") + "|" + sent.getString("sgbwid") + "|" + sent.getString("gxxhid") + "|" + sent.getString("sfgj") + "|" + sent.getString("gxjc"));
        // processLists is sent as a JSON string nested inside the body, so it is parsed a second
        // time.
        JSONArray kept = new JSONArray(sent.getString("processLists"));
        assertEquals(1, kept.length());
        // The one kept process carries its id x1, the owner u3 and its rule 1*2 from the loaded
        // list.
        assertEquals("x1|u3|1*2", kept.getJSONObject(0).getString("gxwpid") + "|" + kept.getJSONObject(0).getString("zxrid") + "|" + kept.getJSONObject(0).getString("gxjcgz"));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    /**
     * Opens a template work order where the current user, u3, executes the second process, q2,
     * which has not started, and the first process, q1, is finished and accepted.
     */
    private WorkSheetTemplateDetailActivity templateOrder() throws Exception {
        // user_id u3 matches q2's zxrid, which makes the current user its executor.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("user_id", "u3");
        answer("getTemplateOrder", "{\"errcode\":\"200\",\"msg\":{\"order\":{\"work_order_id\":\"w1\",\"order_status\":2,\"creater\":\"u9\","
                + "\"num\":\"7\",\"order_name\":\"台阶法-拱部-循环-开挖循环\",\"project_name\":\"一号隧道\",\"mileage_start\":\"100\",\"mileage_end\":\"102.5\",\"order_type\":1,\"processes\":["
                + "{\"gxmc\":\"钻孔\",\"seq\":\"1\",\"process_status\":3,\"accept_status\":1,\"work_order_process_id\":\"q1\",\"zxrid\":\"u2\"},"
                + "{\"gxmc\":\"装药\",\"seq\":\"2\",\"process_status\":1,\"accept_status\":-1,\"work_order_process_id\":\"q2\",\"zxrid\":\"u3\"}]}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkSheetTemplateDetailActivity.class)
                .putExtra("work_order_id", "w1").putExtra("order_type", 1);
        WorkSheetTemplateDetailActivity page = Robolectric.buildActivity(WorkSheetTemplateDetailActivity.class, intent).setup().get();
        TextView name = page.findViewById(R.id.tv_name_template);
        // The order loads asynchronously; its name shows once the reply has been handled.
        idleUntil(() -> "台阶法-拱部-循环-开挖循环".equals(name.getText().toString()));
        return page;
    }

    /** Taps the state of the order's second process and answers with its neighbours: the one before is accepted or not. */
    private android.widget.Button processDialog(WorkSheetTemplateDetailActivity page, int status, int before) throws Exception {
        // The reply lists q2's neighbours: before gives q1's accept status and status gives q2's
        // own process status.
        answer("getProcessPreAndPost", "{\"errcode\":\"200\",\"msg\":{\"proccessLists\":["
                + "{\"work_order_process_id\":\"q1\",\"gxmc\":\"钻孔\",\"process_status\":3,\"accept_status\":" + before + ",\"zxrid\":\"u2\"},"
                + "{\"work_order_process_id\":\"q2\",\"gxmc\":\"装药\",\"process_status\":" + status + ",\"accept_status\":-1,\"zxrid\":\"u3\",\"start_time\":\"1700000000\",\"expect_time\":\"3600\"},"
                + "{\"work_order_process_id\":\"\"}]}}");
        android.widget.ListView list = page.findViewById(R.id.lv_process_template);
        // Row 1 is q2, the process owned by the current user.
        TextView state = list.getAdapter().getView(1, null, list).findViewById(R.id.tv_state_name);
        // The earlier dialog is kept, so the wait below can tell when a new dialog has opened.
        android.app.AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        state.performClick();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != shown && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The neighbours were asked for by q2's id.
        assertEquals("q2", api.last("getProcessPreAndPost").queryParam("work_order_process_id"));
        // The dialog's single action button, whose label depends on status.
        return ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bt);
    }

    @Test
    public void executorStartsAndFinishesHisProcess() throws Exception {
        WorkSheetTemplateDetailActivity page = templateOrder();
        android.widget.ListView list = page.findViewById(R.id.lv_process_template);
        assertEquals(2, list.getAdapter().getCount());
        // Status 1 shows as 未开始.
        assertEquals("未开始", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_state_name)).getText().toString());

        // While the previous process is not accepted (-1), tapping the button sends no start
        // request.
        processDialog(page, 1, -1).performClick();
        assertTrue(api.requests("startProcess").isEmpty());
        // Once the previous process is accepted (1), a process at status 1 offers 开始计时.
        android.widget.Button start = processDialog(page, 1, 1);
        assertEquals("开始计时", start.getText().toString());
        start.performClick();
        // A successful start reloads the order: one load from templateOrder plus this one makes 2.
        idleUntil(() -> api.requests("getTemplateOrder/w1").size() == 2);
        assertEquals("{\"work_order_process_id\":\"q2\"}", api.last("startProcess").bodyText());
        // Start is a PUT whose JSON body holds only the process id.
        assertEquals("PUT", api.last("startProcess").method);
        assertEquals("开始成功", ShadowToast.getTextOfLatestToast());

        // At status 2 the button offers 结束计时, and a successful finish reloads the order a third
        // time.
        android.widget.Button finish = processDialog(page, 2, 1);
        assertEquals("结束计时", finish.getText().toString());
        finish.performClick();
        idleUntil(() -> api.requests("getTemplateOrder/w1").size() == 3);
        assertEquals("{\"work_order_process_id\":\"q2\"}", api.last("finishProcess").bodyText());
        assertEquals("结束成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void teamLeaderAcceptsTheFinishedProcess() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        // member_type 2 and bzid 4 match the process's bzid 4; with the process finished (3) and
        // not yet accepted (-1), the accept panel shows.
        sp.save("tunnel_member_type", "2");
        sp.save("tunnel_bzid", "4");
        answer("getTemplateOrderProcess", "{\"errcode\":\"200\",\"msg\":{\"process\":{\"work_order_process_id\":\"q2\",\"gxmc\":\"装药\",\"zx_name\":\"陈班长\","
                + "\"bzid\":4,\"process_status\":3,\"accept_status\":-1,\"order\":{\"order_name\":\"台阶法-拱部-循环-开挖循环\",\"project_name\":\"一号隧道\",\"bzmc\":\"开挖班\"}}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProcessDetailActivity.class).putExtra("processId", "q2");
        ProcessDetailActivity page = Robolectric.buildActivity(ProcessDetailActivity.class, intent).setup().get();
        TextView process = page.findViewById(R.id.tv_gongxu_process);
        idleUntil(() -> "装药".equals(process.getText().toString()));
        assertEquals("陈班长", ((TextView) page.findViewById(R.id.tv_fuzeren_gongxu_process)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_ispass_process).getVisibility());
        page.findViewById(R.id.bt_pass_process).performClick();
        // Passing with an empty opinion is refused before anything is asked.
        assertEquals("验收意见不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.et_yanshouyijian_process)).setText("装药量符合设计");
        page.findViewById(R.id.bt_pass_process).performClick();
        // A pass first opens a confirmation popup, and nothing is sent until its yes is tapped.
        View confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(api.requests("acceptProcess").isEmpty());
        confirm.findViewById(R.id.tv_yes).performClick();
        idleUntil(page::isFinishing);

        standin.ApiStandIn.Request sent = api.last("acceptProcess");
        assertEquals("q2", sent.formField("work_order_process_id"));
        // A pass is sent as result 1 in form fields, together with the typed opinion.
        assertEquals("1", sent.formField("result"));
        assertEquals("装药量符合设计", sent.formField("accept_suggestion"));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void aProcessWithAPlannedStartButNoDurationOpens() throws Exception {
        // The process has a planned start but no planned duration.
        answer("getTemplateOrderProcess", "{\"errcode\":\"200\",\"msg\":{\"process\":{\"work_order_process_id\":\"q2\",\"gxmc\":\"装药\",\"expect_start_time\":\"1700000000\","
                + "\"process_status\":1,\"order\":{\"order_name\":\"台阶法-拱部-循环-开挖循环\",\"project_name\":\"一号隧道\",\"bzmc\":\"开挖班\"}}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProcessDetailActivity.class).putExtra("processId", "q2");
        ProcessDetailActivity page = Robolectric.buildActivity(ProcessDetailActivity.class, intent).setup().get();
        TextView start = page.findViewById(R.id.tv_jihua_start_time_process);
        idleUntil(() -> !start.getText().toString().isEmpty());
        // With no duration the planned end shows the same text as the planned start.
        assertEquals(start.getText().toString(), ((TextView) page.findViewById(R.id.tv_jihua_end_time_process)).getText().toString());
    }

    @Test
    public void aSixDigitMileageIsSentWhole() throws Exception {
        com.mellania.ejianli.bean.WorkSheetDetailTemplateResult order = new com.mellania.ejianli.bean.WorkSheetDetailTemplateResult();
        order.work_order_id = "w1";
        // A six-digit start with a decimal part, and an end with no decimal part.
        order.mileage_start = "123456.7";
        order.mileage_end = "123460";
        order.processes = new java.util.ArrayList<>();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkSheetTemplateDetailModifyActivity.class).putExtra("transmit", order);
        WorkSheetTemplateDetailModifyActivity page = Robolectric.buildActivity(WorkSheetTemplateDetailModifyActivity.class, intent).setup().get();
        // Saving at once sends the mileages from the passed order unchanged by the user.
        page.findViewById(R.id.tv_base_right1).performClick();
        idleUntil(() -> api.last("updateOrderInfo") != null);
        JSONObject sent = new JSONObject(api.last("updateOrderInfo").bodyText());
        assertEquals("123456.7", sent.getString("mileage_start"));
        // The end gains ".0", so both values are parsed as decimals and written back; the start
        // keeps all six integer digits and its .7.
        assertEquals("123460.0", sent.getString("mileage_end"));
    }
}
