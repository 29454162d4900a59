package com.mellania.ejianli.ui.materialmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 97: after the material authority answers, the material hub shows its tiles; a store keeper's outbound tile opens the warehouse. */
public class MaterialShigongfangManageActivityTest extends AppTest {

    @Test
    public void storeKeeperOpensTheWarehouse() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        answer("getMatManAuthority", "{\"errcode\":\"200\",\"msg\":{\"authority\":\"1\"}}");
        MaterialShigongfangManageActivity hub = Robolectric.buildActivity(MaterialShigongfangManageActivity.class).setup().get();
        GridView grid = (GridView) hub.findViewById(R.id.lgv_base_lgv);
        idleUntil(() -> grid.getAdapter() != null);

        String tiles = ScreenRows.of(grid);
        assertTrue(tiles, tiles.contains("我的物料") && tiles.contains("出库管理"));
        assertEquals("1", SpUtils.getInstance(RuntimeEnvironment.getApplication()).getString("shigongfang_material_kuguanyuan", ""));
        grid.performItemClick(null, 5, 5);
        assertEquals(WarehouseManagementActivity.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }
}
