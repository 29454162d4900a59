package com.mellania.ejianli.ui.fhys;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.bean.GetIndividualAuthorization;
import com.mellania.ejianli.fragment.FhysMyAssignFragment;
import com.mellania.ejianli.fragment.FhysTaskExcuteFragment;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.BaseViewPagerAdapter;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Four-page screen. The tabs in ll_tab must match fragmentList by index: 0 my assignments, 1 task
 * execution, 2 household acceptance, 3 group household. Each tab must be a LinearLayout with an
 * ImageView at child 0 and a TextView at child 1, because the casts below rely on it.
 */
public class FhysMainActivity extends BaseActivity {
    private List<Fragment> fragmentList = new ArrayList<>();
    private ViewPager vp;
    /**
     * Lets onPageScrolled restyle the tabs only on its first call.
     */
    private boolean isFirst = true;

    public LinearLayout ll_tab;


    /**
     * Taken from the intent (0 if absent), then replaced by the server value on each resume.
     */
    private int authorization;


    private HouseholdAcceptanceFragment householdAcceptanceFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fhys_main);

        // Order matters. bindListeners needs the views, and initDatas needs both the views and
        // authorization.
        fetchIntent();
        bindViews();
        bindListeners();
        initDatas();


        //加入记录
        browseRecordAdd("10");
    }

    private void fetchIntent() {
        authorization = getIntent().getIntExtra("authorization", 0);
    }

    private void bindViews() {
        vp = (ViewPager) findViewById(R.id.vp);
        ll_tab = (LinearLayout) findViewById(R.id.ll_tab);
    }

    private void bindListeners() {
        //viewPager和tab页进行联动
        //①给每个tab设置点击事件，点击tab，使viewPager滚动到相应子页面
        for (int i = 0; i < ll_tab.getChildCount(); i++) {
            // Copied into a final local so each listener keeps its own tab index.
            final int index = i;
            LinearLayout ll = (LinearLayout) ll_tab.getChildAt(i);
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vp.setCurrentItem(index);

                    // Clicking restyles every tab, not just the clicked one, so exactly one tab is
                    // highlighted.
                    for (int j = 0; j < ll_tab.getChildCount(); j++) {
                        LinearLayout ll = (LinearLayout) ll_tab.getChildAt(j);
                        ImageView iv = (ImageView) ll.getChildAt(0);
                        TextView tv = (TextView) ll.getChildAt(1);
                        /**
                         * 换样式
                         */
                        if (j == index) {
                            iv.setSelected(true);
                            tv.setTextColor(context.getResources().getColor(R.color.bg_red));
                        } else {
                            tv.setTextColor(context.getResources().getColor(R.color.font_black));
                            iv.setSelected(false);
                        }

                    }
                }
            });
        }

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.e("tag", "onPageScrolled");
                int currentItem = vp.getCurrentItem();
                // When the start page is 0, setCurrentItem keeps the current page, so the styling
                // may otherwise wait until a page change. This first scroll callback highlights
                // the start page once.
                if (isFirst) {//首次回调时按当前页同步一次tab状态
                    isFirst = false;
                    for (int i = 0; i < ll_tab.getChildCount(); i++) {
                        LinearLayout ll = (LinearLayout) ll_tab.getChildAt(i);
                        ImageView iv = (ImageView) ll.getChildAt(0);
                        TextView tv = (TextView) ll.getChildAt(1);
                        /**
                         * 换样式
                         */
                        if (i == currentItem) {
                            iv.setSelected(true);
                            tv.setTextColor(context.getResources().getColor(R.color.bg_red));
                        } else {
                            tv.setTextColor(context.getResources().getColor(R.color.font_black));
                            iv.setSelected(false);
                        }
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < ll_tab.getChildCount(); i++) {
                    LinearLayout ll = (LinearLayout) ll_tab.getChildAt(i);
                    ImageView iv = (ImageView) ll.getChildAt(0);
                    TextView tv = (TextView) ll.getChildAt(1);
                    /**
                     * 换样式
                     */
                    if (i == position) {
                        iv.setSelected(true);
                        tv.setTextColor(context.getResources().getColor(R.color.bg_red));
                    } else {
                        tv.setTextColor(context.getResources().getColor(R.color.font_black));
                        iv.setSelected(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.e("tag", "onPageScrollStateChanged");
            }
        });
    }

    private void initDatas() {


        //为ViewPager设置适配器
        fragmentList.add(new FhysMyAssignFragment());
        fragmentList.add(new FhysTaskExcuteFragment());
        householdAcceptanceFragment = new HouseholdAcceptanceFragment();
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof HouseholdAcceptanceFragment) {
                householdAcceptanceFragment = (HouseholdAcceptanceFragment) f;
            }
        }
        fragmentList.add(householdAcceptanceFragment);
        fragmentList.add(new GroupHouseHoldFragment());
        //新建一个适配器
        BaseViewPagerAdapter viewPagerAdapter = new BaseViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        vp.setAdapter(viewPagerAdapter);

        // With a limit of 4, every page stays alive, so householdAcceptanceFragment can be
        // refreshed at any time.
        vp.setOffscreenPageLimit(fragmentList.size());

        LinearLayout ll0 = (LinearLayout) ll_tab.getChildAt(0);
        LinearLayout ll1 = (LinearLayout) ll_tab.getChildAt(1);
        // 0 and 7 hide both task tabs and start on household acceptance (page 2). 1 and 2 hide
        // only my assignments and start on page 1. 3 to 6 show both and start on page 0. Any other
        // value leaves the tabs as laid out and the page at 0. Tabs 2 and 3 are never hidden.
        if (authorization == 0) {
            ll0.setVisibility(View.GONE);//我的分配
            ll1.setVisibility(View.GONE);//执行任务
            vp.setCurrentItem(2);//住户验收
        }else if (authorization == 1) {
            ll0.setVisibility(View.GONE);//我的分配
            ll1.setVisibility(View.VISIBLE);//执行任务
            vp.setCurrentItem(1);//执行任务
        }else if (authorization == 2) {
            ll0.setVisibility(View.GONE);//我的分配
            ll1.setVisibility(View.VISIBLE);//执行任务
            vp.setCurrentItem(1);//执行任务
        }else if (authorization == 3) {
            ll0.setVisibility(View.VISIBLE);//我的分配
            ll1.setVisibility(View.VISIBLE);//执行任务
            vp.setCurrentItem(0);//我的分配
        }else if (authorization == 4) {
            ll0.setVisibility(View.VISIBLE);//我的分配
            ll1.setVisibility(View.VISIBLE);//执行任务
            vp.setCurrentItem(0);//我的分配
        }else if (authorization == 5) {
            ll0.setVisibility(View.VISIBLE);//我的分配
            ll1.setVisibility(View.VISIBLE);//执行任务
            vp.setCurrentItem(0);//我的分配
        }else if (authorization == 6) {
            ll0.setVisibility(View.VISIBLE);//我的分配
            ll1.setVisibility(View.VISIBLE);//执行任务
            vp.setCurrentItem(0);//我的分配
        }else if (authorization == 7) {
            ll0.setVisibility(View.GONE);//我的分配
            ll1.setVisibility(View.GONE);//执行任务
            vp.setCurrentItem(2);//住户验收
        }
    }

    public void refreshData() {
        // The fragment is created in onCreate, so this is usable once onCreate has run.
        householdAcceptanceFragment.refresh();
    }

    public void setAuthorization(int authorization) {
        this.authorization = authorization;
    }

    public int getAuthorization() {
        return authorization;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取权限
        initFhysAuthorization();
    }

    private void initFhysAuthorization() {
        String url = ConstantUtils.getIndividualAuthorization;
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization",SpUtils.getInstance(context).get("token",""));
        params.addQueryStringParameter("project_group_id",SpUtils.getInstance(context).get("project_group_id",""));

        utils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String errorMsg) {
                // A failure only logs; the current authorization and tabs stay as they are.
                Log.i("houseAuthorizationF", errorMsg.toString());

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", responseInfo.result.toString());
                try {
                    JSONObject jsonObj = new JSONObject(responseInfo.result);
                    String error_code = jsonObj.getString("errcode");
                    String msg = jsonObj.getString("msg");
                    if (error_code.equals("200")) {
                        GetIndividualAuthorization bean = JsonUtils.ToGson(msg,GetIndividualAuthorization.class);

                        // Negative values are ignored and the previous authorization is kept.
                        if (bean.authorization > -1) {
                            authorization = bean.authorization;
                            if (householdAcceptanceFragment != null) {
                                householdAcceptanceFragment.updateAuthorization(authorization);
                            }


                            // Same visibility rules as in initDatas, but the current page is not
                            // changed, so a now-hidden page can stay on screen.
                            LinearLayout ll0 = (LinearLayout) ll_tab.getChildAt(0);
                            LinearLayout ll1 = (LinearLayout) ll_tab.getChildAt(1);
                            if (authorization == 0) {
                                ll0.setVisibility(View.GONE);//我的分配
                                ll1.setVisibility(View.GONE);//执行任务
                            }else if (authorization == 1) {
                                ll0.setVisibility(View.GONE);//我的分配
                                ll1.setVisibility(View.VISIBLE);//执行任务
                            }else if (authorization == 2) {
                                ll0.setVisibility(View.GONE);//我的分配
                                ll1.setVisibility(View.VISIBLE);//执行任务
                            }else if (authorization == 3) {
                                ll0.setVisibility(View.VISIBLE);//我的分配
                                ll1.setVisibility(View.VISIBLE);//执行任务
                            }else if (authorization == 4) {
                                ll0.setVisibility(View.VISIBLE);//我的分配
                                ll1.setVisibility(View.VISIBLE);//执行任务
                            }else if (authorization == 5) {
                                ll0.setVisibility(View.VISIBLE);//我的分配
                                ll1.setVisibility(View.VISIBLE);//执行任务
                            }else if (authorization == 6) {
                                ll0.setVisibility(View.VISIBLE);//我的分配
                                ll1.setVisibility(View.VISIBLE);//执行任务
                            }else if (authorization == 7) {
                                ll0.setVisibility(View.GONE);//我的分配
                                ll1.setVisibility(View.GONE);//执行任务
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
