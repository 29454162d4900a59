package net.sollavia.yzengine;

import java.lang.ref.WeakReference;

/**
 * Holds the app only through a WeakReference, so this object does not keep it alive.
 */
class YZRenderLocker {

    private WeakReference<IModelApp> mAppRef;
    YZRenderLocker(IModelApp modelApp) {
        mAppRef = new WeakReference<IModelApp>(modelApp);
    }

    void lockRender() {
    }

    void unlockRender() {
    }

}
