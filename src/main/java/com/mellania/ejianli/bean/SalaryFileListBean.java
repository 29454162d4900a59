/*
 * Lists salary files, each entry holding a mime_type, a mime string and a mime_name. The list is
 * null until set.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class SalaryFileListBean implements Serializable {
    public List<MimeBean> mimes;

    public static class MimeBean implements Serializable {
        public String mime_type;
        public String mime;
        public String mime_name;
    }
}
