package com.mellania.ejianli.bean;

import java.util.List;

/**
 * Room overview: going, not_start and ending are kept as text, and HouseDeliveryRooms lists the
 * floors, each with its rooms.
 */
public class RoomsInfo {

    private String going;
    private String not_start;
    private String ending;
    /**
     * The field name is capitalized as the accessors use it; keep the getter and setter names in
     * step.
     */
    private List<HouseDeliveryRoomsEntity> HouseDeliveryRooms;

    public void setGoing(String going) {
        this.going = going;
    }

    public void setNot_start(String not_start) {
        this.not_start = not_start;
    }

    public void setEnding(String ending) {
        this.ending = ending;
    }

    public void setHouseDeliveryRooms(List<HouseDeliveryRoomsEntity> HouseDeliveryRooms) {
        this.HouseDeliveryRooms = HouseDeliveryRooms;
    }

    public String getGoing() {
        return going;
    }

    public String getNot_start() {
        return not_start;
    }

    public String getEnding() {
        return ending;
    }

    public List<HouseDeliveryRoomsEntity> getHouseDeliveryRooms() {
        return HouseDeliveryRooms;
    }

    /**
     * One floor with its rooms. floor_name is display text such as "4楼".
     */
    public static class HouseDeliveryRoomsEntity {
        /**
         * floor_name : 4楼
         * house_delivery_floor_id : 75abd08e6f0a4ba49d487d518db7d925
         * rooms : [{"room_code":"1174号","house_delivery_room_id":"b1697e2c562b426e99ac3eeeb29d8163","status":"0"}]
         */

        private String floor_name;
        private String house_delivery_floor_id;
        /**
         * img is not in the sample above; it stays null unless set.
         */
        private String img;
        private List<RoomsEntity> rooms;

        /**
         * Public with no accessor. Each new floor starts unselected.
         */
        public boolean selected;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setFloor_name(String floor_name) {
            this.floor_name = floor_name;
        }

        public void setHouse_delivery_floor_id(String house_delivery_floor_id) {
            this.house_delivery_floor_id = house_delivery_floor_id;
        }

        public void setRooms(List<RoomsEntity> rooms) {
            this.rooms = rooms;
        }

        public String getFloor_name() {
            return floor_name;
        }

        public String getHouse_delivery_floor_id() {
            return house_delivery_floor_id;
        }

        public List<RoomsEntity> getRooms() {
            return rooms;
        }

        /**
         * One room. room_code and house_delivery_room_id are public and also have setters, so both
         * paths change the same value.
         */
        public static class RoomsEntity {
            /**
             * room_code : 1174号
             * house_delivery_room_id : b1697e2c562b426e99ac3eeeb29d8163
             * status : 0
             */

            public String room_code;
            public String house_delivery_room_id;
            /**
             * "0" in the sample; kept as text.
             */
            private String status;
            private String room_comment;
            private String relevance_status;

            /**
             * Client-side check state with no accessor. Each new room starts unchecked.
             */
            public boolean checked = false;

            public String getRelevance_status() {
                return relevance_status;
            }

            public void setRelevance_status(String relevance_status) {
                this.relevance_status = relevance_status;
            }

            public String getRoom_comment() {
                return room_comment;
            }

            public void setRoom_comment(String room_comment) {
                this.room_comment = room_comment;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setRoom_code(String room_code) {
                this.room_code = room_code;
            }

            public void setHouse_delivery_room_id(String house_delivery_room_id) {
                this.house_delivery_room_id = house_delivery_room_id;
            }

            public String getStatus() {
                return status;
            }

            public String getRoom_code() {
                return room_code;
            }

            public String getHouse_delivery_room_id() {
                return house_delivery_room_id;
            }
        }
    }
}
