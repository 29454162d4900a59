package com.mellania.ejianli.ui.topupaward.view.redfragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.mypager.PayOutActivity;
import com.mellania.ejianli.ui.topupaward.entity.GetRewordWalletTransactionsNetEntity;
import com.mellania.ejianli.ui.topupaward.net.GetRewordWalletTransactionsNet;
import com.mellania.ejianli.ui.topupaward.view.adapter.RedListAdapter;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.TimePickerView;
import com.mellania.ejianli.view.XListView;

/**
 * 支出
 */
public class RedPayOffFragment extends BaseFragment {

    private XListView xlv_base;
    private TextView tv_money_sum;
    private TextView tv_time;
    private LinearLayout ll_content;
    private TextView tv_money_count;
    private ImageView iv_money_count;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private ImageView iv_delete_time;

    private LinearLayout ll_title;

    private View view;

    private int pageIndex = 1;

    private String types = "2,3";

    private String start_time;
    private String end_time;

    private int totalPage = 0;
    private int totalRecorder = 0;

    private int type_update = 2; // 1:刷新  2:加载更多

    private GetRewordWalletTransactionsNet transactionsNet;

    private RedListAdapter adapter;


    private final int START_TIME = 1;
    private final int END_TIME = 2;

    private String newTime; // 当前选择的时间

    @Override
    public View initView() {
        view = createViewLoad(R.layout.fragment_red_payoff, R.id.ll_title, R.id.xlv_base);

        bindViews();
        bindListener();
        // getDatas runs here so that transactionsNet exists before any refresh, load-more or
        // reload callback uses it.
        initDatas();
        getDatas();
        return view;
    }

    private void initDatas() {
        tv_time.setVisibility(View.GONE);

    }

    private void getDatas() {
        if (transactionsNet == null) {
            transactionsNet = new GetRewordWalletTransactionsNet(context) {

                @Override
                public void getEntity(GetRewordWalletTransactionsNetEntity getRewordWalletTransactionsNetEntity) {
                    // type_update picks which pull animation to stop and is also passed to the
                    // adapter, so it must be set before each request is sent.
                    if (type_update == 1) {
                        xlv_base.stopRefresh();
                    } else {
                        xlv_base.stopLoadMore();
                    }
                    datasChanges(getRewordWalletTransactionsNetEntity);
                }

                @Override
                public void fail() {
                    xlv_base.stopRefresh();
                    xlv_base.stopLoadMore();
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                }
            };

        }
        // Every request sends the current page, the fixed types string and the date bounds; empty
        // or null bounds go out as they are.
        transactionsNet.net(pageIndex, types, start_time, end_time);

    }

    private void datasChanges(GetRewordWalletTransactionsNetEntity getRewordWalletTransactionsNetEntity) {
        totalRecorder = getRewordWalletTransactionsNetEntity.getMsg().getTotalRecorder();
        totalPage = getRewordWalletTransactionsNetEntity.getMsg().getTotalPage();
        // pageIndex is overwritten with the page the server reports, so later paging counts from
        // the server's value, not the local one.
        pageIndex = getRewordWalletTransactionsNetEntity.getMsg().getCurPage();
        // A missing or empty total is shown as 0 rather than left blank.
        if (!StringUtil.isNullOrEmpty(getRewordWalletTransactionsNetEntity.getMsg().getTotal())) {
            tv_money_sum.setText("收入支出:" + getRewordWalletTransactionsNetEntity.getMsg().getTotal());
        } else {
            tv_money_sum.setText("收入支出:0");
        }

        // A total of zero records shows the no-data view and leaves any existing adapter
        // untouched.
        if (totalRecorder > 0) {
            loadSuccess();
            // The adapter is built on the first non-empty response only; later responses go
            // through dataChandges, which refreshes or appends according to type_update.
            if (adapter == null) {
                adapter = new RedListAdapter(getRewordWalletTransactionsNetEntity.getMsg().getTransactions(), context);
                xlv_base.setAdapter(adapter);
            } else {
                adapter.dataChandges(getRewordWalletTransactionsNetEntity.getMsg().getTransactions(), type_update);
            }
            // A page shorter than 10 rows is taken as the last one and pull-to-load is switched
            // off.
            if (getRewordWalletTransactionsNetEntity.getMsg().getTransactions().size() < 10) {
                xlv_base.setPullLoadEnable(false);
                xlv_base.setPullLoadFinish();
            } else {
                xlv_base.setPullRefreshEnable(true);
            }
        } else {
            loadNoData();
        }
    }


