/*
 * Serializable type with no fields; its instances carry no data of their own.
 */
package com.mellania.ejianli.bean;

import java.io.Serializable;

public class PersonalTaskInfoReplyMimes implements Serializable {
}
