package com.mellania.ejianli.bean;

/**
 * Not Serializable, unlike most beans here. errcode is int and reads 0 when absent.
 */
public class EbimAuthEntity {

 public int errcode;
 public MsgBean msg;

 public static class MsgBean {

  public AuthBean authDetails;

  public static class AuthBean {

   public String authId;
   public String offAndOn;
   public String providerId;
   public String providerName;
  }
 }
}
