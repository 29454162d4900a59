package com.mellania.ejianli.ui.jlhl.aqgl.imp;

import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.NetHttpIP;
import com.mellania.ejianli.utils.ConstantUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

public class AddRecodNet<T> implements NetHttpIP<T> {

    private String url = ConstantUtils.getSccNodeName;

    private MyCallBack callBack;
    /**
     * -1 means keep the library's default timeouts; any other value sets both connect and read
     * timeouts.
     */
    private int timeOut = -1;

    /**
     * Takes effect only for requests started after this call.
     */
    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public AddRecodNet(MyCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public HttpHandler request(RequestParams params, String url,
                               HttpRequest.HttpMethod httpMethod) {
        // New HttpUtils per call, so settings don't carry over between requests.
        HttpUtils http2 = new HttpUtils();// 创建HttpUtils对象
        // 设置缓存为0，即获取最新的数据
        http2.configCurrentHttpCacheExpiry(0);

        if (timeOut != -1) {
            // 设置超时
            http2.configTimeout(timeOut);
            http2.configSoTimeout(timeOut);
        }
        return http2.send(httpMethod, url, params, callBack);
    }

}
