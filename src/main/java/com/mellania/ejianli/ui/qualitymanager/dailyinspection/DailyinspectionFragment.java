package com.mellania.ejianli.ui.qualitymanager.dailyinspection;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.bean.GetjtSafetyEnvironmentType;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.google.android.material.tabs.TabLayout;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one inspection list per status as scrollable tabs. The fragments list and the titles list
 * are kept index-for-index: tab i shows titles[i] and pages fragments[i].
 */
public class DailyinspectionFragment extends BaseFragment{
    private TabLayout tl_type;
    private ViewPager vp_content;
    private List<DailyListFragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private View view;
    private LinearLayout ll_content;
    private int internal_control;
    private int myall=0;

    @Override
    public View initView() {
        view = createViewLoad(R.layout.fragment_safe_incontrol, 0, R.id.ll_content);
        // Must run before initViewPager, because internal_control and myall are copied from here
        // into every child list's arguments.
        fetchIntent();
        bindViews();
        initViewPager();
        bindListener();
        // Types are loaded once, when the view is created, and pushed to all child lists. The
        // badge counts are loaded separately in onResume.
        getjtSafetyEnvironmentInspectionTypes();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Badge counts are fetched again on every resume, so they follow changes made while
        // another screen was on top.
        getTypeNum();
    }

    /**
     * Tab names and count badges come only from the custom view, because the adapter supplies no
     * page titles. The custom view is inflated once per tab and reused. A null argument updates
     * names and selection but leaves every badge as it was.
     */
    private void setLayoutStyle(SafetyEnvir safetyEnvir) {
        for (int i = 0; i < fragments.size(); i++) {
            final TabLayout.Tab tabAt = tl_type.getTabAt(i);
            if (tabAt.getCustomView() == null) {
                tabAt.setCustomView(R.layout.item_hidden_trouble_num);
            }
            TextView tv_name = (TextView) tabAt.getCustomView().findViewById(R.id.tv_name);
            RelativeLayout rl_count = (RelativeLayout) tabAt.getCustomView().findViewById(R.id.rl_count);
            TextView tv_count = (TextView) tabAt.getCustomView().findViewById(R.id.tv_count);
            tv_name.setText(titles.get(i));
            // This only ever sets the selected state; the tab listener is what clears it.
            if (i == vp_content.getCurrentItem()) {
                tv_name.setSelected(true);
            }
            if (safetyEnvir != null) {
                int number = getNumber(titles.get(i), safetyEnvir);
                if (number > 0) {
                    rl_count.setVisibility(View.VISIBLE);
                    // Counts above 99 are capped in the badge: 150 shows "99+", while 99 shows
                    // "99". Zero or negative hides the badge.
                    if (number > 99) {
                        tv_count.setText("99+");
                    } else {
                        tv_count.setText(number + "");
                    }
                } else {
                    rl_count.setVisibility(View.GONE);
                }
            }
        }
    }

