/*
 * Public-field holder for a list of files, each giving an id, a name and a mime string.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class PreLogResultFile implements Serializable {
    public List<Mime> mimes;

    public static class Mime implements Serializable {
        public String task_mime_id;
        public String name;
        public String mime;
    }
}
