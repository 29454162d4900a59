package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 查看浏览记录
 */

public class BrowseRecordListBean implements Serializable {
    public int totalPage;
    public int curPage;
    public int totalRecorder;
    public List<BrowseRecordBean> browseRecords;
    /**
     * Not static, so each record keeps a hidden reference to its outer list object and is
     * serialized along with it.
     */
    public class BrowseRecordBean implements Serializable{
        public String integral_browse_record_id;
        public String project_group_id;
        public String op;
        public String user_id;
        public String module_name;
        public String insert_time;
    }
}
