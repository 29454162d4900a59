/*
 * Lists the plans of an AI model and checks that tapping the location icon of a plan with no
 * component info starts nothing. Both tabs are made to load, and each tab's single row is clicked
 * before asserting no activity was started.
 */
package com.mellania.ejianli.ui.ebim.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The plans linked to a BIM model. */
public class BimPlanShowListActivityTest extends AppTest {

    @Test
    public void theLocationOfAnAiModelPlanWithoutModelInfoOpensNothing() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "11");
        // bim_type 2 with an empty bim_component_id is the plan without model info whose location
        // must lead nowhere.
        answer("getSmBimFileList", "{\"errcode\":\"200\",\"msg\":{\"fileList\":[{\"file_id\":\"7\",\"file_name\":\"主体结构\","
                + "\"bim_type\":\"2\",\"bim_component_id\":\"\",\"user_id\":\"u9\",\"user_name\":\"李工\",\"notes\":\"\","
                + "\"start_date\":1767225600,\"end_date\":1769904000,\"status\":\"2\"}]}}");
        // as the AI model screen opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BimPlanShowListActivity.class)
                .putExtra("bim_model_id", "m5").putExtra("bim_type", "2").putExtra("bim_component_id", "").putExtra("uuid", "m5");
        BimPlanShowListActivity plans = Robolectric.buildActivity(BimPlanShowListActivity.class, intent).setup().get();
        // Selecting the all tab makes the second fragment exist, so the list must hold two
        // fragments.
        plans.findViewById(R.id.rb_all).performClick();
        List<Fragment> pages = plans.getSupportFragmentManager().getFragments();
        // Both tabs load asynchronously; the wait ends only when each fragment's list has an
        // adapter.
        idleUntil(() -> pages.size() == 2 && ScreenRows.filledRows(pages.get(0).getView()) != null
                && ScreenRows.filledRows(pages.get(1).getView()) != null);
        // the row's location icon on both tabs, mine and all
        for (Fragment page : pages) {
            ListAdapter rows = ScreenRows.filledRows(page.getView());
            assertEquals(1, rows.getCount());
            // getView with no parent builds a fresh row view whose location icon still carries the
            // row's click handler.
            rows.getView(0, null, null).findViewById(R.id.iv_location).performClick();
        }
        // After both clicks no activity was started.
        assertNull(shadowOf(plans).getNextStartedActivity());
    }
}
