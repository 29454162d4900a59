package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.FragAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.fragmentrectification.NoScrollViewPager;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.fragment.AllOkFragment;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.fragment.AllWaitFragment;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.fragment.CheckOkFragment;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.fragment.CheckWaitFragment;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.fragment.ProblemRectificationFragment;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.fragment.RectifyOkFragment;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys.fragment.RectifyWaitFragment;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.SccBacklogCountEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.NetUtill;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.CircleBackView;
import com.mellania.ejianli.view.MainViewPager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:验收记录
 */

public class AcceptanceListFragActivity extends BaseActivity {
    /**
     * Holds "1", "2" or "3", the same values the three pages receive. It starts at "3" and
     * bindViews switches it to "2" when mFrompageType is 1. showNum picks the badge counts by this
     * value.
     */
    private String check_process = "3";// 查看分组（1 我来检查，2：检查整改，3：整改验收（默认））
    private String status = "2";//状态 1待回复 2已回复
    private UpDataReciever upDataReciever;
    private ImageView iv_back;
    private TextView tv_title;
    private RelativeLayout rl_number_wait,rl_number_ok;
    private TextView tv_number_wait,tv_number_ok;
    private CircleBackView cbv_ok,cbv_wait;
    private FragAdapter fragAdapter;
    private List<Fragment> list;
    private NoScrollViewPager vp_rectification;
    /**
     * Set from the "isUp" extra of each update broadcast and handed out through getState().
     */
    private Boolean isUpData=false;
    private RadioGroup rg_chose,rg_title;
    private RadioButton rb_wait,rb_ok,rb_chose,rb_all,rb_examine,rb_rectification,rb_title;
    private RelativeLayout ll_personnel_title;

    private int position_now=0;
    private MainViewPager mMainViewPager;
    private int mFrompageType=0;//页面跳转：0,1是从工作列表进入
    private List<Fragment> mFragmentList = new ArrayList<>();
    private VpContentAdapter mVpContentAdapter;
    // 检查回复数量
    private int check_reply_count;
    // 全部未整改
    private int all_unrectification_count;
    // 检查整改未整改
    private int rectification_unrectification_count;
    // 未整改
    private int check_unrectification_count;

    // 全部已回复
    private int all_reply_count;
    // 检查整改已回复
    private int rectification_reply_count;

