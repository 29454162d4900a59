package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class RoomDetailBean implements Serializable {

    /**
     * Detail of a single room.
     */
    public DetailBean roomDetails;

    /*"roomDetails": {
        "room_id": "3b73de0a8fb3434799f406abe8752b18",
            "room_code": "12号顶楼",
            "house_delivery_unit_id": "0cd44b62b66d4bf1968f0fa15bdf45b8",
            "project_id": "【新型社区演示】接口问题",
            "project_group_id": "5542bd0b50f3413c8b399ef0a62fe33b",
            "project_group_name": "",
            "project_name": "项目一分组一",
            "house_delivery_unit_name": "",
            "relevance_status": 0,
            "room_image": "/showimg.action?mime=/attachments/houseDeliveryRoom/3b73de0a8fb3434799f406abe8752b18.jpg",
            "roomDrawingList": [{
        "design_document_id": 9,
                "house_delivery_room_id": "3b73de0a8fb3434799f406abe8752b18",
                "house_delivery_unit_id": "0cd44b62b66d4bf1968f0fa15bdf45b8",
                "insert_time": "1548754210",
                "insert_user_id": 8,
                "update_time": "1548754210",
                "update_user_id": 8,
                "name": "0楼一图1",
                "mime": "/prevovs/xxx/1",
                "type": "1",
                "house_delivery_unit_drawing_id": "1cb5205357d94e968ff760ff62d8403c",
                "from_room_id": "3b73de0a8fb3434799f406abe8752b18"
    },
          {
              "design_document_id": 10,
                  "house_delivery_room_id": "3b73de0a8fb3434799f406abe8752b18",
                  "house_delivery_unit_id": "0cd44b62b66d4bf1968f0fa15bdf45b8",
                  "insert_time": "1548754210",
                  "insert_user_id": 8,
                  "update_time": "1548754210",
                  "update_user_id": 8,
                  "name": "0楼一图2",
                  "mime": "/prevovs/xxx/2",
                  "type": "1",
                  "house_delivery_unit_drawing_id": "6b8014c1248747d99b5c3e252b9054e7",
                  "from_room_id": "3b73de0a8fb3434799f406abe8752b18"
          }
       ],
            //最后 一张
            "room_info": "房间更多信息"
    }*/


    public static class DrawingListBean implements Serializable{
        /**
         * Entry of roomDrawingList. In the sample, design_document_id and the user ids are
         * numbers, while the times arrive as text.
         */
        public int design_document_id;
        public String house_delivery_room_id;
        public String house_delivery_unit_id;
        public String insert_time;
        public int insert_user_id;
        public String update_time;
        public int update_user_id;
        public String name;
        /**
         * Relative path of the drawing, as in the sample.
         */
        public String mime;
        public String type;
        public String house_delivery_unit_drawing_id;
        public String from_room_id;

        /**
         * Not present in the sample; it stays null when the server omits it.
         */
        public String id;

    }

    public static class DetailBean implements Serializable{

        public String room_id;
        public String room_code;
        public String house_delivery_unit_id;
        public String project_id;
        public String project_group_id;
        public String project_group_name;
        public String project_name;
        public String house_delivery_unit_name;
        /**
         * The number 0 in the sample, held as text here.
         */
        public String relevance_status;
        /**
         * A relative path with a query, such as "/showimg.action?mime=...", so it must be joined
         * to a host before loading.
         */
        public String room_image;
        public List<DrawingListBean> roomDrawingList;
        /**
         * Free text shown after the drawings.
         */
        public String room_info;

    }

}
