/*
 * Serializable type that declares no fields, so it carries no data.
 */
package com.mellania.ejianli.ui.topupaward.entity;

import java.io.Serializable;

public class OnOffUnitRewordEntity implements Serializable {
}
