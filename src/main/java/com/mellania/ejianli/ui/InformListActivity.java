package com.mellania.ejianli.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mellania.R;
import com.mellania.ejianli.fragment.InformAllreadyReceiveFragment;
import com.mellania.ejianli.fragment.InformAllreadySendFragment;
import com.mellania.ejianli.model.BaseModel;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.RedPaperUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BasePopWindow;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

public class InformListActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.btn_send)
    Button btnSend;
    @BindView(R.id.btn_receive)
    Button btnReceive;
    @BindView(R.id.ll_send_or_receive)
    LinearLayout llSendOrReceive;
    @BindView(R.id.iv_add_task)
    ImageView iv_add_task;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(R.id.vp_notice)
    MainViewPager vpNotice;

    private List<Fragment> fragments = new ArrayList();  //vp的内容
    private View view_top;
    private VpContentAdapter vpContentAdapter;
    private String projectGroupId = "";

    private String unit_type;
    private String user_level;
    private String personality_ui;
    //完成跳转到添加通知，int设为1
    private int TO_ADD_INFORM = 1;
    /**
     * This is built during field initialization, before onCreate runs. The listener reassigns its
     * context from the activity before showing the pop window.
     */
    private RedPaperUtil redPaperUtil = new RedPaperUtil(context);
    //进入业务的种类  0为通知   2为函件   -1 为 没有获取到种类
    private String kind = "0";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because bind looks up the ids inside it.
        setViewLoad(R.layout.activity_notice_main, R.id.rl_top, R.id.vp_notice);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        ButterKnife.bind(this);
        // Order matters here. fetchIntent fills kind, projectGroupId and the role fields that
        // initViewPager and initDatas read. Both of those also need the views bound just above.
        fetchIntent();
        bindViews();
        initViewPager();
        initDatas();
        bindListener();

        // This uses the same split as getIntroduce: "3" for notices, and "39" for anything else,
        // including "-1".
        if("0".equals(kind)){
            //记录
            browseRecordAdd("3");
        }else {
            browseRecordAdd("39");
        }
    }

    private void bindViews() {
        view_top = findViewById(R.id.view_top);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_top.setVisibility(View.VISIBLE);
        } else {
            view_top.setVisibility(View.GONE);
        }
        findViewById(R.id.tv_report).setVisibility(View.GONE);
    }

    //绑定监听
    private void bindListener() {
        redPaperUtil.setOnRedPaperListener(new RedPaperUtil.OnRedPaperListener() {
            @Override
            public void onIsCreateRewordOrder(String code, String options) {
                UtilLog.e("tag", "走过创建");
                // code must parse as an int, or a NumberFormatException is thrown here. Only the
                // value 1 opens the pop window.
                if (1 == Integer.parseInt(code)) {
                    UtilLog.e("tag", "可以创建");

                    redPaperUtil.context = InformListActivity.this.context;
                    redPaperUtil.showRedPaperPW(InformListActivity.this.context, vpNotice);
                }
            }
        });
    }


    private void initDatas() {
        //初始化时，选中收到
        btnReceive.setSelected(true);
        btnReceive.setTextColor(getResources().getColor(R.color.font_red));
        btnSend.setSelected(false);
        btnSend.setTextColor(getResources().getColor(R.color.white));

        // Keep this condition identical to the one in onClick. The help icon set here means a tap
        // calls getIntroduce, and new_more means a tap opens the choice pop window.
        if ("1".equals(personality_ui) && Util.isCurrentUnitIsShigongfang(this) && "5".equals(user_level) && "0".equals(kind)) {
            iv_add_task.setImageResource(R.drawable.function_introduction_icon_two);
        } else {
            if ("5".equals(unit_type)) {
                if ("1".equals(user_level)) {
                    iv_add_task.setImageResource(R.drawable.new_more);
                } else {
                    iv_add_task.setImageResource(R.drawable.function_introduction_icon_two);
                }
            } else {
                iv_add_task.setImageResource(R.drawable.new_more);
            }
        }
    }

    //viewpager的初始化
    private void initViewPager() {
        // Page 0 is the received list and page 1 is the sent list. The buttons in onClick select
        // pages by these indexes.
        InformAllreadyReceiveFragment receiveFragment = new InformAllreadyReceiveFragment(projectGroupId, "2", kind);
        InformAllreadySendFragment sendFragment = new InformAllreadySendFragment(projectGroupId, "1", kind);
        fragments.add(receiveFragment);
        fragments.add(sendFragment);
        vpContentAdapter = new VpContentAdapter(getSupportFragmentManager());
        vpNotice.setAdapter(vpContentAdapter);
        vpNotice.setCurrentItem(0);
    }


    @OnClick({R.id.btn_receive, R.id.btn_send, R.id.iv_add_task, R.id.iv_back})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_send:  //发出
                btnSend.setSelected(true);
                btnSend.setTextColor(getResources().getColor(R.color.font_red));
                btnReceive.setSelected(false);
                btnReceive.setTextColor(getResources().getColor(R.color.white));
                vpNotice.setCurrentItem(1);
                break;
            case R.id.btn_receive://收到
                btnSend.setSelected(false);
                btnSend.setTextColor(getResources().getColor(R.color.white));
                btnReceive.setSelected(true);
                btnReceive.setTextColor(getResources().getColor(R.color.font_red));
                vpNotice.setCurrentItem(0);
                break;
            case R.id.iv_add_task: //发送通知
                if ("1".equals(personality_ui) && Util.isCurrentUnitIsShigongfang(this) && "5".equals(user_level) && "0".equals(kind)) {
                    getIntroduce();
                } else {
                    if ("5".equals(unit_type)) {
                        if ("1".equals(user_level)) {
                            showChoosePW();
                        } else {
                            getIntroduce();
                        }
                    } else {
                        showChoosePW();
                    }
                }
                break;
        }
    }

    /**
     * 显示选择pw，添加和报告。
     */
    private void showChoosePW() {
        // The three lists are parallel, so each entry needs a text, an image and a listener at the
        // same index. kind "0" gives 4 entries (add, search, report, help), "2" gives 2 (add,
        // help), and "-1" gives 3 (add, report, help).
        List<String> textList = new ArrayList<>();//文字
        List<Integer> imgIdList = new ArrayList<>();//图片
        List<View.OnClickListener> onClickListenerList = new ArrayList<>();//点击事件。
        if ("0".equals(kind)) {
            textList.add("添加通知");
        } else {
            textList.add("添加函件");
        }
        imgIdList.add(R.drawable.add_change_task);
        onClickListenerList.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InformListActivity.this, InformCommonNewActivity.class);    //通知的发送
                intent.putExtra("notice_type", kind);
                startActivityForResult(intent, TO_ADD_INFORM);
            }
        });
        if (kind.equals("0")) {
            textList.add("搜索");
            imgIdList.add(R.drawable.search);
            onClickListenerList.add(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ZGTZSearchActivity.class);
                    startActivity(intent);
                }
            });
        }
        if (!kind.equals("2")) {
            textList.add("报告");
            imgIdList.add(R.drawable.icon_baogao);
            onClickListenerList.add(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(InformListActivity.this, InformConditionTimeActivity.class);
                    // kind is sent as an int, so "-1" arrives as -1. kind is never empty here,
                    // because fetchIntent replaces that case.
                    intent.putExtra("notice_type", Integer.parseInt(kind));
                    startActivity(intent);
                }
            });
        }

        textList.add("使用帮助");
        imgIdList.add(R.drawable.function_introduction_icon);
        onClickListenerList.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getIntroduce();
            }
        });
        BasePopWindow basePopWindow = new BasePopWindow(context, textList, imgIdList, onClickListenerList, 3, 0, 0);
        basePopWindow.setTextColor(ContextCompat.getColor(context, R.color.white));
        basePopWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_nine_pw));
        basePopWindow.showPopupWindow(iv_add_task);

    }

    //得到通知和函件的介绍请求
    private void getIntroduce() {
        // Any kind other than "0", including "-1", requests "39".
        String d_type = "0".equals(kind) ? "3" : "39";
        BaseModel.getIntroduce(this, 0, null, d_type, Util.getVersionName(context), "android");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // TO_ADD_INFORM is only used by the add entry in showChoosePW.
        if (resultCode == Activity.RESULT_OK && requestCode == TO_ADD_INFORM) {
            // FragmentPagerAdapter keeps its existing fragment instances on notifyDataSetChanged,
            // so the loop below refreshes each list fragment directly.
            vpContentAdapter.notifyDataSetChanged();
            UtilLog.e("tag", "进入红包流程");
            // The id is read again with a null default instead of using projectGroupId, whose
            // default is "".
            String project_group_id = SpUtils.getInstance(context).get("project_group_id", null);
            String rept_project_alert_id = null;
            if (data.getStringExtra("notice_id") != null) {
                rept_project_alert_id = data.getStringExtra("notice_id");

            }
            // The reward check only starts when the add screen returned a "notice_id".
            if (rept_project_alert_id != null) {
                redPaperUtil.isCreateRewordOrder(InformListActivity.this.context, project_group_id, "7", rept_project_alert_id);

            }
            if (fragments != null && fragments.size() != 0) {
                int size = fragments.size();
                for (int i = 0; i < size; i++) {
                    Fragment fragment = fragments.get(i);
                    if (fragment instanceof InformAllreadyReceiveFragment) {
                        ((InformAllreadyReceiveFragment) fragment)
                                .notidyData();
                    } else if (fragment instanceof InformAllreadySendFragment) {
                        ((InformAllreadySendFragment) fragment)
                                .notidyData();
                    }
                }
            }

        }
    }

    //vp的内容适配器
    class VpContentAdapter extends FragmentPagerAdapter {

        public VpContentAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * This returns the same instances held in fragments, which are the ones onActivityResult
         * refreshes.
         */
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }


    /*
     * 从上个activity获取的数据
     */
    private void fetchIntent() {
        // Only kind comes from the Intent. The rest come from SpUtils with "" defaults, so every
        // equals check on them is false when a key is unset. Note that the user level key is
        // "userlevel".
        projectGroupId = SpUtils.getInstance(context).getString("project_group_id", "");
        unit_type = SpUtils.getInstance(context).getString("unit_type", "");
        user_level = SpUtils.getInstance(context).getString("userlevel", "");
        personality_ui = SpUtils.getInstance(context).getString("project_personality_ui", "");
        kind = getIntent().getStringExtra("kind");
        if (TextUtils.isEmpty(kind)) {
            kind = "-1";
        }
    }



}
