/*
 * Robolectric tests that drive the safety-document folder screen and the search screens against
 * canned server replies, then check both the rows shown and the query parameters each screen sent.
 * Values saved through SpUtils before an activity is built are what its request carries, so saving
 * always comes before setup. The folder test builds and binds one row by hand and clicks it to
 * capture the started intent. The search test replays the intent the search screen starts into a
 * second built activity, because Robolectric records started intents without launching them.
 */
package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqwd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The safety documents of the unit are listed; a folder opens its contents; a search by file name and keyword lists what the server finds. */
public class SafetyFileFolderActivityTest extends AppTest {

    @Test
    public void documentsListAndAFolderOpens() throws Exception {
        // The project group and unit are stored before the screen is built; the list request is
        // later expected to carry unit_id "u1".
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "pg1");
        sp.save("unit_id", "u1");
        // Two rows are answered, the first with is_file "0" and the second with is_file "1", so
        // the adapter must hold both, giving the count of 2.
        answer("documentMimes", "{\"errcode\":\"200\",\"msg\":{\"curPage\":1,\"totalPage\":1,\"totalRecorder\":2,\"mimes\":["
                + "{\"name\":\"安全检查记录\",\"is_file\":\"0\",\"safety_document_mime_id\":\"f1\",\"insert_time\":\"1700000000\"},"
                + "{\"name\":\"检查表.pdf\",\"is_file\":\"1\",\"safety_document_mime_id\":\"f2\",\"mime\":\"http://127.0.0.1/a.pdf\",\"type\":\"pdf\",\"insert_time\":\"1700000000\"}]}}");
        // The kind extra "1" is expected back unchanged as the kind query parameter of
        // documentMimes.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SafetyFileFolderActivity.class)
                .putExtra("kind", "1").putExtra("title", "安全检查档案");
        SafetyFileFolderActivity activity = Robolectric.buildActivity(SafetyFileFolderActivity.class, open).setup().get();
        RecyclerView list = ((SuperRecyclerView) activity.findViewById(R.id.super_recycler_view)).getRecyclerView();
        // The list is filled after the reply arrives, so the count waits until an adapter is
        // attached.
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("1", api.last("documentMimes").queryParam("kind"));
        assertEquals("u1", api.last("documentMimes").queryParam("unit_id"));

        // The row is created and bound straight from the adapter, so its click listener exists
        // without the list being laid out or scrolled.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        // Position 0 is the folder row, so the click must start the child screen with that row's
        // id "f1".
        row.itemView.findViewById(R.id.ll_one).performClick();
        Intent folder = shadowOf(activity).getNextStartedActivity();
        assertEquals(SafetyFileChildActivity.class.getName(), folder.getComponent().getClassName());
        assertEquals("f1", folder.getStringExtra("safety_document_mime_id"));
    }

    @Test
    public void searchByNameAndKeywordListsTheFoundDocuments() throws Exception {
        // Only the project group is saved here, and the search request must carry it as
        // project_group_id "pg1".
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        answer("findDocumentMimes", "{\"errcode\":\"200\",\"msg\":{\"curPage\":1,\"totalPage\":1,\"totalRecorder\":2,\"mimes\":["
                + "{\"name\":\"脚手架检查表.pdf\",\"is_file\":\"1\",\"safety_document_mime_id\":\"d1\",\"type\":\"pdf\",\"insert_time\":\"1700000000\"},"
                + "{\"name\":\"脚手架验收记录.pdf\",\"is_file\":\"1\",\"safety_document_mime_id\":\"d2\",\"type\":\"pdf\",\"insert_time\":\"1700000000\"}]}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SafetyFileSearchActivity.class).putExtra("kind", "1");
        SafetyFileSearchActivity search = Robolectric.buildActivity(SafetyFileSearchActivity.class, open).setup().get();
        ((EditText) search.findViewById(R.id.edit_file_name)).setText("脚手架");
        ((EditText) search.findViewById(R.id.edit_key_name)).setText("验收");
        // The search tap starts the result screen; the two typed values reach it only through the
        // intent captured next.
        search.findViewById(R.id.tv_search).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        // The captured intent is built into a fresh activity, because nothing runs the started
        // screen otherwise.
        SafetyFileSearchDataActivity found = Robolectric.buildActivity(SafetyFileSearchDataActivity.class, next).setup().get();
        RecyclerView list = ((SuperRecyclerView) found.findViewById(R.id.super_recycler_view)).getRecyclerView();
        // The wait asks for a non-empty adapter, so the count is taken after the reply's rows are
        // applied.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
        // The file-name field goes out as name and the keyword field as summary, alongside the
        // kind passed to the search screen.
        assertEquals("脚手架", api.last("findDocumentMimes").queryParam("name"));
        assertEquals("验收", api.last("findDocumentMimes").queryParam("summary"));
        assertEquals("1", api.last("findDocumentMimes").queryParam("kind"));
        assertEquals("pg1", api.last("findDocumentMimes").queryParam("project_group_id"));
    }
}
