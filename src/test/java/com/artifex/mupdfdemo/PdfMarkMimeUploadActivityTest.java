/*
 * Starts PdfMarkMimeUploadActivity with one existing photo of mark m1 and presses the title bar's
 * right button. It then checks the remarks form field of the markMimeUpload request the screen
 * sends.
 */
package com.artifex.mupdfdemo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.bean.GetMarkMimes;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The photos of a drawing mark are saved with their remarks. */
public class PdfMarkMimeUploadActivityTest extends AppTest {

    @Test
    public void theRemarksOfTheMarksPhotosAreSaved() throws Exception {
        answer("markMimeUpload", "{\"errcode\":\"200\",\"msg\":{}}");
        // Mime is an inner class, so it is built through a GetMarkMimes instance. The photo only
        // has a remote URL, with no local file behind it.
        GetMarkMimes.Mime photo = new GetMarkMimes().new Mime();
        photo.mime_mark_mime_id = "9";
        photo.name = "a.jpg";
        photo.mime = "http://files.example/a.jpg";
        photo.remark = "墙面裂缝";
        ArrayList<GetMarkMimes.Mime> mimes = new ArrayList<>();
        mimes.add(photo);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfMarkMimeUploadActivity.class)
                .putExtra("mime_mark_id", "m1").putExtra("mimes", mimes);
        PdfMarkMimeUploadActivity upload = Robolectric.buildActivity(PdfMarkMimeUploadActivity.class, intent).setup().get();
        upload.findViewById(R.id.tv_base_right1).performClick();
        idleUntil(() -> api.last("markMimeUpload") != null);
        // remarks holds a JSON array with one object per photo, carrying both the remark and that
        // photo's mime_mark_mime_id.
        JSONArray remarks = new JSONArray(api.last("markMimeUpload").formField("remarks"));
        assertEquals("墙面裂缝", remarks.getJSONObject(0).getString("remark"));
        assertEquals("9", remarks.getJSONObject(0).getString("mime_mark_mime_id"));
    }
}
