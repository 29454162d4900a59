/*
 * Data holder for a paged reward list: a total count, current and total page held as strings, and
 * per reward its id, name, type name and time.
 */
package com.mellania.ejianli.ui.contract.entity;

import java.io.Serializable;
import java.util.List;

public class HtDynamicRewardListEntity implements Serializable {
    public MsgBean msg;

    public static class MsgBean implements Serializable {
        public int totalRecorder;
        public String curPage;
        public String totalPage;
        public List<RewardListBean> rewardList;

        public static class RewardListBean implements Serializable {
            public String dynamic_reward_id;
            public String reward_name;
            public String reward_type_name;
            public String reward_time;
        }
    }
}
