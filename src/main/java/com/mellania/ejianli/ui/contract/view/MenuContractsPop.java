package com.mellania.ejianli.ui.contract.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.base.callback.CallBackOneValue;
import com.mellania.ejianli.listener.CallBackString;
import com.mellania.ejianli.ui.contract.ContractsActivity;
import com.mellania.ejianli.ui.contract.activity.PaymentRequestActvity;
import com.mellania.ejianli.ui.contract.activity.PaymentRequestRecordActivity;
import com.mellania.ejianli.ui.contract.activity.ReceiptContractListActivity;
import com.mellania.ejianli.ui.contract.activity.SearchContractActivity;
import com.mellania.ejianli.ui.contract.activity.SelectOtherUnitContractActivity;
import com.mellania.ejianli.ui.contract.activity.SummarySheetActivity;
import com.mellania.ejianli.ui.contract.activity.TeamManageMainActivity;
import com.mellania.ejianli.ui.contract.entity.HTremindSetEntity;
import com.mellania.ejianli.ui.contract.entity.HtUserAuthorityEntity;
import com.mellania.ejianli.ui.contract.net.ContractNet;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

/**
 * Contract menu popup. It shows pending payment and receipt counts and opens the matching screens.
 * The delete entry appears only for some users.
 */
public class MenuContractsPop extends PopupWindow {

    private LayoutInflater mInflater;
    private View mContentView;
    private Activity context;
    private LinearLayout ll_del;
    private LinearLayout ll_pay;
    private LinearLayout ll_receive;
    private LinearLayout ll_search;
    private LinearLayout ll_team_manage;
    private LinearLayout ll_summary_sheet;
    private LinearLayout ll_record;
    private LinearLayout ll_contracts_other;
    private LinearLayout ll_pay_notice;
    private TextView tv_number;
    private TextView tv_number_reciever;
    private View view1;
    String userlevel;
    /**
     * One request code serves both the search and the summary-sheet launches, so a result with 66
     * may come from either.
     */
    private int SEARCH = 66;

    /**
     * The counts are shown in parentheses, e.g. paytotal 3 shows "(3)".
     */
    public MenuContractsPop(final Activity context, int paytotal, int receiptotal) {
        super(context);
        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContentView = mInflater.inflate(R.layout.menu_contracts, null);
        setContentView(mContentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.MyPopupWindow);
        ll_del = (LinearLayout) mContentView.findViewById(R.id.ll_del);
        ll_pay = (LinearLayout) mContentView.findViewById(R.id.ll_pay);
        ll_receive = (LinearLayout) mContentView.findViewById(R.id.ll_receive);
        ll_search = (LinearLayout) mContentView.findViewById(R.id.ll_search);
        ll_team_manage = (LinearLayout) mContentView.findViewById(R.id.ll_team_manage);
        ll_summary_sheet = (LinearLayout) mContentView.findViewById(R.id.ll_summary_sheet);
        ll_record = (LinearLayout) mContentView.findViewById(R.id.ll_record);
        ll_contracts_other = (LinearLayout) mContentView.findViewById(R.id.ll_contracts_other);
        ll_pay_notice = (LinearLayout) mContentView.findViewById(R.id.ll_pay_notice);
        tv_number = (TextView) mContentView.findViewById(R.id.tv_number);
        view1 = mContentView.findViewById(R.id.view1);
        tv_number_reciever = (TextView) mContentView.findViewById(R.id.tv_number_reciever);
        //设置对应数量
        tv_number.setText("("+paytotal+")");
        tv_number_reciever.setText("("+receiptotal+")");
        // Read once here and later compared with the string "10"; the stored default is "0".
        userlevel = SpUtils.getInstance(context).getString("userlevel", "0");
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setListener();
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(false);
    }

