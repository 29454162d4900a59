/*
 * Serializable type with no fields, so an instance has no state to read or serialize.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class PersonalTaskInfoTask implements Serializable {
}
