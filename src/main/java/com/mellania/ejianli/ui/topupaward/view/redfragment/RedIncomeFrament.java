package com.mellania.ejianli.ui.topupaward.view.redfragment;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.topupaward.entity.GetRewordWalletTransactionsNetEntity;
import com.mellania.ejianli.ui.topupaward.net.GetRewordWalletTransactionsNet;
import com.mellania.ejianli.ui.topupaward.view.adapter.RedListAdapter;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.TimePickerView;
import com.mellania.ejianli.view.XListView;

/**
 * Paged list of income transactions with an optional date-range filter and a running total; the
 * first page is requested as soon as the view is built.
 */
public class RedIncomeFrament extends BaseFragment {
    private View view;
    private XListView xlv_base;
    /**
     * Page numbers are 1-based; every query path resets this to 1 before asking for the first
     * page.
     */
    private int pageIndex = 1;
    private GetRewordWalletTransactionsNet transactionsNet;
    private RedListAdapter adapter;
    private LinearLayout ll_content;

    private String types = "1";
    private TextView tv_time,tv_money_sum;

    private int totalPage = 0;
    private int totalRecorder = 0;
    /**
     * 1 means refresh and 2 means load more. The response callback reads it to decide which
     * indicator to stop, so it must be set before each net call. With the default of 2, the first
     * load stops the load-more indicator.
     */
    private int type_update = 2;
    private String start_time, end_time;
    private TextView tv_start_time,tv_end_time;
    private ImageView iv_delete_time;
    private String newTime;
    private final int START_TIME = 1;
    private final int END_TIME = 2;

    @Override
    public View initView() {
        view = createViewLoad(R.layout.frament_red_income, 0, R.id.xlv_base);
        bindViews();
        bindListener();
        initDatas();
        getDatas();
        return view;
    }

    /**
     * The range row stays hidden until a search is run with both dates set.
     */
    private void initDatas() {
        tv_time.setVisibility(View.GONE);
    }

