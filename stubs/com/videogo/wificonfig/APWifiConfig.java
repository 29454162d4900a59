// Stands in for com.videogo.wificonfig.APWifiConfig of the EZVIZ SDK (not served by any registry):
// the result callback of configuring a device's Wi-Fi through its hotspot.
package com.videogo.wificonfig;

public class APWifiConfig {

    public interface APConfigCallback {
        void onSuccess();

        void OnError(int code);
    }
}
