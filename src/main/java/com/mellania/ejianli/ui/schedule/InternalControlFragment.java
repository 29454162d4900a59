/*
 * Shows internal schedule plans as three ScheduleTaskListFragment tabs and manages the delay-alarm
 * entry with its count badge. initView reads is_private, authority, setting_status and pageFrom
 * from the arguments and the project group id from preferences, then binds views, wires the two
 * image buttons and builds the pager. setting_status is the shared switch. When it is '1',
 * onResume and refresh(String) request the delayed-node count and show the badge, and clicking the
 * alarm icon opens YanShiJingBaoTwoActivity. Otherwise the click asks whether to enable the alarm;
 * once updateSmDelaySetting succeeds, the status becomes '1', ScheduleMainActivity is told and the
 * same screen opens.
 */
package com.mellania.ejianli.ui.schedule;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.bean.GetSmDelayTask;
import com.mellania.ejianli.bean.entity.SmEarlyWarningResponse;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.listener.DialogButtonOnClickListener;
import com.mellania.ejianli.model.OnRequestListener;
import com.mellania.ejianli.model.SmDelayModel;
import com.mellania.ejianli.ui.InProjectBigEvents;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MainViewPager;
import com.google.android.material.tabs.TabLayout;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类名：内部计划控制
 */

public class InternalControlFragment extends BaseFragment {
    private TextView tv_year;
    private TextView tv_season;
    private TextView tv_month;
    private TextView tv_week;
    private TextView tv_other;
    private MainViewPager mvp_internal;
    private TabLayout tb_jihua;
    private LinearLayout ll_title;
    private View view;
    private ImageView iv_xingxiangjindu;
    private TextView tv_smdelay_num;
    private ImageView iv_yanshijingbao;
    /**
     * Passed unchanged to every task list page and to the delay-alarm screen.
     */
    private String authority;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Plan type code for each tab, index-aligned with tabTitles, and sent to each page as its
     * 'type' argument.
     */
    private List<String> types = new ArrayList<>();
    /**
     * '1' means the delay alarm is on. It is set from the arguments, from getetSmEarlyWarning,
     * from a returned result, or after enabling, and it is checked on every resume and every alarm
     * click.
     */
    private String setting_status;
    private int mPageFrom;
    /**
     * Request code matched in onActivityResult for results from YanShiJingBaoTwoActivity.
     */
    private final int TO_YANSHI = 1;
    private String is_private;
    /**
     * Read by the adapter's getPageTitle, so it must hold one title per fragment.
     */
    public List<String> tabTitles = new ArrayList<>();

    private String project_group_id;

