package com.mellania.ejianli.ui.contract.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.mellania.R;
import com.mellania.ejianli.base.callback.CallBackOneValue;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.BaseOperationHistoryActivity;
import com.mellania.ejianli.ui.contract.adapter.ShowCheckAdapter;
import com.mellania.ejianli.ui.contract.adapter.ShowPersonAdapter;
import com.mellania.ejianli.ui.contract.adapter.ShowTVmortypeAdapter;
import com.mellania.ejianli.ui.contract.entity.HtApproveDetailsEntity;
import com.mellania.ejianli.ui.contract.entity.PostEntity;
import com.mellania.ejianli.ui.contract.entity.ShowDetialItemBean;
import com.mellania.ejianli.ui.contract.entity.ShowSetPeopleBean;
import com.mellania.ejianli.ui.contract.net.ContractNet;
import com.mellania.ejianli.ui.contract.view.MyRecyclerView;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.jlhl.task.view.AddFujainRecycleView;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PaymentRequestMyDetailsActivity extends BaseActivity {
    private List<String> tv_datas = new ArrayList<>();
    private List<String> tv_contents = new ArrayList<>();
    private ImageView iv_invoice;
    private MyListView lv_show_tv;
    //0 和 2 是代办事项
    private int state_form = 0;
    private int approve_id;
    private MyRecyclerView rlv_check;
    private MyRecyclerView rlv_person;
    private String approve_user_id;//approve_user_id是登陆人的ID
    private EditText et_headnote;//审批意见
    //底部审批按钮的LinearLayout
    private LinearLayout ll_waite;//底部状态
    private LinearLayout ll_afv;
    private AddFileView afv;
//    判断同意还是驳回
    private TextView tv_reject;
    private AddFujainRecycleView afrv;
    private TextView tv_agree;
    private LinearLayout ll_reject;
    //底部作废
    private TextView tv_alter;//修改
    private TextView tv_cancel;//作废

    private String[] tv_title = new String[]{"合同名称：", "付款事由：", "付款条件简述：", "付款金额：",
            "付款金额大写：", "付款方式：", "支付日期：", "付款对象：", "开户行：", "银行账户："};

    private List<ShowSetPeopleBean> dataCS = new ArrayList<>();
    private List<ShowSetPeopleBean> dataSP = new ArrayList<>();
    private List<DefineFile> showFileList = new ArrayList<>();
    private List<DefineFile> showMimeFileList = new ArrayList<>();
    private LinearLayout ll_note;
    private TextView tv_note_back;//驳回仅有的一条审批结果中的备注

    private String backSting;//驳回仅有的一条审批结果中的备注
    private MyCallBack<HtApproveDetailsEntity> callBack;
    private List<ShowDetialItemBean> showDatas = new ArrayList<>();
    private final int CHANGE_ID = 222;
    private LinearLayout ll_headnote;
    private ImageView img_operation_log;
    private int is_change = 0;//是否可以修改
    private LinearLayout ll_invoice;//发票
    private String reason;
    HtApproveDetailsEntity.MsgBean mMsgBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.payment_request_my_details_activity);
        //从列表页面传入：0、2:待处理，1:我发起的，3:已审核，4、5:已办理
        state_form = getIntent().getIntExtra("state_form", 0);

        approve_id = getIntent().getIntExtra("approve_id", 0);
        // Empty when no user is stored, which then matches no insert_user_id, copy_user_ids or
        // approver user_id in showData.
        approve_user_id = SpUtils.getInstance(context).get("user_id", "");

        // bindView has to run first: setListener attaches to the views it finds, and the title and
        // bottom-bar visibility it sets depend on state_form already being read.
        bindView();
        setListener();
        initData();
    }

    private void initData() {
        net();
    }

    private void setListener() {
//        查看发票
        iv_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity,InvoicesListShowActivity.class);
                // mMsgBean is assigned only after the details load succeeds, so this click expects
                // loaded data.
                intent.putExtra("invoiceList", (Serializable) mMsgBean.invoiceList);
                startActivity(intent);
            }
        });
        // Agree and reject handlers are attached only for pending items (0 or 2); in other states
        // bindView hides ll_waite.
        if (state_form == 0 || state_form == 2) {
            tv_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openLocation(new OnReturnLocation() {
                        @Override
                        public void returnLocation(double startLat, double startLon) {
                            netAgree(3);
                        }
                    });
                }
            });
            tv_reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Util.showRejectEditDialog(activity,new CallBackOneValue<String>() {
                        @Override
                        public void backValue(String rejectNote) {
                            // Stored in a field because netAgree(2) reads it after the location
                            // step finishes.
                            reason=rejectNote;
                            openLocation(new OnReturnLocation() {
                                @Override
                                public void returnLocation(double startLat, double startLon) {
                                    netAgree(2);
                                }
                            });
                        }
                    });
                }
            });
        }

