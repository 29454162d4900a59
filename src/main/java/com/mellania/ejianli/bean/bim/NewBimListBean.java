/*
 * Holds a count and a list of BimModelBean entries; bimMimeSize, preprocessed and version are all
 * Strings, so numeric or boolean use needs parsing.
 */
package com.mellania.ejianli.bean.bim;

import java.io.Serializable;
import java.util.List;

public class NewBimListBean implements Serializable {
    public int totalRecorder;
    public List<BimModelBean> bimModelList;

    public static class BimModelBean implements Serializable {
        public String name;
        public String bimMimeSize;
        public String preprocessed;
        public String bimModuleId;
        public String bimMimeId;
        public String version;
    }
}
