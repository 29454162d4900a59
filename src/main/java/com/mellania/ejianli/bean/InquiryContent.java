/*
 * Holds the quoted tax, price, valency, brand and remark for one inquiry situation title id.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class InquiryContent implements Serializable {
    public String tax;
    public String price;
    public String valency;
    public String brand;
    public String bid_remark;
    public String tendering_inquiry_situation_title_id;
}
