package com.mellania.ejianli.ui.contract.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseOperationHistoryActivity;
import com.mellania.ejianli.ui.contract.adapter.ShowTVmortypeAdapter;
import com.mellania.ejianli.ui.contract.entity.HtApproveDetailsEntity;
import com.mellania.ejianli.ui.contract.entity.PostEntity;
import com.mellania.ejianli.ui.contract.entity.ShowDetialItemBean;
import com.mellania.ejianli.ui.contract.net.ContractNet;
import com.mellania.ejianli.ui.contract.net.PostFileSuccess;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.jlhl.task.view.AddFujainRecycleView;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.ConvertMoneyUtil;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.AddFileView;
import com.mellania.ejianli.view.MyListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 审批通过的待付款业务详情
 */

public class PaymentRequestOKDetailsActivity extends BaseActivity {
    private MyListView lv_show_tv;//付款申请的业务
    private AddFileView afv;
    private AddFujainRecycleView afrv;
    private TextView tv_agree;
    private int approve_id;
    private MyCallBack<HtApproveDetailsEntity> callBack;
    private PostFileSuccess postFileSuccess;
    private Dialog payDialog;
    private List<String> tv_datas = new ArrayList<>();
    private ImageView img_operation_log;
    private ImageView iv_invoice;
    private LinearLayout ll_invoice;
    private String[] tv_title = {"合同名称：", "付款事由：", "付款条件简述：", "付款金额：", "付款金额大写：", "付款方式：", "支付日期：", "付款对象：", "开户行：", "银行账户："};
    private List<DefineFile> showFileList = new ArrayList<>();//图片视频
    private List<DefineFile> showMimeFileList = new ArrayList<>();//附件
    private List<ShowDetialItemBean> showDatas = new ArrayList<>();
    private int is_change = 0;
    private String approve_user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.payment_request_ok_details_activity);
        setBaseTitle("审批通过待付款");
        approve_user_id = SpUtils.getInstance(context).get("user_id", "");
        bindView();
        setListener();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing extra gives 0, and that 0 is still sent as approve_id by the detail request,
        // the payment confirmation and the query request.
        approve_id = intent.getIntExtra("approve_id", 0);
        net();
        afv.setPicType(true, false, false, false);
        afv.setTextPicDismiss();
        afv.setDataType(this, new ArrayList<>(), true, false, false);
    }

    private void setListener() {
        iv_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, InvoicesListShowActivity.class);
                // The invoice list is passed as a Parcelable, so msg has to be loaded before this
                // click.
                intent.putExtra("invoiceList", (Parcelable) msg.invoiceList);
                startActivity(intent);
            }
        });
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Util.showDialog(context, "确认已付款？","取消","确认", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.shortgmsg(context, "取消");
                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openLocation(new OnReturnLocation() {
                            @Override
                            public void returnLocation(double latitude, double longitude) {
                                // The confirmation goes out only after a location callback, and
                                // the location parameter is built from getLocLat/getLocLon rather
                                // than the values passed in here.
                                netAgree(4);
                            }
                        });
                    }
                });
            }
        });
        img_operation_log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, BaseOperationHistoryActivity.class);
                // The operation log receives approve_id as a string.
                intent.putExtra("approve_id", approve_id + "");
                startActivity(intent);
            }
        });
        lv_show_tv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShowDetialItemBean itemBean = showDatas.get(position);
                if (itemBean.type == 3) {
                    Intent intent = new Intent(activity, HtApprovePlanListShowActivity.class);
                    intent.putExtra("pay_type", msg.pay_type);
                    // The plan list is passed as a Serializable, together with pay_type.
                    intent.putExtra("datas", (Serializable) msg.approvePlanList);
                    startActivity(intent);
                }
            }
        });
    }

    private void bindView() {
        lv_show_tv = (MyListView) findViewById(R.id.lv_show_tv);
        afv = (AddFileView) findViewById(R.id.afv);
        tv_agree = (TextView) findViewById(R.id.tv_agree);
        img_operation_log = (ImageView) findViewById(R.id.img_operation_log);
        afrv = (AddFujainRecycleView) findViewById(R.id.afrv);
        // The invoice entry icon is the view with id iv_1.
        iv_invoice = (ImageView) findViewById(R.id.iv_1);
        ll_invoice = (LinearLayout) findViewById(R.id.ll_invoice);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to afv so that files picked through it reach the view.
        afv.onActivityResult(requestCode, resultCode, data);
    }

    private void net() {
        loadStart();
        // The callback is created once and reused on reload.
        if (callBack == null) {
            callBack = new MyCallBack<HtApproveDetailsEntity>() {
                @Override
                public void onMySucess(HtApproveDetailsEntity response) {
                    loadSuccess();
                    // The invoice and plan-list click handlers read this field, and it is assigned
                    // only here, so they see data only after a successful load.
                    msg = response.msg;
                    showData(response.msg);
                }

                @Override
                public void onMyFail(HttpException e, String s) {
                    loadNonet();
                }
            };
        }
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("approve_id", approve_id + "");
        ContractNet.INSTANCE.getHtApproveDetails(params, callBack, context);


    }

    HtApproveDetailsEntity.MsgBean msg;


    private void showData(HtApproveDetailsEntity.MsgBean msg) {
        String  is_open_invoice = msg.is_open_invoice;
        // The constant goes first, so a null is_open_invoice hides the invoice row instead of
        // throwing.
        if ("1".equals(is_open_invoice)) {
            ll_invoice.setVisibility(View.VISIBLE);
        } else {
            ll_invoice.setVisibility(View.GONE);
        }

        is_change = msg.is_change;


        // "有疑问?" is offered only when the current user has an approve_result entry with status 3.
        // Several matching entries just set the same text again.
        for (int i = 0; i < msg.approve_result.size(); i++) {
            int status = msg.approve_result.get(i).status;
            String user_id = msg.approve_result.get(i).user_id + "";
            if (approve_user_id.equals(user_id) && status == 3) {
                setRight2Text("有疑问?");
            }

        }

        int pay_type = msg.pay_type;//1时间节点2形象进度3月度计价


        String titleFirst = "";//第一个的标题

        // Any pay_type other than 1, 2 or 3 leaves the title empty, so the plan-count row is left
        // out.
        switch (pay_type) {
            case 1:
                titleFirst = "时间节点";
                break;
            case 2:
                titleFirst = "形象进度";
                break;
            case 3:
                titleFirst = "月度计价";
                break;
        }


        // The list is rebuilt from scratch because showData runs again after every reload.
        showDatas.clear();

        //名称
        showDatas.add(new ShowDetialItemBean(tv_title[0], msg.contract_name, 1));
        //标题
        if (!TextUtils.isEmpty(titleFirst)) {
            // Only this type-3 row opens the plan list. Every other row's click does nothing.
            showDatas.add(new ShowDetialItemBean(titleFirst, msg.approvePlanList.size() + "条", 3));
        }
        //事由
        showDatas.add(new ShowDetialItemBean(tv_title[1], msg.reason, 1));
        //付款条件简述
        showDatas.add(new ShowDetialItemBean(tv_title[2], msg.pay_condition_summary, 1));
        //付款金额
        if (StringUtil.isHideData(msg.pay_money)) {
            showDatas.add(new ShowDetialItemBean(tv_title[3], msg.pay_money + "元", 2));
        } else {
            showDatas.add(new ShowDetialItemBean(tv_title[3], StringUtil.toMoney(msg.pay_money) + "元", 2));
        }
        //付款金额大写
        if (Util.isDoubleOrFloat(msg.pay_money)) {
            showDatas.add(new ShowDetialItemBean(tv_title[4], ConvertMoneyUtil.convert(Util.parseDouble(msg.pay_money)), 2));
        } else {
            showDatas.add(new ShowDetialItemBean(tv_title[4], msg.pay_money, 2));
        }
        //付款方式
        showDatas.add(new ShowDetialItemBean(tv_title[5], msg.pay_method, 2));
        //支付日期
        if (StringUtil.isHideData(msg.pay_date)) {
            showDatas.add(new ShowDetialItemBean(tv_title[6], msg.pay_date, 2));
        } else {
            showDatas.add(new ShowDetialItemBean(tv_title[6], TimeTools.parseTime(String.valueOf(msg.pay_date), TimeTools.ZI_YMD), 2));
        }
        //付款对象
        showDatas.add(new ShowDetialItemBean(tv_title[7], msg.pay_acceptor, 2));
        //开户行
        showDatas.add(new ShowDetialItemBean(tv_title[8], msg.opening_account, 1));
        //银行账户
        showDatas.add(new ShowDetialItemBean(tv_title[9], msg.bank_account, 1));


        ShowTVmortypeAdapter typeAdapter = new ShowTVmortypeAdapter(context, showDatas, is_change);
        lv_show_tv.setAdapter(typeAdapter);
        // Row 0 is always the contract-name row, whether or not the plan row is present, so these
        // flags always land on that row.
        showDatas.get(0).showChange = msg.is_change;
        showDatas.get(0).isPrivate = msg.is_private;


        HtApproveDetailsEntity.MsgBean.MimesTypeBean addApproveMime = msg.addApproveMime;
        List<HtApproveDetailsEntity.MsgBean.MediaMime> mediaMimes = addApproveMime.mediaMimes;
        List<HtApproveDetailsEntity.MsgBean.MediaMime> mimes = addApproveMime.mimes;
        //展示添加的图片视频

        if (showFileList != null) {
            showFileList.clear();
        }
        if (showMimeFileList != null) {
            showMimeFileList.clear();
        }
        int size1 = mediaMimes.size();
        for (int i = 0; i < size1; i++) {
            HtApproveDetailsEntity.MsgBean.MediaMime mediaMime = mediaMimes.get(i);
            String mime = mediaMime.mime;
            DefineFile defineFile = new DefineFile();
            // Integer.parseInt throws NumberFormatException if a media type is not a plain
            // integer.
            defineFile.mimeType = Integer.parseInt(mediaMime.type);
            defineFile.mime = mime;
            defineFile.name = mediaMime.name;
            defineFile.thumbnail = mediaMime.thumbnail;

            showFileList.add(defineFile);
        }
        //附件
        int size2 = mimes.size();
        for (int i = 0; i < size2; i++) {
            HtApproveDetailsEntity.MsgBean.MediaMime mediaMime = mimes.get(i);
            String mime = mediaMime.mime;
            DefineFile defineFile = new DefineFile();
            defineFile.mime = mime;
            defineFile.name = mediaMime.name;
            defineFile.thumbnail = mediaMime.thumbnail;

            showMimeFileList.add(defineFile);
        }

        afrv.setPdfCode(0, false);
        // The add control is hidden because this screen only displays files.
        afrv.setAddVisible(View.GONE);
        // Each section is hidden when it has no files.
        int visible0 = showFileList.size() == 0 ? View.GONE : View.VISIBLE;
        int visible1 = showMimeFileList.size() == 0 ? View.GONE : View.VISIBLE;
        afrv.setVisible(visible0, visible1);
        afrv.setData(showFileList, showMimeFileList);
    }

    private void netAgree(final int state) {
        final Dialog dialog = Util.createProgressDialog(context, "正在付款中...");
        dialog.show();
        payDialog = dialog;
        // The callback is built on the first payment attempt and reused after that.
        if (postFileSuccess == null) {
            postFileSuccess = new PostFileSuccess<PostEntity>() {

                @Override
                public void succeed(PostEntity response) {
                    payDialog.dismiss();
                    // Only an exact "成功" message counts as paid. Any other message is shown to the
                    // user, and the screen stays open.
                    if (response.msg.equals("成功")) {
                        ToastUtils.shortgmsg(context, "付款成功");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtils.shortgmsg(context, "请求异常：" + response.msg);
                    }

                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    payDialog.dismiss();
                    ToastUtils.shortgmsg(context, "请检查网络连接");
                }
            };
        }
        Volley.newRequestQueue(context);
        HashMap<String, String> mapstr = new HashMap<>();
        mapstr.put("approve_id", approve_id + "");
        mapstr.put("status", state + "");
        // The location is sent as "latitude,longitude".
        mapstr.put("location", getLocLat() + "," + getLocLon());
        List<DefineFile> picList = afv.getPicLocalList();
        List<File> fileList = new ArrayList<>();
        // Each locally picked picture is uploaded from the path stored in its mime field.
        for (int i = 0; i < picList.size(); i++) {
            String mime = picList.get(i).mime;
            fileList.add(new File(mime));
        }
        ContractNet.INSTANCE.postFile(fileList, ConstantUtils.confirmHtAprrove, mapstr, context, postFileSuccess);
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        net();
    }

    @Override
    public void onRight2Click() {//跳入有疑问状态
        Util.showDialog(context, "是否对付款信息有疑问?", "无疑问", "作废", new DialogButtonOnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }, new DialogButtonOnClickListener() {
            @Override
            public void onClick(View v) {
                openLocation(new OnReturnLocation() {
                    @Override
                    public void returnLocation(double latitude, double longitude) {
                        // The void choice reaches the server only after openLocation reports back,
                        // so the location sent with it comes from getLocLat/getLocLon.
                        netAgree1(4);
                    }
                });
            }
        });

    }

    private void netAgree1(final int state) {
        loadStart();
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("approve_id", approve_id + "");
        // State 4 is sent to the server as status "2". Any other state is sent unchanged. The
        // success toast below is picked from the caller's state, not from the status that was
        // sent.
        if (state == 4) {
            requestParams.addBodyParameter("status", "2");
        } else {
            requestParams.addBodyParameter("status", state + "");
        }
        requestParams.addQueryStringParameter("location", getLocLat() + "," + getLocLon());
        ContractNet.INSTANCE.confirmHtAprrove(requestParams, new MyCallBack<PostEntity>() {
            @Override
            public void onMySucess(PostEntity response) {
                loadSuccess();
                if (state == 2) {
                    ToastUtils.shortgmsg(context, "驳回成功");
                } else if (state == 4) {
                    ToastUtils.shortgmsg(context, "作废成功");
                } else {
                    ToastUtils.shortgmsg(context, "审批通过");
                }
                // On success the caller gets RESULT_OK along with the original intent, and this
                // screen closes.
                setResult(RESULT_OK, getIntent());
                finish();
            }

            @Override
            public void onMyFail(HttpException e, String s) {
                // The loading state is cleared on failure as well, and the server's message is
                // then shown.
                loadSuccess();
                ToastUtils.shortgmsg(context, "" + s);
            }
        }, context);

    }

}
