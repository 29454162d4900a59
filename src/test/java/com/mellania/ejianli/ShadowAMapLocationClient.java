/*
 * Robolectric shadow for AMapLocationClient that answers location requests without any service.
 * The constructor, options, stop, unregister and destroy calls do nothing, setLocationListener
 * keeps the listener, and each startLocation posts one location with the LATITUDE/LONGITUDE
 * constants to the main looper. The listener must be set before startLocation is called, because
 * the post captures whatever listener is held at that moment.
 */
package com.mellania.ejianli;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the AMap location service in tests (@Config(shadows = ShadowAMapLocationClient.class)):
 * every start answers once, on the main looper, with the fix LATITUDE, LONGITUDE.
 */
@Implements(AMapLocationClient.class)
public class ShadowAMapLocationClient {

    public static final double LATITUDE = 30.5;
    public static final double LONGITUDE = 114.25;

    /**
     * The last listener that was set; unRegisterLocationListener does not clear it.
     */
    private AMapLocationListener listener;

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected void setLocationOption(AMapLocationClientOption option) {
    }

    @Implementation
    protected void setLocationListener(AMapLocationListener locationListener) {
        listener = locationListener;
    }

    @Implementation
    protected void startLocation() {
        // The listener is captured now, so a listener set after startLocation is not the one
        // called for this start.
        final AMapLocationListener target = listener;
        // The location is delivered only when the main looper runs the post, after startLocation
        // has returned, so a test must idle the looper before it can see it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AMapLocation fix = new AMapLocation("gps");
                fix.setLatitude(LATITUDE);
                fix.setLongitude(LONGITUDE);
                fix.setErrorCode(0);
                // With no listener set, the location is dropped without notice.
                if (target != null) {
                    target.onLocationChanged(fix);
                }
            }
        });
    }

    @Implementation
    protected void stopLocation() {
    }

    @Implementation
    protected void unRegisterLocationListener(AMapLocationListener locationListener) {
    }

    @Implementation
    protected void onDestroy() {
    }
}
