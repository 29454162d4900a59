/*
 * An empty serializable type with no fields, so its instances carry no data.
 */
package com.mellania.ejianli.ui.newhostory.jjgd.bean;

import java.io.Serializable;

public class LinkBjjwProjectEntity implements Serializable {
}
