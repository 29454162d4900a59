/*
 * Drives the supervision diary screens under Robolectric. Each test seeds preferences through
 * SpUtils, stubs server replies with answer(...), and reads the requests that were sent back from
 * api. One test walks from the diary menu to the user's own diary. Another lets the year and month
 * pickers settle on the current month, then checks the day rows and the launch of a new diary. A
 * third taps a month in the engineers' diary until it takes, and the last writes and sends a new
 * entry. Each activity is built from an Intent shaped like the one the previous screen sends, so
 * the extras set here are the contract between those screens.
 */
package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLooper;

import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.ShadowAMapLocationClient;

import android.widget.EditText;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;

/** A chief supervisor opens the diaries (InProjectDetails tile 8) and goes to his own diary; the engineers' diary
 *  takes a month pick even when the year lacks the month it kept. */
public class JournalManageActivityTest extends AppTest {

    @Test
    public void chiefSupervisorOpensHisOwnDiary() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        // With unit_type 4 and level 4 the menu shows three entries with the user's own diary
        // second; user_id and unit_id come back below as the look-up extras.
        sp.save("unit_type", "4");
        sp.save("level", "4");
        sp.save("user_id", "11");
        sp.save("user_name", "王总监");
        sp.save("unit_id", "7");
        // module 1 is carried through unchanged to the diary list, as the last assertion checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JournalManageActivity.class).putExtra("module", 1);
        JournalManageActivity activity = Robolectric.buildActivity(JournalManageActivity.class, intent).setup().get();
        ListView entries = (ListView) activity.findViewById(R.id.lv_base_listview);
        // Three menu rows; position 1 is labelled 我的日记 (my diary).
        assertEquals(3, entries.getAdapter().getCount());
        assertEquals("我的日记", ((TextView) entries.getAdapter().getView(1, null, entries).findViewById(R.id.tv)).getText().toString());

