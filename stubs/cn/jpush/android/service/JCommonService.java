// Stands in for cn.jpush.android.service.JCommonService of the JPush core (not served by any
// registry): the push service the app extends; with no push service here it does nothing and
// cannot be bound.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
