/*
 * Lists channel entries, each with an int channel_id that reads 0 when absent and a comment; the
 * list is typed as ArrayList.
 */
package com.mellania.ejianli.bean.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CameraChannelIdEntity implements Serializable {
    public ArrayList<ChannelId> channelIds;

    public static class ChannelId implements Serializable {
        public int channel_id;
        public String comment;
    }
}
