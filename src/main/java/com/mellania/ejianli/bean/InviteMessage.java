/*
 * Holds one invite: sender, status, reason, time and id, with a getter and a setter for each,
 * except that id is read only through the public field.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class InviteMessage implements Serializable {
    public String from;
    public InviteMesageStatus status;
    public String reason;
    /**
     * A long that reads 0 until set.
     */
    public long time;
    public int id;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public InviteMesageStatus getStatus() {
        return status;
    }

    public void setStatus(InviteMesageStatus status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The enum has a single constant, so status is either BEINVITEED or null.
     */
    public enum InviteMesageStatus {
        BEINVITEED
    }
}
