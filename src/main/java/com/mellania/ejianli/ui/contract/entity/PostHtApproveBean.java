package com.mellania.ejianli.ui.contract.entity;

import android.content.Context;
import android.text.TextUtils;

import com.mellania.ejianli.utils.ToastUtils;

/**
 * 发起合同审批  post接口的实体
 */
public class PostHtApproveBean {

    /**
     * -1 means nothing has been chosen yet. canPost rejects -1 for all three id fields.
     */
    public int contract_id = -1;
    public int pay_method_id = -1;
    public int pay_type = -1; // 1普通付款    2分期付款
    public String pay_date;
    public String pay_money;
    public String reason;
    public String pay_condition_summary;
    public String pay_acceptor;//收款人
    public String opening_account; //开户行
    public String bank_account; // 银行账户
    public String approve_id;

    /**
     * Used only to show the validation toasts.
     */
    private Context context;

    public PostHtApproveBean(Context context) {
        this.context = context;
    }

    /**
     * pay_type and approve_id are not included in this text.
     */
    @Override
    public String toString() {
        return "{" +
                "contract_id=" + contract_id +
                ", pay_method_id=" + pay_method_id +
                ", pay_date=" + pay_date +
                ", pay_money=" + pay_money +
                ", reason='" + reason + '\'' +
                ", pay_condition_summary='" + pay_condition_summary + '\'' +
                ", pay_acceptor='" + pay_acceptor + '\'' +
                ", opening_account='" + opening_account + '\'' +
                ", bank_account='" + bank_account + '\'' +
                '}';
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one toast appears.
     * TextUtils.isEmpty treats null and "" the same, while whitespace-only text passes. approve_id
     * is not checked.
     */
    public boolean canPost() {

        if (pay_type == -1) {
            ToastUtils.shortgmsg(context, "付款类型不能为空");
            return false;
        }
        if (contract_id == -1) {
            ToastUtils.shortgmsg(context, "请选择合同类型");
            return false;
        }
        if (pay_method_id == -1) {
            ToastUtils.shortgmsg(context, "请选择付款方式 ");
            return false;
        }
        if (TextUtils.isEmpty(pay_date)) {
            ToastUtils.shortgmsg(context, "请选择支付日期 ");
            return false;
        }

        if (TextUtils.isEmpty(pay_money)) {
            ToastUtils.shortgmsg(context, "请选择付款金额 ");
            return false;
        }
        if (TextUtils.isEmpty(reason)) {
            ToastUtils.shortgmsg(context, "请填写付款事由 ");
            return false;
        }
        if (TextUtils.isEmpty(pay_condition_summary)) {
            ToastUtils.shortgmsg(context, "请填写付款条件简述 ");
            return false;
        }
        if (TextUtils.isEmpty(pay_acceptor)) {
            ToastUtils.shortgmsg(context, "请填写付款对象 ");
            return false;
        }
        if (TextUtils.isEmpty(opening_account)) {
            ToastUtils.shortgmsg(context, "请填写开户行 ");
            return false;
        }
        if (TextUtils.isEmpty(bank_account)) {
            ToastUtils.shortgmsg(context, "请填写银行账户 ");
            return false;
        }
        return true;
    }

}
