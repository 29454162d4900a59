// Stands in for com.videogo.openapi.EZConstants of the EZVIZ SDK (not served by any registry): the
// pan/tilt commands and actions.
package com.videogo.openapi;

public class EZConstants {

    public enum EZPTZCommand {
        EZPTZCommandUp, EZPTZCommandDown, EZPTZCommandLeft, EZPTZCommandRight
    }

    public enum EZPTZAction {
        EZPTZActionSTART, EZPTZActionSTOP
    }
}
