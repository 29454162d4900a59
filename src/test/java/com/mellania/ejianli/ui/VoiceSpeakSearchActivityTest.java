/*
 * Holds the speak button to search the project's tasks by what the recognizer heard, then claims a
 * found task at a given location. The setup grants the permissions and stores the unit type and
 * project before the activity starts, so the search carries project_group_id. The claim waits for
 * a location fix before it sends assignSelfTask, and the execute screen opens with the returned
 * user_task_id.
 */
package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.cloud.SpeechRecognizer;
import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.LocationFix;
import com.mellania.ejianli.utils.SpUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * What the user says searches the project's tasks; tapping a task found claims it where the user
 * stands and opens its execution.
 */
public class VoiceSpeakSearchActivityTest extends AppTest {

    /**
     * Started fresh before each test by openAsSupervisor.
     */
    private VoiceSpeakSearchActivity voice;

    @Before
    public void openAsSupervisor() {
        // Granted ahead of time, so the activity can record and locate without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("unit_type", "4");
        // This id goes with every search as project_group_id.
        sp.save("project_group_id", "11");
        voice = Robolectric.buildActivity(VoiceSpeakSearchActivity.class).setup().get();
    }

    /**
     * Down and up at the same point 500 ms apart on iv_speak, like holding the button and letting
     * go. Recognition runs on the release.
     */
    private void pressAndRelease() {
        View speak = voice.findViewById(R.id.iv_speak);
        long now = SystemClock.uptimeMillis();
        speak.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        speak.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void spokenWordsFindTasksAndATaskIsClaimedWhereTheUserStands() throws Exception {
        answer("getTasksByKey", "{\"errcode\":\"200\",\"msg\":\"{\\\"tasks\\\":["
                + "{\\\"project_task_id\\\":\\\"12\\\",\\\"fullname\\\":\\\"一号楼钢筋隐蔽验收\\\",\\\"task_belong\\\":\\\"1\\\"},"
                + "{\\\"project_task_id\\\":\\\"13\\\",\\\"fullname\\\":\\\"一号楼模板验收\\\",\\\"task_belong\\\":\\\"1\\\"}]}\"}");
        answer("assignSelfTask", "{\"errcode\":\"200\",\"msg\":\"{\\\"user_task_id\\\":\\\"501\\\"}\"}");
        // Sets what the recognizer will hear. The trailing "。" is dropped from the search key, and
        // the screen shows the text with "..." appended.
        SpeechRecognizer.hear("一号楼验收。");
        pressAndRelease();
        ListView tasks = voice.findViewById(R.id.list_view);
        idleUntil(() -> tasks.getAdapter() != null);

        assertEquals("一号楼验收", api.last("getTasksByKey").queryParam("key"));
        assertEquals("11", api.last("getTasksByKey").queryParam("project_group_id"));
        assertEquals(2, tasks.getAdapter().getCount());
        assertEquals("一号楼验收...", ((TextView) voice.findViewById(R.id.tv_content)).getText().toString());

        // Position 0 is task 12, the first in the reply.
        tasks.performItemClick(null, 0, 0);
        // The claim needs a location; the fix handed over here becomes "30.52,114.31", latitude
        // first, in the request body.
        idleUntil(() -> LocationFix.hand(LocationFix.at(30.52, 114.31)));
        idleUntil(() -> shadowOf(voice).peekNextStartedActivity() != null);
        JSONObject claim = new JSONObject(api.last("assignSelfTask").bodyText());
        assertEquals("12", claim.getString("project_task_id"));
        assertEquals("30.52,114.31", claim.getString("location"));
        assertEquals("分配成功", ShadowToast.getTextOfLatestToast());
        Intent execute = shadowOf(voice).getNextStartedActivity();
        assertEquals(ExecuteTaskActivity.class.getName(), execute.getComponent().getClassName());
        // The user_task_id from the claim reply goes on to the execute screen.
        assertEquals("501", execute.getStringExtra("userTaskId"));
    }

    @Test
    public void silenceShowsTheExamplesAndSearchesNothing() throws Exception {
        // Nothing has been set to be heard, so the release brings no words.
        pressAndRelease();
        idleUntil(() -> voice.findViewById(R.id.ll_hint).getVisibility() == View.VISIBLE);

        assertEquals("你可以这样问我：", ((TextView) voice.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.GONE, voice.findViewById(R.id.wave_view).getVisibility());
        // null means no search request was sent at all.
        assertNull(api.last("getTasksByKey"));
    }
}
