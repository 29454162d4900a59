/*
 * Opens a task result from its project_task_id and reads which attachment rows are visible under
 * the result and the inspection section. A row appears only for a file type the task has, and
 * tapping a row opens that row's files by name.
 */
package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A task's result shows one attachment row per file type it has, in its result and in its inspection files. */
public class TaskResultDetailsTest extends AppTest {

    @Test
    public void aResultWithPicturesAndSpreadsheetsShowsJustThoseRows() throws Exception {
        // Result files of type 1 and 9 and one inspection file of type 11. These should show the
        // picture, spreadsheet and pdf rows only.
        answer("getTaskResult", "{\"errcode\":\"200\",\"msg\":{\"task\":{\"task_name\":\"钢筋隐蔽验收\",\"code_name\":\"主体结构\","
                + "\"users\":[{\"name\":\"张工\"}],\"files\":[{\"type\":1,\"name\":\"现场.jpg\",\"mime\":\"http://f/1.jpg\"},"
                + "{\"type\":9,\"name\":\"记录.xls\",\"mime\":\"http://f/2.xls\"}],"
                + "\"inspectFiles\":[{\"type\":11,\"name\":\"报验.pdf\",\"mime\":\"http://f/3.pdf\"}]}}}");
        // as EngineeringStateCheckList opens a tapped task
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskResultDetails.class).putExtra("project_task_id", "71");
        TaskResultDetails details = Robolectric.buildActivity(TaskResultDetails.class, intent).setup().get();
        idleUntilAnswered();

        // The id from the intent is sent as a query parameter.
        assertEquals("71", api.last("getTaskResult").queryParam("project_task_id"));
        // Only visible rows are counted, so types the task lacks must be hidden rather than left
        // out of the layout.
        assertEquals(Arrays.asList("图片", "电子表格"), shown(details.findViewById(R.id.ll_fujian)));
        assertEquals(Arrays.asList("pdf"), shown(details.findViewById(R.id.ll_baoyanziliao_fujian)));
    }

    @Test
    public void theTemplateRowOpensTheTemplateFiles() throws Exception {
        answer("getTaskResult", "{\"errcode\":\"200\",\"msg\":{\"task\":{\"task_name\":\"钢筋隐蔽验收\","
                + "\"users\":[{\"name\":\"张工\"}],\"files\":[{\"type\":15,\"name\":\"模板.docx\",\"mime\":\"http://f/4.docx\"}]}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskResultDetails.class).putExtra("project_task_id", "71");
        TaskResultDetails details = Robolectric.buildActivity(TaskResultDetails.class, intent).setup().get();
        idleUntilAnswered();

        ((ViewGroup) details.findViewById(R.id.ll_fujian)).getChildAt(3).performClick();
        // Child 3 of ll_fujian is the template row, and the type 15 file's name reaches nameList.
        Intent files = shadowOf(details).getNextStartedActivity();
        assertEquals(Arrays.asList("模板.docx"), files.getStringArrayListExtra("nameList"));
    }

    /**
     * Collects the text of each child for which isShown is true. isShown also needs every ancestor
     * to be visible. Every child is cast to TextView, so any other child view type fails the cast.
     */
    private static List<String> shown(ViewGroup rows) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).isShown()) {
                shown.add(((TextView) rows.getChildAt(i)).getText().toString());
            }
        }
        return shown;
    }
}
