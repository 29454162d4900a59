package com.mellania.ejianli.ui.datamanagement;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mellania.R;
import com.mellania.ejianli.ui.BaseActivity;
import com.mellania.ejianli.ui.dailymanager.commission.RecheckTaskFragment;
import com.mellania.ejianli.view.MainViewPager;

import java.util.ArrayList;
import java.util.List;

// 资料管理
public class DataManagementMainActivity extends BaseActivity {
    private MainViewPager vpTask;
    private Button btn_generate_data;
    private Button btn_notice;
    private Button btn_history_data;
    private String type = "1";
    private Button btn_recheck_task;

    private String time;
    private String project_id;
    private LinearLayout llZonghe;
    private String date;

    private ArrayList<Fragment> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewTitleAndLoad(R.layout.activity_data_management);
        fetchIntent();
        // String concatenation turns a missing "date" extra into the title text "null".
        setBaseTitle("" + date);
        bindView();
        initViewPage();
        bindListener();

    }

    /**
     * Page order here fixes the indices used in onClick: 0 generated data ("1"), 1 notices ("2"),
     * 2 history ("3"), 3 recheck tasks.
     */
    private void initViewPage() {

        DataManagementFragment dataManagementFragment = new DataManagementFragment("1", time, project_id);
        list.add(dataManagementFragment);

        NoticeManagementFragment noticeManagementFragment = new NoticeManagementFragment("2", time, project_id);
        list.add(noticeManagementFragment);

        DataManagementFragment dataManagementFragmentHistory = new DataManagementFragment("3", time, project_id);
        list.add(dataManagementFragmentHistory);

        RecheckTaskFragment recheckTaskFragment = new RecheckTaskFragment("2", time);
        list.add(recheckTaskFragment);
        FragmentPager fp = new FragmentPager(getSupportFragmentManager(), list);
        vpTask.setAdapter(fp);
        // With four pages, a limit of 4 keeps every page attached. Switching tabs does not rebuild
        // a fragment or repeat its first request.
        vpTask.setOffscreenPageLimit(4);
        vpTask.setCurrentItem(0);
        // Highlights the first button to match page 0.
        selectedView(btn_generate_data);


    }


    private void bindListener() {
        btn_generate_data.setOnClickListener(this);
        btn_notice.setOnClickListener(this);
        btn_history_data.setOnClickListener(this);
        btn_recheck_task.setOnClickListener(this);
    }

    @Override
    public void onRight1Click() {
        super.onRight1Click();
        Intent intent = new Intent(DataManagementMainActivity.this, SearchDataActivity.class);
        intent.putExtra("time", time);
        intent.putExtra("project_id", project_id);
        startActivity(intent);
    }

    private void fetchIntent() {
        Intent intent = getIntent();
        time = intent.getStringExtra("time");
        project_id = intent.getStringExtra("project_id");
        date = intent.getStringExtra("date");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each case's setCurrentItem index must match the order pages were added in initViewPage.
        switch (v.getId()) {
            case R.id.btn_generate_data:
                selectedView(v);
                vpTask.setCurrentItem(0);
                type = "1";
                break;
            case R.id.btn_history_data:
                selectedView(v);
                vpTask.setCurrentItem(2);
                type = "3";
                break;
            case R.id.btn_notice:
                selectedView(v);
                vpTask.setCurrentItem(1);
                type = "2";
                break;
            case R.id.btn_recheck_task:
                selectedView(v);
                vpTask.setCurrentItem(3);
                type = "0";
                break;

            default:
                break;
        }
    }

    /**
     * Serves fragments from the list it is given. The one-argument constructor leaves list unset,
     * so getItem and getCount need the two-argument form.
     */
    public class FragmentPager extends FragmentPagerAdapter {

        private ArrayList<Fragment> list;

        public FragmentPager(FragmentManager fm) {
            super(fm);

        }

        public FragmentPager(FragmentManager fm, List<Fragment> list) {
            super(fm);
            // The cast requires the caller to pass an ArrayList. Any other List type throws
            // ClassCastException.
            this.list = (ArrayList<Fragment>) list;
        }


        @Override
        public Fragment getItem(int position) {

            return this.list.get(position);
        }

        @Override
        public int getCount() {

            return this.list.size();
        }

        /**
         * FragmentPagerAdapter's default keeps every page in place when notifyDataSetChanged is
         * called.
         */
        @Override
        public int getItemPosition(Object object) {

            return super.getItemPosition(object);
        }

    }

    private void bindView() {
        this.setRight1ResouceId(R.drawable.search);
        llZonghe = (LinearLayout) findViewById(R.id.ll_zonghe);
        btn_generate_data = (Button) this.findViewById(R.id.btn_generate_data);
        btn_notice = (Button) this.findViewById(R.id.btn_notice);
        btn_history_data = (Button) this.findViewById(R.id.btn_history_data);
        btn_recheck_task = (Button) this.findViewById(R.id.btn_recheck_task);
        vpTask = (MainViewPager) this.findViewById(R.id.vp_task);
    }

    /**
     * view must be a Button because of the cast below. All four buttons are reset first, so only
     * one stays highlighted.
     */
    private void selectedView(View view) {
        clearButtonSeclected();
        view.setSelected(true);
        ((Button) view).setTextColor(getResources().getColor(R.color.font_red));
    }

    private void clearButtonSeclected() {

        btn_generate_data.setSelected(false);
        btn_notice.setSelected(false);
        btn_history_data.setSelected(false);
        btn_recheck_task.setSelected(false);

        btn_generate_data.setTextColor(getResources().getColor(R.color.font_gray));
        btn_notice.setTextColor(getResources().getColor(R.color.font_gray));
        btn_history_data.setTextColor(getResources().getColor(R.color.font_gray));
        btn_recheck_task.setTextColor(getResources().getColor(R.color.font_gray));
    }

}
