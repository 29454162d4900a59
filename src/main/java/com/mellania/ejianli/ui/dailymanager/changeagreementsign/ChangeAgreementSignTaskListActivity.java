package com.mellania.ejianli.ui.dailymanager.changeagreementsign;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.bean.BottomSelectBean;
import com.mellania.ejianli.bean.cas.ChangeAgreeSignManageBean;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.ui.designchange.DesignChangeActivity;
import com.mellania.ejianli.utils.BaseViewPagerAdapter;
import com.mellania.ejianli.utils.ConstantUtils;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BaseBottomSelectDialog;
import com.mellania.ejianli.view.BasePopWindow;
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
 * 变更洽商签证
 */
public class ChangeAgreementSignTaskListActivity extends BaseActivity {


    private List<Fragment> fragments = new ArrayList<>();


    private ImageView iv_back, iv_right;
    private View view_top;
    private Button btn_left, btn_middle, btn_right;
    private MainViewPager view_pager;
    //旧数据权限
    private boolean hasOldData;
    private static final int UPDATE_DATA = 0x01;//刷新数据列表
    //-------------------------------创建任务start-------------------------------
    private List<BottomSelectBean> bottomSelectBeans;
    private BaseBottomSelectDialog baseBottomSelectDialog;
    //-------------------------------创建任务end-------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same version check that bindViews uses to show view_top, so the two must change
        // together.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        setViewLoad(R.layout.base_three_tab, R.id.ll_top, R.id.view_pager);
        // bindViews must run before setListener and initViewPager, which use the bound views;
        // initViewPager also selects the first tab.
        fetchIntent();
        bindViews();
        setListener();
        initViewPager();
        getManagerData();
    }

    private void initViewPager() {
        btn_left.setText("变更");
        btn_middle.setText("洽商");
        btn_right.setText("签证");
        // The type strings "1", "2" and "3" use the same category codes as selectChildTypeTask.
        // The list order must match the tab indexes 0, 1 and 2 used in onClick.
        ChangeAgreementSignParentFragment changeAgreementSign1 = ChangeAgreementSignParentFragment.newInstance("1");
        ChangeAgreementSignParentFragment changeAgreementSign2 = ChangeAgreementSignParentFragment.newInstance("2");
        ChangeAgreementSignParentFragment changeAgreementSign3 = ChangeAgreementSignParentFragment.newInstance("3");
        fragments.add(changeAgreementSign1);
        fragments.add(changeAgreementSign2);
        fragments.add(changeAgreementSign3);
        // After recreation the pager shows the fragments the manager restored, so the list must hold those.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + view_pager.getId() + ":" + i);
            if (restored != null) {
                fragments.set(i, restored);
            }
        }
        BaseViewPagerAdapter adapter = new BaseViewPagerAdapter(getSupportFragmentManager(), fragments);
        view_pager.setAdapter(adapter);
        view_pager.setCurrentItem(0);
        // Keeps all three tab fragments alive, so switching tabs does not recreate them and a
        // refresh after a new task reaches each one.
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

    /**
     * @Description: 设置监听事件
     */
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
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_right:
                showChoosePW();
                break;
        }
    }

    /**
     * 展示业务选择popwindow
     */
    private void showChoosePW() {
        // The three lists are read by index together: entry i of wordList, ids and
        // onClickListeners make one menu item, so every add must keep them the same length and in
        // the same order.
        List<String> wordList = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();
        List<View.OnClickListener> onClickListeners = new ArrayList<>();
        // Only these unit roles get the create-task entry; for everyone else the first menu item
        // is the ledger.
        if (Util.isCurrentUnitIsJiafang(context) || Util.isCurrentUnitIsShigongfang(context) || Util.isCurrentUnitIsKanCaYuan(context) || Util.isCurrentUnitIsSheJiYuan(context)) {
            wordList.add("创建任务");
            ids.add(R.drawable.add_change_task);
            onClickListeners.add(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTypeTask();
                }
            });
        }
        wordList.add("台        账");
        ids.add(R.drawable.account_statistics);
        onClickListeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        wordList.add("模块配置");
        ids.add(R.drawable.change_people);
        onClickListeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChangeAgreementSignGroupActivity.class);
                startActivity(intent);
            }
        });
        // Two labels and two icons are added here before their listeners; the next two listeners
        // must stay in the same order, my tasks first, then the summary table.
        wordList.add("我的任务");
        wordList.add("汇  总  表");
        ids.add(R.drawable.my_task);
        ids.add(R.drawable.bqq_tongji_icon);
        onClickListeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChangeAgreementSignMyTaskListActivity.class);
                startActivity(intent);
            }
        });
        onClickListeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // hasOldData is filled in by the asynchronous getManagerData response; until it arrives,
        // or after a failed request, the old-data entry is left out of the menu.
        if (hasOldData) {
            wordList.add("旧  数  据");
            ids.add(R.drawable.cas_history_icon);
            onClickListeners.add(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DesignChangeActivity.class);
                    intent.putExtra("project_group_id", SpUtils.getInstance(context).getString("project_group_id", ""));
                    intent.putExtra("unit_id", SpUtils.getInstance(context).getString("unit_id", ""));
                    intent.putExtra("type", "1");
                    startActivity(intent);
                }
            });
        }
        BasePopWindow basePopWindow = new BasePopWindow(context, wordList, ids, onClickListeners, 3, 0, 0);
        basePopWindow.setTextColor(getResources().getColor(R.color.white));
        basePopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_nine_pw));
        basePopWindow.showPopupWindow(iv_right);
    }

    /**
     * 选择变更 洽商 签证
     */
    private void selectTypeTask() {
        if (bottomSelectBeans == null) {
            bottomSelectBeans = new ArrayList<>();
        } else {
            bottomSelectBeans.clear();
        }
        BottomSelectBean bottomSelectBean1 = new BottomSelectBean();
        bottomSelectBean1.name = "变更";
        bottomSelectBean1.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectChildTypeTask("1");
            }
        };
        BottomSelectBean bottomSelectBean2 = new BottomSelectBean();
        bottomSelectBean2.name = "洽商";
        bottomSelectBean2.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectChildTypeTask("2");
            }
        };
        BottomSelectBean bottomSelectBean3 = new BottomSelectBean();
        bottomSelectBean3.name = "签证";
        bottomSelectBean3.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectChildTypeTask("3");
            }
        };

        bottomSelectBeans.add(bottomSelectBean1);
        bottomSelectBeans.add(bottomSelectBean2);
        bottomSelectBeans.add(bottomSelectBean3);
        // The dialog is created once and reused; later calls only swap its items.
        if (baseBottomSelectDialog == null) {
            baseBottomSelectDialog = new BaseBottomSelectDialog(context, "请选择", bottomSelectBeans);
        } else {
            baseBottomSelectDialog.setData(bottomSelectBeans);
        }
        baseBottomSelectDialog.show();
        baseBottomSelectDialog.setHintTwo("任务类型");
    }

    /**
     * type==1 变更  type==2 洽商  type==3 签证
     *
     * @param type
     */
    private void selectChildTypeTask(final String type) {
        // The list and dialog are shared with selectTypeTask; clearing and refilling them replaces
        // the three category choices with the two urgency choices.
        if (bottomSelectBeans == null) {
            bottomSelectBeans = new ArrayList<>();
        } else {
            bottomSelectBeans.clear();
        }
        // Category and urgency map to bqqaItemId: change gives 1 or 2, negotiation 3 or 4, visa 5
        // or 6, for normal or urgent. For example, type "2" with 紧急 gives "4". An unrecognised
        // type leaves it empty.
        BottomSelectBean bottomSelectBean1 = new BottomSelectBean();
        bottomSelectBean1.name = "正常";
        bottomSelectBean1.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String bqqaItemId = "";
                if ("1".equals(type)) {//正常变更
                    bqqaItemId = "1";
                } else if ("2".equals(type)) {//正常洽商
                    bqqaItemId = "3";
                } else if ("3".equals(type)) {//正常签证
                    bqqaItemId = "5";
                }
                startNewTask(bqqaItemId);
            }
        };
        BottomSelectBean bottomSelectBean2 = new BottomSelectBean();
        bottomSelectBean2.name = "紧急";
        bottomSelectBean2.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String bqqaItemId = "";
                if ("1".equals(type)) {//紧急变更
                    bqqaItemId = "2";
                } else if ("2".equals(type)) {//紧急洽商
                    bqqaItemId = "4";
                } else if ("3".equals(type)) {//紧急签证
                    bqqaItemId = "6";
                }
                startNewTask(bqqaItemId);
            }
        };

        bottomSelectBeans.add(bottomSelectBean1);
        bottomSelectBeans.add(bottomSelectBean2);
        if (baseBottomSelectDialog == null) {
            baseBottomSelectDialog = new BaseBottomSelectDialog(context, "请选择", bottomSelectBeans);
        } else {
            baseBottomSelectDialog.setData(bottomSelectBeans);
        }
        baseBottomSelectDialog.show();
        baseBottomSelectDialog.setHintTwo("任务类型");
    }

    private void startNewTask(String bqqaItemId) {
        Intent intent = new Intent(ChangeAgreementSignTaskListActivity.this, NewChangeAgreementSignTaskActivity.class);
        intent.putExtra("bqqaItemId", bqqaItemId);
        // This request code ties the launch to onActivityResult, which refreshes every tab when
        // the new-task screen returns RESULT_OK.
        startActivityForResult(intent, UPDATE_DATA);
    }

    /**
     * 获取页面管理数据
     */
    private void getManagerData() {
        String url = ConstantUtils.getBqqaAuthority;
        RequestParams requestParams = new RequestParams();
        requestParams.addHeader("Authorization", SpUtils.getInstance(context).getString("token", ""));
        requestParams.addQueryStringParameter("projectGroupId", Util.getCurProjectGroupId(context));
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                UtilLog.e("getBqqaAuthority", msg);
                // A failed request hides the old-data entry.
                hasOldData = false;
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                UtilLog.e("getBqqaAuthority", responseInfo.result.toString());
                try {
                    JSONObject response = new JSONObject(responseInfo.result);
                    String errcode = response.getString("errcode");
                    String msg = response.getString("msg");
                    // errcode is compared as text, and msg holds the bean's JSON. A non-200 code
                    // or a JSONException leaves hasOldData unchanged.
                    if (errcode.equals("200")) {
                        ChangeAgreeSignManageBean manageBean = JsonUtils.ToGson(msg, ChangeAgreeSignManageBean.class);
                        // Only the string "1" grants old-data access; any other value clears it.
                        if ("1".equals(manageBean.hasOldData)) {
                            hasOldData = true;
                        } else {
                            hasOldData = false;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UPDATE_DATA && resultCode == RESULT_OK) {
            // The cast assumes fragments holds only ChangeAgreementSignParentFragment instances,
            // as initViewPager adds them.
            for (int i = 0; i < fragments.size(); i++) {
                ((ChangeAgreementSignParentFragment) fragments.get(i)).refreshData();
            }
        }
    }

    //------------------------------- 其他方法start-------------------------------

    private void fetchIntent() {
        getIntent();
    }

    /**
     * 选择按钮
     *
     * @param btn
     */
    private void selectedButton(Button btn) {
        // All three tabs are cleared first, so exactly one ends up highlighted.
        btn_left.setSelected(false);
        btn_middle.setSelected(false);
        btn_right.setSelected(false);
        btn_left.setTextColor(getResources().getColor(R.color.white));
        btn_middle.setTextColor(getResources().getColor(R.color.white));
        btn_right.setTextColor(getResources().getColor(R.color.white));
        btn.setSelected(true);
        btn.setTextColor(getResources().getColor(R.color.bg_red));
    }

    //------------------------------- 其他方法end-------------------------------

}
