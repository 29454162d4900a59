package com.mellania.ejianli.ui.zlaj;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.zlaj.ExpandablelistviewThird.ExpandListViewAdapter;
import com.mellania.ejianli.ui.zlaj.adapter.MonthAdapter;
import com.mellania.ejianli.ui.zlaj.bean.ScplanListBean;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.BasePopWindow;
import com.mellania.ejianli.view.TimePickerView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prironor.photopicker.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 质量安检计划页面
 */
public class QualitySecurityCheckPalnActivity extends BaseActivity implements ExpandableListView.OnGroupExpandListener, ExpandListViewAdapter.AddOrUpdateListener {

    private static final int CHANGE_PROJECT = 101;
    private static final int ADD_NEW_CHECK = 102;
    private ImageView mRightImg;
    private TextView mYearPlan;
    private TextView mQuarterPlan;
    private TextView mMonthPlan;
    //年度，月度，季度计划的值
    private int type = 4;
    private StringBuffer monthIds = new StringBuffer();
    private String mCurrentYear;
    private ExpandableListView mExpandableListView;
    private ArrayList<ScplanListBean.ScPlanListBean> mScPlanList;
    private TextView mFilter;
    //点击的时间
    String clickTime = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_quality_security_check_paln);
        initView();
        // initView must run first because intiData writes to mFilter and the tabs. intiData must
        // run before getData because it sets mCurrentYear and monthIds.
        intiData();
        binfListener();
        getData();
        browseRecordAdd("68");
    }

    /**
     * 利用三级分类显示 不同年份不同的安检计划
     */
    private void getData() {
        loadStart();
        String tokenStr = SpUtils.getInstance(getApplicationContext()).get("token", null);
        String url = ConstantUtils.getScPlanList;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The stored token is sent as the Authorization header.
        params.addHeader("Authorization", tokenStr);
        Map<String, String> map = new HashMap<>();
        params.addQueryStringParameter("year", mCurrentYear);
        // The period is 4 for year, 3 for quarter and 2 for month. Months are only sent for period
        // 2.
        params.addQueryStringParameter("period", "" + type);
        if (type == 2) {
            String monthCode = monthIds.toString();
            // The month dialog builds monthIds with a trailing comma, such as "3,5,", so it is cut
            // to "3,5" before being sent. The default set up in intiData is a bare month with no
            // comma, such as "3", and is sent unchanged.
            if (monthCode != null && monthCode.toString().endsWith(",")) {
                monthCode = monthIds.substring(0, monthIds.length() - 1);
            }
            params.addQueryStringParameter("months", monthCode);
        }
        params.setHeader("Accept", "application/json");
        params.setHeader("Content-Type", "application/json");
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                loadNonet();
                Toast.makeText(QualitySecurityCheckPalnActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {
                    JSONObject jo = new JSONObject(responseInfo.result);
                    String errcodeStr = jo.getString("errcode");
                    String msgStr = jo.getString("msg");
                    // The loading state is cleared before errcode is checked. A non-200 reply then
                    // switches to the no-network view and toasts the server message.
                    loadSuccess();
                    if (errcodeStr.equals("200")) {
                        ScplanListBean continfoListBean = JsonUtils.ToGson(msgStr, ScplanListBean.class);
                        mScPlanList = continfoListBean.scPlanList;
                        // An empty or missing plan list opens the project picker and returns
                        // before a new adapter is set, so the list keeps showing whatever adapter
                        // it had before.
                        if (mScPlanList == null || mScPlanList.size() == 0) {
                            Intent associatedIntent = new Intent(QualitySecurityCheckPalnActivity.this, ALLProjectActivity.class);
                            startActivityForResult(associatedIntent, CHANGE_PROJECT);
                            return;
                        }
                        ExpandListViewAdapter mExpandableListViewAdapter = new ExpandListViewAdapter(mScPlanList, QualitySecurityCheckPalnActivity.this);
                        mExpandableListView.setAdapter(mExpandableListViewAdapter);
                        // Registering the listener routes the adapter's add and edit actions to
                        // createCheck.
                        mExpandableListViewAdapter.setAddOrUpdateListener(QualitySecurityCheckPalnActivity.this);
                    } else {
                        loadNonet();
                        ToastUtils.shortgmsg(context, msgStr);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 绑定的监听眼啊
     */
    private void binfListener() {
        mYearPlan.setOnClickListener(this);
        mQuarterPlan.setOnClickListener(this);
        mMonthPlan.setOnClickListener(this);
        mFilter.setOnClickListener(this);
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        showMorePW();
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getData();
    }

    /**
     * 弹出分类的popwindow
     */
    private void showMorePW() {
        List<String> menuNameList = new ArrayList<String>();
        List<Integer> menuIconList = new ArrayList<Integer>();
        List<View.OnClickListener> clickList = new ArrayList<View.OnClickListener>();

        menuNameList.add("关联项目");
        menuIconList.add(R.drawable.img_associated_items);

        menuNameList.add("新增检查计划");
        menuIconList.add(R.drawable.img_add_check);

        // Listeners are matched to menu entries by index, so this list must keep the same order as
        // menuNameList.
        clickList.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent associatedIntent = new Intent(QualitySecurityCheckPalnActivity.this, ALLProjectActivity.class);
                startActivityForResult(associatedIntent, CHANGE_PROJECT);
            }
        });

        clickList.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent associatedIntent = new Intent(QualitySecurityCheckPalnActivity.this, NewCheckActivity.class);
                startActivityForResult(associatedIntent, ADD_NEW_CHECK);
            }
        });
        BasePopWindow pw_more = new BasePopWindow(context,
                menuNameList, menuIconList, clickList,
                1, 0, 0);
        pw_more.setTextColor(getResources().getColor(R.color.white));
        pw_more.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_nine_pw));
        pw_more.showPopupWindow(mRightImg);


    }

    /**
     * 默认显示安检计划
     */
    private void intiData() {
        String projectName = SpUtils.getInstance(getApplicationContext()).get("project_group_name", null);
        //默认显示安jian计划
        setBaseTitle("质量安检计划");
        String yyyyMMdd = TimeTools.getCurTime(TimeTools.BAR_YMD);
        String[] ymd = yyyyMMdd.split("-");
        String currentYear = ymd[0];
        mCurrentYear = currentYear;
        mFilter.setText(currentYear);
        //month一月转化为1
        String currentMonth = Integer.valueOf(ymd[1]) <= 9 ? ymd[1].substring(ymd[1].length() - 1) : ymd[1];
        monthIds.append(currentMonth); //默认选择的当前月份
        setRight1ResouceId(R.drawable.new_more);
        //默认的全年的整年计划选择
        setSelect(mYearPlan);
        setUnSelect(mQuarterPlan);
        setUnSelect(mMonthPlan);
    }

    private void initView() {
        mRightImg = (ImageView) findViewById(R.id.iv_base_right1);
        mYearPlan = (TextView) findViewById(R.id.tv_year_plan);
        mQuarterPlan = (TextView) findViewById(R.id.tv_quarter_plan);
        mMonthPlan = (TextView) findViewById(R.id.tv_month_plan);
        mExpandableListView = (ExpandableListView) findViewById(R.id.list);
        mFilter = (TextView) findViewById(R.id.tv_filter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_year_plan:
                //年度安检计划
                if (type != 4) {
                    type = 4;
                    getData();
                }
                setSelect(mYearPlan);
                setUnSelect(mQuarterPlan);
                setUnSelect(mMonthPlan);
                break;
            case R.id.tv_quarter_plan:
                //季度系统计划
                if (type != 3) {
                    type = 3;
                    getData();
                }
                setSelect(mQuarterPlan);
                setUnSelect(mYearPlan);
                setUnSelect(mMonthPlan);
                break;
            case R.id.tv_month_plan:
                //月度安检计划
                if (type != 2) {
                    type = 2;
                    getData();
                }
                setSelect(mMonthPlan);
                setUnSelect(mQuarterPlan);
                setUnSelect(mYearPlan);
                break;
            case R.id.tv_filter:
                // In month mode the filter opens the month grid. In year and quarter mode it opens
                // the year picker.
                if (type != 4 && type != 3) {
                    showMonthDialog(); //弹出选择月份的文本框
                } else {
                    showTimePicker(1);//该年度 并且选中框
                }
                // The close arrow shows while the dialog or picker is open. Both dismiss listeners
                // switch it back to the open arrow.
                setDrable(mFilter, 2, 1);
                break;
        }
    }

    //弹出日期的选择月份的diaLog
    private void showMonthDialog() {
        View view = View.inflate(this, R.layout.dialog_choose_month, null);
        GridView gridView = (GridView) view.findViewById(R.id.gridview);
        final MonthAdapter monthAdapter = new MonthAdapter(this);
        monthAdapter.setSelect(monthIds);
        gridView.setAdapter(monthAdapter);
        final TextView yearTv = (TextView) view.findViewById(R.id.tv_years);
        final AlertDialog alertDialog = Util.showDialogView(this, R.style.dialogstyle, 1, view);
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setDrable(mFilter, 1, 1);
            }
        });
        view.findViewById(R.id.img_last_year).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The year arrows change mCurrentYear at once. The filter label only follows it
                // when OK is pressed.
                int year = Integer.valueOf(mCurrentYear);
                if (year >= 1) {
                    yearTv.setText("" + (year - 1));
                    mCurrentYear = "" + (year - 1);
                }
            }
        });
        view.findViewById(R.id.img_next_year).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int year = Integer.valueOf(mCurrentYear);
                yearTv.setText("" + (year + 1));
                mCurrentYear = "" + (year + 1);
            }
        });

        view.findViewById(R.id.tv_reset_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthAdapter.resetData();
            }
        });
        yearTv.setText(mCurrentYear);
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // monthIds is cleared before being rebuilt. An empty selection leaves it empty and
                // keeps the dialog open with a prompt.
                monthIds.delete(0, monthIds.length());
                Map<Integer, Boolean> selectMonth = monthAdapter.getSelectMonth();
                // Map keys are month numbers from 1, and every key up to size() is read. Ticking
                // March and May gives "3,5,".
                for (int i = 0; i < selectMonth.size(); i++) {
                    if (selectMonth.get(i + 1)) {
                        monthIds.append((i + 1) + ",");
                    }
                }
                if (monthIds == null || monthIds.length() == 0) {
                    ToastUtils.shortgmsg(QualitySecurityCheckPalnActivity.this, "请选择月份");
                } else {
                    mFilter.setText(mCurrentYear);
                    alertDialog.dismiss();
                    getData();
                }
            }
        });
        view.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    public void setSelect(TextView textView) {
        textView.setBackgroundResource(R.drawable.layer_list_bottom_line_red);
        textView.setTextColor(getResources().getColor(R.color.bg_red));
    }

    public void setUnSelect(TextView textView) {
        // Removes the red underline set by setSelect.
        textView.setBackground(null);
        textView.setTextColor(getResources().getColor(R.color.font_black));
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        /**
         * 分组打开的时候 分部打开的数据 需要关闭之前打开的数据
         */
        for (int i = 0; i < mScPlanList.size(); i++) {
            if (i != groupPosition) {
                mExpandableListView.collapseGroup(i);
            }
        }
    }

    /**
     * 创建的检测 显示不同的页面如果id不为0 就是编辑点进来的
     *
     * @param id
     * @param projectName
     * @param projectId
     */
    @Override
    public void createCheck(String id, String projectName, String projectId) {
        Intent newCheckIntent = new Intent(this, NewCheckActivity.class);
        // An id of "0" marks a new check, which passes project name and id. Any other id opens
        // that existing check for editing.
        if (!id.equals("0")) {
            newCheckIntent.putExtra("id", "" + id);
        } else {
            newCheckIntent.putExtra("project_name", projectName);
            newCheckIntent.putExtra("project_id", projectId);
        }
        startActivityForResult(newCheckIntent, ADD_NEW_CHECK);
    }

    private void showTimePicker(int currentShowType) {
        // Reset so that pressing submit without moving the picker falls back to the current year.
        clickTime = "";
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        View pickview = View.inflate(context, R.layout.pw_show_time_picker, null);
        TimePickerView timePick = (TimePickerView) pickview.findViewById(R.id.tpv_base);
        timePick.setPickerType(4);
        TextView tv_cancle = (TextView) pickview.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) pickview.findViewById(R.id.tv_submit);
        timePick.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String day) {
                clickTime = day;
                // The picker text puts the year before the first "年", and only that part is kept
                // as mCurrentYear.
                String[] split = clickTime.split("年");
                mCurrentYear = split[0];
                mFilter.setText(mCurrentYear);
                LogUtils.e("aaaaaa=== ", clickTime + "=====" + day);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty clickTime means the picker was never moved, so the year is reset to the
                // current one before loading.
                if (TextUtils.isEmpty(clickTime)) {
                    String yyyyMMdd = TimeTools.getCurTime(TimeTools.BAR_YMD);
                    String[] ymd = yyyyMMdd.split("-");
                    String currentYear = ymd[0];
                    mCurrentYear = currentYear;
                    mFilter.setText(mCurrentYear);
                }
                getData();
                pw_timepicker.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pw_timepicker.dismiss();
            }
        });
        // The screen is dimmed to 0.7 while the picker is up. The dismiss listener restores it to
        // 1.
        Util.setScreenAlpha(this, 0.7f);
        pw_timepicker.setContentView(pickview);
        // A non-null background lets outside touches dismiss a focusable PopupWindow on older
        // Android versions.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        // 设置动画
        pw_timepicker.setAnimationStyle(R.style.PopupwindowBottomAnimation);
        // 底部水平居中
        pw_timepicker.showAtLocation(mFilter, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -20, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setDrable(mFilter, 1, 1);//结束
                Util.setScreenAlpha(QualitySecurityCheckPalnActivity.this, 1f);
            }
        });

    }

    /**
     * The parameter type shadows the plan-period field. Here 1 shows the open arrow, 2 the close
     * arrow and 3 clears all compound drawables. A location of 0 puts the icon on the left and any
     * other value puts it on the right.
     */
    public void setDrable(TextView text_view, int type, int drable_locationt) {
        Drawable drawable = null;
        if (type == 1) {
            drawable = getResources().getDrawable(R.drawable.schedule_open);
        } else if (type == 2) {
            drawable = getResources().getDrawable(R.drawable.schedule_close);
        } else if (type == 3) {
            text_view.setCompoundDrawables(null, null, null, null);
            return;
        }
        // setCompoundDrawables uses the drawable's own bounds, so without this line the icon would
        // have zero size and not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        //0 按左边走 1 按又边走
        if (drable_locationt == 0) {
            text_view.setCompoundDrawables(drawable, null, null, null);
        } else {
            text_view.setCompoundDrawables(null, null, drawable, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reload only when the project picker or the check editor returns RESULT_OK.
        if (resultCode == RESULT_OK && (requestCode == CHANGE_PROJECT || requestCode == ADD_NEW_CHECK)) {
            getData();
        }
    }
}
