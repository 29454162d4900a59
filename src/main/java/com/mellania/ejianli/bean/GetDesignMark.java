/*
 * Nests Design and its DesignMark inside GetDesignMark, all Serializable and declaring no fields.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class GetDesignMark implements Serializable {

    public static class Design implements Serializable {

        public static class DesignMark implements Serializable {
        }
    }
}
