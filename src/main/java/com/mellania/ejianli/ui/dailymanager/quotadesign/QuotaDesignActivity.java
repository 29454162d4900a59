package com.mellania.ejianli.ui.dailymanager.quotadesign;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.bean.QuotaContractLimitationDetailBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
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

import org.json.JSONObject;

/**
 * 指标设计
 */

public class QuotaDesignActivity extends BaseActivity {

    /**
     * Request code for opening the cost analysis screen from the popup menu.
     */
    private static final int NEW_DEVICE = 1;
    private static final int UPDATE_DATA = 2;
    private MainViewPager view_pager;
    private ImageView iv_more;
    private ImageView iv_back;
    private Button btn_my;
    private Button btn_all;
    private QuotaDesignParentFragment myFragment;
    private QuotaDesignParentFragment allFragment;
    private List<Fragment> fragments = new ArrayList<>();
    private VpContentAdapter vpContentAdapter;
    private View view_top;
    private String project_group_id;
    private String user_level;
    private TextView tv_title;
    private LinearLayout ll_title;
    private TextView tv_plan_analysis;
    private String authority;


    /**
     * The steps must run in this order. fetchIntent sets authority, and initViewPager uses it to
     * decide how many pages to build. bindViews must run before initViewPager and setListener,
     * because both use the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置视图
        setViewLoad(R.layout.activity_quota_design, R.id.ll_top, R.id.view_pager);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        // 获取意图中的值
        fetchIntent();
        // 绑定视图
        bindViews();
        // 初始化Viewpager
        initViewPager();
        // 设置监听
        setListener();

        // Authority "1" or "2" shows the more menu and the two-tab title. Any other value,
        // including null when the extra is absent, shows the plain title and the plan analysis
        // shortcut instead. equals is called on the literal, so a null authority is handled.
        if ("1".equals(authority) || "2".equals(authority)) {
            iv_more.setVisibility(View.VISIBLE);
            tv_plan_analysis.setVisibility(View.GONE);
            ll_title.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.GONE);

        } else {
            iv_more.setVisibility(View.GONE);
            ll_title.setVisibility(View.GONE);
            tv_title.setVisibility(View.VISIBLE);
            tv_plan_analysis.setVisibility(View.VISIBLE);
        }

        // 添加至最近浏览记录
        browseRecordAdd("93");

    }

    private void fetchIntent() {
        // 获取工程组id
        project_group_id = SpUtils.getInstance(QuotaDesignActivity.this).getString("project_group_id", "");
        // May be null if the caller did not pass "authority". Later checks compare it with equals
        // on the literal.
        authority = getIntent().getStringExtra("authority");


    }

    private void bindViews() {
        view_pager = (MainViewPager) findViewById(R.id.view_pager);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        view_top = findViewById(R.id.view_top);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        btn_all = (Button) findViewById(R.id.btn_all);
        btn_my = (Button) findViewById(R.id.btn_my);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        tv_plan_analysis = (TextView) findViewById(R.id.tv_plan_analysis);


    }

    /**
     * Decides where the contract limitation entry leads. If a contract exists, its detail screen
     * opens. Otherwise authority "1" opens the setup screen, and any other authority only gets a
     * toast.
     */
    private void getSetting() {
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The token and group id are read again from preferences on each call. The fields are not
        // used here.
        String token = SpUtils.getInstance(context.getApplicationContext()).get("token", null);
        String project_group_id = SpUtils.getInstance(context.getApplicationContext()).get("project_group_id", null);
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id + "");
        addXUtilThread(utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getContract, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                Toast.makeText(context, "请检查网络是否连接，然后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                loadSuccess();
                UtilLog.e("tag", info.result);
                try {
                    JSONObject jsonObject = new JSONObject(info.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    // errcode is compared as the text "200". On any other code, the server's msg
                    // is shown as a toast.
                    if (errcode.equals("200")) {
                        QuotaContractLimitationDetailBean quotaContractLimitationDetailBean = JsonUtils.ToGson(msg, QuotaContractLimitationDetailBean.class);
                        if (quotaContractLimitationDetailBean.contract != null) {
                            Intent intent_miao = new Intent(context, QuotaContractLimitationDetailActivity.class);
                            // The detail screen gets the same authority so it can apply the same
                            // permission rule.
                            intent_miao.putExtra("authority", authority);
                            startActivity(intent_miao);
                        } else if ("1".equals(authority)) {
                            Intent intent_hang = new Intent(context, QuotaContractLimitationActivity.class);
                            startActivity(intent_hang);
                        } else {
                            ToastUtils.shortgmsg(context, "暂未设置，请联系小组管理员");
                        }


                    } else {
                        ToastUtils.shortgmsg(context, msg + "");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
    }

    /**
     * 初始化默认数据
     */
    private void initDatas() {
        // Matches the starting page, index 0, set in initViewPager.
        btn_my.setSelected(true);
        btn_my.setTextColor(getResources().getColor(R.color.font_red));
        btn_all.setSelected(false);
        btn_all.setTextColor(getResources().getColor(R.color.white));
    }

    private void initViewPager() {


        // Authority "1" or "2" builds two pages: index 0 is "0" and index 1 is "1". Any other
        // authority builds a single page at index 0 holding "1". The tab buttons switch to fixed
        // indices 0 and 1.
        if ("1".equals(authority) || "2".equals(authority)) {
            myFragment = new QuotaDesignParentFragment("0");
            allFragment = new QuotaDesignParentFragment("1");
            fragments.add(myFragment);

        } else {
            allFragment = new QuotaDesignParentFragment("1");

        }


        // allFragment is always the last page.
        fragments.add(allFragment);


        // The adapter reads the fragments list directly, so the list must be filled before
        // setAdapter.
        vpContentAdapter = new VpContentAdapter(getSupportFragmentManager());
        view_pager.setAdapter(vpContentAdapter);
        view_pager.setCurrentItem(0);
        // 初始化默认数据
        initDatas();
    }

    private void setListener() {
        iv_back.setOnClickListener(this);
        iv_more.setOnClickListener(this);

        btn_my.setOnClickListener(this);
        btn_all.setOnClickListener(this);
        tv_plan_analysis.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Lets the base class handle its own clicks before this switch runs.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_all:

                btn_all.setSelected(true);
                btn_all.setTextColor(getResources().getColor(R.color.font_red));

                btn_my.setSelected(false);
                btn_my.setTextColor(getResources().getColor(R.color.white));
                view_pager.setCurrentItem(1);
                break;
            case R.id.btn_my:
                btn_my.setSelected(true);
                btn_my.setTextColor(getResources().getColor(R.color.font_red));

                btn_all.setSelected(false);
                btn_all.setTextColor(getResources().getColor(R.color.white));

                view_pager.setCurrentItem(0);
                break;

            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                getRight1ImageView();
                // A new popup is built on every tap of iv_more.
                final PopupWindow pw_order = new PopupWindow(context);
                View mView = View.inflate(context, R.layout.pw_quota_design, null);
                TextView tv_contract_limitation = (TextView) mView.findViewById(R.id.tv_contract_limitation);
                TextView tv_cost_analysis = (TextView) mView.findViewById(R.id.tv_cost_analysis);
                // This local view belongs to the popup layout and is different from the field of
                // the same name.
                TextView tv_plan_analysis = (TextView) mView.findViewById(R.id.tv_plan_analysis);
                tv_contract_limitation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pw_order.dismiss();
                        getSetting();
                    }
                });
                tv_cost_analysis.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pw_order.dismiss();
                        Intent intent_fen = new Intent(context, QuotaCostAnalysisActivity.class);
                        // Opened with UPDATE_DATA as the request code.
                        startActivityForResult(intent_fen, UPDATE_DATA);
                    }
                });

                tv_plan_analysis.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pw_order.dismiss();
                        Intent intent_plan = new Intent(context, QuotaDesignPlanAnalysisActivity.class);
                        intent_plan.putExtra("authority", authority);
                        startActivity(intent_plan);
                    }
                });

                //设置宽高
                pw_order.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                pw_order.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                pw_order.setContentView(mView);
                // With a background set, plus focusable and outside touchable, a tap outside or
                // the back key closes the popup.
                pw_order.setBackgroundDrawable(new BitmapDrawable());
                pw_order.setFocusable(true);
                pw_order.setOutsideTouchable(true);
                pw_order.setAnimationStyle(R.style.AnimationPreview);


                // Below API 24 the popup drops down under iv_more. From API 24 on, it is placed at
                // the window's top right, offset 16 and 190 pixels.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    // 低于 API 24
                    pw_order.showAsDropDown(iv_more, 0, 0);
                } else {
                    // API 24 及以上
                    pw_order.showAtLocation(iv_more, Gravity.RIGHT | Gravity.TOP, 16, 190);

                }
                break;
            // This shortcut is visible only when authority is not "1" or "2".
            case R.id.tv_plan_analysis:

                Intent intent_plan = new Intent(context, QuotaDesignPlanAnalysisActivity.class);
                intent_plan.putExtra("authority", authority);
                startActivity(intent_plan);

                break;
            default:
                break;
        }

    }


    /**
     * Serves pages from the fragments list in order. The page count is fixed once initViewPager
     * has run.
     */
    class VpContentAdapter extends FragmentPagerAdapter {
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
    }

}
