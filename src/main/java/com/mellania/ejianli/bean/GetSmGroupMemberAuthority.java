/*
 * Holds two String values, authority and setting_status, with no nested types.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class GetSmGroupMemberAuthority implements Serializable {
    public String authority;
    public String setting_status;
}
