package com.mellania.ejianli.ui.jlhl.task.view;

/**
 * Callback with one method per outcome. Implementers must handle both isOK and isNO.
 */
public interface OKCallBack {
    void isOK();
    void isNO();
}
