/*
 * Keeps the state of one reward round trip made with xUtils HTTP calls and Alipay.
 * isCreateRewordOrder stores the project group, type and foreign id on the instance, and
 * createRewordOrder later posts those same fields with the entered amount, so the check has to run
 * on the same instance before the popup is confirmed. context is replaced by each public call and
 * has to be an Activity by the time payment starts, because payV2 casts it. Paths that end the
 * flow report through notifyDataChange, which does nothing when no listener is set.
 */
package com.mellania.ejianli.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mellania.ejianli.ui.topupaward.AliPayUtill;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 奖励(红包)流程：业务操作成功后先 isCreateRewordOrder 询问服务器能否为这次操作创建奖励订单，
 * 结果交给 OnRedPaperListener；能创建时调用处用 showRedPaperPW 弹出输入奖励金额的窗口，
 * 确定后创建订单并用支付宝支付。流程结束(不能创建、请求失败、取消、支付完成或失败)时回调
 * OnRedPaperDataChangeListener：支付成功为 "1"，支付失败为 "2"，没有支付为 "0"。
 */
public class RedPaperUtil {

    /**
     * isCreateRewordOrder 返回的标记等于它时可以创建奖励订单
     */
    public static final int CAN_RED_PAPER = 1;
    public static final int RESULT_CODe_OK = 1;

    /**
     * 弹窗和支付用的页面，页面创建前构造的实例需要在使用前赋值
     */
    public Context context;
    /**
     * 再次支付时的订单信息、显示位置和退还金额，由奖励详情页填入
     */
    public String orderString;
    public ViewGroup viewGroup;
    public String reword_back_money;

    private OnRedPaperListener onRedPaperListener;
    private OnRedPaperDataChangeListener onRedPaperDataChangeListener;
    /**
     * Kept from isCreateRewordOrder so the later order request refers to the same business record.
     */
    private String projectGroupId;
    private String rewordType;
    private String foreignId;
    private PopupWindow popupWindow;

    public interface OnRedPaperListener {
        /**
         * isCreateRewordOrder 为 "1" 时可以创建奖励订单，msg 为服务器返回的 msg 内容
         */
        void onIsCreateRewordOrder(String isCreateRewordOrder, String msg);
    }

    public interface OnRedPaperDataChangeListener {
        void OnRedPaperDataChange(String status);
    }

    public RedPaperUtil(Context context) {
        this.context = context;
    }

    public void setOnRedPaperListener(OnRedPaperListener onRedPaperListener) {
        this.onRedPaperListener = onRedPaperListener;
    }

    public void setOnRedPaperDataChangeListener(OnRedPaperDataChangeListener onRedPaperDataChangeListener) {
        this.onRedPaperDataChangeListener = onRedPaperDataChangeListener;
    }

