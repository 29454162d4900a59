package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.FragAdapter;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.fragmentrectification.AllArchiveFragment;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.fragmentrectification.AllOkFragment;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.fragmentrectification.AllSignatureFragment;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.fragmentrectification.AllWaitFragment;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.fragmentrectification.CheckArchiveFragment;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.fragmentrectification.CheckOkFragment;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.fragmentrectification.CheckSignatureFragment;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.fragmentrectification.CheckWaitFragment;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.fragmentrectification.NoScrollViewPager;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.fragmentrectification.RectifyOkFragment;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.fragmentrectification.RectifyWaitFragment;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.SccBacklogCountEntity;
import com.mellania.ejianli.ui.jlhl.aqgl.imp.NetUtill;
import com.mellania.ejianli.ui.jlhl.aqgl.interfacemode.MyCallBack;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.CircleBackView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts ten list pages in one pager and picks the page from two radio groups: the title group sets
 * check_process ("1", "2" or "3") and the status group sets status ("2" wait, "3" ok, "4" archive,
 * "5" signature).
 */
public class RectificationListFragActivity extends BaseActivity {
    private TextView tv_title;
    private RadioGroup rg_title, rg_chose;
    private RadioButton rb_examine, rb_rectification, rb_all, rb_title, rb_chose, rb_wait, rb_ok, rb_signature, rb_archive;
    private ImageView iv_back;
    /**
     * Defaults "3" and "2" match the preselected rb_all and rb_wait and the start page 4.
     */
    private String check_process = "3";
    private String status = "2";
    /**
     * Each process remembers its own last status, so switching the title back restores the status
     * tab chosen earlier under that process.
     */
    private String status_1 = "2";
    private String status_2 = "2";
    private String status_3 = "2";
    private boolean isUpData = false;
    private UpDataReciever upDataReciever;
    private RelativeLayout ll_personnel_title;
    private RelativeLayout rl_number_wait,rl_number_ok,rl_number_signature,rl_number_archive;
    private CircleBackView cbv_wait,cbv_ok,cbv_signature,cbv_archive;
    private TextView tv_number_wait,tv_number_ok,tv_number_signature,tv_number_archive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_rectification_list, R.id.ll_personnel_title, 0);
        bindViews();
        bindListenter();
        netNum();
    }





    private NoScrollViewPager vp_rectification;
    private FragAdapter fragAdapter;
    /**
     * The order of this list is the page index used by judgeFragment and by the casts in
     * UpDataReciever, so all three must change together.
     */
    private List<Fragment> list;
    private int position_now = 0;

    private void bindViews() {
        upDataReciever = new UpDataReciever();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.action.broadcast.updataacc");
        // Registered here and unregistered in onDestroy; the action string must match what senders
        // broadcast.
        registerReceiver(upDataReciever, intentFilter);
        ll_personnel_title = (RelativeLayout) findViewById(R.id.ll_personnel_title);
        vp_rectification = (NoScrollViewPager) findViewById(R.id.vp_rectification);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        rg_title = (RadioGroup) findViewById(R.id.rg_title);
        rb_examine = (RadioButton) findViewById(R.id.rb_examine);
        rb_rectification = (RadioButton) findViewById(R.id.rb_rectification);
        rb_all = (RadioButton) findViewById(R.id.rb_all);
        rb_all.setSelected(true);
        // rb_title tracks the current title button so a repeat selection can be ignored and its
        // colour reset on change.
        rb_title = rb_all;
        rg_chose = (RadioGroup) findViewById(R.id.rg_chose);
        rb_ok = (RadioButton) findViewById(R.id.rb_ok);
        rb_wait = (RadioButton) findViewById(R.id.rb_wait);
        rb_signature = (RadioButton) findViewById(R.id.rb_signature);
        rb_archive = (RadioButton) findViewById(R.id.rb_archive);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rb_chose = rb_wait;
        rl_number_wait = (RelativeLayout) findViewById(R.id.rl_number_wait);
        cbv_wait = (CircleBackView) findViewById(R.id.cbv_wait);
        tv_number_wait = (TextView) findViewById(R.id.tv_number_wait);
        rl_number_ok = (RelativeLayout) findViewById(R.id.rl_number_ok);
        cbv_ok = (CircleBackView) findViewById(R.id.cbv_ok);
        tv_number_ok = (TextView) findViewById(R.id.tv_number_ok);
        rl_number_signature = (RelativeLayout) findViewById(R.id.rl_number_signature);
        cbv_signature = (CircleBackView) findViewById(R.id.cbv_signature);
        tv_number_signature = (TextView) findViewById(R.id.tv_number_signature);
        rl_number_archive = (RelativeLayout) findViewById(R.id.rl_number_archive);
        cbv_archive = (CircleBackView) findViewById(R.id.cbv_archive);
        tv_number_archive = (TextView) findViewById(R.id.tv_number_archive);
        // For these unit types the title group is hidden, so check_process stays "3" and only the
        // "all" pages are reachable.
        if (Util.isCurrentUnitIsZhiJianZhan(this) || Util.isCurrentUnitIsJianShe(this)) {
            rg_title.setVisibility(View.GONE);
            tv_title.setVisibility(View.VISIBLE);
        }
    }

    private void bindListenter() {
        list = new ArrayList<>();
        list.add(new CheckWaitFragment());
        list.add(new CheckOkFragment());
        list.add(new RectifyWaitFragment());
        list.add(new RectifyOkFragment());
        list.add(new AllWaitFragment());
        list.add(new AllOkFragment());
        list.add(new CheckSignatureFragment());
        list.add(new CheckArchiveFragment());
        list.add(new AllSignatureFragment());
        list.add(new AllArchiveFragment());
        fragAdapter = new FragAdapter(getSupportFragmentManager(), list);
        vp_rectification.setAdapter(fragAdapter);
        // Page 4 is AllWaitFragment, the page for process "3" with status "2".
        vp_rectification.setCurrentItem(4);
        vp_rectification.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //切换方式 标题
        rg_title.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ignoring the already current button keeps a repeated check from redoing the
                // switch.
                if (checkedId == rb_title.getId()) {
                    return;
                }
                rb_title.setTextColor(getResources().getColor(R.color.white));
                rb_title.setSelected(false);
                switch (checkedId) {
                    case R.id.rb_examine:
                        rb_title = rb_examine;
                        check_process = "1";
                        // Restores the status stored for this process instead of carrying over the
                        // one from the previous process.
                        status = status_1;
                        showSignature(true);
                        break;
                    case R.id.rb_rectification:
                        rb_title = rb_rectification;
                        check_process = "2";
                        status = status_2;
                        // Process "2" hides signature and archive, and judgeFragment sends every
                        // status other than "2" to page 3.
                        showSignature(false);
                        break;
                    case R.id.rb_all:
                        check_process = "3";
                        rb_title = rb_all;
                        status = status_3;
                        showSignature(true);
                        break;
                }
                rb_title.setSelected(true);
                rb_title.setTextColor(getResources().getColor(R.color.red));
                // judgeTab runs first so the status tab shows the restored status before the page
                // changes.
                judgeTab(status);
                judgeFragment(check_process, status);
            }
        });
        //切换方式 状态
        rg_chose.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // judgeTab and the setChecked call below check rb_chose after it is already
                // updated, so this early return stops the listener from running a second time.
                if (checkedId == rb_chose.getId()) {
                    return;
                }
                rb_chose.setTextColor(getResources().getColor(R.color.font_black));
                switch (checkedId) {
                    case R.id.rb_ok:
                        rb_chose = rb_ok;
                        status = "3";
                        break;
                    case R.id.rb_wait:
                        rb_chose = rb_wait;
                        status = "2";
                        break;
                    case R.id.rb_archive:
                        rb_chose = rb_archive;
                        status = "4";
                        break;
                    case R.id.rb_signature:
                        rb_chose = rb_signature;
                        status = "5";
                        break;
                }
                // Stores the chosen status under the active process so it is restored when the
                // title switches back.
                switch (check_process) {
                    case "1":
                        status_1 = status;
                        break;
                    case "2":
                        status_2 = status;
                        break;
                    case "3":
                        status_3 = status;
                        break;
                }
                rb_chose.setTextColor(getResources().getColor(R.color.blue));
                rb_chose.setChecked(true);
                judgeFragment(check_process, status);
            }
        });
    }

    /**
     * Moves the blue highlight to the tab for state; an unknown state leaves rb_chose as it was.
     */
    private void judgeTab(String state) {
        rb_chose.setTextColor(getResources().getColor(R.color.font_black));
        switch (state) {
            case "2":
                rb_chose = rb_wait;
                break;
            case "3":
                rb_chose = rb_ok;
                break;
            case "4":
                rb_chose = rb_archive;
                break;
            case "5":
                rb_chose = rb_signature;
                break;
        }
        rb_chose.setTextColor(getResources().getColor(R.color.blue));
        rb_chose.setChecked(true);
    }

    private void showSignature(boolean isShow) {
        if (isShow) {
            rb_signature.setVisibility(View.VISIBLE);
            rb_archive.setVisibility(View.VISIBLE);
        } else {
            rb_signature.setVisibility(View.GONE);
            rb_archive.setVisibility(View.GONE);
        }
    }

    /**
     * Page map: process "1" sends status 2, 3, 5, 4 to pages 0, 1, 6, 7; process "2" sends 2 to
     * page 2 and any other status to page 3; process "3" sends 2, 3, 5, 4 to pages 4, 5, 8, 9. For
     * "1" and "3" an unmatched status leaves the current page unchanged.
     */
    private void judgeFragment(String process, String status) {
        if (process.equals("1")) {
            if (status.equals("2")) {
                position_now = 0;
                vp_rectification.setCurrentItem(0);
            } else if (status.equals("3")) {
                position_now = 1;
                vp_rectification.setCurrentItem(1);
            } else if (status.equals("5")) {
                position_now = 6;
                vp_rectification.setCurrentItem(6);
            } else if (status.equals("4")) {
                position_now = 7;
                vp_rectification.setCurrentItem(7);
            }
        }
        if (process.equals("2")) {
            if (status.equals("2")) {
                position_now = 2;
                vp_rectification.setCurrentItem(2);
            } else {
                position_now = 3;
                vp_rectification.setCurrentItem(3);
            }
        }
        if (process.equals("3")) {
            if (status.equals("2")) {
                position_now = 4;
                vp_rectification.setCurrentItem(4);
            } else if (status.equals("3")) {
                position_now = 5;
                vp_rectification.setCurrentItem(5);
            } else if (status.equals("5")) {
                position_now = 8;
                vp_rectification.setCurrentItem(8);
            } else if (status.equals("4")) {
                position_now = 9;
                vp_rectification.setCurrentItem(9);
            }
        }
        // Badges depend on the process, so they are redrawn after every switch.
        showNum();
    }

    /**
     * Returns the current process value, "1", "2" or "3".
     */
    public String getCheckPress() {
        return check_process;
    }

    /**
     * Returns the current status value, "2", "3", "4" or "5".
     */
    public String getState() {
        return status;
    }

    /**
     * On a broadcast, tells all ten pages to reload, then fetches the counts again. Each cast
     * assumes the index order of the list built in bindListenter.
     */
    class UpDataReciever extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "isUp" extra reads as false.
            isUpData = intent.getBooleanExtra("isUp", false);
            ((CheckWaitFragment) fragAdapter.getItem(0)).UpData();
            ((CheckOkFragment) fragAdapter.getItem(1)).UpData();
            ((RectifyWaitFragment) fragAdapter.getItem(2)).UpData();
            ((RectifyOkFragment) fragAdapter.getItem(3)).UpData();
            ((AllWaitFragment) fragAdapter.getItem(4)).UpData();
            ((AllOkFragment) fragAdapter.getItem(5)).UpData();
            ((CheckSignatureFragment) fragAdapter.getItem(6)).UpData();
            ((CheckArchiveFragment) fragAdapter.getItem(7)).UpData();
            ((AllSignatureFragment) fragAdapter.getItem(8)).UpData();
            ((AllArchiveFragment) fragAdapter.getItem(9)).UpData();
            netNum();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(upDataReciever);
    }

    /**
     * Zero hides the badge; above 99 it shows "+99", so 150 gives "+99" and 42 gives "42".
     */
    public void setWaiteNum(int wait_process_count) {
        if (wait_process_count == 0) {
            rl_number_wait.setVisibility(View.GONE);
        } else {
            rl_number_wait.setVisibility(View.VISIBLE);
            if (wait_process_count > 99) {
                tv_number_wait.setText("+99");
            } else {
                tv_number_wait.setText(wait_process_count + "");
            }
        }
    }

    /**
     * Same badge rule as setWaiteNum, applied to the ok tab.
     */
    public void setOkNum(int complete_process_count) {
        if (complete_process_count == 0) {
            rl_number_ok.setVisibility(View.GONE);
        } else {
            rl_number_ok.setVisibility(View.GONE);
            rl_number_ok.setVisibility(View.VISIBLE);
            if (complete_process_count > 99) {
                tv_number_ok.setText("+99");
            } else {
                tv_number_ok.setText(complete_process_count + "");
            }
        }
    }

    //安全检查、整改待办数量接口
    private static final int END_PATROL = 666;
    /**
     * Fetches the pending counts for the stored project group, sending the stored token as the
     * Authorization header. Success and failure both call loadSuccess; only success changes the
     * badges.
     */
    private void netNum() {
        netHttpIP = new NetUtill(new MyCallBack<SccBacklogCountEntity>() {

            @Override
            public void onMySucess(SccBacklogCountEntity result) {
                loadSuccess();
                check_reply_count = result.msg.check_reply_count;
                all_unrectification_count = result.msg.all_unrectification_count;
                rectification_unrectification_count = result.msg.rectification_unrectification_count;
                check_unrectification_count = result.msg.check_unrectification_count;
                all_reply_count = result.msg.all_reply_count;
                rectification_reply_count = result.msg.rectification_reply_count;
                check_sign_count = result.msg.check_sign_count;
                all_sign_count = result.msg.all_sign_count;
                check_output_count = result.msg.check_output_count;
                all_output_count = result.msg.all_output_count;
                // The request may finish after a tab switch, so the badges are redrawn from the
                // check_process current at that time.
                showNum();
            }

            @Override
            public void onMyFail(HttpException error, String msg) {
                loadSuccess();
                // On failure the stored counts keep their previous values, which are 0 before the
                // first success.
                ToastUtils.shortgmsg(context, "安全检查数量接口异常：" + msg);
            }
        });

        RequestParams params = new RequestParams();
        // If no project group is stored, the null default is sent as the query value.
        String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);

        params.addHeader("Authorization", SpUtils.getInstance(context).get("token", null));
        params.addQueryStringParameter("project_group_id", project_group_id);

        netHttpIP.request(params, ConstantUtils.getSccBacklogCount, HttpRequest.HttpMethod.GET);
    }
    private int check_reply_count = 0;
    private int all_unrectification_count = 0;
    private int rectification_unrectification_count = 0;//整改方-未整改 数量
    private int check_unrectification_count = 0;
    private int all_reply_count = 0;
    private int rectification_reply_count = 0;//整改方全部所有回复 数量
    private int check_sign_count = 0;//检查方待签字 数量
    private int all_sign_count = 0;//所有待签字 数量
    private int check_output_count = 0;//检查方待归档 数量
    private int all_output_count = 0;//所有待归档 数量
    /**
     * Process "1" shows check_reply_count on the ok tab, process "2" shows
     * rectification_unrectification_count on the wait tab, and process "3" hides both badges.
     */
    private void showNum() {
        switch (check_process) {
            case "1":
                setOkNum(check_reply_count);
                setWaiteNum(0);
                break;
            case "2":
                setOkNum(0);
                setWaiteNum(rectification_unrectification_count);
                break;
            case "3":
                setOkNum(0);
                setWaiteNum(0);
                break;
        }
    }

    /**
     * Same badge rule as setWaiteNum, for the archive tab.
     */
    private void setArchiveNum(int output_process_count) {
        if (output_process_count == 0) {
            rl_number_archive.setVisibility(View.GONE);
        } else {
            rl_number_archive.setVisibility(View.VISIBLE);
            if (output_process_count > 99) {
                tv_number_archive.setText("+99");
            } else {
                tv_number_archive.setText(output_process_count + "");
            }
        }
    }

    /**
     * Same badge rule as setWaiteNum, for the signature tab.
     */
    private void setSignatureNum(int sign_process_count) {
        if (sign_process_count == 0) {
            rl_number_signature.setVisibility(View.GONE);
        } else {
            rl_number_signature.setVisibility(View.VISIBLE);
            if (sign_process_count > 99) {
                tv_number_signature.setText("+99");
            } else {
                tv_number_signature.setText(sign_process_count + "");
            }
        }
    }
}
