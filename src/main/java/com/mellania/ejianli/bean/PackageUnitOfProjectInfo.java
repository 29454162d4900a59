package com.mellania.ejianli.bean;

import com.mellania.ejianli.bean.qhj.StatsBean;

import java.util.List;

/**
 * Response wrapper holding an errcode and a msg payload. The payload has one total package and a
 * list of sub-packages.
 */
public class PackageUnitOfProjectInfo {
    private MsgEntity msg;
    private int errcode;

    public void setMsg(MsgEntity msg) {
        this.msg = msg;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public MsgEntity getMsg() {
        return msg;
    }

    public int getErrcode() {
        return errcode;
    }

    public static class MsgEntity {
        private TotalPackageEntity totalPackage;
        /**
         * Unlike the other payload fields, stats is public and created eagerly, so it can be read
         * on a fresh instance before any payload fills it.
         */
        public StatsBean stats = new StatsBean();
        private List<SubPackagesEntity> subPackages;

        public void setTotalPackage(TotalPackageEntity totalPackage) {
            this.totalPackage = totalPackage;
        }

        public void setSubPackages(List<SubPackagesEntity> subPackages) {
            this.subPackages = subPackages;
        }

        public TotalPackageEntity getTotalPackage() {
            return totalPackage;
        }

        public List<SubPackagesEntity> getSubPackages() {
            return subPackages;
        }

        public static class TotalPackageEntity {
            /**
             * name : （恢复）C区施工指挥部
             * unit_id : 122740
             * package_type : 5
             */

            private String name;
            private String unit_id;
            /**
             * package_type has no getter or setter in this class, although the sample payload
             * carries it.
             */
            private int package_type;
            /**
             * This field is public and starts at 0, unlike the private payload fields. It is
             * absent from the sample payload above.
             */
            public int confirmedTaskCount = 0;

            public void setName(String name) {
                this.name = name;
            }

            public void setUnit_id(String unit_id) {
                this.unit_id = unit_id;
            }

            public String getName() {
                return name;
            }

            public String getUnit_id() {
                return unit_id;
            }
        }

        public static class SubPackagesEntity {
            /**
             * name : 建筑1#
             * unit_id : 122895
             * package_type : 6
             */

            private String name;
            private String unit_id;
            private int package_type;
            /**
             * This is the same public zero-based counter as on TotalPackageEntity, and it is also
             * absent from the sample.
             */
            public int confirmedTaskCount = 0;

            public void setName(String name) {
                this.name = name;
            }

            public void setUnit_id(String unit_id) {
                this.unit_id = unit_id;
            }

            public String getName() {
                return name;
            }

            public String getUnit_id() {
                return unit_id;
            }

        }
    }

}
