package com.mellania.ejianli.ui.jlhl.task.proceednotifition;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.model.BaseModel;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.InformConditionTimeActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.RedPaperUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.BasePopWindow;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Notification list screen. Pager position 0 shows received notifications and position 1 shows
 * sent ones, toggled by the two header buttons.
 */
public class ProceedNotifitionList  extends BaseActivity {
    private RelativeLayout mRl_head;
    private ImageView mIv_back;
    private LinearLayout mLl_send_or_receive;
    private Button mBtn_receive;
    private Button mBtn_send;
    private TextView mTv_report;
    private ImageView iv_add_task;
    private MainViewPager mVp_notice;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private String projectGroupId = "";

    private String unit_type;
    private String user_level;
    private VpContentAdapter vpContentAdapter;
    private View view_top;
    private int TO_ADD_INFORM =1;
    private RedPaperUtil redPaperUtil = new RedPaperUtil(context);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before bindViews looks up any views.
        setViewLoad(R.layout.activity_notice_main, R.id.rl_top, R.id.vp_notice);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            StatusBarUtil.setImgTransparent(this);
        bindViews();
        // Must run before initViewPager, which passes projectGroupId to both page fragments.
        fetchIntent();
        initViewPager();
        initDatas();
        bindListener();

    }
    private void bindViews() {
        mRl_head = (RelativeLayout) findViewById(R.id.rl_head);
        mIv_back = (ImageView) findViewById(R.id.iv_back);
        mLl_send_or_receive = (LinearLayout) findViewById(R.id.ll_send_or_receive);
        mBtn_receive = (Button) findViewById(R.id.btn_receive);
        mBtn_send = (Button) findViewById(R.id.btn_send);
        mTv_report = (TextView) findViewById(R.id.tv_report);
        iv_add_task = (ImageView) findViewById(R.id.iv_add_task);
        mVp_notice = (MainViewPager) findViewById(R.id.vp_notice);
        view_top = findViewById(R.id.view_top);
        // Uses the same SDK condition as the transparent status bar in onCreate, so the top spacer
        // view is shown only when the bar is transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        mIv_back.setOnClickListener(this);
        mBtn_send.setOnClickListener(this);
        mBtn_receive.setOnClickListener(this);
        iv_add_task.setOnClickListener(this);
    }
    private void fetchIntent() {
        // These values are read from stored preferences, not from the Intent. Each falls back to
        // "" when missing, which matches none of the string checks in initDatas or onClick.
        projectGroupId = SpUtils.getInstance(context).getString("project_group_id", "");

        unit_type = SpUtils.getInstance(context).getString("unit_type", "");
        user_level = SpUtils.getInstance(context).getString("userlevel", "");;

    }
    private void initViewPager() {

        // 通知,type为2表示收到的通知
        ProceedNotifationReciveFragment rfm = new ProceedNotifationReciveFragment(projectGroupId, "2");
        // 通知,type为1表示发出的通知
        ProceedNotifationSendFragment sfm = new ProceedNotifationSendFragment(projectGroupId, "1");
        // The add order fixes the pager positions: received at 0, sent at 1. onClick and the
        // header buttons rely on these indices.
        fragments.add(rfm);
        fragments.add(sfm);

         vpContentAdapter = new VpContentAdapter(getSupportFragmentManager());
        mVp_notice.setAdapter(vpContentAdapter);

        mBtn_receive.setSelected(true);
        mBtn_receive.setTextColor(getResources().getColor(R.color.font_red));
        mVp_notice.setCurrentItem(0);
    }
    private void initDatas() {

        // Resets the header to the received tab, matching setCurrentItem(0) in initViewPager.
        mBtn_receive.setSelected(true);
        mBtn_receive.setTextColor(getResources().getColor(R.color.font_red));
        mBtn_send.setSelected(false);
        mBtn_send.setTextColor(getResources().getColor(R.color.white));

        // For unit_type "5" with a user_level other than "1", the add button shows the help icon.
        // onClick applies the same test to open help directly instead of the menu, so keep the two
        // checks in step.
        if ("5".equals(unit_type)) {
            if ("1".equals(user_level)) {
                iv_add_task.setImageResource(R.drawable.new_more);
            } else {
                iv_add_task.setImageResource(R.drawable.function_introduction_icon_two);
            }

        } else {
            iv_add_task.setImageResource(R.drawable.new_more);
        }
    }

    private void bindListener() {
        mTv_report.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, InformConditionTimeActivity.class);
                intent.putExtra("notice_type",1);
                startActivity(intent);
            }

        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_receive:
                mBtn_send.setSelected(false);
                mBtn_send.setTextColor(getResources().getColor(R.color.white));
                mBtn_receive.setSelected(true);
                mBtn_receive.setTextColor(getResources().getColor(R.color.font_red));
                mVp_notice.setCurrentItem(0);
                break;
            case R.id.btn_send:
                mBtn_send.setSelected(true);
                mBtn_send.setTextColor(getResources().getColor(R.color.font_red));
                mBtn_receive.setSelected(false);
                mBtn_receive.setTextColor(getResources().getColor(R.color.white));
                mVp_notice.setCurrentItem(1);
                break;
            case R.id.iv_add_task:
                if ("5".equals(unit_type)) {
                    if ("1".equals(user_level)) {
                        showChoosePW();
                    } else {

                        getIntroduce();

                    }
                } else {
                    showChoosePW();
                }

                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }



    /**
     * 弹出选择类型的popupwindow
     */
    private void showChoosePW() {
        // The three lists are index-aligned: entry i of strs, icons and listeners makes one menu
        // row, so they must always grow together.
        List<String> strs = new ArrayList<String>();
        List<Integer> icons = new ArrayList<Integer>();
        List<View.OnClickListener> listeners = new ArrayList<View.OnClickListener>();


        strs.add("添加通知");
        icons.add(R.drawable.add_change_task);
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProccedNotifationNewAativity.class);
                // The result comes back in onActivityResult under the TO_ADD_INFORM request code.
                startActivityForResult(intent,TO_ADD_INFORM);
            }
        });


        strs.add("使用帮助");
        icons.add(R.drawable.function_introduction_icon);
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getIntroduce();
            }
        });

        BasePopWindow basePopWindow = new BasePopWindow(context, strs, icons, listeners, 3, 0, 0);
        basePopWindow.setTextColor(ContextCompat.getColor(context, R.color.white));
        basePopWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_nine_pw));
        basePopWindow.showPopupWindow(iv_add_task);

    }
    /**
     *  获取帮助类型
     */
    private void getIntroduce() {
        BaseModel.getIntroduce(this, 0, null, "14", Util.getVersionName(context), "android");
    }
    class VpContentAdapter extends FragmentPagerAdapter {


        public VpContentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }


        @Override
        public int getCount() {
            return fragments.size();
        }


    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful add triggers a refresh. A cancelled result or any other request code
        // leaves the pages untouched.
        if(resultCode==RESULT_OK){
            if (requestCode == TO_ADD_INFORM) {
                vpContentAdapter.notifyDataSetChanged();
                // Each page reloads through its own notifyData. For the sent page, that call is
                // passed on to every status tab.
                int size = fragments.size();
                if(size!=0){
                    for(int i=0;i<size;i++){
                        Fragment fragment = fragments.get(i);
                        if(fragment instanceof ProceedNotifationReciveFragment){
                            ((ProceedNotifationReciveFragment)fragment).notifyData();
                        }else if(fragment instanceof ProceedNotifationSendFragment){
                            ((ProceedNotifationSendFragment)fragment).notifyData();
                        }
                    }
                }
            }
        }
    }
}
