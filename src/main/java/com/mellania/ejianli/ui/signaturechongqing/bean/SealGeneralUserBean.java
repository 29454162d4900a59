package com.mellania.ejianli.ui.signaturechongqing.bean;

import java.io.Serializable;

/**
 * Pairs a display name with its ca_seal_user_id.
 */
public class SealGeneralUserBean implements Serializable {
 public String name ;
 public String ca_seal_user_id;
}
