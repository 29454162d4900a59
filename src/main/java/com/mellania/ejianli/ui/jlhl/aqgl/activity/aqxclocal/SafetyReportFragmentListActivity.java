package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.adapter.SafeReportChooseTypeAdapter;
import com.mellania.ejianli.bean.SafeReportRequestEntity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.FragAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.fragmentrectification.AllReportFragment;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.fragmentrectification.MyReportFragment;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.fragmentrectification.NoScrollViewPager;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.TimePickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 安全巡查报告界面
 */
public class SafetyReportFragmentListActivity extends BaseActivity {
    /**
     * Only the "all"/"my" buttons and their checked-change listener drive which page is shown;
     * paging by swipe goes through NoScrollViewPager.
     */
    private RadioGroup rg_file;
    private RadioButton rb_all_file, rb_my_file;
    private List<Fragment> list = new ArrayList<>();
    private FragAdapter fragAdapter;
    private AllReportFragment mAllReportFragment;
    private MyReportFragment mMyReportFragment;
    private NoScrollViewPager vp_report;
    private LinearLayout ll_choose_unit;//选择单位的布局
    /**
     * The button currently highlighted; set to rb_my_file in bindView, which must run before
     * setListenter reads it.
     */
    private RadioButton rb;
    private TextView tv_unit_name;//单位名称
    private ImageView iv_back;//返回键
    private final int SELECT_UNIT = 222;

    private LinearLayout ll_content;
    /**
     * Values match the type argument of showTimePicker: 1 is start, 2 is end.
     */
    private int START_TIME = 1;
    private int END_TIME = 2;
    private String newTime;//最新选择的时间
    private PopupWindow mPopupWindow;
    private View mTitle;
    private TextView mStartTime, mEndTime,// 时间
            mMonomerName,// 项目名称
            mUnkonwnMonoterName,// 未知单位
            mNodeName,// 节点
            mResportType;// 类型
    /**
     * Null after the picker's clear button, "" after the cancel button; either is passed unchanged
     * to the fragments on confirm.
     */
    private String mSstartTimeStr, mEndTimeStr;
    private final int REQUEST_CODE_CHOOSE_MONOMER = 0;
    private final int REQUEST_CODE_CHOOSE_NODE = 1;
    private String mMonnmerIds;// 已被选择的项目id
    private String mMonnmerNames;

    private String mNodeNames;
    private String mNodeIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //加载视图
        setViewLoad(R.layout.activity_safety_report_list, R.id.rl_head, 0);
        //设置标题
        setBaseTitle("安全巡查报告");
        //绑定视图
        bindView();

