/*
 * Drives the design-management screens in Robolectric against canned server answers, then checks
 * what each screen shows and what each request carries. Each test first saves project_group_id
 * into SpUtils, and user_id where an approver or declarer matters. It registers answers with
 * answer(...) before the activity is built, builds the activity with setup(), and waits with
 * idleUntil until the asynchronous response has landed. Form tests return a result through
 * receiveResult for each sub-screen the page starts, in the order the page starts them. They then
 * read form fields, body text or uploaded file names back from api.last(...).
 */
package com.mellania.ejianli.ui.dailymanager.contentvalidation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationListener;
import com.mellania.R;

import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.LocationFix;
import com.mellania.ejianli.MyApplication;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.ui.dailymanager.designachievements.NewQuotaAchievementActivity;
import com.mellania.ejianli.ui.dailymanager.designachievements.QuotaAchievementsActivity;
import com.mellania.ejianli.ui.dailymanager.designreview.DesignReviewActivity;
import com.mellania.ejianli.ui.dailymanager.designreview.DesignReviewFragment;
import com.mellania.ejianli.ui.dailymanager.designreview.DesignReviewListFragment;
import com.mellania.ejianli.ui.dailymanager.designreview.ExamineAndApproveDetailActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.prironor.photopicker.PhotoPickerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Design content validation lists the project's validations with their design stage; the approver rejects one with a reason;
 * a validation and a design achievement are submitted (status 1) with the file or photo picked through the file pop-up.
 */
public class ContentValidationActivityTest extends AppTest {

