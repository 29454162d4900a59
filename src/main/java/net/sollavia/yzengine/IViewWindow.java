package net.sollavia.yzengine;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Hosts the native render window. Frames are drawn only on request; a timer asks the engine
 * whether a redraw is needed.
 */
public class IViewWindow extends GLSurfaceView {

    static {
        System.loadLibrary("yzengine_jni");
    }
    /**
     * Shared by every instance and fair, so at most one window's frame runs native code at a time.
     * Take mRenderLock first and this second, as onDrawFrame does, to keep one lock order.
     */
    static ReentrantLock mGlobalRenderLock = new ReentrantLock(true);
    /**
     * 0 means no native window exists; onResume then starts no redraw timer.
     */
    private long mWndPtr = 0l;
    private ReentrantLock mRenderLock;
    private Timer timer;
    private ModelViewDetector modelViewDetector;
    private IModelApp.ScreenShotCallback captureCallback;
    private boolean captureEditable;
    private String captureImgPath;

    /**
     * Counts taps for the engine and forwards touches with y measured from the bottom edge.
     */
    private class ModelViewDetector {

        private final Handler mHandler;
        private static final int ADD = 1;
        private static final int CLEAR = 3;
        private float mLastFocusX;
        private float mLastFocusY;
        private float mDownFocusX;
        private float mDownFocusY;
        /**
         * 潜在的“双击触发”的阈值
         */
        private static final int DOUBLE_TAP_TIMEOUT = 300;

        /**
         * 潜在的最短“双击”时间
         */
        private static final int DOUBLE_TAP_MIN_TIME = 40;
        /**
         * Counts ACTION_DOWNs since the last CLEAR. Each ACTION_UP pushes the reset 300 ms later,
         * so a down within that window adds to the count: a double tap reports 2.
         */
        private int tapCount = 0;

        public ModelViewDetector() {
            // A Handler built without a looper binds to the constructing thread's looper, so
            // counter updates run there after the current event.
            mHandler = new GestureHandler();
        }

        private class GestureHandler extends Handler {

            GestureHandler() {
            }

