package com.mellania.ejianli.ui.jintai.fileview;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 77: the contractor browses the safety-organisation folders of its unit. */
public class FileViewMainActivityTest extends AppTest {

    private static ListAdapter filledFolders(View view) {
        if (view instanceof ListView) {
            ListAdapter folders = ((ListView) view).getAdapter();
            if (folders != null && folders.getCount() > 0) {
                return folders;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListAdapter found = filledFolders(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void safetyOrganisationFoldersAreListed() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("unit_type", "2");
        sp.save("unit_id", "u1");
        answer("getSafetyOrgFolders", "{\"errcode\":\"200\",\"msg\":{\"folders\":["
                + "{\"safety_org_folder_id\":\"f1\",\"folder_name\":\"安全组织机构\",\"folder_level\":1,\"file_count\":2},"
                + "{\"safety_org_folder_id\":\"f2\",\"folder_name\":\"安全生产责任制\",\"folder_level\":1,\"file_count\":1}]}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FileViewMainActivity.class).putExtra("pagetype", 7);
        FileViewMainActivity activity = Robolectric.buildActivity(FileViewMainActivity.class, open).setup().get();
        View root = activity.getWindow().getDecorView();
        idleUntil(() -> filledFolders(root) != null);
        assertEquals(2, filledFolders(root).getCount());
        assertEquals("u1", api.last("getSafetyOrgFolders").queryParam("unit_id"));
    }
}
