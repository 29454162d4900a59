package com.mellania.ejianli.ui.gxys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 48: the contractor starts a process inspection, picks a building and sees its floors; a floor opens its drawing. */
public class GxysMainActivityTest extends AppTest {

    @Test
    public void pickedBuildingShowsItsFloorsAndAFloorOpensItsDrawing() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("unit_type", "2");
        answer("lhProjectFloors/b1", "{\"errcode\":\"200\",\"msg\":{\"floors\":["
                + "{\"floor_name\":\"1层\",\"patrol_drawing_id\":\"d1\",\"mime\":\"http://127.0.0.1/1.pdf\",\"name\":\"一层平面\",\"house_delivery_floor_id\":\"f1\"},"
                + "{\"floor_name\":\"2层\",\"patrol_drawing_id\":\"d2\",\"mime\":\"http://127.0.0.1/2.pdf\",\"name\":\"二层平面\",\"house_delivery_floor_id\":\"f2\"}]}}");
        GxysMainActivity main = Robolectric.buildActivity(GxysMainActivity.class).setup().get();
        main.findViewById(R.id.rl_start_application).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(3, next.getIntExtra("pageType", 0));

        GxysCengActivity floors = Robolectric.buildActivity(GxysCengActivity.class, next).setup().get();
        floors.findViewById(R.id.ll_choose_project).performClick();
        Intent pick = shadowOf(floors).getNextStartedActivity();
        shadowOf(floors).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("name", "1号楼").putExtra("id", "b1"));
        ListView list = floors.findViewById(R.id.slv_gxys_ceng);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());

        shadowOf(list).performItemClick(1);
        Intent mark = shadowOf(floors).getNextStartedActivity();
        assertEquals(4, mark.getIntExtra("pageType", 0));
        assertEquals("2层", mark.getStringExtra("floor_layer_name"));
        assertEquals("d2", mark.getStringExtra("patrol_drawing_id"));
    }
}
