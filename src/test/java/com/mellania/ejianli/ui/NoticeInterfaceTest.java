/*
 * Exercises the notice screens. NoticeInterface's first pager fragment lists notices from
 * getPhoneNoticesV2, with a header and a load-more footer. ZongjianInformNewActivity composes a
 * notice and sends it through addNoticeV2, and NoticeReplyActivity answers one through
 * replyNoticeV2. The compose and reply tests walk the order these screens demand: written content,
 * a recipient where one is needed, then a signature drawn in BaseSignatureActivity whose file path
 * returns as an activity result, and only then a request. Picker screens are never run; their
 * results are fed back with receiveResult using the intent the screen actually started, so the
 * request code matches.
 */
package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.MyApplication;
import com.mellania.ejianli.ui.jlhl.ZonjianInformDetailsActivity;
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

import com.mellania.ejianli.ShadowAMapLocationClient;
import com.mellania.ejianli.ui.jlhl.ZongjianInformNewActivity;


import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertTrue;

/** The supervision notices of the project are listed by type and one opens with its replies; each drawing of a new notice is sent with its own file id. */
public class NoticeInterfaceTest extends AppTest {

    @Test
    public void listsTheNoticesAndOpensOne() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("unit_type", "4");
        sp.save("userlevel", "1");
        // project_group_id 88 is expected as a query parameter on the list request.
        sp.save("project_group_id", "88");
        // Two notices on a single page, 701 and 702, each with a level, status, notice_dt and
        // number.
        answer("getPhoneNoticesV2", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":1,\"notices\":["
                + "{\"notice_id\":701,\"title\":\"关于基坑降水的工作联系单\",\"level\":1,\"status\":1,\"notice_dt\":1700000000,\"num\":\"LX-01\"},"
                + "{\"notice_id\":702,\"title\":\"关于模板支撑的联系单\",\"level\":2,\"status\":2,\"notice_dt\":1700086400,\"num\":\"LX-02\"}]}}");
        NoticeInterface activity = Robolectric.buildActivity(NoticeInterface.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp);
        // getItem(0) must return the fragment already on screen, since its view has to exist for
        // this lookup.
        ListView list = (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView()
                .findViewById(R.id.notice_fragment_listView1);
        // The list is wrapped in a HeaderViewListAdapter, so notices are counted on the wrapped
        // adapter; a count of 2 means the reply has been applied.
        idleUntil(() -> list.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2);
        assertEquals("88", api.requests("getPhoneNoticesV2").get(0).queryParam("project_group_id"));

        // Position 0 is the header, so position 2 is the second notice, 702.
        list.performItemClick(null, 2, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZonjianInformDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The id is sent as a string extra even though the JSON holds a number.
        assertEquals("702", detail.getStringExtra("notice_id"));
    }

    @Test
    public void anotherProjectListsItsNoticesFromTheFirstPage() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("unit_type", "4");
        sp.save("userlevel", "1");
        sp.save("project_group_id", "88");
        // totalPage 2 makes a second page available; the same stub answers both pages, so after
        // loading the list holds the two notices twice.
        answer("getPhoneNoticesV2", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":2,\"notices\":["
                + "{\"notice_id\":701,\"title\":\"关于基坑降水的工作联系单\",\"level\":1,\"status\":1,\"notice_dt\":1700000000,\"num\":\"LX-01\"},"
                + "{\"notice_id\":702,\"title\":\"关于模板支撑的联系单\",\"level\":2,\"status\":2,\"notice_dt\":1700086400,\"num\":\"LX-02\"}]}}");
        NoticeInterface activity = Robolectric.buildActivity(NoticeInterface.class).setup().get();
        ListView list = (ListView) ((FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.vp)).getAdapter()).getItem(0)
                .getView().findViewById(R.id.notice_fragment_listView1);
        idleUntil(() -> list.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2);
        // the list's footer loads the second page
        ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
        // The footer is the adapter's last position and its first child loads more; 2 + 2 = 4 once
        // page two arrives.
        idleUntil(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 4);

