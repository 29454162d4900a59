/*
 * Declares no fields, so serializing it writes only its class description.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class TaskResultDetailsInfoFiles implements Serializable {
}
