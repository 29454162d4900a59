package com.mellania.ejianli.ui.contract.inteface;

/**选中或回调接口
 */

public interface CharCallBack {
    /**
     * Called with the chosen name once a selection succeeds.
     */
    void choseSucceed(String name);
}
