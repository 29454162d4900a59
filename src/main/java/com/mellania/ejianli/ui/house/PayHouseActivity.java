package com.mellania.ejianli.ui.house;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.bean.GetHouseDeliveryAuthorization;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.BaseViewPagerAdapter;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.MainViewPager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Four-tab screen. Which tabs are visible and which page opens first depend on houseAuthorization,
 * a string "0" to "7". The value is re-read from the server on every resume.
 */
public class PayHouseActivity extends BaseActivity implements View.OnClickListener {

    private MainViewPager pay_house_viewpager;
    private RelativeLayout rl_distribution;
    private ImageView iv_distribution;
    private TextView tv_distribution;
    private RelativeLayout rl_task_execution;
    private ImageView iv_task_execution;
    private TextView tv_task_execution;
    private RelativeLayout rl_pay_house_plan;
    private ImageView iv_pay_house_plan;
    private TextView tv_pay_house_plan;
    private RelativeLayout rl_group_management;
    private ImageView iv_group_management;
    private TextView tv_group_management;
    private TextView tv_unreadmsg_friend;
    private TextView tv_message;
    private TextView tv_change_floor;
    private ImageView iv_change_floor;
    private RelativeLayout rl_change_floor;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private String project_group_id;
    private String project_group_name;
    private LinearLayout rg_content_fragment;
    private String houseAuthorization;
    private PayHousePlanFragment payHousePlanFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_house_activity);

        // fetchIntent must precede getData, which reads project_group_id and houseAuthorization.
        // bindViews must also run before getData and bindListeners.
        fetchIntent();

        bindViews();

        getData();

        bindListeners();
        browseRecordAdd("18");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The authorization is refreshed on every resume. The response changes tab visibility and
        // the plan fragment's value, but not the current page.
        initHouseDeliveryAuthorization();
        Intent intent = getIntent();
        // getIntent returns the same launching intent each time, so select_id 1 re-selects the
        // plan page (index 2) on every resume, not only the first.
        int select_id = intent.getIntExtra("select_id", 0);
        if (select_id == 1) {
            pay_house_viewpager.setCurrentItem(2);
            iv_distribution.setSelected(false);
            iv_task_execution.setSelected(false);
            iv_pay_house_plan.setSelected(true);
            iv_group_management.setSelected(false);
            // iv_change_floor is never bound to a view
            if (iv_change_floor != null) {
                iv_change_floor.setSelected(false);
            }
        }

    }

    private void fetchIntent() {
        Intent intent = getIntent();
        project_group_id = intent.getStringExtra("project_group_id");
        houseAuthorization = intent.getStringExtra("houseAuthorization");
        project_group_name = intent.getStringExtra("project_group_name");

    }


    private void bindViews() {


        pay_house_viewpager = (MainViewPager) findViewById(R.id.pay_house_viewpager);
        rg_content_fragment = (LinearLayout) findViewById(R.id.rg_content_fragment);

        rl_distribution = (RelativeLayout) findViewById(R.id.rl_distribution);
        iv_distribution = (ImageView) findViewById(R.id.iv_distribution);
        tv_distribution = (TextView) findViewById(R.id.tv_distribution);

        rl_task_execution = (RelativeLayout) findViewById(R.id.rl_task_execution);
        iv_task_execution = (ImageView) findViewById(R.id.iv_task_execution);
        tv_task_execution = (TextView) findViewById(R.id.tv_task_execution);
        tv_message = (TextView) findViewById(R.id.tv_message);

        rl_pay_house_plan = (RelativeLayout) findViewById(R.id.rl_pay_house_plan);
        iv_pay_house_plan = (ImageView) findViewById(R.id.iv_pay_house_plan);
        tv_pay_house_plan = (TextView) findViewById(R.id.tv_pay_house_plan);
        tv_unreadmsg_friend = (TextView) findViewById(R.id.tv_unreadmsg_friend);

        rl_group_management = (RelativeLayout) findViewById(R.id.rl_group_management);
        iv_group_management = (ImageView) findViewById(R.id.iv_group_management);
        tv_group_management = (TextView) findViewById(R.id.tv_group_management);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.rl_distribution:
                iv_distribution.setSelected(true);
                iv_task_execution.setSelected(false);
                iv_pay_house_plan.setSelected(false);
                iv_group_management.setSelected(false);
                // "show_view" is saved as "1" for distribution and "0" for task execution. The
                // other two tabs leave it unchanged.
                SpUtils.getInstance(getApplicationContext()).save("show_view", "1");

                pay_house_viewpager.setCurrentItem(0);
                break;
            case R.id.rl_task_execution:
                iv_distribution.setSelected(false);
                iv_task_execution.setSelected(true);
                iv_pay_house_plan.setSelected(false);
                iv_group_management.setSelected(false);
                SpUtils.getInstance(getApplicationContext()).save("show_view", "0");

                pay_house_viewpager.setCurrentItem(1);
                break;

            case R.id.rl_pay_house_plan:
                iv_distribution.setSelected(false);
                iv_task_execution.setSelected(false);
                iv_pay_house_plan.setSelected(true);
                iv_group_management.setSelected(false);

                pay_house_viewpager.setCurrentItem(2);
                break;
            case R.id.rl_group_management:
                iv_distribution.setSelected(false);
                iv_task_execution.setSelected(false);
                iv_pay_house_plan.setSelected(false);
                iv_group_management.setSelected(true);

                pay_house_viewpager.setCurrentItem(3);
                break;
        }
    }


    private void getData() {
        // Reset to "1" on creation, whichever tab is opened first.
        SpUtils.getInstance(getApplicationContext()).save("show_view", "1");

        // Page order must match the indices used in onClick, onResume and the authorization
        // branches: 0 distribution, 1 task execution, 2 plan, 3 group management.
        mFragments.add(new MyDistributionFragment(project_group_id));
        mFragments.add(new TaskExecutionFragment(project_group_id));
        payHousePlanFragment = new PayHousePlanFragment(project_group_id, houseAuthorization, project_group_name);
        mFragments.add(payHousePlanFragment);
        mFragments.add(new GroupManagementFragment(project_group_id));
        // After recreation the pager shows the plan page the manager restored, so the field must
        // point to that one for the authorization refreshed on resume to reach it.
        Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + pay_house_viewpager.getId() + ":2");
        if (restored != null) {
            payHousePlanFragment = (PayHousePlanFragment) restored;
        }


        pay_house_viewpager.setAdapter(new BaseViewPagerAdapter(getSupportFragmentManager(), mFragments));
        // The limit is at least the three neighbours of any page, so all four pages stay alive
        // when switching tabs.
        pay_house_viewpager.setOffscreenPageLimit(4);//缓存作用
        // houseAuthorization must be present in the launching intent, because it is dereferenced
        // here. "0" and "7" hide both first tabs and open the plan. "1" and "2" hide distribution
        // and open task execution. "3" to "6" show both and open distribution. Any other value
        // selects no icon and leaves the pager on page 0.
        if (houseAuthorization.equals("0")) {
            rl_distribution.setVisibility(View.GONE);
            rl_task_execution.setVisibility(View.GONE);
            iv_pay_house_plan.setSelected(true);


            pay_house_viewpager.setCurrentItem(2);
        } else if (houseAuthorization.equals("1")) {
            rl_distribution.setVisibility(View.GONE);
            rl_task_execution.setVisibility(View.VISIBLE);
            iv_task_execution.setSelected(true);


            pay_house_viewpager.setCurrentItem(1);
        } else if (houseAuthorization.equals("2")) {
            rl_distribution.setVisibility(View.GONE);
            rl_task_execution.setVisibility(View.VISIBLE);
            iv_task_execution.setSelected(true);


            pay_house_viewpager.setCurrentItem(1);
        } else if (houseAuthorization.equals("3")) {
            rl_distribution.setVisibility(View.VISIBLE);
            rl_task_execution.setVisibility(View.VISIBLE);
            iv_distribution.setSelected(true);

            pay_house_viewpager.setCurrentItem(0);
        } else if (houseAuthorization.equals("4")) {
            rl_distribution.setVisibility(View.VISIBLE);
            rl_task_execution.setVisibility(View.VISIBLE);
            iv_distribution.setSelected(true);
            pay_house_viewpager.setCurrentItem(0);
        } else if (houseAuthorization.equals("5")) {
            rl_distribution.setVisibility(View.VISIBLE);
            rl_task_execution.setVisibility(View.VISIBLE);
            iv_distribution.setSelected(true);

            pay_house_viewpager.setCurrentItem(0);
        } else if (houseAuthorization.equals("6")) {
            rl_distribution.setVisibility(View.VISIBLE);
            rl_task_execution.setVisibility(View.VISIBLE);
            iv_distribution.setSelected(true);

            pay_house_viewpager.setCurrentItem(0);
        } else if (houseAuthorization.equals("7")) {
            iv_pay_house_plan.setSelected(true);

            rl_distribution.setVisibility(View.GONE);
            rl_task_execution.setVisibility(View.GONE);

            pay_house_viewpager.setCurrentItem(2);
        }
    }

    private void bindListeners() {

        rl_distribution.setOnClickListener(this);
        rl_task_execution.setOnClickListener(this);
        rl_pay_house_plan.setOnClickListener(this);
        rl_group_management.setOnClickListener(this);

    }

    private void initHouseDeliveryAuthorization() {
        String url = ConstantUtils.getHouseDeliveryAuthorization;
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The stored token goes into the Authorization header as is. An empty default sends an
        // empty header.
        String token = SpUtils.getInstance(context).get("token", "");
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as a string. On "200", msg holds the JSON of
                    // GetHouseDeliveryAuthorization.
                    if (errcode.equals("200")) {
                        GetHouseDeliveryAuthorization bean = JsonUtils.ToGson(msg, GetHouseDeliveryAuthorization.class);
                        // A missing bean or a negative authorization keeps the previous
                        // houseAuthorization.
                        if (null != bean && bean.authorization > -1) {
                            houseAuthorization = "" + bean.authorization;
                            if (payHousePlanFragment != null) {
                                payHousePlanFragment.updateAuthorization(houseAuthorization);
                            }
                            // Same visibility table as getData, but the current page and icon
                            // selection are left unchanged.
                            if (houseAuthorization.equals("0")) {
                                rl_distribution.setVisibility(View.GONE);
                                rl_task_execution.setVisibility(View.GONE);
                            } else if (houseAuthorization.equals("1")) {
                                rl_distribution.setVisibility(View.GONE);
                                rl_task_execution.setVisibility(View.VISIBLE);
                            } else if (houseAuthorization.equals("2")) {
                                rl_distribution.setVisibility(View.GONE);
                                rl_task_execution.setVisibility(View.VISIBLE);
                            } else if (houseAuthorization.equals("3")) {
                                rl_distribution.setVisibility(View.VISIBLE);
                                rl_task_execution.setVisibility(View.VISIBLE);
                            } else if (houseAuthorization.equals("4")) {
                                rl_distribution.setVisibility(View.VISIBLE);
                                rl_task_execution.setVisibility(View.VISIBLE);
                            } else if (houseAuthorization.equals("5")) {
                                rl_distribution.setVisibility(View.VISIBLE);
                                rl_task_execution.setVisibility(View.VISIBLE);
                            } else if (houseAuthorization.equals("6")) {
                                rl_distribution.setVisibility(View.VISIBLE);
                                rl_task_execution.setVisibility(View.VISIBLE);
                            } else if (houseAuthorization.equals("7")) {
                                rl_distribution.setVisibility(View.GONE);
                                rl_task_execution.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }
}
