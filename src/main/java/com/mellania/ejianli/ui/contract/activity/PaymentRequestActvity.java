package com.mellania.ejianli.ui.contract.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.mellania.R;
import com.mellania.ejianli.bean.BottomSelectBean;
import com.mellania.ejianli.bean.DefineFile;
import com.mellania.ejianli.bean.TaskUploadFile;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.contract.adapter.ShowCheckAdapter;
import com.mellania.ejianli.ui.contract.adapter.ShowPersonAdapter;
import com.mellania.ejianli.ui.contract.entity.HtApproveDetailsEntity;
import com.mellania.ejianli.ui.contract.entity.HtApprovePayAccountEntity;
import com.mellania.ejianli.ui.contract.entity.HtApprovePayMehotdEntity;
import com.mellania.ejianli.ui.contract.entity.HtApprovePlanListEntity;
import com.mellania.ejianli.ui.contract.entity.HtApproveSettingOfUserEntity;
import com.mellania.ejianli.ui.contract.entity.InvoiceBean;
import com.mellania.ejianli.ui.contract.entity.PostEntity;
import com.mellania.ejianli.ui.contract.entity.PostHtApproveBean;
import com.mellania.ejianli.ui.contract.entity.ShowSetPeopleBean;
import com.mellania.ejianli.ui.contract.entity.SuccessMsgEntity;
import com.mellania.ejianli.ui.contract.entity.TypeChoseEntity;
import com.mellania.ejianli.ui.contract.net.ContractNet;
import com.mellania.ejianli.ui.contract.view.MyRecyclerView;
import com.mellania.ejianli.ui.contract.view.PopSelectType;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.ui.jlhl.task.view.AddFileRecycleView;
import com.mellania.ejianli.ui.jlhl.task.view.AddFujainRecycleView;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.ConvertMoneyUtil;
import com.mellania.ejianli.utils.MultipartRequest;
import com.mellania.ejianli.utils.OnReturnLocation;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BaseBottomSelectDialog;
import com.mellania.ejianli.view.TimePickerView;
import com.mellania.utils.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PaymentRequestActvity extends BaseActivity {

    private static final int TO_PICK_FUJIAN = 103;
    private static final int TO_PICK_PHOTO = 5;
    private static final int TO_PICK_PHOTO_VIDEO = 6;
    private BaseBottomSelectDialog baseBottomSelectDialog;
    private TextView tv_submit;
    private LinearLayout ll_pay_state;
    private EditText et_reason;
    private EditText et_pay_condition_summary;
    private EditText et_pay_money;
    private TextView tv_pay_money;
    private TextView tv_pay_type;
    private TextView tv_pay_time;
    private PostHtApproveBean postHtApproveBean;
    private TextView tv_name;

    private String user_id;
    private PopSelectType selectType;
    private List<ShowSetPeopleBean> dataCS = new ArrayList<>();
    private List<ShowSetPeopleBean> dataSP = new ArrayList<>();
    private MyRecyclerView rlv_person;
    private MyRecyclerView rlv_check;
    private TextView tv_pay_state;
    private LinearLayout ll_pay_state_link;
    private TextView tv_link_name;
    private TextView tv_link_num;
    private TextWatcher watcher;
    private Switch switch_select;
    private EditText et_pay_name;
    private EditText et_open_back;
    private EditText et_back_id;
    private String newTime;
    /**
     * The request codes 8, 9 and 10 must not clash with 5, 6 or 103, or with the codes afrv
     * results arrive under in onActivityResult.
     */
    private int GET_CONTRACT_ID = 8;
    private TextView tv_xing;
    private LinearLayout ll_invoice;
    private int GET_CONTRACT = 9;
    private int GET_CONTRACT_FP = 10;
    List<DefineFile> fujianFileListShow = new ArrayList<>();
    private AddFujainRecycleView afrv;
    private List<TaskUploadFile> fujianFileList = new ArrayList<>();
    private List<String> mShowImgList = new ArrayList<>();
    private List<LocalMedia> selectMedia = new ArrayList<>();
    List<DefineFile> files = new ArrayList<>();
    public boolean isAlter = false;
    private List<DefineFile> showFileList = new ArrayList<>();    //传递过来的图库文件
    private List<DefineFile> showMimeFileList = new ArrayList<>();//传递过来的文件
    private List<BottomSelectBean> bottomSelectBeans = new ArrayList<>();
    /**
     * 1 when the switch is on, 0 otherwise. It changes which approvers are loaded and which
     * contract chooser opens.
     */
    private int is_private = 0;
    /**
     * 0 to 3 choose the form layout in the pay type switches, and -1 means no pay type.
     */
    private int pay_type = 0;
    boolean isSetChecked = false;
    private List<InvoiceBean> datasFP = new ArrayList<>();
    private List<String> delete_mimes = new ArrayList<>();
    private List<String> planIdList = new ArrayList<>();
    private String date_left;
    private String date_right;
    List<HtApprovePlanListEntity.Msg.PlanList> datasTemp;
    List<HtApprovePayMehotdEntity.MsgBean.MethodsBean> methods;
    private LinearLayout mLlRootView;
    private String approve_id;
    private MyCallBack<PostEntity> postCallBack;


    /**
     * The intent extras must be read before bindListener and initData, because both branch on
     * isAlter and initData reads mMsgBean.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.payment_request_activity);
        setBaseTitle("付款申请");
        postHtApproveBean = new PostHtApproveBean(context);
        user_id = SpUtils.getInstance(context).get("user_id", "");
        isAlter = getIntent().getBooleanExtra("isAlter", false);
        approve_id = getIntent().getStringExtra("approve_id");
        mMsgBean = (HtApproveDetailsEntity.MsgBean) getIntent().getSerializableExtra("mMsgBean");

        bindViews();
        bindListener();
        initData();


    }

    List<String> types = new ArrayList<>();

    @Override
    public void onRight1Click() {
        startActivity(new Intent(context, PaymentRequestRecordActivity.class));
    }

    HtApproveDetailsEntity.MsgBean mMsgBean;

    /**
     * //初始化资料
     */
    private void initData() {
        // In edit mode mMsgBean must be non-null, since it is read directly. net() runs after
        // setHaveData so that the saved contract_id can go into the approver request.
        if (isAlter) {
            //传递数据过来的，直接赋值
            tv_name.setClickable(false);
            tv_name.setText(mMsgBean.contract_name);
            setHaveData(mMsgBean);
        } else {
            setRight1Text("申请记录");
        }
        net();
    }

    private void bindListener() {
        ll_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HtInvoiceListActivity.class);
                // Lists already returned by the invoice screen take priority. Otherwise, in edit
                // mode, the screen opens with the record's saved invoices.
                if (Util.isListNotNull(datasFP) || Util.isListNotNull(delete_mimes)) {
                    intent.putExtra("invoiceList", (Serializable) datasFP);
                    intent.putExtra("delete_mimes", (Serializable) delete_mimes);
                } else {
                    if (isAlter) {
                        intent.putExtra("invoiceList", (Serializable) mMsgBean.invoiceList);
                    }
                }
                startActivityForResult(intent, GET_CONTRACT_FP);
            }
        });
        ll_pay_state_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HtApprovePlanListActivity.class);

                // Linked plan items belong to a contract, so a contract must be chosen first.
                // contract_id is -1 when none is set.
                if (postHtApproveBean.contract_id == -1) {
                    ToastUtils.show("合同id为空");
                    return;
                }
                if (isAlter) {
                    intent.putExtra("approve_id", approve_id);
                }
                intent.putExtra("pay_type", pay_type);
                intent.putExtra("contract_id", postHtApproveBean.contract_id + "");

                startActivityForResult(intent, GET_CONTRACT);
            }
        });
        // The pay type picker is wired only for a new request. In edit mode the pay type stays the
        // one from the saved record.
        if (!isAlter) {
            ll_pay_state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    netType();
                }
            });
        }

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The location is fetched before submit because submitNet sends getLocLat and
                // getLocLon.
                openLocation(new OnReturnLocation() {
                    @Override
                    public void returnLocation(double lat, double lon) {
                        submit();
                    }
                });
            }
        });
        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_private == 1) {
                    Intent intent2 = new Intent(context, ChoseNameByContactsActivity.class);
                    startActivityForResult(intent2, GET_CONTRACT_ID);
                } else {
                    Intent intent2 = new Intent(context, ChoseNameByContacts2Activity.class);
                    startActivityForResult(intent2, GET_CONTRACT_ID);
                }
            }
        });
        tv_pay_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeLoop(3);
            }
        });
        tv_pay_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payment methods are cached after the first fetch. An empty result is not
                // kept, so the next tap fetches again.
                if (methods == null || methods.isEmpty()) {
                    ContractNet.INSTANCE.getHtApprovePayMehotd(new RequestParams(), new MyCallBack<HtApprovePayMehotdEntity>() {
                        @Override
                        public void onMySucess(HtApprovePayMehotdEntity htApprovePayMehotdEntity) {
                            methods = htApprovePayMehotdEntity.msg.methods;
                            if (methods.isEmpty()) {
                                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "后台返回支付方式为空");
                            } else {
                                showPayState(methods);
                            }
                        }

                        @Override
                        public void onMyFail(HttpException e, String s) {
                            com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "后台返回支付方式异常");
                        }
                    }, context);
                } else {
                    showPayState(methods);
                }
            }
        });
        // 银行账号每四位插入一个空格
        watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Every setText on et_back_id runs this method and overwrites
            // postHtApproveBean.bank_account. That includes the calls in netBackID, setHaveData
            // and clearContract.
            @Override
            public void afterTextChanged(Editable s) {
                String string = s.toString().trim();
                String string1 = "";
                // The bean always gets the digits without spaces, while the field shows them
                // grouped in fours. For example, "123456789" is shown as "1234 5678 9". Input
                // shorter than 4 characters is stored but left as typed.
                String toString = string.replace(" ", "");
                postHtApproveBean.bank_account = toString;
                if (toString.length() >= 4) {
                    // Take the listener off before setText, or the rewritten text would fire
                    // afterTextChanged again and loop; it goes back on before the cursor is moved.
                    et_back_id.removeTextChangedListener(watcher);
                    for (int i = 0; i < toString.length(); i++) {
                        char c = toString.charAt(i);
                        string1 += c;
                        if ((i + 1) % 4 == 0) {
                            string1 += " ";
                        }
                    }
                    // A length that is a multiple of 4 leaves a trailing space: "12345678" builds
                    // "1234 5678 ", which is trimmed to "1234 5678".
                    if (string1.endsWith(" ")) {
                        string1 = string1.substring(0, string1.length() - 1);
                    }
                    et_back_id.setText(string1);
                    et_back_id.addTextChangedListener(watcher);
                    // Put the cursor at the end, because setText would otherwise move it and break
                    // typing.
                    et_back_id.setSelection(et_back_id.getText().toString().length());
                }
            }
        };
        et_back_id.addTextChangedListener(watcher);
        // Only text that Util.isDoubleOrFloat accepts updates tv_pay_money. Any other text leaves
        // the previous converted amount on screen.
        et_pay_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (Util.isDoubleOrFloat(s.toString())) {
                    tv_pay_money.setText(ConvertMoneyUtil.convert(Util.parseDouble(s.toString())));
                }
            }
        });
        switch_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                // isSetChecked is true only while setHaveData sets the switch from a saved record.
                // That stops the change from being treated as a user toggle, which would clear the
                // contract.
                if (isSetChecked) {
                    return;
                }
                // Once a contract is chosen, switching asks for confirmation first. Cancel leaves
                // is_private and the contract as they were. Confirm clears the contract and
                // reloads the approvers for the new mode.
                if (postHtApproveBean.contract_id != -1) {
                    Util.showDialog(context, "切换内控合同数据等需要重新选择?", "取消", "确定", new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isSetChecked = true;
                            switch_select.setChecked(!isChecked);
                            isSetChecked = false;
                        }
                    }, new DialogButtonOnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clearContract();

                            if (isChecked) {
                                is_private = 1;
                            } else {
                                is_private = 0;
                            }
                            net();
                        }
                    });

                } else {
                    if (isChecked) {
                        is_private = 1;
                    } else {
                        is_private = 0;
                    }
                }
            }
        });
        // This runs after the listener is registered. setChecked(true) therefore goes through the
        // listener, and that is how is_private becomes 1 when Util.isCurrentUnitIsJiafang holds.
        // setChecked does not call the listener when the state is unchanged.
        if (Util.isCurrentUnitIsJiafang(activity)) {
            switch_select.setChecked(true);
        } else {
            switch_select.setChecked(false);
        }
    }

    /**
     * Undoes a contract choice: contract_id and pay_type go back to -1, the link row is hidden,
     * and the account fields show the placeholder again on a gray background.
     */
    private void clearContract() {
        tv_pay_state.setText("请选择");
        postHtApproveBean.contract_id = -1;
        postHtApproveBean.pay_type = -1;
        ll_pay_state_link.setVisibility(View.GONE);
        tv_name.setText("");
        et_back_id.setBackgroundResource(R.color.bg_gray);
        et_pay_name.setBackgroundResource(R.color.bg_gray);
        et_open_back.setBackgroundResource(R.color.bg_gray);
        et_back_id.setText("");
        et_pay_name.setText("");
        et_open_back.setText("");
        et_back_id.setHint("等待随合同录入");
        et_pay_name.setHint("等待随合同录入");
        et_open_back.setHint("等待随合同录入");
    }

    /**
     * The invoice row stays hidden until a record or whetherOpenInvoice turns it on. The three
     * account fields are never made editable in this class; they are filled only from the
     * contract's pay account.
     */
    private void bindViews() {
        ll_invoice = (LinearLayout) findViewById(R.id.ll_invoice);
        ll_invoice.setVisibility(View.GONE);
        ll_pay_state_link = (LinearLayout) findViewById(R.id.ll_pay_state_link);
        tv_link_name = (TextView) findViewById(R.id.tv_link_name);
        tv_link_num = (TextView) findViewById(R.id.tv_link_num);
        tv_xing = (TextView) findViewById(R.id.tv_xing);
        ll_pay_state = (LinearLayout) findViewById(R.id.ll_pay_state);
        tv_pay_state = (TextView) findViewById(R.id.tv_pay_state);
        switch_select = (Switch) findViewById(R.id.switch_select);
        tv_name = (TextView) findViewById(R.id.tv_name);
        et_pay_money = (EditText) findViewById(R.id.et_pay_money);
        tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);
        tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        et_reason = (EditText) findViewById(R.id.et_reason);
        et_pay_condition_summary = (EditText) findViewById(R.id.et_pay_condition_summary);
        et_pay_name = (EditText) findViewById(R.id.et_pay_name);
        et_open_back = (EditText) findViewById(R.id.et_open_back);
        et_back_id = (EditText) findViewById(R.id.et_back_id);
        rlv_check = (MyRecyclerView) findViewById(R.id.rlv_check);
        rlv_person = (MyRecyclerView) findViewById(R.id.rlv_person);
        mLlRootView = (LinearLayout) findViewById(R.id.ll_root_view);
        tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);
        afrv = (AddFujainRecycleView) findViewById(R.id.afrv);
        afrv.setTvLeftDownName("附件");
        et_back_id.setEnabled(false);
        et_pay_name.setEnabled(false);
        et_open_back.setEnabled(false);
        et_back_id.setBackgroundResource(R.color.bg_gray);
        et_pay_name.setBackgroundResource(R.color.bg_gray);
        et_open_back.setBackgroundResource(R.color.bg_gray);
    }


    /**
     * 有数据传过来
     *
     * @param msgBean
     */
    private void setHaveData(HtApproveDetailsEntity.MsgBean msgBean) {
        if (msgBean.is_open_invoice.equals("1")) {
            ll_invoice.setVisibility(View.VISIBLE);
        } else {
            ll_invoice.setVisibility(View.GONE);
        }
        pay_type = mMsgBean.pay_type;
        // pay_type -1 hides both the pay type row and the link row.
        if (pay_type == -1) {
            ll_pay_state_link.setVisibility(View.GONE);
            ll_pay_state.setVisibility(View.GONE);
        } else {
            if (Util.isListNotNull(mMsgBean.approvePlanList)) {
                tv_link_num.setText(mMsgBean.approvePlanList.size() + "条");
            } else {
                tv_link_num.setText("0条");
            }
        }
        // In edit mode the switch is locked, so is_private always keeps the saved value.
        switch_select.setEnabled(false);
        is_private = mMsgBean.is_private;
        if (is_private == 1) {
            isSetChecked = true;
            switch_select.setChecked(true);
            isSetChecked = false;
        }
        postHtApproveBean.pay_type = mMsgBean.pay_type;
        postHtApproveBean.contract_id = mMsgBean.contract_id;
        postHtApproveBean.pay_method_id = msgBean.pay_method_id;
        postHtApproveBean.pay_date = msgBean.pay_date;
        postHtApproveBean.approve_id = mMsgBean.approve_id + "";
        et_reason.setText(msgBean.reason);
        et_pay_condition_summary.setText(msgBean.pay_condition_summary);
        et_pay_money.setText(msgBean.pay_money);
        if (Util.isDoubleOrFloat(msgBean.pay_money)) {
            tv_pay_money.setText(ConvertMoneyUtil.convert(Util.parseDouble(msgBean.pay_money)));
        } else {
            tv_pay_money.setText("");
        }
        tv_pay_type.setText(msgBean.pay_method);
        tv_pay_time.setText(TimeTools.parseTime(msgBean.pay_date + "", TimeTools.ZI_YMD));
        et_pay_name.setText(msgBean.pay_acceptor);
        et_open_back.setText(msgBean.opening_account);
        et_back_id.setText(msgBean.bank_account);
        if (showFileList != null)
            showFileList.clear();
        if (showMimeFileList != null)
            showMimeFileList.clear();

        HtApproveDetailsEntity.MsgBean.MimesTypeBean addApproveMime = msgBean.addApproveMime;

        List<HtApproveDetailsEntity.MsgBean.MediaMime> mediaMimes = addApproveMime.mediaMimes;
        List<HtApproveDetailsEntity.MsgBean.MediaMime> mimes = addApproveMime.mimes;
        for (int i = 0, len = mediaMimes.size(); i < len; i++) {
            HtApproveDetailsEntity.MsgBean.MediaMime msgBean1 = mediaMimes.get(i);
            String mime = msgBean1.mime;
            DefineFile file = new DefineFile();
            file.mime = mime;

            file.mimeType = Integer.parseInt(msgBean1.type);
            file.name = msgBean1.name;
            // upload_type "2" marks gallery media and "1" marks other files. The same split is
            // used when the files are uploaded.
            file.upload_type = "2";
            file.fileId = msgBean1.mime_id;
            file.thumbnail = msgBean1.thumbnail;
            showFileList.add(file);
        }
        for (int i = 0, len = mimes.size(); i < len; i++) {
            HtApproveDetailsEntity.MsgBean.MediaMime msgBean1 = mimes.get(i);
            String mime = msgBean1.mime;
            DefineFile file = new DefineFile();
            file.mime = mime;
            file.name = msgBean1.name;
            file.upload_type = "1";
            file.fileId = msgBean1.mime_id;
            file.thumbnail = msgBean1.thumbnail;
            showMimeFileList.add(file);
        }
        afrv.setOnAddFileChangedListener(new AddFileRecycleView.OnAddFileChangedListener() {
            @Override
            public void onChangePosition(int type) {
            }
        });
        afrv.setPdfCode(0, false);
        afrv.setData(showFileList, showMimeFileList);
        // Keep this switch the same as the ones in netBackID and showPayState2. Type 0 lets the
        // amount be typed by hand. Types 1 to 3 lock the amount, which then comes from the linked
        // plan items.
        switch (pay_type) {
            case 0:
                et_pay_money.setEnabled(true);
                tv_pay_state.setText("其他");
                tv_link_name.setText("其他节点关联");
                tv_xing.setVisibility(View.GONE);
                ll_pay_state_link.setVisibility(View.GONE);
                break;
            case 1:
                tv_pay_state.setText("时间节点");
                tv_link_name.setText("时间节点关联");
                tv_xing.setVisibility(View.VISIBLE);
                ll_pay_state_link.setVisibility(View.VISIBLE);
                et_pay_money.setEnabled(false);
                break;
            case 2:
                tv_pay_state.setText("形象进度");
                ll_pay_state_link.setVisibility(View.VISIBLE);
                tv_link_name.setText("形象进度关联");
                tv_xing.setVisibility(View.VISIBLE);
                et_pay_money.setEnabled(false);
                break;
            case 3:
                tv_pay_state.setText("月度计价");
                ll_pay_state_link.setVisibility(View.VISIBLE);
                tv_xing.setVisibility(View.VISIBLE);
                tv_link_name.setText("月度计价关联");
                et_pay_money.setEnabled(false);
                break;
        }

    }

    /**
     * 选择日期
     */
    private String showTimeLoop(final int type) {
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        View parent = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) parent.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) parent.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) parent.findViewById(R.id.tv_submit);
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {

            @Override
            public void getTime(String time) {
                newTime = TimeTools.createTime(time);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 3) {
                    // newTime is set only when the picker is scrolled. If the user confirms
                    // without scrolling, the current time is used. Because newTime is a field, a
                    // later opening without scrolling reuses the previous choice.
                    if (newTime != null) {
                        tv_pay_time.setText(TimeTools.parseTime(newTime, TimeTools.ZI_YMD));
                        postHtApproveBean.pay_date = newTime;
                        date_left = newTime;
                    } else {
                        newTime = TimeTools.createTime(TimeTools.getCurTime());
                        tv_pay_time.setText(TimeTools.parseTime(newTime, TimeTools.ZI_YMD));
                        postHtApproveBean.pay_date = newTime;
                        date_left = newTime;
                    }
                }
                pw_timepicker.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });

        // The screen is dimmed to 0.7 while the picker is open. The dismiss listener restores it
        // for confirm, cancel and outside touches alike.
        Util.setScreenAlpha(this, 0.7f);

        pw_timepicker.setContentView(parent);
        // A non-null background is what lets outside touches dismiss the popup on older platform
        // versions.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(tv_pay_time, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(PaymentRequestActvity.this, 1f);
            }
        });
        return "";
    }


    /**
     * Each item's listener uses its own final bean, so a tap applies that item's name and id.
     * bottomSelectBeans is shared with showPayState2 and is cleared each time.
     */
    private void showPayState(List<HtApprovePayMehotdEntity.MsgBean.MethodsBean> methods) {
        bottomSelectBeans.clear();
        for (int i = 0; i < methods.size(); i++) {
            final BottomSelectBean bottomSelectBean = new BottomSelectBean();
            bottomSelectBean.name = methods.get(i).pay_method_name;
            bottomSelectBean.type = methods.get(i).pay_method_id;
            bottomSelectBean.onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_pay_type.setText(bottomSelectBean.name);
                    postHtApproveBean.pay_method_id = bottomSelectBean.type;
                }
            };
            bottomSelectBeans.add(bottomSelectBean);
        }
        baseBottomSelectDialog = new BaseBottomSelectDialog(context, "请选择付款方式", bottomSelectBeans);
        baseBottomSelectDialog.show();
    }

    private MyCallBack<HtApproveSettingOfUserEntity> callBack;

    /**
     * 请求设置人数据
     */
    private void net() {
        // callBack is created once and reused on every reload.
        loadStart();
        if (callBack == null) {
            callBack = new MyCallBack<HtApproveSettingOfUserEntity>() {
                @Override
                public void onMySucess(HtApproveSettingOfUserEntity htApproveSettingOfUserEntity) {
                    loadSuccess();
                    showSetData(htApproveSettingOfUserEntity);
                }

                @Override
                public void onMyFail(HttpException e, String s) {
                    loadNonet();
                }
            };
        }
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("project_group_id", SpUtils.getInstance(context).getString("project_group_id", "") + "");
        // contract_id is sent only for a non-private request with a chosen contract. Private
        // requests get the approver setup for the project group alone.
        if (is_private == 0 && postHtApproveBean.contract_id != -1) {
            params.addQueryStringParameter("contract_id", postHtApproveBean.contract_id + "");
        }
        ContractNet.INSTANCE.getHtApproveSetting(params, callBack, context);
    }

    private void showSetData(HtApproveSettingOfUserEntity htApproveSettingOfUserEntity) {
        // With no approval setup the submit button is disabled. It stays disabled for the rest of
        // this screen.
        if (htApproveSettingOfUserEntity == null || htApproveSettingOfUserEntity.msg == null) {
            tv_submit.setBackgroundColor(getResources().getColor(R.color.grey));
            tv_submit.setText("请联系web端设置审配流程");
            tv_submit.setClickable(false);

        } else {
            showCheck(htApproveSettingOfUserEntity.msg);
        }
    }

    /**
     * Same as showCheck, except that both user lists must be non-null here.
     */
    private void showDefault(HtApproveSettingOfUserEntity.MsgBean msg) {
        List<HtApproveSettingOfUserEntity.MsgBean.ApproveUserListBean> approve_user_list = msg.approve_user_list;
        List<HtApproveSettingOfUserEntity.MsgBean.CopyUserListBean> copy_userList = msg.copy_user_list;
        dataSP.clear();
        dataCS.clear();
        for (int i = 0; i < approve_user_list.size(); i++) {
            ShowSetPeopleBean bean = new ShowSetPeopleBean();
            bean.name = approve_user_list.get(i).name;
            bean.user_id = approve_user_list.get(i).user_id;
            bean.user_pic = approve_user_list.get(i).user_pic;
            bean.user_type_name = approve_user_list.get(i).user_type_name;
            dataSP.add(bean);
        }
        for (int i = 0; i < copy_userList.size(); i++) {
            ShowSetPeopleBean bean = new ShowSetPeopleBean();
            bean.name = copy_userList.get(i).name;
            bean.user_id = copy_userList.get(i).user_id;
            bean.user_pic = copy_userList.get(i).user_pic;
            bean.user_type_name = copy_userList.get(i).user_type_name;
            dataCS.add(bean);
        }
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rlv_check.setLayoutManager(layoutManager);
        ShowCheckAdapter adapterCS = new ShowCheckAdapter(context, dataSP);
        rlv_check.setAdapter(adapterCS);
        StaggeredGridLayoutManager layoutManager1 = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rlv_person.setLayoutManager(layoutManager1);
        ShowPersonAdapter adapter = new ShowPersonAdapter(context, dataCS);
        rlv_person.setAdapter(adapter);
    }

    /**
     * Approvers go to rlv_check and copy recipients to rlv_person. A null list leaves that view's
     * adapter untouched.
     */
    private void showCheck(HtApproveSettingOfUserEntity.MsgBean msg) {
        List<HtApproveSettingOfUserEntity.MsgBean.ApproveUserListBean> approve_user_list = msg.approve_user_list;
        List<HtApproveSettingOfUserEntity.MsgBean.CopyUserListBean> copy_userList = msg.copy_user_list;
        dataSP.clear();
        dataCS.clear();
        if (approve_user_list != null) {
            for (int i = 0; i < approve_user_list.size(); i++) {
                ShowSetPeopleBean bean = new ShowSetPeopleBean();
                bean.name = approve_user_list.get(i).name;
                bean.user_id = approve_user_list.get(i).user_id;
                bean.user_pic = approve_user_list.get(i).user_pic;
                bean.user_type_name = approve_user_list.get(i).user_type_name;
                dataSP.add(bean);
            }
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            rlv_check.setLayoutManager(layoutManager);
            ShowCheckAdapter adapterCS = new ShowCheckAdapter(context, dataSP);
            rlv_check.setAdapter(adapterCS);
        }
        if (copy_userList != null) {
            for (int i = 0; i < copy_userList.size(); i++) {
                ShowSetPeopleBean bean = new ShowSetPeopleBean();
                bean.name = copy_userList.get(i).name;
                bean.user_id = copy_userList.get(i).user_id;
                bean.user_pic = copy_userList.get(i).user_pic;
                bean.user_type_name = copy_userList.get(i).user_type_name;
                dataCS.add(bean);
            }
            StaggeredGridLayoutManager layoutManager1 = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            rlv_person.setLayoutManager(layoutManager1);
            ShowPersonAdapter adapter = new ShowPersonAdapter(context, dataCS);
            rlv_person.setAdapter(adapter);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data must be non-null on RESULT_OK. A missing contract_id becomes -1. The approvers are
        // reloaded only for a non-private request, because only then does the contract affect the
        // request.
        if (requestCode == GET_CONTRACT_ID && resultCode == Activity.RESULT_OK) {

            tv_name.setText(data.getStringExtra("contract_name"));
            postHtApproveBean.contract_id = data.getIntExtra("contract_id", -1);
            String unit_id = data.getStringExtra("insert_unit_id");
            netBackID(postHtApproveBean.contract_id);
            if (is_private == 0) {
                net();
            }
            whetherOpenInvoice(unit_id);
        } else if (requestCode == GET_CONTRACT && resultCode == Activity.RESULT_OK) {
            // Each result replaces the previous plan selection entirely. The amount is taken from
            // the selected plans.
            datasTemp = new ArrayList<>();
            datasTemp = (List<HtApprovePlanListEntity.Msg.PlanList>) data.getSerializableExtra("datas");
            planIdList.clear();
            for (int i = 0; i < datasTemp.size(); i++) {
                planIdList.add(datasTemp.get(i).planId);
            }
            tv_link_num.setText("关联" + datasTemp.size() + "个");
            String money = data.getStringExtra("money");
            et_pay_money.setText(money);
        } else if (requestCode == AddFujainRecycleView.TO_PICK_FUJIAN && resultCode == Activity.RESULT_OK) {
            afrv.addOtherData(data);
        } else if (requestCode == AddFujainRecycleView.PICK_PHOTO && resultCode == Activity.RESULT_OK) {
            afrv.addImageData(data);
        } else if (requestCode == AddFujainRecycleView.TO_MARK_PIC && resultCode == Activity.RESULT_OK) {
            List<String> picPathList = (List<String>) data.getSerializableExtra("picPathList");
            DefineFile defineFile = new DefineFile(picPathList.get(0));
            defineFile.upload_type = "2";
            afrv.addData(defineFile);
        } else if (requestCode == GET_CONTRACT_FP && resultCode == Activity.RESULT_OK) {
            // Both lists are replaced by what the invoice screen returns, and either can be null
            // if that screen did not set it.
            datasFP = (List<InvoiceBean>) data.getSerializableExtra("datas");
            delete_mimes = (List<String>) data.getSerializableExtra("delete_mimes");
        }
    }

    /**
     * Shows or hides the invoice row depending on the unit that entered the chosen contract.
     * callBack3 is created once and reused.
     */
    private void whetherOpenInvoice(String unit_id) {
        loadStart();
        if (callBack3 == null) {
            callBack3 = new MyCallBack<SuccessMsgEntity>() {
                @Override
                public void onMySucess(SuccessMsgEntity successMsgEntity) {
                    loadSuccess();

                    if (successMsgEntity.msg.whetherOpenInvoice) {
                        ll_invoice.setVisibility(View.VISIBLE);
                    } else {
                        ll_invoice.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onMyFail(HttpException e, String s) {
                    loadNonet();
                }
            };
        }
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("projectGroupId", SpUtils.getInstance(context).getString("project_group_id", "") + "");
        params.addQueryStringParameter("unitId", unit_id);
        ContractNet.INSTANCE.whetherOpenInvoice(params, callBack3, context);
    }

    private MyCallBack<SuccessMsgEntity> callBack3;

    /**
     * Loads the contract's pay type and pay account. The pay type changes only when payTypeName is
     * non-empty. When success is false, nothing changes except that the dialog closes.
     */
    private void netBackID(int contract_id) {
        final Dialog dialog = Util.createProgressDialog(context, "正在获取合同付款账户信息");
        dialog.show();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("contract_id", "" + contract_id);
        ContractNet.INSTANCE.getHtApprovePayAccount(params, new MyCallBack<HtApprovePayAccountEntity>() {
            @Override
            public void onMySucess(HtApprovePayAccountEntity htApprovePayAccountEntity) {
                dialog.dismiss();
                if (htApprovePayAccountEntity.success) {
                    HtApprovePayAccountEntity.MsgBean.PayAccountInfoBean payAccountInfoBean = htApprovePayAccountEntity.msg.payAccountInfo;
                    if (payAccountInfoBean != null) {
                        if (!TextUtils.isEmpty(htApprovePayAccountEntity.msg.payTypeName)) {
                            pay_type = htApprovePayAccountEntity.msg.payType;
                            tv_pay_state.setText(htApprovePayAccountEntity.msg.payTypeName);
                            postHtApproveBean.pay_type = pay_type;
                            switch (pay_type) {
                                case 0:
                                    et_pay_money.setEnabled(true);
                                    tv_link_name.setText("其他节点关联");
                                    tv_xing.setVisibility(View.GONE);
                                    ll_pay_state_link.setVisibility(View.GONE);
                                    break;
                                case 1:
                                    et_pay_money.setEnabled(false);
                                    tv_link_name.setText("时间节点关联");
                                    tv_xing.setVisibility(View.VISIBLE);
                                    ll_pay_state_link.setVisibility(View.VISIBLE);
                                    break;
                                case 2:
                                    et_pay_money.setEnabled(false);
                                    tv_xing.setVisibility(View.VISIBLE);
                                    ll_pay_state_link.setVisibility(View.VISIBLE);
                                    tv_link_name.setText("形象进度关联");
                                    break;
                                case 3:
                                    et_pay_money.setEnabled(false);
                                    tv_xing.setVisibility(View.VISIBLE);
                                    ll_pay_state_link.setVisibility(View.VISIBLE);
                                    tv_link_name.setText("月度计价关联");
                                    break;
                            }
                        }

                        // The account fields stay disabled even when filled. The white background
                        // only signals that the contract supplied the values.
                        et_back_id.setEnabled(false);
                        et_pay_name.setEnabled(false);
                        et_open_back.setEnabled(false);
                        postHtApproveBean.opening_account = payAccountInfoBean.opening_account;
                        et_open_back.setText(payAccountInfoBean.opening_account);
                        postHtApproveBean.pay_acceptor = payAccountInfoBean.pay_acceptor;
                        et_pay_name.setText(postHtApproveBean.pay_acceptor);
                        postHtApproveBean.bank_account = payAccountInfoBean.bank_account;
                        et_back_id.setText(payAccountInfoBean.bank_account);
                        et_back_id.setBackgroundResource(R.drawable.et_bg_white);
                        et_pay_name.setBackgroundResource(R.drawable.et_bg_white);
                        et_open_back.setBackgroundResource(R.drawable.et_bg_white);
                    } else {
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(activity, "付款账户为空，请去合同里面补充付款信息");
                        postHtApproveBean.opening_account = "";
                        et_open_back.setText("");
                        postHtApproveBean.pay_acceptor = "";
                        et_pay_name.setText("");
                        et_back_id.setText("");
                        et_back_id.setEnabled(false);
                        et_pay_name.setEnabled(false);
                        et_open_back.setEnabled(false);
                        et_back_id.setBackgroundResource(R.color.bg_gray);
                        et_pay_name.setBackgroundResource(R.color.bg_gray);
                        et_open_back.setBackgroundResource(R.color.bg_gray);
                    }
                }
            }

            @Override
            public void onMyFail(HttpException e, String s) {
                dialog.dismiss();
                com.mellania.ejianli.utils.ToastUtils.shortgmsg(activity, s);
            }
        }, context);
    }


    /**
     * An empty field does not overwrite the bean, so clearing a field keeps its earlier value.
     * bank_account, pay_date, pay_method_id and pay_type are set elsewhere, when those controls
     * change.
     */
    private void submit() {
        et_reason = (EditText) findViewById(R.id.et_reason);
        et_pay_condition_summary = (EditText) findViewById(R.id.et_pay_condition_summary);
        et_pay_money = (EditText) findViewById(R.id.et_pay_money);
        et_pay_name = (EditText) findViewById(R.id.et_pay_name);
        et_open_back = (EditText) findViewById(R.id.et_open_back);
        et_back_id = (EditText) findViewById(R.id.et_back_id);
        if (!TextUtils.isEmpty(et_reason.getText())) {
            postHtApproveBean.reason = et_reason.getText().toString();
        }
        if (!TextUtils.isEmpty(et_pay_condition_summary.getText())) {
            postHtApproveBean.pay_condition_summary = et_pay_condition_summary.getText().toString();
        }
        if (!TextUtils.isEmpty(et_pay_money.getText())) {
            postHtApproveBean.pay_money = et_pay_money.getText().toString();
        }
        if (!TextUtils.isEmpty(et_pay_name.getText())) {
            postHtApproveBean.pay_acceptor = et_pay_name.getText().toString();
        }
        if (!TextUtils.isEmpty(et_open_back.getText())) {
            postHtApproveBean.opening_account = et_open_back.getText().toString();
        }
        // postHtApproveBean.canPost decides whether anything is sent.
        if (postHtApproveBean.canPost()) {
            submitNet();
        }
    }


    /**
     * 提交网络请求
     */
    private void submitNet() {
        List<String> fileKeys = new ArrayList<>();
        fileKeys.add("files");
        fileKeys.add("mediaFiles");

        if (Util.isListNotNull(datasFP)) {
            fileKeys.add("addFiles");
        }
        List<File> otherFiles = new ArrayList<>();
        for (int i = 0; i < afrv.getLocalOtherFilesList().size(); i++) {
            File file = new File(afrv.getLocalOtherFilesList().get(i));

            otherFiles.add(file);
        }
        List<List<File>> fileParts = new ArrayList<>();
        fileParts.add(otherFiles);

        List<File> imgVideoList = new ArrayList<>();
        for (int i = 0; i < afrv.getLocalImageVideoList().size(); i++) {
            File file = new File(afrv.getLocalImageVideoList().get(i));
            imgVideoList.add(file);
        }
        fileParts.add(imgVideoList);

        if (Util.isListNotNull(datasFP)) {
            List<File> addFiles = new ArrayList<>();
            for (int i = 0; i < datasFP.size(); i++) {
                // Invoice entries whose mime starts with "http" are already on the server and are
                // not sent again. Only local paths become files.
                if (!datasFP.get(i).mime.startsWith("http")) {//禁止url地址 传file
                    File file = new File(datasFP.get(i).mime);
                    addFiles.add(file);
                }

            }
            fileParts.add(addFiles);
        }

        Map<String, Object> param = new HashMap<String, Object>();//文本参数
        // Each value goes through + "", so a null bean field is sent as the text "null", not left
        // out.
        param.put("contract_id", postHtApproveBean.contract_id + "");
        param.put("reason", postHtApproveBean.reason + "");
        param.put("pay_condition_summary", postHtApproveBean.pay_condition_summary + "");
        param.put("pay_money", postHtApproveBean.pay_money + "");
        param.put("pay_method_id", postHtApproveBean.pay_method_id + "");
        param.put("pay_date", postHtApproveBean.pay_date + "");
        param.put("pay_acceptor", postHtApproveBean.pay_acceptor + "");
        param.put("opening_account", postHtApproveBean.opening_account + "");
        param.put("bank_account", postHtApproveBean.bank_account + "");//银行账户
        if (Util.isListNotNull(delete_mimes)) {
            // List.toString gives bracketed, comma-separated text. A list holding "3" and "7" is
            // sent as "[3, 7]". deleteFileIds uses the same form.
            param.put("deleteInvoiceIdList", delete_mimes.toString());
        }
        if (afrv.getAllDelFileList().size() > 0) {
            String del = afrv.getAllDelFileList().toString();
            param.put("deleteFileIds", afrv.getAllDelFileList().toString());
        }
        if (!TextUtils.isEmpty(postHtApproveBean.approve_id)) {
            param.put("approve_id", postHtApproveBean.approve_id);
        }
        //如果内控勾选上面的默认是1 非内控是0
        param.put("is_private", is_private + "");
        param.put("pay_type", pay_type + "");
        String strb = planIdList.toString();
        // planIdList is put as a List rather than a string, unlike the other parameters.
        param.put("planIdList", planIdList);
        // Sent as "lat,lon". submit runs only from the location callback, so a fix has been taken
        // before this is read.
        param.put("location", getLocLat() + "," + getLocLon());

        final Dialog dialog = Util.createProgressDialog(context, "正在上传...");
        dialog.show();
        MultipartRequest multipartRequest = new MultipartRequest(ConstantUtils.addHtApprove, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadSuccess();
                dialog.dismiss();
                com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "请检查网络连接是否异常");

            }
        }, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                UtilLog.e("tag", "返回的结果" + response.toString());
                loadSuccess();

                dialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(response.toString());
                    String errcode = obj.getString("errcode");
                    String msg = obj.getString("msg");

                    // Only errcode "200" closes the screen with RESULT_OK. Any other code shows
                    // the server's msg. If the response cannot be parsed, the error is swallowed:
                    // the dialog is already dismissed and the user sees nothing.
                    if ("200".equals(errcode)) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, msg);
                    }
                } catch (Exception e) {

                }
            }
        }, fileKeys, fileParts, param) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                String token = SpUtils.getInstance(context).get("token", null);
                // The stored token goes in the Authorization header as it is, with no prefix added
                // here.
                headers.put("Authorization", token);
                return headers;
            }

        };
        // A new Volley queue is made for every submit.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.add(multipartRequest);

    }

    private MyCallBack<TypeChoseEntity> callBack2;

    /**
     * 付款类型
     */
    private void netType() {
        // When types holds entries, the existing selectType popup is reused instead of fetching.
        // The anchor call differs by API level 24.
        if (!types.isEmpty()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                if (!selectType.isShowing()) {
                    selectType.showAsDropDown(ll_pay_state);
                }
            } else {
                if (!selectType.isShowing()) {
                    selectType.showAsDropDown(ll_pay_state, Gravity.CENTER, 5, 5);
                }
            }
        } else {
            // The progress dialog is created together with callBack2, so it is shown only for the
            // first request.
            if (callBack2 == null) {
                final Dialog dialog = Util.createProgressDialog(context, "正在请求付款类型...");
                dialog.show();
                callBack2 = new MyCallBack<TypeChoseEntity>() {
                    @Override
                    public void onMySucess(TypeChoseEntity htTypeChoseEntity) {
                        dialog.dismiss();
                        if (htTypeChoseEntity.msg.options == null || htTypeChoseEntity.msg.options.isEmpty()) {
                            com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, "后台无付款类型筛选");
                        } else {
                            showPayState2(htTypeChoseEntity.msg.options);
                        }
                    }

                    @Override
                    public void onMyFail(HttpException e, String s) {
                        dialog.dismiss();
                        com.mellania.ejianli.utils.ToastUtils.shortgmsg(context, s);
                    }
                };
            }
            RequestParams params = new RequestParams();
            // options_type "3" selects the payment type options from the base info endpoint.
            params.addQueryStringParameter("options_type", "3");
            ContractNet.INSTANCE.getHtBaseInfoOptions(params, callBack2, context);
        }
    }

    /**
     * Choosing an option sets pay_type on both this screen and the bean, then switches the form
     * the same way setHaveData and netBackID do.
     */
    private void showPayState2(List<TypeChoseEntity.MsgBean.OptionsBean> options) {
        bottomSelectBeans.clear();
        for (int i = 0; i < options.size(); i++) {
            final BottomSelectBean bottomSelectBean = new BottomSelectBean();
            bottomSelectBean.name = options.get(i).name;
            bottomSelectBean.type = options.get(i).id;
            bottomSelectBean.onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_pay_state.setText(bottomSelectBean.name);
                    pay_type = bottomSelectBean.type;
                    postHtApproveBean.pay_type = bottomSelectBean.type;
                    switch (bottomSelectBean.type) {
                        case 0:
                            et_pay_money.setEnabled(true);
                            tv_link_name.setText("其他节点关联");
                            ll_pay_state_link.setVisibility(View.GONE);
                            tv_xing.setVisibility(View.GONE);
                            break;
                        case 1:
                            et_pay_money.setEnabled(false);
                            tv_link_name.setText("时间节点关联");
                            ll_pay_state_link.setVisibility(View.VISIBLE);
                            tv_xing.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            et_pay_money.setEnabled(false);
                            ll_pay_state_link.setVisibility(View.VISIBLE);
                            tv_link_name.setText("形象进度关联");
                            tv_xing.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            et_pay_money.setEnabled(false);
                            ll_pay_state_link.setVisibility(View.VISIBLE);
                            tv_xing.setVisibility(View.VISIBLE);
                            tv_link_name.setText("月度计价关联");
                            break;
                    }
                }
            };
            bottomSelectBeans.add(bottomSelectBean);
        }
        baseBottomSelectDialog = new BaseBottomSelectDialog(context, "请选择付款方式", bottomSelectBeans);
        baseBottomSelectDialog.show();
    }

}
