package com.mellania.ejianli.bean;

import java.util.List;

/**
 * Picker data nested as unit, then floor, then room. In the sample, unit "3" has floor "1" holding
 * rooms "1-1室" and "1-2室". Fields are private and reached through the accessors.
 */
public class HouseChoseInfo {

    /**
     * project_id : 40
     * project_type : 1
     * lists : [{"unitName":"3","floors":[{"floorName":"1","rooms":[{"roomName":"1-1室"},{"roomName":"1-2室"}]}]}]
     */

    private String project_id;
    /**
     * project_id and project_type are text even though the sample shows numbers.
     */
    private String project_type;
    private List<ListsEntity> lists;

    public String getProject_type() {
        return project_type;
    }

    public void setProject_type(String project_type) {
        this.project_type = project_type;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public void setLists(List<ListsEntity> lists) {
        this.lists = lists;
    }

    public String getProject_id() {
        return project_id;
    }

    /**
     * Returns the stored list itself, so changes through it show up here.
     */
    public List<ListsEntity> getLists() {
        return lists;
    }

    public static class ListsEntity {
        /**
         * unitName : 3
         * floors : [{"floorName":"1","rooms":[{"roomName":"1-1室"},{"roomName":"1-2室"}]}]
         */

        private String unitName;
        private List<FloorsEntity> floors;

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public void setFloors(List<FloorsEntity> floors) {
            this.floors = floors;
        }

        public String getUnitName() {
            return unitName;
        }

        public List<FloorsEntity> getFloors() {
            return floors;
        }

        public static class FloorsEntity {
            /**
             * floorName : 1
             * rooms : [{"roomName":"1-1室"},{"roomName":"1-2室"}]
             */

            private String floorName;
            private List<RoomsEntity> rooms;

            public void setFloorName(String floorName) {
                this.floorName = floorName;
            }

            public void setRooms(List<RoomsEntity> rooms) {
                this.rooms = rooms;
            }

            public String getFloorName() {
                return floorName;
            }

            public List<RoomsEntity> getRooms() {
                return rooms;
            }

            /**
             * roomName goes through accessors, while room_type is a public field read directly.
             */
            public static class RoomsEntity {
                /**
                 * roomName : 1-1室
                 */

                private String roomName;
                //1:厅（餐厅或客厅）,2:厨房,3:卫生间,4:卧室
                public String room_type;

                public void setRoomName(String roomName) {
                    this.roomName = roomName;
                }

                public String getRoomName() {
                    return roomName;
                }
            }
        }
    }
}
