package com.mellania.ejianli.ui.designchange;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.bean.BqqApproverInfo;
import com.mellania.ejianli.bean.BqqManagerInfo;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.leader.jiafangBqqHuizongTongjiActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BasePopWindow;
import com.mellania.ejianli.view.CircleBackView;
import com.mellania.ejianli.view.MainViewPager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DesignChangeActivity extends BaseActivity {

    private static final int ADD_CHANGE_TASK = 1;
    private Button btn_change;
    private Button btn_negotiate;
    private Button btn_visa;
    private ImageView iv_back_design_change;
    private ImageView iv_add_design_change;
    private MainViewPager vp_change;
    private ArrayList<DesignFragment> fragments = new ArrayList<>();
    private DesignFragment changeFragment;
    private DesignFragment negotiateFragment;
    private DesignFragment visaFragment;
    private BqqManagerInfo bqqManagerInfo;
    private String manager_user_id;
    private String manager_name;
    private BqqApproverInfo bqqApproverInfo;
    private String approver_user_id;
    private String approver_name;
    protected String isApprover = "0";
    private String project_group_id;
    private String unit_id;
    private String type;
    private String token;
    private String unit_type;
    private String unit_kind = null;
    private CircleBackView cbv_biangeng;
    private CircleBackView cbv_qiashang;
    private CircleBackView cbv_qianzheng;
    private String approver_unit_id;
    private RequstResult biangengCountRequstResult;
    private RequstResult qianshangCountRequstResult;
    private RequstResult qianzhengCountRequstResult;
    private ImageView iv_search;
    public static DesignChangeActivity instance = null;
    private String changeType;
    private String changeStatus;
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_design_change, R.id.rl_head_chage, R.id.vp_change);
        fetchIntent();
        bindViews();
        bindListener();
        initData();
        // isFirst is true on every new instance, so the pager is built exactly once per activity
        // instance.
        if (isFirst) {
            initViewPager();
            isFirst = false;
        }
        // Any type other than "2", including a null extra, records the second code.
        if ("2".equals(type)) {
            browseRecordAdd("97");
        } else {
            browseRecordAdd("101");
        }
    }

    /**
     * Count payload for one task type. status1..status5 fill the per-tab lists. Only the third
     * response's type1..type3 are read, one per tab badge.
     */
    class RequstResult implements Serializable {
        public int status1;
        public int status2;
        public int status3;
        public int status4;
        public int status5;
        public int type1;
        public int type2;
        public int type3;
    }

    /**
     * Pages come straight from the fragments list, so adapter positions follow the insertion order
     * in initViewPager.
     */
    class DesignChangeAdapter extends FragmentPagerAdapter {
        public DesignChangeAdapter(FragmentManager fm) {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to ADD_CHANGE_TASK is kept. The values stay until the next such
        // reply and are read through getChangeType and getChangeStatus.
        if (resultCode == RESULT_OK && requestCode == ADD_CHANGE_TASK) {
            changeType = data.getStringExtra("changeType");
            changeStatus = data.getStringExtra("changeStatus");
        }
    }

    private void initViewPager() {
        changeFragment = new DesignFragment(project_group_id, "1");
        negotiateFragment = new DesignFragment(project_group_id, "2");
        visaFragment = new DesignFragment(project_group_id, "3");

        // The order here fixes the page indices used by onClick and setPointShow: 0 change, 1
        // negotiate, 2 visa.
        fragments.add(changeFragment);
        fragments.add(negotiateFragment);
        fragments.add(visaFragment);
        // After recreation the pager shows the fragments the manager restored, so the fields must point to those.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + vp_change.getId() + ":" + i);
            if (restored != null) {
                fragments.set(i, (DesignFragment) restored);
            }
        }
        changeFragment = fragments.get(0);
        negotiateFragment = fragments.get(1);
        visaFragment = fragments.get(2);

        DesignChangeAdapter adapter = new DesignChangeAdapter(getSupportFragmentManager());
        vp_change.setAdapter(adapter);

        selectedButton(btn_change);
        vp_change.setCurrentItem(0);
        // With a limit of 3 on three pages, every fragment stays alive. This lets getDatas call
        // onRefreshFragment on any tab, not just the visible one.
        vp_change.setOffscreenPageLimit(3);
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        project_group_id = intent.getStringExtra("project_group_id");
        unit_id = intent.getStringExtra("unit_id");
        type = intent.getStringExtra("type");
        token = SpUtils.getInstance(context).get("token", null);
        unit_type = SpUtils.getInstance(context).get("unit_type", null);
        // Mapping: "1", "7" and "8" give "1"; "6" gives "6"; "2" and "3" give "2". Any other value
        // leaves unit_kind null, and getBqqApprover then sends it as a null parameter.
        if (unit_type.equals("1") || unit_type.equals("7") || unit_type.equals("8")) {
            unit_kind = "1";
        } else if (unit_type.equals("6")) {
            unit_kind = "6";
        } else if (unit_type.equals("2") || unit_type.equals("3")) {
            unit_kind = "2";
        }
    }

    private void bindListener() {
        btn_change.setOnClickListener(this);
        btn_negotiate.setOnClickListener(this);
        btn_visa.setOnClickListener(this);
        iv_back_design_change.setOnClickListener(this);
        iv_add_design_change.setOnClickListener(this);
        iv_search.setOnClickListener(this);
    }

    private void bindViews() {
        btn_change = (Button) findViewById(R.id.btn_change);
        btn_negotiate = (Button) findViewById(R.id.btn_negotiate);
        btn_visa = (Button) findViewById(R.id.btn_visa);
        iv_back_design_change = (ImageView) findViewById(R.id.iv_back_design_change);
        iv_add_design_change = (ImageView) findViewById(R.id.iv_add);
        vp_change = (MainViewPager) findViewById(R.id.vp_change);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        cbv_biangeng = (CircleBackView) findViewById(R.id.cbv_biangeng);
        cbv_qiashang = (CircleBackView) findViewById(R.id.cbv_qiashang);
        cbv_qianzheng = (CircleBackView) findViewById(R.id.cbv_qianzheng);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first for views the base class handles. Views not listed here fall
        // through to default and do nothing in this class.
        switch (v.getId()) {
            case R.id.btn_change:
                selectedButton(btn_change);
                vp_change.setCurrentItem(0);
                setPointShow(0);
                break;
            case R.id.btn_negotiate:
                selectedButton(btn_negotiate);
                vp_change.setCurrentItem(1);
                setPointShow(1);

                break;
            case R.id.btn_visa:
                selectedButton(btn_visa);
                vp_change.setCurrentItem(2);
                setPointShow(2);
                break;
            case R.id.iv_back_design_change:
                finish();
                break;
            case R.id.iv_add:
                showChoosePW();
                break;
            default:
                break;

        }
    }

    private void showChoosePW() {
        // texts, icons and clickListeners are parallel lists. Entry i of each describes the same
        // menu item, so they must keep the same length and order.
        List<String> texts = new ArrayList<>();
        List<Integer> icons = new ArrayList<>();
        List<View.OnClickListener> clickListeners = new ArrayList<>();

        texts.add("台        账");
        texts.add("我的任务");
        texts.add("汇总表");

        icons.add(R.drawable.account_statistics);
        icons.add(R.drawable.my_task);
        icons.add(R.drawable.bqq_tongji_icon);

        clickListeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchAccountStatisticsActivity.class);
                intent.putExtra("project_group_id", project_group_id);
                startActivity(intent);
            }
        });
        clickListeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DesignChangeActivity.this,
                        MyTaskListActivity.class);
                intent.putExtra("project_group_id", project_group_id);
                startActivity(intent);
            }
        });
        clickListeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DesignChangeActivity.this,
                        jiafangBqqHuizongTongjiActivity.class);
                startActivity(intent);
            }
        });

        BasePopWindow popWindow = new BasePopWindow(context, texts, icons,
                clickListeners, 3, 0, 0);
        popWindow.setTextColor(getResources().getColor(R.color.white));
        popWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_nine_pw));
        popWindow.showPopupWindow(iv_add_design_change);
    }

    /**
     * All three buttons are reset first so that exactly one ends up selected with white text.
     */
    private void selectedButton(Button selectedButton) {
        btn_change.setSelected(false);
        btn_negotiate.setSelected(false);
        btn_visa.setSelected(false);
        btn_change.setTextColor(getResources().getColor(R.color.font_red));
        btn_negotiate.setTextColor(getResources().getColor(
                R.color.font_red));
        btn_visa.setTextColor(getResources().getColor(R.color.font_red));
        selectedButton.setSelected(true);
        selectedButton.setTextColor(getResources().getColor(R.color.white));
    }

    // 获取审批人

    private void getBqqApprover() {
        String getBqqApproverUrl = ConstantUtils.getBqqApprover;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("unit_kind", unit_kind);
        params.addQueryStringParameter("project_group_id", project_group_id);

        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.GET, getBqqApproverUrl, params,
                new RequestCallBack<String>() {

                    // On failure only loadSuccess() runs. No message is shown and the approver
                    // fields are left unchanged.
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        loadSuccess();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("getBqqApprover", responseInfo.result.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String result_code = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (result_code.equals("200")) {
                                bqqApproverInfo = JsonUtils.ToGson(msg,
                                        BqqApproverInfo.class);
                                // With no approver in the response, the approver fields keep
                                // whatever they held before.
                                if (bqqApproverInfo.getApprover() != null) {
                                    approver_user_id = bqqApproverInfo
                                            .getApprover().getApprover_user_id();
                                    approver_name = bqqApproverInfo.getApprover().getName();
                                    approver_unit_id = bqqApproverInfo
                                            .getApprover().getUnit_id();
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    // 获取双签模块的总监理工程师
    private void getBqqManager() {
        String getBqqApproverUrl = ConstantUtils.getBqqManager + "/" + project_group_id;
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);

        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.GET, getBqqApproverUrl, params,
                new RequestCallBack<String>() {

                    // On failure only loadSuccess() runs. No message is shown and the manager
                    // fields are left unchanged.
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        loadSuccess();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.i("getBqqManager", responseInfo.result.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String result_code = jsonObject.getString("errcode");
                            String msg = jsonObject.getString("msg");
                            if (result_code.equals("200")) {
                                bqqManagerInfo = JsonUtils.ToGson(msg,
                                        BqqManagerInfo.class);
                                // This reads getManager() directly, so the response must contain a
                                // manager whenever errcode is 200.
                                manager_user_id = bqqManagerInfo.getManager()
                                        .getManager_user_id();
                                manager_name = bqqManagerInfo.getManager()
                                        .getName();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    public String getChangeType() {
        return changeType;
    }

    public String getChangeStatus() {
        return changeStatus;
    }

    private void initData() {
        // Other classes reach this screen through the static instance. It is set here and cleared
        // in onDestroy.
        instance = this;
        // Badges start hidden and appear only once a full count round reports non-zero type
        // values.
        cbv_biangeng.setVisibility(View.GONE);
        cbv_qiashang.setVisibility(View.GONE);
        cbv_qianzheng.setVisibility(View.GONE);
        // Index 0 matches the first tab, which initViewPager selects.
        setPointShow(0);
    }

    /**
     * A reload re-runs only the count chain. The manager and approver lookups are not repeated.
     */
    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas(1);
    }

    /**
     * Each resume reloads the manager, the approver and the count chain, so the first data load
     * happens here rather than in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getBqqManager();
        getBqqApprover();
        getDatas(1);
    }

    /**
     * The badge on the current tab is white and the other two are #c00c0d. Any position other than
     * 0 or 1 is treated as the third tab.
     */
    private void setPointShow(int position) {
        if (position == 0) {
            cbv_biangeng.setColor("#FFFFFF");
            cbv_qiashang.setColor("#c00c0d");
            cbv_qianzheng.setColor("#c00c0d");
        } else if (position == 1) {
            cbv_biangeng.setColor("#c00c0d");
            cbv_qiashang.setColor("#FFFFFF");
            cbv_qianzheng.setColor("#c00c0d");
        } else {
            cbv_biangeng.setColor("#c00c0d");
            cbv_qiashang.setColor("#c00c0d");
            cbv_qianzheng.setColor("#FFFFFF");
        }
    }

    // 依次请求三类任务的数量，最后一次请求后统一刷新
    private void getDatas(final int requstType) {
        final String project_group_id = SpUtils.getInstance(context).getString(
                "project_group_id", "");
        String token = SpUtils.getInstance(context).get("token", null);
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        // requstType is always 1, 2 or 3 here, and it is sent as a decimal string.
        params.addQueryStringParameter("type", requstType + "");
        utils.send(HttpRequest.HttpMethod.GET,
                ConstantUtils.getBqqMainTasksCount, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastUtils.shortgmsg(
                                context,
                                context.getResources().getString(
                                        R.string.net_error));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            String result = jsonObject.getString("errcode");
                            final String msg = jsonObject.getString("msg");
                            UtilLog.e("mm", msg);
                            if (Integer.parseInt(result) == 200) {
                                // The chain runs type 1, then 2, then 3. Each request starts only
                                // after the previous one returns 200. A failure or another errcode
                                // stops the chain, so the badges and fragments are not refreshed
                                // in that round.
                                if (requstType == 1) {
                                    biangengCountRequstResult = JsonUtils.ToGson(msg, RequstResult.class);
                                    getDatas(requstType + 1);
                                } else if (requstType == 2) {
                                    qianshangCountRequstResult = JsonUtils.ToGson(msg, RequstResult.class);
                                    getDatas(requstType + 1);
                                } else {
                                    qianzhengCountRequstResult = JsonUtils.ToGson(msg, RequstResult.class);
                                    // Badge visibility comes only from type1..type3 of the third
                                    // response. A zero count hides the badge, and any other value
                                    // shows it.
                                    if (qianzhengCountRequstResult.type1 == 0) {
                                        cbv_biangeng.setVisibility(View.GONE);
                                    } else {
                                        cbv_biangeng.setVisibility(View.VISIBLE);
                                    }
                                    if (qianzhengCountRequstResult.type2 == 0) {
                                        cbv_qiashang.setVisibility(View.GONE);
                                    } else {
                                        cbv_qiashang.setVisibility(View.VISIBLE);
                                    }
                                    if (qianzhengCountRequstResult.type3 == 0) {
                                        cbv_qianzheng.setVisibility(View.GONE);
                                    } else {
                                        cbv_qianzheng.setVisibility(View.VISIBLE);
                                    }
                                    // These result fields are never cleared. A round that stops
                                    // early leaves the previous round's values in place for the
                                    // next full round.
                                    if (biangengCountRequstResult != null) {
                                        // The five status counts go to the fragment in order
                                        // status1..status5. The fragment reads them by position.
                                        List<Object> objects = new ArrayList<>();
                                        objects.add(biangengCountRequstResult.status1);
                                        objects.add(biangengCountRequstResult.status2);
                                        objects.add(biangengCountRequstResult.status3);
                                        objects.add(biangengCountRequstResult.status4);
                                        objects.add(biangengCountRequstResult.status5);
                                        changeFragment.onRefreshFragment(objects);
                                    }
                                    if (qianshangCountRequstResult != null) {
                                        List<Object> objects = new ArrayList<>();
                                        objects.add(qianshangCountRequstResult.status1);
                                        objects.add(qianshangCountRequstResult.status2);
                                        objects.add(qianshangCountRequstResult.status3);
                                        objects.add(qianshangCountRequstResult.status4);
                                        objects.add(qianshangCountRequstResult.status5);
                                        negotiateFragment.onRefreshFragment(objects);
                                    }
                                    if (qianzhengCountRequstResult != null) {
                                        List<Object> objects = new ArrayList<>();
                                        objects.add(qianzhengCountRequstResult.status1);
                                        objects.add(qianzhengCountRequstResult.status2);
                                        objects.add(qianzhengCountRequstResult.status3);
                                        objects.add(qianzhengCountRequstResult.status4);
                                        objects.add(qianzhengCountRequstResult.status5);
                                        visaFragment.onRefreshFragment(objects);
                                    }
                                }
                            } else {
                                ToastUtils.shortgmsg(context, msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Clearing before super.onDestroy drops the static reference so the destroyed activity is
        // not reached through it.
        instance = null;
        super.onDestroy();
    }
}
