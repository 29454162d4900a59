/*
 * Finds the AMapLocationListener objects registered on an AMapLocationClient by reflection and
 * calls their onLocationChanged with a fix built by at. listeners looks one level into every
 * object field of the client for List fields holding listeners. The three hand methods differ only
 * in which listeners they pick: all on the shared client, those added to a client since a
 * snapshot, or those whose chain of outer instances reaches a given screen. Each returns whether
 * any listener got the fix, so a test can poll it with idleUntil until a listener exists.
 */
package com.mellania.ejianli;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * AMap's location client gives no fix on the JVM. This hands a fix to the listeners the app registered
 * on the shared client (MyApplication.initAMapLocationClient, used by BaseActivity.openLocation), the way
 * the SDK's own loop would. Only the listeners of the screen under test get it: others left by earlier screens stay
 * untouched.
 */
public final class LocationFix {

    private LocationFix() {
    }

    /** The listeners registered on the shared client so far. */
    public static List<AMapLocationListener> listeners() throws Exception {
        return listeners(MyApplication.initAMapLocationClient());
    }

    /** The listeners registered on the given client so far (a screen's own client, e.g. AddTrackUtils'). */
    public static List<AMapLocationListener> listeners(AMapLocationClient client) throws Exception {
        List<AMapLocationListener> found = new ArrayList<>();
        // The client's fields are scanned without relying on their names. Primitive and Context
        // fields are skipped, and every other non-null field is searched as a possible holder of
        // listener lists.
        for (Field f : AMapLocationClient.class.getDeclaredFields()) {
            if (f.getType().isPrimitive() || Context.class.isAssignableFrom(f.getType())) {
                continue;
            }
            f.setAccessible(true);
            Object core = f.get(client);
            if (core == null) {
                continue;
            }
            // Only fields declared on the holder's own class are read, not those of its
            // superclasses. Every List among them is searched, whatever it is named.
            for (Field g : core.getClass().getDeclaredFields()) {
                if (List.class.isAssignableFrom(g.getType())) {
                    g.setAccessible(true);
                    Object list = g.get(core);
                    if (list != null) {
                        // The list is copied and filtered by type, so non-listener entries are
                        // ignored and the client's own list is never changed. A listener that sits
                        // in two lists is collected twice, and so gets the fix twice.
                        for (Object o : new ArrayList<>((List<?>) list)) {
                            if (o instanceof AMapLocationListener) {
                                found.add((AMapLocationListener) o);
                            }
                        }
                    }
                }
            }
        }
        return found;
    }

    /** A successful fix at the given place. */
    public static AMapLocation at(double lat, double lng) {
        AMapLocation location = new AMapLocation("gps");
        // Error code 0 is set explicitly so the fix reads as a success.
        location.setErrorCode(0);
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }

    /** Hands the fix to every registered listener; false when none is registered yet. */
    public static boolean hand(AMapLocation fix) throws Exception {
        List<AMapLocationListener> registered = listeners();
        for (AMapLocationListener listener : registered) {
            listener.onLocationChanged(fix);
        }
        return !registered.isEmpty();
    }

    /** Hands the fix to the listeners registered on the client since {@code before}; false when there is none yet. */
    public static boolean hand(AMapLocationClient client, List<AMapLocationListener> before, AMapLocation fix) throws Exception {
        boolean handed = false;
        for (AMapLocationListener listener : listeners(client)) {
            // contains compares with equals. Taking a snapshot with listeners(client) before the
            // screen starts leaves only the listeners that screen added.
            if (!before.contains(listener)) {
                listener.onLocationChanged(fix);
                handed = true;
            }
        }
        return handed;
    }

    /** Hands the fix to the listeners the given screen registered; false when it has none registered yet. */
    public static boolean hand(Object screen, AMapLocation fix) throws Exception {
        boolean handed = false;
        for (AMapLocationListener listener : listeners()) {
            if (madeBy(listener, screen)) {
                listener.onLocationChanged(fix);
                handed = true;
            }
        }
        return handed;
    }

    /** Whether the listener is an inner object of the screen (walking the outer-instance fields). */
    private static boolean madeBy(Object inner, Object screen) throws IllegalAccessException {
        // Walks outward at most five steps. For an anonymous listener class declared in the
        // screen, step 0 compares the listener itself, its this$ field yields the screen, and step
        // 1 matches. A listener the screen merely stores in a field gives false.
        for (int depth = 0; inner != null && depth < 5; depth++) {
            if (inner == screen) {
                return true;
            }
            Object outer = null;
            for (Field f : inner.getClass().getDeclaredFields()) {
                // When a class has more than one this$ field, the last one read is followed.
                if (f.getName().startsWith("this$")) {
                    f.setAccessible(true);
                    outer = f.get(inner);
                }
            }
            // A class with no this$ field leaves outer null, which ends the walk.
            inner = outer;
        }
        return false;
    }
}
