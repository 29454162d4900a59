package com.mellania.ejianli.ui.cqcompanyrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.mellania.ejianli.AppTest;
import com.mellania.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 9: "建委备案" shows the company's filing state; the key row waits for the filing, the filing row opens its form. */
public class RecordItemDetailActivityTest extends AppTest {

    @Test
    public void unfiledCompanyIsSentToTheFilingForm() throws Exception {
        answer("getUnitApproval", "{\"errcode\":\"200\",\"msg\":\"{}\"}");
        RecordItemDetailActivity activity = Robolectric.buildActivity(RecordItemDetailActivity.class).setup().get();
        RecyclerView list = recycler(activity.getWindow().getDecorView());
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        assertEquals("公司备案", ((TextView) list.getChildAt(0).findViewById(R.id.tv_location)).getText().toString());
        assertEquals("未备案", ((TextView) list.getChildAt(0).findViewById(R.id.tv_status)).getText().toString());

        list.getChildAt(1).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请先公司备案", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        list.getChildAt(0).performClick();
        assertEquals(RecordSetActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    private static RecyclerView recycler(View view) {
        if (view instanceof SuperRecyclerView) {
            return ((SuperRecyclerView) view).getRecyclerView();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
