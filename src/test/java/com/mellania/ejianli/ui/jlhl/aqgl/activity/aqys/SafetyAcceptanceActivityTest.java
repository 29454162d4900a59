/*
 * Robolectric tests for the safety-acceptance screens: the list reached from the hub, starting an
 * acceptance, reviewing a rectified one, sending the rectifier's result, signing it, paging the
 * report list, and the item text sent for typed checks. Each test answers only the endpoints it
 * needs, saves project and user values through SpUtils, builds the screen, and replays pickers,
 * signature pads and dialog buttons by hand. Sends that post a track create a new location client
 * on AddTrackUtils.INSTANCE; the tests note the earlier client, wait for a new one, then hand it a
 * fix through LocationFix. Checks read query parameters, form fields, JSON bodies and multipart
 * file names from api.
 */
package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.amap.api.location.AMapLocationClient;
import com.google.gson.Gson;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.LocationFix;
import com.mellania.ejianli.baseinterface.AddTrackUtils;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.ui.AutographNetActivity;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean.NodeACCBean;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.fragment.MyReportFragment;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.XListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Collections;

/**
 * The safety-acceptance hub opens the list of acceptances with their rectification state; an acceptance without
 * answered items is refused, an answered one is sent and its picked signatories (with the starter) are set, its track posted
 * with the location fix the AMap client hands over. A rectified acceptance's review is refused without an opinion; with one it
 * is passed as qualified and the signers picked next are set. The rectifier's result is refused unsigned and sent signed, its
 * track posted. A signatory signs the rectified acceptance once the project is filed: the drawn signature is sent with it.
 */
public class SafetyAcceptanceActivityTest extends AppTest {

    @Test
    public void acceptancesAreListedFromTheHub() throws Exception {
        // unit_type "2" and the project group are saved before the hub is built; the list request
        // must carry project_group_id "pg1".
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("unit_type", "2");
        sp.save("project_group_id", "pg1");
        // Two acceptances with statuses 1 and 2 are answered, so two filled rows are expected.
        answer("getSafetyAccLists", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"curPage\":1,\"totalPage\":1,\"safetyAccLists\":["
                + "{\"safety_acceptance_id\":1,\"node_id\":3,\"node_name\":\"脚手架验收\",\"status\":1,\"insert_time\":1700000000,\"insert_user_name\":\"张三\"},"
                + "{\"safety_acceptance_id\":2,\"node_id\":4,\"node_name\":\"塔吊验收\",\"status\":2,\"insert_time\":1700000000,\"insert_user_name\":\"李四\"}]}}");
        SafetyAcceptanceActivity hub = Robolectric.buildActivity(SafetyAcceptanceActivity.class).setup().get();
        // The hub icon starts AcceptanceListFragActivity, and its captured intent is built into
        // that screen.
        hub.findViewById(R.id.iv_problem_change_routine_patrol).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        AcceptanceListFragActivity activity = Robolectric.buildActivity(AcceptanceListFragActivity.class, next).setup().get();
        View root = activity.getWindow().getDecorView();
        // ScreenRows searches the whole window, since the list lives inside a fragment; the wait
        // lasts until it finds filled rows.
        idleUntil(() -> ScreenRows.filledRows(root) != null);
        assertEquals(2, ScreenRows.filledRows(root).getCount());
        assertEquals("pg1", api.last("getSafetyAccLists").queryParam("project_group_id"));
    }

