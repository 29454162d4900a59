/*
 * Holds one safety question shaped like the quality one, but with a list of chosen items instead
 * of a single item, and with basic_score and deduct_score as strings in place of a score.
 */
package com.mellania.ejianli.bean.qhj;

import java.io.Serializable;
import java.util.List;

public class QhPatrolSafeQuestionBean implements Serializable {
    public String content;
    public List<String> photoPaths;
    public List<String> moviePaths;
    public String grade;
    public String speciaty;
    public String patrol_third_theme_id;
    public String theme_name;
    public String patrol_type_name;
    public List<QhPatrolItemListBean.PatrolItemBean> patrolItemBeanList;
    public String basic_score;
    public String deduct_score;
}