    private void setListener() {
        ll_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, PaymentRequestActvity.class));
                dismiss();
            }

        });

        ll_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, PaymentRequestRecordActivity.class));
                dismiss();
            }

        });

        ll_contracts_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, SelectOtherUnitContractActivity.class));
                dismiss();
            }

        });

        ll_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ReceiptContractListActivity.class));
                dismiss();
            }

        });
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launched from the host Activity, so the result goes to its onActivityResult, not
                // to this popup.
                context.startActivityForResult(new Intent(context, SearchContractActivity.class), SEARCH);
                dismiss();
            }

        });
        ll_summary_sheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivityForResult(new Intent(context, SummarySheetActivity.class), SEARCH);
                dismiss();
            }

        });
        ll_team_manage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestParams params = new RequestParams();
                // The group id comes from shared preferences; if it is absent, null is passed as
                // the default.
                params.addQueryStringParameter("project_group_id", SpUtils.getInstance(context).get("project_group_id", null));
                ContractNet.INSTANCE.getHtUserAuthority(params, new MyCallBack<HtUserAuthorityEntity>() {
                    @Override
                    public void onMySucess(HtUserAuthorityEntity value) {
                        // Either authority opens the same screen; the value is passed on for
                        // TeamManageMainActivity to act on.
                        if (value.msg.authority == 2) {
                            Intent intent = new Intent(context, TeamManageMainActivity.class);
                            intent.putExtra("authority", value.msg.authority);
                            context.startActivity(intent);
                            // The popup closes only after the authority request succeeds; on
                            // failure it stays open with a toast.
                            dismiss();
                        } else {
                            Intent intent = new Intent(context, TeamManageMainActivity.class);
                            intent.putExtra("authority", value.msg.authority);
                            context.startActivity(intent);
                            dismiss();
                        }
                    }

                    @Override
                    public void onMyFail(HttpException error, String msg) {
                        ToastUtils.shortgmsg(context, "请求权限接口失败");
                    }
                }, context);
            }

        });

        ll_pay_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two requests run in sequence: reminder settings first, then the user's authority
                // in showBean. Only then is the warning dialog shown. This entry never dismisses
                // the popup.
                Util.getHtApproveRemindSettingDetails(context, new CallBackOneValue<HTremindSetEntity>() {
                    @Override
                    public void backValue(HTremindSetEntity value) {
                        showBean(value);
                    }

                });
            }
        });
        // The delete entry is only shown to unit responsible persons or users of level 10
        if (SpUtils.getInstance(context).getInt("is_pg_unit_responsible_person", 0) == 1 || userlevel.equals("10")) {
            // view1 is shown and hidden together with ll_del. Visibility is decided once at
            // construction, so later preference changes do not update it.
            ll_del.setVisibility(View.VISIBLE);
            view1.setVisibility(View.VISIBLE);
            ll_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both extras are the string "1", not ints. Unlike the other entries, this one
                    // leaves the popup open.
                    Intent intent = new Intent(context, ContractsActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("delete_status", "1");
                    context.startActivity(intent);
                }

            });
        } else {
            view1.setVisibility(View.GONE);
            ll_del.setVisibility(View.GONE);
        }

    }

    /**
     * value holds the reminder settings and value1 the authority; both go to the warning dialog.
     */
    private void showBean(HTremindSetEntity value) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("project_group_id", SpUtils.getInstance(context).get("project_group_id", null));
        ContractNet.INSTANCE.getHtUserAuthority(params, new MyCallBack<HtUserAuthorityEntity>() {
            @Override
            public void onMySucess(HtUserAuthorityEntity value1) {
                Util.showDialogContractWarning(context, value1.msg.authority, value, new CallBackString() {
                    @Override
                    public void backSting(String s) {
                        // Every result, "-1" included, goes to showUpWarning together with the
                        // same settings.
                        switch (s) {
                            case "-1":
                                Util.showUpWarning(value, s, context);

                                break;
                            default:
                                Util.showUpWarning(value, s, context);
                                break;
                        }
                    }
                });
            }

            @Override
            public void onMyFail(HttpException error, String msg) {
                ToastUtils.shortgmsg(context, "请求权限接口失败");
            }
        }, context);
    }
    // Updates the displayed payment and receipt counts
    public void setNum(int paytotal, int receiptotal){
        tv_number.setText("("+paytotal+")");
        tv_number_reciever.setText("("+receiptotal+")");
    }

}
