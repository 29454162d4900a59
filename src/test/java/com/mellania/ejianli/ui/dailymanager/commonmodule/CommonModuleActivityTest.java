package com.mellania.ejianli.ui.dailymanager.commonmodule;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 21: "我的模块" lists the pinned modules; one is removed in edit mode and the new order is saved. */
public class CommonModuleActivityTest extends AppTest {

    @Test
    public void aRemovedModuleIsLeftOutOfTheSavedList() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "11");
        answer("getModuleMyMoudelList", "{\"errcode\":\"200\",\"msg\":{\"moudelList\":["
                + "{\"dhytMoudelId\":\"5\",\"name\":\"大事记\",\"sequence\":\"1\"},"
                + "{\"dhytMoudelId\":\"9\",\"name\":\"实测实量\",\"sequence\":\"2\"},"
                + "{\"dhytMoudelId\":\"20\",\"name\":\"工序验收\",\"sequence\":\"3\"}]}}");
        // the app's start (MyApplication.agreeInitData) sets up the image loader the module tiles use
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        CommonModuleActivity modules = Robolectric.buildActivity(CommonModuleActivity.class).setup().get();
        SuperRecyclerView grid = modules.findViewById(R.id.super_recycler_view);
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);
        assertEquals("11", api.last("getModuleMyMoudelList").queryParam("projectGroupId"));

        modules.findViewById(R.id.iv_base_right1).performClick();
        RecyclerView recycler = grid.getRecyclerView();
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 1600);
        View first = recycler.findViewHolderForAdapterPosition(0).itemView;
        first.findViewById(R.id.iv_delete).performClick();
        assertEquals(2, grid.getAdapter().getItemCount());
        modules.findViewById(R.id.tv_base_right2).performClick();
        idleUntil(() -> api.last("updateModuleMyMoudel") != null);

        JSONObject sent = new JSONObject(api.last("updateModuleMyMoudel").bodyText());
        assertEquals("11", sent.getString("projectGroupId"));
        JSONArray list = sent.getJSONArray("moudelList");
        assertEquals(2, list.length());
        assertEquals("9", list.getJSONObject(0).getString("dhytMoudelId"));
        assertEquals("1", list.getJSONObject(0).getString("sequence"));
    }
}
