package com.mellania.ejianli.bean;

import java.io.Serializable;

/**
 * List-item view of a notice. status, recive_unit_name, num and linkDetails are public; the other
 * fields go through accessors.
 */
public class NoticeInfoNotice {

    private String title;
    private int level;
    private int notice_dt;
    public int status;
    private int notice_id;
    private int finish_dt;
    public String recive_unit_name;
    public String num;
    /**
     * Typed as ExtraNoticeResut.ExtraNoticesBean.LinkDetailBean, not the LinkDetailBean nested in
     * this class.
     */
    public ExtraNoticeResut.ExtraNoticesBean.LinkDetailBean linkDetails;

    public NoticeInfoNotice() {
    }

    /**
     * Leaves recive_unit_name and linkDetails null.
     */
    public NoticeInfoNotice(String title, int level, int notice_dt, int status,
                            int notice_id, int finish_dt, String num) {
        this.title = title;
        this.level = level;
        this.notice_dt = notice_dt;
        this.status = status;
        this.notice_id = notice_id;
        this.finish_dt = finish_dt;
        this.num = num;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getNotice_dt() {
        return notice_dt;
    }

    public void setNotice_dt(int notice_dt) {
        this.notice_dt = notice_dt;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getNotice_id() {
        return notice_id;
    }

    public void setNotice_id(int notice_id) {
        this.notice_id = notice_id;
    }

    public int getFinish_dt() {
        return finish_dt;
    }

    public void setFinish_dt(int finish_dt) {
        this.finish_dt = finish_dt;
    }

    @Override
    public String toString() {
        // num, recive_unit_name and linkDetails are left out of this text.
        return "title=" + title + ", level=" + level +
                ", notice_dt=" + notice_dt + ", status=" + status +
                ", notice_id=" + notice_id + ", finish_dt=" + finish_dt;
    }

    /**
     * linkDetails above does not use this type.
     */
    public class LinkDetailBean implements Serializable{

        /**
         * The type is the DesignModelCountBean of ExtraNoticeResut's LinkDetailBean, not the one
         * nested just below.
         */
        public ExtraNoticeResut.ExtraNoticesBean.LinkDetailBean.DesignModelCountBean designModelCount;
        public String linkTotalCount;
        public class DesignModelCountBean implements Serializable{
            public String bim;
            public String drawing;
            public String total;
        }
    }
}
