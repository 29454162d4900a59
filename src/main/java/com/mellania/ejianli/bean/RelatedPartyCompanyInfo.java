/*
 * Nests a related-unit type two levels deep that holds a name and an int unit_id. The enclosing
 * classes declare no fields, so they serve only as namespaces for it.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class RelatedPartyCompanyInfo implements Serializable {

    public static class RelatedPartyCompanyInfoMsg implements Serializable {

        public static class RelatedPartyCompanyInfoRelatedUnits implements Serializable {
            private String name;
            private int unit_id;

            public String getName() {
                return name;
            }

            public int getUnit_id() {
                return unit_id;
            }
        }
    }
}
