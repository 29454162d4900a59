// Stands in for com.hyphenate.chat.EMMessageBody of the Easemob chat SDK (its served build loads
// native code): the content of a message.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
