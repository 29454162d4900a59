/*
 * Builds a Volley POST whose multipart/form-data body is assembled entirely in the constructor:
 * text fields first, then file parts, then the closing boundary, all appended to one in-memory
 * byte stream. getBody returns those bytes and getBodyContentType advertises the same random
 * boundary, so both depend on the single boundary field. Files are read fully into memory before
 * the request is queued. Response bytes are decoded with the charset from the response headers,
 * falling back to UTF-8, and handed to the listener.
 */
package com.mellania.ejianli.utils;

import android.graphics.Bitmap;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Volley 的 multipart/form-data 上传请求(POST)，文本字段和文件一起提交，返回服务器的原始字符串。
 * <p>
 * 文件的写法：
 * <ul>
 * <li>partNames 是一个名字(String)时，parts 里的所有文件都用这个名字上传，parts 可以是一个文件或文件列表；</li>
 * <li>partNames 是名字列表时，按下标与 parts 一一对应，parts.get(i) 用 partNames.get(i) 上传，
 * 它本身也可以是一个文件列表。</li>
 * </ul>
 * 文件可以是 File、本地路径 String 或 Bitmap(按 jpg 上传)，null 的部分和读不到的文件不上传。
 * params 的每一项作为文本字段，值为 String.valueOf(value)。请求头由调用处覆写 getHeaders 提供。
 */
public class MultipartRequest extends Request<String> {

    private static final String LINE_END = "\r\n";
    private static final String TWO_HYPHENS = "--";

    private final Response.Listener<? super String> mListener;
    /**
     * A random UUID without dashes makes the boundary unlikely to appear inside any part's
     * content.
     */
    private final String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
    /**
     * Filled only by the constructors; each write appends in order, so parts appear in the body in
     * the order they were written.
     */
    private final ByteArrayOutputStream bodyStream = new ByteArrayOutputStream();

    public MultipartRequest(String url, Response.ErrorListener errorListener, Response.Listener<? super String> listener,
                            Object partNames, Object parts, Map<String, ?> params) {
        // Delegates with listParams null, so collections in params are not split into one field
        // per item.
        this(url, errorListener, listener, partNames, parts, params, (String) null);
    }

    /**
     * listParams 为 "1" 时，params 里值为集合的项按同名字段逐个提交(例如 file_names 与文件按下标对应)，
     * 否则和其他值一样按 String.valueOf 提交
     */
    public MultipartRequest(String url, Response.ErrorListener errorListener, Response.Listener<? super String> listener,
                            Object partNames, Object parts, Map<String, ?> params, String listParams) {
        super(Method.POST, url, errorListener);
        mListener = listener;
        // Order matters: the closing boundary has to come last, after every text and file part.
        writeParams(params, "1".equals(listParams));
        writeParts(partNames, parts);
        writeEnd();
    }

    /**
     * fileParams 的每一项作为一个单独的文件，字段名为 key
     */
    public MultipartRequest(String url, Response.ErrorListener errorListener, Response.Listener<? super String> listener,
                            Object partNames, Object parts, Map<String, ?> params, Map<String, File> fileParams) {
        super(Method.POST, url, errorListener);
        mListener = listener;
        writeParams(params, false);
        writeParts(partNames, parts);
        if (fileParams != null) {
            for (Map.Entry<String, File> entry : fileParams.entrySet()) {
                // Each entry becomes one file part named by its key; files that can't be read are
                // skipped by writeFilePart.
                writeFilePart(entry.getKey(), entry.getValue());
            }
        }
        writeEnd();
    }

