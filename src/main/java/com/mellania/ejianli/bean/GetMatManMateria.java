package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

public class GetMatManMateria implements Serializable {


    public List<Material> materialList;

    /**
     * One material entry. parent_id links it to its category. It is an inner class, so
     * constructing one needs a GetMatManMateria instance.
     */
    public class Material implements Serializable {
        /**
         * parent_id : 物资请求分类id
         * type : 物资类型
         * material_name : 材料名字
         * measuring : 材料度量衡
         * custom_unit_id : 客户编码父节点
         * material_id : 材料主键id
         * custom_user_id : 定制用户Id
         */

        public String parent_id;
        public String type;
        public String material_name;
        public String measuring;
        public String custom_unit_id;
        public String material_id;
        public String custom_user_id;
    }

}
