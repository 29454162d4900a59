package com.mellania.ejianli.bean;

import java.io.Serializable;

/**
 * 脸部识别的实体类
 */
public class SearchFaceBean implements Serializable {

    public String result;
    public String user_id;// 匹配该图片身份证ID
    public String user_img;// 匹配该图片人脸库存图片
    /**
     * Similarity is held as a String, so parse it before comparing scores.
     */
    public String score;// 相似度
}
