package com.mellania.ejianli.ui.finalacceptance;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.mellania.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 52: the completion-acceptance items of the project are listed. */
public class CompletionAcceptanceActivityTest extends AppTest {

    @Test
    public void acceptanceItemsAreListed() throws Exception {
        // the image loader MyApplication.agreeInitData sets up after the user's consent
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        answer("getComAccLists", "{\"errcode\":\"200\",\"msg\":{\"comAccLists\":["
                + "{\"com_acceptance_id\":\"c1\",\"name\":\"地基与基础\",\"is_custome\":\"0\",\"status\":\"1\",\"image\":\"http://127.0.0.1/i.png\",\"project_group_id\":\"pg1\"},"
                + "{\"com_acceptance_id\":\"c2\",\"name\":\"主体结构\",\"is_custome\":\"0\",\"status\":\"1\",\"image\":\"http://127.0.0.1/i.png\",\"project_group_id\":\"pg1\"}]}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CompletionAcceptanceActivity.class).putExtra("authorization", 3);
        CompletionAcceptanceActivity activity = Robolectric.buildActivity(CompletionAcceptanceActivity.class, open).setup().get();
        RecyclerView list = ((SuperRecyclerView) activity.findViewById(R.id.super_recycler_view)).getRecyclerView();
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("1", api.last("getComAccLists").queryParam("type"));
        assertEquals("pg1", api.last("getComAccLists").queryParam("project_group_id"));

    }
}
