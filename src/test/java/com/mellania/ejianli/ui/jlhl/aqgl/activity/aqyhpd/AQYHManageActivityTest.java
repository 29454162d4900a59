/*
 * Robolectric tests for the hazard-evaluation screens: the hub's pending count, the pending list,
 * submitting a new evaluation, handling a judged one, and the tab strip of the main screen. Each
 * test answers the endpoints it needs, saves the project group and unit type through SpUtils,
 * builds the activity, and replays any started intent or activity result by hand, since
 * Robolectric only records them. Submits that need a position wait on the shared AMap client, so
 * the tests note its listeners, tap send, then hand a fix with LocationFix and check the form
 * fields the server received.
 */
package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.LocationFix;
import com.mellania.ejianli.MyApplication;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.bean.AQYHPDNodesEntity;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.List;

/**
 * The hazard-evaluation hub shows the pending count; the pending list opens an evaluation to handle;
 * a new evaluation is submitted with its answers and the location fix the AMap client hands over; the handling result of a
 * judged hazard is refused empty, then sent signed and located (an auditing unit gets no submit button).
 */
public class AQYHManageActivityTest extends AppTest {

    @Test
    public void pendingCountListAndAnEvaluationOpens() throws Exception {
        // unit_type "2" is saved before the hub is built; the handling test later shows that this
        // value decides whether the submit button appears.
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "pg1");
        sp.save("unit_type", "2");
        // The pendingNumber of 2 in this reply is the text tv_number must come to show.
        answer("getEvaluatePendingNumber", "{\"errcode\":\"200\",\"msg\":{\"data\":{\"pendingNumber\":2,\"isTips\":1}}}");
        answer("getEvaluates", "{\"errcode\":\"200\",\"msg\":{\"evaluates\":["
                + "{\"safetyDangerEvaluateId\":\"v1\",\"status\":\"2\",\"submitName\":\"张三\",\"submitTime\":\"1700000000\",\"insertTime\":\"1700000000\"},"
                + "{\"safetyDangerEvaluateId\":\"v2\",\"status\":\"2\",\"submitName\":\"李四\",\"submitTime\":\"1700000000\",\"insertTime\":\"1700000000\"}]}}");
        AQYHManageActivity hub = Robolectric.buildActivity(AQYHManageActivity.class).setup().get();
        TextView number = hub.findViewById(R.id.tv_number);
        // The count is filled asynchronously, so the test waits for the text "2" rather than
        // reading it once.
        idleUntil(() -> "2".equals(number.getText().toString()));
        assertEquals("pg1", api.last("getEvaluatePendingNumber").queryParam("projectGroupId"));

        // The pending icon starts EvaluatePendingActivity; its captured intent is built into that
        // screen so any extras reach it.
        hub.findViewById(R.id.iv_problem_change_routine_patrol).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        EvaluatePendingActivity pending = Robolectric.buildActivity(EvaluatePendingActivity.class, next).setup().get();
        ListView list = pending.findViewById(R.id.lv);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // The pending list asks for status "2", the same status both answered rows carry.
        assertEquals("2", api.last("getEvaluates").queryParam("status"));

