package com.mellania.ejianli.ui.dailymanager.changeagreementsign;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.bean.cas.ChangeAgreeSignManageBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.BaseViewPagerAdapter;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.StringUtil;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.MainViewPager;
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
 * Hosts three tabs, each a ChangeAgreementSignGroupParentFragment for type "1", "2" or "3". It
 * also fetches whether the current user counts as manager and passes that flag to every tab.
 */
public class ChangeAgreementSignGroupActivity extends BaseActivity {
    private static final int UPDATE_DATA = 1;
    private ImageView iv_back;
    private View view_top;
    private ImageView iv_right;

    private Button btn_left;
    private Button btn_middle;
    private Button btn_right;
    private MainViewPager view_pager;

    private List<Fragment> fragments = new ArrayList<>();

    private String token;
    private boolean manager;
    private ChangeAgreeSignManageBean changeAgreeSignManageBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transparent status bar is applied only from API 21. bindViews shows view_top on the
        // same versions, so the header lines up with it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        setViewLoad(R.layout.base_three_tab, R.id.ll_top, R.id.view_pager);
        // Order matters here. Fields are bound before listeners and pager setup use them. The
        // fragments list is filled before getManagerData, whose callback walks that list.
        fetchIntent();
        bindViews();
        setListener();
        initViewPager();
        getManagerData();
    }

    private void getManagerData() {
        // Reset before each request, so a user who is no longer manager loses the flag. The tabs
        // are told only when errcode is "200". On a network failure or another errcode they keep
        // their last value.
        manager = false;
        token = SpUtils.getInstance(context).get("token", null);
        String url = ConstantUtils.getBqqaAuthority;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("projectGroupId", Util.getCurProjectGroupId(context));
        HttpUtils httpUtils = new HttpUtils();

        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String content) {
                UtilLog.e("getBqqaAuthority", content);

            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                UtilLog.e("getBqqaAuthority", result.result.toString());
                try {
                    JSONObject jsonObject = new JSONObject(result.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    if (errcode.equals("200")) {
                        changeAgreeSignManageBean = JsonUtils.ToGson(msg, ChangeAgreeSignManageBean.class);

                        // When a manager is set, only the user whose id equals manager.userId gets
                        // the flag.
                        if (changeAgreeSignManageBean.manager != null && !StringUtil.isNullOrEmpty(changeAgreeSignManageBean.manager.userId)) {
                            String localUserId = Util.getLocalUserId(context);
                            if (localUserId.equals(changeAgreeSignManageBean.manager.userId)) {
                                manager = true;
                            }
                        } else {// 未设置管理员时，甲方1、2级用户默认为管理员
                            if (Util.isCurrentUnitIsJiafang(context)) {
                                if ("1".equals(Util.getLocalUserLevel(context))||"2".equals(Util.getLocalUserLevel(context))) {
                                    manager = true;
                                }
                            }
                        }
                        refreshFragment();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Every entry in fragments must be a ChangeAgreementSignGroupParentFragment, or the cast
     * throws.
     */
    private void refreshFragment() {
        for (int i = 0; i < fragments.size(); i++) {
            ChangeAgreementSignGroupParentFragment fragmentChangeAgreeSignParent = (ChangeAgreementSignGroupParentFragment) fragments.get(i);
            fragmentChangeAgreeSignParent.update(manager);
        }
    }


    private void initViewPager() {
        iv_right.setImageResource(R.drawable.base_right_set_icon);
        btn_left.setText("变更");
        btn_middle.setText("洽商");
        btn_right.setText("签证");
        // Type codes 1, 2 and 3 line up with the left, middle and right buttons and with pager
        // indices 0, 1 and 2 in onClick.
        ChangeAgreementSignGroupParentFragment fragmentChangeLeft = ChangeAgreementSignGroupParentFragment.newInstance("1");

        ChangeAgreementSignGroupParentFragment fragmentChangeMiddle = ChangeAgreementSignGroupParentFragment.newInstance("2");

        ChangeAgreementSignGroupParentFragment fragmentChangeRight = ChangeAgreementSignGroupParentFragment.newInstance("3");

        fragments.add(fragmentChangeLeft);
        fragments.add(fragmentChangeMiddle);
        fragments.add(fragmentChangeRight);

        // After recreation the pager shows the fragments the manager restored, so the list must hold those.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + view_pager.getId() + ":" + i);
            if (restored != null) {
                fragments.set(i, restored);
            }
        }
        BaseViewPagerAdapter pagerAdapter = new BaseViewPagerAdapter(getSupportFragmentManager(), fragments);
        view_pager.setAdapter(pagerAdapter);
        view_pager.setCurrentItem(0);
        // A limit of 3 keeps all three pages alive, so switching tabs does not destroy them.
        view_pager.setOffscreenPageLimit(3);
        selectedButton(btn_left);
    }

    private void bindViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        view_top = findViewById(R.id.view_top);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }

        btn_left = (Button) findViewById(R.id.btn_left);
        btn_middle = (Button) findViewById(R.id.btn_middle);
        btn_right = (Button) findViewById(R.id.btn_right);
        iv_right = (ImageView) findViewById(R.id.iv_right);

        view_pager = (MainViewPager) findViewById(R.id.view_pager);

    }

    private void setListener() {
        iv_back.setOnClickListener(this);

        btn_left.setOnClickListener(this);
        btn_middle.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        iv_right.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_left:
                selectedButton(btn_left);
                view_pager.setCurrentItem(0);
                break;
            case R.id.btn_middle:
                selectedButton(btn_middle);
                view_pager.setCurrentItem(1);
                break;
            case R.id.btn_right:
                selectedButton(btn_right);
                view_pager.setCurrentItem(2);
                break;
            case R.id.iv_right:
                // Request code 1 is matched in onActivityResult, which re-fetches the manager flag
                // on RESULT_OK.
                startActivityForResult(new Intent(this, ChangeAgreeSignManagerUserActivity.class), UPDATE_DATA);
                break;
            case R.id.iv_back:
                this.finish();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UPDATE_DATA && resultCode == RESULT_OK) {
            getManagerData();
        }
    }

    private void fetchIntent() {
        Intent intent = getIntent();
    }

    /**
     * Clears all three buttons first, so exactly one is selected and coloured bg_red at a time.
     */
    private void selectedButton(Button button) {
        btn_left.setSelected(false);
        btn_middle.setSelected(false);
        btn_right.setSelected(false);

        btn_left.setTextColor(getResources().getColor(R.color.white));
        btn_middle.setTextColor(getResources().getColor(R.color.white));
        btn_right.setTextColor(getResources().getColor(R.color.white));

        button.setSelected(true);
        button.setTextColor(getResources().getColor(R.color.bg_red));
    }
}
