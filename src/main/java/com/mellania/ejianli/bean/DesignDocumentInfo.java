package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class DesignDocumentInfo implements Serializable {


    /**
     * The no-arg form leaves errocde at 0 and msg null.
     */
    public DesignDocumentInfo() {
        super();
    }

    public DesignDocumentInfo(int errocde, DesignDocumentInfoMsg msg) {
        super();
        this.errocde = errocde;
        this.msg = msg;
    }

    /**
     * The field and its accessors all use the name errocde, so any rename must cover all of them.
     */
    public int errocde;
    public DesignDocumentInfoMsg msg;

    public int getErrocde() {
        return errocde;
    }

    public void setErrocde(int errocde) {
        this.errocde = errocde;
    }

    public DesignDocumentInfoMsg getMsg() {
        return msg;
    }

    public void setMsg(DesignDocumentInfoMsg msg) {
        this.msg = msg;
    }


    @Override
    public String toString() {
        // Prints msg through its own toString, for example "errocde=0, msg=designs=[...]", or
        // "msg=null" when unset.
        return "errocde=" + errocde + ", msg=" + msg;
    }

    public static class DesignDocumentInfoMsg implements Serializable {

        public DesignDocumentInfoMsg() {
            super();
        }

        /**
         * Only designs is set here; maps stays null.
         */
        public DesignDocumentInfoMsg(List<DesignDocumentInfoDesigns> designs) {
            super();
            this.designs = designs;
        }

        public List<DesignDocumentInfoDesigns> designs;
        /**
         * maps has no accessors or constructor argument and is reached only as a public field.
         */
        public List<DesignDocumentInfoDesigns> maps;

        public List<DesignDocumentInfoDesigns> getDesigns() {
            return designs;
        }

        public void setDesigns(List<DesignDocumentInfoDesigns> designs) {
            this.designs = designs;
        }

        @Override
        public String toString() {
            return "designs=" + designs;
        }

        public static class DesignDocumentInfoDesigns implements Serializable {

            public DesignDocumentInfoDesigns() {
                super();
            }

            /**
             * Sets only the five core fields. The convert_* fields and previewUrl stay null, and
             * isSelect stays false.
             */
            public DesignDocumentInfoDesigns(int design_document_id,
                                             int folder_file, int mime_type, String name, String mime) {
                super();
                this.design_document_id = design_document_id;
                this.folder_file = folder_file;
                this.mime_type = mime_type;
                this.name = name;
                this.mime = mime;
            }

            public int design_document_id;
            public int folder_file;
            public int mime_type;
            public String name;
            public String mime;


            /**
             * These strings have no accessors; they are read and written directly.
             */
            public String convert_type;
            public String convert_file;
            public String previewUrl;
            public String convert_status;

            /**
             * Local selection flag, false until set.
             */
            public boolean isSelect;

            public int getDesign_document_id() {
                return design_document_id;
            }

            public void setDesign_document_id(int design_document_id) {
                this.design_document_id = design_document_id;
            }

            public int getFolder_file() {
                return folder_file;
            }

            public void setFolder_file(int folder_file) {
                this.folder_file = folder_file;
            }

            public int getMime_type() {
                return mime_type;
            }

            public void setMime_type(int mime_type) {
                this.mime_type = mime_type;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getMime() {
                return mime;
            }

            public void setMime(String mime) {
                this.mime = mime;
            }

            @Override
            public String toString() {
                // Leaves out convert_*, previewUrl and isSelect.
                return "design_document_id=" + design_document_id
                        + ", folder_file=" + folder_file + ", mime_type="
                        + mime_type + ", name=" + name + ", mime=" + mime;
            }
        }
    }

}
