/*
 * Wraps an AuthBean that holds a server string and an entryValue string.
 */
package com.mellania.ejianli.bean.bim;

import java.io.Serializable;

public class BimAuthBean implements Serializable {
    public AuthBean auth;

    public static class AuthBean implements Serializable {
        public String server;
        public String entryValue;
    }
}
