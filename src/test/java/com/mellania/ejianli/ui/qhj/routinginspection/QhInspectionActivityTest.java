/*
 * Exercises the quality station's patrol screens under Robolectric with canned replies, checking
 * lists, refusals and the bodies they send. Tests that need a signed-in context save unit_type,
 * project_group_id or user_id in SpUtils before building an activity. Detail and edit screens are
 * opened with a hand-built bean passed as an intent extra instead of a server load. Their outcome
 * is read from toasts, dialogs, started intents or the result intent.
 */
package com.mellania.ejianli.ui.qhj.routinginspection;

import static com.mellania.ejianli.ScreenRows.filledList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.bean.qhj.QhPatrolDetailBean;
import com.mellania.ejianli.bean.qhj.QhPatrolQualityQuestionBean;
import com.mellania.ejianli.utils.SpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.ApiStandIn;

/** The quality station's site patrols are listed, and listed again for the same group and module after the screen is recreated; a new patrol without its type is refused; a rectification is rejected; a safety problem's new video plays and a refused change frees its screen; an edited quality question keeps its profession. */
public class QhInspectionActivityTest extends AppTest {

    @Test
    public void patrolsListAndANewOneWithoutTypeIsNotSent() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        // Saved before setup so the list reads them as it loads.
        sp.save("unit_type", "5");
        sp.save("project_group_id", "pg1");
        // Two patrols in different statuses; both are expected as rows.
        answer("getQHPatrolThirdLists", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"patrols\":["
                + "{\"patrol_third_id\":\"p1\",\"status\":\"1\",\"patrol_number\":\"XC-001\",\"manager_names\":\"张三\",\"need_replay\":\"1\",\"deadline\":\"1700000000\"},"
                + "{\"patrol_third_id\":\"p2\",\"status\":\"2\",\"patrol_number\":\"XC-002\",\"manager_names\":\"李四\",\"need_replay\":\"0\",\"deadline\":\"1700000000\"}]}}");
        QhInspectionActivity activity = Robolectric.buildActivity(QhInspectionActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        idleUntil(() -> filledList(root) != null);
        assertEquals(2, filledList(root).getAdapter().getItemCount());
        assertEquals("pg1", api.last("getQHPatrolThirdLists").queryParam("project_group_id"));

        // iv_add opens the new-patrol screen, which is then built from that intent.
        activity.findViewById(R.id.iv_add).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        QhNewInspectionActivity add = Robolectric.buildActivity(QhNewInspectionActivity.class, next).setup().get();
        // Sending with no type chosen must stop at a toast, and addQHPatrolThird must not be
        // called.
        add.findViewById(R.id.tv_send).performClick();
        assertEquals("巡检类型不能为空！", ShadowToast.getTextOfLatestToast());
        assertNull(api.last("addQHPatrolThird"));
    }

    @Test
    public void theGroupsPatrolsAreListedAgainAfterTheScreenIsRecreated() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("unit_type", "5");
        sp.save("project_group_id", "pg1");
        answer("getQHPatrolThirdLists", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":1,\"patrols\":["
                + "{\"patrol_third_id\":\"p1\",\"status\":\"1\",\"patrol_number\":\"XC-001\",\"manager_names\":\"张三\",\"need_replay\":\"1\",\"deadline\":\"1700000000\"}]}}");
        // module comes from the intent and the group id from SpUtils; both must survive
        // recreation.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), QhInspectionActivity.class).putExtra("module", "2");
        ActivityController<QhInspectionActivity> controller = Robolectric.buildActivity(QhInspectionActivity.class, open).setup();
        idleUntilAnswered();
        // Only requests made after recreation are checked, and this count marks where they start.
        int before = api.requests("getQHPatrolThirdLists").size();
        // as after a rotation: the system makes the saved pages again
        controller.recreate();
        View root = controller.get().getWindow().getDecorView();
        idleUntil(() -> filledList(root) != null);

