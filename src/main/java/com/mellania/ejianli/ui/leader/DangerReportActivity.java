package com.mellania.ejianli.ui.leader;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.StatusBarUtil;
import com.mellania.ejianli.utils.BaseViewPagerAdapter;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 危险源报表
 */
public class DangerReportActivity extends BaseActivity {

    /**
     * 返回按钮
     */
    private ImageView iv_back;

    /**
     * 月->"月"
     */
    private Button bt_left;

    /**
     * 周->"周"
     */
    private Button bt_right;

    /**
     * 加->"+ 号"
     */
    private ImageView iv_add;

    /**
     * 状态栏
     */
    private View view_top;

    /**
     * view pager
     */
    private MainViewPager view_pager;

    /**
     * Index 0 is the month page and index 1 is the week page; inittab and the bt_left/bt_right
     * handlers rely on this order.
     */
    private List<Fragment> fragments = new ArrayList<>();


    /**
     * 传递过来的项目组ID
     */
    private String project_group_id;

    /**
     * 传递过来的项目组名称
     */
    private String project_group_name;


    /**
     * Both fragments are kept as fields so the year picker can refresh them.
     */
    private DangerMonthFragment dangerMonthFragment;//月fragment
    private DangerWeekFragment dangerWeekFragment;//周fragment


    /**
     * 选择年
     */
    private TextView tv_year;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews looks up its views.
        setContentView(R.layout.base_two_tab);
        //沉浸式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setImgTransparent(this);
        }
        // fetchIntent must run before initData, which passes project_group_id into both fragments.
        // bindViews must run before bindListener and initData, which use the views.
        fetchIntent();
        bindViews();
        bindListener();

        initData();
        browseRecordAdd("43");
    }

    private void initData() {
        //右上角的加按钮隐藏
        iv_add.setVisibility(View.GONE);
        tv_year.setVisibility(View.VISIBLE);
        //当前时间
        String currentTime = TimeTools.getCurTime();
        //得到年份
        currentTime = currentTime.substring(0, 4);
        tv_year.setText(currentTime + "年");
        bt_left.setText("月报");
        bt_right.setText("周报");


        dangerMonthFragment = DangerMonthFragment.newInstance(project_group_id,currentTime);
        dangerWeekFragment = DangerWeekFragment.newInstance(project_group_id,currentTime);
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof DangerMonthFragment) {
                dangerMonthFragment = (DangerMonthFragment) f;
            } else if (f instanceof DangerWeekFragment) {
                dangerWeekFragment = (DangerWeekFragment) f;
            }
        }
        fragments.add(dangerMonthFragment);
        fragments.add(dangerWeekFragment);
        BaseViewPagerAdapter adapter = new BaseViewPagerAdapter(getSupportFragmentManager(), fragments);
        view_pager.setAdapter(adapter);
        view_pager.setCurrentItem(0);

        // This makes the button highlight match the page that is shown first.
        inittab(0);
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        project_group_id = intent.getStringExtra("project_group_id");
        project_group_name = intent.getStringExtra("project_group_name");
    }

    private void bindViews() {
        //状态栏
        view_top = findViewById(R.id.view_top);
        //判读安卓版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //沉浸式打开
            view_top.setVisibility(View.VISIBLE);
        } else {
            //关闭
            view_top.setVisibility(View.GONE);
        }

        iv_back = (ImageView) findViewById(R.id.iv_back);
        bt_left = (Button) findViewById(R.id.bt_left);
        bt_right = (Button) findViewById(R.id.bt_right);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        view_pager = (MainViewPager) findViewById(R.id.vp);
        tv_year = (TextView) findViewById(R.id.tv_year);
    }

    private void bindListener() {
        iv_back.setOnClickListener(this);
        bt_left.setOnClickListener(this);
        bt_right.setOnClickListener(this);
        tv_year.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // BaseActivity gets the click first, and then the ids below are handled.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_left:
                inittab(0);
                break;
            case R.id.bt_right:
                inittab(1);
                break;
            case R.id.tv_year:
                showYearPW();
                break;
        }
    }

    class YearAdapter extends BaseAdapter {
        List<String> years = new ArrayList<>();

        public YearAdapter(List<String> years) {
            this.years = years;
        }

        @Override
        public int getCount() {
            return years.size();
        }

        @Override
        public Object getItem(int i) {
            return years.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View view1 = View.inflate(context, R.layout.item_year, null);
            TextView tv = (TextView) view1.findViewById(R.id.tv_year);
            tv.setText(years.get(i) + "年");
            return view1;
        }
    }

    /**
     * 展示年份popWindow
     */

    private void showYearPW() {
        //开始时间
        String startYearAll = SpUtils.getInstance(context).getString("projectgroupstarttime", "");
        // A missing or unparsable start time is expected to yield 0, which falls back to listing
        // only the current year.
        int startYear = Util.parseInt(startYearAll);
        int endYear  = Calendar.getInstance().get(Calendar.YEAR);
        final List<String> years = new ArrayList<>();
        if (startYear!=0){
            // The stored value is turned into a time string whose first four characters are read
            // as the start year.
            String startTime =  TimeTools.parseTime(startYear+"");
            //截取年
            String substring = startTime.substring(0, 4);
            int sta = Integer.parseInt(substring);

            // The range includes both ends. A start year three below the current year gives four
            // entries; a start year after the current year gives none.
            for (int i = sta;i<=endYear;i++){
                String year = i+"";
                years.add(year);
            }

        }else{
            years.add(endYear+"");
        }
        ListView listView = new ListView(context);
        YearAdapter adapter = new YearAdapter(years);
        listView.setAdapter(adapter);
        listView.setBackgroundResource(R.drawable.bg_nine_pw);
        listView.setPadding(0, Util.dip2px(context, 15.0F), 0, 0);
        // The popup is created before the click listener so the listener can dismiss it.
        final PopupWindow pw = new PopupWindow(context);
        //条目点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                tv_year.setText(years.get(i) + "年");
                //pw消失
                if (null != pw) {
                    if (pw.isShowing()) {
                        pw.dismiss();
                    }
                }
                //请求服务器,用新的时间段
                dangerMonthFragment.refresh(years.get(i));
                dangerWeekFragment.refresh(years.get(i));

            }
        });
        // The dropdown matches the label's width. The label is already laid out when it is
        // clicked, so getWidth is not 0.
        pw.setWidth(tv_year.getWidth());
        pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw.setContentView(listView);
        // A background drawable lets setOutsideTouchable dismiss the popup on a tap outside it.
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setFocusable(false);
        pw.setOutsideTouchable(true);
        pw.showAsDropDown(tv_year, -5, 0);

    }

    /**
     * 初始化
     *
     * @param currItem
     */
    private void inittab(int currItem) {
        // The selected button gets red text and the other white, and then the pager moves to the
        // matching page.
        if (currItem == 0) {
        /* 月 */

            bt_left.setSelected(true);
            bt_left.setTextColor(getResources().getColor(R.color.font_red));
            bt_right.setSelected(false);
            bt_right.setTextColor(getResources().getColor(R.color.white));


        } else {
        /* 周 */


            bt_left.setSelected(false);
            bt_left.setTextColor(getResources().getColor(R.color.white));
            bt_right.setSelected(true);
            bt_right.setTextColor(getResources().getColor(R.color.font_red));

        }
        view_pager.setCurrentItem(currItem);
    }


}
