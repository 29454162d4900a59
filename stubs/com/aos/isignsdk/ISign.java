// Stands in for com.aos.isignsdk.ISign of the AOS iSign e-signature SDK (vendor SDK, not served by
// any registry): making a signature needs the vendor's signing service, which is not available
// here (see ISignFactory).
package com.aos.isignsdk;

public interface ISign {

    /**
     * 生成签名图片, 结果经 callback 返回
     */
    void makeSign(String userCode, String mobile, Callback<java.util.Map<String, Object>> callback);

    interface Callback<T> {
        void onResponse(T result, Throwable error);
    }
}
