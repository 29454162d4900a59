/*
 * Wraps one Login object, and Login declares no fields, so it carries no values.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class GetUnit1688login implements Serializable {
    public Login login;

    public static class Login implements Serializable {
    }
}
