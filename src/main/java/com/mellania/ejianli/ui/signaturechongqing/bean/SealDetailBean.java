package com.mellania.ejianli.ui.signaturechongqing.bean;

import java.io.Serializable;

/**
 * Wraps a single seal in the same shape as one entry of GetSealsBean's list.
 */
public class SealDetailBean implements Serializable {
        public GetSealsBean.MsgBean.SealsBean seal;

}
