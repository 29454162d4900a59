package com.mellania.ejianli.ui.dailymanager.contentvalidation;

import static org.junit.Assert.assertTrue;

import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 101: design content validation lists the project's validations with their design stage. */
public class ContentValidationActivityTest extends AppTest {

    @Test
    public void listsTheValidations() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        answer("getContentValidations", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"totalPage\":1,\"curPage\":1,\"contentValidations\":["
                + "{\"plan_design_content_validation_id\":\"v1\",\"title\":\"办公楼方案验证\",\"type\":\"1\",\"status\":\"0\",\"create_time\":\"1700000000\"},"
                + "{\"plan_design_content_validation_id\":\"v2\",\"title\":\"地库施工图验证\",\"type\":\"3\",\"status\":\"0\",\"create_time\":\"1700000000\"}]}}");
        ContentValidationActivity page = Robolectric.buildActivity(ContentValidationActivity.class).setup().get();
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("地库施工图验证"));

        String rows = ScreenRows.of(page.getWindow().getDecorView());
        assertTrue(rows, rows.contains("办公楼方案验证") && rows.contains("【施工图设计】"));
        assertTrue(api.last("getContentValidations").query.contains("project_group_id=88"));
    }
}
