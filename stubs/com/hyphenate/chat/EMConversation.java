// Stands in for com.hyphenate.chat.EMConversation of the Easemob chat SDK (its served build loads
// native code): the messages exchanged with one user or group, kept in memory on this device.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    public enum EMConversationType {
        Chat, GroupChat
    }

    private final String conversationId;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation(String conversationId, EMConversationType type) {
        this.conversationId = conversationId;
        this.type = type;
    }

    public String conversationId() {
        return conversationId;
    }

    public EMConversationType getType() {
        return type;
    }

    public boolean isGroup() {
        return type == EMConversationType.GroupChat;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : messages) {
            message.setUnread(false);
        }
    }

    synchronized void appendMessage(EMMessage message) {
        messages.add(message);
    }
}
