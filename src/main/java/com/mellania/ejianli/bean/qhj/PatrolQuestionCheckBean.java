package com.mellania.ejianli.bean.qhj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PatrolQuestionCheckBean implements Serializable {

    public String patrol_theme_id;        //扣分项id
    public String content;                 //内容
    public String deduct_score;           //扣分
    public String kind;
    public String patrol_type_name;         //检查类型名称
    public String score;
    public String theme_level;
    public String theme_name;               //扣分项名称
    /**
     * A list of PatrolCheckItemListBean.PatrolItemBean, not the PatrolItemBean in
     * PatrolDetailCheckBean. It starts null.
     */
    public  List<PatrolCheckItemListBean.PatrolItemBean> patrolItemBeanList;


    public boolean isChecked = false;
    /**
     * Both path lists start empty rather than null, so items can be added at once.
     */
    public List<String> photoPaths = new ArrayList<>();
    public List<String> moviePaths = new ArrayList<>();
}
