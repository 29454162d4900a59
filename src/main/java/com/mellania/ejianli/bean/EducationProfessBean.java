package com.mellania.ejianli.bean;

import java.io.Serializable;
import java.util.List;

/**
 * PackageName:com.mellania.ejianli.bean
 * Description:专业实体类
 */
public class EducationProfessBean implements Serializable {


    /**
     * speciatys : [{"speciaty":[{"speciaty_desc":"建筑工程技术","speciaty_code_id":"7ad1b8b8-21bf-0001-c818-1d3069c6c230"},{"speciaty_desc":"土木工程","speciaty_code_id":"7ad1b8b8-21bf-0001-0a17-14701a4a2e16"},{"speciaty_desc":"土木工程及自动化","speciaty_code_id":"7ad1b8b8-21bf-0001-54e0-11f0fa000141"}],"speciaty_desc":"工程技术类"},{"speciaty_desc":"测绘类"},{"speciaty_desc":"建筑工程管理类"},{"speciaty_desc":"房地产经营与估价类"},{"speciaty_desc":"市政工程与管理类"},{"speciaty_desc":"建筑设计类"},{"speciaty_desc":"工程造价类"},{"speciaty_desc":"环境，安全与给排水类"},{"speciaty_desc":"物业管理类"},{"speciaty_desc":"建筑设备类"}]
     * is_custom : 1
     */

    public String is_custom;
    public List<Specialty> speciatys;

    /**
     * Recursive tree: a Specialty may hold child specialties in speciaty. Leaves such as 测绘类 in
     * the sample carry no list, so the field is null for them.
     */
    public static class Specialty implements Serializable{
        /**
         * speciaty : [{"speciaty_desc":"建筑工程技术","speciaty_code_id":"7ad1b8b8-21bf-0001-c818-1d3069c6c230"},{"speciaty_desc":"土木工程","speciaty_code_id":"7ad1b8b8-21bf-0001-0a17-14701a4a2e16"},{"speciaty_desc":"土木工程及自动化","speciaty_code_id":"7ad1b8b8-21bf-0001-54e0-11f0fa000141"}]
         * speciaty_desc : 工程技术类
         */

        public String speciaty_desc;
        public String speciaty_code_id;
        /**
         * is_custom appears both at the top level and on each entry, and the two are read
         * independently.
         */
        public String is_custom;
        public boolean isSelect = false;//用来判断当前专业有没有被选中
        public boolean isOpen = false;//用来判断该专业的子集有没有被展开
        public List<Specialty> speciaty;
    }
}
