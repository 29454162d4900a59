/*
 * Checks the project community: the post list and a new post, content-length refusal, a post's
 * replies and a new reply, and a post whose detail never loaded. Posts are published from
 * AddBbsActivity reached through the list's started intent; replies go through a popup opened on
 * BbsDetailActivity. Requests are read back as query parameters or form fields of the last
 * recorded call to each endpoint.
 */
package com.mellania.ejianli.ui.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The project community lists the posts, a new post goes to the server, and a post takes a reply. */
public class BbsMainActivityTest extends AppTest {

    /**
     * At least 20 characters, so it passes the length check that refuses "太短".
     */
    private static final String CONTENT = "三号楼模板支撑体系存在问题，请各单位讨论整改方案并及时回复。";

    @Test
    public void listsThePostsAndPublishesANewOne() throws Exception {
        // project_group_id "88" is saved before any screen is built, since it must appear in both
        // the list query and the new post's form.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        answer("getSmBBSLists", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":1,\"posts\":["
                + "{\"bbs_id\":\"b1\",\"post_name\":\"模板支撑讨论\",\"user_name\":\"张工\",\"insert_time\":\"1700000000\",\"post_content\":\"内容一\"},"
                + "{\"bbs_id\":\"b2\",\"post_name\":\"雨季施工安排\",\"user_name\":\"李工\",\"insert_time\":\"1700000000\",\"post_content\":\"内容二\"}]}}");
        BbsMainActivity bbs = Robolectric.buildActivity(BbsMainActivity.class).setup().get();
        // The test waits for the second title, then checks the first, so both rows came from the
        // reply.
        idleUntil(() -> ScreenRows.of(bbs.getWindow().getDecorView()).contains("雨季施工安排"));
        assertTrue(ScreenRows.of(bbs.getWindow().getDecorView()).contains("模板支撑讨论"));
        assertEquals("88", api.last("getSmBBSLists").queryParam("project_group_id"));

        bbs.findViewById(R.id.iv_add_bbs).performClick();
        Intent add = shadowOf(bbs).getNextStartedActivity();
        AddBbsActivity post = Robolectric.buildActivity(AddBbsActivity.class, add).setup().get();
        ((EditText) post.findViewById(R.id.et_post_name)).setText("模板支撑整改");
        ((EditText) post.findViewById(R.id.et_post_content)).setText(CONTENT);
        // tv_base_right1 is the publish action; the screen finishes only after the addSmBBS reply.
        post.findViewById(R.id.tv_base_right1).performClick();
        idleUntil(post::isFinishing);

        assertEquals("模板支撑整改", api.last("addSmBBS").formField("post_name"));
        assertEquals(CONTENT, api.last("addSmBBS").formField("post_content"));
        assertEquals("88", api.last("addSmBBS").formField("project_group_id"));
        // RESULT_OK tells the list a post was added.
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
    }

    @Test
    public void shortContentIsRefusedAndNothingIsSent() throws Exception {
        AddBbsActivity post = Robolectric.buildActivity(AddBbsActivity.class).setup().get();
        ((EditText) post.findViewById(R.id.et_post_name)).setText("标题");
        ((EditText) post.findViewById(R.id.et_post_content)).setText("太短");
        // Five characters is under the 20-character minimum, so the toast appears and addSmBBS is
        // never called.
        post.findViewById(R.id.tv_base_right1).performClick();

        assertEquals("内容不能小于20个字符", ShadowToast.getTextOfLatestToast());
        assertNull(api.last("addSmBBS"));
    }

    @Test
    public void postShowsItsRepliesAndTakesANewOne() throws Exception {
        // The post author is u1; this id later goes out as be_user_id for a reply to the post.
        answer("getSmBBSDetails", "{\"errcode\":\"200\",\"msg\":{\"bbs_id\":\"b1\",\"user_id\":\"u1\",\"post_name\":\"模板支撑讨论\","
                + "\"post_content\":\"内容一\",\"user_name\":\"张工\",\"insert_time\":\"1700000000\",\"is_collect\":\"0\",\"is_praise\":\"0\",\"mimes\":[]}}");
        answer("getSmBBSReplyLists", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"replyLists\":["
                + "{\"floor_number\":\"1\",\"user_id\":\"u2\",\"user_name\":\"李工\",\"reply_content\":\"建议加密立杆\",\"bbs_reply_id\":\"r1\",\"reply_time\":\"1700000000\",\"reply_replys\":[],\"reply_mimes\":[]},"
                + "{\"floor_number\":\"2\",\"user_id\":\"u1\",\"user_name\":\"王工\",\"reply_content\":\"同意整改\",\"bbs_reply_id\":\"r2\",\"reply_time\":\"1700000000\",\"reply_replys\":[],\"reply_mimes\":[]}]}}");
        // The canned reply to addSmBBSReply is what puts the new reply "明天复查" on the screen.
        answer("addSmBBSReply", "{\"errcode\":\"200\",\"msg\":{\"bbs_id\":\"b1\",\"floor_number\":\"3\",\"user_id\":\"u9\",\"user_name\":\"赵工\","
                + "\"reply_content\":\"明天复查\",\"bbs_reply_id\":\"r3\",\"reply_time\":\"1700000000\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BbsDetailActivity.class).putExtra("bbs_id", "b1");
        BbsDetailActivity detail = Robolectric.buildActivity(BbsDetailActivity.class, intent).setup().get();
        // The reply list loads after the detail, so the test waits for the last reply before
        // checking the first.
        idleUntil(() -> ScreenRows.of(detail.getWindow().getDecorView()).contains("同意整改"));
        assertTrue(ScreenRows.of(detail.getWindow().getDecorView()).contains("建议加密立杆"));

        // The reply-count icon opens a popup with the reply field and send button.
        detail.findViewById(R.id.iv_reply_number).performClick();
        PopupWindow reply = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Sending an empty reply is refused before any request.
        reply.getContentView().findViewById(R.id.tv_send_reply).performClick();
        assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(api.last("addSmBBSReply"));

        ((EditText) reply.getContentView().findViewById(R.id.et_bbs_reply)).setText(" 明天复查 ");
        // The surrounding spaces are trimmed, so " 明天复查 " is sent as "明天复查"; be_user_id is the
        // post's author u1 and type is "1".
        reply.getContentView().findViewById(R.id.tv_send_reply).performClick();
        idleUntil(() -> ScreenRows.of(detail.getWindow().getDecorView()).contains("明天复查"));
        assertEquals("明天复查", api.last("addSmBBSReply").formField("reply_content"));
        assertEquals("b1", api.last("addSmBBSReply").formField("bbs_id"));
        assertEquals("u1", api.last("addSmBBSReply").formField("be_user_id"));
        assertEquals("1", api.last("addSmBBSReply").formField("type"));
    }

    @Test
    public void aPostThatFailedToLoadTakesATapOnItsHeader() throws Exception {
        // With the server stopped every request fails, so the detail never loads.
        api.stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BbsDetailActivity.class).putExtra("bbs_id", "b1");
        BbsDetailActivity detail = Robolectric.buildActivity(BbsDetailActivity.class, intent).setup().get();
        idleUntilAnswered();

        // Tapping collect and reply on a post that failed to load must not open the reply popup.
        detail.findViewById(R.id.iv_is_collect).performClick();
        detail.findViewById(R.id.iv_reply_number).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
