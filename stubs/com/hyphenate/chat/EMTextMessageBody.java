// Stands in for com.hyphenate.chat.EMTextMessageBody of the Easemob chat SDK (its served build loads
// native code): the text of a text message.
package com.hyphenate.chat;

public class EMTextMessageBody extends EMMessageBody {
    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "txt:\"" + message + "\"";
    }
}
