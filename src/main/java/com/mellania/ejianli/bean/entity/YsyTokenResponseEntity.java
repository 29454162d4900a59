package com.mellania.ejianli.bean.entity;

public class YsyTokenResponseEntity {
    /**
     * token : <token>
     * expire_time : 1536476290272
     */

    public String token;
    /**
     * The sample 1536476290272 exceeds int range, so parse it as a long.
     */
    public String expire_time;
}
