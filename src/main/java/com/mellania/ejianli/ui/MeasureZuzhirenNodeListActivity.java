package com.mellania.ejianli.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.mellania.R;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.fragment.MeasureNodeFragment;
import com.mellania.ejianli.model.BaseModel;
import com.mellania.ejianli.ui.ZGTZSearchActivity.TypeSearch;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BasePopWindow;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MeasureZuzhirenNodeListActivity extends BaseActivity {
    private TextView tv_assign;
    private View v_assign_line;
    private TextView tv_excute;
    private View v_excute_line;
    private TextView tv_my;
    private View v_my_line;
    private ViewPager vp_assign;
    private ViewPager vp_excute;
    private ViewPager vp_my;
    private int yijiTabIndex = 0;
    private TextView tv_right;
    private ImageView iv_right;
    private ImageView iv_left;
    private int authority;
    private boolean isZuzhiren = false;
    private List<TextView> yijiTitleList = new ArrayList<TextView>();
    private List<View> yijiLineList = new ArrayList<View>();
    private List<TextView> erjiTitleList = new ArrayList<TextView>();
    private List<View> erjiLineList = new ArrayList<View>();
    private List<ViewPager> vpList = new ArrayList<ViewPager>();
    private TextView tv_unexcute;
    private View v_unexcute_line;
    private TextView tv_unconfirm;
    private View v_unconfirm_line;
    private TextView tv_reject;
    private View v_reject_line;
    private TextView tv_finish;
    private View v_finish_line;
    private List<RelativeLayout> erjiCountRlList = new ArrayList<RelativeLayout>();
    private List<TextView> erjiCountTvList = new ArrayList<TextView>();
    private BasePopWindow basePopWindow;
    private String[] assignTileArr = {"已分配", "待确认", "已驳回", "已确认"};
    private String[] excuteTileArr = {"待执行", "已完成", "被驳回", "已确认"};
    private String[] allTileArr = {"已分配", "待确认", "已驳回", "已确认"};
    private RelativeLayout rl_count0;
    private TextView tv_count0;
    private RelativeLayout rl_count1;
    private TextView tv_count1;
    private RelativeLayout rl_count2;
    private TextView tv_count2;
    private RelativeLayout rl_count3;
    private TextView tv_count3;

    int[] currentConditionArr = new int[4];
    // 小组管理页的请求码
    private int TO_MANAGE = 0;
    private BasePopWindow popWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setViewLoad(R.layout.measure_zuzhiren_task_list,
                R.id.rl_title_measure_zhuziren_task,
                R.id.ll_content_measure_zhuziren_task);

        // The order matters. fetchIntent sets authority before initDatas reads it for the menu.
        // bindViews fills the view fields before initDatas puts them into the tab lists.
        // bindListeners must run after initDatas, or its loops find empty lists and tv_right opens
        // a popup that is still null.
        fetchIntent();
        bindViews();
        initDatas();
        bindListeners();
        browseRecordAdd("9");

    }

    private void fetchIntent() {
        // A missing extra falls back to 2. Only authority 2 sets isZuzhiren; authority 3 leaves it
        // false but gets the extra "小组管理" menu entry in initDatas.
        authority = getIntent().getIntExtra("authority", 2);
        if (authority == 2) {
            isZuzhiren = true;
        } else {
            isZuzhiren = false;

        }
    }

    private void bindListeners() {
        iv_left.setOnClickListener(this);

        tv_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                basePopWindow.showPopupWindow(tv_right);

            }
        });
        // 绑定一级的监听
        for (int i = 0; i < yijiTitleList.size(); i++) {
            TextView tv = yijiTitleList.get(i);
            tv.setTag(i);
            tv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The tag is the Integer set just above, so the unboxing matches the tab's
                    // position in yijiTitleList.
                    int index = (int) v.getTag();
                    changeYijiTab(index);
                }
            });
        }

        // 绑定二级的监听
        for (int i = 0; i < erjiTitleList.size(); i++) {
            TextView tv = erjiTitleList.get(i);
            tv.setTag(i);
            tv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    int index = (int) v.getTag();
                    // This only moves the pager of the current first-level tab. The highlight then
                    // follows through that pager's onPageSelected, not here.
                    vpList.get(yijiTabIndex).setCurrentItem(index);

                }
            });
        }

        // All three pagers share changeErjiTab. Only the pager whose first-level tab is selected
        // is visible, so only its page changes reach the shared second-level row.
        vp_assign.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                changeErjiTab(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        vp_excute.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                changeErjiTab(position);

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vp_my.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                changeErjiTab(position);

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void bindViews() {
        tv_assign = (TextView) findViewById(R.id.tv_assign_measure_zhuziren_task);
        v_assign_line = findViewById(R.id.v_assign_line_measure_zhuziren_task);

        tv_excute = (TextView) findViewById(R.id.tv_excute_measure_zhuziren_task);
        v_excute_line = findViewById(R.id.v_excute_line_measure_zhuziren_task);
        tv_my = (TextView) findViewById(R.id.tv_my_measure_zhuziren_task);
        v_my_line = findViewById(R.id.v_my_line_measure_zhuziren_task);

        tv_right = (TextView) findViewById(R.id.tv_right_measure_zhuziren_task);
        iv_right = (ImageView) findViewById(R.id.iv_right_measure_zhuziren_task);

        vp_assign = (ViewPager) findViewById(R.id.vp_assign_measure_zhuziren_task);
        vp_excute = (ViewPager) findViewById(R.id.vp_excute_measure_zhuziren_task);
        vp_my = (ViewPager) findViewById(R.id.vp_my_measure_zhuziren_task);
        iv_left = (ImageView) findViewById(R.id.iv_left_measure_zhuziren_task);

        tv_unexcute = (TextView) findViewById(R.id.tv_unexcute_measure_zuzhiren_task_list);
        v_unexcute_line = findViewById(R.id.v_unexcute_line_measure_zuzhiren_task_list);
        tv_unconfirm = (TextView) findViewById(R.id.tv_unconfirm_measure_zuzhiren_task_list);
        v_unconfirm_line = findViewById(R.id.v_unconfirm_line_measure_zuzhiren_task_list);
        tv_reject = (TextView) findViewById(R.id.tv_reject_measure_zuzhiren_task_list);
        v_reject_line = findViewById(R.id.v_reject_line_measure_zuzhiren_task_list);
        tv_finish = (TextView) findViewById(R.id.tv_finish_measure_zuzhiren_task_list);
        v_finish_line = findViewById(R.id.v_finish_line_measure_zuzhiren_task_list);

        rl_count0 = (RelativeLayout) findViewById(R.id.rl_count0);
        tv_count0 = (TextView) findViewById(R.id.tv_count0);
        rl_count1 = (RelativeLayout) findViewById(R.id.rl_count1);
        tv_count1 = (TextView) findViewById(R.id.tv_count1);
        rl_count2 = (RelativeLayout) findViewById(R.id.rl_count2);
        tv_count2 = (TextView) findViewById(R.id.tv_count2);
        rl_count3 = (RelativeLayout) findViewById(R.id.rl_count3);
        tv_count3 = (TextView) findViewById(R.id.tv_count3);
    }

    /**
     * Switches the first-level tab. It relabels the four second-level titles, shows only the
     * matching pager and underline, resets to the first second-level tab, and reloads the badge
     * counts from the server on every switch.
     */
    private void changeYijiTab(int index) {
        this.yijiTabIndex = index;

        // 二级的变化
        for (int i = 0; i < erjiTitleList.size(); i++) {
            TextView tv = erjiTitleList.get(i);
            if (index == 0) {
                // erjiTitleList has four entries, so each title array must keep at least four
                // strings or this throws. An index other than 0 or 1 takes allTileArr.
                tv.setText(assignTileArr[i]);
            } else if (index == 1) {
                tv.setText(excuteTileArr[i]);
            } else {
                tv.setText(allTileArr[i]);
            }
        }

        // 底部线的变化和viewpager的变化
        for (int i = 0; i < yijiLineList.size(); i++) {
            View v = yijiLineList.get(i);
            // vpList is indexed in step with yijiLineList, so both must hold the three tabs in the
            // same order: assign, execute, my.
            ViewPager vp = vpList.get(i);
            if (index == i) {
                v.setVisibility(View.VISIBLE);
                vp.setVisibility(View.VISIBLE);
                // 当前的viewpager回到第一页，二级标签也切到第一个
                vp.setCurrentItem(0);

                // This is called directly so the highlight resets even when the pager was already
                // on page 0 and reports no page change.
                changeErjiTab(0);

            } else {
                v.setVisibility(View.INVISIBLE);
                vp.setVisibility(View.GONE);
            }

        }
        // The request reads yijiTabIndex after it is updated, so the counts match the tab now
        // shown.
        getDatas(yijiTabIndex);

    }

    /**
     * Highlights the second-level tab at index and hides the other underlines. An index outside
     * 0..3 leaves every tab unhighlighted.
     */
    private void changeErjiTab(int index) {
        for (int i = 0; i < erjiTitleList.size(); i++) {
            TextView tv = erjiTitleList.get(i);
            View land = erjiLineList.get(i);
            if (index == i) {
                tv.setTextColor(getResources().getColor(R.color.bg_red));
                land.setVisibility(View.VISIBLE);
            } else {
                tv.setTextColor(getResources().getColor(R.color.font_black));
                land.setVisibility(View.INVISIBLE);
            }

        }
    }

    private void initDatas() {
        yijiTitleList.add(tv_assign);
        yijiTitleList.add(tv_excute);
        yijiTitleList.add(tv_my);
        yijiLineList.add(v_assign_line);
        yijiLineList.add(v_excute_line);
        yijiLineList.add(v_my_line);

        erjiTitleList.add(tv_unexcute);
        erjiTitleList.add(tv_unconfirm);
        erjiTitleList.add(tv_reject);
        erjiTitleList.add(tv_finish);
        erjiLineList.add(v_unexcute_line);
        erjiLineList.add(v_unconfirm_line);
        erjiLineList.add(v_reject_line);
        erjiLineList.add(v_finish_line);

        tv_right.setVisibility(View.VISIBLE);
        iv_right.setVisibility(View.GONE);
        tv_right.setText("更多");
        erjiCountRlList.add(rl_count0);
        erjiCountRlList.add(rl_count1);
        erjiCountRlList.add(rl_count2);
        erjiCountRlList.add(rl_count3);
        erjiCountTvList.add(tv_count0);
        erjiCountTvList.add(tv_count1);
        erjiCountTvList.add(tv_count2);
        erjiCountTvList.add(tv_count3);

        // The two lists are paired by position: the entry at i runs the listener at i. Every add
        // must happen in the same order on both. The authority-3 entry goes first into both so the
        // rest stay aligned.
        List<String> popItemList = new ArrayList<>();
        List<OnClickListener> popItemClickList = new ArrayList<>();

        if (authority == 3) {
            popItemList.add("小组管理");
            // 小组管理
            popItemClickList.add(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context,
                            MeasurePersonManageActivity.class);
                    startActivityForResult(intent, TO_MANAGE);

                }
            });
        }

        popItemList.add("任务库");
        popItemList.add("统计报表");
        popItemList.add("成果趋势");
        popItemList.add("整改通知");
        popItemList.add("设计图纸");
        // 任务库监听
        popItemClickList.add(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context,
                        MeasureTaskLibraryActivity.class);
                startActivity(intent);
            }
        });
        // 统计报表
        popItemClickList.add(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context,
                        MeasureFilteStatisticalFormActivity.class);
                // This maps the first-level tab to the same numbers the fragments get as "tab":
                // 0→1, 1→2, 2→0.
                intent.putExtra(
                        "curentTabState",
                        yijiTabIndex == 0 ? 1 : yijiTabIndex == 1 ? 2 : 0);
                intent.putExtra("isTongjibaobiao", true);
                startActivity(intent);
            }
        });
        // 成果趋势
        popItemClickList.add(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        MeasureFilteStatisticalFormActivity.class);
                intent.putExtra("curentTabState",
                        yijiTabIndex == 0 ? 1 : yijiTabIndex == 1 ? 2 : 0);
                startActivity(intent);
            }
        });
        // 整改通知单
        popItemClickList.add(new OnClickListener() {

            @Override
            public void onClick(View v) {
                TypeSearch mTypeSearch = new TypeSearch();
                mTypeSearch.typeList.add(1);
                Intent intent = new Intent(context, ZGTZSearchActivity.class);
                intent.putExtra("mTypeSearch", mTypeSearch);
                startActivity(intent);
            }
        });
        // 设计图纸
        popItemClickList.add(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DesignFileListActivity.class);
                intent.putExtra("from_measure", true);
                startActivity(intent);
            }
        });
        popItemList.add("使用帮助");
        popItemClickList.add(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseModel.getIntroduce(MeasureZuzhirenNodeListActivity.this, 0, null, "9", Util.getVersionName(MeasureZuzhirenNodeListActivity.this.context), "android");
            }
        });

        // 初始化更多框
        basePopWindow = new BasePopWindow(context, popItemList, null, popItemClickList, 3, 0, 0);
        basePopWindow.setTextColor(Color.WHITE);
        Drawable drawable = getResources().getDrawable(R.drawable.bg_nine_pw);
        basePopWindow.setBackgroundDrawable(drawable);

        // 将要用的到的fragment new出来

        // 已分配
        List<BaseFragment> flist1 = new ArrayList<>();
        MeasureNodeFragment mf1 = new MeasureNodeFragment();
        Bundle b1 = new Bundle();
        b1.putInt("tab", 1);
        b1.putInt("state", 0);
        b1.putBoolean("isAssigner", true);
        mf1.setArguments(b1);
        flist1.add(mf1);

        MeasureNodeFragment mf2 = new MeasureNodeFragment();
        Bundle b2 = new Bundle();
        b2.putInt("tab", 1);
        b2.putInt("state", 1);
        b2.putBoolean("isAssigner", true);
        mf2.setArguments(b2);
        flist1.add(mf2);

        MeasureNodeFragment mf3 = new MeasureNodeFragment();
        Bundle b3 = new Bundle();
        b3.putInt("tab", 1);
        b3.putInt("state", 2);
        b3.putBoolean("isAssigner", true);
        mf3.setArguments(b3);
        flist1.add(mf3);

        MeasureNodeFragment mf4 = new MeasureNodeFragment();
        Bundle b4 = new Bundle();
        b4.putInt("tab", 1);
        b4.putInt("state", 3);
        b4.putBoolean("isAssigner", true);
        mf4.setArguments(b4);
        flist1.add(mf4);

        // 执行
        List<BaseFragment> flist2 = new ArrayList<>();
        MeasureNodeFragment mf5 = new MeasureNodeFragment();
        Bundle b5 = new Bundle();
        b5.putInt("tab", 2);
        b5.putInt("state", 0);
        mf5.setArguments(b5);
        flist2.add(mf5);

        MeasureNodeFragment mf6 = new MeasureNodeFragment();
        Bundle b6 = new Bundle();
        b6.putInt("tab", 2);
        b6.putInt("state", 1);
        mf6.setArguments(b6);
        flist2.add(mf6);

        MeasureNodeFragment mf7 = new MeasureNodeFragment();
        Bundle b7 = new Bundle();
        b7.putInt("tab", 2);
        b7.putInt("state", 2);
        mf7.setArguments(b7);
        flist2.add(mf7);

        MeasureNodeFragment mf8 = new MeasureNodeFragment();
        Bundle b8 = new Bundle();
        b8.putInt("tab", 2);
        b8.putInt("state", 3);
        mf8.setArguments(b8);
        flist2.add(mf8);

        // 我的
        List<BaseFragment> flist3 = new ArrayList<>();
        MeasureNodeFragment mf9 = new MeasureNodeFragment();
        Bundle b9 = new Bundle();
        b9.putInt("tab", 0);
        b9.putInt("state", 0);
        mf9.setArguments(b9);
        flist3.add(mf9);

        MeasureNodeFragment mf10 = new MeasureNodeFragment();
        Bundle b10 = new Bundle();
        b10.putInt("tab", 0);
        b10.putInt("state", 1);
        mf10.setArguments(b10);
        flist3.add(mf10);

        MeasureNodeFragment mf11 = new MeasureNodeFragment();
        Bundle b11 = new Bundle();
        b11.putInt("tab", 0);
        b11.putInt("state", 2);
        mf11.setArguments(b11);
        flist3.add(mf11);

        MeasureNodeFragment mf12 = new MeasureNodeFragment();
        Bundle b12 = new Bundle();
        b12.putInt("tab", 0);
        b12.putInt("state", 3);
        mf12.setArguments(b12);
        flist3.add(mf12);

        vp_assign.setVisibility(View.VISIBLE);
        // All three adapters share one FragmentManager. FragmentPagerAdapter tags its fragments by
        // pager view id and position, so the separate pager ids keep the three sets apart.
        vp_assign.setAdapter(new MyFragmentAdapter(getSupportFragmentManager(),
                flist1));
        vp_excute.setAdapter(new MyFragmentAdapter(getSupportFragmentManager(),
                flist2));
        vp_my.setAdapter(new MyFragmentAdapter(getSupportFragmentManager(),
                flist3));

        // ViewPager raises limits below 1 to 1, so the next page is still created ahead of time.
        vp_assign.setOffscreenPageLimit(0);
        vp_excute.setOffscreenPageLimit(0);
        vp_my.setOffscreenPageLimit(0);

        vp_assign.setCurrentItem(0);
        vp_excute.setCurrentItem(0);
        vp_my.setCurrentItem(0);

        // vpList is filled only here, before changeYijiTab(0) uses it. Any earlier call would fail
        // on an empty list.
        vpList.add(vp_assign);
        vpList.add(vp_excute);
        vpList.add(vp_my);

        changeYijiTab(0);

    }

    class MyFragmentAdapter extends FragmentPagerAdapter {
        List<BaseFragment> list;

        public MyFragmentAdapter(FragmentManager fm, List<BaseFragment> list) {
            super(fm);
            this.list = list;

        }

        @Override
        public Fragment getItem(int position) {
            UtilLog.e("tag", "getitem" + position);
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

    }

    /**
     * Loads the four second-level badge counts for the given first-level tab. index picks both the
     * condition codes and the tab segment of the URL.
     */
    private void getDatas(int index) {

        // 各一级标签下四个二级标签对应的统计条件
        int[] assignArr = new int[]{26, 23, 24, 25};

        int[] excuteArr = new int[]{16, 13, 14, 15};

        int[] myArr = new int[]{6, 3, 4, 5};
        int tab = 0;

        if (index == 0) {
            currentConditionArr[0] = assignArr[0];
            currentConditionArr[1] = assignArr[1];
            currentConditionArr[2] = assignArr[2];
            currentConditionArr[3] = assignArr[3];
            // The URL's tab segment is mapped differently from the fragment "tab" arguments: 0→2,
            // 1→1, anything else→0.
            tab = 2;

        } else if (index == 1) {
            currentConditionArr[0] = excuteArr[0];
            currentConditionArr[1] = excuteArr[1];
            currentConditionArr[2] = excuteArr[2];
            currentConditionArr[3] = excuteArr[3];
            tab = 1;

        } else {
            currentConditionArr[0] = myArr[0];
            currentConditionArr[1] = myArr[1];
            currentConditionArr[2] = myArr[2];
            currentConditionArr[3] = myArr[3];
        }

        String token = SpUtils.getInstance(context).get("token", null);

        loadStart();

        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");

        utils.send(HttpMethod.GET, ConstantUtils.getActualBacklogCount + "/" + project_group_id + "/" + tab, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {

                        super.onStart();

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                        loadNonet();
                        ToastUtils.shortgmsg(context, context.getResources()
                                .getString(R.string.net_error));

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String errcode = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            UtilLog.e("tag", msg);
                            // The loading state ends here before errcode is checked. The non-200
                            // branch then switches it to the no-network state.
                            loadSuccess();
                            if (Integer.parseInt(errcode) == 200) {
                                // msg is itself a JSON string holding a "counts" list of
                                // {condition, count} pairs.
                                RequstResult rr = JsonUtils.ToGson(msg, RequstResult.class);
                                // 将4个值进行对比设置
                                for (int i = 0; i < erjiCountRlList.size(); i++) {
                                    int count = getCount(rr.counts, currentConditionArr[i]);
                                    // A zero count hides the badge and leaves its old text
                                    // unchanged. A count that is not zero shows the badge and sets
                                    // the number.
                                    if (count == 0) {
                                        erjiCountRlList.get(i).setVisibility(View.GONE);
                                    } else {
                                        erjiCountRlList.get(i).setVisibility(View.VISIBLE);
                                        erjiCountTvList.get(i).setText(count + "");
                                    }
                                }
                            } else {

                                loadNonet();
                                ToastUtils.shortgmsg(context, msg);
                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Returns the count of the first entry whose condition equals i. It returns 0 when counts is
     * null or nothing matches, and duplicates after the first are ignored.
     */
    private int getCount(List<RequstResult.Count> counts, int i) {
        if (counts != null) {
            for (RequstResult.Count c : counts) {
                if (c.condition == i) {
                    return c.count;
                }
            }
        }
        return 0;
    }

    /**
     * This is the Gson target for the badge counts. The field names must match the JSON keys
     * "counts", "condition" and "count".
     */
    class RequstResult implements Serializable {
        public List<Count> counts;

        class Count implements Serializable {
            public int condition;
            public int count;
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first. Only the back icon is handled here, by closing the
        // screen.
        super.onClick(v);
        if (v.getId() == R.id.iv_left_measure_zhuziren_task) {
            finish();
        }
    }

    /**
     * Asks the server for the measure authorization and reopens the matching screen. 0 or 1 opens
     * MeasureNodeListActivity, and 2 or 3 reopens this activity with the new value. Any other
     * value only shows a toast and keeps this screen.
     */
    private void initMeasureAuthority() {

        RequestParams params = new RequestParams();
        loadStart();
        params.addHeader("Authorization", SpUtils.getInstance(context.getApplicationContext()).get("token", null));
        HttpUtils utils = new HttpUtils();
        // An expiry of 0 keeps xUtils from answering this GET from its response cache, so a
        // changed authorization is seen right away.
        utils.configCurrentHttpCacheExpiry(0);

        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        utils.send(HttpMethod.GET, ConstantUtils.getActualMeasureAuthorization + "/"
                + project_group_id, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("tag", "请求权限失败");
                ToastUtils.shortgmsg(context, getString(R.string.net_error));
                loadNonet();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("tag", "请求权限成功");
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    Log.e("TAG", "Home==msg" + msg);
                    loadSuccess();
                    if (errcode.equals("200")) {

                        JSONObject jobj = new JSONObject(msg);
                        int authorization = jobj.getInt("authorization");
                        if (authorization == 0 || authorization == 1) {

                            // The screen is finished before the replacement starts, so the back
                            // stack keeps one list screen and not two.
                            finish();
                            Intent intent = new Intent(context, MeasureNodeListActivity.class);
                            intent.putExtra("authority", authorization);
                            startActivity(intent);

                        } else if (authorization == 2 || authorization == 3) {
                            finish();
                            Intent intent = new Intent(context, MeasureZuzhirenNodeListActivity.class);
                            intent.putExtra("authority", authorization);
                            startActivity(intent);

                        } else {
                            ToastUtils.longmsg(context, "没有操作权限，不可进入该模块");
                        }

                    } else {
                        ToastUtils.shortgmsg(context, getString(R.string.net_error));
                        loadNonet();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning OK from group management can change this user's authorization. The authority
        // is fetched again, and this screen may be replaced by another one.
        if (requestCode == TO_MANAGE && resultCode == Activity.RESULT_OK) {
            initMeasureAuthority();
        }
    }

}
