package com.mellania.ejianli.base.project;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ui.BasePDFShowActivity;
import com.mellania.ejianli.utils.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Job 31: the user manual is downloaded from the server and opened in the PDF viewer. */
public class DownDocumentTest extends AppTest {

    @Test
    public void manualIsDownloadedAndOpensInThePdfViewer() throws Exception {
        byte[] pdf = "%PDF-1.4 使用说明书".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(api.dataDir(), "instructionManual").toPath(), pdf);
        // as MyPager "使用说明" opens it when no copy is stored yet
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownDocument.class)
                .putExtra("url", Util.getInstructionManual(RuntimeEnvironment.getApplication()))
                .putExtra("type", "pdf").putExtra("name", "使用说明书");
        DownDocument down = Robolectric.buildActivity(DownDocument.class, intent).setup().get();
        down.findViewById(R.id.btn_down).performClick();
        // a finished download hides the download button and offers to open the file
        idleUntil(() -> down.findViewById(R.id.btn_down).getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, down.findViewById(R.id.btn_open).getVisibility());

        down.findViewById(R.id.btn_open).performClick();
        Intent viewer = shadowOf(down).getNextStartedActivity();
        assertEquals(BasePDFShowActivity.class.getName(), viewer.getComponent().getClassName());
        File saved = new File(viewer.getStringExtra("url_path"));
        assertEquals("使用说明书.pdf", saved.getName());
        assertArrayEquals(pdf, Files.readAllBytes(saved.toPath()));
    }
}
