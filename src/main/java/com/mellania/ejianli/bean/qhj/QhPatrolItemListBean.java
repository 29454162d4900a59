/*
 * Holds items, each with a name, patrol_third_item_id, score and number, all as strings;
 * QhPatrolSafeQuestionBean reuses PatrolItemBean for its item list.
 */
package com.mellania.ejianli.bean.qhj;

import java.io.Serializable;
import java.util.List;

public class QhPatrolItemListBean implements Serializable {
    public List<PatrolItemBean> items;

    public static class PatrolItemBean implements Serializable {
        public String item_name;
        public String patrol_third_item_id;
        public String score;
        public String number;
    }
}
