/*
 * Carries a single string findKey marked with the DataBaseFindKey annotation.
 */
package com.mellania.ejianli.bean;

import com.mellania.ejianli.utils.DataBaseFindKey;
import java.io.Serializable;

public class CacheJournal implements Serializable {
    @DataBaseFindKey()
    public String findKey;
}
