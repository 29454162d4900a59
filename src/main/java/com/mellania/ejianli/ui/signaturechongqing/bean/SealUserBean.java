package com.mellania.ejianli.ui.signaturechongqing.bean;

import java.io.Serializable;

/**
 * Pairs a display name with its chongqing_zysd_user_id.
 */
public class SealUserBean implements Serializable {
 public String name ;
 public String chongqing_zysd_user_id;
}
