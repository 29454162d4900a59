package com.mellania.ejianli.base.project;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mellania.R;
import com.mellania.ejianli.base.project.historydata.DataSearchActivity;
import com.mellania.ejianli.bean.InProjectGroups;
import com.mellania.ejianli.fragment.BaseFragment;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.utils.Util;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 *   月周日报表
 */
public class MonthWeekDayReportActivity extends BaseActivity {


    private RelativeLayout rl_head_month;
    private ImageView iv_back_month;
    private Button btn_month;
    private Button btn_week;
    private Button btn_day;
    private TextView tv_year;
    private MainViewPager mvp_content_month;
    private List<BaseFragment> fragments = new ArrayList<>();
    private String year;
    private InProjectGroups project;
    private String projectinfo;
    private String project_group_id;
    private boolean isHistory = false;//是否是历史工程
    private ImageView iv_search;
    private String project_id, template_type_id, originated, name;


    /**
     * The order matters: intent values must be read before the views and fragments that use them,
     * and the views must be bound before listeners and data are set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so the collector never holds a finished
        // instance.
        ActivityCollector.addActivity(this);
        fetchIntent();
        bindViews();
        initViewPager();
        bindListener();
        initData();
        browseRecordAdd("7");
    }


    private void initViewPager() {
        MonthFragment monthFragment = new MonthFragment(project_group_id, year, isHistory);
        WeekFragment weekFragment = new WeekFragment(project_group_id, year, isHistory);
        DayFragment dayFragment = new DayFragment(project_group_id, year, isHistory);
        fragments.add(monthFragment);
        fragments.add(weekFragment);
        fragments.add(dayFragment);
        ContentPagerAdapter contentPagerAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        mvp_content_month.setAdapter(contentPagerAdapter);
        // A limit of 3 is at least the page count minus one, so all three fragments stay alive and
        // each one keeps receiving the year broadcast.
        mvp_content_month.setOffscreenPageLimit(3);
        // Tab numbers 1 to 3 map to pages 0 to 2, so month is the first page shown.
        selectButton(1);

    }

    private void initData() {
        // The search icon starts hidden, so its click case only runs if something makes it
        // visible.
        iv_search.setVisibility(View.GONE);

        tv_year.setText(year);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_day:
                selectButton(3);
                break;
            case R.id.btn_month:
                selectButton(1);
                break;
            case R.id.btn_week:
                selectButton(2);
                break;
            case R.id.iv_back_month:
                finish();
                break;
            case R.id.iv_search:
                Intent intent = new Intent(context, DataSearchActivity.class);
                intent.putExtra("project_id", project_id);
                intent.putExtra("project_group_id", project_group_id);
                intent.putExtra("template_type_id", template_type_id);
                // The search screen always receives "3" here, not the originated value read from
                // the intent.
                intent.putExtra("originated", "3");
                intent.putExtra("name", name);
                intent.putExtra("isHistory", isHistory);
                startActivity(intent);
                break;
            case R.id.tv_year:
                showYearPW();
                break;
        }
    }

    /**
     * Lists every year from the project's start year through the current year, inclusive. For
     * example, a start three years back gives four entries. When start_time is 0, only the current
     * year is offered.
     */
    private void showYearPW() {
        int start_time = project.getStart_time();
        String yearDate = Calendar.getInstance().get(Calendar.YEAR) + "";
        List<String> years = new ArrayList<>();
        if (start_time != 0) {
            // The start year is the first four characters of the parsed start time.
            int startyear = Integer.parseInt(TimeTools.parseTime(start_time + "").substring(0, 4));
            for (int i = startyear; i <= Calendar.getInstance().get(Calendar.YEAR); i++) {
                years.add(i + "");
            }
        } else {
            years.add(yearDate);
        }
        final ListView listView = new ListView(context);
        listView.setAdapter(new YearAdapter(years));
        listView.setBackgroundResource(R.drawable.black);
        listView.setPadding(0, Util.dip2px(context, 5), 0, 0);
        final PopupWindow pw = new PopupWindow(context);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label gets a "年" suffix, but the broadcast carries the bare year, because
                // the fragments parse it as an integer.
                tv_year.setText(years.get(position) + "年");
                //隐藏popWindow
                if (pw != null && pw.isShowing()) {
                    pw.dismiss();
                }
                // Every fragment registered for this action reloads if the year differs from the
                // one it shows.
                Intent intent = new Intent("android.intent.action.CART_BROADCAST");
                intent.putExtra("year", years.get(position));
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });
        // The popup is as wide as the year label, so it drops down aligned beneath it.
        pw.setWidth(tv_year.getWidth());
        pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pw.setContentView(listView);
        // A non-null background together with outside-touchable lets a tap outside the popup
        // dismiss it.
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setFocusable(false);
        pw.setOutsideTouchable(true);
        pw.showAsDropDown(tv_year, -5, 0);
    }

    /**
     * Clears every tab's selection and colour first, so exactly one button ends up highlighted.
     */
    private void selectButton(int tab) {
        btn_month.setSelected(false);
        btn_week.setSelected(false);
        btn_day.setSelected(false);
        btn_month.setTextColor(getResources().getColor(R.color.white));
        btn_week.setTextColor(getResources().getColor(R.color.white));
        btn_day.setTextColor(getResources().getColor(R.color.white));
        switch (tab) {
            case 1:
                btn_month.setSelected(true);
                btn_month.setTextColor(getResources().getColor(R.color.font_red));
                mvp_content_month.setCurrentItem(0);
                break;
            case 2:
                btn_week.setSelected(true);
                btn_week.setTextColor(getResources().getColor(R.color.font_red));
                mvp_content_month.setCurrentItem(1);
                break;
            case 3:
                btn_day.setSelected(true);
                btn_day.setTextColor(getResources().getColor(R.color.font_red));
                mvp_content_month.setCurrentItem(2);
                break;
        }
    }

    private void bindListener() {
        iv_back_month.setOnClickListener(this);
        btn_month.setOnClickListener(this);
        btn_week.setOnClickListener(this);
        btn_day.setOnClickListener(this);
        tv_year.setOnClickListener(this);
        iv_search.setOnClickListener(this);
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        project_group_id = intent.getStringExtra("project_group_id");
        // Takes the first four characters of the current time as the starting year. That year is
        // handed to all three fragments when they are built.
        year = TimeTools.getCurTime().substring(0, 4);
        projectinfo = intent.getStringExtra("projectinfo");
        project = JsonUtils.ToGson(projectinfo, InProjectGroups.class);
        isHistory = intent.getBooleanExtra("isHistory", false);
        project_id = intent.getStringExtra("project_id");
        template_type_id = intent.getStringExtra("template_type_id");
        originated = intent.getStringExtra("originated");
        name = intent.getStringExtra("name");

    }

    private void bindViews() {

        setViewLoad(R.layout.activity_month_week_day_report, R.id.rl_head_month, 0);
        rl_head_month = (RelativeLayout) findViewById(R.id.rl_head_month);
        iv_back_month = (ImageView) findViewById(R.id.iv_back_month);
        btn_month = (Button) findViewById(R.id.btn_month);
        btn_week = (Button) findViewById(R.id.btn_week);
        btn_day = (Button) findViewById(R.id.btn_day);
        tv_year = (TextView) findViewById(R.id.tv_year);
        mvp_content_month = (MainViewPager) findViewById(R.id.mvp_content_month);
        iv_search = (ImageView) findViewById(R.id.iv_search);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }

    class ContentPagerAdapter extends FragmentPagerAdapter {

        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the same instances built in initViewPager, so the pager never creates fresh
         * fragments.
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
        public Object getItem(int position) {
            return years.get(position);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // A new row is inflated for each call. The year list is short, so no view holder is
            // used.
            View view = View.inflate(context, R.layout.item_year, null);
            TextView tv_year = (TextView) view.findViewById(R.id.tv_year);
            tv_year.setText(years.get(i) + "年");
            return view;
        }
    }
}
