/*
 * Lists type entries, each a name and a party_info_type_id string.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class PartyInfoType implements Serializable {
    public List<Type> type;

    public static class Type implements Serializable {
        public String name;
        public String party_info_type_id;
    }
}
