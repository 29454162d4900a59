package com.mellania.ejianli.ui.jlhl.rubbishmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ui.safemanager.AddHazardActivity;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 73: the project's waste records are listed by type; a new disposal is sent with its type and weight; an unfinished hazard-source row is not sent. */
public class RubbishManageActivityTest extends AppTest {

    private static RecyclerView filledList(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null
                && ((RecyclerView) view).getAdapter().getItemCount() > 0) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = filledList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void wasteListAndANewDisposalIsSent() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        answer("getGarbageTypes", "{\"errcode\":\"200\",\"msg\":{\"types\":[{\"garbage_type_id\":\"g1\",\"type_name\":\"建筑垃圾\"},{\"garbage_type_id\":\"g2\",\"type_name\":\"生活垃圾\"}]}}");
        answer("getGarbages", "{\"errcode\":\"200\",\"msg\":{\"curPage\":1,\"totalPage\":1,\"totalRecorder\":2,\"garbages\":["
                + "{\"garbage_type_id\":\"g1\",\"type_name\":\"建筑垃圾\",\"weight\":\"3.5\",\"title\":\"渣土外运\",\"name\":\"张三\"},"
                + "{\"garbage_type_id\":\"g1\",\"type_name\":\"建筑垃圾\",\"weight\":\"1.2\",\"title\":\"废模板\",\"name\":\"李四\"}]}}");
        answer("garbageAdd", "{\"errcode\":\"200\",\"msg\":{}}");
        RubbishManageActivity activity = Robolectric.buildActivity(RubbishManageActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        idleUntil(() -> filledList(root) != null);
        assertEquals(2, filledList(root).getAdapter().getItemCount());
        assertEquals("pg1", api.last("getGarbages").queryParam("project_group_id"));

        activity.findViewById(R.id.iv_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_handbook).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        DealRubbishActivity deal = Robolectric.buildActivity(DealRubbishActivity.class, next).setup().get();
        GridView types = deal.findViewById(R.id.grid_view);
        idleUntil(() -> types.getAdapter() != null);
        ((EditText) deal.findViewById(R.id.edit_weight)).setText("2.5");
        deal.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择垃圾类型！", ShadowToast.getTextOfLatestToast());
        assertNull(api.last("garbageAdd"));

        shadowOf(types).performItemClick(1);
        deal.findViewById(R.id.tv_submit).performClick();
        idleUntil(deal::isFinishing);
        assertEquals("g2", api.last("garbageAdd").formField("garbage_type_id"));
        assertEquals("2.5", api.last("garbageAdd").formField("weight"));
        assertEquals("1", api.last("garbageAdd").formField("status"));
    }

    @Test
    public void hazardSourcesWithoutRowsOrWithAnUnfinishedRowAreNotSent() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddHazardActivity.class).putExtra("hazards_type", "1");
        AddHazardActivity add = Robolectric.buildActivity(AddHazardActivity.class, open).setup().get();
        add.findViewById(R.id.tv_submit).performClick();
        assertEquals("至少添加一个危险源！", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.ll_add_item).performClick();
        add.findViewById(R.id.tv_submit).performClick();
        assertEquals("危险源1数据不完整", ShadowToast.getTextOfLatestToast());
        assertNull(api.last("addHazards"));
    }
}
