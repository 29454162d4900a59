/*
 * Holds a list of Mark records, each describing a file by type, mime, mime_type, name and file_id,
 * all Strings.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetUnitORFloormimes implements Serializable {
    public List<Mark> mimes;

    public static class Mark implements Serializable {
        public String type;
        public String mime;
        public String mime_type;
        public String name;
        public String file_id;
    }
}
