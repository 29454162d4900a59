package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqwd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 70: the safety documents of the unit are listed; a folder opens its contents. */
public class SafetyFileFolderActivityTest extends AppTest {

    @Test
    public void documentsListAndAFolderOpens() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "pg1");
        sp.save("unit_id", "u1");
        answer("documentMimes", "{\"errcode\":\"200\",\"msg\":{\"curPage\":1,\"totalPage\":1,\"totalRecorder\":2,\"mimes\":["
                + "{\"name\":\"安全检查记录\",\"is_file\":\"0\",\"safety_document_mime_id\":\"f1\",\"insert_time\":\"1700000000\"},"
                + "{\"name\":\"检查表.pdf\",\"is_file\":\"1\",\"safety_document_mime_id\":\"f2\",\"mime\":\"http://127.0.0.1/a.pdf\",\"type\":\"pdf\",\"insert_time\":\"1700000000\"}]}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SafetyFileFolderActivity.class)
                .putExtra("kind", "1").putExtra("title", "安全检查档案");
        SafetyFileFolderActivity activity = Robolectric.buildActivity(SafetyFileFolderActivity.class, open).setup().get();
        RecyclerView list = ((SuperRecyclerView) activity.findViewById(R.id.super_recycler_view)).getRecyclerView();
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("1", api.last("documentMimes").queryParam("kind"));
        assertEquals("u1", api.last("documentMimes").queryParam("unit_id"));

        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.ll_one).performClick();
        Intent folder = shadowOf(activity).getNextStartedActivity();
        assertEquals(SafetyFileChildActivity.class.getName(), folder.getComponent().getClassName());
        assertEquals("f1", folder.getStringExtra("safety_document_mime_id"));
    }
}
