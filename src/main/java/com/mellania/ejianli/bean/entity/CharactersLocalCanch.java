/*
 * Serializable holder for the single string field mapCharactersShow.
 */
package com.mellania.ejianli.bean.entity;

import java.io.Serializable;

public class CharactersLocalCanch implements Serializable {
    public String mapCharactersShow;
}
