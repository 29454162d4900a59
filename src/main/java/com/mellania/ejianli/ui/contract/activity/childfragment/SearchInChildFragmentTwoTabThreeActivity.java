package com.mellania.ejianli.ui.contract.activity.childfragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.contract.entity.SearchBaseBean;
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
 * Search form that returns a SearchBaseBean built from name, dates and contract type. The caller
 * reads it from the result under the "SearchBaseBean" key.
 */
public class SearchInChildFragmentTwoTabThreeActivity extends BaseActivity {

    private EditText et_name; //合同名称
    private TextView tv_type; //选择类型

    private TextView tv_time_left; //左边时间
    private TextView tv_time_right; //右边时间
    private LinearLayout ll_search;
    private TextView tv_search;
    private String newTime;
    private final int START_TIME = 1;
    private final int END_TIME = 2;
    private String date_left;
    private String date_right;
    /**
     * One bean lives for the whole screen, so the type chosen in the popup (bean.type) is kept
     * until search is tapped.
     */
    SearchBaseBean bean = new SearchBaseBean();
    private MyCallBack<TypeChoseEntity> callBack;
    private Dialog typeDialog;
    private PopSelectType selectType;
    /**
     * Type names shown by the popup, in the same order as the server options list. While this
     * stays empty, the options have not been loaded yet.
     */
    List<String> types = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.search_in_child_fragment_two_tab_three_activity);
        setBaseTitle("搜索");
        bindViews();
        bindListener();
    }

    private void bindListener() {
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A field counts only when it has content. With nothing filled in, the screen
                // stays open and shows a toast instead of returning an empty query.
                boolean hasDate = false;
                if (!TextUtils.isEmpty(et_name.getText())) {
                    hasDate = true;
                    bean.name = et_name.getText().toString();
                }
                if (!TextUtils.isEmpty(tv_time_left.getText())) {
                    hasDate = true;
                    bean.time_start = date_left;
                }
                if (!TextUtils.isEmpty(tv_time_right.getText())) {
                    hasDate = true;
                    bean.time_end = date_right;
                }
                // The type has no input of its own. It is set only through the type popup, so a
                // non-empty bean.type is enough to count as a criterion.
                if (!TextUtils.isEmpty(bean.type)) {
                    hasDate = true;
                }

                if (hasDate) {
                    Intent intent = new Intent();
                    intent.putExtra("SearchBaseBean", bean);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtils.shortgmsg(context, "请输入至少一条查询条件");
                }
            }
        });
        tv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                netType();
            }
        });
        tv_time_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimeLoop(3, START_TIME);
            }
        });
        tv_time_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimeLoop(3, END_TIME);
            }
        });
    }

    private void bindViews() {
        et_name = (EditText) findViewById(R.id.et_name);
        tv_type = (TextView) findViewById(R.id.tv_type);

        tv_time_left = (TextView) findViewById(R.id.tv_time_left);
        tv_time_right = (TextView) findViewById(R.id.tv_time_right);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
    }

    //时间选择器弹窗
    private String showTimeLoop(final int type, final int state) {
        newTime = null;

        PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);

        //获取时间
        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                newTime = TimeTools.createTime(time);
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 3) {
                    if (newTime == null && newTime == null) {
                        newTime = TimeTools.getCurTime();
                        newTime = TimeTools.createTime(newTime);
                    }
                    if (state == START_TIME) {
                        tv_time_left.setText(TimeTools.parseTime(newTime, TimeTools.BAR_YMD));
                        date_left = newTime;
                    } else {
                        tv_time_right.setText(TimeTools.parseTime(newTime, TimeTools.BAR_YMD));
                        date_right = newTime;
                    }
                }
                pw_timepicker.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw_timepicker.dismiss();
            }
        });
        Util.setScreenAlpha(this, 0.7f);
        pw_timepicker.setContentView(view);
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);// 取得焦点
        //注意  要是点击外部空白处弹框消息  那么必须给弹框设置一个背景色  不然是不起作用的
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_search, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0 );
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(SearchInChildFragmentTwoTabThreeActivity.this, 1.0f);
            }
        });
        return "";
    }

    //    获取合同分类
    private void netType() {

        // An empty list triggers a fetch. A failed request or an empty answer leaves it empty, so
        // the next tap asks the server again.
        if (types.isEmpty()) {
            final Dialog dialog = Util.createProgressDialog(context, "正在请求选择类型...");
            dialog.show();
            typeDialog = dialog;
            if (callBack == null) {
                callBack = new MyCallBack<TypeChoseEntity>() {

                    @Override
                    public void onMySucess(TypeChoseEntity t) {
                        typeDialog.dismiss();
                        // An empty option list counts as "no types": only a toast is shown, and
                        // types stays empty.
                        if (t.msg.options != null && !t.msg.options.isEmpty()) {
                            showChoiceType(t.msg.options);
                        } else {
                            ToastUtils.shortgmsg(context, "后台无类型筛选");
                        }

                    }

                    @Override
                    public void onMyFail(HttpException e, String info) {
                        typeDialog.dismiss();
                        ToastUtils.shortgmsg(context, info);
                    }
                };
            }

            RequestParams requestParams = new RequestParams();
            ContractNet.INSTANCE.getHtTypeChose(requestParams, ConstantUtils.getHtDynamicRewardOptions, callBack, context);
        } else {
            // selectType is non-null here because types is only filled in showChoiceType, which
            // also creates it. Below API 24 the default anchor placement is used; from 24 on a
            // gravity and a 5 px offset in each direction are passed.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
                if (!selectType.isShowing()) {
                    selectType.showAsDropDown(tv_type);
                }
            } else {
                if (!selectType.isShowing()) {
                    selectType.showAsDropDown(tv_type, Gravity.CENTER, 5, 5);
                }
            }
        }


    }

    /**
     * Fills types from the server options, builds the popup if needed and shows it under tv_type.
     */
    private void showChoiceType(final List<TypeChoseEntity.MsgBean.OptionsBean> options) {
        types.clear();
        for (int i = 0; i < options.size(); i++) {
            types.add(options.get(i).name);
        }
        // Built only once. netType calls this only while types is empty, so the options captured
        // here are the list types was filled from, and a popup position maps to the same option.
        if (null == selectType) {
            selectType = new PopSelectType(this, types) {
                @Override
                public void choseSucceed(int position) {
                    tv_type.setText(options.get(position).name);
                    // The option id, not its name, goes into the query. The name is only shown in
                    // tv_type.
                    bean.type = String.valueOf(options.get(position).id);
                }
            };

        }
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
            if (!selectType.isShowing()) {
                selectType.showAsDropDown(tv_type);
            }
        } else {
            if (!selectType.isShowing()) {
                selectType.showAsDropDown(tv_type, Gravity.CENTER_VERTICAL | Gravity.RIGHT, 5, 5);
            }
        }
    }
}