            GestureHandler(Handler handler) {
                super(handler.getLooper());
            }

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case ADD:
                        tapCount++;
                        break;
                    case CLEAR:
                        tapCount = 0;
                        break;
                    default:
                        // Only ADD and CLEAR are ever posted.
                        throw new RuntimeException("Unknown message " + msg); // never
                }
            }
        }

        boolean onTouchEvent(MotionEvent ev) {
            boolean didPress = false;
            int count = ev.getPointerCount();
            UITouch[] touches = new UITouch[count];
            for (int i = 0; i < count; i++) {
                touches[i] = new UITouch(ev.getPointerId(i), ev.getX(i), getHeight() - ev.getY(i));
            }
            final int focusIndex = ev.getActionIndex();
            final int touchId = ev.getPointerId(focusIndex);
            boolean isLastPointer = ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP;
            // The pointer lifting on ACTION_POINTER_UP is left out of the focus. Example: pointers
            // at x=100 and x=300, the second lifts, focus x=100.
            int skipIndex = isLastPointer ? ev.getActionIndex() : -1;
            float sumX = 0, sumY = 0;
            for (int i = 0; i < count; i++) {
                if (skipIndex == i) continue;
                sumX += ev.getX(i);
                sumY += ev.getY(i);
            }
            // ACTION_POINTER_UP implies at least two pointers, so div is never 0.
            int div = isLastPointer ? count - 1 : count;
            final float focusX = sumX / div;
            final float focusY = sumY / div;
            final int action = ev.getActionMasked();

            switch (action) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    mDownFocusX = mLastFocusX = focusX;
                    mDownFocusY = mLastFocusY = focusY;
                    // A second finger resets the tap count, so a pinch is not counted as taps.
                    cancelTaps();
                    touchBegan(mWndPtr, touches, touchId);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    mDownFocusX = mLastFocusX = focusX;
                    mDownFocusY = mLastFocusY = focusY;
                    // A secondary finger lifting always reports a tap count of 1.
                    touchEnded(mWndPtr, touches, 1, touchId);
                    break;
                case MotionEvent.ACTION_DOWN:
                    mDownFocusX = mLastFocusX = focusX;
                    mDownFocusY = mLastFocusY = focusY;
                    mHandler.sendEmptyMessage(ADD);
                    touchBegan(mWndPtr, touches, touchId);
                    break;

                case MotionEvent.ACTION_MOVE:

                    final int deltaX = (int) (focusX - mDownFocusX);
                    final int deltaY = (int) (focusY - mDownFocusY);
                    // Squared distance from the down focus, not the last one. Delta (6,8) gives
                    // 100, not above 100, so the move is dropped. Once past the slop, every move
                    // is forwarded.
                    int distance = (deltaX * deltaX) + (deltaY * deltaY);
                    int slopSquare = 10 * 10;
                    if (distance > slopSquare) {
                        mLastFocusX = focusX;
                        mLastFocusY = focusY;
                        touchMove(mWndPtr, touches);
                    } else {
                        return didPress;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mHandler.hasMessages(CLEAR)) {
                        mHandler.removeMessages(CLEAR);
                    }
                    mHandler.sendEmptyMessageDelayed(CLEAR, DOUBLE_TAP_TIMEOUT);
                    touchEnded(mWndPtr, touches, tapCount, touchId);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // -1 as activeID marks a cancel rather than a real finger lifting.
                    touchEnded(mWndPtr, touches, tapCount, -1);

                    cancel();
                    return didPress;
                default:
                    return didPress;
            }
            // Returns true only when the event was passed to the engine.
            didPress = true;
            return didPress;
        }

        private void cancel() {
            mHandler.sendEmptyMessage(CLEAR);
        }

        private void cancelTaps() {
            mHandler.sendEmptyMessage(CLEAR);
        }
    }

    public IViewWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        setEGLContextClientVersion(3);
        setRenderer(new AndroidRenderer());
        //这里设置渲染模式为按需渲染
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        setPreserveEGLContextOnPause(true);
        modelViewDetector = new ModelViewDetector();
        mRenderLock = new ReentrantLock(true);
        // Width and height are still 0 before layout; the real size reaches the engine via
        // resizeWindow in onSurfaceChanged.
        mWndPtr = createRenderWindow(getWidth(), getHeight());

        timer = null;
    }

    private class AndroidRenderer implements GLSurfaceView.Renderer {
        boolean created = false;

        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            created = true;
        }

        public void onSurfaceChanged(GL10 gl, int width, int height) {
            resizeWindow(mWndPtr, width, height);
        }

        public void onDrawFrame(GL10 gl) {
            // Skips frames before the GL surface exists.
            if (!created) return;
            mRenderLock.lock();

            mGlobalRenderLock.lock();
            windowFrame(mWndPtr);
            if (captureCallback != null) {
                // The capture runs here, on the GL thread with the context current, under both
                // locks. Clearing the callback afterwards gives one capture per request.
                captureImg(gl);
                captureCallback = null;
            }
            mGlobalRenderLock.unlock();

            mRenderLock.unlock();
        }
    }

    void lockRender() {
        mRenderLock.lock();
    }

    void unlockRender() {
        mRenderLock.unlock();
    }

    void stopRender() {
        timer.cancel();
    }

    void freeCppWnd() {
        destroyWindow(mWndPtr);
    }

    long getWindowPtr() {
        return mWndPtr;
    }

    void requestCapture(boolean isUikit, String filePath, IModelApp.ScreenShotCallback screenShotCallback) {
        // Fields are set under mRenderLock so onDrawFrame never sees a half-set request.
        lockRender();
        captureCallback = screenShotCallback;
        captureEditable = isUikit;
        captureImgPath = filePath;
        unlockRender();

        // Needed because render mode is WHEN_DIRTY; without it the capture waits for the next
        // redraw.
        requestRender();
    }

    void captureImg(GL10 glView) {
        int w = getWidth();
        int h = getHeight();

        int bitmapBuffer[] = new int[w * h];
        int bitmapSource[] = new int[w * h];
        java.nio.IntBuffer intBuffer = java.nio.IntBuffer.wrap(bitmapBuffer);
        intBuffer.position(0);
        // Clears any earlier error so err reflects glReadPixels alone.
        glView.glGetError();
        glView.glReadPixels(0, 0, w, h,
                GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, intBuffer);
        int err = glView.glGetError();
        Log.i("YZENGINE", String.format("glReadPixels error : %d", err));
        if (err != 0) {
            // On error the callback gets onScreenShotError and no file is written.
            captureCallback.onScreenShotError();
            return;
        }

        // flip vertically and swap the red and blue channels
        int offset1, offset2;
        // GL rows start at the bottom, Bitmap rows at the top: with h=4, row 0 goes to row 3. RGBA
        // bytes read on a little-endian device give 0xAABBGGRR, so swapping bytes 0 and 2 yields
        // ARGB: 0xFF0000FF becomes 0xFFFF0000.
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                offset1 = i * w + j;
                offset2 = (h - i - 1) * w + j;
                int texturePixel = bitmapBuffer[offset1];
                int blue = (texturePixel >> 16) & (0xFF);
                int red = (texturePixel << 16) & (0x00FF0000);
                int pixel = (texturePixel & 0xFF00FF00) | red | blue;
                bitmapSource[offset2] = pixel;
            }
        }
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        bmp.copyPixelsFromBuffer(intBuffer);
        Bitmap bitmap = Bitmap.createBitmap(bitmapSource, w, h, Bitmap.Config.RGB_565);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG quality 40 out of 100.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, out);
        byte[] bytes = out.toByteArray();
        ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);

        String filename = "temp_" + System.currentTimeMillis() + ".jpeg";
        try {
            File file = new File(captureImgPath, filename);
            FileOutputStream out1 = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) > 0) {
                out1.write(buffer, 0, len);
            }
            inputStream.close();
            out1.close();
            bitmap.recycle();
            // Success is reported only after the whole file is written. An exception is printed
            // and neither callback is called.
            captureCallback.onScreenShotSuccess(captureEditable, file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * False for null, for an empty buffer, or when every pixel is opaque black 0xFF000000.
     */
    static boolean checkBuffer(java.nio.IntBuffer bitmapBuffer) {
        if (bitmapBuffer == null) return false;
        if (bitmapBuffer.limit() == 0) return false;
        int blackCount = 0;
        for (int i = 0; i < bitmapBuffer.limit(); i++) {
            if (bitmapBuffer.get(i) == 0xFF000000) blackCount++;
        }
        return (blackCount != bitmapBuffer.limit());
    }

    @Override
    public void onPause() {
        if (timer != null) {
            timer.cancel();
            // A cancelled Timer cannot be rescheduled, so it is dropped and onResume makes a new
            // one.
            timer = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        long wndPtr = getWindowPtr();
        if (wndPtr == 0) return;
        if (timer == null) {
            timer = new Timer();
            // First check after 100 ms, then every 1 ms on the Timer thread. requestRender may be
            // called from any thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (windowNeedRedraw(mWndPtr)) {
                        requestRender();
                    }
                }
            }, 100, 1);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Serializes touch handling on this view.
        synchronized (this) {
            return modelViewDetector.onTouchEvent(event);
        }
    }

    native long createRenderWindow(final int w, final int h);

    native void destroyWindow(final long wndPtr);

    native void touchBegan(final long wndPtr, UITouch[] touchArray, int activeID);

    native void touchMove(final long wndPtr, UITouch[] touchArray);

    native void touchEnded(final long wndPtr, UITouch[] touchArray, int tapCount, int activeID);

    native void resizeWindow(final long wndPtr, final int w, final int h);

    native void requestRedraw(final long wndPtr);

    native void windowFrame(final long wndPtr);

    native boolean windowNeedRedraw(final long wndPtr);
}
