/*
 * One Robolectric test walks the area-level statistics page through its pickers in order: it
 * answers the fixed-condition picker, then the city picker, and only then taps the X parameter
 * field, checking which activity each tap starts.
 */
package com.mellania.ejianli.ui.gxys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** On the area level of the statistics, the city company picked is kept, so the X parameter picker opens. */
public class StatisticalListActivityTest extends AppTest {

    @Test
    public void theAreaLevelOpensTheXParameterPickerOnceACityCompanyIsPicked() throws Exception {
        StatisticalListActivity statistics = Robolectric.buildActivity(StatisticalListActivity.class).setup().get();
        ViewPager pager = statistics.findViewById(R.id.vp_statistical);
        // Page 1 is the area level; its fragment is found by the tag FragmentPagerAdapter gives
        // each page, android:switcher:<pager id>:<position>.
        pager.setCurrentItem(1);
        View area = statistics.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":1").getView();
        area.findViewById(R.id.tv_fixed_condition).performClick();
        // Both picks are answered as RESULT_OK with the extras each picker returns, before tv_x is
        // tapped.
        shadowOf(statistics).receiveResult(shadowOf(statistics).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("rType_id", "1").putExtra("rType_name", "分部工程").putExtra("rId", "r1"));
        area.findViewById(R.id.tv_city_unit_name).performClick();
        Intent city = shadowOf(statistics).getNextStartedActivity();
        assertEquals(CityActivity.class.getName(), city.getComponent().getClassName());
        shadowOf(statistics).receiveResult(city, Activity.RESULT_OK, new Intent().putExtra("unit_id", "u3").putExtra("unit_name", "武汉公司"));

        // With a condition and a city company picked, tv_x is expected to start
        // XParameterActivity.
        area.findViewById(R.id.tv_x).performClick();
        assertEquals(XParameterActivity.class.getName(), shadowOf(statistics).getNextStartedActivity().getComponent().getClassName());
    }
}
