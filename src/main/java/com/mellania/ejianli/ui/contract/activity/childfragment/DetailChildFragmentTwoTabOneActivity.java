package com.mellania.ejianli.ui.contract.activity.childfragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.contract.adapter.ShowTvAdapter;
import com.mellania.ejianli.ui.contract.entity.HtDynamicBqqDetailsEntity;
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
 * Shows one change-order detail, identified by the string extra "dynamic_bqq_id".
 */
public class DetailChildFragmentTwoTabOneActivity extends BaseActivity {
    private MyListView mlv;
    private List<String> tv_datas = new ArrayList<>();
    /**
     * Eleven labels. showData appends each value to the entry at the matching index.
     */
    private String[] tv_title = {"编号：", "补充合同/合同调整额：", "变洽签名称：", "类型：", "确认时间：", "专业：", "申报金额：", "审定金额：", "原因归类：", "技术文件确认时间：", "费用文件确认时间："};
    private FujianView fv;//放附件的地方
    private MyCallBack callBack;
    String dynamic_bqq_id;

    public DetailChildFragmentTwoTabOneActivity() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.detail_child_fragment_two_tab_one);
        setBaseTitle("变洽签详情");
        // Must run before initData, so that dynamic_bqq_id is set when net() builds the query.
        bindIntent();
        bindView();
        initData();

    }

    private void bindIntent() {
        Intent intent = getIntent();
        dynamic_bqq_id = intent.getStringExtra("dynamic_bqq_id");
    }

    private void initData() {
        net();
        fv.setText("附件:");
        fv.setCopyButtonVisivble(View.GONE);
    }

    private void bindView() {
        mlv = (MyListView) findViewById(R.id.mlv);
        fv = (FujianView) findViewById(R.id.fv);
    }


    private void net() {

        loadStart();
        if (callBack == null) {
            callBack = new MyCallBack<HtDynamicBqqDetailsEntity>() {
                @Override
                public void onMySucess(HtDynamicBqqDetailsEntity bean) {
                    loadSuccess();//1 请求和解析内容完毕，隐藏所有状态布局
                    showData(bean);//2 请求成功后显示的内容
                }

                @Override
                public void onMyFail(HttpException error, String msg) {
                    loadNonet();//3 请求失败后显示的内容
                }
            };
        }

        RequestParams params = new RequestParams();
        // A missing extra leaves dynamic_bqq_id null, and "" + null sends the text "null".
        params.addQueryStringParameter("dynamic_bqq_id", "" + dynamic_bqq_id);
        // Also reached again through initData only. The callback is built once and reused.
        ContractNet.INSTANCE.getHtDynamicBqqDetails(params, callBack, context);
    }

    private void showData(HtDynamicBqqDetailsEntity entity) {

        HtDynamicBqqDetailsEntity.MsgBean msg = entity.msg;

        tv_title[0] = tv_title[0] + msg.bqq_number;
        // Null or empty adjust_amount leaves the row as just its label. Otherwise the value is
        // shown as received, without toMoney, followed by "元".
        if (TextUtils.isEmpty(msg.adjust_amount)) {
            tv_title[1] = tv_title[1] + "";
        } else {
            tv_title[1] = tv_title[1] + msg.adjust_amount + "元";
        }

        tv_title[2] = tv_title[2] + msg.bqq_name;
        tv_title[3] = tv_title[3] + msg.bqq_type_name;
        // confirm_time is always formatted with BAR_YMD; there is no isHideData check for it.
        tv_title[4] = tv_title[4] + TimeTools.parseTime(String.valueOf(msg.confirm_time), TimeTools.BAR_YMD);
        tv_title[5] = tv_title[5] + msg.bqq_specialty_name;
        if (StringUtil.isHideData(msg.apply_money)) {
            tv_title[6] = tv_title[6] + msg.apply_money + "元";
        } else {
            tv_title[6] = tv_title[6] + StringUtil.toMoney(msg.apply_money) + "元";
        }
        if (StringUtil.isHideData(msg.confirmation_money)) {
            tv_title[7] = tv_title[7] + msg.confirmation_money + "元";
        } else {
            tv_title[7] = tv_title[7] + StringUtil.toMoney(msg.confirmation_money) + "元";
        }

        tv_title[8] = tv_title[8] + msg.reason;
        if (StringUtil.isHideData(msg.technology_doc_confirm_time)) {
            tv_title[9] = tv_title[9] + msg.technology_doc_confirm_time;
        } else {
            tv_title[9] = tv_title[9] + TimeTools.parseTime(String.valueOf(msg.technology_doc_confirm_time), TimeTools.BAR_YMD);
        }
        if (StringUtil.isHideData(msg.cost_doc_confirm_time)) {
            tv_title[10] = tv_title[10] + msg.cost_doc_confirm_time;
        } else {
            tv_title[10] = tv_title[10] + TimeTools.parseTime(String.valueOf(msg.cost_doc_confirm_time), TimeTools.BAR_YMD);
        }

        ShowTvAdapter adapter = new ShowTvAdapter(context, Arrays.asList(tv_title));
        mlv.setAdapter(adapter);

        // msg.mimes must be non-null here. If it is empty, fv is hidden instead of filled.
        if (!msg.mimes.isEmpty()) {

            List<DefineFile> data = new ArrayList<>();

            for (int i = 0; i < msg.mimes.size(); i++) {
                DefineFile defineFile = new DefineFile();
                defineFile.mime = msg.mimes.get(i).mime;
                defineFile.fileId = String.valueOf(msg.mimes.get(i).mime_id);
                defineFile.type = msg.mimes.get(i).type;
                defineFile.name = msg.mimes.get(i).name;
                data.add(defineFile);
            }


            fv.setData(this, data, false, false, 0);

        } else {

            fv.setVisibility(View.GONE);
        }

    }

}