        assertEquals(1, filledList(root).getAdapter().getItemCount());
        List<ApiStandIn.Request> sent = api.requests("getQHPatrolThirdLists");
        // Each reload after recreation must carry the same group and module as the first load.
        for (ApiStandIn.Request request : sent.subList(before, sent.size())) {
            assertEquals("pg1", request.queryParam("project_group_id"));
            assertEquals("2", request.queryParam("module"));
        }
    }

    @Test
    public void aRectificationIsRejectedWithReasonAndUnfinishedCount() throws Exception {
        // count 5 bounds the unfinished number: 6 is refused below and 2 is accepted.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), QhPatrolRejectActivity.class)
                .putExtra("patrol_third_id", "p1").putExtra("count", "5");
        QhPatrolRejectActivity reject = Robolectric.buildActivity(QhPatrolRejectActivity.class, open).setup().get();
        ((EditText) reject.findViewById(R.id.edt_reason)).setText("裂缝未修补");
        ((EditText) reject.findViewById(R.id.edt_score)).setText("6");
        reject.findViewById(R.id.tv_reject).performClick();
        // 6 is more than the count of 5, so a toast is shown and no confirm dialog opens.
        assertEquals("请输入正确个数！", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        ((EditText) reject.findViewById(R.id.edt_score)).setText("2");
        reject.findViewById(R.id.tv_reject).performClick();
        // The dialog's negative button is the one that sends the rejection.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleUntil(reject::isFinishing);
        JSONObject sent = new JSONObject(api.last("rejectQHPatrolThird").bodyText());
        assertEquals("p1", sent.getString("patrol_third_id"));
        // type 1 is set by the screen itself, and unfinished is the typed 2.
        assertEquals("1", sent.getString("type"));
        assertEquals("2", sent.getString("unfinished"));
        assertEquals("裂缝未修补", sent.getString("reject_content"));
        assertEquals("驳回成功", ShadowToast.getTextOfLatestToast());
        // On success the reject screen gives its caller result code 1.
        assertEquals(1, shadowOf(reject).getResultCode());
    }

    @Test
    public void aVideoRecordedBesideAServerOnePlaysAndARefusedChangeFreesTheScreen() throws Exception {
        // user_id 7 matches the problem's create_user, the case in which the video and revise
        // controls are used below.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("user_id", "7");
        // errcode 500 makes the revise request fail.
        answer("updatePatrolThird", "{\"errcode\":\"500\",\"msg\":\"修改失败\"}");
        QhPatrolDetailBean.ProblemBean problem = new QhPatrolDetailBean.ProblemBean();
        problem.create_user = "7";
        problem.basic_score = "10";
        problem.score = "4";
        problem.problem_content = "临边防护缺失";
        QhPatrolDetailBean.ProblemBean.MineBean video = new QhPatrolDetailBean.ProblemBean.MineBean();
        video.type = "2";
        // The server video is the first entry of mimes, so the recorded one is expected as the
        // second child of the movie list.
        video.mime = "http://files.example/v1.mp4";
        problem.mimes = new ArrayList<>();
        problem.mimes.add(video);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), QhSafeQuestionDetailActivity.class)
                .putExtra("problemBean", problem).putExtra("status", "0");
        QhSafeQuestionDetailActivity detail = Robolectric.buildActivity(QhSafeQuestionDetailActivity.class, open).setup().get();

        detail.findViewById(R.id.iv_take_movie).performClick();
        // Feeds the camera screen's result back with a local file path.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("filePath", "/sdcard/v2.mp4"));
        ((LinearLayout) detail.findViewById(R.id.ll_movie_list)).getChildAt(1).performClick();
        // Tapping the second video view, the new local one, must start a player with that path as
        // its data.
        assertEquals("/sdcard/v2.mp4", shadowOf(detail).getNextStartedActivity().getData().toString());

        // The revise request gets the 500 reply, and the toast shows the failure was handled.
        detail.findViewById(R.id.tv_revise).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        // Every dialog shown while the request ran must be closed once the failure arrives.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing());
        }
    }

    @Test
    public void anEditedQualityQuestionKeepsItsProfession() throws Exception {
        QhPatrolQualityQuestionBean question = new QhPatrolQualityQuestionBean();
        // speciaty 2 is the starting profession, which the screen is expected to mark by colouring
        // tv_jidian red.
        question.speciaty = "2";
        question.content = "墙面空鼓";
        question.patrol_type_name = "主体结构";
        question.theme_name = "砌体";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), QhInspectionQualityQuestionActivity.class)
                .putExtra("patrolQualityQuestionBean", question).putExtra("distributeType", "1");
        QhInspectionQualityQuestionActivity edit = Robolectric.buildActivity(QhInspectionQualityQuestionActivity.class, open).setup().get();
        assertEquals(edit.getResources().getColor(R.color.bg_red), ((TextView) edit.findViewById(R.id.tv_jidian)).getCurrentTextColor());

        // Sending returns the bean in the result intent, and its speciaty must still be 2.
        edit.findViewById(R.id.tv_send).performClick();
        QhPatrolQualityQuestionBean saved = (QhPatrolQualityQuestionBean) shadowOf(edit).getResultIntent()
                .getSerializableExtra("patrolQualityQuestionBean");
        assertEquals("2", saved.speciaty);
    }
}
