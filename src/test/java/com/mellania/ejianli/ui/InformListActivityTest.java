/*
 * Exercises the rectification-notice screens: the received list and its detail screen, the
 * new-notice form, the contractor's reply, the engineer's recheck, the main-responsible picker and
 * the tabs of sent notices. Each test seeds SpUtils preferences and canned replies, builds an
 * activity with Robolectric, drives its views and then checks both the screen and the fields of
 * the recorded request. filledList searches the whole view tree because the list sits inside a
 * paged layout and there is no id to find it by. Tests that need a location use
 * ShadowAMapLocationClient and grant fine-location permission before building the activity, so the
 * form can reach its submit path.
 */
package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ui.inform.InformSelectZhuzerenListActivity;
import com.mellania.ejianli.ui.jlhl.task.proceednotifition.ProceedNotifationSendFragment;
import com.mellania.ejianli.ui.jlhl.task.proceednotifition.ProceedNotifitionList;
import com.mellania.ejianli.utils.SpUtils;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ShadowAMapLocationClient;

import static org.junit.Assert.assertTrue;

/** The rectification notices the user's company received are listed and one opens in detail; a new notice sends each
 *  added drawing with its own file id. */
public class InformListActivityTest extends AppTest {

    /** The first list on screen that shows rows. */
    private static ListView filledList(View view) {
        // Depth-first search for the first visible ListView whose adapter is a
        // HeaderViewListAdapter with a non-null wrapped adapter. The isShown check skips lists on
        // hidden pages. Returns null when no such list exists yet, which lets idleUntil poll it
        // until the data has been bound.
        if (view instanceof ListView && view.isShown() && ((ListView) view).getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) ((ListView) view).getAdapter()).getWrappedAdapter() != null) {
            return (ListView) view;
        }
        // Children are visited in order, so the earliest match in view order wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = filledList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void listsTheReceivedNoticesAndOpensOne() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("unit_type", "2");
        sp.save("project_group_id", "88");
        // Two notices with status 0 and 2, so the click below can show that the detail screen
        // receives the status of the row that was clicked.
        answer("getExtralNoticeList", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":1,\"totalRecorder\":2,\"extraNotices\":["
                + "{\"extra_notice_id\":501,\"title\":\"三层梁钢筋间距整改\",\"num\":\"ZG-001\",\"status\":0,\"insert_time\":\"1700000000\",\"recive_unit_name\":\"一建公司\"},"
                + "{\"extra_notice_id\":502,\"title\":\"临边防护整改\",\"num\":\"ZG-002\",\"status\":2,\"insert_time\":\"1700086400\",\"recive_unit_name\":\"一建公司\"}]}}");
        // Kind "0" becomes notice_type "0" in the request, as asserted below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformListActivity.class).putExtra("kind", "0");
        InformListActivity activity = Robolectric.buildActivity(InformListActivity.class, intent).setup().get();
        idleUntil(() -> filledList(activity.getWindow().getDecorView()) != null);
        ListView list = filledList(activity.getWindow().getDecorView());
        // The count is read from the wrapped adapter because the list's own adapter also counts
        // header rows.
        assertEquals(2, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        assertNotNull(api.last("getExtralNoticeList"));
        assertEquals("88", api.last("getExtralNoticeList").queryParam("project_group_id"));
        assertEquals("0", api.last("getExtralNoticeList").queryParam("notice_type"));

        // Position 2 opens the second notice (502), so list positions run one ahead of the data;
        // passing position 1 would open 501.
        list.performItemClick(null, 2, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(InformDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("502", detail.getStringExtra("extraNoticeId"));
        // tab_type comes from the clicked notice's status, 2 for notice 502.
        assertEquals(2, detail.getIntExtra("tab_type", 0));
    }

    @Test
    public void theLinkedTaskButtonOpensNothingWhenTheNoticeDidNotLoad() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("token", "tk");
        // An error reply whose msg is a plain string; the screen shows that string as a toast, and
        // the test waits for it so that loading has failed before the button is pressed.
        answer("getExtraNoticeDetailV2", "{\"errcode\":\"500\",\"msg\":\"通知不存在\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformDetailsActivity.class).putExtra("extraNoticeId", "502");
        InformDetailsActivity activity = Robolectric.buildActivity(InformDetailsActivity.class, intent).setup().get();
        idleUntil(() -> "通知不存在".equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.fdb_link_task).performClick();
        // With no notice loaded, the linked-task button must start nothing at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theNoticesShowAgainWhenTheScreenIsRecreated() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("unit_type", "2");
        sp.save("project_group_id", "88");
        answer("getExtralNoticeList", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":1,\"totalRecorder\":1,\"extraNotices\":["
                + "{\"extra_notice_id\":501,\"title\":\"三层梁钢筋间距整改\",\"num\":\"ZG-001\",\"status\":0,\"insert_time\":\"1700000000\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformListActivity.class).putExtra("kind", "0");
        ActivityController<InformListActivity> controller = Robolectric.buildActivity(InformListActivity.class, intent).setup();
        idleUntil(() -> filledList(controller.get().getWindow().getDecorView()) != null);

        // as after a rotation: the system makes the saved pages again
        controller.recreate();
        // The old activity's views are gone, so the search starts again from the new activity's
        // decor view.
        idleUntil(() -> filledList(controller.get().getWindow().getDecorView()) != null);
        ListView list = filledList(controller.get().getWindow().getDecorView());
        assertEquals(1, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
    }

    @Test
    @Config(shadows = ShadowAMapLocationClient.class)
    public void sendsARectificationNoticeWithItsDeadline() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("unit_type", "4");
        sp.save("project_group_id", "88");
        sp.save("need_sign", "0");
        // Permission is granted before the activity is built, so the location step can run when
        // the form starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        answer("addExtraNoticeV2", "{\"errcode\":\"200\",\"msg\":{\"extra_notice_id\":\"503\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformCommonNewActivity.class).putExtra("notice_type", "0");
        InformCommonNewActivity activity = Robolectric.buildActivity(InformCommonNewActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_inform_title)).setText("临边防护整改");
        ((EditText) activity.findViewById(R.id.et_inform_content)).setText("五层临边防护缺失，限期整改");
        activity.findViewById(R.id.iv_add_send_to_person_zongjian_new_inform).performClick();
        // Feeds the recipient picker's result straight back to the form, with one receiver "u7"
        // and empty copy lists.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("sendToPersonIds", "u7").putExtra("sendToPersonNames", "一建公司")
                .putExtra("copyToPersonIds", "").putExtra("copyToPersonNames", ""));

        // a rectification notice needs a deadline: the code refuses and sends nothing
        activity.findViewById(R.id.bt_submit).performClick();
        assertEquals("请输入整改期限", ShadowToast.getTextOfLatestToast());
        // requests() gives every recorded call, so an empty list shows that not even a failed
        // attempt was made.
        assertTrue(api.requests("addExtraNoticeV2").isEmpty());

        activity.findViewById(R.id.ll_time).performClick();
        // Submitting the time popup without changing it accepts its preset value, which the form
        // shows in tv_time.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_submit).performClick();
        String deadline = ((TextView) activity.findViewById(R.id.tv_time)).getText().toString();
        assertTrue(deadline.endsWith("07:00"));
        activity.findViewById(R.id.bt_submit).performClick();
        idleUntil(activity::isFinishing);

        assertEquals("0", api.last("addExtraNoticeV2").formField("notice_type"));
        assertEquals("88", api.last("addExtraNoticeV2").formField("project_group_id"));
        assertEquals("临边防护整改", api.last("addExtraNoticeV2").formField("title"));
        assertEquals("五层临边防护缺失，限期整改", api.last("addExtraNoticeV2").formField("content"));
        assertTrue(api.last("addExtraNoticeV2").formField("recives").contains("u7"));
        // The deadline is sent as ten digits, the shape of a Unix time in seconds, not as the text
        // shown in tv_time.
        assertTrue(api.last("addExtraNoticeV2").formField("expect_finish_time").matches("\\d{10}"));
        // The new notice's id from the reply, "503", is handed back to the caller in the result.
        assertEquals("503", shadowOf(activity).getResultIntent().getStringExtra("notice_id"));
    }

    @Test
    @Config(shadows = ShadowAMapLocationClient.class)
    public void aSecondDrawingAddedToANewNoticeIsSentWithItsOwnFileId() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        // userlevel is saved here instead of unit_type and project_group_id, so the send goes
        // through with only these preferences.
        sp.save("userlevel", "3");
        sp.save("need_sign", "0");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        answer("addExtraNoticeV2", "{\"errcode\":\"200\",\"msg\":{\"extra_notice_id\":\"504\"}}");
        // a letter opened from one drawing, then a second drawing hung on it from the drawing list
        Intent first = new Intent(RuntimeEnvironment.getApplication(), InformCommonNewActivity.class).putExtra("notice_type", "2")
                .putExtra("pdf_name", "一层平面图").putExtra("url_path", "d/1.pdf").putExtra("file_id", "f1").putExtra("file_type", "1");
        ActivityController<InformCommonNewActivity> controller = Robolectric.buildActivity(InformCommonNewActivity.class, first).setup();
        // newIntent gives the second drawing to the same activity instance, so the form must add
        // it to the drawing it already holds instead of replacing it.
        controller.newIntent(new Intent(RuntimeEnvironment.getApplication(), InformCommonNewActivity.class)
                .putExtra("pdf_name", "二层平面图").putExtra("url_path", "d/2.pdf").putExtra("file_id", "f2").putExtra("file_type", "2"));
        InformCommonNewActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.et_inform_title)).setText("二层图纸变更");
        ((EditText) activity.findViewById(R.id.et_inform_content)).setText("见附图");
        activity.findViewById(R.id.iv_add_send_to_person_zongjian_new_inform).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("sendToPersonIds", "u7").putExtra("sendToPersonNames", "一建公司")
                .putExtra("copyToPersonIds", "").putExtra("copyToPersonNames", ""));
        activity.findViewById(R.id.bt_submit).performClick();
        idleUntil(activity::isFinishing);

        // designList is a JSON array sent as one form field; index 0 is the first drawing and
        // index 1 the one that arrived later.
        JSONArray designs = new JSONArray(api.last("addExtraNoticeV2").formField("designList"));
        assertEquals("f1", designs.getJSONObject(0).getString("designFileId"));
        assertEquals("f2", designs.getJSONObject(1).getString("designFileId"));
        // The second entry takes its own file_type "2" as drawingType, so each drawing keeps its
        // own metadata.
        assertEquals("2", designs.getJSONObject(1).getString("drawingType"));
    }

    @Test
    @Config(shadows = ShadowAMapLocationClient.class)
    public void contractorRepliesToARectificationNotice() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("unit_type", "2");
        sp.save("level", "2");
        sp.save("need_sign", "0");
        sp.save("project_group_id", "88");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        answer("replyExtraNoticeV2", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeCommonReplyActivity.class)
                .putExtra("extra_notice_id", "501").putExtra("ziliao_num", "ZG-001").putExtra("name", "一建公司")
                .putExtra("content", "三层梁钢筋间距超差").putExtra("unitId", "7").putExtra("notice_type", 0);
        NoticeCommonReplyActivity activity = Robolectric.buildActivity(NoticeCommonReplyActivity.class, intent).setup().get();

        // the reply text is required: the code refuses and sends nothing
        activity.findViewById(R.id.tv_base_right1).performClick();
        assertEquals("详细内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("replyExtraNoticeV2").isEmpty());

        ((EditText) activity.findViewById(R.id.edt_zhenggai_content)).setText("已按图纸重新绑扎钢筋");
        ((EditText) activity.findViewById(R.id.edt_work_content)).setText("返工三层梁12处");
        activity.findViewById(R.id.tv_base_right1).performClick();
        idleUntil(activity::isFinishing);
        assertEquals("501", api.last("replyExtraNoticeV2").formField("extra_notice_id"));
        assertEquals("已按图纸重新绑扎钢筋", api.last("replyExtraNoticeV2").formField("reply_content"));
        assertEquals("返工三层梁12处", api.last("replyExtraNoticeV2").formField("reply_work"));
        // reply_finish is sent as "1" although the test sets no field for it.
        assertEquals("1", api.last("replyExtraNoticeV2").formField("reply_finish"));
        assertEquals("501", shadowOf(activity).getResultIntent().getStringExtra("notice_id"));
    }

    @Test
    @Config(shadows = ShadowAMapLocationClient.class)
    public void engineerRechecksTheReplyAndSendsItBack() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("unit_type", "4");
        sp.save("user_id", "11");
        sp.save("userlevel", "3");
        sp.save("need_sign", "0");
        sp.save("project_group_id", "88");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        answer("recheckExtraNoticeV2", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        // The isCreateRewordOrder reply "0" is registered with the recheck reply, because the
        // screen may make that call during the recheck.
        answer("isCreateRewordOrder", "{\"errcode\":\"200\",\"msg\":{\"isCreateRewordOrder\":\"0\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeCommonOutPutActivity.class)
                .putExtra("extra_notice_id", "501").putExtra("ziliao_num", "ZG-001").putExtra("name", "一建公司")
                .putExtra("user_id", "11").putExtra("status", "2").putExtra("notice_type", 0);
        NoticeCommonOutPutActivity activity = Robolectric.buildActivity(NoticeCommonOutPutActivity.class, intent).setup().get();

        // the recheck opinion is required: the code refuses and sends nothing
        activity.findViewById(R.id.tv_reject).performClick();
        assertEquals("复查意见不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("recheckExtraNoticeV2").isEmpty());

        ((EditText) activity.findViewById(R.id.edt_detail_content)).setText("钢筋保护层仍不足，重新整改");
        activity.findViewById(R.id.tv_reject).performClick();
        idleUntil(activity::isFinishing);
        assertEquals("501", api.last("recheckExtraNoticeV2").formField("extra_notice_id"));
        assertEquals("钢筋保护层仍不足，重新整改", api.last("recheckExtraNoticeV2").formField("recheck_content"));
        // The reject button sends is_reject "1", and afterwards the toast reports that the
        // rejection succeeded.
        assertEquals("1", api.last("recheckExtraNoticeV2").formField("is_reject"));
        assertEquals("驳回成功", ShadowToast.getTextOfLatestToast());
        assertEquals("501", shadowOf(activity).getResultIntent().getStringExtra("notice_id"));
    }

    @Test
    public void aUnitWithoutPeopleOpensEmptyAmongTheMainResponsibles() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("project_group_id", "88");
        // The key "sytem" is saved as an int, not a string.
        sp.save("sytem", 3);
        answer("getUsersOfProjectGroupByUnitV2", "{\"errcode\":\"200\",\"msg\":{\"units\":["
                + "{\"unit_id\":\"u1\",\"name\":\"一建公司\",\"type\":\"2\",\"users\":[{\"user_id\":\"s1\",\"name\":\"李工\",\"level\":\"3\"}]},"
                + "{\"unit_id\":\"u2\",\"name\":\"燃气监理\",\"type\":\"3\"}]}}");
        InformSelectZhuzerenListActivity page = Robolectric.buildActivity(InformSelectZhuzerenListActivity.class).setup().get();
        ExpandableListView units = page.findViewById(R.id.elv_base_expandable_listview);
        idleUntil(() -> units.getExpandableListAdapter() != null);
        assertEquals(2, units.getExpandableListAdapter().getGroupCount());

        // On an ExpandableListView an item click at a group position toggles that group, so
        // position 1 expands the unit that has no users.
        units.performItemClick(null, 1, 0);
        assertTrue(units.isGroupExpanded(1));
        // The unit without users expands to zero children instead of failing.
        assertEquals(0, units.getExpandableListAdapter().getChildrenCount(1));
    }

    @Test
    public void aTabOfTheSentNoticesListsTheNoticesOfItsOwnStatus() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("project_group_id", "88");
        answer("getExtralNoticeList", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":1,\"totalRecorder\":0,\"extraNotices\":[]}}");
        ProceedNotifitionList activity = Robolectric.buildActivity(ProceedNotifitionList.class).setup().get();
        // This shows the sent-notices fragment; idleUntilAnswered waits for its list request to be
        // answered before the fragment is looked up.
        activity.findViewById(R.id.btn_send).performClick();
        idleUntilAnswered();
        // The fragment is found by type because it is added by the activity and has no id to look
        // it up by.
        Fragment sent = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ProceedNotifationSendFragment).findFirst().get();

        // 已销项 shows the written-off notices (status 1), 已发送 the sent ones (status 0)
        ViewPager pages = sent.getView().findViewById(R.id.vp_content);
        sent.getView().findViewById(R.id.btn_output).performClick();
        // getItem is read at the current pager position, so the assertion checks the status
        // argument of the page that the button selected.
        assertEquals(1, ((FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem()).getArguments().getInt("status"));
        sent.getView().findViewById(R.id.btn_send).performClick();
        assertEquals(0, ((FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem()).getArguments().getInt("status"));
    }
}
