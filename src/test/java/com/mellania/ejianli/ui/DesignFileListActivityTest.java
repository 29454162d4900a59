package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ui.bim.NewBimListActivity;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 98-99: the design-drawing page opens the drawing lists, and the BIM models only where the BIM switch is on. */
public class DesignFileListActivityTest extends AppTest {

    private DesignFileListActivity open(String bimSwitch) throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("userinfo", "{\"msg\":{\"user\":{\"unit_type\":2}}}");
        answer("getBimAuth", "{\"errcode\":\"200\",\"msg\":{\"authDetails\":{\"authId\":\"a1\",\"offAndOn\":\"" + bimSwitch + "\"}}}");
        DesignFileListActivity page = Robolectric.buildActivity(DesignFileListActivity.class).setup().get();
        idleUntil(() -> !SpUtils.getInstance(RuntimeEnvironment.getApplication()).getString("bim_open", "").isEmpty());
        return page;
    }

    @Test
    public void drawingsOpenTheSpecialityListAndBimOpensTheModels() throws Exception {
        DesignFileListActivity page = open("1");
        ViewGroup tiles = (ViewGroup) page.findViewById(R.id.ll_parent);
        tiles.getChildAt(0).performClick();
        Intent drawings = shadowOf(page).getNextStartedActivity();
        assertEquals(DrawZhuanyeListActivity.class.getName(), drawings.getComponent().getClassName());
        assertEquals("3", drawings.getStringExtra("file_type"));

        page.findViewById(R.id.iv_bim).performClick();
        assertEquals(NewBimListActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals("88", api.last("getBimAuth").queryParam("project_group_id"));
    }

    @Test
    public void bimStaysClosedWhereTheSwitchIsOff() throws Exception {
        DesignFileListActivity page = open("0");
        page.findViewById(R.id.iv_bim).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("付费使用", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
