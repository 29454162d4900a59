package com.mellania.ejianli.ui.jlhl.tzzl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A directive template whose page was saved is uploaded with the page's edits when the page hands them over. */
public class DirectiveMobanActivityTest extends AppTest {

    @Test
    public void theSavedPageIsUploadedWhenItsScriptHandsItOver() throws Exception {
        // The storage permissions are granted before setup(), so the screen already holds them
        // when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answer("templateSigns", "{\"errcode\":\"200\",\"msg\":{\"signs\":[]}}");
        answer("tpl/d1.html", "<html><body><span id=\"content\"></span></body></html>");
        // The saveTemplate reply names the same directive d1 and a template_mime under the API's
        // base URL, matching the extras of the intent below.
        answer("saveTemplate", "{\"errcode\":\"200\",\"msg\":{\"notice_directive_id\":\"d1\",\"template_mime\":\"" + api.baseUrl() + "/tpl/d1.html\"}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DirectiveMobanActivity.class).putExtra("url", api.baseUrl() + "/tpl/d1.html")
                .putExtra("template_id", "3").putExtra("notice_directive_id", "d1").putExtra("title", "停工指令").putExtra("toSign", true);
        DirectiveMobanActivity template = Robolectric.buildActivity(DirectiveMobanActivity.class, open).setup().get();
        WebView page = template.findViewById(R.id.wv_base_webview);
        idleUntil(() -> shadowOf(page).getLastLoadedUrl() != null && shadowOf(page).getLastLoadedUrl().startsWith("file://"));
        // This is the alert the page raises once it has saved; it uses the saved message, and null
        // is passed as the JsResult because the test never answers it.
        shadowOf(page).getWebChromeClient().onJsAlert(page, "file://", "已保存", null);
        // the WebView calls HTMLOUT on its own JavaScript thread
        DirectiveMobanActivity.MyJavaScript htmlOut = (DirectiveMobanActivity.MyJavaScript) shadowOf(page).getJavascriptInterface("HTMLOUT");
        Thread script = new Thread(() -> htmlOut.showHTML("<head></head><body><span id=\"content\">立即停工</span></body>"));
        // join() makes sure showHTML has returned before the wait below starts, so whatever it
        // posts back is already queued.
        script.start();
        script.join();
        // The upload happens asynchronously, so the test idles until a saveTemplate request is
        // recorded.
        idleUntil(() -> api.last("saveTemplate") != null);
        assertEquals("d1", api.last("saveTemplate").formField("notice_directive_id"));
        // The body must contain the span exactly as the bridge received it, edits included.
        assertTrue(api.last("saveTemplate").bodyText().contains("<span id=\"content\">立即停工</span>"));
    }
}
