package com.mellania.ejianli.ui.contract.activity.childfragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.contract.entity.HtApproveDetailsEntity;
import com.mellania.ejianli.ui.contract.net.ContractNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.jlhl.task.view.AddFujainRecycleView;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.AddFileView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one payment approval's details, loaded by the "approve_id" intent extra.
 */
public class DetailChildFragmentSixActivity extends BaseActivity {
    private TextView tv_money, tv_pay_time, tv_title_et, tv_reason, tv_condition, tv_pay_type, tv_object, tv_to_object, tv_bank_id;
    private AddFujainRecycleView afrv;
    private List<DefineFile> showFileList;
    private List<DefineFile> showMimeFileList;
    private int approve_id;
    private MyCallBack<HtApproveDetailsEntity> callBack;
    private AddFileView afv;
    private LinearLayout ll_afv;

    /**
     * Both lists are created once here. showData clears and refills them, so the same instances go
     * to afrv on every load.
     */
    public DetailChildFragmentSixActivity() {
        showMimeFileList = new ArrayList<>();
        showFileList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.detail_child_fragment_six_activity);
        setBaseTitle("付款详情");
        bindViews();
        net();

    }

    /**
     * Also runs from onReloadClick. The callback is built only on the first call and reused
     * afterwards. A missing "approve_id" extra gives 0, and 0 is still sent as the query value.
     */
    private void net() {
        Intent intent = getIntent();
        approve_id = intent.getIntExtra("approve_id", 0);
        loadStart();
        if (callBack == null) {
            callBack = new MyCallBack<HtApproveDetailsEntity>() {
                @Override
                public void onMySucess(HtApproveDetailsEntity bean) {
                    loadSuccess();//1 请求和解析内容完毕，隐藏所有状态布局
                    showData(bean.msg);//2 请求成功后显示的内容
                }

                @Override
                public void onMyFail(HttpException error, String msg) {
                    loadNonet();//3 请求失败后显示的内容
                }
            };
        }
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("approve_id", approve_id + "");
        ContractNet.INSTANCE.getHtApproveDetails(params, callBack, context);
    }

    private void bindViews() {
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);
        tv_title_et = (TextView) findViewById(R.id.tv_title_et);
        tv_reason = (TextView) findViewById(R.id.tv_reason);
        tv_condition = (TextView) findViewById(R.id.tv_condition);
        tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);
        tv_object = (TextView) findViewById(R.id.tv_object);
        tv_to_object = (TextView) findViewById(R.id.tv_to_object);
        tv_bank_id = (TextView) findViewById(R.id.tv_bank_id);
        afrv = (AddFujainRecycleView) findViewById(R.id.afrv);
        afrv.setTvLeftDownName("附件");
        ll_afv = (LinearLayout) findViewById(R.id.ll_afv);
        afv = (AddFileView) findViewById(R.id.afv);
    }

    private void showData(HtApproveDetailsEntity.MsgBean bean) {
        // When isHideData is true, the raw value is shown without toMoney formatting. The same
        // pattern applies to the time below.
        if (StringUtil.isHideData(bean.pay_money)) {
            tv_money.setText(bean.pay_money);
        } else {
            tv_money.setText(StringUtil.toMoney(bean.pay_money));
        }
        if (StringUtil.isHideData(bean.approve_time)) {
            tv_pay_time.setText(bean.approve_time);
        } else {
            tv_pay_time.setText(TimeTools.parseTime(String.valueOf(bean.approve_time), TimeTools.BAR_YMD));

        }
        tv_reason.setText(bean.reason);
        tv_condition.setText(bean.pay_condition_summary);
        tv_pay_type.setText(bean.pay_method);
        tv_object.setText(bean.pay_acceptor);
        tv_to_object.setText(bean.opening_account);
        tv_bank_id.setText(bean.bank_account);
        HtApproveDetailsEntity.MsgBean.MimesTypeBean addApproveMime = bean.addApproveMime;
        List<HtApproveDetailsEntity.MsgBean.MediaMime> mediaMimes = addApproveMime.mediaMimes;
        List<HtApproveDetailsEntity.MsgBean.MediaMime> mimes = addApproveMime.mimes;
        if (showFileList != null) {
            showFileList.clear();
        }
        if (showMimeFileList != null) {
            showMimeFileList.clear();
        }
        // Integer.parseInt throws NumberFormatException when type is not a decimal integer string.
        // Entries from mimes in the next loop never set mimeType.
        for (int i = 0, len = mediaMimes.size(); i < len; i++) {
            HtApproveDetailsEntity.MsgBean.MediaMime mediaMime = mediaMimes.get(i);
            String mime1 = mediaMime.mime;
            DefineFile defineFile = new DefineFile();
            defineFile.mimeType = Integer.parseInt(mediaMime.type);
            defineFile.mime = mime1;
            defineFile.name = mediaMime.name;
            defineFile.thumbnail = mediaMime.thumbnail;
            showFileList.add(defineFile);
        }
        for (int i = 0, len = mimes.size(); i < len; i++) {
            HtApproveDetailsEntity.MsgBean.MediaMime mime = mimes.get(i);
            String mime1 = mime.mime;
            DefineFile defineFile = new DefineFile();
            defineFile.mime = mime1;
            defineFile.name = mime.name;
            defineFile.thumbnail = mime.thumbnail;
            showMimeFileList.add(defineFile);
        }
        afrv.setPdfCode(0, false);
        afrv.setAddVisible(View.GONE);
        // Each half of afrv is hidden on its own when its list is empty.
        afrv.setVisible(showFileList.size() == 0 ? View.GONE : View.VISIBLE, showMimeFileList.size() == 0 ? View.GONE : View.VISIBLE);
        afrv.setData(showFileList, showMimeFileList);

        // payingApproveMime must be non-null. Its mimes list is handed to showAfv, which removes
        // entries from that same list.
        List<HtApproveDetailsEntity.MsgBean.MediaMime> payingApproveMime = bean.payingApproveMime.mimes;
        showAfv(payingApproveMime);
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        net();//重新加载请求的接口方法
    }

    private void showAfv(List<HtApproveDetailsEntity.MsgBean.MediaMime> payingApproveMime) {
        // 只保留网络地址的附件
        for (int i = 0; i < payingApproveMime.size(); i++) {
            HtApproveDetailsEntity.MsgBean.MediaMime mediaMime1 = payingApproveMime.get(i);
            String mime1 = mediaMime1.mime;
            if (!mime1.startsWith("http")) {
                // Removing shifts later entries down by one, so i-- makes the next pass read the
                // same index again. Example: [a, http1, b] becomes [http1] after index 0 and then
                // index 1 are removed.
                payingApproveMime.remove(i);
                i--;
            }
        }
        // If nothing is left after filtering, ll_afv is hidden and afv is never filled.
        if (Util.isListNotNull(payingApproveMime)) {
            ll_afv.setVisibility(View.VISIBLE);
        } else {
            ll_afv.setVisibility(View.GONE);
            return;
        }
        afv.setTextPicDismiss();
        List<DefineFile> dataList = new ArrayList<>();

        boolean isVideo = false;
        boolean isImage = false;
        boolean isMusic = false;
        // getFileType codes 1, 2 and 3 set isVideo, isImage and isMusic. Any other code sets no
        // flag, but the file is still listed.
        for (int i = 0; i < payingApproveMime.size(); i++) {
            HtApproveDetailsEntity.MsgBean.MediaMime mediaMime = payingApproveMime.get(i);
            if (Util.getFileType(mediaMime.mime) == 1) {
                isVideo = true;
            } else if (Util.getFileType(mediaMime.mime) == 2) {
                isImage = true;
            } else if (Util.getFileType(mediaMime.mime) == 3) {
                isMusic = true;
            }
            DefineFile defineFile = new DefineFile();
            defineFile.mime = mediaMime.mime;
            defineFile.name = mediaMime.name;
            defineFile.fileId = String.valueOf(mediaMime.mime_id);
            defineFile.thumbnail = mediaMime.thumbnail;
            dataList.add(defineFile);

        }
        afv.setPicType(false, true, false, false);//设置可添加文件、照片、视频、录音
        afv.setDataType(this, dataList, isVideo, isImage, isMusic);

    }
}
