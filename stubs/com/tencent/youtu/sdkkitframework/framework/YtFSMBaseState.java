// Stands in for com.tencent.youtu.sdkkitframework.framework.YtFSMBaseState of the Tencent Youtu SDK
// (vendor AAR, not served by any registry): the base of a state of the state machine, with its
// name and the data it hands to the next state.
package com.tencent.youtu.sdkkitframework.framework;

import org.json.JSONObject;

import java.util.HashMap;

public abstract class YtFSMBaseState {
    protected String stateName;
    protected HashMap<String, Object> stateData = new HashMap<>();

    public abstract void enterFirst();

    public void loadStateWith(String stateName, JSONObject json) {
        this.stateName = stateName;
    }

    public void unload() {
    }

    public void enter() {
    }

    public void update(byte[] nv21data, int width, int height, int frameCounter, long timestamp) {
    }

    public void reset() {
        stateData.clear();
    }

    public void moveToNextState() {
    }
}
