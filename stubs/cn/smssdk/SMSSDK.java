// Stands in for cn.smssdk.SMSSDK of MobTech's SMSSDK (not served by any registry): SMS codes
// cannot be sent or checked here, so every request reports RESULT_ERROR to the registered
// handlers, with a Throwable whose message is JSON ({"status", "detail"}).
package cn.smssdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    /** 本机没有短信验证码服务 */
    public static final int STATUS_NOT_AVAILABLE = 600;

    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();

    public static void registerEventHandler(EventHandler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public static void unregisterAllEventHandler() {
        handlers.clear();
    }

    public static void getVerificationCode(String country, String phone) {
        notAvailable(EVENT_GET_VERIFICATION_CODE);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        notAvailable(EVENT_SUBMIT_VERIFICATION_CODE);
    }

    private static void notAvailable(int event) {
        Throwable error = new Throwable("{\"status\":" + STATUS_NOT_AVAILABLE + ",\"detail\":\"短信验证码服务不可用\"}");
        for (EventHandler handler : handlers) {
            handler.afterEvent(event, RESULT_ERROR, error);
        }
    }
}
