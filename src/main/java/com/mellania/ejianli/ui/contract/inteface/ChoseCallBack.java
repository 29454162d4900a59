/*
 * PopSelectType implements this and calls it with the tapped row index.
 */
package com.mellania.ejianli.ui.contract.inteface;

/**
 * 选中回调接口，参数为选中项的位置
 */
public interface ChoseCallBack {
    void choseSucceed(int position);
}
