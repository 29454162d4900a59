// Stands in for com.hyphenate.EMMessageListener of the Easemob chat SDK (its served build loads
// native code): told about received, read, delivered, recalled and changed messages.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);

    void onCmdMessageReceived(List<EMMessage> messages);

    void onMessageRead(List<EMMessage> messages);

    void onMessageDelivered(List<EMMessage> messages);

    void onMessageRecalled(List<EMMessage> messages);

    void onMessageChanged(EMMessage message, Object change);
}