    private void bindViews() {
        xlv_base = (XListView) view.findViewById(R.id.xlv_base);
        tv_money_sum = (TextView) view.findViewById(R.id.tv_money_sum);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        tv_money_count = (TextView) view.findViewById(R.id.tv_money_count);
        iv_money_count = (ImageView) view.findViewById(R.id.iv_money_count);
        ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_money_count:
                startActivity(new Intent(context, PayOutActivity.class));
                break;
            case R.id.tv_time:
                showTimewPw();
                break;
        }
    }

    private void bindListener() {
        tv_money_count.setOnClickListener(this);
        iv_money_count.setOnClickListener(this);

        xlv_base.setPullLoadEnable(true);
        xlv_base.setPullRefreshEnable(true);
        xlv_base.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                type_update = 1;
                pageIndex = 1;
                xlv_base.setPullLoadEnable(true);
                // A refresh always restarts at page 1 and re-enables loading that an earlier last
                // page turned off.
                transactionsNet.net(pageIndex, types, start_time, end_time);
            }

            @Override
            public void onLoadMore() {

                type_update = 2;
                // The page is advanced before the check, so asking past totalPage sends no request
                // and only shows the toast.
                pageIndex += 1;
                if (pageIndex <= totalPage) {

                    transactionsNet.net(pageIndex, types, start_time, end_time);

                } else {

                    ToastUtils.centermsg(context, "无更多数据");
                    xlv_base.setPullLoadEnable(false);
                }

            }
        });

        xlv_base.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        // Reload is handled as a refresh of the first page with the current date bounds.
        type_update = 1;
        pageIndex = 1;
        transactionsNet.net(pageIndex, types, start_time, end_time);
    }

    public void showTimewPw() {
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // The popup is 90% of the screen width, for example 972 px on a 1080 px wide screen.
        pw_timepicker.setWidth(Util.getScreenWidth(context) * 9 / 10);
        View contentView = View.inflate(context, R.layout.pw_show_time, null);
        // These fields are reassigned every time this popup opens; showTimePicker writes to them,
        // so the picker is only opened from inside this popup.
        tv_start_time = (TextView) contentView.findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) contentView.findViewById(R.id.tv_end_time);
        iv_delete_time = (ImageView) contentView.findViewById(R.id.iv_delete_time);
        TextView tv_search = (TextView) contentView.findViewById(R.id.tv_search);
        ImageView iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        // The screen is dimmed while the popup shows; the dismiss listener below restores full
        // alpha.
        Util.setScreenAlpha(getActivity(), 0.7f);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pw_timepicker != null && pw_timepicker.isShowing()) {
                    pw_timepicker.dismiss();
                }
            }
        });

        tv_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_start_time.setSelected(true);
                tv_end_time.setSelected(false);
                showTimePicker(START_TIME);
            }
        });

        tv_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_start_time.setSelected(false);
                tv_end_time.setSelected(true);
                showTimePicker(END_TIME);
            }
        });

        iv_delete_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The placeholder texts are restored so the search button treats both bounds as
                // unset.
                start_time = "";
                end_time = "";
                tv_time.setText("");
                tv_start_time.setText("开始时间");
                tv_end_time.setText("结束时间");
            }
        });


        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
                // The placeholder text means no date was chosen for that bound, so the bound is
                // cleared.
                if ("开始时间".equals(tv_start_time.getText().toString())) {
                    start_time = "";
                }

                if ("结束时间".equals(tv_end_time.getText().toString())) {
                    end_time = "";
                }

                // The range label only shows when both bounds are set, but a search with a single
                // bound is still sent.
                if (StringUtil.isNullOrEmpty(start_time) || StringUtil.isNullOrEmpty(end_time)) {
                    tv_time.setVisibility(View.GONE);
                } else {
                    tv_time.setVisibility(View.VISIBLE);
                    // Both bounds come from TimeTools.createTime and are compared as numbers; an
                    // end before the start clears the end and sends nothing, with the popup
                    // already closed.
                    if (Long.parseLong(end_time) < Long.parseLong(start_time)) {
                        ToastUtils.shortgmsg(context, "结束时间必须大于开始时间");
                        end_time = "";
                        tv_end_time.setText("结束时间");
                        return;
                    }
                }
                tv_time.setText(getStr(start_time, end_time));
                type_update = 1;
                // A new date range always starts again from page 1 as a refresh.
                pageIndex = 1;
                xlv_base.setPullLoadEnable(true);
                transactionsNet.net(pageIndex, types, start_time, end_time);


            }
        });


        pw_timepicker.setContentView(contentView);
        // A background drawable is set so the focusable popup can be closed with the back key.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(false);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_content, Gravity.CENTER, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(getActivity(), 1.0f);

            }
        });


    }

    private void showTimePicker(final int type) {


        // newTime starts at the current time, so confirming without moving the picker picks now.
        newTime = TimeTools.createTime(TimeTools.getCurTime());

        final PopupWindow pw_timepicker = new PopupWindow(context);

        pw_timepicker.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        View contentView = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) contentView.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) contentView.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) contentView.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) contentView.findViewById(R.id.tv_clear);

        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                newTime = TimeTools.createTime(time);
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == START_TIME) {
                    if (newTime != null) {
                        tv_start_time.setText(TimeTools.parseTime(newTime, TimeTools.BAR_YMD));
                        start_time = newTime;
                    } else {
                        start_time = TimeTools.createTime(TimeTools.getCurTime());
                        tv_start_time.setText(TimeTools.getCurTime(TimeTools.BAR_YMD));
                    }
                } else if (type == END_TIME) {
                    if (newTime != null) {
                        tv_end_time.setText(TimeTools.parseTime(newTime, TimeTools.BAR_YMD));
                        end_time = newTime;
                    } else {
                        end_time = TimeTools.createTime(TimeTools.getCurTime());
                        tv_end_time.setText(TimeTools.getCurTime(TimeTools.BAR_YMD));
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

        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing resets both bounds, whichever one the picker was opened for.
                if (type == START_TIME || type == END_TIME) {
                    tv_start_time.setText("");
                    tv_end_time.setText("");
                    start_time = null;
                    end_time = null;

                }
                pw_timepicker.dismiss();
            }
        });

        pw_timepicker.setContentView(contentView);
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        // Unlike the range popup, this picker closes on a touch outside it.
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_content, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);


    }

    /**
     * Builds the range label: both bounds give "start至end", and a single bound gives just that
     * date.
     */
    private String getStr(String start_time, String end_time) {

        String str_date = "";

        if (!StringUtil.isNullOrEmpty(start_time)) {
            str_date = TimeTools.parseTime(start_time, TimeTools.BAR_YMD);
            if (!StringUtil.isNullOrEmpty(end_time)) {
                str_date += "至" + TimeTools.parseTime(end_time, TimeTools.BAR_YMD);
            }
        } else if (!StringUtil.isNullOrEmpty(end_time)) {
            str_date += TimeTools.parseTime(end_time, TimeTools.BAR_YMD);
        }
        UtilLog.e("tag", start_time + "--" + end_time);
        return str_date;
    }
}
