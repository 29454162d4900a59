/*
 * Holds search results listing files, each with a file_name and its file_id.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class SearchSmFile implements Serializable {
    public List<Result> results;

    public static class Result implements Serializable {
        public String file_name;
        public String file_id;
    }
}
