/*
 * Exercises the module hub ProjectWorkActivity and the home page's circle menu under Robolectric.
 * Preferences saved through SpUtils (unit type, user level, user info, project) decide which
 * modules a hub or menu shows, and the intent's position picks the hub's starting module. A slot
 * click starts a flight animation whose end swaps modules or starts the next screen, so tests play
 * that animation to its end with flyToEnd before asserting. Server-gated slots are answered
 * through answer and checked through api, including a reply that arrives after its screen is
 * destroyed.
 */
package com.mellania.ejianli.ui.dailymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.Flavour;
import com.google.gson.Gson;
import com.mellania.ejianli.base.details.NewOtherPager;
import com.mellania.ejianli.bean.InProjectGroups;
import com.mellania.ejianli.ui.InProjectDetails;
import com.mellania.ejianli.ui.monthlypricing.MonthlyPricingActivity;
import com.mellania.ejianli.ui.dailymanager.workordermanagement.WorkOrderManagementActivity;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A circle-menu slot opens the module hub at its module, with the other modules in the menu; leaving the cost page before the bidding permission arrives opens nothing. */
public class ProjectWorkActivityTest extends AppTest {

    @Test
    public void slotOpensItsModuleWithTheOthersInTheMenu() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "11");
        sp.save("unit_type", "4");
        sp.save("userlevel", "2");
        sp.save("userinfo", "{\"errcode\":\"200\",\"msg\":{\"user\":{\"user_id\":10001,\"name\":\"张监理\",\"unit_type\":4}}}");
        // Position 1 makes the hub open on 工程过程管控, with its fragment placed in fl_content.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectWorkActivity.class)
                .putExtra("position", 1).putExtra("Sname", "一号住宅楼项目");
        ProjectWorkActivity hub = Robolectric.buildActivity(ProjectWorkActivity.class, intent).setup().get();

        assertEquals("工程过程管控", ((TextView) hub.findViewById(R.id.tv_title)).getText().toString());
        Fragment shown = hub.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertTrue(shown instanceof EngineerMonitoringFragment);
        // The first menu slot holds the module at position 0: its label is 智慧工地3.0 and its tag is
        // 0, the position it stands for.
        LinearLayout slot = hub.findViewById(R.id.ll_item_1);
        assertEquals("智慧工地3.0", ((TextView) slot.getChildAt(1)).getText().toString());
        assertEquals(0, slot.getTag());
    }

    /**
     * Opens the hub at position 1 as a user of the given unit type, then clicks rl_icon so the
     * circle menu's slots can be clicked.
     */
    private ProjectWorkActivity openAs(String unitType) {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "11");
        sp.save("token", "tk");
        sp.save("unit_type", unitType);
        sp.save("userlevel", "2");
        // The unit type is repeated inside userinfo so the preference and the saved user agree.
        sp.save("userinfo", "{\"errcode\":\"200\",\"msg\":{\"user\":{\"user_id\":10001,\"name\":\"张监理\",\"unit_type\":" + unitType + "}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectWorkActivity.class)
                .putExtra("position", 1).putExtra("Sname", "一号住宅楼项目");
        ProjectWorkActivity hub = Robolectric.buildActivity(ProjectWorkActivity.class, intent).setup().get();
        hub.findViewById(R.id.rl_icon).performClick();
        // Runs 500 ms of main-looper time so the work that rl_icon posts has played out before any
        // slot is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return hub;
    }

    /** Plays a slot's 400 ms flight to its end: one frame drawn after the animation's time is over. */
    private static void flyToEnd(Activity hub, View slot) {
        // No animation means the click started no flight; then the looper is only idled.
        Animation flight = slot.getAnimation();
        if (flight != null) {
            // Setting the start a second into the past puts it further back than the 400 ms
            // flight, so the next draw computes the final frame and runs the end of the animation.
            flight.setStartTime(slot.getDrawingTime() - 1000);
            View decor = hub.getWindow().getDecorView();
            // Bitmap.createBitmap rejects a zero width or height, so the size is at least 1 by 1
            // even when the decor has not been laid out.
            Bitmap frame = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(frame));
        }
        // Runs whatever the animation's end posted, such as the fragment swap or the next activity
        // start.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aMenuSlotSwapsItsModuleWithTheHeaders() throws Exception {
        ProjectWorkActivity hub = openAs("4");
        LinearLayout slot = hub.findViewById(R.id.ll_item_1);
        // Clicking slot 1 swaps the modules: the hub takes the slot's module 0, and the slot takes
        // the hub's module 1.
        slot.performClick();
        flyToEnd(hub, slot);

        // After the flight, the title and fragment belong to position 0, and the slot shows 工程过程管控
        // with tag 1.
        assertEquals("智慧工地3.0", ((TextView) hub.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(hub.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof ProjectWorkFragment);
        assertEquals("工程过程管控", ((TextView) slot.getChildAt(1)).getText().toString());
        assertEquals(1, slot.getTag());
    }

    @Test
    public void workOrdersOpenForAPropertyUnitOnlyWhenTheServerGrantsThem() throws Exception {
        // With auth "-1" the click only toasts 暂未开通！ and starts no flight.
        answer("getWorkOrderAuth", "{\"errcode\":\"200\",\"msg\":{\"auth\":\"-1\"}}");
        // Unit type 15 places 工单管理 in the third slot.
        ProjectWorkActivity hub = openAs("15");
        LinearLayout slot = hub.findViewById(R.id.ll_item_3);
        assertEquals("工单管理", ((TextView) slot.getChildAt(1)).getText().toString());
        slot.performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("暂未开通！", ShadowToast.getTextOfLatestToast());
        assertEquals("11", api.last("getWorkOrderAuth").queryParam("project_group_id"));
        // No animation on the slot shows that the refusal stops before the flight.
        assertNull(slot.getAnimation());

        // With auth "2" the same click goes through, and the value is kept in preferences under
        // work_order_auth.
        answer("getWorkOrderAuth", "{\"errcode\":\"200\",\"msg\":{\"auth\":\"2\"}}");
        slot.performClick();
        idleUntil(() -> api.requests("getWorkOrderAuth").size() == 2);
        // Once the reply is handled, the flight may have started or the hub may already be
        // finishing, and either one ends the wait.
        idleUntil(() -> slot.getAnimation() != null || hub.isFinishing());
        flyToEnd(hub, slot);
        assertEquals(WorkOrderManagementActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        assertTrue(hub.isFinishing());
        assertEquals("2", SpUtils.getInstance(RuntimeEnvironment.getApplication()).getString("work_order_auth", ""));
    }

    /**
     * Hosts the home fragment NewOtherPager in a bare FragmentActivity as a leader of unit type 4.
     * The project's usable_status comes from the argument, and the helper waits until the project
     * name is shown.
     */
    private FragmentActivity home(String usableStatus) throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("unit_type", "4");
        sp.save("userlevel", "2");
        sp.save("leader", "1");
        // The usable_tips text is what the dialog for a stopped project must show word for word.
        answer("getCurProjectGroup", "{\"errcode\":\"200\",\"msg\":{\"group\":{\"project_group_id\":11,"
                + "\"name\":\"一号住宅楼项目\",\"unit_id\":31,\"system\":\"1\",\"usable_status\":\"" + usableStatus + "\","
                + "\"usable_tips\":\"项目服务已到期，请联系运营人员续费\"}}}");
        // the home page's other answers: filing with the building commission, RuiJin link, to-do counts (none here)
        answer("getAccessInfoOfPg", "{\"errcode\":\"200\",\"msg\":{\"accessZjw\":0,\"provinceId\":\"11\"}}");
        answer("getYtProjectAuth", "{\"errcode\":\"200\",\"msg\":{\"auth\":{\"rj_project_id\":\"\"}}}");
        answer("getBLTaskCount", "{\"errcode\":\"200\",\"msg\":{\"count\":{\"sum_count\":\"0\"}}}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist for the lookup below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewOtherPager()).commitNow();
        TextView project = host.findViewById(R.id.tv_project_name);
        idleUntil(() -> "一号住宅楼项目".equals(project.getText().toString()));
        return host;
    }

    @Test
    public void theHomeCentreSwitchesTheLeaderMenuToTheTeamMenuWhoseSlotsOpenTheirHubs() throws Exception {
        // usable_status "1" leaves the project open.
        FragmentActivity host = home("1");
        ViewGroup menu = host.findViewById(R.id.id_menulayout);
        // Leader "1" starts on the leader menu, with 综合展示 in the first slot and 统计报表 in the sixth.
        assertEquals("综合展示", label(menu, 0));
        assertEquals("统计报表", label(menu, 5));

        // The centre button switches to the team menu with an animation on the menu view and saves
        // the choice as main_type "2".
        host.findViewById(R.id.iv_center).performClick();
        flyToEnd(host, menu);
        assertEquals("智慧工地3.0", label(menu, 0));
        assertEquals("工程过程管控", label(menu, 1));
        assertEquals("2", SpUtils.getInstance(RuntimeEnvironment.getApplication()).getString("main_type", ""));

        // Child 2 is label slot 1 (see label), 工程过程管控; it opens the hub at position 1 with project
        // id "11".
        menu.getChildAt(2).performClick();
        Intent module = shadowOf(host).getNextStartedActivity();
        assertEquals(ProjectWorkActivity.class.getName(), module.getComponent().getClassName());
        assertEquals(1, module.getIntExtra("position", -1));
        assertEquals("11", module.getStringExtra("projectId"));

        // a supervisor's third slot opens the project nine-grid (InProjectDetailsTest) with the project
        menu.getChildAt(3).performClick();
        Intent grid = shadowOf(host).getNextStartedActivity();
        assertEquals(InProjectDetails.class.getName(), grid.getComponent().getClassName());
        // The project reaches the nine-grid as JSON in projectInfo, parsed back here to read
        // project_group_id 11.
        assertEquals(11, new Gson().fromJson(grid.getStringExtra("projectInfo"), InProjectGroups.class).project_group_id);
    }

    @Test
    public void aStoppedProjectShowsTheServersTipsKeepsItsModulesShutAndOffersAnotherProject() throws Exception {
        // With usable_status "2", the server's tips appear in a dialog as soon as the home page
        // has loaded.
        FragmentActivity host = home("2");
        AlertDialog tips = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("项目服务已到期，请联系运营人员续费", ((TextView) shadowOf(tips).getView()).getText().toString());

        ViewGroup menu = host.findViewById(R.id.id_menulayout);
        // The same child that opened the hub in the test above now only toasts, and no activity
        // starts.
        menu.getChildAt(2).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        // The message is read from the toast's own view.
        assertEquals("该项目已停用", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertNull(shadowOf(host).getNextStartedActivity());

        // The dialog's positive button opens ProjectListActivity for a result, so another project
        // can be picked.
        tips.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(ProjectListActivity.class.getName(),
                shadowOf(host).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void theCostModulesMonthlyPricingIsPaidUseInTheAiFlavourForContractTypeOne() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "11");
        sp.save("unit_type", "4");
        sp.save("sytem", 3);
        // With contract_type "1" saved, the click is tried both as com.mellania.txy and as the app
        // itself.
        sp.save("contract_type", "1");
        sp.save("userinfo", "{\"errcode\":\"200\",\"msg\":{\"user\":{\"user_id\":10001,\"name\":\"张监理\",\"unit_type\":4}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectWorkActivity.class)
                .putExtra("position", 3).putExtra("unit_id", "31").putExtra("Sname", "一号住宅楼项目");
        ProjectWorkActivity hub = Robolectric.buildActivity(ProjectWorkActivity.class, intent).setup().get();
        assertTrue(hub.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof CostManageFragment);
        View pricing = hub.findViewById(R.id.iv_monthly_pricing);

        // Flavour.as runs the click as if the app were the com.mellania.txy package; there it
        // toasts 付费使用 and starts nothing.
        Flavour.as("com.mellania.txy", hub, () -> pricing.performClick());
        assertEquals("付费使用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(hub).getNextStartedActivity());

        // Outside that package, the same click opens monthly pricing with project_group_id from
        // preferences and unit_id from the hub's intent.
        pricing.performClick();
        Intent opened = shadowOf(hub).getNextStartedActivity();
        assertEquals(MonthlyPricingActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("11", opened.getStringExtra("project_group_id"));
        assertEquals("31", opened.getStringExtra("unit_id"));
    }

    @Test
    public void leavingTheCostPageBeforeTheBiddingPermissionArrivesOpensNothing() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "11");
        sp.save("token", "tk");
        sp.save("unit_type", "4");
        sp.save("userinfo", "{\"errcode\":\"200\",\"msg\":{\"user\":{\"user_id\":10001,\"name\":\"张监理\",\"unit_type\":4}}}");
        // The reply is registered before the click but is only delivered when the looper idles,
        // which here is after the destroy.
        answer("getSmGroupMemberAuthority", "{\"errcode\":\"200\",\"msg\":{\"authority\":\"1\",\"setting_status\":\"1\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectWorkActivity.class)
                .putExtra("position", 3).putExtra("unit_id", "31").putExtra("Sname", "一号住宅楼项目");
        ActivityController<ProjectWorkActivity> controller = Robolectric.buildActivity(ProjectWorkActivity.class, intent).setup();
        ProjectWorkActivity hub = controller.get();

        hub.findViewById(R.id.iv_schedule_contract_bidding).performClick();
        // The hub is paused, stopped and destroyed before idleUntilAnswered lets the permission
        // reply through, so the reply reaches a destroyed screen.
        controller.pause().stop().destroy();
        idleUntilAnswered();
        // The request was still sent with file_module "1", yet nothing is started from the
        // destroyed hub.
        assertEquals("1", api.last("getSmGroupMemberAuthority").queryParam("file_module"));
        assertNull(shadowOf(hub).getNextStartedActivity());
    }

    /**
     * Menu child 0 is not a slot, so slot n is child n + 1; the slot's second child is its label,
     * trimmed of padding spaces.
     */
    private static String label(ViewGroup menu, int slot) {
        return ((TextView) ((ViewGroup) menu.getChildAt(slot + 1)).getChildAt(1)).getText().toString().trim();
    }
}
