// Stands in for com.tencent.youtu.sdkkitframework.framework.YtFSM of the Tencent Youtu SDK (vendor
// AAR, not served by any registry): the state machine's context (app context, camera rotation),
// the current state name and the events the states send (kept in order).
package com.tencent.youtu.sdkkitframework.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YtFSM {
    private static final YtFSM instance = new YtFSM();

    private final YtFSMContext context = new YtFSMContext();
    private final List<HashMap<String, Object>> events = new ArrayList<>();
    private String currentStateName;

    public static class YtFSMContext {
        public Context currentAppContext;
        public int currentRotateState;
    }

    public static YtFSM getInstance() {
        return instance;
    }

    public YtFSMContext getContext() {
        return context;
    }

    public synchronized void sendFSMEvent(HashMap<String, Object> event) {
        events.add(event);
    }

    public synchronized void transitNow(String stateName) {
        currentStateName = stateName;
    }
}
