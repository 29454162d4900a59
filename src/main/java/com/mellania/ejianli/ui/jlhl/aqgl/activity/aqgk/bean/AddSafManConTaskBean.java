package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqgk.bean;

/**
 * 添加安全管控任务
 */
public class AddSafManConTaskBean {

    /**
     * msg : {"taskId":"ec830b9c-0ee6-4e7d-b1f3-75de4c65513f"}
     * unixTimestamp : 1578973134175
     * errorMsg :
     * errcode : 0
     * success : true
     */

    public MsgBean msg;
    /**
     * Kept as text, though the sample holds an epoch-millisecond number.
     */
    public String unixTimestamp;
    public String errorMsg;
    public int errcode;
    public boolean success;

    /**
     * Carries only the id of the task just added.
     */
    public static class MsgBean {
        /**
         * taskId : ec830b9c-0ee6-4e7d-b1f3-75de4c65513f
         */

        public String taskId;
    }
}
