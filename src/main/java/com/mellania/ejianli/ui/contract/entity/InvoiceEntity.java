package com.mellania.ejianli.ui.contract.entity;

import java.io.Serializable;

/**
 * 发票id和审核id对应关系的实体
 */
public class InvoiceEntity implements Serializable {

    /**
     * moduleId is the invoice side of the invoice-to-approval pairing.
     */
    public String moduleId;
    public String approveId;
}
