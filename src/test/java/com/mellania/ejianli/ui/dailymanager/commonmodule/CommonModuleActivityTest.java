/*
 * Tests the pinned-module page: loading the list, removing a tile in edit mode and saving the
 * rest, pinning a module from the grouped add screen, and the gates that keep BIM and design
 * change shut. Each case stores the project, registers the list answer, calls agreeInitData so
 * tile images can load, and waits until the adapter holds the expected number of tiles.
 * RecyclerView creates view holders only during layout, so each test lays the list out at 480 by
 * 1600 before reaching into a row. Saved lists are read back as JSON from the recorded request
 * bodies.
 */
package com.mellania.ejianli.ui.dailymanager.commonmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.TextView;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.MyApplication;
import com.mellania.ejianli.ui.bim.NewBimListActivity;
import com.mellania.ejianli.ui.designchange.DesignChangeActivity;
import com.mellania.ejianli.utils.SpUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** "我的模块" lists the pinned modules; one is removed in edit mode and the new order is saved. */
public class CommonModuleActivityTest extends AppTest {

    @Test
    public void aRemovedModuleIsLeftOutOfTheSavedList() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "11");
        answer("getModuleMyMoudelList", "{\"errcode\":\"200\",\"msg\":{\"moudelList\":["
                + "{\"dhytMoudelId\":\"5\",\"name\":\"大事记\",\"sequence\":\"1\"},"
                + "{\"dhytMoudelId\":\"9\",\"name\":\"实测实量\",\"sequence\":\"2\"},"
                + "{\"dhytMoudelId\":\"20\",\"name\":\"工序验收\",\"sequence\":\"3\"}]}}");
        // the app's start (MyApplication.agreeInitData) sets up the image loader the module tiles use
        MyApplication.getInstance().agreeInitData();
        CommonModuleActivity modules = Robolectric.buildActivity(CommonModuleActivity.class).setup().get();
        SuperRecyclerView grid = modules.findViewById(R.id.super_recycler_view);
        // Three items in the adapter means the answer has been applied.
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);
        // The list request sends the stored project as projectGroupId.
        assertEquals("11", api.last("getModuleMyMoudelList").queryParam("projectGroupId"));

        // iv_base_right1 turns on edit mode, which is what makes each tile's iv_delete clickable
        // here.
        modules.findViewById(R.id.iv_base_right1).performClick();
        RecyclerView recycler = grid.getRecyclerView();
        // measure(0, 0) passes an unspecified size. The explicit layout then gives the rows real
        // bounds, so findViewHolderForAdapterPosition returns holders instead of null.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 1600);
        View first = recycler.findViewHolderForAdapterPosition(0).itemView;
        // Removing tile 0 (大事记, id "5") drops the adapter to two items at once, before any
        // request.
        first.findViewById(R.id.iv_delete).performClick();
        assertEquals(2, grid.getAdapter().getItemCount());
        // tv_base_right2 saves. The body is one JSON object rather than form fields.
        modules.findViewById(R.id.tv_base_right2).performClick();
        idleUntil(() -> api.last("updateModuleMyMoudel") != null);

        JSONObject sent = new JSONObject(api.last("updateModuleMyMoudel").bodyText());
        assertEquals("11", sent.getString("projectGroupId"));
        JSONArray list = sent.getJSONArray("moudelList");
        assertEquals(2, list.length());
        // The remaining tiles are renumbered: 实测实量, which had sequence "2", is sent first with
        // sequence "1".
        assertEquals("9", list.getJSONObject(0).getString("dhytMoudelId"));
        assertEquals("1", list.getJSONObject(0).getString("sequence"));
    }

    /**
     * Stores project 11 and a token, serves the given module JSON objects as the list, and returns
     * once count tiles are loaded and laid out.
     */
    private CommonModuleActivity open(String modules, int count) throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "11");
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("token", "tk");
        answer("getModuleMyMoudelList", "{\"errcode\":\"200\",\"msg\":{\"moudelList\":[" + modules + "]}}");
        MyApplication.getInstance().agreeInitData();
        CommonModuleActivity page = Robolectric.buildActivity(CommonModuleActivity.class).setup().get();
        SuperRecyclerView grid = page.findViewById(R.id.super_recycler_view);
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == count);
        grid.getRecyclerView().measure(0, 0);
        grid.getRecyclerView().layout(0, 0, 480, 1600);
        return page;
    }

    @Test
    public void aModuleIsPinnedFromTheAddScreen() throws Exception {
        CommonModuleActivity modules = open("{\"dhytMoudelId\":\"5\",\"name\":\"大事记\",\"sequence\":\"1\"}", 1);
        // Two groups give five rows, one per group and one per module. Index 1 is 大事记, already
        // added, and index 2 is 实测实量 in the first group.
        answer("getModuleMyMoudelGroupList", "{\"errcode\":\"200\",\"msg\":{\"moudelGroupList\":["
                + "{\"dhytMoudelGroupId\":\"1\",\"name\":\"日常管理\",\"moudelList\":["
                + "{\"dhytMoudelId\":\"5\",\"name\":\"大事记\",\"isAdd\":\"1\"},{\"dhytMoudelId\":\"9\",\"name\":\"实测实量\",\"isAdd\":\"0\"}]},"
                + "{\"dhytMoudelGroupId\":\"2\",\"name\":\"质量管理\",\"moudelList\":["
                + "{\"dhytMoudelId\":\"20\",\"name\":\"工序验收\",\"isAdd\":\"0\"}]}]}}");
        answer("addModuleMyMoudel", "{\"errcode\":\"200\",\"msg\":\"\"}");
        modules.findViewById(R.id.iv_base_right2).performClick();
        Intent add = shadowOf(modules).getNextStartedActivityForResult().intent;
        assertEquals(AddCommonModuleActivity.class.getName(), add.getComponent().getClassName());

        AddCommonModuleActivity adding = Robolectric.buildActivity(AddCommonModuleActivity.class, add).setup().get();
        SuperRecyclerView tree = adding.findViewById(R.id.super_recycler_view);
        idleUntil(() -> tree.getAdapter() != null && tree.getAdapter().getItemCount() == 5);
        RecyclerView rows = tree.getRecyclerView();
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 1600);
        View row = rows.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("实测实量", ((TextView) row.findViewById(R.id.tv_child_name)).getText().toString());
        // 大事记 has isAdd "1", so its add button is hidden.
        assertEquals(View.GONE, rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_add).getVisibility());
        row.findViewById(R.id.tv_add).performClick();
        idleUntil(() -> api.last("addModuleMyMoudel") != null);

        JSONObject sent = new JSONObject(api.last("addModuleMyMoudel").bodyText());
        assertEquals("11", sent.getString("projectGroupId"));
        // The pin request carries the project and module id "9" as a JSON body.
        assertEquals("9", sent.getString("dhytMoudelId"));
        // tv_status shows only after the adapter refreshes, and the refreshed row needs a new
        // layout before its holder reflects it. That is why every poll lays the list out again.
        idleUntil(() -> {
            rows.layout(0, 0, 480, 1600);
            return rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_status).getVisibility() == View.VISIBLE;
        });
        // A successful pin sets RESULT_OK on the add screen, which the module page started for a
        // result.
        assertEquals(Activity.RESULT_OK, shadowOf(adding).getResultCode());
    }

    @Test
    public void bimModuleOpensOnlyWhereTheBimServiceIsOn() throws Exception {
        // Every tap on this BIM tile (id "100") asks getBimAuth for the stored project before
        // opening anything.
        CommonModuleActivity modules = open("{\"dhytMoudelId\":\"100\",\"name\":\"BIM\",\"sequence\":\"1\"}", 1);
        SuperRecyclerView grid = modules.findViewById(R.id.super_recycler_view);
        // offAndOn "0" must keep the module shut with only a 付费使用 toast. The later answer with "1"
        // lets the same tap open NewBimListActivity.
        answer("getBimAuth", "{\"errcode\":\"200\",\"msg\":{\"authDetails\":{\"authId\":\"a1\",\"offAndOn\":\"0\"}}}");
        grid.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("付费使用", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertNull(shadowOf(modules).getNextStartedActivity());
        assertEquals("11", api.last("getBimAuth").queryParam("project_group_id"));

        answer("getBimAuth", "{\"errcode\":\"200\",\"msg\":{\"authDetails\":{\"authId\":\"a1\",\"offAndOn\":\"1\"}}}");
        grid.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        // peekNextStartedActivity leaves the intent queued, so the next line can still take and
        // check it.
        idleUntil(() -> shadowOf(modules).peekNextStartedActivity() != null);
        assertEquals(NewBimListActivity.class.getName(), shadowOf(modules).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void designChangeIsPaidUseInTheAiFlavourForContractTypeOne() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("contract_type", "1");
        CommonModuleActivity modules = open("{\"dhytMoudelId\":\"101\",\"name\":\"设计变更\",\"sequence\":\"1\"}", 1);
        View tile = ((SuperRecyclerView) modules.findViewById(R.id.super_recycler_view)).getRecyclerView()
                .findViewHolderForAdapterPosition(0).itemView;
        // the gate is the AI flavour's (package com.mellania.txy): tap as that build
        Context base = modules;
        // ContextWrapper layers are peeled off to reach the base context, whose package info holds
        // the package name. That name is swapped for com.mellania.txy for one tap and restored in
        // finally, so later taps and tests see the real one.
        while (base instanceof ContextWrapper) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        // mPackageInfo and mPackageName are private framework fields, so they are reached through
        // ReflectionHelpers.
        Object loadedApk = ReflectionHelpers.getField(base, "mPackageInfo");
        String own = ReflectionHelpers.getField(loadedApk, "mPackageName");
        ReflectionHelpers.setField(loadedApk, "mPackageName", "com.mellania.txy");
        try {
            tile.performClick();
        } finally {
            ReflectionHelpers.setField(loadedApk, "mPackageName", own);
        }
        // Under that package with contract_type "1", the tile only toasts and starts nothing.
        assertEquals("付费使用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(modules).getNextStartedActivity());

        // With the real package restored, the same tile opens DesignChangeActivity with the stored
        // project id.
        tile.performClick();
        Intent opened = shadowOf(modules).getNextStartedActivity();
        assertEquals(DesignChangeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("11", opened.getStringExtra("project_group_id"));
    }
}
