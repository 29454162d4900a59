package net.sollavia.yzengine;

/**
 * Loading this class loads the yzengine_jni native library.
 */
class YZModelTool {
    static {
        System.loadLibrary("yzengine_jni");
    }
}
