package net.sollavia.yzengine;

import android.graphics.Color;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.nio.IntBuffer;

/***
 * used to set up working environment while initializing.
 */

@SuppressWarnings("unused")
public final class IModelApp {

    private IModelData m_data;
    private IModelControl m_control;
    private IModelAction  m_action;
    private IModelCreate  m_create;
    private IModelEffect m_effect;
    private IModelAssist m_assist;
    private IModelToolKit m_toolKit;
    private IModelComparison m_comparison;
    private YZNative m_native;
    /**
     * Weak, so the app does not keep the view alive. Once the view is collected, lockRender,
     * unlockRender and screenShot do nothing.
     */
    private WeakReference <IViewWindow> m_surfaceViewRef;
    private YZRenderLocker mRenderLocker;

    /**
     *
     * @param callback the specified callback to receive events
     */
    public void addCallback(String id, ModelCallback callback) {
        // Callbacks are held by id, and removeCallback takes the same id.
        m_native.addCallback(id, callback);
    }

    void removeCallback(String id) {
        m_native.removeCallback(id);
    }

    void clearCallback()
    {
        m_native.clearCallback();
    }

    /**
     * Screen shot callback.
     */
    public interface ScreenShotCallback {
        /**
         * called when a screen shot success.
         *
         * @param isSuccess  true if success else false.
         * @param screenShot the file path of the screen shot.
         */
        void onScreenShotSuccess(boolean isSuccess, String screenShot);

        /**
         * called when screen shot error.
         */
        void onScreenShotError();
    }

    /**
     * create new object for app.
     */
    public IModelApp(IViewWindow surfaceView) {
        // Creates the native app, binds it to the view's window, then gives every module the same
        // native object and render locker. surfaceView must not be null, because it is used right
        // away.
        Log.i("YZENGINE", "version:7821");
        m_surfaceViewRef = new WeakReference<>(surfaceView);
        m_native = new YZNative();
        // Must run before setAppWnd and before any module uses the native object.
        m_native.initCppApp();
        m_native.setAppWnd(m_surfaceViewRef.get().getWindowPtr());
        mRenderLocker = new YZRenderLocker(this);
        m_data = new IModelData(m_native, mRenderLocker);
        m_action = new IModelAction(m_native, mRenderLocker);
        m_effect = new IModelEffect(m_native, mRenderLocker);
        m_control = new IModelControl(m_native, mRenderLocker);
        m_create = new IModelCreate(m_native, mRenderLocker);
        m_assist = new IModelAssist(m_native, mRenderLocker);
        m_toolKit = new IModelToolKit(m_native, mRenderLocker);
        m_comparison = new IModelComparison(m_native, mRenderLocker);
    }

    /**
     * set up overall environment for initializing
     *
     * @param id     app id
     * @param server server address of model
     */
    public void connect(String id, String server, String baseServer) {
        m_native.appConnect(id, server, baseServer);
    }

    /**
     * gets the data object of app for data ops.
     */
    public IModelData data() {
        return m_data;
    }

    /**
     * gets the control object of app for refresh control ops.
     */
    public IModelControl control() {
        return m_control;
    }

    /**
     * gets the action object for create and modify the model view.
     */
    public IModelAction action() {
        return m_action;
    }

    /**
     * gets the Create object for loading config fetching tool ops.
     */
    public IModelCreate create() {
        return m_create;
    }

    /**
     * gets the effect object for add and remove model effect.
     */
    public IModelEffect effect() {
        return m_effect;
    }


    /**
     * gets the Assist object for fetching model calculate ops.
     */
    public IModelAssist assist() {
        return m_assist;
    }

    /**
     * gets the ToolKit object for opening and closing tools ops.
     */
    public IModelToolKit toolKit() {
        return m_toolKit;
    }


    public void loadViewport(byte[] data) {
        // data is expected to come from saveViewport. Loading holds the render lock.
        lockRender();
        m_native.loadViewport(data);
        unlockRender();
    }

    /**
     * the viewport type for saving or load
     */
    public enum ViewportType {
        /**
         * Bit flags combined by saveViewport. All is 15, the four flags together.
         */
        ROAMING(1),
        DISPLAY(2),
        SECTION(4),
        MEASURE(8),
        All(15);

        private int value;

        ViewportType(int pos) {
            value = pos;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * save viewport
     *
     * @param types view type set
     * @return byte data
     */
    public byte[] saveViewport(ViewportType... types) {
        // Flags are OR'd, so repeats do nothing. For example, ROAMING and SECTION give 1|4 = 5. No
        // arguments give 0.
        int mask = 0;
        for (ViewportType type : types) {
            mask |= type.getValue();
        }
        return m_native.saveViewport(mask);
    }


    /**
     * Screen shot.
     *
     * @param isSimple if is not simple screen shot, it will fetch with ui such as compass and bottom bar  .
     * @param savePath the path to store the image .
     * @param callback a notify to be called when fetch system images done.
     */
    public void screenShot( boolean isSimple, String savePath,  ScreenShotCallback callback) {
        // With no callback, or once the view has been collected, no capture is requested and no
        // callback is called.
        if (callback == null) {
            return;
        }
        if (m_surfaceViewRef.get() == null) {
            return;
        }
        m_surfaceViewRef.get().requestCapture(isSimple, savePath, callback);
    }

    /**
     * Free the native object.
     */
    public void destroy() {
        // Under the render lock, the native app is freed first, then the view's render is stopped
        // and its native window freed. If the view is already gone, only the native app is freed.
        lockRender();
        m_native.freeCppApp();
        if (m_surfaceViewRef.get() != null) {
            m_surfaceViewRef.get().stopRender();
            m_surfaceViewRef.get().freeCppWnd();
        }
        unlockRender();
    }

    @Override
    protected void finalize() {
    }

    /**
     * wrapper for lock render.
     */
    void lockRender() {
        // Calls must be paired with unlockRender. Both do nothing once the view has been
        // collected.
        if (m_surfaceViewRef.get() != null) {
            m_surfaceViewRef.get().lockRender();
        }
    }

    /**
     * wrapper for unlock render.
     */
    void unlockRender() {
        if (m_surfaceViewRef.get() != null) {
            m_surfaceViewRef.get().unlockRender();
        }
    }

    protected YZNative getModelView() {
        return m_native;
    }

    /**
     * used to receive model event and comparative relative event
     */
    public interface ModelCallback {
        void onModelEvent(String type, String data);
    }

    /**
     * check image buffer has rendered image.
     *
     * @param buffer taken image buffer
     * @return true if has rendered image else false.
     */
    private static boolean checkBuffer(IntBuffer buffer) {
        int num = 0;
        boolean hasImage = false;
        if (buffer != null && buffer.limit() != 0) {
            for (int i = 0; i < buffer.limit(); i++) {
                if (buffer.get(i) == Color.BLACK) {
                    num++;
                } else {
                    break;
                }
            }
            if (num != buffer.limit()) {
                hasImage = true;
            }
        }
        return hasImage;
    }

}
