package com.mellania.ejianli.ui.dailymanager.quotadesign;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.bean.QuotaContractLimitationDetailBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.math.BigDecimal;

import org.json.JSONObject;

/**
 * Read-only view of the contract limitation. The "修改" edit action is offered only when the
 * authority extra is "1".
 */
public class QuotaContractLimitationDetailActivity extends BaseActivity {

    private String project_group_id;
    private String token;
    private QuotaContractLimitationDetailBean quotaContractLimitationDetailBean;
    private TextView tv_square_metre;
    private TextView tv_price;
    private TextView tv_area;
    private TextView tv_time;
    private String authority;
    /**
     * Request code for the edit screen. A RESULT_OK reply triggers a reload.
     */
    private static final int UPDATE_DATA = 0x01;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_quota_contract_limitation_detail);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        fetchIntent();
        bindViews();
        // The title and edit button are set before the request starts, so they appear while data
        // is still loading.
        initData();
        getData();
    }

    private void getData() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams rp = new RequestParams();
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String project_group_id = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);
        rp.addHeader("Authorization", token);
        rp.addQueryStringParameter("project_group_id", project_group_id + "");
        loadStart();
        addXUtilThread(httpUtils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getContract, rp, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadSuccess();
                UtilLog.e("tag", responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        // On success msg carries the JSON payload itself, not message text. On
                        // error the same field is shown as a toast.
                        quotaContractLimitationDetailBean = JsonUtils.ToGson(msg, QuotaContractLimitationDetailBean.class);
                        // A null contract means no limitation has been set yet, so the empty state
                        // is shown instead of fields.
                        if (quotaContractLimitationDetailBean.contract != null) {
                            setData();
                        } else {
                            loadNoData();
                        }
                    } else {
                        ToastUtils.shortgmsg(context, msg + "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    private void setData() {
        // "1" shows per square metre. Any other value, including null, shows other.
        if ("1".equals(quotaContractLimitationDetailBean.contract.type)) {
            tv_square_metre.setText("按平米");
        } else {
            tv_square_metre.setText("其他");
        }
        BigDecimal bd = new BigDecimal(quotaContractLimitationDetailBean.contract.contract_quota);
        tv_price.setText("合同控制额：" + bd + "万元");
        tv_time.setText("截止时间：" + TimeTools.parseTime(quotaContractLimitationDetailBean.contract.end_time, TimeTools.ZI_YMD_HM));
        BigDecimal bdS = new BigDecimal(quotaContractLimitationDetailBean.contract.contract_area);
        tv_area.setText("合同面积：" + bdS + "平方米");
    }

    private void initData() {
        setBaseTitle("合同限定");
        tv_square_metre.setSelected(true);
        if("1".equals(authority)){
            setRight1Text("修改");
        }

    }

    private void fetchIntent() {
        project_group_id = SpUtils.getInstance(this).getString("project_group_id", "");
        token = SpUtils.getInstance(this).getString("token", "");
        authority = getIntent().getStringExtra("authority");
    }

    private void bindViews() {
        tv_square_metre = (TextView) findViewById(R.id.tv_square_metre);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_time = (TextView) findViewById(R.id.tv_time);
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        Intent intent = new Intent(this, QuotaContractLimitationActivity.class);
        // Passes the bean loaded by getData. If tapped before it loads, the bean is null and the
        // editor opens with its defaults.
        intent.putExtra("quotaContractLimitationDetailBean",quotaContractLimitationDetailBean);
        startActivityForResult(intent,UPDATE_DATA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only after a successful save. Back or cancel leaves the shown data as it was.
        if(requestCode==UPDATE_DATA&&resultCode== RESULT_OK){
            getData();
        }
    }
}
