package com.mellania.ejianli.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.adapter.BaseFragmentPagerAdapter;
import com.mellania.ejianli.fragment.ZongjianNoticefragment;
import com.mellania.ejianli.listener.OnFragmentRefreshListener;
import com.mellania.ejianli.model.BaseModel;
import com.mellania.ejianli.ui.jlhl.ZongjianInformNewActivity;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.RedPaperUtil;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.utils.UtilLog;
import com.mellania.ejianli.view.BasePopWindow;

import java.util.ArrayList;
import java.util.List;

public class NoticeInterface extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;
    private RadioButton rb4;
    private RadioButton[] rbs = new RadioButton[6];
    private HorizontalScrollView hs;
    private ViewPager vp;
    private ArrayList<Fragment> list;
    private RadioGroup rg;
    private final int TO_SELECT_UNIT = 1;
    private final int TO_ADD_INFORM = 2;

    private List<OnFragmentRefreshListener> fragmentListerList = new ArrayList<>();
    private RelativeLayout rl_select_floor;
    private String project_id;
    private String floor_name;
    private TextView tv_floor_name;
    private String taskmodle;

    int unit_type;
    String user_level;

    private int selectTabIndex = 0;
    private LinearLayout ll_content;
    private RedPaperUtil redPaperUtil = new RedPaperUtil(context);//红包对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.in_notice);
        // The order matters. fetchIntent writes tv_floor_name and reads taskmodle, so the views
        // must be bound first. InitViewPage uses taskmodle to choose the starting tab.
        bindViews();
        fetchIntent();
        InitViewPage();
        InitTextView();
        bindListeners();

        // 点击通知进入浏览记录
        browseRecordAdd("2");
    }

    private boolean isProject = true;

    private void bindListeners() {
        rl_select_floor.setOnClickListener(this);
        redPaperUtil.setOnRedPaperListener(new RedPaperUtil.OnRedPaperListener() {
            @Override
            public void onIsCreateRewordOrder(String key, String msg) {
                UtilLog.e("tag","走过创建");
                if (1 == Integer.parseInt(key)) {//可以创建红包
                    UtilLog.e("tag","可以创建");
                    // The helper was built during field initialization with the base class's
                    // context. It is pointed at this activity before it shows the popup over
                    // ll_content.
                    redPaperUtil.context=NoticeInterface.this;
                    redPaperUtil.showRedPaperPW(NoticeInterface.this,ll_content);
                }
            }
        });
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        String project_group_name = SpUtils.getInstance(context).getString("project_group_name", "");
        tv_floor_name.setText(project_group_name);
        setBaseTitle("通知 " + project_group_name);
        taskmodle = intent.getStringExtra("taskmodle");
    }

    private void bindViews() {
        rb1 = (RadioButton) findViewById(R.id.rb1);
        rb2 = (RadioButton) findViewById(R.id.rb2);
        rb3 = (RadioButton) findViewById(R.id.rb3);
        rb4 = (RadioButton) findViewById(R.id.rb4);
        rl_select_floor = (RelativeLayout) findViewById(R.id.rl_select_floor);
        tv_floor_name = (TextView) findViewById(R.id.tv_floor_name);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
    }

    /**
     * 初始化TextView
     */
    private void InitTextView() {
        rb1 = (RadioButton) findViewById(R.id.rb1);
        rb2 = (RadioButton) findViewById(R.id.rb2);
        rb3 = (RadioButton) findViewById(R.id.rb3);
        rb4 = (RadioButton) findViewById(R.id.rb4);
        rb1.setOnClickListener(this);
        rb2.setOnClickListener(this);
        rb3.setOnClickListener(this);
        rb4.setOnClickListener(this);
    }

    /**
     * 初始化ViewPage
     */
    private void InitViewPage() {
        vp = (ViewPager) findViewById(R.id.vp);
        list = new ArrayList<Fragment>();
        Intent intent = getIntent();

        project_id = SpUtils.getInstance(context).getString("project_group_id", "");
        user_level = SpUtils.getInstance(this).getString("userlevel", "");
        UtilLog.e("tag", "user_level" + user_level);
        unit_type = Integer.parseInt(SpUtils.getInstance(this).getString("unit_type", ""));
        // Runs once before the pages exist, so the right-hand icon matches tab 0 even before
        // setSelect runs.
        showAdd(0);
        // Page i gets notice_type i+1, so tab 0 shows type "1" and tab 3 shows type "4". The same
        // index+1 rule builds informType for a new notice.
        String notice_type[] = {"1", "2", "3", "4"};
        for (int i = 0; i < 4; i++) {
            ZongjianNoticefragment fragment = new ZongjianNoticefragment();
            Bundle bundle = new Bundle();
            bundle.putString("project_id", project_id);//项目id或者楼层id
            if (isProject) {
                bundle.putString("isProject", "1");//项目或楼层
            } else {
                bundle.putString("isProject", "0");//项目或楼层
            }
            bundle.putString("notice_type", notice_type[i]);
            fragment.setArguments(bundle);
            fragmentListerList.add(fragment);
            // Both lists are filled in the same order, so an index in fragmentListerList is also
            // the page index. onActivityResult relies on that.
            list.add(fragment);
        }
        // After recreation the pager shows the fragments the manager restored, so both lists must hold those.
        for (int i = 0; i < list.size(); i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + vp.getId() + ":" + i);
            if (restored != null) {
                list.set(i, restored);
                fragmentListerList.set(i, (OnFragmentRefreshListener) restored);
            }
        }
        vp.setAdapter(new BaseFragmentPagerAdapter(getSupportFragmentManager(), list));
        vp.addOnPageChangeListener(this);
        // A limit of 4 is at least the page count minus one, so all four pages stay alive while
        // swiping.
        vp.setOffscreenPageLimit(4);

        // "N02" opens tab 1 and "N03" opens tab 2. Anything else, including null or empty, opens
        // tab 0.
        if (taskmodle != null && !taskmodle.equals("")) {

            if (taskmodle.equals("N02")) {
                setSelect(1);
            } else if (taskmodle.equals("N03")) {
                setSelect(2);
            } else {
                setSelect(0);
            }

        } else {
            setSelect(0);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // setSelect calls setTab and then changes the page, which can call setTab again for the
        // same index. The repeat gives the same result.
        setTab(vp.getCurrentItem());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_select_floor:
                Intent intent = new Intent(this, ProjectFloorSelectActivity.class);
                intent.putExtra("isExistProject", true);
                intent.putExtra("moduleId", "2");
                startActivityForResult(intent, TO_SELECT_UNIT);
                break;
            case R.id.rb1:
                rb1.setSelected(true);
                rb2.setSelected(false);
                rb3.setSelected(false);
                rb4.setSelected(false);
                setSelect(0);
                break;
            case R.id.rb2:
                rb1.setSelected(false);
                rb2.setSelected(true);
                rb3.setSelected(false);
                rb4.setSelected(false);
                setSelect(1);
                break;
            case R.id.rb3:
                rb1.setSelected(false);
                rb2.setSelected(false);
                rb3.setSelected(true);
                rb4.setSelected(false);
                setSelect(2);
                break;
            case R.id.rb4:
                rb1.setSelected(false);
                rb2.setSelected(false);
                rb3.setSelected(false);
                rb4.setSelected(true);
                setSelect(3);
                break;
        }
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        if (unit_type == 4) {
            // The create popup is offered only for unit_type 4 with user_level "1" or "2" on any
            // tab, or "3" on every tab except index 2. Everyone else gets the usage help. showAdd
            // applies the same rule to the icon, so the two must change together.
            if ("1".equals(user_level) || "2".equals(user_level) || ("3".equals(user_level) && selectTabIndex != 2)) {
                showChoosePW();
            } else {
                if (selectTabIndex == 2) {
                    if ("1".equals(user_level) || "2".equals(user_level)) {
                        showChoosePW();
                    } else {
                        getIntroduce();
                    }

                } else {
                    getIntroduce();
                }
            }
        } else {
            getIntroduce();
        }

    }


    private void showChoosePW() {
        List<String> texts = new ArrayList<>();
        List<Integer> textDrawables = new ArrayList<>();
        List<View.OnClickListener> listeners = new ArrayList<>();

        texts.add("新        建");
        textDrawables.add(R.drawable.add_change_task);
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NoticeInterface.this, ZongjianInformNewActivity.class);
                // informType is tab index + 1, the notice_type of that tab's fragment. isFloor is
                // the inverse of the current scope.
                intent.putExtra("informType", selectTabIndex + 1);
                intent.putExtra("isFloor", !isProject);
                intent.putExtra("id", project_id);
                startActivityForResult(intent, TO_ADD_INFORM);
            }
        });

        texts.add("使用帮助");
        textDrawables.add(R.drawable.function_introduction_icon);
        listeners.add(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getIntroduce();
            }
        });


        BasePopWindow ppw = new BasePopWindow(
                context,
                texts,
                textDrawables,
                listeners,
                3,
                0,
                0
        );
        ppw.setTextColor(ContextCompat.getColor(context, R.color.white));
        ppw.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_nine_pw));
        ppw.showPopupWindow(getRight1ImageView());
    }

    private void getIntroduce() {
        BaseModel.getIntroduce(this, 0, null, "2", Util.getVersionName(context), "android");

    }

    /**
     * tab选中事件
     *
     * @param i
     */
    private void setSelect(int i) {
        setTab(i);
        vp.setCurrentItem(i);
    }

    /**
     * 重置文本颜色
     */
    private void reSetTextColor() {
        rb1.setTextColor(Color.GRAY);
        rb2.setTextColor(Color.GRAY);
        rb3.setTextColor(Color.GRAY);
        rb4.setTextColor(Color.GRAY);

    }

    /**
     * 重置图片
     */
    private void resetImg() {
        rb1.setBackgroundResource(R.drawable.com_tab_normal);
        rb2.setBackgroundResource(R.drawable.com_tab_normal);
        rb3.setBackgroundResource(R.drawable.com_tab_normal);
        rb4.setBackgroundResource(R.drawable.com_tab_normal);

    }

    /**
     * tab选中
     */
    private void setTab(int index1) {
        reSetTextColor();
        resetImg();
        selectTabIndex = index1;
        // Role values are reread from preferences on every tab change, so changes saved elsewhere
        // apply on the next switch.
        unit_type = Integer.parseInt(SpUtils.getInstance(this).getString("unit_type", ""));
        user_level = SpUtils.getInstance(this).getString("userlevel", "");
        switch (index1) {
            case 0:
                showAdd(selectTabIndex);
                rb1.setTextColor(Color.RED);
                rb1.setBackgroundResource(R.drawable.com_tab);
                break;
            case 1:
                showAdd(selectTabIndex);
                rb2.setTextColor(Color.RED);
                rb2.setBackgroundResource(R.drawable.com_tab);
                break;
            case 2:
                showAdd(selectTabIndex);
                rb3.setTextColor(Color.RED);
                rb3.setBackgroundResource(R.drawable.com_tab);
                break;
            case 3:
                showAdd(selectTabIndex);
                rb4.setTextColor(Color.RED);
                rb4.setBackgroundResource(R.drawable.com_tab);
                break;

            default:
                break;
        }
    }

    /**
     * The parameter hides the field of the same name. Every caller passes the current tab index.
     */
    private void showAdd(int selectTabIndex) {
        if (unit_type == 4) {
            if ("1".equals(user_level) || "2".equals(user_level) || ("3".equals(user_level) && selectTabIndex != 2)) {
                setRight1ResouceId(R.drawable.new_more);
            } else {
                if (selectTabIndex == 2) {
                    if ("1".equals(user_level) || "2".equals(user_level)) {
                        setRight1ResouceId(R.drawable.new_more);
                    } else {
                        setRight1ResouceId(R.drawable.function_introduction_icon_two);
                    }
                } else {
                    setRight1ResouceId(R.drawable.function_introduction_icon_two);
                }

            }
        } else {
            setRight1ResouceId(R.drawable.function_introduction_icon_two);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == TO_SELECT_UNIT) {
            floor_name = data.getStringExtra("name");
            project_id = data.getStringExtra("id");

            Util.saveProjectInfor(context, project_id, floor_name);
            tv_floor_name.setText(floor_name);
            Log.i("Notice_result", project_id + "===" + floor_name);
            Log.i("Notice_result", project_id + "===" + floor_name);
            // Refresh payload: scope flag ("1" project, "0" floor), then the id, then flags. One
            // list object is shared and gains one flag per fragment, so at call i the last element
            // is "1" only for the selected tab. For example, with selectTabIndex 1 the call to
            // fragment 1 sees ["1", id, "0", "1"].
            List<Object> objList = new ArrayList<>();

            // The local value hides the field. The field is updated too, so later new notices and
            // TO_ADD_INFORM refreshes use the newly chosen scope.
            boolean isProject = data.getBooleanExtra("isProject", true);
            if (isProject) {
                objList.add("1");
                this.isProject = true;
            } else {
                objList.add("0");
                this.isProject = false;
            }

            objList.add(project_id);
            for (int i = 0; i < fragmentListerList.size(); i++) {
                if (selectTabIndex == i) {
                    objList.add("1");
                } else {
                    objList.add("0");
                }
                fragmentListerList.get(i).onRefreshFragment(objList);

            }

        } else if (resultCode == RESULT_OK && requestCode == TO_ADD_INFORM) {
            List<Object> objList = new ArrayList<>();
            if (isProject) {
                objList.add("1");
            } else {
                objList.add("0");
            }
            objList.add(project_id);
            objList.add("1");
            // Only the visible tab's fragment gets the [scope, id, "1"] refresh.
            fragmentListerList.get(selectTabIndex).onRefreshFragment(objList);
            UtilLog.e("tag", "进入红包流程");
            SpUtils spu = SpUtils.getInstance(context);
            String projectId = spu.get("project_group_id", null);
            String notice_id = null;
            if (data.getStringExtra("notice_id") != null) {
                notice_id = data.getStringExtra("notice_id");
            }

            // The red-packet check runs only when the new-notice screen returned a notice_id. A
            // positive answer arrives in onIsCreateRewordOrder.
            if (notice_id != null) {
                redPaperUtil.isCreateRewordOrder(context, projectId, "4", notice_id);
            }
            int size = fragmentListerList.size();
            if (fragmentListerList != null && size != 0) {
                for (int i = 0; i < fragmentListerList.size(); i++) {
                    // The cast holds because InitViewPage adds only ZongjianNoticefragment
                    // instances. After a new notice, every tab is told to reload.
                    ZongjianNoticefragment zongjianNoticefragment = (ZongjianNoticefragment) fragmentListerList.get(i);
                    zongjianNoticefragment.notifyData();
                }
            }
        }
    }
}
