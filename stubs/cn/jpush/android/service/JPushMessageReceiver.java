// Stands in for cn.jpush.android.service.JPushMessageReceiver of the JPush SDK (not served by any
// registry): the receiver of tag/alias/mobile-number results. With no push service here nothing
// calls it; the callbacks do nothing by default.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    /**
     * Empty here, so no broadcast reaches the callbacks below; the SDK's receiver routes its
     * intents to them.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