    private void writeParams(Map<String, ?> params, boolean repeatCollections) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            Object value = entry.getValue();
            // E.g. {"ids": [3, 5]} with repeating on becomes two ids fields, 3 and 5; with it off
            // and only simple members it becomes one field "[3, 5]".
            if (repeatCollections && value instanceof Collection) {
                for (Object item : (Collection<?>) value) {
                    writeTextPart(entry.getKey(), String.valueOf(item));
                }
            } else if (value instanceof Collection && holdsBeans((Collection<?>) value)) {
                // 成员是没有自己 toString 的对象(如审批的字段、审批人)的集合按 json 提交;
                // 自带 toString 的对象(如巡查问题)按它拼出的格式提交
                writeTextPart(entry.getKey(), JsonUtils.toJSonStr(value));
            } else {
                // Other values, including null, go through String.valueOf, so a null value is sent
                // as the text "null".
                writeTextPart(entry.getKey(), String.valueOf(value));
            }
        }
    }

    /**
     * Decides from the first member that is not null, text, a number or a boolean: true when that
     * member's class doesn't override toString. An empty collection, or one holding only such
     * simple values, gives false.
     */
    private static boolean holdsBeans(Collection<?> values) {
        for (Object item : values) {
            if (item != null && !(item instanceof CharSequence || item instanceof Number || item instanceof Boolean)) {
                try {
                    return item.getClass().getMethod("toString").getDeclaringClass() == Object.class;
                } catch (NoSuchMethodException e) {
                    return true;
                }
            }
        }
        return false;
    }

    private void writeParts(Object partNames, Object parts) {
        if (parts == null) {
            return;
        }
        // Two lists are paired by index and the shorter one limits the count, e.g. 2 names and 3
        // entries upload only the first 2 entries.
        if (partNames instanceof List && parts instanceof List) {
            List<?> names = (List<?>) partNames;
            List<?> files = (List<?>) parts;
            for (int i = 0; i < names.size() && i < files.size(); i++) {
                writeFiles(String.valueOf(names.get(i)), files.get(i));
            }
        } else if (partNames != null) {
            writeFiles(String.valueOf(partNames), parts);
        }
    }

    private void writeFiles(String name, Object value) {
        if (value == null) {
            return;
        }
        // Collections are walked recursively, so nested lists of files are flattened under the
        // same name.
        if (value instanceof Collection) {
            for (Object item : (Collection<?>) value) {
                writeFiles(name, item);
            }
        } else if (value instanceof File) {
            writeFilePart(name, (File) value);
        } else if (value instanceof String) {
            writeFilePart(name, new File((String) value));
        } else if (value instanceof Bitmap) {
            // Bitmaps are encoded in memory as JPEG at quality 100 and named by the current time.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ((Bitmap) value).compress(Bitmap.CompressFormat.JPEG, 100, out);
            writeBinaryPart(name, System.currentTimeMillis() + ".jpg", "image/jpeg", out.toByteArray());
        } else {
            // An unsupported type makes the constructor throw instead of being skipped.
            throw new IllegalArgumentException("不支持上传的文件类型: " + value.getClass().getName());
        }
    }

    private void writeTextPart(String name, String value) {
        write(TWO_HYPHENS + boundary + LINE_END);
        write("Content-Disposition: form-data; name=\"" + name + "\"" + LINE_END);
        write("Content-Type: text/plain; charset=UTF-8" + LINE_END);
        write(LINE_END);
        // Each part's content ends with CRLF, which separates it from the next boundary line.
        write(value + LINE_END);
    }

    private void writeFilePart(String name, File file) {
        // The MIME type is guessed from the file extension, e.g. photo.png gives image/png; an
        // unknown extension falls back to application/octet-stream.
        String mimeType = URLConnection.guessContentTypeFromName(file.getName());
        if (mimeType == null) {
            mimeType = "application/octet-stream";
        }
        byte[] data = readFile(file);
        if (data == null) {
            // 读不到的文件不上传
            UtilLog.e("MultipartRequest", "file not readable: " + file.getAbsolutePath());
            return;
        }
        writeBinaryPart(name, file.getName(), mimeType, data);
    }

    private void writeBinaryPart(String name, String fileName, String mimeType, byte[] data) {
        write(TWO_HYPHENS + boundary + LINE_END);
        write("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName + "\"" + LINE_END);
        write("Content-Type: " + mimeType + LINE_END);
        write(LINE_END);
        // File bytes go into the stream as they are, without text encoding.
        bodyStream.write(data, 0, data.length);
        write(LINE_END);
    }

    private void writeEnd() {
        // The final boundary carries a trailing -- to mark the end of the body.
        write(TWO_HYPHENS + boundary + TWO_HYPHENS + LINE_END);
    }

    private void write(String text) {
        // All header and text content is UTF-8 encoded, matching the charset declared on text
        // parts.
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        bodyStream.write(bytes, 0, bytes.length);
    }

    private static byte[] readFile(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            // Any read error yields null, which writeFilePart treats as an unreadable file.
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // Returns a fresh copy of the body built in the constructor.
        return bodyStream.toByteArray();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // parseCharset takes the charset from Content-Type, or UTF-8 when none is given.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data, StandardCharsets.UTF_8);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // With no listener the parsed response is dropped.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
