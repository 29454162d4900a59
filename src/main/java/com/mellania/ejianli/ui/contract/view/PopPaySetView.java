package com.mellania.ejianli.ui.contract.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.contract.entity.HtApprovePayAccountEntity;
import com.mellania.ejianli.ui.contract.entity.ShareBean;
import com.mellania.ejianli.ui.contract.entity.SuccessEntity;
import com.mellania.ejianli.ui.contract.net.ContractNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;

/**
 * Popup for a contract's payment account. It loads any saved account when built and submits the
 * edited one.
 */
public class PopPaySetView extends PopupWindow {


    private LayoutInflater mInflater;
    private View mContentView;
    private TextView tv_cancel;
    private TextView tv_my;
    private TextView tv_other;
    private Activity context;
    private int contract_id;
    private ShareBean shareBean;
    private ImageView ivClose;
    private EditText etPayName;
    private EditText etOpenBack;
    private EditText etBackId;
    private TextView tvSubmit;

    public PopPaySetView(final Activity context, int contract_id) {
        super(context);
        this.context = context;
        this.contract_id = contract_id;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContentView = mInflater.inflate(R.layout.pop_pay_set, null);
        setContentView(mContentView);
        ivClose = mContentView.findViewById(R.id.iv_close);
        etPayName = mContentView.findViewById(R.id.et_pay_name);
        etOpenBack = mContentView.findViewById(R.id.et_open_back);
        etBackId = mContentView.findViewById(R.id.et_back_id);
        tvSubmit = mContentView.findViewById(R.id.tv_submit);
        setAnimationStyle(R.style.MyPopupWindow);
        setListener();
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Width is 80% of the screen, e.g. 1080 px gives 864 px.
        setWidth(Util.getScreenWidth(context)*8/10);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(false);
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.setScreenAlpha(context, 1.0f);
            }
        });
        // The fetch starts in the constructor, so its progress dialog can appear before the popup
        // is shown.
        netBackID(contract_id);
    }

    private void setListener() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              dismiss();
            }

        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three strings change only through the text watchers. They stay null until a
                // field's text changes. Checks run in this order: bank, payee, card number.
                if(TextUtils.isEmpty(backName)){
                    ToastUtils.show("请输入开户行");
                    return;
                }
                if(TextUtils.isEmpty(payName)){
                    ToastUtils.show("请输入付款对象");
                    return;
                }
                if(TextUtils.isEmpty(backID)){
                    ToastUtils.show("请输入银行卡号");
                    return;
                }
                addBankNet();
            }

        });

        etBackId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                    // afterTextChanged also fires for setText, so values prefilled by netBackID
                    // are captured here too.
                    backID = s.toString();
            }
        });
        etOpenBack.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                    backName = s.toString();
            }
        });
        etPayName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                    payName = s.toString();

            }
        });
    }
    private void addBankNet() {
        final Dialog dialog = Util.createProgressDialog(context, "正在保存账户信息");
        dialog.show();
        RequestParams params = new RequestParams();
        HashMap<String, String> map = new HashMap();
        // All values are sent as strings in a JSON body encoded as UTF-8.
        map.put("contract_id",""+contract_id);
        map.put("pay_acceptor",payName);
        map.put("opening_account",backName);
        map.put("bank_account",backID);
        try {
            params.setBodyEntity(new StringEntity(JsonUtils.toJSonStr(map), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ContractNet.INSTANCE.addHtApprovePayAccount(params, new MyCallBack<SuccessEntity>() {
            @Override
            public void onMySucess(SuccessEntity value) {
                dialog.dismiss();
                // The popup closes only when both errcode is 200 and success is true. Otherwise
                // only the progress dialog closes.
                if (value.errcode == 200 && value.success) {
                    ToastUtils.show("保存成功");
                    dismiss();
                }
            }

            @Override
            public void onMyFail(HttpException error, String msg) {
                dialog.dismiss();
                ToastUtils.show("保存失败:" + msg);
            }
        }, context);
    }
    /**
     * Mirrors of the three edit fields, kept current by the text watchers above.
     */
    String backID;
    String backName;
    String payName;
    private void netBackID(int contract_id) {
        final Dialog dialog = Util.createProgressDialog(context, "正在获取合同付款账户信息");
        dialog.show();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("contract_id", "" + contract_id);
        ContractNet.INSTANCE.getHtApprovePayAccount(params, new MyCallBack<HtApprovePayAccountEntity>() {
            @Override
            public void onMySucess(HtApprovePayAccountEntity value) {
                dialog.dismiss();
                if (value.success) {
                    // The fields are filled only on success with non-null account info; otherwise
                    // they stay empty.
                    if (null != value.msg.payAccountInfo) {
                            etBackId.setText(value.msg.payAccountInfo.bank_account);
                            etPayName.setText(value.msg.payAccountInfo.pay_acceptor);
                            etOpenBack.setText(value.msg.payAccountInfo.opening_account);
                    }
                }
            }

            @Override
            public void onMyFail(HttpException error, String msg) {
                dialog.dismiss();
                // Fully qualified because the imported ToastUtils is a different class,
                // com.mellania.utils.ToastUtils.
                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, msg);
            }
        }, context);
    }

}
