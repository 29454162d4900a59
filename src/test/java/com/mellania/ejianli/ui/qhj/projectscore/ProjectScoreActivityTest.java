package com.mellania.ejianli.ui.qhj.projectscore;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 56: the project's monthly quality scores are listed with their grade. */
public class ProjectScoreActivityTest extends AppTest {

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
    public void monthlyScoresAreListed() throws Exception {
        answer("getPatrolStatisticsScore", "{\"errcode\":\"200\",\"msg\":{"
                + "\"qualityScore\":[{\"period\":\"202305\",\"avg_score\":\"92\",\"grade\":\"优\",\"grade_number\":\"1\"},{\"period\":\"202306\",\"avg_score\":\"85\",\"grade\":\"良\",\"grade_number\":\"2\"}],"
                + "\"safetyScore\":[{\"period\":\"202305\",\"avg_score\":\"88\",\"grade\":\"良\",\"grade_number\":\"2\"},{\"period\":\"202306\",\"avg_score\":\"90\",\"grade\":\"优\",\"grade_number\":\"1\"}]}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ProjectScoreActivity.class).putExtra("project_group_id", "pg1");
        ProjectScoreActivity activity = Robolectric.buildActivity(ProjectScoreActivity.class, open).setup().get();
        View root = activity.getWindow().getDecorView();
        idleUntil(() -> filledList(root) != null);
        RecyclerView list = filledList(root);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("pg1", api.last("getPatrolStatisticsScore").queryParam("project_group_id"));
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("2023年05月", ((TextView) row.itemView.findViewById(R.id.tv_time)).getText().toString());
    }
}
