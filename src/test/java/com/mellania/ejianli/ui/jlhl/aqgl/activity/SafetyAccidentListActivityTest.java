package com.mellania.ejianli.ui.jlhl.aqgl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 71: the contractor sees the project's safety accidents and records a new one. */
public class SafetyAccidentListActivityTest extends AppTest {

    @Test
    public void accidentsListAndANewOneIsRecorded() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "pg1");
        sp.save("unit_type", "2");
        answer("getSafetyAcciLists", "{\"errcode\":\"200\",\"msg\":{\"curPage\":1,\"totalRecorder\":2,\"totalPage\":1,\"acciLists\":["
                + "{\"status\":1,\"insert_time\":\"1700000000\",\"accidents_id\":\"a1\",\"title\":\"高处坠落\",\"des\":\"轻伤\",\"insert_user_name\":\"张三\"},"
                + "{\"status\":2,\"insert_time\":\"1700000000\",\"accidents_id\":\"a2\",\"title\":\"物体打击\",\"des\":\"无伤\",\"insert_user_name\":\"李四\"}]}}");
        answer("addSafetyAcci", "{\"errcode\":\"200\",\"msg\":{\"accidents_id\":\"a3\"}}");
        SafetyAccidentListActivity activity = Robolectric.buildActivity(SafetyAccidentListActivity.class).setup().get();
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) activity.findViewById(R.id.ptr_lv)).getRefreshableView();
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        activity.findViewById(R.id.tv_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_title)).setText("触电");
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("事故详情不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(api.last("addSafetyAcci"));

        ((EditText) dialog.findViewById(R.id.et_content)).setText("临时用电漏电");
        dialog.findViewById(R.id.tv_confirm).performClick();
        idleUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject sent = new JSONObject(api.last("addSafetyAcci").bodyText());
        assertEquals("触电", sent.getString("title"));
        assertEquals("临时用电漏电", sent.getString("des"));
        assertEquals("pg1", sent.getString("project_group_id"));
    }
}
