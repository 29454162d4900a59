package com.mellania.ejianli.base.project.testblock;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 59: the test-block screen shows the curing reminders due and the blocks of the first group. */
public class TestBlockReminderActivityTest extends AppTest {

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
    public void remindersAndBlocksAreShown() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        answer("getExpBlockWGAuth", "{\"errcode\":\"200\",\"msg\":{\"authority\":\"1\"}}");
        answer("getExpBlockEquipmentList", "{\"errcode\":\"200\",\"msg\":{\"equipmentList\":[]}}");
        answer("getExpBlockGroupTemplateList", "{\"errcode\":\"200\",\"msg\":{\"groupTemplateList\":["
                + "{\"group_template_id\":1,\"name\":\"同条件试块\",\"remind_count\":3},"
                + "{\"group_template_id\":2,\"name\":\"标养试块\",\"remind_count\":2}]}}");
        answer("getExpBlockList", "{\"errcode\":\"200\",\"msg\":{\"curPage\":1,\"totalPage\":1,\"totalRecorder\":2,\"expBlockList\":["
                + "{\"exp_block_id\":11,\"group_id\":1,\"group_template_id\":\"1\",\"position\":\"3层顶板\",\"expect_expiration_date\":\"1700000000\",\"insert_time\":1700000000},"
                + "{\"exp_block_id\":12,\"group_id\":1,\"group_template_id\":\"1\",\"position\":\"4层柱\",\"expect_expiration_date\":\"1700000000\",\"insert_time\":1700000000}]}}");
        TestBlockReminderActivity activity = Robolectric.buildActivity(TestBlockReminderActivity.class).setup().get();
        TextView remind = activity.findViewById(R.id.tv_remind_num);
        View root = activity.getWindow().getDecorView();
        idleUntil(() -> "5".equals(remind.getText().toString()) && filledList(root) != null);
        assertEquals(2, filledList(root).getAdapter().getItemCount());
        assertEquals("pg1", api.last("getExpBlockList").queryParam("project_group_id"));
    }
}
