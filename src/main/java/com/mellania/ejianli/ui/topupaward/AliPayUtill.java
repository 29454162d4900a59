package com.mellania.ejianli.ui.topupaward;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.mellania.ejianli.bean.PayResult;
import com.mellania.ejianli.ui.topupaward.entity.AuthResult;

import java.util.Map;

/**
 * Starts an Alipay payment on a worker thread and reports the outcome through the listener, with a
 * toast, on the thread that created this object.
 */
public class AliPayUtill {

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private Activity activity;
    private OnRedPaperDataChangeListener onRedPaperDataChangeListener;

    public interface OnRedPaperDataChangeListener {
        //刷新界面
        void OnRedPaperDataChange(int state);
    }


    public AliPayUtill(OnRedPaperDataChangeListener onRedPaperDataChangeListener, Activity activity) {
        this.onRedPaperDataChangeListener = onRedPaperDataChangeListener;
        this.activity = activity;
    }

    /**
     * Results come in from the payment thread, so the listener and the toasts run here, on the
     * Handler's thread, and not on the worker.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The listener gets 1 when resultStatus is "9000" and 2 for any other status,
                // including a missing one.
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();//同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        onRedPaperDataChangeListener.OnRedPaperDataChange(1);
                        Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // 判断resultStatus 为非"9000"则代表支付失败
                        onRedPaperDataChangeListener.OnRedPaperDataChange(2);
                        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                // Nothing in this class posts SDK_AUTH_FLAG; payV2 posts only SDK_PAY_FLAG.
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(activity,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(activity,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * orderStr goes to PayTask unchanged. PayTask.payV2 blocks until the payment flow ends, so it
     * has to run off the main thread.
     */
    public void payV2(final String orderStr) {
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderStr, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The cast to Map in handleMessage depends on obj being this result map.
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
