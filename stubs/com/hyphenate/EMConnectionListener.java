// Stands in for com.hyphenate.EMConnectionListener of the Easemob chat SDK (its served build loads
// native code): told when the chat connection comes up or goes down (with an EMError code).
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int errorCode);
}
