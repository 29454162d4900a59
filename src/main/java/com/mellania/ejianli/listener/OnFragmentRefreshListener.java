/*
 * The elements are typed Object, so implementers cast them back to the types they expect.
 */
package com.mellania.ejianli.listener;

import java.util.List;

/**
 * 通知页面(Fragment)刷新数据，list 为 null 时由页面自己重新请求
 */
public interface OnFragmentRefreshListener {
    void onRefreshFragment(List<Object> list);
}
