package com.mellania.ejianli.bean;

import java.util.List;

/**
 * The field is named HouseDeliveryTeam with a capital H. The setter's parameter of the same name
 * shadows it, hence this.HouseDeliveryTeam.
 */
public class HouseDeliveryTeamInfo {
    private List<HouseDeliveryTeamEntity> HouseDeliveryTeam;

    public void setHouseDeliveryTeam(List<HouseDeliveryTeamEntity> HouseDeliveryTeam) {
        this.HouseDeliveryTeam = HouseDeliveryTeam;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<HouseDeliveryTeamEntity> getHouseDeliveryTeam() {
        return HouseDeliveryTeam;
    }

    /**
     * One team member. Only privilege is an int. user_id and project_group_id are text even though
     * the sample above shows 0 for them.
     */
    public static class HouseDeliveryTeamEntity {
        /**
         * privilege : 0
         * user_id : 0
         * unit_id : string
         * user_pic : string
         * level : string
         * updated_by : string
         * userName : string
         * insert_dt : string
         * title : #
         * updated_dt : string
         * unitName : string
         * house_delivery_team_id : string
         * project_group_id : 0
         */

        private int privilege;
        private String user_id;
        private String unit_id;
        private String user_pic;
        private String level;
        private String updated_by;
        private String userName;
        private String insert_dt;
        private String title;
        private String updated_dt;
        private String unitName;
        private String house_delivery_team_id;
        private String project_group_id;
        /**
         * Text rather than boolean, so compare its string value. It is not in the sample above.
         */
        private String is_manager;

        /**
         * The accessors below only get and set, and none validates or converts.
         */
        public String getIs_manager() {
            return is_manager;
        }

        public void setIs_manager(String is_manager) {
            this.is_manager = is_manager;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        /**
         * An int, so it reads 0 until set.
         */
        public void setPrivilege(int privilege) {
            this.privilege = privilege;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUpdated_by(String updated_by) {
            this.updated_by = updated_by;
        }

        public void setProject_group_id(String project_group_id) {
            this.project_group_id = project_group_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setUnit_id(String unit_id) {
            this.unit_id = unit_id;
        }

        public void setHouse_delivery_team_id(String house_delivery_team_id) {
            this.house_delivery_team_id = house_delivery_team_id;
        }

        public void setUpdated_dt(String updated_dt) {
            this.updated_dt = updated_dt;
        }

        public void setUser_pic(String user_pic) {
            this.user_pic = user_pic;
        }

        public void setInsert_dt(String insert_dt) {
            this.insert_dt = insert_dt;
        }

        public String getTitle() {
            return title;
        }

        public String getLevel() {
            return level;
        }

        public String getUnitName() {
            return unitName;
        }

        public int getPrivilege() {
            return privilege;
        }

        public String getUserName() {
            return userName;
        }

        public String getUpdated_by() {
            return updated_by;
        }

        public String getProject_group_id() {
            return project_group_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUnit_id() {
            return unit_id;
        }

        public String getHouse_delivery_team_id() {
            return house_delivery_team_id;
        }

        public String getUpdated_dt() {
            return updated_dt;
        }

        public String getUser_pic() {
            return user_pic;
        }

        public String getInsert_dt() {
            return insert_dt;
        }
    }
}