        // Clicks position 1, the user's own diary; no row view is needed for the click.
        entries.performItemClick(null, 1, 0);
        Intent diary = shadowOf(activity).getNextStartedActivity();
        assertEquals(JournalListActivity.class.getName(), diary.getComponent().getClassName());
        // The diary opened belongs to the logged-in user: user_id 11 and unit_id 7 from the
        // preferences become lookUserId and lookUserUnitId.
        assertEquals("11", diary.getStringExtra("lookUserId"));
        assertEquals("7", diary.getStringExtra("lookUserUnitId"));
        assertEquals(1, diary.getIntExtra("module", 0));
    }

    @Test
    public void hisDiaryShowsTheMonthThePickersSettleOn() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("unit_type", "4");
        sp.save("user_id", "11");
        sp.save("project_group_id", "88");
        // Year and month come from the real clock, so the stubs match whatever day the test runs;
        // MONTH is zero-based, hence the +1 (June gives 5 + 1 = 6).
        Calendar now = Calendar.getInstance();
        String year = now.get(Calendar.YEAR) + "";
        String month = (now.get(Calendar.MONTH) + 1) + "";
        // The list is expected to hold one row per day of the month up to today, so on the 14th it
        // holds 14 rows.
        int today = now.get(Calendar.DAY_OF_MONTH);
        // Last year and this year are offered, but only the current month has logs: day 1 with
        // status 1 and day 2 with status 0.
        answer("getUserLogYearList", "{\"errcode\":\"200\",\"msg\":{\"yearList\":[{\"year\":\"" + (now.get(Calendar.YEAR) - 1)
                + "\"},{\"year\":\"" + year + "\"}]}}");
        answer("getUserLogMonthList", "{\"errcode\":\"200\",\"msg\":{\"monthList\":[{\"month\":\"" + month + "\"}]}}");
        answer("getUserLogs", "{\"errcode\":\"200\",\"msg\":{\"logs\":["
                + "{\"user_log_id\":31,\"log_status\":1,\"year\":" + year + ",\"month\":" + month + ",\"day\":1,\"log_content\":\"三层梁钢筋隐蔽验收旁站\"},"
                + "{\"user_log_id\":32,\"log_status\":0,\"year\":" + year + ",\"month\":" + month + ",\"day\":2,\"log_content\":\"四层柱混凝土浇筑\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JournalListActivity.class)
                .putExtra("lookUserId", "11").putExtra("lookUserUnitId", "7").putExtra("module", 1);
        JournalListActivity activity = Robolectric.buildActivity(JournalListActivity.class, intent).setup().get();
        ListView days = (ListView) activity.findViewById(R.id.lv_journal_jianli);

        // year list, then (500 ms later) the month list, then the month's logs once the pickers have
        // scrolled to the current month: the pickers run on posted delays, so the clock moves on
        idleUntil(() -> {
            // Each poll advances the main looper by 100 ms so the pickers' delayed posts run;
            // polling stops once the number of day rows equals today's day of the month.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return days.getAdapter() != null && days.getAdapter().getCount() == today;
        });
        // The month list is requested for this year, not for the earlier year listed first.
        assertEquals(year, api.last("getUserLogMonthList").queryParam("year"));
        assertEquals(month, api.last("getUserLogs").queryParam("month"));
        assertEquals("11", api.last("getUserLogs").queryParam("user_id"));
        String rows = ScreenRows.of(days);
        assertTrue(rows.contains("三层梁钢筋隐蔽验收旁站 已审阅") || rows.contains("三层梁钢筋隐蔽验收旁站"));
        assertTrue(rows.contains("四层柱混凝土浇筑"));
        // 未审阅 (not reviewed) comes from the status-0 entry, and 无日记，点击补写日记 (no diary, tap to write
        // one) comes from days with no log.
        assertTrue(rows.contains("未审阅"));
        assertTrue(rows.contains("无日记，点击补写日记"));

        // today has no diary yet: its row opens a new one
        days.performItemClick(null, 0, 0);
        // Row 0 is today, and because it has no log it opens the editor as a new entry for that
        // day.
        Intent write = shadowOf(activity).getNextStartedActivity();
        assertEquals(JournalDetailsActivity.class.getName(), write.getComponent().getClassName());
        assertTrue(write.getBooleanExtra("isNewLog", false));
        assertEquals(today, write.getIntExtra("day", 0));
    }

    @Test
    public void anEngineerDiaryMonthPickTakesWhenTheYearLacksTheKeptMonth() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("unit_type", "4");
        sp.save("project_group_id", "88");
        Calendar now = Calendar.getInstance();
        String year = now.get(Calendar.YEAR) + "";
        // the screen keeps the current month, which has no diaries this year
        String other = (now.get(Calendar.MONTH) + 1) % 12 + 1 + "";
        // Only this year is offered, and its only month is other, so the screen's kept month is
        // absent; in March (2 + 1) % 12 + 1 = 4 gives April, and in December 12 % 12 + 1 wraps to
        // 1.
        answer("getUserLogYearList", "{\"errcode\":\"200\",\"msg\":{\"yearList\":[{\"year\":\"" + year + "\"}]}}");
        answer("getUserLogMonthList", "{\"errcode\":\"200\",\"msg\":{\"monthList\":[{\"month\":\"" + other + "\"}]}}");
        // An empty user list is enough, since only the month sent with this request is checked.
        answer("getUserLogUserList", "{\"errcode\":\"200\",\"msg\":{\"userList\":[]}}");
        // as the "工程师日记" entry opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewJournalEngineerListActivity.class).putExtra("module", 1);
        NewJournalEngineerListActivity activity = Robolectric.buildActivity(NewJournalEngineerListActivity.class, intent).setup().get();
        // months is the month picker; shown is the header text, which reads year年month月 once a
        // pick takes.
        JournalPickerVerticalView months = activity.findViewById(R.id.show_month);
        TextView shown = activity.findViewById(R.id.show_time);

        // picks before the delayed selection that follows the month list are dropped: the user taps until one takes
        idleUntil(() -> {
            // Every poll advances the looper 100 ms and clicks the row labelled other月 again, so a
            // click dropped before the delayed selection is retried until the header shows the
            // picked year and month.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            for (int i = 0; i < months.getChildCount(); i++) {
                if ((other + "月").equals(((TextView) months.getChildAt(i).findViewById(R.id.tv)).getText().toString())) {
                    months.getChildAt(i).performClick();
                }
            }
            return (year + "年" + other + "月").equals(shown.getText().toString());
        });
        idleUntilAnswered();
        // Once the pick takes, the user list is fetched again for the picked month.
        assertEquals(other, api.last("getUserLogUserList").queryParam("month"));
    }

    @Test
    @Config(shadows = ShadowAMapLocationClient.class)
    public void anEngineerWritesTodaysDiary() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("unit_type", "4");
        sp.save("user_id", "11");
        sp.save("project_group_id", "88");
        // this project takes diaries without a handwritten signature
        sp.save("need_sign", "0");
        // Fine location is granted before the activity starts, and @Config replaces the AMap
        // client with ShadowAMapLocationClient.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        answer("addNewUserLog", "{\"errcode\":\"200\",\"msg\":{\"log_id\":\"77\"}}");
        // as today's empty row of the diary list opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JournalDetailsActivity.class)
                .putExtra("isNewLog", true).putExtra("lookUserId", "11").putExtra("year", 2026).putExtra("month", 12)
                .putExtra("day", 14).putExtra("user_log_id", 0).putExtra("module", 1).putExtra("isFromJianlifang", true);
        // The extras mirror an empty row: isNewLog true, user_log_id 0, the year, month and day
        // 14, and isFromJianlifang.
        JournalDetailsActivity activity = Robolectric.buildActivity(JournalDetailsActivity.class, intent).setup().get();
        idleUntil(() -> true);

        // nothing written: the code refuses and sends nothing
        activity.findViewById(R.id.tv_finish).performClick();
        // The toast says the log content must not be empty.
        assertEquals("日志的内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("addNewUserLog").isEmpty());

        ((EditText) activity.findViewById(R.id.et_weather_journal_jianli_details)).setText("晴");
        ((EditText) activity.findViewById(R.id.et_log_content_journal_jianli_details)).setText("旁站四层柱混凝土浇筑，坍落度抽检合格");
        // With weather and content filled in, finish sends addNewUserLog and the activity closes.
        activity.findViewById(R.id.tv_finish).performClick();
        idleUntil(activity::isFinishing);
        assertEquals("旁站四层柱混凝土浇筑，坍落度抽检合格", api.last("addNewUserLog").formField("log_content"));
        // Weather is only checked to contain 晴, so extra text around it still passes.
        assertTrue(api.last("addNewUserLog").formField("log_weather").contains("晴"));
        assertEquals("0", api.last("addNewUserLog").formField("log_status"));
        // day is the intent extra 14, sent as a string, not today's date.
        assertEquals("14", api.last("addNewUserLog").formField("day"));
        // project_group_id comes from the preferences, not from the intent.
        assertEquals("88", api.last("addNewUserLog").formField("project_group_id"));
        // log_id 77 from the server reply is handed back in the result intent.
        assertEquals("77", shadowOf(activity).getResultIntent().getStringExtra("log_id"));
    }
}
