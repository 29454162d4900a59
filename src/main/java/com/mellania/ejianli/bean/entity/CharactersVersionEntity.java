/*
 * Nests a version under msg.version that holds a list of type groups, each listing characters tied
 * to a typeface id, and a separate list of typefaces with their URLs.
 */
package com.mellania.ejianli.bean.entity;

import java.io.Serializable;
import java.util.List;

public class CharactersVersionEntity implements Serializable {
    public MsgBean msg;

    public static class MsgBean implements Serializable {
        public VersionBean version;

        public static class VersionBean implements Serializable {
            public List<VersionTypesBean> versionTypes;
            public List<VersionTypeFacesBean> versionTypeFaces;
            public String specialCharactersVersionId;
            public String versionName;

            public static class VersionTypeFacesBean implements Serializable {
                public String typefaceUrl;
                /**
                 * VersionCharacterssBean has a field of the same name; nothing in this class
                 * resolves one to the other.
                 */
                public String specialCharactersTypefaceId;
            }

            public static class VersionTypesBean implements Serializable {
                public String typeName;
                public List<VersionCharacterssBean> versionCharacterss;

                public static class VersionCharacterssBean implements Serializable {
                    public String characters;
                    public String specialCharactersTypefaceId;
                }
            }
        }
    }
}
