package com.mellania.ejianli.ui.monthlypricing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.leader.jiafangYdjjHuizongTongjiActivity;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.ToastUtils;
import com.mellania.ejianli.utils.Util;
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

/**
 * Hosts three MonthlyPricingFragment pages, one per task type "1", "2" and "3", behind the
 * btn_month, btn_a and btn_b tabs. Each tab has a CircleBackView badge. Page index i always holds
 * the fragment of type i + 1.
 */
public class MonthlyPricingActivity extends BaseActivity {
    private Button btn_month;
    private Button btn_a;
    private Button btn_b;
    private ImageView iv_back_design_month;
    private ImageView iv_add_design_month;
    private MainViewPager vp_month;
    private ArrayList<MonthlyPricingFragment> fragments = new ArrayList<>();
    private MonthlyPricingFragment commonFragment;
    private MonthlyPricingFragment mAFragment;
    private MonthlyPricingFragment mBFragment;
    private boolean isFirst = true;
    private ImageView iv_search;
    private String project_group_id;
    private String unit_id;
    private String unit_type;
    private CircleBackView cbv_changgui;
    private CircleBackView cbv_a;
    private CircleBackView cbv_b;
    private RequstResult changguiCountRequstResult;
    private RequstResult aCountRequstResult;
    private RequstResult bCountRequstResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewLoad(R.layout.activity_month_price, R.id.rl_head_month, R.id.vp_month);
        fetchIntent();
        bindViews();
        bindListener();
        // isFirst starts true, so the pager is built here; it is never reset after that.
        if (isFirst) {
            initViewPager();
            isFirst = false;
        }
        initData();
        // initData runs after initViewPager. Its setPointShow call repaints the badges and
        // broadcasts the starting page a second time; for FenBao units it passes 1, which matches
        // the page chosen here.
        browseRecordAdd("106");
    }

    private void initViewPager() {
        // The order of fragments must stay common, A, B. onClick, setPointShow and sendBroadcast
        // all address pages by index 0, 1 and 2.
        commonFragment = new MonthlyPricingFragment(project_group_id, "1");
        mAFragment = new MonthlyPricingFragment(project_group_id, "2");
        mBFragment = new MonthlyPricingFragment(project_group_id, "3");
        fragments.add(commonFragment);
        fragments.add(mAFragment);
        fragments.add(mBFragment);
        // After recreation the pager shows the fragments the manager restored, so the list and the
        // fields that get the counts must hold those.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + vp_month.getId() + ":" + i);
            if (restored != null) {
                fragments.set(i, (MonthlyPricingFragment) restored);
            }
        }
        commonFragment = fragments.get(0);
        mAFragment = fragments.get(1);
        mBFragment = fragments.get(2);
        MonthlyPriceAdapter adapter = new MonthlyPriceAdapter(getSupportFragmentManager());
        vp_month.setAdapter(adapter);
        // The pager has only three pages, so a limit of 3 keeps every page alive once it is
        // created instead of dropping the off-screen ones.
        vp_month.setOffscreenPageLimit(3);
        // FenBao units open on page 1 because initData hides btn_month for them. Every other unit
        // opens on page 0.
        if(Util.isCurrentUnitIsFenBao(context)) {
            vp_month.setCurrentItem(1);
            selectedButton(btn_a);
            setPointShow(1);
        }else {
            vp_month.setCurrentItem(0);
            selectedButton(btn_month);
            setPointShow(0);
        }
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        project_group_id = intent.getStringExtra("project_group_id");
        unit_id = intent.getStringExtra("unit_id");
        unit_type = SpUtils.getInstance(context).get("unit_type", null);
    }

    private void bindListener() {
        btn_month.setOnClickListener(this);
        btn_a.setOnClickListener(this);
        btn_b.setOnClickListener(this);
        iv_back_design_month.setOnClickListener(this);
        iv_add_design_month.setOnClickListener(this);
        iv_search.setOnClickListener(this);
    }

    private void bindViews() {
        btn_month = (Button) findViewById(R.id.btn_month);
        btn_a = (Button) findViewById(R.id.btn_a);
        btn_b = (Button) findViewById(R.id.btn_b);
        iv_back_design_month = (ImageView) findViewById(R.id.iv_back_design_month);
        iv_add_design_month = (ImageView) findViewById(R.id.iv_add);
        vp_month = (MainViewPager) findViewById(R.id.vp_month);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        cbv_changgui = ((CircleBackView) findViewById(R.id.cbv_changgui));
        cbv_a = ((CircleBackView) findViewById(R.id.cbv_a));
        cbv_b = ((CircleBackView) findViewById(R.id.cbv_b));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each tab case does the same three steps: highlight the button, switch to the page, then
        // recolour the badges and broadcast the new page.
        switch (v.getId()) {
            case R.id.btn_a:
                selectedButton(btn_a);
                vp_month.setCurrentItem(1);
                setPointShow(1);
                break;
            case R.id.btn_b:
                selectedButton(btn_b);
                vp_month.setCurrentItem(2);
                setPointShow(2);
                break;
            case R.id.btn_month:
                selectedButton(btn_month);
                vp_month.setCurrentItem(0);
                setPointShow(0);
                break;
            case R.id.iv_add:
                showChoosePW();
                break;
            case R.id.iv_back_design_month:
                finish();
                break;
        }
    }

    /**
     * Builds the add menu from three parallel lists. Every entry must add a name, an icon and a
     * listener in the same order, or the labels, icons and actions fall out of step. Unit types
     * "2" and "3" get create-task and group management first. Every unit gets "my task". Jiafang
     * and Shigongfang units also get the summary table.
     */
    private void showChoosePW() {
        List<String> choicesNameList = new ArrayList<String>();
        List<Integer> imageList = new ArrayList<Integer>();
        List<View.OnClickListener> listeners = new ArrayList<View.OnClickListener>();
        String currentUnitType = unit_type;
        if (currentUnitType.equals("2") || currentUnitType.equals("3")) {
            choicesNameList.add("新建任务");
            choicesNameList.add("小组管理");
            imageList.add(R.drawable.add_change_task);
            imageList.add(R.drawable.change_people);
            listeners.add(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MonthlyPricingActivity.this, NewMonthSetUpActivity.class);
                    intent.putExtra("project_group_id", project_group_id);
                    intent.putExtra("unit_id", unit_id);
                    startActivity(intent);
                }
            });
            listeners.add(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MonthlyGroupManagementActivity.class);
                    intent.putExtra("project_group_id", project_group_id);
                    startActivity(intent);
                }
            });
        }
        Util.parseInt(SpUtils.getInstance(context).getString("unit_type", ""));
        choicesNameList.add("我的任务");
        imageList.add(R.drawable.my_task);
        listeners.add(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MonthlyPricingActivity.this, MonthMyTaskListActivity.class);
                intent.putExtra("project_group_id", project_group_id);
                startActivity(intent);
            }
        });
        if (Util.isCurrentUnitIsJiafang(context) || Util.isCurrentUnitIsShigongfang(context)) {
            choicesNameList.add("汇总表");
            imageList.add(R.drawable.ydjj_tongjibiao_icon);
            listeners.add(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, jiafangYdjjHuizongTongjiActivity.class);
                    startActivity(intent);
                }
            });
        }
        BasePopWindow pw = new BasePopWindow(context, choicesNameList, imageList, listeners, 3, 0, 0);
        pw.setTextColor(getResources().getColor(R.color.white));
        pw.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_nine_pw));
        pw.showPopupWindow(iv_add_design_month);
    }

    /**
     * Clears all three tabs first, so exactly one button ends up selected. The selected button has
     * white text; the other two use font_red.
     */
    private void selectedButton(Button selectButton) {
        btn_month.setSelected(false);
        btn_a.setSelected(false);
        btn_b.setSelected(false);
        btn_month.setTextColor(getResources().getColor(R.color.font_red));
        btn_a.setTextColor(getResources().getColor(R.color.font_red));
        btn_b.setTextColor(getResources().getColor(R.color.font_red));

        selectButton.setSelected(true);
        selectButton.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * 初始化显示内容
     */
    private void initData() {
        // Badges stay hidden until the count chain in getDatas finishes its type-3 request.
        cbv_changgui.setVisibility(View.GONE);
        cbv_a.setVisibility(View.GONE);
        cbv_b.setVisibility(View.GONE);
        // Tab visibility depends on the unit. Jiafang, Jianli and ZaoJia units see the common tab
        // and A. ZongBao units see all three. FenBao units see A and B and start on A. btn_a's
        // background is replaced in the layouts where btn_b or btn_month is hidden.
        if (Util.isCurrentUnitIsJiafang(context)) {
            btn_month.setVisibility(View.VISIBLE);
            btn_a.setVisibility(View.VISIBLE);
            btn_b.setVisibility(View.GONE);
            btn_a.setBackground(getResources().getDrawable(R.drawable.bg_red_bian_right_selctor));
            setPointShow(0);
        } else if (Util.isCurrentUnitIsJianli(context)) {
            btn_month.setVisibility(View.VISIBLE);
            btn_a.setVisibility(View.VISIBLE);
            btn_b.setVisibility(View.GONE);
            btn_a.setBackground(getResources().getDrawable(R.drawable.bg_red_bian_right_selctor));
            setPointShow(0);
        } else if (Util.isCurrentUnitIsZongBao(context)) {
            btn_month.setVisibility(View.VISIBLE);
            btn_a.setVisibility(View.VISIBLE);
            btn_b.setVisibility(View.VISIBLE);
            setPointShow(0);
        } else if (Util.isCurrentUnitIsFenBao(context)) {
            btn_month.setVisibility(View.GONE);
            btn_a.setVisibility(View.VISIBLE);
            btn_b.setVisibility(View.VISIBLE);
            btn_a.setBackground(getResources().getDrawable(R.drawable.bg_red_bian_selector));
            setPointShow(1);
        } else if (Util.isCurrentUnitIsZaoJia(context)) {
            btn_month.setVisibility(View.VISIBLE);
            btn_a.setVisibility(View.VISIBLE);
            btn_b.setVisibility(View.GONE);
            btn_a.setBackground(getResources().getDrawable(R.drawable.bg_red_bian_right_selctor));
            setPointShow(0);
        } else {
            cbv_changgui.setVisibility(View.GONE);
            cbv_a.setVisibility(View.GONE);
            cbv_b.setVisibility(View.GONE);
            setPointShow(0);
        }
    }

    @Override
    public void onReloadClick() {
        super.onReloadClick();
        getDatas(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the count chain from type 1 on every resume, so badges and counts are fetched
        // again after returning from any child screen.
        getDatas(1);
    }

    /**
     * Reads the activity's fragments list directly, so getCount is 3 once initViewPager has run.
     */
    class MonthlyPriceAdapter extends FragmentPagerAdapter {
        public MonthlyPriceAdapter(FragmentManager fm) {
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
     * index 0, 1 or 2 is the page. Any value other than 0 or 1 is treated as 2. The current page's
     * dot turns white and the other two turn red.
     */
    private void setPointShow(int index) {
        if (index == 0) {
            cbv_changgui.setColor("#FFFFFF");
            cbv_a.setColor("#c00c0d");
            cbv_b.setColor("#c00c0d");
        } else if (index == 1) {
            cbv_changgui.setColor("#c00c0d");
            cbv_a.setColor("#FFFFFF");
            cbv_b.setColor("#c00c0d");
        } else {
            cbv_changgui.setColor("#c00c0d");
            cbv_a.setColor("#c00c0d");
            cbv_b.setColor("#FFFFFF");
        }
        sendBroadcast(index);
    }

    private void sendBroadcast(int index) {
        Intent intent = new Intent();
        // Maps the page index to a type string one higher, the same numbering used for the
        // fragments. For example, page 1 sends "2".
        if (index == 0) {
            intent.putExtra("type", "1");
        } else if (index == 1) {
            intent.putExtra("type", "2");
        } else {
            intent.putExtra("type", "3");
        }
        intent.setAction("com.mellania.ydjj");
        sendBroadcast(intent);
    }

    /**
     * Fetches the counts for one type. Each success requests the next type, 1 then 2 then 3.
     * Badges and fragments are updated only when type 3 succeeds. A failure at any step ends the
     * chain, and no fragment is refreshed.
     */
    private void getDatas(final int type) {
        // This project_group_id comes from preferences and shadows the field that was read from
        // the intent.
        String project_group_id = SpUtils.getInstance(context).getString("project_group_id", "");
        String token = SpUtils.getInstance(context).get("token", null);

        loadStart();
        HttpUtils utils = new HttpUtils();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", token);
        params.addQueryStringParameter("project_group_id", project_group_id);
        params.addQueryStringParameter("type", type + "");
        utils.send(HttpRequest.HttpMethod.GET, ConstantUtils.getMonthlyPriceMainTasksCount, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                loadNonet();
                ToastUtils.shortgmsg(context, context.getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String errcode = jsonObject.getString("errcode");
                    String msg = jsonObject.getString("msg");
                    UtilLog.e("tag", msg);
                    // errcode must be a numeric string. 200 means success, and any other code
                    // shows msg as a toast.
                    if (Integer.parseInt(errcode) == 200) {
                        loadSuccess();
                        if (type == 1) {
                            // On success, msg holds a JSON object that is parsed into
                            // RequstResult.
                            changguiCountRequstResult = JsonUtils.ToGson(msg, RequstResult.class);
                            getDatas(2);
                        } else if (type == 2) {
                            aCountRequstResult = JsonUtils.ToGson(msg, RequstResult.class);
                            getDatas(3);
                        } else {
                            bCountRequstResult = JsonUtils.ToGson(msg, RequstResult.class);
                            // Badge visibility comes only from the type-3 response. A count of 0
                            // always hides a badge. A nonzero count shows the common badge only
                            // for Jiafang, Jianli and ZongBao units, and the B badge only for
                            // ZongBao and FenBao units. The A badge shows for every unit.
                            if(bCountRequstResult.type1 == 0) {
                                cbv_changgui.setVisibility(View.GONE);
                            }else {
                                if(Util.isCurrentUnitIsJiafang(context) || Util.isCurrentUnitIsJianli(context)
                                        || Util.isCurrentUnitIsZongBao(context)) {
                                    cbv_changgui.setVisibility(View.VISIBLE);
                                }else {
                                    cbv_changgui.setVisibility(View.GONE);
                                }
                            }
                            if(bCountRequstResult.type2 == 0) {
                                cbv_a.setVisibility(View.GONE);
                            }else {
                                cbv_a.setVisibility(View.VISIBLE);
                            }
                            if(bCountRequstResult.type3 == 0) {
                                cbv_b.setVisibility(View.GONE);
                            }else {
                                if(Util.isCurrentUnitIsZongBao(context) || Util.isCurrentUnitIsFenBao(context)) {
                                    cbv_b.setVisibility(View.VISIBLE);
                                }else {
                                    cbv_b.setVisibility(View.GONE);
                                }
                            }
                            if(changguiCountRequstResult != null) {
                                // Each fragment receives the five counts from its own type's
                                // response, in the order status1 to status5.
                                List<Object> counts = new ArrayList<>();
                                counts.add(changguiCountRequstResult.status1);
                                counts.add(changguiCountRequstResult.status2);
                                counts.add(changguiCountRequstResult.status3);
                                counts.add(changguiCountRequstResult.status4);
                                counts.add(changguiCountRequstResult.status5);
                                commonFragment.onRefreshFragment(counts);
                            }
                            if(aCountRequstResult != null) {
                                List<Object> counts = new ArrayList<>();
                                counts.add(aCountRequstResult.status1);
                                counts.add(aCountRequstResult.status2);
                                counts.add(aCountRequstResult.status3);
                                counts.add(aCountRequstResult.status4);
                                counts.add(aCountRequstResult.status5);
                                mAFragment.onRefreshFragment(counts);
                            }
                            if(bCountRequstResult != null) {
                                List<Object> counts = new ArrayList<>();
                                counts.add(bCountRequstResult.status1);
                                counts.add(bCountRequstResult.status2);
                                counts.add(bCountRequstResult.status3);
                                counts.add(bCountRequstResult.status4);
                                counts.add(bCountRequstResult.status5);
                                mBFragment.onRefreshFragment(counts);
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
     * status1 to status5 feed a fragment's five counts. type1 to type3 control the badges and are
     * read only from the type-3 response.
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
}
