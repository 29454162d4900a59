package com.mellania.ejianli.ui.contract.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.contract.entity.SearchHtBean;
import com.mellania.ejianli.ui.contract.entity.TypeChoseEntity;
import com.mellania.ejianli.ui.contract.net.ContractNet;
import com.mellania.ejianli.ui.contract.view.PopSelectType;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.TimePickerView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 合同搜索
 */
public class SearchContractActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.search_contract_activity);
        setBaseTitle("搜索合同");
        // bindView must run first, because bindListener attaches its listeners to the views that
        // bindView looks up.
        bindView();
        bindListener();
    }

    private EditText et_name;
    private TextView tv_type;
    private EditText et_id;
    private EditText et_money_left;
    private EditText et_money_right;
    private TextView tv_time_left;
    private TextView tv_time_right;
    private TextView tv_search;
    private LinearLayout ll_search;

    private final int START_TIME = 0x01;
    private final int END_TIME = 0x02;

    private String newTime;
    private String date_left;
    private String date_right;

    private void bindListener() {
        tv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                netType();
            }
        });
        tv_time_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeLoop(3, START_TIME);
            }
        });
        tv_time_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeLoop(3, END_TIME);
            }
        });
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSearchData();
            }
        });
    }


    private PopSelectType selectType;

    List<String> types = new ArrayList<>();

    private MyCallBack<TypeChoseEntity> callBack;

    private Dialog typeDialog;

    /**
     * Options are fetched only while types is empty. Once a response fills it, later taps reopen
     * the existing popup without a request. An empty or missing option list leaves types empty, so
     * the next tap asks the server again.
     */
    private void netType() {
        if (!types.isEmpty()) {
            // Below API 24 the popup uses the plain drop-down. From 24 on, it is anchored with a
            // gravity and a 5px offset each way.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                if (!selectType.isShowing()) {
                    selectType.showAsDropDown(tv_type);
                }
            } else {
                if (!selectType.isShowing()) {
                    selectType.showAsDropDown(tv_type, Gravity.CENTER, 5, 5);
                }
            }
            return;
        }
        final Dialog dialog = Util.createProgressDialog(context, "正在请求合同类型...");
        dialog.show();
        typeDialog = dialog;
        // The callback is built on the first request and reused by later ones.
        if (callBack == null) {
            callBack = new MyCallBack<TypeChoseEntity>() {
                @Override
                public void onMySucess(TypeChoseEntity result) {
                    typeDialog.dismiss();

                    if (result.msg.options != null && !result.msg.options.isEmpty()) {
                        showChoiceType(result.msg.options);
                    } else {
                        ToastUtils.shortgmsg(context, "后台无类型筛选");
                    }
                }

                @Override
                public void onMyFail(HttpException error, String msg) {
                    typeDialog.dismiss();
                    ToastUtils.shortgmsg(context, msg);
                }
            };
        }
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("options_type", "1");
        ContractNet.INSTANCE.getHtTypeChose(params, ConstantUtils.getHtBaseInfoOptions, callBack, context);
    }


    private void showChoiceType(final List<TypeChoseEntity.MsgBean.OptionsBean> options) {
        // types is rebuilt from the server list in the same order, so a popup position indexes
        // both types and options.
        types.clear();
        for (int i = 0; i < options.size(); i++) {
            types.add(options.get(i).name);
        }

        // The popup is created only once. It keeps the options list of the first load for mapping
        // a position back to a name and an id.
        if (selectType == null) {
            selectType = new PopSelectType(SearchContractActivity.this, types) {
                @Override
                public void choseSucceed(int pos) {
                    tv_type.setText(options.get(pos).name);

                    //后台需要的是id
                    searchBean.contract_type_id = String.valueOf(options.get(pos).id);
                }
            };
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            if (!selectType.isShowing()) {
                selectType.showAsDropDown(tv_type);
            }
        } else {
            if (!selectType.isShowing()) {
                selectType.showAsDropDown(tv_type, Gravity.CENTER_VERTICAL | Gravity.RIGHT, 5, 5);
            }
        }
    }

    /**
     * One picker serves both date fields, and state decides which field receives the confirmed
     * date.
     */
    private String showTimeLoop(final int type, final int state) {
        newTime = null;
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View childView = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) childView.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) childView.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) childView.findViewById(R.id.tv_submit);
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String text) {
                // Every wheel change overwrites newTime with the converted value. The fields
                // themselves change only on confirm.
                newTime = TimeTools.createTime(text);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type 3: the picked date goes into the start or end time field
                if (type == 3) {
                    // newTime is cleared when the picker opens, so confirming without moving the
                    // wheel falls back to the current time.
                    if (newTime == null && newTime == null) {
                        newTime = TimeTools.createTime(TimeTools.getCurTime());
                    }
                    if (state == START_TIME) {
                        // The label shows the ZI_YMD form, while date_left and date_right keep the
                        // createTime value that goes into the search.
                        tv_time_left.setText(TimeTools.parseTime(newTime, TimeTools.ZI_YMD));
                        date_left = newTime;
                    } else {
                        tv_time_right.setText(TimeTools.parseTime(newTime, TimeTools.ZI_YMD));
                        date_right = newTime;
                    }
                }
                // Closing through submit, cancel, an outside touch or back always runs the dismiss
                // listener below, which restores the screen alpha.
                pw_timepicker.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
// 退出
                pw_timepicker.dismiss();
            }
        });

        // The screen is dimmed to 0.7 while the picker is open, and onDismiss sets it back to 1.0.
        Util.setScreenAlpha(this, 0.7f);
        pw_timepicker.setContentView(childView);
        // A background drawable is set so that outside touches and the back key dismiss the popup
        // on older platform versions as well.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_search, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(SearchContractActivity.this, 1.0f);
            }
        });
        return "";
    }


    private void bindView() {
        et_name = (EditText) findViewById(R.id.et_name);
        tv_type = (TextView) findViewById(R.id.tv_type);
        et_id = (EditText) findViewById(R.id.et_id);
        et_money_left = (EditText) findViewById(R.id.et_money_left);
        et_money_right = (EditText) findViewById(R.id.et_money_right);
        tv_time_left = (TextView) findViewById(R.id.tv_time_left);
        tv_time_right = (TextView) findViewById(R.id.tv_time_right);
        tv_search = (TextView) findViewById(R.id.tv_search);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
    }


    /**
     * One bean is kept across searches. The type id set by the popup stays in it, while text and
     * dates are refreshed on each search.
     */
    SearchHtBean searchBean = new SearchHtBean();

    private void getSearchData() {
        // Blank fields are copied as empty strings rather than null.
        if (et_name.getText() != null) {
            searchBean.contract_name = et_name.getText().toString();
        }
        if (et_id.getText() != null) {
            searchBean.contract_number = et_id.getText().toString();
        }
        if (et_money_left.getText() != null) {
            searchBean.contract_total_price_pre = et_money_left.getText().toString();
        }
        if (et_money_right.getText() != null) {
            searchBean.contract_total_price_suf = et_money_right.getText().toString();
        }
        // Both dates stay null until they are picked in this screen.
        searchBean.confirm_time_pre = date_left;
        searchBean.confirm_time_suf = date_right;
        // Only when isSearch accepts the bean is it returned under "searchbean" with RESULT_OK and
        // the screen closed. Otherwise the user stays here and sees a toast.
        if (searchBean.isSearch()) {
            Intent intent = new Intent();
            intent.putExtra("searchbean", searchBean);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            ToastUtils.shortgmsg(context, "请输入至少一条搜索数据");
        }
    }
}
