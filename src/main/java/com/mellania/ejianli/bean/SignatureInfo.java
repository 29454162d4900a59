/*
 * Holds a signature string, readable only through getSignature, and a public writable sealId.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class SignatureInfo implements Serializable {
    private String signature;
    public String sealId;

    public String getSignature() {
        return signature;
    }
}
