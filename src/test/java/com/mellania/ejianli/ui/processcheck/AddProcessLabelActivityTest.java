/*
 * Drives the label screen's video flow from start to finish. Tapping the movie icon and confirming
 * the dialog starts the picture-selector activity. That picker then asks the system for a video
 * through ACTION_GET_CONTENT. The test builds the picker from the captured intent, hands it a file
 * as the system's result, and checks that the picker closes and the label's movie list gains a
 * row.
 */
package com.mellania.ejianli.ui.processcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;

import com.luck.picture.lib.PictureSelectorActivity;
import com.mellania.R;
import com.mellania.ejianli.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** A process-check label takes a video picked from the device's media through the picker. */
public class AddProcessLabelActivityTest extends AppTest {

    @Test
    public void aVideoPickedFromTheDeviceJoinsTheLabel() throws Exception {
        AddProcessLabelActivity label = Robolectric.buildActivity(AddProcessLabelActivity.class).setup().get();
        label.findViewById(R.id.iv_take_movie).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The positive button of the latest dialog is what launches the picker.
        // getNextStartedActivity removes the intent as it returns it, so it can be read only once.
        Intent pickerIntent = shadowOf(label).getNextStartedActivity();
        assertEquals(PictureSelectorActivity.class.getName(), pickerIntent.getComponent().getClassName());
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pickerIntent).setup().get();
        Intent systemPick = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, systemPick.getAction());
        assertEquals("video/*", systemPick.getType());

        // Three bytes are written so that the picked file is not empty.
        File video = folder.newFile("site.mp4");
        Files.write(video.toPath(), new byte[] {1, 2, 3});
        shadowOf(picker).receiveResult(systemPick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));

        assertTrue(picker.isFinishing());
        assertEquals(1, ((LinearLayout) label.findViewById(R.id.ll_movie_list)).getChildCount());
    }
}
