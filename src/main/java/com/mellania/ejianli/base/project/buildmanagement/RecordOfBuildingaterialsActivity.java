package com.mellania.ejianli.base.project.buildmanagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.bean.entity.MatManFlingListtCountResponse;
import com.mellania.ejianli.bean.entity.ScreeningMaterialsEmtity;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BasePopWindow;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonSyntaxException;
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

//建材备案
public class RecordOfBuildingaterialsActivity extends BaseActivity {
    private ImageView mImgMore;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private String mpRrojectgroupId;
    private String token;
    /**
     * The same list instance is handed to every fragment by setMaterialIds. Clearing or refilling
     * it here changes what each fragment sends on its next request.
     */
    private List<String> mMaterialIds;
    private TextView mShowMaterial;
    /**
     * Rebuilt on each filter result. Every selected name is followed by a comma.
     */
    private StringBuffer mmaterialName;
    private static final int ADD_JIANCAI_CODE = 100;
    private final int GET_CHOOSE_MATEIAL_CODE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_record_of_buildingaterials);

        // initView must run first because initViewPager needs mTabLayout and mViewPager. initdData
        // runs after the tabs exist, because its getData result updates their badges.
        initView();
        initViewPager();// 初始化tablayout
        initdData();
        initListener();
    }

    //初始化tablayout
    private List<String> titles;
    private List<RecordOfBuildingaterialsFragment> fragments;

    {
        // Runs at construction, before onCreate, so initViewPager can append to these lists.
        titles = new ArrayList<String>();
        fragments = new ArrayList<RecordOfBuildingaterialsFragment>();
    }

    /**
     * titles and fragments stay parallel: tab i shows titles.get(i) and fragment i. A fragment's
     * "type" argument is the status it lists and counts.
     */
    private void initViewPager() {
        // Units where Util.isCurrentUnitIsGongYingShang is true get only two tabs, type 1 and type
        // 4. Tab index 1 therefore means status 4, and setLayoutStyle mirrors this.
        if (Util.isCurrentUnitIsGongYingShang(context)) {
            titles.add("待发起");
            titles.add("驳回  ");
            RecordOfBuildingaterialsFragment fragment0 = new RecordOfBuildingaterialsFragment();
            Bundle bundle0 = new Bundle();
            bundle0.putInt("type", 1);
            fragment0.setArguments(bundle0);
            fragments.add(fragment0);

            RecordOfBuildingaterialsFragment fragment1 = new RecordOfBuildingaterialsFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putInt("type", 4);
            fragment1.setArguments(bundle1);
            fragments.add(fragment1);
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            titles.add("待发起");
            titles.add("待审核");
            titles.add("待确认");
            titles.add("驳回  ");
            titles.add("已备案");
            for (int i = 0; i < titles.size(); i++) {
                RecordOfBuildingaterialsFragment fragment = new RecordOfBuildingaterialsFragment();
                Bundle bundle = new Bundle();
                // Tab i lists status i+1; for example "待审核" at index 1 is type 2.
                bundle.putInt("type", i + 1);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        // After recreation the pager shows the fragments the manager restored, so the list must hold those.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + mViewPager.getId() + ":" + i);
            if (restored != null) {
                fragments.set(i, (RecordOfBuildingaterialsFragment) restored);
            }
        }
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(fragmentAdapter);
        // A limit of 6 covers all five pages, so switching tabs never destroys a tab's fragment
        // view.
        mViewPager.setOffscreenPageLimit(6);
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
        // The tabs exist only after setupWithViewPager. With null counts this call only creates
        // the custom views and titles, and shows no badges.
        setLayoutStyle(null);
    }

    /**
     * Serves the prebuilt fragments, so the list must be complete before setAdapter.
     */
    class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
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
     * The custom view is inflated once per tab and reused by later calls. A null response leaves
     * the badges as they are.
     */
    private void setLayoutStyle(MatManFlingListtCountResponse matManFlingListtCountResponse) {
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab.getCustomView() == null) {
                tab.setCustomView(R.layout.item_tablayout_tab_num);
            }
            TextView tv_tab = tab.getCustomView().findViewById(R.id.tv_name);
            RelativeLayout rl_count = tab.getCustomView().findViewById(R.id.rl_count);
            TextView tv_count = tab.getCustomView().findViewById(R.id.tv_count);

            tv_tab.setText(titles.get(i));
            if (i == mViewPager.getCurrentItem()) {
                tv_tab.setSelected(true);
            }
            if (matManFlingListtCountResponse != null) {
                switch (i) {
                    case 0:
                        setCount(rl_count, tv_count, matManFlingListtCountResponse.filingCount.status_1);
                        break;
                    // Index 1 is status 4 for GongYingShang units and status 2 otherwise, matching
                    // initViewPager.
                    case 1:
                        setCount(rl_count, tv_count,
                                Util.isCurrentUnitIsGongYingShang(context) ? matManFlingListtCountResponse.filingCount.status_4
                                        : matManFlingListtCountResponse.filingCount.status_2);
                        break;
                    case 2:
                        setCount(rl_count, tv_count, matManFlingListtCountResponse.filingCount.status_3);
                        break;
                    case 3:
                        setCount(rl_count, tv_count, matManFlingListtCountResponse.filingCount.status_4);
                        break;
                    case 4:
                        setCount(rl_count, tv_count, matManFlingListtCountResponse.filingCount.status_5);
                        break;
                }
            }
        }
    }

    /**
     * The badge is hidden for zero or negative counts. Counts above 99 are capped: 150 shows
     * "99+", 7 shows "7".
     */
    private void setCount(RelativeLayout rl_count, TextView tv_count, int count) {
        if (count > 0) {
            rl_count.setVisibility(View.VISIBLE);
            if (count > 99) {
                tv_count.setText("99+");
            } else {
                tv_count.setText(count + "");
            }
        } else {
            rl_count.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        findViewById(R.id.tv_choose_condition).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecordOfBuildingaterialsActivity.this, ScreeningMaterialsActivity.class);
                startActivityForResult(intent, GET_CHOOSE_MATEIAL_CODE);
            }
        });
    }

    private void initdData() {
        mpRrojectgroupId = SpUtils.getInstance(getApplicationContext()).get("project_group_id", null);
        token = SpUtils.getInstance(getApplicationContext()).get("token", null);
        mMaterialIds = new ArrayList<>();
        mmaterialName = new StringBuffer();
        getData();
    }

    /**
     * Fetches the per-status counts for the tab badges. Only errcode "200" updates them; failures
     * are only logged and parse errors leave the badges unchanged.
     */
    public void getData() {
        String getMat_Man_Flang_List_Count = ConstantUtils.getMatManFilingListCount;
        HttpUtils http = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", mpRrojectgroupId);
        addXUtilThread(http.send(HttpRequest.HttpMethod.GET, getMat_Man_Flang_List_Count, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                UtilLog.e("tagF", s.toString() + e.toString());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jo = new JSONObject(responseInfo.result);
                    String errcode = jo.getString("errcode");
                    String msg = jo.getString("msg");
                    UtilLog.e("getBLTaskCount", responseInfo.result);
                    if ("200".equals(errcode)) {
                        MatManFlingListtCountResponse matManFlingListtCountResponse = JsonUtils.ToGson(msg, MatManFlingListtCountResponse.class);
                        setLayoutStyle(matManFlingListtCountResponse);
                    }
                } catch (JsonSyntaxException e) {

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }));
    }

    private void initView() {
        setBaseTitle("建材备案");
        // This condition must match onRight1Click: an icon that opens the popup here, and a text
        // button that opens team management otherwise.
        if (Util.isCurrentUnitIsShigongfang(activity) || Util.isCurrentUnitIsGongYingShang(context)) {
            setRight1ResouceId(R.drawable.more);
            mImgMore = (ImageView) findViewById(R.id.iv_base_right1);
        } else {
            setRight1Text("小组管理");
        }
        mImgMore = (ImageView) findViewById(R.id.iv_base_right1);
        mTabLayout = (TabLayout) findViewById(R.id.tl_type);
        mViewPager = (ViewPager) findViewById(R.id.vp_content);
        mShowMaterial = (TextView) findViewById(R.id.tv_condition);
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        if (Util.isCurrentUnitIsShigongfang(activity) || Util.isCurrentUnitIsGongYingShang(context)) {
            showMorePW();
        } else {
            Intent team_management = new Intent(this, TeamManagementActivity.class);// 小组管理
            // Jiafang units open team management with type "7" and chooseMember false. Other units
            // open it with no extras.
            if (Util.isCurrentUnitIsJiafang(activity)) {
                team_management.putExtra("type", "7");
                team_management.putExtra("chooseMember", false);
            }
            startActivity(team_management);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data do nothing.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                switch (requestCode) {
                    // After a record is created, reload the counts and restart every tab at its
                    // first page.
                    case ADD_JIANCAI_CODE:
                        getData();
                        if (fragments != null && fragments.size() != 0) {
                            for (int i = 0; i < fragments.size(); i++) {
                                fragments.get(i).onRefresh();
                            }
                        }
                        break;
                    case GET_CHOOSE_MATEIAL_CODE:
                        Bundle extras = data.getExtras();
                        List<ScreeningMaterialsEmtity.Materia> list = (List<ScreeningMaterialsEmtity.Materia>) extras.getSerializable("materialinformation");
                        int size = list.size();
                        mMaterialIds.clear();
                        mmaterialName.delete(0, mmaterialName.length());
                        for (int i = 0; i < size; i++) {
                            // Only entries that are selected and whose material_id is not -1 are
                            // kept. For example, selected names A and B show as "A,B,".
                            if (list.get(i).isSelest && list.get(i).material_id != -1) {
                                mMaterialIds.add("" + list.get(i).material_id);
                                mmaterialName.append(list.get(i).material_name + ",");
                            }
                        }
                        mShowMaterial.setText(mmaterialName.toString());
                        //进行请求
                        getData();
                        // Each fragment takes the new filter and reloads from page 1.
                        if (fragments != null && fragments.size() != 0) {
                            for (int i = 0; i < fragments.size(); i++) {
                                fragments.get(i).setMaterialIds(mMaterialIds);
                            }
                        }
                        break;
                    default:
                        // Other request codes refresh only when the result carries "refresh" =
                        // true.
                        boolean refresh = data.getBooleanExtra("refresh", false);
                        if (refresh) {
                            getData();
                            if (fragments != null && fragments.size() != 0) {
                                for (int i = 0; i < fragments.size(); i++) {
                                    fragments.get(i).onRefresh();
                                }
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Reached only from onRight1Click for Shigongfang or GongYingShang units. The check below
     * therefore always passes, giving two entries that match the two listeners. Listener order
     * must follow entry order.
     */
    private void showMorePW() {
        List<String> data = new ArrayList<String>();
        List<View.OnClickListener> listeners = new ArrayList<View.OnClickListener>();
        List<Integer> icon = new ArrayList<Integer>();
        icon.add(R.drawable.img_add_check);
        data.add("创建备案");
        if (Util.isCurrentUnitIsShigongfang(context) || Util.isCurrentUnitIsJianli(context) || Util.isCurrentUnitIsJiafang(context)
                || Util.isCurrentUnitIsGongYingShang(context)) {
            data.add("小组管理");
            icon.add(R.drawable.menu_contracts_team_manage);
        }
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecordOfBuildingaterialsActivity.this, AddBuildingMaterialActivity.class);
                startActivityForResult(intent, ADD_JIANCAI_CODE);
            }
        });
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent team_management = new Intent(RecordOfBuildingaterialsActivity.this, TeamManagementActivity.class);// 小组管理
                startActivity(team_management);
            }
        });
        BasePopWindow pw = new BasePopWindow(context, data, icon, listeners, 3, 0, 0);
        pw.setTextColor(getResources().getColor(R.color.white));
        pw.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_nine_pw));
        pw.showPopupWindow(mImgMore);
    }
}
