/*
 * Combines an inquiry line's request fields (material, specification, number, measuring) with the
 * quote fields also found in InquiryContent, keyed by the same title id.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class InquirySituation implements Serializable {
    public String tendering_inquiry_situation_title_id;
    public String material_id;
    public String specifications_id;
    public String number;
    public String tendering_remark;
    public String type;
    public String measuring;
    public String specifications;
    public String name;
    public String tax;
    public String price;
    public String valency;
    public String brand;
    public String bid_remark;
    /**
     * Starts false on each new instance.
     */
    public boolean is_selected;
}
