/*
 * Declares an empty Serializable type with no fields or methods.
 */
package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.bean;

import java.io.Serializable;

public class UpEvaluateBean implements Serializable {
}
