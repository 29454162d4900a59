package com.mellania.ejianli.ui.newhostory.jjgd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 105: the committee archive lists the template folders and the user's own folders. */
public class NewConstructionCommitteeArchivedActivityTest extends AppTest {

    @Test
    public void listsTheTemplatesAndCustomFolders() throws Exception {
        answer("getDigTemplateLists", "{\"errcode\":\"200\",\"msg\":{\"template_add_api\":\"addDigData\",\"templateLists\":["
                + "{\"bj_template_id\":1,\"template_name\":\"施工文件\",\"countStats\":{\"total\":\"4\"}}],"
                + "\"customFoldList\":[{\"custom_id\":\"f1\",\"custom_name\":\"补充资料\"}]}}");
        NewConstructionCommitteeArchivedActivity page = Robolectric.buildActivity(NewConstructionCommitteeArchivedActivity.class).setup().get();
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("补充资料"));

        String rows = ScreenRows.of(page.getWindow().getDecorView());
        assertTrue(rows, rows.contains("施工文件") && rows.contains("【自定义】补充资料"));
        assertEquals("5", api.last("getDigTemplateLists").queryParam("parent_id"));
    }
}
