package com.mellania.ejianli.ui.newhostory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ui.newhostory.syncdata.JianliRiZhiActivity;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 106: the Chongqing sync page shows each module's sync counts and opens a module's items. */
public class CopyDataChongQingActivityTest extends AppTest {

    @Test
    public void showsTheSyncCountsAndOpensTheLogs() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        answer("getSyncStats", "{\"errcode\":\"200\",\"msg\":{\"stats\":["
                + "{\"module_id\":\"1\",\"module_name\":\"任务\",\"sync_success\":\"3\",\"sync_not_success\":\"2\",\"total\":\"5\"},"
                + "{\"module_id\":\"6\",\"module_name\":\"监理日志\",\"sync_success\":\"30\",\"sync_not_success\":\"10\",\"total\":\"40\"}]}}");
        CopyDataChongQingActivity page = Robolectric.buildActivity(CopyDataChongQingActivity.class).setup().get();
        ViewGroup rows = (ViewGroup) page.findViewById(R.id.ll_content);
        idleUntil(() -> rows.getChildCount() == 2);

        assertEquals("监理日志", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("已同步：30", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_yes_count)).getText().toString());
        assertEquals("88", api.last("getSyncStats").queryParam("project_group_id"));
        rows.getChildAt(1).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(JianliRiZhiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(6, next.getIntExtra("module_id", 0));
    }
}
