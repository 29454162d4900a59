package com.mellania.ejianli.ui.cqsign;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 8: "公司签章" lists the company seals with admins and authorised users; a seal's admin opens its authorisation. */
public class GeneralSignatureManagerActivityTest extends AppTest {

    private static final String SEAL = "{\"ca_seal_id\":\"%s\",\"seal_name\":\"%s\",\"remarks\":\"合同用\","
            + "\"admin\":[{\"user_id\":\"%s\",\"user_name\":\"%s\"}],\"user\":[{\"user_id\":\"30001\",\"user_name\":\"王五\"},"
            + "{\"user_id\":\"30002\",\"user_name\":\"赵六\"}]}";

    @Test
    public void sealsAreListedAndTheAdminOpensAuthorisation() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("user_id", "10001");
        answer("getGeneralSeals", "{\"errcode\":\"200\",\"msg\":{\"curPage\":1,\"totalPage\":1,\"totalRecorder\":2,\"seals\":["
                + String.format(SEAL, "s1", "公司公章", "10001", "张监理") + ","
                + String.format(SEAL, "s2", "合同专用章", "10009", "钱七") + "]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneralSignatureManagerActivity.class)
                .putExtra("seal_type", "2");
        GeneralSignatureManagerActivity activity = Robolectric.buildActivity(GeneralSignatureManagerActivity.class, intent)
                .setup().get();
        ListView list = activity.findViewById(R.id.xlv);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        assertEquals("2", api.last("getGeneralSeals").queryParam("seal_type"));

        // position 0 is the list's pull-to-refresh header
        View first = list.getAdapter().getView(1, null, list);
        View second = list.getAdapter().getView(2, null, list);
        assertEquals("公司公章", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("管理员:张监理", ((TextView) first.findViewById(R.id.tv_manager)).getText().toString());
        assertEquals("授权人员:王五  赵六", ((TextView) first.findViewById(R.id.tv_other_name)).getText().toString());
        assertEquals(View.INVISIBLE, second.findViewById(R.id.tv_impower).getVisibility());

        first.findViewById(R.id.tv_impower).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GeneralSignAuthorityPersonActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("s1", next.getStringExtra("ca_seal_id"));
    }
}