    private SccBacklogCountEntity mBacklogCountEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_rectification_list_two,R.id.ll_personnel_title,0);
        // fetchIntent must run before bindViews, because bindViews reads mFrompageType to choose
        // check_process and hide the title switch.
        fetchIntent();
        bindViews();
        initData();
        bindListenter();
    }

    // 初始化数据
    private void initData() {
        mFrompageType = getIntent().getIntExtra("frompageType", 0);
        mMainViewPager = (MainViewPager) findViewById(R.id.mvp_my_or_all);


        // Page order is 0 = 我来检查, 1 = 检查整改, 2 = 整改验收, with arguments "1", "2", "3". The rg_title
        // handler relies on these indexes.
        ProblemRectificationFragment firstFragment = new ProblemRectificationFragment("1");
        firstFragment.setFromType(mFrompageType);
        ProblemRectificationFragment secondFragment = new ProblemRectificationFragment("2");
        secondFragment.setFromType(mFrompageType);
        ProblemRectificationFragment thirdFragment = new ProblemRectificationFragment("3");
        thirdFragment.setFromType(mFrompageType);

        mFragmentList.add(firstFragment);
        mFragmentList.add(secondFragment);
        mFragmentList.add(thirdFragment);

        mVpContentAdapter = new VpContentAdapter(getSupportFragmentManager());
        mMainViewPager.setAdapter(mVpContentAdapter);
        // mFrompageType 1 opens page 1 (检查整改, matching check_process "2"); any other value opens
        // page 2 (整改验收).
        mMainViewPager.setCurrentItem(mFrompageType != 1 ? 2 : 1);
        // A limit equal to the page count keeps all three pages alive, so switching tabs does not
        // rebuild them.
        mMainViewPager.setOffscreenPageLimit(mFragmentList.size());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The counts are fetched again every time the screen returns to the foreground, not only
        // on first creation.
        netNum();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    class VpContentAdapter extends FragmentPagerAdapter {
        public VpContentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances built in initData and never creates new ones. That is why the
            // casts in the listeners reach the same fragments.
            return mFragmentList.get(position);
        }
        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }
    // 取参
    private void fetchIntent() {
        mFrompageType = getIntent().getIntExtra("frompageType", 0);

    }
    // 更新广播
    class UpDataReciever extends BroadcastReceiver {

        /**
         * Items 0 to 5 of fragAdapter are cast to fixed fragment types. Its page order must match
         * this sequence exactly, or a cast fails.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // 1.拿到广播里面携带的数据
            isUpData=intent.getBooleanExtra("isUp",false);
            // 2,通过下标获取fragment
            CheckWaitFragment checkWaitFragment= (CheckWaitFragment) fragAdapter.getItem(0);
            checkWaitFragment.UpData();
            CheckOkFragment checkOkFragment= (CheckOkFragment) fragAdapter.getItem(1);
            checkOkFragment.UpData();
            RectifyWaitFragment rectifyWaitFragment= (RectifyWaitFragment) fragAdapter.getItem(2);
            rectifyWaitFragment.UpData();
            RectifyOkFragment rectifyOkFragment= (RectifyOkFragment) fragAdapter.getItem(3);
            rectifyOkFragment.UpData();
            AllWaitFragment allWaitFragment= (AllWaitFragment) fragAdapter.getItem(4);
            allWaitFragment.UpData();
            AllOkFragment allokFragment= (AllOkFragment) fragAdapter.getItem(5);
            allokFragment.UpData();

            netNum();
        }
    }

    // 绑定
    private void bindViews() {
        iv_back = (ImageView)findViewById(R.id.iv_back);
        tv_title= (TextView)findViewById(R.id.tv_title);
        rg_title=(RadioGroup)findViewById(R.id.rg_title);
        rb_examine=(RadioButton)findViewById(R.id.rb_examine);
        rb_rectification=(RadioButton)findViewById(R.id.rb_rectification);

        rb_all=(RadioButton)findViewById(R.id.rb_all);
        // rb_title tracks the highlighted button, starting at rb_all. When mFrompageType is 1 the
        // group is hidden, so no highlight is visible for page 1.
        rb_all.setSelected(true);
        rb_title=rb_all;

        // 质监站和建设单位不显示切换标题
        if(Util.isCurrentUnitIsZhiJianZhan(this)||Util.isCurrentUnitIsJianShe(this)){
            rg_title.setVisibility(View.GONE);
            tv_title.setVisibility(View.VISIBLE);
        }

        if(mFrompageType==1){
            check_process = "2"; //1 我来检查 2 检查整改  3 整改验收
            rg_title.setVisibility(View.GONE);
            tv_title.setVisibility(View.VISIBLE);
        }
    }

    // 监听
    private void bindListenter() {
        iv_back.setOnClickListener(new View.OnClickListener() { // 返回
            @Override
            public void onClick(View v) {
                AcceptanceListFragActivity.this.finish();
            }
        });

        rg_title.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Re-checking the current button returns early, so its red highlight is not reset.
                if(checkedId==rb_title.getId())return;
                // The old button is reset to white and unselected first. The new one is set to red
                // and selected after the switch.
                rb_title.setTextColor(getResources().getColor(R.color.white));
                rb_title.setSelected(false);
                switch (checkedId){
                    case R.id.rb_all: // 整改验收 第3个
                        rb_title=rb_all;
                        mMainViewPager.setCurrentItem(2);
                        ((ProblemRectificationFragment)mVpContentAdapter.getItem(0)).setmProcessSchedule("3");
                        break;
                    case R.id.rb_examine: // 我来检查 第1个
                        rb_title=rb_examine;
                        mMainViewPager.setCurrentItem(0);
                        ((ProblemRectificationFragment)mVpContentAdapter.getItem(0)).setmProcessSchedule("1");
                        break;
                    case R.id.rb_rectification: // 检查整改 第2个
                        rb_title=rb_rectification;
                        mMainViewPager.setCurrentItem(1);
                        ((ProblemRectificationFragment)mVpContentAdapter.getItem(0)).setmProcessSchedule("2");
                        break;

                    default:
                        break;
                }
                rb_title.setSelected(true);
                rb_title.setTextColor(getResources().getColor(R.color.red));
            }
        });
    }

    /**
     * Maps a process and status to one of six pages: process "1" gives 0/1, "2" gives 2/3, "3"
     * gives 4/5. Status "2" picks the even page and any other status the odd one, so ("3", "2")
     * gives page 4. The badges are then refreshed.
     */
    private void judgeFragment(String checkProcess, String status) {
        if(checkProcess.equals("1")){
            if(status.equals("2")){
                vp_rectification.setCurrentItem(0);
            }else{
                vp_rectification.setCurrentItem(1);
            }
        }
        if(checkProcess.equals("2")){
            if(status.equals("2")){
                vp_rectification.setCurrentItem(2);
            }else{
                vp_rectification.setCurrentItem(3);
            }
        }
        if(checkProcess.equals("3")){
            if(status.equals("2")){
                vp_rectification.setCurrentItem(4);
            }else{
                vp_rectification.setCurrentItem(5);
            }
        }
        showNum();

    }

    //获取check_process
    public String getCheckPress() {
        return check_process;
    }
    //获取更新状态
    public boolean getState(){
        return isUpData;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 等待数量
    public void setWaiteNum(int number){
        if(number==0){
            rl_number_wait.setVisibility(View.GONE);
        }else {
            rl_number_wait.setVisibility(View.VISIBLE);
            if(number>99){
                tv_number_wait.setText("+99");
            }else {
                tv_number_wait.setText(number+"");
            }
        }

    }
    // 已回复数量
    public void setOkNum(int number){
        if(number==0){
            rl_number_ok.setVisibility(View.GONE);
        }else {
            rl_number_ok.setVisibility(View.VISIBLE);
            if(number>99){
                tv_number_ok.setText("+99");
            }else {
                tv_number_ok.setText(number+"");
            }
        }
    }

    /**
     * Fetches the backlog counts with the stored token and project_group_id. Both may be null if
     * nothing was saved.
     */
    private void netNum() {
        // 1.创建请求工具

        netHttpIP = new NetUtill(new MyCallBack<SccBacklogCountEntity>() {
            @Override
            public void onMySucess(SccBacklogCountEntity son) {
                mBacklogCountEntity = son;
                loadSuccess();
                // The loop bound is the number of child views attached to the pager, not
                // mFragmentList.size(). Only pages with attached views receive the counts.
                int childCount = mMainViewPager.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    ((ProblemRectificationFragment)mVpContentAdapter.getItem(i)).setNum(son);
                }
            }

            @Override
            public void onMyFail(HttpException error, String msg) {
                // On failure the loading state is still ended, so the screen is not left spinning,
                // and the message is shown in a toast.
                loadSuccess();
                ToastUtils.shortgmsg(context, "安全检查数量接口异常：" + msg);

            }
        });


        // 2.准备参数
        RequestParams requestParams = new RequestParams();
        String projectGroupId = SpUtils.getInstance(context).get(
                "project_group_id", null);
        String token = SpUtils.getInstance(context).get("token",
                null);
        requestParams.addHeader("Authorization", token);
        requestParams.addQueryStringParameter("project_group_id",
                projectGroupId);
        // 3.发起请求
        netHttpIP.request(requestParams,
                ConstantUtils.getSafetyAccBacklogCount,
                HttpRequest.HttpMethod.GET);
    }

    /**
     * Chooses the replied/waiting count pair by check_process. Any value other than "1", "2" or
     * "3" leaves the badges unchanged.
     */
    private void showNum() {
        switch (check_process) {
            case "1": // 我来检查
                setOkNum(check_reply_count);
                setWaiteNum(check_unrectification_count);
                break;
            case "2": // 检查整改
                setOkNum(rectification_reply_count);
                setWaiteNum(rectification_unrectification_count);
                break;
            case "3": // 全部
                setOkNum(all_reply_count);
                setWaiteNum(all_unrectification_count);
                break;
            default:
                break;
        }
    }
}
