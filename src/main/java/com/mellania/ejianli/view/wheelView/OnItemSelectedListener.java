/*
 * Callback that LoopView calls with the selected index each time a touch gesture ends.
 */
package com.mellania.ejianli.view.wheelView;

/**
 * 滚轮停止后选中项的回调，index 为选中项的下标
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
