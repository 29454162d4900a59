/*
 * Holds an int evaluation_value and a text string, each with a getter and setter that read and
 * write the public field.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class Comments implements Serializable {
    public int evaluation_value;
    public String text;

    public int getEvaluation_value() {
        return evaluation_value;
    }

    public void setEvaluation_value(int evaluation_value) {
        this.evaluation_value = evaluation_value;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
