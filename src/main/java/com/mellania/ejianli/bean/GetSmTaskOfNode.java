/*
 * Holds one task with its node, analyze and file names, assignee and executor, notes, result,
 * status strings, and two separate attachment lists.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetSmTaskOfNode implements Serializable {
    public String node_name;
    public String analyze_name;
    public String file_name;
    public String task_name;
    public String expect_end_time;
    public String assign_user_name;
    public String excute_user_name;
    public String notes;
    public String result;
    /**
     * MobileMimes and PCMimes start with a capital letter, unlike the other fields here, and use
     * separate element types; only PCMimesBean has mime_name.
     */
    public List<MobileMimesBean> MobileMimes;
    public List<PCMimesBean> PCMimes;
    /**
     * A String, not a boolean, as is excute_type.
     */
    public String is_end;
    public String sm_task_user_id;
    public String excute_type;

    public static class MobileMimesBean implements Serializable {
        public String type;
        public String mime;
    }

    public static class PCMimesBean implements Serializable {
        public String mime;
        public String type;
        public String mime_name;
    }
}
