/*
 * Robolectric tests that drive the safety technical disclosure screens through their real views
 * and check what they show and what they send. Each test saves any project group id it needs with
 * SpUtils and registers canned JSON replies with answer before it builds its activity. It then
 * waits with idleUntil or idleUntilAnswered for those replies to reach the views. Screens that the
 * code starts are not launched by themselves: the test takes the started Intent from the shadow
 * and answers it with receiveResult. It then checks what went out through api.last or
 * api.requests.
 */
package com.mellania.ejianli.ui.jlhl.jypx.aqjsjd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.MyApplication;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.activity.EditJDDetailsActivity;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.activity.JSJDItemDetails21Activity;
import com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.entity.JDpeopleBean;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/**
 * The safety technical disclosures the user started are listed from the server, and again after the screen is
 * recreated; a disclosure is sent with its receivers and signature; its reviewer cannot pass it unsigned and passes it signed.
 */
public class AqjsjdMainActivityTest extends AppTest {

    @Test
    public void disclosuresAreListed() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        answer("getDisclosures", "{\"errcode\":\"200\",\"msg\":{\"curPage\":\"1\",\"totalPage\":\"1\",\"totalRecorder\":2,\"disclosures\":["
                + "{\"safety_disclosure_id\":\"j1\",\"item_name\":\"塔吊安装交底\",\"sn\":\"JD-01\",\"accpet_sign_status\":0},"
                + "{\"safety_disclosure_id\":\"j2\",\"item_name\":\"基坑开挖交底\",\"sn\":\"JD-02\",\"accpet_sign_status\":1}]}}");
        AqjsjdMainActivity activity = Robolectric.buildActivity(AqjsjdMainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // The wait ends once filledRows finds a filled list; the reply holds two disclosures, so
        // the count read next must be two.
        idleUntil(() -> ScreenRows.filledRows(root) != null);
        assertEquals(2, ScreenRows.filledRows(root).getCount());
        // The project group id saved above must travel as a query parameter of the list request.
        assertEquals("pg1", api.last("getDisclosures").queryParam("project_group_id"));
    }