//作废
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "无疑问" button only closes the dialog; only "作废" sends anything.
                Util.showDialog(context, "是否对付款信息有疑问?", "无疑问", "作废", new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View editContent) {

                    }
                }, new DialogButtonOnClickListener() {
                    @Override
                    public void onClick(View editContent) {
                        openLocation(new OnReturnLocation() {
                            @Override
                            public void returnLocation(double startLat, double startLon) {
                                netAgree(4);
                            }
                        });
                    }
                });

            }
        });
//        修改
        tv_alter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PaymentRequestActvity.class);
                intent.putExtra("approve_id", approve_id + "");
                intent.putExtra("isAlter", true);
                intent.putExtra("mMsgBean",mMsgBean);
                startActivityForResult(intent, CHANGE_ID);
            }
        });
        img_operation_log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity,BaseOperationHistoryActivity.class);
                intent.putExtra("approve_id",approve_id+"");
                startActivity(intent);
            }
        });
//        付款计划表
        lv_show_tv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the payment-plan row (type 3) opens a screen. Its position shifts, so the
                // check is by type, not index.
                if (showDatas.get(i).type==3){
                    Intent intent = new Intent(activity, HtApprovePlanListShowActivity.class);
                    intent.putExtra("pay_type", mMsgBean.pay_type);
                    intent.putExtra("datas",(Serializable) mMsgBean.approvePlanList);
                    startActivity(intent);
                }
            }
        });

    }

    /*******************************************************请求网络状态***************************************************/
    private void netAgree(final int state) {
        loadStart();
        RequestParams params = new RequestParams();
        params.addBodyParameter("approve_id", approve_id+ "");
        if (state==4){
            params.addBodyParameter("status", 2 + "");
        }else {
            params.addBodyParameter("status", state + "");
            if (state==2){
                // For a reject, the dialog text goes first as "idea". A non-empty opinion field
                // below adds another "idea" parameter after it.
                params.addBodyParameter("idea",reason);
            }
        }

        if (!TextUtils.isEmpty(et_headnote.getText())){
            params.addBodyParameter("idea",et_headnote.getText().toString());
        }

        // Sent as "lat,lon" in the query string, not the body.
        params.addQueryStringParameter("location", getLocLat() + "," + getLocLon());
        ContractNet.INSTANCE.confirmHtAprrove(params, new MyCallBack<PostEntity>() {
            @Override
            public void onMySucess(PostEntity result) {
                loadSuccess();
                if (state==2){
                    ToastUtils.shortgmsg(context, "驳回成功");
                }else if (state==4){
                    ToastUtils.shortgmsg(context, "作废成功");
                }else {
                    ToastUtils.shortgmsg(context, "审批通过");
                }
                // RESULT_OK tells the launching screen that the item changed before this one
                // closes.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onMyFail(HttpException error, String msg) {
                // loadSuccess also runs on failure so the loading state ends; the server message
                // is shown as is, with "null" for a null message.
                loadSuccess();
                ToastUtils.shortgmsg(context, msg + "");
            }
        },context);
    }

    /**
     * Builds a reject dialog that is 60dp narrower than the screen.
     */
    public void showEditDialog() {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        final EditText editView = new EditText(context);
        dialog.setView(editView);
        Util.showDialog(dialog, context);
        dialog.setCanceledOnTouchOutside(false);
        int screenWidth = ((WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth(); // 屏幕宽度（像素）
        int dialogWidth = screenWidth - Util.dip2px(context, 60);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = dialogWidth;
        dialog.getWindow().setAttributes(layoutParams);
        Window windowAlert = dialog.getWindow();
        windowAlert.setContentView(R.layout.base_dialog_edit);
        TextView tv_title_base_dialog_edit = (TextView) windowAlert.findViewById(R.id.tv_title_base_dialog_edit);
        tv_title_base_dialog_edit.setText("驳回");
        final EditText et_content = (EditText) windowAlert.findViewById(R.id.et_base_dialog_edit);
        TextView tv_left = (TextView) windowAlert.findViewById(R.id.tv_left_bt_base_dialog_edit);
        TextView tv_right = (TextView) windowAlert.findViewById(R.id.tv_right_bt_base_dialog_edit);
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = et_content.getText().toString().trim();
            }
        });
    }

    private void bindView() {
        ll_invoice = (LinearLayout) this.findViewById(R.id.ll_invoice);
        iv_invoice = (ImageView) findViewById(R.id.iv_1);
        lv_show_tv = (MyListView) findViewById(R.id.lv_show_tv);
        rlv_check = (MyRecyclerView) findViewById(R.id.rlv_check);
        rlv_person = (MyRecyclerView) findViewById(R.id.rlv_person);

        et_headnote = (EditText) findViewById(R.id.et_headnote);
        ll_headnote = (LinearLayout) findViewById(R.id.ll_headnote);
        ll_waite = (LinearLayout) findViewById(R.id.ll_waite);
        ll_afv = (LinearLayout) findViewById(R.id.ll_afv);
        afv = (AddFileView) findViewById(R.id.afv);

        tv_reject = (TextView) this.findViewById(R.id.tv_reject);
        tv_agree = (TextView) this.findViewById(R.id.tv_agree);
        ll_reject = (LinearLayout) this.findViewById(R.id.ll_reject);
        tv_alter = (TextView) this.findViewById(R.id.tv_alter);
        tv_cancel = (TextView) this.findViewById(R.id.tv_cancel);
        img_operation_log = (ImageView) this.findViewById(R.id.img_operation_log);
        ll_note = (LinearLayout) findViewById(R.id.ll_note);
        tv_note_back = (TextView) findViewById(R.id.tv_note_back);

        afrv = (AddFujainRecycleView) this.findViewById(R.id.afrv);
        afrv.setAddVisible(View.GONE);
        afrv.setTvLeftDownName("附件");
        afrv.setCanDelete(false);
        // Titles and bottom-bar visibility follow state_form. Unknown values get no title and hide
        // the opinion box and bottom bar.
        if (state_form == 2 || state_form==0) {//代办事项的
            setBaseTitle("申请记录（待处理）");
        }else  if (state_form == 1) {
            setBaseTitle("申请记录（我发起的）");
            ll_headnote.setVisibility(View.GONE);
            ll_waite.setVisibility(View.GONE);
        }else if (state_form == 4 || state_form == 5) {
            setBaseTitle("申请记录（已办理）");
            ll_headnote.setVisibility(View.GONE);
            ll_waite.setVisibility(View.GONE);
        }else if (state_form == 3) {
            setBaseTitle("申请记录（已审核）");
            ll_headnote.setVisibility(View.GONE);
            ll_waite.setVisibility(View.GONE);

        }else {
            ll_headnote.setVisibility(View.GONE);
            ll_waite.setVisibility(View.GONE);
        }
    }

    private void net() {
        loadStart();
        // The callback is created once and reused when onReloadClick calls net() again.
        if (callBack == null) {
            callBack = new MyCallBack<HtApproveDetailsEntity>() {
                @Override
                public void onMySucess(HtApproveDetailsEntity result) {
                    loadSuccess();
                    // A null msg shows the no-data view. A request failure shows the no-network
                    // view, whose reload comes back here.
                    if (result.msg == null) {
                        loadNoData();
                    } else {
                        // Kept before showData because showData reads approvePlanList from
                        // mMsgBean, and the click handlers need it later.
                        mMsgBean = result.msg;
                        //填充数据
                        showData(result.msg);
                    }
                }

                @Override
                public void onMyFail(HttpException error, String msg) {
                    loadNonet();
                }
            };
        }
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("approve_id", approve_id + "");
        ContractNet.INSTANCE.getHtApproveDetails(params, callBack, context);
    }


    //填充数据
    private void showData(HtApproveDetailsEntity.MsgBean msg) {
        Util.isListNotNull(msg.invoiceList);
        //控制是否展示发票选项
        if ("1".equals(msg.is_open_invoice)){
            ll_invoice.setVisibility(View.VISIBLE);
        }else {
            ll_invoice.setVisibility(View.GONE);
        }
        //获取驳回修改是否可以修改的状态
        is_change=msg.is_change;
        // The creator may edit unless approve_status is 5 or 6.
        if (approve_user_id.equals(msg.insert_user_id)&&msg.approve_status!=5&&msg.approve_status!=6) {
            //可以修改
            setRight1Text("修改");
        }
        // Matches when the user id is one of the copy recipients. The ll_waite check
        // relies on bindView having already hidden it for non-pending states.
        if (isCopyUser(msg)&&ll_waite.getVisibility()==View.GONE&&msg.approve_status==4) {
            //当前登陆人是抄送人
            setRight2Text("有疑问");
        }
        // An approver who already passed (status 3) gets the query action unless approve_status is
        // 6.
        for (int i = 0; msg.approve_result != null && i < msg.approve_result.size(); i++) {
//            需要根据缓存的人ID来判断当前登陆人的审批进度的状态
            if (approve_user_id.equals("" + msg.approve_result.get(i).user_id)) {
                if (msg.approve_result.get(i).status==3&&msg.approve_status!=6) {
                    setRight2Text("有疑问?");
                }
            }
        }

        //下面处理办理状态
        if (msg.approve_status==5  &&state_form == 1) {
            ll_reject.setVisibility(View.VISIBLE);
        }
        // Runs after the right-button texts are set above, so for state 5 it clears them whatever
        // the earlier checks decided.
        if (state_form == 5) {
            setRight1Text("");
            setRight2Text("");
        }
        String pay_type_name="";
        // Any pay_type other than 1–3 leaves the name empty, so no plan row is added.
        switch (msg.pay_type) {
            case 1:
                pay_type_name = "时间节点";
                break;
            case 2:
                pay_type_name = "形象进度";
                break;
            case 3:
                pay_type_name = "月度计价";
                break;
        }
        // Cleared so that a reload does not append to the previous rows. Labels come from tv_title
        // by fixed index, so the order of that array must match.
        showDatas.clear();
        showDatas.add(new ShowDetialItemBean(tv_title[0], msg.contract_name,1));
        if (!TextUtils.isEmpty(pay_type_name)) {
            // Row type 3 is the one the list's click handler opens as the payment plan, showing
            // the entry count, for example "4条".
            showDatas.add(new ShowDetialItemBean(pay_type_name, mMsgBean.approvePlanList.size() + "条",3));
        }
        showDatas.add(new ShowDetialItemBean(tv_title[1], msg.reason,1));
        showDatas.add(new ShowDetialItemBean(tv_title[2], msg.pay_condition_summary,1));
        // When isHideData holds, the amount is shown as received. Otherwise it is formatted with
        // toMoney. Both get the "元" suffix.
        if (StringUtil.isHideData(msg.pay_money)){
            showDatas.add(new ShowDetialItemBean(tv_title[3],msg.pay_money + "元",2));
        }else {
            showDatas.add(new ShowDetialItemBean(tv_title[3],  StringUtil.toMoney(msg.pay_money) + "元",2));
        }
        // The upper-case amount is converted only when pay_money parses as a number; otherwise the
        // raw string is repeated.
        if (Util.isDoubleOrFloat(msg.pay_money)){
            showDatas.add(new ShowDetialItemBean(tv_title[4], ConvertMoneyUtil.convert(Util.parseDouble(msg.pay_money)),2));
        }else {
            showDatas.add(new ShowDetialItemBean(tv_title[4], msg.pay_money,2));
        }
        showDatas.add(new ShowDetialItemBean(tv_title[5], msg.pay_method,2));
        if (StringUtil.isHideData(msg.pay_date)){
            showDatas.add(new ShowDetialItemBean(tv_title[6], msg.pay_date,2));
        }else {
            showDatas.add(new ShowDetialItemBean(tv_title[6], TimeTools.parseTime(String.valueOf(msg.pay_date),TimeTools.ZI_YMD),2));
        }
        showDatas.add(new ShowDetialItemBean(tv_title[7], msg.pay_acceptor,2));
        showDatas.add(new ShowDetialItemBean(tv_title[8], msg.opening_account,1));
        showDatas.add(new ShowDetialItemBean(tv_title[9], msg.bank_account,1));
        // Row 0 is always the contract-name row, so the edit and private flags go on it.
        showDatas.get(0).showChange=msg.is_change;
        showDatas.get(0).isPrivate=msg.is_private;
        lv_show_tv.setAdapter(new ShowTVmortypeAdapter(context, showDatas,is_change));


        List<HtApproveDetailsEntity.MsgBean.CopyApproveUsersBean> copy_approve_users = msg.copy_approve_users;
        List<HtApproveDetailsEntity.MsgBean.ApproveResultBean> approve_result = msg.approve_result;
        List<ShowSetPeopleBean> data = new ArrayList<>();
        List<ShowSetPeopleBean> dataApprove = new ArrayList<>();
        //抄送人
        if (copy_approve_users != null) {
            for (int i = 0; i < copy_approve_users.size(); i++) {
                ShowSetPeopleBean bean = new ShowSetPeopleBean();
                bean.name = copy_approve_users.get(i).name;
                bean.user_id = copy_approve_users.get(i).user_id;
                bean.user_pic = copy_approve_users.get(i).user_pic;
                bean.user_type_name = copy_approve_users.get(i).user_type_name;
                data.add(bean);
            }
            if (data.size() > 0) {
                rlv_person.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                rlv_person.setAdapter(new ShowPersonAdapter(context, data));
            }
        }
        //审批人
        if (approve_result != null) {
            for (int i = 0; i < approve_result.size(); i++) {
                ShowSetPeopleBean bean = new ShowSetPeopleBean();
                bean.name = approve_result.get(i).name;
                bean.user_id = approve_result.get(i).user_id;
                bean.user_pic = approve_result.get(i).user_pic;
                bean.user_type_name = approve_result.get(i).user_type_name;
                //状态 1：未审批 2：驳回 3：通过 4：审批中
                bean.state = approve_result.get(i).status;
                if (!TextUtils.isEmpty(approve_result.get(i).idea)) {
                    bean.show_note = "批注:" + approve_result.get(i).idea;
                    // When several approvers rejected with a note, the last one in the list wins.
                    if (bean.state == 2) {
                        backSting = approve_result.get(i).idea;
                    }
                }
                // Status values outside 1–4 leave state_name unset.
                switch (bean.state) {
                    case 1:
                        bean.state_name = "未审批";
                        break;
                    case 2:
                        bean.state_name = "驳回";
                        break;
                    case 3:
                        bean.state_name = "通过";
                        break;
                    case 4:
                        bean.state_name = "审批中";
                        break;
                }
                dataApprove.add(bean);
            }
            if (dataApprove.size() > 0) {
                rlv_check.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                rlv_check.setAdapter(new ShowCheckAdapter(context, dataApprove));
            }
            if (!TextUtils.isEmpty(backSting)) {
                ll_note.setVisibility(View.VISIBLE);
                tv_note_back.setText(backSting);
            }
        }
        // Both lists are cleared because a reload calls showData again and would otherwise
        // duplicate attachments.
        if (showFileList != null) {
            showFileList.clear();
        }
        if (showMimeFileList != null) {
            showMimeFileList.clear();
        }
        HtApproveDetailsEntity.MsgBean.MimesTypeBean addApproveMime = msg.addApproveMime;
        List<HtApproveDetailsEntity.MsgBean.MediaMime> mimeUrl = addApproveMime.mediaMimes;
        List<HtApproveDetailsEntity.MsgBean.MediaMime> mimeOut = addApproveMime.mimes;
        int sizemimeUrl = mimeUrl.size();
        for (int i = 0; i < sizemimeUrl; i++) {
            HtApproveDetailsEntity.MsgBean.MediaMime content = mimeUrl.get(i);
            String mediaMime = content.mime;
            DefineFile defineFile = new DefineFile();
            defineFile.mime = mediaMime;
            // Integer.parseInt throws NumberFormatException when type is not a whole number.
            defineFile.mimeType=Integer.parseInt(content.type);
            defineFile.name = content.name;
            // mediaMimes are marked upload_type "2" and mimes "1". The first list goes in afrv's
            // first slot, the second in its second.
            defineFile.upload_type = "2";
            defineFile.thumbnail=content.thumbnail;
            showFileList.add(defineFile);
        }
        int size = mimeOut.size();
        for (int i = 0; i < size; i++) {
            HtApproveDetailsEntity.MsgBean.MediaMime content = mimeOut.get(i);
            String mediaMime = content.mime;
            DefineFile defineFile = new DefineFile();
            defineFile.mime = mediaMime;
            defineFile.name = content.name;
            defineFile.upload_type = "1";
            defineFile.thumbnail=content.thumbnail;
            showMimeFileList.add(defineFile);
        }
        //处理1和2的list,显示
        afrv.setPdfCode(0, false);
        // Each attachment section is hidden when its list is empty.
        afrv.setVisible(showFileList.size() == 0 ? View.GONE : View.VISIBLE
                , showMimeFileList.size() == 0 ? View.GONE : View.VISIBLE);
        afrv.setData(showFileList, showMimeFileList);
        // The payment-attachment block appears only when approve_status is 4 or 6.
        if (msg.approve_status==4||msg.approve_status==6) {
            ll_afv.setVisibility(View.VISIBLE);
            showAfv(msg.payingApproveMime.mimes);
        }

    }

    private boolean isCopyUser(HtApproveDetailsEntity.MsgBean msg) {
        if (msg.copy_approve_users != null) {
            for (HtApproveDetailsEntity.MsgBean.CopyApproveUsersBean user : msg.copy_approve_users) {
                if (approve_user_id.equals("" + user.user_id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * ls is the list held in mMsgBean, so entries removed here are gone from the loaded data too.
     */
    private void showAfv(List<HtApproveDetailsEntity.MsgBean.MediaMime> ls) {
        //先把不是网络的地址给去掉
        for (int i = 0; i < ls.size(); i++) {
            // The i-- after remove keeps the next element, which shifts into slot i, from being
            // skipped. For [a, b] with both non-http: a is removed at i=0, b moves to 0, i becomes
            // -1 and then 0 again, so b is checked.
            if (!ls.get(i).mime.startsWith("http")) {
                ls.remove(i);
                i--;
            }
        }

        if (Util.isListNotNull(ls)) {
            List<DefineFile> data = new ArrayList<>();
            boolean isPic = false;
            boolean isVideo = false;
            boolean isAudio = false;
            for (int i = 0; i < ls.size(); i++) {
                HtApproveDetailsEntity.MsgBean.MediaMime resultBean = ls.get(i);
                // Types 1, 2 and 3 set the picture, video and audio flags. Any other type still
                // adds the file but sets no flag.
                if (Util.getFileType(resultBean.mime) == 1) {
                    isPic = true;
                } else if (Util.getFileType(resultBean.mime) == 2) {
                    isVideo = true;
                } else if (Util.getFileType(resultBean.mime) == 3) {
                    isAudio = true;
                }

                DefineFile defineFile = new DefineFile();
                defineFile.mime = resultBean.mime;
                defineFile.name = resultBean.name;
                defineFile.fileId = String.valueOf(resultBean.mime_id);
                defineFile.thumbnail=resultBean.thumbnail;
                data.add(defineFile);
            }
            afv.setPicType(false, true, false, false);
            afv.setDataType(this, data, isPic, isVideo, isAudio);
        } else {
            // Hides only the file view; ll_afv itself stays visible.
            afv.setVisibility(View.GONE);
        }
    }


    @Override
    public void onReloadClick() {
        super.onReloadClick();
        net();
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        // Same as the 修改 button: opens the edit screen with the loaded data, and onActivityResult
        // closes this screen when the edit returns OK.
        Intent intent = new Intent(context, PaymentRequestActvity.class);
        intent.putExtra("approve_id", approve_id + "");
        intent.putExtra("isAlter", true);
        intent.putExtra("mMsgBean",mMsgBean);
        startActivityForResult(intent, CHANGE_ID);

    }

    @Override
    public void onRight2Click() {
        //作废
        Util.showDialog(context, "是否对付款信息有疑问?", "无疑问", "作废", new DialogButtonOnClickListener() {
            @Override
            public void onClick(View editContent) {

            }
        }, new DialogButtonOnClickListener() {
            @Override
            public void onClick(View editContent) {
                openLocation(new OnReturnLocation() {
                    @Override
                    public void returnLocation(double startLat, double startLon) {
                        // Void uses netAgree(4), which the server receives as status 2.
                        netAgree(4);
                    }
                });
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful edit this screen passes RESULT_OK back and closes instead of
        // reloading.
        if (requestCode == CHANGE_ID && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
