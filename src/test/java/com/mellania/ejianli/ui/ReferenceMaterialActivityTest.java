package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.base.project.ReferenceDataActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 107: the reference page opens the specification folders, which list what the server holds. */
public class ReferenceMaterialActivityTest extends AppTest {

    @Test
    public void specificationsListTheServersFolders() throws Exception {
        ReferenceMaterialActivity page = Robolectric.buildActivity(ReferenceMaterialActivity.class).setup().get();
        page.findViewById(R.id.iv_guicheng).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ReferenceDataActivity.class.getName(), next.getComponent().getClassName());

        answer("getDocGuiReference", "{\"errcode\":\"200\",\"msg\":{\"references\":["
                + "{\"reference_id\":\"1\",\"name\":\"建筑规范\",\"is_file\":0},"
                + "{\"reference_id\":\"2\",\"name\":\"验收标准.pdf\",\"is_file\":1,\"url\":\"a.pdf\"}]}}");
        ReferenceDataActivity list = Robolectric.buildActivity(ReferenceDataActivity.class, next).setup().get();
        ListView lv = (ListView) list.findViewById(R.id.slv_base_swipelistview);
        idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() >= 3);

        assertEquals("2", api.last("getDocGuiReference").queryParam("belong"));
        assertEquals(2 + lv.getHeaderViewsCount() + lv.getFooterViewsCount(), lv.getAdapter().getCount());
    }
}
