package com.mellania.ejianli.ui.dailymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 20: a circle-menu slot opens the module hub at its module, with the other modules in the menu. */
public class ProjectWorkActivityTest extends AppTest {

    @Test
    public void slotOpensItsModuleWithTheOthersInTheMenu() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "11");
        sp.save("unit_type", "4");
        sp.save("userlevel", "2");
        sp.save("userinfo", "{\"errcode\":\"200\",\"msg\":{\"user\":{\"user_id\":10001,\"name\":\"张监理\",\"unit_type\":4}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectWorkActivity.class)
                .putExtra("position", 1).putExtra("Sname", "一号住宅楼项目");
        ProjectWorkActivity hub = Robolectric.buildActivity(ProjectWorkActivity.class, intent).setup().get();

        assertEquals("工程过程管控", ((TextView) hub.findViewById(R.id.tv_title)).getText().toString());
        Fragment shown = hub.getSupportFragmentManager().findFragmentById(R.id.fl_content);
        assertTrue(shown instanceof EngineerMonitoringFragment);
        LinearLayout slot = hub.findViewById(R.id.ll_item_1);
        assertEquals("智慧工地3.0", ((TextView) slot.getChildAt(1)).getText().toString());
        assertEquals(0, slot.getTag());
    }
}
