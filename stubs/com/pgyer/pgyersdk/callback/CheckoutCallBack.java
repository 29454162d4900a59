// Stands in for com.pgyer.pgyersdk.callback.CheckoutCallBack of the Pgyer SDK (vendor repository,
// not served by any registry): the result of an update check.
package com.pgyer.pgyersdk.callback;

import com.pgyer.pgyersdk.model.CheckSoftModel;

public interface CheckoutCallBack {
    void onNewVersionExist(CheckSoftModel model);

    void onNonentityVersionExist(String message);

    void onFail(String message);
}
