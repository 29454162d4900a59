// Stands in for net.sollavia.layer.BIMGLSurfaceView of the native BIM engine (not served by any
// registry): the GL surface the model is drawn on. Without the engine nothing is rendered; the
// surface only keeps the GLSurfaceView pause/resume life cycle the screens drive.
package net.sollavia.layer;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class BIMGLSurfaceView extends GLSurfaceView {

    public BIMGLSurfaceView(Context context) {
        this(context, null);
    }

    public BIMGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRenderer(new Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                gl.glViewport(0, 0, width, height);
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
            }
        });
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }
}
