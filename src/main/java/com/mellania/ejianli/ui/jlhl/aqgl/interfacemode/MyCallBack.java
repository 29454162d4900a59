package com.mellania.ejianli.ui.jlhl.aqgl.interfacemode;

/**
 * 带泛型解析的 xUtils 请求回调，用法 new MyCallBack<Foo>() {...}。
 * 解析与分发和 MyCallBackChongQing 相同：errcode 为 "200" 时把整个返回解析成 T 交给 onMySucess，
 * 其余交给 onMyFail。
 */
public abstract class MyCallBack<T> extends MyCallBackChongQing<T> {
}
