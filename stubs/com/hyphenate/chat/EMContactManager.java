// Stands in for com.hyphenate.chat.EMContactManager of the Easemob chat SDK (its served build loads
// native code): friend requests of the signed-in user, kept in memory on this device.
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {
    private final EMClient client;
    /** 已发出的好友请求: 发出人, 对方, 附言 */
    private final List<String[]> invitations = new ArrayList<>();

    EMContactManager(EMClient client) {
        this.client = client;
    }

    /**
     * 向 username 发送好友请求
     */
    public synchronized void addContact(String username, String reason) throws HyphenateException {
        String user = client.getCurrentUser();
        if (user == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        if (username == null || username.trim().isEmpty()) {
            throw new HyphenateException(EMError.INVALID_USER_NAME, "invalid user name");
        }
        // Only recorded here and never delivered, unlike the Easemob SDK, which sends the request
        // to its server.
        invitations.add(new String[]{user, username, reason});
    }
}
