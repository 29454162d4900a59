package com.mellania.ejianli.ui.signaturechongqing.bean;

import com.mellania.ejianli.bean.GetGeneralSealsBean;

import java.io.Serializable;

/**
 * Wraps a single seal in the shape of one GetGeneralSealsBean list entry.
 */
public class SealGeneralDetailBean implements Serializable {
    public GetGeneralSealsBean.MsgBean.SealsBean seal;

}
