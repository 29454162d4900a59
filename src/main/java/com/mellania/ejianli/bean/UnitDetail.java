/*
 * Exposes one unit's details through the read-only chain getMsg().getUnit(), built from private
 * fields with getters and no setters. Values can therefore be set only by code inside these
 * classes or by reflection-based mapping. Either level of the chain is null when not populated, so
 * callers should null-check msg and unit before reading any field.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class UnitDetail implements Serializable {
    private MsgEntity msg;

    public MsgEntity getMsg() {
        return msg;
    }

    /**
     * MsgEntity only wraps unit and adds no fields of its own.
     */
    public static class MsgEntity implements Serializable {
        private UnitEntity unit;

        public UnitEntity getUnit() {
            return unit;
        }

        /**
         * Holds identification and contact strings, plus paired document fields in which each
         * document kind appears as a 1 and a 2 field with matching getters.
         */
        public static class UnitEntity implements Serializable {
            /**
             * All String fields here read null when not populated.
             */
            private String img;
            private String responsible_person;
            private String user_telphone;
            private String name;
            private String organization_code;
            private String unit_telphone;
            private String license1;
            private String license2;
            private String identity_document1;
            private String identity_document2;
            private String safety_production_license1;
            private String safety_production_license2;
            private String qualification_certificate1;
            private String qualification_certificate2;
            /**
             * unit_id is a primitive int, so an absent value reads as 0 rather than null, unlike
             * the String fields.
             */
            private int unit_id;

            public String getImg() {
                return img;
            }

            public String getResponsible_person() {
                return responsible_person;
            }

            public String getUser_telphone() {
                return user_telphone;
            }

            public String getName() {
                return name;
            }

            public String getOrganization_code() {
                return organization_code;
            }

            public String getUnit_telphone() {
                return unit_telphone;
            }

            public String getLicense1() {
                return license1;
            }

            public String getLicense2() {
                return license2;
            }

            public String getIdentity_document1() {
                return identity_document1;
            }

            public String getIdentity_document2() {
                return identity_document2;
            }

            public String getSafety_production_license1() {
                return safety_production_license1;
            }

            public String getSafety_production_license2() {
                return safety_production_license2;
            }

            public String getQualification_certificate1() {
                return qualification_certificate1;
            }

            public String getQualification_certificate2() {
                return qualification_certificate2;
            }

            public int getUnit_id() {
                return unit_id;
            }
        }
    }
}
