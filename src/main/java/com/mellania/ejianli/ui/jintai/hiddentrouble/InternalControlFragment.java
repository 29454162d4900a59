package com.mellania.ejianli.ui.jintai.hiddentrouble;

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
import com.mellania.ejianli.bean.GetjtSafetyDangerTypes;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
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
 * <ul>
 * <li>内控隐患Fragment
 */
public class InternalControlFragment extends BaseFragment {
    /**
     * Tabbed container for five danger-status lists, each with a badge showing that status's
     * count.
     */
    private View view;
    private TabLayout tl_type;
    private ViewPager vp_content;
    private LinearLayout ll_content;
    /**
     * Kept in step with titles: index i is tab i, page i and titles.get(i).
     */
    private List<HiddenTroubleFragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    /**
     * Taken from the arguments (default 0) and passed both to every child list and to the count
     * request.
     */
    private int internal_control;

    @Override
    public View initView() {
        // 创建用来显示的View对象
        view = createViewLoad(R.layout.fragment_internal_control_trouble, 0, R.id.ll_content);
        // Must run before initViewPager, because each child's arguments bundle copies
        // internal_control.
        fetchIntent();
        bindViews();
        initViewPager();
        bindListener();
        getjtSafetyDangerTypes();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts are refetched on every resume, so the badges update after returning from another
        // screen.
        getTypeNum();
    }

