/*
 * Copies latitude and longitude from a search-service LatLonPoint into a new map LatLng.
 */
package com.mellania.ejianli.ui.personnel;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 高德地图坐标转换
 */
public class AMapUtil {

    /**
     * 搜索服务的 LatLonPoint 转成地图用的 LatLng
     */
    public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
        // A null point throws NullPointerException here, because there is no check before the
        // getters are called.
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }
}
