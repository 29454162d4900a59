package com.mellania.ejianli.bean;

import java.io.Serializable;

/**
 * 圈阅署名实体类
 */
public class DocInfo implements Serializable{

    public String provinceId;//所属省份id
    public String templateProvinceId;//模板省份id--和省份id相等时不选择省份
    /**
     * The flag is text ("1" or "0"), so compare it by string value.
     */
    public String useYtdocs;//是否使用多人协同操作--1使用 0不使用
    public String accessZjw;

}
