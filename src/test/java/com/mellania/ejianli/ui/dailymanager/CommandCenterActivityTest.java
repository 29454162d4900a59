/*
 * Opens the company management screen with to-do counts handed over in the nums extra plus a tzzy
 * string, stubs the OA template list, and checks how the top and middle grids render and route
 * taps. open() is the shared setup: it saves project, token and contract type, builds the
 * activity, and waits until the OA reply has added a third top tile. Tapping the first middle tile
 * passes the counts, extended with one more entry built from tzzy, to the safety screen. One test
 * rewrites the package name held by the base context so that the tap runs under another package
 * name.
 */
package com.mellania.ejianli.ui.dailymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.bean.NineInfo;
import com.mellania.ejianli.ui.dailymanager.oa.OAManagerActivity;
import com.mellania.ejianli.ui.safemanager.SafeManagerActivity;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Company management (公司管理) shows the to-do totals on its safety / quality tiles, adds OA approval when
 * the company has approval templates, and opens the safety analysis with the counts; the paid-use gate holds.
 */
public class CommandCenterActivityTest extends AppTest {

    private CommandCenterActivity open() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "11");
        sp.save("token", "tk");
        sp.save("contract_type", "1");
        answer("getOaApprovePreList", "{\"errcode\":\"200\",\"msg\":{\"oaApprovePreList\":["
                + "{\"oaApprovePreId\":\"1\",\"name\":\"请假\"},{\"oaApprovePreId\":\"2\",\"name\":\"用章\"}]}}");
        // what the home circle menu (slot 2, leader view) hands over: its to-do counts per module
        List<NineInfo> nums = new ArrayList<NineInfo>();
        // Ids 39, 37 and 38 carry 3, 5 and 4; together with tzzy these produce the 10 and 4 shown
        // on the first two middle tiles.
        nums.add(nine(39, "3"));
        nums.add(nine(37, "5"));
        nums.add(nine(38, "4"));
        Bundle extras = new Bundle();
        extras.putSerializable("nums", (Serializable) nums);
        // The screen forwards tzzy as an extra NineInfo with count "2" when it opens the safety
        // screen, as the last assertion of the first test shows.
        extras.putString("tzzy", "2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommandCenterActivity.class).putExtras(extras);
        CommandCenterActivity center = Robolectric.buildActivity(CommandCenterActivity.class, intent).setup().get();
        GridView top = center.findViewById(R.id.mgv_top);
        // The top grid reaches three tiles only after the OA templates arrive, so this wait also
        // means the request has finished.
        idleUntil(() -> top.getAdapter().getCount() == 3);
        // The saved token goes out unchanged as the Authorization header.
        assertEquals("tk", api.last("getOaApprovePreList").header("Authorization"));
        return center;
    }

    @Test
    public void tilesShowTheCountsAndSafetyOpensWithThem() throws Exception {
        CommandCenterActivity center = open();
        assertEquals("公司管理", ((TextView) center.findViewById(R.id.tv_base_title)).getText().toString());
        GridView top = center.findViewById(R.id.mgv_top);
        assertEquals("OA审批", text(top, 2, R.id.tv_name));
        GridView middle = center.findViewById(R.id.mgv_middle);
        assertEquals("10", text(middle, 0, R.id.tv_num));
        assertEquals("4", text(middle, 1, R.id.tv_num));

        // Position 2 of the top grid is the OA tile that the template reply added.
        top.performItemClick(null, 2, 2);
        assertEquals(OAManagerActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
        middle.performItemClick(null, 0, 0);
        Intent safety = shadowOf(center).getNextStartedActivity();
        assertEquals(SafeManagerActivity.class.getName(), safety.getComponent().getClassName());
        List<?> sent = (List<?>) safety.getSerializableExtra("nums");
        // The three counts passed in, plus the one built from tzzy, make four entries.
        assertEquals(4, sent.size());
        assertEquals("2", ((NineInfo) sent.get(3)).count);
    }

    @Test
    public void paidUseGateHoldsInTheAiFlavourForContractTypeOne() throws Exception {
        CommandCenterActivity center = open();
        GridView middle = center.findViewById(R.id.mgv_middle);
        // the gate is the AI flavour's (package com.mellania.txy): run the tap as that build
        Object loadedApk = ReflectionHelpers.getField(baseOf(center), "mPackageInfo");
        String own = ReflectionHelpers.getField(loadedApk, "mPackageName");
        ReflectionHelpers.setField(loadedApk, "mPackageName", "com.mellania.txy");
        try {
            middle.performItemClick(null, 1, 1);
        } finally {
            // The name is restored in finally, so later tests see the real package even if the
            // click throws.
            ReflectionHelpers.setField(loadedApk, "mPackageName", own);
        }
        // The contract_type "1" saved by open() completes the gate: the tap only shows the toast
        // and starts nothing.
        assertEquals("付费使用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(center).getNextStartedActivity());
    }

    @Test
    public void safetyDataListsTheCompaniesOfTheServersReply() throws Exception {
        CommandCenterActivity center = open();
        // This reply is stubbed after open() because the data screen started below sends this
        // request.
        answer("getUnitOpenNodeNumber", "{\"errcode\":\"200\",\"msg\":\"成功\",\"data\":{\"unit_layer\":\"1\",\"units\":["
                + "{\"unit_id\":\"5\",\"name\":\"一公司\",\"node_number\":\"3\"},{\"unit_id\":\"6\",\"name\":\"二公司\",\"node_number\":\"2\"}]}}");
        GridView middle = center.findViewById(R.id.mgv_middle);
        middle.performItemClick(null, 2, 2);
        Intent intent = shadowOf(center).getNextStartedActivity();
        SafeDataCountActivity data = Robolectric.buildActivity(SafeDataCountActivity.class, intent).setup().get();
        // Waits until the second company's row appears in the data screen's views.
        idleUntil(() -> ScreenRows.of(data.getWindow().getDecorView()).contains("二公司"));
        assertEquals("项目公司危大工程数量", ((TextView) data.findViewById(R.id.tv_title)).getText().toString());
    }

    /**
     * Unwraps ContextWrapper layers and stops at the first context that is not a wrapper.
     */
    private static Context baseOf(Context context) {
        while (context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    private static NineInfo nine(int id, String count) {
        NineInfo info = new NineInfo();
        info.id = id;
        info.count = count;
        return info;
    }

    /**
     * Builds a new cell for the position and returns its text only when the view is VISIBLE; a
     * hidden view reads as an empty string.
     */
    private static String text(GridView grid, int position, int id) {
        View cell = grid.getAdapter().getView(position, null, grid);
        TextView view = cell.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }
}
