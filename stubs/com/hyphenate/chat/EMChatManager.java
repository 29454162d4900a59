// Stands in for com.hyphenate.chat.EMChatManager of the Easemob chat SDK (its served build loads
// native code): the conversations of the signed-in user, kept in memory on this device. Sending
// adds the message to its conversation and tells the message listeners (onMessageChanged).
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Conversations live only in memory here and are lost when the process ends, unlike the Easemob
 * SDK, which keeps them in a local database; loadAllConversations therefore does nothing.
 */
public class EMChatManager {
    private final EMClient client;
    /** 每个聊天账号的会话, 以会话 id 为键 */
    private final Map<String, Map<String, EMConversation>> conversationsByUser = new LinkedHashMap<>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    private synchronized Map<String, EMConversation> conversations() {
        String user = client.getCurrentUser();
        if (user == null) {
            return new LinkedHashMap<>();
        }
        Map<String, EMConversation> map = conversationsByUser.get(user);
        if (map == null) {
            map = new LinkedHashMap<>();
            conversationsByUser.put(user, map);
        }
        return map;
    }

    /**
     * 本机还没有该会话时返回 null
     */
    public synchronized EMConversation getConversation(String id) {
        return conversations().get(id);
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        Map<String, EMConversation> map = conversations();
        EMConversation conversation = map.get(id);
        if (conversation == null && createIfNotExists && client.getCurrentUser() != null) {
            conversation = new EMConversation(id, type);
            map.put(id, conversation);
        }
        return conversation;
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(conversations()));
    }

    /**
     * 会话都在内存中, 无需加载
     */
    public void loadAllConversations() {
    }

    public synchronized int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : conversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /**
     * 发送消息; 结果经消息的 EMCallBack 在主线程返回
     */
    public void sendMessage(final EMMessage message) {
        final EMCallBack callBack = message.messageStatusCallBack;
        String user = client.getCurrentUser();
        int error = EMError.EM_NO_ERROR;
        String description = null;
        if (user == null) {
            error = EMError.USER_NOT_LOGIN;
            description = "not logged in";
        } else if (message.getTo() == null || message.getTo().isEmpty()) {
            error = EMError.INVALID_USER_NAME;
            description = "no receiver";
        } else if (message.getBody() instanceof EMImageMessageBody
                && !new File(((EMImageMessageBody) message.getBody()).getLocalUrl()).isFile()) {
            error = EMError.FILE_NOT_FOUND;
            description = "file not found: " + ((EMImageMessageBody) message.getBody()).getLocalUrl();
        }
        if (error != EMError.EM_NO_ERROR) {
            message.setStatus(EMMessage.Status.FAIL);
            final int code = error;
            final String text = description;
            client.post(new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) {
                        callBack.onError(code, text);
                    }
                }
            });
            return;
        }
        // Sending never leaves the device: a message that passes these checks succeeds at once and
        // is stored in its conversation, unlike the Easemob SDK, which delivers it through its
        // server.
        message.setStatus(EMMessage.Status.SUCCESS);
        EMConversation.EMConversationType type = message.getChatType() == EMMessage.ChatType.GroupChat
                ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat;
        getConversation(message.conversationId(), type, true).appendMessage(message);
        client.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onSuccess();
                }
                for (EMMessageListener listener : messageListeners) {
                    listener.onMessageChanged(message, EMMessage.Status.SUCCESS);
                }
            }
        });
    }
}
