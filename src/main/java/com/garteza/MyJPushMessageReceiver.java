package com.garteza;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * Each callback logs its own name at error level under the tag "TAG", then passes the result to
 * the base class.
 */
public class MyJPushMessageReceiver extends JPushMessageReceiver {
    /**
     * Public no-argument constructor so the platform can instantiate the receiver.
     */
    public MyJPushMessageReceiver() {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.e("TAG","onTagOperatorResult");
        super.onTagOperatorResult(context, jPushMessage);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.e("TAG","onCheckTagOperatorResult");
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.e("TAG","onAliasOperatorResult");
        super.onAliasOperatorResult(context, jPushMessage);
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.e("TAG","onMobileNumberOperatorResult");
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }
}
