package com.mellania.ejianli.ui.contract.activity.childfragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.contract.adapter.ShowTvAdapter;
import com.mellania.ejianli.ui.contract.entity.HtValuationDetailsEntity;
import com.mellania.ejianli.ui.contract.net.ContractNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.view.FujianView;
import com.mellania.ejianli.view.MyListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 计价子详情
 */

public class DetailChildFragmentThreeActivity extends BaseActivity {
    private MyListView mlv;
    private List<String> tv_datas = new ArrayList<>();
    private FujianView fv;//放附件的地方
    private TextView tv_content;
    private MyCallBack callBack;
    private int valuation_id;
    private TextView tv_title_et;

    public DetailChildFragmentThreeActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.detail_child_fragment_two_tab_two);
        setBaseTitle("计价详情");
        bindView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing extra gives -1, which is still sent as "-1".
        valuation_id = intent.getIntExtra("valuation_id", -1);
        net();
        fv.setText("附件:");
        fv.setCopyButtonVisivble(View.GONE);
    }

    private void bindView() {
        mlv = (MyListView) findViewById(R.id.mlv);
        fv = (FujianView) findViewById(R.id.fv);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_title_et = (TextView) findViewById(R.id.tv_title_et);
        // This label and tv_content stay hidden. showData sets tv_content's text but never makes
        // it visible.
        tv_title_et.setText("非计价付款备注:");
        tv_title_et.setVisibility(View.GONE);
        tv_content.setVisibility(View.GONE);
    }

    private void net() {
        loadStart();
        if (callBack == null) {
            callBack = new MyCallBack<HtValuationDetailsEntity>() {
                @Override
                public void onMySucess(HtValuationDetailsEntity bean) {
                    loadSuccess();//1 请求和解析内容完毕，隐藏所有状态布局
                    showData(bean.msg.valuationDetails);//2 请求成功后显示的内容
                }

                @Override
                public void onMyFail(HttpException error, String msg) {
                    loadNonet();//3 请求失败后显示的内容
                }
            };
        }

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("valuation_id", "" + valuation_id);
        ContractNet.INSTANCE.getHtValuationDetails(params, callBack, context);
    }

    /**
     * Builds nine "label + value" rows. The array is local, so every load starts from the bare
     * labels.
     */
    private void showData(HtValuationDetailsEntity.MsgBean.ValuationDetailsBean valuationDetails) {
        String[] tv_title = {"名称：", "对应周期：", "申报额：", "申报中变洽签金额：", "审定额：", "审定中变洽签金额：", "应付比例：", "应付额：", "计价审定时间："};
        tv_title[0] = tv_title[0] + valuationDetails.valuation_name;
        // Unlike the other fields, both branches format the period. The one-argument parseTime is
        // used when isHideData is true, and BAR_YMD otherwise.
        if (StringUtil.isHideData(valuationDetails.valuation_period_pre)) {
            tv_title[1] = tv_title[1] + TimeTools.parseTime(valuationDetails.valuation_period_pre) + "到" + TimeTools.parseTime(valuationDetails.valuation_period_suf);
        } else {
            tv_title[1] = tv_title[1] + TimeTools.parseTime(String.valueOf(valuationDetails.valuation_period_pre), TimeTools.BAR_YMD) + "到" + TimeTools.parseTime(String.valueOf(valuationDetails.valuation_period_suf), TimeTools.BAR_YMD);
        }
        if (StringUtil.isHideData(valuationDetails.apply_money)) {
            // The amount rows here end with " 元" (with a space). The payable-amount row ends with
            // "元" (no space).
            tv_title[2] = tv_title[2] + valuationDetails.apply_money + " 元";
        } else {
            tv_title[2] = tv_title[2] + StringUtil.toMoney(valuationDetails.apply_money) + " 元";

        }
        if (StringUtil.isHideData(valuationDetails.apply_bqq_money)) {
            tv_title[3] = tv_title[3] + valuationDetails.apply_bqq_money + " 元";
        } else {
            tv_title[3] = tv_title[3] + StringUtil.toMoney(valuationDetails.apply_bqq_money) + " 元";

        }
        if (StringUtil.isHideData(valuationDetails.confirmation_money)) {
            tv_title[4] = tv_title[4] + valuationDetails.confirmation_money + " 元";
        } else {
            tv_title[4] = tv_title[4] + StringUtil.toMoney(valuationDetails.confirmation_money) + " 元";

        }
        if (StringUtil.isHideData(valuationDetails.confirmation_bqq_money)) {
            tv_title[5] = tv_title[5] + valuationDetails.confirmation_bqq_money + " 元";
        } else {
            tv_title[5] = tv_title[5] + StringUtil.toMoney(valuationDetails.confirmation_bqq_money) + " 元";

        }
        if (StringUtil.isHideData(valuationDetails.payable_proportion)) {
            tv_title[6] = tv_title[6] + valuationDetails.payable_proportion + "%";
        } else {
            // The proportion also goes through toMoney before "%" is appended.
            tv_title[6] = tv_title[6] + StringUtil.toMoney(valuationDetails.payable_proportion) + "%";
        }
        if (StringUtil.isHideData(valuationDetails.payable_money)) {
            tv_title[7] = tv_title[7] + valuationDetails.payable_money + "元";
        } else {
            tv_title[7] = tv_title[7] + StringUtil.toMoney(valuationDetails.payable_money) + "元";
        }
        if (StringUtil.isHideData(valuationDetails.confirm_time)) {
            tv_title[8] = tv_title[8] + valuationDetails.confirm_time;
        } else {
            tv_title[8] = tv_title[8] + TimeTools.parseTime(String.valueOf(valuationDetails.confirm_time), TimeTools.BAR_YMD);
        }
        tv_content.setText(valuationDetails.unvaluation_pay_note);

        ShowTvAdapter adapter = new ShowTvAdapter(context, Arrays.asList(tv_title));
        mlv.setAdapter(adapter);
        List<HtValuationDetailsEntity.MsgBean.ValuationDetailsBean.MimesBean> mimes = valuationDetails.mimes;
        // Null or empty mimes hides fv, so setData is never called with an empty list.
        if (mimes == null || mimes.isEmpty()) {
            fv.setVisibility(View.GONE);
        } else {
            List<DefineFile> data = new ArrayList<>();

            for (int i = 0; i < mimes.size(); i++) {
                DefineFile defineFile = new DefineFile();
                defineFile.mime = mimes.get(i).mime;
                // mime_id becomes the string fileId, for example 15 becomes "15".
                defineFile.fileId = String.valueOf(mimes.get(i).mime_id);
                defineFile.type = mimes.get(i).type;
                defineFile.name = mimes.get(i).name;
                data.add(defineFile);
            }
            fv.setData(this, data, false, false, 0);
        }
    }
}
