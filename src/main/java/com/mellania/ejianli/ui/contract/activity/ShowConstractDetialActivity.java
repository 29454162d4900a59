package com.mellania.ejianli.ui.contract.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.contract.adapter.ShowTvAdapter;
import com.mellania.ejianli.ui.contract.entity.HtBaseInfoDetailsEntity;
import com.mellania.ejianli.ui.contract.entity.ShareBean;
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
 * Shows one contract, identified by the "base_info_id" intent extra. One request fills the
 * labelled text rows and five attachment groups. Each group's view is hidden when its list is
 * empty.
 */
public class ShowConstractDetialActivity extends BaseActivity {

    private MyListView mlv_title;
    private FujianView fv_text;
    private FujianView fv_shenpei;
    private FujianView fv_zhaobiao;
    private FujianView fv_dayi;
    private FujianView fv_yusuan;
    private String base_info_id;
    private ShareBean shareBean;
    private TextView tv_budget;

    /**
     * These labels are in display order. showData appends each value to the label at the same
     * index, so this order must match the indices used there.
     */
    private String[] tv_title = new String[]{
            "合同名称：",
            "合同编号：",
            "合同类别：",
            "签订日期：",
            "合同总价：",
            "合同形式：",
            "保修期：",
            "暂估金额：",
            "甲方公司：",
            "乙方公司：",
            "合同范围：",
            "付款条件："
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.detail_one_fragment);
        setBaseTitle("合同详情");
        // bindView must run before net: the request reads base_info_id, and the callback writes
        // into the views found here.
        bindView();
        net();
    }

    private void bindView() {
        // If the extra is missing, this is null, and the +"" in net sends the text "null" as the
        // query value.
        base_info_id = getIntent().getStringExtra("base_info_id");
        mlv_title = (MyListView) findViewById(R.id.mlv_title);
        fv_text = (FujianView) findViewById(R.id.fv_text);
        fv_shenpei = (FujianView) findViewById(R.id.fv_shenpei);
        fv_zhaobiao = (FujianView) findViewById(R.id.fv_zhaobiao);
        fv_dayi = (FujianView) findViewById(R.id.fv_dayi);
        fv_yusuan = (FujianView) findViewById(R.id.fv_yusuan);
    }

    private void net() {
        loadStart();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("base_info_id", base_info_id+"");
        ContractNet.INSTANCE.getHtBaseInfoDetails(params, new MyCallBack<HtBaseInfoDetailsEntity>() {
            @Override
            public void onMySucess(HtBaseInfoDetailsEntity entity) {
                loadSuccess();
                showData(entity);
            }

            @Override
            public void onMyFail(HttpException e, String msg) {
                // The no-network state offers reload, and onReloadClick repeats the request.
                loadNonet();
            }
        }, context);
    }

    private void showData(HtBaseInfoDetailsEntity entity) {
        HtBaseInfoDetailsEntity.MsgBean msg = entity.msg;
        // One ShareBean is created and then reused; each response overwrites its fields.
        if (shareBean == null) {
            shareBean = new ShareBean();
        }
        shareBean.name = msg.contract_name;
        shareBean.number = msg.contract_number;
        shareBean.type = msg.contract_type_name;
        shareBean.id = msg.base_info_id+"";
        tv_title[0] += entity.msg.contract_name;
        tv_title[1] += entity.msg.contract_number;
        tv_title[2] += entity.msg.contract_type_name;
        // When StringUtil.isHideData accepts the value, it is shown as received. Otherwise it is
        // formatted with TimeTools.BAR_YMD. shareBean.time always gets the same text as the row.
        if (StringUtil.isHideData(msg.confirm_time)) {
            tv_title[3] += msg.confirm_time;
            shareBean.time = msg.confirm_time;
        } else {
            tv_title[3] += TimeTools.parseTime(String.valueOf(msg.confirm_time), TimeTools.BAR_YMD);
            shareBean.time = TimeTools.parseTime(String.valueOf(msg.confirm_time), TimeTools.BAR_YMD);
        }
        // The value is shown raw or passed through StringUtil.toMoney, following the same
        // isHideData check; "元" is appended either way.
        if (StringUtil.isHideData(entity.msg.contract_total_price)) {
            tv_title[4] += entity.msg.contract_total_price + "元";
        } else {
            tv_title[4] += StringUtil.toMoney(entity.msg.contract_total_price) + "元";
        }
        tv_title[5] += entity.msg.contract_style_name;
        tv_title[6] += msg.warranty_period;
        if (StringUtil.isHideData(entity.msg.temporary_money)) {
            tv_title[7] += StringUtil.toMoney(entity.msg.temporary_money) + "元";
        } else {
            tv_title[7] += StringUtil.toMoney(entity.msg.temporary_money) + "元";
        }
        tv_title[8] += entity.msg.party_a;
        tv_title[9] += entity.msg.party_b;
        tv_title[10] += entity.msg.contract_range;
        tv_title[11] += entity.msg.pay_condition;
        // Arrays.asList gives a fixed-size list backed by tv_title, so the adapter reads the array
        // itself.
        mlv_title.setAdapter(new ShowTvAdapter(context, Arrays.asList(tv_title)));
        // The copy button is hidden on all five attachment views, whether or not they end up
        // visible.
        fv_text.setText("合同文本:");
        fv_text.setCopyButtonVisivble(View.GONE);
        fv_shenpei.setText("合同审批文件:");
        fv_shenpei.setCopyButtonVisivble(View.GONE);
        fv_zhaobiao.setText("招标文件:");
        fv_zhaobiao.setCopyButtonVisivble(View.GONE);
        fv_dayi.setText("答疑文件:");
        fv_dayi.setCopyButtonVisivble(View.GONE);
        fv_yusuan.setText("合同预算:");
        fv_yusuan.setCopyButtonVisivble(View.GONE);
        // Each attachment list is mapped to DefineFile entries, with mime_id turned into text.
        // These lists are read without a null check, so a null list throws NullPointerException.
        if (!msg.textMimes.isEmpty()) {
            List<DefineFile> data = new ArrayList<DefineFile>();
            for (int i = 0; i < msg.textMimes.size(); i++) {
                DefineFile file = new DefineFile();
                file.mime = msg.textMimes.get(i).mime;
                file.fileId = msg.textMimes.get(i).mime_id+"";
                file.type = msg.textMimes.get(i).type;
                file.name = msg.textMimes.get(i).name;
                data.add(file);
            }
            fv_text.setData(ShowConstractDetialActivity.this, data, false, false, 0);
        } else {
            fv_text.setVisibility(View.GONE);
        }
        if (!msg.approveMimes.isEmpty()) {
            List<DefineFile> data = new ArrayList<DefineFile>();
            for (int i = 0; i < msg.approveMimes.size(); i++) {
                DefineFile file = new DefineFile();
                file.mime = msg.approveMimes.get(i).mime;
                file.fileId = msg.approveMimes.get(i).mime_id+"";
                file.type = msg.approveMimes.get(i).type;
                file.name = msg.approveMimes.get(i).name;
                data.add(file);
            }
            fv_shenpei.setData(ShowConstractDetialActivity.this, data, false, false, 0);
        } else {
            fv_shenpei.setVisibility(View.GONE);
        }
        if (!msg.tenderMimes.isEmpty()) {
            List<DefineFile> data = new ArrayList<DefineFile>();
            for (int i = 0; i < msg.tenderMimes.size(); i++) {
                DefineFile file = new DefineFile();
                file.mime = msg.tenderMimes.get(i).mime;
                file.fileId = msg.tenderMimes.get(i).mime_id+"";
                file.type = msg.tenderMimes.get(i).type;
                file.name = msg.tenderMimes.get(i).name;
                data.add(file);
            }
            fv_zhaobiao.setData(ShowConstractDetialActivity.this, data, false, false, 0);
        } else {
            fv_zhaobiao.setVisibility(View.GONE);
        }
        if (!msg.aqMimes.isEmpty()) {
            List<DefineFile> data = new ArrayList<DefineFile>();
            for (int i = 0; i < msg.aqMimes.size(); i++) {
                DefineFile file = new DefineFile();
                file.mime = msg.aqMimes.get(i).mime;
                file.fileId = msg.aqMimes.get(i).mime_id+"";
                file.type = msg.aqMimes.get(i).type;
                file.name = msg.aqMimes.get(i).name;
                data.add(file);
            }
            fv_dayi.setData(ShowConstractDetialActivity.this, data, false, false, 0);
        } else {
            fv_dayi.setVisibility(View.GONE);
        }
        if (!msg.budgetMimes.isEmpty()) {
            List<DefineFile> data = new ArrayList<DefineFile>();
            for (int i = 0; i < msg.budgetMimes.size(); i++) {
                DefineFile file = new DefineFile();
                file.mime = msg.budgetMimes.get(i).mime;
                file.fileId = msg.budgetMimes.get(i).mime_id+"";
                file.type = msg.budgetMimes.get(i).type;
                file.name = msg.budgetMimes.get(i).name;
                data.add(file);
            }
            fv_yusuan.setData(ShowConstractDetialActivity.this, data, false, false, 0);
        } else {
            fv_yusuan.setVisibility(View.GONE);
        }

    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        net();
    }
}
