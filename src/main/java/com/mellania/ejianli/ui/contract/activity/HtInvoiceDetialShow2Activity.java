package com.mellania.ejianli.ui.contract.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.contract.entity.InvoiceBean;
import com.mellania.ejianli.ui.contract.entity.InvoicesEntity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：发票明细展示页面
 */
public class HtInvoiceDetialShow2Activity extends BaseActivity {
    private TextView tvInvoiceCode;
    private TextView tvGmfBankAccount;
    private TextView tvBillingDate;
    private TextView tvJshj;
    private TextView tvHjje;
    private TextView tvHjse;
    private ImageView ivLook;
    /**
     * Arrives from the intent and only needs invoiceId for the request. onSuccess then replaces it
     * with the server's invoice, which initData and the file click use.
     */
    InvoiceBean data;
    private LinearLayout ll_warn;
    private TextView tv_waring_2;
    private TextView tv_risk1;
    private TextView tv_risk2;
    private TextView tv_risk3;
    private TextView tv_risk4;
    private TextView tv_risk5;
    private TextView tv_risk6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.invoice_detial_aty);
        setBaseTitle("发票信息");

        // The "data" extra must be an InvoiceBean with invoiceId set, since getData reads it
        // straight away.
        data=(InvoiceBean)getIntent().getSerializableExtra("data");

        bindViews();

        bindListener();

        getData();

    }

    private void getData() {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        String url = ConstantUtils.getInvoice;
        String token = SpUtils.getInstance(activity).get("token", null);
        String projectID = SpUtils.getInstance(activity).get("project_group_id", null);
        // Token is read from SpUtils and may be null if none was saved. projectID is read but is
        // not sent.
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("invoiceId",data.invoiceId);
        addXUtilThread(utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String errorMsg) {
                // On a network failure only a toast is shown. Unlike a non-200 errcode, this does
                // not call loadNonet.
                ToastUtils.shortgmsg(activity, activity.getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                String result = info.result;
                Log.i("getUserSignature", result.toString());
                try {
                    JSONObject jobj = new JSONObject(result);
                    // errcode is compared as the string "200". Any other code shows msg as a toast
                    // and calls loadNonet; onReloadClick then repeats getData.
                    String errcode = jobj.getString("errcode");
                    String msg = jobj.getString("msg");
                    if (errcode.equals("200")) {
                        // msg is a JSON string parsed into InvoicesEntity.Msg. The local named
                        // data hides the field, so the next line must qualify it with the class
                        // name.
                        InvoicesEntity.Msg data = JsonUtils.ToGson(msg, InvoicesEntity.Msg.class);
                        HtInvoiceDetialShow2Activity.this.data = data.invoice;
                        initData();
                    } else {
                        ToastUtils.shortgmsg(activity, msg);
                        loadNonet();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * Reload sends the same request again with the current data.invoiceId.
     */
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    private void initData() {
        //校验
        if (data.status.equals("1")) {
            ll_warn.setVisibility(View.GONE);
        } else  if (data.status.equals("0")){
            ll_warn.setVisibility(View.VISIBLE);
            tv_waring_2.setText("未查验");
        }else {
            ll_warn.setVisibility(View.VISIBLE);
        }
        //明细
        tvInvoiceCode.setText(data.invoiceCode);
        tvGmfBankAccount.setText(data.invoiceNumber);
        tvBillingDate.setText(data.billingDate);
        tvJshj.setText(data.jshj + "元");
        tvHjje.setText(data.hjje + "元");
        tvHjse.setText(data.hjse + "元");
        //查验结果提示
        if (Util.isListNotNull(data.risks)) {
            if (data.risks.get(0).riskResult.equals("1")) {
                tv_risk1.setText("查验真票");
            } else {
                tv_risk1.setText(data.risks.get(0).message);
            }
            if (data.risks.get(1).riskResult.equals("1")) {
                tv_risk2.setText("无");
            } else {
                tv_risk2.setText(data.risks.get(1).message);
            }
            if (data.risks.get(2).riskResult.equals("1")) {
                tv_risk3.setText("正常");
            } else {
                tv_risk3.setText(data.risks.get(2).message);
            }
            if (data.risks.get(3).riskResult.equals("1")) {
                tv_risk4.setText("合规");
            } else {
                tv_risk4.setText(data.risks.get(3).message);
            }
            if (data.risks.get(4).riskResult.equals("1")) {
                tv_risk5.setText("合规");
            } else {
                tv_risk5.setText(data.risks.get(4).message);
            }
            if (data.risks.get(5).riskResult.equals("1")) {
                tv_risk6.setText("无");
            } else {
                tv_risk6.setText(data.risks.get(5).message);
            }
        }
    }

    private void bindListener() {

        ivLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // data.mime is passed both to Util.getFileType and as the file argument to open.
                Util.openFile(activity, Util.getFileType(data.mime), data.mime);
            }
        });
    }

    private void bindViews() {
        tvInvoiceCode = (TextView) findViewById(R.id.tv_invoiceCode);
        tvGmfBankAccount = (TextView) findViewById(R.id.tv_gmfBankAccount);
        tvBillingDate = (TextView) findViewById(R.id.tv_billingDate);
        tv_waring_2 = (TextView) findViewById(R.id.tv_waring_2);
        tvJshj = (TextView) findViewById(R.id.tv_jshj);
        tvHjje = (TextView) findViewById(R.id.tv_hjje);
        tvHjse = (TextView) findViewById(R.id.tv_hjse);
        ivLook = (ImageView) findViewById(R.id.iv_look);
        tv_risk1 = (TextView) findViewById(R.id.tv_risk1);
        tv_risk2 = (TextView) findViewById(R.id.tv_risk2);
        tv_risk3 = (TextView) findViewById(R.id.tv_risk3);
        tv_risk4 = (TextView) findViewById(R.id.tv_risk4);
        tv_risk5 = (TextView) findViewById(R.id.tv_risk5);
        tv_risk6 = (TextView) findViewById(R.id.tv_risk6);
        ll_warn = (LinearLayout) findViewById(R.id.ll_warn);
    }
}
