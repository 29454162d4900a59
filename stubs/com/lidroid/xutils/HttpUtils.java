// Stands in for xUtils 2 (com.lidroid.xutils, no registry serves it): sends HTTP requests and
// downloads files off the main thread (a shared worker pool) and answers through RequestCallBack
// on the main thread. Successful GET answers are kept in a memory cache for the configured expiry.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpUtils {

    private static final int DEFAULT_TIMEOUT = 15 * 1000;
    private static final int DEFAULT_POOL_SIZE = 3;

    /** 新建 HttpUtils 的 GET 缓存时间 (毫秒) */
    private static volatile long defaultCacheExpiry = 60 * 1000;

    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(DEFAULT_POOL_SIZE,
            DEFAULT_POOL_SIZE, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
            new ThreadFactory() {
                private final AtomicInteger count = new AtomicInteger();

                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "HttpUtils #" + count.incrementAndGet());
                    t.setDaemon(true);
                    return t;
                }
            });

    static {
        EXECUTOR.allowCoreThreadTimeOut(true);
    }

    private int connTimeout;
    private int soTimeout;
    private long currentCacheExpiry = defaultCacheExpiry;

    public HttpUtils() {
        this(DEFAULT_TIMEOUT);
    }

    /** connTimeout: 连接和读取的超时 (毫秒) */
    public HttpUtils(int connTimeout) {
        this.connTimeout = connTimeout;
        this.soTimeout = connTimeout;
    }

    /** 本实例之后的 GET 可用不超过这么久 (毫秒) 的缓存应答, 并缓存自己的应答; 0 不用缓存 */
    public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
        this.currentCacheExpiry = currRequestExpiry;
        return this;
    }

    /** 以后新建的 HttpUtils 和本实例的 GET 缓存时间 */
    public HttpUtils configDefaultHttpCacheExpiry(long defaultExpiry) {
        defaultCacheExpiry = defaultExpiry;
        this.currentCacheExpiry = defaultExpiry;
        return this;
    }

    public HttpUtils configTimeout(int timeout) {
        this.connTimeout = timeout;
        return this;
    }

    public HttpUtils configSoTimeout(int timeout) {
        this.soTimeout = timeout;
        return this;
    }

    /** 同时进行的请求数 (所有 HttpUtils 共用) */
    public HttpUtils configRequestThreadPoolSize(int threadPoolSize) {
        if (threadPoolSize > 0) {
            synchronized (EXECUTOR) {
                if (threadPoolSize > EXECUTOR.getMaximumPoolSize()) {
                    EXECUTOR.setMaximumPoolSize(threadPoolSize);
                    EXECUTOR.setCorePoolSize(threadPoolSize);
                } else {
                    EXECUTOR.setCorePoolSize(threadPoolSize);
                    EXECUTOR.setMaximumPoolSize(threadPoolSize);
                }
            }
        }
        return this;
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        return send(method, url, null, callBack);
    }

    /** 应答正文 (文本) 作为 ResponseInfo.result 交给 callBack.onSuccess */
    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
                                   RequestCallBack<T> callBack) {
        HttpHandler<T> handler = new HttpHandler<T>(method, url, params, callBack, connTimeout,
                soTimeout, currentCacheExpiry, null, false, false);
        EXECUTOR.execute(handler);
        return handler;
    }

    public HttpHandler<File> download(String url, String target, RequestCallBack<File> callback) {
        return download(url, target, false, false, callback);
    }

    /**
     * GET url into the file target (folders made as needed). autoResume: an existing file is
     * continued with a Range request when the server answers 206, else rewritten. autoRename: the
     * file takes the name the answer's Content-Disposition gives.
     */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
                                      RequestCallBack<File> callback) {
        HttpHandler<File> handler = new HttpHandler<File>(HttpRequest.HttpMethod.GET, url, null, callback,
                connTimeout, soTimeout, 0, new File(target), autoResume, autoRename);
        EXECUTOR.execute(handler);
        return handler;
    }
}
