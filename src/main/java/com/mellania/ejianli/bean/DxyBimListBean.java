package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Description BIM模型展示实体类
 */
public class DxyBimListBean implements Serializable{

    public List<BimModelBean> bimModels;

    /**
     * Inner class. transform_progress and file_size are strings, so they need parsing before
     * numeric use.
     */
    public class BimModelBean implements Serializable{
        public String file_size;
        public String insert_user_name;
        public String model_name;
        public String project_group_id;
        public String insert_user_id;
        public String status;
        public String transform_progress;
        public String insert_time;
        public String dxy_bim_model_id;
    }
}
