/*
 * Holds findKey, content and picPath strings and prints all three from toString.
 */
package com.mellania.ejianli.bean;

import com.mellania.ejianli.utils.DataBaseFindKey;
import java.io.Serializable;

public class CacheMonthPrice implements Serializable {
    @DataBaseFindKey()
    public String findKey;
    public String content;
    /**
     * picPath starts empty rather than null, so a fresh object with findKey a prints findKey=a,
     * content=null, picPath= with nothing after the last equals sign.
     */
    public String picPath = "";

    @Override
    public String toString() {
        return "findKey=" + findKey + ", content=" + content + ", picPath=" + picPath;
    }
}
