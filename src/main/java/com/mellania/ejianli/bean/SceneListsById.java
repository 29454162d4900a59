/*
 * Wraps a list of one-field Name entries, each holding a single name string.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class SceneListsById implements Serializable {
    public List<Name> names;

    public static class Name implements Serializable {
        public String name;
    }
}
