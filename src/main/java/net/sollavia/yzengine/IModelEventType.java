package net.sollavia.yzengine;

/**
 * Event names kept as plain strings. Each value is spelled exactly like its field name, so an
 * event string can be matched against these constants with equals.
 */
public class IModelEventType {

    public static final String MODEL_LOAD_SUCCEED   = "MODEL_LOAD_SUCCEED";
    public static final String MODEL_LOAD_FAILED    = "MODEL_LOAD_FAILED";

    public static final String LOADING_START        = "LOADING_START";
    public static final String LOADING_PROGRESS     = "LOADING_PROGRESS";
    public static final String LOADING_CANCEL       = "LOADING_CANCEL";
    public static final String LOADING_FINISH       = "LOADING_FINISH";

    public static final String COMPONENT_TREE_CREATED = "COMPONENT_TREE_CREATED";
    public static final String COMPONENT_TREE_UPDATED = "COMPONENT_TREE_UPDATED";

    public static final String LOCATION_CHANGED     = "LOCATION_CHANGED";
    public static final String ROAMING_STATE_CHANGED = "ROAMING_STATE_CHANGED";
    public static final String SECTION_STATE_CHANGED= "SECTION_STATE_CHANGED";
	public static final String SELECTION_CHANGED    = "SELECTION_CHANGED";
    public static final String PICK_COMPONENT       = "PICK_COMPONENT";
    
    public static final String MEASURE_PICKED		= "MEASURE_PICKED";
    public static final String MEASURE_CHANGED		= "MEASURE_CHANGED";
    public static final String MEASURE_CREATED		= "MEASURE_CREATED";
    public static final String MEASURE_DELETED		= "MEASURE_DELETED";
    public static final String MEASURE_CLEARED      = "MEASURE_CLEARED";

    public static final String PUSHPIN_NODE_MOUSEIN = "PUSHPIN_NODE_MOUSEIN";
    public static final String PUSHPIN_NODE_MOUSEOUT= "PUSHPIN_NODE_MOUSEOUT";
    public static final String PUSHPIN_NODE_MOUSEPICK= "PUSHPIN_NODE_MOUSEPICK";
    public static final String PUSHPIN_NODE_UNPICK = "PUSHPIN_NODE_UNPICK";

    public static final String MINIMAP_FLOOR_CHANGED= "MINIMAP_FLOOR_CHANGED";
    public static final String MINIMAP_FLOOR_ACTIVATED = "MINIMAP_FLOOR_ACTIVATED";

    public static final String NET_ERROR = "NET_ERROR";
}
