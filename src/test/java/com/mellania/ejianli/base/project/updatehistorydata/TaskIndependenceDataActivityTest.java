/*
 * Drives TaskIndependenceDataActivity under Robolectric against canned server replies. The first
 * test checks that the custom-data fragment's list, after a refresh, still asks for page 2 from
 * its last row even when that page carries no files. The second checks that, after the activity is
 * recreated, a unit project picked on the chooser screen reaches both the getDocumentMimes and the
 * taskFilesOfDoc requests as project_id. open() stores the group id and an empty taskFilesOfDoc
 * reply, so each test sets its own getDocumentMimes reply before calling it.
 */
package com.mellania.ejianli.base.project.updatehistorydata;

import static com.mellania.ejianli.ScreenRows.filledRows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The template and custom data pages of a node page through their files and follow the unit project chosen. */
public class TaskIndependenceDataActivityTest extends AppTest {

    /**
     * One file record, spliced into the msg object. It starts with a comma so that it can follow
     * totalRecorder directly.
     */
    private static final String ONE_FILE = ",\"files\":[{\"document_mime_id\":\"d1\",\"type\":\"5\",\"num\":\"001\","
            + "\"name\":\"监理规划\",\"insert_time\":\"1700000000\"}]";

    /**
     * Builds a success reply with the given totalPage. For example, documents("2", "") gives
     * {"errcode":"200","msg":{"totalPage":"2","totalRecorder":"1"}}, which claims a second page
     * but has no files key at all.
     */
    private static String documents(String totalPage, String files) {
        return "{\"errcode\":\"200\",\"msg\":{\"totalPage\":\"" + totalPage + "\",\"totalRecorder\":\"1\"" + files + "}}";
    }

    private ActivityController<TaskIndependenceDataActivity> open() throws Exception {
        // Stored before setup() so that it is already in place when the screen starts.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        answer("taskFilesOfDoc", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":\"0\",\"totalRecorder\":\"0\",\"files\":[]}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TaskIndependenceDataActivity.class)
                .putExtra("template_type_id", "31").putExtra("documentMimeCount", 1);
        // setup() runs create, start and resume, so the first requests go out before the
        // controller is returned.
        return Robolectric.buildActivity(TaskIndependenceDataActivity.class, open).setup();
    }

    @Test
    public void aRefreshedListLoadsItsNextPageThoughThatPageHasNoFiles() throws Exception {
        answer("getDocumentMimes", documents("1", ONE_FILE));
        TaskIndependenceDataActivity page = open().get();
        IndependenceDataFragment custom = null;
        // Scans the attached fragments for the IndependenceDataFragment. If none is attached,
        // custom stays null and the next line throws a NullPointerException.
        for (Fragment shown : page.getSupportFragmentManager().getFragments()) {
            if (shown instanceof IndependenceDataFragment) {
                custom = (IndependenceDataFragment) shown;
            }
        }
        ListView list = custom.getView().findViewById(R.id.xlv_base);
        idleUntil(() -> filledRows(list) != null);

        answer("getDocumentMimes", documents("2", ONE_FILE));
        custom.onRefresh();
        // Waiting for the second request before idleUntilAnswered means the refresh is answered
        // with the two-page reply. Only after that is the reply swapped to the empty page.
        idleUntil(() -> api.requests("getDocumentMimes").size() == 2);
        idleUntilAnswered();
        answer("getDocumentMimes", documents("2", ""));
        ListAdapter rows = list.getAdapter();
        ((ViewGroup) rows.getView(rows.getCount() - 1, null, list)).getChildAt(0).performClick();
        idleUntil(() -> api.requests("getDocumentMimes").size() == 3);
        idleUntilAnswered();
        // pageIndex 2 shows that paging went on after the refresh. A count of 1 shows that the
        // empty page kept the refreshed row.
        assertEquals("2", api.last("getDocumentMimes").queryParam("pageIndex"));
        assertEquals(1, filledRows(list).getCount());
    }

    @Test
    public void afterTheScreenIsRecreatedAChosenUnitProjectReloadsBothPages() throws Exception {
        answer("getDocumentMimes", documents("1", ONE_FILE));
        ActivityController<TaskIndependenceDataActivity> controller = open();
        idleUntilAnswered();
        // recreate() destroys and rebuilds the activity, so the click below reaches the new
        // instance and its fragments.
        TaskIndependenceDataActivity page = controller.recreate().get();
        idleUntilAnswered();

        page.findViewById(R.id.ll_choose_project).performClick();
        Intent pick = shadowOf(page).getNextStartedActivity();
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("id", "p9").putExtra("name", "2号楼"));
        // Both latest requests must carry p9, so a page left bound to the old instance would keep
        // this wait from ending.
        idleUntil(() -> "p9".equals(api.last("getDocumentMimes").queryParam("project_id"))
                && "p9".equals(api.last("taskFilesOfDoc").queryParam("project_id")));
    }
}