        // Position 1 is the second row, so the handle screen must receive its id "v2", which shows
        // that the clicked row and the passed id line up.
        shadowOf(list).performItemClick(1);
        Intent handle = shadowOf(pending).getNextStartedActivity();
        assertEquals(AQYHPDTreatmentActivity.class.getName(), handle.getComponent().getClassName());
        assertEquals("v2", handle.getStringExtra("id"));
    }

    @Test
    public void evaluationIsSubmittedWithItsAnswersAndLocation() throws Exception {
        // Location permission is granted first because the send step waits on a location fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        answer("submitEvaluate", "{\"errcode\":\"200\",\"msg\":\"\"}");
        AQYHPDNewAddActivity add = Robolectric.buildActivity(AQYHPDNewAddActivity.class).setup().get();
        // Tapping sign before any content has been added is refused with a toast, and no signing
        // screen is reached.
        add.findViewById(R.id.iv_intent_sign).performClick();
        assertEquals("至少添加一条评判内容,才能签字", ShadowToast.getTextOfLatestToast());

        // the evaluated node as the content screen hands it back: one item answered "是" with a remark
        List<AQYHPDNodesEntity.MsgBean.NodesBean> nodes = new Gson().fromJson("{\"msg\":{\"nodes\":[{\"checked\":true,\"sort\":1,"
                + "\"name\":\"安全管理\",\"safetyDangerEvaluateItemId\":\"i1\",\"nodes\":["
                + "{\"viewType\":1,\"safetyDangerEvaluateItemId\":\"i11\",\"name\":\"未编制专项方案\",\"chose\":1,\"choseString\":\"是\"},"
                + "{\"viewType\":2,\"remarks\":\"深基坑无专项方案\"}]}]}}", AQYHPDNodesEntity.class).msg.nodes;
        // The add tap starts the content screen; its result is replayed with the parsed nodes
        // under "datas", as if the user had answered them there.
        add.findViewById(R.id.iv_add_new).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("datas", (Serializable) nodes));
        // Storage permissions are granted only now, ahead of the second signing tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The seal-type and stored-signature lookups get replies, and the empty signature leads to
        // a started pad that the test waits for.
        answer("getPgSealType", "{\"errcode\":\"200\",\"msg\":{\"sealType\":\"0\"}}");
        answer("getUserSignature", "{\"errcode\":\"200\",\"msg\":{\"signature\":\"\"}}");
        add.findViewById(R.id.iv_intent_sign).performClick();
        idleUntil(() -> shadowOf(add).peekNextStartedActivity() != null);
        // The pad's result names a real file created under folder, so a path to an existing image
        // is handed back.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("path", folder.newFile("sign.png").getPath()));
        // The listeners already on the shared client are recorded, so the fix can be handed to
        // those added by the send tap.
        AMapLocationClient client = MyApplication.initAMapLocationClient();
        List<AMapLocationListener> before = LocationFix.listeners(client);
        add.findViewById(R.id.tv_send).performClick();
        // The tap alone sends nothing: submitEvaluate stays unrequested until a location arrives.
        assertTrue(api.requests("submitEvaluate").isEmpty());
        // Delivery is retried until LocationFix.hand succeeds; the fix 29.56, 106.55 is then
        // expected as location "29.56,106.55".
        idleUntil(() -> LocationFix.hand(client, before, LocationFix.at(29.56, 106.55)));
        idleUntil(add::isFinishing);
        // After the screen finishes, the last toast reports the hazard rating for the submitted
        // answers.
        assertEquals("本项目施工安全管理事故隐患排查为：‘重大事故隐患’", ShadowToast.getTextOfLatestToast());
        assertEquals("29.56,106.55", api.last("submitEvaluate").formField("location"));
        assertEquals("pg1", api.last("submitEvaluate").formField("projectGroupId"));
        String sent = api.last("submitEvaluate").formField("nodes");
        // The answered item goes out keyed by its id "i11" with the value "是", and the remark from
        // the viewType 2 entry travels in the same nodes field; sent is printed if the check
        // fails.
        assertTrue(sent, sent.contains("\"key\":\"i11\"") && sent.contains("\"value\":\"是\"") && sent.contains("深基坑无专项方案"));
    }

    @Test
    public void handlingResultIsSentSignedAndLocated() throws Exception {
        // All three permissions are granted up front, since this flow both signs and locates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "pg1");
        // The evaluation has status "2", node "n7" and no nodes; n7 must come back as
        // dangerousTaskNodeId.
        answer("getEvaluateInfo", "{\"errcode\":\"200\",\"msg\":{\"evaluate\":{\"status\":\"2\",\"safetyDangerEvaluateId\":\"v2\","
                + "\"dangerousTaskNodeId\":\"n7\",\"nodeName\":\"深基坑\",\"projectGroupName\":\"一标段\",\"submitName\":\"张三\",\"nodes\":[]}}}");
        answer("getPgSealType", "{\"errcode\":\"200\",\"msg\":{\"sealType\":\"0\"}}");
        answer("getUserSignature", "{\"errcode\":\"200\",\"msg\":{\"signature\":\"\"}}");
        answer("treatmentEvaluate", "{\"errcode\":\"200\",\"msg\":\"\"}");
        // One intent serves two builds; unit_type is changed between them because each screen
        // reads it at creation, and "19" is the value whose screen hides tv_send.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AQYHPDTreatmentActivity.class).putExtra("id", "v2");
        sp.save("unit_type", "19");
        AQYHPDTreatmentActivity auditor = Robolectric.buildActivity(AQYHPDTreatmentActivity.class, open).setup().get();
        TextView judge = auditor.findViewById(R.id.tv_name);
        // The judge name shows that details have loaded before the hidden button is checked.
        idleUntil(() -> "评判人:张三".equals(judge.getText().toString()));
        assertEquals(View.GONE, auditor.findViewById(R.id.tv_send).getVisibility());

        // With unit_type "2", a second screen built from the same intent must show the submit
        // label once details arrive.
        sp.save("unit_type", "2");
        AQYHPDTreatmentActivity handle = Robolectric.buildActivity(AQYHPDTreatmentActivity.class, open).setup().get();
        TextView send = handle.findViewById(R.id.tv_send);
        idleUntil(() -> "提交处理结果".equals(send.getText().toString()));
        assertEquals("v2", api.last("getEvaluateInfo").queryParam("id"));
        // Sending with an empty result is refused; latestToast is polled because the toast may
        // appear only after idling.
        send.performClick();
        idleUntil(() -> "请填写处理结果".equals(latestToast()));

        ((EditText) handle.findViewById(R.id.et_content_problem)).setText("已增设支撑并完成复测");
        // The inspection-sign icon starts BaseSignatureActivity after its lookups, so the test
        // waits for a started activity.
        handle.findViewById(R.id.iv_inspectSign_icon).performClick();
        idleUntil(() -> shadowOf(handle).peekNextStartedActivity() != null);
        Intent pad = shadowOf(handle).getNextStartedActivity();
        assertEquals(BaseSignatureActivity.class.getName(), pad.getComponent().getClassName());
        // The drawn file inspect.png is expected later as the first file of the "sign" part.
        shadowOf(handle).receiveResult(pad, Activity.RESULT_OK, new Intent().putExtra("path", folder.newFile("inspect.png").getPath()));
        // Listeners are noted before send, as in the submit test, so the fix reaches the listener
        // that this send adds.
        AMapLocationClient client = MyApplication.initAMapLocationClient();
        List<AMapLocationListener> before = LocationFix.listeners(client);
        send.performClick();
        idleUntil(() -> LocationFix.hand(client, before, LocationFix.at(29.57, 106.56)));
        idleUntil(handle::isFinishing);
        assertEquals("v2", api.last("treatmentEvaluate").formField("id"));
        assertEquals("n7", api.last("treatmentEvaluate").formField("dangerousTaskNodeId"));
        assertEquals("已增设支撑并完成复测", api.last("treatmentEvaluate").formField("remarks"));
        assertEquals("29.57,106.56", api.last("treatmentEvaluate").formField("location"));
        // files maps each multipart name to its file names, and the sign part must hold exactly
        // the pad's file.
        assertEquals("inspect.png", api.last("treatmentEvaluate").files.get("sign").get(0));
    }

    @Test
    public void aTappedTabShowsItsPage() throws Exception {
        // No data is answered; the test only needs the four tab views laid out.
        AQYHPDMainActivity main = Robolectric.buildActivity(AQYHPDMainActivity.class).setup().get();
        RecyclerView tabs = main.findViewById(R.id.rlv_tab);
        // The wait needs four children and a measured third tab, because the touch position is
        // computed from its bounds.
        idleUntil(() -> tabs.getChildCount() == 4 && tabs.getChildAt(2).getWidth() > 0);
        View third = tabs.getChildAt(2);
        // The touch point is the centre of the third tab, for example left plus half its width.
        float x = third.getLeft() + third.getWidth() / 2f, y = third.getTop() + third.getHeight() / 2f;
        // A down and an up at one point 50 ms apart form a tap dispatched through the
        // RecyclerView, rather than a click on the child view.
        tabs.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        tabs.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        // Tab index 2 must select ViewPager page 2.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.vp)).getCurrentItem());
    }
}