    private void initViewPager() {
        //非审计单位才有编辑中选项
        if (!Util.isCurrentUnitIsShenJi(context)){
            // The title order here must match the order fragments are added below. Audit units get
            // 6 tabs, all other units get 7, with "编辑中" first.
            titles.add("编辑中");
        }
        titles.add("未处理");
        titles.add("已发送");
        titles.add("已回复");
        titles.add("已复查");
        titles.add("已销项");
        titles.add("已作废");
        UtilLog.e("tag", internal_control + "infragment");
        //审计用户不需要显示已创建列表
        if (!Util.isCurrentUnitIsShenJi(context)){
            DailyListFragment createdFragment = new DailyListFragment(this);
            Bundle createdBundle = new Bundle();
            // The editing tab lists status "-1". The other tabs use "1" to "5", and the void tab
            // uses "0" with is_delete.
            createdBundle.putString("status", "-1");
            createdBundle.putInt("internal_control", internal_control);
            createdBundle.putInt("myall", myall);
            createdFragment.setArguments(createdBundle);
            fragments.add(createdFragment);
        }
        DailyListFragment unfinishedFragment = new DailyListFragment(this);
        Bundle unfinishedBundle = new Bundle();
        unfinishedBundle.putString("status", "1");
        unfinishedBundle.putInt("internal_control", internal_control);
        unfinishedBundle.putInt("myall", myall);
        unfinishedFragment.setArguments(unfinishedBundle);
        DailyListFragment sendFragment = new DailyListFragment(this);
        Bundle sendBundle = new Bundle();
        sendBundle.putString("status", "2");
        sendBundle.putInt("internal_control", internal_control);
        sendBundle.putInt("myall", myall);
        sendFragment.setArguments(sendBundle);
        DailyListFragment replyFragment = new DailyListFragment(this);
        Bundle replyBundle = new Bundle();
        replyBundle.putString("status", "3");
        replyBundle.putInt("internal_control", internal_control);
        replyBundle.putInt("myall", myall);
        replyFragment.setArguments(replyBundle);
        DailyListFragment checkFragment = new DailyListFragment(this);
        Bundle checkBundle = new Bundle();
        checkBundle.putString("status", "4");
        checkBundle.putInt("internal_control", internal_control);
        checkBundle.putInt("myall", myall);
        checkFragment.setArguments(checkBundle);
        DailyListFragment outFragment = new DailyListFragment(this);
        Bundle outBundle = new Bundle();
        outBundle.putString("status", "5");
        outBundle.putInt("internal_control", internal_control);
        outBundle.putInt("myall", myall);
        outFragment.setArguments(outBundle);
        DailyListFragment abolishFragment = new DailyListFragment(this);
        Bundle abolishBundle = new Bundle();
        // The void tab has no counter in getNumber, so its badge is always hidden.
        abolishBundle.putString("status", "0");
        abolishBundle.putString("is_delete", "1");
        abolishBundle.putInt("internal_control", internal_control);
        abolishBundle.putInt("myall", myall);
        abolishFragment.setArguments(abolishBundle);

        // Must follow the title order above, because getItem(i) and titles.get(i) describe the
        // same tab.
        fragments.add(unfinishedFragment);
        fragments.add(sendFragment);
        fragments.add(replyFragment);
        fragments.add(checkFragment);
        fragments.add(outFragment);
        fragments.add(abolishFragment);
        SafetyAdapter adapter = new SafetyAdapter(getChildFragmentManager());
        vp_content.setAdapter(adapter);
        // A limit of 6 keeps all seven pages (the current one plus 6) alive once they are created,
        // so switching tabs does not rebuild the lists.
        vp_content.setOffscreenPageLimit(6);
        // This creates one tab per adapter page. Without getPageTitle the tabs have no text until
        // setLayoutStyle sets their custom views, which must run after this call.
        tl_type.setupWithViewPager(vp_content);
        setLayoutStyle(null);
        tl_type.setTabMode(TabLayout.MODE_SCROLLABLE);
        vp_content.setCurrentItem(0);
    }



