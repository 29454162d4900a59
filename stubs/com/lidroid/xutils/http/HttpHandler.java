// Stands in for xUtils 2 (com.lidroid.xutils, no registry serves it): one request of
// HttpUtils.send/download. It runs on HttpUtils' worker threads over HttpURLConnection and calls
// its RequestCallBack on the main thread (a Handler on the main Looper); cancel() stops it and only
// onCancelled follows.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class HttpHandler<T> implements Runnable {

    /** GET 应答的缓存: 完整 URL -> 应答文本与存入时刻 */
    private static final Map<String, Object[]> CACHE = new HashMap<String, Object[]>();
    /** onLoading 最短间隔 */
    private static final long PROGRESS_INTERVAL = 100;

    private final HttpRequest.HttpMethod method;
    private final String url;
    private final RequestParams params;
    private final RequestCallBack<T> callBack;
    private final int connTimeout;
    private final int soTimeout;
    private final long cacheExpiry;
    private final File target;
    private final boolean autoResume;
    private final boolean autoRename;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;
    private long lastProgress;

    /**
     * Made by HttpUtils. target is null for send (the result is the body text) and the file to
     * write for download (the result is that File).
     */
    public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params,
                       RequestCallBack<T> callBack, int connTimeout, int soTimeout, long cacheExpiry,
                       File target, boolean autoResume, boolean autoRename) {
        this.method = method;
        this.url = url;
        this.params = params != null ? params : new RequestParams();
        this.callBack = callBack;
        this.connTimeout = connTimeout;
        this.soTimeout = soTimeout;
        this.cacheExpiry = cacheExpiry;
        this.target = target;
        this.autoResume = autoResume;
        this.autoRename = autoRename;
        if (callBack != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onStart();
                }
            });
        }
    }

    /** 取消请求: 断开连接, 之后只回调 onCancelled */
    public void cancel() {
        cancelled = true;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
        if (callBack != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onCancelled();
                }
            });
        }
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        HttpURLConnection c = null;
        try {
            String fullUrl = withQuery(url);
            boolean useCache = target == null && method == HttpRequest.HttpMethod.GET && cacheExpiry > 0;
            if (useCache) {
                String cached = cacheGet(fullUrl);
                if (cached != null) {
                    success(cached);
                    return;
                }
            }
            // This stub uses HttpURLConnection, where the library drives Apache HttpClient.
            c = (HttpURLConnection) new URL(fullUrl).openConnection();
            connection = c;
            c.setConnectTimeout(connTimeout);
            c.setReadTimeout(soTimeout);
            c.setRequestMethod(method.name());
            c.setUseCaches(false);
            for (RequestParams.HeaderItem h : params.getHeaders()) {
                if (h.replace) {
                    c.setRequestProperty(h.name, h.value);
                } else {
                    c.addRequestProperty(h.name, h.value);
                }
            }
            long existing = 0;
            if (target != null && autoResume && target.isFile()) {
                existing = target.length();
                if (existing > 0) {
                    c.setRequestProperty("Range", "bytes=" + existing + "-");
                }
            }
            // A GET carries no body, as with the library's GET requests.
            if (method != HttpRequest.HttpMethod.GET) {
                writeBody(c);
            }
            int code = c.getResponseCode();
            if (cancelled) {
                return;
            }
            if (code >= 300) {
                String reason = c.getResponseMessage() != null ? c.getResponseMessage() : "HTTP " + code;
                failure(new HttpException(code, reason), reason);
                return;
            }
            InputStream in = c.getInputStream();
            long total = c.getContentLengthLong();
            if (target == null) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                copy(in, buf, total, 0);
                String body = new String(buf.toByteArray(), responseCharset(c));
                if (useCache) {
                    cachePut(fullUrl, body);
                }
                success(body);
            } else {
                boolean append = code == HttpURLConnection.HTTP_PARTIAL && existing > 0;
                File dir = target.getAbsoluteFile().getParentFile();
                if (dir != null && !dir.isDirectory()) {
                    dir.mkdirs();
                }
                OutputStream out = new FileOutputStream(target, append);
                try {
                    long start = append ? existing : 0;
                    copy(in, out, total < 0 ? -1 : total + start, start);
                } finally {
                    out.close();
                }
                File result = target;
                String name = autoRename ? fileNameOf(c.getHeaderField("Content-Disposition")) : null;
                if (name != null && !name.equals(target.getName())) {
                    File renamed = new File(target.getAbsoluteFile().getParentFile(), name);
                    if (target.renameTo(renamed)) {
                        result = renamed;
                    }
                }
                success(result);
            }
        } catch (Throwable e) {
            if (!cancelled) {
                HttpException error = new HttpException(e);
                failure(error, error.getMessage());
            }
        } finally {
            if (c != null) {
                c.disconnect();
            }
            connection = null;
        }
    }

    private String withQuery(String base) throws UnsupportedEncodingException {
        List<NameValuePair> query = params.getQueryStringParams();
        if (query.isEmpty()) {
            return base;
        }
        StringBuilder sb = new StringBuilder(base);
        char sep = base.indexOf('?') >= 0 ? '&' : '?';
        for (NameValuePair p : query) {
            sb.append(sep);
            sep = '&';
            sb.append(URLEncoder.encode(p.getName(), params.getCharset())).append('=');
            if (p.getValue() != null) {
                sb.append(URLEncoder.encode(p.getValue(), params.getCharset()));
            }
        }
        return sb.toString();
    }

    private void writeBody(HttpURLConnection c) throws IOException {
        HttpEntity entity = params.getBodyEntity();
        List<RequestParams.BodyItem> items = params.getBodyParams();
        if (entity == null && items.isEmpty()) {
            return;
        }
        String charset = params.getCharset();
        // 每段是 byte[] 或 File
        List<Object> parts = new ArrayList<Object>();
        String contentType;
        long length;
        if (entity != null) {
            Header type = entity.getContentType();
            contentType = type != null ? type.getValue() : null;
            length = entity.getContentLength();
        } else if (hasFile(items)) {
            String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
            contentType = "multipart/form-data; boundary=" + boundary;
            for (RequestParams.BodyItem item : items) {
                StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                        .append("Content-Disposition: form-data; name=\"").append(item.name).append('"');
                if (item.file != null) {
                    String type = URLConnection.guessContentTypeFromName(item.file.getName());
                    head.append("; filename=\"").append(item.file.getName()).append("\"\r\n")
                            .append("Content-Type: ").append(type != null ? type : "application/octet-stream");
                } else {
                    head.append("\r\nContent-Type: text/plain; charset=").append(charset);
                }
                head.append("\r\n\r\n");
                parts.add(head.toString().getBytes(charset));
                parts.add(item.file != null ? item.file
                        : (item.value != null ? item.value : "").getBytes(charset));
                parts.add("\r\n".getBytes(charset));
            }
            parts.add(("--" + boundary + "--\r\n").getBytes(charset));
            length = 0;
            for (Object part : parts) {
                length += part instanceof File ? ((File) part).length() : ((byte[]) part).length;
            }
        } else {
            contentType = "application/x-www-form-urlencoded; charset=" + charset;
            StringBuilder sb = new StringBuilder();
            for (RequestParams.BodyItem item : items) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(item.name, charset)).append('=');
                if (item.value != null) {
                    sb.append(URLEncoder.encode(item.value, charset));
                }
            }
            byte[] bytes = sb.toString().getBytes(charset);
            parts.add(bytes);
            length = bytes.length;
        }
        // A Content-Type header the caller set wins over the body's own.
        if (contentType != null && c.getRequestProperty("Content-Type") == null) {
            c.setRequestProperty("Content-Type", contentType);
        }
        c.setDoOutput(true);
        if (length >= 0) {
            c.setFixedLengthStreamingMode(length);
        } else {
            c.setChunkedStreamingMode(0);
        }
        final long total = length;
        final OutputStream raw = c.getOutputStream();
        OutputStream out = new FilterOutputStream(raw) {
            long current;

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                raw.write(b, off, len);
                current += len;
                progress(total, current, true);
            }

            @Override
            public void write(int b) throws IOException {
                raw.write(b);
                current++;
                progress(total, current, true);
            }
        };
        try {
            if (entity != null) {
                entity.writeTo(out);
            } else {
                for (Object part : parts) {
                    if (part instanceof File) {
                        InputStream in = new FileInputStream((File) part);
                        try {
                            byte[] buf = new byte[8192];
                            int n;
                            while ((n = in.read(buf)) != -1) {
                                out.write(buf, 0, n);
                            }
                        } finally {
                            in.close();
                        }
                    } else {
                        out.write((byte[]) part, 0, ((byte[]) part).length);
                    }
                }
            }
            out.flush();
        } finally {
            out.close();
        }
    }

    private static boolean hasFile(List<RequestParams.BodyItem> items) {
        for (RequestParams.BodyItem item : items) {
            if (item.file != null) {
                return true;
            }
        }
        return false;
    }

    private void copy(InputStream in, OutputStream out, long total, long start) throws IOException {
        try {
            byte[] buf = new byte[8192];
            long current = start;
            int n;
            while ((n = in.read(buf)) != -1) {
                if (cancelled) {
                    throw new IOException("cancelled");
                }
                out.write(buf, 0, n);
                current += n;
                progress(total, current, false);
            }
            lastProgress = 0;
            progress(total < 0 ? current : total, current, false);
        } finally {
            in.close();
        }
    }

    private void progress(final long total, final long current, final boolean uploading) {
        long now = System.currentTimeMillis();
        // onLoading is throttled to a fixed 100 ms here, while the library's RequestCallBack has
        // its own settable rate, 1000 ms by default.
        if (callBack == null || (now - lastProgress < PROGRESS_INTERVAL && current != total)) {
            return;
        }
        lastProgress = now;
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, uploading);
            }
        });
    }

    private String responseCharset(HttpURLConnection c) {
        String type = c.getContentType();
        if (type != null) {
            for (String part : type.split(";")) {
                part = part.trim();
                if (part.regionMatches(true, 0, "charset=", 0, 8)) {
                    String name = part.substring(8).replace("\"", "").trim();
                    if (Charset.isSupported(name)) {
                        return name;
                    }
                }
            }
        }
        return params.getCharset();
    }

    private static String fileNameOf(String disposition) {
        if (disposition == null) {
            return null;
        }
        for (String part : disposition.split(";")) {
            part = part.trim();
            if (part.regionMatches(true, 0, "filename=", 0, 9)) {
                String name = part.substring(9).replace("\"", "").trim();
                name = name.substring(name.lastIndexOf('/') + 1);
                return name.isEmpty() ? null : name;
            }
        }
        return null;
    }

    /** 缓存的应答, 存入不到 cacheExpiry 毫秒时才用 */
    private String cacheGet(String key) {
        synchronized (CACHE) {
            Object[] entry = CACHE.get(key);
            if (entry == null) {
                return null;
            }
            if (System.currentTimeMillis() - (Long) entry[1] >= cacheExpiry) {
                return null;
            }
            return (String) entry[0];
        }
    }

    /**
     * Entries here are never evicted, so the map grows with every distinct cached URL, while the
     * library's HttpCache is a size-bounded LRU memory cache.
     */
    private void cachePut(String key, String body) {
        synchronized (CACHE) {
            CACHE.put(key, new Object[]{body, System.currentTimeMillis()});
        }
    }

    @SuppressWarnings("unchecked")
    private void success(Object result) {
        if (callBack == null) {
            return;
        }
        final ResponseInfo<T> info = new ResponseInfo<T>((T) result);
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(info);
            }
        });
    }

    private void failure(final HttpException error, final String msg) {
        if (callBack == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }

    private void post(final Runnable r) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    r.run();
                }
            }
        });
    }
}
