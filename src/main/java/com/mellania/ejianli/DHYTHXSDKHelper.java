/*
 * Holds the chat state for the whole process. init must run first, because it builds the Notifier
 * from the application context, and getNotifier returns null until then. logout wraps the chat
 * client's logout: only on success does it clear the stored account and reset the Notifier, and it
 * passes every event on to the caller's callback. The Notifier folds all new messages into one
 * notification that carries a running count until it is reset.
 */
package com.mellania.ejianli;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;

/**
 * 聊天(环信)的全局帮助类：在 Application 里 init，登录前设置当前聊天账号，退出时 logout，
 * 收到新消息时通过 getNotifier() 发通知栏提醒。
 */
public class DHYTHXSDKHelper {

    /**
     * Created lazily in the synchronized getInstance, so one instance serves the whole process.
     */
    private static DHYTHXSDKHelper instance;

    private Context appContext;
    private String currentUserName;
    private Notifier notifier;

    private DHYTHXSDKHelper() {
    }

    public static synchronized DHYTHXSDKHelper getInstance() {
        if (instance == null) {
            instance = new DHYTHXSDKHelper();
        }
        return instance;
    }

    public void init(Context context) {
        // Only the application context is kept, so this singleton holds no activity.
        appContext = context.getApplicationContext();
        // Calling init again replaces the Notifier and loses its count.
        notifier = new Notifier(appContext);
    }

    /**
     * 当前登录聊天服务器的账号
     */
    public void setCurrentUserName(String userName) {
        currentUserName = userName;
    }

    /**
     * 退出聊天服务器。unbindDeviceToken 为 true 时不再接收推送；callback 可以为 null。
     */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Local state is cleared before the caller's callback runs, so the callback
                // already sees the logged-out state.
                currentUserName = null;
                if (notifier != null) {
                    notifier.reset();
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }
        });
    }

    public Notifier getNotifier() {
        return notifier;
    }

    /**
     * 新消息的通知栏提醒，点击打开首页
     */
    public static class Notifier {

        private static final String CHANNEL_ID = "chat_message";
        /**
         * A single fixed id means each new message replaces the previous notification instead of
         * adding another.
         */
        private static final int NOTIFY_ID = 0x0365;

        private final Context context;
        private final NotificationManager manager;
        private int newMsgCount;

        Notifier(Context context) {
            this.context = context;
            this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from Android O onwards, and creating one with an existing id
            // does not add a second channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "聊天消息",
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
        }

        public synchronized void onNewMsg(EMMessage message) {
            // Counts every message since the last reset; tapping the notification removes it but
            // does not reset the count.
            newMsgCount++;
            String from = message.getFrom();
            try {
                // A non-empty from_name attribute replaces the sender account as the title. A
                // missing attribute throws, and the account is kept.
                String name = message.getStringAttribute("from_name");
                if (name != null && !name.isEmpty()) {
                    from = name;
                }
            } catch (HyphenateException e) {
                // 没有昵称时显示账号
            }
            // Bodies that are not text show a fixed marker instead of their content.
            String text = message.getBody() instanceof EMTextMessageBody
                    ? ((EMTextMessageBody) message.getBody()).getMessage() : "[新消息]";
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_UPDATE_CURRENT keeps one PendingIntent for this request code and refreshes it
            // on every message.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFY_ID, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
            // For example, the third message "hi" since the last reset shows as "[3条]hi", while a
            // single message shows its text alone.
            builder.setSmallIcon(context.getApplicationInfo().icon)
                    .setContentTitle(from)
                    .setContentText(newMsgCount > 1 ? "[" + newMsgCount + "条]" + text : text)
                    .setWhen(message.getMsgTime())
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);
            manager.notify(NOTIFY_ID, builder.build());
        }

        /**
         * 清除通知和计数
         */
        synchronized void reset() {
            // logout calls this on success.
            newMsgCount = 0;
            manager.cancel(NOTIFY_ID);
        }
    }
}
