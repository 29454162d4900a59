package com.mellania.ejianli.ui.mypager;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.bean.GetUnit;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.CircleImageView;
import com.google.android.material.tabs.TabLayout;
import com.lidroid.xutils.BitmapUtils;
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
 * Shows a company's header and two tabs, profile and projects, for one project group.
 */
public class UnitDetailActivity extends BaseActivity {
    private CircleImageView civ_unit_pic;
    private TextView tv_unit_type;
    private TextView tv_unit_adress;
    private TextView tv_unit_people;
    private TabLayout tl_title;
    private ViewPager vp_detail;
    private List<String> titles = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private GetUnit getUnit;
    private String project_group_id;
    private TextView tv_unit_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_unit_detail);
        fetchIntent();
        bindViews();
        // Titles are filled before the request, so they exist once parseData installs the adapter.
        initData();
        getUnitData();
    }

    private void getUnitData() {
        String token = SpUtils.getInstance(context).get("token", null);
        // A missing extra becomes the text "null" through the concatenation and is still appended
        // to the URL.
        String unit_id = getIntent().getStringExtra("unit_id") + "";
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        /*
         * 加载公司的接口
         */
        String loadUrl = ConstantUtils.companyDetals + unit_id;
        // Never null here: fetchIntent falls back to the stored value or "".
        params.addQueryStringParameter("project_group_id", project_group_id);
        utils.send(HttpRequest.HttpMethod.GET, loadUrl, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Clears the loading state first. The branches below may then switch to
                        // the no-data or no-network view.
                        loadSuccess();
                        try {
                            JSONObject jsonObj = new JSONObject(
                                    responseInfo.result);
                            String errcode = jsonObj.getString("errcode");
                            String msg = jsonObj.getString("msg");
                            UtilLog.e("tag", msg);
                            // errcode is parsed as an integer here, unlike the text comparison in
                            // other screens.
                            if (Integer.parseInt(errcode) == 200) {
                                getUnit = JsonUtils.ToGson(msg, GetUnit.class);
                                if (getUnit.unit != null) {
                                    parseData();
                                } else {
                                    loadNoData();
                                }
                            } else {
                                loadNonet();
                                ToastUtils.shortgmsg(context, msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        loadSuccess();
                        loadNonet();

                    }

                });
    }

    private void parseData() {
        BitmapUtils bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.unitdefaulticon);
        bitmapUtils.configDefaultLoadingImage(R.drawable.unitdefaulticon);
        bitmapUtils.display(civ_unit_pic, getUnit.unit.img);
        // A null name or scale is shown as the text "null" because of the concatenation.
        tv_unit_name.setText(getUnit.unit.name + "");
        tv_unit_people.setText(getUnit.unit.scale + "");
        // Types 1 to 8 have labels. Any other value leaves the text from the layout.
        if (getUnit.unit.type == 1) {
            tv_unit_type.setText("开发商-集团公司");
        } else if (getUnit.unit.type == 2) {
            tv_unit_type.setText("施工方-总包");
        } else if (getUnit.unit.type == 3) {
            tv_unit_type.setText("施工方分包");
        } else if (getUnit.unit.type == 4) {
            tv_unit_type.setText("监理公司");
        } else if (getUnit.unit.type == 5) {
            tv_unit_type.setText("质监站公司");
        } else if (getUnit.unit.type == 6) {
            tv_unit_type.setText("设计院公司");
        } else if (getUnit.unit.type == 7) {
            tv_unit_type.setText("开发商-城市公司");
        } else if (getUnit.unit.type == 8) {
            tv_unit_type.setText("开发商-项目公司");
        }
        // Fragments are added in the same order as titles in initData: profile, then projects. The
        // adapter pairs them by position.
        UnitDetailFragment unitDetailFragment = new UnitDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("unit_id", getUnit.unit.unit_id + "");
        bundle.putString("project_group_id", project_group_id + "");
        unitDetailFragment.setArguments(bundle);
        // parseData runs once per successful request, so the list holds exactly two fragments.
        fragments.add(unitDetailFragment);
        UnitProjectFragment unitProjectFragment = new UnitProjectFragment();
        Bundle unitBundle = new Bundle();
        unitBundle.putString("unit_id", getUnit.unit.unit_id + "");
        unitBundle.putString("project_group_id", project_group_id + "");
        unitProjectFragment.setArguments(unitBundle);
        fragments.add(unitProjectFragment);
        UnitDetailAdapter adapter = new UnitDetailAdapter(
                getSupportFragmentManager());
        vp_detail.setAdapter(adapter);
        // Tab labels come from getPageTitle, so the adapter must be set before this call.
        tl_title.setupWithViewPager(vp_detail);
        tl_title.setTabMode(TabLayout.MODE_FIXED);
        vp_detail.setCurrentItem(0);
    }

    private void initData() {
        setBaseTitle("公司详情");
        titles.add("简介");
        titles.add("工程");
    }

    /**
     * Page count follows fragments. titles needs at least as many entries or getPageTitle goes out
     * of range.
     */
    class UnitDetailAdapter extends FragmentPagerAdapter {

        public UnitDetailAdapter(FragmentManager fm) {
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
            return titles.get(position);
        }

    }

    private void bindViews() {
        civ_unit_pic = (CircleImageView) findViewById(R.id.civ_unit_pic);
        tv_unit_type = (TextView) findViewById(R.id.tv_unit_type);
        tv_unit_adress = (TextView) findViewById(R.id.tv_unit_adress);
        tv_unit_people = (TextView) findViewById(R.id.tv_unit_people);
        tl_title = (TabLayout) findViewById(R.id.tl_title);
        vp_detail = (ViewPager) findViewById(R.id.vp_detail);
        tv_unit_name = (TextView) findViewById(R.id.tv_unit_name);
    }

    /**
     * An empty or missing extra falls back to the stored project group id, then to "".
     */
    private void fetchIntent() {
        project_group_id = getIntent().getStringExtra("project_group_id");
        if (TextUtils.isEmpty(project_group_id)) {
            project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        }
    }

}
