/*
 * The outer class declares no fields, so only the nested MsgBean and DrawingListBean carry data.
 */
package com.mellania.ejianli.bean.entity;

import java.io.Serializable;
import java.util.List;

public class HouesDeliveryUnitDrawingEntity implements Serializable {

    public static class MsgBean implements Serializable {
        public List<DrawingListBean> drawingList;

        public static class DrawingListBean implements Serializable {
            public String type;
            public String mime;
            public String name;
            public String design_document_id;
            public String house_delivery_unit_drawing_id;
            /**
             * Each drawing carries several id strings, id among them, and nothing here says which
             * one identifies it.
             */
            public String id;
        }
    }
}
