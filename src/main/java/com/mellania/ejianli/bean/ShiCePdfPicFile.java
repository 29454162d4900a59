/*
 * Lists mime entries, each with a mime, a remark, a mark_mime_id and a name. Mime is non-static,
 * so creating one needs an enclosing instance.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class ShiCePdfPicFile implements Serializable {
    public List<Mime> mimes;

    public class Mime implements Serializable {
        public String mime;
        public String remark;
        public String mark_mime_id;
        public String name;
    }
}
