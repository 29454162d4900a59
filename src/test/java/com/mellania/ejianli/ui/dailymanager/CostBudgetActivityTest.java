/*
 * Drives three screens under Robolectric against canned JSON replies, and checks both what reaches
 * the screen and what is sent to the server. Each test saves the values the page reads from
 * SpUtils and answers the endpoints it calls. It then builds the activity through setup() and
 * waits with idleUntil for the asynchronous reply before asserting on the last recorded request.
 * The alarm test goes from the more-menu popup into the settings dialog. The paid-use test clicks
 * the same module tile twice: once inside Flavour.as and once outside it.
 */
package com.mellania.ejianli.ui.dailymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.Flavour;
import com.mellania.ejianli.ModuleTiles;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.ui.schedule.ScheduleContractBiddingActivity;
import com.mellania.ejianli.utils.SpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The cost-budget page badges the workload tile; the tender schedule turns on its delay alarm and is paid use in the AI flavour. */
public class CostBudgetActivityTest extends AppTest {

    @Test
    public void workloadTileShowsThePendingCount() throws Exception {
        // The page reads the project group id from SpUtils, not from an intent, so it must be
        // saved before the activity is built; it is expected back as the projectGroupId query
        // parameter.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        // backlogCount is 150, more than two digits, so the tile is expected to show 99+ rather
        // than the number itself; saveBacklogCount is not checked.
        answer("getBacklogWorkeAmountCount", "{\"errcode\":\"200\",\"msg\":{\"backlogCount\":\"150\",\"saveBacklogCount\":\"100\"}}");
        CostBudgetActivity page = Robolectric.buildActivity(CostBudgetActivity.class).setup().get();
        // The reply arrives asynchronously, so the test idles until the badge text is in the view
        // tree instead of asserting right after setup().
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("99+"));

        assertEquals("88", api.last("getBacklogWorkeAmountCount").queryParam("projectGroupId"));
        // Only a lower bound on the text rows is checked, so adding tiles to the page does not
        // break this test.
        assertTrue(ScreenRows.of(page.getWindow().getDecorView()).split("\n").length >= 2);
    }

    @Test
    public void theTenderScheduleTurnsOnItsDelayAlarm() throws Exception {
        // The stored setting starts with status, earlyWarningStatus and earlyWarningDay all at 0,
        // so the save below has to turn both statuses from 0 to 1.
        answer("getSmEarlyWarning", "{\"errcode\":\"200\",\"msg\":{\"setting\":{\"setting_id\":4,\"status\":0,\"earlyWarningStatus\":0,\"earlyWarningDay\":0}}}");
        // The schedule takes its project group, module, authority and setting status from these
        // extras; file_module 1 is expected back in the saved body.
        ScheduleContractBiddingActivity page = Robolectric.buildActivity(ScheduleContractBiddingActivity.class, new Intent()
                .putExtra("project_group_id", "88").putExtra("file_module", 1).putExtra("authority", "1").putExtra("setting_status", "0")).setup().get();
        page.findViewById(R.id.iv_more).performClick();
        // The menu is a PopupWindow rather than a view of the activity, so it is reached through
        // the application shadow's latest popup.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup rows = (ViewGroup) menu.getContentView().findViewById(R.id.ll_parent_base_popup);
        // Rows are matched by their label text rather than their index, so reordering the menu
        // does not break the test; the row labelled 警报设置 is clicked.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if ("警报设置".equals(((TextView) row.findViewById(R.id.tv_item_base_popup)).getText().toString())) {
                row.performClick();
            }
        }
        // The dialog may appear only after idling, so the wait requires both a latest dialog and
        // its inflated save button.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_save) != null);
        Dialog settings = ShadowDialog.getLatestDialog();
        // an empty day count cannot be cleared
        settings.findViewById(R.id.tv_expire).performClick();
        // The only effect checked is the toast 请输入天数, which asks for a day count; the same dialog
        // is used for the steps that follow.
        assertEquals("请输入天数", ShadowToast.getTextOfLatestToast());
        // Toggling the switch turns the alarm on, and the body later reports this as
        // early_warning_status 1.
        settings.findViewById(R.id.s_switch).performClick();
        ((EditText) settings.findViewById(R.id.edit_input_num)).setText("3");
        settings.findViewById(R.id.tv_save).performClick();
        // Saving posts asynchronously, and waiting until updateSmDelaySetting is recorded keeps
        // api.last from returning null below.
        idleUntil(() -> api.last("updateSmDelaySetting") != null);

        // The body is JSON and is read by field name: file_module is checked as a number, and
        // every other field as a string.
        JSONObject sent = new JSONObject(api.last("updateSmDelaySetting").bodyText());
        assertEquals("88", sent.getString("project_group_id"));
        assertEquals("1", sent.getString("status"));
        assertEquals(1, sent.getInt("file_module"));
        assertEquals("3", sent.getString("early_warning_day"));
        assertEquals("1", sent.getString("early_warning_status"));
        // After the save, the page's own setting_status field is expected to become 1.
        idleUntil(() -> "1".equals(page.setting_status));
    }

    @Test
    public void theTenderScheduleIsPaidUseInTheAiFlavourForContractTypeOne() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "88");
        // The tender schedule is paid use only under contract type 1, so the type is saved before
        // the tiles are opened.
        sp.save("contract_type", "1");
        // A single module is returned, so it becomes tile 0.
        answer("getModuleMyMoudelList", "{\"errcode\":\"200\",\"msg\":{\"moudelList\":[{\"dhytMoudelId\":\"102\",\"name\":\"合约招采计划\",\"sequence\":\"1\"}]}}");
        // authority 2 and setting_status 1 are expected to come back as extras of the schedule's
        // intent.
        answer("getSmGroupMemberAuthority", "{\"errcode\":\"200\",\"msg\":{\"authority\":\"2\",\"setting_status\":\"1\"}}");
        ModuleTiles modules = ModuleTiles.open(this, 1);
        View tile = modules.tile(0);
        // Earlier toasts are cleared so that the wait below can end only on a toast raised by this
        // click.
        ShadowToast.reset();
        // Under the com.mellania.txy package the tile is expected to show a toast instead of
        // opening the schedule.
        Flavour.as("com.mellania.txy", modules.page, () -> {
            tile.performClick();
            idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            return null;
        });
        assertEquals("付费使用", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity returning null proves the paid-use toast stopped navigation.
        assertNull(shadowOf(modules.page).getNextStartedActivity());

        // Outside the flavour the same tile opens the schedule; peekNextStartedActivity waits
        // without taking the intent from the queue, so getNextStartedActivity can still read it.
        tile.performClick();
        idleUntil(() -> shadowOf(modules.page).peekNextStartedActivity() != null);
        Intent opened = shadowOf(modules.page).getNextStartedActivity();
        assertEquals(ScheduleContractBiddingActivity.class.getName(), opened.getComponent().getClassName());
        // The authority and setting status from the getSmGroupMemberAuthority reply are passed on
        // as string extras.
        assertEquals("2", opened.getStringExtra("authority"));
        assertEquals("1", opened.getStringExtra("setting_status"));
        // The authority lookup for this module is asked with file_type 10.
        assertEquals("10", api.last("getSmGroupMemberAuthority").queryParam("file_type"));
    }
}
