// Stands in for com.overlay.PoiOverlay, the AMap demo helper that is in no AMap jar: draws a list of
// POIs as markers on a served AMap 2D map (com.amap.api.maps2d) and fits the camera to them.
package com.overlay;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay {
    /** 适配范围时地图边缘留白(px) */
    private static final int SPAN_PADDING = 20;

    private final AMap mAMap;
    private final List<PoiItem> mPois;
    private final List<Marker> mPoiMarks = new ArrayList<>();

    public PoiOverlay(AMap amap, List<PoiItem> pois) {
        mAMap = amap;
        mPois = pois;
    }

    /**
     * 把每个 POI 作为标记加到地图上
     */
    public void addToMap() {
        for (PoiItem poi : mPois) {
            LatLonPoint point = poi.getLatLonPoint();
            if (point == null) {
                continue;
            }
            Marker marker = mAMap.addMarker(new MarkerOptions()
                    .position(new LatLng(point.getLatitude(), point.getLongitude()))
                    .title(poi.getTitle())
                    .snippet(poi.getSnippet()));
            if (marker != null) {
                mPoiMarks.add(marker);
            }
        }
    }

    /**
     * 去掉本覆盖物加过的标记
     */
    public void removeFromMap() {
        for (Marker marker : mPoiMarks) {
            marker.remove();
        }
        mPoiMarks.clear();
    }

    /**
     * 移动镜头, 使所有 POI 都在视野内
     */
    public void zoomToSpan() {
        if (mPois == null || mPois.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        boolean any = false;
        for (PoiItem poi : mPois) {
            LatLonPoint point = poi.getLatLonPoint();
            if (point != null) {
                builder.include(new LatLng(point.getLatitude(), point.getLongitude()));
                any = true;
            }
        }
        if (any) {
            mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), SPAN_PADDING));
        }
    }
}
