/*
 * Covers the process-check screens. The hub's chart icon fetches a statistics report for the saved
 * project group and opens it by URL, and its rectify row opens a list filled from the patrol-list
 * call. The reply screen refuses empty text, posts the reply, then waits for a location fix before
 * it posts a track and closes with result code 1. Tracks go through the shared
 * AddTrackUtils.INSTANCE, and the tests watch its mlocationClient field to learn when a new fix is
 * awaited.
 */
package com.mellania.ejianli.ui.processcheck;

import static com.mellania.ejianli.ScreenRows.filledList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationClient;
import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.LocationFix;
import com.mellania.ejianli.baseinterface.AddTrackUtils;
import com.mellania.ejianli.utils.SpUtils;

import org.json.JSONObject;
import standin.ApiStandIn;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The process-check hub opens the statistics report and the list of checks to rectify; a check gets a reply, tracked at the location fix. */
public class NewProcessCheckActivityTest extends AppTest {

    @Test
    public void reportOpensAndChecksAreListed() throws Exception {
        // The project group is saved in SpUtils before the hub is built, and the report query is
        // expected to carry pg1.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        answer("getPatrolStatisticForGroup", "{\"errcode\":\"200\",\"msg\":{\"report\":\"http://127.0.0.1/report.pdf\"}}");
        answer("getPatrolThirdLists", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"patrols\":["
                + "{\"patrol_third_id\":\"c1\",\"title\":\"钢筋间距不足\",\"project_name\":\"1号楼\",\"floor_name\":\"3层\",\"deadline\":\"1700000000\"},"
                + "{\"patrol_third_id\":\"c2\",\"title\":\"模板漏浆\",\"project_name\":\"2号楼\",\"floor_name\":\"5层\",\"deadline\":\"1700000000\"}]}}");
        NewProcessCheckActivity hub = Robolectric.buildActivity(NewProcessCheckActivity.class).setup().get();
        hub.findViewById(R.id.iv_count_chart).performClick();
        // The report opens only after the statistics reply arrives, so the test waits for a
        // started activity instead of reading one right after the click.
        idleUntil(() -> shadowOf(hub).peekNextStartedActivity() != null);
        Intent report = shadowOf(hub).getNextStartedActivity();
        assertEquals("http://127.0.0.1/report.pdf", report.getStringExtra("url_path"));
        assertEquals("pg1", api.last("getPatrolStatisticForGroup").queryParam("project_group_id"));

        hub.findViewById(R.id.rl_problem_change).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        ProblemChangeActivity list = Robolectric.buildActivity(ProblemChangeActivity.class, next).setup().get();
        View root = list.getWindow().getDecorView();
        // The wait ends once filledList finds a filled list among the screen's views; the two
        // patrols in the reply give two rows.
        idleUntil(() -> filledList(root) != null);
        assertEquals(2, filledList(root).getAdapter().getItemCount());
    }

    @Test
    public void aCheckIsRepliedWithTheTypedTextAndClosesAfterTheLocationFix() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        answer("addPatrolThirdReply", "{\"errcode\":\"200\",\"msg\":\"\"}");
        answer("addPathV2", "{\"errcode\":\"200\",\"msg\":\"\"}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ProcessReplyActivity.class).putExtra("patrol_third_id", "c1");
        ProcessReplyActivity reply = Robolectric.buildActivity(ProcessReplyActivity.class, open).setup().get();
        reply.findViewById(R.id.tv_reply).performClick();
        // With the text box empty, the reply is refused by a toast and no reply request is
        // recorded.
        assertEquals("回复不能为空！", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("addPatrolThirdReply").isEmpty());

        ((EditText) reply.findViewById(R.id.edt_desc)).setText("已按要求加密钢筋");
        // The client is captured before the click so that the wait below can tell the reply
        // started a new track, rather than seeing a client left over from before.
        AMapLocationClient earlier = AddTrackUtils.INSTANCE.mlocationClient;
        reply.findViewById(R.id.tv_reply).performClick();
        idleUntil(() -> AddTrackUtils.INSTANCE.mlocationClient != null && AddTrackUtils.INSTANCE.mlocationClient != earlier);
        assertEquals("c1", api.last("addPatrolThirdReply").formField("patrol_third_id"));
        assertEquals("已按要求加密钢筋", api.last("addPatrolThirdReply").formField("reply_content"));
        // The reply has been posted, yet the screen stays open, because it closes only after the
        // track that follows the location fix.
        assertTrue(!reply.isFinishing());

        // idleUntil repeats LocationFix.hand until it succeeds, delivering a fix at 30.52, 114.31
        // to the client the reply created.
        idleUntil(() -> LocationFix.hand(AddTrackUtils.INSTANCE.mlocationClient, Collections.emptyList(), LocationFix.at(30.52, 114.31)));
        idleUntil(reply::isFinishing);
        assertEquals(1, shadowOf(reply).getResultCode());
        assertEquals("c1", shadowOf(reply).getResultIntent().getStringExtra("patrol_third_id"));
        JSONObject track = new JSONObject(api.last("addPathV2").bodyText());
        assertEquals("pg1", track.getString("project_group_id"));
        // The track body names module 19 with the check id as module_id. The location joins the
        // two coordinates in the order given to LocationFix.at, so the fix above becomes
        // 30.52,114.31.
        assertEquals("19", track.getString("module"));
        assertEquals("c1", track.getString("module_id"));
        assertEquals("30.52,114.31", track.getString("location"));
    }

