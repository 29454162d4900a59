/*
 * Checks that recreating the seal application screen, as after a rotation, makes its seal pages
 * load anew, one request per seal type. It also checks that ticking the seal on the first page and
 * submitting still closes the screen and returns that seal. The test answers the seal requests
 * with a canned reply, waits for them to be answered, and then compares only the requests made
 * after recreation.
 */
package com.mellania.ejianli.ui.signaturechongqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ui.signaturechongqing.bean.GetSealsBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.stream.Collectors;

/** The seal application screen lists the unit and project seals again after it is recreated, and hands back the seal ticked there. */
public class ApplyForSignatureActivityTest extends AppTest {

    @Test
    public void aSealTickedAfterTheScreenIsRecreatedIsHandedBack() throws Exception {
        // The canned reply holds one page with a single seal, s1.
        answer("getSeals", "{\"errcode\":200,\"msg\":{\"curPage\":1,\"totalPage\":1,\"seals\":[{\"ca_seal_id\":\"s1\",\"seal_name\":\"监理单位章\"}]}}");
        ActivityController<ApplyForSignatureActivity> controller = Robolectric.buildActivity(ApplyForSignatureActivity.class).setup();
        idleUntilAnswered();
        // The count taken before recreation lets the later check skip the requests from the first
        // launch.
        int before = api.requests("getSeals").size();

        // as after a rotation: the system makes the saved seal pages again and they load anew
        controller.recreate();
        idleUntilAnswered();
        // Sorting removes any dependence on which page loads first, so the two new requests must
        // carry seal types 2 and 3.
        List<String> types = api.requests("getSeals").stream().skip(before).map(r -> r.queryParam("seal_type")).sorted().collect(Collectors.toList());
        assertEquals(List.of("2", "3"), types);

        ApplyForSignatureActivity page = controller.get();
        // The page at position 0 of the pager with id vp is looked up by the tag the pager gave
        // it.
        ListView unit = page.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":0").getView().findViewById(R.id.xlv);
        unit.getAdapter().getView(1, null, unit).findViewById(R.id.cb).performClick();
        page.findViewById(R.id.tv_sumbit).performClick();
        assertTrue(page.isFinishing());
        // The result extra "signature" holds a list of seal beans, and the first one must be s1.
        List<?> picked = (List<?>) shadowOf(page).getResultIntent().getSerializableExtra("signature");
        assertEquals("s1", ((GetSealsBean.MsgBean.SealsBean) picked.get(0)).ca_seal_id);
    }
}
