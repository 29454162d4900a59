/*
 * Holds one competitive bid nested under msg. It carries the project's details, a demand block of
 * counts, and lists of units and tenders. The types mix int, long and String fields, so a missing
 * number reads as 0 while a missing string or object is null. The getters return fields as they
 * are, so each nested level must be checked before use.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class BidDetailsInfo implements Serializable {
    public MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {
        /**
         * The main record; null when not set, so check it before calling its getters.
         */
        public CompetitiveBean competitive;
        /**
         * units and tenders are lists of BidUnits and BidTenders and are null rather than empty
         * when not filled.
         */
        public List<BidUnits> units;
        public List<BidTenders> tenders;

        public CompetitiveBean getCompetitive() {
            return competitive;
        }

        public List<BidUnits> getUnits() {
            return units;
        }

        public List<BidTenders> getTenders() {
            return tenders;
        }

        /**
         * Static and Serializable, as its demand field's type BidCompetitiveDemand also is, so the
         * whole record can be serialized.
         */
        public static class CompetitiveBean implements Serializable {
            /**
             * is_open is a String, while status further down is an int.
             */
            public String is_open;
            /**
             * Three separate image fields, each of which may be null on its own.
             */
            public String project_image;
            public String project_image1;
            public String project_image2;
            /**
             * budget is a String, unlike total_price and unit_price, which are ints.
             */
            public String budget;
            public String project_name;
            public String groupUnitName;
            public String cityUnitName;
            public String projectUnitName;
            /**
             * Project start and end are longs and read 0 when not set.
             */
            public long project_start_dt;
            public long project_end_dt;
            public String area;
            public String street;
            /**
             * The count block, null when not filled, so check it before reading any _num field.
             */
            public BidCompetitiveDemand demand;
            public String project_plan;
            /**
             * total_price and unit_price are ints, so values beyond Integer.MAX_VALUE cannot be
             * held.
             */
            public int total_price;
            public int unit_price;
            /**
             * start_time is a String but end_time is a long, so the two cannot be compared without
             * converting one of them.
             */
            public String start_time;
            public long end_time;
            /**
             * An int, which reads 0 when not set.
             */
            public int status;
            /**
             * The three unit ids and the invitation id are strings, to be compared with equals.
             */
            public String groupUnitId;
            public String cityUnitId;
            public String projectUnitId;
            public String project_invitation_id;

            public String getIs_open() {
                return is_open;
            }

            public String getProject_image() {
                return project_image;
            }

            public String getProject_image1() {
                return project_image1;
            }

            public String getProject_image2() {
                return project_image2;
            }

            public String getBudget() {
                return budget;
            }

            public String getProject_name() {
                return project_name;
            }

            public String getGroupUnitName() {
                return groupUnitName;
            }

            public String getCityUnitName() {
                return cityUnitName;
            }

            public String getProjectUnitName() {
                return projectUnitName;
            }

            public long getProject_start_dt() {
                return project_start_dt;
            }

            public long getProject_end_dt() {
                return project_end_dt;
            }

            public String getArea() {
                return area;
            }

            public String getStreet() {
                return street;
            }

            public BidCompetitiveDemand getDemand() {
                return demand;
            }

            public String getProject_plan() {
                return project_plan;
            }

            public int getTotal_price() {
                return total_price;
            }

            public int getUnit_price() {
                return unit_price;
            }

            public String getStart_time() {
                return start_time;
            }

            public long getEnd_time() {
                return end_time;
            }

            public int getStatus() {
                return status;
            }

            public String getGroupUnitId() {
                return groupUnitId;
            }

            public String getCityUnitId() {
                return cityUnitId;
            }

            public String getProjectUnitId() {
                return projectUnitId;
            }

            public String getProject_invitation_id() {
                return project_invitation_id;
            }
        }
    }
}