    /**
     * The answer is registered before the activity is built, so the first list request already
     * finds it. The wait targets the second title because both rows arrive in the same response.
     */
    @Test
    public void listsTheValidations() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        answer("getContentValidations", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"totalPage\":1,\"curPage\":1,\"contentValidations\":["
                + "{\"plan_design_content_validation_id\":\"v1\",\"title\":\"办公楼方案验证\",\"type\":\"1\",\"status\":\"0\",\"create_time\":\"1700000000\"},"
                + "{\"plan_design_content_validation_id\":\"v2\",\"title\":\"地库施工图验证\",\"type\":\"3\",\"status\":\"0\",\"create_time\":\"1700000000\"}]}}");
        ContentValidationActivity page = Robolectric.buildActivity(ContentValidationActivity.class).setup().get();
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("地库施工图验证"));

        String rows = ScreenRows.of(page.getWindow().getDecorView());
        // The second row has type 3 and is expected to carry the stage label 【施工图设计】, so this line
        // checks the type-to-stage mapping as well as the titles.
        assertTrue(rows, rows.contains("办公楼方案验证") && rows.contains("【施工图设计】"));
        // The project_group_id saved in SpUtils must reach the list query, or the list belongs to
        // no project.
        assertTrue(api.last("getContentValidations").query.contains("project_group_id=88"));
    }

    @Test
    public void approverRejectsWithAReason() throws Exception {
        // user_id u9 equals the examine_user_id of the pending (status 1) examine entry in the
        // answer, which is the case in which the approve and reject bar is expected to show.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("user_id", "u9");
        answer("getContentValidation", "{\"errcode\":\"200\",\"msg\":{\"contentValidation\":{\"plan_design_content_validation_id\":\"v1\","
                + "\"title\":\"办公楼方案验证\",\"type\":\"1\",\"quoted_price\":\"35\",\"status\":\"1\",\"create_user_name\":\"王工\",\"create_time\":\"1700000000\","
                + "\"examine\":[{\"examine_user_id\":\"u9\",\"examine_user_name\":\"赵总\",\"is_examine_main\":\"1\",\"status\":\"1\"}]}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentValidationDetailActivity.class)
                .putExtra("plan_design_content_validation_id", "v1");
        ContentValidationDetailActivity detail = Robolectric.buildActivity(ContentValidationDetailActivity.class, intent).setup().get();
        TextView content = detail.findViewById(R.id.tv_content);
        // Waiting until tv_content has text ensures the detail answer has been applied before any
        // visibility or text is checked.
        idleUntil(() -> content.length() > 0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals("内容摘要：办公楼方案验证", content.getText().toString());
        // quoted_price is shown with the 万元 unit, so "35" in the answer becomes 估算金额：35万元.
        assertEquals("估算金额：35万元", ((TextView) detail.findViewById(R.id.tv_quota_price)).getText().toString());

        detail.findViewById(R.id.tv_reject).performClick();
        // The reject click opens a dialog, and the test reaches it as the latest dialog
        // Robolectric recorded.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bt_submit).performClick();
        // An empty reason is refused with a toast, and no examine request may be recorded.
        assertEquals("请输入拒绝原因", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("examine").isEmpty());

        ((EditText) dialog.findViewById(R.id.et_content)).setText("估算金额偏高");
        dialog.findViewById(R.id.bt_submit).performClick();
        // A finished rejection makes the screen ask for the detail again, so a second
        // getContentValidation request means the examine call has completed and can be read.
        idleUntil(() -> api.requests("getContentValidation").size() == 2);
        String body = api.last("examine").bodyText();
        // A rejection goes out as status 2, with the typed text as examine_comments and the id
        // taken from the intent extra.
        assertTrue(body, body.contains("\"status\":\"2\"") && body.contains("\"examine_comments\":\"估算金额偏高\"")
                && body.contains("\"plan_design_content_validation_id\":\"v1\""));
    }
    @Test
    public void aNewValidationIsSavedWithWhatWasTyped() throws Exception {
        com.mellania.ejianli.utils.SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        NewContentValidationActivity page = Robolectric.buildActivity(NewContentValidationActivity.class).setup().get();
        page.findViewById(R.id.tv_reserve).performClick();
        assertEquals("请关联分解造价方案！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.ll_about_task).performClick();
        // The plan screen is started without a request code here. Its result carries
        // plan_design_quota_cost_id, title and task_count, and q3 is what the saved form must
        // later carry.
        Intent plan = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(ContentValidationAboutDesignActivity.class.getName(), plan.getComponent().getClassName());
        org.robolectric.Shadows.shadowOf(page).receiveResult(plan, android.app.Activity.RESULT_OK, new Intent()
                .putExtra("plan_design_quota_cost_id", "q3").putExtra("title", "主楼限额方案").putExtra("task_count", "0"));
        ((android.widget.EditText) page.findViewById(R.id.edit_content)).setText("主楼结构设计验证");
        ((android.widget.EditText) page.findViewById(R.id.edit_price)).setText("12.500");
        page.findViewById(R.id.ll_select_person).performClick();
        Intent person = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        org.robolectric.Shadows.shadowOf(page).receiveResult(person, android.app.Activity.RESULT_OK, new Intent()
                .putExtra("user_id", "u8").putExtra("user_name", "钱总工"));
        // Once a plan and an approver are set, submitting still stops at the missing document, and
        // no contentValidationAdd request is recorded.
        page.findViewById(R.id.tv_submit).performClick();
        assertEquals("请上传申报文件", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("contentValidationAdd").isEmpty());

        page.findViewById(R.id.tv_reserve).performClick();
        // The page finishes once the save completes, so waiting for isFinishing guarantees the
        // request is recorded before it is inspected.
        idleUntil(page::isFinishing);
        standin.ApiStandIn.Request sent = api.last("contentValidationAdd");
        assertEquals("-1", sent.formField("status"));
        assertEquals("主楼结构设计验证", sent.formField("title"));
        // The typed price 12.500 is sent as 12.5, so trailing zeros are dropped before sending.
        assertEquals("12.5", sent.formField("quoted_price"));
        assertEquals("q3", sent.formField("plan_design_quota_cost_id"));
        assertEquals("u8", sent.formField("examine_user_id"));
        // No type tab was tapped, so type 1 is what a fresh form sends.
        assertEquals("1", sent.formField("type"));
        assertEquals("88", sent.formField("project_group_id"));
    }

    /** Picks one entry of the "选择图片 / 选择文件" pop-up the screen shows. */
    private static void popUpPick(int entry) {
        // Entry 0 of this pop-up leads to the photo picker and entry 1 to the system file chooser
        // in the tests below. The choice list is the first child of the dialog's custom view, and
        // its item click is fired with a null view.
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        ((ListView) ((ViewGroup) choose.findViewById(android.R.id.custom)).getChildAt(0)).performItemClick(null, entry, 0);
    }

    @Test
    public void aValidationIsSubmittedWithADocumentFromTheFilePopUp() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        NewContentValidationActivity page = Robolectric.buildActivity(NewContentValidationActivity.class).setup().get();
        // tv_three_type selects type 3. The type is passed to the plan screen as the type extra
        // and later sent in the form.
        page.findViewById(R.id.tv_three_type).performClick();
        page.findViewById(R.id.ll_about_task).performClick();
        Intent plan = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals("3", plan.getStringExtra("type"));
        org.robolectric.Shadows.shadowOf(page).receiveResult(plan, Activity.RESULT_OK, new Intent()
                .putExtra("plan_design_quota_cost_id", "q7").putExtra("title", "地库限额方案").putExtra("task_count", "0"));
        ((EditText) page.findViewById(R.id.edit_content)).setText("地库施工图验证");
        ((EditText) page.findViewById(R.id.edit_price)).setText("40");
        page.findViewById(R.id.ll_select_person).performClick();
        Intent person = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        org.robolectric.Shadows.shadowOf(page).receiveResult(person, Activity.RESULT_OK, new Intent().putExtra("user_id", "u8").putExtra("user_name", "钱总工"));

        page.findViewById(R.id.iv_take_photo).performClick();
        // Entry 1 starts an ACTION_GET_CONTENT chooser for a result instead of the photo picker.
        popUpPick(1);
        Intent chooser = org.robolectric.Shadows.shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        File document = folder.newFile("地库验证报告.pdf");
        // The returned file URI supplies the name shown in the first row of ll_file_list and the
        // file name uploaded under addFiles.
        org.robolectric.Shadows.shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(document)));
        assertEquals("地库验证报告.pdf", ((TextView) ((ViewGroup) page.findViewById(R.id.ll_file_list)).getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        page.findViewById(R.id.tv_submit).performClick();
        idleUntil(page::isFinishing);

        standin.ApiStandIn.Request sent = api.last("contentValidationAdd");
        assertEquals("1", sent.formField("status"));
        assertEquals("3", sent.formField("type"));
        assertEquals("地库施工图验证", sent.formField("title"));
        // Unlike 12.500, a whole price such as 40 is sent unchanged.
        assertEquals("40", sent.formField("quoted_price"));
        assertEquals("q7", sent.formField("plan_design_quota_cost_id"));
        assertEquals("u8", sent.formField("examine_user_id"));
        assertEquals(Arrays.asList("地库验证报告.pdf"), sent.files.get("addFiles"));
        // The page reports RESULT_OK to its caller before finishing.
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(page).getResultCode());
    }

    @Test
    public void aDesignAchievementIsSubmittedWithAPhotoFromTheFilePopUp() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        QuotaAchievementsActivity list = Robolectric.buildActivity(QuotaAchievementsActivity.class).setup().get();
        list.findViewById(R.id.iv_add).performClick();
        // The form is built with the exact intent the list started, so whatever the list puts in
        // it reaches the form.
        Intent toForm = org.robolectric.Shadows.shadowOf(list).getNextStartedActivityForResult().intent;
        NewQuotaAchievementActivity form = Robolectric.buildActivity(NewQuotaAchievementActivity.class, toForm).setup().get();
        ((EditText) form.findViewById(R.id.edit_content)).setText("主楼施工图设计成果");
        form.findViewById(R.id.tv_submit).performClick();
        // The approver is checked before the attachments: with no approver the toast is 请选择审批人,
        // and only after one is chosen does 请上传成果资料 appear.
        assertEquals("请选择审批人", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.ll_select_person).performClick();
        Intent person = org.robolectric.Shadows.shadowOf(form).getNextStartedActivityForResult().intent;
        org.robolectric.Shadows.shadowOf(form).receiveResult(person, Activity.RESULT_OK, new Intent().putExtra("user_id", "u9").putExtra("user_name", "赵总"));
        assertEquals("赵总", ((TextView) form.findViewById(R.id.tv_person)).getText().toString());
        form.findViewById(R.id.tv_submit).performClick();
        assertEquals("请上传成果资料", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("planDesignAchievementAdd").isEmpty());

        form.findViewById(R.id.iv_take_photo).performClick();
        popUpPick(0);
        // Entry 0 opens PhotoPickerActivity, whose result returns the chosen paths as the
        // picker_result string list.
        Intent picker = org.robolectric.Shadows.shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        File photo = folder.newFile("structure-sheet.jpg");
        org.robolectric.Shadows.shadowOf(form).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("picker_result", new ArrayList<>(Arrays.asList(photo.getPath()))));
        form.findViewById(R.id.tv_submit).performClick();
        idleUntil(form::isFinishing);

        standin.ApiStandIn.Request sent = api.last("planDesignAchievementAdd");
        // A submitted achievement is sent with status 1 together with the approver chosen on
        // tv_person and the stored project id.
        assertEquals("1", sent.formField("status"));
        assertEquals("主楼施工图设计成果", sent.formField("title"));
        assertEquals("u9", sent.formField("examine_user_id"));
        assertEquals("88", sent.formField("project_group_id"));
        assertEquals(Arrays.asList("structure-sheet.jpg"), sent.files.get("addFiles"));
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(form).getResultCode());
    }

    /** One of three pages of 20 design reviews, numbered from first. */
    private static String designReviews(int first) {
        // Builds 20 rows numbered from first, ids r<first> to r<first+19>, joined by commas
        // without a leading one.
        StringBuilder rows = new StringBuilder();
        for (int i = first; i < first + 20; i++) {
            rows.append(i > first ? "," : "").append("{\"plan_design_design_review_id\":\"r").append(i)
                    .append("\",\"title\":\"设计评审").append(i).append("\",\"create_user_name\":\"赵总\",\"insert_time\":1700000000}");
        }
        // curPage is first/20+1, so first 1 gives page 1 and first 21 gives page 2. totalPage 3
        // and totalRecorder 60 leave more pages to load after either.
        return "{\"errcode\":\"200\",\"msg\":{\"curPage\":" + (first / 20 + 1) + ",\"totalRecorder\":60,\"totalPage\":3,\"costs\":[" + rows + "]}}";
    }

    @Test
    public void theDesignReviewsLoadTheirNextPage() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        answer("getDesignReviews", designReviews(1));
        DesignReviewActivity page = Robolectric.buildActivity(DesignReviewActivity.class).setup().get();
        idleUntilAnswered();
        // The list sits in a DesignReviewListFragment inside DesignReviewFragment's child fragment
        // manager, so it is reached through both managers in turn.
        Fragment mine = page.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DesignReviewFragment).findFirst().get();
        Fragment toDeclare = mine.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof DesignReviewListFragment).findFirst().get();
        ListView list = toDeclare.getView().findViewById(R.id.slv_schedule_task);
        assertEquals(20, ScreenRows.filledRows(list).getCount());

        // The second page's answer replaces the first before the load-more click, so the next
        // request receives rows 21 to 40.
        answer("getDesignReviews", designReviews(21));
        // The last row the adapter hands out acts as the load-more control. Clicking its first
        // child must request pageIndex 2.
        ListAdapter rows = list.getAdapter();
        ((ViewGroup) rows.getView(rows.getCount() - 1, null, list)).getChildAt(0).performClick();
        idleUntilAnswered();

        assertEquals("2", api.last("getDesignReviews").queryParam("pageIndex"));
        // The second page is appended rather than replacing the first: 20 + 20 = 40 rows.
        assertEquals(40, ScreenRows.filledRows(list).getCount());
        String shown = ScreenRows.of(list);
        // The trailing space stops 设计评审1 from being satisfied by 设计评审10 through 设计评审19.
        assertTrue(shown, shown.contains("设计评审1 ") && shown.contains("设计评审40 "));
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void twoDiscussionMeetingsAreDeletedOneAfterTheOther() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("user_id", "u9");
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        StringBuilder meetings = new StringBuilder();
        for (int i = 1; i <= 15; i++) {
            meetings.append(i > 1 ? "," : "").append("{\"meeting_id\":\"m").append(i).append("\",\"title\":\"讨论会").append(i)
                    .append("\",\"type\":\"4\",\"confirmed\":\"0\",\"organizer\":\"u9\",\"address\":\"一号会议室\"}");
        }
        answer("getPhoneMeetings", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":15,\"totalPage\":1,\"curPage\":1,\"meetings\":[" + meetings + "]}}");
        ContentValidationMeetingActivity page = Robolectric.buildActivity(ContentValidationMeetingActivity.class).setup().get();
        idleUntil(() -> ScreenRows.filledList(page.getWindow().getDecorView()) != null);
        RecyclerView list = ScreenRows.filledList(page.getWindow().getDecorView());
        idleUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        // The view held for position 1 is kept across the first removal. It must still be bound to
        // 讨论会2, so the second click deletes m2 and not m3.
        View second = list.findViewHolderForAdapterPosition(1).itemView;

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_del).performClick();
        // After the delete click, LocationFix.hand is retried under idleUntil until it reports
        // that it handed the page a position.
        idleUntil(() -> LocationFix.hand(page, LocationFix.at(30.51, 114.41)));
        // One removal takes the adapter from 15 to 14 items, and the second from 14 to 13.
        idleUntil(() -> list.getAdapter().getItemCount() == 14);
        assertEquals("讨论会2", ((TextView) second.findViewById(R.id.tv_meet_title)).getText().toString());
        List<AMapLocationListener> before = LocationFix.listeners();
        second.findViewById(R.id.ll_del).performClick();
        idleUntil(() -> LocationFix.hand(MyApplication.initAMapLocationClient(), before, LocationFix.at(30.51, 114.41)));
        idleUntil(() -> list.getAdapter().getItemCount() == 13);

        // The meeting id travels in the path, and the deletion uses HTTP DELETE.
        assertEquals("DELETE", api.last("deleteMeeting/m2").method);
        String shown = ScreenRows.of(list);
        assertTrue(shown, shown.contains("讨论会3 ") && !shown.contains("讨论会2 "));
    }

    @Test
    public void aPhotoRemovedFromAReviewIsNotDeclared() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        // user_id 7 equals declare_user_id in the answer, so the current user is this review's
        // declarer.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("user_id", "7");
        answer("getDesignReview", "{\"errcode\":\"200\",\"msg\":{\"cost\":{\"title\":\"主楼施工图评审\",\"create_user_name\":\"赵总\","
                + "\"declare_user_id\":7,\"declare_user_name\":\"王工\"}}}");
        // type 1 and reviewid r1 select the review, and r1 comes back as
        // plan_design_design_review_id in the submit form.
        ExamineAndApproveDetailActivity page = Robolectric.buildActivity(ExamineAndApproveDetailActivity.class,
                new Intent().putExtra("type", "1").putExtra("reviewid", "r1")).setup().get();
        idleUntilAnswered();
        page.findViewById(R.id.iv_take_photo).performClick();
        popUpPick(0);
        Intent picker = org.robolectric.Shadows.shadowOf(page).getNextStartedActivityForResult().intent;
        File wrong = folder.newFile("wrong-sheet.jpg");
        File right = folder.newFile("review-sheet.jpg");
        org.robolectric.Shadows.shadowOf(page).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("picker_result", new ArrayList<>(Arrays.asList(wrong.getPath(), right.getPath()))));
        ListView files = page.findViewById(R.id.list_file);
        // The long-click listener is called directly for position 0, which is the first picked
        // path, wrong-sheet.jpg. The dialog's negative button then removes it, leaving one file.
        files.getOnItemLongClickListener().onItemLongClick(files, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(1, files.getAdapter().getCount());
        ((EditText) page.findViewById(R.id.edit_remrk)).setText("主楼施工图送审");
        // tv_pass sends status 1 to submit and then finishes the page, which the wait relies on.
        page.findViewById(R.id.tv_pass).performClick();
        idleUntil(page::isFinishing);

        standin.ApiStandIn.Request sent = api.last("submit");
        assertEquals("1", sent.formField("status"));
        assertEquals("r1", sent.formField("plan_design_design_review_id"));
        assertEquals(Arrays.asList("review-sheet.jpg"), sent.files.get("addFiles"));
    }
}
