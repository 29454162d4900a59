package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.mellania.R;
import com.mellania.ejianli.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 26: pressing the speak button starts iFlytek dictation; the speech stand-in has no engine, so the
 * screen reports the engine's error code and searches nothing.
 */
public class VoiceSpeakSearchActivityTest extends AppTest {

    @Test
    public void speakingWithoutASpeechEngineShowsItsErrorAndSearchesNothing() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VoiceSpeakSearchActivity voice = Robolectric.buildActivity(VoiceSpeakSearchActivity.class).setup().get();
        View speak = voice.findViewById(R.id.iv_speak);
        long now = SystemClock.uptimeMillis();
        speak.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("听写失败,错误码：21001", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, voice.findViewById(R.id.wave_view).getVisibility());
        speak.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(View.GONE, voice.findViewById(R.id.wave_view).getVisibility());
        assertNull(api.last("getTasksByKey"));
    }
}