    /**
     * Draws each tab's label and badge. A null argument updates the labels and selection only,
     * leaving any existing badge as it was. Tabs must already exist, so this runs after
     * setupWithViewPager.
     */
    private void setLayoutStyle(HiddenTrouble hiddenTrouble) {
        UtilLog.e("tag", JsonUtils.toJSonStr(hiddenTrouble));
        for (int i = 0; i < fragments.size(); i++) {
            // 获取每一个Tab
            TabLayout.Tab tab = tl_type.getTabAt(i);
            // 自定义 Tab 的 View
            if (tab.getCustomView() == null) {
                // Inflated once per tab and then reused on later count updates.
                tab.setCustomView(R.layout.item_hidden_trouble_num);
            }
            TextView tv_name = (TextView) tab.getCustomView().findViewById(R.id.tv_name);
            RelativeLayout rl_count = (RelativeLayout) tab.getCustomView().findViewById(R.id.rl_count);
            TextView tv_count = (TextView) tab.getCustomView().findViewById(R.id.tv_count);
            tv_name.setText(titles.get(i));
            if (i == vp_content.getCurrentItem()) {
                tv_name.setSelected(true);
            }
            if (hiddenTrouble != null) {
                int number = getNumber(titles.get(i), hiddenTrouble);
                if (number > 0) {
                    rl_count.setVisibility(View.VISIBLE);
                    // Counts above 99 show "99+", so 150 displays as "99+". A count of 0 or below
                    // hides the badge.
                    if (number > 99) {
                        tv_count.setText("99+");
                    } else {
                        tv_count.setText("" + number);
                    }
                } else {
                    rl_count.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * 初始化ViewPager，并绑定
     */
    private void initViewPager() {
        titles.add("待处理");
        titles.add("已发送");
        titles.add("已回复");
        titles.add("已复查");
        titles.add("已销项");

        // Status codes "1" to "5" follow the same order as titles: 待处理, 已发送, 已回复, 已复查, 已销项.
        HiddenTroubleFragment todoFragment = new HiddenTroubleFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("status", "1");
        bundle1.putInt("internal_control", internal_control);
        todoFragment.setArguments(bundle1);

        HiddenTroubleFragment sendFragment = new HiddenTroubleFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("status", "2");
        bundle2.putInt("internal_control", internal_control);
        sendFragment.setArguments(bundle2);

        HiddenTroubleFragment replyFragment = new HiddenTroubleFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putString("status", "3");
        bundle3.putInt("internal_control", internal_control);
        replyFragment.setArguments(bundle3);


        HiddenTroubleFragment reviewFragment = new HiddenTroubleFragment();
        Bundle bundle4 = new Bundle();
        bundle4.putString("status", "4");
        bundle4.putInt("internal_control", internal_control);
        reviewFragment.setArguments(bundle4);

        HiddenTroubleFragment outFragment = new HiddenTroubleFragment();
        Bundle bundle5 = new Bundle();
        bundle5.putString("status", "5");
        bundle5.putInt("internal_control", internal_control);
        outFragment.setArguments(bundle5);

        fragments.add(todoFragment);
        fragments.add(sendFragment);
        fragments.add(replyFragment);
        fragments.add(reviewFragment);
        fragments.add(outFragment);
        // After recreation the pager shows the fragments the manager restored, so the list must hold those.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment restored = getChildFragmentManager().findFragmentByTag("android:switcher:" + vp_content.getId() + ":" + i);
            if (restored != null) {
                fragments.set(i, (HiddenTroubleFragment) restored);
            }
        }
        HiddenTroubleAdapter hiddenTroubleAdapter = new HiddenTroubleAdapter(getChildFragmentManager());

        vp_content.setAdapter(hiddenTroubleAdapter);
        // A limit of 5 is at least the page count minus one, so all five children stay alive.
        // setTypeFragment can then reach each of them.
        vp_content.setOffscreenPageLimit(5);
        // Tabs are built from the adapter here. Their custom views are added later, by
        // setLayoutStyle.
        tl_type.setupWithViewPager(vp_content);
        setLayoutStyle(null);
        tl_type.setTabMode(TabLayout.MODE_SCROLLABLE);
        vp_content.setCurrentItem(0);
    }


    private void bindListener() {
        // Mirrors tab selection onto the custom label's selected state, which setLayoutStyle sets
        // only to true.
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
        tl_type = (TabLayout) view.findViewById(R.id.tl_type);
        vp_content = (ViewPager) view.findViewById(R.id.vp_content);
        ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
    }

    private void fetchIntent() {
        // The fragment must be created with an arguments bundle.
        internal_control = getArguments().getInt("internal_control", 0);
    }

    /**
     * 各状态的隐患数量
     */
    public class HiddenTrouble {

        /**
         * Filled by Gson from msg by field name. A field missing from the JSON stays 0, which
         * hides that badge.
         */
        public int backlog;
        public int send;
        public int reply;
        public int review;
        public int output;
    }

    /**
     * 对ViewPager进行适配
     */
    class HiddenTroubleAdapter extends FragmentPagerAdapter {
        public HiddenTroubleAdapter(FragmentManager fm) {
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


    /**
     * Counts are matched by the tab's title text, so renaming a title needs the same change here.
     * An unknown title gives 0.
     */
    private int getNumber(String title, HiddenTrouble hiddenTrouble) {
        if ("待处理".equals(title)) {
            return hiddenTrouble.backlog;
        } else if ("已发送".equals(title)) {
            return hiddenTrouble.send;
        } else if ("已回复".equals(title)) {
            return hiddenTrouble.reply;
        } else if ("已复查".equals(title)) {
            return hiddenTrouble.review;
        } else if ("已销项".equals(title)) {
            return hiddenTrouble.output;
        }
        return 0;
    }

    /**
     * Every child receives the same type list.
     */
    private void setTypeFragment(List<GetjtSafetyDangerTypes.TypeInfo> types) {
        if (fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                fragments.get(i).setTypes(types);
            }
        }
    }

    /**
     * A non-200 reply or a network failure falls back to null, so the badges keep their previous
     * numbers.
     */
    private void getTypeNum() {
        String token = SpUtils.getInstance(context).get("token", null);
        final String url = ConstantUtils.getjtSafetyDangerBacklogNumber;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("internal_control", "" + internal_control);
        //请求网络
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        //解析成功
                        HiddenTrouble hiddenTrouble = JsonUtils.ToGson(msg, HiddenTrouble.class);
                        if (hiddenTrouble != null){
                            setLayoutStyle(hiddenTrouble);
                        }else {
                            setLayoutStyle(null);
                        }
                    } else {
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

    private void getjtSafetyDangerTypes() {
        String token = SpUtils.getInstance(context).get("token", null);
        final String url = ConstantUtils.getjtSafetyDangerTypes;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        // Type "1" selects the category set requested for this screen.
        params.addQueryStringParameter("type", "1");
        loadStart();
        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                loadSuccess();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        //解析成功
                        GetjtSafetyDangerTypes getjtSafetyDangerTypes = JsonUtils.ToGson(msg, GetjtSafetyDangerTypes.class);
                        // An absent or empty list leaves the children without types. A network
                        // failure is logged and ends the loading state.
                        if (getjtSafetyDangerTypes != null && getjtSafetyDangerTypes.types != null && getjtSafetyDangerTypes.types.size() > 0) {
                            //赋值给隐患fragment
                            setTypeFragment(getjtSafetyDangerTypes.types);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tag", e.toString());
                loadSuccess();
            }
        });
    }

}
