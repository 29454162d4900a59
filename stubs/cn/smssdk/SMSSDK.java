// Stands in for cn.smssdk.SMSSDK of MobTech's SMSSDK (not served by any registry): a small SMS-code
// service on this device. getVerificationCode makes a random 4-digit code for the phone and keeps it
// in an outbox that stands for the phone's inbox (inbox(phone) reads the latest code sent to it);
// submitVerificationCode checks the typed code against it: right -> RESULT_COMPLETE, wrong, none or
// no phone -> RESULT_ERROR with a Throwable whose message is JSON ({"status", "detail"}); a success
// carries the country and phone. As the SDK does, the handlers hear the result on a worker thread.
package cn.smssdk;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    /** 手机号为空 */
    public static final int STATUS_NO_PHONE = 603;
    /** 验证码错误 */
    public static final int STATUS_WRONG_CODE = 468;

    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();
    /** 已发出的验证码: 手机号 -> 最近一次的验证码 */
    private static final Map<String, String> outbox = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();

    public static void registerEventHandler(EventHandler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public static void unregisterAllEventHandler() {
        handlers.clear();
    }

    public static void getVerificationCode(String country, String phone) {
        if (phone == null || phone.trim().isEmpty()) {
            report(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, error(STATUS_NO_PHONE, "手机号不能为空"));
            return;
        }
        // No SMS is sent here: the random four-digit code is only kept in outbox and read back
        // through inbox, whereas MobTech's SMSSDK has its servers text the code to the phone.
        outbox.put(phone.trim(), String.format("%04d", random.nextInt(10000)));
        report(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, sent(country, phone));
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        String sent = phone == null ? null : outbox.get(phone.trim());
        // The typed code is checked on the device, against the last code kept for the trimmed
        // phone; MobTech's SMSSDK checks it on its servers.
        if (sent == null || !sent.equals(code == null ? null : code.trim())) {
            report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, error(STATUS_WRONG_CODE, "验证码错误"));
            return;
        }
        outbox.remove(phone.trim());
        report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, sent(country, phone));
    }

    /**
     * 该手机收到的最近一条验证码, 没有时返回 null
     */
    public static String inbox(String phone) {
        return outbox.get(phone);
    }

    private static Throwable error(int status, String detail) {
        return new Throwable("{\"status\":" + status + ",\"detail\":\"" + detail + "\"}");
    }

    private static HashMap<String, Object> sent(String country, String phone) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("country", country);
        data.put("phone", phone.trim());
        return data;
    }

    private static void report(final int event, final int result, final Object data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (EventHandler handler : handlers) {
                    handler.afterEvent(event, result, data);
                }
            }
        }, "SMSSDK").start();
    }
}
