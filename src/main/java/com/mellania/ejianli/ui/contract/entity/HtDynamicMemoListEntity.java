/*
 * Data holder for a paged memo list: a total count, current and total page held as strings, and
 * one id, name and time per memo.
 */
package com.mellania.ejianli.ui.contract.entity;

import java.io.Serializable;
import java.util.List;

public class HtDynamicMemoListEntity implements Serializable {
    public MsgBean msg;

    public static class MsgBean implements Serializable {
        public int totalRecorder;
        public String curPage;
        public String totalPage;
        public List<MemoListBean> memoList;

        public static class MemoListBean implements Serializable {
            public String dynamic_memo_id;
            public String memo_name;
            public String memo_time;
        }
    }
}