        // Choosing another project opens a picker, whose result carries id p9 with isProject
        // false.
        activity.findViewById(R.id.rl_select_floor).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("id", "p9").putExtra("name", "二标段").putExtra("isProject", false));
        idleUntilAnswered();
        // Every request for p9 asks for page 1 and the list drops back to 2, so switching projects
        // resets paging instead of continuing from page 2.
        assertTrue(api.requests("getPhoneNoticesV2").stream().filter(r -> "p9".equals(r.queryParam("project_id")))
                .allMatch(r -> "1".equals(r.queryParam("pageIndex"))));
        assertEquals(2, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
    }

    @Test
    @Config(shadows = ShadowAMapLocationClient.class)
    public void chiefIssuesASignedSupervisionNotice() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("unit_type", "4");
        sp.save("userlevel", "1");
        sp.save("project_group_id", "88");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // sealType 0 and an empty stored signature leave the user to draw a signature.
        answer("getPgSealType", "{\"errcode\":\"200\",\"msg\":{\"sealType\":\"0\"}}");
        answer("getUserSignature", "{\"errcode\":\"200\",\"msg\":{\"signature\":\"\"}}");
        answer("addNoticeV2", "{\"errcode\":\"200\",\"msg\":{\"noticeIds\":[\"901\"]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZongjianInformNewActivity.class)
                .putExtra("informType", 2).putExtra("isFloor", false).putExtra("id", "88");
        // informType 2 becomes notice_type 2 in the request, and id 88 is the project.
        ZongjianInformNewActivity activity = Robolectric.buildActivity(ZongjianInformNewActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_inform_title)).setText("关于三层梁钢筋间距的监理通知");
        ((EditText) activity.findViewById(R.id.et_inform_content)).setText("请于三日内整改并回复");

        // no recipient, then no signature: the code refuses both and sends nothing
        activity.findViewById(R.id.bt_submit).performClick();
        // First refusal: no recipient (发送人不能为空).
        assertEquals("发送人不能为空", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.iv_add_send_to_person_zongjian_new_inform).performClick();
        // The recipient picker returns one recipient id, u7, and empty copy-to lists.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("sendToPersonIds", "u7").putExtra("sendToPersonNames", "一建公司")
                .putExtra("copyToPersonIds", "").putExtra("copyToPersonNames", ""));
        activity.findViewById(R.id.bt_submit).performClick();
        // Second refusal: 您还没有签名 (no signature yet), and addNoticeV2 has still not been sent.
        assertEquals("您还没有签名", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("addNoticeV2").isEmpty());

        // no stored signature: the user draws one
        activity.findViewById(R.id.iv_sign).performClick();
        // The signature screen is not started synchronously by the tap, so the test waits until an
        // activity is pending.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent draw = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseSignatureActivity.class.getName(), draw.getComponent().getClassName());
        File sign = folder.newFile("sign.png");
        // The file's content is never checked, only its presence in the upload.
        Files.write(sign.toPath(), new byte[] {1, 2, 3});
        shadowOf(activity).receiveResult(draw, Activity.RESULT_OK, new Intent().putExtra("path", sign.getPath()));

        activity.findViewById(R.id.bt_submit).performClick();
        idleUntil(activity::isFinishing);
        assertEquals("关于三层梁钢筋间距的监理通知", api.last("addNoticeV2").formField("title"));
        assertEquals("请于三日内整改并回复", api.last("addNoticeV2").formField("content"));
        assertEquals("2", api.last("addNoticeV2").formField("notice_type"));
        assertEquals("88", api.last("addNoticeV2").formField("project_group_id"));
        // recives is only checked to contain u7.
        assertTrue(api.last("addNoticeV2").formField("recives").contains("u7"));
        // The drawn file goes up as the multipart part named sign.
        assertTrue(api.last("addNoticeV2").files.containsKey("sign"));
        // The first id in noticeIds goes back to the caller as notice_id.
        assertEquals("901", shadowOf(activity).getResultIntent().getStringExtra("notice_id"));
    }

    @Test
    @Config(shadows = ShadowAMapLocationClient.class)
    public void aSecondDrawingAddedToANewChiefNoticeIsSentWithItsOwnFileId() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("userlevel", "1");
        // need_sign 0 lets the notice go out without drawing a signature, so this test needs only
        // a recipient.
        sp.save("need_sign", "0");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        answer("addNoticeV2", "{\"errcode\":\"200\",\"msg\":{\"noticeIds\":[\"902\"]}}");
        // a notice opened from one drawing, then a second drawing hung on it from the drawing list
        Intent first = new Intent(RuntimeEnvironment.getApplication(), ZongjianInformNewActivity.class).putExtra("informType", 2).putExtra("id", "88")
                .putExtra("pdf_name", "一层平面图").putExtra("url_path", "d/1.pdf").putExtra("file_id", "f1").putExtra("file_type", "1");
        // The first drawing arrives in the launch intent.
        ActivityController<ZongjianInformNewActivity> controller = Robolectric.buildActivity(ZongjianInformNewActivity.class, first).setup();
        // newIntent hands the second drawing to the running screen, which must add it rather than
        // replace the first.
        controller.newIntent(new Intent(RuntimeEnvironment.getApplication(), ZongjianInformNewActivity.class)
                .putExtra("pdf_name", "二层平面图").putExtra("url_path", "d/2.pdf").putExtra("file_id", "f2").putExtra("file_type", "2"));
        ZongjianInformNewActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.et_inform_title)).setText("二层梁钢筋间距");
        ((EditText) activity.findViewById(R.id.et_inform_content)).setText("见附图");
        activity.findViewById(R.id.iv_add_send_to_person_zongjian_new_inform).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("sendToPersonIds", "u7").putExtra("sendToPersonNames", "一建公司")
                .putExtra("copyToPersonIds", "").putExtra("copyToPersonNames", ""));
        activity.findViewById(R.id.bt_submit).performClick();
        idleUntil(activity::isFinishing);

        // designList is a JSON array string: entry 0 holds f1, and entry 1 holds f2 with
        // drawingType taken from file_type 2.
        JSONArray designs = new JSONArray(api.last("addNoticeV2").formField("designList"));
        assertEquals("f1", designs.getJSONObject(0).getString("designFileId"));
        assertEquals("f2", designs.getJSONObject(1).getString("designFileId"));
        assertEquals("2", designs.getJSONObject(1).getString("drawingType"));
    }

    @Test
    public void aChongqingProjectMustBeFiledBeforeTheNoticeIsSigned() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("userlevel", "1");
        sp.save("project_group_id", "88");
        // With is_other_sign true and province_id 27, the signature tap demands that the project
        // be filed first.
        sp.save("is_other_sign", true);
        sp.save("province_id", "27");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZongjianInformNewActivity.class)
                .putExtra("informType", 2).putExtra("id", "88");
        ZongjianInformNewActivity activity = Robolectric.buildActivity(ZongjianInformNewActivity.class, intent).setup().get();

        activity.findViewById(R.id.iv_sign).performClick();
        // The tap is refused at once with a toast asking the company admin to file the project
        // under 工程互联-项目简介.
        assertEquals("请通知公司管理员到“工程互联-项目简介”进行项目备案", ShadowToast.getTextOfLatestToast());
        idleUntil(() -> true);
        // Nothing was started and getUserSignature was never requested, so this check runs before
        // any signature lookup.
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
        assertTrue(api.requests("getUserSignature").isEmpty());
    }

    @Test
    @Config(shadows = ShadowAMapLocationClient.class)
    public void theContractorRepliesWithTheWorkDoneAndSigns() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        // unit_type 2, level 2 and user_id 21 set up the replying side.
        sp.save("unit_type", "2");
        sp.save("level", "2");
        sp.save("user_id", "21");
        sp.save("project_group_id", "88");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        MyApplication.getInstance().agreeInitData();
        answer("getPgSealType", "{\"errcode\":\"200\",\"msg\":{\"sealType\":\"0\"}}");
        answer("getUserSignature", "{\"errcode\":\"200\",\"msg\":{\"signature\":\"\"}}");
        answer("replyNoticeV2", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        // as the notice's detail screen opens the reply
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeReplyActivity.class)
                .putExtra("notice_id", "701").putExtra("informType", 1).putExtra("ziliao_num", "LX-01")
                .putExtra("content", "关于基坑降水的工作联系单");
        // informType 1 and ziliao_num LX-01 are passed the way the detail screen passes them.
        NoticeReplyActivity activity = Robolectric.buildActivity(NoticeReplyActivity.class, intent).setup().get();

        // nothing written: the code refuses and sends nothing
        activity.findViewById(R.id.tv_base_right1).performClick();
        // Nothing written yet: 详细内容不能为空 (details must not be empty) appears and no replyNoticeV2
        // is sent.
        assertEquals("详细内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("replyNoticeV2").isEmpty());

        ((EditText) activity.findViewById(R.id.edt_zhenggai_content)).setText("降水井已加密至间距六米");
        ((EditText) activity.findViewById(R.id.edt_work_content)).setText("基坑降水");
        // edt_zhenggai_content becomes reply_content and edt_work_content becomes reply_work.
        activity.findViewById(R.id.iv_xmjl_sign).performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent draw = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseSignatureActivity.class.getName(), draw.getComponent().getClassName());
        File sign = folder.newFile("reply-sign.png");
        Files.write(sign.toPath(), new byte[] {1, 2, 3});
        shadowOf(activity).receiveResult(draw, Activity.RESULT_OK, new Intent().putExtra("path", sign.getPath()));

        activity.findViewById(R.id.tv_base_right1).performClick();
        // The test waits for the request first, then separately for the screen to close once the
        // reply is handled.
        idleUntil(() -> api.last("replyNoticeV2") != null);
        assertEquals("701", api.last("replyNoticeV2").formField("notice_id"));
        assertEquals("降水井已加密至间距六米", api.last("replyNoticeV2").formField("reply_content"));
        assertEquals("基坑降水", api.last("replyNoticeV2").formField("reply_work"));
        // reply_finish is 1 even though the test never chooses it.
        assertEquals("1", api.last("replyNoticeV2").formField("reply_finish"));
        assertTrue(api.last("replyNoticeV2").files.containsKey("sign"));
        idleUntil(activity::isFinishing);
        // 回复成功 (reply succeeded) is shown, and notice_id 701 is returned to the caller.
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        assertEquals("701", shadowOf(activity).getResultIntent().getStringExtra("notice_id"));
    }
}
