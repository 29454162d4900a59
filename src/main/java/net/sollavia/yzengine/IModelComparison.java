package net.sollavia.yzengine;

/**
 * 模型对比接口
 */
class IModelComparison {

    private YZNative mNative;
    private YZRenderLocker mRenderLocker;

    /**
     * Only stores the engine and the render lock; it declares no other members.
     */
    IModelComparison(YZNative nativeEngine, YZRenderLocker renderLocker){
        mNative = nativeEngine;
        mRenderLocker = renderLocker;
    }
}
