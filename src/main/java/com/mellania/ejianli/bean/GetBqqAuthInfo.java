/*
 * Holds one AuthEntity made of four parallel groups of String fields, post1 through post4, each
 * group carrying the same four suffixed fields.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class GetBqqAuthInfo implements Serializable {
    public AuthEntity auth;

    /**
     * The groups are separate fields with no array or map, so code reading them by number needs
     * four field accesses per group, and a fifth group would need new fields.
     */
    public static class AuthEntity implements Serializable {
        public String post1_desc;
        public String post1;
        public String post1_tilte;
        public String post1_name;
        public String post2_desc;
        public String post2;
        public String post2_name;
        public String post2_tilte;
        public String post3_desc;
        public String post3;
        public String post3_name;
        public String post3_tilte;
        public String post4_desc;
        public String post4;
        public String post4_name;
        public String post4_tilte;
    }
}
