/*
 * Checks that the seal picker shows the seal from its first reply, with seal type 0 saved
 * beforehand. A pull to refresh that gets back an empty seal list must then clear the list's
 * loading row. The gesture is sent as raw touch events, and rows are read from the list's screen.
 */
package com.mellania.ejianli.ui.signaturechongqing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The seal picker lists the user's seals; a pull to refresh that brings no seals ends the refreshing. */
public class GetSignatureActivityTest extends AppTest {

    @Test
    public void aPullToRefreshThatBringsNoSealsStopsRefreshing() throws Exception {
        // The seal type is saved before the screen is built, so it is already in place when the
        // screen loads.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("ca_seal_type", "0");
        answer("normalGetSeals", "{\"errcode\":\"200\",\"msg\":{\"seals\":[{\"ca_seal_id\":\"s1\",\"seal_name\":\"监理单位章\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetSignatureActivity.class);
        GetSignatureActivity page = Robolectric.buildActivity(GetSignatureActivity.class, intent).setup().get();
        idleUntilAnswered();
        XListView seals = page.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.xlv);
        assertTrue(ScreenRows.of(seals).contains("监理单位章"));

        answer("normalGetSeals", "{\"errcode\":\"200\",\"msg\":{\"seals\":[]}}");
        // A press, a 400-pixel downward drag from y 100 to 500, and a release within 20 ms make
        // the pull to refresh.
        seals.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        seals.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 500, 0));
        seals.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 500, 0));
        // The loading row shows right after release, before any reply has been handled.
        assertTrue(ScreenRows.of(seals).contains("正在加载..."));
        idleUntilAnswered();
        assertFalse(ScreenRows.of(seals).contains("正在加载..."));
    }
}
