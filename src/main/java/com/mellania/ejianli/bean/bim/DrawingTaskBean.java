/*
 * Holds a design file id, a drawing type and a list of mark ids.
 */
package com.mellania.ejianli.bean.bim;

import java.io.Serializable;
import java.util.List;

public class DrawingTaskBean implements Serializable {
    public String designFileId;
    public String drawingType;
    public List<String> markIds;
}