    /**
     * 询问能否为业务记录 foreignId 创建奖励订单，rewordType 为业务类型编号
     */
    public void isCreateRewordOrder(Context context, String projectGroupId, String rewordType, String foreignId) {
        this.projectGroupId = projectGroupId;
        this.rewordType = rewordType;
        this.foreignId = foreignId;
        RequestParams params = new RequestParams();
        // The token saved in SpUtils under "token" is sent as the Authorization header.
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        params.addQueryStringParameter("project_group_id", projectGroupId);
        params.addQueryStringParameter("reword_type", rewordType);
        params.addQueryStringParameter("foreign_id", foreignId);
        HttpUtils httpUtils = new HttpUtils();
        // A cache expiry of 0 makes xUtils send each check to the server instead of answering from
        // its GET cache.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.base_url_host + "/isCreateRewordOrder", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The flag stays "0" unless errcode is "200" and msg parses as JSON
                        // containing isCreateRewordOrder; after a JSON error, whatever msg was
                        // read so far is still passed on.
                        String flag = "0";
                        String msg = "";
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            if ("200".equals(jsonObject.getString("errcode"))) {
                                msg = jsonObject.getString("msg");
                                // msg holds a JSON object encoded as a string, so it is parsed a
                                // second time, e.g. {"isCreateRewordOrder":"1"} yields flag "1".
                                flag = new JSONObject(msg).optString("isCreateRewordOrder", "0");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The listener hears the result before any status callback; a flag other
                        // than "1" also ends the flow with status "0", while "1" leaves it open
                        // for showRedPaperPW.
                        if (onRedPaperListener != null) {
                            onRedPaperListener.onIsCreateRewordOrder(flag, msg);
                        }
                        if (!String.valueOf(CAN_RED_PAPER).equals(flag)) {
                            notifyDataChange("0");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A network failure ends the flow as no payment and does not call
                        // OnRedPaperListener.
                        notifyDataChange("0");
                    }
                });
    }

    /**
     * 在 parent 所在窗口底部弹出输入奖励金额的窗口
     */
    public void showRedPaperPW(final Context context, View parent) {
        // Replaces the stored context so later toasts and payment use the page that shows the
        // popup.
        this.context = context;
        int padding = dp2px(context, 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(context);
        title.setText("发放奖励");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setGravity(Gravity.CENTER);
        layout.addView(title);

        final EditText etMoney = new EditText(context);
        etMoney.setHint("请输入奖励金额(元)");
        // The decimal keyboard plus MoneyInputFilter allow at most two decimal places, e.g. 12.34
        // but not 12.345.
        etMoney.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        MoneyInputFilter moneyInputFilter = new MoneyInputFilter();
        moneyInputFilter.setDecimalLength(2);
        etMoney.setFilters(new InputFilter[]{moneyInputFilter});
        layout.addView(etMoney);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView tvCancel = new TextView(context);
        tvCancel.setText("不发放");
        tvCancel.setGravity(Gravity.CENTER);
        tvCancel.setPadding(padding, padding, padding, padding);
        TextView tvOk = new TextView(context);
        tvOk.setText("发放");
        tvOk.setGravity(Gravity.CENTER);
        tvOk.setPadding(padding, padding, padding, padding);
        buttons.addView(tvCancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(tvOk, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);

        // Created focusable (last argument true) so the EditText can take keyboard input.
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(false);
        // Closing the popup any other way, such as with the back key, ends the flow as no payment.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                notifyDataChange("0");
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss listener is removed first so that dismissing here doesn't send a
                // second "0".
                popupWindow.setOnDismissListener(null);
                popupWindow.dismiss();
                notifyDataChange("0");
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String money = etMoney.getText().toString().trim();
                // An empty amount, or one Util.parseDouble reads as zero or less, keeps the popup
                // open with a prompt.
                if (TextUtils.isEmpty(money) || Util.parseDouble(money) <= 0) {
                    ToastUtils.shortgmsg(context, "请输入奖励金额");
                    return;
                }
                // Cleared before dismissing so that closing for payment isn't reported as a
                // cancelled flow.
                popupWindow.setOnDismissListener(null);
                popupWindow.dismiss();
                createRewordOrder(context, money);
            }
        });
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 创建奖励订单，成功后用返回的订单信息去支付
     */
    private void createRewordOrder(final Context context, String money) {
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        // These fields come from the last isCreateRewordOrder call on this instance; without that
        // call they are still null.
        params.addBodyParameter("project_group_id", projectGroupId);
        params.addBodyParameter("reword_type", rewordType);
        params.addBodyParameter("foreign_id", foreignId);
        params.addBodyParameter("money", money);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, ConstantUtils.base_url_host + "/createRewordOrder", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String msg = jsonObject.getString("msg");
                            if ("200".equals(jsonObject.getString("errcode"))) {
                                // The order string is kept on the instance and handed to Alipay;
                                // this path returns before the "0" status below.
                                orderString = new JSONObject(msg).getString("orderString");
                                payV2(context, orderString);
                                return;
                            }
                            // A non-200 reply shows the server's msg; this path and a JSON error
                            // both fall through to status "0".
                            ToastUtils.shortgmsg(context, msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        notifyDataChange("0");
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastUtils.shortgmsg(context, "请检查网络连接");
                        notifyDataChange("0");
                    }
                });
    }

    /**
     * 用支付宝支付订单，结果通过 OnRedPaperDataChangeListener 回调("1" 成功，"2" 失败)
     */
    public void payV2(Context context, String orderString) {
        this.context = context;
        // AliPayUtill reports an int state that is forwarded as text, e.g. 1 becomes "1"; the cast
        // below requires context to be an Activity.
        new AliPayUtill(new AliPayUtill.OnRedPaperDataChangeListener() {
            @Override
            public void OnRedPaperDataChange(int state) {
                notifyDataChange(String.valueOf(state));
            }
        }, (Activity) context).payV2(orderString);
    }

    private void notifyDataChange(String status) {
        if (onRedPaperDataChangeListener != null) {
            onRedPaperDataChangeListener.OnRedPaperDataChange(status);
        }
    }

    private static int dp2px(Context context, float dp) {
        // Converts dp to pixels with the screen density, e.g. 16dp at density 2.0 gives 32px; the
        // int cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
