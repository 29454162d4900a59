/*
 * Pairs a path with a name for one item, both Strings.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class DesignUpPhotoBean implements Serializable {
    public String path;
    public String name;
}
