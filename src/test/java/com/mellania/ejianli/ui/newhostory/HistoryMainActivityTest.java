package com.mellania.ejianli.ui.newhostory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 104: the history page takes the archive right, opens the data list and asks for a unit project before supervision data. */
public class HistoryMainActivityTest extends AppTest {

    @Test
    public void opensTheDataAndAsksForAUnitProject() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "88");
        sp.save("project_group_name", "一号地块");
        answer("getDigDataAuthorization", "{\"errcode\":\"200\",\"msg\":{\"authorization\":\"1\"}}");
        HistoryMainActivity page = Robolectric.buildActivity(HistoryMainActivity.class).setup().get();
        idleUntil(() -> sp.getInt("can_report", 0) == 1);
        assertEquals("88", api.last("getDigDataAuthorization").queryParam("project_group_id"));

        page.findViewById(R.id.iv_data).performClick();
        assertEquals(NewDataListActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        page.findViewById(R.id.iv_jianli).performClick();
        assertEquals("请先选择单位工程", ShadowToast.getTextOfLatestToast());
        Intent pick = shadowOf(page).getNextStartedActivity();
        assertEquals(ProjectFloorSelectActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("0", pick.getStringExtra("taskBelong"));
    }
}
