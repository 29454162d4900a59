/*
 * A flat list of references, each a name with a url string; the list sits at top level with no msg
 * wrapper, unlike the sibling beans.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class ReferenceDataInfo implements Serializable {
    private List<ReferencesBean> references;

    public List<ReferencesBean> getReferences() {
        return references;
    }

    public static class ReferencesBean implements Serializable {
        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
