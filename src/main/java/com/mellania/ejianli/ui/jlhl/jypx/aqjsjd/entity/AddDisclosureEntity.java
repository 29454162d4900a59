/*
 * An empty serializable type with no fields, so its instances carry no data.
 */
package com.mellania.ejianli.ui.jlhl.jypx.aqjsjd.entity;

import java.io.Serializable;

public class AddDisclosureEntity implements Serializable {
}
