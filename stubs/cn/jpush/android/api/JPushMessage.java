// Stands in for cn.jpush.android.api.JPushMessage of the JPush SDK (not served by any registry):
// the result handed to JPushMessageReceiver's callbacks; the app reads none of its members. The
// push stand-in sends none.
package cn.jpush.android.api;

/**
 * Empty here; the SDK's class carries alias, tags, error code and sequence.
 */
public class JPushMessage {
}