    @Test
    public void theDisclosuresAreListedAgainAfterTheScreenIsRecreated() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        answer("getDisclosures", "{\"errcode\":\"200\",\"msg\":{\"curPage\":\"1\",\"totalPage\":\"1\",\"totalRecorder\":1,\"disclosures\":["
                + "{\"safety_disclosure_id\":\"j1\",\"item_name\":\"塔吊安装交底\",\"sn\":\"JD-01\",\"accpet_sign_status\":0}]}}");
        ActivityController<AqjsjdMainActivity> screen = Robolectric.buildActivity(AqjsjdMainActivity.class).setup();
        // The first load is waited on before recreating, so the count checked afterwards comes
        // from the rebuilt screen's own rows.
        idleUntilAnswered();
        // as after a rotation: the system makes the saved pages again
        screen.recreate();
        // screen.get() returns the new activity instance after recreate, so this count is read
        // from the recreated views.
        idleUntilAnswered();
        assertEquals(1, ScreenRows.filledRows(screen.get().getWindow().getDecorView()).getCount());
    }

    @Test
    public void disclosureIsSentWithItsReceiversAndSignature() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        // The replies for the item's preset content, seal type, user signature and the send itself
        // are all registered before the screen is built.
        answer("getDisclosureItemPre", "{\"errcode\":\"200\",\"msg\":{\"item\":{\"disclosure_content_last\":\"塔吊安装安全要点\"},\"mimes\":[]}}");
        answer("getPgSealType", "{\"errcode\":\"200\",\"msg\":{\"sealType\":\"0\"}}");
        answer("getUserSignature", "{\"errcode\":\"200\",\"msg\":{\"signature\":\"\"}}");
        answer("addDisclosure", "{\"errcode\":\"200\",\"msg\":{}}");
        // The item id "7" passed here is the value the send must carry as
        // safety_disclosure_item_id.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), EditJDDetailsActivity.class)
                .putExtra("safety_disclosure_item_id", "7").putExtra("item_name", "塔吊安装交底");
        // the app's start (MyApplication.agreeInitData) sets up the image loader the signature preview uses
        MyApplication.getInstance().agreeInitData();
        EditJDDetailsActivity edit = Robolectric.buildActivity(EditJDDetailsActivity.class, open).setup().get();
        TextView content = edit.findViewById(R.id.et_content);
        // et_content holds the preset content only once getDisclosureItemPre is answered, so the
        // wait watches that field's text.
        idleUntil(() -> "塔吊安装安全要点".equals(content.getText().toString()));
        ((TextView) edit.findViewById(R.id.et_name)).setText("塔吊安装前技术交底");
        // Submitting before a time is chosen must show a toast and send nothing, so no
        // addDisclosure request may be recorded yet.
        edit.findViewById(R.id.bt_submit).performClick();
        assertEquals("交底时间不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("addDisclosure").isEmpty());

        // Clicking the time field opens a popup window, and its tv_submit confirms a time; this
        // clears the check that stopped the first submit.
        edit.findViewById(R.id.tv_time).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_submit).performClick();
        GridView receivers = edit.findViewById(R.id.mgv_js);
        // The grid's last cell is clicked. The activity it starts is answered below with two
        // people, and their ids 21 and 22 later reach the server as accept_users "[21, 22]".
        receivers.getAdapter().getView(receivers.getAdapter().getCount() - 1, null, receivers).performClick();
        ArrayList<JDpeopleBean> picked = new ArrayList<>();
        picked.add(new JDpeopleBean(21, "张三", ""));
        picked.add(new JDpeopleBean(22, "李四", ""));
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("datas_js", picked));
        edit.findViewById(R.id.iv_sign).performClick();
        // The signature pad is not started at once, so the test waits until some activity has been
        // started before it reads the Intent.
        idleUntil(() -> shadowOf(edit).peekNextStartedActivity() != null);
        Intent pad = shadowOf(edit).getNextStartedActivity();
        assertEquals(BaseSignatureActivity.class.getName(), pad.getComponent().getClassName());
        // The pad's result hands back the path of a fresh file in the test's folder, and that file
        // is the signature to send.
        File sign = folder.newFile("sign.png");
        shadowOf(edit).receiveResult(pad, Activity.RESULT_OK, new Intent().putExtra("path", sign.getPath()));
        edit.findViewById(R.id.bt_submit).performClick();
        // With a time, receivers and a signature set, the submit goes through. The screen finishes
        // after the send is answered, and only then are the form fields checked.
        idleUntil(edit::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // et_name's text goes out as disclosure_comment, and the preset content goes out as
        // disclosure_content.
        assertEquals("塔吊安装前技术交底", api.last("addDisclosure").formField("disclosure_comment"));
        assertEquals("塔吊安装安全要点", api.last("addDisclosure").formField("disclosure_content"));
        assertEquals("[21, 22]", api.last("addDisclosure").formField("accept_users"));
        assertEquals("7", api.last("addDisclosure").formField("safety_disclosure_item_id"));
        assertEquals("0", api.last("addDisclosure").formField("need_audit"));
    }

    @Test
    public void reviewerPassesTheDisclosureOnlySigned() throws Exception {
        MyApplication.getInstance().agreeInitData();
        // The preview URL is built from api.baseUrl(), so it points at the same base the other
        // replies are served from.
        answer("getDisclosure", "{\"errcode\":\"200\",\"msg\":{\"disclosure\":{\"safety_disclosure_id\":1,\"preview\":\"" + api.baseUrl() + "/j1.html\","
                + "\"auditor_name\":\"王审核\",\"auditor_pic\":\"\",\"mimes\":[],\"accepts\":["
                + "{\"accept_user\":21,\"name\":\"张三\",\"user_pic\":\"\"},{\"accept_user\":22,\"name\":\"李四\",\"user_pic\":\"\"}]}}}");
        answer("getUserSignature", "{\"errcode\":\"200\",\"msg\":{\"signature\":\"\"}}");
        answer("auditDisclosure", "{\"errcode\":\"200\",\"msg\":\"成功\"}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), JSJDItemDetails21Activity.class).putExtra("safety_disclosure_id", "j1");
        JSJDItemDetails21Activity review = Robolectric.buildActivity(JSJDItemDetails21Activity.class, open).setup().get();
        GridView receivers = review.findViewById(R.id.mgv_js);
        // The receivers grid gets its adapter only after getDisclosure is answered, so waiting for
        // the adapter means waiting for the reply.
        idleUntil(() -> receivers.getAdapter() != null);
        // the two receivers, then the grid's add slot, which stays empty here
        assertEquals(3, receivers.getAdapter().getCount());
        // Position 1 shows the second entry of accepts, so the grid keeps the reply's order.
        assertEquals("李四", ((TextView) receivers.getAdapter().getView(1, null, receivers).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("j1", api.last("getDisclosure").queryParam("safety_disclosure_id"));
        // Passing is refused while no signature is set: a toast shows and no auditDisclosure
        // request is made.
        review.findViewById(R.id.bt_pass).performClick();
        assertEquals("签名为空", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("auditDisclosure").isEmpty());

        review.findViewById(R.id.iv_sign).performClick();
        idleUntil(() -> shadowOf(review).peekNextStartedActivity() != null);
        Intent pad = shadowOf(review).getNextStartedActivity();
        assertEquals(BaseSignatureActivity.class.getName(), pad.getComponent().getClassName());
        // The pad answers with the path of audit.png, and a second pass then succeeds and finishes
        // the screen.
        shadowOf(review).receiveResult(pad, Activity.RESULT_OK, new Intent().putExtra("path", folder.newFile("audit.png").getPath()));
        review.findViewById(R.id.bt_pass).performClick();
        idleUntil(review::isFinishing);
        assertEquals("通过成功", ShadowToast.getTextOfLatestToast());
        assertEquals("j1", api.last("auditDisclosure").formField("safety_disclosure_id"));
        // A pass sends is_reject "0". The signature is uploaded under the "sign" key, with the
        // file name of the path the pad returned.
        assertEquals("0", api.last("auditDisclosure").formField("is_reject"));
        assertEquals("audit.png", api.last("auditDisclosure").files.get("sign").get(0));
    }

    @Test
    public void reloadAfterAFailedPassShowsEachReceiverOnce() throws Exception {
        MyApplication.getInstance().agreeInitData();
        answer("getDisclosure", "{\"errcode\":\"200\",\"msg\":{\"disclosure\":{\"safety_disclosure_id\":1,\"preview\":\"" + api.baseUrl() + "/j1.html\","
                + "\"auditor_name\":\"王审核\",\"auditor_pic\":\"\",\"mimes\":[],\"accepts\":["
                + "{\"accept_user\":21,\"name\":\"张三\",\"user_pic\":\"\"},{\"accept_user\":22,\"name\":\"李四\",\"user_pic\":\"\"}]}}}");
        answer("getUserSignature", "{\"errcode\":\"200\",\"msg\":{\"signature\":\"\"}}");
        // The audit reply carries errcode "500", so the pass below fails.
        answer("auditDisclosure", "{\"errcode\":\"500\",\"msg\":\"审核失败\"}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), JSJDItemDetails21Activity.class).putExtra("safety_disclosure_id", "j1");
        JSJDItemDetails21Activity review = Robolectric.buildActivity(JSJDItemDetails21Activity.class, open).setup().get();
        GridView receivers = review.findViewById(R.id.mgv_js);
        idleUntil(() -> receivers.getAdapter() != null);
        review.findViewById(R.id.iv_sign).performClick();
        idleUntil(() -> shadowOf(review).peekNextStartedActivity() != null);
        shadowOf(review).receiveResult(shadowOf(review).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("path", folder.newFile("audit.png").getPath()));
        review.findViewById(R.id.bt_pass).performClick();
        // After the failed pass the screen shows ll_load_nonet, and its bt_load_restart button
        // reloads the disclosure.
        idleUntil(() -> review.findViewById(R.id.ll_load_nonet).getVisibility() == View.VISIBLE);
        // The current adapter is kept so that the wait below ends only once the reload has set a
        // new one.
        Object first = receivers.getAdapter();
        review.findViewById(R.id.bt_load_restart).performClick();
        // Both loads get the same two receivers, so the second load's receivers must replace the
        // first load's, not add to them.
        idleUntil(() -> receivers.getAdapter() != first);
        // the two receivers and the add slot, as on the first load
        assertEquals(3, receivers.getAdapter().getCount());
    }
}
