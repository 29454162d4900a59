/*
 * Builds the evaluation screen through Robolectric, types a verdict into its first edit field and
 * taps its second layout, then checks through the activity's shadow that the screen is finishing
 * with RESULT_OK and the typed string in the result intent's "text" extra.
 */
package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.mellania.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** The evaluation screen, created from the manifest, inflates its layout and hands the typed text back. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationActivityTest {

    @Test
    public void typedEvaluationComesBackToTheCaller() {
        // setup() runs create, start, post-create and resume, so the layout is inflated and
        // findViewById can reach its views.
        ActivityController<EvaluationActivity> controller = Robolectric.buildActivity(EvaluationActivity.class).setup();
        EvaluationActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.evalution_edittext1)).setText("工序合格");
        // This click is the only action after typing, so the finishing state and the result
        // checked below come from its handler.
        activity.findViewById(R.id.evalution_layout2).performClick();

        assertTrue(activity.isFinishing());
        Intent result = Shadows.shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertEquals("工序合格", result.getStringExtra("text"));
    }
}
