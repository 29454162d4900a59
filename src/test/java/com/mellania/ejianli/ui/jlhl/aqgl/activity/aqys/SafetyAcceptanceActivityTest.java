package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.location.AMapLocationClient;
import com.google.gson.Gson;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.LocationFix;
import com.mellania.ejianli.baseinterface.AddTrackUtils;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.bean.NodeACCBean;
import com.mellania.ejianli.utils.SpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.Collections;

/**
 * Job 63: the safety-acceptance hub opens the list of acceptances with their rectification state; an acceptance without
 * answered items is refused, an answered one is sent and its picked signatories (with the starter) are set, its track posted
 * with the location fix the AMap client hands over.
 */
public class SafetyAcceptanceActivityTest extends AppTest {

    private static ListAdapter filledRows(View view) {
        if (view instanceof ListView && ((ListView) view).getAdapter() instanceof HeaderViewListAdapter) {
            ListAdapter rows = ((HeaderViewListAdapter) ((ListView) view).getAdapter()).getWrappedAdapter();
            if (rows != null && rows.getCount() > 0) {
                return rows;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListAdapter found = filledRows(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void acceptancesAreListedFromTheHub() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("unit_type", "2");
        sp.save("project_group_id", "pg1");
        answer("getSafetyAccLists", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"curPage\":1,\"totalPage\":1,\"safetyAccLists\":["
                + "{\"safety_acceptance_id\":1,\"node_id\":3,\"node_name\":\"脚手架验收\",\"status\":1,\"insert_time\":1700000000,\"insert_user_name\":\"张三\"},"
                + "{\"safety_acceptance_id\":2,\"node_id\":4,\"node_name\":\"塔吊验收\",\"status\":2,\"insert_time\":1700000000,\"insert_user_name\":\"李四\"}]}}");
        SafetyAcceptanceActivity hub = Robolectric.buildActivity(SafetyAcceptanceActivity.class).setup().get();
        hub.findViewById(R.id.iv_problem_change_routine_patrol).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        AcceptanceListFragActivity activity = Robolectric.buildActivity(AcceptanceListFragActivity.class, next).setup().get();
        View root = activity.getWindow().getDecorView();
        idleUntil(() -> filledRows(root) != null);
        assertEquals(2, filledRows(root).getCount());
        assertEquals("pg1", api.last("getSafetyAccLists").queryParam("project_group_id"));
    }

    @Test
    public void acceptanceIsSentWithItsAnswersThenItsSignatoriesAreSet() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("user_id", "7");
        answer("addSafetyAccSignatory", "{\"errcode\":\"200\",\"msg\":\"\"}");
        answer("addPathV2", "{\"errcode\":\"200\",\"msg\":\"\"}");
        answer("isCreateRewordOrder", "{\"errcode\":\"200\",\"msg\":{\"isCreateRewordOrder\":\"0\"}}");
        answer("addSafetyAcc", "{\"errcode\":\"200\",\"msg\":\"{\\\"safety_acceptance_id\\\":\\\"31\\\"}\"}");
        StartAcceptanceActivity start = Robolectric.buildActivity(StartAcceptanceActivity.class).setup().get();
        start.findViewById(R.id.bt_send_new_patrol).performClick();
        assertEquals("验收节点内容为空", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("addSafetyAcc").isEmpty());

        // the node as the node picker (getSafetyAccNodeName) hands it back
        Serializable nodes = (Serializable) new Gson().fromJson("{\"msg\":{\"nodeLists\":[{\"node_id\":5,\"node_name\":\"落地式脚手架\","
                + "\"checkLists\":[{\"safety_acceptance_node_id\":51,\"node_name\":\"立杆基础平整坚实\",\"input_content_type\":2,"
                + "\"parent_name_str\":\"落地式脚手架\"}]}]}}", NodeACCBean.class).getMsg().getNodeLists();
        start.findViewById(R.id.ll_content_problem_record).performClick();
        shadowOf(start).receiveResult(shadowOf(start).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("data", nodes).putExtra("node_parent_id", "5"));
        ListView groups = start.findViewById(R.id.lv_content_check);
        ListView items = groups.getAdapter().getView(0, null, groups).findViewById(R.id.node_listview);
        items.getAdapter().getView(0, null, items).findViewById(R.id.rb_yes_add_record).performClick();
        start.findViewById(R.id.ll_patrol_ietm_new_patrol).performClick();
        shadowOf(start).receiveResult(shadowOf(start).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("id", "p1").putExtra("name", "1号楼"));
        ((EditText) start.findViewById(R.id.et_location)).setText("1号楼北侧");
        start.findViewById(R.id.bt_send_new_patrol).performClick();
        idleUntil(() -> shadowOf(start).peekNextStartedActivity() != null);
        Intent signatories = shadowOf(start).getNextStartedActivity();
        assertEquals(ProjectUnitPersonActivity.class.getName(), signatories.getComponent().getClassName());
        assertEquals("选择签字人", signatories.getStringExtra("title_name"));
        assertEquals("5", api.last("addSafetyAcc").formField("node_id"));
        assertEquals("p1", api.last("addSafetyAcc").formField("project_ids"));
        assertEquals("1号楼北侧", api.last("addSafetyAcc").formField("location"));
        assertEquals("1", api.last("addSafetyAcc").formField("status"));
        assertEquals("[{node_id:51, input_result:\"1\"}]", api.last("addSafetyAcc").formField("itemLists"));

        ReturnUser signer = new ReturnUser();
        signer.user_id = "41";
        signer.user_name = "监理李工";
        AMapLocationClient earlier = AddTrackUtils.INSTANCE.mlocationClient;
        shadowOf(start).receiveResult(signatories, Activity.RESULT_OK, new Intent().putExtra("userList", (Serializable) Collections.singletonList(signer)));
        idleUntil(() -> AddTrackUtils.INSTANCE.mlocationClient != null && AddTrackUtils.INSTANCE.mlocationClient != earlier);
        JSONObject set = new JSONObject(api.last("addSafetyAccSignatory").bodyText());
        assertEquals("31", set.getString("safety_acceptance_id"));
        assertEquals("[41,7]", set.getString("signatory"));
        idleUntil(() -> LocationFix.hand(AddTrackUtils.INSTANCE.mlocationClient, Collections.emptyList(), LocationFix.at(29.56, 106.55)));
        idleUntil(start::isFinishing);
        assertEquals("检验完成", ShadowToast.getTextOfLatestToast());
        assertEquals("13", new JSONObject(api.last("addPathV2").bodyText()).getString("module"));
    }
}