    private void bindListener() {
        // Selecting a tab moves the pager and toggles the tv_name selected state. Both callbacks
        // rely on the custom view already being set by setLayoutStyle.
        tl_type.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                vp_content.setCurrentItem(tab.getPosition());
                TextView tv_name = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
                tv_name.setSelected(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tv_name = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
                tv_name.setSelected(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void bindViews() {
        tl_type = view.findViewById(R.id.tl_type);
        vp_content = view.findViewById(R.id.vp_content);
        ll_content = view.findViewById(R.id.ll_content);
    }

    private void fetchIntent() {

        // Arguments must be set by the host. A missing key falls back to 0 for both
        // internal_control and myall.
        internal_control = getArguments().getInt("internal_control", 0);
        myall = getArguments().getInt("myall",0);
    }

    /**
     * Position i maps straight to fragments[i]. The page count follows the list, so fragments must
     * be complete before setAdapter.
     */
    class SafetyAdapter extends FragmentPagerAdapter {

        public SafetyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Filled by Gson from the "msg" JSON, matched by field name. A field missing from the response
     * stays 0.
     */
    public class SafetyEnvir {
        public int backlog;
        public int send;
        public int reply;
        public int editors;
        public int output;
        public int review;
    }

    /**
     * Matches on the exact title strings used in initViewPager. Renaming a title there without
     * changing it here makes that badge show 0, which hides it.
     */
    private int getNumber(String title, SafetyEnvir safetyEnvir) {
        if ("未处理".equals(title)) {
            return safetyEnvir.backlog;
        } else if ("已发送".equals(title)) {
            return safetyEnvir.send;
        } else if ("已回复".equals(title)) {
            return safetyEnvir.reply;
        } else if ("已复查".equals(title)) {
            return safetyEnvir.review;
        } else if ("已销项".equals(title)) {
            return safetyEnvir.output;
        } else if ("编辑中".equals(title)) {
            return safetyEnvir.editors;
        }
        return 0;
    }


    /**
     * Every child list gets the same type list, whether or not its page has been shown yet.
     */
    private void setTypeFragment(List<GetjtSafetyEnvironmentType.TypeInfo> mTypes) {
        if (fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                fragments.get(i).setTypes(mTypes);
            }
        }
    }

    /**
     * Fetches the per-status badge counts. is_all carries myall (1 = own records, 0 = all). If
     * errcode is not "200", the parse result is null, or the request fails, the tab names are
     * refreshed and the old badges stay. On a JSON error nothing is updated.
     */
    private void getTypeNum(){

        String token = SpUtils.getInstance(context).get("token", null);
        String getjtQualityDailyBacklogNumber = ConstantUtils.getjtQualityDailyBacklogNumber;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization",token);
        params.addQueryStringParameter("internal_control",internal_control+"");
        params.addQueryStringParameter("is_all",myall+"");
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, getjtQualityDailyBacklogNumber, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result.toString();
                UtilLog.e("tag",result);
                // The loading state is cleared before parsing, whatever errcode says.
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // errcode is compared as a string, so it is read with getString rather than
                    // getInt.
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")){
                        SafetyEnvir safetyEnvir = JsonUtils.ToGson(msg, SafetyEnvir.class);
                        if (safetyEnvir!=null){
                            setLayoutStyle(safetyEnvir);
                        }else {
                            setLayoutStyle(null);
                        }
                    }else {
                        setLayoutStyle(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                    setLayoutStyle(null);
            }
        });

    }




    /**
     * 所有类型
     */
    private void getjtSafetyEnvironmentInspectionTypes() {
        // Loads the inspection types that the child lists need. Only this request drives the
        // loading, no-data and no-network states.
        String token = SpUtils.getInstance(context).get("token", null);
        String getjtQualityDailyTypes = ConstantUtils.getjtQualityDailyTypes;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("type", "1");

        loadStart();
        httpUtils.send(HttpRequest.HttpMethod.GET, getjtQualityDailyTypes, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String result = responseInfo.result.toString();

                UtilLog.e("tag", result);
                loadSuccess();

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        GetjtSafetyEnvironmentType getjtSafetyEnvironmentType = JsonUtils.ToGson(msg, GetjtSafetyEnvironmentType.class);

                        // A missing or empty type list shows the no-data state, and no child list
                        // receives types.
                        if (getjtSafetyEnvironmentType != null && getjtSafetyEnvironmentType.types != null && getjtSafetyEnvironmentType.types.size() > 0) {
                            setTypeFragment(getjtSafetyEnvironmentType.types);
                        } else {
                            loadNoData();
                        }
                    } else {
                        loadNoData();
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Any transport failure shows the no-network state. A JSON error in onSuccess
                // leaves the state as loadSuccess set it.
                loadNonet();
                UtilLog.e("tag", e.toString());
            }
        });
    }
}
