package com.mellania.ejianli.ui.jlhl.aqgl.imp;

import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.NetHttpIP;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * Like AddRecodNet without a timeout option; the caller always supplies the url. Cache expiry is 0
 * per request, so responses aren't served from cache.
 */
public class NetUtill<T> implements NetHttpIP<T> {

	private MyCallBack callBack;

	public NetUtill(MyCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public HttpHandler request(RequestParams params, String url,
                               HttpRequest.HttpMethod httpMethod) {
		HttpUtils http2 = new HttpUtils();//创建HttpUtils对象
		// 设置缓存为0，即获取最新的数据
		http2.configCurrentHttpCacheExpiry(0);
		return http2.send(httpMethod, url, params, callBack);
	}

}