    @Override
    public View initView() {
        view = createViewLoad(R.layout.fragment_internal_control, R.id.tb_jihua, R.id.mvp_internal);
        fetchIntent();
        bindViews();
        bindListener();
        initViewPager();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for TO_YANSHI carries a new status. The host activity must be a
        // ScheduleMainActivity or the cast below fails.
        if (resultCode == Activity.RESULT_OK && requestCode == TO_YANSHI) {
            setting_status = data.getStringExtra("setting_status");
            ((ScheduleMainActivity) getActivity()).refreshSettingStatus(setting_status);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if ("1".equals(setting_status)) { //已开启延时警报
            tv_smdelay_num.setVisibility(View.VISIBLE);
            // Both requests run on every resume while the alarm is on. The first refreshes the
            // badge count. The second reloads the setting into setting_status, which only affects
            // the next resume or click.
            getSmDelayTask();
            getetSmEarlyWarning();
        } else {
            tv_smdelay_num.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 获取延时警报的数量
     */

    private void getSmDelayTask() {
        String token = SpUtils.getInstance(context).get("token", "");
        String projectGroupId = SpUtils.getInstance(context).get("project_group_id", "");
        String url = ConstantUtils.getSmDelayTaskFileList;
        HttpUtils httpUtils = new HttpUtils();
        // Cache expiry 0 makes each call fetch a current count rather than a cached response.
        httpUtils.configCurrentHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", projectGroupId);
        params.addQueryStringParameter("is_private", is_private);
        // file_module is fixed at 0, matching the value used by the enable and early-warning
        // requests.
        params.addQueryStringParameter("file_module", "0");
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", "getSmDelayTask:" + responseInfo.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        GetSmDelayTask getSmDelayTask = JsonUtils.ToGson(msg, GetSmDelayTask.class);
                        // The count is capped for display. 0 or less hides the badge, 1 to 99
                        // shows the number, and anything above shows '99+', so 42 displays as '42'
                        // and 150 as '99+'.
                        int countLeft = Util.parseInt(getSmDelayTask.delayNodeCount);
                        if (countLeft > 0 && countLeft <= 99) {
                            tv_smdelay_num.setVisibility(View.VISIBLE);
                            tv_smdelay_num.setText(countLeft + "");
                        } else if (countLeft > 99) {
                            tv_smdelay_num.setVisibility(View.VISIBLE);
                            tv_smdelay_num.setText("99+");
                        } else {
                            tv_smdelay_num.setVisibility(View.INVISIBLE);

                        }

                    } else {
                        // A non-200 errcode hides the badge, the same as a network failure.
                        tv_smdelay_num.setVisibility(View.INVISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", "getSmDelayTask:" + s.toString());
                tv_smdelay_num.setVisibility(View.INVISIBLE);

            }
        });
    }

    private void bindListener() {
        iv_xingxiangjindu.setOnClickListener(this);
        iv_yanshijingbao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_xingxiangjindu: //形象进度
                Intent intent1 = new Intent(context, InProjectBigEvents.class);
                startActivity(intent1);
                break;
            case R.id.iv_yanshijingbao: //延时警报
                // With the alarm on, the screen opens directly. Otherwise the user is first asked
                // to enable it, and the cancel button does nothing.
                if ("1".equals(setting_status)) {
                    Intent intent = new Intent(context, YanShiJingBaoTwoActivity.class);
                    intent.putExtra("authority", authority);
                    intent.putExtra("file_type", "0");
                    intent.putExtra("file_module", 0);
                    startActivityForResult(intent, TO_YANSHI);
                } else {
                    Util.showDialog(context, "是否开启延时警报功能?", "取消", "开启",
                            new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            },
                            new DialogButtonOnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    updateSmDelaySetting();
                                }
                            }
                    );
                }
                break;
        }
    }

    private void updateSmDelaySetting() {
        // Every callback below dismisses this dialog, so success, error and timeout each close it.
        final Dialog dialog = Util.createProgressDialog(context, "正在开启...");
        Util.showDialog(dialog, context);
        // Sends project_group_id, status '1', file type '0' and file module 0. The returned
        // handler is registered through addXUtilThread.
        addXUtilThread(SmDelayModel.updateSmDelaySetting(context, project_group_id, "1", "0", 0, new OnRequestListener<String>() {
            @Override
            public void onSuccess(String result) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, result);
                // The status is set locally before the host is informed and the alarm screen
                // opens, so the next resume fetches the badge count.
                setting_status = "1";
                ((ScheduleMainActivity) getActivity()).refreshSettingStatus(setting_status);
                Intent intent = new Intent(context, YanShiJingBaoTwoActivity.class);
                intent.putExtra("authority", authority);
                intent.putExtra("file_type", "0");
                startActivityForResult(intent, TO_YANSHI);
            }

            @Override
            public void onError(String error) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, error);
            }

            @Override
            public void onTimeOut(String timeOut) {
                dialog.dismiss();
                ToastUtils.shortgmsg(context, timeOut);
            }
        }));
    }

    /**
     * Casts every page to ScheduleTaskListFragment, which matches the pages initViewPager creates,
     * and asks each one to reload.
     */
    public void refresh() {
        for (int i = 0; i < fragments.size(); i++) {
            ScheduleTaskListFragment fragment = (ScheduleTaskListFragment) fragments.get(i);
            fragment.refresh();
        }
    }

    private void fetchIntent() {
        Bundle args = getArguments();
        is_private = args.getString("is_private");
        authority = args.getString("authority");
        setting_status = args.getString("setting_status"); //1-已开启
        // pageFrom defaults to 0 when absent and is forwarded to the pages as the string
        // from_page.
        mPageFrom = args.getInt("pageFrom", 0);
        // Read from preferences rather than from the arguments, and used by the enable and
        // early-warning requests.
        project_group_id = SpUtils.getInstance(context).get("project_group_id", "");
    }

    private void initViewPager() {
        tabTitles.add("总控计划");
        tabTitles.add("关键工序计划");
        tabTitles.add("其他计划");

        types.add("8");
        types.add("9");
        types.add("6");

        // One page per title, each given the type at the same index: tab 0 gets '8', tab 1 gets
        // '9' and tab 2 gets '6'.
        for (int i = 0; i < tabTitles.size(); i++) {
            ScheduleTaskListFragment scheduleTaskListFragment = new ScheduleTaskListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", types.get(i));
            bundle.putString("is_private", is_private);
            bundle.putString("authority", authority);
            bundle.putString("from_page", mPageFrom + "");
            scheduleTaskListFragment.setArguments(bundle);
            fragments.add(scheduleTaskListFragment);
        }
        // After recreation the pager shows the fragments the manager restored, so the list must hold those.
        for (int i = 0; i < fragments.size(); i++) {
            // The tag follows the 'android:switcher:<pager id>:<position>' form that
            // FragmentPagerAdapter gives its items, so a page kept by the child manager is found
            // at its own position.
            Fragment restored = getChildFragmentManager().findFragmentByTag("android:switcher:" + mvp_internal.getId() + ":" + i);
            if (restored != null) {
                fragments.set(i, restored);
            }
        }
        mvp_internal.setAdapter(new VpContentAdapter(getChildFragmentManager()));
        // The tabs are built from the adapter, with each label taken from getPageTitle.
        tb_jihua.setupWithViewPager(mvp_internal);
        tb_jihua.setTabMode(TabLayout.MODE_FIXED);
        // Keeping all three pages alive means none is destroyed on swipe, so refresh() always
        // reaches pages that still exist.
        mvp_internal.setOffscreenPageLimit(fragments.size());
    }

    private void bindViews() {
        ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
        tv_year = (TextView) view.findViewById(R.id.tv_year);
        tv_season = (TextView) view.findViewById(R.id.tv_season);
        tv_month = (TextView) view.findViewById(R.id.tv_month);
        tv_week = (TextView) view.findViewById(R.id.tv_week);
        tv_other = (TextView) view.findViewById(R.id.tv_other);
        mvp_internal = (MainViewPager) view.findViewById(R.id.mvp_internal);
        tb_jihua = (TabLayout) view.findViewById(R.id.tb_jihua);
        iv_xingxiangjindu = (ImageView) view.findViewById(R.id.iv_xingxiangjindu);
        tv_smdelay_num = (TextView) view.findViewById(R.id.tv_smdelay_num);
        iv_yanshijingbao = (ImageView) view.findViewById(R.id.iv_yanshijingbao);
    }

    /**
     * 刷新延时警报设置状态和数量
     *
     * @param setting_status
     */
    public void refresh(String setting_status) {
        this.setting_status = setting_status;
        if ("1".equals(setting_status)) { //已开启延时警报
            tv_smdelay_num.setVisibility(View.VISIBLE);
            getSmDelayTask();
        } else {
            tv_smdelay_num.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 获取预警开关/权值设置
     */
    private void getetSmEarlyWarning() {
        // On errcode 200 the callback overwrites setting_status with setting.status from the
        // response, so a status changed on the server takes effect on the next resume or alarm
        // click. A non-200 answer shows msg as a toast, and a network failure shows the exception
        // text.
        String getSmEarlyWarning = ConstantUtils.getSmEarlyWarning;
        HttpUtils httputils = new HttpUtils();
        RequestParams params = new RequestParams();
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("file_module", "0");
        HttpHandler httpHandler = httputils.send(HttpRequest.HttpMethod.GET, getSmEarlyWarning, params, new RequestCallBack<String>() {


            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("checkLevelTwoPassword", e.toString());
                com.mellania.utils.ToastUtils.show(e.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("getPersonInfo", responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        SmEarlyWarningResponse bean = JsonUtils.ToGson(msg, SmEarlyWarningResponse.class);
                        setting_status = bean.setting.status + "";
                    } else {
                        com.mellania.utils.ToastUtils.show(msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("eeeeee", e.getMessage());
                }
            }

        });
        addXUtilThread(httpHandler);


    }

    /**
     * Pages and titles both come from the shared lists, so fragments and tabTitles must stay the
     * same length; getPageTitle also logs each title it returns.
     */
    private class VpContentAdapter extends FragmentPagerAdapter {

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

        @Override
        public CharSequence getPageTitle(int position) {
            UtilLog.e("tag", tabTitles.get(position));
            return tabTitles.get(position);
        }
    }
}
