/*
 * Serializable record of character version strings, in which findKey is the one field that carries
 * the DataBaseFindKey annotation.
 */
package com.mellania.ejianli.bean.entity;

import com.mellania.ejianli.utils.DataBaseFindKey;

import java.io.Serializable;

public class CharactersVersionCanch implements Serializable {
    public String contentShow;
    public String mapCharactersShow;
    public String special_characters_version_id;
    @DataBaseFindKey()
    public String findKey;
    public String idShow;
    public String mapCharactersUrl;
    public String mapCharacters;
}
