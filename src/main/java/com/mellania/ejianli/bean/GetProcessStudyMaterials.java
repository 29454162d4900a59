/*
 * Holds one material object that splits its attachments into two lists: images, which carry only a
 * mime value, and other files, which also carry a name, type and id.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetProcessStudyMaterials implements Serializable {
    public Material material;

    public static class Material implements Serializable {
        public List<ImageInfo> imgs;
        public List<OtherInfo> others;

        public static class ImageInfo implements Serializable {
            public String mime;
        }

        /**
         * Unlike ImageInfo, each entry has its own id and type as well as a mime value.
         */
        public static class OtherInfo implements Serializable {
            public String name;
            public String type;
            public String mime;
            public String process_study_material_id;
        }
    }
}
