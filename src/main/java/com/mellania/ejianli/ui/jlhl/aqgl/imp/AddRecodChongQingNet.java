package com.mellania.ejianli.ui.jlhl.aqgl.imp;

import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBackChongQing;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.NetHttpIP;
import com.mellania.ejianli.utils.ConstantUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

public class AddRecodChongQingNet implements NetHttpIP {

    private String url = ConstantUtils.getSccNodeName;

    private MyCallBackChongQing callBack;

    public AddRecodChongQingNet(MyCallBackChongQing callBack) {
        this.callBack = callBack;
    }

    /**
     * The url argument shadows the field, so requests go to the argument. Each call builds its own
     * HttpUtils with cache expiry 0, so no cached response is reused.
     */
    @Override
    public HttpHandler request(RequestParams params, String url, HttpRequest.HttpMethod httpMethod) {
        HttpUtils http2 = new HttpUtils();//创建HttpUtils对象
        // 设置缓存为0，即获取最新的数据
        http2.configCurrentHttpCacheExpiry(0);
        return http2.send(httpMethod, url, params, callBack);
    }

}