    @Test
    public void twoTracksAskedBeforeTheFirstFixAreBothPosted() throws Exception {
        answer("addPathV2", "{\"errcode\":\"200\",\"msg\":\"\"}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ProcessReplyActivity.class).putExtra("patrol_third_id", "c1");
        ProcessReplyActivity screen = Robolectric.buildActivity(ProcessReplyActivity.class, open).setup().get();
        List<Boolean> finished = new ArrayList<>();
        // Each addTrack call leaves its own client in mlocationClient, so both clients are
        // captured before any fix arrives. The callback adds one entry per finished track.
        AddTrackUtils.INSTANCE.addTrack(screen, false, "pg1", "19", "c1", "", finished::add);
        AMapLocationClient first = AddTrackUtils.INSTANCE.mlocationClient;
        AddTrackUtils.INSTANCE.addTrack(screen, false, "pg1", "19", "c2", "", finished::add);
        AMapLocationClient second = AddTrackUtils.INSTANCE.mlocationClient;

        idleUntil(() -> LocationFix.hand(first, Collections.emptyList(), LocationFix.at(30.52, 114.31)));
        idleUntil(() -> LocationFix.hand(second, Collections.emptyList(), LocationFix.at(30.52, 114.31)));
        // Both fixes are delivered, to the first client and then the second, and the test waits
        // until both callbacks have run.
        idleUntil(() -> finished.size() == 2);
        List<String> tracked = new ArrayList<>();
        for (ApiStandIn.Request track : api.requests("addPathV2")) {
            tracked.add(new JSONObject(track.bodyText()).getString("module_id"));
        }
        // The two posts may arrive in either order, so the module ids are sorted before they are
        // compared.
        Collections.sort(tracked);
        assertEquals(Arrays.asList("c1", "c2"), tracked);
    }

    @Test
    public void theMarkedDrawingStaysOpenWhenTheScreenTurns() throws Exception {
        // A one-page PDF is written with iText so the overlay screen has a real file to open; the
        // file's name is what the title must show.
        File drawing = folder.newFile("3层平面.pdf");
        Document pdf = new Document();
        PdfWriter.getInstance(pdf, new FileOutputStream(drawing));
        pdf.open();
        pdf.add(new Paragraph("3F"));
        pdf.close();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ProcessOverlaysActivity.class)
                .putExtra("path", drawing.getPath()).putExtra("patrol_drawing_id", "d1").putExtra("house_delivery_floor_id", "f1");
        ActivityController<ProcessOverlaysActivity> screen = Robolectric.buildActivity(ProcessOverlaysActivity.class, open).setup();
        idleUntilAnswered();

        // recreate tears the activity down and builds it again, as a screen turn would, and the
        // title must still come from the path extra.
        screen.recreate();
        idleUntilAnswered();
        assertEquals("3层平面.pdf", ((TextView) screen.get().findViewById(R.id.tv_title_mupdf_title)).getText().toString());
    }
}
