/*
 * Lists cameras whose channelId is a String, unlike the int channel_id in CameraChannelIdEntity.
 */
package com.mellania.ejianli.bean.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CameraChannelListEntity implements Serializable {
    public ArrayList<Cameralist> cameras;

    public static class Cameralist implements Serializable {
        public String channelId;
        public String comment;
    }
}