    private void getDatas() {
        // Created once and reused. The refresh, load-more, reload and search handlers call
        // transactionsNet directly, so initView must run getDatas before any of them can fire.
        if (transactionsNet == null) {
            transactionsNet = new GetRewordWalletTransactionsNet(context) {
                @Override
                public void getEntity(GetRewordWalletTransactionsNetEntity entity) {
                    UtilLog.e("tag", JsonUtils.toJSonStr(entity));
                    if (type_update == 1)
                        xlv_base.stopRefresh();
                    else
                        xlv_base.stopLoadMore();

                    datasChanges(entity);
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
        transactionsNet.net(pageIndex, types, start_time, end_time);

    }

    private void datasChanges(GetRewordWalletTransactionsNetEntity entity) {
        totalRecorder = entity.getMsg().getTotalRecorder();
        totalPage = entity.getMsg().getTotalPage();
        // Takes the page number from the server's current page, so the next load-more increments
        // from what the server actually returned.
        pageIndex = entity.getMsg().getCurPage();
        // An empty or missing total is shown as 0 rather than left blank.
        if (!StringUtil.isNullOrEmpty(entity.getMsg().getTotal())) {
            tv_money_sum.setText("收入总计:" + entity.getMsg().getTotal());
        }else{
            tv_money_sum.setText("收入总计:0");
        }
        // With no records the list switches to the no-data state and the adapter is left
        // untouched.
        if (totalRecorder > 0) {
            loadSuccess();
            if (adapter == null) {
                adapter = new RedListAdapter(entity.getMsg().getTransactions(), context);
                xlv_base.setAdapter(adapter);
            } else {
                adapter.dataChandges(entity.getMsg().getTransactions(), type_update);
            }
            // A page with fewer than 10 rows is treated as the last page, and pull-to-load is
            // switched off.
            if (entity.getMsg().getTransactions().size() >= 10)
                xlv_base.setPullRefreshEnable(true);
            else {
                xlv_base.setPullLoadEnable(false);
                xlv_base.setPullLoadFinish();
            }

        } else
            loadNoData();


    }

    private void bindViews() {
        xlv_base = (XListView) view.findViewById(R.id.xlv_base);
        tv_money_sum = (TextView) view.findViewById(R.id.tv_money_sum);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_time:
                showTimewPw();
                break;
        }
    }

    private void bindListener() {
        tv_time.setOnClickListener(this);
        xlv_base.setPullLoadEnable(true);
        xlv_base.setPullRefreshEnable(true);
        xlv_base.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                type_update = 1;
                pageIndex = 1;
                xlv_base.setPullLoadEnable(true);
                transactionsNet.net(pageIndex, types, start_time, end_time);
            }

            @Override
            public void onLoadMore() {
                type_update = 2;
                // The index is incremented before the check. When it passes totalPage it stays
                // past it until a refresh or search resets it to 1.
                pageIndex++;
                if (pageIndex <= totalPage)
                    transactionsNet.net(pageIndex, types, start_time, end_time);
                else {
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
        type_update = 1;
        pageIndex = 1;
        transactionsNet.net(pageIndex, types, start_time, end_time);
    }
    /**
     * time 选择器
     */
    public void showTimewPw() {
        PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is 90% of the screen width, e.g. 1080 px gives 972 px.
        pw_timepicker.setWidth(Util.getScreenWidth(context) * 9 / 10);
        View view = View.inflate(context, R.layout.pw_show_time, null);

        tv_start_time = (TextView) view.findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) view.findViewById(R.id.tv_end_time);
        iv_delete_time = (ImageView) view.findViewById(R.id.iv_delete_time);
        TextView tv_search = (TextView) view.findViewById(R.id.tv_search);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);

        // This dimming is undone only by the dismiss listener below. The nested date picker dims
        // again but restores nothing itself.
        Util.setScreenAlpha(getActivity(), 0.7f);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pw_timepicker != null && pw_timepicker.isShowing())
                    pw_timepicker.dismiss();
            }
        });

        //开始时间
        tv_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_start_time.setSelected(true);
                tv_end_time.setSelected(false);
                showTimePicker(START_TIME);
            }
        });
        //结束时间
        tv_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_start_time.setSelected(false);
                tv_end_time.setSelected(true);
                showTimePicker(END_TIME);
            }
        });
        //清除
        iv_delete_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing only empties the fields; nothing is requested until search is pressed.
                start_time = "";
                end_time = "";
                tv_time.setText("");
                tv_start_time.setText("开始时间");
                tv_end_time.setText("结束时间");
            }
        });

        //查询
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed first, so the early return on a bad range still closes
                // it.
                pw_timepicker.dismiss();

                // Placeholder text means no date was picked for that side, so the stored value is
                // dropped.
                if ("开始时间".equals(tv_start_time.getText().toString())) {
                    start_time = "";
                }
                if ("结束时间".equals(tv_end_time.getText().toString())) {
                    end_time = "";
                }

                // A one-sided range is still queried; only a complete range is shown and checked
                // for order.
                if (StringUtil.isNullOrEmpty(start_time) || StringUtil.isNullOrEmpty(end_time)) {
                    tv_time.setVisibility(View.GONE);
                } else {
                    tv_time.setVisibility(View.VISIBLE);
                    // Both values are parsed as longs, so they must be numeric strings or parsing
                    // throws. If the end is earlier than the start, only the end is cleared and no
                    // query is made.
                    if (Long.parseLong(end_time) < Long.parseLong(start_time)) {
                        ToastUtils.shortgmsg(context, "结束时间必须大于开始时间");
                        end_time = "";
                        tv_end_time.setText("结束时间");
                        return;
                    }
                }

                tv_time.setText(getStr(start_time, end_time));

                type_update = 1;
                pageIndex = 1;
                xlv_base.setPullLoadEnable(true);
                transactionsNet.net(pageIndex, types, start_time, end_time);
            }
        });
        pw_timepicker.setContentView(view);
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        // Outside touches do not close this popup; only the close and search buttons do. The date
        // picker below does allow outside dismissal.
        pw_timepicker.setOutsideTouchable(false);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_content, Gravity.CENTER, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(getActivity(), 1f);
            }
        });
    }

    /**
     * 时间选择器
     *
     * @param type 1表示开始 2表示结束
     */
    private void showTimePicker(final int type) {
        // Seeded with the current time, so confirming without scrolling picks today.
        newTime = TimeTools.createTime(TimeTools.getCurTime());
        PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View view = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView tpv_base = (TimePickerView) view.findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);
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
                        tv_start_time.setText(TimeTools
                                .parseTime(newTime, TimeTools.BAR_YMD));
                        start_time = newTime;
                    } else {
                        // Falls back to the current time when no picked time is held.
                        start_time = TimeTools.createTime(TimeTools.getCurTime());
                        tv_start_time.setText(TimeTools.getCurTime(TimeTools.BAR_YMD));
                    }
                } else if (type == END_TIME) {
                    if (newTime != null) {
                        tv_end_time.setText(TimeTools
                                .parseTime(newTime, TimeTools.BAR_YMD));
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
                // Clear wipes both bounds whichever side opened the picker. The labels become
                // blank rather than placeholder text, which is why the fields themselves are
                // nulled here.
                if (type == START_TIME || type == END_TIME) {
                    tv_start_time.setText("");
                    tv_end_time.setText("");
                    start_time = null;
                    end_time = null;
                }
                pw_timepicker.dismiss();
            }
        });

        Util.setScreenAlpha(getActivity(), 0.7f);
        pw_timepicker.setContentView(view);
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * Builds the range label: "start至end" when both are set, the single date when only one is, and
     * "" when neither is.
     */
    private String getStr(String start_time, String end_time) {
        String timeStr = "";
        if (!StringUtil.isNullOrEmpty(start_time)) {
            timeStr = TimeTools.parseTime(start_time, TimeTools.BAR_YMD);
            if (!StringUtil.isNullOrEmpty(end_time)) {
                timeStr = timeStr + "至" + TimeTools.parseTime(end_time, TimeTools.BAR_YMD);
            }
        } else {
            if (!StringUtil.isNullOrEmpty(end_time)) {
                timeStr = timeStr + TimeTools.parseTime(end_time, TimeTools.BAR_YMD);
            }
        }
        UtilLog.e("tag", start_time + "--" + end_time);
        return timeStr;
    }
}