    @Test
    public void acceptanceIsSentWithItsAnswersThenItsSignatoriesAreSet() throws Exception {
        // user_id "7" is the starter that must later be appended after the picked signatory.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("user_id", "7");
        answer("addSafetyAccSignatory", "{\"errcode\":\"200\",\"msg\":\"\"}");
        answer("addPathV2", "{\"errcode\":\"200\",\"msg\":\"\"}");
        answer("isCreateRewordOrder", "{\"errcode\":\"200\",\"msg\":{\"isCreateRewordOrder\":\"0\"}}");
        // msg is itself a JSON string holding the new id "31", which the signatory request must
        // carry.
        answer("addSafetyAcc", "{\"errcode\":\"200\",\"msg\":\"{\\\"safety_acceptance_id\\\":\\\"31\\\"}\"}");
        StartAcceptanceActivity start = Robolectric.buildActivity(StartAcceptanceActivity.class).setup().get();
        // Sending with no node picked is refused with a toast, and no addSafetyAcc request goes
        // out.
        start.findViewById(R.id.bt_send_new_patrol).performClick();
        assertEquals("验收节点内容为空", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("addSafetyAcc").isEmpty());

        // the node as the node picker (getSafetyAccNodeName) hands it back
        Serializable nodes = (Serializable) new Gson().fromJson("{\"msg\":{\"nodeLists\":[{\"node_id\":5,\"node_name\":\"落地式脚手架\","
                + "\"checkLists\":[{\"safety_acceptance_node_id\":51,\"node_name\":\"立杆基础平整坚实\",\"input_content_type\":2,"
                + "\"parent_name_str\":\"落地式脚手架\"}]}]}}", NodeACCBean.class).getMsg().getNodeLists();
        // The node picker is tapped and its result replayed with the nodes and node_parent_id "5",
        // which is later sent as node_id "5".
        start.findViewById(R.id.ll_content_problem_record).performClick();
        shadowOf(start).receiveResult(shadowOf(start).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", nodes).putExtra("node_parent_id", "5"));
        // Group row 0 and its item row 0 are built straight from the adapters, and the yes button
        // of that item is tapped.
        ListView groups = start.findViewById(R.id.lv_content_check);
        ListView items = groups.getAdapter().getView(0, null, groups).findViewById(R.id.node_listview);
        items.getAdapter().getView(0, null, items).findViewById(R.id.rb_yes_add_record).performClick();
        // The project picker's result "p1" is expected back as project_ids.
        start.findViewById(R.id.ll_patrol_ietm_new_patrol).performClick();
        shadowOf(start).receiveResult(shadowOf(start).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("id", "p1").putExtra("name", "1号楼"));
        ((EditText) start.findViewById(R.id.et_location)).setText("1号楼北侧");
        // The next started activity appears only after the send completes, so the wait also orders
        // the addSafetyAcc checks after it.
        start.findViewById(R.id.bt_send_new_patrol).performClick();
        idleUntil(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent signatories = shadowOf(start).getNextStartedActivity();
        assertEquals(ProjectUnitPersonActivity.class.getName(), signatories.getComponent().getClassName());
        assertEquals("选择签字人", signatories.getStringExtra("title_name"));
        assertEquals("5", api.last("addSafetyAcc").formField("node_id"));
        assertEquals("p1", api.last("addSafetyAcc").formField("project_ids"));
        assertEquals("1号楼北侧", api.last("addSafetyAcc").formField("location"));
        assertEquals("1", api.last("addSafetyAcc").formField("status"));
        // With yes tapped and nothing typed, the item goes out as node_id 51 with input_result
        // "1"; the keys are unquoted in this field.
        assertEquals("[{node_id:51, input_result:\"1\"}]", api.last("addSafetyAcc").formField("itemLists"));

        ReturnUser signer = new ReturnUser();
        signer.user_id = "41";
        signer.user_name = "监理李工";
        // The track helper's current client is kept so the wait below can tell that a new client
        // was created after the signatories were set.
        AMapLocationClient earlier = AddTrackUtils.INSTANCE.mlocationClient;
        // The picked user list returns under "userList", the key the screen reads the signatory
        // with id "41" from.
        shadowOf(start).receiveResult(signatories, Activity.RESULT_OK, new Intent().putExtra("userList", (Serializable) Collections.singletonList(signer)));
        idleUntil(() -> AddTrackUtils.INSTANCE.mlocationClient != null && AddTrackUtils.INSTANCE.mlocationClient != earlier);
        JSONObject set = new JSONObject(api.last("addSafetyAccSignatory").bodyText());
        assertEquals("31", set.getString("safety_acceptance_id"));
        // The signatory array holds the picked user 41 first and then the starter 7.
        assertEquals("[41,7]", set.getString("signatory"));
        // An empty earlier-listener list means every listener on the new client is given the fix.
        idleUntil(() -> LocationFix.hand(AddTrackUtils.INSTANCE.mlocationClient, Collections.emptyList(), LocationFix.at(29.56, 106.55)));
        idleUntil(start::isFinishing);
        assertEquals("检验完成", ShadowToast.getTextOfLatestToast());
        // The track posted after the fix carries module "13".
        assertEquals("13", new JSONObject(api.last("addPathV2").bodyText()).getString("module"));
    }

    @Test
    public void rectifiedAcceptanceIsReviewedThenItsSignersAreSet() throws Exception {
        // Details hold one rectification entry whose result and updater name are expected in
        // et_content and tv_check_person.
        answer("getSafetyAccDetails", "{\"errcode\":\"200\",\"msg\":{\"project_group_name\":\"一标段\",\"insert_user_name\":\"张三\","
                + "\"insert_time\":1700000000,\"rectification_units_name\":\"总包单位\",\"nodeLists\":[],\"accMimes\":[],\"otherItemLists\":[],"
                + "\"rectification_responsible_user\":[],\"rectificationLists\":[{\"rectification_result\":\"防护栏杆已补齐\","
                + "\"update_user_name\":\"王五\",\"rectificationMimes\":[]}]}}");
        answer("addSafetyAccRecheck", "{\"errcode\":\"200\",\"msg\":\"成功\"}");
        answer("addSafetyAccSignatory", "{\"errcode\":\"200\",\"msg\":\"\"}");
        // The extra named safety_common_check_id carries the acceptance id, which goes out as
        // safety_acceptance_id "31".
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CheckAccActivity.class).putExtra("safety_common_check_id", "31");
        CheckAccActivity check = Robolectric.buildActivity(CheckAccActivity.class, open).setup().get();
        EditText result = check.findViewById(R.id.et_content);
        idleUntil(() -> "防护栏杆已补齐".equals(result.getText().toString()));
        assertEquals("王五", ((TextView) check.findViewById(R.id.tv_check_person)).getText().toString());
        assertEquals("31", api.last("getSafetyAccDetails").queryParam("safety_acceptance_id"));
        // An empty review opinion is refused with a toast before any recheck request.
        check.findViewById(R.id.bt_ok).performClick();
        assertEquals("审查意见不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("addSafetyAccRecheck").isEmpty());

        ((EditText) check.findViewById(R.id.et_content_check)).setText("复查合格");
        // With an opinion typed, the OK tap opens a confirm dialog; its positive button sends the
        // recheck.
        check.findViewById(R.id.bt_ok).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The signer picker is started only after the recheck reply, so the wait orders the body
        // checks after it.
        idleUntil(() -> shadowOf(check).peekNextStartedActivity() != null);
        JSONObject recheck = new JSONObject(api.last("addSafetyAccRecheck").bodyText());
        assertEquals("31", recheck.getString("safety_acceptance_id"));
        assertEquals("复查合格", recheck.getString("recheck_result"));
        // status "1" is what a qualified recheck sends.
        assertEquals("1", recheck.getString("status"));
        Intent signers = shadowOf(check).getNextStartedActivity();
        assertEquals(ProjectUnitPersonActivity.class.getName(), signers.getComponent().getClassName());
        ReturnUser signer = new ReturnUser();
        signer.user_id = "41";
        signer.user_name = "监理李工";
        shadowOf(check).receiveResult(signers, Activity.RESULT_OK, new Intent().putExtra("userList", (Serializable) Collections.singletonList(signer)));
        idleUntil(check::isFinishing);
        JSONObject set = new JSONObject(api.last("addSafetyAccSignatory").bodyText());
        assertEquals("31", set.getString("safety_acceptance_id"));
        // Only the picked signer 41 is sent here; no user_id was saved in this test, and no
        // starter appears in the array.
        assertEquals("[41]", set.getString("signatory"));
    }

    @Test
    public void rectificationResultIsRefusedUnsignedAndSentSigned() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        // The rectification idea must show in tv_content, which tells the test that details have
        // loaded.
        answer("getSafetyAccDetails", "{\"errcode\":\"200\",\"msg\":{\"project_group_name\":\"一标段\",\"insert_user_name\":\"张三\","
                + "\"insert_time\":1700000000,\"rectification_idea\":\"补齐临边防护\",\"nodeLists\":[],\"accMimes\":[],\"otherItemLists\":[],"
                + "\"rectification_responsible_user\":[],\"rectificationLists\":[]}}");
        answer("getPgSealType", "{\"errcode\":\"200\",\"msg\":{\"sealType\":\"0\"}}");
        answer("getUserSignature", "{\"errcode\":\"200\",\"msg\":{\"signature\":\"\"}}");
        answer("addSafetyAccRectResult", "{\"errcode\":\"200\",\"msg\":\"\"}");
        answer("addPathV2", "{\"errcode\":\"200\",\"msg\":\"\"}");
        answer("isCreateRewordOrder", "{\"errcode\":\"200\",\"msg\":{\"isCreateRewordOrder\":\"0\"}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ReviewACCActivity.class).putExtra("safety_common_check_id", "31");
        ReviewACCActivity review = Robolectric.buildActivity(ReviewACCActivity.class, open).setup().get();
        TextView idea = review.findViewById(R.id.tv_content);
        // The screen is only used after the idea text appears, so the OK tap acts on loaded
        // details.
        idleUntil(() -> "补齐临边防护".equals(idea.getText().toString()));
        ((EditText) review.findViewById(R.id.et_content)).setText("栏杆已全部补齐");
        // A typed result without a signature, confirmed in the dialog, still sends no
        // addSafetyAccRectResult.
        review.findViewById(R.id.bt_ok).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(api.requests("addSafetyAccRectResult").isEmpty());

        // The sign icon starts BaseSignatureActivity after the seal and signature lookups answered
        // above.
        review.findViewById(R.id.iv_intent_sign).performClick();
        idleUntil(() -> shadowOf(review).peekNextStartedActivity() != null);
        Intent pad = shadowOf(review).getNextStartedActivity();
        assertEquals(BaseSignatureActivity.class.getName(), pad.getComponent().getClassName());
        shadowOf(review).receiveResult(pad, Activity.RESULT_OK, new Intent().putExtra("path", folder.newFile("rectifier.png").getPath()));
        // The current track client is noted, so the later wait can detect the new client that this
        // send leads to.
        AMapLocationClient earlier = AddTrackUtils.INSTANCE.mlocationClient;
        // The second confirm now has a signature, so the result is sent with rectification_status
        // "1".
        review.findViewById(R.id.bt_ok).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The form checks follow the wait for a fresh track client.
        idleUntil(() -> AddTrackUtils.INSTANCE.mlocationClient != null && AddTrackUtils.INSTANCE.mlocationClient != earlier);
        assertEquals("31", api.last("addSafetyAccRectResult").formField("safety_acceptance_id"));
        assertEquals("栏杆已全部补齐", api.last("addSafetyAccRectResult").formField("rectification_result"));
        assertEquals("1", api.last("addSafetyAccRectResult").formField("rectification_status"));
        // The drawn file rectifier.png must be the first file of the "sign" part.
        assertEquals("rectifier.png", api.last("addSafetyAccRectResult").files.get("sign").get(0));
        // After the fix is handed, the order query goes out with foreign_id "31" and the track
        // carries module_id "31".
        idleUntil(() -> LocationFix.hand(AddTrackUtils.INSTANCE.mlocationClient, Collections.emptyList(), LocationFix.at(29.56, 106.55)));
        idleUntil(() -> api.last("isCreateRewordOrder") != null);
        assertEquals("31", api.last("isCreateRewordOrder").queryParam("foreign_id"));
        assertEquals("31", new JSONObject(api.last("addPathV2").bodyText()).getString("module_id"));
    }

    @Test
    public void rectifiedAcceptanceIsSignedOnceTheProjectIsFiled() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "pg1");
        sp.save("user_id", "7");
        // is_other_sign set to true blocks signing: the tap shows a filing toast and makes no
        // seal-type request.
        sp.save("is_other_sign", true);
        // Status 7 and one existing signature entry describe a rectified acceptance awaiting
        // signatures.
        answer("getSafetyAccDetails", "{\"errcode\":\"200\",\"msg\":{\"status\":7,\"insert_user\":5,\"project_group_name\":\"一标段\","
                + "\"insert_user_name\":\"张三\",\"insert_time\":1700000000,\"rectification_deadline\":1700300000,\"nodeLists\":[],"
                + "\"accMimes\":[],\"otherItemLists\":[],\"rectification_responsible_user\":[],\"rectificationLists\":[],"
                + "\"acceptanceReportList\":[],\"signatureList\":[{\"user_id\":\"41\",\"user_name\":\"监理李工\",\"unit_name\":\"监理单位\","
                + "\"sign\":\"http://127.0.0.1/sign41.png\"}]}}");
        answer("getPgSealType", "{\"errcode\":\"200\",\"msg\":{\"sealType\":\"0\"}}");
        answer("getUserSignature", "{\"errcode\":\"200\",\"msg\":{\"signature\":\"\"}}");
        answer("addSafetyAccSignature", "{\"errcode\":\"200\",\"msg\":\"签字成功\"}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShowACCActivity.class)
                .putExtra("safety_common_check_id", "31").putExtra("states", "7");
        ShowACCActivity show = Robolectric.buildActivity(ShowACCActivity.class, open).setup().get();
        TextView project = show.findViewById(R.id.tv_process_title);
        idleUntil(() -> "一标段".equals(project.getText().toString()));
        show.findViewById(R.id.img_to_sign).performClick();
        assertEquals("请通知公司管理员到“工程互联-项目简介”进行项目备案", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("getPgSealType").isEmpty());

        // The flag is flipped on the same screen, and the next tap goes through, so the value is
        // read at tap time rather than at creation.
        sp.save("is_other_sign", false);
        show.findViewById(R.id.img_to_sign).performClick();
        idleUntil(() -> shadowOf(show).peekNextStartedActivity() != null);
        Intent pad = shadowOf(show).getNextStartedActivity();
        // This signing flow uses AutographNetActivity rather than BaseSignatureActivity.
        assertEquals(AutographNetActivity.class.getName(), pad.getComponent().getClassName());
        shadowOf(show).receiveResult(pad, Activity.RESULT_OK, new Intent().putExtra("path", folder.newFile("signatory.png").getPath()));
        idleUntil(show::isFinishing);
        assertEquals("31", api.last("addSafetyAccSignature").formField("safety_acceptance_id"));
        assertEquals("signatory.png", api.last("addSafetyAccSignature").files.get("sign").get(0));
        assertEquals("pg1", api.last("getPgSealType").queryParam("projectGroupId"));
        // After the signature is sent, the screen finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(show).getResultCode());
    }

    @Test
    public void myReportsComeBackAfterAFailedLaterPage() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        // Fifteen rows with totalPage 2 make a full first page and leave a second page to load.
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i <= 15; i++) {
            rows.append(i > 1 ? "," : "").append("{\"form\":\"http://127.0.0.1/r").append(i).append(".pdf\",\"form_name\":\"验收报告")
                    .append(i).append("\",\"form_type\":1,\"time\":\"1700000000\",\"safety_acceptance_id\":\"").append(i).append("\",\"user_name\":\"张三\"}");
        }
        String page = "{\"errcode\":\"200\",\"msg\":{\"totalPage\":2,\"reportLists\":[" + rows + "]}}";
        answer("getSafetyAccReport", page);
        // The controller is kept so that the screen can be paused and resumed later.
        ActivityController<SafetyAcceptanceReportActivity> screen = Robolectric.buildActivity(SafetyAcceptanceReportActivity.class).setup();
        View mine = null;
        // The report list lives in MyReportFragment's view, found among the attached fragments.
        for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof MyReportFragment) mine = f.getView();
        }
        XListView list = mine.findViewById(R.id.xlv_report_patrol);
        idleUntil(() -> ScreenRows.filledRows(list) != null);

        // The next reply is a failure with errcode "500".
        answer("getSafetyAccReport", "{\"errcode\":\"500\",\"msg\":\"服务器忙\"}");
        // The load-more listener is read by reflection and called directly, since no scrolling
        // happens in the test.
        Field listener = XListView.class.getDeclaredField("mListViewListener");
        listener.setAccessible(true);
        ((XListView.IXListViewListener) listener.get(list)).onLoadMore();
        idleUntilAnswered();

        // The good page is answered again and the screen paused and resumed, which reloads the
        // list.
        answer("getSafetyAccReport", page);
        screen.pause().resume();
        idleUntilAnswered();
        // The reload asks for pageIndex "1" and shows 15 rows, so the list is replaced rather than
        // appended to 30 or left empty.
        assertEquals("1", api.last("getSafetyAccReport").queryParam("pageIndex"));
        assertEquals(15, ScreenRows.filledRows(list).getCount());
    }

    @Test
    public void pickedNodesAfterAnEmptyOneShowTheirOwnItemsAndTheTypedTextIsSentWhole() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        answer("addSafetyAcc", "{\"errcode\":\"200\",\"msg\":\"{\\\"safety_acceptance_id\\\":\\\"31\\\"}\"}");
        StartAcceptanceActivity start = Robolectric.buildActivity(StartAcceptanceActivity.class).setup().get();
        // Node 4 has no check items and node 5 has one item, 51, with input_content_type 3.
        Serializable nodes = (Serializable) new Gson().fromJson("{\"msg\":{\"nodeLists\":[{\"node_id\":4,\"node_name\":\"安全网\",\"checkLists\":[]},"
                + "{\"node_id\":5,\"node_name\":\"落地式脚手架\",\"checkLists\":[{\"safety_acceptance_node_id\":51,\"node_name\":\"立杆规格\","
                + "\"input_content_type\":3,\"parent_name_str\":\"落地式脚手架\"}]}]}}", NodeACCBean.class).getMsg().getNodeLists();
        start.findViewById(R.id.ll_content_problem_record).performClick();
        shadowOf(start).receiveResult(shadowOf(start).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", nodes).putExtra("node_parent_id", "5"));
        ListView groups = start.findViewById(R.id.lv_content_check);
        // Group row 0 must hold item 51, since the sent itemLists names node_id 51 with the text
        // typed in that row.
        ListView items = groups.getAdapter().getView(0, null, groups).findViewById(R.id.node_listview);
        View item = items.getAdapter().getView(0, null, items);
        ((EditText) item.findViewById(R.id.et_content_acc)).setText("Φ48\"钢管\"");
        item.findViewById(R.id.rb_yes_add_record).performClick();
        start.findViewById(R.id.ll_patrol_ietm_new_patrol).performClick();
        shadowOf(start).receiveResult(shadowOf(start).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("id", "p1").putExtra("name", "1号楼"));
        ((EditText) start.findViewById(R.id.et_location)).setText("1号楼北侧");
        start.findViewById(R.id.bt_send_new_patrol).performClick();
        idleUntil(() -> api.last("addSafetyAcc") != null);
        // For this typed item the text goes out as input_result with each quote escaped as \", and
        // the yes tap becomes input_check_result "1".
        assertEquals("[{node_id:51, input_result:\"Φ48\\\"钢管\\\"\", input_check_result:\"1\"}]", api.last("addSafetyAcc").formField("itemLists"));
    }
}
