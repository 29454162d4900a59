package com.mellania.ejianli.ui.forcedranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 113: the ranking opens on the people page and lists the server's ranked staff of the project. */
public class ForcedRankingActivityTest extends AppTest {

    @Test
    public void peoplePageListsTheRankedStaff() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        answer("getUserAchievementsV2", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":1,\"curPage\":1,\"users\":["
                + "{\"user_id\":\"1\",\"name\":\"张工\",\"unit_name\":\"一建\",\"integral\":\"95\",\"browseRecordNumber\":\"3\"},"
                + "{\"user_id\":\"2\",\"name\":\"李工\",\"unit_name\":\"二建\",\"integral\":\"90\",\"browseRecordNumber\":\"1\"}]}}");
        ForcedRankingActivity page = Robolectric.buildActivity(ForcedRankingActivity.class).setup().get();
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("李工"));
        String rows = ScreenRows.of(page.getWindow().getDecorView());

        assertTrue(rows, rows.contains("张工") && rows.contains("一建") && rows.contains("95"));
        assertEquals("88", api.last("getUserAchievementsV2").queryParam("project_group_id"));
    }
}