        //设置监听
        setListenter();
        //加载数据
        initData();
        //加载弹出筛选的popwindow
        initPopWindow();
    }

    /**
     * 加载界面的数据
     */
    private void initData() {
        SafeReportRequestEntity type;
        if (mTypeData != null || mTypeData.size() != 0) {
            mTypeData.clear();
        }
        // Builds three type entries with ids "1" to "3"; entry i takes its name from mTypeName[i -
        // 1], so that array's order fixes the ids.
        for (int i = 1; i <= 3; i++) {
            type = new SafeReportRequestEntity();
            type.setId("" + i);
            type.setChoose(false);
            UtilLog.d("aaaa", "" + getResources().getString(mTypeName[i - 1]));
            type.setName("" + getResources().getString(mTypeName[i - 1]));
            mTypeData.add(type);
        }
    }

    /**
     * 加载监听事件
     */
    private void setListenter() {
        rg_file.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Re-checking the highlighted button does nothing; otherwise the old one is
                // unhighlighted before rb moves.
                if (rb.getId() == checkedId) {
                    return;
                } else {
                    rb.setSelected(false);
                    rb.setTextColor(getResources().getColor(R.color.white));
                    switch (checkedId) {
                        // Page indices follow the list order built in bindView: 0 is
                        // MyReportFragment, 1 is AllReportFragment.
                        case R.id.rb_all_file:
                            rb = rb_all_file;
                            vp_report.setCurrentItem(1);
                            break;
                        case R.id.rb_my_file:
                            rb = rb_my_file;
                            vp_report.setCurrentItem(0);
                            break;
                    }
                    rb.setSelected(true);
                    rb.setTextColor(getResources().getColor(R.color.red));
                }
            }
        });
        // The initial highlight is set here because the listener only fires on later changes.
        rb.setSelected(true);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_screening).setOnClickListener(this);
    }

    /**
     * 绑定视图
     */
    private void bindView() {
        vp_report = (NoScrollViewPager) findViewById(R.id.vp_report);
        rg_file = (RadioGroup) findViewById(R.id.rg_file);
        rb_all_file = (RadioButton) findViewById(R.id.rb_all_file);
        rb_my_file = (RadioButton) findViewById(R.id.rb_my_file);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        rb = rb_my_file;
        onTitleLeftClick();
        mMyReportFragment = new MyReportFragment();
        mAllReportFragment = new AllReportFragment();
        list.add(mMyReportFragment);
        list.add(mAllReportFragment);
        fragAdapter = new FragAdapter(getSupportFragmentManager(), list);
        vp_report.setAdapter(fragAdapter);

        // For these two unit kinds only the "all" page is shown and the switch is hidden, so rb
        // stays on rb_my_file unseen.
        if (Util.isCurrentUnitIsZhiJianZhan(this) || Util.isCurrentUnitIsJianShe(this)) {
            vp_report.setCurrentItem(1);//显示全部页面
            rg_file.setVisibility(View.GONE);//隐藏按钮切换
            findViewById(R.id.tv_title_problem).setVisibility(View.VISIBLE);
        } else {
            //默认加载我的附件数据
            vp_report.setCurrentItem(0);//显示我的页面
        }
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        mTitle = findViewById(R.id.rl_head);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_start_time:// 开始时间
                showTimePicker(START_TIME);
                break;
            case R.id.tv_end_time:// 结束时间
                showTimePicker(END_TIME);
                break;
            case R.id.tv_screening:// 筛选
                // The filter popup drops below the title bar.
                mPopupWindow.showAsDropDown(mTitle);
                break;
            case R.id.tv_choose_node:// 节点
                Intent intent = new Intent(this, SafetyParentNodeSelectActivity.class);
                // The node picker returns "node_name" and "node_id", read in onActivityResult.
                intent.putExtra("chooseNode", true);
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_NODE);

                break;
            case R.id.tv_choose_type:// 类型
                showChooseTypeDailog();
                break;

            case R.id.bt_ok:// 确定
                closePopwindow();
                // The free-text unit is read at confirm time, not stored in a field.
                String unknowMonoterName = mUnkonwnMonoterName.getText().toString();// 未知单位
                // Filters go only to the fragment on the visible page; the other keeps its own.
                if (vp_report.getCurrentItem() == 0) {
                    mMyReportFragment.mofidyData(mSstartTimeStr, mEndTimeStr,
                            mMonnmerIds, unknowMonoterName, mNodeIds,
                            mReportIds);
                } else {
                    mAllReportFragment.mofidyData(mSstartTimeStr, mEndTimeStr,
                            mMonnmerIds, unknowMonoterName, mNodeIds,
                            mReportIds);
                }
                break;
            // Resets every filter field and both display texts; nothing is re-queried until the
            // confirm button.
            case R.id.bt_cancel:// 取消
                mStartTime.setText("");
                mEndTime.setText("");
                mMonomerName.setText("");
                mNodeName.setText("");
                mUnkonwnMonoterName.setText("");
                mResportType.setText("");
                mSstartTimeStr = "";
                mEndTimeStr = "";
                mMonnmerIds = "";
                mReportIds = "";// 类型的移除也要相应的
                mReportName = "";// 类型的移除也要相应的
                mNodeNames = "";
                mNodeIds = "";
                break;

            case R.id.tv_monmer:
                Intent intent1 = new Intent(this,
                        ProjectFloorSelectActivity.class);
                // Passes the current selection so the picker can show it; the result comes back as
                // "id" and "name".
                intent1.putExtra("selectAll", true);
                intent1.putExtra("selectIds", mMonnmerIds);
                startActivityForResult(intent1, REQUEST_CODE_CHOOSE_MONOMER);
                break;
        }
    }

    /**
     * 显示 可选的 类型的dialog
     */
    private void showChooseTypeDailog() {
        View mView = LayoutInflater.from(context).inflate(
                R.layout.dialog_safe_report_choose_type, null);
        final SafeReportChooseTypeAdapter mAdapter = new SafeReportChooseTypeAdapter(
                this, mTypeData);
        ListView listView = (ListView) mView
                .findViewById(R.id.listview_safe_report_type);
        listView.setAdapter(mAdapter);
        mAlertDialog = Util.showDialogView((Activity) context,
                R.style.dialogstyle, 1, mView);
        final TextView title = (TextView) mView
                .findViewById(R.id.tv_safe_report_title);
        mView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeDialog();
                // Shows the accumulated names as built, trailing comma included, e.g. "A,B,".
                mResportType.setText(mReportName);
            }
        });
        title.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable.
                Drawable drawable = title.getCompoundDrawables()[2];
                // 如果右边没有图片，不再处理
                if (drawable == null)
                    return false;
                // 如果不是按下事件，不再处理
                if (event.getAction() != MotionEvent.ACTION_DOWN)
                    return false;
                // Only a tap on the right drawable closes the dialog, e.g. width 300, right
                // padding 10, icon 24 gives x > 266. Returning false leaves the event unconsumed.
                if (event.getX() > title.getWidth()
                        - title.getPaddingRight()
                        - drawable.getIntrinsicWidth()) {
                    closeDialog();// 关闭dialog
                }
                return false;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (mTypeData == null || mTypeData.size() == 0) {
                    return;
                }
                // Each entry's flag and both strings change together: selecting ids 1 then 3 gives
                // "1,3,", deselecting 1 leaves "3,". Ids are single digits, so removing "1,"
                // matches only that id.
                SafeReportRequestEntity mEntity = mTypeData.get(position);
                if (mEntity.isChoose()) {
                    mEntity.setChoose(false);
                    mReportIds = mReportIds.replace(mEntity.getId() + ",", "");
                    mReportName = mReportName.replace(mEntity.getName() + ",",
                            "");
                } else {
                    mEntity.setChoose(true);
                    mReportIds = mReportIds + mEntity.getId() + ",";
                    mReportName = mReportName + mEntity.getName() + ",";
                }
                mAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * 关闭对话框
     */
    public void closeDialog() {
        // Nulling after dismiss makes repeated calls do nothing.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
    }

    /**
     * 显示选择时间的菜单
     *
     * @param type 1 开始时间，2，结束时间
     */
    private void showTimePicker(final int type) {
        newTime = null;
        final PopupWindow pw_timepicker = new PopupWindow(context);
        pw_timepicker.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw_timepicker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View mView = View.inflate(context,
                R.layout.pw_show_time_picker_add_schedule, null);
        TimePickerView tpv_base = (TimePickerView) mView
                .findViewById(R.id.tpv_base);
        TextView tv_cancle = (TextView) mView.findViewById(R.id.tv_cancle);
        TextView tv_submit = (TextView) mView.findViewById(R.id.tv_submit);
        TextView tv_clear = (TextView) mView.findViewById(R.id.tv_clear);

        tpv_base.setOnTimeChangeListener(new TimePickerView.OnTimeChangeListener() {
            @Override
            public void getTime(String time) {
                // Holds the last wheel value; cleared when the popup opens, it stays null until the
                // wheel is moved.
                newTime = TimeTools.createTime(time);
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 开始时间
                if (type == START_TIME) {
                    // If the wheel was never moved, submit falls back to the current time.
                    if (newTime != null) {
                        mStartTime.setText(TimeTools.parseTime(newTime,
                                TimeTools.ZI_YMD));
                        mSstartTimeStr = newTime;
                    } else {
                        mSstartTimeStr = TimeTools.createTime(TimeTools
                                .getCurTime());
                        mStartTime.setText(TimeTools.getCurTime().substring(0,
                                11));
                    }
                    // 结束时间
                } else if (type == END_TIME) {
                    if (newTime != null) {
                        mEndTime.setText(TimeTools.parseTime(newTime,
                                TimeTools.ZI_YMD));
                        mEndTimeStr = newTime;
                    } else {
                        mEndTimeStr = TimeTools.createTime(TimeTools
                                .getCurTime());
                        mEndTime.setText(TimeTools.getCurTime().substring(0,
                                11));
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
                // Clears both bounds, whichever picker was opened.
                mStartTime.setText("");// 开始时间
                mEndTime.setText("");// 结束时间
                mSstartTimeStr = null;
                mEndTimeStr = null;
                pw_timepicker.dismiss();
            }
        });

        // Dims the screen while the picker shows; the dismiss listener restores it to 1.0.
        Util.setScreenAlpha(this, 0.7f);
        pw_timepicker.setContentView(mView);
        // A background is set so outside touches can dismiss the popup.
        pw_timepicker.setBackgroundDrawable(new BitmapDrawable());
        pw_timepicker.setFocusable(true);
        pw_timepicker.setOutsideTouchable(true);
        pw_timepicker
                .setAnimationStyle(R.style.PopupwindowBottomAnimation);
        pw_timepicker.showAtLocation(ll_content, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw_timepicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.setScreenAlpha(SafetyReportFragmentListActivity.this,
                        1.0f);
            }
        });
    }

    private AlertDialog mAlertDialog;
    List<SafeReportRequestEntity> mTypeData = new ArrayList<SafeReportRequestEntity>();
    /**
     * Comma-terminated id list, "" when no type is chosen; mReportName mirrors it with names.
     */
    private String mReportIds = "";
    private String mReportName = "";
    private int[] mTypeName = new int[]{
            R.string.safe_report_type_check_completed,
            R.string.safe_report_type_rectification,
            R.string.safe_report_type_rectification_finish};

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result keeps the previous selection.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_CODE_CHOOSE_MONOMER:
                    mMonnmerIds = data.getStringExtra("id");
                    mMonnmerNames = data.getStringExtra("name");
                    mMonomerName.setText(mMonnmerNames);
                    UtilLog.d("msg", mMonnmerIds + " =====  " + mMonnmerNames);
                    break;

                case REQUEST_CODE_CHOOSE_NODE:
                    mNodeNames = data.getStringExtra("node_name");
                    mNodeIds = data.getStringExtra("node_id");
                    mNodeName.setText(mNodeNames);
                    break;

            }
        }
    }

    /**
     * 初始化popwindow：按钮选项筛选
     */
    public void initPopWindow() {
        View view = View.inflate(this,
                R.layout.popwindow_safety_inspction_report, null);
        mMonomerName = (TextView) view.findViewById(R.id.tv_monmer);// 选择项目
        mUnkonwnMonoterName = (EditText) view
                .findViewById(R.id.edit_unknown_monomer);// 未知的输入框
        mMonomerName.setOnClickListener(this);
        mNodeName = (TextView) view.findViewById(R.id.tv_choose_node);// 选择节点
        mNodeName.setOnClickListener(this);
        mResportType = (TextView) view.findViewById(R.id.tv_choose_type);// 选择类型
        mResportType.setOnClickListener(this);
        view.findViewById(R.id.bt_cancel).setOnClickListener(this);// 取消按钮
        view.findViewById(R.id.bt_ok).setOnClickListener(this);// 确认按钮
        mStartTime = (TextView) view.findViewById(R.id.tv_start_time);// 开始时间
        mEndTime = (TextView) view.findViewById(R.id.tv_end_time);// 结束时间
        mEndTime.setOnClickListener(this);
        mStartTime.setOnClickListener(this);
        // Created non-focusable, then made focusable so the unit text box can take input;
        // ADJUST_RESIZE keeps it above the keyboard.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // 点击弹框外部时可关闭
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * 关闭弹出来的筛选界面
     */
    public void closePopwindow() {
        if (mPopupWindow != null || mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

}
