// Stands in for com.tencent.youtu.sdkkitframework.framework.YtSDKKitCommon of the Tencent Youtu SDK
// (vendor AAR, not served by any registry): the names of the state-machine states.
package com.tencent.youtu.sdkkitframework.framework;

public class YtSDKKitCommon {

    public static class StateNameHelper {

        public enum StateClassName {
            IDLE_STATE, NET_OCR_REQ_RESULT_STATE
        }

        public static String classNameOfState(StateClassName state) {
            return state.name();
        }
    }
}
