/*
 * Holds the contract_clause text and a list of File entries, each with a mime, a name and a
 * sign_contract_mime_id string.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class ContractNewResult implements Serializable {
    public String contract_clause;
    public List<File> mimes;

    public static class File implements Serializable {
        public String mime;
        public String name;
        public String sign_contract_mime_id;
    }
}
